package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds stock-position report rows (opening, inward, outward, closing) from inventory movements
 * using native SQL.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService{
	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	@Autowired
	private ListUtilities listUtility;
	/**
	 * Stone weights are formatted to at most 4 decimals and pieces to at most 2, without trailing
	 * zeros, so 2.50 becomes "2.5".
	 */
	DecimalFormat df = new DecimalFormat("#.####");
	DecimalFormat df1 = new DecimalFormat("#.##");

	// Adds the formatted closing diamond/colour-stone pieces and weights to the row.
	private void getStoneClosingWtPcs(Map<String, Object> map) {
		
		// All twelve stone keys must be present with numeric text, or the parse throws. The
		// results are stored as formatted Strings, not numbers.
		double openingDiaPcs = Double.parseDouble(map.get("openingDiaPcs").toString());
		double inwardDiapcs = Double.parseDouble(map.get("inward_Dia_pcs").toString());
		double outwardDaipcs = Double.parseDouble(map.get("outward_Dia_pcs").toString());
		double closingDiaPcs = openingDiaPcs + inwardDiapcs - outwardDaipcs;
		map.put("closingDiaPcs", df1.format(closingDiaPcs));
		
		double openingCstPcs = Double.parseDouble(map.get("openingCstPcs").toString());
        double inwardCstPcs = Double.parseDouble(map.get("inward_Cst_pcs").toString());
        double outwardCstPcs = Double.parseDouble(map.get("outward_Cst_pcs").toString());
        double closingCstPcs = openingCstPcs + inwardCstPcs - outwardCstPcs;
        map.put("closingCstPcs", df1.format(closingCstPcs));
		
		double openingDaiwt = Double.parseDouble(map.get("openingDiaWt").toString());
		double inwardDaiwt = Double.parseDouble(map.get("inward_Dia_wt").toString());
		double outwardDaiwt = Double.parseDouble(map.get("outward_Dia_wt").toString());
		double closingDaiwt = openingDaiwt + inwardDaiwt - outwardDaiwt;
		map.put("closingDiawt", df.format(closingDaiwt));
		
		double openingCstwt = Double.parseDouble(map.get("openingCstWt").toString());
		double inwardCstwt = Double.parseDouble(map.get("inward_Cst_wt").toString());
		double outwardCstwt = Double.parseDouble(map.get("outward_Cst_wt").toString());
		double closingCstwt = openingCstwt + inwardCstwt - outwardCstwt;
		map.put("closingCstwt", df.format(closingCstwt));
	}
	
	// Accumulates the previous row's opening stone values into the current row.
	private void getPrevOpeningStoneDetails(Map<String, Object> prevMap, Map<String, Object> curMap) {
		
		// BigDecimal keeps the running sum exact. For example, prev 5 plus cur 3 stores 8 in
		// curMap. Processing rows in order therefore turns each opening into a cumulative total.
		// The stored values are BigDecimal, not formatted Strings.
		BigDecimal curOpeDiaPcs = new BigDecimal(curMap.get("openingDiaPcs").toString());
		BigDecimal prevOpeDiaPcs = new BigDecimal(prevMap.get("openingDiaPcs").toString());
		prevOpeDiaPcs = prevOpeDiaPcs.add(curOpeDiaPcs);
		curMap.put("openingDiaPcs", prevOpeDiaPcs);
		
		BigDecimal curOpeningCstPcs = new BigDecimal(curMap.get("openingCstPcs").toString());
		BigDecimal prevOpeningCstPcs = new BigDecimal(prevMap.get("openingCstPcs").toString());
		prevOpeningCstPcs = prevOpeningCstPcs.add(curOpeningCstPcs);
		curMap.put("openingCstPcs", prevOpeningCstPcs);
		
		BigDecimal curOpeningDiaWt = new BigDecimal(curMap.get("openingDiaWt").toString());
		BigDecimal prevOpeningDiaWt = new BigDecimal(prevMap.get("openingDiaWt").toString());
		prevOpeningDiaWt = prevOpeningDiaWt.add(curOpeningDiaWt);
		curMap.put("openingDiaWt", prevOpeningDiaWt);
		
		BigDecimal curOpeningCstWt = new BigDecimal(curMap.get("openingCstWt").toString());
		BigDecimal prevOpeningCstWt = new BigDecimal(prevMap.get("openingCstWt").toString());
		prevOpeningCstWt = prevOpeningCstWt.add(curOpeningCstWt);
		curMap.put("openingCstWt", prevOpeningCstWt);
	}

	@Override
	public List<Map<String, Object>>getItemwisePurityDetails(LocalDate fromDate, LocalDate toDate, int locationCode, int groupCode, int itemCode, boolean internalLocation, int reportType,int showOrder,int labelNo, int orderDelivery, int reportId) {
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		List<Integer> groupList = new ArrayList<Integer>();
		String groupFilter = "";
		// A groupCode of 0 means no group filter. reportId 1 matches the group and its children;
		// reportId 2 matches accGroupCode directly.
		if(groupCode != 0) {
			groupList = new ArrayList<Integer>();
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
			if(reportId == 1) {
				groupFilter = " AND im.groupCode IN(:groupList) ";
			}else if(reportId == 2) {
				groupFilter = " AND im.accGroupCode =:groupCode ";
			}
		}else {
			groupFilter = "";
		}
		
		List<Integer> subLocationList = new ArrayList<Integer>();
		List<Integer> subLocationList1 = new ArrayList<Integer>();
		// For internal locations, child locations are included only when no item is chosen.
		// Otherwise, reportType 0 includes the children. In every other case only locationCode
		// itself is queried.
		if(internalLocation) {
			if(itemCode == 0) {
				subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}else {
				subLocationList.add(locationCode);
			}
			
		}else {
			if(reportType == 0) {
				subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}else {
				subLocationList.add(locationCode);
			}
		}
		
		StringBuilder queryString = null;
		
		String itemClause = "";
		String oppositFilter1 ="";
		String oppositFilter ="";
		if(itemCode == 0 ) {
			itemClause = "";
		}else {
			itemClause = " AND i.itemCode = :itemCode";
		}
		String internalLocationClause;
		if(internalLocation) {
			// The grouping decides how many rows come back: one per purity, or one per purity and
			// location.
			internalLocationClause = " GROUP BY i.purityCode,i.locationCode";
		}else {
			internalLocationClause = "  GROUP BY i.purityCode";
			if(locationCode !=0) {
				subLocationList1 = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
				// When labelNo > 1, the quantity sums keep only the skipInReport check. The WHERE
				// clause still applies oppositFilter with its opposite-location exclusion.
				if(labelNo>1) {
					oppositFilter1 =
							" and i.skipInReport =:skipInReport  ";	
				}else {
				oppositFilter1 =
							" and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
				}
				// Voucher type 10 rows always pass the opposite-location test. With showOrder 1,
				// type 9 "Book" rows on template 3 pass it too.
				if(showOrder == 1) {
					oppositFilter =
							" and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10  Or (i.voucherTypecode=9 and i.tag Like 'Book%' and i.documentTemplatecode=3) ) ";
				}else {
					oppositFilter =
							" and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10) ";
				}
			}
		}
		String showOrderFilter = "";
		// With showOrder 1, label counts include only rows not tied to an order item.
		if(showOrder == 1) {
			showOrderFilter = " and i.orderItemReferenceCode =0";
		}
		
		// Index hint depends on the length of the date range
		String primeIndexClause = "";
		// The hint depends on the range length. For 1 Jan to 9 Jan, days is 8, so the primary
		// index is used. A range of 7 days or fewer, or one where toDate is before fromDate
		// (negative days), uses By_Date.
		long days = ChronoUnit.DAYS.between(fromDate, toDate);
		if(days > 7) {
			primeIndexClause = " use index (primary) ";
		}else {
			primeIndexClause = " use index (By_Date) ";
		}
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		String qtyInPcs = " i.qtyInPacking ";
		String qtyInGross = " i.qtyInUnitGross ";
		String qtyInNet = " i.qtyInUnitNet ";
		String qtyInFine = " i.qtyInUnitFine ";
		// labelNo 2 adds break quantities and keeps only labelled rows. labelNo 3 keeps only
		// unlabelled rows and excludes outward type 8 "RNG" entries. Other values use the plain
		// quantities.
		if(labelNo == 2) {
			qtyInPcs = " (i.qtyInPacking+i.breakPackingQty) ";
			qtyInGross =" (i.qtyInUnitGross + i.breakQtyInUnitGross) ";
			qtyInNet = " (i.qtyInUnitNet+i.breakQtyInUnitNet) ";
			// Fine weight grows in proportion to the break net weight. For example, fine 10, break
			// net 2 and net 5 give 10 + 10*2/5 = 14.
			qtyInFine = " (i.qtyInUnitFine + ((i.qtyInUnitFine * i.breakQtyInUnitNet) /i.qtyInUnitNet)) ";
			labelNoFilter = " and i.labelNo > 0 ";
		}else if(labelNo == 3) {
			labelNoFilter = " and i.labelNo = 0 and  NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		// orderDelivery 2 keeps order-linked rows and 3 keeps non-order rows. Any other value adds
		// no filter.
		if(orderDelivery == 2) {
			orderDeliveryFilter = "and i.orderItemReferenceCode > 0 ";
		}else if(orderDelivery == 3){
			orderDeliveryFilter = "and i.orderItemReferenceCode = 0 ";
		}
		// Opening columns count movements strictly before fromDate. Period columns use BETWEEN,
		// which includes both ends. So a movement dated on fromDate counts as inward or outward,
		// never as opening.
		queryString = new StringBuilder()
				.append(" SELECT im.name AS itemName, i.itemCode AS itemCode,i.purity AS purity,i.purityCode AS purityCode,")
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate"+oppositFilter1+" THEN ").append(qtyInPcs).append(" ELSE 0 END) ")
				.append(" - (CASE WHEN i.transactionType=2 AND i.documentDate < :fromDate"+oppositFilter1+" THEN ").append(qtyInPcs).append(" ELSE 0 END)) AS openingpcs,")
				
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate"+oppositFilter1+" THEN ").append(qtyInGross).append(" ELSE 0 END) - (CASE WHEN")
				.append(" i.transactionType=2 AND i.documentDate < :fromDate "+oppositFilter1+" THEN ").append(qtyInGross).append(" ELSE 0 END)) AS openinggrosswt,")
				
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END) - (CASE WHEN")
				.append(" i.transactionType=2 AND i.documentDate < :fromDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END)) AS openingnetwt,")
				 
				 .append(" SUM(coalesce((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate ").append(" THEN ").append(qtyInFine).append(" ELSE 0 END) - (CASE WHEN")
				.append(" i.transactionType=2 AND i.documentDate <  :fromDate "+oppositFilter1 +" THEN ").append(qtyInFine).append(" ELSE 0 END),0.00)) AS openingFineWt,")
				 
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate<  :fromDate AND i.labelNo>0 and im.isMultiQuantity=0 "+ showOrderFilter+" THEN 1 ELSE 0") 
				.append(" END) - (CASE WHEN i.transactionType=2 AND  i.documentDate<  :fromDate AND i.labelNo>0  and im.isMultiQuantity=0 " +showOrderFilter+oppositFilter+" THEN 1 ELSE 0 END)) AS openinglabel,")
				
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+" THEN ").append(qtyInPcs).append(" ELSE 0 END) AS inwardpcs,")
				
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+"  THEN ").append(qtyInNet).append(" ELSE 0 END) AS inwardnetwt, ")
				
				.append(" SUM(CASE WHEN i.transactionType=1  AND i.documentDate BETWEEN :fromDate AND :toDate AND i.labelNo>0  and im.isMultiQuantity=0   "+showOrderFilter+" THEN  1 ELSE 0 END) AS inwardlabel,")
				 
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+" THEN ").append(qtyInGross).append("ELSE 0 END) AS inwardgrosswt,")
				
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END) AS inwardnetwt1,")
				
				.append(" SUM(coalesce(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN  :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInFine).append(" ELSE 0 END,0.000)) AS inwardUnitInFine,")
				
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInPcs).append("ELSE 0 END) AS outwardpcs,")
				 
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN :fromDate AND :toDate AND i.labelNo>0  and im.isMultiQuantity=0  "+showOrderFilter+oppositFilter+" THEN 1 ELSE 0 END) AS outwardlabel,")
				
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+" THEN ").append(qtyInGross).append(" ELSE 0 END) AS outwardgrosswt,")
				
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN  :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END) AS outwardnetwt ,")
				 
				 .append(" SUM(coalesce(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN  :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInFine).append(" ELSE 0 END,0.000)) AS outwardUnitInFine")
				 
				.append(" ,i.locationCode AS locationCode,l.name AS location,im.groupCode As groupCode")
				
				.append(" FROM inventory_movement AS i"+primeIndexClause)
				.append(" JOIN item_master im ON i.compCode = im.compCode AND")
				.append(" i.itemCode = im.masterCode AND im.tenantCode = i.tenantCode")
				.append(" join location_master AS l ON i.compCode = l.compCode AND")
				.append(" i.locationCode = l.masterCode AND l.tenantCode = i.tenantCode")
				 .append(" WHERE i.compCode = :compCode AND i.tenantCode = :tenantCode AND  i.entryClubPosition in(1,2) ").append(" and i.locationCode ").append(" IN(:subLocationList) AND i.cancelFlag = 0 AND im.stockMaintainanceMethod <> 3 ").append(groupFilter).append(labelNoFilter).append(orderDeliveryFilter).append(oppositFilter).append(itemClause).append(internalLocationClause);
				
		// The string is native SQL, not HQL, so it uses table names and the MySQL-style index
		// hint. Every :name placeholder in it must be bound below, or the query fails.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		
		  hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode()); hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode()); hqlQuery.setParameter("fromDate", fromDate);
		  hqlQuery.setParameter("toDate",toDate);
		 
		// These bindings mirror how groupFilter was chosen. groupList is bound only for reportId 1
		// and groupCode only for reportId 2. Any other reportId adds no clause and binds nothing.
		if (groupCode != 0) {
			if(reportId == 1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if(reportId == 2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		
		if (itemCode != 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
			// The skipInReport and subLocationList1 placeholders appear only when both filters are
			// built, which is when the location is not internal and locationCode is non-zero.
			// oppositFilter always references subLocationList1, so it must be bound even when
			// labelNo > 1 drops it from oppositFilter1.
			if(!internalLocation && locationCode !=0) {
			 hqlQuery.setParameter("skipInReport",false );
			 hqlQuery.setParameterList("subLocationList1", subLocationList1);
			 }
			 
		hqlQuery.setParameterList("subLocationList", subLocationList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> puritywiseDetails = new ArrayList<Map<String, Object>>();
		puritywiseDetails =hqlQuery.list();
		
		// Closing is opening + inward - outward, so 10 + 5 - 3 gives 12. Values are parsed through
		// toString because SQL sums may come back as different Number types. A missing or null key
		// throws here.
		for(Map<String, Object> map : puritywiseDetails) {
			double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
			double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
			double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
			double closingpcs = openingPcs + inwardpcs - outwardpcs;
			map.put("closingpcs",closingpcs);
						
			double openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
			double inwardgrosswt =  Double.parseDouble(map.get("inwardgrosswt").toString());
			double outwardgrosswt =  Double.parseDouble(map.get("outwardgrosswt").toString());
			double closinggrosswt = openinggrosswt+inwardgrosswt-outwardgrosswt;
			map.put("closinggrosswt", closinggrosswt);
			
			double openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
			double inwardnetwt =  Double.parseDouble(map.get("inwardnetwt").toString());
			double outwardnetwt =  Double.parseDouble(map.get("outwardnetwt").toString());
			double closingnetwt = openingnetwt+inwardnetwt-outwardnetwt;
			map.put("closingnetwt", closingnetwt);
			
			double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
			double inwardlabel =  Double.parseDouble(map.get("inwardlabel").toString());
			double outwardlabel =  Double.parseDouble(map.get("outwardlabel").toString());
			double closinglabel = openinglabel+inwardlabel-outwardlabel;
			map.put("closinglabel", closinglabel);
			
			double openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
			double inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
			double outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
			double closingFineWt = openingFineWt+inwardUnitInFine-outwardUnitInFine;
			map.put("closingFineWt", closingFineWt);

		}
		List<Map<String,Object>>  formatedList = new ArrayList<>();
		String []keys1 = {"itemName"};
		// Only the itemName key is passed, so the numeric values keep the form computed above.
		formatedList = listUtility.getListWithFormatedValueOfPassedKey(puritywiseDetails, keys1);
		
		return formatedList;
	}
}
