/*
 * Builds MIS report data for one item, grouped by category, branch or location and by weight or
 * value range, from the inventory movement and batch stock tables. getWeightRangeWiseRecords reads
 * the request map into plain ints and dates. It then maps a report type number to one query
 * builder. Each builder joins optional clause fragments into an HQL or native SQL string and binds
 * the tenant's company and tenant codes plus the filters. It maps rows by alias onto
 * MISReportRecordsModel and passes them, with the caller's keys set, to
 * misReportService.getReportModel. Types 13 to 15 return lists of name-keyed maps rather than a
 * flat list.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.data.model.MISReportModel;
import com.acme.inventory.data.model.MISReportRecordsModel;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborators all come in through the constructor, so one instance can
 * serve many report requests; each request's working data lives only in local variables and the
 * keys set passed down the calls.
 */
@Service
public class WeightRangeWiseMisReportImp extends BaseTransactionServiceForInventory implements  WeightRangeWiseMisReport{
	
	/**
	 * inventoryDataRepository is used both to create every query and to supply the tenant identity
	 * (company, tenant and financial year codes) bound into each one.
	 */
	private InventoryDataRepository inventoryDataRepository;
	private MISReportService misReportService;
	private DateUtility dateUtility;
	private ListUtilities totalFromListOFMap;
	private InventoryMasterService invMasterService;
	

	/**
	 * Constructor injection: Spring passes all five collaborators here, and the fields are not
	 * reassigned afterwards.
	 */
	@Autowired
	public WeightRangeWiseMisReportImp(InventoryDataRepository inventoryDataRepository,
			MISReportService misReportService, DateUtility dateUtility, ListUtilities totalFromListOFMap,
			InventoryMasterService invMasterService) {
		super();
		this.inventoryDataRepository = inventoryDataRepository;
		this.misReportService = misReportService;
		this.dateUtility = dateUtility;
		this.totalFromListOFMap = totalFromListOFMap;
		this.invMasterService = invMasterService;
	}

	/**
	 * Every request key is optional and its value is parsed with toString and Integer.valueOf, so
	 * a non-numeric value throws NumberFormatException. A missing key leaves 0, which the builders
	 * read as "no filter" for supplier and location because they test for values above zero or for
	 * a non-empty list.
	 */
	@Override
	public MISReportModel getWeightRangeWiseRecords(int reportType, Map<String, Object> requestMap) {

		List<Map<String, List<MISReportRecordsModel>>> resultMap = new ArrayList<Map<String, List<MISReportRecordsModel>>>();
		// orderLabels and orderLabel are separate request keys with different effects in the
		// current-stock query: the first binds a parameter, the second adds a literal condition.
		int month = 0, year = 0, itemCode = 0, startRange = 0, endRange = 0, labelOrPcs = 0, brnchOrStkCode = 0,
				supplierCode = 0, reportNo = 0,orderLabels=0,orderLabel=0;

		List<Integer> locationList = new ArrayList<>();
		// These placeholder dates are used only when the request carries no fromDateStr or
		// toDateStr, so a dated report built without them filters from and to that single day.
		LocalDate startDate = LocalDate.of(1999,1,1);
		LocalDate endDate = LocalDate.of(1999,1,1);
		

		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		int locationCode = 0, stockType = 0;
		Set<String> keysList = new HashSet<>();
		MISReportModel misReportModel = new MISReportModel();

		Map<String, Object> branchMap = new HashMap<>();
		List<String> branchType = new ArrayList<String>();

		// year is read only when month is present; a request with month but no year fails on the
		// null toString.
		if (requestMap.containsKey("month")) {
			month =Integer.valueOf( requestMap.get("month").toString());
			year =Integer.valueOf(requestMap.get("year").toString());
		}
		if (requestMap.containsKey("itemCode")) {
			itemCode =Integer.valueOf( requestMap.get("itemCode").toString());
		}
		if (requestMap.containsKey("stockType")) {
			stockType =Integer.valueOf( requestMap.get("stockType").toString());
		}
		// locationCode is kept as a single code for reports 7 and 8, which filter on the branch
		// location. The other reports use the child codes that getChilds returns for it.
		if (requestMap.containsKey("locationCode")) {
			locationCode =Integer.valueOf( requestMap.get("locationCode").toString());
			locationList = inventoryDataRepository.getChilds(LocationMaster.class, Integer.valueOf(requestMap.get("locationCode").toString()), 0);
		}
		if (requestMap.containsKey("brnchOrStkCode")) {
			brnchOrStkCode=Integer.valueOf( requestMap.get("brnchOrStkCode").toString());
		}
		if (requestMap.containsKey("supplierCode")) {
			supplierCode=Integer.valueOf( requestMap.get("supplierCode").toString());
		}
		if (requestMap.containsKey("fromDateStr")) {
			startDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		}
		if (requestMap.containsKey("toDateStr")) {
			endDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		}
		// endRange is read together with startRange, so a request with startRange must also carry
		// endRange.
		if (requestMap.containsKey("startRange")) {
			startRange =Integer.valueOf( requestMap.get("startRange").toString());
			endRange =Integer.valueOf( requestMap.get("endRange").toString());
		}
		if (requestMap.containsKey("labelOrPcs")) {
			labelOrPcs=Integer.valueOf( requestMap.get("labelOrPcs").toString());
		}
		if (requestMap.containsKey("orderLabel")) {
			orderLabel=Integer.valueOf( requestMap.get("orderLabel").toString());
		}
		if (requestMap.containsKey("branchMap")) {
			// Unchecked cast; the map is expected to carry at least "code" and "name" keys, which
			// the branch report reads.
			branchMap = (Map<String, Object>) requestMap.get("branchMap");
		}
		
		if (requestMap.containsKey("reportNo")) {
			reportNo=Integer.valueOf( requestMap.get("reportNo").toString());
		}
		
		if (requestMap.containsKey("orderLabels")) {
			orderLabels=Integer.valueOf( requestMap.get("orderLabels").toString());
		}		
		

		// Report types other than the listed cases leave the record list empty and the nested
		// report model unset.
		switch (reportType) {
		case 6:
			listofMisReportModels = getMonthWiseWeightRange(itemCode, locationList, month, year, keysList);
			break;

		// Type 7 reports movements in the date range (currentStock false). stockType 3 limits it
		// to locations whose intransitLoc is 0, and the value method 0 is ignored on this path.
		case 7:
			listofMisReportModels = getBranchWiseWeightRange(itemCode, locationCode, startDate, endDate, false, keysList,3,(byte) 0,supplierCode,reportNo,0,0);
			break;

		// Type 8 reports current batch stock. The forced value method 0 means weight ranges are
		// always used here, whatever the item's own setting.
		case 8:
			listofMisReportModels = getBranchWiseWeightRange(itemCode, locationCode, startDate, endDate, true, keysList,3,(byte) 0,supplierCode,reportNo,orderLabels,orderLabel);
			break;
		case 9:
			listofMisReportModels = getWeightRangeWiseFastSlowItemMovingReport(startDate, endDate, itemCode,
					locationList, keysList);
			break;
		case 10:
			listofMisReportModels = getAgeWiseWeightRangeWiseStockAnalysisReport(startRange, endRange, itemCode, locationList,
					keysList,brnchOrStkCode,supplierCode);
			break;
			
		// Type 13 is the branch-wise sales report over the date range; its result goes into the
		// nested report model instead of the flat list.
		case 13:
			resultMap = getItemWiseBranchWiseCatageoryWiseSalesReport(startDate,endDate, itemCode, keysList, branchMap,true,
					stockType,labelOrPcs,orderLabel);
			misReportModel.setReportModel(resultMap);
			break;
		// Type 14 is the branch-wise current-stock report. The null dates are never bound because
		// the current-stock query has no date clause.
		case 14:
			resultMap = getItemWiseBranchWiseCatageoryWiseSalesReport(null,null, itemCode, keysList, branchMap,false,
					stockType,labelOrPcs,orderLabel);
			misReportModel.setReportModel(resultMap);
			break;
			
		// Type 15 groups current stock by category first and branch second; the dates are not used
		// by that builder.
		case 15:
			resultMap = getItemWiseCatageoryWiseBranchWiseSalesReport1(null,null, itemCode, keysList, branchMap,false,
					stockType,orderLabel);
			misReportModel.setReportModel(resultMap);
			break;
		// Type 17 measures how long sold items were held, by comparing each sale date with the
		// batch's inward date.
		case 17:
			listofMisReportModels = getAgeWiseWtRngWiseSoldItemsAnalysisRpt(startRange, endRange, itemCode, locationList,
					keysList,brnchOrStkCode,supplierCode,startDate,endDate);
			break;
		}
		// The flat list and keys are always set, so for types 13 to 15 the flat list stays empty
		// and the keys gathered by the nested report are what callers see.
		misReportModel.setMisReportRecordsModels(listofMisReportModels);
		misReportModel.setKeysName(keysList);
		return misReportModel;
	}

