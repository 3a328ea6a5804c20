/*
 * Checks the date-wise daily stock report of location 1 against one fixed history built before
 * each test: masters, stock bought nine days before DAY, then the purchase on DAY and the sale two
 * days later. Rows come from getResultingData and their sums from addTotalMap. The opening comes
 * from getOpeningBalance, and getClosingForReport adds the rows to an opening, so the opening has
 * to be fetched first. Every figure is compared as text, with weights passed through plain so that
 * differing decimal scales compare equal.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.data.model.RequestParameterObject;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The date-wise daily stock of DailyStockDateWiseReportService: a day's vouchers, their totals, opening and closing. */
class DailyStockDateWiseReportServiceTest {

	private final DailyStockDateWiseReportService service = ServiceContext.bean(DailyStockDateWiseReportService.class);

	/** StockReports' purchase on DAY and sale two days later, after 3 rings (15 g) and a chain (6 g) bought on 01/04. */
	private InventoryMovementEntity chain;

	@BeforeEach
	void stock() {
		StockReports.masters();
		StockReports.stockBought(-9);
		// The second line returned by the purchase is kept because the transfer test references
		// it, by its own code, as the stock it moves.
		chain = StockReports.purchaseAndSale().get(1);
	}

	/**
	 * Both bounds are day offsets from DAY, so request(0, 2) runs from the purchase day to the
	 * sale day, 10/04 to 12/04 in the asserted rows.
	 */
	private static RequestParameterObject request(int days, int toDays) {
		RequestParameterObject request = new RequestParameterObject();
		request.setFromDate(StockReports.DAY.plusDays(days));
		request.setToDate(StockReports.DAY.plusDays(toDays));
		request.setLocationCode(1);
		request.setForDailyReport(true);
		request.setItemType(1);
		return request;
	}

	/** The rows in text, sorted, as lines of one voucher come in no fixed order. */
	private static String rows(List<Map<String, Object>> rows) {
		// Piece counts are printed as given, hence "1.0", while weights go through plain; an empty
		// list yields the empty string.
		return rows.stream().map(r -> r.get("docDateStr") + " " + r.get("voucherNo") + " " + r.get("voucherMaster") + " in " + r.get("inwardPcs") + "/"
				+ plain(r.get("inwardGrossWt")) + " out " + r.get("outwardPcs") + "/" + plain(r.get("outwardGrossWt"))).sorted().collect(Collectors.joining(", "));
	}

	/** The opening pieces, labels and gross weight of the request. */
	private String opening(RequestParameterObject request) {
		Map<String, Object> opening = service.getOpeningBalance(request);
		return plain(opening.get("openingPcs")) + " " + plain(opening.get("openingLabel")) + " " + plain(opening.get("openingGrossWt"));
	}

