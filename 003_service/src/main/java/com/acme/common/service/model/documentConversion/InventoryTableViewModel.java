/*
 * Mirrors one inventory row of the export table as a flat bean: every field has a direct getter
 * and setter, and no value is checked, defaulted or computed from another. Keys, dates and flags
 * are all ints, and quantities and money are doubles. Filling it from VoucherInventoryViewModel,
 * which uses long keys, an enum and a LocalDate, therefore takes explicit conversions by the
 * caller.
 */
package com.acme.common.service.model.documentConversion;

/** One inventory row in the layout of the export table. */
public class InventoryTableViewModel {

	/**
	 * An int, whereas the voucher model's ownCode is a long; a cast keeps only the low 32 bits, so
	 * 2147483648L turns into -2147483648.
	 */
	private int ownCode;

	private int compCode;

	private int documentOwnCode;

	/**
	 * voucherOwnCode and documentOwnCode are independent ints, and nothing links a row to its
	 * document beyond what the caller sets.
	 */
	private int voucherOwnCode;

	private int documentTypeCode;

	private int documentMasterCode;

	private int templateCode;

	private String documentNo;

	/**
	 * The date is an int with no format enforced here; any int is accepted, including 0 for a date
	 * that was never set.
	 */
	private int docDate;

	private int lineItemNo;

	/**
	 * entrySequenceNo and lineItemNo are independent ints, and this class keeps no ordering
	 * between rows.
	 */
	private int entrySequenceNo;

	private int entryClubCode;

	/**
	 * An int here where the voucher model uses the EntryClubPosition enum, so the mapping between
	 * the two lies with whoever copies the value.
	 */
	private int entryClubPosition;

	private int inventorySubType;

	/**
	 * howItAffects and affectsStock are free Strings that are null until set, and no allowed
	 * values are checked.
	 */
	private String howItAffects;

	private String affectsStock;

	/**
	 * Two numbered location slots; which voucher location goes into each is left to the caller.
	 */
	private int locationCode1;

	private int locationCode2;

	private int itemCode;

	/**
	 * The field and its accessors are spelled catagoryCode, so bean tools bind it by that name,
	 * not categoryCode.
	 */
	private int catagoryCode;

	private String description;

	private int labelNo;

	private String selfBarCode;

	/**
	 * An int, narrower than the voucher model's long batchCode, so the same low-32-bit cast
	 * applies.
	 */
	private int batchCode;

	private String batchNo;

	/**
	 * Like docDate, an int with no date format enforced.
	 */
	private int expiryDate;

	private int purityCode;

	private double purity;

	/**
	 * Pieces are an int while the voucher's qtyInPacking is a double. A plain cast drops the
	 * fraction toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
	 */
	private int packingPcs;

	/**
	 * qty1, qty2 and pureQty are stored as given; pureQty is not derived here from qty2 and
	 * purity.
	 */
	private double qty1;

	private double qty2;

	private double pureQty;

	private double rate;

	private double salesRate;

	/**
	 * mrp and mrpUnitFactor are separate, and neither is applied to amount or rate.
	 */
	private double mrp;

	private double mrpUnitFactor;

	/**
	 * amount and otherCharges are not summed or recomputed from quantity and rate.
	 */
	private double amount;

	private double otherCharges;

	/**
	 * Stud pieces are an int while stud quantity and amount are doubles, and each is set on its
	 * own.
	 */
	private int studedPcs;

	private double studedQty;

	private double studedAmount;

	/**
	 * An int code with no range check, stored apart from labourCharges.
	 */
	private int labourType;

	private double labourCharges;

	/**
	 * wastage, wastagePer and wastageAmount are three stored values and none is computed from the
	 * others, so after one changes the rest keep their old numbers.
	 */
	private double wastage;

	private double wastagePer;

	private double wastageAmount;

	/**
	 * salesmanCode is an int both here and in the voucher model, so it copies across without a
	 * cast.
	 */
	private int salesmanCode;

	private int documentNoteInventoryReferenceCode;

	/**
	 * The flags are ints, not booleans, so any int is accepted and nothing here limits them to 0
	 * and 1.
	 */
	private int cancelFlag;

	private int isComplete;

	private int isRngFlag;

