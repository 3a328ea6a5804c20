/*
 * Exercises InventoryService look-ups against stock built fresh before each test: three locations,
 * one group, items 101 (RG) and 102 (CH), a purity, and purchase document 900 with a ring line and
 * a chain line, each given its own batch. The ring also carries a size attribute of 12 and a used
 * reference of one piece under "PO". The helpers movement and batch save a row and then update it,
 * because the entry club code and labelling batch code must hold the own code that only the save
 * assigns. zeroed pre-fills every BigDecimal and date, so each helper sets only what a test needs,
 * and rows reads back raw table contents as space-joined strings.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.core.persistence.document.InventoryMovementSubId;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.core.persistence.document.InventoryUsedReferenceId;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.ItemClassificationGroupId;
import com.acme.inventory.core.persistence.document.WeightRange;
import com.acme.inventory.core.persistence.document.WeightRangeId;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.InventoryItemDetails;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** Inventory look-ups (documents, balances, batches, stock reports, transfer conversion) on two items' stock. */
class InventoryServiceTest {

	/**
	 * zeroed writes DAY into every date property, so every movement and batch built here carries
	 * this date.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);
	/**
	 * FROM and TO bracket DAY, so the sale saved in the report test falls inside the period passed
	 * to the branch and reorder reports.
	 */
	private static final LocalDate FROM = LocalDate.of(2026, 4, 1);
	private static final LocalDate TO = LocalDate.of(2026, 4, 30);

	private final InventoryService inventory = ServiceContext.bean(InventoryService.class);
	/**
	 * Static because the static helpers movement and batch save through it.
	 */
	private static final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;
	private InventoryMovement ring;
	private InventoryMovement chain;
	private InventoryBatchstock ringBatch;

	/** Sets every BigDecimal to 0 and every date to DAY, so that only the values a test needs are set. */
	private static <T> T zeroed(T row) {
		// Walks every public method, inherited ones included. Any one-argument set* method taking
		// exactly BigDecimal gets ZERO, and any taking LocalDate gets DAY; setters taking other
		// types are left alone.
		try {
			for (Method setter : row.getClass().getMethods()) {
				Class<?>[] types = setter.getParameterTypes();
				if (setter.getName().startsWith("set") && types.length == 1 && types[0] == BigDecimal.class)
					setter.invoke(row, BigDecimal.ZERO);
				if (setter.getName().startsWith("set") && types.length == 1 && types[0] == LocalDate.class)
					setter.invoke(row, DAY);
			}
		} catch (ReflectiveOperationException e) {
			// Wraps the checked reflection failure so that callers, including field-less static
			// helpers, need not declare it.
			throw new IllegalStateException(e);
		}
		return row;
	}

	/** A saved ornament movement of the current tenant: voucher type 2 (purchase) inward or outward, label and barcode. */
	static InventoryMovement movement(long document, int line, int transactionType, int item, int location, int label,
			double pcs, double gross) {
		// The tenant, company and firm financial-year codes are read from the TenantIdentity bean
		// at call time.
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		// Zeroing first means each setter below overrides a default rather than filling a null.
		InventoryMovement movement = zeroed(new InventoryMovement());
		movement.setTenantCode(tenant.getTenantCode());
		movement.setCompCode(tenant.getCompCode());
		movement.setFinYearCode(tenant.getFirmFinYearId());
		movement.setApplicationCode(1);
		movement.setDocumentOwnCode(document);
		movement.setVoucherOwnCode(document);
		movement.setVoucherTypeCode(2);
		movement.setLineItemBlockNo((byte) 1);
		movement.setLineItemNo(line);
		movement.setTransactionType((byte) transactionType);
		movement.setEntryClubPosition(1);
		movement.setItemCode(item);
		// The category code is derived from the item, e.g. 101 gives 1010, which the report tests
		// pass back as the category.
		movement.setCategoryCode(item * 10);
		movement.setLocationCode(location);
		movement.setPurityCode(1);
		movement.setLabelNo(label);
		// For example, item 101 with label 5 gives "B101-5". Label 0 gives an empty barcode, which
		// marks an unlabelled line.
		movement.setBarCode(label > 0 ? "B" + item + "-" + label : "");
		movement.setQtyInPacking(BigDecimal.valueOf(pcs));
		movement.setQtyInUnitGross(BigDecimal.valueOf(gross));
		movement.setQtyInUnitNet(BigDecimal.valueOf(gross));
		movement.setTag("");
		movement.setSupplierCode(44);
		// 101 becomes 1101 and 102 becomes 1102; these are the scmItem and scmItemCode values
		// asserted in the reorder and purchase-order tests.
		movement.setScmItemCode(item + 1000);
		// save returns the stored row with its generated own code. Only then can the entry club
		// code point at the row itself, which takes the second write through update.
		movement = generic.save(movement);
		movement.setEntryClubCode(movement.getOwnCode());
		return generic.update(movement);
	}

