/*
 * Holds one attribute value of a posting line as a mutable bean whose ten fields each have a plain
 * getter and setter. Every field keeps its own copy of the codes it needs, so nothing ties it to
 * the parent line except the values a caller sets.
 */
package com.acme.common.core.inventory;

import java.io.Serializable;

/** One attribute of a voucher line (InventoryMovementEntity); mapped onto InventoryMovementSub. */
public class InventoryMovementSubEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	/**
	 * Set independently of the owning line, like batchCode below; changing that line's ownCode or
	 * batchCode leaves these two values as they were.
	 */
	private long inventoryMovementOwnCode;
	private long batchCode;
	private int attributeCode;
	/**
	 * Unlike the parent line's text fields, this one starts null, not empty, so code reading it
	 * must handle null.
	 */
	private String attributeValue;
	private int attributeLookupValue;
	private boolean addToBatch;
	private int seqNo;
	/**
	 * A raw byte with no range check, so a value outside any enum ordinal is stored and returned
	 * unchanged.
	 */
	private byte attrDataEntryMode;

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public long getInventoryMovementOwnCode() {
		return this.inventoryMovementOwnCode;
	}

	public void setInventoryMovementOwnCode(long inventoryMovementOwnCode) {
		this.inventoryMovementOwnCode = inventoryMovementOwnCode;
	}

	public long getBatchCode() {
		return this.batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public int getAttributeCode() {
		return this.attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public String getAttributeValue() {
		return this.attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public int getAttributeLookupValue() {
		return this.attributeLookupValue;
	}

	public void setAttributeLookupValue(int attributeLookupValue) {
		this.attributeLookupValue = attributeLookupValue;
	}

	public boolean isAddToBatch() {
		return this.addToBatch;
	}

	public void setAddToBatch(boolean addToBatch) {
		this.addToBatch = addToBatch;
	}

	public int getSeqNo() {
		return this.seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public byte getAttrDataEntryMode() {
		return this.attrDataEntryMode;
	}

	public void setAttrDataEntryMode(byte attrDataEntryMode) {
		this.attrDataEntryMode = attrDataEntryMode;
	}

}
