/*
 * Answers inventory lookups with native SQL and HQL run through InventoryDataRepository, each
 * limited to the current tenant and company from TenantIdentity. Results come back as maps keyed
 * by the query's column aliases through ALIAS_TO_ENTITY_MAP. Missing data is handled differently
 * per method: the supplier and location lookups append messages to the caller's list, the local
 * stock lookup throws, and the set lookup returns an empty map.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class EcomSystemInvServiceImpl extends BaseTransactionServiceForInventory implements EcomSystemInvService {

	@Autowired
	private TenantIdentity tenantIdentity;

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * REQUIRES_NEW suspends any caller transaction, so each of these methods commits or rolls back
	 * on its own, with rollback on any Exception.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory",
					propagation = Propagation.REQUIRES_NEW,
					rollbackFor = {Exception.class},
					readOnly = false)
	public List<Map<String, Object>> getSupplier(List<Map<String, Object>> list, List<String> errMsg) {
		// Each input map gains a supplierName entry in place, and the same list is returned. A row
		// with no matching supplier gets no entry and instead adds a message naming its
		// itemSkuCode to errMsg. An empty list comes back unchanged.
		for (Map<String, Object> map : list) {

			String sqlQuery = " SELECT NAME AS supplierName FROM supplier_master \t"
							+ "WHERE  compCode=:compCode AND tenantCode=:tenantCode AND masterCode=:masterCode ";

			Map<String, Object> result = new HashMap<String, Object>();

			Query query = inventoryDataRepository.createSQLQuery(sqlQuery);
			query.setParameter("masterCode", map.get("supplierCode"));
			query.setParameter("tenantCode", tenantIdentity.getTenantCode());
			query.setParameter("compCode", tenantIdentity.getCompCode());
			query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			// Hibernate's uniqueResult throws if more than one supplier row matches.
			result = (Map<String, Object>) query.uniqueResult();

			if (result != null && !result.isEmpty()) {
				map.put("supplierName", result.get("supplierName"));
			} else {
				errMsg.add("Supplier is not set for DesignNo " + map.get("itemSkuCode"));
			}
		}
		return list;

	}

	@Override
	@Transactional(value = "transactionManagerForInventory",
					propagation = Propagation.REQUIRES_NEW,
					rollbackFor = {Exception.class},
					readOnly = false)
	public List<Map<String, Object>> getLocalInvDetails(List<Integer> scmItemCodes) {
		// Returns one row per scm item and branch, summing balQtyInPacking (0 when null) over
		// labelled rows that are not complete. The branch name comes from a second join that
		// resolves the location's branchCode.
		String sqlQuery = " SELECT  c.masterCode,c1.name AS branchName,it.name AS item,ct.name AS category, "
						+ " COALESCE(SUM(a.balQtyInPacking), 0.00) AS stock, \t"
						+ "COALESCE(a.scmItemCode, 0) AS scmItemCode,a.ItemCode AS itemCode, a.CategoryCode AS categoryCode,a.ScmItemCode "
						+ " FROM inventory_batchstock a  "
						+ " JOIN item_master it ON a.Compcode = it.CompCode AND a.TenantCode = it.TenantCode  "
						+ "AND a.ItemCode = it.MasterCode  "
						+ " JOIN category_master ct ON a.Compcode = ct.CompCode  "
						+ " AND a.TenantCode = ct.TenantCode "
						+ "AND a.categoryCode = ct.MasterCode  "
						+ " JOIN location_master c ON a.compCode = c.compCode AND a.tenantCode = c.tenantCode "
						+ " AND a.locationCode = c.masterCode  "
						+ " JOIN location_master c1 ON a.compCode = c1.compCode AND a.tenantCode = c1.tenantCode AND c.branchCode = c1.masterCode  "
						+ "WHERE a.tenantCode =:tenantCode AND a.compCode =:compCode  "
						+ "AND a.labelno > 0 AND a.IsCompleteFlag =:completeFlag  "
						+ "AND a.scmItemCode IN (:scmItemCodes)  GROUP BY a.scmItemCode,c1.BranchCode ";

		List<Map<String, Object>> result = new ArrayList<>();
		Query query = inventoryDataRepository.createSQLQuery(sqlQuery);
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("completeFlag", false);
		// Expands the code list into the IN clause.
		query.setParameterList("scmItemCodes", scmItemCodes);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = query.list();
		// An empty result throws AcmeException instead of returning an empty list, which also
		// rolls back the new transaction.
		if (result != null && !result.isEmpty()) {
			return result;
		} else {
			throw new AcmeException("Inventory Not Found");
		}
	}

	@Override
	@Transactional(value = "transactionManagerForInventory",
					propagation = Propagation.REQUIRES_NEW,
					rollbackFor = {Exception.class},
					readOnly = false)
	public Map<String, Object> getLocationDetails(String barCode, int locationCode, List<String> messageToClient) {
		// Matches only rows with this barcode at the given location that are not complete.
		String sqlQuery = " SELECT l.name as locationName,i.barcode as barcode FROM inventory_batchstock i " + "\t"
						+ "JOIN location_master l  ON i.compCode=l.compCode AND i.tenantCode=l.tenantCode  AND l.masterCode=i.locationCode"
						+ " WHERE   i.compCode=:compCode AND i.tenantCode=:tenantCode  AND barCode=:barCode AND i.isCompleteFlag=:isCompleteFlag  AND i.locationCode=:locationCode ";

		Map<String, Object> result = new HashMap<String, Object>();

		Query query = inventoryDataRepository.createSQLQuery(sqlQuery);
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("barCode", barCode);
		query.setParameter("isCompleteFlag", false);
		query.setParameter("locationCode", locationCode);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// With no match the empty HashMap stays, so the check below adds the message and an empty
		// map, not null, is returned.
		if (query.uniqueResult() != null) {
			result = (Map<String, Object>) query.uniqueResult();
		}

		if (result == null || result.isEmpty()) {
			messageToClient.add("Location not found against entered barcode");

		}
		return result;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory",
					propagation = Propagation.REQUIRES_NEW,
					rollbackFor = {Exception.class},
					readOnly = false)
	public Map<String, Object> getSetDetails(String barCode) {
		Map<String, Object> result = new HashMap<>();

		// HQL against the InventoryBatchstock entity, so createQuery is used rather than
		// createSQLQuery. When no incomplete row has this barcode, the empty map is returned.
		String sqlQuery = " SELECT barCode AS barCode," + "setItemCode AS setItemCode, setNo AS setNo"
						+ " FROM InventoryBatchstock  WHERE compCode =:compCode AND"
						+ " tenantCode =:tenantCode AND  barCode =:barCode AND isCompleteFlag=:isCompleteFlag";

		Query query = inventoryDataRepository.createQuery(sqlQuery);

		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query.setParameter("barCode", barCode);
		query.setParameter("isCompleteFlag", false);
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		if (query.uniqueResult() != null) {

			result = (Map<String, Object>) query.uniqueResult();
		}

		return result;
	}

}
