/*
 * Spring configuration that builds the inventory Hibernate session factory and its transaction
 * manager from placeholder-resolved settings. The dialect, SQL logging, id-generator and schema
 * settings go into a Properties bean. The session factory bean reads that bean along with the
 * scanned entity packages. Database-per-tenant settings point Hibernate at a tenant resolver and
 * at MultiTenantInventoryConnectionProviderImpl, so connections come from per-tenant pools rather
 * than from one data source. The transaction manager is wired to the SessionFactory that the
 * container injects.
 */
package com.acme.inventory.data.config;

import com.acme.inventory.core.config.CoreConfig;

import java.util.Properties;

import org.hibernate.MultiTenancyStrategy;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Environment;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@Configuration
@Import(CoreConfig.class)
@EnableTransactionManagement
@ComponentScan({ "com.acme.inventory.data", "com.acme.common.data" })
public class DataAccessConfigForInventory {

	// No default follows any placeholder, so each of these injections relies on the property being
	// defined in the environment.
	@Value("${HIBERNATE_DIALECT_FOR_INVENTORY}")
	private String hibernateDialect;

	@Value("${HIBERNATE_SHOW_SQL_FOR_INVENTORY}")
	private String hibernateShowSql;

	@Value("${JDBC_DRIVER_FOR_INVENTORY}")
	private String driverClassName;

	@Value("${JDBC_URL_FOR_INVENTORY}")
	private String url;

	@Value("${hibernate_hbm2ddl_auto_FOR_INVENTORY}")
	private String hbm2ddlAuto;

	@Value("${HIBERNATE_ID_NEW_GENERATOR_MAPPINGS_FOR_INVENTORY}")
	private String newGeneratormappings;

	@Value("${HIBERNATE_CP_POOL_NAME_INVENTORY}")
	private String poolName;

	@Value("${HIBERNATE_CP_MINIMUM_IDLE_INVENTORY}")
	private Integer minIdelTime;

	@Value("${HIBERNATE_CP_MAXIMUM_POOL_SIZE_INVENTORY}")
	private Integer minPoolSize;

	@Value("${HIBERNATE_CP_TRANSACTION_ISOLATION_INVENTORY}")
	private String transactionIsolation;

	@Value("${HIBERNATE_CP_AUTO_COMMIT_INVENTORY}")
	private Boolean autoCommit;

	@Value("${HIBERNATE_CP_IDLE_TIMEOUT_INVENTORY}")
	private Long idleTimeout;

	@Value("${HIBERNATE_CP_CONNECTION_TIMEOUT_INVENTORY}")
	private Long connectionTimeout;

	@Value("${HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_INVENTORY}")
	private Long leakDetectionThreshold;

	@Value("${HIBERNATE_CP_MAX_LIFETIME_INVENTORY}")
	private Long maxLifeTime;

	@Value("${HIBERNATE_CP_VALIDATION_TIMEOUT_INVENTORY}")
	private Long validationTimeout;
	
	@Value("${jmxStatsEnabled}")
	public boolean jmxStatsEnabled;
	
	// This flag and mySqlJdbcQueryStringValue together gate the JDBC batching settings in
	// getHibernatePropertiesForInventory.
	@Value("${enableMySqlJdbcQueryString}")
	public boolean enableMySqlJdbcQueryString;
	
	@Value("${mySqlJdbcQueryStringValue}")
	public String mySqlJdbcQueryStringValue;

	// Calls getHibernatePropertiesForInventory directly; inside a @Configuration class that call
	// goes through the container and yields the singleton Properties bean rather than a fresh
	// object.
	@Bean(name = "sessionFactoryForInventory")
	public LocalSessionFactoryBean getInventorySessionFactory() {
		LocalSessionFactoryBean inventorySessionFactory = new LocalSessionFactoryBean();
		inventorySessionFactory.setHibernateProperties(getHibernatePropertiesForInventory());
		// Entities are discovered in both the inventory and the common persistence packages, so
		// common entities are mapped in this factory too.
		inventorySessionFactory.setPackagesToScan(new String[] { "com.acme.inventory.core.persistence", "com.acme.common.core.persistence" });
		return inventorySessionFactory;
	}

	@Bean
	public Properties getHibernatePropertiesForInventory() {
		Properties properties = new Properties();
		properties.put(Environment.DIALECT, hibernateDialect);
		properties.put(Environment.SHOW_SQL, hibernateShowSql);
		properties.put(Environment.USE_NEW_ID_GENERATOR_MAPPINGS, newGeneratormappings);
		properties.put(Environment.HBM2DDL_AUTO, hbm2ddlAuto);
		
		// Batching is added only when the flag is true and the query string value is non-null and
		// non-empty; for example, flag true with "" leaves batching off. Ordering inserts and
		// updates lets Hibernate group statements for one table into batches of up to 50.
		if(enableMySqlJdbcQueryString && mySqlJdbcQueryStringValue!=null && !mySqlJdbcQueryStringValue.isEmpty()) {
			properties.put("hibernate.jdbc.batch_size", 50);
			properties.put("hibernate.order_inserts", true);
			properties.put("hibernate.order_updates", true);
			properties.put("hibernate.jdbc.batch_versioned_data", true);
		}

		// DATABASE strategy gives each tenant identifier its own data source. Resolver and
		// provider are given as class names, so Hibernate instantiates them itself instead of
		// taking Spring beans, which is why the provider reaches pools through static state.
		properties.put(Environment.MULTI_TENANT, MultiTenancyStrategy.DATABASE);
		properties.put(Environment.MULTI_TENANT_IDENTIFIER_RESOLVER,
				"com.acme.common.data.config.CurrentTenantIdentifierResolverImpl");
		properties.put(Environment.MULTI_TENANT_CONNECTION_PROVIDER,
				"com.acme.inventory.data.config.MultiTenantInventoryConnectionProviderImpl");
		return properties;
	}

	// Binds sessions of the injected SessionFactory to Spring-managed transactions; callers select
	// it by the name transactionManagerForInventory.
	@Bean(name = "transactionManagerForInventory")
	public HibernateTransactionManager transactionManagerForInventory(SessionFactory sessionFactoryForInventory) {
		HibernateTransactionManager transactionManger = new HibernateTransactionManager();
		transactionManger.setSessionFactory(sessionFactoryForInventory);
		return transactionManger;

	}

}
