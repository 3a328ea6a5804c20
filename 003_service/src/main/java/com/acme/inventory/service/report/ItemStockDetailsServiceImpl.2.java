package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory
		implements ItemStockDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private ListUtilities listUtility;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	/*
	 * Builds the item-wise MRP stock details report: runs the opening-balance and
	 * movement queries, merges the MRP amounts, derives closing quantities, labels
	 * and amounts, and returns the sorted, formatted rows.
	 */
	@SuppressWarnings({ "deprecation" })
	@Override
	public List<Map<String, Object>> getItemwiseMRPDetails(LocalDate fromDate, LocalDate toDate,
														   int groupCode, int locationCode, int itemCode, boolean internalLocation, int reportType,
														   int showOrder, boolean forBrowse, int labelNo, int orderDelivery, int reportId) {

		// Empty filter strings make the concatenations into the SQL no-ops when their conditions
		// are not met.
		List<Integer> subLocationList = new ArrayList<>();
		List<Integer> subLocationList1 = new ArrayList<>();
		// Tenant and company codes from this identity are bound in both queries; the financial
		// year id is bound only in the opening query.
		TenantIdentity tenantcIdentity = this.inventoryDataRepository.getTenantIdentity();
		String locationFilter = "";
		String oppositFilter1 = "";
		String oppositFilter = "";
		String oppositFilter2 = "";


		// reportType 0 filters on the list getChilds returns for the location; any other
		// reportType filters on the given location alone. Both use :subLocationList, which is
		// bound under the same locationCode check in each query.
		if (locationCode != 0) {
			subLocationList = new ArrayList<>();

			if (reportType == 0) {
				subLocationList = inventoryDataRepository.getChilds(
						"com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
				locationFilter = " and a.locationCode in(:subLocationList)  ";
			} else {
				subLocationList.add(locationCode);
				locationFilter = " and a.locationCode in(:subLocationList)  ";
			}
		} else {
			locationFilter = "";
		}

		String showOrderFilter = "";
		// With showOrder 1, only rows with orderItemReferenceCode 0 count toward inwardlabel and
		// outwardlabel.
		if (showOrder == 1) {
			showOrderFilter = " and a.orderItemReferenceCode =0 ";
		}


		List<Integer> groupList = new ArrayList<>();
		// an always-true condition keeps the WHERE clause valid when no group filter applies
		String groupFilter = " 1=1 ";
		if (groupCode != 0) {
			groupList = new ArrayList<>();

				groupList = inventoryDataRepository.getChilds(
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
				if(reportId == 1) {
					groupFilter = " b.groupCode in (:groupList) ";
				}else if(reportId == 2) {
					groupFilter = " b.accGroupCode =:groupCode ";
				}

		} else {
			groupFilter = " 1=1 ";
		}


		String internalLocationClause;
		// With internalLocation true, each item gets one row per location. Otherwise there is one
		// row per item across the selected locations, and the opposite-location exclusions below
		// apply.
		if (internalLocation == true) {
			internalLocationClause = " group by a.itemCode,a.locationCode";
		} else {
			internalLocationClause = "  group by a.itemCode";
		}

		if (internalLocation == false && locationCode != 0) {
			//get all locations under passed location
			subLocationList1 = inventoryMasterService
					.getChildList(locationCode,
							"com.acme.inventory.core.persistence.document.LocationMaster", false);

			// There are three variants because they sit in different places. oppositFilter1 goes
			// into the CASE conditions for pcs and outward columns, oppositFilter2 into the inward
			// label and MRP conditions, and oppositFilter into the WHERE clause. Each starts with
			// " and" so it extends the condition before it. With no location, or with
			// internalLocation true, all three stay empty and nothing is excluded.
			oppositFilter1 = " and (a.oppositeLocationCode NOT IN(:subLocationList1) and a.skipInReport=:skipInReport) ";
			// Unlike oppositFilter1, this keeps rows with voucherTypeCode 10 even when their
			// opposite location is in the subtree. skipInReport applies to both branches of the
			// OR.
			oppositFilter2 = " and (a.oppositeLocationCode NOT IN(:subLocationList1) OR a.voucherTypeCode=10 ) and a.skipInReport=:skipInReport ";

			if (showOrder == 1) {
				// With showOrder 1, rows with voucherTypecode 9, a tag starting with "Book" and
				// documentTemplatecode 3 also pass the WHERE clause, whatever their opposite
				// location.
				oppositFilter = " and ( (a.oppositeLocationCode NOT IN(:subLocationList1) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10  Or (a.voucherTypecode=9 and a.tag Like 'Book%' and a.documentTemplatecode=3)) ";
			}

			else {
				oppositFilter = " and ( (a.oppositeLocationCode NOT IN(:subLocationList1) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10) ";
			}
		}

		boolean addIndex = false;
		String primeIndexClause = "";

		// DAYS.between excludes the end day. The 1st to the 8th gives 7 and keeps the By_Date
		// hint; the 1st to the 9th gives 8 and selects the primary index. Only the movement query
		// receives this hint.
		long days = ChronoUnit.DAYS.between(fromDate, toDate);
		if (days > 7) {
			addIndex = true;
		} else {
			addIndex = false;
		}
		if (addIndex) {
			primeIndexClause = " use index (primary) ";
		} else {
			primeIndexClause = " use index (By_Date) ";
		}


		// The opening query reads item_daily_balance strictly before fromDate, while the movement
		// query reads documentDate from fromDate to toDate inclusive (SQL BETWEEN). The fromDate
		// day is therefore counted once, among the movements. Only this query restricts
		// finYearCode.
		StringBuilder strQuery1 = new StringBuilder(300);
		// Opening labels net out order quantities (inQtyInLabels minus orderInQtyInLabels) and
		// cover only items with isMultiQuantity 0. Opening pcs and MRP are plain in minus out.
		strQuery1.append(
				" SELECT   a.itemCode AS itemCode, b.name AS itemName, b.itemSubTypeCode AS itemType, l.masterCode AS locationCode, l.name AS location, "
						+ " b.groupCode AS groupCode,b.groupName AS groupname, SUM(("
						+ "CASE  WHEN a.balDate < :fromDate THEN inQtyInPacking ELSE 0 " + " END "
						+ ") - ( CASE WHEN a.balDate < :fromDate THEN outQtyInPacking ELSE 0"
						+ " END )) AS openingpcs,"

				+ " SUM((CASE  WHEN a.balDate < :fromDate AND b.isMultiQuantity = 0  THEN (inQtyInLabels - orderInQtyInLabels )"
						+ " ELSE 0.000 END ) - ( CASE  WHEN a.balDate < :fromDate AND b.isMultiQuantity = 0  "
						+ "THEN (outQtyInLabels - orderOutQtyInLabels ) ELSE 0.000 END )) AS openinglabel,"

				+ " SUM(("

				+ "CASE  WHEN a.balDate < :fromDate THEN a.inItemAmount ELSE 0 " + " END "
				+ ")  -"
				+ "( CASE WHEN a.balDate < :fromDate THEN a.outItemAmount " + "ELSE 0 END )) AS openingMrp"

				+ " FROM item_daily_balance a JOIN item_master b "
				+ " ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND b.masterCode = a.itemCode"
				+ " JOIN location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode "
				+ " AND l.masterCode = a.locationCode" + " WHERE ");
		strQuery1.append(groupFilter);
		strQuery1.append(" AND a.tenantCode =:tenantCode " + " AND a.compCode =:compCode "
				+ " AND a.finYearCode =:finYearCode  "
				+ " AND b.stockMaintainanceMethod <> 3  " + " AND b.valueCalculationMethod = 1 ");

		strQuery1.append(" "
				+ " AND a.balDate < :fromDate ");

		strQuery1.append(locationFilter);

		strQuery1.append(internalLocationClause);

		Query hqlQuery1 = this.inventoryDataRepository
				.createSQLQuery(strQuery1.toString());
		hqlQuery1.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery1.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery1.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		// This mirrors the choice of groupFilter at line 82: a list for reportId 1, a single code
		// for reportId 2, nothing otherwise. In the last case the query keeps " 1=1 " and no group
		// filter applies.
		if (groupCode != 0) {
			if(reportId == 1) {
				hqlQuery1.setParameterList("groupList", groupList);
			}else if(reportId == 2) {
				hqlQuery1.setParameter("groupCode", groupCode);
			}
		}

		hqlQuery1.setParameter("fromDate", fromDate);
		if (locationCode != 0) {
			hqlQuery1.setParameterList("subLocationList", subLocationList);
		}

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> openingList = hqlQuery1.list();

		StringBuilder strQuery = new StringBuilder(30000);

		// Aliases become map keys through ALIAS_TO_ENTITY_MAP and are read by exact name below,
		// e.g. "openingpcs" or "tranferOutPcs", so renaming one here breaks the parsing later.
		// Every SUM has an ELSE 0 branch, so a column is not NULL just because no row met its
		// condition. Label columns count one per row with a labelNo, only for items with
		// isMultiQuantity 0. For voucherTypeCode 5 with a positive salesRate, MRP is qtyInPacking
		// * salesRate, e.g. 2 × 150 = 300. Otherwise it is the item, clubbed item and clubbed
		// service charge amounts added together.
		strQuery.append("SELECT  b.itemSubTypeName AS itemSubTypeName, b.itemSubTypeCode AS itemType, a.itemCode AS itemCode,  "
				+ "a.locationCode AS locationCode, b.name AS itemName, a.itemCode AS itemcode,a.locationCode AS locationCode1,"
				+ "b.groupCode AS groupCode, b.groupName AS groupname,"
				+ "l.name AS location,  "
			
				+ "SUM(CASE WHEN a.transactionType = 1 "+ oppositFilter1 + " THEN a.qtyInPacking ELSE 0.00  END  ) AS inwardpcs, "
				+ "SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 "+ showOrderFilter + oppositFilter2 + " THEN 1 ELSE 0 END ) AS inwardlabel,"
				+ " SUM(CASE WHEN a.transactionType = 1 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2) " + oppositFilter2 + " "
				+ "THEN(CASE WHEN a.voucherTypeCode = 5 AND a.salesRate > 0 THEN a.qtyInPacking * "
				+ "a.salesRate  ELSE a.clubbedServiceChargesAmount + a.clubbedItemAmount + a.itemAmount END ) ELSE 0 END) AS inwardMrp,"
			
				+ " SUM(CASE WHEN a.transactionType = 2 "+ oppositFilter1 + " THEN a.qtyInPacking ELSE 0 END) AS outwardpcs, "
				+ "SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 " + showOrderFilter + oppositFilter1 + " THEN 1 ELSE 0  END ) AS outwardlabel, "
				+ "SUM(CASE WHEN a.transactionType = 2 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 ) " + oppositFilter1 + " "
				+ "THEN (CASE WHEN a.voucherTypeCode = 5 AND a.salesRate > 0 THEN a.qtyInPacking * a.salesRate  ELSE a.clubbedServiceChargesAmount + a.clubbedItemAmount + a.itemAmount END) ELSE 0 END) AS outwardMrp, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.documentTemplateCode = 1 AND a.VoucherTypeCode = 2 THEN a.QtyInPacking "
				+ "ELSE 0.000 END) AS rdPurchasePcs,  "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode = 1 AND a.VoucherTypeCode = 2 AND a.labelNo > 0"
				+ "  AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0 END ) AS rdPurchaseLabel, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode = 1 AND a.VoucherTypeCode = 2 AND "
				+ "(a.labelNo > 0 OR b.BatchCreationMethod = 2)"
				+ " THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END) AS rdPurchaseAmt, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode IN (2, 3, 4, 6, 30, 86, 5)"
				+ " AND a.VoucherTypeCode = 2 THEN a.QtyInPacking ELSE 0.000 END) AS urdPurchasePcs, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) AND "
				+ "a.VoucherTypeCode = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0"
				+ " THEN 1 ELSE 0.000 END) AS urdPurchaseLabel, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) "
				+ "AND a.VoucherTypeCode = 2 AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + "
				+ "a.clubbedServiceChargesAmount + a.clubbedItemAmount  ELSE 0.000 END) AS urdPurchaseAmt,  "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND ( a.VoucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31 AND"
				+ " a.vouchertypecode = 7 ) ) THEN a.QtyInPacking ELSE 0.000 END ) AS custOrderPcs,"
			
				+ " SUM(CASE  WHEN a.transactionType = 1 AND "
				+ "(a.VoucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31  AND a.vouchertypecode = 7))"
				+ "AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0  THEN 1 ELSE 0.000 END) AS "
				+ "custOrderLabel, SUM(CASE  WHEN a.transactionType = 1 AND (a.VoucherTypeCode IN (19, 4) OR "
				+ "(a.documentTemplateCode = 31 AND a.vouchertypecode = 7 ) ) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 ) "
				+ "THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END)"
				+ " AS custOrderAmt,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 23 "
				+ "THEN a.QtyInPacking ELSE 0.000 END) AS goldIssueRecPcs,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 23 AND a.labelNo > 0 AND b.isMultiQuantity = 0  "
				+ "AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS goldIssueRecLabel,  SUM(CASE  WHEN a.transactionType = 1 AND "
				+ "a.VoucherTypeCode = 23 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2  ) THEN a.itemAmount + "
				+ "a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END) AS goldIssueRecAmt,  "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 7 AND a.DocumentTemplateCode NOT IN (53, 31) "
				+ "THEN a.QtyInPacking ELSE 0.000 END) AS stockInwPcs, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 7  "
				+ "AND a.DocumentTemplateCode NOT IN (53, 31) AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 "
				+ "THEN 1 ELSE 0.000 END) AS stockInwLabel, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 7  "
				+ "AND a.DocumentTemplateCode NOT IN (53, 31) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2)  THEN "
				+ "a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END) AS stockInwAmt, "
			
				+ " SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 6 THEN a.QtyInPacking "
				+ " ELSE 0.000 END) AS salesReturnPcs,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 6 AND a.labelNo > 0 AND b.isMultiQuantity = 0  "
				+ "AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS salesReturnLabel, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 6 "
				+ "AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount  "
				+ "ELSE 0.000 END) AS salesReturnAmt, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (9) THEN a.QtyInPacking  "
				+ "ELSE 0.000 END) AS transferInPcs,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (9)  AND a.labelNo > 0  "
				+ "AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS transferInLabel,  SUM(CASE  WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode IN (9) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + a.clubbedServiceChargesAmount + "
				+ "a.clubbedItemAmount ELSE 0.000 END ) AS transferInAmt, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (10) THEN a.QtyInPacking "
				+ "ELSE 0.000 END ) AS labelInPcs, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (10) AND a.labelNo > 0 AND "
				+ "b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS labelInLabel, SUM(CASE  WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode IN (10) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN a.itemAmount "
				+ "+ a.clubbedServiceChargesAmount + a.clubbedItemAmount  ELSE 0.000 END) AS labelInAmt, "
			
				+ "SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 22 THEN a.qtyInPacking ELSE 0.000 END ) AS "
				+ "goldIssuePcs,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 22 AND a.labelNo > 0 AND b.isMultiQuantity = 0  "
				+ "AND a.orderItemReferenceCode = 0  THEN 1  ELSE 0.000 END ) AS goldIssueLabel, SUM(CASE  WHEN a.transactionType = 2 AND "
				+ "a.VoucherTypeCode = 22 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN a.itemAmount + "
				+ "a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END ) AS goldIssueAmt,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 5 THEN a.qtyInPacking "
				+ "ELSE 0.000  END ) AS netSalePcs,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 5 AND a.labelNo > 0 AND "
				+ "b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END ) AS netSaleLabel, SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.VoucherTypeCode = 5 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN ( CASE WHEN a.SalesRate > 0 THEN "
				+ "a.SalesRate * a.QtyInPacking ELSE a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount  END "
				+ ")ELSE 0.000 END) AS netSaleAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.DocumentTemplateCode <> 54  "
				+ "AND a.VoucherTypeCode = 8 THEN a.qtyInPacking ELSE 0.000  END ) AS stockOutPcs, SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.DocumentTemplateCode <> 54 AND a.VoucherTypeCode = 8 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0"
				+ " THEN 1 ELSE 0.000 END ) AS stockOutLabel, SUM(CASE  WHEN a.transactionType = 2 AND a.DocumentTemplateCode <> 54 AND a.VoucherTypeCode = 8 "
				+ "AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount "
				+ "ELSE 0.000 END) AS stockOutAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 20 THEN a.QtyInPacking "
				+ "ELSE 0.000 END ) AS orderRetPcs, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 20 AND a.labelNo > 0 AND "
				+ "b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END ) AS orderRetLabel,  SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.VoucherTypeCode = 20 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount "
				+ "ELSE 0.000 END) AS orderRetAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 3 THEN a.qtyInPacking ELSE 0.000 END ) AS purRetPcs, "
				+ "SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 3 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 "
				+ "THEN 1 ELSE 0.000  END ) AS purRetLabel, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 3 AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )"
				+ "THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END ) AS purRetAmt, SUM(CASE  WHEN a.transactionType = 2 AND "
				+ "a.VoucherTypeCode IN (9) THEN a.qtyInPacking ELSE 0.000 END ) AS tranferOutPcs, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (9) "
				+ "AND a.labelNo > 0 AND b.isMultiQuantity = 0  AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000  END) AS tranferOutLabel, SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.VoucherTypeCode IN (9) AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2) THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 "
				+ "END) AS tranferOutAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (10) THEN a.qtyInPacking  ELSE 0.000 END ) AS labelOutPcs, "
				+ "SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (10) AND a.labelNo > 0  AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 "
				+ "THEN 1 ELSE 0.000 END) AS labelOutLabel,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (10) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )"
				+ " THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END ) AS labelOutAmt FROM  inventory_movement AS a USE INDEX (By_Date) ");
		// This hint is appended right after the fixed USE INDEX (By_Date) on inventory_movement.
		strQuery.append(primeIndexClause);
		strQuery.append(" JOIN item_master AS b ON a.compCode = b.compCode  AND a.tenantCode = b.tenantCode AND a.itemCode = b.masterCode JOIN "
				+ "location_master AS l ON a.compCode = l.compCode AND a.tenantCode = l.tenantCode AND a.locationCode = l.masterCode "
				+ "LEFT JOIN inventory_batchstock c ON a.compCode = c.compCode  AND a.tenantCode = c.tenantCode AND a.batchCode = c.ownCode  ");
		strQuery.append("LEFT JOIN inventory_movement d  ON a.compCode = d.compCode AND a.tenantCode = d.tenantCode  "
				+ "AND IFNULL(c.inventoryMovementOwnCode, 0) = d.ownCode AND d.transactionType = 1 AND d.labelNo = a.labelNo AND a.finYearCode = d.finYearCode "
				+ " WHERE ");
		strQuery.append(groupFilter);		
		// groupFilter has to come straight after WHERE because it has no leading connective.
		// locationFilter and oppositFilter each bring their own " and".
		strQuery.append(" AND b.valueCalculationMethod = 1" + locationFilter+ oppositFilter
				+ " AND a.tenantCode =:tenantCode AND a.compCode =:compCode AND a.cancelFlag = 0 "
				+ " AND b.stockMaintainanceMethod <> 3 AND a.documentDate BETWEEN :fromDate "
				+ " AND :toDate  AND a.entryClubPosition = 1");
			strQuery.append(internalLocationClause);

		Query hqlQuery = this.inventoryDataRepository
				.createSQLQuery(strQuery.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		// Same rule as the opening query: bind exactly the group parameter that groupFilter placed
		// in the text.
		if (groupCode != 0) {
			if(reportId == 1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if(reportId == 2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		if (locationCode != 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}

		// These bindings use the same condition that put :skipInReport and :subLocationList1 into
		// the text at line 100. Change both together, or a named parameter goes unbound or a bound
		// name is missing from the query. skipInReport is false, so flagged rows fail the NOT IN
		// branches of these filters.
		if (internalLocation == false && locationCode != 0) {
			hqlQuery.setParameter("skipInReport", false);
			hqlQuery.setParameterList("subLocationList1",
					subLocationList1);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> itemwiseMRPList = hqlQuery.list();

		// After this call every row must carry openingpcs, openinglabel and openingMrp. The loops
		// below call toString on them, and a missing key throws NullPointerException.
		itemwiseMRPList = addMrpAmountToList(openingList,
				itemwiseMRPList, "itemCode", "locationCode", internalLocation);

		// The browse path uses the aggregate inwardpcs and outwardpcs columns, which carry the
		// opposite-location CASE conditions. The other path sums per-category columns, which do
		// not, so the two closings can differ for the same data. The WHERE-level oppositFilter
		// applies to both.
		if (forBrowse) {
			for (Map<String, Object> map : itemwiseMRPList) {
				double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
				double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
				double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
				// No clamping: opening 10 + inward 5 − outward 3 gives 12, and 2 + 1 − 5 gives −2.
				double closingpcs = openingPcs + inwardpcs - outwardpcs;
				map.put("closingpcs", closingpcs);

				double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
				double inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
				double outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
				double closinglabel = openinglabel + inwardlabel - outwardlabel;
				map.put("closinglabel", closinglabel);

				double openingMrp = Double.parseDouble(map.get("openingMrp").toString());
				double inwardMrp = Double.parseDouble(map.get("inwardMrp").toString());
				double outwardMrp = Double.parseDouble(map.get("outwardMrp").toString());
				double closingMrp = openingMrp + inwardMrp - outwardMrp;
				map.put("closingMrp", closingMrp);
			}
		} else {
			for (Map<String, Object> map : itemwiseMRPList) {
				// Openings
				double openingPcs = Double.parseDouble(map
						.get("openingpcs").toString());

				double openinglabel = Double.parseDouble(map
						.get("openinglabel").toString());
				double openingMrp = Double.parseDouble(map
						.get("openingMrp").toString());

				// Inward pcs
				double rdPurchasePcs = Double.parseDouble(map
						.get("rdPurchasePcs").toString());
				double urdPurchasePcs = Double.parseDouble(map
						.get("urdPurchasePcs").toString());
				double goldIssueRecPcs = Double.parseDouble(map
						.get("goldIssueRecPcs").toString());
				double custOrderPcs = Double.parseDouble(map
						.get("custOrderPcs").toString());
				double stockInwPcs = Double.parseDouble(map
						.get("stockInwPcs").toString());
				double salesReturnPcs = Double
						.parseDouble(map
								.get("salesReturnPcs").toString());
				double transferInPcs = Double
						.parseDouble(map
								.get("transferInPcs").toString());
				double labelInPcs = Double.parseDouble(map
						.get("labelInPcs").toString());

				// The categories match on transactionType plus voucher and template codes and do
				// not overlap. A movement that fits none of them is left out of this total.
				double totInwardPcs = rdPurchasePcs + urdPurchasePcs
						+ goldIssueRecPcs + custOrderPcs + stockInwPcs
						+ salesReturnPcs + transferInPcs + labelInPcs;
				map.put("totInwardPcs", totInwardPcs);

				// Inward labels
				double rdPurchaseLabel = Double
						.parseDouble(map
								.get("rdPurchaseLabel").toString());
				double urdPurchaseLabel = Double
						.parseDouble(map
								.get("urdPurchaseLabel").toString());
				double goldIssueRecLabel = Double.parseDouble(map
						.get("goldIssueRecLabel").toString());
				double custOrderLabel = Double.parseDouble(map
						.get("custOrderLabel").toString());
				double stockInwLabel = Double
						.parseDouble(map
								.get("stockInwLabel").toString());
				double salesReturnLabel = Double.parseDouble(map
						.get("salesReturnLabel").toString());
				double transferInLabel = Double.parseDouble(map
						.get("transferInLabel").toString());
				double labelInLabel = Double
						.parseDouble(map
								.get("labelInLabel").toString());

				double totInwardLabel = rdPurchaseLabel + urdPurchaseLabel
						+ goldIssueRecLabel + custOrderLabel + stockInwLabel
						+ salesReturnLabel + transferInLabel + labelInLabel;
				map.put("totInwardLabel", totInwardLabel);

				// Inward Amount
				double rdPurchaseAmt = Double.parseDouble(map
						.get("rdPurchaseAmt").toString());
				double urdPurchaseAmt = Double.parseDouble(map
						.get("urdPurchaseAmt").toString());
				double goldIssueRecAmt = Double.parseDouble(map
						.get("goldIssueRecAmt").toString());
				double custOrderAmt = Double.parseDouble(map
						.get("custOrderAmt").toString());
				double stockInwAmt = Double.parseDouble(map
						.get("stockInwAmt").toString());
				double salesReturnAmt = Double.parseDouble(map
						.get("salesReturnAmt").toString());
				double transferInAmt = Double.parseDouble(map
						.get("transferInAmt").toString());
				double labelInAmt = Double.parseDouble(map
						.get("labelInAmt").toString());

				double totInwardAmt = rdPurchaseAmt + urdPurchaseAmt
						+ goldIssueRecAmt + custOrderAmt + stockInwAmt
						+ salesReturnAmt + transferInAmt + labelInAmt;
				map.put("totInwardAmt", totInwardAmt);

				// Outward pcs
				double goldIssuePcs = Double.parseDouble(map
						.get("goldIssuePcs").toString());
				double netSalePcs = Double.parseDouble(map
						.get("netSalePcs").toString());
				double stockOutPcs = Double.parseDouble(map
						.get("stockOutPcs").toString());
				double orderRetPcs = Double.parseDouble(map
						.get("orderRetPcs").toString());
				double purRetPcs = Double.parseDouble(map
						.get("purRetPcs").toString());
				double tranferOutPcs = Double.parseDouble(map
						.get("tranferOutPcs").toString());
				double labelOutPcs = Double.parseDouble(map
						.get("labelOutPcs").toString());

				// Seven outward categories; stockOut leaves out DocumentTemplateCode 54.
				double totOutwardPcs = goldIssuePcs + netSalePcs
						+ stockOutPcs + orderRetPcs + purRetPcs
						+ tranferOutPcs + labelOutPcs;
				map.put("totOutwardPcs", totOutwardPcs);

				// Outward labels
				double goldIssueLabel = Double.parseDouble(map
						.get("goldIssueLabel").toString());
				double netSaleLabel = Double.parseDouble(map
						.get("netSaleLabel").toString());
				double stockOutLabel = Double.parseDouble(map
						.get("stockOutLabel").toString());
				double orderRetLabel = Double.parseDouble(map
						.get("orderRetLabel").toString());
				double purRetLabel = Double.parseDouble(map
						.get("purRetLabel").toString());
				double tranferOutLabel = Double.parseDouble(map
						.get("tranferOutLabel").toString());
				double labelOutLabel = Double.parseDouble(map
						.get("labelOutLabel").toString());

				double totOutwardLabel = goldIssueLabel + netSaleLabel
						+ stockOutLabel + orderRetLabel + purRetLabel
						+ tranferOutLabel + labelOutLabel;
				map.put("totOutwardLabel", totOutwardLabel);

				// Outward Amount
				double goldIssueAmt = Double.parseDouble(map
						.get("goldIssueAmt").toString());
				double netSaleAmt = Double.parseDouble(map
						.get("netSaleAmt").toString());
				double stockOutAmt = Double.parseDouble(map
						.get("stockOutAmt").toString());
				double orderRetAmt = Double.parseDouble(map
						.get("orderRetAmt").toString());
				double purRetAmt = Double.parseDouble(map
						.get("purRetAmt").toString());
				double tranferOutAmt = Double.parseDouble(map
						.get("tranferOutAmt").toString());
				double labelOutAmt = Double.parseDouble(map
						.get("labelOutAmt").toString());

				double totOutwardAmt = goldIssueAmt + netSaleAmt
						+ stockOutAmt + orderRetAmt + purRetAmt
						+ tranferOutAmt + labelOutAmt;
				map.put("totOutwardAmt", totOutwardAmt);

				// Closing pcs
				double closingpcs = openingPcs + totInwardPcs - totOutwardPcs;
				map.put("closingpcs", closingpcs);

				// Closing Label
				double closinglabel = openinglabel + totInwardLabel - totOutwardLabel;
				map.put("closinglabel", closinglabel);

				// Closing Amount
				double closingMrp = openingMrp + totInwardAmt - totOutwardAmt;
				map.put("closingMrp", closingMrp);
			}
		}

		// The rows are sorted on itemType, then groupCode, then itemName before itemName and
		// groupname go through the formatting call.
		String[] keys = new String[] { "itemType", "groupCode", "itemName" };

		List<Map<String, Object>> formatedList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		formatedList = listUtility.getSortedListOnPassedKeys(itemwiseMRPList, keys, true);

		String[] keys1 = new String[] { "itemName", "groupname" };
		finalList = listUtility.getListWithFormatedValueOfPassedKey(formatedList, keys1);

		return finalList;

	}

}
