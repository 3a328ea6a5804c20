/*
 * JPA entity for a row of purity_and_weight_rangewise_labour_rates, keyed by an embedded
 * tenant/company/master code id. It carries a category and purity code, a weight band from fromWt
 * to toWt, and a labour rate and a wastage rate, each paired with a byte that selects how that
 * rate is calculated. For a detached instance, Hibernate loads the current row before updating and
 * writes only the columns that changed. Instances come either from the provider, through the
 * no-argument constructor and setters, or from two constructors that differ only in whether purity
 * is set.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@SelectBeforeUpdate
@DynamicUpdate
@Table(name = "purity_and_weight_rangewise_labour_rates")
public class PurityAndWeightRangewiseLabourRates implements Serializable,BaseEntityForInventory {

	// Fields

	private PurityAndWeightRangewiseLabourRatesId id;

	private int categoryCode;

	private int purityCode;

	private BigDecimal purity;

	/**
	 * Lower bound of the weight band, stored with precision 9 and scale 3, which allows six digits
	 * before the decimal point and three after.
	 */
	private BigDecimal fromWt;

	/**
	 * Upper bound of the band, with the same precision and scale as fromWt.
	 */
	private BigDecimal toWt;

	private BigDecimal labourRate;

	/**
	 * The byte selects how labourRate is applied. The code gives no meaning to particular values.
	 */
	private byte labourCalcOn;

	private BigDecimal wastageRate;

	/**
	 * Same role for wastageRate as labourCalcOn has for labourRate.
	 */
	private byte wastageCalcOn;

	// Constructors

	/** default constructor */
	public PurityAndWeightRangewiseLabourRates() {
	}

	/** minimal constructor */
	public PurityAndWeightRangewiseLabourRates(
			PurityAndWeightRangewiseLabourRatesId id, int categoryCode,
			int purityCode, BigDecimal fromWt, BigDecimal toWt,
			BigDecimal labourRate, byte labourCalcOn, BigDecimal wastageRate,
			byte wastageCalcOn) {
		// Leaves purity null. The full constructor below is the only one that sets it.
		this.id = id;
		this.categoryCode = categoryCode;
		this.purityCode = purityCode;
		this.fromWt = fromWt;
		this.toWt = toWt;
		this.labourRate = labourRate;
		this.labourCalcOn = labourCalcOn;
		this.wastageRate = wastageRate;
		this.wastageCalcOn = wastageCalcOn;
	}

	/** full constructor */
	public PurityAndWeightRangewiseLabourRates(
			PurityAndWeightRangewiseLabourRatesId id, int categoryCode,
			int purityCode, BigDecimal purity, BigDecimal fromWt,
			BigDecimal toWt, BigDecimal labourRate, byte labourCalcOn,
			BigDecimal wastageRate, byte wastageCalcOn) {
		this.id = id;
		this.categoryCode = categoryCode;
		this.purityCode = purityCode;
		this.purity = purity;
		this.fromWt = fromWt;
		this.toWt = toWt;
		this.labourRate = labourRate;
		this.labourCalcOn = labourCalcOn;
		this.wastageRate = wastageRate;
		this.wastageCalcOn = wastageCalcOn;
	}

	// Property accessors
	@EmbeddedId
	@AttributeOverrides({
			// Maps the key's three properties to TenantCode, CompCode and MasterCode, the same
			// names the id class declares on its own getters.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public PurityAndWeightRangewiseLabourRatesId getId() {
		return this.id;
	}

	public void setId(PurityAndWeightRangewiseLabourRatesId id) {
		this.id = id;
	}

	@Column(name = "CategoryCode", nullable = false)
	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	@Column(name = "PurityCode", nullable = false)
	public int getPurityCode() {
		return this.purityCode;
	}

	public void setPurityCode(int purityCode) {
		this.purityCode = purityCode;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	/**
	 * Part of the weight band. As with toWt, a null value is rejected by the non-null column when
	 * written.
	 */
	@Column(name = "FromWt", nullable = false, precision = 9, scale = 3)
	public BigDecimal getFromWt() {
		return this.fromWt;
	}

	public void setFromWt(BigDecimal fromWt) {
		this.fromWt = fromWt;
	}

	@Column(name = "ToWt", nullable = false, precision = 9, scale = 3)
	public BigDecimal getToWt() {
		return this.toWt;
	}

	public void setToWt(BigDecimal toWt) {
		this.toWt = toWt;
	}

	/**
	 * Precision 8 and scale 2 give up to six integer digits and two decimals, e.g. 123456.78.
	 */
	@Column(name = "LabourRate", nullable = false, precision = 8, scale = 2)
	public BigDecimal getLabourRate() {
		return this.labourRate;
	}

	public void setLabourRate(BigDecimal labourRate) {
		this.labourRate = labourRate;
	}

	@Column(name = "LabourCalcOn", nullable = false)
	public byte getLabourCalcOn() {
		return this.labourCalcOn;
	}

	public void setLabourCalcOn(byte labourCalcOn) {
		this.labourCalcOn = labourCalcOn;
	}

	/**
	 * Uses precision 9 and scale 3 like the weight columns, not the scale 2 of labourRate.
	 */
	@Column(name = "WastageRate", nullable = false, precision = 9, scale = 3)
	public BigDecimal getWastageRate() {
		return this.wastageRate;
	}

	public void setWastageRate(BigDecimal wastageRate) {
		this.wastageRate = wastageRate;
	}

	@Column(name = "WastageCalcOn", nullable = false)
	public byte getWastageCalcOn() {
		return this.wastageCalcOn;
	}

	public void setWastageCalcOn(byte wastageCalcOn) {
		this.wastageCalcOn = wastageCalcOn;
	}

}
