/*
 * Plain bean of BigDecimal charge amounts and one byte code, with getters and setters and no
 * logic. Unlike beans whose amounts default to zero, every BigDecimal here is null until set, so a
 * caller adding them must check for null first.
 */
package com.acme.common.service.model;

import java.math.BigDecimal;

/** Labour, wastage and other charges of the labelled source of a batch. */
public class FranchiseeServiceChargesModel {

	private BigDecimal labourRate;

	/**
	 * A byte, 0 until set, taking only values from -128 to 127.
	 */
	private byte labourCalcOn;

	private BigDecimal labourCharges;

	private BigDecimal wastageRate;

	private BigDecimal wastageWt;

	private BigDecimal wastageAmount;

	private BigDecimal otherCharges;

	/**
	 * Null until set, like the other amounts.
	 */
	private BigDecimal tut;

	public BigDecimal getLabourRate() {
		return labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public byte getLabourCalcOn() {
		return labourCalcOn;
	}

	public void setLabourCalcOn(byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	public BigDecimal getLabourCharges() {
		return labourCharges;
	}

	public void setLabourCharges(BigDecimal labourCharges) {
		this.labourCharges = labourCharges;
	}

	public BigDecimal getWastageRate() {
		return wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	public BigDecimal getWastageWt() {
		return wastageWt;
	}

	public void setWastageWt(BigDecimal wastageWt) {
		this.wastageWt = wastageWt;
	}

	public BigDecimal getWastageAmount() {
		return wastageAmount;
	}

	public void setWastageAmount(BigDecimal wastageAmount) {
		this.wastageAmount = wastageAmount;
	}

	public BigDecimal getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(BigDecimal otherCharges) {
		this.otherCharges = otherCharges;
	}

	public BigDecimal getTut() {
		return tut;
	}

	public void setTut(BigDecimal tut) {
		this.tut = tut;
	}
}
