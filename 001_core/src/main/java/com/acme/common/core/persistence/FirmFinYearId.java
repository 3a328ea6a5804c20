/*
 * Composite key of FirmFinYear made of three int codes. equals and hashCode use all three, so two
 * keys with the same codes act as one key in sets, maps and the persistence context.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/** Key of FirmFinYear: the firm (tenant and company) and its financial year code. */
@Embeddable
public class FirmFinYearId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int financialYearCode;

	public FirmFinYearId() {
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

	@Column(name = "FinancialYearCode", nullable = false)
	public int getFinancialYearCode() {
		return this.financialYearCode;
	}

	public void setFinancialYearCode(int financialYearCode) {
		this.financialYearCode = financialYearCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		// Because this is an instanceof test, a FirmFinYearId never equals a BranchInfoId, even
		// when the numbers match.
		if (!(other instanceof FirmFinYearId))
			return false;
		FirmFinYearId castOther = (FirmFinYearId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getFinancialYearCode() == castOther.getFinancialYearCode());
	}

	/**
	 * Uses the same 17/37 folding as BranchInfoId. For tenant 1, company 2 and year 5 it gives
	 * 630, then 23312, then 23312*37+5 = 862549. Equal keys always hash alike because both methods
	 * read the same three getters.
	 */
	@Override
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getFinancialYearCode();
		return result;
	}

}
