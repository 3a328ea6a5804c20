/*
 * Carries one detail row of an inventory voucher as plain fields with getters and setters. It
 * holds item and category codes and names, quantities, weights, rate, labour, amounts, discounts
 * and charges, plus links by code to the document and the voucher. Only the voucher master code
 * getter does any work, turning a null Integer into 0. Every other accessor reads or writes its
 * field directly, so callers may fill the row in any order and read back exactly what they stored.
 * Wrapper and BigDecimal fields start as null, and primitive ones start as 0 or false.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

public class InventoryVoucherDetailsViewModel {
    /**
     * Long, so it stays null until set, unlike personCode and voucherTypeCode, which are
     * primitives and read 0 before any setter runs.
     */
    private Long ownCode;
    /**
     * Boxed so that a null can be stored through the Integer setter, while the getter reports that
     * null as 0.
     */
    private Integer voucherMasterCode;
    private Integer itemCode;
    private Integer categoryCode;
    private int labelNo;
    private String itemName;
    private String categoryName;
    private String location;
    /**
     * None of the BigDecimal quantities and amounts has a default or a scale rule here. Each stays
     * null until set and keeps whatever scale the caller passed.
     */
    private BigDecimal pcs;
    private BigDecimal grossWeight;
    private BigDecimal netWeight;
    private BigDecimal rate;
    private BigDecimal labour;
    private BigDecimal amount;
    private BigDecimal studdedItemamount;
    private Long documentOwnCode;
    private int voucherTypeCode;
    private Long voucherOwnCode;
    private boolean cancelFlag;

    /**
     * The numeric code and its text form are two independent fields. Setting one never updates the
     * other, so a caller that changes the code must also set the string if both are read.
     */
    private byte transactionType;
    private String transactionTypeStr;

    private String barCode;
    private BigDecimal purity;
    private BigDecimal qtyInUnitFine;

    private long personCode;

    /**
     * Discount, additional discount and additional charges are stored apart from amount. Nothing
     * here adds or subtracts them, so any net total has to be worked out by the caller.
     */
    private BigDecimal discount;
    private BigDecimal additionalDiscount;
    private BigDecimal additionalCharges;

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public BigDecimal getPurity() {
        return purity;
    }

    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    public BigDecimal getQtyInUnitFine() {
        return qtyInUnitFine;
    }

    public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
        this.qtyInUnitFine = qtyInUnitFine;
    }

    public Long getOwnCode() {
        return ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
    }

    /**
     * Returns 0 while the Integer field is null, so a 0 here may mean either "never set" or a real
     * zero, as with the other int fields.
     */
    public int getVoucherMasterCode() {
        return voucherMasterCode == null ? 0 : voucherMasterCode;
    }

    /**
     * Overloaded with the Integer setter further down. An int argument resolves here and can never
     * store null, while an Integer argument picks the other overload. An Integer variable holding
     * null therefore goes there and stores null, after which the getter returns 0.
     */
    public void setVoucherMasterCode(int voucherMasterCode) {
        this.voucherMasterCode = voucherMasterCode;
    }

    public Integer getItemCode() {
        return itemCode;
    }

    public void setItemCode(Integer itemCode) {
        this.itemCode = itemCode;
    }

    public Integer getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(Integer categoryCode) {
        this.categoryCode = categoryCode;
    }

    public BigDecimal getPcs() {
        return pcs;
    }

    /**
     * Stores the argument in pcs even though the parameter name differs from the field. The same
     * holds for the weight, studded amount, labour, amount and category name setters: each writes
     * only the field that its matching getter reads.
     */
    public void setPcs(BigDecimal qtyInPacking) {
        this.pcs = qtyInPacking;
    }

    public BigDecimal getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(BigDecimal qtyInUnitGross) {
        this.grossWeight = qtyInUnitGross;
    }

    public BigDecimal getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(BigDecimal qtyInUnitNet) {
        this.netWeight = qtyInUnitNet;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public int getLabelNo() {
        return labelNo;
    }

    public void setLabelNo(int labelNo) {
        this.labelNo = labelNo;
    }

    public BigDecimal getStuddedItemamount() {
        return studdedItemamount;
    }

    public void setStuddedItemamount(BigDecimal clubbedItemAmount) {
        this.studdedItemamount = clubbedItemAmount;
    }

    public BigDecimal getLabour() {
        return labour;
    }

    public void setLabour(BigDecimal clubbedServiceChargesAmount) {
        this.labour = clubbedServiceChargesAmount;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal itemAmount) {
        this.amount = itemAmount;
    }

    public Long getDocumentOwnCode() {
        return documentOwnCode;
    }

    public void setDocumentOwnCode(Long documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }

    public int getVoucherTypeCode() {
        return voucherTypeCode;
    }

    public void setVoucherTypeCode(int voucherTypeCode) {
        this.voucherTypeCode = voucherTypeCode;
    }

    public Long getVoucherOwnCode() {
        return voucherOwnCode;
    }

    public void setVoucherOwnCode(Long voucherOwnCode) {
        this.voucherOwnCode = voucherOwnCode;
    }

    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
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

    public void setCategoryName(String categoryMaster) {
        this.categoryName = categoryMaster;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Takes the boxed value, so null is accepted and stored. Java picks the exact Integer match
     * for an Integer expression, so such calls land here rather than on the int overload.
     */
    public void setVoucherMasterCode(Integer voucherMasterCode) {
        this.voucherMasterCode = voucherMasterCode;
    }

    public byte getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(byte transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionTypeStr() {
        return transactionTypeStr;
    }

    public void setTransactionTypeStr(String transactionTypeStr) {
        this.transactionTypeStr = transactionTypeStr;
    }

    /**
     * Primitive long, so 0 stands both for "never set" and for a real code of 0.
     */
    public long getPersonCode() {
        return personCode;
    }

    public void setPersonCode(long personCode) {
        this.personCode = personCode;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getAdditionalDiscount() {
        return additionalDiscount;
    }

    public void setAdditionalDiscount(BigDecimal additionalDiscount) {
        this.additionalDiscount = additionalDiscount;
    }

    public BigDecimal getAdditionalCharges() {
        return additionalCharges;
    }

    public void setAdditionalCharges(BigDecimal additionalCharges) {
        this.additionalCharges = additionalCharges;
    }
}
