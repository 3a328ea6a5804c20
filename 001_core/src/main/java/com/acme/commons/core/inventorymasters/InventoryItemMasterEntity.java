/*
 * Holds one item record as a Serializable bean of more than forty independent fields, each read
 * and replaced directly by its own getter and setter. Several codes are stored beside a matching
 * name (account group, group, sub-type, manufacturer), and setting one half never updates the
 * other. No field is computed from another, and no call order is needed. Object's equals and
 * hashCode are not overridden, so two instances carrying the same masterCode are unequal, and sets
 * or map keys tell them apart by identity only.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Item master as sent by the common masters; replicated into ItemMaster. */
public class InventoryItemMasterEntity implements Serializable {

	/**
	 * All the codes in this class are primitive ints, so any code left unset reads 0, and 0 cannot
	 * be told apart from a real zero code.
	 */
	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	private String entryCode;
	private boolean cancelFlag;
	private int accGroupCode;
	/**
	 * The name is kept apart from accGroupCode, so calling setAccGroupCode alone leaves the old
	 * name in place. The same holds for groupName, itemSubTypeName and mfgName.
	 */
	private String accGroupName;
	private int groupCode;
	private String groupName;
	private int itemSubTypeCode;
	private String itemSubTypeName;
	private int itemType;
	private int mfgCode;
	private String mfgName;
	/**
	 * primaryPacking and unitOfMeasurement are free strings that start as null and are stored
	 * without trimming or checks.
	 */
	private String primaryPacking;
	/**
	 * These method and mode fields are numeric codes stored as given. Nothing here limits them to
	 * a known set, so an unexpected number passes through unchanged.
	 */
	private int stockMaintainanceMethod;
	private String unitOfMeasurement;
	private int valueCalculationMethod;
	/**
	 * The byte fields in this class hold -128 to 127. A caller holding an int must cast, and
	 * values above 127 wrap, so (byte) 130 becomes -126.
	 */
	private byte rateCalcMethod;
	private byte purityApplicable;
	/**
	 * purity is a double here, while InventoryPurityMasterEntity keeps purity as a BigDecimal.
	 * Copying between them needs BigDecimal.valueOf(purity) one way and doubleValue() the other,
	 * and the double side can lose exactness, as in 0.1 + 0.2 = 0.30000000000000004.
	 */
	private double purity;
	private byte hasStudding;
	private byte entryMode;
	/**
	 * defaultPackingQty, makingDays and deliveryDays accept any int, including negatives, and read
	 * 0 when unset.
	 */
	private int defaultPackingQty;
	private byte takeGrNet;
	private int makingDays;
	private int deliveryDays;
	private int batchCreationMethod;
	private int rateTypeCode;
	private byte subtractFromGrossWt;
	/**
	 * allowNegativeBalance and allowNegativeStockFor are separate fields of different types, and
	 * setting one leaves the other unchanged.
	 */
	private boolean allowNegativeBalance;
	/**
	 * The boolean flags here start as false, so a record built without calling their setters reads
	 * as every option switched off.
	 */
	private boolean useSelfBarCode;
	private byte valueRangeMode;
	private byte rangeTypeCode;
	private boolean adjustPo;
	/**
	 * A double, so a percentage such as 0.1 is approximated. Arithmetic on it should go through
	 * BigDecimal.valueOf if results must match decimal values exactly.
	 */
	private double gstPercentage;
	private byte calculateValueOn;
	private byte itemNature;
	/**
	 * With accessors named isIsMultiQuantity and setIsMultiQuantity, JavaBeans naming gives this
	 * property the name isMultiQuantity. Renaming either method changes the property name that
	 * name-based mappers see.
	 */
	private boolean isMultiQuantity;
	private byte commRateType;
	/**
	 * Held as an int, so a code with leading zeros loses them: Integer.parseInt("04") stores 4.
	 */
	private int hsnCode;
	/**
	 * A byte code, set independently of the boolean allowNegativeBalance above.
	 */
	private byte allowNegativeStockFor;
	private int stockGroupcode;
	private int commissionGrp;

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

	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntryCode() {
		return this.entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public int getAccGroupCode() {
		return this.accGroupCode;
	}

	public void setAccGroupCode(int accGroupCode) {
		this.accGroupCode = accGroupCode;
	}

	public String getAccGroupName() {
		return this.accGroupName;
	}

	public void setAccGroupName(String accGroupName) {
		this.accGroupName = accGroupName;
	}

	public int getGroupCode() {
		return this.groupCode;
	}

	public void setGroupCode(int groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupName() {
		return this.groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getItemSubTypeCode() {
		return this.itemSubTypeCode;
	}

	public void setItemSubTypeCode(int itemSubTypeCode) {
		this.itemSubTypeCode = itemSubTypeCode;
	}

	public String getItemSubTypeName() {
		return this.itemSubTypeName;
	}

	public void setItemSubTypeName(String itemSubTypeName) {
		this.itemSubTypeName = itemSubTypeName;
	}

	public int getItemType() {
		return this.itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getMfgCode() {
		return this.mfgCode;
	}

	public void setMfgCode(int mfgCode) {
		this.mfgCode = mfgCode;
	}

	public String getMfgName() {
		return this.mfgName;
	}

	public void setMfgName(String mfgName) {
		this.mfgName = mfgName;
	}

	public String getPrimaryPacking() {
		return this.primaryPacking;
	}

	public void setPrimaryPacking(String primaryPacking) {
		this.primaryPacking = primaryPacking;
	}

	public int getStockMaintainanceMethod() {
		return this.stockMaintainanceMethod;
	}

	public void setStockMaintainanceMethod(int stockMaintainanceMethod) {
		this.stockMaintainanceMethod = stockMaintainanceMethod;
	}

	public String getUnitOfMeasurement() {
		return this.unitOfMeasurement;
	}

	public void setUnitOfMeasurement(String unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}

	public int getValueCalculationMethod() {
		return this.valueCalculationMethod;
	}

	public void setValueCalculationMethod(int valueCalculationMethod) {
		this.valueCalculationMethod = valueCalculationMethod;
	}

	public byte getRateCalcMethod() {
		return this.rateCalcMethod;
	}

	public void setRateCalcMethod(byte rateCalcMethod) {
		this.rateCalcMethod = rateCalcMethod;
	}

	public byte getPurityApplicable() {
		return this.purityApplicable;
	}

	public void setPurityApplicable(byte purityApplicable) {
		this.purityApplicable = purityApplicable;
	}

	public double getPurity() {
		return this.purity;
	}

	public void setPurity(double purity) {
		this.purity = purity;
	}

	public byte getHasStudding() {
		return this.hasStudding;
	}

	public void setHasStudding(byte hasStudding) {
		this.hasStudding = hasStudding;
	}

	public byte getEntryMode() {
		return this.entryMode;
	}

	public void setEntryMode(byte entryMode) {
		this.entryMode = entryMode;
	}

	public int getDefaultPackingQty() {
		return this.defaultPackingQty;
	}

	public void setDefaultPackingQty(int defaultPackingQty) {
		this.defaultPackingQty = defaultPackingQty;
	}

	public byte getTakeGrNet() {
		return this.takeGrNet;
	}

	public void setTakeGrNet(byte takeGrNet) {
		this.takeGrNet = takeGrNet;
	}

	public int getMakingDays() {
		return this.makingDays;
	}

	public void setMakingDays(int makingDays) {
		this.makingDays = makingDays;
	}

	public int getDeliveryDays() {
		return this.deliveryDays;
	}

	public void setDeliveryDays(int deliveryDays) {
		this.deliveryDays = deliveryDays;
	}

	public int getBatchCreationMethod() {
		return this.batchCreationMethod;
	}

	public void setBatchCreationMethod(int batchCreationMethod) {
		this.batchCreationMethod = batchCreationMethod;
	}

	public int getRateTypeCode() {
		return this.rateTypeCode;
	}

	public void setRateTypeCode(int rateTypeCode) {
		this.rateTypeCode = rateTypeCode;
	}

	public byte getSubtractFromGrossWt() {
		return this.subtractFromGrossWt;
	}

	public void setSubtractFromGrossWt(byte subtractFromGrossWt) {
		this.subtractFromGrossWt = subtractFromGrossWt;
	}

	public boolean isAllowNegativeBalance() {
		return this.allowNegativeBalance;
	}

	public void setAllowNegativeBalance(boolean allowNegativeBalance) {
		this.allowNegativeBalance = allowNegativeBalance;
	}

	public boolean isUseSelfBarCode() {
		return this.useSelfBarCode;
	}

	public void setUseSelfBarCode(boolean useSelfBarCode) {
		this.useSelfBarCode = useSelfBarCode;
	}

	public byte getValueRangeMode() {
		return this.valueRangeMode;
	}

	public void setValueRangeMode(byte valueRangeMode) {
		this.valueRangeMode = valueRangeMode;
	}

	public byte getRangeTypeCode() {
		return this.rangeTypeCode;
	}

	public void setRangeTypeCode(byte rangeTypeCode) {
		this.rangeTypeCode = rangeTypeCode;
	}

	public boolean isAdjustPo() {
		return this.adjustPo;
	}

	public void setAdjustPo(boolean adjustPo) {
		this.adjustPo = adjustPo;
	}

	public double getGstPercentage() {
		return this.gstPercentage;
	}

	public void setGstPercentage(double gstPercentage) {
		this.gstPercentage = gstPercentage;
	}

	public byte getCalculateValueOn() {
		return this.calculateValueOn;
	}

	public void setCalculateValueOn(byte calculateValueOn) {
		this.calculateValueOn = calculateValueOn;
	}

	public byte getItemNature() {
		return this.itemNature;
	}

	public void setItemNature(byte itemNature) {
		this.itemNature = itemNature;
	}

	public boolean isIsMultiQuantity() {
		return this.isMultiQuantity;
	}

	public void setIsMultiQuantity(boolean isMultiQuantity) {
		this.isMultiQuantity = isMultiQuantity;
	}

	public byte getCommRateType() {
		return this.commRateType;
	}

	public void setCommRateType(byte commRateType) {
		this.commRateType = commRateType;
	}

	public int getHsnCode() {
		return this.hsnCode;
	}

	public void setHsnCode(int hsnCode) {
		this.hsnCode = hsnCode;
	}

	public byte getAllowNegativeStockFor() {
		return this.allowNegativeStockFor;
	}

	public void setAllowNegativeStockFor(byte allowNegativeStockFor) {
		this.allowNegativeStockFor = allowNegativeStockFor;
	}

	public int getStockGroupcode() {
		return this.stockGroupcode;
	}

	public void setStockGroupcode(int stockGroupcode) {
		this.stockGroupcode = stockGroupcode;
	}

	public int getCommissionGrp() {
		return this.commissionGrp;
	}

	public void setCommissionGrp(int commissionGrp) {
		this.commissionGrp = commissionGrp;
	}

}
