/*
 * Persists one row of weight_rate_chart: for a tenant, company, item and category, a rate tied to
 * a starting weight, with optional urdRate and wholeSaleRate values and attribute strings, plus
 * the creator, creation time and login session. Rows are keyed by a database-generated OwnCode,
 * while a unique constraint keeps the business combination distinct. Annotations on getters make
 * JPA use property access, and, as in WeightRange, @SelectBeforeUpdate and @DynamicUpdate make
 * Hibernate read the row before updating a detached instance and write only changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * The unique constraint allows one row per tenant, company, item, category, starting weight and
 * attribute value string, so inserting a second row for the same combination is rejected by the
 * database.
 */
@Entity
@Table(name = "weight_rate_chart", uniqueConstraints = @UniqueConstraint(columnNames = { "TenantCode", "CompCode",
		"ItemCode", "CategoryCode", "StartingWt", "AttributeValueStr" }))
@SelectBeforeUpdate
@DynamicUpdate
public class WeightRateChart implements Serializable, BaseEntityForInventory {

	private Integer ownCode;
	private int tenantCode;
	private int compCode;
	private int itemCode;
	private int categoryCode;
	private BigDecimal startingWt;
	private BigDecimal rate;
	private LocalDateTime creationDateTime;
	private int createdBy;
	private int loginSessionCode;

	private BigDecimal urdRate;
	private BigDecimal wholeSaleRate;

	private String attributeValueStr;
	private String attributeDescStr;

	// The identity column assigns OwnCode when the row is inserted, so it is null on a new
	// instance until then; the Integer type is what lets it hold null.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public Integer getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(Integer ownCode) {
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

	// Scale 3 keeps three decimals of the starting weight, such as 12.345; because the value is
	// part of the unique key, 12.345 and 12.346 may exist as separate rows.
	@Column(name = "StartingWt", nullable = false, precision = 15, scale = 3)
	public BigDecimal getStartingWt() {
		return startingWt;
	}

	public void setStartingWt(BigDecimal startingWt) {
		this.startingWt = startingWt;
	}

	@Column(name = "Rate", precision = 15)
	public BigDecimal getRate() {
		return rate;
	}

	public void setRate(BigDecimal rate) {
		this.rate = rate;
	}

	// The entity never assigns this value itself; callers must set it, and the column accepts
	// NULL.
	@Type(type = "org.hibernate.type.LocalDateTimeType")
	@Column(name = "CreationDateTime", length = 19)
	public LocalDateTime getCreationDateTime() {
		return creationDateTime;
	}

	public void setCreationDateTime(LocalDateTime creationDateTime) {
		this.creationDateTime = creationDateTime;
	}

	// As a primitive int, an unset creator is written as 0 instead of being refused by the NOT
	// NULL column; loginSessionCode behaves the same way.
	@Column(name = "CreatedBy", nullable = false)
	public int getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(int createdBy) {
		this.createdBy = createdBy;
	}

	@Column(name = "LoginSessionCode", nullable = false)
	public int getLoginSessionCode() {
		return loginSessionCode;
	}

	public void setLoginSessionCode(int loginSessionCode) {
		this.loginSessionCode = loginSessionCode;
	}

	
	// These four properties carry no annotations but, under property access, are still mapped as
	// nullable columns whose names come from the configured naming strategy.
	public BigDecimal getUrdRate() {
		return urdRate;
	}

	public void setUrdRate(BigDecimal urdRate) {
		this.urdRate = urdRate;
	}

	public BigDecimal getWholeSaleRate() {
		return wholeSaleRate;
	}

	public void setWholeSaleRate(BigDecimal wholeSaleRate) {
		this.wholeSaleRate = wholeSaleRate;
	}

	public String getAttributeValueStr() {
		return attributeValueStr;
	}

	public void setAttributeValueStr(String attributeValueStr) {
		this.attributeValueStr = attributeValueStr;
	}

	public String getAttributeDescStr() {
		return attributeDescStr;
	}

	public void setAttributeDescStr(String attributeDescStr) {
		this.attributeDescStr = attributeDescStr;
	}

	
}
