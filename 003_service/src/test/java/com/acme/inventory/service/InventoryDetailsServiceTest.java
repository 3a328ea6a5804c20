/*
 * Tests the inventory details service against labelled stock that InventoryApisTest.labelledStock
 * lays down before each test. Barcodes, label numbers and set numbers resolve to batch own codes,
 * and a batch loads as an InventoryBatchstock from which the barcode's details are assembled with
 * attributes, clubbed stones and labour rows. A sale posted through InventoryMovementService uses
 * up the batch's reference balance, which makes the barcode unavailable unless its item allows a
 * negative balance. Other tests cover category labour rows, labour-type mismatch checks, and the
 * zero, null and empty answers for an unknown barcode.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.LabourCalculationMethod;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/** Batch stock looked up by barcode, label and own code, and the details assembled for a barcode. */
class InventoryDetailsServiceTest {

	/**
	 * Location codes searched by every barcode and label look-up here; a batch outside them is not
	 * resolved.
	 */
	private static final List<Integer> LOCATIONS = List.of(1, 2);
	private final InventoryDetailsService details = ServiceContext.bean(InventoryDetailsService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	/**
	 * Set in the setup method and used for its company code in each look-up.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void stock() {
		InventoryApisTest.labelledStock();
		// Read only after the stock setup has run, so the company code is the one current once
		// that stock exists.
		tenant = ServiceContext.bean(TenantIdentity.class);
	}

	private InventoryBatchstock batch(String barCode) {
		// Resolves the barcode to a batch own code, passing two new empty lists, then loads that
		// batch. An unknown barcode gives own code 0, and getInventoryBatchstock(0) answers null,
		// so this helper then returns null.
		return details.getInventoryBatchstock(details.getBatchOwnCodeFromBarCode(barCode, tenant.getCompCode(), LOCATIONS, new ArrayList<>(), new ArrayList<>()));
	}

	/** The batch is read and judged in one transaction, as the callers do, so that its item can be loaded. */
	private boolean available(long batchOwnCode) {
		// Opens a new transaction for each call; the Boolean from the callback is unboxed as the
		// result.
		return new TransactionTemplate(ServiceContext.bean(HibernateTransactionManager.class))
				.execute(status -> details.getBarCodeAvailabilityStatus(details.getInventoryBatchstock(batchOwnCode)));
	}

	private void post(InventoryMovementEntity... lines) {
		// The LinkedHashSet keeps the lines in the order given while posting them as one voucher;
		// lines that are equal to each other would collapse into one.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/**
	 * Ring RG0001 has 10.5 g, one stone and labour at 450, so its labour amount is 450 × 10.5 =
	 * 4725. Chain CH0001 has 4.25 g, no stones and the same rate, but its labour amount is 0.
	 */
	@Test
	void resolvesEachBarcodeToItsBatchAndAssemblesItsDetails() {
		List<String> found = new ArrayList<>();
		for (String barCode : List.of("RG0001", "CH0001")) {
			InventoryBatchstock batch = batch(barCode);
			assertTrue(available(batch.getOwnCode()));
			InventoryDetailsForBarCode item = details.getInventoryDetailsService(batch, false, false);
			found.add(item.getBarCode() + " " + item.getItemCode() + " " + item.getUnitQtyGross() + " " + item.getPurityDescription() + " "
					+ item.getInventoryAttributeDetails().get(0).getAttributeValue() + " stones " + item.getInventoryClubbedItemDetails().size()
					+ " labour " + item.getInventoryClubbedServiceCharges().get(0).getRate() + " " + item.getInventoryClubbedServiceCharges().get(0).getAmount());
		}
		assertEquals(List.of("RG0001 101 10.5 22K Size 1 stones 1 labour 450.0 4725.0", "CH0001 102 4.25 22K Size 2 stones 0 labour 450.0 0.0"), found);
	}

	/**
	 * Two labels, 11 and 12, of item 101 at 5 g each are posted as members of set 42 of set item
	 * 200. They must resolve both by label and by set.
	 */
	@Test
	void labelsAndSetsLeadToTheirBatches() {
		Masters.item(200, "BRIDAL", 1, 1, 3);
		List<InventoryMovementEntity> set = new ArrayList<>();
		for (int label : List.of(11, 12)) {
			InventoryMovementEntity line = InventoryMovementServiceTest.line(510, label, TransactionType.IN, 101, 1, 5);
			line.setLabelNo(label);
			line.setBarCode("RG00" + label);
			line.setSetItemCode(200);
			line.setSetNo(42);
			set.add(line);
		}
		post(set.toArray(new InventoryMovementEntity[0]));
		long first = batch("RG0011").getOwnCode();
		long second = batch("RG0012").getOwnCode();

		// With last argument 0 the look-up is by item and label number; with 1 it is by set item
		// and set number. A set answers the lower own code of its two batches, and a label with no
		// batch answers 0.
		assertEquals(first, details.getBatchOwnCodeFromLabelNo(tenant.getCompCode(), 101, 11, LOCATIONS, null, 0));
		assertEquals(Math.min(first, second), details.getBatchOwnCodeFromLabelNo(tenant.getCompCode(), 200, 42, LOCATIONS, null, 1));
		assertEquals(0, details.getBatchOwnCodeFromLabelNo(tenant.getCompCode(), 101, 13, LOCATIONS, null, 0));
		// a set number with no open batch finds none
		assertEquals(0, details.getBatchOwnCodeFromLabelNo(tenant.getCompCode(), 200, 43, LOCATIONS, null, 1));
		// The set barcode is the set item's name followed by the set number padded to four digits:
		// BRIDAL and 42 give BRIDAL0042.
		assertEquals("BRIDAL0042", details.getInventoryDetailsService(batch("RG0011"), false, false).getSetBarcode());
		// Asked from label 11 of item 101, the set lists only its other member, RG0012, together
		// with that batch's own code.
		assertEquals(List.of("RG0012 " + second), details.listOfSetItemBarcode(200, 42, 101, 11, "").stream().map(m -> m.get("barCode") + " " + m.get("batchCode")).toList());
	}

	@Test
	void aSoldBarcodeIsNoLongerAvailableUnlessItsItemMayGoNegative() {
		InventoryBatchstock chain = batch("CH0001");
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(600, 1, TransactionType.OUT, 102, 1, 4.25);
		sale.setLabelNo(1);
		sale.setBarCode("CH0001");
		sale.setInventoryReferenceCode(chain.getInventoryMovementOwnCode());
		sale.setInventoryReferenceKey("SALE");
		post(sale);

		InventoryUsedReference used = details.getInventoryReferenceBalance(chain.getInventoryMovementOwnCode(), "SALE", "");
		// compareTo is used so that the BigDecimal scale does not affect the check.
		assertEquals(0, new BigDecimal("4.25").compareTo(used.getUsedQtyInGross()));
		assertEquals(1, used.getUsedQtyInPcs());
		assertFalse(available(chain.getOwnCode()));
		// Once the chain item is allowed a negative balance, the same sold batch counts as
		// available again.
		ItemMaster item = generic.getById(ItemMaster.class, new ItemMasterId(tenant.getTenantCode(), tenant.getCompCode(), 102));
		item.setAllowNegativeBalance(true);
		generic.update(item);
		assertTrue(available(chain.getOwnCode()));
	}

	@Test
	void categoryLabourFillsTheMissingChargeRowsAndChecksTheLabourType() {
		List<InventoryClubbedServiceCharges> charges = new ArrayList<>();
		// Starting from an empty list, category 1010 at location 2 fills one row per unit: 1 at
		// rate 450, 2 at rate 8 and 3 at rate 0.
		details.getCategoryLabourDetails(charges, ServiceContext.bean(InventoryMasterService.class).getCategoryContext(1010, 0, new ArrayList<>()), 2, 0, false);
		assertEquals(List.of("1 450.0", "2 8.0", "3 0.0"), charges.stream().map(c -> c.getPrimaryUnitCode() + " " + c.getRate()).toList());

		// When a lump-sum row for unit 1 is already in the list, no rows are added, so the list
		// keeps its single row.
		InventoryClubbedServiceCharges lumpsum = new InventoryClubbedServiceCharges();
		lumpsum.setPrimaryUnitCode(1);
		lumpsum.setValueCalculationMethod(LabourCalculationMethod.LUMPSUM.ordinal());
		charges = new ArrayList<>(List.of(lumpsum));
		details.getCategoryLabourDetails(charges, ServiceContext.bean(InventoryMasterService.class).getCategoryContext(1010, 0, new ArrayList<>()), 2, 0, false);
		assertEquals(1, charges.size());

		List<String> messages = new ArrayList<>();
		Map<String, Object> request = new HashMap<>(Map.of("categoryCode", 1010, "locationCode", 2, "labourTypeCode", 0, "batchOwnCode", batch("RG0001").getOwnCode()));
		// Labour type 0 passes for RG0001; type 5 fails and adds one mismatch message to the list.
		assertTrue(details.avoidLabourMismatch(request, messages));
		request.put("labourTypeCode", 5);
		assertFalse(details.avoidLabourMismatch(request, messages));
		assertEquals(List.of("Barcode LabourType Not Match With Expected LabourType"), messages);

		// rates checked against a labour type the branch does not know do not match
		request.putAll(Map.of("batchOwnCode", -1, "branchCode", 1, "labourRate", 450, "wastageRate", 8));
		// Cleared so that only this call's two messages are compared.
		messages.clear();
		assertFalse(details.avoidLabourMismatch(request, messages));
		assertEquals(List.of("Related LabourTypeCode Details Not Found", "Labour Rate Or Wastage Rate Does Not Match With Expected Rates"), messages);
	}

	@Test
	void anUnknownBarcodeFindsNoBatch() {
		// An unknown barcode answers own code 0, no batch, an empty detail list and a not-found
		// message that names the barcode.
		assertEquals(0, details.getBatchOwnCodeFromBarCode("NOPE", tenant.getCompCode(), LOCATIONS, new ArrayList<>(), new ArrayList<>()));
		assertNull(details.getInventoryBatchstock(0));
		List<String> messages = new ArrayList<>();
		assertEquals(List.of(), details.getBarcodeDetailsForQuotNote(Map.of("barcode", "NOPE"), messages));
		assertEquals(List.of("Details Of Barcode NOPE Not Found!"), messages);
		// The same messages list is passed again; RG0001 answers a single map of location 2, item
		// type 1 and product group 1.
		assertEquals(List.of(Map.of("locationCode", 2, "itemType", 1, "productGroup", 1)), details.getBarcodeDetailsForQuotNote(Map.of("barcode", "RG0001"), messages));
	}
}
