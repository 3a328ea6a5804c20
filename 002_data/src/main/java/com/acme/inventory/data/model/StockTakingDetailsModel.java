/*
 * Holds one stock-taking record as a mutable JavaBean: identifying codes and names, BigDecimal
 * quantities and Long references. Each field has a plain getter and setter with no validation or
 * calculation. No equals, hashCode or toString is overridden, so two instances are equal only when
 * they are the same object, and printing one shows only the default class-and-hash text.
 */
package com.acme.inventory.data.model;

import java.math.BigDecimal;

public class StockTakingDetailsModel {
	
	/**
	 * srNo is whatever the caller sets; nothing in this class numbers records or keeps srNo
	 * unique.
	 */
	private int srNo;
	
	private String barCode;
	private int itemCode;
	private String itemName;
	private int categoryCode;
	private String categoryName;
	private int locationCode;
	private String locationName;
	/**
	 * Only the int fields start at 0. Every BigDecimal field starts null and stays null until set,
	 * so arithmetic such as pieces.add(...) throws NullPointerException unless the caller checks
	 * or defaults it first.
	 */
	private BigDecimal pieces;
	private BigDecimal grossWt;
	private BigDecimal netWt;
	private BigDecimal stoneWt;
	private BigDecimal labourCharges;
	private BigDecimal labelCount;
	/**
	 * ownCode, scheduleOwnCode and instanceOwnCode are Long rather than long, so null can mean not
	 * assigned. Unboxing a null one into a long throws NullPointerException.
	 */
	private Long ownCode;
	private Long scheduleOwnCode;
	private Long instanceOwnCode;
	/**
	 * statusFlag is an int while statusName is a separate String, and nothing keeps the two
	 * consistent. StockTakingScheduleModel stores its own statusFlag as a String instead.
	 */
	private int statusFlag;
	private int batchCode;
	
	private String statusName;
	private BigDecimal rate;
	private BigDecimal fineWt;
	private int labelNo;
	/**
	 * weighingWt and diffWt are independent fields. diffWt is not computed here from weighingWt or
	 * any other weight, so whoever fills the object must set it.
	 */
	private BigDecimal weighingWt;
	private BigDecimal diffWt;
	private int lotNo;
	
	public String getBarCode() {
		return barCode;
	}
	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public int getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public int getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}
	public String getLocationName() {
		return locationName;
	}
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public BigDecimal getPieces() {
		return pieces;
	}
	public void setPieces(BigDecimal pieces) {
		this.pieces = pieces;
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
	public BigDecimal getStoneWt() {
		return stoneWt;
	}
	public void setStoneWt(BigDecimal stoneWt) {
		this.stoneWt = stoneWt;
	}
	public BigDecimal getLabourCharges() {
		return labourCharges;
	}
	public void setLabourCharges(BigDecimal labourCharges) {
		this.labourCharges = labourCharges;
	}
	public BigDecimal getLabelCount() {
		return labelCount;
	}
	public void setLabelCount(BigDecimal labelCount) {
		this.labelCount = labelCount;
	}
	public Long getOwnCode() {
		return ownCode;
	}
	public void setOwnCode(Long ownCode) {
		this.ownCode = ownCode;
	}
	public Long getScheduleOwnCode() {
		return scheduleOwnCode;
	}
	public void setScheduleOwnCode(Long scheduleOwnCode) {
		this.scheduleOwnCode = scheduleOwnCode;
	}
	public Long getInstanceOwnCode() {
		return instanceOwnCode;
	}
	public void setInstanceOwnCode(Long instanceOwnCode) {
		this.instanceOwnCode = instanceOwnCode;
	}
	public int getStatusFlag() {
		return statusFlag;
	}
	public void setStatusFlag(int statusFlag) {
		this.statusFlag = statusFlag;
	}
	public int getBatchCode() {
		return batchCode;
	}
	public void setBatchCode(int batchCode) {
		this.batchCode = batchCode;
	}
	public int getSrNo() {
		return srNo;
	}
	public void setSrNo(int srNo) {
		this.srNo = srNo;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public BigDecimal getRate() {
		return rate;
	}
	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}
	public BigDecimal getFineWt() {
		return fineWt;
	}
	public void setFineWt(BigDecimal fineWt) {
		this.fineWt = fineWt;
	}
	public int getLabelNo() {
		return labelNo;
	}
	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}
	public BigDecimal getWeighingWt() {
		return weighingWt;
	}
	public void setWeighingWt(BigDecimal weighingWt) {
		this.weighingWt = weighingWt;
	}
	public BigDecimal getDiffWt() {
		return diffWt;
	}
	public void setDiffWt(BigDecimal diffWt) {
		this.diffWt = diffWt;
	}
	public int getLotNo() {
		return lotNo;
	}
	public void setLotNo(int lotNo) {
		this.lotNo = lotNo;
	}
	
}
