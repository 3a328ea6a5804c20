package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantContext;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.service.config.InventoryServiceStarter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.NestedExceptionUtils;

/** J1: the context starts against MariaDB and generic data access works through it. */
class InventoryGenericServiceTest {

	private static AnnotationConfigApplicationContext context;
	private static InventoryGenericService service;

	@BeforeAll
	static void start() {
		context = InventoryServiceStarter.start("test");
		TenantIdentity tenant = context.getBean(TenantIdentity.class);
		tenant.setTenantCode(1);
		tenant.setCompCode(1);
		service = context.getBean(InventoryGenericService.class);
	}

	@AfterAll
	static void stop() {
		context.close();
	}

	@Test
	void savesReadsCountsAndMaxes() {
		long before = service.getCount(AttributePicklistValues.class);
		AttributePicklistValues first = service.save(new AttributePicklistValues(1, 1, 7, 11, "red-" + System.nanoTime(), false, 0, 0, false));
		AttributePicklistValues second = service.save(new AttributePicklistValues(1, 1, 7, 11, "blue-" + System.nanoTime(), false, 0, 0, false));

		AttributePicklistValues read = service.getById(AttributePicklistValues.class, first.getMasterCode());
		assertEquals(first.getName(), read.getName());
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
			TenantContext.setSProgramKey(null);
		}
	}
}
