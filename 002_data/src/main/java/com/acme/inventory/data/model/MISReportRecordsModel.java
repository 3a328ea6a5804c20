/*
 * One row of an MIS report. It holds piece counts, weights, amounts, percentages, closing figures,
 * rate and date strings, and branch, user and category data, plus an open map for extra columns.
 * The constructor sets every BigDecimal field to zero and the rateTime and date strings to empty;
 * clone makes a shallow copy.
 */
package com.acme.inventory.data.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class MISReportRecordsModel implements Cloneable {

	/**
	 * Each BigDecimal starts at zero, so arithmetic on a fresh row needs no null check unless a
	 * setter stores null.
	 */
	private BigDecimal pcs;
	private BigDecimal grossWt;
	private BigDecimal netWt;
	private BigDecimal fineWt;
	private BigDecimal amount;
	private BigDecimal netWtPercentage;
	private BigDecimal grossWtPercentage;
	/**
	 * keyName, name, branchName, userName and categoryName stay null until set, unlike rateTime
	 * and date, which start as "".
	 */
	private String keyName;
	private long code;
	private BigDecimal cStnWt;
	private BigDecimal diaWt;
	private long locationCode;
	private String name;
	private long labels;
	private long keyCode;
	private BigDecimal cloPcs;
	private BigDecimal cloNetWt;
	private BigDecimal rate;
	private long avgCarryingDays;
	/**
	 * time starts null; rateTime and date are plain strings whose format is left to callers.
	 */
	private LocalDateTime time;
	private String rateTime;
	private String date;
	private String branchName;
	private String userName;
	private int branchCode;
	
	private int targetType;

	private BigDecimal totalGrWt;
	private BigDecimal totalAmount;
	
	private String categoryName;
	
	private int catCode;
	
	
	public BigDecimal getTotalGrWt() {
		return totalGrWt;
	}

	public void setTotalGrWt(BigDecimal totalGrWt) {
		this.totalGrWt = totalGrWt;
	}

	public BigDecimal getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(BigDecimal totalAmount) {
		this.totalAmount = totalAmount;
	}

	public int getTargetType() {
		return targetType;
	}

	public void setTargetType(int targetType) {
		this.targetType = targetType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	/**
	 * Although it is declared below several accessors, Java runs field initializers before the
	 * constructor body, so each instance gets its own empty HashMap.
	 */
	Map<String, Object> reportRecordMap = new HashMap<>();
	
	/**
	 * new BigDecimal(0) has scale 0. equals compares scale too, so a fresh field is not equal to
	 * 0.00, while compareTo treats the two as equal.
	 */
	public MISReportRecordsModel() {
		this.pcs = new BigDecimal(0);
		this.grossWt = new BigDecimal(0);
		this.netWt = new BigDecimal(0);
		this.fineWt = new BigDecimal(0);
		this.amount = new BigDecimal(0);
		this.cStnWt = new BigDecimal(0);
		this.diaWt = new BigDecimal(0);
		this.totalGrWt = new BigDecimal(0);
		this.totalAmount = new BigDecimal(0);
		this.netWtPercentage = new BigDecimal(0);
		this.grossWtPercentage = new BigDecimal(0);
		this.cloPcs = new BigDecimal(0);
		this.cloNetWt = new BigDecimal(0);
		this.rate =  new BigDecimal(0);
		this.rateTime = "";
		this.date = "";
		
	}

	public long getCode() {
		return code;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPcs() {
		return pcs;
	}

	public void setPcs(BigDecimal pcs) {
		this.pcs = pcs;
	}

	/**
	 * These accessor names keep the field's spelling, getcStnWt/setcStnWt; reflection-based tools
	 * derive the property name from them, so renaming them changes that name.
	 */
	public BigDecimal getcStnWt() {
		return cStnWt;
	}

	public void setcStnWt(BigDecimal cStnWt) {
		this.cStnWt = cStnWt;
	}

	public BigDecimal getDiaWt() {
		return diaWt;
	}

	public void setDiaWt(BigDecimal diaWt) {
		this.diaWt = diaWt;
	}

	public long getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(long locationCode) {
		this.locationCode = locationCode;
	}

	public BigDecimal getGrossWt() {
		return grossWt;
	}

	public void setGrossWt(BigDecimal grossWt) {
		this.grossWt = grossWt;
	}

	public BigDecimal getNetWt() {
		return netWt;
	}

	public void setNetWt(BigDecimal netWt) {
		this.netWt = netWt;
	}

	public BigDecimal getFineWt() {
		return fineWt;
	}

	public void setFineWt(BigDecimal fineWt) {
		this.fineWt = fineWt;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	/**
	 * Returns the live map rather than a copy, so a caller's changes show in this record and in
	 * any clone that shares it.
	 */
	public Map<String, Object> getReportRecordMap() {
		return reportRecordMap;
	}

	public void setReportRecordMap(Map<String, Object> reportRecordMap) {
		this.reportRecordMap = reportRecordMap;
	}

	/**
	 * Cloneable is implemented, so Object.clone does not throw here. The copy is shallow: the
	 * clone shares reportRecordMap, so map changes show in both. A setter on one copy replaces
	 * only that copy's field.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	public long getLabels() {
		return labels;
	}
	public void setLabels(long labels) {
		this.labels = labels;
	}

	public BigDecimal getNetWtPercentage() {
		return netWtPercentage;
	}

	public void setNetWtPercentage(BigDecimal netWtPercentage) {
		this.netWtPercentage = netWtPercentage;
	}

	public BigDecimal getGrossWtPercentage() {
		return grossWtPercentage;
	}

	public void setGrossWtPercentage(BigDecimal grossWtPercentage) {
		this.grossWtPercentage = grossWtPercentage;
	}

    public long getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(long keyCode) {
        this.keyCode = keyCode;
    }

	public BigDecimal getCloPcs() {
		return cloPcs;
	}

	public void setCloPcs(BigDecimal cloPcs) {
		this.cloPcs = cloPcs;
	}

	public BigDecimal getCloNetWt() {
		return cloNetWt;
	}

	public void setCloNetWt(BigDecimal cloNetWt) {
		this.cloNetWt = cloNetWt;
	}

	/**
	 * Stored as a whole number of days in a long, with no fractional part.
	 */
	public long getAvgCarryingDays() {
		return avgCarryingDays;
	}

	public void setAvgCarryingDays(long avgCarryingDays) {
		this.avgCarryingDays = avgCarryingDays;
	}

	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	public LocalDateTime getTime() {
		return time;
	}

	public void setTime(LocalDateTime time) {
		this.time = time;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getCatCode() {
		return catCode;
	}

	public void setCatCode(int catCode) {
		this.catCode = catCode;
	}

	public String getRateTime() {
		return rateTime;
	}

	public void setRateTime(String rateTime) {
		this.rateTime = rateTime;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * branchCode is an int while locationCode and code are longs, so copying a long value into it
	 * needs a cast.
	 */
	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}
}
