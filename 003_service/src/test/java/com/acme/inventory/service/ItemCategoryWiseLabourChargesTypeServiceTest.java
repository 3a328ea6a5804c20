/*
 * Tests the labour and wastage report per item category. The setup creates three locations, three
 * groups and three items, and two labour types. It points the ring's and the chain's categories at
 * those types and adds branch rates. The report takes a map with optional itemGroupCode and
 * branchCode and returns one map per item. Branch columns are keyed by the branch name,
 * lower-cased with spaces removed, plus lrate or wrate, for example mainbranchlrate. column pulls
 * one key from each row.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.BranchwiseLabourCharges;
import com.acme.inventory.core.persistence.document.BranchwiseLabourChargesId;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LabourChargesTypeId;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Labour and wastage charges per item category, over all branches or one. */
class ItemCategoryWiseLabourChargesTypeServiceTest {

	private final ItemCategoryWiseLabourChargesTypeService service = ServiceContext.bean(ItemCategoryWiseLabourChargesTypeService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void masters() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "HO");
		Masters.location(2, 1, "Main Branch");
		Masters.location(3, 1, "City Branch");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 1, "Rings", 1);
		Masters.group(3, 0, "Silver", 2);
		Masters.item(101, "Ring", 2, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(103, "Anklet", 3, 2, 3);
		// Type 5 has labour 300 and wastage 8 on codes 2 and 1, which the report shows as Gross Wt
		// and % of NetWt. Type 6 has labour 1000 and no wastage, both on code 4, shown as Lumpsum.
		labourType(5, "Per gram", 300, 8, 2, 1);
		labourType(6, "Fixed", 1000, 0, 4, 4);
		// The anklet's category keeps no labour type.
		category(101, 5);
		category(102, 6);
		// Type 5 has rates for branch 2 (350/9) and branch 3 (320/7); type 6 has rates only for
		// branch 2 (1100/0).
		branchCharge(1, 5, 2, 350, 9);
		branchCharge(2, 5, 3, 320, 7);
		branchCharge(3, 6, 2, 1100, 0);
	}

	private void labourType(int code, String name, int labour, int wastage, int labourOn, int wastageOn) {
		LabourChargesType type = new LabourChargesType();
		type.setId(new LabourChargesTypeId(tenant.getTenantCode(), tenant.getCompCode(), code));
		type.setName(name);
		type.setLabourRate(BigDecimal.valueOf(labour));
		type.setWastageRate(BigDecimal.valueOf(wastage));
		type.setLabourCalcOn((byte) labourOn);
		type.setWastageCalcOn((byte) wastageOn);
		generic.save(type);
	}

	private void category(int item, int labourType) {
		// The category is found by item code and ten times it, for example 1010 for the ring.
		CategoryMaster category = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), item, item * 10));
		category.setLabourTypeCode(labourType);
		generic.update(category);
	}

	private void branchCharge(int code, int labourType, int branch, int labour, int wastage) {
		BranchwiseLabourCharges charge = new BranchwiseLabourCharges();
		charge.setId(new BranchwiseLabourChargesId(tenant.getTenantCode(), tenant.getCompCode(), code));
		charge.setLabourTypeCode(labourType);
		charge.setBranchLocationCode(branch);
		charge.setLabourRate(BigDecimal.valueOf(labour));
		charge.setWastageRate(BigDecimal.valueOf(wastage));
		generic.save(charge);
	}

	private static List<Object> column(List<Map<String, Object>> rows, String key) {
		return rows.stream().map(row -> row.get(key)).collect(Collectors.toList());
	}

	@Test
	void listsEveryItemCategoryWithItsLabourType() {
		List<Map<String, Object>> rows = service.getItemCategoryWiseLabourTypeWiseReportData(Map.of());
		assertEquals(List.of("Anklet", "Chain", "Ring"), column(rows, "item"));
		// The anklet, with no labour type, yields empty strings rather than nulls.
		assertEquals(List.of("", "Fixed", "Per gram"), column(rows, "labourtype"));
		assertEquals(List.of("", "Lumpsum", "Gross Wt"), column(rows, "labourcalcon"));
		assertEquals(List.of("", "Lumpsum", "% of NetWt"), column(rows, "wastagecalcon"));
		assertEquals(0, BigDecimal.valueOf(300).compareTo((BigDecimal) rows.get(2).get("labourrate")));
	}

	@Test
	void groupAndBranchFilters() {
		// Group 1 brings the chain and the ring but not the anklet.
		assertEquals(List.of("Chain", "Ring"), column(service.getItemCategoryWiseLabourTypeWiseReportData(Map.of("itemGroupCode", 1)), "item"));

		// Branch -1 with group 2 gives the ring's row with every branch's rates, plus a trailing
		// row whose BranchNames maps each branch code, as a string, to its name.
		List<Map<String, Object>> all = service.getItemCategoryWiseLabourTypeWiseReportData(Map.of("itemGroupCode", 2, "branchCode", -1));
		assertEquals(2, all.size());
		assertEquals(0, BigDecimal.valueOf(350).compareTo((BigDecimal) all.get(0).get("mainbranchlrate")));
		assertEquals(0, BigDecimal.valueOf(7).compareTo((BigDecimal) all.get(0).get("citybranchwrate")));
		assertEquals(Map.of("2", "Main Branch", "3", "City Branch"), all.get(1).get("BranchNames"));

		// With branch 2 alone, the chain takes 1100 from charge 3 and the ring takes 350 from
		// charge 1.
		List<Map<String, Object>> main = service.getItemCategoryWiseLabourTypeWiseReportData(Map.of("branchCode", 2));
		assertEquals(List.of("Anklet", "Chain", "Ring"), column(main.subList(0, 3), "item"));
		assertEquals(0, BigDecimal.valueOf(1100).compareTo((BigDecimal) main.get(1).get("mainbranchlrate")));
		assertEquals(0, BigDecimal.valueOf(350).compareTo((BigDecimal) main.get(2).get("mainbranchlrate")));
		// Neither a city branch column nor a bare lrate key appears once a single branch is
		// chosen.
		assertFalse(main.get(2).containsKey("citybranchlrate") || main.get(2).containsKey("lrate"));
	}

	@Test
	void ratesKeepTheirDecimals() {
		LabourChargesType type = generic.getById(LabourChargesType.class, new LabourChargesTypeId(tenant.getTenantCode(), tenant.getCompCode(), 5));
		type.setWastageRate(new BigDecimal("6.5"));
		generic.update(type);
		BranchwiseLabourCharges charge = generic.getById(BranchwiseLabourCharges.class, new BranchwiseLabourChargesId(tenant.getTenantCode(), tenant.getCompCode(), 1));
		charge.setLabourRate(new BigDecimal("350.75"));
		generic.update(charge);

		Map<String, Object> ring = service.getItemCategoryWiseLabourTypeWiseReportData(Map.of("itemGroupCode", 2, "branchCode", 2)).get(0);
		// 6.5 returns as "6.50" and 350.75 is not rounded, so both rates keep two decimal places.
		assertEquals("6.50 350.75", ring.get("wastagerate") + " " + ring.get("mainbranchlrate"));
	}

	@Test
	void unknownGroupAnswersAnEmptyList() {
		// An unknown group returns nothing at all, not even a branch-names row.
		assertTrue(service.getItemCategoryWiseLabourTypeWiseReportData(Map.of("itemGroupCode", 77, "branchCode", 2)).isEmpty());
	}
}
