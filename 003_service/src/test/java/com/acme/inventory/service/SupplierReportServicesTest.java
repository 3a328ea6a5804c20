/*
 * Builds one tenant with two items, two suppliers and metal rates, posts a labelling voucher and
 * then a sale voucher two days later. It then checks the closing-stock-versus-sales,
 * labelling-versus-sales and supplier-wise sales reports against expected strings. The setup runs
 * before every test, so each test starts from the same three labelled lines and three sale lines.
 * The helpers turn each report row into one string, so a whole report is checked with one list
 * equality; a key that a map row lacks prints as null. Sale lines are built from the posted
 * labelled lines, so the labelling voucher has to be posted first.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;
import com.acme.inventory.data.model.OutPutVMForLabelingAndSales;
import com.acme.inventory.data.model.SupplierWiseSalesAnalysisOutputVM;
import com.acme.inventory.service.supplierReport.ClosingStockVsSalesService;
import com.acme.inventory.service.supplierReport.LabelingAndSalesService;
import com.acme.inventory.service.supplierReport.SupplierWiseSalesAnalysisService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Closing stock against sales, labelling against sales per supplier and sales per supplier, on rings (by net weight)
 * of suppliers Alpha and Beta and a chain (by amount) of Alpha labelled on DAY and sold two days later.
 */
class SupplierReportServicesTest {

	/**
	 * Every document date and rate date is taken from this day, so the dates in the assertions,
	 * such as 2026-07-20 and 2026-07-22, are fixed.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 7, 20);

	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final ClosingStockVsSalesService closing = ServiceContext.bean(ClosingStockVsSalesService.class);
	private final LabelingAndSalesService labelling = ServiceContext.bean(LabelingAndSalesService.class);
	private final SupplierWiseSalesAnalysisService suppliers = ServiceContext.bean(SupplierWiseSalesAnalysisService.class);

	@BeforeEach
	void labelledAndSold() {
		// The tenant created here supplies the company and tenant codes that key the suppliers and
		// daily rates saved below.
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(3, 1, "Rings", 1);
		Masters.group(4, 1, "Chains", 1);
		valuedBy(Masters.item(101, "Ring", 3, 1, 3), 2);
		valuedBy(Masters.item(102, "Chain", 4, 1, 3), 1);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		supplier(tenant, 1, "Alpha");
		supplier(tenant, 2, "Beta");
		// Rates are saved for the 19th, 20th and 22nd, which leaves the 21st without a rate; the
		// date-wise assertions depend on that gap.
		for (int days : new int[] { -1, 0, 2 }) {
			rate(tenant, DAY.plusDays(days));
		}
		// All three are on voucher 500, dated DAY. Ring label 1 weighs 10 g and ring label 2
		// weighs 6 g, so rings close at 16 g on the 20th. Chain label 3 weighs 4 g.
		InventoryMovementEntity alphaRing = line(500, 1, TransactionType.IN, 10, 101, 10, 1, 0);
		InventoryMovementEntity betaRing = line(500, 2, TransactionType.IN, 10, 101, 6, 2, 0);
		InventoryMovementEntity alphaChain = line(500, 3, TransactionType.IN, 10, 102, 4, 3, 0);
		// Supplier codes are set before posting: Alpha gets ring label 1 and the chain, and Beta
		// gets ring label 2.
		alphaRing.setSupplierCode(1);
		betaRing.setSupplierCode(2);
		alphaChain.setSupplierCode(1);
		post(alphaRing, betaRing, alphaChain);
		// The sales take all 10 g of Alpha's ring, the whole chain and 4 g of Beta's ring. That
		// leaves 2 g of Beta's ring as the closing stock on the 22nd; ring amounts add to 1000 +
		// 3000 = 4000.
		post(sale(1, alphaRing, 10, 1000), sale(2, alphaChain, 4, 2000), sale(3, betaRing, 4, 3000));
	}

	/**
	 * Stores the method as a byte and updates the already saved item: the ring gets 2 and the
	 * chain gets 1.
	 */
	private void valuedBy(ItemMaster item, int valueCalculationMethod) {
		item.setValueCalculationMethod((byte) valueCalculationMethod);
		generic.update(item);
	}

	/**
	 * The supplier key combines the tenant's company and tenant codes with the code; the entry
	 * code repeats the name.
	 */
	private void supplier(TenantIdentity tenant, int code, String name) {
		SupplierMaster supplier = new SupplierMaster();
		supplier.setId(new SupplierMasterId(tenant.getCompCode(), tenant.getTenantCode(), code));
		supplier.setName(name);
		supplier.setEntryCode(name);
		generic.save(supplier);
	}

