/*
 * Checks the current-stock report of sets. Setup takes the shared stock masters and adds two stone
 * items. It then posts labelled lines of voucher 500 that carry a set number and a set item, and
 * finally sells label 11. The report helper writes each row as set, label count, pieces, gross and
 * stone weights. All numbers are stripped of trailing zeros so values of any scale compare alike.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The current stock of the sets of a set item, with their diamond and colour-stone weights (ReportForSetCurrentStockService). */
class ReportForSetCurrentStockServiceTest {

	private final ReportForSetCurrentStockService service = ServiceContext.bean(ReportForSetCurrentStockService.class);

	/**
	 * Set 1 of set item 103: ring 7 (10 g, with 0.5 of diamond and 0.2 of ruby) and chain 8 (4 g); set 2: chain 9 (6 g,
	 * ordered); chain 10 of set 1 of set item 110; chain 11 of set 1 of 103 was sold.
	 */
	@BeforeEach
	void sets() {
		StockReports.masters();
		// The diamond's weight is reported as diamond weight and the ruby's as colour-stone
		// weight; their sub types are 5 and 4.
		stone(104, "Diamond", 5);
		stone(105, "Ruby", 4);
		InventoryMovementEntity ring = labelled(1, 101, 7, 1, 103, 10);
		InventoryMovementEntity ordered = labelled(5, 102, 9, 2, 103, 6);
		// A non-zero order reference is what showOrderLabel separates on.
		ordered.setOrderItemReferenceCode(77);
		InventoryMovementEntity sold = labelled(7, 102, 11, 1, 103, 3);
		// The stones are posted right after the ring and share its line number 1.
		StockReports.post(ring, stone(104, 0.5), stone(105, 0.2), labelled(4, 102, 8, 1, 103, 4), ordered, labelled(6, 102, 10, 1, 110, 5), sold);
		// The sale references the sold chain's own code, so label 11's 3 g leaves the stock of set
		// 1.
		InventoryMovementEntity sale = StockReports.line(600, 1, TransactionType.OUT, 5, 102, 1, 3, 1);
		sale.setLabelNo(11);
		sale.setInventoryReferenceCode(sold.getOwnCode());
		StockReports.post(sale);
	}

	private static void stone(int code, String name, int subType) {
		ItemMaster item = Masters.item(code, name, 1, 1, 3);
		item.setItemSubTypeCode(subType);
		ServiceContext.bean(InventoryGenericService.class).update(item);
	}

	private static InventoryMovementEntity labelled(int lineNo, int item, int labelNo, int setNo, int setItem, double gross) {
		InventoryMovementEntity line = StockReports.line(500, lineNo, TransactionType.IN, 2, item, 1, gross, 0);
		line.setLabelNo(labelNo);
		line.setSetNo(setNo);
		line.setSetItemCode(setItem);
		return line;
	}

	/** A stone of the ring's line. */
	private static InventoryMovementEntity stone(int item, double weight) {
		// Same voucher and line number as the ring, marked as STONES.
		InventoryMovementEntity stone = StockReports.line(500, 1, TransactionType.IN, 2, item, 1, weight, 0);
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		return stone;
	}

	private List<String> report(Map<String, Object> request) {
		return service.getReportForSetCurrentStock(new HashMap<>(request)).stream().map(r -> r.get("setNo") + ": " + r.get("labelNo") + " labels "
				+ plain(r.get("totalPcs")) + " pcs " + plain(r.get("totalGrossWt")) + " g dia " + plain(r.get("totalDiaWt")) + " col "
				+ plain(r.get("totalColorStoneWt"))).sorted().collect(Collectors.toList());
	}

	private static String plain(Object value) {
		// Each value is read from its text, so 14, 14.0 and 14.000 all print as 14.
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	void totalsTheLabelsInStockOfEachSetWithTheirStones() {
		// Set 1 of item 103 is ring 7 (10 g) plus chain 8 (4 g) = 14 g, with the ring's stones.
		// Set 2 is chain 9 of 6 g. Set 1 of item 110 is not asked for.
		assertEquals(List.of("1: 2 labels 2 pcs 14 g dia 0.5 col 0.2", "2: 1 labels 1 pcs 6 g dia 0 col 0"), report(Map.of("item", 103, "locationCode", 1)));
	}

	@Test
	void theOrderAndLocationFiltersNarrowTheSets() {
		// Value 1 leaves out the ordered chain 9 and with it set 2, while value 2 keeps only that
		// chain.
		assertEquals(List.of("1: 2 labels 2 pcs 14 g dia 0.5 col 0.2"), report(Map.of("item", 103, "showOrderLabel", 1)));
		assertEquals(List.of("2: 1 labels 1 pcs 6 g dia 0 col 0"), report(Map.of("item", 103, "showOrderLabel", 2)));
		// Location 3 holds none of these labels.
		assertEquals(List.of(), report(Map.of("item", 103, "locationCode", 3)));
		// an item that is no set item has no sets
		assertEquals(List.of(), report(Map.of("item", 101)));
	}
}
