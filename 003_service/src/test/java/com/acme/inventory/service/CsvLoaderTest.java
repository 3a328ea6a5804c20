/*
 * Checks CsvLoader, which imports daily-stock CSV files fetched from the DailyStock FTP folder as
 * inventory lines. One setup for the whole class creates a tenant and masters. It then uploads
 * three files: ornament rows for a ring and a chain, a stone row clubbed to the ring, and
 * attribute values. Each test calls loadCSV with file names and reads the imported lines back as
 * single strings that hold the club line, the order reference and the attribute values. Because
 * the tenant and files are shared, a later test may load files that an earlier test already
 * imported, and the counts must hold either way.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.service.FTPFileSender;
import com.acme.inventory.service.conversion.CsvLoader;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

/** The daily-stock files fetched over FTP, loaded and imported as labels with their stones, attributes and orders. */
class CsvLoaderTest {

	/**
	 * The ornament file's header, in file order. The stone file uses the same columns without
	 * orderMainOwncode.
	 */
	private static final List<String> COLUMNS = List.of(("compCode,ownCode,documentOwnCode,docDate,inventorySubType,itemCode,catagoryCode,labelNo,"
			+ "packingPcs,purity,qty1,qty2,studedQty,studedPcs,unitCode,rate,unitOfRate,addLessAmount,labourCharges,amount,studedAmount,locationCode1,"
			+ "locationCode2,referenceTransactionCode,rateUnitFactor,batchNo,expiryDate,entryClubCode,entryClubPosition,cancelFlag,isComplete,"
			+ "affectsStock,howItAffects,orderDetailsDeliveryDate,documentNo,tut,chura,wastage,weightError,delabel,otherCharges,labourType,"
			+ "wastageAmount,selfBarCode,referenceType,purityCode,wastageper,fineQty,packingQty,pureQty,pureTut,pureChura,pureWastage,"
			+ "subCategoryCode,orderMainOwncode,salesRate,mrp").split(","));
	/**
	 * A text column missing from a row is written as an empty cell. Any other missing column is
	 * written as 0.
	 */
	private static final Set<String> TEXT = Set.of("batchNo", "affectsStock", "howItAffects", "documentNo", "delabel", "selfBarCode", "referenceType");
	/**
	 * Dates are written as day counts from the epoch fixed here, and expiry is 365 days later. The
	 * import reads them back as the date seen in the expected rows.
	 */
	private static final long DAY = ChronoUnit.DAYS.between(LocalDate.of(1800, 12, 28), LocalDate.of(2026, 4, 10));
	/**
	 * The three file kinds share one day suffix.
	 */
	private static final List<String> FILES = List.of("Ornament_0410.csv", "Stone_0410.csv", "Attribute_0410.csv");

