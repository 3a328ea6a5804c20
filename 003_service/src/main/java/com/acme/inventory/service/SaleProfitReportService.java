/*
 * Declares the sale profit report query along with the ordered column keys and key-to-key map used
 * to lay out its rows.
 */
package com.acme.inventory.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface SaleProfitReportService {

	List<Map<String, Object>> getSalesPurchaseReport(LocalDate fromDate, LocalDate toDate, int branchWiseRateSetting,
			int itemGrpCode, int branchCode);
	
	List<String> getColList();
	
	Map<String, String> getColMap();

}
