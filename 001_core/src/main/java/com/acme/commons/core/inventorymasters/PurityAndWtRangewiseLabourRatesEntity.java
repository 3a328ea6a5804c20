/*
 * Plain Serializable holder of one labour-rate row: tenant, company and master codes, a category
 * and a purity, a weight band, and two rate and calc-on pairs, one for labour and one for wastage.
 * The accessors only store and return values. There is no validation and no default beyond Java's
 * own: 0 for the numeric primitives and null for the BigDecimal fields.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Purity and weight-range wise labour rates as sent by the common masters; replicated into PurityAndWeightRangewiseLabourRates. */
public class PurityAndWtRangewiseLabourRatesEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private int categoryCode;
	/**
	 * purityCode and purity are kept side by side, and nothing here ties one to the other, so a
	 * change to one is not reflected in the other.
	 */
	private int purityCode;
	private BigDecimal purity;
	private BigDecimal fromWt;
	private BigDecimal toWt;
	private BigDecimal labourRate;
	/**
	 * labourCalcOn and wastageCalcOn are bytes whose codes are not defined here. They read 0 when
	 * never set, so 0 cannot be told apart from a missing value.
	 */
	private byte labourCalcOn;
	private BigDecimal wastageRate;
	private byte wastageCalcOn;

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

	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public int getPurityCode() {
		return this.purityCode;
	}

	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}

	public BigDecimal getPurity() {
		return this.purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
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

	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public byte getLabourCalcOn() {
		return this.labourCalcOn;
	}

	public void setLabourCalcOn(byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	public byte getWastageCalcOn() {
		return this.wastageCalcOn;
	}

	public void setWastageCalcOn(byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

}
