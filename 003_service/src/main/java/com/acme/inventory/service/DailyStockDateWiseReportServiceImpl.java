/*
 * Builds a date-wise stock movement report for the current tenant and company. One HQL query over
 * inventory movement lines gives per-line inward and outward pieces, weights, label counts and
 * amounts, and another over daily item balances gives the opening stock before the start date.
 * getResultingData runs the movement query through getResultFromQuery, which assembles optional
 * clause strings and passes them to getDataWhenRequestFromDaily; then formatResultList fixes the
 * value types of each row. getOpeningBalance, addTotalMap and getClosingForReport then work on the
 * row keys produced here. isFromMenu chooses between a date-range variant filtered by item subtype
 * and a single-date variant that leaves out movements between locations of the selected tree.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.model.RequestParameterObject;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DailyStockDateWiseReportServiceImpl extends BaseTransactionServiceForInventory implements DailyStockDateWiseReportService {
	
	/**
	 * Supplies the tenant identity, the child lists of the location and classification-group
	 * trees, and the HQL Query objects that every query here is built on.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private ListUtilities listUtility;

	/**
	 * Used only in formatResultList to produce the display string docDateStr.
	 */
	@Autowired
	private DateUtility dateUtility;
	
	/**
	 * Called only from getResultingData, and only when the movement query returned rows.
	 */
	@Autowired
	private VoucherTypeService voucherMaster;
	

	/**
	 * 
	 * @return Return list of stock object filter as per location, subgroup and group list
	 */
	@Override
	public List<Map<String,Object>> getResultingData(RequestParameterObject requestObj, boolean isFromMenu){
		List<Map<String,Object>> itemList = getResultFromQuery(requestObj, isFromMenu);

		// An empty result skips the voucher-master step and is returned as it came from the query.
		if(itemList.isEmpty() == false) {
			itemList =	voucherMaster.getVoucherMasterAddedInResponce(itemList);
		}
		return itemList;
	}


	/**
	 * 
	 * @return Return list of stock object filter as per location, subgroup and group list
	 */
	private List<Map<String, Object>> getResultFromQuery(RequestParameterObject requestObj, boolean isFromMenu) {

		List<Integer> subLocationList = new ArrayList();
		// Every optional clause starts as an empty string, so a filter that is not requested adds
		// nothing to the concatenated query text.
		String filterClauseForMain = "";
		String subGroupClause = "";
		List<Integer> groupList = null;
		String itemClause = "";
		String locationFilter = "";
		String oppositFilter ="";
		String oppositFilter1 = "";
		String oppositFilter2 = "";
		
		// rptBasedOn stays 0 when the request holds zero or a negative value; with 0 and
		// isFromMenu false, no subgroup clause is emitted even when a subgroup code is given.
		int rptBasedOn =0;
		
		if(requestObj != null) {
			if(requestObj.getRptBasedOn() != 0) {
				if(requestObj.getRptBasedOn() >0) {
					rptBasedOn= requestObj.getRptBasedOn();
				}
			}
		}
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		// Only a positive location code filters; a negative code leaves locationFilter empty, the
		// same as zero, and getDataWhenRequestFromDaily uses the same test before binding
		// subLocationList.
		if(requestObj.getLocationCode() != 0) {
			if(requestObj.getLocationCode() >0) {
				subLocationList = new ArrayList();
				subLocationList = inventoryDataRepository.getChilds( "com.acme.inventory.core.persistence.document.LocationMaster",requestObj.getLocationCode(),0);
				locationFilter = " AND a.locationCode IN (:subLocationList) ";
				// Outside the menu, movements whose opposite location lies inside the same
				// location set are dropped, along with rows whose skipInReport is true.
				// oppositFilter goes into the WHERE clause and also lets voucherTypeCode 10
				// through. oppositFilter1 guards the quantity and outward amount columns.
				// oppositFilter2 guards the inward amount and lets type 10 through only when
				// skipInReport is false.
				if(isFromMenu == false) {
					oppositFilter1 = " and (a.oppositeLocationCode NOT IN(:subLocationList) and a.skipInReport=:skipInReport) ";
					oppositFilter = " and ( (a.oppositeLocationCode NOT IN(:subLocationList) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10 ) ";
					oppositFilter2 = " AND ( (a.oppositeLocationCode NOT IN(:subLocationList) OR a.voucherTypeCode=10 ) AND a.skipInReport =:skipInReport ) ";
				}
			}
		}else {
			locationFilter = "";
		}
		// Outside the menu the daily report takes the single day fromDate; the menu variant also
		// filters by item subtype and takes the inclusive range fromDate to toDate. Without the
		// daily flag no date filter applies, so movements of every date are returned.
		if(requestObj.isForDailyReport() == true) {
			if(isFromMenu == false) {
				filterClauseForMain = " AND a.documentDate = :fromDate ";
			}else if(isFromMenu == true){
				filterClauseForMain = " AND b.itemSubTypeCode =:itemTypeRequest AND a.documentDate between :fromDate and :toDate ";
			}
		}else {
			filterClauseForMain = "";
		}
		if(requestObj.isForSubGroupWise() == true) { 
			if(requestObj.getSubGroupCode() != 0) {
				groupList = new ArrayList();
				// For the menu, or when rptBasedOn is 1, the subgroup is expanded through its
				// classification-group tree and matched on groupCode; when rptBasedOn is 2 the
				// code is compared directly with accGroupCode. A subgroup code of 0 adds no
				// clause.
				if(isFromMenu == true ||(isFromMenu == false && rptBasedOn==1)) {
					groupList = inventoryDataRepository.getChilds( "com.acme.inventory.core.persistence.document.ItemClassificationGroup",requestObj.getSubGroupCode(),0);
					subGroupClause = " and b.groupCode in (:groupList)";
				}else if(isFromMenu == false && rptBasedOn == 2) {
					 subGroupClause = " AND b.accGroupCode = :subGroupCode";
				}
			}
		}

		// Only a positive item code restricts the query to one item master.
		if(requestObj.getItemCode() > 0) {
			itemClause = " And b.id.masterCode = :itemCode ";
		}else {
			itemClause = "";
		}
		List<Map<String,Object>> itemList = new ArrayList<Map<String,Object>>();
		itemList = getDataWhenRequestFromDaily(requestObj,subLocationList,filterClauseForMain,subGroupClause,groupList,itemClause,locationFilter,tenantcIdentity,isFromMenu,rptBasedOn, oppositFilter1, oppositFilter, oppositFilter2);
		// Only a non-empty result is reformatted; the empty list is passed back unchanged.
		if(!itemList.isEmpty()) {
			List<Map<String,Object>> foramtedList = formatResultList(itemList);
			return foramtedList;
		}
		return itemList;
	}


	/**
	 * Inward columns hold values only for transactionType 1 and outward columns only for 2, so
	 * each row counts on one side. As an example, a voucherTypeCode 10 line whose opposite
	 * location is inside the set passes the WHERE clause through oppositFilter, but fails
	 * oppositFilter1 and shows zero pieces and weights. Its label column can still be 1, and if
	 * skipInReport is false it passes oppositFilter2 and keeps its inward amount.
	 */
	private List<Map<String, Object>> getDataWhenRequestFromDaily(RequestParameterObject requestObj,
			List<Integer> subLocationList, String filterClauseForMain, String subGroupClause, List<Integer> groupList, String itemClause, String locationFilter, TenantIdentity tenantcIdentity, boolean isFromMenu,
			int rptBasedOn, String oppositFilter1, String oppositFilter, String oppositFilter2) {

		// The capacity is only an initial size; the builder grows if the appended clauses are
		// longer.
		StringBuilder queryString = new StringBuilder(4400);
		// Label columns give 1 for a line with labelNo above 0 and no order item reference, and
		// they ignore the opposite-location fragments. An amount column applies only to labelled
		// lines of items whose rate or value method is 1. For voucherTypeCode 5 with a positive
		// salesRate it uses qtyInPacking times salesRate, for example 3 times 250 gives 750. Other
		// lines use itemAmount plus the clubbed amounts. Only uncancelled lines with
		// entryClubPosition 1 or 2 are read, and items with stockMaintainanceMethod 3 are
		// excluded.
		queryString.append(" SELECT coalesce(a.transactionType,0) AS transactionType, coalesce(a.documentDate,'2000-01-01')  AS docDate,coalesce(a.documentOwnCode,0) as docOwnCode, ")
		.append(" coalesce(a.documentOwnCode,0) as documentOwnCode,CONCAT(coalesce(a.voucherSeries,''),'-',coalesce(a.voucherNo,0))AS voucherNo,coalesce(a.voucherMasterCode,0) AS voucherMasterCode, ")
		.append(" coalesce(a.purity,0) as purity, ")
		.append(" CASE WHEN a.transactionType=1 ").append(oppositFilter1).append(" THEN  a.qtyInPacking ELSE 0.000 END  AS inwardPcs,")
		.append("CASE WHEN a.transactionType=1 ").append(oppositFilter1).append(" THEN  a.qtyInUnitFine ELSE 0.000 END  AS inwardFineWt,")
		.append(" CASE WHEN a.transactionType=1 AND   a.labelNo>0  and a.orderItemReferenceCode = 0 THEN   1 ELSE 0 END AS inwardLabel,")
		.append("CASE WHEN a.transactionType=1 ").append(oppositFilter1).append(" THEN  a.qtyInUnitGross  ELSE 0.000 END AS inwardGrossWt,")
		.append("CASE WHEN a.transactionType=1 ").append(oppositFilter1).append(" THEN  a.qtyInUnitNet  ELSE 0.000 END AS inwardNetWt,")
		.append("coalesce(case when a.transactionType=1 ").append(oppositFilter2).append(" AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0 ) ")
		.append(" then (Case when a.voucherTypeCode =5 AND a.salesRate > 0 then   (a.qtyInPacking * a.salesRate) ")
		.append("else (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) end) Else 0.000 end) as inwardMrpAmount, ") 
		.append(" coalesce(case when a.transactionType=2 ").append(oppositFilter1).append(" AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0 ) ")
		.append(" then (Case when a.voucherTypeCode =5 AND a.salesRate > 0 then  (a.qtyInPacking * a.salesRate) ")
		.append("else (a.clubbedServiceChargesAmount+a.clubbedItemAmount+a.itemAmount) end) Else 0.000 end) as outwardMrpAmount, ")        
		.append(" CASE WHEN a.transactionType=2 ").append(oppositFilter1).append(" THEN  a.qtyInPacking ELSE 0.000 END AS outwardPcs,")
		.append("CASE WHEN a.transactionType=2 ").append(oppositFilter1).append(" THEN  a.qtyInUnitFine ELSE 0.000 END AS outwardFineWt,")		.append(" ")
		.append(" CASE WHEN a.transactionType=2 AND   a.labelNo>0  and a.orderItemReferenceCode = 0 THEN  1 ELSE 0.000 END AS outwardLabel,")
		.append("CASE WHEN a.transactionType=2 ").append(oppositFilter1).append(" THEN  a.qtyInUnitGross  ELSE 0.000 END AS outwardGrossWt,")
		.append("CASE WHEN a.transactionType=2 ").append(oppositFilter1).append("  THEN  a.qtyInUnitNet  ELSE 0.000 END AS outwardNetWt ") 
		.append(" From InventoryMovement AS a  join ItemMaster AS  b ON a.tenantCode = b.id.tenantCode AND a.compCode = b.id.compCode AND a.itemCode =b.id.masterCode  ")
		.append(" join LocationMaster AS l ON a.tenantCode = l.id.tenantCode AND a.compCode = l.id.compCode AND a.locationCode = l.id.masterCode ")
		.append(" where a.tenantCode =:tenantCode and a.compCode =:compCode and a.cancelFlag = 0 ").append(locationFilter+oppositFilter)
		.append(" and b.stockMaintainanceMethod <> 3  AND a.entryClubPosition IN(1,2) ")
		.append(filterClauseForMain).append(subGroupClause+itemClause+" ORDER BY a.voucherTypeCode,a.voucherMasterCode,a.documentOwnCode,a.voucherOwnCode ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		// tenantCode and compCode are always bound because the WHERE clause always uses them.
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		// fromDate appears only in the daily report's date clause, toDate only in its menu
		// variant's between clause.
		if(requestObj.isForDailyReport() == true) {
			hqlQuery.setParameter("fromDate", requestObj.getFromDate());
		}
		if(requestObj.isForDailyReport() == true && isFromMenu == true) { 
			hqlQuery.setParameter("toDate", requestObj.getToDate()); 
		}

		// Each binding below repeats the condition that emitted its named parameter in
		// getResultFromQuery; if they disagree, the query has an unbound parameter or a parameter
		// it does not contain.
		if(requestObj.getLocationCode() > 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		// itemTypeRequest appears only in the menu variant of the daily date clause.
		if(requestObj.isForDailyReport() == true && isFromMenu == true) {
			hqlQuery.setParameter("itemTypeRequest", requestObj.getItemType());
		}
		// These branches mirror the subgroup branches of getResultFromQuery, binding the expanded
		// group list or the raw subgroup code.
		if(requestObj.isForSubGroupWise() == true) { 
			if(requestObj.getSubGroupCode() != 0) {
				if(isFromMenu == true ||(isFromMenu == false && rptBasedOn==1)) {
					hqlQuery.setParameterList("groupList", groupList);
				}else if(isFromMenu == false && rptBasedOn == 2) {
					hqlQuery.setParameter("subGroupCode", requestObj.getSubGroupCode());
				}
			}
		}
		if(requestObj.getItemCode() != 0) {
			hqlQuery.setParameter("itemCode", requestObj.getItemCode());
		}
		// skipInReport exists only when the opposite-location fragments were emitted, which needs
		// isFromMenu false and a positive location code.
		if(isFromMenu == false) {
			if(requestObj.getLocationCode() >0) {
				hqlQuery.setParameter("skipInReport", false);
			}
		}
		// ALIAS_TO_ENTITY_MAP returns each row as a map keyed by the column aliases, and
		// formatResultList reads the rows by those names.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String,Object>> itemList = hqlQuery.list();
		return itemList;
	}


	/**
	 * Rebuilds each row as a LinkedHashMap with a fixed key order. Every value goes through
	 * toString and is parsed into Integer, Long, Double or BigDecimal, so a database value of 2
	 * for inwardPcs becomes 2.0. The coalesce calls in the query keep the fields they cover
	 * non-null.
	 */
	private List<Map<String, Object>> formatResultList(List<Map<String, Object>> itemList) {
		List<Map<String,Object>> formatList = new ArrayList<Map<String,Object>>();
		for (Map<String,Object> map : itemList) 
		{  
			Map<String,Object> preMap = new LinkedHashMap<>();

			preMap.put("transactionType", Integer.parseInt(map.get("transactionType").toString()));
			
			// docDate is kept in its toString form and also cast to LocalDate for docDateStr, so
			// the query must return documentDate as a LocalDate.
			preMap.put("docDate", map.get("docDate").toString());
			LocalDate docDateStr = (LocalDate) map.get("docDate");
			preMap.put("docDateStr", dateUtility.getLocalDateFormattedString (docDateStr));
			
			// docOwnCode and documentOwnCode come from the same column and always hold equal
			// values.
			preMap.put("docOwnCode", Long.parseLong(map.get("docOwnCode").toString()));
			preMap.put("documentOwnCode", Long.parseLong(map.get("documentOwnCode").toString()));
		
			preMap.put("voucherNo", map.get("voucherNo").toString());
			
			preMap.put("voucherMasterCode", Integer.parseInt(map.get("voucherMasterCode").toString()));
			
			preMap.put("inwardPcs", Double.parseDouble(map.get("inwardPcs").toString()));
			preMap.put("inwardFineWt", new BigDecimal(map.get("inwardFineWt").toString()));
			
			preMap.put("purity", Double.parseDouble(map.get("purity").toString()));

			preMap.put("inwardLabel", Double.parseDouble(map.get("inwardLabel").toString()));
			preMap.put("inwardGrossWt", new BigDecimal(map.get("inwardGrossWt").toString()));
			preMap.put("inwardNetWt", new BigDecimal(map.get("inwardNetWt").toString()));
			
			preMap.put("outwardPcs", Double.parseDouble(map.get("outwardPcs").toString()));
			preMap.put("outwardFineWt", new BigDecimal(map.get("outwardFineWt").toString()));
			preMap.put("outwardLabel", Double.parseDouble(map.get("outwardLabel").toString()));
			preMap.put("outwardGrossWt", new BigDecimal(map.get("outwardGrossWt").toString()));
			preMap.put("outwardNetWt", new BigDecimal(map.get("outwardNetWt").toString()));
			preMap.put("inwardMrpAmount", new BigDecimal(map.get("inwardMrpAmount").toString()));
			preMap.put("outwardMrpAmount", new BigDecimal(map.get("outwardMrpAmount").toString()));
			formatList.add(preMap);
		}
		return formatList;
	}

	/**
	 * Sums each inward and outward column over the rows; an empty list yields all zeros. Purity,
	 * dates and voucher fields are not totalled. Pieces and labels add as doubles, for example 2.0
	 * and 3.0 give 5.0, while weights and amounts add exactly as BigDecimal.
	 */
	@Override
	public Map<String, Object> addTotalMap(List<Map<String, Object>> resultList) {
		Map<String,Object> map = new LinkedHashMap<>();

		Double inwardPcs = 0.0D;
		Double inwardLabel = 0.0D;
		BigDecimal inwardNetWt = BigDecimal.ZERO;
		BigDecimal inwardFineWt = BigDecimal.ZERO;
		BigDecimal inwardGrossWt = BigDecimal.ZERO;
		Double outwardPcs = 0.0D;
		Double outwardLabel = 0.0D;
		BigDecimal outwardFineWt = BigDecimal.ZERO;
		BigDecimal outwardGrossWt = BigDecimal.ZERO;
		BigDecimal outwardNetWt = BigDecimal.ZERO;
		BigDecimal inwardMrpAmount = BigDecimal.ZERO;
		BigDecimal outwardMrpAmount = BigDecimal.ZERO;

		for (Map<String,Object> map1 : resultList) {

			inwardPcs 		= inwardPcs			+ Double.parseDouble(map1.get("inwardPcs").toString());
			inwardLabel 	= inwardLabel		+ Double.parseDouble(map1.get("inwardLabel").toString());

			inwardNetWt 	= inwardNetWt		.add(new BigDecimal(map1.get("inwardNetWt").toString()));
			inwardFineWt 	= inwardFineWt		.add(new BigDecimal(map1.get("inwardFineWt").toString()));
			inwardGrossWt 	= inwardGrossWt		.add(new BigDecimal(map1.get("inwardGrossWt").toString()));
			inwardMrpAmount = inwardMrpAmount	.add(new BigDecimal(map1.get("inwardMrpAmount").toString()));

			outwardPcs 		= outwardPcs		+ Double.parseDouble(map1.get("outwardPcs").toString());
			outwardLabel 	= outwardLabel		+ Double.parseDouble(map1.get("outwardLabel").toString());

			outwardNetWt 	= outwardNetWt		.add(new BigDecimal(map1.get("outwardNetWt").toString()));
			outwardFineWt 	= outwardFineWt		.add(new BigDecimal(map1.get("outwardFineWt").toString()));
			outwardGrossWt 	= outwardGrossWt	.add(new BigDecimal(map1.get("outwardGrossWt").toString()));
			outwardMrpAmount = outwardMrpAmount	.add(new BigDecimal(map1.get("outwardMrpAmount").toString()));
		}
		Map<String,Object> totalMap = new LinkedHashMap<>();			

		totalMap.put("inwardPcs", 			inwardPcs);
		totalMap.put("inwardFineWt", 		inwardFineWt);
		totalMap.put("inwardLabel", 		inwardLabel);
		totalMap.put("inwardGrossWt", 		inwardGrossWt);
		totalMap.put("inwardNetWt", 		inwardNetWt);
		totalMap.put("inwardMrpAmount", 	inwardMrpAmount);

		totalMap.put("outwardPcs", 			outwardPcs);
		totalMap.put("outwardFineWt", 		outwardFineWt);
		totalMap.put("outwardLabel", 		outwardLabel);
		totalMap.put("outwardGrossWt", 		outwardGrossWt);
		totalMap.put("outwardNetWt", 		outwardNetWt);
		totalMap.put("outwardMrpAmount", outwardMrpAmount);

		return totalMap;
	}


	/**
	 * Computes opening stock as the sum of inward minus outward daily balances dated before
	 * fromDate, grouped by item subtype. Balances on or after fromDate add zero but can still
	 * create a group row. fromDate is always bound, so the request must carry it.
	 */
	@Override
	public Map<String,Object> getOpeningBalance(RequestParameterObject requestObj) {

		List<Integer> subLocationList = new ArrayList();
		String subGroupClause = null;
		List<Integer> groupList = null;
		String itemClause = null;
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		String locationFilter;
		// Unlike the movement query, any non-zero location code filters here, including a negative
		// one.
		if(requestObj.getLocationCode() != 0) {
			subLocationList = new ArrayList();
			subLocationList = inventoryDataRepository.getChilds( "com.acme.inventory.core.persistence.document.LocationMaster",requestObj.getLocationCode(),0);
			locationFilter = " AND a.id.locationCode IN (:subLocationList) ";
		}else {
			locationFilter = "";
		}

		String filterClauseForMain;
		// The daily report restricts the sums to the requested item subtype, which leaves at most
		// one group row.
		if(requestObj.isForDailyReport() == true) {
			filterClauseForMain = " AND b.itemSubTypeCode =:itemTypeRequest ";
		}else {
			filterClauseForMain = "";
		}
		// The subgroup is always expanded through the classification-group tree here, whatever
		// rptBasedOn holds in the movement query.
		if(requestObj.isForSubGroupWise() == true) { 
			if(requestObj.getSubGroupCode() != 0) {
				groupList = new ArrayList();
				groupList = inventoryDataRepository.getChilds( "com.acme.inventory.core.persistence.document.ItemClassificationGroup",requestObj.getSubGroupCode(),0);
				subGroupClause = " and b.groupCode in (:groupList)";
			} else {
				subGroupClause = "";
			}
		} else {
			subGroupClause = "";
		}

		if(requestObj.getItemCode() > 0) {
			itemClause = " And b.id.masterCode = :itemCode ";
		}else {
			itemClause = "";
		}


		// Only items with itemType 1 and a positive itemSubTypeCode are counted, matching the
		// grouping by subtype.
		StringBuilder queryString = new StringBuilder(1150);
		queryString.append(" SELECT SUM((CASE WHEN  a.id.balDate <:fromDate THEN  inQtyInPacking ELSE 0 END)-   (CASE WHEN  a.id.balDate <:fromDate THEN  outQtyInPacking ELSE 0 END)) AS openingPcs,   SUM((CASE WHEN  a.id.balDate <:fromDate  THEN  inQtyInLabels ELSE 0  END) -  (CASE WHEN  a.id.balDate <:fromDate  ")
		.append(" THEN  outQtyInLabels ELSE 0  END)) AS openingLabel,  SUM((CASE WHEN  a.id.balDate <:fromDate  THEN  inQtyInUnitGross ELSE 0.000 END) - ")
		.append(" (CASE WHEN  a.id.balDate <:fromDate  THEN  outQtyInUnitGross ELSE 0.000 END)) AS openingGrossWt, ")
		.append(" SUM((CASE WHEN  a.id.balDate <:fromDate  THEN  inQtyInUnitNet ELSE 0.000 END) -  (CASE WHEN  a.id.balDate <:fromDate  THEN  outQtyInUnitNet ELSE 0.000 END))  AS  openingNetWt , ")
		.append(" SUM((CASE WHEN  a.id.balDate <:fromDate  THEN  inQtyInUnitFine   ELSE  0.000 END) -  (CASE WHEN  a.id.balDate <:fromDate  THEN  outQtyInUnitFine ELSE 0.000 END))  AS  openingFineWt  ")
		.append(" From ItemDailyBalance AS a  join ItemMaster AS  b ON a.id.tenantCode = b.id.tenantCode AND a.id.compCode = b.id.compCode AND a.id.itemCode =b.id.masterCode  ")
		.append(" where a.id.tenantCode =:tenantCode and a.id.compCode =:compCode ").append(locationFilter)
		.append(" AND b.stockMaintainanceMethod <> 3 AND b.itemType=1 AND b.itemSubTypeCode >0").append(filterClauseForMain)
		.append(subGroupClause+itemClause+" GROUP BY b.itemSubTypeCode ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("fromDate", requestObj.getFromDate());
		if(requestObj.getLocationCode() != 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if(requestObj.isForDailyReport() == true) { 
			hqlQuery.setParameter("itemTypeRequest", requestObj.getItemType());
		} 

		if(requestObj.isForSubGroupWise() == true) {
			if(requestObj.getSubGroupCode() != 0) {
				hqlQuery.setParameterList("groupList", groupList);
			}
		}
		if(requestObj.getItemCode() != 0) {
			hqlQuery.setParameter("itemCode", requestObj.getItemCode());
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String,Object>> openingList = hqlQuery.list();

		// A single group row is returned as the query's own map, with its values in the types the
		// query produced.
		if(openingList.size() == 1) {
			return openingList.get(0);
		}

		// With no balance rows, zeros are returned under the same keys so that getClosingForReport
		// can parse them. Rows of several item subtypes are added together.
		Map<String,Object> openingMap = new LinkedHashMap<>();
		double openingPcs = 0.00;
		double openingLabel = 0.00;
		BigDecimal openingGrossWt = BigDecimal.ZERO;
		BigDecimal openingNetWt = BigDecimal.ZERO;
		BigDecimal openingFineWt = BigDecimal.ZERO;
		// For example, two subtype rows with openingPcs 5 and 3 give openingPcs 8.0.
		for(Map<String,Object> row : openingList) {
			openingPcs += Double.parseDouble(row.get("openingPcs").toString());
			openingLabel += Double.parseDouble(row.get("openingLabel").toString());
			openingGrossWt = openingGrossWt.add(new BigDecimal(row.get("openingGrossWt").toString()));
			openingNetWt = openingNetWt.add(new BigDecimal(row.get("openingNetWt").toString()));
			openingFineWt = openingFineWt.add(new BigDecimal(row.get("openingFineWt").toString()));
		}

		openingMap.put("openingPcs", 		openingPcs);
		openingMap.put("openingLabel", 		openingLabel);
		openingMap.put("openingGrossWt", 	openingGrossWt);
		openingMap.put("openingNetWt", 		openingNetWt);
		openingMap.put("openingFineWt", 	openingFineWt);

		return openingMap;
	}


	/**
	 * Closing stock is the opening value plus inward minus outward over every row, for example
	 * opening pieces 10 with rows of 4 in and 3 out give 11.0. openingMap must hold the five
	 * opening keys with non-null values, as getOpeningBalance supplies them. An empty result list
	 * copies the opening values under the closing names.
	 */
	@Override
	public Map<String, Object> getClosingForReport(Map<String, Object> openingMap, List<Map<String, Object>> resultList) {

		Map<String, Object> closingMap = new LinkedHashMap<>();

		if(resultList.isEmpty()) {
			closingMap.put("closingPcs", Double.parseDouble(openingMap.get("openingPcs").toString()));
			closingMap.put("closingLabel", Double.parseDouble(openingMap.get("openingLabel").toString()));
			closingMap.put("closingGrossWt", new BigDecimal(openingMap.get("openingGrossWt").toString()));
			closingMap.put("closingNetWt", new BigDecimal(openingMap.get("openingNetWt").toString()));
			closingMap.put("closingFineWt", new BigDecimal(openingMap.get("openingFineWt").toString()));

		}else {
			Double pcs =  Double.parseDouble(openingMap.get("openingPcs").toString());
			Double labels =  Double.parseDouble(openingMap.get("openingLabel").toString());
			BigDecimal grossWt =  new BigDecimal(openingMap.get("openingGrossWt").toString());
			BigDecimal netWt =  new BigDecimal(openingMap.get("openingNetWt").toString());
			BigDecimal fineWt =  new BigDecimal(openingMap.get("openingFineWt").toString());

			for(Map<String,Object> map : resultList) {

				double inPcs = Double.parseDouble(map.get("inwardPcs").toString());
				double outPcs = Double.parseDouble(map.get("outwardPcs").toString());


				double inLabel = Double.parseDouble(map.get("inwardLabel").toString());
				double outLabel = Double.parseDouble(map.get("outwardLabel").toString());

				BigDecimal inGross = new BigDecimal(map.get("inwardGrossWt").toString());
				BigDecimal outGross = new BigDecimal(map.get("outwardGrossWt").toString());

				BigDecimal inNet = new BigDecimal(map.get("inwardNetWt").toString());
				BigDecimal outNet = new BigDecimal(map.get("outwardNetWt").toString());

				BigDecimal inFine = new BigDecimal(map.get("inwardFineWt").toString());
				BigDecimal outFine = new BigDecimal(map.get("outwardFineWt").toString());

				pcs = pcs+inPcs-outPcs;
				labels = labels+inLabel-outLabel;

				grossWt = grossWt.add(inGross).subtract(outGross);
				netWt = netWt.add(inNet).subtract(outNet);
				fineWt = fineWt.add(inFine).subtract(outFine);
			}

			closingMap.put("closingPcs", pcs);
			closingMap.put("closingLabel", labels);
			closingMap.put("closingGrossWt", grossWt);
			closingMap.put("closingNetWt", netWt);
			closingMap.put("closingFineWt", fineWt);
		}

		return closingMap;
	}
	
}
