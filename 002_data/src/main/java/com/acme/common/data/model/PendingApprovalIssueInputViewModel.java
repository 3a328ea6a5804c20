/*
 * Mutable holder for one request's filter values. It has a plain getter and setter per field and
 * no checks, so whatever the request mapping supplies is kept as given.
 */
package com.acme.common.data.model;

import java.time.LocalDate;

/**
 * Filters of the pending approval issue report, mapped from the request parameters.
 */
public class PendingApprovalIssueInputViewModel {

	/**
	 * Both dates stay null when the request does not carry them, and nothing here compares
	 * asOnDate with dueDate.
	 */
	private LocalDate asOnDate;
	private LocalDate dueDate;
	/**
	 * printValue, printCategory and weightType are free strings; no set of allowed values is
	 * enforced here.
	 */
	private String printValue;
	/**
	 * Each code sits beside its display name. The codes are primitives, so an absent code reads as
	 * 0, not null, and a reader cannot tell a missing value from a real 0.
	 */
	private int locationCode;
	private String locationName;
	private int productClassiGroupCode;
	private String productClassiGroupName;
	/**
	 * personCode is a long, unlike the int location and group codes, so the mapped value must fit
	 * a long.
	 */
	private long personCode;
	private String printCategory;
	private String weightType;

	public LocalDate getAsOnDate() {
		return asOnDate;
	}

	public void setAsOnDate(LocalDate asOnDate) {
		this.asOnDate = asOnDate;
	}

	public LocalDate getDueDate() {
		return dueDate;
	}

	public void setDueDate(LocalDate dueDate) {
		this.dueDate = dueDate;
	}

	public String getPrintValue() {
		return printValue;
	}

	public void setPrintValue(String printValue) {
		this.printValue = printValue;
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

	public int getProductClassiGroupCode() {
		return productClassiGroupCode;
	}

	public void setProductClassiGroupCode(int productClassiGroupCode) {
		this.productClassiGroupCode = productClassiGroupCode;
	}

	public String getProductClassiGroupName() {
		return productClassiGroupName;
	}

	public void setProductClassiGroupName(String productClassiGroupName) {
		this.productClassiGroupName = productClassiGroupName;
	}

	public long getPersonCode() {
		return personCode;
	}

	public void setPersonCode(long personCode) {
		this.personCode = personCode;
	}

	public String getPrintCategory() {
		return printCategory;
	}

	public void setPrintCategory(String printCategory) {
		this.printCategory = printCategory;
	}

	public String getWeightType() {
		return weightType;
	}

	public void setWeightType(String weightType) {
		this.weightType = weightType;
	}
}
