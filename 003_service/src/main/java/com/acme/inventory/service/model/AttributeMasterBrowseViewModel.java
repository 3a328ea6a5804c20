/*
 * Holds one attribute master row for a browse listing: numeric codes beside display strings,
 * fields naming where the attribute's values come from, and a list of purpose entries. Every
 * accessor only reads or writes its own field, and no method derives one field from another. Each
 * numeric code and its Str text are therefore set separately and can disagree if only one is
 * updated. The purpose list is the only field given a starting value.
 */
package com.acme.inventory.service.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AttributeMasterBrowseViewModel {
	private int masterCode;

	private String name;

	/**
	 * The coded fields in this class are byte, so a value taken from an int source needs an
	 * explicit cast. The cast keeps only the low eight bits, so an int 200 becomes -56.
	 */
	private byte dataType;

	private String dataTypeStr;

	private byte entryMode;

	private String entryModeStr;

	private boolean cancelFlag;
	
	private byte origin;

	private String originStr;
	
	private byte dataEntry;

	private String dataEntryStr;
	
	
	/**
	 * length is int and decimalPts is byte, matching AttributeMasterModel, so these values copy
	 * between the two classes without casts.
	 */
	private int length;

	private byte decimalPts;
	
	/**
	 * selectionListValueScope is also a byte in AttributeMasterModel. selectionListRecordCreation
	 * and regenerationRequired, with their text fields, have no counterpart there.
	 */
	private byte selectionListValueScope;
	
	private String selectionListValueScopeStr;
	
	private byte selectionListRecordCreation;
	
	private String selectionListRecordCreationStr;
	
	private byte regenerationRequired;
	
	private String regenerationRequiredStr;
	
	
	
	/**
	 * These six fields are set independently: the int codes componentCode, masterType and
	 * masterFieldNo sit beside their names, and no setter looks up a name from a code.
	 */
	private int componentCode;
	private int masterType;
	private int masterFieldNo;
	private String componentName;
	private String masterName;
	private String masterFieldName;
	
	
	
	private byte rangeAttributeFlag;
	
	/**
	 * The text partner of rangeAttributeFlag is isRangeAttrStr, exposed as getIsRangeAttrStr, so
	 * its name does not follow the Str pattern of the other pairs.
	 */
	private String isRangeAttrStr;
	
	/**
	 * useInBtch has no text partner, unlike the other byte codes in this class.
	 */
	private byte useInBtch;
	
	private String shortName;
	
	public String getIsRangeAttrStr() {
		return isRangeAttrStr;
	}

	public void setIsRangeAttrStr(String isRangeAttrStr) {
		this.isRangeAttrStr = isRangeAttrStr;
	}

	public String getComponentName() {
		return componentName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public String getMasterName() {
		return masterName;
	}

	public void setMasterName(String masterName) {
		this.masterName = masterName;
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

	public String getMasterFieldName() {
		return masterFieldName;
	}

	public void setMasterFieldName(String masterFieldName) {
		this.masterFieldName = masterFieldName;
	}
	
	/**
	 * Starts as an empty ArrayList, so getPurposeList returns a non-null list until setPurposeList
	 * is given null. Each entry is an untyped map from String keys to Object values, and the class
	 * imposes no set of keys.
	 */
	private List<Map<String,Object>> purposeList = new ArrayList<Map<String,Object>>(); 

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getDataType() {
		return dataType;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	public String getDataTypeStr() {
		return dataTypeStr;
	}

	public void setDataTypeStr(String dataTypeStr) {
		this.dataTypeStr = dataTypeStr;
	}

	public byte getEntryMode() {
		return entryMode;
	}

	public void setEntryMode(byte entryMode) {
		this.entryMode = entryMode;
	}

	public String getEntryModeStr() {
		return entryModeStr;
	}

	public void setEntryModeStr(String entryModeStr) {
		this.entryModeStr = entryModeStr;
	}
	
	public byte getOrigin() {
		return origin;
	}

	public void setOrigin(byte origin) {
		this.origin = origin;
	}

	public String getOriginStr() {
		return originStr;
	}

	public void setOriginStr(String originStr) {
		this.originStr = originStr;
	}
	
	public byte getDataEntry() {
		return dataEntry;
	}

	public void setDataEntry(byte dataEntry) {
		this.dataEntry = dataEntry;
	}

	public String getDataEntryStr() {
		return dataEntryStr;
	}

	public void setDataEntryStr(String dataEntryStr) {
		this.dataEntryStr = dataEntryStr;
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

	public String getSelectionListValueScopeStr() {
		return selectionListValueScopeStr;
	}

	public void setSelectionListValueScopeStr(String selectionListValueScopeStr) {
		this.selectionListValueScopeStr = selectionListValueScopeStr;
	}
	
	public byte getSelectionListRecordCreation() {
		return selectionListRecordCreation;
	}

	public void setSelectionListRecordCreation(byte selectionListRecordCreation) {
		this.selectionListRecordCreation = selectionListRecordCreation;
	}

	public String getSelectionListRecordCreationStr() {
		return selectionListRecordCreationStr;
	}

	public void setSelectionListRecordCreationStr(String selectionListRecordCreationStr) {
		this.selectionListRecordCreationStr = selectionListRecordCreationStr;
	}

	
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
	 * this object's state.
	 */
	public List<Map<String, Object>> getPurposeList() {
		return purposeList;
	}

	/**
	 * Keeps the reference passed in, replacing the initial list, so later changes the caller makes
	 * to that list show up here.
	 */
	public void setPurposeList(List<Map<String, Object>> purposeList) {
		this.purposeList = purposeList;
	}

	public int getMasterCode() {
		return masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public String getRegenerationRequiredStr() {
		return regenerationRequiredStr;
	}

	public void setRegenerationRequiredStr(String regenerationRequiredStr) {
		this.regenerationRequiredStr = regenerationRequiredStr;
	}

	public byte getRegenerationRequired() {
		return regenerationRequired;
	}

	public void setRegenerationRequired(byte regenerationRequired) {
		this.regenerationRequired = regenerationRequired;
	}

	public byte getRangeAttributeFlag() {
		return rangeAttributeFlag;
	}

	public void setRangeAttributeFlag(byte rangeAttributeFlag) {
		this.rangeAttributeFlag = rangeAttributeFlag;
	}

	public byte getUseInBtch() {
		return useInBtch;
	}

	public void setUseInBtch(byte useInBtch) {
		this.useInBtch = useInBtch;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	

}
