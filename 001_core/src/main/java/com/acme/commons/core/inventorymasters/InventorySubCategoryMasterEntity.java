/*
 * Holds one sub-category record as a Serializable bean of codes, a name, a cancel flag and a
 * labour type number, each read and replaced directly.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Item sub-category master as sent by the common masters; replicated into SubCategoryMaster. */
public class InventorySubCategoryMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	/**
	 * The accessors isCancelflag and setCancelflag give the property name cancelflag with a
	 * lowercase f. Sibling classes use cancelFlag, so name-based mapping does not pair the two.
	 */
	private boolean cancelflag;
	/**
	 * categoryCode is a primitive int here, reading 0 when unset, whereas
	 * InventoryLabourTypeApplicableToCategoryEntity holds categoryCode as a nullable Integer.
	 */
	private int categoryCode;
	/**
	 * labourType is an int here but a String in InventoryLabourTypeApplicableToCategoryEntity. A
	 * value such as 12 has to be converted with String.valueOf or Integer.parseInt to compare the
	 * two.
	 */
	private int labourType;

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

	public boolean isCancelflag() {
		return this.cancelflag;
	}

	public void setCancelflag(boolean cancelflag) {
		this.cancelflag = cancelflag;
	}

	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public int getlabourType() {
		return this.labourType;
	}

	public void setLabourType(int labourType) {
		this.labourType = labourType;
	}

}
