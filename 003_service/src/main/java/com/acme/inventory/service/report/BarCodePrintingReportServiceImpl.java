/*
 * Builds the data rows for printing barcode labels on inventory items. Each public method runs one
 * native SQL query for the main movement rows of the given batch codes in the current company and
 * tenant. For each row it calls private helper queries keyed by the row's entry club code and
 * merges their results into a fresh map of label fields (Field1, Field2 and so on), one map per
 * row, in query order. The main label method also marks rows as K-series using the caller's item
 * list, which changes how the tag value is computed and prefixed. Amounts pass through the common
 * barcode printing service with the caller's digit code before they are printed.
 */
package com.acme.inventory.service.report;

import com.acme.common.service.BarcodePrintingCommonService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BarCodePrintingReportServiceImpl extends BaseTransactionServiceForInventory implements BarCodePrintingReportService {
	/**
	 * Creates every native SQL query here and supplies the tenant identity whose company and
	 * tenant codes scope each of them.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private LabelImageDataService labelImageDataService;
	
	/**
	 * Supplies the barcode image data for Field6 and the digit-coded form of printed amounts.
	 */
	@Autowired
	private BarcodePrintingCommonService barcodePrintingService;

	/**
	 * Returns one map of label fields per main movement row in the batches. For each row it merges
	 * diamond, stone and multimetal totals, diamond detail lines, labour charge, narration and
	 * style number, and a tag value that depends on the K-series flag. kSreiesItem is read only
	 * for its itemCode values, which are compared after toString, so they may be strings or
	 * numbers.
	 */
	@Override
	public List<Map<String, Object>> getLabelBarCodeReportData(List<Long> batchCodeList, String digitCode,
			int moduleCode,List<Map<String, Object>> kSreiesItem) {
		List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list = new ArrayList<>();
		
		// Picks only club heads (entryClubPosition=1) of transaction type 1 that are not
		// cancelled, reached through the batch-stock rows whose ownCode is in the list.
		// location_master is joined twice: first the movement's location, then that location's
		// branch, whose short name becomes branch. Supplier and purity are LEFT JOINed with
		// coalesce, so a missing master yields '' or 0. Item master columns such as calcOn stay
		// null when no item row matches. Field1 is preformatted, e.g. gross 10.5 and net 9.8 give
		// "G  10.5  N  9.8". isKseries starts at 0 for every row.
		String query = " SELECT  i.ownCode AS ownCode ,i.labelNo AS labelNo , i.entryclubCode AS entryclubCode ,  "
				+ "CONCAT('G  ',i.qtyInUnitGross,'  N  ',i.qtyInUnitNet) AS Field1  , "
				+ "coalesce(e.shortname,'') AS branch ,i.documentOwncode AS documentOwncode,  "
				+ "coalesce(s.masterCode,0) AS supplierCode,i.barCode AS barCode  "
				+ ",i.clubbedItemAmount as clubbedItemAmount , i.clubbedServiceChargesAmount as clubbedServiceChargesAmount, "
				+ " coalesce(s.entryCode,'') AS supplierEntryCode,i.purity as purity,coalesce(p.PrintAs,'') as printAs,"
				+ "im.valueCalculationMethod as calcOn   , i.itemAmount as itemAmount,i.itemCode as itemCode ,im.name as itemName"
				+ ",0 as isKseries  "
				+ "FROM  inventory_batchstock b JOIN inventory_movement i ON "
				+ " b.Compcode=i.CompCode AND b.TenantCode=i.TenantCode AND b.InventoryMovementOwnCode=i.OwnCode  "
				+ " JOIN location_master d ON i.locationCode=d.Mastercode AND d.compCode=:compCode AND "
				+ "d.tenantCode=:tenantCode " + " JOIN location_master e ON d.branchCode=e.Mastercode "
				+ "AND e.compCode=:compCode AND e.tenantcode=:tenantCode "
				+ " LEFT JOIN supplier_master s ON s.tenantCode=i.tenantCode and s.compCode=i.compCode and s.masterCode=i.supplierCode "
				+ " LEFT JOIN purity_master p on i.purityCode=p.masterCode and i.tenantCode=p.tenantCode and i.compCode=p.compCode "
				+ " LEFT JOIN item_master im ON i.itemCode=im.Mastercode AND im.compCode=i.compCode AND im.tenantCode=i.tenantCode  "
				+ " WHERE b.ownCode in (:batchCodes)   AND i.entryClubPosition=1 AND i.transactiontype=1 "
				+ " AND i.compCode=:compCode and i.tenantCode=:tenantCode  " + "And i.cancelFlag=:cancelFlag "
				+ " ORDER BY i.ownCode ASC ";

		// Tenant scoping is applied through parameters rather than string building, so the same
		// query text serves every tenant.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(query);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("batchCodes", batchCodeList);
		hqlQuery.setParameter("cancelFlag", false);
		// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the SQL aliases, and those
		// alias names are the keys the loop below reads.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();

		list.size();

		Map<String, Object> finalMap = new HashMap<>();
		List<Map<String, Object>> dimtotMap = new ArrayList<>();
		List<Map<String, Object>> mapdim1 = new ArrayList<>();

		List<Map<String, Object>> mapstone1 = new ArrayList<>();

		List<Map<String, Object>> mapdimAttr1 = new ArrayList<>();
		List<Map<String, Object>> mapLblCh1 = new ArrayList<>();

		List<Map<String, Object>> stonetotMap = new ArrayList<>();
		List<Map<String, Object>> multimetaltotMap = new ArrayList<>();

		List<Map<String, Object>> narrationMap = new ArrayList<>();

		List<Map<String, Object>> mapSupplierAttr1 = new ArrayList<>();
List<Map<String, Object>> allStoneList=new ArrayList<>();
		// All per-row collections are rebuilt at the top of each pass, so no result from one label
		// leaks into the next.
		for (Map<String, Object> map : list) {

			Object labourCharges = "";
			Object tvTagValue = "";
			finalMap = new HashMap<>();
			mapdim1 = new ArrayList<>();
			mapstone1 = new ArrayList<>();
			mapdimAttr1 = new ArrayList<>();
			mapLblCh1 = new ArrayList<>();
			dimtotMap = new ArrayList<>();
			stonetotMap = new ArrayList<>();
			multimetaltotMap = new ArrayList<>();
			narrationMap = new ArrayList<>();
			allStoneList = new ArrayList<>();

			// Each row must carry integer labelNo and entryclubCode values, because parseInt
			// throws on anything else. entryclubCode is the key for every helper query below.
			int labelNo = Integer.parseInt(map.get("labelNo").toString());
			int entryclubCode = Integer.parseInt(map.get("entryclubCode").toString());
			String barcode=map.get("barCode").toString();
			dimtotMap = getDiamondTotal(entryclubCode, labelNo);
			stonetotMap = getStoneTotal(entryclubCode, labelNo);
			mapdim1 = getDiamondDetails(entryclubCode, labelNo);

			mapstone1 = getStoneDetails(entryclubCode, labelNo);

			multimetaltotMap = getMultimetalTotal(entryclubCode, labelNo);

			mapLblCh1 = getLabourChargesDetails(entryclubCode, labelNo);
			mapdimAttr1 = getDiamondAttributeDetails(entryclubCode, labelNo);
			mapSupplierAttr1 = getSupplierAttributeDetails(entryclubCode, labelNo);
			narrationMap = getNarrationAttributeDetails(entryclubCode, labelNo);
			// Only the diamond detail rows are collected, so the K-series test looks at this row's
			// diamond item codes alone.
			allStoneList.addAll(mapdim1);
			// flag the row as K-series when a collected diamond item is in the K-series item list
			if(!allStoneList.isEmpty()) {
				// The labeled break leaves both loops on the first match, so isKseries ends as 1
				// if any diamond item code appears in kSreiesItem and 0 otherwise. Trace with
				// K-series codes 7 and 9 and a diamond coded 9: comparing with 7 writes 0, then
				// comparing with 9 writes 1 and stops. With no diamonds, or an empty K-series
				// list, the query's 0 stays.
				kSeriesSearch:
				for (Map<String, Object> map2 : allStoneList) {
					// The cast requires the driver to return c.mastercode as an Integer.
					int itemCode=(Integer) map2.get("itemCode");
					 for(Map<String, Object> map1: kSreiesItem) {
						 int itemCodenew=Integer.parseInt(map1.get("itemCode").toString());
						 if(itemCode==itemCodenew) {
							 map.put("isKseries", 1);
							 break kSeriesSearch;
						 } else {
							 map.put("isKseries", 0); 
						 }
					 }
				}
							 
			}
			
			// The barcode string goes to the common service, and its result is used only when
			// non-empty (Field6).
			String barcodeimageField = barcodePrintingService.getLabeledImageData(46, barcode);
			
			int dimlen = mapdim1.size();

			mapstone1.size();

			finalMap.put("Field1", map.get("Field1")); // G N items
			// Only the first two diamond totals are printed, in Field2 and Field3; a third diamond
			// item's total is dropped. With a single diamond item, Field3 is "". With no diamond
			// items, neither key is set.
			if (dimtotMap.size() != 0) {
				int j = 0;
				String DimTot1 = "";
				String DimTot2 = "";

				for (Map<String, Object> map3 : dimtotMap) {
					String dimtot = map3.get("diamondStone").toString();
					j++;

					if (j == 1) {
						DimTot1 = dimtot;
					} else if (j == 2) {
						DimTot2 = dimtot;
					}
				}

				finalMap.put("Field2", DimTot1);

				finalMap.put("Field3", DimTot2);

			}

			// Only the first multimetal row is used. The text is split at ':' and the part after
			// it is kept, so "SLV : 12.500 GM | 2 Pcs | 300" prints as the item name, two spaces,
			// then " 12.500 GM | 2 Pcs | 300". This relies on the entry code containing no ':' of
			// its own.
			if (multimetaltotMap.size() != 0) {
				String multimMetaltot = multimetaltotMap.get(0).get("multimetal").toString();
				String multimMetalName = multimetaltotMap.get(0).get("multimetalName").toString();
				String[] multiMettotA = multimMetaltot.split(":");
				multimMetaltot = multiMettotA[1];
				finalMap.put("Field25", multimMetalName.concat("  ").concat(multimMetaltot));
			}

			// The first stone total goes to Field23. The second reaches Field25 only when no
			// multimetal line has claimed that field.
			if (stonetotMap.size() != 0) {
				int j = 0;
				String StnTot1 = "";
				String StnTot2 = "";

				for (Map<String, Object> map4 : stonetotMap) {

					String stntot = map4.get("stone").toString();

					j++;

					if (j == 1) {
						StnTot1 = stntot;
					} else if (j == 2) {
						StnTot2 = stntot;
					}
				}
				finalMap.put("Field23", StnTot1);
				if (multimetaltotMap.size() == 0) {
					finalMap.put("Field25", StnTot2);
				}

              
			}
		
			// The barcode is copied unchanged so the printed label can carry the raw code
			// alongside its image.
			finalMap.put("barCode", map.get("barCode").toString());
			String lbl_barcode = "";
			
			if(!barcodeimageField.isEmpty() || !barcodeimageField.equals("")) {
				finalMap.put("Field6", barcodeimageField);
			}
			
			String Supplier = "";
			if (mapSupplierAttr1.size() != 0) {
				Supplier = mapSupplierAttr1.get(0).get("name").toString();
			}
			String supplierEntryCode = "";
			if (map.get("supplierEntryCode").toString() != null)
				supplierEntryCode = map.get("supplierEntryCode").toString();
			String print = "";
			if (map.get("printAs").toString() != null || !map.get("printAs").toString().isEmpty())
				print = map.get("printAs").toString();

			// Field7 joins the barcode, printAs and supplier entry code with five spaces between
			// each, e.g. "B1001     22K     S01". The query's coalesce turns missing purity or
			// supplier values into empty gaps.
			lbl_barcode = (map.get("barCode").toString()).concat("     ").concat(print).concat("     ")
					.concat(supplierEntryCode);
			finalMap.put("Field7", lbl_barcode);

			// Only the first labour row counts. Its rate is already rounded up by CEILING in SQL
			// and is passed with digitCode to the common service. Field8 then reads "Lc. <result>
			// / <type>", where the type may be "".
			if (mapLblCh1.size() != 0) {

				String labourType = "";
				Object lblchg = mapLblCh1.get(0).get("rate").toString();
				if (mapLblCh1.get(0).get("labourType").toString() != null)
					labourType = mapLblCh1.get(0).get("labourType").toString();
				labourCharges = barcodePrintingService.replaceNumberWithCharacters(digitCode, lblchg);
				finalMap.put("Field8", "Lc. ".concat(labourCharges.toString()).concat(" / ").concat(labourType));
			}
			// Tag value rules: for a K-series row it is (clubbed item amount + clubbed service
			// charges) / 2.9 at scale 2 with HALF_UP, so 100 + 45 = 145 gives 50.00. Otherwise,
			// when calcOn is 1 it is itemAmount, and for any other calcOn it is the plain clubbed
			// sum, 145. calcOn must be non-null, which needs a matching item master row, or
			// toString throws.
			BigDecimal totalTV=BigDecimal.ZERO;
			int valCal=Integer.parseInt(map.get("calcOn").toString());
			int isKseris=Integer.parseInt(map.get("isKseries").toString());
			
			if(isKseris==1) {
				BigDecimal val=new BigDecimal(2.9);
				BigDecimal clubbedItemAmount = (BigDecimal) map.get("clubbedItemAmount");
				BigDecimal clubbedServiceChargesAmount = (BigDecimal) map.get("clubbedServiceChargesAmount");
				totalTV=clubbedItemAmount.add(clubbedServiceChargesAmount);
				totalTV= totalTV.divide(val, 2, RoundingMode.HALF_UP);
				
			} else {
			if(valCal==1) {
				totalTV=(BigDecimal) map.get("itemAmount");
			} else {
			BigDecimal clubbedItemAmount = (BigDecimal) map.get("clubbedItemAmount");
			BigDecimal clubbedServiceChargesAmount = (BigDecimal) map.get("clubbedServiceChargesAmount");
			totalTV=clubbedItemAmount.add(clubbedServiceChargesAmount);
			}
			}
			 
			// The chosen amount is coded with digitCode and then prefixed "KV - " for K-series
			// rows or "TV - " for the others.
			tvTagValue = barcodePrintingService.replaceNumberWithCharacters(digitCode, totalTV);
			String tagValue="";
			if(isKseris==1) {
			  tagValue="KV - ".concat(tvTagValue.toString());
			} else
			{
				 tagValue="TV - ".concat(tvTagValue.toString());
			}
			
			// A zero total leaves Field9 out entirely rather than printing a coded zero.
			if(totalTV.compareTo(BigDecimal.ZERO)!=0) {
			finalMap.put("Field9", tagValue);
			}
			String narration = "";
			if (narrationMap.size() != 0) {
				narration = narrationMap.get(0).get("narration").toString();
			narration="N : ".concat(narration);
			}
			// Field10 is always present: "" when there is no narration attribute, otherwise "N : "
			// followed by the first narration value.
			finalMap.put("Field10",narration); //narration from attribute

			
			
			String value = "";
			if (mapdimAttr1.size() != 0) {
				value = mapdimAttr1.get(0).get("name").toString();
			}
			// Field11 is always present and holds the first StyleNo attribute value from
			// getDiamondAttributeDetails, or "".
			finalMap.put("Field11",value); //style no from attribute

			if (dimlen == 0) {
				finalMap.put("Field4", ""); 
				finalMap.put("Field5", "");	
			}

			String first = "";
			String second = "";
			String third = "";

			String forth = "";
			
			// Diamond detail rows are packed two per line: rows 1–2 into first, 3–4 into second
			// and 5–6 into third; anything past the sixth is dropped. The counter advances only on
			// non-null rows, so a null row does not take a slot. Rows 1 and 2 are joined with ""
			// but stay apart because the SQL ends each detail with two spaces.
			if (dimlen != 0) {
				int i = 1;
				// diamond Details Start
				for (Map<String, Object> map2 : mapdim1) {
					if (map2.get("diamond") != null) {
						if (i == 1) {
							first = map2.get("diamond").toString();
						} else if (i == 2) {
							first = first.concat("").concat(map2.get("diamond").toString());
						} else if (i == 3) {
							second = map2.get("diamond").toString();
						} else if (i == 4) {
							second = second.concat(" ").concat(map2.get("diamond").toString());
						} else if (i == 5) {
							third = map2.get("diamond").toString();
						} else if (i == 6) {
							third = third.concat(" ").concat(map2.get("diamond").toString());
						} 

						i++;
					}

				}

			}
			// Field4 is always set. Field5 gets the second line when the query returned more than
			// two detail rows, is "" when it returned none, and is left unset for one or two rows.
			if (dimlen > 2 && dimlen != 0) {
				finalMap.put("Field4", first);
				finalMap.put("Field5", second);
				
				
			} else {
				finalMap.put("Field4", first);
			}

			finalList.add(finalMap);
		}

		return finalList;

	}

	/**
	 * Returns a smaller label set per main movement row: the barcode line, the gross/net text, the
	 * digit-coded rate, the narration and the style number. It uses no totals and no K-series
	 * logic, and kSreiesItem is not read.
	 */
	@Override
	public List<Map<String, Object>> getLabelBarCodeAdditionalReportData(List<Long> batchCodeList, String digitCode,
			int moduleCode,List<Map<String, Object>> kSreiesItem) {
		List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> list = new ArrayList<>();
		// Unlike the main label query, this one matches the batch codes against the movement's own
		// batchCode column, with no batch-stock join. The same ids can therefore select different
		// rows in the two methods. The movement rate is fetched as rateOrg for Field3.
		String query = " SELECT  i.ownCode AS ownCode ,i.labelNo AS labelNo , i.entryclubCode AS entryclubCode ,i.rate as rateOrg "
				+ " ,CONCAT('G  ',i.qtyInUnitGross,'  N  ',i.qtyInUnitNet) AS Field2  , " 
				+ "coalesce(e.shortname,'') AS branch ,i.documentOwncode AS documentOwncode,  "
				+ "coalesce(s.masterCode,0) AS supplierCode,i.barCode AS barCode,  " 
				+ "coalesce(s.entryCode,'') AS supplierEntryCode " 
				+ ",i.purity as purity,coalesce(p.PrintAs,'') as printAs,"
				+ "im.valueCalculationMethod as calcOn   , i.itemAmount as itemAmount,i.itemCode as itemCode ,im.name as itemName"
				+ ",0 as isKseries  " 
				+ "FROM  inventory_movement i " 
				+ " JOIN location_master d ON i.locationCode=d.Mastercode AND d.compCode=:compCode AND "
				+ "d.tenantCode=:tenantCode " 
				+ " JOIN location_master e ON d.branchCode=e.Mastercode "
				+ "AND e.compCode=:compCode AND e.tenantcode=:tenantCode "
				+ " LEFT JOIN supplier_master s ON s.tenantCode=i.tenantCode and s.compCode=i.compCode and s.masterCode=i.supplierCode "
				+ " LEFT JOIN purity_master p on i.purityCode=p.masterCode and i.tenantCode=p.tenantCode and i.compCode=p.compCode "
				+ " LEFT JOIN item_master im ON i.itemCode=im.Mastercode AND im.compCode=i.compCode AND im.tenantCode=i.tenantCode  "
				+ " WHERE i.batchCode in (:batchCodes)   AND i.entryClubPosition=1 AND i.transactiontype=1 "
				+ " AND i.compCode=:compCode and i.tenantCode=:tenantCode  " 
				+ "And i.cancelFlag=:cancelFlag  "
				+ " ORDER BY i.ownCode ASC ";

		Query hqlQuery = inventoryDataRepository.createSQLQuery(query);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("batchCodes", batchCodeList);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();

		list.size();

		Map<String, Object> finalMap = new HashMap<>();
	

		List<Map<String, Object>> narrationMap = new ArrayList<>();
		List<Map<String, Object>> styleNoAttribute = new ArrayList<>();
		List<Map<String, Object>> mapSupplierAttr1 = new ArrayList<>();
		for (Map<String, Object> map : list) {

			Object rateCharges = "";
			Object tvTagValue = "";
			finalMap = new HashMap<>();
			narrationMap = new ArrayList<>();
			styleNoAttribute = new ArrayList<>();
			
			int labelNo = Integer.parseInt(map.get("labelNo").toString());
			int entryclubCode = Integer.parseInt(map.get("entryclubCode").toString());
			String barcode=map.get("barCode").toString();
			
			mapSupplierAttr1 = getSupplierAttributeDetails(entryclubCode, labelNo);
			narrationMap = getNarrationAttributeDetails(entryclubCode, labelNo);
			styleNoAttribute = getStyleNoAttributeDetails(entryclubCode, labelNo);
			
			String barcodeimageField = barcodePrintingService.getLabeledImageData(46, barcode);
			
			finalMap.put("Field2", map.get("Field2")); // G N items
			finalMap.put("barCode", map.get("barCode").toString());
			String lbl_barcode = "";
			
			if(!barcodeimageField.isEmpty() || !barcodeimageField.equals("")) {
				finalMap.put("Field6", barcodeimageField);
			}
			
			String Supplier = "";
			if (mapSupplierAttr1.size() != 0) {
				Supplier = mapSupplierAttr1.get(0).get("name").toString();
			}
			String supplierEntryCode = "";
			if (map.get("supplierEntryCode").toString() != null)
				supplierEntryCode = map.get("supplierEntryCode").toString();
			String print = "";
			if (map.get("printAs").toString() != null || !map.get("printAs").toString().isEmpty())
				print = map.get("printAs").toString();

			// This is the same barcode, printAs and supplier entry code line as the main label,
			// but stored under Field1 here.
			lbl_barcode = (map.get("barCode").toString()).concat("     ").concat(print).concat("     ")
					.concat(supplierEntryCode);
			finalMap.put("Field1", lbl_barcode);
			
			// The raw rate text is coded with digitCode and printed after "Rs: " in Field3.
			Object rate = map.get("rateOrg").toString();
			 rateCharges = barcodePrintingService.replaceNumberWithCharacters(digitCode, rate);
			
			finalMap.put("Field3", "Rs: ".concat(rateCharges.toString()));
			String narration = "";
			if (narrationMap.size() != 0) {
				narration = narrationMap.get(0).get("narration").toString();
			narration="N : ".concat(narration);
			}
			finalMap.put("Field4",narration); //narration from attribute

			
			
			// The style number comes from getStyleNoAttributeDetails, which reuses the alias
			// narration, hence the "narration" key.
			String styleNo = "";
			if (styleNoAttribute.size() != 0) {
				styleNo = styleNoAttribute.get(0).get("narration").toString();
			}
			finalMap.put("Field5",styleNo); //style no from attribute

			finalList.add(finalMap);
		}

		return finalList;
	}
	
	/**
	 * Returns one row per item of subtype 5 among the club's component rows (entryclubposition=2),
	 * grouped by item. Each row reads "name : gross CT|GM | pieces Pcs", with CT chosen for unit
	 * code 2. Only entryclubCode filters the rows.
	 */
	private List<Map<String, Object>> getDiamondTotal(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT Concat(c.name," + "' : '," + "Sum(a.QtyInUnitGross),"
				+ "IF(UnitCode=2,' CT ',' GM'),' | ', Sum(\tCAST(a.QtyInPacking AS UNSIGNED)) ,' Pcs'" + ") as diamondStone "
				+ ", c.name as diamName ,Sum(a.QtyInUnitGross) as dimTot "
				+ "FROM inventory_movement a JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "AND a.tenantcode=c.tenantcode " + "AND c.itemsubtypecode IN (5)  "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode  "
				+ "AND  a.entryclubposition=2  " + "Group by  a.itemcode,a.entryclubCode  ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Collapses all subtype 1, 2 and 3 components of the club into one row, since it groups only
	 * by club. Unit code 2 quantities are divided by 5 and rounded to three places before being
	 * summed as GM, so 10 becomes 2.000. The row also carries the summed pieces and rate, and the
	 * name of one item in the group.
	 */
	private List<Map<String, Object>> getMultimetalTotal(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();
		String query = " SELECT Concat(c.entryCode," + "' : '," + "Sum(IF(UnitCode=2,ROUND((a.QtyInUnitGross)/5,3),(a.QtyInUnitGross)))"
				+ " ,' GM',' | ',Sum(CAST(a.QtyInPacking AS UNSIGNED)) ,' Pcs',' | ',Sum(a.rate)" + ") as multimetal  "
				+ ",c.name as multimetalName " + ",Sum(IF(UnitCode=2,ROUND((a.QtyInUnitGross)/5,3),(a.QtyInUnitGross))) as multimetaltot " 
				+ "FROM inventory_movement a JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "AND a.tenantcode=c.tenantcode " + "AND c.itemsubtypecode IN (1,2,3)  "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode  "
				+ "AND  a.entryclubposition=2  " + "Group by a.entryclubCode ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Returns one row per subtype 4 or 6 component item. Unit code 1 quantities are multiplied by
	 * 5 before being summed as CT, so 0.4 becomes 2.0. The text ends with summed pieces and summed
	 * rate.
	 */
	private List<Map<String, Object>> getStoneTotal(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();
		String query = " SELECT Concat(c.name," + "' : '," + "Sum(IF(UnitCode=1,(a.QtyInUnitGross)*5,(a.QtyInUnitGross))) "
				+ ",' CT',' | ',Sum(CAST(a.QtyInPacking AS UNSIGNED)) ,' Pcs',' | ',Sum(a.rate)" + ") as stone  "
				+ ",c.name as stoneName " + ",Sum(IF(UnitCode=1,(a.QtyInUnitGross)*5,(a.QtyInUnitGross))) as stntot " 
				+ "FROM inventory_movement a JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "AND a.tenantcode=c.tenantcode " + "AND c.itemsubtypecode IN (4,6)  "

				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode  "
				+ "AND  a.entryclubposition=2  " + "Group by  a.itemcode,a.entryclubCode ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Lists each subtype 5 component row separately, ordered by item name, with its category name,
	 * gross quantity and pieces. The category join is not coalesced, so MySQL's CONCAT yields a
	 * NULL diamond when no category matches, which is why the caller skips null values.
	 */
	private List<Map<String, Object>> getDiamondDetails(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT Concat(cm.name," + "' : ',a.QtyInUnitGross" + ",' | ',CAST(a.QtyInPacking AS UNSIGNED),'  "
				+ "') as diamond, c.mastercode as itemCode "
				+ " FROM inventory_movement a JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "AND a.tenantcode=c.tenantcode AND c.itemsubtypecode=5 "
				+ " LEFT JOIN category_master cm ON a.CompCode=cm.CompCode "
				+ "AND a.TenantCode=cm.TenantCode  AND a.CategoryCode=cm.MasterCode "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode  "
				+ "AND  a.entryclubposition=2 ORDER by c.name";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Like the diamond details, but for subtypes 4 and 6. COALESCE keeps the stone text non-null
	 * when the category is missing.
	 */
	private List<Map<String, Object>> getStoneDetails(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT Concat(COALESCE(cm.name,'')," + "' : ',a.QtyInUnitGross"
				+ ",' | ',CAST(a.QtyInPacking AS UNSIGNED),'  ') as stone ,c.name as stoneName "
				+ ",c.mastercode as itemCode  FROM inventory_movement a  "
				+ "JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "AND a.tenantcode=c.tenantcode AND c.itemsubtypecode IN (4,6) "
				+ " LEFT JOIN category_master cm ON a.CompCode=cm.CompCode "
				+ "AND a.TenantCode=cm.TenantCode  AND a.CategoryCode=cm.MasterCode  "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode   "
				+ "AND a.entryclubposition=2 ORDER by c.name ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Reads the labour rows of the club (entryclubposition=3, unit code 1) with the rate rounded
	 * up. labourCalcOn 1 or 2 maps to 'PG', 3 to 'PC' and 4 to 'LC'. Any other value, or no
	 * matching labour type row (NULL), gives '', because NULL IN (...) is not true.
	 */
	private List<Map<String, Object>> getLabourChargesDetails(int entryclubCode, int labelNo) {
		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT  CEILING(a.rate) as rate"
				+ " , (CASE WHEN labourCalcOn IN (1,2) THEN 'PG' ELSE  "
				+ "(CASE WHEN labourCalcOn IN (3) THEN 'PC' ELSE "
				+ "(CASE WHEN labourCalcOn IN (4) THEN 'LC' ELSE '' END) END) END) AS labourType  "
				+ "FROM inventory_movement a  LEFT JOIN labour_charges_type l ON "
				+ "a.compCode=l.compCode and a.tenantCode =l.tenantCode and a.categoryCode=l.masterCode  "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode  "
				+ "AND a.entryclubposition=3 AND a.unitCode=1 ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Reads StyleNo attribute values from the club head row, restricted to item subtypes 1, 4, 5
	 * and 6. Callers use only the first value.
	 */
	private List<Map<String, Object>> getDiamondAttributeDetails(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT d.attributeValue as name " + " FROM inventory_movement a  "
				+ "JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "   AND a.tenantcode=c.tenantcode AND c.itemsubtypecode in (1,5,4,6)  "
				+ "JOIN inventory_movement_sub d ON a.owncode=d.inventoryMovementOwncode  "
				+ "AND d.compcode=a.compcode AND d.tenantcode=a.tenantcode  "
				+ "JOIN attribute_master e ON d.attributecode=e.mastercode AND  d.compcode=e.compcode"
				+ " AND d.tenantcode=e.tenantcode AND e.name='StyleNo'   "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode   "
				+ "AND a.entryclubposition = 1  ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Reads Supplier attribute values for any row of the club, with no subtype or position filter,
	 * so component rows can match too.
	 */
	private List<Map<String, Object>> getSupplierAttributeDetails(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT d.attributeValue as name " + " FROM inventory_movement a  "
				+ "JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "   AND a.tenantcode=c.tenantcode  "
				+ "JOIN inventory_movement_sub d ON a.owncode=d.inventoryMovementOwncode  "
				+ "AND d.compcode=a.compcode AND d.tenantcode=a.tenantcode  "
				+ "JOIN attribute_master e ON d.attributecode=e.mastercode AND  d.compcode=e.compcode"
				+ " AND d.tenantcode=e.tenantcode AND e.name='Supplier'   "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Reads Narration attribute values from the club head row for subtypes 1, 3, 4, 5 and 6.
	 * Callers take the first row and prefix it with "N : ".
	 */
	private List<Map<String, Object>> getNarrationAttributeDetails(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT d.attributeValue as narration " + " FROM inventory_movement a  "
				+ "JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "   AND a.tenantcode=c.tenantcode AND c.itemsubtypecode in(1,3,5,4,6)  "
				+ "JOIN inventory_movement_sub d ON a.owncode=d.inventoryMovementOwncode  "
				+ "AND d.compcode=a.compcode AND d.tenantcode=a.tenantcode  "
				+ "JOIN attribute_master e ON d.attributecode=e.mastercode AND  d.compcode=e.compcode"
				+ " AND d.tenantcode=e.tenantcode AND e.name='Narration'   "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode   "
				+ "AND a.entryclubposition in(1)  ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

	/**
	 * Same query as the narration helper, but selecting the StyleNo attribute. Unlike
	 * getDiamondAttributeDetails, it also admits subtype 3.
	 */
	private List<Map<String, Object>> getStyleNoAttributeDetails(int entryclubCode, int labelNo) {

		List<Map<String, Object>> map = new ArrayList<>();

		String query = " SELECT d.attributeValue as narration " + " FROM inventory_movement a  "
				+ "JOIN item_master c ON a.itemcode=c.mastercode AND a.compcode=c.compcode "
				+ "   AND a.tenantcode=c.tenantcode AND c.itemsubtypecode in(1,3,5,4,6)  "
				+ "JOIN inventory_movement_sub d ON a.owncode=d.inventoryMovementOwncode  "
				+ "AND d.compcode=a.compcode AND d.tenantcode=a.tenantcode  "
				+ "JOIN attribute_master e ON d.attributecode=e.mastercode AND  d.compcode=e.compcode"
				+ " AND d.tenantcode=e.tenantcode AND e.name='StyleNo'   "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryclubCode=:entryclubCode   "
				+ "AND a.entryclubposition in(1)  ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryclubCode", entryclubCode);

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map = hqlQuery1.list();

		return map;

	}

}
