/*
 * Checks the packet-wise reports of PacketwiseReportService on a new tenant whose two packet items
 * get a batch per inward line. The setup posts the gold packet first and looks up its batch in
 * inventory_movement, since the sale has to draw on that batch. The silver packet follows the same
 * way, then the sale and the transfer together. Tests read the summary and the movement list of a
 * batch, RNG issues with clubbed diamonds, daily totals per document type and a branch's standard
 * metal rate. Rows are compared as text built by values, which strips trailing zeros so 35.000
 * reads 35.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.service.report.PacketwiseReportService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Packet-wise reports (PacketwiseReportService) of a packet of gold beads bought on 1 April
 * and a packet of silver beads bought on 6 April; 3 gold beads are sold and 1 silver bead is
 * transferred out on 12 April.
 */
class PacketwiseReportServiceTest {

	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final PacketwiseReportService service = ServiceContext.bean(PacketwiseReportService.class);
	/**
	 * Kept for the company code of the voucher master row and the key of the metal rate.
	 */
	private TenantIdentity tenant;
	/**
	 * Kept so later calls can find the gold packet's batch through batchOf.
	 */
	private InventoryMovementEntity gold;

	@BeforeEach
	void packets() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		packetItem(201, "Gold Beads");
		packetItem(202, "Silver Beads");
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Ten gold beads of 50 g in total, inward on voucher 1 with voucher type 2.
		gold = packet(1, 1, TransactionType.IN, 2, 201, 10, 50, FROM);
		// Posted on its own so its batch exists before the sale refers to it.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(gold)));
		InventoryMovementEntity silver = packet(2, 1, TransactionType.IN, 2, 202, 5, 20, LocalDate.of(2026, 4, 6));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(silver)));
		InventoryMovementEntity sale = packet(3, 1, TransactionType.OUT, 5, 201, 3, 15, LocalDate.of(2026, 4, 12));
		sale.setBatchCode(batchOf(gold));
		InventoryMovementEntity transfer = packet(3, 2, TransactionType.OUT, 9, 202, 1, 4, LocalDate.of(2026, 4, 12));
		transfer.setBatchCode(batchOf(silver));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sale, transfer)));
	}

	private long batchOf(InventoryMovementEntity line) {
		// Reads the batch that posting gave the line, found by the OwnCode posting leaves on the
		// entity. The batch code is the first column of the first row.
		return ((Number) generic.getResultFromQuery("SELECT BatchCode, 0 FROM inventory_movement WHERE OwnCode = " + line.getOwnCode()).get(0)[0]).longValue();
	}

	/** An item kept in packets: a batch per inward line (method 2), stock kept by weight (method 1). */
	private void packetItem(int code, String name) {
		ItemMaster item = Masters.item(code, name, 1, 1, 2);
		item.setStockMaintainanceMethod((byte) 1);
		generic.update(item);
	}

	private static InventoryMovementEntity packet(long voucher, int lineNo, TransactionType type, int voucherType, int item, double pcs, double gross, LocalDate date) {
		// The voucher master code equals the voucher type, batch creation mode is 2, and the
		// voucher number is the voucher code in series V followed by the voucher type.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, pcs, gross);
		line.setVoucherTypeCode(voucherType);
		line.setVoucherMasterCode(voucherType);
		line.setBatchCreationMode((byte) 2);
		line.setDocumentDate(date);
		line.setVoucherSeries("V" + voucherType);
		line.setVoucherNo((int) voucher);
		return line;
	}

	/** The named values of each row, with trailing zeros stripped from numbers. */
	private static List<String> values(List<Map<String, Object>> rows, String... keys) {
		List<String> values = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			StringBuilder text = new StringBuilder();
			for (String key : keys)
				text.append(text.length() == 0 ? "" : " ").append(key).append("=")
						.append(row.get(key) instanceof BigDecimal ? ((BigDecimal) row.get(key)).stripTrailingZeros().toPlainString() : row.get(key));
			values.add(text.toString());
		}
		return values;
	}

	@Test
	void summaryGivesARowPerPacketAndASubtotalPerItem() {
		// The period starts after gold came in and before silver did, so gold shows 10 opening
		// beads and silver 5 inward. Closing is 10 - 3 = 7 beads of 35 g and 5 - 1 = 4 beads of 16
		// g.
		List<Map<String, Object>> rows = service.getpacketwiseReport(Map.of("fromDateStr", "05/04/2026", "toDateStr", "30/04/2026", "reportType", 1, "productGroup", 1,
				"locationCode", 1));

		assertEquals(List.of("branchName=Counter itemName1=Gold Beads openPcs=10 iwPcs=0 salesPcs=3 tranOutPcs=0 closingPcs=7 closingNetWt=35",
				"branchName=SubTotal itemName1=Gold Beads openPcs=10 iwPcs=0 salesPcs=3 tranOutPcs=0 closingPcs=7 closingNetWt=35",
				"branchName=Counter itemName1=Silver Beads openPcs=0 iwPcs=5 salesPcs=0 tranOutPcs=1 closingPcs=4 closingNetWt=16",
				"branchName=SubTotal itemName1=Silver Beads openPcs=0 iwPcs=5 salesPcs=0 tranOutPcs=1 closingPcs=4 closingNetWt=16"),
				values(rows.subList(0, 4), "branchName", "itemName1", "openPcs", "iwPcs", "salesPcs", "tranOutPcs", "closingPcs", "closingNetWt"));
		assertEquals(5, rows.size(), "and a totals row");
		// 35 + 16 = 51; counting the subtotal rows as well would give 102.
		assertEquals("closingNetWt=51", values(rows.subList(4, 5), "closingNetWt").get(0), "the totals leave the subtotals out");
		assertEquals(List.of("itemName1=Gold Beads", "itemName1=Silver Beads"), values(service.getFilteredList(rows, 1), "itemName1"),
				"the filtered list drops subtotals and totals");
	}

	@Test
	void aPacketsMovementsRunOnFromItsOpeningBalance() {
		// Voucher master 5, named Sales, gives the sale row its document name.
		ServiceContext.sql("INSERT INTO voucher_master (TenantCode, CompCode, VoucherMasterCode, Description) VALUES (1, ?, 5, 'Sales')", tenant.getCompCode());
		// Report type 2 follows one batch, here the gold one, from its opening 10 beads and 50 g
		// down to 7 beads and 35 g after the sale.
		List<Map<String, Object>> rows = service.getpacketwiseReport(Map.of("fromDateStr", "05/04/2026", "toDateStr", "30/04/2026", "reportType", 2, "itemCode", batchOf(gold)));

		assertEquals(List.of("docName=Opening Balance date=null balPcs=10 balNetWt=50", "docName=Sales date=12/04/2026 balPcs=7 balNetWt=35",
				"docName=null date=null balPcs=7 balNetWt=35"), values(rows, "docName", "date", "balPcs", "balNetWt"));
	}

	@Test
	void rngIssuesAndDailyTransactions() {
		// Document 4 issues one more gold bead with a diamond of 2 pieces and 1 g, a day after the
		// sale.
		rngWithDiamond(4, LocalDate.of(2026, 4, 13));

		// The diamond row follows its ornament, indented by three spaces. The document total
		// carries the bead's 1 piece and the stone's 2 pieces and 1 g.
		assertEquals(List.of("itemName=Gold Beads pcs=1.0 cstnPcs=0 cstnWt=0 document=RNG", "itemName=   Diamond pcs=0.0 cstnPcs=2 cstnWt=1 document=",
				"itemName=null pcs=1 cstnPcs=2 cstnWt=1 document=Document Total"),
				values(service.getRnglist(FROM, TO, 0, List.of(), 0, List.of(4L), 0), "itemName", "pcs", "cstnPcs", "cstnWt", "document"), "the stone follows its ornament");
		// Sales count the 3 sold beads and the 1 RNG bead, 4 in all, with the diamond. Purchase
		// sums the 10 + 5 inward beads, and the silver transfer appears in neither row.
		assertEquals(List.of("document=SALES pcs=4 diaPcs=2 diaWt=1", "document=PURCHASE pcs=15 diaPcs=0 diaWt=0"),
				values(service.getdailyTransactionResult(FROM, TO, 0, List.of(), 1, 0, List.of()), "document", "pcs", "diaPcs", "diaWt"), "one row per document type");
		// Narrowed to branch 1 and document 4, only the RNG bead remains.
		assertEquals(List.of("document=SALES pcs=1 diaPcs=2 diaWt=1"),
				values(service.getdailyTransactionResult(FROM, TO, 1, List.of(), 1, 1, List.of(4L)), "document", "pcs", "diaPcs", "diaWt"), "only document 4 of branch 1");

		// A standard 91.60 gold rate of 5500 for branch 1, instance 1, on the sale day, saved
		// directly.
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setDate(LocalDate.of(2026, 4, 12));
		id.setInstanceCode(1);
		id.setBranchCode(1);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.60"));
		id.setSaleRate(BigDecimal.valueOf(5500));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.ZERO);
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setIsStandardPurityRate(true);
		rate.setUserName("test");
		rate.setTime(LocalDate.of(2026, 4, 12).atTime(10, 0));
		generic.save(rate);
		// The order rate result returns that rate and its instance for branch 1.
		assertEquals(List.of("branchCode=1 standRate=5500 rtinstantCode=1"), values(service.getOrderResultResult(FROM, TO, 1, List.of(1)), "branchCode", "standRate", "rtinstantCode"));
	}

	@Test
	void rngStonesFollowTheirOrnamentsItemOrGroupWhateverMovementTheyCameWith() {
		// Gold beads go out as RNG twice: first alone, then with a diamond clubbed on them.
		InventoryMovementEntity alone = packet(4, 1, TransactionType.OUT, 5, 201, 1, 5, LocalDate.of(2026, 4, 13));
		// Draws on the gold batch as the sale does, tagged RNG and without a stone.
		alone.setBatchCode(batchOf(gold));
		alone.setTag("RNG");
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(alone)));
		rngWithDiamond(5, LocalDate.of(2026, 4, 14));

		// Index 0 and index 2 give the same rows: 2 beads in all, with the diamond of 2 pieces and
		// 1 g listed once.
		for (int index : new int[] { 0, 2 })
			assertEquals(List.of("itemName=Gold Beads pcs=2.0 cstnPcs=0 cstnWt=0", "itemName=   Diamond pcs=0.0 cstnPcs=2 cstnWt=1", "itemName=null pcs=2 cstnPcs=2 cstnWt=1"),
					values(service.getRnglist(FROM, TO, 0, List.of(), index, List.of(4L), 0), "itemName", "pcs", "cstnPcs", "cstnWt"), "index " + index);
	}

	@Test
	void aPeriodBeforeTheStockOrNoPacketGivesNoRows() {
		// A period before either packet came in has nothing to report.
		assertEquals(List.of(), service.getpacketwiseReport(Map.of("fromDateStr", "01/03/2026", "toDateStr", "31/03/2026", "reportType", 1)),
				"a period before the stock came in");
		// Report type 2 without an item code gives only the opening row, whose balance is null.
		assertEquals(List.of("docName=Opening Balance balPcs=null"), values(service.getpacketwiseReport(Map.of("fromDateStr", "05/04/2026", "toDateStr", "30/04/2026",
				"reportType", 2)), "docName", "balPcs"), "without a packet there is only the opening row");
		// An empty document list gives no RNG rows.
		assertEquals(List.of(), service.getRnglist(FROM, TO, 0, List.of(), 0, List.of(), 0));
	}

	/** Posts document doc as an RNG issue of the gold beads with a diamond of 2 pieces and 1 g clubbed on them. */
	private void rngWithDiamond(int doc, LocalDate date) {
		// One gold bead of 5 g from the gold batch, tagged RNG, as document doc.
		InventoryMovementEntity rng = packet(doc, 1, TransactionType.OUT, 5, 201, 1, 5, date);
		rng.setBatchCode(batchOf(gold));
		rng.setTag("RNG");
		// Creates item 301 as a diamond with sub type 5 each time the helper runs.
		ItemMaster diamond = Masters.item(301, "Diamond", 1, 1, 3);
		diamond.setItemSubTypeCode(5);
		generic.update(diamond);
		InventoryMovementEntity stone = InventoryMovementServiceTest.line(doc, 1, TransactionType.OUT, 301, 2, 1);
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		stone.setVoucherTypeCode(5);
		stone.setDocumentDate(date);
		stone.setTag("RNG");
		stone.getSetOfInventorMovementSub().clear();
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(rng, stone)));
	}
}
