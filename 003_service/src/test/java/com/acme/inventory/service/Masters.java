/*
 * Saves one master record of each kind the postings refer to: location, classification group, item
 * with its category, purity and attribute. Each helper builds the record with the tenant and
 * company codes of the TenantIdentity bean at call time and returns what the generic service's
 * save gives back. Callers can change a returned record and write it back with update.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataType;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.ItemClassificationGroupId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.LocationMasterId;
import com.acme.inventory.core.persistence.document.PurityMaster;
import com.acme.inventory.core.persistence.document.PurityMasterId;

import java.math.BigDecimal;

/** The masters that postings point at, saved for the current tenant through the generic service. */
public final class Masters {

	private Masters() {
	}

	/**
	 * Each call looks the bean up again instead of caching it.
	 */
	private static InventoryGenericService generic() {
		return ServiceContext.bean(InventoryGenericService.class);
	}

	/**
	 * Read at call time, so masters go to whichever tenant the bean holds when the helper runs.
	 */
	private static TenantIdentity tenant() {
		return ServiceContext.bean(TenantIdentity.class);
	}

	public static LocationMaster location(int code, int parentCode, String name) {
		LocationMaster location = new LocationMaster();
		// The location's parent, main parent and branch code are all set to parentCode, so a top
		// location (parent 0) has branch code 0. The tag is left empty.
		location.setId(new LocationMasterId(tenant().getTenantCode(), tenant().getCompCode(), code));
		location.setName(name);
		location.setParentCode(parentCode);
		location.setMainParent(parentCode);
		location.setBranchCode(parentCode);
		location.setTag("");
		return generic().save(location);
	}

	public static ItemClassificationGroup group(int code, int parentCode, String name, int itemType) {
		// The group's parent and main parent are both set to parentCode.
		ItemClassificationGroup group = new ItemClassificationGroup();
		group.setId(new ItemClassificationGroupId(tenant().getTenantCode(), tenant().getCompCode(), code));
		group.setName(name);
		group.setParentCode(parentCode);
		group.setMainParent(parentCode);
		group.setItemType(itemType);
		return generic().save(group);
	}

	/** An item of the group, its one category (code = item code * 10) and nothing else. */
	public static ItemMaster item(int code, String name, int groupCode, int itemType, int batchCreationMethod) {
		ItemMaster item = new ItemMaster();
		item.setId(new ItemMasterId(tenant().getTenantCode(), tenant().getCompCode(), code));
		item.setName(name);
		item.setEntryCode(name);
		item.setGroupCode(groupCode);
		item.setGroupName("");
		item.setItemType((byte) itemType);
		item.setItemSubTypeName("");
		item.setBatchCreationMethod(batchCreationMethod);
		item.setPrimaryPacking("Pcs");
		item.setUnitOfMeasurement("Gms");
		item.setAccGroupName("");
		item.setMfgName("");
		item.setPurity(BigDecimal.valueOf(91.6));
		// The item is saved before its category, and the item returned is the saved one.
		item = generic().save(item);
		CategoryMaster category = new CategoryMaster();
		// The category code is the item code times ten, e.g. item 101 gets category 1010. Tests
		// read the category back by this same code.
		category.setId(new CategoryMasterId(tenant().getTenantCode(), tenant().getCompCode(), code, code * 10));
		category.setItemCode(code);
		category.setName(name);
		// Labour type 0 is the only charge field set. The other labour and wastage fields stay
		// unset until a test fills them.
		category.setLabourTypeCode(0);
		generic().save(category);
		return item;
	}

	public static PurityMaster purity(int code, String description, double purity) {
		PurityMaster master = new PurityMaster();
		// PurityMasterId takes the company code before the tenant code.
		master.setId(new PurityMasterId(tenant().getCompCode(), tenant().getTenantCode(), code));
		master.setDescription(description);
		master.setPurity(BigDecimal.valueOf(purity));
		// The same value goes into both purity fields.
		master.setPurityinPercentage(BigDecimal.valueOf(purity));
		return generic().save(master);
	}

	public static AttributeMaster attribute(int code, String name) {
		AttributeMaster attribute = new AttributeMaster();
		attribute.setId(new AttributeMasterId(tenant().getTenantCode(), tenant().getCompCode(), code));
		attribute.setName(name);
		// The data type is stored as the byte of STRING's ordinal.
		attribute.setDataType((byte) DataType.STRING.ordinal());
		return generic().save(attribute);
	}
}
