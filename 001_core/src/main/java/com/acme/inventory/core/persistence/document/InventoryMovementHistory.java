/*
 * Maps one row of inventory_movement_history: voucher identifiers, item, location and storage
 * codes, several quantities, prices each paired with a packing code and factor, batch details, and
 * amount, discount and charge values. The row points to its InventoryMovement through column
 * InventoryMovementOwnCode. That column is written only through the plain Long property, while the
 * lazy many-to-one reads it and never writes it. The row is also the inverse side of a lazy
 * one-to-many from InventoryMovementSubHistory. Every value arrives through a setter, because the
 * mapping annotations sit on getters and there is only a no-argument constructor.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * With these two annotations, updating a detached instance first re-reads the row and sends no
 * UPDATE when nothing changed. Otherwise the SET clause lists only the changed columns, which
 * keeps statements short for a table this wide.
 */
@Entity
@Table(name = "inventory_movement_history")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryMovementHistory  implements Serializable {

	/**
	 * This stays null until the row is inserted. With IDENTITY generation the database assigns the
	 * value, so Hibernate runs the INSERT as soon as the entity is persisted rather than waiting
	 * for flush.
	 */
	private Long ownCode;
	/**
	 * This association is never written. The stored link comes only from inventoryMovementOwnCode,
	 * so setting this field alone leaves the row's column unchanged.
	 */
	private InventoryMovement inventoryMovement;
	/**
	 * Each primitive int mapped to a non-null column defaults to 0 when never set. An unset code
	 * is therefore saved as 0 rather than rejected.
	 */
	private int revisionCode;
	private int tenantCode;
	private int compCode;
	private int applicationCode;
	private int installationCode;
	private int voucherMasterCode;
	private int voucherTypeCode;
	private int voucherOwnCode;
	private String finYearSeries;
	private String voucherSeries;
	private int voucherNo;
	private LocalDate documentDate;
	private int itemCode;
	private int categoryCode;
	private String transactionType;
	private int locationCode;
	private int storageCode;
	private int entryClubCode;
	private int entryClubPosition;
	/**
	 * The BigDecimal fields start as null, yet most of their columns are declared non-null. Each
	 * of those must be given a value before the entity is saved.
	 */
	private BigDecimal qtyInPacking;
	private BigDecimal freeQtyInPacking;
	private BigDecimal qtyInUnitGross;
	private BigDecimal qtyInUnitNet;
	private BigDecimal qtyInUnitFine;
	/**
	 * packingTypeCode is stored next to packingTypeFactor in the same way each price below sits
	 * beside its own packing code and factor.
	 */
	private int packingTypeCode;
	private BigDecimal packingTypeFactor;
	private int unitCode;
	private BigDecimal rate;
	private int packingCodeForRate;
	private BigDecimal ratePackingFactor;
	private BigDecimal mrp;
	private int packingCodeForMrp;
	private BigDecimal mrpPackingFactor;
	private BigDecimal salesRate;
	private int packingCodeForSalesRate;
	private BigDecimal salesRatePackingFactor;
	private BigDecimal purchaseRate;
	private int packingCodeForPurchaseRate;
	private BigDecimal purchaseRatePackingFactor;
	private LocalDate expiryDate;
	private LocalDate mfgDate;
	/**
	 * As a byte, this holds only -128 through 127, and lineItemBlockNo has the same range.
	 */
	private byte batchCreationMode;
	private String batchNo;
	private BigDecimal purity;
	private int purityCode;
	private int labelNo;
	private String barCode;
	private BigDecimal clubbedItemAmount;
	private BigDecimal clubbedItemQtyInUnit;
	private BigDecimal clubbedItemQtyInPacking;
	private BigDecimal clubbedServiceChargesAmount;
	private BigDecimal itemAmount;
	private int schemeCode;
	private BigDecimal schemeDiscount;
	private BigDecimal additionalDiscount;
	private BigDecimal additionalCharges;
	private int batchCode;
	private int referenceEmployeeCode;
	private int documentOwnCode;
	private byte lineItemBlockNo;
	private int lineItemNo;
	/**
	 * Starts as an empty, non-null set, so callers can add to it straight away, and LinkedHashSet
	 * iterates in insertion order. When Hibernate loads the entity, it replaces this instance
	 * through the setter with its own lazy collection.
	 */
	private Set<InventoryMovementSubHistory> inventoryMovementSubHistories = new LinkedHashSet<InventoryMovementSubHistory>(0);
	/**
	 * Holds the foreign key value itself and is the writable mapping of column
	 * InventoryMovementOwnCode. Being a Long on a column not declared non-null, it may stay null.
	 */
	private Long inventoryMovementOwnCode;

	/**
	 * JPA calls this to create instances when loading rows. Because no other constructor exists,
	 * every field starts at its Java default until a setter runs.
	 */
	public InventoryMovementHistory() {
	}

	@Id	
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Long getOwnCode() {
		return this.ownCode;
	}
	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}

	/**
	 * With LAZY fetch this may return an uninitialized proxy, and touching its state after the
	 * session has closed throws LazyInitializationException. Because the join column is neither
	 * insertable nor updatable, the link is changed only through inventoryMovementOwnCode.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "InventoryMovementOwnCode", insertable = false, updatable = false)
	public InventoryMovement getInventoryMovement() {
		return this.inventoryMovement;
	}

	/**
	 * This changes only the in-memory reference. To point the row at another movement, set
	 * inventoryMovementOwnCode too, and keep the two matching so the loaded association agrees
	 * with the stored key.
	 */
	public void setInventoryMovement(InventoryMovement inventoryMovement) {
		this.inventoryMovement = inventoryMovement;
	}

	@Column(name = "RevisionCode", nullable = false)
	public int getRevisionCode() {
		return this.revisionCode;
	}

	public void setRevisionCode(int revisionCode) {
		this.revisionCode = revisionCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return this.applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	@Column(name = "InstallationCode", nullable = false)
	public int getInstallationCode() {
		return this.installationCode;
	}

	public void setInstallationCode(int installationCode) {
		this.installationCode = installationCode;
	}

	@Column(name = "VoucherMasterCode", nullable = false)
	public int getVoucherMasterCode() {
		return this.voucherMasterCode;
	}

	public void setVoucherMasterCode(int voucherMasterCode) {
		this.voucherMasterCode = voucherMasterCode;
	}

	@Column(name = "VoucherTypeCode", nullable = false)
	public int getVoucherTypeCode() {
		return this.voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	@Column(name = "VoucherOwnCode", nullable = false)
	public int getVoucherOwnCode() {
		return this.voucherOwnCode;
	}

	public void setVoucherOwnCode(int voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	/**
	 * The declared length of 1 only shapes generated schema. This mapping does not cut longer
	 * strings short, so whether they are accepted depends on the actual column.
	 */
	@Column(name = "FinYearSeries", length = 1)
	public String getFinYearSeries() {
		return this.finYearSeries;
	}

	public void setFinYearSeries(String finYearSeries) {
		this.finYearSeries = finYearSeries;
	}

	/**
	 * Nullable, with a declared length of 10, so a null is written as NULL, unlike the primitive
	 * codes around it, which can never be null.
	 */
	@Column(name = "VoucherSeries", length = 10)
	public String getVoucherSeries() {
		return this.voucherSeries;
	}

	public void setVoucherSeries(String voucherSeries) {
		this.voucherSeries = voucherSeries;
	}

	@Column(name = "VoucherNo", nullable = false)
	public int getVoucherNo() {
		return this.voucherNo;
	}

	public void setVoucherNo(int voucherNo) {
		this.voucherNo = voucherNo;
	}

	
	/**
	 * LocalDateType stores the date without a time or zone. The column is nullable, so a null
	 * documentDate is saved as NULL.
	 */
	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name = "DocumentDate", length = 10)
	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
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

	/**
	 * A single-character, nullable String; nothing in this class restricts which characters are
	 * stored.
	 */
	@Column(name = "TransactionType", length = 1)
	public String getTransactionType() {
		return this.transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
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
	public int getEntryClubCode() {
		return this.entryClubCode;
	}

	public void setEntryClubCode(int entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	@Column(name = "EntryClubPosition", nullable = false)
	public int getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	/**
	 * Precision 15 with scale 3 leaves 12 integer digits and 3 decimals, so the largest value is
	 * 999999999999.999. The other quantity and price columns declared with scale 3 share this
	 * range.
	 */
	@Column(name = "QtyInPacking", nullable = false, precision = 15, scale = 3)
	public BigDecimal getQtyInPacking() {
		return this.qtyInPacking;
	}

	public void setQtyInPacking(BigDecimal qtyInPacking) {
		this.qtyInPacking = qtyInPacking;
	}

	@Column(name = "FreeQtyInPacking", nullable = false, precision = 15, scale = 3)
	public BigDecimal getFreeQtyInPacking() {
		return this.freeQtyInPacking;
	}

	public void setFreeQtyInPacking(BigDecimal freeQtyInPacking) {
		this.freeQtyInPacking = freeQtyInPacking;
	}

	/**
	 * Gross, net and fine unit quantities are three independent columns. This class neither
	 * derives one from another nor checks how they compare.
	 */
	@Column(name = "QtyInUnitGross", nullable = false, precision = 15, scale = 3)
	public BigDecimal getQtyInUnitGross() {
		return this.qtyInUnitGross;
	}

	public void setQtyInUnitGross(BigDecimal qtyInUnitGross) {
		this.qtyInUnitGross = qtyInUnitGross;
	}

	@Column(name = "QtyInUnitNet", nullable = false, precision = 15, scale = 3)
	public BigDecimal getQtyInUnitNet() {
		return this.qtyInUnitNet;
	}

	public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
		this.qtyInUnitNet = qtyInUnitNet;
	}

	@Column(name = "QtyInUnitFine", nullable = false, precision = 15, scale = 3)
	public BigDecimal getQtyInUnitFine() {
		return this.qtyInUnitFine;
	}

	public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
		this.qtyInUnitFine = qtyInUnitFine;
	}

	@Column(name = "PackingTypeCode", nullable = false)
	public int getPackingTypeCode() {
		return this.packingTypeCode;
	}

	public void setPackingTypeCode(int packingTypeCode) {
		this.packingTypeCode = packingTypeCode;
	}

	/**
	 * Factor columns use scale 6, which leaves 9 integer digits. A factor such as 0.083333 fits
	 * exactly, but a seventh decimal place does not fit the declared scale.
	 */
	@Column(name = "PackingTypeFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getPackingTypeFactor() {
		return this.packingTypeFactor;
	}

	public void setPackingTypeFactor(BigDecimal packingTypeFactor) {
		this.packingTypeFactor = packingTypeFactor;
	}

	@Column(name = "UnitCode", nullable = false)
	public int getUnitCode() {
		return this.unitCode;
	}

	public void setUnitCode(int unitCode) {
		this.unitCode = unitCode;
	}

	/**
	 * Each price is stored beside its own packing code and factor: rate with packingCodeForRate
	 * and ratePackingFactor, and likewise mrp, salesRate and purchaseRate. These are separate
	 * fields only. Nothing here recomputes one member of a trio from another, so a change to one
	 * has to be matched by the caller.
	 */
	@Column(name = "Rate", nullable = false, precision = 15, scale = 3)
	public BigDecimal getRate() {
		return this.rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	@Column(name = "PackingCodeForRate", nullable = false)
	public int getPackingCodeForRate() {
		return this.packingCodeForRate;
	}

	public void setPackingCodeForRate(int packingCodeForRate) {
		this.packingCodeForRate = packingCodeForRate;
	}

	@Column(name = "RatePackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getRatePackingFactor() {
		return this.ratePackingFactor;
	}

	public void setRatePackingFactor(BigDecimal ratePackingFactor) {
		this.ratePackingFactor = ratePackingFactor;
	}

	@Column(name = "Mrp", nullable = false, precision = 15, scale = 3)
	public BigDecimal getMrp() {
		return this.mrp;
	}

	public void setMrp(BigDecimal mrp) {
		this.mrp = mrp;
	}

	@Column(name = "PackingCodeForMrp", nullable = false)
	public int getPackingCodeForMrp() {
		return this.packingCodeForMrp;
	}

	public void setPackingCodeForMrp(int packingCodeForMrp) {
		this.packingCodeForMrp = packingCodeForMrp;
	}

	@Column(name = "MrpPackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getMrpPackingFactor() {
		return this.mrpPackingFactor;
	}

	public void setMrpPackingFactor(BigDecimal mrpPackingFactor) {
		this.mrpPackingFactor = mrpPackingFactor;
	}

	@Column(name = "SalesRate", nullable = false, precision = 15, scale = 3)
	public BigDecimal getSalesRate() {
		return this.salesRate;
	}

	public void setSalesRate(BigDecimal salesRate) {
		this.salesRate = salesRate;
	}

	@Column(name = "PackingCodeForSalesRate", nullable = false)
	public int getPackingCodeForSalesRate() {
		return this.packingCodeForSalesRate;
	}

	public void setPackingCodeForSalesRate(int packingCodeForSalesRate) {
		this.packingCodeForSalesRate = packingCodeForSalesRate;
	}

	@Column(name = "SalesRatePackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getSalesRatePackingFactor() {
		return this.salesRatePackingFactor;
	}

	public void setSalesRatePackingFactor(BigDecimal salesRatePackingFactor) {
		this.salesRatePackingFactor = salesRatePackingFactor;
	}

	@Column(name = "PurchaseRate", nullable = false, precision = 15)
	public BigDecimal getPurchaseRate() {
		return this.purchaseRate;
	}

	public void setPurchaseRate(BigDecimal purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	@Column(name = "PackingCodeForPurchaseRate", nullable = false)
	public int getPackingCodeForPurchaseRate() {
		return this.packingCodeForPurchaseRate;
	}

	public void setPackingCodeForPurchaseRate(int packingCodeForPurchaseRate) {
		this.packingCodeForPurchaseRate = packingCodeForPurchaseRate;
	}

	@Column(name = "PurchaseRatePackingFactor", nullable = false, precision = 15, scale = 6)
	public BigDecimal getPurchaseRatePackingFactor() {
		return this.purchaseRatePackingFactor;
	}

	public void setPurchaseRatePackingFactor(BigDecimal purchaseRatePackingFactor) {
		this.purchaseRatePackingFactor = purchaseRatePackingFactor;
	}

	/**
	 * Both expiryDate and mfgDate are nullable LocalDate columns, and this class does not check
	 * that one falls before the other.
	 */
	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name = "ExpiryDate", length = 10)
	public LocalDate getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	@Type(type="org.hibernate.type.LocalDateType")
	@Column(name = "MfgDate", length = 10)
	public LocalDate getMfgDate() {
		return this.mfgDate;
	}

	public void setMfgDate(LocalDate mfgDate) {
		this.mfgDate = mfgDate;
	}

	@Column(name = "BatchCreationMode", nullable = false)
	public byte getBatchCreationMode() {
		return this.batchCreationMode;
	}

	public void setBatchCreationMode(byte batchCreationMode) {
		this.batchCreationMode = batchCreationMode;
	}

	/**
	 * batchNo is a nullable string with a declared length of 50. batchCode further down is a
	 * separate non-null int, and nothing here links the two.
	 */
	@Column(name = "BatchNo", length = 50)
	public String getBatchNo() {
		return this.batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	@Column(name = "Purity", nullable = false, precision = 8)
	public BigDecimal getPurity() {
		return this.purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	@Column(name = "PurityCode", nullable = false)
	public int getPurityCode() {
		return this.purityCode;
	}

	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}

	@Column(name = "LabelNo", nullable = false)
	public int getLabelNo() {
		return this.labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	/**
	 * A nullable string with a declared length of 20; this class does not validate its content.
	 */
	@Column(name = "BarCode", length = 20)
	public String getBarCode() {
		return this.barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * The four clubbed fields are independent columns. Nothing in this class derives the unit
	 * quantity from the packing quantity or the amount from either.
	 */
	@Column(name = "ClubbedItemAmount", nullable = false, precision = 15)
	public BigDecimal getClubbedItemAmount() {
		return this.clubbedItemAmount;
	}

	public void setClubbedItemAmount(BigDecimal clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}

	@Column(name = "ClubbedItemQtyInUnit", nullable = false, precision = 15, scale = 3)
	public BigDecimal getClubbedItemQtyInUnit() {
		return this.clubbedItemQtyInUnit;
	}

	public void setClubbedItemQtyInUnit(BigDecimal clubbedItemQtyInUnit) {
		this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
	}

	@Column(name = "ClubbedItemQtyInPacking", nullable = false, precision = 15, scale = 3)
	public BigDecimal getClubbedItemQtyInPacking() {
		return this.clubbedItemQtyInPacking;
	}

	public void setClubbedItemQtyInPacking(BigDecimal clubbedItemQtyInPacking) {
		this.clubbedItemQtyInPacking = clubbedItemQtyInPacking;
	}

	@Column(name = "ClubbedServiceChargesAmount", nullable = false, precision = 15)
	public BigDecimal getClubbedServiceChargesAmount() {
		return this.clubbedServiceChargesAmount;
	}

	public void setClubbedServiceChargesAmount(BigDecimal clubbedServiceChargesAmount) {
		this.clubbedServiceChargesAmount = clubbedServiceChargesAmount;
	}

	/**
	 * Stored exactly as given. The entity does not compute it from quantity and rate, nor does it
	 * apply the scheme discount, additional discount or additional charges that follow.
	 */
	@Column(name = "ItemAmount", nullable = false, precision = 15)
	public BigDecimal getItemAmount() {
		return this.itemAmount;
	}

	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}

	@Column(name = "SchemeCode", nullable = false)
	public int getSchemeCode() {
		return this.schemeCode;
	}

	public void setSchemeCode(int schemeCode) {
		this.schemeCode = schemeCode;
	}

	@Column(name = "SchemeDiscount", nullable = false, precision = 15)
	public BigDecimal getSchemeDiscount() {
		return this.schemeDiscount;
	}

	public void setSchemeDiscount(BigDecimal schemeDiscount) {
		this.schemeDiscount = schemeDiscount;
	}

	@Column(name = "AdditionalDiscount", nullable = false, precision = 15)
	public BigDecimal getAdditionalDiscount() {
		return this.additionalDiscount;
	}

	public void setAdditionalDiscount(BigDecimal additionalDiscount) {
		this.additionalDiscount = additionalDiscount;
	}

	@Column(name = "AdditionalCharges", nullable = false, precision = 15)
	public BigDecimal getAdditionalCharges() {
		return this.additionalCharges;
	}

	public void setAdditionalCharges(BigDecimal additionalCharges) {
		this.additionalCharges = additionalCharges;
	}

	/**
	 * batchCode, referenceEmployeeCode and documentOwnCode are plain int columns with no
	 * association mapping. Hibernate neither loads nor checks the rows these values name.
	 */
	@Column(name = "BatchCode", nullable = false)
	public int getBatchCode() {
		return this.batchCode;
	}

	public void setBatchCode(int batchCode) {
		this.batchCode = batchCode;
	}

	@Column(name = "ReferenceEmployeeCode", nullable = false)
	public int getReferenceEmployeeCode() {
		return this.referenceEmployeeCode;
	}

	public void setReferenceEmployeeCode(int referenceEmployeeCode) {
		this.referenceEmployeeCode = referenceEmployeeCode;
	}

	@Column(name = "DocumentOwnCode", nullable = false)
	public int getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(int documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	@Column(name = "LineItemBlockNo", nullable = false)
	public byte getLineItemBlockNo() {
		return this.lineItemBlockNo;
	}

	public void setLineItemBlockNo(byte lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}

	/**
	 * Stored as given together with lineItemBlockNo; this class enforces no ordering or uniqueness
	 * across lines.
	 */
	@Column(name = "LineItemNo", nullable = false)
	public int getLineItemNo() {
		return this.lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	/**
	 * mappedBy names the inventoryMovementHistory property of InventoryMovementSubHistory, which
	 * owns the foreign key, so adding to or removing from this set writes nothing. No cascade is
	 * declared, so each sub-history is saved on its own. LAZY loading fills the set on first
	 * access within an open session.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "inventoryMovementHistory")
	public Set<InventoryMovementSubHistory> getInventoryMovementSubHistories() {
		return this.inventoryMovementSubHistories;
	}

	/**
	 * Hibernate calls this with its own collection when loading. Because this side is inverse,
	 * swapping in a different set from application code changes no rows.
	 */
	public void setInventoryMovementSubHistories(Set<InventoryMovementSubHistory> inventoryMovementSubHistories) {
		this.inventoryMovementSubHistories = inventoryMovementSubHistories;
	}

	
	/**
	 * Maps the same column that the many-to-one reads, and this is the property that actually
	 * stores the link.
	 */
	@Column(name = "InventoryMovementOwnCode")
	public Long getInventoryMovementOwnCode() {
		return inventoryMovementOwnCode;
	}

	public void setInventoryMovementOwnCode(Long inventoryMovementOwnCode) {
		this.inventoryMovementOwnCode = inventoryMovementOwnCode;
	}
	
}
