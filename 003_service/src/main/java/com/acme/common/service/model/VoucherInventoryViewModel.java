/*
 * Carries one voucher inventory line between layers as a plain mutable bean. Each field has a
 * public getter that returns it and a setter that assigns it, with no validation, conversion or
 * cross-field logic. Until set, numbers read 0 or 0.0, flags read false, and the strings, the
 * enums, the date and the sub-detail set read null. Values that look derived, such as the clubbed
 * amounts or the fine quantity, are only stored here, so whoever fills the object keeps them
 * consistent with the other fields.
 */
package com.acme.common.service.model;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;

import java.time.LocalDate;
import java.util.Set;

/** One inventory line of a voucher as the voucher screens exchange it. */
public class VoucherInventoryViewModel {

	/**
	 * A long that reads 0 when never assigned, the same value as after setOwnCode(0), so the
	 * object alone cannot show whether a key was ever given.
	 */
	private long ownCode;

	/**
	 * Any int is accepted here; no set of allowed codes is checked.
	 */
	private int actionRequest;

	/**
	 * A byte, so it holds only -128 to 127; a caller that narrows an int such as 130 with a cast
	 * stores -126.
	 */
	private byte lineItemBlockNo;

	private int lineItemNo;

	/**
	 * Null until set, so calling a method on getTransactionType() of a fresh object throws
	 * NullPointerException.
	 */
	private TransactionType transactionType;

	/**
	 * Kept apart from entryClubPosition below; setting one never changes the other.
	 */
	private long entryClubCode;

	private EntryClubPosition entryClubPosition;

	/**
	 * Codes and their display names are separate fields. Changing itemCode, categoryCode or
	 * subCategoryCode leaves the matching name untouched, so a new code can sit beside an old name
	 * unless both are set.
	 */
	private int itemCode;

	private String itemName;

	private int itemType;

	private int categoryCode;

	private String categoryName;

	private int subCategoryCode;

	private String subCategoryName;

	/**
	 * The in and out locations each pair a code with a text, and as with the item fields the two
	 * halves are set independently.
	 */
	private int inLocationCode;

	private String inLocationTag;

	private int outLocationCode;

	/**
	 * Its text partner field is outLocation, not outLocationTag, so the bean properties are
	 * outLocationCode and outLocation.
	 */
	private String outLocation;

	private String barCode;

	/**
	 * setBarCode does not move the previous value here; oldBarCode changes only through its own
	 * setter.
	 */
	private String oldBarCode;

	/**
	 * JavaBeans naming strips the get and set prefixes from getSetBarcode and setSetBarcode, so
	 * tools that bind by property see this field as setBarcode.
	 */
	private String setBarcode;

	private int setNo;

	private int setItemCode;

	private int labelNo;

	/**
	 * False by default; setting it true does not touch labelNo, which keeps whatever was last set.
	 */
	private boolean generateLabelNo;

	/**
	 * batchCode (long) and batchNo (String) are independent, so a line can carry one without the
	 * other.
	 */
	private long batchCode;

	private String batchNo;

	/**
	 * Another byte code, limited to -128 to 127 like lineItemBlockNo.
	 */
	private byte batchCreationMode;

	private int scmItemCode;

	private int sequenceNo;

	/**
	 * The numeric purity, its code and its description are three separate fields, and none is
	 * looked up from another.
	 */
	private double purity;

	private int purityCode;

	private String purityDescription;

	private int unitCode;

	/**
	 * Byte-sized like the other small codes, so a value above 127 wraps when cast in, for example
	 * 200 becomes -56.
	 */
	private byte valueCalculationMethod;

	/**
	 * Quantities from here down are doubles held in binary floating point, so a sum such as 0.1 +
	 * 0.2 reads back as 0.30000000000000004, and comparing these values with == can fail where a
	 * tolerance would match.
	 */
	private double qtyInPacking;

