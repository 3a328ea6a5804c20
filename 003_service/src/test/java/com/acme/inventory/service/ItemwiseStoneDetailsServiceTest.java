/*
 * Posts ornaments with stone lines attached and checks two stone reports on them.
 * ItemWiseStockWithStoneDetailsService.getItemWiseStoneDetails takes a map with a date string and
 * adds stone columns whose names getColList returns. ItemwiseStoneDetailsService.getStockSummary
 * takes a RequestParameterObject carrying a report type. Each stone line shares the voucher and
 * line number of its ornament and is marked EntryClubPosition.STONES. The values helper prints the
 * chosen columns per row, so expected rows compare as strings.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.data.model.RequestParameterObject;
import com.acme.inventory.service.report.ItemwiseStoneDetailsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stone-wise stock reports (ItemwiseStoneDetailsService, ItemWiseStockWithStoneDetailsService)
 * of two rings and a chain set with diamonds and rubies, bought on 10 April; one ring is sold with
 * its diamonds the same day and the chain with its rubies is transferred out on 12 April.
 */
class ItemwiseStoneDetailsServiceTest {

	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final ItemwiseStoneDetailsService summary = ServiceContext.bean(ItemwiseStoneDetailsService.class);
	private final ItemWiseStockWithStoneDetailsService withStones = ServiceContext.bean(ItemWiseStockWithStoneDetailsService.class);

