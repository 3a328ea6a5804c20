/*
 * Builds export rows for one document from native SQL. Item movements at club position 1 and stone
 * movements at club position 2 are each read, and their attribute rows are pivoted into numbered
 * AttrKeyN/AttrValN columns. The two lists are then interleaved so that each item row is followed
 * by its matching stone rows. Every query is scoped by the company, tenant and firm financial year
 * held in TenantIdentity. The returned list ends with a trailer map whose "total" holds the
 * attribute column names and whose "ColList" lists them in order.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LabelingDocumentExportServiceImpl extends BaseTransactionServiceForInventory implements LabelingDocumentExportService {
	/**
	 * Creates the native SQL queries run by the four fetch methods.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Supplies compCode, tenantCode and firmFinYearId, which are bound into every query, so
	 * results follow the caller's current tenant context.
	 */
	private TenantIdentity tenantIdentity;
	private DateUtility dateUtility;

	/**
	 * Spring constructor injection; the three collaborators are set once here.
	 */
	@Autowired
	public LabelingDocumentExportServiceImpl(InventoryDataRepository inventoryDataRepository, TenantIdentity tenantIdentity,DateUtility dateUtility) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.tenantIdentity = tenantIdentity;
		this.dateUtility=dateUtility;
	}

	/**
	 * The fetches can run in any order, but both pivots must finish before mergeRowsIntoColumns,
	 * which strips their trailer maps and links each stone id to an item ownCode.
	 */
	@Override
	public List<Map<String, Object>> getLabelingExportData(long docOwncode) {
	List<Map<String, Object>> finalResult = new ArrayList<>();
	List<Map<String, Object>> finalResult1 = new ArrayList<>();
	List<Map<String, Object>> res = new ArrayList<>();

		//start - Label item Data
		List<Map<String, Object>> result = getItemRelatedData(docOwncode);
		List<Map<String, Object>> attrresult = getItemRelatedAttrData(docOwncode);
		// The pivot writes attribute keys into the item row maps themselves and appends a trailer
		// map.
		finalResult = convertRowsIntoColumns(result, attrresult);
		//end - Label item Data
		//start - Label stone Data
		List<Map<String, Object>> result1 = getStoneRelatedData(docOwncode);
		List<Map<String, Object>> attrresult1 = getStoneRelatedAttrData(docOwncode);
		finalResult1 = convertRowsIntoColumns(result1, attrresult1);
		//end - Label stone Data
		res=mergeRowsIntoColumns(finalResult, finalResult1);		
		return res;
	}
	/**
	 * Returns one map per labelled item movement (club position 1, transaction type 1, label
	 * number above zero). Child movements at club position 3 are left-joined by unit codes 1, 2
	 * and 3 to supply making rate, wastage percentage and other charges, each COALESCEd to 0 when
	 * absent. GROUP BY ownCode keeps one row per movement, so ownCodes in the result are distinct.
	 */
	private List<Map<String, Object>> getItemRelatedData(long docOwncode) {
		// In makingOn and wastageOn the WHEN branches are tested from code 1 upward and the first
		// match wins. For example, labourCalcOn 2 together with a child valueCalculationMethod of
		// 1 gives 'GM', not 'GW'. Rate and amount are reported only when the movement's or the
		// item master's method is 1, otherwise 0. purchaseCost and purWastagePer come from
		// sub-attribute codes 3 and 6.
		String queryString =" SELECT  i.OwnCode AS ownCode, 0 as labelSrNo, 'O' as type, im.groupName AS groupName ,im.Name AS item,ct.Name AS category ,  i.labelNo AS labelNo,i.purity AS purity,i.qtyInPacking AS pieces, i.qtyInUnitGross AS grossWt,  i.qtyInUnitNet AS netWt,  COALESCE(i1.rate,0) AS makingRate ,  (CASE WHEN (l1.labourCalcOn=1 OR i1.valueCalculationMethod=1) THEN 'GM' "
				+ "ELSE (CASE WHEN (l1.labourCalcOn=2  OR i1.valueCalculationMethod=2)  THEN 'GW' ELSE   (CASE WHEN (l1.labourCalcOn=3 OR i1.valueCalculationMethod=3)  THEN 'PC' ELSE (CASE WHEN (l1.labourCalcOn=4 OR  i1.valueCalculationMethod=4)  THEN 'LS' ELSE   (CASE WHEN (l1.labourCalcOn=5 OR i1.valueCalculationMethod=5)  THEN 'PNW' ELSE (CASE WHEN (l1.labourCalcOn=6 OR  i1.valueCalculationMethod=6)  THEN 'PGW'  ELSE '' END) END) END) END) END) END)AS makingOn,"
				+ " COALESCE(i2.rate,0) AS wastagePer,  (CASE WHEN (l1.WastageCalcOn=1 OR i2.valueCalculationMethod=1) THEN 'NW' ELSE (CASE WHEN (l1.WastageCalcOn=2 OR i2.valueCalculationMethod=2)   THEN 'GW' ELSE   (CASE WHEN (l1.WastageCalcOn=3 OR i2.valueCalculationMethod=3)  THEN 'PS' ELSE (CASE WHEN (l1.WastageCalcOn=4 OR i2.valueCalculationMethod=4)   THEN 'LS' ELSE  '' END) END) END) END) AS wastageOn,"
						+ "l1.name AS labourType,   ( CASE WHEN i.valueCalculationMethod =1 or im.RateCalcMethod=1 THEN i.rate ELSE 0 END )    AS rate ,  ( CASE WHEN i.valueCalculationMethod =1 THEN 'PCS' ELSE 'GM' END )  AS rateOn,  ( CASE WHEN i.valueCalculationMethod =1 OR im.RateCalcMethod=1 THEN "
						+ "i.itemAmount  ELSE 0 END )  AS amount,   COALESCE(i3.itemAmount,0) AS otherCharges,s.name AS supplier,'' AS hallMark,'' AS narration , ims1.attributeValue AS purchaseCost,  i.StockInDate AS labelingDate ,im.EntryCode AS shortName,i.BarCode AS selfBarcode,  sub.name as subCategorycode, "
							+ "ims.attributeValue AS purWastagePer  FROM inventory_movement i  JOIN item_master im ON i.CompCode=im.CompCode AND i.TenantCode=im.TenantCode AND i.ItemCode=im.MasterCode  LEFT JOIN category_master ct ON i.CompCode=ct.CompCode AND i.TenantCode=ct.TenantCode AND   i.categoryCode=ct.MasterCode  LEFT JOIN inventory_movement i1 ON i1.entryClubCode = i.ownCode AND i1.compCode = i.compCode "
									+ "  AND i1.tenantCode = i.tenantCode AND COALESCE(i1.entryClubPosition,0) = 3 AND i1.unitCode =1  And i.finYearCode =i1.finYearCode LEFT JOIN inventory_movement i2 ON i2.entryClubCode = i.ownCode   AND i2.compCode = i.compCode AND i2.tenantCode = i.tenantCode  AND COALESCE(i2.entryClubPosition,0) = 3 AND i2.unitCode =2  And i.finYearCode =i2.finYearCode LEFT JOIN inventory_movement i3 ON i3.entryClubCode = i.ownCode AND i3.compCode = i.compCode  AND i3.tenantCode = i.tenantCode AND COALESCE(i3.entryClubPosition,0) = 3 AND i3.unitCode=3  And i.finYearCode =i3.finYearCode LEFT JOIN labour_charges_type l1 ON i1.compcode = l1.compcode AND i1.tenantcode =l1.tenantcode   AND i1.categorycode = l1.mastercode  LEFT JOIN supplier_master  s ON i.compCode = s.compCode AND i.tenantCode =s.tenantCode AND i.supplierCode = s.masterCode "
									+ " LEFT JOIN inventory_movement_sub ims ON ims.compCode=i.compCode AND ims.tenantCode=i.tenantCode  AND i.OwnCode=ims.inventoryMovementOwnCode AND  ims.attributeCode =6  And i.finYearCode =ims.finYearCode LEFT JOIN inventory_movement_sub ims1 ON ims1.compCode=i.compCode AND ims1.tenantCode=i.tenantCode  AND i.OwnCode=ims1.inventoryMovementOwnCode AND  ims1.attributeCode =3  And i.finYearCode =ims1.finYearCode "
											+ "LEFT JOIN sub_category_master sub ON i.CompCode=sub.CompCode AND  i.TenantCode=sub.TenantCode AND i.subcategoryCode=sub.MasterCode  WHERE i.EntryClubPosition=1 AND i.DocumentOwnCode=:documentownCode     AND i.compCode=:compCode AND i.tenantCode=:tenantCode  And i.finYearCode =:finYearCode AND i.transactionType=1 AND i.labelno >0 GROUP BY i.OwnCode  ";

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("documentownCode", docOwncode);
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by column alias, and the pivot and
		// merge steps read those keys by name.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Returns one row per item movement and attribute value, with empty and '0' values filtered
	 * out. Because ims.attributeValue <> '' is not true for NULL, attrValue is never null here.
	 * Codes 6 and 7 are excluded only inside the LEFT JOIN to attribute_master, so those rows
	 * still arrive but with a null attrName, and the pivot then skips them.
	 */
	private List<Map<String, Object>> getItemRelatedAttrData(long docOwncode) {
		String queryString = " SELECT  i.OwnCode AS ownCode, am.name AS attrName,ims.attributeValue AS attrValue  FROM inventory_movement i  "
				+ "LEFT JOIN inventory_movement_sub ims ON  ims.compCode=i.compCode AND ims.tenantCode=i.tenantCode AND i.OwnCode=ims.inventoryMovementOwnCode  "
				+ " And i.finYearCode =ims.finYearCode LEFT JOIN attribute_master am ON ims.compCode=am.compCode AND ims.tenantCode=am.tenantCode  AND am.masterCode =ims.attributeCode and am.masterCode not in(6,7) " 
				+ " WHERE i.EntryClubPosition=1 AND i.DocumentOwnCode=:documentownCode    AND i.compCode=:compCode AND i.tenantCode=:tenantCode  AND i.transactionType=1 AND ims.attributeValue <>'' "
				+ " AND ims.attributeValue <>'0'  AND i.labelno >0  And i.finYearCode =:finYearCode";

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("documentownCode", docOwncode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * Stone rows carry entryClubCode under the alias id, and the merge compares it with the item
	 * ownCode. Making and wastage fields are constants, and rateOn is 'G' for unit code 1 and 'C'
	 * otherwise. This lets stone rows mirror most item columns in one shared layout.
	 */
	private List<Map<String, Object>> getStoneRelatedData(long docOwncode) {
		String queryString = " SELECT i.ownCode, i.entryClubCode AS id, 0 as labelSrNo, 'S' as type,  im.groupName AS groupName ,im.Name AS item,  ct.Name AS category,i.labelNo AS labelNo,i.purity AS purity,i.qtyInPacking AS pieces,  i.qtyInUnitGross AS grossWt,i.qtyInUnitNet AS netWt, 0 AS makingRate ,"
				+ " (Case When im.valueCalculationMethod =1 then 'PCS' ELSE 'GM' END ) AS makingOn, 0 AS wastagePer,'' AS wastageOn,'' AS labourType, i.rate AS rate ,  ( CASE WHEN i.unitCode =1 THEN 'G' ELSE 'C' END )  AS rateOn,  i.itemAmount AS amount, 0.00  AS otherCharges,''  AS supplier,'' AS hallMark,  "
						+ "'' AS narration , ims.attributeValue AS purchaseCost,  i.StockInDate AS labelingDate ,im.EntryCode AS shortName,i.BarCode AS selfBarcode,  0  AS PurWastagePer  FROM inventory_movement i  JOIN item_master im ON i.CompCode=im.CompCode AND i.TenantCode=im.TenantCode AND i.ItemCode=im.MasterCode  LEFT JOIN category_master ct ON i.CompCode=ct.CompCode AND i.TenantCode=ct.TenantCode AND i.categoryCode=ct.MasterCode  "
								+ "LEFT JOIN inventory_movement_sub ims ON ims.compCode=i.compCode AND ims.tenantCode=i.tenantCode  AND i.OwnCode=ims.inventoryMovementOwnCode AND  ims.attributeCode =3  WHERE i.EntryClubPosition=2 AND i.DocumentOwnCode=:documentownCode    AND i.compCode=:compCode AND i.tenantCode=:tenantCode  And i.finYearCode =:finYearCode AND i.transactionType=1 GROUP BY i.ownCode ";
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("documentownCode", docOwncode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}


	/**
	 * Unlike the item attribute query, this one inner-joins the sub table and excludes no
	 * attribute codes. An attribute without a master entry gets a null attrName and is skipped
	 * during the pivot.
	 */
	private List<Map<String, Object>> getStoneRelatedAttrData(long docOwncode) {
		String queryString = " SELECT i.ownCode, i.entryClubCode AS id, am.name AS attrName,ims.attributeValue AS attrValue  FROM inventory_movement i  JOIN inventory_movement_sub ims ON  ims.compCode=i.compCode AND ims.tenantCode=i.tenantCode  "
				+ "AND i.OwnCode=ims.inventoryMovementOwnCode   And i.finYearCode = ims.finYearCode LEFT JOIN attribute_master am ON  ims.compCode=am.compCode AND ims.tenantCode=am.tenantCode  AND am.masterCode =ims.attributeCode   WHERE i.EntryClubPosition=2 AND i.DocumentOwnCode=:documentownCode" 
				+ "     AND i.compCode=:compCode AND i.tenantCode=:tenantCode  And i.finYearCode =:finYearCode AND i.transactionType=1 AND ims.attributeValue <>''  AND ims.attributeValue <>'0'  ";

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("documentownCode", docOwncode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}
	/**
	 * Pivots attribute rows onto their owner rows. For each row the counter restarts at 1, and
	 * each matching attribute that has a name adds AttrKeyN with the name and AttrValN with the
	 * value. For example, a row with Size=12 and Colour=Red gets AttrKey1=Size, AttrVal1=12,
	 * AttrKey2=Colour and AttrVal2=Red, while a row with one attribute gets only AttrKey1 and
	 * AttrVal1.
	 */
	private List<Map<String, Object>> convertRowsIntoColumns(List<Map<String, Object>> result, List<Map<String, Object>> attrresult) {
		// Only the list is copied; the row maps are shared, so the new keys also appear in the
		// caller's maps.
		List<Map<String, Object>> finallist = new ArrayList<>(result);
		// Collects the union of column names in first-seen order, with each name mapped to itself,
		// which the merge relies on when comparing entries.
		Map<String, String> colMap = new LinkedHashMap<>();
		Map<String, Object> colMap1 =new HashMap<>();
		List<String> colList1 =new ArrayList<>();
		int attkey = 0;
		for (Map<String, Object> map : finallist) {
			attkey =1;
			for (Map<String, Object> map1 : attrresult) {
				// Rows are matched by equals on ownCode, so both queries must yield the same Java
				// type for that column.
				if(map.get("ownCode").equals(map1.get("ownCode")) && map1.get("attrName") !=null) {
					String key ="AttrKey"+attkey;
					String keyVal=map1.get("attrName").toString();
					String valKey ="AttrVal"+attkey;
					String value=map1.get("attrValue").toString();
					map.put(key, keyVal);
					map.put(valKey, value);
					colMap.put(key, key);
					colMap.put(valKey, valKey);
					attkey++;
				}
			}
		}
		for (Map.Entry<String, String> entry : colMap.entrySet()) {
			String val = entry.getKey();
			colList1.add(val);
		}
		colMap1.put("total", colMap);
		colMap1.put("ColList", colList1);
		// The trailer is appended after the loop, so it is never pivoted itself, and it has no
		// ownCode.
		finallist.add(colMap1);
		return finallist;
	}
	/**
	 * Interleaves item and stone rows and unions their attribute column names into one trailer.
	 * Item ownCode and stone id are compared as strings, so equal numbers held in different Java
	 * types still match. A stone whose id matches no item does not appear in the result.
	 */
	private List<Map<String, Object>> mergeRowsIntoColumns(List<Map<String, Object>> finalResult, List<Map<String, Object>> finalResult1) {
		List<Map<String, Object>> finallist = new ArrayList<>();
		Map<String, String> colMap = new LinkedHashMap<>();
		Map<String, String> colMap3 = new LinkedHashMap<>();
		Map<String, Object> colMap1 =new HashMap<>();
		List<String> colList1 =new ArrayList<>();
		Map<String, String> colMap2 = new LinkedHashMap<>();
		for (Map<String, Object> testmap: finalResult) {
			// Takes the column map from each pivot trailer and removes its keys, which leaves an
			// empty map in the list.
			if(testmap.containsKey("total")) {
				colMap = ((Map) testmap.get("total"));
				testmap.remove("total");
				}
				if(testmap.containsKey("ColList")) {
					testmap.remove("ColList");
				}	
		}
		for (Map<String, Object> testmap: finalResult1) {
			if(testmap.containsKey("total")) {
				colMap2 = ((Map) testmap.get("total"));
				testmap.remove("total");
				}
				if(testmap.containsKey("ColList")) {
					testmap.remove("ColList");
				}	
		}
		// each item row is followed by the stone rows that belong to it
		for (Map<String, Object> map : finalResult) {
			finallist.add(map);
			for (Map<String, Object> map1 : finalResult1) {
				// Skips the emptied trailers, which have no ownCode or id and would otherwise fail
				// on toString.
				if (!map1.isEmpty() && !map.isEmpty()) {
					String owncode = map.get("ownCode").toString();
					String id = map1.get("id").toString();

					// Item ownCodes are distinct because of GROUP BY, so each stone row is
					// appended at most once.
					if (owncode.equals(id)) {
						// The stone row takes its item's selfBarcode, replacing the stone's own
						// BarCode value.
						map1.put("selfBarcode", map.get("selfBarcode"));
						finallist.add(map1);
					}

				}
			}
		}
		// Stone column names are merged only when the item rows carry attributes; otherwise the
		// trailer lists none. Since every entry maps a name to itself, the inner put adds any new
		// stone name, and repeated puts keep the first position. For example, item names
		// {AttrKey1, AttrVal1} and stone names {AttrKey1, AttrVal1, AttrKey2, AttrVal2} yield
		// AttrKey1, AttrVal1, AttrKey2, AttrVal2.
		if(!colMap.isEmpty()) {
			for (Map.Entry<String, String> entry : colMap.entrySet()) {
				colMap3.put(entry.getKey(), entry.getValue());
				for (Map.Entry<String, String> entry1 : colMap2.entrySet()) {
				if(!entry.equals(entry1)) {
					colMap3.put(entry1.getKey(), entry1.getValue());
				}
				}
			}
		}
		
		for (Map.Entry<String, String> entry : colMap3.entrySet()) {
			String val = entry.getKey();
			colList1.add(val);
		}
		 
		// The final trailer has the same shape as the pivot trailers, with column names under
		// total and ColList.
		colMap1.put("total", colMap3);
		colMap1.put("ColList", colList1);
		finallist.add(colMap1);
		return finallist;
	}

}
