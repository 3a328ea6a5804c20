/*
 * Plain bean of request fields with getters and setters and no logic; ints read 0, booleans false
 * and object fields null until set. itemCode and itemCodeList hold an item selection in single and
 * list form, and the bean does not keep them in step.
 */
package com.acme.common.service.model;

import java.time.LocalDate;
import java.util.List;

/** Selection for copying stock into a transfer voucher. */
public class InventoryStockRequestViewModel {

	private int stockTransferType;

	private long documentOwnCode;

	/**
	 * A list of Long codes, stored by reference and null until set.
	 */
	private List<Long> voucherOwnCode;

	private int voucherTypeCode;

	private LocalDate date;

	/**
	 * outLocation and inLocation are separate ints; nothing here stops them being equal or
	 * requires either to be set.
	 */
	private int outLocation;

	private int inLocation;

	private int productGroup;

	private int itemCode;

	/**
	 * Stored by reference, so later changes to the caller's list show through this bean.
	 */
	private List<Integer> itemCodeList;

	/**
	 * fromLabelNo and toLabelNo are independent ints; the bean does not check that fromLabelNo is
	 * at most toLabelNo, so a reader treating them as a range must handle 0 and reversed values.
	 */
	private int fromLabelNo;

	private int toLabelNo;

	/**
	 * delabel, takeLabourCharges and showSuppEntryCode are false until set and are read through
	 * is-prefixed getters, the form bean mapping expects for a primitive boolean.
	 */
	private boolean delabel;

	private boolean takeLabourCharges;

	private boolean showSuppEntryCode;

	public int getStockTransferType() {
		return stockTransferType;
	}

	public void setStockTransferType(int stockTransferType) {
		this.stockTransferType = stockTransferType;
	}

	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public List<Long> getVoucherOwnCode() {
		return voucherOwnCode;
	}

	public void setVoucherOwnCode(List<Long> voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	public int getVoucherTypeCode() {
		return voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	public int getOutLocation() {
		return outLocation;
	}

	public void setOutLocation(int outLocation) {
		this.outLocation = outLocation;
	}

	public int getInLocation() {
		return inLocation;
	}

	public void setInLocation(int inLocation) {
		this.inLocation = inLocation;
	}

	public int getProductGroup() {
		return productGroup;
	}

	public void setProductGroup(int productGroup) {
		this.productGroup = productGroup;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public List<Integer> getItemCodeList() {
		return itemCodeList;
	}

	public void setItemCodeList(List<Integer> itemCodeList) {
		this.itemCodeList = itemCodeList;
	}

	public int getFromLabelNo() {
		return fromLabelNo;
	}

	public void setFromLabelNo(int fromLabelNo) {
		this.fromLabelNo = fromLabelNo;
	}

	public int getToLabelNo() {
		return toLabelNo;
	}

	public void setToLabelNo(int toLabelNo) {
		this.toLabelNo = toLabelNo;
	}

	public boolean isDelabel() {
		return delabel;
	}

	public void setDelabel(boolean delabel) {
		this.delabel = delabel;
	}

	public boolean isTakeLabourCharges() {
		return takeLabourCharges;
	}

	public void setTakeLabourCharges(boolean takeLabourCharges) {
		this.takeLabourCharges = takeLabourCharges;
	}

	public boolean isShowSuppEntryCode() {
		return showSuppEntryCode;
	}

	public void setShowSuppEntryCode(boolean showSuppEntryCode) {
		this.showSuppEntryCode = showSuppEntryCode;
	}
}
