/*
 * Checks the monthly salesman commission slabs through one service. Setup stores two April slabs
 * and one May slab by calling the details method with action 1. The tests then read the slabs back
 * by year and month, and drive the same method with action 2 to modify a slab, 3 to delete one and
 * 4, which leaves the rows unchanged. Each test runs on a fresh company, so its counts start from
 * these three rows.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Commission slabs of a month, stored, listed, shared minimum and removed through the action code. */
class SalesmanCommissionSlabServiceTest {

	private final SalesmanCommissionSlabService service = ServiceContext.bean(SalesmanCommissionSlabService.class);

	@BeforeEach
	void slabs() {
		// A new company for every test, so the three slabs below are the only rows that browse and
		// the month-year list can see.
		ServiceContext.newTenant(2026);
		slab(1, 0, 4, "April", 0, 50, 1);
		slab(1, 0, 4, "April", 50, 100, 2);
		slab(1, 0, 5, "May", 0, 80, 1);
	}

	/**
	 * addLess is always 1, which browse reports as "Add". minTargetPer is always 40, so after the
	 * April minimum is raised, May still shows 40.
	 */
	private void slab(int action, int ownCode, int month, String monthName, int start, int achive, int percentage) {
		Map<String, Object> request = new HashMap<>();
		request.put("action", action);
		request.put("ownCode", ownCode);
		request.put("addLess", 1);
		request.put("startTarget", start);
		request.put("achiveTarget", achive);
		request.put("targetPercentage", percentage);
		request.put("minTargetPer", 40);
		request.put("targetMonth", month);
		request.put("targetYear", 2026);
		request.put("monthName", monthName);
		service.salesmanCommissionSlabDetails(request);
	}

	/**
	 * Rows come back in slab order: index 0 is the 0-50 slab and index 1 the 50-100 slab.
	 */
	private List<Map<String, Object>> browse(int month) {
		return service.getSalesmanBrowseDetails(Map.of("targetYear", 2026, "targetMonth", month));
	}

	@Test
	void listsTheSlabsOfAMonth() {
		List<Map<String, Object>> april = browse(4);
		assertEquals(2, april.size());
		assertEquals("0-50", april.get(0).get("target"));
		assertEquals("50-100", april.get(1).get("target"));
		assertEquals("Add", april.get(1).get("addLess"));
		// compareTo is used instead of equals because BigDecimal equals also compares the scale.
		assertEquals(0, BigDecimal.valueOf(2).compareTo((BigDecimal) april.get(1).get("targetPercentage")));
		List<Map<String, Object>> months = service.salesmanCommissionSlabMonthYear(Map.of());
		assertEquals(3, months.size());
		// The month-year list has one row per slab, not per month: the two April slabs give two
		// "Apr-2026" rows, and May makes three in all.
		assertEquals(2, months.stream().filter(m -> "Apr-2026".equals(m.get("monthYear"))).count());
	}

	@Test
	void modifyMinimumAndDeleteChangeOnlyTheirRows() {
		Map<String, Object> second = browse(4).get(1);
		// Action 2 rewrites the row whose ownCode it is given, so the count stays at two while the
		// target becomes 50-120.
		slab(2, ((Number) second.get("ownCode")).intValue(), 4, "April", 50, 120, 3);
		assertEquals("50-120", browse(4).get(1).get("target"));
		assertEquals(2, browse(4).size());

		Map<String, Object> minimum = new HashMap<>(Map.of("targetYear", 2026, "targetMonth", 4, "minTargetPer", "60"));
		// The minimum is given as the string "60" and is applied only to April 2026.
		service.salesmanCommissionSlabUpto(minimum);
		assertEquals(0, BigDecimal.valueOf(60).compareTo((BigDecimal) browse(4).get(0).get("minTargetPer")));
		assertEquals(0, BigDecimal.valueOf(40).compareTo((BigDecimal) browse(5).get(0).get("minTargetPer")));

		// Delete names the row by ownCode as a string, not the integer that add and modify send.
		service.salesmanCommissionSlabDetails(Map.of("action", 3, "ownCode", second.get("ownCode").toString()));
		assertEquals(1, browse(4).size());
	}

	@Test
	void validateTellsWhetherTheMonthHasSlabsAndAnUnknownActionDoesNothing() {
		// True when the month has slabs; June has none.
		assertTrue(service.validateInputs(Map.of("targetYear", 2026, "targetMonth", 5)));
		assertFalse(service.validateInputs(Map.of("targetYear", 2026, "targetMonth", 6)));
		// An action code outside 1 to 3 leaves both April slabs in place.
		service.salesmanCommissionSlabDetails(Map.of("action", 4, "ownCode", 0));
		assertEquals(2, browse(4).size());
	}
}
