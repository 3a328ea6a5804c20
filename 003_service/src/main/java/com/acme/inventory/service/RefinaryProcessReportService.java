/*
 * Contract for the daily gold-melting report, returned as key-value rows.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface RefinaryProcessReportService {

	List<Map<String, Object>> getDailyReportOnMeltingOfGold(Map<String, Object> requestMap);
}
