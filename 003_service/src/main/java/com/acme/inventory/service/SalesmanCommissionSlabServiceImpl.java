/*
 * Stores and queries salesman commission slabs, scoping every query and every new entity to the
 * company and tenant taken from the repository's tenant identity. salesmanCommissionSlabDetails
 * dispatches a request by its numeric action code to the save or the delete method, and
 * entityMapper turns the request map into an entity for saving. The read methods use the
 * ALIAS_TO_ENTITY_MAP transformer, so each row comes back as a map keyed by its AS aliases.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.AcmeConfigException;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.SalesmanCommissionSlab;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SalesmanCommissionSlabServiceImpl extends BaseTransactionServiceForInventory
		implements SalesmanCommissionSlabService {

	private InventoryDataRepository inventoryDataRepository;

	
	@Autowired
	public SalesmanCommissionSlabServiceImpl(InventoryDataRepository inventoryDataRepository,
	ListUtilities listUtilities) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.listUtilities = listUtilities;
	}

	public ListUtilities listUtilities;

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void salesmanCommissionSlabDetails(Map<String, Object> requestMap) {
		// The action is read through toString, so a number or a numeric string works; a missing
		// key throws NullPointerException and non-numeric text throws NumberFormatException.
		OperationType oprType = OperationType.getOperation(Integer.valueOf(requestMap.get("action").toString()));
		switch (oprType) {
		// CREATE and MODIFY share one path because saveOrUpdate on the mapped entity serves both;
		// any other action does nothing.
		case CREATE:
			addRecordForCommissionSlab(requestMap);
			break;
		case MODIFY:
			addRecordForCommissionSlab(requestMap);
			break;
		case DELETE:
			// ownCode is parsed to an Integer and widened to long. The delete runs in this
			// method's transaction because it is called on this object directly.
			deleteRecordForCommissionSlab(Integer.valueOf(requestMap.get("ownCode").toString()));
			break;
		default:
			break;
		}
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean deleteRecordForCommissionSlab(long ownCode) {
		boolean result = false;
		// The bulk HQL delete is limited to the current company and tenant, so an ownCode
		// belonging to another tenant matches nothing.
		String deleteString = " DELETE  FROM SalesmanCommissionSlab    WHERE compCode=:compCode AND tenantCode =:tenantCode AND ownCode=:ownCode  ";
		Query hqlQuery = inventoryDataRepository.createQuery(deleteString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("ownCode", ownCode);
		try {
			// The affected-row count is not checked, so true comes back even when no row matched;
			// a failure becomes an AcmeException carrying the cause's text and rolls the
			// transaction back.
			hqlQuery.executeUpdate();
			return true;
		} catch (Exception ex) {
			throw new AcmeException("Can Not Delete Record From SalesmanCommissionSlab:-" + ex);
		}

	}

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean addRecordForCommissionSlab(Map<String, Object> requestData) {
		boolean result = false;
		// entityMapper runs before the try block, so a bad or missing field fails with its own
		// parse or cast exception rather than the wrapped AcmeException.
		SalesmanCommissionSlab sales = entityMapper(requestData);
		try {
			inventoryDataRepository.saveOrUpdate(sales);
			return true;
		} catch (Exception ex) {
			throw new AcmeException("Can Not Add Record From SalesmanCommissionSlab:-" + ex);
		}

	}

	@Override
	public List<Map<String, Object>> salesmanCommissionSlabMonthYear(Map<String, Object> requestData) {
		// The label is the first three characters of monthName, a hyphen and the year: "March"
		// with targetYear 2030 gives "Mar-2030". Nothing is made distinct, so a month with three
		// slabs returns three identical rows.
		String queryString = " SELECT  CONCAT(SUBSTRING(monthName,1,3) ,'-', targetYear) AS monthYear, targetMonth AS targetMonth  ,targetYear As targetYear   ,minTargetPer AS minTargetPer  FROM SalesmanCommissionSlab  WHERE compCode=:compCode AND tenantCode =:tenantCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;

	}

	@Override
	public List<Map<String, Object>> getSalesmanBrowseDetails(Map<String, Object> requestData) {
		// target joins the two bounds, so startTarget 100 and achiveTarget 200 give "100-200". An
		// addLess of 1 shows as 'Add' and any other value shows as 'Less'.
		String queryString1 = " SELECT ownCode AS ownCode  ,CONCAT(startTarget ,'-', achiveTarget) AS target  ,( CASE WHEN addLess =1 THEN 'Add' ELSE 'Less' END ) AS addLess, targetPercentage  AS targetPercentage , startTarget AS startTarget, achiveTarget AS achiveTarget  , minTargetPer AS minTargetPer  FROM SalesmanCommissionSlab  WHERE compCode=:compCode AND tenantCode =:tenantCode  AND targetYear = :targetYear  AND targetMonth= :targetMonth  GROUP BY ownCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString1);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		// The (int) cast needs an Integer in the map; a numeric string throws ClassCastException
		// and a missing key throws NullPointerException.
		hqlQuery.setParameter("targetYear", (int) requestData.get("targetYear"));
		hqlQuery.setParameter("targetMonth", (int) requestData.get("targetMonth"));
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> finalResult = hqlQuery.list();
		return finalResult;
	}

	@Override
	public boolean validateInputs(Map<String, Object> requestData) {

		boolean RecExist = false;
		// Only the row count matters: the result is true when at least one slab exists for that
		// year and month of this tenant and company.
		String queryString2 = " SELECT  CONCAT(SUBSTRING(monthName,1,3) ,'-', targetYear) AS monthYear  FROM SalesmanCommissionSlab  WHERE compCode=:compCode AND tenantCode =:tenantCode  AND targetYear= :targetYear  AND targetMonth= :targetMonth ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString2);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("targetYear", (int) requestData.get("targetYear"));
		hqlQuery.setParameter("targetMonth", (int) requestData.get("targetMonth"));
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> record = hqlQuery.list();
		if (record.size() > 0) {
			RecExist = true;
		}

		return RecExist;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void salesmanCommissionSlabUpto(Map<String, Object> requestData) {

		// Sets minTargetPer on every slab of that year and month at once, so the month keeps one
		// shared minimum. The value is parsed from its string form into a BigDecimal.
		String queryString = " UPDATE SalesmanCommissionSlab  SET minTargetPer =:mininmumTargetPercentage WHERE compCode=:compCode AND tenantCode =:tenantCode  AND targetYear= :targetYear  AND targetMonth= :targetMonth ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("targetYear", (int) requestData.get("targetYear"));
		hqlQuery.setParameter("targetMonth", (int) requestData.get("targetMonth"));
		hqlQuery.setParameter("mininmumTargetPercentage", new BigDecimal(requestData.get("minTargetPer").toString()));
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeConfigException("Can Not Update SetItem Details In Inventory", e);
		}

	}

	private SalesmanCommissionSlab entityMapper(Map<String, Object> requestData) {
		SalesmanCommissionSlab sales = new SalesmanCommissionSlab();
		// Company and tenant come from the tenant identity, never from the request.
		sales.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
		sales.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		Integer addLess1 = new Integer(requestData.get("addLess").toString());
		// addLess is narrowed to a byte, which keeps its low 8 bits: 1 stays 1, but 300 would
		// become 44.
		byte addLess = addLess1.byteValue();
		// Numeric fields are parsed from toString, so both numbers and numeric strings are
		// accepted; a missing key throws NullPointerException.
		BigDecimal startTarget = new BigDecimal(requestData.get("startTarget").toString());
		BigDecimal achiveTarget = new BigDecimal(requestData.get("achiveTarget").toString());
		BigDecimal targetPercentage = new BigDecimal(requestData.get("targetPercentage").toString());
		BigDecimal minTargetPer = new BigDecimal(requestData.get("minTargetPer").toString());
		int targetMonth = Integer.valueOf(requestData.get("targetMonth").toString());
		int targetYear = Integer.valueOf(requestData.get("targetYear").toString());
		// Unlike the other fields, ownCode is cast directly, so it must already be an Integer in
		// the map.
		sales.setOwnCode((int) (requestData.get("ownCode")));
		sales.setAddLess(addLess);
		sales.setTargetMonth(targetMonth);
		sales.setTargetYear(targetYear);
		sales.setStartTarget(startTarget);
		sales.setAchiveTarget(achiveTarget);
		sales.setTargetPercentage(targetPercentage);
		sales.setMinTargetPer(minTargetPer);
		sales.setMonthName((String) requestData.get("monthName"));

		return sales;

	}
}
