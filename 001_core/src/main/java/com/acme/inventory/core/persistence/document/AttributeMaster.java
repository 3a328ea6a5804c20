/*
 * Maps a row of attribute_master, an attribute definition for a tenant and company keyed by
 * AttributeMasterId. Besides its names, it holds byte-sized settings for data type, entry mode,
 * origin, data entry, decimal places and selection lists, along with flags and codes for a
 * component, a master and a field. Its assignments set is the inverse side of
 * AttributeAssignment.attributeMaster and is loaded lazily. Hibernate selects the row before
 * updating a detached instance and writes only the changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "attribute_master")

@SelectBeforeUpdate
@DynamicUpdate
public class AttributeMaster implements java.io.Serializable, BaseEntityForInventory {
	
	private AttributeMasterId id;
	private String name;
	private byte dataType;
	private byte entryMode;
	private byte useInBatchCreation;
	private String specialStatusTag;
	private boolean cancelFlag;
	private String picture;
	private byte origin;
	private byte dataEntry;
	private int length;
	private byte decimalPts;
	private byte selectionListValueScope;
	private byte selectionListRecordCreation;
	private boolean regenerationRequired ;
	private int  applicationCode;
	private int  componentCode;
	private int masterType;
	private int masterFieldNo;
	private String componentName;
	private String masterName;
	private String masterFieldName;
	private boolean rangeAttributeFlag;
	private String shortName;
	
	
	/**
	 * This pair has no annotation, yet under property access it is still mapped to a column named
	 * by the provider's default naming, as is every unannotated getter/setter pair below; mark one
	 * transient to keep it out of the table.
	 */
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
	/**
	 * Starts as an empty set, so a new, unsaved master can be iterated without a null check; when
	 * the entity is loaded, Hibernate replaces it through the setter with its own lazy collection.
	 */
	private Set<AttributeAssignment> attributeAssignments = new HashSet<AttributeAssignment>(0);

	public AttributeMaster() {
	}

	
	@EmbeddedId	
	@AttributeOverrides({
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false) ),
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false) ),
		@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false) )})
	public AttributeMasterId getId() {
		return this.id;
	}

	public void setId(AttributeMasterId id) {
		this.id = id;
	}

	/**
	 * The length only shapes generated DDL; the setter accepts longer names, and the database
	 * decides what happens to them.
	 */
	@Column(name = "Name", nullable = false, length = 20)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "DataType", nullable = false)
	public byte getDataType() {
		return this.dataType;
	}

	public void setDataType(byte dataType) {
		this.dataType = dataType;
	}

	@Column(name = "EntryMode", nullable = false)
	public byte getEntryMode() {
		return this.entryMode;
	}

	public void setEntryMode(byte entryMode) {
		this.entryMode = entryMode;
	}

	/**
	 * This byte and the ones below hold small coded settings; as primitives, they are written as 0
	 * when never set, never as null.
	 */
	public byte getUseInBatchCreation() {
		return this.useInBatchCreation;
	}

	public void setUseInBatchCreation(byte useInBatchCreation) {
		this.useInBatchCreation = useInBatchCreation;
	}

	@Column(name = "SpecialStatusTag", length = 10)
	public String getSpecialStatusTag() {
		return this.specialStatusTag;
	}

	public void setSpecialStatusTag(String specialStatusTag) {
		this.specialStatusTag = specialStatusTag;
	}

	/**
	 * Declared non-null; the primitive boolean always supplies a value, false for a fresh
	 * instance.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * mappedBy makes AttributeAssignment's attributeMaster the owning side, so adding to or
	 * removing from this set changes nothing in the database; rows change only through
	 * AttributeAssignment and its key columns. Because the set loads lazily, reading it after the
	 * session has closed fails unless it was already loaded.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "attributeMaster")
	public Set<AttributeAssignment> getAttributeAssignments() {
		return this.attributeAssignments;
	}

	public void setAttributeAssignments(Set<AttributeAssignment> attributeAssignments) {
		this.attributeAssignments = attributeAssignments;
	}
	
	

	@Column(name = "Picture")
		
	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public byte getOrigin() {
		return origin;
	}

	public void setOrigin(byte origin) {
		this.origin = origin;
	}

	public byte getDataEntry() {
		return dataEntry;
	}

	public void setDataEntry(byte dataEntry) {
		this.dataEntry = dataEntry;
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

	/**
	 * Although it uses the get prefix for a boolean, the provider still reads it as the
	 * regenerationRequired property.
	 */
	public boolean getRegenerationRequired() {
		return regenerationRequired;
	}

	public void setRegenerationRequired(boolean regenerationRequired) {
		this.regenerationRequired = regenerationRequired;
	}
	public int getApplicationCode() {
		return applicationCode;
	}
	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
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
	public String getMasterFieldName() {
		return masterFieldName;
	}
	public void setMasterFieldName(String masterFieldName) {
		this.masterFieldName = masterFieldName;
	}
	/**
	 * Mapped by default like the other unannotated flags, so it stores false unless set.
	 */
	public boolean isRangeAttributeFlag() {
		return rangeAttributeFlag;
	}
	public void setRangeAttributeFlag(boolean rangeAttributeFlag) {
		this.rangeAttributeFlag = rangeAttributeFlag;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

}
