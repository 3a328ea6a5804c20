package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.repository.InventoryDataRepository;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

/**
 * Builds stock reports from inventory movements and daily balances, always scoped to the current
 * tenant, company and financial year.
 */
@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService {
	
	private InventoryDataRepository inventoryDataRepository;
	
	private ListUtilities listUtility;
	
	
	/**
	 * Returns one row per document with summed quantities and MRP for one voucher master,
	 * transaction type and date range, optionally narrowed by branch, month, group or item.
	 */
	@Override
	public List<Map<String, Object>> getVoucherTypeWiseDetails(LocalDate fromDate, LocalDate toDate, int branchCode,
			int voucherMasterCode, int transactionType, boolean forSubGroupWise, int subGroupCode, boolean forMonthly,
			int docMonth, int itemCode, int rptBasedOn) {
		
		List<Integer> subLocationList = new ArrayList<>();
		String locationFilter;
		String oppositFilter = "";
		
		String oppositFilter1 = "";
		
		String qtyPCS = " SUM(a.qtyInPacking) AS pieces,";
		String qtyGross = "SUM(a.qtyInUnitGross) AS grossWt,";
		String qtyNet = "SUM(a.qtyInUnitNet) AS netWt, ";
		String qtyFine = "SUM(a.qtyInUnitFine) AS fineWt,";
		// MRP counts only labelled items whose rate or value method is 1. Voucher type 5 with a
		// positive sales rate uses pieces times rate, e.g. 3 x 250 = 750; other rows add item
		// amount, clubbed service charges and clubbed item amount.
		String mrpAmt = " SUM(CASE WHEN ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0)THEN (CASE WHEN a.voucherTypeCode =5 AND a.salesRate>0   THEN (a.qtyInPacking * a.salesRate) ELSE (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) END)Else 0.000 End) AS mrpAmt , ";
		
		TenantIdentity 	tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		
		// With a branch, rows are limited to that branch's child locations, and quantities skip
		// movements whose opposite location is also inside it, so internal transfers do not count.
		// Voucher type 10 still counts toward mrpAmt and passes the row filter.
		if(branchCode!=0) {
			subLocationList = new ArrayList<>();
			subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);
			locationFilter = " and  a.locationCode in(:subLocationList)";
			qtyPCS = " SUM( CASE WHEN a.oppositeLocationCode NOT IN(:subLocationList)  AND a.skipInReport =:skipInReport THEN a.qtyInPacking ELSE 0.000 END ) AS pieces,";
			qtyGross = "  SUM( CASE WHEN a.oppositeLocationCode NOT IN(:subLocationList)  AND a.skipInReport =:skipInReport THEN a.qtyInUnitGross  ELSE 0.000 END )  AS grossWt , ";
			qtyNet = " SUM(CASE WHEN a.oppositeLocationCode NOT IN(:subLocationList)  AND a.skipInReport =:skipInReport THEN a.qtyInUnitNet  ELSE 0.000 END ) AS netWt,";
			qtyFine = " SUM(CASE WHEN a.oppositeLocationCode NOT IN(:subLocationList)  AND a.skipInReport =:skipInReport THEN a.qtyInUnitFine  ELSE 0.000 END ) AS fineWt, ";
			mrpAmt = " SUM(CASE WHEN (a.oppositeLocationCode NOT IN(:subLocationList) OR a.voucherTypeCode=10) AND a.skipInReport =:skipInReport AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0)THEN (CASE WHEN a.voucherTypeCode =5 AND a.salesRate>0   THEN (a.qtyInPacking * a.salesRate) ELSE (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) END)Else 0.000 End) AS mrpAmt , ";
			oppositFilter1 = " and a.oppositeLocationCode NOT IN(:subLocationLis1)  AND a.skipInReport =:skipInReport  ";
			oppositFilter = " and (( a.oppositeLocationCode NOT IN(:subLocationList)  AND a.skipInReport =:skipInReport) OR a.voucherTypeCode=10 ) ";
		}else {
			locationFilter ="";
			oppositFilter = "";
		}
		// Narrowed to byte before binding; values above 127 wrap, e.g. 300 becomes 44.
		byte transactionTypeNew = (byte) transactionType;
		String 	subGroupClause = null;
		List<Integer> groupList = null;
		String 	monthlyClause = null;
		String 	itemClause = null;
		String 	rptBasedOnClause = "";

		if (forMonthly == true) {
			monthlyClause = " And a.invMonth =:docMonth ";
		} else {
			monthlyClause = "";
		}

		if (forSubGroupWise) {
			// Only a positive code applies a group filter; rptBasedOn 1 widens it to child groups,
			// any other value matches the accounting group exactly.
			if (subGroupCode != 0 && subGroupCode > 0) {
				if (rptBasedOn == 1) {
					groupList = new ArrayList<>();
					groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", subGroupCode, 0);
					rptBasedOnClause = " AND b.groupCode in (:groupList)";
				} else {
					rptBasedOnClause =" AND b.accGroupCode = :subGroupCode";
				}
			}
		} else {
			// The item filter applies only outside sub-group mode and only for a positive item
			// code.
			if (itemCode != 0 && itemCode > 0) {
				rptBasedOnClause = " And b.id.masterCode = :itemCode";
			}
		}
	
		
		// One row per ownCode, ordered by ownCode then date. The supplier comes from a movement
		// with the same ownCode whose voucher type is 2, 22 or 23; with none, it falls back to 0
		// and an empty name.
		StringBuilder sqlString = new StringBuilder(2800).append("SELECT COALESCE(a.docNo,'') AS docNo , COALESCE(a.purity,0.00) AS purity,  CONCAT(a.voucherSeries ,'-',a.voucherNo) AS voucherNo, ")
		
		.append(qtyPCS)
		.append(qtyGross)
		.append(qtyNet)
		.append(qtyFine)
		.append(mrpAmt)
		.append(" CASE WHEN a.labelNo>0   and a.orderItemReferenceCode = 0 and b.isMultiQuantity=0  THEN 1 ELSE 0 END  AS labelCount, a.documentDate AS documentDate ,b.name AS itemName , a.documentOwnCode AS documentOwnCode,a.barCode As barCode , COALESCE(i1.supplierCode,0),  COALESCE(s.name,'') AS supplierNm,  COALESCE(a.orderNo ,'') AS orderNo  FROM InventoryMovement a  JOIN ItemMaster AS b ON a.tenantCode = b.id.tenantCode AND a.compCode = b.id.compCode AND  a.itemCode =b.id.masterCode  ")
				.append("LEFT JOIN InventoryMovement i1  ON  a.compCode =i1.compCode  AND a.tenantCode=i1.tenantCode  AND a.ownCode=i1.ownCode  AND i1.voucherTypeCode IN (2,22,23)  LEFT JOIN SupplierMaster s  ON i1.compCode=s.id.compCode AND i1.tenantCode=s.id.tenantCode AND i1.supplierCode =s.id.masterCode  ")
				.append("WHERE  a.tenantCode = :tenantCode  AND a.compCode = :compCode  AND a.voucherMasterCode = :voucherMasterCode AND a.documentDate BETWEEN :fromDate  AND :toDate  AND a.transactionType = :transactionType ")
				.append("AND a.cancelFlag = 0 AND a.entryClubPosition in (1,2) And a.finYearCode =:finYearCode ")
				.append(locationFilter)
				.append(oppositFilter)
				.append(monthlyClause)
				.append(rptBasedOnClause)
		 .append(" GROUP BY a.ownCode ORDER BY a.ownCode,a.documentDate ");
		
		Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());
		
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		
		// Named parameters are bound under the same conditions that appended their clauses; keep
		// these tests in step with the string building above.
		if(branchCode!=0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
			hqlQuery.setParameter("skipInReport", false);
		}
		hqlQuery.setParameter("voucherMasterCode",voucherMasterCode);
		hqlQuery.setParameter("transactionType",transactionTypeNew);
		if (forMonthly == true) {
			hqlQuery.setParameter("docMonth", docMonth);
		}
		if (rptBasedOn == 1 && subGroupCode != 0) {
				hqlQuery.setParameterList("groupList", groupList);
			}
		else if (rptBasedOn == 2 && subGroupCode != 0) {
				hqlQuery.setParameter("subGroupCode", subGroupCode);
			}
		else {
				hqlQuery.setParameter("itemCode", itemCode);
			}
				
		// Each row becomes a map keyed by the AS aliases, so renaming an alias changes the keys
		// callers read.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Returns opening, inward and outward stock per branch, or per location of one branch, for
	 * items under the given group, with closing values added and rows that are all zero removed.
	 */
	@Override
	public List<Map<String, Object>> getBranchWiseStockDetails(LocalDate fromDate, LocalDate toDate, int groupCode,boolean forSubBranchWise,int branchCode, int itemCode, boolean addIndex, String quantityTypeFlag) {
		
		List<Integer> groupList = null;
		String primeIndexClause ="";
		String primaryindexClauseForOpening = "";
		String oppositeFilter = "";
		String oppositeFilter1 = "";
		String oppositeFilter2 = "";
		String 	itemClause = null;
		
		if (itemCode > 0)
			itemClause = " And b.masterCode = :itemCode ";
		else
			itemClause = "";
		
		String groupClauseString;
		String whereClauseString;
		// Sub-branch view gives one row per location of the given branch; otherwise one row per
		// branch.
		if (forSubBranchWise) {
			 groupClauseString = " GROUP BY l.masterCode ";
			 whereClauseString =  " And l.branchCode = :branchCode ";
		} else {
			groupClauseString =  " Group By l.branchCode";
			// With no branch, transfers whose opposite location is in the same branch are left
			// out. COALESCE maps a missing opposite location to branch 0, so such movements still
			// count unless their own branch is 0. Voucher type 10 is kept regardless wherever
			// oppositeFilter or oppositeFilter2 is used.
			if (branchCode > 0)
				whereClauseString = " And l.branchCode = :branchCode ";
			else {
				// all branches: leave out transfers between locations of the same branch
				oppositeFilter = " AND (((l.branchCode <> COALESCE(l1.branchCode,0) /*OR l1.branchCode <> 0*/ ) AND a.skipInReport =:skipInReport ) OR a.voucherTypeCode=10) ";
				oppositeFilter1 = " AND (l.branchCode <> COALESCE(l1.branchCode,0)/*OR l1.branchCode <> 0*/ ) AND a.skipInReport =:skipInReport ";
				oppositeFilter2 = " AND (l.branchCode <> COALESCE(l1.branchCode,0) OR a.voucherTypeCode=10 /*OR l1.branchCode <> 0*/ ) AND a.skipInReport =:skipInReport ";
				
				whereClauseString =  " ";
			}
				
		}
		
		TenantIdentity 	tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		
		groupList = new ArrayList<>();
		// Both queries filter on this group and its children, so the list is fetched once and
		// bound to each.
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
		
		// Opening balance is all inward minus all outward before fromDate, e.g. 10 pieces in and 4
		// out gives 6. Labels are counted net of order labels and only for items that are not
		// multi-quantity.
		StringBuilder queryStringForOpeningBalCal = new StringBuilder(2800)
			.append(" SELECT  l1.masterCode AS branchCode, l1.name as branchName, l.masterCode As locationCode , l.name as locationName, b.groupCode As groupCode, ")
			.append("SUM((CASE WHEN a.balDate < :fromDate THEN inQtyInPacking  ELSE 0 END ) - ( CASE WHEN a.balDate < :fromDate THEN outQtyInPacking  ELSE 0 END ) ) AS openingpcs, ")
			.append("SUM(( CASE WHEN a.balDate < :fromDate and b.isMultiQuantity=0   THEN (inQtyInLabels - orderInQtyInLabels) ELSE 0.000 END ) - ")
			.append("( CASE WHEN a.balDate < :fromDate and b.isMultiQuantity=0  THEN (outQtyInLabels - orderOutQtyInLabels) ELSE 0.000 END )) AS openinglabel,  ")
			.append("SUM(( CASE WHEN  a.balDate < :fromDate THEN inQtyInUnitGross ELSE 0.000 END ) - (  CASE WHEN a.balDate < :fromDate THEN outQtyInUnitGross ELSE 0.000 END  )) AS openinggrosswt,  ")
			.append("SUM((CASE WHEN a.balDate < :fromDate THEN inQtyInUnitNet  ELSE 0.000  END) - (CASE WHEN a.balDate < :fromDate THEN outQtyInUnitNet  ELSE 0.000 END)) AS openingnetwt,  ")
			.append("SUM((CASE WHEN a.balDate < :fromDate  THEN inQtyInUnitFine ELSE 0.000 END) - (CASE WHEN a.balDate < :fromDate  THEN outQtyInUnitFine ELSE 0.000 END)) AS openingFineWt , ")  
			.append("  SUM((CASE WHEN a.balDate < :fromDate THEN a.inItemAmount  ELSE 0 END ) - ( CASE WHEN a.balDate < :fromDate THEN a.outItemAmount  ELSE 0 END ) ) AS openingMrpAmount  FROM item_daily_balance a ")
			.append(primaryindexClauseForOpening)
			.append(" JOIN item_master b ON a.tenantCode = b.tenantCode And a.compCode = b.compCode  AND b.masterCode = a.itemCode ")
			.append(" Join location_master l On a.tenantCode = l.tenantCode and a.compCode =  l.compCode AND l.masterCode = a.locationCode ")
			.append(" Join location_master l1 On a.tenantCode = l1.tenantCode And a.compCode =  l1.compCode AND l.branchCode = l1.masterCode ")
			.append("WHERE a.tenantCode = :tenantCode  and a.compCode = :compCode  and a.finYearCode =:finYearCode  AND b.stockMaintainanceMethod <> 3  AND b.groupCode IN (:groupList) ")
			.append(" AND a.balDate < :fromDate ")
			.append(whereClauseString)
			.append(itemClause)
			.append(groupClauseString);
		
		// Native SQL: names here are table and column names, unlike the entity names in the HQL of
		// the other method.
		Query openingHqlQuery = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());
		
	    openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
	    openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
	    openingHqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
	    
	    openingHqlQuery.setParameter("fromDate", fromDate);
	    openingHqlQuery.setParameterList("groupList", groupList);
		if (branchCode > 0)
			openingHqlQuery.setParameter("branchCode", branchCode);
		if (itemCode > 0)
			openingHqlQuery.setParameter("itemCode", itemCode);
	    
	    openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    
	    List<Map<String, Object>> OpeningList = openingHqlQuery.list();
	    
	    
		// The filters below are empty strings unless all branches are requested, so for one branch
		// or its locations every movement in the period counts. Each sum carries its own filter
		// inside the CASE, and the WHERE clause also appends oppositeFilter.
		StringBuilder queryString = new StringBuilder(6000)
			  .append(" select  l2.masterCode AS branchCode, l2.name as branchName, b.groupCode As groupCode, ")
			  .append(" l.masterCode As locationCode , l.name as locationName, ")
			.append(" sum(case when a.transactionType=1 ")
			.append(oppositeFilter1)
			.append(" then  a.qtyInPacking else 0.000 end)  as inwardpcs, ")
			.append(" sum(case when a.transactionType=1 ")
			.append(oppositeFilter1)
			.append("then  a.qtyInUnitFine else 0.000 end)  as inwardUnitInFine, ")
			.append(" sum(case when a.transactionType=1  and a.labelNo>0  and a.orderItemReferenceCode = 0 and b.isMultiQuantity=0 ")
			.append(oppositeFilter)
			.append("  then 1 else 0 end) as inwardlabel, ")
			.append(" sum(case when a.transactionType=1  ")
			.append(oppositeFilter1)
			.append(" then a.qtyInUnitGross  else 0.000 end) as inwardgrosswt, ")
			.append(" sum(case when a.transactionType=1  ")
			.append(oppositeFilter1)
			.append(" then a.qtyInUnitNet  else 0.000 end) as inwardnetwt, ")
			
			.append(" sum(case when a.transactionType=1  ")
			.append(oppositeFilter1)
			.append(" then a.itemAmount  else 0.000 end) as inwardMrp, ")
			.append(" coalesce(sum(case when a.transactionType=1  ")
			.append(oppositeFilter2)
			.append(" AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0 )  then (Case when a.voucherTypeCode =5 AND a.salesRate > 0 then   a.qtyInPacking * a.salesRate else (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) end) Else 0.000 end)) as inwardMrpAmount, ")
			
			.append(" sum(case when a.transactionType=2  ")
			.append(oppositeFilter1)
			.append(" then  a.qtyInPacking else 0.000 end) as outwardpcs, sum(case when a.transactionType=2 ")
			.append(oppositeFilter1)
			.append("then  a.qtyInUnitFine else 0.000 end) as outwardUnitInFine,")
			.append(" sum(case when a.transactionType=2  and a.labelNo>0 and a.orderItemReferenceCode = 0 and b.isMultiQuantity=0  ")
			.append(oppositeFilter1)
			.append(" then 1 else 0.000 end) as outwardlabel, ")
			.append(" sum(case when a.transactionType=2  ")
			.append(oppositeFilter1)
			.append(" then a.qtyInUnitGross  else 0.000 end) as outwardgrosswt, ")
			.append(" sum(case when a.transactionType=2  ")
			.append(oppositeFilter1)
			.append(" then a.qtyInUnitNet  else 0.000 end) as outwardnetwt ,  ")
			
			.append(" sum(case when a.transactionType=2  ")
			.append(oppositeFilter1)
			.append(" then a.itemAmount  else 0.000 end) as outwardMrp, ")
			.append(" coalesce(sum(case when a.transactionType=2  ")
			.append(oppositeFilter1)
			.append(" AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0 )  then (Case when a.voucherTypeCode =5 AND a.salesRate > 0 then   a.qtyInPacking * a.salesRate else (a.clubbedServiceChargesAmount+a.clubbedItemAmount+a.itemAmount) end) Else 0.000 end)) as outwardMrpAmount  From inventory_movement a ")
			.append(primeIndexClause)
			.append(" join item_master  b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND a.itemCode =b.masterCode ")
			.append(" join location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode AND a.locationCode = l.masterCode ")
			.append(" Left join location_master l1  ON a.tenantCode = l1.tenantCode  AND a.compCode = l1.compCode AND  a.oppositeLocationCode  = l1.masterCode ")
			.append(" Join location_master l2 On a.tenantCode = l2.tenantCode And a.compCode =  l2.compCode AND l.branchCode = l2.masterCode ")		
			.append("where a.tenantCode =:tenantCode and a.compCode =:compCode and a.cancelFlag = 0 And b.stockMaintainanceMethod <> 3 And a.EntryClubPosition in(1,2)   And a.finYearCode =:finYearCode  AND b.groupCode IN (:groupList) ")
			.append(oppositeFilter)
			.append(" And  a.documentDate between :fromDate and :toDate ")
			.append(whereClauseString)
			.append(itemClause)
			.append(groupClauseString);
		
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		
	    hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
	    hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
	    hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
	    
	    hqlQuery.setParameter("fromDate", fromDate);
	    hqlQuery.setParameter("toDate", toDate);
	    hqlQuery.setParameterList("groupList", groupList);
	    
	    // skipInReport appears only in the all-branch filters, so it is bound only when no branch
	    // is given.
	    if (branchCode > 0)
	    	hqlQuery.setParameter("branchCode", branchCode);
	    else
	    	hqlQuery.setParameter("skipInReport", false);
	    if (itemCode > 0)
	    	hqlQuery.setParameter("itemCode", itemCode);
	    
	    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    List<Map<String, Object>> itemList = hqlQuery.list();
	    
		
		// The merge key must match the GROUP BY chosen earlier: location rows for sub-branch view,
		// branch rows otherwise. Openings are merged before missing rows are added, and closing is
		// computed only after both steps, so rows that have only an opening balance also go
		// through the closing and all-zero checks.
		if(forSubBranchWise)
			itemList = addOpeningBalancesToList(itemList,OpeningList,"locationCode");
		else
			itemList = addOpeningBalancesToList(itemList,OpeningList,"branchCode");
		
		if(itemList != null) {
			if(forSubBranchWise)
				checkAllLocationAddedIfNotAdd(itemList,OpeningList,"locationCode");
			else
				checkAllLocationAddedIfNotAdd(itemList,OpeningList,"branchCode");
		}
		

		if(itemList != null) {
			itemList = calculateClosingandPutInMainList(itemList);
			itemList = validateListCheckAllZeroes(itemList);
		}
		
	
			// Sorted on the name that matches the grouping, location or branch.
			List<Map<String, Object>> sortedList = new ArrayList<>();
			if(forSubBranchWise) {
				String[] keys = { "locationName" };
				sortedList = listUtility.getSortedListOnPassedKeys(itemList, keys, true);
			}else {
				String[] keys = { "branchName" };
				sortedList = listUtility.getSortedListOnPassedKeys(itemList, keys, true);
			}
			
			itemList = sortedList;

		return itemList;
		
	}
	
	// Adds rows that only have an opening balance, with all movements set to zero.
	private void checkAllLocationAddedIfNotAdd(List<Map<String, Object>> itemList, List<Map<String, Object>> OpeningList,String key1) {


		boolean itemAdd = false;
		List<Map<String, Object>> newItemList = new ArrayList<>();
		Map<String, Object> newMap = new HashMap<>();
		for(Map<String, Object> map1 : OpeningList) {
			itemAdd = false;
			for(Map<String, Object> map : itemList) {
				
				// Keys are compared as text, ignoring case, so numeric codes of different Java
				// types still match, e.g. an Integer 12 and a BigInteger 12. A null key on either
				// row throws a NullPointerException.
				if(map.get(key1).toString().equalsIgnoreCase(map1.get(key1).toString())) {
					itemAdd = true;
					break;
				}
			}
			
			if(itemAdd == false) {
				newMap = new HashMap<>(); 
				
				newMap.put("branchName", map1.get("branchName"));
				newMap.put("locationName", map1.get("locationName"));
				
				newMap.put("locationCode", map1.get("locationCode"));
				newMap.put("branchCode", map1.get("branchCode"));
				
				newMap.put("openingpcs", map1.get("openingpcs"));
				newMap.put("openinglabel", map1.get("openinglabel"));
				newMap.put("openinggrosswt", map1.get("openinggrosswt"));
				newMap.put("openingnetwt", map1.get("openingnetwt"));
				newMap.put("openingFineWt", map1.get("openingFineWt"));
				
				newMap.put("inwardpcs",0.00);
				newMap.put("outwardpcs", 0.00);
				newMap.put("inwardgrosswt", 0.00);
				newMap.put("outwardgrosswt", 0.00);
				newMap.put("inwardnetwt", 0.00);
				newMap.put("outwardnetwt", 0.00);
				newMap.put("inwardlabel", 0.00);
				newMap.put("outwardlabel", 0.00);
				newMap.put("inwardUnitInFine", 0.00);
				newMap.put("outwardUnitInFine", 0.00);
				if(key1.equalsIgnoreCase("itemType")) {
					newMap.put("itemType", map1.get("itemType"));
					newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
				}
								
				newItemList.add(newMap);
				// Rows are appended to the caller's list in place. Only the keys set above exist
				// on an added row, and the movement totals are Double zeros.
				itemList.add(newMap);
				
			}
		}
		
		
	}
}
