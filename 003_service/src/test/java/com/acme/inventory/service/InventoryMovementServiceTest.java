/*
 * Posts vouchers of inventory lines through the movement service against a fresh tenant and checks
 * the effects by querying the movement, batch-stock, used-reference and batch-clubbing tables
 * directly. Each test builds lines with the static line helper, whose item, location, purity and
 * attribute codes must match the masters set up before each test. The tests read a posted line's
 * OwnCode back from the same object and quote it as the inward reference of later sales, so a line
 * must be posted before a sale naming it is built. Amounts are compared with compareTo, so a scale
 * difference such as 12 against 12.00 does not fail a check.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A voucher's lines posted through InventoryMovementService make movements and batch stock. */
class InventoryMovementServiceTest {

	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryVoucherValidationService voucherValidation = ServiceContext.bean(InventoryVoucherValidationService.class);

	@BeforeEach
	void masters() {
		// The assertions below count balances from zero for items reused in every test, which
		// relies on each test working in the fresh tenant made here.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
	}

	/**
	 * Builds one ornament line in location 2 with purity 1, with net equal to gross, fine as gross
	 * times 0.916 and amount as gross at rate 5000, so gross 10.5 gives fine 9.618 and amount
	 * 52500. Inward lines get voucher type 2 and outward lines type 1. Document and voucher codes
	 * both take the voucher number until a test overrides the document, and each line carries one
	 * attribute-9 sub-row valued from its line number.
	 */
	static InventoryMovementEntity line(long voucher, int lineNo, TransactionType type, int item, double pcs, double gross) {
		InventoryMovementEntity line = new InventoryMovementEntity();
		line.setTenantCode(1);
		line.setCompCode(ServiceContext.bean(com.acme.common.core.component.TenantIdentity.class).getCompCode());
		line.setApplicationCode(1);
		line.setDocumentOwnCode(voucher);
		line.setVoucherOwnCode(voucher);
		line.setVoucherTypeCode(type == TransactionType.IN ? 2 : 1);
		line.setDocumentDate(LocalDate.of(2026, 4, 10));
		line.setExpiryDate(LocalDate.of(2030, 4, 10));
		line.setMfgDate(LocalDate.of(2026, 4, 1));
		line.setLineItemBlockNo((byte) 1);
		line.setLineItemNo(lineNo);
		line.setTransactionType(type);
		line.setEntryClubPosition(EntryClubPosition.ORNAMENT);
		line.setOperarationType(OperationType.CREATE);
		line.setItemCode(item);
		// Category code is ten times the item code, so item 101 gives category 1010.
		line.setCategoryCode(item * 10);
		line.setLocationCode(2);
		line.setPurityCode(1);
		line.setPurity(BigDecimal.valueOf(91.6));
		line.setBatchCreationMode((byte) 3);
		line.setQtyInPacking(BigDecimal.valueOf(pcs));
		line.setQtyInUnitGross(BigDecimal.valueOf(gross));
		line.setQtyInUnitNet(BigDecimal.valueOf(gross));
		line.setQtyInUnitFine(BigDecimal.valueOf(gross * 0.916));
		line.setRate(BigDecimal.valueOf(5000));
		line.setItemAmount(BigDecimal.valueOf(gross * 5000));
		InventoryMovementSubEntity size = new InventoryMovementSubEntity();
		size.setAttributeCode(9);
		size.setAttributeValue("Size " + lineNo);
		line.getSetOfInventorMovementSub().add(size);
		return line;
	}

	/**
	 * Sums the remaining gross over every batch-stock row of the item in the current company, with
	 * COALESCE turning no rows into zero; only the first column of the one aggregate row is
	 * returned.
	 */
	private BigDecimal grossBalance(int item) {
		List<Object[]> rows = generic.getResultFromQuery("SELECT COALESCE(SUM(BalQtyInUnitGross), 0), COUNT(*) FROM inventory_batchstock WHERE CompCode = "
				+ ServiceContext.bean(InventoryDataRepository.class).getTenantIdentity().getCompCode() + " AND ItemCode = " + item);
		return (BigDecimal) rows.get(0)[0];
	}

