/*
 * Holds, in one mutable bean, what is gathered about a single inventory entry found by bar code:
 * item, category, location and purity codes, gross, net and fine quantities, rates and amounts,
 * batch, order, voucher, challan and salesman references, the item master, and lists of attribute,
 * clubbed-item and clubbed-service-charge rows. Every field is read and written only through a
 * plain getter and setter pair, with no validation and nothing derived from another field, so
 * whatever a caller sets comes back unchanged. The constructor gives interestAmount and
 * supplierName non-null starting values. The five lists start empty, every other reference field
 * starts null, and every primitive starts at zero or false.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * equals and hashCode are not overridden, so two instances holding the same bar code and values
 * are still distinct in a HashSet or when compared with equals.
 */
public class InventoryDetailsForBarCode {
	
	public InventoryDetailsForBarCode() {
		super(); 
		// new BigDecimal(0) has scale 0. It equals BigDecimal.ZERO, but equals against new
		// BigDecimal("0.00") returns false, while compareTo returns 0 for both. This default lets
		// getInterestAmount().add(x) work on a fresh instance without a null check; a later
		// setInterestAmount(null) takes that away again.
		interestAmount = new BigDecimal(0);
		// supplierName starts non-null, so string calls on getSupplierName() do not throw on a
		// fresh instance. setSupplierName still accepts null and will hand it back.
		supplierName = "";
	}

	
	/**
	 * Package-private and created with the object, so the getter returns this same live list.
	 * Callers can append rows through getResponceMap().add(...) without the setter, and the setter
	 * replaces the reference with the caller's own list.
	 */
	List<Map<String , Object>> responceMap = new ArrayList<Map<String,Object>>();
	/**
	 * Holds boxed Long values, so null elements can be stored; auto-unboxing such an element into
	 * a long throws NullPointerException.
	 */
	List<Long> batchOwnCodeList = new ArrayList<Long>();
	/**
	 * Unlike interestAmount, this BigDecimal is not given a value in the constructor and stays
	 * null until setAdditionalDiscount is called.
	 */
	private BigDecimal additionalDiscount;
	private int itemCode; 
	private int categoryCode;
	private int locationCode;
	private int labelNo;
	/**
	 * Stored as double. InventoryItemDetails keeps usedPackingQty as int, so carrying this value
	 * across needs a cast that truncates, e.g. 2.7 becomes 2.
	 */
	private double packingQty;
	/**
	 * Gross, net and fine quantities are separate fields. Nothing here derives net or fine from
	 * gross and purity, so a caller changing one must update the others itself.
	 */
	private double unitQtyGross;
	private double unitQtyNet;
	private double unitQtyFine; 
	/**
	 * purity, purityCode, purityDescription and purityInPercentage are set independently; no
	 * accessor keeps them consistent with each other.
	 */
	private double purity; 
	private int purityCode;
	private double clubbedItemPcs;
	private double clubbedItemWeight;
	private double clubbedItemAmount;
	private int storageCode; 
	private double serviceChargesForSale; 
	/**
	 * Boxed, so it is null until set, unlike the primitive long batchCode in InventoryItemDetails.
	 * Passing getBatchCode() to that class's setBatchCode(long) unboxes it and throws
	 * NullPointerException while no batch has been set.
	 */
	private Long batchCode;
	/**
	 * Null until set, like invDate; callers comparing dates must check for null first.
	 */
	private LocalDate expiryDate;
	private int supplierCode;
	private String supplierName;
	private String batchNo;
	private long orderCode;
	private String orderNo;
	/**
	 * mrp, salesRate, purchaseRate, rate and itemAmount are binary doubles, so 0.1 + 0.2 yields
	 * 0.30000000000000004. When moving them into the BigDecimal fields of InventoryItemDetails,
	 * BigDecimal.valueOf(0.1) gives 0.1, while new BigDecimal(0.1) keeps the full binary
	 * expansion.
	 */
	private double mrp; 
	private double salesRate;
	private double purchaseRate;
	private String barCode;
	private boolean showSuppEntryCode;
	private double  purityInPercentage;

