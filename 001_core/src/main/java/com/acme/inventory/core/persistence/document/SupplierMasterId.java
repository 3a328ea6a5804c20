/*
 * Composite primary key of three int codes, embedded by JPA into an owning entity. Equality and
 * hashing use all three codes, so two instances built from the same codes can stand in for each
 * other as map keys or in the persistence context.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SupplierMasterId implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;

	/**
	 * JPA uses this no-argument constructor and then fills the fields through the setters, so
	 * every code starts at 0.
	 */
	public SupplierMasterId() {
	}

	public SupplierMasterId(int compCode, int tenantCode, int masterCode) {
		super();
		this.compCode = compCode;
		this.tenantCode = tenantCode;
		this.masterCode = masterCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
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
		if (!(other instanceof SupplierMasterId))
			return false;
		SupplierMasterId castOther = (SupplierMasterId) other;

		return (this.getCompCode() == castOther.getCompCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Folds the codes in field order as 37*result + code. For example, (1, 2, 3) gives 630,
		// then 23312, then 862547, and int overflow wraps without error.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