	/**
	 * Gross, net and fine quantities are stored as given; none is computed from another or from
	 * purity.
	 */
	private double qtyInUnitGross;

	private double qtyInUnitNet;

	private double qtyInUnitFine;

	private double chargeableUnitQty;

	private double otherMetalQty;

	/**
	 * packingTypeFactor and ratePackingFactor are separate doubles; this class never applies
	 * either to qtyInPacking or rate.
	 */
	private double packingTypeFactor;

	/**
	 * rate, purchaseRate, salesRate and rateFix are four independent values, and setting one
	 * changes neither itemAmount nor any other rate.
	 */
	private double rate;

	private double ratePackingFactor;

	private double purchaseRate;

	private double salesRate;

	private double rateFix;

	/**
	 * Not recomputed from quantity and rate when either changes; it changes only through
	 * setItemAmount.
	 */
	private double itemAmount;

	private double additionalDiscount;

	private double interestAmount;

	/**
	 * The clubbed amount and quantities are plain stored values, not sums that this class takes
	 * over other lines.
	 */
	private double clubbedItemAmount;

	private double clubbedItemQtyInPacking;

	private double clubbedItemQtyInUnit;

	private double clubbedServiceChargesAmount;

	/**
	 * Supplier and salesman each pair a code with a name that is set separately, and
	 * referenceEmployeeCode has no name field of its own.
	 */
	private int supplierCode;

	private String supplierName;

	private int referenceEmployeeCode;

	private int salesmanCode;

	private String salesmanName;

	/**
	 * Three separate long order references plus the order number string. The class keeps no link
	 * between them, and each reads 0 or null until set.
	 */
	private long orderMainReferenceCode;

	private long orderItemReferenceCode;

	private long orderTrackingOwnCode;

	private String orderNo;

	private String makeFor;

	private String tag;

	private String shopSampleDesc;

	/**
	 * The inventory reference is held both as a long code and as a String key, each with its own
	 * setter.
	 */
	private long inventoryReferenceCode;

	private String inventoryReferenceKey;

	/**
	 * Only a flag: no method of this class validates anything, so its effect lies entirely with
	 * the code that reads it.
	 */
	private boolean skipValidation;

	/**
	 * The conversion item, category and entry type below are kept whatever this flag holds;
	 * clearing the flag does not reset them.
	 */
	private boolean convertToOtherItem;

	private int conversionItemCode;

	private int conversionCategoryCode;

	private byte conversionEntryTranType;

	/**
	 * documentOwnCode, docNo and voucherNo are independent, and none is formatted from another.
	 */
	private long documentOwnCode;

	private String docNo;

	private String voucherNo;

	/**
	 * LocalDate is immutable, so the setter and getter can hand over the same instance without
	 * either side being able to change it.
	 */
	private LocalDate invDate;

	private String salesBillNo;

	private long pendingChaOwnCode;

	private long challanOwnCode;

	/**
	 * The challan number with date is a String, unlike invDate, so no date parsing or checking
	 * happens here.
	 */
	private String challanNoDate;

	private String challanNo;

	/**
	 * An int code like actionRequest; any value is accepted.
	 */
	private int challanType;

	private String ourPurChaNo;

	/**
	 * Null until setInventorySubDetails is called. As for any Set, how duplicates are told apart
	 * depends on equals and hashCode of VoucherInventorySubViewModel.
	 */
	private Set<VoucherInventorySubViewModel> inventorySubDetails;

	public long getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	public int getActionRequest() {
		return actionRequest;
	}

	public void setActionRequest(int actionRequest) {
		this.actionRequest = actionRequest;
	}

	public byte getLineItemBlockNo() {
		return lineItemBlockNo;
	}

	public void setLineItemBlockNo(byte lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}

	public int getLineItemNo() {
		return lineItemNo;
	}

	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public long getEntryClubCode() {
		return entryClubCode;
	}

	public void setEntryClubCode(long entryClubCode) {
		this.entryClubCode = entryClubCode;
	}

