/*
 * Declares one report method returning salesman-wise summary rows as maps.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface SalesmanWiseSalesSummService {

	List<Map<String, Object>> getSalesmanWiseSummReport(Map<String, Object> requestMap);

}
