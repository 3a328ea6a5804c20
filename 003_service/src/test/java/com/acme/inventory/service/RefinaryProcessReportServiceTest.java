/*
 * Checks the daily melting report built from inward melting lines. Setup posts three vouchers of
 * voucher-type-7 lines. Each line has a tag, plus a batch "B" and a document "M" named after its
 * voucher. The report helper turns each returned row into one sortable string: date, document,
 * batch, net/fine totals, then the melting, bullion and repair nets. The tests can therefore
 * compare whole rows without depending on the order the service returns them in.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The daily melting report, per melting document, of the gold put to melting, bullion and repair by tag. */
class RefinaryProcessReportServiceTest {

	private final RefinaryProcessReportService service = ServiceContext.bean(RefinaryProcessReportService.class);

	@BeforeEach
	void meltings() {
		// Each test builds its masters on a new 2026 tenant.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(201, "Anklet", 1, 2, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// In voucher 900 only the ring (MLT1, 10), the chain bullion (5) and the chain REP1 (2)
		// are item type 1. That gives 17 net and 17 × 0.916 = 15.572 fine, and a melting part of
		// 10 × 0.916 = 9.160.
		post(melted(900, 1, 101, 10, "MLT1", 0), melted(900, 2, 102, 5, "bullion", 0), melted(900, 3, 102, 2, "REP1", 0), melted(900, 4, 101, 3, "OLD", 0),
				melted(900, 5, 201, 7, "MLT1", 0));
		post(melted(901, 1, 101, 4, "MLT2", 0));
		// Shifted by three days, voucher 902 falls on 13/4, so it shows only in the 11/4 to 13/4
		// range.
		post(melted(902, 1, 101, 6, "MLT3", 3));
	}

	private static InventoryMovementEntity melted(long voucher, int lineNo, int item, double net, String tag, int days) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, 1, net);
		line.setVoucherTypeCode(7);
		line.setTag(tag);
		line.setBatchNo("B" + voucher);
		line.setDocNo("M" + voucher);
		// The days argument moves the document date forward from the date the shared line helper
		// sets.
		line.setDocumentDate(line.getDocumentDate().plusDays(days));
		return line;
	}

	private static void post(InventoryMovementEntity... lines) {
		// The LinkedHashSet keeps the lines in the order they are given.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/**
	 * Dates are passed as d/M/yyyy strings, and the rows are sorted so the result does not depend
	 * on the service's row order.
	 */
	private List<String> report(String from, String to, int itemType) {
		return service.getDailyReportOnMeltingOfGold(new HashMap<>(Map.of("fromDate", from, "toDate", to, "itemType", itemType))).stream()
				.map(row -> row.get("docDate") + " " + row.get("docNo") + " " + row.get("batchName") + " " + row.get("totalNet") + "/" + row.get("totalFine")
						+ " melting " + row.get("meltingNet") + "/" + row.get("meltingFine") + " bullion " + row.get("bullionNet") + " repair "
						+ row.get("repairEntryNet"))
				.sorted().collect(Collectors.toList());
	}

	@Test
	void totalsEachMeltingDocumentByTag() {
		// The OLD line is left out (as are Repair, Loose and untagged ones), and the anklet is of another item type.
		assertEquals(List.of("2026-04-10 M900 B900 17.000/15.572 melting 10.000/9.160 bullion 5.000 repair 2.000",
				"2026-04-10 M901 B901 4.000/3.664 melting 4.000/3.664 bullion 0.000 repair 0.000"), report("10/4/2026", "10/4/2026", 1));
	}

	@Test
	void filtersByItemTypeAndDates() {
		// Only the anklet is of item type 2, giving 7 net and 7 × 0.916 = 6.412 fine.
		assertEquals(List.of("2026-04-10 M900 B900 7.000/6.412 melting 7.000/6.412 bullion 0.000 repair 0.000"), report("10/4/2026", "10/4/2026", 2));
		assertEquals(List.of("2026-04-13 M902 B902 6.000/5.496 melting 6.000/5.496 bullion 0.000 repair 0.000"), report("11/4/2026", "13/4/2026", 1));
		// A range after every posted document gives an empty list.
		assertTrue(report("14/4/2026", "30/4/2026", 1).isEmpty());
	}
}
