/*
 * Checks that CashierDetailsService groups one day's movements at one branch by document number
 * and totals each document's inward pieces and gross weight and outward pieces and net weight.
 * Each test starts from the StockReports purchase and sale plus two more posted lines. The maps it
 * returns are turned into one sorted string, so each case is a single comparison. A day with no
 * movements gives an empty map.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.service.model.CashierReportMetalDetails;
import com.acme.inventory.service.report.CashierDetailsService;

import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The cashier's metal totals per document of one day and branch, from CashierDetailsService. */
class CashierDetailsServiceTest {

	/**
	 * Taken from the shared ServiceContext, so the report reads the lines that the setup posts.
	 */
	private final CashierDetailsService service = ServiceContext.bean(CashierDetailsService.class);

	/** The purchase and later sale of StockReports, a chain sold on the purchase day and a purchase at the other branch. */
	@BeforeEach
	void stock() {
		StockReports.masters();
		StockReports.purchaseAndSale();
		// Posts outward document 700 on the purchase day. Branch 1 on that day then shows it
		// beside purchase 500.
		StockReports.post(StockReports.line(700, 1, TransactionType.OUT, 5, 102, 1, 4, 0));
		InventoryMovementEntity elsewhere = StockReports.line(800, 1, TransactionType.IN, 2, 101, 1, 3, 0);
		// Moves the line to location 4, so the third assertion finds document 800 under branch 3
		// and not under branch 1.
		elsewhere.setLocationCode(4);
		StockReports.post(elsewhere);
	}

	/**
	 * Documents are sorted through a TreeMap, so the string's order does not depend on the map the
	 * service returns. stripTrailingZeros turns a value such as 14.000 into 14.
	 */
	private static String totals(Map<Long, CashierReportMetalDetails> documents) {
		StringBuilder text = new StringBuilder();
		new TreeMap<>(documents).forEach((document, d) -> text.append(document).append(": in ").append(d.getInwardPcs().stripTrailingZeros().toPlainString())
				.append('/').append(d.getInwardGrossWt().stripTrailingZeros().toPlainString()).append(" out ")
				.append(d.getOutwardPcs().stripTrailingZeros().toPlainString()).append('/')
				.append(d.getOutwardNetWt().stripTrailingZeros().toPlainString()).append("; "));
		return text.toString();
	}

	@Test
	void totalsTheInwardAndOutwardMetalOfEachDocumentOfTheDayAtTheBranch() {
		// On the purchase day, branch 1 shows purchase 500 as 3 pieces and 14 g inward, and
		// document 700 as 1 piece and 4 g outward.
		assertEquals("500: in 3/14 out 0/0; 700: in 0/0 out 1/4; ", totals(service.FillCashierReportMetalData(StockReports.DAY, 1)));
		// Two days later only sale document 600 falls on the day, with 1 piece and 5 g outward.
		assertEquals("600: in 0/0 out 1/5; ", totals(service.FillCashierReportMetalData(StockReports.DAY.plusDays(2), 1)));
		assertEquals("800: in 1/3 out 0/0; ", totals(service.FillCashierReportMetalData(StockReports.DAY, 3)));
	}

	@Test
	void aDayWithoutMovementsGivesAnEmptyMap() {
		// The day between the purchase and the sale has no movement at branch 1.
		assertTrue(service.FillCashierReportMetalData(StockReports.DAY.plusDays(1), 1).isEmpty());
	}
}
