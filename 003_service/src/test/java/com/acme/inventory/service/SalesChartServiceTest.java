/*
 * Posts sales at two branches and checks the sales chart queries per item sub type, weekday, month
 * and branch against totals traced by hand. The setup creates two branches, each with a counter
 * under it, and three items in the sub types Gold and Silver. It then posts five sales, each as a
 * purchase followed by a sale that references it, and DAY anchors the daily, weekly and monthly
 * windows. The helpers n and rows turn the returned maps into short strings, so each assertion
 * compares one line per row.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.service.graphsAndCharts.SalesChartService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sales charts per item sub type from the sales posted at two branches in March and April. */
class SalesChartServiceTest {

	/**
	 * The sales fall on DAY, two days before it and 21 days before it; the last lands in the
	 * previous month, which the month assertions show as March.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);

	private final SalesChartService service = ServiceContext.bean(SalesChartService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	@BeforeEach
	void sales() {
		// A fresh tenant per test keeps the sales of other tests out of the totals.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "North");
		Masters.location(2, 1, "North counter");
		Masters.location(3, 0, "South");
		Masters.location(4, 3, "South counter");
		Masters.group(1, 0, "Ornaments", 1);
		Masters.attribute(9, "Size");
		item(101, "Ring", 1, "Gold");
		item(102, "Chain", 1, "Gold");
		item(103, "Anklet", 2, "Silver");
		// Voucher 20 sells at location 4, the south counter, and the others sell at the north
		// counter. Its sale is voucher 21, which the daily test cancels.
		sold(10, 2, 101, 0, 50000, 10);
		sold(20, 4, 102, 0, 25000, 5);
		sold(30, 2, 103, 0, 3000, 60);
		sold(40, 2, 101, -2, 20000, 4);
		sold(50, 2, 101, -21, 10000, 2);
	}

	private void item(int code, String name, int subType, String subTypeName) {
		// The item is updated after creation because the sub type code and name carry the grouping
		// that the charts report.
		ItemMaster item = Masters.item(code, name, 1, 1, 3);
		item.setItemSubTypeCode(subType);
		item.setItemSubTypeName(subTypeName);
		generic.update(item);
	}

	/** A piece of netWt bought (voucher) and sold for amount (voucher + 1, type 5) at the location on DAY plus days. */
	private void sold(long voucher, int location, int item, int days, int amount, int netWt) {
		// The purchase is posted before its own code is read, and that code becomes the sale's
		// inventory reference.
		InventoryMovementEntity bought = StockReports.line(voucher, 1, TransactionType.IN, 2, item, 1, netWt, days);
		bought.setLocationCode(location);
		StockReports.post(bought);
		InventoryMovementEntity sale = StockReports.line(voucher + 1, 1, TransactionType.OUT, 5, item, 1, netWt, days);
		sale.setLocationCode(location);
		sale.setItemAmount(BigDecimal.valueOf(amount));
		sale.setInventoryReferenceCode(bought.getOwnCode());
		StockReports.post(sale);
	}

	private static String n(Object value) {
		// stripTrailingZeros lets 75000.00 and 75000 compare alike, and toPlainString keeps the
		// value from printing as 7.5E+4.
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	/** Each row as its key values and amount, weight and percentages where present. */
	private static List<String> rows(List<Map<String, Object>> rows, String... keys) {
		// BigDecimal values go through n, and any other value goes through String.valueOf, so a
		// key missing from a row prints as null.
		return rows.stream().map(r -> Stream.of(keys).map(k -> r.get(k) instanceof BigDecimal ? n(r.get(k)) : String.valueOf(r.get(k)))
				.collect(Collectors.joining(" "))).collect(Collectors.toList());
	}

	@Test
	void dailySalesPerSubTypeOfAllOrOneBranch() {
		// Branch 0 takes every location, so gold is the north ring (50000, 10) plus the south
		// chain (25000, 5); branch 1 keeps only the north ring.
		assertEquals(List.of("Gold 75000 15", "Silver 3000 60"), rows(service.getItemTypeWiseDailySalesInfo(DAY, 0), "itemType", "amount", "weight"));
		assertEquals(List.of("Gold 50000 10", "Silver 3000 60"), rows(service.getItemTypeWiseDailySalesInfo(DAY, 1), "itemType", "amount", "weight"));
		StockReports.cancel(21);
		assertEquals(List.of("Gold 50000 10", "Silver 3000 60"), rows(service.getItemTypeWiseDailySalesInfo(DAY, 0), "itemType", "amount", "weight"),
				"the cancelled chain sale of the south leaves the day's sales");
	}

	@Test
	void weeksAndMonthsWithTheirShares() {
		// The week holds DAY and two days before it. Gold is 50000 + 25000 + 20000 = 95000 and 19
		// g, and silver is 3000 and 60 g; 95000 of 98000 is about 96.9 %, shown as 97, and 19 of
		// 79 g is about 24 %.
		assertEquals(List.of("Gold 95000 19 97 24", "Silver 3000 60 3.1 76"), rows(service.getWeeklyItemTypeWiseSalesInfo(DAY, 1, 0, 1),
				"itemType", "salesAmount", "salesNetWt", "amountPercentage", "weightPercentage"), "the week's share of each sub type");
		// Split by weekday, gold is 20000 two days before DAY and 75000 on DAY, which are 21 % and
		// 79 % of 95000.
		assertEquals(List.of("Wednesday 20000 21", "Friday 75000 79"), rows(service.getWeeklyItemTypeWiseSalesInfo(DAY, 1, 0, 0),
				"dayName1", "salesAmount", "amountPercentage"), "gold per day of the week");
		// The 10000 ring of the previous month is left out, so the month's gold is 95000.
		assertEquals(List.of("April Gold 95000", "April Silver 3000"), rows(service.getItemTypeWiseMonthlySalesReport(DAY, 0),
				"monthName1", "itemType", "salesAmount"));
		// Against 105000 of gold, 10000 is 9.5 %, the north's 50000 + 20000 = 70000 is 67 % and
		// 25000 is 24 %.
		assertEquals(List.of("North March 10000 9.5", "North April 70000 67", "South April 25000 24"),
				rows(service.getMonthlySalesInfoForBranchAndItemType(1, 0, 0, 0), "branchName", "monthName1", "salesAmount", "amountPercentage"),
				"gold per branch and month against all its sales");
		// The north's 70000 spread over two days of sale averages 35000, and the previous month
		// has one day.
		assertEquals(List.of("North March 10000 1", "North April 35000 2"), rows(service.getMonthlySalesInfoForBranchAndItemType(1, 1, 0, 1),
				"branchName", "monthName1", "avgAmount", "dateCount"), "the north's average per day of sale");
		assertEquals(List.of("South April 25000 100"), rows(service.getMonthlySalesInfoForBranchAndItemType(0, 0, 102, 0),
				"branchName", "monthName1", "salesAmount", "amountPercentage"), "the chain alone");
		assertEquals("Chain 25000", service.getDefultItemForGraph().get("itemName") + " " + n(service.getDefultItemForGraph().get("salesAmount")));
	}

	@Test
	void aDayWithoutSalesGivesNoRows() {
		assertEquals(List.of(), service.getItemTypeWiseDailySalesInfo(DAY.plusDays(1), 0));
		ServiceContext.newTenant(2026);
		// A company without any sale gives null for the default item, not an empty map.
		assertNull(service.getDefultItemForGraph(), "a company without sales");
	}
}
