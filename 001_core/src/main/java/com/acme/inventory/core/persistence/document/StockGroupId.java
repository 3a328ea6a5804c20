/*
 * Embeddable composite key of three int columns with value equality, so Hibernate can match keys
 * it has cached against keys it loads. The no-argument constructor is for Hibernate, and the
 * three-argument one is for callers.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Key of StockGroup: tenant, company and master code.
 */
@Embeddable
public class StockGroupId implements java.io.Serializable {

	private int tenantCode;
	private int compCode;
	private int masterCode;

	public StockGroupId() {
	}

	public StockGroupId(int tenantCode, int compCode, int masterCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.masterCode = masterCode;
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

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	/**
	 * equals compares all three codes and hashCode mixes the same three, so equal keys always hash
	 * alike. Changing a key through its setters after it is placed in a hash set or map makes it
	 * unfindable there.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if (!(other instanceof StockGroupId))
			return false;
		StockGroupId castOther = (StockGroupId) other;

		return (this.getTenantCode() == castOther.getTenantCode()) && (this.getCompCode() == castOther.getCompCode())
				&& (this.getMasterCode() == castOther.getMasterCode());
	}

	public int hashCode() {
		int result = 17;

		// For tenant 1, company 2, master 3: 37*17+1 = 630, then 37*630+2 = 23312, then 37*23312+3
		// = 862547. With large codes the int arithmetic wraps silently.
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getMasterCode();
		return result;
	}

}