	/** The open batch of an inward movement, its own labelling batch. */
	static InventoryBatchstock batch(InventoryMovement movement) {
		InventoryBatchstock batch = zeroed(new InventoryBatchstock());
		batch.setTenantCode(movement.getTenantCode());
		batch.setCompCode(movement.getCompCode());
		batch.setFinYearCode(movement.getFinYearCode());
		batch.setItemCode(movement.getItemCode());
		batch.setCategoryCode(movement.getCategoryCode());
		batch.setLocationCode(movement.getLocationCode());
		batch.setEntryClubPosition(1);
		batch.setLabelNo(movement.getLabelNo());
		batch.setBarCode(movement.getBarCode());
		batch.setPurityCode(1);
		// The batch balances copy the movement's quantities, so a new batch holds exactly what its
		// inward line brought in.
		batch.setBalQtyInPacking(movement.getQtyInPacking());
		batch.setBalQtyInUnitGross(movement.getQtyInUnitGross());
		batch.setBalQtyInUnitNet(movement.getQtyInUnitNet());
		batch.setInventoryMovementOwnCode(movement.getOwnCode());
		batch.setScmItemCode(movement.getScmItemCode());
		batch.setSupplierCode(movement.getSupplierCode());
		batch = generic.save(batch);
		// Same save-then-update step as in movement: the labelling batch code is the batch's own
		// generated code.
		batch.setLabelingBatchCode(batch.getOwnCode());
		return generic.update(batch);
	}

	/**
	 * Registers attribute code and name in the tenant's attribute master, then saves a sub row
	 * under the movement's own code that holds the value for that attribute.
	 */
	private void attribute(InventoryMovement movement, int code, String name, String value) {
		AttributeMaster master = new AttributeMaster();
		master.setId(new AttributeMasterId(tenant.getTenantCode(), tenant.getCompCode(), code));
		master.setName(name);
		generic.merge(master);
		InventoryMovementSubId id = new InventoryMovementSubId();
		id.setInventoryMovementOwnCode(movement.getOwnCode());
		id.setAttributeCode(code);
		id.setFinYearCode(tenant.getFirmFinYearId());
		InventoryMovementSub sub = new InventoryMovementSub();
		sub.setId(id);
		sub.setTenantCode(tenant.getTenantCode());
		sub.setCompCode(tenant.getCompCode());
		sub.setDocumentDate(DAY);
		sub.setBatchCode(movement.getBatchCode());
		sub.setAttributeValue(value);
		generic.save(sub);
	}

	/** Inward purchase 900 of two rings (10.5 g, size 12, one piece used under "PO") and a chain (4.25 g). */
	@BeforeEach
	void stock() {
		// Every row saved below is scoped by the codes of the tenant returned here.
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		// Counter (2) and Transit (3) are created with 1 as their second argument; the branch
		// report later lists stock held at location 2 under the name Branch.
		Masters.location(2, 1, "Counter");
		Masters.location(3, 1, "Transit");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "RG", 1, 1, 1);
		Masters.item(102, "CH", 1, 1, 1);
		Masters.purity(1, "22K", 91.6);

