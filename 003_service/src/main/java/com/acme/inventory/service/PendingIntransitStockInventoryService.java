/*
 * Contract for the in-transit stock report, where callers pass the in-transit locations and
 * receive user messages in the list they supply.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface PendingIntransitStockInventoryService {

	List<Map<String, Object>> getColumnForInTransitDocumentReport(List<Integer> inTransitLocationList, Map<String, Object> requestMap, List<String> listOfMessages);
}
