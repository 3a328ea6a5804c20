/*
 * Declares a lookup of an item's purchase average rate for a company on a document date.
 */
package com.acme.inventory.service;

import java.math.BigDecimal;
import java.time.LocalDate;

public interface InventoryPurchaseAvgRateService {
	public BigDecimal getPurchaseAverageRate(int compCode, LocalDate documentDate, int itemCode);
}
