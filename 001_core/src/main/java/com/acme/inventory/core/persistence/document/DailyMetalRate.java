/*
 * Represents one metal-rate record in daily_metal_rate. Its composite DailyMetalRateId key maps
 * the tenant, company, date, time, instance, item type, purity, branch and sale-rate columns.
 * Besides the key, the entity stores the purchase rate, the previous sale and purchase rates, the
 * user code, login session and user name, a standard-purity flag and a timestamp. Branch name,
 * description and criteria value are @Transient and exist only in memory. The copy constructor
 * builds a new key object and copies every other value, the transient ones included.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;
import org.hibernate.annotations.Type;

/**
 * 每日变价 《金价录入功能》
 *
 */
@Entity
@Table(name = "daily_metal_rate")
@SelectBeforeUpdate
@DynamicUpdate
public class DailyMetalRate implements Serializable,BaseEntityForInventory{

	/**
	 * Composite key; it is null on an instance built with the no-argument constructor until setId
	 * is called.
	 */
	private DailyMetalRateId id;
	private BigDecimal purchaseRate;
	private int userCode;
	private int loginSessionCode;
	private boolean isStandardPurityRate;
	private BigDecimal previousSaleRate;
	private BigDecimal previousPurchaseRate;
	private LocalDateTime time;

	private String branchName;
	private String description;
	private int criteriaValue;
	private String userName;

	/**
	 * JPA builds instances through this constructor on load and then fills them through the
	 * setters.
	 */
	public DailyMetalRate() {
	}

	/**
	 * Copies obj value by value; a null obj throws NullPointerException at the first getter call.
	 * BigDecimal, LocalDateTime and String are immutable, so sharing them cannot let the copy and
	 * the source change each other's values. The key is wrapped in a new DailyMetalRateId, so
	 * setting a value on the copy's key object does not touch the source's key object.
	 */
	public DailyMetalRate(DailyMetalRate obj) {
		this.id = new DailyMetalRateId(obj.getId());
		this.branchName=obj.getBranchName();
		this.purchaseRate = obj.getPurchaseRate();
		this.userCode = obj.getUserCode();
		this.loginSessionCode = obj.getLoginSessionCode();
		this.isStandardPurityRate = obj.isIsStandardPurityRate();
		this.previousSaleRate = obj.getPreviousSaleRate();
		this.previousPurchaseRate = obj.getPreviousPurchaseRate();
		this.time=obj.getTime();
		this.description=obj.getDescription();
		this.criteriaValue=obj.getCriteriaValue();
		this.userName=obj.getUserName();
	}

	/**
	 * Nine overrides fix the key's column names. Purity and saleRate, with precision 9 and scale
	 * 2, hold up to seven integer digits, as in 1234567.89. Because saleRate is part of the key,
	 * two rows that differ only in sale rate are different records.
	 */
	@EmbeddedId
	@AttributeOverrides({
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "date", column = @Column(name = "Date", nullable = false, length = 10)),
			@AttributeOverride(name = "time", column = @Column(name = "Time", nullable = false, length = 8)),
			@AttributeOverride(name = "instanceCode", column = @Column(name = "InstanceCode", nullable = false)),
			@AttributeOverride(name = "itemType", column = @Column(name = "ItemType", nullable = false)),
			@AttributeOverride(name = "purity", column = @Column(name = "Purity", nullable = false, precision = 9, scale = 2)),
			@AttributeOverride(name = "branchCode", column = @Column(name = "BranchCode", nullable = false)),
			@AttributeOverride(name = "saleRate", column = @Column(name = "SaleRate", nullable = false, precision = 9, scale = 2)) })
	public DailyMetalRateId getId() {
		return id;
	}

	public void setId(DailyMetalRateId id) {
		this.id = id;
	}

	/**
	 * The purchase rate uses the same precision 9, scale 2 form as the sale rate in the key, but
	 * it is an ordinary column, so changing it updates the row instead of making a new key.
	 */
	@Column( name = "PurchaseRate",nullable = false,precision = 9, scale = 2)
	public BigDecimal getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(BigDecimal purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	@Column( name = "UserCode",nullable = false)
	public int getUserCode() {
		return userCode;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}

	@Column( name = "LoginSessionCode",nullable = false)
	public int getLoginSessionCode() {
		return loginSessionCode;
	}

	public void setLoginSessionCode(int loginSessionCode) {
		this.loginSessionCode = loginSessionCode;
	}

	/**
	 * JavaBeans derives the property isStandardPurityRate from this getter name and pairs it with
	 * setIsStandardPurityRate. Renaming either method alone breaks the pairing that property
	 * access depends on.
	 */
	@Column( name = "IsStandardPurityRate",nullable = false)
	public boolean isIsStandardPurityRate() {
		return isStandardPurityRate;
	}

	public void setIsStandardPurityRate(boolean isStandardPurityRate) {
		this.isStandardPurityRate = isStandardPurityRate;
	}

	/**
	 * Both previous rates are NOT NULL BigDecimals, so each must be set before saving, because a
	 * null would be sent as NULL.
	 */
	@Column( name = "PreviousSaleRate",nullable = false,precision = 9, scale = 2)
	public BigDecimal getPreviousSaleRate() {
		return previousSaleRate;
	}

	public void setPreviousSaleRate(BigDecimal previousSaleRate) {
		this.previousSaleRate = previousSaleRate;
	}

	@Column( name = "PreviousPurchaseRate",nullable = false,precision = 9, scale = 2)
	public BigDecimal getPreviousPurchaseRate() {
		return previousPurchaseRate;
	}

	public void setPreviousPurchaseRate(BigDecimal previousPurchaseRate) {
		this.previousPurchaseRate = previousPurchaseRate;
	}

	/**
	 * LocalDateTimeType stores the date and the time of day together in this one column.
	 */
	@Column(name = "Time", nullable = false)
	@Type(type="org.hibernate.type.LocalDateTimeType")
	public LocalDateTime getTime() {
		return time;
	}

	public void setTime(LocalDateTime time) {
		this.time = time;
	}

	@Transient
	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	// `转局变价名称`
	@Transient
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	@Transient
	public int getCriteriaValue() {
		return criteriaValue;
	}

	public void setCriteriaValue(int criteriaValue) {
		this.criteriaValue = criteriaValue;
	}

	/**
	 * Unlike the transient branch name, the user name is persisted and declared NOT NULL, so it
	 * must be set before saving.
	 */
	@Column(name="UserName",nullable=false)
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
