/*
 * Carries the ten values of an attribute master that AttributeMasterMapper copies from the
 * persisted AttributeMaster, with plain getters and setters and no logic. The mapper sets every
 * field, so each value in a model it returns comes from the source.
 */
package com.acme.inventory.service.model;

public class AttributeMasterModel {

	/**
	 * Filled from the source id's master code, while attributeName below is filled from the
	 * source's name.
	 */
	private int attributeCode;
	
	private String attributeName;
	
	/**
	 * dataType, entryMode, useInBatchCreation, decimalPts and selectionListValueScope are byte
	 * here. That is the same width as in AttributeMasterBrowseViewModel, but narrower than the int
	 * dataType and entryMode in AttributeAgainstItemViewModel.
	 */
	private byte dataType;
	
	private String picture;
	
	private byte entryMode;
	
	private byte useInBatchCreation;
	
	private String specialStatusTag;
	
	private int length;
	
	private byte decimalPts;
	
	private byte selectionListValueScope;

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

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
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

	public String getSpecialStatusTag() {
		return specialStatusTag;
	}

	public void setSpecialStatusTag(String specialStatusTag) {
		this.specialStatusTag = specialStatusTag;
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

}
