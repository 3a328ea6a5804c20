/*
 * Composite key of tenant, company and master code for LabourTypeApplicableToCategory. equals and
 * hashCode are based on the values of all three ints, so Hibernate finds the same row under equal
 * keys. It implements Serializable, which JPA demands of embedded id classes.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * LabourTypeApplicableToCategoryId - POJO for persistence
 * 
 */
@Embeddable
public class LabourTypeApplicableToCategoryId implements Serializable {

	private int tenantCode;

	private int compCode;

	private int masterCode;

	/**
	 * No-argument constructor for JPA; all three codes start at 0 until set.
	 */
	public LabourTypeApplicableToCategoryId() {
	}

	public LabourTypeApplicableToCategoryId(int tenantCode, int compCode, int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
	}

	/**
	 * @return the tenantCode
	 */
	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	/**
	 * @param tenantCode
	 *            the tenantCode to set
	 */
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * @return the compCode
	 */
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	/**
	 * @param compCode
	 *            the compCode to set
	 */
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	/**
	 * @return the masterCode
	 */
	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	/**
	 * @param masterCode
	 *            the masterCode to set
	 */
	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	@Override
	public boolean equals(Object other) {
		// A same-reference check returns true at once. Null and other types return false before
		// the cast, so the cast cannot throw.
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof LabourTypeApplicableToCategoryId))
			return false;
		LabourTypeApplicableToCategoryId castOther = (LabourTypeApplicableToCategoryId) other;

		// All three codes must match, so keys that differ only in masterCode, such as 1,2,3 and
		// 1,2,4, are distinct.
		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Uses the same 17/37 folding as the other key class, so tenant 1, company 2 and master 3
		// hash to 862547 here too. Equal keys always give equal hashes because both methods use
		// the same three fields.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
