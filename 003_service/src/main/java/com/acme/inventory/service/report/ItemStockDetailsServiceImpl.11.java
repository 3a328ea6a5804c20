package com.acme.inventory.service.report;

import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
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
 * Builds the approval stock report. Approval issues and approval receipts are totalled per item,
 * merged into opening, inward, outward and closing figures, then adjusted for set items.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {
    @Autowired
	private InventoryDataRepository inventoryDataRepository;

    @Autowired
    private InventoryMasterService inventoryMasterService;

    /**
     * Joins any caller transaction on the inventory transaction manager. Any exception, checked
     * ones included, marks it for rollback.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
            rollbackFor = Exception.class, readOnly = false
    )
   	public List<Map<String, Object>> getApprovalStock(LocalDate fromDate,LocalDate toDate, int groupCode,
   		int locationCode,int itemCode) {

    		String locationFilter = "";
    		String locationFilter1 = "";
    		String groupFilter = "";
    		String groupFilter1 = "";

    		// These stay null when their filter is off, and they are only read under the same
    		// condition.
    		List<Integer> subLocationList = null;
    		List<Integer> groupList = null;

    		if (locationCode != 0) {
    			subLocationList = new ArrayList<Integer>();
    			subLocationList = inventoryMasterService.getChildList(locationCode,
    					"com.acme.inventory.core.persistence.document.LocationMaster", false);

    			// Issue movements are filtered on the opposite location. Receipt movements are
    			// filtered on the movement's own location.
    			locationFilter1 = " and a.locationCode in(:subLocationList)";
    			locationFilter = " and a.oppositelocationCode in(:subLocationList)";
    		}

    		if (groupCode != 0) {
    			groupList = new ArrayList<Integer>();
    			groupList = inventoryDataRepository.getChilds(
    					"com.acme.inventory.core.persistence.document.ItemClassificationGroup",groupCode, 0);

    			// groupFilter tests the line item's group. groupFilter1 tests the set item's group
    			// and only goes to the set-item helpers.
    			groupFilter = " and c.groupCode in (:groupList) ";
    			groupFilter1 = " and e.groupCode in (:groupList) ";
    		} else {
    			groupFilter = "";
    		}

    		StringBuilder queryString = new StringBuilder(5000);

    		/*---------------------------------------------- Approval Stock ---------------------------------------------------------*/
    		queryString.append(" SELECT CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END AS itemcode,"
    				+ "coalesce(b.mastercode,0) as locationCode, "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE c.groupCode END as groupCode , "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.name ELSE c.name END AS itemname, a.setItemCode as setItemCode,"
    				+ " CASE WHEN a.setItemCode > 0 THEN e.groupName ELSE c.groupName END as groupname,"
    				+ "c.itemSubTypeCode as itemSubTypeCode, "
    				+" SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN QtyInUnitGross ELSE 0.00 END,0.00)) AS OpeIssueGrWt "
    				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN QtyInUnitNet ELSE 0.00 END,0.00)) AS OpeIssueNetWt "
    				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN QtyInPacking ELSE 0.00 END,0.00)) AS OpeIssuePcs "
    				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN 1 ELSE 0.00 END,0.00)) AS OpeIssueLbl "
    				+" ,SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN QtyInUnitGross ELSE 0.00 END,0.00)) AS IssueGrWt "
    				+ " , SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN QtyInUnitNet ELSE 0.00 END,0.00)) AS IssueNetWt"
    				+ " , SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN QtyInPacking ELSE 0.00 END,0.00)) AS IssuePcs"
    				+ " , SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN 1.00 ELSE 0.00 END,0.00)) AS IssueLbl"
    				+" FROM inventory_movement a "
    				+" JOIN location_master b ON a.oppositelocationCode=b.mastercode AND b.compcode=:compCode AND b.tenantcode=:tenantCode "
    				+" JOIN item_master c ON a.itemcode=c.mastercode AND c.compcode=:compCode AND c.tenantcode=:tenantCode "
    				+" LEFT JOIN item_master e ON a.setItemCode=e.mastercode AND e.compcode=:compCode AND e.tenantcode=:tenantCode"
    				+" WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.tag='AprlIssue' AND a.transactionType=1 AND a.cancelflag=0 ");

    		queryString.append(locationFilter);
    		queryString.append(groupFilter);
    		queryString.append(" AND a.Entryclubposition=1 ");
    		queryString.append(" AND a.documentdate <= :toDate  "
    				+ " GROUP BY (CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END)  "
    				+ "");	

    		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());

    		// Both queries take tenant and company codes from the repository's tenant identity
    		// rather than from the caller.
    		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    		hqlQuery.setParameter("fromDate", fromDate);
    		hqlQuery.setParameter("toDate", toDate);	
    		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

    		// A list parameter is bound only when its filter text was appended, so query text and
    		// bound names stay in step.
    		if (locationCode != 0) {
    			hqlQuery.setParameterList("subLocationList", subLocationList);
    		}

    		if (groupCode != 0) {
    			hqlQuery.setParameterList("groupList", groupList);
    		}

    		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		List<Map<String, Object>> result = hqlQuery.list();
    		List<Map<String, Object>> issueresult = new ArrayList<Map<String, Object>>();
    		// The issue helper receives the issue-side location filter and the set-item group
    		// filter.
    		issueresult = changeLabelCntForApprovalSetItem(result, locationFilter, groupFilter1, fromDate, toDate, groupCode, groupList, locationCode, subLocationList);

    		List<Integer> oppList = new ArrayList<>();
    		// Every row from the issue helper must carry oppLocCode; a missing value makes
    		// toString throw.
    		for (Map<String, Object> map : issueresult) {
    			oppList.add(Integer.parseInt(map.get("oppLocCode").toString()));
    		}

    		StringBuilder queryString1 = new StringBuilder(5000);


    		queryString1.append(" SELECT CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END AS itemcode ,b.mastercode as locationCode , "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE c.groupCode END as groupCode , a.setItemCode as setItemCode,  "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.name ELSE c.name END AS itemname, CASE WHEN a.setItemCode > 0 THEN e.groupName ELSE c.groupName END as groupname,"
    				+ "c.itemSubTypeCode as itemSubTypeCode,sum(coalesce(case when a.documentdate <:fromDate  then QtyInUnitGross else 0.00 end,0.00)) as OpeRcptGrWt "
    				+" ,sum(coalesce(case when a.documentdate < :fromDate  then QtyInUnitNet else 0.00 end,0.00)) as OpeRcptNetWt"
    				+" ,sum(coalesce(case when a.documentdate < :fromDate  then QtyInPacking else 0.00 end,0.00)) as OpeRcptPcs "
    				+ " ,sum(coalesce(case when a.documentdate < :fromDate  then 1 else 0.00 end,0.00)) as OpeRcptLbl"
    				+" ,sum(coalesce(case when a.documentdate >= :fromDate  then QtyInUnitGross else 0.00 end,0.00)) as RcptGrWt "
    				+" ,sum(coalesce(case when a.documentdate >= :fromDate  then QtyInUnitNet else 0.00 end,0.00)) as RcptNetWt "
    				+" ,sum(coalesce(case when a.documentdate >= :fromDate  then QtyInPacking else 0.00 end,0.00)) as RcptPcs "
    				+ " ,sum(coalesce(case when a.documentdate >= :fromDate  then 1.00 else 0.00 end,0.00)) as RcptLbl "
    				+" FROM inventory_movement a "
    				+" JOIN location_master b ON a.oppositelocationCode=b.mastercode AND b.compcode=:compCode AND b.tenantcode=:tenantCode "
    				+" JOIN item_master c ON a.itemcode=c.mastercode AND c.compcode=:compCode AND c.tenantcode=:tenantCode "
    				+" LEFT JOIN item_master e ON a.setItemCode=e.mastercode AND e.compcode=:compCode AND e.tenantcode=:tenantCode"
    				+" WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.tag='AprlRcpt' AND a.transactionType=1 AND " 
    				+ " a.cancelflag=0 AND a.Entryclubposition=1 ");

    		queryString1.append(locationFilter1);
    		queryString1.append(groupFilter);

    		queryString1.append("  AND a.documentdate <= :toDate "
    				+ " GROUP BY  (CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END)  ");

    		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());

    		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    		hqlQuery1.setParameter("fromDate", fromDate);
    		hqlQuery1.setParameter("toDate", toDate);
    		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

    		if (locationCode != 0) {
    			hqlQuery1.setParameterList("subLocationList", subLocationList);
    		}

    		if (groupCode != 0) {
    			hqlQuery1.setParameterList("groupList", groupList);
    		}

    		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		List<Map<String, Object>> result2 = hqlQuery1.list();
    		List<Map<String, Object>> recptresult = new ArrayList<Map<String, Object>>();
    		// The receipt helper receives the receipt-side location filter, which tests
    		// a.locationCode.
    		recptresult = changeLabelCntForApprovalRecptSetItem(result2, locationFilter1, groupFilter1, fromDate, toDate, groupCode, groupList, locationCode, subLocationList);

    		Map<String, Object> map2 = new HashMap<String, Object>();

    		BigDecimal openningWt = BigDecimal.ZERO;
    		BigDecimal closinggWt = BigDecimal.ZERO;
    		BigDecimal openninnWt = BigDecimal.ZERO;
    		BigDecimal closingnWt = BigDecimal.ZERO;
    		BigDecimal openninpcs = BigDecimal.ZERO;
    		BigDecimal closingpcs = BigDecimal.ZERO;
    		BigDecimal openninglbl = BigDecimal.ZERO;
    		BigDecimal closinglbl = BigDecimal.ZERO;
    		
    		
    		int flag = 0;
    		
    		// The running totals live outside the loop, so a row missing an opening or period key
    		// reuses the figure from the row before it.
    		for (Map<String, Object> map : result) {
    			
    			int itemCode1 = 0;
    			if(map.containsKey("itemcode")) {
    				itemCode1 = Integer.parseInt(map.get("itemcode").toString());
    			}
    			
    			
    			// A camel-case itemCode key is added next to the SQL alias itemcode. Later lookups
    			// in this method still read itemcode.
    			map.put("itemCode", itemCode1);

    			if (map.containsKey("itemname")) {
    				map.put("itemname", map.get("itemname"));
    			}

    			if (map.containsKey("groupname")) {
    				map.put("groupname", map.get("groupname"));
    			}
    			

    			
        		if(map.containsKey("IssueGrWt")) {
   					// new BigDecimal of the string form accepts whatever numeric type the driver
   					// returns and keeps it exact.
   					map.put("apprOutwardgrosswt", new BigDecimal(map.get("IssueGrWt").toString()));
   				}
   				
   				if(map.containsKey("IssueNetWt")) {
   					map.put("apprOutwardnetwt", new BigDecimal(map.get("IssueNetWt").toString()));
   				}
   				
   				if(map.containsKey("IssuePcs")) {
   					map.put("apprOutwardpcs", new BigDecimal(map.get("IssuePcs").toString()));
   				}
   				
   				if(map.containsKey("IssueLbl")) {
   					map.put("apprOutwardlabel", new BigDecimal(map.get("IssueLbl").toString()));
   				}
   				
   				// Inward figures start at zero so every issue row has all keys, even when no
   				// receipt row matches.
   				map.put("apprInwardgrosswt", BigDecimal.ZERO);
   				
   				map.put("apprInwardnetwt", BigDecimal.ZERO);
   				
   				map.put("apprInwardpcs", BigDecimal.ZERO);
   				
   				map.put("apprInwardlabel", BigDecimal.ZERO);
    			
   				if(map.containsKey("OpeIssueGrWt")) {
   					openningWt = new BigDecimal(map.get("OpeIssueGrWt").toString());
   				}
    			
    			
    			map.put("apprOpeninggrosswt", openningWt);
    			
    			// For an issue-only row, closing is opening plus issued in the period.
    			if(map.containsKey("IssueGrWt")) {
    				closinggWt = openningWt.add(new BigDecimal(map.get("IssueGrWt").toString()));
    			}
    		
    			map.put("apprClosinggrosswt", closinggWt);
    			
    			if(map.containsKey("OpeIssueNetWt")) {
    				openninnWt = new BigDecimal(map.get("OpeIssueNetWt").toString());
    			}
    			
    			map.put("apprOpeningnetwt", openninnWt);
    			
    			if(map.containsKey("IssueNetWt")) {
    				closingnWt = openninnWt.add(new BigDecimal(map.get("IssueNetWt").toString()));
    			}		
    			
    			map.put("apprClosingnetwt", closingnWt);		
    			
    			if(map.containsKey("OpeIssuePcs")) {
    				openninpcs = new BigDecimal(map.get("OpeIssuePcs").toString());
    			}
    			
    			
    			map.put("apprOpeningpcs", openninpcs);
    			
    			if(map.containsKey("IssuePcs")) {
    				closingpcs = openninpcs.add(new BigDecimal(map.get("IssuePcs").toString()));
    			}
    			
    			
    			map.put("apprClosingpcs", closingpcs);
    			
    			if(map.containsKey("OpeIssueLbl")) {
    				openninglbl = new BigDecimal(map.get("OpeIssueLbl").toString());
    			}
    			
    			
    			map.put("apprOpeninglabel", openninglbl);
    			
    			if(map.containsKey("IssueLbl")) {
    				closinglbl = openninglbl.add(new BigDecimal(map.get("IssueLbl").toString()));
    			}else{
    				closinglbl = openninglbl;
    			}
    			
    			map.put("apprClosinglabel", closinglbl);
    	
    		}
    		
    	map2 = new HashMap<String, Object>();
    			
    	// With no issue rows, receipt rows are written into map2, and map2 is appended to result.
    	// Each later receipt row overwrites the keys set by the one before it.
    	if(result.isEmpty()) {
			for (Map<String, Object> rmap : result2) {
				
				openningWt = BigDecimal.ZERO;
    			closinggWt = BigDecimal.ZERO;
    			openninnWt = BigDecimal.ZERO;
    			closingnWt = BigDecimal.ZERO;
    			openninpcs = BigDecimal.ZERO;
    			closingpcs = BigDecimal.ZERO;
    			openninglbl = BigDecimal.ZERO;
    			closinglbl = BigDecimal.ZERO;
    			
    			int itemCode1 = 0;
    			
    			if(rmap.containsKey("itemcode")) {
    				itemCode1 = Integer.parseInt(rmap.get("itemcode").toString());
    			}
    			
    			map2.put("itemCode", itemCode1);

    			if (rmap.containsKey("itemname")) {
    				map2.put("itemname", rmap.get("itemname"));
    			}

    			if (rmap.containsKey("groupname")) {
    				map2.put("groupname", rmap.get("groupname"));
    			}

    			if (rmap.containsKey("RcptGrWt")) {
    				map2.put("apprInwardgrosswt", new BigDecimal(rmap.get("RcptGrWt").toString()));
    			}

    			if (rmap.containsKey("RcptNetWt")) {
    				map2.put("apprInwardnetwt", new BigDecimal(rmap.get("RcptNetWt").toString()));
    			}

    			if (rmap.containsKey("RcptPcs")) {
    				map2.put("apprInwardpcs", new BigDecimal(rmap.get("RcptPcs").toString()));
    			}

    			if (rmap.containsKey("RcptLbl")) {
    				map2.put("apprInwardlabel", new BigDecimal(rmap.get("RcptLbl").toString()));
    			}

    			
    			if(rmap.containsKey("OpeRcptGrWt")) {
    				openningWt = new BigDecimal(rmap.get("OpeRcptGrWt").toString());
    			}
    			
    			
    			map2.put("apprOpeninggrosswt", openningWt);
    			
    			if (rmap.containsKey("RcptGrWt")) {
    				closinggWt = BigDecimal.ZERO.add(openningWt).subtract(new BigDecimal(rmap.get("RcptGrWt").toString()));
    			}else {
    				closinggWt = openningWt;
    			}
    		
    			map2.put("apprClosinggrosswt", closinggWt);
    			
    			
    			openninnWt = BigDecimal.ZERO;
    			
    			// Nothing was issued for these items, so the net, pcs and label openings are the
    			// negated receipts before fromDate.
    			if(rmap.containsKey("OpeRcptNetWt")) {
    				openninnWt = openninnWt.subtract(new BigDecimal(rmap.get("OpeRcptNetWt").toString()));
    			}
    			
    			map2.put("apprOpeningnetwt", openninnWt);
    			
    			// RcptNetWt is read without a containsKey check, so the receipt query must always
    			// select that alias.
    			closingnWt = BigDecimal.ZERO.add(openninnWt).subtract(new BigDecimal(rmap.get("RcptNetWt").toString()));
    			
    			map2.put("apprClosingnetwt", closingnWt);		
    			
    			openninpcs = BigDecimal.ZERO;
    			
    			if(rmap.containsKey("OpeRcptPcs")) {
    				openninpcs = openninpcs.subtract(new BigDecimal(rmap.get("OpeRcptPcs").toString()));
    			}
    			
    			map2.put("apprOpeningpcs", openninpcs);
    			
    			if(rmap.containsKey("RcptPcs")) {
    				closingpcs = openninpcs.add(BigDecimal.ZERO).subtract(new BigDecimal(rmap.get("RcptPcs").toString()));
    			}
    			
    			
    			map2.put("apprClosingpcs", closingpcs);
    			
    			openninglbl = BigDecimal.ZERO;
    			
    			if(rmap.containsKey("OpeRcptLbl")) {
    				openninglbl = openninglbl.subtract(new BigDecimal(rmap.get("OpeRcptLbl").toString()));
    			}
    			
    			
    			map2.put("apprOpeninglabel", openninglbl);
    			
    			if(rmap.containsKey("RcptLbl")) {
    				closinglbl = openninglbl.add(BigDecimal.ZERO).subtract(new BigDecimal(rmap.get("RcptLbl").toString()));
    			}
    			
    			map2.put("apprClosinglabel", closinglbl);
    	
			}
			
			result.add(map2);
			
    	}else {
    		
    	
		// Merge receipt totals into the issue row of the same item
		for (Map<String, Object> map : result) {

			int itemCode1 = 0;
			if(map.containsKey("itemcode")) {
				itemCode1 = Integer.parseInt(map.get("itemcode").toString());
			}
			
            // Issue rows with no receipt row for the same item keep the zero inward figures and
            // issue-only balances set in the first loop.
            for (Map<String, Object> rmap : result2) {
            	int itemCode2 = 0;
    			if(rmap.containsKey("itemcode")) {
    				itemCode2 = Integer.parseInt(rmap.get("itemcode").toString());
    			}
            	
                
                if (itemCode1 == itemCode2) {
                	// The totals are reset for each matched pair so that nothing carries over from
                	// the previous item.
                	openningWt = BigDecimal.ZERO;
        			closinggWt = BigDecimal.ZERO;
        			openninnWt = BigDecimal.ZERO;
        			closingnWt = BigDecimal.ZERO;
        			openninpcs = BigDecimal.ZERO;
        			closingpcs = BigDecimal.ZERO;
        			openninglbl = BigDecimal.ZERO;
        			closinglbl = BigDecimal.ZERO;
        			
        			
               
                	
                	if (rmap.containsKey("RcptGrWt")) {
        				map.put("apprInwardgrosswt", new BigDecimal(rmap.get("RcptGrWt").toString()));
        			}

        			if (rmap.containsKey("RcptNetWt")) {
        				map.put("apprInwardnetwt", new BigDecimal(rmap.get("RcptNetWt").toString()));
        			}

        			if (rmap.containsKey("RcptPcs")) {
        				map.put("apprInwardpcs", new BigDecimal(rmap.get("RcptPcs").toString()));
        			}

        			if (rmap.containsKey("RcptLbl")) {
        				map.put("apprInwardlabel", new BigDecimal(rmap.get("RcptLbl").toString()));
        			}

        			
        			// Opening is issues before fromDate less receipts before fromDate, so goods
        			// issued on approval and then returned cancel out.
        			if(map.containsKey("OpeIssueGrWt")) {
        				openningWt = new BigDecimal(map.get("OpeIssueGrWt").toString());
        			}
        			
        			if(rmap.containsKey("OpeRcptGrWt")) {
        				openningWt = openningWt.subtract(new BigDecimal(rmap.get("OpeRcptGrWt").toString()));
        			}
        			
        			map.put("apprOpeninggrosswt", openningWt);
        			
        			
            		// Closing follows opening plus issued in the period minus received in the
            		// period. For example, 10 issued and 4 received before fromDate give an
            		// opening of 6; 5 issued and 2 received in the period then give a closing of
            		// 9.
            		closinggWt = openningWt.add(new BigDecimal(map.get("IssueGrWt").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptGrWt").toString()));
            		
            		map.put("apprClosinggrosswt", closinggWt);
            		
            		if(map.containsKey("OpeIssueNetWt")) {
        				openninnWt = new BigDecimal(map.get("OpeIssueNetWt").toString());
        			}
        			
            		if(rmap.containsKey("OpeRcptNetWt")) {
        				openninnWt = openninnWt.subtract(new BigDecimal(rmap.get("OpeRcptNetWt").toString()));
        			}
        			
        			map.put("apprOpeningnetwt", openninnWt);
            		
        			closingnWt = openninnWt.add(new BigDecimal(map.get("IssueNetWt").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptNetWt").toString()));
            		
            		map.put("apprClosingnetwt", closingnWt);		
            		
            		if(map.containsKey("OpeIssuePcs")) {
        				openninpcs = new BigDecimal(map.get("OpeIssuePcs").toString());
        			}
        			
            		if(rmap.containsKey("OpeRcptPcs")) {
        				openninpcs = openninpcs.subtract(new BigDecimal(rmap.get("OpeRcptPcs").toString()));
        			}
        			
        			
        			map.put("apprOpeningpcs", openninpcs);
        			
            		closingpcs = openninpcs.add(new BigDecimal(map.get("IssuePcs").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptPcs").toString()));
            		
            		map.put("apprClosingpcs", closingpcs);
            		
            		if(map.containsKey("OpeIssueLbl")) {
        				openninglbl = new BigDecimal(map.get("OpeIssueLbl").toString());
        			}
        			
            		if(rmap.containsKey("OpeRcptLbl")) {
            			openninglbl = openninglbl.subtract(new BigDecimal(rmap.get("OpeRcptLbl").toString()));
        			}
        			
        			
        			map.put("apprOpeninglabel", openninglbl);
        			
            		closinglbl = openninglbl.add(new BigDecimal(map.get("IssueLbl").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptLbl").toString()));
            		
            		map.put("apprClosinglabel", closinglbl);

    			

                	// Both queries group by the effective item code, so each item appears at most
                	// once in result2 and the first match is the only one.
                	break;
                }
            }

			
		}

    		}
    	
    	
    	List<Map<String, Object>> finalres = new ArrayList<Map<String,Object>>();

    	List<Map<String, Object>> disnctSetNo = new ArrayList<Map<String,Object>>();

    	// With no opposite locations from the issue helper, the merged rows are returned as they
    	// are. Otherwise they go through the set-item post-processing.
    	if(oppList.isEmpty() && oppList.size() <= 0) {
    		finalres = result;
    	}else {
    		disnctSetNo = getDistinctSetItemNo(locationFilter1,  locationCode,  oppList);
    		finalres = updateforsetItemCode(result, issueresult, recptresult, disnctSetNo);
    	}
   	
   		return finalres;
   	}

}
