/*
 * Extends InventoryMovement with reference data for display: an old bar code, a sales bill number,
 * and the salesman's name and code, each stored with no checks.
 */
package com.acme.inventory.data.model;

import com.acme.inventory.core.persistence.document.InventoryMovement;

public class InventoryMovementRefVm extends InventoryMovement {

	private static final long serialVersionUID = 1L;

	private String oldBarCode;

	private String salesBillNo;

	private String salesmanName;

	/**
	 * Unset, the salesman code reads 0 while the string fields read null.
	 */
	private int salesmanCode;

	public String getOldBarCode() {
		return oldBarCode;
	}

	public void setOldBarCode(String oldBarCode) {
		this.oldBarCode = oldBarCode;
	}

	public String getSalesBillNo() {
		return salesBillNo;
	}

	public void setSalesBillNo(String salesBillNo) {
		this.salesBillNo = salesBillNo;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public int getSalesmanCode() {
		return salesmanCode;
	}

	public void setSalesmanCode(int salesmanCode) {
		this.salesmanCode = salesmanCode;
	}
}
