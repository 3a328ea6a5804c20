/*
 * JPA entity for salesman_target, one row per salesman, item, branch, month and year holding a
 * target value, mapped through the getters. OwnCode comes from a database identity column, so
 * Hibernate fills it in on insert, and it reads 0 on a new object before that. @SelectBeforeUpdate
 * and @DynamicUpdate make Hibernate read a detached row back before updating it and write only the
 * columns that changed.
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

/** Target of a salesman for one item in one month; targetType 1 is an amount, 2 a weight. */
@Entity
@Table(name = "salesman_target")
@SelectBeforeUpdate
@DynamicUpdate
public class SalesmanTarget implements Serializable, BaseEntityForInventory {

	private int ownCode;
	private int compCode;
	private int tenantCode;
	private int salesmanCode;
	private int itemCode;
	private int branchCode;
	/**
	 * month and year carry no range check here, so any int is stored as given.
	 */
	private int month;
	private int year;
	/**
	 * pcsTargetValue declares precision 15 and no scale, so schema generation uses the JPA default
	 * scale of 0. targetValue has scale 3: for example, 123456789012.345 fits its 15 digits with 3
	 * after the point. Precision and scale only shape generated DDL; they do not round values held
	 * in Java.
	 */
	private BigDecimal pcsTargetValue;
	private BigDecimal targetValue;
	/**
	 * targetType is stored as a non-null byte. Nothing here limits it to the codes listed in the
	 * class comment, so other values persist unchanged.
	 */
	private byte targetType;
	/**
	 * cancelFlag is a non-null boolean that defaults to false on a new object, so a freshly built
	 * target is saved with the flag off.
	 */
	private boolean cancelFlag;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public int getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "SalesmanCode", nullable = false)
	public int getSalesmanCode() {
		return this.salesmanCode;
	}

	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "Month", nullable = false)
	public int getMonth() {
		return this.month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	@Column(name = "Year", nullable = false)
	public int getYear() {
		return this.year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	@Column(name = "PcsTargetValue", precision = 15)
	public BigDecimal getPcsTargetValue() {
		return this.pcsTargetValue;
	}

	public void setPcsTargetValue(BigDecimal pcsTargetValue) {
		this.pcsTargetValue = pcsTargetValue;
	}

	@Column(name = "TargetValue", precision = 15, scale = 3)
	public BigDecimal getTargetValue() {
		return this.targetValue;
	}

	public void setTargetValue(BigDecimal targetValue) {
		this.targetValue = targetValue;
	}

	@Column(name = "TargetType", nullable = false)
	public byte getTargetType() {
		return this.targetType;
	}

	public void setTargetType(byte targetType) {
		this.targetType = targetType;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
