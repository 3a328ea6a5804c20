/*
 * Checks the trading account of stock moved between branches and converted. The setup posts
 * StockReports' purchase at counter 2, then transfers its chain on day 12 and a ring on day 13
 * from counter 2 to counter 4. On day 15 at counter 4, conversion 950 turns the transferred chain
 * into a 3.5 g ring and conversion 960 turns 1 g of that ring into 2 g. summaries reads in, out
 * and opening figures and builds trading rows with saveStockTranAndConvDataForTrading, which the
 * ledger tests call first because the weight ledgers read those rows.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.RequestData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The trading account of stock transfers between branches and conversions: the summaries of InvTradStkSumRptService,
 * the trading rows its procedure stores, and the weight ledgers of InvTradingAccService.
 */
class InvTradingAccServiceTest {

	private final InvTradStkSumRptService summaries = ServiceContext.bean(InvTradStkSumRptService.class);
	private final InvTradingAccService ledgers = ServiceContext.bean(InvTradingAccService.class);

	/**
	 * StockReports' purchase at the counter of branch 1; transfers to the counter of branch 3 of the chain (4 g) on 12/04 and
	 * a ring (5 g) on 13/04; there on 15/04 conversion 950 (template 3) of the chain into a ring of 3.5 g and conversion 960
	 * (template 52) of 1 g of that ring into 2 g.
	 */
	@BeforeEach
	void stock() {
		StockReports.masters();
		List<InventoryMovementEntity> purchase = StockReports.purchaseAndSale();
		// Each OUT line references, by own code, the line whose stock it takes: the transfer takes
		// the purchased chain, 950 the transferred chain, and 960 the ring that 950 makes.
		InventoryMovementEntity chain = transfer(900, 102, 4, 2, purchase.get(1));
		transfer(901, 101, 5, 3, purchase.get(0));
		InventoryMovementEntity ring = conversion(950, 3, 1, TransactionType.IN, 101, 3.5, null);
		StockReports.post(conversion(950, 3, 2, TransactionType.OUT, 102, 4, chain), ring);
		StockReports.post(conversion(960, 52, 1, TransactionType.IN, 101, 2, null), conversion(960, 52, 2, TransactionType.OUT, 101, 1, ring));
	}

	/** Posts the transfer from counter 2 to counter 4 and gives its inward line. */
	private static InventoryMovementEntity transfer(long voucher, int item, double gross, int days, InventoryMovementEntity from) {
		// The OUT line keeps the location that line gives it and names counter 4 opposite; the IN
		// line is moved to counter 4 with counter 2 opposite. Days is an offset from DAY, so 2 and
		// 3 fall on 12/04 and 13/04.
		InventoryMovementEntity out = StockReports.line(voucher, 1, TransactionType.OUT, 9, item, 1, gross, days);
		out.setOppositeLocationCode(4);
		out.setInventoryReferenceCode(from.getOwnCode());
		InventoryMovementEntity in = StockReports.line(voucher, 2, TransactionType.IN, 9, item, 1, gross, days);
		in.setLocationCode(4);
		in.setOppositeLocationCode(2);
		StockReports.post(out, in);
		return in;
	}

	private static InventoryMovementEntity conversion(long voucher, int template, int lineNo, TransactionType type, int item, double gross,
			InventoryMovementEntity from) {
		// The fourth argument is 7 for template 3 and 8 for any other. Every conversion line is
		// dated five days after DAY, 15/04, has voucher master 7 and sits at counter 4.
		InventoryMovementEntity line = StockReports.line(voucher, lineNo, type, template == 3 ? 7 : 8, item, 1, gross, 5);
		line.setVoucherMasterCode(7);
		line.setDocumentTemplateCode(template);
		line.setLocationCode(4);
		if (from != null) {
			line.setInventoryReferenceCode(from.getOwnCode());
		}
		return line;
	}

