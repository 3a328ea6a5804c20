/*
 * Holds one location record as a Serializable bean of directly read and written fields: codes, a
 * name and a short name, a cancel flag, a tag and hierarchy numbers.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Location master as sent by the common masters; replicated into LocationMaster. */
public class InventoryLocationMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	/**
	 * shortName is stored apart from name, and neither is derived from the other.
	 */
	private String shortName;
	private boolean cancelFlag;
	private String tag;
	/**
	 * levelNo, mainParent and parentCode are independent ints that default to 0. Changing one
	 * leaves the other two as they were, and no parent object is referenced.
	 */
	private int levelNo;
	private int mainParent;
	private int parentCode;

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

	public String getShortName() {
		return this.shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getLevelNo() {
		return this.levelNo;
	}

	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}

	public int getMainParent() {
		return this.mainParent;
	}

	public void setMainParent(int mainParent) {
		this.mainParent = mainParent;
	}

	public int getParentCode() {
		return this.parentCode;
	}

	public void setParentCode(int parentCode) {
		this.parentCode = parentCode;
	}

}
