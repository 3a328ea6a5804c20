/*
 * Declares packet-wise report queries. One takes a raw request body map, and getFilteredList takes
 * an already built row list and an order code. The others take a date range, a location and
 * sub-location ids.
 */
package com.acme.inventory.service.report;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface PacketwiseReportService {
	List<Map<String, Object>> getpacketwiseReport(Map<String, Object> reqBody);

	List<Map<String, Object>> getFilteredList(List<Map<String, Object>> primaryList, int OrderCode);
	
	/**
	 * Both this and getdailyTransactionResult take a packet code plus a list of Long packet ids,
	 * but the id list sits in a different argument position in each.
	 */
	List<Map<String, Object>> getRnglist(LocalDate vFromDate,LocalDate vToDate,int LocationCode,List<Integer> SubLocationsId,int packetCode,List<Long> PacketsId,int rngtype);

	List<Map<String, Object>> getdailyTransactionResult(LocalDate vFromDate,LocalDate vToDate,int LocationCode,List<Integer> SubLocationsId,int packetCode,int TranType,List<Long> PacketsId);

	List<Map<String, Object>> getOrderResultResult(LocalDate vFromDate,LocalDate vToDate,int LocationCode,List<Integer> SubLocationsId);
}
