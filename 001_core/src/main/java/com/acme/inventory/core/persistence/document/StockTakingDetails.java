/*
 * Defines the persistent row for one counted entry in a stock-taking run: the scanned bar code,
 * the item, batch, category and location it belongs to, and the quantities, charges, rate and
 * weight recorded for it. The row is tied to its schedule and its instance only by the plain
 * scheduleCode and instanceCode values; no entity association is mapped here. Hibernate reads and
 * writes every column through the getters and setters, because the mapping annotations sit on the
 * getters. The constructor fills the fields known when the entry is created, and the remaining
 * columns are filled through setters before the row is saved.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * SelectBeforeUpdate makes Hibernate read the current row before it updates a reattached instance,
 * so an unchanged entity causes no UPDATE. DynamicUpdate limits each UPDATE to the columns that
 * actually changed.
 */
@Entity
@Table(name = "stock_taking_details"
)
@SelectBeforeUpdate
@DynamicUpdate
public class StockTakingDetails implements Serializable, BaseEntityForInventory {

    /**
     * Kept as a boxed Long so it stays null until the database assigns the identity on insert.
     */
    private Long ownCode;
    private int tenantCode;
    private int compCode;
    /**
     * scheduleCode and instanceCode are stored as raw numbers, so nothing checks here that they
     * point at an existing schedule or instance.
     */
    private long scheduleCode;
    private long instanceCode;
    private String barCode;
    private int batchCode;
    private int itemCode;
    private int categoryCode;
    private int locationCode;
    private BigDecimal qtyInPacking;
    private BigDecimal labelCount;
    private BigDecimal qtyInUnitGross;
    private BigDecimal qtyInUnitNet;
    private BigDecimal clubbedItemQtyInUnit;
    private BigDecimal labourCharges;
    private int flag;
    private BigDecimal rate;
    private BigDecimal qtyInUnitFine;
    private int labelNo;
    private BigDecimal weighingWt;
    private int lotNo;

    public StockTakingDetails() {
    }

    /**
     * The constructor leaves ownCode null for the database to fill. It also leaves rate,
     * qtyInUnitFine and weighingWt null, and labelNo and lotNo at 0. The mapping declares all five
     * of those columns non-nullable, so callers must set them before the entity is persisted.
     */
    public StockTakingDetails(int tenantCode, int compCode, long scheduleCode, long instanceCode, String barCode,
            int batchCode, int itemCode, int categoryCode, int locationCode, BigDecimal qtyInPacking,
            BigDecimal labelCount, BigDecimal qtyInUnitGross, BigDecimal qtyInUnitNet, BigDecimal clubbedItemQtyInUnit,
            BigDecimal labourCharges, int flag) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.scheduleCode = scheduleCode;
        this.instanceCode = instanceCode;
        this.barCode = barCode;
        this.batchCode = batchCode;
        this.itemCode = itemCode;
        this.categoryCode = categoryCode;
        this.locationCode = locationCode;
        this.qtyInPacking = qtyInPacking;
        this.labelCount = labelCount;
        this.qtyInUnitGross = qtyInUnitGross;
        this.qtyInUnitNet = qtyInUnitNet;
        this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
        this.labourCharges = labourCharges;
        this.flag = flag;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", unique = true, nullable = false)
    public Long getOwnCode() {
        return this.ownCode;
    }

    public void setOwnCode(Long ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "ScheduleCode", nullable = false)
    public long getScheduleCode() {
        return this.scheduleCode;
    }

