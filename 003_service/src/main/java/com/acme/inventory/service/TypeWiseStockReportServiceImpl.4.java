package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService {

   
    private InventoryDataRepository inventoryDataRepository;

    /**
     * Sums inward and outward movements per transaction type, voucher type and voucher, grouped by
     * location or by branch. A branchCode of 0 means all branches, and an itemCode of 0 or less
     * means all items.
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
    	
    	// These plain sums apply when a branch is given or when grouping by location. The
    	// all-branch path below replaces them.
    	String qtyInPacking = " SUM(i.qtyInPacking) AS pcsQty ,";
    	String qtyInUnitGross = " SUM(i.qtyInUnitGross)  AS unitGrossQty , ";
    	String qtyInUnitNet = " SUM(i.qtyInUnitNet) AS unitNetQty, ";
    	String itemAmount = " SUM(i.itemAmount)  As mrpAmount, ";
    	String qtyInUnitFine = " SUM(i.qtyInUnitFine) AS qtyInFinewt, ";
    	// Only labelled items whose rate or value method is 1 add to this amount. A
    	// voucherTypeCode 5 row with a positive salesRate is valued as pieces times rate, for
    	// example 2 × 150.5 = 301.000. Any other row uses itemAmount plus both clubbed amounts.
    	// The total is rounded to 3 decimals.
    	String mrpItemAmount = "ROUND(SUM(CASE WHEN ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0) then (case when i.voucherTypeCode =5 AND i.salesRate >0  THEN (i.qtyInPacking * i.salesRate) ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END )ELSE 0.000 end),3) AS amountMrp " ;
    	
    	if(itemCode>0) {
    		
			itemClause=" And i1.masterCode = :itemCode ";
		}else {
			itemClause="";
		}
    	
    	

    	String groupbyclause ;
    	// Grouping by location keeps each location separate. Otherwise locations of the same
    	// branch are merged.
    	if(forSubBranchWise) {
    		
    		groupbyclause =" GROUP BY i.transactionType, i.locationCode,i.voucherTypeCode,i.voucherMasterCode";
    		
    	}else {
    		
    		groupbyclause =" GROUP BY i.transactionType,l.branchCode ,i.voucherTypeCode,i.voucherMasterCode";	
    		
    	}
    	
    	
    	
    	if(branchCode != 0) {
    		if(forSubBranchWise) {
    		
    			whereClauseString=" And i.locationCode = :branchCode ";
    		}else {
   		
    			whereClauseString=" AND l.branchCode = :branchCode ";
		
    		}
    	}else if(!forSubBranchWise) {
    			// across all branches, movements between locations of the same branch are left out of the totals
    			loc_join = " Left join location_master l1  ON i.tenantCode = l1.tenantCode  AND i.compCode = l1.compCode AND  i.oppositeLocationCode  = l1.masterCode and  i.oppositeLocationCode <> 0 ";
    			// Rows survive only when the location's branch differs from the opposite
    			// location's branch and the row is not marked skipInReport, or when
    			// voucherTypeCode is 10. A missing or zero opposite location counts as branch 0,
    			// so such rows are kept for any nonzero branch.
    			oppositeFilter =" AND (((l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10) "; 
    			// On this path a voucherTypeCode 10 row passes the WHERE filter but adds 0 to each
    			// quantity and to mrpAmount when both ends share a branch. Only amountMrp below
    			// still counts it.
    			qtyInPacking = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInPacking) Else 0.00 END)  AS pcsQty ,";
    	    	qtyInUnitGross = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInUnitGross) Else 0.00 END) AS unitGrossQty ," ;
    	    	qtyInUnitNet = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInUnitNet) Else 0.00 END) AS unitNetQty, ";
    	    	itemAmount = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.itemAmount) Else 0.00 END) As mrpAmount,";
    	    	qtyInUnitFine = " SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND i.skipInReport =:skipInReport THEN (i.qtyInUnitFine) Else 0.00 END)  AS qtyInFinewt, ";
    	    	mrpItemAmount = " ROUND(SUM(CASE  "
						   				+ "WHEN ((l.branchCode <> COALESCE(l1.branchCode,0))OR i.voucherTypeCode=10) AND i.skipInReport =:skipInReport  "
		   								+ "AND ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0)  "
		   								+ "THEN (CASE WHEN i.voucherTypeCode =5 AND i.salesRate > 0  "
							   			+ "THEN (i.qtyInPacking * i.salesRate) "
							   			+ "ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END)"
					   					+ "else 0.000 end),3) AS amountMrp ";
			
    		}
    	// addIndex chooses which index hint follows the FROM table. It changes only the query
    	// plan, not the rows.
    	if(addIndex) {
    	
			primeIndexClause=" use index (primary) ";
		}else {
			
			primeIndexClause=" use index (By_Date) ";
        	
		}
		
    	TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
    		
    		groupList = new ArrayList<>();
    		// The group filter matches items in any group this call returns for groupCode, not
    		// only groupCode itself.
    		groupList= inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
    		
    		
    		
    		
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
    	 
    	 
    		// This is native SQL with table names and MySQL index hints. The second method builds
    		// HQL over entities with composite ids (b.id.masterCode), so clause strings cannot be
    		// moved between the two.
    		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
    		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
    		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
    		// Rows must fall in the tenant's current firm financial year as well as inside the
    		// date range.
    		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
    		hqlQuery.setParameter("fromDate", fromDate);
    		hqlQuery.setParameter("toDate", toDate);
    		// These bindings must stay in step with the branches that built the SQL. :branchCode
    		// exists only when branchCode is nonzero, and :skipInReport only on the all-branch,
    		// branch-grouped path. One binding fills every occurrence of a name.
    		if(branchCode != 0 ) {
    			hqlQuery.setParameter("branchCode", branchCode);
    		}else if(!forSubBranchWise) {
    			hqlQuery.setParameter("skipInReport", false);
    		}
    		hqlQuery.setParameterList("groupList", groupList);
    		
    		if(itemCode>0) {
        		hqlQuery.setParameter("itemCode", itemCode);
        	}
    		
    		// Each row becomes a map keyed by the column aliases. Callers read pcsQty, amountMrp
    		// and the other names, so renaming an alias changes the result contract.
    		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		return hqlQuery.list();

    }

    /**
     * Lists the individual entries behind one voucher and transaction type for a branch (or a
     * location when forSubBranchWise), in ownCode then date order.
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
    	
    	if(itemCode>0) {
    		
			itemClause=" And b.id.masterCode = :itemCode ";
		}else {
			itemClause="";
		}
    	String whereClauseString;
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
    		
    		whereClauseString=" AND l.branchCode = :branchCode ";
    		oppositeFilter =" AND (((l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport ) OR a.voucherTypeCode=10) "; 
    		pieces= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInPacking) Else 0.00 END) AS pieces,";
        	grossWt= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInUnitGross) Else 0.00 END) AS grossWt,";
        	netWt= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInUnitNet) Else 0.00 END) AS netWt,";
        	fineWt= "  SUM(CASE WHEN  (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport THEN (a.qtyInUnitFine) Else 0.00 END) AS fineWt,";
        	// Unlike amountMrp in the first method, voucherTypeCode 10 rows get no exemption from
        	// the branch test in this amount, and the sum is not rounded.
        	mrpAmt = " SUM(CASE  WHEN (l.branchCode <> COALESCE(l1.branchCode,0)) AND a.skipInReport =:skipInReport  "
					+ "AND ((b.rateCalcMethod = 1 OR b.valueCalculationMethod =1) AND a.labelNo>0 )  "
					+ "THEN (CASE WHEN a.voucherTypeCode =5 AND a.salesRate >0  "
					+ "THEN (a.qtyInPacking * a.salesRate) "
					+ "ELSE (a.itemAmount+a.clubbedServiceChargesAmount+a.clubbedItemAmount) END)"
					+ "Else 0.000 end) AS mrpAmt ,";
    	}
    	// transactionType is narrowed to a byte before binding. Values outside -128..127 wrap, so
    	// 200 binds as -56.
    	byte transactionTypeNew=(byte) transactionType;
    	List<Integer> groupList=null;
	    	
		groupList = new ArrayList<>();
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
    		// Unlike the first method, branchCode is always applied here. A 0 filters to location
    		// or branch 0 rather than to all of them.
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
     * Drops rows whose fifteen opening, inward and outward values are all zero. The six checks
     * together cover every value, so the counter reaches 6 only then. With only outwardlabel = 1
     * it stops at 5 and the row is kept. Every key must be present and numeric, or toString or
     * parseDouble throws.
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
	 * Normalises value types in place. The same map objects are returned, so the input list's maps
	 * change too.
	 */
	@Override
	public List<Map<String, Object>> validatingInputData(List<Map<String, Object>> result) {
		
				List<Map<String,Object>> validatedResult = new ArrayList<Map<String, Object>>();
		
		for(Map<String, Object> map : result) {
			
			if(map.containsKey("docMonth")) {
				int docMonth = Integer.parseInt(map.get("docMonth").toString());
				
				String docMonthStr = null;
				 // A docMonth outside 1..12 leaves docMonthStr null.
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
				
				// A null docYear value throws on toString. An empty string is left as it is.
				if(map.get("docYear").toString() != null && !map.get("docYear").toString().isEmpty() ) {
					
					int docYear = Integer.parseInt(map.get("docYear").toString());
					map.put("docYear", docYear);
				}
				
			}
			
			// These three keys are turned into their string form, for example a date value becomes
			// its toString text.
			if(map.containsKey("itemSubTypeName")) {
				
				String itemSubTypeName = map.get("itemSubTypeName").toString();
				map.put("itemSubTypeName", itemSubTypeName);
				
			}
			
			if(map.containsKey("docDay")) {
				
				String docDay = map.get("docDay").toString();
				map.put("docDay", docDay);
				
			}


			if(map.containsKey("docDate")) {
				
				String docDate = map.get("docDate").toString();
				map.put("docDate", docDate);
				
			}
			// Piece and label counts become double, while weights become BigDecimal built from the
			// value's string. That keeps the scale, so "12.500" stays at scale 3.
			double openingpcs = Double.parseDouble( map.get("openingpcs").toString() );
			map.put("openingpcs", openingpcs);
			
			double openinglabel = Double.parseDouble( map.get("openinglabel").toString() );
			map.put("openinglabel", openinglabel);
			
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
			
			BigDecimal openingMrpAmount=BigDecimal.ZERO;			
			BigDecimal inwardMrpAmount=BigDecimal.ZERO;	
			BigDecimal outwardMrpAmount=BigDecimal.ZERO;
			BigDecimal closingMrpAmount=BigDecimal.ZERO;
			// MRP amounts are optional. A missing or null entry is left untouched instead of being
			// set to zero.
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
}
