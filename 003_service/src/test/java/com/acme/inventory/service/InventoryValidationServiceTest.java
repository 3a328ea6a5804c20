/*
 * Tests InventoryValidationService for a fresh tenant with three items at location 2 (Counter),
 * using batches and movements saved directly rather than posted. line builds an entity the way the
 * voucher modules send it, stored saves its posted counterpart, and blank fills the remaining
 * required columns. The tests cover balance checks chosen by entry mode, inward deletions, the
 * item's daily balance, used references, barcode history and the conversion of modified lines into
 * the deltas still to post. Errors pile up in a caller-owned list, and the tests assert the exact
 * messages and their counts.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.core.persistence.document.InventoryUsedReferenceId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A voucher's lines checked by InventoryValidationService against batches, daily balances, references and barcodes. */
class InventoryValidationServiceTest {

	/**
	 * Each line's document date, and the value blank gives every unset date.
	 */
	private static final LocalDate DATE = LocalDate.of(2026, 4, 10);

	private final InventoryValidationService validation = ServiceContext.bean(InventoryValidationService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void masters() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(103, "Bangle", 1, 1, 3);
	}

	/** Zero, empty or a fixed date in every unset BigDecimal, String and LocalDate property, so that a row of many NOT NULL columns saves. */
	private static <T> T blank(T row) throws Exception {
		// Unlike zeroed in InventoryServiceTest, this fills only properties whose getter still
		// returns null, so values set before the call survive. It also covers Strings. A matching
		// set* method with no get* counterpart makes getMethod throw, and the exception is passed
		// on.
		for (Method setter : row.getClass().getMethods()) {
			// Setters taking other than one parameter get a null type and are skipped.
			Class<?> type = setter.getParameterCount() == 1 ? setter.getParameterTypes()[0] : null;
			if (setter.getName().startsWith("set") && (type == BigDecimal.class || type == String.class || type == LocalDate.class)
					&& row.getClass().getMethod("get" + setter.getName().substring(3)).invoke(row) == null) {
				setter.invoke(row, type == BigDecimal.class ? BigDecimal.ZERO : type == String.class ? "" : DATE);
			}
		}
		return row;
	}

	/**
	 * Saves a batch of the item at location 2. Its batch string is "I" plus the zero-padded item
	 * code, e.g. "I0000101", and its description, e.g. "Batch 101", is what the balance messages
	 * name.
	 */
	private InventoryBatchstock batch(int item, double pcs, double gross, double net, double margin) throws Exception {
		InventoryBatchstock batch = blank(new InventoryBatchstock());
		// Tenant code 1 matches the lines below and the ItemMasterId look-ups.
		batch.setTenantCode(1);
		batch.setCompCode(tenant.getCompCode());
		batch.setFinYearCode(2026);
		batch.setItemCode(item);
		batch.setCategoryCode(item * 10);
		batch.setLocationCode(2);
		batch.setEntryClubPosition(EntryClubPosition.ORNAMENT.ordinal());
		batch.setBatchCreationMode((byte) 3);
		batch.setBatchString(String.format("I%07d", item));
		batch.setBatchDescription("Batch " + item);
		batch.setPurity(BigDecimal.valueOf(91.6));
		batch.setPurityCode(1);
		batch.setBalQtyInPacking(BigDecimal.valueOf(pcs));
		batch.setBalQtyInUnitGross(BigDecimal.valueOf(gross));
		batch.setBalQtyInUnitNet(BigDecimal.valueOf(net));
		// The margin is the allowance that the net check in the entry-mode test relies on.
		batch.setBatchMargin(BigDecimal.valueOf(margin));
		return generic.save(batch);
	}

