/*
 * Carries one row of stock figures as plain mutable state: names and codes for an item, group,
 * category, supplier and account, plus decimal figures for opening, labeling, sales, other outward
 * and closing, each kept as NetWt, Pcs and MrpAmount fields. No method computes or checks
 * anything. Each getter returns its field and each setter overwrites it, so totals, percentages
 * and any agreement between opening, movement and closing figures are the caller's job. Every
 * BigDecimal field starts at BigDecimal.ZERO, so a fresh instance can be summed without null
 * checks, while the String, Integer and Boolean fields start as null.
 */
package com.acme.inventory.data.model;

import java.math.BigDecimal;

/**
 * Declares no constructor, so only the default no-argument one exists and each field gets its
 * value from its initializer or its setter; it overrides neither equals nor hashCode, so two rows
 * with identical figures are still distinct HashMap or HashSet keys.
 */
public class OutPutVMForLabelingAndSales  {

    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from a real code of 0.
     */
    private int itemClassificationGroupCode;

    private String itemClassificationGroupName;

    /**
     * Held as long while the other codes here are int; an int argument widens into it without
     * loss, but copying it into an int needs an explicit cast.
     */
    private long documentOwnCode;

    /**
     * Zero checks on these fields depend on scale: BigDecimal.ZERO.equals(new BigDecimal("0.00"))
     * is false while compareTo returns 0, so compareTo or signum gives the reliable answer once a
     * setter has stored a value with a different scale.
     */
    private BigDecimal openingNetWt= BigDecimal.ZERO;

    private BigDecimal openingPcs = BigDecimal.ZERO;

    private BigDecimal closingingNetWt= BigDecimal.ZERO;

    private BigDecimal closingPcs = BigDecimal.ZERO;

    private BigDecimal labelingNetWt= BigDecimal.ZERO;

    private BigDecimal labelingPcs = BigDecimal.ZERO;

    private BigDecimal salesNetWt= BigDecimal.ZERO;

    private BigDecimal salesPcs = BigDecimal.ZERO;

    /**
     * Nothing here derives this from the sales or opening figures; it stays at zero until a caller
     * sets it.
     */
    private BigDecimal salesPercentage = BigDecimal.ZERO;

    private BigDecimal otherOutwardNetWt= BigDecimal.ZERO;

    private BigDecimal otherOutwardPcs = BigDecimal.ZERO;

    private String itemName;

    private String supplierName;

    private int supplierCode;

    private int accountCode;

    /**
     * Boxed Boolean that starts as null, so if (getCancelFlag()) throws NullPointerException on a
     * fresh instance, whereas Boolean.TRUE.equals(getCancelFlag()) treats null as false.
     */
    private Boolean cancelFlag;

    private int itemCode;

    /**
     * A byte holds only -128 to 127, so a caller passing a larger int must cast and the value
     * wraps: (byte) 200 stores -56.
     */
    private byte valueCalculationMethod;

    private String groupName;

    /**
     * Boxed Integer, unlike the int codes, so it can stay null; unboxing it to int before it is
     * set throws NullPointerException.
     */
    private Integer categoryCode;

    private String categoryName;

    private BigDecimal openingMrpAmount= BigDecimal.ZERO;

    private BigDecimal labelingMrpAmount= BigDecimal.ZERO;

    private BigDecimal salesMrpAmount= BigDecimal.ZERO;

    private BigDecimal otherOutwardMrpAmount= BigDecimal.ZERO;

    private BigDecimal closingMrpAmount= BigDecimal.ZERO;

    /**
     * Primitive boolean defaulting to false; under the JavaBeans naming rule its getter is
     * isMatchFlag, while the boxed cancelFlag uses getCancelFlag.
     */
    private boolean matchFlag;

    public int getItemClassificationGroupCode() {
        return itemClassificationGroupCode;
    }

    public void setItemClassificationGroupCode(int itemClassificationGroupCode) {
        this.itemClassificationGroupCode = itemClassificationGroupCode;
    }

    public String getItemClassificationGroupName() {
        return itemClassificationGroupName;
    }

    public void setItemClassificationGroupName(String itemClassificationGroupName) {
        this.itemClassificationGroupName = itemClassificationGroupName;
    }

    public long getDocumentOwnCode() {
        return documentOwnCode;
    }

    public void setDocumentOwnCode(long documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }

    public BigDecimal getOpeningNetWt() {
        return openingNetWt;
    }

