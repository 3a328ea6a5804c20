/*
 * Carries one relabeling line as a Serializable bean: firm and year codes, the batch and barcode
 * it concerns, item, category and unit codes, entity fields, amounts and quantities, and the
 * voucher and document references of the result. A line can hold further lines of the same type in
 * clubbed, so a request forms a tree that serialization writes out whole. No method holds logic;
 * each field has a plain getter and setter.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Set;

/** One relabeling request line (main item, stone or service charge) handled by InventoryBatchRelabelingService. */
public class BatchRelabelingEntity implements Serializable {

	/**
	 * Numeric fields are primitives, so an unset code or amount reads 0 and cannot be told apart
	 * from a real 0. Only the object fields (text, qtyInUnitNet, relabelingDate, clubbed) start as
	 * null.
	 */
	private int compCode;
	private int tenantCode;
	private int finYearCode;
	/**
	 * batchCode is a long, unlike the int codes, so it can hold values above 2,147,483,647.
	 */
	private long batchCode;
	private String barcode;
	private int itemCode;
	private int categoryCode;
	private int entryClubPosition;
	private int lineItemNo;
	private int sequenceNo;
	private int unitCode;
	private int purpose;
	private int entityCode;
	private int subEntityCode;
	private String entityValue;
	private String entityLookupValue;
	private int scmItemCode;
	/**
	 * itemAmount, rate and the clubbed figures below are double, so sums pick up binary rounding:
	 * 0.1 + 0.2 gives 0.30000000000000004. qtyInUnitNet is the only exact decimal here.
	 */
	private double itemAmount;
	private double rate;
	private int valueCalculationMethod;
	/**
	 * Compare with compareTo rather than equals, because BigDecimal equals also checks scale, so
	 * 1.0 and 1.00 are not equal.
	 */
	private BigDecimal qtyInUnitNet;
	private double clubbedItemAmount;
	private double clubbedItemPackingQty;
	private double clubbedItemQtyUnit;
	private double clubbedServiceCharges;
	/**
	 * A LocalDate carries no time of day or zone.
	 */
	private LocalDate relabelingDate;
	/**
	 * Both own codes are long, like batchCode. voucherNo stays an int, with voucherSeries and
	 * docNo as separate text.
	 */
	private long documentOwnCode;
	private long voucherOwnCode;
	private int voucherNo;
	private String voucherSeries;
	private String docNo;
	private int addRecord;
	/**
	 * The class does not override equals or hashCode, so a hash-based set keeps two lines even
	 * when all their fields are identical. Each child may hold its own clubbed set.
	 */
	private Set<BatchRelabelingEntity> clubbed;

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}

	public long getBatchCode() {
		return this.batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public String getBarcode() {
		return this.barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public int getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	public int getLineItemNo() {
		return this.lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	public int getSequenceNo() {
		return this.sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public int getUnitCode() {
		return this.unitCode;
	}

	public void setUnitCode(int unitCode) {
		this.unitCode = unitCode;
	}

	public int getPurpose() {
		return this.purpose;
	}

	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}

	public int getEntityCode() {
		return this.entityCode;
	}

	public void setEntityCode(int entityCode) {
		this.entityCode = entityCode;
	}

	public int getSubEntityCode() {
		return this.subEntityCode;
	}

	public void setSubEntityCode(int subEntityCode) {
		this.subEntityCode = subEntityCode;
	}

	public String getEntityValue() {
		return this.entityValue;
	}

	public void setEntityValue(String entityValue) {
		this.entityValue = entityValue;
	}

	public String getEntityLookupValue() {
		return this.entityLookupValue;
	}

	public void setEntityLookupValue(String entityLookupValue) {
		this.entityLookupValue = entityLookupValue;
	}

	public int getScmItemCode() {
		return this.scmItemCode;
	}

	public void setScmItemCode(int scmItemCode) {
		this.scmItemCode = scmItemCode;
	}

	public double getItemAmount() {
		return this.itemAmount;
	}

	public void setItemAmount(double itemAmount) {
		this.itemAmount = itemAmount;
	}

	public double getRate() {
		return this.rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public int getValueCalculationMethod() {
		return this.valueCalculationMethod;
	}

	public void setValueCalculationMethod(int valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	/**
	 * Null until set, unlike the primitive amounts around it.
	 */
	public BigDecimal getQtyInUnitNet() {
		return this.qtyInUnitNet;
	}

	public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
		this.qtyInUnitNet = qtyInUnitNet;
	}

	public double getClubbedItemAmount() {
		return this.clubbedItemAmount;
	}

	public void setClubbedItemAmount(double clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}

	public double getClubbedItemPackingQty() {
		return this.clubbedItemPackingQty;
	}

	public void setClubbedItemPackingQty(double clubbedItemPackingQty) {
		this.clubbedItemPackingQty = clubbedItemPackingQty;
	}

	public double getClubbedItemQtyUnit() {
		return this.clubbedItemQtyUnit;
	}

	public void setClubbedItemQtyUnit(double clubbedItemQtyUnit) {
		this.clubbedItemQtyUnit = clubbedItemQtyUnit;
	}

	public double getClubbedServiceCharges() {
		return this.clubbedServiceCharges;
	}

	public void setClubbedServiceCharges(double clubbedServiceCharges) {
		this.clubbedServiceCharges = clubbedServiceCharges;
	}

	public LocalDate getRelabelingDate() {
		return this.relabelingDate;
	}

	public void setRelabelingDate(LocalDate relabelingDate) {
		this.relabelingDate = relabelingDate;
	}

	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public long getVoucherOwnCode() {
		return this.voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	public int getVoucherNo() {
		return this.voucherNo;
	}

	public void setVoucherNo(int voucherNo) {
		this.voucherNo = voucherNo;
	}

	public String getVoucherSeries() {
		return this.voucherSeries;
	}

	public void setVoucherSeries(String voucherSeries) {
		this.voucherSeries = voucherSeries;
	}

	public String getDocNo() {
		return this.docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public int getAddRecord() {
		return this.addRecord;
	}

	public void setAddRecord(int addRecord) {
		this.addRecord = addRecord;
	}

	/**
	 * Returns the stored set itself, so adding to it changes this line. It is null until
	 * setClubbed is called.
	 */
	public Set<BatchRelabelingEntity> getClubbed() {
		return this.clubbed;
	}

	/**
	 * Keeps the caller's set without copying it, so later changes made by the caller show through.
	 */
	public void setClubbed(Set<BatchRelabelingEntity> clubbed) {
		this.clubbed = clubbed;
	}

}
