/*
 * Contract for the closing-stock versus sales report, which returns its result rows and sale list
 * as maps of column name to value.
 */
package com.acme.inventory.service.supplierReport;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface ClosingStockVsSalesService{

	public List<Map<String, Object>> getClosingStockVsSalessReportResult(
			Map<String, Object> map);
	public List<Map<String, Object>> getSaleList(LocalDate fromDate, LocalDate toDate, List<Integer> locations, int valuCalucMethod, String voucherTypes, int docTypeCode);

}
