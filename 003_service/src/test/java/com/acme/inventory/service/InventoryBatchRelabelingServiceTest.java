/*
 * Tests InventoryBatchRelabelingService. maintainbatchRelabelingHistory applies relabeling lines
 * to a labelled batch, to the movements of that label and to the rows clubbed to it, returning one
 * history entry per relabelled batch. getReplicationLabels lists the labels of an item by
 * category, location and label range. Before each test a tenant is set up with masters, two
 * categories and purchase voucher 900, which holds ring label 7 with a stone and a labour row, and
 * chain label 8. In each request list the first, ornament line carries the batch code; the stone
 * and charge lines after it pass 0. Results are read back by SQL through rows.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.commons.core.inventorymasters.BatchRelabelingEntity;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.InventoryBatchRelabeling;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A labelled batch relabelled (values, supplier, packing, attribute, category), its movements, clubbed rows and history. */
class InventoryBatchRelabelingServiceTest {

	private final InventoryBatchRelabelingService service = ServiceContext.bean(InventoryBatchRelabelingService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private TenantIdentity tenant;
	/**
	 * Kept so its own code can select the rows clubbed to the ring.
	 */
	private InventoryMovementEntity ring;

	/** Ring label 7 with a stone and a labour charge, and chain label 8, bought on voucher 900 into the counter. */
	@BeforeEach
	void labelledStock() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 2);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(301, "Diamond", 2, 2, 3);
		Masters.item(401, "Labour", 1, 3, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// A second ring category whose labour type 4011 is also the labour item's category code;
		// the category-change test relies on this.
		category(101, 1011, 4011);
		category(401, 4011, 0);
		ring = labelled(900, 1, 101, 7);
		// Posted in this order: ring, its 1000 stone, its 300 labour row, then the chain.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, clubbed(900, EntryClubPosition.STONES, 301, 1000),
				clubbed(900, EntryClubPosition.SERVICECHARGES, 401, 300), labelled(900, 2, 102, 8))));
	}

	/** A category of the item with the given labour type and no labour or wastage charge (the barcode details read them). */
	private void category(int item, int code, int labourType) {
		CategoryMaster category = new CategoryMaster();
		category.setId(new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), item, code));
		category.setItemCode(item);
		category.setName("Category " + code);
		category.setLabourTypeCode(labourType);
		category.setLabourCalcMethod((byte) 1);
		category.setLabourCalcOn((byte) 1);
		category.setLabourRate(BigDecimal.ZERO);
		category.setWastageCalcOn((byte) 1);
		category.setWastageRate(BigDecimal.ZERO);
		generic.save(category);
	}

	private static InventoryMovementEntity labelled(long voucher, int lineNo, int item, int labelNo) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, 1, 10);
		line.setLabelNo(labelNo);
		// The barcode is "L" and the label number, so label 7 is the L7 every request names.
		line.setBarCode("L" + labelNo);
		return line;
	}

	/** A stone or labour row clubbed to line 1 of the voucher. */
	private static InventoryMovementEntity clubbed(long voucher, EntryClubPosition position, int item, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, 1, TransactionType.IN, item, 2, 0.5);
		line.setEntryClubPosition(position);
		line.setUnitCode(1);
		line.setSequenceNo(1);
		line.setRate(BigDecimal.valueOf(amount));
		line.setItemAmount(BigDecimal.valueOf(amount));
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/** The rows of a query on the current company (# in the query), each as its values joined by blanks. */
	private List<String> rows(String sql) {
		// Decimals have trailing zeros stripped and are then printed plainly, so 50000.00 gives
		// "50000" and not "5E+4"; a null value prints as "null".
		return generic.getResultFromQuery(sql.replace("#", String.valueOf(tenant.getCompCode()))).stream()
				.map(row -> Arrays.stream(row).map(v -> v instanceof BigDecimal ? ((BigDecimal) v).stripTrailingZeros().toPlainString() : String.valueOf(v))
						.collect(Collectors.joining(" ")))
				.collect(Collectors.toList());
	}

	private long batchOf(int labelNo, int location) {
		// Takes the first field of the first row; if no batch matches, get(0) throws
		// IndexOutOfBoundsException.
		return Long.parseLong(rows("SELECT OwnCode, 0 FROM inventory_batchstock WHERE CompCode = # AND LabelNo = " + labelNo + " AND LocationCode = " + location)
				.get(0).split(" ")[0]);
	}

	/** One line of a relabeling voucher (950): amount, rate and category of the item, the purpose left at 0. */
	private BatchRelabelingEntity request(long batchCode, EntryClubPosition position, int item, int category, double amount, double rate) {
		BatchRelabelingEntity request = new BatchRelabelingEntity();
		request.setCompCode(tenant.getCompCode());
		request.setTenantCode(tenant.getTenantCode());
		request.setFinYearCode(2026);
		request.setBatchCode(batchCode);
		request.setBarcode("L7");
		request.setItemCode(item);
		request.setCategoryCode(category);
		// The request holds the position as the enum's ordinal.
		request.setEntryClubPosition(position.ordinal());
		request.setLineItemNo(1);
		request.setSequenceNo(1);
		request.setUnitCode(1);
		request.setItemAmount(amount);
		request.setRate(rate);
		request.setQtyInUnitNet(BigDecimal.ZERO);
		request.setRelabelingDate(LocalDate.of(2026, 5, 2));
		request.setDocumentOwnCode(950);
		request.setVoucherOwnCode(950);
		request.setVoucherNo(950);
		request.setVoucherSeries("RL");
		request.setDocNo("RL950");
		return request;
	}

	private BatchRelabelingEntity purpose(long batchCode, int purpose, int entityCode) {
		// An ornament line for ring item 101 at 60000 and rate 5500, with a purpose and the entity
		// code it applies.
		BatchRelabelingEntity request = request(batchCode, EntryClubPosition.ORNAMENT, 101, 1010, 60000, 5500);
		request.setPurpose(purpose);
		request.setEntityCode(entityCode);
		return request;
	}

	@Test
	void relabelsTheBatchItsMovementAndClubbedRowsAndKeepsTheOldValues() {
		long batch = batchOf(7, 2);
		BatchRelabelingEntity main = request(batch, EntryClubPosition.ORNAMENT, 101, 1010, 60000, 5500);
		// The clubbed totals ride on the ornament line, next to the stone and charge lines below.
		main.setClubbedItemAmount(1500);
		main.setClubbedServiceCharges(500);
		List<InventoryBatchRelabeling> history = service.maintainbatchRelabelingHistory(new ArrayList<>(List.of(main,
				request(0, EntryClubPosition.STONES, 301, 3010, 1500, 750), request(0, EntryClubPosition.SERVICECHARGES, 401, 4010, 500, 500))));

		assertEquals(List.of(batch), history.stream().map(InventoryBatchRelabeling::getOldBatchCode).collect(Collectors.toList()));
		// The ring's batch amount is 60000 − 1500 − 500 = 58000, with the clubbed amounts kept
		// apart. The chain's batch is unchanged, with a null relabeling date.
		assertEquals(List.of("101 58000 5500 1500 500 2026-05-02", "102 50000 5000 0 0 null"), rows("SELECT ItemCode, ItemAmount, Rate, ClubbedItemAmount,"
				+ " ClubbedServiceChargesAmount, RelabelingDate FROM inventory_batchstock WHERE CompCode = # ORDER BY ItemCode"));
		assertEquals(List.of("101 58000 5500", "102 50000 5000", "301 1500 750", "401 500 500"),
				rows("SELECT ItemCode, ItemAmount, Rate FROM inventory_movement WHERE CompCode = # ORDER BY ItemCode"));
		// History keeps the old and new values per line: ornament 50000 to 58000 at rate 5000 to
		// 5500, stone 1000 to 1500 at 1000 to 750, charge 300 to 500.
		assertEquals(List.of("1 101 50000 58000 5000 5500", "2 301 1000 1500 1000 750", "3 401 300 500 300 500"), rows("SELECT EntryClubPosition, ItemCode,"
				+ " OldItemAmount, NewItemAmount, OldRate, NewRate FROM inventory_batch_relabling WHERE CompCode = # ORDER BY EntryClubPosition"));
	}

	@Test
	void aChangedChargeIsTaggedAndOnlyANewNonZeroChargeIsAdded() {
		BatchRelabelingEntity newCharge = request(0, EntryClubPosition.SERVICECHARGES, 401, 4011, 200, 200);
		newCharge.setUnitCode(2);
		BatchRelabelingEntity zeroCharge = request(0, EntryClubPosition.SERVICECHARGES, 401, 4011, 0, 0);
		zeroCharge.setUnitCode(3);
		BatchRelabelingEntity newStone = request(0, EntryClubPosition.STONES, 301, 3010, 900, 900);
		newStone.setSequenceNo(2);
		service.maintainbatchRelabelingHistory(new ArrayList<>(List.of(request(batchOf(7, 2), EntryClubPosition.ORNAMENT, 101, 1010, 60000, 5500),
				request(0, EntryClubPosition.SERVICECHARGES, 401, 4011, 450, 450), newCharge, zeroCharge, newStone)));

		// Only rows clubbed to the ring are read. The stone keeps 1000 with an empty tag, since no
		// sequence 1 stone line was sent. The unit 1 charge is changed to 450 and the unit 2
		// charge is added at 200, both tagged. Neither the zero unit 3 charge nor the sequence 2
		// stone is added.
		assertEquals(List.of("2 1 3010 1000 ", "3 1 4011 450 LabourChanged", "3 2 4011 200 LabourChanged"), rows("SELECT EntryClubPosition, UnitCode,"
				+ " CategoryCode, ItemAmount, tag FROM inventory_movement WHERE CompCode = # AND EntryClubCode = " + ring.getOwnCode()
				+ " AND EntryClubPosition > 1 ORDER BY EntryClubPosition, UnitCode"));
		assertEquals(List.of("900 900 1 1"), rows("SELECT DocumentOwnCode, VoucherOwnCode, LineItemNo, TransactionType FROM inventory_movement"
				+ " WHERE CompCode = # AND UnitCode = 2"));
	}

	@Test
	void supplierPackingAndAttributeReachEveryBatchOfTheLabelButOnlyTheRequestedOneKeepsHistory() {
		// A second batch of label 7, at location 1, from voucher 901.
		InventoryMovementEntity sameLabel = labelled(901, 1, 101, 7);
		sameLabel.setLocationCode(1);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(sameLabel)));
		long batch = batchOf(7, 2);
		BatchRelabelingEntity size = purpose(batch, 3, 9);
		size.setEntityValue("Size 12");
		size.setEntityLookupValue("0");
		size.setScmItemCode(77);
		// Purpose 4 with entity 55 sets the supplier, purpose 7 with entity 3 sets the packing,
		// and purpose 3 with attribute 9 sets its value, together with SCM item code 77; each call
		// returns one history entry.
		for (BatchRelabelingEntity request : List.of(purpose(batch, 4, 55), purpose(batch, 7, 3), size))
			assertEquals(1, service.maintainbatchRelabelingHistory(new ArrayList<>(List.of(request))).size());

		// Supplier and SCM code reach both label 7 batches, but the packing balance of 3 reaches
		// only the requested location 2 batch; the chain's batch is unchanged.
		assertEquals(List.of("1 55 1 77", "2 55 3 77", "2 0 1 0"), rows("SELECT LocationCode, SupplierCode, BalQtyInPacking, ScmItemCode"
				+ " FROM inventory_batchstock WHERE CompCode = # ORDER BY ItemCode, LocationCode"));
		// Both label 7 movements take supplier 55 and packing 3.
		assertEquals(List.of("1 101 55 3", "2 101 55 3", "2 102 0 1"), rows("SELECT LocationCode, ItemCode, SupplierCode, QtyInPacking"
				+ " FROM inventory_movement WHERE CompCode = # AND EntryClubPosition = 1 ORDER BY ItemCode, LocationCode"));
		// The substring drops the trailing " 0" of the second column. Both label 7 movements read
		// Size 12, while the chain keeps Size 2.
		assertEquals(List.of("Size 12", "Size 12", "Size 2"), rows("SELECT AttributeValue, 0 FROM inventory_movement_sub WHERE CompCode = #"
				+ " ORDER BY AttributeValue").stream().map(r -> r.substring(0, r.length() - 2)).collect(Collectors.toList()));
		// All three calls recorded history only for the requested batch.
		assertEquals(List.of("3 " + batch), rows("SELECT COUNT(*), MAX(OldBatchCode) FROM inventory_batch_relabling WHERE CompCode = #"));
	}

	@Test
	void aCategoryChangeGivesChargesTheNewLabourTypeAndReachesTheTransferOut() {
		// Label 9 comes in on voucher 903, of voucher type 9, with a 300 labour row; voucher 904
		// then moves item 101 out from location 1 with document own code 903.
		InventoryMovementEntity in = labelled(903, 1, 101, 9);
		in.setVoucherTypeCode(9);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(in, clubbed(903, EntryClubPosition.SERVICECHARGES, 401, 300))));
		InventoryMovementEntity out = InventoryMovementServiceTest.line(904, 1, TransactionType.OUT, 101, 1, 10);
		out.setDocumentOwnCode(903);
		out.setVoucherTypeCode(9);
		out.setLocationCode(1);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(out)));
		// Purpose 5 with entity 1011 changes the category; the charge line names 4010.
		service.maintainbatchRelabelingHistory(new ArrayList<>(List.of(purpose(batchOf(9, 2), 5, 1011),
				request(0, EntryClubPosition.SERVICECHARGES, 401, 4010, 300, 300))));

		// Both the in line and the out line take 1011. The charge takes 4011, the labour type of
		// 1011, not the 4010 its request named.
		assertEquals(List.of("1 1 1011", "1 2 1011", "3 1 4011"), rows("SELECT EntryClubPosition, TransactionType, CategoryCode FROM inventory_movement"
				+ " WHERE CompCode = # AND DocumentOwnCode = 903 ORDER BY EntryClubPosition, TransactionType"));
		assertEquals(List.of("9 1011"), rows("SELECT LabelNo, CategoryCode FROM inventory_batchstock WHERE CompCode = # AND LabelNo = 9"));
		assertEquals(List.of("1 1011", "3 4011"), rows("SELECT EntryClubPosition, CategoryCode FROM inventory_batch_relabling WHERE CompCode = #"
				+ " ORDER BY EntryClubPosition"));
	}

	@Test
	void replicationLabelsAreTheOpenLabelsOfTheItemUnderTheLocationInTheRange() {
		InventoryMovementEntity atBranch = labelled(905, 1, 101, 5);
		atBranch.setLocationCode(1);
		InventoryMovementEntity atCounter = labelled(905, 2, 101, 12);
		for (InventoryMovementEntity line : List.of(atBranch, atCounter))
			line.setCategoryCode(1011);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(atBranch, atCounter)));
		// Copied into a HashMap so later puts can change the location and add a label range.
		Map<String, Object> params = new HashMap<>(Map.of("itemCode", 101, "categoryCode", 1011, "locationCode", 1));

		// From location 1, both label 5 there and label 12 at the counter are listed. Ring label
		// 7, also item 101, is not listed, since it was not posted in category 1011.
		assertEquals(List.of(5, 12), labels(params));
		params.put("locationCode", 2);
		assertEquals(List.of(12), labels(params));
		params.putAll(Map.of("locationCode", 0, "fromLabelNo", 1, "toLabelNo", 9));
		// With location 0 and labels 1 to 9, label 12 falls out of the range.
		assertEquals(List.of(5), labels(params));
	}

	private List<Integer> labels(Map<String, Object> params) {
		// Rows with label 0 are dropped and the rest sorted, so the order of the answer does not
		// matter.
		return service.getReplicationLabels(params, new ArrayList<>()).stream().filter(line -> line.getLabelNo() > 0)
				.map(line -> line.getLabelNo()).sorted().collect(Collectors.toList());
	}

	@Test
	void nothingToRelabelAnswersAnEmptyHistory() {
		assertTrue(service.maintainbatchRelabelingHistory(new ArrayList<>()).isEmpty());
		// A stone line with no ornament line carrying a batch gives no history, and the last
		// assert shows the stone left at 1000.
		assertTrue(service.maintainbatchRelabelingHistory(new ArrayList<>(List.of(request(0, EntryClubPosition.STONES, 301, 3010, 1500, 750)))).isEmpty());
		long batch = batchOf(7, 2);
		// Two identical purpose 0 lines on one batch give a single history entry and a single
		// stored row.
		assertEquals(1, service.maintainbatchRelabelingHistory(new ArrayList<>(List.of(purpose(batch, 0, 0), purpose(batch, 0, 0)))).size());
		assertEquals(List.of("1 0"), rows("SELECT COUNT(*), 0 FROM inventory_batch_relabling WHERE CompCode = #"));
		assertEquals(List.of("1000 1000"), rows("SELECT ItemAmount, Rate FROM inventory_movement WHERE CompCode = # AND ItemCode = 301"));
	}
}