	/** A standard purity sale rate of 6000, which values 22K (91.6) at 5496 a gram. */
	private void rate(TenantIdentity tenant, LocalDate day) {
		// The key holds tenant, company, date, item type 1, purity 91.6 and sale rate 6000; the
		// previous rates are zero.
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setDate(day);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.6"));
		id.setSaleRate(BigDecimal.valueOf(6000));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(6000));
		rate.setIsStandardPurityRate(true);
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setTime(LocalDateTime.now());
		rate.setUserName("test");
		generic.save(rate);
	}

	private static InventoryMovementEntity line(long voucher, int lineNo, TransactionType type, int voucherType, int item, double gross, int label, int days) {
		// The shared movement helper sets the voucher, line, type, item and gross weight. Both the
		// voucher type and the voucher master get the same code, and the barcode is L followed by
		// the label number.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, 1, gross);
		line.setVoucherTypeCode(voucherType);
		line.setVoucherMasterCode(voucherType);
		line.setLabelNo(label);
		line.setBarCode("L" + label);
		line.setDocumentDate(DAY.plusDays(days));
		return line;
	}

	/** A sale bill line (template 4) of the label, out of its batch, on DAY + 2. */
	private InventoryMovementEntity sale(int lineNo, InventoryMovementEntity labelled, double gross, double amount) {
		// On voucher 600, voucher type 5, OUT, with the item and label of the labelled line, dated
		// DAY + 2.
		InventoryMovementEntity sale = line(600, lineNo, TransactionType.OUT, 5, labelled.getItemCode(), gross, labelled.getLabelNo(), 2);
		// The batch code is read back from the stored row whose OwnCode matches the labelled line.
		// It goes through Number because the driver decides the numeric type; if no row matches,
		// get(0) throws IndexOutOfBoundsException.
		sale.setInventoryReferenceCode(labelled.getOwnCode());
		sale.setBatchCode(((Number) generic.getResultFromQuery("SELECT BatchCode, 0 FROM inventory_movement WHERE OwnCode = " + labelled.getOwnCode())
				.get(0)[0]).longValue());
		sale.setDocumentTemplateCode(4);
		sale.setItemAmount(BigDecimal.valueOf(amount));
		return sale;
	}

	private static void post(InventoryMovementEntity... lines) {
		// The LinkedHashSet keeps the lines of the voucher in argument order.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	private static Map<String, Object> request(Object... keysAndValues) {
		// Reads the arguments as key and value pairs: an odd count throws
		// ArrayIndexOutOfBoundsException, and a key that is not a String throws
		// ClassCastException. The map is mutable, and one test adds and replaces keys in it later.
		Map<String, Object> request = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			request.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return request;
	}

	private static List<String> closingRows(List<Map<String, Object>> rows, String first) {
		// The first key picks the row label: ornament for item rows or date for date-wise rows.
		return rows.stream().map(row -> row.get(first) + " " + row.get("closingPcs") + "/" + row.get("closingNetWt") + "/" + row.get("closingAmount") + " sold "
				+ row.get("salesPcs") + "/" + row.get("salesNetWt") + "/" + row.get("salesAmount") + " " + row.get("percentageNetWt") + "%").collect(Collectors.toList());
	}

	private static List<String> labellingRows(List<OutPutVMForLabelingAndSales> rows) {
		// Pieces go through intValue and print without decimals; weights, amounts and the
		// percentage print as returned, with their scale.
		return rows.stream().map(row -> row.getSupplierName() + " " + row.getItemName() + " " + row.getCategoryName() + " " + row.getLabelingPcs().intValue() + "/"
				+ row.getLabelingNetWt() + "/" + row.getLabelingMrpAmount() + " sold " + row.getSalesNetWt() + "/" + row.getSalesMrpAmount() + " closing "
				+ row.getClosingingNetWt() + " " + row.getSalesPercentage()).collect(Collectors.toList());
	}

	/** Supplier name to amount or weight of each row of the supplier-wise report. */
	private static List<String> supplierRows(Map<String, Object> report) {
		@SuppressWarnings("unchecked")
		List<SupplierWiseSalesAnalysisOutputVM> rows = (List<SupplierWiseSalesAnalysisOutputVM>) report.get("values");
		// The TreeMap sorts each row's cells by key, so Alpha, Beta, TotalAmt and TotalWt print in
		// that order. stripTrailingZeros with toPlainString prints 2000 rather than 2000.000 or
		// 2E+3.
		return rows.stream().map(row -> row.getItemName() + " " + new TreeMap<>(row.getReportRecordMap()).entrySet().stream()
				.map(cell -> cell.getKey() + "=" + ((SupplierWiseSalesAnalysisOutputVM) cell.getValue()).getNetWt().stripTrailingZeros().toPlainString())
				.collect(Collectors.joining(","))).collect(Collectors.toList());
	}

	/**
	 * For the chain, 4 g closes on the 20th and nothing on the 22nd, so closing is 4/3 = 1.333 g
	 * and 4 × 5496 / 3 = 7328.00, and sales are 2000 / 3 = 666.67. For the ring, the averaged
	 * pieces 2/3 show as 1, while the chain's 1/3 shows as 0.
	 */
	@Test
	void averagesClosingStockAndSalesOverTheDaysPerItem() {
		// Rated days 20 and 22: ring 2/16 g/87936 then 0/2 g/10992 with 14 g sold, averaged over the 3 days of the range.
		assertEquals(List.of("Chain 0/1.333/7328.00 sold 0/1.333/666.67 33.333%", "Ring 1/6.000/32976.00 sold 1/4.667/1333.33 25.933%",
				"Total 1/7.333/40304.00 sold 1/6.000/2000.00 59.266%"),
				closingRows(closing.getClosingStockVsSalessReportResult(request("fromDateStr", "20/7/2026", "toDateStr", "22/7/2026", "dateFlag", "false")), "ornament"));
	}

	@Test
	void reportsLabellingAgainstSalesPerSupplierAndItem() {
		assertEquals(List.of("Alpha Chain Chain 1/0.000/20000.00 sold 0.000/2000.00 closing 0.000 10.0000",
				"Alpha Ring Ring 1/10.000/0.00 sold 10.000/0.00 closing 0.000 100.0000", "total total total 2/10.000/20000.00 sold 10.000/2000.00 closing 0.000 0"),
				labellingRows(labelling.getLabelingAndSalesReportResultForLabelingColumn(request("fromDateStr", "20/7/2026", "toDateStr", "22/7/2026",
						"relatedReportType", "2", "supplierCode", 1))));
		// without a supplier code every supplier is reported
		assertEquals(List.of("Alpha Chain Chain 1/0.000/20000.00 sold 0.000/2000.00 closing 0.000 10.0000",
				"Alpha Ring Ring 1/10.000/0.00 sold 10.000/0.00 closing 0.000 100.0000", "Beta Ring Ring 1/6.000/0.00 sold 4.000/0.00 closing 2.000 66.6700",
				"total total total 3/16.000/20000.00 sold 14.000/2000.00 closing 2.000 0"), labellingRows(labelling.getLabelingAndSalesReportResultForLabelingColumn(
						request("fromDateStr", "20/7/2026", "toDateStr", "22/7/2026", "relatedReportType", "2"))));
	}

	@Test
	void splitsSalesOfEachItemBySupplier() {
		// The call adds the report's column names to this set in column order.
		Set<String> columns = new LinkedHashSet<>();
		Map<String, Object> report = suppliers.getResForSupplierSalesAnal(suppliers.mapperForParamsToVm(request("fromDate", "20/7/2026", "toDate", "22/7/2026",
				"itemClassGrp", 1)), columns);
		// The chain is valued by amount, so its Alpha cell holds 2000 and its TotalWt is 0. The
		// rings give Alpha 10 g and Beta 4 g, which add to TotalWt 14.
		assertEquals(List.of("Chain Alpha=2000,TotalAmt=2000,TotalWt=0", "Ring Alpha=10,Beta=4,TotalAmt=0,TotalWt=14", "TotalAmt Alpha=2000,TotalAmt=2000",
				"TotalWt Alpha=10,Beta=4,TotalWt=14"), supplierRows(report));
		assertEquals(List.of("Alpha", "Beta", "TotalAmt", "TotalWt"), List.copyOf(columns));
	}

	@Test
	void closingStockDayByDayForOneItemAndSalesRolledUpToBranchAndMainGroup() {
		// Date-wise rows keep each rated day as summed; only the total is averaged. Day 21 has no rate and is skipped.
		assertEquals(List.of("2026-07-20 2.000/16.000/87936 sold 0.000/0.000/0.00 0.0%", "2026-07-22 0.000/2.000/10992 sold 2.000/14.000/4000.00 0.0%",
				"Total Average 1/6.000/32976.00 sold 1/4.667/1333.33 25.933%"), closingRows(closing.getClosingStockVsSalessReportResult(request("fromDateStr",
						"20/7/2026", "toDateStr", "22/7/2026", "dateFlag", "true", "itemCode", 101, "locationCode", 1)), "date"));
		// After the last rated day nothing is visited, and the all-zero total is dropped.
		assertTrue(closing.getClosingStockVsSalessReportResult(request("fromDateStr", "23/7/2026", "toDateStr", "23/7/2026", "dateFlag", "false")).isEmpty());

		// All three sale lines, 10 + 4 + 4 = 18 g, roll up into a single Branch and Gold row
		// rather than one row per item.
		List<Map<String, Object>> sales = closing.getSaleList(DAY, DAY.plusDays(2), List.of(1, 3, 4), 0, "By_Date", 2);
		assertEquals(List.of("Branch Gold 18.000 0.000 0.0"), sales.stream().map(row -> row.get("location") + " " + row.get("ProductGroup") + " " + row.get("sales")
				+ " " + row.get("urd") + " " + row.get("franchSales")).collect(Collectors.toList()));
	}

	@Test
	void dateWiseWithoutAnItemKeepsEachItemsOwnClosing() {
		// both items were bought on the 20th and sold on the 22nd: each item's row adds only its own opening
		assertEquals(List.of("Chain 0/0.000/0.00 sold 1/4.000/2000.00 0.000%", "Ring 0/2.000/10992.00 sold 2/14.000/4000.00 700.000%",
				"Total 0/2.000/10992.00 sold 3/18.000/6000.00 700.000%"), closingRows(closing.getClosingStockVsSalessReportResult(request("fromDateStr", "22/7/2026",
				"toDateStr", "22/7/2026", "dateFlag", "true", "locationCode", 1)), "ornament"));
	}

	@Test
	void aDayTheItemDidNotMoveCarriesItsClosing() {
		// Adds a rate on the 24th, a day with no movement, through the tenant held by the context.
		rate(ServiceContext.bean(TenantIdentity.class), DAY.plusDays(4));
		// the 19th, before the ring came in, has nothing to show; the 24th carries the closing of the 22nd
		List<Map<String, Object>> rows = closing.getClosingStockVsSalessReportResult(request("fromDateStr", "19/7/2026", "toDateStr", "24/7/2026",
				"dateFlag", "true", "itemCode", 101, "locationCode", 1));
		assertEquals(List.of("2026-07-20", "2026-07-22", "2026-07-24", "Total Average"), rows.stream().map(row -> row.get("date").toString()).collect(Collectors.toList()));
		// Index 2 is the 24th, which repeats the 2 g and 10992 closing of the 22nd.
		assertEquals("Ring 101 0.000/2.000/10992", rows.get(2).get("ornament") + " " + rows.get(2).get("itemCode") + " " + rows.get(2).get("closingPcs") + "/"
				+ rows.get(2).get("closingNetWt") + "/" + rows.get(2).get("closingAmount"));
	}

	@Test
	void labellingPerSupplierOrPerCategoryAndNothingForAnUnknownSupplier() {
		// The map stays mutable: adding item 101 leaves the rows unchanged because Beta's only
		// labels are rings, and switching to supplier 9, which has no labels, empties the report.
		Map<String, Object> beta = request("fromDateStr", "20/7/2026", "toDateStr", "22/7/2026", "relatedReportType", "1", "supplierCode", 2, "locationCode", 1);
		List<String> betaRows = List.of("Beta Ring Ring 1/6.000/0.00 sold 4.000/0.00 closing 2.000 66.6700", "total total total 1/6.000/0.00 sold 4.000/0.00 closing 2.000 0");
		assertEquals(betaRows, labellingRows(labelling.getLabelingAndSalesReportResultForLabelingColumn(beta)));
		beta.put("itemCode", 101);
		assertEquals(betaRows, labellingRows(labelling.getLabelingAndSalesReportResultForLabelingColumn(beta)));
		beta.put("supplierCode", 9);
		assertTrue(labelling.getLabelingAndSalesReportResultForLabelingColumn(beta).isEmpty());

		Set<String> columns = new LinkedHashSet<>();
		// Only item 101 is asked for, so no amount-valued item appears and the TotalAmt row holds
		// only TotalAmt=0. The columns set is reused by the next call.
		assertEquals(List.of("Ring Alpha=10,Beta=4,TotalAmt=0,TotalWt=14", "TotalAmt TotalAmt=0", "TotalWt Alpha=10,Beta=4,TotalWt=14"), supplierRows(suppliers
				.getResForSupplierSalesAnal(suppliers.mapperForParamsToVm(request("fromDate", "20/7/2026", "toDate", "22/7/2026", "itemGrp", 101, "locationCode", 1)),
						columns)));
		// Nothing was sold on the 23rd, so the result map is empty.
		assertTrue(suppliers.getResForSupplierSalesAnal(suppliers.mapperForParamsToVm(request("fromDate", "23/7/2026", "toDate", "23/7/2026", "itemClassGrp", 1)),
				columns).isEmpty());
	}
}
