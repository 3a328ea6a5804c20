/*
 * Maps module_permitted_roles with every column marked @Id, so the whole row is its key and no
 * other data is stored. Two rows that differ only in operation mode or location are distinct
 * records. equals and hashCode read the same six fields that form the key, so instances stay
 * consistent in hash-based collections.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A role permitted on a module at a location, with its operation mode (common database). */
@Entity
@Table(name = "module_permitted_roles")
public class ModulePermittedRoles implements Serializable {

	private int tenantCode;
	private int compCode;
	private int moduleCode;
	private int roleCode;
	private int locationCode;
	private int operationMode;

	@Id
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Id
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Id
	@Column(name = "ModuleCode", nullable = false)
	public int getModuleCode() {
		return this.moduleCode;
	}

	public void setModuleCode(int moduleCode) {
		this.moduleCode = moduleCode;
	}

	@Id
	@Column(name = "RoleCode", nullable = false)
	public int getRoleCode() {
		return this.roleCode;
	}

	public void setRoleCode(int roleCode) {
		this.roleCode = roleCode;
	}

	@Id
	@Column(name = "LocationCode", nullable = false)
	public int getLocationCode() {
		return this.locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	@Id
	@Column(name = "OperationMode", nullable = false)
	public int getOperationMode() {
		return this.operationMode;
	}

	public void setOperationMode(int operationMode) {
		this.operationMode = operationMode;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so null needs no separate check.
		if (!(other instanceof ModulePermittedRoles)) {
			return false;
		}
		ModulePermittedRoles that = (ModulePermittedRoles) other;
		return tenantCode == that.tenantCode && compCode == that.compCode && moduleCode == that.moduleCode
				&& roleCode == that.roleCode && locationCode == that.locationCode && operationMode == that.operationMode;
	}

	@Override
	public int hashCode() {
		// Hashes the same six fields that equals compares, so equal instances always get equal
		// hashes.
		return Objects.hash(tenantCode, compCode, moduleCode, roleCode, locationCode, operationMode);
	}
}
