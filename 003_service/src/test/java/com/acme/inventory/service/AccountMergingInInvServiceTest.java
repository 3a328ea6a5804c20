/*
 * Tests merging supplier account 7 into account 9 in the inventory tables. Setup posts three main
 * lines and one stone line of supplier 7 and one line of supplier 8 in year 2026, plus one more
 * line of supplier 7 in 2027. Each test then counts the rows left under each supplier with rowsOf.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The stock of one supplier account moved onto another, in all years or in the current one. */
class AccountMergingInInvServiceTest {

	private final AccountMergingInInvService service = ServiceContext.bean(AccountMergingInInvService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void purchasesOfTwoSuppliersInTwoYears() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(103, "Bangle", 1, 1, 3);
		Masters.item(104, "Anklet", 1, 1, 3);
		Masters.item(201, "Ruby", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The ruby is marked as stones before posting, so supplier 7 has one stone row besides its
		// main lines.
		InventoryMovementEntity ruby = bought(500, 1, 201, 7);
		ruby.setEntryClubPosition(EntryClubPosition.STONES);
		post(bought(500, 1, 101, 7), ruby, bought(500, 2, 102, 7), bought(500, 3, 103, 8));
		// Switching the firm's year posts the anklet into 2027, and switching back leaves every
		// test in 2026, which the year-only merge depends on.
		tenant.setFirmFinYearId(2027);
		post(bought(600, 1, 104, 7));
		tenant.setFirmFinYearId(2026);
	}

	private static InventoryMovementEntity bought(long voucher, int lineNo, int item, int supplier) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, 1, 5);
		line.setSupplierCode(supplier);
		return line;
	}

	private static void post(InventoryMovementEntity... lines) {
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/** Rows of the supplier: movements (main, stones) and batch stock. */
	private List<Long> rowsOf(int supplier) {
		// The company code and the supplier are ints, so only digits enter the SQL text.
		String where = " WHERE CompCode = " + tenant.getCompCode() + " AND SupplierCode = " + supplier;
		Object[] counts = ServiceContext.bean(InventoryGenericService.class).getResultFromQuery("SELECT"
				+ " (SELECT COUNT(*) FROM inventory_movement" + where + " AND EntryClubPosition = 1),"
				+ " (SELECT COUNT(*) FROM inventory_movement" + where + " AND EntryClubPosition = 2),"
				+ " (SELECT COUNT(*) FROM inventory_batchstock" + where + ")").get(0);
		// The driver may return the counts as any Number type, so each is widened to long before
		// it is compared with List.of(3L, ...).
		return List.of(((Number) counts[0]).longValue(), ((Number) counts[1]).longValue(), ((Number) counts[2]).longValue());
	}

	@Test
	void movesTheMovementsAndBatchesOfOneSupplierToTheOther() {
		List<String> messages = new ArrayList<>();
		assertTrue(service.accountMergingForInvEngine(7, "Gold Traders", 9, "Gold Traders Pvt", messages));
		assertEquals(List.of(), messages);
		// Supplier 7's three main lines, ring and chain in 2026 and anklet in 2027, and their
		// three batches all move to 9.
		assertEquals(List.of(3L, 0L, 3L), rowsOf(9));
		// stone rows are not staged (position 1 only), so they keep the old account
		assertEquals(List.of(0L, 1L, 0L), rowsOf(7));
		assertEquals(List.of(1L, 0L, 1L), rowsOf(8));
	}

	@Test
	void theYearMergeKeepsOtherYearsAndAMessageAlreadyGivenStopsTheMerge() {
		assertTrue(service.accountMergingForInvEngineForFinYear(7, "Gold Traders", 9, "Gold Traders Pvt", new ArrayList<>()));
		// Only the 2026 ring and chain move; the 2027 anklet stays with 7, which leaves it 1, 1,
		// 1.
		assertEquals(List.of(2L, 0L, 2L), rowsOf(9));
		assertEquals(List.of(1L, 1L, 1L), rowsOf(7));

		// A list that already holds a message makes the merge return false and move nothing, so
		// supplier 8 keeps its line and batch.
		List<String> messages = new ArrayList<>(List.of("Account is in use"));
		assertFalse(service.accountMergingForInvEngine(8, "Silver House", 9, "Gold Traders Pvt", messages));
		assertEquals(List.of(1L, 0L, 1L), rowsOf(8));
	}
}
