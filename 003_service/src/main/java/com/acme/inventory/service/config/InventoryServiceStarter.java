package com.acme.inventory.service.config;

import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.inventory.data.config.MasterInventoryDataSourceService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.PropertiesPropertySource;

/**
 * Starts the inventory service layer as its callers do: loads inventory.properties (each key
 * overridable by a system property of the same name), registers those settings for program key
 * "default", opens its data source and builds the Spring context from ServiceConfig. Closing the
 * context closes the data sources.
 */
public class InventoryServiceStarter {

	private static final String SETTINGS = "inventory.properties";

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
		return context;
	}
}