	/**
	 * Has no default and stays null until setItemMasterModel is called.
	 */
	private ItemMasterModel itemMasterModel;
	/**
	 * Behaves like responceMap: the getter exposes the live list, and the setter stores the
	 * caller's list by reference, null included.
	 */
	List<InventoryAttributeDetails> inventoryAttributeDetails = new ArrayList<InventoryAttributeDetails>();
	List<InventoryClubbedItemDetails> inventoryClubbedItemDetails = new ArrayList<>();
	List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges = new ArrayList<>();
	private double itemAmount;
	private double rate;
	private int voucherTypeCode;
	private long orderItemReferenceCode;
	private long orderReferenceCode;
	private long orderTrackingCode;
	private int lineItemNo;
	private int lineItemBlockNo;
	/**
	 * Code and name pairs such as locationCode and locationName, supplierCode and supplierName, or
	 * salesmanCode and salesmanName are not linked. Setting one leaves the other as it was.
	 */
	private String locationName;
	private String purityDescription;
	private LocalDate invDate;
	private String voucherNo;
	
	private long inventoryReferenceCode;
	private String tag;
	private String makeFor;
	private BigDecimal interestAmount;
	private double totalStoneAmount;
	private double totalServiceCharges;

	private int scmItemCode;

	private int subCategoryCode;

	private String subCategory;

	private double chargeableUnitQty;

	private int sequenceNo;
	
	private int referenceEmployeeCode;
	
	private String referenceEmployeeName;
	
	private String docNo;

	private int setNo;

	private int setItemcode;

	private double otherMetalQty;

	/**
	 * An int kept apart from the String voucherNo; neither is converted into or checked against
	 * the other.
	 */
	private int vouNo;

	private long invOwnCode; 

	private int rateInstCode;

	private int branchCode; 

	/**
	 * Kept as a String, while expiryDate and invDate are LocalDate. It is stored exactly as given,
	 * with no parsing or format check.
	 */
	private String rateDate;

