/*
 * Declares criteria-based sales report operations: inserting sales rows built from a list of
 * criterion maps, then reading selected columns, paged detail rows, grand totals, and stone
 * details for given item, stock and document codes.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;

public interface CriteriaWiseSalesService {

	List<Map<String, Object>> insertCriWiseSalesDetailsIntoTable(
			RequestData requestData, List<Map<String, Object>> criArrayList);

	String insertSalesDataInlabelWiseStkRptRecordTable(RequestData requestData,
			List<Map<String, Object>> criArrayList);

	/**
	 * Keyed by a uuid string rather than by RequestData, unlike the paged detail lookup.
	 */
	List<Map<String, Object>> getGrandTotalOfSalesRpt(String uuid);

	List<Map<String, Object>> getSelectedColForCriBasedSalesRpt(int compCode,
			int branchCode, int firmCode, int finYearCode, RequestData reqData);

	List<Map<String, Object>> getCriSalesRptDetailsAccordingToPagination(
			RequestData requestData);

	List<Map<String, Object>> getDiaAndColourStnDetailForSaleRpt(
			List<Integer> itemCodes, List<Long> listAllStockCodes, List<Integer> listAllDocumentCodes);

}
