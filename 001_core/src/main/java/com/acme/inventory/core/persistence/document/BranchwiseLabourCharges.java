/*
 * Maps a branchwise_labour_charges row, keyed by tenant, company and master code: a labour rate, a
 * wastage rate, a branch location, a cancel flag and a labour type. The labour type is held twice.
 * labourTypeCode writes the LabourTypeCode column, while the lazy LabourChargesType association
 * reads through the same columns and never writes them. Hibernate selects the row before it
 * updates a detached instance and updates only changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "branchwise_labour_charges")
@SelectBeforeUpdate
@DynamicUpdate
public class BranchwiseLabourCharges implements Serializable, BaseEntityForInventory {

	private BranchwiseLabourChargesId id;
	private LabourChargesType labourChargesType;
	private int labourTypeCode;
	private int branchLocationCode;
	private BigDecimal labourRate;
	private BigDecimal wastageRate;
	private boolean cancelFlag;

	@EmbeddedId
	@AttributeOverrides({
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public BranchwiseLabourChargesId getId() {
		return this.id;
	}

	public void setId(BranchwiseLabourChargesId id) {
		this.id = id;
	}
	
	/**
	 * The three join columns overlap the id columns and LabourTypeCode, so they are marked
	 * insertable and updatable false. To change the linked type, set labourTypeCode; setting this
	 * object alone writes nothing. Because the fetch is LAZY, reading the association outside an
	 * open session can fail with a lazy-initialization error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns(value = {
			@JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", nullable = false, insertable = false, updatable = false),
			@JoinColumn(name = "CompCode", referencedColumnName = "CompCode", nullable = false, insertable = false, updatable = false),
			@JoinColumn(name = "LabourTypeCode", referencedColumnName = "MasterCode", nullable = false, insertable = false, updatable = false) })
	public LabourChargesType getLabourChargesType() {
		return labourChargesType;
	}

	public void setLabourChargesType(LabourChargesType labourChargesType) {
		this.labourChargesType = labourChargesType;
	}

	@Column(name = "BranchLocationCode", nullable = false)
	public int getBranchLocationCode() {
		return this.branchLocationCode;
	}

	public void setBranchLocationCode(int branchLocationCode) {
		this.branchLocationCode = branchLocationCode;
	}

	/**
	 * Both rates are NOT NULL decimals with precision 10 and scale 2, so the column holds up to
	 * eight integer digits and two decimals. The database rejects a null rate.
	 */
	@Column(name = "LabourRate", nullable = false, precision = 10, scale = 2)
	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	@Column(name = "WastageRate", nullable = false, precision = 10, scale = 2)
	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}


	@Column(name = "LabourTypeCode")
	public int getLabourTypeCode() {
		return labourTypeCode;
	}

	public void setLabourTypeCode(int labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}



}
