/*
 * Maps one row of inventory_batchclubbing, which holds the balance quantities of one item at a
 * location and storage code, keyed to an entry club code and position. Each row also carries rates
 * with their packing factors, an item amount, expiry and stock-in dates, an order number and a
 * completion flag. The class has no logic. With @Id on a getter, Hibernate reaches every value
 * through the getters and setters. Every BigDecimal field starts at zero, so a new instance can be
 * saved without setting each amount, and updates reload the row first and then write only the
 * changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * As with the relabeling entity, Hibernate compares a reattached instance with a fresh read of its
 * row before updating. The UPDATE it then sends names only the changed columns, so untouched
 * balances are not rewritten.
 */
@Entity
@Table(name = "inventory_batchclubbing")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryBatchclubbing implements Serializable, BaseEntityForInventory{

	/**
	 * A primitive key is 0 until the identity value is written back after the insert, so 0 marks
	 * an instance that has not yet been inserted.
	 */
	private long ownCode;
	private int tenantCode;
	private int compCode;
	private int itemCode;
	private int categoryCode;
	private int locationCode;
	private int storageCode;
	private long entryClubCode;
	private int entryClubPosition;
	/**
	 * These five balances are set to zero in the constructor rather than here. Either way they
	 * start non-null, which their not-nullable columns require.
	 */
	private BigDecimal balQtyInPacking;
	private BigDecimal balFreeQtyInPacking;
	private BigDecimal balQtyInUnitGross;
	private BigDecimal balQtyInUnitNet;
	private BigDecimal balQtyInUnitFine;
	private int primaryUnitCode;
	private LocalDate expiryDate;
	private long inventoryMovementOwnCode;
	/**
	 * Each of these defaults to zero at declaration, so a non-nullable rate, packing factor or
	 * amount column receives 0 when a caller never sets it.
	 */
	private BigDecimal purchaseRate = BigDecimal.ZERO;
	private BigDecimal purchaseRatePackingFactor = BigDecimal.ZERO;
	private BigDecimal salesRate = BigDecimal.ZERO;
	private BigDecimal salesRatePackingFactor = BigDecimal.ZERO;
	private BigDecimal mrp = BigDecimal.ZERO;
	private BigDecimal mrpPackingFactor = BigDecimal.ZERO;
	private BigDecimal rate = BigDecimal.ZERO;
	private BigDecimal itemAmount = BigDecimal.ZERO;
	private String orderNo;
	private LocalDate stockInDate;
	/**
	 * A byte only holds -128 to 127. A caller narrowing a larger int would wrap; for example,
	 * (byte) 200 becomes -56.
	 */
	private byte valueCalculationMethod;
	private boolean isCompleteFlag;
	private BigDecimal mrpItemClubbedAmount = BigDecimal.ZERO;

	/**
	 * Zeroes the balance quantities on top of the declared zero defaults of the other amounts. A
	 * freshly built row therefore has no null BigDecimal, while the dates, the order number and
	 * the key still start at their Java defaults.
	 */
	public InventoryBatchclubbing() {
		this.balQtyInPacking = BigDecimal.ZERO;
		this.balFreeQtyInPacking = BigDecimal.ZERO;
		this.balQtyInUnitGross = BigDecimal.ZERO;
		this.balQtyInUnitNet = BigDecimal.ZERO;
		this.balQtyInUnitFine = BigDecimal.ZERO;
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "Compcode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "CategoryCode", nullable = false)
	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	@Column(name = "LocationCode", nullable = false)
	public int getLocationCode() {
		return this.locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	@Column(name = "StorageCode", nullable = false)
	public int getStorageCode() {
		return this.storageCode;
	}

	public void setStorageCode(int storageCode) {
		this.storageCode = storageCode;
	}

	@Column(name = "EntryClubCode", nullable = false)
	public long getEntryClubCode() {
		return this.entryClubCode;
	}

	public void setEntryClubCode(long entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	@Column(name = "EntryClubPosition", nullable = false)
	public int getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	@Column(name = "BalQtyInPacking", nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInPacking() {
		return this.balQtyInPacking;
	}

	public void setBalQtyInPacking(BigDecimal balQtyInPacking) {
		this.balQtyInPacking = balQtyInPacking;
	}

	@Column(name = "BalFreeQtyInPacking", nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalFreeQtyInPacking() {
		return this.balFreeQtyInPacking;
	}

	public void setBalFreeQtyInPacking(BigDecimal balFreeQtyInPacking) {
		this.balFreeQtyInPacking = balFreeQtyInPacking;
	}

	@Column(name = "BalQtyInUnitGross", nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInUnitGross() {
		return this.balQtyInUnitGross;
	}

	public void setBalQtyInUnitGross(BigDecimal balQtyInUnitGross) {
		this.balQtyInUnitGross = balQtyInUnitGross;
	}

	@Column(name = "BalQtyInUnitNet", nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInUnitNet() {
		return this.balQtyInUnitNet;
	}

	public void setBalQtyInUnitNet(BigDecimal balQtyInUnitNet) {
		this.balQtyInUnitNet = balQtyInUnitNet;
	}

	@Column(name = "BalQtyInUnitFine", nullable = false, precision = 15, scale = 3)
	public BigDecimal getBalQtyInUnitFine() {
		return this.balQtyInUnitFine;
	}

	public void setBalQtyInUnitFine(BigDecimal balQtyInUnitFine) {
		this.balQtyInUnitFine = balQtyInUnitFine;
	}

	@Column(name = "PrimaryUnitCode", nullable = false)
	public int getPrimaryUnitCode() {
		return this.primaryUnitCode;
	}

	public void setPrimaryUnitCode(int primaryUnitCode) {
		this.primaryUnitCode = primaryUnitCode;
	}

	/**
	 * Not nullable and with no starting value, so this date, like stockInDate, must be set before
	 * the entity is saved.
	 */
	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "ExpiryDate", nullable = false, length = 10)
	public LocalDate getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Column(name = "InventoryMovementOwnCode", nullable = false)
	public long getInventoryMovementOwnCode() {
		return this.inventoryMovementOwnCode;
	}

	public void setInventoryMovementOwnCode(long inventoryMovementOwnCode) {
		this.inventoryMovementOwnCode = inventoryMovementOwnCode;
	}

	@Column(name = "PurchaseRate", nullable = false, precision = 15)
	public BigDecimal getPurchaseRate() {
		return this.purchaseRate;
	}

	public void setPurchaseRate(BigDecimal purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	/**
	 * The three packing factors use scale 6 in the generated column, while the rates and amounts
	 * declare only a precision.
	 */
	@Column(name = "PurchaseRatePackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getPurchaseRatePackingFactor() {
		return this.purchaseRatePackingFactor;
	}

	public void setPurchaseRatePackingFactor(BigDecimal purchaseRatePackingFactor) {
		this.purchaseRatePackingFactor = purchaseRatePackingFactor;
	}

	@Column(name = "SalesRate", nullable = false, precision = 15)
	public BigDecimal getSalesRate() {
		return this.salesRate;
	}

	public void setSalesRate(BigDecimal salesRate) {
		this.salesRate = salesRate;
	}

	@Column(name = "SalesRatePackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getSalesRatePackingFactor() {
		return this.salesRatePackingFactor;
	}

	public void setSalesRatePackingFactor(BigDecimal salesRatePackingFactor) {
		this.salesRatePackingFactor = salesRatePackingFactor;
	}

	@Column(name = "Mrp", nullable = false, precision = 15)
	public BigDecimal getMrp() {
		return this.mrp;
	}

	public void setMrp(BigDecimal mrp) {
		this.mrp = mrp;
	}

	@Column(name = "MrpPackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getMrpPackingFactor() {
		return this.mrpPackingFactor;
	}

	public void setMrpPackingFactor(BigDecimal mrpPackingFactor) {
		this.mrpPackingFactor = mrpPackingFactor;
	}

	@Column(name = "Rate", nullable = false, precision = 15)
	public BigDecimal getRate() {
		return this.rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	@Column(name = "ItemAmount", nullable = false, precision = 15)
	public BigDecimal getItemAmount() {
		return this.itemAmount;
	}

	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}

	/**
	 * The one optional text column, nullable, with a generated length of 20 characters; the setter
	 * does not check it.
	 */
	@Column(name = "OrderNo", length = 20)
	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "StockInDate", nullable = false, length = 10)
	public LocalDate getStockInDate() {
		return this.stockInDate;
	}

	public void setStockInDate(LocalDate stockInDate) {
		this.stockInDate = stockInDate;
	}

	@Column(name = "valueCalculationMethod", nullable = false)
	public byte getValueCalculationMethod() {
		return this.valueCalculationMethod;
	}

	public void setValueCalculationMethod(byte valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	/**
	 * With a getter named isIsCompleteFlag and a setter named setIsCompleteFlag, the JavaBeans
	 * property Hibernate derives is isCompleteFlag, which matches the field. Renaming either
	 * method alone would break the pairing.
	 */
	@Column(name = "IsCompleteFlag", nullable = false)
	public boolean isIsCompleteFlag() {
		return this.isCompleteFlag;
	}

	public void setIsCompleteFlag(boolean isCompleteFlag) {
		this.isCompleteFlag = isCompleteFlag;
	}

	/**
	 * The only amount column here that allows null. It still starts at zero, so null appears only
	 * if a caller sets it explicitly.
	 */
	@Column(name = "MrpItemClubbedAmount", precision = 14)
	public BigDecimal getMrpItemClubbedAmount() {
		return this.mrpItemClubbedAmount;
	}

	public void setMrpItemClubbedAmount(BigDecimal mrpItemClubbedAmount) {
		this.mrpItemClubbedAmount = mrpItemClubbedAmount;
	}



}
