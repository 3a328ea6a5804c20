/*
 * Builds a criteria-based sales report in two native INSERT ... SELECT passes, then serves it back
 * page by page. insertSalesDataInlabelWiseStkRptRecordTable turns the request filters into SQL,
 * stores the ownCode of each matching movement in labelWiseStkRptRecord under a generated ID, and
 * returns that ID. insertCriWiseSalesDetailsIntoTable calls it first, then copies detail columns
 * for only those movements into criteria_Skt_rpt_result under a second ID. The paging, count and
 * total readers select rows by that second ID, so the inserts must run first. Both IDs come from
 * the shared static counter LAST_REPORT_ID.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CriteriaWiseSalesServiceImpl implements CriteriaWiseSalesService {

	/**
	 * Serves both kinds of query used here: createSQLQuery for native SQL against table names, and
	 * createQuery for HQL against entity names such as CriteriaSktRptResult and
	 * InventoryBatchstock. It also returns a tenant identity and loads AttributeMaster rows by
	 * composite id.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Only getChildList is called on this service. For each location or product-group code in a
	 * filter, the returned codes are collected into one list, and that list is bound as the IN
	 * parameter in place of the codes the request sent.
	 */
	@Autowired
	private InventoryMasterService inventoryMasterService;

	/**
	 * Supplies the company, tenant and financial-year values bound into the two INSERT queries.
	 * Several methods instead fetch a TenantIdentity from the repository into a local variable of
	 * the same name, which hides this field inside those methods.
	 */
	@Autowired
	private TenantIdentity tenantIdentity;

	/**
	 * Parses the fromDate and toDate request strings into LocalDate values. These become the
	 * bounds of the document-date range in the first INSERT.
	 */
	@Autowired
	private DateUtility dateUtility;

	

	/**
	 * Used only in one-stone mode of the paged read. It returns attribute name and value rows for
	 * a list of stone movement ownCodes.
	 */
	@Autowired
	private InventoryDetailsService inventoryDetailsService;

	/**
	 * Static, so every instance and thread of this service draws report IDs from one sequence. It
	 * starts at 0, which means the first call always yields the current time in milliseconds.
	 */
	private static final AtomicLong LAST_REPORT_ID = new AtomicLong();

	/**
	 * Returns a value that is strictly greater than any earlier result in this JVM and never less
	 * than the current millisecond. The atomic update keeps this true under concurrent calls.
	 * Example: with the counter at 5000 and the clock at 5000, the result is 5001; with the clock
	 * at 9000, the result is 9000.
	 */
	static long nextReportId() {
		long now = System.currentTimeMillis();
		return LAST_REPORT_ID.updateAndGet(prev -> Math.max(prev + 1, now));
	}
	

	/**
	 * Runs in its own new transaction, suspending any caller transaction, and rolls back on any
	 * Exception. The first-stage insert is reached by a direct call on this object, not through a
	 * Spring proxy, so it runs inside this same transaction. If the second INSERT throws the
	 * unchecked AcmeException, both inserts are rolled back together.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> insertCriWiseSalesDetailsIntoTable(RequestData requestData,
			List<Map<String, Object>> selectedColList) {
		// The first stage returns the ID under which it stored the ownCodes of matching movements.
		// That ID is bound at the reportID parameter below, so that the LEFT JOIN on
		// labelWiseStkRptRecord keeps only those movements.
		String reportID = insertSalesDataInlabelWiseStkRptRecordTable(requestData, selectedColList);
		Map<String, Object> extraRequestParams = requestData.getParams();
		// When the key is absent or null, one-stone mode stays off. A value that is present but
		// not a Boolean makes the cast throw ClassCastException.
		boolean flagForOneStone = false;
		if (extraRequestParams.get("flagForOneStone") != null) {
			flagForOneStone = (boolean) extraRequestParams.get("flagForOneStone");
		}

		// rptID starts at 0, so a fresh value is always taken. It differs from the ID the first
		// stage used, because nextReportId strictly increases. Example: if the first stage got
		// 5001, this call returns at least 5002, giving "CriBasedSalesRpt5002".
		long rptID = 0;
		if (rptID == 0) {
			rptID = nextReportId();
		}
		String reportID1 = "CriBasedSalesRpt" + rptID;

		List<Map<String, Object>> reportResult = new ArrayList<Map<String, Object>>();

		// In one-stone mode this builds extra ON conditions for the imov1 join, and they are
		// appended straight after imov1's own ON clause further down. They therefore narrow which
		// stone rows join to i1, not which i rows are read. stoneCode must parse as an int, or
		// NumberFormatException is thrown before any SQL runs.
		StringBuilder selectedStoneAtrr = null;
		if (flagForOneStone == true) {
			selectedStoneAtrr = new StringBuilder();
			selectedStoneAtrr.append("  AND imov1.itemCode =" + Integer.parseInt(extraRequestParams.get("stoneCode").toString()));
			List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams
					.get("stoneAttributes");
			// Only the first entry of stoneAttributes is used, and it must carry all four bound
			// keys. The values are written into the SQL text as literals, not bound as parameters.
			BigDecimal stoneFromWt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneFromWt").toString());
			BigDecimal stoneToWt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneToWt").toString());
			BigDecimal stoneFromAmt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneFromAmt").toString());
			BigDecimal stoneToAmt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneToAmt").toString());
			/* For stone Wt */
			if (!((stoneFromWt.compareTo(BigDecimal.ZERO) == 0) && (stoneToWt.compareTo(BigDecimal.ZERO) == 0))) {
				// A range is skipped when both bounds are zero, and it is applied only when from ≤
				// to; a reversed range adds nothing. Example: from 0.50 and to 2 appends " AND
				// imov1.qtyInUnitGross BETWEEN 0.50 AND 2". From 3 and to 1 leaves the weight
				// unfiltered.
				if ((stoneFromWt.compareTo(stoneToWt) == -1) || (stoneFromWt.compareTo(stoneToWt) == 0)) {
					selectedStoneAtrr.append(" AND imov1.qtyInUnitGross BETWEEN ").append(stoneFromWt).append(" AND ")
							.append(stoneToWt);
				}
			}

			/* For stone Amt */
			if (!((stoneFromAmt.compareTo(BigDecimal.ZERO) == 0) && (stoneToAmt.compareTo(BigDecimal.ZERO) == 0))) {
				// The same rule as the weight range applies here to itemAmount. Both bounds at
				// zero, or from greater than to, adds no condition.
				if ((stoneFromAmt.compareTo(stoneToAmt) == -1) || (stoneFromAmt.compareTo(stoneToAmt) == 0)) {
					selectedStoneAtrr.append(" AND imov1.itemAmount BETWEEN ").append(stoneFromAmt).append(" AND ")
							.append(stoneToAmt);
				}

			}

		}

		// The INSERT column list and the SELECT list are matched by position. Columns field23,
		// field41–field50, field55 and field57 are not filled, so any added or removed column must
		// change both lists at the same position.
		StringBuilder criBasedSalesRptInsertClause = new StringBuilder();

		// field16 is the total amount: (itemAmount + clubbedItemAmount +
		// clubbedServiceChargesAmount) + ROUND(settledUnitQty × rate, 2). Example: 1000 + 50 + 20
		// + ROUND(2.5 × 40.123, 2) gives 1070 + 100.31 = 1170.31. field8 takes s1.name unless it
		// is null or a single space, in which case it falls back to L1.name. field34 applies only
		// when c.labourTypeCode > 0: it uses b1.wastageRate, or s1.wastageRate when that is 0.
		// Otherwise c.wastageRate is used. Example: b1 = 0 and s1 = 12 gives 12.
		criBasedSalesRptInsertClause.append(
				" INSERT INTO criteria_Skt_rpt_result(reportId,compCode,tenantCode,field1,field2,field3,field4,field5 ,field6,field7,field8,field9,field10,field11,field12,field13,field14,field15,field16,field17 ,field18,field19,field20,field21,field22,field24,field25,field26,field27 ,field28,field29 ,field30,field31,field32,field33,field34,field35,field36,field37,field38,field39,field40,field51,field52,field53,field54,field56,field58 ) "
				+ " SELECT '" + reportID1 + "' AS reportId, i.compCode AS compCode, i.tenantCode AS tenantCode, "
				+ " COALESCE(i.labelNo, 0) AS field1,  i.BarCode AS field2, " + " COALESCE(c.name, '') AS field3, "
				+ " COALESCE(i.purity, 0) AS field4, " + " COALESCE(i.qtyInPacking,0) AS field5 "
				+ ",COALESCE(i.qtyInUnitGross,0) AS field6 ,COALESCE(i.qtyInUnitNet,0) AS field7 ,(CASE WHEN COALESCE(s1.name, ' ') = ' ' THEN COALESCE(L1.name, ' ') ELSE "
				+ "	 COALESCE(s1.name, ' ') END) AS field8 "
				+ " ,SUM(CASE WHEN COALESCE(b.itemSubTypeCode, 0) IN (4, 6) THEN COALESCE(imov1.qtyInUnitNet, 0) ELSE 0 END) AS field9 "
				+ " ,SUM(CASE WHEN COALESCE(b.itemSubTypeCode, 0) IN (4, 6) THEN COALESCE(imov1.itemAmount, 0) ELSE 0 END) AS field10 "
				+ " ,SUM(CASE WHEN COALESCE(b.itemSubTypeCode, 0) IN (5) THEN COALESCE(imov1.qtyInUnitNet, 0) ELSE 0 END) AS field11 "
				+ " ,SUM(CASE WHEN COALESCE(b.itemSubTypeCode, 0) = 5 THEN COALESCE(imov1.itemAmount, 0) ELSE 0 END) AS field12 "
				+ " ,COALESCE(i5.rate, 0) AS field13 " + " ,COALESCE(i5.itemAmount, 0) AS field14 "
				+ " ,i.rate AS field15 "
				+ " ,(i.itemAmount + i.clubbedItemAmount + i.clubbedServiceChargesAmount) + ROUND((i.settledUnitQty * i.rate), 2) AS field16 "
				+ " ,COALESCE(sp.entryCode, '') AS field17 " + " ,e.stockInDate AS field18 " + " ,l.name AS field19 "
				+ " ,COALESCE(imov1.qtyInUnitGross,0.00) AS field20 "
				+ " ,COALESCE(imov1.itemAmount,0.000) AS field21 "
				+ " ,(COALESCE(imov1.qtyInPacking, 0)) AS field22 " + " ,p1.name AS field24 "
				+ " ,imov1.ownCode AS field25 " + " ,i.itemcode AS field26 "
				+ " ,e.inventoryMovementOwnCode AS field27 " + " ,l.name AS field28 	"
				+ " ,COALESCE(DATEDIFF(NOW(), e.stockInDate), 0) AS field29 "
				+ " ,CONCAT(COALESCE(i1.voucherSeries, ''),'-',COALESCE(i1.voucherNo, 0)) AS field30 "
				+ " ,COALESCE(i.qtyInUnitFine, 0) AS field31 " + " , i1.documentDate AS field32 "
				+ " ,labelingBatch.stockInDate AS field33 "
				+ " ,(CASE WHEN c.labourTypeCode > 0 " + "				THEN (CASE WHEN COALESCE(b1.wastageRate, 0) = 0 "
				+ "					THEN COALESCE(s1.wastageRate, 0) " + "					ELSE COALESCE(b1.wastageRate, 0) "
				+ "					END) " + "			ELSE COALESCE(c.wastageRate, 0) " + "			END) AS field34 "
				+ ",i1.orderNo AS field35 " + " ,MAX(COALESCE(i3.rate, 0)) AS field36 " + " , "
				+ " ROUND(SUM(CASE WHEN COALESCE(b.itemSubTypeCode, 0) = 5 THEN COALESCE(imov1.qtyInPacking, 0) "
				+ " ELSE 0 " + " END),0) AS field37 " + " ,COALESCE(i1.clubbedItemAmount, 0) AS field38 "
				+ " ,COALESCE(i1.clubbedItemQtyInUnit, 0) AS field39 "
				+ " ,COALESCE(sp.name, '') AS field40 "
				+ " ,i.documentDate AS field51 " + " ,i.docNo AS field52 " + " ,i.documentOwnCode AS field53 "
				+ " ,COALESCE(p1.groupName, '') AS field54"
				+ " ,SUM(COALESCE(i3.qtyInUnitNet, 0)) AS field56 " + " ,i.batchCode AS field58 ");
		// This join chain is the same as the first stage's chain, so the rows that stage selected
		// line up with the rows read here. Here i1 is the movement that the batch-stock row e
		// points to through inventoryMovementOwnCode and entryClubPosition.
		criBasedSalesRptInsertClause
				.append(" FROM  " + " inventory_movement i " + " JOIN location_master l "
						+ " ON i.compCode = l.compCode " + " AND i.tenantCode = l.tenantCode AND l.cancelFlag = 0 "
						+ " AND l.masterCode = i.locationCode " + " JOIN item_master p1 "
						+ " ON p1.compCode = i.compCode " + " AND p1.tenantCode = i.tenantCode "
						+ " AND p1.masterCode = i.itemCode " + " LEFT JOIN category_master c "
						+ " ON i.compCode = c.compCode " + " AND i.tenantCode = c.tenantCode "
						+ " AND c.masterCode = i.categoryCode " + " " + "  JOIN inventory_batchstock e "
						+ "   ON i.compCode = e.compCode " + "   AND i.tenantCode = e.tenantCode "
						+ "  AND i.batchCode = e.ownCode " + "  " + "   JOIN inventory_movement i1 "
						+ "   ON i1.compCode = e.compCode " + "  AND i1.tenantCode = e.tenantCode "
						+ "  AND i1.ownCode = e.inventoryMovementOwnCode "
						+ "  AND i1.entryClubPosition = e.entryClubPosition " + " ");

		// imov1 picks the rows clubbed under i1 with entryClubPosition 2 in the same financial
		// year. Several matches multiply the i row. That is why the SELECT sums imov1 values and
		// groups the result below.
		criBasedSalesRptInsertClause.append("  LEFT JOIN inventory_movement imov1    "
				+ "   ON i1.ownCode = imov1.entryClubCode    " + "   AND i1.compCode = imov1.compCode    "
				+ "   AND i1.tenantCode = imov1.tenantCode   " + "   AND imov1.entryClubPosition = 2    "
				+ "   AND imov1.finYearCode = i1.finYearCode  ");

		// In one-stone mode, the stone code and range conditions go right after imov1's ON
		// conditions, so they become part of that LEFT JOIN.
		if (flagForOneStone == true) {
			criBasedSalesRptInsertClause.append(selectedStoneAtrr);
		}

		// i3 and i5 both join entries at position 3 under i1 and differ only by unitCode (2 or 1).
		// s1 and L1 are the labour types of each. rec is written as a LEFT JOIN, but the WHERE
		// test rec.reportID = :reportID drops every row without a first-stage match, so it limits
		// output to the first stage's movements.
		criBasedSalesRptInsertClause.append(" LEFT JOIN item_master b "
				+ "    ON imov1.compCode = b.compCode " + "  AND imov1.tenantCode = b.tenantCode "
				+ "  AND imov1.itemCode = b.masterCode " + "   AND b.stockMaintainanceMethod <> 3 "
				+ "  LEFT JOIN supplier_master sp " + "   ON sp.compCode = e.compCode "
				+ "   AND sp.tenantCode = e.tenantCode" + "  AND sp.masterCode = e.supplierCode"

				+ "   LEFT JOIN inventory_movement i3" + "  ON i3.entryClubCode = i1.ownCode"
				+ " AND i3.compCode = i1.compCode" + " AND i3.tenantCode = i1.tenantCode"
				+ " AND COALESCE(i3.entryClubPosition, 0) = 3" + "  AND COALESCE(i3.unitCode, 0) = 2"
				+ "   AND i1.finYearCode = i3.finYearCode" + "   LEFT JOIN labour_charges_type s1"
				+ "   ON s1.compCode = i3.compCode " + "   AND s1.tenantCode = i3.tenantCode"
				+ "  AND i3.categoryCode = s1.masterCode" + "   LEFT JOIN inventory_movement i5"
				+ "  ON i5.entryClubCode = i1.ownCode " + "   AND i5.compCode = i1.compCode"
				+ "  AND i5.tenantCode = i1.tenantCode" + "  AND COALESCE(i5.entryClubPosition, 0) = 3"
				+ "  AND COALESCE(i5.unitCode, 0) = 1" + "  AND i1.finYearCode = i5.finYearCode"
				+ "  LEFT JOIN labour_charges_type L1   " + "   ON L1.compCode = i5.compCode   "
				+ "   AND L1.tenantCode = i5.tenantCode  " + "  AND i5.categoryCode = L1.masterCode   "
				+ "   LEFT JOIN inventory_batchstock labelingBatch  "
				+ "  ON e.compCode = labelingBatch.compCode  "
				+ "  AND e.tenantCode = labelingBatch.tenantCode   "
				+ "   AND labelingBatch.ownCode = e.labelingBatchCode  " + "  LEFT JOIN branchwise_labour_charges b1  "
				+ "  ON b1.tenantCode = COALESCE(s1.tenantCode, 0)  " + "  AND b1.compCode = s1.compCode  "
				+ "  AND b1.labourTypeCode = s1.masterCode  " + "  AND b1.branchLocationCode = l.branchCode"

				+ " LEFT JOIN labelWiseStkRptRecord rec"
				+ " ON i.ownCode=rec.batchOwncode" + " AND i.compCode=rec.compCode"
				+ " AND i.tenantCode=rec.tenantCode" + " WHERE " + "i.compCode = :compCode "
				+ " AND i.tenantCode = :tenantCode  " + " AND i.cancelFlag = :cancelFlag "
				+ " AND i.finYearCode = :finYearCode " + " AND rec.reportID=:reportID " 
				+ " AND i.voucherTypeCode IN (5) AND i.labelNo>0 ");

		// The grouping key sets the granularity. In one-stone mode there is one output row per
		// matching stone movement imov1; otherwise there is one row per i1.
		if (flagForOneStone == true) {
			criBasedSalesRptInsertClause.append(" GROUP BY imov1.ownCode  ");
		} else {
			criBasedSalesRptInsertClause.append(" GROUP BY i1.ownCode  ");
		}

		// This ordering only affects insertion order. The paged reader applies its own ORDER BY
		// Field52.
		criBasedSalesRptInsertClause.append(" ORDER BY i.docNo ");

		// No date, location or attribute filters are bound here. Those were applied in the first
		// stage, and this query inherits them through the rec join.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(criBasedSalesRptInsertClause.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("cancelFlag", false);
        // This is the first-stage ID, not reportID1. Rows are stored under reportID1, which is the
        // value returned to the caller.
        hqlQuery.setParameter("reportID", reportID);

		// On success the caller receives a one-element list holding reportID1 under the key
		// "reportID1". Only HibernateException is caught and wrapped in AcmeException; any other
		// runtime exception propagates as it is.
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("reportID1", reportID1);
			reportResult.add(map);
			hqlQuery.executeUpdate();
			return reportResult;

		} catch (HibernateException ex) {
			ex.printStackTrace();
			throw new AcmeException("Recordes not inserted. " + ex);

		}
	}

	/**
	 * Stage one. It stores the ownCode of each voucher-type-5, labelled (labelNo > 0) movement
	 * that passes the filters, under a new ID. It has no transaction annotation of its own. Most
	 * keys it reads are required: flagForItem, flagForLocation and flagForSupplier are unboxed,
	 * and the list and amount keys are dereferenced, so a missing key throws NullPointerException.
	 */
	@Override
	public String insertSalesDataInlabelWiseStkRptRecordTable(RequestData requestData,
			List<Map<String, Object>> selectedColList) {

		Map<String, Object> extraRequestParams = requestData.getParams();

		String locationString = "";
		String productGrpString = "";
		String itemCodeString = "";
		String itemCategoryStr = "";
		String supplierStr = "";
		String itemWtClause = "";
		String itemAmtClause = "";

		LocalDate fromDate = null;
		LocalDate toDate = null;

	

		// Both lists must be present, even when empty, because their isEmpty() is called
		// unconditionally below.
		List<Map<String, Object>> itemAttributeFilterList = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");
		List<Map<String, Object>> stoneAttributeFilterList = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");

		boolean flagForItem = (boolean) extraRequestParams.get("flagForItem");
        String ItemAttributeJoins="";
		String MultipleStoneJoins = "";
		// When flagForItem is true, neither item attributes nor itemCodeList narrow the query. The
		// same flag is checked again where itemCodeList is bound and in
		// getAttributesAddedInResult.
		if (flagForItem == false) {
			if (!itemAttributeFilterList.isEmpty()) {
				ItemAttributeJoins = getItemsAttributeJoins(extraRequestParams);
			}
		}

		
		// Stone joins are built whenever stoneAttributes is non-empty, regardless of
		// flagForOneStone. In both modes the first stone's conditions extend imov1's ON clause.
		if (!stoneAttributeFilterList.isEmpty()) {
              MultipleStoneJoins = getMultipleStonesJoins(extraRequestParams);
		}

		// If either key is absent, its date stays null and is still bound. A BETWEEN with a NULL
		// bound is never true in SQL, so the INSERT then selects no rows.
		if (extraRequestParams.containsKey("fromDate")) {
			fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		}
		if (extraRequestParams.containsKey("toDate")) {
			toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		}

		// Missing weight keys default to zero, and both bounds at zero disable the weight filter.
		// The same from/to test is repeated where the parameters are bound, so the clause and its
		// parameters appear together.
		BigDecimal itemWtFrom = BigDecimal.ZERO;
		if (extraRequestParams.containsKey("itemWtFrom")) {
			itemWtFrom = new BigDecimal(extraRequestParams.get("itemWtFrom").toString());
		}

		BigDecimal itemWtTo = BigDecimal.ZERO;
		if (extraRequestParams.containsKey("itemWtTo")) {
			itemWtTo = new BigDecimal(extraRequestParams.get("itemWtTo").toString());
		}

		if (!((itemWtFrom.compareTo(BigDecimal.ZERO) == 0) && (itemWtTo.compareTo(BigDecimal.ZERO) == 0))) {
			if ((itemWtFrom.compareTo(itemWtTo) == -1) || (itemWtFrom.compareTo(itemWtTo) == 0)) {
				// itemWtType must be present once a valid range is given. A value of 2 compares
				// gross quantity and 1 compares net quantity; any other value leaves itemWtClause
				// empty.
				if ((Integer.parseInt(extraRequestParams.get("itemWtType").toString())) == 2) {
					itemWtClause = " AND (i.qtyInUnitGross) BETWEEN :itemWtFrom AND :itemWtTo ";
				}
				if ((Integer.parseInt(extraRequestParams.get("itemWtType").toString())) == 1) {
					itemWtClause = " AND (i.qtyInUnitNet) BETWEEN :itemWtFrom AND :itemWtTo ";
				}
			}
		}

		boolean flagForOneStone = false;
	

		if (extraRequestParams.get("flagForOneStone") != null) {
			flagForOneStone = (boolean) extraRequestParams.get("flagForOneStone");
		}

		/* location wise */
		List<Integer> locationCodeList = (List<Integer>) extraRequestParams.get("locationCodeList");
		// The location clause is added only when flagForLocation is false and codes are given. The
		// codes themselves are replaced by their getChildList expansion at binding time.
		boolean flagForLocation = (boolean) extraRequestParams.get("flagForLocation");
		if (flagForLocation == false) {
			if (!locationCodeList.isEmpty()) {
				locationString = " AND i.locationCode IN(:locationCodeList) ";
			}
		}

		/* Product Group Wise */

		List<Integer> productCodeList = (List<Integer>) extraRequestParams.get("productCodeList");
		// productCodeList is always consulted, with no flag to switch it off. It filters on
		// item_master's groupCode using the expanded group codes.
		if (!productCodeList.isEmpty()) {
			productGrpString = " AND p1.groupCode IN (:productCodeList) ";
		}

		/* Item Wise */
		List<Integer> itemCodeList = (List<Integer>) extraRequestParams.get("itemCodeList");
		
		if (flagForItem == false) {
			if (!itemCodeList.isEmpty()) {
				itemCodeString = " AND p1.masterCode IN(:itemCodeList) ";
			}
		}

		/* Item Category wise */
		if ((Integer.parseInt(extraRequestParams.get("itemCategory").toString())) > 0) {
			// itemCategory is required and must be numeric. Only a value greater than 0 adds this
			// clause; 0 or a negative value leaves categories unfiltered.
			itemCategoryStr = " AND i.categoryCode =:itemCategoryCode ";
		}

		/* Supplier Wise */

		boolean flagForSupplier = (boolean) extraRequestParams.get("flagForSupplier");
		// supplierCodeList is read before flagForSupplier is tested, and isEmpty() is called on it
		// only when the flag is false.
		List<Integer> supplierCodeList = (List<Integer>) extraRequestParams.get("supplierCodeList");
		if (flagForSupplier == false) {
			if (!supplierCodeList.isEmpty()) {
				supplierStr = " AND e.supplierCode IN(:supplierCodeList) ";
			}
		}

		/* ItemAmount From and To */
		BigDecimal itemAmtFrom = new BigDecimal(extraRequestParams.get("itemAmtFrom").toString());
		// Both amount keys are required here, unlike the weight keys. The filter uses the same
		// expression as field16 in stage two, so the range applies to the amount later shown in
		// that column.
		BigDecimal itemAmtTo = new BigDecimal(extraRequestParams.get("itemAmtTo").toString());
		if (!((itemAmtFrom.compareTo(BigDecimal.ZERO) == 0) && (itemAmtTo.compareTo(BigDecimal.ZERO) == 0))) {
			if ((itemAmtFrom.compareTo(itemAmtTo) == -1) || (itemAmtFrom.compareTo(itemAmtTo) == 0)) {
				itemAmtClause = "AND( i.itemAmount + i.clubbedItemAmount + i.clubbedServiceChargesAmount) "
						+ "+ ROUND((i.settledUnitQty * i.rate), 2) BETWEEN :itemAmtFrom AND :itemAmtTo ";
			}
		}

		// This ID is written into every stage-one row and is returned to stage two for the
		// rec.reportID match.
		long rptID = 0;
		if (rptID == 0) {
			rptID = nextReportId();
		}
		String reportID1 = "CriBasedSalesRpt" + rptID;

		List<Map<String, Object>> reportResult = new ArrayList<Map<String, Object>>();

		List<Map<String, Object>> selectedStoneAttributes = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> stoneAttributes = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> attributesList = new ArrayList<Map<String, Object>>();
		// In one-stone mode this copies each matching stone attribute's attributeValue into the
		// selectedStoneAttr entry whose stnCode equals its attributeCode, under "attrValue". It
		// changes the maps inside the request in place. If several attributes share a code, the
		// last one wins.
		if (flagForOneStone == true) {
			selectedStoneAttributes = (List<Map<String, Object>>) extraRequestParams.get("selectedStoneAttr");
			stoneAttributes = (List<Map<String, Object>>) extraRequestParams.get("stoneAttributes");
			attributesList = (List<Map<String, Object>>) stoneAttributes.get(0).get("attributesList");
			for (Map<String, Object> map : attributesList) {
				for (Map<String, Object> map1 : selectedStoneAttributes) {
					if ((Integer.parseInt(map1.get("stnCode").toString())) == (Integer
							.parseInt(map.get("attributeCode").toString()))) {

						map1.put("attrValue", map.get("attributeValue"));
					}
				}
			}
		}

		StringBuilder criBasedSalesRptInsertClause = new StringBuilder();

		// DISTINCT together with the grouping means each movement ownCode is stored at most once
		// per report ID.
		criBasedSalesRptInsertClause.append(
				" INSERT INTO labelWiseStkRptRecord (BatchOwncode,ReportID,TenantCode,CompCode) "
				+ " SELECT DISTINCT i.ownCode AS BatchOwncode,'" + reportID1 + "' AS ReportID, i.tenantCode AS TenantCode, "
				+ " i.compCode AS CompCode " + " FROM  " + " inventory_movement i " + " JOIN location_master l "
				+ " ON i.compCode = l.compCode " + " AND i.tenantCode = l.tenantCode AND l.cancelFlag = 0 "
				+ " AND l.masterCode = i.locationCode " + " JOIN item_master p1 "
				+ " ON p1.compCode = i.compCode " + " AND p1.tenantCode = i.tenantCode "
				+ " AND p1.masterCode = i.itemCode " + " LEFT JOIN category_master c "
				+ " ON i.compCode = c.compCode " + " AND i.tenantCode = c.tenantCode "
				+ " AND c.masterCode = i.categoryCode " + " " + "  JOIN inventory_batchstock e "
				+ "   ON i.compCode = e.compCode " + "   AND i.tenantCode = e.tenantCode "
				+ "  AND i.batchCode = e.ownCode " + "  " + "   JOIN inventory_movement i1 "
				+ "   ON i1.compCode = e.compCode " + "  AND i1.tenantCode = e.tenantCode "
				+ "  AND i1.ownCode = e.inventoryMovementOwnCode "
				+ "  AND i1.entryClubPosition = e.entryClubPosition " + " ");

		// Item-attribute joins refer to i1, so they must come after the i1 join. Their parameters
		// are bound later by setItemAttributeParameters, using the same numbering.
		criBasedSalesRptInsertClause.append(ItemAttributeJoins);

		criBasedSalesRptInsertClause.append("  LEFT JOIN inventory_movement imov1    "
				+ "   ON i1.ownCode = imov1.entryClubCode    " + "   AND i1.compCode = imov1.compCode    "
				+ "   AND i1.tenantCode = imov1.tenantCode   " + "   AND imov1.entryClubPosition = 2    "
				+ "   AND imov1.finYearCode = i1.finYearCode  ");

		// This must directly follow imov1's ON clause. The first stone's fragment starts with "
		// AND imov1.itemCode=" and so extends that ON clause, while later stones add their own
		// JOINs.
		criBasedSalesRptInsertClause.append(MultipleStoneJoins);

		criBasedSalesRptInsertClause.append(" LEFT JOIN item_master b "
				+ "    ON imov1.compCode = b.compCode " + "  AND imov1.tenantCode = b.tenantCode "
				+ "  AND imov1.itemCode = b.masterCode " + "   AND b.stockMaintainanceMethod <> 3 "
				+ "  LEFT JOIN supplier_master sp " + "   ON sp.compCode = e.compCode "
				+ "   AND sp.tenantCode = e.tenantCode" + "  AND sp.masterCode = e.supplierCode"

				+ "   LEFT JOIN inventory_movement i3" + "  ON i3.entryClubCode = i1.ownCode"
				+ " AND i3.compCode = i1.compCode" + " AND i3.tenantCode = i1.tenantCode"
				+ " AND COALESCE(i3.entryClubPosition, 0) = 3" + "  AND COALESCE(i3.unitCode, 0) = 2"
				+ "   AND i1.finYearCode = i3.finYearCode" + "   LEFT JOIN labour_charges_type s1"
				+ "   ON s1.compCode = i3.compCode " + "   AND s1.tenantCode = i3.tenantCode"
				+ "  AND i3.categoryCode = s1.masterCode" + "   LEFT JOIN inventory_movement i5"
				+ "  ON i5.entryClubCode = i1.ownCode " + "   AND i5.compCode = i1.compCode"
				+ "  AND i5.tenantCode = i1.tenantCode" + "  AND COALESCE(i5.entryClubPosition, 0) = 3"
				+ "  AND COALESCE(i5.unitCode, 0) = 1" + "  AND i1.finYearCode = i5.finYearCode"
				+ "  LEFT JOIN labour_charges_type L1   " + "   ON L1.compCode = i5.compCode   "
				+ "   AND L1.tenantCode = i5.tenantCode  " + "  AND i5.categoryCode = L1.masterCode   "
				+ "   LEFT JOIN inventory_batchstock labelingBatch  "
				+ "  ON e.compCode = labelingBatch.compCode  "
				+ "  AND e.tenantCode = labelingBatch.tenantCode   "
				+ "   AND labelingBatch.ownCode = e.labelingBatchCode  " + "  LEFT JOIN branchwise_labour_charges b1  "
				+ "  ON b1.tenantCode = COALESCE(s1.tenantCode, 0)  " + "  AND b1.compCode = s1.compCode  "
				+ "  AND b1.labourTypeCode = s1.masterCode  " + "  AND b1.branchLocationCode = l.branchCode"

				+ " WHERE " + "i.compCode = :compCode " + " AND i.tenantCode = :tenantCode  "
				+ " AND i.cancelFlag = :cancelFlag " + " AND i.finYearCode = :finYearCode "
				+ " AND i.voucherTypeCode IN (5) ");

		// Each optional fragment starts with AND, so an empty string simply leaves that filter
		// out.
		criBasedSalesRptInsertClause.append(locationString);
		criBasedSalesRptInsertClause.append(productGrpString);
		criBasedSalesRptInsertClause.append(itemCodeString);
		criBasedSalesRptInsertClause.append(itemCategoryStr);
		criBasedSalesRptInsertClause.append(supplierStr);
		criBasedSalesRptInsertClause.append(itemWtClause);
		criBasedSalesRptInsertClause.append(itemAmtClause);
		// This date range is always present. For that reason fromDate and toDate effectively
		// decide whether any row is selected.
		criBasedSalesRptInsertClause.append(" AND i.DocumentDate BETWEEN :fromDate AND :toDate AND i.labelNo>0 ");

		// One-stone mode keeps only movements that have a matching stone row, since a LEFT JOIN
		// miss leaves imov1.ownCode null.
		if (flagForOneStone == true) {
			criBasedSalesRptInsertClause.append(" AND imov1.ownCode IS NOT NULL GROUP BY imov1.ownCode  ");
		} else {
			criBasedSalesRptInsertClause.append(" GROUP BY i1.ownCode  ");
		}

		criBasedSalesRptInsertClause.append(" ORDER BY i.docNo  ");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(criBasedSalesRptInsertClause.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());

		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		hqlQuery.setParameter("cancelFlag", false);

		// Item-attribute values are bound only when the join text was built. This keeps parameter
		// names in step with the generated placeholders.
		if (!ItemAttributeJoins.isEmpty()) {
			setItemAttributeParameters(hqlQuery, extraRequestParams);
		}
		if (!MultipleStoneJoins.isEmpty()) {
			setStoneAttributeParameters(hqlQuery, extraRequestParams);
		}

		// Each selected location is expanded with getChildList, and the combined list is bound.
		// Duplicate codes in it are harmless inside IN.
		if (flagForLocation == false) {
			if (!locationCodeList.isEmpty()) {
				List<Integer> subLocationCodesList = new ArrayList<Integer>();
				for (Integer locCode : locationCodeList) {
					subLocationCodesList.addAll(inventoryMasterService.getChildList(locCode,
							"com.acme.inventory.core.persistence.document.LocationMaster", false));
				}
				hqlQuery.setParameterList("locationCodeList", subLocationCodesList);
			}
		}

		// Product-group codes are expanded the same way as locations, against the
		// ItemClassificationGroup class name.
		if (!productCodeList.isEmpty()) {
			List<Integer> subProductCodesList = new ArrayList<Integer>();
			for (Integer proCode : productCodeList) {
				subProductCodesList.addAll(inventoryMasterService.getChildList(proCode,
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
			}
			hqlQuery.setParameterList("productCodeList", subProductCodesList);
		}

		if (flagForItem == false) {
			if (!itemCodeList.isEmpty()) {
				hqlQuery.setParameterList("itemCodeList", itemCodeList);
			}

		}

		// itemCategory is parsed a second time here with the same > 0 test as the clause, so the
		// parameter is bound only when :itemCategoryCode exists in the SQL.
		if ((Integer.parseInt(extraRequestParams.get("itemCategory").toString())) > 0) {
			hqlQuery.setParameter("itemCategoryCode", Integer.parseInt(extraRequestParams.get("itemCategory").toString()));
		}

		if (flagForSupplier == false) {
			if (!supplierCodeList.isEmpty()) {
				hqlQuery.setParameterList("supplierCodeList", supplierCodeList);
			}
		}
		if (!((itemWtFrom.compareTo(BigDecimal.ZERO) == 0) && (itemWtTo.compareTo(BigDecimal.ZERO) == 0))) {
			if ((itemWtFrom.compareTo(itemWtTo) == -1) || (itemWtFrom.compareTo(itemWtTo) == 0)) {
				hqlQuery.setParameter("itemWtFrom", itemWtFrom);
				hqlQuery.setParameter("itemWtTo", itemWtTo);
			}
		}

		if (!((itemAmtFrom.compareTo(BigDecimal.ZERO) == 0) && (itemAmtTo.compareTo(BigDecimal.ZERO) == 0))) {
			if ((itemAmtFrom.compareTo(itemAmtTo) == -1) || (itemAmtFrom.compareTo(itemAmtTo) == 0)) {
				hqlQuery.setParameter("itemAmtFrom", itemAmtFrom);
				hqlQuery.setParameter("itemAmtTo", itemAmtTo);
			}
		}

		// Only the ID string is returned. The reportResult list built here is not handed to the
		// caller. Only HibernateException is wrapped in AcmeException.
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("reportID1", reportID1);
			reportResult.add(map);
			hqlQuery.executeUpdate();
			return reportID1;

		} catch (HibernateException ex) {
			ex.printStackTrace();
			throw new AcmeException("Recordes not inserted. " + ex);

		}

	}
	
	/**
	 * Returns every stored row for the report ID as a map keyed by the lower-case aliases. The
	 * query only projects columns and does no aggregation. It reads through HQL against the
	 * CriteriaSktRptResult entity rather than the native table name.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getGrandTotalOfSalesRpt(String reportID) {

		StringBuilder queryString = null;
		queryString = new StringBuilder(10000);

		queryString.append(
				" SELECT field1 AS lblno,field5 AS pcs,field6 AS grwt,field7 AS netwt, ")

				.append(" field9 AS cstwt,field10 AS cstamt,field11 AS diawt,field12 AS diaamt,field14 AS labourcharges,field16 AS itemamt,field24 AS itemname, field2 AS barcode,field4 "
						+ "		 AS purity,field13 AS labourrate,field15 AS rate,field8 AS labourtype,field17 AS supplierentrycode, field20 AS stnwt,field21 AS stnamt,field22 AS stnpcs"
						+ ",field31 AS finewt,field36 AS wastageper,field37 AS diapcs,field38 AS studdedamt,field39 AS studdedwt ")

				.append(" FROM  CriteriaSktRptResult WHERE reportId=:reportID "
				     		);

		// ALIAS_TO_ENTITY_MAP turns each result row into a map from alias to value, for example
		// "grwt" to the field6 value.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		return reportResult;
	}
	
	/**
	 * Builds the column list in three parts, in this order. First come the default columns for the
	 * module and application, then synthetic columns chosen by request flags, then the columns
	 * assigned to the role, sorted by sequenceNo. roleCode is used only in the third query.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getSelectedColForCriBasedSalesRpt(int roleCode, int moduleCode, int applicationCode,
			int productFlag, RequestData requestData) {
		Map<String, Object> extraRequestParams = requestData.getParams();

		// This local hides the injected tenantIdentity field for the rest of the method. The
		// compCode and tenantCode bound in the role query come from the repository's identity.
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" Select coalesce(C.ownCode,0) AS columnCode, ")
				.append(" coalesce(C.columnName,'') AS columnName , ").append(" coalesce(C.columnWidth, 60) AS columnWidth , ")
				.append(" coalesce(C.dataType,1) AS dataType, ").append(" coalesce(C.isDefault,0) AS isDefault ,0 AS sequenceNumber,")
				.append(" coalesce(C.decimalPoint,0) AS decimalPoint, ").append(" coalesce(C.filterName,0) AS filterName ,")
				.append(" coalesce(C.displayName,'') AS displayName ")
				.append(" FROM  ItemLabelingReportColumns C ")
				.append(" WHERE C.applicationCode=:applicationCode AND C.moduleCode=:moduleCode")
				.append(" AND coalesce(C.isDefault,0) = 1 ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> selectedColumnsList = hqlQuery.list();

		// Synthetic columns all have columnCode 0 and sequenceNumber 0, and their dataType is
		// written as a string. Database columns fall back to dataType 1 when null.
		if (productFlag == 1) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Item Name");
			map.put("dataType", "STRING");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "ItemName");
			selectedColumnsList.add(map);
		}
		boolean flagForOneStone = false;

		// The Date and Bill No columns are added only when both date keys are present. A request
		// with just one of them adds neither.
		if (extraRequestParams.containsKey("fromDate") && (extraRequestParams.containsKey("toDate"))) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Date");
			map.put("dataType", "date");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "date");
			selectedColumnsList.add(map);
			
			/****************** Document data *************************/
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("sequenceNumber", 0);
			map1.put("isDefault", true);
			map1.put("decimalPoint", 0);
			map1.put("displayName", "Bill No");
			map1.put("dataType", "STRING");
			map1.put("filterName", "");
			map1.put("columnWidth", 100);
			map1.put("columnCode", 0);
			map1.put("columnName", "billNo");
			selectedColumnsList.add(map1);
        }

		if (extraRequestParams.get("flagForOneStone") != null) {
			flagForOneStone = (boolean) extraRequestParams.get("flagForOneStone");
		}

		// Each of the three flags is cast before the && is evaluated, so isAmtChecked,
		// isPcsChecked and isWtChecked must be present even when one-stone mode is off. Otherwise
		// unboxing null throws.
		if ((boolean) extraRequestParams.get("isAmtChecked") && flagForOneStone) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 2);
			map.put("displayName", "Stone Amt");
			map.put("dataType", "numeric");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "stnamt");
			selectedColumnsList.add(map);
		}

		if ((boolean) extraRequestParams.get("isPcsChecked") && flagForOneStone) {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Stone Pcs");
			map.put("dataType", "numeric");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "stnpcs");
			selectedColumnsList.add(map);
		}

		if ((boolean) extraRequestParams.get("isWtChecked") && flagForOneStone) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 3);
			map.put("displayName", "Stone Wt");
			map.put("dataType", "numeric");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "stnwt");
			selectedColumnsList.add(map);
		}

		// An imageView value of 2 adds the img column, while a missing key counts as 0. A present
		// value must parse as an int.
		int imageView = 0;
		if (extraRequestParams.containsKey("imageView"))
			imageView = Integer.parseInt(extraRequestParams.get("imageView").toString());
		if (imageView == 2) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Images");
			map.put("dataType", "String");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "img");
			selectedColumnsList.add(map);
		}

		// selectedStoneAttr is required. Each entry's stoneNm becomes the display name, and its
		// lower-case form becomes the column name.
		List<Map<String, Object>> selectedStoneAttr = (List<Map<String, Object>>) extraRequestParams
				.get("selectedStoneAttr");
		if (selectedStoneAttr.size() > 0) {
			for (int i = 0; i < selectedStoneAttr.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sequenceNumber", 0);
				map.put("isDefault", true);
				map.put("decimalPoint", 0);
				map.put("displayName", selectedStoneAttr.get(i).get("stoneNm"));
				map.put("dataType", "STRING");
				map.put("filterName", "");
				map.put("columnWidth", 100);
				map.put("columnCode", 0);
				map.put("columnName", selectedStoneAttr.get(i).get("stoneNm").toString().toLowerCase());
				selectedColumnsList.add(map);
			}
		}
		// selectedAttr is required here. Column i is named "attr" + i to match the alias attr0,
		// attr1, ... that getAttributesAddedInResult gives the i-th selected attribute, so both
		// must walk the list in the same order.
		List<Map<String, Object>> selectedItemAttr = (List<Map<String, Object>>) extraRequestParams.get("selectedAttr");

		if (selectedItemAttr.size() > 0) {
			for (int i = 0; i < selectedItemAttr.size(); i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("sequenceNumber", 0);
				map.put("isDefault", true);
				map.put("decimalPoint", 0);
				map.put("displayName", "attr" + i);
				map.put("dataType", "STRING");
				map.put("filterName", "");
				map.put("columnWidth", 100);
				map.put("columnCode", 0);
				map.put("columnName", "attr" + i);
				selectedColumnsList.add(map);
			}
		}

		// Role columns are joined only on R's company, tenant, role, module and application. Their
		// sequenceNumber is R.sequenceNo when it is positive, and 0 otherwise.
		queryString = new StringBuilder().append(" SELECT C.ownCode AS columnCode, ")
				.append(" coalesce(C.dataType,1) AS dataType, ")
				.append(" coalesce(C.columnWidth, 60) AS columnWidth , ")
				.append(" C.columnName AS columnName, C.isDefault AS isDefault, ")
				.append(" CASE    WHEN coalesce(R.sequenceNo, 0) > 0     THEN R.sequenceNo ")
				.append(" ELSE 0  END AS sequenceNumber, ")
				.append(" coalesce(C.decimalPoint,0) As decimalPoint , ")
				.append(" coalesce(C.filterName,0) AS filterName ,")
				.append(" coalesce(C.displayName,'') AS displayName ")

				.append(" From ItemLabelingReportColumns C ").append(" JOIN RolewiseItemLabelingReportColumns R ")
				.append(" ON R.id.compCode =:compCode  ").append(" AND R.id.tenantCode =:tenantCode ")
				.append(" AND R.id.roleCode =:roleCode ").append(" AND R.id.moduleCode =:moduleCode ")
				.append(" AND R.id.applicationCode =:applicationCode ").append(" AND C.ownCode=R.id.columnCode ")
				.append(" ORDER BY R.sequenceNo");

		hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("roleCode", roleCode);
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// Role columns are appended after the defaults and the synthetic entries, and the list is
		// returned without any re-sorting.
		selectedColumnsList.addAll(hqlQuery.list());

		return selectedColumnsList;
	}
	
	/**
	 * Reads one page of stored rows for params.reportID, adds stone and item attribute values to
	 * each row, and appends a final row holding the total row count. flagForSearch is required.
	 * itemCodeList is also required, because its size() is always called.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getCriSalesRptDetailsAccordingToPagination(RequestData requestData) {

		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();

		List<Map<String, Object>> selectedStoneAttributes = (List<Map<String, Object>>) extraRequestParam.get("selectedStoneAttr");
		List<Long> itemInvOwnCodeList = new ArrayList<Long>();

		Pagination pagination = requestData.getPg();
		int limitOfRecordsForOnePage = 0;
		int pageNo = 0;
		if (pagination != null) {
			limitOfRecordsForOnePage = pagination.getLimit();
			pageNo = pagination.getOffset();
			// The offset is passed to setFirstResult as a row index, with 1 treated as 0. Example:
			// offset 1 reads rows 0–100, and offset 101 reads rows 101–201.
			if (pageNo == 1) {
				pageNo = 0;
			}
		}

		// When true, neither first-result nor max-results is set, so every row of the report is
		// returned.
		boolean flagForSearch = (boolean) extraRequestParam.get("flagForSearch");

		String filterStr = "";

		/* For Search */

		if (extraRequestParam.containsKey("searchString") && extraRequestParam.get("searchString") != null
				&& !(extraRequestParam.get("searchString").toString().isEmpty())) {
			// The search text is upper-cased and trimmed, then matched as a prefix of
			// upper(Field2). Example: " ab12" becomes the parameter "AB12%".
			filterStr = extraRequestParam.get("searchString").toString().toUpperCase().trim();
		}

		String reportID = (String) extraRequestParam.get("reportID");
		boolean flagForOneStone = false;
	

		if (extraRequestParam.get("flagForOneStone") != null) {
			flagForOneStone = (boolean) extraRequestParam.get("flagForOneStone");
		}

		String filter = "";
		if (!(filterStr.isEmpty())) {

			filter = " and upper(Field2) like :searchFilter ";
		}

		String Clause = "";

		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		// The aliases here are the keys the caller reads. Field25 (imov1.ownCode) becomes
		// stoneInvCode, which drives the stone attribute lookup. Field27 becomes itemInvOwnCode,
		// which drives combineResult.
		hqlDayWiseQueryBuilder.append("SELECT Field1 AS lblno,Field2 AS barcode,Field3 AS category,Field4 AS purity,Field5 AS pcs, field6 as grwt,Field7 AS netwt,Field8 AS labourtype,Field9 AS cstwt,"
				+ "Field10 AS cstamt,Field11 AS diawt,Field12 AS diaamt,Field13 AS labourrate,Field14 AS labourcharges,Field15 AS rate,Field16 AS itemamt,Field17 AS supplierentrycode,"
				+ "Field18 AS lbldt,Field19 AS location,Field20 AS stnwt,Field21 AS stnamt,Field22 As stnpcs,Field24 AS itemname,Field25 AS stoneInvCode,Field26 AS itemCode, ");

		hqlDayWiseQueryBuilder
				.append(" Field27 AS itemInvOwnCode ");

		hqlDayWiseQueryBuilder.append(",Field28 AS branch,Field29 AS daysfromlabeling,Field30 AS docno,Field31 AS finewt, Field32 AS latesttransactiondate,Field33 AS orglbldate,"
				+ "Field34 AS masterwastageper, Field35 AS orderno,field36 AS wastageper,field37 AS diapcs,Field38 AS studdedamt,Field39 AS studdedwt,Field40 AS suppliername,"
				+ "Field51 AS date,Field52 AS billno,Field53 AS documentOwnCode,field54 AS groupname,field56 AS wastagewt,field58 AS batchCode ");
		
		
		// Clause is always empty, so the WHERE holds only the report ID and the optional search
		// filter.
		hqlDayWiseQueryBuilder.append("" + " from criteria_Skt_rpt_result "
				+ " where reportId =:reportID " + Clause + filter + " ORDER BY Field52 ");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(hqlDayWiseQueryBuilder.toString());
		hqlQuery.setParameter("reportID", reportID);
		if (!(filterStr.isEmpty())) {
			hqlQuery.setParameter("searchFilter", filterStr.toUpperCase() + "%");
		}

		// The page size is fixed at 101 rows. pagination.getLimit() is not part of this.
		if (flagForSearch == false && (pagination != null)) {
			hqlQuery.setFirstResult(pageNo);
			hqlQuery.setMaxResults(101);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();

		// In one-stone mode, the stoneInvCode values of the page are collected and their
		// attributes fetched in one call. Each row then gets a key made from the attribute name
		// with spaces removed and lower-cased. Example: "Cut Shape" becomes "cutshape". When a
		// name repeats for the same movement, the later value replaces the earlier one.
		if (flagForOneStone) {
			for (Map<String, Object> map : list) {
				if (map.get("stoneInvCode") != null) {
					Long itemInvOwnCode = Long.parseLong(map.get("stoneInvCode").toString());
					itemInvOwnCodeList.add(itemInvOwnCode);
				}
			}

			List<Map<String, Object>> inventoryAttributeDetails = new ArrayList<Map<String, Object>>();
			inventoryAttributeDetails = inventoryDetailsService.getAttributeDetailsForGivenInvOwnCodeList(itemInvOwnCodeList, "", true);

			for (Map<String, Object> map : list) {
				String stoneAttr = "";
				if (!inventoryAttributeDetails.isEmpty()) {
					for (Map<String, Object> map3 : inventoryAttributeDetails) {
						if (map.containsKey("stoneInvCode") && map.get("stoneInvCode") != null) {

							int owncode = Integer.parseInt(map.get("stoneInvCode").toString());
							int invMovCode = Integer.parseInt(map3.get("invMovCode").toString());

							if (owncode == invMovCode) {
								map.put(map3.get("attrName").toString().replaceAll(" ", "").toLowerCase(), map3.get("attrValue"));
							}

						}

					}
				}
			}
		}

		// Item attributes are merged only when itemCodeList is non-empty. This happens before the
		// count row is appended, because combineResult parses itemInvOwnCode from every row and
		// the count row has none.
		List<Integer> itemCodeList = (List<Integer>) extraRequestParam.get("itemCodeList");
		if (itemCodeList.size() > 0) {
			List<Map<String, Object>> selectedAttr = getAttributesAddedInResult(requestData);

			if (selectedAttr != null) {
				combineResult(selectedAttr, list);
			}
		}

		// The last element is not a data row; it is a map holding "RecordsCount". The count covers
		// all rows for the report, ignoring both the search filter and the page window.
		Map<String, Object> recordCount = new HashMap<String, Object>();
		long count = getRecordCount(reportID);
		recordCount.put("RecordsCount", count);
		list.add(recordCount);
		return list;

	}
	
	/**
	 * Counts every stored row for the report through HQL. count() yields a Long, which
	 * uniqueResult returns as the only value.
	 */
	private long getRecordCount(String reportID) {
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();
		hqlDayWiseQueryBuilder.append("SELECT count(ownCode)  AS count ")
							  .append(" from CriteriaSktRptResult ")
							  .append(" where reportId=:reportID");

		Query hqlQuery = inventoryDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
		hqlQuery.setParameter("reportID", reportID);
		return (Long) hqlQuery.uniqueResult();

	}

	/**
	 * Builds one inner JOIN on inventory_movement_sub per item attribute that has a non-empty
	 * value, with aliases ims1, ims2, and so on. Each join requires i1 to carry that attribute
	 * with the bound value. The AttributeMaster for the code is loaded even when the value is
	 * empty; if none is found, getDataType() on null throws.
	 */
	private String getItemsAttributeJoins(Map<String, Object> extraRequestParams) {	

		List<Map<String, Object>> itemAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");

	
		String attributeCode = null;
		String attributeValue = null;
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();
		int i = 0;
		for (Map<String, Object> map2 : itemAttributeFilters) {
			attributeCode = map2.get("attributeCode").toString();
			attributeValue = map2.get("attributeValue").toString();
			AttributeMaster attMst = new AttributeMaster();
			AttributeMasterId id = new AttributeMasterId();
			id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
			id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
			id.setMasterCode(Integer.parseInt(attributeCode));
			attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

			// The counter advances only for non-empty values, which is the same rule
			// setItemAttributeParameters follows. Example: filters with values "A", "" and "B"
			// produce ims1 with :itemAttrValue1 and ims2 with :itemAttrValue2.
			if (attributeValue.length() > 0) {
				i++;
				rturnAttributeJoins.append(
					  "  JOIN inventory_movement_sub ims" + i).append(" ON ").append(" ims" + i + "")
						.append(" .inventoryMovementOwnCode = i1.ownCode").append(" AND ims" + i + ".attributeCode =")
						.append(Integer.parseInt(attributeCode));

				// For attributes with dataType 2, the column is compared as attributeValue+0. All
				// other data types compare the raw column with the parameter.
				if ((attMst.getDataType() != (Byte.valueOf("2").byteValue()))) {
					rturnAttributeJoins.append(" AND ims" + i + ".attributeValue=").append(":itemAttrValue" + i);
				}

				if ((attMst.getDataType() == (Byte.valueOf("2").byteValue()))) {
					rturnAttributeJoins.append(" AND ims" + i + ".attributeValue+0=").append(" :itemAttrValue" + i + " ");
				}

				rturnAttributeJoins.append(" AND ims" + i + "")
						.append(".compCode = i1.compCode  ")
						.append(" AND ims" + i + "")
						.append(".tenantCode = i1.tenantCode  ");

			}
		}
		return rturnAttributeJoins.toString();
		
	}

	/**
	 * Turns each stoneAttributes entry into SQL. The first entry adds conditions to imov1's ON
	 * clause; each later entry adds an inner JOIN imovN, so a movement must carry all of the later
	 * stones to remain. stoneCode must be stored as an Integer, since it is cast directly.
	 */
	private String getMultipleStonesJoins(Map<String, Object> extraRequestParams) {

		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins=new StringBuilder();

		List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");
		int i = 0;
		int j = 0;

		for (Map<String, Object> map : stoneAttributeFilters) {

			int stoneCode = (Integer) map.get("stoneCode");

			BigDecimal stoneFromWt = new BigDecimal(map.get("stoneFromWt").toString());
			BigDecimal stoneToWt = new BigDecimal(map.get("stoneToWt").toString());
			BigDecimal stoneFromAmt = new BigDecimal(map.get("stoneFromAmt").toString());
			BigDecimal stoneToAmt = new BigDecimal(map.get("stoneToAmt").toString());

			List<Map<String, Object>> stoneAttributes = (List<Map<String, Object>>) map.get("attributesList");

			// Example with stone codes 11 and 22: the text becomes " AND imov1.itemCode=11", then
			// " JOIN inventory_movement imov2 ON ... AND imov2.itemCode=22". The financial year is
			// written in as a literal rather than bound.
			if (++i == 1) {
				rturnAttributeJoins.append(
						" AND imov" + i + ".itemCode=").append(stoneCode);
			}

			else {
				rturnAttributeJoins.append(
						"  JOIN inventory_movement imov" + i)
						.append(" ON imov" + i + ".compCode = i1.compCode  ")
						.append(" AND imov" + i + ".tenantCode=i1.tenantCode ")
						.append(" AND imov" + i + ".entryClubCode=i1.ownCode ")
						.append(" AND imov" + i + ".finYearCode= ")
						.append(inventoryDataRepository.getTenantIdentity().getFirmFinYearId())
						.append(" AND COALESCE(imov" + i + ".entryClubPosition,0)=2")
						.append(" AND imov" + i + ".itemCode=").append(stoneCode);
			}

			// Same range rule as the other filters: both bounds zero or from > to adds nothing.
			// Values go into the SQL text as literals.
			if (!((stoneFromWt.compareTo(BigDecimal.ZERO) == 0) && (stoneToWt.compareTo(BigDecimal.ZERO) == 0))) {
				if ((stoneFromWt.compareTo(stoneToWt) == -1) || (stoneFromWt.compareTo(stoneToWt) == 0)) {
					rturnAttributeJoins.append(" AND imov" + i + ".qtyInUnitGross BETWEEN ")
							.append(stoneFromWt).append(" AND ").append(stoneToWt);
				}
			}

			if (!((stoneFromAmt.compareTo(BigDecimal.ZERO) == 0) && (stoneToAmt.compareTo(BigDecimal.ZERO) == 0))) {
				if ((stoneFromAmt.compareTo(stoneToAmt) == -1) || (stoneFromAmt.compareTo(stoneToAmt) == 0)) {
					rturnAttributeJoins.append(" AND imov" + i + ".itemAmount BETWEEN ")
							.append(stoneFromAmt).append(" AND ").append(stoneToAmt);
				}
			}

			// An inner JOIN on inventory_movement_sub is added for each non-empty attribute value.
			// j runs across all stones, so the placeholders are :stoneAttrValue1, 2, ... in list
			// order. For the first stone, the join on the left-joined imov1 drops rows that have
			// no matching stone.
			if (!stoneAttributes.isEmpty()) {

				for (Map<String, Object> map2 : stoneAttributes) {

					int attributeCode = Integer.parseInt(map2.get("attributeCode").toString());

					String attributeValue = (String) map2.get("attributeValue");

					AttributeMaster attMst = new AttributeMaster();
					AttributeMasterId id = new AttributeMasterId();
					id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
					id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
					id.setMasterCode(attributeCode);
					attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

						if (attributeValue != null && !attributeValue.isEmpty() && attributeValue.length() > 0) {
							j++;
							rturnAttributeJoins.append(
									" JOIN inventory_movement_sub inMovSub" + j)
									.append(" ON imov" + i + ".ownCode=inMovSub" + j + ".inventoryMovementOwnCode")
									.append(" AND inMovSub" + j + ".attributeCode=").append(attributeCode);

							// As with item attributes, dataType 2 compares attributeValue+0; all
							// other types compare the raw value.
							if ((attMst.getDataType() != (Byte.valueOf("2").byteValue()))) {
								rturnAttributeJoins.append(" AND inMovSub" + j + ".attributeValue=")
										.append(":stoneAttrValue" + j);
							}

							if ((attMst.getDataType() == (Byte.valueOf("2").byteValue()))) {
								rturnAttributeJoins.append(" AND inMovSub" + j + ".attributeValue+0=")
										.append(" :stoneAttrValue" + j + " ");
							}

							rturnAttributeJoins.append(
									" AND inMovSub" + j + ".compCode=imov" + i + ".compCode")
									.append(" AND inMovSub" + j + ".tenantCode=imov" + i + ".tenantCode");
					}
				}
			}
		}
		return rturnAttributeJoins.toString();
	}

	/**
	 * Binds :itemAttrValueN by walking itemAttributes in the same order and with the same
	 * non-empty rule as getItemsAttributeJoins. The two methods must change together, or a
	 * placeholder will be left unbound.
	 */
	private void setItemAttributeParameters(Query hqlQuery, Map<String, Object> extraRequestParams) {
		List<Map<String, Object>> itemAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");
		int i = 0;
		for (Map<String, Object> map2 : itemAttributeFilters) {
			String attributeValue = map2.get("attributeValue").toString();
			if (attributeValue.length() > 0) {
				i++;
				hqlQuery.setParameter("itemAttrValue" + i, attributeValue);
			}
		}
	}

	/**
	 * Binds :stoneAttrValueN in the same nested order and with the same null-or-empty skip as
	 * getMultipleStonesJoins, so that j lines up with the placeholders.
	 */
	private void setStoneAttributeParameters(Query hqlQuery, Map<String, Object> extraRequestParams) {
		List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");
		int j = 0;
		for (Map<String, Object> map : stoneAttributeFilters) {
			List<Map<String, Object>> stoneAttributes = (List<Map<String, Object>>) map.get("attributesList");
			for (Map<String, Object> map2 : stoneAttributes) {
				String attributeValue = (String) map2.get("attributeValue");
				if (attributeValue != null && !attributeValue.isEmpty()) {
					j++;
					hqlQuery.setParameter("stoneAttrValue" + j, attributeValue);
				}
			}
		}
	}
	
    /**
     * For each completed batch stock row, returns its inventoryMovementOwnCode as itemInvOwnCode
     * plus one column attrN per selectedAttr entry. A missing attribute yields ''. The result is
     * null when the selectedAttr key is absent. Unlike stage one, it applies no date,
     * financial-year or product filters.
     */
    public List<Map<String, Object>> getAttributesAddedInResult(RequestData requestData) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		String locationString = "";
		String itemCodeString = "";

		if (requestData == null) {
			throw new AcmeException("Data not received for generating report.");
		}

		Map<String, Object> extraRequestParams = requestData.getParams();
		int isProductGrp = 0;
		if (extraRequestParams.containsKey("productFlag")) {
			isProductGrp = Integer.parseInt(extraRequestParams.get("productFlag").toString());
		}

		/* For Item Wise */
		boolean flagForItem = (boolean) extraRequestParams.get("flagForItem");
		// Unlike stage one, which tests item_master's masterCode, this clause filters on the batch
		// stock's own itemCode.
		List<Integer> itemCodeList = (List<Integer>) extraRequestParams.get("itemCodeList");
		if (flagForItem == false) {
			if (!itemCodeList.isEmpty()) {
				itemCodeString = " AND i.itemCode IN(:itemCodeList) ";
			}
		}

		if (extraRequestParams.containsKey("selectedAttr")) {

			List<Map<String, Object>> selectedAttr = (List<Map<String, Object>>) extraRequestParams.get("selectedAttr");

	
			/* For Location */
			List<Integer> locationCodeList = (List<Integer>) extraRequestParams.get("locationCodeList");
			boolean flagForLocation = (boolean) extraRequestParams.get("flagForLocation");
			if (flagForLocation == false) {
				if (!locationCodeList.isEmpty()) {
					locationString = " AND i.locationCode In (:locationCodeList) ";
				}
			}

			int i = 0;
			String joinClause = "";
			String selectOption = "";
			// Entry i adds a LEFT JOIN ci on the attribute whose code is that entry's itemCode,
			// and selects it as attri. Example: codes 7 and 9 produce c0/attr0 for 7 and c1/attr1
			// for 9. An empty selectedAttr yields only itemInvOwnCode.
			for (i = 0; i <= (selectedAttr.size() - 1); i++) {

				joinClause += " Left JOIN InventoryMovementSub c" + i
						  + " ON i.compCode = c" + i + ".compCode"
						  + " AND i.tenantCode = c" + i + ".tenantCode"
						  + " AND i.inventoryMovementOwnCode = c" + i + ".id.inventoryMovementOwnCode "
						  + " AND c" + i + ".id.attributeCode = "
						  + Integer.parseInt(selectedAttr.get(i).get("itemCode").toString()) + " And c" + i
						  + ".id.finYearCode = i.finYearCode";

				selectOption += ",coalesce(c" + i + ".attributeValue,'') as attr" + i;

			}

			StringBuilder queryString = null;
			queryString = new StringBuilder()
					.append(" SELECT coalesce(i.inventoryMovementOwnCode,0) As ").append("itemInvOwnCode" + selectOption)
					.append(" FROM  InventoryBatchstock i  " + joinClause)
					.append(" WHERE i.compCode =:compCode AND i.isCompleteFlag = 1")
					.append(locationString)
					.append(itemCodeString)
					.append(" and i.tenantCode=:tenantCode  ")
					.append(" GROUP BY i.ownCode ").append(" Order by i.labelNo");
			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());

			if (flagForLocation == false) {
				if (!locationCodeList.isEmpty()) {
					List<Integer> subLocationCodesList = new ArrayList<Integer>();
					for (Integer locCode : locationCodeList) {
						subLocationCodesList.addAll(inventoryMasterService.getChildList(locCode,
								"com.acme.inventory.core.persistence.document.LocationMaster", false));
					}
					hqlQuery.setParameterList("locationCodeList", subLocationCodesList);
				}
			}

			if (flagForItem == false) {
				if (!itemCodeList.isEmpty()) {
					hqlQuery.setParameterList("itemCodeList", itemCodeList);

				}
			}

			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> reportResult = hqlQuery.list();
			return reportResult;
		
		} else {
			return null;
		}
	}

	/**
	 * Merges attribute rows into report rows by matching itemInvOwnCode, in place, and returns the
	 * same list. For every matching attribute row, putAll copies all its keys, so a later match
	 * overwrites equal keys from an earlier one. Every row on both sides must have a non-null
	 * itemInvOwnCode, or parsing throws.
	 */
	public List<Map<String, Object>> combineResult(List<Map<String, Object>> attributeResult,
			List<Map<String, Object>> actualResult) {

		for (Map<String, Object> map : actualResult) {

			long inventoryOwnCode = Long.parseLong(map.get("itemInvOwnCode").toString());
			for (Map<String, Object> map1 : attributeResult) {

				long inventoryOwnCode1 = Long.parseLong(map1.get("itemInvOwnCode").toString());

				if (inventoryOwnCode == inventoryOwnCode1) {

					map.putAll(map1);
				}

			}

		}

		return actualResult;

	}
	
	/**
	 * Returns one row per stone movement clubbed at position 2 under each batch's movement. The
	 * rows are limited to the given batch codes, item codes and expanded locations, with pieces,
	 * weight and amount summed. All three lists are bound as IN parameters, and locCodeList must
	 * be non-null because it is iterated.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getDiaAndColourStnDetailForSaleRpt(List<Integer> itemCodeList,List<Long> batchCodeList,List<Integer> locCodeList) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		// i2 is left-joined, so a batch with no stone row still returns one row. In it the stone
		// columns are null, or coalesced to 0 or ''; grouping by i2.ownCode gathers all such rows
		// into one.
		queryString = new StringBuilder()
				.append(" SELECT i2.ownCode As ")
				.append("stoneInvCode,")
				.append( " coalesce(i2.ownCode,0) AS ").append("owncode,")				
				.append( "  coalesce(i2.itemCode,0) AS ").append("itemCodeForStone,")
				.append( " SUM(coalesce(i2.qtyInPacking,0)) AS ").append("stonePcs,")
				.append( " SUM(coalesce(i2.qtyInUnitGross,0)) AS ").append("stoneWt,")				
				.append( " SUM(coalesce(i2.itemAmount,0)) AS ").append("stoneamount, ")
				.append( " coalesce(i2.rate,0) AS ").append("stoneRate, ")
				.append( " coalesce(p.name,'') AS ").append("stoneName, ")
				.append( "i.labelNo AS lblno,").append("i.itemCode AS itemCode, ")
				.append( " coalesce(c.name,'') AS ").append("stoneCategory ")
				.append(" FROM  InventoryBatchstock i  ")
				.append(" LEFT JOIN LocationMaster l ON i.compCode= l.id.compCode")
				.append(" AND i.tenantCode = l.id.tenantCode")
				.append(" AND l.cancelFlag = 0 AND l.id.masterCode= i.locationCode")
				.append(" LEFT JOIN InventoryMovement i1")
				.append(" ON i1.compCode = i.compCode")
				.append(" AND i1.tenantCode = i.tenantCode")
				.append(" AND i1.ownCode = i.inventoryMovementOwnCode")
				.append(" AND i1.entryClubPosition = i.entryClubPosition")
				.append(" LEFT JOIN InventoryMovement i2")
				.append(" ON i2.entryClubCode = i1.ownCode ")
				.append(" AND i2.compCode = i.compCode")
				.append(" AND i2.tenantCode = i.tenantCode")
				.append(" AND coalesce(i2.entryClubPosition,0) = 2")					
				.append(" LEFT JOIN ItemMaster p ")
				.append(" ON p.id.compCode = i2.compCode")
				.append(" AND p.id.tenantCode = i2.tenantCode")
				.append(" AND p.id.masterCode = i2.itemCode ")
				.append(" LEFT JOIN CategoryMaster c ON i.compCode= c.id.compCode AND")
				.append(" i.tenantCode = c.id.tenantCode AND c.cancelFlag = 0 AND ")
				.append(" c.id.masterCode = i2.categoryCode")
				.append("  WHERE i.compCode =:compCode AND coalesce(i.isCompleteFlag,1) = 1")
				.append(" AND i.ownCode IN (:batchCodeList) AND coalesce(i.entryClubPosition,0) = 1")
				.append(" AND i.tenantCode=:tenantCode and i.itemCode IN (:itemCodeList)  AND i.locationCode IN (:locationCodeList)    Group by i2.ownCode")
				;
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("batchCodeList", batchCodeList);
		hqlQuery.setParameterList("itemCodeList", itemCodeList);
		
		// Locations are expanded with getChildList before binding, in the same way as in stage
		// one.
		List<Integer> subLocationCodesList = new ArrayList<Integer>();
		for (Integer locCode : locCodeList) {
			subLocationCodesList.addAll(inventoryMasterService.getChildList(locCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false));
		}
		hqlQuery.setParameterList("locationCodeList", subLocationCodesList);
		
		
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		// a single row without a stone item means the batch has no stones
		if(reportResult.size() == 1) {
			// itemCodeForStone is coalesced to 0 in the query, so toString() is never called on
			// null. A single row whose stone item code is 0 turns into an empty list.
			int stoneItemCode = Integer.parseInt(reportResult.get(0).get("itemCodeForStone").toString());
			if(stoneItemCode == 0) {
				List<Map<String, Object>> reportResult1 = new ArrayList<Map<String, Object>>();
				return reportResult1;
			}
		}
		
		return reportResult;
		
	}

	
	

}
