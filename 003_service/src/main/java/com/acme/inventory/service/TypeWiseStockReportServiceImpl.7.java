package com.acme.inventory.service;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

/**
 * Builds the daily voucher-type-wise stock report for the current tenant, company and financial
 * year as one native SQL query over inventory_movement.
 */
@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService{

	private InventoryApis inventoryApis;

	private InventoryDataRepository inventoryDataRepository;

	private DateUtility dateUtility;

	/*
	 * Daily voucher-type-wise stock report: builds a native SQL query from the
	 * request filters and returns the rows as alias/value maps.
	 */
	@Override
	public List<Map<String, Object>> getVoucherTypeWiseDetailsForDaily(Map<String, Object> requestMap) {
		// Missing optional keys fall back to 0. fromDate and toDate are always read, so every
		// request must carry both.
		int branchCode = 0;
		int id = 0;
		int itemType = 0;
		int itemGrpCode = 0;
		String locationFilter = "";
		String oppositFilter1 = "";
		String oppositFilter = "";
		String itemGroupClause = "";
		List<Integer> locationList= new ArrayList<>();
		List<Integer> groupCodeList= new ArrayList<>();
		DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		if (requestMap.containsKey("branchCode")) {
			branchCode = (int) requestMap.get("branchCode");
		}
		LocalDate fromDate = this.dateUtility.getLocalDateFormattedString(requestMap.get("fromDate").toString());
		LocalDate toDate = this.dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
		if (requestMap.containsKey("id")) {
			id = (int) requestMap.get("id");}
		if (requestMap.containsKey("itemType")) {
			itemType = (int) requestMap.get("itemType");}
		if (requestMap.containsKey("itemGrpCode")) {
			// The value is parsed from its string form, so it may arrive as a number or as text. A
			// value of 0 means no item-group restriction.
			itemGrpCode = Integer.parseInt(requestMap.get("itemGrpCode").toString());}
		if (itemGrpCode != 0) {
			groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", itemGrpCode, 0);
			itemGroupClause = " and b.groupCode in (:groupCodeList)";
		}
		// A branchCode of -1 means all branches, so no location or opposite-location filter is
		// added. Any other value limits rows to that branch's locations. It also keeps only
		// movements whose opposite location lies outside the branch and that are not flagged
		// skipInReport. Voucher type 10 always passes this filter.
		if (branchCode != -1) {
			locationList = this.inventoryApis
					.getLocationList(Integer.valueOf(requestMap.get("branchCode").toString()));
			locationFilter = " AND a.locationCode IN (:locationList) ";
			oppositFilter = " AND ((a.oppositeLocationCode NOT IN(:locationList) and a.skipInReport=:skipInReport) OR a.voucherTypeCode = 10 ) ";
		}
		String transferInFilter = "";
		String transferOutFilter = "";
		String rdPurchaseValue = "";
		String urdPurchaseValue = "";
		String customerOrderValue = "";
		String goldDepositValue = "";
		String gSmithReceiptValue = "";
		String stockInwardValue = "";
		String salesReturnValue = "";
		String transferInValue = "";
		String gSmithIssueValue = "";
		String netSaleValue = "";
		String exchangeInSale = "";
		String stockOutwardValue = "";
		String orderReturnValue = "";
		String purchaseReturnValue = "";
		String goldDepositReturnValue = "";
		String transferOutValue = "";
		String selectTransferInFilter = "";
		String selectTransferOutFilter = "";
		String selectNetSaleValue = "";
		String selectExchangeInSale = "";
		String selectRdPurchase = "";
		String selectURDPurchase = "";
		String selectCustomerOrder = "";
		String selectGoldDeposit = "";
		String selectGSmithReceipt = "";
		String selectStockInward = "";
		String selectSalesRetrun = "";
		String selectGSmithIssue = "";
		String selectStockOutward = "";
		String selectOrderReturn = "";
		String selectPurchaseReturn = "";
		String selectGoldDepositRetrun = "";
		// id selects the voucher category to show, and each branch below sets a WHERE fragment and
		// its matching select fragment. Every select fragment ends with a comma because the fixed
		// columns follow it. An id outside 1 to 16 adds neither fragment, so no weight columns
		// come back.
		if (branchCode != -1 && id==8) {
			transferInFilter = " AND a.transactionType =:transactionTypeIn AND a.VoucherTypeCode=9 ";
			selectTransferInFilter = " SUM( a.qtyInUnitGross ) AS grossWt ,  SUM(a.QtyInUnitNet ) AS netWt ,SUM(a.QtyInUnitNet) AS fineWt ,";
		} else if (branchCode != -1 && id==16) {
			transferOutFilter = " AND a.transactionType =:transactionTypeOut AND a.VoucherTypeCode = 9 ";
			selectTransferOutFilter = " SUM( a.qtyInUnitGross ) AS grossWt ,  SUM(a.QtyInUnitNet ) AS netWt ,SUM(a.QtyInUnitNet) AS fineWt ,";
		}else if (branchCode == -1 && id==8) {
			transferInFilter = " AND a.transactionType =:transactionTypeIn AND a.VoucherTypeCode=9 ";
			selectTransferInFilter = " 0.000 AS grossWt , 0.000 AS netWt ,0.00 AS fineWt, ";
		}else if (branchCode == -1 && id==16) {
			transferOutFilter = " AND a.transactionType =:transactionTypeOut AND a.VoucherTypeCode = 9 ";
			selectTransferOutFilter = "  0.00 AS grossWt,    0.00 AS netWt,    0.00 AS fineWt,  ";
		}
		if (id == 1) {
			rdPurchaseValue = " AND a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2";
			selectRdPurchase =" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 2) {
			urdPurchaseValue = " AND a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2";
			selectURDPurchase=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 3) {
			customerOrderValue = " AND a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7))";
			selectCustomerOrder= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 4) {
			goldDepositValue = " AND a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=53";
			selectGoldDeposit= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 5) {
			gSmithReceiptValue = " AND a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23 ";
			selectGSmithReceipt= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 6) {
			stockInwardValue = " AND a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 AND a.DocumentTemplateCode not in (53,31)";
			selectStockInward= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 7) {
			salesReturnValue = " AND a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6 ";
			selectSalesRetrun= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 9) {
			gSmithIssueValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22 ";
			selectGSmithIssue= " SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 10) {
			netSaleValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5 ";
			// Net sale deducts the settled quantity and removes fine weight in the same
			// proportion. With gross 10, net 8, fine 7.2 and settled 2, this gives grossWt 8,
			// netWt 6 and fineWt 7.2 - 2*7.2/8 = 5.4.
			selectNetSaleValue="Round(SUM(a.qtyInUnitGross - a.SettledUnitQty),3 ) AS grossWt , Round(SUM(a.QtyInUnitNet - a.SettledUnitQty),3) AS netWt, ROUND(SUM(CASE WHEN a.SettledUnitQty >0 THEN a.QtyInUnitFine - (a.SettledUnitQty * a.qtyInUnitFine)/a.qtyInUnitNet   ELSE (a.QtyInUnitFine) END ),3) AS fineWt ,";
		}
		if (id == 11) {
			exchangeInSale = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode = 5 AND a.SettledUnitQty >0 ";
			// The fine weight of the settled part uses the same ratio. With the figures above, it
			// is 2*7.2/8 = 1.8.
			selectExchangeInSale=" SUM(a.SettledUnitQty) AS grossWt,SUM(a.SettledUnitQty) AS netWt ,Round(SUM((a.SettledUnitQty*a.qtyInUnitFine)/a.qtyInUnitNet ),3) AS fineWt ,";
		}
		if (id == 12) {
			stockOutwardValue = " AND a.transactionType = :transactionTypeOut AND a.DocumentTemplateCode<> 54    AND a.VoucherTypeCode = 8 ";
			selectStockOutward=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 13) {
			orderReturnValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=20 ";
			selectOrderReturn=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 14) {
			purchaseReturnValue = " AND a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=3";
			selectPurchaseReturn=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt ,";
		}
		if (id == 15) {
			goldDepositReturnValue = " AND a.transactionType = :transactionTypeOut AND a.`DocumentTemplateCode`=54 AND a.VoucherTypeCode=8 ";
			selectGoldDepositRetrun=" SUM(a.qtyInUnitGross ) AS grossWt ,SUM(a.QtyInUnitNet )AS netWt ,SUM(a.QtyInUnitFine) AS fineWt , ";
		}
		// The query returns one row per documentOwnCode, ordered by ownCode and then by date. The
		// supplier comes through a second movement with the same ownCode and voucher type 2, 22 or
		// 23.
		StringBuilder sqlString  = new StringBuilder(3500)
				.append("SELECT COALESCE(a.docNo,'') AS docNo , COALESCE(a.purity,0.00) AS purity,  CONCAT(a.voucherSeries ,'-',a.voucherNo) AS voucherNo, ")
				.append(selectRdPurchase)
				.append(selectURDPurchase)
				.append(selectCustomerOrder)
				.append(selectGoldDeposit)
				.append(selectGSmithReceipt)
				.append(selectStockInward)
				.append(selectSalesRetrun)
				.append(selectGSmithIssue)
				.append(selectStockOutward)
				.append(selectOrderReturn)
				.append(selectPurchaseReturn)
				.append(selectGoldDepositRetrun)
				.append(selectNetSaleValue)
				.append(selectExchangeInSale)
				.append(selectTransferInFilter)
				.append(selectTransferOutFilter)
				.append(" a.documentDate AS documentDate ,b.name AS itemName , a.documentOwnCode AS documentOwnCode,COALESCE(a.barCode ,0) As barCode , COALESCE(i1.supplierCode,0),  "
						+ "COALESCE(s.name,'') AS supplierNm,  "
						+ "COALESCE(a.orderNo ,'') AS orderNo  "
						+ "FROM inventory_movement a  JOIN item_master AS b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND  a.itemCode =b.masterCode  "
						// supplier name comes from the purchase / goldsmith movement of the same item
						+ "LEFT JOIN inventory_movement i1  ON  a.compCode =i1.compCode  AND a.tenantCode=i1.tenantCode  AND a.ownCode=i1.ownCode  AND i1.voucherTypeCode IN (2,22,23)  "
						+ "LEFT JOIN supplier_master s  ON i1.compCode=s.compCode AND i1.tenantCode=s.tenantCode AND i1.supplierCode =s.masterCode  "
						+ "WHERE  a.tenantCode = :tenantCode  AND a.compCode = :compCode  AND a.documentDate BETWEEN :fromDate AND :toDate  AND a.cancelFlag = 0  And a.finYearCode =:finYearCode ")
				.append(locationFilter).append(oppositFilter).append(" AND b.itemType = 1 AND b.itemSubTypeCode >0 ")
				.append(rdPurchaseValue)
				.append(urdPurchaseValue)
				.append(customerOrderValue)
				.append(goldDepositValue)
				.append(gSmithReceiptValue)
				.append(stockInwardValue)
				.append(salesReturnValue)
				.append(gSmithIssueValue)
				.append(netSaleValue)
				.append(exchangeInSale)
				.append(stockOutwardValue)
				.append(orderReturnValue)
				.append(purchaseReturnValue)
				.append(goldDepositReturnValue)
				.append(transferOutFilter)
				.append(transferInFilter)
				.append(itemGroupClause)
				.append(" GROUP BY a.documentOwnCode ORDER BY a.ownCode,a.documentDate");

		Query hqlQuery = this.inventoryDataRepository.createSQLQuery(sqlString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// This list is bound only when the group clause was added, because the named list exists
		// only then.
		if (itemGrpCode != 0) {
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		// Ids 1 to 8 are inward categories that use transactionTypeIn, and ids 9 to 16 are outward
		// categories that use transactionTypeOut. These ranges must stay in step with the
		// fragments above.
		if (id <=8) {
			// The column holds the enum ordinal as a byte, so reordering TransactionType changes
			// which rows match.
			hqlQuery.setParameter("transactionTypeIn",(byte) TransactionType.IN.ordinal());
		}
		if (id >8) {
			hqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
		}
		// This uses the same condition as the block that added :locationList and :skipInReport to
		// the query.
		if (branchCode != -1) {
		hqlQuery.setParameterList("locationList", locationList);
		hqlQuery.setParameter("skipInReport",false);
	}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> finalResult = (List<Map<String, Object>>) hqlQuery.list();
		for(Map<String, Object> map : finalResult) {
			// LocalDate.parse needs the yyyy-MM-dd form the returned date prints as. The value is
			// then replaced by a dd/MM/yyyy string, so callers receive text, not a date.
			if(map.containsKey("documentDate")) {
				LocalDate dateToBeFormatted=LocalDate.parse(map.get("documentDate").toString());
				map.replace("documentDate",dateToBeFormatted.format(formatDate));
			}
		}

		return finalResult;
	}

}
