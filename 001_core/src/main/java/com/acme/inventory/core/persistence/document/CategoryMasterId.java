/*
 * Composite primary key for category_master, made of tenant, company and master codes. equals and
 * hashCode both compare these codes, so identical codes mean the same row.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class CategoryMasterId implements Serializable,BaseEntityForInventory {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public CategoryMasterId() {
	}

	public CategoryMasterId(int tenantCode, int compCode, int itemCode, int masterCode) {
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
		if (!(other instanceof CategoryMasterId))
			return false;
		CategoryMasterId castOther = (CategoryMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// This is the same 17/37 hash as the other ids: tenant 1, company 2 and master 3 yield
		// 862547. A CategoryMasterId and a BranchwiseLabourChargesId with equal codes therefore
		// hash alike, but they are never equal, because equals also checks the type.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
