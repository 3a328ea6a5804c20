/*
 * Mutable filter holder for the analysis: a date range, an item class group, an item group and a
 * location, each with its display name, through plain accessors and with no checks.
 */
package com.acme.inventory.data.model;

import java.time.LocalDate;

/**
 * Filters of the supplier-wise sales analysis, mapped from the request parameters.
 */
public class SupplierWiseSalesAnalysisInputVM {

	/**
	 * Both dates stay null when the request omits them; nothing here orders them.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * The class group and item group codes are separate ints, each paired with its own name field;
	 * a missing code reads as 0.
	 */
	private int itemClassGrp;
	private String itemClassGrpName;
	private int itemGrp;
	private String itemGrpName;
	/**
	 * The location is held the same way, as an int code that defaults to 0 plus a name that
	 * defaults to null.
	 */
	private int locationCode;
	private String locationName;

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

	public int getItemClassGrp() {
		return itemClassGrp;
	}

	public void setItemClassGrp(int itemClassGrp) {
		this.itemClassGrp = itemClassGrp;
	}

	public String getItemClassGrpName() {
		return itemClassGrpName;
	}

	public void setItemClassGrpName(String itemClassGrpName) {
		this.itemClassGrpName = itemClassGrpName;
	}

	public int getItemGrp() {
		return itemGrp;
	}

	public void setItemGrp(int itemGrp) {
		this.itemGrp = itemGrp;
	}

	public String getItemGrpName() {
		return itemGrpName;
	}

	public void setItemGrpName(String itemGrpName) {
		this.itemGrpName = itemGrpName;
	}

	public int getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
}
