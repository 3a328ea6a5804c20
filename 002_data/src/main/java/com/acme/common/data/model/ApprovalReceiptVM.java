/*
 * Mutable row of the approval receipt report. No constructor is declared, so the implicit
 * no-argument one lets the bean be created empty and then filled through the setters. Each getter
 * and setter returns or stores its field unchanged.
 */
package com.acme.common.data.model;

import java.math.BigDecimal;
import java.time.LocalDate;

/**
 * Approval receipt report row; aliasToBean fills it, so names and types follow the HQL select.
 */
public class ApprovalReceiptVM {

	/**
	 * The primitive fields (the codes and cancelFlag) default to 0 and false when a value is never
	 * set. A missing column therefore looks like a real zero or a row with the flag off.
	 */
	private long documentOwnCode;
	private int grpCode;
	private String grpName;
	private LocalDate issueDate;
	private String receiptLocName;
	private String itemName;
	private String itemCategory;
	private String barcode;
	/**
	 * The weights, purity, qty and itemAmt are BigDecimal and stay null when never set, so any
	 * total over rows must skip or replace nulls before calling add.
	 */
	private BigDecimal purity;
	private BigDecimal qty;
	private BigDecimal grossWt;
	private BigDecimal netWt;
	private BigDecimal fineWt;
	private BigDecimal itemAmt;
	private long custCode;
	private String custName;
	/**
	 * isCancelFlag follows the boolean getter naming, so bean tools read it as the property
	 * cancelFlag.
	 */
	private boolean cancelFlag;

	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public int getGrpCode() {
		return grpCode;
	}

	public void setGrpCode(int grpCode) {
		this.grpCode = grpCode;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public LocalDate getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(LocalDate issueDate) {
		this.issueDate = issueDate;
	}

	public String getReceiptLocName() {
		return receiptLocName;
	}

	public void setReceiptLocName(String receiptLocName) {
		this.receiptLocName = receiptLocName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCategory() {
		return itemCategory;
	}

	public void setItemCategory(String itemCategory) {
		this.itemCategory = itemCategory;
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

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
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

	public BigDecimal getItemAmt() {
		return itemAmt;
	}

	public void setItemAmt(BigDecimal itemAmt) {
		this.itemAmt = itemAmt;
	}

	public long getCustCode() {
		return custCode;
	}

	public void setCustCode(long custCode) {
		this.custCode = custCode;
	}

	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
}
