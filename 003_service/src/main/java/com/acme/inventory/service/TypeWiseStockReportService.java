/*
 * Declares report queries that return rows as lists of string-keyed maps, each filtered by a date
 * range plus product group, item, branch, category or location codes. It also declares helpers
 * that validate such row lists and build daily summaries from a parameter map. Callers in this
 * module read branchCode and branchName from the branch-wise rows.
 */
package com.acme.inventory.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface TypeWiseStockReportService {
	
	public List<Map<String, Object>> getTypeWiseStockDetails(LocalDate startDate, LocalDate endDate, int productGroupCode,
			boolean showDetails, boolean addIndex, int branchCode, boolean isComitted, int itemCode, int categoryCode,
			List<String> quantityTypeFlagList);

	public List<Map<String, Object>> getTypeWiseInOutDetails(LocalDate startDate, LocalDate endDate, int productGroupCode,
			int itemCode, boolean showDetails, int branchCode, boolean addIndex, int groupCode, int locationType,
			int categoryCode);

	public List<Map<String, Object>> getVoucherTypeWiseDetails(LocalDate startDate, LocalDate endDate, int productGroupCode,
			int itemCode, int branchCode, boolean showDetails, int voucherCode, boolean addIndex, int period, int locationType,
			int voucherType);

	public List<Map<String, Object>> getBranchWiseStockDetails(LocalDate startDate, LocalDate endDate, int productGroupCode,
			boolean showDetails, int branchCode, int locationCode, boolean isComitted, String itemCode);

	/**
	 * Parameter order is not uniform across these methods. Here itemCode sits fourth and
	 * locationCode is a String in last place, while getBranchWiseStockDetails takes itemCode last
	 * as a String, so arguments must be matched to each declaration by position.
	 */
	public List<Map<String, Object>> getBranchWiseInOutDetails(LocalDate startDate, LocalDate endDate, int productGroupCode,
			int itemCode, boolean showDetails, int branchCode, boolean addIndex, String locationCode);

	public List<Map<String, Object>> getVoucherBranchWiseDetails(LocalDate startDate, LocalDate endDate,
			int productGroupCode, int itemCode, int branchCode, int locationType, boolean itemGroup, int dayWisePeriod,
			String branchCode2);
	
	public List<Map<String, Object>> validatingInputData(List<Map<String, Object>> list);

	public List<Map<String, Object>> getTypeWiseDailyStockSummaryData(Map<String, Object> map, String reportType);

	public List<Map<String, Object>> getVoucherTypeWiseDetailsForDaily(Map<String, Object> map1);
}
