/*
 * Builds and runs net sale reports over inventory movements for the current tenant, with one HQL
 * query per row kind. The kinds are position 1 lines, their position 2 children split into Stone
 * and Diamond item subtypes, and their position 3 children labelled Making. Each report subtracts
 * voucher type 6 totals from voucher type 5 totals per item group within an inclusive date range.
 * A report can be limited to the locations the repository returns for a branch.
 * mapperForParamsToVm turns loose request parameters into the InputForNetsaleReport that the
 * report methods read.
 */
package com.acme.inventory.service.netSaleReport;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.model.InputForNetsaleReport;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class netSaleReportImpl implements netSaleReportService {
	/**
	 * The four report methods use this repository for three things: it parses the HQL, gives the
	 * company and tenant codes, and lists the locations of a branch.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Used only by mapperForParamsToVm to convert the fromDate and toDate request values; the
	 * report methods bind whatever the input then holds.
	 */
	@Autowired
	private DateUtility dateUtility;
	@Autowired
	private ListUtilities listUtility;

	/**
	 * Nets position 1 movements on their own: weight comes from qtyInUnitNet and amount from
	 * itemAmount of the same rows, and purity comes from the movement. Example: in one item group,
	 * voucher type 5 rows weighing 10 and 4 and a voucher type 6 row weighing 3 give goldWt 11.
	 * The im.stockMaintainanceMethod <> 3 test sits in WHERE, so a movement whose item has no
	 * ItemMaster row fails it and drops out despite the LEFT JOIN.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getReportDetailsForEntryClubOne(InputForNetsaleReport inputForNetsaleReport) {
		StringBuilder queryString = null;
		// Entry Club Position 1 --> Total
		queryString = new StringBuilder(500)
				.append(" SELECT  i.locationCode AS branchCode, ").append(" lm.name AS branchName, ")
				.append(" im.groupCode AS groupCode, ").append(" i.itemCode AS itemCode, ")
				.append(" im.groupName AS itemType, ").append(" i.purity AS purity, ")
				.append(" im.unitOfMeasurement AS unit, ")
				.append(" coalesce(SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i.qtyInUnitNet)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i.qtyInUnitNet)  ELSE 0 END),0) AS goldWt,  ")
				.append(" coalesce(SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i.itemAmount)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i.itemAmount)  ELSE 0 END),0) AS goldAmt,  ")
				.append(" i.entryClubPosition AS entryClubPosition ").append(" FROM  InventoryMovement i ")
				.append(" LEFT JOIN ItemMaster im ").append(" ON i.compCode = im.id.compCode ")
				.append(" AND i.tenantCode = im.id.tenantCode ")
				.append(" AND i.itemCode = im.id.masterCode  ").append(" LEFT JOIN LocationMaster lm ")
				.append(" ON i.compCode=lm.id.compCode ").append(" AND i.tenantCode=lm.id.tenantCode ")
				.append(" AND i.locationCode=lm.id.masterCode ").append(" WHERE i.compCode = :compCode ")
				.append(" AND i.tenantCode =:tenantCode ")
				.append(" AND i.entryClubPosition = 1 AND im.stockMaintainanceMethod <> 3  ");
		// The IN clause is added only for a positive branch code, and the same test later guards
		// the binding of locationList. The two tests must stay in step, because Hibernate fails on
		// a named parameter that is unbound, or bound but absent from the query. With a code of 0
		// or less, the report spans every location of the tenant.
		if (inputForNetsaleReport.getBranchCode() > 0) {
			queryString.append(" AND i.locationCode IN (:locationList) ");
		}
		// BETWEEN includes both end dates. Grouping is by im.groupCode alone, so the sums in each
		// returned map are totals for one item group.
		queryString.append(" AND i.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate AND i.voucherTypeCode IN(5,6) GROUP BY im.groupCode ");
		// The query is parsed here, so every clause must already be appended; parameters can only
		// be bound after this call.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		// user input
		hqlQuery.setParameter("fromDate", inputForNetsaleReport.getFromDate());
		// user input
		hqlQuery.setParameter("toDate", inputForNetsaleReport.getToDate());

		// The location lookup runs whatever the branch code is, but its result is used only when
		// the code is positive.
		List<Integer> locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
				inputForNetsaleReport.getBranchCode(), 0);

		if (inputForNetsaleReport.getBranchCode() > 0) {
			// For a positive branch code, an empty location list aborts with AcmeException before
			// the query runs. Under rollbackFor Exception, the transaction is then rolled back, or
			// marked rollback-only if it was joined.
			if (locationList.isEmpty()) {
				throw new AcmeException("Location Not Found");
			}
			hqlQuery.setParameterList("locationList", locationList);
		}
		// Company and tenant codes come from the repository's tenant identity, not from the input,
		// so the rows stay within the current tenant whatever the request holds.
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// Each result row becomes a map keyed by the AS aliases, such as branchCode, goldWt,
		// goldAmt and entryClubPosition.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> netSaleList = hqlQuery.list();
		return netSaleList;
	}

	/**
	 * Each recognised key is copied only when present, so an absent key leaves the new object's
	 * default in place. A key present with a null value fails on toString, and a non-numeric
	 * branchCode throws NumberFormatException from Integer.parseInt. Nothing here checks that
	 * fromDate comes before toDate; a reversed range reaches BETWEEN and matches no rows.
	 */
	@Override
	public InputForNetsaleReport mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		InputForNetsaleReport input = new InputForNetsaleReport();
		if (extraRequestParams.containsKey("fromDate")) {
			input.setFromDate(
					dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString()));
		}
		if (extraRequestParams.containsKey("toDate")) {
			input.setToDate(
					dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString()));
		}
		// A parsed value above 0 turns on the location filter in every report method.
		if (extraRequestParams.containsKey("branchCode")) {
			input.setBranchCode(Integer.parseInt(extraRequestParams.get("branchCode").toString()));
		}
		// branchName is carried along for callers; none of the report queries here reads it.
		if (extraRequestParams.containsKey("branchName")) {
			input.setBranchName(extraRequestParams.get("branchName").toString());
		}
		return input;
	}

	/**
	 * Rows start from position 1 parents only. Their position 3 children, matched on ownCode =
	 * entryClubCode, need not fall in the date range or the location list themselves. The returned
	 * entryClubPosition is taken from the child, so it is null for a parent with no position 3
	 * row.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getReportDetailsForEntryClubThree(InputForNetsaleReport inputForNetsaleReport) {
		StringBuilder queryString2 = null;
		// Joins each position 1 movement to its position 3 rows through ownCode = entryClubCode
		// and labels the result 'Making'. Weight comes from the parent row i, but amount comes
		// from the child i1. No stockMaintainanceMethod filter applies here. Where no child
		// matched, its amount is null, and a difference with a null SUM becomes 0 through
		// coalesce. The parent weight is taken only on the row of its first child (lowest
		// ownCode) or on its row without a child, so a parent with several position 3 rows is
		// weighed once.
		String firstChildRow = " AND (i1.ownCode IS NULL OR i1.ownCode = (SELECT MIN(i2.ownCode) FROM InventoryMovement i2 "
				+ " WHERE i2.compCode = i.compCode AND i2.tenantCode = i.tenantCode "
				+ " AND i2.entryClubPosition = 3 AND i2.entryClubCode = i.ownCode)) ";
		// Example: a voucher type 5 parent weighing 8 with child amounts 100 and 50 adds 150 to
		// goldAmt but only 8, not 16, to goldWt.
		queryString2 = new StringBuilder(500)

				.append(" SELECT   i.locationCode AS branchCode, ").append(" lm.name AS branchName, ")
				.append(" im.groupCode AS groupCode, ").append(" i.itemCode AS itemCode, ")
				.append(" 'Making' AS purity, ").append(" im.unitOfMeasurement AS unit, ")
				.append(" coalesce( SUM(CASE WHEN  i.voucherTypeCode = 5 ").append(firstChildRow).append(" THEN (i.qtyInUnitNet)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 ").append(firstChildRow).append(" THEN  (i.qtyInUnitNet)  ELSE 0 END),0) AS goldWt,  ")
				.append(" coalesce(SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i1.itemAmount)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i1.itemAmount)  ELSE 0 END),0) AS goldAmt,  ")
				.append(" i1.entryClubPosition AS entryClubPosition ").append(" FROM  InventoryMovement i ")
				.append(" LEFT JOIN InventoryMovement i1 ")
				.append(" ON i.compCode = i1.compCode  ").append(" AND i.tenantCode = i1.tenantCode ")
				.append(" AND i1.entryClubPosition = 3 ").append(" AND i.ownCode = i1.entryClubCode ")
				.append(" LEFT JOIN ItemMaster im1  ").append(" ON i1.compCode = im1.id.compCode ")
				.append(" AND i1.tenantCode = im1.id.tenantCode ")
				.append(" AND i1.itemCode = im1.id.masterCode  ").append(" LEFT JOIN ItemMaster im  ")
				.append(" ON i.compCode = im.id.compCode  ").append(" AND i.tenantCode = im.id.tenantCode ")
				.append(" AND i.itemCode = im.id.masterCode  ").append(" LEFT JOIN LocationMaster lm ")
				.append(" ON i.compCode=lm.id.compCode ").append(" AND i.tenantCode=lm.id.tenantCode ")
				.append(" AND i.locationCode=lm.id.masterCode ").append(" WHERE i.compCode = :compCode ")
				.append(" AND i.tenantCode = :tenantCode  ")
				.append(" AND i.entryClubPosition = 1 ");
		// The same positive-branch rule applies as in the position 1 report, and the location and
		// date filters test the parent row i only.
		if (inputForNetsaleReport.getBranchCode() > 0) {
			queryString2.append(" AND i.locationCode IN (:locationList)");
		}
		queryString2.append(" AND i.documentDate BETWEEN :fromDate ").append(" AND :toDate ")
				.append(" AND i.voucherTypeCode IN (5,6) GROUP BY im.groupCode  ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString2.toString());
		// user input
		hqlQuery.setParameter("fromDate", inputForNetsaleReport.getFromDate());
		// user input
		hqlQuery.setParameter("toDate", inputForNetsaleReport.getToDate());

		List<Integer> locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
				inputForNetsaleReport.getBranchCode(), 0);

		// This test must match the one that appended the IN clause above.
		if (inputForNetsaleReport.getBranchCode() > 0) {
			if (locationList.isEmpty()) {
				throw new AcmeException("Location Not Found");
			}
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> netSaleList = hqlQuery.list();

		return netSaleList;

	}

	/**
	 * Stone report: each position 1 parent is paired with its position 2 children, and weight,
	 * amount and unit all come from the child and its ItemMaster im1. The im1 tests in WHERE keep
	 * only children of item subtype 4 or 6 whose stockMaintainanceMethod is not 3. A parent with
	 * no such child has a null im1, fails those tests and drops out, so the join to i1 behaves as
	 * an inner one. Example: a voucher 5 parent with stone children of 0.5 and 0.25 and a voucher
	 * 6 parent with one of 0.25 give goldWt 0.5.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getReportDetailsForEntryClubTwo1(InputForNetsaleReport inputForNetsaleReport) {
		StringBuilder queryString1 = null;
		queryString1 = new StringBuilder(500)

				// Stone report
				.append(" SELECT  i.locationCode AS branchCode, ").append(" lm.name AS branchName, ")
				.append(" im.groupCode AS groupCode, ").append(" i.itemCode AS itemCode, ")
				.append(" 'Stone' AS purity, ").append(" im1.unitOfMeasurement AS unit, ")
				.append(" coalesce( SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i1.qtyInUnitNet)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i1.qtyInUnitNet)  ELSE 0 END),0) AS goldWt,  ")
				.append(" coalesce(SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i1.itemAmount)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i1.itemAmount)  ELSE 0 END),0) AS goldAmt,  ")
				.append(" i1.entryClubPosition AS entryClubPosition ").append(" FROM  InventoryMovement i ")
				.append(" LEFT JOIN InventoryMovement i1 ")
				.append(" ON i.compCode = i1.compCode  ").append(" AND i.tenantCode = i1.tenantCode ")
				.append(" AND i1.entryClubPosition = 2  ").append(" AND i.ownCode = i1.entryClubCode ")
				.append(" LEFT JOIN ItemMaster im1  ").append(" ON i1.compCode = im1.id.compCode ")
				.append(" AND i1.tenantCode = im1.id.tenantCode ")
				.append(" AND i1.itemCode = im1.id.masterCode  ").append(" LEFT JOIN ItemMaster im  ")
				.append(" ON i.compCode = im.id.compCode  ").append(" AND i.tenantCode = im.id.tenantCode ")
				.append(" AND i.itemCode = im.id.masterCode  ").append(" LEFT JOIN LocationMaster lm ")
				.append(" ON i.compCode=lm.id.compCode ").append(" AND i.tenantCode=lm.id.tenantCode ")
				.append(" AND i.locationCode=lm.id.masterCode ").append(" WHERE i.compCode = :compCode ")
				.append(" AND i.tenantCode = :tenantCode ")
				.append(" AND i.entryClubPosition = 1 ");
		if (inputForNetsaleReport.getBranchCode() > 0) {
			queryString1.append("  AND i.locationCode IN (:locationList) ");
		}
		// These im1 filters alone separate this Stone total from the Diamond total of
		// getReportDetailsForEntryClubTwo2, which runs the same joins with subtype 5.
		queryString1.append(" AND i.documentDate BETWEEN :fromDate AND :toDate  ")
				.append(" AND im1.stockMaintainanceMethod <> 3 AND im1.itemSubTypeCode IN (4,6)  ")
				.append(" AND i.voucherTypeCode IN(5,6)  GROUP BY im.groupCode  ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());

		// user input
		hqlQuery.setParameter("fromDate", inputForNetsaleReport.getFromDate());
		// user input
		hqlQuery.setParameter("toDate", inputForNetsaleReport.getToDate());

		List<Integer> locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
				inputForNetsaleReport.getBranchCode(), 0);

		if (inputForNetsaleReport.getBranchCode() > 0) {
			if (locationList.isEmpty()) {
				throw new AcmeException("Location Not Found");
			}
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> netSaleList = hqlQuery.list();
		return netSaleList;

	}

	/**
	 * Diamond counterpart of getReportDetailsForEntryClubTwo1, with the same joins, netting and
	 * parameter binding but children limited to item subtype 5. A position 2 child whose subtype
	 * is not 4, 5 or 6 appears in neither report.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getReportDetailsForEntryClubTwo2(InputForNetsaleReport inputForNetsaleReport) {
		StringBuilder queryString1 = null;
		queryString1 = new StringBuilder(500)
				// Diamond report
				.append(" SELECT  i.locationCode AS branchCode, ").append(" lm.name AS branchName, ")
				.append(" im.groupCode AS groupCode, ").append(" i.itemCode AS itemCode, ")
				.append(" 'Diamond' AS purity, ").append(" im1.unitOfMeasurement AS unit, ")
				.append(" coalesce(SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i1.qtyInUnitNet)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i1.qtyInUnitNet)  ELSE 0 END),0) AS goldWt,  ")
				.append(" coalesce(SUM(CASE WHEN  i.voucherTypeCode = 5 THEN (i1.itemAmount)  ELSE 0 END) ")
				.append(" -  SUM(CASE WHEN  i.voucherTypeCode =6 THEN  (i1.itemAmount)  ELSE 0 END),0) AS goldAmt,  ")
				.append(" i1.entryClubPosition AS entryClubPosition ").append(" FROM  InventoryMovement i ")
				.append(" LEFT JOIN InventoryMovement i1 ")
				.append(" ON i.compCode = i1.compCode  ").append(" AND i.tenantCode = i1.tenantCode ")
				.append(" AND i1.entryClubPosition = 2  ").append(" AND i.ownCode = i1.entryClubCode ")
				.append(" LEFT JOIN ItemMaster im1  ").append(" ON i1.compCode = im1.id.compCode ")
				.append(" AND i1.tenantCode = im1.id.tenantCode ")
				.append(" AND i1.itemCode = im1.id.masterCode  ").append(" LEFT JOIN ItemMaster im  ")
				.append(" ON i.compCode = im.id.compCode  ").append(" AND i.tenantCode = im.id.tenantCode ")
				.append(" AND i.itemCode = im.id.masterCode  ").append(" LEFT JOIN LocationMaster lm ")
				.append(" ON i.compCode=lm.id.compCode ").append(" AND i.tenantCode=lm.id.tenantCode ")
				.append(" AND i.locationCode=lm.id.masterCode ").append(" WHERE i.compCode = :compCode ")
				.append(" AND i.tenantCode = :tenantCode ")
				.append(" AND i.entryClubPosition = 1 ");
		if (inputForNetsaleReport.getBranchCode() > 0) {
			queryString1.append(" AND i.locationCode IN (:locationList) ");
		}
		queryString1.append(" AND i.documentDate BETWEEN :fromDate ").append(" AND :toDate  ")
				.append(" AND im1.itemSubTypeCode IN (5)  ")
				.append(" AND im1.stockMaintainanceMethod <> 3 AND i.voucherTypeCode IN(5,6)  ")
				.append(" GROUP BY im.groupCode  ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());
		// user input
		hqlQuery.setParameter("fromDate", inputForNetsaleReport.getFromDate());
		// user input
		hqlQuery.setParameter("toDate", inputForNetsaleReport.getToDate());

		List<Integer> locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
				inputForNetsaleReport.getBranchCode(), 0);

		// As in the other reports, an empty location list for a positive branch code stops the
		// report here with AcmeException.
		if (inputForNetsaleReport.getBranchCode() > 0) {
			if (locationList.isEmpty()) {
				throw new AcmeException("Location Not Found");
			}
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// Each report method returns its own list, and nothing in this class merges the Stone,
		// Diamond, Making and position 1 results.
		List<Map<String, Object>> netSaleList = hqlQuery.list();
		return netSaleList;
	}
}
