package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

/**
 * 
 * @description It provides all methods required for Item Wise Doc Wise
 *              Stock Summary Report transactions.
 */

public interface ItemWiseDocWiseStockSummReportService {

	/**
	 * Each returned row is a map from column name to value.
	 */
	List<Map<String, Object>> getItemWiseDocWiseStockSummData(
			Map<String, Object> requestMap, boolean blnDocWiseStockSummFlag);

	List<Map<String, Object>> getWeightErrorInOutward(
			Map<String, Object> requestMap);
	
	Map<String, Object> getDocumentWiseStockSummaryDetails(
			Map<String, Object> requestMap);

	/**
	 * The document date travels separately from requestMap, as a String.
	 */
	List<Map<String, Object>> getBranchWiseDocWiseStockSummData(
			Map<String, Object> requestMap, String docDate);

}