	/**
	 * Starts from the whole of April and overrides it with the key, value pairs given, so
	 * request("fromDate", "13/04/2026") moves only the start; an odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static RequestData request(Object... keysAndValues) {
		Map<String, Object> params = new HashMap<>(Map.of("fromDate", "01/04/2026", "toDate", "30/04/2026"));
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	/** The rows with the given keys, each as key=value with plain numbers, in sorted key order. */
	private static String rows(List<Map<String, Object>> rows, String... keys) {
		// Each row is copied into a TreeMap so its keys print in sorted order. Only the named keys
		// are kept, numbers lose trailing zeros, and the rows are sorted before joining.
		return rows.stream().map(r -> new TreeMap<>(r).entrySet().stream().filter(e -> List.of(keys).contains(e.getKey()))
				.map(e -> e.getKey() + "=" + (e.getValue() instanceof Number ? new BigDecimal(e.getValue().toString()).stripTrailingZeros().toPlainString()
						: e.getValue())).collect(Collectors.joining(" "))).sorted().collect(Collectors.joining(", "));
	}

	@Test
	void summarisesTheTransfersAndStoresTheTradingRowsOfTheBranch() {
		// The two transfers, 4 g and 5 g, give 2 pieces and 9 g on each side for group 50.
		assertEquals("accGroupCode=50 branchInGrossWt=9 branchInPacking=2 branchOutGrossWt=9 branchOutPacking=2",
				rows(summaries.getStockInOutDetails(request("flag", 1)), "accGroupCode", "branchInPacking", "branchInGrossWt", "branchOutPacking", "branchOutGrossWt"));
		assertEquals("branchOutGrossWt=4 dayNo=12, branchOutGrossWt=5 dayNo=13",
				rows(summaries.getStockInOutDetails(request("flag", 3, "accGrpCode", 50, "branchCode", 1)), "dayNo", "branchOutGrossWt"));

		// The call returns false here, yet the next read finds the branch's rows.
		assertFalse(summaries.saveStockTranAndConvDataForTrading(new HashMap<>(Map.of("fromDate", "01/04/2026", "toDate", "30/04/2026"))));
		// From 13/04, branch 3 opens with the chain moved on 12/04 (1 piece, 4 g) and receives the
		// 5 g ring. It takes in 3.5 + 2 = 5.5 g by conversion and gives out 4 + 1 = 5 g.
		assertEquals("branchCode=3 branchInGrWt=5 branchInPcs=1 convInGrWt=5.5 convInPcs=2 convOutGrWt=5 convOutPcs=2 itemAccGrpCode=50 openBranchGrWt=4"
				+ " openBranchPcs=1", rows(summaries.getStockTranAndConvDataForTrading(new HashMap<>(Map.of("fromDate", "13/04/2026", "toDate", "30/04/2026",
						"branchCode", 3))), "branchCode", "itemAccGrpCode", "openBranchPcs", "openBranchGrWt", "branchInPcs", "branchInGrWt", "convInPcs",
						"convInGrWt", "convOutPcs", "convOutGrWt"));
	}

	@Test
	void theVouchersOfADayAndTheOpeningOfTheTransfers() {
		// Each selection type, with its branch and date, yields just the one transfer of that day.
		assertEquals("branchInGrossWt=4 branchInPacking=1 docOwnCode=900 locName=Counter", rows(summaries.getInOutVoucherDetails(request("selectionType", 7,
				"accGrpCode", 50, "branchCode", 1, "selectedDate", "12/04/2026")), "docOwnCode", "locName", "branchInPacking", "branchInGrossWt"));
		assertEquals("branchInGrossWt=5 docOwnCode=901 locName=Counter B", rows(summaries.getInOutVoucherDetails(request("selectionType", 6,
				"accGrpCode", 50, "branchCode", 3, "selectedDate", "13/04/2026")), "docOwnCode", "locName", "branchInGrossWt"));
		assertEquals("accGroupCode=50 openingGrossWt=4 openingPacking=1", rows(summaries.getStockOpening(request("fromDate", "13/04/2026", "branchCode", 3)),
				"accGroupCode", "openingPacking", "openingGrossWt"));
	}

