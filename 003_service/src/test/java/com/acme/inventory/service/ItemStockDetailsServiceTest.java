/*
 * Checks ItemStockDetailsService's item stock details and approval stock against the stock that
 * ItemWiseDocWiseStockSummReportServiceTest.stock() posts before each test. The details helper
 * varies only the group, item and quantity-type flag of the long positional call. The rows helper
 * turns each returned map into one "name opening in out closing" string of pieces/labels/gross, so
 * a whole report is compared in one assertion. For approvals, the approval helper builds each side
 * of a movement between counter 2 and approval location 3, and approvals prints the approval
 * columns per item in sorted order.
 */
package com.acme.inventory.service;

import static com.acme.inventory.service.ItemWiseDocWiseStockSummReportServiceTest.n;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.service.report.ItemStockDetailsService;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Item stock details with sub-totals per item type, and approval stock, on the stock of ItemWiseDocWiseStockSummReportServiceTest. */
class ItemStockDetailsServiceTest {

	/**
	 * FROM falls after the opening ring bought on 1/4, so that ring shows as opening 1/1/5 while
	 * the later postings fall inside the period.
	 */
	private static final LocalDate FROM = LocalDate.of(2026, 4, 5);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);
	private final ItemStockDetailsService service = ServiceContext.bean(ItemStockDetailsService.class);

	@BeforeEach
	void stock() {
		// The shared stock() starts a new tenant on each call and reassigns the static secondRing
		// and chain lines that the approval test refers to.
		ItemWiseDocWiseStockSummReportServiceTest.stock();
	}

	/** All locations, no group, item or set; rows per item (report 1) with every quantity kept. */
	private List<Map<String, Object>> details(int groupCode, int itemCode, int quantityTypeFlag) {
		// Every argument except groupCode, itemCode and quantityTypeFlag is fixed to zero, false
		// or 1, so the tests differ only in those three filters.
		return service.getItemwiseStockDetailsOrCategoryWiseSummary(FROM, TO, groupCode, 0, itemCode, 0, false, 0, false, 0, false, 0, 0, 0,
				quantityTypeFlag, 1);
	}

	/** Per row: opening, in, out and closing as pieces/labels/gross. */
	private static List<String> rows(List<Map<String, Object>> rows, String name) {
		// A row with an "istotal" key is a subtotal and is printed with its groupname; any other
		// row is printed by the column passed as name. n strips trailing zeros, so 9.000 prints as
		// 9.
		return rows.stream().map(r -> (r.containsKey("istotal") ? "Subtotal " + r.get("groupname") : r.get(name)) + " " + n(r.get("openingpcs")) + "/"
				+ n(r.get("openinglabel")) + "/" + n(r.get("openinggrosswt")) + " in " + n(r.get("inwardpcs")) + "/" + n(r.get("inwardlabel")) + "/"
				+ n(r.get("inwardgrosswt")) + " out " + n(r.get("outwardpcs")) + "/" + n(r.get("outwardlabel")) + "/" + n(r.get("outwardgrosswt"))
				+ " closing " + n(r.get("closingpcs")) + "/" + n(r.get("closinglabel")) + "/" + n(r.get("closinggrosswt"))).collect(Collectors.toList());
	}

	/**
	 * The Gold subtotal is the sum of the Chain and Ring rows above it: opening 0+1 pieces and 0+5
	 * g, in 4+2 pieces and 11+10 g, out 1+1 pieces and 3+6 g, closing 3+2 pieces and 8+9 g.
	 * Chain's in of 4/0/11 is the 3 chains of 9 g bought plus the 1 chain of 2 g received against
	 * the order.
	 */
	@Test
	void itemRowsSortedByTypeWithASubtotalWhereTheTypeChanges() {
		// the chain received against the order counts here; the last type (the diamonds) gets no subtotal row
		assertEquals(List.of("Chain 0/0/0 in 4/0/11 out 1/0/3 closing 3/0/8", "Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9",
				"Subtotal Gold 1/1/5 in 6/2/21 out 2/1/9 closing 5/2/17", "Diamond 0/0/0 in 5/0/1 out 0/0/0 closing 5/0/1"),
				rows(details(0, 0, 0), "itemname"));
	}

	@Test
	void oneItemByCategoryAndAGroupWithoutSubtotals() {
		// Item 101 narrows the report to one row, and the expected row shows Ring under the
		// categoryname column.
		assertEquals(List.of("Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9"), rows(details(0, 101, 0), "categoryname"), "the ring's one category");
		// Of the Gold items only the Ring has labels, so it is the single row expected.
		assertEquals(List.of("Ring 1/1/5 in 2/2/10 out 1/1/6 closing 2/2/9"), rows(details(1, 0, 4), "itemname"),
				"the gold group without subtotals, rows without labels left out");
	}

	@Test
	void aPeriodAfterThePostingsOpensWithTheirStockAndACancelledSaleComesBack() {
		// From 11/4 the earlier postings become opening stock: 1 opening ring + 2 bought − 1 sold
		// gives 2 pieces, 2 labels and 5 + 10 − 6 = 9 g, with no movement in the period.
		LocalDate after = LocalDate.of(2026, 4, 11);
		assertEquals(List.of("Ring 2/2/9 in 0/0/0 out 0/0/0 closing 2/2/9"), rows(service.getItemwiseStockDetailsOrCategoryWiseSummary(after, TO, 0, 0, 101,
				0, false, 0, false, 0, false, 0, 0, 0, 0, 1), "itemname"));
		// Cancelling document 600, the sale, returns the sold ring to stock: the opening rises by
		// 1 piece, 1 label and 6 g to 3/3/15.
		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(600, 600, OperationType.CANCEL);
		assertEquals(List.of("Ring 3/3/15 in 0/0/0 out 0/0/0 closing 3/3/15"), rows(service.getItemwiseStockDetailsOrCategoryWiseSummary(after, TO, 0, 0, 101,
				0, false, 0, false, 0, false, 0, 0, 0, 0, 1), "itemname"));
	}

	@Test
	void anItemWithOpeningStockAndNoMovementKeepsItsRow() {
		// a bangle bought at the branch store on 2/4 and not moved since: the summary of the store alone (report type 2) still lists it
		// beside the more numerous rows of the period's movements
		Masters.item(103, "Bangle", 1, 1, 3);
		// One bangle of 8 g with no label set, so its label count reads 0.
		InventoryMovementEntity bangle = InventoryMovementServiceTest.line(450, 1, TransactionType.IN, 103, 1, 8);
		// Posted at location 1, the location the summary below is asked for.
		bangle.setLocationCode(1);
		// Dated before FROM, so the bangle appears only as opening stock and its in and out stay
		// zero.
		bangle.setDocumentDate(LocalDate.of(2026, 4, 2));
		ItemWiseDocWiseStockSummReportServiceTest.post(bangle);
		// Only the Bangle row is kept because the same report also lists the period's other items.
		assertEquals(List.of("Bangle 1/0/8 in 0/0/0 out 0/0/0 closing 1/0/8"), rows(service.getItemwiseStockDetailsOrCategoryWiseSummary(FROM, TO, 0, 1, 0, 0, false,
				2, false, 0, false, 0, 0, 0, 0, 1), "itemname").stream().filter(row -> row.startsWith("Bangle")).collect(Collectors.toList()));
	}

	/** An approval line: OUT of the counter into the approval location, IN the other way round. */
	private static InventoryMovementEntity approval(long doc, TransactionType type, int item, double pcs, double gross, String tag) {
		// The item code is also passed as the line number, so the ring and chain lines of one
		// document differ.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(doc, item, type, item, pcs, gross);
		boolean issue = tag.equals("AprlIssue");
		// The test issue == (type is OUT) puts an issue's OUT side and a receipt's IN side at
		// counter 2, and an issue's IN side and a receipt's OUT side at approval location 3; the
		// opposite location is set the other way.
		line.setLocationCode(issue == (type == TransactionType.OUT) ? 2 : 3);
		line.setOppositeLocationCode(issue == (type == TransactionType.OUT) ? 3 : 2);
		line.setTag(tag);
		return line;
	}

	/**
	 * Rows are sorted as strings and joined with ", ", so the expected text does not depend on the
	 * order in which the service returns items.
	 */
	private static String approvals(List<Map<String, Object>> rows) {
		return rows.stream().map(r -> r.get("itemname") + " " + n(r.get("apprOpeningpcs")) + "/" + n(r.get("apprOpeninggrosswt")) + " issued "
				+ n(r.get("apprOutwardpcs")) + "/" + n(r.get("apprOutwardgrosswt")) + " back " + n(r.get("apprInwardpcs")) + "/" + n(r.get("apprInwardgrosswt"))
				+ " closing " + n(r.get("apprClosingpcs")) + "/" + n(r.get("apprClosinggrosswt"))).sorted().collect(Collectors.joining(", "));
	}

	@Test
	void approvalStockIsWhatWasIssuedLessWhatCameBack() {
		// on 10/4 1 ring (label 2) and 2 chains issued from the counter; on 20/4 1 chain back
		InventoryMovementEntity ring = approval(1000, TransactionType.OUT, 101, 1, 4, "AprlIssue");
		// Label 2 and the reference tie the issued ring to the second purchased ring.
		ring.setLabelNo(2);
		ring.setInventoryReferenceCode(ItemWiseDocWiseStockSummReportServiceTest.secondRing.getOwnCode());
		InventoryMovementEntity chain = approval(1000, TransactionType.OUT, 102, 2, 6, "AprlIssue");
		chain.setInventoryReferenceCode(ItemWiseDocWiseStockSummReportServiceTest.chain.getOwnCode());
		InventoryMovementEntity chainIssued = approval(1000, TransactionType.IN, 102, 2, 6, "AprlIssue");
		InventoryMovementEntity ringIssued = approval(1000, TransactionType.IN, 101, 1, 4, "AprlIssue");
		ItemWiseDocWiseStockSummReportServiceTest.post(ring, ringIssued, chain, chainIssued);
		InventoryMovementEntity back = approval(1100, TransactionType.OUT, 102, 1, 3, "AprlRcpt");
		// The receipt points at chainIssued, the chain's IN line at the approval location, not at
		// the counter's OUT line.
		back.setInventoryReferenceCode(chainIssued.getOwnCode());
		InventoryMovementEntity received = approval(1100, TransactionType.IN, 102, 1, 3, "AprlRcpt");
		// Only the receipt is dated 20/4, which lets a period starting 15/4 see the issue as
		// opening and the receipt as movement.
		back.setDocumentDate(LocalDate.of(2026, 4, 20));
		received.setDocumentDate(LocalDate.of(2026, 4, 20));
		ItemWiseDocWiseStockSummReportServiceTest.post(back, received);

		// From 15/4 at location 2 the issue is opening 2/6 and 1/4. The chain's return of 1/3
		// leaves a closing of 2 − 1 = 1 piece and 6 − 3 = 3 g, while the ring stays out at 1/4.
		assertEquals("Chain 2/6 issued 0/0 back 1/3 closing 1/3, Ring 1/4 issued 0/0 back 0/0 closing 1/4",
				approvals(service.getApprovalStock(LocalDate.of(2026, 4, 15), TO, 0, 2, 0)));
		// With 1 in the third argument, no location, and the period from FROM, the same issue
		// shows as issued rather than opening, and the closings are unchanged.
		assertEquals("Chain 0/0 issued 2/6 back 1/3 closing 1/3, Ring 0/0 issued 1/4 back 0/0 closing 1/4",
				approvals(service.getApprovalStock(FROM, TO, 1, 0, 0)));
		assertEquals(List.of(Map.of()), service.getApprovalStock(FROM, TO, 0, 3, 0), "nothing issued from the approval location itself: one empty row");

		// the ring and the other chain come back to a second counter, which issued nothing: it has both as received only
		Masters.location(4, 1, "Second counter");
		// The receipt lines are built as counter receipts and then moved so that their counter
		// side is location 4: the OUT side keeps location 3 with opposite 4, and the IN side goes
		// to location 4.
		InventoryMovementEntity ringBack = approval(1200, TransactionType.OUT, 101, 1, 4, "AprlRcpt");
		ringBack.setInventoryReferenceCode(ringIssued.getOwnCode());
		ringBack.setOppositeLocationCode(4);
		InventoryMovementEntity chainBack = approval(1200, TransactionType.OUT, 102, 1, 3, "AprlRcpt");
		chainBack.setInventoryReferenceCode(chainIssued.getOwnCode());
		chainBack.setOppositeLocationCode(4);
		InventoryMovementEntity ringIn = approval(1200, TransactionType.IN, 101, 1, 4, "AprlRcpt");
		ringIn.setLocationCode(4);
		InventoryMovementEntity chainIn = approval(1200, TransactionType.IN, 102, 1, 3, "AprlRcpt");
		chainIn.setLocationCode(4);
		ItemWiseDocWiseStockSummReportServiceTest.post(ringBack, ringIn, chainBack, chainIn);
		Function<List<Map<String, Object>>, String> backAndClosing = rows -> rows.stream().map(r -> r.get("itemname") + " back " + n(r.get("apprInwardpcs")) + "/"
				+ n(r.get("apprInwardgrosswt")) + " closing " + n(r.get("apprClosingpcs")) + "/" + n(r.get("apprClosinggrosswt"))).sorted().collect(Collectors.joining(", "));
		// Location 4 received 1/4 of ring and 1/3 of chain without issuing anything. Its closing,
		// issued less back, is therefore 0 − 1 = −1 piece and −4 or −3 g.
		assertEquals("Chain back 1/3 closing -1/-3, Ring back 1/4 closing -1/-4", backAndClosing.apply(service.getApprovalStock(FROM, TO, 0, 4, 0)));
		// the second counter puts the ring on approval again: the chain stays received only
		InventoryMovementEntity again = approval(1300, TransactionType.OUT, 101, 1, 4, "AprlIssue");
		// The new issue refers to ringIn, the line by which location 4 received the ring.
		again.setInventoryReferenceCode(ringIn.getOwnCode());
		// The issue's OUT side moves to location 4 with approval location 3 opposite, and its IN
		// side at 3 gets 4 as its opposite.
		again.setLocationCode(4);
		InventoryMovementEntity againIssued = approval(1300, TransactionType.IN, 101, 1, 4, "AprlIssue");
		againIssued.setOppositeLocationCode(4);
		ItemWiseDocWiseStockSummReportServiceTest.post(again, againIssued);
		// Location 4 has now issued the ring it got back, so its closing is 1/4 issued less 1/4
		// back = 0/0; the chain keeps −1/−3.
		assertEquals("Chain back 1/3 closing -1/-3, Ring back 1/4 closing 0/0", backAndClosing.apply(service.getApprovalStock(FROM, TO, 0, 4, 0)));
	}
}
