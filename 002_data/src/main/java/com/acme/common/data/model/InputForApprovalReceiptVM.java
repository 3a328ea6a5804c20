/*
 * Mutable filter holder for the receipt report, with the same eleven-field shape as
 * InputForApprovalIssueViewModel under other names. Each accessor stores or returns its field
 * unchanged.
 */
package com.acme.common.data.model;

import java.time.LocalDate;

/**
 * Filters of the approval receipt report, mapped from the request parameters.
 */
public class InputForApprovalReceiptVM {

	private LocalDate startDate;
	private LocalDate endDate;
	/**
	 * value and weight are kept as raw text, unparsed.
	 */
	private String value;
	/**
	 * The lowercase c in branchcode makes the bean property name branchcode, so binding by name
	 * must use that exact spelling.
	 */
	private int branchcode;
	private String branchName;
	private int groupCode;
	private String groupName;
	/**
	 * customerCode is a long that defaults to 0 when absent, while the two dates default to null.
	 */
	private long customerCode;
	private String customerName;
	private String category;
	private String weight;

	public LocalDate getStartDate() {
		return startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	public LocalDate getEndDate() {
		return endDate;
	}

	public void setEndDate(LocalDate endDate) {
		this.endDate = endDate;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getBranchcode() {
		return branchcode;
	}

	public void setBranchcode(int branchcode) {
		this.branchcode = branchcode;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}
}
