/*
 * Declares a lookup that returns, as a set, the inventory entities of one class matching a
 * document owner code and financial year.
 */
package com.acme.inventory.data.repository;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.util.Set;

public interface CustomInventoryLazyLoadingService {
	
	public <T extends BaseEntityForInventory> Set<T> getData(Class<T> persisetnceClass,long documentOwnCode,int finYearCode);

}
