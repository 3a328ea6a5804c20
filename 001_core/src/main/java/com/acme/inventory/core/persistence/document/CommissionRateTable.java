/*
 * Maps a commission_rate_table row: a commission type and rate for a tenant, company and branch,
 * qualified by entity and sub-entity codes. A row also carries three attribute code and value
 * pairs, a sales type, an entity type and a unit. Rows are keyed by a database-generated OwnCode,
 * and the rate is normalized to five decimal places when set. Hibernate reads the row before it
 * updates a detached instance and writes only changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "commission_rate_table")
@SelectBeforeUpdate
@DynamicUpdate
public class CommissionRateTable implements Serializable, BaseEntityForInventory {

	/**
	 * The int and byte fields are primitives, so a new instance holds 0 in each. A SQL NULL in any
	 * of their columns cannot be loaded into them.
	 */
	private int compCode;
	private int tenantCode;
	/**
	 * This is a primitive long, so an unsaved instance holds 0 until the IDENTITY insert returns
	 * the key the database generated.
	 */
	private long ownCode;
	private int entityCode;
	private int subEntityCode;
	private int attributeCode1;
	private int attributeCode2;
	private int attributeCode3;
	private String attributeValue1;
	private String attributeValue2;
	private String attributeValue3;
	private int salesType;
	private byte commissionType;
	private BigDecimal commissionRate;
	private byte entityType;
	private int branchCode;
	private byte unit;

    /**
     * IDENTITY leaves key generation to the database's auto-increment column. Hibernate must
     * therefore run the INSERT at persist time to learn the id, which also rules out JDBC insert
     * batching for this entity.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "compCode")
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "tenantCode")
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	@Column(name = "EntityCode")
	public int getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(int entityCode) {
		this.entityCode = entityCode;
	}
	@Column(name = "SubEntityCode")
	public int getSubEntityCode() {
		return subEntityCode;
	}

	public void setSubEntityCode(int subEntityCode) {
		this.subEntityCode = subEntityCode;
	}

	@Column(name = "AttributeCode1")
	public int getAttributeCode1() {
		return attributeCode1;
	}

	public void setAttributeCode1(int attributeCode1) {
		this.attributeCode1 = attributeCode1;
	}

	@Column(name = "AttributeCode2")
	public int getAttributeCode2() {
		return attributeCode2;
	}

	public void setAttributeCode2(int attributeCode2) {
		this.attributeCode2 = attributeCode2;
	}

	/**
	 * AttributeCode3 is the only attribute column declared NOT NULL; the other five attribute
	 * columns keep JPA's nullable default.
	 */
	@Column(name = "AttributeCode3", nullable = false)
	public int getAttributeCode3() {
		return attributeCode3;
	}

	public void setAttributeCode3(int attributeCode3) {
		this.attributeCode3 = attributeCode3;
	}

	@Column(name = "AttributeValue1")
	public String getAttributeValue1() {
		return attributeValue1;
	}

	public void setAttributeValue1(String attributeValue1) {
		this.attributeValue1 = attributeValue1;
	}

	@Column(name = "AttributeValue2")
	public String getAttributeValue2() {
		return attributeValue2;
	}

	public void setAttributeValue2(String attributeValue2) {
		this.attributeValue2 = attributeValue2;
	}

	@Column(name = "AttributeValue3")
	public String getAttributeValue3() {
		return attributeValue3;
	}

	public void setAttributeValue3(String attributeValue3) {
		this.attributeValue3 = attributeValue3;
	}

	@Column(name = "SalesType")
	public int getSalesType() {
		return salesType;
	}

	public void setSalesType(int salesType) {
		this.salesType = salesType;
	}

	@Column(name = "CommissionType")
	public byte getCommissionType() {
		return commissionType;
	}

	public void setCommissionType(byte commissionType) {
		this.commissionType = commissionType;
	}

	/**
	 * Under property access Hibernate also calls setCommissionRate when it loads a row, so loaded
	 * rates get scale 5 as well. The column itself declares no precision or scale.
	 */
	@Column(name = "CommissionRate")
	public BigDecimal getCommissionRate() {
		return commissionRate;
	}

	/**
	 * setScale(5) rounds half up. It pads 2.5 to 2.50000 and rounds 0.123456 to 0.12346.
	 */
	public void setCommissionRate(BigDecimal commissionRate) {
		// the column is nullable, so a null rate is kept as is
		this.commissionRate = commissionRate == null ? null : commissionRate.setScale(5, RoundingMode.HALF_UP);
	}

	@Column(name = "EntityType")
	public byte getEntityType() {
		return entityType;
	}

	public void setEntityType(byte entityType) {
		this.entityType = entityType;
	}

	@Column(name = "BranchCode")
	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "Unit")
	public byte getUnit() {
		return unit;
	}

	public void setUnit(byte unit) {
		this.unit = unit;
	}





}
