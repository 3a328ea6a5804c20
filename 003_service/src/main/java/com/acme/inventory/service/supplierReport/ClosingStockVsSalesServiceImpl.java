/*
 * Builds a closing-stock-versus-sales report for ornament stock over a date range: one row per
 * item or category for the whole range, or one row per day, plus a total row. The report method
 * parses the filter map, loads daily standard-purity rates and values the opening stock up to the
 * day before the range. For each rated day it then queries that day's movements and sales and adds
 * the running balance, which calculateClosing carries forward in the opening list. Rows are merged
 * per key or kept per day, then sorted, given percentages, averaged over the days, totalled and
 * stripped of zero rows. getSaleList separately sums sale and old-purchase weights by branch and
 * top product group.
 */
package com.acme.inventory.service.supplierReport;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.ItemValueCalculationMethod;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Every query here binds the company and tenant codes from the repository's tenant identity, so
 * each result covers only the current tenant's company.
 */
@Service
public class ClosingStockVsSalesServiceImpl extends BaseTransactionServiceForInventory implements ClosingStockVsSalesService
{
	
	/**
	 * Runs the native SQL queries, supplies the tenant and company codes bound into every query,
	 * and looks up child codes for locations and product groups.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Parses the input date strings and measures the day span used for averaging.
	 */
	private DateUtility dateUtility;
	public ListUtilities listUtilities;

	/**
	 * The dependencies are injected through the constructor.
	 */
	@Autowired
	public ClosingStockVsSalesServiceImpl(InventoryDataRepository inventoryDataRepository,
			DateUtility dateUtility,ListUtilities listUtilities) {
		this.inventoryDataRepository = inventoryDataRepository;		
		this.dateUtility = dateUtility;
		this.listUtilities = listUtilities;
	}
	
	/**
	 * fromDateStr, toDateStr and dateFlag must be in the map, because a missing one makes toString
	 * throw NullPointerException. productGroup, itemCode, categoryCode, checkFlag and locationCode
	 * are optional, are parsed with Integer.valueOf and default to 0. groupName and locationName
	 * default to empty. With dateFlag false, the rows are per item when itemCode is 0, or per
	 * category of the given item. With dateFlag true, the rows are per day, and also per item when
	 * itemCode is 0.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getClosingStockVsSalessReportResult(Map<String, Object> inputForClosingStkAndSale)
	{
		
		LocalDate fromDate = dateUtility.getLocalDate();
		LocalDate toDate = dateUtility.getLocalDate();
		Boolean dateFlag;
		int groupCode = 0;
		int locationCode = 0;
		int itemCode = 0;
		int checkFlag = 0;
		int categoryCode=0;
		String groupName ="";
		String locationName="";
		List<Integer> groupCodeList = null;
		List<Map<String, Object>> list = null;
		List<Integer> locationCodeList = new ArrayList<>();
		
		// The parsed dates replace the defaults set above, so the range always comes from the
		// input strings.
		fromDate = dateUtility.getLocalDateFormattedString(inputForClosingStkAndSale.get("fromDateStr").toString());
		toDate = dateUtility.getLocalDateFormattedString(inputForClosingStkAndSale.get("toDateStr").toString());
		// new Boolean(String) is true only for the text true in any letter case. Any other text
		// gives false.
		dateFlag = new Boolean(inputForClosingStkAndSale.get("dateFlag").toString());

		if(inputForClosingStkAndSale.containsKey("productGroup")) 
		{
			groupCode = Integer.valueOf(inputForClosingStkAndSale.get("productGroup").toString());
		}

		if(inputForClosingStkAndSale.containsKey("groupName")) {
			groupName = inputForClosingStkAndSale.get("groupName").toString();
		}
		
		if(inputForClosingStkAndSale.containsKey("locationName")) {
			locationName = inputForClosingStkAndSale.get("locationName").toString();
		}

		if(inputForClosingStkAndSale.containsKey("itemCode")) {
			itemCode = Integer.valueOf(inputForClosingStkAndSale.get("itemCode").toString());
		}
		
		if(inputForClosingStkAndSale.containsKey("categoryCode")) {
			categoryCode = Integer.valueOf(inputForClosingStkAndSale.get("categoryCode").toString());
		}
	
		if(inputForClosingStkAndSale.containsKey("checkFlag")) {
			checkFlag = Integer.valueOf(inputForClosingStkAndSale.get("checkFlag").toString());
		}
		
		if(inputForClosingStkAndSale.containsKey("locationCode")) 
		{
			locationCode = Integer.valueOf(inputForClosingStkAndSale.get("locationCode").toString());
			// A locationCode of 0 or below leaves the list empty. Both stock queries then drop the
			// location condition entirely.
			if(locationCode > 0) {
				locationCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}
		}

	// This list is fetched even when productGroup is absent and groupCode stays 0. Both stock
	// queries always bind it into IN (:groupCodeList).
	groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
	
		// Starting one day early lets the opening stock be valued at the rate of the day before
		// the range. The result must have at least one row, or rate.get(0) below throws
		// IndexOutOfBoundsException.
		List<Map<String, Object>> rate = getDaywiseRate(fromDate.minusDays(1), toDate);
		List<Map<String, Object>> openingList = new ArrayList<>();
		List<Map<String, Object>> stockList = new ArrayList<>();
		List<Map<String, Object>> finalResultList = new ArrayList<>();
		list = new ArrayList<Map<String, Object>>();
		
		/* opening values up to the day before the from date */
		
		openingList = getOpeningValues(fromDate.minusDays(1), groupCodeList, itemCode, locationCodeList, dateFlag, (BigDecimal) rate.get(0).get("dailyRate"), categoryCode);
		
		/* the first rate row may be the day before the from date, which only serves the opening: drop it then */
		LocalDate tempDate = LocalDate.parse(rate.get(0).get("date").toString());
		// Sometimes the day before the range has no rate row. Then the first row already lies
		// inside the range and is kept, and the opening was valued at that day's rate instead.
		if (tempDate.isBefore(fromDate))
		{
			rate.remove(0);
		}
		
