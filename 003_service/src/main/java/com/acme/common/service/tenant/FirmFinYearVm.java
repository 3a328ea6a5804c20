package com.acme.common.service.tenant;

/** A financial year of the firm and the program key of its database. */
public class FirmFinYearVm {

	private int financialYearCode;

	private String sProgramKey;

	public int getFinancialYearCode() {
		return financialYearCode;
	}

	public void setFinancialYearCode(int financialYearCode) {
		this.financialYearCode = financialYearCode;
	}

	public String getsProgramKey() {
		return sProgramKey;
	}

	public void setsProgramKey(String sProgramKey) {
		this.sProgramKey = sProgramKey;
	}
}
