/*
 * Serializable carrier of a value range for one item, with plain accessors and no checks on the
 * bounds.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Value range as sent by the common masters; replicated into ValueRangeMaster. */
public class ValueRangeMasterModel implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private int itemCode;
	/**
	 * The bounds and exactValue are primitive doubles, so they default to 0.0 rather than null
	 * when unset. They also cannot hold every decimal amount exactly: 0.1, for example, is stored
	 * as a nearby binary fraction, so equality tests against a bound may miss.
	 */
	private double fromValue;
	private double toValue;
	private double exactValue;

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

	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public double getFromValue() {
		return this.fromValue;
	}

	public void setFromValue(double fromValue) {
		this.fromValue = fromValue;
	}

	public double getToValue() {
		return this.toValue;
	}

	public void setToValue(double toValue) {
		this.toValue = toValue;
	}

	public double getExactValue() {
		return this.exactValue;
	}

	public void setExactValue(double exactValue) {
		this.exactValue = exactValue;
	}

}
