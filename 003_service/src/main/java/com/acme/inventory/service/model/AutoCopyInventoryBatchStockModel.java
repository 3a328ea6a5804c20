/*
 * Plain data holder for one batch stock row. It holds item and category codes with their names,
 * three balance quantities, a label number, a completion flag and two descriptions. It has only
 * getters and setters, with no logic.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

public class AutoCopyInventoryBatchStockModel {

	/**
	 * ownCode is long while the item and category codes are int, so a value held in one cannot
	 * always be stored in the other without a narrowing cast.
	 */
	private long ownCode;
	
	private int itemCode; 
	
	private String itemName; 
	
	private int categoryCode; 
	
	private String categoryName; 
	
	/**
	 * The three balances are BigDecimal references and start as null, so code that sums or
	 * compares them must handle an unset value.
	 */
	private BigDecimal balQtyInPacking;
	
	private BigDecimal balQtyInUnitGross;
	
	private BigDecimal balQtyInUnitNet; 
	
	/**
	 * The field is named isCompleteFlag, but the accessors are isCompleteFlag() and
	 * setCompleteFlag(). JavaBeans introspection reads these as a boolean property called
	 * completeFlag.
	 */
	private boolean isCompleteFlag;
	
	private int labelNo;
	
	private String purityDescription;
	
	private String batchDescription;

	public long getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public BigDecimal getBalQtyInPacking() {
		return balQtyInPacking;
	}

	public void setBalQtyInPacking(BigDecimal balQtyInPacking) {
		this.balQtyInPacking = balQtyInPacking;
	}

	public BigDecimal getBalQtyInUnitGross() {
		return balQtyInUnitGross;
	}

	public void setBalQtyInUnitGross(BigDecimal balQtyInUnitGross) {
		this.balQtyInUnitGross = balQtyInUnitGross;
	}

	public BigDecimal getBalQtyInUnitNet() {
		return balQtyInUnitNet;
	}

	public void setBalQtyInUnitNet(BigDecimal balQtyInUnitNet) {
		this.balQtyInUnitNet = balQtyInUnitNet;
	}
	
	public String getBatchDescription() {
		return batchDescription;
	}

	public void setBatchDescription(String batchDescription) {
		this.batchDescription = batchDescription;
	}

	public boolean isCompleteFlag() {
		return isCompleteFlag;
	}

	public void setCompleteFlag(boolean isCompleteFlag) {
		this.isCompleteFlag = isCompleteFlag;
	}

	public int getLabelNo() {
		return labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	public String getPurityDescription() {
		return purityDescription;
	}

	public void setPurityDescription(String purityDescription) {
		this.purityDescription = purityDescription;
	}
	
}
