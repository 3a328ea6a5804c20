package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;
import com.acme.inventory.service.config.InventoryServiceStarter;

import java.util.concurrent.atomic.AtomicInteger;

import javax.sql.DataSource;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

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

	/** Runs one SQL statement with its parameters in a committed transaction: seed rows that no service writes. */
	public static void sql(String sql, Object... args) {
		DataSource data = MasterInventoryDataSourceService.getDataSourceHashMap().get("default");
		new TransactionTemplate(new DataSourceTransactionManager(data)).executeWithoutResult(status -> new JdbcTemplate(data).update(sql, args));
	}
}
