package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

/**
 * Label lookups and label-related reads for inventory. Every query is limited to the current
 * tenant's compCode and tenantCode, so rows from other tenants never come back.
 */
@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {
	
	private InventoryDataRepository inventoryDataRepository;
	
	private VoucherTypeService voucherTypeService;

	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getLabelStatus(String barCode) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();		
		List<Map<String, Object>> voucherMasterList = null;
        List<Map<String, Object>> ownCodeListNew = new ArrayList<>();
        List<Map<String, Object>> ownCodeListForReLabeling = new ArrayList<>();
        List<Long> ownCodeList = new ArrayList<>();
        int itemCode = 0;
        String itemClause = "";
        StringBuilder sqlQuery = new StringBuilder();
        
        // Movements that count for this barcode are inward rows, plus outward rows except voucher
        // type 9, plus outward rows with template 64. The main query below repeats this filter and
        // binds 9 as stockTransfer, so both must be changed together.
        sqlQuery = new StringBuilder().append(" SELECT ownCode As ownCode FROM InventoryMovement ")
				 .append(" WHERE compCode =:compCode AND tenantCode =:tenantCode AND barCode =:barCode ")
				 .append(" AND (transactionType = 1 OR (transactionType = 2 AND voucherTypeCode != 9) ").append(" OR (transactionType = 2  AND documentTemplateCode = 64)) ");
        Query hqlQueryForMovement = inventoryDataRepository.createQuery(sqlQuery.toString());
        hqlQueryForMovement.setParameter("compCode", tenantIdentity.getCompCode());
        hqlQueryForMovement.setParameter("tenantCode", tenantIdentity.getTenantCode());
        hqlQueryForMovement.setParameter("barCode", barCode);
        hqlQueryForMovement.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        ownCodeListNew = hqlQueryForMovement.list();               
        
        // If no movement carries the barcode, it is matched against a batch description instead.
        // Only in that case is itemCode set, and it then narrows the main query.
        if(ownCodeListNew.isEmpty()){
        	
        	sqlQuery = new StringBuilder().append(" SELECT ownCode As ownCode  FROM InventoryBatchstock ")
        			 .append(" WHERE compCode =:compCode AND tenantCode =:tenantCode  ")
        			 .append(" AND batchDescription =:barCode ");
        	Query hqlQueryForBatch = inventoryDataRepository.createQuery(sqlQuery.toString()); 
        	hqlQueryForBatch.setParameter("compCode", tenantIdentity.getCompCode());
        	hqlQueryForBatch.setParameter("tenantCode", tenantIdentity.getTenantCode());
        	hqlQueryForBatch.setParameter("barCode", barCode);
        	hqlQueryForBatch.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            ownCodeListNew = hqlQueryForBatch.list();
            
            if (!ownCodeListNew.isEmpty()) {
            	StringBuilder sqlString = new StringBuilder();
            	sqlString = new StringBuilder().append(" SELECT itemCode As itemCode  FROM InventoryBatchstock ")
            			  .append(" WHERE compCode =:compCode AND tenantCode =:tenantCode  ")
            			  .append(" AND batchDescription =:barCode");
            			  
				Query hqlQueryForItem = inventoryDataRepository.createQuery(sqlString.toString());
				hqlQueryForItem.setParameter("compCode", tenantIdentity.getCompCode());
				hqlQueryForItem.setParameter("tenantCode", tenantIdentity.getTenantCode());
				hqlQueryForItem.setParameter("barCode", barCode);
				// This query uses the same filter that just returned rows, so at least one row
				// exists and the int cast is not applied to null. Several batches can share a
				// description, and limiting to one row keeps uniqueResult from throwing; the first
				// item code wins.
				hqlQueryForItem.setMaxResults(1);
				itemCode = (int) hqlQueryForItem.uniqueResult();
			}
        }
        
        // Returns null, not an empty list, when neither movements nor batch descriptions match the
        // barcode. Callers must handle null.
        if (ownCodeListNew.isEmpty()) {
			return voucherMasterList;
		}

		// The map keys are the HQL aliases because of ALIAS_TO_ENTITY_MAP. The unboxing cast
		// expects ownCode to come back as a Long.
		for (Map<String, Object> map : ownCodeListNew) {
			ownCodeList.add((long)map.get("ownCode"));
		}
		
		// Relabeling history is read by the barcode itself, not by the own codes found above.
		// These rows are appended after the sorted movement rows, keep a numeric transactionType
		// and do not go through the voucher service.
		sqlQuery = new StringBuilder()
				.append("SELECT c.ownCode AS ownCode ,c.batchCode,a.relabelingDate AS docDate ")
				.append(",c.voucherTypeCode AS voucherTypeCode,c.voucherMasterCode AS voucherMasterCode,")
				.append("c.transactionType AS transactionType, CONCAT(a.voucherSeries,'-',a.voucherNo) AS docNo ,")
				.append("a.documentOwnCode AS documentOwnCode,c.qtyInPacking AS pieces,c.qtyInUnitGross AS grossWt,")
				.append(" c.qtyInUnitNet AS netWt,c.barCode AS barCode,c.cancelFlag AS cancelFlag,d.name AS locationName")
						.append(" ,'Reprinting' AS voucherMaster , 0 As piecesOut,0 As grossWtOut , 0 As netWtOut , ")
						.append("  b.isCompleteFlag AS completeFlag ,c.qtyInUnitFine AS fineWt , 0 AS fineWtOut")
						.append(" ,c.labelNo AS lablelNo, c.itemCode AS itemCode ")
				.append(" FROM InventoryBatchRelabeling a").append(" JOIN InventoryBatchstock b ON a.compCode =b.compCode AND a.tenantCode =b.tenantCode ")
				.append(" AND a.oldBatchCode = b.ownCode JOIN InventoryMovement c ON b.compCode = c.compCode ")
				.append(" AND b.tenantCode = c.tenantCode AND b.inventoryMovementOwnCode = c.ownCode ").append(" ")
				.append(" LEFT JOIN LocationMaster d ON c.compCode = d.id.compCode AND c.tenantCode = ")
				.append(" d.id.tenantCode AND c.locationCode = d.id.masterCode")
				.append(" WHERE a.compCode =:compCode and a.tenantCode =:tenantCode And a.barCode=:barCode ");
		
		Query hqlQueryForRelabeling = inventoryDataRepository.createQuery(sqlQuery.toString());
		hqlQueryForRelabeling.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQueryForRelabeling.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQueryForRelabeling.setParameter("barCode", barCode);
		hqlQueryForRelabeling.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		ownCodeListForReLabeling = hqlQueryForRelabeling.list();

		//if item code from barcode then use else not used
		if(itemCode > 0) {
			itemClause = " AND a.itemCode =:itemCode ";
		} else {
			itemClause = " ";
		}

		
		StringBuilder queryString = null;
		// Each quantity is split by direction into an in column and an out column. For example, an
		// inward row with qtyInPacking 5 gives pieces 5 and piecesOut 0, and an outward row with 3
		// gives pieces 0 and piecesOut 3.
		queryString = new StringBuilder()
				.append(" SELECT a.ownCode AS ownCode, a.batchCode,a.documentDate AS docDate,")
				.append(" a.voucherTypeCode AS voucherTypeCode,a.voucherMasterCode AS voucherMasterCode,")
				.append(" a.transactionType  AS transactionType,CONCAT(a.voucherSeries,'-',a.voucherNo) ")
				.append(" AS docNo ,a.locationCode AS locationCode ,")

				.append(" CASE WHEN a.transactionType = 1 THEN a.qtyInPacking ELSE 0 END AS pieces, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInPacking ELSE 0 END AS piecesOut, ")
				.append(" CASE WHEN a.transactionType = 1 THEN a.qtyInUnitGross ELSE 0 END AS grossWt, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInUnitGross ELSE 0 END AS grossWtOut, ")
				.append(" CASE WHEN a.transactionType = 1 THEN a.qtyInUnitNet ELSE 0 END AS netWt, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInUnitNet ELSE 0 END AS netWtOut,")
			    .append(" CASE WHEN a.transactionType = 1 THEN a.qtyInUnitFine ELSE 0 END AS fineWt, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInUnitFine ELSE 0 END AS fineWtOut,")

				.append(" a.barCode AS barCode,")
				.append(" b.name AS locationName,a.itemCode AS itemCode ,a.categoryCode AS categoryCode, ")
				.append(" c.name AS itemName , d.name AS categoryName , a.documentOwnCode AS documentOwnCode ")
				.append(" ,a.cancelFlag AS cancelFlag ,a.labelNo AS lablelNo,s.name As supplierName,s.entryCode as entryCode  "  )
				.append(" , f.isCompleteFlag AS completeFlag ,  COALESCE(CONCAT(c1.entryCode,a.setItemCode),'') as setItemBarcode")
				.append(" FROM InventoryMovement a  Left JOIN InventoryBatchstock i ON a.compCode = i.compCode ")
				.append(" AND a.tenantCode = i.tenantCode  AND  i.inventoryMovementOwnCode = a.ownCode")
				.append(" ")
				.append(" LEFT JOIN LocationMaster b ON a.compCode = b.id.compCode ")
				.append(" AND a.tenantCode = b.id.tenantCode AND a.locationCode = b.id.masterCode  ")
				.append(" LEFT JOIN ItemMaster c ON a.compCode = c.id.compCode AND a.tenantCode = c.id.tenantCode ")
				.append(" AND a.itemCode = c.id.masterCode ")
				.append(" LEFT JOIN ItemMaster c1 ON a.compCode = c1.id.compCode AND a.tenantCode = c1.id.tenantCode ")
				.append(" AND a.setItemCode = c1.id.masterCode ")
				.append(" LEFT JOIN CategoryMaster d ON a.compCode = d.id.compCode ")
				.append(" AND a.tenantCode = d.id.tenantCode AND a.categoryCode = d.id.masterCode  ")
				.append(" LEFT JOIN SupplierMaster s ON a.compCode =s.id.compCode AND a.tenantCode = ")
				.append(" s.id.tenantCode AND a.supplierCode = s.id.masterCode   ")
				.append(" LEFT JOIN InventoryBatchstock f ON a.compCode =f.compCode AND a.tenantCode =f.tenantCode ")
				.append(" AND f.ownCode = a.batchCode ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode And ")
				.append(" a.ownCode IN(:ownCodeList)")
				.append(" AND (a.transactionType = 1 OR (a.transactionType = 2 AND a.voucherTypeCode !=:stockTransfer)OR (transactionType = 2  AND documentTemplateCode = 64) ) " + itemClause)
				.append(" ORDER BY a.documentDate,a.documentOwnCode,a.transactionType");

		// ownCodeList is never empty here because of the early return above, so the IN list always
		// has at least one value.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("ownCodeList", ownCodeList);
		hqlQuery.setParameter("stockTransfer", 9);
		// The itemCode parameter is bound only when itemClause contains it. These two conditions
		// must stay in step, because Hibernate rejects a binding for a parameter that is not in
		// the query.
		if(itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> transactionList = hqlQuery.list();
		
		if (!transactionList.isEmpty()) {
			for (Map<String, Object> tranList : transactionList) {
				byte transactionType = 0;
				// The cast expects transactionType to be mapped as a Byte. Values other than 1 and
				// 2 are left as numbers.
				transactionType = (byte) tranList.get("transactionType");
				if (transactionType == 1) {
					tranList.put("transactionType", "In");
				} else if (transactionType == 2) {
					tranList.put("transactionType", "Out");
				}

			}
			// If no movement rows come back, voucherMasterList stays null. It becomes a list only
			// if relabeling rows exist.
			voucherMasterList = voucherTypeService.getVoucherMasterAddedInResponce(transactionList);
		}
	
		if(!ownCodeListForReLabeling.isEmpty()) {
			if (voucherMasterList == null) {
				voucherMasterList = new ArrayList<>();
			}
			voucherMasterList.addAll(ownCodeListForReLabeling);
		}

		return voucherMasterList;
	}

	/**
	 * Annotates each input map in place and returns the same list. Each map must hold Integer
	 * values for itemCode, locationCode, labelNo and orderMainOwnCode, or the unboxing casts
	 * throw.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> checkLabelPresent(List<Map<String, Object>> labelDataList) {

		if (!labelDataList.isEmpty()) {

			for (Map<String, Object> labelData : labelDataList) {
				
				int itemCode = (int) labelData.get("itemCode");
				int locationCode = (int) labelData.get("locationCode");
				int labelNo = (int) labelData.get("labelNo");
				int orderMainOwnCode = (int) labelData.get("orderMainOwnCode");

				long labelPresent = checkForSingleLabel(itemCode, locationCode, labelNo, orderMainOwnCode);

				// A batchOwnCode of 0 is the not-found marker, so isLabelPresent is false exactly
				// when batchOwnCode is 0.
				if (labelPresent != 0) {
					labelData.put("isLabelPresent", true);
					labelData.put("batchOwnCode", labelPresent);
				} else {
					labelData.put("isLabelPresent", false);
					labelData.put("batchOwnCode", labelPresent);
				}
			}
		}

		return labelDataList;
	}

	/**
	 * Looks for an open batch (isCompleteFlag 0) for this item, label, location and order. Returns
	 * its own code, or 0 when there is none. uniqueResult throws if more than one open batch
	 * matches.
	 */
	public long checkForSingleLabel(int itemCode, int locationCode, int labelNo, long orderMainOwnCode) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		queryString = new StringBuilder()
				.append(" SELECT COALESCE(ownCode,0) AS batchOwnCode FROM InventoryBatchstock WHERE compCode =:compCode ")
				.append(" And tenantCode =:tenantCode And itemCode =:itemCode ")
				.append(" AND labelNo=:labelNo AND locationCode =:locationCode AND isCompleteFlag =0")
				.append(" AND orderReferenceCode =:orderMainOwnCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("locationCode", locationCode);
		hqlQuery.setParameter("labelNo", labelNo);
		hqlQuery.setParameter("orderMainOwnCode", orderMainOwnCode);
		long result = 0;
		if (hqlQuery.uniqueResult() != null) {
			result = (long) hqlQuery.uniqueResult();
		}
		
		return result;
	}

	@Override
	public List<Map<String, Object>> getShopSampleLabelData(int itemCode, int labelNo, long orderItemReferenceCode) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		// The inner join to ItemMaster drops movements whose item has no master row.
		queryString = new StringBuilder().append(" SELECT a.itemCode AS itemCode,a.labelNo AS labelNo,a.batchCode AS batchOwnCode,")
				  .append(" b.groupCode AS productGroup FROM InventoryMovement a  JOIN ItemMaster b  ")
				  .append(" ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode")
				  .append(" And a.itemCode=b.id.masterCode  WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode")
				  .append(" AND a.orderItemReferenceCode =:orderItemReferenceCode AND a.labelNo =:labelNo AND a.itemCode =:itemCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("orderItemReferenceCode", orderItemReferenceCode);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("labelNo", labelNo);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	@Override
	public List<Map<String, Object>> getCustomerSampleStoneData(List<Long> orderItemReferenceCodeList) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		// Only movements whose tag contains "Cust" are returned, matched anywhere in the tag.
		queryString = new StringBuilder()
				.append(" SELECT a.itemCode AS itemCode,a.labelNo AS labelNo,a.batchCode AS batchOwnCode,")
				.append(" b.groupCode AS productGroup,a.ownCode AS itemOwnCode ,a.orderItemReferenceCode ")
				.append(" AS orderItemReferenceCode ,a.tag AS tag FROM InventoryMovement a JOIN ItemMaster b ")
				.append(" ON a.compCode = b.id.compCode AND a.tenantCode =b.id.tenantCode ")
				.append(" AND a.itemCode=b.id.masterCode WHERE a.compCode =:compCode ")
				.append(" AND a.tenantCode =:tenantCode AND a.orderItemReferenceCode IN(:orderItemReferenceCodeList)")
				.append(" AND a.tag LIKE '%Cust%' ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("orderItemReferenceCodeList", orderItemReferenceCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	@Override
	public List<Map<String, Object>> getBatchCreationMethod(int itemCode) {

		StringBuilder queryString = null;
		// Returns an empty list when the item does not exist for this tenant. Otherwise it returns
		// at most one row, since the full master key is matched.
		queryString = new StringBuilder().append(" Select batchCreationMethod As batchCreationMethod , entryMode As entryMode")
				  .append(" from ItemMaster Where id.tenantCode =:tenantCode")
				  .append(" And id.compCode = :compCode and id.masterCode = :itemCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * The result has all non-cancelled attributes with code below 1000, whatever the item,
	 * followed by the attributes assigned to this item. An assigned attribute below 1000 therefore
	 * appears twice.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAttributesOfItem(int itemCode) {
		
		StringBuilder queryString1 = null;
		queryString1 = new StringBuilder()
				.append(" SELECT a.id.masterCode AS attributeCode, a.name AS attributeName FROM AttributeMaster a")
				.append(" Where  a.id.tenantCode =:tenantCode and a.id.compCode =:compCode and a.cancelFlag <> 1 and a.id.masterCode<1000");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			
		List<Map<String, Object>> costAttributes =hqlQuery.list();
		
		StringBuilder queryString=null;
		queryString = new StringBuilder()
				.append("SELECT a1.id.masterCode AS attributeCode ,a1.name AS attributeName FROM AttributeAssignment a")
				.append(" JOIN AttributeMaster a1 ON a.id.compcode = a1.id.compCode AND a.id.tenantCode = a1.id.tenantCode AND a.id.attributeCode = a1.id.masterCode")
				.append(" Where a.id.tenantCode =:tenantCode").append(" And a.id.compcode = :compCode and a.cancelFlag <> 1 and a.id.itemCode = :itemCode ");
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("itemCode", itemCode);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> attributeAgainstItem = hqlQuery1.list();
		
		
		// Adds to the list returned by the first query, so the general attributes always come
		// first.
		for (Map<String, Object> map : attributeAgainstItem) {
			costAttributes.add(map);
		}
		
		return costAttributes;
	}
	
	/**
	 * Reads the standard-purity sale rate for the exact date only; earlier dates are not used.
	 * Returns zero when no row matches. uniqueResult expects at most one row for this key.
	 */
	@Override
	public BigDecimal getStandardPurityRateForDate(int branchCode, LocalDate docDate, int itemType, int instanceCode) {
		BigDecimal rate = BigDecimal.ZERO;
        StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT COALESCE(id.saleRate , 0) As rate FROM DailyMetalRate")
				  .append(" WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND id.date =:docDate ")
				  .append(" AND id.itemType =:itemType AND id.branchCode =:branchCode AND ")
				  .append(" isStandardPurityRate = true AND id.instanceCode = :instanceCode");
        		  
        
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("docDate", docDate);
		hqlQuery.setParameter("itemType", itemType);
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("instanceCode", instanceCode);
			
		Object obj =  hqlQuery.uniqueResult();
		if(obj != null) {
			// The cast expects saleRate to be mapped as a BigDecimal.
			rate = (BigDecimal) obj;
		}
        
		return rate;
	}

}
