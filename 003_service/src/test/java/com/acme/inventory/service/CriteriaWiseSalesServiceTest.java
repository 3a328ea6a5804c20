/*
 * Checks the criteria-wise sales report. A report is first recorded for a request, then read back
 * one page at a time under the report id that the recording step returns. Purchase voucher 500 and
 * sale voucher 600 each hold two rings and a chain, with a diamond row clubbed to the first ring.
 * The request helper turns every filter off by default, and single tests then switch item, weight,
 * location, search, attribute, amount and stone filters on. Other tests cover the grand totals,
 * the stone detail of one batch and the list of selected columns. A request without a to-date
 * gives no rows, and a null request raises AcmeException.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The criteria-wise sales report of two labelled rings (10 g with a white diamond, 8 g) and a
 * labelled chain (5 g), sold for 60000, 45000 and 30000.
 */
class CriteriaWiseSalesServiceTest {

	private final CriteriaWiseSalesService service = ServiceContext.bean(CriteriaWiseSalesService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	@BeforeEach
	void sales() {
		// A new tenant for financial year 2026, so each test starts without earlier sales.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 1);
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			// sold out batches count as complete only for items entered by pieces
			item.setEntryMode((byte) 1);
			generic.update(item);
		}
		// The diamond goes in group 2, and sub type 5 is set and saved before any line is posted.
		ItemMaster diamond = Masters.item(301, "Diamond", 2, 1, 3);
		diamond.setItemSubTypeCode(5);
		generic.update(diamond);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The stone colour attribute that the purchased diamond row carries. The one-stone view
		// and its columns select it by this code.
		Masters.attribute(1001, "Stone Colour");
		InventoryMovementEntity ring = labelled(1, 101, 10);
		InventoryMovementEntity ring2 = labelled(2, 101, 8);
		InventoryMovementEntity chain = labelled(3, 102, 5);
		// The diamond row is posted right after the first ring and shares its line number 1, so it
		// is clubbed to that ring only.
		post(ring, stone(500, TransactionType.IN), ring2, chain);
		// The sale lines are built only after the purchase is posted, so each one reads its
		// purchased line's own code at that point. The sale repeats the stone with no colour.
		post(sale(1, ring, 60000), stone(600, TransactionType.OUT), sale(2, ring2, 45000), sale(3, chain, 30000));
	}

	/**
	 * The label number equals the line number, and the barcode is "AB" followed by it, so barcodes
	 * AB1, AB2 and AB3 name the three lines.
	 */
	private static InventoryMovementEntity labelled(int label, int item, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(500, label, TransactionType.IN, item, 1, gross);
		line.setLabelNo(label);
		line.setBarCode("AB" + label);
		line.setDocumentTemplateCode(1);
		return line;
	}

