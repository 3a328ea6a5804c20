package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.service.report.ItemwiseStockWithRNGService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The item-wise stock with its transfers and RNG (tag "RNG") columns, from ItemwiseStockWithRNGService. */
class ItemwiseStockWithRNGServiceTest {

	private static final LocalDate TO = StockReports.DAY.plusDays(20);

	private final ItemwiseStockWithRNGService service = ServiceContext.bean(ItemwiseStockWithRNGService.class);

	/**
	 * 3 rings (15 g, 3 labels) and a chain (6 g) bought on 01/04, StockReports' purchase and sale, an RNG of one ring
	 * (2 g) and a transfer of the chain (4 g) from the counter to the other branch's counter.
	 */
	@BeforeEach
	void stock() {
		StockReports.masters();
		StockReports.stockBought(-9);
		List<InventoryMovementEntity> purchase = StockReports.purchaseAndSale();
		InventoryMovementEntity rng = StockReports.line(700, 1, TransactionType.OUT, 3, 101, 1, 2, 3);
		rng.setTag("RNG");
		rng.setInventoryReferenceCode(purchase.get(0).getOwnCode());
		StockReports.post(rng);
		InventoryMovementEntity out = StockReports.line(900, 1, TransactionType.OUT, 9, 102, 1, 4, 4);
		out.setOppositeLocationCode(4);
		out.setInventoryReferenceCode(purchase.get(1).getOwnCode());
		InventoryMovementEntity in = StockReports.line(900, 2, TransactionType.IN, 9, 102, 1, 4, 4);
		in.setLocationCode(4);
		in.setOppositeLocationCode(2);
		StockReports.post(out, in);
	}

	private static String rows(List<Map<String, Object>> rows) {
		return rows.stream().map(r -> r.get("itemName") + "@" + r.get("location") + " open " + plain(r.get("openingPcs")) + "/" + plain(r.get("openingGrosswt"))
				+ " in " + plain(r.get("inwardPcs")) + "/" + plain(r.get("inwardGrosswt")) + " out " + plain(r.get("outwardPcs")) + "/" + plain(r.get("outwardGrosswt"))
				+ " tr " + plain(r.get("transferedInpcs")) + "-" + plain(r.get("transferedOutPcs")) + "/" + plain(r.get("transferedInGrosswt")) + "-"
				+ plain(r.get("transferedOutGrosswt")) + " rng " + plain(r.get("rngPcs")) + "/" + plain(r.get("rngGrosswt")) + " close "
				+ plain(r.get("closingPcs")) + "/" + plain(r.get("closingGrosswt")) + "/" + plain(r.get("closingLabel"))).collect(Collectors.joining(", "));
	}

	private static String plain(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	void closesEachItemOfTheBranchFromItsOpeningMovementsTransfersAndRng() {
		assertEquals("Chain@Counter open 1/6 in 1/4 out 0/0 tr 0-1/0-4 rng 0/0 close 1/6/0,"
				+ " Ring@Counter open 3/15 in 2/10 out 1/5 tr 0-0/0-0 rng 1/2 close 3/18/3", rows(service.getItemWiseStockWithRNG(StockReports.DAY, TO, 1, 1, false)));
		// from the day after the sale the ring opens with the posted stock, and cancelling the sale puts the sold ring back
		assertEquals("Ring@Counter open 4/20 in 0/0 out 0/0 tr 0-0/0-0 rng 1/2 close 3/18/3",
				rows(service.getItemWiseStockWithRNG(StockReports.DAY.plusDays(3), TO, 1, 1, false)).split(", ")[1]);
		StockReports.cancel(600);
		assertEquals("Ring@Counter open 5/25 in 0/0 out 0/0 tr 0-0/0-0 rng 1/2 close 4/23/4",
				rows(service.getItemWiseStockWithRNG(StockReports.DAY.plusDays(3), TO, 1, 1, false)).split(", ")[1]);
	}

	@Test
	void theLocationGroupAndPeriodChooseTheRows() {
		// the other branch holds only the transferred chain; with no location a transfer has an opposite location and drops out
		assertEquals("Chain@Counter B open 0/0 in 0/0 out 0/0 tr 1-0/4-0 rng 0/0 close 1/4/0", rows(service.getItemWiseStockWithRNG(StockReports.DAY, TO, 0, 3, true)));
		assertEquals("Chain@Counter open 1/6 in 1/4 out 0/0 tr 0-0/0-0 rng 0/0 close 2/10/0,"
				+ " Ring@Counter open 3/15 in 2/10 out 1/5 tr 0-0/0-0 rng 1/2 close 3/18/3", rows(service.getItemWiseStockWithRNG(StockReports.DAY, TO, 1, 0, false)));
		assertEquals("", rows(service.getItemWiseStockWithRNG(StockReports.DAY, TO, 2, 1, false)));
		// a period before any stock leaves every row at zero, and zero rows are dropped
		assertEquals("", rows(service.getItemWiseStockWithRNG(LocalDate.of(2026, 3, 1), LocalDate.of(2026, 3, 31), 1, 1, false)));
	}
}
