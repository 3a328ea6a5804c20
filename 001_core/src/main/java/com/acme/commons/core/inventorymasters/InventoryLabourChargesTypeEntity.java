/*
 * Holds one labour charges type record as a Serializable bean of directly read and written fields:
 * codes, a name, a separate print label, a cancel flag, and labour and wastage settings. Nothing
 * is computed or checked.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Labour charges type as sent by the common masters; replicated into LabourChargesType. */
public class InventoryLabourChargesTypeEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	/**
	 * Kept apart from name and stored as given, so the two strings can differ, and either one can
	 * be null.
	 */
	private String printAs;
	private boolean cancelFlag;
	/**
	 * This Byte code starts as null, and unboxing it into a byte before it is set throws
	 * NullPointerException. wastageCalcOn behaves the same way.
	 */
	private Byte labourCalcOn;
	private BigDecimal labourRate;
	private Byte wastageCalcOn;
	/**
	 * This wastageRate is a BigDecimal, while InventoryCategoryMasterEntity stores its wastageRate
	 * as a double. Moving a value across needs BigDecimal.valueOf(d) or doubleValue(), and the
	 * double side cannot hold every decimal exactly.
	 */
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

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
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

	public Byte getLabourCalcOn() {
		return this.labourCalcOn;
	}

	public void setLabourCalcOn(Byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public Byte getWastageCalcOn() {
		return this.wastageCalcOn;
	}

	public void setWastageCalcOn(Byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

}
