/*
 * Builds MIS report tables from inventory data. generateMISReports reads optional filters from a
 * request map, sends control by report type to one HQL aggregation over movements, batch stock,
 * daily balances or metal rates, and returns the rows together with their column names. Each
 * report method assembles HQL text from optional clause fragments and must bind exactly the named
 * parameters those fragments introduce. Except for the fast/slow-moving analysis, the flat rows,
 * each one cell identified by code and keyName, go through getReportModel, which groups them into
 * one record per code with row totals, column totals and optional percentages. Along the way it
 * records every column name in a key set shared across the call, and generateMISReports then
 * resolves the names that match locations through getBranchCodeMap. ageWiseAnalysisLabelDetails is
 * a separate entry point that lists per-label detail rows for one age bucket of one item.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.data.model.MISReportModel;
import com.acme.inventory.data.model.MISReportRecordsModel;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Every query here is restricted to the company and tenant codes that
 * inventoryDataRepository.getTenantIdentity() returns when the query is built, and several are
 * also restricted to that identity's financial year.
 */
@Service
public class MISReportServiceImpl extends BaseTransactionServiceForInventory implements MISReportService, Cloneable {

	/**
	 * Supplies the HQL queries, the criteria and the tenant identity used to bind compCode,
	 * tenantCode and finYearCode.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Parses request date strings and supplies the current date that the age-wise queries embed as
	 * a literal.
	 */
	private DateUtility dateUtility;
	/**
	 * Expands a location or product group code into the code list that the queries filter on.
	 */
	private InventoryMasterService inventoryMasterService;
	@SuppressWarnings("unused")
	private CustomMessageSource customMessageSource;
	/**
	 * Builds the totals row appended to each label detail list.
	 */
	public ListUtilities listUtilities;

