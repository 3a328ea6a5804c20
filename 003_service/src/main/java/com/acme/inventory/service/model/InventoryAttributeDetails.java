/*
 * Describes one attribute of an inventory item, carrying both a text value and an int lookup code,
 * plus the batch it belongs to and a flag for adding it to a batch. Nothing here checks that the
 * text value and the lookup code agree.
 */
package com.acme.inventory.service.model;

public class InventoryAttributeDetails {

	private String attributeName;

	private int attributeCode;

	private String attributeValue;

	private int attributeLookupCode;
	
	/**
	 * The batch code is a long, unlike the int attribute codes, and stays 0 until set.
	 */
	private long batchCode;

	/**
	 * A new instance reports false here until setAddToBatch is called.
	 */
	private boolean addToBatch;

	public long getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public int getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public int getAttributeLookupCode() {
		return attributeLookupCode;
	}

	public void setAttributeLookupCode(int attributeLookupCode) {
		this.attributeLookupCode = attributeLookupCode;
	}

	public boolean isAddToBatch() {
		return addToBatch;
	}

	public void setAddToBatch(boolean addToBatch) {
		this.addToBatch = addToBatch;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}
}
