/*
 * Holds the master settings of one item as plain fields with getters and setters. These cover
 * codes and names for its group, subtype, account group and manufacturer, packing and unit text,
 * many byte-coded options, purity, limits and percentages, an optional category model and the
 * item's list of attribute details. Every accessor reads or writes its field directly with no
 * checks, so nothing ties a code to its matching name or to a count. The strings, the category
 * model and the attribute list are null until set, purity alone starts non-null at zero, and other
 * primitives start at 0 or false.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;
import java.util.List;

public class ItemMasterModel {
    /**
     * Plain int, so an unset item reads 0. ItemWiseAttributeDetails carries the same int code for
     * the rows in attributeDetailsList, though nothing here checks that the two match.
     */
    private int itemCode;
    private String item;
    private String entryCode;
    private int groupCode;
    private String groupName;
    /**
     * This byte field, like the method selectors and the flags such as purityApplicable,
     * hasStudding and takeGrNet, holds a small code rather than a boolean. The class accepts any
     * value from -128 to 127 and gives none of them a meaning.
     */
    private byte itemType;
    private int itemSubTypeCode;
    private String itemSubTypeName;
    private byte stockMaintainanceMethod;
    private String primaryPacking;
    private String unitOfMeasurement;
    private byte valueCalculationMethod;
    private int accGroupCode;
    private String accGroupName;
    private int mfgCode;
    private String mfgName;
    private byte rateCalcMethod;
    private byte purityApplicable;
    /**
     * The only field with an initial value, so getPurity returns zero rather than null on a new
     * object. setPurity(null) still replaces it with null, so code that relies on a non-null
     * purity must not pass null.
     */
    private BigDecimal purity = BigDecimal.ZERO;
    /**
     * Kept apart from purity and purityDescription, so setting one of the three leaves the others
     * unchanged.
     */
    private int purityCode;
    private byte hasStudding;
    private byte entryMode;
    private byte takeGrNet;
    private int defaultPackingQty;
    private int makingDays;
    private boolean cancelFlag;
    private int deliveryDays;
    private int batchCreationMethod;
    private int rateTypeCode;
    /**
     * Not derived from categoryMasterModel or from any list. It holds whatever count the caller
     * sets and starts at 0.
     */
    private int categoryCount;
    /**
     * These limits, like gstPercentage and marginWeight below, are binary doubles, unlike the
     * BigDecimal purity. A value such as 0.1 is therefore held only approximately, and any
     * arithmetic on them rounds in binary.
     */
    private double wtErrorLimit;
    private double labelingErrorLImit;
	/**
	 * Has no access modifier, so other classes in this package can read or replace it directly as
	 * well as through its accessors. It stays null until set.
	 */
	CategoryMasterModel categoryMasterModel;
	private String purityDescription;
	private byte subtractFromGrossWt;
	private boolean allowNegative;
	private boolean useSelfBarCode;
	private byte itemRangeType;
	private byte valueRangeMode;
	private boolean adjustPo;
	private double gstPercentage;
	private double marginWeight;
	private byte calculateValueOn;
	private byte itemNature;
	/**
	 * Both flags keep the "is" prefix in their field names, so their accessors are
	 * isIsPurityOpt/setIsPurityOpt and isIsMultiQty/setIsMultiQty. Under the JavaBeans naming
	 * rule, the property names are therefore isPurityOpt and isMultiQty.
	 */
	private boolean isPurityOpt;
	private boolean isMultiQty;
	private byte allowNegativeStockFor;


    /**
     * Null until setAttributeDetailsList runs. The setter keeps the caller's list reference and
     * the getter returns that same reference, so a change made through either side shows in both.
     */
    private List<ItemWiseAttributeDetails> attributeDetailsList;

    public int getItemCode() {
        return itemCode;
    }
    
    public int getCategoryCount() {
		return categoryCount;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public CategoryMasterModel getCategoryMasterModel() {
		return categoryMasterModel;
	}

	public void setCategoryMasterModel(CategoryMasterModel categoryMasterModel) {
		this.categoryMasterModel = categoryMasterModel;
	}

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getEntryCode() {
        return entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public byte getItemType() {
        return itemType;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
    }

    public int getItemSubTypeCode() {
        return itemSubTypeCode;
    }

    public void setItemSubTypeCode(int itemSubTypeCode) {
        this.itemSubTypeCode = itemSubTypeCode;
    }

    public String getItemSubTypeName() {
        return itemSubTypeName;
    }

    public void setItemSubTypeName(String itemSubTypeName) {
        this.itemSubTypeName = itemSubTypeName;
    }

    public byte getStockMaintainanceMethod() {
        return stockMaintainanceMethod;
    }

    public void setStockMaintainanceMethod(byte stockMaintainanceMethod) {
        this.stockMaintainanceMethod = stockMaintainanceMethod;
    }

    public String getPrimaryPacking() {
        return primaryPacking;
    }

    public void setPrimaryPacking(String primaryPacking) {
        this.primaryPacking = primaryPacking;
    }

    public String getUnitOfMeasurement() {
        return unitOfMeasurement;
    }

    public void setUnitOfMeasurement(String unitOfMeasurement) {
        this.unitOfMeasurement = unitOfMeasurement;
    }

    public byte getValueCalculationMethod() {
        return valueCalculationMethod;
    }

    public void setValueCalculationMethod(byte valueCalculationMethod) {
        this.valueCalculationMethod = valueCalculationMethod;
    }

    public int getAccGroupCode() {
        return accGroupCode;
    }

    public void setAccGroupCode(int accGroupCode) {
        this.accGroupCode = accGroupCode;
    }

    public String getAccGroupName() {
        return accGroupName;
    }

    public void setAccGroupName(String accGroupName) {
        this.accGroupName = accGroupName;
    }

    public int getMfgCode() {
        return mfgCode;
    }

    public void setMfgCode(int mfgCode) {
        this.mfgCode = mfgCode;
    }

    public String getMfgName() {
        return mfgName;
    }

    public void setMfgName(String mfgName) {
        this.mfgName = mfgName;
    }

    public byte getRateCalcMethod() {
        return rateCalcMethod;
    }

    public void setRateCalcMethod(byte rateCalcMethod) {
        this.rateCalcMethod = rateCalcMethod;
    }

    public byte getPurityApplicable() {
        return purityApplicable;
    }

    public void setPurityApplicable(byte purityApplicable) {
        this.purityApplicable = purityApplicable;
    }

    public BigDecimal getPurity() {
        return purity;
    }

    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    public byte getHasStudding() {
        return hasStudding;
    }

    public void setHasStudding(byte hasStudding) {
        this.hasStudding = hasStudding;
    }

    public byte getEntryMode() {
        return entryMode;
    }

    public void setEntryMode(byte entryMode) {
        this.entryMode = entryMode;
    }

    public byte getTakeGrNet() {
        return takeGrNet;
    }

    public void setTakeGrNet(byte takeGrNet) {
        this.takeGrNet = takeGrNet;
    }

    public int getDefaultPackingQty() {
        return defaultPackingQty;
    }

    public void setDefaultPackingQty(int defaultPackingQty) {
        this.defaultPackingQty = defaultPackingQty;
    }

    public int getMakingDays() {
        return makingDays;
    }

    public void setMakingDays(int makingDays) {
        this.makingDays = makingDays;
    }

    public int getDeliveryDays() {
        return deliveryDays;
    }

    public void setDeliveryDays(int deliveryDays) {
        this.deliveryDays = deliveryDays;
    }

    public List<ItemWiseAttributeDetails> getAttributeDetailsList() {
        return attributeDetailsList;
    }

    public void setAttributeDetailsList(List<ItemWiseAttributeDetails> attributeDetailsList) {
        this.attributeDetailsList = attributeDetailsList;
    }

    public int getBatchCreationMethod() {
        return batchCreationMethod;
    }

    public void setBatchCreationMethod(int batchCreationMethod) {
        this.batchCreationMethod = batchCreationMethod;
    }

    public int getRateTypeCode() {
        return rateTypeCode;
    }

    public void setRateTypeCode(int rateTypeCode) {
        this.rateTypeCode = rateTypeCode;
    }

    /**
     * cancelFlag starts false, so a new model reads as not cancelled until it is set true.
     */
    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public double getWtErrorLimit() {
        return wtErrorLimit;
    }

    public void setWtErrorLimit(double wtErrorLimit) {
        this.wtErrorLimit = wtErrorLimit;
    }

    /**
     * The accessor names repeat the field's spelling exactly, so any lookup by property name must
     * use labelingErrorLImit as written.
     */
    public double getLabelingErrorLImit() {
        return labelingErrorLImit;
    }

    public void setLabelingErrorLImit(double labelingErrorLImit) {
        this.labelingErrorLImit = labelingErrorLImit;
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

	public byte getSubtractFromGrossWt() {
		return subtractFromGrossWt;
	}

	public void setSubtractFromGrossWt(byte subtractFromGrossWt) {
		this.subtractFromGrossWt = subtractFromGrossWt;
	}

	public boolean isAllowNegative() {
		return allowNegative;
	}

	public void setAllowNegative(boolean allowNegative) {
		this.allowNegative = allowNegative;
	}

	public boolean isUseSelfBarCode() {
		return useSelfBarCode;
	}

	public void setUseSelfBarCode(boolean useSelfBarCode) {
		this.useSelfBarCode = useSelfBarCode;
	}

	public byte getItemRangeType() {
		return itemRangeType;
	}

	public void setItemRangeType(byte itemRangeType) {
		this.itemRangeType = itemRangeType;
	}

	public byte getValueRangeMode() {
		return valueRangeMode;
	}

	public void setValueRangeMode(byte valueRangeMode) {
		this.valueRangeMode = valueRangeMode;
	}

	public boolean isAdjustPo() {
		return adjustPo;
	}

	public void setAdjustPo(boolean adjustPo) {
		this.adjustPo = adjustPo;
	}

	public double getGstPercentage() {
		return gstPercentage;
	}

	public void setGstPercentage(double gstPercentage) {
		this.gstPercentage = gstPercentage;
	}

	public double getMarginWeight() {
		return marginWeight;
	}

	public void setMarginWeight(double marginWeight) {
		this.marginWeight = marginWeight;
	}

	public byte getCalculateValueOn() {
		return calculateValueOn;
	}

	public void setCalculateValueOn(byte calculateValueOn) {
		this.calculateValueOn = calculateValueOn;
	}

	public byte getItemNature() {
		return itemNature;
	}

	public void setItemNature(byte itemNature) {
		this.itemNature = itemNature;
	}

	public boolean isIsMultiQty() {
		return isMultiQty;
	}

	public void setIsMultiQty(boolean isMultiQty) {
		this.isMultiQty = isMultiQty;
	}

	public boolean isIsPurityOpt() {
		return isPurityOpt;
	}

	public void setIsPurityOpt(boolean isPurityOpt) {
		this.isPurityOpt = isPurityOpt;
	}

	/**
	 * A byte code held separately from the boolean allowNegative. Setting either one leaves the
	 * other as it was.
	 */
	public byte getAllowNegativeStockFor() {
		return allowNegativeStockFor;
	}

	public void setAllowNegativeStockFor(byte allowNegativeStockFor) {
		this.allowNegativeStockFor = allowNegativeStockFor;
	}

}
