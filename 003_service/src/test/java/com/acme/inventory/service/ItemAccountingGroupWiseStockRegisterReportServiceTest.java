/*
 * Checks the stock register of accounting group 50, both document-wise (mode 1) and date-wise
 * (mode 2). On top of the StockReports purchase and sale, the setup posts a chain purchase with a
 * clubbed diamond and a 1 g move of the chain to the branch. rows and plain flatten each result
 * map into one line, so that whole registers compare as strings.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.service.report.ItemAccountingGroupWiseStockRegisterReportService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The stock register of an item accounting group, document-wise and date-wise, with running balances. */
class ItemAccountingGroupWiseStockRegisterReportServiceTest {

	/**
	 * The period starts after the StockReports purchase, which therefore shows only in the opening
	 * 14.
	 */
	private static final LocalDate FROM = StockReports.DAY.plusDays(1);
	private static final LocalDate TO = StockReports.DAY.plusDays(20);

	private final ItemAccountingGroupWiseStockRegisterReportService service = ServiceContext.bean(ItemAccountingGroupWiseStockRegisterReportService.class);

	/**
	 * Before the period the purchase of 14 g (StockReports); in it the sale of 5 g on 12/04 and on 15/04 a purchase of two
	 * chains (8 g) with 0.5 of diamond, and a move of 1 g from the counter into its branch.
	 */
	@BeforeEach
	void stock() {
		StockReports.masters();
		ItemMaster diamond = Masters.item(104, "Diamond", 1, 1, 3);
		diamond.setItemSubTypeCode(5);
		diamond.setAccGroupCode(50);
		// Accounting group 50, the group the register is asked for, is saved on the diamond before
		// any line is posted.
		ServiceContext.bean(InventoryGenericService.class).update(diamond);
		// The second line returned; the move-out below refers to it by its own code.
		InventoryMovementEntity chain = StockReports.purchaseAndSale().get(1);
		InventoryMovementEntity stone = StockReports.line(700, 1, TransactionType.IN, 2, 104, 1, 0.5, 5);
		// Marked as stones and posted in voucher 700 with the chain, so its 0.5 appears as the
		// purchase row's dia and not as a row of its own.
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		StockReports.post(StockReports.line(700, 1, TransactionType.IN, 2, 102, 2, 8, 5), stone);
		// A 1 g out at the counter toward location 1, paired below with a 1 g in at location 1
		// from location 2.
		InventoryMovementEntity out = StockReports.line(900, 1, TransactionType.OUT, 9, 102, 0, 1, 5);
		out.setOppositeLocationCode(1);
		out.setInventoryReferenceCode(chain.getOwnCode());
		InventoryMovementEntity in = StockReports.line(900, 2, TransactionType.IN, 9, 102, 0, 1, 5);
		in.setLocationCode(1);
		in.setOppositeLocationCode(2);
		StockReports.post(out, in);
	}

	private static String rows(List<Map<String, Object>> rows) {
		return rows.stream().map(r -> r.get("docDate") + " " + r.get("voucherType") + " in " + plain(r.get("inGrossWt")) + " out " + plain(r.get("outGrossWt"))
				+ " dia " + plain(r.get("inDiaWt")) + " bal " + plain(r.get("grWtBal")) + "/" + plain(r.get("diaWtBal"))).collect(Collectors.joining(", "));
	}

	private static String plain(Object value) {
		// Null becomes "-", and numbers lose trailing zeros, for example 17.000 becomes "17".
		return value == null ? "-" : new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	void listsTheDocumentsOfThePeriodAfterTheOpeningWithRunningBalances() {
		// The opening row carries in 14 and no balance. The sale gives 14−5 = 9, and the purchase
		// gives 9+8 = 17 gross and 0+0.5 diamond. The 1 g move of voucher 900 is in no row.
		assertEquals("Opening Balance null in 14 out 0 dia 0 bal -/-, 12/04/2026 Sales in - out 5 dia - bal 9/0,"
				+ " 15/04/2026 Purchase in 8 out - dia 0.5 bal 17/0.5", rows(service.getStkRegResult(FROM, TO, 1, BigDecimal.ZERO, 50, FROM, 0, "", 1)));
	}

	@Test
	void theDateWiseRegisterCarriesEachClosingIntoTheNextDay() {
		List<Map<String, Object>> rows = service.getStkRegResult(FROM, TO, 1, BigDecimal.ZERO, 50, FROM, 0, "", 2);

		// Each day opens at the previous closing, 14 to 9 and then 9 to 17. The opening row has no
		// grWtBal key, so it shows a single number.
		assertEquals("Opening Balance 14, 12/04/2026 14 9, 15/04/2026 9 17", rows.stream().map(r -> r.get("docDate") + " " + plain(r.get("opngGrossWt"))
				+ (r.containsKey("grWtBal") ? " " + plain(r.get("grWtBal")) : "")).collect(Collectors.joining(", ")));
	}

	@Test
	void theBranchVoucherTypePurityAndGroupNarrowTheRegister() {
		// without a branch the move into the branch is no voucher type of the register either
		assertEquals("Opening Balance null in 14 out 0 dia 0 bal -/-, 12/04/2026 Sales in - out 5 dia - bal 9/0,"
				+ " 15/04/2026 Purchase in 8 out - dia 0.5 bal 17/0.5", rows(service.getStkRegResult(FROM, TO, 0, BigDecimal.ZERO, 50, FROM, 0, "", 1)));
		// With voucher type 2 named "Bought", only the purchase is listed, under that name. Its
		// balance is 14+8 = 22 because the sale is no longer subtracted.
		assertEquals("Opening Balance null in 14 out 0 dia 0 bal -/-, 15/04/2026 Bought in 8 out - dia 0.5 bal 22/0.5",
				rows(service.getStkRegResult(FROM, TO, 1, BigDecimal.ZERO, 50, FROM, 2, "Bought", 1)));
		// Purity 2 here, and group 51 below, match nothing, so only an opening row of zeros is
		// left.
		assertEquals("Opening Balance null in 0 out 0 dia 0 bal -/-", rows(service.getStkRegResult(FROM, TO, 1, BigDecimal.valueOf(2), 50, FROM, 0, "", 1)));
		assertEquals("Opening Balance null in 0 out 0 dia 0 bal -/-", rows(service.getStkRegResult(FROM, TO, 1, BigDecimal.ZERO, 51, FROM, 0, "", 1)));
	}
}
