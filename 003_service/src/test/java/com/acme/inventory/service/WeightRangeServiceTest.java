/*
 * Creates a tenant with a ring and a chain, weight and value ranges for each, and purchase voucher
 * 950. It then checks how WeightRangeService.addWeightRangeInUDRLineItemResult fills range, exact,
 * stock, location and attribute columns into report rows. row() builds a row keyed by document,
 * block, line number and template, and column() builds a type 3 column from a name and a
 * sub-criteria code. The subCriteriaCode4 value "9" is the code of the Size attribute master.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ValueRangeMaster;
import com.acme.inventory.core.persistence.document.ValueRangeMasterId;
import com.acme.inventory.core.persistence.document.WeightRange;
import com.acme.inventory.core.persistence.document.WeightRangeId;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Weight range, value range, stock status and location columns filled into report rows of posted lines. */
class WeightRangeServiceTest {

	private final WeightRangeService service = ServiceContext.bean(WeightRangeService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void postedLines() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The ring's second range has an exact weight of 7.5, while the chain's range has none, so
		// the chain's exactWt comes back null.
		weightRange(101, 1, "0", "5", null);
		weightRange(101, 2, "5.001", "10", "7.5");
		weightRange(102, 1, "10.001", "15", null);
		// Exact value 0 is stored as zero, not null, for ranges without one.
		valueRange(101, 1, 0, 50000, 0);
		valueRange(101, 2, 50001, 100000, 60000);
		valueRange(102, 1, 50001, 100000, 0);
		// The 7.5 g ring falls in 5.001 to 10, and the 12 g chain falls in 10.001 to 15.
		InventoryMovementEntity ring = InventoryMovementServiceTest.line(950, 1, TransactionType.IN, 101, 1, 7.5);
		ring.setBarCode("RG1");
		ring.setLabelNo(1);
		InventoryMovementEntity chain = InventoryMovementServiceTest.line(950, 2, TransactionType.IN, 102, 1, 12);
		chain.setBarCode("CH1");
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, chain)));
	}

	private void weightRange(int item, int code, String from, String to, String exact) {
		WeightRange range = new WeightRange(new WeightRangeId(tenant.getTenantCode(), tenant.getCompCode(), item, code), new BigDecimal(from), new BigDecimal(to));
		// A null exact weight is saved as null rather than zero.
		range.setExactWt(exact == null ? null : new BigDecimal(exact));
		generic.save(range);
	}

	private void valueRange(int item, int code, int from, int to, int exact) {
		ValueRangeMaster range = new ValueRangeMaster();
		ValueRangeMasterId id = new ValueRangeMasterId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setItemCode(item);
		id.setMasterCode(code);
		range.setId(id);
		range.setFromValue(BigDecimal.valueOf(from));
		range.setToValue(BigDecimal.valueOf(to));
		range.setExactValue(BigDecimal.valueOf(exact));
		generic.save(range);
	}

	private static Map<String, Object> row(long document, int lineNo) {
		Map<String, Object> row = new HashMap<>();
		row.put("docOwnCode", document);
		row.put("blockCodeOfLineItem", 1);
		row.put("lineItemNo", lineNo);
		row.put("documentTemplateCode", 1);
		return row;
	}

	private static Map<String, Object> column(String name, int subCriteria) {
		return Map.of("columnName", name, "columnTypeCode", 3, "subCriteriaCode3", subCriteria, "subCriteriaCode4", "9");
	}

	private static final List<Map<String, Object>> COLUMNS = List.of(column("weightRange", 9036), column("exactWt", 9064),
			column("valueRange", 9135), column("stock", 9037), column("location", 9038), column("locationGroup", 9087), column("size", 9063));

	@Test
	void fillsRangesStockAndLocationOfEachLine() {
		// The rows are copied into an ArrayList so the service gets a list it can change.
		List<Map<String, Object>> rows = service.addWeightRangeInUDRLineItemResult(new ArrayList<>(List.of(row(950, 1), row(950, 2))), COLUMNS);
		Map<String, Object> ring = rows.get(0);
		// Weight bounds print with three decimals, while value bounds print as whole numbers.
		assertEquals("5.001-10.000", ring.get("weightRange"));
		assertEquals(0, new BigDecimal("7.5").compareTo((BigDecimal) ring.get("exactWt")));
		assertEquals("0-50000", ring.get("valueRange"));
		assertEquals("In Stock", ring.get("stock"));
		assertEquals("Counter", ring.get("location"));
		assertEquals("Branch", ring.get("locationGroup"));
		assertEquals("Size 1", ring.get("size"));
		Map<String, Object> chain = rows.get(1);
		assertEquals("10.001-15.000", chain.get("weightRange"));
		assertEquals(null, chain.get("exactWt"));
		assertEquals("50001-100000", chain.get("valueRange"));
		assertEquals(null, chain.get("size"));
	}

	@Test
	void exactWeightAloneIsFilled() {
		// The exact weight is filled even when no weight-range column is asked for.
		List<Map<String, Object>> rows = service.addWeightRangeInUDRLineItemResult(new ArrayList<>(List.of(row(950, 1))), List.of(column("exactWt", 9064)));
		assertEquals(0, new BigDecimal("7.5").compareTo((BigDecimal) rows.get(0).get("exactWt")));
	}

	/** A ring line (37500) of voucher 951 with a stone entry of the given amount clubbed to it. */
	private void ringWithStone(int lineNo, double stoneAmount) {
		// The ring and its stone share voucher 951 and the line number, and the bar code changes
		// with each call.
		InventoryMovementEntity ring = InventoryMovementServiceTest.line(951, lineNo, TransactionType.IN, 101, 1, 7.5);
		ring.setBarCode("RG" + (lineNo + 1));
		InventoryMovementEntity stone = InventoryMovementServiceTest.line(951, lineNo, TransactionType.IN, 101, 2, 0.5);
		stone.setEntryClubPosition(EntryClubPosition.STONES);
		stone.setItemAmount(BigDecimal.valueOf(stoneAmount));
		// The stone's sub entries are cleared before posting.
		stone.getSetOfInventorMovementSub().clear();
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, stone)));
	}

	@Test
	void exactValueIsMatchedOnTheLineTotal() {
		ringWithStone(1, 20000);
		ringWithStone(2, 10000);
		// 57500 in all falls in the range with exact value 60000, though the ring entry alone does not
		Map<String, Object> row = service.addWeightRangeInUDRLineItemResult(new ArrayList<>(List.of(row(951, 1))), List.of(column("exactValue", 9136))).get(0);
		assertEquals(0, BigDecimal.valueOf(60000).compareTo((BigDecimal) row.get("exactValue")));
		// 47500 after the value range column is still 47500, not summed a second time
		row = service.addWeightRangeInUDRLineItemResult(new ArrayList<>(List.of(row(951, 2))),
				List.of(column("valueRange", 9135), column("exactValue", 9136))).get(0);
		assertEquals("0-50000", row.get("valueRange"));
		assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) row.get("exactValue")));
	}

	@Test
	void otherColumnsOrUnknownLinesLeaveTheRowsAsTheyAre() {
		List<Map<String, Object>> rows = List.of(row(950, 1), row(951, 1));
		// A column of another type leaves the rows equal to new key rows.
		assertEquals(List.of(row(950, 1), row(951, 1)), service.addWeightRangeInUDRLineItemResult(rows,
				List.of(Map.of("columnName", "item", "columnTypeCode", 1, "subCriteriaCode3", "", "subCriteriaCode4", "0"))));
		// Voucher 951 is not posted in this test, so its row stays unchanged even with every
		// column asked for.
		service.addWeightRangeInUDRLineItemResult(rows, COLUMNS);
		assertEquals(row(951, 1), rows.get(1));
	}
}
