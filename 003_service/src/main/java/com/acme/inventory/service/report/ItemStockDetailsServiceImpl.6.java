package com.acme.inventory.service.report;

import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {


	@Autowired
	private ListUtilities listUtility;

	/**
	 * Fills the five opening figures on every item row in place, then appends unmatched opening
	 * rows, and returns the same itemList instance.
	 */
	public List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList,
			List<Map<String, Object>> openingitemList, String key1, String key2, boolean internalLocation,
			int reportType) {

		for (Map<String, Object> map : itemList) {

			if (openingitemList.size() > 0) {
				// A miss writes zeros and a match overwrites them and stops the scan, so the first
				// matching opening row wins and an unmatched item row ends with zeros.
				for (Map<String, Object> map1 : openingitemList) {
					// With internalLocation both key1 and key2 must match, ignoring case;
					// otherwise key1 alone decides.
					if (internalLocation) {
						if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())
								&& map1.get(key2).toString().equalsIgnoreCase(map.get(key2).toString())) {
							// Values go through toString into BigDecimal, so a null opening figure
							// throws NullPointerException and non-numeric text throws
							// NumberFormatException.
							map.put("openingpcs", new BigDecimal(map1.get("openingpcs").toString()));
							map.put("openinglabel", new BigDecimal(map1.get("openinglabel").toString()));
							map.put("openinggrosswt", new BigDecimal(map1.get("openinggrosswt").toString()));
							map.put("openingnetwt", new BigDecimal(map1.get("openingnetwt").toString()));
							map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
							break;
						} else {
							map.put("openingpcs", BigDecimal.ZERO);
							map.put("openinglabel", BigDecimal.ZERO);
							map.put("openinggrosswt", BigDecimal.ZERO);
							map.put("openingnetwt", BigDecimal.ZERO);
							map.put("openingFineWt", BigDecimal.ZERO);
						}
					} else {
						if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
							map.put("openingpcs", new BigDecimal(map1.get("openingpcs").toString()));
							map.put("openinglabel", new BigDecimal(map1.get("openinglabel").toString()));
							map.put("openinggrosswt", new BigDecimal(map1.get("openinggrosswt").toString()));
							map.put("openingnetwt", new BigDecimal(map1.get("openingnetwt").toString()));
							map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
							break;
						} else {
							map.put("openingpcs", BigDecimal.ZERO);
							map.put("openinglabel", BigDecimal.ZERO);
							map.put("openinggrosswt", BigDecimal.ZERO);
							map.put("openingnetwt", BigDecimal.ZERO);
							map.put("openingFineWt", BigDecimal.ZERO);
						}
					}
				}
			} else {

				map.put("openingpcs", BigDecimal.ZERO);
				map.put("openinglabel", BigDecimal.ZERO);
				map.put("openinggrosswt", BigDecimal.ZERO);
				map.put("openingnetwt", BigDecimal.ZERO);
				map.put("openingFineWt", BigDecimal.ZERO);

			}
		}

		int itemListSize = 0;
		int openingListSize = 0;
		boolean itemFound = false;

		if (!openingitemList.isEmpty()) {
			openingListSize = openingitemList.size();
		}
		if (!itemList.isEmpty()) {
			itemListSize = itemList.size();
		}

		List<Map<String, Object>> finalOpeningList = new ArrayList<Map<String, Object>>();
		Map<String, Object> newMap = new HashMap<String, Object>();
		// opening rows without a matching item row are appended with zero movements
		if (openingListSize > itemListSize) {
			for (Map<String, Object> map1 : openingitemList) {
				itemFound = false;
				if (itemListSize > 0) {
					// This scans itemList as it grows, so a row appended earlier counts as found
					// and a repeated opening key is appended only once.
					for (Map<String, Object> map : itemList) {
						// Here the match uses locationCode rather than key2; reportType 1 matches
						// on locationCode alone.
						if (internalLocation && reportType != 1) {
							if (map.get(key1) != null
									&& map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())
									&& map1.get("locationCode").toString()
											.equalsIgnoreCase(map.get("locationCode").toString())) {
								itemFound = true;
								break;
							}
						} else {
							if (reportType == 1) {
								if (map.get("locationCode") != null && map1.get("locationCode").toString()
										.equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound = true;
									break;
								}
							} else {
								if (map.get(key1) != null
										&& map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
									itemFound = true;
									break;
								}
							}
						}
					}
				}
				if (!itemFound) {
					newMap = new HashMap<String, Object>();
					newMap.put("branchName", "");
					newMap.put("location", map1.get("location"));
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("itemType", map1.get("itemType"));
					// toString makes a null itemName throw; the other copied fields may stay null.
					newMap.put("itemname", map1.get("itemName").toString());
					newMap.put("itemcode", map1.get("itemCode"));
					// Both spellings of the item code key are filled.
					newMap.put("itemCode", map1.get("itemCode"));
					newMap.put("groupname", map1.get("groupname"));
					newMap.put("openingpcs", map1.get("openingpcs"));
					newMap.put("openinglabel", map1.get("openinglabel"));
					newMap.put("openinggrosswt", map1.get("openinggrosswt"));
					newMap.put("openingnetwt", map1.get("openingnetwt"));
					newMap.put("openingFineWt", map1.get("openingFineWt"));
					newMap.put("groupCode", map1.get("groupCode"));
					// Movements are Double 0.0 while copied opening figures keep their own type;
					// later steps read both through toString, so either parses.
					newMap.put("inwardpcs", 0.0);
					newMap.put("outwardpcs", 0.0);
					newMap.put("inwardgrosswt", 0.0);
					newMap.put("outwardgrosswt", 0.0);
					newMap.put("inwardnetwt", 0.0);
					newMap.put("outwardnetwt", 0.0);
					newMap.put("inwardlabel", 0.0);
					newMap.put("outwardlabel", 0.0);
					newMap.put("inwardUnitInFine", 0.0);
					newMap.put("outwardUnitInFine", 0.0);
					newMap.put("categoryCode", map1.get("categoryCode"));
					newMap.put("categoryname", map1.get("categoryName"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("setItemName", map1.get("setItemName"));

					itemList.add(newMap);
				}
			}
		}

		return itemList;
	}

	/**
	 * Adds closing = opening + inward - outward for each measure to every row in place, e.g.
	 * opening 10, inward 5, outward 3 gives closingpcs 12. Every opening, inward and outward key
	 * must hold a non-null value, or toString throws.
	 */
	public List<Map<String, Object>> calculateClosingandPutInMainList(List<Map<String, Object>> mainList) {
		if (mainList == null) {
			throw new AcmeException(" Expected data not found ");
		} else {
			for (Map<String, Object> map : mainList) {

				BigDecimal openingPcs = new BigDecimal(map.get("openingpcs").toString());
				BigDecimal inwardpcs = new BigDecimal(map.get("inwardpcs").toString());
				BigDecimal outwardpcs = new BigDecimal(map.get("outwardpcs").toString());
				BigDecimal closingpcs = openingPcs.add(inwardpcs).subtract(outwardpcs);

				map.put("closingpcs", closingpcs);

				BigDecimal openinggrosswt = new BigDecimal(map.get("openinggrosswt").toString());
				BigDecimal inwardgrosswt = new BigDecimal(map.get("inwardgrosswt").toString());
				BigDecimal outwardgrosswt = new BigDecimal(map.get("outwardgrosswt").toString());
				BigDecimal closinggrosswt = openinggrosswt.add(inwardgrosswt).subtract(outwardgrosswt);

				map.put("closinggrosswt", closinggrosswt);

				BigDecimal openingnetwt = new BigDecimal(map.get("openingnetwt").toString());
				BigDecimal inwardnetwt = new BigDecimal(map.get("inwardnetwt").toString());
				BigDecimal outwardnetwt = new BigDecimal(map.get("outwardnetwt").toString());
				BigDecimal closingnetwt = openingnetwt.add(inwardnetwt).subtract(outwardnetwt);

				map.put("closingnetwt", closingnetwt);

				BigDecimal openinglabel = new BigDecimal(map.get("openinglabel").toString());
				BigDecimal inwardlabel = new BigDecimal(map.get("inwardlabel").toString());
				BigDecimal outwardlabel = new BigDecimal(map.get("outwardlabel").toString());
				BigDecimal closinglabel = openinglabel.add(inwardlabel).subtract(outwardlabel);

				map.put("closinglabel", closinglabel);

				// Fine weight closes from the inwardUnitInFine and outwardUnitInFine movements.
				BigDecimal openingFineWt = new BigDecimal(map.get("openingFineWt").toString());
				BigDecimal inwardUnitInFine = new BigDecimal(map.get("inwardUnitInFine").toString());
				BigDecimal outwardUnitInFine = new BigDecimal(map.get("outwardUnitInFine").toString());
				BigDecimal closingFineWt = openingFineWt.add(inwardUnitInFine).subtract(outwardUnitInFine);
				map.put("closingFineWt", closingFineWt);
			}

		}

		return mainList;
	}

	/**
	 * Returns a new list of the same row maps, dropping rows whose measures selected by
	 * quantityTypeFlag are all zero. Flags without a branch here keep every row.
	 */
	public List<Map<String, Object>> validateListCheckAllZeroes(List<Map<String, Object>> mainList,
			int quantityTypeFlag) {
		List<Map<String, Object>> finalItemList = new ArrayList<Map<String, Object>>();

		// These are declared outside the loop, so a row lacking a key reuses the previous row's
		// value for that measure.
		Double openingPcs = 0.0;
		Double inwardpcs = 0.0;
		Double outwardpcs = 0.0;

		Double openinggrosswt = 0.0;
		Double inwardgrosswt = 0.0;
		Double outwardgrosswt = 0.0;

		Double openingnetwt = 0.0;
		Double inwardnetwt = 0.0;
		Double outwardnetwt = 0.0;

		Double openinglabel = 0.0;
		Double inwardlabel = 0.0;
		Double outwardlabel = 0.0;

		Double openingFineWt = 0.0;
		Double inwardUnitInFine = 0.0;
		Double outwardUnitInFine = 0.0;

		for (Map<String, Object> map : mainList) {

			if (map.containsKey("openingpcs")) {
				openingPcs = Double.parseDouble(map.get("openingpcs").toString());
			}
			if (map.containsKey("inwardpcs")) {
				inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
			}
			if (map.containsKey("outwardpcs")) {
				outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
			}
			if (map.containsKey("openinggrosswt")) {
				openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
			}
			if (map.containsKey("inwardgrosswt")) {
				inwardgrosswt = Double.parseDouble(map.get("inwardgrosswt").toString());
			}
			if (map.containsKey("outwardgrosswt")) {
				outwardgrosswt = Double.parseDouble(map.get("outwardgrosswt").toString());
			}

			if (map.containsKey("openingnetwt")) {
				openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
			}
			if (map.containsKey("inwardnetwt")) {
				inwardnetwt = Double.parseDouble(map.get("inwardnetwt").toString());
			}
			if (map.containsKey("outwardnetwt")) {
				outwardnetwt = Double.parseDouble(map.get("outwardnetwt").toString());
			}

			// Only the label keys tolerate a null value; a null under any other present key
			// throws.
			if ((map.containsKey("openinglabel") && map.get("openinglabel") != null)) {
				openinglabel = Double.parseDouble(map.get("openinglabel").toString());
			}
			if (map.containsKey("inwardlabel") && map.get("inwardlabel") != null) {
				inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
			}
			if (map.containsKey("outwardlabel") && map.get("outwardlabel") != null) {
				outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
			}

			if (map.containsKey("openingFineWt")) {
				openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
			}
			if (map.containsKey("inwardUnitInFine")) {
				inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
			}
			if (map.containsKey("outwardUnitInFine")) {
				outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
			}

			int isAllZerros = 0;
			if (quantityTypeFlag == 1) {
				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 2) {
				if (openinggrosswt == 0 && inwardgrosswt == 0 && outwardgrosswt == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 3) {
				if (openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 4) {
				if (openinglabel == 0 && inwardlabel == 0 && outwardlabel == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 5) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinglabel == 0 && inwardlabel == 0
						&& outwardlabel == 0 && openinggrosswt == 0 && inwardgrosswt == 0 && outwardgrosswt == 0
						&& openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0) {
					isAllZerros = 1;
				}

			}

			if (quantityTypeFlag == 6) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinggrosswt == 0 && inwardgrosswt == 0
						&& outwardgrosswt == 0) {
					isAllZerros = 1;
				}

			}
			if (quantityTypeFlag == 7) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openingnetwt == 0 && inwardnetwt == 0
						&& outwardnetwt == 0) {
					isAllZerros = 1;
				}

			}

			if (quantityTypeFlag == 8) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinglabel == 0 && inwardlabel == 0
						&& outwardlabel == 0 && openingFineWt == 0 && inwardUnitInFine == 0 && outwardUnitInFine == 0
						&& openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0) {
					isAllZerros = 1;
				}
			}

			// quantity Term : Show all parametres
			if (quantityTypeFlag == 0 || quantityTypeFlag == 10) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinglabel == 0 && inwardlabel == 0
						&& outwardlabel == 0 && openingFineWt == 0 && inwardUnitInFine == 0 && outwardUnitInFine == 0
						&& openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0 && openinggrosswt == 0
						&& inwardgrosswt == 0 && outwardgrosswt == 0) {
					isAllZerros = 1;
				}
			}

			// now if isAllZerros flag still 0 means there is atleast one transaction so
			// list is eligible
			if (isAllZerros != 1) {

				finalItemList.add(map);
			}
		}

		return finalItemList;

	}

	/**
	 * Expects a non-empty list already ordered by itemType. get(0) throws on an empty list, and a
	 * subtotal row is inserted only when itemType changes, so the last group gets none.
	 */
	@Override
	public List<Map<String, Object>> getSubTotalAddedInList(List<Map<String, Object>> mainList) {

		List<Map<String, Object>> listwithSubTotal = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		Object first = mainList.get(0).get("itemType");
		String itemTypeName = (String) mainList.get(0).get("itemSubTypeName");
		int i = 0;
		for (Map<String, Object> map : mainList) {

			// A null itemType throws NullPointerException.
			if (map.get("itemType").equals(first)) {

				listwithSubTotal.add(map);
				tempList.add(map);

			} else {
				// Totals are taken before tempList is cleared, and the previous group's
				// itemSubTypeName labels the subtotal before itemTypeName moves on to the new
				// group.
				Map<String, Object> listOfTotals = listUtility.getTotalsOfReportResult(tempList);

				// These casts throw ClassCastException unless the totals hold BigDecimal values.
				BigDecimal inward = (BigDecimal) listOfTotals.get("inwardpcs");
				BigDecimal inwardLabel = (BigDecimal) listOfTotals.get("inwardlabel");

				listOfTotals.put("istotal", true);
				listOfTotals.put("groupname", itemTypeName);
				listOfTotals.put("inwardpcs", inward);
				listOfTotals.put("inwardlabel", inwardLabel);

				itemTypeName = (String) map.get("itemSubTypeName");
				tempList.clear();
				listwithSubTotal.add(listOfTotals);
				// i is the current row's index here, so this is the current row's itemType.
				first = mainList.get(i).get("itemType");
				// the row that starts the new group belongs to it
				listwithSubTotal.add(map);
				tempList.add(map);
			}
			i++;
		}

		return listwithSubTotal;
	}

}
