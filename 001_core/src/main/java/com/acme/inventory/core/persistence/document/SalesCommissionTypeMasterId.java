/*
 * Composite primary key embedded in SalesCommissionTypeMaster, made of three int codes. equals and
 * hashCode both use exactly these three values, which lets Hibernate use instances as identity
 * keys in its persistence context and in hash-based collections.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SalesCommissionTypeMasterId implements Serializable,BaseEntityForInventory {

	/**
	 * Primitive ints, so a key built with the no-arg constructor reads 0 for every part until the
	 * setters run.
	 */
	private int tenantCode;
	private int compCode;
	private int masterCode;

	public SalesCommissionTypeMasterId() {
	}

	public SalesCommissionTypeMasterId(int tenantCode, int compCode, int masterCode) {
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
	 * Two keys are equal when all three codes match; the instanceof test also lets subclass
	 * instances compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof SalesCommissionTypeMasterId))
			return false;
		SalesCommissionTypeMasterId castOther = (SalesCommissionTypeMasterId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Folds the codes in tenant, company, master order with multiplier 37. For example, (1, 2,
		// 3) gives 17*37+1=630, then 630*37+2=23312, then 23312*37+3=862547. Large codes wrap
		// around silently in int arithmetic, which still keeps the result consistent with equals.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
