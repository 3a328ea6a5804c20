/*
 * Implements the common-data look-ups on the generic base class. getById delegates to the session
 * get of the base class. The two HQL queries filter by the tenant and company codes of the
 * injected TenantIdentity, so they only see the current tenant's rows.
 */
package com.acme.common.data.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The common database is the inventory database here, so this runs on the inventory session
 * factory, whose scan must include com.acme.common.core.persistence.
 */
@Repository
@SuppressWarnings({ "unchecked", "deprecation" })
public class CommonDataRepositoryImpl extends AbstractGenericRepositoryImpl implements CommonDataRepository {

	// If several SessionFactory beans exist, Spring falls back to matching this parameter name
	// against bean names, so renaming the parameter can change which factory is injected.
	@Autowired
	public CommonDataRepositoryImpl(SessionFactory sessionFactoryForInventory) {
		super(sessionFactoryForInventory);
	}

	@Override
	public <T> T getById(Class<T> persistenceClass, Serializable id) {
		// Returns null when no row has that id; the cast to T is unchecked.
		return (T) super.getDataById(persistenceClass, id);
	}

	@Override
	public int getBranchCode(int locationCode) {
		Integer branchCode = (Integer) createQuery("SELECT branchCode FROM LocationMaster"
				+ " WHERE id.tenantCode = :tenantCode AND id.compCode = :compCode AND id.masterCode = :locationCode")
				.setParameter("tenantCode", getTenantIdentity().getTenantCode())
				.setParameter("compCode", getTenantIdentity().getCompCode())
				.setParameter("locationCode", locationCode).uniqueResult();
		// uniqueResult gives null when no location matches, which is returned as 0. The cast
		// requires branchCode to be mapped as an Integer.
		return branchCode == null ? 0 : branchCode;
	}

	@Override
	public List<Map<String, Integer>> getIntransitLocationList(List<Integer> branchList) {
		StringBuilder queryString = new StringBuilder(
				"SELECT id.branchCode AS branchCode, inTranLocation AS inTranLocation FROM BranchInfo"
						+ " WHERE id.tenantCode = :tenantCode AND id.compCode = :compCode");
		// The IN clause and its parameter are added under the same null test, so the query and its
		// bindings always agree.
		if (branchList != null) {
			queryString.append(" AND id.branchCode IN (:branchList)");
		}
		Query query = createQuery(queryString.toString());
		query.setParameter("tenantCode", getTenantIdentity().getTenantCode());
		query.setParameter("compCode", getTenantIdentity().getCompCode());
		if (branchList != null) {
			query.setParameterList("branchList", branchList);
		}
		// Each row becomes a map keyed by the select aliases branchCode and inTranLocation; the
		// value types come from the mapping, not from the declared Integer.
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return query.list();
	}
}
