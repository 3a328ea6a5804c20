/*
 * Maps one row of salesman_commission_slab. For a tenant and company, each row holds a target
 * month and year, a separate month name string, a target percentage, a minimum target percentage,
 * an addLess byte, and the start and achieve target amounts. As with the other entities here, JPA
 * uses property access through the annotated getters. Hibernate reloads the row before updating a
 * detached copy and writes only the changed columns.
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
@Table(name = "salesman_commission_slab")
@SelectBeforeUpdate
@DynamicUpdate
public class SalesmanCommissionSlab implements Serializable, BaseEntityForInventory {


    private int tenantCode;

    private int compCode;

    private long ownCode;

    /**
     * None of the BigDecimal fields here has a default, so each stays null until it is set.
     */
    private BigDecimal targetPercentage;

    private byte addLess;

    private int targetMonth;

    private int targetYear;

    private BigDecimal startTarget;

    private BigDecimal achiveTarget;

    private String monthName;

    private BigDecimal minTargetPer;


    @Column(name = "TenantCode")
    public int getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode")
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    /**
     * The identity key is filled in by the database when the row is inserted. A new instance holds
     * 0 until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "OwnCode", unique = true)
    public long getOwnCode() {
        return this.ownCode;
    }

    public void setOwnCode(long ownCode) {
        this.ownCode = ownCode;
    }

    @Column(name = "TargetPercentage")
    public BigDecimal getTargetPercentage() {
        return targetPercentage;
    }

    public void setTargetPercentage(BigDecimal targetPercentage) {
        this.targetPercentage = targetPercentage;
    }

    @Column(name = "AddLess")
    public byte getAddLess() {
        return this.addLess;
    }

    public void setAddLess(byte addLess) {
        this.addLess = addLess;
    }

    @Column(name = "TargetMonth")
    public int getTargetMonth() {
        return this.targetMonth;
    }

    public void setTargetMonth(int targetMonth) {
        this.targetMonth = targetMonth;
    }

    @Column(name = "TargetYear")
    public int getTargetYear() {
        return this.targetYear;
    }

    public void setTargetYear(int targetYear) {
        this.targetYear = targetYear;
    }

    /**
     * Both target amounts map to NOT NULL columns with precision 11 and start out null, so they
     * must be set before the entity is persisted. The precision value only shapes schema
     * generation.
     */
    @Column(name = "StartTarget", nullable = false, precision = 11)
    public BigDecimal getStartTarget() {
        return startTarget;
    }

    public void setStartTarget(BigDecimal startTarget) {
        this.startTarget = startTarget;
    }

    @Column(name = "AchiveTarget", nullable = false, precision = 11)
    public BigDecimal getAchiveTarget() {
        return achiveTarget;
    }

    public void setAchiveTarget(BigDecimal achiveTarget) {
        this.achiveTarget = achiveTarget;
    }

    /**
     * The property is monthName but the column is Month, so JPQL queries must refer to monthName.
     */
    @Column(name = "Month")
    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    @Column(name = "MinTargetPer")
    public BigDecimal getMinTargetPer() {
        return minTargetPer;
    }

    public void setMinTargetPer(BigDecimal minTargetPer) {
        this.minTargetPer = minTargetPer;
    }
}
