package com.acme.common.service.model;

/** Item code and total amount of one sold line, for TCS. */
public class TcsItemsAmount {

	private int itemCode;

	private double itemAmount;

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public double getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(double itemAmount) {
		this.itemAmount = itemAmount;
	}
}
