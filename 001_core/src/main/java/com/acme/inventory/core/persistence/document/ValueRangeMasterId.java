/*
 * Four-int composite key for ValueRangeMaster, compared and hashed on all four codes. It has only
 * the implicit no-argument constructor, so callers fill it through the setters, and every code is
 * 0 until set.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ValueRangeMasterId implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	private int itemCode;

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

	@Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ValueRangeMasterId))
			return false;
		ValueRangeMasterId castOther = (ValueRangeMasterId) other;

		// All four codes must match. The earlier instanceof check has already rejected null and
		// other types.
		return (this.getCompCode() == castOther.getCompCode()) && (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getMasterCode() == castOther.getMasterCode())
				&& (this.getItemCode() == castOther.getItemCode());
	}

	@Override
	public int hashCode() {
		// Uses the same 37-multiplier folding as SupplierMasterId with one more code: (1, 2, 3, 4)
		// gives 630, 23312, 862547 and then 31914243.
		int result = 17;

		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getMasterCode();
		result = 37 * result + this.getItemCode();
		return result;
	}

}
