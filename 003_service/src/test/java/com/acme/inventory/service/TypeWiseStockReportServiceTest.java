/*
 * Sets up one tenant with gold rings and chains bought before and inside a 05/04 to 15/04 window,
 * plus a chain sale that is partly settled in exchange. It then checks
 * TypeWiseStockReportService's daily and monthly summaries, its browse form, its per-category
 * document lists and its conversion of client rows. Each test builds its request with request(),
 * which starts from fixed defaults and overrides chosen keys. rows() turns each summary row except
 * the last, the totals row, into one string, so a whole report is checked in one assertion.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The day-wise and month-wise stock of the gold items by category of movement, and the documents of one category. */
class TypeWiseStockReportServiceTest {

	private final TypeWiseStockReportService service = ServiceContext.bean(TypeWiseStockReportService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);

	/** 20 g of rings and 5 g of chains bought on 31/03; ring 10 g and chain 6 g bought on 10/04; 4 g of chain sold on 12/04, 1 g of it settled in exchange. */
	@BeforeEach
	void stock() {
		// Every test starts a new tenant for 2026, and all masters and stock below are created
		// inside it.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		// Location 2 is the default locationCode of request().
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Silver", 1);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Both items start in sub type 1, and the first test later moves the chain out of it.
		// update() stores each change through InventoryGenericService.
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			item.setItemSubTypeCode(1);
			item.setItemSubTypeName("Gold");
			ServiceContext.bean(InventoryGenericService.class).update(item);
		}
		// Voucher 800 is dated 31/03, before every window used here, so it reaches the reports
		// only through the opening: 20 g of rings plus 5 g of chain gives 25.
		InventoryMovementEntity openingRing = InventoryMovementServiceTest.line(800, 1, TransactionType.IN, 101, 2, 20);
		InventoryMovementEntity openingChain = InventoryMovementServiceTest.line(800, 2, TransactionType.IN, 102, 1, 5);
		openingRing.setDocumentDate(LocalDate.of(2026, 3, 31));
		openingChain.setDocumentDate(LocalDate.of(2026, 3, 31));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(openingRing, openingChain)));
		// Voucher 900 keeps the date line() gives it, and the reports show it on 10/04: ring 10 g
		// plus chain 6 g gives 16 g inward. Template code 1 is why the category with id 1 lists
		// it.
		InventoryMovementEntity ring = InventoryMovementServiceTest.line(900, 1, TransactionType.IN, 101, 1, 10);
		InventoryMovementEntity chain = InventoryMovementServiceTest.line(900, 2, TransactionType.IN, 102, 1, 6);
		ring.setDocumentTemplateCode(1);
		chain.setDocumentTemplateCode(1);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, chain)));
		// This sale of 4 g of chain refers to the chain line of voucher 900. Its settled quantity
		// of 1 is reported as exchange and the other 3 g as net sale.
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(901, 1, TransactionType.OUT, 102, 1, 4);
		sale.setInventoryReferenceCode(chain.getOwnCode());
		sale.setVoucherTypeCode(5);
		sale.setSettledUnitQty(BigDecimal.ONE);
		sale.setDocumentDate(LocalDate.of(2026, 4, 12));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sale)));
	}

	/**
	 * Arguments alternate key and value, and later pairs replace the defaults. The defaults map is
	 * copied into a HashMap because Map.of cannot be changed, and an odd number of arguments
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, Object> request(Object... keysAndValues) {
		Map<String, Object> request = new HashMap<>(Map.of("qtyType", "gross", "reportType", "1", "locationCode", 2, "itemGrpCode", 1,
				"fromDate", "05/04/2026", "toDate", "15/04/2026"));
		for (int i = 0; i < keysAndValues.length; i += 2) {
			request.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return request;
	}

	/** date, opening, purchase, total in, net sale, exchange, total out and closing of each row. */
	private static List<String> rows(List<Map<String, Object>> rows) {
		// The last row is left out as the totals row. An empty report would make subList(0, -1)
		// throw, which is why the empty-group check reads the list directly.
		return rows.subList(0, rows.size() - 1).stream().map(r -> r.get("docDate") + " " + r.get("type") + " " + decimal(r.get("opening")) + " "
				+ decimal(r.get("rdPurchase")) + " " + decimal(r.get("totalInw")) + " " + decimal(r.get("netSale")) + " " + decimal(r.get("exchInSale"))
				+ " " + decimal(r.get("totalOut")) + " " + decimal(r.get("closeBal"))).collect(Collectors.toList());
	}

	/**
	 * Scale is removed so that 25.000 and 25 both print as "25". toPlainString keeps 20 from
	 * printing as 2E+1.
	 */
	private static String decimal(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	void eachDayOpensWithTheClosingOfTheDayBefore() {
		List<Map<String, Object>> rows = service.getTypeWiseDailyStockSummaryData(request(), "");

		// On 10/04 the opening is 25 and 16 comes in, so the closing is 41. On 12/04 the opening
		// is that 41, 3 net sale plus 1 exchange goes out, and the closing is 37. Days without
		// movement in the window give no row.
		assertEquals(List.of("10/04/2026 GWt 25 16 16 0 0 0 41", "12/04/2026 GWt 41 0 0 3 1 4 37"), rows(rows));
		// The period totals are 25 opening, 16 in, 4 out and 37 closing.
		Map<String, Object> totals = rows.get(rows.size() - 1);
		assertEquals("25 16 4 37", decimal(totals.get("openingGrWtTotal")) + " " + decimal(totals.get("totalInwGrWtTotal")) + " "
				+ decimal(totals.get("totalOutGrWtTotal")) + " " + decimal(totals.get("closeBalGrWtTotal")));
		// with the chain moved to a sub type of its own, the opening still adds up the rings and the chain
		InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
		ItemMaster chain = generic.getById(ItemMaster.class, new ItemMasterId(1, ServiceContext.bean(TenantIdentity.class).getCompCode(), 102));
		// The report is run again after the chain is moved to sub type 2, and it must give the
		// same rows.
		chain.setItemSubTypeCode(2);
		generic.update(chain);
		assertEquals(List.of("10/04/2026 GWt 25 16 16 0 0 0 41", "12/04/2026 GWt 41 0 0 3 1 4 37"), rows(service.getTypeWiseDailyStockSummaryData(request(), "")));
	}

	@Test
	void aPeriodAfterThePurchaseOpensWithItAndACancelledSaleComesBack() {
		// From 11/04 the 10/04 purchase lies before the window, so 12/04 opens at 41.
		assertEquals(List.of("12/04/2026 GWt 41 0 0 3 1 4 37"), rows(service.getTypeWiseDailyStockSummaryData(request("fromDate", "11/04/2026"), "")));
		// A window with no movement still gives one row on its first day, opening and closing at
		// 37.
		assertEquals(List.of("13/04/2026 GWt 37 0 0 0 0 0 37"), rows(service.getTypeWiseDailyStockSummaryData(request("fromDate", "13/04/2026"), "")));
		movements.cancelOrRestoreInventoryMovementEntriesForDocument(901, 901, OperationType.CANCEL);
		// Once sale 901 is cancelled, its 4 g return and the 13/04 opening is 41.
		assertEquals(List.of("13/04/2026 GWt 41 0 0 0 0 0 41"), rows(service.getTypeWiseDailyStockSummaryData(request("fromDate", "13/04/2026"), "")));
	}

	@Test
	void monthsBrowsingAndGroupsWithoutStock() {
		// Report type "2" with both quantity types gives one April row per type: GWt dated 10/04
		// and NWt with an empty date. Both carry the same figures, the two days added together.
		assertEquals(List.of("10/04/2026 GWt 25 16 16 3 1 4 37", " NWt 25 16 16 3 1 4 37"),
				rows(service.getTypeWiseDailyStockSummaryData(request("reportType", "2", "qtyType", "gross,net", "startMonth", 4, "endMonth", 4,
						"startYear", 2026, "endYear", 2026), "")));
		// With location -1 and the "forBrowse" mode, the first map holds a browseData list of 2
		// entries for 09/04 to 12/04.
		Map<String, Object> browse = service.getTypeWiseDailyStockSummaryData(request("locationCode", -1, "fromDate", "09/04/2026", "toDate", "12/04/2026"), "forBrowse").get(0);
		assertEquals(2, ((List<?>) browse.get("browseData")).size());
		// a group whose items have no stock gives no rows at all
		assertTrue(service.getTypeWiseDailyStockSummaryData(request("itemGrpCode", 2), "").isEmpty());
	}

	@Test
	void theDocumentsOfOneCategoryOfMovement() {
		// Category 1 at branch 2 gives one document: voucher 900's two lines together, 16 g on
		// 10/04.
		assertEquals(List.of("16 10/04/2026"), service.getVoucherTypeWiseDetailsForDaily(request("branchCode", 2, "id", 1)).stream()
				.map(r -> decimal(r.get("grossWt")) + " " + r.get("documentDate")).collect(Collectors.toList()));
		// the sale counts its settled gram as exchange, the rest as net sale
		assertEquals("3 1", decimal(service.getVoucherTypeWiseDetailsForDaily(request("branchCode", -1, "id", 10)).get(0).get("grossWt")) + " "
				+ decimal(service.getVoucherTypeWiseDetailsForDaily(request("branchCode", -1, "id", 11)).get(0).get("grossWt")));
		// the documents of every item, with no sub group chosen: the ring and the chain bought on 10/04
		assertEquals(List.of("Chain 6", "Ring 10"), service.getVoucherTypeWiseDetails(LocalDate.of(2026, 4, 5), LocalDate.of(2026, 4, 15), 1, 0, 1, false, 0, false,
				0, 0, 1).stream().map(r -> r.get("itemName") + " " + decimal(r.get("grossWt"))).sorted().collect(Collectors.toList()));
	}

	@Test
	void theRowsOfAClientAreTurnedIntoNumbersAndMonthNames() {
		// Values arrive as strings, ints and doubles, and validatingInputData converts them.
		Map<String, Object> row = new HashMap<>(Map.of("docMonth", 4, "docYear", "2026", "openingpcs", "2", "openinglabel", "2", "openinggrosswt", "20.500",
				"openingnetwt", "20", "openingFineWt", "18.3", "inwardpcs", 1, "inwardlabel", 1, "inwardgrosswt", 10));
		row.putAll(Map.of("inwardnetwt", 10, "inwardUnitInFine", 9.16, "outwardpcs", 0, "outwardlabel", 0, "outwardgrosswt", 0, "outwardnetwt", 0,
				"outwardUnitInFine", 0, "closingpcs", 3, "closinglabel", 3, "closinggrosswt", "30.500"));
		row.putAll(Map.of("closingnetwt", 30, "closingFineWt", 27.46, "openingMrpAmount", "100"));
		Map<String, Object> checked = service.validatingInputData(List.of(row)).get(0);

		// Month 4 becomes "April" and the year string "2026" becomes a number. "2" prints as 2.0,
		// "30.500" keeps its three decimals, and the MRP amount prints as 100.
		assertEquals("April 2026 2.0 30.500 100", checked.get("docMonthStr") + " " + checked.get("docYear") + " " + checked.get("openingpcs") + " "
				+ checked.get("closinggrosswt") + " " + checked.get("openingMrpAmount"));
		assertTrue(checked.get("docYear") instanceof Integer && checked.get("closinggrosswt") instanceof BigDecimal);
		// a month out of range gets no name, and missing MRP amounts stay missing
		row.put("docMonth", 13);
		// Month 13 is outside 1 to 12 and gets no month name.
		assertNull(service.validatingInputData(List.of(row)).get(0).get("docMonthStr"));
		assertNull(checked.get("closingMrpAmount"));
	}
}
