/*
 * Declares lookups for the inventory database connection URLs and for reference-document detail
 * rows.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface InventoryUtilityService {

	Map<String, String> getInventoryDataBaseUrl();

	List<Map<String, Object>> getListOfReferenceDocumentDetail(long docOwnCode, int lineItemNo, byte blockNo);

}
