/*
 * Looks up the sub-category name recorded on one inventory movement, then finds the sub-category
 * master rows in the given category that carry that same name, and returns the first one as a map.
 * The repository's tenant identity scopes both queries to the current company and tenant, and the
 * first query also to the firm's financial year. A null return means one of two things: the
 * movement yielded no name, or no master row in the category has that name.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * 
 * @description It provides all methods required for view sub category Name Wise.
 * 
 */
@Service
public class ItemSubCategoryServiceimpl implements ItemSubCategoryService {

	private InventoryDataRepository inventorydataRepository;

	@Autowired
	public ItemSubCategoryServiceimpl(InventoryDataRepository inventorydataRepository) {
		this.inventorydataRepository = inventorydataRepository;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public Map<String, Object> getItemSubCategory(long invRefOwnCode, int categoryCode) {

		// One tenant identity feeds both queries, so the name found first is matched within the
		// same company and tenant.
		TenantIdentity tenantIdentity = inventorydataRepository.getTenantIdentity();

		String hqlquery = " Select  s.name As subCategory from InventoryMovement i join SubCategoryMaster s  On i.compCode=s.id.compCode AND i.tenantCode=s.id.tenantCode  AND i.subCategoryCode=s.id.masterCode where i.ownCode =:ownCode  And i.compCode =:compCode And i.tenantCode =:tenantCode AND i.entryClubPosition=1  And i.finYearCode =:finYearCode";

		Query query = inventorydataRepository.createQuery(hqlquery);

		query.setParameter("ownCode", invRefOwnCode);
		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());

		// Only movement rows with entry club position 1 count here. Hibernate's uniqueResult gives
		// null when no row matches and throws when more than one row matches.
		String subCategoryName = (String) query.uniqueResult();
		if (subCategoryName == null) {
			return null;
		}

		// The name is compared for equality, so % or _ inside it match only themselves.
		String hqlQuery1 = "Select s.name As subCategory,s.id.masterCode As subCatCode from SubCategoryMaster s  where s.id.compCode=:compCode AND s.id.tenantCode=:tenantCode AND s.name = :subCategoryName AND s.categoryCode=:categoryCode";

		Query query11 = inventorydataRepository.createQuery(hqlQuery1);
		query11.setParameter("compCode", tenantIdentity.getCompCode());
		query11.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query11.setParameter("subCategoryName", subCategoryName);
		query11.setParameter("categoryCode", categoryCode);
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the aliases subCategory and
		// subCatCode.
		query11.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> res1 = query11.list();
		if (res1 == null || res1.isEmpty()) {
			return null;
		}
		// If several master rows in the category share the name, only the first row of the
		// unordered list is returned.
		Map<String, Object> result = res1.get(0);
		return result;
	}

}
