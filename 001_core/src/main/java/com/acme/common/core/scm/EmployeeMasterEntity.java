/*
 * Carries one employee record as a plain Serializable bean of seven fields with getter and setter
 * pairs. It has no persistence mapping of its own.
 */
package com.acme.common.core.scm;

import java.io.Serializable;

/** Employee master as sent by the common masters; replicated into EmployeeMaster. */
public class EmployeeMasterEntity implements Serializable {

	/**
	 * All numeric fields are primitives, so any code not set reads 0 and cannot be told from a
	 * real 0.
	 */
	private int compCode;
	private int tenantCode;
	private int masterCode;
	/**
	 * name is the only field here that can be null.
	 */
	private String name;
	private int empId;
	private int empType;
	private int branchCode;

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEmpId() {
		return this.empId;
	}

	public void setEmpId(int empId) {
		this.empId = empId;
	}

	public int getEmpType() {
		return this.empType;
	}

	public void setEmpType(int empType) {
		this.empType = empType;
	}

	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

}
