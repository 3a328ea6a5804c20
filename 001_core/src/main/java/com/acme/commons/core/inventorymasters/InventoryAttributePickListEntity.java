/*
 * Holds one pick-list value record as a Serializable bean whose fields are read and replaced
 * directly, carrying codes, a description and a cancel flag with no validation.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Attribute pick-list value as sent by the common masters; replicated into AttributePicklistValues. */
public class InventoryAttributePickListEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	/**
	 * This code is boxed, unlike the int codes around it, so it starts as null. Writing int c =
	 * e.getMasterCode() throws NullPointerException until a value has been set.
	 */
	private Integer masterCode;
	/**
	 * Primitive, so an unset attribute code reads 0 rather than null.
	 */
	private int attributeCode;
	private String description;
	private boolean cancelFlag;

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

	public Integer getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(Integer masterCode) {
		this.masterCode = masterCode;
	}

	public int getAttributeCode() {
		return this.attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
