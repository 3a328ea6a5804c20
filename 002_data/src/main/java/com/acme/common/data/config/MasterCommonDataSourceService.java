package com.acme.common.data.config;

import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Static registry of the settings of each program key; the data sources of every module are built
 * from them.
 */
public class MasterCommonDataSourceService {

	private static final ConcurrentHashMap<String, Properties> PROPERTIES_BY_PROGRAM_KEY = new ConcurrentHashMap<>();

	private MasterCommonDataSourceService() {
	}

	public static void putPropertiesForSProgramKey(String sProgramKey, Properties properties) {
		PROPERTIES_BY_PROGRAM_KEY.put(sProgramKey, properties);
	}

	/**
	 * @return the settings registered for the key, or null when none are
	 */
	public static Properties getPropertiesForSProgramKey(String sProgramKey) {
		return PROPERTIES_BY_PROGRAM_KEY.get(sProgramKey);
	}
}