	/**
	 * The constant second column makes each row come back as an Object[], so the count sits at
	 * index 0; the single-column query in the replication test's count helper is instead read as a
	 * bare value.
	 */
	private long movementCount(long voucher) {
		return ((Number) generic.getResultFromQuery("SELECT COUNT(*), 0 FROM inventory_movement WHERE CompCode = "
				+ ServiceContext.bean(InventoryDataRepository.class).getTenantIdentity().getCompCode() + " AND VoucherOwnCode = " + voucher).get(0)[0]).longValue();
	}

	/**
	 * get(0) needs a used-reference row for the inward OwnCode, which the sales in these tests
	 * create before this is called.
	 */
	private BigDecimal usedGross(long inwardOwnCode) {
		return (BigDecimal) generic.getResultFromQuery("SELECT UsedQtyInGross, 0 FROM inventory_used_reference WHERE InventoryOwnCode = " + inwardOwnCode).get(0)[0];
	}

	@Test
	void postsUpdatesSellsAndRemoves() {
		InventoryMovementEntity ring = line(500, 1, TransactionType.IN, 101, 2, 10.5);
		Set<InventoryMovementEntity> inward = new LinkedHashSet<>();
		inward.add(ring);
		inward.add(line(500, 2, TransactionType.IN, 102, 1, 4.25));
		// Two inward lines, 10.5 for the ring and 4.25 for the chain, are expected to total 14.75
		// in the voucher validation row and to land as separate balances per item.
		movements.generateInventoryEffectForVoucher(inward);
		assertEquals(2, movementCount(500));
		Map<String, Object> totals = voucherValidation.validateInvVoucher(500, 1).get(0);
		assertEquals(0, new BigDecimal("14.75").compareTo((BigDecimal) totals.get("grosswt")));
		assertEquals(2L, totals.get("lineItemCount"));
		assertEquals(0, new BigDecimal("10.5").compareTo(grossBalance(101)));
		assertEquals(0, new BigDecimal("4.25").compareTo(grossBalance(102)));

		// Marking the same object MODIFY with gross 12 replaces the ring's 10.5 rather than adding
		// to it, so the balance reads 12, not 22.5.
		ring.setOperarationType(OperationType.MODIFY);
		ring.setQtyInUnitGross(BigDecimal.valueOf(12));
		ring.setQtyInUnitNet(BigDecimal.valueOf(12));
		movements.generateInventoryEffectForVoucher(Set.of(ring));
		assertEquals(0, new BigDecimal("12").compareTo(grossBalance(101)));

		// The sale names the ring's OwnCode, so 3 leaves that stock: 12 minus 3 leaves 9, and 3 is
		// recorded as used against the ring.
		InventoryMovementEntity sale = line(600, 1, TransactionType.OUT, 101, 1, 3);
		sale.setInventoryReferenceCode(ring.getOwnCode());
		movements.generateInventoryEffectForVoucher(Set.of(sale));
		assertEquals(0, new BigDecimal("9").compareTo(grossBalance(101)));
		assertEquals(0, new BigDecimal("3").compareTo(usedGross(ring.getOwnCode())));

		// Deleting the sale removes its movement rows and reverses both effects: the balance
		// returns to 12 and the used gross to zero, with the used row itself still present.
		sale.setOperarationType(OperationType.DELETE);
		movements.generateInventoryEffectForVoucher(Set.of(sale));
		assertEquals(0, movementCount(600));
		assertEquals(0, new BigDecimal("12").compareTo(grossBalance(101)));
		assertEquals(0, BigDecimal.ZERO.compareTo(usedGross(ring.getOwnCode())));
	}

