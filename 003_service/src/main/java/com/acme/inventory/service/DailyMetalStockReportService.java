/*
 * Declares the daily metal stock summary report in daily and monthwise forms, plus helpers turning
 * a date string into a LocalDate and a month into a day string.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;

import java.time.LocalDate;
import java.util.Map;

public interface DailyMetalStockReportService {

	Map<String, Object> getDailyMetalStockSummaryReport(RequestData requestData);

	LocalDate getDocumentDateInString(String documentDate);

	String getDocumentDayFromDocMonth(String documentMonth);

	Map<String, Object> getMonthwiseDailyMetalStockSummaryReport(
			RequestData requestData);

}