    public void setScheduleCode(long scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    @Column(name = "InstanceCode", nullable = false)
    public long getInstanceCode() {
        return this.instanceCode;
    }

    public void setInstanceCode(long instanceCode) {
        this.instanceCode = instanceCode;
    }

    /**
     * The bar code is the only text column and may be null. Its length limit of 50 applies to
     * generated schema.
     */
    @Column(name = "BarCode", length = 50)
    public String getBarCode() {
        return this.barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    @Column(name = "BatchCode", nullable = false)
    public int getBatchCode() {
        return this.batchCode;
    }

    public void setBatchCode(int batchCode) {
        this.batchCode = batchCode;
    }

    @Column(name = "ItemCode", nullable = false)
    public int getItemCode() {
        return this.itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    @Column(name = "CategoryCode", nullable = false)
    public int getCategoryCode() {
        return this.categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return this.locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    /**
     * QtyInPacking is required, but it has no precision or scale here, unlike the unit quantities
     * below.
     */
    @Column(name = "QtyInPacking", nullable = false)
    public BigDecimal getQtyInPacking() {
        return this.qtyInPacking;
    }

    public void setQtyInPacking(BigDecimal qtyInPacking) {
        this.qtyInPacking = qtyInPacking;
    }

    /**
     * LabelCount may be null, even though it is a BigDecimal like the required quantities.
     */
    @Column(name = "LabelCount")
    public BigDecimal getLabelCount() {
        return this.labelCount;
    }

    public void setLabelCount(BigDecimal labelCount) {
        this.labelCount = labelCount;
    }

    /**
     * Precision 15 with scale 3 allows 12 digits before the point and 3 after, for example
     * 123456789012.345. The net and clubbed quantities below use the same bounds.
     */
    @Column(name = "QtyInUnitGross", nullable = false, precision = 15, scale = 3)
    public BigDecimal getQtyInUnitGross() {
        return this.qtyInUnitGross;
    }

    public void setQtyInUnitGross(BigDecimal qtyInUnitGross) {
        this.qtyInUnitGross = qtyInUnitGross;
    }

    @Column(name = "QtyInUnitNet", nullable = false, precision = 15, scale = 3)
    public BigDecimal getQtyInUnitNet() {
        return this.qtyInUnitNet;
    }

    public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
        this.qtyInUnitNet = qtyInUnitNet;
    }

    @Column(name = "ClubbedItemQtyInUnit", nullable = false, precision = 15, scale = 3)
    public BigDecimal getClubbedItemQtyInUnit() {
        return this.clubbedItemQtyInUnit;
    }

    public void setClubbedItemQtyInUnit(BigDecimal clubbedItemQtyInUnit) {
        this.clubbedItemQtyInUnit = clubbedItemQtyInUnit;
    }

    /**
     * LabourCharges may be null and declares a precision but no scale, so its decimal places
     * follow the column definition, not this mapping.
     */
    @Column(name = "LabourCharges", nullable = true, precision = 15)
    public BigDecimal getLabourCharges() {
        return this.labourCharges;
    }

    public void setLabourCharges(BigDecimal labourCharges) {
        this.labourCharges = labourCharges;
    }

    @Column(name = "Flag", nullable = false)
    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Rate is required but is set only through this setter, because no constructor takes it.
     */
    @Column(name = "Rate", nullable = false)
    public BigDecimal getRate() {
        return this.rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    @Column(name = "QtyInUnitFine", nullable = false)
    public BigDecimal getQtyInUnitFine() {
        return this.qtyInUnitFine;
    }

    public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
        this.qtyInUnitFine = qtyInUnitFine;
    }

    @Column(name = "LabelNo", nullable = false)
    public int getLabelNo() {
        return this.labelNo;
    }

    public void setLabelNo(int labelNo) {
        this.labelNo = labelNo;
    }

    @Column(name = "WeighingWt", nullable = false)
    public BigDecimal getWeighingWt() {
        return this.weighingWt;
    }

    public void setWeighingWt(BigDecimal weighingWt) {
        this.weighingWt = weighingWt;
    }

    @Column(name = "LotNo", nullable = false)
    public int getLotNo() {
        return this.lotNo;
    }

    public void setLotNo(int lotNo) {
        this.lotNo = lotNo;
    }

}
