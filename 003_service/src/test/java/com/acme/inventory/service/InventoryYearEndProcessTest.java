/*
 * Tests the inventory year end against the database. Each test starts a fresh 2026 company and
 * posts, at the counter, two rings (10.5 g) and a chain (4.125 g) bought, and one ring (3 g) sold.
 * It then runs the year end and reads item_daily_balance back. openings reads only a year's
 * opening rows, while balances sums all of the year's daily rows. Comparing the two shows whether
 * anything besides the openings lands in the new year.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;
import com.acme.inventory.service.yearend.InventoryYearEndProcess;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** The closing stock of a year carried into the next year's opening rows of the daily balance. */
class InventoryYearEndProcessTest {

	private final InventoryYearEndProcess yearEnd = ServiceContext.bean(InventoryYearEndProcess.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;
	/**
	 * Kept so that every sale built by sale() can refer to this purchase line by its own code.
	 */
	private InventoryMovementEntity ring;

	@BeforeEach
	void boughtTwoItemsAndSoldPartOfOne() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		ring = InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 2, 10.5);
		post(ring, InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 1, 4.125));
		// After setup the counter holds ring 2−1 = 1 piece and 10.5−3 = 7.5 g, and chain 1 piece
		// and 4.125 g.
		post(sale(600, 101, 1, 3));
	}

	private InventoryMovementEntity sale(long voucher, int item, double pcs, double gross) {
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(voucher, 1, TransactionType.OUT, item, pcs, gross);
		sale.setInventoryReferenceCode(ring.getOwnCode());
		return sale;
	}

	private static void post(InventoryMovementEntity... lines) {
		// The LinkedHashSet keeps the lines in the order given, so a voucher's lines are posted in
		// the order they were listed.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/** item:pieces:gross of each opening row of the year, dated the day before it starts. */
	private List<String> openings(int year) {
		List<String> rows = new ArrayList<>();
		// Opening rows are those dated 31 March of the given year, the day before a 1 April start,
		// and only at location 2.
		for (Object[] row : generic.getResultFromQuery("SELECT ItemCode, InQtyInPacking, InQtyInUnitGross, NonLblInQtyInUnitGross,"
				+ " OutQtyInUnitGross FROM item_daily_balance WHERE CompCode = " + tenant.getCompCode() + " AND FinYearCode = " + year
				+ " AND LocationCode = 2 AND BalDate = '" + year + "-03-31' ORDER BY ItemCode")) {
			// An opening must be wholly unlabelled, with its in gross equal to its unlabelled in
			// gross, and must carry no outward weight.
			assertEquals(0, ((BigDecimal) row[2]).compareTo((BigDecimal) row[3]), "unlabelled stock");
			assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) row[4]));
			rows.add(row[0] + ":" + row[1] + ":" + ((BigDecimal) row[2]).stripTrailingZeros().toPlainString());
		}
		return rows;
	}

	/** item:pieces:gross of all the daily rows of the year at the counter, in less out. */
	private List<String> balances(int year) {
		// Sums in minus out over every row of the year at location 2, so the result is a year's
		// closing stock per item.
		return new JdbcTemplate(MasterInventoryDataSourceService.getDataSourceHashMap().get("default")).query("SELECT ItemCode,"
				+ " SUM(InQtyInPacking - OutQtyInPacking), SUM(InQtyInUnitGross - OutQtyInUnitGross) FROM item_daily_balance WHERE CompCode = ?"
				+ " AND FinYearCode = ? AND LocationCode = 2 GROUP BY ItemCode ORDER BY ItemCode",
				(row, i) -> row.getInt(1) + ":" + row.getInt(2) + ":" + row.getBigDecimal(3).stripTrailingZeros().toPlainString(), tenant.getCompCode(), year);
	}

	@Test
	void carriesTheClosingOfEachItemIntoTheNextYear() {
		assertEquals(List.of("101:1:7.5", "102:1:4.125"), balances(2026), "the old year's closing, as posting wrote it");
		// The arguments are the old year, the new year, and the first and last days of the new
		// year.
		yearEnd.runInventoryYearEndProcess(2026, 2027, LocalDate.of(2027, 4, 1), LocalDate.of(2028, 3, 31));
		assertEquals(List.of("101:1:7.5", "102:1:4.125"), openings(2027), "counted once");
		assertEquals(openings(2027), balances(2027));
		// The 2026 sums fall from 1:7.5 to 0:0 while the 2027 sums equal the openings.
		assertEquals(List.of("101:0:0", "102:0:0"), balances(2026), "taken out of the old year on the new year's first day, so all years hold it once");

		ServiceContext.bean(InventoryMovementService.class).cancelOrRestoreInventoryMovementEntriesForDocument(600, 600, OperationType.CANCEL);
		yearEnd.runInventoryYearEndProcess(2026, 2027, LocalDate.of(2027, 4, 1), LocalDate.of(2028, 3, 31));
		// After the cancel, the ring closes at 2 pieces and 10.5 g. The openings show exactly that
		// and not 1+2 pieces, so the second run replaced the first run's openings.
		assertEquals(List.of("101:2:10.5", "102:1:4.125"), openings(2027), "the cancelled sale's ring is carried too");
	}

	@Test
	void aRunAgainReplacesItsOpeningsAndTheNextYearStartsFromThem() {
		yearEnd.runInventoryYearEndProcess(2026, 2027, LocalDate.of(2027, 4, 1), LocalDate.of(2028, 3, 31));
		yearEnd.runInventoryYearEndProcess(2026, 2027, LocalDate.of(2027, 4, 1), LocalDate.of(2028, 3, 31));
		// Two runs still give 1:7.5 and not 2:15, so repeated runs do not pile up.
		assertEquals(List.of("101:1:7.5", "102:1:4.125"), openings(2027));

		// The sale posted next belongs to 2027, which already starts from the carried openings.
		tenant.setFirmFinYearId(2027);
		InventoryMovementEntity chainSale = sale(700, 102, 1, 4.125);
		chainSale.setDocumentDate(LocalDate.of(2027, 5, 2));
		// Selling the whole chain, 1 piece and 4.125 g, brings its 2027 closing to 0:0.
		post(chainSale);
		yearEnd.runInventoryYearEndProcess(2027, 2028, LocalDate.of(2028, 4, 1), LocalDate.of(2029, 3, 31));
		// the chain sold out is no opening
		assertEquals(List.of("101:1:7.5"), openings(2028));
	}

	@Test
	void theProcedureOfTheCopyOptionsCarriesTheListedDatabaseForEveryCompanyOfTheNextYear() {
		DataSource data = MasterInventoryDataSourceService.getDataSourceHashMap().get("default");
		JdbcTemplate jdbc = new JdbcTemplate(data);
		// firm_fin_year is a table of the common part, which no inventory service writes
		new TransactionTemplate(new DataSourceTransactionManager(data)).executeWithoutResult(status -> jdbc.update("INSERT INTO firm_fin_year"
				+ " (CompCode, FinancialYearCode, TenantCode, StartDate) VALUES (?, 2027, 1, ?)", tenant.getCompCode(), LocalDate.of(2027, 4, 1)));
		// DATABASE() returns the schema of the current connection, which is the name the
		// procedure's list must contain.
		String database = jdbc.queryForObject("SELECT DATABASE()", String.class);
		// option 2 leaves the inventory alone, and so does a list without this database
		yearEnd.inventoryYearEndProcedure(2026, 0, 2, 2027, database);
		yearEnd.inventoryYearEndProcedure(2026, 0, 1, 2027, "accounts");
		// Neither call above wrote a 2027 opening.
		assertEquals(List.of(), openings(2027));
		// Option 3 with a comma-separated list that includes this schema yields the same openings
		// as the direct run.
		yearEnd.inventoryYearEndProcedure(2026, 0, 3, 2027, "accounts," + database);
		assertEquals(List.of("101:1:7.5", "102:1:4.125"), openings(2027));
	}
}
