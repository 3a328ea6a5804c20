/*
 * Declares inventory sum and voucher-field queries for user-defined report rows, keyed by branch,
 * date, group and item codes.
 */
package com.acme.inventory.service;

import com.acme.common.service.UdrReportColumnsFiltersForInvAccSums;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface UdrInventorySumService {

	public Map<String, Object> getInventorySumsResult(List<UdrReportColumnsFiltersForInvAccSums> rowList,  long branchCodeString, LocalDate date, int groupCode, int itemCode, List<Integer> pairList);

	/**
	 * Returns the query as a StringBuilder, the same type getInventoryVoucherFieldsResultForDay
	 * takes as its query argument.
	 */
	public StringBuilder getQueryForInventoryVoucherFields(List<Map<String, Object>> reportColumns, List<Map<String, Object>> reportColumns2, String module, LocalDate date);

	public List<Map<String, Object>> getInventoryVoucherFieldsResultForDay(LocalDate reportDate, List<Long> lineIds,
			StringBuilder query,List<Integer> branchsList, int no);

}
