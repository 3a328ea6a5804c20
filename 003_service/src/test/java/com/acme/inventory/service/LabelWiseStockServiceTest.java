/*
 * Builds a new tenant before each test with a branch, its counter, the Gold group, ring and chain
 * items and three labelled purchases, one of them later sold. It then drives LabelWiseStockService
 * through live and as-on-date reports, totals, metal-rate valuation, item attributes, role column
 * settings, label look-ups and the criteria stock report. Most tests go through request and
 * report, which start from the same default parameters and let each test override only what it
 * checks. Stock is posted through InventoryMovementService and master changes are stored through
 * InventoryGenericService.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.AttributeAssignment;
import com.acme.inventory.core.persistence.document.AttributeAssignmentId;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemLabelingReportColumns;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The label-wise stock of LabelWiseStockService, live and as on a date, with its columns, totals and look-ups. */
class LabelWiseStockServiceTest {

	private final LabelWiseStockService service = ServiceContext.bean(LabelWiseStockService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private ItemMaster ring;
	private ItemMaster chain;

	/** Ring label 7 (10 g) and chain labels 8 (6 g) and 9 (4 g) bought into the counter on 10/04; label 9 sold on 12/04. */
	@BeforeEach
	void labelledStock() {
		// Runs before each test, so every test works on a new tenant with the masters and stock
		// set up again below.
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		ring = Masters.item(101, "Ring", 1, 1, 3);
		chain = Masters.item(102, "Chain", 1, 1, 3);
		for (ItemMaster item : List.of(ring, chain)) {
			// Entry mode 3 is stored with update on both items before any stock is posted against
			// them.
			item.setEntryMode((byte) 3);
			generic.update(item);
		}
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The chain-9 line is kept in a variable so the sale below can point at it by own code
		// once the purchase voucher has been posted.
		InventoryMovementEntity chain9 = labelled(900, 3, TransactionType.IN, 102, 9, 4);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(labelled(900, 1, TransactionType.IN, 101, 7, 10),
				labelled(900, 2, TransactionType.IN, 102, 8, 6), chain9)));
		InventoryMovementEntity sale = labelled(901, 1, TransactionType.OUT, 102, 9, 4);
		sale.setInventoryReferenceCode(chain9.getOwnCode());
		// Dating the sale 12/04 keeps label 9 in stock on 11/04 and takes it out from 12/04 in the
		// as-on-date test.
		sale.setDocumentDate(LocalDate.of(2026, 4, 12));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sale)));
	}

	private static int compCode() {
		return ServiceContext.bean(TenantIdentity.class).getCompCode();
	}

	/**
	 * Every label line is one piece, with barcode "L" followed by the label number, which is how
	 * getLabelStatus later finds label 9 as "L9".
	 */
	private static InventoryMovementEntity labelled(long voucher, int lineNo, TransactionType type, int item, int labelNo, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, 1, gross);
		line.setLabelNo(labelNo);
		line.setBarCode("L" + labelNo);
		return line;
	}

	/** The ad-hoc report of the Gold group in the branch and its counter. */
	private static RequestData request(Map<String, Object> more) {
		// Map.of is immutable, so the defaults are copied into a HashMap; putAll then lets a
		// test's values replace any default.
		Map<String, Object> params = new HashMap<>(Map.of("productFlag", 1, "itemCode", 1, "locationCode", 1, "roleCode", 1, "metalRateFlag", 0));
		params.putAll(more);
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	private List<Map<String, Object>> report(Map<String, Object> more) {
		// Asks only for the lblno column, with no stored records and the last two arguments false
		// and 0; every report test shares this call.
		return service.getLabelWiseStockDetails(request(more), List.of(Map.of("columnName", "lblno")), null, false, 0);
	}

	private static String labels(List<Map<String, Object>> rows) {
		// Weights are stripped of trailing zeros so 10.000 prints as 10; the size value differs
		// per label, Size 1 to Size 3.
		return rows.stream().map(r -> r.get("lblno") + ":" + r.get("itemname") + ":" + ((BigDecimal) r.get("grwt")).stripTrailingZeros().toPlainString() + ":" + r.get("size"))
				.collect(Collectors.joining(" "));
	}

	@Test
	void reportsTheLabelsInStockWithTheirTotals() {
		List<Map<String, Object>> rows = report(Map.of());

		// Label 9 is missing because its sale has been posted.
		assertEquals("7:Ring:10:Size 1 8:Chain:6:Size 2", labels(rows));
		Map<String, Object> totals = service.getTotalsOfReportResult(rows);
		// 10 g + 6 g = 16 g over two pieces; 80000 is the chain's 30000 (6 g at 5000, as the rate
		// test shows) plus 50000 for the ring. compareTo ignores the scale of the returned
		// BigDecimals.
		assertEquals(0, new BigDecimal("16").compareTo((BigDecimal) totals.get("grwt")));
		assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) totals.get("pcs")));
		assertEquals(0, new BigDecimal("80000").compareTo((BigDecimal) totals.get("itemamt")));
	}

	@Test
	void asOnADateTheLabelsSoldLaterAreStillInStock() {
		// On 11/04 the sale of 12/04 has not yet happened, so label 9 is listed; from 12/04 it is
		// gone, and on 09/04 nothing has been bought yet.
		assertEquals("7:Ring:10:Size 1 8:Chain:6:Size 2 9:Chain:4:Size 3", labels(report(Map.of("isLabelAsOnDate", 1, "labelDate", "11/04/2026"))));
		assertEquals("7:Ring:10:Size 1 8:Chain:6:Size 2", labels(report(Map.of("isLabelAsOnDate", 1, "labelDate", "12/04/2026"))));
		assertEquals("", labels(report(Map.of("isLabelAsOnDate", 1, "labelDate", "09/04/2026"))));
		// productFlag 0 with itemCode 102 narrows the report from the whole group to the chain
		// item.
		assertEquals("8:Chain:6:Size 2 9:Chain:4:Size 3", labels(report(Map.of("isLabelAsOnDate", 1, "labelDate", "11/04/2026", "productFlag", 0, "itemCode", 102))));
	}

	@Test
	void metalIsValuedAtTodaysRateAndPieceItemsAtRateTimesPieces() {
		// With both method codes set to 2 the ring is expected to take the day's metal rate saved
		// below, while the chain is left unchanged.
		ring.setValueCalculationMethod((byte) 2);
		ring.setRateCalcMethod((byte) 2);
		generic.update(ring);
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(1);
		id.setCompCode(compCode());
		// The rate is keyed on today's date and the 91.6 purity of the 22K master saved in the
		// setup; sale rate 6000 gives the ring 10 g × 6000 = 60000.
		id.setDate(LocalDate.now());
		id.setInstanceCode(1);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.6"));
		id.setSaleRate(BigDecimal.valueOf(6000));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.ZERO);
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setTime(LocalDateTime.now());
		rate.setUserName("test");
		generic.save(rate);

		// the ring's 10 g at 6000; the chain keeps its own amount
		assertEquals(List.of("7 60000 6000", "8 30000 5000"), report(Map.of("rateSetting", "1")).stream()
				.map(r -> r.get("lblno") + " " + decimal(r.get("itemamt")) + " " + decimal(r.get("rate"))).collect(Collectors.toList()));
		// Value method 1 on the chain is expected to give rate times pieces: 5000 × 1 piece =
		// 5000, instead of 6 g × 5000 = 30000.
		chain.setValueCalculationMethod((byte) 1);
		generic.update(chain);
		assertEquals(List.of("8 5000"), report(Map.of("productFlag", 0, "itemCode", 102)).stream()
				.map(r -> r.get("lblno") + " " + decimal(r.get("itemamt"))).collect(Collectors.toList()));
	}

	private static String decimal(Object value) {
		// Goes through toString so any numeric type, or numeric text, compares without trailing
		// zeros.
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	@Test
	void theAttributesOfTheItemsAreAddedToTheRows() {
		// Colour is assigned to the ring only, so it shows for item 101 and for the group but not
		// for item 102; Size shows for both without an assignment here.
		Masters.attribute(1001, "Colour");
		AttributeAssignment colour = new AttributeAssignment();
		colour.setId(new AttributeAssignmentId(1, compCode(), 101, 1001));
		generic.save(colour);

		assertEquals(List.of("9 Size", "1001 Colour"), names(service.getAttributesOfItem(101)));
		assertEquals(List.of("9 Size"), names(service.getAttributesOfItem(102)));
		assertEquals(List.of("9 Size", "1001 Colour"), names(service.getAttributesOfProductGroup(1)));
		// The first selected attribute comes back under attr0, holding each label's size value.
		List<Map<String, Object>> rows = report(Map.of("selectedAttributes", List.of(Map.of("attributeCode", 9))));
		assertEquals(List.of("Size 1", "Size 2"), rows.stream().map(r -> r.get("attr0")).collect(Collectors.toList()));
	}

	private static List<String> names(List<Map<String, Object>> attributes) {
		return attributes.stream().map(a -> a.get("attributeCode") + " " + a.get("attributeName")).collect(Collectors.toList());
	}

	@Test
	void theRoleKeepsTheColumnsItChoseAfterTheDefaultOnes() {
		int module = compCode();
		// Only lblno is a default column; size and weightrange are columns a role can choose.
		int label = column(module, "lblno", true);
		int size = column(module, "size", false);
		int range = column(module, "weightrange", false);
		// Choosing size at sequence 2 and leaving weightrange unselected returns true; with
		// nothing chosen further down the same call returns false.
		assertTrue(service.modifyLableWiseReportColumns(columns(5, module, Map.of("columnCode", size, "sequenceNumber", 2, "isSelected", 1),
				Map.of("columnCode", range, "sequenceNumber", 0, "isSelected", 0))));

		// The default column comes first, then the ItemName entry with code 0, then the chosen
		// size column.
		assertEquals(List.of(label + " lblno", "0 ItemName", size + " size"), service.getSelectedColumns(5, module, 1, 1).stream()
				.map(c -> c.get("columnCode") + " " + c.get("columnName")).collect(Collectors.toList()));
		// getColumns lists the non-default columns with their selection flag, weightrange before
		// size.
		assertEquals(List.of("weightrange 0", "size 1"), service.getColumns(5, module, 1).stream()
				.map(c -> c.get("columnName") + " " + c.get("isSelected")).collect(Collectors.toList()));
		// nothing chosen: the role's columns go and only the default one is left
		assertFalse(service.modifyLableWiseReportColumns(columns(5, module, Map.of("columnCode", size, "sequenceNumber", 2, "isSelected", 0))));
		assertEquals(1, service.getSelectedColumns(5, module, 1, 0).size());
		// With no column maps the helper leaves out roleCode, so the call is refused with this
		// exact message.
		assertEquals(" 'roleCode' or 'columnsList' or '' not received for modify columns ",
				assertThrows(AcmeException.class, () -> service.modifyLableWiseReportColumns(columns(5, module))).getMessage());
	}

	private int column(int module, String name, boolean isDefault) {
		ItemLabelingReportColumns column = new ItemLabelingReportColumns();
		// The next OwnCode is the table's highest plus one; COALESCE makes it 1 on an empty table.
		Object last = generic.getResultFromQuery("SELECT COALESCE(MAX(OwnCode), 0), 0 FROM module_columns").get(0)[0];
		column.setOwnCode(((Number) last).intValue() + 1);
		column.setApplicationCode(1);
		column.setModuleCode(module);
		column.setColumnName(name);
		column.setIsDefault(isDefault);
		return generic.save(column).getOwnCode();
	}

	@SafeVarargs
	private static RequestData columns(int role, int module, Map<String, Object>... columns) {
		Map<String, Object> params = new HashMap<>(Map.of("moduleCode", module, "applicationCode", 1, "columnsList", List.of(columns)));
		// roleCode is added only when columns are given, so a call with no columns also has no
		// role.
		if (columns.length > 0) {
			params.put("roleCode", role);
		}
		RequestData request = new RequestData();
		request.setParams(params);
		return request;
	}

	@Test
	void aLabelShowsItsMovementsAndWhetherItIsStillInStock() {
		// The status rows carry weights as three-decimal text: 4.000 in on the purchase and 4.000
		// out on the sale.
		assertEquals(List.of("In 4.000 0.000", "Out 0.000 4.000"), service.getLabelStatus("L9").stream()
				.map(r -> r.get("transactionType") + " " + r.get("grossWt") + " " + r.get("grossWtOut")).collect(Collectors.toList()));
		// Both labels are checked at the counter, location 2; label 8 is still there and label 9
		// has been sold.
		List<Map<String, Object>> labels = service.checkLabelPresent(List.of(new HashMap<>(Map.of("itemCode", 102, "locationCode", 2, "labelNo", 8, "orderMainOwnCode", 0)),
				new HashMap<>(Map.of("itemCode", 102, "locationCode", 2, "labelNo", 9, "orderMainOwnCode", 0))));
		assertEquals(List.of(true, false), labels.stream().map(l -> l.get("isLabelPresent")).collect(Collectors.toList()));
		// an unknown barcode is answered with no list at all
		assertNull(service.getLabelStatus("L99"));
	}

	@Test
	void theSamplesOfAnOrderItemAreFoundByItsReference() {
		// A one-piece 3 g ring with label 5, tied to order item 77 and tagged CustSample, posted
		// on a voucher of its own.
		InventoryMovementEntity sample = labelled(902, 1, TransactionType.IN, 101, 5, 3);
		sample.setOrderItemReferenceCode(77);
		sample.setTag("CustSample");
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sample)));

		assertEquals(List.of("101 5 1"), service.getShopSampleLabelData(101, 5, 77).stream()
				.map(r -> r.get("itemCode") + " " + r.get("labelNo") + " " + r.get("productGroup")).collect(Collectors.toList()));
		assertEquals(List.of("101 5 CustSample"), service.getCustomerSampleStoneData(List.of(77L)).stream()
				.map(r -> r.get("itemCode") + " " + r.get("labelNo") + " " + r.get("tag")).collect(Collectors.toList()));
		// Label 7 has no order reference 77, so the same look-up for it is empty.
		assertTrue(service.getShopSampleLabelData(101, 7, 77).isEmpty());
	}

	@Test
	void theCriteriaStockReportStoresTheLabelsWithoutStoneColumns() {
		Map<String, Object> filters = new HashMap<>(Map.of("itemCodeList", List.of(), "productCodeList", List.of(1), "locationCodeList", List.of(),
				"supplierCodeList", List.of(), "itemWtFrom", 0, "itemWtTo", 0, "itemAttributes", List.of(), "stoneAttributes", List.of(), "itemCategory", 0));
		filters.putAll(Map.of("flagForLocation", true, "flagForItem", true, "flagForSupplier", true));
		// The returned string is passed on as the records argument below, linking the criteria
		// filters to the label-wise run.
		String records = service.getItemWiseCurrentStockReport(request(filters), List.of());

		RequestData plain = request(Map.of("isAmtChecked", false, "isWtChecked", false, "isPcsChecked", false, "itemAmtFrom", 0, "itemAmtTo", 0));
		// With records given, the first row's reportID1 names the rows written to
		// criteria_Skt_rpt_result.
		String results = (String) service.getLabelWiseStockDetails(plain, List.of(), records, false, 0).get(0).get("reportID1");
		// Only labels 7 and 8 are stored, not the sold label 9, and Field20 holds 0.00 for each.
		assertEquals(List.of("7 0.00", "8 0.00"), generic.getResultFromQuery("SELECT Field1, Field20 FROM criteria_Skt_rpt_result WHERE reportId = '" + results
				+ "' ORDER BY Field1").stream().map(r -> r[0] + " " + r[1]).collect(Collectors.toList()));
	}

	@Test
	void aReportWithoutRequestOrLocationIsRefused() {
		// A null request and a request without locationCode are each refused with their own exact
		// message.
		assertEquals("Data not received for generating report.",
				assertThrows(AcmeException.class, () -> service.getLabelWiseStockDetails(null, List.of(), null, false, 0)).getMessage());
		RequestData noLocation = request(Map.of());
		// request copies its parameters into a HashMap, so a key can be removed here.
		noLocation.getParams().remove("locationCode");
		assertEquals(" 'locationCode' not received for generating report ",
				assertThrows(AcmeException.class, () -> service.getLabelWiseStockDetails(noLocation, List.of(), null, false, 0)).getMessage());
	}
}
