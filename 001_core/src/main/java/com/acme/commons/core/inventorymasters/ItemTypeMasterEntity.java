/*
 * Holds one item type record as a Serializable bean: codes, a name, a cancel flag, two BigDecimal
 * limits and an integer label number range, each read and replaced directly.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Item type master as sent by the common masters; replicated into ItemTypeMaster. */
public class ItemTypeMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	private boolean cancelFlag;
	/**
	 * labelingErrorLimit and wtErrorLimit start as null. Arithmetic on a limit that was never set,
	 * such as limit.add(x), throws NullPointerException.
	 */
	private BigDecimal labelingErrorLimit;
	private BigDecimal wtErrorLimit;
	/**
	 * labelNoBottomLimit and labelNoUpperLimit are independent ints that default to 0. No check
	 * relates them, so a bottom above the upper limit is kept as given.
	 */
	private int labelNoBottomLimit;
	private int labelNoUpperLimit;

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

	public BigDecimal getLabelingErrorLimit() {
		return this.labelingErrorLimit;
	}

	public void setLabelingErrorLimit(BigDecimal labelingErrorLimit) {
		this.labelingErrorLimit = labelingErrorLimit;
	}

	public BigDecimal getWtErrorLimit() {
		return this.wtErrorLimit;
	}

	public void setWtErrorLimit(BigDecimal wtErrorLimit) {
		this.wtErrorLimit = wtErrorLimit;
	}

	public int getLabelNoBottomLimit() {
		return this.labelNoBottomLimit;
	}

	public void setLabelNoBottomLimit(int labelNoBottomLimit) {
		this.labelNoBottomLimit = labelNoBottomLimit;
	}

	public int getLabelNoUpperLimit() {
		return this.labelNoUpperLimit;
	}

	public void setLabelNoUpperLimit(int labelNoUpperLimit) {
		this.labelNoUpperLimit = labelNoUpperLimit;
	}

}
