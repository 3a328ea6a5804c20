package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.service.model.OrderDetails;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The SCM system's look-ups of order-linked stock, order item batches, sub-contractor issues and gold deposits. */
class ScmInventoryDetailsTest {

	/**
	 * The text the service adds to the messages list whenever a look-up finds no stock.
	 */
	private static final String NO_STOCK = "No stock available for the given details.";

	private final ScmInventoryDetails service = ServiceContext.bean(ScmInventoryDetails.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	/**
	 * Collects the service's messages across calls within one test; tests clear it before a case
	 * whose messages they check.
	 */
	private final List<String> messages = new ArrayList<>();
	private TenantIdentity tenant;
	/**
	 * Ring line R1 and chain line C1 are kept so tests can compare against the own codes they
	 * received when posted.
	 */
	private InventoryMovementEntity ring;
	private InventoryMovementEntity chain;

	/** Order 70 (tracking 75): rings R1 (10 g) and R2 (5 g) for its item 71, chain C1 (8 g) for item 72; chain C2 (3 g) has no order. */
	@BeforeEach
	void orderStock() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		// Each item's category is keyed by the item code times 10; labour and wastage are set to
		// calculation mode 1 with zero rates.
		for (int code : new int[] { 101, 102 }) {
			ItemMaster item = Masters.item(code, code == 101 ? "Ring" : "Chain", 1, 1, 3);
			item.setEntryMode((byte) 3);
			generic.update(item);
			CategoryMaster category = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), code, code * 10));
			category.setLabourCalcOn((byte) 1);
			category.setLabourRate(BigDecimal.ZERO);
			category.setWastageCalcOn((byte) 1);
			category.setWastageRate(BigDecimal.ZERO);
			generic.update(category);
		}
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Voucher 900 lines: 1 is R1 (2 pcs, 10 g), 2 is R2 (1 pc, 5 g), 3 is C1 (1 pc, 8 g) and 4
		// is C2 (1 pc, 3 g) with order 0.
		ring = order(1, 101, 1, 70, 71, 2, 10);
		chain = order(3, 102, 1, 70, 72, 1, 8);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring,
				order(2, 101, 2, 70, 71, 1, 5), chain, order(4, 102, 2, 0, 0, 1, 3))));
	}

	/**
	 * The barcode is "R" or "C" plus the label number. Only lines with an order get tracking code
	 * 75, so C2 is left with 0 everywhere.
	 */
	private static InventoryMovementEntity order(int lineNo, int item, int labelNo, long order, long orderItem, double pcs, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, pcs, gross);
		line.setLabelNo(labelNo);
		line.setBarCode((item == 101 ? "R" : "C") + labelNo);
		line.setOrderMainReferenceCode(order);
		line.setOrderItemReferenceCode(orderItem);
		line.setOrderTrackingOwnCode(order > 0 ? 75 : 0);
		return line;
	}

	/**
	 * Each row becomes "name order/orderItem pieces gross" and the list is sorted, so the check
	 * does not depend on the order the service returns rows in. The period ends 30/04/2026.
	 */
	private List<String> report(int type, String from, boolean summary) {
		Map<String, Object> request = new HashMap<>(Map.of("productGroupCode", 1, "locationCode", 1, "fromDateStr", from,
				"toDateStr", "30/04/2026", "summaryFlag", summary));
		return service.getScmItemStockDetailsFromInventory(type, request, messages).stream().map(row -> row.getItemName() + " "
				+ row.getOrderReferenceCode() + "/" + row.getOrderItemReferenceCode() + " " + row.getQtyInPacking() + " " + row.getQtyInUnitGross()).sorted().toList();
	}

	/**
	 * A mutable map, so tests can add a batch own code or swap the order code.
	 */
	private Map<String, Object> orderLine(long orderItem) {
		return new HashMap<>(Map.of("orderMainOwnCode", 70, "orderItemOwnCode", orderItem, "productGroupCode", 1, "locationCode", 1));
	}

	@Test
	void reportsTheStockOfOpenOrdersPerOrderLineAndPerItem() {
		// Type 14 sums each order line: Ring 70/71 is R1 plus R2, 2+1 = 3 pcs and 10+5 = 15 g;
		// Chain 70/72 is C1 alone. C2 has no order and is left out.
		assertEquals(List.of("Chain 70/72 1.000 8.000", "Ring 70/71 3.000 15.000"), report(14, "01/04/2026", false));
		// Type 16 with the summary flag gives the same per-item totals here, since each item has a
		// single order line.
		assertEquals(List.of("Chain 70/72 1.000 8.000", "Ring 70/71 3.000 15.000"), report(16, "01/04/2026", true));
	}

	@Test
	void inwardOutwardReportStartsWithTheOpeningBalanceAndUnknownTypesAnswerNothing() {
		// Type 17 puts an empty Opening Balance row first, then one inward row per order-linked
		// line (5 g, 8 g, 10 g). C2 does not appear.
		assertEquals(List.of("Opening Balance  0/0 null null", "TypeWiseInWard 0/0 1.000 5.000", "TypeWiseInWard 0/0 1.000 8.000",
				"TypeWiseInWard 0/0 2.000 10.000"), report(17, "01/04/2026", false));
		// Starting after the purchase date, the inward lines fold into the opening balance: 2+1+1
		// = 4 pcs and 10+5+8 = 23 g.
		assertEquals(List.of("Opening Balance  0/0 4.000 23.000"), report(17, "11/04/2026", false));
		// The summary flag merges the inward rows into one row with the same 4 pcs and 23 g.
		assertEquals(List.of("Opening Balance  0/0 null null", "TypeWiseInWard 0/0 4.000 23.000"), report(17, "01/04/2026", true));
		assertTrue(report(99, "01/04/2026", false).isEmpty());
	}

	@Test
	void issuesTheBatchOfAnOrderLineOrListsTheCandidates() {
		assertEquals("C1", service.getOrderItemIssueBatchDetails(orderLine(72), messages).getBarCode());
		assertTrue(messages.isEmpty());

		InventoryDetailsForBarCode candidates = service.getOrderItemIssueBatchDetails(orderLine(71), messages);
		assertEquals(List.of("R1 2.000", "R2 1.000"), candidates.getResponceMap().stream().map(c -> c.get("barCode") + " " + c.get("balPcs")).sorted().toList());
		assertEquals(List.of(NO_STOCK), messages);
		Map<String, Object> again = orderLine(71);
		// Asking again with R2's batch own code picks that batch; its net 5.0 is R2's 5 g.
		again.put("batchOwnCode", candidates.getResponceMap().stream().filter(c -> "R2".equals(c.get("barCode"))).findFirst().get().get("batchOwnCode"));
		assertEquals(5.0, service.getOrderItemIssueBatchDetails(again, messages).getUnitQtyNet());

		messages.clear();
		Map<String, Object> unknown = orderLine(71);
		unknown.put("orderMainOwnCode", 99);
		// An order with no stock answers an empty result with item code 0, and the message.
		assertEquals(0, service.getOrderItemIssueBatchDetails(unknown, messages).getItemCode());
		assertEquals(List.of(NO_STOCK), messages);

		List<OrderDetails> orders = new ArrayList<>();
		for (String barCode : new String[] { "R1", "C1" }) {
			OrderDetails details = new OrderDetails();
			details.setOrderOwnCode(70);
			details.setItemOwnCode(barCode.equals("R1") ? 71 : 72);
			details.setProductGroupCode(1);
			details.setLocationCode(1);
			// Reads the batch own code of each barcode for this company from the first column of
			// the first row.
			details.setBatchOwnCode(((Number) generic.getResultFromQuery("SELECT OwnCode, 0 FROM inventory_batchstock WHERE CompCode = "
					+ tenant.getCompCode() + " AND BarCode = '" + barCode + "'").get(0)[0]).longValue());
			orders.add(details);
		}
		// The list form answers one result per order line: C1 for item 72 and R1 for item 71.
		assertEquals(List.of("C1", "R1"), service.getOrderItemIssueBatchDetails(orders).stream().map(InventoryDetailsForBarCode::getBarCode).sorted().toList());
	}

	@Test
	void subContractorIssuesReadTheMovementsOfTheTrackedOrder() {
		Map<String, Object> request = new HashMap<>(Map.of("orderMainOwnCode", 70, "orderItemOwnCode", 72, "productGroupCode", 1,
				"orderTrackingOwnCode", 75, "voucherTypeCode", 2));
		InventoryDetailsForBarCode chainIssue = service.getSubContractorIssueDetails(request, messages);
		assertEquals(List.of("C1", 8.0), List.of(chainIssue.getBarCode(), chainIssue.getUnitQtyNet()));
		assertTrue(chainIssue.getInventoryClubbedServiceCharges().isEmpty());

		request.put("orderItemOwnCode", 71);
		assertEquals(List.of(ring.getOwnCode()), service.getSubContractorIssueDetails(request, messages).getResponceMap().stream()
				.filter(c -> "R1".equals(c.get("barCode"))).map(c -> c.get("invOwnCode")).toList());
		request.put("voucherTypeCode", 5);
		// Voucher type 5 matches no movement. The messages hold only this call's NO_STOCK, so the
		// two calls above added none.
		assertTrue(service.getSubContractorIssueDetails(request, messages).getResponceMap().isEmpty());
		assertEquals(List.of(NO_STOCK), messages);
	}

	@Test
	void goldDepositsEarnInterestAtTheDaysRateAndWithoutARateNothingIsConverted() {
		// The own codes are passed as ints; 30 days at 12 % for order 70 at branch 1, on
		// 10/04/2026.
		Map<String, Object> request = new HashMap<>(Map.of("invOwnCode", List.of((int) ring.getOwnCode(), (int) chain.getOwnCode()),
				"daysDiff", 30, "interestRate", 12, "orderOwnCode", 70, "branchCode", 1, "docDate", "10/04/2026"));
		assertTrue(service.getGoldDepositeOrderItemDetails(request, messages).isEmpty());
		// With no daily rate for purity 91.6 that day, nothing is converted and one message is
		// added per line.
		assertEquals(List.of("Rate Not set For 91.6 Purity ON 10/04/2026 Date", "Rate Not set For 91.6 Purity ON 10/04/2026 Date"), messages);

		// The rate key holds date, branch, item type, purity 91.60 and the sale rate of 5500.
		DailyMetalRateId id = new DailyMetalRateId();
		id.setDate(LocalDate.of(2026, 4, 10));
		id.setBranchCode(1);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.60"));
		id.setSaleRate(BigDecimal.valueOf(5500));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(5400));
		rate.setUserName("test");
		rate.setTime(LocalDateTime.now());
		ServiceContext.bean(MetalRateSettingService.class).addDailyMetalRates(new ArrayList<>(List.of(rate)));
		// With the rate stored, the ring's interest is 10 × 5500 × 12 % × 30 / 365 = 542.4657,
		// rounded to 542.47. The chain's 8 g gives 433.97, so the year counts 365 days.
		messages.clear();
		// 12 % a year for 30 days on 10 g and 8 g at 5500
		assertEquals(List.of("101 542.47", "102 433.97"), service.getGoldDepositeOrderItemDetails(request, messages).stream()
				.map(v -> v.getItemCode() + " " + v.getInterestAmount()).sorted().toList());
	}
}
