/*
 * Builds a per-set stock summary for one set item from open batch stock, using two grouped HQL
 * queries that share the same location and order filters. The first query gives label count,
 * pieces and weights per setNo, with zero placeholders for the two stone weights. The second sums
 * stone weights from movement entries linked to the same batches. The final loop copies those
 * weights into the first query's rows by setNo.
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ReportForSetCurrentStockServiceImpl extends BaseTransactionServiceForInventory implements ReportForSetCurrentStockService {

	
	@Autowired
	 private DateUtility dateUtility;
	 
	 /**
	  * Creates both queries and supplies the tenant identity (company, tenant and financial year)
	  * bound into them.
	  */
	 @Autowired
	 private InventoryDataRepository inventoryDataRepository;
	 
	 /**
	  * Expands a location code into the list of locations under it, for the IN filter.
	  */
	 @Autowired 
	 private InventoryMasterService inventoryMasterService;
	
	/**
	 * Each request value is parsed with Integer.valueOf on its toString, so a present but
	 * non-numeric value throws NumberFormatException. Absent keys keep 0, which turns off the
	 * location filter and binds setItemCode as 0.
	 */
	@Override
	public List<Map<String, Object>> getReportForSetCurrentStock(Map<String, Object> requestMap) {
		
		int locationCode = 0;
        int item = 0;
        int showOrderLabel = 0;
        List<Integer> locationCodesList = new ArrayList<Integer>();
	    String locationString = "";
	    String showOrderFilter = "";
	    
	    
	    if (requestMap.containsKey("locationCode")) {
			locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
		}
		
		// The IN clause text and both setParameterList calls depend on the same locationCode > 0
		// test, so the named parameter is in the HQL exactly when it is bound; keep them in step.
		if (locationCode > 0) {
			locationCodesList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
			locationString = " AND ib.locationCode In (:locationCodesList)";
		} else {
			locationString = "";
		}
	   
	    if (requestMap.containsKey("item")) {
            item = Integer.valueOf(requestMap.get("item").toString());
            }
		
		if (requestMap.containsKey("showOrderLabel")) {
			showOrderLabel = Integer.valueOf(requestMap.get("showOrderLabel").toString());
		}
		
		// A value of 1 keeps rows with orderItemReferenceCode 0, and 2 keeps rows above 0; any
		// other value adds no filter, so both kinds are reported.
		if (showOrderLabel == 1) {
			showOrderFilter = " and ib.orderItemReferenceCode =0" ;
		} else if(showOrderLabel == 2) {
			showOrderFilter = " and ib.orderItemReferenceCode >0" ;
		}
	    
		
		
	    StringBuilder queryString = new StringBuilder(600);
	    
	    // Because the WHERE clause already requires labelNo > 0, the labelNo column equals the
	    // number of grouped rows of the set. totalDiaWt and totalColorStoneWt stay 0.000 unless
	    // the second query returns the same setNo.
	    queryString.append(" SELECT  ib.setNo AS setNo ,"
	    		+ " SUM(CASE WHEN ib.labelNo >0 THEN 1 ELSE 0 END)AS labelNo, "
	    		+ " SUM(ib.balQtyInPacking) AS totalPcs, "
	    		+ " SUM(ib.balQtyInUnitGross) AS totalGrossWt , "
	    		+ " SUM(ib.balQtyInUnitNet) AS totalNetWt, "
	    		+ " 0.000 AS totalDiaWt , "
	    		+ " 0.000 AS totalColorStoneWt,"
	    		+ "MIN(ib.barCode)  FROM InventoryBatchstock ib "
	    		+ " JOIN ItemMaster im "
	    		+ " ON im.id.compCode=ib.compCode "
	    		+ " AND im.id.tenantCode =ib.tenantCode "
	    		+ " AND im.id.masterCode=ib.itemCode "
	    		+ " WHERE ib.compCode =:compCode AND ib.tenantCode =:tenantCode "
	    		+ " AND ib.setNo >0  "
	    		+ " AND ib.isCompleteFlag = 0 "
	    		+ " AND ib.setItemCode =:setItemCode and ib.labelNo > 0")
	    		.append(locationString)
	    		.append(showOrderFilter)
	    		.append(" GROUP BY ib.setNo ");
	    
		  Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
          hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
          hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
          hqlQuery.setParameter("setItemCode", item);
          if (locationCode > 0) {
				hqlQuery.setParameterList("locationCodesList", locationCodesList);
			}
          hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
          List<Map<String, Object>> result = hqlQuery.list();
          
	    StringBuilder queryString1 = new StringBuilder(988);
	    // Starts from each batch's position-1 movement in the current financial year (i) and left
	    // joins the position-2 entries clubbed under it (i1). The item sub-type is taken from i1's
	    // item: sub-type 5 gross quantity sums into totalDiaWt, and sub-types 4 and 6 into
	    // totalColorStoneWt. The appended filters refer only to the ib alias, so they apply here
	    // unchanged.
	    queryString1.append(" SELECT ib.setNo AS setNo,  SUM(CASE WHEN COALESCE(im.itemSubTypeCode,0)=5 "
	    		+ " THEN COALESCE(i1.qtyInUnitGross,0) ELSE 0 END) "
	    		+ " AS totalDiaWt , "
	    		+ " SUM(CASE WHEN COALESCE(im.itemSubTypeCode,0) IN (4,6) THEN COALESCE(i1.qtyInUnitGross,0) ELSE 0 END ) AS totalColorStoneWt,  "
	    		+ " MIN(ib.barCode)  FROM InventoryBatchstock ib  "
	    		+ " JOIN InventoryMovement i  "
	    		+ " ON i.compCode = ib.compCode  "
	    		+ " AND i.tenantCode = ib.tenantCode  "
	    		+ " AND ib.ownCode = i.batchCode  "
	    		+ " AND i.finYearCode =:finYearCode  "
	    		+ " AND i.entryClubPosition =1 "
	    		+ " Left JOIN InventoryMovement i1  "
	    		+ " ON i.compCode = i1.compCode  "
	    		+ " AND i.tenantCode = i1.tenantCode  "
	    		+ " AND i.ownCode =i1.entryClubCode  "
	    		+ " AND i.finYearCode =i1.finYearCode  "
	    		+ " AND i1.entryClubPosition =2  "
	    		+ " JOIN ItemMaster im  "
	    		+ " ON im.id.compCode=ib.compCode  "
	    		+ " AND im.id.tenantCode =ib.tenantCode  "
	    		+ " AND im.id.masterCode=i1.itemCode  "
	    		+ " WHERE i.compCode =:compCode AND i.tenantCode =:tenantCode  "
	    		+ " AND i.cancelFlag=0  "
	    		+ " AND ib.setNo >0  "
	    		+ " AND ib.isCompleteFlag = 0 "
	    		+ " AND ib.setItemCode =:setItemCode "
	    		).append(locationString)
	    		.append(showOrderFilter)
	    		.append(" GROUP BY ib.setNo ");
	    
		  Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1.toString());
          hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
          hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
          hqlQuery1.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
          hqlQuery1.setParameter("setItemCode", item);
          if (locationCode > 0) {
				hqlQuery1.setParameterList("locationCodesList", locationCodesList);
			}
          hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
          List<Map<String, Object>> result1 = hqlQuery1.list();
          
         // Each stone row updates the first summary row whose setNo matches as text, then the
         // inner loop stops. Example: summary set 12 has totalDiaWt 0.000 and the stone row for
         // set 12 has 0.45, so the summary ends with 0.45. Sets found only by the second query are
         // dropped.
         if(!result1.isEmpty() && result1 != null) {
        	 for (Map<String, Object> map1 : result1) {
        		 for (Map<String, Object> map : result) {
        			 if(map.get("setNo").toString().equalsIgnoreCase(map1.get("setNo").toString())) {
        				 map.put("totalDiaWt", map1.get("totalDiaWt"));
        				 map.put("totalColorStoneWt", map1.get("totalColorStoneWt"));
        				 break;
        			 }
        		 }
        	 }
         }
	    return result;
	}
	

	

}
