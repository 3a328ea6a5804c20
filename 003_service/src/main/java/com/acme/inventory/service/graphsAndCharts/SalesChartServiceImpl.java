/*
 * Answers chart requests by building HQL over ItemDailyBalance joined to ItemMaster and returns
 * the rows as maps keyed by the query aliases. Every query is scoped to the compCode and
 * tenantCode of inventoryDataRepository's tenant identity and to items of itemType 1. In the
 * daily, weekly and monthly-report queries a branchCode of 0 means no location filter; otherwise
 * rows are limited to the location codes from inventoryMasterService.getChildList. The weekly and
 * per-branch monthly methods first fetch a grand total from a private helper with matching
 * filters. They then add amountPercentage and weightPercentage to each row as its share of that
 * total.
 */
package com.acme.inventory.service.graphsAndCharts;

import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SalesChartServiceImpl extends BaseTransactionServiceForInventory implements SalesChartService 
{

	/**
	 * Supplies the location codes used for the branch filter.
	 */
	@Autowired
	private InventoryMasterService inventoryMasterService;
	
	/**
	 * Creates every HQL query and provides the tenant identity whose codes are bound into each
	 * one.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	
	/**
	 * Sums sales amount and net quantity per item sub-type for the single day openDate, skipping
	 * sub-type 0. A group is kept when either its amount sum or its net-quantity sum is positive.
	 */
	@Override
	public List<Map<String,Object>>  getItemTypeWiseDailySalesInfo(
			LocalDate openDate, int branchCode) {
		/*get branch List*/
		
		List<Integer> locationCodesList =inventoryMasterService.getChildList(branchCode,"com.acme.inventory.core.persistence.document.LocationMaster",false);
		
		StringBuilder queryString =new StringBuilder(550);
		queryString.append(" SELECT SUM(I.salesAmount) AS amount, ")
		.append(" SUM(I.salesQtyInNet) AS weight, ")
		.append(" M.itemSubTypeCode AS itemTypeCode, ")
		.append(" M.itemSubTypeName AS itemType ")
		.append(" FROM ItemDailyBalance I ")
		.append(" JOIN ItemMaster M ")
		.append(" ON M.id.compCode=I.id.compCode ")
		.append(" AND M.id.tenantCode=I.id.tenantCode ")
		.append(" AND M.id.masterCode= I.id.itemCode ")
		.append(" WHERE I.id.compCode=:compCode AND I.id.tenantCode=:tenantCode ")
		.append(" AND I.id.balDate=:openDate AND M.itemType=1 AND M.itemSubTypeCode!=0 ");
		// Appended only for a non-zero branch. The setParameterList call below must test the same
		// condition, or Hibernate rejects the query for an unbound or unknown parameter.
		if(branchCode!=0){
		queryString.append(" "+" and "+" I.id.locationCode In (:locationCodesList) ");} 
		
		queryString.append(" GROUP BY M.itemSubTypeCode HAVING SUM(I.salesAmount) > 0 "+" OR ")
		.append(" SUM(I.salesQtyInNet)>0 ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository
				.getTenantIdentity().getCompCode());

		hqlQuery.setParameter("tenantCode", inventoryDataRepository
				.getTenantIdentity().getTenantCode());

		hqlQuery.setParameter("openDate", openDate);
		if(branchCode!=0){
			hqlQuery.setParameterList("locationCodesList",locationCodesList);
		} 
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return hqlQuery.list();
		}

	/**
	 * Covers the seven days ending at openDate. With forPieChart 1 it returns one row per item
	 * sub-type over the week and ignores itemType. With any other value it keeps only sub-type
	 * itemType and returns one row per weekday name, ordered by date.
	 */
	@Override
	public List<Map<String, Object>> getWeeklyItemTypeWiseSalesInfo(LocalDate openDate,
			int itemType, int branchCode,int forPieChart) {
		/*getlocationCodelist*/	
		List<Integer> locationCodesList =inventoryMasterService.getChildList(branchCode,"com.acme.inventory.core.persistence.document.LocationMaster",false);
	     /*Query String*/
		
		StringBuilder queryString =new StringBuilder(950);
		// L is the row's location and L1 the location whose code is L.branchCode; L1.name is used
		// only to order the pie-chart rows.
		queryString.append(" SELECT ")
		.append(" SUM(I.salesAmount) AS salesAmount, ")
		.append(" SUM(I.salesQtyInNet) AS salesNetWt, ")
		.append(" DAYNAME(I.id.balDate) AS dayName1 , ")
		.append(" M.itemSubTypeName as itemType,M.itemSubTypeCode as itemTypeCode ")
		.append(" FROM ")
		.append(" ItemDailyBalance I ")
		.append(" JOIN ItemMaster M ")
		.append(" ON M.id.compCode = I.id.compCode ")
		.append(" AND M.id.tenantCode = I.id.tenantCode ")
		.append(" AND M.id.masterCode = I.id.itemCode ")
		.append(" JOIN ")
		.append(" LocationMaster L ")
		.append(" ON ")
		.append(" L.id.compCode=I.id.compCode ")
		.append(" AND L.id.tenantCode=I.id.tenantCode ")
		.append(" AND L.id.masterCode=I.id.locationCode ")
		.append(" JOIN ")
		.append(" LocationMaster L1 ")
		.append(" ON ")
		.append(" L1.id.compCode=I.id.compCode ")
		.append(" AND L1.id.tenantCode=I.id.tenantCode ")
		.append(" AND L1.id.masterCode=L.branchCode ")
		.append(" WHERE ")
		.append(" I.id.compCode =:compCode ")
		.append("  AND I.id.tenantCode =:tenantCode ");
		
		// The lower bound is written into the query text as openDate minus 6 days, so with the
		// inclusive BETWEEN the window holds 6 + 1 = 7 days.
		queryString.append(" AND I.id.balDate BETWEEN '"+openDate.minusDays(Long.parseLong("6")) +"' ");
		queryString.append(" AND :openDate ");
		queryString.append(" AND M.itemType = 1 ");
		
		if(branchCode!=0){
		queryString.append(" "+" and "+" I.id.locationCode IN (:locationCodesList) ");}
	// Grouping by DAYNAME alone is enough for the daily series because the seven days in the
	// window all have different names, so each row is one calendar day.
	if(forPieChart==1)
		{queryString.append(" GROUP BY M.itemSubTypeCode ");}
	  else 
	   {	queryString.append(" AND M.itemSubTypeCode =:itemType ")
		.append(" GROUP BY DAYNAME(I.id.balDate) ");}
		// Days or sub-types whose amount sum is zero or negative are dropped, even if they had net
		// quantity.
		queryString.append(" having SUM(I.salesAmount)>0 ");
if(forPieChart==1)
{queryString.append(" order by L1.name,M.itemSubTypeCode ");	}
else
{queryString.append(" order by I.id.balDate ");}

Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("openDate", openDate);
		// itemType is bound only when the sub-type filter was appended.
		if(forPieChart!=1){
		hqlQuery.setParameter("itemType", itemType);}
		if(branchCode!=0){
			hqlQuery.setParameterList("locationCodesList",locationCodesList);
		} 
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>>  resultList=new ArrayList<>();
		
		/*get Total Sales Info*/
		Map<String,Object> totalResult=getTotal(openDate,itemType,inventoryDataRepository,branchCode,
				locationCodesList,forPieChart);
		
		Object result = hqlQuery.list();
		if(result!=null){
			resultList= (List) result;
			
			for (Map<String, Object> map : resultList)
				{
				// Going through toString turns the sums into BigDecimal whatever numeric type the
				// query returns.
				BigDecimal salesAmount  = new BigDecimal(map.get("salesAmount").toString());
				BigDecimal salesNetWt =  new BigDecimal(map.get("salesNetWt").toString());
				BigDecimal salesAmountTotal=BigDecimal.ZERO;
				BigDecimal salesNetWtTotal=BigDecimal.ZERO;
				
				if(totalResult!=null)
				{
					salesAmountTotal  = new BigDecimal(totalResult.get("salesAmountTotal").toString());
					salesNetWtTotal =  new BigDecimal(totalResult.get("salesNetWtTotal").toString());
				}
				// Precision 2 rounds the quotient to two significant digits: 1 / 3 gives 0.33, and
				// times 100 gives 33.0; 2 / 3 gives 67.0.
				MathContext mc = new MathContext(2);
						
				BigDecimal amtPer=BigDecimal.ZERO;
				BigDecimal wtPer=BigDecimal.ZERO;
				
				// A zero total leaves the percentage at 0 instead of dividing by zero.
				if(salesAmountTotal.compareTo(BigDecimal.ZERO)!=0)
				{amtPer=(salesAmount.divide(salesAmountTotal, mc)).multiply(new BigDecimal("100.00",mc));}
				if(salesNetWtTotal.compareTo(BigDecimal.ZERO)!=0)
				{wtPer=(salesNetWt.divide(salesNetWtTotal, mc)).multiply(new BigDecimal("100.00",mc));}
				
				map.put("amountPercentage", amtPer);
				map.put("weightPercentage", wtPer);
				
				}

}
		
		
		return resultList;
	}
	
	/**
	 * Returns one map with salesAmountTotal and salesNetWtTotal for the week ending at openDate.
	 * It is restricted to sub-type itemType unless forPieChart is 1, and to locationCodesList when
	 * branchCode is non-zero. It has no LocationMaster joins and no HAVING filter.
	 */
	private Map<String,Object> getTotal(LocalDate openDate, int itemType, InventoryDataRepository repository,
			int branchCode, List<Integer> locationCodesList, int forPieChart)
	{
		
		StringBuilder queryString =new StringBuilder(500);
		queryString.append(" SELECT ")
		.append(" SUM(I.salesAmount) AS salesAmountTotal, ")
		.append(" SUM(I.salesQtyInNet) AS salesNetWtTotal ")
		.append(" FROM ")
		.append(" ItemDailyBalance I ")
		.append(" JOIN ItemMaster M ")
		.append(" ON M.id.compCode = I.id.compCode ")
		.append(" AND M.id.tenantCode = I.id.tenantCode ")
		.append(" AND M.id.masterCode = I.id.itemCode ")
		.append(" WHERE I.id.compCode =:compCode ")
		.append("  AND I.id.tenantCode =:tenantCode ");
		
		// Same lower bound as the weekly query, so the totals and the rows cover the same dates.
		queryString.append(" AND I.id.balDate BETWEEN '"+openDate.minusDays(Long.parseLong("6")) +"' ");
		queryString.append(" AND :openDate ");
		queryString.append(" AND M.itemType = 1 ");
		
		if(forPieChart!=1){
		queryString.append(" AND M.itemSubTypeCode =:itemType ");}
		
		if(branchCode!=0){
		queryString.append(" "+" and "+" I.id.locationCode In (:locationCodesList) ");
		}
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository
				.getTenantIdentity().getCompCode());

		hqlQuery.setParameter("tenantCode", inventoryDataRepository
				.getTenantIdentity().getTenantCode());

		hqlQuery.setParameter("openDate", openDate);
		if(forPieChart!=1){
		hqlQuery.setParameter("itemType", itemType);}
		
		if(branchCode!=0){
			hqlQuery.setParameterList("locationCodesList",locationCodesList);
		} 
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		// Aggregates without GROUP BY yield one row, which uniqueResult returns.
		return (Map<String, Object>) hqlQuery.uniqueResult();
		
		
	}
	/**
	 * Sums amount and net quantity per item sub-type, excluding sub-type 0, for the calendar month
	 * and year of openDate. Only sub-types with a positive amount sum are kept.
	 */
	@Override