	/**
	 * Reads the item's valueCalculationMethod for the current company and tenant. The builders
	 * treat 1 as "group by value range on item amount" and any other value as "group by net weight
	 * range".
	 */
	@Override
	public byte getValueCalMethod( int itemCode) {
		byte valueCalculationMethod = 0;
		String queryString = "SELECT valueCalculationMethod AS valueCalculationMethod FROM ItemMaster WHERE  id.masterCode=:itemCode" + " AND compCode=:compCode AND tenantCode=:tenantCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		// uniqueResult returns the single column as an Object, and the cast expects a Byte. An
		// item with no matching row yields null, and unboxing it throws NullPointerException.
		valueCalculationMethod = (byte) hqlQuery.uniqueResult();
		return valueCalculationMethod;
	}
	
	
	
	/**
	 * Month-wise report: sums pieces, gross and net weight of voucher type 5 ornament movements
	 * for one item in a given invMonth and invYear, per category and weight range.
	 */
	private List<MISReportRecordsModel> getMonthWiseWeightRange(int itemCode, List<Integer> locationList, int month,
			int year, Set<String> keysList) {
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		StringBuilder locationStr = new StringBuilder();
		// The location clause and its later setParameterList are guarded by the same emptiness
		// test, so an empty list means all locations and the named parameter is never left
		// unbound.
		if (!locationList.isEmpty()) {
			locationStr.append(" and a.locationCode in (:locationList)");
		}

		// The inner join to WeightRange drops movements whose net weight lies in no range defined
		// for the item. The left join to CategoryMaster keeps uncategorised rows, which coalesce
		// reports as code 1 and name No_Category.
		StringBuilder queryString = new StringBuilder(1200)
				.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No_Category') AS name , "
						+ "sum(a.qtyInPacking) as pcs,sum(a.qtyInUnitGross) as grossWt, sum(a.qtyInUnitNet) as netWt ,"
						+ " CONCAT(t.wtFrom,'-',t.wtTo) AS keyName "
						+ " FROM InventoryMovement a"
						
						+ " LEFT JOIN  CategoryMaster b"
						+ " ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode  AND a.categoryCode=b.id.masterCode AND b.cancelFlag =0"
						
						+ " JOIN  WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
						+ " AND a.itemCode = t.id.itemCode AND a.qtyInUnitNet BETWEEN t.wtFrom AND t.wtTo"
						+ " WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode "
						+ " AND a.cancelFlag =:cancelFlag AND a.voucherTypeCode =:voucherTypeCode "
						+ " AND a.entryClubPosition=:entryClubPosition")
				.append(locationStr).append(" AND invMonth =:month AND invYear =:year AND a.itemCode =:itemCode"
						+ " GROUP BY b.id.masterCode , t.id.masterCode ORDER BY b.name,t.id.masterCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("voucherTypeCode", 5);
		// The stored position is compared with the enum's ordinal, so reordering EntryClubPosition
		// constants would change which rows match.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("month", month);
		hqlQuery.setParameter("year", year);
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		// Each select alias (code, name, pcs, grossWt, netWt, keyName) must match a property of
		// MISReportRecordsModel for aliasToBean to fill it.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));

		listofMisReportModels = hqlQuery.list();
		// The raw rows and the shared keys set go to getReportModel, whose output is returned in
		// place of the query rows.
		return misReportService.getReportModel(listofMisReportModels, false, keysList);
	}

