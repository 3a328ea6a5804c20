/*
 * Checks the MIS and weight-range report services against one fixed set of postings for a fresh
 * tenant. The setup saves masters, posts a purchase voucher and then a sale voucher that points
 * back at the purchased batches. Each test asks a service for a report type by number, using a
 * request map built from defaults plus overrides. It flattens the pivoted rows into strings with
 * cells, or reads one cell with cell. Some tests post more stock, save rate or value-range
 * masters, or cancel the sale before asking again, so their later assertions rely on those steps
 * running first.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.ValueRangeMaster;
import com.acme.inventory.core.persistence.document.ValueRangeMasterId;
import com.acme.inventory.core.persistence.document.WeightRange;
import com.acme.inventory.core.persistence.document.WeightRangeId;
import com.acme.inventory.data.model.MISReportModel;
import com.acme.inventory.data.model.MISReportRecordsModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MIS reports (MISReportService) and their weight-range forms (WeightRangeWiseMisReport) of two
 * labelled rings and a chain bought 40 days ago, a ring with its diamond and the chain sold 10 days
 * ago. Dates count back from today because the age reports age stock up to today.
 */
class MISReportServiceTest {

	/**
	 * Both dates are fixed once, when the class loads. The 30-day gap between them is what puts
	 * each sold piece in the 21-30 age column.
	 */
	private static final LocalDate BOUGHT = LocalDate.now().minusDays(40);
	private static final LocalDate SOLD = LocalDate.now().minusDays(10);
	/**
	 * The same day format is used for the date strings in requests and for the date the rate chart
	 * prints back.
	 */
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	/**
	 * The service beans are taken from ServiceContext rather than injected, so each test instance
	 * gets them when it is built.
	 */
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final MISReportService mis = ServiceContext.bean(MISReportService.class);
	private final WeightRangeWiseMisReport ranges = ServiceContext.bean(WeightRangeWiseMisReport.class);
	/**
	 * Set fresh before every test and used to build the ids of the weight-range, value-range and
	 * metal-rate rows.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void salesOfLabelledStock() {
		// A new tenant for each test keeps the postings of one test out of the reports of another.
		tenant = ServiceContext.newTenant(2026);
		// Counter (2) sits under Branch (1), and both get branch code 2 set to 1. The branch-wise
		// report then lists only Branch, with code 1, in its branch map.
		for (LocationMaster location : List.of(Masters.location(1, 0, "Branch"), Masters.location(2, 1, "Counter"))) {
			location.setBranchCode2(1);
			generic.update(location);
		}
		Masters.group(1, 0, "Gold", 1);
		// Ring and chain share the same entry mode and the same two weight ranges. Only these two
		// items get ranges; the diamond does not.
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			item.setEntryMode((byte) 3);
			generic.update(item);
			// The ranges are 0-7 and 7.001-20. The 6 g ring falls in the first and the 10 g ring
			// and 12 g chain in the second, and the columns print them to three decimals, e.g.
			// "0.000-7.000".
			generic.save(new WeightRange(new WeightRangeId(tenant.getTenantCode(), tenant.getCompCode(), item.getId().getMasterCode(), 1), BigDecimal.ZERO, BigDecimal.valueOf(7)));
			generic.save(new WeightRange(new WeightRangeId(tenant.getTenantCode(), tenant.getCompCode(), item.getId().getMasterCode(), 2), new BigDecimal("7.001"), BigDecimal.valueOf(20)));
		}
		ItemMaster diamond = Masters.item(301, "Diamond", 1, 1, 3);
		// Sub type 5 marks the diamond. The branch-wise report is expected to show its 0.5 as the
		// ring's diaWt.
		diamond.setItemSubTypeCode(5);
		generic.update(diamond);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Ring label 1 (10 g) and chain label 3 (12 g) are later sold; ring label 2 (6 g) stays in
		// stock for the closing and age reports.
		InventoryMovementEntity ring = labelled(1, 1, TransactionType.IN, 101, 1, 10);
		InventoryMovementEntity chain = labelled(1, 3, TransactionType.IN, 102, 3, 12);
		// The LinkedHashSet keeps insertion order, so the stone line follows the ring line it
		// belongs to.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, stone(1, TransactionType.IN), labelled(1, 2, TransactionType.IN, 101, 2, 6), chain)));
		// Each sale line reuses the label of the piece it sells and takes that piece's batch code.
		// The batch codes can be read only after the purchase voucher above is posted.
		InventoryMovementEntity ringSale = labelled(2, 1, TransactionType.OUT, 101, 1, 10);
		ringSale.setBatchCode(batchOf(ring));
		InventoryMovementEntity chainSale = labelled(2, 2, TransactionType.OUT, 102, 3, 12);
		chainSale.setBatchCode(batchOf(chain));
		// The sale voucher mirrors the purchase: the sold ring, its stone, then the chain.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ringSale, stone(2, TransactionType.OUT), chainSale)));
	}

	private long batchOf(InventoryMovementEntity line) {
		// Reads the batch code stored on the posted row with the line's own code. get(0) throws if
		// the line was never posted.
		return ((Number) generic.getResultFromQuery("SELECT BatchCode, 0 FROM inventory_movement WHERE OwnCode = " + line.getOwnCode()).get(0)[0]).longValue();
	}

	/** A purchase (voucher type 2) line bought 40 days ago, or a sale (voucher type 5) line sold 10 days ago. */
	private static InventoryMovementEntity labelled(long voucher, int lineNo, TransactionType type, int item, int label, double gross) {
		// One piece of the item at the given gross weight; the voucher type and document date are
		// what the reports date and group by.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, 1, gross);
		line.setVoucherTypeCode(type == TransactionType.IN ? 2 : 5);
		line.setDocumentDate(type == TransactionType.IN ? BOUGHT : SOLD);
		line.setLabelNo(label);
		// Barcode "L" plus the label number, e.g. "L2", which the label details report returns.
		line.setBarCode("L" + label);
		return line;
	}

