package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.service.config.InventoryServiceStarter;

import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The one context of a test run, started through the start class as the callers do, and a fresh
 * company for each test class so that the rows of earlier runs do not count.
 */
public final class ServiceContext {

	private static AnnotationConfigApplicationContext context;
	private static final AtomicInteger NEXT_COMPANY = new AtomicInteger((int) (System.currentTimeMillis() % 20_000_000) * 100);

	private ServiceContext() {
	}

	public static synchronized <T> T bean(Class<T> type) {
		if (context == null) {
			StandIns.start();
			context = InventoryServiceStarter.start("test");
			Runtime.getRuntime().addShutdownHook(new Thread(context::close));
		}
		return context.getBean(type);
	}

	/** Fills the tenant with tenant 1, a company no earlier run used, and the given financial year. */
	public static TenantIdentity newTenant(int finYear) {
		TenantIdentity tenant = bean(TenantIdentity.class);
		tenant.setTenantCode(1);
		tenant.setCompCode(NEXT_COMPANY.incrementAndGet());
		tenant.setFirmFinYearId(finYear);
		tenant.setUserCode(1);
		tenant.setApplicationCode(1);
		return tenant;
	}
}
