/*
 * Three-int composite key made of tenant, company and master code, embedded in DiamondBatchName,
 * with equals and hashCode based on those values so Hibernate can match instances by content.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class DiamondBatchNameId implements Serializable, BaseEntityForInventory {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public DiamondBatchNameId() {
	}

	/**
	 * Arguments come in tenant, company, master order; the EmployeeMasterId constructor takes the
	 * company code first.
	 */
	public DiamondBatchNameId(int tenantCode, int compCode, int masterCode) {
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
		if (!(other instanceof DiamondBatchNameId))
			return false;
		DiamondBatchNameId castOther = (DiamondBatchNameId) other;

		// All three fields are primitives, so == compares values and no null handling is needed.
		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode()) && (this.getMasterCode() == castOther.getMasterCode()
				);
	}

	@Override
	public int hashCode() {
		// Example: codes 1, 2, 3 give 17*37+1=630, then 630*37+2=23312, then 23312*37+3=862547.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}
}
