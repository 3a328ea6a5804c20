/*
 * Carries the filter and option values for one request as a mutable JavaBean. Callers fill it
 * through setters and read values back through getters. Nothing validates a value, supplies a
 * default or converts between fields. Equality is field by field: equals and hashCode both use all
 * 31 fields, so two instances built with the same settings compare equal and hash alike, and
 * toString prints every field. An unset int reads as 0, a boolean as false, and a String or
 * LocalDate as null, so a code of 0 and an omitted code cannot be told apart.
 */
package com.acme.inventory.data.model;

import java.time.LocalDate;

/**
 * No constructor is declared, so only the implicit no-argument constructor exists, and every value
 * must be set afterwards through the setters.
 */
public class RequestParameterObject 
{
	/**
	 * The date range is held twice, as text in fromDateStr and toDateStr and as LocalDate in
	 * fromDate and toDate. No setter derives one form from the other, so a caller that sets only
	 * one form leaves the other null, and equals compares the two forms as separate fields.
	 */
	private String fromDateStr;
	private int groupCode;
	private boolean internalLocation;
	private int itemCode;
	private int locationCode;
	private int mrpItemValueDetails;
	private int reportType;
	private String toDateStr;
	private int categoryCode;
	private int purityCode;
	private LocalDate fromDate;
	private LocalDate toDate;
	private String locationName;
	private String productGroup;
	/**
	 * Although named as a flag, this is an int, so it can hold any value, not just 0 and 1; no
	 * range is enforced.
	 */
	private int quantityTypeFlag;
	private String exportReport;
	private String userName;
	private int branchCode;
	private int itemType;
	private boolean forDailyReport;
	private boolean forSubGroupWise;
	private int subGroupCode;
	/**
	 * itemCodeFlag and itemCode are set separately, and nothing here ties the boolean to whether
	 * itemCode is non-zero.
	 */
	private boolean itemCodeFlag;
	private String itemName;
	private String subGroupName;
	private String itemTypeName;
	private int showOrder;
	private int labelNo;
	private int orderDelivery;
	private int reportId;
	private int rptBasedOn;

	public int getRptBasedOn() {
		return rptBasedOn;
	}

	public void setRptBasedOn(int rptBasedOn) {
		this.rptBasedOn = rptBasedOn;
	}

