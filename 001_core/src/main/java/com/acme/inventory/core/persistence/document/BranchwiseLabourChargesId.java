/*
 * Composite primary key for branchwise_labour_charges, made of tenant, company and master codes.
 * equals and hashCode compare exactly these three ints, so ids with the same values identify the
 * same row.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class BranchwiseLabourChargesId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public BranchwiseLabourChargesId() {
	}

	public BranchwiseLabourChargesId(int tenantCode, int compCode, int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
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

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		// instanceof rejects every other type, so comparing with another entity's id gives false
		// even when the codes match.
		if (!(other instanceof BranchwiseLabourChargesId))
			return false;
		BranchwiseLabourChargesId castOther = (BranchwiseLabourChargesId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// The hash uses the 17/37 pattern in the same field order as equals. Example: tenant 1,
		// company 2 and master 3 give 630, then 23312, then 862547.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
