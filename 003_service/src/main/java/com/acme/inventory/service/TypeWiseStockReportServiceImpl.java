/*
 * Builds inventory stock reports from native SQL and HQL queries over movement rows
 * (inventory_movement) and daily balance rows (item_daily_balance), scoped to the tenant, company
 * and financial year taken from the repository's tenant identity. Each report method assembles its
 * query text from string fragments chosen by its flags (branch or location scope, group or item
 * filter, daily or monthly grouping), binds the named parameters those fragments introduce, and
 * returns rows as maps keyed by column alias. Stock reports run an opening-balance query first and
 * a movement query second. Helper methods then attach openings, add rows that have an opening but
 * no movement, compute closing = opening + inward − outward, drop all-zero rows and convert values
 * to display types. The summary report rolls each period's closing into the next period's opening
 * and appends a totals map, keeping no state between calls beyond the injected collaborators.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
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
 * Spring service bean implementing TypeWiseStockReportService; apart from the four collaborators
 * set in the constructor it keeps no fields, so concurrent report calls share nothing else in this
 * class.
 */
@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService {
	/**
	 * Supplies the tenant identity, the child-code lookups through getChilds and the Hibernate
	 * Query objects; each query-running method below builds its queries through it.
	 */
	private InventoryDataRepository  inventoryDataRepository;
	/**
	 * Read only by the daily summary and daily voucher methods, which expand a location or branch
	 * code into the list bound to their IN (:locationList) filters.
	 */
	private InventoryApis inventoryApis;
	/**
	 * Sorts result lists on key arrays and totals opening rows through getTotalsOfReportResult;
	 * the branch-wise report and both summary paths depend on it.
	 */
	private ListUtilities listUtility;
	/**
	 * Turns the fromDate and toDate strings of the two request-map driven methods into LocalDate
	 * values.
	 */
	private DateUtility dateUtility;
	/**
	 * Constructor injection fills all four collaborators and no method checks them for null, so
	 * the bean must be built by Spring or with every argument supplied.
	 */
	@Autowired
	public TypeWiseStockReportServiceImpl(InventoryDataRepository  inventoryDataRepository,InventoryApis inventoryApis,ListUtilities listUtility, DateUtility dateUtility ) {
		this.inventoryDataRepository     = inventoryDataRepository;
		this.inventoryApis               = inventoryApis;
		this.listUtility                 = listUtility; 
		this.dateUtility                 = dateUtility;
	}
	/**
	 * Returns one row per document date, or per year and month when forMonthly is set, with
	 * inward, outward, opening and closing pieces, labels, gross, net and fine weights and MRP
	 * amounts for the chosen scope. An aggregate opening query over balances dated before fromDate
	 * runs first, and only if it yields rows does the movement query for fromDate to toDate run.
	 * calculateOpeningAndClosing then chains the balances through the rows. errMsg is the caller's
	 * list, and it receives "No Records Found" when the opening totals come back null.
	 */
	@Override
	public List<Map<String, Object>>  getTypeWiseStockDetails(LocalDate fromDate, LocalDate toDate, int branchCode,boolean forDailyReport, boolean forSubGroupWise, int subGroupCode,boolean forMonthly,int itemCode,int rptBasedOn,List<String>errMsg) {

		// Filled with the branch's child location codes only when branchCode is non-zero; the same
		// list is bound to every :subLocationList placeholder in both queries.
		List<Integer> subLocationList 				= new ArrayList<>();
		String subGroupClause 						= null;
		List<Integer> groupList 					= null;
		String itemClause 							= null;
		// The opposite-location fragments start empty and gain text only for a non-zero branch, so
		// in the tenant-wide case the CASE conditions below reduce to the transaction type alone.
		String oppositFilter 	= "" ;
		String oppositFilter1	= "" ;
		String oppositFilter2	= "" ;
		String rptBasedOnClause 					= "";
		List<Map<String, Object>>itemList			=new ArrayList<>();
		// Read once and used for tenantCode, compCode and the financial year id in both queries of
		// this method.
		TenantIdentity tenantcIdentity            = inventoryDataRepository.getTenantIdentity();
		String locationFilter ;
		String locationFilterForOpening ;
		// A non-zero branchCode restricts rows to the branch's child locations. The three
		// opposite-location fragments differ only in where the voucherTypeCode 10 exception and
		// the skipInReport test sit. oppositFilter1 requires an outside opposite location and
		// skipInReport false. oppositFilter also keeps voucherTypeCode 10 rows whatever their skip
		// flag. oppositFilter2 keeps voucherTypeCode 10 rows but still requires skipInReport
		// false. Movements between two locations of the same branch therefore drop out of most
		// sums.
		if(branchCode != 0) {
			subLocationList= new ArrayList<>();
			// Expands branchCode into its child location codes through the repository, passing the
			// LocationMaster entity name and 0 as the third argument, as every getChilds call in
			// this class does.
			subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);
			locationFilter                    = " AND a.locationCode IN (:subLocationList) ";   
			locationFilterForOpening          = " AND a.locationCode IN (:subLocationList) ";
			oppositFilter1 		   	          = " and (a.oppositeLocationCode NOT IN(:subLocationList) and a.skipInReport=:skipInReport) " ;
			oppositFilter 	      = " and ( (a.oppositeLocationCode NOT IN(:subLocationList) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10 ) " ;
			oppositFilter2	      = " AND ( (a.oppositeLocationCode NOT IN(:subLocationList) OR a.voucherTypeCode=10 ) AND a.skipInReport =:skipInReport ) " ;

			 
		}
		else {
			// With branchCode 0 neither :subLocationList nor :skipInReport appears in any query
			// text, which is why both are bound further down only under a non-zero branchCode.
			locationFilter 				      = ""; 
			locationFilterForOpening		  = "";
			oppositFilter 	   		    = "" ;  
		}
		String groupClauseForMain = null;
		// forMonthly groups the movement rows by invYear and invMonth, otherwise by documentDate;
		// the docDate, docMonth and docYear columns selected later are the non-aggregated values
		// of each group.
		if(forMonthly) {
			groupClauseForMain				= " GROUP BY a.invYear,a.invMonth ";
		}else {
			groupClauseForMain				= " GROUP BY a.documentDate ";
		}
		// Picks the item filter shared by both queries. In subgroup mode with a positive
		// subGroupCode, rptBasedOn 1 filters by the classification group tree under subGroupCode
		// and any other value by accGroupCode. Outside subgroup mode a positive itemCode filters
		// to that single item; otherwise no item filter is added.
		if(forSubGroupWise) {
			if(subGroupCode != 0 && subGroupCode > 0) {
				if (rptBasedOn == 1) {
					groupList = new ArrayList<>();
					// groupList holds the child group codes of subGroupCode, bound to :groupList
					// in both the opening and the movement query.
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
		// The day span picks the index hint. More than 7 days uses the primary index on both
		// tables; 7 days or fewer uses By_Date on the movement table and no hint on the balance
		// table. Example: a fromDate on the 1st and a toDate on the 10th give 9 days, so the
		// primary hint is used. A toDate before fromDate gives a negative count and falls to the
		// By_Date branch.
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
		 
		// The opening query sums inward minus outward daily-balance columns dated before fromDate
		// within the tenant, company and financial year, skipping items with
		// stockMaintainanceMethod 3. Label openings count only items with isMultiQuantity 0 and
		// subtract the order label counts. With no GROUP BY the aggregates collapse to a single
		// row, and when no balance row matches, its SUM columns come back null, which
		// calculateOpeningAndClosing reports as no records.
		Query openingHqlQuery  = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());
 
		// Tenant, company and financial year are taken from the repository's identity rather than
		// from arguments, so callers cannot widen the report beyond their current context.
		openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		openingHqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		openingHqlQuery.setParameter("fromDate", fromDate);
		// subLocationList is bound only when branchCode is non-zero, the same condition that put
		// :subLocationList into the opening text.
		if(branchCode != 0) {
			openingHqlQuery.setParameterList("subLocationList", subLocationList);
		}

		// Binds the parameter for the report basis. The else-if chain tries the group list, then
		// the account group code, then the item code, so at most one of the three is bound per
		// query.
		if (rptBasedOn == 1 && subGroupCode > 0) {
			openingHqlQuery.setParameterList("groupList", groupList);
		} else if (rptBasedOn == 2 && subGroupCode > 0) {
			openingHqlQuery.setParameter("subGroupCode", subGroupCode);
		}else if (itemCode > 0) {
			openingHqlQuery.setParameter("itemCode", itemCode);
		}
		// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the SQL column aliases,
		// which is why later code reads keys such as openingpcs and itemSubTypeName.
		openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> OpeningList = openingHqlQuery.list();
		// The movement query runs only when the opening query returned rows; otherwise the empty
		// list created at the start is returned unchanged.
		if(OpeningList != null && !OpeningList.isEmpty()) {
			// The movement query sums, per date or month, inward (transactionType 1) and outward
			// (transactionType 2) pieces, fine, gross and net weights, item amounts and label
			// counts for uncancelled rows with entryClubPosition 1 or 2 and a documentDate between
			// fromDate and toDate inclusive. MRP amount columns count only labelled items priced
			// by rateCalcMethod or valueCalculationMethod 1. For voucherTypeCode 5 with a positive
			// salesRate they take qtyInPacking × salesRate, otherwise item amount plus clubbed
			// service and item amounts.
			StringBuilder queryString  = new StringBuilder(4500);
			// Inward label counts use oppositFilter rather than oppositFilter1, so a
			// voucherTypeCode 10 row whose opposite location is inside the branch still adds to
			// inwardlabel while its pieces and weights are left out. Labels count one per row with
			// a label number, no order item reference and a non multi-quantity item.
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
			
			// The movement query binds the same tenant, company and year values plus toDate. For a
			// non-zero branch skipInReport is bound to false, so rows flagged skipInReport are
			// left out of every fragment that tests it.
			Query hqlQuery  = inventoryDataRepository.createSQLQuery(queryString.toString());
	 		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
			hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
			hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
			if(branchCode != 0) {
				hqlQuery.setParameterList("subLocationList", subLocationList);
				hqlQuery.setParameter("skipInReport", false);
			}

			// Same parameter choice as for the opening query; for a positive subGroupCode both
			// queries bind the same value.
			if (rptBasedOn == 1 && subGroupCode != 0) {
				hqlQuery.setParameterList("groupList", groupList);
			} else if (rptBasedOn == 2 && subGroupCode != 0) {
				hqlQuery.setParameter("subGroupCode", subGroupCode);
			}else if (itemCode > 0) {
				hqlQuery.setParameter("itemCode", itemCode);
			}
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			@SuppressWarnings("unchecked")
			List<Map<String, Object>>itemListCopy = hqlQuery.list();
			// calculateOpeningAndClosing changes and extends the movement rows in place and
			// returns that same list, so itemList and itemListCopy end up as one list.
			itemList = itemListCopy;
			itemList = calculateOpeningAndClosing(itemList,OpeningList,fromDate,errMsg);
			for(Map<String, Object>list1:itemList) {
				if(list1.containsKey("docDate") && list1.get("docDate")!=null && list1.get("docDate")!="") {
					list1.put("docDate",list1.get("docDate"));
				}
			}
		}

		// Returns the empty list when the opening query found nothing, the movement rows with
		// opening and closing columns filled otherwise, or, if errMsg was filled, the movement
		// rows without those columns.
		return itemList;
	}
	/**
	 * Chains balances through the movement rows in list order. The first row opens with the
	 * opening-query totals and each later row opens with the previous row's closing, separately
	 * for pieces, gross, net, labels, fine weight and MRP amount. Example: opening pieces 50, row
	 * one inward 10 and outward 5 gives closing 55, and row two then opens at 55. No sort happens
	 * here, so the row order the caller passes decides the chain. All chaining is skipped once
	 * errMsg holds a message.
	 */
	public List<Map<String, Object>> calculateOpeningAndClosing(List<Map<String, Object>>itemList,List<Map<String, Object>>OpeningList,LocalDate fromDate,List<String> errMsg) {
		double openingPcscalc =0,openingLabelcalc=0,openingGrWtcalc=0,openingNetWtcalc=0,openingFineWtcalc=0,openingMrpAmountcalc=0;
		// Reads the opening totals. Any null column, including the null sums an empty balance
		// table produces, adds "No Records Found" to errMsg instead. Because the test includes
		// errMsg.isEmpty(), each further opening row after a message also adds a message and is
		// not read.
		for(Map<String, Object>map:OpeningList) {
			if(map.get("openingpcs")!=null && map.get("openinglabel")!=null &&  map.get("openinggrosswt")!=null &&  map.get("openingnetwt")!=null &&  map.get("openingFineWt")!=null &&  map.get("openingMrpAmount")!=null  && map.get("itemSubTypeName")!=null && map.get("itemType")!=null && errMsg.isEmpty()) {
				// Each value goes through toString and Double.parseDouble, so whatever numeric
				// type the driver returns for a sum is accepted.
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
		// With a message in errMsg the rows go back without opening or closing columns, and the
		// caller is left to report the message.
		if(errMsg.isEmpty()) {
			for(Map<String, Object> map : itemList) {
				// opening 
 				map.put("openingpcs", openingPcscalc);	
				double openingPcs 	= Double.parseDouble(map.get("openingpcs").toString()); 						// opening
				double inwardpcs 	= Double.parseDouble(map.get("inwardpcs").toString()); 						// add
				double outwardpcs 	= Double.parseDouble(map.get("outwardpcs").toString()); 					
				double closingpcs	= (openingPcs + inwardpcs ) - outwardpcs;		
				map.put("closingpcs", closingpcs);				
				// The closing becomes the running opening for the next row; the five measures
				// below repeat this pattern, each with its own running variable.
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
			// After chaining, if the opening list has more rows than the movement list, one
			// zero-movement row is appended per opening row, with opening and closing both equal
			// to the opening totals. With the single-row opening query of getTypeWiseStockDetails
			// this happens only when the movement query returned no rows.
			int itemListSize =0;
			int openingListSize =0;
			if(!OpeningList.isEmpty()) {
				openingListSize      = OpeningList.size();
			}
			if(!itemList.isEmpty()) {
				itemListSize 		= itemList.size();
			}
			Map<String, Object> newMap = new HashMap<>();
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
					// The padding row is dated fromDate with docMonth 0 and an empty docYear;
					// validatingInputData later leaves docMonthStr null for month 0 and does not
					// parse the empty year.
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
    /**
     * Copies each opening row's six opening values onto the movement row whose key1 value matches,
     * comparing string forms case-insensitively. It then appends a zero-movement row for each
     * opening row that matched no movement row. The branch-wise report passes locationCode or
     * branchCode as key1. Rows are changed in place and the same list is returned. A null key1
     * value in either list throws NullPointerException on toString.
     */
    public List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList,
            List<Map<String, Object>> OpeningList, String key1) {
        for (Map<String, Object> map : itemList) {
            // An empty opening list gives every movement row zero openings, so each closing later
            // equals inward minus outward.
            if (OpeningList.isEmpty()) {
                map.put("openingpcs", 0d);
                map.put("openinglabel", 0d);
                map.put("openinggrosswt", 0d);
                map.put("openingnetwt", 0d);
                map.put("openingFineWt", 0d);
                map.put("openingMrpAmount", 0d);
                continue;
            }

            // Zeros are written on each non-matching opening row and overwritten once a match is
            // found, after which the scan stops, so a row keeps zeros only when no opening row
            // matches. Example: key1 branchCode, movement row for branch 3, opening rows for
            // branches 1 and 3. Row 1 writes zeros, row 3 copies its values and breaks.
            for (Map<String, Object> map1 : OpeningList) {
                if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
                    map.put("openingpcs", map1.get("openingpcs"));
                    map.put("openinglabel", map1.get("openinglabel"));
                    map.put("openinggrosswt", map1.get("openinggrosswt"));
                    map.put("openingnetwt", map1.get("openingnetwt"));
                    map.put("openingFineWt", map1.get("openingFineWt"));
                    map.put("openingMrpAmount", map1.get("openingMrpAmount"));
                    break;
                } else {
                    map.put("openingpcs", 0d);
                    map.put("openinglabel", 0d);
                    map.put("openinggrosswt", 0d);
                    map.put("openingnetwt", 0d);
                    map.put("openingFineWt", 0d);
                    map.put("openingMrpAmount", 0d);
                }
            }
        }

        int itemListSize = 0;
        int openingListSize = 0;
        boolean locationFound = false;
        if (!OpeningList.isEmpty()) {
            openingListSize = OpeningList.size();
        }
        if (!itemList.isEmpty()) {
            itemListSize = itemList.size();
        }
        // Appended rows are collected in newItemList and added only after the scan, so the scan
        // never walks a list it is growing. They carry no inward or outward MRP amount keys, which
        // calculateClosingandPutInMainList treats as zero.
        List<Map<String, Object>> newItemList = new ArrayList<Map<String, Object>>();
        Map<String, Object> newMap = new HashMap<String, Object>();
        // Opening rows without a matching item row are appended with zero movement
        if (openingListSize > 0) {
            for (Map<String, Object> map1 : OpeningList) {
                locationFound = false;
                for (Map<String, Object> map : itemList) {
                    if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
                        locationFound = true;
                        break;
                    }
                }
                if (!locationFound) {
                    newMap = new HashMap<String, Object>();
                    newMap.put("branchName", map1.get("branchName"));
                    newMap.put("locationName", map1.get("locationName"));
                    newMap.put("locationCode", map1.get("locationCode"));
                    newMap.put("branchCode", map1.get("branchCode"));
                    newMap.put("openingpcs", map1.get("openingpcs"));
                    newMap.put("openinglabel", map1.get("openinglabel"));
                    newMap.put("openinggrosswt", map1.get("openinggrosswt"));
                    newMap.put("openingnetwt", map1.get("openingnetwt"));
                    newMap.put("openingFineWt", map1.get("openingFineWt"));
                    newMap.put("openingMrpAmount", map1.get("openingMrpAmount"));
                    newMap.put("inwardpcs", 0d);
                    newMap.put("outwardpcs", 0d);
                    newMap.put("inwardgrosswt", 0d);
                    newMap.put("outwardgrosswt", 0d);
                    newMap.put("inwardnetwt", 0d);
                    newMap.put("outwardnetwt", 0d);
                    newMap.put("inwardlabel", 0d);
                    newMap.put("outwardlabel", 0d);
                    newMap.put("inwardUnitInFine", 0d);
                    newMap.put("outwardUnitInFine", 0d);
                    // Item type columns are copied only when the key is itemType; for location or
                    // branch keys the appended row carries the branch and location names and codes
                    // instead.
                    if (key1.equalsIgnoreCase("itemType")) {
                        newMap.put("itemType", map1.get("itemType"));
                        newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
                    }
                    newItemList.add(newMap);
                }
            }
        }
        itemList.addAll(newItemList);
        return itemList;
    }

    /**
     * Writes closing = opening + inward − outward onto each row in place for pieces, gross, net,
     * labels, fine weight and MRP amount. Example: openinggrosswt 12.5, inwardgrosswt 3 and
     * outwardgrosswt 1.5 give closinggrosswt 14.0. The quantity keys must be present and non-null
     * in every row or parsing throws. A null list is rejected with an exception carrying the
     * message "Expected data not found".
     */
    public List<Map<String, Object>> calculateClosingandPutInMainList(List<Map<String, Object>> mainList) {
        if (mainList == null) {
            throw new AcmeException(" Expected data not found ");
        }

        for (Map<String, Object> map : mainList) {
            double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
            double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
            double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
            double closingpcs = openingPcs + inwardpcs - outwardpcs;
            map.put("closingpcs", closingpcs);

            double openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
            double inwardgrosswt = Double.parseDouble(map.get("inwardgrosswt").toString());
            double outwardgrosswt = Double.parseDouble(map.get("outwardgrosswt").toString());
            double closinggrosswt = openinggrosswt + inwardgrosswt - outwardgrosswt;
            map.put("closinggrosswt", closinggrosswt);

            double openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
            double inwardnetwt = Double.parseDouble(map.get("inwardnetwt").toString());
            double outwardnetwt = Double.parseDouble(map.get("outwardnetwt").toString());
            double closingnetwt = openingnetwt + inwardnetwt - outwardnetwt;
            map.put("closingnetwt", closingnetwt);

            double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
            double inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
            double outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
            double closinglabel = openinglabel + inwardlabel - outwardlabel;
            map.put("closinglabel", closinglabel);

            double openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
            double inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
            double outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
            double closingFineWt = openingFineWt + inwardUnitInFine - outwardUnitInFine;
            map.put("closingFineWt", closingFineWt);

            // MRP keys are optional: rows appended by checkAllLocationAddedIfNotAdd carry no
            // openingMrpAmount, and rows from addOpeningBalancesToList carry no inward or outward
            // MRP amount. Each missing value counts as 0.
            double openingMrpAmount = 0d;
            double inwardMrpAmount = 0d;
            double outwardMrpAmount = 0d;
            double closingMrpAmount = 0d;
            if (map.get("openingMrpAmount") != null) {
                openingMrpAmount = Double.parseDouble(map.get("openingMrpAmount").toString());
            }
            if (map.get("inwardMrpAmount") != null) {
                inwardMrpAmount = Double.parseDouble(map.get("inwardMrpAmount").toString());
            }
            if (map.get("outwardMrpAmount") != null) {
                outwardMrpAmount = Double.parseDouble(map.get("outwardMrpAmount").toString());
            }
            closingMrpAmount = openingMrpAmount + inwardMrpAmount - outwardMrpAmount;

            map.put("closingMrpAmount", closingMrpAmount);
        }
        return mainList;
    }

    /**
     * Breaks one item sub type's movements between fromDate and toDate into one row per
     * transaction type, voucher type and voucher master. Each row has pieces, gross, net and fine
     * weights, a label count, the item amount, and an MRP amount rounded to 3 decimals. Scope,
     * group or item filter and index hint follow the same rules as getTypeWiseStockDetails.
     * forMonthly adds an invMonth = docMonth filter instead of changing the grouping.
     */
    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getTypeWiseInOutDetails(LocalDate fromDate, LocalDate toDate, int branchCode,
            int itemType, boolean forSubGroupWise, int subGroupCode, boolean forMonthly, int docMonth, int itemCode,
            int rptBasedOn) {
        List<Integer> subLocationList = new ArrayList<>();
        String subGroupClause = null;
        List<Integer> groupList = null;
        String monthlyFilterClause = null;
        String itemClause = null;
        String locationFilter = null;
        String oppositFilter = "";
        String oppositFilter1 = "";
        String mrpItemAmount = "";
        String rptBasedOnClause = "";
        String primeIndexClause = "";
        // Same day-span rule for the index hint as in getTypeWiseStockDetails; there is no opening
        // query to hint here.
        long days = ChronoUnit.DAYS.between(fromDate, toDate);
        if (days > 7) {
            primeIndexClause = " use index (primary) ";
        } else {
            primeIndexClause = " use index (By_Date) ";
        }
        // These default sums cover every matched row. For a non-zero branch they are replaced by
        // CASE sums that count only rows whose opposite location lies outside the branch and whose
        // skipInReport equals false.
        String qtyPCS = " SUM(i.qtyInPacking) AS pcsQty ,";
        String qtyGross = "SUM(i.qtyInUnitGross) AS unitGrossQty ,";
        String qtyNet = " SUM(i.qtyInUnitNet) AS unitNetQty, ";
        String mrpAmt = "Sum(i.itemAmount) As mrpAmount, ";
        mrpItemAmount = " ROUND(SUM(CASE WHEN ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0) then (case when i.voucherTypeCode =5 AND i.salesRate >0  THEN (i.qtyInPacking * i.salesRate) ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END )ELSE 0.000 end),3) AS amountMrp ";
        String qtyFine = "SUM(i.qtyInUnitFine) AS qtyInFinewt, ";
        TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
        // Branch mode restricts rows to the branch's locations, and through oppositFilter it keeps
        // rows with an outside opposite location or voucherTypeCode 10. The quantity sums then
        // apply the stricter outside-only test again. So a voucherTypeCode 10 row whose opposite
        // location is inside the branch passes the WHERE clause, but adds only to the label count
        // and, when its skipInReport is false, to amountMrp.
        if (branchCode != 0) {
            subLocationList = new ArrayList<Integer>();
            subLocationList = inventoryDataRepository
                    .getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);
            locationFilter = " and  i.locationCode in(:subLocationList)";
            qtyPCS = " SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInPacking ELSE 0.000 END ) AS pcsQty,";
            qtyGross = "  SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitGross  ELSE 0.000 END )  AS unitGrossQty , ";
            qtyNet = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitNet  ELSE 0.000 END ) AS unitNetQty,";
            mrpAmt = " Sum(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.itemAmount  ELSE 0.000 END ) As mrpAmount, ";
            mrpItemAmount = " ROUND(SUM(CASE WHEN (i.oppositeLocationCode NOT IN(:subLocationList) OR i.voucherTypeCode=10 ) AND i.skipInReport =:skipInReport AND ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0) then (case when i.voucherTypeCode =5 AND i.salesRate >0  THEN (i.qtyInPacking * i.salesRate) ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END )ELSE 0.000 end),3) AS amountMrp ";
            qtyFine = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitFine  ELSE 0.000 END ) AS qtyInFinewt, ";
            oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport  ";
            oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10 ) ";
        } else {
            locationFilter = "";
            oppositFilter = "";
        }
        // forMonthly filters on invMonth alone; the grouping stays by transaction type, voucher
        // type and voucher master.
        if (forMonthly)

        {
            monthlyFilterClause = " And i.invMonth =:docMonth";
        } else {

            monthlyFilterClause = "";
        }
        if (forSubGroupWise) {
            if (subGroupCode != 0 && subGroupCode > 0) {
                if (rptBasedOn == 1) {
                    groupList = new ArrayList<Integer>();
                    groupList = inventoryDataRepository.getChilds(
                            "com.acme.inventory.core.persistence.document.ItemClassificationGroup", subGroupCode, 0);
                    rptBasedOnClause = " and i1.groupCode in (:groupList)";
                } else {
                    rptBasedOnClause = " AND i1.accGroupCode = :subGroupCode";
                }
            }
        } else {
            if (itemCode != 0 && itemCode > 0) {
                rptBasedOnClause = " And i1.masterCode = :itemCode";
            }
        }
        // itemType is bound inside the item_master join condition, so only items with that
        // itemSubTypeCode contribute.
        int itemTypeNew = itemType;
        StringBuilder queryString1 = new StringBuilder(2000)
                .append(" SELECT i.voucherTypeCode AS voucherTypeCode,i.voucherMasterCode as  voucherMasterCode, i.transactionType AS transactionType, ")
                .append(qtyPCS).append(qtyGross).append(qtyNet).append(
                        " SUM(CASE WHEN labelNo > 0  and i.orderItemReferenceCode = 0 and i1.isMultiQuantity=0  THEN 1 ELSE 0 END) AS label ,")
                .append(mrpAmt).append(qtyFine).append(mrpItemAmount).append(" FROM  inventory_movement as i ")
                .append(primeIndexClause)
                .append(" JOIN item_master i1 ON i.compCode = i1.compCode AND i1.masterCode = i.itemCode  AND i.tenantCode = i1.tenantCode AND i1.itemSubTypeCode = :itemType WHERE i.tenantCode= :tenantCode  AND  i.compCode= :compCode AND i.cancelFlag=0 AND i.documentDate BETWEEN :fromDate AND :toDate  AND i.finYearCode =:finYearCode ")
                .append(locationFilter).append(oppositFilter)
                .append(" AND i.entryClubPosition IN(1,2) AND i1.stockMaintainanceMethod <> 3 ")
                .append(monthlyFilterClause).append(rptBasedOnClause)
                .append(" GROUP BY i.transactionType,i.voucherTypeCode,i.voucherMasterCode");
        // The parameters bound here mirror the chosen fragments: subLocationList and skipInReport
        // only for a non-zero branch, docMonth only when forMonthly is set.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString1.toString());
        hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
        hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
        hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("itemType", itemTypeNew);
        if (branchCode != 0) {
            hqlQuery.setParameterList("subLocationList", subLocationList);
            hqlQuery.setParameter("skipInReport", false);
        }
        if (rptBasedOn == 1 && subGroupCode != 0) {
            hqlQuery.setParameterList("groupList", groupList);
        } else if (rptBasedOn == 2 && subGroupCode != 0) {
            hqlQuery.setParameter("subGroupCode", subGroupCode);
        } else if (itemCode > 0) {
            hqlQuery.setParameter("itemCode", itemCode);
        }

        if (forMonthly) {
            hqlQuery.setParameter("docMonth", docMonth);
        }

        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // The unchecked cast relies on ALIAS_TO_ENTITY_MAP, which makes each element a map keyed
        // by column alias.
        return (List<Map<String, Object>>) hqlQuery.list();
    }
	/**
	 * Lists the movements of one voucher master and transaction type between fromDate and toDate,
	 * grouped by ownCode and ordered by ownCode then document date. Each row has pieces, gross,
	 * net and fine weights, an MRP amount and a label flag, plus item name, barcode, order number
	 * and a supplier name found through a related movement with the same ownCode. Unlike most
	 * queries in this class, the text is HQL over entity names, so paths such as b.id.masterCode
	 * follow the entity mappings.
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
		String mrpAmt = " SUM(CASE WHEN ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0)THEN (CASE WHEN a.voucherTypeCode =5 AND a.salesRate>0   THEN (a.qtyInPacking * a.salesRate) ELSE (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) END)Else 0.000 End) AS mrpAmt , ";
		
		TenantIdentity 	tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		
		// Branch mode swaps the quantity sums for CASE sums limited to rows whose opposite
		// location is outside the branch and whose skipInReport is false. It also adds the WHERE
		// filter that keeps voucherTypeCode 10 rows as well.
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
		// Narrowed to byte before binding; the Java cast keeps the low 8 bits, so a value outside
		// -128 to 127 wraps around.
		byte transactionTypeNew = (byte) transactionType;
		String 	subGroupClause = null;
		List<Integer> groupList = null;
		String 	monthlyClause = null;
		String 	itemClause = null;
		String 	rptBasedOnClause = "";

		// forMonthly filters on invMonth = docMonth, and docMonth is bound only in that case.
		if (forMonthly == true) {
			monthlyClause = " And a.invMonth =:docMonth ";
		} else {
			monthlyClause = "";
		}

		// Same report-basis choice as getTypeWiseStockDetails, but the item filter uses the entity
		// path b.id.masterCode.
		if (forSubGroupWise) {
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
			if (itemCode != 0 && itemCode > 0) {
				rptBasedOnClause = " And b.id.masterCode = :itemCode";
			}
		}
	
		
		// The LEFT JOINs keep movements that have no related supplier movement, and COALESCE then
		// gives empty text for the missing supplier name, document number and order number and
		// zero for purity. labelCount, documentDate, item name and barcode are selected without
		// aggregation inside the ownCode grouping.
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
		
		// createQuery, not createSQLQuery, because the text uses entity and property names and is
		// parsed as HQL.
		Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());
		
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		
		// subLocationList and skipInReport are bound only in branch mode, the only case whose
		// fragments contain them.
		if(branchCode!=0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
			hqlQuery.setParameter("skipInReport", false);
		}
		// voucherMasterCode and the byte transaction type narrow the list to one voucher master
		// and one direction.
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
		else if (itemCode > 0) {
				hqlQuery.setParameter("itemCode", itemCode);
			}
				
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Produces a stock statement per location of one branch (forSubBranchWise) or per branch, for
	 * items in groupCode's classification group tree, optionally narrowed to one item. An opening
	 * query over balances before fromDate runs first, then a movement query for fromDate to
	 * toDate. The method then attaches the openings, adds opening-only rows, computes closings,
	 * removes all-zero rows, and sorts by location name or branch name.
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
		
		// A positive itemCode restricts both queries to that item through b.masterCode; otherwise
		// the clause is empty and :itemCode is never bound.
		if (itemCode > 0)
			itemClause = " And b.masterCode = :itemCode ";
		else
			itemClause = "";
		
		String groupClauseString;
		String whereClauseString;
		// Sub-branch mode groups by location and always filters l.branchCode = :branchCode. Branch
		// mode groups by branch and filters to branchCode only when it is positive. With
		// branchCode 0 or less in branch mode all branches are reported, and the opposite-location
		// fragments compare the row's branch with the branch of its opposite location, joined as
		// l1 in the movement query. COALESCE makes a missing opposite location count as branch 0.
		if (forSubBranchWise) {
			 groupClauseString = " GROUP BY l.masterCode ";
			 whereClauseString =  " And l.branchCode = :branchCode ";
		} else {
			groupClauseString =  " Group By l.branchCode";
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
		
		// The group tree under groupCode is always fetched and bound to :groupList in both
		// queries, so every row of this report belongs to that tree.
		groupList = new ArrayList<>();
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
		
		// Opening balances per location or branch. The WHERE clause already limits balances to
		// balDate before fromDate. The aliases branchCode, branchName, locationCode and
		// locationName match those of the movement rows so addOpeningBalancesToList can pair them.
		// Here l1 is the location's own branch row, joined through l.branchCode, and no
		// opposite-location exclusion applies to openings.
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
		
		Query openingHqlQuery = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());
		
	    openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
	    openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
	    openingHqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
	    
	    openingHqlQuery.setParameter("fromDate", fromDate);
	    openingHqlQuery.setParameterList("groupList", groupList);
		// branchCode and itemCode are bound only when positive, the same tests that add their
		// clauses in branch mode.
		if (branchCode > 0)
			openingHqlQuery.setParameter("branchCode", branchCode);
		if (itemCode > 0)
			openingHqlQuery.setParameter("itemCode", itemCode);
	    
	    openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    
	    // OpeningList holds one row per location or per branch, keyed by the column the opening
	    // query groups by.
	    List<Map<String, Object>> OpeningList = openingHqlQuery.list();
	    
	    
		// The movement query sums inward (transactionType 1) and outward (transactionType 2)
		// measures per location or branch for uncancelled rows with entryClubPosition 1 or 2 in
		// the period. Here l is the row's location, l1 its opposite location and l2 the location's
		// branch, whose code and name label the group. The left join on l1 keeps rows without an
		// opposite location. The opposite-location fragments are empty except when all branches
		// are reported.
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
	    
	    // skipInReport is bound only when branchCode is not positive, since in branch mode only
	    // the all-branches fragments contain it.
	    if (branchCode > 0)
	    	hqlQuery.setParameter("branchCode", branchCode);
	    else
	    	hqlQuery.setParameter("skipInReport", false);
	    if (itemCode > 0)
	    	hqlQuery.setParameter("itemCode", itemCode);
	    
	    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	    List<Map<String, Object>> itemList = hqlQuery.list();
	    
		
		// Openings are matched on locationCode in sub-branch mode and on branchCode otherwise, the
		// column each query groups by.
		if(forSubBranchWise)
			itemList = addOpeningBalancesToList(itemList,OpeningList,"locationCode");
		else
			itemList = addOpeningBalancesToList(itemList,OpeningList,"branchCode");
		
		// Adds rows for openings that still lack a movement row; the call changes itemList in
		// place and returns nothing.
		if(itemList != null) {
			if(forSubBranchWise)
				checkAllLocationAddedIfNotAdd(itemList,OpeningList,"locationCode");
			else
				checkAllLocationAddedIfNotAdd(itemList,OpeningList,"branchCode");
		}
		

		// Closings are computed before the zero check, but validateListCheckAllZeroes looks only
		// at opening, inward and outward quantities, so a row is dropped when all fifteen of those
		// are zero whatever its MRP amounts.
		if(itemList != null) {
			itemList = calculateClosingandPutInMainList(itemList);
			itemList = validateListCheckAllZeroes(itemList);
		}
		
	
			// The list sorted by listUtility on locationName in sub-branch mode, or on branchName
			// otherwise, replaces itemList, and that sorted list is what the caller receives.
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


		// For each opening row, scans itemList for a row whose key1 value matches
		// case-insensitively by string form. The add happens after that inner scan has ended, so
		// the next opening row's scan sees the new row without a concurrent-modification failure.
		// Added rows carry a zero for every inward and outward quantity and no MRP keys.
		boolean itemAdd = false;
		List<Map<String, Object>> newItemList = new ArrayList<>();
		Map<String, Object> newMap = new HashMap<>();
		for(Map<String, Object> map1 : OpeningList) {
			itemAdd = false;
			for(Map<String, Object> map : itemList) {
				
				// A null key1 value in either map throws NullPointerException on toString.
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
				// Item type columns are copied only when key1 is itemType; the branch-wise report
				// passes locationCode or branchCode, so its added rows carry only names and codes.
				if(key1.equalsIgnoreCase("itemType")) {
					newMap.put("itemType", map1.get("itemType"));
					newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
				}
								
				newItemList.add(newMap);
				itemList.add(newMap);
				
			}
		}
		
		
	}
    /**
     * Breaks the movements of groupCode's item group tree into rows per transaction type, voucher
     * type and voucher master, split further by location in sub-branch mode or by branch
     * otherwise, with locationCode and branchCode returned on each row. A non-zero branchCode
     * filters to that location in sub-branch mode or that branch otherwise. With branchCode 0 in
     * branch mode, same-branch movements are excluded using the opposite location's branch.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<Map<String, Object>> getBranchWiseInOutDetails(LocalDate fromDate, LocalDate toDate, int branchCode,int groupCode, boolean forSubBranchWise , int itemCode, boolean addIndex ,String quantityTypeFlag) {

    	List<Integer> groupList=null;
    	
    	String whereClauseString="";
    	
    	String itemClause=null;
    	
    	String primeIndexClause="";
    	String oppositeFilter="";
    	String loc_join="";
    	
    	// These default sums count every matched row. The all-branches case replaces them with
    	// CASE sums limited to rows whose opposite location belongs to a different branch and
    	// whose skipInReport is false; COALESCE counts a missing opposite location as branch 0.
    	String qtyInPacking = " SUM(i.qtyInPacking) AS pcsQty ,";
    	String qtyInUnitGross = " SUM(i.qtyInUnitGross)  AS unitGrossQty , ";
    	String qtyInUnitNet = " SUM(i.qtyInUnitNet) AS unitNetQty, ";
    	String itemAmount = " SUM(i.itemAmount)  As mrpAmount, ";
    	String qtyInUnitFine = " SUM(i.qtyInUnitFine) AS qtyInFinewt, ";
    	String mrpItemAmount = "ROUND(SUM(CASE WHEN ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0) then (case when i.voucherTypeCode =5 AND i.salesRate >0  THEN (i.qtyInPacking * i.salesRate) ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END )ELSE 0.000 end),3) AS amountMrp " ;
    	
    	// A positive itemCode restricts the rows to that item through i1.masterCode.
    	if(itemCode>0) {
    		
			itemClause=" And i1.masterCode = :itemCode ";
		}else {
			itemClause="";
		}
    	
    	

    	String groupbyclause ;
    	// Sub-branch mode splits groups by i.locationCode, branch mode by l.branchCode; both also
    	// split by transaction type, voucher type and voucher master.
    	if(forSubBranchWise) {
    		
    		groupbyclause =" GROUP BY i.transactionType, i.locationCode,i.voucherTypeCode,i.voucherMasterCode";
    		
    	}else {
    		
    		groupbyclause =" GROUP BY i.transactionType,l.branchCode ,i.voucherTypeCode,i.voucherMasterCode";	
    		
    	}
    	
    	
    	
    	// In sub-branch mode the branchCode argument is compared with i.locationCode, so callers
    	// pass a location code there; in branch mode it is compared with the location's branch
    	// code.
    	if(branchCode != 0) {
    		if(forSubBranchWise) {
    		
    			whereClauseString=" And i.locationCode = :branchCode ";
    		}else {
   		
    			whereClauseString=" AND l.branchCode = :branchCode ";
		
    		}
    	}else if(!forSubBranchWise) {
    			// across all branches, movements between locations of the same branch are left out of the totals
    			loc_join = " Left join location_master l1  ON i.tenantCode = l1.tenantCode  AND i.compCode = l1.compCode AND  i.oppositeLocationCode  = l1.masterCode and  i.oppositeLocationCode <> 0 ";
    			oppositeFilter =" AND (((l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10) "; 
    			qtyInPacking = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInPacking) Else 0.00 END)  AS pcsQty ,";
    	    	qtyInUnitGross = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInUnitGross) Else 0.00 END) AS unitGrossQty ," ;
    	    	qtyInUnitNet = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInUnitNet) Else 0.00 END) AS unitNetQty, ";
    	    	itemAmount = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.itemAmount) Else 0.00 END) As mrpAmount,";
    	    	qtyInUnitFine = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInUnitFine) Else 0.00 END)  AS qtyInFinewt, ";
    	    	// The MRP amount also keeps voucherTypeCode 10 rows whose opposite location is in
    	    	// the same branch, still requires skipInReport false, and rounds the sum to 3
    	    	// decimals.
    	    	mrpItemAmount = " ROUND(SUM(CASE  "
						   				+ "WHEN ((l.branchCode <> COALESCE(l1.branchCode,0))OR i.voucherTypeCode=10) AND i.skipInReport =:skipInReport  "
		   								+ "AND ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0)  "
		   								+ "THEN (CASE WHEN i.voucherTypeCode =5 AND i.salesRate > 0  "
							   			+ "THEN (i.qtyInPacking * i.salesRate) "
							   			+ "ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END)"
					   					+ "else 0.000 end),3) AS amountMrp ";
			
    		}
    	// addIndex chooses the hint directly in this method: true gives the primary index, false
    	// gives By_Date.
    	if(addIndex) {
    	
			primeIndexClause=" use index (primary) ";
		}else {
			
			primeIndexClause=" use index (By_Date) ";
        	
		}
		
    	TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
    		
    		groupList = new ArrayList<>();
    		groupList= inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
    		
    		
    		
    		
    	 // Selects the per-group sums plus i.locationCode and l.branchCode. The l1 join and the
    	 // opposite-location filter are appended only in the all-branches case, where loc_join and
    	 // oppositeFilter are non-empty.
    	 StringBuilder queryString =
    	            new StringBuilder(2000)
    	            .append(" SELECT i.voucherTypeCode AS voucherTypeCode,i.voucherMasterCode as voucherMasterCode, i.transactionType AS transactionType, ")
    	            .append(qtyInPacking)
    	            .append(qtyInUnitGross)
    	            .append(qtyInUnitNet)
    	            .append(" SUM(CASE WHEN labelNo > 0 and i.orderItemReferenceCode = 0 and i1.isMultiQuantity=0  THEN 1 ELSE 0 END) AS label ,")
    	            .append(itemAmount)
    	            .append(qtyInUnitFine)
    	            .append(mrpItemAmount)
    	            .append(" ,i.locationCode as locationCode , l.branchCode as branchCode FROM inventory_movement i  ")
    	            .append(primeIndexClause)
    	            .append(" JOIN item_master i1 ON i.tenantCode = i1.tenantCode AND i.compCode = i1.compCode  AND i1.masterCode = i.itemCode  ")
    	            .append(" join location_master AS l ON i.tenantCode = l.tenantCode AND i.compCode = l.compCode AND i.locationCode = l.masterCode ")
    	            .append(loc_join)
    	            .append(" WHERE i.tenantCode= :tenantCode  AND  i.compCode= :compCode  ")
    	            .append(" AND i.cancelFlag=0 AND i.documentDate BETWEEN :fromDate AND :toDate  ")
    	            .append(" And i.finYearCode =:finYearCode  AND i1.groupCode IN (:groupList) ")
    	            .append(" AND i.entryClubPosition in (1,2) ")
    	            .append(oppositeFilter)
    	            .append(whereClauseString)
    	            .append(itemClause)
    	            .append(groupbyclause);
    	 
    	 
    		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
    		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
    		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
    		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
    		hqlQuery.setParameter("fromDate", fromDate);
    		hqlQuery.setParameter("toDate", toDate);
    		// branchCode is bound when non-zero. skipInReport is bound only in the all-branches
    		// case, the only one whose fragments use it.
    		if(branchCode != 0 ) {
    			hqlQuery.setParameter("branchCode", branchCode);
    		}else if(!forSubBranchWise) {
    			hqlQuery.setParameter("skipInReport", false);
    		}
    		hqlQuery.setParameterList("groupList", groupList);
    		
    		if(itemCode>0) {
        		hqlQuery.setParameter("itemCode", itemCode);
        	}
    		
    		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		return hqlQuery.list();

    }

    /**
     * Lists the movements of one voucher master and transaction type for a location (sub-branch
     * mode, where branchCode holds a location code) or for a branch. Rows are limited to
     * groupCode's group tree and optionally one item, grouped by ownCode and ordered by ownCode
     * then document date. In branch mode the WHERE clause drops same-branch movements unless
     * voucherTypeCode is 10, and the quantity sums count only cross-branch rows. The text is HQL,
     * run through createQuery.
     */
    @Override
	public List<Map<String, Object>> getVoucherBranchWiseDetails(LocalDate fromDate, LocalDate toDate, int branchCode, int groupCode,int voucherMasterCode, int transactionType, boolean forSubBranchWise , int itemCode , String quantityTypeFlag) {

    	String pieces= "" ;
    	String grossWt= " " ;
    	String netWt= " " ;
    	String fineWt= " " ;
    	String mrpAmt= " " ;
    	String labelCount = "" ;
    
    	TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
    	String itemClause=null;
    	String oppositeFilter="";
    	String oppositeFilter1="";
    	
    	// A positive itemCode adds the entity path filter b.id.masterCode; otherwise no item
    	// clause is added.
    	if(itemCode>0) {
    		
			itemClause=" And b.id.masterCode = :itemCode ";
		}else {
			itemClause="";
		}
    	String whereClauseString;
    	// Sub-branch mode filters a.locationCode by the branchCode argument and sums every matched
    	// row, with no opposite-location filter.
    	if(forSubBranchWise) {
    		
    		whereClauseString=" And a.locationCode = :branchCode ";
    		pieces= "  SUM(a.qtyInPacking)  AS pieces ,";
        	grossWt= "  SUM(a.qtyInUnitGross) AS grossWt,";
        	netWt= "  SUM(a.qtyInUnitNet) AS netWt,";
        	fineWt= "  SUM(a.qtyInUnitFine) AS fineWt,";
    		mrpAmt = " SUM(CASE WHEN ((b.rateCalcMethod=1 OR b.valueCalculationMethod=1) AND a.labelNo>0)"
					+ "THEN (CASE WHEN a.voucherTypeCode =5 AND a.salesRate>0   THEN (a.qtyInPacking * a.salesRate) "
					+ "ELSE (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) END)"
					+ "Else 0.000 End) AS mrpAmt ,"; 
    		
    	}else {
    		
    		// Branch mode filters on the location's branch and counts quantities only for rows
    		// whose opposite location, joined as l1, belongs to a different branch, with COALESCE
    		// treating a missing one as branch 0.
    		whereClauseString=" AND l.branchCode = :branchCode ";
    		oppositeFilter =" AND (((l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport ) OR a.voucherTypeCode=10) "; 
    		pieces= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInPacking) Else 0.00 END) AS pieces,";
        	grossWt= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInUnitGross) Else 0.00 END) AS grossWt,";
        	netWt= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInUnitNet) Else 0.00 END) AS netWt,";
        	fineWt= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInUnitFine) Else 0.00 END) AS fineWt,";
        	mrpAmt = " SUM(CASE  WHEN (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport  "
					+ "AND ((b.rateCalcMethod = 1 OR b.valueCalculationMethod =1) AND a.labelNo>0 )  "
					+ "THEN (CASE WHEN a.voucherTypeCode =5 AND a.salesRate >0  "
					+ "THEN (a.qtyInPacking * a.salesRate) "
					+ "ELSE (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) END)"
					+ "Else 0.000 end) AS mrpAmt ,";
    	}
    	// Narrowed to byte before binding; values outside -128 to 127 wrap.
    	byte transactionTypeNew=(byte) transactionType;
    	List<Integer> groupList=null;
	    	
		groupList = new ArrayList<>();
		// The group tree under groupCode scopes the rows through :groupList.
		groupList= inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
		
		
		
		StringBuilder sqlString = new StringBuilder(2500);
			sqlString.append("SELECT CONCAT(a.voucherSeries ,'-',a.voucherNo) AS voucherNo , COALESCE(a.docNo,'') AS docNo,  COALESCE(a.purity,0.00) as purity, ")
			.append(pieces)
			.append(grossWt)
			.append(netWt)
			.append(fineWt)
			.append(mrpAmt)
			.append(" CASE WHEN a.labelNo>0 and b.isMultiQuantity=0  THEN 1 ELSE 0 END  AS labelCount, a.documentDate AS documentDate ,b.name AS itemName , a.documentOwnCode AS documentOwnCode,a.barCode AS barCode   ")
			.append("FROM InventoryMovement a  JOIN ItemMaster AS b ON a.tenantCode = b.id.tenantCode AND a.compCode = b.id.compCode  ")
			.append(" AND a.itemCode =b.id.masterCode ")
			.append(" join LocationMaster AS l ON a.tenantCode = l.id.tenantCode AND a.compCode = l.id.compCode  AND a.locationCode = l.id.masterCode ")
			.append(" Left join LocationMaster l1  ON a.tenantCode = l1.id.tenantCode  AND a.compCode = l1.id.compCode AND  a.oppositeLocationCode  = l1.id.masterCode  and  a.oppositeLocationCode <> 0 ")
			.append(" WHERE  a.tenantCode = :tenantCode  AND a.compCode = :compCode  AND a.voucherMasterCode = :voucherMasterCode ")
			.append("AND a.documentDate BETWEEN :fromDate  AND :toDate  ")
			.append("  AND a.transactionType = :transactionType ")
			.append("AND a.cancelFlag = 0 AND a.entryClubPosition in (1,2)  And a.finYearCode =:finYearCode   ")
			.append("AND b.groupCode IN (:groupList)")
			.append(oppositeFilter)
			.append(whereClauseString)
			.append(itemClause)
			.append(" GROUP BY a.ownCode ")
			.append(" ORDER BY a.ownCode,a.documentDate");
			

			Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());
	    	hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
	    	hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
	    	hqlQuery.setParameter("fromDate", fromDate);
	    	hqlQuery.setParameter("toDate", toDate);
	    	hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
	    	hqlQuery.setParameter("voucherMasterCode", voucherMasterCode);
	    	hqlQuery.setParameter("transactionType", transactionTypeNew);
    		hqlQuery.setParameterList("groupList", groupList);
    		// branchCode is bound in both modes because both where clauses use it; skipInReport
    		// only in branch mode, where the fragments contain it.
    		hqlQuery.setParameter("branchCode", branchCode);
    		if(!forSubBranchWise) {
    			hqlQuery.setParameter("skipInReport", false);
    		}		
    		if(itemCode>0) {
        		hqlQuery.setParameter("itemCode", itemCode);
        	}
    		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		
    		return hqlQuery.list();

    	    }
	
   
    /**
     * Returns a new list without rows whose fifteen opening, inward and outward quantity values
     * are all zero; closings and MRP amounts are not examined. Six groups of those values each add
     * one to isAllZerros when all their members are zero, and a row is kept unless the count
     * reaches 6. Example: every value zero except inwardpcs 2 fails the inward pieces group, the
     * count ends at 5, and the row stays. A missing or null key throws during parsing.
     */
    public List<Map<String,Object>> validateListCheckAllZeroes(List<Map<String, Object>> mainList) {

		List<Map<String,Object>> finalItemList = new ArrayList<>();
		
		for(Map<String, Object> map : mainList)	{
			
			Double openingPcs = Double.parseDouble( map.get("openingpcs").toString() );
			Double inwardpcs = Double.parseDouble( map.get("inwardpcs").toString() );
			Double outwardpcs = Double.parseDouble( map.get("outwardpcs").toString() );
			
			Double openinggrosswt = Double.parseDouble( map.get("openinggrosswt").toString() );
			Double inwardgrosswt = Double.parseDouble( map.get("inwardgrosswt").toString() );
			Double outwardgrosswt = Double.parseDouble( map.get("outwardgrosswt").toString() );
			
			Double openingnetwt = Double.parseDouble( map.get("openingnetwt").toString() );
			Double inwardnetwt = Double.parseDouble( map.get("inwardnetwt").toString() );
			Double outwardnetwt = Double.parseDouble( map.get("outwardnetwt").toString() );
			
			Double openinglabel = Double.parseDouble( map.get("openinglabel").toString() );
			Double inwardlabel = Double.parseDouble( map.get("inwardlabel").toString() );
			Double outwardlabel = Double.parseDouble( map.get("outwardlabel").toString() );
			
			Double openingFineWt = Double.parseDouble( map.get("openingFineWt").toString() );
			Double inwardUnitInFine = Double.parseDouble( map.get("inwardUnitInFine").toString() );
			Double outwardUnitInFine = Double.parseDouble( map.get("outwardUnitInFine").toString() );
			
			int isAllZerros=0;
			
			// The first test assigns 1 rather than incrementing, which gives the same count
			// because it starts at 0.
			if(openingPcs == 0 && openinglabel == 0 && openinggrosswt == 0 )
			{	isAllZerros=1;	}
			
			if(openingnetwt == 0  && openingFineWt == 0)
			{	isAllZerros++;	}
			
			if(inwardgrosswt == 0  && inwardUnitInFine == 0)
			{	isAllZerros++;	}
			
			
			
			if(inwardpcs == 0 && inwardnetwt == 0 && inwardlabel == 0)
			{	isAllZerros++;	}

			if(outwardpcs == 0 && outwardgrosswt == 0 && outwardnetwt == 0)
			{	isAllZerros++; }
			
			if(outwardlabel == 0 && outwardUnitInFine == 0)
			{	isAllZerros++; }
			
			
			if(isAllZerros!=6)	{
				finalItemList.add(map);
			}
			
			
		}
			return finalItemList;
		
		}
	
	/**
	 * Converts report rows for output. docMonth becomes an English month name in docMonthStr, a
	 * non-empty docYear becomes an int, and docDate, docDay and itemSubTypeName become strings.
	 * Pieces and labels become doubles, while weights and MRP amounts become BigDecimal. Every row
	 * must carry the five opening, inward, outward and closing quantity keys, and the MRP keys are
	 * converted only when present. Rows are changed in place and collected into the returned list
	 * in input order.
	 */
	@Override
	public List<Map<String, Object>> validatingInputData(List<Map<String, Object>> result) {
		
				List<Map<String,Object>> validatedResult = new ArrayList<Map<String, Object>>();
		
		for(Map<String, Object> map : result) {
			
			if(map.containsKey("docMonth")) {
				// Months outside 1 to 12, such as the 0 written on padding rows, leave docMonthStr
				// null.
				int docMonth = Integer.parseInt(map.get("docMonth").toString());
				
				String docMonthStr = null;
				 if(docMonth == 1) {
					docMonthStr = "January";
				 }
				 if(docMonth == 2) {
					docMonthStr = "February";
				 }
				 if(docMonth == 3) {
					docMonthStr = "March";
				 }
				 if(docMonth == 4) {
					docMonthStr = "April";
				 }
				 if(docMonth == 5) {
					docMonthStr = "May";
				 }
				 if(docMonth == 6) {
					docMonthStr = "June";
				 }
				 if(docMonth == 7) {
					docMonthStr = "July";
				 }
				 if(docMonth == 8) {
					docMonthStr = "August";
				 }
				 if(docMonth == 9) {
					docMonthStr = "September";
				 }
				 if(docMonth == 10) {
					docMonthStr = "October";
				 }
				 if(docMonth == 11) {
					docMonthStr = "November";
				 }
				 if(docMonth == 12) {
					docMonthStr = "December";
				 }
			
					 
				 map.put("docMonthStr",docMonthStr);
			 
			}
			
			if(map.containsKey("docYear")) {
				
				// An empty docYear, as on padding rows, is left as the empty string; a non-numeric
				// one throws NumberFormatException.
				if(map.get("docYear").toString() != null && !map.get("docYear").toString().isEmpty() ) {
					
					int docYear = Integer.parseInt(map.get("docYear").toString());
					map.put("docYear", docYear);
				}
				
			}
			
			if(map.containsKey("itemSubTypeName")) {
				
				String itemSubTypeName = map.get("itemSubTypeName").toString();
				map.put("itemSubTypeName", itemSubTypeName);
				
			}
			
			if(map.containsKey("docDay")) {
				
				String docDay = map.get("docDay").toString();
				map.put("docDay", docDay);
				
			}


			if(map.containsKey("docDate")) {
				
				// docDate is stored as its string form, so a LocalDate value becomes its ISO
				// yyyy-MM-dd text.
				String docDate = map.get("docDate").toString();
				map.put("docDate", docDate);
				
			}
			double openingpcs = Double.parseDouble( map.get("openingpcs").toString() );
			map.put("openingpcs", openingpcs);
			
			double openinglabel = Double.parseDouble( map.get("openinglabel").toString() );
			map.put("openinglabel", openinglabel);
			
			// Weights go through new BigDecimal on the value's text, keeping the digits it prints
			// with, so a double 12.5 becomes BigDecimal 12.5.
			BigDecimal openinggrosswt  = new BigDecimal( map.get("openinggrosswt").toString() );
			map.put("openinggrosswt", openinggrosswt);
			
		
			BigDecimal openingnetwt  = new BigDecimal( map.get("openingnetwt").toString() );
			map.put("openingnetwt", openingnetwt);
			
			BigDecimal openingFineWt  = new BigDecimal( map.get("openingFineWt").toString() );
			map.put("openingFineWt", openingFineWt);
			
			double inwardpcs = Double.parseDouble( map.get("inwardpcs").toString() );
			map.put("inwardpcs", inwardpcs);
			
			double inwardlabel = Double.parseDouble( map.get("inwardlabel").toString() );
			map.put("inwardlabel", inwardlabel);
			
			BigDecimal inwardgrosswt = new BigDecimal(map.get("inwardgrosswt").toString());
			map.put("inwardgrosswt", inwardgrosswt);
			

			BigDecimal inwardnetwt = new BigDecimal(map.get("inwardnetwt").toString());
			map.put("inwardnetwt", inwardnetwt);
			

			BigDecimal inwardUnitInFine = new BigDecimal(map.get("inwardUnitInFine").toString());
			map.put("inwardUnitInFine", inwardUnitInFine);
			
			
			double outwardpcs = Double.parseDouble( map.get("outwardpcs").toString() );
			map.put("outwardpcs", outwardpcs);
			
			double outwardlabel = Double.parseDouble( map.get("outwardlabel").toString() );
			map.put("outwardlabel", outwardlabel);
			
			BigDecimal outwardgrosswt = new BigDecimal(map.get("outwardgrosswt").toString());
			map.put("outwardgrosswt", outwardgrosswt);

			BigDecimal outwardnetwt = new BigDecimal(map.get("outwardnetwt").toString());
			map.put("outwardnetwt", outwardnetwt);

			BigDecimal outwardUnitInFine = new BigDecimal(map.get("outwardUnitInFine").toString());
			map.put("outwardUnitInFine", outwardUnitInFine);

			
			double closingpcs = Double.parseDouble( map.get("closingpcs").toString() );
			map.put("closingpcs", closingpcs);
			 
			double closinglabel = Double.parseDouble( map.get("closinglabel").toString() );
			map.put("closinglabel", closinglabel);

			BigDecimal closinggrosswt = new BigDecimal(map.get("closinggrosswt").toString());
			map.put("closinggrosswt", closinggrosswt);
			
			BigDecimal closingnetwt = new BigDecimal(map.get("closingnetwt").toString());
			map.put("closingnetwt", closingnetwt);
			
			BigDecimal closingFineWt = new BigDecimal(map.get("closingFineWt").toString());
			map.put("closingFineWt", closingFineWt);
			
			// An MRP key that is missing or null is left untouched; these locals only hold the
			// converted value before it is written back.
			BigDecimal openingMrpAmount=BigDecimal.ZERO;			
			BigDecimal inwardMrpAmount=BigDecimal.ZERO;	
			BigDecimal outwardMrpAmount=BigDecimal.ZERO;
			BigDecimal closingMrpAmount=BigDecimal.ZERO;
			if(map.get("openingMrpAmount") !=null) {
				openingMrpAmount = new BigDecimal(map.get("openingMrpAmount").toString());
				map.put("openingMrpAmount", openingMrpAmount);
			} if(map.get("inwardMrpAmount") !=null) {
				inwardMrpAmount = new BigDecimal(map.get("inwardMrpAmount").toString());
				map.put("inwardMrpAmount", inwardMrpAmount);
			} if(map.get("outwardMrpAmount") !=null) {
				outwardMrpAmount = new BigDecimal(map.get("outwardMrpAmount").toString());
				map.put("outwardMrpAmount", outwardMrpAmount);
			}if(map.get("closingMrpAmount") !=null) {
				closingMrpAmount = new BigDecimal(map.get("closingMrpAmount").toString());
				map.put("closingMrpAmount", closingMrpAmount);
			}
				
			validatedResult.add(map);
			
		}
		
		return validatedResult;
		
	}
    /**
     * Builds the item-sub-type stock summary from a request map. An opening query per item sub
     * type runs first, then one movement query grouped by day (reportType 1) or month (reportType
     * 2) that splits weights into purchase, order, deposit, issue, sale, return and transfer
     * columns. With requirement forBrowse the periods go to calculateResultForBrowse; otherwise
     * each period gives one row per weight type named in qtyType, followed by a totals map. No
     * opening rows means an empty list. It runs in an inventory transaction that the project's
     * exception does not roll back.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, noRollbackFor = {
            AcmeException.class }, readOnly = false)
    public List<Map<String, Object>> getTypeWiseDailyStockSummaryData(Map<String, Object> requestData,
            String requirement) {

        String qtyType = "";
        String primeIndexClause = "";
        String primaryindexClauseForOpening = "";
        String locationFilter = "";
        String itemGroupClause = "";
        String grossWtFilter = "";
        String netWtFilter = "";
        String fineWtFilter = "";
        String oppositFilter1 = "";
        String oppositFilter = "";
        String reportType = "";
        int locationCode = 0;
        int itemGrpCode = 0;
        LocalDate fromDate = LocalDate.now();
        LocalDate toDate = LocalDate.now();

        List<Integer> locationList = new ArrayList<>();
        List<Integer> groupCodeList = new ArrayList<>();
        Map<String, Object> withoutValueInOutMap = new HashMap<>();

        DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String groupByClause = "";
        String dateMonthClause = "";
        String orderBy = "";

        int startMonth = 0, endMonth = 0, startYear = 0, endYear = 0;
        LocalDate startDate = LocalDate.of(1999, 1, 1);
        LocalDate endDate = LocalDate.of(1999, 1, 1);
        List<Map<String, Object>> finalResult = new ArrayList<>();
        // Each request key is optional, and a missing key keeps the default set above, so a
        // request without fromDate reports from the current date. Numbers are parsed from their
        // text, so non-numeric values throw NumberFormatException.
        if (requestData.containsKey("qtyType")) {
            qtyType = requestData.get("qtyType").toString();
        }
        if (requestData.containsKey("reportType")) {
            reportType = requestData.get("reportType").toString();
        }
        if (requestData.containsKey("locationCode")) {
            locationCode = Integer.parseInt(requestData.get("locationCode").toString());
        }
        if (requestData.containsKey("itemGrpCode")) {
            itemGrpCode = Integer.parseInt(requestData.get("itemGrpCode").toString());
        }
        if (requestData.containsKey("fromDate")) {
            fromDate = dateUtility.getLocalDateFormattedString(requestData.get("fromDate").toString());
        }
        if (requestData.containsKey("toDate")) {
            toDate = dateUtility.getLocalDateFormattedString(requestData.get("toDate").toString());
        }
        if (requestData.containsKey("startMonth")) {
            startMonth = Integer.valueOf(requestData.get("startMonth").toString());
        }
        if (requestData.containsKey("endMonth")) {
            endMonth = Integer.valueOf(requestData.get("endMonth").toString());
        }
        if (requestData.containsKey("startYear")) {
            startYear = Integer.valueOf(requestData.get("startYear").toString());
        }
        if (requestData.containsKey("endYear")) {
            endYear = Integer.valueOf(requestData.get("endYear").toString());
        }
        // With both months positive, startDate is the first day of startMonth and endDate the
        // first day of the month after endMonth, giving a half-open month range. Example:
        // startMonth 4, endMonth 12 and endYear Y give endDate as 1 January of Y+1, while endMonth
        // 6 gives 1 July of endYear. The movement query then uses documentDate >= startDate and <
        // endDate.
        if (startMonth > 0 && endMonth > 0) {
            startDate = LocalDate.of(startYear, startMonth, 1);
            if (endMonth == 12) {
                endYear = endYear + 1;
                endMonth = 1;
            } else {
                endMonth = endMonth + 1;
            }
            endDate = LocalDate.of(endYear, endMonth, 1);
        }
        // For reportType 2 the opening balance is taken before startDate instead of the requested
        // fromDate, so month reports open at the first selected month.
        if (!reportType.equals("1")) {
            if (reportType.equals("2")) {
                fromDate = startDate;
            }
        }
        // locationCode -1 means no location restriction. Any other value, 0 included, is expanded
        // through inventoryApis.getLocationList, and the location and opposite-location fragments
        // are applied.
        if (locationCode != -1) {
            locationList = inventoryApis.getLocationList(Integer.valueOf(requestData.get("locationCode").toString()));
            locationFilter = " AND a.locationCode IN (:locationList) ";
            oppositFilter1 = " AND (a.oppositeLocationCode NOT IN(:locationList) and a.skipInReport=:skipInReport) ";
            oppositFilter = " AND ((a.oppositeLocationCode NOT IN(:locationList) and a.skipInReport=:skipInReport)"
                    +
                    " OR a.voucherTypeCode = 10 ) ";
        }
        String skipInReportStr = "";
        // Without a location list skipInReport is tested directly in the WHERE clause, since the
        // opposite-location fragments that would otherwise carry it are empty.
        if (locationCode == -1) {
            skipInReportStr = " AND a.skipInReport=:skipInReport ";
        }
        // itemGrpCode 0 means all groups; otherwise the group tree under it filters both queries.
        if (itemGrpCode != 0) {
            groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", itemGrpCode, 0);
            itemGroupClause = " and b.groupCode in (:groupCodeList)";
        }
        // Opening weight columns are selected only for the weight types named in qtyType, and the
        // opening sums read later with getOrDefault fall back to zero for types left out.
        if (qtyType.contains("gross")) {
            grossWtFilter = " SUM((CASE WHEN a.balDate <  :fromDate  THEN inQtyInUnitGross "
                    +
                    "ELSE 0.000 END ) - (CASE WHEN a.balDate <  :fromDate  THEN outQtyInUnitGross ELSE 0.000 END )) AS" +
                    " openingGrosswt, ";
        }
        if (qtyType.contains("net")) {
            netWtFilter = " SUM((CASE WHEN a.balDate <  :fromDate  THEN inQtyInUnitNet "
                    +
                    "ELSE 0.000 END ) - (CASE WHEN a.balDate < :fromDate  THEN outQtyInUnitNet ELSE 0.000 END )) AS " +
                    "openingNetwt, ";
        }
        if (qtyType.contains("fine")) {
            fineWtFilter = " SUM((CASE WHEN a.balDate <  :fromDate  THEN inQtyInUnitFine ELSE 0.000 END) - (CASE " +
                    "WHEN a.balDate < :fromDate  THEN outQtyInUnitFine ELSE 0.000 END )) AS openingFineWt, ";
        }

        // Same day-span rule for the index hints as in getTypeWiseStockDetails.
        long days = ChronoUnit.DAYS.between(fromDate, toDate);
        if (days > 7) {
            primeIndexClause = " use index (primary) ";
            primaryindexClauseForOpening = "use index (primary)";
        } else {
            primeIndexClause = " use index (By_Date) ";
            primaryindexClauseForOpening = "";
        }
        // One opening row per item sub type, limited to itemType 1 and positive itemSubTypeCode.
        // Pieces, labels and the selected weights are summed over balances dated before fromDate.
        // location_master is joined twice, once as the location and once as its branch.
        StringBuilder queryStringForOpeningBalCal = new StringBuilder(1100)
                .append(" SELECT  SUM(( CASE WHEN a.balDate < :fromDate  THEN inQtyInPacking ELSE 0 END ) - ( CASE " +
                        "WHEN a.balDate < :fromDate  THEN outQtyInPacking ELSE 0 END) ) AS openingpcs,  " +
                        " SUM((CASE WHEN a.balDate <  :fromDate and b.isMultiQuantity=0 " +
                        " THEN (inQtyInLabels - orderInQtyInLabels) ELSE 0.000 END) - (CASE" +
                        " WHEN a.balDate <  :fromDate and b.isMultiQuantity=0  THEN (outQtyInLabels - " +
                        "orderOutQtyInLabels)  ELSE 0.000 END)) AS openinglabel, ")
                .append(grossWtFilter).append(netWtFilter).append(fineWtFilter)
                .append(" b.itemSubTypeCode AS itemType,  b.itemSubTypeName AS itemSubTypeName " +
                        " FROM  item_daily_balance a ")
                .append(primaryindexClauseForOpening)
                .append(" JOIN item_master b ")
                .append(" ON a.tenantCode = b.tenantCode ")
                .append(" AND a.compCode = b.compCode  ")
                .append(" AND b.masterCode = a.itemCode  ")
                .append(" JOIN location_master l ")
                .append(" ON a.tenantCode = l.tenantCode ")
                .append(" AND a.compCode = l.compCode ")
                .append(" AND l.masterCode = a.locationCode ")
                .append(" JOIN location_master l1 ")
                .append(" ON a.tenantCode = l1.tenantCode ")
                .append(" AND a.compCode = l1.compCode ")
                .append(" AND l.branchCode = l1.masterCode ")
                .append(" WHERE a.tenantCode = :tenantCode ")
                .append(" AND a.compCode = :compCode ")
                .append(locationFilter)
                .append(" AND b.stockMaintainanceMethod <> 3 ")
                .append(" and a.finYearCode =:finYearCode ")
                .append(" AND b.itemType = 1 ")
                .append("  AND b.itemSubTypeCode > 0 ")
                .append(itemGroupClause)
                .append(" GROUP BY b.itemSubTypeCode  ");

        final Query openingHqlQuery = inventoryDataRepository
                .createSQLQuery(queryStringForOpeningBalCal.toString());
        openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        openingHqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        openingHqlQuery.setParameter("fromDate", fromDate);
        String transferInFilter = "";
        String transferOutFilter = "";
        // With a location list, the transfer-in and transfer-out columns sum voucherTypeCode 9
        // movements whose opposite location lies outside the list. With locationCode -1 they are
        // literal zeros, so those columns stay zero whenever the whole tenant is reported.
        if(locationCode!=-1){
            openingHqlQuery.setParameterList("locationList", locationList);
            transferInFilter = "  SUM(CASE WHEN a.transactionType = 1 AND a.VoucherTypeCode=9  "+oppositFilter1+"  THEN a" +
                    ".qtyInUnitGross" +
                    " ELSE 0.000 END) AS transferInGrWt,   "+
                    " SUM(CASE WHEN a.transactionType = 1 AND a.VoucherTypeCode=9   "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitNet" +
                    " ELSE 0.000 END) AS transferInNetWt,   "+
                    " SUM(CASE WHEN a.transactionType = 1 AND a.VoucherTypeCode=9  "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitFine" +
                    " ELSE 0.000 END) AS transferInFnWt,  ";
            transferOutFilter = "  SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9  "+oppositFilter1+"  THEN a" +
                    ".qtyInUnitGross" +
                    " ELSE 0.000 END) AS tranferOutGrWt,   "+
                    " SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9  "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitNet" +
                    " ELSE 0.000 END) AS tranferOutNetWt,   "+
                    " SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9  "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitFine" +
                    " ELSE 0.000 END) AS tranferOutFnWt,  ";
        }else{
            transferInFilter = "  0.00 AS transferInGrWt,  "+
                    " 0.00 AS transferInNetWt,   "+
                    " 0.00 AS transferInFnWt,  ";
            transferOutFilter = "  0.00 AS tranferOutGrWt,   "+
                    " 0.00 AS tranferOutNetWt,   "+
                    " 0.00 AS tranferOutFnWt,  ";
        }
        if (itemGrpCode != 0) {
            openingHqlQuery.setParameterList("groupCodeList", groupCodeList);
        }
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> openingBalList = openingHqlQuery.list();
        // reportType 1 groups and orders by document date between fromDate and toDate; reportType
        // 2 groups and orders by invMonth and invYear between startDate and endDate. Any other
        // value adds neither a date filter nor a grouping.
        if (reportType.equals("1")) {
            groupByClause = " GROUP BY a.documentDate ";
            dateMonthClause = " AND a.documentDate BETWEEN :fromDate AND :toDate ";
            orderBy = "ORDER BY a.documentDate ";
        }
        if (reportType.equals("2")) {
            groupByClause = " GROUP BY a.invMonth ,a.invYear ";
            dateMonthClause = " AND a.documentDate >= :startDate " +
                    " AND a.documentDate <:endDate ";
            orderBy = "ORDER BY  a.invMonth ,a.invYear ";
        }
        // The movement query runs only when openings exist; otherwise finalResult stays empty and
        // is returned.
        if (!openingBalList.isEmpty()) {
            // Each movement column is a CASE sum for one transaction direction and one voucher
            // type or document template combination, and each carries oppositFilter1, so with a
            // location list only movements whose opposite location lies outside it count. Sale
            // columns subtract SettledUnitQty, and for fine weight they subtract its share
            // SettledUnitQty × fine ÷ net, rounded to 3 decimals. Example: net 10, fine 9 and
            // settled 2 give net sale fine 9 − 1.8 = 7.2 and exchange fine 1.8.
            StringBuilder inOutDetailsQueryString = new StringBuilder(16000)
                    .append("  SELECT  "
                            + "  b.itemSubTypeCode AS itemType,  "
                            + "  b.itemSubTypeName AS itemSubTypeName,  "
                            + "  a.`DocumentDate` AS docDate, a.documentMasterCode As docMasterCodeL, a.voucherMasterCod"
                            + "e  AS voucherMasterCode , "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1 " +
                            " AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            "  ELSE 0.000 END) AS rdPurchaseGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1 " +
                            " AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            "  ELSE 0.000 END) AS rdPurchaseNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1 " +
                            " AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            "  ELSE 0.000 END) AS rdPurchaseFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`IN(2,3,4,6,30,86,5) " +
                            "AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS urdPurchaseGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`IN(2,3,4,6,30,86,5) " +
                            "AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS urdPurchaseNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`IN(2,3,4,6,30,86,5) " +
                            "AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS urdPurchaseFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in " +
                            "(19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS custOrderGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in " +
                            "(19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS custOrderNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in " +
                            "(19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS custOrderFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`=53 "
                            + " " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END ) AS goldDepGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`=53 "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END ) AS goldDepNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`=53 "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END ) AS goldDepFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS goldIssueRecGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS goldIssueRecNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS goldIssueRecFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 " +
                            "AND a.DocumentTemplateCode not " +
                            "in (53,31) "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS stockInwGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 " +
                            "AND a.DocumentTemplateCode not in (53,31)  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS stockInwNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 " +
                            "AND a.DocumentTemplateCode not in (53,31)  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS stockInwFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS salesReturnGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS salesReturnNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6   "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS salesReturnFnWt,  "
                            + transferInFilter

                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS goldIssueGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS goldIssueNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS goldIssueFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5  "
                            + oppositFilter1 + "  THEN Round(a.qtyInUnitGross - a.SettledUnitQty,3)" +
                            " ELSE 0.000 END) AS netSaleGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5  "
                            + oppositFilter1 + "  THEN Round(a.QtyInUnitNet - a.SettledUnitQty,3)" +
                            " ELSE 0.000 END) AS netSaleNetWt,  "
                            + " Round( SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5  "
                            + oppositFilter1
                            + "  THEN (CASE WHEN a.SettledUnitQty >0 THEN a.QtyInUnitFine - (a.SettledUnitQty * a" +
                            ".qtyInUnitFine)/a.qtyInUnitNet  ELSE (a.QtyInUnitFine) END )" +
                            "ELSE 0.000 END),3) AS netSaleFnWt,  " +
                            "   SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode = 5 "
                            + oppositFilter1
                            + " THEN a.SettledUnitQty ELSE 0.000 END ) AS exchInSale,  " +
                            "  Round(SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode = 5 "
                            + " And a.SettledUnitQty >0 " + oppositFilter1
                            + " THEN (a.SettledUnitQty*a.qtyInUnitFine)/a.qtyInUnitNet ELSE 0.000 END ),3) AS " +
                            "exchInSaleFnWt,  "

                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".DocumentTemplateCode<> 54 " +
                            "   AND a.VoucherTypeCode = 8 "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS stockOutGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".DocumentTemplateCode<>54 " +
                            "   AND a.VoucherTypeCode = 8"
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS stockOutNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".DocumentTemplateCode<>54 " +
                            "   AND a.VoucherTypeCode = 8"
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS stockOutFnWt,  "

                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=20  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS orderRetGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=20  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS orderRetNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=20  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS orderRetFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=3  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS purRetGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=3  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS purRetNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=3  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS purRetFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".`DocumentTemplateCode`=54" +
                            " AND VoucherTypeCode=8  " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS goldDepRetGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".`DocumentTemplateCode`=54" +
                            " AND VoucherTypeCode=8  " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS goldDepRetNetWt,  " +
                            " SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".`DocumentTemplateCode`=54" +
                            " AND VoucherTypeCode=8  " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS goldDepRetFnWt,  "
                            + transferOutFilter
                            + "  a.invMonth AS docMonth, "
                            + "   a.invYear AS docYear "
                            + "    FROM  "
                            + "  inventory_movement AS a "
                            + primeIndexClause
                            + "  JOIN item_master AS b "
                            + "    ON a.tenantCode = b.tenantCode "
                            + "   AND a.compCode = b.compCode "
                            + "    AND a.itemCode = b.masterCode "
                            + "    JOIN location_master AS l "
                            + "    ON a.tenantCode = l.tenantCode "
                            + "   AND a.compCode = l.compCode "
                            + "    AND a.locationCode = l.masterCode "
                            + "   WHERE a.tenantCode = :tenantCode "
                            + "   AND a.compCode = :compCode "
                            + "   and a.finYearCode =:finYearCode  "
                            + " AND a.cancelFlag = :cancelFlag   "
                            + locationFilter
                            + oppositFilter
                            + skipInReportStr
                            + "  AND b.stockMaintainanceMethod <> 3 "
                            + "    AND b.itemType = 1 "
                            + "    AND b.itemSubTypeCode > 0 "
                            + "   AND a.entryClubPosition IN (1, 2)  "
                            + dateMonthClause
                            + itemGroupClause
                            + groupByClause + orderBy);

            final Query inOutDetailsHqlQuery = inventoryDataRepository
                    .createSQLQuery(inOutDetailsQueryString.toString());
            inOutDetailsHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
            inOutDetailsHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
            inOutDetailsHqlQuery.setParameter("finYearCode",
                    inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
            // cancelFlag is bound to false, so cancelled movements never enter the sums.
            inOutDetailsHqlQuery.setParameter("cancelFlag", false);
            if (reportType.equals("1")) {
                inOutDetailsHqlQuery.setParameter("fromDate", fromDate);
                inOutDetailsHqlQuery.setParameter("toDate", toDate);
            }
            if (reportType.equals("2")) {
                inOutDetailsHqlQuery.setParameter("startDate", startDate);
                inOutDetailsHqlQuery.setParameter("endDate", endDate);
            }
            // The IN and OUT ordinals of TransactionType are narrowed to byte and compared with
            // the stored transactionType, so both must follow the same numbering.
            inOutDetailsHqlQuery.setParameter("transactionTypeIn", (byte) TransactionType.IN.ordinal());
            inOutDetailsHqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
            // skipInReport is bound to false in both branches: with a location list it sits inside
            // the opposite-location fragments, and without one it sits in skipInReportStr.
            if (locationCode != -1) {
                inOutDetailsHqlQuery.setParameterList("locationList", locationList);
                inOutDetailsHqlQuery.setParameter("skipInReport", false);
            }
            if (locationCode == -1) {
                inOutDetailsHqlQuery.setParameter("skipInReport", false);
            }
            if (itemGrpCode != 0) {
                inOutDetailsHqlQuery.setParameterList("groupCodeList", groupCodeList);
            }
            inOutDetailsHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            List<Map<String, Object>> inOutDetailsList = inOutDetailsHqlQuery.list();
            if (inOutDetailsList.isEmpty()) {
                // no movements in the period: one row with zero movements per opening balance row
                for (Map<String, Object> map : openingBalList) {
                    withoutValueInOutMap = new HashMap<>();
                    withoutValueInOutMap.put("openingGrosswt", map.get("openingGrosswt"));
                    withoutValueInOutMap.put("openingNetwt", map.get("openingNetwt"));
                    withoutValueInOutMap.put("openingFineWt", map.get("openingFineWt"));
                    withoutValueInOutMap.put("openingpcs", map.get("openingpcs"));
                    withoutValueInOutMap.put("openinglabel", map.get("openinglabel"));
                    withoutValueInOutMap.put("itemType", map.get("itemType"));
                    withoutValueInOutMap.put("itemSubTypeName", map.get("itemSubTypeName"));
                    // The filler row is dated fromDate with that date's month and year and zero
                    // for every movement column, so its totals add nothing and its closing equals
                    // its opening.
                    withoutValueInOutMap.put("docDate", fromDate);
                    int month = fromDate.getMonthValue();
                    int year = fromDate.getYear();
                    withoutValueInOutMap.put("docMonth", month);
                    withoutValueInOutMap.put("docYear", year);
                    withoutValueInOutMap.put("docMasterCodeL", 0);
                    withoutValueInOutMap.put("voucherMasterCode", 0);
                    withoutValueInOutMap.put("rdPurchaseGrWt", 0.0);
                    withoutValueInOutMap.put("rdPurchaseNetWt", 0.0);
                    withoutValueInOutMap.put("rdPurchaseFnWt", 0.0);
                    withoutValueInOutMap.put("urdPurchaseGrWt", 0.0);
                    withoutValueInOutMap.put("urdPurchaseNetWt", 0.0);
                    withoutValueInOutMap.put("urdPurchaseFnWt", 0.0);
                    withoutValueInOutMap.put("custOrderGrWt", 0.0);
                    withoutValueInOutMap.put("custOrderNetWt", 0.0);
                    withoutValueInOutMap.put("custOrderFnWt", 0.0);
                    withoutValueInOutMap.put("goldDepGrWt", 0.0);
                    withoutValueInOutMap.put("goldDepNetWt", 0.0);
                    withoutValueInOutMap.put("goldDepFnWt", 0.0);
                    withoutValueInOutMap.put("goldIssueRecGrWt", 0.0);
                    withoutValueInOutMap.put("goldIssueRecNetWt", 0.0);
                    withoutValueInOutMap.put("goldIssueRecFnWt", 0.0);
                    withoutValueInOutMap.put("stockInwGrWt", 0.0);
                    withoutValueInOutMap.put("stockInwNetWt", 0.0);
                    withoutValueInOutMap.put("stockInwFnWt", 0.0);
                    withoutValueInOutMap.put("salesReturnGrWt", 0.0);
                    withoutValueInOutMap.put("salesReturnNetWt", 0.0);
                    withoutValueInOutMap.put("salesReturnFnWt", 0.0);
                    withoutValueInOutMap.put("transferInGrWt", 0.0);
                    withoutValueInOutMap.put("transferInNetWt", 0.0);
                    withoutValueInOutMap.put("transferInFnWt", 0.0);
                    withoutValueInOutMap.put("goldIssueGrWt", 0.0);
                    withoutValueInOutMap.put("goldIssueNetWt", 0.0);
                    withoutValueInOutMap.put("goldIssueFnWt", 0.0);
                    withoutValueInOutMap.put("netSaleGrWt", 0.0);
                    withoutValueInOutMap.put("netSaleNetWt", 0.0);
                    withoutValueInOutMap.put("netSaleFnWt", 0.0);
                    withoutValueInOutMap.put("exchInSale", 0.0);
                    withoutValueInOutMap.put("exchInSaleFnWt", 0.0);
                    withoutValueInOutMap.put("stockOutGrWt", 0.0);
                    withoutValueInOutMap.put("stockOutNetWt", 0.0);
                    withoutValueInOutMap.put("stockOutFnWt", 0.0);
                    withoutValueInOutMap.put("orderRetGrWt", 0.0);
                    withoutValueInOutMap.put("orderRetNetWt", 0.0);
                    withoutValueInOutMap.put("orderRetFnWt", 0.0);
                    withoutValueInOutMap.put("purRetGrWt", 0.0);
                    withoutValueInOutMap.put("purRetNetWt", 0.0);
                    withoutValueInOutMap.put("purRetFnWt", 0.0);
                    withoutValueInOutMap.put("goldDepRetGrWt", 0.0);
                    withoutValueInOutMap.put("goldDepRetNetWt", 0.0);
                    withoutValueInOutMap.put("goldDepRetFnWt", 0.0);
                    withoutValueInOutMap.put("tranferOutGrWt", 0.0);
                    withoutValueInOutMap.put("tranferOutNetWt", 0.0);
                    withoutValueInOutMap.put("tranferOutFnWt", 0.0);
                    inOutDetailsList.add(withoutValueInOutMap);
                }
            }
            if (!inOutDetailsList.isEmpty()) {
                // forBrowse returns a one-element list holding the map from
                // calculateResultForBrowse with browseData and total; the per-weight-type rows
                // below are then not built.
                if(requirement.equals("forBrowse")){
                    List<Map<String, Object>> browseFinalResult = new ArrayList<>();
                     Map<String, Object> finalResultMap = calculateResultForBrowse(inOutDetailsList,qtyType,openingBalList,reportType);
                    browseFinalResult.add(finalResultMap);
                    return browseFinalResult;
                }
                // i counts periods from 1; only period 1 opens with the summed opening rows.
                int i = 0;
                Map<String, Object> resultMap = new HashMap<>();
                // The opening rows, one per item sub type, summed once and used for every period.
                Map<String, Object> openingTotals = listUtility.getTotalsOfReportResult(openingBalList);
                BigDecimal openingGrossSum = (BigDecimal) openingTotals.getOrDefault("openingGrosswt", BigDecimal.ZERO);
                BigDecimal openingNetSum = (BigDecimal) openingTotals.getOrDefault("openingNetwt", BigDecimal.ZERO);
                BigDecimal openingFineSum = (BigDecimal) openingTotals.getOrDefault("openingFineWt", BigDecimal.ZERO);

                // Per-period inward, outward and closing values for each weight type; the closeBal
                // values carry one period's closing into the next period's opening.
                BigDecimal totalGrInw = BigDecimal.ZERO, totalGrOut = BigDecimal.ZERO, closeBalGrWt = BigDecimal.ZERO;
                BigDecimal totalNetInw = BigDecimal.ZERO, totalNetOut = BigDecimal.ZERO, closeBalNetWt = BigDecimal.ZERO;
                BigDecimal totalFnInw = BigDecimal.ZERO, totalFnOut = BigDecimal.ZERO, closeBalFnWt = BigDecimal.ZERO;

                BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO, rdPurchNtWtTotal = BigDecimal.ZERO, rdPurchFnWtTotal =
                        BigDecimal.ZERO, urdPurchGrWtTotal = BigDecimal.ZERO;
                BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO, urdPurchFnWtTotal = BigDecimal.ZERO, custOrdGrWtTotal
                        = BigDecimal.ZERO, custOrdNtWtTotal = BigDecimal.ZERO;
                BigDecimal custOrdFnWtTotal = BigDecimal.ZERO, goldDepGrWtTotal = BigDecimal.ZERO, goldDepNtWtTotal =
                        BigDecimal.ZERO, goldDepFnWtTotal = BigDecimal.ZERO;
                BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO, gSmithRcptNtWtTotal = BigDecimal.ZERO,
                        gSmithRcptFnWtTotal = BigDecimal.ZERO, stockInwGrWtTotal = BigDecimal.ZERO;
                BigDecimal stockInwNtWtTotal = BigDecimal.ZERO, stockInwFnWtTotal = BigDecimal.ZERO, salesRetGrWtTotal
                        = BigDecimal.ZERO, salesRetNtWtTotal = BigDecimal.ZERO;
                BigDecimal salesRetFnWtTotal = BigDecimal.ZERO, trInGrWtTotal = BigDecimal.ZERO, trInNtWtTotal =
                        BigDecimal.ZERO, trInFnWtTotal = BigDecimal.ZERO;
                BigDecimal totalInwGrWtTotal = BigDecimal.ZERO, totalInwNtWtTotal = BigDecimal.ZERO,
                        totalInwFnWtTotal = BigDecimal.ZERO, gSmithIssueGrWtTotal = BigDecimal.ZERO;
                BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO, gSmithIssueFnWtTotal = BigDecimal.ZERO,
                        netSaleGrWtTotal = BigDecimal.ZERO, netSaleNtWtTotal = BigDecimal.ZERO;
                BigDecimal netSaleFnWtTotal = BigDecimal.ZERO, exchInSaleGrWtTotal = BigDecimal.ZERO, exchInSaleNtWtTotal =
                        BigDecimal.ZERO, exchInSaleFnWtTotal = BigDecimal.ZERO;
                BigDecimal stockOutGrWtTotal = BigDecimal.ZERO, stockOutNtWtTotal = BigDecimal.ZERO, stockOutFnWtTotal =
                        BigDecimal.ZERO, orderRetGrWtTotal = BigDecimal.ZERO;
                BigDecimal orderRetNtWtTotal = BigDecimal.ZERO, orderRetFnWtTotal = BigDecimal.ZERO, purchRetGrWtTotal
                        = BigDecimal.ZERO, purchRetNtWtTotal = BigDecimal.ZERO;
                BigDecimal purchRetFnWtTotal = BigDecimal.ZERO, goldDepRetGrWtTotal = BigDecimal.ZERO, goldDepRetNtWtTotal =
                        BigDecimal.ZERO, goldDepRetFnWtTotal = BigDecimal.ZERO;
                BigDecimal trOutGrWtTotal = BigDecimal.ZERO, trOutNtWtTotal = BigDecimal.ZERO, trOutFnWtTotal =
                        BigDecimal.ZERO, totalOutGrWtTotal = BigDecimal.ZERO;
                BigDecimal totalOutNtWtTotal = BigDecimal.ZERO, totalOutFnWtTotal = BigDecimal.ZERO, closeBalGrWtTotal
                        = BigDecimal.ZERO, closeBalNtWtTotal = BigDecimal.ZERO;
                BigDecimal closeBalFnWtTotal = BigDecimal.ZERO, openingGrWtTotal = BigDecimal.ZERO, openingNtWtTotal =
                        BigDecimal.ZERO, openingFnWtTotal = BigDecimal.ZERO;

                // flag records that a row was already emitted for the current period, so net and
                // fine rows leave docDate empty and skip reformatting. This matters because the
                // gross branch replaces the map's docDate with dd/MM/yyyy text, which
                // LocalDate.parse would reject. The flag is reset after each period.
                boolean flag = false;
                List<Map<String, Object>> sortedList1 = new ArrayList<>();
                String[] keys1 = {"docYear", "docMonth", "docDate"};
                // Periods are sorted by year, month and date through listUtility before the
                // balances are chained, so the chain follows the sorted order rather than query
                // order.
                sortedList1 = listUtility.getSortedListOnPassedKeys(inOutDetailsList, keys1, true);
                for (Map<String, Object> map : sortedList1) {
                    i++;

                    if (qtyType.contains("gross")) {
                        flag = true;
                        resultMap = new HashMap<>();

                        // docDate must arrive as ISO yyyy-MM-dd text for LocalDate.parse. It is
                        // replaced in the source map by dd/MM/yyyy text, which the later weight
                        // rows of this period copy into date1.
                        LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());
                        map.replace("docDate", dateToBeFormatted.format(formatDate));
                        resultMap.put("docDate", map.get("docDate"));
                        resultMap.put("docMonth", map.get("docMonth"));
                        resultMap.put("docYear", map.get("docYear"));
                        resultMap.put("date1", map.get("docDate"));
                        resultMap.put("type", "GWt");

                        // Only the first period opens from the queried opening balance, summed over
                        // all opening rows. Each later period opens from the previous
                        // period's closing of the same weight type. Example: opening 100, total
                        // inward 20 and total outward 5 give closing 115, which becomes the next
                        // period's opening.
                        if (i == 1) {
                            resultMap.put("opening", openingGrossSum);
                        } else {
                            resultMap.put("opening", closeBalGrWt);
                        }
                        resultMap.put("rdPurchase", map.get("rdPurchaseGrWt"));
                        resultMap.put("urdPurchase", map.get("urdPurchaseGrWt"));
                        resultMap.put("custOrder", map.get("custOrderGrWt"));
                        resultMap.put("goldDep", map.get("goldDepGrWt"));
                        resultMap.put("gSmithRcpt", map.get("goldIssueRecGrWt"));
                        resultMap.put("stockInw", map.get("stockInwGrWt"));
                        resultMap.put("salesRet", map.get("salesReturnGrWt"));
                        resultMap.put("trIn", map.get("transferInGrWt"));
                        // Inward total is the sum of eight columns read through toString into
                        // BigDecimal, so a null column throws NullPointerException.
                        totalGrInw = new BigDecimal(resultMap.get("rdPurchase").toString())
                                .add(new BigDecimal(resultMap.get("urdPurchase").toString()))
                                .add(new BigDecimal(resultMap.get("custOrder").toString()))
                                .add(new BigDecimal(resultMap.get("goldDep").toString()))
                                .add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
                                .add(new BigDecimal(resultMap.get("stockInw").toString()))
                                .add(new BigDecimal(resultMap.get("salesRet").toString()))
                                .add(new BigDecimal(resultMap.get("trIn").toString()));
                        resultMap.put("totalInw", totalGrInw);
                        resultMap.put("gSmithIssue", map.get("goldIssueGrWt"));
                        resultMap.put("netSale", map.get("netSaleGrWt"));
                        resultMap.put("exchInSale", map.get("exchInSale"));
                        resultMap.put("stockOut", map.get("stockOutGrWt"));
                        resultMap.put("orderRet", map.get("orderRetGrWt"));
                        resultMap.put("purchRet", map.get("purRetGrWt"));
                        resultMap.put("goldDepRet", map.get("goldDepRetGrWt"));
                        resultMap.put("trOut", map.get("tranferOutGrWt"));
                        // Outward total sums eight columns. The gross and net rows both use
                        // exchInSale, the settled unit quantity, while the fine row uses
                        // exchInSaleFnWt.
                        totalGrOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
                                .add(new BigDecimal(resultMap.get("netSale").toString()))
                                .add(new BigDecimal(resultMap.get("exchInSale").toString()))
                                .add(new BigDecimal(resultMap.get("stockOut").toString()))
                                .add(new BigDecimal(resultMap.get("orderRet").toString()))
                                .add(new BigDecimal(resultMap.get("purchRet").toString()))
                                .add(new BigDecimal(resultMap.get("goldDepRet").toString()))
                                .add(new BigDecimal(resultMap.get("trOut").toString()));
                        resultMap.put("totalOut", totalGrOut);
                        // The cast holds because the opening is either openingGrossSum or a
                        // previous closing, and both are BigDecimal.
                        closeBalGrWt = ((BigDecimal) resultMap.get("opening")).add(totalGrInw).subtract(totalGrOut);
                        resultMap.put("closeBal", closeBalGrWt);
                        finalResult.add(resultMap);

                        openingGrWtTotal = openingGrWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
                        rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
                        urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
                        custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
                        goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
                        gSmithRcptGrWtTotal = gSmithRcptGrWtTotal.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
                        stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
                        salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
                        trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
                        totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));
                        gSmithIssueGrWtTotal = gSmithIssueGrWtTotal.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
                        netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
                        exchInSaleGrWtTotal = exchInSaleGrWtTotal.add(new BigDecimal(resultMap.get("exchInSale").toString()));
                        stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
                        orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
                        purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
                        goldDepRetGrWtTotal = goldDepRetGrWtTotal.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
                        trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
                        totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));
                        // Recomputed on every period from the summed opening rows plus cumulative
                        // inward minus cumulative outward. After the loop it therefore equals the
                        // last period's closing balance.
                        closeBalGrWtTotal = openingGrossSum.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);

                    }
                    if (qtyType.contains("net")) {
                        resultMap = new HashMap<>();
                        resultMap.put("date1", map.get("docDate"));
                        // When the gross row already carried this period's date, the net row shows
                        // an empty date and no month or year; otherwise it formats the date
                        // itself.
                        if (flag) {
                            resultMap.put("docDate", "");
                        } else {
                            LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());
                            map.replace("docDate", dateToBeFormatted.format(formatDate));
                            resultMap.put("docDate", map.get("docDate"));
                            resultMap.put("docMonth", map.get("docMonth"));
                            resultMap.put("docYear", map.get("docYear"));
                        }
                        flag = true;
                        resultMap.put("type", "NWt");
                        if (i == 1) {
                            resultMap.put("opening", openingNetSum);
                        } else {
                            resultMap.put("opening", closeBalNetWt);
                        }
                        resultMap.put("rdPurchase", map.get("rdPurchaseNetWt"));
                        resultMap.put("urdPurchase", map.get("urdPurchaseNetWt"));
                        resultMap.put("custOrder", map.get("custOrderNetWt"));
                        resultMap.put("goldDep", map.get("goldDepNetWt"));
                        resultMap.put("gSmithRcpt", map.get("goldIssueRecNetWt"));
                        resultMap.put("stockInw", map.get("stockInwNetWt"));
                        resultMap.put("salesRet", map.get("salesReturnNetWt"));
                        resultMap.put("trIn", map.get("transferInNetWt"));
                        totalNetInw = new BigDecimal(resultMap.get("rdPurchase").toString())
                                .add(new BigDecimal(resultMap.get("urdPurchase").toString()))
                                .add(new BigDecimal(resultMap.get("custOrder").toString()))
                                .add(new BigDecimal(resultMap.get("goldDep").toString()))
                                .add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
                                .add(new BigDecimal(resultMap.get("stockInw").toString()))
                                .add(new BigDecimal(resultMap.get("salesRet").toString()))
                                .add(new BigDecimal(resultMap.get("trIn").toString()));
                        resultMap.put("totalInw", totalNetInw);
                        resultMap.put("gSmithIssue", map.get("goldIssueNetWt"));
                        resultMap.put("netSale", map.get("netSaleNetWt"));
                        resultMap.put("exchInSale", map.get("exchInSale"));
                        resultMap.put("stockOut", map.get("stockOutNetWt"));
                        resultMap.put("orderRet", map.get("orderRetNetWt"));
                        resultMap.put("purchRet", map.get("purRetNetWt"));
                        resultMap.put("goldDepRet", map.get("goldDepRetNetWt"));
                        resultMap.put("trOut", map.get("tranferOutNetWt"));
                        totalNetOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
                                .add(new BigDecimal(resultMap.get("netSale").toString()))
                                .add(new BigDecimal(resultMap.get("exchInSale").toString()))
                                .add(new BigDecimal(resultMap.get("stockOut").toString()))
                                .add(new BigDecimal(resultMap.get("orderRet").toString()))
                                .add(new BigDecimal(resultMap.get("purchRet").toString()))
                                .add(new BigDecimal(resultMap.get("goldDepRet").toString()))
                                .add(new BigDecimal(resultMap.get("trOut").toString()));
                        resultMap.put("totalOut", totalNetOut);
                        closeBalNetWt = ((BigDecimal) resultMap.get("opening")).add(totalNetInw).subtract(totalNetOut);
                        resultMap.put("closeBal", closeBalNetWt);
                        finalResult.add(resultMap);

                        openingNtWtTotal = openingNtWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
                        rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
                        urdPurchNtWtTotal = urdPurchNtWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
                        custOrdNtWtTotal = custOrdNtWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
                        goldDepNtWtTotal = goldDepNtWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
                        gSmithRcptNtWtTotal = gSmithRcptNtWtTotal.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
                        stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
                        salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
                        trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
                        totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));
                        gSmithIssueNtWtTotal = gSmithIssueNtWtTotal.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
                        netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
                        exchInSaleNtWtTotal = exchInSaleNtWtTotal.add(new BigDecimal(resultMap.get("exchInSale").toString()));
                        stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
                        orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
                        purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
                        goldDepRetNtWtTotal = goldDepRetNtWtTotal.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
                        trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
                        totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));
                        closeBalNtWtTotal = openingNetSum.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);

                    }
                    if (qtyType.contains("fine")) {
                        resultMap = new HashMap<>();
                        resultMap.put("date1", map.get("docDate"));
                        // Same date rule as for the net row: only the first weight row emitted for
                        // a period carries the formatted date, month and year.
                        if (flag) {
                            resultMap.put("docDate", "");
                        } else {
                            LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());
                            map.replace("docDate", dateToBeFormatted.format(formatDate));
                            resultMap.put("docDate", map.get("docDate"));
                            resultMap.put("docMonth", map.get("docMonth"));
                            resultMap.put("docYear", map.get("docYear"));
                        }
                        flag = true;
                        resultMap.put("type", "FWt");

                        if (i == 1) {
                            resultMap.put("opening", openingFineSum);
                        } else {
                            resultMap.put("opening", closeBalFnWt);
                        }

                        resultMap.put("rdPurchase", map.get("rdPurchaseFnWt"));
                        resultMap.put("urdPurchase", map.get("urdPurchaseFnWt"));
                        resultMap.put("custOrder", map.get("custOrderFnWt"));
                        resultMap.put("goldDep", map.get("goldDepFnWt"));

                        resultMap.put("gSmithRcpt", map.get("goldIssueRecFnWt"));
                        resultMap.put("stockInw", map.get("stockInwFnWt"));
                        resultMap.put("salesRet", map.get("salesReturnFnWt"));
                        resultMap.put("trIn", map.get("transferInFnWt"));
                        totalFnInw = new BigDecimal(resultMap.get("rdPurchase").toString())
                                .add(new BigDecimal(resultMap.get("urdPurchase").toString()))
                                .add(new BigDecimal(resultMap.get("custOrder").toString()))
                                .add(new BigDecimal(resultMap.get("goldDep").toString()))
                                .add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
                                .add(new BigDecimal(resultMap.get("stockInw").toString()))
                                .add(new BigDecimal(resultMap.get("salesRet").toString()))
                                .add(new BigDecimal(resultMap.get("trIn").toString()));
                        resultMap.put("totalInw", totalFnInw);

                        resultMap.put("gSmithIssue", map.get("goldIssueFnWt"));
                        resultMap.put("netSale", map.get("netSaleFnWt"));
                        resultMap.put("exchInSale", map.get("exchInSaleFnWt"));
                        resultMap.put("stockOut", map.get("stockOutFnWt"));
                        resultMap.put("orderRet", map.get("orderRetFnWt"));
                        resultMap.put("purchRet", map.get("purRetFnWt"));
                        resultMap.put("goldDepRet", map.get("goldDepRetFnWt"));
                        resultMap.put("trOut", map.get("tranferOutFnWt"));
                        totalFnOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
                                .add(new BigDecimal(resultMap.get("netSale").toString()))
                                .add(new BigDecimal(resultMap.get("exchInSale").toString()))
                                .add(new BigDecimal(resultMap.get("stockOut").toString()))
                                .add(new BigDecimal(resultMap.get("orderRet").toString()))
                                .add(new BigDecimal(resultMap.get("purchRet").toString()))
                                .add(new BigDecimal(resultMap.get("goldDepRet").toString()))
                                .add(new BigDecimal(resultMap.get("trOut").toString()));
                        resultMap.put("totalOut", totalFnOut);

                        // The fine closing feeds the next period's fine opening, separately from
                        // the gross and net chains.
                        closeBalFnWt = ((BigDecimal) resultMap.get("opening")).add(totalFnInw).subtract(totalFnOut);
                        resultMap.put("closeBal", closeBalFnWt);
                        finalResult.add(resultMap);

                        openingFnWtTotal = openingFnWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
                        rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
                        urdPurchFnWtTotal = urdPurchFnWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
                        custOrdFnWtTotal = custOrdFnWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
                        goldDepFnWtTotal = goldDepFnWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
                        gSmithRcptFnWtTotal = gSmithRcptFnWtTotal.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
                        stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
                        salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
                        trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
                        totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));
                        gSmithIssueFnWtTotal = gSmithIssueFnWtTotal.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
                        netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
                        exchInSaleFnWtTotal = exchInSaleFnWtTotal.add(new BigDecimal(resultMap.get("exchInSale").toString()));
                        stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
                        orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
                        purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
                        goldDepRetFnWtTotal = goldDepRetFnWtTotal.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
                        trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
                        totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));
                        closeBalFnWtTotal = openingFineSum.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);
                    }
                    // Reset so the first weight row of the next period carries the date again.
                    flag = false;
                }
                    // One totals map is appended after all period rows, with keys suffixed per
                    // selected weight type. Its opening total is the sum of the opening rows as
                    // a string, and its closing total is the last period's closing.
                    resultMap = new HashMap<>();
                // Totals keys carry GrWt, NtWt or FnWt suffixes and exist only for the selected
                // weight types; if qtyType names none of them, an empty map is still appended.
                if (qtyType.contains("gross")) {
                    resultMap.put("openingGrWtTotal", openingGrossSum.toString());
                    resultMap.put("rdPurchGrWtTotal", rdPurchGrWtTotal);
                    resultMap.put("urdPurchGrWtTotal", urdPurchGrWtTotal);
                    resultMap.put("custOrdGrWtTotal", custOrdGrWtTotal);
                    resultMap.put("goldDepGrWtTotal", goldDepGrWtTotal);
                    resultMap.put("gSmithRcptGrWtTotal", gSmithRcptGrWtTotal);
                    resultMap.put("stockInwGrWtTotal", stockInwGrWtTotal);
                    resultMap.put("salesRetGrWtTotal", salesRetGrWtTotal);
                    resultMap.put("trInGrWtTotal", trInGrWtTotal);
                    resultMap.put("totalInwGrWtTotal", totalInwGrWtTotal);
                    resultMap.put("gSmithIssueGrWtTotal", gSmithIssueGrWtTotal);
                    resultMap.put("netSaleGrWtTotal", netSaleGrWtTotal);
                    resultMap.put("exchInSaleGrWtTotal", exchInSaleGrWtTotal);
                    resultMap.put("stockOutGrWtTotal", stockOutGrWtTotal);
                    resultMap.put("orderRetGrWtTotal", orderRetGrWtTotal);
                    resultMap.put("purchRetGrWtTotal", purchRetGrWtTotal);
                    resultMap.put("goldDepRetGrWtTotal", goldDepRetGrWtTotal);
                    resultMap.put("trOutGrWtTotal", trOutGrWtTotal);
                    resultMap.put("totalOutGrWtTotal", totalOutGrWtTotal);
                    resultMap.put("closeBalGrWtTotal", closeBalGrWtTotal);
                }
                if (qtyType.contains("net")) {
                    resultMap.put("openingNtWtTotal", openingNetSum.toString());
                    resultMap.put("rdPurchNtWtTotal", rdPurchNtWtTotal);
                    resultMap.put("urdPurchNtWtTotal", urdPurchNtWtTotal);
                    resultMap.put("custOrdNtWtTotal", custOrdNtWtTotal);
                    resultMap.put("goldDepNtWtTotal", goldDepNtWtTotal);
                    resultMap.put("gSmithRcptNtWtTotal", gSmithRcptNtWtTotal);
                    resultMap.put("stockInwNtWtTotal", stockInwNtWtTotal);
                    resultMap.put("salesRetNtWtTotal", salesRetNtWtTotal);
                    resultMap.put("trInNtWtTotal", trInNtWtTotal);
                    resultMap.put("totalInwNtWtTotal", totalInwNtWtTotal);
                    resultMap.put("gSmithIssueNtWtTotal", gSmithIssueNtWtTotal);
                    resultMap.put("netSaleNtWtTotal", netSaleNtWtTotal);
                    resultMap.put("exchInSaleNtWtTotal", exchInSaleNtWtTotal);
                    resultMap.put("stockOutNtWtTotal", stockOutNtWtTotal);
                    resultMap.put("orderRetNtWtTotal", orderRetNtWtTotal);
                    resultMap.put("purchRetNtWtTotal", purchRetNtWtTotal);
                    resultMap.put("goldDepRetNtWtTotal", goldDepRetNtWtTotal);
                    resultMap.put("trOutNtWtTotal", trOutNtWtTotal);
                    resultMap.put("totalOutNtWtTotal", totalOutNtWtTotal);
                    resultMap.put("closeBalNtWtTotal", closeBalNtWtTotal);
                }
                if (qtyType.contains("fine")) {
                    resultMap.put("openingFnWtTotal", openingFineSum.toString());
                    resultMap.put("rdPurchFnWtTotal", rdPurchFnWtTotal);
                    resultMap.put("urdPurchFnWtTotal", urdPurchFnWtTotal);
                    resultMap.put("custOrdFnWtTotal", custOrdFnWtTotal);
                    resultMap.put("goldDepFnWtTotal", goldDepFnWtTotal);
                    resultMap.put("gSmithRcptFnWtTotal", gSmithRcptFnWtTotal);
                    resultMap.put("stockInwFnWtTotal", stockInwFnWtTotal);
                    resultMap.put("salesRetFnWtTotal", salesRetFnWtTotal);
                    resultMap.put("trInFnWtTotal", trInFnWtTotal);
                    resultMap.put("totalInwFnWtTotal", totalInwFnWtTotal);
                    resultMap.put("gSmithIssueFnWtTotal", gSmithIssueFnWtTotal);
                    resultMap.put("netSaleFnWtTotal", netSaleFnWtTotal);
                    resultMap.put("exchInSaleFnWtTotal", exchInSaleFnWtTotal);
                    resultMap.put("stockOutFnWtTotal", stockOutFnWtTotal);
                    resultMap.put("orderRetFnWtTotal", orderRetFnWtTotal);
                    resultMap.put("purchRetFnWtTotal", purchRetFnWtTotal);
                    resultMap.put("goldDepRetFnWtTotal", goldDepRetFnWtTotal);
                    resultMap.put("trOutFnWtTotal", trOutFnWtTotal);
                    resultMap.put("totalOutFnWtTotal", totalOutFnWtTotal);
                    resultMap.put("closeBalFnWtTotal", closeBalFnWtTotal);
                }
                finalResult.add(resultMap);
            }
        }
        return finalResult;

    }
	/**
	 * Browse variant of the summary. It builds one map per period that holds every selected weight
	 * type side by side under suffixed keys (GrWt, NetWt, FnWt), and chains each closing into the
	 * next period's opening. It returns a map with browseData, the period maps sorted by year,
	 * month and date, and total, the column totals. The input rows' docDate values are rewritten
	 * in place to dd/MM/yyyy text.
	 */
	public Map<String, Object> calculateResultForBrowse(List<Map<String, Object>> result, String qtyType,
			List<Map<String, Object>> openingBalList, String reportType) {

		List<Map<String, Object>> finalResultForBrowse = new ArrayList<Map<String, Object>>();
		int i = 0;
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// The opening rows, one per item sub type, summed once and used for every period.
		Map<String, Object> openingTotals = listUtility.getTotalsOfReportResult(openingBalList);
		BigDecimal openingGrossSum = (BigDecimal) openingTotals.getOrDefault("openingGrosswt", BigDecimal.ZERO);
		BigDecimal openingNetSum = (BigDecimal) openingTotals.getOrDefault("openingNetwt", BigDecimal.ZERO);
		BigDecimal openingFineSum = (BigDecimal) openingTotals.getOrDefault("openingFineWt", BigDecimal.ZERO);

		// grosswt variables
		BigDecimal totalGrInw = BigDecimal.ZERO;
		BigDecimal totalGrOut = BigDecimal.ZERO;
		BigDecimal closeBalGrWt = BigDecimal.ZERO;

		// netwt variables
		BigDecimal totalNetInw = BigDecimal.ZERO;
		BigDecimal totalNetOut = BigDecimal.ZERO;
		BigDecimal closeBalNetWt = BigDecimal.ZERO;

		// finewt variables
		BigDecimal totalFnInw = BigDecimal.ZERO;
		BigDecimal totalFnOut = BigDecimal.ZERO;
		BigDecimal closeBalFnWt = BigDecimal.ZERO;

		BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO;
		BigDecimal rdPurchNtWtTotal = BigDecimal.ZERO;
		BigDecimal rdPurchFnWtTotal = BigDecimal.ZERO;

		BigDecimal urdPurchGrWtTotal = BigDecimal.ZERO;
		BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO;
		BigDecimal urdPurchFnWtTotal = BigDecimal.ZERO;

		BigDecimal custOrdGrWtTotal = BigDecimal.ZERO;
		BigDecimal custOrdNtWtTotal = BigDecimal.ZERO;
		BigDecimal custOrdFnWtTotal = BigDecimal.ZERO;

		BigDecimal goldDepGrWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepNtWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepFnWtTotal = BigDecimal.ZERO;

		BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithRcptNtWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithRcptFnWtTotal = BigDecimal.ZERO;

		BigDecimal stockInwGrWtTotal = BigDecimal.ZERO;
		BigDecimal stockInwNtWtTotal = BigDecimal.ZERO;
		BigDecimal stockInwFnWtTotal = BigDecimal.ZERO;

		BigDecimal salesRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal salesRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal salesRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal trInGrWtTotal = BigDecimal.ZERO;
		BigDecimal trInNtWtTotal = BigDecimal.ZERO;
		BigDecimal trInFnWtTotal = BigDecimal.ZERO;

		BigDecimal totalInwGrWtTotal = BigDecimal.ZERO;
		BigDecimal totalInwNtWtTotal = BigDecimal.ZERO;
		BigDecimal totalInwFnWtTotal = BigDecimal.ZERO;

		BigDecimal gSmithIssueGrWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithIssueFnWtTotal = BigDecimal.ZERO;

		BigDecimal netSaleGrWtTotal = BigDecimal.ZERO;
		BigDecimal netSaleNtWtTotal = BigDecimal.ZERO;
		BigDecimal netSaleFnWtTotal = BigDecimal.ZERO;

		BigDecimal exchInSaleGrWtTotal = BigDecimal.ZERO;
		BigDecimal exchInSaleNtWtTotal = BigDecimal.ZERO;
		BigDecimal exchInSaleFnWtTotal = BigDecimal.ZERO;

		BigDecimal stockOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal stockOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal stockOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal orderRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal orderRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal orderRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal purchRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal purchRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal purchRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal goldDepRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal trOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal trOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal trOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal totalOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal totalOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal totalOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal closeBalGrWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalNtWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalFnWtTotal = BigDecimal.ZERO;

		BigDecimal openingGrWtTotal = BigDecimal.ZERO;
		BigDecimal openingNtWtTotal = BigDecimal.ZERO;
		BigDecimal openingFnWtTotal = BigDecimal.ZERO;

		DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		boolean flag = false;

		List<Map<String, Object>> sortedList1 = new ArrayList<Map<String, Object>>();
		String keys1[] = new String[] { "docYear", "docMonth", "docDate" };
		sortedList1 = listUtility.getSortedListOnPassedKeys(result, keys1, true);

		// Sorted periods are walked in order; period 1 opens with the summed opening and each
		// later period with the previous closing of the same weight type. Example: opening 40,
		// inward 8 and outward 3 give closing 45, the next period's opening.
		for (Map<String, Object> map : sortedList1) {
			i++;
			resultMap = new HashMap<String, Object>();
			// The date is formatted once per period before any weight type is handled, so the
			// parse always sees the query's ISO text.
			LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());

			map.replace("docDate", dateToBeFormatted.format(formatDate));

			resultMap.put("docDate", map.get("docDate"));
			resultMap.put("docMonth", map.get("docMonth"));
			resultMap.put("docYear", map.get("docYear"));
			resultMap.put("docMasterCode", map.get("docMasterCode"));

			if (qtyType.contains("gross")) {
				flag = true;
				resultMap.put("typeGrWt", "GWt");
				if (i == 1) {
					// The opening is summed over the opening rows, one per item sub type. The value
					// must be a BigDecimal, because the closing-balance step casts it.
					resultMap.put("openingGrWt", openingGrossSum);
				} else
					resultMap.put("openingGrWt", closeBalGrWt);

				resultMap.put("rdPurchaseGrWt", map.get("rdPurchaseGrWt"));
				resultMap.put("urdPurchaseGrWt", map.get("urdPurchaseGrWt"));
				resultMap.put("custOrderGrWt", map.get("custOrderGrWt"));
				resultMap.put("goldDepGrWt", map.get("goldDepGrWt"));
				resultMap.put("gSmithRcptGrWt", map.get("goldIssueRecGrWt"));
				resultMap.put("stockInwGrWt", map.get("stockInwGrWt"));
				resultMap.put("salesRetGrWt", map.get("salesReturnGrWt"));
				resultMap.put("trInGrWt", map.get("transferInGrWt"));

				totalGrInw = new BigDecimal(resultMap.get("rdPurchaseGrWt").toString())
						.add(new BigDecimal(resultMap.get("urdPurchaseGrWt").toString()))
						.add(new BigDecimal(resultMap.get("custOrderGrWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepGrWt").toString()))
						.add(new BigDecimal(resultMap.get("gSmithRcptGrWt").toString()))
						.add(new BigDecimal(resultMap.get("stockInwGrWt").toString()))
						.add(new BigDecimal(resultMap.get("salesRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("trInGrWt").toString()));

				resultMap.put("totalInwGrWt", totalGrInw);

				resultMap.put("gSmithIssueGrWt", map.get("goldIssueGrWt"));
				resultMap.put("netSaleGrWt", map.get("netSaleGrWt"));
				resultMap.put("exchInSaleGrWt", map.get("exchInSale"));
				resultMap.put("stockOutGrWt", map.get("stockOutGrWt"));
				resultMap.put("orderRetGrWt", map.get("orderRetGrWt"));
				resultMap.put("purchRetGrWt", map.get("purRetGrWt"));
				resultMap.put("goldDepRetGrWt", map.get("goldDepRetGrWt"));
				resultMap.put("trOutGrWt", map.get("tranferOutGrWt"));

				totalGrOut = new BigDecimal(resultMap.get("gSmithIssueGrWt").toString())
						.add(new BigDecimal(resultMap.get("netSaleGrWt").toString()))
						.add(new BigDecimal(resultMap.get("exchInSaleGrWt").toString()))
						.add(new BigDecimal(resultMap.get("stockOutGrWt").toString()))
						.add(new BigDecimal(resultMap.get("orderRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("purchRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("trOutGrWt").toString()));
				resultMap.put("totalOutGrWt", totalGrOut);

				// closing balance
				closeBalGrWt = ((BigDecimal) resultMap.get("openingGrWt")).add(totalGrInw).subtract(totalGrOut);
				resultMap.put("closeBalGrWt", closeBalGrWt);

				// running totals
				openingGrWtTotal = openingGrossSum;
				rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseGrWt").toString()));
				urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseGrWt").toString()));
				custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrderGrWt").toString()));
				goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDepGrWt").toString()));
				gSmithRcptGrWtTotal = gSmithRcptGrWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptGrWt").toString()));
				stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInwGrWt").toString()));
				salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRetGrWt").toString()));
				trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trInGrWt").toString()));
				totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInwGrWt").toString()));
				gSmithIssueGrWtTotal = gSmithIssueGrWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueGrWt").toString()));
				netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSaleGrWt").toString()));
				exchInSaleGrWtTotal = exchInSaleGrWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleGrWt").toString()));
				stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOutGrWt").toString()));
				orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRetGrWt").toString()));
				purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRetGrWt").toString()));
				goldDepRetGrWtTotal = goldDepRetGrWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetGrWt").toString()));
				trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOutGrWt").toString()));
				totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOutGrWt").toString()));
				closeBalGrWtTotal = openingGrWtTotal.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);
			}

			if (qtyType.contains("net")) {
				resultMap.put("typeNetWt", "NWt");
				if (i == 1) {
					resultMap.put("openingNetWt", openingNetSum);
				} else
					resultMap.put("openingNetWt", closeBalNetWt);

				resultMap.put("rdPurchaseNetWt", map.get("rdPurchaseNetWt"));
				resultMap.put("urdPurchaseNetWt", map.get("urdPurchaseNetWt"));
				resultMap.put("custOrderNetWt", map.get("custOrderNetWt"));
				resultMap.put("goldDepNetWt", map.get("goldDepNetWt"));
				resultMap.put("gSmithRcptNetWt", map.get("goldIssueRecNetWt"));
				resultMap.put("stockInwNetWt", map.get("stockInwNetWt"));
				resultMap.put("salesRetNetWt", map.get("salesReturnNetWt"));
				resultMap.put("trInNetWt", map.get("transferInNetWt"));

				totalNetInw = new BigDecimal(resultMap.get("rdPurchaseNetWt").toString())
						.add(new BigDecimal(resultMap.get("urdPurchaseNetWt").toString()))
						.add(new BigDecimal(resultMap.get("custOrderNetWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepNetWt").toString()))
						.add(new BigDecimal(resultMap.get("gSmithRcptNetWt").toString()))
						.add(new BigDecimal(resultMap.get("stockInwNetWt").toString()))
						.add(new BigDecimal(resultMap.get("salesRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("trInNetWt").toString()));

				resultMap.put("totalInwNetWt", totalNetInw);

				resultMap.put("gSmithIssueNetWt", map.get("goldIssueNetWt"));
				resultMap.put("netSaleNetWt", map.get("netSaleNetWt"));
				resultMap.put("exchInSaleNetWt", map.get("exchInSale"));
				resultMap.put("stockOutNetWt", map.get("stockOutNetWt"));
				resultMap.put("orderRetNetWt", map.get("orderRetNetWt"));
				resultMap.put("purchRetNetWt", map.get("purRetNetWt"));
				resultMap.put("goldDepRetNetWt", map.get("goldDepRetNetWt"));
				resultMap.put("trOutNetWt", map.get("tranferOutNetWt"));

				totalNetOut = new BigDecimal(resultMap.get("gSmithIssueNetWt").toString())
						.add(new BigDecimal(resultMap.get("netSaleNetWt").toString()))
						.add(new BigDecimal(resultMap.get("exchInSaleNetWt").toString()))
						.add(new BigDecimal(resultMap.get("stockOutNetWt").toString()))
						.add(new BigDecimal(resultMap.get("orderRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("purchRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("trOutNetWt").toString()));

				resultMap.put("totalOutNetWt", totalNetOut);

				// closing balance
				closeBalNetWt = ((BigDecimal) resultMap.get("openingNetWt")).add(totalNetInw).subtract(totalNetOut);
				resultMap.put("closeBalNetWt", closeBalNetWt);

				// running totals
				openingNtWtTotal = openingNetSum;
				rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseNetWt").toString()));
				urdPurchNtWtTotal = urdPurchNtWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseNetWt").toString()));
				custOrdNtWtTotal = custOrdNtWtTotal.add(new BigDecimal(resultMap.get("custOrderNetWt").toString()));
				goldDepNtWtTotal = goldDepNtWtTotal.add(new BigDecimal(resultMap.get("goldDepNetWt").toString()));
				gSmithRcptNtWtTotal = gSmithRcptNtWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptNetWt").toString()));
				stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInwNetWt").toString()));
				salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRetNetWt").toString()));
				trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trInNetWt").toString()));
				totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInwNetWt").toString()));
				gSmithIssueNtWtTotal = gSmithIssueNtWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueNetWt").toString()));
				netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSaleNetWt").toString()));
				exchInSaleNtWtTotal = exchInSaleNtWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleNetWt").toString()));
				stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOutNetWt").toString()));
				orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRetNetWt").toString()));
				purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRetNetWt").toString()));
				goldDepRetNtWtTotal = goldDepRetNtWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetNetWt").toString()));
				trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOutNetWt").toString()));
				totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOutNetWt").toString()));
				closeBalNtWtTotal = openingNtWtTotal.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);
			}

			if (qtyType.contains("fine")) {
				resultMap.put("typeFnWt", "FWt");
				if (i == 1) {
					resultMap.put("openingFnWt", openingFineSum);
				} else
					resultMap.put("openingFnWt", closeBalFnWt);

				resultMap.put("rdPurchaseFnWt", map.get("rdPurchaseFnWt"));
				resultMap.put("urdPurchaseFnWt", map.get("urdPurchaseFnWt"));
				resultMap.put("custOrderFnWt", map.get("custOrderFnWt"));
				resultMap.put("goldDepFnWt", map.get("goldDepFnWt"));
				resultMap.put("gSmithRcptFnWt", map.get("goldIssueRecFnWt"));
				resultMap.put("stockInwFnWt", map.get("stockInwFnWt"));
				resultMap.put("salesRetFnWt", map.get("salesReturnFnWt"));
				resultMap.put("trInFnWt", map.get("transferInFnWt"));

				totalFnInw = new BigDecimal(resultMap.get("rdPurchaseFnWt").toString())
						.add(new BigDecimal(resultMap.get("urdPurchaseFnWt").toString()))
						.add(new BigDecimal(resultMap.get("custOrderFnWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepFnWt").toString()))
						.add(new BigDecimal(resultMap.get("gSmithRcptFnWt").toString()))
						.add(new BigDecimal(resultMap.get("stockInwFnWt").toString()))
						.add(new BigDecimal(resultMap.get("salesRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("trInFnWt").toString()));

				resultMap.put("totalInwFnWt", totalFnInw);

				resultMap.put("gSmithIssueFnWt", map.get("goldIssueFnWt"));
				resultMap.put("netSaleFnWt", map.get("netSaleFnWt"));
				resultMap.put("exchInSaleFnWt", map.get("exchInSaleFnWt"));
				resultMap.put("stockOutFnWt", map.get("stockOutFnWt"));
				resultMap.put("orderRetFnWt", map.get("orderRetFnWt"));
				resultMap.put("purchRetFnWt", map.get("purRetFnWt"));
				resultMap.put("goldDepRetFnWt", map.get("goldDepRetFnWt"));
				resultMap.put("trOutFnWt", map.get("tranferOutFnWt"));

				totalFnOut = new BigDecimal(resultMap.get("gSmithIssueFnWt").toString())
						.add(new BigDecimal(resultMap.get("netSaleFnWt").toString()))
						.add(new BigDecimal(resultMap.get("exchInSaleFnWt").toString()))
						.add(new BigDecimal(resultMap.get("stockOutFnWt").toString()))
						.add(new BigDecimal(resultMap.get("orderRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("purchRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("trOutFnWt").toString()));

				resultMap.put("totalOutFnWt", totalFnOut);

				// closing balance
				closeBalFnWt = ((BigDecimal) resultMap.get("openingFnWt")).add(totalFnInw).subtract(totalFnOut);
				resultMap.put("closeBalFnWt", closeBalFnWt);

				// running totals
				openingFnWtTotal = openingFineSum;
				rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseFnWt").toString()));
				urdPurchFnWtTotal = urdPurchFnWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseFnWt").toString()));
				custOrdFnWtTotal = custOrdFnWtTotal.add(new BigDecimal(resultMap.get("custOrderFnWt").toString()));
				goldDepFnWtTotal = goldDepFnWtTotal.add(new BigDecimal(resultMap.get("goldDepFnWt").toString()));
				gSmithRcptFnWtTotal = gSmithRcptFnWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptFnWt").toString()));
				stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInwFnWt").toString()));
				salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRetFnWt").toString()));
				trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trInFnWt").toString()));
				totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInwFnWt").toString()));
				gSmithIssueFnWtTotal = gSmithIssueFnWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueFnWt").toString()));
				netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSaleFnWt").toString()));
				exchInSaleFnWtTotal = exchInSaleFnWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleFnWt").toString()));
				stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOutFnWt").toString()));
				orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRetFnWt").toString()));
				purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRetFnWt").toString()));
				goldDepRetFnWtTotal = goldDepRetFnWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetFnWt").toString()));
				trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOutFnWt").toString()));
				totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOutFnWt").toString()));
				closeBalFnWtTotal = openingFnWtTotal.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);
			}
			finalResultForBrowse.add(resultMap);
		}

		resultMap = new HashMap<String, Object>();

		if (qtyType.contains("gross")) {

			// A reportType containing "1" labels the totals row under docDate and one containing
			// "2" under docMonthName; each selected weight type writes the same label again.
			if (reportType.contains("1"))
				resultMap.put("docDate", "Total");
			else if (reportType.contains("2"))
				resultMap.put("docMonthName", "Total");

			resultMap.put("typeGrWt", "GWt");
			resultMap.put("openingGrWt", openingGrWtTotal);
			resultMap.put("rdPurchaseGrWt", rdPurchGrWtTotal);
			resultMap.put("urdPurchaseGrWt", urdPurchGrWtTotal);
			resultMap.put("custOrderGrWt", custOrdGrWtTotal);
			resultMap.put("goldDepGrWt", goldDepGrWtTotal);
			resultMap.put("gSmithRcptGrWt", gSmithRcptGrWtTotal);
			resultMap.put("stockInwGrWt", stockInwGrWtTotal);
			resultMap.put("salesRetGrWt", salesRetGrWtTotal);
			resultMap.put("trInGrWt", trInGrWtTotal);
			resultMap.put("totalInwGrWt", totalInwGrWtTotal);
			resultMap.put("gSmithIssueGrWt", gSmithIssueGrWtTotal);
			resultMap.put("netSaleGrWt", netSaleGrWtTotal);
			resultMap.put("exchInSaleGrWt", exchInSaleGrWtTotal);
			resultMap.put("stockOutGrWt", stockOutGrWtTotal);
			resultMap.put("orderRetGrWt", orderRetGrWtTotal);
			resultMap.put("purchRetGrWt", purchRetGrWtTotal);
			resultMap.put("goldDepRetGrWt", goldDepRetGrWtTotal);
			resultMap.put("trOutGrWt", trOutGrWtTotal);
			resultMap.put("totalOutGrWt", totalOutGrWtTotal);
			resultMap.put("closeBalGrWt", closeBalGrWtTotal);
		}

		if (qtyType.contains("net")) {
			if (reportType.contains("1"))
				resultMap.put("docDate", "Total");
			else if (reportType.contains("2"))
				resultMap.put("docMonthName", "Total");
			resultMap.put("typeNetWt", "NWt");
			resultMap.put("openingNetWt", openingNtWtTotal);
			resultMap.put("rdPurchaseNetWt", rdPurchNtWtTotal);
			resultMap.put("urdPurchaseNetWt", urdPurchNtWtTotal);
			resultMap.put("custOrderNetWt", custOrdNtWtTotal);
			resultMap.put("goldDepNetWt", goldDepNtWtTotal);
			resultMap.put("gSmithRcptNetWt", gSmithRcptNtWtTotal);
			resultMap.put("stockInwNetWt", stockInwNtWtTotal);
			resultMap.put("salesRetNetWt", salesRetNtWtTotal);
			resultMap.put("trInNetWt", trInNtWtTotal);
			resultMap.put("totalInwNetWt", totalInwNtWtTotal);
			resultMap.put("gSmithIssueNetWt", gSmithIssueNtWtTotal);
			resultMap.put("netSaleNetWt", netSaleNtWtTotal);
			resultMap.put("exchInSaleNetWt", exchInSaleNtWtTotal);
			resultMap.put("stockOutNetWt", stockOutNtWtTotal);
			resultMap.put("orderRetNetWt", orderRetNtWtTotal);
			resultMap.put("purchRetNetWt", purchRetNtWtTotal);
			resultMap.put("goldDepRetNetWt", goldDepRetNtWtTotal);
			resultMap.put("trOutNetWt", trOutNtWtTotal);
			resultMap.put("totalOutNetWt", totalOutNtWtTotal);
			resultMap.put("closeBalNetWt", closeBalNtWtTotal);
		}

		if (qtyType.contains("fine")) {
			if (reportType.contains("1"))
				resultMap.put("docDate", "Total");
			else if (reportType.contains("2"))
				resultMap.put("docMonthName", "Total");

			resultMap.put("typeFnWt", "FWt");
			resultMap.put("openingFnWt", openingFnWtTotal);
			resultMap.put("rdPurchaseFnWt", rdPurchFnWtTotal);
			resultMap.put("urdPurchaseFnWt", urdPurchFnWtTotal);
			resultMap.put("custOrderFnWt", custOrdFnWtTotal);
			resultMap.put("goldDepFnWt", goldDepFnWtTotal);
			resultMap.put("gSmithRcptFnWt", gSmithRcptFnWtTotal);
			resultMap.put("stockInwFnWt", stockInwFnWtTotal);
			resultMap.put("salesRetFnWt", salesRetFnWtTotal);
			resultMap.put("trInFnWt", trInFnWtTotal);
			resultMap.put("totalInwFnWt", totalInwFnWtTotal);
			resultMap.put("gSmithIssueFnWt", gSmithIssueFnWtTotal);
			resultMap.put("netSaleFnWt", netSaleFnWtTotal);
			resultMap.put("exchInSaleFnWt", exchInSaleFnWtTotal);
			resultMap.put("stockOutFnWt", stockOutFnWtTotal);
			resultMap.put("orderRetFnWt", orderRetFnWtTotal);
			resultMap.put("purchRetFnWt", purchRetFnWtTotal);
			resultMap.put("goldDepRetFnWt", goldDepRetFnWtTotal);
			resultMap.put("trOutFnWt", trOutFnWtTotal);
			resultMap.put("totalOutFnWt", totalOutFnWtTotal);
			resultMap.put("closeBalFnWt", closeBalFnWtTotal);
		}

		// The period maps are sorted again by year, month and date before return, and the totals
		// map is kept apart under the total key.
		Map<String, Object> finalResultMap = new HashMap<String, Object>();
		List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
		String keys[] = new String[] { "docYear", "docMonth", "docDate" };
		sortedList = listUtility.getSortedListOnPassedKeys(finalResultForBrowse, keys, true);

		finalResultMap.put("browseData", sortedList);
		finalResultMap.put("total", resultMap);

		return finalResultMap;
	}
	/*
	 * Daily voucher-type-wise stock report: builds a native SQL query from the
	 * request filters and returns the rows as alias/value maps.
	 */
	@Override
	public List<Map<String, Object>> getVoucherTypeWiseDetailsForDaily(Map<String, Object> requestMap) {
		// branchCode, id and itemType are cast straight to int, so those request values must be
		// Integer objects, while itemGrpCode is parsed from text. fromDate and toDate are required
		// keys; a missing one throws NullPointerException.
		int branchCode = 0;
		int id = 0;
		int itemType = 0;
		int itemGrpCode = 0;
		String locationFilter = "";
		String oppositFilter1 = "";
		String oppositFilter = "";
		String itemGroupClause = "";
		List<Integer> locationList= new ArrayList<>();
		List<Integer> groupCodeList= new ArrayList<>();
		DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		if (requestMap.containsKey("branchCode")) {
			branchCode = (int) requestMap.get("branchCode");
		}
		LocalDate fromDate = this.dateUtility.getLocalDateFormattedString(requestMap.get("fromDate").toString());
		LocalDate toDate = this.dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
		if (requestMap.containsKey("id")) {
			id = (int) requestMap.get("id");}
		if (requestMap.containsKey("itemType")) {
			itemType = (int) requestMap.get("itemType");}
		if (requestMap.containsKey("itemGrpCode")) {
			itemGrpCode = Integer.parseInt(requestMap.get("itemGrpCode").toString());}
		// A non-zero itemGrpCode limits rows to the group tree under it through :groupCodeList.
		if (itemGrpCode != 0) {
			groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", itemGrpCode, 0);
			itemGroupClause = " and b.groupCode in (:groupCodeList)";
		}
		// branchCode -1 reports every location. Any other value is expanded through
		// getLocationList, and the WHERE clause keeps rows whose opposite location lies outside
		// the list with skipInReport false, or whose voucherTypeCode is 10.
		if (branchCode != -1) {
			locationList = this.inventoryApis
					.getLocationList(Integer.valueOf(requestMap.get("branchCode").toString()));
			locationFilter = " AND a.locationCode IN (:locationList) ";
			oppositFilter = " AND ((a.oppositeLocationCode NOT IN(:locationList) and a.skipInReport=:skipInReport) OR a.voucherTypeCode = 10 ) ";
		}
		String transferInFilter = "";
		String transferOutFilter = "";
		String rdPurchaseValue = "";
		String urdPurchaseValue = "";
		String customerOrderValue = "";
		String goldDepositValue = "";
		String gSmithReceiptValue = "";
		String stockInwardValue = "";
		String salesReturnValue = "";
		String transferInValue = "";
		String gSmithIssueValue = "";
		String netSaleValue = "";
		String exchangeInSale = "";
		String stockOutwardValue = "";
		String orderReturnValue = "";
		String purchaseReturnValue = "";
		String goldDepositReturnValue = "";
		String transferOutValue = "";
		String selectTransferInFilter = "";
		String selectTransferOutFilter = "";
		String selectNetSaleValue = "";
		String selectExchangeInSale = "";
		String selectRdPurchase = "";
		String selectURDPurchase = "";
		String selectCustomerOrder = "";
		String selectGoldDeposit = "";
		String selectGSmithReceipt = "";
		String selectStockInward = "";
		String selectSalesRetrun = "";
		String selectGSmithIssue = "";
		String selectStockOutward = "";
		String selectOrderReturn = "";
		String selectPurchaseReturn = "";
		String selectGoldDepositRetrun = "";
		// id selects one column group. Ids 1 to 8 are inward categories and 9 to 16 outward, in
		// the same order as the summary columns of getTypeWiseDailyStockSummaryData. Ids 8 and 16
		// are the voucherTypeCode 9 columns: with branchCode -1 they return zero literals, while
		// the rows are still filtered by direction and voucher type.
		if (branchCode != -1 && id==8) {
			transferInFilter = " AND a.transactionType =:transactionTypeIn AND a.VoucherTypeCode=9 ";
			selectTransferInFilter = " SUM( a.qtyInUnitGross ) AS grossWt ,  SUM(a.QtyInUnitNet ) AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		} else if (branchCode != -1 && id==16) {
			transferOutFilter = " AND a.transactionType =:transactionTypeOut AND a.VoucherTypeCode = 9 ";
			selectTransferOutFilter = " SUM( a.qtyInUnitGross ) AS grossWt ,  SUM(a.QtyInUnitNet ) AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}else if (branchCode == -1 && id==8) {
			transferInFilter = " AND a.transactionType =:transactionTypeIn AND a.VoucherTypeCode=9 ";
			selectTransferInFilter = " 0.000 AS grossWt , 0.000 AS netWt ,0.00 AS fineWt, ";
		}else if (branchCode == -1 && id==16) {
			transferOutFilter = " AND a.transactionType =:transactionTypeOut AND a.VoucherTypeCode = 9 ";
			selectTransferOutFilter = "  0.00 AS grossWt,    0.00 AS netWt,    0.00 AS fineWt,  ";
		}
		if (id == 1) {
			rdPurchaseValue = " AND a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2";
			selectRdPurchase =" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 2) {
			urdPurchaseValue = " AND a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2";
			selectURDPurchase=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 3) {
			customerOrderValue = " AND a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7))";
			selectCustomerOrder= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 4) {
			goldDepositValue = " AND a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=53";
			selectGoldDeposit= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 5) {
			gSmithReceiptValue = " AND a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23 ";
			selectGSmithReceipt= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 6) {
			stockInwardValue = " AND a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 AND a.DocumentTemplateCode not in (53,31)";
			selectStockInward= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 7) {
			salesReturnValue = " AND a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6 ";
			selectSalesRetrun= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 9) {
			gSmithIssueValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22 ";
			selectGSmithIssue= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 10) {
			// Net sale subtracts the settled quantity inside the sums and rounds to 3 decimals,
			// the same arithmetic as the summary's netSale columns.
			netSaleValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5 ";
			selectNetSaleValue="Round(SUM(a.qtyInUnitGross - a.SettledUnitQty),3 ) AS grossWt , Round(SUM(a.QtyInUnitNet - a.SettledUnitQty),3) AS netWt, ROUND(SUM(CASE WHEN a.SettledUnitQty >0 THEN a.QtyInUnitFine - (a.SettledUnitQty * a.qtyInUnitFine)/a.qtyInUnitNet   ELSE (a.QtyInUnitFine) END ),3) AS fineWt ,";
		}
		if (id == 11) {
			// Exchange rows need SettledUnitQty above 0 and report the settled quantity as both
			// gross and net weight, with fine weight as its share of the row's fine.
			exchangeInSale = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode = 5 AND a.SettledUnitQty >0 ";
			selectExchangeInSale=" SUM(a.SettledUnitQty) AS grossWt,SUM(a.SettledUnitQty) AS netWt ,Round(SUM((a.SettledUnitQty*a.qtyInUnitFine)/a.qtyInUnitNet ),3) AS fineWt ,";
		}
		if (id == 12) {
			stockOutwardValue = " AND a.transactionType = :transactionTypeOut AND a.DocumentTemplateCode<> 54    AND a.VoucherTypeCode = 8 ";
			selectStockOutward=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 13) {
			orderReturnValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=20 ";
			selectOrderReturn=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 14) {
			purchaseReturnValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=3";
			selectPurchaseReturn=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 15) {
			goldDepositReturnValue = " AND a.transactionType = :transactionTypeOut AND a.`DocumentTemplateCode`=54 AND a.VoucherTypeCode=8 ";
			selectGoldDepositRetrun=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt , ";
		}
		// For ids 1 to 16 exactly one select fragment and one filter fragment are non-empty, and
		// the rest append empty text. Rows are grouped by documentOwnCode and ordered by ownCode,
		// then document date.
		StringBuilder sqlString  = new StringBuilder(3500)
				.append("SELECT COALESCE(a.docNo,'') AS docNo , COALESCE(a.purity,0.00) AS purity,  CONCAT(a.voucherSeries ,'-',a.voucherNo) AS voucherNo, ")
				.append(selectRdPurchase)
				.append(selectURDPurchase)
				.append(selectCustomerOrder)
				.append(selectGoldDeposit)
				.append(selectGSmithReceipt)
				.append(selectStockInward)
				.append(selectSalesRetrun)
				.append(selectGSmithIssue)
				.append(selectStockOutward)
				.append(selectOrderReturn)
				.append(selectPurchaseReturn)
				.append(selectGoldDepositRetrun)
				.append(selectNetSaleValue)
				.append(selectExchangeInSale)
				.append(selectTransferInFilter)
				.append(selectTransferOutFilter)
				.append(" a.documentDate AS documentDate ,b.name AS itemName , a.documentOwnCode AS documentOwnCode,COALESCE(a.barCode ,0) As barCode , COALESCE(i1.supplierCode,0),  "
						+ "COALESCE(s.name,'') AS supplierNm,  "
						+ "COALESCE(a.orderNo ,'') AS orderNo  "
						+ "FROM inventory_movement a  JOIN item_master AS b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND  a.itemCode =b.masterCode  "
						// supplier name comes from the purchase / goldsmith movement of the same item
						+ "LEFT JOIN inventory_movement i1  ON  a.compCode =i1.compCode  AND a.tenantCode=i1.tenantCode  AND a.ownCode=i1.ownCode  AND i1.voucherTypeCode IN (2,22,23)  "
						+ "LEFT JOIN supplier_master s  ON i1.compCode=s.compCode AND i1.tenantCode=s.tenantCode AND i1.supplierCode =s.masterCode  "
						+ "WHERE  a.tenantCode = :tenantCode  AND a.compCode = :compCode  AND a.documentDate BETWEEN :fromDate AND :toDate  AND a.cancelFlag = 0  And a.finYearCode =:finYearCode ")
				.append(locationFilter).append(oppositFilter).append(" AND b.itemType = 1 AND b.itemSubTypeCode >0 ")
				.append(rdPurchaseValue)
				.append(urdPurchaseValue)
				.append(customerOrderValue)
				.append(goldDepositValue)
				.append(gSmithReceiptValue)
				.append(stockInwardValue)
				.append(salesReturnValue)
				.append(gSmithIssueValue)
				.append(netSaleValue)
				.append(exchangeInSale)
				.append(stockOutwardValue)
				.append(orderReturnValue)
				.append(purchaseReturnValue)
				.append(goldDepositReturnValue)
				.append(transferOutFilter)
				.append(transferInFilter)
				.append(itemGroupClause)
				.append(" GROUP BY a.documentOwnCode ORDER BY a.ownCode,a.documentDate");

		Query hqlQuery = this.inventoryDataRepository.createSQLQuery(sqlString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		if (itemGrpCode != 0) {
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		// The transaction-type parameter is bound by id range, matching the chosen fragment: ids
		// up to 8 use the inward filter and larger ids the outward one.
		if (id <=8) {
			hqlQuery.setParameter("transactionTypeIn",(byte) TransactionType.IN.ordinal());
		}
		if (id >8) {
			hqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
		}
		// locationList and skipInReport are bound only when a location list was built, the only
		// case whose fragments contain them.
		if (branchCode != -1) {
		hqlQuery.setParameterList("locationList", locationList);
		hqlQuery.setParameter("skipInReport",false);
	}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> finalResult = (List<Map<String, Object>>) hqlQuery.list();
		// documentDate is rewritten after the query from ISO text to dd/MM/yyyy; its toString must
		// be ISO yyyy-MM-dd for LocalDate.parse to accept it.
		for(Map<String, Object> map : finalResult) {
			if(map.containsKey("documentDate")) {
				LocalDate dateToBeFormatted=LocalDate.parse(map.get("documentDate").toString());
				map.replace("documentDate",dateToBeFormatted.format(formatDate));
			}
		}

		return finalResult;
	}
}
