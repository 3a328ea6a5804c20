/*
 * Holds the lookup keys as plain fields with getters and setters; counts and codes are int and
 * default to 0, while the starting weight is a BigDecimal that can be null.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The keys of one diamond rate lookup in the weight rate chart.
 */
public class InventoryDiamondRateDetails {

	private int itemCode;
	private int categoryCode;
	private int pcs;
	/**
	 * Null until set, unlike the int fields.
	 */
	private BigDecimal startingWt;
	private int rateType;
	private boolean attrWiseRateVariance;
	/**
	 * Starts as an empty list, so a caller can add to it without a null check; the setter replaces
	 * the list itself and can store null.
	 */
	private List<DiamondAttributeListModel> attributeList = new ArrayList<>();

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

	public int getPcs() {
		return pcs;
	}

	public void setPcs(int pcs) {
		this.pcs = pcs;
	}

	public BigDecimal getStartingWt() {
		return startingWt;
	}

	public void setStartingWt(BigDecimal startingWt) {
		this.startingWt = startingWt;
	}

	public int getRateType() {
		return rateType;
	}

	public void setRateType(int rateType) {
		this.rateType = rateType;
	}

	public boolean isAttrWiseRateVariance() {
		return attrWiseRateVariance;
	}

	public void setAttrWiseRateVariance(boolean attrWiseRateVariance) {
		this.attrWiseRateVariance = attrWiseRateVariance;
	}

	public List<DiamondAttributeListModel> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<DiamondAttributeListModel> attributeList) {
		this.attributeList = attributeList;
	}
}
