/*
 * Holds one weight range record for an item as a Serializable bean: codes, an item code, a cancel
 * flag and three BigDecimal weights, each read and replaced directly.
 */
package com.acme.commons.core.inventorymasters;

import java.io.Serializable;
import java.math.BigDecimal;

/** Weight range as sent by the common masters; replicated into WeightRange. */
public class InventoryWeightRangeEntity implements Serializable {

	private int compCode;
	private int tenantCode;
	private int masterCode;
	/**
	 * A primitive int, so a range with no item set reads itemCode 0.
	 */
	private int itemCode;
	private boolean cancelFlag;
	/**
	 * wtfrom, wtto and exectWt start as null and are stored as given. Nothing here relates them,
	 * so exectWt can lie outside wtfrom to wtto. Compare bounds with compareTo, since 2.0 and 2.00
	 * differ under equals.
	 */
	private BigDecimal wtfrom;
	private BigDecimal wtto;
	private BigDecimal exectWt;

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

	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	public BigDecimal getWtfrom() {
		return this.wtfrom;
	}

	public void setWtfrom(BigDecimal wtfrom) {
		this.wtfrom = wtfrom;
	}

	public BigDecimal getWtto() {
		return this.wtto;
	}

	public void setWtto(BigDecimal wtto) {
		this.wtto = wtto;
	}

	public BigDecimal getExectWt() {
		return this.exectWt;
	}

	public void setExectWt(BigDecimal exectWt) {
		this.exectWt = exectWt;
	}

}
