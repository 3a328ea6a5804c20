/*
 * Builds a salesman-wise sales register from inventory movements, then turns the row list into a
 * report with subtotal rows and a grand total. getSalesRegiForSalesmanReport assembles an HQL
 * query from optional request filters and the tenant identity held by InventoryDataRepository, and
 * returns one alias-keyed map per document line item. getTotal inserts per-item subtotals and
 * per-branch totals and expects rows grouped by branch and then item, as the query's ordering
 * supplies. getSubTotalandGrdTotal breaks only on item code and re-sorts by item name. Both totals
 * methods read amount, pcs, grossWt, netWt, stoneWt and diaWt as BigDecimal, return salesData and
 * total entries, and fail on an empty list.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesRegiForSalesmanServiceImpl extends BaseTransactionServiceForInventory
		implements SalesRegiForSalesmanService {
	@Autowired
	private DateUtility dateUtility;
	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	@Autowired
	private InventoryMasterService inventoryMasterService;

	/**
	 * Only fromDateStr and toDateStr are required; a missing key makes toString() throw
	 * NullPointerException. The other filters are optional, and each optional HQL fragment is
	 * added under the same condition that later binds its named parameter.
	 */
	@Override
	public List<Map<String, Object>> getSalesRegiForSalesmanReport(Map<String, Object> requestMap) {
		// Zero means no filter for branch and no returns for showSalesReturn. For salesman it is
		// still bound, so with "referenceEmployeeCode > 0" in the query a request without
		// salesmanCode matches no rows.
		int branchCode = 0, salesmanCode = 0, showSalesReturn = 0;
		String branchName = "";
		String orderByClause = "", itemGrpClause = "", voucherTypeClause = " ";
		List<Integer> groupCodeList = new ArrayList<Integer>();
		LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		if (requestMap.containsKey("branchCode")) {
			branchCode = Integer.valueOf(requestMap.get("branchCode").toString());
		}

		if (requestMap.containsKey("salesmanCode")) {
			salesmanCode = Integer.valueOf(requestMap.get("salesmanCode").toString());
		}
		if (requestMap.containsKey("showSalesReturn")) {
			showSalesReturn = Integer.valueOf(requestMap.get("showSalesReturn").toString());
		}

		// Only a positive itemGrp is expanded, through InventoryMasterService.getChildList, into a
		// list of group codes; zero or a negative value leaves the list empty and the item group
		// unfiltered.
		if (requestMap.containsKey("itemGrp") && Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {

			groupCodeList = inventoryMasterService.getChildList(Integer.valueOf(requestMap.get("itemGrp").toString()),
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
		}

		// With one branch every row shares lm.branchCode, so the ordering starts at item name;
		// without it rows are ordered by branch first, which is the grouping getTotal relies on.
		if (branchCode > 0) {
			branchName = " And lm.branchCode =:branchCode ";
			orderByClause = " ORDER BY im.name ,cm.name ,i.documentDate ,i.voucherTypeCode ";
		} else {
			branchName = "";
			orderByClause = " ORDER BY lm.branchCode,im.name ,cm.name ,i.documentDate ,i.voucherTypeCode ";
		}
		if (!groupCodeList.isEmpty()) {
			// The IN condition is placed in the ON clause of the inner ItemMaster join, so it
			// drops non-matching movements just as a WHERE condition would.
			itemGrpClause = " AND im.groupCode IN (:groupCodeList) ";
		}
		String salesReturnClause = "";
		// With returns, a row whose voucher type is 5 keeps its sign and any other is negated. For
		// example, a line of 2 pcs with voucher type 6 reports pcs = -2, and its clubbed entries'
		// weights are negated the same way.
		if (showSalesReturn == 1) {
			// sales returns are reported with negated quantities and amounts
			salesReturnClause = ",(CASE WHEN i.voucherTypeCode =5 THEN i.qtyInPacking ELSE -(i.qtyInPacking) END ) AS pcs , "
					+ "(CASE WHEN i.voucherTypeCode =5 THEN i.qtyInUnitGross ELSE -(i.qtyInUnitGross) END)"
					+ " AS grossWt, (CASE WHEN i.voucherTypeCode =5 THEN i.qtyInUnitNet ELSE -(i.qtyInUnitNet)END)"
					+ " AS netWt, (((CASE WHEN i.voucherTypeCode =5 THEN (i.itemAmount + i.clubbedItemAmount + i.clubbedServiceChargesAmount)"
					+ " ELSE -(i.itemAmount + i.clubbedItemAmount + i.clubbedServiceChargesAmount)END ))) AS amount , "
					+ "coalesce(SUM(CASE WHEN a.voucherTypeCode =5 THEN CASE WHEN b.itemSubTypeCode IN(4,6)  THEN a.qtyInUnitNet ELSE 0.000 END "
					+ "ELSE CASE WHEN b.itemSubTypeCode IN(4,6) THEN -(a.qtyInUnitNet) ELSE 0.000 END END ),0.000)  AS stoneWt , "
					+ "coalesce(SUM(CASE WHEN a.voucherTypeCode =5 THEN CASE WHEN b.itemSubTypeCode IN(5)  "
					+ "THEN a.qtyInUnitNet ELSE 0.000 END ELSE CASE WHEN b.itemSubTypeCode =5 THEN -(a.qtyInUnitNet)"
					+ " ELSE 0.000 END END ),0.000 )"
					+ " AS diaWt ";
			voucherTypeClause = " AND i.voucherTypeCode IN(5,6) ";
		} else {
			// Stone weight sums the joined entries whose item sub type is 4 or 6, diamond weight
			// those with sub type 5; coalesce yields 0.000 when the LEFT JOIN finds no clubbed
			// entries.
			salesReturnClause = ", i.qtyInPacking AS pcs ,i.qtyInUnitGross AS grossWt ,i.qtyInUnitNet AS netWt ,"
					+ " (i.itemAmount+i.clubbedItemAmount+i.clubbedServiceChargesAmount) AS amount , "
					+ "coalesce(SUM(CASE WHEN b.itemSubTypeCode IN(4,6)  THEN a.qtyInUnitNet ELSE 0 END ),0.000) AS stoneWt , "
					+ "coalesce(SUM( CASE WHEN b.itemSubTypeCode IN(5)  THEN a.qtyInUnitNet ELSE 0 END) ,0.000) AS diaWt ";
			voucherTypeClause = " AND i.voucherTypeCode =5";
		}
		StringBuilder queryString = new StringBuilder(1740);

		// The description column labels voucher type 5 as 'Sales' and every other type as
		// 'SalesReturn'. Every alias here becomes a key in the result maps that both totals
		// methods read.
		queryString.append(" SELECT  (CASE WHEN i.voucherTypeCode =5 THEN 'Sales' ELSE 'SalesReturn' END) AS description "
				+ " ,CONCAT(i.voucherSeries,'-',i.voucherNo) AS docNo "
				+ " ,im.name AS itemName ,COALESCE(cm.name,'No Category') AS categoryName "
				+ " ,i.itemCode AS itemCode ,COALESCE(i.categoryCode,0) AS categoryCode "
				+ " ,lm.name AS locName ,i.locationCode AS locCode  "
				+ " ,i.documentOwnCode AS docOwnCode ,i.documentDate AS date "
				+ " ,lm.branchCode as branchCode ")
				.append(salesReturnClause)
				.append(" FROM InventoryMovement i"
						+ " JOIN ItemMaster im ON im.id.compCode=i.compCode "
						+ " AND im.id.tenantCode =i.tenantCode AND im.id.masterCode=i.itemCode ").append(itemGrpClause)

				.append(" LEFT JOIN CategoryMaster cm ON cm.id.compCode=i.compCode "
						+ " AND cm.id.tenantCode =i.tenantCode AND cm.id.masterCode=i.categoryCode "
						+ " JOIN LocationMaster lm ON lm.id.compCode=i.compCode "
						+ " AND lm.id.tenantCode = i.tenantCode AND lm.id.masterCode = i.locationCode "

						// stone entries clubbed to the same line item
						+ " LEFT JOIN InventoryMovement a "
						+ " ON i.ownCode =a.entryClubCode "
						+ " AND a.entryClubPosition =:entryClubPosition "
						+ " AND i.compCode =a.compCode "
						+ " AND i.tenantCode =a.tenantCode "
						+ " AND i.lineItemBlockNo = a.lineItemBlockNo "
						+ " AND i.lineItemNo = a.lineItemNo "
						+ " AND a.documentOwnCode = i.documentOwnCode "
						+ " AND i.finYearCode = a.finYearCode "

						+ " LEFT JOIN ItemMaster b "
						+ " ON b.id.masterCode =a.itemCode "
						+ " AND b.id.tenantCode =a.tenantCode "
						+ " AND b.id.compCode =a.compCode "
						+ " WHERE i.compCode =:compCode AND i.tenantCode =:tenantCode ")
				.append(voucherTypeClause)
				.append(" AND i.cancelFlag =0  and i.finYearCode =:finYearCode AND i.documentDate BETWEEN :fromDateStr AND :toDateStr  ")
				.append(branchName)
				.append(" AND i.referenceEmployeeCode=:referenceEmployeeCode "
						+ " AND i.referenceEmployeeCode >0 AND i.tag <>'Repair' "
						+ " AND i.entryClubPosition =1 " + " GROUP BY i.documentOwnCode,i.lineItemNo ")
				.append(orderByClause);

		// Each named parameter is bound exactly when its placeholder is in the query text; binding
		// a name the query lacks, or leaving a placeholder unbound, makes Hibernate fail.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		// Company, tenant and financial year come from the repository's tenant identity, not from
		// the request, so each call only sees the current tenant's year.
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDateStr", fromDateStr);
		hqlQuery.setParameter("toDateStr", toDateStr);
		hqlQuery.setParameter("referenceEmployeeCode", salesmanCode);
		// The value is the enum constant's ordinal, so reordering the EntryClubPosition constants
		// changes which clubbed entries the LEFT JOIN picks up.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());

		if (!groupCodeList.isEmpty()) {
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		if (branchCode > 0) {
			hqlQuery.setParameter("branchCode", branchCode);
		}
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the select aliases. The GROUP BY
		// on document and line item collapses the clubbed-entry join to one row per line item,
		// with the SUM columns totalled over its clubbed entries.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}

	/**
	 * The twelve BigDecimal arguments are the starting values of the accumulators; reassigning
	 * them here leaves the caller's variables unchanged. Both lists are modified: resultTotal
	 * receives the subtotal rows, and result gets them appended and is sorted in place.
	 */
	@Override
	public Map<String, Object> getSubTotalandGrdTotal(BigDecimal pcsSubTotal, BigDecimal amountTotal, BigDecimal pcsTotal,
			BigDecimal grossWtTotal, BigDecimal netWtTotal, BigDecimal amountSubTotal, BigDecimal grossWtSubTotal,
			BigDecimal netWtSubTotal, BigDecimal stoneWtTotal, BigDecimal diaWtTotal, BigDecimal stoneWtSubTotal,
			BigDecimal diaWtSubTotal, List<Map<String, Object>> resultTotal, List<Map<String, Object>> result) {

		Map<String, Object> finalResult = new HashMap<>();
		Map<String, Object> newMap = new HashMap<>();
		Map<String, Object> newMap1 = new HashMap<>();
		// The item code of the first row is the seed, so that row joins the first subtotal group.
		// An empty result throws IndexOutOfBoundsException here.
		int prevrecord = Integer.parseInt(result.get(0).get("itemCode").toString());
		for (int i = 0; i < result.size(); i++) {
			amountTotal = amountTotal.add((BigDecimal) result.get(i).get("amount"));
			pcsTotal = pcsTotal.add((BigDecimal) result.get(i).get("pcs"));
			grossWtTotal = grossWtTotal.add((BigDecimal) result.get(i).get("grossWt"));
			netWtTotal = netWtTotal.add((BigDecimal) result.get(i).get("netWt"));
			stoneWtTotal = stoneWtTotal.add((BigDecimal) result.get(i).get("stoneWt"));
			diaWtTotal = diaWtTotal.add((BigDecimal) result.get(i).get("diaWt"));

			// Only the item code decides the group; rows of the same item from different branches
			// fall into one subtotal when adjacent.
			if (Integer.parseInt(result.get(i).get("itemCode").toString()) == prevrecord) {

				amountSubTotal = amountSubTotal.add((BigDecimal) result.get(i).get("amount"));
				pcsSubTotal = pcsSubTotal.add((BigDecimal) result.get(i).get("pcs"));
				grossWtSubTotal = grossWtSubTotal.add((BigDecimal) result.get(i).get("grossWt"));
				netWtSubTotal = netWtSubTotal.add((BigDecimal) result.get(i).get("netWt"));
				stoneWtSubTotal = stoneWtSubTotal.add((BigDecimal) result.get(i).get("stoneWt"));
				diaWtSubTotal = diaWtSubTotal.add((BigDecimal) result.get(i).get("diaWt"));

			} else {
				// A new map per subtotal is needed because each one stays in resultTotal; reusing
				// one map would make every entry show the last values.
				newMap1 = new HashMap<>();

				newMap1.put("locName", "SubTotal");
				newMap1.put("docNo", "");
				// Branch and item name come from row i - 1, the last row of the group being
				// closed. itemNameForSort lets the later sort place the subtotal with that item's
				// rows while its visible itemName stays blank.
				newMap1.put("branchCode", result.get(i - 1).get("branchCode"));
				newMap1.put("itemCode", prevrecord);
				newMap1.put("date", "");
				newMap1.put("itemNameForSort", result.get(i - 1).get("itemName"));
				newMap1.put("itemName", "");
				newMap1.put("categoryName", "");
				newMap1.put("pcs", pcsSubTotal);
				newMap1.put("grossWt", grossWtSubTotal);
				newMap1.put("netWt", netWtSubTotal);
				newMap1.put("amount", amountSubTotal);
				newMap1.put("stoneWt", stoneWtSubTotal);
				newMap1.put("diaWt", diaWtSubTotal);

				pcsSubTotal = BigDecimal.ZERO;

				resultTotal.add(newMap1);

				// The next group starts from the current row's values rather than zero, because
				// this row is already the first member of the new group.
				pcsSubTotal = (BigDecimal) result.get(i).get("pcs");
				grossWtSubTotal = (BigDecimal) result.get(i).get("grossWt");
				netWtSubTotal = (BigDecimal) result.get(i).get("netWt");
				amountSubTotal = (BigDecimal) result.get(i).get("amount");
				stoneWtSubTotal = (BigDecimal) result.get(i).get("stoneWt");
				diaWtSubTotal = (BigDecimal) result.get(i).get("diaWt");

			}
			// The plain cast needs itemCode to be an Integer object, unlike the parsing used for
			// the comparison; any other type throws ClassCastException.
			prevrecord = (int) result.get(i).get("itemCode");
		}

		int noOfRecords = result.size();

		// No later row triggers a change for the final group, so its subtotal is emitted after the
		// loop from the last row's branch, code and name.
		newMap1 = new HashMap<>();

		newMap1.put("locName", "SubTotal");
		newMap1.put("docNo", "");
		newMap1.put("branchCode", result.get(noOfRecords - 1).get("branchCode"));
		newMap1.put("itemCode", result.get(noOfRecords - 1).get("itemCode"));
		newMap1.put("itemNameForSort", result.get(noOfRecords - 1).get("itemName"));
		newMap1.put("date", "");
		newMap1.put("itemName", "");
		newMap1.put("categoryName", "");
		newMap1.put("pcs", pcsSubTotal);
		newMap1.put("grossWt", grossWtSubTotal);
		newMap1.put("netWt", netWtSubTotal);
		newMap1.put("amount", amountSubTotal);
		newMap1.put("stoneWt", stoneWtSubTotal);
		newMap1.put("diaWt", diaWtSubTotal);

		resultTotal.add(newMap1);
		// Subtotals are appended after all data rows, which the stable sort below relies on.
		result.addAll(resultTotal);

		// Collections.sort is stable, so on equal names a data row stays ahead of its subtotal.
		// For example, rows Ring, Bangle, Ring plus subtotals for Ring and Bangle sort to Bangle,
		// Bangle-subtotal, Ring, Ring, Ring-subtotal-with-"Ring".
		Collections.sort(result, (Map<String, Object> d1, Map<String, Object> d2) -> {
			Object n1 = d1.containsKey("itemNameForSort") ? d1.get("itemNameForSort") : d1.get("itemName");
			Object n2 = d2.containsKey("itemNameForSort") ? d2.get("itemNameForSort") : d2.get("itemName");
			return n1.toString().compareTo(n2.toString());
		});

		// The grand total is kept out of salesData and returned under its own key, so the name
		// sort never moves it.
		newMap.put("locName", "Totals");
		newMap.put("docNo", "");
		newMap.put("date", "");
		newMap.put("itemName", "");
		newMap.put("categoryName", "");
		newMap.put("pcs", pcsTotal);
		newMap.put("grossWt", grossWtTotal);
		newMap.put("netWt", netWtTotal);
		newMap.put("amount", amountTotal);
		newMap.put("stoneWt", stoneWtTotal);
		newMap.put("diaWt", diaWtTotal);

		finalResult.put("salesData", result);
		finalResult.put("total", newMap);

		return finalResult;
	}

	/**
	 * Builds subtotal rows by item within branch and total rows by branch, then sorts them in
	 * among the data rows. Rows (branch 1, item 10), (1, 10), (1, 20), (2, 20) give r1, r2,
	 * SubTotal 1/10, r3, SubTotal 1/20, r4, Total 1, SubTotal 2/20, Total 2. The stable sort then
	 * moves Total 1 ahead of r4, so each branch ends with its total.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Map<String, Object> getTotal(List<Map<String, Object>> result) {
		BigDecimal amountTotal = BigDecimal.ZERO;
		BigDecimal pcsTotal = BigDecimal.ZERO;
		BigDecimal grossWtTotal = BigDecimal.ZERO;
		BigDecimal netWtTotal = BigDecimal.ZERO;
		BigDecimal stoneWtTotal = BigDecimal.ZERO;
		BigDecimal diaWtTotal = BigDecimal.ZERO;
		BigDecimal amountSubTotal = BigDecimal.ZERO;
		BigDecimal pcsSubTotal = BigDecimal.ZERO;
		BigDecimal grossWtSubTotal = BigDecimal.ZERO;
		BigDecimal netWtSubTotal = BigDecimal.ZERO;
		BigDecimal stoneWtSubTotal = BigDecimal.ZERO;
		BigDecimal diaWtSubTotal = BigDecimal.ZERO;

		BigDecimal amountBranchTotal = BigDecimal.ZERO;
		BigDecimal pcsBranchTotal = BigDecimal.ZERO;
		BigDecimal grossWtBranchTotal = BigDecimal.ZERO;
		BigDecimal netWtBranchTotal = BigDecimal.ZERO;
		BigDecimal stoneWtBranchTotal = BigDecimal.ZERO;
		BigDecimal diaWtBranchTotal = BigDecimal.ZERO;

		int prevrecord = 0, preItemCode = 0;

		// Both keys are seeded from the first row so it counts as a continuation, not a change; an
		// empty list throws IndexOutOfBoundsException.
		preItemCode = Integer.valueOf(result.get(0).get("itemCode").toString());
		prevrecord = Integer.parseInt(result.get(0).get("branchCode").toString());

		// LinkedHashMap keeps keys in insertion order, so the maps built here list their keys in
		// the order they are put.
		Map<String, Object> finalResult = new LinkedHashMap<>();
		Map<String, Object> newMap = new LinkedHashMap<>();
		Map<String, Object> newMap1 = new LinkedHashMap<>();

		List<Map<String, Object>> resultTotal = new ArrayList<>();
		// count is compared with listSize to spot the last row, where groups still open must be
		// flushed.
		int listSize = result.size(), count = 0;
		for (Map<String, Object> map : result) {
			amountTotal = amountTotal.add((BigDecimal) map.get("amount"));
			pcsTotal = pcsTotal.add((BigDecimal) map.get("pcs"));
			grossWtTotal = grossWtTotal.add((BigDecimal) map.get("grossWt"));
			netWtTotal = netWtTotal.add((BigDecimal) map.get("netWt"));
			stoneWtTotal = stoneWtTotal.add((BigDecimal) map.get("stoneWt"));
			diaWtTotal = diaWtTotal.add((BigDecimal) map.get("diaWt"));

			// item subtotal, restarted whenever item or branch changes
			if ((preItemCode == Integer.valueOf(map.get("itemCode").toString()))
					&& (Integer.valueOf(map.get("branchCode").toString()) == prevrecord)) {
				amountSubTotal = amountSubTotal.add((BigDecimal) map.get("amount"));
				pcsSubTotal = pcsSubTotal.add((BigDecimal) map.get("pcs"));
				grossWtSubTotal = grossWtSubTotal.add((BigDecimal) map.get("grossWt"));
				netWtSubTotal = netWtSubTotal.add((BigDecimal) map.get("netWt"));
				stoneWtSubTotal = stoneWtSubTotal.add((BigDecimal) map.get("stoneWt"));
				diaWtSubTotal = diaWtSubTotal.add((BigDecimal) map.get("diaWt"));
			} else {
				// Each closing row records the codes of the group just ended, held in prevrecord
				// and preItemCode, before they advance to the current row.
				newMap1 = new LinkedHashMap<>();

				newMap1.put("locName", "SubTotal");
				newMap1.put("docNo", "");
				newMap1.put("branchCode", prevrecord);
				newMap1.put("itemCode", preItemCode);
				newMap1.put("itemName", "");
				newMap1.put("date", "");
				newMap1.put("categoryName", "");
				newMap1.put("pcs", pcsSubTotal);
				newMap1.put("grossWt", grossWtSubTotal);
				newMap1.put("netWt", netWtSubTotal);
				newMap1.put("amount", amountSubTotal);
				newMap1.put("stoneWt", stoneWtSubTotal);
				newMap1.put("diaWt", diaWtSubTotal);

				resultTotal.add(newMap1);

				// The new subtotal is seeded with the current row because it is the first row of
				// the new item or branch.
				amountSubTotal = (BigDecimal) map.get("amount");
				pcsSubTotal = (BigDecimal) map.get("pcs");
				grossWtSubTotal = (BigDecimal) map.get("grossWt");
				netWtSubTotal = (BigDecimal) map.get("netWt");
				stoneWtSubTotal = (BigDecimal) map.get("stoneWt");
				diaWtSubTotal = (BigDecimal) map.get("diaWt");
			}

			// The data row is added after any closing rows, so the subtotal and total of the
			// previous group come before it in resultTotal.
			resultTotal.add(map);

			// branch total, restarted whenever the branch changes
			if (Integer.valueOf(map.get("branchCode").toString()) == prevrecord) {
				// A branch change also fails the item test above, so a branch switch emits the
				// item subtotal first and then the branch total, giving SubTotal before Total.
				amountBranchTotal = amountBranchTotal.add(new BigDecimal(map.get("amount").toString()));
				pcsBranchTotal = pcsBranchTotal.add(new BigDecimal(map.get("pcs").toString()));
				grossWtBranchTotal = grossWtBranchTotal.add(new BigDecimal(map.get("grossWt").toString()));
				netWtBranchTotal = netWtBranchTotal.add(new BigDecimal(map.get("netWt").toString()));
				stoneWtBranchTotal = stoneWtBranchTotal.add(new BigDecimal(map.get("stoneWt").toString()));
				diaWtBranchTotal = diaWtBranchTotal.add(new BigDecimal(map.get("diaWt").toString()));
			} else {
				newMap1 = new LinkedHashMap<>();

				newMap1.put("locName", "Total");
				newMap1.put("docNo", "");
				newMap1.put("branchCode", prevrecord);
				newMap1.put("itemCode", "");
				newMap1.put("itemName", "");
				newMap1.put("date", "");
				newMap1.put("categoryName", "");
				newMap1.put("pcs", pcsBranchTotal);
				newMap1.put("grossWt", grossWtBranchTotal);
				newMap1.put("netWt", netWtBranchTotal);
				newMap1.put("amount", amountBranchTotal);
				newMap1.put("stoneWt", stoneWtBranchTotal);
				newMap1.put("diaWt", diaWtBranchTotal);

				resultTotal.add(newMap1);

				// Zeroing and then adding the current row leaves each branch accumulator equal to
				// that row's value.
				amountBranchTotal = BigDecimal.ZERO;
				pcsBranchTotal = BigDecimal.ZERO;
				netWtBranchTotal = BigDecimal.ZERO;
				grossWtBranchTotal = BigDecimal.ZERO;
				stoneWtBranchTotal = BigDecimal.ZERO;
				diaWtBranchTotal = BigDecimal.ZERO;

				amountBranchTotal = amountBranchTotal.add(new BigDecimal(map.get("amount").toString()));
				pcsBranchTotal = pcsBranchTotal.add(new BigDecimal(map.get("pcs").toString()));
				grossWtBranchTotal = grossWtBranchTotal.add(new BigDecimal(map.get("grossWt").toString()));
				netWtBranchTotal = netWtBranchTotal.add(new BigDecimal(map.get("netWt").toString()));
				stoneWtBranchTotal = stoneWtBranchTotal.add(new BigDecimal(map.get("stoneWt").toString()));
				diaWtBranchTotal = diaWtBranchTotal.add(new BigDecimal(map.get("diaWt").toString()));

			}
			count++;

			// The keys advance only after both comparisons, so the checks above always compare
			// against the previous row.
			prevrecord = Integer.valueOf(map.get("branchCode").toString());
			preItemCode = Integer.valueOf(map.get("itemCode").toString());

			// On the last row nothing later can close the open item and branch, so their SubTotal
			// and Total rows are emitted here with the current accumulators.
			if (listSize == count) {

				newMap1 = new LinkedHashMap<>();

				newMap1.put("locName", "SubTotal");
				newMap1.put("docNo", "");
				newMap1.put("branchCode", prevrecord);
				newMap1.put("itemCode", preItemCode);
				newMap1.put("itemName", "");
				newMap1.put("date", "");
				newMap1.put("categoryName", "");
				newMap1.put("pcs", pcsSubTotal);
				newMap1.put("grossWt", grossWtSubTotal);
				newMap1.put("netWt", netWtSubTotal);
				newMap1.put("amount", amountSubTotal);
				newMap1.put("stoneWt", stoneWtSubTotal);
				newMap1.put("diaWt", diaWtSubTotal);

				resultTotal.add(newMap1);

				newMap1 = new LinkedHashMap<>();

				newMap1.put("locName", "Total");
				newMap1.put("docNo", "");
				newMap1.put("branchCode", prevrecord);
				newMap1.put("itemCode", preItemCode);
				newMap1.put("itemName", "");
				newMap1.put("date", "");
				newMap1.put("categoryName", "");
				newMap1.put("pcs", pcsBranchTotal);
				newMap1.put("grossWt", grossWtBranchTotal);
				newMap1.put("netWt", netWtBranchTotal);
				newMap1.put("amount", amountBranchTotal);
				newMap1.put("stoneWt", stoneWtBranchTotal);
				newMap1.put("diaWt", diaWtBranchTotal);

				resultTotal.add(newMap1);
			}

		}

		// The grand total sums every data row across branches and is returned under "total",
		// outside the sorted list.
		newMap.put("locName", "Totals");
		newMap.put("docNo", "");
		newMap.put("date", "");
		newMap.put("itemName", "");
		newMap.put("categoryName", "");
		newMap.put("pcs", pcsTotal);
		newMap.put("grossWt", grossWtTotal);
		newMap.put("netWt", netWtTotal);
		newMap.put("amount", amountTotal);
		newMap.put("stoneWt", stoneWtTotal);
		newMap.put("diaWt", diaWtTotal);

		// stable sort moves each branch total back behind that branch's rows
		resultTotal.sort(Comparator.comparing(m -> (Comparable) m.get("branchCode"), Comparator.nullsLast(Comparator.naturalOrder())));

		amountBranchTotal = BigDecimal.ZERO;
		pcsBranchTotal = BigDecimal.ZERO;
		netWtBranchTotal = BigDecimal.ZERO;
		grossWtBranchTotal = BigDecimal.ZERO;
		stoneWtBranchTotal = BigDecimal.ZERO;
		diaWtBranchTotal = BigDecimal.ZERO;

		finalResult.put("salesData", resultTotal);
		finalResult.put("total", newMap);

		return finalResult;
	}
}
