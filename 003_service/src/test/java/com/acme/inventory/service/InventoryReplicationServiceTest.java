/*
 * Feeds master entities, as the common masters send them, into the replication service and reads
 * the resulting inventory rows back by composite key or by count query. Sending an entity again
 * under the same key changes its row instead of adding another, and cancel, restore and delete
 * address a row by table name and code within the tenant created before each test. The composite
 * id constructors differ in argument order: location, item, category and attribute-assignment ids
 * take tenant then company, while purity, item-type and set-item ids take company then tenant.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.OperationType;
import com.acme.commons.core.inventorymasters.InventoryAttributePickListEntity;
import com.acme.commons.core.inventorymasters.InventoryCategoryMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryItemClassificGroupEntity;
import com.acme.commons.core.inventorymasters.InventoryItemMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryLabourChargesTypeEntity;
import com.acme.commons.core.inventorymasters.InventoryLocationMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryPurityMasterEntity;
import com.acme.commons.core.inventorymasters.InventorySubCategoryMasterEntity;
import com.acme.commons.core.inventorymasters.ItemTypeMasterEntity;
import com.acme.inventory.core.persistence.document.AttributeItemtypeAssignment;
import com.acme.inventory.core.persistence.document.AttributeItemtypeAssignmentId;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.ItemClassificationGroupId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.ItemTypeMaster;
import com.acme.inventory.core.persistence.document.ItemTypeMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.LocationMasterId;
import com.acme.inventory.core.persistence.document.PurityMaster;
import com.acme.inventory.core.persistence.document.PurityMasterId;
import com.acme.inventory.core.persistence.document.SetItemMaster;
import com.acme.inventory.core.persistence.document.SetItemMasterId;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.replicationservice.InventoryReplicationService;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Masters sent from the common masters are added to or changed in the inventory tables. */
@SuppressWarnings({ "unchecked", "rawtypes" })
class InventoryReplicationServiceTest {

