/*
 * Embeddable four-part key for the purpose-of-attributes entity: application, tenant, company and
 * master codes. Besides Serializable it declares BaseEntityForInventory, the interface the entity
 * classes in this package implement. equals and hashCode combine all four ints in one fixed order,
 * so matching keys compare and hash alike.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PurposeOfAttributesId implements Serializable,BaseEntityForInventory {

	// Fields

	private int applicationCode;
	private int tenantCode;
	private int compCode;
	private int masterCode;

	// Constructors

	/** default constructor */
	public PurposeOfAttributesId() {
	}

	/** full constructor */
	public PurposeOfAttributesId(int applicationCode, int tenantCode,
			int compCode, int masterCode) {
		// Parameter order matches the field order: application, tenant, company, master.
		this.applicationCode = applicationCode;
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
	}

	// Property accessors

	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return this.applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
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
		if (!(other instanceof PurposeOfAttributesId))
			return false;
		PurposeOfAttributesId castOther = (PurposeOfAttributesId) other;

		// Compares the four codes with ==, in the order application, tenant, company, master. The
		// first mismatch returns false.
		return (this.getApplicationCode() == castOther.getApplicationCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	/**
	 * Example: all four codes 1 gives 630, then 23311, then 862508, then 31912797. With four small
	 * codes the value stays within int range.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getApplicationCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
