/*
 * Composite key of a PO location row, built only through the no-argument constructor and the three
 * setters, and compared by value.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PoLocationMasterId implements java.io.Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;

	public PoLocationMasterId() {
	}
	
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}
	
	
	/**
	 * Two keys are equal only when company, tenant and master codes all match; null or another
	 * type is unequal.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PoLocationMasterId))
			return false;
		PoLocationMasterId castOther = (PoLocationMasterId) other;

		return (this.getCompCode() == castOther.getCompCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Folds the codes in company, tenant, master order, so (company 2, tenant 1, master 9) gives
	 * 17*37+2 = 631, then 631*37+1 = 23348, then 23348*37+9 = 863885.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
