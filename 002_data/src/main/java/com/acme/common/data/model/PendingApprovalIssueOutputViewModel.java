/*
 * Holds one result row of the pending approval issue report, with plain accessors. Hibernate's
 * alias-to-bean transformer calls the setter whose name matches each column alias, so renaming a
 * field or setter means renaming that alias in the select too. Fields the select does not name
 * keep their defaults: null for objects and 0 for primitives. The class has no logic of its own;
 * callers read the filled rows through the getters.
 */
package com.acme.common.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Pending approval issue row; aliasToBean fills it, so names and types follow the HQL select.
 */
public class PendingApprovalIssueOutputViewModel {

	private LocalDate issueDate;
	private String docNo;
	/**
	 * docOwnCode, categoryCode, personCode and groupCode are primitives, so the selected value for
	 * each must be non-null and of a type its setter accepts; a null cannot be set on a primitive.
	 */
	private long docOwnCode;
	private String locationName;
	private String itemName;
	private int categoryCode;
	private String categoryName;
	private String barcode;
	/**
	 * Purity, pieces and the three weights have BigDecimal setters, so the selected expressions
	 * must yield BigDecimal values, not doubles or integers. Whatever scale the query returns is
	 * kept as is.
	 */
	private BigDecimal purity;
	private BigDecimal pcs;
	private BigDecimal grossWt;
	private BigDecimal netWt;
	private BigDecimal fineWt;
	private long personCode;
	private String personName;
	private int groupCode;
	private String groupName;
	/**
	 * itemAmount follows the same BigDecimal rule and stays null when the select leaves it out.
	 */
	private BigDecimal itemAmount;

	public LocalDate getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(LocalDate issueDate) {
		this.issueDate = issueDate;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public long getDocOwnCode() {
		return docOwnCode;
	}

	public void setDocOwnCode(long docOwnCode) {
		this.docOwnCode = docOwnCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public BigDecimal getPcs() {
		return pcs;
	}

	public void setPcs(BigDecimal pcs) {
		this.pcs = pcs;
	}

	public BigDecimal getGrossWt() {
		return grossWt;
	}

	public void setGrossWt(BigDecimal grossWt) {
		this.grossWt = grossWt;
	}

	public BigDecimal getNetWt() {
		return netWt;
	}

	public void setNetWt(BigDecimal netWt) {
		this.netWt = netWt;
	}

	public BigDecimal getFineWt() {
		return fineWt;
	}

	public void setFineWt(BigDecimal fineWt) {
		this.fineWt = fineWt;
	}

	public long getPersonCode() {
		return personCode;
	}

	public void setPersonCode(long personCode) {
		this.personCode = personCode;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public int getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(int groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public BigDecimal getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}
}
