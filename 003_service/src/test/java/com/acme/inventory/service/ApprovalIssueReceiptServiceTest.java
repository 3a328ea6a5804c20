/*
 * Builds one approval cycle and checks four readings of it: the pending balance per customer, the
 * pending issue list with customer subtotals, and the issue and receipt reports with their totals.
 * Setup stocks 3 pieces and 15 g each of a ring and a chain. It then issues 2 pieces and 10 g of
 * each to customer 55 and 1 piece and 5 g of chain to customer 66, and finally receives 1 ring of
 * 4 g and 1 chain of 5 g back from 55. Every amount comes to 5000 per gram.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.ApprovalReceiptVM;
import com.acme.common.data.model.InputForApprovalReceiptVM;
import com.acme.common.data.model.OutputForApprovalIssueVM;
import com.acme.common.data.model.PendingApprovalIssueInputViewModel;
import com.acme.common.data.model.PendingApprovalIssueOutputViewModel;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.data.model.InputForPendingApprovalBalVm;
import com.acme.inventory.data.model.PendingApprovalBalanceViewModel;
import com.acme.inventory.service.approvalIssue.ApprovalIssueReportService;
import com.acme.inventory.service.approvalReceiptService.ApprovalReceiptService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stock issued on approval from the counter into the approval location (an OUT and an IN line tagged AprlIssue, the IN
 * line naming the customer) and partly brought back by a receipt whose IN line references the issue's IN line.
 */
class ApprovalIssueReceiptServiceTest {

	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final ApprovalIssueReceiptService balances = ServiceContext.bean(ApprovalIssueReceiptService.class);
	private final PendingApprovalIssueService pending = ServiceContext.bean(PendingApprovalIssueService.class);
	private final ApprovalPendingIssueCalculationAndMapperService pendingTotals = ServiceContext.bean(ApprovalPendingIssueCalculationAndMapperService.class);
	private final ApprovalIssueReportService issueReport = ServiceContext.bean(ApprovalIssueReportService.class);
	private final ApprovalReceiptService receiptReport = ServiceContext.bean(ApprovalReceiptService.class);
	/**
	 * Kept so that later receipts can reference the ring's issue line through its own code.
	 */
	private InventoryMovementEntity ringIssued;

