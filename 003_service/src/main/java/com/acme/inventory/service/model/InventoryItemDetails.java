/*
 * Carries one inventory line's quantities, amounts and balances, mostly as BigDecimal, together
 * with its own code, line and block numbers, item and category names, order number, purity, batch,
 * sales rate and entry mode. All state moves through plain accessors, and no field is computed
 * from another. usedQtyInGross and usedQtyInNet are the only fields to start at zero as
 * BigDecimal; every other BigDecimal starts null and every primitive starts at zero.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

/**
 * equals and hashCode are not overridden, so lines with identical values are not treated as
 * duplicates by sets or maps.
 */
public class InventoryItemDetails {
	
	private long ownCode;
	private int lineNo;
	private int lineItemBlockNo;
	private String itemName;
	private String categoryName;
	private BigDecimal pcs;
	private BigDecimal qtyInUnitGross;
	private BigDecimal itemAmount;
	private BigDecimal qtyInUnitnet;
	/**
	 * stoneWt and diamondWt are doubles, while the other weights are BigDecimal. Combining them
	 * needs a conversion such as BigDecimal.valueOf(stoneWt).
	 */
	private double stoneWt;
	private double diamondWt;
	/**
	 * The balance fields are set directly and never computed from the quantity and used fields.
	 * They start null, so getBalanceGrossWt().subtract(x) on a fresh instance throws
	 * NullPointerException.
	 */
	private BigDecimal balancePcs;
	private BigDecimal balanceGrossWt;
	private BigDecimal balanceNetWt;
	private String orderNo;
	private BigDecimal purity;
	/**
	 * An int, unlike the double packingQty in InventoryDetailsForBarCode; fractional packing
	 * quantities cannot be held here.
	 */
	private int usedPackingQty;
	private BigDecimal clubbedItemAmount;
	
	public BigDecimal getClubbedItemAmount() {
		return clubbedItemAmount;
	}
	public void setClubbedItemAmount(BigDecimal clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}
	public BigDecimal getClubbedServiceChargesAmount() {
		return clubbedServiceChargesAmount;
	}
	public void setClubbedServiceChargesAmount(BigDecimal clubbedServiceChargesAmount) {
		this.clubbedServiceChargesAmount = clubbedServiceChargesAmount;
	}
	/**
	 * Start at zero so callers can accumulate without a null check: on a fresh instance,
	 * getUsedQtyInGross().add(new BigDecimal("1.5")) yields 1.5. BigDecimal is immutable, so the
	 * sum takes effect only when passed back through setUsedQtyInGross.
	 */
	private BigDecimal usedQtyInGross = new BigDecimal(0);
	private BigDecimal usedQtyInNet = new BigDecimal(0);
	private int entryMode;
	/**
	 * Declared after its accessors and not initialised, so unlike the used quantities it is null
	 * until set.
	 */
	private BigDecimal clubbedServiceChargesAmount;
	/**
	 * A primitive long, so it defaults to 0 and can never be null, unlike the boxed batchCode in
	 * InventoryDetailsForBarCode.
	 */
	private long batchCode;
	private BigDecimal otherMetalQty;
	private BigDecimal salesRate;
	public long getOwnCode() {
		return ownCode;
	}
	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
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
	public BigDecimal getPcs() {
		return pcs;
	}
	public void setPcs(BigDecimal pcs) {
		this.pcs = pcs;
	}
	public BigDecimal getQtyInUnitGross() {
		return qtyInUnitGross;
	}
	public void setQtyInUnitGross(BigDecimal qtyInUnitGross) {
		this.qtyInUnitGross = qtyInUnitGross;
	}
	public BigDecimal getItemAmount() {
		return itemAmount;
	}
	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}
	public BigDecimal getQtyInUnitnet() {
		return qtyInUnitnet;
	}
	public void setQtyInUnitnet(BigDecimal qtyInUnitnet) {
		this.qtyInUnitnet = qtyInUnitnet;
	}
	public double getStoneWt() {
		return stoneWt;
	}
	public void setStoneWt(double stoneWt) {
		this.stoneWt = stoneWt;
	}
	public double getDiamondWt() {
		return diamondWt;
	}
	public void setDiamondWt(double diamondWt) {
		this.diamondWt = diamondWt;
	}
	public BigDecimal getBalancePcs() {
		return balancePcs;
	}
	public void setBalancePcs(BigDecimal balancePcs) {
		this.balancePcs = balancePcs;
	}
	public BigDecimal getBalanceGrossWt() {
		return balanceGrossWt;
	}
	public void setBalanceGrossWt(BigDecimal balanceGrossWt) {
		this.balanceGrossWt = balanceGrossWt;
	}
	public BigDecimal getBalanceNetWt() {
		return balanceNetWt;
	}
	public void setBalanceNetWt(BigDecimal balanceNetWt) {
		this.balanceNetWt = balanceNetWt;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public BigDecimal getPurity() {
		return purity;
	}
	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}
	public int getUsedPackingQty() {
		return usedPackingQty;
	}
	public void setUsedPackingQty(int usedPackingQty) {
		this.usedPackingQty = usedPackingQty;
	}
	public BigDecimal getUsedQtyInGross() {
		return usedQtyInGross;
	}
	public void setUsedQtyInGross(BigDecimal usedQtyInGross) {
		this.usedQtyInGross = usedQtyInGross;
	}
	public BigDecimal getUsedQtyInNet() {
		return usedQtyInNet;
	}
	public void setUsedQtyInNet(BigDecimal usedQtyInNet) {
		this.usedQtyInNet = usedQtyInNet;
	}
	public int getEntryMode() {
		return entryMode;
	}
	public void setEntryMode(int entryMode) {
		this.entryMode = entryMode;
	}
	public long getBatchCode() {
		return batchCode;
	}
	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}
	public BigDecimal getOtherMetalQty() {
		return otherMetalQty;
	}
	public void setOtherMetalQty(BigDecimal otherMetalQty) {
		this.otherMetalQty = otherMetalQty;
	}
	public int getLineNo() {
		return lineNo;
	}
	public void setLineNo(int lineNo) {
		this.lineNo = lineNo;
	}
	public int getLineItemBlockNo() {
		return lineItemBlockNo;
	}
	public void setLineItemBlockNo(int lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}
	public BigDecimal getSalesRate() {
		return salesRate;
	}
	public void setSalesRate(BigDecimal salesRate) {
		this.salesRate = salesRate;
	}
}
