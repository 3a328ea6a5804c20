/*
 * Computes monthly salesman commission in two phases. calculateSalesManCommission first clears the
 * month's earlier results and staging rows. It then stages the month's sale lines from
 * inventory_movement, sums them into sales_tmp with target rows added, and picks the newest slab
 * period starting on or before the month. It fills targets and base rates, converts sales of items
 * without a target into equivalents of the salesman's target item through non_target_sale and
 * item_target, and stores achievement percentages. calculateSalesManCommission1 takes a slab
 * period and splits each sales_tmp row across that period's slabs in BigDecimal, saving results
 * through batched multi-row INSERTs. Every query is filtered by the tenant and company codes from
 * inventoryDataRepository.getTenantIdentity().
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.SalesTmp;
import com.acme.inventory.core.persistence.document.SalesmanCommission;
import com.acme.inventory.core.persistence.document.SalesmanCommissionDetails;
import com.acme.inventory.core.persistence.document.SalesmanCommissionSlab;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Calculates salesman commission per month. Working tables are staged with SQL, and slab results
 * are saved through multi-row inserts. Queries are scoped to the current tenant and company.
 */
@Service
public class SalesManCommissionCalulationServiceImpl extends BaseTransactionServiceForInventory
		implements SalesManCommissionCalulationService {

	@Autowired
	private DateUtility dateUtility;

	/**
	 * Source of native SQL queries, Criteria and the tenant identity; every query below reads the
	 * tenant and company codes from it rather than taking them as arguments.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/** The columns of sales_tmp in the order of the positional INSERT ... SELECT statements below. */
	private static final String SALES_TMP_COLUMNS = " (OwnCode,compCode,tenantCode,SalesmanCode,DocDate,Monthofsale,Yearofsale,Itemcode,CategoryCode,Branchcode,"
			+ "TotalPcs,TotalGram,TotalAmt,NotTargetSaleGm,NotTargetSalepc,NotTargetSaleAmount,TargetItemCode,CommissionOnWt,CommissionOnPcs,"
			+ "CommissionOnAmt,BaseCommissionRate,BaseRatePcs,TargetPcs,TargetWt,TargetAmount,AchievedSalesWt,AchievedSalesAmt,AchievedPcs,"
			+ "PercentAmt,PercentWt,PercentPcs,Totalcommision,targetType,fromDate,toDate) ";

	/**
	 * Runs all of its steps in one transaction on transactionManagerForInventory with rollbackFor
	 * Exception. A thrown AcmeException, which needs no throws clause here and so is unchecked,
	 * therefore undoes the earlier deletes and inserts too. The deletes come first so a rerun for
	 * the same month replaces its rows instead of adding duplicates. If no slab period starts on
	 * or before the month of sale, it throws. Otherwise it returns a one-element list whose map
	 * holds the chosen period under TargetMonth1 and TargetYear1.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	public List<Map<String, Object>> calculateSalesManCommission(LocalDate fromDate, LocalDate toDate, int monthofsale,
			int yearofsale) {
		// Both stay 0 until the slab loop finds a period. A found period always has a month of 1
		// to 12, because LocalDate.of accepts no other value, so 0 can mark "not found".
		int targetMonth1 = 0;
		int targetYear1 = 0;

		Query hqlQuery;
		String queryString;

		// Removes the per-slab detail rows of this month of sale, which
		// calculateSalesManCommission1 writes, so they are not left beside a fresh calculation.
		queryString = " DELETE FROM salesman_commission_details  " + " WHERE tenantCode =:tenantCode  "
				+ " and compCode =:compCode  " + " and monthofsale =:monthofsale  "

				+ " AND yearofsale =:yearofsale";
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("monthofsale", monthofsale);
		hqlQuery.setParameter("yearofsale", yearofsale);
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Old result set not deleted. " + ex);
		}

		// Removes the per-item commission rows of the month, the other table that
		// calculateSalesManCommission1 fills.
		queryString = " DELETE FROM salesman_commission  " + " WHERE tenantCode =:tenantCode  "
				+ " and compCode =:compCode  " + " and monthofsale =:monthofsale  "

				+ " AND yearofsale =:yearofsale";
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("monthofsale", monthofsale);
		hqlQuery.setParameter("yearofsale", yearofsale);
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Old result set not deleted. " + ex);
		}

		// Clears this month's aggregated staging rows, because the inserts below rebuild sales_tmp
		// for the month from scratch.
		queryString = " Delete From  sales_tmp " + " WHERE tenantCode =:tenantCode  " + " and compCode =:compCode  "
				+ " AND yearofsale =:yearofsale" + " and monthofsale =:monthofsale";
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("monthofsale", monthofsale);
		hqlQuery.setParameter("yearofsale", yearofsale);
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Table not truncated. " + ex);
		}

		// Only entries whose DocDate lies in the given range and whose month and year match are
		// removed. Rows of the same month outside fromDate..toDate stay in the table.
		queryString = " DELETE FROM entrywise_salesman_sales_details  " + " WHERE tenantCode =:tenantCode  "
				+ " and compCode =:compCode " + " and DocDate BETWEEN :fromDate  AND :toDate"
				+ " and monthofsale =:monthofsale  " + " AND yearofsale =:yearofsale ";
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("monthofsale", monthofsale);
		hqlQuery.setParameter("yearofsale", yearofsale);
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Old result set not deleted. " + ex);
		}

		// 1360 is only the builder's starting capacity; the statement is built by a single append.
		StringBuilder queryString3 = new StringBuilder(1360);
		// Copies one row per sale line: voucher type 5, not cancelled, dated within the range,
		// with a positive reference employee and a tag other than 'Repair'. The month and year are
		// joined in as int literals, so they cannot carry text. Amount is the item amount plus the
		// clubbed item and service charge amounts. No column list is given, so the SELECT order
		// must match the table's own column order.
		queryString3
				.append(" INSERT INTO entrywise_salesman_sales_details "
						+ " (SELECT  i.compCode AS CompCode ,i.tenantCode AS TenantCode , "
						+ "i.ReferenceEmployeeCode AS SalesmanCode ,  " + "i.DocumentDate AS DocDate," + monthofsale
						+ " AS Monthofsale ," + yearofsale + " AS Yearofsale,i.itemcode AS Itemcode, "
						+ " i.CategoryCode AS CategoryCode, i.QtyInPacking AS Pcs ,i.QtyInUnitNet AS Gram, "
						+ " (i.itemAmount+i.clubbedItemAmount+i.clubbedServiceChargesAmount) AS Amt, "
						+ " l.branchCode AS Branchcode ,i.ownCode AS InventoryOwnCode , i.DocumentOwnCode AS DocumentOwnCode,"
						+ "  i.DocNo AS BillNo, i.QtyInUnitGross AS GrossWt , i.DocumentMasterCode AS DocumentMasterCode "

						+ "  FROM inventory_movement i  JOIN location_master l ON i.compCode=l.compCode AND  i.TenantCode=l.TenantCode "
						+ " AND i.LocationCode=l.MasterCode   WHERE i.compcode=:compCode AND i.tenantcode=:tenantCode "
						+ " AND i.VoucherTypeCode=5 AND i.CancelFlag=0  AND i.documentdate BETWEEN :fromDate  AND :toDate "
						+ " AND i.ReferenceEmployeeCode>0 AND i.tag <>'Repair') ");

		hqlQuery = inventoryDataRepository.createSQLQuery(queryString3.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Recordes not inserted. " + ex);
		}

		// non_target_sale is emptied for the tenant and company, so it holds only this run's rows
		// of them; the rows of other companies are left to their own runs.
		queryString = " DELETE FROM non_target_sale WHERE compcode=:compCode AND tenantcode=:tenantCode ";
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Table not truncated. " + ex);
		}

		// Columns are positional. The zeros fill the target, rate, percent and commission columns
		// that later updates set, so this list must follow SALES_TMP_COLUMNS. Sums are
		// taken per salesman, item, branch and month.
		queryString = " INSERT INTO sales_tmp  " + SALES_TMP_COLUMNS
				+ " (SELECT 0,compCode,tenantCode,SalesmanCode,DocDate,  Monthofsale,Yearofsale,Itemcode,CategoryCode,Branchcode,  "
				+ " SUM(Pcs),SUM(Gram),SUM(Amt),0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0  ,:fromDate as fromDate ,"
				+ " :toDate as todate "
				+ " FROM entrywise_salesman_sales_details  where compcode=:compCode AND tenantcode=:tenantCode "
				+ " and DocDate BETWEEN :fromDate  AND :toDate and monthofsale =:monthofsale "
				+ " AND yearofsale =:yearofsale  GROUP BY SalesmanCode,Itemcode,Monthofsale,Yearofsale,Branchcode) ";

		// DocDate and CategoryCode are not in the GROUP BY, so each summed row takes them from one
		// of its group's entries.
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("monthofsale", monthofsale);
		hqlQuery.setParameter("yearofsale", yearofsale);
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Recordes not inserted. " + ex);
		}

		// Adds a zero-sales row for each salesman, item and branch that has a target this month.
		// IGNORE makes MySQL skip a row that clashes with a unique key instead of failing the
		// statement. These rows get the placeholder DocDate '1999-01-01' and category 0.
		// calculateSalesManCommissionCheck therefore counts them only when its date range reaches
		// that day.
		queryString = " "
				+ " INSERT  IGNORE  INTO sales_tmp" + SALES_TMP_COLUMNS + "( " + " SELECT 0,s.compCode,s.tenantCode,s.SalesmanCode,'1999-01-01',"
				+ "MONTH,YEAR,s.Itemcode,0,s.Branchcode,  " + " 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0  "
				+ " ,:fromDate as fromDate , :toDate as todate " + " FROM salesman_target s" + " WHERE  "
				+ "compcode=:compCode AND tenantcode=:tenantCode  and Month =:monthofsale  AND Year =:yearofsale "
				+ " GROUP BY SalesmanCode,s.Itemcode, MONTH ,YEAR,s.Branchcode) ";

		// Named parameters are bound by name, so the order of these calls does not matter.
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("monthofsale", monthofsale);
		hqlQuery.setParameter("yearofsale", yearofsale);
		try {
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Recordes not inserted.. " + ex);
		}

		// One row per slab period (TargetMonth, TargetYear), newest first, so the loop below meets
		// the latest period first. SELECT * with GROUP BY yields an arbitrary row of each period,
		// but only the two period columns are read.
		queryString = " SELECT * FROM salesman_commission_slab  " + " WHERE  compcode=:compCode AND tenantcode=:tenantCode   "
				+ " GROUP BY TargetMonth ,TargetYear  " + " ORDER BY TargetYear DESC ,TargetMonth DESC ";
		hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by column alias. The keys
		// "TargetMonth" and "TargetYear" used below must match the column names exactly, since map
		// lookups are case-sensitive.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> result1 = hqlQuery.list();
		int preSlabMonth = 0;
		int preSlabYear = 0;
		// First day of the month of sale. LocalDate.of throws DateTimeException if monthofsale is
		// outside 1 to 12, before any slab is examined.
		LocalDate startDate = LocalDate.of(yearofsale, monthofsale, 1);
		LocalDate slabStartDate = null;

		// pick the first slab period that starts on or before the month of sale
		for (Map<String, Object> map : result1) {
			// Going through toString and parseInt accepts whatever numeric type the driver returns
			// for the column. A NULL TargetMonth or TargetYear raises a NullPointerException.
			int slabMonth = Integer.parseInt(map.get("TargetMonth").toString());
			int slabYear = Integer.parseInt(map.get("TargetYear").toString());

			slabStartDate = LocalDate.of(slabYear, slabMonth, 1);
			if (slabStartDate == null) {
				continue;
			}
			// Because periods arrive newest first, the first one not after the month of sale is
			// the newest applicable one. Example: a sale in month 5 with periods starting in
			// months 7, 4 and 1 of the same year skips 7 and takes 4.
			if (startDate.compareTo(slabStartDate) >= 0) {
				targetYear1 = Integer.parseInt(map.get("TargetYear").toString());
				targetMonth1 = Integer.parseInt(map.get("TargetMonth").toString());
				break;
			}
			preSlabYear = slabYear;
			preSlabMonth = slabMonth;
		}
		// Every step from here needs a slab period. Without one, the else branch throws, and the
		// rollback also undoes the staging done above.
		if (targetYear1 != 0 && targetMonth1 != 0) {

			// Copies the month's targets onto matching sales_tmp rows. Pieces are always copied,
			// weight only for target type 2 and amount only for type 1. Rows without a matching
			// target keep the zeros they were inserted with.
			queryString = " UPDATE sales_tmp a   JOIN salesman_target b ON a.compCode = b.CompCode  "
					+ " AND a.tenantCode = b.TenantCode AND a.Itemcode = b.ItemCode  AND a.Branchcode = b.BranchCode "
					+ " AND a.SalesmanCode = b.SalesmanCode  AND a.Monthofsale = b.Month AND a.Yearofsale = b.Year  "
					+ " SET a.TargetPcs=b.PcsTargetValue,  a.TargetWt =(CASE WHEN b.TargetType = 2 THEN b.TargetValue ELSE 0 END) , "
					+ " a.targetAmount = (CASE WHEN b.TargetType = 1 THEN b.TargetValue ELSE 0 END),a.targetType = b.targetType   "
					+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode "
					+ " and a.monthofsale =:monthofsale  AND a.yearofsale =:yearofsale";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException(" Records not updated successfully. " +  ex);
			}

			// Base rates come from sales type 1 rates for the item and branch. Commission type 1
			// sets the piece rate, and types 2 and 3 set BaseCommissionRate, which later serves
			// both weight and amount commission.
			queryString = " UPDATE sales_tmp a   JOIN commission_rate_table b ON a.compCode = b.CompCode "
					+ " AND a.tenantCode = b.TenantCode AND a.Itemcode = b.entityCode  "
					+ "AND a.Branchcode = b.BranchCode  And b.salesType=1 "
					+ "  SET a.BaseRatePcs=(CASE WHEN b.CommissionType = 1 THEN b.CommissionRate ELSE 0 END ), "
					+ " a.BaseCommissionRate = (CASE WHEN b.CommissionType IN(2,3) THEN b.CommissionRate ELSE 0 END ) "
					+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode"
					+ " and a.monthofsale =:monthofsale  AND a.yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException(" Records not updated successfully.  " +  ex);
			}

			// An anti-join: the LEFT JOIN with Si.Salesmancode IS NULL keeps only sales_tmp rows
			// of the month whose salesman, item and branch have no target. The target-only rows
			// from INSERT IGNORE always have a target, so they never land here. The zero columns
			// are filled by the updates that follow.
			queryString = " INSERT INTO non_target_sale " + " ( "
					+ " SELECT S.compCode,S.tenantCode, S.ItemCode,S.BranchCode,S.SalesmanCode "
					+ ",S.MonthofSale,S.YearOfSale,S.TotalGram,S.TotalPcs, "
					+ " S.TotalAmt,0 AS CommissionRateWt,0 AS CommissionRatePcs,0 AS TargetItem, "
					+ " 0 AS TargetItemCommissionRateWt,0 AS TargetItemCommissionRatePcs,0 AS EffectiveSaleWt,0 AS EffectiveSalePcs, "
					+ " 0 AS CommissionOnWt,0 AS CommissionOnAmt,0 AS CommissionOnPcs,0 AS CommissionType, "
					+ " 0 AS TargetCommissionType,0 AS EffectiveSaleAmount " + " FROM sales_tmp S"
					+ " LEFT JOIN salesman_target Si ON   S.Branchcode = Si.Branchcode "
					+ " AND Si.month =:monthofsale AND Si.year =:yearofsale  " + "AND S.ItemCode=Si.ItemCode "
					+ "AND S.SalesmanCode=Si.SalesmanCode AND S.compCode=Si.CompCode AND S.tenantCode=Si.TenantCode" + " WHERE Si.Salesmancode IS NULL "
					+ " AND S.MonthofSale =:monthofsale  AND S.YearOfSale =:yearofsale "
					+ " AND S.compcode=:compCode AND S.tenantcode=:tenantCode ) ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " + ex);
			}

			// Looks up the rate of the sold item itself. COALESCE stores a NULL rate as 0, and
			// CommissionType is kept because the weight commission step below chooses its base by
			// it.
			queryString = " UPDATE non_target_sale n JOIN commission_rate_table t ON n.ItemCode=t.EntityCode "
					+ "AND n.Branchcode=t.BranchCode AND " + " n.compcode=t.compcode   AND n.tenantcode=t.tenantcode "
					+ "And t.salesType=1 " + "" + " SET n.CommissionRateWt=(CASE WHEN t.CommissionType IN(2,3) "
					+ "THEN COALESCE(t.CommissionRate,0) ELSE 0 END) ,  "
					+ "n.CommissionRatePcs=(CASE WHEN t.CommissionType =1 THEN COALESCE(t.CommissionRate,0) ELSE 0 END) "
					+ " ,n.CommissionType=t.CommissionType  " + " WHERE  n.compcode=:compCode AND n.tenantcode=:tenantCode "
					+ " and n.monthofsale =:monthofsale  AND n.yearofsale =:yearofsale";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			StringBuilder queryString1 = new StringBuilder().append(" DELETE FROM item_target WHERE compcode=:compCode AND tenantcode=:tenantCode ");
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString1.toString());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Table not truncated. " + ex);
			}

			// Builds one row per salesman and branch. item_target supplies the single target item
			// against which that salesman's non-target sales in the branch are converted. The
			// table is emptied for the tenant and company just above, so it holds only this run's
			// rows of them.
			queryString = " INSERT INTO item_target (SELECT a.compCode,a.tenantcode,a.MonthofSale,a.YearOfSale  "
					+ ",a.SalesmanCode,a.Branchcode,a.Itemcode,b.TargetType,a.TargetWt,a.TargetAmount  "
					+ ",a.TargetPcs,0,0,0,0,0  " + " FROM  sales_tmp a JOIN salesman_target b ON a.itemcode=b.itemcode "
					+ " AND a.branchcode=b.branchcode  AND b.month=:month "
					+ " AND b.year =:year AND a.SalesmanCode=b.SalesmanCode AND a.compCode=b.CompCode AND a.tenantCode=b.TenantCode WHERE  "
					+ "a.compcode=:compCode AND a.tenantcode=:tenantCode  GROUP BY a.SalesmanCode,a.Branchcode)  ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("month", monthofsale);
			hqlQuery.setParameter("year", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException(" Records Not inserted successfully " +  ex);
			}

			// Gives each non-target row the target item of its salesman and branch from
			// item_target. Rows whose salesman has no target in that branch keep TargetItem 0 and
			// match no rate in the next step.
			queryString = " UPDATE non_target_sale n JOIN item_target i ON n.salesmancode=i.salesmancode  AND n.branchcode=i.branchcode "
					+ " AND n.compcode=i.compcode AND n.tenantcode=i.tenantcode "
					+ "  SET n.TargetItem=i.itemcode WHERE n.compcode=:compCode AND n.tenantcode=:tenantCode "
					+ " and n.monthofsale =:monthofsale  AND n.yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Same type split as for the sold item, but for the target item's rate.
			// TargetCommissionType decides which of the weight or amount equivalents below can be
			// non-zero.
			queryString = " UPDATE non_target_sale n JOIN commission_rate_table c ON n.TargetItem=c.EntityCode "
					+ "AND n.Branchcode=c.branchcode And c.salesType=1 AND n.compcode=c.compcode AND n.tenantcode=c.tenantcode "
					+ "SET n.TargetItemCommissionRateWt=(CASE WHEN c.CommissionType IN(2,3) THEN COALESCE(c.CommissionRate,0) ELSE 0 END),"
					+ "n.TargetItemCommissionRatepcs=   (CASE WHEN c.CommissionType =1 THEN COALESCE(c.CommissionRate,0) ELSE 0 END),"
					+ "n.TargetCommissionType=c.CommissionType  " + " WHERE n.compcode=:compCode AND n.tenantcode=:tenantCode"
					+ " and n.monthofsale =:monthofsale  AND n.yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Commission on the weight or amount basis. Type 3 uses TotalAmt/100, rounded to 2
			// places, as its base; type 2 uses TotalGram; any other type gives 0. The base is
			// multiplied by CommissionRateWt and rounded to 3 places. Example: type 3, TotalAmt
			// 25000 at rate 2 gives 250 × 2 = 500; type 2, 40 g at rate 3 gives 120.
			queryString = " UPDATE non_target_sale SET CommissionOnWt=ROUND(COALESCE("
					+ "CASE WHEN CommissionType = 3  THEN ROUND(TotalAmt / 100,2)"
					+ "ELSE (CASE WHEN CommissionType = 2 THEN `TotalGram` ELSE 0 END ) END  ) "
					+ " * CommissionRateWt ,3)   WHERE compcode=:compCode AND tenantcode=:tenantCode "
					+ " and monthofsale =:monthofsale  AND yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Piece commission is pieces times piece rate, rounded to 2 places, with a NULL
			// product stored as 0. Example: 4 pieces at rate 2.5 give 10.
			queryString = " UPDATE non_target_sale SET CommissionOnPcs = Round(COALESCE(TotalPcs*CommissionRatePcs,0),2)  "
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode "
					+ " and monthofsale =:monthofsale  AND yearofsale =:yearofsale";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully. " +  ex);
			}

			// Converts piece commission earned on a non-target item into pieces of the salesman's
			// target item, so that it counts toward that target. Example: 10 pcs at rate 6 give
			// 60; at a target-item rate of 5 that is 12 equivalent pieces. A zero target rate
			// gives a NULL quotient through NULLIF, and COALESCE turns that into 0.
			queryString = " UPDATE non_target_sale SET EffectiveSalePcs= Round(COALESCE((CommissionOnPcs/NULLIF(TargetItemCommissionRatePcs,0)),0),2)  "
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode "
					+ " and monthofsale =:monthofsale  AND yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Weight equivalent. The divisor is forced to 0 unless the target item is paid by
			// weight (type 2), so any other type ends as 0 through NULLIF and COALESCE.
			// Example: CommissionOnWt 120 at a target rate of 4 per gram is 30 grams.
			queryString = " UPDATE non_target_sale SET EffectiveSaleWt =Round(COALESCE(CommissionOnWt/"
					+ "NULLIF(CASE WHEN TargetCommissionType=2 THEN TargetItemCommissionRateWt ELSE 0 END,0),0),3)  "
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode " + " and monthofsale =:monthofsale  "
					+ "AND yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully. " +  ex);
			}

			// Amount equivalent for a target item of type 3, the inverse of the type 3 formula
			// above. Example: CommissionOnWt 500 at a target rate of 2 gives 500 × 100 / 2 =
			// 25000. Other types reach NULLIF with 0 and end as 0.
			queryString = " UPDATE non_target_sale SET EffectiveSaleAmount= Round(COALESCE(CommissionOnWt*100/"
					+ "NULLIF(CASE WHEN TargetCommissionType=3 THEN  TargetItemCommissionRateWt ELSE 0 END,0),0),2)  "
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode " + " and monthofsale =:monthofsale  AND "
					+ "yearofsale =:yearofsale  ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Sums the equivalents and commissions per salesman, branch, month and target item. It
			// writes them onto the sales_tmp row of the target item itself through a.itemcode =
			// b.targetitem. The subquery spans all months of the company, but the join on month
			// and year keeps only this month's sums.
			queryString = " UPDATE sales_tmp a JOIN "
					+ "(SELECT Salesmancode,Branchcode,Monthofsale,YearOfSale   ,TargetItem,SUM(EffectiveSaleWt) AS TotalGram,"
					+ "SUM(EffectiveSalePcs) AS TotalPcs,   SUM(EffectiveSaleAmount) AS TotalAmount,SUM(CommissionOnAmt) AS CommissionOnAmt,SUM(CommissionOnWt) AS CommissionOnWt,"
					+ "SUM(CommissionOnPcs) AS CommissionOnPcs FROM non_target_sale "
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode GROUP BY Salesmancode,    "
					+ "Branchcode,Monthofsale,YearOfSale,TargetItem) AS b " + "   ON a.Salesmancode=b.Salesmancode "
					+ "AND a.Branchcode=b.Branchcode" + "  and a.monthofsale =:monthofsale  AND a.yearofsale =:yearofsale  "
					+ "AND a.MonthOfSale=b.MonthofSale AND a.YearOfsale=b.YearofSale "
					+ "AND a.itemcode=b.targetitem  " + "  SET a.NotTargetSaleGm=b.TotalGram, a.NotTargetSalepc=b.Totalpcs, "
					+ "  a.NotTargetSaleAmount= b.TotalAmount,a.TargetItemCode=b.targetitem,  "
					+ " a.CommissionOnWt=b.CommissionOnWt, a.CommissionOnPcs=b.CommissionOnPcs"
					+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode " + "and a.monthofsale =:monthofsale  "
					+ "AND a.yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Writes each non-target row's own equivalents and commissions back onto its own
			// sales_tmp row, joining on the sold item code. A target item has a target, so its row
			// is never in non_target_sale. This update and the previous one therefore touch
			// different sales_tmp rows.
			queryString = " UPDATE sales_tmp a JOIN "
					+ "(SELECT Salesmancode,ItemCode,Branchcode,Monthofsale,YearOfSale, TargetItem,"
					+ "SUM(EffectiveSaleWt) AS TotalGram,   SUM(EffectiveSalePcs) AS TotalPcs,"
					+ "SUM(EffectiveSaleAmount) AS TotalAmount,EffectiveSaleWt,EffectiveSalePcs,EffectiveSaleAmount,   "
					+ "CommissionOnWt,CommissionOnAmt,CommissionOnPcs FROM non_target_sale"
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode GROUP BY  Salesmancode,Branchcode,Monthofsale,YearOfSale,ItemCode) AS b "
					+ "   ON a.Salesmancode= b.Salesmancode AND a.Branchcode=b.Branchcode "
					+ "AND a.MonthOfSale = b.MonthofSale    AND a.YearOfsale= b.YearofSale AND a.itemcode = b.itemcode  "
					+ "and a.monthofsale =:monthofsale  AND a.yearofsale =:yearofsale  "
					+ "SET a.TargetItemCode = b.targetitem,a.NotTargetSaleGm = b.EffectiveSaleWt, a.NotTargetSalepc=b.EffectiveSalePcs, "
					+ "  a.NotTargetSaleAmount = b.EffectiveSaleAmount,"
					+ "a.CommissionOnWt = b.CommissionOnWt   ,a.CommissionOnAmt = b.CommissionOnAmt, "
					+ "a.CommissionOnPcs = b.CommissionOnPcs" + " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode "
					+ "and a.monthofsale =:monthofsale  AND a.yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully.  " +  ex);
			}

			// Only rows whose item equals TargetItemCode, which are the target item rows set two
			// steps above, get the equivalents added. Non-target rows carry a different
			// TargetItemCode and keep their own totals. Example: TotalGram 200 plus
			// NotTargetSaleGm 30 becomes 230.
			queryString = " UPDATE sales_tmp " + "SET TotalGram=TotalGram+NotTargetSaleGm, "
					+ "TotalAmt=TotalAmt+NotTargetSaleAmount,TotalPcs=TotalPcs+NotTargetSalepc" + " "
					+ " WHERE compcode=:compCode AND tenantcode=:tenantCode " + "AND  itemCode=targetItemCode  "
					+ " and monthofsale =:monthofsale  AND yearofsale =:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated successfully. " +  ex);
			}

			// Achievement as a percentage of target. NULLIF gives a zero target a NULL quotient, and
			// COALESCE stores 0. Example: 45000 sold against a target of 50000 gives 90.
			queryString = " update sales_tmp  set PercentAmt=coalesce(((TotalAmt*100)/NULLIF(TargetAmount,0)),0), "
					+ " PercentWt=coalesce(((TotalGram*100)/NULLIF(TargetWt,0)),0),"
					+ "  PercentPcs=coalesce(((TotalPcs*100)/NULLIF(TargetPcs,0)),0)  " + "WHERE CompCode=:compCode AND tenantCode=:tenantCode"
					+ "   AND Monthofsale=:monthofsale AND YearOfSale=:yearofsale ";
			hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("monthofsale", monthofsale);
			hqlQuery.setParameter("yearofsale", yearofsale);
			try {
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				throw new AcmeException("Records not updated properly. " +  ex);
			}
		} else {
			// commission slabs not exist for the given month so commission is not calculated.
			throw new AcmeException("Slabs are not exist for Month and Year So Commision is not calculated for this Month/Year");
		
		}
		// The chosen slab period is returned and can be passed to calculateSalesManCommission1 as
		// its targetMonth and targetYear.
		List<Map<String, Object>> listMap = new ArrayList<>();
		Map<String, Object> map = new HashMap<>();
		map.put("TargetMonth1", targetMonth1);
		map.put("TargetYear1", targetYear1);
		listMap.add(map);
		return listMap;

	}

	private Date Date(int monthofsale, int i, int yearofsale) {
		return null;
	}

	/**
	 * Returns 1 when sales_tmp holds any row for the month and year, tenant and company with
	 * DocDate in fromDate..toDate, and 0 otherwise. Whole rows are loaded only to test whether the
	 * list is empty.
	 */
	@Override
	public int calculateSalesManCommissionCheck(LocalDate fromDate, LocalDate toDate, int monthofsale, int yearofsale) {
		Query hqlQuery1;
		String queryString1;
		int flag = 0; // no records found
		queryString1 = " SELECT * FROM sales_tmp " + "WHERE monthofsale =:monthofsale AND yearofsale =:yearofsale "
				+ " and compCode =:compCode AND tenantCode =:tenantCode  " + "and DocDate BETWEEN :fromDate  AND :toDate";
		hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("monthofsale", monthofsale);
		hqlQuery1.setParameter("yearofsale", yearofsale);
		hqlQuery1.setParameter("fromDate", fromDate);
		hqlQuery1.setParameter("toDate", toDate);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> result = hqlQuery1.list();
		if (result == null || result.isEmpty()) {
			return flag;
		} else if (result.size() > 0) {
			flag = 1; // records found
			return flag;
		}
		return flag;

	}

	/**
	 * Splits each sales_tmp row of the month across the slabs of the given period. sales_tmp must
	 * already hold the targets, rates and percentages that calculateSalesManCommission stores. For
	 * each row, the slabs are taken in the order the query returns them, each using up part of the
	 * remaining balance. One detail per row and slab is collected, plus one summary per row built
	 * from those details. Details are then inserted, followed by summaries, in this transaction.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	public void calculateSalesManCommission1(int targetMonth, int targetYear, int monthofsale, int yearofsale) {
		List<SalesmanCommissionSlab> slabList = new ArrayList<>();
		List<SalesTmp> result = new ArrayList<>();
		List<SalesmanCommission> commList = new ArrayList<>();
		List<SalesmanCommissionDetails> commDetailList = new ArrayList<>();

		// Criteria restrictions name mapped entity properties, not columns, so these strings must
		// match the SalesTmp and SalesmanCommissionSlab field names.
		Criteria criteria = inventoryDataRepository.createCriteria(SalesTmp.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("monthofsale", monthofsale)).add(Restrictions.eq("yearofsale", yearofsale));
		result = criteria.list();
		// The slab query sets no ordering, so the order of slabs, and thus which slab is last, is
		// whatever the database returns.
		criteria = inventoryDataRepository.createCriteria(SalesmanCommissionSlab.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("targetMonth", targetMonth)).add(Restrictions.eq("targetYear", targetYear));
		slabList = criteria.list();
		for (SalesTmp map : result) {
			SalesmanCommission saleComm = new SalesmanCommission();
			// Balances still to be shared out across slabs. Pieces always start at TotalPcs. A row
			// with a positive weight target starts a weight balance; any other row starts an
			// amount balance, even with no amount target.
			BigDecimal balAmtSale = BigDecimal.ZERO;
			BigDecimal balWtSale = BigDecimal.ZERO;
			BigDecimal balPcsSale = map.getTotalPcs();
			if (map.getTargetWt().compareTo(BigDecimal.ZERO) > 0) {
				balWtSale = map.getTotalGram();
			} else {
				balAmtSale = map.getTotalAmt();
			}
			BigDecimal appAmtSale = BigDecimal.ZERO;
			BigDecimal appWtSale = BigDecimal.ZERO;
			BigDecimal appPcSale = BigDecimal.ZERO;
			BigDecimal totalAmtComm = BigDecimal.ZERO;
			BigDecimal totalWtComm = BigDecimal.ZERO;
			BigDecimal totalPcsComm = BigDecimal.ZERO;
			BigDecimal effAmtTarget = BigDecimal.ZERO;
			BigDecimal effWtTarget = BigDecimal.ZERO;
			BigDecimal effPcsTarget = BigDecimal.ZERO;
			// Counts the slabs seen so far. When it equals the list size, the slab is the last one
			// and takes the whole remaining amount or weight balance.
			int slabSize = 0;
			for (SalesmanCommissionSlab salesTmp : slabList) {
				slabSize++;
				BigDecimal effCommRate = BigDecimal.ZERO;
				BigDecimal effPcsCommRate = BigDecimal.ZERO;
				BigDecimal slabPcsComm = BigDecimal.ZERO;
				boolean matchFlag = false;
				// The applied quantities are reset for each slab, so a slab that does not qualify
				// records 0 achieved in its detail.
				appAmtSale = BigDecimal.ZERO;
				appWtSale = BigDecimal.ZERO;
				appPcSale = BigDecimal.ZERO;

				// The piece band applies once the piece achievement percent reaches the slab's
				// MinTargetPer. Its size is TargetPcs × (AchiveTarget − StartTarget + 1) / 100;
				// dividing by 100 is always exact, so the divide without rounding cannot fail.
				// Example: a target of 50 pieces and a slab of 0–49 give 50 × 50 / 100 = 25
				// pieces.
				if (map.getPercentPcs().compareTo(salesTmp.getMinTargetPer()) >= 0) {
					effPcsTarget = map.getTargetPcs()
							.multiply(salesTmp.getAchiveTarget().subtract(salesTmp.getStartTarget()).add(BigDecimal.ONE))
							.divide(new BigDecimal(100).setScale(0, RoundingMode.HALF_UP));
					matchFlag = true;
					// The slab takes the smaller of the remaining pieces and the band, so the last
					// slab gets only what earlier slabs left.
					if (balPcsSale.compareTo(effPcsTarget) > 0)
						appPcSale = effPcsTarget;
					else
						appPcSale = balPcsSale;

					// AddLess 1 raises the base piece rate by TargetPercentage percent, and any
					// other value lowers it. Example: base 5 with 20 gives 6 when raising and 4
					// when lowering.
					if (salesTmp.getAddLess() == 1) {
						effPcsCommRate = map.getBaseRatePcs().add(map.getBaseRatePcs()
								.multiply(salesTmp.getTargetPercentage()).divide(new BigDecimal(100), RoundingMode.HALF_UP));
					} else {
						effPcsCommRate = map.getBaseRatePcs()
								.subtract(map.getBaseRatePcs().multiply(salesTmp.getTargetPercentage())
										.divide(new BigDecimal(100), RoundingMode.HALF_UP));
					}
					// The piece balance drops by what this slab took, so the next slab starts from
					// the rest.
					slabPcsComm = appPcSale.multiply(effPcsCommRate).setScale(5, RoundingMode.HALF_UP);
					totalPcsComm = totalPcsComm.add(slabPcsComm);
					balPcsSale = balPcsSale.subtract(appPcSale);
				}
				// The amount band applies only to amount targets (type 1). Example: a target of
				// 100000 with a slab of 0–79 gives a band of 80000. The last slab takes the whole
				// remaining balance, however large.
				if (map.getTargetType() == 1 && map.getPercentAmt().compareTo(salesTmp.getMinTargetPer()) >= 0) {
					effAmtTarget = map.getTargetAmount()
							.multiply(salesTmp.getAchiveTarget().subtract(salesTmp.getStartTarget()).add(BigDecimal.ONE))
							.divide(new BigDecimal(100).setScale(5, RoundingMode.HALF_UP));
					matchFlag = true;
					if (slabSize == slabList.size()) {
						appAmtSale = balAmtSale;
					} else if (balAmtSale.compareTo(effAmtTarget) > 0) {
						appAmtSale = effAmtTarget;
					} else if (balAmtSale.compareTo(effAmtTarget) <= 0) {
						appAmtSale = balAmtSale;
					} else if (balAmtSale.compareTo(BigDecimal.ZERO) == 0) {

					}

				}
				// The weight counterpart of the amount band, for weight targets (type 2), with the
				// same handling of the last slab.
				if (map.getTargetType() == 2 && map.getPercentWt().compareTo(salesTmp.getMinTargetPer()) >= 0) {
					effWtTarget = map.getTargetWt()
							.multiply(salesTmp.getAchiveTarget().subtract(salesTmp.getStartTarget()).add(BigDecimal.ONE))
							.divide(new BigDecimal(100).setScale(5, RoundingMode.HALF_UP));
					matchFlag = true;
					if (slabSize == slabList.size()) {
						appWtSale = balWtSale;
					} else if (balWtSale.compareTo(effWtTarget) > 0) {
						appWtSale = effWtTarget;
					} else if (balWtSale.compareTo(effWtTarget) <= 0) {
						appWtSale = balWtSale;
					} else if (balWtSale.compareTo(BigDecimal.ZERO) == 0) {
					}
				}
				// The amount and weight rate is raised for AddLess 1 and lowered for AddLess 2.
				// Any other AddLess value leaves effCommRate at 0, so that slab earns no amount or
				// weight commission, whereas the piece rate treats every non-1 value as lowering.
				if (salesTmp.getAddLess() == 1) {
					effCommRate = map.getBaseCommissionRate().add(map.getBaseCommissionRate()
							.multiply(salesTmp.getTargetPercentage()).divide(new BigDecimal(100).setScale(5, RoundingMode.HALF_UP)));
				}
				if (salesTmp.getAddLess() == 2) {
					effCommRate = map.getBaseCommissionRate()
							.subtract(map.getBaseCommissionRate().multiply(salesTmp.getTargetPercentage())
									.divide(new BigDecimal(100).setScale(5, RoundingMode.HALF_UP)));
				}

				// The amount rate is a percent: 80000 at 2.4 gives 80000 × 2.4 / 100 = 1920.00.
				// The weight rate is per gram: 30 g at 6 gives 180.00. Only one of appAmtSale and
				// appWtSale is non-zero per row, so one of the two results is non-zero at most.
				BigDecimal slabAmtComm = appAmtSale.multiply(effCommRate).divide(new BigDecimal(100)).setScale(2,
						RoundingMode.HALF_UP);
				BigDecimal slabWtComm = appWtSale.multiply(effCommRate).setScale(2, RoundingMode.HALF_UP);

				totalAmtComm = totalAmtComm.add(slabAmtComm);
				totalWtComm = totalWtComm.add(slabWtComm);

				// A detail is built for every slab, even one the row did not reach, in which case
				// its achieved and commission values are 0.
				SalesmanCommissionDetails commissionDetails = new SalesmanCommissionDetails();

				commissionDetails.setSalesmancode(map.getSalesmanCode());
				// The label joins the two bounds as doubles, e.g. StartTarget 0 and AchiveTarget
				// 49 give "0.0-49.0".
				commissionDetails.setSlab((String.valueOf(salesTmp.getStartTarget().doubleValue()))
						.concat("-").concat( String.valueOf(salesTmp.getAchiveTarget().doubleValue())));
				commissionDetails.setBranchCode(map.getBranchcode());
				commissionDetails.setItemCode(map.getItemcode());
				commissionDetails.setMonthofSale(map.getMonthofsale());
				commissionDetails.setYearofSale(map.getYearofsale());
				commissionDetails.setSlabCode(salesTmp.getOwnCode());
				commissionDetails.setAchievedPcs(appPcSale.intValue());
				// Tested against the balance before this slab's share is subtracted. Once the
				// amount balance reaches 0 on an earlier slab, the weight figure is stored
				// instead.
				if (balAmtSale.compareTo(BigDecimal.ZERO) != 0) {
					commissionDetails.setAchievedWtAmt(appAmtSale);
				} else {
					commissionDetails.setAchievedWtAmt(appWtSale);
				}

				commissionDetails.setCommisionPcs(slabPcsComm);
				// Stores whichever of the amount and weight commission is non-zero in the single
				// commisionWtAmt column.
				if (slabAmtComm.compareTo(BigDecimal.ZERO) != 0) {
					commissionDetails.setCommisionWtAmt(slabAmtComm);
				} else {
					commissionDetails.setCommisionWtAmt(slabWtComm);
				}

				commissionDetails.setExpectedPcs(effPcsTarget.intValue());
				if (effAmtTarget.compareTo(BigDecimal.ZERO) != 0) {
					commissionDetails.setExpectedWtAmt(effAmtTarget);
				} else {
					commissionDetails.setExpectedWtAmt(effWtTarget);
				}
				commissionDetails.setPercentagePcs(effPcsCommRate);
				commissionDetails.setPercentageWtAmt(effCommRate);

				commDetailList.add(commissionDetails);

				// The amount and weight balances are reduced only after the detail is filled, so
				// the detail above still saw the balance before this slab.
				if (appAmtSale.compareTo(BigDecimal.ZERO) != 0 || appWtSale.compareTo(BigDecimal.ZERO) != 0) {
					balAmtSale = balAmtSale.subtract(appAmtSale);
					balWtSale = balWtSale.subtract(appWtSale);
				}

				// Adds this slab's detail into the row's running summary; the summary is complete
				// after the last slab.
				prepareSalesmanCommission(saleComm, commissionDetails, map.getTargetType(), map);

			}
			// The item code is set only by prepareSalesmanCommission, so a row processed against
			// an empty slab list gets no summary.
			if (saleComm.getItemCode() > 0)
				commList.add(saleComm);

		}
		// Details are written before summaries; both run inside the current transaction and share
		// its rollback.
		maintainCommissionDetails(commDetailList);
		maintainSalesmanCommission(commList);
	}

	/**
	 * Writes the summaries as multi-row INSERT statements of up to 100 rows. A header is appended
	 * when count is a multiple of 100 and a comma before any other row. The statement runs every
	 * 100th row and after the last one. Example: 250 rows give statements of 100, 100 and 50. An
	 * empty list runs nothing. Values are joined into the SQL text, numbers as text and from and
	 * to dates in quotes. The method is private and runs inside its caller's transaction.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	private void maintainSalesmanCommission(List<SalesmanCommission> commList) {
		Query hqlQuery = null;
		int count = 0;
		StringBuilder queryString = new StringBuilder();

		for (SalesmanCommission saleComm : commList) {
			// Tenant and company are set from the tenant identity before the row text is built,
			// overwriting the values set by prepareSalesmanCommission.
			saleComm.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
			saleComm.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());

			if (count % 100 == 0) {
				queryString.append(" INSERT INTO salesman_commission ")
						.append(" (owncode,compCode,tenantCode,salesmanCode,branchCode,itemCode,targetWtAmt,targetPcs,achievedSalesWt,achievedSalesAmt,achievedPcs")
						.append(",percentWtAmt,percentPcs,monthofSale,yearofSale,commisionRateWtAmt,commisionRatePcs,commisionWtAmt,commisionPcs")
						.append(
								",totalcommision,counterCode,achievedNetWtTotal,monthFromDate,monthToDate , fromDate ,toDate) VALUES ");
			}

			if (count % 100 != 0) {
				queryString.append(",");
			}
			queryString.append("(" + saleComm.getOwncode() + ", " + saleComm.getCompCode() + "," + saleComm.getTenantCode()
					+ " , " + saleComm.getSalesmanCode() + "," + saleComm.getBranchCode() + ", " + saleComm.getItemCode()
					+ "," + saleComm.getTargetWtAmt() + ", " + saleComm.getTargetPcs() + "," + saleComm.getAchievedSalesWt()
					+ ", " + saleComm.getAchievedSalesAmt() + "," + saleComm.getAchievedPcs() + ", " + saleComm.getPercentWtAmt()
					+ "," + saleComm.getPercentPcs() + ", " + saleComm.getMonthofSale() + "," + saleComm.getYearofSale()
					+ ", " + saleComm.getCommisionRateWtAmt() + "," + saleComm.getCommisionRatePcs() + ", "
					+ saleComm.getCommisionWtAmt() + "," + saleComm.getCommisionPcs() + ", " + saleComm.getTotalcommision()
					+ "," + saleComm.getCounterCode() + ", " + saleComm.getAchievedNetWtTotal() + "," + saleComm.getMonthFromDate()
					+ ", " + saleComm.getMonthToDate() + ", '" + saleComm.getFromDate() + "', '"
					+ saleComm.getToDate() + "')");

			// The count rises before the flush test, so the row just appended is included when it
			// is the 100th or the last.
			count++;
			if (count % 100 == 0 || count == commList.size()) {

				try {
					hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
					hqlQuery.executeUpdate();
					// A new builder after each executed chunk lets the next row start again with
					// the INSERT header.
					queryString = new StringBuilder();
				} catch (HibernateException ex) {

					throw new AcmeException("Recordes not inserted. " + ex);
				}
			} // insert record in chunks

		}
	}

	/**
	 * Writes the details in chunks of up to 100 rows per INSERT, using the same header, comma and
	 * flush pattern as maintainSalesmanCommission. The slab label is the only value placed in
	 * quotes. It runs inside the transaction of calculateSalesManCommission1.
	 */
	private void maintainCommissionDetails(List<SalesmanCommissionDetails> commDetailList) {

		Query hqlQuery = null;
		int count = 0;
		StringBuilder queryString = new StringBuilder();

		for (SalesmanCommissionDetails commissionDetails : commDetailList) {
			// Tenant and company come from the tenant identity at write time; the details built
			// earlier do not carry them.
			commissionDetails.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
			commissionDetails.setTeanantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());

			if (count % 100 == 0) {
				queryString.append(" INSERT INTO salesman_commission_details ")
						.append("  (ownCode,compCode,TenantCode,branchCode,salesmancode,itemCode,monthofSale,")
						.append("yearofSale,slab,expectedWtAmt,expectedPcs,achievedWtAmt")
						.append(",achievedPcs,percentageWtAmt,percentagePcs,commisionWtAmt,commisionPcs,slabCode ) ")
						.append(" VALUES ");
			}

			if (count % 100 != 0) {
				queryString.append(",");
			}
			queryString.append("(" + commissionDetails.getOwnCode() + "," + commissionDetails.getCompCode() + ","
					+ commissionDetails.getTeanantCode() + " , " + commissionDetails.getBranchCode() + ","
					+ commissionDetails.getSalesmancode() + ", " + commissionDetails.getItemCode() + ","
					+ commissionDetails.getMonthofSale() + ", " + commissionDetails.getYearofSale() + ",'"
					+ commissionDetails.getSlab() + "', " + commissionDetails.getExpectedWtAmt() + ","
					+ commissionDetails.getExpectedPcs() + ", " + commissionDetails.getAchievedWtAmt() + ","
					+ commissionDetails.getAchievedPcs() + ", " + commissionDetails.getPercentageWtAmt() + ","
					+ commissionDetails.getPercentagePcs() + ", " + commissionDetails.getCommisionWtAmt() + ","
					+ commissionDetails.getCommisionPcs() + ", " + commissionDetails.getSlabCode() + ")");

			count++;
			if (count % 100 == 0 || count == commDetailList.size()) {

				try {
					hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
					hqlQuery.executeUpdate();
					queryString = new StringBuilder();
				} catch (HibernateException ex) {

					throw new AcmeException("Recordes not inserted. " + ex);
				}
			} // insert record in chunks

		}
	}

	/**
	 * Folds one slab's detail into the row's summary. Achieved pieces, piece commission and amount
	 * or weight commission are added up. Achieved amount goes to AchievedSalesAmt for target type
	 * 1 and any other type to AchievedSalesWt. Identity fields, base rates and dates are copied
	 * again on each call, with the same values for every slab of a row. The summary's target is
	 * the amount target when positive and the weight target otherwise.
	 */
	private void prepareSalesmanCommission(SalesmanCommission saleComm, SalesmanCommissionDetails commissionDetails,
			byte targetType, SalesTmp map) {

		// Adds the pieces each slab took, so the summary ends with the total pieces across all
		// slabs of the row.
		saleComm.setAchievedPcs(saleComm.getAchievedPcs() + commissionDetails.getAchievedPcs());

		if (targetType == 1) {
			saleComm.setAchievedSalesAmt(saleComm.getAchievedSalesAmt().add(commissionDetails.getAchievedWtAmt()));
		} else {
			saleComm.setAchievedSalesWt(saleComm.getAchievedSalesWt().add(commissionDetails.getAchievedWtAmt()));
		}

		saleComm.setBranchCode(commissionDetails.getBranchCode());
		saleComm.setCommisionPcs(saleComm.getCommisionPcs().add(commissionDetails.getCommisionPcs()));

		// The summary keeps the base rates from sales_tmp, not the slab-adjusted rates recorded in
		// the details.
		saleComm.setCommisionRatePcs(map.getBaseRatePcs());
		saleComm.setCommisionRateWtAmt(map.getBaseCommissionRate());
		saleComm.setCommisionWtAmt(saleComm.getCommisionWtAmt().add(commissionDetails.getCommisionWtAmt()));
		saleComm.setCompCode(commissionDetails.getCompCode());
		saleComm.setItemCode(commissionDetails.getItemCode());
		saleComm.setFromDate(map.getFromDate());
		saleComm.setToDate(map.getToDate());

		saleComm.setMonthofSale(commissionDetails.getMonthofSale());

		// Adds up the per-slab effective piece rates stored in the details, e.g. rates 6 and 4
		// over two slabs give 10.
		saleComm.setPercentPcs(saleComm.getPercentPcs().add(commissionDetails.getPercentagePcs()));
		saleComm.setSalesmanCode(commissionDetails.getSalesmancode());

		saleComm.setTargetPcs(map.getTargetPcs().intValue());

		// Amount and weight targets are filled by target type, so at most one is positive and that
		// one becomes the single target value.
		if (map.getTargetAmount().compareTo(BigDecimal.ZERO) > 0) {
			saleComm.setTargetWtAmt(map.getTargetAmount());
		} else {
			saleComm.setTargetWtAmt(map.getTargetWt());
		}

		saleComm.setTenantCode(commissionDetails.getTeanantCode());
		saleComm.setYearofSale(commissionDetails.getYearofSale());
	}

}
