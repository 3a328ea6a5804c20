/*
 * Carries the parameters of a daily rate lookup: a date kept as text, institution and branch
 * codes, item type, purity and rate type, plus a flag that tells a standard purity rate from a
 * conversion rate. It only holds values, with no checks; the int fields read 0 and purity reads
 * null until set.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

public class DailyRateViewModel {
	
	private String date;
	
	private int instCode;
	
	private int branchCode;

	private int itemType;
	
	private BigDecimal purity;
	
	private int rateType;
	
	private boolean isStandardPurityRate ; //flag to identify standard/conversion rate. 

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getInstCode() {
		return instCode;
	}

	public void setInstCode(int instCode) {
		this.instCode = instCode;
	}

	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}
	

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public int getRateType() {
		return rateType;
	}

	public void setRateType(int rateType) {
		this.rateType = rateType;
	}

	/**
	 * The getter is named isIsStandardPurityRate while the setter is setStandardPurityRate, so
	 * code that pairs accessors by property name sees two different properties.
	 */
	public boolean isIsStandardPurityRate() {
		return isStandardPurityRate;
	}

	public void setStandardPurityRate(boolean isStandardPurity) {
		this.isStandardPurityRate = isStandardPurity;
	}
	
}
