/*
 * Holds the three-part composite key of a location, compared by value so that Hibernate can match
 * loaded rows and cached instances to the same key.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class LocationMasterId implements java.io.Serializable, BaseEntityForInventory {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public LocationMasterId() {
	}

	public LocationMasterId(int tenantCode, int compCode, int masterCode) {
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

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof LocationMasterId))
			return false;
		LocationMasterId castOther = (LocationMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Folds the codes in tenant, company, master order with the 17 and 37 multipliers, so (1, 2,
	 * 3) gives 17*37+1 = 630, then 630*37+2 = 23312, then 23312*37+3 = 862547, while (3, 2, 1)
	 * gives 865283; keys equal by equals always hash alike, and int overflow just wraps.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
