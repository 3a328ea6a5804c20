package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The day-by-day and month-wise metal stock of a branch with a column per voucher master (DailyMetalStockReportService). */
class DailyMetalStockReportServiceTest {

	private final DailyMetalStockReportService service = ServiceContext.bean(DailyMetalStockReportService.class);

	/** 3 rings (15 g) and a chain (6 g) bought on 31/03, then StockReports' purchase (14 g) on 10/04 and sale (5 g) on 12/04. */
	@BeforeEach
	void stock() {
		StockReports.masters();
		StockReports.stockBought(-10);
		StockReports.purchaseAndSale();
	}

	private static RequestData request(String from, String to, int branch, boolean monthly, int itemCode) {
		RequestData request = new RequestData();
		request.setParams(new HashMap<>(Map.of("fromDate", from, "toDate", to, "branchCode", branch, "forDailyReport", !monthly, "forSubGroupWise", false,
				"subGroupCode", 0, "forMonthly", monthly, "itemCode", itemCode, "rptBasedOn", 1)));
		return request;
	}

	/** Each row as its date (or month), opening, inward, outward and closing gross weight. */
	@SuppressWarnings("unchecked")
	private static List<String> rows(Map<String, Object> report) {
		return ((List<Map<String, Object>>) report.get("data")).stream().map(r -> (r.containsKey("Date") ? r.get("Date") + " " + r.get("Day") : r.get("Month"))
				+ " " + plain(((Map<String, Object>) r.get("Opening")).get("openinggrosswt")) + " " + plain(((Map<String, Object>) r.get("Inward")).get("inwardgrosswt"))
				+ " " + plain(((Map<String, Object>) r.get("Outward")).get("outwardgrosswt")) + " "
				+ plain(((Map<String, Object>) r.get("Closing")).get("closinggrosswt"))).collect(Collectors.toList());
	}

	/** The opening and closing gross weight of branch 1 on the day (a day without vouchers has no Inward cell). */
	@SuppressWarnings("unchecked")
	private String openingAndClosing(String day) {
		Map<String, Object> row = ((List<Map<String, Object>>) service.getDailyMetalStockSummaryReport(request(day, day, 1, false, 0)).get("data")).get(0);
		return plain(((Map<String, Object>) row.get("Opening")).get("openinggrosswt")) + " "
				+ plain(((Map<String, Object>) row.get("Closing")).get("closinggrosswt"));
	}

	private static String plain(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	@SuppressWarnings("unchecked")
	void fillsEveryDayOfThePeriodAndShowsEachVoucherMasterOfItsDays() {
		Map<String, Object> report = service.getDailyMetalStockSummaryReport(request("08/04/2026", "14/04/2026", 1, false, 0));

		assertEquals(List.of("08/04/2026 Wednesday 21 0 0 21", "09/04/2026 Thursday 21 0 0 21", "10/04/2026 Friday 21 14 0 35", "11/04/2026 Saturday 35 0 0 35",
				"12/04/2026 Sunday 35 0 5 30", "13/04/2026 Monday 30 0 0 30", "14/04/2026 Tuesday 30 0 0 30"), rows(report));
		assertEquals("[Date, Day, Opening, Inward Purchase, Inward, Outward Sales, Outward, Closing]", report.get("mainKeys").toString());
		Map<String, Object> purchase = (Map<String, Object>) ((List<Map<String, Object>>) report.get("data")).get(2).get("Inward Purchase");
		assertEquals("3 14", plain(purchase.get("pcsQty")) + " " + plain(purchase.get("unitGrossQty")));
	}

	@Test
	void theMonthAndItemReportsAndABranchWithoutStock() {
		assertEquals(List.of("April 2026 21 14 5 30"), rows(service.getMonthwiseDailyMetalStockSummaryReport(request("01/04/2026", "30/04/2026", 1, true, 0))));
		assertEquals(List.of("09/04/2026 Thursday 6 0 0 6", "10/04/2026 Friday 6 4 0 10", "11/04/2026 Saturday 10 0 0 10"),
				rows(service.getDailyMetalStockSummaryReport(request("09/04/2026", "11/04/2026", 1, false, 102))));
		// the other branch has no opening: the stock report answers "No Records Found" and the report is empty
		assertEquals(Map.of(), service.getDailyMetalStockSummaryReport(request("08/04/2026", "14/04/2026", 3, false, 0)));
		// the day after the sale opens with the posted stock, and cancelling the sale puts its 5 g back
		assertEquals("30 30", openingAndClosing("13/04/2026"));
		StockReports.cancel(600);
		assertEquals("35 35", openingAndClosing("13/04/2026"));
	}
}
