/*
 * Serializable carrier with no behaviour: each getter returns its field as last set and each
 * setter stores the value given, so one slab row travels as plain data with no checks or derived
 * values.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Making rate slab as sent by the common masters; replicated into MetalRateSlabMaster. */
public class MakingRateSlabEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private boolean cancelFlag;
	/**
	 * The slab is bounded by fromRate and toRate. Nothing here checks that fromRate is at most
	 * toRate or that either one is non-null, so code that compares rates against a slab must
	 * handle null and reversed bounds itself.
	 */
	private BigDecimal fromRate;
	private BigDecimal toRate;
	private BigDecimal ratePerGrm;
	private int labourTypeCode;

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

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public BigDecimal getFromRate() {
		return this.fromRate;
	}

	public void setFromRate(BigDecimal fromRate) {
		this.fromRate = fromRate;
	}

	public BigDecimal getToRate() {
		return this.toRate;
	}

	public void setToRate(BigDecimal toRate) {
		this.toRate = toRate;
	}

	public BigDecimal getRatePerGrm() {
		return this.ratePerGrm;
	}

	public void setRatePerGrm(BigDecimal ratePerGrm) {
		this.ratePerGrm = ratePerGrm;
	}

	public int getLabourTypeCode() {
		return this.labourTypeCode;
	}

	public void setLabourTypeCode(int labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

}
