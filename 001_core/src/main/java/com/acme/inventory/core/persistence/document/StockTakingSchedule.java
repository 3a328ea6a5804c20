/*
 * Maps a scheduled stock-taking run and the filters that decide what it covers: a date, a location
 * and sub-location, and an optional item, category or group, together with who created it and
 * when. The entity also holds status flags and counters for the run. Its instances are loaded
 * eagerly through a one-to-many list, but that list is the inverse side: the link is written by
 * each StockTakingScheduleInstance, not by this class. All columns are accessed through the
 * annotated getters and setters, and updates go through Hibernate's select-before-update and
 * dynamic-update handling.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * The unique constraint combines OwnCode with the tenant and company columns. It is part of the
 * table mapping and is used when Hibernate generates the schema.
 */
@Entity
@Table(name = "stock_taking_schedule",
        uniqueConstraints = @UniqueConstraint(columnNames = {"OwnCode", "TenantCode", "CompCode"})
)
@SelectBeforeUpdate
@DynamicUpdate
public class StockTakingSchedule implements Serializable, BaseEntityForInventory {

    private Long ownCode;
    private int tenantCode;
    private int compCode;
    // The field and accessor names match the SchdeuleDate column spelling exactly. Renaming the
    // getter changes the property name that HQL and criteria queries use.
    private LocalDate schdeuleDate;
    // type, subLocation, stockFor, allItemException and takeWtFromWeighingMc are stored as
    // single-byte codes whose meanings are not defined in this class.
    private byte type;
    private int locationCode;
    private byte subLocation;
    private byte stockFor;
    private int itemCode;
    private int categoryCode;
    private int groupCode;
    private int userCode;
    private LocalDateTime time;
    // logCode is a boxed Integer, and the first constructor leaves it null. Its column is declared
    // non-nullable, so it must be set before insert.
    private Integer logCode;
    private boolean isCompleteFlag;
    private boolean cancelFlag;
    private int scheduleUnMarkCount;
    private int timeExtendCount;
    private boolean reportViewed;
    private byte allItemException;
    private byte takeWtFromWeighingMc;
    // Starts as an empty list, so a newly built schedule returns an empty collection rather than
    // null until a setter or constructor replaces it.
    private List<StockTakingScheduleInstance> stockTakingScheduleInstances = new ArrayList<>(0);

    public StockTakingSchedule() {
    }

