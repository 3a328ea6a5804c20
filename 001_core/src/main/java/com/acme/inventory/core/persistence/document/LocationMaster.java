/*
 * Maps one row of the location_master table to a Hibernate entity keyed by tenant, company and
 * master code. The entity carries a name, parent code, level number, main parent, tag, branch
 * fields and a cancel flag. Access is by property, because the id annotation sits on a getter, so
 * Hibernate reads and writes through each getter and setter pair. Before updating a reattached
 * instance, Hibernate selects the current row and then writes only the changed columns. The two
 * sets hold the movement and batch stock rows that point back at this location.
 */
package com.acme.inventory.core.persistence.document;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

@Entity
@Table(name = "location_master")
@org.hibernate.annotations.SelectBeforeUpdate
@org.hibernate.annotations.DynamicUpdate
public class LocationMaster implements java.io.Serializable, BaseEntityForInventory {

	private LocationMasterId id;
	private String name;
	private int parentCode;
	private int levelNo;
	private int mainParent;
	private String tag;
	private boolean cancelFlag;
	private String subChildString;
	private String shortName;
	private int branchCode;
	private boolean intransitLoc;
	private int branchCode2;
	/**
	 * Both sets start as empty LinkedHashSets, so an unsaved location returns an empty set rather
	 * than null, and iteration keeps insertion order.
	 */
	private Set<InventoryMovement> inventoryMovements = new LinkedHashSet<InventoryMovement>(0);
	private Set<InventoryBatchstock> inventoryBatchstocks = new LinkedHashSet<InventoryBatchstock>(0);

	public LocationMaster() {
	}

	/**
	 * Each override pins one key property to a non-null column, so a row is identified by all
	 * three codes together; two locations under different tenants may share a master code.
	 */
	@EmbeddedId
	@AttributeOverrides({ 
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)), 
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)), 
		@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) 
	})
	public LocationMasterId getId() {
		return this.id;
	}

	public void setId(LocationMasterId id) {
		this.id = id;
	}

	@Column(name = "Name", nullable = false, length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "ParentCode", nullable = false)
	public int getParentCode() {
		return this.parentCode;
	}

	public void setParentCode(int parentCode) {
		this.parentCode = parentCode;
	}

	@Column(name = "LevelNo", nullable = false)
	public int getLevelNo() {
		return this.levelNo;
	}

	public void setLevelNo(int levelNo) {
		this.levelNo = levelNo;
	}

	@Column(name = "MainParent", nullable = false)
	public int getMainParent() {
		return this.mainParent;
	}

	public void setMainParent(int mainParent) {
		this.mainParent = mainParent;
	}

	@Column(name = "Tag", nullable = false)
	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * mappedBy makes the locationMaster property of InventoryMovement own the foreign key, so
	 * adding to or removing from this set alone changes no stored column; the lazy set is read on
	 * first access and needs an open session then.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "locationMaster")
	public Set<InventoryMovement> getInventoryMovements() {
		return this.inventoryMovements;
	}

	public void setInventoryMovements(Set<InventoryMovement> inventoryMovements) {
		this.inventoryMovements = inventoryMovements;
	}

	@OneToMany(fetch = FetchType.LAZY, mappedBy = "locationMaster")
	public Set<InventoryBatchstock> getInventoryBatchstocks() {
		return this.inventoryBatchstocks;
	}

	public void setInventoryBatchstocks(Set<InventoryBatchstock> inventoryBatchstocks) {
		this.inventoryBatchstocks = inventoryBatchstocks;
	}
	
	@Column(name="SubChildString")
	public String getSubChildString() {
		return subChildString;
	}

	public void setSubChildString(String subChildString) {
		this.subChildString = subChildString;
	}

	@Column(name="BranchCode")
	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	

	public boolean isIntransitLoc() {
		return intransitLoc;
	}

	public void setIntransitLoc(boolean intransitLoc) {
		this.intransitLoc = intransitLoc;
	}

	public int getBranchCode2() {
		return branchCode2;
	}

	public void setBranchCode2(int branchCode2) {
		this.branchCode2 = branchCode2;
	}
	
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	
}
