/*
 * Checks MetalRateSettingService on a new tenant. One rate of the day before is stored directly as
 * instance 1, and four rates of the current day are added through addDailyMetalRates, which the
 * assertions show become instance 2. The setup runs before every test, so each test starts from
 * locations 1 to 3 and these two instances. The tests read rates back by branch and instance,
 * compare standard, previous and order rates across instances, copy the last instance to the next
 * day, and feed repeated rates, unknown days, names and tenants. Every rate comes from rate, which
 * puts the purchase rate 400 below the sale rate.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Daily metal rates saved as an instance per entry, read back by branch and day, and copied to the next day. */
class MetalRateSettingServiceTest {

	/**
	 * Taken once when the class loads, and every date below is counted from it, so the expected
	 * values hold on whatever day the tests run.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	private final MetalRateSettingService service = ServiceContext.bean(MetalRateSettingService.class);
	/**
	 * Set in the setup. Its tenant and company codes fill the key of the rate saved by hand and
	 * are passed to getStandardRateByInstanceCode.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void ratesOfYesterdayAndToday() {
		// A new tenant per test keeps the rates and instances of one test out of the next.
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "HO");
		Masters.location(2, 1, "Main Branch");
		Masters.location(3, 1, "City Branch");
		// This rate goes in through the generic save rather than addDailyMetalRates so that it
		// keeps instance 1. Its sale rate of 5400 and purchase rate of 5000 come back as the
		// previous rates of the current 91.60 gold rate of branch 2.
		DailyMetalRate yesterday = rate(TODAY.minusDays(1), 2, 1, "91.60", 5400, true);
		// Because this rate bypasses addDailyMetalRates, the instance, tenant and company codes of
		// the key are set here by hand.
		yesterday.getId().setInstanceCode(1);
		yesterday.getId().setTenantCode(tenant.getTenantCode());
		yesterday.getId().setCompCode(tenant.getCompCode());
		yesterday.setPreviousSaleRate(BigDecimal.ZERO);
		yesterday.setPreviousPurchaseRate(BigDecimal.ZERO);
		ServiceContext.bean(InventoryGenericService.class).save(yesterday);
		// Branch 2 gets gold at 91.60 (standard, 5500), gold at 75.00 (4500) and item type 2 at
		// 1.00 (72). Branch 3 gets standard 91.60 gold at 5550. The ArrayList gives the service a
		// modifiable list.
		service.addDailyMetalRates(new ArrayList<>(List.of(rate(TODAY, 2, 1, "91.60", 5500, true), rate(TODAY, 2, 1, "75.00", 4500, false),
				rate(TODAY, 2, 2, "1.00", 72, false), rate(TODAY, 3, 1, "91.60", 5550, true))));
	}

	/**
	 * Builds an unsaved rate whose key holds date, branch, item type, purity and sale rate. The
	 * purchase rate is the sale rate less 400, so a sale of 5500 gives the 5100 the standard row
	 * expects.
	 */
	private static DailyMetalRate rate(LocalDate date, int branch, int itemType, String purity, int sale, boolean standard) {
		DailyMetalRateId id = new DailyMetalRateId();
		id.setDate(date);
		id.setBranchCode(branch);
		id.setItemType(itemType);
		id.setPurity(new BigDecimal(purity));
		id.setSaleRate(BigDecimal.valueOf(sale));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(sale - 400));
		rate.setIsStandardPurityRate(standard);
		rate.setUserName("test");
		rate.setTime(LocalDateTime.now());
		return rate;
	}

	/**
	 * Keeps the list order, so the assertions check the order the service returns as well as the
	 * values.
	 */
	private static List<Integer> sales(List<DailyMetalRate> rates) {
		return rates.stream().map(rate -> rate.getId().getSaleRate().intValue()).collect(Collectors.toList());
	}

	@Test
	void savesAnInstanceWithPreviousRatesAndReadsItBack() {
		// Only instance 2 lies on the current day for branch 2; instance 1 belongs to the day
		// before.
		assertEquals(List.of(2), new ArrayList<>(service.getMetalRateInstanceCodeByDate(2, TODAY).keySet()));
		List<DailyMetalRate> main = service.getMetalRatesByInstanceCode(2, 2);
		// The expected order is gold 75.00, then gold 91.60, then item type 2.
		assertEquals(List.of(4500, 5500, 72), sales(main));
		// Only the 91.60 gold rate had a rate in instance 1, so it alone carries 5400 as its
		// previous sale rate; the others get 0.
		assertEquals(List.of(0, 5400, 0), main.stream().map(rate -> rate.getPreviousSaleRate().intValue()).collect(Collectors.toList()));
		// Branch 0 returns the rates of both branches in instance 2: three of branch 2 and one of
		// branch 3.
		assertEquals(4, service.getMetalRatesByInstanceCode(0, 2).size());

		// The row holds item type, sale, purchase, previous sale and previous purchase rates,
		// instance and date. Here that is 5500 and 5100 now, and 5400 and 5000 from the day
		// before.
		Object[] standard = service.getStandardPurityRates(2).get(0);
		assertEquals(List.of(1, 5500, 5100, 5400, 5000, 2, TODAY), List.of(standard[0], ((BigDecimal) standard[1]).intValue(),
				((BigDecimal) standard[2]).intValue(), ((BigDecimal) standard[3]).intValue(), ((BigDecimal) standard[4]).intValue(), standard[5], standard[6]));
		assertEquals(2, service.getMaxInstanceCodeForthatday(2, TODAY));
		assertEquals(1, service.getStandardRateByInstanceCode(2, tenant.getTenantCode(), tenant.getCompCode(), 2, false).size());
		assertEquals(2, service.getStandardRateByInstanceCode(2, tenant.getTenantCode(), tenant.getCompCode(), 2, true).size());

		// The report finds branch 2 by its name. It shows the purity as text, the item type as
		// Gold or Silver and the standard flag as Yes or No.
		List<Map<String, Object>> report = service.getDailyMetalRateData(TODAY, "Main Branch", new ArrayList<>());
		assertEquals(List.of("75.00", "91.60", "A"), report.stream().map(row -> row.get("purity")).collect(Collectors.toList()));
		assertEquals(List.of("Gold", "Gold", "Silver"), report.stream().map(row -> row.get("itemType")).collect(Collectors.toList()));
		assertEquals(List.of("No", "Yes", "No"), report.stream().map(row -> row.get("isStdPurityRate")).collect(Collectors.toList()));
		assertEquals("Main Branch", report.get(0).get("branch"));
	}

	@Test
	void ratesKeepTheirPaise() {
		DailyMetalRate silver = rate(TODAY, 3, 2, "1.00", 0, false);
		silver.getId().setSaleRate(new BigDecimal("75.40"));
		silver.setPurchaseRate(new BigDecimal("71.25"));
		// addDailyMetalRates returns the saved rates carrying their new instance code, which is
		// used here to read the single branch 3 rate back.
		DailyMetalRate saved = service.getMetalRatesByInstanceCode(3, service.addDailyMetalRates(new ArrayList<>(List.of(silver))).get(0).getId().getInstanceCode()).get(0);
		// Comparing as text checks the scale too, so 75.40 must not come back as 75.4, nor 71.25
		// rounded.
		assertEquals("75.40 71.25", saved.getId().getSaleRate() + " " + saved.getPurchaseRate());
	}

	@Test
	void earlierInstancesAndOrderRateComparison() {
		assertEquals(1, service.getMaxInstanceCode(2, true, false, true));
		assertEquals(3, service.getMaxInstanceCode(0, false, true, false));
		// Gold of branch 2 is 5500 in instance 2 and 5400 in instance 1. Taking instance 2 as the
		// order rate therefore gives true, and swapping the two gives false.
		assertTrue(service.isOrderRateHigher(Map.of("orderInstanceCode", 2, "salesInstanceCode", 1, "itemType", 1, "branchCode", 2), new ArrayList<>()));
		assertFalse(service.isOrderRateHigher(Map.of("orderInstanceCode", 1, "salesInstanceCode", 2, "itemType", 1, "branchCode", 2), new ArrayList<>()));
		// instance 1 has no rate for branch 3, so the order rate of instance 2 is the higher one
		assertTrue(service.isOrderRateHigher(Map.of("orderInstanceCode", 2, "salesInstanceCode", 1, "itemType", 1, "branchCode", 3), new ArrayList<>()));
	}

	@Test
	void copiesTheLastInstanceToTheNextDayOnce() {
		LocalDate tomorrow = TODAY.plusDays(1);
		assertTrue(service.rateCopyToNextDay(tomorrow));
		List<DailyMetalRate> copies = service.getMetalRatesByInstanceCode(0, 3);
		// The copy became instance 3, and with branch 0 the branch 3 gold at 5550 sits between the
		// branch 2 gold at 5500 and item type 2.
		assertEquals(List.of(4500, 5500, 5550, 72), sales(copies));
		assertTrue(copies.stream().allMatch(rate -> rate.getId().getDate().equals(tomorrow)));
		// A second copy to the same day returns false.
		assertFalse(service.rateCopyToNextDay(tomorrow));
	}

	@Test
	void repeatedRateUnknownDayBranchOrCompanyAreAnswered() {
		AcmeException e = assertThrows(AcmeException.class, () -> service.addDailyMetalRates(new ArrayList<>(List.of(rate(TODAY, 2, 1, "91.60", 5600, true),
				rate(TODAY, 2, 1, "91.60", 5600, true)))));
		assertTrue(e.getMessage().startsWith("Redundant Purities"));
		// Nothing of the rejected call is kept, and the day still has only instance 2.
		assertEquals(List.of(2), new ArrayList<>(service.getMetalRateInstanceCodeByDate(2, TODAY).keySet()));

		List<String> messages = new ArrayList<>();
		// A day with no rates gives null and adds a message. Both calls add to the same list,
		// which is why the two messages follow in call order.
		assertNull(service.getDailyMetalRateData(TODAY.minusDays(5), "", messages));
		// An unknown branch name still returns all four rates of the day, along with a message.
		assertEquals(4, service.getDailyMetalRateData(TODAY, "Nowhere", messages).size());
		assertEquals(List.of("Rate Not Found For Given Date", "Please Send Proper Branch Name"), messages);
		assertTrue(service.getMetalRateInstanceCodeByDate(3, TODAY.minusDays(1)).isEmpty());

		// The new tenant becomes the current one for the calls that follow, which then find no
		// rates or branches and answer false, empty and 0.
		ServiceContext.newTenant(2026);
		assertFalse(service.rateCopyToNextDay(TODAY));
		assertTrue(service.getAllBranches().isEmpty());
		assertEquals(0, service.getMaxInstanceCodeForthatday(2, TODAY));
	}
}
