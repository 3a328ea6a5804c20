/*
 * Carries, for one firm and one transaction location code, the location codes for booked, repair,
 * rng, sale-return and shop-sample items as a plain Serializable bean. Every field is a primitive
 * int with a getter and setter and no logic, so the object has no null state.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;

/** Counter-wise automatic stock transfer locations as sent by the common masters; replicated into CounterAutoStkTranLocs. */
public class CounterAutoStkTranLocsEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int tranLocationCode;
	/**
	 * An unset location code reads 0, the same as a real code 0, so this object alone cannot show
	 * whether a location is missing or is location 0.
	 */
	private int bookedItemLocationCode;
	private int repairItemLocationCode;
	private int rngLocationCode;
	private int saleRetnLocationCode;
	private int shopSampleLocationCode;

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getTranLocationCode() {
		return this.tranLocationCode;
	}

	public void setTranLocationCode(int tranLocationCode) {
		this.tranLocationCode = tranLocationCode;
	}

	public int getBookedItemLocationCode() {
		return this.bookedItemLocationCode;
	}

	public void setBookedItemLocationCode(int bookedItemLocationCode) {
		this.bookedItemLocationCode = bookedItemLocationCode;
	}

	public int getRepairItemLocationCode() {
		return this.repairItemLocationCode;
	}

	public void setRepairItemLocationCode(int repairItemLocationCode) {
		this.repairItemLocationCode = repairItemLocationCode;
	}

	public int getRngLocationCode() {
		return this.rngLocationCode;
	}

	public void setRngLocationCode(int rngLocationCode) {
		this.rngLocationCode = rngLocationCode;
	}

	public int getSaleRetnLocationCode() {
		return this.saleRetnLocationCode;
	}

	public void setSaleRetnLocationCode(int saleRetnLocationCode) {
		this.saleRetnLocationCode = saleRetnLocationCode;
	}

	public int getShopSampleLocationCode() {
		return this.shopSampleLocationCode;
	}

	public void setShopSampleLocationCode(int shopSampleLocationCode) {
		this.shopSampleLocationCode = shopSampleLocationCode;
	}

}