	private final InventoryReplicationService service = ServiceContext.bean(InventoryReplicationService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMasterService masters = ServiceContext.bean(InventoryMasterService.class);
	// Set before each test and used for the company and tenant codes of every entity and key built
	// below.
	private TenantIdentity tenant;

	@BeforeEach
	void tenant() {
		tenant = ServiceContext.newTenant(2026);
	}

	// A group of item type 1 with an empty tag; any labeling margin is set by the caller.
	private InventoryItemClassificGroupEntity group(int code, String name) {
		InventoryItemClassificGroupEntity group = new InventoryItemClassificGroupEntity();
		group.setCompCode(tenant.getCompCode());
		group.setTenantCode(tenant.getTenantCode());
		group.setMasterCode(code);
		group.setName(name);
		group.setItemType(1);
		group.setTag("");
		return group;
	}

	// An item of group 1 and item type 1 with purity 91.6; item type 1 is the type the first
	// test's attribute assignment is keyed on.
	private InventoryItemMasterEntity item(int code, String name) {
		InventoryItemMasterEntity item = new InventoryItemMasterEntity();
		item.setCompCode(tenant.getCompCode());
		item.setTenantCode(tenant.getTenantCode());
		item.setMasterCode(code);
		item.setName(name);
		item.setEntryCode(name);
		item.setGroupCode(1);
		item.setGroupName("Gold");
		item.setAccGroupName("");
		item.setItemSubTypeName("");
		item.setMfgName("");
		item.setItemType(1);
		item.setPrimaryPacking("Pcs");
		item.setUnitOfMeasurement("Gms");
		item.setPurity(91.6);
		return item;
	}

	// A category under the given item with wastage rate 2.5; a labour type is set by the caller
	// where needed.
	private InventoryCategoryMasterEntity category(int code, int itemCode, String name) {
		InventoryCategoryMasterEntity category = new InventoryCategoryMasterEntity();
		category.setCompCode(tenant.getCompCode());
		category.setTenantCode(tenant.getTenantCode());
		category.setMasterCode(code);
		category.setItemCode(itemCode);
		category.setName(name);
		category.setWastageRate(2.5);
		return category;
	}

	// Parent and main parent are both set to parentCode; the first test tags location 1 as Branch
	// and leaves the counter's tag empty.
	private InventoryLocationMasterEntity location(int code, int parentCode, String name, String tag) {
		InventoryLocationMasterEntity location = new InventoryLocationMasterEntity();
		location.setCompCode(tenant.getCompCode());
		location.setTenantCode(tenant.getTenantCode());
		location.setMasterCode(code);
		location.setParentCode(parentCode);
		location.setMainParent(parentCode);
		location.setName(name);
		location.setShortName(name);
		location.setTag(tag);
		return location;
	}

	private InventoryPurityMasterEntity purity(int code, String description, double purity) {
		InventoryPurityMasterEntity master = new InventoryPurityMasterEntity();
		master.setCompCode(tenant.getCompCode());
		master.setTenantCode(tenant.getTenantCode());
		master.setMasterCode(code);
		master.setDescription(description);
		master.setPrintAs(description);
		master.setPurity(BigDecimal.valueOf(purity));
		master.setPurityinPercentage(BigDecimal.valueOf(purity));
		return master;
	}

	// The cancelled flag decides whether the subcategory counts towards its category's subcategory
	// count, as the second test shows.
	private InventorySubCategoryMasterEntity subCategory(int code, int categoryCode, boolean cancelled) {
		InventorySubCategoryMasterEntity sub = new InventorySubCategoryMasterEntity();
		sub.setCompCode(tenant.getCompCode());
		sub.setTenantCode(tenant.getTenantCode());
		sub.setMasterCode(code);
		sub.setCategoryCode(categoryCode);
		sub.setName("Sub " + code);
		sub.setCancelflag(cancelled);
		return sub;
	}

	// The raw Class cast lets getById be called for any type and its result be cast back to T,
	// under the class-level suppression; a deleted row reads back as null, as the delete test
	// expects.
	private <T> T read(Class<T> type, Serializable id) {
		return (T) generic.getById((Class) type, id);
	}

	// A single-column query yields each row as a bare value rather than an Object[], so the first
	// element is cast straight to Number.
	private int count(String tableAndFilter) {
		return ((Number) (Object) generic.getResultFromQuery("SELECT COUNT(*) FROM " + tableAndFilter).get(0)).intValue();
	}

	@Test
	void replicatesMastersIntoInventoryTables() {
		// Attribute 9 is assigned to item type 1 before any item arrives, so items of that type
		// replicated afterwards each get one attribute row.
		Masters.attribute(9, "Size");
		generic.save(new AttributeItemtypeAssignment(new AttributeItemtypeAssignmentId(tenant.getTenantCode(), tenant.getCompCode(), 1, 9)));
		InventoryItemClassificGroupEntity gold = group(1, "Gold");
		gold.setLabelingWtErrorMargin(0.05);
		// The group's labeling weight margin of 0.05 is what the chain's margin weight reads back
		// below.
		assertTrue(service.addChangeInventoryClassificationgroupMster(gold));
		assertTrue(service.addChangeInventoryItemMster(item(101, "Ring")));
		assertTrue(service.addChangeInventoryItemMster(item(102, "Chain")));
		// Labour type 3 is replicated before the rope category that names it, so the category's
		// labour type name reads back as Making.
		InventoryLabourChargesTypeEntity making = new InventoryLabourChargesTypeEntity();
		making.setCompCode(tenant.getCompCode());
		making.setTenantCode(tenant.getTenantCode());
		making.setMasterCode(3);
		making.setName("Making");
		making.setPrintAs("MC");
		making.setLabourRate(BigDecimal.valueOf(350));
		making.setWastageRate(BigDecimal.ZERO);
		assertTrue(service.addChangeInventoryLabourChargesTypeMaster(making));
		assertTrue(service.addChangeInventoryCategoryMster(category(1010, 101, "Plain Ring")));
		InventoryCategoryMasterEntity rope = category(1020, 102, "Rope Chain");
		rope.setLabourTypeCode(3);
		assertTrue(service.addChangeInventoryCategoryMster(rope));
		// Location 1 is tagged Branch, and counter 2 under it is checked below for branch code 1.
		assertTrue(service.addChangeInventoryLocationMster(location(1, 0, "Main", "Branch")));
		assertTrue(service.addChangeInventoryLocationMster(location(2, 1, "Counter", "")));
		assertTrue(service.addChangeInventoryPurityMster(purity(1, "22K", 91.6)));
		assertTrue(service.addChangeInventoryPurityMster(purity(2, "18K", 75)));

		// read back as the item look-up of the masters service does: item, its one category with its labour type,
		// its purity, its group's margin
		ItemMasterModel chain = masters.getItemContext(102, true);
		assertEquals("Chain", chain.getItem());
		assertEquals("Rope Chain", chain.getCategoryMasterModel().getCategory());
		assertEquals("Making", chain.getCategoryMasterModel().getLabourTypeName());
		// Purity code 1 is the 22K master, whose 91.6 equals the purity sent on the item.
		assertEquals(1, chain.getPurityCode());
		assertEquals(0.05, chain.getMarginWeight());
		// the item type's attribute was copied to each replicated item
		assertEquals(1, count("attribute_assignment WHERE CompCode = " + tenant.getCompCode() + " AND ItemCode = 101"));
		// the counter under the branch location gets the branch's code
		assertEquals(1, read(LocationMaster.class, new LocationMasterId(tenant.getTenantCode(), tenant.getCompCode(), 2)).getBranchCode());
		// The purity id puts the company code first, unlike the location id on the line above.
		assertEquals("18K", read(PurityMaster.class, new PurityMasterId(tenant.getCompCode(), tenant.getTenantCode(), 2)).getDescription());
	}

	@Test
	void replayingAKeyChangesTheRowAndSubCategoriesAreCounted() {
		// Sending item 101 again with a new name and the cancel flag set changes the existing row,
		// so the company still holds one item.
		service.addChangeInventoryClassificationgroupMster(group(1, "Gold"));
		service.addChangeInventoryItemMster(item(101, "Ring"));
		InventoryItemMasterEntity changed = item(101, "Gold Ring");
		changed.setCancelFlag(true);
		assertTrue(service.addChangeInventoryItemMster(changed));
		ItemMaster ring = read(ItemMaster.class, new ItemMasterId(tenant.getTenantCode(), tenant.getCompCode(), 101));
		assertEquals("Gold Ring", ring.getName());
		assertTrue(ring.isCancelFlag());
		assertEquals(1, count("item_master WHERE CompCode = " + tenant.getCompCode()));

		service.addChangeInventoryCategoryMster(category(1010, 101, "Plain Ring"));
		// Subcategories 11 and 12 are active and 13 is cancelled, so the category counts 2, and
		// subcategory 12 resolves back to category 1010.
		service.addChangeInventorySubCategoryMster(subCategory(11, 1010, false));
		service.addChangeInventorySubCategoryMster(subCategory(12, 1010, false));
		service.addChangeInventorySubCategoryMster(subCategory(13, 1010, true));
		CategoryMasterId categoryId = new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 101, 1010);
		assertEquals(2, read(CategoryMaster.class, categoryId).getSubCategoryCount());
		assertEquals(1010, service.getCategoryCodeOfGivenSubCategory(12));
		// a replayed category keeps the count of its active subcategories
		service.addChangeInventoryCategoryMster(category(1010, 101, "Band"));
		assertEquals("Band", read(CategoryMaster.class, categoryId).getName());
		assertEquals(2, read(CategoryMaster.class, categoryId).getSubCategoryCount());
	}

