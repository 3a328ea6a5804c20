/*
 * Maps one row of the item_master table to a JPA entity, keyed by the three-part ItemMasterId,
 * with a getter/setter pair for each mapped column. The key annotation sits on a getter, so the
 * provider reads and writes state through these accessors rather than the fields, and the getters
 * form the mapping. Three lazily loaded one-to-many sets link the item to its CategoryMaster,
 * InventoryBatchstock and InventoryMovement rows, each owned by an itemMaster property on the
 * child side. Updates reload the current row first and then write only the columns that changed.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * SelectBeforeUpdate makes Hibernate load the current row before updating a reattached detached
 * instance, so an unchanged object produces no UPDATE at all. DynamicUpdate builds each UPDATE
 * from the changed columns only. Together they cost one extra SELECT per reattach but keep
 * untouched columns out of the statement.
 */
@Entity
@Table(name="item_master")
@SelectBeforeUpdate
@DynamicUpdate

public class ItemMaster implements Serializable, BaseEntityForInventory {

    /**
     * Fields carry no annotations and under property access are only backing storage. Renaming a
     * field leaves the mapping alone, but renaming a getter changes the mapped property name and
     * breaks queries that use it.
     */
    private ItemMasterId id;
    private String name;
    private String entryCode;
    private int groupCode;
    private String groupName;
    /**
     * Many settings are held as small byte or int codes. Their meaning is decided by the code that
     * reads them, and this class stores whatever value it is given with no range check.
     */
    private byte itemType;
    private int itemSubTypeCode;
    private String itemSubTypeName;
    private byte stockMaintainanceMethod;
    private int batchCreationMethod;
    private int rateTypeCode;

    /**
     * These two accessors sit above the remaining field declarations. Source order has no effect
     * on the mapping: the provider picks them up as persistent properties like every other getter
     * here.
     */
    @Column(name = "BatchCreationMethod")
    public int getBatchCreationMethod() {
        return batchCreationMethod;
    }

    public void setBatchCreationMethod(int batchCreationMethod) {
        this.batchCreationMethod = batchCreationMethod;
    }

    @Column(name = "RateTypeCode")
    public int getRateTypeCode() {
        return rateTypeCode;
    }

    public void setRateTypeCode(int rateTypeCode) {
        this.rateTypeCode = rateTypeCode;
    }

    private String barcodingFormatFileName;
    private String clubbedFormatFileName;
    private byte subtractFromGrossWt;
    /**
     * Boolean properties are exposed through is-prefixed getters, which JavaBeans accepts for
     * boolean types, so the property names stay allowNegativeBalance, useSelfBarCode and so on.
     */
    private boolean allowNegativeBalance;
    private boolean useSelfBarCode;
    private byte itemRangeType;
    private byte valueRangeMode;
    private boolean adjustPo;
    /**
     * Held as a double, so a percentage such as 18.0 is stored as binary floating point, whereas
     * purity uses BigDecimal for exact decimal digits.
     */
    private double gstPercentage;
    private boolean isMultiQuantity;
    private byte itemNature;
    private byte commRateType;
    private int hsnCode;
    private byte allowNegativeStockFor;
    private int stockGroupCode;
    private int commissionGroup;
    private String primaryPacking;
    private String unitOfMeasurement;
    private byte valueCalculationMethod;
    private int accGroupCode;
    private String accGroupName;
    private int mfgCode;
    private String mfgName;
    private boolean cancelFlag;
    private byte rateCalcMethod;
    private byte purityApplicable;
    /**
     * The constructor starts this at BigDecimal.ZERO, which keeps the non-null Purity column
     * filled for a new item that never sets it.
     */
    private BigDecimal purity;
    private byte hasStudding;
    private byte entryMode;
    private byte takeGrNet;
    private int defaultPackingQty;
    private int makingDays;
    private int deliveryDays;
    private byte calculateValueOn;
    /**
     * Each set starts empty with zero initial capacity and keeps insertion order, so a freshly
     * built item can be iterated or added to without null checks. When Hibernate loads an entity
     * it installs its own lazy collection through the setter in place of this one.
     */
    private Set<CategoryMaster> categoryMasters = new LinkedHashSet<CategoryMaster>(
            0);
    private Set<InventoryBatchstock> inventoryBatchstocks = new LinkedHashSet<InventoryBatchstock>(
            0);
    private Set<InventoryMovement> inventoryMovements = new LinkedHashSet<InventoryMovement>(
            0);

