/*
 * Builds a per-item closing stock report for ornament entries dated up to a given date, limited to
 * a product group and optionally to a location and its child locations. It then adds piece and
 * weight columns for each diamond and stone to each item row. Three HQL queries run in turn:
 * closing totals per ornament item, then diamond rows (item sub type 5), then other stone rows
 * (sub types 4 and 6). The stone rows are tied to their parent item by matching entryClubCode to
 * the parent's ownCode. Stone rows are merged into the item maps under keys built from stone
 * names, and the sorted keys go into the thread-local keysList. getColList copies that list out,
 * so it only reflects an earlier getItemWiseStoneDetails call on the same thread.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItemWiseStockWithStoneDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemWiseStockWithStoneDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private TenantIdentity tenantIdentity;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	@Autowired
	private DateUtility dateUtility;

	/**
	 * Column keys from the latest getItemWiseStoneDetails call are kept per thread so that
	 * getColList can read them afterwards, and a run on another thread does not change them.
	 */
	ThreadLocal<ArrayList<String>> keysList = ThreadLocal.withInitial(ArrayList::new);
	
	@Override
	public List<Map<String, Object>> getItemWiseStoneDetails(Map<String, Object> params) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> result1 = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> result2 = new ArrayList<Map<String, Object>>();
		
		// All three inputs are required, and a missing or empty one fails before any query runs.
		if (params.get("date") == null || params.get("date").toString().isEmpty()) {
			throw new AcmeException(
					"Date Input Not Received");
		}
		if (params.get("productGroup") == null || params.get("productGroup").toString().isEmpty()) {
			throw new AcmeException(
					"Product Group Input Not Received");
		}

		if (params.get("location") == null || params.get("location").toString().isEmpty()) {
			throw new AcmeException(
					"Location Input Not Received");
		}

		List<Integer> groupList = new java.util.ArrayList<Integer>();
		List<Integer> subLocationList = new ArrayList<Integer>();
		String locationClause = "";
		// Integer.parseInt throws NumberFormatException if productGroup or location is not
		// numeric.
		Integer productGroup = Integer.parseInt(params.get("productGroup").toString());
		Integer locationCode = Integer.parseInt(params.get("location").toString());
		LocalDate date = dateUtility.getLocalDateFormattedString(params.get("date").toString());

		// The list that getChildList returns for productGroup becomes the item group filter, and
		// an empty list is rejected as an invalid group.
		groupList = inventoryMasterService.getChildList(productGroup,
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);

		if (groupList.isEmpty()) {
			throw new AcmeException(
					"Entered Product Group Not Valid ");
		}
		// A location code of zero or below leaves locationClause empty, so every location is
		// included. Each query binds subLocationList under the same condition, which keeps the
		// clause and its parameter in step.
		if (locationCode > 0) {
			subLocationList = new ArrayList<Integer>();
			subLocationList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			locationClause = " and a.locationCode in (:subLocationList)";
		}
		Set<String> diamondList = new HashSet<String>();
		Set<String> stoneList = new HashSet<String>();
		ArrayList<String> diaList1 = new ArrayList<String>();
		ArrayList<String> stoneList1 = new ArrayList<String>();
		stoneList1.clear();
		diaList1.clear();
		stoneList.clear();
		diamondList.clear();
		// Clears this thread's keys from any earlier run so that getColList sees only the columns
		// of this run.
		keysList.get().clear();
		
		// Each closing value is the IN sum (transactionType 1) minus the OUT sum (type 2). For
		// example, 10 pieces in and 3 out gives closingPcs 7, and closingLabel counts labelled
		// rows the same way. Cancelled rows and items with stock maintenance method 3 are left
		// out. Rows are grouped by item and ordered by item name.
		StringBuilder string = new StringBuilder(250);
		string.append(" SELECT  a.itemCode AS itemCode, a.locationCode AS locationCode, "
				+ "b.name AS itemName,  "
				+ "(SUM(CASE WHEN a.transactionType = 1 THEN a.qtyInPacking ELSE 0  END ) -  SUM(CASE WHEN a.transactionType = 2 THEN a.qtyInPacking ELSE 0 END) ) AS closingPcs,  "
				+ "(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 THEN 1 ELSE 0 END) -  SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 THEN 1 ELSE 0 END) )"
				+ "AS closingLabel,  "
				+ "(SUM(CASE WHEN a.transactionType = 1 THEN a.qtyInUnitGross ELSE 0.000 END) -  SUM( CASE WHEN a.transactionType = 2 THEN a.qtyInUnitGross ELSE 0.000 END)  ) "
				+ "AS closingGrossWt,  "
				+ "(SUM(CASE WHEN a.transactionType = 1 THEN a.qtyInUnitNet ELSE 0.000  END)  -  SUM(CASE WHEN a.transactionType = 2 THEN a.qtyInUnitNet ELSE 0.000  END ) ) "
				+ "AS closingNetWt  "
				+ "FROM InventoryMovement AS a  "
				+ "JOIN ItemMaster b  "
				+ "ON a.tenantCode = b.id.tenantCode  "
				+ "AND a.compCode = b.id.compCode  "
				+ "AND a.itemCode = b.id.masterCode  "
				+ "AND b.stockMaintainanceMethod != 3  "
				+ "WHERE a.tenantCode =:tenantCode   "
				+ "AND a.compCode =:compCode  "
				+ "AND a.cancelFlag = 0  "
				+ "AND a.documentDate <=:date  "
				+ "AND b.groupCode IN (:groupList)  "
				+ "AND a.entryClubPosition =:entryclubposition1 ").append(locationClause).append(" GROUP BY a.itemCode Order by b.name");

		Query query = inventoryDataRepository.createQuery(string.toString());

		query.setParameter("compCode", tenantIdentity.getCompCode());
		query.setParameter("date", date);
		query.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query.setParameterList("groupList", groupList);
		// The enum ordinal is bound, so the order of EntryClubPosition must match the values
		// stored in entryClubPosition.
		query.setParameter("entryclubposition1", EntryClubPosition.ORNAMENT.ordinal());
		if (locationCode > 0) {
			query.setParameterList("subLocationList", subLocationList);
		}
		query.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = query.list();
		
		
		// The self-join links each stone movement a to its parent movement b, so the totals come
		// out per parent item and stone. In rows add and all other rows subtract. For example, 5
		// pieces of 0.50 in and 2 pieces of 0.20 out give Pcs 3 and Wt 0.30. HAVING drops pairs
		// whose net weight and net pieces are both zero.
		StringBuilder string1 = new StringBuilder(250);
		string1.append("  SELECT b.itemCode AS itemCode,a.itemCode AS stoneCode,c.name AS stoneName, a.locationCode as locationCode  "
				+ ", SUM(CASE WHEN a.transactionType=:inTransactionType THEN a.qtyInUnitNet ELSE (a.qtyInUnitNet*(-1)) END) AS Wt   "
				+ ",SUM(CASE WHEN a.transactionType=:inTransactionType THEN a.qtyInPacking ELSE (a.qtyInPacking*(-1)) END) AS Pcs  "
				+ "FROM InventoryMovement a  "
				+ "JOIN InventoryMovement b ON a.entryClubCode=b.ownCode AND a.compCode=b.compCode AND a.tenantCode=b.tenantCode  "
				+ "JOIN ItemMaster c ON a.itemCode=c.id.masterCode AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode  "
				+ "and c.itemSubTypeCode in(5)  "
				+ "and c.stockMaintainanceMethod != 3  "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=:entryClubPosition2 ")
                        .append(locationClause)
                        .append(" AND a.cancelFlag=:cancelFlag AND a.documentDate  <=:date  "
				+ "GROUP BY b.itemCode,a.itemCode  "
				+ "HAVING NOT(SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitNet ELSE (a.qtyInUnitNet*(-1)) END)=0 AND  SUM(CASE WHEN a.transactionType=1 THEN a.qtyInPacking ELSE (a.qtyInPacking*(-1)) END) =0) ");

		Query query11 = inventoryDataRepository.createQuery(string1.toString());

		query11.setParameter("compCode", tenantIdentity.getCompCode());
		query11.setParameter("date", date);
		query11.setParameter("cancelFlag", false);
		query11.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query11.setParameter("entryClubPosition2", EntryClubPosition.STONES.ordinal());
		// The IN ordinal is bound as a byte for the comparison with transactionType.
		query11.setParameter("inTransactionType", (byte) TransactionType.IN.ordinal());
		if (locationCode > 0) {
			query11.setParameterList("subLocationList", subLocationList);
		}
		query11.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result1 = query11.list();
		
		
		// Same shape as the diamond query, but it selects item sub types 4 and 6, which fill the
		// stone columns.
		StringBuilder string2 = new StringBuilder(250);
		string2.append("  SELECT b.itemCode AS itemCode,a.itemCode AS stoneCode,c.name AS stoneName, a.locationCode as locationCode   "
				+ ", SUM(CASE WHEN a.transactionType=:inTransactionType THEN a.qtyInUnitNet ELSE (a.qtyInUnitNet*(-1)) END) AS Wt   "
				+ ", SUM(CASE WHEN a.transactionType=:inTransactionType THEN a.qtyInPacking ELSE (a.qtyInPacking*(-1)) END) AS Pcs  "
				+ "FROM InventoryMovement a  "
				+ "JOIN InventoryMovement b ON a.entryClubCode=b.ownCode AND a.compCode=b.compCode AND a.tenantCode=b.tenantCode  "
				+ "JOIN ItemMaster c ON a.itemCode=c.id.masterCode AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode  "
				+ "and c.itemSubTypeCode in(4,6)   "
				+ "and c.stockMaintainanceMethod != 3  "
				+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.entryClubPosition=:entryClubPosition2 ")
                        .append(locationClause)
                        .append(" AND a.cancelFlag=:cancelFlag AND a.documentDate  <=:date  "
				+ "GROUP BY b.itemCode,a.itemCode  "
				+ "HAVING NOT(SUM(CASE WHEN a.transactionType=1 THEN a.qtyInUnitNet ELSE (a.qtyInUnitNet*(-1)) END)=0 AND  SUM(CASE WHEN a.transactionType=1 THEN a.qtyInPacking ELSE (a.qtyInPacking*(-1)) END) =0) ");

		Query query21 = inventoryDataRepository.createQuery(string2.toString());

		query21.setParameter("compCode", tenantIdentity.getCompCode());
		query21.setParameter("date", date);
		query21.setParameter("cancelFlag", false);
		query21.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query21.setParameter("entryClubPosition2", EntryClubPosition.STONES.ordinal());
		query21.setParameter("inTransactionType", (byte) TransactionType.IN.ordinal());
		if (locationCode > 0) {
			query21.setParameterList("subLocationList", subLocationList);
		}
		query21.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result2 = query21.list();
		
	
		// These are running totals for one item row, and they are reset to zero after each row.
		BigDecimal totalDiamondPcs=BigDecimal.ZERO;
		BigDecimal totalDiamondWt=BigDecimal.ZERO;
		BigDecimal totalStonePcs=BigDecimal.ZERO;
		BigDecimal totalStoneWt=BigDecimal.ZERO;
		
		
		// For each item, every diamond row with the same itemCode adds its Pcs and Wt to the item
		// totals. Spaces, parentheses and periods are stripped from the stone name to make the
		// key: "Dia (0.5)" becomes "Dia05", which gives the entries Dia05, Dia05Pcs and Dia05Wt.
		// Names that reduce to the same key share those entries, and stoneCode keeps the code of
		// the last match. The loop runs items × diamond rows times.
		for (Map<String, Object> map : result) {
			for (Map<String, Object> map1 : result1) {
				if(map.get("itemCode").toString().equals(map1.get("itemCode").toString())){
					totalDiamondPcs=totalDiamondPcs.add(new BigDecimal(map1.get("Pcs").toString()));
					totalDiamondWt=totalDiamondWt.add(new BigDecimal(map1.get("Wt").toString()));
					String key=map1.get("stoneName").toString().replace(" ", "");
					key=key.replace("(", "");
					key=key.replace(")", "");
					key=key.replace(".", "");
					map.put(key, key);
					String diaWt=key.concat("Wt");
					String diaPcs=key.concat("Pcs");
					map.put(diaPcs, map1.get("Pcs"));
					map.put(diaWt, map1.get("Wt"));
					map.put("stoneCode", map1.get("stoneCode"));
					diamondList.add(key);
				}
				
			}
			// The totals are written even when no diamond matched, so every row has them, as zero
			// if nothing matched.
			map.put("totalDiamondPcs", totalDiamondPcs);
			map.put("totalDiamondWt", totalDiamondWt);
			totalDiamondPcs=BigDecimal.ZERO;
			totalDiamondWt=BigDecimal.ZERO;
		}
		// The HashSet removes keys repeated across items, and sorting gives an alphabetical column
		// order.
		diaList1.addAll(diamondList);
		Collections.sort(diaList1);

		// Same merge for the stone rows. A stoneCode set here replaces any diamond code written
		// for the item earlier.
		for (Map<String, Object> map : result) {
			for (Map<String, Object> map2 : result2) {
				if(map.get("itemCode").toString().equals(map2.get("itemCode").toString())){
					totalStonePcs=totalStonePcs.add(new BigDecimal(map2.get("Pcs").toString()));
					totalStoneWt=totalStoneWt.add(new BigDecimal(map2.get("Wt").toString()));
					String key=map2.get("stoneName").toString().replace(" ", "");
					key=key.replace("(", "");
					key=key.replace(")", "");
					key=key.replace(".", "");
					map.put(key, key);
					String stoneWt=key.concat("Wt");
					String stonePcs=key.concat("Pcs");
					map.put(stonePcs, map2.get("Pcs"));
					map.put(stoneWt, map2.get("Wt"));
					map.put("stoneCode", map2.get("stoneCode"));
					stoneList.add(key);
				}
				
			}
			map.put("totalStonePcs", totalStonePcs);
			map.put("totalStoneWt", totalStoneWt);
			totalStonePcs=BigDecimal.ZERO;
			totalStoneWt=BigDecimal.ZERO;
		}
		stoneList1.addAll(stoneList);
		Collections.sort(stoneList1);
		
		// Diamond keys come first and stone keys after them, each group sorted on its own.
		keysList.get().addAll(diaList1);
		keysList.get().addAll(stoneList1);
		// When no item matches, the thread's key list has already been cleared and stays empty
		// before No Records Found is thrown.
		if (result == null || result.isEmpty()) {
			throw new AcmeException(
					"No Records Found");
		}
		return result;

	}

	@Override
	public List<String> getColList() {
		// Returns a copy, so a caller that changes the list leaves this thread's stored keys
		// untouched.
		List<String> colList=new ArrayList<String>();
		colList.addAll(keysList.get());
		return colList;
	}

}
