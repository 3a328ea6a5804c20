package com.acme.inventory.service.config;

import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Starts the inventory service layer as its callers do: loads inventory.properties (each key
 * overridable by a system property of the same name), registers those settings for program key
 * "default", opens its data source, builds the Spring context from ServiceConfig (Hibernate creates
 * the entities' tables) and then runs inventory-schema.sql. Closing the
 * context closes the data sources.
 */
public class InventoryServiceStarter {

	private static final String SETTINGS = "inventory.properties";

	/** The tables, views and stored procedures that Hibernate does not create; "$$" ends each statement. */
	private static final String SCHEMA = "inventory-schema.sql";

	private InventoryServiceStarter() {
	}

	public static Properties loadSettings() {
		Properties settings = new Properties();
		try (InputStream in = InventoryServiceStarter.class.getClassLoader().getResourceAsStream(SETTINGS)) {
			settings.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException("Can not read " + SETTINGS, e);
		}
		for (String key : settings.stringPropertyNames()) {
			settings.setProperty(key, System.getProperty(key, settings.getProperty(key)));
		}
		return settings;
	}

	public static AnnotationConfigApplicationContext start(String webAppname) {
		Properties settings = loadSettings();
		MasterCommonDataSourceService.putPropertiesForSProgramKey("default", settings);
		MasterInventoryDataSourceService.initWithDefaultDataSource(webAppname);
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.getEnvironment().getPropertySources().addFirst(new PropertiesPropertySource(SETTINGS, settings));
		context.register(ServiceConfig.class);
		context.refresh();
		ResourceDatabasePopulator schema = new ResourceDatabasePopulator(new ClassPathResource(SCHEMA));
		schema.setSeparator("$$");
		try {
			schema.execute(MasterInventoryDataSourceService.getDataSourceHashMap().get("default"));
		} catch (RuntimeException | Error e) {
			context.close();
			throw e;
		}
		return context;
	}
}