    // This constructor leaves logCode null, the unmark and extend counters at 0, reportViewed
    // false, the byte options at 0, and the instance list empty.
    public StockTakingSchedule(int tenantCode, int compCode, LocalDate schdeuleDate, byte type, int locationCode,
            byte subLocation, byte stockFor, int itemCode, int categoryCode, int groupCode,
            int userCode, LocalDateTime time, boolean isCompleteFlag, boolean cancelFlag) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        setSchdeuleDate(schdeuleDate);
        this.type = type;
        this.locationCode = locationCode;
        this.subLocation = subLocation;
        this.stockFor = stockFor;
        this.itemCode = itemCode;
        this.categoryCode = categoryCode;
        this.groupCode = groupCode;
        this.userCode = userCode;
        this.time = time;
        this.isCompleteFlag = isCompleteFlag;
        this.cancelFlag = cancelFlag;
    }

    // The passed list is stored by reference, so later changes the caller makes to that list
    // appear in this entity.
    public StockTakingSchedule(int tenantCode, int compCode, LocalDate schdeuleDate, byte type, int locationCode,
            byte subLocation, byte stockFor, int itemCode, int categoryCode, int groupCode,
            int userCode, LocalDateTime time, Integer logCode, boolean isCompleteFlag, boolean cancelFlag,
            List<StockTakingScheduleInstance> stockTakingScheduleInstances) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        setSchdeuleDate(schdeuleDate);
        this.type = type;
        this.locationCode = locationCode;
        this.subLocation = subLocation;
        this.stockFor = stockFor;
        this.itemCode = itemCode;
        this.categoryCode = categoryCode;
        this.groupCode = groupCode;
        this.userCode = userCode;
        this.time = time;
        this.logCode = logCode;
        this.isCompleteFlag = isCompleteFlag;
        this.cancelFlag = cancelFlag;
        this.stockTakingScheduleInstances = stockTakingScheduleInstances;
    }

    // The annotations on the getters give Hibernate property access. The database assigns ownCode
    // on insert, so it is null before the first flush.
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

    @Column(name = "SchdeuleDate", nullable = false)
    public LocalDate getSchdeuleDate() {
        return this.schdeuleDate;
    }

    public void setSchdeuleDate(LocalDate schdeuleDate) {
        this.schdeuleDate = schdeuleDate;
    }

    @Column(name = "Type", nullable = false)
    public byte getType() {
        return this.type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Column(name = "LocationCode", nullable = false)
    public int getLocationCode() {
        return this.locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    @Column(name = "SubLocation", nullable = false)
    public byte getSubLocation() {
        return this.subLocation;
    }

    public void setSubLocation(byte subLocation) {
        this.subLocation = subLocation;
    }

    @Column(name = "StockFor", nullable = false)
    public byte getStockFor() {
        return this.stockFor;
    }

    public void setStockFor(byte stockFor) {
        this.stockFor = stockFor;
    }

    // ItemCode, CategoryCode and GroupCode have no nullable=false, but they are primitive ints, so
    // the Java side holds 0 when no value is set.
    @Column(name = "ItemCode")
    public int getItemCode() {
        return this.itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }

    @Column(name = "CategoryCode")
    public int getCategoryCode() {
        return this.categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Column(name = "GroupCode")
    public int getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(int groupCode) {
        this.groupCode = groupCode;
    }

    @Column(name = "UserCode", nullable = false)
    public int getUserCode() {
        return this.userCode;
    }

    public void setUserCode(int userCode) {
        this.userCode = userCode;
    }

    @Column(name = "Time", nullable = false, length = 19)
    public LocalDateTime getTime() {
        return this.time;
    }

    public void setTime(LocalDateTime time) {
        this.time = time;
    }

    @Column(name = "LogCode", nullable = false)
    public Integer getLogCode() {
        return this.logCode;
    }

    public void setLogCode(Integer logCode) {
        this.logCode = logCode;
    }

    // Because the getter is named isIsCompleteFlag, the derived property name is isCompleteFlag,
    // and queries must use that name.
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

    // Both counters are plain ints and start at 0. Nothing in this class increments them, so
    // callers change them through the setters.
    @Column(name = "ScheduleUnMarkCount")
    public int getScheduleUnMarkCount() {
        return scheduleUnMarkCount;
    }

    public void setScheduleUnMarkCount(int scheduleUnMarkCount) {
        this.scheduleUnMarkCount = scheduleUnMarkCount;
    }

    @Column(name = "TimeExtendCount")
    public int getTimeExtendCount() {
        return timeExtendCount;
    }

    public void setTimeExtendCount(int timeExtendCount) {
        this.timeExtendCount = timeExtendCount;
    }

    @Column(name = "ReportViewed")
    public boolean isReportViewed() {
        return reportViewed;
    }

    public void setReportViewed(boolean reportViewed) {
        this.reportViewed = reportViewed;
    }


    // mappedBy makes this list the read-only side of the association. Adding an instance here
    // writes nothing; the ScheduleCode value on each instance decides membership. EAGER fetch
    // loads all instances every time a schedule is loaded.
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "stockTakingSchedule")
    public List<StockTakingScheduleInstance> getStockTakingScheduleInstances() {
        return this.stockTakingScheduleInstances;
    }

    // Replacing the list does not detach or delete the rows it previously held, because this side
    // does not own the relationship.
    public void setStockTakingScheduleInstances(
            List<StockTakingScheduleInstance> stockTakingScheduleInstances) {
        this.stockTakingScheduleInstances = stockTakingScheduleInstances;
    }

    @Column(name = "AllItemException")
    public byte getAllItemException() {
        return allItemException;
    }

    public void setAllItemException(byte allItemException) {
        this.allItemException = allItemException;
    }


    @Column(name = "TakeWtFromWeighingMc")
    public byte getTakeWtFromWeighingMc() {
        return takeWtFromWeighingMc;
    }

    public void setTakeWtFromWeighingMc(byte takeWtFromWeighingMc) {
        this.takeWtFromWeighingMc = takeWtFromWeighingMc;
    }
}
