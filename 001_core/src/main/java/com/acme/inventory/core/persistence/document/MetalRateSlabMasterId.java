/*
 * Composite key of a rate slab, made of master, tenant and company codes compared by value; unlike
 * LocationMasterId, it implements only Serializable.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class MetalRateSlabMasterId implements java.io.Serializable {
	
	private int masterCode;
	private int tenantCode;
	private int compCode;
	
	public MetalRateSlabMasterId() {
	}

	/**
	 * Arguments run master, tenant, company, a different order from the LocationMasterId
	 * constructor, so new MetalRateSlabMasterId(5, 1, 2) is master 5 of tenant 1, company 2; all
	 * three are ints, so a call with swapped arguments still compiles.
	 */
	public MetalRateSlabMasterId(int masterCode, int tenantCode, int compCode) {
		this.masterCode = masterCode;
		this.tenantCode = tenantCode;
		this.compCode = compCode;
	}
	
	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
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
	
	public boolean equals(Object other) {
		if ((this == other))  
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof MetalRateSlabMasterId))
			return false;
		MetalRateSlabMasterId castOther = (MetalRateSlabMasterId) other;

		return (this.getMasterCode() == castOther.getMasterCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode());
	}

	/**
	 * Hashing starts from the master code, so (master 5, tenant 1, company 2) gives 17*37+5 = 634,
	 * then 634*37+1 = 23459, then 23459*37+2 = 867985.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getMasterCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		return result;
	}

}
