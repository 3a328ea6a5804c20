/*
 * Plain bean of three long own codes and two int codes with getters and setters and no logic;
 * every field is primitive, so each reads 0 until set and none can be null.
 */
package com.acme.common.service.model;

/** One order line whose batch is looked up for issue. */
public class OrderDetails {

	private long orderOwnCode;

	private long itemOwnCode;

	/**
	 * A separate field from the order and item codes; the bean does not derive it from them, so it
	 * reads 0 until a caller sets it.
	 */
	private long batchOwnCode;

	private int productGroupCode;

	private int locationCode;

	public long getOrderOwnCode() {
		return orderOwnCode;
	}

	public void setOrderOwnCode(long orderOwnCode) {
		this.orderOwnCode = orderOwnCode;
	}

	public long getItemOwnCode() {
		return itemOwnCode;
	}

	public void setItemOwnCode(long itemOwnCode) {
		this.itemOwnCode = itemOwnCode;
	}

	public long getBatchOwnCode() {
		return batchOwnCode;
	}

	public void setBatchOwnCode(long batchOwnCode) {
		this.batchOwnCode = batchOwnCode;
	}

	public int getProductGroupCode() {
		return productGroupCode;
	}

	public void setProductGroupCode(int productGroupCode) {
		this.productGroupCode = productGroupCode;
	}

	public int getLocationCode() {
		return locationCode;
	}

	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}
}
