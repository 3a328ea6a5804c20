package com.acme.common.data.config;

import com.acme.common.core.component.TenantContext;

import org.hibernate.context.spi.CurrentTenantIdentifierResolver;

/**
 * Hands Hibernate the current thread's program key as the tenant identifier.
 */
public class CurrentTenantIdentifierResolverImpl implements CurrentTenantIdentifierResolver {

	@Override
	public String resolveCurrentTenantIdentifier() {
		return TenantContext.getSProgramKey();
	}

	@Override
	public boolean validateExistingCurrentSessions() {
		return true;
	}
}
