/*
 * Holds one attribute value of one inventory row as a plain bean, keyed by invOwnCode and
 * compCode, with no check that either is set.
 */
package com.acme.common.service.model.documentConversion;

/** One exported inventory attribute. */
public class InventoryAttributeViewModel {

	private long invOwnCode;

	private int compCode;

	private int attributeCode;

	/**
	 * The lookup code and the free-text value are separate fields, so a row may carry either, both
	 * or neither, and nothing here chooses between them.
	 */
	private int attributeLookupCode;

	private String attributeValue;

	public long getInvOwnCode() {
		return invOwnCode;
	}

	public void setInvOwnCode(long invOwnCode) {
		this.invOwnCode = invOwnCode;
	}

	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public int getAttributeLookupCode() {
		return attributeLookupCode;
	}

	public void setAttributeLookupCode(int attributeLookupCode) {
		this.attributeLookupCode = attributeLookupCode;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
