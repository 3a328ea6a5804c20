/*
 * Maps one row of table salesman_stock_entry, keyed by a database-generated ownCode and tagged
 * with company, tenant, date, item, location, group and salesman codes. Each row carries entered,
 * calculated, opening and pre-opening totals, plus many in- and out-prefixed groups of counts and
 * weights. Because @Id sits on a getter, JPA uses property access: every getter/setter pair below
 * is a mapped column, and Hibernate reads and writes state only through these accessors. No method
 * computes anything. Callers fill the values, and so does Hibernate when it loads a row; the field
 * initializers only set what a freshly constructed instance holds before that.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

@Entity
@Table(name = "salesman_stock_entry")
@SelectBeforeUpdate
@DynamicUpdate
public class SalesmanStockEntry implements Serializable, BaseEntityForInventory {

    /**
     * Primary key. It stays 0 on a new instance until an insert returns the identity value the
     * database assigned. The mapping lives on getOwnCode, not here, because this class uses
     * property access.
     */
    private long ownCode;
    /**
     * compCode and tenantCode are plain ints with no mapping rules here. Their columns default to
     * the property names, and nothing in this class checks their values.
     */
    private int compCode;
    private int tenantCode;
    private LocalDate date;
    private int itemCode;
    private int locationCode;
    private int groupCode;
    private int salesmanCode;
    /**
     * Exposed as a property named isLocked through the isIsLocked/setIsLocked pair, so the column
     * follows that property name rather than the accessor names.
     */
    private boolean isLocked;
    /**
     * The entered triple (enteredPcs, enteredGrsWt, enteredLbl) holds figures supplied from
     * outside. Only enteredGrsWt has no initializer, so it reads null, not zero, on a new instance
     * until set.
     */
    private int enteredPcs;
    private BigDecimal enteredGrsWt;
    private int enteredLbl;
    /**
     * The calculated triple pairs with the entered one. Its weight field starts at
     * BigDecimal.ZERO, and the spelling calulatedGrsWt carries through to its accessors and to the
     * column name CalulatedGrossWt.
     */
    private int calculatedPcs;
    private BigDecimal calulatedGrsWt = BigDecimal.ZERO;
    private int calculatedLbl;
    /**
     * Opening and pre-opening hold the same three measures, but their label fields are named
     * differently: openingLbl versus preOpeningLbls. Any code copying one set into the other has
     * to use both spellings.
     */
    private int openingPcs;
    private int openingLbl;
    private BigDecimal openingGrsWt = BigDecimal.ZERO;
    private int preOpeningPcs;
    private int preOpeningLbls;
    private BigDecimal preOpeningGrsWt = BigDecimal.ZERO;
    /**
     * inward and outward are boxed Longs with no initializer, so they start null. Callers unboxing
     * them to long before a value is set would throw NullPointerException. The int counters
     * elsewhere never have that problem, because they default to 0.
     */
    private Long inward;
    private Long outward;
    /**
     * Starts at zero and is just stored. Nothing in this class derives it from the opening, in- or
     * out- fields.
     */
    private BigDecimal closingBalance = BigDecimal.ZERO;
    private String remark;
    /**
     * Unlike isLocked, this boolean follows the usual isPassed/setPassed naming, so its property
     * and column are simply passed.
     */
    private boolean passed;

    /**
     * Each in-prefixed block from here to inLblVouIn is a group of four: two int counters (Pcs,
     * Lbl) and two BigDecimal weights (GrsWt, NetWt). The weights start at BigDecimal.ZERO, so
     * adding to them on a new instance needs no null check unless a setter has stored null.
     */
    private int inRdPurLbl;
    private int inRdPurPcs;
    private BigDecimal inRdPurGrsWt = BigDecimal.ZERO;
    private BigDecimal inRdPurNetWt = BigDecimal.ZERO;

    private int inUrdPurLbl;
    private int inUrdPurPcs;
    private BigDecimal inUrdPurGrsWt = BigDecimal.ZERO;
    private BigDecimal inUrdPurNetWt = BigDecimal.ZERO;

    private int inStkInwLbl;
    private int inStkInwPcs;
    private BigDecimal inStkInwNetWt = BigDecimal.ZERO;
    private BigDecimal inStkInwGrsWt = BigDecimal.ZERO;

    private int inGrecPcs;
    private int inGrecLbl;
    private BigDecimal inGrecGrsWt = BigDecimal.ZERO;
    private BigDecimal inGrecNetWt = BigDecimal.ZERO;

    private int inGoldDepPcs;
    private int inGoldDepLbl;
    private BigDecimal inGoldDepGrsWt = BigDecimal.ZERO;
    private BigDecimal inGoldDepNetWt = BigDecimal.ZERO;

    private int inTrnInPcs;
    private int inTrnInLbl;
    private BigDecimal inTrnInGrsWt = BigDecimal.ZERO;
    private BigDecimal inTrnInNetWt = BigDecimal.ZERO;

    private int inCustOrderPcs;
    private int inCustOrderLbl;
    private BigDecimal inCustOrderGrsWt = BigDecimal.ZERO;
    private BigDecimal inCustOrderNetWt = BigDecimal.ZERO;

    private int inSalesRetPcs;
    private int inSalesRetLbl;
    private BigDecimal inSalesRetGrsWt = BigDecimal.ZERO;
    private BigDecimal inSalesRetNetWt = BigDecimal.ZERO;

    private int inLblVouInPcs;
    private int inLblVouInLbl;
    private BigDecimal inLblVouInNetWt = BigDecimal.ZERO;
    private BigDecimal inLblVouInGrsWt = BigDecimal.ZERO;

    /**
     * The first out-prefixed group follows the same four-field pattern, but its first int is named
     * outGldDeptRet with no suffix. Its accessors keep that exact name, and so does the column.
     */
    private int outGldDeptRet;
    private int outGldDeptRetPcs;
    private BigDecimal outGldDeptRetNetWt = BigDecimal.ZERO;
    private BigDecimal outGldDeptRetGrsWt = BigDecimal.ZERO;

    private int outPurRetPcs;
    private int outPurRetLbl;
    private BigDecimal outPurRetGrsWt = BigDecimal.ZERO;
    private BigDecimal outPurRetNetWt = BigDecimal.ZERO;

    private int outGissPcs;
    private int outGissLbl;
    private BigDecimal outGissGrsWt = BigDecimal.ZERO;
    private BigDecimal outGissNetWt = BigDecimal.ZERO;

    private int outVouOutPcs;
    private int outVouOutLbl;
    private BigDecimal outVouOutGrsWt = BigDecimal.ZERO;
    private BigDecimal outVouOutNetWt = BigDecimal.ZERO;

    private int outOrderRetPcs;
    private int outOrderRetLbl;
    private BigDecimal outOrderRetGrsWt = BigDecimal.ZERO;
    private BigDecimal outOrderRetNetWt = BigDecimal.ZERO;

    private int outTrnOutPcs;
    private int outTrnOutLbl;
    private BigDecimal outTrnOutGrsWt = BigDecimal.ZERO;
    private BigDecimal outTrnOutNetWt = BigDecimal.ZERO;

    private int outStkOtWPcs;
    private int outStkOtWLbl;
    /**
     * This weight field drops the k of its group (outStOtW rather than outStkOtW). Its getter and
     * setter match the field, so the mapped property and column are outStOtWNetWt.
     */
    private BigDecimal outStOtWNetWt = BigDecimal.ZERO;
    private BigDecimal outStkOtWGrsWt = BigDecimal.ZERO;

    /**
     * The net-sale group is the last out group. Like every movement group above, its weights start
     * at zero, and its counters start at 0 by Java default.
     */
    private int outNetSalePcs;
    private int outNetSaleLbl;
    private BigDecimal outNetSaleGrsWt = BigDecimal.ZERO;
    private BigDecimal outNetSaleNetWt = BigDecimal.ZERO;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ownCode", unique = true, nullable = false, updatable = false)
    public long getOwnCode() {
        return ownCode;
    }

    /**
     * Used by Hibernate to put the generated or loaded key into the entity. Calling it on a
     * managed instance does not change the stored key, because the column is not updatable.
     */
    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    public int getCompCode() {
        return compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    public int getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * LocalDateType maps the java.time value to a date column, for a Hibernate setup that would
     * not otherwise handle LocalDate. Removing the annotation leaves the mapping to whatever the
     * configured Hibernate does by default.
     */
    @Type(type = "org.hibernate.type.LocalDateType")
    public LocalDate getDate() {
        return date;
    }

    public void setDate(LocalDate date) {
        this.date = date;
    }

    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public int getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    public int getSalesmanCode() {
        return salesmanCode;
    }

    public void setSalesmanCode(int salesmanCode) {
        this.salesmanCode = salesmanCode;
    }

    public int getEnteredPcs() {
        return enteredPcs;
    }

    public void setEnteredPcs(int enteredPcs) {
        this.enteredPcs = enteredPcs;
    }

    /**
     * Explicit column names override the property-derived default only for this and the three
     * other annotated entered/calculated getters. Every other column takes its name from the
     * property.
     */
    @Column(name = "EnteredGrossWt")
    public BigDecimal getEnteredGrsWt() {
        return enteredGrsWt;
    }

    /**
     * Stores whatever is passed, null included. Since enteredGrsWt has no zero default, a null
     * here is also what an unset instance already holds.
     */
    public void setEnteredGrsWt(BigDecimal enteredGrsWt) {
        this.enteredGrsWt = enteredGrsWt;
    }

    /**
     * The label count maps to EnteredLabel, matching the Label spelling of CalculatedLabel below,
     * not the Lbl used in the field name.
     */
    @Column(name = "EnteredLabel")
    public int getEnteredLbl() {
        return enteredLbl;
    }

    public void setEnteredLbl(int enteredLbl) {
        this.enteredLbl = enteredLbl;
    }

    public int getCalculatedPcs() {
        return calculatedPcs;
    }

    public void setCalculatedPcs(int calculatedPcs) {
        this.calculatedPcs = calculatedPcs;
    }

    /**
     * The column keeps the same spelling as the field, so renaming either the field or this
     * annotation alone would point the mapping at a column the table does not have.
     */
    @Column(name = "CalulatedGrossWt")
    public BigDecimal getCalulatedGrsWt() {
        return calulatedGrsWt;
    }

    public void setCalulatedGrsWt(BigDecimal calulatedGrsWt) {
        this.calulatedGrsWt = calulatedGrsWt;
    }

    /**
     * Maps to CalculatedLabel. The weight column above is spelled Calulated, so the two calculated
     * columns use different spellings of the same prefix.
     */
    @Column(name = "CalculatedLabel")
    public int getCalculatedLbl() {
        return calculatedLbl;
    }

    public void setCalculatedLbl(int calculatedLbl) {
        this.calculatedLbl = calculatedLbl;
    }

    public int getOpeningPcs() {
        return openingPcs;
    }

    public void setOpeningPcs(int openingPcs) {
        this.openingPcs = openingPcs;
    }

    public int getOpeningLbl() {
        return openingLbl;
    }

    public void setOpeningLbl(int openingLbl) {
        this.openingLbl = openingLbl;
    }

    /**
     * The getter returns the stored BigDecimal directly. BigDecimal is immutable, so callers
     * cannot change the entry through it and must call the setter to replace the value.
     */
    public BigDecimal getOpeningGrsWt() {
        return openingGrsWt;
    }

    /**
     * Passing null here replaces the zero default. Later arithmetic by callers on the returned
     * value would then fail.
     */
    public void setOpeningGrsWt(BigDecimal openingGrsWt) {
        this.openingGrsWt = openingGrsWt;
    }

    public int getPreOpeningPcs() {
        return preOpeningPcs;
    }

    public void setPreOpeningPcs(int preOpeningPcs) {
        this.preOpeningPcs = preOpeningPcs;
    }

    /**
     * The plural Lbls spelling gives this property and its column the name preOpeningLbls, unlike
     * the openingLbl counterpart.
     */
    public int getPreOpeningLbls() {
        return preOpeningLbls;
    }

    public void setPreOpeningLbls(int preOpeningLbls) {
        this.preOpeningLbls = preOpeningLbls;
    }

    public BigDecimal getPreOpeningGrsWt() {
        return preOpeningGrsWt;
    }

    public void setPreOpeningGrsWt(BigDecimal preOpeningGrsWt) {
        this.preOpeningGrsWt = preOpeningGrsWt;
    }

    /**
     * Returns the boxed value as stored, so null is a possible result here until setInward is
     * called.
     */
    public Long getInward() {
        return inward;
    }

    public void setInward(Long inward) {
        this.inward = inward;
    }

    /**
     * Same as getInward: null until setOutward has been called with a value.
     */
    public Long getOutward() {
        return outward;
    }

    public void setOutward(Long outward) {
        this.outward = outward;
    }

    /**
     * Returns the stored value with no calculation. Any closing balance must be computed and set
     * by code outside this class.
     */
    public BigDecimal getClosingBalance() {
        return closingBalance;
    }

    public void setClosingBalance(BigDecimal closingBalance) {
        this.closingBalance = closingBalance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isPassed() {
        return passed;
    }

    public void setPassed(boolean passed) {
        this.passed = passed;
    }

    /**
     * The is-prefixed getter for a boolean field already named isLocked yields the doubled name
     * isIsLocked. JavaBeans introspection strips one is, so the property resolves to isLocked.
     */
    public boolean isIsLocked() {
        return isLocked;
    }

    /**
     * Together with isIsLocked, this setter completes the isLocked property. Renaming either
     * accessor alone would break the pair, and Hibernate would then fail to map or load the
     * column.
     */
    public void setIsLocked(boolean locked) {
        isLocked = locked;
    }

    public int getInRdPurPcs() {
        return inRdPurPcs;
    }

    public void setInRdPurPcs(int inRdPurPcs) {
        this.inRdPurPcs = inRdPurPcs;
    }

    public BigDecimal getInRdPurGrsWt() {
        return inRdPurGrsWt;
    }

    public void setInRdPurGrsWt(BigDecimal inRdPurGrsWt) {
        this.inRdPurGrsWt = inRdPurGrsWt;
    }

    public BigDecimal getInRdPurNetWt() {
        return inRdPurNetWt;
    }

    public void setInRdPurNetWt(BigDecimal inRdPurNetWt) {
        this.inRdPurNetWt = inRdPurNetWt;
    }

    public int getInUrdPurPcs() {
        return inUrdPurPcs;
    }

    public void setInUrdPurPcs(int inUrdPurPcs) {
        this.inUrdPurPcs = inUrdPurPcs;
    }

    public BigDecimal getInUrdPurGrsWt() {
        return inUrdPurGrsWt;
    }

    public void setInUrdPurGrsWt(BigDecimal inUrdPurGrsWt) {
        this.inUrdPurGrsWt = inUrdPurGrsWt;
    }

    public BigDecimal getInUrdPurNetWt() {
        return inUrdPurNetWt;
    }

    public void setInUrdPurNetWt(BigDecimal inUrdPurNetWt) {
        this.inUrdPurNetWt = inUrdPurNetWt;
    }

    /**
     * Plain int counter with default 0, returned and stored unchanged like the other group
     * counters.
     */
    public int getOutGldDeptRet() {
        return outGldDeptRet;
    }

    public void setOutGldDeptRet(int outGldDeptRet) {
        this.outGldDeptRet = outGldDeptRet;
    }

    public int getOutGldDeptRetPcs() {
        return outGldDeptRetPcs;
    }

    public void setOutGldDeptRetPcs(int outGldDeptRetPcs) {
        this.outGldDeptRetPcs = outGldDeptRetPcs;
    }

    /**
     * Within this group the NetWt accessors come before the GrsWt ones, matching the field order.
     * The mapping itself does not depend on accessor order.
     */
    public BigDecimal getOutGldDeptRetNetWt() {
        return outGldDeptRetNetWt;
    }

    public void setOutGldDeptRetNetWt(BigDecimal outGldDeptRetNetWt) {
        this.outGldDeptRetNetWt = outGldDeptRetNetWt;
    }

    public BigDecimal getOutGldDeptRetGrsWt() {
        return outGldDeptRetGrsWt;
    }

    public void setOutGldDeptRetGrsWt(BigDecimal outGldDeptRetGrsWt) {
        this.outGldDeptRetGrsWt = outGldDeptRetGrsWt;
    }

    public int getOutPurRetPcs() {
        return outPurRetPcs;
    }

    public void setOutPurRetPcs(int outPurRetPcs) {
        this.outPurRetPcs = outPurRetPcs;
    }

    public int getOutPurRetLbl() {
        return outPurRetLbl;
    }

    public void setOutPurRetLbl(int outPurRetLbl) {
        this.outPurRetLbl = outPurRetLbl;
    }

    public BigDecimal getOutPurRetGrsWt() {
        return outPurRetGrsWt;
    }

    public void setOutPurRetGrsWt(BigDecimal outPurRetGrsWt) {
        this.outPurRetGrsWt = outPurRetGrsWt;
    }

    public BigDecimal getOutPurRetNetWt() {
        return outPurRetNetWt;
    }

    public void setOutPurRetNetWt(BigDecimal outPurRetNetWt) {
        this.outPurRetNetWt = outPurRetNetWt;
    }

    /**
     * The stock-inward group's accessors are declared after the purchase-return ones, not with the
     * other in groups. Because mapping goes by accessor pairs, declaration order has no effect on
     * the columns.
     */
    public int getInStkInwLbl() {
        return inStkInwLbl;
    }

    public void setInStkInwLbl(int inStkInwLbl) {
        this.inStkInwLbl = inStkInwLbl;
    }

    public int getInStkInwPcs() {
        return inStkInwPcs;
    }

    public void setInStkInwPcs(int inStkInwPcs) {
        this.inStkInwPcs = inStkInwPcs;
    }

    public BigDecimal getInStkInwNetWt() {
        return inStkInwNetWt;
    }

    public void setInStkInwNetWt(BigDecimal inStkInwNetWt) {
        this.inStkInwNetWt = inStkInwNetWt;
    }

    public BigDecimal getInStkInwGrsWt() {
        return inStkInwGrsWt;
    }

    public void setInStkInwGrsWt(BigDecimal inStkInwGrsWt) {
        this.inStkInwGrsWt = inStkInwGrsWt;
    }

    public int getInGrecPcs() {
        return inGrecPcs;
    }

    public void setInGrecPcs(int inGrecPcs) {
        this.inGrecPcs = inGrecPcs;
    }

    public int getInGrecLbl() {
        return inGrecLbl;
    }

    public void setInGrecLbl(int inGrecLbl) {
        this.inGrecLbl = inGrecLbl;
    }

    public BigDecimal getInGrecGrsWt() {
        return inGrecGrsWt;
    }

    public void setInGrecGrsWt(BigDecimal inGrecGrsWt) {
        this.inGrecGrsWt = inGrecGrsWt;
    }

    public BigDecimal getInGrecNetWt() {
        return inGrecNetWt;
    }

    public void setInGrecNetWt(BigDecimal inGrecNetWt) {
        this.inGrecNetWt = inGrecNetWt;
    }

    public int getInGoldDepPcs() {
        return inGoldDepPcs;
    }

    public void setInGoldDepPcs(int inGoldDepPcs) {
        this.inGoldDepPcs = inGoldDepPcs;
    }

    public int getInGoldDepLbl() {
        return inGoldDepLbl;
    }

    public void setInGoldDepLbl(int inGoldDepLbl) {
        this.inGoldDepLbl = inGoldDepLbl;
    }

    public BigDecimal getInGoldDepGrsWt() {
        return inGoldDepGrsWt;
    }

    public void setInGoldDepGrsWt(BigDecimal inGoldDepGrsWt) {
        this.inGoldDepGrsWt = inGoldDepGrsWt;
    }

    public BigDecimal getInGoldDepNetWt() {
        return inGoldDepNetWt;
    }

    public void setInGoldDepNetWt(BigDecimal inGoldDepNetWt) {
        this.inGoldDepNetWt = inGoldDepNetWt;
    }

    public int getInTrnInPcs() {
        return inTrnInPcs;
    }

    public void setInTrnInPcs(int inTrnInPcs) {
        this.inTrnInPcs = inTrnInPcs;
    }

    public int getInTrnInLbl() {
        return inTrnInLbl;
    }

    public void setInTrnInLbl(int inTrnInLbl) {
        this.inTrnInLbl = inTrnInLbl;
    }

    public BigDecimal getInTrnInGrsWt() {
        return inTrnInGrsWt;
    }

    public void setInTrnInGrsWt(BigDecimal inTrnInGrsWt) {
        this.inTrnInGrsWt = inTrnInGrsWt;
    }

    public BigDecimal getInTrnInNetWt() {
        return inTrnInNetWt;
    }

    public void setInTrnInNetWt(BigDecimal inTrnInNetWt) {
        this.inTrnInNetWt = inTrnInNetWt;
    }

    public int getInCustOrderPcs() {
        return inCustOrderPcs;
    }

    public void setInCustOrderPcs(int inCustOrderPcs) {
        this.inCustOrderPcs = inCustOrderPcs;
    }

    public int getInCustOrderLbl() {
        return inCustOrderLbl;
    }

    public void setInCustOrderLbl(int inCustOrderLbl) {
        this.inCustOrderLbl = inCustOrderLbl;
    }

    public BigDecimal getInCustOrderGrsWt() {
        return inCustOrderGrsWt;
    }

    public void setInCustOrderGrsWt(BigDecimal inCustOrderGrsWt) {
        this.inCustOrderGrsWt = inCustOrderGrsWt;
    }

    public BigDecimal getInCustOrderNetWt() {
        return inCustOrderNetWt;
    }

    public void setInCustOrderNetWt(BigDecimal inCustOrderNetWt) {
        this.inCustOrderNetWt = inCustOrderNetWt;
    }

    public int getInSalesRetPcs() {
        return inSalesRetPcs;
    }

    public void setInSalesRetPcs(int inSalesRetPcs) {
        this.inSalesRetPcs = inSalesRetPcs;
    }

    public int getInSalesRetLbl() {
        return inSalesRetLbl;
    }

    public void setInSalesRetLbl(int inSalesRetLbl) {
        this.inSalesRetLbl = inSalesRetLbl;
    }

    public BigDecimal getInSalesRetGrsWt() {
        return inSalesRetGrsWt;
    }

    public void setInSalesRetGrsWt(BigDecimal inSalesRetGrsWt) {
        this.inSalesRetGrsWt = inSalesRetGrsWt;
    }

    public BigDecimal getInSalesRetNetWt() {
        return inSalesRetNetWt;
    }

    public void setInSalesRetNetWt(BigDecimal inSalesRetNetWt) {
        this.inSalesRetNetWt = inSalesRetNetWt;
    }

    public int getInLblVouInPcs() {
        return inLblVouInPcs;
    }

    public void setInLblVouInPcs(int inLblVouInPcs) {
        this.inLblVouInPcs = inLblVouInPcs;
    }

    public int getInLblVouInLbl() {
        return inLblVouInLbl;
    }

    public void setInLblVouInLbl(int inLblVouInLbl) {
        this.inLblVouInLbl = inLblVouInLbl;
    }

    public BigDecimal getInLblVouInNetWt() {
        return inLblVouInNetWt;
    }

    public void setInLblVouInNetWt(BigDecimal inLblVouInNetWt) {
        this.inLblVouInNetWt = inLblVouInNetWt;
    }

    public BigDecimal getInLblVouInGrsWt() {
        return inLblVouInGrsWt;
    }

    public void setInLblVouInGrsWt(BigDecimal inLblVouInGrsWt) {
        this.inLblVouInGrsWt = inLblVouInGrsWt;
    }

    public int getOutGissPcs() {
        return outGissPcs;
    }

    public void setOutGissPcs(int outGissPcs) {
        this.outGissPcs = outGissPcs;
    }

    public int getOutGissLbl() {
        return outGissLbl;
    }

    public void setOutGissLbl(int outGissLbl) {
        this.outGissLbl = outGissLbl;
    }

    public BigDecimal getOutGissGrsWt() {
        return outGissGrsWt;
    }

    public void setOutGissGrsWt(BigDecimal outGissGrsWt) {
        this.outGissGrsWt = outGissGrsWt;
    }

    public BigDecimal getOutGissNetWt() {
        return outGissNetWt;
    }

    public void setOutGissNetWt(BigDecimal outGissNetWt) {
        this.outGissNetWt = outGissNetWt;
    }

    public int getOutVouOutPcs() {
        return outVouOutPcs;
    }

    public void setOutVouOutPcs(int outVouOutPcs) {
        this.outVouOutPcs = outVouOutPcs;
    }

    public int getOutVouOutLbl() {
        return outVouOutLbl;
    }

    public void setOutVouOutLbl(int outVouOutLbl) {
        this.outVouOutLbl = outVouOutLbl;
    }

    public BigDecimal getOutVouOutGrsWt() {
        return outVouOutGrsWt;
    }

    public void setOutVouOutGrsWt(BigDecimal outVouOutGrsWt) {
        this.outVouOutGrsWt = outVouOutGrsWt;
    }

    public BigDecimal getOutVouOutNetWt() {
        return outVouOutNetWt;
    }

    public void setOutVouOutNetWt(BigDecimal outVouOutNetWt) {
        this.outVouOutNetWt = outVouOutNetWt;
    }

    public int getOutOrderRetPcs() {
        return outOrderRetPcs;
    }

    public void setOutOrderRetPcs(int outOrderRetPcs) {
        this.outOrderRetPcs = outOrderRetPcs;
    }

    public int getOutOrderRetLbl() {
        return outOrderRetLbl;
    }

    public void setOutOrderRetLbl(int outOrderRetLbl) {
        this.outOrderRetLbl = outOrderRetLbl;
    }

    public BigDecimal getOutOrderRetGrsWt() {
        return outOrderRetGrsWt;
    }

    public void setOutOrderRetGrsWt(BigDecimal outOrderRetGrsWt) {
        this.outOrderRetGrsWt = outOrderRetGrsWt;
    }

    public BigDecimal getOutOrderRetNetWt() {
        return outOrderRetNetWt;
    }

    public void setOutOrderRetNetWt(BigDecimal outOrderRetNetWt) {
        this.outOrderRetNetWt = outOrderRetNetWt;
    }

    public int getOutTrnOutPcs() {
        return outTrnOutPcs;
    }

    public void setOutTrnOutPcs(int outTrnOutPcs) {
        this.outTrnOutPcs = outTrnOutPcs;
    }

    public int getOutTrnOutLbl() {
        return outTrnOutLbl;
    }

    public void setOutTrnOutLbl(int outTrnOutLbl) {
        this.outTrnOutLbl = outTrnOutLbl;
    }

    public BigDecimal getOutTrnOutGrsWt() {
        return outTrnOutGrsWt;
    }

    public void setOutTrnOutGrsWt(BigDecimal outTrnOutGrsWt) {
        this.outTrnOutGrsWt = outTrnOutGrsWt;
    }

    public BigDecimal getOutTrnOutNetWt() {
        return outTrnOutNetWt;
    }

    public void setOutTrnOutNetWt(BigDecimal outTrnOutNetWt) {
        this.outTrnOutNetWt = outTrnOutNetWt;
    }

    public int getOutStkOtWPcs() {
        return outStkOtWPcs;
    }

    public void setOutStkOtWPcs(int outStkOtWPcs) {
        this.outStkOtWPcs = outStkOtWPcs;
    }

    public int getOutStkOtWLbl() {
        return outStkOtWLbl;
    }

    public void setOutStkOtWLbl(int outStkOtWLbl) {
        this.outStkOtWLbl = outStkOtWLbl;
    }

    /**
     * Accessor names mirror the shortened field name outStOtWNetWt, so this property does not line
     * up by name with outStkOtWPcs, outStkOtWLbl or outStkOtWGrsWt.
     */
    public BigDecimal getOutStOtWNetWt() {
        return outStOtWNetWt;
    }

    public void setOutStOtWNetWt(BigDecimal outStOtWNetWt) {
        this.outStOtWNetWt = outStOtWNetWt;
    }

    public BigDecimal getOutStkOtWGrsWt() {
        return outStkOtWGrsWt;
    }

    public void setOutStkOtWGrsWt(BigDecimal outStkOtWGrsWt) {
        this.outStkOtWGrsWt = outStkOtWGrsWt;
    }

    public int getOutNetSalePcs() {
        return outNetSalePcs;
    }

    public void setOutNetSalePcs(int outNetSalePcs) {
        this.outNetSalePcs = outNetSalePcs;
    }

    public int getOutNetSaleLbl() {
        return outNetSaleLbl;
    }

    public void setOutNetSaleLbl(int outNetSaleLbl) {
        this.outNetSaleLbl = outNetSaleLbl;
    }

    public BigDecimal getOutNetSaleGrsWt() {
        return outNetSaleGrsWt;
    }

    public void setOutNetSaleGrsWt(BigDecimal outNetSaleGrsWt) {
        this.outNetSaleGrsWt = outNetSaleGrsWt;
    }

    public BigDecimal getOutNetSaleNetWt() {
        return outNetSaleNetWt;
    }

    public void setOutNetSaleNetWt(BigDecimal outNetSaleNetWt) {
        this.outNetSaleNetWt = outNetSaleNetWt;
    }

    /**
     * The Lbl accessors for the two purchase groups sit at the end of the class, apart from their
     * Pcs and weight accessors. Each is still a complete pair, so both map to columns named
     * inRdPurLbl and inUrdPurLbl.
     */
    public int getInRdPurLbl() {
        return inRdPurLbl;
    }

    public void setInRdPurLbl(int inRdPurLbl) {
        this.inRdPurLbl = inRdPurLbl;
    }

    /**
     * The last pair in the class. Like the other int counters, inUrdPurLbl reads 0 on a new
     * instance until a caller or a loaded row sets it.
     */
    public int getInUrdPurLbl() {
        return inUrdPurLbl;
    }

    public void setInUrdPurLbl(int inUrdPurLbl) {
        this.inUrdPurLbl = inUrdPurLbl;
    }
}