	@Test
	void cancelTakesTheDocumentOutOfStockAndRestorePutsItBack() {
		// Two inward lines of the same item, 6 and 4, give a balance of 10.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(line(700, 1, TransactionType.IN, 101, 1, 6),
				line(700, 2, TransactionType.IN, 101, 1, 4))));
		assertEquals(0, new BigDecimal("10").compareTo(grossBalance(101)));

		// Arguments are the document code and then the voucher code; cancelling takes the balance
		// to zero, and restoring returns it to 10 with both lines still retrievable.
		movements.cancelOrRestoreInventoryMovementEntriesForDocument(700, 700, OperationType.CANCEL);
		assertEquals(0, BigDecimal.ZERO.compareTo(grossBalance(101)));
		movements.cancelOrRestoreInventoryMovementEntriesForDocument(700, 700, OperationType.RESTORE);
		assertEquals(0, new BigDecimal("10").compareTo(grossBalance(101)));
		assertEquals(2, movements.getVoucherDetails(700, 700).size());
	}

	@Test
	void cancellingOneVoucherOfADocumentLeavesItsOtherVoucherToItself() {
		// Vouchers 3601 and 3602 share document 3600 and are posted by separate calls.
		InventoryMovementEntity first = line(3601, 1, TransactionType.IN, 101, 1, 5.5);
		InventoryMovementEntity second = line(3602, 1, TransactionType.IN, 101, 1, 3.3);
		first.setDocumentOwnCode(3600);
		second.setDocumentOwnCode(3600);
		movements.generateInventoryEffectForVoucher(Set.of(first));
		movements.generateInventoryEffectForVoucher(Set.of(second));

		// Cancelling document 3600 with voucher 3601 removes only the 5.5, leaving the 3.3 of the
		// other voucher; the second cancel then takes the balance to zero.
		movements.cancelOrRestoreInventoryMovementEntriesForDocument(3600, 3601, OperationType.CANCEL);
		assertEquals(0, new BigDecimal("3.3").compareTo(grossBalance(101)));
		movements.cancelOrRestoreInventoryMovementEntriesForDocument(3600, 3602, OperationType.CANCEL);
		assertEquals(0, BigDecimal.ZERO.compareTo(grossBalance(101)));
	}

	@Test
	void aRepeatedLineNumberRefusesTheWholeVoucher() {
		// Both lines carry line number 1 as ornaments; the service throws before anything is
		// saved, so voucher 800 has no movement rows afterwards.
		Set<InventoryMovementEntity> voucher = new LinkedHashSet<>(List.of(line(800, 1, TransactionType.IN, 101, 1, 6),
				line(800, 1, TransactionType.IN, 102, 1, 4)));
		AcmeException e = assertThrows(AcmeException.class, () -> movements.generateInventoryEffectForVoucher(voucher));
		assertEquals("Duplicate Line Item No 1", e.getMessage());
		assertEquals(0, movementCount(800));
	}

	@Test
	void removingALineThatWasNeverPostedIsRefusedWithAMessage() {
		// A DELETE needs the earlier posted entry of the line, and with none in the database the
		// service throws the quoted message.
		InventoryMovementEntity ring = line(850, 1, TransactionType.IN, 101, 1, 6);
		ring.setOperarationType(OperationType.DELETE);
		AcmeException e = assertThrows(AcmeException.class, () -> movements.generateInventoryEffectForVoucher(Set.of(ring)));
		assertEquals("Unable To Retrieve Old Inventory Entry From Database", e.getMessage());
	}

	@Test
	void aStoneClubbedOnALineKeepsItsAmountInTheBatchClubbing() {
		Masters.item(103, "Ruby", 1, 4, 3);
		// The stone carries line number 1 like the ring it is posted with, yet this voucher is
		// accepted, unlike the repeated-line test where both lines were ornaments.
		InventoryMovementEntity stone = line(900, 1, TransactionType.IN, 103, 3, 0.6);
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		stone.setItemAmount(BigDecimal.valueOf(2000));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(line(900, 1, TransactionType.IN, 101, 1, 6), stone)));

		// Exactly one clubbing row is expected in the company, holding the stone's amount 2000 and
		// its gross 0.6 as balance; the ring line adds none.
		List<Object[]> clubbing = generic.getResultFromQuery("SELECT ItemAmount, BalQtyInUnitGross FROM inventory_batchclubbing WHERE CompCode = "
				+ ServiceContext.bean(InventoryDataRepository.class).getTenantIdentity().getCompCode());
		assertEquals(1, clubbing.size());
		assertEquals(0, new BigDecimal("2000").compareTo((BigDecimal) clubbing.get(0)[0]));
		assertEquals(0, new BigDecimal("0.6").compareTo((BigDecimal) clubbing.get(0)[1]));
	}

	@Test
	void aSaleOfTwoInwardLinesUsesEachOfThem() {
		// Each sale line names its own inward line, so each inward line shows only its own sale: 4
		// of the ring's 10 and 3 of the chain's 8.
		InventoryMovementEntity ring = line(950, 1, TransactionType.IN, 101, 2, 10);
		InventoryMovementEntity chain = line(950, 2, TransactionType.IN, 102, 2, 8);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, chain)));
		InventoryMovementEntity ringSale = line(951, 1, TransactionType.OUT, 101, 1, 4);
		ringSale.setInventoryReferenceCode(ring.getOwnCode());
		InventoryMovementEntity chainSale = line(951, 2, TransactionType.OUT, 102, 1, 3);
		chainSale.setInventoryReferenceCode(chain.getOwnCode());
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ringSale, chainSale)));
		assertEquals(0, new BigDecimal("4").compareTo(usedGross(ring.getOwnCode())));
		assertEquals(0, new BigDecimal("3").compareTo(usedGross(chain.getOwnCode())));
	}

	@Test
	void aTransferLineOfNoKnownBatchTakesNoSupplierFromTheLineBefore() {
		// Label 7 and supplier 44 are put on the ring's batch so the transfer below can be checked
		// for that supplier.
		InventoryMovementEntity ring = line(1000, 1, TransactionType.IN, 101, 1, 5);
		ring.setLabelNo(7);
		ring.setSupplierCode(44);
		movements.generateInventoryEffectForVoucher(Set.of(ring));
		// the ring leaves from its batch, the chain's outward line names no batch
		InventoryMovementEntity ringOut = line(1001, 1, TransactionType.OUT, 101, 1, 5);
		// Only the ring has been posted, so the first batch-stock row of item 101 is the ring's
		// batch.
		ringOut.setBatchCode(((Number) generic.getResultFromQuery("SELECT OwnCode, 0 FROM inventory_batchstock WHERE CompCode = "
				+ ring.getCompCode() + " AND ItemCode = 101").get(0)[0]).longValue());
		InventoryMovementEntity chainOut = line(1001, 2, TransactionType.OUT, 102, 1, 4);
		InventoryMovementEntity ringIn = line(1001, 1, TransactionType.IN, 101, 1, 5);
		InventoryMovementEntity chainIn = line(1001, 2, TransactionType.IN, 102, 1, 4);
		// All four lines become voucher type 9 and carry label 7 for the ring and 8 for the chain;
		// the out lines come before the in lines in the set.
		for (InventoryMovementEntity transfer : List.of(ringOut, chainOut, ringIn, chainIn)) {
			transfer.setVoucherTypeCode(9);
			transfer.setLabelNo(transfer.getItemCode() == 101 ? 7 : 8);
		}
		// The expected suppliers show the ring's inward line taking 44 from its outward line's
		// batch, while the chain's inward line, whose outward line names no batch, keeps 0 rather
		// than the 44 of the line handled before it.
		movements.updateStockInAndBranchInDateInInventory(new LinkedHashSet<>(List.of(ringOut, chainOut, ringIn, chainIn)));
		assertEquals(List.of(44, 0), List.of(ringIn.getSupplierCode(), chainIn.getSupplierCode()));
	}
}
