/*
 * Exercises AutoCopyStockInventoryService, which turns what the counter holds into transfer lines
 * for the branch, in five copy modes: stock of listed items, a range of labels, a document in
 * transit, old metal and the balance of a lot. labelledStock posts the shared stock through
 * InventoryMovementService before each test. Each test then builds a request with request(), runs
 * it through copy() and flattens the result with lines() into strings it can compare. The messages
 * list handed to copy collects why lines were skipped or why nothing came back, in the order the
 * service added them.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.customenum.AutoStockTransferType;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.service.model.InventoryStockRequestViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The stock of the counter copied into transfer lines for the branch, by label, by item, by document and from a lot. */
class AutoCopyStockInventoryServiceTest {

	private final AutoCopyStockInventoryService service = ServiceContext.bean(AutoCopyStockInventoryService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	/**
	 * Kept so tests can point a sale or an in-transit check at the ring's movement through its own
	 * code.
	 */
	private InventoryMovementEntity ring;

	/** Ring label 7 with a stone and a labour charge, and chain label 8, bought on printed voucher 900 into the counter. */
	@BeforeEach
	void labelledStock() {
		// A new tenant is opened before any master is written, so every master and posting below
		// belongs to it.
		ServiceContext.newTenant(2026);
		// Location 2 is the out location and location 1 the in location of every request built by
		// request().
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 2);
		// Ring and chain get entry mode 3, saved with update; the diamond and labour items keep
		// what Masters.item gives them.
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			item.setEntryMode((byte) 3);
			generic.update(item);
		}
		Masters.item(301, "Diamond", 2, 2, 3);
		Masters.item(401, "Labour", 1, 3, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		ring = printed(labelled(900, 1, 101, 7));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, printed(clubbed(900, EntryClubPosition.STONES, 301, 2, 0.5, 1000)),
				printed(clubbed(900, EntryClubPosition.SERVICECHARGES, 401, 0, 0, 300)))));
		// Posted apart: a voucher's lines are posted in no fixed order, and the copy numbers them in stock order.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(printed(labelled(900, 2, 102, 8)))));
	}

	/**
	 * An incoming line of one piece and 10 gross. Its docNo, PU plus the voucher number, is the
	 * name that not-printed messages use, as for PU902.
	 */
	private static InventoryMovementEntity labelled(long voucher, int lineNo, int item, int labelNo) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, 1, 10);
		line.setLabelNo(labelNo);
		line.setBarCode("L" + labelNo);
		line.setDocNo("PU" + voucher);
		return line;
	}

	/**
	 * Copies the voucher's own code into its voucher number. A line left without this is reported
	 * as not printed and skipped, as voucher 902 shows.
	 */
	private static InventoryMovementEntity printed(InventoryMovementEntity line) {
		line.setVoucherNo((int) line.getVoucherOwnCode());
		return line;
	}

	/** A stone or labour row clubbed to line 1 of the voucher. */
	private static InventoryMovementEntity clubbed(long voucher, EntryClubPosition position, int item, double pcs, double gross, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, 1, TransactionType.IN, item, pcs, gross);
		line.setEntryClubPosition(position);
		line.setUnitCode(1);
		line.setRate(BigDecimal.valueOf(amount));
		line.setItemAmount(BigDecimal.valueOf(amount));
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/** From the counter (2) to the branch (1), group Gold, labour taken over. */
	private static InventoryStockRequestViewModel request(AutoStockTransferType type) {
		// The transfer type travels as the enum's ordinal, so the order of the
		// AutoStockTransferType constants must match what the service reads.
		InventoryStockRequestViewModel request = new InventoryStockRequestViewModel();
		request.setStockTransferType(type.ordinal());
		request.setProductGroup(1);
		request.setOutLocation(2);
		request.setInLocation(1);
		request.setTakeLabourCharges(true);
		return request;
	}

	private List<VoucherInventoryViewModel> copy(InventoryStockRequestViewModel request, List<String> messages) {
		return service.getInventoryForStockTransfer(request, messages, new ArrayList<>(), false, null);
	}

	/** line, item, position, label, pieces and gross of each transfer line. */
	private static List<String> lines(List<VoucherInventoryViewModel> lines) {
		return lines.stream().map(v -> v.getLineItemNo() + " " + v.getItemName() + " " + v.getEntryClubPosition() + " " + v.getLabelNo() + " "
				+ v.getQtyInPacking() + " " + v.getQtyInUnitGross()).collect(Collectors.toList());
	}

	@Test
	void copiesTheLabelsOfTheItemsIntoNumberedTransferLines() {
		InventoryStockRequestViewModel request = request(AutoStockTransferType.STOCK_OF_ITEMS);
		request.setItemCodeList(List.of(101, 102));
		List<String> messages = new ArrayList<>();
		List<VoucherInventoryViewModel> lines = copy(request, messages);

		assertEquals(List.of("1 Ring ORNAMENT 7 1.0 10.0", "1 Diamond STONES 0 2.0 0.5", "1 Labour SERVICECHARGES 0 0.0 0.0", "2 Chain ORNAMENT 8 1.0 10.0"),
				lines(lines));
		// Only the chain row is checked here: a TRANSFER into 1 out of 2, valued at 50000.0.
		assertEquals(List.of("TRANSFER 1<2 50000.0"), lines.stream().filter(v -> v.getItemCode() == 102)
				.map(v -> v.getTransactionType() + " " + v.getInLocationCode() + "<" + v.getOutLocationCode() + " " + v.getItemAmount()).collect(Collectors.toList()));
		assertTrue(messages.isEmpty());
		assertEquals(List.of(7, 8), service.getInventoryBatchForAll(request, false).stream().map(InventoryBatchstock::getLabelNo).sorted().collect(Collectors.toList()));
	}

	@Test
	void soldLabelsAndUnprintedDocumentsAreNotCopied() {
		// Selling label 7 against the ring's movement takes it out of stock. Voucher 902 is posted
		// without printed(), so its labels 3 and 4 stay unprinted.
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(901, 1, TransactionType.OUT, 101, 1, 10);
		sale.setInventoryReferenceCode(ring.getOwnCode());
		sale.setLabelNo(7);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sale)));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(labelled(902, 1, 101, 3), labelled(902, 2, 101, 4))));
		InventoryStockRequestViewModel labels = request(AutoStockTransferType.SELECTED_LABELS);
		labels.setItemCode(101);
		labels.setFromLabelNo(1);
		labels.setToLabelNo(9);
		List<String> messages = new ArrayList<>();

		// Of labels 1 to 9 of the ring item, 7 is sold and 3 and 4 are unprinted, so nothing is
		// copied and each cause leaves one message.
		assertTrue(copy(labels, messages).isEmpty());
		assertEquals(List.of("Label 7 of item Ring is no longer in stock, so it cannot be transferred.", "PU902 Document Not Printed You Cannot Transfer "),
				messages);
		InventoryStockRequestViewModel items = request(AutoStockTransferType.STOCK_OF_ITEMS);
		items.setItemCodeList(List.of(101, 102));
		messages.clear();
		assertEquals(List.of("1 Chain ORNAMENT 8 1.0 10.0"), lines(copy(items, messages)));
		assertEquals(List.of("PU902 Document Not Printed You Cannot Transfer "), messages);
	}

	@Test
	void documentsInTransitAndOldMetalAreCopiedWithTheirReference() {
		InventoryStockRequestViewModel inTransit = request(AutoStockTransferType.IN_TRANSIT);
		inTransit.setDocumentOwnCode(900L);
		List<VoucherInventoryViewModel> lines = copy(inTransit, new ArrayList<>());
		// Only ornament rows are compared. Each carries the key In Transit and a voucher number
		// built from the document number PU900 and a date.
		assertEquals(List.of("1 Ring In Transit PU900 : 10/04/2026", "2 Chain In Transit PU900 : 10/04/2026"), lines.stream()
				.filter(v -> v.getEntryClubPosition() == EntryClubPosition.ORNAMENT)
				.map(v -> v.getLineItemNo() + " " + v.getItemName() + " " + v.getInventoryReferenceKey() + " " + v.getVoucherNo()).collect(Collectors.toList()));
		assertEquals(ring.getOwnCode(), lines.get(0).getInventoryReferenceCode());

		// A separate printed voucher tagged OLD with 7 gross of chain; the old metal request picks
		// it up by date and marks the copy OLDCPY.
		InventoryMovementEntity oldMetal = printed(InventoryMovementServiceTest.line(920, 1, TransactionType.IN, 102, 1, 7));
		oldMetal.setTag("OLD");
		oldMetal.setDocNo("OM920");
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(oldMetal)));
		InventoryStockRequestViewModel old = request(AutoStockTransferType.OLD_METAL);
		old.setDate(LocalDate.of(2026, 4, 10));
		assertEquals(List.of("OLDCPY 1 Chain ORNAMENT 0 1.0 7.0 OM920 : 10/04/2026"), copy(old, new ArrayList<>()).stream()
				.map(v -> v.getInventoryReferenceKey() + " " + lines(List.of(v)).get(0) + " " + v.getVoucherNo()).collect(Collectors.toList()));
	}

	@Test
	void whatALotHasLeftAfterLabellingIsCopied() {
		// The lot takes 4 pieces and 20 gross of the ring item, with 5 diamond pieces weighing 1.0
		// clubbed to it; the chains are a second line of the same voucher.
		InventoryMovementEntity lot = printed(InventoryMovementServiceTest.line(910, 1, TransactionType.IN, 101, 4, 20));
		InventoryMovementEntity lotStone = clubbed(910, EntryClubPosition.STONES, 301, 5, 1.0, 0);
		InventoryMovementEntity chains = printed(InventoryMovementServiceTest.line(910, 2, TransactionType.IN, 102, 2, 6));
		for (InventoryMovementEntity line : List.of(lot, lotStone, chains))
			line.setDocumentTemplateCode(1);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lot, lotStone)));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(chains)));
		// Labelling takes 1 piece and 8 gross out of the lot plus 2 diamond pieces of 0.4. That
		// leaves 3 pieces and 12 gross of ring and 3 pieces and 0.6 of diamond, while the chains
		// stay at 2 and 6.
		InventoryMovementEntity labelling = InventoryMovementServiceTest.line(911, 1, TransactionType.OUT, 101, 1, 8);
		labelling.setInventoryReferenceCode(lot.getOwnCode());
		labelling.setInventoryReferenceKey("Labeling");
		InventoryMovementEntity usedStone = clubbed(911, EntryClubPosition.STONES, 301, 2, 0.4, 0);
		usedStone.setTransactionType(TransactionType.OUT);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(labelling, usedStone)));
		InventoryStockRequestViewModel request = request(AutoStockTransferType.BALANCE_WT_FROM_LOT);
		request.setDocumentOwnCode(910L);
		List<VoucherInventoryViewModel> lines = copy(request, new ArrayList<>());

		assertEquals(List.of("1 Ring ORNAMENT 0 3.0 12.0", "1 Diamond STONES 0 3.0 0.6", "2 Chain ORNAMENT 0 2.0 6.0"), lines(lines));
		// The ring row also carries its diamond balance, 0.6 weight and 3 pieces, and the key
		// Labeling of the movement taken out of it.
		assertEquals("0.6 3.0 Labeling", lines.get(0).getClubbedItemQtyInUnit() + " " + lines.get(0).getClubbedItemQtyInPacking() + " "
				+ lines.get(0).getInventoryReferenceKey());
		request.setItemCodeList(List.of(101, 102));
		// With an item list the same balances come back per item; they are sorted because their
		// order is not asserted.
		assertEquals(List.of("101 3.0 12.0", "102 2.0 6.0"), service.getInventoryMovementForTransfer(request, new ArrayList<>()).stream()
				.map(d -> d.getItemCode() + " " + d.getPackingQty() + " " + d.getUnitQtyGross()).sorted().collect(Collectors.toList()));
	}

	@Test
	void nothingToCopyAnswersWhyInAMessage() {
		// Item 555 has no stock, and document 900 has nothing in transit when the out location is
		// the branch. Both calls return empty and leave one message each, in call order.
		InventoryStockRequestViewModel unknownItem = request(AutoStockTransferType.STOCK_OF_ITEMS);
		unknownItem.setItemCodeList(List.of(555));
		InventoryStockRequestViewModel elsewhere = request(AutoStockTransferType.IN_TRANSIT);
		elsewhere.setDocumentOwnCode(900L);
		elsewhere.setOutLocation(1);
		List<String> messages = new ArrayList<>();

		assertTrue(copy(unknownItem, messages).isEmpty());
		assertTrue(copy(elsewhere, messages).isEmpty());
		assertEquals(List.of("No stock available for the given details.", "No in-transit stock found to transfer."), messages);
	}
}
