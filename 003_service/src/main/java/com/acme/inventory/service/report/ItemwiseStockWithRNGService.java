/*
 * Declares one stock query by date range, location and category, with a flag to show all
 * transactions.
 */
package com.acme.inventory.service.report;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface ItemwiseStockWithRNGService {
	List<Map<String, Object>> getItemWiseStockWithRNG(LocalDate fromDate, LocalDate toDate, int locationCode,
			int categoryCode, boolean showAllTransactions);
}
