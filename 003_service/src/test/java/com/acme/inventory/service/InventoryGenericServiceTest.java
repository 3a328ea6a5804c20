/*
 * Tests generic data access through the shared service context: saving two pick-list values, then
 * checking read-back, row count and highest master code, and a call under an unregistered program
 * key ending in an AcmeException at the root of the cause chain.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantContext;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;

import org.junit.jupiter.api.Test;
import org.springframework.core.NestedExceptionUtils;

/** The context starts against MariaDB and generic data access works through it. */
class InventoryGenericServiceTest {

	private final InventoryGenericService service = ServiceContext.bean(InventoryGenericService.class);

	@Test
	void savesReadsCountsAndMaxes() {
		long before = service.getCount(AttributePicklistValues.class);
		// The time suffix gives each saved name a new value on every run.
		AttributePicklistValues first = service.save(new AttributePicklistValues(1, 1, 7, 11, "red-" + System.nanoTime(), false, 0, 0, false));
		AttributePicklistValues second = service.save(new AttributePicklistValues(1, 1, 7, 11, "blue-" + System.nanoTime(), false, 0, 0, false));

		AttributePicklistValues read = service.getById(AttributePicklistValues.class, first.getMasterCode());
		assertEquals(first.getName(), read.getName());
		// Counts relative to the starting count, so rows already in the table do not matter.
		assertEquals(before + 2, service.getCount(AttributePicklistValues.class));
		assertEquals(second.getMasterCode(), service.getMax(AttributePicklistValues.class));
	}

	@Test
	void unknownProgramKeyIsRefused() {
		TenantContext.setSProgramKey("unknown");
		try {
			RuntimeException e = assertThrows(RuntimeException.class, () -> service.getCount(AttributePicklistValues.class));
			assertInstanceOf(AcmeException.class, NestedExceptionUtils.getRootCause(e));
		} finally {
			// Clearing the key makes TenantContext answer "default" again for later tests on this
			// thread.
			TenantContext.setSProgramKey(null);
		}
	}
}
