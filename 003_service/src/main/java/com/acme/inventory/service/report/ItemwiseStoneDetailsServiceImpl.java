/*
 * Builds an item-wise stock summary for a date range: for each item (and each location, when the
 * request marks an internal location) it gives opening, inward, outward and sales figures in Pcs,
 * label count, gross weight and net weight, plus Dia and Cst stone weights. Any report type other
 * than 1 also adds a transfer group. getStockSummary runs the item HQL query, drops rows whose
 * movement groups are all zero, runs a self-joined stone query, merges its weights in by item,
 * location and group code, derives closing balances and sorts the rows. Every stage passes rows as
 * maps keyed by the HQL column aliases, so renaming an alias in a query means renaming it in every
 * method that reads it. The report type is checked again at each stage and picks the same variant
 * each time, because the type-2 methods parse transfer keys that only the type-2 queries produce.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.utility.ListUtilities;
import com.acme.inventory.data.model.RequestParameterObject;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose only fields are injected collaborators. All intermediate lists for a
 * request are local to getStockSummary and the private methods it calls.
 */
@Service
public class ItemwiseStoneDetailsServiceImpl extends BaseTransactionServiceForInventory implements
    ItemwiseStoneDetailsService {

  /**
   * Used only to expand the requested location code into the list of location codes bound to the
   * location filter of both queries.
   */
  @Autowired
  private InventoryMasterService inventoryMasterService;
  /**
   * Expands the requested group code into child groups, creates both HQL queries, and supplies the
   * tenant and company codes every query is bound to.
   */
  @Autowired
  private InventoryDataRepository inventoryDataRepository;
  @Autowired
  private ListUtilities listUtility;

  
  /**
   * Report type 1 selects the base variant, and any other value selects the variant with transfer
   * columns. An empty list is returned when the item query finds nothing or when every row is
   * filtered out as all-zero; in both cases the stone query is never run.
   */
  @Override
  public List<Map<String, Object>> getStockSummary(RequestParameterObject request) {
    
    // Starts as an empty list so the early return below hands the caller an empty, non-null list.
    List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> listFromQuery = prepareItemwiseQueryForReport(request);
    if (listFromQuery.isEmpty()) {
      return itemList;
    }
    // Type 1 rows lack the transfer keys, so only the four-group filter can read them. The
    // five-group filter is used for every other type.
    if (request.getReportType() == 1) {
      itemList = modifyResultListForRemovalOfZeroValue(listFromQuery);
    } else {
      itemList = modifyResultListForRemovalOfZeroValueForReport2(listFromQuery);
    }
    List<Map<String, Object>> finalResultList = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
    // Every row was all-zero, so stop here rather than run the self-joined stone query for
    // nothing.
    if (itemList.isEmpty()) {
      return itemList;
    }
    // Built with the same location, group, item and grouping rules as the item query, so its rows
    // carry the same itemCode, locationCode and groupCode keys used for matching.
    List<Map<String, Object>> stoneDetailsList = prepareStoneDetailsQueryForReport(request);
    // With stone rows present, each item row is matched on its three codes. Otherwise every item
    // row gets zero stone weights. Either way each row ends up holding all the Dia and Cst keys
    // that the closing-balance step parses.
    if (!stoneDetailsList.isEmpty()) {
      if (request.getReportType() == 1) {
        finalResultList = addStoneDetailsInMainResult(itemList, stoneDetailsList);
      } else {
        finalResultList = addStoneDetailsInMainResultForReport2(itemList,
            stoneDetailsList);
      }

    } else {
      if (request.getReportType() == 1) {
        finalResultList = addZerosWhenNoStoneDetails(itemList);
      } else {
        finalResultList = addZerosWhenNoStoneDetailsforReport2(itemList);
      }
    }
    // sortedList stays the empty list created above if the merge produced no rows.
    if (finalResultList.isEmpty() == false) {
      if (request.getReportType() == 1) {
        sortedList = addClosingBalance(finalResultList);
      } else {
        sortedList = addClosingBalanceForReport2(finalResultList);
      }
      // Orders rows by location name, then item type, then item name. The comparator reads keys
      // from the maps built by addClosingBalance, so those three keys must stay in the output
      // rows.
      Collections.sort(sortedList, new Comparator<Map<String, Object>>() {

        @Override
        public int compare(Map<String, Object> o1, Map<String, Object> o2) {
          // Location names are compared as plain strings, so the ordering is case-sensitive
          // lexicographic order.
          int cmp = o1.get("location").toString().compareTo(o2.get("location").toString());
          if (cmp == 0) {
            // Item type is parsed and compared as a number. For example, type 2 sorts before type
            // 10, whereas string comparison would put "10" first.
            cmp = Integer.compare(Integer.valueOf(o1.get("itemType").toString()),
                Integer.valueOf(o2.get("itemType").toString()));
            if (cmp == 0) {
              cmp = o1.get("itemName").toString().compareTo(o2.get("itemName").toString());
            }
          }
          return cmp;
        }
      });
    }
    return sortedList;
  }
  
  /**
   * Copies each merged row into a new LinkedHashMap and adds the closing columns. Insertion order
   * (names and type, then the opening, inward, outward, sales and closing groups) fixes the column
   * order of the result. itemCode, locationCode and groupCode are not copied, so they are absent
   * from the returned rows. Every key read here must be present in the input row, because calling
   * toString on a missing value throws NullPointerException.
   */
  private List<Map<String, Object>> addClosingBalance(List<Map<String, Object>> finalResultList) {
    List<Map<String, Object>> updatedList = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> map : finalResultList) {
      Map<String, Object> resultMap = new LinkedHashMap<>();
      resultMap.put("itemName", map.get("itemName").toString());
      resultMap.put("location", map.get("location").toString());
      resultMap.put("groupName", map.get("groupName").toString());
      resultMap.put("itemType", Integer.valueOf(map.get("itemType").toString()));
      // Values are read through toString so that any numeric type the query or merge placed there
      // is accepted. Pcs and label counts become Double, while weights become BigDecimal to keep
      // exact decimals.
      Double openingPcs = Double.parseDouble(map.get("openingPcs").toString());
      resultMap.put("openingPcs", openingPcs);
      Double openingLabel = Double.parseDouble(map.get("openingLabel").toString());
      resultMap.put("openingLabel", openingLabel);
      BigDecimal openingGrossWt = new BigDecimal(map.get("openingGrossWt").toString());
      resultMap.put("openingGrossWt", openingGrossWt);
      BigDecimal openingNetWt = new BigDecimal(map.get("openingNetWt").toString());
      resultMap.put("openingNetWt", openingNetWt);
      BigDecimal openingDiaWt = new BigDecimal(map.get("openingDiaWt").toString());
      resultMap.put("openingDiaWt", openingDiaWt);
      BigDecimal openingCstWt = new BigDecimal(map.get("openingCstWt").toString());
      resultMap.put("openingCstWt", openingCstWt);
      Double inwardPcs = Double.parseDouble(map.get("inwardPcs").toString());
      resultMap.put("inwardPcs", inwardPcs);
      Double inwardLabel = Double.parseDouble(map.get("inwardLabel").toString());
      resultMap.put("inwardLabel", inwardLabel);
      BigDecimal inwardGrossWt = new BigDecimal(map.get("inwardGrossWt").toString());
      resultMap.put("inwardGrossWt", inwardGrossWt);
      BigDecimal inwardNetWt = new BigDecimal(map.get("inwardNetWt").toString());
      resultMap.put("inwardNetWt", inwardNetWt);
      BigDecimal inwardDiaWt = new BigDecimal(map.get("inwardDiaWt").toString());
      resultMap.put("inwardDiaWt", inwardDiaWt);
      BigDecimal inwardCstWt = new BigDecimal(map.get("inwardCstWt").toString());
      resultMap.put("inwardCstWt", inwardCstWt);
      Double outwardPcs = Double.parseDouble(map.get("outwardPcs").toString());
      resultMap.put("outwardPcs", outwardPcs);
      Double outwardLabel = Double.parseDouble(map.get("outwardLabel").toString());
      resultMap.put("outwardLabel", outwardLabel);
      BigDecimal outwardGrossWt = new BigDecimal(map.get("outwardGrossWt").toString());
      resultMap.put("outwardGrossWt", outwardGrossWt);
      BigDecimal outwardNetWt = new BigDecimal(map.get("outwardNetWt").toString());
      resultMap.put("outwardNetWt", outwardNetWt);
      BigDecimal outwardDiaWt = new BigDecimal(map.get("outwardDiaWt").toString());
      resultMap.put("outwardDiaWt", outwardDiaWt);
      BigDecimal outwardCstWt = new BigDecimal(map.get("outwardCstWt").toString());
      resultMap.put("outwardCstWt", outwardCstWt);
      Double salesPcs = Double.parseDouble(map.get("salesPcs").toString());
      resultMap.put("salesPcs", salesPcs);
      Double salesLabel = Double.parseDouble(map.get("salesLabel").toString());
      resultMap.put("salesLabel", salesLabel);
      BigDecimal salesGrossWt = new BigDecimal(map.get("salesGrossWt").toString());
      resultMap.put("salesGrossWt", salesGrossWt);
      BigDecimal salesNetWt = new BigDecimal(map.get("salesNetWt").toString());
      resultMap.put("salesNetWt", salesNetWt);
      BigDecimal salesDiaWt = new BigDecimal(map.get("salesDiaWt").toString());
      resultMap.put("salesDiaWt", salesDiaWt);
      BigDecimal salesCstWt = new BigDecimal(map.get("salesCstWt").toString());
      resultMap.put("salesCstWt", salesCstWt);
      // Closing equals opening plus inward minus outward minus sales. The query excludes voucher
      // type 5 from outward and counts only type 5 in sales, so no movement is subtracted twice.
      // For example, opening 10, inward 5, outward 2 and sales 3 give closing 10.
      Double closingPcs = openingPcs + inwardPcs - outwardPcs - salesPcs;
      resultMap.put("closingPcs", closingPcs);
      Double closingLabel = openingLabel + inwardLabel - outwardLabel - salesLabel;
      resultMap.put("closingLabel", closingLabel);
      // BigDecimal arithmetic keeps the scale exact. For example, 12.500 + 3.250 − 1.000 − 0.750
      // gives 14.000, with no binary rounding.
      BigDecimal closingGrossWt = openingGrossWt.add(inwardGrossWt).subtract(outwardGrossWt)
          .subtract(salesGrossWt);
      resultMap.put("closingGrossWt", closingGrossWt);
      BigDecimal closingNetWt = openingNetWt.add(inwardNetWt).subtract(outwardNetWt)
          .subtract(salesNetWt);
      resultMap.put("closingNetWt", closingNetWt);
      BigDecimal closingDiaWt = openingDiaWt.add(inwardDiaWt).subtract(outwardDiaWt)
          .subtract(salesDiaWt);
      resultMap.put("closingDiaWt", closingDiaWt);
      BigDecimal closingCstWt = openingCstWt.add(inwardCstWt).subtract(outwardCstWt)
          .subtract(salesCstWt);
      resultMap.put("closingCstWt", closingCstWt);
      updatedList.add(resultMap);
    }
    return updatedList;
  }

  /**
   * Same copy and closing computation as addClosingBalance, plus the six transfer columns, which
   * are also subtracted. Must only receive rows from the non-type-1 queries, because it parses
   * transfer keys that type-1 rows lack.
   */
  private List<Map<String, Object>> addClosingBalanceForReport2(
      List<Map<String, Object>> finalResultList) {
    List<Map<String, Object>> updatedList = new ArrayList<>();
    for (Map<String, Object> map : finalResultList) {
      Map<String, Object> resultMap = new LinkedHashMap<>();
      resultMap.put("itemName", map.get("itemName").toString());
      resultMap.put("location", map.get("location").toString());
      resultMap.put("groupName", map.get("groupName").toString());
      resultMap.put("itemType", Integer.valueOf(map.get("itemType").toString()));
      Double openingPcs = Double.parseDouble(map.get("openingPcs").toString());
      resultMap.put("openingPcs", openingPcs);
      Double openingLabel = Double.parseDouble(map.get("openingLabel").toString());
      resultMap.put("openingLabel", openingLabel);
      BigDecimal openingGrossWt = new BigDecimal(map.get("openingGrossWt").toString());
      resultMap.put("openingGrossWt", openingGrossWt);
      BigDecimal openingNetWt = new BigDecimal(map.get("openingNetWt").toString());
      resultMap.put("openingNetWt", openingNetWt);
      BigDecimal openingDiaWt = new BigDecimal(map.get("openingDiaWt").toString());
      resultMap.put("openingDiaWt", openingDiaWt);
      BigDecimal openingCstWt = new BigDecimal(map.get("openingCstWt").toString());
      resultMap.put("openingCstWt", openingCstWt);
      Double inwardPcs = Double.parseDouble(map.get("inwardPcs").toString());
      resultMap.put("inwardPcs", inwardPcs);
      Double inwardLabel = Double.parseDouble(map.get("inwardLabel").toString());
      resultMap.put("inwardLabel", inwardLabel);
      BigDecimal inwardGrossWt = new BigDecimal(map.get("inwardGrossWt").toString());
      resultMap.put("inwardGrossWt", inwardGrossWt);
      BigDecimal inwardNetWt = new BigDecimal(map.get("inwardNetWt").toString());
      resultMap.put("inwardNetWt", inwardNetWt);
      BigDecimal inwardDiaWt = new BigDecimal(map.get("inwardDiaWt").toString());
      resultMap.put("inwardDiaWt", inwardDiaWt);
      BigDecimal inwardCstWt = new BigDecimal(map.get("inwardCstWt").toString());
      resultMap.put("inwardCstWt", inwardCstWt);
      Double outwardPcs = Double.parseDouble(map.get("outwardPcs").toString());
      resultMap.put("outwardPcs", outwardPcs);
      Double outwardLabel = Double.parseDouble(map.get("outwardLabel").toString());
      resultMap.put("outwardLabel", outwardLabel);
      BigDecimal outwardGrossWt = new BigDecimal(map.get("outwardGrossWt").toString());
      resultMap.put("outwardGrossWt", outwardGrossWt);
      BigDecimal outwardNetWt = new BigDecimal(map.get("outwardNetWt").toString());
      resultMap.put("outwardNetWt", outwardNetWt);
      BigDecimal outwardDiaWt = new BigDecimal(map.get("outwardDiaWt").toString());
      resultMap.put("outwardDiaWt", outwardDiaWt);
      BigDecimal outwardCstWt = new BigDecimal(map.get("outwardCstWt").toString());
      resultMap.put("outwardCstWt", outwardCstWt);
      Double salesPcs = Double.parseDouble(map.get("salesPcs").toString());
      resultMap.put("salesPcs", salesPcs);
      Double salesLabel = Double.parseDouble(map.get("salesLabel").toString());
      resultMap.put("salesLabel", salesLabel);
      BigDecimal salesGrossWt = new BigDecimal(map.get("salesGrossWt").toString());
      resultMap.put("salesGrossWt", salesGrossWt);
      BigDecimal salesNetWt = new BigDecimal(map.get("salesNetWt").toString());
      resultMap.put("salesNetWt", salesNetWt);
      BigDecimal salesDiaWt = new BigDecimal(map.get("salesDiaWt").toString());
      resultMap.put("salesDiaWt", salesDiaWt);
      BigDecimal salesCstWt = new BigDecimal(map.get("salesCstWt").toString());
      resultMap.put("salesCstWt", salesCstWt);
      // The transfer keys exist only because the item query appended the transfer SUM columns for
      // this report type.
      Double transferPcs = Double.parseDouble(map.get("transferPcs").toString());
      resultMap.put("transferPcs", transferPcs);
      Double transferLabel = Double.parseDouble(map.get("transferLabel").toString());
      resultMap.put("transferLabel", transferLabel);
      BigDecimal transferGrossWt = new BigDecimal(map.get("transferGrossWt").toString());
      resultMap.put("transferGrossWt", transferGrossWt);
      BigDecimal transferNetWt = new BigDecimal(map.get("transferNetWt").toString());
      resultMap.put("transferNetWt", transferNetWt);
      BigDecimal transferDiaWt = new BigDecimal(map.get("transferDiaWt").toString());
      resultMap.put("transferDiaWt", transferDiaWt);
      BigDecimal transferCstWt = new BigDecimal(map.get("transferCstWt").toString());
      resultMap.put("transferCstWt", transferCstWt);
      // For this variant, outward excludes voucher types 5 and 9, sales takes type 5 and transfer
      // takes type 9, so each movement is subtracted once. For example, opening 10, inward 5,
      // outward 2, sales 3 and transfer 4 give closing 6.
      Double closingPcs = openingPcs + inwardPcs - outwardPcs - salesPcs - transferPcs;
      resultMap.put("closingPcs", closingPcs);
      Double closingLabel = openingLabel + inwardLabel - outwardLabel - salesLabel - transferLabel;
      resultMap.put("closingLabel", closingLabel);
      BigDecimal closingGrossWt = openingGrossWt.add(inwardGrossWt).subtract(outwardGrossWt)
          .subtract(salesGrossWt).subtract(transferGrossWt);
      resultMap.put("closingGrossWt", closingGrossWt);
      BigDecimal closingNetWt = openingNetWt.add(inwardNetWt).subtract(outwardNetWt)
          .subtract(salesNetWt).subtract(transferNetWt);
      resultMap.put("closingNetWt", closingNetWt);
      BigDecimal closingDiaWt = openingDiaWt.add(inwardDiaWt).subtract(outwardDiaWt)
          .subtract(salesDiaWt).subtract(transferDiaWt);
      resultMap.put("closingDiaWt", closingDiaWt);
      BigDecimal closingCstWt = openingCstWt.add(inwardCstWt).subtract(outwardCstWt)
          .subtract(salesCstWt).subtract(transferCstWt);
      resultMap.put("closingCstWt", closingCstWt);
      updatedList.add(resultMap);
    }
    return updatedList;
  }

  /**
   * Unlike the merge method, this writes into the existing maps and returns the same list object.
   * It sets the same eight Dia and Cst keys that an unmatched row receives in
   * addStoneDetailsInMainResult, so addClosingBalance sees an identical key set either way.
   */
  private List<Map<String, Object>> addZerosWhenNoStoneDetails(
      List<Map<String, Object>> itemList) {
    for (Map<String, Object> map : itemList) {
      map.put("openingDiaWt", BigDecimal.ZERO);
      map.put("openingCstWt", BigDecimal.ZERO);
      map.put("inwardDiaWt", BigDecimal.ZERO);
      map.put("inwardCstWt", BigDecimal.ZERO);
      map.put("outwardDiaWt", BigDecimal.ZERO);
      map.put("outwardCstWt", BigDecimal.ZERO);
      map.put("salesDiaWt", BigDecimal.ZERO);
      map.put("salesCstWt", BigDecimal.ZERO);
    }
    return itemList;
  }

  /**
   * Report-2 counterpart that also zeroes the two transfer stone keys, which
   * addClosingBalanceForReport2 parses.
   */
  private List<Map<String, Object>> addZerosWhenNoStoneDetailsforReport2(
      List<Map<String, Object>> itemList) {
    for (Map<String, Object> map : itemList) {
      map.put("openingDiaWt", BigDecimal.ZERO);
      map.put("openingCstWt", BigDecimal.ZERO);
      map.put("inwardDiaWt", BigDecimal.ZERO);
      map.put("inwardCstWt", BigDecimal.ZERO);
      map.put("outwardDiaWt", BigDecimal.ZERO);
      map.put("outwardCstWt", BigDecimal.ZERO);
      map.put("salesDiaWt", BigDecimal.ZERO);
      map.put("salesCstWt", BigDecimal.ZERO);
      map.put("transferDiaWt", BigDecimal.ZERO);
      map.put("transferCstWt", BigDecimal.ZERO);
    }
    return itemList;
  }

  /**
   * For each item row, scans every stone row and, for each one whose item, location and group
   * codes all equal the item row's, adds a copy of the item row carrying that stone row's eight
   * weights. An item row with several matching stone rows yields one output row per match. An item
   * row with no match yields one copy with zero weights. Output follows item-row order, and the
   * work grows with item rows times stone rows.
   */
  private List<Map<String, Object>> addStoneDetailsInMainResult(List<Map<String, Object>> itemList,
      List<Map<String, Object>> stoneDetailsList) {
    Map<String, Object> finalMap = new LinkedHashMap<String, Object>();
    List<Map<String, Object>> finalResultList = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> itemMap : itemList) {
      boolean isMatched = false;
      // Codes are compared as parsed ints rather than as map values. This lets values of different
      // numeric types from the two queries, such as Integer and Long, compare equal.
      int itemCodeOfParent = Integer.valueOf(itemMap.get("itemCode").toString());
      int locationCodeOfParent = Integer.valueOf(itemMap.get("locationCode").toString());
      int groupCodeOfParent = Integer.valueOf(itemMap.get("groupCode").toString());
      for (Map<String, Object> stoneMap : stoneDetailsList) {
        int itemCode = Integer.valueOf(stoneMap.get("itemCode").toString());
        int locationCode = Integer.valueOf(stoneMap.get("locationCode").toString());
        int groupCode = Integer.valueOf(stoneMap.get("groupCode").toString());
        if (itemCode == itemCodeOfParent && locationCode == locationCodeOfParent
            && groupCode == groupCodeOfParent) {
          // A new map per match keeps output rows independent of each other, and putAll leaves the
          // input item map unchanged.
          finalMap = new LinkedHashMap<String, Object>();
          finalMap.putAll(itemMap);
          // Stone weights are converted to BigDecimal here so addClosingBalance can add them
          // directly to the item-row weights.
          finalMap.put("openingDiaWt", new BigDecimal(stoneMap.get("openingDiaWt").toString()));
          finalMap.put("openingCstWt", new BigDecimal(stoneMap.get("openingCstWt").toString()));
          finalMap.put("inwardDiaWt", new BigDecimal(stoneMap.get("inwardDiaWt").toString()));
          finalMap.put("inwardCstWt", new BigDecimal(stoneMap.get("inwardCstWt").toString()));
          finalMap.put("outwardDiaWt", new BigDecimal(stoneMap.get("outwardDiaWt").toString()));
          finalMap.put("outwardCstWt", new BigDecimal(stoneMap.get("outwardCstWt").toString()));
          finalMap.put("salesDiaWt", new BigDecimal(stoneMap.get("salesDiaWt").toString()));
          finalMap.put("salesCstWt", new BigDecimal(stoneMap.get("salesCstWt").toString()));
          finalResultList.add(finalMap);
          isMatched = true;
        }
      }
      // The item row is still emitted even with no stone data, so filtering on stone presence
      // never drops an item.
      if (!isMatched) {
        finalMap = new LinkedHashMap<String, Object>();
        finalMap.putAll(itemMap);
        finalMap.put("openingDiaWt", BigDecimal.ZERO);
        finalMap.put("openingCstWt", BigDecimal.ZERO);
        finalMap.put("inwardDiaWt", BigDecimal.ZERO);
        finalMap.put("inwardCstWt", BigDecimal.ZERO);
        finalMap.put("outwardDiaWt", BigDecimal.ZERO);
        finalMap.put("outwardCstWt", BigDecimal.ZERO);
        finalMap.put("salesDiaWt", BigDecimal.ZERO);
        finalMap.put("salesCstWt", BigDecimal.ZERO);
        finalResultList.add(finalMap);
      }
    }
    return finalResultList;
  }

  /**
   * Report-2 counterpart of addStoneDetailsInMainResult that also copies, or zeroes, the transfer
   * Dia and Cst weights.
   */
  private List<Map<String, Object>> addStoneDetailsInMainResultForReport2(
      List<Map<String, Object>> itemList, List<Map<String, Object>> stoneDetailsList) {
    Map<String, Object> finalMap = new LinkedHashMap<>();
    List<Map<String, Object>> finalResultList = new ArrayList<>();
    for (Map<String, Object> itemMap : itemList) {
      boolean isMatched = false;
      int itemCodeOfParent = Integer.valueOf(itemMap.get("itemCode").toString());
      int locationCodeOfParent = Integer.valueOf(itemMap.get("locationCode").toString());
      int groupCodeOfParent = Integer.valueOf(itemMap.get("groupCode").toString());
      for (Map<String, Object> stoneMap : stoneDetailsList) {
        int itemCode = Integer.valueOf(stoneMap.get("itemCode").toString());
        int locationCode = Integer.valueOf(stoneMap.get("locationCode").toString());
        int groupCode = Integer.valueOf(stoneMap.get("groupCode").toString());
        if (itemCode == itemCodeOfParent && locationCode == locationCodeOfParent
            && groupCode == groupCodeOfParent) {
          finalMap = new LinkedHashMap<>();
          finalMap.putAll(itemMap);
          finalMap.put("openingDiaWt", new BigDecimal(stoneMap.get("openingDiaWt").toString()));
          finalMap.put("openingCstWt", new BigDecimal(stoneMap.get("openingCstWt").toString()));
          finalMap.put("inwardDiaWt", new BigDecimal(stoneMap.get("inwardDiaWt").toString()));
          finalMap.put("inwardCstWt", new BigDecimal(stoneMap.get("inwardCstWt").toString()));
          finalMap.put("outwardDiaWt", new BigDecimal(stoneMap.get("outwardDiaWt").toString()));
          finalMap.put("outwardCstWt", new BigDecimal(stoneMap.get("outwardCstWt").toString()));
          finalMap.put("salesDiaWt", new BigDecimal(stoneMap.get("salesDiaWt").toString()));
          finalMap.put("salesCstWt", new BigDecimal(stoneMap.get("salesCstWt").toString()));
          finalMap.put("transferDiaWt", new BigDecimal(stoneMap.get("transferDiaWt").toString()));
          finalMap.put("transferCstWt", new BigDecimal(stoneMap.get("transferCstWt").toString()));
          finalResultList.add(finalMap);
          isMatched = true;
        }
      }
      if (!isMatched) {
        finalMap = new LinkedHashMap<>();
        finalMap.putAll(itemMap);
        finalMap.put("openingDiaWt", BigDecimal.ZERO);
        finalMap.put("openingCstWt", BigDecimal.ZERO);
        finalMap.put("inwardDiaWt", BigDecimal.ZERO);
        finalMap.put("inwardCstWt", BigDecimal.ZERO);
        finalMap.put("outwardDiaWt", BigDecimal.ZERO);
        finalMap.put("outwardCstWt", BigDecimal.ZERO);
        finalMap.put("salesDiaWt", BigDecimal.ZERO);
        finalMap.put("salesCstWt", BigDecimal.ZERO);
        finalMap.put("transferDiaWt", BigDecimal.ZERO);
        finalMap.put("transferCstWt", BigDecimal.ZERO);
        finalResultList.add(finalMap);
      }
    }
    return finalResultList;
  }

  /**
   * Keeps a row unless all four movement groups (opening, inward, outward and sales) are entirely
   * zero in Pcs, label, gross weight and net weight. Stone weights are not consulted, since they
   * have not been fetched yet. Kept rows are the same map objects, not copies.
   */
  private List<Map<String, Object>> modifyResultListForRemovalOfZeroValue(
      List<Map<String, Object>> itemList) {
    List<Map<String, Object>> finalItemList = new ArrayList<Map<String, Object>>();
    for (Map<String, Object> map : itemList) {
      Double openingPcs = Double.parseDouble(map.get("openingPcs").toString());
      Double inwardPcs = Double.parseDouble(map.get("inwardPcs").toString());
      Double outwardPcs = Double.parseDouble(map.get("outwardPcs").toString());
      Double salesPcs = Double.parseDouble(map.get("salesPcs").toString());
      Double openingLabel = Double.parseDouble(map.get("openingLabel").toString());
      Double inwardLabel = Double.parseDouble(map.get("inwardLabel").toString());
      Double outwardLabel = Double.parseDouble(map.get("outwardLabel").toString());
      Double salesLabel = Double.parseDouble(map.get("salesLabel").toString());
      BigDecimal openingGrossWt = new BigDecimal(map.get("openingGrossWt").toString());
      BigDecimal inwardGrossWt = new BigDecimal(map.get("inwardGrossWt").toString());
      BigDecimal outwardGrossWt = new BigDecimal(map.get("outwardGrossWt").toString());
      BigDecimal salesGrossWt = new BigDecimal(map.get("salesGrossWt").toString());
      BigDecimal openingNetWt = new BigDecimal(map.get("openingNetWt").toString());
      BigDecimal inwardNetWt = new BigDecimal(map.get("inwardNetWt").toString());
      BigDecimal outwardNetWt = new BigDecimal(map.get("outwardNetWt").toString());
      BigDecimal salesNetWt = new BigDecimal(map.get("salesNetWt").toString());
      // Counts how many of the four groups are fully zero. Only a count of exactly 4 means the
      // whole row is zero.
      int isAllZerros = 0;
      // Double values are unboxed for the == 0 test. BigDecimal uses compareTo, so values such as
      // 0.000 count as zero regardless of scale, which equals would not guarantee.
      if ((openingPcs == 0 && openingLabel == 0 && openingGrossWt.compareTo(BigDecimal.ZERO) == 0
          && openingNetWt.compareTo(BigDecimal.ZERO) == 0)) {
        isAllZerros = 1;
      }
      if ((inwardPcs == 0 && inwardNetWt.compareTo(BigDecimal.ZERO) == 0 && inwardLabel == 0
          && inwardGrossWt.compareTo(BigDecimal.ZERO) == 0)) {
        isAllZerros = isAllZerros + 1;
      }
      if ((outwardPcs == 0 && outwardGrossWt.compareTo(BigDecimal.ZERO) == 0
          && outwardNetWt.compareTo(BigDecimal.ZERO) == 0 && outwardLabel == 0)) {
        isAllZerros = isAllZerros + 1;
      }
      if ((salesPcs == 0 && salesGrossWt.compareTo(BigDecimal.ZERO) == 0
          && salesNetWt.compareTo(BigDecimal.ZERO) == 0 && salesLabel == 0)) {
        isAllZerros = isAllZerros + 1;
      }
      // Example: opening all zero, and inward Pcs 0 but net weight 1.5. The count reaches 3, so
      // the row is kept. A negative opening such as −2 Pcs likewise keeps the row.
      if (isAllZerros != 4) {
        finalItemList.add(map);
      }
    }
    return finalItemList;
  }

  /**
   * Same test as modifyResultListForRemovalOfZeroValue with a fifth transfer group, so a row is
   * dropped only when all five groups are zero.
   */
  private List<Map<String, Object>> modifyResultListForRemovalOfZeroValueForReport2(
      List<Map<String, Object>> itemList) {
    List<Map<String, Object>> finalItemList = new ArrayList<>();
    for (Map<String, Object> map : itemList) {
      Double openingPcs = Double.parseDouble(map.get("openingPcs").toString());
      Double inwardPcs = Double.parseDouble(map.get("inwardPcs").toString());
      Double outwardPcs = Double.parseDouble(map.get("outwardPcs").toString());
      Double salesPcs = Double.parseDouble(map.get("salesPcs").toString());
      Double transferPcs = Double.parseDouble(map.get("transferPcs").toString());
      Double openingLabel = Double.parseDouble(map.get("openingLabel").toString());
      Double inwardLabel = Double.parseDouble(map.get("inwardLabel").toString());
      Double outwardLabel = Double.parseDouble(map.get("outwardLabel").toString());
      Double salesLabel = Double.parseDouble(map.get("salesLabel").toString());
      Double transferLabel = Double.parseDouble(map.get("transferLabel").toString());
      BigDecimal openingGrossWt = new BigDecimal(map.get("openingGrossWt").toString());
      BigDecimal inwardGrossWt = new BigDecimal(map.get("inwardGrossWt").toString());
      BigDecimal outwardGrossWt = new BigDecimal(map.get("outwardGrossWt").toString());
      BigDecimal salesGrossWt = new BigDecimal(map.get("salesGrossWt").toString());
      BigDecimal transferGrossWt = new BigDecimal(map.get("transferGrossWt").toString());
      BigDecimal openingNetWt = new BigDecimal(map.get("openingNetWt").toString());
      BigDecimal inwardNetWt = new BigDecimal(map.get("inwardNetWt").toString());
      BigDecimal outwardNetWt = new BigDecimal(map.get("outwardNetWt").toString());
      BigDecimal salesNetWt = new BigDecimal(map.get("salesNetWt").toString());
      BigDecimal transferNetWt = new BigDecimal(map.get("transferNetWt").toString());
      int isAllZerros = 0;
      if ((openingPcs == 0 && openingLabel == 0 && openingGrossWt.compareTo(BigDecimal.ZERO) == 0
          && openingNetWt.compareTo(BigDecimal.ZERO) == 0)) {
        isAllZerros = 1;
      }
      if ((inwardPcs == 0 && inwardNetWt.compareTo(BigDecimal.ZERO) == 0 && inwardLabel == 0
          && inwardGrossWt.compareTo(BigDecimal.ZERO) == 0)) {
        isAllZerros = isAllZerros + 1;
      }
      if ((outwardPcs == 0 && outwardGrossWt.compareTo(BigDecimal.ZERO) == 0
          && outwardNetWt.compareTo(BigDecimal.ZERO) == 0 && outwardLabel == 0)) {
        isAllZerros = isAllZerros + 1;
      }
      if ((salesPcs == 0 && salesGrossWt.compareTo(BigDecimal.ZERO) == 0
          && salesNetWt.compareTo(BigDecimal.ZERO) == 0 && salesLabel == 0)) {
        isAllZerros = isAllZerros + 1;
      }
      if (transferPcs == 0 && transferGrossWt.compareTo(BigDecimal.ZERO) == 0
          && transferNetWt.compareTo(BigDecimal.ZERO) == 0 && transferLabel == 0) {
        isAllZerros = isAllZerros + 1;
      }
      // Five fully-zero groups, including transfer, mean the row carries no movement at all.
      if (isAllZerros != 5) {
        finalItemList.add(map);
      }
    }
    return finalItemList;
  }

  /**
   * Runs an HQL aggregate over InventoryMovement joined to ItemMaster and LocationMaster for the
   * current tenant and company. It excludes cancelled rows and items whose stockMaintainanceMethod
   * is 3, and returns one alias-keyed map per group.
   */
  private List<Map<String, Object>> prepareItemwiseQueryForReport(RequestParameterObject request) {
    List<Integer> subLocationList = new ArrayList<>();
    List<Integer> groupList = new ArrayList<>();
    String locationFilter = "";
    String groupFilter = "";
    String groupClause = "";
    String notInCondition = "";
    // Outward columns exclude voucher type 5, which the sales columns count on their own. For
    // report types other than 1 they also exclude type 9, which the transfer columns count, so a
    // type-2 movement in the period falls into at most one of outward, sales or transfer.
    if (request.getReportType() == 1) {
      notInCondition = " AND  a.voucherTypeCode<>5 ";
    } else {
      notInCondition = " AND  a.voucherTypeCode NOT IN(5,9) ";
    }
    // A location code of 0 means no location filter. Otherwise, rows are restricted to the codes
    // getChildList returns for that location.
    if (request.getLocationCode() != 0) {
      subLocationList = inventoryMasterService.getChildList(request.getLocationCode(),
          "com.acme.inventory.core.persistence.document.LocationMaster", false);
      locationFilter = " and a.locationCode in(:subLocationList)";
    }
    // A group code of 0 means no group filter. Otherwise, the item's group must be one of the
    // child groups the repository returns for the requested group.
    if (request.getGroupCode() != 0) {
      groupList = new ArrayList<>();
      groupList = inventoryDataRepository.getChilds(
          "com.acme.inventory.core.persistence.document.ItemClassificationGroup",
          request.getGroupCode(), 0);
      groupFilter = " and b.groupCode in (:groupList)";
    }
    // Rows are grouped per item, and a nonzero item code limits them to that item. For internal
    // location they are also grouped per location, so the same item then yields one row per location.
    if (request.getItemCode() != 0) {
      groupFilter = groupFilter + " and a.itemCode = " + request.getItemCode();
    }
    // This clause must be appended last, after every WHERE condition, which is why the filters are
    // collected as separate strings.
    groupClause = request.isInternalLocation() ? " group by a.itemCode,a.locationCode"
        : " group by a.itemCode";
    // 3000 is only an initial capacity for the builder; the query can grow past it.
    StringBuilder itemQry = new StringBuilder(3000);
    // Opening columns net transaction type 1 against type 2 for rows dated strictly before
    // fromDate. Period columns use BETWEEN, which includes both fromDate and toDate. Each label
    // column counts 1 per row with labelNo above 0. Example: before fromDate, a type-1 row of 3
    // Pcs and a type-2 row of 1 Pcs give openingPcs 2.
    itemQry
        .append(
            " SELECT b.itemType As itemType,b.name AS itemName,l.name AS location,b.groupName AS groupName")
        .append(
            " ,b.groupCode AS groupCode,a.itemCode AS itemCode, a.locationCode AS locationCode, ")
        .append(" SUM((CASE WHEN a.transactionType=1 AND a.documentDate<:fromDate THEN ")
        .append(" a.qtyInPacking ELSE 0 END)- ")
         .append(" (CASE WHEN a.transactionType=2 AND a.documentDate<:fromDate THEN ")
        .append(" a.qtyInPacking ELSE 0 END)) AS openingPcs, ")
         .append(" SUM((CASE WHEN a.transactionType=1 AND a.documentDate<:fromDate  AND a.labelNo>0 THEN  ")
        .append(" 1 ELSE 0  END) - (CASE WHEN a.transactionType=2 AND a.documentDate<:fromDate  AND a.labelNo>0 THEN ")
        .append(" 1 ELSE 0  END)) AS openingLabel, SUM((CASE WHEN a.transactionType=1 AND a.documentDate<:fromDate  THEN ")
         .append(" a.qtyInUnitGross ELSE 0.000 END) - (CASE WHEN a.transactionType=2 AND a.documentDate<:fromDate  THEN ")
        .append(" a.qtyInUnitGross ELSE 0.000 END)) AS openingGrossWt, SUM((CASE WHEN a.transactionType=1 AND a.documentDate<:fromDate  THEN ")
        .append(" a.qtyInUnitNet ELSE 0.000 END) - (CASE WHEN a.transactionType=2 AND a.documentDate<:fromDate  THEN ")
        .append(" a.qtyInUnitNet ELSE 0.000 END)) AS  openingNetWt ,")
        .append(
            " SUM(CASE WHEN a.transactionType=1 AND a.documentDate BETWEEN :fromDate AND :toDate THEN ")
        .append(" a.qtyInPacking ELSE 0 END)  AS inwardPcs,")
        .append(
            " SUM(CASE WHEN a.transactionType=1 AND a.documentDate BETWEEN :fromDate AND :toDate AND ")
        .append(" a.labelNo>0 THEN   1 ELSE 0  END) AS inwardLabel, ")
        .append(
            " SUM(CASE WHEN a.transactionType=1 AND a.documentDate BETWEEN :fromDate AND :toDate THEN ")
        .append(" a.qtyInUnitGross  ELSE 0.000 END) AS inwardGrossWt, ")
        .append(
            " SUM(CASE WHEN a.transactionType=1 AND a.documentDate BETWEEN :fromDate AND :toDate THEN ")
        .append(" a.qtyInUnitNet  ELSE 0.000 END) AS inwardNetWt, ")
        .append(" SUM(CASE WHEN a.transactionType=2 ")
        .append(notInCondition)
        .append(" AND ")
        .append(" a.documentDate BETWEEN :fromDate AND :toDate THEN a.qtyInPacking ELSE 0 END) AS outwardPcs,")
        .append(" SUM(CASE WHEN a.transactionType=2 ")
        .append(notInCondition)
        .append(" AND a.documentDate BETWEEN :fromDate AND :toDate AND")
        .append(
            " a.labelNo>0 THEN  1 ELSE 0 END) AS outwardLabel, SUM(CASE WHEN a.transactionType=2 ")
        .append(notInCondition)
        .append(" AND a.documentDate  BETWEEN :fromDate AND :toDate THEN a.qtyInUnitGross ")
        .append(" ELSE 0.000 END) AS outwardGrossWt,")
        .append(" SUM(CASE WHEN a.transactionType=2 ")
        .append(notInCondition)
        .append(" AND a.documentDate  BETWEEN :fromDate AND :toDate THEN  a.qtyInUnitNet ")
        .append(" ELSE 0.000 END) AS outwardNetWt , ")
        .append(" SUM(CASE WHEN a.transactionType=2 AND  a.voucherTypeCode=5 AND ")
        .append(" a.documentDate BETWEEN :fromDate AND :toDate THEN a.qtyInPacking ELSE 0 END) ")
        .append(" AS salesPcs, SUM(CASE WHEN a.transactionType=2 ")
        .append(" AND  a.voucherTypeCode=5  AND a.documentDate  BETWEEN :fromDate AND :toDate ")
        .append(
            " AND a.labelNo>0 THEN  1 ELSE 0 END) AS salesLabel, SUM(CASE WHEN a.transactionType=2 ")
        .append(
            " AND  a.voucherTypeCode = 5 AND a.documentDate BETWEEN :fromDate AND :toDate THEN ")
        .append(" a.qtyInUnitGross  ELSE 0.000 END) AS salesGrossWt, ")
        .append(
            " SUM(CASE WHEN a.transactionType=2 AND  a.voucherTypeCode= 5 AND a.documentDate ")
        .append(" BETWEEN :fromDate AND :toDate THEN  a.qtyInUnitNet  ELSE 0.000 END) AS salesNetWt ");
    // Transfer columns are added only for non-type-1 reports. They take type-2 rows with voucher
    // type 9 in the period, the same type the outward columns exclude for this variant.
    if (request.getReportType() != 1) {

      itemQry
          .append(
              " ,SUM(CASE WHEN a.transactionType=2 AND  a.voucherTypeCode=9 AND  a.documentDate ")
          .append(
              " BETWEEN :fromDate AND :toDate THEN a.qtyInPacking ELSE 0 END) AS transferPcs, ")
          .append("SUM(CASE WHEN a.transactionType=2 ").append("AND  a.voucherTypeCode=9 AND ")
          .append("a.documentDate  BETWEEN :fromDate AND :toDate ")
          .append("AND a.labelNo>0 THEN  1 ELSE 0 END) AS transferLabel, SUM(CASE WHEN a.transactionType=2 ")
          .append("AND  a.voucherTypeCode = 9 AND a.documentDate BETWEEN :fromDate AND :toDate THEN ")
          .append("a.qtyInUnitGross  ELSE 0.000 END) AS transferGrossWt, ")
          .append("SUM(CASE WHEN a.transactionType=2 AND  a.voucherTypeCode= 9 AND ")
          .append(" a.documentDate BETWEEN :fromDate AND :toDate THEN  a.qtyInUnitNet ")
          .append(" ELSE 0.000 END) AS transferNetWt ");
      
    }
    // The base WHERE clause ends with a complete condition, so each optional filter string can
    // start with "and". entryClubPosition 1 and 2 are both included here, whereas the stone query
    // splits them into two roles.
    itemQry.append(" FROM InventoryMovement AS a ")
    .append(" JOIN ItemMaster b ON a.compCode = b.id.compCode AND a.tenantCode ")
    .append(" = b.id.tenantCode AND b.id.masterCode = a.itemCode")
    .append(" JOIN LocationMaster l ON a.compCode = l.id.compCode AND a.tenantCode ")
    .append(" = l.id.tenantCode AND l.id.masterCode = a.locationCode")
    .append(" WHERE  a.tenantCode =:tenantCode AND a.compCode =:compCode AND ")
    .append(" a.cancelFlag =:cancelFlag AND ")
    .append(" a.entryClubPosition in(1,2) AND b.stockMaintainanceMethod <> 3 ")
    .append(locationFilter).append(groupFilter).append(groupClause);
    // HQL parameters are bound by name below, and every placeholder in the text must be bound
    // before list() runs.
    Query hqlQuery = inventoryDataRepository.createQuery(itemQry.toString());
    // Tenant and company come from the repository's current tenant identity, not from the request.
    hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("cancelFlag", false);
    // Bound only when the group filter added the :groupList placeholder; the condition must match
    // the one that built groupFilter.
    if (request.getGroupCode() != 0) {
      hqlQuery.setParameterList("groupList", groupList);
    }
    // Both dates feed every opening and period column; fromDate is the boundary between opening
    // and period.
    hqlQuery.setParameter("fromDate", request.getFromDate());
    hqlQuery.setParameter("toDate", request.getToDate());
    // Bound only when the location filter added :subLocationList, mirroring the check that built
    // locationFilter.
    if (request.getLocationCode() != 0) {
      hqlQuery.setParameterList("subLocationList", subLocationList);
    }
    // ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the AS aliases, which are the
    // keys every later method reads.
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> itemList = hqlQuery.list();
    return itemList;
  }

  /**
   * Sums stone weights per parent movement group. Parent rows (entryClubPosition 1) are joined to
   * their child rows (entryClubPosition 2) by ownCode to entryClubCode within the same
   * documentOwnCode. Location, group and item filters apply to the parent, while weights are taken
   * from the children.
   */
  private List<Map<String, Object>> prepareStoneDetailsQueryForReport(
      RequestParameterObject request) {
    List<Integer> subLocationList = new ArrayList<>();
    List<Integer> groupList = new ArrayList<>();
    String locationFilter = "";
    String groupFilter = "";
    String groupClause = "";
    String notInCondition = "";
    // Same voucher-type rule as the item query, but applied to the child rows i1, whose weights
    // are being summed.
    if (request.getReportType() == 1) {
      notInCondition = " AND  i1.voucherTypeCode<>5 ";
    } else {
      notInCondition = " AND  i1.voucherTypeCode NOT IN(5,9) ";
    }
    // Same location expansion as the item query, applied to the parent row i so both result sets
    // cover the same locations.
    if (request.getLocationCode() != 0) {
      subLocationList = inventoryMasterService.getChildList(request.getLocationCode(),
          "com.acme.inventory.core.persistence.document.LocationMaster", false);
      locationFilter = " and i.locationCode in(:subLocationList)";
    }
    if (request.getGroupCode() != 0) {
      groupList = new ArrayList<>();
      groupList = inventoryDataRepository.getChilds(
          "com.acme.inventory.core.persistence.document.ItemClassificationGroup",
          request.getGroupCode(), 0);
      // The group filter checks the parent's item master im1, matching the groupCode returned as a
      // merge key.
      groupFilter = " and im1.groupCode in (:groupList)";
    }
    if (request.getItemCode() != 0) {
      groupFilter = groupFilter + " and i.itemCode = " + request.getItemCode();
    }
    // Grouping is kept identical to the item query so each stone row lines up with one item row by
    // its codes.
    groupClause =
        request.isInternalLocation() ? " group by i.itemCode,i.locationCode" : " group by i.itemCode";
    // 5500 is only an initial capacity for this longer query text.
    StringBuilder itemQry = new StringBuilder(5500);
    // Child weights are split by the child item's itemSubTypeCode: 5 goes to the Dia columns and 4
    // or 6 go to the Cst columns. Only gross weight is summed. Opening nets type 1 against type 2
    // before fromDate, while period columns use the inclusive BETWEEN range. inwardCstWt alone is
    // wrapped in ROUND to 3 decimals.
    itemQry
        .append(
            " SELECT i.locationCode AS locationCode , im1.groupCode AS groupCode, i.itemCode AS itemCode, SUM(")
        .append(
            "(CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate  AND im.itemSubTypeCode IN(5) THEN ")
        .append(
            "i1.qtyInUnitGross ELSE 0.000 END) - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate AND im.itemSubTypeCode IN(5) THEN i1.qtyInUnitGross ELSE ")
        .append(
            "0.000 END)) AS openingDiaWt, SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate  AND im.itemSubTypeCode IN(4,6) THEN i1.qtyInUnitGross ELSE ")
        .append(
            "0.000 END) - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate AND im.itemSubTypeCode IN(4,6) THEN i1.qtyInUnitGross ELSE 0.000 END)) ")
        .append(
            "AS openingCstWt, SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate  AND :toDate AND im.itemSubTypeCode IN(5)  ")
        .append(
            "THEN i1.qtyInUnitGross ELSE 0.00 END) AS inwardDiaWt, ROUND(SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate  ")
        .append(
            "AND :toDate AND  im.itemSubTypeCode IN(4,6)  THEN  i1.qtyInUnitGross ELSE 0.00 END),3) AS inwardCstWt,  SUM(CASE WHEN ")
        .append(
            "i1.transactionType=2 ").append(notInCondition)

        .append(
            " AND i1.documentDate BETWEEN :fromDate  AND :toDate AND im.itemSubTypeCode IN(5)  THEN")
        .append(
            " i1.qtyInUnitGross  ELSE 0.00 END) AS outwardDiaWt,")
        .append("SUM(CASE WHEN i1.transactionType=2 ").append(notInCondition)

        .append(
            " AND i1.documentDate BETWEEN  :fromDate AND :toDate AND im.itemSubTypeCode IN(4,6)")
        .append(" THEN  i1.qtyInUnitGross ELSE 0.00 END) AS outwardCstWt, ")
        .append(
            " SUM(CASE WHEN i1.transactionType=2 AND i1.voucherTypeCode = 5 AND i1.documentDate BETWEEN :fromDate  AND")
        .append(
            " :toDate AND im.itemSubTypeCode IN(5)  THEN i1.qtyInUnitGross  ELSE 0.00 END) AS salesDiaWt, SUM(CASE WHEN i1.transactionType=2 AND i1.voucherTypeCode = 5 ")
        .append(
            "AND i1.documentDate BETWEEN  :fromDate AND :toDate AND im.itemSubTypeCode IN(4,6) THEN  i1.qtyInUnitGross ELSE 0.00 END) AS salesCstWt");
    // Transfer stone columns exist only for non-type-1 reports, matching the transfer keys the
    // report-2 merge copies.
    if (request.getReportType() != 1) {
      itemQry.append(" ,SUM(CASE WHEN i1.transactionType=2 ")

          .append(
              "AND i1.voucherTypeCode = 9  AND i1.documentDate BETWEEN :fromDate  AND :toDate ")
          .append(
              "AND im.itemSubTypeCode IN(5)  THEN i1.qtyInUnitGross  ELSE 0.00 END) AS transferDiaWt,")
          .append(
              " SUM(CASE WHEN i1.transactionType=2 AND i1.voucherTypeCode = 9 ")
          .append(" AND i1.documentDate BETWEEN  :fromDate AND :toDate AND im.itemSubTypeCode IN(4,6) ")
          .append("THEN  i1.qtyInUnitGross ELSE 0.00 END) AS transferCstWt");
    }
    // The stockMaintainanceMethod condition here applies to the child item im, while the item
    // query applies it to the movement's own item.
    itemQry.append(" FROM InventoryMovement AS i ")
        .append(" JOIN InventoryMovement  AS i1 ON i.compCode = i1.compCode AND i.tenantCode = ")
        .append(" i1.tenantCode  AND   i.ownCode = i1.entryClubCode  AND i.documentOwnCode =")
        .append(
            " i1.documentOwnCode AND i1.entryClubPosition = 2 JOIN LocationMaster l ON i.compCode = l.id.compCode ")
        .append(" AND i.locationCode = l.id.masterCode AND l.id.tenantCode = i.tenantCode JOIN ")
        .append(
            " ItemMaster im1 ON i.compCode = im1.id.compCode AND i.itemCode = im1.id.masterCode AND im1.id.tenantCode")
        .append(
            " = i.tenantCode JOIN ItemMaster im ON i1.compCode = im.id.compCode AND i1.itemCode=im.id.masterCode ")
        .append(
            " AND im.id.tenantCode = i.tenantCode WHERE i.compCode =:compCode AND i.tenantCode =:tenantCode AND i.entryClubPosition = 1 ")
        .append("  AND i.cancelFlag =:cancelFlag  AND im.stockMaintainanceMethod <> 3")
        .append(locationFilter).append(groupFilter).append(groupClause);
    // Bound the same way as the item query; the optional lists again depend on the same request
    // checks that added their placeholders.
    Query hqlQuery = inventoryDataRepository.createQuery(itemQry.toString());
    hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("cancelFlag", false);
    if (request.getGroupCode() != 0) {
      hqlQuery.setParameterList("groupList", groupList);
    }
    hqlQuery.setParameter("fromDate", request.getFromDate());
    hqlQuery.setParameter("toDate", request.getToDate());
    if (request.getLocationCode() != 0) {
      hqlQuery.setParameterList("subLocationList", subLocationList);
    }
    // The aliases locationCode, groupCode and itemCode are the three keys the merge methods match
    // against item rows.
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> stoneDetailsList = hqlQuery.list();
    return stoneDetailsList;
  }

}
