/*
 * Holds one purity record as a Serializable bean whose getters and setters read and replace
 * private fields directly. It carries codes, a description and print label, two BigDecimal purity
 * values, a display sequence number and two byte flags. No value is derived from another. purity
 * and purityinPercentage are stored separately, so a caller that sets only one leaves the other
 * unchanged or null.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Purity master as sent by the common masters; replicated into PurityMaster. */
public class InventoryPurityMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String description;
	private String printAs;
	private boolean cancelFlag;
	/**
	 * BigDecimal keeps its scale, so 91.60 and 91.6 are unequal under equals but equal under
	 * compareTo. Use compareTo when matching purities.
	 */
	private BigDecimal purity;
	private BigDecimal purityinPercentage;
	/**
	 * An int that reads 0 when unset. Nothing here prevents two records from sharing the same
	 * number.
	 */
	private int rateDisplaySequenceNo;
	/**
	 * standardRatePurity and useforRateDisplay are bytes from -128 to 127, stored as given. Their
	 * default of 0 cannot be told apart from an explicit 0.
	 */
	private byte standardRatePurity;
	private byte useforRateDisplay;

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

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrintAs() {
		return this.printAs;
	}

	public void setPrintAs(String printAs) {
		this.printAs = printAs;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public BigDecimal getPurity() {
		return this.purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public BigDecimal getPurityinPercentage() {
		return this.purityinPercentage;
	}

	public void setPurityinPercentage(BigDecimal purityinPercentage) {
		this.purityinPercentage = purityinPercentage;
	}

	public int getRateDisplaySequenceNo() {
		return this.rateDisplaySequenceNo;
	}

	public void setRateDisplaySequenceNo(int rateDisplaySequenceNo) {
		this.rateDisplaySequenceNo = rateDisplaySequenceNo;
	}

	public byte getStandardRatePurity() {
		return this.standardRatePurity;
	}

	public void setStandardRatePurity(byte standardRatePurity) {
		this.standardRatePurity = standardRatePurity;
	}

	public byte getUseforRateDisplay() {
		return this.useforRateDisplay;
	}

	public void setUseforRateDisplay(byte useforRateDisplay) {
		this.useforRateDisplay = useforRateDisplay;
	}

}
