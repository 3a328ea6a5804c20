/*
 * Keeps six integer codes for the caller's tenant, company, financial year, user, log and
 * application in one Spring bean. Each code is read and written through a plain getter and setter
 * pair, and none of them is checked.
 */
package com.acme.common.core.component;

import org.springframework.stereotype.Component;

/**
 * The authenticated caller's tenant: filled by the caller before it calls the services.
 */
@Component
public class TenantIdentity {

	/**
	 * Each code is an int that stays 0 until its setter runs, so a reader cannot tell an unset
	 * code from a stored zero.
	 */
	private int tenantCode;
	private int compCode;
	private int firmFinYearId;
	private int userCode;
	private int logCode;
	private int applicationCode;

	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getFirmFinYearId() {
		return firmFinYearId;
	}

	public void setFirmFinYearId(int firmFinYearId) {
		this.firmFinYearId = firmFinYearId;
	}

	public int getUserCode() {
		return userCode;
	}

	public void setUserCode(int userCode) {
		this.userCode = userCode;
	}

	public int getLogCode() {
		return logCode;
	}

	public void setLogCode(int logCode) {
		this.logCode = logCode;
	}

	public int getApplicationCode() {
		return applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}
}
