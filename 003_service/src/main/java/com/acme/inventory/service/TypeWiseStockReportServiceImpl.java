package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds the type-wise stock report. Opening balances come from item_daily_balance, movements in
 * the date range come from inventory_movement, and closing figures are carried forward row by row.
 */
@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService {
	private InventoryDataRepository  inventoryDataRepository;
	private InventoryApis inventoryApis;
	private ListUtilities listUtility;
	private DateUtility dateUtility;
	@Autowired
	public TypeWiseStockReportServiceImpl(InventoryDataRepository  inventoryDataRepository,InventoryApis inventoryApis,ListUtilities listUtility, DateUtility dateUtility ) {
		this.inventoryDataRepository     = inventoryDataRepository;
		this.inventoryApis               = inventoryApis;
		this.listUtility                 = listUtility; 
		this.dateUtility                 = dateUtility;
	}
	/**
	 * Returns an empty list when the opening query gives no rows. The caller's errMsg gets "No
	 * Records Found" when an opening row has a null column.
	 */
	@Override
	public List<Map<String, Object>>  getTypeWiseStockDetails(LocalDate fromDate, LocalDate toDate, int branchCode,boolean forDailyReport, boolean forSubGroupWise, int subGroupCode,boolean forMonthly,int itemCode,int rptBasedOn,List<String>errMsg) {

		List<Integer> subLocationList 				= new ArrayList<>();
		String subGroupClause 						= null;
		List<Integer> groupList 					= null;
		String itemClause 							= null;
		String oppositFilter 	= "" ;
		String oppositFilter1	= "" ;
		String oppositFilter2	= "" ;
		String rptBasedOnClause 					= "";
		List<Map<String, Object>>itemList			=new ArrayList<>();
		// Tenant, company and financial year come from this identity for both queries, so the
		// opening and the movements cover the same financial year.
		TenantIdentity tenantcIdentity            = inventoryDataRepository.getTenantIdentity();
		String locationFilter ;
		String locationFilterForOpening ;
		// A branchCode of 0 means every location. No location or opposite-location filter is
		// added, and no skipInReport value is bound.
		if(branchCode != 0) {
			subLocationList= new ArrayList<>();
			subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);
			locationFilter                    = " AND a.locationCode IN (:subLocationList) ";   
			locationFilterForOpening          = " AND a.locationCode IN (:subLocationList) ";
			oppositFilter1 		   	          = " and (a.oppositeLocationCode NOT IN(:subLocationList) and a.skipInReport=:skipInReport) " ;
			// Rows whose opposite location lies inside the branch are left out, except voucher
			// type 10, which this variant always keeps.
			oppositFilter 	      = " and ( (a.oppositeLocationCode NOT IN(:subLocationList) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10 ) " ;
			oppositFilter2	      = " AND ( (a.oppositeLocationCode NOT IN(:subLocationList) OR a.voucherTypeCode=10 ) AND a.skipInReport =:skipInReport ) " ;

			 
		}
		else {
			// oppositFilter1 and oppositFilter2 keep their empty initial values here.
			locationFilter 				      = ""; 
			locationFilterForOpening		  = "";
			oppositFilter 	   		    = "" ;  
		}
		String groupClauseForMain = null;
		// Monthly reports give one row per invYear and invMonth; otherwise there is one row per
		// documentDate.
		if(forMonthly) {
			groupClauseForMain				= " GROUP BY a.invYear,a.invMonth ";
		}else {
			groupClauseForMain				= " GROUP BY a.documentDate ";
		}
		if(forSubGroupWise) {
			// A subGroupCode of 0 or below adds no group filter.
			if(subGroupCode != 0 && subGroupCode > 0) {
				// With rptBasedOn 1 the filter covers the group and its children from getChilds;
				// any other value matches accGroupCode directly.
				if (rptBasedOn == 1) {
					groupList = new ArrayList<>();
					groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", subGroupCode, 0);
					rptBasedOnClause = " AND b.groupCode in (:groupList)";
				} else {
					rptBasedOnClause = " AND b.accGroupCode = :subGroupCode";
				}
			} 
		} else {
			if (itemCode > 0) {
				rptBasedOnClause  = " And b.masterCode = :itemCode ";
			}
		}
		String primeIndexClause 		= "";
		String primaryindexClauseForOpening = "";
		// The span excludes the end date, so 1 to 8 of a month is 7 days and still uses the
		// By_Date hint. "use index" is a MySQL hint inside native SQL, and the opening query only
		// gets a hint for spans over 7 days.
		long days        					= ChronoUnit.DAYS.between(fromDate, toDate);
		if (days > 7) {
			primeIndexClause 				= " use index (primary) ";
			primaryindexClauseForOpening    ="use index (primary)";
		} else {
			primeIndexClause 				= " use index (By_Date) ";
			primaryindexClauseForOpening    ="";
		}
		// for Opening balance
		 
		StringBuilder queryStringForOpeningBalCal = new StringBuilder(2500)
				.append(" SELECT SUM((CASE WHEN a.balDate < :fromDate THEN inQtyInPacking  ELSE 0 END ) - ( CASE WHEN a.balDate < :fromDate THEN outQtyInPacking  ELSE 0 END ) ) AS openingpcs,")
				.append(" SUM(( CASE WHEN a.balDate < :fromDate and b.isMultiQuantity=0   THEN (inQtyInLabels - orderInQtyInLabels) ELSE 0.000 END ) - ( CASE WHEN a.balDate < :fromDate and b.isMultiQuantity=0  THEN (outQtyInLabels - orderOutQtyInLabels) ELSE 0.000 END )) AS openinglabel,")
				.append(" SUM(( CASE WHEN  a.balDate < :fromDate THEN inQtyInUnitGross ELSE 0.000 END ) - (  CASE WHEN a.balDate < :fromDate THEN outQtyInUnitGross ELSE 0.000 END  )) AS openinggrosswt,")
				.append(" SUM((CASE WHEN a.balDate < :fromDate THEN inQtyInUnitNet  ELSE 0.000  END) - (CASE WHEN a.balDate < :fromDate THEN outQtyInUnitNet ELSE 0.000 END)) AS openingnetwt, ")
				.append(" SUM((CASE WHEN a.balDate < :fromDate THEN inQtyInUnitFine ELSE 0.000 END) - (CASE WHEN a.balDate < :fromDate  THEN outQtyInUnitFine ELSE 0.000 END)) AS openingFineWt ,b.itemSubTypeCode As itemType  ,b.itemSubTypeName As itemSubTypeName,")
				.append(" SUM((CASE WHEN a.balDate < :fromDate THEN a.inItemAmount  ELSE 0 END ) - ( CASE WHEN a.balDate < :fromDate THEN a.outItemAmount  ELSE 0 END ) ) AS openingMrpAmount ")
				.append(" FROM item_daily_balance a ")
				.append(primaryindexClauseForOpening)
				.append(" JOIN item_master b ON a.tenantCode = b.tenantCode And a.compCode = b.compCode  AND b.masterCode = a.itemCode")
				.append(" WHERE a.tenantCode = :tenantCode  and a.compCode = :compCode And a.finYearCode =:finYearCode ")
				.append(locationFilterForOpening)
				.append(" AND b.stockMaintainanceMethod <> 3 ")
				.append(rptBasedOnClause);
		 
		// The opening query sums balances dated before fromDate within the financial year. Label
		// counts are taken only for items with isMultiQuantity 0. It has no GROUP BY, so it
		// returns one row even when nothing matches, with null sums.
		Query openingHqlQuery  = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());
 
		openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		openingHqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		openingHqlQuery.setParameter("fromDate", fromDate);
		if(branchCode != 0) {
			openingHqlQuery.setParameterList("subLocationList", subLocationList);
		}

		// Binds the placeholder that rptBasedOnClause introduced.
		if (rptBasedOn == 1 && subGroupCode > 0) {
			openingHqlQuery.setParameterList("groupList", groupList);
		} else if (rptBasedOn == 2 && subGroupCode > 0) {
			openingHqlQuery.setParameter("subGroupCode", subGroupCode);
		}else {
			openingHqlQuery.setParameter("itemCode", itemCode);
		}
		// Each row becomes a map keyed by the SQL aliases. calculateOpeningAndClosing reads these
		// exact alias names, so renaming an alias means renaming the key there too.
		openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> OpeningList = openingHqlQuery.list();
		// Movements are queried only when the opening query returned rows.
		if(OpeningList != null && !OpeningList.isEmpty()) {
			StringBuilder queryString  = new StringBuilder(4500);
			// Only uncancelled movements with entryClubPosition 1 or 2 are counted. Inward labels
			// count matching rows rather than quantities and use oppositFilter, while the other
			// inward columns use oppositFilter1. For the MRP amount columns, label items with rate
			// or value method 1 and voucher type 5 with a positive salesRate use pieces times
			// salesRate. Other rows use the item amount plus the clubbed amounts, and coalesce
			// turns an empty sum into 0.
			queryString
			
			.append(" select  b.itemSubTypeCode As itemType,b.itemSubTypeName as itemSubTypeName, sum(case when a.transactionType=1   ").append(oppositFilter1).append(" then  a.qtyInPacking else 0.000 end) ")
			.append(" as inwardpcs, sum(case when a.transactionType=1 ").append(oppositFilter1).append(" then  a.qtyInUnitFine else 0.000 end)  as inwardUnitInFine, ")

			.append(" sum(case when a.transactionType=1 and a.labelNo>0  and a.orderItemReferenceCode = 0 and b.isMultiQuantity=0 ").append(oppositFilter).append("  then 1 else 0 end) as inwardlabel, ")
			.append(" sum(case when a.transactionType=1 ").append(oppositFilter1).append(" then a.qtyInUnitGross  else 0.000 end) as inwardgrosswt, ")
			.append(" sum(case when a.transactionType=1   ").append(oppositFilter1).append(" then a.qtyInUnitNet  else 0.000 end) as inwardnetwt,")
			.append(" sum(case when a.transactionType=1    ").append(oppositFilter1).append(" then a.itemAmount  else 0.000 end) as inwardMrp, ")
			.append(" coalesce(sum(case when a.transactionType=1  ").append(oppositFilter2)
			.append(" AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0 )  ")
			.append(" then (Case when a.voucherTypeCode =5 AND a.salesRate > 0 ")
			.append(" then   a.qtyInPacking * a.salesRate")
			.append(" else (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) end) Else 0.000 end)) as inwardMrpAmount, ")
			.append(" sum(case when a.transactionType=2  ").append(oppositFilter1).append(" then  a.qtyInPacking else 0.000 end) as outwardpcs, ")
			.append(" sum(case when a.transactionType=2   ").append(oppositFilter1).append(" then  a.qtyInUnitFine else 0.000 end) as outwardUnitInFine,")
			.append(" sum(case when a.transactionType=2    and a.labelNo>0  and a.orderItemReferenceCode = 0 and b.isMultiQuantity=0 ").append(oppositFilter1).append(" then 1 else 0.000 end) as outwardlabel, ")
			.append(" sum(case when a.transactionType=2    ").append(oppositFilter1).append(" then a.qtyInUnitGross  else 0.000 end) as outwardgrosswt, ")
			.append(" sum(case when a.transactionType=2    ").append(oppositFilter1).append(" then a.qtyInUnitNet  else 0.000 end) as outwardnetwt ,  ")
			.append(" sum(case when a.transactionType=2    ").append(oppositFilter1).append(" then a.itemAmount  else 0.00 end) as outwardMrp, ")
			.append(" coalesce(sum(case when a.transactionType=2  ").append(oppositFilter1)
			.append(" AND ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0 )  ")
			.append(" then (Case when a.voucherTypeCode =5 AND a.salesRate > 0 ")
			.append(" then   a.qtyInPacking * a.salesRate")
			.append(" else (a.clubbedServiceChargesAmount+a.clubbedItemAmount+a.itemAmount) end) Else 0.000 end)) as outwardMrpAmount,")
			.append(" a.documentDate AS docDate  ,a.invMonth AS docMonth,a.invYear AS docYear  ")
			.append(" From inventory_movement AS a ")
			.append(primeIndexClause)
			.append(" join item_master AS  b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND a.itemCode =b.masterCode ")
			.append("  join location_master AS l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode AND a.locationCode = l.masterCode ").append(" ")
			.append(" where a.tenantCode =:tenantCode and a.compCode =:compCode and a.cancelFlag = 0 And a.finYearCode =:finYearCode ")
			.append(locationFilter).append(oppositFilter)
			.append(" and b.stockMaintainanceMethod <> 3  ")
			.append(" AND a.entryClubPosition IN(1,2) ") 
			.append(" And  a.documentDate between :fromDate and :toDate ")
			.append(rptBasedOnClause)
			.append(groupClauseForMain);
			
			Query hqlQuery  = inventoryDataRepository.createSQLQuery(queryString.toString());
	 		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
			hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
			hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
			if(branchCode != 0) {
				hqlQuery.setParameterList("subLocationList", subLocationList);
				// skipInReport appears only in the branch filter fragments, so it is bound only
				// here.
				hqlQuery.setParameter("skipInReport", false);
			}

			if (rptBasedOn == 1 && subGroupCode != 0) {
				hqlQuery.setParameterList("groupList", groupList);
			} else if (rptBasedOn == 2 && subGroupCode != 0) {
				hqlQuery.setParameter("subGroupCode", subGroupCode);
			}else {
				hqlQuery.setParameter("itemCode", itemCode);
			}
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>>itemListCopy = hqlQuery.list();
			itemList = itemListCopy;
			// Each row's closing becomes the next row's opening, so the result follows the row
			// order the query returns.
			itemList = calculateOpeningAndClosing(itemList,OpeningList,fromDate,errMsg);
			for(Map<String, Object>list1:itemList) {
				if(list1.containsKey("docDate") && list1.get("docDate")!=null && list1.get("docDate")!="") {
					list1.put("docDate",list1.get("docDate"));
				}
			}
		}

		return itemList;
	}
	/**
	 * Opening totals are taken from the last OpeningList row. A row with any null column, or any
	 * row reached once errMsg already holds a message, adds "No Records Found". Any message then
	 * skips the running balance and the filler rows, and itemList is returned as passed in.
	 */
	public List<Map<String, Object>> calculateOpeningAndClosing(List<Map<String, Object>>itemList,List<Map<String, Object>>OpeningList,LocalDate fromDate,List<String> errMsg) {
		double openingPcscalc =0,openingLabelcalc=0,openingGrWtcalc=0,openingNetWtcalc=0,openingFineWtcalc=0,openingMrpAmountcalc=0;
		for(Map<String, Object>map:OpeningList) {
			if(map.get("openingpcs")!=null && map.get("openinglabel")!=null &&  map.get("openinggrosswt")!=null &&  map.get("openingnetwt")!=null &&  map.get("openingFineWt")!=null &&  map.get("openingMrpAmount")!=null  && map.get("itemSubTypeName")!=null && map.get("itemType")!=null && errMsg.isEmpty()) {
				openingPcscalc         	= Double.parseDouble(map.get("openingpcs").toString());
				openingLabelcalc       	= Double.parseDouble(map.get("openinglabel").toString());
				openingGrWtcalc        	= Double.parseDouble(map.get("openinggrosswt").toString());
				openingNetWtcalc       	= Double.parseDouble(map.get("openingnetwt").toString());
				openingFineWtcalc      	= Double.parseDouble(map.get("openingFineWt").toString());
				openingMrpAmountcalc	= Double.parseDouble(map.get("openingMrpAmount").toString());
			}else {
				errMsg.add("No Records Found");
			}
		}
		if(itemList.isEmpty()) {
			
		}
		// For example, an opening of 10 pieces with 5 in and 3 out closes at 12, and 12 becomes
		// the next row's opening.
		if(errMsg.isEmpty()) {
			for(Map<String, Object> map : itemList) {
				// opening 
 				map.put("openingpcs", openingPcscalc);	
				// The opening is put into the map first and read back, so the row shows the
				// carried-forward value rather than any value from the query.
				double openingPcs 	= Double.parseDouble(map.get("openingpcs").toString()); 						// opening
				double inwardpcs 	= Double.parseDouble(map.get("inwardpcs").toString()); 						// add
				double outwardpcs 	= Double.parseDouble(map.get("outwardpcs").toString()); 					
				double closingpcs	= (openingPcs + inwardpcs ) - outwardpcs;		
				map.put("closingpcs", closingpcs);				
				openingPcscalc = closingpcs;
				
 				map.put("openinggrosswt", openingGrWtcalc);		
				double openinggrosswt 		= Double.parseDouble(map.get("openinggrosswt").toString());						// opening
				double inwardgrosswt 		= Double.parseDouble(map.get("inwardgrosswt").toString()); 						// add
				double outwardgrosswt 		= Double.parseDouble(map.get("outwardgrosswt").toString()); 					
				double closinggrosswt 		= (openinggrosswt + inwardgrosswt ) - outwardgrosswt;		
				map.put("closinggrosswt", closinggrosswt);		
				openingGrWtcalc = closinggrosswt;
				
				
 					map.put("openingnetwt", openingNetWtcalc);	
				double openingnetwt 	= Double.parseDouble(map.get("openingnetwt").toString()); 						// opening
				double inwardnetwt 		= Double.parseDouble(map.get("inwardnetwt").toString()); 						// add
				double outwardnetwt 	= Double.parseDouble(map.get("outwardnetwt").toString()); 					
				double closingnetwt 	= (openingnetwt + inwardnetwt) - outwardnetwt;		
				map.put("closingnetwt", closingnetwt);				
				openingNetWtcalc = closingnetwt;
				
				
					map.put("openinglabel", openingLabelcalc);
				double openinglabel 	= Double.parseDouble(map.get("openinglabel").toString()); 						// opening
				double inwardlabel 		= Double.parseDouble(map.get("inwardlabel").toString()); 						// add
				double outwardlabel 	= Double.parseDouble(map.get("outwardlabel").toString()); 					
				double closinglabel 	= (openinglabel + inwardlabel) - outwardlabel;		
				map.put("closinglabel", closinglabel);		
				openingLabelcalc = closinglabel;
				
				
				 map.put("openingFineWt", openingFineWtcalc);
				double openingFineWt		= Double.parseDouble(map.get("openingFineWt").toString());						// opening
				double inwardUnitInFine 	= Double.parseDouble(map.get("inwardUnitInFine").toString()); 						// add
				double outwardUnitInFine 	= Double.parseDouble(map.get("outwardUnitInFine").toString()); 					
				double closingFineWt 		= (openingFineWt + inwardUnitInFine) - outwardUnitInFine;		
				map.put("closingFineWt", closingFineWt);		
				openingFineWtcalc = closingFineWt;
				
				 map.put("openingMrpAmount", openingMrpAmountcalc);
				double openingMrpAmount	= Double.parseDouble(map.get("openingMrpAmount").toString());						// opening
				double inwardMrpAmount 	= Double.parseDouble(map.get("inwardMrpAmount").toString()); 						// add
				double outwardMrpAmount = Double.parseDouble(map.get("outwardMrpAmount").toString()); 					
				double closingMrpAmount = (openingMrpAmount + inwardMrpAmount) - outwardMrpAmount;		
				map.put("closingMrpAmount", closingMrpAmount);		
				openingMrpAmountcalc = closingMrpAmount;		
 			}
			int itemListSize =0;
			int openingListSize =0;
			if(!OpeningList.isEmpty()) {
				openingListSize      = OpeningList.size();
			}
			if(!itemList.isEmpty()) {
				itemListSize 		= itemList.size();
			}
			Map<String, Object> newMap = new HashMap<>();
			// When the opening list has more rows than the movement list, for example one opening
			// row and no movements in the range, one filler row per opening row is appended. Each
			// filler row has zero movements and closing equal to opening. With one row in each
			// list nothing is appended.
			if(openingListSize > itemListSize) {
				for(Map<String, Object>map1:OpeningList) {
					newMap = new HashMap<>();
					newMap.put("itemType", map1.get("itemType"));
					newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
	 				newMap.put("inwardpcs",0.00);
	 				newMap.put("outwardpcs",0.00);
					newMap.put("inwardgrosswt",0.00);
	 				newMap.put("outwardgrosswt",0.00);
					newMap.put("inwardnetwt",0.00);
					newMap.put("outwardnetwt",0.00);
					newMap.put("inwardlabel",0.00);
					newMap.put("outwardlabel",0.00);
					newMap.put("inwardUnitInFine",0.00);
					newMap.put("outwardUnitInFine",0.00);
					newMap.put("outwardMrp",0.00);
					newMap.put("inwardMrp",0.00);
					newMap.put("inwardMrpAmount",0.00);
					newMap.put("outwardMrpAmount",0.00);
					// Filler rows are dated fromDate, with docMonth 0 and an empty docYear.
					newMap.put("docDate",fromDate);
					newMap.put("docMonth",0);
					newMap.put("docYear","");
					newMap.put("openingpcs", map1.get("openingpcs"));
					newMap.put("openinglabel", map1.get("openinglabel"));
					newMap.put("openinggrosswt", map1.get("openinggrosswt"));
					newMap.put("openingnetwt", map1.get("openingnetwt"));
					newMap.put("openingFineWt", map1.get("openingFineWt"));
					newMap.put("openingMrpAmount", map1.get("openingMrpAmount"));
					newMap.put("closingpcs", map1.get("openingpcs"));
					newMap.put("closinggrosswt", map1.get("openinggrosswt"));
					newMap.put("closingnetwt", map1.get("openingnetwt"));
					newMap.put("closinglabel", map1.get("openinglabel"));
					newMap.put("closingFineWt", map1.get("openingFineWt"));
					newMap.put("closingMrpAmount", map1.get("openingMrpAmount"));
					itemList.add(newMap);
				}
			}
		}
		return itemList;
	}
}
