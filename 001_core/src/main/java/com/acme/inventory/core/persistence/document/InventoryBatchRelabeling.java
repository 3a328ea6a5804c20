/*
 * Maps one row of the inventory_batch_relabling table. Each row records a single item's
 * relabeling: paired old and new values for the amount, rate, clubbed quantities, clubbed service
 * charges and sub-category, plus the batch, entry club, voucher and document the row belongs to.
 * The class has no logic of its own. Because the @Id sits on a getter, JPA uses property access,
 * so Hibernate reads and writes every value through the getter and setter pairs. Rows are keyed by
 * a database identity column, and the class-level Hibernate annotations shape how updates are
 * written.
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

@Entity
@Table(name = "inventory_batch_relabling")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryBatchRelabeling implements Serializable, BaseEntityForInventory {

	/**
	 * Boxed so it stays null until the identity value is written back after the insert; it should
	 * not be set by callers for a new row.
	 */
	private Long ownCode;
	private int compCode;
	private int tenantCode;
	private LocalDate relabelingDate;
	/**
	 * Boxed, like entryClubPosition, so these columns can hold null. entryClubCode is a primitive
	 * and reads as 0 when it was never set.
	 */
	private Long oldBatchCode;
	private long entryClubCode;
	private Integer entryClubPosition;
	private BigDecimal oldClubbedItemAmount;
	private BigDecimal oldClubbedServiceCharges;
	/**
	 * A plain int here, while the clubbing entity keeps the same setting as a byte; the two
	 * entities do not convert between them.
	 */
	private int valueCalculationMethod;
	private int itemCode;
	private BigDecimal oldItemAmount;
	private BigDecimal oldRate;
	private BigDecimal oldClubbedItemQtyInPacking;
	private BigDecimal oldClubbedItemQtyInUnit;
	private String barCode;
	private BigDecimal newItemAmount;
	private BigDecimal newRate;
	private BigDecimal newClubbedItemAmount;
	private BigDecimal newClubbedServiceCharges;
	private BigDecimal newClubbedItemQtyInPacking;
	private BigDecimal newClubbedItemQtyInUnit;
	private long documentOwnCode;
	private String voucherSeries;
	private int voucherNo;
	private int categoryCode;
	private int oldSubCategoryCode;
	private int newSubCategoryCode;
	private long voucherOwnCode;
	private int finYearCode;
    private String docNo;

	/**
	 * JPA needs this no-argument constructor to build instances when loading rows. Every field
	 * keeps its Java default, so BigDecimal and String fields are null until a setter runs, even
	 * where the column is declared not nullable.
	 */
	public InventoryBatchRelabeling() {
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

	
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * LocalDateType maps the value to a SQL DATE. The column may be null, so a relabeling can be
	 * saved without a date.
	 */
	@Type(type = "org.hibernate.type.LocalDateType")
	@Column(name = "RelabelingDate", length = 10)
	public LocalDate getRelabelingDate() {
		return this.relabelingDate;
	}

	public void setRelabelingDate(LocalDate relabelingDate) {
		this.relabelingDate = relabelingDate;
	}

	
	@Column(name = "OldBatchCode")
	public Long getOldBatchCode() {
		return this.oldBatchCode;
	}

	public void setOldBatchCode(Long oldBatchCode) {
		this.oldBatchCode = oldBatchCode;
	}

	
	@Column(name = "EntryClubCode")
	public long getEntryClubCode() {
		return this.entryClubCode;
	}

	public void setEntryClubCode(long entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	
	@Column(name = "EntryClubPosition")
	public Integer getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(Integer entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	
	@Column(name = "OldClubbedItemAmount", nullable = false, precision = 10, scale = 3)
	public BigDecimal getOldClubbedItemAmount() {
		return this.oldClubbedItemAmount;
	}

	public void setOldClubbedItemAmount(BigDecimal oldClubbedItemAmount) {
		this.oldClubbedItemAmount = oldClubbedItemAmount;
	}

	
	@Column(name = "OldClubbedServiceCharges", precision = 10, scale = 3)
	public BigDecimal getOldClubbedServiceCharges() {
		return this.oldClubbedServiceCharges;
	}

	public void setOldClubbedServiceCharges(BigDecimal oldClubbedServiceCharges) {
		this.oldClubbedServiceCharges = oldClubbedServiceCharges;
	}

	
	@Column(name = "ValueCalculationMethod", nullable = false)
	public int getValueCalculationMethod() {
		return this.valueCalculationMethod;
	}

	public void setValueCalculationMethod(int valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	
	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	
	/**
	 * Only precision is given for this and several later amounts, so any scale comes from the JPA
	 * default rather than from this class.
	 */
	@Column(name = "OldItemAmount", nullable = false, precision = 15)
	public BigDecimal getOldItemAmount() {
		return this.oldItemAmount;
	}

	public void setOldItemAmount(BigDecimal oldItemAmount) {
		this.oldItemAmount = oldItemAmount;
	}

	
	@Column(name = "OldRate", nullable = false, precision = 10)
	public BigDecimal getOldRate() {
		return this.oldRate;
	}

	public void setOldRate(BigDecimal oldRate) {
		this.oldRate = oldRate;
	}

	
	@Column(name = "OldClubbedItemQtyInPacking", nullable = false, precision = 15)
	public BigDecimal getOldClubbedItemQtyInPacking() {
		return this.oldClubbedItemQtyInPacking;
	}

	public void setOldClubbedItemQtyInPacking(BigDecimal oldClubbedItemQtyInPacking) {
		this.oldClubbedItemQtyInPacking = oldClubbedItemQtyInPacking;
	}

	
	@Column(name = "OldClubbedItemQtyInUnit", nullable = false, precision = 15, scale = 3)
	public BigDecimal getOldClubbedItemQtyInUnit() {
		return this.oldClubbedItemQtyInUnit;
	}

	public void setOldClubbedItemQtyInUnit(BigDecimal oldClubbedItemQtyInUnit) {
		this.oldClubbedItemQtyInUnit = oldClubbedItemQtyInUnit;
	}

	
	/**
	 * The new-side fields mirror the old-side ones, but the entity never derives one from the
	 * other. The caller must fill both sides.
	 */
	@Column(name = "NewItemAmount", nullable = false, precision = 15)
	public BigDecimal getNewItemAmount() {
		return this.newItemAmount;
	}

	public void setNewItemAmount(BigDecimal newItemAmount) {
		this.newItemAmount = newItemAmount;
	}

	
	@Column(name = "NewRate", nullable = false, precision = 15)
	public BigDecimal getNewRate() {
		return this.newRate;
	}

	public void setNewRate(BigDecimal newRate) {
		this.newRate = newRate;
	}

	
	@Column(name = "NewClubbedItemAmount", nullable = false, precision = 15)
	public BigDecimal getNewClubbedItemAmount() {
		return this.newClubbedItemAmount;
	}

	public void setNewClubbedItemAmount(BigDecimal newClubbedItemAmount) {
		this.newClubbedItemAmount = newClubbedItemAmount;
	}

	
	@Column(name = "NewClubbedServiceCharges", nullable = false, precision = 15)
	public BigDecimal getNewClubbedServiceCharges() {
		return this.newClubbedServiceCharges;
	}

	public void setNewClubbedServiceCharges(BigDecimal newClubbedServiceCharges) {
		this.newClubbedServiceCharges = newClubbedServiceCharges;
	}

	
	@Column(name = "NewClubbedItemQtyInPacking", nullable = false, precision = 15)
	public BigDecimal getNewClubbedItemQtyInPacking() {
		return this.newClubbedItemQtyInPacking;
	}

	public void setNewClubbedItemQtyInPacking(BigDecimal newClubbedItemQtyInPacking) {
		this.newClubbedItemQtyInPacking = newClubbedItemQtyInPacking;
	}

	
	@Column(name = "NewClubbedItemQtyInUnit", nullable = false, precision = 15)
	public BigDecimal getNewClubbedItemQtyInUnit() {
		return this.newClubbedItemQtyInUnit;
	}

	public void setNewClubbedItemQtyInUnit(BigDecimal newClubbedItemQtyInUnit) {
		this.newClubbedItemQtyInUnit = newClubbedItemQtyInUnit;
	}

	
	@Column(name = "DocumentOwnCode", nullable = false)
	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	
	/**
	 * Declared not nullable but given no starting value, so this must be set before the entity is
	 * saved.
	 */
	@Column(name = "VoucherSeries", nullable = false)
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

	
	@Column(name = "CategoryCode", nullable = false)
	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	/**
	 * Nullable, with a generated length of 45 characters. The setter does not check the length.
	 */
	@Column(name = "BarCode", length = 45)
	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	/**
	 * As primitives, both sub-category codes read as 0 when never set, and that 0 is what would be
	 * stored.
	 */
	@Column(name = "OldSubCategoryCode", nullable = false)
	public int getOldSubCategoryCode() {
		return oldSubCategoryCode;
	}

	public void setOldSubCategoryCode(int oldSubCategoryCode) {
		this.oldSubCategoryCode = oldSubCategoryCode;
	}

	@Column(name = "NewSubCategoryCode", nullable = false)
	public int getNewSubCategoryCode() {
		return newSubCategoryCode;
	}

	public void setNewSubCategoryCode(int newSubCategoryCode) {
		this.newSubCategoryCode = newSubCategoryCode;
	}

	public long getVoucherOwnCode() {
		return voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	@Column(name = "FinYearCode", nullable = false)
	public int getFinYearCode() {
		return finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}

	/**
	 * Mapped the same default way as voucherOwnCode, as a nullable string column.
	 */
	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}
}
