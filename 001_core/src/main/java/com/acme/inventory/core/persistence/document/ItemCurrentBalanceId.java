/*
 * Serves as the composite primary key of ItemCurrentBalance, made of five int codes whose
 * combination identifies one balance row. equals and hashCode both use all five values. As a
 * result, two key instances built from the same codes find the same entity in the persistence
 * context and in hash-based collections.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Composite key for {@link ItemCurrentBalance} entity
 */
@Embeddable
public class ItemCurrentBalanceId implements Serializable {
	private int tenantCode;
	private int compCode;
	private int locationCode;
	private int itemCode;
	private int categoryCode;

	/**
	 * JPA needs this no-argument constructor to instantiate the key when loading rows; the five
	 * codes then arrive through the setters.
	 */
	public ItemCurrentBalanceId() {
	}

	public ItemCurrentBalanceId(int tenantCode, int compCode, int locationCode, int itemCode, int categoryCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.locationCode = locationCode;
		this.itemCode = itemCode;
		this.categoryCode = categoryCode;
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

	@Column(name = "LocationCode", nullable = false)
	public int getLocationCode() {
		return this.locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "CategoryCode", nullable = false)
	public int getCategoryCode() {
		return this.categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (!(other instanceof ItemCurrentBalanceId))
			return false;
		ItemCurrentBalanceId castOther = (ItemCurrentBalanceId) other;

		// Compares all five codes with ==, which is exact for int. Keys that differ in any single
		// code are treated as different rows.
		return (this.getTenantCode() == castOther.getTenantCode())
					&& (this.getCompCode() == castOther.getCompCode())
					&& (this.getLocationCode() == castOther.getLocationCode())
					&& (this.getItemCode() == castOther.getItemCode())
					&& (this.getCategoryCode() == castOther.getCategoryCode());
	}

	@Override
	public int hashCode() {
		// With all codes 0 the result is 17 × 37^5 = 1178847269, and a tenantCode of 1 adds 37^4 =
		// 1874161 to that. Larger codes overflow and wrap silently, which keeps the rule that
		// equal keys give equal hashes.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getLocationCode();
		result = 37 * result + this.getItemCode();
		result = 37 * result + this.getCategoryCode();

		return result;
	}
}
