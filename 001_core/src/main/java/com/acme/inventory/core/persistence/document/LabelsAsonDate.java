/*
 * Maps one row of balance figures for an item, category and location: a balance in packing plus
 * gross, net and fine unit balances. Each row is tied to an inventory movement and a report ID.
 * The database assigns mainOwnCode on insert, while ownCode is an ordinary column the caller
 * fills. Every column is declared not null, and the primitive fields default to 0 or false. Among
 * the non-key fields, only the four BigDecimal balances can therefore reach the database as null.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "labels_ason_date")
@SelectBeforeUpdate
@DynamicUpdate
public class LabelsAsonDate implements Serializable, BaseEntityForInventory {

	/**
	 * Null until the IDENTITY insert fills it. Because it is a wrapper, a null value is what marks
	 * an instance as not yet saved.
	 */
	private Long mainOwnCode;
	private int tenantCode;
	private int compCode;
	private  long reportId;
	/**
	 * Not the key: this is a plain non-null column, separate from mainOwnCode, which the caller
	 * must set.
	 */
	private long ownCode;
	private  int itemCode;
	private  BigDecimal balQtyInPacking;
	private  BigDecimal balQtyInUnitGross;
	private  BigDecimal balQtyInUnitNet;
	private  BigDecimal balQtyInUnitFine;
	private  boolean isCompleteFlag;
	private  int categoryCode;
	private  int entryClubPosition;
	private  long inventoryMovementOwnCode;
	private  int locationCode;
	
	
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "MainOwnCode", unique = true, nullable = false)
	public Long getMainOwnCode() {
		return mainOwnCode;
	}
	public void setMainOwnCode(Long mainOwnCode) {
		this.mainOwnCode = mainOwnCode;
	}
	
	@Column(name = "TenantCode",nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	
	@Column(name = "CompCode",nullable = false)
	public int getCompCode() {
		return compCode;
	}
	
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	
	@Column(name = "ReportId",nullable = false)
	public long getReportId() {
		return reportId;
	}
	public void setReportId(long reportId) {
		this.reportId = reportId;
	}
	
	@Column(name = "OwnCode",nullable = false)
	public long getOwnCode() {
		return ownCode;
	}
	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}
	
	@Column(name = "ItemCode",nullable = false)
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
	
	/**
	 * Unlike the three unit balances, this column gives no precision or scale, so a generated
	 * column falls back to the provider's default size.
	 */
	@Column(name = "BalQtyInPacking",nullable = false)
	public BigDecimal getBalQtyInPacking() {
		return balQtyInPacking;
	}
	public void setBalQtyInPacking(BigDecimal balQtyInPacking) {
		this.balQtyInPacking = balQtyInPacking;
	}
	
	/**
	 * Precision 15 with scale 3 allows 12 digits before the point and 3 after, so the largest
	 * value is 999999999999.999. Both numbers only shape a generated schema.
	 */
	@Column(name = "BalQtyInUnitGross",nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInUnitGross() {
		return balQtyInUnitGross;
	}
	public void setBalQtyInUnitGross(BigDecimal balQtyInUnitGross) {
		this.balQtyInUnitGross = balQtyInUnitGross;
	}
	
	@Column(name = "BalQtyInUnitNet",nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInUnitNet() {
		return balQtyInUnitNet;
	}
	public void setBalQtyInUnitNet(BigDecimal balQtyInUnitNet) {
		this.balQtyInUnitNet = balQtyInUnitNet;
	}
	
	@Column(name = "BalQtyInUnitFine",nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInUnitFine() {
		return balQtyInUnitFine;
	}
	public void setBalQtyInUnitFine(BigDecimal balQtyInUnitFine) {
		this.balQtyInUnitFine = balQtyInUnitFine;
	}
	
	/**
	 * The getter name isIsCompleteFlag yields the bean property isCompleteFlag, which matches
	 * setIsCompleteFlag. Renaming either half breaks the pair that property access depends on.
	 */
	@Column(name = "IsCompleteFlag",nullable = false)
	public boolean isIsCompleteFlag() {
		return isCompleteFlag;
	}
	public void setIsCompleteFlag(boolean isCompleteFlag) {
		this.isCompleteFlag = isCompleteFlag;
	}
	
	@Column(name = "CategoryCode",nullable = false)
	public int getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}
	
	@Column(name = "EntryClubPosition",nullable = false)
	public int getEntryClubPosition() {
		return entryClubPosition;
	}
	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}
	
	@Column(name = "InventoryMovementOwnCode",nullable = false)
	public long getInventoryMovementOwnCode() {
		return inventoryMovementOwnCode;
	}
	public void setInventoryMovementOwnCode(long inventoryMovementOwnCode) {
		this.inventoryMovementOwnCode = inventoryMovementOwnCode;
	}
	
	@Column(name = "LocationCode",nullable  =false)
	public int getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

}
