/*
 * Composite primary key embedded in InventoryLabelno, built from three int codes. Hibernate
 * identifies entities by comparing keys with equals and hashCode, so two instances holding the
 * same three codes stand for the same row.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class InventoryLabelnoId implements Serializable {

	
	private int tenantCode;
	private int compCode;
	private int itemCode;

	/**
	 * JPA needs this constructor to build the key when loading a row; the fields keep their
	 * default of 0 until the setters run.
	 */
	public InventoryLabelnoId() {
	}

	public InventoryLabelnoId(int tenantCode, int compCode, int itemCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.itemCode = itemCode;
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

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	/**
	 * Returns true only for another InventoryLabelnoId, or a subclass, whose three codes all
	 * match. The instanceof test also returns false for null.
	 */
	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof InventoryLabelnoId))
			return false;
		InventoryLabelnoId castOther = (InventoryLabelnoId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getItemCode() == castOther.getItemCode());
	}

	@Override
	public int hashCode() {
		// Folds the three codes with multiplier 37 from seed 17. For tenant 1, company 2 and item
		// 3 it computes 17*37+1=630, then 630*37+2=23312, then 23312*37+3=862547. Large codes make
		// the int wrap around, and the result stays consistent with equals.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getItemCode();
		return result;
	}

}
