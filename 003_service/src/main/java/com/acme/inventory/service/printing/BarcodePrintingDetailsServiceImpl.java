/*
 * Builds the row maps a barcode label printer needs from inventory movement and batch-stock
 * records, and keeps print counts and label format file names up to date. Every query is HQL built
 * through the inventory repository and is bound to the current tenant and company taken from that
 * repository's tenant identity. Position-1 rows are the labelled batches. Position-2 rows hang
 * under a movement through entryClubCode, and position-3 rows carry its charges.
 * getBarcodeInformation merges labour and wastage from getLabourAndWastageAmount and stores the
 * movement codes in the BarcodePrintingDataBean. getStoneDetails and getMultiMetalDetails group
 * position-2 rows under such codes, and getStoneDetails writes its adjusted, re-sorted list back
 * to that bean.
 */
package com.acme.inventory.service.printing;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.model.BarcodePrintingDataBean;
import com.acme.common.service.tenant.TenantFirmsService;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.LabourTypeModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state of its own beyond injected collaborators; each method builds its own query and
 * result maps, so methods share data only through their arguments and the BarcodePrintingDataBean
 * passed in.
 */
@Service
public class BarcodePrintingDetailsServiceImpl extends BaseTransactionServiceForInventory
		implements BarcodePrintingDetailsService {

	/**
	 * Source of every HQL query, of the tenant and company codes bound into them, and of
	 * SupplierMaster lookups by composite id.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	
	/**
	 * Read once per getBarcodeInformation call to fetch the company's short name for the label
	 * rows.
	 */
	@Autowired
	private TenantFirmsService tenantFirmsService;
	
	/**
	 * Converts the stored labelling date into display text, from which the first five characters
	 * are kept for the label.
	 */
	@Autowired
	private DateUtility dateUtility;
	
	/**
	 * Injected lazily and not required; getLabourAndWastageAmount calls it for the labour type's
	 * making rate whenever a row's location maps to a non-zero branch.
	 */
	@Lazy
	@Autowired(required = false)
	private InventoryMasterService inventoryMasterService;
	
	/**
	 * Injected lazily and not required like inventoryMasterService; getLabourAndWastageAmount
	 * calls it on every charge row to map a location to its branch code.
	 */
	@Lazy
	@Autowired(required = false)
	private CommonDataRepository commonDataRepository;

	/**
	 * Finds which batch-stock rows a document labelled, then returns their printable details as
	 * alias-keyed maps, using two queries in sequence.
	 */
	@Override
	public List<Map<String, Object>> getBarcodePrintingDetails(long documentOwnCode, int dtCode, int lineNo) {
		List<Long> batchStockOwnCodeList = new ArrayList<>();
		StringBuilder queryString = null;
		String lineNoFilter = "";

		// For lineNo 0 the filter stays empty and every line of the document is read; otherwise it
		// becomes text such as ' AND a.lineItemNo=3' appended to whichever first query is built.
		if(lineNo!=0)
			lineNoFilter=" AND a.lineItemNo="+lineNo;

		// Document types 20, 32, 50 and 74 take batch codes from position-1 inward movement rows
		// (transactionType 1, voucherTypeCode 10) that already carry a label number; every other
		// type reads oldBatchCode from the relabelling rows.
		if (dtCode == 20 || dtCode == 32 || dtCode == 50 || dtCode == 74) { // getting onwcode from invmovement
			queryString = new StringBuilder(260).append(" select a.batchCode from InventoryMovement a")
					.append(" WHERE a.documentOwnCode=:documentOwnCode AND a.compCode=:compCode AND a.tenantCode=:tenantCode ")
					.append(" AND a.entryClubPosition=1 AND a.transactionType=1 AND a.labelNo>0 AND a.voucherTypeCode =10 "+lineNoFilter);	
		} else { // getting onwcode from inventory batch relabelling
			queryString = new StringBuilder(200).append(" select a.oldBatchCode from InventoryBatchRelabeling a")
					.append(" WHERE a.documentOwnCode=:documentOwnCode AND a.compCode=:compCode AND a.tenantCode=:tenantCode ")
					.append(" AND a.entryClubPosition=1 "+lineNoFilter);
		}
		// Both branches bind the same three parameters, so only the HQL text differs between them.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		batchStockOwnCodeList = hqlQuery.list();

		// No labelled lines means nothing to print, so the caller gets an AcmeException with the
		// recordNotFound_msg key rather than an empty list, and the second query never runs with
		// an empty IN list.
		if (batchStockOwnCodeList.isEmpty()) {
			throw new AcmeException("recordNotFound_msg");
		}
		
		// rateOrLabourcharge shows the rate for items whose valueCalculationMethod is 1 and the
		// clubbed service charges otherwise; itemAmount adds item, clubbed item and service
		// amounts with nulls counted as zero, e.g. 1000 + 250 + null gives 1250. Rows are sorted
		// by item name, then label number.
		String queryString1 = " SELECT a.ownCode as inventoryBatchCode,a.itemCode as itemCode ,a.categoryCode as categoryCode , a.locationCode AS locationCode,a.labelNo as labelNo,a.barCode as barCode , a.purity AS purity , b.name as itemName, COALESCE(c.name,'') AS categoryName, "
                + " a.balQtyInPacking AS pcs,a.rate as Rate,a.balQtyInUnitGross AS grossWeight, a.balQtyInUnitNet AS netWeight,a.balQtyInUnitFine AS fineWeight, "
                + " a.clubbedItemQtyInUnit AS Stn_Wt ,a.clubbedItemAmount AS stoneAmount,a.entryClubCode as entryClubCode, a.clubbedItemQtyInPacking AS stonePcs, a.expiryDate as expiryDate , "
                + " (CASE WHEN b.valueCalculationMethod=1 THEN COALESCE(a.rate,0)  ELSE COALESCE(a.clubbedServiceChargesAmount,0)  END)  as rateOrLabourcharge , "
                + " (COALESCE(a.itemAmount,0) + COALESCE(a.clubbedItemAmount,0) + COALESCE(a.clubbedServiceChargesAmount,0) ) as itemAmount , "
                + " a.entryClubCode as batchCode  ,0 as diamondWeight , 0 as colourStoneWeight,COALESCE(a.printCount,0) as printCount "
                + " FROM InventoryBatchstock a "
                + " JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode AND  b.id.tenantCode=a.tenantCode "
                + " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode " + " "
                + " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode " + " AND a.entryClubPosition=1 AND a.ownCode IN (:batchStockOwnCodeList)"
                + " Order by b.name,a.labelNo ";

        Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1);
        hqlQuery1.setParameterList("batchStockOwnCodeList", batchStockOwnCodeList);
        hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        // ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the select aliases, so callers
        // read fields by names such as grossWeight or printCount.
        hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> barcodeDetailsModelList = hqlQuery1.list();

		return barcodeDetailsModelList;
	}

	/**
	 * Loads one map per listed batch-stock row and enriches each with charges, formatted dates,
	 * GST, stone carats, a generated barcode and supplier details. The distinct movement codes
	 * found are written to the bean, and the maps are returned in query order: item name, then
	 * label number.
	 */
	@Override
	public List<Map<String, Object>> getBarcodeInformation(List<Long> batchStockOwnCodeList, BarcodePrintingDataBean barcodePrintingDataBean) {

		Map<Long, Map<String, Object>> labourDetailMap = new HashMap<>();
		List<Long> invOwnCodeList = new ArrayList<>();
		List<Map<String, Object>> newListWithLabourCharges = new ArrayList<>();
		
		// The inner join to InventoryMovement on both batchCode and inventoryMovementOwnCode
		// returns a batch row only when its originating movement row exists; invMovOwnCode is that
		// movement's ownCode, the key used for charges here and for stone and metal grouping in
		// getStoneDetails and getMultiMetalDetails.
		String queryString = " SELECT a.itemCode as itemCode ,a.categoryCode as categoryCode , a.locationCode AS locationCode,a.labelNo as LabelNo,a.barCode as BarCode , a.purity AS CT , b.name as Item_Name, COALESCE(c.name,'') AS Category"
				+ ",COALESCE(c.entryCode,'') as Category_EntryCode ,"
                + " a.balQtyInPacking AS Pcs,a.rate as Rate,a.balQtyInUnitGross AS Gross_Wt, a.balQtyInUnitNet AS Net_Wt,a.balQtyInUnitFine AS Fine_Wt, "
                + " a.clubbedItemQtyInUnit AS Stn_Wt ,f.clubbedItemAmount AS Stone_Amount,a.entryClubCode as entryClubCode,a.clubbedServiceChargesAmount as TotalServiceCharges , "
                + " a.clubbedItemQtyInPacking AS Stone_Pcs, a.expiryDate as ExpiryDate , "
                + " (COALESCE(a.itemAmount,0) + COALESCE(f.clubbedItemAmount,0) + COALESCE(a.clubbedServiceChargesAmount,0) )as ItemAmount , "
                + " COALESCE(d.printAs,'') AS PurityPrintAs ,COALESCE(b.entryCode,'') as itemShortName ,COALESCE(c.entryCode,'') as categoryShortName,"
                + " a.entryClubCode as batchCode  ,COALESCE(b.unitOfMeasurement,'') as stoneUnit "
                + " ,a.branchInDate AS stockDate,e.name AS inLocationName "
                + " ,CONCAT(f.voucherSeries,'-',f.voucherNo)AS labelingDocNo,f.invMonth AS labelingMonth,f.invYear As labelingYear "
                + ",a.clubbedItemQtyInUnit as StnWt,a.supplierCode as supplierCode,a.stockInDate as labelingDate "
                + " ,f.ownCode As invMovOwnCode,b.gstPercentage as GstPer,f.orderNo as orderNo ,sc.name as subCategoryName"
                + " FROM InventoryBatchstock a " + " JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode "
                + " AND  b.id.tenantCode=a.tenantCode " + " JOIN InventoryMovement f ON  f.compCode = a.compCode "
                + " AND f.tenantCode = a.tenantCode " + " AND f.batchCode =a.ownCode AND f.ownCode=a.inventoryMovementOwnCode "
                + " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode " + " "
                + " LEFT JOIN SubCategoryMaster sc ON f.subCategoryCode = sc.id.masterCode "
                + " AND f.compCode =sc.id.compCode AND f.tenantCode =sc.id.tenantCode  "
                + " LEFT JOIN PurityMaster d ON d.id.masterCode=a.purityCode  AND d.id.compCode=a.compCode AND d.id.tenantCode=a.tenantCode "
                + " LEFT JOIN LocationMaster e ON a.locationCode = e.id.masterCode AND e.id.compCode = a.compCode " + " "
                + " AND e.id.tenantCode = a.tenantCode" + " " + " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
                + " AND a.entryClubPosition=1 AND a.ownCode IN (:batchStockOwnCodeList)" + " Order by b.name,a.labelNo ";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameterList("batchStockOwnCodeList", batchStockOwnCodeList);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

		// The firm is read once before the loop because every row is bound to the same company
		// code.
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		TenantFirms tenantFirms = tenantFirmsService.getTenantFirmsById(tenantIdentity.getCompCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> barcodeDetailsModelList = hqlQuery.list();

		// distinct() keeps one code per movement even when several batch rows share it, so the
		// labour query and the bean each see a code once.
		invOwnCodeList = barcodeDetailsModelList.stream().map(m -> (Long) m.get("invMovOwnCode")).distinct()
				.collect(Collectors.toList());

		barcodePrintingDataBean.setInvMovOwnCodeList(invOwnCodeList);

		// Charges come back keyed by entryClubCode of position-3 rows, which the labour query
		// restricts to these movement codes, so each lookup below uses invMovOwnCode.
		labourDetailMap = getLabourAndWastageAmount(invOwnCodeList);

		for (Map<String, Object> barcodeDataMap : barcodeDetailsModelList) {

			// When charges exist, putAll copies the charge row's entryClubCode, equal to
			// invMovOwnCode, over the batch row's own value; the else branch sets the same value
			// directly. Either way each map ends with entryClubCode equal to invMovOwnCode, which
			// getStoneDetails matches on. companyShortName is added only in the first branch.
			if (labourDetailMap.get(barcodeDataMap.get("invMovOwnCode")) != null) {
				barcodeDataMap.putAll(labourDetailMap.get(barcodeDataMap.get("invMovOwnCode")));
				barcodeDataMap.put("companyShortName", tenantFirms.getShortName());
			} else {
				barcodeDataMap.put("entryClubCode", barcodeDataMap.get("invMovOwnCode"));

			}
			
			// The length check skips empty or one-character dates; only the first five characters
			// of the converted text become labelingDateMonth.
			if (barcodeDataMap.get("labelingDate") != null && barcodeDataMap.get("labelingDate").toString().length() > 1) {
				String formattedDate = dateUtility
						.convertTableDateToLocaldate(barcodeDataMap.get("labelingDate").toString());
				if (formattedDate.length() > 1) {
					barcodeDataMap.put("labelingDateMonth", formattedDate.substring(0, 5));
				}
			}

			// Builds MM-YY from the movement's month and year, padding a one-digit month, e.g.
			// month 3 and year 2024 give '03-24' and month 11 gives '11-24'. A year whose text has
			// two characters or fewer leaves an empty string, which is still stored.
			if(barcodeDataMap.get("labelingMonth")!=null && barcodeDataMap.get("labelingYear")!=null) {
				int len = barcodeDataMap.get("labelingMonth").toString().length();
				String year = ""; 
				String labelingMonthYear = "";
				if(barcodeDataMap.get("labelingYear").toString().length() > 2) {
					year = barcodeDataMap.get("labelingYear").toString().substring(2, 4);
					if(len==1) {
						labelingMonthYear = "0".concat(barcodeDataMap.get("labelingMonth").toString()).concat("-").concat(year);
					}else {
						labelingMonthYear = barcodeDataMap.get("labelingMonth").toString().concat("-").concat(year);
					}
				}
				
				barcodeDataMap.put("labelingMonthYear",labelingMonthYear);
				
			}
			
			// GstAmount is ItemAmount × GstPer / 100 rounded half-even to two places, e.g. 1250 at
			// 3 gives 37.50; it is zero unless both values are positive.
			if(barcodeDataMap.get("GstPer") != null) {
				BigDecimal itemAmount = null;
				if(barcodeDataMap.get("ItemAmount") != null)
					itemAmount = new BigDecimal(barcodeDataMap.get("ItemAmount").toString());
				BigDecimal gstrPer = new BigDecimal(barcodeDataMap.get("GstPer").toString());
				if(itemAmount.compareTo(BigDecimal.ZERO) == 1 &&  gstrPer.compareTo(BigDecimal.ZERO) == 1) {
					// Dividing by 100 always gives a terminating decimal, so the divide without a
					// rounding mode cannot throw before setScale rounds.
					BigDecimal gstAmount = itemAmount.multiply(gstrPer).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_EVEN);
					barcodeDataMap.put("GstAmount", gstAmount);
				}else {
					barcodeDataMap.put("GstAmount", BigDecimal.ZERO);
				}
				
			}
			
			// StnCarat is the stone weight times five, e.g. 0.200 gives 1.000; getStoneDetails
			// recomputes it from Stn_Wt after moving weight out of it.
			if(barcodeDataMap.get("StnWt") != null) {
				BigDecimal stnCarat = new BigDecimal(barcodeDataMap.get("StnWt").toString());
				BigDecimal value = new BigDecimal(5);
				stnCarat = stnCarat.multiply(value);
				barcodeDataMap.put("StnCarat", stnCarat);
			}
			
			// The label number is zero-padded to at least four digits and appended to the trimmed
			// item short name. Each branch's width matches the digit count of its range, so
			// padding only changes numbers below 1000, e.g. 'RG' with 7 gives 'RG0007' and with
			// 123456 gives 'RG123456'. Label numbers of 0 or less get no genBarcode.
			if(barcodeDataMap.get("LabelNo") != null) {
				Integer labelNo = Integer.valueOf(barcodeDataMap.get("LabelNo").toString());
				// itemShortName is COALESCEd to an empty string in the query, so toString is
				// called on a value the query always fills.
				String itemShortName = barcodeDataMap.get("itemShortName").toString();
				if(labelNo>0){
					String stringFormat ="";
					String newlyGenBarcode = "";
					if(labelNo<=9999){
						stringFormat = String.format("%04d", labelNo);
					}else if(labelNo<=99999){
						stringFormat = String.format("%05d", labelNo);
					}else if(labelNo<=999999){
						stringFormat = String.format("%06d", labelNo);
					}else if(labelNo<=9999999){
						stringFormat = String.format("%07d", labelNo);
					}else if(labelNo<=99999999){
						stringFormat = String.format("%08d", labelNo);
					}else{
						stringFormat = String.format("%09d", labelNo);
					}
					newlyGenBarcode = itemShortName.trim().concat(stringFormat);
					barcodeDataMap.put("genBarcode", newlyGenBarcode);
				}
			}
			
			// Supplier details are fetched by composite id once per row with no caching, so rows
			// of the same supplier repeat the lookup.
			TenantIdentity tenantId = inventoryDataRepository.getTenantIdentity();
			SupplierMasterId supplierId = new SupplierMasterId();
			supplierId.setCompCode(tenantId.getCompCode());
			supplierId.setTenantCode(tenantId.getTenantCode());
			supplierId.setMasterCode((Integer)barcodeDataMap.get("supplierCode"));
			SupplierMaster supplier =  (SupplierMaster)inventoryDataRepository.getById(SupplierMaster.class,supplierId);
					
			// Name and entry code are added only when the supplier is found and its entry code is
			// non-empty.
			if(supplier!=null && supplier.getEntryCode().length() > 0) {
				barcodeDataMap.put("SupplierEntryCode", supplier.getEntryCode());	
				barcodeDataMap.put("SupplierName",  supplier.getName());
			}
			newListWithLabourCharges.add(barcodeDataMap);
		}

		return newListWithLabourCharges;
	}

	/**
	 * Groups each movement's position-2 stone rows, with item subtypes other than 1, 2 and 3, into
	 * maps numbered from 1 in sequence order, keyed by movement code. Rows whose item has
	 * subtractFromGrossWt 3 are not listed; their weight moves from the barcode row's stone weight
	 * into its chargeable net weight. Adjusted and untouched barcode maps are written back to the
	 * bean sorted by entryClubCode.
	 */
	@Override
	public Map<Long, Map<Integer, Map<String, Object>>> getStoneDetails(List<Long> invOwnCodeList, List<Map<String, Object>> barcodeDataMapList, BarcodePrintingDataBean barcodePrintingDataBean) {
		Map<Long, Map<Integer, Map<String, Object>>> stoneDetailMap = new HashMap<>();
		List<Map<String, Object>> newbarcodeDataMapList = new ArrayList<>();
		
		// prevEntryCode tracks the group being read, totalStWt sums the weight moved out of the
		// current group, and i is the slot number within it.
		long prevEntryCode = 0, newEntryCode = 0;
		BigDecimal totalStWt=BigDecimal.ZERO, wt=BigDecimal.ZERO;
		int i = 0;
		Map<Integer, Map<String, Object>> StoneData = null;

		// Rows are ordered by entryClubCode first, so all rows of one movement arrive together;
		// the group-change logic below depends on that order.
		String queryString = " SELECT a.itemCode as stoneCode ,a.categoryCode as stoneCategoryCode , a.locationCode AS stoneLocationCode, COALESCE(c.name,'') AS SubStoneName, b.name as Stn_Name , "
				+ " a.qtyInPacking AS StonePcs,a.qtyInUnitGross AS StoneWeight, a.rate AS StoneRate,a.itemAmount AS StoneAmount , a.entryClubCode as entryClubCode,a.ownCode as invMovOwnCode "
				+ " , COALESCE(b.entryCode,'') as stoneItemShortName ,COALESCE(c.entryCode,'') as stoneCategoryShortName , "
				+" b.itemSubTypeCode as itemType,a.purchaseRate as purchaseRate,b.subtractFromGrossWt as subtractFromGrossWt  "
				+ " ,COALESCE(b.unitOfMeasurement,'') as unitOfMeasurement "
				+ " FROM InventoryMovement a " + " Left JOIN ItemMaster b ON a.itemCode=b.id.masterCode "
				+ " AND b.id.compCode=a.compCode AND  b.id.tenantCode=a.tenantCode "
				+ " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
				+ "AND a.entryClubPosition=2 AND a.entryClubCode IN (:invOwnCodeList) " + " AND ( a.qtyInPacking > 0 OR a.qtyInUnitGross>0) AND b.itemSubTypeCode NOT IN(1,2,3) Order by a.entryClubCode,a.sequenceNo,a.ownCode ";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameterList("invOwnCodeList", invOwnCodeList);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> stoneDetailsModelList = hqlQuery.list();
		
		for (Map<String, Object> stoneMap : stoneDetailsModelList) {

			if (stoneMap.get("entryClubCode") == null || stoneMap == null) {
				continue;
			}

			// A new entryClubCode closes the previous group. Its barcode map is found by
			// entryClubCode, which getBarcodeInformation set to the movement code, and is adjusted
			// before the counters restart.
			if (prevEntryCode != (long) stoneMap.get("entryClubCode")) {
				
				// for setting to barcodeMap
				if(prevEntryCode !=0) {
					Long entryCode = prevEntryCode;
					Map<String, Object> filterMap = barcodeDataMapList.stream().filter(m -> ((Long) m
							.get("entryClubCode")).compareTo((Long) entryCode) == 0).findFirst().orElse(null);
					
					if(filterMap != null) {
						// chargeableNetWt is Net_Wt plus the moved weight, Stn_Wt loses the moved
						// weight and StnCarat is the new Stn_Wt × 5, e.g. Net_Wt 10.000, Stn_Wt
						// 1.000 and 0.500 moved give 10.500, 0.500 and 2.500.
						BigDecimal stoneWt = new BigDecimal(filterMap.get("Stn_Wt").toString());
						BigDecimal netWt = new BigDecimal(filterMap.get("Net_Wt").toString());
						netWt = netWt.add(totalStWt);
						filterMap.put("chargeableNetWt",netWt);
						stoneWt = stoneWt.subtract(totalStWt);
						filterMap.put("Stn_Wt",stoneWt);
						
						if(stoneWt != null){
							BigDecimal stnCarat = new BigDecimal(stoneWt.toString());
							BigDecimal value = new BigDecimal(5);
							stnCarat = stnCarat.multiply(value);
							filterMap.put("StnCarat", stnCarat);
						}
						
						totalStWt = BigDecimal.ZERO;
						wt = BigDecimal.ZERO;
					}
				
					// Only adjusted maps are collected here; maps of movements without stone rows
					// are added after the loop.
					if(filterMap !=null)
						newbarcodeDataMapList.add(filterMap);
				}
				// Numbering restarts at 1 and a fresh slot map is made so groups never share
				// entries.
				i = 1;

				StoneData = new HashMap<>();
				prevEntryCode = (long) stoneMap.get("entryClubCode");
				newEntryCode = prevEntryCode;
			} else {
				i = i + 1;
			}	
			
			// Rows with subtractFromGrossWt 3 are not stored as numbered stones; their weight is
			// added to totalStWt and i is stepped back, so the next listed stone reuses the slot
			// and numbers stay contiguous.
			byte substractFromGrWt = Byte.valueOf(stoneMap.get("subtractFromGrossWt").toString());
			
			if(substractFromGrWt==3) {
				wt = new BigDecimal(stoneMap.get("StoneWeight").toString());

				// Carat-unit weights are divided by five, the inverse of the ×5 used for StnCarat,
				// e.g. 2.5 CT counts as 0.5; division by 5 always terminates, so no rounding mode
				// is needed.
				if(stoneMap.get("unitOfMeasurement").toString().equalsIgnoreCase("CT")){
					wt = wt.divide(BigDecimal.valueOf(5));
				}
				totalStWt = totalStWt.add(wt);
				i = i - 1;
			}else{
				StoneData.put(i, stoneMap);	
			}

			// A group's map is stored under its code only once it holds at least one listed stone,
			// so a movement whose stones all carry flag 3 gets no entry; later puts replace the
			// same reference.
			if (StoneData != null && !StoneData.isEmpty()) {
				stoneDetailMap.put((long) stoneMap.get("entryClubCode"), StoneData);				
			}
		}

		// for setting last record map to barcodeMap
		if(prevEntryCode == newEntryCode) {
			// prevEntryCode and newEntryCode are only assigned together, so this branch runs after
			// any loop and closes the last group, which no later code change flushes. With no rows
			// both are 0 and the lookup searches for code 0.
			Long entryCode = prevEntryCode;
			Map<String, Object> filterMap = barcodeDataMapList.stream().filter(m -> ((Long) m
					.get("entryClubCode")).compareTo((Long) entryCode) == 0).findFirst().orElse(null);
			
			if(filterMap != null) {
				BigDecimal stoneWt = new BigDecimal(filterMap.get("Stn_Wt").toString());
				BigDecimal netWt = new BigDecimal(filterMap.get("Net_Wt").toString());
				netWt = netWt.add(totalStWt);
				filterMap.put("chargeableNetWt",netWt);
				
				if(stoneWt != null){
					stoneWt = stoneWt.subtract(totalStWt);
					filterMap.put("Stn_Wt",stoneWt);
				
					BigDecimal stnCarat = new BigDecimal(stoneWt.toString());
					BigDecimal value = new BigDecimal(5);
					stnCarat = stnCarat.multiply(value);
					filterMap.put("StnCarat", stnCarat);
				}
				
				totalStWt = BigDecimal.ZERO;
				wt = BigDecimal.ZERO;
			}
		
			if(filterMap !=null)
				newbarcodeDataMapList.add(filterMap);
		}
		
		// Barcode maps that no group adjusted get chargeableNetWt equal to Net_Wt and are
		// appended, so movements without stone rows still reach the bean's list.
		for (Map<String, Object> map : barcodeDataMapList) {
			long entryClubCode = new Long(map.get("entryClubCode").toString());
			Map<String, Object> filterMap = null;
			
			if(!newbarcodeDataMapList.isEmpty())
				filterMap = newbarcodeDataMapList.stream().filter(m -> ((Long) m
						.get("entryClubCode")).compareTo((Long) entryClubCode) == 0).findFirst().orElse(null);
			
			if(filterMap == null) {
				map.put("chargeableNetWt", new BigDecimal(map.get("Net_Wt").toString()));
				newbarcodeDataMapList.add(map);
			}
		}
		
		// The list is re-sorted by entryClubCode ascending, replacing the item-name and label
		// order that getBarcodeInformation produced.
		if(!newbarcodeDataMapList.isEmpty()) {
			Collections.sort(newbarcodeDataMapList, new Comparator<Map<String, Object>>(){
			    public int compare(Map<String,Object> m1, Map<String,Object> m2) {
			        return ((Long) m1.get("entryClubCode")).compareTo((Long) m2.get("entryClubCode"));
			    }
			});
		}
		
		// The bean's barcode list is replaced here, while the returned map holds only the numbered
		// stones.
		barcodePrintingDataBean.setBarcodeDataMapList(newbarcodeDataMapList);
		
		return stoneDetailMap;
	}

	/**
	 * Sets both barcode format file names on one item of the current tenant and company with a
	 * bulk HQL update, which writes to the database directly without refreshing ItemMaster objects
	 * already loaded in the session. Returns true on success; any failure is rethrown as an
	 * AcmeException whose message includes the cause's text. It joins the caller's transaction if
	 * one exists.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
	public boolean updateBarcodeFileAgainstItemMaster(int itemCode, String clubbedFile, String nonClubbedFile) {
		boolean result = false;
		String queryString1 = " update ItemMaster "
				+ " set clubbedFormatFileName=:clubbedFile ,barcodingFormatFileName=:nonClubbedFile "
				+ " where id.masterCode =:itemCode and id.compCode =:compCode and id.tenantCode =:tenantCode ";

		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("clubbedFile", clubbedFile);
		hqlQuery1.setParameter("nonClubbedFile", nonClubbedFile);
		hqlQuery1.setParameter("itemCode", itemCode);

		try {
			hqlQuery1.executeUpdate();
			result = true;
			return result;
		} catch (Exception ex) {
			throw new AcmeException("Can Not update  :-" + ex);
		}
	}

	
	/**
	 * Adds one to printCount of each listed position-1 batch row, treating null as 0, e.g. null
	 * becomes 1 and 2 becomes 3. Codes that match no row are simply not updated; failures are
	 * rethrown as AcmeException.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
	public void updateBarCodePrintCount(List<Long> batchStockOwnCodeList) {
		String queryString1 = " update InventoryBatchstock  set printCount=COALESCE(printCount,0)+1 "
				+ " WHERE compCode=:compCode AND tenantCode=:tenantCode "
				+ " AND entryClubPosition=1 AND ownCode IN (:batchStockOwnCodeList) ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString1);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("batchStockOwnCodeList", batchStockOwnCodeList);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not update  :-" + ex);
		}
	}
	
	/**
	 * Pivots the position-3 charge rows of each movement code into one map per code: unitCode 1
	 * gives labour rate, amount and method, unitCode 2 the wastage values and weight, and unitCode
	 * 3 other charges. It runs in a new read-only transaction, suspending any caller transaction
	 * while it reads.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, readOnly = true)
	public Map<Long, Map<String, Object>> getLabourAndWastageAmount(List<Long> invMovOwnCodeList) {

		Map<Long, Map<String, Object>> labourDetailMap = new HashMap<>();
		Map<String, Object> StoneData = null;
		long entryCode = 0;
		int labourTypeCode = 0 , locationCode=0;
		
		// MAX over each CASE yields the largest value of that unit in the group, or 0 when absent.
		// LabourOn and WastageOn turn the method into a suffix: labour 1 or 2 is '/Gm.', 3 '/Pcs',
		// 4 'Fix' and 5 '%'; wastage 1 or 2 is '%', 3 '/Pcs' and 4 'Fix'; anything else gives ''.
		// Branch rates match the location's branch and the labour type joined on categoryCode.
		String queryString = " SELECT a.entryClubCode as entryClubCode,  "
				+ " COALESCE(MAX(CASE WHEN a.unitCode=1 THEN a.rate ELSE 0 END ),0) AS LabourRate, "
				+ "  COALESCE(MAX(CASE WHEN a.unitCode=1 THEN a.itemAmount ELSE 0 END ),0) AS LabourAmount, "
				+ "  COALESCE(MAX(CASE WHEN a.unitCode =1 THEN a.valueCalculationMethod ELSE 0 END ),0) AS LabourOnCode, "
				+ " COALESCE(MAX(CASE WHEN a.unitCode=2 THEN a.rate ELSE 0 END ),0) AS WastageRate, "
				+ " COALESCE(MAX(CASE WHEN a.unitCode=2 THEN a.itemAmount ELSE 0 END ),0) AS WastageAmount, "
				+ " COALESCE(MAX(CASE WHEN a.unitCode=2 THEN a.valueCalculationMethod ELSE 0 END ),0) AS WastageOnCode, "
				+ " COALESCE(MAX(CASE WHEN a.unitCode=2 THEN a.qtyInUnitGross ELSE 0 END ),0) AS WastageWeight , "
				+ "COALESCE(MAX(CASE WHEN a.unitCode=3 THEN a.itemAmount ELSE 0 END ),0) AS OtherCharges, "
				+ " MAX(CASE WHEN a.unitCode=1 THEN "
				+ "  (CASE WHEN COALESCE(a.valueCalculationMethod,0)=1 OR COALESCE(a.valueCalculationMethod,0)=2  THEN "
				+ " '/Gm.'  ELSE (CASE WHEN COALESCE(a.valueCalculationMethod,0)=3   THEN  '/Pcs'  ELSE "
				+ " (CASE WHEN COALESCE(a.valueCalculationMethod,0)=4  THEN  'Fix'  ELSE (CASE WHEN COALESCE(a.valueCalculationMethod,0)=5  THEN "
				+ " '%'  ELSE '' END) END) END) END) ELSE '' END) AS LabourOn , "
				+ " MAX(CASE WHEN a.unitCode=2 THEN   (CASE WHEN COALESCE(a.valueCalculationMethod,0)=1 OR COALESCE(a.valueCalculationMethod,0)=2  "
				+ " THEN  '%'  ELSE (CASE WHEN COALESCE(a.valueCalculationMethod,0)=3   THEN  '/Pcs'  ELSE "
				+ "(CASE WHEN COALESCE(a.valueCalculationMethod,0)=4  THEN  'Fix'  ELSE '' END) END) END) ELSE '' END) AS WastageOn , "
				+ " MAX(d.name) AS LabourType,COALESCE(MAX(a.categoryCode),0) AS categoryCode,COALESCE(MAX(a.locationCode),0) AS locationCode , "
				+ " b.wastageRate AS branchWastageRate ,b.labourRate AS branchLabourRate"
				+ " FROM InventoryMovement a " 
				+ " LEFT JOIN LabourChargesType d On a.categoryCode=d.id.masterCode "
				+ " AND d.id.compCode=a.compCode AND  d.id.tenantCode=a.tenantCode "
				+ " JOIN LocationMaster e ON a.locationCode = e.id.masterCode "
				+ " AND e.id.compCode = a.compCode " + " AND e.id.tenantCode = a.tenantCode "
				+ " LEFT JOIN BranchwiseLabourCharges b "
				+ " ON e.branchCode = b.branchLocationCode AND d.id.masterCode = b.labourTypeCode  "
				+ " AND e.id.compCode =b.id.compCode AND e.id.tenantCode =b.id.tenantCode "
				+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
				+ " AND a.entryClubPosition=3 AND a.entryClubCode IN (:invOwnCodeList) Group by a.entryClubCode "
				
				+ "Order by a.entryClubCode ";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameterList("invOwnCodeList", invMovOwnCodeList);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> labourDetailsModelList = hqlQuery.list();

		// Each row gains cMakingRate from the labour type details when its location maps to a
		// non-zero branch; rows with branch 0 keep only the query values.
		for (Map<String, Object> labourMap : labourDetailsModelList) {

			List<String> errorMessage=new ArrayList<>();
			
			if (labourMap.get("entryClubCode") == null || labourMap == null) {
				continue;
			}

			entryCode = ((long) labourMap.get("entryClubCode"));
			// categoryCode serves as the labour type code, the same link the query uses to join
			// LabourChargesType.
			labourTypeCode = (int) labourMap.get("categoryCode");
			locationCode = (int) labourMap.get("locationCode");
			int branchCode=commonDataRepository.getBranchCode(locationCode);
			
			if(branchCode != 0) {
				LabourTypeModel labourTypeModel = inventoryMasterService.getLabourTypeDetails(labourTypeCode, locationCode, errorMessage);
				
				if(labourTypeModel != null)
					labourMap.put("cMakingRate", labourTypeModel.getLabourRate());
			}
				
			// Keyed by entryClubCode, which is one of the requested movement codes because of the
			// IN filter.
			labourDetailMap.put(entryCode, labourMap);
		}
		return labourDetailMap;
	}

	 /**
	  * Returns false if any listed batch row has isCompleteFlag 1 and true otherwise;
	  * getSaledOrTransferedBarcodes lists the barcodes meeting that same condition.
	  */
	 @Override
	    public boolean checkBarcodeForSaleOrBatch(List<Long> batchStockOwnCodeList) {
	        int count = 0;
	        // The count is cast to integer in HQL so uniqueResult can be cast to Integer; a bare
	        // HQL count comes back as a Long.
	        String queryString = " select cast(count(*) AS integer) from InventoryBatchstock "
	                + " where compCode =:compCode and tenantCode =:tenantCode "
	                + " and  ownCode IN (:batchStockOwnCodeList) AND isCompleteFlag=1 ";

	        Query hqlQuery = inventoryDataRepository.createQuery(queryString);
	        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
	        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
	        hqlQuery.setParameterList("batchStockOwnCodeList", batchStockOwnCodeList);

	        count = (Integer) hqlQuery.uniqueResult();

	        if (count > 0) {
	            return false;
	        }

	        return true;
	    }
	 
	 /**
	  * Collects, for each component movement row (c.ownCode, aliased batchCode), every attribute
	  * name and value. Values of purpose-2 attributes are joined with '-' into BatchString, and
	  * BatchName is looked up for that string and the component's weight per piece. Flag 'D'
	  * limits components to item subtypes 1, 4, 5 and 6; any other flag takes all.
	  */
	 @Override
	    public Map<Long, Map<String, Object>> getAttributeValues(List<Long> batchCodeList, Character flag) {
	        
	        Map<Long, Map<String, Object>> attributeDetailMap = new HashMap<>();
	        long prevBatchCode = 0;
	        Map<String, Object> attributeData = null;
	        StringBuilder queryString = null;
	        // Components are rows clubbed under the listed position-1 or 2 rows through
	        // entryClubCode, ordered by component so each batch's attributes arrive together. The
	        // subquery yields 2 when the attribute has purpose 2 for this tenant and null
	        // otherwise.
	        if (flag == 'D')
	            queryString = new StringBuilder(1100).append(" SELECT c.ownCode as batchCode,e.id.masterCode as attrCode,e.name as attributeName,d.attributeValue as attributeValue,c.qtyInUnitNet as qtyInUnitNet,c.qtyInPacking as qtyInPacking "
								+" ,(SELECT  id.purposeCode  FROM  AttributePurposeDetails "
								+" WHERE id.attributeCode = e.id.masterCode AND id.purposeCode =2 AND id.compCode =:compCode AND id.tenantCode =:tenantCode)  "
								+" AS purposeCode FROM InventoryMovement a")
	                    .append(" JOIN InventoryMovement c ON a.compCode=c.compCode AND a.tenantCode=c.tenantCode "
	                            + "AND a.ownCode=c.entryClubCode AND a.entryClubPosition IN(1,2) ")
	                    .append(" JOIN InventoryMovementSub d ON c.compCode=d.compCode AND c.tenantCode=d.tenantCode ")
	                    .append(" AND c.ownCode=d.id.inventoryMovementOwnCode ")
	                    .append(" JOIN AttributeMaster e ON d.compCode =e.id.compCode AND d.tenantCode =e.id.tenantCode AND ")
	                    .append(" e.id.masterCode =d.id.attributeCode ")
						.append(" JOIN ItemMaster f ON f.id.compCode=c.compCode AND f.id.tenantCode=c.tenantCode AND f.id.masterCode=c.itemCode AND f.itemSubTypeCode IN(1,5,4,6)")
	                    .append(" WHERE a.entryClubPosition In(1,2) and a.compCode =:compCode AND a.tenantCode =:tenantCode ")
	                    .append(" AND a.ownCode IN (:batchCodeList) ORDER BY c.ownCode ");
	        else {
	        	queryString = new StringBuilder(1100).append(" SELECT c.ownCode as batchCode ,e.id.masterCode as attrCode,e.name as attributeName,d.attributeValue as attributeValue,c.qtyInUnitNet as qtyInUnitNet,c.qtyInPacking as qtyInPacking, "
	        					+" (SELECT  id.purposeCode  FROM  AttributePurposeDetails " 
								+" WHERE id.attributeCode = e.id.masterCode AND id.purposeCode =2 AND id.compCode =:compCode AND id.tenantCode =:tenantCode )  as purposeCode FROM InventoryMovement a")
	                    .append(" JOIN InventoryMovement c ON a.compCode=c.compCode AND a.tenantCode=c.tenantCode AND a.ownCode=c.entryClubCode AND a.entryClubPosition IN(1,2) ")
	                    .append(" JOIN InventoryMovementSub d ON c.compCode=d.compCode AND c.tenantCode=d.tenantCode ")
	                    .append(" AND c.ownCode=d.id.inventoryMovementOwnCode ")
	                    .append(" JOIN AttributeMaster e ON d.compCode =e.id.compCode AND d.tenantCode =e.id.tenantCode AND ")
	                    .append(" e.id.masterCode =d.id.attributeCode ")
	                    .append(" WHERE a.entryClubPosition In(1,2) and a.compCode =:compCode AND a.tenantCode =:tenantCode ")
	                    .append(" AND a.ownCode IN (:batchCodeList) ORDER BY c.ownCode ");
	        }
	            	Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
	            hqlQuery.setParameterList("batchCodeList", batchCodeList);
	            hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
	            hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
	            hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
	            List<Map<String, Object>> attributeDetailsModelList = hqlQuery.list();
	        String attributeString = "";
	        int counter = 0;
			BigDecimal netWt = BigDecimal.ZERO;
			BigDecimal pcs = BigDecimal.ZERO;
			BigDecimal WtPrPcs = BigDecimal.ZERO;
	        
	        for (Map<String, Object> attributeMap : attributeDetailsModelList) {
	            if (attributeMap.get("batchCode") == null || attributeMap == null) {
	                continue;
	            }
				
				// On the first row the weight per piece is computed up front; the recomputation
				// further down overwrites it on every row.
				if (prevBatchCode == 0) {
					netWt = new BigDecimal(attributeMap.get("qtyInUnitNet").toString());
					pcs = new BigDecimal(attributeMap.get("qtyInPacking").toString());
					WtPrPcs = BigDecimal.ZERO;
					// Weight per piece keeps the scale of netWt with half-even rounding, e.g. net
					// 0.150 over 3 pieces gives 0.050; zero pieces leave it at zero.
					if (pcs != null && netWt != null && pcs.compareTo(BigDecimal.ZERO) != 0) {
						try {
							WtPrPcs = netWt.divide(pcs.setScale(3), RoundingMode.HALF_EVEN);
						} catch (Exception e) {
							WtPrPcs = netWt.divide(pcs.setScale(3), RoundingMode.HALF_EVEN);
						}
					}
				}
	            
	            int purposeCode =0;
	            String purposeCodetest = null;
	            
	            if(attributeMap.get("purposeCode")!=null)
	            {
	            	purposeCodetest=attributeMap.get("purposeCode").toString();
	            }
	            
	          // purposeCode stays 0 unless the subquery returned a value for this attribute.
	          if(purposeCodetest!=null && purposeCodetest.length()>0)
	          {
	        	   purposeCode = (int) attributeMap.get("purposeCode");
	          }
	              
	                        
	            // The previous batch is flushed with the weight per piece computed from its own
	            // last row. That is why the per-piece value is recomputed only after this flush in
	            // every iteration.
	            if (prevBatchCode != (long) attributeMap.get("batchCode")) {
	            	
	            	// set in barcode map

					if (attributeString != " " && attributeString.length() > 0) {
						attributeData.put("BatchString", attributeString);
						String description = getBatchName(attributeString,WtPrPcs);
						attributeData.put("BatchName", description);
						attributeDetailMap.put(prevBatchCode, attributeData);
						attributeString = "";
					}
	            	
	            	attributeData = new HashMap<>();
	                attributeString = "";
	                prevBatchCode = (long) attributeMap.get("batchCode");
	            }
	            
	            String attributeKey = (String) attributeMap.get("attributeName");
	            int attrCode = (int) attributeMap.get("attrCode");
	            Object attributeValue = attributeMap.get("attributeValue");

	            // Only purpose-2 values form the batch string, e.g. values A then B give 'A-B'.
	            if (purposeCode == 2) 
	            {
	                if (attributeString == "")
	                    attributeString = attributeValue.toString();
	                else
	                    attributeString = attributeString + "-" + attributeValue;
	            }

				// Recomputed on every row so the flush at the next batch change, and the last-row
				// write below, use the weight of that batch's final row.
				netWt = new BigDecimal(attributeMap.get("qtyInUnitNet").toString());
				pcs = new BigDecimal(attributeMap.get("qtyInPacking").toString());
				WtPrPcs = BigDecimal.ZERO;
				if (pcs != null && netWt != null && pcs.compareTo(BigDecimal.ZERO) != 0) {
					try {
						WtPrPcs = netWt.divide(pcs.setScale(3), RoundingMode.HALF_EVEN);
					} catch (Exception e) {
						WtPrPcs = netWt.divide(pcs.setScale(3), RoundingMode.HALF_EVEN);
					}
				}

	            // On the last row the batch string is written here, with this row's weight per
	            // piece, because no later batch change will flush it.
	            if (counter == attributeDetailsModelList.size() - 1 && attributeString != " " && attributeString.length() > 0) {
	            	
	            	attributeData.put("BatchString", attributeString);
		            String description = getBatchName(attributeString,WtPrPcs);
		            attributeData.put("BatchName", description);
		            attributeDetailMap.put(prevBatchCode, attributeData);
	                attributeString = "";
	            } 
	            
	            // Each attribute, whatever its purpose, is stored by name. The map is re-put on
	            // each row, so a batch without purpose-2 values still appears, just without
	            // BatchString or BatchName.
	            attributeData.put(attributeKey, attributeValue);
	            attributeDetailMap.put(prevBatchCode, attributeData);

	            // counter counts processed rows and is compared with the list size to detect the
	            // last row.
	            counter++;
	            
	        }
	        return attributeDetailMap;

	    }

		/**
		 * Looks up the diamond batch name whose description equals batchString and whose
		 * fromWt–toWt range contains the weight, for the current tenant; returns the first name
		 * found, or an empty string.
		 */
		@Override
		public String getBatchName(String batchString, BigDecimal netWt) {
			List<String> barCodeList = new ArrayList<>();
			
			// Weights whose text is longer than five characters are cut, not rounded, to three
			// decimals, e.g. 0.12345 becomes 0.123 and 0.0999 becomes 0.099, while 0.12 stays as
			// is.
			String beforeRound = netWt.toString();
			double t=0.0;
			String s="";
			BigDecimal netWtAfterRound = BigDecimal.ZERO;
			String afterRound;
			if(beforeRound.length()>5){
				int index=beforeRound.indexOf(".");
				afterRound=beforeRound.substring(0,4+index);
			}else
				afterRound=beforeRound;
			
			netWtAfterRound=new BigDecimal(afterRound);
			
			String queryString = " SELECT name as description FROM DiamondBatchName "
			+ " WHERE  batchDescription=:batchString AND :netWt BETWEEN fromWt AND toWt AND id.compCode=:compCode AND id.tenantCode=:tenantCode ";
			
			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("batchString", batchString);
			hqlQuery.setParameter("netWt", netWtAfterRound);
			barCodeList = (List<String>) hqlQuery.list();
			// With several matching ranges the first row returned wins, as the query sets no
			// order.
			if(barCodeList.size()>0)
				return barCodeList.get(0);
				
			else
				return "";
		}
		
		/**
		 * Returns up to ten barcodes of listed batch rows flagged isCompleteFlag 1, the condition
		 * checkBarcodeForSaleOrBatch counts; setFirstResult(0) and setMaxResults(10) cap the list.
		 */
		@Override
		public List<String> getSaledOrTransferedBarcodes(List<Long> batchOwnCodesList) {
			List<String> barCodeList = new ArrayList<>();
			
			String queryString = " select  barCode from InventoryBatchstock "
					+ " where compCode =:compCode and tenantCode =:tenantCode "
					+ " and  ownCode IN (:batchStockOwnCodeList) AND isCompleteFlag=1 ";

			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameterList("batchStockOwnCodeList", batchOwnCodesList);
			hqlQuery.setFirstResult(0);
			hqlQuery.setMaxResults(10);
			barCodeList = (List<String>) hqlQuery.list();

			return barCodeList;
		}

		/**
		 * Groups each movement's position-2 metal rows, with item subtypes 1, 2 and 3 (the
		 * complement of the stone query), into maps numbered from 1 in sequence order, keyed by
		 * movement code. Unlike getStoneDetails it adjusts no weights and does not touch the
		 * barcode list or the bean.
		 */
		@Override
		public Map<Long, Map<Integer, Map<String, Object>>> getMultiMetalDetails(List<Long> invOwnCodeList,List<Map<String, Object>> barcodeDataMapList, BarcodePrintingDataBean barcodePrinting) {
			Map<Long, Map<Integer, Map<String, Object>>> multimetalDetailMap = new HashMap<>();
			
			long prevEntryCode = 0, newEntryCode = 0;
			int i = 0;
			Map<Integer, Map<String, Object>> multiMetalData = null;

			String queryString = " SELECT   COALESCE(c.name,'') AS subMetalName, "
					+ " b.name as met_Name , a.qtyInPacking AS metPcs,a.qtyInUnitGross AS metWt, a.rate AS metRate,a.itemAmount AS metAmount , a.entryClubCode as entryClubCode,a.ownCode as invMovOwnCode "
					+ " , COALESCE(b.entryCode,'') as metShortName ,COALESCE(c.entryCode,'') as metCategoryShortName , "
					+" b.itemSubTypeCode as itemType,a.purchaseRate as purchaseRate,b.subtractFromGrossWt as subtractFromGrossWt  "
					+ " ,COALESCE(b.unitOfMeasurement,'') as unitOfMeasurement,a.purity as metPurity "
					+ " FROM InventoryMovement a " + " Left JOIN ItemMaster b ON a.itemCode=b.id.masterCode "
					+ " AND b.id.compCode=a.compCode AND  b.id.tenantCode=a.tenantCode "
					+ " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode "
					+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
					+ "AND a.entryClubPosition=2 AND a.entryClubCode IN (:invOwnCodeList) " + " AND ( a.qtyInPacking > 0 OR a.qtyInUnitGross>0) AND b.itemSubTypeCode in(1,2,3) Order by a.entryClubCode,a.sequenceNo,a.ownCode ";

			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameterList("invOwnCodeList", invOwnCodeList);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> multiMetalModelList = hqlQuery.list();
			
			for (Map<String, Object> multiMetalMap : multiMetalModelList) {

				if (multiMetalMap.get("entryClubCode") == null || multiMetalMap == null) {
					continue;
				}

				// Rows arrive ordered by entryClubCode, so a code change starts a new numbered
				// map; the same map is re-put under its code on every row.
				if (prevEntryCode != (long) multiMetalMap.get("entryClubCode")) {
					i = 1;
					multiMetalData = new HashMap<>();
					prevEntryCode = (long) multiMetalMap.get("entryClubCode");
					
				} else {
					i = i + 1;
				}	

				multiMetalData.put(i, multiMetalMap);

				multimetalDetailMap.put((long) multiMetalMap.get("entryClubCode"), multiMetalData);

			}
			
			
			return multimetalDetailMap;
		}
		
		/**
		 * Sums the gross weight of position-2 rows clubbed under the listed position-1 rows,
		 * counting only items named stoneName when stoneItemWt is true and every other item name
		 * when false. The alias differs between the cases, but only the single value is returned;
		 * SQL SUM over no rows gives null, so the result can be null.
		 */
		@Override
		public BigDecimal getStoneWtByName(List<Long> batchStockOwnCodeList, String stoneName, Boolean stoneItemWt) {
			String itemNmClause = "";
			String selectClause = "";

			StringBuilder queryString = new StringBuilder(500);
			
			if(stoneItemWt) {
				// The name condition is attached to the ItemMaster join, so it decides which
				// position-2 rows are summed.
				itemNmClause = " and im.name =:stoneName ";
				selectClause = " SUM(coalesce(b.qtyInUnitGross,0.000)) AS stoneItemWt ";
			}else {
				itemNmClause = " and im.name !=:stoneName ";
				selectClause = " SUM(coalesce(b.qtyInUnitGross,0.000)) AS stoneNoItemWt ";
			}

			queryString.append(" SELECT ").append(selectClause)
					.append(" FROM InventoryMovement a  "
							+"JOIN InventoryMovement b  "
							+ "ON a.compCode =b.compCode  AND a.tenantCode =b.tenantCode AND a.ownCode=b.entryClubCode  AND b.entryClubPosition =2 "
							+ " JOIN ItemMaster im ON b.itemCode=im.id.masterCode "
                            + " AND im.id.compCode=a.compCode AND im.id.tenantCode=a.tenantCode ")
					.append(itemNmClause)
					.append(" WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode "
							+ " AND a.ownCode IN (:batchStockOwnCodeList) "
							+ " AND a.entryClubPosition = 1 ");

			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameterList("batchStockOwnCodeList", batchStockOwnCodeList);
			hqlQuery.setParameter("stoneName", stoneName);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			// The aggregate yields a single row, so uniqueResult returns that sum directly.
			hqlQuery.setMaxResults(1);
			return (BigDecimal) hqlQuery.uniqueResult();
		}

}
