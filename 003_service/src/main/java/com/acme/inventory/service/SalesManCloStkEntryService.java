/*
 * Declares salesman closing-stock operations over location codes, item and checking groups, and
 * SalesmanStockEntry records. Most lookups take codes, a date or a request map and return rows as
 * string-keyed maps. maintianSalesmanStock, passUnlockSalesmanStock and
 * checkRecIsPresentOrNotInItemMaster return a boolean.
 */
package com.acme.inventory.service;

import com.acme.inventory.core.persistence.document.SalesmanStockEntry;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface SalesManCloStkEntryService {

	List<Map<String, Object>> getCloStkLocList(int empLocCode);

	List<Map<String, Object>> getCloStkGrpNameList(int giftEmpGroupCode, int itemGroupCode);

	void prepareSalesmanStockRecords(List<Map<String, Object>> items, boolean b);

	boolean maintianSalesmanStock(List<SalesmanStockEntry> bulkUpdateList);

	boolean passUnlockSalesmanStock(Map<String, Object> requestMap);

	List<Map<String, Object>> getSalesManStockDtails(Map<String, Object> requestMap);

	/**
	 * Overloads getCloStkGrpNameList: this form takes a settings map and returns nothing, while
	 * the two-code form returns rows.
	 */
	void getCloStkGrpNameList(Map<String, Object> settingsMap);

	List<Map<String, Object>> getDataForStkChecking(int pkValue);

	/**
	 * Receives the stock entries as a single String together with a date, rather than as a list of
	 * entries.
	 */
	List<Map<String, Object>> getDetailRecordsForPassing(String stockEntries, LocalDate salesmanShortExcessDate);
	
	List<Map<String, Object>> getCheckingGroups(Map<String, Object> requestMap);

	List<Map<String, Object>> getItemNamesOfProdGrp(Map<String, Object> requestMap);

	void updateStkGrpInItemMaster(List<Map<String, Object>> items);

	List<Map<String, Object>> getstkGrpDetails(Map<String, Object> requestMap);

	boolean checkRecIsPresentOrNotInItemMaster(String stkGrpVal);

	void updateRemarkForSalesmanStock(Map<String, Object> requestMap);

	List<Integer> getChildOfLocation(int employeeLocCode);

	void updateStkGrpInStockGroup(int itemCode, int giftEmpGroupCode, int tOwnCode);

	/**
	 * Takes a single SalesmanStockEntry plus a checking group code; the bulk list form is
	 * maintianSalesmanStock.
	 */
	void updateSalesmanStock(SalesmanStockEntry bulkUpdateMap, int checkingGrp);
	
	List<Map<String, Object>> getSalesmanStkEntrys(LocalDate documentDate);
	
	List<Map<String, Object>> getItemWiseDetails(String itemCode, LocalDate docDate);
	
	List<Map<String, Object>> getOwncodeList(int locationCode, int itemCode);

	
	
}
