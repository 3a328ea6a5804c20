/*
 * Produces summary rows for the current tenant and company. One method totals stock weight by item
 * and location, or by branch, and gives each row its share of the total; it is built as an HQL
 * string. The other returns recent daily metal sale rates through Hibernate Criteria. Both take
 * the company and tenant codes from the repository's tenant identity, and the first also expands a
 * location into its child locations through InventoryMasterService.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.ItemType;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InventoryGraphDataServiceImpl extends BaseTransactionServiceForInventory implements InventoryGraphDataService {

	private InventoryDataRepository inventoryDataRepository;
	private InventoryMasterService inventoryMasterService;

	/**
	 * Both dependencies are set only here, through the Spring-autowired constructor.
	 */
	@Autowired
	public InventoryGraphDataServiceImpl(InventoryDataRepository inventoryDataRepository, InventoryMasterService inventoryMasterService) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService = inventoryMasterService;
	}

	/**
	 * A positive location gives totals per item and location over the codes from getChildList; otherwise totals
	 * are per main-parent branch across all locations. It returns at most 30 rows, heaviest first,
	 * and an empty list when nothing matches.
	 */
	@Override
	public List<Map<String, Object>> getItemBalanceList(int itemSubTypeCode, int locationCode) {
		List<Integer> locationCodesList = new ArrayList<Integer>();
		List<Map<String, Object>> responceMap = new ArrayList<Map<String, Object>>();
		// Holds the sum of stockwt over the returned rows only, at most 30, so percentages are
		// shares of that capped set rather than of all stock.
		BigDecimal totalWt = new BigDecimal(0.000d);
		// These numbers are initial capacities only; each builder grows if its text is longer.
		StringBuilder selectStr = new StringBuilder(163);
		StringBuilder joinStr = new StringBuilder(173);
		StringBuilder grpByStr = new StringBuilder(15);

		if (locationCode > 0) {
			// The child codes feed the IN clause appended below, so rows come from the location's
			// children as getChildList returns them.
			locationCodesList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
			joinStr.append(" JOIN LocationMaster e ON a.id.locationCode=e.id.masterCode AND e.id.tenantCode=a.id.tenantCode AND e.id.compCode=a.id.compCode and a.id.locationCode in (:locationCodesList)");
			selectStr.append(" b.id.masterCode as itemCode ,b.entryCode as itemName,b.groupCode as groupCode ,b.groupName as groupName  , a.id.locationCode as locationCode , e.name as locationName");
			grpByStr.append(" b.id.masterCode, b.entryCode, b.groupCode, b.groupName, a.id.locationCode, e.name");
		} else {
			// Joins each location to the location named by its mainParent, so balances are grouped
			// under that parent branch.
			joinStr.append(" JOIN LocationMaster e ON a.id.locationCode=e.id.masterCode AND e.id.tenantCode=a.id.tenantCode AND e.id.compCode=a.id.compCode JOIN LocationMaster f ON e.mainParent=f.id.masterCode AND e.id.tenantCode=f.id.tenantCode AND e.id.compCode=f.id.compCode");
			selectStr.append(" f.id.masterCode as branchCode , f.name as branchName");
			grpByStr.append(" f.id.masterCode");
		}
		// Only items of the given sub type with valueCalculationMethod 2 count. HAVING drops
		// groups whose summed weight is not positive, and sorting by stockwt descending makes the
		// 30-row cap keep the heaviest groups.
		StringBuilder queryString = new StringBuilder(300).append("select " + selectStr)
				.append(" ,SUM(a.inQtyInUnitGross) AS stockwt FROM ItemCurrentBalance a  JOIN ItemMaster b ON a.id.itemCode=b.id.masterCode AND a.id.compCode=b.id.compCode  AND a.id.tenantCode=b.id.tenantCode AND b.itemSubTypeCode=:itemSubTypeCode AND b.valueCalculationMethod=2 ")
				.append(joinStr).append(" Where a.id.compCode =:compCode and a.id.tenantCode =:tenantCode GROUP BY " + grpByStr + " HAVING SUM(a.inQtyInUnitGross) > 0 ORDER BY stockwt DESC ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("itemSubTypeCode", itemSubTypeCode);
		// Company and tenant codes come from the repository's tenant identity, so callers cannot
		// query another tenant's balances.
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// Bound only in the branch whose join text contains the :locationCodesList parameter.
		if (locationCode > 0)
			hqlQuery.setParameterList("locationCodesList", locationCodesList);
		hqlQuery.setMaxResults(30);
		// Turns each row into a map keyed by the select aliases, which is why "stockwt" can be
		// read by name below.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// list() runs the query for this check, and the next line runs it again to fetch the rows.
		if (!hqlQuery.list().isEmpty()) {
			responceMap = hqlQuery.list();
			for (Map<String, Object> map : responceMap) {
				// Going through toString accepts whatever numeric type SUM returns for the column.
				totalWt = totalWt.add(new BigDecimal(map.get("stockwt").toString()));
			}
			for (Map<String, Object> map : responceMap) {
				// HAVING keeps every stockwt positive, so totalWt is never zero here. divide keeps
				// the scale of stockwt times 100: stockwt 2 and 1 give 200/3 = 67 and 100/3 = 33,
				// then setScale gives 67.000 and 33.000.
				map.put("percentage", new BigDecimal(map.get("stockwt").toString()).multiply(new BigDecimal(100)).divide(totalWt, RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP));
			}
		}

		return responceMap;
	}

	@Override
	public List<Map<String, Object>> getLastDaysRateDetails(int itemType) {
		List<Map<String, Object>> responceMap = new ArrayList<Map<String, Object>>();
		ProjectionList projList = Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
			.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
			.add(Restrictions.eq("id.branchCode", 0)).add(Restrictions.gt("id.saleRate", new BigDecimal(0.0)))
			.add(Restrictions.eq("id.itemType", itemType)).setMaxResults(7).addOrder(Order.desc("id.date"));
		projList.add(Projections.property("id.date"), "date");
		projList.add(Projections.max("id.saleRate"), "saleRate");
		// Grouping by date makes the max projection yield one rate per date, so the limit of 7
		// counts distinct dates, not rate rows.
		projList.add(Projections.groupProperty("id.date"));
		// For gold, only standard-purity rates count. This restriction is added after the limit
		// and order, but Criteria applies every restriction when list() runs.
		if (itemType == ItemType.GOLD.ordinal()) {
			criteria.add(Restrictions.eq("isStandardPurityRate", true));
		}
		criteria.setProjection(projList);
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// As in getItemBalanceList, list() runs once for the check and again to fetch the rows;
		// with no rates the empty list from the start is returned.
		if (!criteria.list().isEmpty()) {
			responceMap = criteria.list();
		}
		return responceMap;
	}

}
