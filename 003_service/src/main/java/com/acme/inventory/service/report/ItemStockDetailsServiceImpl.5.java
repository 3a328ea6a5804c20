package com.acme.inventory.service.report;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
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

/**
 * Builds set-item label figures for stock reports from inventory movements and batch stock.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {
	
	
	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	
	
	/**
	 * Builds the set-item label stock figures (opening, inward, outward and closing label counts)
	 * and merges them into the given item list.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> changeLabelCntForSetItem(List<Map<String, Object>> itemList ,
			boolean internalLocation, int reportType, String primeIndexClause, String locationFilter, String oppositFilter,
			String groupFilter, LocalDate fromDate, LocalDate toDate, int groupCode, List<Integer> groupList, int locationCode,
			List<Integer> subLocationList, String showOrderFilter, String orderDeliveryFilter, String labelNoFilter) {
		
		// With internalLocation each location gets its own row, so per-set counts stay apart by
		// location.
		String GoupByCluseMain = "GROUP BY setItemCode, setNo,documentOwnCode,voucherMasterCode";
		if(internalLocation) {
			GoupByCluseMain = "GROUP BY setItemCode, setNo,documentOwnCode,voucherMasterCode,a.locationCode";
		}
		
		StringBuilder sqlQuery = new StringBuilder();
		// A temporary table lives only on the current database connection, so every statement
		// below must run in this one transaction. Dropping first matters because the create uses
		// IF NOT EXISTS and would otherwise leave an earlier call's table in place.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_set_item ");
		
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();
		
		StringBuilder sqlString = new StringBuilder(10000);
		// showOrderFilter is also placed inside the CASE conditions, so it too must be empty or an
		// AND condition.
		sqlString.append(" CREATE TEMPORARY TABLE IF NOT EXISTS tmp_set_item"
				+ " SELECT "
				+ " SUM( CASE WHEN a.documentDate < :fromDate THEN CASE WHEN  a.transactionType = 1 THEN 1 ELSE -1 END ELSE 0 END) AS openingLabel, "
				+ " SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 "+showOrderFilter+" AND a.documentDate Between :fromDate And :toDate  THEN 1 ELSE 0 END) AS inwardLabel,"
				+ "SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0"+showOrderFilter+" AND a.documentDate Between :fromDate And :toDate  THEN 1 ELSE 0 END ) AS outwardLabel, 0 AS closingLable, "
				+ " a.setItemCode, a.setNo ,a.documentOwnCode as documentOwnCode,a.ownCode as invOwnCode  ,a.compCode as compCode,a.tenantCode as tenantCode ,a.locationCode as  locationCode ,a.voucherMasterCode AS voucherMasterCode "
				+ " ,b.name AS itemName,l.name AS locationName,e.groupName AS groupName ,e.groupCode AS groupCode "
				+ " ,SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 "+showOrderFilter+" AND a.documentDate > :toDate  THEN 1 ELSE 0 END) AS inwardLabelAfter,"
				+ "SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0"+showOrderFilter+" AND a.documentDate > :toDate  THEN 1 ELSE 0 END ) AS outwardLabelAfter "
				+ " ,0 as closingLbl from inventory_movement AS a ");
		
		// primeIndexClause follows "from inventory_movement AS a" directly, so it must be empty or
		// valid in that position. The other fragments are pasted in as raw SQL; each must be empty
		// or start with a space and AND.
		sqlString.append(primeIndexClause).append(" join item_master  b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND a.itemCode =b.masterCode "
						+ " join location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode AND a.locationCode = l.masterCode "
						+ " Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode "
						+ "  where  a.tenantCode = :tenantCode and a.compCode = :compCode and a.cancelFlag = 0  and coalesce(a.tag,'')!='SkipLable' "
						+ " and  a.entryClubPosition in(1) ").append(locationFilter).append(oppositFilter).append(" and b.stockMaintainanceMethod <> 3  ")
						.append(groupFilter).append(labelNoFilter).append(orderDeliveryFilter).append(" and a.setItemCode > 0 and a.labelNo > 0 ").append(GoupByCluseMain);
	
		Query hqlQuery = inventoryDataRepository.createSQLQuery(sqlString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		
		// Hibernate rejects both an unbound named parameter and a bound one that the query lacks.
		// So groupFilter must contain :groupList exactly when groupCode is not 0.
		if (groupCode != 0) {
			hqlQuery.setParameterList("groupList", groupList);
		}
		
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// reportType 2 binds a single :locationCode. Any other report with a location binds
		// :subLocationList, plus :skipInReport when internalLocation is false. The filter strings
		// must name exactly these parameters.
		if (locationCode != 0 && reportType != 2) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
			if(!internalLocation) {
				hqlQuery.setParameter("skipInReport",false);
			}
		} else if (reportType == 2) {
			hqlQuery.setParameter("locationCode", locationCode);
		}	
		hqlQuery.executeUpdate();
		
		
		
		// Each row of tmp_set_item is one set on one voucher, so its sums are capped at 1 here. A
		// voucher bringing in 3 labels of the same set counts as 1 inward label.
		String q1 = " UPDATE tmp_set_item SET "
				+ " openingLabel = (CASE WHEN openingLabel > 1 THEN  1  ELSE openingLabel END), "
				+ " inwardLabel  = (CASE WHEN inwardLabel > 1 THEN   1  ELSE inwardLabel END ) , "
				+ " outwardLabel = (CASE WHEN outwardLabel > 1 THEN  1  ELSE outwardLabel END )  "
				+ ",inwardLabelAfter  = (CASE WHEN inwardLabelAfter > 1 THEN 1 ELSE inwardLabelAfter END ) , "
				+ " outwardLabelAfter = (CASE WHEN outwardLabelAfter > 1 THEN 1 ELSE outwardLabelAfter END )  WHERE compCode =:compCode AND tenantCode =:tenantCode ";

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(q1);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
		hqlQuery1.executeUpdate();
		
		
		// Only openingLabel can go below zero, since it alone adds -1 for non-inward movements.
		// After both updates every label column is -1, 0 or 1.
		String query11 = " UPDATE tmp_set_item SET "
				+ " openingLabel = (CASE WHEN openingLabel < 0 THEN  -1  ELSE openingLabel END), "
				+ " inwardLabel  = (CASE WHEN inwardLabel  < 0 THEN  -1  ELSE inwardLabel END ) , "
				+ " outwardLabel = (CASE WHEN outwardLabel < 0 THEN  -1  ELSE outwardLabel END )  "
				+ ",inwardLabelAfter  = (CASE WHEN inwardLabelAfter< 0 THEN -1 ELSE inwardLabelAfter END ) , "
				+ " outwardLabelAfter = (CASE WHEN outwardLabelAfter < 0 THEN -1 ELSE outwardLabelAfter END )  WHERE compCode =:compCode AND tenantCode =:tenantCode ";

		Query hqlQuery3 = inventoryDataRepository.createSQLQuery(query11);
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
		hqlQuery3.executeUpdate();

		// The same grouping is used for the summary and for the batch-stock count, so their rows
		// can be matched key for key.
		String GroupCls = " GROUP BY setItemCode ";
		
		if(internalLocation) {
			GroupCls = " GROUP BY setItemCode,locationCode ";
		}
		
		StringBuilder queryNew = new StringBuilder(1000);
		queryNew.append(" SELECT SUM(openingLabel) AS openingLabel , SUM(inwardLabel) AS inwardLabel , SUM(outwardLabel) AS outwardLabel,"
				+ "setItemCode AS setItemCode,  locationCode AS locationCode  ,itemName as itemName ,locationName as locationName ,groupName as groupName "
				+ ",SUM(inwardLabelAfter) AS inwardLabelAfter,SUM(outwardLabelAfter) AS outwardLabelAfter "
				+ " FROM tmp_set_item WHERE compCode =:compCode AND tenantCode =:tenantCode ").append(GroupCls);
		
		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew.toString());
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// Result keys are the SQL aliases, so the key spellings used in the loops below must match
		// them exactly.
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> list = new ArrayList();
		list = hqlQuery2.list();
		
		StringBuilder sqlQ = new StringBuilder(1000);
		// This count has no date filter, so it counts sets still open (isCompleteFlag 0) now; the
		// loop below walks that back to toDate. GroupCls is reused so these rows are keyed the
		// same way as the summary rows.
		sqlQ.append(" SELECT COUNT(DISTINCT (setNo)) AS setCount,setItemCode ,locationCode "
				+ " FROM inventory_batchstock a WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  AND a.isCompleteFlag = 0 AND a.setItemCode > 0 "
				+ "And a.labelNo > 0 ").append(locationFilter).append(GroupCls);
		
		Query hqlQueryCloQ = inventoryDataRepository.createSQLQuery(sqlQ.toString());
		hqlQueryCloQ.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQueryCloQ.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		
		// Only :subLocationList or :locationCode is bound here, so locationFilter must use no
		// other named parameter.
		if (locationCode != 0 && reportType != 2) {
			hqlQueryCloQ.setParameterList("subLocationList", subLocationList);
		} else if (reportType == 2) {
			hqlQueryCloQ.setParameter("locationCode", locationCode);
		}
		
		hqlQueryCloQ.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> closingList = new ArrayList();
		closingList = hqlQueryCloQ.list();
		
		// closing label = open sets now + labels out after the period - labels in after it;
		// opening label is then derived backwards from the closing label
		if(!closingList.isEmpty()) {
			for (Map<String, Object> map:closingList) 
			{
				for (Map<String, Object> map1:list) 
				{
					
					if(internalLocation) {
					
						// Codes are compared as text, so numbers held in different Java types
						// still match. A null code here throws NullPointerException.
						if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()))
								&& map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())){
						
						BigDecimal closingLabel = BigDecimal.ZERO;
						// The casts assume the driver returns COUNT as BigInteger and SUM as
						// BigDecimal; any other type throws ClassCastException. Example: 5 open
						// sets, with 2 labels out and 1 in after toDate, give closing 6. With 1
						// out and 3 in during the period, opening is 6 + 1 - 3 = 4.
						BigInteger a = (BigInteger) map.get("setCount");
						BigDecimal setCount = new BigDecimal(a);
						closingLabel= setCount.add((BigDecimal) map1.get("outwardLabelAfter")).subtract((BigDecimal) map1.get("inwardLabelAfter")); 
						map1.put("closingLbl", closingLabel);
						
						BigDecimal openingLbl = BigDecimal.ZERO;
						openingLbl= closingLabel.add((BigDecimal) map1.get("outwardLabel")).subtract((BigDecimal) map1.get("inwardLabel"));
						map1.put("openingLabel", openingLbl);
					}
				
					}else {
						
						if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()))){
							
							BigDecimal closingLabel = BigDecimal.ZERO;
							BigInteger a = (BigInteger) map.get("setCount");
							BigDecimal setCount = new BigDecimal(a);
							closingLabel= setCount.add((BigDecimal) map1.get("outwardLabelAfter")).subtract((BigDecimal) map1.get("inwardLabelAfter")); 
							map1.put("closingLbl", closingLabel);
							
							BigDecimal openingLbl = BigDecimal.ZERO;
							openingLbl= closingLabel.add((BigDecimal) map1.get("outwardLabel")).subtract((BigDecimal) map1.get("inwardLabel"));
							map1.put("openingLabel", openingLbl);
					}
				}
			}
		}
		} 
		
		
		int itemListSize = 0,closingListSize = 0;
		boolean itemFound = false;
		if(!closingList.isEmpty()) {
			closingListSize = closingList.size();
		}
		if(!list.isEmpty()) {
			itemListSize = list.size();
		}
		List<Map<String, Object>> newItemlist = new ArrayList();
		Map<String, Object> newMap = new HashMap<String, Object>();	
		// Rows come from closingList only when it has more rows than the summary list, and from
		// the summary list only when it has fewer. With equal counts neither block adds rows.
		if(closingListSize > itemListSize) {
			for (Map<String, Object> map1:closingList) {
				itemFound = false;
				if(itemListSize > 0) {
					for (Map<String, Object> map : list) {	
						if(internalLocation) {	
							
							if(map.get("setItemCode") != null) {	
								
								if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()) && map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound=true;
									break;
								}
							}
								
						}else {
							
							if(map.get("setItemCode") != null) {	
									
									if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString())) 
										{
										itemFound=true;
										break;
										}
								}
						}			
					}
				}
				
				if(!itemFound) {
					newMap = new HashMap<String, Object>();	
					newMap.put("openinglabel",map1.get("openinglabel"));
					newMap.put("inwardlabel", map1.get("inwardLabel"));
					newMap.put("outwardlabel", map1.get("outwardLabel"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("outwardLabelAfter", 0.00);
					newMap.put("inwardLabelAfter", 0.00);
					// The later loops match itemList rows on itemCode, so the set item code is
					// stored under that key too.
					newMap.put("itemCode", map1.get("setItemCode"));
					newMap.put("groupCode", groupCode);
					itemList.add(newMap);
					
				}
			}
		}
		 
		if(closingListSize < itemListSize) {	
			for (Map<String, Object> map1: list) {
				itemFound = false;
				if(itemListSize > 0) {
					for (Map<String, Object> map : closingList) {				
					if(internalLocation) {
						
						if(map.get("setItemCode") != null) {
							if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()) && map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
								itemFound= true;
								break;
								}
							}
						}else {
							
							if(map.get("setItemCode") != null) {
								if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString())) {
									itemFound= true;
								break;}
							}
						}	
					}
				}
				if(!itemFound) {
					newMap = new HashMap<String, Object>();	
					String groupCodeStr = String.valueOf(groupCode);
					newMap.put("openinglabel",map1.get("openingLabel"));
					newMap.put("inwardlabel", map1.get("inwardLabel"));
					newMap.put("outwardlabel", map1.get("outwardLabel"));
					newMap.put("closingLbl", map1.get("closingLbl"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("itemcode", map1.get("setItemCode"));
					newMap.put("itemCode", map1.get("setItemCode"));
					newMap.put("itemname", map1.get("itemName"));
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("location", map1.get("locationName"));
					newMap.put("groupname", map1.get("groupName"));
					newMap.put("outwardLabelAfter", map1.get("outwardLabelAfter"));
					newMap.put("inwardLabelAfter", map1.get("inwardLabelAfter"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("groupCode", groupCodeStr);
					
					newMap.put("openingpcs", 0.00);
					newMap.put("openinggrosswt", 0.00);
					newMap.put("openingnetwt", 0.00);
					newMap.put("openingFineWt", 0.00);
					newMap.put("groupCode", 0);
					newMap.put("inwardpcs", 0.00);
					newMap.put("outwardpcs", 0.00);
					newMap.put("inwardgrosswt", 0.00);
					newMap.put("outwardgrosswt", 0.00);
					newMap.put("inwardnetwt", 0.00);
					newMap.put("outwardnetwt", 0.00);
					newMap.put("inwardlabel", 0.00);
					newMap.put("inwardUnitInFine", 0.00);
					newMap.put("outwardUnitInFine", 0.00);
					itemList.add(newMap);
					
				}
			}
		}
		
		
		if(!list.isEmpty()) {
			for (Map<String, Object> map:itemList) 
			{
				for (Map<String, Object> map1:list) 
				{
					if(internalLocation) {
						
					// Every itemList row must hold itemCode, and locationCode when
					// internalLocation is set, since both are read without a null check.
					if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("itemCode").toString()))
							&& map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())){
					
					map.put("openinglabel", map1.get("openingLabel"));
					map.put("inwardlabel", map1.get("inwardLabel"));
					map.put("outwardlabel", map1.get("outwardLabel"));
					BigDecimal closingLabel = BigDecimal.ZERO;
					closingLabel=((BigDecimal) map1.get("openingLabel")).add((BigDecimal) map1.get("inwardLabel")).subtract((BigDecimal) map1.get("outwardLabel"));
					// closingLbl exists only on summary rows matched in the closing loop above;
					// for any other row this stores null.
					map.put("closinglabel", map1.get("closingLbl")); 
					break;
				}
						
					} else {
						
						if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("itemCode").toString()))){
						
							
							map.put("openinglabel", map1.get("openingLabel"));
							map.put("inwardlabel", map1.get("inwardLabel"));
							map.put("outwardlabel", map1.get("outwardLabel"));
							BigDecimal closingLabel = BigDecimal.ZERO;
							closingLabel=((BigDecimal) map1.get("openingLabel")).add((BigDecimal) map1.get("inwardLabel")).subtract((BigDecimal) map1.get("outwardLabel"));
							map.put("closinglabel", map1.get("closingLbl")); 
							break;
						}
					}
				}
			}
			
			
			// Appends summary rows still absent from itemList. Rows added in the blocks above
			// carry itemCode, so they are not added twice.
			for (Map<String, Object> map:list) {
				boolean itemFound1 = false;
				for (Map<String, Object> map1:itemList) {
					
					if(map1.get("itemCode") != null && map.get("setItemCode") != null) {		
						if(internalLocation) {
							
							if((map.get("setItemCode").toString().equalsIgnoreCase(map1.get("itemCode").toString())) && map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound1= true;
									break;}
						}else {
							
							if((map.get("setItemCode").toString().equalsIgnoreCase(map1.get("itemCode").toString()))) {
									itemFound1= true;
									break;}
						}
					}
				}
				if(!itemFound1) {
					newMap = new HashMap<String, Object>();
					newMap.put("branchName","");
					newMap.put("location", map.get("locationName"));
					newMap.put("locationCode", map.get("locationCode"));
					newMap.put("itemType","");
					newMap.put("itemname", map.get("itemName"));
					if(map.containsKey("itemCode")) {
						newMap.put("itemcode", map.get("itemCode"));
					}else {
						newMap.put("itemcode", 0);
					}
					newMap.put("groupCode", map.get("groupCode"));
					newMap.put("groupname", map.get("groupName"));
				
					newMap.put("openingpcs", 0.00);
					newMap.put("openinglabel", map.get("openingLabel"));
					newMap.put("openinggrosswt", 0.00);
					newMap.put("openingnetwt", 0.00);
					newMap.put("openingFineWt", 0.00);
					newMap.put("groupCode", 0);
					newMap.put("inwardpcs", map.get("inwardLabel"));
					newMap.put("outwardpcs", 0.00);
					newMap.put("inwardgrosswt", 0.00);
					newMap.put("outwardgrosswt", 0.00);
					newMap.put("inwardnetwt", 0.00);
					newMap.put("outwardnetwt", 0.00);
					newMap.put("inwardlabel", 0.00);
					newMap.put("outwardlabel", map.get("outwardLabel"));
					newMap.put("inwardUnitInFine", 0.00);
					newMap.put("outwardUnitInFine", 0.00);
					newMap.put("categoryCode","");
					newMap.put("categoryname","");
					newMap.put("setItemCode", map.get("setItemCode"));
					newMap.put("setItemName", map.get("itemName"));
					newMap.put("closinglabel", map.get("closingLbl"));
					itemList.add(newMap);
				}
			}
			
		}
		// The caller's list is changed in place and returned, so it must allow add.
		return itemList;
	}	
}
