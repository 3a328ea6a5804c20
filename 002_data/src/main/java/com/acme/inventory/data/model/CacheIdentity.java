package com.acme.inventory.data.model;

/** Key of a label number limit look-up: tenant, company, item, the item's sub-type (id) and the application. */
public class CacheIdentity {

	private int id;

	private int applicationCode;

	private int compCode;

	private int tenantCode;

	private int itemCode;

	public void setId(int id) {
		this.id = id;
	}

	public void setApplicationCode(int applicationCode) {
		this.applicationCode = applicationCode;
	}

	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}
}