	public EntryClubPosition getEntryClubPosition() {
		return entryClubPosition;
	}

	public void setEntryClubPosition(EntryClubPosition entryClubPosition) {
		this.entryClubPosition = entryClubPosition;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getSubCategoryCode() {
		return subCategoryCode;
	}

	public void setSubCategoryCode(int subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}

	public String getSubCategoryName() {
		return subCategoryName;
	}

	public void setSubCategoryName(String subCategoryName) {
		this.subCategoryName = subCategoryName;
	}

	public int getInLocationCode() {
		return inLocationCode;
	}

	public void setInLocationCode(int inLocationCode) {
		this.inLocationCode = inLocationCode;
	}

	public String getInLocationTag() {
		return inLocationTag;
	}

	public void setInLocationTag(String inLocationTag) {
		this.inLocationTag = inLocationTag;
	}

	public int getOutLocationCode() {
		return outLocationCode;
	}

	public void setOutLocationCode(int outLocationCode) {
		this.outLocationCode = outLocationCode;
	}

	public String getOutLocation() {
		return outLocation;
	}

	public void setOutLocation(String outLocation) {
		this.outLocation = outLocation;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public String getOldBarCode() {
		return oldBarCode;
	}

	public void setOldBarCode(String oldBarCode) {
		this.oldBarCode = oldBarCode;
	}

	public String getSetBarcode() {
		return setBarcode;
	}

	public void setSetBarcode(String setBarcode) {
		this.setBarcode = setBarcode;
	}

	public int getSetNo() {
		return setNo;
	}

	public void setSetNo(int setNo) {
		this.setNo = setNo;
	}

	public int getSetItemCode() {
		return setItemCode;
	}

	public void setSetItemCode(int setItemCode) {
		this.setItemCode = setItemCode;
	}

	public int getLabelNo() {
		return labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	/**
	 * An is-getter for a boolean, so bean tools expose the property as generateLabelNo.
	 */
	public boolean isGenerateLabelNo() {
		return generateLabelNo;
	}

	public void setGenerateLabelNo(boolean generateLabelNo) {
		this.generateLabelNo = generateLabelNo;
	}

	public long getBatchCode() {
		return batchCode;
	}

	public void setBatchCode(long batchCode) {
		this.batchCode = batchCode;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public byte getBatchCreationMode() {
		return batchCreationMode;
	}

	public void setBatchCreationMode(byte batchCreationMode) {
		this.batchCreationMode = batchCreationMode;
	}

	public int getScmItemCode() {
		return scmItemCode;
	}

	public void setScmItemCode(int scmItemCode) {
		this.scmItemCode = scmItemCode;
	}

	public int getSequenceNo() {
		return sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

	public double getPurity() {
		return purity;
	}

	public void setPurity(double purity) {
		this.purity = purity;
	}

	public int getPurityCode() {
		return purityCode;
	}

	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}

	public String getPurityDescription() {
		return purityDescription;
	}

	public void setPurityDescription(String purityDescription) {
		this.purityDescription = purityDescription;
	}

	public int getUnitCode() {
		return unitCode;
	}

	public void setUnitCode(int unitCode) {
		this.unitCode = unitCode;
	}

	public byte getValueCalculationMethod() {
		return valueCalculationMethod;
	}

	public void setValueCalculationMethod(byte valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	public double getQtyInPacking() {
		return qtyInPacking;
	}

	public void setQtyInPacking(double qtyInPacking) {
		this.qtyInPacking = qtyInPacking;
	}

	public double getQtyInUnitGross() {
		return qtyInUnitGross;
	}

	public void setQtyInUnitGross(double qtyInUnitGross) {
		this.qtyInUnitGross = qtyInUnitGross;
	}

	public double getQtyInUnitNet() {
		return qtyInUnitNet;
	}

	public void setQtyInUnitNet(double qtyInUnitNet) {
		this.qtyInUnitNet = qtyInUnitNet;
	}

	public double getQtyInUnitFine() {
		return qtyInUnitFine;
	}

	public void setQtyInUnitFine(double qtyInUnitFine) {
		this.qtyInUnitFine = qtyInUnitFine;
	}

	public double getChargeableUnitQty() {
		return chargeableUnitQty;
	}

	public void setChargeableUnitQty(double chargeableUnitQty) {
		this.chargeableUnitQty = chargeableUnitQty;
	}

	public double getOtherMetalQty() {
		return otherMetalQty;
	}

	public void setOtherMetalQty(double otherMetalQty) {
		this.otherMetalQty = otherMetalQty;
	}

	public double getPackingTypeFactor() {
		return packingTypeFactor;
	}

	public void setPackingTypeFactor(double packingTypeFactor) {
		this.packingTypeFactor = packingTypeFactor;
	}

	public double getRate() {
		return rate;
	}

	public void setRate(double rate) {
		this.rate = rate;
	}

	public double getRatePackingFactor() {
		return ratePackingFactor;
	}

	public void setRatePackingFactor(double ratePackingFactor) {
		this.ratePackingFactor = ratePackingFactor;
	}

	public double getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(double purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public double getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(double salesRate) {
		this.salesRate = salesRate;
	}

	public double getRateFix() {
		return rateFix;
	}

	public void setRateFix(double rateFix) {
		this.rateFix = rateFix;
	}

	public double getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(double itemAmount) {
		this.itemAmount = itemAmount;
	}

	public double getAdditionalDiscount() {
		return additionalDiscount;
	}

	public void setAdditionalDiscount(double additionalDiscount) {
		this.additionalDiscount = additionalDiscount;
	}

	public double getInterestAmount() {
		return interestAmount;
	}

	public void setInterestAmount(double interestAmount) {
		this.interestAmount = interestAmount;
	}

	public double getClubbedItemAmount() {
		return clubbedItemAmount;
	}

	public void setClubbedItemAmount(double clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}

	public double getClubbedItemQtyInPacking() {
		return clubbedItemQtyInPacking;
	}

	public void setClubbedItemQtyInPacking(double clubbedItemQtyInPacking) {
		this.clubbedItemQtyInPacking = clubbedItemQtyInPacking;
	}

	public double getClubbedItemQtyInUnit() {
		return clubbedItemQtyInUnit;
	}

	public void setClubbedItemQtyInUnit(double clubbedItemQtyInUnit) {
		this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
	}

	public double getClubbedServiceChargesAmount() {
		return clubbedServiceChargesAmount;
	}

	public void setClubbedServiceChargesAmount(double clubbedServiceChargesAmount) {
		this.clubbedServiceChargesAmount = clubbedServiceChargesAmount;
	}

	public int getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(int supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public int getReferenceEmployeeCode() {
		return referenceEmployeeCode;
	}

	public void setReferenceEmployeeCode(int referenceEmployeeCode) {
		this.referenceEmployeeCode = referenceEmployeeCode;
	}

	public int getSalesmanCode() {
		return salesmanCode;
	}

	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public long getOrderMainReferenceCode() {
		return orderMainReferenceCode;
	}

	public void setOrderMainReferenceCode(long orderMainReferenceCode) {
		this.orderMainReferenceCode = orderMainReferenceCode;
	}

	public long getOrderItemReferenceCode() {
		return orderItemReferenceCode;
	}

	public void setOrderItemReferenceCode(long orderItemReferenceCode) {
		this.orderItemReferenceCode = orderItemReferenceCode;
	}

	public long getOrderTrackingOwnCode() {
		return orderTrackingOwnCode;
	}

	public void setOrderTrackingOwnCode(long orderTrackingOwnCode) {
		this.orderTrackingOwnCode = orderTrackingOwnCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getMakeFor() {
		return makeFor;
	}

	public void setMakeFor(String makeFor) {
		this.makeFor = makeFor;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getShopSampleDesc() {
		return shopSampleDesc;
	}

	public void setShopSampleDesc(String shopSampleDesc) {
		this.shopSampleDesc = shopSampleDesc;
	}

	public long getInventoryReferenceCode() {
		return inventoryReferenceCode;
	}

	public void setInventoryReferenceCode(long inventoryReferenceCode) {
		this.inventoryReferenceCode = inventoryReferenceCode;
	}

	public String getInventoryReferenceKey() {
		return inventoryReferenceKey;
	}

	public void setInventoryReferenceKey(String inventoryReferenceKey) {
		this.inventoryReferenceKey = inventoryReferenceKey;
	}

	public boolean isSkipValidation() {
		return skipValidation;
	}

	public void setSkipValidation(boolean skipValidation) {
		this.skipValidation = skipValidation;
	}

	/**
	 * Returns the flag only; reading it never applies any conversion.
	 */
	public boolean isConvertToOtherItem() {
		return convertToOtherItem;
	}

	public void setConvertToOtherItem(boolean convertToOtherItem) {
		this.convertToOtherItem = convertToOtherItem;
	}

	public int getConversionItemCode() {
		return conversionItemCode;
	}

	public void setConversionItemCode(int conversionItemCode) {
		this.conversionItemCode = conversionItemCode;
	}

	public int getConversionCategoryCode() {
		return conversionCategoryCode;
	}

	public void setConversionCategoryCode(int conversionCategoryCode) {
		this.conversionCategoryCode = conversionCategoryCode;
	}

	public byte getConversionEntryTranType() {
		return conversionEntryTranType;
	}

	public void setConversionEntryTranType(byte conversionEntryTranType) {
		this.conversionEntryTranType = conversionEntryTranType;
	}

	public long getDocumentOwnCode() {
		return documentOwnCode;
	}

	public void setDocumentOwnCode(long documentOwnCode) {
		this.documentOwnCode = documentOwnCode;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public LocalDate getInvDate() {
		return invDate;
	}

	public void setInvDate(LocalDate invDate) {
		this.invDate = invDate;
	}

	public String getSalesBillNo() {
		return salesBillNo;
	}

	public void setSalesBillNo(String salesBillNo) {
		this.salesBillNo = salesBillNo;
	}

	public long getPendingChaOwnCode() {
		return pendingChaOwnCode;
	}

	public void setPendingChaOwnCode(long pendingChaOwnCode) {
		this.pendingChaOwnCode = pendingChaOwnCode;
	}

	public long getChallanOwnCode() {
		return challanOwnCode;
	}

	public void setChallanOwnCode(long challanOwnCode) {
		this.challanOwnCode = challanOwnCode;
	}

	public String getChallanNoDate() {
		return challanNoDate;
	}

	public void setChallanNoDate(String challanNoDate) {
		this.challanNoDate = challanNoDate;
	}

	public String getChallanNo() {
		return challanNo;
	}

	public void setChallanNo(String challanNo) {
		this.challanNo = challanNo;
	}

	public int getChallanType() {
		return challanType;
	}

	public void setChallanType(int challanType) {
		this.challanType = challanType;
	}

	public String getOurPurChaNo() {
		return ourPurChaNo;
	}

	public void setOurPurChaNo(String ourPurChaNo) {
		this.ourPurChaNo = ourPurChaNo;
	}

	/**
	 * Returns the stored reference itself, so adding to or removing from the returned set changes
	 * this object's sub-details, and a field that was never set comes back as null.
	 */
	public Set<VoucherInventorySubViewModel> getInventorySubDetails() {
		return inventorySubDetails;
	}

	/**
	 * Keeps the caller's set as is, with no copy, so later changes the caller makes to that set
	 * show through this object.
	 */
	public void setInventorySubDetails(Set<VoucherInventorySubViewModel> inventorySubDetails) {
		this.inventorySubDetails = inventorySubDetails;
	}
}