	public String getItemTypeName() {
		return itemTypeName;
	}
	public void setItemTypeName(String itemTypeName) {
		this.itemTypeName = itemTypeName;
	}
	public String getSubGroupName() {
		return subGroupName;
	}
	public void setSubGroupName(String subGroupName) {
		this.subGroupName = subGroupName;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public boolean isItemCodeFlag() {
		return itemCodeFlag;
	}
	public void setItemCodeFlag(boolean itemCodeFlag) {
		this.itemCodeFlag = itemCodeFlag;
	}
	public int getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public boolean isForDailyReport() {
		return forDailyReport;
	}
	public void setForDailyReport(boolean forDailyReport) {
		this.forDailyReport = forDailyReport;
	}
	public boolean isForSubGroupWise() {
		return forSubGroupWise;
	}
	public void setForSubGroupWise(boolean forSubGroupWise) {
		this.forSubGroupWise = forSubGroupWise;
	}
	public int getSubGroupCode() {
		return subGroupCode;
	}
	public void setSubGroupCode(int subGroupCode) {
		this.subGroupCode = subGroupCode;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getExportReport() {
		return exportReport;
	}
	public void setExportReport(String exportReport) {
		this.exportReport = exportReport;
	}
	public int getQuantityTypeFlag() {
		return quantityTypeFlag;
	}
	public void setQuantityTypeFlag(int quantityTypeFlag) {
		this.quantityTypeFlag = quantityTypeFlag;
	}
	public String getFromDateStr() {
		return fromDateStr;
	}
	public void setFromDateStr(String fromDateStr) {
		this.fromDateStr = fromDateStr;
	}
	public int getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(int groupCode) {
		this.groupCode = groupCode;
	}
	public boolean isInternalLocation() {
		return internalLocation;
	}
	public void setInternalLocation(boolean internalLocation) {
		this.internalLocation = internalLocation;
	}
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
	public int getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}
	public int getMrpItemValueDetails() {
		return mrpItemValueDetails;
	}
	public void setMrpItemValueDetails(int mrpItemValueDetails) {
		this.mrpItemValueDetails = mrpItemValueDetails;
	}
	public int getReportType() {
		return reportType;
	}
	public void setReportType(int reportType) {
		this.reportType = reportType;
	}
	public String getToDateStr() {
		return toDateStr;
	}
	public void setToDateStr(String toDateStr) {
		this.toDateStr = toDateStr;
	}
	public int getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}
	public int getPurityCode() {
		return purityCode;
	}
	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}
	public LocalDate getFromDate() {
		return fromDate;
	}
	public void setFromDate(LocalDate fromDate) {
		this.fromDate = fromDate;
	}
	public LocalDate getToDate() {
		return toDate;
	}
	public void setToDate(LocalDate toDate) {
		this.toDate = toDate;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getProductGroup() {
		return productGroup;
	}
	public void setProductGroup(String productGroup) {
		this.productGroup = productGroup;
	}
	/**
	 * Concatenates every field into one line. Null Strings and dates print as the text null and
	 * LocalDate values print in ISO-8601 form, so it does not throw on a partly filled object.
	 */
	@Override
	public String toString() {
		return "RequestParameterObject [fromDateStr=" + fromDateStr + ", groupCode=" + groupCode + ", internalLocation="
				+ internalLocation + ", itemCode=" + itemCode + ", locationCode=" + locationCode
				+ ", mrpItemValueDetails=" + mrpItemValueDetails + ", reportType=" + reportType + ", toDateStr="
				+ toDateStr + ", categoryCode=" + categoryCode + ", purityCode=" + purityCode + ", fromDate=" + fromDate
				+ ", toDate=" + toDate + ", locationName=" + locationName + ", productGroup=" + productGroup
				+ ", quantityTypeFlag=" + quantityTypeFlag + ", exportReport=" + exportReport + ", userName=" + userName
				+ ", branchCode=" + branchCode + ", itemType=" + itemType + ", forDailyReport=" + forDailyReport
				+ ", forSubGroupWise=" + forSubGroupWise + ", subGroupCode=" + subGroupCode + ", itemCodeFlag="
				+ itemCodeFlag + ", itemName=" + itemName + ", subGroupName=" + subGroupName + ", itemTypeName="
				+ itemTypeName+ ", showOrder=" + showOrder + ", labelNo=" + labelNo + ", orderDelivery=" + orderDelivery + ", reportId=" + reportId+", rptBasedOn="+rptBasedOn+"]";
	}
	
	
	/**
	 * Every field that equals compares is mixed in here as well, which keeps the rule that equal
	 * objects have equal hash codes. A field added to one method but not the other breaks
	 * hash-based lookups. Because every field is mutable and feeds the hash, changing a field
	 * after the object is placed in a HashMap or HashSet leaves it under the wrong bucket.
	 */
	@Override
	public int hashCode() {
		// Each step computes result = 31 * result + fieldHash, so field order affects the value.
		// For example, with branchCode 5 and categoryCode 2, result goes from 1 to 31*1+5 = 36,
		// then to 31*36+2 = 1118. Later products overflow and wrap in int arithmetic, which only
		// alters the value and is allowed for a hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + branchCode;
		result = prime * result + categoryCode;
		// A null reference field contributes 0 instead of calling hashCode, which matches equals
		// treating two nulls as equal.
		result = prime * result + ((exportReport == null) ? 0 : exportReport.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false, so each
		// boolean field still moves the hash.
		result = prime * result + (forDailyReport ? 1231 : 1237);
		result = prime * result + (forSubGroupWise ? 1231 : 1237);
		result = prime * result + ((fromDate == null) ? 0 : fromDate.hashCode());
		result = prime * result + ((fromDateStr == null) ? 0 : fromDateStr.hashCode());
		result = prime * result + groupCode;
		result = prime * result + (internalLocation ? 1231 : 1237);
		result = prime * result + itemCode;
		result = prime * result + (itemCodeFlag ? 1231 : 1237);
		result = prime * result + ((itemName == null) ? 0 : itemName.hashCode());
		result = prime * result + itemType;
		result = prime * result + ((itemTypeName == null) ? 0 : itemTypeName.hashCode());
		result = prime * result + labelNo;
		result = prime * result + locationCode;
		result = prime * result + ((locationName == null) ? 0 : locationName.hashCode());
		result = prime * result + mrpItemValueDetails;
		result = prime * result + orderDelivery;
		result = prime * result + ((productGroup == null) ? 0 : productGroup.hashCode());
		result = prime * result + purityCode;
		result = prime * result + quantityTypeFlag;
		result = prime * result + reportId;
		result = prime * result + reportType;
		result = prime * result + rptBasedOn;
		result = prime * result + showOrder;
		result = prime * result + subGroupCode;
		result = prime * result + ((subGroupName == null) ? 0 : subGroupName.hashCode());
		result = prime * result + ((toDate == null) ? 0 : toDate.hashCode());
		result = prime * result + ((toDateStr == null) ? 0 : toDateStr.hashCode());
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity shortcut first, then the null and exact-class checks. Using getClass rather
		// than instanceof means a subclass instance never equals a plain RequestParameterObject in
		// either direction, which keeps equals symmetric.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RequestParameterObject other = (RequestParameterObject) obj;
		// Primitive fields are compared with != and the method returns false at the first
		// mismatch, so the remaining fields are not examined.
		if (branchCode != other.branchCode)
			return false;
		if (categoryCode != other.categoryCode)
			return false;
		// Reference fields use a null-safe pattern: two nulls are equal, null against non-null is
		// unequal, and otherwise the value's own equals decides. This means fromDate compares
		// calendar dates rather than object identity.
		if (exportReport == null) {
			if (other.exportReport != null)
				return false;
		} else if (!exportReport.equals(other.exportReport))
			return false;
		if (forDailyReport != other.forDailyReport)
			return false;
		if (forSubGroupWise != other.forSubGroupWise)
			return false;
		if (fromDate == null) {
			if (other.fromDate != null)
				return false;
		} else if (!fromDate.equals(other.fromDate))
			return false;
		if (fromDateStr == null) {
			if (other.fromDateStr != null)
				return false;
		} else if (!fromDateStr.equals(other.fromDateStr))
			return false;
		if (groupCode != other.groupCode)
			return false;
		if (internalLocation != other.internalLocation)
			return false;
		if (itemCode != other.itemCode)
			return false;
		if (itemCodeFlag != other.itemCodeFlag)
			return false;
		if (itemName == null) {
			if (other.itemName != null)
				return false;
		} else if (!itemName.equals(other.itemName))
			return false;
		if (itemType != other.itemType)
			return false;
		if (itemTypeName == null) {
			if (other.itemTypeName != null)
				return false;
		} else if (!itemTypeName.equals(other.itemTypeName))
			return false;
		if (locationCode != other.locationCode)
			return false;
		if (locationName == null) {
			if (other.locationName != null)
				return false;
		} else if (!locationName.equals(other.locationName))
			return false;
		if (mrpItemValueDetails != other.mrpItemValueDetails)
			return false;
		if (productGroup == null) {
			if (other.productGroup != null)
				return false;
		} else if (!productGroup.equals(other.productGroup))
			return false;
		if (purityCode != other.purityCode)
			return false;
		if (quantityTypeFlag != other.quantityTypeFlag)
			return false;
		if (reportType != other.reportType)
			return false;
		if (rptBasedOn != other.rptBasedOn)
			return false;
		if (subGroupCode != other.subGroupCode)
			return false;
		if (subGroupName == null) {
			if (other.subGroupName != null)
				return false;
		} else if (!subGroupName.equals(other.subGroupName))
			return false;
		if (toDate == null) {
			if (other.toDate != null)
				return false;
		} else if (!toDate.equals(other.toDate))
			return false;
		if (toDateStr == null) {
			if (other.toDateStr != null)
				return false;
		} else if (!toDateStr.equals(other.toDateStr))
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		// These four checks put the operands the other way round but behave like the rest, and
		// with them all 31 fields are covered.
		if(other.labelNo!= labelNo)
			return false;
		if (other.showOrder != showOrder)
			return false;
		if (other.orderDelivery != orderDelivery)
			return false;
		if(other.reportId != reportId)
			return false;
		return true;
	}
	/**
	 * These accessors appear after equals but work like the others, and their fields are included
	 * in toString, hashCode and equals.
	 */
	public int getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(int showOrder) {
		this.showOrder = showOrder;
	}
	public int getLabelNo() {
		return labelNo;
	}
	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}
	public int getOrderDelivery() {
		return orderDelivery;
	}
	public void setOrderDelivery(int orderDelivery) {
		this.orderDelivery = orderDelivery;
	}
	public int getReportId() {
		return reportId;
	}
	public void setReportId(int reportId) {
		this.reportId = reportId;
	}
	
	
}
