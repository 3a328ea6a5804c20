package com.acme.inventory.service.model;

/**
 * An attribute assigned to an item, with its value taken from a batch name and its pick-list code.
 */
public class AttributeWithValueViewModel {

	private int attributeCode;
	private String attributeValue;
	private Integer lookupValue;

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

	public Integer getLookupValue() {
		return lookupValue;
	}

	public void setLookupValue(Integer lookupValue) {
		this.lookupValue = lookupValue;
	}
}
