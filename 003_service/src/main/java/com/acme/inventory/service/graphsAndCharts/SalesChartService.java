/*
 * Declares the sales-chart queries: daily, weekly and monthly sales per item sub-type, monthly
 * per-branch figures with percentage shares or per-day averages, and a default item to chart.
 */
package com.acme.inventory.service.graphsAndCharts;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface SalesChartService 
{
	public List<Map<String,Object>> getItemTypeWiseDailySalesInfo(
			LocalDate openDate, int branchCode);

	public List<Map<String, Object>> getWeeklyItemTypeWiseSalesInfo(LocalDate openDate, int itemType, int branchCode,
			int forPieChart);

	public List<Map<String,Object>> getItemTypeWiseMonthlySalesReport(LocalDate openDate, int branchCode);

	public List<Map<String, Object>> getMonthlySalesInfoForBranchAndItemType(int itemType, int branchCode, int itemCode,
			int avg);

	public Map<String,Object> getDefultItemForGraph();

}