	/** A diamond of 2 pieces, 0.5 g and 2000 on line 1; the purchased one is white. */
	private static InventoryMovementEntity stone(long voucher, TransactionType type) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, 1, type, 301, 2, 0.5);
		line.setEntryClubPosition(EntryClubPosition.STONES);
		// Voucher type 2 for the purchase and 5 for the sale. Type 5 matches the sale lines.
		line.setVoucherTypeCode(type == TransactionType.IN ? 2 : 5);
		line.setItemAmount(BigDecimal.valueOf(2000));
		// The helper's own sub rows are removed, so only the purchased diamond gets a colour.
		line.getSetOfInventorMovementSub().clear();
		if (type == TransactionType.IN) {
			InventoryMovementSubEntity colour = new InventoryMovementSubEntity();
			colour.setAttributeCode(1001);
			colour.setAttributeValue("White");
			line.getSetOfInventorMovementSub().add(colour);
		}
		return line;
	}

	private static InventoryMovementEntity sale(int lineNo, InventoryMovementEntity purchased, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(600, lineNo, TransactionType.OUT, purchased.getItemCode(), 1,
				purchased.getQtyInUnitGross().doubleValue());
		line.setVoucherTypeCode(5);
		line.setDocNo("S-600");
		line.setLabelNo(purchased.getLabelNo());
		line.setBarCode(purchased.getBarCode());
		line.setInventoryReferenceCode(purchased.getOwnCode());
		line.setItemAmount(BigDecimal.valueOf(amount));
		return line;
	}

	private static void post(InventoryMovementEntity... lines) {
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/** A request with no filter, for April; pairs add or replace keys. */
	private static RequestData request(Object... pairs) {
		// Each list filter starts empty, and each flag set to true switches its filter off. Dates
		// are written day/month/year.
		Map<String, Object> params = new HashMap<>();
		for (String list : List.of("itemAttributes", "stoneAttributes", "selectedStoneAttr", "selectedAttr", "locationCodeList", "productCodeList",
				"itemCodeList", "supplierCodeList")) {
			params.put(list, List.of());
		}
		// Map.of takes at most ten pairs, and exactly ten are given here.
		params.putAll(Map.of("flagForItem", true, "flagForLocation", true, "flagForSupplier", true, "flagForSearch", false, "itemCategory", 0,
				"itemAmtFrom", 0, "itemAmtTo", 0, "fromDate", "01/04/2026", "toDate", "30/04/2026"));
		// Keys sit at even indexes and values at the next odd index. A later pair replaces a
		// default.
		for (int i = 0; i < pairs.length; i += 2) {
			params.put((String) pairs[i], pairs[i + 1]);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	/** Records the report of the request and reads its first page back, the count row last. */
	private List<Map<String, Object>> report(RequestData request) {
		// The recorded report's id comes back under reportID1. The read needs it under reportID.
		String reportID = (String) service.insertCriWiseSalesDetailsIntoTable(request, List.of()).get(0).get("reportID1");
		request.getParams().put("reportID", reportID);
		Pagination page = new Pagination();
		// Offset 1 asks for the first page.
		page.setOffset(1);
		request.setPg(page);
		return service.getCriSalesRptDetailsAccordingToPagination(request);
	}

	private static List<String> barcodes(List<Map<String, Object>> rows) {
		// The last row holds only the record count and has no barcode, so it is dropped.
		return rows.subList(0, rows.size() - 1).stream().map(r -> (String) r.get("barcode")).collect(Collectors.toList());
	}

	@Test
	void recordsEverySoldLabelWithItsStones() {
		RequestData request = request();
		List<Map<String, Object>> rows = report(request);
		// Sorted because the report's row order is not part of the test.
		assertEquals(List.of("AB1", "AB2", "AB3"), barcodes(rows).stream().sorted().collect(Collectors.toList()));
		// With three label rows, the count row is at index 3.
		assertEquals(Map.of("RecordsCount", 3L), rows.get(3));
		Map<String, Object> ring = rows.stream().filter(r -> "AB1".equals(r.get("barcode"))).findFirst().get();
		// The first ring's row carries the diamond bought with it: 0.5 g, 2000, 2 pieces.
		assertEquals("Ring S-600 0.5 2000 2", ring.get("itemname") + " " + ring.get("billno") + " " + n(ring.get("diawt")) + " "
				+ n(ring.get("diaamt")) + " " + ring.get("diapcs"));
		List<Map<String, Object>> totals = service.getGrandTotalOfSalesRpt((String) request.getParams().get("reportID"));
		// The totals are the three sale amounts, 60000 + 45000 + 30000 = 135000, and the gross
		// weights, 10 + 8 + 5 = 23 g.
		assertEquals("135000 23", n(totals.stream().map(r -> (BigDecimal) r.get("itemamt")).reduce(BigDecimal.ZERO, BigDecimal::add)) + " "
				+ n(totals.stream().map(r -> (BigDecimal) r.get("grwt")).reduce(BigDecimal.ZERO, BigDecimal::add)));
	}

	@Test
	void filtersNarrowTheLabelsAndSelectedAttributesAreAdded() {
		// Only the 10 g ring is between 9 and 11 g at location 1. The search string " ab " still
		// matches the barcodes that start with "AB". Selecting attribute 9 adds its value as
		// column attr0.
		List<Map<String, Object>> ring = report(request("flagForItem", false, "itemCodeList", List.of(101), "itemWtFrom", 9, "itemWtTo", 11, "itemWtType", 2,
				"flagForLocation", false, "locationCodeList", List.of(1), "searchString", " ab ", "selectedAttr", List.of(Map.of("itemCode", 9))));
		assertEquals(List.of("AB1"), barcodes(ring), "ring of 9 to 11 g in the branch, barcode starting AB");
		assertEquals("Size 1", ring.get(0).get("attr0"));
		// The first ring carries "Size 1" and the second "Size 2", so filtering on the value picks
		// only AB2.
		assertEquals(List.of("AB2"), barcodes(report(request("flagForItem", false, "itemCodeList", List.of(101),
				"itemAttributes", List.of(Map.of("attributeCode", 9, "attributeValue", "Size 2"))))));
		// Only the 45000 sale falls between 40000 and 50000.
		assertEquals(List.of("AB2"), barcodes(report(request("itemAmtFrom", 40000, "itemAmtTo", 50000))));
		assertEquals(3, barcodes(report(request("itemAmtFrom", 50000, "itemAmtTo", 40000))).size(), "a reversed range filters nothing");
	}

	@Test
	void oneStoneViewCarriesTheStoneAttributesAndStoneDetailsPerBatch() {
		// Names the stone attribute 1001 as a column of the one-stone view.
		List<Map<String, Object>> stones = List.of(new HashMap<>(Map.of("stnCode", 1001, "stoneNm", "Stone Colour")));
		// Zero bounds leave stone weight and amount open, so only the stone code and the colour
		// White narrow the rows.
		Map<String, Object> white = new HashMap<>(Map.of("stoneCode", 301, "stoneFromWt", 0, "stoneToWt", 0, "stoneFromAmt", 0, "stoneToAmt", 0,
				"attributesList", List.of(Map.of("attributeCode", 1001, "attributeValue", "White"))));
		// Only the first ring was sold with a white diamond.
		List<Map<String, Object>> rows = report(request("flagForOneStone", true, "stoneCode", 301, "stoneAttributes", List.of(white),
				"selectedStoneAttr", stones));
		assertEquals(List.of("AB1"), barcodes(rows));
		assertEquals("White 0.5", rows.get(0).get("stonecolour") + " " + n(rows.get(0).get("stnwt")));

		List<Map<String, Object>> all = report(request());
		// The full report's first three rows give each barcode's batch, for the per-batch stone
		// lookup.
		Map<String, Long> batches = all.subList(0, 3).stream().collect(Collectors.toMap(r -> (String) r.get("barcode"), r -> ((Number) r.get("batchCode")).longValue()));
		List<Map<String, Object>> diamond = service.getDiaAndColourStnDetailForSaleRpt(List.of(101), List.of(batches.get("AB1")), List.of(1));
		assertEquals("Diamond 2 0.5 2000", diamond.get(0).get("stoneName") + " " + n(diamond.get(0).get("stonePcs")) + " " + n(diamond.get(0).get("stoneWt"))
				+ " " + n(diamond.get(0).get("stoneamount")));
		assertEquals(List.of(), service.getDiaAndColourStnDetailForSaleRpt(List.of(101), List.of(batches.get("AB2")), List.of(1)), "a ring without stones");

		// Amount and weight are ticked and pieces are not. In the expected list, stone amount and
		// weight appear while stone pieces do not. The image, the stone colour and the size
		// attribute follow them.
		RequestData columns = request("productFlag", 1, "imageView", 2, "isAmtChecked", true, "isPcsChecked", false, "isWtChecked", true,
				"flagForOneStone", true, "selectedStoneAttr", stones, "selectedAttr", List.of(Map.of("itemCode", 9)));
		assertEquals(List.of("ItemName", "date", "billNo", "stnamt", "stnwt", "img", "stone colour", "attr0"), service
				.getSelectedColForCriBasedSalesRpt(1, -1, 1, 1, columns).stream().map(c -> c.get("columnName")).collect(Collectors.toList()));
	}

	@Test
	void noDatesRecordNothingAndNoRequestIsRefused() {
		RequestData undated = request();
		// With no to-date, nothing is recorded, and the read returns only a count row of 0.
		undated.getParams().remove("toDate");
		assertEquals(List.of(Map.of("RecordsCount", 0L)), report(undated));
		AcmeException e = assertThrows(AcmeException.class, () -> service.getCriSalesRptDetailsAccordingToPagination(null));
		// The message keeps its leading and trailing spaces.
		assertEquals(" Expected request parameters not received ", e.getMessage());
	}

	/**
	 * Any number is compared by its plain value, so 0.500 and 2000.00 print as 0.5 and 2000.
	 */
	private static String n(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}
}