	/** The diamond (2 pieces, 0.5) set in line 1 of the voucher. */
	private static InventoryMovementEntity stone(long voucher, TransactionType type) {
		// Label 0 with 0.5 gross. The two pieces are set through qtyInPacking, and the sub-rows
		// built by line are cleared.
		InventoryMovementEntity line = labelled(voucher, 1, type, 301, 0, 0.5);
		line.setQtyInPacking(BigDecimal.valueOf(2));
		line.setEntryClubPosition(EntryClubPosition.STONES);
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	private static Map<String, Object> request(Object... keyValues) {
		// Defaults run from BOUGHT to today, for product group 1, with age columns up to 10, 20,
		// 30 and 60 days. The HashMap copy is needed because Map.of is immutable and the loop
		// below puts into it.
		Map<String, Object> request = new HashMap<>(Map.of("fromDateStr", BOUGHT.format(DAY), "toDateStr", LocalDate.now().format(DAY), "productGroupCode", 1,
				"reportNo", 1, "exchAmount", "2", "range", List.of(10, 20, 30, 60)));
		// Arguments come as key, value pairs, and a key already present replaces its default. An
		// odd count throws ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < keyValues.length; i += 2)
			request.put((String) keyValues[i], keyValues[i + 1]);
		return request;
	}

	/** Each cell of the pivoted rows as "row column pieces/net weight". */
	private static List<String> cells(List<MISReportRecordsModel> rows) {
		List<String> cells = new ArrayList<>();
		// TreeMap sorts each row's columns by name, so "Branch" comes before "Total". Rows keep
		// the report's own order.
		for (MISReportRecordsModel row : rows)
			new TreeMap<>(row.getReportRecordMap()).forEach((column, value) -> cells.add(row.getName() + " " + column + " "
					+ ((MISReportRecordsModel) value).getPcs().stripTrailingZeros().toPlainString() + "/"
					+ ((MISReportRecordsModel) value).getNetWt().stripTrailingZeros().toPlainString()));
		return cells;
	}

	private static MISReportRecordsModel cell(MISReportModel model, String row, String column) {
		// Throws NoSuchElementException if no row has that name, and yields null if the row lacks
		// the column.
		return (MISReportRecordsModel) model.getMisReportRecordsModels().stream().filter(r -> row.equals(r.getName())).findFirst().orElseThrow()
				.getReportRecordMap().get(column);
	}

	@Test
	void branchWiseSalesGiveOneRowPerItemAndOneColumnPerBranch() {
		// Branch-wise sales for the whole range: 1 chain + 2 diamonds + 1 ring = 4 pieces, and 12
		// + 0.5 + 10 = 22.5 net.
		MISReportModel report = mis.generateMISReports(request(), 2, List.of());

		assertEquals(List.of("Chain Branch 1/12", "Chain Total 1/12", "Diamond Branch 2/0.5", "Diamond Total 2/0.5", "Ring Branch 1/10", "Ring Total 1/10",
				"Total Branch 4/22.5", "Total Total 4/22.5"), cells(report.getMisReportRecordsModels()));
		assertEquals("0.500 50000", cell(report, "Ring", "Branch").getDiaWt() + " " + cell(report, "Ring", "Branch").getAmount());
		assertEquals(Set.of("Branch", "Total"), report.getKeysName());
		assertEquals(List.of(Map.of("name", "Branch", "code", 1)), report.getBranchCodeMap());
	}

	@Test
	void monthAndAgeColumns() {
		// The month column key is month number, dash, year, with no zero padding.
		String month = SOLD.getMonthValue() + "-" + SOLD.getYear();
		assertEquals(List.of("Ring " + month + " 1/10", "Ring Total 1/10", "Total " + month + " 1/10", "Total Total 1/10"), cells(mis.generateMISReports(
				request("itemCode", 101, "startMonth", BOUGHT.getMonthValue(), "startYear", BOUGHT.getYear(), "endMonth", SOLD.getMonthValue(), "endYear", SOLD.getYear()), 1, List.of())
				.getMisReportRecordsModels()));
		// Aging stock up to today leaves only ring label 2, which is 40 days old and lands in
		// 31-60 with ranges 10, 20, 30, 60.
		assertEquals(List.of("Ring 31-60 1/6", "Ring Total 1/6", "Total 31-60 1/6", "Total Total 1/6"), cells(mis.generateMISReports(request(), 4, List.of()).getMisReportRecordsModels()),
				"the unsold ring is 40 days old");
		// Sold pieces age from purchase to sale, 40 - 10 = 30 days. Both land in 21-30 and total
		// 10 + 12 = 22 g; the diamond gets no row here.
		assertEquals(List.of("Chain 21-30 1/12", "Chain Total 1/12", "Ring 21-30 1/10", "Ring Total 1/10", "Total 21-30 2/22", "Total Total 2/22"),
				cells(mis.generateMISReports(request("locationCode", 1), 16, List.of()).getMisReportRecordsModels()), "both were sold 30 days after they came in");
		// Label details for the 31-60 column of item 101 give the unsold label with its 40 days
		// pending.
		List<Map<String, Object>> pending = mis.ageWiseAnalysisLabelDetails(request("itemCode", 101, "startRange", 31, "endRange", 60, "locationCode", 1, "brnchOrStkCode", 2), 18);
		assertEquals("L2 40 1", pending.get(0).get("barcode") + " " + pending.get(0).get("pendingDays") + " " + pending.get(0).get("serialNo"));
		// With endRange 0 the expected result is the sold ring's label, 30 days, followed by a
		// totals row.
		List<Map<String, Object>> sold = mis.ageWiseAnalysisLabelDetails(request("itemCode", 101, "startRange", 21, "endRange", 0, "locationCode", 1), 19);
		assertEquals("L1 30 10.000", sold.get(0).get("barcode") + " " + sold.get(0).get("pendingDays") + " " + sold.get(0).get("netWt"));
		assertEquals(2, sold.size(), "the label and the totals row");
	}

	@Test
	void ageWiseSharesAreOfTheColumnTotals() {
		Masters.group(2, 0, "Silver", 1);
		Masters.item(201, "Bangle", 2, 1, 3);
		Masters.item(202, "Pendant", 2, 1, 3);
		// Each entry is item, gross and days ago. Labels run 11 to 14 in voucher 3.
		Object[][] lines = { { 201, 4.0, 10 }, { 201, 8.5, 10 }, { 201, 12.0, 45 }, { 202, 6.25, 45 } };
		Set<InventoryMovementEntity> stock = new LinkedHashSet<>();
		for (int i = 0; i < lines.length; i++) {
			InventoryMovementEntity line = labelled(3, i + 1, TransactionType.IN, (int) lines[i][0], 11 + i, (double) lines[i][1]);
			line.setDocumentDate(LocalDate.now().minusDays((int) lines[i][2]));
			stock.add(line);
		}
		movements.generateInventoryEffectForVoucher(stock);

		// With columns 30, 60, 90, 180 the two young bangles (4 + 8.5 = 12.5) make up all of 0-30,
		// so 100.00. In 31-60 the bangle's 12 of 12 + 6.25 = 18.25 is 65.75.
		MISReportModel report = mis.generateMISReports(request("productGroupCode", 2, "range", List.of(30, 60, 90, 180)), 4, List.of());
		assertEquals("100.00 65.75", cell(report, "Bangle", "0-30").getNetWtPercentage() + " " + cell(report, "Bangle", "31-60").getNetWtPercentage());
	}

	@Test
	void closingStockFastSlowMovingItemsAndRateChart() {
		// As on today only ring label 2 (6 g) is left.
		MISReportModel closing = mis.generateMISReports(request("asOnDate", LocalDate.now().format(DAY)), 11, List.of());
		assertEquals(List.of("Ring Branch 1/6", "Ring Total 1/6", "Total Branch 1/6", "Total Total 1/6"), cells(closing.getMisReportRecordsModels()),
				"the sold-out chain has no row");
		assertEquals(1, cell(closing, "Ring", "Branch").getLabels());

		List<String> moving = new ArrayList<>();
		// Each row gives average carrying days, net weight moved, and closing pieces/weight, taken
		// from the row itself rather than its cells.
		for (MISReportRecordsModel row : mis.generateMISReports(request(), 5, List.of()).getMisReportRecordsModels())
			moving.add(row.getName() + " " + row.getAvgCarryingDays() + " " + row.getNetWt() + " " + row.getCloPcs() + "/" + row.getCloNetWt());
		// Each sold piece carried 30 days. The ring row closes with the unsold 6 g, and the total
		// row shows 0 days.
		assertEquals(List.of("Chain 30 12.000 0/0.000", "Ring 30 10.000 1/6.000", "Total 0 22.000 1/6.000"), moving);
		// cancelling the sale puts the sold ring, its diamond and the chain back in the closing stock
		StockReports.cancel(2);
		// After cancelling, the ring count is 10 + 6 = 16 g over 2 pieces, and the grand total is
		// 16 + 12 + 0.5 = 28.5 g.
		assertEquals(List.of("Chain Branch 1/12", "Chain Total 1/12", "Diamond Branch 2/0.5", "Diamond Total 2/0.5", "Ring Branch 2/16", "Ring Total 2/16",
				"Total Branch 5/28.5", "Total Total 5/28.5"), cells(mis.generateMISReports(request("asOnDate", LocalDate.now().format(DAY)), 11, List.of())
				.getMisReportRecordsModels()));

		// Each entry is item type, purity and sale rate, all dated SOLD for branch 1. The chart
		// assertion expects 70, 5000 and 3000 in the SilverRate1, GoldsmithGoldRate1 and
		// PlatinumRate1 cells, in that order.
		for (Object[] rate : new Object[][] { { 2, 1, 70 }, { 1, -1, 5000 }, { 3, 1, 3000 } }) {
			DailyMetalRateId id = new DailyMetalRateId();
			id.setTenantCode(tenant.getTenantCode());
			id.setCompCode(tenant.getCompCode());
			id.setDate(SOLD);
			id.setBranchCode(1);
			id.setItemType((int) rate[0]);
			id.setPurity(BigDecimal.valueOf((int) rate[1]));
			id.setSaleRate(BigDecimal.valueOf((int) rate[2]));
			DailyMetalRate metalRate = new DailyMetalRate();
			metalRate.setId(id);
			metalRate.setPurchaseRate(BigDecimal.ZERO);
			metalRate.setPreviousSaleRate(BigDecimal.ZERO);
			metalRate.setPreviousPurchaseRate(BigDecimal.ZERO);
			metalRate.setUserName("test");
			// The 11:30 time set here comes back as the row's rateTime.
			metalRate.setTime(SOLD.atTime(11, 30));
			generic.save(metalRate);
		}
		MISReportModel chart = mis.generateMISReports(request("locationCode", 1), 12, List.of());
		// The chart's first row is read for its date and time, and its name is used to look up the
		// rate cells.
		MISReportRecordsModel row = chart.getMisReportRecordsModels().get(0);
		assertEquals(SOLD.format(DAY) + " 11:30 70.00 5000.00 3000.00", row.getDate() + " " + row.getRateTime() + " " + cell(chart, row.getName(), "SilverRate1").getRate() + " "
				+ cell(chart, row.getName(), "GoldsmithGoldRate1").getRate() + " " + cell(chart, row.getName(), "PlatinumRate1").getRate());
	}

	@Test
	void currentStockByCategoryAndWeightRange() {
		// Current stock of the ring at location 1, grouped by the item's weight ranges.
		MISReportModel report = ranges.getWeightRangeWiseRecords(8, request("itemCode", 101, "locationCode", 1));

		assertEquals(List.of("Ring 0.000-7.000 1/6", "Ring Total 1/6", "Total 0.000-7.000 1/6", "Total Total 1/6"), cells(report.getMisReportRecordsModels()),
				"only the unsold ring of 6 g is in stock");
		assertEquals(1, cell(report, "Ring", "0.000-7.000").getLabels());
	}

	@Test
	void weightRangesOfSalesAgesBranchesAndValues() {
		List<String> sold = List.of("Ring 7.001-20.000 1/10", "Ring Total 1/10", "Total 7.001-20.000 1/10", "Total Total 1/10");
		// The sales of SOLD's month, of location 1, and of sale age 21-30 should all give the same
		// single 10 g ring in the upper weight range.
		assertEquals(sold, cells(ranges.getWeightRangeWiseRecords(6, request("itemCode", 101, "month", SOLD.getMonthValue(), "year", SOLD.getYear())).getMisReportRecordsModels()));
		MISReportModel branchSales = ranges.getWeightRangeWiseRecords(7, request("itemCode", 101, "locationCode", 1));
		assertEquals(sold, cells(branchSales.getMisReportRecordsModels()));
		assertEquals(1, cell(branchSales, "Ring", "7.001-20.000").getLabels(), "the sold ring's label");
		assertEquals(sold, cells(ranges.getWeightRangeWiseRecords(17, request("itemCode", 101, "startRange", 21, "endRange", 30)).getMisReportRecordsModels()));
		assertEquals(List.of("Ring 0.000-7.000 1/6", "Ring Total 1/6", "Total 0.000-7.000 1/6", "Total Total 1/6"),
				cells(ranges.getWeightRangeWiseRecords(10, request("itemCode", 101, "startRange", 31, "endRange", 60, "locationCode", 1)).getMisReportRecordsModels()));
		assertEquals(List.of("Total Total 0/0"), cells(ranges.getWeightRangeWiseRecords(10, request("itemCode", 101, "locationCode", 1)).getMisReportRecordsModels()),
				"no age range given: ages 0 to 0, and nothing came in today");

		List<String> byBranch = new ArrayList<>();
		// This report gives one map per branch, keyed by branch name, plus a ConsolidatedTotal
		// entry; each list of rows is flattened with cells.
		for (Map<String, List<MISReportRecordsModel>> branch : ranges.getWeightRangeWiseRecords(13, request("itemCode", 101)).getReportModel())
			branch.forEach((name, rows) -> byBranch.add(name + " " + cells(rows)));
		assertEquals(List.of("Branch " + sold, "ConsolidatedTotal " + sold), byBranch);

		ItemMaster ring = generic.getById(ItemMaster.class, new ItemMasterId(tenant.getTenantCode(), tenant.getCompCode(), 101));
		// Value calculation method 1 on the ring, plus one value range of 0 to 40000, is what the
		// value report needs. getValueCalMethod reads the method back.
		ring.setValueCalculationMethod((byte) 1);
		generic.update(ring);
		ValueRangeMaster upTo40000 = new ValueRangeMaster();
		upTo40000.setId(new ValueRangeMasterId());
		upTo40000.getId().setTenantCode(tenant.getTenantCode());
		upTo40000.getId().setCompCode(tenant.getCompCode());
		upTo40000.getId().setItemCode(101);
		upTo40000.getId().setMasterCode(1);
		upTo40000.setFromValue(BigDecimal.ZERO);
		upTo40000.setToValue(BigDecimal.valueOf(40000));
		generic.save(upTo40000);
		assertEquals(1, ranges.getValueCalMethod(101));
		assertEquals(List.of("Ring 0-40000 1/6", "Ring Total 1/6", "Total 0-40000 1/6", "Total Total 1/6"),
				cells(ranges.getWeightRangeWiseRecords(14, request("itemCode", 101)).getReportModel().get(0).get("Branch")), "the ring of 30000 falls in the value range");
	}

	@Test
	void anUnknownReportTypeGivesAnEmptyReport() {
		// Report number 99 has no case in any of the three services, so each gives empty results
		// rather than throwing.
		MISReportModel report = mis.generateMISReports(request(), 99, List.of());
		assertTrue(report.getMisReportRecordsModels().isEmpty() && report.getKeysName().isEmpty());
		assertTrue(ranges.getWeightRangeWiseRecords(99, request()).getMisReportRecordsModels().isEmpty());
		assertTrue(mis.ageWiseAnalysisLabelDetails(request(), 99).isEmpty());
	}
}