    /**
     * Primitive fields already default to 0 or false, which fills their non-null columns. Only
     * purity is an object needing a default here. The String fields start null and must be set
     * before insert, because their columns are declared non-null.
     */
    public ItemMaster() {
        this.purity = BigDecimal.ZERO;
    }

    @EmbeddedId

    @AttributeOverrides({
        @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
        @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
        @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
    public ItemMasterId getId() {
        return this.id;
    }

    public void setId(ItemMasterId id) {
        this.id = id;
    }


    /**
     * Length 45 feeds schema generation only. This class neither shortens nor checks longer
     * values, so a name over 45 characters reaches the database as is.
     */
    @Column(name = "Name", nullable = false, length = 45)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Column(name = "EntryCode", nullable = false, length = 45)
    public String getEntryCode() {
        return this.entryCode;
    }

    public void setEntryCode(String entryCode) {
        this.entryCode = entryCode;
    }


    @Column(name = "GroupCode", nullable = false)
    public int getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }


    @Column(name = "GroupName", nullable = false, length = 45)
    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }


    @Column(name = "ItemType", nullable = false)
    public byte getItemType() {
        return this.itemType;
    }

    public void setItemType(byte itemType) {
        this.itemType = itemType;
    }


    @Column(name = "ItemSubTypeCode", nullable = false)
    public int getItemSubTypeCode() {
        return this.itemSubTypeCode;
    }

    public void setItemSubTypeCode(int itemSubTypeCode) {
        this.itemSubTypeCode = itemSubTypeCode;
    }


    @Column(name = "ItemSubTypeName", nullable = false, length = 45)
    public String getItemSubTypeName() {
        return this.itemSubTypeName;
    }

    public void setItemSubTypeName(String itemSubTypeName) {
        this.itemSubTypeName = itemSubTypeName;
    }


    @Column(name = "StockMaintainanceMethod", nullable = false)
    public byte getStockMaintainanceMethod() {
        return this.stockMaintainanceMethod;
    }

    public void setStockMaintainanceMethod(byte stockMaintainanceMethod) {
        this.stockMaintainanceMethod = stockMaintainanceMethod;
    }


    @Column(name = "PrimaryPacking", nullable = false, length = 45)
    public String getPrimaryPacking() {
        return this.primaryPacking;
    }

    public void setPrimaryPacking(String primaryPacking) {
        this.primaryPacking = primaryPacking;
    }


    @Column(name = "UnitOfMeasurement", nullable = false, length = 45)
    public String getUnitOfMeasurement() {
        return this.unitOfMeasurement;
    }

    public void setUnitOfMeasurement(String unitOfMeasurement) {
        this.unitOfMeasurement = unitOfMeasurement;
    }


    @Column(name = "ValueCalculationMethod", nullable = false)
    public byte getValueCalculationMethod() {
        return this.valueCalculationMethod;
    }

    public void setValueCalculationMethod(byte valueCalculationMethod) {
        this.valueCalculationMethod = valueCalculationMethod;
    }


    @Column(name = "AccGroupCode", nullable = false)
    public int getAccGroupCode() {
        return this.accGroupCode;
    }

    public void setAccGroupCode(int accGroupCode) {
        this.accGroupCode = accGroupCode;
    }


    @Column(name = "AccGroupName", nullable = false, length = 45)
    public String getAccGroupName() {
        return this.accGroupName;
    }

    public void setAccGroupName(String accGroupName) {
        this.accGroupName = accGroupName;
    }


    @Column(name = "MfgCode", nullable = false)
    public int getMfgCode() {
        return this.mfgCode;
    }

    public void setMfgCode(int mfgCode) {
        this.mfgCode = mfgCode;
    }


    @Column(name = "MfgName", nullable = false, length = 45)
    public String getMfgName() {
        return this.mfgName;
    }

    public void setMfgName(String mfgName) {
        this.mfgName = mfgName;
    }