	public int getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(int documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public int getVoucherOwnCode() {
		return voucherOwnCode;
	}

	public void setVoucherOwnCode(int voucherOwnCode) {
		this.voucherOwnCode = voucherOwnCode;
	}

	public int getDocumentTypeCode() {
		return documentTypeCode;
	}

	public void setDocumentTypeCode(int documentTypeCode) {
		this.documentTypeCode = documentTypeCode;
	}

	public int getDocumentMasterCode() {
		return documentMasterCode;
	}

	public void setDocumentMasterCode(int documentMasterCode) {
		this.documentMasterCode = documentMasterCode;
	}

	public int getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(int templateCode) {
		this.templateCode = templateCode;
	}

	public String getDocumentNo() {
		return documentNo;
	}

	public void setDocumentNo(String documentNo) {
		this.documentNo = documentNo;
	}

	public int getDocDate() {
		return docDate;
	}

	public void setDocDate(int docDate) {
		this.docDate = docDate;
	}

	public int getLineItemNo() {
		return lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	public int getEntrySequenceNo() {
		return entrySequenceNo;
	}

	public void setEntrySequenceNo(int entrySequenceNo) {
		this.entrySequenceNo = entrySequenceNo;
	}

	public int getEntryClubCode() {
		return entryClubCode;
	}

	public void setEntryClubCode(int entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	public int getEntryClubPosition() {
		return entryClubPosition;
	}

	public void setEntryClubPosition(int entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	public int getInventorySubType() {
		return inventorySubType;
	}

	public void setInventorySubType(int inventorySubType) {
		this.inventorySubType = inventorySubType;
	}

	public String getHowItAffects() {
		return howItAffects;
	}

	public void setHowItAffects(String howItAffects) {
		this.howItAffects = howItAffects;
	}

	public String getAffectsStock() {
		return affectsStock;
	}

	public void setAffectsStock(String affectsStock) {
		this.affectsStock = affectsStock;
	}

	public int getLocationCode1() {
		return locationCode1;
	}

	public void setLocationCode1(int locationCode1) {
		this.locationCode1 = locationCode1;
	}

	public int getLocationCode2() {
		return locationCode2;
	}

	public void setLocationCode2(int locationCode2) {
		this.locationCode2 = locationCode2;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getCatagoryCode() {
		return catagoryCode;
	}

	public void setCatagoryCode(int catagoryCode) {
		this.catagoryCode = catagoryCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getLabelNo() {
		return labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	public String getSelfBarCode() {
		return selfBarCode;
	}

	public void setSelfBarCode(String selfBarCode) {
		this.selfBarCode = selfBarCode;
	}

	public int getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(int batchCode) {
		this.batchCode = batchCode;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public int getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(int expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getPurityCode() {
		return purityCode;
	}

	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}

	public double getPurity() {
		return purity;
	}

	public void setPurity(double purity) {
		this.purity = purity;
	}

	public int getPackingPcs() {
		return packingPcs;
	}

	public void setPackingPcs(int packingPcs) {
		this.packingPcs = packingPcs;
	}

	public double getQty1() {
		return qty1;
	}

	public void setQty1(double qty1) {
		this.qty1 = qty1;
	}

	public double getQty2() {
		return qty2;
	}

	public void setQty2(double qty2) {
		this.qty2 = qty2;
	}

	public double getPureQty() {
		return pureQty;
	}

	public void setPureQty(double pureQty) {
		this.pureQty = pureQty;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(double salesRate) {
		this.salesRate = salesRate;
	}

	public double getMrp() {
		return mrp;
	}

	public void setMrp(double mrp) {
		this.mrp = mrp;
	}

	public double getMrpUnitFactor() {
		return mrpUnitFactor;
	}

	public void setMrpUnitFactor(double mrpUnitFactor) {
		this.mrpUnitFactor = mrpUnitFactor;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getOtherCharges() {
		return otherCharges;
	}

	public void setOtherCharges(double otherCharges) {
		this.otherCharges = otherCharges;
	}

	public int getStudedPcs() {
		return studedPcs;
	}

	public void setStudedPcs(int studedPcs) {
		this.studedPcs = studedPcs;
	}

	public double getStudedQty() {
		return studedQty;
	}

	public void setStudedQty(double studedQty) {
		this.studedQty = studedQty;
	}

	public double getStudedAmount() {
		return studedAmount;
	}

	public void setStudedAmount(double studedAmount) {
		this.studedAmount = studedAmount;
	}

	public int getLabourType() {
		return labourType;
	}

	public void setLabourType(int labourType) {
		this.labourType = labourType;
	}

	public double getLabourCharges() {
		return labourCharges;
	}

	public void setLabourCharges(double labourCharges) {
		this.labourCharges = labourCharges;
	}

	public double getWastage() {
		return wastage;
	}

	public void setWastage(double wastage) {
		this.wastage = wastage;
	}

	public double getWastagePer() {
		return wastagePer;
	}

	public void setWastagePer(double wastagePer) {
		this.wastagePer = wastagePer;
	}

	public double getWastageAmount() {
		return wastageAmount;
	}

	public void setWastageAmount(double wastageAmount) {
		this.wastageAmount = wastageAmount;
	}

	public int getSalesmanCode() {
		return salesmanCode;
	}

	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}

	public int getDocumentNoteInventoryReferenceCode() {
		return documentNoteInventoryReferenceCode;
	}

	public void setDocumentNoteInventoryReferenceCode(int documentNoteInventoryReferenceCode) {
		this.documentNoteInventoryReferenceCode = documentNoteInventoryReferenceCode;
	}

	public int getCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(int cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * Because the getter is getIsComplete, bean tools name the property isComplete, and the same
	 * holds for getIsRngFlag and isRngFlag.
	 */
	public int getIsComplete() {
		return isComplete;
	}

	public void setIsComplete(int isComplete) {
		this.isComplete = isComplete;
	}

	public int getIsRngFlag() {
		return isRngFlag;
	}

	public void setIsRngFlag(int isRngFlag) {
		this.isRngFlag = isRngFlag;
	}
}
