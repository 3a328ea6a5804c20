/*
 * Holds the filter values for a batch search as a mutable bean with one getter and setter per
 * field and no logic of its own.
 */
package com.acme.inventory.service.inventoryservice;

public class RequestBatchModel {

	/**
	 * Every field is a primitive, so an unset filter reads as 0, 0.0 or false and cannot be told
	 * apart from an explicit zero or false.
	 */
	private int itemCode;
	private int locationCode;
	/**
	 * fromWt and toWt, like fromMrpAmount and toMrpAmount, hold the two ends of a range as
	 * doubles; nothing here checks that the from value does not exceed the to value.
	 */
	private double fromWt;
	private double toWt;
	private double fromMrpAmount;
	private double toMrpAmount;
	private int entryMode;
	private int batchCreationMode;
	/**
	 * Held as a byte rather than a boolean, so the flag is passed as a number whose accepted
	 * values are not fixed by this class.
	 */
	private byte showLooseBatchForLabelItems;
	private int orderReferenceCode;
	private boolean displayEntryCode;

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	public double getFromWt() {
		return fromWt;
	}

	public void setFromWt(double fromWt) {
		this.fromWt = fromWt;
	}

	public double getToWt() {
		return toWt;
	}

	public void setToWt(double toWt) {
		this.toWt = toWt;
	}

	public int getEntryMode() {
		return entryMode;
	}

	public void setEntryMode(int entryMode) {
		this.entryMode = entryMode;
	}

	public int getBatchCreationMode() {
		return batchCreationMode;
	}

	public void setBatchCreationMode(int batchCreationMode) {
		this.batchCreationMode = batchCreationMode;
	}

	public double getFromMrpAmount() {
		return fromMrpAmount;
	}

	public void setFromMrpAmount(double fromMrpAmount) {
		this.fromMrpAmount = fromMrpAmount;
	}

	public double getToMrpAmount() {
		return toMrpAmount;
	}

	public void setToMrpAmount(double toMrpAmount) {
		this.toMrpAmount = toMrpAmount;
	}

	public byte getShowLooseBatchForLabelItems() {
		return showLooseBatchForLabelItems;
	}

	public void setShowLooseBatchForLabelItems(byte showLooseBatchForLabelItems) {
		this.showLooseBatchForLabelItems = showLooseBatchForLabelItems;
	}

	public int getOrderReferenceCode() {
		return orderReferenceCode;
	}

	public void setOrderReferenceCode(int orderReferenceCode) {
		this.orderReferenceCode = orderReferenceCode;
	}

	public boolean isDisplayEntryCode() {
		return displayEntryCode;
	}

	public void setDisplayEntryCode(boolean displayEntryCode) {
		this.displayEntryCode = displayEntryCode;
	}

}
