/*
 * Reuses the sales of SalesRegiForSalesmanServiceTest, adds targets, commission rates and two
 * slabs, runs the two-step April calculation and checks the commission reports against hand-traced
 * figures. calculate makes the first call, which fills working tables and returns the slab period
 * to use, before the second call, which applies that period's slabs. The reports read what the
 * second call wrote. A sale of an item other than the target item counts toward the target only
 * after conversion into the target item's terms by the ratio of their commission rates.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.CommissionRateTable;
import com.acme.inventory.core.persistence.document.SalesmanCommissionSlab;
import com.acme.inventory.core.persistence.document.SalesmanTarget;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;
import com.acme.inventory.service.salesmancommissionservice.SalesmanCommissionReportService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The April commission on the sales of SalesRegiForSalesmanServiceTest (Asha: ring 50000, chain
 * 25000; Bala: ring 40000) against Asha's ring target of 100000 and Bala's chain target of 20 g, at 2 %
 * on rings and 1.5 % on chains, with the slabs 0-50 (base rate) and 51-100 (10 % more) from 40 % up; and
 * the commission reports read from it.
 */
class SalesManCommissionCalulationServiceTest {

	/**
	 * FROM and TO span April, the month of every target and slab set up here.
	 */
	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);

	private final SalesManCommissionCalulationService calculation = ServiceContext.bean(SalesManCommissionCalulationService.class);
	private final SalesmanCommissionReportService report = ServiceContext.bean(SalesmanCommissionReportService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	@BeforeEach
	void targetsRatesAndSlabs() {
		// sold() creates a fresh company, so each test starts from the same sales alone.
		tenant = SalesRegiForSalesmanServiceTest.sold();
		// Asha (7) has a ring target of 100000 by value with 2 pieces, and Bala (8) has a chain
		// target of 20 by weight with 1 piece.
		target(7, 101, 1, "100000", 2);
		target(8, 102, 2, "20", 1);
		rate(101, 3, "2");
		rate(102, 3, "1.5");
		// The first slab pays the base rate (0 % more) and the second 10 % more, and both need 40
		// % of the target to be reached.
		slab(0, 50, 1, 0);
		slab(51, 100, 1, 10);
	}

	private void target(int salesman, int item, int type, String value, int pcs) {
		SalesmanTarget target = new SalesmanTarget();
		target.setCompCode(tenant.getCompCode());
		target.setTenantCode(tenant.getTenantCode());
		target.setSalesmanCode(salesman);
		target.setItemCode(item);
		target.setBranchCode(1);
		target.setMonth(4);
		target.setYear(2026);
		target.setTargetType((byte) type);
		target.setTargetValue(new BigDecimal(value));
		target.setPcsTargetValue(BigDecimal.valueOf(pcs));
		generic.save(target);
	}

	private void rate(int item, int type, String rate) {
		CommissionRateTable row = new CommissionRateTable();
		row.setCompCode(tenant.getCompCode());
		row.setTenantCode(tenant.getTenantCode());
		row.setEntityCode(item);
		row.setBranchCode(1);
		row.setSalesType(1);
		row.setCommissionType((byte) type);
		row.setCommissionRate(new BigDecimal(rate));
		generic.save(row);
	}

	/**
	 * The saved slab is returned so that a test can move it to another month.
	 */
	private SalesmanCommissionSlab slab(int start, int achive, int addLess, int percentage) {
		SalesmanCommissionSlab slab = new SalesmanCommissionSlab();
		slab.setCompCode(tenant.getCompCode());
		slab.setTenantCode(tenant.getTenantCode());
		slab.setTargetMonth(4);
		slab.setTargetYear(2026);
		slab.setMonthName("April");
		slab.setStartTarget(BigDecimal.valueOf(start));
		slab.setAchiveTarget(BigDecimal.valueOf(achive));
		slab.setAddLess((byte) addLess);
		slab.setTargetPercentage(BigDecimal.valueOf(percentage));
		slab.setMinTargetPer(BigDecimal.valueOf(40));
		return generic.save(slab);
	}

	/** Calculates April as the caller does: the working tables first, then the slabs of the period they chose. */
	private void calculate() {
		// The first call must return exactly one period, April, and the second call is then run
		// with it.
		Map<String, Object> period = calculation.calculateSalesManCommission(FROM, TO, 4, 2026).get(0);
		assertEquals(Map.of("TargetMonth1", 4, "TargetYear1", 2026), period);
		calculation.calculateSalesManCommission1((int) period.get("TargetMonth1"), (int) period.get("TargetYear1"), 4, 2026);
	}

	private static String n(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	private static List<String> rows(List<Map<String, Object>> rows, String... keys) {
		// Any Number goes through n, so integer and decimal columns print alike.
		return rows.stream().map(r -> Stream.of(keys).map(k -> r.get(k) instanceof Number ? n(r.get(k)) : String.valueOf(r.get(k)))
				.collect(Collectors.joining(" "))).collect(Collectors.toList());
	}

	@Test
	void commissionPerSlabOnTheTargetItemWithTheConvertedOtherSales() {
		// 68750 is 68.75 % of the target, above the 40 % minimum, so both slabs pay: 1020 + 390.5
		// = 1410.5.
		calculate();
		// Asha's ring: 50000 sold + the chain's 375 commission at the ring's 2 % = 18750, so 68750 of 100000
		assertEquals(List.of("Ring 100000 68750 1410.5"), rows(report.getSmanCommission(4, 2026, 4, 2026, 7),
				"itemName", "targetWtAmt", "achievedWtAmt", "commisionWtAmt"));
		// 51 % of the target at 2 %, the rest in the last slab at 2 % + 10 %
		assertEquals(List.of("0.0-50.0 51000 51000 2 1020", "51.0-100.0 50000 17750 2.2 390.5"), rows(report.getSmanCommissionDetails(4, 2026, 7, 1, 101),
				"slabPer", "expectedWtAmt", "achievedWtAmt", "perWtAmt", "commisionWtAmt"));
		// Bala's chain target is by weight: the ring he sold converts into amount only, below the 40 % minimum
		assertEquals(List.of("Chain 20 0 0"), rows(report.getSmanCommission(4, 2026, 4, 2026, 8),
				"itemName", "targetWtAmt", "achievedWtAmt", "commisionWtAmt"));
	}

	@Test
	void anotherTenantsRunDoesNotAddItsConvertedSalesToThisOne() throws Exception {
		// A second connection to the same default database with autocommit off holds its insert
		// uncommitted, and its locks stay until the rollback.
		try (Connection other = MasterInventoryDataSourceService.getDataSourceHashMap().get("default").getConnection()) {
			other.setAutoCommit(false);
			// an uncommitted item_target row of the company holds this run where it empties item_target, after non_target_sale
			other.createStatement().executeUpdate("INSERT INTO item_target (CompCode, TenantCode) VALUES (" + tenant.getCompCode() + ", 1)");
			// The calculation runs on another thread, so this one can act while the calculation is
			// blocked.
			CompletableFuture<Void> run = CompletableFuture.runAsync(this::calculate);
			// Polls every 50 ms until the run is seen in its delete or has already finished.
			while (!run.isDone() && !waiting(other)) {
				Thread.sleep(50);
			}
			// meanwhile tenant 2's run keeps a converted sale of its salesman 7 into its ring at branch 1
			ServiceContext.sql("INSERT INTO non_target_sale (CompCode, TenantCode, ItemCode, BranchCode, SalesmanCode, MonthofSale, YearOfSale, TargetItem,"
					+ " EffectiveSaleAmount) VALUES (?, 2, 999, 1, 7, 4, 2026, 101, 30000)", tenant.getCompCode());
			// The rollback releases the lock so that the run can finish. get waits at most 60
			// seconds and rethrows any failure of the run.
			other.rollback();
			run.get(60, TimeUnit.SECONDS);
		}
		// Asha's figures stay at 68750 and 1410.5, so tenant 2's 30000 never reached them.
		assertEquals(List.of("Ring 100000 68750 1410.5"), rows(report.getSmanCommission(4, 2026, 4, 2026, 7),
				"itemName", "targetWtAmt", "achievedWtAmt", "commisionWtAmt"));
	}

	/** Whether another connection to this database is inside its delete from item_target. */
	private static boolean waiting(Connection connection) throws Exception {
		// PROCESSLIST shows each connection's current statement, and the query counts those on the
		// same database, other than this connection, whose text holds the delete.
		ResultSet count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST"
				+ " WHERE DB = DATABASE() AND ID <> CONNECTION_ID() AND INFO LIKE '%DELETE FROM item_target%'");
		// COUNT(*) always yields one row, so next() is called once without a check.
		count.next();
		return count.getInt(1) > 0;
	}

	@Test
	void theLatestSlabPeriodBeforeTheMonthIsTaken() {
		// an older period, January, with a flat 5 %, is passed over for April's own slabs
		SalesmanCommissionSlab january = slab(0, 100, 1, 5);
		// slab() saves the slab for April, and this moves it to January.
		january.setTargetMonth(1);
		january.setMonthName("January");
		generic.update(january);
		calculate();
		// The commission stays at 1410.5, the figure from April's own slabs.
		assertEquals(List.of("1410.5"), rows(report.getSmanCommission(4, 2026, 4, 2026, 7), "commisionWtAmt"));
	}

	@Test
	void reportsPerSalesmanItemAndMonth() {
		calculate();
		// Employee codes print with two digits, and the base target reads Value for Asha's value
		// target and Wt for Bala's weight target.
		assertEquals(List.of("07 Asha Ring 100000 68750 Value 1410.5", "08 Bala Chain 20 0 Wt 0"), rows(report.getSalesmanWiseIncentiveOnSale(4, 2026, 4, 2026, 1),
				"employeeCode", "empName", "itemName", "tWtAmt", "aSalesWt_Amt", "baseTarget", "commOnWtAmt"));
		assertEquals(List.of("Chain 25000 18750", "Ring 50000 18750"), rows(report.getSalesmanDetailSale(4, 2026, 7, 1, 101),
				"itemName", "pcsAmt", "convertedAmount"), "the chain converted into the ring, and the ring's own sale");
		// 18750 is the chain's 25000 at 1.5 % over the ring's 2 %, and 53333.33 is Bala's 40000
		// ring at 2 %, 800, over the chain's 1.5 %. The rows come in no fixed order, hence the
		// sort.
		assertEquals(List.of("101 18750", "101 53333.33", "102 18750", "102 53333.33"), rows(report.getNonTarget(4, 2026, 4, 2026, 1),
				"itemCode", "notTargetSaleAmt_Wt").stream().sorted().collect(Collectors.toList()), "each sale row with its converted amount");
		// getRecTotal sums the rows it is given, so with Asha's single row the total equals that
		// row, with one piece achieved.
		Map<String, Object> total = report.getRecTotal(report.getSmanCommission(4, 2026, 4, 2026, 7), 1);
		assertEquals("100000 68750 1410.5 1", n(total.get("targetWtAmt")) + " " + n(total.get("achievedWtAmt")) + " " + n(total.get("commisionWtAmt"))
				+ " " + total.get("achievedPcs"));
		// The months 3 and 5 of the year are returned for the range from month 3 to month 5.
		assertEquals(List.of(Map.of("month", 3, "year", 2026), Map.of("month", 5, "year", 2026)), report.getMonthList(3, 2026, 5, 2026));
	}

	@Test
	void aRerunReplacesTheMonthAndAMonthWithoutSlabsIsRefused() {
		// The check gives 0 before any run and 1 once April has been calculated.
		assertEquals(0, calculation.calculateSalesManCommissionCheck(FROM, TO, 4, 2026));
		calculate();
		// The second run replaces the first, so the commission stays at 1410.5 instead of
		// doubling.
		calculate();
		assertEquals(1, calculation.calculateSalesManCommissionCheck(FROM, TO, 4, 2026));
		assertEquals(List.of("1410.5"), rows(report.getSmanCommission(4, 2026, 4, 2026, 7), "commisionWtAmt"));
		// Every slab is for month 4, so March is refused with this message.
		AcmeException e = assertThrows(AcmeException.class, () -> calculation.calculateSalesManCommission(LocalDate.of(2026, 3, 1),
				LocalDate.of(2026, 3, 31), 3, 2026));
		assertEquals("Slabs are not exist for Month and Year So Commision is not calculated for this Month/Year", e.getMessage());
		// with the slabs gone, a rerun of April is refused and keeps April's earlier results
		ServiceContext.sql("DELETE FROM salesman_commission_slab WHERE CompCode = ?", tenant.getCompCode());
		assertThrows(AcmeException.class, () -> calculation.calculateSalesManCommission(FROM, TO, 4, 2026));
		assertEquals(List.of("1410.5"), rows(report.getSmanCommission(4, 2026, 4, 2026, 7), "commisionWtAmt"));
	}
}
