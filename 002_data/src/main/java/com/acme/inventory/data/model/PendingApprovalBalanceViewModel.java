/*
 * Represents one pending balance line as plain mutable state. It holds identifiers for the
 * movement, batch, document and line, the item and category with their names, a barcode, purity,
 * and pending gross weight, net weight, pieces and amount, plus state and balanceNegative as ints.
 * It performs no calculation or validation; each accessor reads or overwrites exactly one field.
 */
package com.acme.inventory.data.model;

import java.math.BigDecimal;

public class PendingApprovalBalanceViewModel {

    /**
     * Package-private fields with no initializers: the long and int ones start at 0 and the String
     * and BigDecimal ones start at null, so code in this package may bypass the setters, and
     * callers must null-check purity and the pending figures before arithmetic.
     */
    long inventoryMovOwnCode;
    int itemCode;
    String item;
    int categoryCode;
    String category;
    String barcode;
    BigDecimal purity;
    BigDecimal pendingGrsWt;
    BigDecimal pendingNtWt;
    BigDecimal pendingPcs;
    BigDecimal pendingAmt;
    long batchOwnCode;
    long documentOwnCode;
    int lineItemNo;
    /**
     * Plain int with no range check; any value is stored as given, and nothing here gives meaning
     * to particular numbers.
     */
    int state;
    /**
     * An int rather than a boolean, so values other than 0 and 1 are stored unchanged; with a
     * stored 2, getBalanceNegative() != 0 is true but getBalanceNegative() == 1 is false.
     */
    int  balanceNegative;

    public long getInventoryMovOwnCode() {
        return inventoryMovOwnCode;
    }

    public void setInventoryMovOwnCode(long inventoryMovOwnCode) {
        this.inventoryMovOwnCode = inventoryMovOwnCode;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public BigDecimal getPurity() {
        return purity;
    }

    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    public BigDecimal getPendingGrsWt() {
        return pendingGrsWt;
    }

    public void setPendingGrsWt(BigDecimal pendingGrsWt) {
        this.pendingGrsWt = pendingGrsWt;
    }

    public BigDecimal getPendingNtWt() {
        return pendingNtWt;
    }

    public void setPendingNtWt(BigDecimal pendingNtWt) {
        this.pendingNtWt = pendingNtWt;
    }

    public BigDecimal getPendingPcs() {
        return pendingPcs;
    }

    public void setPendingPcs(BigDecimal pendingPcs) {
        this.pendingPcs = pendingPcs;
    }

    public long getBatchOwnCode() {
        return batchOwnCode;
    }

    public void setBatchOwnCode(long batchOwnCode) {
        this.batchOwnCode = batchOwnCode;
    }

    public long getDocumentOwnCode() {
        return documentOwnCode;
    }

    public void setDocumentOwnCode(long documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }



    public int getLineItemNo() {
        return lineItemNo;
    }

    public void setLineItemNo(int lineItemNo) {
        this.lineItemNo = lineItemNo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getBalanceNegative() {
        return balanceNegative;
    }

    public void setBalanceNegative(int balanceNegative) {
        this.balanceNegative = balanceNegative;
    }

    public BigDecimal getPendingAmt() {
        return pendingAmt;
    }

    /**
     * The parameter pendingAmount is assigned to the field pendingAmt as given: nothing rounds or
     * rescales it, and passing null replaces any amount set earlier.
     */
    public void setPendingAmt(BigDecimal pendingAmount) {
        this.pendingAmt = pendingAmount;
    }
}
