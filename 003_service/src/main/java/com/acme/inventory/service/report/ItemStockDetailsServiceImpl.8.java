package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.FirmFinYear;
import com.acme.common.core.persistence.FirmFinYearId;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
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
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {
@Autowired
private InventoryDataRepository inventoryDataRepository;
@Autowired
private CommonDataRepository commonDataRepository;
@Autowired
private ListUtilities listUtility;

	/**
	 * Builds the studded stone stock report: opening and period movements per main item,
	 * merged with the balances carried in from before the financial year start.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getstuddedStoneDetails(LocalDate fromDate, LocalDate toDate, int locationCode, int groupCode, boolean internalLocation, int reportType,int showOrder,int labelNo,int orderDelivery,int reportId) {
		
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		List<Integer> groupList = new ArrayList<Integer>();
		String groupFilter = "";
		if (groupCode != 0) {
			groupList = new ArrayList<Integer>();
			// Only reportId 1 uses this child list; reportId 2 filters on the account group code
			// directly.
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode,0);
			if (reportId==1) {
				groupFilter = " im1.groupCode in(:groupList) ";
			}else if (reportId==2) {
				groupFilter = " im1.accGroupCode =:groupCode ";
			}
			
		} else {
			groupFilter = "";
		}
		
		List<Integer> subLocationList = new ArrayList<Integer>();
		List<Integer> subLocationList1 = new ArrayList<Integer>();
		subLocationList = new ArrayList<Integer>();
		// Report type 0 covers the location and all its child locations; any other type covers the
		// given location alone.
		if (reportType==0) {
			subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
		} else {
			subLocationList.add(locationCode);
		}
		String oppositFilter = "" , oppositFilter1 ="" ,groupByClause = "";
		String internalLocationClause;
		if (internalLocation) {
			// Grouping by location here must agree with groupByClause in the carried-in query, so
			// both result sets share the same merge key.
			internalLocationClause = " GROUP BY i.itemCode,i.locationCode";	
			groupByClause = " GROUP BY  a.MainItemCode,a.locationCode ";
		} else {
			internalLocationClause = " GROUP BY i.itemCode";
			groupByClause = " GROUP BY  a.MainItemCode ";
			// Opposite-location filters apply only to a consolidated report for a chosen location;
			// otherwise both stay empty and nothing is excluded.
			if (locationCode != 0) {
				subLocationList1 = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
				// For labelNo above 1 the column sums drop the opposite-location exclusion and
				// check only skipInReport; the WHERE filter still applies it.
				if(labelNo > 1) {
					oppositFilter1 = " and i.skipInReport =:skipInReport  ";
				}
				else
				{
					oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
				}
				if (showOrder==1) {
					// With showOrder 1, movements of voucher type 9 with a tag starting with Book
					// and template 3 are admitted alongside type 10 regardless of opposite
					// location.
					oppositFilter = " and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3)) ";
				}
				else {
					oppositFilter =" and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10) ";
				}
				
			}

		}
		
		boolean addIndex = false; 
		String primeIndexClause="";
		long noOfDaysBetween = ChronoUnit.DAYS.between(fromDate, toDate);
		
		// This SQL hint makes the database use the primary index when scanning the main movement
		// rows.
		primeIndexClause = " use index (primary) ";
		String showOrderFilter = "";
		// Restricts the stone rows to those with no order reference.
		if (showOrder==1){
			showOrderFilter = " and i1.orderItemReferenceCode =0";
		}
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		String qtyInPcs = " i1.qtyInPacking ";
		String qtyInGross = " i1.qtyInUnitGross ";
		String qtyInNet = " i1.qtyInUnitNet ";
		String qtyInFine = " i1.qtyInUnitFine ";
		
		// Label 2 adds break quantities to each measure and keeps only labelled movements.
		if(labelNo==2) {
			 qtyInPcs = " (i1.qtyInPacking+i1.breakPackingQty) ";
			 qtyInGross =  " (i.qtyInUnitGross + i1.breakQtyInUnitGross) ";
			 qtyInNet = " (i1.qtyInUnitNet+i1.breakQtyInUnitNet) ";
			 // Fine weight grows by the break net's share of the net. For example, fine 10, net 4
			 // and break net 2 give 10 + 10*2/4 = 15.
			 qtyInFine =" (i1.qtyInUnitFine + ((i1.qtyInUnitFine * i1.breakQtyInUnitNet) /i1.qtyInUnitNet)) "; 
			 labelNoFilter = " and i.labelNo > 0 ";
		}
		else if(labelNo==3)
		{
			 // Label 3 keeps unlabelled movements and drops the outward rows of voucher type 8
			 // tagged RNG.
			 labelNoFilter = " and i.labelNo = 0 and  NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		
		// Value 2 keeps only order-linked movements and 3 only unlinked ones; any other value
		// applies no filter.
		if(orderDelivery==2)
		{
			orderDeliveryFilter = "and i.orderItemReferenceCode > 0 ";
		}else if(orderDelivery==3)
		{
			orderDeliveryFilter = "and i.orderItemReferenceCode = 0 ";
		}
		StringBuilder strQuery1 = new StringBuilder(30000);
		
		// Alias i is the main item row (entryClubPosition 1). Alias i1 is each studded stone row
		// of the same entry club (position 2). Opening columns net inward (type 1) against outward
		// (type 2) before fromDate; period columns use BETWEEN, which includes both dates.
		strQuery1.append(" SELECT l.name AS location, im1.name AS itemName,im1.groupCode as groupCode,im1.itemSubTypeCode as itemType, i.itemCode as itemCode, im1.itemSubTypeName as itemSubTypeName,")
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate < :fromDate " + " AND im.itemSubTypeCode IN(5)  ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0 END) ")
		.append("- (CASE WHEN i1.transactionType=2 AND i1.documentDate < :fromDate " + " AND im.itemSubTypeCode IN(5)").append(oppositFilter1).append("  THEN ").append(qtyInPcs).append(" ELSE 0 END)) AS openingDiaPcs, ")
		
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6)").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0 END)  ")
		.append(" - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6)").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0 END)) AS openingCstPcs, ")
		
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(5)").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.000 END)  ")
		.append(" - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(5) ").append(oppositFilter1).append("THEN ").append(qtyInGross).append(" ELSE 0.000 END)) AS openingDiaWt, ")
		
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append("THEN ").append(qtyInGross).append(" ELSE 0.000 END)  ")
		.append(" - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append("THEN ").append(qtyInGross).append(" ELSE 0.000 END)) AS openingCstWt, ")
		
		.append("SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(5)  ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS inward_Dia_pcs, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND im.itemSubTypeCode IN(5) ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS outward_Dia_pcs, ")
		
		.append(" SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND " + " im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS inward_Cst_pcs, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN  :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(4,6)  ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS outward_Cst_pcs, ")
		
		.append(" SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(5)  ").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.00 END) AS inward_Dia_wt, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND im.itemSubTypeCode IN(5) ").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.00 END) AS outward_Dia_wt, ")
		
		.append(" Round(SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND " + " im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append(" THEN  ").append(qtyInGross).append(" ELSE 0.00 END),3) AS inward_Cst_wt, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN  :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(4,6)  ").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.00 END) AS outward_Cst_wt,")
		.append("i.locationCode as locationCode ")
		.append(" FROM  inventory_movement AS i ").append(primeIndexClause)
		.append(" JOIN  inventory_movement  AS i1 ON i.compCode = i1.compCode AND i.tenantCode = i1.tenantCode  and i.finYearCode = i1.finYearCode  AND   i.entryClubCode = i1.entryClubCode AND i.documentOwnCode = i1.documentOwnCode AND i1.entryClubPosition = 2  ")
		.append("JOIN location_master l ON i.compCode = l.compCode AND i.locationCode = l.masterCode and l.tenantCode = i.tenantCode ")
		.append("JOIN item_master im1 ON i.compCode = im1.compCode AND i.itemCode = im1.masterCode and im1.tenantCode = i.tenantCode ")
		.append("JOIN item_master im ON i1.compCode = im.compCode AND i1.itemCode = im.masterCode and im.tenantCode = i.tenantCode ")
		
		.append(" WHERE i.compCode = :compCode AND i.tenantCode = :tenantCode AND i.entryClubPosition = 1 ").append(oppositFilter)
		.append(labelNoFilter)
		.append(orderDeliveryFilter)
		
		.append(" AND   i.locationCode IN(:subLocationList) AND i.cancelFlag = 0  AND im.stockMaintainanceMethod <> 3 and ").append(groupFilter.isEmpty() ? " 1=1 " : groupFilter)
		.append(" AND i.documentDate <= :toDate   AND ( i.clubbedItemQtyInUnit > 0 || i.clubbedItemAmount >0 )  AND i.finYearCode=:finYearCode  ")
	
		
		.append(internalLocationClause);
		org.hibernate.Query hqlQuery = inventoryDataRepository.createSQLQuery(strQuery1.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// This must mirror the groupFilter branches. If reportId is neither 1 nor 2, groupFilter
		// stays empty, the query uses 1=1 and no group parameter is bound.
		if (groupCode != 0) {
			if (reportId==1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if (reportId==2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		hqlQuery.setParameterList("subLocationList", subLocationList);
		// This binding must mirror the condition that set oppositFilter and oppositFilter1. Both
		// reference skipInReport and subLocationList1, so an unbound name makes the query fail.
		if (!internalLocation) {
			if (locationCode != 0) {
				hqlQuery.setParameter("skipInReport", false);
				hqlQuery.setParameterList("subLocationList1", subLocationList1);
			}
		}
		
		// Each result row becomes a map keyed by the column aliases, which the merge and closing
		// steps below read by name.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> studedStoneDetails = new ArrayList<Map<String, Object>>();
		studedStoneDetails = hqlQuery.list();
		FirmFinYearId id = new FirmFinYearId();
		id.setTenantCode(tenantcIdentity.getTenantCode());
		id.setCompCode(tenantcIdentity.getCompCode());
		id.setFinancialYearCode(tenantcIdentity.getFirmFinYearId());
		FirmFinYear firmYr = (FirmFinYear) commonDataRepository.getById(FirmFinYear.class, id);
		
		// The carried-in rows report only opening columns; every period and closing column is a
		// zero literal. An unmatched row added below therefore contributes only its opening
		// balance.
		StringBuilder queryString = new StringBuilder().append(" SELECT ")

				.append(" a.mainItemCode AS itemCode,a.locationCode AS locationCode, ")
				.append(" im1.name AS itemName,l.name AS location, ")

				.append(" SUM(CASE WHEN im.ItemSubTypeCode IN (5) THEN a.InQtyInPacking ELSE 0 END) ")
				.append(" - SUM(CASE WHEN im.ItemSubTypeCode IN (5) THEN a.OutQtyInPacking ELSE 0 END)AS openingDiaPcs,")

				.append(" SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.InQtyInPacking ELSE 0 END))  ")
				.append(" - SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.OUTQtyInPacking ELSE 0 END))  AS openingCstPcs, ")

				.append(" SUM((CASE WHEN im.ItemSubTypeCode IN (5) THEN a.InQtyInUnit ELSE 0.000 END))  ")
				.append(" - SUM((CASE WHEN im.ItemSubTypeCode IN (5) THEN a.OutQtyInUnit ELSE 0.000 END))  AS openingDiaWt, ")

				.append(" SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.InQtyInUnit ELSE 0.000 END))  ")
				.append(" - SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.OutQtyInUnit ELSE 0.000 END))  AS openingCstWt, ")

				.append(" 0.00 AS inward_Dia_pcs,0.00 AS outward_Dia_pcs,0.00 AS inward_Cst_pcs,0.00 AS outward_Cst_pcs,")
				
				.append(" 0.000 AS inward_Dia_wt,0.000 AS outward_Dia_wt,0.000 AS inward_Cst_wt,0.00 AS closingDiaPcs,0.000 AS closingDiaWt, ")

				.append(" 0.00 AS closingCstPcs ,0.000 AS closingCstwt ,0.000 AS outward_Cst_wt")
				
				.append(" FROM studded_daily_balances a  ")
				.append(" JOIN item_master im ON a.compCode = im.compCode AND a.StuddedItemCode = im.masterCode AND a.tenantCode = im.tenantCode ")
				.append(" JOIN item_master im1 ON a.compCode = im1.compCode AND a.MainItemCode = im1.masterCode AND im1.tenantCode = a.tenantCode ")
				.append(" JOIN location_master l ON a.compCode = l.compCode AND a.locationCode = l.masterCode and l.tenantCode =a.tenantCode ")
				.append(" WHERE a.CompCode=:compCode AND a.TenantCode=:tenantCode AND a.BalDate<:finYearStartDate AND a.finYearCode=:finYearCode ")
				.append("  AND a.locationCode IN(:subLocationList)  ").append(groupByClause);
		
		org.hibernate.Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery1.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery1.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery1.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		// A FirmFinYear row must exist for the tenant's current year. Its start date is the cutoff
		// for balances carried in from before the year.
		hqlQuery1.setParameter("finYearStartDate", firmYr.getStartDate());
		hqlQuery1.setParameterList("subLocationList", subLocationList);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> prevYearstudedStoneDetails = new ArrayList<Map<String, Object>>();
		prevYearstudedStoneDetails = hqlQuery1.list();
		List<Integer> studdedStoneList = new ArrayList<Integer>();
		// merge carried-in balances into the matching current row, or add them as a row of their own
		for (Map<String, Object> prevMap : prevYearstudedStoneDetails) {
			int prevItemCode = 0;
			int prevLocCode = 0;
			// The cast needs the native query to return this column as an Integer; any other
			// numeric type fails here with a ClassCastException.
			prevItemCode = (int) prevMap.get("itemCode");
				if (internalLocation) {
					prevLocCode = (int) prevMap.get("locationCode");
				}
			boolean matchFlag = false;
			for (Map<String, Object> curMap : studedStoneDetails) {
				int curLocCode = 0;
				int curItemCode = (int) curMap.get("itemCode");
					if (internalLocation) {
						curLocCode = (int) curMap.get("locationCode");
					}
				// Without internal locations both location codes stay 0, so rows match on item
				// code alone; with them, item and location must both match. Only the first
				// matching row takes the carried-in figures, because of the break.
				if (prevItemCode == curItemCode && curLocCode == prevLocCode) {
					getPrevOpeningStoneDetails(prevMap, curMap);
					matchFlag = true;
					break;
				}
			}
			if (!matchFlag) {
				studedStoneDetails.add(prevMap);
			}
		}

		// Closing values are computed only after the merge, so the carried-in openings are
		// included in them.
		for (Map<String, Object> map : studedStoneDetails) {
			getStoneClosingWtPcs(map);
		}

		List<Map<String, Object>> formatedList = new ArrayList<>();
		String[] keys1 = {
				"itemName"
		};
		
		// Only the itemName values are passed for formatting; every other key is returned as it
		// stands.
		formatedList = listUtility.getListWithFormatedValueOfPassedKey(studedStoneDetails, keys1);
		return formatedList;
	}
}
