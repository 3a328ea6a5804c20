/*
 * Hands out the next label number for an item from a counter row keyed by company, tenant and
 * item. The row is read under a pessimistic write lock, so a concurrent caller for the same item
 * waits until this transaction ends. When no counter row exists, it is seeded from the highest
 * label number among that item's movements. The current counter value is returned and the value
 * plus one is stored.
 */
package com.acme.inventory.data.repository;

import com.acme.inventory.core.persistence.document.InventoryLabelno;
import com.acme.inventory.core.persistence.document.InventoryLabelnoId;
import com.acme.inventory.core.persistence.document.InventoryMovement;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class InventoryRepositoryImpl	implements	InventoryRepository
{
	private InventoryDataRepository	inventoryDataRepository;
	
	@Autowired
	public InventoryRepositoryImpl(InventoryDataRepository inventoryDataRepository)
	{
		this.inventoryDataRepository = inventoryDataRepository;
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public int generateInventoryLabelno(final int tenantCode, final int compCode, final int itemCode)
	{
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryLabelno.class);
		criteria.add(Restrictions.eq("id.compCode", compCode))
		.add(Restrictions.eq("id.tenantCode", tenantCode))
		.add(Restrictions.eq("id.itemCode", itemCode));
		
		InventoryLabelno inventoryLabelno = null;
		// The lock applies only when a counter row already exists.
		criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
		inventoryLabelno = (InventoryLabelno) criteria.uniqueResult();
		if (inventoryLabelno == null)
		{
			Criteria criteriaTogetMax = inventoryDataRepository.createCriteria(InventoryMovement.class);
			criteriaTogetMax
			.add(Restrictions.eq("compCode", compCode))
			.add(Restrictions.eq("tenantCode", tenantCode))
			.add(Restrictions.eq("itemCode", itemCode))
			.setProjection(Projections.max("labelNo"));
			
			// A null maximum, meaning the item has no movements, seeds the counter with 0.
			Integer maxMasterCode = (Integer) criteriaTogetMax.uniqueResult();
			if (maxMasterCode == null)
			{
				maxMasterCode = 0;
			}
			
			InventoryLabelnoId id = new InventoryLabelnoId();
			id.setCompCode(compCode);
			id.setTenantCode(tenantCode);
			id.setItemCode(itemCode);
			
			inventoryLabelno = new InventoryLabelno();
			inventoryLabelno.setId(id);
			inventoryLabelno.setLabelNo(maxMasterCode);
		}
		
		// Example: with a counter of 7, the call returns 7 and stores 8; with no counter and no
		// movements, it returns 0 and stores 1.
		int generatedLabelNo = (int) inventoryLabelno.getLabelNo();
		inventoryLabelno.setLabelNo(generatedLabelNo + 1);
		// saveOrUpdate inserts a newly seeded counter or updates the locked existing one.
		inventoryDataRepository.saveOrUpdate(inventoryLabelno);
		return generatedLabelNo;
	}
}
