/*
 * Describes one attribute attached to an item. It holds the attribute's code and name, data type,
 * entry and selection-list settings, display picture, length and decimal points, an ordering
 * number, and links by code to a component and a master field. ItemMasterModel holds a list of
 * these rows, and each row repeats the owning item's int code. All accessors read or write their
 * fields directly with no validation, so fields start at 0, false or null and keep any value set.
 */
package com.acme.inventory.service.model;

public class ItemWiseAttributeDetails {

    /**
     * Same int type as ItemMasterModel.itemCode. Nothing here checks that a row's code matches the
     * item whose list holds the row.
     */
    private int itemCode;
    private int attributeCode;
    private String attributeName;
    /**
     * The byte fields from here to origin hold small codes. The class accepts any byte value and
     * assigns none of them a meaning.
     */
    private byte dataType;
    private byte entryMode;
    private byte useInBatchCreation;
    /**
     * Stored only: this class does not sort by it and does not reject duplicate numbers. Any
     * ordering of an item's attributes by sequence has to be done by the caller.
     */
    private int sequenceNo;
    private String picture;
    /**
     * length and decimalPts are independent, and nothing checks that the decimal points fit within
     * the length.
     */
    private int length;
    private byte decimalPts;
    private byte selectionListValueScope;
    private byte selectionListRecordCreation;
    private boolean regenerationRequired;
    /**
     * componentCode, masterType and masterFieldNo are plain ints that read 0 until set, so 0
     * cannot be told apart from an unset link.
     */
    private int componentCode;
    private int masterType;
    private int masterFieldNo;
    private byte dataEntry;
    private byte origin;

    public boolean isRegenerationRequired() {
        return regenerationRequired;
    }

    public void setRegenerationRequired(boolean regenerationRequired) {
        this.regenerationRequired = regenerationRequired;
    }

    public int getComponentCode() {
        return componentCode;
    }

    public void setComponentCode(int componentCode) {
        this.componentCode = componentCode;
    }

    public int getMasterType() {
        return masterType;
    }

    public void setMasterType(int masterType) {
        this.masterType = masterType;
    }

    public int getMasterFieldNo() {
        return masterFieldNo;
    }

    public void setMasterFieldNo(int masterFieldNo) {
        this.masterFieldNo = masterFieldNo;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public int getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(int attributeCode) {
        this.attributeCode = attributeCode;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public byte getDataType() {
        return dataType;
    }

    public void setDataType(byte dataType) {
        this.dataType = dataType;
    }

    public byte getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(byte entryMode) {
        this.entryMode = entryMode;
    }

    public byte getUseInBatchCreation() {
        return useInBatchCreation;
    }

    public void setUseInBatchCreation(byte useInBatchCreation) {
        this.useInBatchCreation = useInBatchCreation;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte getDecimalPts() {
        return decimalPts;
    }

    public void setDecimalPts(byte decimalPts) {
        this.decimalPts = decimalPts;
    }

    public byte getSelectionListValueScope() {
        return selectionListValueScope;
    }

    public void setSelectionListValueScope(byte selectionListValueScope) {
        this.selectionListValueScope = selectionListValueScope;
    }

    public byte getSelectionListRecordCreation() {
        return selectionListRecordCreation;
    }

    public void setSelectionListRecordCreation(byte selectionListRecordCreation) {
        this.selectionListRecordCreation = selectionListRecordCreation;
    }

    public byte getDataEntry() {
        return dataEntry;
    }

    public void setDataEntry(byte dataEntry) {
        this.dataEntry = dataEntry;
    }

    public byte getOrigin() {
        return origin;
    }

    public void setOrigin(byte origin) {
        this.origin = origin;
    }
}
