/*
 * Carries one inventory posting line as a plain mutable bean of 114 private fields. Each field is
 * read by one getter that returns it and written by one setter that assigns it and does nothing
 * else. No setter reads or adjusts another field, so derived figures such as clubbed totals, fine
 * weight or amounts stay whatever the caller last set. Child data hangs off two HashSets, one of
 * attribute rows and one of further lines of this same type, so a single line can head a tree of
 * lines. Nothing validates, copies or synchronises values on the way in or out.
 */
package com.acme.common.core.inventory;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/** One voucher line as the voucher modules send it to post inventory; InventoryMovementMapper copies it onto InventoryMovement. Amounts start at zero and texts empty. */
public class InventoryMovementEntity implements Serializable {

	/**
	 * Amounts are BigDecimal, so a decimal value such as 0.10 is held exactly and its scale is
	 * kept. A setter given null replaces the zero default, and the getter then returns null rather
	 * than zero.
	 */
	private BigDecimal additionalCharges = BigDecimal.ZERO;
	private BigDecimal additionalDiscount = BigDecimal.ZERO;
	/**
	 * Primitive codes such as this int start at 0, and no field records whether a setter ran, so
	 * an unset code and a real code of 0 read the same.
	 */
	private int applicationCode;
	private String barCode = "";
	private long batchCode;
	/**
	 * Kept as a raw byte with no range check. If it is passed to BatchType.getBatchType, which
	 * indexes values() by the code, 2 yields INV_BATCH by ordinal, while a value below 0 or above
	 * 5 throws ArrayIndexOutOfBoundsException.
	 */
	private byte batchCreationMode;
	private String batchNo = "";
	private int categoryCode;
	/**
	 * clubbedItemAmount and the three fields after it are stand-alone values. Nothing here sums
	 * the lines in clubbedItems into them, so adding or removing a clubbed line leaves these
	 * totals unchanged until a caller sets them.
	 */
	private BigDecimal clubbedItemAmount = BigDecimal.ZERO;
	private BigDecimal clubbedItemQtyInPacking = BigDecimal.ZERO;
	private BigDecimal clubbedItemQtyInUnit = BigDecimal.ZERO;
	private BigDecimal clubbedServiceChargesAmount = BigDecimal.ZERO;
	/**
	 * compCode and tenantCode are plain values set by whoever builds the line. Nothing in this
	 * class reads TenantIdentity or TenantContext, so these codes do not follow the current caller
	 * automatically.
	 */
	private int compCode;
	/**
	 * Every LocalDate field, this one included, starts null rather than at a date. Code that
	 * formats, compares or subtracts these dates must expect null on a line whose setter never
	 * ran.
	 */
	private LocalDate documentDate;
	private long documentOwnCode;
	private int finYearCode;
	private long entryClubCode;
	/**
	 * Starts null, not EntryClubPosition.DEFAULT. When restored from a stored ordinal by
	 * EntryClubPosition.getEntryClubPosition, 1 gives ORNAMENT and 3 gives SERVICECHARGES, while
	 * any code outside 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	private EntryClubPosition entryClubPosition;
	private LocalDate expiryDate;
	private BigDecimal freeQtyInPacking = BigDecimal.ZERO;
	private int installationcode;
	private BigDecimal itemAmount = BigDecimal.ZERO;
	private int itemCode;
	private int labelNo;
	/**
	 * A byte, so only -128..127 fit; a narrowing cast such as (byte) 200 wraps to -56 before it
	 * reaches the setter.
	 */
	private byte lineItemBlockNo;
	private int lineItemNo;
	private int locationCode;
	/**
	 * Independent of locationCode; the class never checks that the two differ or that either one
	 * is set.
	 */
	private int oppositeLocationCode;
	private LocalDate mfgDate;
	private BigDecimal mrp = BigDecimal.ZERO;
	/**
	 * Packing factors default to zero like the other amounts, so dividing by a factor that was
	 * never set makes BigDecimal.divide throw ArithmeticException.
	 */
	private BigDecimal mrpPackingFactor = BigDecimal.ZERO;
	/**
	 * A long, unlike voucherNo and lineItemNo, which are int; a value above 2147483647 fits here
	 * but not in those fields.
	 */
	private long ownCode;
	private int packingCodeForMrp;
	private int packingCodeForPurchaseRate;
	private int packingCodeForRate;
	private int packingCodeForSalesRate;
	private int packingTypeCode;
	private BigDecimal packingTypeFactor = BigDecimal.ZERO;
	private BigDecimal purchaseRate = BigDecimal.ZERO;
	private BigDecimal purchaseRatePackingFactor = BigDecimal.ZERO;
	private BigDecimal purity = BigDecimal.ZERO;
	private int purityCode;
	private BigDecimal qtyInPacking = BigDecimal.ZERO;
	/**
	 * A double, unlike the BigDecimal qtyInUnitFine, so it holds a binary approximation in which
	 * 0.1 is not exact. Mixing it with the BigDecimal quantities needs a conversion such as
	 * BigDecimal.valueOf, and neither field is ever derived from the other here.
	 */
	private double entryFineWt;
	private BigDecimal qtyInUnitFine = BigDecimal.ZERO;
	private BigDecimal qtyInUnitGross = BigDecimal.ZERO;
	private BigDecimal qtyInUnitNet = BigDecimal.ZERO;
	private BigDecimal rate = BigDecimal.ZERO;
	private BigDecimal ratePackingFactor = BigDecimal.ZERO;
	private int referenceEmployeeCode;
	private BigDecimal salesRate = BigDecimal.ZERO;
	private BigDecimal salesRatePackingFactor = BigDecimal.ZERO;
	private int schemeCode;
	private BigDecimal schemeDiscount = BigDecimal.ZERO;
	private int storageCode;
	private int tenantCode;
	/**
	 * Starts null, not TransactionType.DEFAULT. TransactionType.getTransactionType maps stored
	 * codes by ordinal, so 1 gives IN, 2 gives OUT and 3 gives TRANSFER, and any code outside 0..3
	 * throws.
	 */
	private TransactionType transactionType;
	private int unitCode;
	private int voucherNo;
	private long voucherOwnCode;
	private String voucherSeries = "";
	private int voucherTypeCode;
	private int voucherMasterCode;
	/**
	 * The four break quantities are separate from qtyInPacking and the qtyInUnit fields, and no
	 * setter moves an amount between them.
	 */
	private BigDecimal breakPackingQty = BigDecimal.ZERO;
	private BigDecimal breakQtyInUnitClubbed = BigDecimal.ZERO;
	private BigDecimal breakQtyInUnitGross = BigDecimal.ZERO;
	private BigDecimal breakQtyInUnitNet = BigDecimal.ZERO;
	private String orderNo = "";
	private long orderMainReferenceCode;
	private int supplierCode;
	private String finYearSeries = "";
	/**
	 * Another raw byte, like batchCreationMode and entryMode. No check ties it to any enum
	 * ordinal, so a setter call with 9 is stored and returned unchanged.
	 */
	private byte valueCalculationMethod;
	private BigDecimal mrpItemClubbedAmount = BigDecimal.ZERO;
	private long orderItemReferenceCode;
	private long inventoryReferenceCode;
	private String inventoryReferenceKey = "";
	private String tag = "";
	private long personCode;
	private long orderTrackingOwnCode;
	private long documentNoteOwnCode;
	/**
	 * skipValidation and skipBatchEffect both default to false. Only an explicit setter call turns
	 * either one on, and neither call changes any other field.
	 */
	private boolean skipValidation;
	private boolean skipBatchEffect;
	private int scmItemCode;
	/**
	 * quantity, weightError, otherMetalQty and chargableWt are doubles too, so the exactness notes
	 * on entryFineWt apply to each of them.
	 */
	private double quantity;
	private int rangeMasterCode;
	private int subCategoryCode;
	private int sequenceNo;
	private int documentTypes;
	private int rateInstanceCode;
	private int documentMasterCode;
	private int documentTemplateCode;
	private boolean skipInReport;
	private String docNo = "";
	private int setNo;
	private int setItemCode;
	private boolean avgRate;
	private BigDecimal settledUnitQty = BigDecimal.ZERO;
	private double weightError;
	private double otherMetalQty;
	/**
	 * cancelFlag and operarationType are set separately. Setting operarationType to CANCEL, which
	 * OperationType.getOperation returns for code 4, leaves cancelFlag false. Setting cancelFlag
	 * leaves operarationType as it was, which is null until set.
	 */
	private boolean cancelFlag;
	private int labourTypeCode;
	private LocalDate stockInDate;
	private LocalDate branchInDate;
	private double chargableWt;
	private OperationType operarationType;
	/**
	 * Unlike isSkipValidation and the other is-prefixed flags, its accessor is getGenerateLabelNo,
	 * and skipServiceCharges uses the same get form; this matters to code that finds properties by
	 * name.
	 */
	private boolean generateLabelNo;
	private long copyAttributesFrom;
	private long previousBatchCode;
	private String inLocationTag = "";
	private boolean skipServiceCharges;
	private byte entryMode;
	private int outBranchCode;
	/**
	 * Neither this class nor InventoryMovementSubEntity overrides equals or hashCode, so this
	 * HashSet compares rows by identity. Two rows with the same values are both kept, the same
	 * object is kept once, and iteration follows hash order, not the order in which rows were
	 * added.
	 */
	private Set<InventoryMovementSubEntity> setOfInventorMovementSub = new HashSet<>();
	/**
	 * Holds further lines of this same type, each with its own clubbedItems, so lines can nest to
	 * any depth. Identity comparison applies here too, and nothing copies this line's voucher,
	 * tenant or date fields onto the children.
	 */
	private Set<InventoryMovementEntity> clubbedItems = new HashSet<>();

