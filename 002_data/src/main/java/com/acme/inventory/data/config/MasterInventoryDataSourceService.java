/*
 * Static registry of Hikari connection pools keyed by program key, shared by the Hibernate tenant
 * provider and the shutdown disposer. initWithDefaultDataSource must run first, because it records
 * the web-app name used in pool names, creates the map and builds the "default" pool. Pools for
 * other keys are built on first request through getDataSourceLazily. The clear methods close pools
 * and empty the map; one of them puts the default pool back.
 */
package com.acme.inventory.data.config;

import com.acme.common.data.config.ConfigInitializer;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.zaxxer.hikari.HikariDataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MasterInventoryDataSourceService {

	private static final Logger LOGGER = LoggerFactory.getLogger(MasterInventoryDataSourceService.class);

	public static String webAppname; // to append with poolName
	public static boolean isFromDoc  = false;
	private static HashMap<String, HikariDataSource> dataSourceHashMap;

	/**
	 * Fails with AcmeException when no properties exist for the key "default"; pool names combine
	 * the web-app name, the fixed prefix cpInventory and the key.
	 */
	public static void initWithDefaultDataSource(String webAppnameArg) {
		webAppname = webAppnameArg; // to append with poolName
		dataSourceHashMap = new HashMap<>();
		LOGGER.debug("Inventory init With Default Data Source from webAppname {}", webAppname);
		Properties properties = MasterCommonDataSourceService
				.getPropertiesForSProgramKey("default");
		if (properties == null) {
			String errorMessage = " Unable to initialize Default Inv Properties ";
			LOGGER.error(errorMessage);
			throw new AcmeException(errorMessage);
		}
		String poolNameDefault = ConfigInitializer.prepareConnectionPoolName(webAppname, "cpInventory",
				"default");

		LOGGER.debug("poolNameDefault {}", poolNameDefault);
		HikariDataSource deafultDS = ConfigInitializer.getHikariDataSourceUsingProperties(properties, "INVENTORY",
				poolNameDefault);
		dataSourceHashMap.put("default", deafultDS);
	}

	/**
	 * Returns the cached pool if present; otherwise builds one from that key's properties,
	 * throwing AcmeException when none exist. Synchronization keeps two concurrent first requests
	 * for one key from building two pools.
	 */
	public static synchronized HikariDataSource getDataSourceLazily(String sProgramKey) {
		HikariDataSource existing = dataSourceHashMap.get(sProgramKey);
		if (existing != null) {
			return existing;
		}
		String poolNameDefault = ConfigInitializer.prepareConnectionPoolName(webAppname, "cpInventory", sProgramKey);
		Properties properties = MasterCommonDataSourceService.getPropertiesForSProgramKey(sProgramKey);
		if (properties == null) {
			String errorMesaage = " Unable to initialize  Inv Properties  For "+sProgramKey;
			LOGGER.error(errorMesaage);
			throw new AcmeException(errorMesaage);
		}
		HikariDataSource ds = ConfigInitializer.getHikariDataSourceUsingProperties(properties,
				"INVENTORY",poolNameDefault);
		// A null pool is not cached, so the next call for that key tries to build it again.
		if(ds!=null) {
		dataSourceHashMap.put(sProgramKey, ds);
		}
		return ds;
	}

	public static HashMap<String, HikariDataSource> getDataSourceHashMap() {
		return dataSourceHashMap;
	}

	/**
	 * Takes the default pool out before closing the rest so it stays open, then puts it back; if
	 * there was no default, null is stored under "default".
	 */
	public static synchronized boolean clearAllInventoryDataSourcesExceptDefault() {
		HikariDataSource defaultDataSource = dataSourceHashMap
				.remove("default");

		for (Map.Entry<String, HikariDataSource> entry : dataSourceHashMap.entrySet()) {
			entry.getValue().close(); 
		}
		dataSourceHashMap.clear();
		dataSourceHashMap.put("default", defaultDataSource);
		return true;
	}

	/**
	 * Closes every pool, default included, leaving the map empty; like the method above, it always
	 * returns true.
	 */
	public static synchronized boolean clearAllInventoryDataSources() {
		LOGGER.debug(" called clearAllInventoryDataSources.");
		for (Map.Entry<String, HikariDataSource> entry : dataSourceHashMap.entrySet()) {
			LOGGER.debug(" closing Hikaricp  {}", entry.getValue().getPoolName());
			entry.getValue().close();
		}
		dataSourceHashMap.clear();
		return true;
	}

}
