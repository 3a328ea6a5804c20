/*
 * Carries one result row of the supplier-wise analysis, plus a map for further report values.
 * Cloneable lets a row be copied through clone.
 */
package com.acme.inventory.data.model;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Supplier-wise sales row; aliasToBean fills it, so names and types follow the HQL select.
 */
public class SupplierWiseSalesAnalysisOutputVM implements Cloneable {

	private String itemName;
	private int itemCode;
	private int supplierCode;
	private String supplierName;
	/**
	 * netWt starts as BigDecimal.ZERO, so a row whose select never sets it reads zero, not null. A
	 * null selected value still overwrites it through the setter.
	 */
	private BigDecimal netWt = BigDecimal.ZERO;
	/**
	 * valCalMethod is a primitive byte, so the selected value must convert to a byte and cannot be
	 * null.
	 */
	private byte valCalMethod;
	/**
	 * reportRecordMap starts null until setReportRecordMap is called.
	 */
	private Map<String, Object> reportRecordMap;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public int getSupplierCode() {
		return supplierCode;
	}

	public void setSupplierCode(int supplierCode) {
		this.supplierCode = supplierCode;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public BigDecimal getNetWt() {
		return netWt;
	}

	public void setNetWt(BigDecimal netWt) {
		this.netWt = netWt;
	}

	public byte getValCalMethod() {
		return valCalMethod;
	}

	public void setValCalMethod(byte valCalMethod) {
		this.valCalMethod = valCalMethod;
	}

	public Map<String, Object> getReportRecordMap() {
		return reportRecordMap;
	}

	public void setReportRecordMap(Map<String, Object> reportRecordMap) {
		this.reportRecordMap = reportRecordMap;
	}

	/**
	 * Object.clone makes a shallow copy: the copy shares the same reportRecordMap instance, so
	 * changes to that map show in both rows. The BigDecimal netWt is immutable and safe to share.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
