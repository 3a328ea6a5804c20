/*
 * Mutable row of the approval issue report: seventeen fields, each with a getter and setter that
 * store and return values unchanged, created through the implicit no-argument constructor.
 */
package com.acme.common.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Approval issue report row; aliasToBean fills it, so names and types follow the HQL select.
 */
public class OutputForApprovalIssueVM {

	/**
	 * documentOwnCode, customerCode and groupCode are primitives, so a value never set reads 0,
	 * not null.
	 */
	private long documentOwnCode;
	private LocalDate issueDate;
	private long customerCode;
	private String customerName;
	private String issueLocationName;
	private String itemName;
	private int groupCode;
	private String groupName;
	private String categoryName;
	private String barcode;
	/**
	 * The boolean getter is getCancelFlag rather than isCancelFlag as in ApprovalReceiptVM.
	 * JavaBeans introspection accepts get for a primitive boolean too, so both classes expose the
	 * property cancelFlag.
	 */
	private boolean cancelFlag;
	private BigDecimal purity;
	/**
	 * pieces is a BigDecimal, so a count keeps whatever scale it arrives with, such as 2.000.
	 * BigDecimal.equals treats 2 and 2.000 as different, so compare counts with compareTo.
	 */
	private BigDecimal pieces;
	private BigDecimal grossWt;
	private BigDecimal fineWt;
	private BigDecimal netWt;
	/**
	 * value is a BigDecimal amount and, like the weights and purity, stays null when never set, so
	 * summing rows must guard against null.
	 */
	private BigDecimal value;

	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public LocalDate getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(LocalDate issueDate) {
		this.issueDate = issueDate;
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

	public String getIssueLocationName() {
		return issueLocationName;
	}

	public void setIssueLocationName(String issueLocationName) {
		this.issueLocationName = issueLocationName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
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

	public boolean getCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public BigDecimal getPieces() {
		return pieces;
	}

	public void setPieces(BigDecimal pieces) {
		this.pieces = pieces;
	}

	public BigDecimal getGrossWt() {
		return grossWt;
	}

	public void setGrossWt(BigDecimal grossWt) {
		this.grossWt = grossWt;
	}

	public BigDecimal getFineWt() {
		return fineWt;
	}

	public void setFineWt(BigDecimal fineWt) {
		this.fineWt = fineWt;
	}

	public BigDecimal getNetWt() {
		return netWt;
	}

	public void setNetWt(BigDecimal netWt) {
		this.netWt = netWt;
	}

	public BigDecimal getValue() {
		return value;
	}

	public void setValue(BigDecimal value) {
		this.value = value;
	}
}
