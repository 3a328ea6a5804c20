package com.acme.common.data.repository;

import com.acme.common.core.component.TenantIdentity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;

/**
 * Data access to the common database: tenants, firms, financial years, branches and users.
 */
public interface CommonDataRepository {

	public TenantIdentity getTenantIdentity();

	public Criteria createCriteria(@SuppressWarnings("rawtypes") Class persistentClass);

	public Query createQuery(String queryString);

	public <T> T getById(Class<T> persistenceClass, Serializable id);

	/**
	 * The branch (its location master code) that the location belongs to, 0 when the location is
	 * unknown.
	 */
	public int getBranchCode(int locationCode);

	/**
	 * One map per branch of the tenant's company with "branchCode" and "inTranLocation", the
	 * branch's in-transit location (0 when it has none). A null list gives every branch.
	 */
	public List<Map<String, Integer>> getIntransitLocationList(List<Integer> branchList);
}