		// Only dates that have a rate row are visited, in date order. Each pass moves the running
		// balances in openingList forward, so the order matters. Dates without a rate are never
		// queried.
		for (Map<String, Object> map : rate)
		{
			stockList = getClosingStockAndSale(LocalDate.parse(map.get("date").toString()), groupCodeList, locationCodeList, dateFlag, (BigDecimal) map.get("dailyRate"), itemCode,openingList,categoryCode);
			// This must run after the day's query and before merging. It adds the running opening
			// into the day's closing figures and updates openingList for the next day.
			calculateClosing(openingList,stockList,itemCode,dateFlag,LocalDate.parse(map.get("date").toString()));
			if(!dateFlag)
			{
				// Without dateFlag, the daily closing figures are summed per key. Closing pieces
				// of 10, 12 and 14 over three days become 36, and averaging later brings them back
				// to 12.
				finalList(finalResultList, stockList, itemCode);
			}
			else{
				
				finalResultList.addAll(stockList);
			}
		}
	
		// The +1 counts both end dates, so a range whose day difference is 9 is averaged over 10
		// days. Zero rows are still in the list here and add nothing to the sums.
		grandTotalCalculation(finalResultList, BigDecimal
				.valueOf(dateUtility.getDifference(fromDate, toDate, ChronoUnit.DAYS) + 1), itemCode,dateFlag);
	
	/* remove zero values */
		
		for (int i = 0; i < finalResultList.size(); i++) {
			
			// A row is kept when any closing or sales figure is non-zero; the percentages are not
			// checked. The total row goes through the same test.
			if(((BigDecimal) finalResultList.get(i).get("closingPcs")).compareTo(BigDecimal.ZERO)!=0 || ((BigDecimal) finalResultList.get(i).get("closingNetWt")).compareTo(BigDecimal.ZERO)!=0 || 
					((BigDecimal) finalResultList.get(i).get("closingAmount")).compareTo(BigDecimal.ZERO)!=0||
					((BigDecimal) finalResultList.get(i).get("salesPcs")).compareTo(BigDecimal.ZERO)!=0 || ((BigDecimal) finalResultList.get(i).get("salesNetWt")).compareTo(BigDecimal.ZERO)!=0 || ((BigDecimal) finalResultList.get(i).get("salesAmount")).compareTo(BigDecimal.ZERO)!=0)
			
			{
				
				// && binds tighter than ||, so this means checkFlag 1, or checkFlag 2 with no
				// category filter. Map.replace changes only keys that already exist. Data rows
				// lose their category. The total row has no categoryCode key, so only its
				// categoryName is blanked.
				if (checkFlag == 1 || checkFlag == 2 && categoryCode ==0) {

					finalResultList.get(i).replace("categoryCode", 0);
					finalResultList.get(i).replace("categoryName", "");

				}

				// Send Filtered Info
				if(checkFlag == 3) {

					// With checkFlag 3, every kept row, the total included, carries the filter
					// values that were applied and the iscat marker.
					finalResultList.get(i).put("groupCode", groupCode);
					finalResultList.get(i).put("locationName", locationName);
					finalResultList.get(i).put("groupName", groupName);
					finalResultList.get(i).put("locationCode", locationCode);
					finalResultList.get(i).put("fromDate", fromDate);
					finalResultList.get(i).put("toDate", toDate);

					finalResultList.get(i).put("iscat", true);
				}
			       // Kept rows stay in their sorted order, so the total row stays last.
			       list.add(finalResultList.get(i));
				}
		}
		
		
		/* average every row except the total row over the number of days */
		
