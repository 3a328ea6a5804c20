/*
 * Mutable filter holder: a date range and a branch as code and name, with plain accessors.
 */
package com.acme.inventory.data.model;

import java.time.LocalDate;

/**
 * Filters of the net sale report, mapped from the request parameters.
 */
public class InputForNetsaleReport {

	/**
	 * Both dates stay null when absent, and nothing here checks that fromDate is not after toDate.
	 */
	private LocalDate fromDate;
	private LocalDate toDate;
	/**
	 * branchCode is a primitive, so an absent branch reads as 0.
	 */
	private int branchCode;
	private String branchName;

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

	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
}
