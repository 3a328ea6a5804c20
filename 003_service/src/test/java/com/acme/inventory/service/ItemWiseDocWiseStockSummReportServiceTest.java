/*
 * Posts one tenant's stock in static stock() and checks the item-wise, document-wise, branch-wise
 * and weight-error outputs of ItemWiseDocWiseStockSummReportService against it.
 * ItemStockDetailsServiceTest calls the same stock() and post(), reads the purchase lines kept in
 * secondRing and chain, and formats numbers with n. Reports take request maps with d/M/yyyy date
 * strings built by request. The items helper turns each item row into a sorted "name opening in
 * out closing" string of pieces/labels/gross.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stock of the counter from 1 labelled ring (5 g) bought on 1/4, a purchase on 10/4 of 2 labelled rings (10 g), 3 chains
 * (9 g) and 5 diamonds (1 g), a sale of a ring (6 g) and a chain (3 g), and 1 chain (2 g) received against an order.
 */
class ItemWiseDocWiseStockSummReportServiceTest {

	private final ItemWiseDocWiseStockSummReportService report = ServiceContext.bean(ItemWiseDocWiseStockSummReportService.class);
	/** The purchase lines of the second ring (label 2) and of the chains. */
	static InventoryMovementEntity secondRing;
	/**
	 * Both statics are reassigned on each stock() call, so they refer to lines of the latest
	 * tenant only.
	 */
	static InventoryMovementEntity chain;

	@BeforeEach
	void postStock() {
		stock();
	}

