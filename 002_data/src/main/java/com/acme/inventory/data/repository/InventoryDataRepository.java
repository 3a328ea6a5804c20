/*
 * Declares the inventory module's data access contract: Hibernate Criteria, HQL and native SQL
 * factories, typed CRUD and lookups bounded to BaseEntityForInventory, tenant and formatting
 * identities, and session control through flush and evict. Callers such as the lazy-loading
 * service take a Criteria from it and add their own restrictions. The implementation forwards each
 * typed operation to a shared generic repository base. Several lookups take a financial year code
 * alongside the id, and four getChilds overloads accept either a code or a class.
 */
package com.acme.inventory.data.repository;

import com.acme.common.core.component.FormattingIdentity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataType;
import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Criterion;

public interface InventoryDataRepository {

	/**
	 * Returns a Criteria rooted at the given entity class, so restrictions the caller adds use
	 * that class's property paths, such as "id.finYearCode" for embedded ids.
	 */
	public abstract Criteria createCriteria(@SuppressWarnings("rawtypes") Class persistentClass);

	public abstract Criteria createCriteria(String entityName);

	public abstract Criteria createCriteria(@SuppressWarnings("rawtypes") Class persistentClass, String alias);

	/**
	 * Query is Hibernate's HQL query type; createSQLQuery below returns its native SQL
	 * counterpart.
	 */
	public abstract Query createQuery(String queryString);

	public abstract SQLQuery createSQLQuery(String queryString);

	public abstract <T extends BaseEntityForInventory> void delete(T object);

	/**
	 * The implementation passes all five arguments unchanged to the base repository's getAllData.
	 */
	public abstract <T extends BaseEntityForInventory> List<T> getAll(Class<T> persisetnceClass,
			List<Criterion> filters, Map<String, String> orderBy, Integer fromNumber, Integer maxLimit);

	/**
	 * Same parameters as getAll, but the implementation routes them to getAllDataWithLock instead.
	 */
	public abstract <T extends BaseEntityForInventory> List<T> getAllWithUpdateLock(Class<T> persisetnceClass,
			List<Criterion> filters, Map<String, String> orderBy, Integer fromNumber, Integer maxLimit);

	public abstract <T extends BaseEntityForInventory> T getByIdWithUpdateLock(Class<T> persisetnceClass,
			Serializable id);

	public abstract <T extends BaseEntityForInventory> T getById(Class<T> persisetnceClass, Serializable id);

	public abstract <T extends BaseEntityForInventory> Long getCount(Class<T> persisetnceClass);

	/**
	 * getMax and getMin hand back the base repository's getMaxId and getMinId results uncast,
	 * hence Object.
	 */
	public abstract <T extends BaseEntityForInventory> Object getMax(Class<T> persisetnceClass);

	public abstract <T extends BaseEntityForInventory> Object getMin(Class<T> persisetnceClass);

	public abstract Query getNamedQuery(String queryName);

	public abstract List<Object[]> getResultFromQuery(String queryString);

	/**
	 * @return defines the authenticated user's tenant identity along with the
	 *         preferred modes of display of tenant names
	 */
	public TenantIdentity getTenantIdentity();

	/**
	 * @return formatting identity defines different formats that is valid in an
	 *         application
	 */
	public FormattingIdentity getFormattingIdentity();

	/**
	 * 
	 * @param sql
	 * @return just a single value as a string wrapper like, name,code , one time
	 *         True/False,...
	 */
	public String getSingleValueFromQuery(String sql, DataType dataType);

	/**
	 * merge, save and update return the base repository's result cast to the caller's entity type,
	 * while saveOrUpdate returns nothing.
	 */
	public abstract <T extends BaseEntityForInventory> T merge(T object);

	public abstract <T extends BaseEntityForInventory> T save(T object);

	public abstract <T extends BaseEntityForInventory> void saveOrUpdate(T object);

	public abstract <T extends BaseEntityForInventory> T update(T object);

	public List<Integer> getChilds(String code, int classHead, int detailHead);

	public List<Integer> getChilds(@SuppressWarnings("rawtypes") Class persistantClass, int classHead, int detailHead);

	public void executeUpdateQuery(String sql);

	/**
	 * The implementation forwards class, id and field name to the base repository's getFieldValues
	 * and returns the value uncast.
	 */
	public <T extends BaseEntityForInventory> Object getFieldValue(Class<T> persisetnceClass, Serializable id,
			String fieldName);

	public void flush();

	public List<Integer> getSubGroupList(String groupCode, int classHead);

	public <T extends BaseEntityForInventory> void evict(T object);

	public List<Integer> getChilds(String code, int classHead, int detailHead, int minParentClass,
			int maxParentClass);

	/**
	 * Overload of getById whose financial year code is forwarded with the id to the base
	 * repository's getDataById.
	 */
	public <T extends BaseEntityForInventory> T getById(Class<T> persisetnceClass, Serializable id, int finYear);

	public <T extends BaseEntityForInventory> T getByIdWithUpdateLock(Class<T> persisetnceClass, Serializable id,
			int finYear);

	/**
	 * Unlike the other typed lookups, T has no BaseEntityForInventory bound here.
	 */
	public <T> Set<T> getPersistantDetails(Class<T> persisetnceClass, long owncode, int finYearCode);

	/**
	 * Five-argument class form of getChilds; it takes Class<?>, whereas the three-argument class
	 * overload takes a raw Class.
	 */
	public List<Integer> getChilds(Class<?> persistantClass, int classHead, int detailHead, int minParentClass,
			int maxParentClass);

}
