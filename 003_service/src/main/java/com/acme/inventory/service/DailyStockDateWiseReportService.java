/*
 * Declares a date-wise stock report built from detail rows, a totals map and an opening balance.
 * getClosingForReport takes the opening balance and detail rows, so both must be fetched before
 * it.
 */
package com.acme.inventory.service;

import com.acme.inventory.data.model.RequestParameterObject;

import java.util.List;
import java.util.Map;

public interface DailyStockDateWiseReportService {

	List<Map<String, Object>> getResultingData(
			RequestParameterObject requestParameterObject,
			boolean isGroupByBatchCodeNeeded);

	Map<String, Object> addTotalMap(List<Map<String, Object>> resultingData);

	Map<String, Object> getOpeningBalance(
			RequestParameterObject requestParameterObject);

	Map<String, Object> getClosingForReport(Map<String, Object> openingBalance,
			List<Map<String, Object>> resultingData);

}
