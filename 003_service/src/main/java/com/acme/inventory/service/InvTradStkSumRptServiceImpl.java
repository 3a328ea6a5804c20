/*
 * Builds and runs Hibernate HQL and native SQL queries for a report that totals stock moved
 * between branches, and returns each result row as a map keyed by column alias. Each query method
 * starts from fixed text and adds optional clauses chosen from request parameters. It then binds
 * the named parameters those clauses introduced, plus the company, tenant and financial-year codes
 * taken from the repository's tenant identity. Branch filters expand one branch code into its
 * child locations through the master service. One transactional method runs a stored procedure,
 * and another reads per-branch, per-account-group totals from TradingAccountData.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantContext;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InvTradStkSumRptServiceImpl extends BaseTransactionServiceForInventory implements InvTradStkSumRptService
{
	/**
	 * Supplies query creation and the current tenant identity (company, tenant, financial year)
	 * that every method binds.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Parses the request's date strings into LocalDate values.
	 */
	private DateUtility dateUtility;
	/**
	 * Resolves a branch code into the list of its child location codes for the IN filters.
	 */
	private InventoryMasterService inventoryMasterService;

	/**
	 * All three collaborators arrive through constructor injection, so none of them is null when a
	 * method runs.
	 */
	@Autowired
	public InvTradStkSumRptServiceImpl(InventoryDataRepository inventoryDataRepository,
			DateUtility dateUtility, InventoryMasterService inventoryMasterService)
	{
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
		this.inventoryMasterService = inventoryMasterService;
	}

	/**
	 * Sums inward (transactionType 1) and outward (2) quantities in packing, gross, net and fine
	 * units for transfers between different positive branches dated fromDate through toDate,
	 * bucketed by the flag parameter; for example flag 2 with accGrpCode 5 yields one row per
	 * month of that group's movements, each carrying monthYear, monthNo and yearNo.
	 */
	@Override
	public List<Map<String, Object>> getStockInOutDetails(RequestData requestData)
	{
		List<Map<String, Object>> stockInOutDetails = new ArrayList<>();
		Map<String,Object> params = new HashMap<>();
		params = requestData.getParams();
		
		boolean showMonthlySum = false;
		
		int locationCode = 0;
		int accGrpCode = 0;
		int flag=0;
		
		LocalDate fromDate = null;
		LocalDate toDate = null;
		String locClause="";
		
		String selectClause="";
		String whereClause="";
		String groupByClause="";
		
		// A branchCode of zero or less leaves location unrestricted; a positive one limits the
		// movement's own branch to the list bound further down, so this clause and that binding
		// must stay in step, and a non-numeric value makes parseInt throw NumberFormatException.
		if(params.containsKey("branchCode")) {
			locationCode = Integer.parseInt(params.get("branchCode").toString());
			if(locationCode > 0) {
				locClause= " AND b.branchCode IN(:subLocationList) ";
			}
		}
		// Both dates are required: a missing key makes get return null and toString throw
		// NullPointerException.
		toDate = dateUtility.getLocalDateFormattedString(params.get("toDate").toString());
		fromDate = dateUtility.getLocalDateFormattedString(params.get("fromDate").toString());
		
		if(params.containsKey("accGrpCode")) {
			accGrpCode = Integer.valueOf(params.get("accGrpCode").toString());
		}
		
		// flag picks the grouping: 1 gives one row per account group, 2 one row per month and 3
		// one row per day for the single group in accGrpCode, with day rows sorted by date; any
		// other value, or no flag, appends no extra columns, filter or grouping.
		if(params.containsKey("flag")) {
			flag = Integer.valueOf(params.get("flag").toString());
			if(flag == 1) {
				groupByClause=" GROUP BY d.accGroupCode ";
			} else if(flag == 2) {
				selectClause = " , CONCAT(MONTHNAME(a.documentDate),'-',YEAR(a.documentDate)) AS monthYear,MONTH(a.documentDate) as monthNo,YEAR(a.documentDate)as yearNo  ";
				whereClause = " AND d.accGroupCode=:accGrpCode ";
				groupByClause=" GROUP BY YEAR(a.documentDate),MONTH(a.documentDate) ";
			} else if(flag == 3) {
				selectClause = " , CONCAT(MONTHNAME(a.documentDate),'-',YEAR(a.documentDate)) AS monthYear,a.documentDate as date, MONTH(a.documentDate) as monthNo,DAY(a.documentDate) as dayNo,cast(a.documentDate AS string) as docDate  ";
				whereClause = " AND d.accGroupCode=:accGrpCode ";
				groupByClause=" GROUP BY YEAR(a.documentDate),MONTH(a.documentDate),DAY(a.documentDate)  Order By a.documentDate ";
			}
		}
		
		
		StringBuilder hqlQuery = new StringBuilder(1000)
				.append(" SELECT d.accGroupCode as accGroupCode, ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInPacking ELSE 0 END) AS branchInPacking, ")
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInPacking ELSE 0 END) AS branchOutPacking,  ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitGross ELSE 0 END) AS branchInGrossWt,   ")
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInUnitGross ELSE 0 END) AS branchOutGrossWt, ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitNet ELSE 0 END) AS branchInNetWt,  ")
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInUnitNet ELSE 0 END) AS branchOutNetWt, ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitFine ELSE 0 END) AS branchInUnitFine,   ")
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInUnitFine ELSE 0 END) AS branchOutUnitFine   ");
				
		// The month and day columns must sit after the fixed sums and before FROM, which is why
		// selectClause is appended at this point.
		hqlQuery.append(selectClause);
		
		// Alias b is the movement's own location and c the opposite one; requiring different,
		// positive branch codes on both keeps only inter-branch transfers, and every join matches
		// company and tenant as well as code.
		hqlQuery.append(" FROM InventoryMovement a ")
		.append(" JOIN LocationMaster b  ON a.locationCode=b.id.masterCode  AND b.id.compCode=a.compCode AND b.id.tenantCode=a.tenantCode ")
		.append(locClause)
		.append(" JOIN LocationMaster c  ON a.oppositeLocationCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode ")
		.append(" JOIN ItemMaster d  ON a.itemCode=d.id.masterCode  AND d.id.compCode=a.compCode  AND d.id.tenantCode=a.tenantCode ")
		.append(" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.voucherTypeCode IN(9,10) ")
		.append(" AND a.cancelFlag=:cancelFlag AND a.entryClubPosition IN (1,2) AND b.branchCode != c.branchCode ")
		.append(" AND b.branchCode > 0 AND c.branchCode > 0 ")
		.append(" AND a.documentDate BETWEEN :fromDate AND :toDate AND a.finYearCode=:finYearcode ")		
		.append(whereClause)
		.append(groupByClause);
		
		Query query = inventoryDataRepository.createQuery(hqlQuery.toString());
		query.setParameter("fromDate", fromDate);
		query.setParameter("toDate", toDate);
		query.setParameter("cancelFlag", false);
		
		// Fills :subLocationList with the chosen branch's child locations; it is bound only when
		// locClause was added, because Hibernate rejects a parameter name the query text does not
		// contain.
		if(locationCode > 0) {			
			List<Integer> subLocationList = new ArrayList<>();
			subLocationList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster",false);
			query.setParameterList("subLocationList", subLocationList);
		}
		// Company, financial year and tenant always come from the repository's tenant identity,
		// never from the request.
		query.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("finYearcode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
		// accGrpCode is bound only for flags 2 and 3, the cases whose whereClause names it.
		if(params.containsKey("flag")) {			
			if(flag == 2 || flag == 3) {				
				if(accGrpCode>=0) {
					query.setParameter("accGrpCode", accGrpCode);
				}			
			}			
		}
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the AS aliases, such as
		// branchInPacking or monthYear.
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		stockInOutDetails = query.list();
		return stockInOutDetails;
	}
	
	

	/**
	 * Lists the transfer vouchers of one account group, one row per documentOwnCode, with document
	 * number, date, location name and summed quantities; selectionType 6 asks for inward
	 * (transactionType 1) and 7 for outward (2) vouchers.
	 */
	@Override
	public List<Map<String, Object>> getInOutVoucherDetails(RequestData requestData) {
		List<Map<String, Object>> inOutVoucherDetails = new ArrayList<>();
		Map<String,Object> params = new HashMap<>();
		params = requestData.getParams();
		
		int locationCode = 0;
		int accGrpCode = 0;
		int flag=0;
		
		int selectedType = 0;
		byte transactionType = 0;
		
		LocalDate selectedDate = null;
		String locClause="";
		
		// Any other or missing selectionType leaves transactionType at 0, and that value is still
		// bound into the filter.
		if(params.containsKey("selectionType")) {
			selectedType = Integer.valueOf(params.get("selectionType").toString());
			if(selectedType == 6) {//6-in voucher details
				transactionType = 1;
			} else if(selectedType == 7) {//7-out voucher details
				transactionType = 2;
			}
		}
		
		// accGrpCode defaults to 0 and is always bound, since this query always filters on the
		// account group.
		if(params.containsKey("accGrpCode")) {
			accGrpCode = Integer.valueOf(params.get("accGrpCode").toString());
		}
		
		if(params.containsKey("branchCode")) {
			locationCode = Integer.parseInt(params.get("branchCode").toString());
			if(locationCode > 0) {
				locClause= " AND b.branchCode IN(:subLocationList) ";
			}
		}
		// selectedDate is required; if the parser yields null, no date filter is added and every
		// matching voucher in the financial year is returned.
		selectedDate = dateUtility.getLocalDateFormattedString(params.get("selectedDate").toString());
		
		String dateClause = "";
		
		if(selectedDate != null) {
			// The date is inlined as a quoted literal in LocalDate's ISO yyyy-MM-dd form rather
			// than bound as a parameter.
			dateClause = " AND a.documentDate = '"+selectedDate+"'";
		}
		
		
		// The aliases keep the branchIn names even for outward vouchers, so callers read the same
		// keys for both selection types.
		StringBuilder hqlQuery = new StringBuilder(1000)
				.append(" SELECT d.accGroupCode as accGroupCode,a.docNo AS docNo,a.documentDate as docDate,a.documentOwnCode as docOwnCode,b.name as locName, ")
				.append(" SUM(a.qtyInPacking) AS branchInPacking, ")
				.append(" SUM(a.qtyInUnitGross) AS branchInGrossWt,   ")
				.append(" SUM(a.qtyInUnitNet) AS branchInNetWt,  ")
				.append(" SUM(a.qtyInUnitFine) AS branchInUnitFine ");
				
		
		// Unlike the summary query, no from/to range applies here; rows are limited by financial
		// year, account group, transaction type and the optional single date.
		hqlQuery.append(" FROM InventoryMovement a ")
		.append(" JOIN LocationMaster b  ")
		.append(" ON a.locationCode=b.id.masterCode  AND b.id.compCode=a.compCode AND b.id.tenantCode=a.tenantCode ")
		.append(locClause)
		.append(" JOIN LocationMaster c  ON a.oppositeLocationCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode ")
		.append(" JOIN ItemMaster d  ON a.itemCode=d.id.masterCode  AND d.id.compCode=a.compCode  AND d.id.tenantCode=a.tenantCode ")
		.append(" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.voucherTypeCode IN(9,10) ")
		.append(" AND a.cancelFlag=:cancelFlag AND a.entryClubPosition IN (1,2) AND b.branchCode != c.branchCode ")
		.append(" AND b.branchCode > 0 AND c.branchCode > 0 ")
		.append(" AND a.finYearCode=:finYearcode ")		
		.append(" AND d.accGroupCode=:accGrpCode AND a.transactionType=:tranactionType")
		.append(dateClause)
		.append(" GROUP BY  a.documentOwnCode ");
		
		Query query = inventoryDataRepository.createQuery(hqlQuery.toString());		
		query.setParameter("cancelFlag", false);
		query.setParameter("tranactionType", transactionType);
		query.setParameter("accGrpCode", accGrpCode);
		
		
		if(locationCode > 0) {			
			List<Integer> subLocationList = new ArrayList<>();
			subLocationList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster",false);
			query.setParameterList("subLocationList", subLocationList);
		}
		query.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("finYearcode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		inOutVoucherDetails = query.list();
		return inOutVoucherDetails;
	}
	
	/**
	 * Computes each account group's opening balance as inward minus outward quantity for the same
	 * inter-branch transfers dated before fromDate within the financial year; for example 10 packs
	 * in and 4 out before fromDate give openingPacking 6.
	 */
	@Override
	public List<Map<String, Object>> getStockOpening(RequestData requestData)
	{
		List<Map<String, Object>> inOutOpening = new ArrayList<>();
		Map<String,Object> params = new HashMap<>();
		params = requestData.getParams();
		
		int locationCode = 0;
		int accGrpCode = 0;
		int flag=0;
				
		LocalDate fromDate = null;
		LocalDate toDate = null;
		String locClause="";
		
		if(params.containsKey("branchCode")) {
			locationCode = Integer.parseInt(params.get("branchCode").toString());
			if(locationCode > 0) {
				locClause= " AND b.branchCode IN(:subLocationList) ";
			}
		}
		// Both keys must be present, or toString throws NullPointerException.
		toDate = dateUtility.getLocalDateFormattedString(params.get("toDate").toString());
		fromDate = dateUtility.getLocalDateFormattedString(params.get("fromDate").toString());
				
		StringBuilder hqlQuery = new StringBuilder(1000)
				.append(" SELECT d.accGroupCode as accGroupCode, ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInPacking ELSE 0 END)- ") 
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInPacking ELSE 0 END) AS openingPacking,  ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitGross ELSE 0 END)- ") 
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInUnitGross ELSE 0 END) AS openingGrossWt, ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitNet ELSE 0 END)- SUM(CASE WHEN a.transactionType=2 THEN a.qtyInUnitNet ELSE 0 END) AS openingNetWt, ")
				.append(" SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitFine ELSE 0 END)- ") 
				.append(" SUM(CASE WHEN a.transactionType=2 THEN a.qtyInUnitFine ELSE 0 END) AS openingFine  ");
		
		// The strict "documentDate < :fromDate" makes movements on fromDate itself belong to the
		// period, matching the BETWEEN range of the summary query.
		hqlQuery.append(" FROM InventoryMovement a ")		
		.append(" JOIN LocationMaster b  ON a.locationCode=b.id.masterCode  AND b.id.compCode=a.compCode AND b.id.tenantCode=a.tenantCode ")
		.append(locClause)
		.append(" JOIN LocationMaster c  ON a.oppositeLocationCode=c.id.masterCode  AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode ")
		.append(" JOIN ItemMaster d  ON a.itemCode=d.id.masterCode  AND d.id.compCode=a.compCode  AND d.id.tenantCode=a.tenantCode ")
		.append(" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.voucherTypeCode IN(9,10) ")
		.append(" AND a.cancelFlag=:cancelFlag AND a.entryClubPosition IN (1,2) AND b.branchCode != c.branchCode ")
		.append(" AND b.branchCode > 0 AND c.branchCode > 0 ")
		.append(" AND a.documentDate < :fromDate AND a.finYearCode=:finYearcode ")		
		.append(" GROUP BY d.accGroupCode ");
		
		Query query = inventoryDataRepository.createQuery(hqlQuery.toString());
		query.setParameter("fromDate", fromDate);
		query.setParameter("cancelFlag", false);
		
		if(locationCode > 0) {			
			List<Integer> subLocationList = new ArrayList<>();
			subLocationList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster",false);
			query.setParameterList("subLocationList", subLocationList);
		}
		query.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("finYearcode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
			
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		inOutOpening = query.list();
		return inOutOpening;
	}

	/**
	 * Reads TradingAccountData and, per branch and item account group, returns opening balances
	 * and in-range in and out totals for branch transfers and for conversions, each in four
	 * quantity slots aliased Pcs, GrWt, NetWt and FineWt.
	 */
	@Override
	public List<Map<String, Object>> getStockTranAndConvDataForTrading(Map<String, Object> extraReqParams) {
		LocalDate fromDate = null;
		LocalDate toDate = null;
		int branchCode = 0;
		
		StringBuilder branchStr = new StringBuilder(100);
		
		List<Map<String, Object>> resultData = new ArrayList<>();
		
		// A null map leaves both dates null and branchCode 0, so no branch filter is added.
		if(extraReqParams != null) {
			
			if(extraReqParams.containsKey("fromDate")) {
				fromDate = dateUtility.getLocalDateFormattedString(extraReqParams.get("fromDate").toString());
			}
			if(extraReqParams.containsKey("toDate")) {
				toDate = dateUtility.getLocalDateFormattedString(extraReqParams.get("toDate").toString());
			}
			if(extraReqParams.containsKey("branchCode")) {
				// The value must be stored as an Integer; a String here makes the cast throw
				// ClassCastException.
				branchCode = (Integer)extraReqParams.get("branchCode");
			}
		}
		// Only a positive branch code adds the filter and its matching binding below.
		if(branchCode > 0) {
			branchStr.append(" AND id.branchCode =:branchCode ");
		}
		
		// coalesce counts missing quantities as zero; for example tranInQty1 of 5 and tranOutQty1
		// of 2 before fromDate give openBranchPcs 3, while quantities from fromDate through toDate
		// inclusive go to branchInPcs and branchOutPcs instead.
		StringBuilder hqlQuery = new StringBuilder(1000)
				.append(" SELECT coalesce(id.branchCode,0) as branchCode,coalesce(id.itemAccGrpCode,0) as itemAccGrpCode, ")
				
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranInQty1,0.00) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranOutQty1,0.00) ELSE 0 END) AS openBranchPcs, ")
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranInQty2,0.000) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranOutQty2,0.000) ELSE 0 END) AS openBranchGrWt, ")
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranInQty3,0.000) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranOutQty3,0.000) ELSE 0 END) AS openBranchNetWt, ")
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranInQty4,0.000) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(tranOutQty4,0.000) ELSE 0 END) AS openBranchFineWt, ")
				
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranInQty1,0.00) ELSE 0 END) AS branchInPcs, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranOutQty1,0.00) ELSE 0 END) AS branchOutPcs,  ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranInQty2,0.000) ELSE 0 END) AS branchInGrWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranOutQty2,0.000) ELSE 0 END) AS branchOutGrWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranInQty3,0.000) ELSE 0 END) AS branchInNetWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranOutQty3,0.000) ELSE 0 END) AS branchOutNetWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranInQty4,0.000) ELSE 0 END) AS branchInFineWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(tranOutQty4,0.000) ELSE 0 END) AS branchOutFineWt, ")
				
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(convInQty1,0.00) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(convOutQty1,0.00) ELSE 0 END) AS openConvPcs, ")
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(convInQty2,0.000) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(convOutQty2,0.000) ELSE 0 END) AS openConvGrWt, ")
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(convInQty3,0.000) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(convOutQty3,0.000) ELSE 0 END) AS openConvNetWt, ")
				.append(" SUM(CASE WHEN id.date < :fromDate THEN coalesce(convInQty4,0.000) ELSE 0 END) -  SUM(CASE WHEN id.date < :fromDate THEN coalesce(convOutQty4,0.000) ELSE 0 END) AS openConvFineWt, ")
				
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convInQty1,0.00) ELSE 0 END) AS convInPcs, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convOutQty1,0.00) ELSE 0 END) AS convOutPcs,   ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convInQty2,0.000) ELSE 0 END) AS convInGrWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convOutQty2,0.000) ELSE 0 END) AS convOutGrWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convInQty3,0.000) ELSE 0 END) AS convInNetWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convOutQty3,0.000) ELSE 0 END) AS convOutNetWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convInQty4,0.000) ELSE 0 END) AS convInFineWt, ")
				.append(" SUM(CASE WHEN id.date BETWEEN :fromDate AND :toDate THEN coalesce(convOutQty4,0.000) ELSE 0 END) AS convOutFineWt ")
				.append(" FROM TradingAccountData ")
				.append(" WHERE id.compCode=:compCode AND id.tenantCode=:tenantCode AND id.finYearCode=:finYearcode ")
				.append(branchStr)
				.append(" Group By id.branchCode,id.itemAccGrpCode ");
				
		Query query = inventoryDataRepository.createQuery(hqlQuery.toString());
		query.setParameter("fromDate", fromDate);
		query.setParameter("toDate", toDate);
		
		if(branchCode > 0) {
			query.setParameter("branchCode", branchCode);
		}
		
		query.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("finYearcode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		query.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		resultData = query.list();
		return resultData;
		
	}

	/**
	 * Runs the stored procedure call_store_stockTran_and_conv_data for the current tenant, company
	 * and financial year over the given dates, passing the document database name; the call joins
	 * or opens a transaction on the inventory transaction manager, which rolls back on any
	 * exception.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean saveStockTranAndConvDataForTrading(Map<String, Object> extraReqParams) {
		boolean errorFlag = false;
		
		int compcode = inventoryDataRepository.getTenantIdentity().getCompCode();
		int tenantCode = inventoryDataRepository.getTenantIdentity().getTenantCode();
		int finYearCode = inventoryDataRepository.getTenantIdentity().getFirmFinYearId();
		
		// fromDate and toDate are required; a null map or missing key throws NullPointerException.
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(extraReqParams.get("fromDate").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(extraReqParams.get("toDate").toString());
		
		// The URL comes from the properties for the program key that TenantContext currently
		// holds.
		String jdbc_Url_For_Document = MasterCommonDataSourceService.getPropertiesForSProgramKey(TenantContext.getSProgramKey()).getProperty("JDBC_URL_FOR_DOCUMENT");
		
		// database name is the last path segment of the document JDBC URL
		int index = jdbc_Url_For_Document.lastIndexOf("/");
		// With no slash, lastIndexOf returns -1 and the whole URL becomes the name.
		String appDb = jdbc_Url_For_Document.substring(index + 1);
		
		// Every argument is concatenated into the call text, and the dates are quoted in
		// LocalDate's ISO form.
		Query query = inventoryDataRepository.createSQLQuery("call call_store_stockTran_and_conv_data("+tenantCode+","+compcode+","+finYearCode+",'"+fromDate+"','"+toDate+"','"+appDb+"')");
		try {
			query.executeUpdate();
		} catch(Exception ex) {
			errorFlag = true;
			throw new AcmeException(" Can Not Store Data  :-" + ex);
		}
		return errorFlag;
		
	}
}
