/*
 * Implements the generic inventory persistence operations by passing each call straight to
 * InventoryDataRepository, with no logic of its own. Only delete, merge, save and update carry
 * @Transactional, so Spring runs each write in a transaction. The read methods declare none here
 * and use whatever transaction the caller has. Results are cast to T without a check, so a type
 * mismatch only fails where the caller uses the value.
 */
package com.acme.inventory.service;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InventoryGenericServiceImpl extends BaseTransactionServiceForInventory implements InventoryGenericService {
	/**
	 * Every method delegates to this repository, which Spring injects into this public field by
	 * type.
	 */
	@Autowired
	public InventoryDataRepository accountingDataRepository;

	/**
	 * Runs in a Spring transaction, so the delete is committed or rolled back as one unit unless
	 * the caller already has a transaction.
	 */
	@Override
	@Transactional
	public <T extends BaseEntityForInventory> void delete(T object) {
		accountingDataRepository.delete(object);
	}

	@Override
	public <T extends BaseEntityForInventory> List<T> getAll(Class<T> persisetnceClass, List<Criterion> filters, Map<String, String> orderBy,
			Integer from, Integer maxLimit) {
		return accountingDataRepository.getAll(persisetnceClass, filters, orderBy, from, maxLimit);
	}

	@Override
	public <T extends BaseEntityForInventory> T getById(Class<T> persisetnceClass, Serializable id) {
		// The cast to a type variable is erased at runtime, so a wrong class shows up as a
		// ClassCastException in the caller.
		return (T) accountingDataRepository.getById(persisetnceClass, id);
	}

	@Override
	public <T extends BaseEntityForInventory> Long getCount(Class<T> persisetnceClass) {
		return accountingDataRepository.getCount(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForInventory> Object getMax(Class<T> persisetnceClass) {
		return accountingDataRepository.getMax(persisetnceClass);
	}

	@Override
	public <T extends BaseEntityForInventory> Object getMin(Class<T> persisetnceClass) {
		return accountingDataRepository.getMin(persisetnceClass);
	}

	/**
	 * The write methods below share the same transactional wrapping as delete, each returning the
	 * repository's result cast to T.
	 */
	@Transactional
	@Override
	public <T extends BaseEntityForInventory> T merge(T object) {
		return (T) accountingDataRepository.merge(object);
	}

	@Transactional
	@Override
	public <T extends BaseEntityForInventory> T save(T object) {
		return (T) accountingDataRepository.save(object);
	}

	@Transactional
	@Override
	public <T extends BaseEntityForInventory> T update(T object) {
		return (T) accountingDataRepository.update(object);
	}

	@Override
	public List<Object[]> getResultFromQuery(String sqlQuery) {
		// The SQL string is passed through as given; binding any values into it is the caller's
		// job.
		return accountingDataRepository.getResultFromQuery(sqlQuery);
	}
}
