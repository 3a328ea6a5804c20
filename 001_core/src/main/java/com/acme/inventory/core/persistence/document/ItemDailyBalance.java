/*
 * Maps one row of the item_daily_balance table to a JPA entity whose key is the composite
 * ItemDailyBalanceId and whose other columns hold the movement totals stored against that key. The
 * mapping annotations sit on the getters, so the provider reads and writes state through these
 * accessors, and each getter and setter pair passes the value straight through with no checks or
 * derived values. Quantities come in parallel groups (in, out, sales, order, non-label and break),
 * each split into a count in packings, labels or pieces and gross, net and fine weights. Nothing
 * is computed in this class, so any totals must be set by callers.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "item_daily_balance")
public class ItemDailyBalance implements Serializable {
    private ItemDailyBalanceId            id;
    /**
     * Wrapper types may hold null, which the provider stores as SQL NULL. Arithmetic on them must
     * test for null before unboxing, or it throws NullPointerException.
     */
    private Integer inQtyInPacking, inQtyInLabels;
    /**
     * Weights are BigDecimal so decimal quantities stay exact. Compare them with compareTo rather
     * than equals, since equals also checks scale: 1.50 and 1.5 are not equal under equals.
     */
    private BigDecimal inQtyInUnitGross, inQtyInUnitNet, inQtyInUnitFine;
    /**
     * Outgoing counts are Long while the matching incoming counts are Integer, so sums or
     * differences taken across in and out need widening to long first.
     */
    private Long outQtyInPacking, outQtyInLabels;
    private BigDecimal outQtyInUnitGross, outQtyInUnitNet;
    private BigDecimal outQtyInUnitFine;
    private BigDecimal salesQtyInPacking, salesQtyInGross, salesQtyInNet,
            salesQtyInFine, salesAmount;
    /**
     * These primitive fields can never hold null, and a new instance holds 0. Hibernate cannot put
     * a NULL column value into a primitive property and reports an error instead.
     */
    private int salesMonth, salesYear;
    private Integer orderInQtyInLabel, orderOutQtyInLabel;
    private BigDecimal orderInQtyUnitGross, orderInQtyUnitNet,
            orderInQtyInPcs, orderInQtyUnitFine, orderOutQtyUnitGross,
            orderOutQtyUnitNet, orderOutQtyInPcs, orderOutQtyUnitFine;
    private Integer nonLblInQtyInPacking;
    private BigDecimal nonLblInQtyInUnitGross, nonLblInQtyInUnitNet,
            nonLblInQtyInUnitFine;
    private Integer nonLblOutQtyInPacking;
    private BigDecimal nonLblOutQtyInUnitGross, nonLblOutQtyInUnitNet,
            nonLblOutQtyInUnitFine;
    /**
     * The key also carries a finYearCode. Nothing here keeps the two in step, so code that builds
     * a row has to set both.
     */
    private int finYearCode;
    private Integer breakQtyInPacking;
    private BigDecimal breakQtyInUnitGross, breakQtyInUnitNet,
            breakQtyInUnitFine;

    /**
     * The overrides give six key properties their column names. The key's oppositeLocationCode,
     * setItemCode and finYearCode are not listed, so they keep the columns named on
     * ItemDailyBalanceId's own getters.
     */
    @EmbeddedId
    @AttributeOverrides( {
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),

            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),

            @AttributeOverride(name = "locationCode", column = @Column(name = "LocationCode", nullable = false)),

            @AttributeOverride(name = "itemCode", column = @Column(name = "ItemCode", nullable = false)),

            @AttributeOverride(name = "categoryCode", column = @Column(name = "CategoryCode", nullable = false)),

            @AttributeOverride(name = "balDate", column = @Column(name = "BalDate", nullable = false, length = 10)), } )
    public ItemDailyBalanceId getId() {
        return this.id;
    }

    /**
     * The provider expects the key of a managed instance to stay fixed. Set the key before
     * persisting rather than replacing it on a loaded row.
     */
    public void setId(ItemDailyBalanceId id) {
        this.id = id;
    }

    /**
     * Incoming packing and label counts are whole numbers with no precision or scale set.
     */
    @Column(name = "InQtyInPacking")
    public Integer getInQtyInPacking() {
        return this.inQtyInPacking;
    }

    public void setInQtyInPacking(Integer inQtyInPacking) {
        this.inQtyInPacking = inQtyInPacking;
    }

    @Column(name = "InQtyInLabels")
    public Integer getInQtyInLabels() {
        return this.inQtyInLabels;
    }

    public void setInQtyInLabels(Integer inQtyInLabels) {
        this.inQtyInLabels = inQtyInLabels;
    }

    /**
     * The in, out, order and non-label weights all use precision 18 and scale 3: up to fifteen
     * digits before the point and three after, e.g. 123.456.
     */
    @Column(name = "InQtyInUnitGross", precision = 18, scale = 3)
    public BigDecimal getInQtyInUnitGross() {
        return this.inQtyInUnitGross;
    }

    public void setInQtyInUnitGross(BigDecimal inQtyInUnitGross) {
        this.inQtyInUnitGross = inQtyInUnitGross;
    }

    @Column(name = "InQtyInUnitNet", precision = 18, scale = 3)
    public BigDecimal getInQtyInUnitNet() {
        return this.inQtyInUnitNet;
    }

    public void setInQtyInUnitNet(BigDecimal inQtyInUnitNet) {
        this.inQtyInUnitNet = inQtyInUnitNet;
    }

    @Column(name = "InQtyInUnitFine", precision = 18, scale = 3)
    public BigDecimal getInQtyInUnitFine() {
        return this.inQtyInUnitFine;
    }

    public void setInQtyInUnitFine(BigDecimal inQtyInUnitFine) {
        this.inQtyInUnitFine = inQtyInUnitFine;
    }

    /**
     * The outgoing count columns are held as whole-number Long values.
     */
    @Column(name = "OutQtyInPacking", precision = 18, scale = 3)
    public Long getOutQtyInPacking() {
        return this.outQtyInPacking;
    }

    public void setOutQtyInPacking(Long outQtyInPacking) {
        this.outQtyInPacking = outQtyInPacking;
    }

    @Column(name = "OutQtyInLabels", precision = 18, scale = 3)
    public Long getOutQtyInLabels() {
        return this.outQtyInLabels;
    }

    public void setOutQtyInLabels(Long outQtyInLabels) {
        this.outQtyInLabels = outQtyInLabels;
    }

    @Column(name = "OutQtyInUnitGross", precision = 18, scale = 3)
    public BigDecimal getOutQtyInUnitGross() {
        return this.outQtyInUnitGross;
    }

    public void setOutQtyInUnitGross(BigDecimal outQtyInUnitGross) {
        this.outQtyInUnitGross = outQtyInUnitGross;
    }

    @Column(name = "OutQtyInUnitNet", precision = 18, scale = 3)
    public BigDecimal getOutQtyInUnitNet() {
        return this.outQtyInUnitNet;
    }

    public void setOutQtyInUnitNet(BigDecimal outQtyInUnitNet) {
        this.outQtyInUnitNet = outQtyInUnitNet;
    }

    @Column(name = "OutQtyInUnitFine", precision = 18, scale = 3)
    public BigDecimal getOutQtyInUnitFine() {
        return this.outQtyInUnitFine;
    }

    public void setOutQtyInUnitFine(BigDecimal outQtyInUnitFine) {
        this.outQtyInUnitFine = outQtyInUnitFine;
    }

    /**
     * The other sales quantities set no precision or scale, so the column size comes from provider
     * or schema defaults; the sales net weight and the order and non-label weights keep three
     * decimals, as the in and out weights do.
     */
    @Column(name = "SalesQtyInPacking")
    public BigDecimal getSalesQtyInPacking() {
        return this.salesQtyInPacking;
    }

    public void setSalesQtyInPacking(BigDecimal salesQtyInPacking) {
        this.salesQtyInPacking = salesQtyInPacking;
    }

    @Column(name = "SalesQtyInGross")
    public BigDecimal getSalesQtyInGross() {
        return this.salesQtyInGross;
    }

    public void setSalesQtyInGross(BigDecimal salesQtyInGross) {
        this.salesQtyInGross = salesQtyInGross;
    }

    @Column(name = "SalesQtyInNet", precision = 18, scale = 3)
    public BigDecimal getSalesQtyInNet() {
        return this.salesQtyInNet;
    }

    public void setSalesQtyInNet(BigDecimal salesQtyInNet) {
        this.salesQtyInNet = salesQtyInNet;
    }

    @Column(name = "SalesQtyInFine")
    public BigDecimal getSalesQtyInFine() {
        return this.salesQtyInFine;
    }

    public void setSalesQtyInFine(BigDecimal salesQtyInFine) {
        this.salesQtyInFine = salesQtyInFine;
    }

    @Column(name = "SalesAmount")
    public BigDecimal getSalesAmount() {
        return this.salesAmount;
    }

    public void setSalesAmount(BigDecimal salesAmount) {
        this.salesAmount = salesAmount;
    }

    /**
     * Sales month and year are stored as separate integer columns beside the key's balDate.
     * Nothing here derives them from balDate, so they stay 0 unless a caller sets them.
     */
    @Column(name = "SalesMonth")
    public int getSalesMonth() {
        return this.salesMonth;
    }

    public void setSalesMonth(int salesMonth) {
        this.salesMonth = salesMonth;
    }

    @Column(name = "SalesYear")
    public int getSalesYear() {
        return this.salesYear;
    }

    public void setSalesYear(int salesYear) {
        this.salesYear = salesYear;
    }

    /**
     * The property name is singular (orderInQtyInLabel) while the column is OrderInQtyInLabels.
     * JPQL uses the getter-derived property name, and native SQL uses the column name.
     */
    @Column(name = "OrderInQtyInLabels")
    public Integer getOrderInQtyInLabel() {
        return orderInQtyInLabel;
    }

    public void setOrderInQtyInLabel(Integer orderInQtyInLabel) {
        this.orderInQtyInLabel = orderInQtyInLabel;
    }

    /**
     * The same singular property and plural column split applies to the outgoing order label
     * count.
     */
    @Column(name = "OrderOutQtyInLabels")
    public Integer getOrderOutQtyInLabel() {
        return orderOutQtyInLabel;
    }

    public void setOrderOutQtyInLabel(Integer orderOutQtyInLabel) {
        this.orderOutQtyInLabel = orderOutQtyInLabel;
    }

    /**
     * The order weight getters drop the "In" that their column names carry (OrderInQtyUnitGross
     * against OrderInQtyInUnitGross). Queries must use the name that matches their kind.
     */
    @Column(name = "OrderInQtyInUnitGross", precision = 18, scale = 3)
    public BigDecimal getOrderInQtyUnitGross() {
        return this.orderInQtyUnitGross;
    }

    public void setOrderInQtyUnitGross(BigDecimal orderInQtyUnitGross) {
        this.orderInQtyUnitGross = orderInQtyUnitGross;
    }

    @Column(name = "OrderInQtyInUnitNet", precision = 18, scale = 3)
    public BigDecimal getOrderInQtyUnitNet() {
        return this.orderInQtyUnitNet;
    }

    public void setOrderInQtyUnitNet(BigDecimal orderInQtyUnitNet) {
        this.orderInQtyUnitNet = orderInQtyUnitNet;
    }

    /**
     * Order piece counts are held as three-decimal BigDecimal values, unlike the Integer label
     * counts beside them.
     */
    @Column(name = "OrderInQtyInPcs", precision = 18, scale = 3)
    public BigDecimal getOrderInQtyInPcs() {
        return this.orderInQtyInPcs;
    }

    public void setOrderInQtyInPcs(BigDecimal orderInQtyInPcs) {
        this.orderInQtyInPcs = orderInQtyInPcs;
    }

    @Column(name = "OrderInQtyInUnitFine", precision = 18, scale = 3)
    public BigDecimal getOrderInQtyUnitFine() {
        return this.orderInQtyUnitFine;
    }

    public void setOrderInQtyUnitFine(BigDecimal orderInQtyUnitFine) {
        this.orderInQtyUnitFine = orderInQtyUnitFine;
    }

    /**
     * The outgoing order weights mirror the incoming ones: gross, net and fine, each at precision
     * 18 and scale 3.
     */
    @Column(name = "OrderOutQtyInUnitGross", precision = 18, scale = 3)
    public BigDecimal getOrderOutQtyUnitGross() {
        return this.orderOutQtyUnitGross;
    }

    public void setOrderOutQtyUnitGross(BigDecimal orderOutQtyUnitGross) {
        this.orderOutQtyUnitGross = orderOutQtyUnitGross;
    }

    @Column(name = "OrderOutQtyInUnitNet", precision = 18, scale = 3)
    public BigDecimal getOrderOutQtyUnitNet() {
        return this.orderOutQtyUnitNet;
    }

    public void setOrderOutQtyUnitNet(BigDecimal orderOutQtyUnitNet) {
        this.orderOutQtyUnitNet = orderOutQtyUnitNet;
    }

    @Column(name = "OrderOutQtyInPcs", precision = 18, scale = 3)
    public BigDecimal getOrderOutQtyInPcs() {
        return this.orderOutQtyInPcs;
    }

    public void setOrderOutQtyInPcs(BigDecimal orderOutQtyInPcs) {
        this.orderOutQtyInPcs = orderOutQtyInPcs;
    }

    @Column(name = "OrderOutQtyInUnitFine", precision = 18, scale = 3)
    public BigDecimal getOrderOutQtyUnitFine() {
        return this.orderOutQtyUnitFine;
    }

    public void setOrderOutQtyUnitFine(BigDecimal orderOutQtyUnitFine) {
        this.orderOutQtyUnitFine = orderOutQtyUnitFine;
    }

    /**
     * The non-label groups mirror in and out without a labels count: one Integer packing count
     * plus three weights at three decimals.
     */
    @Column(name = "NonLblInQtyInPacking")
    public Integer getNonLblInQtyInPacking() {
        return this.nonLblInQtyInPacking;
    }

    public void setNonLblInQtyInPacking(Integer nonLblInQtyInPacking) {
        this.nonLblInQtyInPacking = nonLblInQtyInPacking;
    }

    @Column(name = "NonLblInQtyInUnitGross", precision = 18, scale = 3)
    public BigDecimal getNonLblInQtyInUnitGross() {
        return this.nonLblInQtyInUnitGross;
    }

    public void setNonLblInQtyInUnitGross(BigDecimal nonLblInQtyInUnitGross) {
        this.nonLblInQtyInUnitGross = nonLblInQtyInUnitGross;
    }

    @Column(name = "NonLblInQtyInUnitNet", precision = 18, scale = 3)
    public BigDecimal getNonLblInQtyInUnitNet() {
        return this.nonLblInQtyInUnitNet;
    }

    public void setNonLblInQtyInUnitNet(BigDecimal nonLblInQtyInUnitNet) {
        this.nonLblInQtyInUnitNet = nonLblInQtyInUnitNet;
    }

    @Column(name = "NonLblInQtyInUnitFine", precision = 18, scale = 3)
    public BigDecimal getNonLblInQtyInUnitFine() {
        return this.nonLblInQtyInUnitFine;
    }

    public void setNonLblInQtyInUnitFine(BigDecimal nonLblInQtyInUnitFine) {
        this.nonLblInQtyInUnitFine = nonLblInQtyInUnitFine;
    }

    /**
     * The non-label outgoing count is Integer, unlike the Long counts of the plain outgoing group.
     */
    @Column(name = "NonLblOutQtyInPacking")
    public Integer getNonLblOutQtyInPacking() {
        return this.nonLblOutQtyInPacking;
    }

    public void setNonLblOutQtyInPacking(Integer nonLblOutQtyInPacking) {
        this.nonLblOutQtyInPacking = nonLblOutQtyInPacking;
    }

    @Column(name = "NonLblOutQtyInUnitGross", precision = 18, scale = 3)
    public BigDecimal getNonLblOutQtyInUnitGross() {
        return this.nonLblOutQtyInUnitGross;
    }

    public void setNonLblOutQtyInUnitGross(BigDecimal nonLblOutQtyInUnitGross) {
        this.nonLblOutQtyInUnitGross = nonLblOutQtyInUnitGross;
    }

    @Column(name = "NonLblOutQtyInUnitNet", precision = 18, scale = 3)
    public BigDecimal getNonLblOutQtyInUnitNet() {
        return this.nonLblOutQtyInUnitNet;
    }

    public void setNonLblOutQtyInUnitNet(BigDecimal nonLblOutQtyInUnitNet) {
        this.nonLblOutQtyInUnitNet = nonLblOutQtyInUnitNet;
    }

    @Column(name = "NonLblOutQtyInUnitFine", precision = 18, scale = 3)
    public BigDecimal getNonLblOutQtyInUnitFine() {
        return this.nonLblOutQtyInUnitFine;
    }

    public void setNonLblOutQtyInUnitFine(BigDecimal nonLblOutQtyInUnitFine) {
        this.nonLblOutQtyInUnitFine = nonLblOutQtyInUnitFine;
    }

    /**
     * The break group sets no precision or scale on its weights, unlike the non-label weights, so
     * their column sizes come from provider or schema defaults.
     */
    @Column(name = "BreakQtyInPacking")
    public Integer getBreakQtyInPacking() {
        return this.breakQtyInPacking;
    }

    public void setBreakQtyInPacking(Integer breakQtyInPacking) {
        this.breakQtyInPacking = breakQtyInPacking;
    }

    @Column(name = "BreakQtyInUnitGross")
    public BigDecimal getBreakQtyInUnitGross() {
        return this.breakQtyInUnitGross;
    }

    public void setBreakQtyInUnitGross(BigDecimal breakQtyInUnitGross) {
        this.breakQtyInUnitGross = breakQtyInUnitGross;
    }

    @Column(name = "BreakQtyInUnitNet")
    public BigDecimal getBreakQtyInUnitNet() {
        return this.breakQtyInUnitNet;
    }

    public void setBreakQtyInUnitNet(BigDecimal breakQtyInUnitNet) {
        this.breakQtyInUnitNet = breakQtyInUnitNet;
    }

    @Column(name = "BreakQtyInUnitFine")
    public BigDecimal getBreakQtyInUnitFine() {
        return this.breakQtyInUnitFine;
    }

    public void setBreakQtyInUnitFine(BigDecimal breakQtyInUnitFine) {
        this.breakQtyInUnitFine = breakQtyInUnitFine;
    }

    public int getFinYearCode() {
        return finYearCode;
    }

    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }
}
