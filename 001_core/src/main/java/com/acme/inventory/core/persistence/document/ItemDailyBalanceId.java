/*
 * Composite primary key embedded in ItemDailyBalance, identifying a row by tenant, company,
 * location, opposite location, item, category, set item, financial year and balance date. The
 * no-argument constructor lets the provider create the key and then fill it through the setters,
 * while the nine-argument constructor sets every part in one call. equals and hashCode let the
 * provider and hash-based collections match keys by value rather than by reference.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.annotations.Type;

/**
 * An embeddable key must be Serializable and compare by value, and both are provided here.
 */
@Embeddable
public class ItemDailyBalanceId implements Serializable {
    private int tenantCode;
    private int compCode;
    private int locationCode;
    private int itemCode;
    private int categoryCode;
    private int oppositeLocationCode;    
    private LocalDate balDate;
    private int setItemCode;
    private int finYearCode;

    public ItemDailyBalanceId() {
    }

    /**
     * The argument order differs from the field order: balDate comes before oppositeLocationCode,
     * setItemCode and finYearCode. Positional calls must follow this signature, since swapped int
     * arguments still compile.
     */
    public ItemDailyBalanceId(int tenantCode, int compCode, int locationCode,
            int itemCode, int categoryCode, LocalDate balDate, int oppositeLocationCode, int setItemCode, int finYearCode) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.locationCode = locationCode;
        this.itemCode = itemCode;
        this.categoryCode = categoryCode;
        this.balDate = balDate;
        this.oppositeLocationCode = oppositeLocationCode;
        // This assigns through the setter rather than the field. The setter only assigns, so the
        // result is the same.
        this.setSetItemCode(setItemCode);
        this.finYearCode = finYearCode;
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

    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return this.locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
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

    /**
     * Hibernate's LocalDateType maps the LocalDate to a SQL date column.
     */
    @Column(name = "BalDate", nullable = false, length = 10)
    @Type(type = "org.hibernate.type.LocalDateType")
    public LocalDate getBalDate() {
        return this.balDate;
    }

    public void setBalDate(LocalDate balDate) {
        this.balDate = balDate;
    }
    
    @Column(name = "FinYearCode", nullable = false)
    public int getFinYearCode() {
        return finYearCode;
    }

    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }

    /**
     * This column name starts in lower case, unlike the other key columns. Where identifiers are
     * quoted or case-sensitive, it must be matched exactly as written.
     */
    @Column(name = "oppositeLocationCode", nullable = false)
    public int getOppositeLocationCode() {
        return oppositeLocationCode;
    }

    public void setOppositeLocationCode(int oppositeLocationCode) {
        this.oppositeLocationCode = oppositeLocationCode;
    }

    @Column(name = "SetItemCode", nullable = false)
    public int getSetItemCode() {
        return setItemCode;
    }

    public void setSetItemCode(int setItemCode) {
        this.setItemCode = setItemCode;
    }

    /**
     * Equality compares tenant, company, location, opposite location, item, category, balDate,
     * setItemCode and finYearCode. Two null balDates count as equal, and one null
     * does not.
     */
    @Override
    public boolean equals(Object other) {
        if ((this == other))
            return true;
        if ((other == null))
            return false;
        if (!(other instanceof ItemDailyBalanceId))
            return false;
        ItemDailyBalanceId castOther = (ItemDailyBalanceId) other;

        // The primitive codes compare with ==, and the null-safe balDate check comes last.
        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getLocationCode() == castOther.getLocationCode())
                && (this.getOppositeLocationCode() == castOther.getOppositeLocationCode())
                && (this.getItemCode() == castOther.getItemCode())
                && (this.getCategoryCode() == castOther.getCategoryCode())
                && (this.getSetItemCode() == castOther.getSetItemCode())
                && (this.getFinYearCode() == castOther.getFinYearCode())
                && ((this.getBalDate() == castOther.getBalDate()) || (this
                        .getBalDate() != null
                        && castOther.getBalDate() != null && this
                        .getBalDate().equals(castOther.getBalDate())));
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds each part in with factor 37. For example, tenant 1 and company 2
        // give (17*37+1)*37+2 = 23312 before location is added. The int arithmetic wraps on
        // overflow. setItemCode and finYearCode are not folded in, but equal ids still hash equal
        // because equals checks every part used here. Ids that differ only in those two parts
        // share a hash code.
        int result = 17;

        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getLocationCode();
        result = 37 * result + this.getOppositeLocationCode();
        result = 37 * result + this.getItemCode();
        result = 37 * result + this.getCategoryCode();
        result = 37 * result
                + (getBalDate() == null ? 0 : this.getBalDate().hashCode());
        
        return result;
    }

}