    /**
     * Setters accept null, which replaces the zero default, and later BigDecimal arithmetic on
     * that field then throws NullPointerException.
     */
    public void setOpeningNetWt(BigDecimal openingNetWt) {
        this.openingNetWt = openingNetWt;
    }

    public BigDecimal getOpeningPcs() {
        return openingPcs;
    }

    public void setOpeningPcs(BigDecimal openingPcs) {
        this.openingPcs = openingPcs;
    }

    /**
     * Hands out the stored reference; BigDecimal is immutable, so a caller holding it cannot
     * change this object's figures.
     */
    public BigDecimal getClosingingNetWt() {
        return closingingNetWt;
    }

    public void setClosingingNetWt(BigDecimal closingingNetWt) {
        this.closingingNetWt = closingingNetWt;
    }

    public BigDecimal getClosingPcs() {
        return closingPcs;
    }

    public void setClosingPcs(BigDecimal closingPcs) {
        this.closingPcs = closingPcs;
    }

    public BigDecimal getLabelingNetWt() {
        return labelingNetWt;
    }

    public void setLabelingNetWt(BigDecimal labelingNetWt) {
        this.labelingNetWt = labelingNetWt;
    }

    public BigDecimal getLabelingPcs() {
        return labelingPcs;
    }

    public void setLabelingPcs(BigDecimal labelingPcs) {
        this.labelingPcs = labelingPcs;
    }

    public BigDecimal getSalesNetWt() {
        return salesNetWt;
    }

    public void setSalesNetWt(BigDecimal salesNetWt) {
        this.salesNetWt = salesNetWt;
    }

    public BigDecimal getSalesPcs() {
        return salesPcs;
    }

    public void setSalesPcs(BigDecimal salesPcs) {
        this.salesPcs = salesPcs;
    }

    public BigDecimal getSalesPercentage() {
        return salesPercentage;
    }

    public void setSalesPercentage(BigDecimal salesPercentage) {
        this.salesPercentage = salesPercentage;
    }

    public BigDecimal getOtherOutwardNetWt() {
        return otherOutwardNetWt;
    }

    public void setOtherOutwardNetWt(BigDecimal otherOutwardNetWt) {
        this.otherOutwardNetWt = otherOutwardNetWt;
    }

    public BigDecimal getOtherOutwardPcs() {
        return otherOutwardPcs;
    }

    public void setOtherOutwardPcs(BigDecimal otherOutwardPcs) {
        this.otherOutwardPcs = otherOutwardPcs;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public int getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    public int getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(int accountCode) {
        this.accountCode = accountCode;
    }

    public Boolean getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(Boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public byte getValueCalculationMethod() {
        return valueCalculationMethod;
    }

    public void setValueCalculationMethod(byte valueCalculationMethod) {
        this.valueCalculationMethod = valueCalculationMethod;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(Integer categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public BigDecimal getOpeningMrpAmount() {
        return openingMrpAmount;
    }

    public void setOpeningMrpAmount(BigDecimal openingMrpAmount) {
        this.openingMrpAmount = openingMrpAmount;
    }

    public BigDecimal getLabelingMrpAmount() {
        return labelingMrpAmount;
    }

    public void setLabelingMrpAmount(BigDecimal labelingMrpAmount) {
        this.labelingMrpAmount = labelingMrpAmount;
    }

    public BigDecimal getSalesMrpAmount() {
        return salesMrpAmount;
    }

    public void setSalesMrpAmount(BigDecimal salesMrpAmount) {
        this.salesMrpAmount = salesMrpAmount;
    }

    public BigDecimal getOtherOutwardMrpAmount() {
        return otherOutwardMrpAmount;
    }

    public void setOtherOutwardMrpAmount(BigDecimal otherOutwardMrpAmount) {
        this.otherOutwardMrpAmount = otherOutwardMrpAmount;
    }

    public BigDecimal getClosingMrpAmount() {
        return closingMrpAmount;
    }

    /**
     * Setting one figure leaves every other field untouched, so the fields can be filled in any
     * order.
     */
    public void setClosingMrpAmount(BigDecimal closingMrpAmount) {
        this.closingMrpAmount = closingMrpAmount;
    }

    public boolean isMatchFlag() {
        return matchFlag;
    }

    public void setMatchFlag(boolean matchFlag) {
        this.matchFlag = matchFlag;
    }
}
