/*
 * Checks set-item grouping: labelled pieces are tagged with a set item code and set number, listed
 * as sets, and untagged again. The setup makes three locations, a ring and a chain with their
 * categories cleared of labour and wastage, and a set item 200. Master rows link 200 to both
 * items, and a purchase voucher posts ring label 7 (R7) and chain label 8 (C8). Each test
 * assembles through member maps and reads the result back from the batch-stock and movement tables
 * with sets. A sale, a cancelled set master or an unknown label should shrink or leave unchanged
 * what is listed.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.SetItemMaster;
import com.acme.inventory.core.persistence.document.SetItemMasterId;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Labelled items grouped into a numbered set of a set item, listed, and taken out of it again. */
class MaintainSetItemServiceTest {

	/**
	 * The beans are taken from ServiceContext, like the other service tests.
	 */
	private final MaintainSetItemService service = ServiceContext.bean(MaintainSetItemService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private TenantIdentity tenant;
	/**
	 * Kept so the sale in the listing test can point at the purchased ring's own code.
	 */
	private InventoryMovementEntity ring;

	@BeforeEach
	void labelledStock() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(3, 0, "Other branch");
		Masters.group(1, 0, "Gold", 1);
		ItemMaster ringItem = Masters.item(101, "Ring", 1, 1, 3);
		// Only the ring is given entry mode 3; noCharges gets the item returned by update.
		ringItem.setEntryMode((byte) 3);
		noCharges(generic.update(ringItem));
		noCharges(Masters.item(102, "Chain", 1, 1, 3));
		// Bridal (200) is the set item both set masters point at.
		Masters.item(200, "Bridal", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Set master codes 1 and 2 give set item 200 its two sub-items, which getSetSubItemDetails
		// returns in that order.
		setMaster(1, 200, 101);
		setMaster(2, 200, 102);
		ring = labelled(1, 101, 7, "R7");
		// Both pieces go in one purchase voucher, numbered 900.
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, labelled(2, 102, 8, "C8"))));
	}

	/** The barcode details read the category's labour and wastage, which a category master always carries. */
	private void noCharges(ItemMaster item) {
		// The category id is the item code times ten, matching the one Masters.item saves, so
		// getById finds it.
		int code = item.getId().getMasterCode();
		CategoryMaster category = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), code, code * 10));
		category.setLabourTypeCode(0);
		category.setLabourCalcMethod((byte) 1);
		category.setLabourCalcOn((byte) 1);
		category.setLabourRate(BigDecimal.ZERO);
		category.setWastageCalcOn((byte) 1);
		category.setWastageRate(BigDecimal.ZERO);
		// The loaded category is changed and written back with update, not saved anew.
		generic.update(category);
	}

	private void setMaster(int code, int setItem, int item) {
		SetItemMaster master = new SetItemMaster();
		// SetItemMasterId takes the company code before the tenant code, unlike ItemMasterId.
		master.setId(new SetItemMasterId(tenant.getCompCode(), tenant.getTenantCode(), code));
		master.setSetItemCode(setItem);
		master.setItemCode(item);
		generic.save(master);
	}

	private static InventoryMovementEntity labelled(int lineNo, int item, int labelNo, String barCode) {
		// Voucher 900, one piece of 10 gross.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, 1, 10);
		line.setLabelNo(labelNo);
		line.setBarCode(barCode);
		return line;
	}

	private static Map<String, Object> member(int item, int labelNo, int setNo, Integer action) {
		Map<String, Object> map = new HashMap<>();
		map.put("itemCode", item);
		map.put("labelNo", labelNo);
		// The set item is always 200.
		map.put("setItemCode", 200);
		map.put("setNo", setNo);
		// The action key is left out for assembly and given the DELETE ordinal for disassembly.
		if (action != null) {
			map.put("action", action);
		}
		return map;
	}

	/** "setItem-setNo" of the company's rows in the given table, in item order. */
	private List<String> sets(String table) {
		List<String> sets = new ArrayList<>();
		// Ordering by item code puts the ring (101) before the chain (102). A row outside any set
		// reads "0-0".
		for (Object[] row : generic.getResultFromQuery("SELECT SetItemCode, SetNo FROM " + table + " WHERE CompCode = " + tenant.getCompCode()
				+ " ORDER BY ItemCode")) {
			sets.add(row[0] + "-" + row[1]);
		}
		return sets;
	}

	@Test
	void assemblesListsAndDisassemblesASet() {
		// Both sub-items of set item 200 come back under "subItemCode".
		assertEquals(List.of(101, 102), service.getSetSubItemDetails(Map.of("setItemCode", 200)).get("subItemCode"));

		// Tagging labels 7 and 8 with set 3 should write 200-3 onto both pieces in both tables.
		service.assembleDisassembleSetItem(List.of(member(101, 7, 3, null), member(102, 8, 3, null)), OperationType.CREATE);
		assertEquals(List.of("200-3", "200-3"), sets("inventory_batchstock"));
		assertEquals(List.of("200-3", "200-3"), sets("inventory_movement"));
		// The third argument is 2 here, and the assertion expects both barcodes.
		assertEquals(List.of("R7", "C8"), service.getSetBarCodeList(200, 3, 2));
		List<Map<String, Object>> list = service.generateDisassembleSetList(Map.of("setItemCode", 200, "locationCode", 1));
		assertEquals(1, list.size());
		// setId joins the set item's name and the set number.
		assertEquals("Bridal-3", list.get(0).get("setId"));
		List<String> messages = new ArrayList<>();
		// batchOwnCode is passed as a string, and problems would be added to messages.
		List<InventoryDetailsForBarCode> items = service.disassembleSetItemList(Map.of("batchOwnCode", list.get(0).get("batchOwnCode").toString()), messages);
		// Reverse order sorts "R7" before "C8", so the check does not depend on the order the
		// service returns.
		assertEquals(List.of("R7", "C8"), items.stream().map(InventoryDetailsForBarCode::getBarCode).sorted(Comparator.reverseOrder()).toList());
		assertTrue(messages.isEmpty());

		Map<String, Object> chain = member(102, 8, 3, OperationType.DELETE.ordinal());
		// Disassembly clears set item and set number back to 0 on both pieces.
		service.assembleDisassembleSetItem(List.of(member(101, 7, 3, OperationType.DELETE.ordinal()), chain), OperationType.DELETE);
		assertEquals(List.of("0-0", "0-0"), sets("inventory_batchstock"));
		assertEquals(List.of("0-0", "0-0"), sets("inventory_movement"));
		// The service writes the cleared set number back into the map it was given.
		assertEquals(0, chain.get("setNo"));
		assertTrue(service.generateDisassembleSetList(Map.of("setItemCode", 200)).isEmpty());
	}

	@Test
	void onlyUnsoldItemsAtTheLocationAreListed() {
		service.assembleDisassembleSetItem(List.of(member(101, 7, 3, null), member(102, 8, 3, null)), OperationType.CREATE);
		assertEquals(1, service.generateDisassembleSetList(Map.of("setItemCode", 200)).size());
		// Location 3 holds none of the set's pieces, so nothing is listed there.
		assertTrue(service.generateDisassembleSetList(Map.of("setItemCode", 200, "locationCode", 3)).isEmpty());
		// The same call with 2 as its third argument lists both barcodes, so 1 gives nothing here.
		assertTrue(service.getSetBarCodeList(200, 3, 1).isEmpty());

		InventoryMovementEntity sale = InventoryMovementServiceTest.line(901, 1, TransactionType.OUT, 101, 1, 10);
		sale.setInventoryReferenceCode(ring.getOwnCode());
		sale.setLabelNo(7);
		// The sale of R7 names the ring's movement as its reference and its batch-stock row's own
		// code as the batch.
		sale.setBatchCode(((Number) generic.getResultFromQuery("SELECT OwnCode, 0 FROM inventory_batchstock WHERE CompCode = " + tenant.getCompCode()
				+ " AND BarCode = 'R7'").get(0)[0]).longValue());
		movements.generateInventoryEffectForVoucher(Set.of(sale));
		// Once R7 is sold only C8 remains in the set's barcode list.
		assertEquals(List.of("C8"), service.getSetBarCodeList(200, 3, 2));
		// batchOwnCode is comma-separated, and after the sale it holds one code.
		assertEquals(1, service.generateDisassembleSetList(Map.of("setItemCode", 200)).get(0).get("batchOwnCode").toString().split(",").length);
	}

	@Test
	void unknownSetItemOrLabelChangesAndListsNothing() {
		SetItemMaster cancelled = generic.getById(SetItemMaster.class, new SetItemMasterId(tenant.getCompCode(), tenant.getTenantCode(), 2));
		// Cancelling set master 2 drops the chain (102) from set item 200's sub-items.
		cancelled.setCancelFlag(true);
		generic.update(cancelled);
		assertEquals(List.of(101), service.getSetSubItemDetails(Map.of("setItemCode", 200)).get("subItemCode"));
		// An unknown set item gives an empty list rather than no key.
		assertEquals(List.of(), service.getSetSubItemDetails(Map.of("setItemCode", 999)).get("subItemCode"));

		// No piece carries label 99, so nothing is tagged and both rows stay "0-0".
		service.assembleDisassembleSetItem(List.of(member(101, 99, 3, null)), OperationType.CREATE);
		assertEquals(List.of("0-0", "0-0"), sets("inventory_batchstock"));
		assertTrue(service.generateDisassembleSetList(Map.of("setItemCode", 999)).isEmpty());
	}
}
