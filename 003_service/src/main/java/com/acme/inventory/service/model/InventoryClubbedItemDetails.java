/*
 * Describes one clubbed inventory item: codes for the item, category and unit with their display
 * names, quantities, rates and amounts, calculation-method bytes, a batch code, a tag, purity and
 * a list of attribute details. It holds values only, and no method derives one field from another,
 * so callers must keep rate and amount, salesRate, purchaseRate and clubbedItemAmount consistent.
 * Numbers are double except purity, which is BigDecimal and null until set.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InventoryClubbedItemDetails {
	private int itemCode;
	
	private int categoryCode;
	
	/**
	 * Quantity fields are double, so fractional quantities are allowed and arithmetic on them is
	 * subject to binary floating-point rounding.
	 */
	private double qtyInPacking;
	
	private int unitCode;
	
	private double balQtyInUnitGross;
	
	private double salesRate;
	
	private double purchaseRate;
	
	private double clubbedItemAmount;
	
	private long batchCode;
	
	/**
	 * Calculation methods are stored as raw bytes that default to 0; this class does not limit
	 * them beyond the byte range of -128 to 127.
	 */
	private byte  valueCalculationMethod;
	
	private byte rateCalculationMethod;
	
	private String tag;
	
	private String itemName;

	private String categoryName;
	
	private String unitName;
	
	private double rate;

	private double amount;
	
	private int itemType;
	
	/**
	 * Held as a byte rather than a boolean, so values other than 0 and 1 can be stored.
	 */
	private byte subtractFromGrWt;
	
	private int sequenceNo;
	
	/**
	 * Purity keeps exact decimal digits, so 91.6 stays 91.6, whereas a double field would hold a
	 * nearby binary value.
	 */
	private BigDecimal purity;
	

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * Package-private and starts as an empty ArrayList, so a new instance returns an empty list
	 * rather than null; only passing null to the setter makes it null.
	 */
	List<InventoryAttributeDetails> inventoryAttributeDetails = new ArrayList<InventoryAttributeDetails>();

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

	public double getQtyInPacking() {
		return qtyInPacking;
	}

	public void setQtyInPacking(double qtyInPacking) {
		this.qtyInPacking = qtyInPacking;
	}

	public int getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(int unitCode) {
		this.unitCode = unitCode;
	}

	public double getBalQtyInUnitGross() {
		return balQtyInUnitGross;
	}

	public void setBalQtyInUnitGross(double balQtyInUnitGross) {
		this.balQtyInUnitGross = balQtyInUnitGross;
	}


	public double getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(double salesRate) {
		this.salesRate = salesRate;
	}

	public double getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(double purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public double getClubbedItemAmount() {
		return clubbedItemAmount;
	}

	public void setClubbedItemAmount(double clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}

	public long getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public byte getValueCalculationMethod() {
		return valueCalculationMethod;
	}

	public void setValueCalculationMethod(byte valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	public byte getRateCalculationMethod() {
		return rateCalculationMethod;
	}

	public void setRateCalculationMethod(byte rateCalculationMethod) {
		this.rateCalculationMethod = rateCalculationMethod;
	}

	public List<InventoryAttributeDetails> getInventoryAttributeDetails() {
		return inventoryAttributeDetails;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list, or to the one
	 * getInventoryAttributeDetails returns, show up in this object.
	 */
	public void setInventoryAttributeDetails(
			List<InventoryAttributeDetails> inventoryAttributeDetails) {
		this.inventoryAttributeDetails = inventoryAttributeDetails;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String iteName) {
		this.itemName = iteName;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public byte getSubtractFromGrWt() {
		return subtractFromGrWt;
	}

	public void setSubtractFromGrWt(byte subtractFromGrWt) {
		this.subtractFromGrWt = subtractFromGrWt;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}
}
