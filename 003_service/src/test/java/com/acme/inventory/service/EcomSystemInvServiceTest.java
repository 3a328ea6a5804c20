/*
 * Checks the look-ups an e-commerce system makes on inventory: a supplier per design, stock per
 * SCM item and branch, the location of a barcode and the set of a barcode. Before each test a
 * fresh tenant gets locations, a gold group, two items, a supplier with code 44, and one voucher
 * 900 of three labelled lines. A look-up that finds nothing either adds a message to the list
 * passed in, returns an empty map, or throws, as each test shows.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The e-commerce system's look-ups of suppliers, branch stock per SCM item, barcode locations and sets. */
class EcomSystemInvServiceTest {

	private final EcomSystemInvService service = ServiceContext.bean(EcomSystemInvService.class);

	/** Labelled rings R1 (SCM item 7001, set 5/1) and R2 (7001) and chain C1 (7002), all at the counter of branch 1. */
	@BeforeEach
	void stock() {
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		SupplierMaster supplier = new SupplierMaster();
		// The id takes the company code before the tenant code.
		supplier.setId(new SupplierMasterId(tenant.getCompCode(), tenant.getTenantCode(), 44));
		supplier.setName("Goldsmith");
		ServiceContext.bean(InventoryGenericService.class).save(supplier);
		InventoryMovementEntity ring = labelled(1, 101, 1, "R1", 7001, 2, 10);
		ring.setSetItemCode(5);
		ring.setSetNo(1);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring,
				labelled(2, 101, 2, "R2", 7001, 1, 6), labelled(3, 102, 1, "C1", 7002, 3, 20))));
	}

	/**
	 * Builds an inward line of voucher 900 and adds its label number, barcode and SCM item code,
	 * which the look-ups search by.
	 */
	private static InventoryMovementEntity labelled(int lineNo, int item, int labelNo, String barCode, int scmItem, double pcs, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, pcs, gross);
		line.setLabelNo(labelNo);
		line.setBarCode(barCode);
		line.setScmItemCode(scmItem);
		return line;
	}

	@Test
	void answersStockPerScmItemAndBranch() {
		List<Map<String, Object>> rows = service.getLocalInvDetails(List.of(7001, 7002));
		// Stock is summed per SCM item: 7001 holds R1's 2 pieces plus R2's 1, and 7002 holds C1's
		// 3. The rows are sorted so the comparison does not depend on their order.
		assertEquals(List.of("7001 Ring Branch 3.0", "7002 Chain Branch 3.0"), rows.stream().map(r -> r.get("scmItemCode") + " "
				+ r.get("item") + " " + r.get("branchName") + " " + ((BigDecimal) r.get("stock")).doubleValue()).sorted().toList());
	}

	@Test
	void suppliersLocationsAndSetsOfBarcodes() {
		List<String> messages = new ArrayList<>();
		List<Map<String, Object>> designs = List.of(new HashMap<>(Map.of("supplierCode", 44, "itemSkuCode", "D1")),
				new HashMap<>(Map.of("supplierCode", 45, "itemSkuCode", "D2")));
		assertEquals("Goldsmith", service.getSupplier(designs, messages).get(0).get("supplierName"));
		// Supplier 45 was never saved, so only D2 gets a message, while the first design's row
		// carries supplier 44's name.
		assertEquals(List.of("Supplier is not set for DesignNo D2"), messages);

		messages.clear();
		assertEquals("Counter", service.getLocationDetails("C1", 2, messages).get("locationName"));
		// C1 is not at location 1, so the result is empty and the reason goes into messages.
		assertTrue(service.getLocationDetails("C1", 1, messages).isEmpty());
		assertEquals(List.of("Location not found against entered barcode"), messages);

		assertEquals(Map.of("barCode", "R1", "setItemCode", 5, "setNo", 1), service.getSetDetails("R1"));
		// An unknown barcode gives an empty map, not an error.
		assertTrue(service.getSetDetails("X9").isEmpty());
	}

	@Test
	void anScmItemWithoutStockIsAnError() {
		AcmeException e = assertThrows(AcmeException.class, () -> service.getLocalInvDetails(List.of(7999)));
		assertEquals("Inventory Not Found", e.getMessage());
	}
}