		if(itemCode>0 && !dateFlag && !list.isEmpty() && list!= null)
		{
				Map<String, Object> catchMap=list.get(list.size()-1);
				list.remove(list.size()-1);
			for (Map<String, Object> map : list) 
			{
				tempMethod(map,BigDecimal
								.valueOf(dateUtility.getDifference(fromDate, toDate, ChronoUnit.DAYS) + 1),itemCode);
			}
			// Putting the total back at the end keeps the layout that every other mode returns.
			list.add(catchMap);
		}
		
		
	   return list;
	}	
	
	/**
	 * Returns one row per date in the inclusive range that has standard-purity rates. Each row
	 * holds the date and that date's highest saleRate as dailyRate, ordered by date. A date with
	 * no such rate produces no row.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> getDaywiseRate(LocalDate fromDate, LocalDate toDate)
	{
		String dailyRate =

		" SELECT date AS date,MAX(saleRate) As dailyRate FROM daily_metal_rate "
		+ " WHERE date BETWEEN :fromDate1 AND :toDate1 "
		+ " AND isStandardPurityRate =:stdPurityRate "
		+ " GROUP BY date "
		+ " ORDER BY date ";

		
		Query hqlQuery = inventoryDataRepository.createSQLQuery(dailyRate);
		
		hqlQuery.setParameter("fromDate1", fromDate);
		hqlQuery.setParameter("toDate1", toDate);
		hqlQuery.setParameter("stdPurityRate", 1);
		// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the column aliases. This
		// is how later code reads date and dailyRate.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
	
	/* getting opening value based on item, or category */

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> getOpeningValues(LocalDate fromDate, List<Integer> groupCodeList, int itemCode, List<Integer> locationCodeList,Boolean dateFlag, BigDecimal dayRate , int categoryCode)
	{
		// Returns the stock balance as of the given date, inclusive. Every IN movement adds its
		// pieces, net weight and value, and every OUT movement subtracts them. Only non-cancelled
		// ornament movements of items in the group list count. A positive itemCode or categoryCode
		// narrows the rows further.
		StringBuilder openingStr = new StringBuilder(5000);
		// A movement's value depends on the item. MRP items with rateCalcMethod 1 use itemAmount,
		// and ONWT items with rateCalcMethod 1 use rate times net weight. Any other item uses net
		// weight when calculateValueOn is 2, otherwise gross weight. That weight is multiplied by
		// dayRate scaled by purity, and the clubbed amounts are added. A purity up to 24 is scaled
		// out of 24, a higher one out of 100. With dayRate 6000, purity 22 and net weight 10, the
		// value is 10 × 5500 = 55000. The summed value is rounded to whole units.
		openingStr.append(" SELECT  item.name As ornament,  inv.itemCode AS itemCode, ")
		.append(" COALESCE(cat.name,'NO Category') AS categoryName, ")
		.append(" inv.categoryCode AS categoryCode, ")
		.append(" :percentagePcs AS percentagePcs, ")
		.append(" :percentageNetWt AS percentageNetWt, ")
		.append(" :percentageAmount AS percentageAmount, ")
		.append(" COALESCE(SUM(CASE WHEN transactionType=:transactionTypeIn " + " THEN COALESCE(inv.qtyInPacking, 0)")
		.append(" ELSE -COALESCE(inv.qtyInPacking, 0) END ),0)" + " AS closingPcs, ")
		.append(" COALESCE(SUM(CASE WHEN transactionType=:transactionTypeIn "
				+ " THEN COALESCE(inv.qtyInUnitNet, 0)")
		.append(" ELSE -COALESCE(inv.qtyInUnitNet, 0) END ),0)" + " AS closingNetWt, ")
		
		.append(" COALESCE(ROUND(SUM(CASE WHEN transactionType=:transactionTypeIn"
				+ " THEN  ((" + "CASE WHEN item.valueCalculationMethod =:valueCalculationMethodOne "
				+ "AND  item.rateCalcMethod =:rateCalculateOn"
				+ " THEN inv.itemAmount " + " ELSE (" + "CASE WHEN item.valueCalculationMethod =:valueCalculationMethodTwo "
				+ "AND  item.rateCalcMethod =:rateCalculateOn"
				+ " THEN inv.rate*inv.qtyInUnitNet " + " ELSE (" + " CASE WHEN item.calculateValueOn =:calculateValueOn "
				+ " THEN COALESCE((inv.qtyInUnitNet * ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))+ inv.clubbedServiceChargesAmount+inv.clubbeditemAmount),0)"
				+ " ELSE COALESCE((inv.qtyInUnitGross * ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))+ inv.clubbedServiceChargesAmount+inv.clubbeditemAmount),0)"
				+ " END)" + " END)" + " END))" + " ELSE - " + "(CASE WHEN item.valueCalculationMethod =:valueCalculationMethodOne "
				+ "AND item.rateCalcMethod  =:rateCalculateOn"
				+ " THEN inv.itemAmount " + " ELSE (" + "CASE WHEN item.valueCalculationMethod =:valueCalculationMethodTwo "
				+ "AND item.rateCalcMethod  =:rateCalculateOn"
				+ " THEN inv.rate*inv.qtyInUnitNet " + " ELSE (" + "CASE WHEN item.calculateValueOn =:calculateValueOn "
				+ " THEN COALESCE((inv.qtyInUnitNet * " + " ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))"
				+ "+inv.clubbedServiceChargesAmount+ inv.clubbeditemAmount),0) "
				+ " ELSE COALESCE((inv.qtyInUnitGross * ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))+ "
				+ "inv.clubbedServiceChargesAmount+inv.clubbeditemAmount),0)"
				+ " END) END) END)END),0),0) AS closingAmount ")

		.append(" FROM inventory_movement inv " + " USE INDEX (PRIMARY) ")
		.append(" JOIN item_master item ")
		.append(" ON inv.compCode = item.compCode AND inv.tenantCode = item.tenantCode AND inv.itemCode = " + " item.masterCode AND item.stockMaintainanceMethod <> :stockMaintainanceMethod ")
		.append(" AND item.groupCode IN(:groupCodeList) ")
		.append(" LEFT JOIN category_master cat 	 ")
		.append(" ON  inv.compCode=cat.compCode ")
		.append(" AND inv.tenantCode=cat.tenantCode  ")
		.append(" AND inv.categoryCode=cat.masterCode  ")
		
		.append(" WHERE inv.compCode =:compCode AND inv.tenantCode =:tenantCode ")
		.append(" AND inv.entryClubPosition =:entryClubPosition AND inv.cancelFlag =:cancelFlag ")
		.append("  AND inv.transactionType IN(:transactionTypeIn,:transactionTypeOut)")
		.append("  AND inv.documentDate <=:fromDate ");

		// Each optional condition added here needs the matching setParameter below. Hibernate
		// fails on a named parameter that is left unbound and on binding a name that is absent
		// from the text.
		if (itemCode > 0)
		{
			openingStr.append(" AND inv.itemCode =:itemCode ");
		}
		if(categoryCode>0)
		{
			openingStr.append(" AND inv.categoryCode =:categoryCode ");
		}
		if (!locationCodeList.isEmpty())
		{
			openingStr.append(" AND inv.locationCode IN (:locationCodeList) ");
		}
		
		// There are three grouping modes. A positive itemCode without dateFlag groups by category,
		// ordered by category name. An itemCode of 0 groups by item, ordered by item name. A
		// positive itemCode with dateFlag has no GROUP BY, so all matching movements collapse into
		// one aggregate row. That row's item columns are null when nothing matched.
		if(itemCode >0 && !dateFlag )
		{
			openingStr.append(" GROUP BY inv.categorycode ").append(" ORDER BY cat.name ");
		}
		else if(itemCode==0 )
		{
			openingStr.append(" GROUP BY inv.itemcode ").append(" ORDER BY item.name ");
		}
		// The query is native SQL and uses MySQL syntax such as USE INDEX and IF.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(openingStr.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameterList("groupCodeList", groupCodeList);
		if (!locationCodeList.isEmpty())
		{
			hqlQuery.setParameterList("locationCodeList", locationCodeList);
		}
		// The filters compare against enum ordinals, so reordering EntryClubPosition,
		// TransactionType or ItemValueCalculationMethod would change which rows match.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("transactionTypeIn", (byte) TransactionType.IN.ordinal());
		hqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
		hqlQuery.setParameter("valueCalculationMethodOne", ItemValueCalculationMethod.MRP.ordinal());
		hqlQuery.setParameter("valueCalculationMethodTwo", ItemValueCalculationMethod.ONWT.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("calculateValueOn", 2);
		hqlQuery.setParameter("rateCalculateOn", 1);
		hqlQuery.setParameter("stockMaintainanceMethod", 3);
		hqlQuery.setParameter("dayRate", dayRate);
		// The percentage columns are bound to 0.0 so that every row carries those keys before
		// percentageCalculation fills them.
		hqlQuery.setParameter("percentagePcs", BigDecimal.valueOf(0.0));
		hqlQuery.setParameter("percentageNetWt", BigDecimal.valueOf(0.0));
		hqlQuery.setParameter("percentageAmount", BigDecimal.valueOf(0.0));
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if (categoryCode > 0)
		{
			hqlQuery.setParameter("categoryCode", categoryCode);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}
	
	/* Getting Closing and sale list */

	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> getClosingStockAndSale(LocalDate fromDate, List<Integer> groupCodeList, List<Integer> locationCodeList,
			Boolean dateFlag, BigDecimal dayRate, int itemCode, List<Map<String, Object>> openingList , int categoryCode)
	{
		// This is the same balance query as getOpeningValues, but restricted to a single
		// documentDate and hinted to the by_date index. Its closing figures are only that day's
		// net movement until calculateClosing adds the opening. The fromDate argument is that
		// single day. The query also sums sales pieces, net weight and amount over movements
		// carrying the bound sales voucher code.
		StringBuilder closingAndSaleStr = new StringBuilder(6500);
		// salesAmount has two parts. The first is the sales rows' itemAmount plus clubbed amounts,
		// rounded to 2 decimals. The second is settledUnitQty times rate summed over all of the
		// day's rows, also rounded to 2. A sale of 1000 with 50 clubbed, plus a settlement of 2 at
		// 300, gives 1050 + 600 = 1650.
		closingAndSaleStr.append(" SELECT   ")
	    .append(" item.name As ornament,  inv.itemCode AS itemCode, ")
		.append(" COALESCE(cat.name,'NO Category') AS categoryName, ")
		.append(" inv.categoryCode AS categoryCode, ")
		.append(" :percentagePcs AS percentagePcs, ")
		.append(" :percentageNetWt AS percentageNetWt, ")
		.append(" :percentageAmount AS percentageAmount, ")
			.append(" COALESCE(SUM(CASE WHEN inv.voucherTypeCode =:salesVoucher "
					+ " THEN COALESCE(inv.qtyInPacking,0) ELSE 0 END),0) AS salesPcs, ")
			.append(" COALESCE(SUM(CASE WHEN inv.voucherTypeCode =:salesVoucher " + " THEN COALESCE(inv.qtyInUnitNet,0) ELSE 0 END),0) "
					+ " AS salesNetWt, ")
			.append(" COALESCE(ROUND(SUM(CASE WHEN  inv.voucherTypeCode =:salesVoucher"
					+ " THEN (inv.itemAmount+inv.clubbeditemAmount+inv.clubbedServiceChargesAmount) "
					+ "	ELSE 0 END ),2),0) +COALESCE(Round(SUM(inv.settledUnitQty*inv.rate),2),0) AS salesAmount, ")
		.append(" COALESCE(SUM(CASE WHEN transactionType=:transactionTypeIn " + " THEN COALESCE(inv.qtyInPacking, 0)")
		.append(" ELSE -COALESCE(inv.qtyInPacking, 0) END ),0)" + " AS closingPcs, ")
		.append(" COALESCE(SUM(CASE WHEN transactionType=:transactionTypeIn "
				+ " THEN COALESCE(inv.qtyInUnitNet, 0)")
		.append(" ELSE -COALESCE(inv.qtyInUnitNet, 0) END ),0)" + " AS closingNetWt, ")
		
		.append(" COALESCE(ROUND(SUM(CASE WHEN transactionType=:transactionTypeIn"
				+ " THEN  ((" + "CASE WHEN item.valueCalculationMethod =:valueCalculationMethodOne "
				+ "AND  item.rateCalcMethod =:rateCalculateOn"
				+ " THEN inv.itemAmount " + " ELSE (" + "CASE WHEN item.valueCalculationMethod =:valueCalculationMethodTwo "
				+ "AND  item.rateCalcMethod =:rateCalculateOn"
				+ " THEN inv.rate*inv.qtyInUnitNet " + " ELSE (" + " CASE WHEN item.calculateValueOn =:calculateValueOn "
				+ " THEN COALESCE((inv.qtyInUnitNet * ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))+ inv.clubbedServiceChargesAmount+inv.clubbeditemAmount),0)"
				+ " ELSE COALESCE((inv.qtyInUnitGross * ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))+ inv.clubbedServiceChargesAmount+inv.clubbeditemAmount),0)"
				+ " END)" + " END)" + " END))" + " ELSE - " + "(CASE WHEN item.valueCalculationMethod =:valueCalculationMethodOne "
				+ "AND item.rateCalcMethod  =:rateCalculateOn"
				+ " THEN inv.itemAmount " + " ELSE (" + "CASE WHEN item.valueCalculationMethod =:valueCalculationMethodTwo "
				+ "AND item.rateCalcMethod  =:rateCalculateOn"
				+ " THEN inv.rate*inv.qtyInUnitNet " + " ELSE (" + "CASE WHEN item.calculateValueOn =:calculateValueOn "
				+ " THEN COALESCE((inv.qtyInUnitNet * " + " ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))"
				+ "+inv.clubbedServiceChargesAmount+ inv.clubbeditemAmount),0) "
				+ " ELSE COALESCE((inv.qtyInUnitGross * ((:dayRate*inv.purity)/IF(inv.purity<=24,24,100))+ "
				+ "inv.clubbedServiceChargesAmount+inv.clubbeditemAmount),0)"
				+ " END) END) END)END),0),0) AS closingAmount ")

		.append(" FROM inventory_movement inv USE INDEX (by_date) ")
		.append("  JOIN item_master item ")
		.append(" ON inv.compCode = item.compCode AND inv.tenantCode = item.tenantCode AND inv.itemCode = item.masterCode AND item.stockMaintainanceMethod <> :stockMaintainanceMethod ")
		.append("  AND item.groupCode IN(:groupCodeList) ")
		.append(" LEFT JOIN category_master cat 	 ")
		.append(" ON  inv.compCode=cat.compCode ")
		.append(" AND inv.tenantCode=cat.tenantCode  ")
		.append(" AND inv.categoryCode=cat.masterCode  ")
		
		.append(" WHERE inv.compCode =:compCode AND inv.tenantCode =:tenantCode ")
		.append("  AND inv.entryClubPosition =:entryClubPosition AND inv.cancelFlag =:cancelFlag ")
		.append("  AND inv.transactionType IN(:transactionTypeIn,:transactionTypeOut) ")
		.append("  AND inv.documentDate =:fromDate ");

		if (itemCode > 0)
		{
			closingAndSaleStr.append(" AND inv.itemCode =:itemCode ");
		}
		if(categoryCode>0)
		{
			closingAndSaleStr.append(" AND inv.categoryCode =:categoryCode ");
		}
		if (!locationCodeList.isEmpty())
		{
			closingAndSaleStr.append(" AND inv.locationCode IN (:locationCodeList) ");
		}
		
		// The grouping must match getOpeningValues exactly, because calculateClosing pairs rows by
		// itemCode or categoryCode under the same modes.
		if(itemCode >0 && !dateFlag )
		{
			closingAndSaleStr.append(" GROUP BY inv.categorycode ").append(" ORDER BY cat.name ");
		}
		else if(itemCode==0 )
		{
			closingAndSaleStr.append(" GROUP BY inv.itemcode ").append(" ORDER BY item.name ");
		}
		Query hqlQuery = inventoryDataRepository.createSQLQuery(closingAndSaleStr.toString());

		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate",fromDate);
		hqlQuery.setParameterList("groupCodeList", groupCodeList);
		if (!locationCodeList.isEmpty())
		{
			hqlQuery.setParameterList("locationCodeList", locationCodeList);
		}
		hqlQuery.setParameter("salesVoucher", 5);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("transactionTypeIn", (byte) TransactionType.IN.ordinal());
		hqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
		hqlQuery.setParameter("valueCalculationMethodOne", ItemValueCalculationMethod.MRP.ordinal());
		hqlQuery.setParameter("valueCalculationMethodTwo", ItemValueCalculationMethod.ONWT.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("calculateValueOn", 2);
		hqlQuery.setParameter("rateCalculateOn", 1);
		hqlQuery.setParameter("stockMaintainanceMethod", 3);
		hqlQuery.setParameter("dayRate", dayRate);
		hqlQuery.setParameter("percentagePcs", BigDecimal.valueOf(0.0));
		hqlQuery.setParameter("percentageNetWt", BigDecimal.valueOf(0.0));
		hqlQuery.setParameter("percentageAmount", BigDecimal.valueOf(0.0));
		if (itemCode > 0)
		{
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if (categoryCode > 0)
		{
			hqlQuery.setParameter("categoryCode", categoryCode);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// The rows are maps keyed by the aliases above, with numeric values that later code casts
		// to BigDecimal.
		return hqlQuery.list();
	}
	
	/*
	 * calculate Closing Date wise&& Date Wise false	 
	 */
	private List<Map<String, Object>> calculateClosing(List<Map<String, Object>> openingList, List<Map<String, Object>> stockList , int itemCode, 
			Boolean dateFlag , LocalDate date)
	{
		// Adds each running opening balance to the day's rows with the same key and writes the new
		// balance back to the opening row. openingList therefore always holds the balance as of
		// the last processed day. The key is itemCode when itemCode is 0, otherwise categoryCode.
		// stockList is changed in place and returned.
		boolean matchFlag=false;
		int openCode =0;
		int stockCode =0;
		
		if (!dateFlag)
		{
		for (Map<String, Object> open  : openingList)
		{
			 matchFlag =false;
			for (Map<String, Object> stock : stockList)
			{
				if(itemCode ==0)
				{
					openCode  = (int) open.get("itemCode");
					stockCode  =(int) stock.get("itemCode");
				}
				else{
					openCode  = (int) open.get("categoryCode");
					stockCode  =(int) stock.get("categoryCode");
				}
				
				
				// An opening of 40 pieces and a day's net movement of -3 give the day a closing of
				// 37, and the opening row becomes 37 for the next day. The break relies on the
				// GROUP BY giving one day row per key.
				if (openCode == stockCode)
				{
					matchFlag =true;
					stock.put("closingPcs", ((BigDecimal)stock.get("closingPcs")).add((BigDecimal)open.get("closingPcs")));
					stock.put("closingNetWt", ((BigDecimal)stock.get("closingNetWt")).add((BigDecimal)open.get("closingNetWt")));
					stock.put("closingAmount", ((BigDecimal)stock.get("closingAmount")).add((BigDecimal)open.get("closingAmount")));
					open.put("closingPcs", stock.get("closingPcs"));
					open.put("closingNetWt", stock.get("closingNetWt"));
					open.put("closingAmount", stock.get("closingAmount"));
					break;
				}
			}
			// A key with a balance but no movement that day still needs a row, so a copy of the
			// opening row is used with sales and percentages zeroed. clone makes a separate
			// HashMap, so later updates to the opening row leave this day row unchanged. The cast
			// relies on the rows being HashMap instances.
			if(!matchFlag)
			{
				Map map2 = new HashMap<>();
				map2 = (Map) ((HashMap) open).clone();
				map2.put("salesPcs", BigDecimal.ZERO);
				map2.put("salesNetWt", BigDecimal.ZERO);
				map2.put("salesAmount", BigDecimal.ZERO);
				map2.put("percentagePcs", BigDecimal.ZERO);
				map2.put("percentageNetWt", BigDecimal.ZERO);
				map2.put("percentageAmount", BigDecimal.ZERO);
				stockList.add(map2);
			}
		}
		// A day's row with no running opening starts one, so later days carry its balance.
		String matchKey = itemCode == 0 ? "itemCode" : "categoryCode";
		for (Map<String, Object> stock : stockList)
		{
			matchFlag = false;
			for (Map<String, Object> open : openingList)
			{
				if ((int) open.get(matchKey) == (int) stock.get(matchKey))
				{
					matchFlag = true;
					break;
				}
			}
			// The copies appended above match their own opening rows here. Only keys first seen
			// today are added.
			if (!matchFlag)
			{
				openingList.add((Map<String, Object>) ((HashMap) stock).clone());
			}
		}
		}
		else
		{
			// With dateFlag, each stock row gets the date and the opening rows are added to it: with
			// itemCode 0 only the opening row of the same item, otherwise the single aggregate row.
			for (Map<String, Object> open  : openingList)
			{
				
				// The date is written inside the opening loop, so stock rows get it only when
				// openingList has rows.
				for (Map<String, Object> stock : stockList)
				{
					stock.put("date",date);
					// With itemCode 0, both queries give one row per item, so each day row takes
					// at most one opening. Unlike the other path, an item that did not move that
					// day gets no row for the day, though its balance stays in openingList.
					if (itemCode == 0 && (int) open.get("itemCode") != (int) stock.get("itemCode"))
					{
						continue;
					}
					// On a day the item did not move that one row comes back without the item: it takes the
					// item of the running opening, which takes it from the first day the item moved.
					for (String key : new String[] { "ornament", "itemCode" })
					{
						// putIfAbsent also replaces a key that is mapped to null. This is how the
						// aggregate row's null ornament and itemCode are filled in, in either
						// direction.
						stock.putIfAbsent(key, open.get(key));
						open.putIfAbsent(key, stock.get(key));
					}
					stock.put("closingPcs", ((BigDecimal)stock.get("closingPcs")).add((BigDecimal)open.get("closingPcs")));
					stock.put("closingNetWt", ((BigDecimal)stock.get("closingNetWt")).add((BigDecimal)open.get("closingNetWt")));
					stock.put("closingAmount", ((BigDecimal)stock.get("closingAmount")).add((BigDecimal)open.get("closingAmount")));
					open.put("closingPcs", stock.get("closingPcs"));
					open.put("closingNetWt", stock.get("closingNetWt"));
					open.put("closingAmount", stock.get("closingAmount"));
				
				}
			
		}
			// A day before the item's first movement is still without it, and has nothing to show.
			stockList.removeIf(stock -> stock.get("ornament") == null);
		}
		
		// In the dateFlag path nothing else seeds openingList. When the opening query returned no
		// rows, the first day's rows become the running balance. In the other path the loop above
		// has already added them.
		if (openingList.isEmpty())
		{
			for (Map<String, Object> map : stockList)
			{
				 openingList.add((Map<String, Object>) ((HashMap) map).clone());
			}	 
		}
		return stockList;
	}
	
	/* Merge one day's rows into the final result by item or category */
	
	private void finalList(List<Map<String, Object>> finalResultSet, List<Map<String, Object>> stockList , int itemCode)
	{	
		 // Merges one day's rows into the running result. Later rows are added field by field to
		 // the result row with the same key (itemCode, or categoryCode when itemCode is positive).
		 // Unmatched rows are appended. Percentages are not merged, so the result rows keep zero
		 // percentages until grandTotalCalculation.
		 int stockCode=0;
		 int fineCode=0;
		 boolean matchFlag=false;

		if (finalResultSet.isEmpty())
		{
			// The first day's maps themselves become result rows and are changed by later merges.
			// They are separate maps from the opening rows, so the running balances are not
			// affected.
			finalResultSet.addAll(stockList);
		}
		else{
	for (Map<String, Object> stock : stockList)
		{
		 matchFlag=false;
		for (Map<String, Object> fineResult : finalResultSet)
		{

				if(itemCode ==0)
				{
					stockCode  = (int) stock.get("itemCode");
					fineCode  =(int) fineResult.get("itemCode");
				}
				else{
					stockCode  = (int) stock.get("categoryCode");
					fineCode  =(int) fineResult.get("categoryCode");
				}
			
			
			if (stockCode == fineCode)
			{
				matchFlag=true;
				fineResult.put("closingPcs", ((BigDecimal)fineResult.get("closingPcs")).add((BigDecimal)stock.get("closingPcs")));
				// The sums are rescaled with HALF_UP: net weights to 3 decimals and amounts to 2.
				// Piece counts keep their scale.
				fineResult.put("closingNetWt", ((BigDecimal)fineResult.get("closingNetWt")).add((BigDecimal)stock.get("closingNetWt")).setScale(3,RoundingMode.HALF_UP));
				fineResult.put("closingAmount", ((BigDecimal)fineResult.get("closingAmount")).add((BigDecimal)stock.get("closingAmount")).setScale(2,RoundingMode.HALF_UP));
				fineResult.put("salesPcs", ((BigDecimal)fineResult.get("salesPcs")).add((BigDecimal)stock.get("salesPcs")));
				fineResult.put("salesNetWt", ((BigDecimal)fineResult.get("salesNetWt")).add((BigDecimal)stock.get("salesNetWt")).setScale(3,RoundingMode.HALF_UP));
				fineResult.put("salesAmount", ((BigDecimal)fineResult.get("salesAmount")).add((BigDecimal)stock.get("salesAmount")).setScale(2,RoundingMode.HALF_UP));
				break;
			}
		}
		// A key first seen on a later day starts its own result row from that day's figures.
		if(!matchFlag)
		{
			finalResultSet.add(stock);
		}
		}
		}
	}
	
	
	/*
	 * Percentage Calculation
	 */

	public void percentageCalculation(Map<String, Object> commonResultSet)
	{
		// Computes sales as a percentage of closing for pieces, net weight and amount, each only
		// when its closing figure is non-zero; otherwise the existing value stays. The quotient is
		// rounded before the multiply by 100. For example, 3 pieces sold against 7 closing gives
		// 3.00 / 7 = 0.43, which becomes 43.00.
		if (((BigDecimal) commonResultSet.get("closingPcs")).compareTo(BigDecimal.ZERO) != 0)
		{
			// Only the pieces percentage requires non-negative sales and closing. A negative
			// closing balance gives 0 here, while the weight and amount percentages can come out
			// negative.
			if (((BigDecimal) commonResultSet.get("salesPcs")).compareTo(BigDecimal.ZERO) >=   0	&& ((BigDecimal) commonResultSet.get("closingPcs")).compareTo(BigDecimal.ZERO) >= 0) 
			{
				commonResultSet.put("percentagePcs", ((BigDecimal) commonResultSet.get("salesPcs")).setScale(2, RoundingMode.HALF_UP)
						.divide(((BigDecimal) commonResultSet.get("closingPcs")), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal(100))
						.setScale(2, RoundingMode.HALF_UP));
			} 
			else 
			{
				commonResultSet.put("percentagePcs", BigDecimal.ZERO);
			}
		}

		if (((BigDecimal) commonResultSet.get("closingNetWt")).compareTo(BigDecimal.ZERO) != 0) 
		{
			// divide keeps the dividend's scale of 3. So 1.5 against 4.0 gives 0.375, which
			// becomes 37.500.
			commonResultSet.put("percentageNetWt",
					((BigDecimal) commonResultSet.get("salesNetWt")).setScale(3, RoundingMode.HALF_UP).divide(((BigDecimal) commonResultSet.get("closingNetWt")),
							RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP).multiply(new BigDecimal(100)).setScale(3, RoundingMode.HALF_UP));
		}

		// The amount uses scale 2. So 2500 against 10000 gives 0.25, which becomes 25.00.
		if (((BigDecimal) commonResultSet.get("closingAmount")).compareTo(BigDecimal.ZERO) != 0) {
			commonResultSet.put("percentageAmount",((BigDecimal) commonResultSet.get("salesAmount")).setScale(2, RoundingMode.HALF_UP)
					.divide(((BigDecimal) commonResultSet.get("closingAmount")), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP)
					.multiply(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP));
		}
	}
	
	/*
	 * Add all data to the grand total list	 
	 */

	private void grandTotalCalculation(List<Map<String, Object>> finalResultList,BigDecimal days, int itemCode ,boolean dateFlag)
	{
		// Sorting uses String.compareTo on ornament, so it is case-sensitive and a row with a null
		// ornament throws. The total row is labelled Total, with Total Average in both the
		// category and date columns.
		Collections.sort(finalResultList,(d1, d2) -> ((String)d1.get("ornament")).compareTo((String)d2.get("ornament")));
		Map<String, Object> commonSet1 = new HashMap<String, Object>();
		commonSet1.put("ornament", "Total");
		commonSet1.put("categoryName", "Total Average");
		commonSet1.put("date", "Total Average");

		commonSet1.put("closingPcs", BigDecimal.ZERO);
		commonSet1.put("closingNetWt", BigDecimal.ZERO);
		commonSet1.put("closingAmount", BigDecimal.ZERO);

		commonSet1.put("salesPcs", BigDecimal.ZERO);
		commonSet1.put("salesNetWt", BigDecimal.ZERO);
		commonSet1.put("salesAmount", BigDecimal.ZERO);

		commonSet1.put("percentagePcs", BigDecimal.ZERO);
		commonSet1.put("percentageNetWt", BigDecimal.ZERO);
		commonSet1.put("percentageAmount", BigDecimal.ZERO);

		// For itemCode 0, each row first gets percentages from its summed figures and is then
		// averaged over the days. The total adds these averaged values, including each row's
		// percentages. For a positive itemCode, the rows are added unaveraged.
		for (Map<String, Object> commonSet : finalResultList)
		{
			if(itemCode==0)
			{
				percentageCalculation(commonSet);
				tempMethod(commonSet, days, itemCode);
			}
			
			commonSet1.put("closingPcs", ((BigDecimal) commonSet1.get("closingPcs")).add((BigDecimal) commonSet.get("closingPcs")));
			commonSet1.put("closingNetWt", ((BigDecimal) commonSet1.get("closingNetWt")).add((BigDecimal) commonSet.get("closingNetWt")));
			commonSet1.put("closingAmount", ((BigDecimal) commonSet1.get("closingAmount")).add((BigDecimal) commonSet.get("closingAmount")));
			
			commonSet1.put("salesPcs", ((BigDecimal) commonSet1.get("salesPcs")).add((BigDecimal) commonSet.get("salesPcs")));
			commonSet1.put("salesNetWt", ((BigDecimal) commonSet1.get("salesNetWt")).add((BigDecimal) commonSet.get("salesNetWt")));
			commonSet1.put("salesAmount", ((BigDecimal) commonSet1.get("salesAmount")).add((BigDecimal) commonSet.get("salesAmount")));
			
			// The percentages go through toString into a new BigDecimal. This accepts whatever
			// numeric type the row holds, either the SQL 0.0 placeholder or a computed BigDecimal.
			commonSet1.put("percentagePcs", ((BigDecimal) commonSet1.get("percentagePcs")).add(new BigDecimal(commonSet.get("percentagePcs").toString())));
			commonSet1.put("percentageNetWt", ((BigDecimal) commonSet1.get("percentageNetWt")).add(new BigDecimal(commonSet.get("percentageNetWt").toString())));
			commonSet1.put("percentageAmount", ((BigDecimal) commonSet1.get("percentageAmount")).add(new BigDecimal(commonSet.get("percentageAmount").toString())));
		}
		
		// For a positive itemCode, the total's percentages are recomputed from the summed figures
		// wherever the closing figure is non-zero, and then the total is averaged.
		if(itemCode > 0)
		{
		percentageCalculation(commonSet1);
		tempMethod(commonSet1, days , itemCode);
		}
		
		// The total is appended last, and the caller relies on that position.
		finalResultList.add(commonSet1);
	}

	
	/*
	 * Average the values over the given number of days
	 */
	private void tempMethod(Map<String, Object> tempSet,BigDecimal days, int itemCode) {

		// Divides the nine figures by days, in place. divide with a rounding mode keeps the
		// dividend's scale, and setScale then fixes the result: pieces and the pieces percentage
		// to 0 decimals, weights and the weight percentage to 3, amounts and the amount percentage
		// to 2. For example, 25 closing pieces over 10 days is 2.5, which rounds to 3. days must
		// be non-zero, or divide throws ArithmeticException.
		BigDecimal value1 = BigDecimal.ZERO;
		BigDecimal value2 = BigDecimal.ZERO;

			value1 = (BigDecimal) tempSet.get("closingPcs");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
			tempSet.put("closingPcs", value2);
			

			value1 = (BigDecimal) tempSet.get("closingNetWt");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP);
			tempSet.put("closingNetWt", value2);

			value1 = (BigDecimal) tempSet.get("closingAmount");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
			tempSet.put("closingAmount", value2);

			value1 = (BigDecimal) tempSet.get("salesPcs");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
			tempSet.put("salesPcs", value2);

			value1 = (BigDecimal) tempSet.get("salesNetWt");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP);
			tempSet.put("salesNetWt", value2);

			value1 = (BigDecimal) tempSet.get("salesAmount");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
			tempSet.put("salesAmount", value2);

			value1 = (BigDecimal) tempSet.get("percentagePcs");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(0, RoundingMode.HALF_UP);
			tempSet.put("percentagePcs", value2);

			value1 = (BigDecimal) tempSet.get("percentageNetWt");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP);
			tempSet.put("percentageNetWt", value2);

			value1 = (BigDecimal) tempSet.get("percentageAmount");
			value2 = value1.divide(days, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP);
			tempSet.put("percentageAmount", value2);

		}
	
	/*	
	 * Sales list by location and product group
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getSaleList(LocalDate fromDate, LocalDate toDate, List<Integer> groupCodeList ,
			 int weightType, String indVar, int isShow)
	{
		// Sums sale and old-purchase quantities between fromDate and toDate inclusive. The sums
		// are grouped by the branch of each movement's location and by the MainParent of the
		// item's group, and ordered by their names. indVar is a comma-separated list of index
		// names for the USE INDEX hint.
		StringBuilder saleListStr = new StringBuilder(2700);
		String wtType ="" ;
		// weightType 1 sums fine weight, and any other value sums net weight. The column name
		// comes only from these two literals.
		if(weightType == 1){   wtType = "inv.qtyInUnitFine";	}
		else{				   wtType = "inv.qtyInUnitNet";			}
		
		saleListStr.append(" SELECT loc1.name AS location,loc1.mastercode AS locationCode, ")
		.append(" pro1.name ProductGroup,pro1.mastercode AS productGroupCode, ")
		.append("  :custOrder AS custOrder, ");
		
		// isShow 1 adds a franchise sales column summed from its own document template. Otherwise
		// the column is a bound 0.0 placeholder. Only isShow 2 binds that placeholder, so isShow
		// must be 1 or 2, or the query has an unbound parameter.
		if (isShow == 1)
		{
			saleListStr.append(" COALESCE(SUM(CASE WHEN inv.documentTemplateCode =:franchiseeSalesBill ")
			.append(" AND inv.voucherTypeCode=:saleVoucher ")
			.append(" THEN COALESCE(" + wtType + ", 0) ELSE 0 END),0) ")
			.append(" AS franchSales, ");
			}
			else
			{
				saleListStr.append(" :franchSales As franchSales, ");
			}
		
			// The sales and salCustOredrSal columns each count sale-voucher rows of one document
			// template. urd counts purchase-voucher rows tagged OLD.
			saleListStr.append(" COALESCE(SUM(CASE WHEN inv.documentTemplateCode =:saleBill ")
			.append(" AND  inv.voucherTypeCode=:saleVoucher ")
			.append(" THEN COALESCE(" + wtType + ", 0) ELSE 0 END),0) ")
			.append(" AS sales, ")
			
			.append(" COALESCE(SUM(CASE WHEN inv.documentTemplateCode =:orderSaleBill ")
			.append(" AND  inv.voucherTypeCode=:saleVoucher ")
			.append(" THEN COALESCE(" + wtType + ", 0) ELSE 0 END),0) ")
			.append(" AS salCustOredrSal, ")
			
			.append(" COALESCE(SUM(CASE WHEN inv.voucherTypeCode =:purchaseVoucher AND inv.tag='OLD' ")
			.append(" THEN COALESCE(" + wtType + ", 0) ELSE 0 END),0) AS urd ")

			.append(" FROM inventory_movement inv USE INDEX (" + quoteIndexNames(indVar) + ")  ")
			
			.append(" JOIN location_master loc ON inv.TenantCode = loc.TenantCode ")
			.append(" AND inv.CompCode = loc.CompCode AND inv.LocationCode = loc.MasterCode ")

			.append(" JOIN location_master loc1 ON loc.tenantCode = loc1.tenantCode ")
			.append(" AND loc.compCode = loc1.compCode AND loc.branchcode = loc1.mastercode ")
			
			.append(" JOIN item_master item ON inv.compCode = item.compCode ")
			.append(" AND inv.tenantCode = item.tenantCode AND inv.itemCode = item.masterCode ")
			.append(" AND item.groupCode IN (:groupCodeList) ")
		
			.append(" JOIN item_classificationgroup  pro ON item.TenantCode=pro.TenantCode ")
			.append(" AND item.CompCode=pro.CompCode AND item.GroupCode=pro.MasterCode ")

			
			.append(" JOIN item_classificationgroup  pro1 ON pro1.TenantCode=pro.TenantCode ")
			.append(" AND pro1.CompCode=pro.CompCode AND pro1.mastercode=pro.MainParent ") 
			
			.append(" WHERE inv.compCode =:compCode AND inv.tenantCode =:tenantCode ")
			.append(" AND inv.voucherTypeCode IN(:saleVoucher,:purchaseVoucher,:saleOrderVoucher) ")
			.append(" AND inv.DocumentDate >=:fromDate AND inv.documentdate <=:toDate ")
			.append(" AND inv.entryClubPosition =:entryClubPosition AND inv.cancelFlag =:cancelFlag ")

			.append(" GROUP BY loc1.mastercode ,pro1.masterCode ")

			.append(" ORDER BY loc1.name ,pro1.name ");

			Query hqlQuery = inventoryDataRepository.createSQLQuery(saleListStr.toString());
			hqlQuery.setParameter("tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("fromDate", fromDate);
			hqlQuery.setParameter("toDate", toDate);
			hqlQuery.setParameterList("groupCodeList", groupCodeList);

			hqlQuery.setParameter("saleBill", 4);
			hqlQuery.setParameter("orderSaleBill", 5);
			if (isShow == 1)
			{
				hqlQuery.setParameter("franchiseeSalesBill", 60);
			}
			
			hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
			hqlQuery.setParameter("saleVoucher",5);
			hqlQuery.setParameter("purchaseVoucher", 2);
			hqlQuery.setParameter("saleOrderVoucher",4);
			hqlQuery.setParameter("cancelFlag", false);
			// custOrder is always 0.0, so every row carries that key for later use.
			hqlQuery.setParameter("custOrder", BigDecimal.valueOf(0.0));
			if (isShow == 2)
			{
				hqlQuery.setParameter("franchSales", BigDecimal.valueOf(0.0));
			}

			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			return hqlQuery.list();
	}

	/*
	 * Quote each comma separated index name as an SQL identifier
	 */
	private static String quoteIndexNames(String indexNames)
	{
		// Each trimmed name has any backtick doubled and is wrapped in backticks, and the names
		// are joined by commas without spaces. So two names by_date and idx2 with stray spaces
		// come out as two quoted names separated by one comma. Null or blank input returns an
		// empty string, which leaves an empty USE INDEX () in the query.
		if (indexNames == null || indexNames.trim().isEmpty())
		{
			return "";
		}
		StringBuilder quoted = new StringBuilder();
		for (String name : indexNames.split(","))
		{
			if (quoted.length() > 0)
			{
				quoted.append(',');
			}
			quoted.append('`').append(name.trim().replace("`", "``")).append('`');
		}
		return quoted.toString();
	}

}
