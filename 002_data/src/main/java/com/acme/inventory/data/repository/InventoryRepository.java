package com.acme.inventory.data.repository;

/**
 * Label numbers are counted separately for each tenant, company and item.
 */
public interface InventoryRepository
{
	/**
	 * Fetch next LabelNo from inventory For Particular Item
	 * 
	 */
	int generateInventoryLabelno(final int tenantCode, final int compCode, final int itemCode);
}