	private final CsvLoader loader = ServiceContext.bean(CsvLoader.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	/**
	 * A header line, then one line per row with the default in each missing cell, sent into the
	 * DailyStock folder.
	 */
	private static void upload(String fileName, List<String> columns, List<Map<String, Object>> rows) throws IOException {
		String text = String.join(",", columns) + "\n" + rows.stream().map(row -> columns.stream()
				.map(column -> String.valueOf(row.getOrDefault(column, TEXT.contains(column) ? "" : 0))).collect(Collectors.joining(",")))
				.collect(Collectors.joining("\n")) + "\n";
		ServiceContext.bean(FTPFileSender.class).upload(new MockMultipartFile(fileName, fileName, "text/csv", text.getBytes(StandardCharsets.UTF_8)),
				"DailyStock", false);
	}

	/**
	 * Own code, item, label, barcode, pieces, gross, club line and club position vary, and
	 * everything else is fixed. Only label 7 gets order 900.
	 */
	private static Map<String, Object> line(int ownCode, int item, int labelNo, String barCode, int pieces, double gross, int clubCode, int position) {
		int company = ServiceContext.bean(TenantIdentity.class).getCompCode();
		return Map.ofEntries(Map.entry("compCode", company), Map.entry("ownCode", ownCode), Map.entry("documentOwnCode", 77),
				Map.entry("docDate", DAY), Map.entry("expiryDate", DAY + 365), Map.entry("inventorySubType", 1), Map.entry("itemCode", item),
				Map.entry("catagoryCode", item * 10), Map.entry("labelNo", labelNo), Map.entry("selfBarCode", barCode), Map.entry("packingPcs", pieces),
				Map.entry("qty1", gross), Map.entry("qty2", gross), Map.entry("purity", 91.6), Map.entry("purityCode", 1), Map.entry("unitCode", 1),
				Map.entry("locationCode2", 2), Map.entry("howItAffects", "A"), Map.entry("entryClubCode", clubCode),
				Map.entry("entryClubPosition", position), Map.entry("orderMainOwncode", labelNo == 7 ? 900 : 0));
	}

	@BeforeAll
	static void dailyStockFiles() throws IOException {
		// Runs once for the class, so every test loads into the same tenant and files.
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(301, "Diamond", 1, 1, 3);
		Masters.attribute(9, "Size");
		// A financial year 2026 row for the tenant. The imported lines show 2026 as their year
		// code.
		ServiceContext.sql(
				"INSERT INTO firm_fin_year (CompCode, FinancialYearCode, TenantCode, StartDate) VALUES (?, 2026, 1, '2026-04-01')", tenant.getCompCode());

		upload(FILES.get(0), COLUMNS, List.of(line(5001, 101, 7, "RG7", 1, 10.5, 5001, 1), line(5002, 102, 8, "CH8", 1, 4.25, 5002, 1)));
		// The diamond row has no label or barcode and is clubbed at position 2 to ring 5001.
		upload(FILES.get(1), COLUMNS.stream().filter(c -> !c.equals("orderMainOwncode")).toList(), List.of(line(5003, 301, 0, "", 2, 0.4, 5001, 2)));
		String company = String.valueOf(tenant.getCompCode());
		// The attribute file has its own header. It gives the ring size value 12 and the stone
		// size value VVS, and gives the chain no value.
		ServiceContext.bean(FTPFileSender.class).upload(new MockMultipartFile(FILES.get(2), FILES.get(2), "text/csv",
				("compcode,invowncode,attributecode,attributevalue,attributelookupcode\n" + company + ",5001,9,12,0\n" + company + ",5003,9,VVS,0\n")
						.getBytes(StandardCharsets.UTF_8)), "DailyStock", false);
	}

	private List<String> imported() {
		int company = ServiceContext.bean(TenantIdentity.class).getCompCode();
		// Each line is joined to its club line through EntryClubCode, and its attribute values are
		// added. CONCAT_WS skips a null, so a line without attributes ends after its club
		// reference. The second column is a constant 0 and is not read.
		return generic.getResultFromQuery("SELECT CONCAT_WS(' ', m.InventoryReferenceCode, m.ItemCode, m.LabelNo, m.BarCode, m.QtyInUnitGross, "
				+ "m.LocationCode, m.TransactionType, m.FinYearCode, m.DocumentDate, m.OrderReferenceCode, l.InventoryReferenceCode, "
				+ "(SELECT GROUP_CONCAT(s.AttributeValue) FROM inventory_movement_sub s WHERE s.InventoryMovementOwnCode = m.OwnCode)), 0 "
				+ "FROM inventory_movement m JOIN inventory_movement l ON l.OwnCode = m.EntryClubCode WHERE m.CompCode = " + company
				+ " ORDER BY m.InventoryReferenceCode").stream().map(row -> (String) row[0]).toList();
	}

	@Test
	void importsTheLabelsWithTheirStonesAttributesAndOrders() {
		List<String> messages = new ArrayList<>();
		loader.loadCSV(FILES, messages);

		assertEquals(List.of("Data Imported Successfully"), messages);
		// The ring reads as reference 5001, item 101, label 7, barcode RG7, 10.500 g, location 2,
		// type 1, year 2026, the date, order 900, club 5001 and attribute 12. The stone's empty
		// barcode leaves two spaces.
		assertEquals(List.of("5001 101 7 RG7 10.500 2 1 2026 2026-04-10 900 5001 12", "5002 102 8 CH8 4.250 2 1 2026 2026-04-10 0 5002",
				"5003 301 0  0.400 2 1 2026 2026-04-10 0 5001 VVS"), imported());
	}

	@Test
	void importsARowOnceAndSkipsUnknownOrMissingFiles() {
		loader.loadCSV(FILES, new ArrayList<>());
		List<String> once = imported();
		// A second load of the same files must not add rows.
		loader.loadCSV(FILES, new ArrayList<>());
		List<String> unknownName = new ArrayList<>();
		// An unrecognised file name throws and adds no message.
		assertThrows(RuntimeException.class, () -> loader.loadCSV(List.of("Labels_0410.csv"), unknownName));
		List<String> missing = new ArrayList<>();
		// A file for a day that was never uploaded adds no row, no message and no exception.
		loader.loadCSV(List.of("Ornament_0411.csv"), missing);

		assertEquals(once, imported());
		assertEquals(3, once.size());
		assertEquals(List.of(), unknownName);
		assertEquals(List.of(), missing);
	}

	@Test
	void aRowThatDoesNotParseFailsTheLoadAndKeepsTheEarlierImport() throws IOException {
		loader.loadCSV(FILES, new ArrayList<>());
		List<String> before = imported();
		// a chain row whose gross weight cell is left empty
		Map<String, Object> blankWeight = new HashMap<>(line(5004, 102, 9, "CH9", 1, 4.0, 5004, 1));
		// The empty gross weight is what the load fails on.
		blankWeight.put("qty1", "");
		upload("Ornament_0412.csv", COLUMNS, List.of(blankWeight));
		List<String> messages = new ArrayList<>();
		// The bad ornament file is listed first, ahead of the good stone and attribute files.
		assertThrows(RuntimeException.class, () -> loader.loadCSV(List.of("Ornament_0412.csv", FILES.get(1), FILES.get(2)), messages));

		assertEquals(List.of(), messages);
		// No message is added, and the lines from the earlier load are unchanged.
		assertEquals(before, imported());
	}
}
