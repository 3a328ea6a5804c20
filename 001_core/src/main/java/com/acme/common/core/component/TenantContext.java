package com.acme.common.core.component;

/**
 * Holds the current thread's program key, which picks the tenant's data source.
 */
public class TenantContext {

	private static final ThreadLocal<String> S_PROGRAM_KEY = new ThreadLocal<>();

	private TenantContext() {
	}

	public static String getSProgramKey() {
		String sProgramKey = S_PROGRAM_KEY.get();
		return sProgramKey == null ? "default" : sProgramKey;
	}

	public static void setSProgramKey(String sProgramKey) {
		S_PROGRAM_KEY.set(sProgramKey);
	}
}