	/**
	 * Getters return the stored reference. BigDecimal, String and LocalDate are immutable, so a
	 * caller cannot change this line through what these getters return, unlike the two set getters
	 * at the end.
	 */
	public BigDecimal getAdditionalCharges() {
		return this.additionalCharges;
	}

	/**
	 * Setters assign the argument as given, with no null, sign or scale check, so a negative
	 * amount or a value such as 1.2500 is kept exactly as passed.
	 */
	public void setAdditionalCharges(BigDecimal additionalCharges) {
		this.additionalCharges = additionalCharges;
	}

	public BigDecimal getAdditionalDiscount() {
		return this.additionalDiscount;
	}

	public void setAdditionalDiscount(BigDecimal additionalDiscount) {
		this.additionalDiscount = additionalDiscount;
	}

	public int getApplicationCode() {
		return this.applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	public String getBarCode() {
		return this.barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public long getBatchCode() {
		return this.batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public byte getBatchCreationMode() {
		return this.batchCreationMode;
	}

	public void setBatchCreationMode(byte batchCreationMode) {
		this.batchCreationMode = batchCreationMode;
	}

	public String getBatchNo() {
		return this.batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public BigDecimal getClubbedItemAmount() {
		return this.clubbedItemAmount;
	}

	public void setClubbedItemAmount(BigDecimal clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}

	public BigDecimal getClubbedItemQtyInPacking() {
		return this.clubbedItemQtyInPacking;
	}

	public void setClubbedItemQtyInPacking(BigDecimal clubbedItemQtyInPacking) {
		this.clubbedItemQtyInPacking = clubbedItemQtyInPacking;
	}

	public BigDecimal getClubbedItemQtyInUnit() {
		return this.clubbedItemQtyInUnit;
	}

	public void setClubbedItemQtyInUnit(BigDecimal clubbedItemQtyInUnit) {
		this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
	}

	public BigDecimal getClubbedServiceChargesAmount() {
		return this.clubbedServiceChargesAmount;
	}

	public void setClubbedServiceChargesAmount(BigDecimal clubbedServiceChargesAmount) {
		this.clubbedServiceChargesAmount = clubbedServiceChargesAmount;
	}

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}

	public long getDocumentOwnCode() {
		return this.documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public int getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}

	public long getEntryClubCode() {
		return this.entryClubCode;
	}

	public void setEntryClubCode(long entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	public EntryClubPosition getEntryClubPosition() {
		return this.entryClubPosition;
	}

	public void setEntryClubPosition(EntryClubPosition entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	public LocalDate getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}

	public BigDecimal getFreeQtyInPacking() {
		return this.freeQtyInPacking;
	}

	public void setFreeQtyInPacking(BigDecimal freeQtyInPacking) {
		this.freeQtyInPacking = freeQtyInPacking;
	}

	public int getInstallationcode() {
		return this.installationcode;
	}

	public void setInstallationcode(int installationcode) {
		this.installationcode = installationcode;
	}

	public BigDecimal getItemAmount() {
		return this.itemAmount;
	}

	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}

	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getLabelNo() {
		return this.labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	public byte getLineItemBlockNo() {
		return this.lineItemBlockNo;
	}

	public void setLineItemBlockNo(byte lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}

	public int getLineItemNo() {
		return this.lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	public int getLocationCode() {
		return this.locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	public int getOppositeLocationCode() {
		return this.oppositeLocationCode;
	}

	public void setOppositeLocationCode(int oppositeLocationCode) {
		this.oppositeLocationCode = oppositeLocationCode;
	}

	public LocalDate getMfgDate() {
		return this.mfgDate;
	}

	public void setMfgDate(LocalDate mfgDate) {
		this.mfgDate = mfgDate;
	}

	public BigDecimal getMrp() {
		return this.mrp;
	}

	public void setMrp(BigDecimal mrp) {
		this.mrp = mrp;
	}

	public BigDecimal getMrpPackingFactor() {
		return this.mrpPackingFactor;
	}

	public void setMrpPackingFactor(BigDecimal mrpPackingFactor) {
		this.mrpPackingFactor = mrpPackingFactor;
	}

	public long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	public int getPackingCodeForMrp() {
		return this.packingCodeForMrp;
	}

	public void setPackingCodeForMrp(int packingCodeForMrp) {
		this.packingCodeForMrp = packingCodeForMrp;
	}

	public int getPackingCodeForPurchaseRate() {
		return this.packingCodeForPurchaseRate;
	}

	public void setPackingCodeForPurchaseRate(int packingCodeForPurchaseRate) {
		this.packingCodeForPurchaseRate = packingCodeForPurchaseRate;
	}

	public int getPackingCodeForRate() {
		return this.packingCodeForRate;
	}

	public void setPackingCodeForRate(int packingCodeForRate) {
		this.packingCodeForRate = packingCodeForRate;
	}

	public int getPackingCodeForSalesRate() {
		return this.packingCodeForSalesRate;
	}

	public void setPackingCodeForSalesRate(int packingCodeForSalesRate) {
		this.packingCodeForSalesRate = packingCodeForSalesRate;
	}

	public int getPackingTypeCode() {
		return this.packingTypeCode;
	}

	public void setPackingTypeCode(int packingTypeCode) {
		this.packingTypeCode = packingTypeCode;
	}

	public BigDecimal getPackingTypeFactor() {
		return this.packingTypeFactor;
	}

	public void setPackingTypeFactor(BigDecimal packingTypeFactor) {
		this.packingTypeFactor = packingTypeFactor;
	}

	public BigDecimal getPurchaseRate() {
		return this.purchaseRate;
	}

	public void setPurchaseRate(BigDecimal purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public BigDecimal getPurchaseRatePackingFactor() {
		return this.purchaseRatePackingFactor;
	}

	public void setPurchaseRatePackingFactor(BigDecimal purchaseRatePackingFactor) {
		this.purchaseRatePackingFactor = purchaseRatePackingFactor;
	}

	public BigDecimal getPurity() {
		return this.purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public int getPurityCode() {
		return this.purityCode;
	}

	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}

	public BigDecimal getQtyInPacking() {
		return this.qtyInPacking;
	}

	public void setQtyInPacking(BigDecimal qtyInPacking) {
		this.qtyInPacking = qtyInPacking;
	}

	public double getEntryFineWt() {
		return this.entryFineWt;
	}

	public void setEntryFineWt(double entryFineWt) {
		this.entryFineWt = entryFineWt;
	}

	public BigDecimal getQtyInUnitFine() {
		return this.qtyInUnitFine;
	}

	public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
		this.qtyInUnitFine = qtyInUnitFine;
	}

	public BigDecimal getQtyInUnitGross() {
		return this.qtyInUnitGross;
	}

	public void setQtyInUnitGross(BigDecimal qtyInUnitGross) {
		this.qtyInUnitGross = qtyInUnitGross;
	}

	public BigDecimal getQtyInUnitNet() {
		return this.qtyInUnitNet;
	}

	public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
		this.qtyInUnitNet = qtyInUnitNet;
	}

	public BigDecimal getRate() {
		return this.rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public BigDecimal getRatePackingFactor() {
		return this.ratePackingFactor;
	}

	public void setRatePackingFactor(BigDecimal ratePackingFactor) {
		this.ratePackingFactor = ratePackingFactor;
	}

	public int getReferenceEmployeeCode() {
		return this.referenceEmployeeCode;
	}

	public void setReferenceEmployeeCode(int referenceEmployeeCode) {
		this.referenceEmployeeCode = referenceEmployeeCode;
	}

	public BigDecimal getSalesRate() {
		return this.salesRate;
	}

	public void setSalesRate(BigDecimal salesRate) {
		this.salesRate = salesRate;
	}

	public BigDecimal getSalesRatePackingFactor() {
		return this.salesRatePackingFactor;
	}

	public void setSalesRatePackingFactor(BigDecimal salesRatePackingFactor) {
		this.salesRatePackingFactor = salesRatePackingFactor;
	}

	public int getSchemeCode() {
		return this.schemeCode;
	}

	public void setSchemeCode(int schemeCode) {
		this.schemeCode = schemeCode;
	}

	public BigDecimal getSchemeDiscount() {
		return this.schemeDiscount;
	}

	public void setSchemeDiscount(BigDecimal schemeDiscount) {
		this.schemeDiscount = schemeDiscount;
	}

	public int getStorageCode() {
		return this.storageCode;
	}

	public void setStorageCode(int storageCode) {
		this.storageCode = storageCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * Returns null for a line whose transaction type was never set.
	 */
	public TransactionType getTransactionType() {
		return this.transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public int getUnitCode() {
		return this.unitCode;
	}

	public void setUnitCode(int unitCode) {
		this.unitCode = unitCode;
	}

	public int getVoucherNo() {
		return this.voucherNo;
	}

	public void setVoucherNo(int voucherNo) {
		this.voucherNo = voucherNo;
	}

	public long getVoucherOwnCode() {
		return this.voucherOwnCode;
	}

	public void setVoucherOwnCode(long voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	public String getVoucherSeries() {
		return this.voucherSeries;
	}

	public void setVoucherSeries(String voucherSeries) {
		this.voucherSeries = voucherSeries;
	}

	public int getVoucherTypeCode() {
		return this.voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	public int getVoucherMasterCode() {
		return this.voucherMasterCode;
	}

	public void setVoucherMasterCode(int voucherMasterCode) {
		this.voucherMasterCode = voucherMasterCode;
	}

	public BigDecimal getBreakPackingQty() {
		return this.breakPackingQty;
	}

	public void setBreakPackingQty(BigDecimal breakPackingQty) {
		this.breakPackingQty = breakPackingQty;
	}

	public BigDecimal getBreakQtyInUnitClubbed() {
		return this.breakQtyInUnitClubbed;
	}

	public void setBreakQtyInUnitClubbed(BigDecimal breakQtyInUnitClubbed) {
		this.breakQtyInUnitClubbed = breakQtyInUnitClubbed;
	}

	public BigDecimal getBreakQtyInUnitGross() {
		return this.breakQtyInUnitGross;
	}

	public void setBreakQtyInUnitGross(BigDecimal breakQtyInUnitGross) {
		this.breakQtyInUnitGross = breakQtyInUnitGross;
	}

	public BigDecimal getBreakQtyInUnitNet() {
		return this.breakQtyInUnitNet;
	}

	public void setBreakQtyInUnitNet(BigDecimal breakQtyInUnitNet) {
		this.breakQtyInUnitNet = breakQtyInUnitNet;
	}

	public String getOrderNo() {
		return this.orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public long getOrderMainReferenceCode() {
		return this.orderMainReferenceCode;
	}

	public void setOrderMainReferenceCode(long orderMainReferenceCode) {
		this.orderMainReferenceCode = orderMainReferenceCode;
	}

	public int getSupplierCode() {
		return this.supplierCode;
	}

	public void setSupplierCode(int supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getFinYearSeries() {
		return this.finYearSeries;
	}

	public void setFinYearSeries(String finYearSeries) {
		this.finYearSeries = finYearSeries;
	}

	public byte getValueCalculationMethod() {
		return this.valueCalculationMethod;
	}

	public void setValueCalculationMethod(byte valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	public BigDecimal getMrpItemClubbedAmount() {
		return this.mrpItemClubbedAmount;
	}

	public void setMrpItemClubbedAmount(BigDecimal mrpItemClubbedAmount) {
		this.mrpItemClubbedAmount = mrpItemClubbedAmount;
	}

	public long getOrderItemReferenceCode() {
		return this.orderItemReferenceCode;
	}

	public void setOrderItemReferenceCode(long orderItemReferenceCode) {
		this.orderItemReferenceCode = orderItemReferenceCode;
	}

	public long getInventoryReferenceCode() {
		return this.inventoryReferenceCode;
	}

	public void setInventoryReferenceCode(long inventoryReferenceCode) {
		this.inventoryReferenceCode = inventoryReferenceCode;
	}

	public String getInventoryReferenceKey() {
		return this.inventoryReferenceKey;
	}

	public void setInventoryReferenceKey(String inventoryReferenceKey) {
		this.inventoryReferenceKey = inventoryReferenceKey;
	}

	public String getTag() {
		return this.tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public long getPersonCode() {
		return this.personCode;
	}

	public void setPersonCode(long personCode) {
		this.personCode = personCode;
	}

	public long getOrderTrackingOwnCode() {
		return this.orderTrackingOwnCode;
	}

	public void setOrderTrackingOwnCode(long orderTrackingOwnCode) {
		this.orderTrackingOwnCode = orderTrackingOwnCode;
	}

	public long getDocumentNoteOwnCode() {
		return this.documentNoteOwnCode;
	}

	public void setDocumentNoteOwnCode(long documentNoteOwnCode) {
		this.documentNoteOwnCode = documentNoteOwnCode;
	}

	public boolean isSkipValidation() {
		return this.skipValidation;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	public boolean isSkipBatchEffect() {
		return this.skipBatchEffect;
	}

	public void setSkipBatchEffect(boolean skipBatchEffect) {
		this.skipBatchEffect = skipBatchEffect;
	}

	public int getScmItemCode() {
		return this.scmItemCode;
	}

	public void setScmItemCode(int scmItemCode) {
		this.scmItemCode = scmItemCode;
	}

	/**
	 * Returns the double as stored; a line that never had it set returns 0.0, which looks the same
	 * as a real zero quantity.
	 */
	public double getQuantity() {
		return this.quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public int getRangeMasterCode() {
		return this.rangeMasterCode;
	}

	public void setRangeMasterCode(int rangeMasterCode) {
		this.rangeMasterCode = rangeMasterCode;
	}

	public int getSubCategoryCode() {
		return this.subCategoryCode;
	}

	public void setSubCategoryCode(int subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}

	public int getSequenceNo() {
		return this.sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public int getDocumentTypes() {
		return this.documentTypes;
	}

	public void setDocumentTypes(int documentTypes) {
		this.documentTypes = documentTypes;
	}

	public int getRateInstanceCode() {
		return this.rateInstanceCode;
	}

	public void setRateInstanceCode(int rateInstanceCode) {
		this.rateInstanceCode = rateInstanceCode;
	}

	public int getDocumentMasterCode() {
		return this.documentMasterCode;
	}

	public void setDocumentMasterCode(int documentMasterCode) {
		this.documentMasterCode = documentMasterCode;
	}

	public int getDocumentTemplateCode() {
		return this.documentTemplateCode;
	}

	public void setDocumentTemplateCode(int documentTemplateCode) {
		this.documentTemplateCode = documentTemplateCode;
	}

	public boolean isSkipInReport() {
		return this.skipInReport;
	}

	public void setSkipInReport(boolean skipInReport) {
		this.skipInReport = skipInReport;
	}

	public String getDocNo() {
		return this.docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public int getSetNo() {
		return this.setNo;
	}

	public void setSetNo(int setNo) {
		this.setNo = setNo;
	}

	public int getSetItemCode() {
		return this.setItemCode;
	}

	public void setSetItemCode(int setItemCode) {
		this.setItemCode = setItemCode;
	}

	public boolean isAvgRate() {
		return this.avgRate;
	}

	public void setAvgRate(boolean avgRate) {
		this.avgRate = avgRate;
	}

	public BigDecimal getSettledUnitQty() {
		return this.settledUnitQty;
	}

	public void setSettledUnitQty(BigDecimal settledUnitQty) {
		this.settledUnitQty = settledUnitQty;
	}

	public double getWeightError() {
		return this.weightError;
	}

	public void setWeightError(double weightError) {
		this.weightError = weightError;
	}

	public double getOtherMetalQty() {
		return this.otherMetalQty;
	}

	public void setOtherMetalQty(double otherMetalQty) {
		this.otherMetalQty = otherMetalQty;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public int getLabourTypeCode() {
		return this.labourTypeCode;
	}

	public void setLabourTypeCode(int labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	public LocalDate getStockInDate() {
		return this.stockInDate;
	}

	public void setStockInDate(LocalDate stockInDate) {
		this.stockInDate = stockInDate;
	}

	public LocalDate getBranchInDate() {
		return this.branchInDate;
	}

	public void setBranchInDate(LocalDate branchInDate) {
		this.branchInDate = branchInDate;
	}

	public double getChargableWt() {
		return this.chargableWt;
	}

	public void setChargableWt(double chargableWt) {
		this.chargableWt = chargableWt;
	}

	/**
	 * Returns null until set, since the field has no default constant.
	 */
	public OperationType getOperarationType() {
		return this.operarationType;
	}

	public void setOperarationType(OperationType operarationType) {
		this.operarationType = operarationType;
	}

	public boolean getGenerateLabelNo() {
		return this.generateLabelNo;
	}

	public void setGenerateLabelNo(boolean generateLabelNo) {
		this.generateLabelNo = generateLabelNo;
	}

	public long getCopyAttributesFrom() {
		return this.copyAttributesFrom;
	}

	public void setCopyAttributesFrom(long copyAttributesFrom) {
		this.copyAttributesFrom = copyAttributesFrom;
	}

	public long getPreviousBatchCode() {
		return this.previousBatchCode;
	}

	public void setPreviousBatchCode(long previousBatchCode) {
		this.previousBatchCode = previousBatchCode;
	}

	public String getInLocationTag() {
		return this.inLocationTag;
	}

	public void setInLocationTag(String inLocationTag) {
		this.inLocationTag = inLocationTag;
	}

	public boolean getSkipServiceCharges() {
		return this.skipServiceCharges;
	}

	public void setSkipServiceCharges(boolean skipServiceCharges) {
		this.skipServiceCharges = skipServiceCharges;
	}

	/**
	 * Returns the raw byte; a caller turning it into an EntryMode by ordinal must first check that
	 * it lies in 0..4.
	 */
	public byte getEntryMode() {
		return this.entryMode;
	}

	public void setEntryMode(byte entryMode) {
		this.entryMode = entryMode;
	}

	public int getOutBranchCode() {
		return this.outBranchCode;
	}

	public void setOutBranchCode(int outBranchCode) {
		this.outBranchCode = outBranchCode;
	}

	/**
	 * Returns the live set, not a copy, so adding or removing through the result changes this line
	 * directly. It returns null if a caller stored null.
	 */
	public Set<InventoryMovementSubEntity> getSetOfInventorMovementSub() {
		return this.setOfInventorMovementSub;
	}

	/**
	 * Stores the given set itself, so later changes the caller makes to that set show up here.
	 * Passing null replaces the empty default.
	 */
	public void setSetOfInventorMovementSub(Set<InventoryMovementSubEntity> setOfInventorMovementSub) {
		this.setOfInventorMovementSub = setOfInventorMovementSub;
	}

	/**
	 * Returns the live set of clubbed lines, so changes made through it act on this line.
	 */
	public Set<InventoryMovementEntity> getClubbedItems() {
		return this.clubbedItems;
	}

	/**
	 * Keeps the caller's set as is, including its kind; a TreeSet or LinkedHashSet passed in
	 * brings its own ordering and duplicate rules in place of the HashSet default.
	 */
	public void setClubbedItems(Set<InventoryMovementEntity> clubbedItems) {
		this.clubbedItems = clubbedItems;
	}

}
