/*
 * Posts one labelling voucher once for the class and checks the rows LabelingDocumentExportService
 * exports for it. The export gives a row per label with each stone row right after its label, then
 * an empty map and a map listing the attribute column names. postLabelling is static and takes the
 * voucher number, so the same masters and voucher can be set up from other classes in the package.
 * A second test switches to another tenant to show that an unknown voucher or another company gets
 * only the two trailing maps.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LabourChargesTypeId;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A labelling document exported as label rows, each followed by its stone rows, and the attribute columns. */
class LabelingDocumentExportServiceTest {

	private final LabelingDocumentExportService service = ServiceContext.bean(LabelingDocumentExportService.class);

	/**
	 * Masters and labelling voucher {@code voucher} of the current tenant: label 7 (Ring, 10 g, a 2-piece
	 * Diamond of 0.4 g and Making labour of 500 at 50 a gram) and label 8 (Chain, 5 g); each line has
	 * the attribute Size.
	 */
	static void postLabelling(long voucher) {
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(301, "Diamond", 1, 1, 3);
		Masters.item(401, "Labour", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Making labour type 4010 has rate 50 calculated on code 1; its name and rate appear in
		// the ring's export row as "Making" and "50.000".
		LabourChargesType making = new LabourChargesType();
		making.setId(new LabourChargesTypeId(tenant.getTenantCode(), tenant.getCompCode(), 4010));
		making.setName("Making");
		making.setLabourRate(BigDecimal.valueOf(50));
		making.setLabourCalcOn((byte) 1);
		making.setWastageRate(BigDecimal.ZERO);
		making.setWastageCalcOn((byte) 1);
		ServiceContext.bean(InventoryGenericService.class).save(making);

		InventoryMovementEntity labour = clubbed(voucher, 1, EntryClubPosition.SERVICECHARGES, 401, 0, 0, 500);
		labour.setUnitCode(1);
		labour.setRate(BigDecimal.valueOf(50));
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(
				labelled(voucher, 1, 101, 7, 10), clubbed(voucher, 1, EntryClubPosition.STONES, 301, 2, 0.4, 2000), labour,
				labelled(voucher, 2, 102, 8, 5))));
	}

	private static InventoryMovementEntity labelled(long voucher, int lineNo, int item, int labelNo, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, 1, gross);
		line.setLabelNo(labelNo);
		line.setBarCode("L" + labelNo);
		return line;
	}

	private static InventoryMovementEntity clubbed(long voucher, int lineNo, EntryClubPosition position, int item, double pcs, double gross,
			double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, pcs, gross);
		line.setEntryClubPosition(position);
		line.setItemAmount(BigDecimal.valueOf(amount));
		return line;
	}

	@BeforeAll
	static void labelling() {
		ServiceContext.newTenant(2026);
		postLabelling(950);
	}

	private static List<Object> values(Map<String, Object> row, String... keys) {
		// String.valueOf turns a missing key into "null", which is how the chain's absent
		// labourType is checked.
		return List.of(keys).stream().map(row::get).map(String::valueOf).map(Object.class::cast).toList();
	}

	@Test
	void exportsEachLabelWithItsStonesBeneath() {
		List<Map<String, Object>> rows = service.getLabelingExportData(950);

		assertEquals(5, rows.size());
		// The two labels come back in either order: ring is 0 or 1, its stone follows at ring + 1,
		// and 2 - 2 * ring puts the chain at 2 or 0.
		int ring = rows.get(0).get("labelNo").equals(7) ? 0 : 1;
		String[] keys = { "type", "labelNo", "item", "category", "pieces", "grossWt", "makingRate", "makingOn", "labourType", "selfBarcode",
				"AttrKey1", "AttrVal1" };
		assertEquals(List.of("O", "7", "Ring", "Ring", "1.000", "10.000", "50.000", "GM", "Making", "L7", "Size", "Size 1"), values(rows.get(ring), keys));
		// The stone row has label number 0 but repeats the ring's barcode and attribute; its
		// makingRate is "0" and its labourType empty.
		assertEquals(List.of("S", "0", "Diamond", "Diamond", "2.000", "0.400", "0", "GM", "", "L7", "Size", "Size 1"), values(rows.get(ring + 1), keys));
		assertEquals(List.of("O", "8", "Chain", "Chain", "1.000", "5.000", "0.000", "", "null", "L8", "Size", "Size 2"), values(rows.get(2 - 2 * ring), keys));
		// After the label rows come an empty map and the map listing the attribute column keys.
		assertEquals(Map.of(), rows.get(3));
		assertEquals(List.of("AttrKey1", "AttrVal1"), rows.get(4).get("ColList"));
	}

	@Test
	void anotherCompanyOrUnknownDocumentGivesOnlyTheColumnMaps() {
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		int company = tenant.getCompCode();
		// Voucher 951 was never posted.
		List<Map<String, Object>> unknown = service.getLabelingExportData(951);
		// A new tenant brings another company, so voucher 950 is not found there; the company code
		// is restored afterwards because the voucher posted once before all tests belongs to it.
		ServiceContext.newTenant(2026);
		List<Map<String, Object>> otherCompany = service.getLabelingExportData(950);
		tenant.setCompCode(company);

		for (List<Map<String, Object>> rows : List.of(unknown, otherCompany)) {
			assertEquals(2, rows.size());
			assertEquals(Map.of(), rows.get(0));
			assertEquals(List.of(), rows.get(1).get("ColList"));
		}
	}
}
