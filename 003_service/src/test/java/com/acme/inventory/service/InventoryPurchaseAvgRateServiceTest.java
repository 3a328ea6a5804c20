/*
 * Posts purchase lines at chosen locations and day offsets, then checks the average purchase rate
 * the service returns for an item, a branch and a day. The item's method codes and sub-type decide
 * which rows are pooled and what divides the summed amount, as the worked sums in the tests show.
 * Expected values are compared with equals, so their scale counts: 5400.00 needs two decimals, and
 * a result with no rows must be a scale-zero zero.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The average purchase rate of an item at a branch up to a date, from the purchases posted at the branch's locations. */
class InventoryPurchaseAvgRateServiceTest {

	/**
	 * The report day of the shared stock-report helpers; purchase offsets are counted in days from
	 * it.
	 */
	private static final LocalDate APRIL_10 = StockReports.DAY;

	private final InventoryPurchaseAvgRateService service = ServiceContext.bean(InventoryPurchaseAvgRateService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	/** Counter 2 of branch 1, counter 4 of branch 3; items of sub-type 5: Ring by its own rows, Bangle and Chain pooled by sub-type. */
	@BeforeEach
	void items() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(3, 0, "Branch B");
		Masters.location(4, 3, "Counter B");
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		Masters.group(1, 0, "Gold", 1);
		item(101, "Ring", 0, 0, 5);
		item(102, "Coin", 1, 0, 0);
		item(103, "Bangle", 2, 2, 5);
		item(104, "Chain", 2, 2, 5);
	}

	/**
	 * Updates the master made by Masters.item with the two method codes and the sub-type and saves
	 * it, so the rate service reads these values.
	 */
	private void item(int code, String name, int valueCalculationMethod, int rateCalcMethod, int subType) {
		ItemMaster item = Masters.item(code, name, 1, 1, 3);
		item.setValueCalculationMethod((byte) valueCalculationMethod);
		item.setRateCalcMethod((byte) rateCalcMethod);
		item.setItemSubTypeCode(subType);
		generic.update(item);
	}

	/** A purchase voucher (type 2, inward) of the item at the location, APRIL_10 plus days. */
	private void purchase(long voucher, int days, int location, int item, double pcs, double net, double fine, double amount) {
		InventoryMovementEntity line = StockReports.line(voucher, 1, TransactionType.IN, 2, item, pcs, net, days);
		line.setLocationCode(location);
		line.setQtyInUnitFine(BigDecimal.valueOf(fine));
		line.setItemAmount(BigDecimal.valueOf(amount));
		StockReports.post(line);
	}

	@Test
	void averagesTheItemsPurchasesAtTheBranchUpToTheDate() {
		// Only vouchers 501 and 502 count: 503 is a day later, 504 is at the other branch's
		// counter and 505 is another item, so 50000 plus 31000 over net 10 plus 5 gives 5400.00;
		// once 502 is cancelled, 50000 over 10 gives 5000.00.
		purchase(501, -9, 2, 101, 2, 10, 9.16, 50000);
		purchase(502, 0, 2, 101, 1, 5, 4.58, 31000);
		purchase(503, 1, 2, 101, 1, 5, 4.58, 99000);
		purchase(504, 0, 4, 101, 1, 5, 4.58, 99000);
		purchase(505, 0, 2, 102, 1, 5, 4.58, 99000);

		assertEquals(new BigDecimal("5400.00"), service.getPurchaseAverageRate(101, APRIL_10, 1));
		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(502, 502, OperationType.CANCEL);
		assertEquals(new BigDecimal("5000.00"), service.getPurchaseAverageRate(101, APRIL_10, 1), "the cancelled purchase of the 10th no longer counts");
	}

	@Test
	void theItemsMethodsChooseTheRowsAndTheDivisor() {
		// Item 102 divides by pieces: 1000 plus 500 over 3 pieces is 500.00, where net weight
		// would give 100.
		purchase(601, -1, 2, 102, 2, 10, 9.16, 1000);
		purchase(602, 0, 2, 102, 1, 5, 4.58, 500);
		assertEquals(new BigDecimal("500.00"), service.getPurchaseAverageRate(102, APRIL_10, 1));

		// Bangle and chain pool by sub-type and divide by fine: 45000 plus 27000 over fine 9 plus
		// 4.5 is 5333.333, kept as 5333.33; counting the ring as well would make it 171000 over
		// 18.
		purchase(603, -1, 2, 103, 2, 10, 9, 45000);
		purchase(604, 0, 2, 104, 1, 5, 4.5, 27000);
		// the ring is of sub-type 5 too, but its methods keep its purchases in its own rows
		purchase(605, 0, 2, 101, 1, 5, 4.5, 99000);
		assertEquals(new BigDecimal("5333.33"), service.getPurchaseAverageRate(103, APRIL_10, 1));
		assertEquals(new BigDecimal("5333.33"), service.getPurchaseAverageRate(104, APRIL_10, 1));
	}

	@Test
	void noPurchasesOrAnUnknownItemAnswerByTheItemsOwnRows() {
		// With nothing posted, both the known ring and the unknown item 999 answer a scale-zero
		// zero.
		assertEquals(BigDecimal.ZERO, service.getPurchaseAverageRate(101, APRIL_10, 1));
		assertEquals(BigDecimal.ZERO, service.getPurchaseAverageRate(999, APRIL_10, 1));
		// 1001.2 over net 4 is 250.30, where pieces would give 333.73 and fine 273.55.
		purchase(701, 0, 2, 101, 3, 4, 3.66, 1001.2);
		assertEquals(new BigDecimal("250.30"), service.getPurchaseAverageRate(101, APRIL_10, 1), "by net weight, as for an unknown item, paise kept");
		assertEquals(BigDecimal.ZERO, service.getPurchaseAverageRate(999, APRIL_10, 1), "no movement of an unknown item can be posted");
	}
}
