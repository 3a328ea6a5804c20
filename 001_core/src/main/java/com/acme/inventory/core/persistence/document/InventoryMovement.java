/*
 * Maps one row of the inventory_movement table to a JPA entity whose codes, dates, quantities,
 * prices and flags are plain columns reached through getter and setter pairs. Because @Id sits on
 * getOwnCode, the provider uses property access: each getter not marked otherwise is a persistent
 * property, and the getter annotations, not the fields, define the mapping. The database assigns
 * the primary key on insert. Three lazy many-to-one links to item, category and location masters
 * read the tenant, company and code columns that the scalar properties already write. Callers fill
 * the scalar properties, many of them nullable = false BigDecimal columns, before saving, since
 * the constructor and field initializers pre-set only a few quantities and docNo.
 */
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

@Entity
@Table(name = "inventory_movement")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryMovement implements Serializable, BaseEntityForInventory {

    /**
     * Holds 0 on a freshly constructed instance until the identity insert brings back the
     * database-assigned key.
     */
    private long ownCode;

    /**
     * Mapped to FinYearCode by the getter near the end of the class rather than beside the other
     * codes; that column declares no nullable constraint.
     */
    private int finYearCode;

    /**
     * With compCode, this scalar is the only writer of the TenantCode and CompCode columns. The
     * three master associations join on the same columns but are neither insertable nor updatable,
     * so changing these values, not the association objects, is what repoints the joins.
     */
    private int tenantCode;
    private int compCode;
    private int applicationCode;
    private int installationCode;
    private int voucherMasterCode;
    private LocalDate documentDate;
    private int itemCode;
    private int categoryCode;

    /**
     * Stored as a byte through a column declared with length 1, which in JPA only affects string
     * columns, so the byte range -128..127 is what bounds the value here.
     */
    private byte transactionType;
    private int locationCode;
    /**
     * Kept beside locationCode but mapped by an unannotated getter, so its column name comes from
     * the default naming of the property.
     */
    private int oppositeLocationCode;
    private int storageCode;

    private long entryClubCode;
    private int entryClubPosition;

    /**
     * Each of these quantity fields starts null while its column is declared nullable = false, so
     * a caller sets every one of them before the entity is persisted.
     */
    private BigDecimal qtyInPacking;
    private BigDecimal freeQtyInPacking;
    private BigDecimal qtyInUnitGross;
    private BigDecimal qtyInUnitNet;
    private BigDecimal qtyInUnitFine;
    private int packingTypeCode;
    /**
     * Scale 6 here versus scale 3 on quantities, so a factor such as 0.083333 keeps all six
     * decimals where a quantity would keep three.
     */
    private BigDecimal packingTypeFactor;
    private int unitCode;

    /**
     * Each price is stored beside its own packing code and scale-6 factor; the entity only holds
     * these values together and performs no conversion between them.
     */
    private BigDecimal rate;
    private int packingCodeForRate;
    private BigDecimal ratePackingFactor;
    private BigDecimal mrp;
    private int packingCodeForMrp;
    private BigDecimal mrpPackingFactor;

    private BigDecimal salesRate;
    private int packingCodeForSalesRate;
    private BigDecimal salesRatePackingFactor;
    /**
     * Declared at scale 2, unlike the other prices at scale 3, so its column keeps two decimals,
     * e.g. 12.34 rather than 12.345.
     */
    private BigDecimal purchaseRate;
    private int packingCodeForPurchaseRate;
    private BigDecimal purchaseRatePackingFactor;

    /**
     * Both dates start null, yet their columns are declared nullable = false, so each needs a
     * value before the row is written.
     */
    private LocalDate expiryDate;
    private LocalDate mfgDate;
    private byte batchCreationMode;
    private String batchNo;
    private BigDecimal purity;
    private int purityCode;
    private int labelNo;
    private String barCode;

    /**
     * Clubbed amounts use scale 2 and clubbed quantities scale 3, matching the split between the
     * amount and quantity columns elsewhere in the entity.
     */
    private BigDecimal clubbedItemAmount;
    private BigDecimal clubbedItemQtyInUnit;
    private BigDecimal clubbedItemQtyInPacking;
    private BigDecimal clubbedServiceChargesAmount;

    /**
     * All of these amounts are nullable = false except additionalCharges, whose column allows
     * null.
     */
    private BigDecimal itemAmount;
    private int schemeCode;
    private BigDecimal schemeDiscount;
    private BigDecimal additionalDiscount;
    private BigDecimal additionalCharges;

    private long batchCode;
    private int referenceEmployeeCode;

    /**
     * Unlike documentNoteOwnCode, its column declares no nullable constraint.
     */
    private long documentOwnCode;
    private byte lineItemBlockNo;
    private int lineItemNo;
    private int voucherTypeCode;
    private long voucherOwnCode;
    /**
     * finYearSeries maps to a one-character column and voucherSeries to a ten-character one.
     */
    private String finYearSeries;
    private String voucherSeries;
    private int voucherNo;
    private BigDecimal breakPackingQty;
    private BigDecimal breakQtyInUnitGross;
    private BigDecimal breakQtyInUnitNet;
    private BigDecimal breakQtyInUnitClubbed;

    /**
     * The property is named orderMainReferenceCode but its column is OrderReferenceCode, so JPQL
     * uses the property name while native SQL uses the column name.
     */
    private long orderMainReferenceCode;
    private String orderNo;
    private int supplierCode;
    private LocalDate stockInDate;
    /**
     * Persisted through the unannotated isCancelFlag getter under default property mapping.
     */
    private boolean cancelFlag;
    private byte valueCalculationMethod;
    /**
     * Under property access the persistent name comes from getMrpItemClubbedAmount, i.e.
     * mrpItemClubbedAmount, regardless of how this field is spelled.
     */
    private BigDecimal MrpItemClubbedAmount;
    private long orderItemReferenceCode;
    private long orderTrackingOwnCode;
    private long inventoryReferenceCode;
    /**
     * Held as an int, so the used packing count is whole, while the matching gross and net used
     * quantities below are BigDecimal.
     */
    private int usedPackingQty;
    private BigDecimal usedQtyInGross;
    private BigDecimal usedQtyInNet;
    private String tag;

    /**
     * Written only by setItemMaster or by the provider on load. Its join columns are read-only, so
     * assigning a different master never changes ItemCode in the database.
     */
    private ItemMaster itemMaster;

    private CategoryMaster categoryMaster;

    private LocationMaster locationMaster;
    private long documentNoteOwnCode;
    /**
     * A primitive boolean, so it is always false or true and satisfies the nullable = false column
     * even when never set.
     */
    private boolean skipValidation;
    private String inventoryReferenceKey;
    /**
     * Both default to 0 when unset, and that 0 is what gets written to InvMonth and InvYear.
     */
    private int invMonth;
    private int invYear;
    private LocalDate branchInDate;
    private int scmItemCode;
    /**
     * Starts at zero so a new movement writes 0 to Quantity rather than null unless a caller
     * replaces it.
     */
    private BigDecimal quantity = BigDecimal.ZERO;
    private int rangeMasterCode;
    /**
     * Zero-initialized like quantity; its column declares precision 15 and scale 3.
     */
    private BigDecimal chargeableUnitQty = BigDecimal.ZERO;
    private int subCategoryCode;
    private int sequenceNo;
    /**
     * Mapped by an unannotated getter, so it is persisted under the default column name for the
     * property.
     */
    private boolean skipBatchEffect;
    private int labourTypeCode;
    private long personCode;
    private int documentType;
    private int rateInstanceCode;
    /**
     * Starts as an empty string, so DocNo receives an empty value rather than null unless a caller
     * sets one.
     */
    private String docNo = "";
    private int documentMasterCode;
    private int documentTemplateCode;
    private boolean skipInReport;
    private int setNo;
    private int setItemCode;
    /**
     * Mapped to a column named WtError, not WeightError, which matters in native SQL.
     */
    private BigDecimal weightError;
    private boolean avgRate;
    /**
     * Zero-initialized; its column declares no precision or scale.
     */
    private BigDecimal otherMetalQty = BigDecimal.ZERO;
    private BigDecimal entryFineWt;
    /**
     * Zero-initialized, with its column at precision 15 and scale 3.
     */
    private BigDecimal settledUnitQty = BigDecimal.ZERO;

    /**
     * Pre-sets the used gross and net quantities to zero because both columns are nullable =
     * false. With the four field initializers above, these are the only BigDecimal values a new
     * instance starts with.
     */
    public InventoryMovement() {
        this.usedQtyInGross = BigDecimal.ZERO;
        this.usedQtyInNet = BigDecimal.ZERO;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)

    @Column(name = "OwnCode", unique = true, nullable = false)
    public long getOwnCode() {
        return this.ownCode;
    }

    /**
     * Normally filled in by the provider once the identity insert returns the generated key.
     */
    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    /**
     * TenantCode carries no nullable = false here, unlike CompCode and the other codes in this
     * group.
     */
    @Column(name = "TenantCode")
    public int getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "ApplicationCode", nullable = false)
    public int getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(int applicationCode) {
        this.applicationCode = applicationCode;
    }

    @Column(name = "InstallationCode", nullable = false)
    public int getInstallationCode() {
        return installationCode;
    }

    public void setInstallationCode(int installationCode) {
        this.installationCode = installationCode;
    }

    @Column(name = "VoucherMasterCode", nullable = false)
    public int getVoucherMasterCode() {
        return voucherMasterCode;
    }

    public void setVoucherMasterCode(int voucherMasterCode) {
        this.voucherMasterCode = voucherMasterCode;
    }

    /**
     * LocalDateType maps the value to a SQL DATE; length = 10 has no effect, since JPA applies
     * length only to string columns.
     */
    @Type(type = "org.hibernate.type.LocalDateType")
    @Column(name = "DocumentDate", nullable = false, length = 10)
    public LocalDate getDocumentDate() {
        return documentDate;
    }

    public void setDocumentDate(LocalDate documentDate) {
        this.documentDate = documentDate;
    }

    @Column(name = "ItemCode", nullable = false)
    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    @Column(name = "CategoryCode", nullable = false)
    public int getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Column(name = "TransactionType", nullable = false, length = 1)
    public byte getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(byte transactionType) {
        this.transactionType = transactionType;
    }

    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    @Column(name = "StorageCode", nullable = false)
    public int getStorageCode() {
        return storageCode;
    }

    public void setStorageCode(int storageCode) {
        this.storageCode = storageCode;
    }

    @Column(name = "EntryClubCode", nullable = false)
    public long getEntryClubCode() {
        return entryClubCode;
    }

    public void setEntryClubCode(long entryClubCode) {
        this.entryClubCode = entryClubCode;
    }

    @Column(name = "EntryClubPosition", nullable = false)
    public int getEntryClubPosition() {
        return entryClubPosition;
    }

    public void setEntryClubPosition(int entryClubPosition) {
        this.entryClubPosition = entryClubPosition;
    }

    /**
     * Precision 15 with scale 3 leaves 12 digits before the point, so the largest value the column
     * declares is 999999999999.999.
     */
    @Column(name = "QtyInPacking", nullable = false, precision = 15, scale = 3)
    public BigDecimal getQtyInPacking() {
        return qtyInPacking;
    }

    public void setQtyInPacking(BigDecimal qtyInPacking) {
        this.qtyInPacking = qtyInPacking;
    }

    @Column(name = "FreeQtyInPacking", nullable = false, precision = 15, scale = 3)
    public BigDecimal getFreeQtyInPacking() {
        return freeQtyInPacking;
    }

    public void setFreeQtyInPacking(BigDecimal freeQtyInPacking) {
        this.freeQtyInPacking = freeQtyInPacking;
    }

    @Column(name = "QtyInUnitGross", nullable = false, precision = 15, scale = 3)
    public BigDecimal getQtyInUnitGross() {
        return qtyInUnitGross;
    }

    public void setQtyInUnitGross(BigDecimal qtyInUnitGross) {
        this.qtyInUnitGross = qtyInUnitGross;
    }

    @Column(name = "QtyInUnitNet", nullable = false, precision = 15, scale = 3)
    public BigDecimal getQtyInUnitNet() {
        return qtyInUnitNet;
    }

    public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
        this.qtyInUnitNet = qtyInUnitNet;
    }

    @Column(name = "QtyInUnitFine", nullable = false, precision = 15, scale = 3)
    public BigDecimal getQtyInUnitFine() {
        return qtyInUnitFine;
    }

    public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
        this.qtyInUnitFine = qtyInUnitFine;
    }

    @Column(name = "PackingTypeCode", nullable = false)
    public int getPackingTypeCode() {
        return packingTypeCode;
    }

    public void setPackingTypeCode(int packingTypeCode) {
        this.packingTypeCode = packingTypeCode;
    }

    /**
     * Precision 15 with scale 6 leaves 9 integer digits, so the column declares room for values up
     * to 999999999.999999.
     */
    @Column(name = "PackingTypeFactor", nullable = false, precision = 15, scale = 6)
    public BigDecimal getPackingTypeFactor() {
        return packingTypeFactor;
    }

    public void setPackingTypeFactor(BigDecimal packingTypeFactor) {
        this.packingTypeFactor = packingTypeFactor;
    }

    @Column(name = "UnitCode", nullable = false)
    public int getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(int unitCode) {
        this.unitCode = unitCode;
    }

    @Column(name = "Rate", nullable = false, precision = 15, scale = 3)
    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    @Column(name = "PackingCodeForRate", nullable = false)
    public int getPackingCodeForRate() {
        return packingCodeForRate;
    }

    public void setPackingCodeForRate(int packingCodeForRate) {
        this.packingCodeForRate = packingCodeForRate;
    }

    @Column(name = "RatePackingFactor", nullable = false, precision = 15, scale = 6)
    public BigDecimal getRatePackingFactor() {
        return ratePackingFactor;
    }

    public void setRatePackingFactor(BigDecimal ratePackingFactor) {
        this.ratePackingFactor = ratePackingFactor;
    }

    @Column(name = "Mrp", nullable = false, precision = 15, scale = 3)
    public BigDecimal getMrp() {
        return mrp;
    }

    public void setMrp(BigDecimal mrp) {
        this.mrp = mrp;
    }

    @Column(name = "PackingCodeForMrp", nullable = false)
    public int getPackingCodeForMrp() {
        return packingCodeForMrp;
    }

    public void setPackingCodeForMrp(int packingCodeForMrp) {
        this.packingCodeForMrp = packingCodeForMrp;
    }

    @Column(name = "MrpPackingFactor", nullable = false, precision = 15, scale = 6)
    public BigDecimal getMrpPackingFactor() {
        return mrpPackingFactor;
    }

    public void setMrpPackingFactor(BigDecimal mrpPackingFactor) {
        this.mrpPackingFactor = mrpPackingFactor;
    }

    @Column(name = "SalesRate", nullable = false, precision = 15, scale = 3)
    public BigDecimal getSalesRate() {
        return salesRate;
    }

    public void setSalesRate(BigDecimal salesRate) {
        this.salesRate = salesRate;
    }

    @Column(name = "PackingCodeForSalesRate", nullable = false)
    public int getPackingCodeForSalesRate() {
        return packingCodeForSalesRate;
    }

    public void setPackingCodeForSalesRate(int packingCodeForSalesRate) {
        this.packingCodeForSalesRate = packingCodeForSalesRate;
    }

    @Column(name = "SalesRatePackingFactor", nullable = false, precision = 15, scale = 6)
    public BigDecimal getSalesRatePackingFactor() {
        return salesRatePackingFactor;
    }

    public void setSalesRatePackingFactor(BigDecimal salesRatePackingFactor) {
        this.salesRatePackingFactor = salesRatePackingFactor;
    }

    /**
     * The only rate column at scale 2; the other rate and MRP columns use scale 3.
     */
    @Column(name = "PurchaseRate", nullable = false, precision = 15, scale = 2)
    public BigDecimal getPurchaseRate() {
        return purchaseRate;
    }

    public void setPurchaseRate(BigDecimal purchaseRate) {
        this.purchaseRate = purchaseRate;
    }

    @Column(name = "PackingCodeForPurchaseRate", nullable = false)
    public int getPackingCodeForPurchaseRate() {
        return packingCodeForPurchaseRate;
    }

    public void setPackingCodeForPurchaseRate(int packingCodeForPurchaseRate) {
        this.packingCodeForPurchaseRate = packingCodeForPurchaseRate;
    }

    @Column(name = "PurchaseRatePackingFactor", nullable = false, precision = 15, scale = 6)
    public BigDecimal getPurchaseRatePackingFactor() {
        return purchaseRatePackingFactor;
    }

    public void setPurchaseRatePackingFactor(BigDecimal purchaseRatePackingFactor) {
        this.purchaseRatePackingFactor = purchaseRatePackingFactor;
    }

    @Type(type = "org.hibernate.type.LocalDateType")
    @Column(name = "ExpiryDate", nullable = false, length = 10)
    public LocalDate getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(LocalDate expiryDate) {
        this.expiryDate = expiryDate;
    }

    @Type(type = "org.hibernate.type.LocalDateType")
    @Column(name = "MfgDate", nullable = false, length = 10)
    public LocalDate getMfgDate() {
        return mfgDate;
    }

    public void setMfgDate(LocalDate mfgDate) {
        this.mfgDate = mfgDate;
    }

    /**
     * A byte column declared nullable = false; the primitive holds 0 when the caller never sets
     * it.
     */
    @Column(name = "BatchCreationMode", nullable = false)
    public byte getBatchCreationMode() {
        return batchCreationMode;
    }

    public void setBatchCreationMode(byte batchCreationMode) {
        this.batchCreationMode = batchCreationMode;
    }

    /**
     * A 50-character column that allows null, unlike most columns here; barCode has the same
     * limits.
     */
    @Column(name = "BatchNo", length = 50)
    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    /**
     * Precision 8 with scale 2 gives at most 999999.99, e.g. 91.60 fits while 91.605 exceeds the
     * declared scale.
     */
    @Column(name = "Purity", nullable = false, precision = 8, scale = 2)
    public BigDecimal getPurity() {
        return purity;
    }

    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    @Column(name = "PurityCode", nullable = false)
    public int getPurityCode() {
        return purityCode;
    }

    public void setPurityCode(int purityCode) {
        this.purityCode = purityCode;
    }

    @Column(name = "LabelNo", nullable = false)
    public int getLabelNo() {
        return labelNo;
    }

    public void setLabelNo(int labelNo) {
        this.labelNo = labelNo;
    }

    @Column(name = "BarCode", length = 50)
    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    /**
     * Amount columns like this one use scale 2, while the clubbed quantity columns below use scale
     * 3.
     */
    @Column(name = "ClubbedItemAmount", nullable = false, precision = 15, scale = 2)
    public BigDecimal getClubbedItemAmount() {
        return clubbedItemAmount;
    }

    public void setClubbedItemAmount(BigDecimal clubbedItemAmount) {
        this.clubbedItemAmount = clubbedItemAmount;
    }

    @Column(name = "ClubbedItemQtyInUnit", nullable = false, precision = 15, scale = 3)
    public BigDecimal getClubbedItemQtyInUnit() {
        return clubbedItemQtyInUnit;
    }

    public void setClubbedItemQtyInUnit(BigDecimal clubbedItemQtyInUnit) {
        this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
    }

    @Column(name = "ClubbedItemQtyInPacking", nullable = false, precision = 15, scale = 3)
    public BigDecimal getClubbedItemQtyInPacking() {
        return clubbedItemQtyInPacking;
    }

    public void setClubbedItemQtyInPacking(BigDecimal clubbedItemQtyInPacking) {
        this.clubbedItemQtyInPacking = clubbedItemQtyInPacking;
    }

    @Column(name = "ClubbedServiceChargesAmount", nullable = false, precision = 15, scale = 2)
    public BigDecimal getClubbedServiceChargesAmount() {
        return clubbedServiceChargesAmount;
    }

    public void setClubbedServiceChargesAmount(BigDecimal clubbedServiceChargesAmount) {
        this.clubbedServiceChargesAmount = clubbedServiceChargesAmount;
    }

    @Column(name = "ItemAmount", nullable = false, precision = 15, scale = 2)
    public BigDecimal getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(BigDecimal itemAmount) {
        this.itemAmount = itemAmount;
    }

    @Column(name = "SchemeCode", nullable = false)
    public int getSchemeCode() {
        return schemeCode;
    }

    public void setSchemeCode(int schemeCode) {
        this.schemeCode = schemeCode;
    }

    @Column(name = "SchemeDiscount", nullable = false, precision = 15, scale = 2)
    public BigDecimal getSchemeDiscount() {
        return schemeDiscount;
    }

    public void setSchemeDiscount(BigDecimal schemeDiscount) {
        this.schemeDiscount = schemeDiscount;
    }

    @Column(name = "AdditionalDiscount", nullable = false, precision = 15, scale = 2)
    public BigDecimal getAdditionalDiscount() {
        return additionalDiscount;
    }

    public void setAdditionalDiscount(BigDecimal additionalDiscount) {
        this.additionalDiscount = additionalDiscount;
    }

    /**
     * The only amount column in this group without nullable = false, so a null here reaches the
     * database as NULL.
     */
    @Column(name = "AdditionalCharges", precision = 15, scale = 2)
    public BigDecimal getAdditionalCharges() {
        return additionalCharges;
    }

    public void setAdditionalCharges(BigDecimal additionalCharges) {
        this.additionalCharges = additionalCharges;
    }

    /**
     * A long, matching the wide keys used for own and reference codes elsewhere in the entity.
     */
    @Column(name = "BatchCode", nullable = false)
    public long getBatchCode() {
        return batchCode;
    }

    public void setBatchCode(long batchCode) {
        this.batchCode = batchCode;
    }

    @Column(name = "ReferenceEmployeeCode", nullable = false)
    public int getReferenceEmployeeCode() {
        return referenceEmployeeCode;
    }

    public void setReferenceEmployeeCode(int referenceEmployeeCode) {
        this.referenceEmployeeCode = referenceEmployeeCode;
    }

    @Column(name = "LineItemBlockNo", nullable = false)
    public byte getLineItemBlockNo() {
        return lineItemBlockNo;
    }

    public void setLineItemBlockNo(byte lineItemBlockNo) {
        this.lineItemBlockNo = lineItemBlockNo;
    }

    @Column(name = "LineItemNo", nullable = false)
    public int getLineItemNo() {
        return lineItemNo;
    }

    public void setLineItemNo(int lineItemNo) {
        this.lineItemNo = lineItemNo;
    }

    @Column(name = "VoucherTypeCode", nullable = false)
    public int getVoucherTypeCode() {
        return voucherTypeCode;
    }

    public void setVoucherTypeCode(int voucherTypeCode) {
        this.voucherTypeCode = voucherTypeCode;
    }

    /**
     * Declared without nullable = false, while the property is a primitive long that starts at 0.
     */
    @Column(name = "VoucherOwnCode")
    public long getVoucherOwnCode() {
        return voucherOwnCode;
    }

    public void setVoucherOwnCode(long voucherOwnCode) {
        this.voucherOwnCode = voucherOwnCode;
    }

    /**
     * Declared with length 1, so the column holds a single character.
     */
    @Column(name = "FinYearSeries", length = 1)
    public String getFinYearSeries() {
        return finYearSeries;
    }

    public void setFinYearSeries(String finYearSeries) {
        this.finYearSeries = finYearSeries;
    }

    @Column(name = "VoucherSeries", length = 10)
    public String getVoucherSeries() {
        return voucherSeries;
    }

    public void setVoucherSeries(String voucherSeries) {
        this.voucherSeries = voucherSeries;
    }

    @Column(name = "VoucherNo")
    public int getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(int voucherNo) {
        this.voucherNo = voucherNo;
    }

    /**
     * No precision or scale, so generated DDL falls back to the provider's default for BigDecimal.
     * The same applies to UsedQtyInGross and UsedQtyInNet.
     */
    @Column(name = "BreakPackingQty", nullable = false)
    public BigDecimal getBreakPackingQty() {
        return breakPackingQty;
    }

    public void setBreakPackingQty(BigDecimal breakPackingQty) {
        this.breakPackingQty = breakPackingQty;
    }

    @Column(name = "BreakQtyInUnitGross", nullable = false, precision = 15, scale = 3)
    public BigDecimal getBreakQtyInUnitGross() {
        return breakQtyInUnitGross;
    }

    public void setBreakQtyInUnitGross(BigDecimal breakQtyInUnitGross) {
        this.breakQtyInUnitGross = breakQtyInUnitGross;
    }

    @Column(name = "BreakQtyInUnitNet", nullable = false, precision = 15, scale = 3)
    public BigDecimal getBreakQtyInUnitNet() {
        return breakQtyInUnitNet;
    }

    public void setBreakQtyInUnitNet(BigDecimal breakQtyInUnitNet) {
        this.breakQtyInUnitNet = breakQtyInUnitNet;
    }

    @Column(name = "BreakQtyInUnitClubbed", nullable = false, precision = 15, scale = 3)
    public BigDecimal getBreakQtyInUnitClubbed() {
        return breakQtyInUnitClubbed;
    }

    public void setBreakQtyInUnitClubbed(BigDecimal breakQtyInUnitClubbed) {
        this.breakQtyInUnitClubbed = breakQtyInUnitClubbed;
    }

    /**
     * Column name OrderReferenceCode differs from the property name, so criteria and JPQL must say
     * orderMainReferenceCode.
     */
    @Column(name = "OrderReferenceCode", nullable = false)
    public long getOrderMainReferenceCode() {
        return orderMainReferenceCode;
    }

    public void setOrderMainReferenceCode(long orderMainReferenceCode) {
        this.orderMainReferenceCode = orderMainReferenceCode;
    }

    @Column(name = "OrderNo", length = 20)
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Column(name = "SupplierCode", nullable = false)
    public int getSupplierCode() {
        return supplierCode;
    }

    public void setSupplierCode(int supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Type(type = "org.hibernate.type.LocalDateType")
    @Column(name = "StockInDate", length = 10)
    public LocalDate getStockInDate() {
        return stockInDate;
    }

    public void setStockInDate(LocalDate stockInDate) {
        this.stockInDate = stockInDate;
    }

    /**
     * LAZY fetch loads the item master on first access through the provider's proxy, which needs
     * an open persistence context; the join matches TenantCode, CompCode and ItemCode against the
     * master's TenantCode, CompCode and MasterCode.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", insertable = false, updatable = false),
            @JoinColumn(name = "CompCode", referencedColumnName = "CompCode", insertable = false, updatable = false),
            @JoinColumn(name = "ItemCode", referencedColumnName = "MasterCode", insertable = false, updatable = false)
    })
    public ItemMaster getItemMaster() {
        return itemMaster;
    }

    public void setItemMaster(ItemMaster itemMaster) {
        this.itemMaster = itemMaster;
    }

    /**
     * Same composite join shape as the item master, with CategoryCode matched to MasterCode; the
     * three join columns are read-only, so categoryCode alone decides the stored value.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", insertable = false, updatable = false),
            @JoinColumn(name = "CompCode", referencedColumnName = "CompCode", insertable = false, updatable = false),
            @JoinColumn(name = "CategoryCode", referencedColumnName = "MasterCode", insertable = false, updatable = false)
    })
    public CategoryMaster getCategoryMaster() {
        return categoryMaster;
    }

    public void setCategoryMaster(CategoryMaster categoryMaster) {
        this.categoryMaster = categoryMaster;
    }

    /**
     * Joined on TenantCode, CompCode and LocationCode against MasterCode; oppositeLocationCode has
     * no association of its own.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumns({
            @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", insertable = false, updatable = false),
            @JoinColumn(name = "CompCode", referencedColumnName = "CompCode", insertable = false, updatable = false),
            @JoinColumn(name = "LocationCode", referencedColumnName = "MasterCode", insertable = false, updatable = false)
    })
    public LocationMaster getLocationMaster() {
        return this.locationMaster;
    }

    public void setLocationMaster(LocationMaster locationMaster) {
        this.locationMaster = locationMaster;
    }

    /**
     * With no annotation, the column is named by default mapping of the property cancelFlag.
     */
    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    @Column(name = "DocumentOwnCode")
    public long getDocumentOwnCode() {
        return this.documentOwnCode;
    }

    public void setDocumentOwnCode(long documentOwnCode) {
        this.documentOwnCode = documentOwnCode;
    }

    /**
     * Unannotated, so the byte is persisted under the default column name for
     * valueCalculationMethod.
     */
    public byte getValueCalculationMethod() {
        return valueCalculationMethod;
    }

    public void setValueCalculationMethod(byte valueCalculationMethod) {
        this.valueCalculationMethod = valueCalculationMethod;
    }

    /**
     * Default-mapped with no precision or scale declared on its column.
     */
    public BigDecimal getMrpItemClubbedAmount() {
        return MrpItemClubbedAmount;
    }

    public void setMrpItemClubbedAmount(BigDecimal mrpItemClubbedAmount) {
        this.MrpItemClubbedAmount = mrpItemClubbedAmount;
    }

    @Column(name = "OrderItemReferenceCode", nullable = false)
    public long getOrderItemReferenceCode() {
        return orderItemReferenceCode;
    }

    public void setOrderItemReferenceCode(long orderItemReferenceCode) {
        this.orderItemReferenceCode = orderItemReferenceCode;
    }

    @Column(name = "OrderTrackingOwnCode", nullable = false)
    public long getOrderTrackingOwnCode() {
        return orderTrackingOwnCode;
    }

    public void setOrderTrackingOwnCode(long orderTrackingOwnCode) {
        this.orderTrackingOwnCode = orderTrackingOwnCode;
    }

    @Column(name = "InventoryReferenceCode", nullable = false)
    public long getInventoryReferenceCode() {
        return inventoryReferenceCode;
    }

    public void setInventoryReferenceCode(long inventoryReferenceCode) {
        this.inventoryReferenceCode = inventoryReferenceCode;
    }

    /**
     * Declared nullable = false; the int default of 0 is what an untouched instance writes.
     */
    @Column(name = "UsedPackingQty", nullable = false)
    public int getUsedPackingQty() {
        return usedPackingQty;
    }

    public void setUsedPackingQty(int usedPackingQty) {
        this.usedPackingQty = usedPackingQty;
    }

    @Column(name = "UsedQtyInGross", nullable = false)
    public BigDecimal getUsedQtyInGross() {
        return usedQtyInGross;
    }

    public void setUsedQtyInGross(BigDecimal usedQtyInGross) {
        this.usedQtyInGross = usedQtyInGross;
    }

    @Column(name = "UsedQtyInNet", nullable = false)
    public BigDecimal getUsedQtyInNet() {
        return usedQtyInNet;
    }

    public void setUsedQtyInNet(BigDecimal usedQtyInNet) {
        this.usedQtyInNet = usedQtyInNet;
    }

    @Column(name = "DocumentNoteOwnCode", nullable = false)
    public long getDocumentNoteOwnCode() {
        return documentNoteOwnCode;
    }

    public void setDocumentNoteOwnCode(long documentNoteOwnCode) {
        this.documentNoteOwnCode = documentNoteOwnCode;
    }

    /**
     * Unannotated, so tag is persisted as a default-mapped string column with the provider's
     * default length.
     */
    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Column(name = "SkipValidation", nullable = false)
    public boolean isSkipValidation() {
        return skipValidation;
    }

    public void setSkipValidation(boolean skipValidation) {
        this.skipValidation = skipValidation;
    }

    /**
     * Default-mapped, and unlike locationCode no master association joins on this column.
     */
    public int getOppositeLocationCode() {
        return oppositeLocationCode;
    }

    public void setOppositeLocationCode(int oppositeLocationCode) {
        this.oppositeLocationCode = oppositeLocationCode;
    }

    /**
     * Declared without a length, so the provider's default string length applies to the column.
     */
    @Column(name = "InventoryReferenceKey")
    public String getInventoryReferenceKey() {
        return inventoryReferenceKey;
    }

    public void setInventoryReferenceKey(String inventoryReferenceKey) {
        this.inventoryReferenceKey = inventoryReferenceKey;
    }

    @Column(name = "InvMonth")
    public int getInvMonth() {
        return invMonth;
    }

    public void setInvMonth(int invMonth) {
        this.invMonth = invMonth;
    }

    @Column(name = "InvYear")
    public int getInvYear() {
        return invYear;
    }

    public void setInvYear(int invYear) {
        this.invYear = invYear;
    }

    @Column(name = "BranchInDate")
    public LocalDate getBranchInDate() {
        return this.branchInDate;
    }

    public void setBranchInDate(LocalDate branchInDate) {
        this.branchInDate = branchInDate;
    }

    @Column(name = "ScmItemCode")
    public int getScmItemCode() {
        return scmItemCode;
    }

    public void setScmItemCode(int scmItemCode) {
        this.scmItemCode = scmItemCode;
    }

    /**
     * Declared with no precision or scale; the field starts at zero, so an unset quantity is
     * stored as 0.
     */
    @Column(name = "Quantity")
    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    @Column(name = "RangeMasterCode")
    public int getRangeMasterCode() {
        return rangeMasterCode;
    }

    public void setRangeMasterCode(int rangeMasterCode) {
        this.rangeMasterCode = rangeMasterCode;
    }

    @Column(name = "ChargeableUnitQty", precision = 15, scale = 3)
    public BigDecimal getChargeableUnitQty() {
        return chargeableUnitQty;
    }

    public void setChargeableUnitQty(BigDecimal chargeableUnitQty) {
        this.chargeableUnitQty = chargeableUnitQty;
    }

    @Column(name = "SubCategoryCode")
    public int getSubCategoryCode() {
        return subCategoryCode;
    }

    public void setSubCategoryCode(int subCategoryCode) {
        this.subCategoryCode = subCategoryCode;
    }

    /**
     * Unannotated, so it is stored under the default column name for skipBatchEffect.
     */
    public boolean isSkipBatchEffect() {
        return skipBatchEffect;
    }

    public void setSkipBatchEffect(boolean skipBatchEffect) {
        this.skipBatchEffect = skipBatchEffect;
    }

    @Column(name = "LabourTypeCode")
    public int getLabourTypeCode() {
        return labourTypeCode;
    }

    public void setLabourTypeCode(int labourTypeCode) {
        this.labourTypeCode = labourTypeCode;
    }

    @Column(name = "SequenceNo")
    public int getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(int sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    @Column(name = "PersonCode")
    public long getPersonCode() {
        return this.personCode;
    }

    public void setPersonCode(long personCode) {
        this.personCode = personCode;
    }

    @Column(name = "DocumentType")
    public int getDocumentType() {
        return this.documentType;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    @Column(name = "RateInstanceCode")
    public int getRateInstanceCode() {
        return this.rateInstanceCode;
    }

    public void setRateInstanceCode(int rateInstanceCode) {
        this.rateInstanceCode = rateInstanceCode;
    }

    /**
     * Declared without a length, so the provider's default string length bounds DocNo.
     */
    @Column(name = "DocNo")
    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    @Column(name = "DocumentMasterCode")
    public int getDocumentMasterCode() {
        return documentMasterCode;
    }

    public void setDocumentMasterCode(int documentMasterCode) {
        this.documentMasterCode = documentMasterCode;
    }

    @Column(name = "DocumentTemplateCode")
    public int getDocumentTemplateCode() {
        return documentTemplateCode;
    }

    public void setDocumentTemplateCode(int documentTemplateCode) {
        this.documentTemplateCode = documentTemplateCode;
    }

    @Column(name = "SkipInReport")
    public boolean isSkipInReport() {
        return skipInReport;
    }

    public void setSkipInReport(boolean skipInReport) {
        this.skipInReport = skipInReport;
    }

    @Column(name = "SetNo")
    public int getSetNo() {
        return setNo;
    }

    public void setSetNo(int setNo) {
        this.setNo = setNo;
    }

    @Column(name = "SetItemCode")
    public int getSetItemCode() {
        return setItemCode;
    }

    public void setSetItemCode(int setItemCode) {
        this.setItemCode = setItemCode;
    }

    /**
     * A primitive boolean, so it is written as false when never set.
     */
    @Column(name = "AvgRate")
    public boolean isAvgRate() {
        return avgRate;
    }

    public void setAvgRate(boolean avgRate) {
        this.avgRate = avgRate;
    }

    /**
     * The property is weightError but the column is WtError.
     */
    @Column(name = "WtError")
    public BigDecimal getWeightError() {
        return weightError;
    }

    public void setWeightError(BigDecimal weightError) {
        this.weightError = weightError;
    }

    /**
     * The mapping for the finYearCode field declared near the top of the class; the column allows
     * null but the int writes 0 when unset.
     */
    @Column(name = "FinYearCode")
    public int getFinYearCode() {
        return finYearCode;
    }

    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }

    /**
     * Unlike its neighbours, this field has no initializer, so it starts null and is written as
     * NULL unless set.
     */
    @Column(name = "EntryFineWt")
    public BigDecimal getEntryFineWt() {
        return entryFineWt;
    }

    public void setEntryFineWt(BigDecimal entryFineWt) {
        this.entryFineWt = entryFineWt;
    }

    /**
     * Zero by default through its field initializer, and declared with no precision or scale.
     */
    @Column(name = "OtherMetalQty")
    public BigDecimal getOtherMetalQty() {
        return otherMetalQty;
    }

    public void setOtherMetalQty(BigDecimal otherMetalQty) {
        this.otherMetalQty = otherMetalQty;
    }

    /**
     * Precision 15 with scale 3, the same bounds as the main quantity columns, and zero by
     * default.
     */
    @Column(name = "SettledUnitQty", precision = 15, scale = 3)
    public BigDecimal getSettledUnitQty() {
        return settledUnitQty;
    }

    public void setSettledUnitQty(BigDecimal settledUnitQty) {
        this.settledUnitQty = settledUnitQty;
    }

}
