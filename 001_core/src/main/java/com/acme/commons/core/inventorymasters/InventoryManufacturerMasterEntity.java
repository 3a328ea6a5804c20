/*
 * Holds one manufacturer record as a Serializable bean with codes, a name and a cancel flag, each
 * read and replaced directly.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Manufacturer master as sent by the common masters; replicated into ManufacturerMaster. */
public class InventoryManufacturerMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	/**
	 * A primitive boolean, so it reads false until it is set and can never be null.
	 */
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

	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
