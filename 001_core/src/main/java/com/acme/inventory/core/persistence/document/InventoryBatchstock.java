package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * Class for saving Batchstock Entity Definition
 */
@Entity
@Table(name = "inventory_batchstock")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryBatchstock implements Serializable,BaseEntityForInventory {

    // *****************************************************************   Attributes

    // Fields
    private long ownCode;
    private int finYearCode;
    private int tenantCode;
    private int compCode;
    private int itemCode;
    private int locationCode;
    private int storageCode;
    private String batchString;
    private String batchDescription;
    private long entryClubCode;
    private int entryClubPosition;
    /**
     * Balance columns use precision 15 and scale 3, which gives 12 integer digits and 3 decimals,
     * for example 123456789012.345. These figures only shape generated DDL. The entity itself
     * never rounds a value to fit them.
     */
    private BigDecimal balQtyInPacking;
    private BigDecimal balFreeQtyInPacking;
    private BigDecimal balQtyInUnitGross;
    private BigDecimal balQtyInUnitNet;
    private BigDecimal balQtyInUnitFine;
    private LocalDate expiryDate;
    /**
     * Declared with precision 8 and scale 2, so the largest value the column holds is 999999.99.
     */
    private BigDecimal purity;
    private int purityCode;
    private int labelNo;
    private String barCode;
    /**
     * Amount columns use scale 2 while the quantity columns use scale 3. A quantity of 10.125 fits
     * its column, but the same figure as an amount has one decimal more than the declared scale.
     */
    private BigDecimal clubbedItemAmount;
    private BigDecimal clubbedItemQtyInUnit;
    private BigDecimal clubbedItemQtyInPacking;
    private BigDecimal clubbedServiceChargesAmount;
    private int categoryCode;
    private int primaryUnitCode;
    /**
     * Rate, packing factor and item amount columns give no precision or scale, so generated DDL
     * falls back to the provider's defaults for BigDecimal.
     */
    private BigDecimal purchaseRate;
    private BigDecimal purchaseRatePackingFactor;
    private BigDecimal salesRate;
    private BigDecimal salesRatePackingFactor;
    private BigDecimal mrp;
    private BigDecimal mrpPackingFactor;
    private BigDecimal rate;
    private BigDecimal ratePackingFactor;
    private BigDecimal itemAmount;
    private long orderMainReferenceCode;
    private String orderNo;
    private int supplierCode;
    private LocalDate stockInDate;
    private byte valueCalculationMethod;
    private long inventoryMovementOwnCode;
    private LocationMaster locationMaster;
    private ItemMaster itemMaster;
    private CategoryMaster categoryMaster;
    /**
     * The getter is isIsCompleteFlag, so the JavaBeans property name, which queries must use, is
     * isCompleteFlag.
     */
    private boolean isCompleteFlag;
    private BigDecimal MrpItemClubbedAmount;
    private long orderItemReferenceCode;
    private LocalDate relabelingDate;
    private int printCount;
    private LocalDate branchInDate;
    private int scmItemCode;
    private BigDecimal quantity;
    private int rangeMasterCode;
    private long labelingBatchCode;
    private long previousBatchCode;
    private long inwardBatchCode;
    private int labourTypeCode;
    private byte batchCreationMode;
    private BigDecimal batchMargin;
    private int setNo;
    private int setItemCode;


    // *****************************************************************   Getters and Setters
    
    /**
     * @return Own Code
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name="OwnCode", unique=true, nullable=false)
    public long getOwnCode() {
        // With IDENTITY the database assigns this value on insert, so Hibernate issues the INSERT
        // as soon as the entity is persisted instead of at flush. A new instance holds 0 until
        // that insert returns the generated key.
        return this.ownCode;
    }

    /**
     * Set OwnCode
     * @param ownCode
     */
    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    /**
     * @return FinYear code
     */
    @Column(name = "FinYearCode", nullable=false)
    public int getFinYearCode() {
        return this.finYearCode;
    }

    /**
     * Set FinYearCode
     * @param finYearCode
     */
    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }

    /**
     * @return Tenant Code
     */
    @Column(name = "TenantCode", nullable=false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    /**
     * Set Tenant code
     * @param tenantCode
     */
    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * @return Company Code
     */
    @Column(name = "CompCode", nullable=false)
    public int getCompCode() {
        return this.compCode;
    }

    /**
     * Set Company Code
     * @param compCode
     */
    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    /**
     * @return Item Code
     */
    @Column(name = "ItemCode", nullable=false)
    public int getItemCode() {
        return this.itemCode;
    }

    /**
     * Set Item Code
     * @param itemCode
     */
    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    /**
     * @return Location Code
     */
    @Column(name = "LocationCode", nullable=false)
    public int getLocationCode() {
        return this.locationCode;
    }

    /**
     * Set Location Code
     * @param locationCode
     */
    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * @return Storage Code
     */
    @Column(name = "StorageCode", nullable=false)
    public int getStorageCode() {
        return this.storageCode;
    }

    /**
     * Set Storage Code
     * @param storageCode
     */
    public void setStorageCode(int storageCode) {
        this.storageCode = storageCode;
    }

    /**
     * @return Batch string
     */
    @Column(name = "BatchString", length=30)
    public String getBatchString() {
        return this.batchString;
    }

    /**
     * Set Batch string
     * @param batchString
     */
    public void setBatchString(String batchString) {
        this.batchString = batchString;
    }

    /**
     * @return Batch Description
     */
    @Column(name = "BatchDescription", length=50)
    public String getBatchDescription() {
        return this.batchDescription;
    }

    /**
     * Set Batch Description
     * @param batchDescription
     */
    public void setBatchDescription(String batchDescription) {
        this.batchDescription = batchDescription;
    }

    /**
     * @return Entry Club Code
     */
    @Column(name = "EntryClubCode", nullable=false )
    public long getEntryClubCode() {
        return this.entryClubCode;
    }

    /**
     * Set Entry Club Code
     * @param entryClubCode
     */
    public void setEntryClubCode(long entryClubCode) {
        this.entryClubCode = entryClubCode;
    }

    /**
     * @return Entry Club Position
     */
    @Column(name = "EntryClubPosition", nullable=false)
    public int getEntryClubPosition() {
        return this.entryClubPosition;
    }

    /**
     * Set Entry Club Position
     * @param entryClubPosition
     */
    public void setEntryClubPosition(int entryClubPosition) {
        this.entryClubPosition = entryClubPosition;
    }

    /**
     * @return Bal Qty in packing
     */
    @Column(name = "BalQtyInPacking", nullable=false, precision=15, scale=3)
    public BigDecimal getBalQtyInPacking() {
        // Mapped as not null, so every balance must be set before the entity is persisted. A null
        // BigDecimal left here cannot be stored in this column.
        return this.balQtyInPacking;
    }

    /**
     * Set Bal Qty in packing
     * @param balQtyInPacking
     */
    public void setBalQtyInPacking(BigDecimal balQtyInPacking) {
        this.balQtyInPacking = balQtyInPacking;
    }

    /**
     * @return Bal Free Qty in packing
     */
    @Column(name = "BalFreeQtyInPacking", nullable=false, precision=15, scale=3)
    public BigDecimal getBalFreeQtyInPacking() {
        return this.balFreeQtyInPacking;
    }

    /**
     * Set Bal Free Qty in packing
     * @param balFreeQtyInPacking
     */
    public void setBalFreeQtyInPacking(BigDecimal balFreeQtyInPacking) {
        this.balFreeQtyInPacking = balFreeQtyInPacking;
    }

    /**
     * @return Bal Qty In Unit Gross
     */
    @Column(name = "BalQtyInUnitGross", nullable=false, precision=15, scale=3)
    public BigDecimal getBalQtyInUnitGross() {
        return this.balQtyInUnitGross;
    }

    /**
     * Set Bal Qty In Unit Gross
     * @param balQtyInUnitGross
     */
    public void setBalQtyInUnitGross(BigDecimal balQtyInUnitGross) {
        this.balQtyInUnitGross = balQtyInUnitGross;
    }

    /**
     * @return Bal Qty In Unit Net
     */
    @Column(name = "BalQtyInUnitNet", nullable=false, precision=15, scale=3)
    public BigDecimal getBalQtyInUnitNet() {
        return this.balQtyInUnitNet;
    }

    /**
     * Set Bal Qty In Unit Net
     * @param balQtyInUnitNet
     */
    public void setBalQtyInUnitNet(BigDecimal balQtyInUnitNet) {
        this.balQtyInUnitNet = balQtyInUnitNet;
    }

    /**
     * @return Bal Qty In Unit Fine
     */
    @Column(name = "BalQtyInUnitFine", nullable=false, precision=15, scale=3)
    public BigDecimal getBalQtyInUnitFine() {
        return this.balQtyInUnitFine;
    }

    /**
     * Set Bal Qty In Unit Fine
     * @param balQtyInUnitFine
     */
    public void setBalQtyInUnitFine(BigDecimal balQtyInUnitFine) {
        this.balQtyInUnitFine = balQtyInUnitFine;
    }

    /**
     * @return Expiry Date
     */
    @Type(type="org.hibernate.type.LocalDateType")
    @Column(name = "ExpiryDate", nullable=false, length=10)
    public LocalDate getExpiryDate() {
        // LocalDateType binds the value as an SQL DATE, with no time or zone part.
        return this.expiryDate;
    }

    /**
     * Set Expiry Date
     * @param expiryDate
     */
    public void setExpiryDate(LocalDate expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * @return Purity
     */
    @Column(name = "Purity", nullable=false, precision=8, scale=2)
    public BigDecimal getPurity() {
        return this.purity;
    }

    /**
     * Set Purity
     * @param purity
     */
    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    /**
     * @return Purity Code
     */
    @Column(name = "PurityCode", nullable=false)
    public int getPurityCode() {
        return this.purityCode;
    }

    /**
     * Set Purity code
     * @param purityCode
     */
    public void setPurityCode(int purityCode) {
        this.purityCode = purityCode;
    }

    /**
     * @return Label No
     */
    @Column(name = "LabelNo", nullable=false)
    public int getLabelNo() {
        return this.labelNo;
    }

    /**
     * Set Label No
     * @param labelNo
     */
    public void setLabelNo(int labelNo) {
        this.labelNo = labelNo;
    }

    /**
     * @return Bar Code
     */
    @Column(name = "BarCode", nullable=false, length=50)
    public String getBarCode() {
        return this.barCode;
    }

    /**
     * Set Bar Code
     * @param barCode
     */
    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * @return Clubbed Item Amount
     */
    @Column(name = "ClubbedItemAmount", nullable=false, precision=15, scale=2)
    public BigDecimal getClubbedItemAmount() {
        return this.clubbedItemAmount;
    }

    /**
     * Set Clubbed Item Amount
     * @param clubbedItemAmount
     */
    public void setClubbedItemAmount(BigDecimal clubbedItemAmount) {
        this.clubbedItemAmount = clubbedItemAmount;
    }

    /**
     * @return Clubbed Item Qty In Unit
     */
    @Column(name = "ClubbedItemQtyInUnit", nullable=false,precision=15, scale=3)
    public BigDecimal getClubbedItemQtyInUnit() {
        return this.clubbedItemQtyInUnit;
    }

    /**
     * Set Clubbed Item Qty In Unit
     * @param clubbedItemQtyInUnit
     */
    public void setClubbedItemQtyInUnit(BigDecimal clubbedItemQtyInUnit) {
        this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
    }

    /**
     * @return Clubbed Item Qty In Packing
     */
    @Column(name = "ClubbedItemQtyInPacking", nullable=false,precision=15, scale=3)
    public BigDecimal getClubbedItemQtyInPacking() {
        return this.clubbedItemQtyInPacking;
    }

    /**
     * Set Clubbed Item Qty In Packing
     * @param clubbedItemQtyInPacking
     */
    public void setClubbedItemQtyInPacking(BigDecimal clubbedItemQtyInPacking) {
        this.clubbedItemQtyInPacking = clubbedItemQtyInPacking;
    }

    /**
     * @return Clubbed Service Charges Amount
     */
    @Column(name = "ClubbedServiceChargesAmount", nullable=false, precision=15, scale=2)
    public BigDecimal getClubbedServiceChargesAmount() {
        return this.clubbedServiceChargesAmount;
    }

    /**
     * Set Clubbed Service Charges Amount
     * @param clubbedServiceChargesAmount
     */
    public void setClubbedServiceChargesAmount(BigDecimal clubbedServiceChargesAmount) {
        this.clubbedServiceChargesAmount = clubbedServiceChargesAmount;
    }

    /**
     * @return Inventory Movement OwnCode
     */
    @Column(name = "InventoryMovementOwnCode")
    public long getInventoryMovementOwnCode() {
        // This is a primitive with a nullable column. An unset value is written as 0, and a row
        // holding NULL here cannot be loaded into a long. The same holds for the other primitive
        // properties mapped without nullable=false.
        return this.inventoryMovementOwnCode;
    }

    /**
     * Set Inventory Movement OwnCode
     * @param inventoryMovementOwnCode
     */
    public void setInventoryMovementOwnCode(long inventoryMovementOwnCode) {
        this.inventoryMovementOwnCode = inventoryMovementOwnCode;
    }

    /**
     * @return Category Code
     */
    @Column(name = "CategoryCode", nullable=false)
    public int getCategoryCode() {
        return this.categoryCode;
    }

    /**
     * Set Category Code
     * @param categoryCode
     */
    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    /**
     * @return Primary Unit Code
     */
    @Column(name = "PrimaryUnitCode", nullable=false)
    public int getPrimaryUnitCode() {
        return this.primaryUnitCode;
    }

    /**
     * Set Primary Unit Code
     * @param primaryUnitCode
     */
    public void setPrimaryUnitCode(int primaryUnitCode) {
        this.primaryUnitCode = primaryUnitCode;
    }

    /**
     * @return Purchase Rate
     */
    @Column(name = "PurchaseRate", nullable=false)
    public BigDecimal getPurchaseRate() {
        return this.purchaseRate;
    }

    /**
     * Set Purchase Rate
     * @param purchaseRate
     */
    public void setPurchaseRate(BigDecimal purchaseRate) {
        this.purchaseRate = purchaseRate;
    }

    /**
     * @return Purchase Rate Packing Factor
     */
    @Column(name = "PurchaseRatePackingFactor", nullable=false)
    public BigDecimal getPurchaseRatePackingFactor() {
        return this.purchaseRatePackingFactor;
    }

    /**
     * Set Purchase Rate Packing Factor
     * @param purchaseRatePackingFactor
     */
    public void setPurchaseRatePackingFactor(BigDecimal purchaseRatePackingFactor) {
        this.purchaseRatePackingFactor = purchaseRatePackingFactor;
    }

    /**
     * @return Sales Rate
     */
    @Column(name = "SalesRate", nullable=false)
    public BigDecimal getSalesRate() {
        return this.salesRate;
    }

    /**
     * Set Sales Rate
     * @param salesRate
     */
    public void setSalesRate(BigDecimal salesRate) {
        this.salesRate = salesRate;
    }

    /**
     * @return Sales Rate Packing Factor
     */
    @Column(name = "SalesRatePackingFactor", nullable=false)
    public BigDecimal getSalesRatePackingFactor() {
        return this.salesRatePackingFactor;
    }

    /**
     * Set Sales Rate Packing Factor
     * @param salesRatePackingFactor
     */
    public void setSalesRatePackingFactor(BigDecimal salesRatePackingFactor) {
        this.salesRatePackingFactor = salesRatePackingFactor;
    }

    /**
     * @return Mrp
     */
    @Column(name = "Mrp", nullable=false)
    public BigDecimal getMrp() {
        return this.mrp;
    }

    /**
     * Set Mrp
     * @param mrp
     */
    public void setMrp(BigDecimal mrp) {
        this.mrp = mrp;
    }

    /**
     * @return Mrp Packing Factor
     */
    @Column(name = "MrpPackingFactor", nullable=false)
    public BigDecimal getMrpPackingFactor() {
        return this.mrpPackingFactor;
    }

    /**
     * Set Mrp Packing Factor
     * @param mrpPackingFactor
     */
    public void setMrpPackingFactor(BigDecimal mrpPackingFactor) {
        this.mrpPackingFactor = mrpPackingFactor;
    }

    /**
     * @return Rate
     */
    @Column(name = "Rate", nullable=false)
    public BigDecimal getRate() {
        return this.rate;
    }

    /**
     * Set Rate
     * @param rate
     */
    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    /**
     * @return Rate Packing Factor
     */
    @Column(name = "RatePackingFactor", nullable=false)
    public BigDecimal getRatePackingFactor() {
        return this.ratePackingFactor;
    }

    /**
     * Set Rate Packing Factor
     * @param ratePackingFactor
     */
    public void setRatePackingFactor(BigDecimal ratePackingFactor) {
        this.ratePackingFactor = ratePackingFactor;
    }

    /**
     * @return Item Amount
     */
    @Column(name = "ItemAmount", nullable=false)
    public BigDecimal getItemAmount() {
        return this.itemAmount;
    }

    /**
     * Set Item Amount
     * @param itemAmount
     */
    public void setItemAmount(BigDecimal itemAmount) {
        this.itemAmount = itemAmount;
    }

    /**
     * @return Order Reference Code
     */
    @Column(name = "orderReferenceCode", nullable=false)
    public long getOrderMainReferenceCode() {
        // The property is orderMainReferenceCode but the column is orderReferenceCode. HQL and
        // criteria queries use the property name, and native SQL uses the column name.
        return this.orderMainReferenceCode;
    }

    /**
     * Set Order Reference Code
     * @param orderMainReferenceCode
     */
    public void setOrderMainReferenceCode(long orderMainReferenceCode) {
        this.orderMainReferenceCode = orderMainReferenceCode;
    }

    /**
     * @return Order No
     */
    @Column(name = "OrderNo")
    public String getOrderNo() {
        return this.orderNo;
    }

    /**
     * Set Order No
     * @param orderNo
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * @return Supplier Code
     */
    @Column(name = "SupplierCode", nullable=false)
    public int getSupplierCode() {
        return this.supplierCode;
    }

    /**
     * Set SupplierCode
     * @param supplierCode
     */
    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * @return PrintCount
     */
    @Column(name = "PrintCount")
    public int getPrintCount() {
        return this.printCount;
    }

    /**
     * Set PrintCount
     * @param printCount
     */
    public void setPrintCount(int printCount) {
        this.printCount = printCount;
    }

    /**
     * @return StockIn date
     */
    @Type(type="org.hibernate.type.LocalDateType")
    @Column(name = "StockInDate",  length=10)
    public LocalDate getStockInDate() {
        return this.stockInDate;
    }

    /**
     * Set Stock in date
     * @param stockInDate
     */
    public void setStockInDate(LocalDate stockInDate) {
        this.stockInDate = stockInDate;
    }

    /**
     * @return Item Master Entity details through composite key
     * of this table
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumns({
      // These join columns are insertable=false and updatable=false, so the stored key comes only
      // from tenantCode, compCode and itemCode. Setting itemMaster alone never changes the
      // ItemCode column.
      @JoinColumn(name="TenantCode", referencedColumnName = "TenantCode",insertable=false, updatable=false),
      @JoinColumn(name="Compcode", referencedColumnName = "CompCode",insertable=false, updatable=false),
      @JoinColumn(name="ItemCode", referencedColumnName = "MasterCode",insertable=false, updatable=false)
    })
    public ItemMaster getItemMaster() {
        // With LAZY fetching this returns a proxy that loads on first access. That access needs an
        // open session, otherwise Hibernate throws LazyInitializationException.
        return this.itemMaster;
    }

    /**
     * Set Item Master Details
     * @param itemMaster
     */
    public void setItemMaster(ItemMaster itemMaster) {
        // This does not update itemCode. When building a row, set both so that the in-memory
        // master matches the code that gets stored. After a change to itemCode, the association
        // reflects it only after a reload.
        this.itemMaster = itemMaster;
    }

    /**
     * @return Category Master details by composite key of this table.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumns({
      // This join is read-only like the item join. Change categoryCode to point the row at another
      // category; categoryMaster follows only after a reload.
      @JoinColumn(name="TenantCode", referencedColumnName = "TenantCode",insertable=false, updatable=false),
      @JoinColumn(name="Compcode", referencedColumnName = "CompCode",insertable=false, updatable=false),
      @JoinColumn(name="CategoryCode", referencedColumnName = "MasterCode",insertable=false, updatable=false)
    })
    public CategoryMaster getCategoryMaster() {
        return this.categoryMaster;
    }

    /**
     * Set Category master details
     * @param categoryMaster
     */
    public void setCategoryMaster(CategoryMaster categoryMaster) {

        this.categoryMaster = categoryMaster;
    }

    /**
     * @return Get Location Master by Composite Key of this table.
     */
    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumns({
      // The same rule applies here: locationCode drives the stored value, and locationMaster only
      // reflects it.
      @JoinColumn(name="TenantCode", referencedColumnName = "TenantCode",insertable=false, updatable=false),
      @JoinColumn(name="CompCode", referencedColumnName = "CompCode",insertable=false, updatable=false),
      @JoinColumn(name="LocationCode", referencedColumnName = "MasterCode",insertable=false, updatable=false)
    })
    public LocationMaster getLocationMaster() {
        return this.locationMaster;
    }

    /**
     * Set Location Master details
     * @param locationMaster
     */
    public void setLocationMaster(LocationMaster locationMaster) {

        this.locationMaster = locationMaster;
    }

    /**
     * @return Value Calculation Method
     */
    public byte getValueCalculationMethod() {
        return this.valueCalculationMethod;
    }

    /**
     * Set Value Calculation Method
     * @param valueCalculationMethod
     */
    public void setValueCalculationMethod(byte valueCalculationMethod) {
        this.valueCalculationMethod = valueCalculationMethod;
    }

    /**
     * @return IsCompleteFlag
     */
    @Column(name = "IsCompleteFlag", nullable = false)
    public boolean isIsCompleteFlag() {
        return isCompleteFlag;
    }

    /**
     * Set IsCompleteFlag
     * @param isCompleteFlag
     */
    public void setIsCompleteFlag(boolean isCompleteFlag) {
        this.isCompleteFlag = isCompleteFlag;
    }

    /**
     * @return Mrp Clubbed Item Amount
     */
    public BigDecimal getMrpItemClubbedAmount() {
        return MrpItemClubbedAmount;
    }

    /**
     * Set Mrp Item Clubbed Amount
     * @param mrpItemClubbedAmount
     */
    public void setMrpItemClubbedAmount(BigDecimal mrpItemClubbedAmount) {
        MrpItemClubbedAmount = mrpItemClubbedAmount;
    }

    /**
     * @return Order item Reference Code
     */
    @Column(name = "OrderItemReferenceCode", nullable = false)
    public long getOrderItemReferenceCode() {
        return orderItemReferenceCode;
    }

    /**
     * Set Order item Reference Code
     * @param orderItemReferenceCode
     */
    public void setOrderItemReferenceCode(long orderItemReferenceCode) {
        this.orderItemReferenceCode = orderItemReferenceCode;
    }

    /**
     * @return Relabeling Date
     */
    @Type(type="org.hibernate.type.LocalDateType")
    @Column(name="RelabelingDate")
    public LocalDate getRelabelingDate() {
        return relabelingDate;
    }

    /**
     * Set Relabeling Date
     * @param relabelingDate
     */
    public void setRelabelingDate(LocalDate relabelingDate) {
        this.relabelingDate = relabelingDate;
    }


    /**
     * @return Branch In Date
     */
    @Column(name = "BranchInDate")
    public LocalDate getBranchInDate() {
        // There is no @Type here, so this column relies on the provider's built-in LocalDate
        // mapping.
        return branchInDate;
    }

    /**
     * Set Branch In Date
     * @param branchInDate
     */
    public void setBranchInDate(LocalDate branchInDate) {
        this.branchInDate = branchInDate;
    }
    
    /**
     * @return SCM item Code
     */
    @Column(name = "ScmItemCode")
    public int getScmItemCode() {
        return scmItemCode;
    }

    /**
     * Set SCM Item Code
     * @param scmItemCode
     */
    public void setScmItemCode(int scmItemCode) {
        this.scmItemCode = scmItemCode;
    }
    
    /**
     * @return Quantity
     */
    @Column(name = "Quantity")
    public BigDecimal getQuantity() {
        return quantity;
    }

    /**
     * Set Quantity
     * @param quantity
     */
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
    
    /**
     * @return Labeling Batch Code
     */
    @Column(name = "LabelingBatchCode")
    public long getLabelingBatchCode() {
        return labelingBatchCode;
    }

    /**
     * Set Labeling Batch Code
     * @param labelingBatchCode
     */
    public void setLabelingBatchCode(long labelingBatchCode) {
        this.labelingBatchCode = labelingBatchCode;
    }

    /**
     * @return Previous batch Code
     */
    @Column(name = "PreviousBatchCode")
    public long getPreviousBatchCode() {
        return previousBatchCode;
    }

    /**
     * Set Previous Batch code
     * @param previousBatchCode
     */
    public void setPreviousBatchCode(long previousBatchCode) {
        this.previousBatchCode = previousBatchCode;
    }

    /**
     * @return Inward Batch Code
     */
    @Column(name = "InwardBatchCode")
    public long getInwardBatchCode() {
        return inwardBatchCode;
    }

    /**
     * Set Inward Batch Code
     * @param inwardBatchCode
     */
    public void setInwardBatchCode(long inwardBatchCode) {
        this.inwardBatchCode = inwardBatchCode;
    }

    /**
     * @return Range Master Code
     */
    @Column(name = "RangeMasterCode")
    public int getRangeMasterCode() {
        return rangeMasterCode;
    }

    /**
     * Set Range MasterCode
     * @param rangeMasterCode
     */
    public void setRangeMasterCode(int rangeMasterCode) {
        this.rangeMasterCode = rangeMasterCode;
    }

    /**
     * @return Labour Type Code
     */
    @Column(name = "LabourTypeCode")
    public int getLabourTypeCode() {
        return labourTypeCode;
    }

    /**
     * Set Labour Type Code
     * @param labourTypeCode
     */
    public void setLabourTypeCode(int labourTypeCode) {
        this.labourTypeCode = labourTypeCode;
    }

    /**
     * @return Batch creating Mode
     */
    @Column(name = "BatchCreationMode")
    public byte getBatchCreationMode() {
        return batchCreationMode;
    }

    /**
     * Set Batch Creation Mode
     * @param batchCreationMode
     */
    public void setBatchCreationMode(byte batchCreationMode) {
        this.batchCreationMode = batchCreationMode;
    }

    /**
     * @return Batch Margin
     */
    @Column(name = "BatchMargin")
    public BigDecimal getBatchMargin() {
        return batchMargin;
    }

    /**
     * Set Batch Margin
     * @param batchMargin
     */
    public void setBatchMargin(BigDecimal batchMargin) {
        this.batchMargin = batchMargin;
    }

    /**
     * @return Set No
     */
    @Column(name = "SetNo")
    public int getSetNo() {
        return setNo;
    }

    /**
     * Setter for the property setNo. The doubled "set" is the setter prefix followed by the
     * property name.
     */
    public void setSetNo(int setNo) {
        this.setNo = setNo;
    }

    /**
     * @return Set Item Code
     */
    @Column(name = "SetItemCode")
    public int getSetItemCode() {
        return setItemCode;
    }

    /**
     * Setter for the property setItemCode, named the same way as setSetNo.
     */
    public void setSetItemCode(int setItemCode) {
        this.setItemCode = setItemCode;
    }
}
