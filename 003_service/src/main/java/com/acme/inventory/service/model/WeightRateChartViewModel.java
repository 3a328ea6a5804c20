/*
 * Carries one weight-rate chart row: tenant, company, item and category codes, weight bounds held
 * both as doubles and as BigDecimal, rate, URD rate and wholesale rate, three attribute
 * name/code/value groups, batch and category text, and audit fields. Only the getters for creation
 * time, creator and login session carry persistence annotations; the rest are plain properties. No
 * method computes anything.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;

import org.hibernate.annotations.Type;

public class WeightRateChartViewModel {

	/**
	 * ownCode is an Integer, so it is null until set, while every other numeric field is a
	 * primitive and reads 0 when unset.
	 */
	private Integer ownCode;
	private int tenantCode;
	private int compCode;
	private int itemCode;
	private int categoryCode;
	/**
	 * startingWt and endingCarret are doubles, while fromWt and toWt below are BigDecimal. The two
	 * pairs are separate fields, and nothing here keeps them in step.
	 */
	private double startingWt;
	private double endingCarret;
	/**
	 * rate, urdRate and wholeSaleRate are binary doubles, so a value such as 0.1 is held
	 * approximately, unlike the BigDecimal weight bounds.
	 */
	private double rate;
	private LocalDateTime creationDateTime;
	private int createdBy;
	private int loginSessionCode;
	private double urdRate;
	private double wholeSaleRate;

	/**
	 * Each of the three attribute groups holds a display name, an int code, a value text, and a
	 * value code that is kept as a String rather than an int.
	 */
	private String attrName1;
	private int attrCode1;
	private String attrVal1;
	private String attrValCode1;
	private String attrName2;
	private int attrCode2;
	private String attrVal2;
	private String attrValCode2;
	private String attrName3;
	private int attrCode3;
	private String attrVal3;
	private String attrValCode3;
	private BigDecimal  fromWt;
	private BigDecimal  toWt;
	
	/**
	 * batchName and category are free text with no mapping annotation.
	 */
	private String batchName;
	private String category;
	
	public Integer getOwnCode() {
		return ownCode;
	}
	public void setOwnCode(Integer ownCode) {
		this.ownCode = ownCode;
	}
	public int getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	public int getCompCode() {
		return compCode;
	}
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	public int getItemCode() {
		return itemCode;
	}
	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
	public int getCategoryCode() {
		return categoryCode;
	}
	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}
	public double getStartingWt() {
		return startingWt;
	}
	public void setStartingWt(double startingWt) {
		this.startingWt = startingWt;
	}
	
	public double getRate() {
		return rate;
	}
	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * The column is nullable with length 19. The Hibernate LocalDateTimeType annotation maps the
	 * Java LocalDateTime to an SQL TIMESTAMP.
	 */
	@Column(name = "CreationDateTime", length = 19, nullable = true)
	@Type(type = "org.hibernate.type.LocalDateTimeType")
	public LocalDateTime getCreationDateTime() {
		return creationDateTime;
	}
	public void setCreationDateTime(LocalDateTime creationDateTime) {
		this.creationDateTime = creationDateTime;
	}
	
	/**
	 * This column is declared not null, and since the field is a primitive int it can never be
	 * null in Java; an unset value reads 0.
	 */
	@Column(name = "CreatedBy", nullable = false)
	public int getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}
	
	/**
	 * Like createdBy, this column is declared not null and held as an int that defaults to 0.
	 */
	@Column(name = "LoginSessionCode", nullable = false)
	public int getLoginSessionCode() {
		return loginSessionCode;
	}
	public void setLoginSessionCode(int loginSessionCode) {
		this.loginSessionCode = loginSessionCode;
	}
	public double getUrdRate() {
		return urdRate;
	}
	public void setUrdRate(double urdRate) {
		this.urdRate = urdRate;
	}
	public int getAttrCode1() {
		return attrCode1;
	}
	public void setAttrCode1(int attrCode1) {
		this.attrCode1 = attrCode1;
	}
	public String getAttrVal1() {
		return attrVal1;
	}

	public void setAttrVal1(String attrVal1) {
		this.attrVal1 = attrVal1;
	}

	public int getAttrCode2() {
		return attrCode2;
	}

	public void setAttrCode2(int attrCode2) {
		this.attrCode2 = attrCode2;
	}

	public String getAttrVal2() {
		return attrVal2;
	}

	public void setAttrVal2(String attrVal2) {
		this.attrVal2 = attrVal2;
	}

	public int getAttrCode3() {
		return attrCode3;
	}

	public void setAttrCode3(int attrCode3) {
		this.attrCode3 = attrCode3;
	}

	public String getAttrVal3() {
		return attrVal3;
	}

	public void setAttrVal3(String attrVal3) {
		this.attrVal3 = attrVal3;
	}

	public String getAttrName1() {
		return attrName1;
	}

	public void setAttrName1(String attrName1) {
		this.attrName1 = attrName1;
	}

	public String getAttrName2() {
		return attrName2;
	}

	public void setAttrName2(String attrName2) {
		this.attrName2 = attrName2;
	}

	public String getAttrName3() {
		return attrName3;
	}

	public void setAttrName3(String attrName3) {
		this.attrName3 = attrName3;
	}
	public String getAttrValCode1() {
		return attrValCode1;
	}
	public void setAttrValCode1(String attrValCode1) {
		this.attrValCode1 = attrValCode1;
	}
	public String getAttrValCode2() {
		return attrValCode2;
	}
	public void setAttrValCode2(String attrValCode2) {
		this.attrValCode2 = attrValCode2;
	}
	public String getAttrValCode3() {
		return attrValCode3;
	}
	public void setAttrValCode3(String attrValCode3) {
		this.attrValCode3 = attrValCode3;
	}
	public double getWholeSaleRate() {
		return wholeSaleRate;
	}
	public void setWholeSaleRate(double wholeSaleRate) {
		this.wholeSaleRate = wholeSaleRate;
	}
	public double getEndingCarret() {
		return endingCarret;
	}
	public void setEndingCarret(double endingCarret) {
		this.endingCarret = endingCarret;
	}
	public BigDecimal getFromWt() {
		return fromWt;
	}
	public void setFromWt(BigDecimal fromWt) {
		this.fromWt = fromWt;
	}
	public BigDecimal getToWt() {
		return toWt;
	}
	public void setToWt(BigDecimal toWt) {
		this.toWt = toWt;
	}
	public String getBatchName() {
		return batchName;
	}
	public void setBatchName(String batchName) {
		this.batchName = batchName;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}

	
}