		ring = movement(900, 1, 1, 101, 2, 5, 2, 10.5);
		// 50000 item amount plus 1000 clubbed item amount plus 200 clubbed service charges make
		// the 51200.00 that the voucher listing reports for the ring.
		ring.setItemAmount(BigDecimal.valueOf(50000));
		ring.setClubbedItemAmount(BigDecimal.valueOf(1000));
		ring.setClubbedServiceChargesAmount(BigDecimal.valueOf(200));
		// Employee 7 comes back as refSupCode in the supplier look-up.
		ring.setReferenceEmployeeCode(7);
		ring = generic.update(ring);
		chain = movement(900, 2, 1, 102, 2, 6, 1, 4.25);
		ringBatch = batch(ring);
		batch(chain);
		attribute(ring, 9, "size", "12");
		// One piece, 1 g gross and 1 g net of the ring used under key "PO". This leaves 2 - 1 = 1
		// piece and 10.5 - 1 = 9.5 g as the ring's balance against "PO".
		InventoryUsedReference used = new InventoryUsedReference();
		used.setId(new InventoryUsedReferenceId(ring.getOwnCode(), "PO", tenant.getFirmFinYearId()));
		used.setUsedQtyInPcs(1);
		used.setUsedQtyInGross(BigDecimal.ONE);
		used.setUsedQtyInNet(BigDecimal.ONE);
		generic.save(used);
	}

	@Test
	void looksUpTheInwardDocumentItsBalancesAndBatches() {
		// Document 900 holds exactly the ring and chain lines.
		assertEquals(2, inventory.getInventoryDetailsList(900, new ArrayList<>()).size());

		// The ring line shows the "PO" balance (1 piece, 9.5 g) and the folded 51200.00 amount.
		// The chain has no used reference, so it keeps its full 1 piece and 4.25 g, and its zeroed
		// amount shows as 0.00.
		List<InventoryItemDetails> lines = inventory.getInventoryItemDetailsforVoucher(0, true, 1, "PO", false, 900, 2026);
		assertEquals(List.of("RG 1.0 9.5 51200.00", "CH 1.0 4.25 0.00"), lines.stream()
				.map(l -> l.getItemName() + " " + l.getBalancePcs() + " " + l.getBalanceGrossWt() + " " + l.getItemAmount()).toList());
		// a voucher code given along with the document lists the same lines
		assertEquals(List.of("RG", "CH"), inventory.getInventoryItemDetailsforVoucher(900, true, 1, "PO", false, 900, 2026).stream()
				.map(InventoryItemDetails::getItemName).toList());
		// Looked up by the ring's own movement code under "PO"; compareTo is used so that scale
		// differences such as 9.5 versus 9.50 do not fail the check.
		Map<String, Object> balance = inventory.getInwardDocumentBalance(ring.getOwnCode(), "PO", new ArrayList<>());
		assertEquals(0, new BigDecimal("9.5").compareTo((BigDecimal) balance.get("grossBal")));
		assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) balance.get("pcsBal")));

		// An empty item list returns both batches, while a list holding only 101 narrows the
		// result to the ring's batch.
		assertEquals(2, inventory.getInventoryBatchList(List.of()).size());
		assertEquals(List.of(ringBatch.getOwnCode()), inventory.getInventoryBatchList(List.of(101)).stream().map(InventoryBatchstock::getOwnCode).toList());
		// The batch is found by item 101, label 5 and location 2.
		assertEquals(ringBatch.getOwnCode(), inventory.getInventoryBatchStockDetails(101, 5, 2).getOwnCode());
		assertEquals(2, inventory.getSampleRepairStock(List.of(ring.getOwnCode(), chain.getOwnCode())).size());
		Map<String, Object> supplier = inventory.getSupplierToAdjustPo(ring.getOwnCode());
		// The employee, the supplier set by movement and the document own code, the last of which
		// is compared as a long.
		assertEquals(List.of(7, 44, 900L), List.of(supplier.get("refSupCode"), supplier.get("supplierCode"), supplier.get("docOwnCode")));
	}

	@Test
	void reportsStockAndSalesPerBranchWeightRangeAndSize() {
		for (int item : new int[] { 101, 102 }) {
			// Two weight ranges per item, 0–5 and 5.001–20: the 10.5 g ring falls in the second
			// and the 4.25 g chain in the first.
			generic.save(new WeightRange(new WeightRangeId(tenant.getTenantCode(), tenant.getCompCode(), item, 1), BigDecimal.ZERO, BigDecimal.valueOf(5)));
			generic.save(new WeightRange(new WeightRangeId(tenant.getTenantCode(), tenant.getCompCode(), item, 2), BigDecimal.valueOf(5.001), BigDecimal.valueOf(20)));
		}
		// Document 901 takes one ring out (transaction type 2) under voucher type 5 and is tied to
		// the ring's batch. It is saved directly, so the batch balance itself is not changed.
		InventoryMovement sale = movement(901, 1, 2, 101, 2, 5, 1, 10.5);
		sale.setVoucherTypeCode(5);
		sale.setBatchCode(ringBatch.getOwnCode());
		generic.update(sale);

		// The ring's category 1010 is derived by movement from item 101.
		List<Map<String, Object>> bySize = inventory.getAttributeWiseInventoryReportData(101, 1010);
		assertEquals(1, bySize.size());
		// The size comes from the attribute saved in stock(), the range is printed zero-padded to
		// three decimals, and the stock of 2.000 matches the ring batch's piece balance as saved.
		assertEquals(List.of("12.00", "005.001 - 20.000", "2.000"), List.of(bySize.get(0).get("size").toString(),
				bySize.get(0).get("weightRange"), bySize.get(0).get("stock").toString()));
		// The one-piece sale at location 2 falls between FROM and TO and is reported under Branch.
		List<Map<String, Object>> sold = inventory.getBranchWiseInventoryReportData(101, 1010, FROM, TO);
		assertEquals(List.of("1.000", "Branch"), List.of(sold.get(0).get("pcs").toString(), sold.get(0).get("branchName")));

		Map<String, Object> reorder = inventory.getItemwiseReorderStockSalesReportData(FROM, TO, "inventory", 1);
		// Each branch name in colList2 also prefixes that branch's "-Stock" and "-Sale" columns in
		// the data rows.
		assertEquals(List.of("Branch"), reorder.get("colList2"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> rows = (List<Map<String, Object>>) reorder.get("data");
		// Ring: range 5.001–20, stock 2 and sale 1. Chain: range 0–5, stock 1 and no sale.
		assertEquals(Set.of("CH 0-5 1 0", "RG 5.001-20 2 1"), rows.stream().map(r -> r.get("item") + " " + r.get("weightRange") + " "
				+ r.get("Branch-Stock") + " " + r.get("Branch-Sale")).collect(Collectors.toSet()));

		// Keys are the scm codes from movement (item + 1000), followed by actual weight and
		// pieces.
		assertEquals(Set.of("1101 10.500 1.00", "1102 4.250 1.00"), reorderLevels());
		// stock out on approval does not count
		attribute(chain, 8, "Approval", "yes");
		assertEquals(Set.of("1101 10.500 1.00"), reorderLevels());
	}

	/**
	 * Flattens each report row to "scmItem actualWeight actualNangs" and collects them as a set,
	 * so row order does not matter.
	 */
	private Set<String> reorderLevels() {
		return inventory.getsaleReorderLevelReport(1, 0).stream()
				.map(r -> r.get("scmItem") + " " + r.get("actualWeight") + " " + r.get("actualNangs")).collect(Collectors.toSet());
	}

	@Test
	void purchaseOrderQuantityAddsTheBranchInTransitStock() {
		Masters.location(4, 0, "In transit");
		// A second inward ring of 3 pieces and 6 g is saved with its batch at location 4, under
		// document 902 and label 7.
		batch(movement(902, 1, 1, 101, 4, 7, 3, 6));
		// The branch_info row makes location 4 branch 1's in-transit location, so its stock is
		// added to the branch.
		ServiceContext.sql(
				"INSERT INTO branch_info (TenantCode, CompCode, BranchCode, InTranLocation) VALUES (?, ?, 1, 4)",
				tenant.getTenantCode(), tenant.getCompCode());

		List<Map<String, Object>> quantities = inventory.getPurchaseOrderQuantity(Set.of(1101, 1102), new ArrayList<>(List.of(1)), false,
				List.of());
		// Ring: the counter's 2 plus transit's 3 make 5 pieces, and 10.5 + 6 make 16.5 g. The
		// chain has nothing in transit, so it stays at 1 piece and 4.25 g.
		assertEquals(Set.of("1101 1 5.000 16.500", "1102 1 1.000 4.250"), quantities.stream().map(q -> q.get("scmItemCode") + " "
				+ q.get("branchCode") + " " + q.get("invPcsStock") + " " + q.get("invGrossStock")).collect(Collectors.toSet()));
	}

	@Test
	void turnsASalesDocumentIntoATransferToTheInLocation() {
		// the conversion finds the document by its own code alone, which is unique across companies
		long document = tenant.getCompCode() * 100L;
		// The ring leaves location 2 from its batch under voucher type 5.
		InventoryMovement ringOut = movement(document, 1, 2, 101, 2, 5, 1, 10.5);
		ringOut.setVoucherTypeCode(5);
		ringOut.setBatchCode(ringBatch.getOwnCode());
		generic.update(ringOut);
		// An unlabelled chain line of 1 piece and 1 g comes in under the same document.
		movement(document, 2, 1, 102, 2, 0, 1, 1);

		// After the call, both rows carry voucher type 9 and document number "ST-15". The inward
		// row moves to location 3, a batch of one ring appears at location 3, and the ring's size
		// attribute is found on a row of this document.
		inventory.updateRecordsFromInventoryMovement(document, "ST", 15, 1, 1, 1, 3);

		assertEquals(List.of("9 2 2 ST-15", "9 1 3 ST-15"), rows("SELECT VoucherTypeCode, TransactionType, LocationCode, DocNo "
				+ "FROM inventory_movement WHERE CompCode = ? AND DocumentOwnCode = ? ORDER BY OwnCode", tenant.getCompCode(), document));
		assertEquals(List.of("12"), rows("SELECT s.AttributeValue FROM inventory_movement_sub s JOIN inventory_movement m "
				+ "ON m.OwnCode = s.InventoryMovementOwnCode WHERE m.CompCode = ? AND m.DocumentOwnCode = ?", tenant.getCompCode(), document));
		assertEquals(List.of("101 3 1.000"), rows("SELECT ItemCode, LocationCode, BalQtyInPacking FROM inventory_batchstock "
				+ "WHERE CompCode = ? AND LocationCode = 3", tenant.getCompCode()));
	}

	/**
	 * Runs the query through a new JdbcTemplate on the "default" data source. Each row's columns
	 * are joined with spaces as the driver renders them as strings, e.g. "101 3 1.000".
	 */
	private static List<String> rows(String sql, Object... values) {
		return new JdbcTemplate(MasterInventoryDataSourceService.getDataSourceHashMap().get("default"))
				.query(sql, (r, i) -> {
					String[] columns = new String[r.getMetaData().getColumnCount()];
					for (int c = 0; c < columns.length; c++)
						columns[c] = r.getString(c + 1);
					return String.join(" ", columns);
				}, values);
	}

	@Test
	void showsABarcodedMovementWithItsAttributesAndFoldedCharges() {
		for (int item : new int[] { 101, 102 }) {
			// Both items' categories get a labour calculation setting of 1 before the details are
			// read.
			CategoryMaster category = generic.getById(CategoryMaster.class,
					new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), item, item * 10));
			category.setLabourCalcOn((byte) 1);
			generic.update(category);
		}
		// With a discount of 100 and charges of 30, the ring's detail reports 100 - 30 = 70 as its
		// additional discount.
		ring.setAdditionalDiscount(BigDecimal.valueOf(100));
		ring.setAdditionalCharges(BigDecimal.valueOf(30));
		generic.update(ring);

		// A zero-quantity, unlabelled line of item 102 is clubbed to the ring through entry club
		// position 3 and the ring's own code.
		InventoryMovement labour = movement(900, 1, 1, 102, 2, 0, 0, 0);
		labour.setEntryClubPosition(3);
		labour.setEntryClubCode(ring.getOwnCode());
		labour.setUnitCode(1);
		generic.update(labour);

		List<InventoryDetailsForBarCode> details = inventory.getInventoryItemDetailsList(new HashMap<>(),
				List.of(ring.getOwnCode(), chain.getOwnCode()));
		// Details come back in the order of the own codes passed in.
		assertEquals(List.of("B101-5", "B102-6"), details.stream().map(InventoryDetailsForBarCode::getBarCode).toList());
		assertEquals(0, BigDecimal.valueOf(70).compareTo(details.get(0).getAdditionalDiscount()));
		assertEquals("12", details.get(0).getInventoryAttributeDetails().get(0).getAttributeValue());
		// Without the labour flag, the clubbed labour line is not listed among the ring's service
		// charges.
		assertTrue(details.get(0).getInventoryClubbedServiceCharges().isEmpty());
		// with flagForLabourCharges the labour stays, its unit code 1 read as 6
		details = inventory.getInventoryItemDetailsList(new HashMap<>(Map.of("flagForLabourCharges", true)), List.of(ring.getOwnCode()));
		assertEquals(6, details.get(0).getInventoryClubbedServiceCharges().get(0).getPrimaryUnitCode());
	}

	@Test
	void missingAndUnlabelledStockGiveEmptyAnswers() {
		List<String> messages = new ArrayList<>();
		// An own code that matches nothing gives null and adds this message to the caller's list.
		assertNull(inventory.getInwardDocumentBalance(-1, "PO", messages));
		assertEquals(List.of("Record not found."), messages);
		// There is no label 99 for item 101 at location 2.
		assertNull(inventory.getInventoryBatchStockDetails(101, 99, 2));
		// only items kept by label (stock method 1, batch method 1) are listed with showOnlyLabel
		assertTrue(inventory.getInventoryItemDetailsforVoucher(0, true, 1, "PO", true, 900, 2026).isEmpty());
		// a barcode in use is not free, an unused one is
		assertFalse(inventory.checkDuplicateLabelStock(101, "B101-5", 0));
		// False means the ring's barcode is already held in stock; a barcode never saved gives
		// true.
		assertTrue(inventory.checkDuplicateLabelStock(101, "B101-99", 0));
		// by location: label 5 of the ring is in stock at the counter, label 99 is not
		assertFalse(inventory.checkDuplicateLabelStock(101, "5", 2));
		// With a location code, the second argument is matched as a label number rather than a
		// barcode.
		assertTrue(inventory.checkDuplicateLabelStock(101, "99", 2));
	}

	@Test
	void itemGroupsOfLineItemsAreTheGroupsUnderTheGivenOneWithTheGivenTags() {
		Masters.group(2, 1, "Rings", 1);
		Masters.group(3, 1, "Chains", 1);
		Masters.group(4, 0, "Silver", 2);
		// Tags indexed by group code minus one: group 1 gets LIG1, group 2 gets LIG3, group 3 gets
		// LIG2 and group 4 gets LIG3.
		String[] tags = { "LIG1", "LIG3", "LIG2", "LIG3" };
		for (int code = 1; code <= 4; code++) {
			ItemClassificationGroup group = generic.getById(ItemClassificationGroup.class,
					new ItemClassificationGroupId(tenant.getTenantCode(), tenant.getCompCode(), code));
			group.setTag(tags[code - 1]);
			generic.update(group);
		}
		RequestData request = new RequestData();
		// The request asks for group 1 and tags LIG1, LIG9 and LIG3.
		request.setParams(new HashMap<>(Map.of("ItemGroup", 1, "LIGB1", "LIG1", "LIGB2", "LIG9", "LIGB3", "LIG3")));

		// Group 1 (LIG1) and group 2 (LIG3, under group 1) match. Group 3's LIG2 was not asked
		// for, group 4 has LIG3 but sits under 0 rather than 1, and LIG9 matches no group.
		assertEquals(Set.of(Map.of("ItemGroup", 1, "tag", "LIG1"), Map.of("ItemGroup", 2, "tag", "LIG3")),
				Set.copyOf(inventory.getItemGroupOfLineItems(request)));
	}
}
