/*
 * Holds the pricing settings of one order item as plain fields with getters and setters, with no
 * checks or derived values.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

/**
 * Rate and labour settings of one order item, applied to the barcode issued against it.
 */
public class OrderItemDetailsViewModel {

	/**
	 * Boxed so it can be null, unlike the int and byte fields.
	 */
	private Long ownCode;
	/**
	 * The rate and charge fields are BigDecimal and stay null until set, so arithmetic on them
	 * needs a null check.
	 */
	private BigDecimal rate;
	private int labourType;
	/**
	 * Stored as a byte, so only codes from -128 to 127 fit; a wider int cast to byte wraps around.
	 */
	private byte labourCalOn;
	private BigDecimal labourRate;
	/**
	 * Same byte range as labourCalOn.
	 */
	private byte wastageCalOn;
	private BigDecimal wastageRate;
	private BigDecimal otherCharges;

	public Long getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public int getLabourType() {
		return labourType;
	}

	public void setLabourType(int labourType) {
		this.labourType = labourType;
	}

	public byte getLabourCalOn() {
		return labourCalOn;
	}

	public void setLabourCalOn(byte labourCalOn) {
		this.labourCalOn = labourCalOn;
	}

	public BigDecimal getLabourRate() {
		return labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	public byte getWastageCalOn() {
		return wastageCalOn;
	}

	public void setWastageCalOn(byte wastageCalOn) {
		this.wastageCalOn = wastageCalOn;
	}

	public BigDecimal getWastageRate() {
		return wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	public BigDecimal getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(BigDecimal otherCharges) {
		this.otherCharges = otherCharges;
	}
}
