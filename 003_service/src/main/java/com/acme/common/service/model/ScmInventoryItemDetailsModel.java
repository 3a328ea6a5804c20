/*
 * Plain bean for one report row with getters and setters and no logic, holding codes and their
 * display names side by side. Primitive codes read 0 while Strings and BigDecimals read null until
 * set; unlike the inventory-sums bean, no quantity here starts at zero, so a row whose query
 * leaves a quantity out holds null.
 */
package com.acme.common.service.model;

import java.math.BigDecimal;

/** One row of the SCM stock and inward/outward reports; filled by aliasToBean. */
public class ScmInventoryItemDetailsModel {

	/**
	 * A primitive long, so it reads 0 until set and the query value for this alias has to be one
	 * the long setter accepts.
	 */
	private long ownCode;

	private String orderNo;

	private String docNo;

	private String name;

	private int voucherMasterCode;

	/**
	 * Each code is paired with a name field, itemCode with itemName, categoryCode with
	 * categoryName and locationCode with locationName; the bean looks nothing up, so both halves
	 * must come from the query.
	 */
	private int itemCode;

	private String itemName;

	private int categoryCode;

	private String categoryName;

	private int locationCode;

	private String locationName;

	/**
	 * labelNo is an int and barCode a String; neither is derived from the other here.
	 */
	private int labelNo;

	private String barCode;

	/**
	 * orderReferenceCode and orderItemReferenceCode are longs that read 0, not null, when never
	 * set, so 0 is the only sign of a missing reference.
	 */
	private long orderReferenceCode;

	private long orderItemReferenceCode;

	/**
	 * Null until set; unlike the int codes it cannot default to a number.
	 */
	private BigDecimal purity;

	/**
	 * The four quantities are separate BigDecimals; the bean never works out, say, fine from net
	 * and purity, so each has to be set by the query.
	 */
	private BigDecimal qtyInPacking;

	private BigDecimal qtyInUnitGross;

	private BigDecimal qtyInUnitNet;

	private BigDecimal qtyInUnitFine;

	public long getOwnCode() {
		return ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getDocNo() {
		return docNo;
	}

	public void setDocNo(String docNo) {
		this.docNo = docNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getVoucherMasterCode() {
		return voucherMasterCode;
	}

	public void setVoucherMasterCode(int voucherMasterCode) {
		this.voucherMasterCode = voucherMasterCode;
	}

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public int getLabelNo() {
		return labelNo;
	}

	public void setLabelNo(int labelNo) {
		this.labelNo = labelNo;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public long getOrderReferenceCode() {
		return orderReferenceCode;
	}

	public void setOrderReferenceCode(long orderReferenceCode) {
		this.orderReferenceCode = orderReferenceCode;
	}

	public long getOrderItemReferenceCode() {
		return orderItemReferenceCode;
	}

	public void setOrderItemReferenceCode(long orderItemReferenceCode) {
		this.orderItemReferenceCode = orderItemReferenceCode;
	}

	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	public BigDecimal getQtyInPacking() {
		return qtyInPacking;
	}

	public void setQtyInPacking(BigDecimal qtyInPacking) {
		this.qtyInPacking = qtyInPacking;
	}

	public BigDecimal getQtyInUnitGross() {
		return qtyInUnitGross;
	}

	public void setQtyInUnitGross(BigDecimal qtyInUnitGross) {
		this.qtyInUnitGross = qtyInUnitGross;
	}

	public BigDecimal getQtyInUnitNet() {
		return qtyInUnitNet;
	}

	public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
		this.qtyInUnitNet = qtyInUnitNet;
	}

	public BigDecimal getQtyInUnitFine() {
		return qtyInUnitFine;
	}

	public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
		this.qtyInUnitFine = qtyInUnitFine;
	}
}
