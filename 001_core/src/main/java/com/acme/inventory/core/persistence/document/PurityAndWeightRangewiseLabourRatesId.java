/*
 * Embeddable composite key of tenant, company and master code for the labour-rate entity. equals
 * and hashCode use exactly those three ints, so equal keys find the same row and the same hash
 * bucket.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PurityAndWeightRangewiseLabourRatesId implements
		Serializable {

	// Fields

	private int tenantCode;

	private int compCode;

	private int masterCode;

	// Constructors

	/** default constructor */
	public PurityAndWeightRangewiseLabourRatesId() {
	}

	/** full constructor */
	public PurityAndWeightRangewiseLabourRatesId(int tenantCode, int compCode,
			int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
	}

	// Property accessors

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

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PurityAndWeightRangewiseLabourRatesId))
			return false;
		PurityAndWeightRangewiseLabourRatesId castOther = (PurityAndWeightRangewiseLabourRatesId) other;

		// Compares the parts field by field with ==. The check is instanceof, so an object of a
		// subclass with the same three values also compares equal.
		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Example: tenant 1, company 2, master 3 gives 17·37+1=630, then 630·37+2=23312, then
	 * 23312·37+3=862547. Swapping the values changes the result, because each step multiplies the
	 * running total.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
