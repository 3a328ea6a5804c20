/*
 * Carries one branch-wise labour charge as a plain Serializable bean: firm and master codes, a
 * cancel flag, the branch location and labour type, and two BigDecimal rates. No method holds
 * logic.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Branch-wise labour charges as sent by the common masters; replicated into BranchwiseLabourCharges. */
public class BranchWiseLabourChargesEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	/**
	 * A primitive boolean with an is-prefixed getter, so bean tools see the property as
	 * cancelFlag. When unset it is false.
	 */
	private boolean cancelFlag;
	private int branchLocationCode;
	private int labourTypeCode;
	/**
	 * Both rates are null until set. Compare them with compareTo, since BigDecimal equals also
	 * checks scale and finds 5.0 and 5.00 unequal.
	 */
	private BigDecimal labourRate;
	private BigDecimal wastageRate;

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

	public int getBranchLocationCode() {
		return this.branchLocationCode;
	}

	public void setBranchLocationCode(int branchLocationCode) {
		this.branchLocationCode = branchLocationCode;
	}

	public int getLabourTypeCode() {
		return this.labourTypeCode;
	}

	public void setLabourTypeCode(int labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

}
