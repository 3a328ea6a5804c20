/*
 * Mutable data holder for one batch row, as returned in lists by InventoryApis.getBatchDetails and
 * held by InventoryBarCodeModel. It carries location, category, purity, quantity, amount, label
 * and entry details. It has no logic: each field has a plain getter and setter. A new instance
 * starts with null in its object fields and zero or false in its primitive fields.
 */
package com.acme.inventory.service.inventoryservice;

import java.math.BigDecimal;

public class BatchDetailsModel {
    /**
     * A Long wrapper, so it stays null until set, unlike labelNo, which defaults to 0.
     */
    private Long batchCode;
    private String locationName;
    /**
     * A primitive int, so an unset location reads as 0, not null.
     */
    private int locationCode;
    private String particular;
    private int categoryCode;
    private String categoryName;
    private int purityCode;
    /**
     * Held beside purityCode and purityDescription; nothing in this class keeps the three in step,
     * so callers must set them together.
     */
    private BigDecimal purity;
    /**
     * The piece count is a BigDecimal, so it can hold fractional values and is null, not zero,
     * until set.
     */
    private BigDecimal pcs;
    /**
     * The gross and net quantities are set separately; no setter checks how one relates to the
     * other.
     */
    private BigDecimal grossUnitQty;
    private BigDecimal netUnitQty;
    private BigDecimal mrpAmount;
    private String itemName;
    private BigDecimal rate;
    private String orderNo;
    /**
     * A primitive long, so a label number of 0 cannot be told apart from one that was never set.
     */
    private long labelNo;
    private String purityDescription;
    private int supplierCode;
    private String entryCode;
    /**
     * A byte, so any entry mode must fit in the range -128 to 127.
     */
    private byte entryMode;
    /**
     * The boolean flag and the byte allowNegativeStockFor are independent fields; neither setter
     * updates the other.
     */
    private boolean allowNegative;
    private int setNo;
    private int setItemCode;
    private byte allowNegativeStockFor;

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public String getParticular() {
        return particular;
    }

    public void setParticular(String particular) {
        this.particular = particular;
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

    public int getPurityCode() {
        return purityCode;
    }

    public void setPurityCode(int purityCode) {
        this.purityCode = purityCode;
    }

    public BigDecimal getPurity() {
        return purity;
    }

    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    public BigDecimal getPcs() {
        return pcs;
    }

    public void setPcs(BigDecimal pcs) {
        this.pcs = pcs;
    }

    public BigDecimal getGrossUnitQty() {
        return grossUnitQty;
    }

    public void setGrossUnitQty(BigDecimal grossUnitQty) {
        this.grossUnitQty = grossUnitQty;
    }

    public BigDecimal getNetUnitQty() {
        return netUnitQty;
    }

    public void setNetUnitQty(BigDecimal netUnitQty) {
        this.netUnitQty = netUnitQty;
    }

    public BigDecimal getMrpAmount() {
        return mrpAmount;
    }

    public void setMrpAmount(BigDecimal mrpAmount) {
        this.mrpAmount = mrpAmount;
    }

    /**
     * Unboxing this into a primitive long throws NullPointerException while the batch code is
     * still unset.
     */
    public Long getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(Long batchCode) {
        this.batchCode = batchCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public String getPurityDescription() {
        return purityDescription;
    }

    public void setPurityDescription(String purityDescription) {
        this.purityDescription = purityDescription;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getLabelNo() {
        return labelNo;
    }

    public void setLabelNo(long labelNo) {
        this.labelNo = labelNo;
    }

    public int getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }

    public byte getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(byte entryMode) {
        this.entryMode = entryMode;
    }

    public boolean isAllowNegative() {
        return allowNegative;
    }

    public void setAllowNegative(boolean allowNegative) {
        // Stores the flag as given; nothing here checks it against allowNegativeStockFor.
        this.allowNegative = allowNegative;
    }

    public int getSetNo() {
        return setNo;
    }

    public void setSetNo(int setNo) {
        this.setNo = setNo;
    }

    public int getSetItemCode() {
        return setItemCode;
    }

    public void setSetItemCode(int setItemCode) {
        this.setItemCode = setItemCode;
    }

    public byte getAllowNegativeStockFor() {
        return allowNegativeStockFor;
    }

    public void setAllowNegativeStockFor(byte allowNegativeStockFor) {
        // Any byte value is accepted as is, with no range check.
        this.allowNegativeStockFor = allowNegativeStockFor;
    }
}
