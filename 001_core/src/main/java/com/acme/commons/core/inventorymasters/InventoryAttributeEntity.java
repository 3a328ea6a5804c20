/*
 * Carries one attribute record as a mutable Serializable bean whose getters and setters read and
 * replace private fields directly, with no checks, no derived values and no order needed between
 * calls. No serialVersionUID is declared, so Java derives one from the class structure. Adding,
 * removing or retyping a member changes that value, and streams written before the change then
 * fail to deserialize.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Attribute master as sent by the common masters; replicated into AttributeMaster. */
public class InventoryAttributeEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	/**
	 * A primitive boolean never holds null, and it reads false until setCancelFlag is called.
	 */
	private boolean cancelFlag;
	/**
	 * dataType, entryMode and useInBatchCreation are bytes holding -128 to 127. An int code has to
	 * be cast by the caller, and (byte) 200 is stored as -56.
	 */
	private byte dataType;
	private byte entryMode;
	private String specialStatusTag;
	private byte useInBatchCreation;
	private String picture;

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

	public byte getDataType() {
		return this.dataType;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	public byte getEntryMode() {
		return this.entryMode;
	}

	public void setEntryMode(byte entryMode) {
		this.entryMode = entryMode;
	}

	public String getSpecialStatusTag() {
		return this.specialStatusTag;
	}

	public void setSpecialStatusTag(String specialStatusTag) {
		this.specialStatusTag = specialStatusTag;
	}

	public byte getUseInBatchCreation() {
		return this.useInBatchCreation;
	}

	public void setUseInBatchCreation(byte useInBatchCreation) {
		this.useInBatchCreation = useInBatchCreation;
	}

	public String getPicture() {
		return this.picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

}
