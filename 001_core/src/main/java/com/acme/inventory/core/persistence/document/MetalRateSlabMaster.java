/*
 * Maps a row of metal_rate_slab_master: a rate band from FromRate to ToRate with a per-gram rate,
 * tied to a labour charges type and a cancel flag. The labour type appears twice, as the plain
 * labourTypeCode column and as a lazy many-to-one association built from the same columns. Only
 * the plain code and the key are written, and the association is read-only, so it follows whatever
 * those columns hold once the row is reloaded. Before updating a reattached instance, Hibernate
 * reads the row and then writes only the changed columns.
 */
package com.acme.inventory.core.persistence.document;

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

@Entity
@Table(name = "metal_rate_slab_master")
@org.hibernate.annotations.SelectBeforeUpdate
@org.hibernate.annotations.DynamicUpdate
public class MetalRateSlabMaster implements java.io.Serializable, BaseEntityForInventory {

	private MetalRateSlabMasterId id;
	private BigDecimal toRate;
	private BigDecimal ratePerGrm;
	private BigDecimal fromRate;
	private int labourTypeCode;
	private LabourChargesType labourChargesType;
	private boolean cancelFlag;

	public MetalRateSlabMaster() {
	}
	
	
	@EmbeddedId
	@AttributeOverrides({ 
		@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)), 
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)), 
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)) })
	public MetalRateSlabMasterId getId() {
		return this.id;
	}

	public void setId(MetalRateSlabMasterId id) {
		this.id = id;
	}

	/**
	 * The join pairs this row's TenantCode and CompCode with the labour type's columns of the same
	 * names, and LabourTypeCode with its MasterCode; insertable and updatable false keep these
	 * columns from being written twice, so setLabourChargesType alone changes nothing stored.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ 
		@JoinColumn(name = "TenantCode",referencedColumnName="TenantCode", nullable = false, insertable = false, updatable = false), 
		@JoinColumn(name = "CompCode",referencedColumnName="CompCode", nullable = false, insertable = false, updatable = false), 
		@JoinColumn(name = "LabourTypeCode", referencedColumnName="MasterCode", nullable = false, insertable = false, updatable = false) })
	public LabourChargesType getLabourChargesType() {
		return this.labourChargesType;
	}

	public void setLabourChargesType(LabourChargesType labourChargesType) {
		this.labourChargesType = labourChargesType;
	}

	/**
	 * FromRate, ToRate and RatePerGrm keep two decimals.
	 */
	@Column(name = "ToRate", precision = 15, scale = 2)
	public BigDecimal getToRate() {
		return this.toRate;
	}

	public void setToRate(BigDecimal toRate) {
		this.toRate = toRate;
	}

	@Column(name = "RatePerGrm", precision = 15, scale = 2)
	public BigDecimal getRatePerGrm() {
		return this.ratePerGrm;
	}

	public void setRatePerGrm(BigDecimal ratePerGrm) {
		this.ratePerGrm = ratePerGrm;
	}

	/**
	 * With precision 15 and scale 2, the column definition leaves 13 digits before the decimal
	 * point.
	 */
	@Column(name = "FromRate", precision = 15, scale = 2)
	public BigDecimal getFromRate() {
		return this.fromRate;
	}

	public void setFromRate(BigDecimal fromWt) {
		this.fromRate = fromWt;
	}

	@Column(name = "LabourTypeCode")
	public int getLabourTypeCode() {
		return labourTypeCode;
	}

	/**
	 * To point the slab at another labour type, change this code, not the association.
	 */
	public void setLabourTypeCode(int labourTypeCode) {
		this.labourTypeCode = labourTypeCode;
	}

	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return cancelFlag;
	}


	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