	@Test
	void cancelRestoreAndDeleteTouchOnlyTheNamedRow() {
		service.addChangeInventoryPurityMster(purity(1, "22K", 91.6));
		service.addChangeInventoryPurityMster(purity(2, "18K", 75));
		PurityMasterId first = new PurityMasterId(tenant.getCompCode(), tenant.getTenantCode(), 1);
		PurityMasterId second = new PurityMasterId(tenant.getCompCode(), tenant.getTenantCode(), 2);

		// Cancel and restore address the row by table name and code, and purity 2 stays untouched
		// throughout.
		service.updateCancelRestoreStatus("PurityMaster", 1, OperationType.CANCEL);
		assertTrue(read(PurityMaster.class, first).isCancelFlag());
		assertFalse(read(PurityMaster.class, second).isCancelFlag());
		service.updateCancelRestoreStatus("PurityMaster", 1, OperationType.RESTORE);
		assertFalse(read(PurityMaster.class, first).isCancelFlag());
		// any operation other than CANCEL restores
		service.updateCancelRestoreStatus("PurityMaster", 1, OperationType.CANCEL);
		service.updateCancelRestoreStatus("PurityMaster", 1, OperationType.MODIFY);
		assertFalse(read(PurityMaster.class, first).isCancelFlag());

		// a blank table name or an unknown code deletes nothing and is no error
		service.deleteInventoryReplication(" ", 1);
		service.deleteInventoryReplication("PurityMaster", 99);
		assertNotNull(read(PurityMaster.class, first));
		// Deleting code 1 removes only that row, after which read returns null for it while code 2
		// remains.
		service.deleteInventoryReplication("PurityMaster", 1);
		assertNull(read(PurityMaster.class, first));
		assertNotNull(read(PurityMaster.class, second));
	}