	/** A line as the voucher modules send it: an ornament at the counter, created, gross = net. */
	private InventoryMovementEntity line(long voucher, int lineNo, TransactionType type, int item, double pcs, double gross, int entryMode) {
		InventoryMovementEntity line = new InventoryMovementEntity();
		line.setTenantCode(1);
		line.setCompCode(tenant.getCompCode());
		line.setDocumentOwnCode(voucher);
		line.setDocumentDate(DATE);
		line.setLineItemBlockNo((byte) 1);
		line.setLineItemNo(lineNo);
		line.setTransactionType(type);
		line.setEntryClubPosition(EntryClubPosition.ORNAMENT);
		line.setOperarationType(OperationType.CREATE);
		line.setItemCode(item);
		line.setCategoryCode(item * 10);
		line.setLocationCode(2);
		line.setPurityCode(1);
		line.setPurity(BigDecimal.valueOf(91.6));
		line.setBatchCreationMode((byte) 3);
		line.setEntryMode((byte) entryMode);
		line.setQtyInPacking(BigDecimal.valueOf(pcs));
		line.setQtyInUnitGross(BigDecimal.valueOf(gross));
		line.setQtyInUnitNet(BigDecimal.valueOf(gross));
		line.setBarCode("");
		return line;
	}

	/** The stored movement of a line, as posting leaves it. */
	private InventoryMovement stored(InventoryMovementEntity line, String docNo) throws Exception {
		// Copies the line's keys and quantities onto a movement row. docNo is split at its first
		// '-' into series and number, so "PUR-7" becomes series PUR and number 7; a docNo with no
		// '-' makes substring throw.
		InventoryMovement row = blank(new InventoryMovement());
		row.setTenantCode(1);
		row.setCompCode(tenant.getCompCode());
		row.setFinYearCode(2026);
		row.setApplicationCode(1);
		row.setDocumentOwnCode(line.getDocumentOwnCode());
		row.setDocumentDate(line.getDocumentDate());
		row.setLineItemBlockNo(line.getLineItemBlockNo());
		row.setLineItemNo(line.getLineItemNo());
		// The transaction type is stored as its enum ordinal.
		row.setTransactionType((byte) line.getTransactionType().ordinal());
		row.setEntryClubPosition(EntryClubPosition.ORNAMENT.ordinal());
		row.setItemCode(line.getItemCode());
		row.setCategoryCode(line.getCategoryCode());
		row.setLocationCode(line.getLocationCode());
		row.setBatchCode(line.getBatchCode());
		row.setLabelNo(line.getLabelNo());
		row.setBarCode(line.getBarCode());
		row.setQtyInPacking(line.getQtyInPacking());
		row.setQtyInUnitGross(line.getQtyInUnitGross());
		row.setQtyInUnitNet(line.getQtyInUnitNet());
		row.setInventoryReferenceCode(line.getInventoryReferenceCode());
		row.setInventoryReferenceKey(line.getInventoryReferenceKey());
		row.setDocNo(docNo);
		row.setVoucherSeries(docNo.substring(0, docNo.indexOf('-')));
		row.setVoucherNo(Integer.parseInt(docNo.substring(docNo.indexOf('-') + 1)));
		return generic.save(row);
	}

	/**
	 * Runs one line's validation against a new, empty list and returns what it collected.
	 */
	private List<String> errorsOf(InventoryMovementEntity line) {
		List<String> errors = new ArrayList<>();
		validation.runInventoryValidation(line, errors);
		return errors;
	}

