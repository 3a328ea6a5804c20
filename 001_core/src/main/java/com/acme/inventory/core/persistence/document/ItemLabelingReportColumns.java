/*
 * JPA entity mapped to the module_columns table, one row per column that a module can show, keyed
 * on OwnCode. Because @Id sits on a getter, Hibernate uses property access and reads and writes
 * every column through the getters and setters. @SelectBeforeUpdate makes Hibernate load the
 * current row before updating a detached instance and skip the UPDATE when nothing changed.
 * @DynamicUpdate limits each UPDATE to the changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/** A column that a module's report can show; the rolewise choice is RolewiseItemLabelingReportColumns. */
@Entity
@Table(name = "module_columns")
@SelectBeforeUpdate
@DynamicUpdate
public class ItemLabelingReportColumns implements Serializable, BaseEntityForInventory {

	private int ownCode;
	private int applicationCode;
	private int moduleCode;
	private String columnName;
	private String displayName;
	private String filterName;
	/**
	 * The optional columns use wrapper types so that a database NULL maps to null. Any caller
	 * unboxing columnWidth, dataType, decimalPoint, isDefault or attributeCode to a primitive must
	 * check for null first, or it gets a NullPointerException.
	 */
	private Integer columnWidth;
	private Byte dataType;
	private Integer decimalPoint;
	private Boolean isDefault;
	private Integer attributeCode;

	public ItemLabelingReportColumns() {
	}

	@Id
	@Column(name = "OwnCode", unique = true, nullable = false)
	public int getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return this.applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	@Column(name = "ModuleCode", nullable = false)
	public int getModuleCode() {
		return this.moduleCode;
	}

	public void setModuleCode(int moduleCode) {
		this.moduleCode = moduleCode;
	}

	@Column(name = "ColumnName")
	public String getColumnName() {
		return this.columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Column(name = "DisplayName")
	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Column(name = "FilterName")
	public String getFilterName() {
		return this.filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}

	@Column(name = "ColumnWidth")
	public Integer getColumnWidth() {
		return this.columnWidth;
	}

	public void setColumnWidth(Integer columnWidth) {
		this.columnWidth = columnWidth;
	}

	@Column(name = "DataType")
	public Byte getDataType() {
		return this.dataType;
	}

	public void setDataType(Byte dataType) {
		this.dataType = dataType;
	}

	@Column(name = "DecimalPoint")
	public Integer getDecimalPoint() {
		return this.decimalPoint;
	}

	public void setDecimalPoint(Integer decimalPoint) {
		this.decimalPoint = decimalPoint;
	}

	@Column(name = "IsDefault")
	public Boolean getIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	@Column(name = "AttributeCode")
	public Integer getAttributeCode() {
		return this.attributeCode;
	}

	public void setAttributeCode(Integer attributeCode) {
		this.attributeCode = attributeCode;
	}

}
