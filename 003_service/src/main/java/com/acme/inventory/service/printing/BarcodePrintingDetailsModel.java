/*
 * Mutable carrier for one label's print data: numeric codes, two names, a set of BigDecimal
 * measures and amounts, a print count, a label number and a barcode string. It has no logic beyond
 * plain accessors, so each value is stored exactly as the caller passes it and returned unchanged.
 */
package com.acme.inventory.service.printing;

import java.math.BigDecimal;

public class BarcodePrintingDetailsModel {

	/**
	 * The only long identifier; the item and category codes are int, so moving a value between
	 * these fields needs care with numbers beyond the int range.
	 */
	private long inventoryOwnCode;
	private int itemCode;
	private int categoryCode;
	private String itemName;
	private String categoryName;
	/**
	 * BigDecimal fields start as null rather than zero, so readers must handle an unset measure
	 * before doing arithmetic on it.
	 */
	private BigDecimal purity;
	private BigDecimal pcs;
	private BigDecimal grossWeight;
    private BigDecimal netWeight;
    private BigDecimal stoneWeight;
    private BigDecimal rateOrLabourcharge;
    private BigDecimal stoneAmount;
    private BigDecimal diamondWeight;
    private BigDecimal colourStoneWeight;
    /**
     * Primitive int fields default to 0, so an unset print count or label number cannot be told
     * apart from an explicit zero.
     */
    private int printCount;
    private int labeNo;
    /**
     * Null until set; nothing here checks its format or length.
     */
    private String barcode;
	
	public long getInventoryOwnCode() {
		return inventoryOwnCode;
	}
	public void setInventoryOwnCode(long inventoryOwnCode) {
		this.inventoryOwnCode = inventoryOwnCode;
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
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public BigDecimal getPurity() {
		return purity;
	}
	/**
	 * Setters take any value, including null or negative amounts, with no validation or scale
	 * adjustment.
	 */
	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}
	public BigDecimal getPcs() {
		return pcs;
	}
	public void setPcs(BigDecimal pcs) {
		this.pcs = pcs;
	}
	public BigDecimal getGrossWeight() {
		return grossWeight;
	}
	public void setGrossWeight(BigDecimal grossWeight) {
		this.grossWeight = grossWeight;
	}
	public BigDecimal getNetWeight() {
		return netWeight;
	}
	public void setNetWeight(BigDecimal netWeight) {
		this.netWeight = netWeight;
	}
	public BigDecimal getStoneWeight() {
		return stoneWeight;
	}
	public void setStoneWeight(BigDecimal stoneWeight) {
		this.stoneWeight = stoneWeight;
	}
	public BigDecimal getRateOrLabourcharge() {
		return rateOrLabourcharge;
	}
	public void setRateOrLabourcharge(BigDecimal rateOrLabourcharge) {
		this.rateOrLabourcharge = rateOrLabourcharge;
	}
	public BigDecimal getStoneAmount() {
		return stoneAmount;
	}
	public void setStoneAmount(BigDecimal stoneAmount) {
		this.stoneAmount = stoneAmount;
	}
	public BigDecimal getDiamondWeight() {
		return diamondWeight;
	}
	public void setDiamondWeight(BigDecimal diamondWeight) {
		this.diamondWeight = diamondWeight;
	}
	
	public BigDecimal getColourStoneWeight() {
		return colourStoneWeight;
	}
	public void setColourStoneWeight(BigDecimal colourStoneWeight) {
		this.colourStoneWeight = colourStoneWeight;
	}
	public int getPrintCount() {
		return printCount;
	}
	public void setPrintCount(int printCount) {
		this.printCount = printCount;
	}
	public int getLabeNo() {
		return labeNo;
	}
	public void setLabeNo(int labeNo) {
		this.labeNo = labeNo;
	}
	public String getBarcode() {
		return barcode;
	}
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
	
	
    
}
