/*
 * Maps one execution of a stock-taking schedule by one employee, with its start and end times and
 * its completion and cancel flags. The instance is linked to its parent schedule through the
 * ScheduleCode column, which is mapped twice: once as a plain Long that Hibernate writes, and once
 * as a lazy read-only reference to StockTakingSchedule. That parent's instance list is built from
 * this column when the schedule is loaded.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "stock_taking_schedule_instance")
@SelectBeforeUpdate
@DynamicUpdate
public class StockTakingScheduleInstance implements Serializable, BaseEntityForInventory {

    /**
     * A primitive long, so before the database assigns the identity on insert it reads 0, not
     * null.
     */
    private long instanceCode;
    private StockTakingSchedule stockTakingSchedule;
    private Long scheduleCode;
    private int employeeCode;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private boolean isCompleteFlag;
    private boolean cancelFlag;

    public StockTakingScheduleInstance() {
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "InstanceCode", unique = true, nullable = false)
    public long getInstanceCode() {
        return this.instanceCode;
    }

    public void setInstanceCode(long instanceCode) {
        this.instanceCode = instanceCode;
    }

    /**
     * With insertable and updatable false, this reference is only read, and it is fetched lazily
     * on first access. Setting it alone never stores a schedule link; scheduleCode must be set for
     * the row to belong to a schedule.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ScheduleCode", referencedColumnName = "OwnCode", insertable = false, updatable = false)
    public StockTakingSchedule getStockTakingSchedule() {
        return this.stockTakingSchedule;
    }

    public void setStockTakingSchedule(StockTakingSchedule stockTakingSchedule) {
        this.stockTakingSchedule = stockTakingSchedule;
    }

    /**
     * This is the writable mapping of the foreign key. It is required, so every instance must
     * carry a schedule's OwnCode before it is saved.
     */
    @Column(name = "ScheduleCode", nullable = false)
    public Long getScheduleCode() {
        return this.scheduleCode;
    }

    public void setScheduleCode(Long scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    @Column(name = "EmployeeCode", nullable = false)
    public int getEmployeeCode() {
        return this.employeeCode;
    }

    public void setEmployeeCode(int employeeCode) {
        this.employeeCode = employeeCode;
    }

    /**
     * startTime and endTime may be null, for example before the instance has started or finished.
     */
    @Column(name = "StartTime", length = 19)
    public LocalDateTime getStartTime() {
        return this.startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    @Column(name = "EndTime", length = 19)
    public LocalDateTime getEndTime() {
        return this.endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    /**
     * As in the schedule, the getter name gives the property name isCompleteFlag.
     */
    @Column(name = "IsCompleteFlag", nullable = false)
    public boolean isIsCompleteFlag() {
        return this.isCompleteFlag;
    }

    public void setIsCompleteFlag(boolean isCompleteFlag) {
        this.isCompleteFlag = isCompleteFlag;
    }

    @Column(name = "CancelFlag", nullable = false)
    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

}
