/*
 * Maps voucher_master with three @Id properties (tenant, company and voucher master code) and a
 * description. equals and hashCode use only the three key fields, so the description is data, not
 * identity.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A company's voucher master and its description (common database). */
@Entity
@Table(name = "voucher_master")
public class VoucherMaster implements Serializable {

	private int tenantCode;
	private int compCode;
	private int voucherMasterCode;
	private String description;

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
	@Column(name = "VoucherMasterCode", nullable = false)
	public int getVoucherMasterCode() {
		return this.voucherMasterCode;
	}

	public void setVoucherMasterCode(int voucherMasterCode) {
		this.voucherMasterCode = voucherMasterCode;
	}

	@Column(name = "Description")
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean equals(Object other) {
		// instanceof is false for null, so null yields false.
		if (!(other instanceof VoucherMaster)) {
			return false;
		}
		VoucherMaster that = (VoucherMaster) other;
		// Description is left out. Two instances with the same three codes but different
		// descriptions compare equal, and only one of them stays in a set.
		return tenantCode == that.tenantCode && compCode == that.compCode && voucherMasterCode == that.voucherMasterCode;
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields, in the same order, that equals compares.
		return Objects.hash(tenantCode, compCode, voucherMasterCode);
	}
}
