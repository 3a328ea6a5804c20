/*
 * Builds opening stock, StockReports' purchase and sale, and voucher 900, which moves 4 g of chain
 * out with location 4 as its opposite and in at location 4. It then checks the branch-wise and
 * item-wise reports of VoucherwiseStockReportService, where every voucher-master column holds a
 * map cell. rows() prints the chosen name fields of each row, then each map cell with its gross
 * weight, so whole reports compare as text.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.data.model.RequestParameterObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The branch-wise and item-wise stock with a column per voucher master (VoucherwiseStockReportService). */
class VoucherwiseStockReportServiceTest {

	private static final LocalDate FROM = LocalDate.of(2026, 4, 8);
	private static final LocalDate TO = LocalDate.of(2026, 4, 14);

	private final VoucherwiseStockReportService service = ServiceContext.bean(VoucherwiseStockReportService.class);

	/** 3 rings (15 g) and a chain (6 g) bought on 31/03, StockReports' purchase and sale, and the chain moved to branch 3 on 13/04. */
	@BeforeEach
	void stock() {
		StockReports.masters();
		StockReports.stockBought(-10);
		// Index 1 is the chain line of the purchase, and the transfer's OUT line refers to its own
		// code.
		InventoryMovementEntity chain = StockReports.purchaseAndSale().get(1);
		InventoryMovementEntity out = StockReports.line(900, 1, TransactionType.OUT, 9, 102, 1, 4, 3);
		out.setOppositeLocationCode(4);
		out.setInventoryReferenceCode(chain.getOwnCode());
		InventoryMovementEntity in = StockReports.line(900, 2, TransactionType.IN, 9, 102, 1, 4, 3);
		// The IN half is moved to location 4 and points back at 2, so the transfer reaches both
		// branches.
		in.setLocationCode(4);
		in.setOppositeLocationCode(2);
		StockReports.post(out, in);
	}

	/** Each row as its name, then each column with a gross weight (opening, voucher masters, totals, closing). */
	@SuppressWarnings("unchecked")
	private static List<String> rows(Map<String, Object> report, String... names) {
		return ((List<Map<String, Object>>) report.get("data")).stream().map(r -> {
			StringBuilder row = new StringBuilder();
			for (String name : names) {
				row.append(r.get(name)).append(' ');
			}
			// Columns print in the row map's iteration order, and the expected strings depend on
			// that order.
			r.forEach((column, value) -> {
				if (value instanceof Map) {
					Map<String, Object> cell = (Map<String, Object>) value;
					// A cell holds either unitGrossQty or a key built from the lowercased column
					// name, such as "openinggrosswt" for Opening.
					Object gross = cell.containsKey("unitGrossQty") ? cell.get("unitGrossQty") : cell.get(column.toLowerCase() + "grosswt");
					row.append(column).append('=').append(new BigDecimal(gross.toString()).stripTrailingZeros().toPlainString()).append(' ');
				}
			});
			return row.toString().trim();
		}).collect(Collectors.toList());
	}

	@Test
	void eachBranchWithItsVoucherMastersInAndOut() {
		Map<String, Object> report = service.getBranchwiseVoucherWiseDetails(FROM, TO, 1, false, 0, 0, "");

		// For Branch, the opening is 15 + 6 = 21, inward purchase is 14, and outward is 5 of sales
		// plus 4 of transfer, 9 in all, so the closing is 21 + 14 - 9 = 26. Branch B only receives
		// the 4 g.
		assertEquals(List.of("Branch Opening=21 Inward Purchase=14 Inward=14 Outward Sales=5 Outward Transfer=4 Outward=9 Closing=26",
				"Branch B Opening=0 Inward Transfer=4 Inward=4 Outward=0 Closing=4"), rows(report, "Branch"));
		assertEquals("[Branch, Opening, Inward Purchase, Inward Transfer, Inward, Outward Sales, Outward Transfer, Outward, Closing]",
				report.get("mainKeys").toString());
		// from the day after the sale the opening is the posted stock, and cancelling the sale puts its 5 g back
		LocalDate afterSale = StockReports.DAY.plusDays(3);
		assertEquals("Branch Opening=30 Inward=0 Outward Transfer=4 Outward=4 Closing=26",
				rows(service.getBranchwiseVoucherWiseDetails(afterSale, TO, 1, false, 0, 0, ""), "Branch").get(0));
		// Cancelling voucher 600 adds its 5 g back, so the opening is 35 and the closing is 31.
		StockReports.cancel(600);
		assertEquals("Branch Opening=35 Inward=0 Outward Transfer=4 Outward=4 Closing=31",
				rows(service.getBranchwiseVoucherWiseDetails(afterSale, TO, 1, false, 0, 0, ""), "Branch").get(0));
	}

	@Test
	void eachItemOfTheGroupAtTheBranchAndAGroupWithoutItems() {
		RequestParameterObject request = new RequestParameterObject();
		request.setFromDate(FROM);
		request.setToDate(TO);
		request.setLocationCode(1);
		request.setGroupCode(1);
		request.setReportId(1);

		// The chain is 6 + 4 - 4 = 6 and the ring is 15 + 10 - 5 = 20. The two openings add up to
		// the branch's 21.
		assertEquals(List.of("Chain Counter Opening=6 Inward Purchase=4 Inward=4 Outward Transfer=4 Outward=4 Closing=6",
				"Ring Counter Opening=15 Inward Purchase=10 Inward=10 Outward Sales=5 Outward=5 Closing=20"),
				rows(service.getItemWiseVoucherwiseReportData(request), "Item", "Location"));
		// a group without items has no rows, only the fixed columns
		Map<String, Object> none = service.getBranchwiseVoucherWiseDetails(FROM, TO, 2, false, 0, 0, "");
		assertEquals(List.of(), none.get("data"));
		// With no data, mainKeys holds only the fixed columns and no voucher-master columns.
		assertEquals("[Branch, Opening, Inward, Outward, Closing]", none.get("mainKeys").toString());
	}
}