public List<Map<String,Object>> getItemTypeWiseMonthlySalesReport(
		LocalDate openDate,	int branchCode) {
		/*getlocationCodelist*/
		List<Integer> locationCodesList =inventoryMasterService.getChildList(branchCode,
				"com.acme.inventory.core.persistence.document.LocationMaster",false);
		
		StringBuilder queryString = new StringBuilder(450);
		queryString.append(" SELECT SUM(I.salesAmount) AS salesAmount, ")
		.append(" SUM(I.salesQtyInNet) AS salesNetWt, ")
		.append(" M.itemSubTypeCode AS itemTypeCode, ")
		.append(" M.itemSubTypeName AS itemType, ");
		
		// The month name is computed from the openDate value placed in the query text, so every
		// row carries the same name.
		queryString.append(" MONTHNAME('"+openDate+"') AS monthName1 ")
		.append(" FROM ItemDailyBalance I ")
		.append(" JOIN ItemMaster M ")
		.append(" ON M.id.compCode=I.id.compCode ")
		.append(" AND M.id.tenantCode=I.id.tenantCode ")
		.append(" AND M.id.masterCode= I.id.itemCode ")
		.append(" WHERE I.id.compCode=:compCode AND I.id.tenantCode=:tenantCode ")
		.append(" AND MONTH(I.id.balDate)=:monthNumber and YEAR(I.id.balDate)=:yearNumber ")
		.append(" AND M.itemType=1 AND M.itemSubTypeCode!=0 ");
		if(branchCode!=0)
		{queryString.append("  and  I.id.locationCode IN (:locationCodesList)  ");}	
		// Grouping also by M.itemType adds no extra split, since the WHERE clause fixes it to 1.
		queryString.append(" GROUP BY M.itemSubTypeCode,M.itemType having SUM(I.salesAmount)>0 ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository
				.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository
				.getTenantIdentity().getTenantCode());

		// getMonth().getValue() runs from 1 to 12, matching MONTH() on balDate. The year is bound
		// as well so that the same month of other years is excluded.
		hqlQuery.setParameter("monthNumber",openDate.getMonth().getValue());
		hqlQuery.setParameter("yearNumber",openDate.getYear());

		if(branchCode!=0){
			hqlQuery.setParameterList("locationCodesList",locationCodesList);
		} 
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();

	}


	/**
	 * Returns one row per year, month, branch and sub-type across all dates. With avg 1 the sums
	 * are replaced by per-day averages and returned as they are. Any other avg returns the sums
	 * with percentage shares of the getTotal1 grand total. itemCode above 0 limits rows to that
	 * item, otherwise to sub-type itemType; branchCode above 0 limits them to locations whose
	 * branchCode matches.
	 */
	@Override
	public List<Map<String, Object>> getMonthlySalesInfoForBranchAndItemType(int itemType, int branchCode, int itemCode,
			int avg) {
		
	/*	avg == 1 means show average sales of whole month */
			
			StringBuilder queryString1 = new StringBuilder(1130)
					.append(" SELECT ");
			if(avg==1)
			{
				// Averages divide by the number of distinct sales days in the group, so 3000 over
				// 20 days gives 150.
				queryString1.append(" Count(Distinct I.id.balDate) as dateCount, SUM(I.salesAmount)/Count(Distinct I.id.balDate) as avgAmount, ")
				.append(" SUM(I.salesQtyInNet)/Count(Distinct I.id.balDate) as avgSalesNetWt,  ");
			}
			else
			{
				queryString1.append(" SUM(I.salesAmount) AS salesAmount, SUM(I.salesQtyInNet) AS salesNetWt,  ");
			}
			queryString1.append(" M.itemSubTypeCode AS itemType, ")
			.append(" M.itemSubTypeName AS itemTypeName, ")
			.append(" L.branchCode AS branchCode, ")
			.append(" L1.name AS branchName, ")
			.append(" MONTHNAME(I.id.balDate) AS monthName1 ")
			.append(" FROM ItemDailyBalance I ")
			.append(" JOIN ItemMaster M ")
			.append(" ON M.id.compCode=I.id.compCode ")
			.append(" AND M.id.tenantCode=I.id.tenantCode ")
			.append(" AND M.id.masterCode= I.id.itemCode ")
			
			.append(" JOIN ")
			.append(" LocationMaster L ")
			.append(" ON ")
			.append(" L.id.compCode=I.id.compCode ")
			.append(" AND L.id.tenantCode=I.id.tenantCode ")
			.append(" AND L.id.masterCode=I.id.locationCode ")
			.append(" JOIN ")
			.append(" LocationMaster L1 ")
			.append(" ON ")
			.append(" L1.id.compCode=I.id.compCode ")
			.append(" AND L1.id.tenantCode=I.id.tenantCode ")
			.append(" AND L1.id.masterCode=L.branchCode ")
			.append(" WHERE I.id.compCode=:compCode AND I.id.tenantCode=:tenantCode ") 
			.append(" AND M.itemType=1 ");
			// Filters on the branch code stored on each location, not on the location's own code.
			if(branchCode>0)
			{queryString1.append(" AND L.branchCode=:branchCode ");}
			// Rows where both amount and net quantity are zero add nothing to the sums, but
			// without this filter they would be counted as days in the averages.
			queryString1.append("  AND( I.salesAmount!=0.00 OR I.salesQtyInNet!=0.00) ");
			
			if(itemCode>0)
			{queryString1.append(" AND I.id.itemCode=:itemCode  ");}
			else
			{queryString1.append(" AND  M.itemSubTypeCode=:itemType");}
			
			queryString1.append(" GROUP BY YEAR(I.id.balDate),MONTH(I.id.balDate), L.branchCode,L1.name, M.itemSubTypeCode,M.itemType having COALESCE(SUM(I.salesAmount),0)>0 ORDER BY I.id.balDate,L1.name ");
			
			Query hqlQuery = inventoryDataRepository.createQuery(queryString1
					.toString());
			hqlQuery.setParameter("compCode", inventoryDataRepository
					.getTenantIdentity().getCompCode());

			hqlQuery.setParameter("tenantCode", inventoryDataRepository
					.getTenantIdentity().getTenantCode());

			if(branchCode>0)
			{
			hqlQuery.setParameter("branchCode",branchCode);}
			if(itemCode>0)
			{hqlQuery.setParameter("itemCode",itemCode);}
				else
			{hqlQuery.setParameter("itemType",itemType);}
			

			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>>  resultList=new ArrayList<>();
			
			/*get total sales info for getting percentage value*/
			Map<String,Object> totalResult=getTotal1(
					itemType,branchCode,itemCode,inventoryDataRepository);
			 
			Object result = hqlQuery.list();
			
			// Average rows have no salesAmount key, so they must bypass the percentage loop.
			if(avg==1)
			{
				resultList= (List) result;
				return resultList;
			}
			
			else
			{
			if(result!=null){
				resultList= (List) result;
				
				for (Map<String, Object> map : resultList)
					{
					BigDecimal salesAmount  = new BigDecimal(map.get("salesAmount").toString());
					BigDecimal salesNetWt =  new BigDecimal(map.get("salesNetWt").toString());
					BigDecimal salesAmountTotal=BigDecimal.ZERO;
					BigDecimal salesNetWtTotal=BigDecimal.ZERO;
					
					// An empty total map also leaves both totals at zero, and the percentages then
					// stay 0.
					if(totalResult!=null && totalResult.size()>0)
					{
						salesAmountTotal  = new BigDecimal(totalResult.get("salesAmountTotal").toString());
						salesNetWtTotal =  new BigDecimal(totalResult.get("salesNetWtTotal").toString());
					}
					// Same two-significant-digit rounding as the weekly percentages.
					MathContext mc = new MathContext(2);
					
					BigDecimal amtPer=BigDecimal.ZERO;
					BigDecimal wtPer=BigDecimal.ZERO;
					
					if(salesAmountTotal.compareTo(BigDecimal.ZERO)!=0)
					{amtPer=(salesAmount.divide(salesAmountTotal, mc)).multiply(new BigDecimal("100.00",mc));}
					if(salesNetWtTotal.compareTo(BigDecimal.ZERO)!=0)
					{wtPer=(salesNetWt.divide(salesNetWtTotal, mc)).multiply(new BigDecimal("100.00",mc));}
					
					
					
					
					map.put("amountPercentage", amtPer);
					map.put("weightPercentage", wtPer);
					
					}

	}
			
			return resultList;
			
			}
		
	}
	/**
	 * Sums amount and net quantity over all dates, counting nulls as zero, with the same branch
	 * and item-or-sub-type filters as the monthly per-branch query, and returns one map.
	 */
	private Map<String,Object> getTotal1(int itemType, int branchCode, int itemCode,
			InventoryDataRepository repository) {
		StringBuilder queryString =new StringBuilder(680);
		queryString.append(" SELECT SUM(COALESCE(I.salesAmount,0.00)) AS salesAmountTotal,")
		.append("SUM(COALESCE(I.salesQtyInNet,0.00)) AS salesNetWtTotal ")
		.append("FROM ItemDailyBalance I ")
		.append(" JOIN ItemMaster M ")
		.append(" ON  M.id.compCode=I.id.compCode ")
		.append(" AND M.id.tenantCode=I.id.tenantCode ")
		.append(" AND M.id.masterCode= I.id.itemCode ")
		.append(" JOIN LocationMaster L ")
		.append(" ON L.id.compCode=I.id.compCode ")
		.append(" AND L.id.tenantCode=I.id.tenantCode ")
		.append(" AND L.id.masterCode=I.id.locationCode ")
		.append(" JOIN LocationMaster L1 ")
		.append(" ON  L1.id.compCode=I.id.compCode ")
		.append(" AND L1.id.tenantCode=I.id.tenantCode ")
		.append(" AND L1.id.masterCode=L.branchCode ")
		.append(" WHERE I.id.compCode=:compCode AND I.id.tenantCode=:tenantCode ") 
		.append(" AND M.itemType=1 ");
		if(branchCode>0)
		{queryString.append(" AND L.branchCode=:branchCode ");}
		if(itemCode>0)
		{queryString.append(" AND I.id.itemCode=:itemCode  ");}
		else
		{queryString.append(" AND M.itemSubTypeCode =:itemType  ");}
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository
				.getTenantIdentity().getCompCode());

		hqlQuery.setParameter("tenantCode", inventoryDataRepository
				.getTenantIdentity().getTenantCode());

		if(branchCode>0)
		{hqlQuery.setParameter("branchCode", branchCode);}
		if(itemCode>0)
		{hqlQuery.setParameter("itemCode",itemCode);}
			else
		{hqlQuery.setParameter("itemType",itemType);}
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		return (Map<String, Object>) hqlQuery.uniqueResult();
		
	}

	/**
	 * Picks the item of type 1 and sub-type 1 whose name sorts first and returns its latest day
	 * with positive sales as itemCode, itemName, salesDate and salesAmount. It returns null when
	 * no such row exists.
	 */
	@Override
	public Map<String, Object> getDefultItemForGraph() 
	{
		Map<String,Object> result=new HashMap<String,Object>();
		String queryString=" SELECT M.id.masterCode as itemCode,M.name as itemName "+" "
				+" ,I.id.balDate as salesDate,I.salesAmount as salesAmount "+" "
				+" FROM ItemDailyBalance I "+" "
				+" JOIN ItemMaster M "+" "
				+" ON M.id.compCode=I.id.compCode "+" "
				+" AND M.id.tenantCode=I.id.tenantCode "+" "
				+" AND M.id.masterCode=I.id.itemCode "+" "
				+" AND M.itemSubTypeCode=1 "+" "
				+" AND M.itemType=1 "+" "
				+" WHERE I.id.compCode=:compCode AND I.id.tenantCode=:tenantCode"+" "
				+" AND  I.salesAmount >0 "+ "  " 
				+" ORDER BY M.name,I.id.balDate DESC ";
				
				Query hqlQuery = inventoryDataRepository.createQuery(queryString);
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				
				hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				// Limiting the result to the first row stops uniqueResult from failing on the many
				// rows the query would otherwise match.
				hqlQuery.setFirstResult(0);
				hqlQuery.setMaxResults(1);
				
				result =  (Map<String, Object>) hqlQuery.uniqueResult();
				return result;

				 
	}

}
