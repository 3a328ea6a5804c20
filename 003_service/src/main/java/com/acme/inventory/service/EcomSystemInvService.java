/*
 * Declares lookups that add supplier names to item rows and fetch local stock by branch, a
 * barcode's location and a barcode's set details.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface EcomSystemInvService {

	List<Map<String, Object>> getSupplier(List<Map<String, Object>> lstScmItemCode, List<String> errMsg);

	List<Map<String, Object>> getLocalInvDetails(List<Integer> lstScmItemCode);

	Map<String, Object> getLocationDetails(String barCode, int locationCode, List<String> messageToClient);

	Map<String, Object> getSetDetails(String barCode);


}
