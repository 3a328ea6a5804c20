package com.acme.inventory.service;

import com.acme.common.service.model.OrderDetails;
import com.acme.common.service.model.ScmInventoryItemDetailsModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.util.List;
import java.util.Map;

/**
 * The two map-based lookups take the caller's role list, while the overload taking order details
 * does not.
 */
public interface ScmInventoryDetails {
	
	/**
	 * Method is used for to get order item issue details i.e batch details.
	 * @param requestMap
	 * @param userRoleList
	 */
	public InventoryDetailsForBarCode getOrderItemIssueBatchDetails(final Map<String, Object> requestMap,final List<String> userRoleList);
	
	/**
	 * Method is used for to get sub contractor issue details.
	 * @param requestMap
	 * @param userRoleList
	 */
	public InventoryDetailsForBarCode getSubContractorIssueDetails(final Map<String, Object> requestMap,final List<String> userRoleList);

	/**
	 * Get order item issue batch details for the given order details.
	 * @param orderDetailsList
	 */
	List<InventoryDetailsForBarCode> getOrderItemIssueBatchDetails(List<OrderDetails> orderDetailsList);

	/**
	 * compCode is passed as its own argument rather than inside requestMap.
	 */
	List<ScmInventoryItemDetailsModel> getScmItemStockDetailsFromInventory(int compCode, Map<String, Object> requestMap,List<String> userRoleList);

	/**
	 * Like the other map-based lookups, this also receives the caller's role names.
	 */
	List<VoucherInventoryViewModel> getGoldDepositeOrderItemDetails(Map<String, Object> requestMap,final List<String> userRoleList);
}
