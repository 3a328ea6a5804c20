/*
 * Builds a sales summary per salesman and branch for a date range within the current financial
 * year. A first HQL query sums pieces, gross and net weight, amount and row count from voucher
 * type 5 movements, and from type 6 too when returns are shown. A second query joins each such
 * movement to its clubbed rows at the STONES position and sums their net weight into stoneWt (item
 * subtypes 4 and 6) and diaWt (subtype 5). The loop at the end copies these two weights into the
 * matching rows of the first result. Optional request keys add an item-group filter, a branch
 * filter and sales returns.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesmanWiseSalesSummServiceImpl extends BaseTransactionServiceForInventory
		implements SalesmanWiseSalesSummService {

	@Autowired
	private DateUtility dateUtility;

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	@Override
	public List<Map<String, Object>> getSalesmanWiseSummReport(Map<String, Object> requestMap) {
		int branchCode = 0;
		int showSalesReturn = 0;
		// Only a positive itemGrp fills this list, from getChildList for that group; both queries
		// filter on it with IN. A value of 0 or a missing key leaves items unfiltered.
		List<Integer> groupCodeList = new ArrayList<Integer>();
		String itemGrpClause = "";
		// Both dates are required keys parsed by DateUtility, and a missing key throws
		// NullPointerException. Through BETWEEN, they bound documentDate inclusively.
		LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		if (requestMap.containsKey("itemGrp")
				&& Integer.valueOf(requestMap.get("itemGrp").toString()).intValue() > 0) {

			groupCodeList = inventoryMasterService.getChildList(Integer.valueOf(requestMap.get("itemGrp").toString()),
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
		}
		// branchCode stays 0 when absent, and a value of 0 or below adds no branch condition.
		if (requestMap.containsKey("branchCode")) {
			branchCode = Integer.valueOf(requestMap.get("branchCode").toString());
		}
		// Only a value of 1 turns on returns; any other value, or a missing key, keeps voucher
		// type 5 alone.
		if (requestMap.containsKey("showSalesReturn")) {
			showSalesReturn = Integer.valueOf(requestMap.get("showSalesReturn").toString());
		}
		// The IN clause is added only for a non-empty list, and its parameter is bound below under
		// the same condition.
		if (!groupCodeList.isEmpty()) {
			itemGrpClause = " AND im.groupCode IN (:groupCodeList) ";
		}
		String branchName = "";
		if (branchCode > 0) {
			branchName = " And lm.branchCode =:branchCode ";
		} else {
			branchName = "";
		}

		String salesReturnClause = "";
		String voucherTypeClause = "";
		// With returns on, type 5 rows add and type 6 rows subtract, so 10 pieces under type 5 and
		// 3 under type 6 for one salesman and branch give pcs 7. The amount is itemAmount plus
		// clubbedItemAmount plus clubbedServiceChargesAmount.
		if (showSalesReturn == 1) {
			salesReturnClause = "SUM(((CASE WHEN i.voucherTypeCode =5 THEN i.qtyInPacking ELSE -(i.qtyInPacking) END)) ) AS pcs ,SUM(((CASE WHEN i.voucherTypeCode =5 THEN i.qtyInUnitGross ELSE -(i.qtyInUnitGross) END))) AS grossWt,SUM((CASE WHEN i.voucherTypeCode =5 THEN i.qtyInUnitNet ELSE -(i.qtyInUnitNet)END )) AS netWt,SUM((( ((CASE WHEN i.voucherTypeCode =5 THEN (i.itemAmount + i.clubbedItemAmount + i.clubbedServiceChargesAmount) ELSE -(i.itemAmount + i.clubbedItemAmount + i.clubbedServiceChargesAmount)END ))) )) AS amount  ";
			voucherTypeClause = " AND i.voucherTypeCode IN (5,6) ";
		} else {
			// Here coalesce wraps the whole three-part sum, so a row in which any of the three
			// amounts is null adds 0 to amount.
			salesReturnClause = " SUM(coalesce(i.qtyInPacking,0.000 )) AS pcs ,SUM(coalesce(i.qtyInUnitGross,0.000)) AS grossWt ,SUM(coalesce(i.qtyInUnitNet,0.000)) AS netWt,SUM(coalesce(i.itemAmount+i.clubbedItemAmount+i.clubbedServiceChargesAmount,0.00)) AS amount  ";
			voucherTypeClause = " AND i.voucherTypeCode =5 ";
		}

		StringBuilder queryString = new StringBuilder(1750);
		// stoneWt and diaWt are constant 0 here and are filled in by the merge loop. The
		// item-group clause sits in the ItemMaster inner join's ON condition, so a movement whose
		// item is outside the groups drops out. lm2 is the branch's own location record, reached
		// through lm.branchCode. Rows without a salesman above 0, rows tagged 'Repair', cancelled
		// rows and rows with no matching employee are left out.
		queryString.append(
				" SELECT  em.name AS salesmanName, i.referenceEmployeeCode AS salesmanCode, lm2.name AS branchName,  COUNT(*) AS billCount,  0 as stoneWt ,0 as diaWt ,lm.branchCode AS branchCode, ")
				.append(salesReturnClause)
				.append(" FROM InventoryMovement i  JOIN ItemMaster im ON im.id.compCode = i.compCode  AND im.id.tenantCode =i.tenantCode AND im.id.masterCode = i.itemCode ")
				.append(itemGrpClause)
				.append(" LEFT JOIN CategoryMaster cm ON cm.id.compCode=i.compCode  AND cm.id.tenantCode =i.tenantCode AND cm.id.masterCode = i.categoryCode  JOIN LocationMaster lm ON lm.id.compCode = i.compCode  AND lm.id.tenantCode = i.tenantCode AND lm.id.masterCode = i.locationCode  JOIN LocationMaster lm2  ON lm.id.compCode = lm2.id.compCode  AND lm.id.tenantCode = lm2.id.tenantCode  AND lm.branchCode = lm2.id.masterCode  JOIN EmployeeMaster em ON i.compCode= em.id.compCode  AND i.tenantCode = em.id.tenantCode AND i.referenceEmployeeCode = em.id.masterCode  WHERE i.compCode =:compCode AND i.tenantCode =:tenantCode ")
				.append(voucherTypeClause)
				.append(" AND i.cancelFlag=0  and i.finYearCode =:finYearCode AND i.documentDate BETWEEN :fromDateStr AND :toDateStr  ")
				.append(branchName)
				.append(" AND i.referenceEmployeeCode >0 AND i.tag <>'Repair'  GROUP BY i.referenceEmployeeCode, lm2.id.masterCode  ORDER BY em.name,lm2.name,i.voucherTypeCode ");
		// Optional parameters are bound only when their clause was added, because Hibernate
		// rejects a value for a name that the query lacks.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// finYearCode limits rows to the firm financial year of the tenant identity, so a date
		// range outside that year returns nothing.
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDateStr", fromDateStr);
		hqlQuery.setParameter("toDateStr", toDateStr);
		if (!groupCodeList.isEmpty())
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		if (branchCode > 0)
			hqlQuery.setParameter("branchCode", branchCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();

		// In the second query, a is a clubbed movement whose entryClubCode equals the outer row's
		// ownCode. b is a's item, and its itemSubTypeCode decides whether the weight counts as
		// stone or as dia.
		StringBuilder studdedString = new StringBuilder(1750);
		String salesReturnClauseStr = "";
		if (showSalesReturn == 1) {
			// With returns on, clubbed weights under a type 6 movement are subtracted, which
			// follows the sign rule of the first query. The voucher clause is reassigned to the
			// same text as before.
			salesReturnClauseStr = "SUM(((CASE WHEN a.voucherTypeCode = 5 THEN CASE WHEN b.itemSubTypeCode IN (4,6)   THEN a.qtyInUnitNet ELSE 0.000 END  ELSE  CASE WHEN b.itemSubTypeCode IN(4,6)  THEN  -(a.qtyInUnitNet)  ELSE 0.000 END END ) )) AS stoneWt,  SUM(((CASE WHEN a.voucherTypeCode = 5 THEN CASE WHEN b.itemSubTypeCode IN (5)   THEN a.qtyInUnitNet ELSE 0.000 END  ELSE  CASE WHEN b.itemSubTypeCode IN(5)  THEN  -(a.qtyInUnitNet)  ELSE 0.000 END END))) AS diaWt ";
			voucherTypeClause = " AND i.voucherTypeCode IN (5,6) ";
		} else {
			salesReturnClauseStr = " SUM(coalesce((CASE WHEN b.itemSubTypeCode IN(4,6)  THEN a.qtyInUnitNet ELSE 0 END ),0.000)) AS stoneWt , SUM(coalesce((CASE WHEN b.itemSubTypeCode IN(5)  THEN a.qtyInUnitNet ELSE 0 END),0.000)) AS diaWt  ";
			voucherTypeClause = " AND i.voucherTypeCode =5 ";
		}

		// Here the item-group clause goes into WHERE on a LEFT JOIN, which still drops movements
		// whose item is missing or outside the groups. COUNT(*) counts joined clubbed rows, but
		// the merge copies only stoneWt and diaWt.
		studdedString.append(
				" SELECT  em.name AS salesmanName, i.referenceEmployeeCode AS salesmanCode, lm2.name AS branchName,  COUNT(*) AS billCount,  lm.branchCode AS branchCode, ")
				.append(salesReturnClauseStr)
				.append(" FROM InventoryMovement i JOIN InventoryMovement a ON i.ownCode =a.entryClubCode  AND a.entryClubPosition =:entryClubPosition  AND i.compCode =a.compCode  AND i.tenantCode =a.tenantCode  LEFT JOIN ItemMaster im ON im.id.compCode = i.compCode  AND im.id.tenantCode =i.tenantCode AND im.id.masterCode = i.itemCode  LEFT JOIN ItemMaster b  ON b.id.masterCode =a.itemCode  AND b.id.tenantCode =a.tenantCode  AND b.id.compCode =a.compCode  LEFT JOIN CategoryMaster cm ON cm.id.compCode=i.compCode  AND cm.id.tenantCode =i.tenantCode AND cm.id.masterCode = i.categoryCode  JOIN LocationMaster lm ON lm.id.compCode = i.compCode  AND lm.id.tenantCode = i.tenantCode AND lm.id.masterCode = i.locationCode  JOIN LocationMaster lm2  ON lm.id.compCode = lm2.id.compCode  AND lm.id.tenantCode = lm2.id.tenantCode  AND lm.branchCode = lm2.id.masterCode  JOIN EmployeeMaster em ON i.compCode= em.id.compCode  AND i.tenantCode = em.id.tenantCode AND i.referenceEmployeeCode = em.id.masterCode  WHERE i.compCode =:compCode AND i.tenantCode =:tenantCode ")
				.append(itemGrpClause)
				.append(voucherTypeClause)
				.append(" AND i.cancelFlag=0  and i.finYearCode =:finYearCode AND i.documentDate BETWEEN :fromDateStr AND :toDateStr  ")
				.append(branchName)
				.append(" AND i.referenceEmployeeCode >0 AND i.tag <>'Repair'  GROUP BY i.referenceEmployeeCode, lm2.id.masterCode  ORDER BY em.name,lm2.name,i.voucherTypeCode ");
		Query hqlQuery1 = inventoryDataRepository.createQuery(studdedString.toString());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery1.setParameter("fromDateStr", fromDateStr);
		hqlQuery1.setParameter("toDateStr", toDateStr);
		if (!groupCodeList.isEmpty())
			hqlQuery1.setParameterList("groupCodeList", groupCodeList);
		// The position is bound as the constant's ordinal, so reordering EntryClubPosition's
		// constants changes which rows match.
		hqlQuery1.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());
		if (branchCode > 0)
			hqlQuery1.setParameter("branchCode", branchCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> studdedResult = hqlQuery1.list();

		// Every summary row first gets BigDecimal.ZERO for both weights, so a salesman and branch
		// with no clubbed stone rows report zero. Both queries group by salesman and lm2's code,
		// which equals lm.branchCode through the join, so at most one studded row matches:
		// salesman 12 at branch 3 takes stoneWt 1.5 from its single row.
		for (Map<String, Object> map : result) {
			map.put("stoneWt", BigDecimal.ZERO);
			map.put("diaWt", BigDecimal.ZERO);
			for (Map<String, Object> map1 : studdedResult) {
				if (map.get("salesmanCode").equals(map1.get("salesmanCode"))
						&& map.get("branchCode").equals(map1.get("branchCode"))) {
					map.put("stoneWt", map1.get("stoneWt"));
					map.put("diaWt", map1.get("diaWt"));
				}

			}

		}

		return result;
	}

}
