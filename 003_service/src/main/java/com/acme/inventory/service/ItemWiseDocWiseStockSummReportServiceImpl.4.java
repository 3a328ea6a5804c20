package com.acme.inventory.service;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
 * Branch-wise stock summary report: builds the opening-balance and in/out movement
 * queries, then folds the results into per-quantity-type rows and totals.
 */
@Service
public class ItemWiseDocWiseStockSummReportServiceImpl extends BaseTransactionServiceForInventory implements ItemWiseDocWiseStockSummReportService {

	@Autowired
	private DateUtility dateUtility;

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	/**
	 * This returns per-branch stock movement for fromDateStr..toDateStr. Outside browse mode, each
	 * branch yields up to three rows, GWt, NWt and FWt in that order, as selected by qtyType. Each
	 * row holds opening, the inward columns, totalInw, the outward columns, totalOut and closeBal.
	 * A single totals map comes last.
	 */
	@Override
	public List<Map<String, Object>> getBranchWiseDocWiseStockSummData(Map<String, Object> requestMap, String requirement) {

		int itemGrp = 0;
		List<Integer> groupCodeList = new ArrayList<>();
		StringBuilder itemGroupClause = new StringBuilder();
		String grossWtFilter = "", netWtFilter = "", fineWtFilter = "", qtyType = "";
		List<Map<String, Object>> finalResult = new ArrayList<>();

		// Both date keys are required: a missing key makes get return null and toString throw.
		LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());

		// Without qtyType the string stays empty. Then no weight columns are selected and no
		// weight rows are built, so only the totals map is returned outside browse mode.
		if (requestMap.containsKey("qtyType")) {
			qtyType = requestMap.get("qtyType").toString();
		}

