/*
 * Implements InventoryDataRepository on top of AbstractGenericRepositoryImpl, bound to the
 * inventory SessionFactory passed to the constructor. Each overridden method forwards its
 * arguments unchanged to a base-class method, sometimes under another name: getAll goes to
 * getAllData, getCount to getTotalCount and getMax to getMaxId. Results typed as Object come back
 * cast to the caller's entity type. Interface methods not overridden here, such as createCriteria,
 * the query factories and the getChilds overloads, must come from inherited base-class methods,
 * because this class is concrete.
 */
package com.acme.inventory.data.repository;

import com.acme.common.data.repository.AbstractGenericRepositoryImpl;
import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class InventoryDataRepositoryImpl extends AbstractGenericRepositoryImpl implements InventoryDataRepository {

	/**
	 * The injected SessionFactory is handed to the base class, and every delegating method below
	 * works through it.
	 */
	@Autowired
	public InventoryDataRepositoryImpl(SessionFactory sessionFactoryForInventory) {
		super(sessionFactoryForInventory);
	}

	@Override
	public <T extends BaseEntityForInventory> void delete(T object) {
		super.delete(object);
	}

	@Override
	public <T extends BaseEntityForInventory> List<T> getAll(Class<T> persisetnceClass, List<Criterion> filters,
			Map<String, String> orderBy, Integer fromNumber, Integer maxLimit) {
		return super.getAllData(persisetnceClass, filters, orderBy, fromNumber, maxLimit);
	}

	@Override
	public <T extends BaseEntityForInventory> List<T> getAllWithUpdateLock(Class<T> persisetnceClass,
			List<Criterion> filters, Map<String, String> orderBy, Integer fromNumber, Integer maxLimit) {
		return super.getAllDataWithLock(persisetnceClass, filters, orderBy, fromNumber, maxLimit);
	}

	/**
	 * Unchecked cast: T erases to BaseEntityForInventory, so only that bound is checked here. A
	 * row of the wrong subclass fails with ClassCastException at the caller's assignment instead.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T getById(Class<T> persisetnceClass, Serializable id) {
		return (T) super.getDataById(persisetnceClass, id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T getByIdWithUpdateLock(Class<T> persisetnceClass, Serializable id) {
		return (T) super.getDataByIdWithLock(persisetnceClass, id);
	}

	/**
	 * Same locked read as the two-argument form, with the financial year code also passed to
	 * getDataByIdWithLock.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T getByIdWithUpdateLock(Class<T> persisetnceClass, Serializable id,
			int finYearCode) {
		return (T) super.getDataByIdWithLock(persisetnceClass, id, finYearCode);
	}

	@Override
	public <T extends BaseEntityForInventory> Long getCount(Class<T> persisetnceClass) {
		return super.getTotalCount(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForInventory> Object getMax(Class<T> persisetnceClass) {
		return super.getMaxId(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForInventory> Object getMin(Class<T> persisetnceClass) {
		return super.getMinId(persisetnceClass);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T merge(T object) {
		return (T) super.merge(object);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T save(T object) {
		return (T) super.save(object);
	}

	@Override
	public <T extends BaseEntityForInventory> void saveOrUpdate(T object) {
		super.saveOrUpdate(object);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T update(T object) {
		return (T) super.update(object);
	}

	/**
	 * The interface's getFieldValue maps onto the base's getFieldValues, and the result is
	 * returned as Object without a cast.
	 */
	@Override
	public <T extends BaseEntityForInventory> Object getFieldValue(Class<T> persisetnceClass, Serializable id,
			String fieldName) {
		return super.getFieldValues(persisetnceClass, id, fieldName);
	}

	@Override
	public void flush() {
		super.flush();
	}

	@Override
	public <T extends BaseEntityForInventory> void evict(T object) {
		super.evict(object);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends BaseEntityForInventory> T getById(Class<T> persisetnceClass, Serializable id, int finYearCode) {
		return (T) super.getDataById(persisetnceClass, id, finYearCode);
	}

	/**
	 * Owner code and year pass through unchanged. CustomInventoryLazyLoadingServiceImpl builds a
	 * similar filtered set itself with a Criteria query.
	 */
	@Override
	public <T> Set<T> getPersistantDetails(Class<T> persisetnceClass, long owncode, int finYearCode) {
		return super.getPersistantDetails(persisetnceClass, owncode, finYearCode);
	}
}
