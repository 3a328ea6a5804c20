/*
 * Declares the item stock report queries. All but getSubTotalAddedInList take a location code.
 * Most take a from/to date range plus category, item and filter codes and return rows as
 * string-keyed maps; getItemwiseStock returns ItemStockDetails objects instead.
 */
package com.acme.inventory.service.report;

import com.acme.inventory.service.model.ItemStockDetails;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface ItemStockDetailsService {

	List<ItemStockDetails> getItemwiseStock(LocalDate fromDate, LocalDate toDate, int locationCodeFrom,
			int categoryCode, int itemCode, int purity);

	/**
	 * Some switches here are boolean, such as showAllTransactions and showStyleDetails, while
	 * showPendingTransactionsOnly is an int, so callers must pass it as a number.
	 */
	List<Map<String, Object>> getItemwiseTransactionDetails(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, int subCategoryCode, boolean showAllTransactions, int itemCode, int purity,
			int manufacturer, int showPendingTransactionsOnly, boolean showStyleDetails, int counterCode,
			int employeeCode, int farmerCode, int supplierCode, int transactionYearCode);

	/**
	 * Unlike the neighbouring methods, showStyleDetails is an int here, and a boolean named flag
	 * sits in the position where the others pass showAllTransactions.
	 */
	List<Map<String, Object>> getVoucherMasterList(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, int subCategoryCode, boolean flag, int itemCode, int purity, int manufacturer,
			int showPendingTransactionsOnly, int showStyleDetails, int indentTypeCode, int indentUserCode);

	/**
	 * viewType and showZeroBalance appear only in this method's signature.
	 */
	List<Map<String, Object>> getItemwiseStockDetailsOrCategoryWiseSummary(LocalDate fromDate, LocalDate toDate,
			int locationCode, int categoryCode, int subCategoryCode, int itemCode, boolean showAllTransactions,
			int purity, boolean showStyleDetails, int selectedManufacturer, boolean showZeroBalance, int viewType,
			int counterCode, int employeeCode, int supplierCode, int transactionYearCode);

	/**
	 * The only method here that takes a BigDecimal mrp value.
	 */
	List<Map<String, Object>> getItemwiseInwardOutwardDetails(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, int subCategoryCode, int itemCode, int purityCode, BigDecimal mrp,
			boolean showAllTransactions, int selectedManufacturerCode, int showPendingTransactionOnly,
			boolean showStyleDetails, int counterCode, int employeeCode, int supplierCode, int transactionYearCode);

	List<Map<String, Object>> getstuddedStoneDetails(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, boolean showAllTransactions, int stoneCode, int showUnUsedStone, int counterCode,
			int employeeCode, int transactionYearCode);

	List<Map<String, Object>> getItemwiseMRPDetails(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, int itemCode, boolean showAllTransactions, int purityCode, int selectedManufacturerCode,
			boolean showStyleDetails, int showPendingTransactionOnly, int counterCode, int transactionYearCode);

	/**
	 * Takes no query inputs: it works on a row list that has already been fetched, in the same map
	 * shape the query methods return.
	 */
	List<Map<String, Object>> getSubTotalAddedInList(List<Map<String, Object>> primaryList);

	List<Map<String, Object>> getItemwisePurityDetails(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, int itemCode, boolean showAllTransactions, int purityCode,
			int selectedManufacturerCode, int showPendingTransactionOnly, int counterCode, int transactionYearCode);

	/**
	 * Takes only an end date, not a range, plus an item type code.
	 */
	List<Map<String, Object>> getItemTypeWiseStock(LocalDate toDate, int locationCode, int selectedItemTypeCode,
			int transactionYearCode);

    /**
     * Filters by date range, location, category and transaction year only.
     */
    List<Map<String, Object>> getApprovalStock(LocalDate fromDate, LocalDate toDate, int locationCode, int categoryCode, int transactionYearCode);
}