	/** The stock above, for a fresh company; also the data of ItemStockDetailsServiceTest. */
	static void stock() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(3, 0, "Approval");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 2);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Each item gets a sub-type code equal to its item type and the sub-type name Gold for
		// type 1, otherwise Diamond; the update saves the changed master.
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3), Masters.item(301, "Diamond", 2, 2, 3))) {
			item.setItemSubTypeCode(item.getItemType());
			item.setItemSubTypeName(item.getItemType() == 1 ? "Gold" : "Diamond");
			ServiceContext.bean(InventoryGenericService.class).update(item);
		}
		// Label 3 and a date of 1/4, before the default period start of 5/4, make this ring the
		// opening 1/1/5.
		InventoryMovementEntity opening = labelled(InventoryMovementServiceTest.line(400, 1, TransactionType.IN, 101, 1, 5), 3);
		opening.setDocumentDate(LocalDate.of(2026, 4, 1));
		post(opening);
		InventoryMovementEntity ring = labelled(InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 1, 6), 1);
		secondRing = labelled(InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 101, 1, 4), 2);
		chain = InventoryMovementServiceTest.line(500, 3, TransactionType.IN, 102, 3, 9);
		// Purchase document 500 holds rings of 6 and 4 g (10 g, labels 1 and 2), 3 chains of 9 g
		// and 5 diamonds of 1 g.
		post(ring, secondRing, chain, InventoryMovementServiceTest.line(500, 4, TransactionType.IN, 301, 5, 1));
		// The sale points at the purchased ring by its own code; its weight error of 0.05 is what
		// getWeightErrorInOutward is expected to sum.
		InventoryMovementEntity soldRing = sold(labelled(InventoryMovementServiceTest.line(600, 1, TransactionType.OUT, 101, 1, 6), 1), ring);
		soldRing.setWeightError(0.05);
		post(soldRing, sold(InventoryMovementServiceTest.line(600, 2, TransactionType.OUT, 102, 1, 3), chain));
		InventoryMovementEntity ordered = InventoryMovementServiceTest.line(700, 1, TransactionType.IN, 102, 1, 2);
		// Voucher type 19 with an order item reference makes this the chain received against the
		// order, which the document summary shows in its Order Item row and in inCustOrderGrossWt.
		ordered.setVoucherTypeCode(19);
		ordered.setOrderItemReferenceCode(1);
		post(ordered);
	}

	/** The line carrying a label. */
	private static InventoryMovementEntity labelled(InventoryMovementEntity line, int labelNo) {
		line.setLabelNo(labelNo);
		return line;
	}

	/** A sale line (voucher type 5) out of the purchased line. */
	private static InventoryMovementEntity sold(InventoryMovementEntity line, InventoryMovementEntity purchased) {
		line.setVoucherTypeCode(5);
		line.setInventoryReferenceCode(purchased.getOwnCode());
		return line;
	}

	/** Posts one voucher; purchase lines (voucher type 2) are of template 1, which the reports count as RD purchase. */
	static void post(InventoryMovementEntity... lines) {
		for (InventoryMovementEntity line : lines) {
			// Lines of voucher type 2 get template 1 before posting; every other line is posted as
			// given.
			if (line.getVoucherTypeCode() == 2) {
				line.setDocumentTemplateCode(1);
			}
		}
		// The LinkedHashSet keeps the lines in the order they were passed.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	private static Map<String, Object> request(Object... pairs) {
		// The default period runs from 5/4 to 30/4. Copying into a HashMap makes the map mutable,
		// so later pairs can add keys or replace a date, as request("fromDateStr", "11/4/2026")
		// does.
		Map<String, Object> request = new HashMap<>(Map.of("fromDateStr", "5/4/2026", "toDateStr", "30/4/2026"));
		// Pairs alternate key then value; an odd count makes pairs[i + 1] throw.
		for (int i = 0; i < pairs.length; i += 2) {
			request.put((String) pairs[i], pairs[i + 1]);
		}
		return request;
	}

	static String n(Object value) {
		// Going through toString accepts any numeric type. For example, 9.000 prints as 9 and 10.0
		// as 10, since toPlainString avoids the 1E+1 that stripTrailingZeros gives. A null value
		// throws.
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	/** Per item: opening, in, out and closing as pieces/labels/gross. */
	private static List<String> items(List<Map<String, Object>> rows) {
		// Sorting the built strings, which start with the item name, makes the check independent
		// of row order.
		return rows.stream().map(r -> r.get("itemName") + " " + n(r.get("openingpcs")) + "/" + n(r.get("openinglabel")) + "/" + n(r.get("openingGrossWt"))
				+ " in " + n(r.get("inTotalInPcs")) + "/" + n(r.get("inTotalInLabel")) + "/" + n(r.get("inTotalInGrossWt")) + " out " + n(r.get("outTotalOutPcs"))
				+ "/" + n(r.get("outTotalOutLabel")) + "/" + n(r.get("outTotalOutGrossWt")) + " closing " + n(r.get("closingPcs")) + "/" + n(r.get("closinglabel"))
				+ "/" + n(r.get("closingGrossWt"))).sorted().collect(Collectors.toList());
	}

	@Test
	void itemRowsAndTheOrderRowTotalTheStockByDocument() {
		// Here Chain's in is 3/0/9, without the ordered chain, which this report shows in a row of
		// its own.
		assertEquals(List.of("Chain 0/0/0 in 3/0/9 out 1/0/3 closing 2/0/6", "Diamond 0/0/0 in 5/0/1 out 0/0/0 closing 5/0/1",
				"Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9"), items(report.getItemWiseDocWiseStockSummData(request(), false)));
		// a negative location or item group means no filter: the same rows
		for (String filter : List.of("locationCode", "itemGrp"))
			assertEquals(List.of("Chain 0/0/0 in 3/0/9 out 1/0/3 closing 2/0/6", "Diamond 0/0/0 in 5/0/1 out 0/0/0 closing 5/0/1",
					"Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9"), items(report.getItemWiseDocWiseStockSummData(request(filter, -1), false)), filter);

		Map<String, Object> summary = report.getDocumentWiseStockSummaryDetails(request());
		List<Map<String, Object>> rows = (List<Map<String, Object>>) summary.get("data");
		// The fourth row of the document summary is the Order Item row.
		assertEquals("Order Item 0/0/0 in 1/0/2 out 0/0/0 closing 1/0/2", items(rows.subList(3, 4)).get(0), "the chain received against the order");
		Map<String, Object> total = (Map<String, Object>) summary.get("total");
		// In gross 22 = 10 rings + 9 chains + 1 diamond + 2 ordered chain; RD purchase pieces 10 =
		// 2 + 3 + 5; closing gross 18 = 9 + 6 + 1 + 2; the closing labels 2 are the two rings
		// left.
		assertEquals("22 10 2 18 2", n(total.get("inTotalInGrossWt")) + " " + n(total.get("inRdPurchasePcs")) + " " + n(total.get("inCustOrderGrossWt")) + " "
				+ n(total.get("closingGrossWt")) + " " + n(total.get("closinglabel")));
	}

	@Test
	void aPeriodAfterThePostingsOpensWithTheirStockAndACancelledSaleComesBack() {
		// From 11/4 the earlier closings become opening with no movement. After sale 600 is
		// cancelled, chain and ring each get back 1 piece and 3 or 6 g.
		assertEquals(List.of("Chain 2/0/6 in 0/0/0 out 0/0/0 closing 2/0/6", "Diamond 5/0/1 in 0/0/0 out 0/0/0 closing 5/0/1",
				"Ring 2/2/9 in 0/0/0 out 0/0/0 closing 2/2/9"), items(report.getItemWiseDocWiseStockSummData(request("fromDateStr", "11/4/2026"), false)));
		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(600, 600, OperationType.CANCEL);
		assertEquals(List.of("Chain 3/0/9 in 0/0/0 out 0/0/0 closing 3/0/9", "Diamond 5/0/1 in 0/0/0 out 0/0/0 closing 5/0/1",
				"Ring 3/3/15 in 0/0/0 out 0/0/0 closing 3/3/15"), items(report.getItemWiseDocWiseStockSummData(request("fromDateStr", "11/4/2026"), false)));
	}

	@Test
	void ordersAndTransfersInsideTheChosenLocationAreReportedApart() {
		assertEquals(List.of("Chain 0/0/0 in 1/0/2 out 0/0/0 closing 1/0/2", "Diamond 0/0/0 in 0/0/0 out 0/0/0 closing 0/0/0",
				"Ring 0/0/0 in 0/0/0 out 0/0/0 closing 0/0/0"), items(report.getItemWiseDocWiseStockSummData(request("showOrder", 1), false)),
				"the order view counts only the ordered chain; the items of the year's daily balance without orders show zeros");

		// 1 chain moved from the counter to the branch: a transfer inside the branch, out of the counter
		InventoryMovementEntity out = sold(InventoryMovementServiceTest.line(800, 1, TransactionType.OUT, 102, 1, 3), chain);
		InventoryMovementEntity in = InventoryMovementServiceTest.line(800, 1, TransactionType.IN, 102, 1, 3);
		out.setOppositeLocationCode(1);
		in.setLocationCode(1);
		in.setOppositeLocationCode(2);
		out.setVoucherTypeCode(9);
		in.setVoucherTypeCode(9);
		post(out, in);
		// For location 1 the figures match those without a filter. Location 2, the counter, counts
		// the moved chain as a second outward, 2/0/6, leaving a closing of 1/0/3.
		assertEquals(List.of("Chain 0/0/0 in 3/0/9 out 1/0/3 closing 2/0/6", "Diamond 0/0/0 in 5/0/1 out 0/0/0 closing 5/0/1",
				"Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9"), items(report.getItemWiseDocWiseStockSummData(request("locationCode", 1), false)));
		assertEquals(List.of("Chain 0/0/0 in 3/0/9 out 2/0/6 closing 1/0/3", "Diamond 0/0/0 in 5/0/1 out 0/0/0 closing 5/0/1",
				"Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9"), items(report.getItemWiseDocWiseStockSummData(request("locationCode", 2), false)));
		assertEquals("1", n(report.getItemWiseDocWiseStockSummData(request("locationCode", 2), false).stream()
				.filter(r -> r.get("itemName").equals("Chain")).findFirst().get().get("outTransferOutPcs")));
	}

	@Test
	void weightErrorIsSummedOverTheChosenItemGroup() {
		// compareTo ignores scale, so 0.05 matches whatever scale the sum comes back with.
		assertEquals(0, new BigDecimal("0.05").compareTo((BigDecimal) report.getWeightErrorInOutward(request("itemGrp", 1)).get(0).get("weightError")));
		assertEquals(0, new BigDecimal("0.05").compareTo((BigDecimal) report.getWeightErrorInOutward(request()).get(0).get("weightError")),
				"no group chosen: every group");
	}

	@Test
	void branchRowsPerWeightTypeAndTheirTotals() {
		// the branch report takes metal items (type 1) only, orders included: opening 5, in 19 + 2, out 9
		List<Map<String, Object>> rows = report.getBranchWiseDocWiseStockSummData(request("qtyType", "gross,fine"), "");
		// Gross: opening 5 (ring), rdPurchase 19 = 10 + 9, custOrder 2, totalInw 21, netSale 9 = 6
		// + 3, closeBal 5 + 21 − 9 = 17. The fine values are gross × 0.916, for example 5 × 0.916
		// = 4.58 and 17 × 0.916 = 15.572.
		assertEquals(List.of("Branch GWt 5 19 2 21 9 17", " FWt 4.58 17.404 1.832 19.236 8.244 15.572"), rows.subList(0, 2).stream()
				.map(r -> r.get("branchName") + " " + r.get("type") + " " + n(r.get("opening")) + " " + n(r.get("rdPurchase")) + " " + n(r.get("custOrder")) + " "
						+ n(r.get("totalInw")) + " " + n(r.get("netSale")) + " " + n(r.get("closeBal"))).collect(Collectors.toList()));
		// The third row carries the closing totals over both weight types.
		assertEquals("17 15.572", n(rows.get(2).get("closeBalGrWtTotal")) + " " + n(rows.get(2).get("closeBalFnWtTotal")));

		// With "forBrowse" the first row holds the branch's gross opening, inward, outward and
		// closing together: 5 + 21 − 9 = 17.
		Map<String, Object> browse = report.getBranchWiseDocWiseStockSummData(request("qtyType", "gross"), "forBrowse").get(0);
		assertEquals("Branch 5 21 9 17", browse.get("branchName") + " " + n(browse.get("openingGrWt")) + " " + n(browse.get("totalInwGrWt")) + " "
				+ n(browse.get("totalOutGrWt")) + " " + n(browse.get("closeBalGrWt")));

		assertEquals(List.of(Map.of()), report.getBranchWiseDocWiseStockSummData(request(), ""), "no weight type asked for: an empty totals row");
	}
}
