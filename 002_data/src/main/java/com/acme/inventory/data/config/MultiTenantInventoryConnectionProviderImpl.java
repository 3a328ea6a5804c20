/*
 * Hibernate multi-tenant connection provider that treats the tenant identifier as a program key
 * and hands back the matching pool from MasterInventoryDataSourceService.
 */
package com.acme.inventory.data.config;

import com.acme.common.data.model.AcmeException;
import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.hibernate.engine.jdbc.connections.spi.AbstractDataSourceBasedMultiTenantConnectionProviderImpl;

public class MultiTenantInventoryConnectionProviderImpl extends AbstractDataSourceBasedMultiTenantConnectionProviderImpl {

	@Override
	protected DataSource selectAnyDataSource() {
		return MasterInventoryDataSourceService.getDataSourceHashMap().get("default");
	}

	@Override
	protected DataSource selectDataSource(String tenantIdentifier) {
		// An unlocked map read comes first, and only a miss enters the synchronized lazy path. A
		// failure there and a null result both surface as AcmeException.
		HikariDataSource ds = MasterInventoryDataSourceService.getDataSourceHashMap().get(tenantIdentifier);
		try {
			if (ds == null) {
				ds = MasterInventoryDataSourceService.getDataSourceLazily(tenantIdentifier);
			}
		} catch (Exception e) {
			throw new AcmeException(
					" Unable to initialize Inv  Data Source for given X-Program-Key.Caused by  " + e.getMessage());
		}
		if (ds == null) {
			throw new AcmeException(" Unable to initialize Inv Data Source for given X-Program-Key ");
		}
		return ds;
	}
}
