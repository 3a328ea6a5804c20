/*
 * Three-int composite key made of company, tenant and master code, embedded in EmployeeMaster,
 * compared and hashed by value.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class EmployeeMasterId implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;

	public EmployeeMasterId() {
	}

	/**
	 * The company code comes first here, unlike in DiamondBatchNameId. Swapping the first two
	 * arguments still compiles and quietly produces a different key.
	 */
	public EmployeeMasterId(int compCode, int tenantCode, int masterCode) {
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
		if (!(other instanceof EmployeeMasterId))
			return false;
		EmployeeMasterId castOther = (EmployeeMasterId) other;

		// Only primitive comparisons are made, so no null checks are needed. A key whose codes
		// were never set compares equal to any other key whose three codes are all 0.
		return (this.getCompCode() == castOther.getCompCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Order matters: swapping company and tenant changes the hash. (1,2,3) gives 862547, while
		// (2,1,3) gives ((17*37+2)*37+1)*37+3=863879.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