	@Test
	void aNewPickListValueIsStoredUnderTheCommonMastersCodeAndChangedByIt() {
		// The new code is one above the highest stored pick-list value, or 1 when getMax finds
		// none and returns null.
		int code = Objects.requireNonNullElse((Integer) generic.getMax(AttributePicklistValues.class), 0) + 1;
		InventoryAttributePickListEntity heavy = new InventoryAttributePickListEntity();
		heavy.setCompCode(tenant.getCompCode());
		heavy.setTenantCode(tenant.getTenantCode());
		heavy.setMasterCode(code);
		heavy.setAttributeCode(9);
		heavy.setDescription("Heavy");
		// The description is stored as the value's name under the sent master code, and sending
		// the same code again with a new description changes that same row.
		assertTrue(service.addChangeInventoryAttributePickListMster(heavy));
		assertEquals("Heavy", read(AttributePicklistValues.class, code).getName());
		heavy.setDescription("Extra heavy");
		assertTrue(service.addChangeInventoryAttributePickListMster(heavy));
		assertEquals("Extra heavy", read(AttributePicklistValues.class, code).getName());
	}

	@Test
	void itemTypeAndSetItemFromAFieldMapAreStored() {
		ItemTypeMasterEntity type = new ItemTypeMasterEntity();
		type.setCompCode(tenant.getCompCode());
		type.setTenantCode(tenant.getTenantCode());
		type.setMasterCode(1);
		type.setName("Gold");
		type.setWtErrorLimit(BigDecimal.ONE);
		type.setLabelingErrorLimit(BigDecimal.ONE);
		// Item type 1 is stored under an id that puts the company code first.
		assertTrue(service.addChangeItemTypeMaster(type));
		assertEquals("Gold", read(ItemTypeMaster.class, new ItemTypeMasterId(tenant.getCompCode(), tenant.getTenantCode(), 1)).getName());

		// The set item arrives as a field map: cCode and tCode carry the company and tenant codes,
		// mCode becomes the row key, itemCode is given as a string and setItem as the set item
		// code.
		Map<String, Object> set = new HashMap<>();
		set.put("cCode", tenant.getCompCode());
		set.put("tCode", tenant.getTenantCode());
		set.put("mCode", 5);
		set.put("itemCode", "101");
		set.put("setItem", 102);
		assertTrue(service.addChangeSetItemMaster(set));
		// The row is read back under mCode 5, and its set item code must be 102.
		assertEquals(102, read(SetItemMaster.class, new SetItemMasterId(tenant.getCompCode(), tenant.getTenantCode(), 5)).getSetItemCode());
	}
}
