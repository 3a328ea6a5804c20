/*
 * Composite key of a manufacturer, made of the same three codes as a location key but as a
 * separate type, so a ManufacturerMasterId never equals a LocationMasterId even with the same
 * numbers.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ManufacturerMasterId implements java.io.Serializable, BaseEntityForInventory {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public ManufacturerMasterId() {
	}

	public ManufacturerMasterId(int tenantCode, int compCode, int masterCode) {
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
	 * Two keys are equal only when all three codes match; null or a different type gives false,
	 * and an identical reference returns true before any field is checked.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ManufacturerMasterId))
			return false;
		ManufacturerMasterId castOther = (ManufacturerMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Uses the same 17/37 fold in tenant, company, master order; for example, (0, 0, 5) gives
	 * 17*37 = 629, then 629*37 = 23273, then 23273*37+5 = 861106.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
