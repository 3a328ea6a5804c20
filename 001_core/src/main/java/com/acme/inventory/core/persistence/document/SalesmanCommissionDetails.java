/*
 * Maps one row of the salesman_commission_details table. For a tenant, company, branch, salesman,
 * item, month and year of sale, each row holds an expected and an achieved figure for both a
 * BigDecimal weight/amount and a piece count, plus a percentage and a commission for each, a slab
 * string and a slab code. The @Id annotation sits on a getter, so JPA uses property access:
 * Hibernate reads and writes every column through the getter/setter pairs, not through the fields.
 * @SelectBeforeUpdate makes Hibernate load the current row before it updates a detached instance,
 * and @DynamicUpdate limits each UPDATE to the columns that changed.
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

@Entity
@Table(name = "salesman_commission_details")
@SelectBeforeUpdate
@DynamicUpdate
public class SalesmanCommissionDetails implements Serializable, BaseEntityForInventory {




    private int teanantCode;

    private long ownCode;

    private int compCode;

    private int branchCode;

    private int salesmancode;

    private int itemCode;

    private int monthofSale;

    private int yearofSale;

    private String slab;

    /**
     * The BigDecimal amounts start at zero, so a freshly built row persists 0 rather than NULL.
     * Any setter can still store null over this default.
     */
    private BigDecimal expectedWtAmt = BigDecimal.ZERO;

    private int expectedPcs;

    private BigDecimal achievedWtAmt = BigDecimal.ZERO;

    private int achievedPcs;

    private BigDecimal percentageWtAmt = BigDecimal.ZERO;

    private BigDecimal percentagePcs = BigDecimal.ZERO;

    /**
     * This field has no initializer, but the constructor sets it to zero, so every BigDecimal
     * amount in a new instance starts at zero either way.
     */
    private BigDecimal commisionWtAmt ;

    private BigDecimal commisionPcs=BigDecimal.ZERO;

    /**
     * The slab code is stored separately from the slab string, and nothing in this class keeps the
     * two in step.
     */
    private long slabCode;


    public SalesmanCommissionDetails() {
        // Without this assignment the commission amount would start null while every other amount
        // starts at zero.
        this.commisionWtAmt=BigDecimal.ZERO;
    }

    /**
     * The key is assigned from the database identity column when the row is inserted. Until then a
     * new instance holds 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", unique = true, nullable = false)
    public long getOwnCode() {
        return this.ownCode;
    }

    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "CompCode")
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "BranchCode")
    public int getBranchCode() {
        return this.branchCode;
    }

    public void setBranchCode(int branchCode) {
        this.branchCode = branchCode;
    }

    @Column(name = "Salesmancode")
    public int getSalesmancode() {
        return this.salesmancode;
    }

    public void setSalesmancode(int salesmancode) {
        this.salesmancode = salesmancode;
    }

    @Column(name = "ItemCode")
    public int getItemCode() {
        return this.itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    @Column(name = "MonthofSale")
    public int getMonthofSale() {
        return this.monthofSale;
    }

    public void setMonthofSale(int monthofSale) {
        this.monthofSale = monthofSale;
    }

    @Column(name = "YearofSale")
    public int getYearofSale() {
        return this.yearofSale;
    }

    public void setYearofSale(int yearofSale) {
        this.yearofSale = yearofSale;
    }

    @Column(name = "Slab")
    public String getSlab() {
        return this.slab;
    }

    public void setSlab(String slab) {
        this.slab = slab;
    }

    @Column(name = "ExpectedWtAmt")
    public BigDecimal getExpectedWtAmt() {
        return this.expectedWtAmt;
    }

    public void setExpectedWtAmt(BigDecimal expectedWtAmt) {
        this.expectedWtAmt = expectedWtAmt;
    }

    @Column(name = "ExpectedPcs")
    public int getExpectedPcs() {
        return this.expectedPcs;
    }

    public void setExpectedPcs(int expectedPcs) {
        this.expectedPcs = expectedPcs;
    }

    @Column(name = "AchievedWtAmt")
    public BigDecimal getAchievedWtAmt() {
        return this.achievedWtAmt;
    }

    public void setAchievedWtAmt(BigDecimal achievedWtAmt) {
        this.achievedWtAmt = achievedWtAmt;
    }

    @Column(name = "AchievedPcs")
    public int getAchievedPcs() {
        return this.achievedPcs;
    }

    public void setAchievedPcs(int achievedPcs) {
        this.achievedPcs = achievedPcs;
    }

    @Column(name = "PercentageWtAmt")
    public BigDecimal getPercentageWtAmt() {
        return this.percentageWtAmt;
    }

    public void setPercentageWtAmt(BigDecimal percentageWtAmt) {
        this.percentageWtAmt = percentageWtAmt;
    }

    @Column(name = "PercentagePcs")
    public BigDecimal getPercentagePcs() {
        return this.percentagePcs;
    }

    public void setPercentagePcs(BigDecimal percentagePcs) {
        this.percentagePcs = percentagePcs;
    }

    @Column(name = "CommisionWtAmt")
    public BigDecimal getCommisionWtAmt() {
        return this.commisionWtAmt;
    }

    public void setCommisionWtAmt(BigDecimal commisionWtAmt) {
        this.commisionWtAmt = commisionWtAmt;
    }

    @Column(name = "CommisionPcs")
    public BigDecimal getCommisionPcs() {
        return this.commisionPcs;
    }

    public void setCommisionPcs(BigDecimal commisionPcs) {
        this.commisionPcs = commisionPcs;
    }

    /**
     * The property keeps the spelling teanantCode while the column is TenantCode. JPQL and HQL
     * queries must use the property name, not the column name.
     */
    @Column(name = "TenantCode")
    public int getTeanantCode() {
        return this.teanantCode;
    }

    public void setTeanantCode(int teanantCode) {
        this.teanantCode = teanantCode;
    }

    @Column(name = "SlabCode")
    public long getSlabCode() {
        return this.slabCode;
    }

    public void setSlabCode(long slabCode) {
        this.slabCode = slabCode;
    }

}
