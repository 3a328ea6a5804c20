/*
 * Three-part key (tenant, company, master code) of AttributeMaster; AttributeAssignment's join
 * columns reference these same three columns, with AttributeCode pointing at MasterCode. equals
 * and hashCode read the same getters, which keeps equal keys in one hash bucket.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AttributeMasterId implements Serializable, BaseEntityForInventory {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public AttributeMasterId() {
	}

	public AttributeMasterId(int tenantCode, int compCode, int masterCode) {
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

	/**
	 * Null and other types compare unequal; keys match by value, not by instance.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AttributeMasterId))
			return false;
		AttributeMasterId castOther = (AttributeMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * For codes 1, 1, 7 the fold goes 630, 23311, 862514; once codes grow large the product
	 * overflows int and wraps, which equality does not depend on.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