    /**
     * Mapped as a plain boolean column. Nothing in this entity filters rows by it, so any query
     * that should skip flagged items must test it itself.
     */
    @Column(name = "CancelFlag", nullable = false)
    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }


    @Column(name = "RateCalcMethod", nullable = false)
    public byte getRateCalcMethod() {
        return this.rateCalcMethod;
    }

    public void setRateCalcMethod(byte rateCalcMethod) {
        this.rateCalcMethod = rateCalcMethod;
    }


    @Column(name = "PurityApplicable", nullable = false)
    public byte getPurityApplicable() {
        return this.purityApplicable;
    }

    public void setPurityApplicable(byte purityApplicable) {
        this.purityApplicable = purityApplicable;
    }


    @Column(name = "Purity", nullable = false)
    public BigDecimal getPurity() {
        return this.purity;
    }

    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }


    /**
     * Although read through an is-prefixed accessor, the property is a byte. Callers compare the
     * returned number rather than treat it as true or false.
     */
    @Column(name = "HasStudding", nullable = false)
    public byte isHasStudding() {
        return this.hasStudding;
    }

    public void setHasStudding(byte hasStudding) {
        this.hasStudding = hasStudding;
    }


    @Column(name = "EntryMode", nullable = false)
    public byte getEntryMode() {
        return this.entryMode;
    }

    public void setEntryMode(byte entryMode) {
        this.entryMode = entryMode;
    }


    @Column(name = "TakeGrNet", nullable = false)
    public byte getTakeGrNet() {
        return this.takeGrNet;
    }

    public void setTakeGrNet(byte takeGrNet) {
        this.takeGrNet = takeGrNet;
    }


    @Column(name = "DefaultPackingQty", nullable = false)
    public int getDefaultPackingQty() {
        return this.defaultPackingQty;
    }

    public void setDefaultPackingQty(int defaultPackingQty) {
        this.defaultPackingQty = defaultPackingQty;
    }


    @Column(name = "MakingDays", nullable = false)
    public int getMakingDays() {
        return this.makingDays;
    }

    public void setMakingDays(int makingDays) {
        this.makingDays = makingDays;
    }


    @Column(name = "DeliveryDays", nullable = false)
    public int getDeliveryDays() {
        return this.deliveryDays;
    }

    public void setDeliveryDays(int deliveryDays) {
        this.deliveryDays = deliveryDays;
    }


    /**
     * With LAZY fetching the set is read on first access, which needs an open session; touching it
     * on a detached item raises Hibernate's lazy initialization error. mappedBy makes
     * CategoryMaster's itemMaster property own the link, so adding an element here alone writes
     * nothing. The child's itemMaster must be set as well.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "itemMaster")
    public Set<CategoryMaster> getCategoryMasters() {
        return this.categoryMasters;
    }

    public void setCategoryMasters(Set<CategoryMaster> categoryMasters) {
        this.categoryMasters = categoryMasters;
    }


    @OneToMany(fetch = FetchType.LAZY, mappedBy = "itemMaster")
    public Set<InventoryBatchstock> getInventoryBatchstocks() {
        return this.inventoryBatchstocks;
    }

    public void setInventoryBatchstocks(
            Set<InventoryBatchstock> inventoryBatchstocks) {
        this.inventoryBatchstocks = inventoryBatchstocks;
    }


    /**
     * Also inverse and lazy. Movement rows load only when the set is first touched, and that first
     * touch reads the whole collection in one go.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "itemMaster")
    public Set<InventoryMovement> getInventoryMovements() {
        return this.inventoryMovements;
    }

    public void setInventoryMovements(Set<InventoryMovement> inventoryMovements) {
        this.inventoryMovements = inventoryMovements;
    }

    /**
     * From here on most columns omit nullable=false, so generated schema lets them hold NULL. The
     * two file-name Strings can take that, but the primitive fields that follow cannot.
     */
    @Column(name = "ClubbedFormatFileName")
    public String getClubbedFormatFileName() {
        return clubbedFormatFileName;
    }

    public void setClubbedFormatFileName(String clubbedFormatFileName) {
        this.clubbedFormatFileName = clubbedFormatFileName;
    }

    @Column(name = "BarcodingFormatFileName")
    public String getBarcodingFormatFileName() {
        return barcodingFormatFileName;
    }

    public void setBarcodingFormatFileName(String barcodingFormatFileName) {
        this.barcodingFormatFileName = barcodingFormatFileName;
    }

    /**
     * A primitive byte cannot receive NULL. A row holding NULL in this or any other
     * primitive-mapped nullable column fails to load, so such columns need a value in every row.
     */
    @Column(name = "SubtractFromGrossWt")
    public byte getSubtractFromGrossWt() {
        return subtractFromGrossWt;
    }

    public void setSubtractFromGrossWt(byte subtractFromGrossWt) {
        this.subtractFromGrossWt = subtractFromGrossWt;
    }

    @Column(name = "AllowNegativeBalance")
    public boolean isAllowNegativeBalance() {
        return allowNegativeBalance;
    }

    public void setAllowNegativeBalance(boolean allowNegativeBalance) {
        this.allowNegativeBalance = allowNegativeBalance;
    }

    @Column(name = "UseSelfBarCode")
    public boolean isUseSelfBarCode() {
        return useSelfBarCode;
    }

    public void setUseSelfBarCode(boolean useSelfBarCode) {
        this.useSelfBarCode = useSelfBarCode;
    }

    @Column(name = "ItemRangeType")
    public byte getItemRangeType() {
        return itemRangeType;
    }

    public void setItemRangeType(byte itemRangeType) {
        this.itemRangeType = itemRangeType;
    }

    @Column(name = "ValueRangeMode")
    public byte getValueRangeMode() {
        return valueRangeMode;
    }

    public void setValueRangeMode(byte valueRangeMode) {
        this.valueRangeMode = valueRangeMode;
    }

    @Column(name = "AdjustPo")
    public boolean isAdjustPo() {
        return adjustPo;
    }

    public void setAdjustPo(boolean adjustPo) {
        this.adjustPo = adjustPo;
    }

    /**
     * The column name starts lowercase, unlike its neighbours. On a database with case-sensitive
     * identifiers, this exact spelling must match the table.
     */
    @Column(name = "gstPercentage")
    public double getGstPercentage() {
        return gstPercentage;
    }

    public void setGstPercentage(double gstPercentage) {
        this.gstPercentage = gstPercentage;
    }

    @Column(name = "CalculateValueOn")
    public byte getCalculateValueOn() {
        return calculateValueOn;
    }

    public void setCalculateValueOn(byte calculateValueOn) {
        this.calculateValueOn = calculateValueOn;
    }

    @Column(name = "ItemNature")
    public byte getItemNature() {
        return itemNature;
    }

    public void setItemNature(byte itemNature) {
        this.itemNature = itemNature;
    }

    /**
     * JavaBeans derives the property name isMultiQuantity from isIsMultiQuantity and
     * setIsMultiQuantity, so HQL and criteria queries refer to isMultiQuantity.
     */
    @Column(name = "IsMultiQuantity")
    public boolean isIsMultiQuantity() {
        return isMultiQuantity;
    }

    public void setIsMultiQuantity(boolean isMultiQuantity) {
        this.isMultiQuantity = isMultiQuantity;
    }

    @Column(name = "CommRateType")
    public byte getCommRateType() {
        return commRateType;
    }

    public void setCommRateType(byte commRateType) {
        this.commRateType = commRateType;
    }

    /**
     * Stored as an int, so any leading zeros in a code are not kept on the way in or out.
     */
    @Column(name = "HsnCode")
    public int getHsnCode() {
        return hsnCode;
    }

    public void setHsnCode(int hsnCode) {
        this.hsnCode = hsnCode;
    }

    @Column(name = "AllowNegativeStockFor")
    public byte getAllowNegativeStockFor() {
        return allowNegativeStockFor;
    }

    public void setAllowNegativeStockFor(byte allowNegativeStockFor) {
        this.allowNegativeStockFor = allowNegativeStockFor;
    }

    @Column(name = "StockGroupCode")
    public int getStockGroupCode() {
        return stockGroupCode;
    }

    public void setStockGroupCode(int stockGroupCode) {
        this.stockGroupCode = stockGroupCode;
    }

    /**
     * Unlike the columns around it, this one is declared non-null. The int field defaults to 0, so
     * a new item inserts 0 unless a value is set.
     */
    @Column(name = "CommissionGroup", nullable = false)
    public int getCommissionGroup() {
        return commissionGroup;
    }

    public void setCommissionGroup(int commissionGroup) {
        this.commissionGroup = commissionGroup;
    }

}
