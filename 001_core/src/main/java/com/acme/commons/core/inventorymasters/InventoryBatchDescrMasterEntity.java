/*
 * Holds one batch description record as a Serializable bean of directly read and written fields:
 * codes, a name, a description and a weight band given by two BigDecimal bounds.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Batch description (diamond batch name) as sent by the common masters; replicated into DiamondBatchName. */
public class InventoryBatchDescrMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	private boolean cancelFlag;
	private String batchDescription;
	/**
	 * fromWt and toWt start as null and are stored exactly as given. Nothing in this class relates
	 * the two values, so a fromWt above toWt is kept unchanged. Compare them with compareTo,
	 * because BigDecimal.equals treats 1.5 and 1.50 as different when their scales differ.
	 */
	private BigDecimal fromWt;
	private BigDecimal toWt;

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

	public String getBatchDescription() {
		return this.batchDescription;
	}

	public void setBatchDescription(String batchDescription) {
		this.batchDescription = batchDescription;
	}

	public BigDecimal getFromWt() {
		return this.fromWt;
	}

	public void setFromWt(BigDecimal fromWt) {
		this.fromWt = fromWt;
	}

	public BigDecimal getToWt() {
		return this.toWt;
	}

	public void setToWt(BigDecimal toWt) {
		this.toWt = toWt;
	}

}
