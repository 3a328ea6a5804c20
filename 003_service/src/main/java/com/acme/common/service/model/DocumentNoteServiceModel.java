/*
 * Plain bean of one line's inputs and computed amounts with getters and setters and no calculation
 * of its own. Unlike the BigDecimal beans beside it, weights and amounts are doubles and carry
 * binary rounding, so for example 0.1 + 0.2 gives 0.30000000000000004; a caller that needs exact
 * decimal totals has to round or convert.
 */
package com.acme.common.service.model;

/** One document note line with the amounts recalculated for it. */
public class DocumentNoteServiceModel {

	/**
	 * Primitive, so it reads 0 until set and is never null.
	 */
	private int itemCode;

	private double purity;

	private int purchaseType;

	/**
	 * The accessors are getGrosswt and setGrosswt with a lower-case w, so mapping by property name
	 * has to use grosswt, not grossWt.
	 */
	private double grosswt;

	private double netWt;

	/**
	 * Stored as given; the bean does not derive it from grosswt or netWt.
	 */
	private double chargeableWeight;

	private int rateCalcMethod;

	private double labourRate;

	/**
	 * labourCharges and calcLabourCharges are two independent fields; neither setter updates the
	 * other, so a reader must pick the one that was filled.
	 */
	private double labourCharges;

	private double calcLabourCharges;

	/**
	 * wastagePer, wastageWt, wastageRate and wastageAmount are set independently; the bean never
	 * computes, for example, wastageAmount as wastageWt times wastageRate.
	 */
	private double wastagePer;

	private double wastageWt;

	private double wastageRate;

	private double wastageAmount;

	private double clubbedStoneAmount;

	private double otherCharges;

	private double newRate;

	/**
	 * Set by the caller; nothing here sums labour, wastage, stone and other charges into it.
	 */
	private double calcItemAmount;

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public double getPurity() {
		return purity;
	}

	public void setPurity(double purity) {
		this.purity = purity;
	}

	public int getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(int purchaseType) {
		this.purchaseType = purchaseType;
	}

	public double getGrosswt() {
		return grosswt;
	}

	public void setGrosswt(double grosswt) {
		this.grosswt = grosswt;
	}

	public double getNetWt() {
		return netWt;
	}

	public void setNetWt(double netWt) {
		this.netWt = netWt;
	}

	public double getChargeableWeight() {
		return chargeableWeight;
	}

	public void setChargeableWeight(double chargeableWeight) {
		this.chargeableWeight = chargeableWeight;
	}

	public int getRateCalcMethod() {
		return rateCalcMethod;
	}

	public void setRateCalcMethod(int rateCalcMethod) {
		this.rateCalcMethod = rateCalcMethod;
	}

	public double getLabourRate() {
		return labourRate;
	}

	public void setLabourRate(double labourRate) {
		this.labourRate = labourRate;
	}

	public double getLabourCharges() {
		return labourCharges;
	}

	public void setLabourCharges(double labourCharges) {
		this.labourCharges = labourCharges;
	}

	public double getCalcLabourCharges() {
		return calcLabourCharges;
	}

	public void setCalcLabourCharges(double calcLabourCharges) {
		this.calcLabourCharges = calcLabourCharges;
	}

	public double getWastagePer() {
		return wastagePer;
	}

	public void setWastagePer(double wastagePer) {
		this.wastagePer = wastagePer;
	}

	public double getWastageWt() {
		return wastageWt;
	}

	public void setWastageWt(double wastageWt) {
		this.wastageWt = wastageWt;
	}

	public double getWastageRate() {
		return wastageRate;
	}

	public void setWastageRate(double wastageRate) {
		this.wastageRate = wastageRate;
	}

	public double getWastageAmount() {
		return wastageAmount;
	}

	public void setWastageAmount(double wastageAmount) {
		this.wastageAmount = wastageAmount;
	}

	public double getClubbedStoneAmount() {
		return clubbedStoneAmount;
	}

	public void setClubbedStoneAmount(double clubbedStoneAmount) {
		this.clubbedStoneAmount = clubbedStoneAmount;
	}

	public double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(double otherCharges) {
		this.otherCharges = otherCharges;
	}

	public double getNewRate() {
		return newRate;
	}

	public void setNewRate(double newRate) {
		this.newRate = newRate;
	}

	public double getCalcItemAmount() {
		return calcItemAmount;
	}

	public void setCalcItemAmount(double calcItemAmount) {
		this.calcItemAmount = calcItemAmount;
	}
}
