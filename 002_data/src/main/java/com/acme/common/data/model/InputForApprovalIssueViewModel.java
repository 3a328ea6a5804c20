/*
 * Mutable filter holder with getters and setters only. Each code and name pair is two independent
 * fields, and nothing here keeps a code in step with its name.
 */
package com.acme.common.data.model;

import java.time.LocalDate;

/**
 * Filters of the approval issue report, mapped from the request parameters.
 */
public class InputForApprovalIssueViewModel {

	/**
	 * The dates stay null when not supplied, and nothing here orders them, so fromDate may fall
	 * after toDate.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * amountValue and weightType are Strings, so whatever text arrives is kept without parsing or
	 * validation.
	 */
	private String amountValue;
	/**
	 * The codes are primitives: an absent branch or group code reads 0, and an absent customer
	 * code reads 0L. That cannot be told apart from an explicit zero.
	 */
	private int branchLocationCode;
	private String branchLocationName;
	private int classificationGroupCode;
	private String classificationGroupName;
	private long customerCode;
	private String customerName;
	private String itemCategory;
	private String weightType;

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

	public String getAmountValue() {
		return amountValue;
	}

	public void setAmountValue(String amountValue) {
		this.amountValue = amountValue;
	}

	public int getBranchLocationCode() {
		return branchLocationCode;
	}

	public void setBranchLocationCode(int branchLocationCode) {
		this.branchLocationCode = branchLocationCode;
	}

	public String getBranchLocationName() {
		return branchLocationName;
	}

	public void setBranchLocationName(String branchLocationName) {
		this.branchLocationName = branchLocationName;
	}

	public int getClassificationGroupCode() {
		return classificationGroupCode;
	}

	public void setClassificationGroupCode(int classificationGroupCode) {
		this.classificationGroupCode = classificationGroupCode;
	}

	public String getClassificationGroupName() {
		return classificationGroupName;
	}

	public void setClassificationGroupName(String classificationGroupName) {
		this.classificationGroupName = classificationGroupName;
	}

	public long getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(long customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getItemCategory() {
		return itemCategory;
	}

	public void setItemCategory(String itemCategory) {
		this.itemCategory = itemCategory;
	}

	public String getWeightType() {
		return weightType;
	}

	public void setWeightType(String weightType) {
		this.weightType = weightType;
	}
}
