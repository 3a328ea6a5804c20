/*
 * Plain holder for an attribute as it is attached to an item, exposed through getters and setters
 * with no logic. Several coded values are paired with a text field: dataType with dataTypeStr,
 * entryMode with entryModeStr, and useInBatchCreation with useInBatchCreationFlag. Nothing links
 * the two halves of a pair, so whoever fills the object must set both.
 */
package com.acme.inventory.service.model;

public class AttributeAgainstItemViewModel {

	private String name;
		
	private int itemCode;
	
	private int attributeCode;
	
	private boolean cancelFlag;
	
	private int sequenceNo;
	
	/**
	 * dataType and entryMode are int here but byte in AttributeMasterModel and
	 * AttributeMasterBrowseViewModel. Copying into this class widens without loss, while copying
	 * out of it needs a cast.
	 */
	private int dataType;
	
	private String dataTypeStr;
	
	private int entryMode;
	
	private String entryModeStr;
	
	private byte useInBatchCreation;
	
    private String useInBatchCreationFlag;
    
	private String specialStatusTag;
	
	private String picture;

	public String getName() {
		return name;
	}

	public void setName(String nameF) {
		this.name = nameF;
	}

	public int getItemCode() {
		return itemCode;
	}

	/**
	 * The parameter name differs from the field, but the setter stores it unchanged into itemCode.
	 */
	public void setItemCode(int code) {
		this.itemCode = code;
	}

	
	
	public int getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getDataTypeStr() {
		return dataTypeStr;
	}

	public void setDataTypeStr(String dataTypeStr) {
		this.dataTypeStr = dataTypeStr;
	}

	public int getEntryMode() {
		return entryMode;
	}

	public void setEntryMode(int entryMode) {
		this.entryMode = entryMode;
	}

	public String getEntryModeStr() {
		return entryModeStr;
	}

	public void setEntryModeStr(String entryModeStr) {
		this.entryModeStr = entryModeStr;
	}

	public byte getUseInBatchCreation() {
		return useInBatchCreation;
	}

	public void setUseInBatchCreation(byte useInBatchCreation) {
		this.useInBatchCreation = useInBatchCreation;
	}

	public String getSpecialStatusTag() {
		return specialStatusTag;
	}

	public void setSpecialStatusTag(String specialStatusTag) {
		this.specialStatusTag = specialStatusTag;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getUseInBatchCreationFlag() {
		return useInBatchCreationFlag;
	}

	public void setUseInBatchCreationFlag(String useInBatchCreationFlag) {
		this.useInBatchCreationFlag = useInBatchCreationFlag;
	}
	

}
