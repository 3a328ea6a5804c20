/*
 * Maps a category_master row: a named category under an item, keyed by tenant, company and master
 * code, with optional labour and wastage settings, a discount and an MRP rate. The item link is
 * held twice, as the writable itemCode column and as a read-only lazy ItemMaster association over
 * the same columns. Batch stock and movement rows own their link back to a category through their
 * categoryMaster property. Hibernate reads the row before it updates a detached instance and
 * writes only changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * Besides the primary key, this schema constraint makes TenantCode, CompCode, ItemCode and
 * MasterCode unique together.
 */
@Entity
@Table(name = "category_master", uniqueConstraints = { @UniqueConstraint(columnNames = { "TenantCode", "CompCode",
		"ItemCode", "MasterCode" }) })
@SelectBeforeUpdate
@DynamicUpdate
public class CategoryMaster implements Serializable, BaseEntityForInventory {

	private CategoryMasterId id;
	private ItemMaster itemMaster;
	// This is an Integer, so a new instance starts with null. The column is NOT NULL and this is
	// the only writable copy of ItemCode, so it must be set before insert.
	private Integer itemCode;
	private String name;
	private boolean cancelFlag;
	// The Byte, Integer and BigDecimal fields here map nullable columns, so null means no value
	// stored rather than zero.
	private Byte labourCalcMethod;
	private Integer labourTypeCode;
	private BigDecimal labourRate;
	private Byte labourCalcOn;
	private BigDecimal wastageRate;
	private Byte wastageCalcOn;
	private String entryCode;
	private BigDecimal discountPer;
	private BigDecimal mrpRate;

	private int subCategoryCount;

	public int getSubCategoryCount() {
		return subCategoryCount;
	}

	public void setSubCategoryCount(int subCategoryCount) {
		this.subCategoryCount = subCategoryCount;
	}
	// Both sets start empty, so a new instance returns an empty set rather than null.
	// LinkedHashSet keeps the insertion order of elements added in memory.
	private Set<InventoryBatchstock> inventoryBatchstocks = new LinkedHashSet<InventoryBatchstock>(0);
	private Set<InventoryMovement> inventoryMovements = new LinkedHashSet<InventoryMovement>(0);

	// The id annotation sits on the getter, so JPA uses property access for the whole entity and
	// mapping annotations belong on getters, not fields.
	@EmbeddedId

    @AttributeOverrides( {
        @AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ),
        @AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ),
        @AttributeOverride(name="masterCode", column=@Column(name="MasterCode", nullable=false) ) } )
	public CategoryMasterId getId() {
		return this.id;
	}

	public void setId(CategoryMasterId id) {
		this.id = id;
	}

	@Column(name = "ItemCode", nullable = false)
	public Integer getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(Integer itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "Name", nullable = false, length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	@Column(name = "LabourTypeCode")
	public Integer getLabourTypeCode() {
		return labourTypeCode;
	}

	public void setLabourTypeCode(Integer labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	@Column(name = "LabourRate", precision = 10, scale = 2)
	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	@Column(name = "LabourCalcMethod")
	public Byte getLabourCalcMethod() {
		return labourCalcMethod;
	}

	public void setLabourCalcMethod(Byte labourCalcMethod) {
		this.labourCalcMethod = labourCalcMethod;
	}

	@Column(name = "WastageRate", precision = 10, scale = 2)
	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	@Column(name = "labourCalcOn")
	public Byte getLabourCalcOn() {
		return labourCalcOn;
	}

	public void setLabourCalcOn(Byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	@Column(name = "wastageCalcOn")
	public Byte getWastageCalcOn() {
		return wastageCalcOn;
	}

	public void setWastageCalcOn(Byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

	// The join columns reuse TenantCode and CompCode from the id plus ItemCode, so this
	// association is read-only; set itemCode to change the item. ItemMaster is fetched on first
	// access, which needs an open session.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
			@JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", nullable = false, insertable = false, updatable = false),
			@JoinColumn(name = "CompCode", referencedColumnName = "CompCode", nullable = false, insertable = false, updatable = false),
			@JoinColumn(name = "ItemCode", referencedColumnName = "MasterCode", nullable = false, insertable = false, updatable = false) })
	public ItemMaster getItemMaster() {
		return this.itemMaster;
	}

	public void setItemMaster(ItemMaster itemMaster) {
		this.itemMaster = itemMaster;
	}

	// This is the inverse side: categoryMaster on InventoryBatchstock owns the foreign key, so
	// adding to this set alone changes nothing in the database.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "categoryMaster")
	public Set<InventoryBatchstock> getInventoryBatchstocks() {
		return this.inventoryBatchstocks;
	}

	public void setInventoryBatchstocks(Set<InventoryBatchstock> inventoryBatchstocks) {
		this.inventoryBatchstocks = inventoryBatchstocks;
	}

	// Movements use the same inverse mapping, so set categoryMaster on each InventoryMovement to
	// persist the link.
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "categoryMaster")
	public Set<InventoryMovement> getInventoryMovements() {
		return this.inventoryMovements;
	}

	public void setInventoryMovements(Set<InventoryMovement> inventoryMovements) {
		this.inventoryMovements = inventoryMovements;
	}

	@Column(name = "EntryCode")
	public String getEntryCode() {
		return entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}
	// Without @Column this getter is still persistent under property access. It maps to a column
	// named after the property by the naming strategy.
	public BigDecimal getDiscountPer() {
		return discountPer;
	}

	public void setDiscountPer(BigDecimal discountPer) {
		this.discountPer = discountPer;
	}

	@Column(name = "MrpRate")
	public BigDecimal getMrpRate() {
		return mrpRate;
	}

	public void setMrpRate(BigDecimal mrpRate) {
		this.mrpRate = mrpRate;
	}



}
