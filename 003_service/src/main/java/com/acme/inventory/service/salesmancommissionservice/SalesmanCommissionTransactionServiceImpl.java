/*
 * Maintains and reports salesman commission rates stored as CommissionRateTable rows, scoped to
 * the current tenant's company and tenant codes. maintainSalesmanCommision is the write entry
 * point: it turns a request map into one row per sales type and saves the rows, deleting the old
 * rows first on modify. The read methods build HQL that pivots commission rows into one column per
 * sales commission type, taking the column names from getSalesCommissionTypes. generateValues then
 * adds display labels and a row index to each result map. getItemWiseSummaryReport is a separate
 * movement report that filters by the child codes of a location and a product group.
 */
package com.acme.inventory.service.salesmancommissionservice;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.CommissionRateTable;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.text.WordUtils;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SalesmanCommissionTransactionServiceImpl extends BaseTransactionServiceForInventory implements SalesmanCommissionTransactionService {
	
    /**
     * Every method here uses this repository to build queries, save rows and read the current
     * tenant's company and tenant codes.
     */
    InventoryDataRepository invRepository;
    /**
     * Used only by getItemWiseSummaryReport to parse the request's date strings.
     */
    private DateUtility dateUtility;
    
    @Autowired
    public SalesmanCommissionTransactionServiceImpl(InventoryDataRepository invRepository,DateUtility dateUtility) {
        this.invRepository = invRepository;
        this.dateUtility = dateUtility;
    }

    /**
     * The transaction rolls back on any exception, so on MODIFY a failing save also undoes the
     * delete that came before it. Action codes other than CREATE and MODIFY do nothing.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public void maintainSalesmanCommision(Map<String,Object> commissionRecords) {
        final OperationType action = OperationType.getOperation(Integer.valueOf(commissionRecords.get("action").toString()));
        switch (action) {
            case CREATE:
                addUpdateSalesmanCommissionRecord(commissionRecords);
                break;
            case MODIFY:
                // Deleting before inserting replaces every stored rate for this item, branch and
                // category, so sales types dropped from the request lose their old rows.
                deleteSalesmanCommissionRecord(commissionRecords);
                addUpdateSalesmanCommissionRecord(commissionRecords);
                break;
            default:
                break;
        }
    }
    
	/**
	 * Saves rows one at a time, and the first failure stops the loop and is wrapped in
	 * AcmeException. When no exception is thrown the result is always true.
	 */
	@Override
    public boolean addUpdateSalesmanCommissionRecord(Map<String,Object> commissionRecords) {
    	List<CommissionRateTable> records =  commissionRateMapper(commissionRecords);
    	for (CommissionRateTable commissionRateTable : records) {
    		try {
            	invRepository.saveOrUpdate(commissionRateTable);
    		} catch (Exception e) {
    			throw new AcmeException("Can Not Add Or Update CommissionRateTable", e);
	    	}
		}
		return true;
    }
	
	/**
	 * Returns one map per item/category row, optionally limited to one branch. branchCode defaults
	 * to 0, meaning all branches, but itemCode and commRateType are read without a presence check.
	 */
	@Override
	public List<Map<String, Object>> getSalesmanCommitionPercentageDetails(Map<String,Object> requestData) {
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		
		List<Map<String, Object>> salesCommissionTypes = getSalesCommissionTypes();
		int branchCode = 0;
		int itemCode = 0;
		int commissionType = 0; 
		if (requestData.containsKey("branchCode")) {
			branchCode = Integer.parseInt(requestData.get("branchCode").toString());
		}
		
		StringBuilder oneOrAllBranchStr = new StringBuilder(80);
        if (branchCode > 0) {
            // The branch condition sits in the LEFT JOIN's ON clause, not in WHERE, so items with
            // no rate at that branch still appear, with 0 in every rate column.
            oneOrAllBranchStr.append(" AND b.branchCode = :branchCode ");
        }
        itemCode = Integer.valueOf(requestData.get("itemCode").toString());
        commissionType = Integer.valueOf(requestData.get("commRateType").toString());
        
		StringBuilder queryStr = new StringBuilder()
			.append("select  a.name AS itemName , a.id.masterCode as itemCode, b.ownCode as ownCode, a.valueCalculationMethod as valueCalculationMethod ,  COALESCE(c.name,'No Category') AS catName, c.id.masterCode as catCode,  b.branchCode as branchCode,  d.name AS branchName,  COALESCE(b.commissionType,0) AS commissionOn,");

		// Adds one pivot column per sales commission type. For a type with code 1 and name
		// CashSale it appends "MAX( CASE WHEN b.salesType = 1 THEN b.commissionRate ELSE 0 END )
		// AS CashSale, ", which leaves that sales type's rate in that column.
		for (int i = 0; i < salesCommissionTypes.size(); i++) {
			queryStr
				.append(" MAX( CASE WHEN b.salesType = ")
				.append(salesCommissionTypes.get(i).get("salesCommTypeCode"))
				.append(" THEN b.commissionRate ELSE 0 END ) AS ")
				.append(salesCommissionTypes.get(i).get("salesCommissionType"))
				.append(", ");
		}

		// When no unit is stored (null or 0), the unit column falls back to 1 if
		// valueCalculationMethod is 1, and to 2 otherwise.
		queryStr.append(" (CASE WHEN COALESCE(b.unit,0) <> 0 THEN b.unit ELSE  (CASE WHEN a.valueCalculationMethod =1 THEN 1 ELSE 2 END) END) AS unit FROM ItemMaster a JOIN CategoryMaster c ON a.id.compCode = c.id.compCode AND a.id.tenantCode = c.id.tenantCode AND a.id.masterCode = c.itemCode " + 
				 " LEFT JOIN CommissionRateTable b ON b.compCode = c.id.compCode and b.tenantCode = c.id.tenantCode and c.id.masterCode = b.subEntityCode")
           	.append(oneOrAllBranchStr)
           	.append("  LEFT JOIN LocationMaster d ON b.compCode = d.id.compCode  AND b.tenantCode = d.id.tenantCode  AND b.branchCode = d.id.masterCode Where a.id.compCode =:compCode and a.id.tenantCode =:tenantCode and commRateType=:commissionType");

		// With one branch and one item, the grouping is by item and category only. Otherwise
		// branch is also grouped on, so each branch gets its own row.
		if (itemCode > 0 && branchCode > 0) {
			queryStr.append(" and a.id.masterCode =:itemCode GROUP BY a.id.masterCode,c.id.masterCode ORDER BY a.name,c.name ");
		} else {
			queryStr.append(" GROUP BY d.id.masterCode,a.id.masterCode,c.id.masterCode ORDER BY d.name,a.name,c.name ");
		}

		Query hqlQuery = invRepository.createQuery(queryStr.toString());

		hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());

		if (branchCode > 0) {
			hqlQuery.setParameter("branchCode", branchCode);
		}
		// the item filter is only part of the query when a branch is selected too
		if (itemCode > 0 && branchCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		 hqlQuery.setParameter("commissionType", commissionType);

		// Each row becomes a map keyed by the select aliases, including the sales-type column
		// names.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		result = hqlQuery.list();
		
		int commissionOn = 0;
		int unit = 0;
		
		List<Map<String, Object>> finalResult   = generateValues(result);
		return finalResult;
	}
	
	/**
	 * Edits the row maps in place and returns the same list. index is the 0-based row position.
	 * Rows without a catCode key, such as those from getItems, get 0.
	 */
	private List<Map<String, Object>> generateValues(List<Map<String, Object>> result) {
				int i = 0;
				for (Map<String, Object> map : result) {
					map.put("index", i);
					
					int commissionOn = Integer.valueOf(map.get("commissionOn").toString());
					int unit = Integer.valueOf(map.get("unit").toString());
					
					if(!map.containsKey("catCode")) {
						map.put("catCode", 0);
					}
					// commissionOn 1, 2 and 3 map to Pcs, Wt and Value. Any other value, including
					// the COALESCE default 0, falls back on valueCalculationMethod. For example,
					// commissionOn 0 with method "1" gives Pcs, and with method 2 gives Wt.
					if(commissionOn ==1) {
						map.put("commissionOnValue", "Pcs");
					}else if(commissionOn==2) 
					{
						map.put("commissionOnValue", "Wt");
					}else if(commissionOn==3) 
					{
						map.put("commissionOnValue", "Value");
					}else {
						if(map.get("valueCalculationMethod").toString().equals("1")) {
							map.put("commissionOnValue", "Pcs");
						}else {
							map.put("commissionOnValue", "Wt");
						}
					}
					// The query fills unit with 1 or 2 when none is stored, so the empty label
					// only appears for stored unit codes other than 1, 2 or 3.
					if(unit ==1) {
						map.put("unitValue", "/Pc");
					}else if(unit==2) 
					{
						map.put("unitValue", "/Gm");
					}else if(unit==3) 
					{
						map.put("unitValue", "/100 Rs.");
					}else {
						map.put("unitValue", "");
					}
					i++;
				}
				return result;

	}
		
	/**
	 * Removes every sales-type row for one item, branch and category key in the current tenant.
	 * itemCode, branchCode and categoryCode must be present and hold numeric text.
	 */
	@Override 
	public  void deleteSalesmanCommissionRecord(Map<String,Object> commissionRecords) {
		
		String queryStr = " delete from CommissionRateTable  where compCode=:compCode and tenantCode=:tenantCode  and entityCode= :itemCode AND branchCode= :branchCode AND subEntityCode= :categoryCode ";
				Query hqlQuery = invRepository.createQuery(queryStr);
				
		hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", Integer.valueOf(commissionRecords.get("itemCode").toString()));
		hqlQuery.setParameter("branchCode", Integer.valueOf(commissionRecords.get("branchCode").toString()));
		hqlQuery.setParameter("categoryCode", Integer.valueOf(commissionRecords.get("categoryCode").toString()));
		// Failures are wrapped in AcmeException, which the transactional caller's rollback rule
		// covers.
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeException("Can Not Delete CommissionRateTable", e);
		}
	}

	/**
	 * salesType maps sales type codes to rates. For example {"1": "2.5", "3": "0"} yields two
	 * rows: salesType 1 with rate 2.5 and salesType 3 with rate 0. Any other field the rows share
	 * comes from the same top-level request values.
	 */
	private List<CommissionRateTable> commissionRateMapper(Map<String,Object> commissionRecords) {
		List<CommissionRateTable> records =  new ArrayList<CommissionRateTable>();
		// An empty salesType map produces no rows, so a MODIFY would delete without re-adding.
		Map<String,Object> salesType = (Map<String, Object>) commissionRecords.get("salesType");
		for (String key : salesType.keySet()) {
			 CommissionRateTable commRate = new CommissionRateTable(); 
			 commRate.setCompCode(invRepository.getTenantIdentity().getCompCode());
			 commRate.setTenantCode(invRepository.getTenantIdentity().getTenantCode());
			 // branchCode, itemCode and categoryCode are cast directly, so the map must hold
			 // Integer objects for them. commissionOn, unit and ownCode are parsed from their
			 // string form instead.
			 commRate.setBranchCode((Integer) commissionRecords.get("branchCode"));
			 commRate.setCommissionRate(new BigDecimal(salesType.get(key).toString()));
			 // Byte.valueOf accepts only -128 to 127, so larger commissionOn or unit codes throw
			 // NumberFormatException.
			 commRate.setCommissionType(Byte.valueOf(commissionRecords.get("commissionOn").toString()));
			 commRate.setEntityCode((Integer) commissionRecords.get("itemCode"));
			 commRate.setEntityType((byte) 0);
			 commRate.setSalesType(Integer.valueOf(key));
			 commRate.setSubEntityCode((Integer) commissionRecords.get("categoryCode"));
			 commRate.setAttributeCode1(0);
			 commRate.setAttributeValue1("");
			 commRate.setAttributeCode2(0);
			 commRate.setAttributeValue2("");
			 commRate.setAttributeCode3(0);
			 commRate.setAttributeValue3("");
			 commRate.setUnit(Byte.valueOf(commissionRecords.get("unit").toString()));
			 commRate.setOwnCode(Long.valueOf(commissionRecords.get("ownCode").toString()));
			 records.add(commRate);
		}
		return records;
	}

	/**
	 * Only commRateType 1 returns rate columns, joined on the item code (entityCode) rather than
	 * the category. Any other type returns just item codes and names, and those rows skip
	 * generateValues.
	 */
	@Override
	public List<Map<String, Object>> getItems(byte commRateType, int branchCode) {
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		List<Map<String, Object>> finalResult = new ArrayList<Map<String,Object>>();
		List<Map<String, Object>> salesCommissionTypes = getSalesCommissionTypes();
		StringBuilder oneOrAllBranchStr = new StringBuilder(80);
		StringBuilder grOrderByStr = new StringBuilder(80);
		
	      // For one branch the rows group by item alone. For all branches they also group by
	      // branch code and are ordered by branch name then item name.
	      if (branchCode > 0) {
	            oneOrAllBranchStr.append(" AND b.branchCode = :branchCode ");
	            grOrderByStr.append(" GROUP BY a.id.masterCode ORDER BY a.name ");
	        }else {
	        	grOrderByStr.append(" GROUP BY b.branchCode,a.id.masterCode ORDER BY d.name,a.name ");
	        }
	      StringBuilder queryStr = null;
	      String commFilter = "";
	      
	      if(commRateType ==1) {
	    	  queryStr = new StringBuilder()
				.append(" SELECT   a.name AS itemName,  a.id.masterCode AS itemCode,  b.ownCode AS ownCode,  b.branchCode AS branchCode,  d.name AS branchName,  a.valueCalculationMethod AS valueCalculationMethod,  COALESCE(b.commissionType, 0) AS commissionOn, ");
	    	  for (int i = 0; i < salesCommissionTypes.size(); i++) {
					queryStr
						.append(" MAX( CASE WHEN b.salesType = ")
						.append(salesCommissionTypes.get(i).get("salesCommTypeCode"))
						.append(" THEN b.commissionRate ELSE 0 END ) AS ")
						.append(salesCommissionTypes.get(i).get("salesCommissionType") + ", ");
				}
	    	  // Same unit fallback as the category query: a stored non-zero unit wins, otherwise 1
	    	  // or 2 by valueCalculationMethod.
	    	  queryStr.append(" ( CASE WHEN COALESCE(b.unit, 0) <> 0 THEN b.unit  "
	    	  		+ "ELSE (CASE WHEN a.valueCalculationMethod = 1 THEN 1 ELSE 2 END  ) END ) AS unit  "
	    	  		+ "FROM  ItemMaster a  LEFT JOIN CommissionRateTable b  "
	    	  		+ "ON b.compCode = a.id.compCode  AND b.tenantCode = a.id.tenantCode  AND b.entityCode  = a.id.masterCode ")
				.append(oneOrAllBranchStr)
				.append(" LEFT JOIN LocationMaster d ON b.compCode = d.id.compCode  AND b.tenantCode = d.id.tenantCode  AND b.branchCode = d.id.masterCode  "
						+ "WHERE a.id.compCode = :compCode  AND a.id.tenantCode = :tenantCode  AND a.commRateType= :commRateType  AND a.cancelFlag = :cancelFlag ")
				.append(grOrderByStr);
	      

	    	  Query hqlQuery = invRepository.createQuery(queryStr.toString());
		
	    	  hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
	  		hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());

	  		if (branchCode > 0) {
	  			hqlQuery.setParameter("branchCode", branchCode);
	  		}
	  		hqlQuery.setParameter("commRateType", commRateType);
	  		// Cancelled items are left out of both item queries.
	  		hqlQuery.setParameter("cancelFlag", false);
	  		

	  		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

	  		result = hqlQuery.list();
	  		finalResult   = generateValues(result);
	  		return finalResult;
	      }else {
	    	  String queryStr1 = " SELECT id.masterCode as itemCode, name as itemName FROM ItemMaster "
		  				+ " WHERE id.compCode= :compCode AND id.tenantCode= :tenantCode AND cancelFlag= :cancelFlag "
		  				+ " AND commRateType= :commRateType ORDER BY name ";
				
		  		Query hqlQuery = invRepository.createQuery(queryStr1);
				
				hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("cancelFlag", false);
				hqlQuery.setParameter("commRateType", commRateType);

				hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

				result = hqlQuery.list();
				
				
				return result;
	      }
	}

	/**
	 * The capitalized descriptions are pasted into the pivot queries as column aliases, so
	 * changing them changes the result map keys callers read.
	 */
	@Override
	public List<Map<String, Object>> getSalesCommissionTypes() {
		List<Map<String, Object>> result = new ArrayList<Map<String,Object>>();
		String queryStr = "SELECT id.masterCode as salesCommTypeCode, description as salesCommissionType  FROM SalesCommissionTypeMaster WHERE id.compCode=:compCode "
				+ " AND id.tenantCode=:tenantCode AND cancelFlag= :cancelFlag";
		Query hqlQuery = invRepository.createQuery(queryStr);
		
		hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("cancelFlag", false);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		result = hqlQuery.list();
		
		if (!result.isEmpty() && result !=null) {
			String description = "";
			String capitalized = "";
			// WordUtils.capitalize upper-cases the first letter of each word, and the regex
			// removes all whitespace. For example, "cash sale" becomes "CashSale".
			for (Map<String, Object> map : result) {
				description = map.get("salesCommissionType").toString();
				capitalized = WordUtils.capitalize(description).replaceAll("\\s", "");
				map.put("salesCommissionType", capitalized);
			}
		}
		
		return result;
	}

	/**
	 * prodGrpCode, locationCode and reportType are cast to Integer, so they must be present and
	 * hold Integer values. fromDate and toDate are parsed through dateUtility, and both ends are
	 * inclusive because the filter uses BETWEEN.
	 */
	@Override
	public List<Map<String, Object>> getItemWiseSummaryReport(Map<String, Object> requestData) {
		int productGroupCode = (Integer)requestData.get("prodGrpCode");
		int locationCode = (Integer)requestData.get("locationCode");
		int reportType = (Integer)requestData.get("reportType");
		
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(requestData.get("fromDate").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(requestData.get("toDate").toString());
		StringBuilder queryString = new StringBuilder(2000);
		// amount adds the item amount, the clubbed service-charge amount, the clubbed item amount
		// and settledUnitQty × rate rounded to 2 places. For example, 100 + 5 + 0 + round(2.5 ×
		// 10.333, 2) = 130.83.
		queryString.append(" SELECT  COALESCE(item.name,'') AS itemNm,  CONCAT(COALESCE(im.voucherSeries,''),'-',COALESCE(im.voucherNo,'')) AS billNo, "
				+ " COALESCE(im.documentDate,'') AS docDate,  COALESCE(lm.name,'') AS location,  COALESCE(cm.name,'No Category') AS category,  COALESCE(im.labelNo,'') AS label, "
				+ " COALESCE(im.qtyInUnitGross,'') AS grossWt,  COALESCE(im.qtyInUnitNet,'') AS netWt,  COALESCE(im.qtyInUnitFine,'') AS fineWt,  COALESCE(im.qtyInPacking,'') AS pcs, "
				+ " COALESCE(im.itemAmount,0)+COALESCE(im.clubbedServiceChargesAmount,0)+COALESCE(im.clubbedItemAmount,0) "
				+ " +Round((im.settledUnitQty*im.rate),2)  "
				+ " AS amount  FROM  InventoryMovement im  JOIN ItemMaster item ON im.itemCode=item.id.masterCode "
				+ " AND im.tenantCode=item.id.tenantCode AND im.compCode=item.id.compCode  AND item.groupCode IN (:productGroupCodeList) "
				+ " LEFT JOIN CategoryMaster cm ON im.categoryCode=cm.id.masterCode  AND im.tenantCode=cm.id.tenantCode AND im.compCode=cm.id.compCode ");
		
		queryString.append(" JOIN LocationMaster lm ON im.locationCode=lm.id.masterCode  AND im.tenantCode=lm.id.tenantCode AND im.compCode=lm.id.compCode  WHERE  im.tenantCode = :tenantCode AND im.compCode = :compCode "
				+ " AND im.cancelFlag = :cancelFlag  AND im.voucherTypeCode = :voucherTypeCode  AND im.documentDate BETWEEN :fromDate AND :toDate ");
		
		// reportType 1 keeps movements whose orderMainReferenceCode is 0, type 2 keeps those where
		// it is non-zero, and any other value applies no filter.
		if(reportType ==1) {
			queryString.append(" AND im.orderMainReferenceCode = 0 ");
		}else if(reportType ==2) {
			queryString.append(" AND im.orderMainReferenceCode != 0 ");
		}
		
		// A locationCode of 0 or less drops the location filter, so movements at every location
		// are reported.
		if(locationCode > 0) {
			queryString.append(" AND im.locationCode IN (:branchList) ");
		}
		
		// Grouping on ownCode gives one row per movement record. The order is item name, document
		// date, document ownCode, category and location.
		queryString.append(" GROUP BY im.ownCode ").append(" ORDER BY item.name,im.documentDate,im.documentOwnCode,cm.name,lm.name ");
		Query hqlQuery = invRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("voucherTypeCode",5);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		
		if(locationCode > 0) {
		// The location filter uses the codes getChilds returns for the chosen location, matching
		// the IN list added to the query above.
		List<Integer> branchList = invRepository.getChilds(LocationMaster.class, locationCode, 0);
		hqlQuery.setParameterList("branchList", branchList);
		}
		
		// The product group filter is always applied, unlike the location filter, so
		// productGroupCodeList is bound on every call.
		List<Integer> productGroupCodeList = invRepository.getChilds(ItemClassificationGroup.class, productGroupCode, 0);
		hqlQuery.setParameterList("productGroupCodeList", productGroupCodeList);
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

}
