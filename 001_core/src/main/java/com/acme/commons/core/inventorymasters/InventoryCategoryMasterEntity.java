/*
 * Holds one category record as a Serializable bean: codes and a name, plus the labour, wastage,
 * discount and MRP values stored with it. Each getter returns its field as stored and each setter
 * replaces it, with nothing computed from the other fields. The numeric fields mix primitive,
 * boxed and BigDecimal types, and each type behaves differently when left unset.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Item category master as sent by the common masters; replicated into CategoryMaster. */
public class InventoryCategoryMasterEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	private String entryCode;
	private boolean cancelFlag;
	/**
	 * itemCode and labourTypeCode are Integer and may be null. masterCode above is an int and
	 * reads 0 when unset, so only these two can tell "not given" apart from zero.
	 */
	private Integer itemCode;
	private Integer labourTypeCode;
	private BigDecimal labourRate;
	/**
	 * These Byte fields start as null, so byte b = e.getLabourCalcOn() throws NullPointerException
	 * when no code was set. A value that is set still stays within the byte range of -128 to 127.
	 */
	private Byte labourCalcOn;
	private Byte labourCalcMethod;
	private Byte wastageCalcOn;
	/**
	 * This rate is a double, unlike the BigDecimal rates beside it, so decimal fractions are
	 * approximated: 0.1 + 0.2 gives 0.30000000000000004. BigDecimal.valueOf(rate) keeps the short
	 * decimal form, while new BigDecimal(0.1) exposes the full binary value.
	 */
	private double wastageRate;
	/**
	 * discountPer and mrpRate start as null. BigDecimal is immutable, so the reference returned by
	 * a getter cannot be changed through arithmetic by the caller.
	 */
	private BigDecimal discountPer;
	private BigDecimal mrpRate;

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

	public String getEntryCode() {
		return this.entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public Integer getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(Integer itemCode) {
		this.itemCode = itemCode;
	}

	public Integer getLabourTypeCode() {
		return this.labourTypeCode;
	}

	public void setLabourTypeCode(Integer labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public Byte getLabourCalcOn() {
		return this.labourCalcOn;
	}

	public void setLabourCalcOn(Byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	public Byte getLabourCalcMethod() {
		return this.labourCalcMethod;
	}

	public void setLabourCalcMethod(Byte labourCalcMethod) {
		this.labourCalcMethod = labourCalcMethod;
	}

	public Byte getWastageCalcOn() {
		return this.wastageCalcOn;
	}

	public void setWastageCalcOn(Byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

	public double getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(double wastageRate) {
		this.wastageRate = wastageRate;
	}

	public BigDecimal getDiscountPer() {
		return this.discountPer;
	}

	public void setDiscountPer(BigDecimal discountPer) {
		this.discountPer = discountPer;
	}

	public BigDecimal getMrpRate() {
		return this.mrpRate;
	}

	public void setMrpRate(BigDecimal mrpRate) {
		this.mrpRate = mrpRate;
	}

}
