/*
 * Declares the lookups that price franchisee and labelled stock: labour or franchisee charges for
 * an original service transaction, and purchase rates, attributes, wastage, stone rates,
 * discounts, other charges and supplier codes by location code. Each method after
 * getOriginalLabourCharges is keyed by a location code, and getFineFromInventory also takes a
 * transaction number. Java names are case-sensitive, so getstonePurchaseRate and
 * getStonePurchaseRate are two separate methods, and an implementation must provide both.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.FranchiseeServiceChargesModel;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface InventoryFranchiseeService {

	public FranchiseeServiceChargesModel getOriginalLabourCharges(long orginalserviceTrnId,boolean isFranchiseeCharges,boolean islabourCharges);

	public List<Map<String,Object>> getPurchaseCostAtt(long locationCode);

	public List<Map<String,Object>> getSupplierCodeOfLabeling(long locationCode);

	public BigDecimal getOtherChargesFromLabeling(long locationCode);

	public BigDecimal getOriginalRateFromPurchase(long locationCode);

	public List<Map<String,Object>> getAttributeOfLabel(long locationCode);

	public int getSubCategoryCode(long locationCode);

	public BigDecimal getAdditionalDiscount(long locationCode);

	public List<Map<String,Object>> getFineFromInventory(long locationCode,long trnNo);

	public List<Map<String,Object>> getPurchaseWastageRate(long locationCode);

	public List<Map<String,Object>> getstonePurchaseRate(long locationCode);

	public BigDecimal getPurchaseRateForMrp(long locationCode);

	public List<Map<String,Object>> getAllPurchaseAttribute(long locationCode);

	public List<Map<String, Object>> getStonePurchaseRate(long locationCode);
	
	
	
}
