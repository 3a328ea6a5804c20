/*
 * Holds one stock-taking schedule as a mutable JavaBean. Most settings come as a numeric code
 * paired with a display String, such as locationCode with location, typeCode with type and
 * stockForCode with stockFor. It also holds status booleans, counters and a list of
 * StockTakingScheduleInstanceModel entries. Every accessor reads or writes one field directly, so
 * nothing keeps a code and its name in step. No equals, hashCode or toString is defined, so
 * instances compare by identity.
 */
package com.acme.inventory.data.model;

import java.time.LocalDate;
import java.util.List;

public class StockTakingScheduleModel {
	/**
	 * scheduleDate is the only date here and starts null; nothing compares it with any other date
	 * or checks its range.
	 */
	private LocalDate scheduleDate;
	private int locationCode;
	private String location;
	private int typeCode;
	private String type;
	private int subLocationCode;
	private String subLocation;
	private int stockForCode;
	private String stockFor;
	private String user;
	private int itemCode;
	private String itemName;
	private int categoryCode;
	private String categoryName;
	private int groupCode;
	private String groupName;
	/**
	 * completeFlag and cancelFlag are independent booleans, both false by default, and no setter
	 * clears one when the other is set.
	 */
	private boolean completeFlag;
	private boolean cancelFlag;
	private int userCode;
	private int logCode;
	/**
	 * The list starts null, not empty, so callers must check or set it before iterating.
	 */
	private List<StockTakingScheduleInstanceModel> scheduleAssignedToList;
	/**
	 * This is a Long, so null means unset. StockTakingDetailsModel has a scheduleOwnCode of the
	 * same type, but no code in these classes links the two.
	 */
	private Long scheduleOwnCode;
	/**
	 * Unlike the int statusFlag in StockTakingDetailsModel, this status is a String, so
	 * comparisons need equals rather than ==.
	 */
	private String statusFlag;
	private int itemGroupCode;
	/**
	 * These are plain int counters that start at 0. No method here increments them, so a caller
	 * must read the value, change it and set it back.
	 */
	private int scheduleUnMarkCount;
	private int timeExtendCount;
	private boolean reportViewed;
	private int allItemExceptionCode;
	private int takeWtFromWeighingMcCode;
	private String takeWtFromWeighingMc;
	
	public LocalDate getScheduleDate() {
		return scheduleDate;
	}
	public void setScheduleDate(LocalDate scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
	public int getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public int getTypeCode() {
		return typeCode;
	}
	public void setTypeCode(int typeCode) {
		this.typeCode = typeCode;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getSubLocationCode() {
		return subLocationCode;
	}
	public void setSubLocationCode(int subLocationCode) {
		this.subLocationCode = subLocationCode;
	}
	public String getSubLocation() {
		return subLocation;
	}
	public void setSubLocation(String subLocation) {
		this.subLocation = subLocation;
	}
	public int getStockForCode() {
		return stockForCode;
	}
	public void setStockForCode(int stockForCode) {
		this.stockForCode = stockForCode;
	}
	public String getStockFor() {
		return stockFor;
	}
	public void setStockFor(String stockFor) {
		this.stockFor = stockFor;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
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
	public int getUserCode() {
		return userCode;
	}
	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}
	public int getLogCode() {
		return logCode;
	}
	public void setLogCode(int logCode) {
		this.logCode = logCode;
	}
	public Long getScheduleOwnCode() {
		return scheduleOwnCode;
	}
	public void setScheduleOwnCode(Long scheduleOwnCode) {
		this.scheduleOwnCode = scheduleOwnCode;
	}
	/**
	 * The boolean getters use the get prefix rather than is, so callers must use getCompleteFlag()
	 * and getCancelFlag().
	 */
	public boolean getCompleteFlag() {
		return completeFlag;
	}
	public void setCompleteFlag(boolean completeFlag) {
		this.completeFlag = completeFlag;
	}
	public boolean getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	public List<StockTakingScheduleInstanceModel> getScheduleAssignedToList() {
		return scheduleAssignedToList;
	}
	/**
	 * Stores the caller's list reference without copying it, and the getter returns that same
	 * list. Changes made through either the caller's reference or the getter's result therefore
	 * appear in both.
	 */
	public void setScheduleAssignedToList(List<StockTakingScheduleInstanceModel> scheduleAssignedToList) {
		this.scheduleAssignedToList = scheduleAssignedToList;
	}
	public String getStatusFlag() {
		return statusFlag;
	}
	public void setStatusFlag(String statusFlag) {
		this.statusFlag = statusFlag;
	}
	public int getItemGroupCode() {
		return itemGroupCode;
	}
	public void setItemGroupCode(int itemGroupCode) {
		this.itemGroupCode = itemGroupCode;
	}
	public int getScheduleUnMarkCount() {
		return scheduleUnMarkCount;
	}
	public void setScheduleUnMarkCount(int scheduleUnMarkCount) {
		this.scheduleUnMarkCount = scheduleUnMarkCount;
	}
	public int getTimeExtendCount() {
		return timeExtendCount;
	}
	public void setTimeExtendCount(int timeExtendCount) {
		this.timeExtendCount = timeExtendCount;
	}
	public boolean isReportViewed() {
		return reportViewed;
	}
	public void setReportViewed(boolean reportViewed) {
		this.reportViewed = reportViewed;
	}

	/**
	 * allItemExceptionCode has no paired name field, unlike most other codes here, and it reads as
	 * 0 until set.
	 */
	public int getAllItemExceptionCode() {
		return allItemExceptionCode;
	}
	public void setAllItemExceptionCode(int allItemExceptionCode) {
		this.allItemExceptionCode = allItemExceptionCode;
	}
	/**
	 * takeWtFromWeighingMcCode and takeWtFromWeighingMc follow the same code-plus-text pairing as
	 * the other settings and must each be set separately.
	 */
	public int getTakeWtFromWeighingMcCode() {
		return takeWtFromWeighingMcCode;
	}
	public void setTakeWtFromWeighingMcCode(int takeWtFromWeighingMcCode) {
		this.takeWtFromWeighingMcCode = takeWtFromWeighingMcCode;
	}
	public String getTakeWtFromWeighingMc() {
		return takeWtFromWeighingMc;
	}
	public void setTakeWtFromWeighingMc(String takeWtFromWeighingMc) {
		this.takeWtFromWeighingMc = takeWtFromWeighingMc;
	}
	
	
}