	private int clubbedCategory;
	private int subLabourType;
	private String oldBarCode;
	private String salesBillNo;
	private String salesmanName;
	private int salesmanCode;
	private String setBarcode;
	private long docOwnCode;
	private String challanNoDate;
	private long pendingChaOwnCode;
	private String ourPurChaNo;
	private long challanOwnCode;
	private String challanNo;
	private int challanType;
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
	public int getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}
	public int getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}
	public int getLabelNo() {
		return labelNo;
	}
	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}
	public double getPackingQty() {
		return packingQty;
	}
	public void setPackingQty(double packingQty) {
		this.packingQty = packingQty;
	}
	public double getUnitQtyGross() {
		return unitQtyGross;
	}
	public void setUnitQtyGross(double unitQtyGross) {
		this.unitQtyGross = unitQtyGross;
	}
	public double getUnitQtyNet() {
		return unitQtyNet;
	}
	public void setUnitQtyNet(double unitQtyNet) {
		this.unitQtyNet = unitQtyNet;
	}
	public double getUnitQtyFine() {
		return unitQtyFine;
	}
	public void setUnitQtyFine(double unitQtyFine) {
		this.unitQtyFine = unitQtyFine;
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
	public double getClubbedItemPcs() {
		return clubbedItemPcs;
	}
	public void setClubbedItemPcs(double clubbedItemPcs) {
		this.clubbedItemPcs = clubbedItemPcs;
	}
	public double getClubbedItemWeight() {
		return clubbedItemWeight;
	}
	public void setClubbedItemWeight(double clubbedItemWeight) {
		this.clubbedItemWeight = clubbedItemWeight;
	}
	public double getClubbedItemAmount() {
		return clubbedItemAmount;
	}
	public void setClubbedItemAmount(double clubbedItemAmount) {
		this.clubbedItemAmount = clubbedItemAmount;
	}
	public int getStorageCode() {
		return storageCode;
	}
	public void setStorageCode(int storageCode) {
		this.storageCode = storageCode;
	}
	public double getServiceChargesForSale() {
		return serviceChargesForSale;
	}
	public void setServiceChargesForSale(double serviceChargesForSale) {
		this.serviceChargesForSale = serviceChargesForSale;
	}
	/**
	 * Compare results with equals, not ==. Long caches only -128 to 127, so two Long objects
	 * holding the same larger code can be different instances.
	 */
	public Long getBatchCode() {
		return batchCode;
	}
	public void setBatchCode(Long batchCode) {
		this.batchCode = batchCode;
	}
	public LocalDate getExpiryDate() {
		return expiryDate;
	}
	public void setExpiryDate(LocalDate expiryDate) {
		this.expiryDate = expiryDate;
	}
	public int getSupplierCode() {
		return supplierCode;
	}
	public void setSupplierCode(int supplierCode) {
		this.supplierCode = supplierCode;
	}
	public String getBatchNo() {
		return batchNo;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	public long getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(long orderCode) {
		this.orderCode = orderCode;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public double getMrp() {
		return mrp;
	}
	public void setMrp(double mrp) {
		this.mrp = mrp;
	}
	public double getSalesRate() {
		return salesRate;
	}
	public void setSalesRate(double salesRate) {
		this.salesRate = salesRate;
	}
	public double getPurchaseRate() {
		return purchaseRate;
	}
	public void setPurchaseRate(double purchaseRate) {
		this.purchaseRate = purchaseRate;
	}
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public ItemMasterModel getItemMasterModel() {
		return itemMasterModel;
	}
	public void setItemMasterModel(ItemMasterModel itemMasterModel) {
		this.itemMasterModel = itemMasterModel;
	}
	/**
	 * Returns the list itself, not a copy. Changes made through it show up in this object.
	 */
	public List<InventoryAttributeDetails> getInventoryAttributeDetails() {
		return inventoryAttributeDetails;
	}
	/**
	 * Accepts null. After that the getter returns null, and the empty list created with the object
	 * is gone.
	 */
	public void setInventoryAttributeDetails(List<InventoryAttributeDetails> inventoryAttributeDetails) {
		this.inventoryAttributeDetails = inventoryAttributeDetails;
	}
	public List<InventoryClubbedItemDetails> getInventoryClubbedItemDetails() {
		return inventoryClubbedItemDetails;
	}
	public void setInventoryClubbedItemDetails(List<InventoryClubbedItemDetails> inventoryClubbedItemDetails) {
		this.inventoryClubbedItemDetails = inventoryClubbedItemDetails;
	}
	public List<InventoryClubbedServiceCharges> getInventoryClubbedServiceCharges() {
		return inventoryClubbedServiceCharges;
	}
	public void setInventoryClubbedServiceCharges(List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges) {
		this.inventoryClubbedServiceCharges = inventoryClubbedServiceCharges;
	}
	public double getItemAmount() {
		return itemAmount;
	}
	public void setItemAmount(double itemAmount) {
		this.itemAmount = itemAmount;
	}
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}
	public long getOrderItemReferenceCode() {
		return orderItemReferenceCode;
	}
	public void setOrderItemReferenceCode(long orderItemReferenceCode) {
		this.orderItemReferenceCode = orderItemReferenceCode;
	}
	public int getVoucherTypeCode() {
		return voucherTypeCode;
	}
	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}
	public int getLineItemNo() {
		return lineItemNo;
	}
	public void setLineItemNo(int lineItemNo) {
		this.lineItemNo = lineItemNo;
	}
	public int getLineItemBlockNo() {
		return lineItemBlockNo;
	}
	public void setLineItemBlockNo(int lineItemBlockNo) {
		this.lineItemBlockNo = lineItemBlockNo;
	}
	/**
	 * Returns the live list held in batchOwnCodeList; adding to it changes this object's state
	 * directly.
	 */
	public List<Long> getBatchOwnCodeList() {
		return batchOwnCodeList;
	}
	public void setBatchOwnCodeList(List<Long> batchOwnCodeList) {
		this.batchOwnCodeList = batchOwnCodeList;
	}
	public List<Map<String, Object>> getResponceMap() {
		return responceMap;
	}
	public void setResponceMap(List<Map<String, Object>> responceMap) {
		this.responceMap = responceMap;
	}
	public long getOrderReferenceCode() {
		return orderReferenceCode;
	}
	public void setOrderReferenceCode(long orderReferenceCode) {
		this.orderReferenceCode = orderReferenceCode;
	}
	public long getOrderTrackingCode() {
		return orderTrackingCode;
	}
	public void setOrderTrackingCode(long orderTrackingCode) {
		this.orderTrackingCode = orderTrackingCode;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public String getPurityDescription() {
		return purityDescription;
	}
	public void setPurityDescription(String purityDescription) {
		this.purityDescription = purityDescription;
	}
	public LocalDate getInvDate() {
		return invDate;
	}
	public void setInvDate(LocalDate invDate) {
		this.invDate = invDate;
	}
	public String getVoucherNo() {
		return voucherNo;
	}
	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}
	public long getInventoryReferenceCode() {
		return inventoryReferenceCode;
	}
	public void setInventoryReferenceCode(long inventoryReferenceCode) {
		this.inventoryReferenceCode = inventoryReferenceCode;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getMakeFor() {
		return makeFor;
	}
	public void setMakeFor(String makeFor) {
		this.makeFor = makeFor;
	}
	/**
	 * On a fresh instance this returns the zero set in the constructor, not null.
	 */
	public BigDecimal getInterestAmount() {
		return interestAmount;
	}
	public void setInterestAmount(BigDecimal interestAmount) {
		this.interestAmount = interestAmount;
	}
	public double getTotalStoneAmount() {
		return totalStoneAmount;
	}
	public void setTotalStoneAmount(double totalStoneAmount) {
		this.totalStoneAmount = totalStoneAmount;
	}
	public double getTotalServiceCharges() {
		return totalServiceCharges;
	}
	public void setTotalServiceCharges(double totalServiceCharges) {
		this.totalServiceCharges = totalServiceCharges;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public int getScmItemCode() {
		return scmItemCode;
	}
	public void setScmItemCode(int scmItemCode) {
		this.scmItemCode = scmItemCode;
	}
	public double getPurityInPercentage() {
		return purityInPercentage;
	}
	public void setPurityInPercentage(double purityInPercentage) {
		this.purityInPercentage = purityInPercentage;
	}
	public int getSubCategoryCode() {
		return subCategoryCode;
	}
	public void setSubCategoryCode(int subCategoryCode) {
		this.subCategoryCode = subCategoryCode;
	}
	public double getChargeableUnitQty() {
		return chargeableUnitQty;
	}
	public void setChargeableUnitQty(double chargeableUnitQty) {
		this.chargeableUnitQty = chargeableUnitQty;
	}
	public int getSequenceNo() {
		return sequenceNo;
	}
	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}
	public BigDecimal getAdditionalDiscount() {
		return additionalDiscount;
	}
	public void setAdditionalDiscount(BigDecimal additionalDiscount) {
		this.additionalDiscount = additionalDiscount;
	}
	public int getReferenceEmployeeCode() {
		return referenceEmployeeCode;
	}
	public void setReferenceEmployeeCode(int referenceEmployeeCode) {
		this.referenceEmployeeCode = referenceEmployeeCode;
	}
	public String getDocNo() {
		return docNo;
	}
	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}
	public int getSetNo() {
		return setNo;
	}
	public void setSetNo(int setNo) {
		this.setNo = setNo;
	}
	public int getSetItemcode() {
		return setItemcode;
	}
	public void setSetItemcode(int setItemcode) {
		this.setItemcode = setItemcode;
	}
	public double getOtherMetalQty() {
		return otherMetalQty;
	}
	public void setOtherMetalQty(double otherMetalQty) {
		this.otherMetalQty = otherMetalQty;
	}
	public String getSubCategory() {
		return subCategory;
	}
	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
	public int getVouNo() {
		return vouNo;
	}
	public void setVouNo(int vouNo) {
		this.vouNo = vouNo;
	}
	public long getInvOwnCode() {
		return invOwnCode;
	}
	public void setInvOwnCode(long invOwnCode) {
		this.invOwnCode = invOwnCode;
	}
	public int getRateInstCode() {
		return rateInstCode;
	}
	public void setRateInstCode(int rateInstCode) {
		this.rateInstCode = rateInstCode;
	}
	public int getBranchCode() {
		return branchCode;
	}
	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}
	public String getRateDate() {
		return rateDate;
	}
	public void setRateDate(String rateDate) {
		this.rateDate = rateDate;
	}
	public int getClubbedCategory() {
		return clubbedCategory;
	}
	public void setClubbedCategory(int clubbedCategory) {
		this.clubbedCategory = clubbedCategory;
	}
	public String getReferenceEmployeeName() {
		return referenceEmployeeName;
	}
	public void setReferenceEmployeeName(String referenceEmployeeName) {
		this.referenceEmployeeName = referenceEmployeeName;
	}
	/**
	 * The accessors are spelled getsubLabourType and setsubLabourType, with a lowercase s. Any
	 * caller must use these exact names.
	 */
	public int getsubLabourType() {
		return subLabourType;
	}
	public void setsubLabourType(int subLabourType) {
		this.subLabourType = subLabourType;
	}
	
	public String getOldBarCode() {
		return oldBarCode;
	}
	public void setOldBarCode(String oldBarCode) {
		this.oldBarCode = oldBarCode;
	}
	public String getSalesBillNo() {
		return salesBillNo;
	}
	public void setSalesBillNo(String salesBillNo) {
		this.salesBillNo = salesBillNo;
	}
	public String getSalesmanName() {
		return salesmanName;
	}
	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}
	public int getSalesmanCode() {
		return salesmanCode;
	}
	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}
	public String getSetBarcode() {
		return setBarcode;
	}
	public void setSetBarcode(String setBarcode) {
		this.setBarcode = setBarcode;
	}
	/**
	 * Uses the is-prefix accessor form for a boolean; it returns false until set.
	 */
	public boolean isShowSuppEntryCode() {
		return showSuppEntryCode;
	}
	public void setShowSuppEntryCode(boolean showSuppEntryCode) {
		this.showSuppEntryCode = showSuppEntryCode;
	}
	public long getDocOwnCode() {
		return docOwnCode;
	}
	public void setDocOwnCode(long docOwnCode) {
		this.docOwnCode = docOwnCode;
	}
	public String getChallanNoDate() {
		return challanNoDate;
	}
	public void setChallanNoDate(String challanNoDate) {
		this.challanNoDate = challanNoDate;
	}
	public long getPendingChaOwnCode() {
		return pendingChaOwnCode;
	}
	public void setPendingChaOwnCode(long pendingChaOwnCode) {
		this.pendingChaOwnCode = pendingChaOwnCode;
	}
	public String getOurPurChaNo() {
		return ourPurChaNo;
	}
	public void setOurPurChaNo(String ourPurChaNo) {
		this.ourPurChaNo = ourPurChaNo;
	}
	public long getChallanOwnCode() {
		return challanOwnCode;
	}
	public void setChallanOwnCode(long challanOwnCode) {
		this.challanOwnCode = challanOwnCode;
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
	/**
	 * The rateFix accessors come before the field declaration at the end of the class, which Java
	 * allows because fields are in scope across the whole class body. The value starts at 0.0.
	 */
	public double getRateFix() {
		return rateFix;
	}
	public void setRateFix(double rateFix) {
		this.rateFix = rateFix;
	}
	private double rateFix;
	
	
}