	@Autowired
	public MISReportServiceImpl(InventoryDataRepository inventoryDataRepository, ListUtilities listUtilities,
			DateUtility dateUtility, InventoryMasterService inventoryMasterService) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
		this.listUtilities = listUtilities;
		this.inventoryMasterService = inventoryMasterService;
		this.customMessageSource = customMessageSource;
	}

	/**
	 * Every filter starts at a neutral value (0, an empty list, an empty string or a fixed default
	 * date) and is replaced only when the request map has its key. Values are read through
	 * toString, so a key mapped to null throws NullPointerException and a non-numeric string
	 * throws NumberFormatException. The result carries the records, the column names collected
	 * while building them and, when any names were collected, the location codes whose names match
	 * them.
	 */
	@Override
	public MISReportModel generateMISReports(Map<String, Object> requestMap, int reportType,
			List<String> listOfMessage) {

		int startMonth = 0;
		int endMonth = 0;
		int startYear = 0;
		int endYear = 0;
		int itemCode = 0;
		// Holds the four age-bucket limits from the request's range list, in order. The age-wise
		// reports read all four slots, so the list must have exactly four entries; a fifth entry
		// overflows this array.
		Integer[] range = new Integer[4];
		List<Integer> ageWiseRange = new ArrayList<>();
		List<Integer> locationList = new ArrayList<>();
		List<Integer> productGroupList = new ArrayList<>();
		// getReportModel fills this set with every column name it produces, and the set is then
		// returned as the report's key names.
		Set<String> keyList = new HashSet<>();
		MISReportModel misReportModel = new MISReportModel();
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		LocalDate startDate = LocalDate.of(1999, 1, 1);
		LocalDate endDate = LocalDate.of(1999, 1, 1);
		LocalDate asOnDate = LocalDate.of(1999, 1, 1);
		int counterORAllFlag = 0;
		int brnchOrStkCode = 0;
		int supplierCode = 0;
		int locationValue = 0;
		int reportNo = 0;
		int orderLabels = 0;
		String exchAmount = "";

		if (requestMap.containsKey("asOnDate")) {
			asOnDate = dateUtility.getLocalDateFormattedString(requestMap.get("asOnDate").toString());
		}
		if (requestMap.containsKey("fromDateStr")) {
			startDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		}
		if (requestMap.containsKey("toDateStr")) {
			endDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		}
		if (requestMap.containsKey("itemCode")) {
			itemCode = Integer.valueOf(requestMap.get("itemCode").toString());
		}
		// A positive locationCode both filters by the expanded child list and is kept raw in
		// locationValue, which the rate chart uses as its branch filter. Zero or a negative value
		// leaves the list empty, and the reports treat an empty list as no location filter.
		if (requestMap.containsKey("locationCode")) {
			locationValue = Integer.valueOf(requestMap.get("locationCode").toString());
			if (locationValue > 0) {
				locationList = inventoryMasterService.getChildList(
						Integer.valueOf(requestMap.get("locationCode").toString()),
						"com.acme.inventory.core.persistence.document.LocationMaster", false);
			}
		}
		// When the key is absent the list stays empty. Reports run without an item code still bind
		// this list to their productGroupList parameter.
		if (requestMap.containsKey("productGroupCode")) {
			productGroupList = inventoryMasterService.getChildList(
					Integer.valueOf(requestMap.get("productGroupCode").toString()),
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
		}
		if (requestMap.containsKey("startMonth")) {
			startMonth = Integer.valueOf(requestMap.get("startMonth").toString());
		}
		if (requestMap.containsKey("endMonth")) {
			endMonth = Integer.valueOf(requestMap.get("endMonth").toString());
		}
		if (requestMap.containsKey("startYear")) {
			startYear = Integer.valueOf(requestMap.get("startYear").toString());
		}
		if (requestMap.containsKey("endYear")) {
			endYear = Integer.valueOf(requestMap.get("endYear").toString());
		}
		if (requestMap.containsKey("exchAmount")) {
			exchAmount = requestMap.get("exchAmount").toString();
		}
		// The map value must be a List of Integers. The loop casts each element, so any other
		// element type throws ClassCastException here.
		if (requestMap.containsKey("range")) {
			ageWiseRange = (List<Integer>) requestMap.get("range");
			int i = 0;
			for (Integer age : ageWiseRange) {
				range[i++] = age;
			}
		}
		if (requestMap.containsKey("brnchOrStkCode")) {
			brnchOrStkCode = Integer.valueOf(requestMap.get("brnchOrStkCode").toString());
		}
		if (requestMap.containsKey("supplierCode")) {
			supplierCode = Integer.valueOf(requestMap.get("supplierCode").toString());
		}
		if (requestMap.containsKey("reportNo")) {
			reportNo = Integer.valueOf(requestMap.get("reportNo").toString());
		}

		if (requestMap.containsKey("orderLabels")) {
			orderLabels = Integer.valueOf(requestMap.get("orderLabels").toString());
		}

		// Month selection overrides fromDateStr and toDateStr. startDate becomes the first day of
		// startMonth, and endDate the first day of the month after endMonth, so month 12 of year Y
		// rolls over to month 1 of Y+1. For example, startMonth 4 and endMonth 6 run from the
		// first of April to the first of July, and the month-wise query's exclusive end then
		// covers all of June.
		if (startMonth > 0 && endMonth > 0) {
			startDate = LocalDate.of(startYear, startMonth, 1);
			if (endMonth == 12) {
				endYear++;
				endMonth = 1;
			} else {
				endMonth++;
			}
			endDate = LocalDate.of(endYear, endMonth, 1);
		}
		// Only the value 2 changes anything downstream: the sales analyses then keep only rows
		// whose orderMainReferenceCode is 0.
		if (requestMap.containsKey("counterORAllFlag")) {
			counterORAllFlag = Integer.parseInt(requestMap.get("counterORAllFlag").toString());

		}

		// locationValue is passed as the branchCode argument, which only the rate chart uses.
		listofMisReportModels = getMisReportRecords(reportType, locationList, productGroupList, itemCode, startDate,
				endDate, keyList, asOnDate, range, counterORAllFlag, brnchOrStkCode, supplierCode, reportNo,
				orderLabels, exchAmount, locationValue);
		misReportModel.setMisReportRecordsModels(listofMisReportModels);
		misReportModel.setKeysName(keyList);
		// Column names include Total and, in the non-branch reports, month, bucket or rate labels.
		// Only names equal to a LocationMaster name produce an entry in the branch code map.
		if (!keyList.isEmpty()) {
			getBranchCodeMap(misReportModel, keyList);
		}
		return misReportModel;
	}

	/**
	 * Prepares the join and label-count fragments that the report methods share, then dispatches
	 * on reportType; an unlisted type returns an empty list and leaves keyList empty. Alias b
	 * always names the grouping entity. With no item code it is ItemMaster, so rows are per item
	 * of the product groups. With one item selected it is CategoryMaster, so rows are per category
	 * of that item.
	 */
	private List<MISReportRecordsModel> getMisReportRecords(int reportType, List<Integer> locationList,
			List<Integer> productGroupList, int itemCode, LocalDate startDate, LocalDate endDate, Set<String> keyList,
			LocalDate asOnDate, Integer[] range, int counterORAllFlag, int brnchOrStkCode, int supplierCode,
			int reportNo, int orderLabels, String exchAmount, int branchCode) {

		StringBuilder joinStr = new StringBuilder(258);
		StringBuilder labelCountStr = new StringBuilder(80);
		StringBuilder labelCountStr1 = new StringBuilder(95);
		StringBuilder joinStr1 = new StringBuilder(300);
		// With no item code, the join itself carries the productGroupList parameter and excludes
		// items whose stockMaintainanceMethod is 3. Each report binds itemCode when it is positive
		// and productGroupList otherwise, so itemCode is expected to be 0 or positive. The label
		// expressions name the ItemMaster alias of the chosen join: b here and im1 below.
		if (itemCode == 0) {
			labelCountStr.append(
					" SUM(CASE WHEN a.labelNo>0 and b.isMultiQuantity =0 THEN 1 ELSE 0 END) AS labels ");
			labelCountStr1.append(
					" ,SUM(CASE WHEN b.isMultiQuantity=0 THEN (a.inQtyInLabels-a.outQtyInLabels) ELSE 0 END)AS labels");
			joinStr.append(
					" JOIN  ItemMaster b ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode AND a.id.itemCode = b.id.masterCode and b.groupCode in(:productGroupList) and b.stockMaintainanceMethod <>3");
		} else {
			labelCountStr.append(
					" SUM(CASE WHEN a.labelNo>0 and im1.isMultiQuantity =0 THEN 1 ELSE 0 END) as labels ");
			labelCountStr1.append(
					" ,SUM(CASE WHEN im1.isMultiQuantity=0 THEN (a.inQtyInLabels-a.outQtyInLabels) ELSE 0 END)AS labels");
			// The LEFT JOIN keeps movements of items that have no matching category. Their code
			// and name then come from the COALESCE defaults in each SELECT: code 1 and a fixed
			// label.
			joinStr.append(
					" JOIN ItemMaster im1 ON a.id.compCode=im1.id.compCode AND a.id.tenantCode=im1.id.tenantCode AND a.id.itemCode = im1.id.masterCode  LEFT JOIN  CategoryMaster b ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode AND a.id.categoryCode = b.id.masterCode");
		}
		if (reportType == 5) {
			if (itemCode == 0) {
				joinStr1.append(
						" JOIN  ItemMaster b ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode AND a.id.itemCode = b.id.masterCode AND b.groupCode in(:productGroupList) and b.stockMaintainanceMethod <>3");
			} else {
				joinStr1.append(
						" JOIN ItemMaster im1 ON a.id.compCode=im1.id.compCode AND a.id.tenantCode=im1.id.tenantCode AND a.id.itemCode = im1.id.masterCode  AND im1.groupCode in(:productGroupList) and im1.stockMaintainanceMethod <>3  LEFT JOIN  CategoryMaster b ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode AND a.id.categoryCode = b.id.masterCode");
			}
		}

		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		// Each case pairs a report builder with the fragments it needs. labelCountStr goes only to
		// the branch-wise current stock report, and labelCountStr1 only to the branch-wise closing
		// stock report.
		switch (reportType) {

		case 1:
			listofMisReportModels = getMonthWiseSalesAnalysisReport(startDate, endDate, locationList, productGroupList,
					itemCode, joinStr, keyList, counterORAllFlag, supplierCode, reportNo, exchAmount);
			break;

		case 2:
			listofMisReportModels = getBranchWiseAnalysisReport(startDate, endDate, productGroupList, itemCode, joinStr,
					keyList, counterORAllFlag, supplierCode, reportNo, exchAmount);
			break;

		case 3:
			listofMisReportModels = getBranchWiseCurrentStockAnalysisReport(productGroupList, itemCode, joinStr, keyList,
					labelCountStr, supplierCode, orderLabels);
			break;

		case 4:
			listofMisReportModels = getAgewiseAvailableStockReport(locationList, productGroupList, itemCode, joinStr,
					range, keyList, brnchOrStkCode, supplierCode);
			break;

		case 5:
			listofMisReportModels = getFastSlowMovingItemAnalysisReport(startDate, endDate, locationList,
					productGroupList, itemCode, joinStr);
			break;

		case 11:
			listofMisReportModels = getBranchWiseClosingStockReport(asOnDate, productGroupList, itemCode, joinStr,
					keyList, labelCountStr1);
			break;

		case 12:
			listofMisReportModels = getRateChartReport(startDate, endDate, branchCode, keyList);
			break;

		case 16:
			listofMisReportModels = getageWiseAnalysisOfSoldItemsReport(locationList, productGroupList, itemCode,
					joinStr, range, keyList, brnchOrStkCode, supplierCode, startDate, endDate);
			break;

		default:
			break;
		}

		return listofMisReportModels;
	}

	/**
	 * Aggregates movements per branch and grouping code. A second query then sums stone and
	 * diamond net weight from the child movements clubbed under ornament movements, and those
	 * weights are copied onto the first query's rows with the same code and branch before
	 * pivoting, with branch names as columns. Stone rows that have no such partner are not carried
	 * into the result.
	 */
	private List<MISReportRecordsModel> getBranchWiseAnalysisReport(LocalDate startDate, LocalDate endDate,
			List<Integer> productGroupList, int itemCode, StringBuilder joinStr, Set<String> keyList,
			int counterORAllFlag, int supplierCode, int reportNo, String exchAmount) {

		String counterORAllFlagClause = "";
		String itemStr = "";
		String supplierString = "";
		String voucherString = "";
		String invJoinStr = "";
		String exchAmountClause = "";

		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		if (itemCode > 0) {
			itemStr = " AND a.itemCode=:itemCode ";
		}
		if (counterORAllFlag == 2) {
			counterORAllFlagClause = " AND a.orderMainReferenceCode=0 ";
		}
		// reportNo 1 filters to the voucher type bound as sales, and reportNo 2 to the one bound
		// as salesReturn; the supplier joins follow the same choice. For sales, the supplier is
		// read from the batch that e's labelingBatchCode points to. For returns, the path goes
		// back through the referenced movement f to its batch g, and then to g's labelling batch.
		if (reportNo == 1) {

			if (supplierCode > 0) {
				invJoinStr = " JOIN InventoryBatchstock e ON a.compCode=e.compCode AND a.tenantCode=e.tenantCode AND a.batchCode=e.ownCode  JOIN InventoryBatchstock c1 ON e.compCode =c1.compCode AND e.tenantCode = c1.tenantCode AND e.labelingBatchCode = c1.ownCode ";
				supplierString = " AND c1.supplierCode=:supplierCode ";
			}
			voucherString = " AND a.voucherTypeCode IN (:sales) ";
		} else if (reportNo == 2) {
			if (supplierCode > 0) {
				invJoinStr = " JOIN InventoryMovement f ON a.compCode=f.compCode AND a.tenantCode=f.tenantCode AND a.inventoryReferenceCode=f.ownCode  JOIN InventoryBatchstock g ON f.compCode=g.compCode AND f.tenantCode=g.tenantCode AND f.batchCode=g.ownCode  JOIN InventoryBatchstock c1 ON g.compCode =c1.compCode AND g.tenantCode = c1.tenantCode AND g.labelingBatchCode = c1.ownCode ";
				supplierString = " AND c1.supplierCode=:supplierCode ";

			}
			voucherString = " AND a.voucherTypeCode IN (:salesReturn) ";
		}

		// exchAmount "1" adds the rounded sum of settled quantity times rate to the amount, while
		// "2" keeps only the item, clubbed item and clubbed service charge amounts; the match
		// ignores case. For example, item amounts totalling 1000 plus a settled 2.5 at rate 40.004
		// give 1000 + 100.01 = 1100.01.
		if (exchAmount.equalsIgnoreCase("1")) {
			exchAmountClause = " SUM(a.itemAmount+a.clubbedItemAmount+a.clubbedServiceChargesAmount)  + Round(SUM(a.settledUnitQty*a.rate),2)  AS amount ";
		}
		if (exchAmount.equalsIgnoreCase("2")) {
			exchAmountClause = " SUM(a.itemAmount+a.clubbedItemAmount+a.clubbedServiceChargesAmount) AS amount ";
		}
		StringBuilder queryString = new StringBuilder(1700);
		// keyName is the branch name, so each branch becomes a column after pivoting, and
		// locationCode carries the branch code used to match stone rows. Ordering by b.name keeps
		// rows of one name together, and getReportModel starts a new record whenever the code
		// changes between consecutive rows.
		queryString
				.append(" SELECT ")
				.append(" COALESCE(b.id.masterCode, 01) AS code, ")
				.append(" COALESCE(d.id.masterCode, 01) AS locationCode, ")
				.append(" COALESCE(b.name, 'No Category') AS name, ")
				.append(" d.name AS keyName, ")
				.append(" SUM(a.qtyInPacking) AS pcs, ")
				.append(" SUM(a.qtyInUnitGross) AS grossWt, ")
				.append(" SUM(a.qtyInUnitNet) AS netWt, ")
				.append(" SUM(a.qtyInUnitFine) AS fineWt, ")
				.append(exchAmountClause)
				.append(" FROM InventoryMovement a ")
				.append(joinStr)
				.append(" JOIN LocationMaster c ")
				.append("  ON a.compCode = c.id.compCode ")
				.append("  AND a.tenantCode = c.id.tenantCode ")
				.append(" AND a.locationCode = c.id.masterCode ")

				.append("  JOIN LocationMaster d ")
				.append(" ON c.id.compCode = d.id.compCode ")
				.append(" AND c.id.tenantCode = d.id.tenantCode ")
				.append(" AND c.branchCode = d.id.masterCode ")
				.append(invJoinStr)
				.append(" WHERE a.compCode =:compCode ")
				.append(" AND a.tenantCode =:tenantCode ")
				.append(" and a.cancelFlag =:cancelFlag ")
				.append(" AND a.documentDate >= :startDate ")
				.append(" AND a.documentDate <= :endDate ")
				.append(" AND a.finYearCode =:finYearCode ").append(voucherString).append(counterORAllFlagClause)
				.append(itemStr).append(supplierString).append(" GROUP BY  d.id.masterCode,b.id.masterCode ")
				.append("  ORDER BY b.name, d.name ");
		// The parameters bound below must match the placeholders actually appended above. A
		// placeholder with no value fails when the query runs, and a value with no placeholder
		// fails when it is set.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("startDate", startDate);

		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("endDate", endDate);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}

		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}
		if (reportNo == 1) {
			hqlQuery.setParameter("sales", 5);
		} else if (reportNo == 2) {
			hqlQuery.setParameter("salesReturn", 6);
		}

		// aliasToBean maps each SELECT alias onto the MISReportRecordsModel property of the same
		// name, so alias spellings such as cStnWt must match the model's properties.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();

		List<MISReportRecordsModel> listMisReportModelForStone = new ArrayList<>();

		StringBuilder queryString1 = new StringBuilder(1700);
		// a is the ornament-position parent movement, and i is each stone-position child whose
		// entryClubCode equals a's ownCode. i's item subtype decides whether its net weight counts
		// as cStnWt (subtypes 4 and 6) or diaWt (subtype 5). The query repeats the first query's
		// filters, joins and grouping, so its rows line up with the first result by code and
		// branch.
		queryString1
				.append(" SELECT ")
				.append(" COALESCE(b.id.masterCode, 01) AS code, ")
				.append(" COALESCE(d.id.masterCode, 01) AS locationCode, ")
				.append(" COALESCE(b.name, '') AS name, ")
				.append(" d.name AS keyName, ")
				.append(" SUM(CASE WHEN COALESCE(im.itemSubTypeCode,0) IN (4,6) THEN COALESCE(i.qtyInUnitNet,0) ELSE 0 END ) AS  cStnWt, ")
				.append(" SUM(CASE WHEN COALESCE(im.itemSubTypeCode,0) IN (5) THEN COALESCE(i.qtyInUnitNet,0) ELSE 0 END ) AS  diaWt ")
				.append(" FROM  InventoryMovement a ")
				.append(" JOIN  InventoryMovement i ")
				.append(" ON a.ownCode=i.entryClubCode AND a.compCode=i.compCode ")
				.append(" AND a.tenantCode=i.tenantCode AND i.entryClubPosition=:entryClubPosition2 ")
				.append(" AND a.finYearCode =i.finYearCode ").append(joinStr)
				.append(" JOIN LocationMaster c ")
				.append("  ON a.compCode = c.id.compCode ")
				.append("  AND a.tenantCode = c.id.tenantCode ")
				.append(" AND a.locationCode = c.id.masterCode ")

				.append("  JOIN LocationMaster d ")
				.append(" ON c.id.compCode = d.id.compCode ")
				.append(" AND c.id.tenantCode = d.id.tenantCode ")
				.append(" AND c.branchCode = d.id.masterCode ")
				.append(" JOIN ItemMaster im ON i.compCode = im.id.compCode ")
				.append(" AND i.tenantCode = im.id.tenantCode ")
				.append(" AND i.itemCode = im.id.masterCode ").append(invJoinStr).append(" WHERE a.compCode =:compCode ")
				.append(" AND a.tenantCode =:tenantCode ")
				.append(" AND a.entryClubPosition=:entryClubPosition1 ").append(" and a.cancelFlag =:cancelFlag")
				.append(" AND a.documentDate >= :startDate ").append(" AND a.documentDate <= :endDate")
				.append(" AND a.finYearCode =:finYearCode ").append(voucherString).append(counterORAllFlagClause)
				.append(itemStr).append(supplierString).append(" GROUP BY  d.id.masterCode,b.id.masterCode ")
				.append("  ORDER BY b.name, d.name ");
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// The clubbing positions are bound as enum ordinals, so the stored columns hold ordinal
		// numbers. Reordering the EntryClubPosition constants would change what these queries
		// match.
		hqlQuery1.setParameter("entryClubPosition2", EntryClubPosition.STONES.ordinal());
		hqlQuery1.setParameter("entryClubPosition1", EntryClubPosition.ORNAMENT.ordinal());

		hqlQuery1.setParameter("startDate", startDate);

		hqlQuery1.setParameter("cancelFlag", false);
		hqlQuery1.setParameter("endDate", endDate);
		if (itemCode > 0) {
			hqlQuery1.setParameter("itemCode", itemCode);
		} else {
			hqlQuery1.setParameterList("productGroupList", productGroupList);
		}

		hqlQuery1.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

		if (supplierCode > 0) {
			hqlQuery1.setParameter("supplierCode", supplierCode);
		}
		if (reportNo == 1) {
			hqlQuery1.setParameter("sales", 5);
		} else if (reportNo == 2) {
			hqlQuery1.setParameter("salesReturn", 6);
		}

		hqlQuery1.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModelForStone = hqlQuery1.list();

		// Each item row takes its weights from the stone row with the same code and branch. Item
		// rows with no such stone row keep the model's default weights.
		for (MISReportRecordsModel mapForItemDetails : listMisReportModels) {
			for (MISReportRecordsModel mapForStonesData : listMisReportModelForStone) {
				if (mapForItemDetails.getCode() == mapForStonesData.getCode()
						&& mapForItemDetails.getLocationCode() == mapForStonesData.getLocationCode()) {
					mapForItemDetails.setDiaWt(mapForStonesData.getDiaWt());
					mapForItemDetails.setcStnWt(mapForStonesData.getcStnWt());

				}
			}
		}

		// On an empty result, pivoting is skipped, so keyList stays empty and no Total row is
		// produced.
		if (!listMisReportModels.isEmpty()) {
			listMisReportModels = getReportModel(listMisReportModels, false, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Follows the same two-query pattern as the branch-wise analysis, but the columns are invoice
	 * month-year labels, an optional location filter applies and the end date is exclusive. Stone
	 * rows are merged by code and label.
	 */
	private List<MISReportRecordsModel> getMonthWiseSalesAnalysisReport(LocalDate startDate, LocalDate endDate,
			List<Integer> locationList, List<Integer> productGroupList, int itemCode, StringBuilder joinStr,
			Set<String> keyList, int counterORAllFlag, int supplierCode, int reportNo, String exchAmount) {

		StringBuilder locationStr = new StringBuilder();
		StringBuilder itemStr = new StringBuilder();
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		String counterORAllFlagClause = "", exchAmountClause = "", supplierString = "";
		String voucherString = "";
		String invJoinStr = "";

		if (itemCode > 0) {
			itemStr.append(" and a.itemCode=:itemCode");
		}
		if (counterORAllFlag == 2) {
			counterORAllFlagClause = " AND a.orderMainReferenceCode=0 ";
		}
		// An empty location list adds no clause and binds nothing, so all locations are included.
		if (!locationList.isEmpty()) {
			locationStr.append(" and a.locationCode in (:locationList)");
		}
		// The supplier is read directly from the sold batch e for sales, or from batch g reached
		// through the referenced movement f for returns. This path has none of the labelling-batch
		// hop that the branch-wise report makes.
		if (reportNo == 1) {

			if (supplierCode > 0) {
				invJoinStr = " JOIN InventoryBatchstock e ON a.compCode=e.compCode AND a.tenantCode=e.tenantCode AND a.batchCode=e.ownCode ";
				supplierString = " AND e.supplierCode=:supplierCode ";
			}
			voucherString = " AND a.voucherTypeCode IN (:sales) ";
		} else if (reportNo == 2) {
			if (supplierCode > 0) {
				invJoinStr = " JOIN InventoryMovement f ON a.compCode=f.compCode AND a.tenantCode=f.tenantCode AND a.inventoryReferenceCode=f.ownCode  JOIN InventoryBatchstock g ON f.compCode=g.compCode AND f.tenantCode=g.tenantCode AND f.batchCode=g.ownCode ";
				supplierString = " AND g.supplierCode=:supplierCode ";

			}
			voucherString = " AND a.voucherTypeCode IN (:salesReturn) ";
		}
		if (exchAmount.equalsIgnoreCase("1")) {
			exchAmountClause = " SUM(a.itemAmount+a.clubbedItemAmount+a.clubbedServiceChargesAmount)  + Round(SUM(a.settledUnitQty*a.rate),2)  AS amount ";
		}
		if (exchAmount.equalsIgnoreCase("2")) {
			exchAmountClause = " SUM(a.itemAmount+a.clubbedItemAmount+a.clubbedServiceChargesAmount) AS amount ";
		}
		StringBuilder queryString = new StringBuilder(1700);
		// keyName joins invMonth and invYear; for example, invMonth 3 and invYear Y give "3-Y".
		// Rows with invMonth not above 0 are excluded, and grouping by year, month and code yields
		// one cell per code and month.
		queryString
				.append(" SELECT ")
				.append(" COALESCE(b.id.masterCode, 01) AS code, ")
				.append(" COALESCE(d.id.masterCode, 01) AS locationCode, ")
				.append(" COALESCE(b.name, 'No Category') AS name, ")
				.append(" CONCAT(a.invMonth,'-',a.invYear) AS keyName,")
				.append(" SUM(a.qtyInPacking) AS pcs, ")
				.append(" SUM(a.qtyInUnitGross) AS grossWt, ")
				.append(" SUM(a.qtyInUnitNet) AS netWt, ")
				.append(" SUM(a.qtyInUnitFine) AS fineWt,")
				.append(exchAmountClause)
				.append(" FROM InventoryMovement a ")
				.append(joinStr)
				.append(" JOIN LocationMaster c ")
				.append("  ON a.compCode = c.id.compCode ")
				.append("  AND a.tenantCode = c.id.tenantCode ")
				.append(" AND a.locationCode = c.id.masterCode ")

				.append("  JOIN LocationMaster d ")
				.append(" ON c.id.compCode = d.id.compCode ")
				.append(" AND c.id.tenantCode = d.id.tenantCode ")
				.append(" AND c.branchCode = d.id.masterCode ")
				.append(invJoinStr)
				.append(" WHERE a.compCode =:compCode ")
				.append(" AND a.tenantCode =:tenantCode ")
				.append(" and a.cancelFlag =:cancelFlag ")
				.append(" AND a.documentDate >= :startDate ")
				.append(" AND a.documentDate <:endDate ")
				.append(" AND a.invMonth > 0 ")
				.append(" AND a.finYearCode =:finYearCode ").append(voucherString).append(counterORAllFlagClause)
				.append(itemStr).append(supplierString).append(locationStr)
				.append(" GROUP BY  a.invYear,a.invMonth, b.id.masterCode ")
				.append("  ORDER BY  b.name, a.invYear,a.invMonth ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("startDate", startDate);

		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("endDate", endDate);
		if (!locationList.isEmpty())
			hqlQuery.setParameterList("locationList", locationList);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}
		if (reportNo == 1) {
			hqlQuery.setParameter("sales", 5);
		} else if (reportNo == 2) {
			hqlQuery.setParameter("salesReturn", 6);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();

		List<MISReportRecordsModel> listMisReportModelForStone = new ArrayList<>();
		StringBuilder queryString1 = new StringBuilder(1700);
		queryString1
				.append(" SELECT ")
				.append(" COALESCE(b.id.masterCode, 01) AS code, ")
				.append(" COALESCE(d.id.masterCode, 01) AS locationCode, ")
				.append(" COALESCE(b.name, '') AS name, ")
				.append(" CONCAT(a.invMonth,'-',a.invYear) AS keyName,")
				.append(" SUM(CASE WHEN COALESCE(im.itemSubTypeCode,0) IN (4,6) THEN COALESCE(i.qtyInUnitNet,0) ELSE 0.000 END ) AS  cStnWt, ")
				.append(" SUM(CASE WHEN COALESCE(im.itemSubTypeCode,0) IN (5) THEN COALESCE(i.qtyInUnitNet,0) ELSE 0.000 END ) AS  diaWt ")
				.append(" FROM  InventoryMovement a ")
				.append(" JOIN  InventoryMovement i ")
				.append(" ON a.ownCode=i.entryClubCode AND a.compCode=i.compCode ")
				.append(" AND a.tenantCode=i.tenantCode AND i.entryClubPosition=:entryClubPosition2 ")
				.append(" AND a.finYearCode =i.finYearCode ").append(joinStr).append(" JOIN LocationMaster c ")
				.append("  ON a.compCode = c.id.compCode ").append("  AND a.tenantCode = c.id.tenantCode ")
				.append(" AND a.locationCode = c.id.masterCode ")

				.append("  JOIN LocationMaster d ").append(" ON c.id.compCode = d.id.compCode ")
				.append(" AND c.id.tenantCode = d.id.tenantCode ").append(" AND c.branchCode = d.id.masterCode ")
				.append(" JOIN ItemMaster im ON i.compCode = im.id.compCode ").append(" AND i.tenantCode = im.id.tenantCode ").append(" AND i.itemCode = im.id.masterCode ")
				.append(invJoinStr).append(" WHERE a.compCode =:compCode ").append(" AND a.tenantCode =:tenantCode ")
				.append(" AND a.entryClubPosition=:entryClubPosition1 ").append(" and a.cancelFlag =:cancelFlag")
				.append(" AND a.documentDate >= :startDate ").append(" AND a.documentDate < :endDate")
				.append(" AND a.invMonth >0 ").append(" AND a.finYearCode =:finYearCode ").append(voucherString)
				.append(counterORAllFlagClause).append(itemStr).append(supplierString).append(locationStr)
				.append(" GROUP BY  a.invYear,a.invMonth, b.id.masterCode ")
				.append("  ORDER BY b.name, a.invYear,a.invMonth ");

		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("entryClubPosition2", EntryClubPosition.STONES.ordinal());
		hqlQuery1.setParameter("entryClubPosition1", EntryClubPosition.ORNAMENT.ordinal());

		hqlQuery1.setParameter("startDate", startDate);

		hqlQuery1.setParameter("cancelFlag", false);
		hqlQuery1.setParameter("endDate", endDate);
		if (!locationList.isEmpty())
			hqlQuery1.setParameterList("locationList", locationList);
		if (itemCode > 0) {
			hqlQuery1.setParameter("itemCode", itemCode);
		} else {
			hqlQuery1.setParameterList("productGroupList", productGroupList);
		}

		hqlQuery1.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

		if (supplierCode > 0) {
			hqlQuery1.setParameter("supplierCode", supplierCode);
		}
		if (reportNo == 1) {
			hqlQuery1.setParameter("sales", 5);
		} else if (reportNo == 2) {
			hqlQuery1.setParameter("salesReturn", 6);
		}

		hqlQuery1.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModelForStone = hqlQuery1.list();

		for (MISReportRecordsModel mapForItemDetails : listMisReportModels) {
			for (MISReportRecordsModel mapForStonesData : listMisReportModelForStone) {
				// Month-wise rows match on code and keyName, ignoring case. Neither query groups by
				// branch, so their locationCode is any branch's and is not compared.
				if (mapForItemDetails.getCode() == mapForStonesData.getCode()
						&& mapForItemDetails.getKeyName().equalsIgnoreCase(mapForStonesData.getKeyName())) {
					mapForItemDetails.setDiaWt(mapForStonesData.getDiaWt());
					mapForItemDetails.setcStnWt(mapForStonesData.getcStnWt());

					mapForItemDetails.setKeyName(mapForStonesData.getKeyName());
				}
			}
		}

		// Stone rows without a matching item row are added as separate records
		boolean temp = false;
		// For each stone row, temp records whether any item row shares its code and keyName. The
		// new record copies the code, location, name and label only when the stone row's code is
		// non-zero. Because the record lands at the end of the list, getReportModel, which groups
		// consecutive equal codes, gives it a record separate from earlier rows of the same code.
		for (MISReportRecordsModel mapForStonesData : listMisReportModelForStone) {
			temp = false;
			for (MISReportRecordsModel mapForItemDetails : listMisReportModels) {
				if (mapForItemDetails.getCode() == mapForStonesData.getCode()
						&& mapForItemDetails.getKeyName().equalsIgnoreCase(mapForStonesData.getKeyName())) {
					temp = true;
					break;
				}
			}
			if (!temp) {
				MISReportRecordsModel map = new MISReportRecordsModel();
				if (mapForStonesData.getcStnWt() != null) {
					map.setcStnWt(mapForStonesData.getcStnWt());
				}
				if (mapForStonesData.getDiaWt() != null) {
					map.setDiaWt(mapForStonesData.getDiaWt());
				}
				if (mapForStonesData.getCode() != 0L) {
					map.setCode(mapForStonesData.getCode());
				}
				if (mapForStonesData.getCode() != 0L) {
					map.setLocationCode(mapForStonesData.getLocationCode());
				}
				if (mapForStonesData.getCode() != 0L) {
					map.setName(mapForStonesData.getName());
				}
				if (mapForStonesData.getCode() != 0L) {
					map.setKeyName(mapForStonesData.getKeyName());
				}

				listMisReportModels.add(map);

			}

		}

		if (!listMisReportModels.isEmpty()) {
			listMisReportModels = getReportModel(listMisReportModels, false, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Reports open labelled stock from batch balances per grouping code and branch. The amount
	 * comes from each batch's originating movement through inventoryMovementOwnCode, and the
	 * labels count comes from labelCountStr. No date or financial-year filter applies; only
	 * batches with isCompleteFlag false and a positive labelNo are summed.
	 */
	private List<MISReportRecordsModel> getBranchWiseCurrentStockAnalysisReport(List<Integer> productGroupList,
			int itemCode, StringBuilder joinStr, Set<String> keyList, StringBuilder labelCountStr, int supplierCode,
			int orderLabels) {

		StringBuilder itemStr = new StringBuilder(40);
		String supplierString = "";
		String orderLblStr = "";
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		if (itemCode > 0) {
			itemStr.append(" and a.itemCode=:itemCode");
		}
		if (supplierCode > 0) {
			supplierString = " AND a.supplierCode=:supplierCode ";
		}
		// Only orderLabels 2 filters, keeping batches whose orderItemReferenceCode is 0; any other
		// non-zero value is accepted and adds nothing. The binding below uses the same test, so
		// the parameter exists exactly when it is set.
		if (orderLabels != 0) {

			if (orderLabels == 2) {
				orderLblStr = " AND a.orderItemReferenceCode=:orderItemRefCode";
			}
		}
		// labelCountStr has no leading comma, which is why the amount line ends with one. For a
		// non-zero itemCode, it reads im1.isMultiQuantity, which only the item join declares.
		StringBuilder queryString = new StringBuilder(700)
				.append("select coalesce(b.id.masterCode,01) AS code,coalesce(b.name,'No Category') as name, d.name AS keyName,")
				.append(" SUM(a.balQtyInPacking) AS pcs,SUM(a.balQtyInUnitGross) AS grossWt , SUM(a.balQtyInUnitNet) AS netWt ,SUM(a.balQtyInUnitFine) AS fineWt,")
				.append(" SUM(im.itemAmount+im.clubbedItemAmount+im.clubbedServiceChargesAmount) AS amount,")
				.append(labelCountStr)
				.append(" FROM InventoryBatchstock a")
				.append(joinStr)
				.append(" JOIN InventoryMovement im  ON im.ownCode = a.inventoryMovementOwnCode ")
				.append(" JOIN LocationMaster c ON a.compCode=c.id.compCode AND a.tenantCode = c.id.tenantCode AND a.locationCode = c.id.masterCode")
				.append(" JOIN LocationMaster d ON c.id.compCode =d.id.compCode AND c.id.tenantCode = d.id.tenantCode ")
				.append(" AND c.branchCode = d.id.masterCode")
				.append(" WHERE  a.compCode=:compCode and a.tenantCode =:tenantCode AND a.isCompleteFlag =:completeFlag and a.labelNo>0")
				.append(itemStr).append(orderLblStr).append(supplierString)
				.append(" GROUP BY  d.id.masterCode,b.id.masterCode").append(" ORDER BY b.name,d.name");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("completeFlag", false);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}

		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}

		if (orderLabels != 0) {

			if (orderLabels == 2) {
				hqlQuery.setParameter("orderItemRefCode", 0L);
			}

		}

		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();
		if (!listMisReportModels.isEmpty()) {
			listMisReportModels = getReportModel(listMisReportModels, false, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Pivots flat rows into one record per code: consecutive rows with the same code fill the
	 * record's reportRecordMap under their keyName, and a Total entry sums them across the row.
	 * For example, rows (7, A, netWt 2), (7, B, 3) and (9, A, 5) give record 7 with A, B and Total
	 * 5, record 9 with A and Total 5, and then a final Total record whose map holds A 7, B 3 and
	 * Total 10. keyList gains A, B and Total.
	 */
	@Override
	public List<MISReportRecordsModel> getReportModel(List<MISReportRecordsModel> listMisReportModels,
			boolean vertitalPercentage, Set<String> keyList) {
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();
		Map<String, Object> newMap = new HashMap<>();
		MISReportRecordsModel misReportModel = new MISReportRecordsModel();
		MISReportRecordsModel horizontalTotal = new MISReportRecordsModel();
		// tempCode 0 means no record is open yet, so the first row never closes one. A group whose
		// code is 0 is therefore not closed before the next code, and its cells join the following
		// record.
		long tempCode = 0;

		for (MISReportRecordsModel map : listMisReportModels) {
			if (map.getCode() != tempCode && tempCode != 0) {

				// A record is added only when at least one of its rows passed the all-zero test
				// below, because the name is set only there. Codes whose rows are all zero
				// disappear together with their Total.
				if (misReportModel.getName() != null && !misReportModel.getName().isEmpty()) {
					horizontalTotal.setKeyName("Total");
					newMap.put("Total", horizontalTotal);
					misReportModel.setReportRecordMap(newMap);

					listofMisReportModels.add(misReportModel);
				}

				misReportModel = new MISReportRecordsModel();
				horizontalTotal = new MISReportRecordsModel();
				newMap = new HashMap<>();
			}
			tempCode = map.getCode();
			misReportModel.setCode(tempCode);

			// A row counts as empty only when every listed measure compares equal to zero,
			// whatever its scale, so 0.000 and 0 both count. Such rows add no cell, no column name
			// and nothing to the row total. Each getter is dereferenced, so all eight must return
			// non-null values.
			if (!(map.getPcs().compareTo(new BigDecimal(0)) == 0 && map.getGrossWt().compareTo(new BigDecimal(0)) == 0
					&& map.getNetWt().compareTo(new BigDecimal(0)) == 0
					&& map.getFineWt().compareTo(new BigDecimal(0)) == 0
					&& map.getAmount().compareTo(new BigDecimal(0)) == 0
					&& map.getRate().compareTo(new BigDecimal(0)) == 0
					&& map.getDiaWt().compareTo(new BigDecimal(0)) == 0
					&& map.getcStnWt().compareTo(new BigDecimal(0)) == 0)) {
				// Name, date and rateTime are overwritten by each non-empty row, so the record
				// keeps the last such row's values.
				misReportModel.setName(map.getName());
				misReportModel.setDate(map.getDate());
				misReportModel.setRateTime(map.getRateTime());

				// The amount is rounded half-up to whole units before it is stored and summed, so
				// row totals add rounded cells; for example, 10.50 becomes 11 and 10.49 becomes
				// 10. The change is made on the input row itself.
				map.setAmount(map.getAmount().setScale(0, RoundingMode.HALF_UP));
				// A later row of the same code with the same keyName replaces the earlier cell in
				// the map, although both rows were added into the Total.
				newMap.put(map.getKeyName(), map);

				horizontalTotal.setPcs(horizontalTotal.getPcs().add(map.getPcs()));
				horizontalTotal.setGrossWt(horizontalTotal.getGrossWt().add(map.getGrossWt()));
				horizontalTotal.setNetWt(horizontalTotal.getNetWt().add(map.getNetWt()));
				horizontalTotal.setFineWt(horizontalTotal.getFineWt().add(map.getFineWt()));
				horizontalTotal.setAmount(horizontalTotal.getAmount().add(map.getAmount()));
				horizontalTotal.setLabels(horizontalTotal.getLabels() + map.getLabels());

				horizontalTotal.setDiaWt(horizontalTotal.getDiaWt().add(map.getDiaWt()));
				horizontalTotal.setcStnWt(horizontalTotal.getcStnWt().add(map.getcStnWt()));

				keyList.add(map.getKeyName());
			}
		}

		if (misReportModel.getName() != null && !misReportModel.getName().isEmpty()) {
			horizontalTotal.setKeyName("Total");
			newMap.put("Total", horizontalTotal);
			misReportModel.setReportRecordMap(newMap);
			listofMisReportModels.add(misReportModel);
		}

		// Percentages are computed only when there is more than one column. true selects shares of
		// the column totals, built first from the raw query rows as below, false shares of the row
		// total.
		if (vertitalPercentage && keyList.size() > 1) {
			getPercentageByVerticalTotal(listofMisReportModels, getVerticalTotal(listMisReportModels), keyList);
		} else if (keyList.size() > 1) {
			getPercentageByHorizontalTotal(listofMisReportModels, keyList);
		}

		// The column totals are built again from the raw query rows, not the grouped ones, so that
		// they carry the rounded amounts and the percentages set above, and they are appended as
		// the last row.
		misReportModel = getVerticalTotal(listMisReportModels);
		listofMisReportModels.add(misReportModel);
		keyList.add("Total");
		return listofMisReportModels;
	}

	/**
	 * Builds the column totals from flat rows: one map entry per keyName summing every row with
	 * that key, plus a Total entry summing all rows, wrapped in a record named Total. The first
	 * non-empty row of a key is stored itself, and later rows of that key are added into what
	 * clone returns rather than into the stored row. The stored row also sits in a grouped
	 * record's map, so this keeps that record's values unchanged.
	 */
	private MISReportRecordsModel getVerticalTotal(List<MISReportRecordsModel> listMisReportModels) {
		MISReportRecordsModel total = new MISReportRecordsModel();
		Map<String, Object> newMap = new HashMap<>();
		MISReportRecordsModel horizontalTotal = new MISReportRecordsModel();
		MISReportRecordsModel newObj = new MISReportRecordsModel();
		List<MISReportRecordsModel> listofMisReportModels = new ArrayList<>();

		for (MISReportRecordsModel misReportModel : listMisReportModels) {
			if (newMap.containsKey(misReportModel.getKeyName())) {
				total = new MISReportRecordsModel();
				newObj = (MISReportRecordsModel) newMap.get(misReportModel.getKeyName());
				// If clone throws, the stack trace is printed and total stays the fresh model
				// created above, so that key's sum restarts from the current row.
				try {
					total = (MISReportRecordsModel) newObj.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
				total.setPcs(total.getPcs().add(misReportModel.getPcs()));
				total.setGrossWt(total.getGrossWt().add(misReportModel.getGrossWt()));
				total.setNetWt(total.getNetWt().add(misReportModel.getNetWt()));
				total.setFineWt(total.getFineWt().add(misReportModel.getFineWt()));
				total.setAmount(total.getAmount().add(misReportModel.getAmount()));
				total.setLabels(total.getLabels() + misReportModel.getLabels());

				total.setDiaWt(total.getDiaWt().add(misReportModel.getDiaWt()));
				total.setcStnWt(total.getcStnWt().add(misReportModel.getcStnWt()));

				// netWtPercentage is accumulated only here, on a key's second and later rows. The
				// first row's value comes along in the stored object, so the column entry holds
				// the sum of its rows' percentages.
				total.setNetWtPercentage(total.getNetWtPercentage().add(misReportModel.getNetWtPercentage()));

				newMap.put(misReportModel.getKeyName(), total);
			} else if (!(misReportModel.getPcs().compareTo(new BigDecimal(0)) == 0
					&& misReportModel.getGrossWt().compareTo(new BigDecimal(0)) == 0
					&& misReportModel.getNetWt().compareTo(new BigDecimal(0)) == 0
					&& misReportModel.getFineWt().compareTo(new BigDecimal(0)) == 0
					&& misReportModel.getAmount().compareTo(new BigDecimal(0)) == 0
					&& misReportModel.getDiaWt().compareTo(new BigDecimal(0)) == 0
					&& misReportModel.getcStnWt().compareTo(new BigDecimal(0)) == 0)) {
				newMap.put(misReportModel.getKeyName(), misReportModel);
			}
			// The overall Total sums every row, whatever its key and whether or not it was zero.
			horizontalTotal.setPcs(horizontalTotal.getPcs().add(misReportModel.getPcs()));
			horizontalTotal.setGrossWt(horizontalTotal.getGrossWt().add(misReportModel.getGrossWt()));
			horizontalTotal.setNetWt(horizontalTotal.getNetWt().add(misReportModel.getNetWt()));
			horizontalTotal.setFineWt(horizontalTotal.getFineWt().add(misReportModel.getFineWt()));
			horizontalTotal.setAmount(horizontalTotal.getAmount().add(misReportModel.getAmount()));
			horizontalTotal.setLabels(horizontalTotal.getLabels() + misReportModel.getLabels());

			horizontalTotal.setDiaWt(horizontalTotal.getDiaWt().add(misReportModel.getDiaWt()));
			horizontalTotal.setcStnWt(horizontalTotal.getcStnWt().add(misReportModel.getcStnWt()));

		}
		newMap.put("Total", horizontalTotal);
		total = new MISReportRecordsModel();
		total.setName("Total");
		total.setReportRecordMap(newMap);
		return total;
	}

	/**
	 * Sets each cell's net and gross weight share of its column total. The division keeps the
	 * dividend's scale, so precision follows the stored weights. For example, netWt 2.345 times
	 * 100 is 234.500, and dividing by a column total of 10.000 gives 23.450, stored as 23.45. An
	 * integer netWt of 1 over a total of 3 gives 33, stored as 33.00. Columns whose total net
	 * weight is not positive get no percentages.
	 */
	private void getPercentageByVerticalTotal(List<MISReportRecordsModel> listMisReportModels,
			MISReportRecordsModel vetricalTotal, Set<String> keyList) {
		Map<String, Object> total = vetricalTotal.getReportRecordMap();
		MISReportRecordsModel totalReportModel = new MISReportRecordsModel();
		MISReportRecordsModel valueReportModel = new MISReportRecordsModel();
		BigDecimal grossWtPercentage = new BigDecimal(0.00);
		BigDecimal netWtPercentage = new BigDecimal(0.00);
		for (String string : keyList) {
			if (total.containsKey(string)) {
				totalReportModel = (MISReportRecordsModel) total.get(string);
				for (MISReportRecordsModel misReportModel : listMisReportModels) {
					Map<String, Object> keysValue = new HashMap<>();
					keysValue = misReportModel.getReportRecordMap();
					if (keysValue.containsKey(string)) {
						if (totalReportModel.getNetWt().compareTo(new BigDecimal(0)) > 0) {
							valueReportModel = (MISReportRecordsModel) keysValue.get(string);

							netWtPercentage = valueReportModel.getNetWt().multiply(new BigDecimal(100))
									.divide(totalReportModel.getNetWt(),RoundingMode.HALF_UP);
							grossWtPercentage = valueReportModel.getGrossWt().multiply(new BigDecimal(100))
									.divide(totalReportModel.getGrossWt(),RoundingMode.HALF_UP);

							valueReportModel.setNetWtPercentage(netWtPercentage.setScale(2, BigDecimal.ROUND_HALF_UP));
							valueReportModel.setGrossWtPercentage(grossWtPercentage.setScale(2, BigDecimal.ROUND_HALF_UP));
						}
					}
				}
			}
		}
	}

	/**
	 * Sets each cell's net and gross weight share of its own record's Total entry, with the same
	 * scale behaviour as the vertical version. Every record passed in needs a name and a Total
	 * entry, and getReportModel adds both to each record it emits. Records named Total are
	 * skipped, and a record whose total net weight is not positive is left unchanged.
	 */
	private void getPercentageByHorizontalTotal(List<MISReportRecordsModel> listMisReportModels, Set<String> keyList) {
		Map<String, Object> keysValue;
		MISReportRecordsModel totalReportModel = new MISReportRecordsModel();
		MISReportRecordsModel valueReportModel = new MISReportRecordsModel();

		BigDecimal netWtPercentage;
		BigDecimal grossWtPercentage;
		for (String string : keyList) {
			for (MISReportRecordsModel misReportModel : listMisReportModels) {
				keysValue = misReportModel.getReportRecordMap();

				totalReportModel = (MISReportRecordsModel) keysValue.get("Total");
				if (misReportModel.getName().compareToIgnoreCase("Total") != 0) {
					if (keysValue.containsKey(string)) {
						if (totalReportModel.getNetWt().compareTo(new BigDecimal(0)) > 0) {
							valueReportModel = (MISReportRecordsModel) keysValue.get(string);
							netWtPercentage = valueReportModel.getNetWt().multiply(new BigDecimal(100))
									.divide(totalReportModel.getNetWt(),RoundingMode.HALF_UP);
							grossWtPercentage = valueReportModel.getGrossWt().multiply(new BigDecimal(100))
									.divide(totalReportModel.getGrossWt(),RoundingMode.HALF_UP);
							valueReportModel.setNetWtPercentage(netWtPercentage.setScale(2, BigDecimal.ROUND_HALF_UP));
							valueReportModel.setGrossWtPercentage(grossWtPercentage.setScale(2, BigDecimal.ROUND_HALF_UP));
						}
					}
				}
			}
		}
	}

	/**
	 * Returns Object.clone's shallow copy of this service, which the class permits by implementing
	 * Cloneable. The copy shares the injected collaborators.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Object misReportModel = super.clone();
		return misReportModel;
	}

	/**
	 * Sorts open labelled batch balances into buckets by age in days, measured from the stock-in
	 * or branch-in date to the current date. It pivots with the bucket labels as columns and
	 * shares of each column's total. All four range entries must be non-null, since each one is
	 * unboxed.
	 */
	private List<MISReportRecordsModel> getAgewiseAvailableStockReport(List<Integer> locationList,
			List<Integer> productGroupList, int itemCode, StringBuilder joinStr, Integer[] range, Set<String> keyList,
			int brnchOrStkCode, int supplierCode) {

		StringBuilder locationStr = new StringBuilder(80);
		StringBuilder dateStr = new StringBuilder(80);
		StringBuilder itemStr = new StringBuilder(80);
		StringBuilder supplierString = new StringBuilder(80);
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		if (itemCode > 0) {
			itemStr.append(" and a.id.itemCode=:itemCode");
		}
		// The branch-in date is used only when a location filter exists and brnchOrStkCode is 1;
		// otherwise age counts from the stock-in date. A location list is applied only for codes 1
		// and 2.
		if (!locationList.isEmpty() && brnchOrStkCode == 1) {
			locationStr.append(" and a.locationCode in (:locationList)");
			dateStr.append(" a.branchInDate ");
		} else if (!locationList.isEmpty() && brnchOrStkCode == 2) {
			locationStr.append(" and a.locationCode in (:locationList)");
			dateStr.append(" a.stockInDate ");
		} else {
			dateStr.append(" a.stockInDate ");
		}
		if (supplierCode > 0) {
			supplierString.append(" AND a.supplierCode=:supplierCode");
		}
		// The current date is written into the query text as a quoted literal rather than bound as
		// a parameter, and each CASE branch recomputes DATEDIFF against it.
		StringBuilder builder = new StringBuilder(1300).append("select coalesce(b.name,'No Category') AS name ,")
				.append(" (CASE WHEN DATEDIFF('" + dateUtility.getLocalDate() + "', " + dateStr.toString()
						+ ") >=0 AND DATEDIFF('" + dateUtility.getLocalDate() + "', " + dateStr.toString() + ")<="
						+ range[0] + " THEN '0-" + range[0] + "' ELSE ");

		// builder, builder3, builder6 and queryString are one StringBuilder, since append returns
		// its receiver. builder2, builder5 and builder8 are separate fragments, each appended as
		// text once its label is complete. With range 30, 60, 90 and 180, the buckets are 0-30,
		// 31-60, 61-90, 91-180 and 180-Above. The last bucket takes ages above 180 and any age
		// that matches no earlier branch.
		StringBuilder builder1 = new StringBuilder().append(" (CASE WHEN DATEDIFF('")
				.append(dateUtility.getLocalDate()).append("', ").append(dateStr.toString()).append(")>=");
		@SuppressWarnings("unused")
		Integer integer = range[0];
		StringBuilder builder2 = builder1.append(Integer.sum(range[0], 1)).append(" AND DATEDIFF('")
				.append(dateUtility.getLocalDate()).append("', ").append(dateStr.toString()).append(")<=")
				.append(range[1]).append(" THEN '");
		@SuppressWarnings("unused")
		Integer integer1 = range[0];
		StringBuilder builder3 = builder.append(builder2.append(Integer.sum(range[0], 1)).append("-")
				.append(range[1]).append("' ELSE").toString());
		StringBuilder builder4 = new StringBuilder().append(" (CASE WHEN DATEDIFF('").append(dateUtility.getLocalDate())
				.append("', ").append(dateStr.toString()).append(")>=");
		@SuppressWarnings("unused")
		Integer integer2 = range[1];
		StringBuilder builder5 = builder4.append(Integer.sum(range[1], 1)).append(" AND DATEDIFF('")
				.append(dateUtility.getLocalDate()).append("', ").append(dateStr.toString()).append(")<=")
				.append(range[2]).append(" THEN '");
		@SuppressWarnings("unused")
		Integer integer3 = range[1];
		StringBuilder builder6 = builder3.append(builder5.append(Integer.sum(range[1], 1)).append("-")
				.append(range[2].intValue()).append("' ELSE ").toString());
		StringBuilder builder7 = new StringBuilder().append(" (CASE WHEN DATEDIFF('").append(dateUtility.getLocalDate())
				.append("', ").append(dateStr.toString()).append(")>=");
		@SuppressWarnings("unused")
		Integer integer4 = range[2];
		StringBuilder builder8 = builder7.append(Integer.sum(range[2], 1)).append(" AND DATEDIFF('")
				.append(dateUtility.getLocalDate()).append("', ").append(dateStr.toString()).append(")<=")
				.append(range[3]).append(" THEN '");
		@SuppressWarnings("unused")
		Integer integer5 = range[2];
		// The four nested CASE expressions close with four ENDs. GROUP BY 1,2 and ORDER BY 1,2
		// refer by position to the selected name and bucket label. isCompleteFlag is compared with
		// the literal 0 here rather than a parameter.
		StringBuilder queryString = builder6.append(builder8.append(Integer.sum(range[2], 1)).append("-")
				.append(range[3].intValue()).append("' ELSE ").toString())
				.append(" '" + range[3] + "-Above' END) END) END)END) AS keyName")
				.append(" ,coalesce(b.id.masterCode,01) AS code, ")
				.append(" SUM(a.balQtyInPacking) AS pcs,SUM(a.balQtyInUnitGross) AS grossWt , SUM(a.balQtyInUnitNet) AS netWt")
				.append(" ,SUM(a.balQtyInUnitFine) AS fineWt,SUM(a.itemAmount) AS amount")
				.append(" FROM  InventoryBatchstock a").append(joinStr)
				.append(" WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode AND a.isCompleteFlag =0 AND a.labelNo>0").append(itemStr)
				.append(locationStr).append(supplierString).append(" GROUP BY 1,2").append(" ORDER BY 1,2");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

		// The location list is bound exactly when its clause was appended, which is tested through
		// the clause builder's length rather than the list.
		if (locationStr.length() > 0)
			hqlQuery.setParameterList("locationList", locationList);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}

		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();
		if (!listMisReportModels.isEmpty()) {
			listMisReportModels = getReportModel(listMisReportModels, true, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Looks up LocationMaster rows of the current company and tenant whose name equals a collected
	 * column name, and stores their name and masterCode on the report model as maps keyed name and
	 * code. Names that are not location names, such as Total or month labels, find no row, and two
	 * locations sharing a name both appear.
	 */
	private void getBranchCodeMap(MISReportModel misReportModel, Set<String> keyList) {
		ProjectionList procList = Projections.projectionList();
		List<Map<String, Object>> branchCodeMap = new ArrayList<>();
		Criteria criteria = inventoryDataRepository.createCriteria(LocationMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("name", keyList));
		procList.add(Projections.property("name"), "name");
		procList.add(Projections.property("id.masterCode"), "code");
		criteria.setProjection(procList);
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		branchCodeMap = criteria.list();
		misReportModel.setBranchCodeMap(branchCodeMap);
	}

	/**
	 * Measures how long sold labelled stock was carried. For sale movements in the date range, it
	 * averages the days from the batch's stock-in date to the document date per grouping code,
	 * rounded to whole days, and sums the pieces and net weight sold; closing stock per code is
	 * then added. The result is a flat list, not pivoted, and keyList is left untouched.
	 */
	private List<MISReportRecordsModel> getFastSlowMovingItemAnalysisReport(LocalDate startDate, LocalDate endDate,
			List<Integer> locationList, List<Integer> productGroupList, int itemCode, StringBuilder joinStr) {
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		StringBuilder locationStr = new StringBuilder();
		StringBuilder itemStr = new StringBuilder();

		if (!locationList.isEmpty()) {
			locationStr.append(" and a.locationCode in (:locationList)");
		}
		if (itemCode > 0) {
			itemStr.append(" and a.itemCode=:itemCode");
		}
		// For example, three sales carried 10, 20 and 31 days give 61/3, which rounds to 20.
		// Groups whose day differences sum to 0 are dropped by HAVING. Only movements with a
		// positive labelNo, joined to a batch with a positive labelNo, count.
		StringBuilder queryString = new StringBuilder(500)
				.append("select coalesce(b.name,'No Category') as name, coalesce(b.id.masterCode,01) as code, "
						+ "ROUND(SUM(DATEDIFF(a.documentDate,c.stockInDate))/COUNT(*),0) AS avgCarryingDays, "
						+ "SUM(a.qtyInPacking) AS pcs, SUM(a.qtyInUnitNet) AS netWt FROM InventoryMovement a")
				.append(joinStr)
				.append(" JOIN InventoryBatchstock c ON  a.batchCode = c.ownCode AND c.labelNo >:labelNo")
				.append(" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.cancelFlag =:cancelFlag AND a.labelNo>:labelNo AND a.voucherTypeCode IN (:sales,:orderSales)"
						+ " AND a.documentDate >=:startDate AND a.documentDate <=:endDate").append(locationStr)
				.append(itemStr)
				.append(" GROUP BY b.id.masterCode HAVING SUM(DATEDIFF(a.documentDate,c.stockInDate)) <>0 ORDER BY b.name");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("startDate", startDate);
		hqlQuery.setParameter("endDate", endDate);
		// One labelNo value of 0 serves both label tests, and cancelFlag false leaves cancelled
		// movements out.
		hqlQuery.setParameter("labelNo",0);
		hqlQuery.setParameter("cancelFlag", false);
		// Both voucher types are matched through the IN list built from the sales and orderSales
		// parameters.
		hqlQuery.setParameter("sales", 5);
		hqlQuery.setParameter("orderSales", 4);
		if (!locationList.isEmpty())
			hqlQuery.setParameterList("locationList", locationList);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();

		// Runs after the sales rows are fetched, because it fills their closing columns and
		// appends the Total row.
		updateClosingStockDetailsInFastSlowMovingReport(listMisReportModels, locationList, locationStr, endDate,
				productGroupList, itemCode, joinStr, itemStr);
		return listMisReportModels;
	}

	/**
	 * Fetches per-code closing pieces and net weight from the current financial year's daily
	 * balances up to endDate, writes them onto the sales rows with the same code, and appends a
	 * Total row. Closing totals sum only matched rows, while pieces and weights sum every row.
	 * Codes that have closing stock but no sales row are not added.
	 */
	private void updateClosingStockDetailsInFastSlowMovingReport(List<MISReportRecordsModel> listMisReportModels,
			List<Integer> locationList, StringBuilder locationStr, LocalDate endDate, List<Integer> productGroupList,
			int itemCode, StringBuilder joinStr, StringBuilder itemStr) {
		List<Map<String, Object>> closingStockMap = new ArrayList<>();
		MISReportRecordsModel totalRecord = new MISReportRecordsModel();
		StringBuilder locationStr1 = new StringBuilder();
		StringBuilder itemStr1 = new StringBuilder();
		if (!locationList.isEmpty()) {
			locationStr1.append(" and a.id.locationCode in (:locationList)");
		}
		if (itemCode > 0) {
			itemStr1.append(" and a.id.itemCode=:itemCode");
		}

		StringBuilder queryString = new StringBuilder(1000);
		// Each CASE counts a day's in and out quantities only when balDate is not after endDate,
		// so pcs for a code is inward minus outward up to and including endDate; for example, in
		// 12 and out 5 give 7. In the pcs expression, COALESCE turns a missing quantity into 0.
		queryString.append(" SELECT COALESCE(b.id.masterCode, 01) AS code,SUM( COALESCE(CASE WHEN a.id.balDate <= :endDate THEN a.inQtyInPacking  ELSE 0 END,0.000) - COALESCE(CASE WHEN a.id.balDate <= :endDate THEN a.outQtyInPacking ELSE 0 END, 0.000)) AS pcs, "
				+ "SUM((CASE WHEN a.id.balDate <= :endDate THEN a.inQtyInUnitNet ELSE 0.000 END) - (CASE WHEN a.id.balDate <= :endDate THEN a.outQtyInUnitNet  ELSE 0.000 END)) AS wt ").append(" FROM ItemDailyBalance a ")
				.append(joinStr).append(" JOIN LocationMaster l ").append(" ON a.id.compCode = l.id.compCode ")
				.append(" AND a.id.tenantCode = l.id.tenantCode ").append(" AND l.id.masterCode = a.id.locationCode ")
				.append(" WHERE a.id.tenantCode =:tenantCode ").append(" AND a.id.compCode =:compCode ")
				.append(" AND a.id.finYearCode = :finYearCode ").append(locationStr1).append(itemStr1)
				.append(" GROUP BY b.id.masterCode ").append(" ORDER BY b.name ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("endDate", endDate);
		if (!locationList.isEmpty())
			hqlQuery.setParameterList("locationList", locationList);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		closingStockMap = hqlQuery.list();
		for (MISReportRecordsModel record : listMisReportModels) {
			for (Map<String, Object> map : closingStockMap) {
				// Codes are compared as ints after the query's code value is parsed from its text,
				// so a non-integer code value throws NumberFormatException here.
				if (record.getCode() == Integer.valueOf(map.get("code").toString()).intValue()) {
					record.setCloPcs(new BigDecimal(map.get("pcs").toString()));
					record.setCloNetWt(new BigDecimal(map.get("wt").toString()));
					totalRecord.setCloPcs(totalRecord.getCloPcs().add(record.getCloPcs()));
					totalRecord.setCloNetWt(totalRecord.getCloNetWt().add(record.getCloNetWt()));
				}
			}
			totalRecord.setPcs(totalRecord.getPcs().add(record.getPcs()));
			totalRecord.setFineWt(totalRecord.getFineWt().add(record.getFineWt()));
			totalRecord.setGrossWt(totalRecord.getGrossWt().add(record.getGrossWt()));
			totalRecord.setNetWt(totalRecord.getNetWt().add(record.getNetWt()));
		}
		// The row named Total is appended even when there are no sales rows, in which case it
		// keeps only default values.
		totalRecord.setName("Total");
		listMisReportModels.add(totalRecord);
	}

	/**
	 * Reports stock on hand as of asOnDate per grouping code and branch. It sums in-minus-out
	 * quantities over every daily balance row up to that date, with no financial-year filter, and
	 * takes labels from labelCountStr1; branch names become the columns.
	 */
	private List<MISReportRecordsModel> getBranchWiseClosingStockReport(LocalDate asOnDate,
			List<Integer> productGroupList, int itemCode, StringBuilder joinStr, Set<String> keyList,
			StringBuilder labelCountStr1) {
		StringBuilder itemStr = new StringBuilder();
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		if (itemCode > 0) {
			itemStr.append(" and a.id.itemCode=:itemCode");
		}
		// labelCountStr1 begins with its own comma, so it follows fineWt directly.
		StringBuilder queryString = new StringBuilder(500)
				.append("select coalesce(b.name,'No Category') AS name,coalesce(b.id.masterCode,01) AS code ,d.name AS keyName, ")
				.append(" SUM(a.inQtyInPacking-a.outQtyInPacking) AS keyCode,SUM(a.inQtyInUnitGross-a.outQtyInUnitGross) AS grossWt ,SUM(a.inQtyInUnitNet-a.outQtyInUnitNet) AS netWt ,SUM(a.inQtyInUnitFine-a.outQtyInUnitFine) AS fineWt")
				.append(labelCountStr1).append(" FROM  ItemDailyBalance a")
				.append(joinStr)
				.append(" JOIN LocationMaster c ON a.id.compCode=c.id.compCode AND a.id.tenantCode = c.id.tenantCode AND a.id.locationCode = c.id.masterCode")
				.append(" JOIN LocationMaster d ON c.id.compCode=d.id.compCode AND c.id.tenantCode =d.id.tenantCode ")
				.append(" AND c.branchCode = d.id.masterCode")
				.append(" WHERE a.id.compCode =:compCode AND a.id.tenantCode =:tenantCode AND a.id.balDate <=:asOnDate ")
				.append(itemStr).append(" GROUP BY b.id.masterCode  ,d.id.masterCode").append(" ORDER BY b.name,d.name");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// balDate is compared inclusively, so balances dated asOnDate count.
		hqlQuery.setParameter("asOnDate", asOnDate);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();
		// The piece count is fetched through keyCode and moved into pcs
		for (MISReportRecordsModel misReportRecordsModel : listMisReportModels) {
			misReportRecordsModel.setPcs(BigDecimal.valueOf(misReportRecordsModel.getKeyCode()));
			// keyCode is cleared once copied, so the count is not left on the row under a second
			// name.
			misReportRecordsModel.setKeyCode(0L);

		}
		if (!listMisReportModels.isEmpty()) {
			listMisReportModels = getReportModel(listMisReportModels, false, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Builds a rate chart from daily metal rates. Each record is one rate time at one branch, and
	 * its columns are metal and purity labels holding the highest sale rate. A positive branchCode
	 * restricts the chart to that branch; zero or less covers all branches, and rows with no
	 * matching branch get an empty branch name.
	 */
	private List<MISReportRecordsModel> getRateChartReport(LocalDate startDate, LocalDate endDate, int branchCode,
			Set<String> keyList) {
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		StringBuilder branchStr = new StringBuilder(100);
		if (branchCode > 0) {
			branchStr.append(" and a.id.branchCode=:branchCode");
		} else {
			branchStr.append("");
		}
		StringBuilder queryString = new StringBuilder(800);
		// Item type and purity pairs that have no named label get an empty keyName here. Purity is
		// selected under the netWt alias so that the loop below can use it as the label instead.
		queryString
				.append("select a.time as Time, ")
				.append(" (case when a.id.itemType=2 and a.id.purity=1 then 'SilverRate1' else ")
				.append(" (case when a.id.itemType=2 and a.id.purity=2 then 'SilverRate2' else ")
				.append(" (case when a.id.itemType=2 and a.id.purity=3 then 'SilverRate3' else ")
				.append(" (case when a.id.itemType=2 and a.id.purity=4 then 'SilverRate4' else ")
				.append(" (case when a.id.itemType=3 then 'PlatinumRate1' else ")
				.append(" (case when a.id.itemType=1 and a.id.purity=-1 then 'GoldsmithGoldRate1' else ")
				.append(" (case when a.id.itemType=2 and a.id.purity=-1 then 'GoldsmithSilverRate1' else '' ")
				.append(" end) end) end) end) end) end) end)  as keyName ")
				.append(" ,max(a.id.saleRate) as rate, a.id.purity as netWt ,coalesce(b.name,'') as branchName ")
				.append(" From DailyMetalRate a ")
				.append(" Left Join LocationMaster b ")
				.append(" on a.id.compCode=b.id.compCode and a.id.tenantCode=b.id.tenantCode and a.id.branchCode=b.id.masterCode")
				.append(" where a.id.date between :startDate and :endDate ")
				.append(" and a.id.saleRate >0 ")
				.append("  and a.id.compCode=:compCode and a.id.tenantCode=:tenantCode  and (a.id.purity>0 or a.id.purity=-1)")
				.append(branchStr)
				.append(" group by a.id.date,a.time,a.id.branchCode,a.id.itemType,a.id.purity order by a.id.date,a.time,b.name,a.id.itemType ,a.id.purity");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// between is inclusive at both ends, so rates dated endDate are included.
		hqlQuery.setParameter("startDate", startDate);
		hqlQuery.setParameter("endDate", endDate);
		if (branchCode > 0) {
			hqlQuery.setParameter("branchCode", branchCode);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();

		// Rows arrive ordered by date, time and branch name, so each time and branch pair forms a
		// consecutive run. code starts at 1 and rises by one each time the name differs from a
		// non-empty previous name; for example, names T1A, T1A, T1B and T2A get codes 1, 1, 2 and
		// 3.
		if (!listMisReportModels.isEmpty()) {
			String tempTime = "";
			int code = 1;
			for (MISReportRecordsModel misReportRecordsModel : listMisReportModels) {
				// The name is the time's text followed by the branch name, and a change in the
				// name is what moves the code on.
				misReportRecordsModel.setName(
						misReportRecordsModel.getTime().toString().concat(misReportRecordsModel.getBranchName()));
				if (tempTime.compareToIgnoreCase(misReportRecordsModel.getName()) != 0
						&& tempTime.compareToIgnoreCase("") > 0) {
					code++;
				}
				// Expects the time's text to begin with a 10-character date, then one separator,
				// then the clock part, which is taken as rateTime. Shorter text throws
				// StringIndexOutOfBoundsException.
				misReportRecordsModel.setDate(dateUtility.convertTableDateToLocaldate(
						misReportRecordsModel.getTime().toString().substring(0, 10)));

				misReportRecordsModel.setRateTime(misReportRecordsModel.getTime().toString().substring(11,
						misReportRecordsModel.getTime().toString().length()));
				misReportRecordsModel.setCode(code);
				tempTime = misReportRecordsModel.getName();
				// An unnamed pair gets its purity text as the column label; for example, purity 22
				// gives column 22. netWt is then zeroed, so totals and weight percentages do not
				// add purities. Rows still pass the empty-row test because their rate is positive.
				if (misReportRecordsModel.getKeyName().compareToIgnoreCase("") == 0) {
					misReportRecordsModel.setKeyName(misReportRecordsModel.getNetWt().toString());
				}
				misReportRecordsModel.setNetWt(new BigDecimal(0.00));
			}
			// Row-total percentages divide by netWt, which is now zero everywhere, so no
			// percentages are set here.
			listMisReportModels = getReportModel(listMisReportModels, false, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Sorts sold ornament-position labelled movements in the date range and financial year into
	 * buckets. Each movement's age is the number of days between the sale and the stock-in or
	 * branch-in date of the movement that created the sold batch. The result is pivoted with the
	 * bucket labels as columns and shares of each column's total. Range handling, bucket labels
	 * and the single-StringBuilder chaining follow the available-stock age report.
	 */
	private List<MISReportRecordsModel> getageWiseAnalysisOfSoldItemsReport(List<Integer> locationList,
			List<Integer> productGroupList, int itemCode, StringBuilder joinStr, Integer[] range, Set<String> keyList,
			int brnchOrStkCode, int supplierCode, LocalDate startDate, LocalDate endDate) {

		StringBuilder locationStr = new StringBuilder(80);
		StringBuilder dateStr = new StringBuilder(80);
		StringBuilder itemStr = new StringBuilder(80);
		StringBuilder supplierString = new StringBuilder(80);
		List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
		if (itemCode > 0) {
			itemStr.append(" and a.id.itemCode=:itemCode");
		}
		// Here the dates are read from d, the creating movement, rather than from the sold batch.
		// Branch-in applies only when there is a location list and the code is 1.
		if (!locationList.isEmpty() && brnchOrStkCode == 1) {
			locationStr.append(" and a.locationCode in (:locationList)");
			dateStr.append(" d.branchInDate ");
		} else if (!locationList.isEmpty() && brnchOrStkCode == 2) {
			locationStr.append(" and a.locationCode in (:locationList)");
			dateStr.append(" d.stockInDate ");
		} else {
			dateStr.append(" d.stockInDate ");
		}
		if (supplierCode > 0) {
			// The supplier is taken from the sold batch c.
			supplierString.append(" AND c.supplierCode=:supplierCode");
		}
		StringBuilder builder = new StringBuilder(1300).append(" select coalesce(b.name,'No Category') AS name, ")
				.append(" (CASE WHEN DATEDIFF(a.documentDate," + dateStr.toString() + ") >=0 AND DATEDIFF(a.documentDate, ")
				.append(dateStr.toString() + ")<=" + range[0] + " THEN '0-" + range[0].intValue() + "' ELSE");

		StringBuilder builder1 = new StringBuilder().append(" (CASE WHEN DATEDIFF(a.documentDate, ")
				.append(dateStr.toString()).append(") >=");
		@SuppressWarnings("unused")
		Integer integer = range[0];
		StringBuilder builder2 = builder1.append(Integer.sum(range[0], 1)).append(" AND DATEDIFF(a.documentDate,")
				.append(dateStr.toString()).append(")<=").append(range[1]).append(" THEN '");
		@SuppressWarnings("unused")
		Integer integer1 = range[0];
		StringBuilder builder3 = builder.append(builder2.append(Integer.sum(range[0], 1)).append("-")
				.append(range[1].intValue()).append("' ELSE").toString());

		StringBuilder builder4 = new StringBuilder().append(" (CASE WHEN DATEDIFF(a.documentDate, ")
				.append(dateStr.toString()).append(") >=");
		@SuppressWarnings("unused")
		Integer integer2 = range[1];
		StringBuilder builder5 = builder4.append(Integer.sum(range[1], 1)).append(" AND DATEDIFF(a.documentDate,")
				.append(dateStr.toString()).append(")<=").append(range[2]).append(" THEN '");
		@SuppressWarnings("unused")
		Integer integer3 = range[1];
		StringBuilder builder6 = builder3.append(builder5.append(Integer.sum(range[1], 1)).append("-")
				.append(range[2].intValue()).append("' ELSE").toString());
		StringBuilder builder7 = new StringBuilder().append(" (CASE WHEN DATEDIFF(a.documentDate,")
				.append(dateStr.toString()).append(") >=");
		@SuppressWarnings("unused")
		Integer integer4 = range[2];
		StringBuilder builder8 = builder7.append(Integer.sum(range[2], 1)).append(" AND DATEDIFF(a.documentDate,")
				.append(dateStr.toString()).append(")<=").append(range[3]).append(" THEN '");
		@SuppressWarnings("unused")
		Integer integer5 = range[2];
		// Four ENDs close the nested CASE expressions. GROUP BY 1,2 and ORDER BY 1,2 refer by
		// position to the name and the bucket label.
		StringBuilder queryString = builder6.append(builder8.append(Integer.sum(range[2], 1)).append("-")
				.append(range[3].intValue()).append("' ELSE").toString())
				.append(" '" + range[3] + "-Above' END) END) END) END) AS keyName, ")
				.append(" coalesce(b.id.masterCode,01) AS code, SUM(a.qtyInPacking) AS pcs,SUM(a.qtyInUnitGross) AS grossWt , SUM(a.qtyInUnitNet) AS netWt, SUM(a.qtyInUnitFine) AS fineWt,"
						+ "SUM(a.itemAmount+a.clubbedItemAmount+a.clubbedServiceChargesAmount) AS amount FROM  InventoryMovement a ")
				.append(joinStr).append(" JOIN InventoryBatchstock c ").append("ON a.compCode=c.compCode ")
				.append(" AND a.tenantCode=c.tenantCode AND a.batchCode=c.ownCode ")
				.append(" JOIN InventoryMovement d ON c.compCode=d.compCode ")
				.append(" AND c.tenantCode=d.tenantCode AND c.inventoryMovementOwnCode=d.ownCode ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode AND a.labelNo>:labelNo ")
				.append(" AND a.voucherTypeCode=:voucherTypeCode AND a.entryClubPosition=:entryClubPosition ")
				.append(" AND a.cancelFlag=:cancelFlag AND a.documentDate>=:startDate")
				.append(" AND a.documentDate<=:endDate ").append(" AND a.finYearCode =:finYearCode ").append(itemStr)
				.append(locationStr).append(supplierString).append(" GROUP BY 1,2").append(" ORDER BY 1,2");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("voucherTypeCode", 5);
		// Bound as the enum ordinal, as in the stone queries, so only ornament-position movements
		// are aged.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("startDate", startDate);
		hqlQuery.setParameter("endDate", endDate);
		if (locationStr.length() > 0)
			hqlQuery.setParameterList("locationList", locationList);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		} else {
			hqlQuery.setParameterList("productGroupList", productGroupList);
		}
		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
		listMisReportModels = hqlQuery.list();
		if (!listMisReportModels.isEmpty()) {
			listMisReportModels = getReportModel(listMisReportModels, true, keyList);
		}
		return listMisReportModels;
	}

	/**
	 * Drill-down for one item and one age bucket. It reads the item, location, bucket bounds, date
	 * basis, supplier and sale date range from the request and returns one map per label.
	 * reportType 18 lists open stock, 19 lists sold labels, and any other type returns an empty
	 * list. Parsing matches generateMISReports, including the child expansion of a positive
	 * locationCode.
	 */
	@Override
	public List<Map<String, Object>> ageWiseAnalysisLabelDetails(Map<String, Object> extraRequestParam,
			int reportType) {
		List<Map<String, Object>> resultList = new ArrayList<>();
		List<Integer> locationList = new ArrayList<>();
		int itemCode = 0, startRange = 0, endRange = 0, brnchOrStkCode = 0, supplierCode = 0;
		LocalDate startDate = LocalDate.of(1999, 1, 1);
		LocalDate endDate = LocalDate.of(1999, 1, 1);
		if (extraRequestParam.containsKey("itemCode")) {
			itemCode = Integer.valueOf(extraRequestParam.get("itemCode").toString());
		}
		if (extraRequestParam.containsKey("locationCode")) {
			int locationValue = Integer.valueOf(extraRequestParam.get("locationCode").toString());
			if (locationValue > 0) {
				locationList = inventoryMasterService.getChildList(
						Integer.valueOf(extraRequestParam.get("locationCode").toString()),
						"com.acme.inventory.core.persistence.document.LocationMaster", false);
			}
		}
		// A bucket's bounds arrive as startRange and endRange: 31 and 60 select ages 31 to 60
		// inclusive. A positive startRange with endRange 0 selects that age and above, as for a
		// bucket ending in -Above.
		if (extraRequestParam.containsKey("startRange")) {
			startRange = Integer.valueOf(extraRequestParam.get("startRange").toString());
		}
		if (extraRequestParam.containsKey("endRange")) {
			endRange = Integer.valueOf(extraRequestParam.get("endRange").toString());
		}
		if (extraRequestParam.containsKey("brnchOrStkCode")) {
			brnchOrStkCode = Integer.valueOf(extraRequestParam.get("brnchOrStkCode").toString());
		}
		if (extraRequestParam.containsKey("supplierCode")) {
			supplierCode = Integer.valueOf(extraRequestParam.get("supplierCode").toString());
		}
		if (extraRequestParam.containsKey("fromDateStr")) {
			startDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("fromDateStr").toString());
		}
		if (extraRequestParam.containsKey("toDateStr")) {
			endDate = dateUtility.getLocalDateFormattedString(extraRequestParam.get("toDateStr").toString());
		}
		switch (reportType) {
		case 18:
			resultList = getageWiseAnalysisLblDetailsOfPendStk(locationList, itemCode, startRange, endRange,
					brnchOrStkCode, supplierCode);
			break;
		case 19:
			resultList = getageWiseAnalysisLblDetailsOfSoldItems(locationList, itemCode, startRange, endRange,
					brnchOrStkCode, supplierCode, startDate, endDate);
			break;
		default:
			break;
		}
		return resultList;
	}

	/**
	 * Lists the open labelled batches of one item whose age in days, from the stock-in or
	 * branch-in date to today, falls within the requested bounds. The result has one row per
	 * labelNo with pendingDays, numbered from 1, followed by a totals row.
	 */
	private List<Map<String, Object>> getageWiseAnalysisLblDetailsOfPendStk(List<Integer> locationList, int itemCode,
			int startRange, int endRange, int brnchOrStkCode, int supplierCode) {
		StringBuilder locationStr = new StringBuilder(80);
		StringBuilder dateStr = new StringBuilder(80);
		StringBuilder pendingDaysStr = new StringBuilder(80);
		StringBuilder periodString = new StringBuilder(80);
		StringBuilder supplierString = new StringBuilder(80);
		if (!locationList.isEmpty() && brnchOrStkCode == 1) {
			locationStr.append(" and a.locationCode in (:locationList) ");
			dateStr.append(" a.branchInDate ");
			pendingDaysStr.append(
					" coalesce(DATEDIFF('" + dateUtility.getLocalDate() + "', a.branchInDate),0) AS pendingDays, ");
		} else if (!locationList.isEmpty() && brnchOrStkCode == 2) {
			locationStr.append(" and a.locationCode in (:locationList) ");
			dateStr.append(" a.stockInDate ");
			pendingDaysStr.append(
					" coalesce(DATEDIFF('" + dateUtility.getLocalDate() + "', a.stockInDate),0) AS pendingDays, ");
		} else {
			dateStr.append(" a.stockInDate ");
			pendingDaysStr.append(
					" coalesce(DATEDIFF('" + dateUtility.getLocalDate() + "', a.stockInDate),0) AS pendingDays, ");
		}
		// The open-ended form is used only for a positive startRange with endRange 0, so
		// startRange 0 with endRange 0 selects age 0 only.
		if (startRange > 0 && endRange == 0) {
			periodString.append(
					" AND DATEDIFF('" + dateUtility.getLocalDate() + "'," + dateStr.toString() + ")>=:startRange ");
		} else {
			periodString.append(" AND (DATEDIFF('" + dateUtility.getLocalDate() + "'," + dateStr.toString()
					+ ")>=:startRange AND DATEDIFF('" + dateUtility.getLocalDate() + "'," + dateStr.toString()
					+ ")<=:endRange) ");
		}
		if (supplierCode > 0) {
			supplierString.append(" AND a.supplierCode=:supplierCode");
		}

		// COALESCE with a single argument returns that argument. Grouping by labelNo yields one
		// row per label. The item filter is always present, so a request without itemCode matches
		// item 0.
		StringBuilder queryString = new StringBuilder(600)
				.append("SELECT coalesce(b.name) AS name,coalesce(a.barCode) AS barcode,coalesce(d.name) AS supplier, "
						+ "SUM(a.balQtyInPacking) AS pcs, coalesce(a.purity) AS  purity, SUM(a.balQtyInUnitGross) AS grossWt,"
						+ "SUM(a.balQtyInUnitNet) AS netWt, " + "coalesce(a.clubbedServiceChargesAmount) AS labourCharges,")
				.append(pendingDaysStr).append(" coalesce(c.name) AS location "
						+ "FROM  InventoryBatchstock a "
						+ "LEFT JOIN  CategoryMaster b ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode AND a.id.categoryCode = b.id.masterCode "
						+ "LEFT JOIN  LocationMaster c ON a.id.compCode=c.id.compCode AND a.id.tenantCode=c.id.tenantCode AND a.id.locationCode = c.id.masterCode "
						+ "LEFT JOIN  SupplierMaster d ON a.id.compCode=d.id.compCode AND a.id.tenantCode=d.id.tenantCode AND a.id.supplierCode = d.id.masterCode "
						+ "WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode AND a.isCompleteFlag =:isCompleteFlag"
						+ " AND a.labelNo>:labelNo AND a.id.itemCode=:itemCode ")
				.append(locationStr).append(periodString).append(supplierString)
				.append(" GROUP BY a.labelNo ORDER BY a.barCode,b.name");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		if (locationStr.length() > 0)
			hqlQuery.setParameterList("locationList", locationList);
		// Bound unconditionally, because the item filter is always in the query text.
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("startRange", startRange);
		// endRange is bound under the same test that chose the bounded form, so it is set exactly
		// when its placeholder exists.
		if (!(startRange > 0 && endRange == 0))
			hqlQuery.setParameter("endRange", endRange);
		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}
		hqlQuery.setParameter("isCompleteFlag", false);
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> ListWithSerialNo = hqlQuery.list();
		// Serial numbers are assigned before the totals row is appended, so that row gets none
		// from this loop; the list the query returned is extended with the row that listUtilities
		// builds.
		int i = 1;
		for (Map<String, Object> map : ListWithSerialNo) {
			map.put("serialNo", i);
			i++;
		}
		ListWithSerialNo.add(listUtilities.getTotalsOfReportResult(ListWithSerialNo));
		return ListWithSerialNo;
	}

	/**
	 * Lists the sold labels of one item: ornament-position movements of the voucher type bound as
	 * 5, in the date range and financial year. Each is aged from the movement f that created the
	 * sold batch e to the sale date. The result has one row per labelNo, numbered from 1, followed
	 * by a totals row. The supplier name and filter come from the sold batch.
	 */
	private List<Map<String, Object>> getageWiseAnalysisLblDetailsOfSoldItems(List<Integer> locationList, int itemCode,
			int startRange, int endRange, int brnchOrStkCode, int supplierCode, LocalDate startDate, LocalDate endDate) {
		StringBuilder locationStr = new StringBuilder(80);
		StringBuilder dateStr = new StringBuilder(80);
		StringBuilder pendingDaysStr = new StringBuilder(80);
		StringBuilder periodString = new StringBuilder(80);
		StringBuilder supplierString = new StringBuilder(80);
		// pendingDays here is the sale date minus f's branch-in or stock-in date, so it stays
		// fixed once the label is sold. The pending-stock version measures up to today instead.
		if (!locationList.isEmpty() && brnchOrStkCode == 1) {
			locationStr.append(" and a.locationCode in (:locationList) ");
			dateStr.append(" f.branchInDate ");
			pendingDaysStr.append(" coalesce(DATEDIFF(a.documentDate,f.branchInDate),0) AS pendingDays ");
		} else if (!locationList.isEmpty() && brnchOrStkCode == 2) {
			locationStr.append(" and a.locationCode in (:locationList) ");
			dateStr.append(" f.stockInDate  ");
			pendingDaysStr.append(" coalesce(DATEDIFF(a.documentDate,f.stockInDate),0) AS pendingDays");
		} else {
			dateStr.append(" f.stockInDate ");
			pendingDaysStr.append(" coalesce(DATEDIFF(a.documentDate,f.stockInDate),0) AS pendingDays");
		}
		if (startRange > 0 && endRange == 0) {
			periodString.append(" AND DATEDIFF(a.documentDate," + dateStr.toString() + ")>=:startRange ");
		} else {
			periodString.append(" AND (DATEDIFF(a.documentDate," + dateStr.toString()
					+ ")>=:startRange AND DATEDIFF(a.documentDate," + dateStr.toString() + ")<=:endRange) ");
		}
		if (supplierCode > 0) {
			supplierString.append(" AND e.supplierCode=:supplierCode ");
		}
		// pendingDaysStr is the last select item and has no trailing comma, so it sits directly
		// before FROM.
		StringBuilder queryString = new StringBuilder(600)
				.append("SELECT coalesce(b.name) AS name,coalesce(a.barCode) AS barcode,coalesce(d.name) AS supplier, "
						+ "SUM(a.qtyInPacking) AS pcs, coalesce(a.purity) AS  purity, SUM(a.qtyInUnitGross) AS grossWt,"
						+ "SUM(a.qtyInUnitNet) AS netWt, " + "coalesce(a.clubbedServiceChargesAmount) AS labourCharges,"
						+ "coalesce(c.name) AS location, ")
				.append(pendingDaysStr).append(" FROM  InventoryMovement a "
						+ "LEFT JOIN  CategoryMaster b ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode AND a.id.categoryCode = b.id.masterCode "
						+ "LEFT JOIN  LocationMaster c ON a.id.compCode=c.id.compCode AND a.id.tenantCode=c.id.tenantCode AND a.id.locationCode = c.id.masterCode "
						+ "JOIN  InventoryBatchstock e ON a.compCode=e.compCode AND a.tenantCode=e.tenantCode AND a.batchCode=e.ownCode "
						+ "LEFT JOIN  SupplierMaster d ON e.id.compCode=d.id.compCode AND e.id.tenantCode=d.id.tenantCode AND e.id.supplierCode = d.id.masterCode "
						+ "JOIN InventoryMovement f ON e.compCode=f.compCode AND e.tenantCode=f.tenantCode AND e.inventoryMovementOwnCode=f.ownCode "
						+ "WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode AND a.labelNo>:labelNo AND a.id.itemCode=:itemCode AND a.voucherTypeCode=:voucherTypeCode"
						+ " and a.cancelFlag=:cancelFlag AND a.entryClubPosition=:entryClubPosition AND a.documentDate>=:startDate AND a.documentDate<=:endDate AND "
						+ "a.finYearCode =:finYearCode ")
				.append(locationStr).append(periodString).append(supplierString)
				.append(" GROUP BY a.labelNo ORDER BY a.barCode,b.name");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (locationStr.length() > 0)
			hqlQuery.setParameterList("locationList", locationList);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("startRange", startRange);
		// endRange is bound only with the bounded form, matching the placeholder test above.
		if (!(startRange > 0 && endRange == 0))
			hqlQuery.setParameter("endRange", endRange);
		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setParameter("voucherTypeCode", 5);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("startDate", startDate);
		hqlQuery.setParameter("endDate", endDate);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> ListWithSerialNo = hqlQuery.list();
		int i = 1;
		for (Map<String, Object> map : ListWithSerialNo) {
			map.put("serialNo", i);
			i++;
		}
		ListWithSerialNo.add(listUtilities.getTotalsOfReportResult(ListWithSerialNo));
		return ListWithSerialNo;
	}

}
