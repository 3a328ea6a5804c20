/*
 * Composite primary key for WeightRange, made of four int codes stored in the entity's own row.
 * Two keys are equal exactly when all four codes match, and hashCode mixes the same four values,
 * so Hibernate's persistence context and hash-based collections treat equal keys as one.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class WeightRangeId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int itemCode;
	private int masterCode;

	public WeightRangeId() {
	}

	public WeightRangeId(int tenantCode, int compCode, int itemCode, int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.itemCode = itemCode;
		this.masterCode = masterCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	/**
	 * Setters change fields used by equals and hashCode, so a key altered after it was put into a
	 * HashMap or HashSet is no longer found there.
	 */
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

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof WeightRangeId))
			return false;
		WeightRangeId castOther = (WeightRangeId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getItemCode() == castOther.getItemCode()) && (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Starts at 17 and folds in each code with multiplier 37, letting int overflow wrap; for
		// codes (1, 2, 3, 4) the steps give 630, 23312, 862547 and 31914243.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getItemCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
