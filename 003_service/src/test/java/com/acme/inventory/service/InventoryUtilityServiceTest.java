/*
 * Tests InventoryUtilityService's labeling summary on rows saved directly through
 * InventoryMovementMapper, with no posting step. One inward line is the source, and other inward
 * lines whose inventory reference code holds its own code count as labeled from it. The service
 * lists each live labeled line, then a total row and a remaining-balance row, and also returns a
 * map of database URLs.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.service.config.InventoryServiceStarter;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What is left for labeling of an inward line, from the labeled rows that point back at it. */
class InventoryUtilityServiceTest {

	private final InventoryUtilityService service = ServiceContext.bean(InventoryUtilityService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	@BeforeEach
	void masters() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
	}

	/** An inward ornament row of the tenant's year, saved as is (no posting). */
	private InventoryMovement inward(long voucher, int item, double pcs, double gross, long reference, boolean cancelled) {
		// The base line comes from InventoryMovementServiceTest.line. Net is set to gross minus
		// one, so the net sums differ from the gross ones: 50 g gives 49.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, 1, TransactionType.IN, item, pcs, gross);
		line.setQtyInUnitNet(BigDecimal.valueOf(gross - 1));
		line.setFinYearCode(2026);
		// The series and number form the labelingVouchNo, e.g. "LB-701".
		line.setVoucherSeries("LB");
		line.setVoucherNo((int) voucher);
		line.setInventoryReferenceCode(reference);
		line.setCancelFlag(cancelled);
		return generic.save(InventoryMovementMapper.mapToInventoryMovement(line));
	}

	@Test
	void labeledRowsAndWhatIsLeftOfTheInwardLine() {
		// Source line: 10 pieces, 50 g gross, 49 g net.
		long source = inward(700, 101, 10, 50, 0, false).getOwnCode();
		inward(701, 101, 3, 15, source, false);
		inward(702, 102, 1, 5, source, false);
		// The cancelled 703 is neither listed nor counted.
		inward(703, 102, 2, 9, source, true);

		List<Map<String, Object>> rows = service.getListOfReferenceDocumentDetail(700, 1, (byte) 1);

		assertEquals(4, rows.size());
		// 701 is a ring (item 101) and 702 a chain (item 102).
		assertEquals(Map.of("LB-701", "Ring", "LB-702", "Chain"), rows.subList(0, 2).stream()
				.collect(Collectors.toMap(row -> (String) row.get("labelingVouchNo"), row -> (String) row.get("itemName"))));
		// 701 and 702 add up to 3 + 1 = 4 pieces, 15 + 5 = 20 g gross and 14 + 4 = 18 g net.
		assertSums(rows.get(2), "Total Labeled", "4", "20", "18");
		// What remains of the source: 10 - 4 = 6 pieces, 50 - 20 = 30 g gross and 49 - 18 = 31 g
		// net.
		assertSums(rows.get(3), "Available For Labeling", "6", "30", "31");

		Map<String, String> urls = service.getInventoryDataBaseUrl();
		// The inventoryDatabase entry matches the JDBC_URL_FOR_INVENTORY setting loaded by
		// InventoryServiceStarter.
		assertEquals(InventoryServiceStarter.loadSettings().getProperty("JDBC_URL_FOR_INVENTORY"), urls.get("inventoryDatabase"));
		assertEquals(3, urls.size());
	}

	@Test
	void noInwardLineOrNothingLabeledGivesNoRows() {
		inward(710, 101, 10, 50, 0, false);

		// A source that nothing references yields no rows, not even total rows, and so does a
		// voucher number that was never saved.
		assertTrue(service.getListOfReferenceDocumentDetail(710, 1, (byte) 1).isEmpty());
		assertTrue(service.getListOfReferenceDocumentDetail(999, 1, (byte) 1).isEmpty());
	}

	private static void assertSums(Map<String, Object> row, String category, String pcs, String gross, String net) {
		assertEquals(category, row.get("category"));
		// compareTo keeps a scale difference between, say, 4 and 4.00 from failing the check.
		assertEquals(0, new BigDecimal(pcs).compareTo((BigDecimal) row.get("pcs")));
		assertEquals(0, new BigDecimal(gross).compareTo((BigDecimal) row.get("grossWt")));
		assertEquals(0, new BigDecimal(net).compareTo((BigDecimal) row.get("netWt")));
	}
}
