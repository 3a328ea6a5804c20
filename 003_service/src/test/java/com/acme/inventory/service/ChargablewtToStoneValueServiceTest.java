package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Stone rates and amounts written back onto a posted line's stone rows, its main row and its batch stock. */
class ChargablewtToStoneValueServiceTest {

	private final ChargablewtToStoneValueService service = ServiceContext.bean(ChargablewtToStoneValueService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	/**
	 * Kept from the setup so that queries can filter on its company code and one test can change
	 * its financial year.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void postsTwoLinesWithStones() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(201, "Ruby", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// All five rows are posted as one voucher. Each stone row uses the line number of the main
		// row it belongs to.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(
				InventoryMovementServiceTest.line(900, 1, TransactionType.IN, 101, 1, 10), stone(1, 5, 0.5), stone(1, 2, 0.3),
				InventoryMovementServiceTest.line(900, 2, TransactionType.IN, 102, 1, 8), stone(2, 5, 0.5))));
	}

	/**
	 * A ruby row marked as a stone. Its sub rows are cleared, so it carries no attribute values.
	 */
	private static InventoryMovementEntity stone(int lineNo, double pcs, double gross) {
		InventoryMovementEntity stone = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, 201, pcs, gross);
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		stone.getSetOfInventorMovementSub().clear();
		return stone;
	}

	/** Rate, amount of the line's stone (or main) rows, with the batch amounts of main rows. */
	private List<Object[]> rows(int lineNo, int position) {
		// Position 1 rows are joined to their batch stock, and stone rows have no batch columns.
		// Sorting by QtyInPacking in descending order puts the 5-piece stone before the 2-piece
		// one.
		return generic.getResultFromQuery("SELECT a.Rate, a.ItemAmount, a.ClubbedItemAmount, b.ItemAmount AS batchAmount, b.ClubbedItemAmount AS batchStones FROM inventory_movement a"
				+ " LEFT JOIN inventory_batchstock b ON b.OwnCode = a.BatchCode AND a.EntryClubPosition = 1 WHERE a.CompCode = "
				+ tenant.getCompCode() + " AND a.LineItemNo = " + lineNo + " AND a.EntryClubPosition = " + position + " ORDER BY a.QtyInPacking DESC");
	}

	@Test
	void pricesTheStonesOfALineAndPutsTheirTotalOnTheLineAndItsBatch() {
		service.updateSingleStoneRateAndItemAmount(900, 1, 1, BigDecimal.valueOf(2000), BigDecimal.valueOf(1000), 201, 2010,
				BigDecimal.valueOf(5), BigDecimal.valueOf(0.5));
		service.updateSingleStoneRateAndItemAmount(900, 1, 2, BigDecimal.valueOf(1000), BigDecimal.valueOf(300), 201, 2010,
				BigDecimal.valueOf(2), BigDecimal.valueOf(0.3));
		// 1300 is the sum of the two stone amounts, 1000 + 300. 51300 is the posted main amount,
		// 50000, plus that sum.
		service.updateTotalStoneAmount(900, 1, 0, BigDecimal.valueOf(1300), BigDecimal.valueOf(51300));

		List<Object[]> stones = rows(1, 2);
		assertEquals(0, BigDecimal.valueOf(2000).compareTo((BigDecimal) stones.get(0)[0]));
		assertEquals(0, BigDecimal.valueOf(1000).compareTo((BigDecimal) stones.get(0)[1]));
		assertEquals(0, BigDecimal.valueOf(300).compareTo((BigDecimal) stones.get(1)[1]));
		Object[] main = rows(1, 1).get(0);
		// The main row and its batch both carry the new line amount and the clubbed stone total.
		assertEquals(List.of(51300, 1300, 51300, 1300), List.of(((BigDecimal) main[1]).intValue(), ((BigDecimal) main[2]).intValue(),
				((BigDecimal) main[3]).intValue(), ((BigDecimal) main[4]).intValue()));
		// the other line keeps its posted amounts
		assertEquals(0, BigDecimal.valueOf(2500).compareTo((BigDecimal) rows(2, 2).get(0)[1]));
		// The chain's main row stays at its posted 40000.
		assertEquals(0, BigDecimal.valueOf(40000).compareTo((BigDecimal) rows(2, 1).get(0)[1]));
	}

	@Test
	void onlyAStoneOfTheSameItemCategoryPiecesWeightAndYearIsPriced() {
		// three pieces instead of five: a harmless mistake that matches no stone
		service.updateSingleStoneRateAndItemAmount(900, 1, 1, BigDecimal.valueOf(2000), BigDecimal.valueOf(1000), 201, 2010,
				BigDecimal.valueOf(3), BigDecimal.valueOf(0.5));
		// No stone row has 3 pieces, so the ruby keeps its posted 2500.
		assertEquals(0, BigDecimal.valueOf(2500).compareTo((BigDecimal) rows(1, 2).get(0)[1]));
		// The stone now matches on pieces and weight but not on year, so neither call below
		// changes anything and the main row stays at 50000.
		tenant.setFirmFinYearId(2027);
		service.updateSingleStoneRateAndItemAmount(900, 1, 1, BigDecimal.valueOf(2000), BigDecimal.valueOf(1000), 201, 2010,
				BigDecimal.valueOf(5), BigDecimal.valueOf(0.5));
		service.updateTotalStoneAmount(900, 1, 0, BigDecimal.valueOf(1000), BigDecimal.valueOf(51000));
		assertEquals(0, BigDecimal.valueOf(2500).compareTo((BigDecimal) rows(1, 2).get(0)[1]));
		assertEquals(0, BigDecimal.valueOf(50000).compareTo((BigDecimal) rows(1, 1).get(0)[1]));
	}
}
