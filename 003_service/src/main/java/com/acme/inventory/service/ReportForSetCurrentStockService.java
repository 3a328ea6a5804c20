/*
 * Declares one report query that takes request parameters and returns rows as maps.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface ReportForSetCurrentStockService {

	List<Map<String, Object>> getReportForSetCurrentStock(Map<String, Object> requestData);

}
