/*
 * Tests the franchisee look-ups that trace a labelled batch back to its purchase. Before each test
 * a fresh company gets masters, supplier 44 and purchase voucher 800, whose ring line carries a
 * stone and three service-charge lines and is followed by a chain line. Labelling voucher 900 is
 * then posted twice: once to split the ring into labels 1 and 2, and once for chain label 3, each
 * line referring to its purchase line under key Labeling. The tests find a label's batch by
 * querying inventory_batchstock directly and check the charges, rates, supplier, stones, discount
 * and attributes the service reads back.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.service.model.FranchiseeServiceChargesModel;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The franchisee system's look-ups of a labelled batch's purchase cost, charges and attributes. */
class InventoryFranchiseeServiceTest {

	private final InventoryFranchiseeService service = ServiceContext.bean(InventoryFranchiseeService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;

	/**
	 * Purchase 800 of a ring (10 g at 5000, a stone, labour 1000, wastage 0.5 g for 2500, other charges 300) and a
	 * chain (4 g at rate 0), labelled by voucher 900 into rings 1 (6 g) and 2 (4 g) and chain 3 (4 g) from supplier 44.
	 */
	@BeforeEach
	void labelledStock() {
		// Each test gets a new tenant, so the CompCode queries below see only the rows from this
		// setup.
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
		Masters.attribute(4, "Purchase labour");
		Masters.attribute(6, "Wastage %");
		Masters.attribute(3, "MRP purchase rate");
		SupplierMaster supplier = new SupplierMaster();
		supplier.setId(new SupplierMasterId(tenant.getCompCode(), tenant.getTenantCode(), 44));
		supplier.setName("Goldsmith");
		supplier.setEntryCode("GS");
		generic.save(supplier);

		InventoryMovementEntity ring = InventoryMovementServiceTest.line(800, 1, TransactionType.IN, 101, 2, 10);
		InventoryMovementEntity chain = InventoryMovementServiceTest.line(800, 2, TransactionType.IN, 102, 1, 4);
		chain.setRate(BigDecimal.ZERO);
		// Stone line: rate 1000, amount 500, packing quantity 2 and purchase rate 900; later tests
		// read these values back.
		InventoryMovementEntity stone = clubbed(EntryClubPosition.STONES, 301, 0, 1000, 500);
		stone.setQtyInPacking(BigDecimal.valueOf(2));
		stone.setPurchaseRate(BigDecimal.valueOf(900));
		// The three service-charge lines carry units 1, 2 and 3: labour at 100 for 1000, wastage
		// of 0.5 g at 5000 for 2500, and other charges of 300.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, stone, clubbed(EntryClubPosition.SERVICECHARGES, 401, 1, 100, 1000),
				clubbed(EntryClubPosition.SERVICECHARGES, 401, 2, 5000, 2500), clubbed(EntryClubPosition.SERVICECHARGES, 401, 3, 0, 300), chain)));

		// Label 1 takes 6 g of the ring with attributes 4 = 150 and 6 = 8, sub-category 3 and an
		// additional discount of 50. Label 2 takes the other 4 g and has no extra attributes.
		InventoryMovementEntity label1 = label(1, 101, 1, 6, ring.getOwnCode(), Map.of(4, "150", 6, "8"));
		label1.setSubCategoryCode(3);
		label1.setAdditionalDiscount(BigDecimal.valueOf(50));
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(label1, label(2, 101, 2, 4, ring.getOwnCode(), Map.of()))));
		// The chain's label carries wastage attribute 6 = 8 and rate attribute 3 = 5200 in place
		// of the purchase's missing figures.
		movements.generateInventoryEffectForVoucher(Set.of(label(3, 102, 3, 4, chain.getOwnCode(), Map.of(6, "8", 3, "5200"))));
	}

	private static InventoryMovementEntity clubbed(EntryClubPosition position, int item, int unit, double rate, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(800, 1, TransactionType.IN, item, 0, unit == 2 ? 0.5 : 0);
		line.setEntryClubPosition(position);
		line.setUnitCode(unit);
		line.setSequenceNo(unit);
		line.setRate(BigDecimal.valueOf(rate));
		line.setItemAmount(BigDecimal.valueOf(amount));
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/** A line of labelling voucher 900 (type 10) made from the given purchase line, with extra attributes (code, value). */
	private static InventoryMovementEntity label(int lineNo, int item, int labelNo, double gross, long purchase, Map<Integer, String> attributes) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, 1, gross);
		line.setVoucherTypeCode(10);
		line.setLabelNo(labelNo);
		line.setBarCode("L" + labelNo);
		line.setSupplierCode(44);
		line.setInventoryReferenceCode(purchase);
		line.setInventoryReferenceKey("Labeling");
		// Each entry becomes a sub-line added to the attributes the line already carries.
		attributes.forEach((code, value) -> {
			InventoryMovementSubEntity sub = new InventoryMovementSubEntity();
			sub.setAttributeCode(code);
			sub.setAttributeValue(value);
			line.getSetOfInventorMovementSub().add(sub);
		});
		return line;
	}

	private long batchOfLabel(int labelNo, String column) {
		// The constant second column makes each result row an Object[], so its first value can be
		// read. If no batch has the label, get(0) throws.
		return ((Number) generic.getResultFromQuery("SELECT " + column + ", 0 FROM inventory_batchstock WHERE CompCode = " + tenant.getCompCode()
				+ " AND LabelNo = " + labelNo).get(0)[0]).longValue();
	}

	private static List<Object> charges(FranchiseeServiceChargesModel charges) {
		// Arrays.asList is used because some of these values can be null, which List.of would
		// reject.
		return Arrays.asList(charges.getLabourRate(), charges.getLabourCharges(), charges.getWastageRate(), charges.getWastageWt(),
				charges.getWastageAmount(), charges.getOtherCharges());
	}

	@Test
	void chargesOfTheLabelAreThePurchaseChargesPerGramOfThePurchasedWeight() {
		// Label 1's charges are the purchase charges divided by the 10 g purchased: labour 1000/10
		// = 100, wastage 0.5/10 = 0.050 g and 2500/10 = 250.00, other charges 300/10 = 30.00.
		assertEquals(List.of("100.000", "100.00", "5000.000", "0.050", "250.00", "30.00"),
				charges(service.getOriginalLabourCharges(batchOfLabel(1, "OwnCode"), false, false)).stream().map(String::valueOf).toList());
		// With the third argument true, label 2 gets the purchase's whole wastage figures, 0.500 g
		// and 2500.00, not the per-gram values.
		assertEquals(List.of(new BigDecimal("0.500"), new BigDecimal("2500.00")),
				charges(service.getOriginalLabourCharges(batchOfLabel(2, "OwnCode"), false, true)).subList(3, 5));
		// the chain's purchase has no wastage charge: with takeFromSub its label's attribute 6 stands in
		assertEquals(Arrays.asList(null, null, new BigDecimal("8"), null, null, null),
				charges(service.getOriginalLabourCharges(batchOfLabel(3, "OwnCode"), true, false)));
		List<Map<String, Object>> fine = service.getFineFromInventory(800, 800);
		// Net weight 10 + 4 = 14 g of 22K at 91.6 gives fine weight 14 × 0.916 = 12.824.
		assertEquals(List.of("14.000", "12.824"), List.of(fine.get(0).get("netwt").toString(), fine.get(0).get("finewt").toString()));
	}

	@Test
	void purchaseRateSupplierStonesAndDiscountsOfTheLabel() {
		long ring1 = batchOfLabel(1, "OwnCode");
		assertEquals(0, new BigDecimal("5000").compareTo(service.getOriginalRateFromPurchase(ring1)));
		// the chain was bought at rate 0, so its label's attribute 3 gives the rate
		assertEquals(0, new BigDecimal("5200").compareTo(service.getOriginalRateFromPurchase(batchOfLabel(3, "OwnCode"))));
		// The labelling line names supplier 44 and the label's own net weight of 6 g.
		Map<String, Object> supplier = service.getSupplierCodeOfLabeling(ring1).get(0);
		assertEquals(List.of(44, "Goldsmith", "GS", "6.000"), List.of(supplier.get("supplierCode"), supplier.get("supplierName"),
				supplier.get("entryCode"), supplier.get("netWt").toString()));
		// The stone's rate and amount come from the purchase, and sequence number 0 comes from
		// clubbed() with unit 0.
		assertEquals(List.of(Map.of("stoneRate", new BigDecimal("1000.000"), "itemAmount", new BigDecimal("500.00"), "sequenceNo", 0)),
				service.getStonePurchaseRate(ring1));
		// The queried row's batch leads to the 900 purchase rate set on the stone line.
		assertEquals(List.of(Map.of("stPurRate", new BigDecimal("900.00"))),
				service.getstonePurchaseRate(((Number) generic.getResultFromQuery("SELECT BatchCode, 0 FROM inventory_movement WHERE CompCode = "
						+ tenant.getCompCode() + " AND VoucherOwnCode = 800 AND LineItemNo = 1 AND EntryClubPosition = 1").get(0)[0]).longValue()));
		assertEquals(3, service.getSubCategoryCode(ring1));
		assertEquals(0, BigDecimal.valueOf(50).compareTo(service.getAdditionalDiscount(ring1)));
	}

	@Test
	void attributesOfTheLabel() {
		long ring1 = batchOfLabel(1, "OwnCode");
		// This call takes the label's movement own code, not its batch own code, and answers only
		// attribute 4 with its name.
		assertEquals(List.of(Map.of("attName", "Purchase labour", "attCode", 4, "attValue", "150")),
				service.getPurchaseCostAtt(batchOfLabel(1, "InventoryMovementOwnCode")));
		assertEquals(List.of(Map.of("purWastPer", "8")), service.getPurchaseWastageRate(ring1));
		// Attribute 9 = Size 1 is already on the line that label() builds from, which is why
		// clubbed() clears that set.
		assertEquals(List.of("4=150", "6=8", "9=Size 1"), service.getAllPurchaseAttribute(ring1).stream()
				.map(a -> a.get("attributeCode") + "=" + a.get("attributeValue")).sorted().toList());
		assertEquals(3, service.getAttributeOfLabel(ring1).size());
	}

	@Test
	void anUnknownBatchAnswersEmptyOrZeroValues() {
		// No batch has this own code.
		long unknown = 999_999_999L;
		assertTrue(charges(service.getOriginalLabourCharges(unknown, true, false)).stream().allMatch(value -> value == null));
		// The sub-category, purchase rate and other charges answer zero, while the discount below
		// answers null.
		assertEquals(List.of(0, BigDecimal.ZERO, BigDecimal.ZERO), List.of(service.getSubCategoryCode(unknown),
				service.getOriginalRateFromPurchase(unknown), service.getOtherChargesFromLabeling(unknown)));
		assertNull(service.getAdditionalDiscount(unknown));
		assertTrue(service.getSupplierCodeOfLabeling(unknown).isEmpty());
		assertTrue(service.getStonePurchaseRate(unknown).isEmpty());
	}
}
