package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.PurchaseAverageRate;
import com.acme.inventory.core.persistence.document.PurchaseAverageRateId;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J13: the average purchase rate of an item at a branch up to a date, from the purchases' average-rate rows. */
class InventoryPurchaseAvgRateServiceTest {

	private static final LocalDate APRIL_10 = LocalDate.of(2026, 4, 10);

	private final InventoryPurchaseAvgRateService service = ServiceContext.bean(InventoryPurchaseAvgRateService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void items() {
		tenant = ServiceContext.newTenant(2026);
		Masters.group(1, 0, "Gold", 1);
		item(101, "Ring", 0, 0, 0);
		item(102, "Coin", 1, 0, 0);
		item(103, "Bangle", 2, 2, 5);
		item(104, "Chain", 2, 2, 5);
	}

	private void item(int code, String name, int valueCalculationMethod, int rateCalcMethod, int subType) {
		ItemMaster item = Masters.item(code, name, 1, 1, 3);
		item.setValueCalculationMethod((byte) valueCalculationMethod);
		item.setRateCalcMethod((byte) rateCalcMethod);
		item.setItemSubTypeCode(subType);
		generic.update(item);
	}

	/** One day's purchases at a branch, as the average-rate row of an item (entity type 2) or a sub-type (1). */
	private void purchase(LocalDate date, int branch, int entityType, int entityCode, double pcs, double net, double fine, long amount) {
		generic.save(new PurchaseAverageRate(new PurchaseAverageRateId(tenant.getTenantCode(), tenant.getCompCode(), date, branch, (byte) entityType,
				entityCode), BigDecimal.valueOf(pcs), BigDecimal.valueOf(net), BigDecimal.valueOf(fine), BigDecimal.valueOf(amount)));
	}

	@Test
	void averagesTheItemsPurchasesAtTheBranchUpToTheDate() {
		purchase(APRIL_10.minusDays(9), 1, 2, 101, 2, 10, 9.16, 50000);
		purchase(APRIL_10, 1, 2, 101, 1, 5, 4.58, 31000);
		purchase(APRIL_10.plusDays(1), 1, 2, 101, 1, 5, 4.58, 99000);
		purchase(APRIL_10, 2, 2, 101, 1, 5, 4.58, 99000);
		purchase(APRIL_10, 1, 2, 102, 1, 5, 4.58, 99000);

		assertEquals(new BigDecimal("5400.00"), service.getPurchaseAverageRate(101, APRIL_10, 1));
	}

	@Test
	void theItemsMethodsChooseTheRowsAndTheDivisor() {
		purchase(APRIL_10.minusDays(1), 1, 2, 102, 2, 10, 9.16, 1000);
		purchase(APRIL_10, 1, 2, 102, 1, 5, 4.58, 500);
		assertEquals(new BigDecimal("500.00"), service.getPurchaseAverageRate(102, APRIL_10, 1));

		purchase(APRIL_10.minusDays(1), 1, 1, 5, 2, 10, 9, 45000);
		purchase(APRIL_10, 1, 1, 5, 1, 5, 4.5, 27000);
		purchase(APRIL_10, 1, 2, 103, 1, 5, 4.5, 99000);
		assertEquals(new BigDecimal("5333.33"), service.getPurchaseAverageRate(103, APRIL_10, 1));
		assertEquals(new BigDecimal("5333.33"), service.getPurchaseAverageRate(104, APRIL_10, 1));
	}

	@Test
	void noPurchasesOrAnUnknownItemAnswerByTheItemsOwnRows() {
		assertEquals(BigDecimal.ZERO, service.getPurchaseAverageRate(101, APRIL_10, 1));
		assertEquals(BigDecimal.ZERO, service.getPurchaseAverageRate(999, APRIL_10, 1));
		purchase(APRIL_10, 1, 2, 999, 3, 4, 3.66, 1000);
		assertEquals(new BigDecimal("250.00"), service.getPurchaseAverageRate(999, APRIL_10, 1));
	}
}