	/**
	 * Reads the value's text into a BigDecimal and strips trailing zeros, so 14.000 and 14 both
	 * become "14".
	 */
	private static String plain(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	void listsTheVouchersOfThePeriodWithTotalsOpeningAndClosing() {
		RequestParameterObject request = request(0, 2);
		List<Map<String, Object>> rows = service.getResultingData(request, true);

		assertEquals("10/04/2026 V-500 Purchase in 1.0/4 out 0.0/0, 10/04/2026 V-500 Purchase in 2.0/10 out 0.0/0,"
				+ " 12/04/2026 V-600 Sales in 0.0/0 out 1.0/5", rows(rows));
		// a negative location means every location: the same vouchers, all at the counter
		RequestParameterObject everywhere = request(0, 2);
		everywhere.setLocationCode(-1);
		assertEquals(rows(rows), rows(service.getResultingData(everywhere, true)));
		Map<String, Object> totals = service.addTotalMap(rows);
		assertEquals("3.0 1.0 14 1.0 1.0 5", totals.get("inwardPcs") + " " + totals.get("inwardLabel") + " " + plain(totals.get("inwardGrossWt")) + " "
				+ totals.get("outwardPcs") + " " + totals.get("outwardLabel") + " " + plain(totals.get("outwardGrossWt")));
		Map<String, Object> opening = service.getOpeningBalance(request);
		assertEquals("4 3 21", opening(request));
		// The closing is the opening plus inward less outward: 4 + 3 - 1 = 6 pieces, 3 + 1 - 1 = 3
		// labels and 21 + 14 - 5 = 30 g.
		Map<String, Object> closing = service.getClosingForReport(opening, rows);
		assertEquals("6.0 3.0 30", closing.get("closingPcs") + " " + closing.get("closingLabel") + " " + plain(closing.get("closingGrossWt")));
	}

	@Test
	void aMoveWithinTheBranchCountsOnlyFromTheMenuAndTheFiltersNarrowTheRows() {
		// Voucher 900 moves the chain's 4 g two days after DAY: the OUT line names location 1 as
		// its opposite and points at the purchased chain, while the IN line sits at location 1
		// with location 2 opposite.
		InventoryMovementEntity out = StockReports.line(900, 1, TransactionType.OUT, 9, 102, 1, 4, 2);
		out.setOppositeLocationCode(1);
		out.setInventoryReferenceCode(chain.getOwnCode());
		InventoryMovementEntity in = StockReports.line(900, 2, TransactionType.IN, 9, 102, 1, 4, 2);
		in.setLocationCode(1);
		in.setOppositeLocationCode(2);
		StockReports.post(out, in);

		// the day's own report leaves the counter-to-branch move out; the menu report of the period counts both lines
		assertEquals("12/04/2026 V-600 Sales in 0.0/0 out 1.0/5", rows(service.getResultingData(request(2, 2), false)));
		// The three purchase and sale lines plus both transfer lines.
		assertEquals(5, service.getResultingData(request(0, 2), true).size());
		RequestParameterObject chains = request(0, 2);
		chains.setItemCode(102);
		assertEquals("10/04/2026 V-500 Purchase in 1.0/4 out 0.0/0, 12/04/2026 V-900 Transfer in 0.0/0 out 1.0/4,"
				+ " 12/04/2026 V-900 Transfer in 1.0/4 out 0.0/0", rows(service.getResultingData(chains, true)));
		// Filtering by sub group 50 with rptBasedOn 2 keeps the sale; sub group 51 matches nothing
		// and renders as the empty string.
		RequestParameterObject accountingGroup = request(2, 2);
		accountingGroup.setForSubGroupWise(true);
		accountingGroup.setSubGroupCode(50);
		accountingGroup.setRptBasedOn(2);
		assertEquals("12/04/2026 V-600 Sales in 0.0/0 out 1.0/5", rows(service.getResultingData(accountingGroup, false)));
		accountingGroup.setSubGroupCode(51);
		assertEquals("", rows(service.getResultingData(accountingGroup, false)));
	}

	@Test
	void aDayWithoutVouchersClosesAtItsOpening() {
		RequestParameterObject request = request(1, 1);
		List<Map<String, Object>> rows = service.getResultingData(request, false);

		assertEquals(List.of(), rows);
		// With no rows every total is zero, and the pieces print as 0.0.
		assertEquals("0.0 0 0", service.addTotalMap(rows).get("inwardPcs") + " " + plain(service.addTotalMap(rows).get("inwardGrossWt")) + " "
				+ plain(service.addTotalMap(rows).get("outwardGrossWt")));
		// The closing of a day without vouchers equals its opening: the 21 g held before DAY plus
		// the purchased 14 g, 7 pieces and 4 labels.
		Map<String, Object> closing = service.getClosingForReport(service.getOpeningBalance(request), rows);
		assertEquals("7.0 4.0 35", closing.get("closingPcs") + " " + closing.get("closingLabel") + " " + plain(closing.get("closingGrossWt")));
		// the day after the sale opens without the sold ring, and cancelling the sale puts it back
		assertEquals("6 3 30", opening(request(3, 3)));
		StockReports.cancel(600);
		assertEquals("7 4 35", opening(request(3, 3)));
	}
}
