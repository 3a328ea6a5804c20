/*
 * Carries one pick-list value between a caller and the attribute service, which builds the stored
 * entity from it; every field is set and read with no checks.
 */
package com.acme.inventory.service.model;

/**
 * A pick-list value of an attribute; masterCode is null for a new value.
 */
public class AttributePickListValueViewModel {

	/**
	 * Boxed so it can be null; the int and boolean fields fall back to 0 and false when unset.
	 */
	private Integer masterCode;
	private int attributeCode;
	private int itemCode;
	private String name;
	private boolean cancelFlag;

	public Integer getMasterCode() {
		return masterCode;
	}

	public void setMasterCode(Integer masterCode) {
		this.masterCode = masterCode;
	}

	public int getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
}
