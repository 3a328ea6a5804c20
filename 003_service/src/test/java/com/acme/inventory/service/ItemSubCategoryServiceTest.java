/*
 * Checks that ItemSubCategoryService finds, for a posted movement line, the sub-category with the
 * same name under another category. Each test gets a new tenant with categories 1010 and 1020,
 * each having a Plain and a Stone sub-category. It also posts one voucher in which the ring
 * carries sub-category 2 (Stone under 1010) and the chain carries sub-category 3 (Plain under
 * 1020). The answer is a map of name and code, or null.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.SubCategoryMaster;
import com.acme.inventory.core.persistence.document.SubCategoryMasterId;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The sub-category of a posted line, found again under another category by its name. */
class ItemSubCategoryServiceTest {

	private final ItemSubCategoryService service = ServiceContext.bean(ItemSubCategoryService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private InventoryMovementEntity ring;
	private InventoryMovementEntity chain;

	@BeforeEach
	void postedLines() {
		// The tenant is kept because each SubCategoryMasterId is keyed by its tenant and company
		// codes.
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Codes are distinct but names repeat per category, so only the name links a code under
		// 1010 to one under 1020.
		subCategory(tenant, 1, "Plain", 1010);
		subCategory(tenant, 2, "Stone", 1010);
		subCategory(tenant, 3, "Plain", 1020);
		subCategory(tenant, 4, "Stone", 1020);
		ring = InventoryMovementServiceTest.line(900, 1, TransactionType.IN, 101, 1, 5);
		ring.setSubCategoryCode(2);
		chain = InventoryMovementServiceTest.line(900, 2, TransactionType.IN, 102, 1, 8);
		chain.setSubCategoryCode(3);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, chain)));
	}

	private void subCategory(TenantIdentity tenant, int code, String name, int categoryCode) {
		generic.save(new SubCategoryMaster(new SubCategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), code), name, categoryCode, false));
	}

	@Test
	void findsTheLinesSubCategoryUnderTheOtherCategory() {
		// The ring's Stone (2 under 1010) is found under 1020 as code 4; the chain's Plain (3
		// under 1020) is found under 1010 as code 1.
		assertEquals(Map.of("subCategory", "Stone", "subCatCode", 4), service.getItemSubCategory(ring.getOwnCode(), 1020));
		assertEquals(Map.of("subCategory", "Plain", "subCatCode", 1), service.getItemSubCategory(chain.getOwnCode(), 1010));
	}

	@Test
	void unknownLineOrCategoryWithoutThatNameAnswersNull() {
		// An own code 1000 past the ring's is expected to match no posted line.
		assertNull(service.getItemSubCategory(ring.getOwnCode() + 1000, 1020));
		// Category 9990 has no sub-categories saved, so the name Stone cannot be matched.
		assertNull(service.getItemSubCategory(ring.getOwnCode(), 9990));
	}
}
