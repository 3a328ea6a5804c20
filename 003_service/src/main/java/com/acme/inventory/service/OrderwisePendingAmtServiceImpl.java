/*
 * Builds and runs one HQL aggregate over inventory movements joined to the item master, with
 * totals grouped by order number and order item reference. Optional request keys add a
 * product-group condition to the join and a location filter to the WHERE clause. Each code is
 * first expanded through InventoryMasterService.getChildList. Company, tenant and financial-year
 * values come from the repository's tenant identity, and rows come back as maps keyed by the
 * SELECT aliases.
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OrderwisePendingAmtServiceImpl extends BaseTransactionServiceForInventory
		implements OrderwisePendingAmtService {

	/**
	 * Supplies getChildList, which turns a requested group or location code into the list bound to
	 * the IN filters.
	 */
	@Autowired
	public InventoryMasterService invMasterService;

	@Autowired
	public InventoryDataRepository inventoryDataRepository;

	@Autowired
	public DateUtility dateUtility;

	/**
	 * Sums itemAmount, pieces and weights per order line (orderNo, orderItemReferenceCode) for
	 * labelled, uncancelled movements of the current financial year, dated on or before the
	 * requested date.
	 */
	@Override
	public List<Map<String, Object>> getPendingOrderAmt(Map<String, Object> requestMap) {
		String locationName = null;
		String productName = null;

		String locationStr = "";
		String date = "";
		// Stays 0 when locationCode is absent, and the location filter and its parameter are added
		// only for a positive value, so 0 or a negative code means no location filter.
		int locationCode = 0;
		LocalDate documentDate = null;
		List<Integer> productGroupList = new ArrayList<>();
		List<Integer> locationList = new ArrayList<>();

		if (requestMap.containsKey("locationName")) {
			locationName = requestMap.get("locationName").toString();

		}
		if (requestMap.containsKey("productGroupName")) {
			productName = requestMap.get("productGroupName").toString();
		}
		if (requestMap.containsKey("productGroupCode")) {
			// The group filter is applied and productGroupList bound only when productGroupCode
			// was sent.
			productGroupList = invMasterService.getChildList(Integer.valueOf(requestMap.get("productGroupCode").toString()),"com.acme.inventory.core.persistence.document.ItemClassificationGroup",false);
		}

		if (requestMap.containsKey("locationCode")) {
			locationCode = Integer.parseInt(requestMap.get("locationCode").toString());
		}
		// The child list is fetched whenever the key is present, but it is bound only when the
		// code parsed above is positive, which matches the locationStr condition below.
		if (requestMap.containsKey("locationCode")) {
			locationList = invMasterService.getChildList(Integer.valueOf(requestMap.get("locationCode").toString()),"com.acme.inventory.core.persistence.document.LocationMaster",false);
		}

		if (requestMap.containsKey("date")) {
			date = requestMap.get("date").toString();
		}

		// When the request has no date key, the empty string is what gets parsed here.
		documentDate = dateUtility.getLocalDateFormattedString(date);

		if (locationCode > 0) {
			locationStr = " AND a.locationCode IN (:locationList) ";
		}
		// This fragment sits between the JOIN and the WHERE, so it extends the ON condition of the
		// ItemMaster inner join, and movements whose item falls outside the group list drop out.
		String groupStr = requestMap.containsKey("productGroupCode") ? "AND b.groupCode IN (:productGroupList)  " : "";

		StringBuilder query = new StringBuilder(500);
		// labelNo > 0 and orderItemReferenceCode > 0 keep only labelled movements tied to an order
		// item, with cancelFlag bound to false and finYearCode bound to the tenant's firm year.
		query.append(" SELECT SUM(a.itemAmount) AS orderAmt, a.orderNo AS orerNo,"+
				"a.barCode AS barcode, a.documentOwnCode as documentOwnCode,"+
				"SUM(a.qtyInPacking) as pcs,SUM(a.qtyInUnitGross) as grossWt ,"+
				"SUM(a.qtyInUnitNet) as netWt,a.purity as purity,"+
				"a.documentDate as documentDate,b.name as itemName ,"+
				"a.docNo as docNo,a.orderNo as orderNo "+
				"FROM InventoryMovement a "+ 
				"JOIN ItemMaster b ON a.compCode=b.id.compCode AND a.tenantCode =b.id.tenantCode AND a.itemCode=b.id.masterCode "+
				groupStr +
				"WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "+
				"AND a.labelNo>0 "+
				"AND a.cancelFlag=:cancelFlag "+ 
				"AND a.finYearCode =:finYearCode  "+
				"AND a.orderItemReferenceCode>:orderItemReferenceCode "+ 
				"AND a.documentDate <=:documentDate")
				.append(locationStr).append(" GROUP BY a.orderNo ,a.orderItemReferenceCode");

		Query hqlQuery = inventoryDataRepository.createQuery(query.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("orderItemReferenceCode", 0l);
		hqlQuery.setParameter("documentDate", documentDate);
		// Each named parameter is bound exactly when its fragment is in the query text, because
		// the same containsKey and locationCode > 0 tests decide both, and the two must change
		// together.
		if (requestMap.containsKey("productGroupCode")) {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		if (locationCode > 0) {
			hqlQuery.setParameterList("locationList", locationList);
		}

		// Set result transformer for Map
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();

	}
}
