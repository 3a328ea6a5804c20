/*
 * Produces a sale profit report. One grouped HQL query pairs each sale movement in a date range
 * and item group tree with the purchase movement reached through its batch and labelling batch.
 * From that pair it computes purchase purity, cost and gross profit per sale.
 * getSalesPurchaseReport returns the rows as alias-keyed maps and throws when there are none.
 * getColList and getColMap expose the same 25 aliases in the same order.
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SaleProfitReportServiceImpl extends BaseTransactionServiceForInventory
		implements SaleProfitReportService {
	@Autowired
	private DateUtility dateUtility;

	/**
	 * Builds the HQL query, resolves child codes in master hierarchies and supplies company and
	 * tenant from the tenant identity.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Override
	public List<Map<String, Object>> getSalesPurchaseReport(LocalDate fromDate, LocalDate toDate,
			int branchWiseRateSetting, int itemGrpCode, int branchCode) {

		List<Integer> groupList = new ArrayList();

		// Expands itemGrpCode into its child groups. The list is always bound to GroupList, so
		// only sales whose item group is in it are reported.
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				itemGrpCode, 0);

		String branchClauseStr = "";
		String branchFilter = "";
		// With setting 1 the daily metal rate row must carry the branch of the purchase movement's
		// location (lo); any other value matches only rate rows stored under branch 0. The clause
		// sits inside the DailyMetalRate left join, so an unmatched rate yields saleRate 0 through
		// COALESCE.
		if (branchWiseRateSetting == 1) {
			branchClauseStr = " AND  d.id.branchCode = lo.branchCode ";
		} else {
			branchClauseStr = " AND  d.id.branchCode = 0 ";
		}
		List<Integer> subLocationList = new ArrayList();

		// Only a positive branchCode limits sales to the locations under that branch. The filter
		// text and the parameter binding use the same test, so the named parameter exists exactly
		// when bound.
		if (branchCode > 0) {
			subLocationList = new ArrayList();
			subLocationList = inventoryDataRepository
					.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);

			branchFilter = " and i.locationCode in(:subLocationList) ";
		}

		// The sale rows (i) are voucher type 5, transaction type 2 and position 1, not cancelled,
		// and dated from fromDate to toDate inclusive. The purchase movement im is found by
		// following i.batchCode to batch b, b.labelingBatchCode to batch b1, and
		// b1.inventoryMovementOwnCode to im. From im the query left joins position-3 entries with
		// unit 7 (im1) and unit 6 (l), and position-2 entries (im2) typed through item t. It also
		// joins sub-rows with attribute 6 (s1) and attribute 4 (s2).
		StringBuilder queryString1 = new StringBuilder(5500)
				.append(" SELECT  i.barCode as labelNo ,")
				.append("CONCAT(i.voucherSeries,'-',i.voucherNo) AS docNo,i1.name AS itemName  ,")
				.append(" MAX(i.qtyInUnitGross ) AS grosswt,")
				.append("MAX(i.qtyInUnitNet) AS netWt,")
				.append("  MAX(i.chargeableUnitQty) AS soldGross, ")
				.append(" ROUND((p.purityinPercentage + (CASE WHEN COALESCE(im1.rate,0) = 0 THEN")
				.append(" cast(COALESCE(s1.attributeValue,0)+0.00 as big_decimal)")
				.append(" ELSE COALESCE(im1.rate,0) END )) * i.qtyInUnitNet /100,2) AS purchasePure ")

				.append(" ,(MAX(p.purityinPercentage) + (CASE WHEN MAX(COALESCE(im1.rate,0)) = 0 THEN")
				.append(" cast(COALESCE(s1.attributeValue,0)+0.00 as big_decimal) ELSE")

				.append(" MAX(im1.rate)END )) AS purTunch,   ")

				.append("MAX(COALESCE(d.id.saleRate, 0)) *")
				.append("ROUND(( p.purityinPercentage +")
				.append(" ( CASE WHEN COALESCE(im1.rate, 0) = 0 THEN")
				.append("  cast((COALESCE(s1.attributeValue,0))+0.00 as big_decimal) ELSE")
				.append(" COALESCE(im1.rate, 0) END)) * i.qtyInUnitNet / 100,2) +")

				.append("   (CASE WHEN (t.itemSubTypeCode = 5)  THEN (SUM(im2.itemAmount) ) ELSE 0.00 END)  "
						+ "+(CASE WHEN t.itemSubTypeCode IN (4, 6)  THEN (  SUM(im2.itemAmount)) ELSE 0.00 END)+"
						+ " (CASE WHEN ((MAX(COALESCE(s2.attributeValue, 0))) = 0) THEN MAX(COALESCE(l.itemAmount, 0))"
						+ " ELSE COALESCE(  ( MAX(COALESCE(s2.attributeValue, 0))) * MAX(im.qtyInUnitNet),0 ) END ) AS "
						+ " purchaseCost,  "
						+ "(CASE WHEN (t.itemSubTypeCode = 5) THEN (SUM(COALESCE(im2.itemAmount,0)))"
						+ "  ELSE 0.00 END )"
						+ "AS diamond_purchaseAmt,  (CASE WHEN t.itemSubTypeCode IN ( 4 ,6 ) THEN (MAX(im2.salesRate )"
						+ " * " + "MAX(im2.qtyInUnitNet))  ELSE 0.00 END )"
						+ " AS stn_salesAmt ,  (CASE WHEN t.itemSubTypeCode IN(4, 6) THEN (SUM(im2.purchaseRate) "
						+ " * SUM(im2.qtyInUnitNet))  " + " ELSE 0.00 END )" + " AS stn_purchaseAmt,  " +

						"(MAX(i.itemAmount) + MAX(i.clubbedServiceChargesAmount) + MAX(i.clubbedItemAmount) ) AS "
						+ "salesAmount,  (MAX(im.itemAmount) + MAX(im.clubbedServiceChargesAmount)"
						+ " + MAX(im.clubbedItemAmount) )AS purchaseAmount,  (CASE WHEN  "
						+ "(cast(COALESCE(s2.attributeValue,0)+0.00 as big_decimal)=0) THEN "
						+ "MAX(l.rate) ELSE cast(COALESCE(s2.attributeValue,0)+0.00 as big_decimal) END) "
						+ "AS  purchaseLabourRate  ,"
						+ "(CASE WHEN (cast(MAX(COALESCE(s2.attributeValue,0))+0.00 as big_decimal)=0) THEN "
						+ " MAX(COALESCE(l.itemAmount,0))  " + "ELSE COALESCE(cast(MAX(COALESCE(s2.attributeValue,0))"
						+ "+0.00 as big_decimal)*MAX(im.qtyInUnitNet),0) END) AS purLaboutAmt, ")

				.append(" ((MAX(i.itemAmount) + MAX(i.clubbedServiceChargesAmount)" + " + MAX(i.clubbedItemAmount))")
				.append(" - (MAX(COALESCE(d.id.saleRate, 0)) *")
				.append("ROUND(( p.purityinPercentage +")
				.append(" ( CASE WHEN COALESCE(im1.rate, 0) = 0 THEN")
				.append("  cast((COALESCE(s1.attributeValue,0))+0.00 as big_decimal) ELSE")
				.append(" COALESCE(im1.rate, 0) END)) * i.qtyInUnitNet / 100,2) +")

				.append("   (CASE WHEN (t.itemSubTypeCode = 5)  THEN (SUM(im2.itemAmount) ) ELSE 0.00 END)  "
						+ "+(CASE WHEN t.itemSubTypeCode IN (4, 6)  THEN (  SUM(im2.itemAmount)) ELSE 0.00 END)+"
						+ " (CASE WHEN ((MAX(COALESCE(s2.attributeValue, 0))) = 0) THEN MAX(COALESCE(l.itemAmount, 0))"
						+ " ELSE COALESCE(  ( MAX(COALESCE(s2.attributeValue, 0))) * MAX(im.qtyInUnitNet),0 ) END ))) "
						+ "AS  gp, COALESCE(im.rate,0) AS gpureRate  ")

				.append(" ,SUM(CASE WHEN t.itemSubTypeCode IN (4, 6)"
						+ " THEN ( (im2.qtyInUnitNet) ) ELSE 0.00  END) AS stn_salesWt,"
						+ " SUM(CASE WHEN t.itemSubTypeCode IN (4, 6) THEN ( (im2.qtyInUnitNet) )"
						+ " ELSE 0.00  END) AS stn_purchaseWt, "
						+ "SUM(CASE WHEN (t.itemSubTypeCode = 5) "
						+ "THEN ((im2.qtyInUnitNet))  ELSE 0.00   END) AS diamond_Wt,"
						+ " SUM(CASE WHEN (t.itemSubTypeCode = 5)  THEN ((im2.qtyInUnitNet)) ELSE 0.00  END)"
						+ " AS diamond_purchaseWt," + " SUM(CASE WHEN (t.itemSubTypeCode = 5) "
						+ "THEN ((im2.qtyInPacking))  ELSE 0.00   END) AS diamond_Pcs,"
						+ " SUM(CASE WHEN (t.itemSubTypeCode = 5) "
						+ "THEN ((im2.qtyInPacking)) ELSE 0.00  END) AS diamond_purchasePcs, "
						+ "SUM (CASE WHEN t.itemSubTypeCode IN (4, 6) THEN ( (im2.qtyInPacking) ) ELSE 0.00  END) "
						+ "AS stn_salesPcs, " + "SUM(CASE WHEN t.itemSubTypeCode IN (4, 6) THEN ( (im2.qtyInPacking) )"
						+ " ELSE 0.00  END) AS stn_purchasePcs ")
                        .append(" ,im.rate AS gpureRate, MAX((COALESCE(d.id.saleRate, 0))) AS pur_rate ")

				.append(" FROM InventoryMovement i  " + " LEFT JOIN ItemMaster i1 ON i.compCode = i1.id.compCode"
						+ " AND i.tenantCode = i1.id.tenantCode AND i.itemCode = i1.id.masterCode "
						+ " LEFT JOIN PurityMaster p ON p.id.compCode = i.compCode AND p.id.tenantCode = i.tenantCode "
						+ " AND p.purity = i.purity "
						+ " LEFT JOIN InventoryBatchstock b  ON i.compCode =b.compCode AND i.tenantCode = b.tenantCode"
						+ " AND i.batchCode = b.ownCode"
						+ " LEFT JOIN InventoryBatchstock b1 ON b.compCode =b1.compCode AND b.tenantCode = b1.tenantCode"
						+ " AND b1.ownCode = b.labelingBatchCode"

						+ " LEFT JOIN InventoryMovement im ON im.compCode =COALESCE(b1.compCode,0)"
						+ " AND im.tenantCode = b1.tenantCode AND im.ownCode = b1.inventoryMovementOwnCode"
						+ " LEFT JOIN LocationMaster lo ON im.compCode = lo.id.compCode AND im.tenantCode = lo.id.tenantCode"
						+ " AND lo.id.masterCode = im.locationCode "
						+ "LEFT  JOIN ItemMaster tt ON im.compCode = tt.id.compCode AND "
						+ " tt.id.tenantCode = im.tenantCode AND im.itemCode = tt.id.masterCode  "

						+ "LEFT JOIN DailyMetalRate  d " + "ON i.documentDate = d.id.date"
						+ " AND d.id.instanceCode = i.rateInstanceCode "
						+ "AND   d.id.compCode = i.compCode "
						+ " AND d.id.tenantCode = i.tenantCode AND d.id.itemType = i1.itemType "
						+ "AND d.isStandardPurityRate = 1")
				.append(branchClauseStr)

				.append(" LEFT JOIN InventoryMovementSub s1 ON im.compCode =COALESCE(s1.compCode,0)"
						+ " AND im.tenantCode = s1.tenantCode AND im.ownCode = s1.id.inventoryMovementOwnCode "
						+ "  AND s1.id.attributeCode = 6 "

						+ " LEFT JOIN InventoryMovementSub s2 ON im.compCode =COALESCE(s2.compCode,0)"
						+ " AND im.tenantCode = s2.tenantCode AND im.ownCode = s2.id.inventoryMovementOwnCode "
						+ "  AND s2.id.attributeCode = 4")

				.append(" LEFT JOIN InventoryMovement im1 ON im1.compCode =im.compCode AND im1.tenantCode = im.tenantCode AND im.ownCode = im1.entryClubCode "
						+ " AND im1.entryClubPosition = 3 AND im1.unitCode IN(7)   "
						+ " LEFT JOIN InventoryMovement l ON l.compCode =b1.compCode AND l.tenantCode = im.tenantCode AND im.ownCode = l.entryClubCode "
						+ " AND l.entryClubPosition = 3 AND l.unitCode IN( 6)   "
						+ " LEFT JOIN InventoryMovement im2 ON im2.compCode =im.compCode AND im2.tenantCode = im.tenantCode "
						+ "AND im.ownCode = im2.entryClubCode  AND im2.entryClubPosition = 2  ")
				.append(" LEFT  JOIN ItemMaster t ON im2.compCode = t.id.compCode AND  t.id.tenantCode = im2.tenantCode AND im2.itemCode = t.id.masterCode ")

				.append(" WHERE i.compCode =:compCode AND i.tenantCode =:tenantCode AND i.voucherTypeCode = 5 AND i.transactionType = 2 "
						+ " AND i.entryClubPosition = 1 AND i.cancelFlag=0 AND i.documentDate between :fromDate and :toDate  and i1.groupCode in (:GroupList) ")
				.append(branchFilter).append(" GROUP BY i.ownCode ");

		// purTunch is the purity percentage plus im1.rate, or s1's value when that rate is 0.
		// purchasePure is tunch times the sale net weight over 100, rounded to 2 places: purity
		// 91.6, rate 0, s1 value 2 and net weight 10 give tunch 93.6 and pure 9.36. purchaseCost
		// is saleRate times purchasePure, plus the sub-type 5 and 4/6 im2 amounts, plus labour.
		// Labour is l.itemAmount when s2's value is 0, and otherwise s2's value times im's net
		// weight.
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("fromDate", fromDate);
		hqlQuery1.setParameter("toDate", toDate);
		hqlQuery1.setParameterList("GroupList", groupList);
		if (branchCode > 0) {
			hqlQuery1.setParameterList("subLocationList", subLocationList);
		}

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// gp is salesAmount (item amount plus clubbed service charges plus clubbed item amount)
		// minus purchaseCost. With saleRate 5000, pure 9.36, no stone amounts and labour 1000,
		// purchaseCost is 47800, and a salesAmount of 50000 gives gp 2200. Grouping by i.ownCode
		// makes each map one sold movement.
		List<Map<String, Object>> result = hqlQuery1.list();
		if (!result.isEmpty() && result != null) {

			for (Map<String, Object> map : result) {
				if (map.containsKey("purchseRate")) {
					BigDecimal purchseRate = new BigDecimal(map.get("purchseRate").toString());
					map.put("purchseRate", purchseRate);

				}
			}

			return result;
		}

		// An empty result is never returned; callers receive this exception instead and must
		// handle it as "no rows".
		throw new AcmeException("Result Not Found");
	}

	/**
	 * Lists 25 query aliases in display order. The query also selects stn_salesAmt and
	 * purchaseAmount, which are not among these keys. The stone and diamond sales and purchase
	 * weight and piece columns come from identical im2 sums.
	 */
	@Override
	public List<String> getColList() {

		List<String> keysList = new ArrayList<>();
		// Consecutive indexes from 0 make each add an append. Inserting at an index already in use
		// would shift every later key and break the match with getColMap's order.
		keysList.add(0, "labelNo");
		keysList.add(1, "docNo");
		keysList.add(2, "itemName");
		keysList.add(3, "grosswt");
		keysList.add(4, "netWt");
		keysList.add(5, "soldGross");
		keysList.add(6, "purTunch");
		keysList.add(7, "purchasePure");
		keysList.add(8, "purchaseLabourRate");
		keysList.add(9, "purLaboutAmt");
		keysList.add(10, "diamond_purchasePcs");
		keysList.add(11, "diamond_purchaseWt");
		keysList.add(12, "diamond_purchaseAmt");
		keysList.add(13, "stn_purchasePcs");
		keysList.add(14, "stn_purchaseWt");
		keysList.add(15, "stn_purchaseAmt");
		keysList.add(16, "purchaseCost");
		keysList.add(17, "gpureRate");
		keysList.add(18, "stn_salesPcs");
		keysList.add(19, "stn_salesWt");
		keysList.add(20, "salesAmount");
		keysList.add(21, "diamond_Pcs");
		keysList.add(22, "diamond_Wt");
		keysList.add(23,"pur_rate");
		keysList.add(24, "gp");
		return keysList;
	}

	/**
	 * Holds the same keys in the same order as getColList, each mapped to itself. LinkedHashMap
	 * keeps insertion order when iterated, so any change here needs the same change in getColList.
	 */
	@Override
	public Map<String, String> getColMap() {

		Map<String, String> colMap = new LinkedHashMap<>();

		colMap.put("labelNo", "labelNo");
		colMap.put("docNo", "docNo");
		colMap.put("itemName", "itemName");
		colMap.put("grosswt", "grosswt");
		colMap.put("netWt", "netWt");
		colMap.put("soldGross", "soldGross");
		colMap.put("purTunch", "purTunch");
		colMap.put("purchasePure", "purchasePure");
		colMap.put("purchaseLabourRate", "purchaseLabourRate");
		colMap.put("purLaboutAmt", "purLaboutAmt");
		colMap.put("diamond_purchasePcs", "diamond_purchasePcs");
		colMap.put("diamond_purchaseWt", "diamond_purchaseWt");
		colMap.put("diamond_purchaseAmt", "diamond_purchaseAmt");
		colMap.put("stn_purchasePcs", "stn_purchasePcs");
		colMap.put("stn_purchaseWt", "stn_purchaseWt");
		colMap.put("stn_purchaseAmt", "stn_purchaseAmt");
		colMap.put("purchaseCost", "purchaseCost");
		colMap.put("gpureRate", "gpureRate");
		colMap.put("stn_salesPcs", "stn_salesPcs");
		colMap.put("stn_salesWt", "stn_salesWt");
		colMap.put("salesAmount", "salesAmount");
		colMap.put("diamond_Pcs", "diamond_Pcs");
		colMap.put("diamond_Wt", "diamond_Wt");
		colMap.put("pur_rate", "pur_rate");
		colMap.put("gp", "gp");

		return colMap;

	}

}
