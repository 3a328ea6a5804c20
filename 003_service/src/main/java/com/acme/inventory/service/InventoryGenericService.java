/*
 * Declares generic persistence operations over any BaseEntityForInventory subclass: paged and
 * filtered listing with Hibernate Criterion filters and an order-by map, count, max, min, lookup
 * by id, and the delete, merge, save and update writes. It also runs a raw SQL string and returns
 * each result row as an Object array.
 */
package com.acme.inventory.service;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.criterion.Criterion;

public interface InventoryGenericService {

	public <T extends BaseEntityForInventory> List<T> getAll(Class<T> persisetnceClass, List<Criterion> filters, Map<String, String> orderBy,
			Integer from, Integer maxLimit);

	public <T extends BaseEntityForInventory> Long getCount(Class<T> persisetnceClass);

	public <T extends BaseEntityForInventory> Object getMax(Class<T> persisetnceClass);

	public <T extends BaseEntityForInventory> Object getMin(Class<T> persisetnceClass);

	public <T extends BaseEntityForInventory> T getById(Class<T> persisetnceClass, Serializable id);

	public <T extends BaseEntityForInventory> void delete(T object);

	public <T extends BaseEntityForInventory> T merge(T object);

	public <T extends BaseEntityForInventory> T save(T object);

	public <T extends BaseEntityForInventory> T update(T object);
	
	public List<Object[]> getResultFromQuery(String sqlQuery);

}
