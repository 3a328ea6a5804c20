/*
 * Carries the inputs of an order-item request: which order, location, rate instance and item type
 * apply, several int and boolean switches, a date kept as text, and the list of item detail rows.
 * It only stores values, and nothing in it reads the switches or checks them against each other.
 */
package com.acme.inventory.service.model;

import java.util.ArrayList;
import java.util.List;

public class OrderItemRequestViewModel {
	/**
	 * Ints and booleans are primitives that default to 0 and false, so a field that was never set
	 * cannot be told apart from one that was set to 0 or false.
	 */
	private int orderOwnCode;
	private int recalculateDiamondRate;
	private int recalculateLabourCharges;
	private int rateInstanceCode;
	private int itemType;
	private int locationCode;
	/**
	 * The date is kept as a String, and no parsing or format check happens here.
	 */
	private String date;
	/**
	 * The list starts as an empty ArrayList, so the getter returns a non-null list unless a caller
	 * passes null to the setter. The getter hands back this same list, so adding to the returned
	 * list changes this request.
	 */
	private List<OrderItemDetailsViewModel> orderItemDetailsViewModel= new ArrayList<>();
	private int isRecopyFlag;
	private int calcWastageRateOn;
	private int applyStdPurityOn;
	private boolean calcChargeableNtWt;
	/**
	 * The getter isIsBranchwiseRate and the setter setIsBranchwiseRate both resolve under
	 * JavaBeans introspection to a property named isBranchwiseRate, so binders see one read-write
	 * property with that name.
	 */
	private boolean isIsBranchwiseRate;
	private boolean attrwiseRateVarience;
	public int getOrderOwnCode() {
		return orderOwnCode;
	}
	public void setOrderOwnCode(int orderOwnCode) {
		this.orderOwnCode = orderOwnCode;
	}
	public int getRecalculateDiamondRate() {
		return recalculateDiamondRate;
	}
	public void setRecalculateDiamondRate(int recalculateDiamondRate) {
		this.recalculateDiamondRate = recalculateDiamondRate;
	}
	public int getRecalculateLabourCharges() {
		return recalculateLabourCharges;
	}
	public void setRecalculateLabourCharges(int recalculateLabourCharges) {
		this.recalculateLabourCharges = recalculateLabourCharges;
	}
	public int getRateInstanceCode() {
		return rateInstanceCode;
	}
	public void setRateInstanceCode(int rateInstanceCode) {
		this.rateInstanceCode = rateInstanceCode;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public int getLocationCode() {
		return locationCode;
	}
	public void setLocationCode(int locationCode) {
		this.locationCode = locationCode;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<OrderItemDetailsViewModel> getOrderItemDetailsViewModel() {
		return orderItemDetailsViewModel;
	}
	public void setOrderItemDetailsViewModel(List<OrderItemDetailsViewModel> orderItemDetailsViewModel) {
		this.orderItemDetailsViewModel = orderItemDetailsViewModel;
	}
	public int getIsRecopyFlag() {
		return isRecopyFlag;
	}
	public void setIsRecopyFlag(int isRecopyFlag) {
		this.isRecopyFlag = isRecopyFlag;
	}
	public int getCalcWastageRateOn() {
		return calcWastageRateOn;
	}
	public void setCalcWastageRateOn(int calcWastageRateOn) {
		this.calcWastageRateOn = calcWastageRateOn;
	}
	public int getApplyStdPurityOn() {
		return applyStdPurityOn;
	}
	public void setApplyStdPurityOn(int applyStdPurityOn) {
		this.applyStdPurityOn = applyStdPurityOn;
	}
	public boolean getCalcChargeableNtWt() {
		return calcChargeableNtWt;
	}
	public void setCalcChargeableNtWt(boolean calcChargeableNtWt) {
		this.calcChargeableNtWt = calcChargeableNtWt;
	}
	public boolean isIsBranchwiseRate() {
		return isIsBranchwiseRate;
	}
	public void setIsBranchwiseRate(boolean isIsBranchwiseRate) {
		this.isIsBranchwiseRate = isIsBranchwiseRate;
	}
	public boolean isAttrwiseRateVarience() {
		return attrwiseRateVarience;
	}
	public void setAttrwiseRateVarience(boolean attrwiseRateVarience) {
		this.attrwiseRateVarience = attrwiseRateVarience;
	}


}
