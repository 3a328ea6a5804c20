/*
 * Contract returning pending order amounts as a list of maps, computed from a request-parameter
 * map.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface OrderwisePendingAmtService {
	List<Map<String, Object>> getPendingOrderAmt(Map<String, Object> reqParam);
}