	@Test
	void theDayAndMonthLedgersReadTheStoredTradingRows() {
		summaries.saveStockTranAndConvDataForTrading(new HashMap<>(Map.of("fromDate", "01/04/2026", "toDate", "30/04/2026")));
		Map<String, Object> params = new HashMap<>(Map.of("locationCode", 3, "accountCode", 50, "fromDate", "01/04/2026", "toDate", "30/04/2026",
				"identityFlag", "E", "flagForStkTran", true));

		// A second argument of 1 gives a row per day and 2 a row per month. With flagForStkTran
		// the rows are the transfers; without it they are the conversions, whose two inward lines
		// on 15/04 add up to 2 pieces and 5.5 g.
		assertEquals("crQty2=0 date=2026-04-12 drQty1=1 drQty2=4, crQty2=0 date=2026-04-13 drQty1=1 drQty2=5",
				rows(ledgers.getDayAndMonthWiseWeightLedgerOfStkTranAndConv(params, 1, false, "", ""), "date", "drQty1", "drQty2", "crQty2"));
		params.remove("flagForStkTran");
		assertEquals("date=2026-04-15 drQty1=2 drQty2=5.5", rows(ledgers.getDayAndMonthWiseWeightLedgerOfStkTranAndConv(params, 1, false, "", ""), "date",
				"drQty1", "drQty2"));
		// The April row sums the 4 g and 5 g transfers in as 9 g, and the 4 g and 1 g taken by the
		// conversions as 5 g out.
		assertEquals("convOutQty2=5 monthYear=April-2026 tranInQty2=9", rows(ledgers.getDayAndMonthWiseWeightLedgerOfStkTranAndConv(params, 2, true, "", ""),
				"monthYear", "tranInQty2", "convOutQty2"));
		// a day-wise ledger of one month keeps to that month
		assertEquals("", rows(ledgers.getDayAndMonthWiseWeightLedgerOfStkTranAndConv(params, 1, true, "5", "2026"), "date"));
	}

	@Test
	void theTradingRowsKeepTheFineWeightsOfTheTransfers() {
		summaries.saveStockTranAndConvDataForTrading(new HashMap<>(Map.of("fromDate", "01/04/2026", "toDate", "30/04/2026")));
		Map<String, Object> params = new HashMap<>(Map.of("locationCode", 3, "accountCode", 50, "fromDate", "01/04/2026", "toDate", "30/04/2026",
				"identityFlag", "E", "flagForStkTran", true));

		// 0.916 of the chain's 4 g and of the ring's 5 g
		assertEquals("date=2026-04-12 drQty4=3.664, date=2026-04-13 drQty4=4.58", rows(ledgers.getDayAndMonthWiseWeightLedgerOfStkTranAndConv(params, 1, false,
				"", ""), "date", "drQty4"));
	}

	@Test
	void theTransactionLedgersListEachDocumentOnItsSide() {
		Map<String, Object> params = new HashMap<>(Map.of("locationCode", 1, "accountCode", 50, "identityFlag", "I", "date", "12/04/2026"));

		assertEquals("crQty1=1 crQty2=4 documentOwnCode=900 drQty2=0 voucherMaster=Transfer", rows(ledgers.getTransactionWiseWtLedgerOfStkTran(params, false,
				false, "", ""), "documentOwnCode", "voucherMaster", "crQty1", "crQty2", "drQty2"));
		// With both flags set and month 4 of 2026 given, both transfers appear with their outgoing
		// weights.
		assertEquals("documentOwnCode=900 tranOut2=4, documentOwnCode=901 tranOut2=5", rows(ledgers.getTransactionWiseWtLedgerOfStkTran(params, true, true,
				"4", "2026"), "documentOwnCode", "tranOut2"));
		params.putAll(Map.of("locationCode", 3, "identityFlag", "E", "date", "15/04/2026"));
		// Location 3 on side E on 15/04 shows each conversion's debit, and the 960 row has no
		// drQty1 key at all.
		assertEquals("documentOwnCode=950 drQty1=1 drQty2=3.5 voucherMaster=Conversion, documentOwnCode=960 drQty2=1 voucherMaster=Conversion",
				rows(ledgers.getTransactionWiseWtLedgerOfConversion(params, false, false, "", ""), "documentOwnCode", "voucherMaster", "drQty1", "drQty2"));
		// no side asked for: no rows
		params.remove("identityFlag");
		assertEquals("", rows(ledgers.getTransactionWiseWtLedgerOfConversion(params, false, false, "", ""), "documentOwnCode"));
	}
}
