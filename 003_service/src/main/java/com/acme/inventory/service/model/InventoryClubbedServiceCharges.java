/*
 * Holds one service charge line as plain fields with getters and setters; no field is derived from
 * another and nothing is checked on set.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

/**
 * A service charge clubbed into an item: labour, wastage or other charges, told by primaryUnitCode.
 */
public class InventoryClubbedServiceCharges {

	/**
	 * The only long key; the item and category codes are int.
	 */
	private long batchCode;
	private int itemCode;
	private int categoryCode;
	/**
	 * Balances are kept twice, in packing units and in net units, and as doubles, so sums of them
	 * carry binary rounding.
	 */
	private double balQtyInPacking;
	private double balQtyInUnitNet;
	private double rate;
	private double amount;
	/**
	 * Which kind of charge the row stands for is read from this code, as the class comment says;
	 * the codes it takes are not defined here.
	 */
	private int primaryUnitCode;
	private int valueCalculationMethod;
	private String tag;
	/**
	 * Purity is the only BigDecimal, so it and the tag are the only fields that stay null until
	 * set; every double starts at 0.
	 */
	private BigDecimal purity;
	private double wastageMetalRate;

	public long getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public double getBalQtyInPacking() {
		return balQtyInPacking;
	}

	public void setBalQtyInPacking(double balQtyInPacking) {
		this.balQtyInPacking = balQtyInPacking;
	}

	public double getBalQtyInUnitNet() {
		return balQtyInUnitNet;
	}

	public void setBalQtyInUnitNet(double balQtyInUnitNet) {
		this.balQtyInUnitNet = balQtyInUnitNet;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getPrimaryUnitCode() {
		return primaryUnitCode;
	}

	public void setPrimaryUnitCode(int primaryUnitCode) {
		this.primaryUnitCode = primaryUnitCode;
	}

	public int getValueCalculationMethod() {
		return valueCalculationMethod;
	}

	public void setValueCalculationMethod(int valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public double getWastageMetalRate() {
		return wastageMetalRate;
	}

	public void setWastageMetalRate(double wastageMetalRate) {
		this.wastageMetalRate = wastageMetalRate;
	}
}
