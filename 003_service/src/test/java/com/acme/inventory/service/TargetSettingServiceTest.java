/*
 * Saves salesman targets through the target-setting service and reads them back either as a
 * per-salesman summary with a totals row or as one salesman's items pivoted by month-year. Each
 * target map carries an action code: 1 adds, 2 modifies, 3 deletes, and 4 makes the call return
 * false. Type 1 targets show in the amount column and type 2 targets in the weight column. Every
 * view asks for months 4 to 5 at location 1 for salesman 7.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.EmployeeMaster;
import com.acme.inventory.core.persistence.document.EmployeeMasterId;
import com.acme.inventory.data.model.MISReportModel;
import com.acme.inventory.data.model.MISReportRecordsModel;
import com.acme.inventory.service.hrModuleService.TargetSettingService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Salesman targets per item and month, kept through the action code and summed per salesman. */
class TargetSettingServiceTest {

	private final TargetSettingService service = ServiceContext.bean(TargetSettingService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	/**
	 * Set before each test and read by employee() for the master key.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void masters() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		employee(7, "Asha");
		employee(8, "Bala");
	}

	private void employee(int code, String name) {
		// The code is used both in the key and as the employee id; both employees belong to branch
		// 1.
		EmployeeMaster employee = new EmployeeMaster();
		employee.setId(new EmployeeMasterId(tenant.getCompCode(), tenant.getTenantCode(), code));
		employee.setEmployeeId(code);
		employee.setName(name);
		employee.setBranchCode(1);
		generic.save(employee);
	}

	/**
	 * Own code, location 1, year 2026 and a pieces target of 2 are fixed, and the value is passed
	 * as a string.
	 */
	private static Map<String, Object> target(int action, int salesman, int item, int month, int type, String value) {
		Map<String, Object> target = new HashMap<>();
		target.put("action", action);
		target.put("ownCode", 0);
		target.put("salesmanCode", salesman);
		target.put("itemCode", item);
		target.put("locationCode", 1);
		target.put("month", month);
		target.put("year", 2026);
		target.put("pcsTargetValue", 2);
		target.put("targetValue", value);
		target.put("targetType", type);
		return target;
	}

	private boolean maintain(Map<String, Object>... targets) {
		// All targets go into one list under monthYr, inside a one-element list; the boolean is
		// the service's success result.
		return service.maintainSalesmanTargetDetails(List.of(Map.of("monthYr", List.of(targets))));
	}

	private List<Map<String, Object>> view(boolean summary) {
		return view(summary, 2026, 2026);
	}

	private List<Map<String, Object>> view(boolean summary, int startYear, int endYear) {
		// Map.of gives an immutable map, so it is copied into a HashMap before salesmanCode is
		// put.
		Map<String, Object> request = new HashMap<>(Map.of("startMonth", 4, "endMonth", 5, "startYear", startYear, "endYear", endYear, "locationCode", 1, "summary", summary));
		request.put("salesmanCode", 7);
		return service.getFinalListForView(request);
	}

	private static void same(String expected, Object actual) {
		// compareTo ignores scale, so "20" matches 20.000 where equals would not.
		assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual));
	}

	@Test
	void sumsTheTargetsOfEachSalesmanWithATotalsRow() {
		// The amount targets of salesmen 7 and 8 give 50000 + 30000 = 80000 in the totals row at
		// index 2. The weight target of 20 stays in targetInWeight.
		assertTrue(maintain(target(1, 7, 101, 4, 1, "50000"), target(1, 7, 102, 5, 2, "20"), target(1, 8, 101, 4, 1, "30000")));
		List<Map<String, Object>> rows = view(true);
		assertEquals(3, rows.size());
		assertEquals("Asha", rows.get(0).get("salesmanName"));
		same("50000", rows.get(0).get("targetInAmount"));
		same("20", rows.get(0).get("targetInWeight"));
		same("80000", rows.get(2).get("targetInAmount"));
		assertEquals(2, rows.get(2).get("index"));
		// April 2025 to May 2027 takes in all of 2026 in between
		same("80000", view(true, 2025, 2027).get(2).get("targetInAmount"));
	}

	@Test
	void detailedViewPivotsOneSalesmansItemsByMonth() {
		maintain(target(1, 7, 101, 4, 1, "50000"), target(1, 7, 102, 5, 2, "20"), target(1, 8, 101, 4, 1, "30000"));
		MISReportModel details = (MISReportModel) view(false).get(0).get("details");
		assertEquals(Set.of("4-2026", "5-2026", "Total"), details.getKeysName());
		// In the pivot the chain's record comes before the ring's; cells are keyed month-year, as
		// in 5-2026.
		MISReportRecordsModel chain = details.getMisReportRecordsModels().get(0);
		assertEquals(102, chain.getCode());
		assertEquals(2, chain.getTargetType());
		same("20", ((MISReportRecordsModel) chain.getReportRecordMap().get("5-2026")).getFineWt());
		same("50000", ((MISReportRecordsModel) details.getMisReportRecordsModels().get(1).getReportRecordMap().get("4-2026")).getAmount());
		// April 2025 to May 2027 takes in all of 2026 in between
		details = (MISReportModel) view(false, 2025, 2027).get(0).get("details");
		assertEquals(Set.of("4-2026", "5-2026", "Total"), details.getKeysName());
	}

	@Test
	void modifyReplacesDeleteRemovesAndUnknownOrEmptyInputSavesNothing() {
		// Modifying salesman 7's April target to 60000 makes the total 60000 + 30000 = 90000, and
		// deleting salesman 8's leaves 60000. Action 4 and an empty monthYr list both return
		// false, and the total stays 60000.
		maintain(target(1, 7, 101, 4, 1, "50000"), target(1, 8, 101, 4, 1, "30000"));
		assertTrue(maintain(target(2, 7, 101, 4, 1, "60000")));
		same("90000", view(true).get(2).get("targetInAmount"));
		assertTrue(maintain(target(3, 8, 101, 4, 1, "0")));
		same("60000", view(true).get(2).get("targetInAmount"));

		assertFalse(maintain(target(4, 8, 101, 4, 1, "100")));
		assertFalse(service.maintainSalesmanTargetDetails(List.of(Map.of("monthYr", List.of()))));
		same("60000", view(true).get(2).get("targetInAmount"));
	}
}