	@BeforeEach
	void stoneSetStock() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		// Sub-types 5 and 4 go with the expected column order, in which Round05, the diamond,
		// comes before Ruby; the column name is "Round (0.5)" without its space, parentheses and
		// dot.
		stoneItem(301, "Round (0.5)", 5);
		stoneItem(302, "Ruby", 4);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The second ring (label 2, 8 g) is kept so the sale can refer to it.
		InventoryMovementEntity soldRing = labelled(1, 2, TransactionType.IN, 101, 2, 8);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(labelled(1, 1, TransactionType.IN, 101, 1, 10),
				stone(1, 1, TransactionType.IN, 301, 4, 0.8), stone(1, 1, TransactionType.IN, 302, 1, 0.3), soldRing, stone(1, 2, TransactionType.IN, 301, 2, 0.4),
				labelled(1, 3, TransactionType.IN, 102, 3, 6), stone(1, 3, TransactionType.IN, 302, 3, 0.6))));
		InventoryMovementEntity sale = labelled(2, 1, TransactionType.OUT, 101, 2, 8);
		sale.setVoucherTypeCode(5);
		sale.setInventoryReferenceCode(soldRing.getOwnCode());
		// Voucher 2 sells the second ring together with its 2 diamonds.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sale, stone(2, 1, TransactionType.OUT, 301, 2, 0.4))));
		InventoryMovementEntity transfer = labelled(3, 1, TransactionType.OUT, 102, 3, 6);
		InventoryMovementEntity rubies = stone(3, 1, TransactionType.OUT, 302, 3, 0.6);
		// Both chain and rubies get voucher type 9 and the date 12/4, which replaces the sale type
		// 5 that stone() gave the rubies.
		for (InventoryMovementEntity line : List.of(transfer, rubies)) {
			line.setVoucherTypeCode(9);
			line.setDocumentDate(LocalDate.of(2026, 4, 12));
		}
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(transfer, rubies)));
	}

	private void stoneItem(int code, String name, int subType) {
		ItemMaster item = Masters.item(code, name, 2, 1, 3);
		item.setItemSubTypeCode(subType);
		generic.update(item);
	}

	/**
	 * Each labelled line is 1 piece; its barcode is L plus the label, for example L2.
	 */
	private static InventoryMovementEntity labelled(long voucher, int lineNo, TransactionType type, int item, int labelNo, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, 1, gross);
		line.setLabelNo(labelNo);
		line.setBarCode("L" + labelNo);
		return line;
	}

	private static InventoryMovementEntity stone(long voucher, int lineNo, TransactionType type, int item, double pcs, double wt) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, pcs, wt);
		line.setEntryClubPosition(EntryClubPosition.STONES);
		// IN stone lines get purchase type 2 and OUT ones sale type 5, unless changed afterwards.
		line.setVoucherTypeCode(type == TransactionType.IN ? 2 : 5);
		// Empties the line's set of sub-movements, so the stone line is posted without any.
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/**
	 * Location 1 and group 1 are fixed and the period always ends on 30/4; fromDay picks its start
	 * in April.
	 */
	private static RequestParameterObject request(int reportType, int fromDay) {
		RequestParameterObject request = new RequestParameterObject();
		request.setReportType(reportType);
		request.setFromDate(LocalDate.of(2026, 4, fromDay));
		request.setToDate(LocalDate.of(2026, 4, 30));
		request.setLocationCode(1);
		request.setGroupCode(1);
		return request;
	}

	/** The named values of each row, as "key=value" with trailing zeros stripped from numbers. */
	private static List<String> values(List<Map<String, Object>> rows, String... keys) {
		List<String> values = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			StringBuilder text = new StringBuilder().append(row.get("itemName"));
			for (String key : keys)
				text.append(" ").append(key).append("=").append(row.get(key) instanceof BigDecimal ? ((BigDecimal) row.get(key)).stripTrailingZeros().toPlainString() : row.get(key));
			values.add(text.toString());
		}
		return values;
	}

	@Test
	void closingStockOfEachItemWithAColumnPairPerStone() {
		List<Map<String, Object>> rows = withStones.getItemWiseStoneDetails(Map.of("date", "30/04/2026", "productGroup", 1, "location", 1));

		// On 30/4 the chain has been transferred out, so it closes at zero with no ruby value;
		// only the first ring (10 g, 4 diamonds of 0.8, ruby 0.3) remains.
		assertEquals(List.of("Chain closingPcs=0 closingLabel=0 closingGrossWt=0 RubyWt=null totalStoneWt=0 Round05Pcs=null Round05Wt=null totalDiamondWt=0",
				"Ring closingPcs=1 closingLabel=1 closingGrossWt=10 RubyWt=0.3 totalStoneWt=0.3 Round05Pcs=4 Round05Wt=0.8 totalDiamondWt=0.8"),
				values(rows, "closingPcs", "closingLabel", "closingGrossWt", "RubyWt", "totalStoneWt", "Round05Pcs", "Round05Wt", "totalDiamondWt"));
		assertEquals(List.of("Round05", "Ruby"), withStones.getColList(), "diamond columns first, then stones");
	}

	@Test
	void anotherUsersRunLeavesTheColumnsOfThisOne() throws InterruptedException {
		withStones.getItemWiseStoneDetails(Map.of("date", "30/04/2026", "productGroup", 1, "location", 1));
		// a run before any stock, on another thread, finds no columns
		Thread other = new Thread(() -> assertThrows(AcmeException.class,
				() -> withStones.getItemWiseStoneDetails(Map.of("date", "09/04/2026", "productGroup", 1, "location", 1))));
		other.start();
		other.join();
		// After the other thread's failing run before the stock, the list still holds the columns
		// of this thread's run.
		assertEquals(List.of("Round05", "Ruby"), withStones.getColList());
	}

	@Test
	void stockSummaryMovesTheStonesWithTheirOrnaments() {
		// From 10/4 under report 1, the chain comes in with 0.6 of rubies and goes out by the
		// transfer. The rings come in as 2 pieces with 0.3 of ruby, and one is sold with 0.4 of
		// diamonds, leaving 1 piece, 10 g, 0.8 of diamonds and 0.3 of ruby.
		assertEquals(List.of("Chain inwardPcs=1.0 inwardCstWt=0.6 outwardPcs=1.0 outwardCstWt=0.6 salesPcs=0.0 salesDiaWt=0 closingPcs=0.0 closingGrossWt=0 closingDiaWt=0 closingCstWt=0",
				"Ring inwardPcs=2.0 inwardCstWt=0.3 outwardPcs=0.0 outwardCstWt=0 salesPcs=1.0 salesDiaWt=0.4 closingPcs=1.0 closingGrossWt=10 closingDiaWt=0.8 closingCstWt=0.3"),
				values(summary.getStockSummary(request(1, 10)), "inwardPcs", "inwardCstWt", "outwardPcs", "outwardCstWt", "salesPcs", "salesDiaWt", "closingPcs", "closingGrossWt",
						"closingDiaWt", "closingCstWt"));
	}

	@Test
	void reportTwoKeepsTransfersApartAndStartsFromTheOpeningBalance() {
		// From 11/4 the purchase and sale of 10/4 are opening stock, and the chain's 12/4 transfer
		// shows under transfer rather than outward.
		assertEquals(List.of("Chain openingPcs=1.0 openingCstWt=0.6 outwardPcs=0.0 transferPcs=1.0 transferCstWt=0.6 closingPcs=0.0",
				"Ring openingPcs=1.0 openingCstWt=0.3 outwardPcs=0.0 transferPcs=0.0 transferCstWt=0 closingPcs=1.0"),
				values(summary.getStockSummary(request(2, 11)), "openingPcs", "openingCstWt", "outwardPcs", "transferPcs", "transferCstWt", "closingPcs"));
	}

	@Test
	void nothingToShowOrAMissingInputIsAnswered() {
		RequestParameterObject beforeTheStock = request(1, 1);
		// The period ends on 9/4, before the 10/4 purchase, so no row has a figure.
		beforeTheStock.setToDate(LocalDate.of(2026, 4, 9));
		assertEquals(List.of(), summary.getStockSummary(beforeTheStock), "rows without any figure are left out");

		assertEquals("Date Input Not Received",
				assertThrows(AcmeException.class, () -> withStones.getItemWiseStoneDetails(Map.of("date", "", "productGroup", 1, "location", 1))).getMessage());
		assertEquals("Entered Product Group Not Valid ",
				assertThrows(AcmeException.class, () -> withStones.getItemWiseStoneDetails(Map.of("date", "30/04/2026", "productGroup", 99, "location", 0))).getMessage());
		// The date 9/4 precedes all stock, so the service finds nothing to report.
		assertEquals("No Records Found",
				assertThrows(AcmeException.class, () -> withStones.getItemWiseStoneDetails(Map.of("date", "09/04/2026", "productGroup", 1, "location", 0))).getMessage());
	}
}
