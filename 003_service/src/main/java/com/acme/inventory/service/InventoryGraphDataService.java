/*
 * Declares two chart data lookups: stock balance per item or branch, and recent metal rates.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface InventoryGraphDataService {

	public List<Map<String, Object>> getItemBalanceList(int category, int object);

	public List<Map<String, Object>> getLastDaysRateDetails(int itemType);

}
