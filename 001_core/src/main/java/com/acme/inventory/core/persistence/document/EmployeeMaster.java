/*
 * Entity for the employee_master table, keyed by company, tenant and master code, with an employee
 * ID, name, employee type, cancel flag and branch code. The annotations on the getters select
 * property access. SelectBeforeUpdate makes Hibernate load the row before updating a detached
 * instance, and DynamicUpdate writes only the columns that changed.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "employee_master")
@SelectBeforeUpdate
@DynamicUpdate
public class EmployeeMaster implements Serializable, BaseEntityForInventory {

	private EmployeeMasterId id;
	private int employeeId;
	private String name;
	private int employeeType;
	private boolean cancelFlag;
	private int branchCode;

	@EmbeddedId
	@AttributeOverrides({
		// The overrides name the same columns that the EmployeeMasterId getters already declare.
		@AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false)),
		@AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false)),
		@AttributeOverride(name="masterCode", column=@Column(name="MasterCode", nullable=false))
	})
	public EmployeeMasterId getId() {
		return this.id;
	}

	public void setId(EmployeeMasterId id) {
		this.id = id;
	}

	/**
	 * The employee ID is a separate non-null column outside the composite key, so setting it does
	 * not change the entity's identity.
	 */
	@Column(name = "EmployeeID", nullable = false)
	public int getEmployeeId() {
		return this.employeeId;
	}

	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}

	/**
	 * Name is the only column in this entity that may be null, and it is limited to 45 characters.
	 */
	@Column(name = "Name", length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "EmployeeType", nullable = false)
	public int getEmployeeType() {
		return this.employeeType;
	}

	public void setEmployeeType(int employeeType) {
		this.employeeType = employeeType;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}


}
