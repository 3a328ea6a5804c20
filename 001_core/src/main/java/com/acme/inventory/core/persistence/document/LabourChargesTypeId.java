/*
 * Composite key of three ints (tenant, company and master code) embedded in LabourChargesType.
 * equals and hashCode compare all three, so Hibernate can match keys in its session and in
 * hash-based collections.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * LabourChargesTypeId - POJO for persistence
 * 
 */
@Embeddable
public class LabourChargesTypeId implements Serializable {

	private int tenantCode;

	private int compCode;

	private int masterCode;

	/**
	 * JPA needs this no-argument constructor to build the key when loading rows; all three codes
	 * start at 0 until set.
	 */
	public LabourChargesTypeId() {

	}

	public LabourChargesTypeId(int tenantCode, int compCode, int masterCode) {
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
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		// instanceof also lets an instance of a subclass compare equal. A
		// LabourTypeApplicableToCategoryId holding the same three numbers is a different type and
		// is never equal.
		if (!(other instanceof LabourChargesTypeId))
			return false;
		LabourChargesTypeId castOther = (LabourChargesTypeId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode()) && (this.getMasterCode() == castOther.getMasterCode());
	}

	@Override
	public int hashCode() {
		// Folds the three codes using 17 and 37. For tenant 1, company 2 and master 3 this gives
		// ((17*37+1)*37+2)*37+3 = 862547. Very large codes overflow and wrap, which does no harm
		// for a hash.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
