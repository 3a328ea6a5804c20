/*
 * Embeddable six-part key of company, tenant, role, column, application and module codes for the
 * role-wise column entity. It has only a no-argument constructor, so callers create an instance
 * and fill every part through the setters before using it as a key or in a hash collection. equals
 * and hashCode read all six getters in the same order.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class RolewiseItemLabelingReportColumnsId implements Serializable {

	private int compCode;
	private int tenantCode;
	private int roleCode;
	private int columnCode;
	private int applicationCode;
	private int moduleCode;

	/**
	 * Every code stays 0 until its setter runs. An id used before all setters have run compares
	 * and hashes with those zeros.
	 */
	public RolewiseItemLabelingReportColumnsId() {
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

	@Column(name = "RoleCode", nullable = false)
	public int getRoleCode() {
		return this.roleCode;
	}

	public void setRoleCode(int roleCode) {
		this.roleCode = roleCode;
	}

	@Column(name = "ColumnCode", nullable = false)
	public int getColumnCode() {
		return this.columnCode;
	}

	public void setColumnCode(int columnCode) {
		this.columnCode = columnCode;
	}

	@Column(name = "ApplicationCode", nullable = false)
	public int getApplicationCode() {
		return this.applicationCode;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	@Column(name = "ModuleCode", nullable = false)
	public int getModuleCode() {
		return this.moduleCode;
	}

	public void setModuleCode(int moduleCode) {
		this.moduleCode = moduleCode;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof RolewiseItemLabelingReportColumnsId))
			return false;
		RolewiseItemLabelingReportColumnsId castOther = (RolewiseItemLabelingReportColumnsId) other;

		// All six codes must match. Ids that differ only in roleCode, for example, are unequal and
		// refer to different rows.
		return (this.getCompCode() == castOther.getCompCode()) && (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getRoleCode() == castOther.getRoleCode())
				&& (this.getColumnCode() == castOther.getColumnCode())
				&& (this.getApplicationCode() == castOther.getApplicationCode())
				&& (this.getModuleCode() == castOther.getModuleCode());
	}

	/**
	 * Six multiply-add steps from the seed 17 can push the int past its range. Java wraps the
	 * value silently, and equal ids still give equal hashes because the order matches equals.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getRoleCode();
		result = 37 * result + this.getColumnCode();
		result = 37 * result + this.getApplicationCode();
		result = 37 * result + this.getModuleCode();
		return result;
	}

}
