/*
 * Composite key of BranchInfo made of three int codes. equals and hashCode are both built from all
 * three, so the key behaves as a value in sets, maps and the persistence context.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Key of BranchInfo: the firm (tenant and company) and the branch code. */
@Embeddable
public class BranchInfoId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int branchCode;

	public BranchInfoId() {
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

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		// The instanceof test also lets a subclass compare equal when its three codes match.
		if (!(other instanceof BranchInfoId))
			return false;
		BranchInfoId castOther = (BranchInfoId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getBranchCode() == castOther.getBranchCode());
	}

	/**
	 * Folds in each part with the multiplier 37. For tenant 1, company 2 and branch 3 it gives
	 * 17*37+1 = 630, then 630*37+2 = 23312, then 23312*37+3 = 862547.
	 */
	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getBranchCode();
		return result;
	}

}
