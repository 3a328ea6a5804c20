/*
 * Static helpers with no state. One joins three names into a pool name. The other reads a module's
 * connection settings from a Properties object, builds a HikariConfig from them and opens a pool.
 */
package com.acme.common.data.config;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Properties;

/**
 * Builds a module's Hikari pool from the settings of a program key. Each setting is named with the
 * module's suffix, e.g. JDBC_URL_FOR_INVENTORY and HIBERNATE_CP_MAXIMUM_POOL_SIZE_INVENTORY.
 */
public class ConfigInitializer {

	private ConfigInitializer() {
	}

	/**
	 * Joins the parts with underscores: ("web", "INV", "k1") gives "web_INV_k1". A null part
	 * becomes the text "null".
	 */
	public static String prepareConnectionPoolName(String webAppname, String moduleTag, String sProgramKey) {
		return webAppname + "_" + moduleTag + "_" + sProgramKey;
	}

	public static HikariDataSource getHikariDataSourceUsingProperties(Properties properties, String module,
			String poolName) {
		String url = properties.getProperty("JDBC_URL_FOR_" + module);
		// When enableMySqlJdbcQueryString is "true" (case ignored), mySqlJdbcQueryStringValue is
		// appended as is, or nothing is appended if that key is absent. Any other or missing value
		// leaves the URL unchanged.
		if (Boolean.parseBoolean(properties.getProperty("enableMySqlJdbcQueryString"))) {
			url = url + properties.getProperty("mySqlJdbcQueryStringValue", "");
		}
		HikariConfig config = new HikariConfig();
		config.setPoolName(poolName);
		config.setDriverClassName(properties.getProperty("JDBC_DRIVER_FOR_" + module));
		config.setJdbcUrl(url);
		config.setUsername(properties.getProperty("JDBC_USERNAME_FOR_" + module));
		config.setPassword(properties.getProperty("JDBC_PASSWORD_FOR_" + module));
		// Every numeric setting is required. A missing key passes null to parseInt or parseLong,
		// which throws NumberFormatException. A missing auto-commit key quietly parses as false.
		config.setMinimumIdle(Integer.parseInt(properties.getProperty("HIBERNATE_CP_MINIMUM_IDLE_" + module)));
		config.setMaximumPoolSize(
				Integer.parseInt(properties.getProperty("HIBERNATE_CP_MAXIMUM_POOL_SIZE_" + module)));
		config.setTransactionIsolation(properties.getProperty("HIBERNATE_CP_TRANSACTION_ISOLATION_" + module));
		config.setAutoCommit(Boolean.parseBoolean(properties.getProperty("HIBERNATE_CP_AUTO_COMMIT_" + module)));
		config.setIdleTimeout(Long.parseLong(properties.getProperty("HIBERNATE_CP_IDLE_TIMEOUT_" + module)));
		config.setConnectionTimeout(
				Long.parseLong(properties.getProperty("HIBERNATE_CP_CONNECTION_TIMEOUT_" + module)));
		config.setLeakDetectionThreshold(
				Long.parseLong(properties.getProperty("HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_" + module)));
		config.setMaxLifetime(Long.parseLong(properties.getProperty("HIBERNATE_CP_MAX_LIFETIME_" + module)));
		config.setValidationTimeout(
				Long.parseLong(properties.getProperty("HIBERNATE_CP_VALIDATION_TIMEOUT_" + module)));
		// The constructor validates the settings and starts the pool at once, so bad settings fail
		// here rather than at first use. The caller owns the returned pool and its closing.
		return new HikariDataSource(config);
	}
}
