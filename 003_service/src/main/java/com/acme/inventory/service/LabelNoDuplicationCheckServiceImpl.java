/*
 * Reports where a label number is still open for an item. It reads batch stock rows for the
 * current company and tenant that match the item and label and whose isCompleteFlag is false. Each
 * row becomes a map with the item and location codes plus their names, taken from the item and
 * location masters. A label of zero returns an empty list without querying. Rows with identical
 * content collapse through a HashSet, so the returned order is not the query order.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.LocationMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This class act as a layer for various business functions that will be fired
 * during transcational
 * 
 */
@Service
public class LabelNoDuplicationCheckServiceImpl extends BaseTransactionServiceForInventory
		implements LabelNoDuplicationCheckService {

	@Autowired
	private InventoryDataRepository invRepo;

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public List<Map<String, Object>> checkLabelNoAlreadyExist(int itemCode, String labelNo) {
		List<Map<String, Object>> labelList = new ArrayList<Map<String, Object>>();
		// Integer.parseInt throws NumberFormatException for a non-numeric label, and zero stops
		// here before any database access.
		if (Integer.parseInt(labelNo.toString()) == 0) {
			return labelList;
		}
		// The tenant identity supplies the company and tenant for the batch stock filter and for
		// both master keys below.
		TenantIdentity tn = invRepo.getTenantIdentity();
		List<Criterion> filters = new ArrayList<>();
		filters.add(Restrictions.eq("compCode", tn.getCompCode()));
		filters.add(Restrictions.eq("tenantCode", tn.getTenantCode()));
		filters.add(Restrictions.eq("labelNo", Integer.parseInt(labelNo)));
		filters.add(Restrictions.eq("itemCode", itemCode));
		filters.add(Restrictions.eq("isCompleteFlag", false));
		// Any order getAll applies is lost once the maps pass through the HashSet at the end.
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("itemCode", "asc");
		orderBy.put("locationCode", "locationCode");
		List<InventoryBatchstock> invList = invRepo.getAll(InventoryBatchstock.class, filters, orderBy, null, null);
		if (invList.size() == 0) {
			labelList = new ArrayList<Map<String, Object>>();
			return labelList;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		ItemMasterId id = new ItemMasterId();
		ItemMaster itemMaster = new ItemMaster();
		LocationMaster loc = new LocationMaster();
		LocationMasterId id1 = new LocationMasterId();
		// Each batch row costs two getById lookups, keyed by company, tenant and the row's item or
		// location code.
		for (InventoryBatchstock batchStock : invList) {
			map = new HashMap<String, Object>();
			map.put("itemCode", batchStock.getItemCode());
			map.put("labelNo", batchStock.getLabelNo());
			id = new ItemMasterId();
			id.setCompCode(tn.getCompCode());
			id.setTenantCode(tn.getTenantCode());
			id.setMasterCode(batchStock.getItemCode());
			itemMaster = (ItemMaster) invRepo.getById(ItemMaster.class, id);
			map.put("item", itemMaster.getName());
			map.put("locationCode", batchStock.getLocationCode());
			id1 = new LocationMasterId();
			id1.setCompCode(tn.getCompCode());
			id1.setMasterCode(batchStock.getLocationCode());
			id1.setTenantCode(tn.getTenantCode());
			loc = (LocationMaster) invRepo.getById(LocationMaster.class, id1);
			map.put("location", loc.getName());
			labelList.add(map);
		}
		// HashMap equality is by content, so two batch rows with the same item, label and
		// location, for example item 12 with label 500 at location 3 twice, come back as one
		// entry.
		Set<Map<String, Object>> invList1 = new HashSet<Map<String, Object>>(labelList);

		labelList = new ArrayList<Map<String, Object>>();
		labelList.addAll(invList1);
		return labelList;
	}

}