		// An itemGrp of 0, or no itemGrp at all, means no group filter. A positive value limits
		// both queries to the codes returned by getChildList. A non-numeric value throws
		// NumberFormatException.
		if (requestMap.containsKey("itemGrp")) {
			itemGrp = Integer.valueOf(requestMap.get("itemGrp").toString());
			if (Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {
				groupCodeList = inventoryMasterService.getChildList(
						Integer.valueOf(requestMap.get("itemGrp").toString()),
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
				// The capacity is only an initial size; append grows the buffer as needed.
				itemGroupClause = new StringBuilder(21 + groupCodeList.size());
				// The leading space keeps the clause apart from the finYearCode condition it
				// follows in both queries.
				itemGroupClause = itemGroupClause.append(" and b.groupCode in (:groupCodeList) ");
			}
		}

		// qtyType is matched by substring, so a value such as "gross,net" enables both weights.
		// The same contains test later decides whether openingGrosswt is read, so this column and
		// that read must stay gated together.
		if (qtyType.contains("gross")) {
			grossWtFilter = " SUM((CASE WHEN a.balDate <  :fromDateStr "
					+ " THEN inQtyInUnitGross  ELSE 0.000 END ) - (CASE WHEN a.balDate <  :fromDateStr "
					+ "  THEN outQtyInUnitGross ELSE 0.000 END )) AS openingGrosswt, ";
		}

		// This is gated by the same substring test as the NWt rows, which read openingNetwt.
		if (qtyType.contains("net")) {
			netWtFilter = " SUM((CASE WHEN a.balDate <  :fromDateStr "
					+ "  THEN inQtyInUnitNet ELSE 0.000 END ) -  (CASE WHEN a.balDate < :fromDateStr  THEN outQtyInUnitNet ELSE 0.000 END )) AS openingNetwt, ";
		}

		// This is gated by the same substring test as the FWt rows, which read openingFineWt.
		if (qtyType.contains("fine")) {
			fineWtFilter = " SUM((CASE WHEN a.balDate <  :fromDateStr "
					+ "  THEN inQtyInUnitFine ELSE 0.000 END) - (CASE WHEN a.balDate < :fromDateStr "
					+ "  THEN outQtyInUnitFine ELSE 0.000 END )) AS openingFineWt, ";
		}

		StringBuilder queryStringForOpeningBalCal = new StringBuilder(500);

		// The opening query returns one row per branch, summing daily in minus out for days before
		// fromDate within the current financial year. For example, in 10.000 and out 4.000 before
		// fromDate give an opening of 6.000. The WHERE already keeps only balDate < fromDate, so
		// the CASE tests inside each SUM always pass. The optional weight columns are spliced in
		// between openinglabel and itemType. Each fragment ends in ", ", so the column list stays
		// valid with any mix of them.
		queryStringForOpeningBalCal
				.append(" SELECT  l1.masterCode AS branchCode, l1.name as branchName  ,l.masterCode As locationCode , l.name as locationName, b.groupCode As groupCode,"
						+ " SUM((CASE WHEN a.balDate < :fromDateStr THEN inQtyInPacking  ELSE 0 END ) - ( CASE WHEN a.balDate < :fromDateStr THEN outQtyInPacking"
						+ "  ELSE 0 END ) ) AS openingpcs,"
						+ " SUM(( CASE WHEN a.balDate < :fromDateStr and b.isMultiQuantity=0   THEN (inQtyInLabels - orderInQtyInLabels) ELSE 0.000 END ) - ( CASE WHEN a.balDate < :fromDateStr and b.isMultiQuantity=0  THEN (outQtyInLabels - orderOutQtyInLabels) ELSE 0.000 END )) AS openinglabel, ")
				.append(grossWtFilter).append(netWtFilter).append(fineWtFilter)
				.append(" b.itemSubTypeCode AS itemType  FROM item_daily_balance a ")
				.append(" JOIN item_master b ON a.tenantCode = b.tenantCode And a.compCode = b.compCode "
						+ " AND b.masterCode = a.itemCode Join location_master l On a.tenantCode = l.tenantCode "
						+ "and a.compCode =  l.compCode AND l.masterCode = a.locationCode "
						+ " Join location_master l1 On a.tenantCode = l1.tenantCode And a.compCode "
						+ "=  l1.compCode AND l.branchCode = l1.masterCode"
						+ " WHERE a.tenantCode = :tenantCode  AND a.compCode = :compCode"
						+ "  AND b.stockMaintainanceMethod <> 3 and a.finYearCode =:finYearCode")
				.append(itemGroupClause).append(" AND a.balDate < :fromDateStr Group By l.branchCode ");

		// This is native SQL, so table and column names are the database's own. The tenant,
		// company and financial-year parameters scope the query to the caller's tenant identity.
		Query openingHqlQuery = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());
		openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		openingHqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		openingHqlQuery.setParameter("fromDateStr", fromDateStr);
		// The :groupCodeList placeholder appears only when itemGroupClause was built, so this
		// binding has to follow the same request value.
		if (itemGrp != 0) {
			openingHqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		// Each result row becomes a map keyed by its SQL alias, and those keys are what the later
		// code reads.
		openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> OpeningList = openingHqlQuery.list();

		// Index hint chosen by the length of the date range
		String primeIndexClause = "";
		// ChronoUnit.DAYS.between counts whole days and excludes the end date. So the 1st to the
		// 8th gives 7 and picks By_Date, while the 1st to the 9th gives 8 and picks primary. A
		// toDate before fromDate gives a negative count and also picks By_Date.
		long days = ChronoUnit.DAYS.between(fromDateStr, toDateStr);
		// The hint text is spliced in right after the inventory_movement alias. MySQL rejects a
		// USE INDEX that names an index the table does not have, so both names must exist on that
		// table.
		if (days > 7) {
			primeIndexClause = " use index (primary) ";
		} else {
			primeIndexClause = " use index (By_Date) ";
		}

		// This query returns one row per branch (GROUP BY l.branchCode). Each column is a
		// conditional SUM that picks rows by transaction type, voucher type and document template.
		// Every CASE ends in ELSE 0.000, so a branch with no matching rows still yields 0 rather
		// than NULL, and the toString calls in the loop depend on that. The aliases become map
		// keys and are read by name below, so renaming one means renaming its reader too. Inward
		// columns test :transactionTypeIn and outward ones test :transactionTypeOut. The transfer
		// columns instead test the literals 1 and 2 and compare against l2, the branch of the
		// opposite location, so a transfer counts only when it crosses branches. A missing or zero
		// opposite location leaves l2 NULL, and COALESCE turns that into 0. documentDate BETWEEN
		// includes both fromDate and toDate.
		String inOutDetailsQueryString = "  SELECT "
				+ "   b.itemSubTypeCode AS itemType, "
				+ "   b.itemSubTypeName AS itemSubTypeName, "
				+ "   a.`DocumentDate` AS docDate, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + " ELSE 0.000 END) AS rdPurchaseGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet " + " ELSE 0.000 END) AS rdPurchaseNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine " + " ELSE 0.000 END) AS rdPurchaseFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS urdPurchaseGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS urdPurchaseNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS urdPurchaseFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
				+ "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS custOrderGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS custOrderNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS custOrderFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=53 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END ) AS goldDepGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=53 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END ) AS goldDepNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=53 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END ) AS goldDepFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=23 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS goldIssueRecGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=23 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS goldIssueRecNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=23 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS goldIssueRecFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=7 "
				+ "AND a.DocumentTemplateCode not in (53,31) "
				+ "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS stockInwGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=7 "
				+ "AND a.DocumentTemplateCode not in (53,31) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS stockInwNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=7 "
				+ "AND a.DocumentTemplateCode not in (53,31) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS stockInwFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=6 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS salesReturnGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=6 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS salesReturnNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=6 "
				+ "    AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS salesReturnFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode=9 "
				+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
				+ " THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS transferInGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode=9 "
				+ "    AND ((l.branchCode <> COALESCE(l2.branchCode,0) ) AND a.skipInReport =:skipInReport) "
				+ " THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS transferInNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode=9 "
				+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport) "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS transferInFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=22 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS goldIssueGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=22 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet " + "ELSE 0.000 END) AS goldIssueNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=22 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS goldIssueFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=5 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN Round(a.qtyInUnitGross - a.SettledUnitQty,3) ELSE 0.000 END) AS netSaleGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=5 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN Round(a.QtyInUnitNet - a.SettledUnitQty,3) ELSE 0.000 END) AS netSaleNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=5 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN Round(COALESCE(a.QtyInUnitFine - (a.SettledUnitQty * a.qtyInUnitFine/a.qtyInUnitNet),0),3) ELSE 0.000 END) AS netSaleFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode = 5 " + "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.SettledUnitQty" + " ELSE 0.000 END ) AS exchInSale, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode = 5 " + "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN (ROUND(COALESCE(a.SettledUnitQty*a.qtyInUnitFine/a.qtyInUnitNet , 0),3)) ELSE 0.000 END ) AS exchInSaleFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut " + "AND a.DocumentTemplateCode<> 54 "
						+ "   AND a.VoucherTypeCode = 8 "
						+ "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.qtyInUnitGross "
						+ "ELSE 0.000 END) AS stockOutGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut " + "AND a.DocumentTemplateCode<>54 "
						+ "   AND a.VoucherTypeCode = 8 "
						+ " AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.QtyInUnitNet"
						+ " ELSE 0.000 END) AS stockOutNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.DocumentTemplateCode<>54 "
						+ "   AND a.VoucherTypeCode = 8 "
						+ " AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.QtyInUnitFine"
						+ " ELSE 0.000 END) AS stockOutFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=20 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS orderRetGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=20 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS orderRetNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=20 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS orderRetFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=3 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS purRetGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=3 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS purRetNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=3 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS purRetFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.`DocumentTemplateCode`=54 AND VoucherTypeCode=8 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.qtyInUnitGross "
						+ "ELSE 0.000 END) AS goldDepRetGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.`DocumentTemplateCode`=54 AND VoucherTypeCode=8 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS goldDepRetNetWt, "
						+ "  SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.`DocumentTemplateCode`=54 AND VoucherTypeCode=8 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS goldDepRetFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9 "
						+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
						+ " THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS tranferOutGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9 "
						+ "   AND((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS tranferOutNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9 "
						+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS tranferOutFnWt, "
						+ "   a.invMonth AS docMonth, " + "   a.invYear AS docYear, " + "  l1.name AS branchName, "
						+ "  l1.masterCode AS branchCode " + " FROM "
						+ "   inventory_movement AS a " + primeIndexClause + " "
						+ " JOIN item_master AS b " + "    ON a.tenantCode = b.tenantCode "
						+ "   AND a.compCode = b.compCode " + "    AND a.itemCode = b.masterCode "
						+ "    JOIN location_master AS l " + "    ON a.tenantCode = l.tenantCode "
						+ "   AND a.compCode = l.compCode " + "    AND a.locationCode = l.masterCode "
						+ "   JOIN location_master AS l1 " + "    ON a.tenantCode = l1.tenantCode "
						+ "   AND a.compCode = l1.compCode " + "    AND l.branchCode = l1.masterCode "

						+ "    LEFT JOIN location_master l2 " + "  ON a.tenantCode = l2.tenantCode "
						+ "  AND a.compCode = l2.compCode " + "  AND a.oppositeLocationCode = l2.masterCode "
						+ "  AND a.oppositeLocationCode <> 0 " + "  WHERE a.tenantCode = :tenantCode "
						+ "   AND a.compCode = :compCode " + "   AND a.cancelFlag = :cancelFlag "
						+ "    AND b.stockMaintainanceMethod <> 3 " + "    AND b.itemType = 1 "
						+ "    AND b.itemSubTypeCode > 0 " + "   AND a.entryClubPosition IN (1, 2) "
						+ "   AND ( " + "(( \t l.branchCode <> COALESCE(l1.branchCode, 0) \t OR l1.branchCode <> 0 ) "
						+ "  AND a.skipInReport = FALSE ) " + "\t OR a.voucherTypeCode = 10 " + ") "
						+ "  AND a.documentDate BETWEEN :fromDateStr AND :toDateStr "
						+ "  AND a.finYearCode =:finYearCode" + itemGroupClause + "  GROUP BY l.branchCode ";

		Query inOutDetailsHqlQuery = inventoryDataRepository.createSQLQuery(inOutDetailsQueryString);
		inOutDetailsHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		inOutDetailsHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// cancelFlag and skipInReport are both bound false. Cancelled entries are left out, and
		// only rows not marked skipInReport enter the SUM columns.
		inOutDetailsHqlQuery.setParameter("cancelFlag", false);
		inOutDetailsHqlQuery.setParameter("skipInReport", false);
		inOutDetailsHqlQuery.setParameter("fromDateStr", fromDateStr);
		inOutDetailsHqlQuery.setParameter("toDateStr", toDateStr);
		inOutDetailsHqlQuery.setParameter("finYearCode",
				inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		// This follows the same rule as the opening query: bind the list only when the group
		// clause is part of the SQL.
		if (itemGrp != 0) {
			inOutDetailsHqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		// The enum ordinal, narrowed to byte, is what the query compares with a.transactionType.
		// Reordering the constants of TransactionType therefore changes which rows count as inward
		// or outward.
		inOutDetailsHqlQuery.setParameter("transactionTypeIn", (byte) TransactionType.IN.ordinal());
		inOutDetailsHqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
		inOutDetailsHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inOutDetailsList = inOutDetailsHqlQuery.list();

		// requirement must not be null. "forBrowse" hands the rows to calculateResultForBrowse and
		// returns its list, without the totals map built below.
		if (requirement.equals("forBrowse")) {
			List<Map<String, Object>> finalResultMap = calculateResultForBrowse(inOutDetailsList, qtyType, OpeningList);
			return finalResultMap;
		} else {
			int i = 0;

			// resultMap is replaced for each weight row and once more for the totals, so no map in
			// finalResult is shared.
			Map<String, Object> resultMap = new HashMap<String, Object>();

			// Per-branch in, out and closing values for each weight are overwritten on every
			// branch.
			BigDecimal totalGrInw = BigDecimal.ZERO;
			BigDecimal totalGrOut = BigDecimal.ZERO;
			BigDecimal closeBalGrWt = BigDecimal.ZERO;
			BigDecimal totalNetInw = BigDecimal.ZERO;
			BigDecimal totalNetOut = BigDecimal.ZERO;
			BigDecimal closeBalNetWt = BigDecimal.ZERO;
			BigDecimal totalFnInw = BigDecimal.ZERO;
			BigDecimal totalFnOut = BigDecimal.ZERO;
			BigDecimal closeBalFnWt = BigDecimal.ZERO;

			// These are running totals across branches, one trio (gross, net, fine) per column.
			// Each starts at zero, so an empty result still reports 0 for every selected weight.
			BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO;
			BigDecimal rdPurchNtWtTotal = BigDecimal.ZERO;
			BigDecimal rdPurchFnWtTotal = BigDecimal.ZERO;
			BigDecimal urdPurchGrWtTotal = BigDecimal.ZERO;
			BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO;
			BigDecimal urdPurchFnWtTotal = BigDecimal.ZERO;
			BigDecimal custOrdGrWtTotal = BigDecimal.ZERO;
			BigDecimal custOrdNtWtTotal = BigDecimal.ZERO;
			BigDecimal custOrdFnWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepGrWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepNtWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepFnWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithRcptNtWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithRcptFnWtTotal = BigDecimal.ZERO;
			BigDecimal stockInwGrWtTotal = BigDecimal.ZERO;
			BigDecimal stockInwNtWtTotal = BigDecimal.ZERO;
			BigDecimal stockInwFnWtTotal = BigDecimal.ZERO;
			BigDecimal salesRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal salesRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal salesRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal trInGrWtTotal = BigDecimal.ZERO;
			BigDecimal trInNtWtTotal = BigDecimal.ZERO;
			BigDecimal trInFnWtTotal = BigDecimal.ZERO;
			BigDecimal totalInwGrWtTotal = BigDecimal.ZERO;
			BigDecimal totalInwNtWtTotal = BigDecimal.ZERO;
			BigDecimal totalInwFnWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithIssueGrWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithIssueFnWtTotal = BigDecimal.ZERO;
			BigDecimal netSaleGrWtTotal = BigDecimal.ZERO;
			BigDecimal netSaleNtWtTotal = BigDecimal.ZERO;
			BigDecimal netSaleFnWtTotal = BigDecimal.ZERO;
			BigDecimal exchInSaleGrWtTotal = BigDecimal.ZERO;
			BigDecimal exchInSaleNtWtTotal = BigDecimal.ZERO;
			BigDecimal exchInSaleFnWtTotal = BigDecimal.ZERO;
			BigDecimal stockOutGrWtTotal = BigDecimal.ZERO;
			BigDecimal stockOutNtWtTotal = BigDecimal.ZERO;
			BigDecimal stockOutFnWtTotal = BigDecimal.ZERO;
			BigDecimal orderRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal orderRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal orderRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal purchRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal purchRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal purchRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal trOutGrWtTotal = BigDecimal.ZERO;
			BigDecimal trOutNtWtTotal = BigDecimal.ZERO;
			BigDecimal trOutFnWtTotal = BigDecimal.ZERO;
			BigDecimal totalOutGrWtTotal = BigDecimal.ZERO;
			BigDecimal totalOutNtWtTotal = BigDecimal.ZERO;
			BigDecimal totalOutFnWtTotal = BigDecimal.ZERO;
			BigDecimal closeBalGrWtTotal = BigDecimal.ZERO;
			BigDecimal closeBalNtWtTotal = BigDecimal.ZERO;
			BigDecimal closeBalFnWtTotal = BigDecimal.ZERO;
			BigDecimal openingGrWtTotal = BigDecimal.ZERO;
			BigDecimal openingNtWtTotal = BigDecimal.ZERO;
			BigDecimal openingFnWtTotal = BigDecimal.ZERO;

			boolean flag = false;
			// The loop below reads openingGrosswt, openingNetwt and openingFineWt from each
			// movement row. Only the opening query selects those aliases, so this call has to run
			// before the loop. It is passed "branchCode" because both queries group by branch and
			// alias that column as branchCode.
			addOpeningBalancesToList(inOutDetailsList, OpeningList, "branchCode");

			for (Map<String, Object> map : inOutDetailsList) {
				i++;

				if (qtyType.contains("gross")) {
					flag = true;
					resultMap = new HashMap<>();

					resultMap.put("branchName", map.get("branchName"));

					resultMap.put("type", "GWt");

					resultMap.put("opening", map.get("openingGrosswt"));

					resultMap.put("rdPurchase", map.get("rdPurchaseGrWt"));
					resultMap.put("urdPurchase", map.get("urdPurchaseGrWt"));
					resultMap.put("custOrder", map.get("custOrderGrWt"));
					resultMap.put("goldDep", map.get("goldDepGrWt"));
					resultMap.put("gSmithRcpt", map.get("goldIssueRecGrWt"));
					resultMap.put("stockInw", map.get("stockInwGrWt"));
					resultMap.put("salesRet", map.get("salesReturnGrWt"));
					resultMap.put("trIn", map.get("transferInGrWt"));

					// Each value is rebuilt from its string form, so whatever Number type the
					// driver returns sums exactly in BigDecimal.
					totalGrInw = new BigDecimal(resultMap.get("rdPurchase").toString())
							.add(new BigDecimal(resultMap.get("urdPurchase").toString()))
							.add(new BigDecimal(resultMap.get("custOrder").toString()))
							.add(new BigDecimal(resultMap.get("goldDep").toString()))
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
							.add(new BigDecimal(resultMap.get("stockInw").toString()))
							.add(new BigDecimal(resultMap.get("salesRet").toString()))
							.add(new BigDecimal(resultMap.get("trIn").toString()));

					resultMap.put("totalInw", totalGrInw);
					resultMap.put("gSmithIssue", map.get("goldIssueGrWt"));
					resultMap.put("netSale", map.get("netSaleGrWt"));
					// Gross and net rows both use the unscaled settled quantity exchInSale. Only
					// the fine row uses exchInSaleFnWt, which is scaled by the fine/net ratio.
					resultMap.put("exchInSale", map.get("exchInSale"));
					resultMap.put("stockOut", map.get("stockOutGrWt"));
					resultMap.put("orderRet", map.get("orderRetGrWt"));
					resultMap.put("purchRet", map.get("purRetGrWt"));
					resultMap.put("goldDepRet", map.get("goldDepRetGrWt"));
					resultMap.put("trOut", map.get("tranferOutGrWt"));

					totalGrOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
							.add(new BigDecimal(resultMap.get("netSale").toString()))
							.add(new BigDecimal(resultMap.get("exchInSale").toString()))
							.add(new BigDecimal(resultMap.get("stockOut").toString()))
							.add(new BigDecimal(resultMap.get("orderRet").toString()))
							.add(new BigDecimal(resultMap.get("purchRet").toString()))
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()))
							.add(new BigDecimal(resultMap.get("trOut").toString()));

					resultMap.put("totalOut", totalGrOut);

					// The closing balance for one branch and weight is opening + total inward −
					// total outward, for example 100.000 + 25.000 − 40.000 = 85.000. The opening
					// value is cast straight to BigDecimal, so each movement row must carry a
					// non-null BigDecimal opening for every selected weight.
					closeBalGrWt = ((BigDecimal) resultMap.get("opening")).add(totalGrInw).subtract(totalGrOut);
					resultMap.put("closeBal", closeBalGrWt);
					finalResult.add(resultMap);

					// The totals use the same string-to-BigDecimal conversion as the row sums, so
					// mixed driver number types add exactly.
					openingGrWtTotal = openingGrWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));

					rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
					urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
					custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
					goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
					gSmithRcptGrWtTotal = gSmithRcptGrWtTotal
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
					stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
					salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
					trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
					totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));

					gSmithIssueGrWtTotal = gSmithIssueGrWtTotal
							.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
					netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
					exchInSaleGrWtTotal = exchInSaleGrWtTotal
							.add(new BigDecimal(resultMap.get("exchInSale").toString()));
					stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
					orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
					purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
					goldDepRetGrWtTotal = goldDepRetGrWtTotal
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
					trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
					totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));

					// This is recomputed on every branch from the running totals, so after the
					// last branch it equals the sum of the per-branch closing balances.
					closeBalGrWtTotal = openingGrWtTotal.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);

				}

				if (qtyType.contains("net")) {
					resultMap = new HashMap<>();

					resultMap.put("branchName", map.get("branchName"));

					// Only the first weight row of a branch carries the branch name; later rows of
					// the same branch show "". The gross row always sets flag, and flag is reset
					// after each branch. For example, qtyType "gross,fine" gives [Branch A, GWt]
					// followed by ["", FWt].
					if (flag) {
						resultMap.put("branchName", "");
					} else {
						resultMap.put("branchName", map.get("branchName"));
					}

					flag = true;

					resultMap.put("type", "NWt");

					resultMap.put("opening", map.get("openingNetwt"));

					resultMap.put("rdPurchase", map.get("rdPurchaseNetWt"));
					resultMap.put("urdPurchase", map.get("urdPurchaseNetWt"));
					resultMap.put("custOrder", map.get("custOrderNetWt"));
					resultMap.put("goldDep", map.get("goldDepNetWt"));
					resultMap.put("gSmithRcpt", map.get("goldIssueRecNetWt"));
					resultMap.put("stockInw", map.get("stockInwNetWt"));
					resultMap.put("salesRet", map.get("salesReturnNetWt"));
					resultMap.put("trIn", map.get("transferInNetWt"));

					totalNetInw = new BigDecimal(resultMap.get("rdPurchase").toString())
							.add(new BigDecimal(resultMap.get("urdPurchase").toString()))
							.add(new BigDecimal(resultMap.get("custOrder").toString()))
							.add(new BigDecimal(resultMap.get("goldDep").toString()))
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
							.add(new BigDecimal(resultMap.get("stockInw").toString()))
							.add(new BigDecimal(resultMap.get("salesRet").toString()))
							.add(new BigDecimal(resultMap.get("trIn").toString()));

					resultMap.put("totalInw", totalNetInw);
					resultMap.put("gSmithIssue", map.get("goldIssueNetWt"));
					resultMap.put("netSale", map.get("netSaleNetWt"));
					resultMap.put("exchInSale", map.get("exchInSale"));
					resultMap.put("stockOut", map.get("stockOutNetWt"));
					resultMap.put("orderRet", map.get("orderRetNetWt"));
					resultMap.put("purchRet", map.get("purRetNetWt"));
					resultMap.put("goldDepRet", map.get("goldDepRetNetWt"));
					resultMap.put("trOut", map.get("tranferOutNetWt"));

					totalNetOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
							.add(new BigDecimal(resultMap.get("netSale").toString()))
							.add(new BigDecimal(resultMap.get("exchInSale").toString()))
							.add(new BigDecimal(resultMap.get("stockOut").toString()))
							.add(new BigDecimal(resultMap.get("orderRet").toString()))
							.add(new BigDecimal(resultMap.get("purchRet").toString()))
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()))
							.add(new BigDecimal(resultMap.get("trOut").toString()));

					resultMap.put("totalOut", totalNetOut);

					closeBalNetWt = ((BigDecimal) resultMap.get("opening")).add(totalNetInw).subtract(totalNetOut);
					resultMap.put("closeBal", closeBalNetWt);
					finalResult.add(resultMap);

					openingNtWtTotal = openingNtWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
					rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
					urdPurchNtWtTotal = urdPurchNtWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
					custOrdNtWtTotal = custOrdNtWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
					goldDepNtWtTotal = goldDepNtWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
					gSmithRcptNtWtTotal = gSmithRcptNtWtTotal
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
					stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
					salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
					trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
					totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));

					gSmithIssueNtWtTotal = gSmithIssueNtWtTotal
							.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
					netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
					exchInSaleNtWtTotal = exchInSaleNtWtTotal
							.add(new BigDecimal(resultMap.get("exchInSale").toString()));
					stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
					orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
					purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
					goldDepRetNtWtTotal = goldDepRetNtWtTotal
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
					trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
					totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));

					closeBalNtWtTotal = openingNtWtTotal.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);
				}

				if (qtyType.contains("fine")) {
					resultMap = new HashMap<>();

					resultMap.put("branchName", map.get("branchName"));

					// This follows the same rule as the net row: the name is blanked when a gross
					// or net row of this branch came first.
					if (flag) {
						resultMap.put("branchName", "");
					} else {
						resultMap.put("branchName", map.get("branchName"));
					}

					flag = true;

					resultMap.put("type", "FWt");

					resultMap.put("opening", map.get("openingFineWt"));

					resultMap.put("rdPurchase", map.get("rdPurchaseFnWt"));
					resultMap.put("urdPurchase", map.get("urdPurchaseFnWt"));
					resultMap.put("custOrder", map.get("custOrderFnWt"));
					resultMap.put("goldDep", map.get("goldDepFnWt"));
					resultMap.put("gSmithRcpt", map.get("goldIssueRecFnWt"));
					resultMap.put("stockInw", map.get("stockInwFnWt"));
					resultMap.put("salesRet", map.get("salesReturnFnWt"));
					resultMap.put("trIn", map.get("transferInFnWt"));

					totalFnInw = new BigDecimal(resultMap.get("rdPurchase").toString())
							.add(new BigDecimal(resultMap.get("urdPurchase").toString()))
							.add(new BigDecimal(resultMap.get("custOrder").toString()))
							.add(new BigDecimal(resultMap.get("goldDep").toString()))
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
							.add(new BigDecimal(resultMap.get("stockInw").toString()))
							.add(new BigDecimal(resultMap.get("salesRet").toString()))
							.add(new BigDecimal(resultMap.get("trIn").toString()));

					resultMap.put("totalInw", totalFnInw);
					resultMap.put("gSmithIssue", map.get("goldIssueFnWt"));
					resultMap.put("netSale", map.get("netSaleFnWt"));
					resultMap.put("exchInSale", map.get("exchInSaleFnWt"));
					resultMap.put("stockOut", map.get("stockOutFnWt"));
					resultMap.put("orderRet", map.get("orderRetFnWt"));
					resultMap.put("purchRet", map.get("purRetFnWt"));
					resultMap.put("goldDepRet", map.get("goldDepRetFnWt"));
					resultMap.put("trOut", map.get("tranferOutFnWt"));

					totalFnOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
							.add(new BigDecimal(resultMap.get("netSale").toString()))
							.add(new BigDecimal(resultMap.get("exchInSale").toString()))
							.add(new BigDecimal(resultMap.get("stockOut").toString()))
							.add(new BigDecimal(resultMap.get("orderRet").toString()))
							.add(new BigDecimal(resultMap.get("purchRet").toString()))
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()))
							.add(new BigDecimal(resultMap.get("trOut").toString()));

					resultMap.put("totalOut", totalFnOut);

					closeBalFnWt = ((BigDecimal) resultMap.get("opening")).add(totalFnInw).subtract(totalFnOut);
					resultMap.put("closeBal", closeBalFnWt);
					finalResult.add(resultMap);

					openingFnWtTotal = openingFnWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
					rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
					urdPurchFnWtTotal = urdPurchFnWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
					custOrdFnWtTotal = custOrdFnWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
					goldDepFnWtTotal = goldDepFnWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
					gSmithRcptFnWtTotal = gSmithRcptFnWtTotal
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
					stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
					salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
					trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
					totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));

					gSmithIssueFnWtTotal = gSmithIssueFnWtTotal
							.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
					netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
					exchInSaleFnWtTotal = exchInSaleFnWtTotal
							.add(new BigDecimal(resultMap.get("exchInSale").toString()));
					stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
					orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
					purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
					goldDepRetFnWtTotal = goldDepRetFnWtTotal
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
					trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
					totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));

					closeBalFnWtTotal = openingFnWtTotal.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);
				}
				// This reset lets the next branch's first row show its name again.
				flag = false;

			}

			// The totals go into one extra map appended after all branch rows, so callers find
			// them in the last element. It is appended even when no branch row was produced, and
			// with no weight type in qtyType it is empty.
			resultMap = new HashMap<>();

			if (qtyType.contains("gross")) {
				resultMap.put("openingGrWtTotal", openingGrWtTotal);
				resultMap.put("rdPurchGrWtTotal", rdPurchGrWtTotal);
				resultMap.put("urdPurchGrWtTotal", urdPurchGrWtTotal);
				resultMap.put("custOrdGrWtTotal", custOrdGrWtTotal);
				resultMap.put("goldDepGrWtTotal", goldDepGrWtTotal);
				resultMap.put("gSmithRcptGrWtTotal", gSmithRcptGrWtTotal);
				resultMap.put("stockInwGrWtTotal", stockInwGrWtTotal);
				resultMap.put("salesRetGrWtTotal", salesRetGrWtTotal);
				resultMap.put("trInGrWtTotal", trInGrWtTotal);
				resultMap.put("totalInwGrWtTotal", totalInwGrWtTotal);
				resultMap.put("gSmithIssueGrWtTotal", gSmithIssueGrWtTotal);
				resultMap.put("netSaleGrWtTotal", netSaleGrWtTotal);
				resultMap.put("exchInSaleGrWtTotal", exchInSaleGrWtTotal);
				resultMap.put("stockOutGrWtTotal", stockOutGrWtTotal);
				resultMap.put("orderRetGrWtTotal", orderRetGrWtTotal);
				resultMap.put("purchRetGrWtTotal", purchRetGrWtTotal);
				resultMap.put("goldDepRetGrWtTotal", goldDepRetGrWtTotal);
				resultMap.put("trOutGrWtTotal", trOutGrWtTotal);
				resultMap.put("totalOutGrWtTotal", totalOutGrWtTotal);
				resultMap.put("closeBalGrWtTotal", closeBalGrWtTotal);
			}

			if (qtyType.contains("net")) {
				resultMap.put("openingNtWtTotal", openingNtWtTotal);
				resultMap.put("rdPurchNtWtTotal", rdPurchNtWtTotal);
				resultMap.put("urdPurchNtWtTotal", urdPurchNtWtTotal);
				resultMap.put("custOrdNtWtTotal", custOrdNtWtTotal);
				resultMap.put("goldDepNtWtTotal", goldDepNtWtTotal);
				resultMap.put("gSmithRcptNtWtTotal", gSmithRcptNtWtTotal);
				resultMap.put("stockInwNtWtTotal", stockInwNtWtTotal);
				resultMap.put("salesRetNtWtTotal", salesRetNtWtTotal);
				resultMap.put("trInNtWtTotal", trInNtWtTotal);
				resultMap.put("totalInwNtWtTotal", totalInwNtWtTotal);

				resultMap.put("gSmithIssueNtWtTotal", gSmithIssueNtWtTotal);
				resultMap.put("netSaleNtWtTotal", netSaleNtWtTotal);
				resultMap.put("exchInSaleNtWtTotal", exchInSaleNtWtTotal);
				resultMap.put("stockOutNtWtTotal", stockOutNtWtTotal);
				resultMap.put("orderRetNtWtTotal", orderRetNtWtTotal);
				resultMap.put("purchRetNtWtTotal", purchRetNtWtTotal);
				resultMap.put("goldDepRetNtWtTotal", goldDepRetNtWtTotal);
				resultMap.put("trOutNtWtTotal", trOutNtWtTotal);
				resultMap.put("totalOutNtWtTotal", totalOutNtWtTotal);

				resultMap.put("closeBalNtWtTotal", closeBalNtWtTotal);
			}

			if (qtyType.contains("fine")) {
				resultMap.put("openingFnWtTotal", openingFnWtTotal);
				resultMap.put("rdPurchFnWtTotal", rdPurchFnWtTotal);
				resultMap.put("urdPurchFnWtTotal", urdPurchFnWtTotal);
				resultMap.put("custOrdFnWtTotal", custOrdFnWtTotal);
				resultMap.put("goldDepFnWtTotal", goldDepFnWtTotal);
				resultMap.put("gSmithRcptFnWtTotal", gSmithRcptFnWtTotal);
				resultMap.put("stockInwFnWtTotal", stockInwFnWtTotal);
				resultMap.put("salesRetFnWtTotal", salesRetFnWtTotal);
				resultMap.put("trInFnWtTotal", trInFnWtTotal);
				resultMap.put("totalInwFnWtTotal", totalInwFnWtTotal);
				resultMap.put("gSmithIssueFnWtTotal", gSmithIssueFnWtTotal);
				resultMap.put("netSaleFnWtTotal", netSaleFnWtTotal);
				resultMap.put("exchInSaleFnWtTotal", exchInSaleFnWtTotal);
				resultMap.put("stockOutFnWtTotal", stockOutFnWtTotal);
				resultMap.put("orderRetFnWtTotal", orderRetFnWtTotal);
				resultMap.put("purchRetFnWtTotal", purchRetFnWtTotal);
				resultMap.put("goldDepRetFnWtTotal", goldDepRetFnWtTotal);
				resultMap.put("trOutFnWtTotal", trOutFnWtTotal);
				resultMap.put("totalOutFnWtTotal", totalOutFnWtTotal);
				resultMap.put("closeBalFnWtTotal", closeBalFnWtTotal);
			}
			finalResult.add(resultMap);
		}
		return finalResult;
	}

}
