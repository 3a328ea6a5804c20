package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stock report service: builds two native SQL queries on demand, one over item_daily_balance for
 * opening figures and one over inventory_movement for the period, then merges and post-processes
 * their rows as maps.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private ListUtilities listUtility;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	/**
	 * Builds the item-wise stock details or category-wise summary: runs one query for opening
	 * balances and one for movements in the period, merges them, computes closing figures and
	 * applies sorting, formatting, zero-check and subtotal steps.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class}, readOnly = false)
	public List<Map<String, Object>> getItemwiseStockDetailsOrCategoryWiseSummary(LocalDate fromDate, LocalDate toDate,
			int groupCode, int locationCode, int itemCode, int getItemDetails, boolean internalLocation, int reportType,
			boolean addIndex, int setItemCode, boolean forSetItem, int showOrder, int labelNo, int orderDelivery,
			int quantityTypeFlag, int reportId) {
		// Stays empty unless locationCode is non-zero; every ":subLocationList" clause below is
		// appended only under conditions where this list has been filled.
		List<Integer> subLocationList = new ArrayList<>();
		// Supplies tenantCode, compCode and the firm financial year bound into both queries.
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		String showOrderFilter = "";
		// Limits only the label counts (inwardlabel and outwardlabel) to rows not tied to an
		// order; quantities and weights are unaffected.
		if (showOrder == 1) {
			showOrderFilter = " and a.orderItemReferenceCode =0";
		}
		String groupClause = "";
		String categoryClause = "";
		String categoryAlias = "";
		String itemclause = "";
		String itemclauseOpening = "";
		String categoryClauseOpening = "";
		String groupClauseForOpeing = "";
		String categoryAliasForOpening = "";
		String locationFilter = "";
		String locationFilterForOpening = "";
		String groupFilter = "";
		String oppositFilter = "";
		String orderbyFilter = "";
		String oppositFilter1 = "";
		List<Integer> groupList = null;
		String setCategoryClause = "";
		byte itemNature = 0;
		String setItemClause = "";
		String itemCodeSelectClause = "";
		String itemNameSelectClause = "";
		String itemCodeOpeningSelClause = "";
		String itemNameOpeningSelClause = "";
		String groupCodeClause = "";
		String skipInReportStr = " ";
		String primeIndexClause = "";
		String primaryindexClauseForOpening = "";
		String groupByForAccGrp = "";

		// These are MySQL index hints. Without addIndex the movement query is steered to the
		// By_Date index and the opening query gets no hint.
		if (addIndex) {
			primeIndexClause = " use index (primary) ";
			primaryindexClauseForOpening = " use index (primary) ";
		} else {
			primeIndexClause = " use index (By_Date) ";
			primaryindexClauseForOpening = "";
		}
		// itemNature is read only for a specific item. A value of 2 later makes the movement query
		// match that code against a.setItemCode instead of a.itemCode.
		if (itemCode > 0) {
			itemNature = (Byte) inventoryMasterService.getFieldValueFromEngine(
					inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "itemNature", itemCode);
		}
		// With a set item given, rows stay per component item and are restricted to that set.
		// Without one, reportId 1 rolls components up under their set's code, name and group.
		if (setItemCode > 0) {
			setItemClause = " AND a.setItemCode =:setItemCode ";

			itemCodeSelectClause = " a.itemCode AS itemCode , ";
			itemNameSelectClause = " b.name  AS itemname,a.setItemCode as setItemCode,  CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE  a.itemCode  END as itemcode,";
			itemNameOpeningSelClause = " b.name  AS itemName, ";
			// reportId 1 groups by b.groupCode, and reportId 2 by b.accGroupCode. Any other
			// reportId leaves these clauses empty.
			if (reportId == 1) {
				groupCodeClause = " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE b.groupCode END as groupCode, ";
			} else if (reportId == 2) {
				groupCodeClause = " b.accGroupCode  as groupCode, ";
			}
		} else {
			setItemClause = "";
			if (reportId == 1) {
				itemCodeSelectClause = "  CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END AS itemCode ,";
				itemNameSelectClause = " CASE WHEN a.setItemCode > 0 THEN e.name ELSE b.name END AS itemname, a.setItemCode as setItemCode,CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE  a.itemCode  END as itemcode,";
				itemNameOpeningSelClause = " CASE WHEN a.setItemCode > 0 THEN e.name ELSE b.name END AS itemName, ";
				groupCodeClause = " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE b.groupCode END as groupCode, ";

			} else if (reportId == 2) {
				itemCodeSelectClause = " a.itemCode  AS itemCode ,";
				// reportId 2 never rolls up sets, so setItemCode is reported as a constant 0.
				itemNameSelectClause = " b.name AS itemname,0 as setItemCode,  a.itemCode  as itemcode, ";
				itemNameOpeningSelClause = " b.name AS itemName, ";
				groupCodeClause = " b.accGroupCode  as groupCode, ";
			}
		}

		// The list holds the child locations of locationCode, so a parent location also covers its
		// sub-locations.
		if (locationCode != 0) {
			subLocationList = new ArrayList<>();
			subLocationList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
		}

		// reportType 2 takes opening figures for the exact location only, not its children.
		if (reportType == 2) {
			locationFilter = " and a.locationCode =:locationCode or a.oppositeLocationCode not in(:subLocationList)";
			locationFilterForOpening = " a.locationCode =:locationCode and ";
		} else if (locationCode != 0) {
			locationFilter = " and a.locationCode in(:subLocationList)";
			locationFilterForOpening = " a.locationCode in(:subLocationList) and ";

			// For an external view, movements whose opposite location is inside the same location
			// tree are internal transfers and are left out. Voucher type 10 rows are kept by the
			// WHERE filter.
			if (!internalLocation) {
				if (labelNo > 1) {
					oppositFilter1 = " and a.skipInReport =:skipInReport  ";
				} else if (orderDelivery > 1) {
					oppositFilter1 = " and (a.oppositeLocationCode NOT IN(:subLocationList) Or (a.voucherTypeCode=9 and a.tag Like 'Book%' and a.documentTemplateCode=3))  and a.skipInReport =:skipInReport  ";
				} else {
					oppositFilter1 = " and a.oppositeLocationCode NOT IN(:subLocationList) AND a.skipInReport =:skipInReport ";
				}
				// oppositFilter goes into the WHERE clause, while oppositFilter1 goes into each
				// SUM's CASE. A row can pass the WHERE and still add nothing to a total, such as a
				// voucher type 10 row that fails oppositFilter1.
				if (orderDelivery > 1) {
					oppositFilter = " and (a.oppositeLocationCode NOT IN(:subLocationList)  OR a.voucherTypeCode=10 Or (a.voucherTypeCode=9 and a.tag Like 'Book%' and a.documentTemplateCode=3)) AND a.skipInReport =:skipInReport ";

				} else {
					oppositFilter = " and (a.oppositeLocationCode NOT IN (:subLocationList) OR a.voucherTypeCode=10)  and (a.skipInReport =:skipInReport OR a.voucherTypeCode=10 )";

				}
			}
		} else {
			locationFilter = "";
			locationFilterForOpening = "";
		}
		// reportId 1 matches the group and all its child groups. reportId 2 matches the exact
		// accounting group code only.
		if (groupCode != 0) {
			groupList = new ArrayList<>();
			groupList = inventoryDataRepository.getChilds(
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
			if (reportId == 1) {
				groupFilter = " and b.groupCode in (:groupList) ";
			} else if (reportId == 2) {
				groupFilter = " and b.accGroupCode =:groupCode ";

			}
		} else {
			groupFilter = "";
		}
		String selectSetItemCode = "";
		if (reportId == 1) {
			selectSetItemCode = " a.setItemCode as setItemCode,";
		} else if (reportId == 2) {
			selectSetItemCode = " 0 as setItemCode, ";
		}
		// reportType 1 gives one row per location, so there is no item or category split.
		if (reportType == 1) {
			groupClause = " group by a.locationCode";
			categoryClause = "";
			categoryAlias = "";
			itemclause = "";
			itemclauseOpening = "";
			groupClauseForOpeing = " group by a.locationCode";
			categoryClauseOpening = "";
			categoryAliasForOpening = "";
			orderbyFilter = " order by l.name ";
			setCategoryClause = "";
		} else if (itemCode == 0) {

			if (setItemCode > 0) {
				// The CASE key folds every component of a set into one row under the set code. For
				// example, components 11 and 12 of set 500 become a single row with item code 500.
				groupClause = internalLocation ? " group by a.itemCode ,a.locationCode " : " group by a.itemCode ";
			} else if (reportId == 1 && internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode ";
			} else if (reportId == 1 && !internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";

			} else if (reportId == 2 && internalLocation) {
				groupClause = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClause = " group by a.itemCode ";
			}

			categoryClause = "";
			categoryAlias = "";
			itemclause = "";
			itemclauseOpening = "";
			if (setItemCode > 0) {
				groupClauseForOpeing = internalLocation ? " group by  a.itemCode ,a.locationCode  "
						: " group by a.itemCode ";

			} else if (reportId == 1 && internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode";
			} else if (reportId == 1 && !internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";
			} else if (reportId == 2 && internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ";
			}
			categoryClauseOpening = "";
			categoryAliasForOpening = "";
			setCategoryClause = "";
		} else if (itemCode != 0 && getItemDetails == 0) {
			groupClause = internalLocation ? " group by a.categoryCode,a.locationCode" : " group by a.categoryCode";
			categoryClause = "left join category_master d on  d.itemCode = a.itemCode and d.masterCode =  a.categoryCode and  d.compCode = a.compCode and d.tenantCode =  a.tenantCode ";

			categoryAlias = ", ( case when a.categoryCode  = 0 then 'No Category' Else d.name End) as categoryname , a.categoryCode as categoryCode";
			itemclauseOpening = "  and a.itemCode = :itemCode";
			groupClauseForOpeing = " group by a.categoryCode,a.locationCode ORDER BY c.name ASC ";
			groupClauseForOpeing = internalLocation ? " group by a.categoryCode,a.locationCode ORDER BY c.name ASC "
					: " group by a.categoryCode ORDER BY c.name ASC";

			categoryClauseOpening = "left Join category_master c on  c.itemCode = a.itemCode and c.masterCode =  a.categoryCode and  c.compCode = a.compCode and c.tenantCode =  a.tenantCode ";
			categoryAliasForOpening = " , COALESCE(c.masterCode,0) as categoryCode , c.name as categoryName";
			// When itemNature is 2, the item code is matched as a set, and the item filter is
			// blanked so the set's component rows are counted.
			if (itemNature == 2) {
				setCategoryClause = " AND  a.setItemCode =:itemCode ";
				itemclause = " ";

			} else {
				if (reportId == 1) {
					setCategoryClause = " AND  a.setItemCode = 0 ";
				}
				itemclause = " and a.itemCode = :itemCode";
			}

		} else {
			if (setItemCode > 0) {
				groupClause = internalLocation ? " group by a.itemCode ,a.locationCode " : " group by a.itemCode ";
			} else if (reportId == 1 && internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode ";
			} else if (reportId == 1 && !internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";

			} else if (reportId == 2 && internalLocation) {
				groupClause = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClause = " group by a.itemCode ";

			}
			categoryClause = "";
			categoryAlias = "";
			itemclause = " and a.itemCode = :itemCode";
			itemclauseOpening = " and a.itemCode = :itemCode";
			if (setItemCode > 0) {

				groupClauseForOpeing = internalLocation ? " group by  a.itemCode ,a.locationCode  "
						: " group by a.itemCode ";

			} else if (reportId == 1 && internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode";
			} else if (reportId == 1 && !internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";
			} else if (reportId == 2 && internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ";
			}
			categoryClauseOpening = "";
			categoryAliasForOpening = "";
			setCategoryClause = "";
		}

		// Restricts to the components of the given set. The item filter is re-added when a
		// component item is also given.
		if (forSetItem && setItemCode > 0 && itemCode != setItemCode) {
			setCategoryClause = " AND  a.setItemCode =:setItemCode ";
			if (itemCode > 0) {
				itemclause = " and a.itemCode = :itemCode";
			}

		}
		String showOrderFilterIn = "";
		String showOrderFilterOut = "";
		if (showOrder == 1) {
			showOrderFilterIn = "  (a.inQtyInLabels - a.orderInQtyInLabels)";
			showOrderFilterOut = " (a.outQtyInLabels- a.orderOutQtyInLabels) ";
		} else if (showOrder == 0 && orderDelivery == 2) {
			showOrderFilterIn = "  (a.orderInQtyInLabels)";
			showOrderFilterOut = " (a.orderOutQtyInLabels) ";
		} else {
			showOrderFilterIn = "  (a.inQtyInLabels)";
			showOrderFilterOut = " (a.outQtyInLabels) ";
		}
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		String qtyInPcs = " a.qtyInPacking ";
		String qtyInGross = " a.qtyInUnitGross ";
		String qtyInNet = " a.qtyInUnitNet ";
		String qtyInFine = " a.qtyInUnitFine ";
		// Adds break quantities. Fine weight is scaled by the same ratio as net weight: fine 10,
		// net 50, break net 5 gives 10 + 10*5/50 = 11.
		if (labelNo == 2) {
			qtyInPcs = " a.qtyInPacking+a.breakPackingQty ";
			qtyInGross = " a.qtyInUnitGross + a.breakQtyInUnitGross ";
			qtyInNet = " a.qtyInUnitNet+a.breakQtyInUnitNet ";
			qtyInFine = " (a.qtyInUnitFine + ((a.qtyInUnitFine * a.breakQtyInUnitNet) /a.qtyInUnitNet)) ";
			labelNoFilter = " and a.labelNo > 0 ";
		} else if (labelNo == 3) {
			// labelNo 3 keeps only unlabelled rows and also excludes voucher type 8 'RNG' outward
			// rows.
			labelNoFilter = " and a.labelNo = 0 and  NOT(a.voucherTypeCode =8 and a.tag= 'RNG' and a.transactionType=2) ";
		}
		// orderDelivery 2 keeps only order-linked movements, and 3 keeps only those without an
		// order.
		if (orderDelivery == 2) {
			orderDeliveryFilter = "and a.orderItemReferenceCode > 0 ";
		} else if (orderDelivery == 3) {
			orderDeliveryFilter = "and a.orderItemReferenceCode = 0 ";
		}
		String filterForInLabels = " ";
		String filterForOutLabels = "";
		String filterForInGrossWt = "";
		String filterForOutGrossWt = "";
		String filterForInUnitnet = "";
		String filterForOutUnitNet = "";
		String filterForInFineWt = "";
		String filterForOutFineWt = " ";
		String filterForInPcs = " ";
		String filterForOutPcs = "";
		// These pick the opening columns of item_daily_balance to match the labelNo and
		// orderDelivery view. "With order" uses the order columns, "without order" subtracts them,
		// labelNo 2 subtracts non-labelled amounts, and labelNo 3 uses only the non-labelled
		// amounts with labels fixed at 0.
		if (labelNo == 1 && orderDelivery == 2) {
			filterForInLabels = "a.orderInQtyInLabels";
			filterForOutLabels = "a.orderOutQtyInLabels";
			filterForInGrossWt = "a.orderInQtyInUnitGross";
			filterForOutGrossWt = "a.orderOutQtyInUnitGross";
			filterForInUnitnet = "a.orderInQtyInUnitNet";
			filterForOutUnitNet = "a.orderOutQtyInUnitNet";
			filterForInFineWt = " a.orderInQtyInUnitFine";
			filterForOutFineWt = "a.orderOutQtyInUnitFine";
			filterForInPcs = "a.orderInQtyInPcs";
			filterForOutPcs = " a.orderOutQtyInPcs";
		} else if (labelNo == 1 && orderDelivery == 3) {
			filterForInLabels = "(a.inQtyInLabels-a.orderInQtyInLabels) ";
			filterForOutLabels = "(a.outQtyInLabels-a.orderOutQtyInLabels) ";
			filterForInGrossWt = "(a.inQtyInUnitGross-a.orderInQtyInUnitGross)";
			filterForOutGrossWt = "(a.outQtyInUnitGross-a.orderOutQtyInUnitGross)";
			filterForInUnitnet = "(a.inQtyInUnitNet-a.orderInQtyInUnitNet)";
			filterForOutUnitNet = "(a.outQtyInUnitNet-a.orderOutQtyInUnitNet)";
			filterForInFineWt = "(a.inQtyInUnitFine-a.orderInQtyInUnitFine)";
			filterForOutFineWt = "(a.outQtyInUnitFine-a.orderOutQtyInUnitFine)";
			filterForInPcs = "(a.inQtyInPacking-a.orderInQtyInPcs)";
			filterForOutPcs = "(a.outQtyInPacking-a.orderOutQtyInPcs)";
		} else if (labelNo == 2 && orderDelivery == 1) {
			filterForInLabels = "a.inQtyInLabels";
			filterForOutLabels = "a.outQtyInLabels";
			filterForInGrossWt = "a.inQtyInUnitGross-a.nonLblInQtyInUnitGross";
			filterForOutGrossWt = "a.outQtyInUnitGross-a.nonLblOutQtyInUnitGross";
			filterForInUnitnet = "a.inQtyInUnitNet-a.nonLblInQtyInUnitNet";
			filterForOutUnitNet = "a.outQtyInUnitNet-a.nonLblOutQtyInUnitNet";
			filterForInFineWt = " a.inQtyInUnitFine-a.nonLblInQtyInUnitFine";
			filterForOutFineWt = "a.outQtyInUnitFine-a.nonLblOutQtyInUnitFine";
			filterForInPcs = "a.inQtyInPacking-a.nonLblInQtyInPacking";
			filterForOutPcs = " a.outQtyInPacking-a.nonLblOutQtyInPacking";
		} else if (labelNo == 3 && orderDelivery == 1) {
			filterForInLabels = " 0 ";
			filterForOutLabels = " 0 ";
			filterForInGrossWt = "a.nonLblInQtyInUnitGross";
			filterForOutGrossWt = "a.nonLblOutQtyInUnitGross";
			filterForInUnitnet = "a.nonLblInQtyInUnitNet";
			filterForOutUnitNet = "a.nonLblOutQtyInUnitNet";
			filterForInFineWt = "a.nonLblInQtyInUnitFine";
			filterForOutFineWt = "a.nonLblOutQtyInUnitFine";
			filterForInPcs = "a.nonLblInQtyInPacking";
			filterForOutPcs = "  a.nonLblOutQtyInPacking";
		} else {
			filterForInLabels = "a.inQtyInLabels";
			filterForOutLabels = "a.outQtyInLabels";
			filterForInGrossWt = "a.inQtyInUnitGross";
			filterForOutGrossWt = "a.outQtyInUnitGross";
			filterForInUnitnet = "a.inQtyInUnitNet";
			filterForOutUnitNet = "a.outQtyInUnitNet";
			filterForInFineWt = " a.inQtyInUnitFine";
			filterForOutFineWt = "a.outQtyInUnitFine";
			filterForInPcs = "a.inQtyInPacking";
			filterForOutPcs = " a.outQtyInPacking";
		}

		// The WHERE has no date bound. Every balance row of the financial year is grouped, and
		// rows dated on or after fromDate add 0. Items whose balances appear only within the
		// period therefore still yield an opening row of zeros.
		StringBuilder strQuery2 = new StringBuilder(30000);
		strQuery2.append("select ").append(selectSetItemCode)
				.append(
						"  b.itemSubTypeCode as itemSubTypeCode , COALESCE(e.name,'') as setItemName, ");
		strQuery2.append(itemCodeSelectClause);
		strQuery2.append(groupCodeClause);
		strQuery2.append(" a.locationCode as locationCode,");
		strQuery2.append(itemNameOpeningSelClause);
		strQuery2.append(
				" l.name as location,b.itemType as itemType,b.groupName as groupname, SUM(COALESCE(CASE WHEN  a.balDate<:fromDate THEN  ");
		strQuery2.append(filterForInPcs);
		strQuery2.append(" ELSE 0 END,0.000) -  COALESCE(CASE WHEN   a.balDate<:fromDate THEN ");
		strQuery2.append(filterForOutPcs);
		strQuery2.append(" ELSE 0 END,0.000)) AS openingpcs, ");
		// Labels are counted only for items with isMultiQuantity 0, here and in the movement
		// query.
		strQuery2.append(
				" SUM((CASE WHEN  a.balDate<:fromDate  and b.isMultiQuantity=0  THEN ");
		strQuery2.append(filterForInLabels);
		strQuery2.append(
				" ELSE 0 END) -  (CASE  WHEN  a.balDate<:fromDate  and b.isMultiQuantity=0  THEN ");
		strQuery2.append(filterForOutLabels);

		strQuery2.append(
				" ELSE 0 END)) AS openinglabel, SUM(COALESCE(CASE WHEN a.balDate<:fromDate  THEN   ");
		strQuery2.append(filterForInGrossWt);
		strQuery2.append(
				" ELSE 0.000 END,0.000) - COALESCE(CASE  WHEN a.balDate<:fromDate  THEN ");
		strQuery2.append(filterForOutGrossWt);
		strQuery2.append(
				"  ELSE 0.000 END,0.000)) AS openinggrosswt, SUM((CASE WHEN a.balDate<:fromDate  THEN ");
		strQuery2.append(filterForInUnitnet);
		strQuery2.append(
				" ELSE 0.000 END) - (CASE  WHEN a.balDate<:fromDate  THEN  ");
		strQuery2.append(filterForOutUnitNet);
		strQuery2.append(" ELSE 0.000 END)) AS  openingnetwt ");
		strQuery2.append(
				", SUM((CASE WHEN a.balDate<:fromDate  THEN  ");
		strQuery2.append(filterForInFineWt);
		strQuery2.append(
				" ELSE 0.000 END) - (CASE  WHEN a.balDate<:fromDate  THEN  ");
		strQuery2.append(filterForOutFineWt);
		strQuery2.append(" ELSE 0.000 END)) AS  openingFineWt ");
		strQuery2.append(categoryAliasForOpening);
		strQuery2.append(" From item_daily_balance a");
		strQuery2.append(primaryindexClauseForOpening);
		strQuery2.append(" JOIN item_master b ON a.compCode = b.compCode AND a.tenantCode = b.tenantCode and b.masterCode = a.itemCode ");
		strQuery2.append(
				"  JOIN location_master l ON a.compCode = l.compCode AND a.tenantCode = l.tenantCode and l.masterCode = a.locationCode ");
		strQuery2.append(
				" Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode ");
		strQuery2.append(" ");
		strQuery2.append(categoryClauseOpening);
		strQuery2.append(" where   ");
		strQuery2.append(locationFilterForOpening);
		strQuery2.append(
				"  a.tenantCode=:tenantCode and a.compCode=:compCode  and b.stockMaintainanceMethod <> 3  and a.finYearCode =:finYearCode ");
		strQuery2.append(groupFilter);
		strQuery2.append(setItemClause);
		strQuery2.append(itemclauseOpening);
		strQuery2.append(groupClauseForOpeing);

		// Each named parameter is bound under the same condition that appended its clause. A
		// parameter bound without its clause, or a clause left without its parameter, makes
		// Hibernate fail, so change the two together.
		Query openingHqlQuery = inventoryDataRepository.createSQLQuery(strQuery2.toString());
		openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		openingHqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		openingHqlQuery.setParameter("fromDate", fromDate);
		if (locationCode != 0 && reportType != 2) {
			openingHqlQuery.setParameterList("subLocationList", subLocationList);
		} else if (reportType == 2) {
			openingHqlQuery.setParameter("locationCode", locationCode);
		}
		// This matches the branches that append itemclauseOpening: a non-zero item code and not a
		// per-location summary.
		if (reportType != 1 && itemCode != 0) {
			openingHqlQuery.setParameter("itemCode", itemCode);
		}

		if (groupCode != 0) {
			if (reportId == 1) {
				openingHqlQuery.setParameterList("groupList", groupList);
			} else if (reportId == 2) {
				openingHqlQuery.setParameter("groupCode", groupCode);
			}

		}
		if (setItemCode > 0) {
			openingHqlQuery.setParameter("setItemCode", setItemCode);
		}

		// Each row becomes a map keyed by the column aliases exactly as written. Later lookups
		// depend on those spellings, for example "itemcode" and "itemCode" are different keys.
		openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> OpeningitemList = openingHqlQuery.list();

		// The movement query covers documentDate from fromDate to toDate inclusive, skips
		// cancelled rows, and reads only entryClubPosition 1 and 2.
		StringBuilder strQuery4 = new StringBuilder(30000);
		strQuery4.append(
				" select  b.itemType As itemType,b.itemSubTypeName as itemSubTypeName,b.itemSubTypeCode as itemSubTypeCode ,")
				.append(groupCodeClause);
		strQuery4.append("a.locationCode as locationCode,");
		strQuery4.append(itemCodeSelectClause);
		strQuery4.append(" sum(coalesce(case when a.transactionType=1 ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInPcs);

		strQuery4.append(" else 0 end,0.00))  as inwardpcs, ");

		strQuery4.append(" sum(coalesce(case when a.transactionType=1  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append("then ");
		strQuery4.append(qtyInFine);
		strQuery4.append(" else 0.000 end,0.000))  as inwardUnitInFine, ");

		// inwardlabel and outwardlabel count rows that carry a label, one per row, not the label
		// quantity.
		strQuery4.append(
				" sum(case when a.transactionType=1  and a.labelNo>0  and b.isMultiQuantity=0  ");
		strQuery4.append(showOrderFilter);
		strQuery4.append(" then  " + " 1 else 0 " + " end) as inwardlabel, ");

		strQuery4.append(" sum(case when a.transactionType=1   ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then  ");
		strQuery4.append(qtyInGross);

		strQuery4.append(" else 0.000 end) as inwardgrosswt, ");

		strQuery4.append(" sum(case when a.transactionType=1  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInNet);
		strQuery4.append(" else 0.000 end) as inwardnetwt,");

		strQuery4.append(
				" sum(case when a.transactionType=1  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then a.itemAmount " + " else 0.000 end) as inwardMrp,");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then  ");
		strQuery4.append(qtyInPcs);
		strQuery4.append(" else 0 end) as outwardpcs,");

		strQuery4.append(
				" sum(coalesce(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append("then  ");
		strQuery4.append(qtyInFine);
		strQuery4.append(" else 0.000 end,0.000)) as outwardUnitInFine,");

		strQuery4.append(
				" sum(case when a.transactionType=2   and a.labelNo>0  and b.isMultiQuantity=0 ");
		strQuery4.append(showOrderFilter);
		strQuery4.append(oppositFilter1);
		strQuery4.append("  then  1 else 0 end) as outwardlabel,");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInGross);
		strQuery4.append("  else 0.000 end) as outwardgrosswt, ");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInNet);
		strQuery4.append("  else 0.000 end) as outwardnetwt , ");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(
				"then a.itemAmount  else 0.00 end) as outwardMrp , ");

		strQuery4.append(" COALESCE(e.name,'') as setItemName, ");
		strQuery4.append(itemNameSelectClause);
		strQuery4.append(
				" a.locationCode as locationCode1,b.groupCode as groupCode1,b.groupName as groupname,l.name as location ");
		strQuery4.append(categoryAlias);
		strQuery4.append(" from inventory_movement AS a ");
		strQuery4.append(primeIndexClause);
		strQuery4.append(
				" join item_master  b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND a.itemCode =b.masterCode ");
		strQuery4.append(
				"  join location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode AND a.locationCode = l.masterCode ");
		strQuery4.append(
				" Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode ");

		strQuery4.append(" ");
		strQuery4.append(categoryClause);
		strQuery4.append(
				" where  a.tenantCode = :tenantCode and a.compCode = :compCode and a.cancelFlag = 0 and a.documentDate between :fromDate and :toDate and  a.entryClubPosition in(1,2) and a.finYearCode =:finYearCode ");
		strQuery4.append(locationFilter);
		strQuery4.append(itemclause);
		strQuery4.append(oppositFilter);
		strQuery4.append(" and b.stockMaintainanceMethod <> 3  ");
		strQuery4.append(setCategoryClause);
		strQuery4.append(labelNoFilter);
		strQuery4.append(orderDeliveryFilter);
		strQuery4.append(setItemClause);
		strQuery4.append(groupFilter);
		strQuery4.append(groupClause);

		Query hqlQuery = inventoryDataRepository.createSQLQuery(strQuery4.toString());

		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (groupCode != 0) {
			if (reportId == 1) {
				hqlQuery.setParameterList("groupList", groupList);
			} else if (reportId == 2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}

		}
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// skipInReport is bound as false only for the external view, which is the only case where
		// oppositFilter and oppositFilter1 reference it.
		if (locationCode != 0 && reportType != 2) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
			if (!internalLocation) {
				hqlQuery.setParameter("skipInReport", false);
			}
		} else if (reportType == 2) {
			hqlQuery.setParameter("locationCode", locationCode);
		}
		if (locationCode != 0 && !internalLocation) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (reportType != 1 && itemCode != 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if (setItemCode > 0) {
			hqlQuery.setParameter("setItemCode", setItemCode);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> itemList = hqlQuery.list();

		// In the external view, rows are not split by location. The requested location is written
		// into every row so that the merge on "locationCode" and the location sort see one
		// consistent value.
		if (!internalLocation) {
			String locationName = "";
			if (locationCode == 0) {
				locationName = "All Location";
			} else {
				locationName = (String) inventoryMasterService.getFieldValueFromEngine(
						inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "name",
						locationCode);
			}
			for (Map<String, Object> map : itemList) {
				map.put("locationCode", locationCode);
				if (locationCode == 0) {
					map.put("location", locationName);
				}
			}
		}
		// The merge key follows the grouping used by both queries: location for reportType 1,
		// category for a single item's summary, and item otherwise.
		if (reportType == 1) {
			itemList = addOpeningBalancesToList(itemList, OpeningitemList, "locationCode", "locationCode",
					internalLocation, reportType);
		} else if (itemCode != 0 && getItemDetails != 1) {
			itemList = addOpeningBalancesToList(itemList, OpeningitemList, "categoryCode", "locationCode",
					internalLocation, reportType);
		} else {
			itemList = addOpeningBalancesToList(itemList, OpeningitemList, "itemCode", "locationCode", internalLocation,
					reportType);
		}
		// Closing figures are derived from the merged opening and movement values, so this must
		// run after the merge.
		if (itemList != null) {
			itemList = calculateClosingandPutInMainList(itemList);
		}
		List<Map<String, Object>> formatedList = new ArrayList<Map<String, Object>>();
		if (reportType != 1) {
			String[] keys = {"location", "itemType", "itemname"};
			List<Map<String, Object>> sortedList = listUtility.getSortedListOnPassedKeys(itemList, keys, true);
			String[] keys1 = {"itemname", "groupname"};
			formatedList = listUtility.getListWithFormatedValueOfPassedKey(sortedList, keys1);
		} else {
			String[] keys = {"location"};
			List<Map<String, Object>> sortedList = listUtility.getSortedListOnPassedKeys(itemList, keys, true);
			String[] keys1 = {"location", "groupname"};
			formatedList = listUtility.getListWithFormatedValueOfPassedKey(sortedList, keys1);
		}
		boolean setItemPresent = false;
		// Every row must carry setItemCode. The movement query selects it for reportId 1 and 2
		// only, and toString() on a missing value throws.
		for (Map<String, Object> map : itemList) {
			if (Integer.valueOf(map.get("setItemCode").toString()) > 0) {
				setItemPresent = true;
				break;
			}
		}

		/*
		 * IF Any setItemCode is present Then Get Label count for Each Set Item &
		 * Added in Itemlist
		 */
		if (reportId == 1 && setItemPresent) {
			// Set-item label counts are recomputed with the same location, group, order and label
			// filters as the main query, so they stay comparable with the other rows.
			changeLabelCntForSetItem(itemList, internalLocation, reportType, primeIndexClause, locationFilter,
					oppositFilter, groupFilter, fromDate, toDate, groupCode, groupList, locationCode, subLocationList,
					showOrderFilter, orderDeliveryFilter, labelNoFilter);
		}

		// The zero check runs after closing figures and set-item label counts so it sees the final
		// values. quantityTypeFlag is passed through unchanged.
		List<Map<String, Object>> validatedList = validateListCheckAllZeroes(itemList, quantityTypeFlag);

		// Subtotals are added only for an unfiltered group view that is not a set-item drill-down.
		if (groupCode == 0 && !forSetItem) {

			return getSubTotalAddedInList(validatedList);

		} else {
			return validatedList;
		}

	}

}