	@BeforeEach
	void issuedAndPartlyReceived() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(3, 0, "Approval");
		Masters.group(1, 0, "Gold", 1);
		Masters.attribute(9, "Size");
		Masters.purity(1, "22K", 91.6);
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			item.setEntryMode((byte) 3);
			generic.update(item);
		}
		post(InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 3, 15), InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 3, 15));
		// Each issue document pairs an OUT line and an IN line with the same line number for each
		// item; only the IN lines are kept, for the receipts to reference.
		ringIssued = line(1000, 1, TransactionType.IN, 101, 2, 10, 55, "AprlIssue");
		InventoryMovementEntity chainIssued = line(1000, 2, TransactionType.IN, 102, 2, 10, 55, "AprlIssue");
		post(line(1000, 1, TransactionType.OUT, 101, 2, 10, 55, "AprlIssue"), ringIssued, line(1000, 2, TransactionType.OUT, 102, 2, 10, 55, "AprlIssue"), chainIssued);
		post(line(1001, 1, TransactionType.OUT, 102, 1, 5, 66, "AprlIssue"), line(1001, 1, TransactionType.IN, 102, 1, 5, 66, "AprlIssue"));
		// Receipt 1100 returns part of each item to the counter, and its IN lines point at the
		// issue IN lines of 1000.
		post(line(1100, 1, TransactionType.OUT, 101, 1, 4, 55, "AprlRcpt"), receipt(1100, 1, ringIssued, 101, 1, 4),
				line(1100, 2, TransactionType.OUT, 102, 1, 5, 55, "AprlRcpt"), receipt(1100, 2, chainIssued, 102, 1, 5));
	}

	/** An approval line: OUT of the counter into the approval location, IN the other way round. */
	private static InventoryMovementEntity line(long doc, int lineNo, TransactionType type, int item, double pcs, double gross, long customer, String tag) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(doc, lineNo, type, item, pcs, gross);
		boolean issue = tag.equals("AprlIssue");
		// Comparing the two booleans picks the counter (2) for an issue OUT or a receipt IN and
		// the approval location (3) for an issue IN or a receipt OUT; the opposite location is
		// always the other one.
		line.setLocationCode(issue == (type == TransactionType.OUT) ? 2 : 3);
		line.setOppositeLocationCode(issue == (type == TransactionType.OUT) ? 3 : 2);
		line.setTag(tag);
		line.setPersonCode(customer);
		line.setVoucherSeries("AP");
		// The voucher number repeats the document code cast to int, so the pending list shows
		// AP-1000.
		line.setVoucherNo((int) doc);
		return line;
	}

	private static InventoryMovementEntity receipt(long doc, int lineNo, InventoryMovementEntity issued, int item, double pcs, double gross) {
		InventoryMovementEntity line = line(doc, lineNo, TransactionType.IN, item, pcs, gross, 55, "AprlRcpt");
		// The key and the tag are both AprlRcpt; the reference is the own code of the issue IN
		// line passed in.
		line.setInventoryReferenceCode(issued.getOwnCode());
		line.setInventoryReferenceKey("AprlRcpt");
		return line;
	}

	private void post(InventoryMovementEntity... lines) {
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/**
	 * Reads a customer's balance for branch location 1 and product group 1; the optional list
	 * holds lines of a document still being entered, and the balance takes them into account.
	 */
	private List<PendingApprovalBalanceViewModel> balanceOf(long customer, List<PendingApprovalBalanceViewModel> inThisDocument) {
		InputForPendingApprovalBalVm input = new InputForPendingApprovalBalVm();
		input.setCustomerCode(customer);
		input.setLocationCode(1);
		input.setProductGroupCode(1);
		input.setListOfNewlyAddedItem(inThisDocument);
		return balances.getPendingApprovalBalance(input);
	}

	/**
	 * Each row becomes its item, pieces, gross weight and amount, joined by commas; an empty list
	 * gives the empty string.
	 */
	private static String rows(List<PendingApprovalBalanceViewModel> rows) {
		return rows.stream().map(r -> r.getItem() + " " + r.getPendingPcs() + " " + r.getPendingGrsWt() + " " + r.getPendingAmt()).collect(Collectors.joining(", "));
	}

	/**
	 * An unsaved line of an open document: net weight equals gross and the amount is 5000 per
	 * gram, so 5 g gives 25000. The test below uses state 2 for an edited saved line and 1 for a
	 * new one.
	 */
	private static PendingApprovalBalanceViewModel entered(long doc, int lineNo, long issueOwnCode, int state, double pcs, double gross) {
		PendingApprovalBalanceViewModel line = new PendingApprovalBalanceViewModel();
		line.setDocumentOwnCode(doc);
		line.setLineItemNo(lineNo);
		line.setInventoryMovOwnCode(issueOwnCode);
		line.setState(state);
		line.setBarcode("");
		line.setPendingPcs(BigDecimal.valueOf(pcs));
		line.setPendingGrsWt(BigDecimal.valueOf(gross));
		line.setPendingNtWt(BigDecimal.valueOf(gross));
		line.setPendingAmt(BigDecimal.valueOf(gross * 5000));
		return line;
	}

	@Test
	void aCustomersPendingBalanceIsWhatWasIssuedLessWhatCameBack() {
		// Ring: 2 − 1 = 1 piece and 10 − 4 = 6 g, which is 30000 at 5000 per gram; chain: 2 − 1
		// pieces and 10 − 5 g.
		assertEquals("Ring 1.000 6.000 30000.00, Chain 1.000 5.000 25000.00", rows(balanceOf(55, null)));

		// a second receipt against the ring issue: the issued amount still counts once
		post(line(1101, 1, TransactionType.OUT, 101, 1, 2, 55, "AprlRcpt"), receipt(1101, 1, ringIssued, 101, 1, 2));
		// After a second ring receipt of 1 piece and 2 g, the ring stands at 0 pieces and is still
		// listed with 4 g pending.
		assertEquals("Ring 0.000 4.000 20000.00, Chain 1.000 5.000 25000.00", rows(balanceOf(55, null)));
	}

	@Test
	void linesOfTheOpenDocumentCountAndACancelledReceiptNoLonger() {
		long chainIssued = balanceOf(55, null).get(1).getInventoryMovOwnCode();
		// the saved ring line of receipt 1100 edited from 4 to 5 g (its 4 g added back), the whole chain taken in a new receipt
		List<PendingApprovalBalanceViewModel> entered = new ArrayList<>(List.of(entered(1100, 1, ringIssued.getOwnCode(), 2, 1, 5),
				entered(1200, 1, chainIssued, 1, 1, 5)));
		// Ring: the 6 g pending plus the 4 g of the edited line added back makes 10 g and 2
		// pieces; less the 1 piece and 5 g now entered, that leaves 1 piece and 5 g. The chain's 5
		// g are all taken, so its row drops out.
		assertEquals("Ring 1.000 5.000 25000.00", rows(balanceOf(55, entered)));

		movements.cancelOrRestoreInventoryMovementEntriesForDocument(1100, 1100, OperationType.CANCEL);
		// With receipt 1100 cancelled the full issued quantities are pending again, and a customer
		// with no issues gets an empty list.
		assertEquals("Ring 2.000 10.000 50000.00, Chain 2.000 10.000 50000.00", rows(balanceOf(55, null)));
		assertEquals("", rows(balanceOf(77, null)));
	}

	@Test
	void pendingIssuesWithSubtotalsPerCustomer() {
		PendingApprovalIssueInputViewModel input = pendingTotals.mapperForParamsToVm(Map.of("asOnDate", "30/4/2026"));
		List<PendingApprovalIssueOutputViewModel> rows = pendingTotals.calculateTotalAndSubtotal(pending.getPendingList(input));
		// Fine weight is gross times 91.6 percent to two places, so 6 g gives 5.496, shown as 5.5,
		// and the subtotal of 55 adds 5.5 and 4.58 to 10.08. Subtotal and total rows carry their
		// label in the person name, and the total row has person code 0.
		assertEquals("55 null AP-1000 Counter Ring 1.000 6.000 5.5 30000.00; 55 null AP-1000 Counter Chain 1.000 5.000 4.58 25000.00; "
				+ "55 SubTotal null null null 2.000 11.000 10.08 55000.00; 66 null AP-1001 Counter Chain 1.000 5.000 4.58 25000.00; "
				+ "66 SubTotal null null null 1.000 5.000 4.58 25000.00; 0 Total null null null 3.000 16.000 14.66 80000.00",
				rows.stream().map(r -> r.getPersonCode() + " " + r.getPersonName() + " " + r.getDocNo() + " " + r.getLocationName() + " " + r.getItemName()
						+ " " + r.getPcs() + " " + r.getGrossWt() + " " + r.getFineWt().stripTrailingZeros().toPlainString() + " " + r.getItemAmount())
						.collect(Collectors.joining("; ")));

		input.setPersonCode(66);
		assertEquals(1, pending.getPendingList(input).size());
		// The receipt report shows an issue date of 10 April 2026, so an as-on date of 9 April
		// finds nothing, and totalling the empty list throws.
		input = pendingTotals.mapperForParamsToVm(Map.of("asOnDate", "9/4/2026"));
		List<PendingApprovalIssueOutputViewModel> none = pending.getPendingList(input);
		assertTrue(none.isEmpty());
		assertEquals("No records found", assertThrows(AcmeException.class, () -> pendingTotals.calculateTotalAndSubtotal(none)).getMessage());
	}

	@Test
	void issueAndReceiptReportsWithTotals() {
		movements.cancelOrRestoreInventoryMovementEntriesForDocument(1001, 1001, OperationType.CANCEL);
		// The two reports read differently named keys: fromDate, toDate, branchLocationCode and
		// classificationGroupCode here, and startDate, endDate, branchcode and groupCode for
		// receipts.
		List<OutputForApprovalIssueVM> issues = issueReport.getApprovalIssueReportResult(issueReport.mapperForParamsToVm(
				Map.of("fromDate", "1/4/2026", "toDate", "30/4/2026", "branchLocationCode", "1", "classificationGroupCode", "1")));
		assertEquals("55 Counter Ring 10.000 false; 55 Counter Chain 10.000 false; 66 Counter Chain 5.000 true", issues.stream()
				.map(r -> r.getCustomerCode() + " " + r.getIssueLocationName() + " " + r.getItemName() + " " + r.getGrossWt() + " " + r.getCancelFlag())
				.collect(Collectors.joining("; ")));
		OutputForApprovalIssueVM total = new OutputForApprovalIssueVM();
		// The totals start at zero and the previous record is 55, the customer of the first row.
		// The grand total comes back in the fresh row passed as vm: 2 + 2 pieces and 10 + 10 g, at
		// 5000 per gram 100000.
		issueReport.getSubTotalAndGrandTotal1(issues, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
				BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 55, total, new ArrayList<>());
		// the cancelled issue of customer 66 is listed but counts in no total
		assertEquals("Total 4.000 20.000 100000.00", total.getCustomerName() + " " + total.getPieces() + " " + total.getGrossWt() + " " + total.getValue());

		InputForApprovalReceiptVM input = receiptReport.mapperForParamsToVm(Map.of("startDate", "1/4/2026", "endDate", "30/4/2026", "branchcode", "1", "groupCode", "1"));
		List<ApprovalReceiptVM> receipts = receiptReport.getApprovalReceiptDetails(input);
		assertEquals("55 2026-04-10 Counter Ring 4.000; 55 2026-04-10 Counter Chain 5.000", receipts.stream()
				.map(r -> r.getCustCode() + " " + r.getIssueDate() + " " + r.getReceiptLocName() + " " + r.getItemName() + " " + r.getGrossWt())
				.collect(Collectors.joining("; ")));
		ApprovalReceiptVM receiptTotal = new ApprovalReceiptVM();
		receiptReport.getSubTotalAndGrandTotal(receipts, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO,
				BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, 55, receiptTotal, new ArrayList<>());
		// Receipts of 1 + 1 pieces and 4 + 5 = 9 g give 45000 at 5000 per gram.
		assertEquals("Total 2.000 9.000 45000.00", receiptTotal.getCustName() + " " + receiptTotal.getQty() + " " + receiptTotal.getGrossWt() + " " + receiptTotal.getItemAmt());

		// an unknown group is refused and another customer finds nothing
		input.setGroupCode(9);
		assertEquals("Group Not Found", assertThrows(AcmeException.class, () -> receiptReport.getApprovalReceiptDetails(input)).getMessage());
		assertTrue(issueReport.getApprovalIssueReportResult(issueReport.mapperForParamsToVm(
				Map.of("fromDate", "1/4/2026", "toDate", "30/4/2026", "customerCode", "77"))).isEmpty());
	}
}
