/*
 * Checks the salesman commission rates kept per branch, item, category and sales type. Setup
 * builds a branch with a counter, the Gold group, Ring 101 and Chain 102 (both on commission rate
 * type 1) and the sales types "cash sale" and "credit sale". The rates helper sends one maintain
 * request per item, with one rate per sales type code. getItems and
 * getSalesmanCommitionPercentageDetails return one row per item, with one column per sales type
 * that appears as CashSale or CreditSale. A separate test posts a purchase and a sale through the
 * movement service and reads the item-wise summary report.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.SalesCommissionTypeMaster;
import com.acme.inventory.core.persistence.document.SalesCommissionTypeMasterId;
import com.acme.inventory.service.salesmancommissionservice.SalesmanCommissionTransactionService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Commission rates per item, branch, category and sales type, kept and pivoted per sales type. */
class SalesmanCommissionTransactionServiceTest {

	private final SalesmanCommissionTransactionService service = ServiceContext.bean(SalesmanCommissionTransactionService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	/**
	 * Kept so that the item master keys can be built for the company that this test's newTenant
	 * made.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void masters() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Both items get rate type 1. valueCalculationMethod is code minus 100, so 1 for Ring and
		// 2 for Chain.
		for (int code = 101; code <= 102; code++) {
			ItemMaster item = generic.getById(ItemMaster.class, new ItemMasterId(tenant.getTenantCode(), tenant.getCompCode(), code));
			item.setCommRateType((byte) 1);
			item.setValueCalculationMethod((byte) (code - 100));
			generic.update(item);
		}
		// The sales type descriptions surface as the CashSale and CreditSale columns in the rate
		// rows.
		generic.save(new SalesCommissionTypeMaster(new SalesCommissionTypeMasterId(tenant.getTenantCode(), tenant.getCompCode(), 1), "cash sale", false));
		generic.save(new SalesCommissionTypeMaster(new SalesCommissionTypeMasterId(tenant.getTenantCode(), tenant.getCompCode(), 2), "credit sale", false));
	}

	/**
	 * The sales types go in as a map from sales type code, as a string, to the rate text. Passing
	 * null for credit leaves sales type 2 out of the request.
	 */
	private void rates(int action, int item, String cash, String credit) {
		Map<String, Object> salesType = new LinkedHashMap<>();
		salesType.put("1", cash);
		if (credit != null) {
			salesType.put("2", credit);
		}
		Map<String, Object> request = new HashMap<>();
		request.put("action", action);
		request.put("ownCode", 0);
		request.put("branchCode", 1);
		request.put("itemCode", item);
		// Category is item times 10, so Ring is 1010, the key that the delete call below names.
		request.put("categoryCode", item * 10);
		// commissionOn 2 and unit 2 read back as "Wt" and "/Gm".
		request.put("commissionOn", 2);
		request.put("unit", 2);
		request.put("salesType", salesType);
		service.maintainSalesmanCommision(request);
	}

	private List<Map<String, Object>> details(int item) {
		return service.getSalesmanCommitionPercentageDetails(Map.of("branchCode", 1, "itemCode", item, "commRateType", 1));
	}

	@Test
	void pivotsTheRatesOfEachItemPerSalesType() {
		rates(1, 101, "1.5", "2");
		rates(1, 102, "3", "4.25");
		// Rows of rate type 1 at branch 1 come sorted by item name, so Chain is at index 0 and
		// Ring at index 1.
		List<Map<String, Object>> rows = service.getItems((byte) 1, 1);
		assertEquals(2, rows.size());
		assertEquals("Chain", rows.get(0).get("itemName"));
		assertEquals(0, new BigDecimal("4.25").compareTo((BigDecimal) rows.get(0).get("CreditSale")));
		assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) rows.get(1).get("CashSale")));
		assertEquals("Wt", rows.get(1).get("commissionOnValue"));
		assertEquals("/Gm", rows.get(1).get("unitValue"));
		// With no branchCode, the rows are still name-ordered and carry the branch name.
		rows = service.getSalesmanCommitionPercentageDetails(Map.of("itemCode", 0, "commRateType", 1));
		assertEquals(List.of("Chain", "Ring"), List.of(rows.get(0).get("itemName"), rows.get(1).get("itemName")));
		assertEquals("Branch", rows.get(1).get("branchName"));
		assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) rows.get(1).get("CreditSale")));
	}

	@Test
	void modifyReplacesTheSalesTypesAndDeleteLeavesTheItemWithoutRates() {
		rates(1, 101, "1.5", "2");
		// A modify replaces the item's whole set of sales types. Credit is left out here, so
		// CreditSale reads back as zero, not 2.
		rates(2, 101, "5", null);
		Map<String, Object> ring = details(101).get(0);
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) ring.get("CashSale")));
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) ring.get("CreditSale")));
		assertEquals("Wt", ring.get("commissionOnValue"));
		// a modify with a rate that is not a number fails and keeps the rates it would have replaced
		assertThrows(NumberFormatException.class, () -> rates(2, 101, "five", null));
		assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) details(101).get(0).get("CashSale")));

		// After an action 3 request and then the delete call, keyed by strings, the item still
		// lists. It has no ownCode, zero rates, and "Pcs" and "/Pc" instead of "Wt" and "/Gm".
		rates(3, 101, "9", "9");
		service.deleteSalesmanCommissionRecord(Map.of("itemCode", "101", "branchCode", "1", "categoryCode", "1010"));
		ring = details(101).get(0);
		assertNull(ring.get("ownCode"));
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) ring.get("CashSale")));
		assertEquals("Pcs", ring.get("commissionOnValue"));
		assertEquals("/Pc", ring.get("unitValue"));
	}

	@Test
	void itemsOfAnotherRateTypeComeWithoutRates() {
		ItemMaster chain = generic.getById(ItemMaster.class, new ItemMasterId(tenant.getTenantCode(), tenant.getCompCode(), 102));
		chain.setCommRateType((byte) 2);
		generic.update(chain);
		// Chain alone is of rate type 2 now; its row holds only code and name, with no rate
		// columns.
		assertEquals(List.of(Map.of("itemCode", 102, "itemName", "Chain")), service.getItems((byte) 2, 1));
		// Branch 0 with rate type 1 gives just the Ring, since the Chain moved to type 2.
		assertEquals(1, service.getItems((byte) 1, 0).size());
	}

	@Test
	void itemWiseSummaryListsTheSalesOfTheGroupAndLocation() {
		InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
		InventoryMovementEntity ring = InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 2, 10);
		InventoryMovementEntity chain = InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 1, 5);
		// Purchase voucher 500: Ring 2 pcs 10 g and Chain 1 pc 5 g. The sale lines are built only
		// after this posting because they copy the inward lines' own codes.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, chain)));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sale(1, ring, 4), sale(2, chain, 5))));

		// The dates are day/month/year strings covering April; reportType 1 lists these sales.
		Map<String, Object> request = new HashMap<>(Map.of("prodGrpCode", 1, "locationCode", 1, "reportType", 1, "fromDate", "1/4/2026", "toDate", "30/4/2026"));
		List<Map<String, Object>> rows = service.getItemWiseSummaryReport(request);
		// Rows are ordered by item name.
		assertEquals(List.of("Chain", "Ring"), List.of(rows.get(0).get("itemNm"), rows.get(1).get("itemNm")));
		assertEquals(0, new BigDecimal("20000").compareTo((BigDecimal) rows.get(1).get("amount")));
		// The location column names the Counter, although the request gives locationCode 1, the
		// branch.
		assertEquals("Counter", rows.get(1).get("location"));
		request.put("reportType", 2);
		// Report type 2 finds nothing for these sales.
		assertTrue(service.getItemWiseSummaryReport(request).isEmpty());
	}

	/**
	 * Builds one outward line of voucher 600 for the inward line's item, 1 piece of the given
	 * gross. The line is tied to the purchase through inventoryReferenceCode and uses voucher type
	 * 5.
	 */
	private static InventoryMovementEntity sale(int lineNo, InventoryMovementEntity inward, double gross) {
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(600, lineNo, TransactionType.OUT, inward.getItemCode(), 1, gross);
		sale.setInventoryReferenceCode(inward.getOwnCode());
		sale.setVoucherTypeCode(5);
		return sale;
	}
}