	@Test
	void validatesASaleVoucherLineByLine() throws Exception {
		// The ring batch holds 2 pieces and the chain batch 1; item 103 has no batch at all.
		batch(101, 2, 10.5, 10.5, 0);
		batch(102, 1, 4.25, 4.25, 0);
		List<String> errors = new ArrayList<>();
		// All three lines share one list, so the messages arrive in line order. The ring's 1 piece
		// fits, the chain's 2 exceed its 1, and the bangle finds no batch.
		for (InventoryMovementEntity line : List.of(line(600, 1, TransactionType.OUT, 101, 1, 5, 1),
				line(600, 2, TransactionType.OUT, 102, 2, 8, 1), line(600, 3, TransactionType.OUT, 103, 1, 3, 1))) {
			validation.runInventoryValidation(line, errors);
		}
		assertEquals(List.of("Not enough Pieces balance of item Chain at location Counter in batch Batch 102.",
				"No batch available for item Bangle of category Bangle at location Counter."), errors);
		// deleting a sale line of an item with no batch at the counter has nothing to check
		InventoryMovementEntity deleted = line(600, 3, TransactionType.OUT, 103, 1, 3, 1);
		// A DELETE of the batchless bangle line is expected to give no errors, unlike the CREATE
		// above.
		deleted.setOperarationType(OperationType.DELETE);
		assertEquals(List.of(), errorsOf(deleted));
	}

	@Test
	void balanceIsCheckedByTheMeasureOfTheEntryModeAndTheItemSetting() throws Exception {
		// The ring batch has a 0.2 margin. The chain batch holds more net (6.0) than gross (4.0).
		InventoryBatchstock ring = batch(101, 2, 10.5, 10.5, 0.2);
		batch(102, 5, 4.0, 6.0, 0);
		ItemMaster chain = generic.getById(ItemMaster.class, new ItemMasterId(1, tenant.getCompCode(), 102));
		// The chain's item master gets an AllowNegativeStockFor setting of 2 before its gross-only
		// check below.
		chain.setAllowNegativeStockFor((byte) 2);
		generic.update(chain);

		assertEquals(List.of(), errorsOf(line(600, 1, TransactionType.OUT, 101, 3, 12, 0)), "entry mode 0 checks nothing");
		// 10.6 against a net of 10.5 plus the 0.2 margin passes, while 10.8 exceeds 10.7 and
		// fails.
		assertEquals(List.of(), errorsOf(line(600, 1, TransactionType.OUT, 101, 3, 10.6, 2)), "net within the batch margin");
		assertEquals(List.of("Not enough Net Weight balance of item Ring at location Counter in batch Batch 101."),
				errorsOf(line(600, 1, TransactionType.OUT, 101, 1, 10.8, 2)));
		// Entry mode 3 with an explicit batch code: 3 pieces exceed the ring batch's 2. The
		// message lists all three measures.
		InventoryMovementEntity byBatchCode = line(600, 1, TransactionType.OUT, 101, 3, 1, 3);
		byBatchCode.setBatchCode(ring.getOwnCode());
		byBatchCode.setPurityCode(9);
		assertEquals(List.of("Not enough Gross, Net Or Pieces balance of item Ring at location Counter in batch Batch 101."), errorsOf(byBatchCode));
		// 5 g exceeds the chain's gross of 4.0 but fits its net of 6.0, and only Gross Weight is
		// named.
		InventoryMovementEntity grossOnly = line(600, 2, TransactionType.OUT, 102, 1, 5, 3);
		grossOnly.setQtyInUnitNet(BigDecimal.valueOf(5));
		assertEquals(List.of("Not enough Gross Weight balance of item Chain at location Counter in batch Batch 102."), errorsOf(grossOnly));

		List<String> errors = new ArrayList<>(List.of("an earlier error"));
		// Nine pieces against the ring's 2 would fail, but the list already holds an entry and
		// nothing is added.
		validation.runInventoryValidation(line(600, 3, TransactionType.OUT, 101, 9, 1, 1), errors);
		assertEquals(List.of("an earlier error"), errors, "only the first balance failure is reported");
	}

