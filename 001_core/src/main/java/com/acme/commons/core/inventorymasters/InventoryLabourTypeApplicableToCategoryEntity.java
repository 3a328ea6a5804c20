/*
 * Holds one record linking a labour type to a category, as a Serializable bean of plain fields
 * read and replaced directly.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Labour type applicable to a category as sent by the common masters; replicated into LabourTypeApplicableToCategory. */
public class InventoryLabourTypeApplicableToCategoryEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	/**
	 * A boxed Boolean has three states: true, false and null, which is the starting value. Writing
	 * if (e.getCancelFlag()) throws NullPointerException when it is null. The getter uses the get
	 * prefix rather than is, as JavaBeans naming expects for Boolean.
	 */
	private Boolean cancelFlag;
	/**
	 * Stored as a String, while InventorySubCategoryMasterEntity keeps labourType as an int.
	 * Matching them needs a conversion, and Integer.parseInt throws NumberFormatException on text
	 * that is not digits.
	 */
	private String labourType;
	/**
	 * Integer, so it may be null, unlike the int categoryCode in InventorySubCategoryMasterEntity.
	 */
	private Integer categoryCode;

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

	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public String getLabourType() {
		return this.labourType;
	}

	public void setLabourType(String labourType) {
		this.labourType = labourType;
	}

	public Integer getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(Integer categoryCode) {
		this.categoryCode = categoryCode;
	}

}