	/**
	 * Builds either a period movement query (currentStock false) or a current batch stock query,
	 * filtered by the branch location, stock type, supplier and label options. The same parameter
	 * conditions are tested twice, once to add a clause and once to bind its parameter, so the two
	 * sets of tests must stay in step.
	 */
	private List<MISReportRecordsModel> getBranchWiseWeightRange(int itemCode, int locationCode, LocalDate startDate, LocalDate endDate,
			boolean currentStock, Set<String> keysList,int stockType,byte valueCalculationMethod,int supplierCode,
			int reportNo,int orderLabels,int orderLabel) {
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		StringBuilder queryString = new StringBuilder(1600);
		StringBuilder locationStr = new StringBuilder(250);
		StringBuilder whrString = new StringBuilder(150);
		StringBuilder rangeClause = new StringBuilder(450);
		
		// Filters on d, the branch location reached through c.branchCode2, so passing a branch
		// code selects every location of that branch.
		if (locationCode>0) {
			locationStr.append(" and d.id.masterCode =:locationCode");
		}
		
		// stockType 2 keeps only in-transit locations, 3 keeps only others, and 1 or any other
		// value adds no condition.
		String intransitFlagClause="";
		if (stockType == 2) {
			intransitFlagClause = " and c.intransitLoc = 1 ";
		} else if (stockType == 3) {
			intransitFlagClause = " and c.intransitLoc = 0 ";
		} else if (stockType == 1) {
			intransitFlagClause = "";
		}
		String invJoinStr="";
		String supplierString="";
		String lblBcodeStr="";
		String selectlblStr="";
		String orderLabelStr="";
		String orderLblStr="";
		// Period path: rows come from InventoryMovement, and the documentDate range, cancel flag
		// and voucher type go into whrString.
		if (!currentStock) {
			queryString
					.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No_Category') AS name ,  "
							+ "SUM(a.qtyInPacking) as pcs,SUM(a.qtyInUnitGross) as grossWt, SUM(a.qtyInUnitNet) as netWt,"
							+ "  CONCAT(t.wtFrom,'-',t.wtTo) AS keyName "+selectlblStr
							+ " FROM InventoryMovement a ");
			
			// Inner join, so movements outside every weight range of the item are left out of the
			// period report.
			rangeClause.append(" JOIN WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
					+ "AND a.itemCode = t.id.itemCode AND a.qtyInUnitNet BETWEEN t.wtFrom AND t.wtTo");
			
			whrString.append(" AND a.documentDate >=:startDate AND a.documentDate <=:endDate "
					+ " AND a.cancelFlag =:cancelFlag AND a.voucherTypeCode =:voucherTypeCode ");
			
			// reportNo 1 restricts the report to labelled, barcoded movements and finds the
			// supplier through the movement's own batch.
			if(reportNo==1) {		
				if (supplierCode>0) {
					invJoinStr=" JOIN InventoryBatchstock e  ON a.compCode=e.compCode AND a.tenantCode=e.tenantCode AND a.batchCode=e.ownCode ";
					supplierString=" AND e.supplierCode=:supplierCode ";
				}
				// selectlblStr was empty when the select text above was appended, so the label
				// count is spliced in just before the FROM clause. If that FROM text changes,
				// indexOf returns -1 and insert throws.
				selectlblStr = " ,SUM(CASE WHEN a.labelNo > 0 THEN 1 ELSE 0 END) AS labels ";
				queryString.insert(queryString.indexOf(" FROM InventoryMovement a "), selectlblStr);
				lblBcodeStr=" AND a.labelNo>0 and a.barCode <>'' ";
			}
			else if (reportNo==2) {
				if (supplierCode>0) {
					invJoinStr=" JOIN InventoryMovement f  ON a.compCode=f.compCode AND a.tenantCode=f.tenantCode " 
							+"AND a.inventoryReferenceCode=f.ownCode  "
							+" JOIN InventoryBatchstock g ON f.compCode=g.compCode AND f.tenantCode=g.tenantCode AND f.batchCode=g.ownCode ";
					supplierString=" AND g.supplierCode=:supplierCode ";
				}
			}
			
		} else {
			// Current-stock path: batch stock rows are the base, but pieces, weights, amount and
			// label counts are summed from the joined movement i.
			queryString
					.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No_Category') AS name ,"+
			" SUM(CASE WHEN i.labelNo > 0 THEN 1 ELSE 0 END) AS labels, "
							+ " SUM(i.qtyInPacking) as pcs,SUM(i.qtyInUnitGross) as grossWt, SUM(i.qtyInUnitNet) as netWt,SUM(i.itemAmount) as amount,");
							// With value ranges the key is built from fromValue and toValue. A
							// batch in no range gets a null CONCAT, which falls back to
							// "0.000-0.000", so unmatched stock is still reported.
							if (valueCalculationMethod == 1) {
								queryString.append(" COALESCE(CONCAT(t.fromValue, '-', t.toValue),(CONCAT(0.000, '-', 0.000))) AS keyName "); 
							}else {
								queryString.append(" COALESCE(CONCAT(t.wtFrom, '-', t.wtTo),(CONCAT(0.000, '-', 0.000))) AS keyName ");
							} 
							queryString.append("  FROM InventoryBatchstock a");
			// The range table is left joined, and it matches on a's itemAmount or balQtyInUnitNet,
			// not on the movement's figures being summed.
			if (valueCalculationMethod == 1) {			
			rangeClause.append(" LEFT JOIN ValueRangeMaster t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
					+ "AND a.itemCode = t.id.itemCode AND a.itemAmount BETWEEN t.fromValue AND t.toValue");
			}else {
			rangeClause.append(" LEFT JOIN WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
					+ "AND a.itemCode = t.id.itemCode  AND a.balQtyInUnitNet BETWEEN t.wtFrom AND t.wtTo");
			}
			// On this path the :cancelFlag parameter (bound false) tests isCompleteFlag, so only
			// batches not marked complete count as stock.
			whrString.append(" AND a.isCompleteFlag =:cancelFlag");
			lblBcodeStr=" AND a.labelNo>0 ";
			if(supplierCode>0) {
				supplierString=" AND a.supplierCode=:supplierCode ";
				}
			// orderLabels 2 adds an orderItemReferenceCode condition bound later to 0L; other
			// values add nothing.
			if(orderLabels!=0) {
				if(orderLabels==2) {
					orderLblStr=" AND a.orderItemReferenceCode=:orderItemRefCode";
				}			
			}		
			// orderLabel 1 adds the same zero-reference condition as a literal; 2 and other values
			// add nothing.
			if(orderLabel==1) {
				orderLabelStr=" AND a.orderItemReferenceCode = 0 ";
		    }
		    else if(orderLabel==2) {
		    	orderLabelStr=" ";
		    }		
		}
		// The final string places the fragments in a fixed order: joins, then the current-stock
		// movement join and the supplier join, then WHERE conditions, then GROUP BY category and
		// range master code.
		queryString.append(" left JOIN  CategoryMaster b ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode "
				+ "AND a.categoryCode = b.id.masterCode"
				+ " JOIN LocationMaster c ON a.compCode=c.id.compCode AND a.tenantCode = c.id.tenantCode AND a.locationCode = c.id.masterCode"+intransitFlagClause
						+" JOIN LocationMaster d ON c.id.compCode =d.id.compCode AND c.id.tenantCode = d.id.tenantCode AND c.branchCode2 = d.id.masterCode" 
						+ locationStr
						+ rangeClause
						+ (currentStock ? " JOIN InventoryMovement i ON a.inventoryMovementOwnCode=i.ownCode  AND a.itemCode=i.itemCode AND a.labelNo=i.labelNo AND i.cancelFlag=0 " : "")+invJoinStr+" "
						+ " WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode  AND a.entryClubPosition=:entryClubPosition "
						+ " AND a.itemCode =:itemCode "+orderLabelStr+lblBcodeStr+whrString+orderLblStr
						+ supplierString+" GROUP BY b.id.masterCode , t.id.masterCode ORDER BY b.name,t.id.masterCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		// supplierCode is bound only when positive, mirroring the clauses that introduce
		// :supplierCode on both paths.
		if(supplierCode>0) {
			 hqlQuery.setParameter("supplierCode", supplierCode);
			}
		// orderItemRefCode is bound only under the same currentStock and orderLabels == 2
		// conditions that added it.
		if(currentStock) {
		if(orderLabels!=0) {
		if(orderLabels==2) {
			 hqlQuery.setParameter("orderItemRefCode", 0L);
		    }
			}
		}
		// Dates and voucher type exist only in the period query. Voucher type is 5 for reportNo 1
		// and 6 for any other reportNo, including 0.
		if (!currentStock) {
			hqlQuery.setParameter("startDate", startDate);
			hqlQuery.setParameter("endDate", endDate);
			if(reportNo==1) {
				hqlQuery.setParameter("voucherTypeCode", 5);
			}
			else {
				hqlQuery.setParameter("voucherTypeCode", 6);
			}
		}
		if (locationCode>0) {
			hqlQuery.setParameter("locationCode", locationCode);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listofMisReportModels = hqlQuery.list();
		// Unlike the other builders, an empty result skips getReportModel, so the empty list is
		// returned and keysList is left as it was.
		if (!listofMisReportModels.isEmpty()) {
			listofMisReportModels = misReportService.getReportModel(listofMisReportModels, false, keysList);
		}
		return listofMisReportModels;
	}

	/**
	 * Sales movement report for one item: voucher types 5 and 4 in the date range, labelled, and
	 * matched by barcode to a labelled batch stock row, grouped by category and weight range.
	 */
	private List<MISReportRecordsModel> getWeightRangeWiseFastSlowItemMovingReport(LocalDate startDate, LocalDate endDate, int itemCode,
			List<Integer> locationList,Set<String> keysList) {
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		StringBuilder locationStr = new StringBuilder();
		if (!locationList.isEmpty()) {
			locationStr.append(" and a.locationCode in (:locationList)");
		}

		// Category is an inner join here, so movements without a category are excluded and the
		// coalesce fallbacks never apply.
		StringBuilder queryString = new StringBuilder(1500)
				.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No_Category') AS name , SUM(a.qtyInPacking) as pcs,SUM(a.qtyInUnitGross) as grossWt, SUM(a.qtyInUnitNet) as netWt, "
						+ "CONCAT(t.wtFrom,'-',t.wtTo) AS keyName "
						+ "from InventoryMovement a "
						+ "JOIN CategoryMaster b ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode AND a.categoryCode = b.id.masterCode "
						+ "JOIN InventoryBatchstock c ON  a.barCode = c.barCode "
						+ "AND a.compCode=c.compCode AND a.tenantCode = c.tenantCode AND c.labelNo >:labelNo "
						+ "JOIN WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
						+ "AND a.itemCode = t.id.itemCode AND a.qtyInUnitNet BETWEEN t.wtFrom AND t.wtTo "
						+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.cancelFlag =:cancelFlag AND a.labelNo>:labelNo AND a.voucherTypeCode IN (:sales,:orderSales)"
						+ " AND a.documentDate >=:startDate AND a.documentDate <=:endDate"
						+ " AND a.itemCode =:itemCode")
				.append(locationStr).append(" GROUP BY b.id.masterCode , t.id.masterCode ORDER BY b.name,t.id.masterCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("startDate", startDate);
		hqlQuery.setParameter("endDate", endDate);
		// :labelNo is used in both label conditions, so a single binding of 0 applies to both.
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("cancelFlag", false);
		// These two voucher type codes fill the IN list in the WHERE clause.
		hqlQuery.setParameter("sales", 5);
		hqlQuery.setParameter("orderSales", 4);
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));

		listofMisReportModels = hqlQuery.list();
		return misReportService.getReportModel(listofMisReportModels, false, keysList);
	}
	
	/**
	 * Age analysis of unsold labelled batch stock: groups the remaining balance quantities by
	 * category and weight range, keeping batches whose age in days lies in the requested band.
	 */
	private List<MISReportRecordsModel> getAgeWiseWeightRangeWiseStockAnalysisReport(int startRange, int endRange,
			int itemCode, List<Integer> locationList,Set<String> keysList,int brnchOrStkCode,int supplierCode) {
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		StringBuilder locationStr = new StringBuilder();
		StringBuilder rangeStr = new StringBuilder();
		StringBuilder supplierString = new StringBuilder(80);
		StringBuilder avgCarryingDays = new StringBuilder(80);
		StringBuilder dateStr = new StringBuilder(80);
		
		// brnchOrStkCode 1 ages stock from branchInDate. Code 2, or any call without locations,
		// ages it from stockInDate. The location filter applies only in the first two branches, so
		// locations with another code are ignored.
		if (!locationList.isEmpty() && brnchOrStkCode == 1) {
			locationStr.append(" and a.locationCode in (:locationList) ");
			dateStr.append(" a.branchInDate ");
			// Today's date is written into the query text as a literal, so age is DATEDIFF(today,
			// inward date) in whole days.
			avgCarryingDays.append(" coalesce(DATEDIFF('"+dateUtility.getLocalDate()+"', a.branchInDate),0) AS avgCarryingDays ");
	    }
	    else if (!locationList.isEmpty() && brnchOrStkCode == 2) {
	    	locationStr.append(" and a.locationCode in (:locationList) ");
	    	dateStr.append(" a.stockInDate ");
	    	avgCarryingDays.append(" coalesce(DATEDIFF('"+dateUtility.getLocalDate()+"', a.stockInDate),0) AS avgCarryingDays ");
	    }
	    else {
	    	dateStr.append(" a.stockInDate ");
	    	avgCarryingDays.append(" coalesce(DATEDIFF('"+dateUtility.getLocalDate()+"', a.stockInDate),0) AS avgCarryingDays ");
	    }
		// Supplier filter is on the batch's own supplierCode and is bound only when positive.
		if (supplierCode>0) {
		supplierString.append(" AND a.supplierCode=:supplierCode");
		}
		// startRange above 0 with endRange 0 means "at least startRange days". Otherwise both
		// bounds apply: for example 30 and 60 keeps ages 30 through 60, and 0 and 0 keeps only
		// stock that came in today.
		if (startRange > 0 && endRange == 0) {
			rangeStr.append(" AND DATEDIFF('"+dateUtility.getLocalDate()+"',"+dateStr.toString()+")>=:startRange ");
		} else {
			rangeStr.append(" AND (DATEDIFF('"+dateUtility.getLocalDate()+"',"+dateStr.toString()+")>=:startRange AND DATEDIFF('"+dateUtility.getLocalDate()+"',"+dateStr.toString()+")<=:endRange) ");
		}

		// Balance quantities are summed, not movement quantities, so partly issued batches count
		// only what remains. The range join also uses balQtyInUnitNet.
		StringBuilder queryString = new StringBuilder(1400)
				.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No_Category') AS name , SUM(a.balQtyInPacking) as pcs,SUM(a.balQtyInUnitGross) as grossWt, SUM(a.balQtyInUnitNet) as netWt, "
						+ "CONCAT(t.wtFrom,'-',t.wtTo) AS keyName, ")
				.append(avgCarryingDays)
						.append(" from InventoryBatchstock a "
						+ "JOIN CategoryMaster b ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode  AND a.categoryCode = b.id.masterCode "
						+ "JOIN WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
						+ "AND a.itemCode = t.id.itemCode AND a.balQtyInUnitNet BETWEEN t.wtFrom AND t.wtTo "
						+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.isCompleteFlag =:isCompleteFlag AND a.labelNo>:labelNo "
						+ " AND a.itemCode =:itemCode")
				.append(supplierString).append(locationStr).append(rangeStr).append(" GROUP BY b.id.masterCode , t.id.masterCode "
						+ " ORDER BY b.name,t.id.masterCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("startRange", startRange);
		// endRange is bound whenever the closed-range clause is used; the open-ended clause above
		// has no :endRange.
		if (!(startRange > 0 && endRange == 0)) {
			hqlQuery.setParameter("endRange", endRange);
		}
		 
		if(supplierCode>0) {
		 hqlQuery.setParameter("supplierCode", supplierCode);
		}
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("isCompleteFlag", false);

		// Testing the built clause, not the list, keeps the binding in step with the
		// brnchOrStkCode rule above.
		if (locationStr.length() > 0) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));

		listofMisReportModels = hqlQuery.list();
		return misReportService.getReportModel(listofMisReportModels, false, keysList);
	}



	/**
	 * Builds one name-keyed map per branch plus a final "ConsolidatedTotal" map. Sales figures
	 * come from the native sales query; otherwise current-stock figures come from
	 * getBranchWiseWeightRange per branch. keysList1 gathers keys locally and is copied into the
	 * caller's keysList after each branch.
	 */
	private List<Map<String, List<MISReportRecordsModel>>> getItemWiseBranchWiseCatageoryWiseSalesReport(
			LocalDate fromDate, LocalDate toDate, int itemCode, Set<String> keysList, Map<String, Object> branchMap, boolean salesReport,
			int stockType,int labelOrPcs,int orderLabel) {
		List<Map<String, List<MISReportRecordsModel>>> rc = new ArrayList<>();
		List<Map<String, Object>> branchMaplist = new ArrayList<>();
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		List<MISReportRecordsModel> rc22 = new ArrayList<>();
		byte valueCalculationMethod = 0;
		Set<String> keysList1=new HashSet<>();
		
		// In the sales path stockType is set to 3 before the branch list is fetched.
		if (salesReport) {
			stockType=3;
		}
		
		// An empty branchMap means every branch from getBranchList; otherwise only the given
		// branch is reported.
		if (branchMap.isEmpty()) {
			branchMaplist = getBranchList(stockType);
		}
		else {
			branchMaplist.add(branchMap);
		}
		List<Integer> branchCode = new ArrayList<>();
		List<Integer> branchCodelist = new ArrayList<>();
		// Branch codes are read from each map's "code" value; a map without it throws on toString.
		for (Map<String, Object> map : branchMaplist) {
			branchCode.add(Integer.parseInt(map.get("code").toString()));
		}
		 	
	// Sales path: one query for all branch codes, then the rows are split per branch here.
	if(salesReport) {
	     listofMisReportModels = getItemWiseBranchWiseCategoryWiseSalesRecords(itemCode,keysList1,branchCode,fromDate,toDate);
	     for (Map<String, Object> map : branchMaplist) {
		rc22 = new ArrayList<>();
		Map<String, List<MISReportRecordsModel>> recordMap = new HashMap<>();
		// Codes are compared as Long values so that the map's value and the record's branch code
		// match whatever their boxed types are.
		Long orgbrCode=Long.parseLong(map.get("code").toString());
		for (MISReportRecordsModel map1 : listofMisReportModels) {
			Long baranchcode=Long.valueOf((map1.getBranchCode()));
				if(baranchcode.compareTo(orgbrCode)==0) {
				rc22.add(map1);
				}			
			}
		 // Each branch gets an entry even when it has no rows, in which case its list is empty.
		 recordMap.put(map.get("name").toString() , rc22);
		for (String string : keysList1) {
			keysList.add(string);
		}
		rc.add(recordMap);
	}
	}
	// Stock path: one query per branch, passing the branch code as the location filter and the
	// item's own value method.
	if(!salesReport) {		
		valueCalculationMethod = getValueCalMethod( itemCode);
		for (Map<String, Object> map : branchMaplist) {
			Map<String, List<MISReportRecordsModel>> recordMap = new HashMap<>();						
			listofMisReportModels = getBranchWiseWeightRange(itemCode, Integer.valueOf(map.get("code").toString()), null, null,
				true, keysList1,stockType,valueCalculationMethod,0,0,0,orderLabel);						
			recordMap.put(map.get("name").toString() , listofMisReportModels);
			
				for (String string : keysList1) {
					keysList.add(string);
				}
				rc.add(recordMap);
		}
	}
			// The consolidated entry is added whenever at least one branch was listed.
			if (branchMaplist.size() > 0) {
				Map<String, List<MISReportRecordsModel>> recordMap = new HashMap<>();
				if(salesReport) {
					// branchCodelist is never filled, so the consolidated sales query runs without
					// the branch join and covers rows from every location.
					listofMisReportModels = getItemWiseBranchWiseCategoryWiseSalesRecords(itemCode,keysList1,branchCodelist,fromDate,toDate);
				}
				else {
					// Location code 0 adds no location filter, so this totals current stock for
					// all branches.
					listofMisReportModels = getBranchWiseWeightRange(itemCode, 0, null, null,
							true, keysList1,stockType,valueCalculationMethod,0,0,0,orderLabel);
				}
				recordMap.put("ConsolidatedTotal", listofMisReportModels);
				rc.add(recordMap);
				
			}		
		return rc;
	}
	
	
	/**
	 * Native SQL version of the sales query, using physical table names and MySQL index hints. It
	 * returns category and weight range rows for voucher type 5 ornament movements in the date
	 * range, optionally split by branch.
	 */
	@SuppressWarnings("unchecked")
	private List<MISReportRecordsModel> getItemWiseBranchWiseCategoryWiseSalesRecords(int itemCode,
			Set<String> keysList,List<Integer> branchCode,LocalDate fromDate,LocalDate endDate) {

		List<MISReportRecordsModel> finallistofMisReportModels = new ArrayList<>();
		List<MISReportRecordsModel> rc22 = new ArrayList<>();
		
		StringBuilder branchString = new StringBuilder();
		String fieldName  =" ";
		boolean addIndex=false;
		String primeIndexClause="";
		String orderBy="";
		String groupBy="";
		
		// ranges longer than a week use the primary index, shorter ones the date index
		long days = ChronoUnit.DAYS.between(fromDate, endDate);
		// For example a span of 9 days selects the primary index and a span of 7 days selects
		// By_Date. A null date throws here.
		if(days>7) {
			addIndex=true;
		}
		else {
			addIndex=false;
		}
		if(addIndex) {
			 primeIndexClause = " use index (primary) ";
		}
		else {
		 primeIndexClause = " use index (By_Date) ";
		}
		// The 6 refers to the sixth select column, keyName, so rows are grouped and ordered by
		// category name and range.
		orderBy=" order BY ct.name ,6";
		groupBy=" GROUP BY ct.name ,6";
		// With branch codes, the join to location_master limits rows to those branches, and
		// grouping adds branchCode so each branch's totals stay separate.
		if (branchCode.size() > 0) {
			branchString
					.append(" JOIN location_master c ON a.compCode=c.compCode AND a.tenantCode = c.tenantCode "
							+ " AND a.locationCode = c.masterCode and c.branchCode in (:branchCode) ");
			fieldName = ", c.branchCode as branchCode ";
			groupBy = " GROUP BY branchCode,ct.name ,6";
			orderBy=" order BY  ct.name ,6";
		}
		StringBuilder queryString = new StringBuilder(1300)
				.append("select  ct.masterCode AS code ,coalesce(ct.name,'No_Category') as name, SUM(a.qtyInPacking) as pcs,SUM(a.qtyInUnitGross) as grossWt, SUM(a.qtyInUnitNet) as netWt, "
						+ "COALESCE(CONCAT(t.wtFrom,'-',t.wtTo), CONCAT(0.000,'-',0.000) )AS keyName "+fieldName+""
						+ "FROM inventory_movement  a "
						+ primeIndexClause
						+ " left join category_master ct on a.compCode = ct.compCode and a.tenantCode=ct.tenantCode and a.categoryCode=ct.masterCode "
						+ branchString
						+ " LEFT JOIN weightrange t ON a.compCode=t.compCode AND a.tenantCode = t.tenantCode AND a.itemCode = t.itemCode "
						+ "AND a.qtyInUnitNet BETWEEN t.wtFrom AND t.wtTo WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode "
						+ "AND a.cancelFlag =:cancelFlag AND a.voucherTypeCode =:voucherTypeCode "
						+ "AND a.itemCode =:itemCode and a.documentDate >=:fromDate and a.documentDate <=:endDate AND a.entryClubPosition=:entryClubPosition"
								+ groupBy + orderBy);
		// createSQLQuery runs the text as database SQL, so the column aliases alone decide which
		// bean properties aliasToBean fills.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("voucherTypeCode", 5);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("endDate", endDate);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		
		if (branchCode.size() > 0) {
			hqlQuery.setParameterList("branchCode", branchCode);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		List<MISReportRecordsModel> listofMisReportModels = hqlQuery.list();
		
		// Each branch's rows are sent to getReportModel separately, and branches with no rows are
		// left out of the final list.
		if (branchCode.size() > 0) {	
			for (Integer bc : branchCode) {
				rc22 = new ArrayList<>();
				for (MISReportRecordsModel misReportRecordsModel : listofMisReportModels) {
					if (bc.compareTo(misReportRecordsModel.getBranchCode()) == 0) {
						rc22.add(misReportRecordsModel);										
					}
				}
				if(!rc22.isEmpty()){
				rc22 = misReportService.getReportModel(rc22, false, keysList);	
				
				for (MISReportRecordsModel misReportRecordsModel : rc22) {
					// bc is set again on each record that getReportModel returns, so the caller
					// can split the combined list by branch.
					misReportRecordsModel.setBranchCode(bc);
					
				}
				finallistofMisReportModels.addAll(rc22);
				}				
		}		
				return finallistofMisReportModels;
		}
		// With no branch codes, all rows go through getReportModel in a single call.
		listofMisReportModels = misReportService.getReportModel(listofMisReportModels, false, keysList);
		return listofMisReportModels;
	}
	
	
	
	
	/**
	 * Lists branches as maps with "code" and "name": each distinct branchCode above 0 on a
	 * non-cancelled location, named by the location row whose masterCode equals that code.
	 */
	private List<Map<String, Object>> getBranchList(int stockType) 
	{
		StringBuilder selectClause = new StringBuilder();
		String intransitFlagClause="";
		List<Map<String, Object>> listofMisReportRecords = new ArrayList<>();
		// intransitFlagClause is empty here, so nothing is appended before GROUP BY and stockType
		// does not change the list.
		StringBuilder queryString = new StringBuilder(400)
				.append(" SELECT b.branchCode AS code,c.name AS name  FROM location_master  b "
						+ " JOIN location_master  c ON  b.compCode=c.compCode  AND b.tenantCode =c.tenantCode "
						+ "AND c.masterCode = b.branchCode  WHERE b.compCode =:compCode AND b.tenantCode =:tenantCode "
						+ "AND b.CancelFlag=0 and  b.branchCode >0")
				.append(intransitFlagClause).append(" GROUP BY b.branchCode");
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the aliases code and name.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();

	}
	
	
	/**
	 * Category-first current-stock report: one query per category of the item, each grouped by
	 * branch and range. Only categories that return rows appear in the result.
	 */
	private List<Map<String, List<MISReportRecordsModel>>> getItemWiseCatageoryWiseBranchWiseSalesReport1(
			LocalDate fromDate, LocalDate toDate, int itemCode, Set<String> keysList, Map<String, Object> branchMap, boolean salesReport,
			int stockType,int orderLabel) {
		List<Map<String, List<MISReportRecordsModel>>> result = new ArrayList<>();
		List<Map<String, Object>> categoryCode = new ArrayList<>();
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		StringBuilder queryString1=new StringBuilder(1200);
		StringBuilder rangeClause = new StringBuilder(240);
		StringBuilder selectClause = new StringBuilder(100);
		String intransitFlagClause="";
		// Same stockType mapping as in getBranchWiseWeightRange.
		if (stockType == 2) {
			intransitFlagClause = " and c.intransitLoc = 1 ";
		} else if (stockType == 3) {
			intransitFlagClause = " and c.intransitLoc = 0 ";
		} else if (stockType == 1) {
			intransitFlagClause = "";
		}
		String orderLabelStr="";
		// orderLabel 1 restricts to batches with no order reference; 2 and other values add
		// nothing.
		if(orderLabel==1) {
			orderLabelStr=" AND a.orderItemReferenceCode =0 ";
	    }
	    else if(orderLabel==2) {
	    	orderLabelStr=" ";
	    }
		byte valueCalculationMethod = 0;
		// Each category map is expected to carry "catCode" and "catName" keys, which the loop
		// below reads.
		categoryCode=invMasterService.getCategoryDetailsForAnItem(itemCode);
		valueCalculationMethod = getValueCalMethod( itemCode);
		// The range kind and its join are chosen once per call from the item's value method and
		// reused for every category query.
		if (valueCalculationMethod == 1) {
			selectClause.append(" COALESCE (CONCAT(t.fromValue,'-',t.toValue), CONCAT(0.000 ,'-', 0.000) )AS keyName,");
			rangeClause.append(" LEFT JOIN ValueRangeMaster t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
					+ "AND a.itemCode = t.id.itemCode  AND a.itemAmount BETWEEN t.fromValue AND t.toValue");
		} else {
			selectClause.append(" COALESCE(CONCAT(t.wtFrom,'-',t.wtTo),CONCAT(0.000 ,'-', 0.000)) AS keyName,");
			rangeClause.append(" LEFT JOIN WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode "
					+ "AND a.itemCode = t.id.itemCode  AND a.balQtyInUnitNet BETWEEN t.wtFrom AND t.wtTo");
		}
		
		
		// A new query string is built per category; only the category code changes between
		// iterations.
		for (Map<String, Object> map : categoryCode) {
			Map<String, List<MISReportRecordsModel>> recordMap = new HashMap<>();
			// Rows are grouped by branch location d, so code and name here are branch values, with
			// "No_Branch" as the name fallback.
			queryString1=new StringBuilder()
					.append("select coalesce(d.id.masterCode,01) AS code,coalesce(d.name,'No_Branch') AS name , SUM(i.qtyInPacking) as pcs,"
							+ "SUM(i.qtyInUnitGross) as grossWt, SUM(i.qtyInUnitNet) as netWt, SUM(i.itemAmount) as amount,")
					.append(selectClause)
					.append(" SUM(CASE WHEN i.labelNo > 0 THEN 1 ELSE 0 END) AS labels "
							+ " FROM InventoryBatchstock a "
							+ "JOIN LocationMaster c ON a.compCode=c.id.compCode AND a.tenantCode = c.id.tenantCode "
							+ "AND a.locationCode = c.id.masterCode"+intransitFlagClause +" JOIN LocationMaster d ON c.id.compCode =d.id.compCode AND c.id.tenantCode = d.id.tenantCode AND c.branchCode2 = d.id.masterCode "+rangeClause+" "
							+ "JOIN InventoryMovement i ON a.inventoryMovementOwnCode=i.ownCode "
							+ " AND a.itemCode=i.itemCode AND a.labelNo=i.labelNo AND i.cancelFlag=0 "
							+ " WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode  AND a.entryClubPosition=:entryClubPosition and a.labelNo>0  AND a.isCompleteFlag =:cancelFlag  "+orderLabelStr+" and  a.categoryCode =:catCode and a.itemCode =:itemCode GROUP BY d.id.masterCode , t.id.masterCode ORDER BY d.name,t.id.masterCode");
								
			
			Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			// The category code is parsed from the map value's text, so a non-numeric value
			// throws.
			hqlQuery.setParameter("catCode", Integer.valueOf(map.get("catCode").toString()));
			hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
			hqlQuery.setParameter("itemCode", itemCode);
			hqlQuery.setParameter("cancelFlag", false);
			hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
			listofMisReportModels = hqlQuery.list();

			// The shared keysList is passed to getReportModel for every category that has rows.
			if (!listofMisReportModels.isEmpty()) {
				listofMisReportModels = misReportService.getReportModel(listofMisReportModels, false, keysList);
				recordMap.put(map.get("catName").toString(), listofMisReportModels);
				result.add(recordMap);
			}
		}

		return result;
	}
	
/**
 * Sold-item age analysis: for voucher type 5 ornament sales of one item in the date range and
 * current financial year, it measures the days from the inward date of the batch's source movement
 * to the sale date, per category and weight range.
 */
private List<MISReportRecordsModel> getAgeWiseWtRngWiseSoldItemsAnalysisRpt(int startRange, int endRange,
			int itemCode, List<Integer> locationList,Set<String> keysList,int brnchOrStkCode,int supplierCode, LocalDate startDate,LocalDate endDate) {
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		StringBuilder locationStr = new StringBuilder();
		StringBuilder rangeStr = new StringBuilder();
		StringBuilder supplierString = new StringBuilder(80);
		StringBuilder avgCarryingDays = new StringBuilder(80);
		StringBuilder dateStr = new StringBuilder(80);
		
		// Location filter and date column follow the same brnchOrStkCode rule as the stock
		// analysis. The age is taken from movement d, the movement that created the batch, not
		// from the sale itself.
		if (!locationList.isEmpty() && brnchOrStkCode == 1) {
			locationStr.append(" and a.locationCode in (:locationList) ");
			dateStr.append(" d.branchInDate ");
			avgCarryingDays.append(" coalesce(DATEDIFF(a.documentDate,d.branchInDate),0) AS avgCarryingDays ");
	    }
	    else if (!locationList.isEmpty() && brnchOrStkCode == 2) {
	    	locationStr.append(" and a.locationCode in (:locationList) ");
	    	dateStr.append(" d.stockInDate ");
	    	avgCarryingDays.append(" coalesce(DATEDIFF(a.documentDate,d.stockInDate),0) AS avgCarryingDays");
	    }
	    else {
	    	dateStr.append(" d.stockInDate ");
	    	avgCarryingDays.append(" coalesce(DATEDIFF(a.documentDate,d.stockInDate),0) AS avgCarryingDays");
	    }
		// Supplier is read from the sold batch c and bound only when positive.
		if (supplierCode>0) {
		supplierString.append(" AND c.supplierCode=:supplierCode");
		}
		// Same band rule as the stock analysis, but the age is measured to the sale document date
		// instead of today.
		if (startRange > 0 && endRange == 0) {
			rangeStr.append(" AND DATEDIFF(a.documentDate,"+ dateStr.toString()+")>=:startRange ");
		} else {
			rangeStr.append(" AND (DATEDIFF(a.documentDate," + dateStr.toString()+")"
					+ ">=:startRange AND DATEDIFF(a.documentDate," + dateStr.toString()+")"
					+ "<=:endRange) ");
		}

		// The sale row a is linked to its batch c through batchCode, and c to its creating
		// movement d through inventoryMovementOwnCode. Sales whose net weight lies in no range are
		// dropped by the inner join.
		StringBuilder queryString = new StringBuilder(600)
				.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No_Category') AS name,  SUM(a.qtyInPacking) as pcs,SUM(a.qtyInUnitGross) as grossWt, "
						+ "SUM(a.qtyInUnitNet) as netWt,  CONCAT(t.wtFrom,'-',t.wtTo) AS keyName, ")
				.append(avgCarryingDays)
						.append(" FROM  InventoryMovement a  "
						+ "JOIN CategoryMaster b ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode  AND a.categoryCode = b.id.masterCode  "
						+ "JOIN  InventoryBatchstock c ON a.compCode=c.compCode  AND a.tenantCode=c.tenantCode "
						+ "AND a.batchCode=c.ownCode  JOIN InventoryMovement d ON c.compCode=d.compCode  AND c.tenantCode=d.tenantCode AND c.inventoryMovementOwnCode=d.ownCode  "
						+ "JOIN WeightRange t ON a.compCode=t.id.compCode AND a.tenantCode = t.id.tenantCode  AND a.itemCode = t.id.itemCode AND a.qtyInUnitNet BETWEEN t.wtFrom AND t.wtTo "
						+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
						+ " AND a.labelNo>:labelNo AND a.id.itemCode=:itemCode  AND a.voucherTypeCode=:voucherTypeCode and a.cancelFlag=:cancelFlag  AND a.entryClubPosition=:entryClubPosition AND a.documentDate>=:startDate  AND a.documentDate<=:endDate AND a.labelNo>:labelNo "
						+ "AND a.itemCode =:itemCode  AND a.finYearCode =:finYearCode ")
				.append(supplierString).append(locationStr).append(rangeStr).append(" GROUP BY b.id.masterCode,t.id.masterCode ORDER BY b.name,t.id.masterCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// The financial year comes from the tenant identity, so only sales in the current firm
		// year are counted.
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("startRange", startRange);
		// endRange is bound only for the closed band, matching the clause choice above.
		if (!(startRange > 0 && endRange == 0)) {
			hqlQuery.setParameter("endRange", endRange);
		}
		
		if(supplierCode>0) {
		 hqlQuery.setParameter("supplierCode", supplierCode);
		}
		
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("voucherTypeCode", 5);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("startDate", startDate);
		hqlQuery.setParameter("endDate", endDate);
		// As in the stock analysis, binding follows the clause that was actually built.
		if (locationStr.length() > 0) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));

		listofMisReportModels = hqlQuery.list();
		return misReportService.getReportModel(listofMisReportModels, false, keysList);
	}

}