	@Test
	void anInwardLineIsCheckedOnlyWhenItsRemovalTakesStockBack() throws Exception {
		// One piece and 4 g in the batch the inward line belongs to.
		InventoryBatchstock ring = batch(101, 1, 4, 4, 0);
		InventoryMovementEntity inward = line(500, 1, TransactionType.IN, 101, 2, 8, 1);
		inward.setBatchCode(ring.getOwnCode());
		assertEquals(List.of(), errorsOf(inward), "a new inward line");
		// Removing the inward line's 2 pieces would take more than the batch's 1 piece back out.
		inward.setOperarationType(OperationType.DELETE);
		assertEquals(List.of("Not enough Pieces balance of item Ring at location Counter in batch Batch 101."), errorsOf(inward));
		// A batch code matching no batch leaves nothing to check.
		inward.setBatchCode(ring.getOwnCode() + 1000);
		assertEquals(List.of(), errorsOf(inward), "an inward line of no batch");
	}

	/** Posts voucher voucher of one unlabelled ring line at the counter, in the batch of purity 22K (code 1) or 18K (code 2). */
	private static void postRing(long voucher, TransactionType type, int purityCode, double pcs, double gross, LocalDate date) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, 1, type, 101, pcs, gross);
		line.setPurityCode(purityCode);
		line.setPurity(BigDecimal.valueOf(purityCode == 1 ? 91.6 : 75));
		line.setDocumentDate(date);
		StockReports.post(line);
	}

	@Test
	void theItemDailyBalanceClearsAShortBatchOfAnUnlabelledItem() throws Exception {
		ItemMaster ring = generic.getById(ItemMaster.class, new ItemMasterId(1, tenant.getCompCode(), 101));
		// The ring is given stock maintenance method 1 before the daily-balance checks below.
		ring.setStockMaintainanceMethod((byte) 1);
		generic.update(ring);
		Masters.purity(1, "22K", 91.6);
		Masters.purity(2, "18K", 75);
		Masters.attribute(9, "Size");
		// unlabelled rings bought: 1 (4 g) in the 22K batch, which the sale draws on, and 3 (12 g) in the 18K one
		postRing(500, TransactionType.IN, 1, 1, 4, DATE.minusDays(9));
		// Three more rings of 12 g go into the 18K batch, posted on the same earlier day.
		postRing(510, TransactionType.IN, 2, 3, 12, DATE.minusDays(9));
		// Two pieces against the 22K batch's 1; this passes because the item holds 1 + 3 = 4
		// pieces at the counter.
		InventoryMovementEntity sale = line(600, 1, TransactionType.OUT, 101, 2, 8, 1);
		assertEquals(List.of(), errorsOf(sale), "4 pieces of the item at the counter");

		// A posted sale of 5 pieces from the 18K batch the next day takes the item's 4 down to -1.
		postRing(650, TransactionType.OUT, 2, 5, 20, DATE.plusDays(1));
		// an item batch has no description
		List<String> short22K = List.of("Not enough Pieces balance of item Ring at location Counter in batch .");
		assertEquals(short22K, errorsOf(sale), "a later sale of 5 leaves -1 of the item");
		// Moved onto the later sale's day, the line still sees the -1 balance.
		sale.setDocumentDate(DATE.plusDays(1));
		assertEquals(short22K, errorsOf(sale), "the later sale is in the daily balance of its day");
		// The document own code and voucher own code are both 650.
		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(650, 650, OperationType.CANCEL);
		assertEquals(List.of(), errorsOf(sale), "cancelling it puts the 5 pieces back");
	}

	@Test
	void aReferencedInwardLineMayNotBeUsedBeyondWhatItHolds() throws Exception {
		// The purchase holds 2 pieces and 10 g and is stored as PUR-7.
		InventoryMovement purchase = stored(line(700, 1, TransactionType.IN, 101, 2, 10, 1), "PUR-7");
		InventoryMovementEntity labelling = line(800, 1, TransactionType.IN, 101, 1, 5, 1);
		labelling.setInventoryReferenceCode(purchase.getOwnCode());
		labelling.setInventoryReferenceKey("Labelling");
		// The labelling line takes 1 piece and 5 g of the purchase under the key "Labelling". The
		// used-reference row below records that same amount.
		InventoryMovement labelled = stored(labelling, "LBL-8");
		InventoryUsedReference used = new InventoryUsedReference();
		used.setId(new InventoryUsedReferenceId(purchase.getOwnCode(), "Labelling", 2026));
		used.setUsedQtyInPcs(1);
		used.setUsedQtyInGross(BigDecimal.valueOf(5));
		used.setUsedQtyInNet(BigDecimal.valueOf(5));
		generic.save(used);

		List<String> errors = new ArrayList<>();
		labelling.setQtyInPacking(BigDecimal.valueOf(2));
		// Under MODIFY with the stored row, the used pieces become 1 - 1 + 2 = 2, which does not
		// exceed the purchase's 2.
		validation.validateItemUsedReference(OperationType.MODIFY, labelling, labelled, errors);
		assertEquals(List.of(), errors, "the old 1 piece of the line is given back before the new 2 are taken");
		// Under CREATE with no stored row, nothing is given back: 1 + 2 = 3 exceeds 2, and the
		// message names both document numbers.
		validation.validateItemUsedReference(OperationType.CREATE, labelling, null, errors);
		assertEquals(List.of("PUR-7 - Used Balance Exceeding Actual Batch Balance , References Used In LBL-8 ON 10/04/2026"), errors);

		errors.clear();
		// Document 700 is referenced by LBL-8, so its used-reference row comes back and seven
		// messages are added, starting with the one naming LBL-8.
		assertEquals(purchase.getOwnCode(), validation.inventoryReferenceValidation(700, 0, errors).getId().getInventoryOwnCode());
		assertEquals(7, errors.size());
		assertEquals("Document Reference Is Used By Other Document No - LBL-8", errors.get(0));
		// Document 800 is itself referenced by no used-reference row.
		assertNull(validation.inventoryReferenceValidation(800, 0, errors));
		// The own code listed is the purchase's, the inventory reference code held by document
		// 800's line.
		assertEquals(List.of(purchase.getOwnCode()), validation.getInvOwncodeList(800));
		assertEquals(1, validation.applyLineitemModifyValidationForPCS(Map.of("lineItemNo", 1, "documentOwnCode", 700)));
		assertEquals(1, validation.getInventoryMovementList(800).size());

		errors.clear();
		// The labelling line's reference to PUR-7 yields the "already done" message.
		validation.rngSalesReturnValidation(Set.of(labelling), errors);
		assertEquals(List.of("PUR-7 Document Labelling Already Done"), errors);
		// Document 800's reference points at a stored row, so no message is added.
		validation.checkReferenceDocumentAvailability(800, List.of(), errors);
		assertEquals(1, errors.size(), "the reference stands");
		InventoryMovementEntity lost = line(900, 1, TransactionType.IN, 101, 1, 5, 1);
		// The reference code points at an own code that no row holds.
		lost.setInventoryReferenceCode(purchase.getOwnCode() + 1000);
		stored(lost, "LBL-9");
		validation.checkReferenceDocumentAvailability(900, List.of(), errors);
		assertEquals("Reference is Cancelled Or Deleted ,Please Check Reference Document ", errors.get(1));
	}

	@Test
	void aLabelledBarcodeIsCheckedAgainstItsLaterDocumentsAndItsBatch() throws Exception {
		// The label's batch is saved with zero balances.
		InventoryBatchstock label = batch(101, 0, 0, 0, 0);
		// Label 5 with barcode B5 comes in as 1 piece and 5 g and is stored as LBL-10.
		InventoryMovementEntity labelling = line(1000, 1, TransactionType.IN, 101, 1, 5, 1);
		labelling.setLabelNo(5);
		labelling.setBarCode("B5");
		labelling.setBatchCode(label.getOwnCode());
		InventoryMovement labelled = stored(labelling, "LBL-10");
		// Linking the batch to the labelled row and marking it printed and complete sets up the
		// checks that follow.
		label.setInventoryMovementOwnCode(labelled.getOwnCode());
		label.setPrintCount(1);
		label.setIsCompleteFlag(true);
		generic.update(label);

		List<String> errors = new ArrayList<>();
		InventoryMovementEntity unlabelled = line(1100, 2, TransactionType.OUT, 102, 1, 1, 1);
		// The unlabelled chain line, with its empty barcode, goes through the same call without
		// adding a message.
		validation.CheckBarCodeFurtherTransaction(new LinkedHashSet<>(List.of(labelling, unlabelled)), DATE, errors);
		validation.checkBarCodeSequence(1100, "B5", errors);
		assertEquals(List.of(), errors, "nothing after the 10th nor after document 1100");
		// Checking from five days before DATE adds one message for B5.
		validation.CheckBarCodeFurtherTransaction(Set.of(labelling), DATE.minusDays(5), errors);
		assertEquals(List.of("Further Transaction Are Recorded After 05/04/2026 For B5 BarCodes"), errors);
		errors.clear();
		// Checked from document 900 instead of 1100, the same barcode gives three messages.
		validation.checkBarCodeSequence(900, "B5", errors);
		assertEquals(3, errors.size());

		errors.clear();
		// The call returns true and adds four messages. The last one reflects the batch's zero
		// balances against the stored row's 1 piece and 5 g.
		assertTrue(validation.labelStockTempValidation(1000, 1, errors));
		assertEquals(List.of("In/Out Weight of Current BarCode Not match", "In/Out Weight of Current BarCode Not match",
				"In/Out Weight of Current BarCode Not match", "B5 BarCode Batch Balance Not match With Inventory Balance"), errors);
		errors.clear();
		// The batch's print count of 1 blocks deleting the labelling line.
		validation.deleteValidtionForLablingItem(Map.of("documentOwnCode", 1000, "lineItemblockNo", 1, "lineitemno", 1), errors);
		assertEquals(List.of("The label of this line has been printed, so the line cannot be deleted."), errors);
		// The call returns the code string as shown.
		assertEquals("Inv2029", validation.applyLineitemModifyValidation(Map.of("itemCode", 101, "locationCode", 2, "labelNo", 5, "lineItemNo", 1, "documentOwnCode", 1000)));

		// An unsaved outward row of label B5. Gross 4.5 plus break gross 0.5 gives the label's 5
		// g, and the first call returns without throwing.
		InventoryMovement sale = blank(new InventoryMovement());
		sale.setEntryClubPosition(EntryClubPosition.ORNAMENT.ordinal());
		sale.setTransactionType((byte) TransactionType.OUT.ordinal());
		sale.setLabelNo(5);
		sale.setBarCode("B5");
		sale.setBatchCode(label.getOwnCode());
		sale.setWeightError(new BigDecimal("0.010"));
		sale.setQtyInPacking(BigDecimal.ONE);
		sale.setQtyInUnitGross(new BigDecimal("4.5"));
		sale.setQtyInUnitNet(new BigDecimal("4.5"));
		sale.setBreakQtyInUnitNet(new BigDecimal("0.5"));
		sale.setBreakQtyInUnitGross(new BigDecimal("0.5"));
		validation.applyTemporaryValidation(sale);
		// With break gross at zero, the 4.5 g no longer matches the label's 5 g, and the call
		// throws with this message.
		sale.setBreakQtyInUnitGross(BigDecimal.ZERO);
		assertEquals("Gross Wt Of Entry Not Match With Original Gross Wt Of Lable For BarCode B5",
				assertThrows(AcmeException.class, () -> validation.applyTemporaryValidation(sale)).getMessage());
	}

	@Test
	void modifiedLinesBecomeWhatIsLeftToPost() throws Exception {
		// Both batches hold 5 pieces and 20 g.
		InventoryBatchstock ring = batch(101, 5, 20, 20, 0);
		InventoryBatchstock chain = batch(102, 5, 20, 20, 0);
		InventoryMovementEntity sale = line(1200, 1, TransactionType.OUT, 101, 2, 8, 1);
		sale.setBatchCode(ring.getOwnCode());
		stored(sale, "S-12");
		InventoryMovementEntity inward = line(1200, 2, TransactionType.IN, 102, 2, 8, 1);
		inward.setBatchCode(chain.getOwnCode());
		InventoryUsedReference used = new InventoryUsedReference();
		used.setId(new InventoryUsedReferenceId(stored(inward, "S-12").getOwnCode(), "Labelling", 2026));
		used.setUsedQtyInPcs(1);
		generic.save(used);

		InventoryMovementEntity moreSold = line(1200, 1, TransactionType.OUT, 101, 3, 12, 1);
		moreSold.setOperarationType(OperationType.MODIFY);
		inward.setOperarationType(OperationType.DELETE);
		inward.setBatchCode(0);
		InventoryMovementEntity unknown = line(1200, 3, TransactionType.OUT, 101, 1, 1, 1);
		unknown.setOperarationType(OperationType.MODIFY);
		InventoryMovementEntity added = line(1200, 4, TransactionType.OUT, 102, 1, 1, 1);
		List<String> errors = new ArrayList<>();
		Set<InventoryMovementEntity> toPost = validation.updateInventoryBalances(new LinkedHashSet<>(List.of(moreSold, inward, unknown, added)),
				OperationType.MODIFY, errors);

		// The line never stored drops out; the other three remain.
		assertEquals(Set.of(moreSold, inward, added), toPost);
		// Quantities become the difference from the stored line: 3 - 2 = 1 piece and 12 - 8 = 4 g.
		assertEquals(0, BigDecimal.ONE.compareTo(moreSold.getQtyInPacking()), "3 sold now against 2 before");
		assertEquals(0, BigDecimal.valueOf(4).compareTo(moreSold.getQtyInUnitGross()));
		assertEquals(List.of(ring.getOwnCode(), chain.getOwnCode(), chain.getOwnCode()),
				List.of(moreSold.getBatchCode(), inward.getBatchCode(), added.getBatchCode()));
		assertEquals(7, errors.size(), "the deleted inward line is used by another document");
	}

	@Test
	void aLaterModifiedLineWithinItsUseKeepsTheFailuresOfEarlierLines() throws Exception {
		List<InventoryMovementEntity> lines = new ArrayList<>();
		for (int lineNo = 1; lineNo <= 2; lineNo++) {
			// Two stored inward chain lines of 2 pieces and 8 g each, with one piece of each used
			// under "Labelling".
			InventoryMovementEntity inward = line(1300, lineNo, TransactionType.IN, 102, 2, 8, 1);
			InventoryMovement row = stored(inward, "P-13");
			// stored with the line's purity, so modifying it changes only quantities
			row.setPurityCode(1);
			generic.update(row);
			InventoryUsedReference used = new InventoryUsedReference();
			used.setId(new InventoryUsedReferenceId(row.getOwnCode(), "Labelling", 2026));
			used.setUsedQtyInPcs(1);
			generic.save(used);
			lines.add(inward);
		}
		// line 1, used by another document, is deleted; line 2 grows to 3 pieces, still covering its 1 used
		lines.get(0).setOperarationType(OperationType.DELETE);
		lines.get(1).setOperarationType(OperationType.MODIFY);
		lines.get(1).setQtyInPacking(BigDecimal.valueOf(3));
		List<String> errors = new ArrayList<>();
		validation.updateInventoryBalances(new LinkedHashSet<>(lines), OperationType.MODIFY, errors);
		assertEquals(7, errors.size(), "the deleted line's failure stays");
		// The message has nothing after the dash.
		assertEquals("Document Reference Is Used By Other Document No - ", errors.get(0));
	}
}
