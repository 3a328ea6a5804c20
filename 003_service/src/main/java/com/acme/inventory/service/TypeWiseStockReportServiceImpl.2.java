package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

/**
 * Builds the type-wise stock report rows: movement totals per voucher from inventory_movement,
 * opening balances merged in by a key, and closing figures derived from both.
 */
@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory
        implements TypeWiseStockReportService {
    private InventoryDataRepository inventoryDataRepository;

    /**
     * Mutates and returns the same itemList. Every row in both lists must hold a non-null value
     * under key1, since matching calls toString on it and compares case-insensitively.
     */
    public List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList,
            List<Map<String, Object>> OpeningList, String key1) {
        for (Map<String, Object> map : itemList) {
            if (OpeningList.isEmpty()) {
                map.put("openingpcs", 0d);
                map.put("openinglabel", 0d);
                map.put("openinggrosswt", 0d);
                map.put("openingnetwt", 0d);
                map.put("openingFineWt", 0d);
                map.put("openingMrpAmount", 0d);
                continue;
            }

            // The else branch zeroes the opening fields on every non-matching row, so a later
            // match overwrites them and the break stops further zeroing. A row with no match at
            // all ends with zeros.
            for (Map<String, Object> map1 : OpeningList) {
                if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
                    map.put("openingpcs", map1.get("openingpcs"));
                    map.put("openinglabel", map1.get("openinglabel"));
                    map.put("openinggrosswt", map1.get("openinggrosswt"));
                    map.put("openingnetwt", map1.get("openingnetwt"));
                    map.put("openingFineWt", map1.get("openingFineWt"));
                    map.put("openingMrpAmount", map1.get("openingMrpAmount"));
                    break;
                } else {
                    map.put("openingpcs", 0d);
                    map.put("openinglabel", 0d);
                    map.put("openinggrosswt", 0d);
                    map.put("openingnetwt", 0d);
                    map.put("openingFineWt", 0d);
                    map.put("openingMrpAmount", 0d);
                }
            }
        }

        int itemListSize = 0;
        int openingListSize = 0;
        boolean locationFound = false;
        if (!OpeningList.isEmpty()) {
            openingListSize = OpeningList.size();
        }
        if (!itemList.isEmpty()) {
            itemListSize = itemList.size();
        }
        List<Map<String, Object>> newItemList = new ArrayList<Map<String, Object>>();
        Map<String, Object> newMap = new HashMap<String, Object>();
        // Opening rows without a matching item row are appended with zero movement
        if (openingListSize > itemListSize) {
            for (Map<String, Object> map1 : OpeningList) {
                locationFound = false;
                for (Map<String, Object> map : itemList) {
                    if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
                        locationFound = true;
                        break;
                    }
                }
                if (!locationFound) {
                    // A fresh map per appended row; reusing newMap would make every appended entry
                    // the same object.
                    newMap = new HashMap<String, Object>();
                    newMap.put("branchName", map1.get("branchName"));
                    newMap.put("locationName", map1.get("locationName"));
                    newMap.put("locationCode", map1.get("locationCode"));
                    newMap.put("branchCode", map1.get("branchCode"));
                    newMap.put("openingpcs", map1.get("openingpcs"));
                    newMap.put("openinglabel", map1.get("openinglabel"));
                    newMap.put("openinggrosswt", map1.get("openinggrosswt"));
                    newMap.put("openingnetwt", map1.get("openingnetwt"));
                    newMap.put("openingFineWt", map1.get("openingFineWt"));
                    newMap.put("openingMrpAmount", map1.get("openingMrpAmount"));
                    // Movement fields are zeroed so calculateClosingandPutInMainList can parse
                    // every required key. The MRP movement keys are left absent, which that method
                    // reads as 0.
                    newMap.put("inwardpcs", 0d);
                    newMap.put("outwardpcs", 0d);
                    newMap.put("inwardgrosswt", 0d);
                    newMap.put("outwardgrosswt", 0d);
                    newMap.put("inwardnetwt", 0d);
                    newMap.put("outwardnetwt", 0d);
                    newMap.put("inwardlabel", 0d);
                    newMap.put("outwardlabel", 0d);
                    newMap.put("inwardUnitInFine", 0d);
                    newMap.put("outwardUnitInFine", 0d);
                    // Type and subtype names are copied only for the item-type report; other keys
                    // carry branch and location fields only.
                    if (key1.equalsIgnoreCase("itemType")) {
                        newMap.put("itemType", map1.get("itemType"));
                        newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
                    }
                    newItemList.add(newMap);
                }
            }
        }
        itemList.addAll(newItemList);
        return itemList;
    }

    /**
     * Closing = opening + inward - outward for pieces, gross, net, label and fine. For example 10
     * + 5 - 3 gives 12. Each of these keys must be present and non-null in every row; the MRP keys
     * may be missing and then count as 0.
     */
    public List<Map<String, Object>> calculateClosingandPutInMainList(List<Map<String, Object>> mainList) {
        if (mainList == null) {
            throw new AcmeException(" Expected data not found ");
        }

        for (Map<String, Object> map : mainList) {
            double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
            double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
            double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
            double closingpcs = openingPcs + inwardpcs - outwardpcs;
            map.put("closingpcs", closingpcs);

            double openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
            double inwardgrosswt = Double.parseDouble(map.get("inwardgrosswt").toString());
            double outwardgrosswt = Double.parseDouble(map.get("outwardgrosswt").toString());
            double closinggrosswt = openinggrosswt + inwardgrosswt - outwardgrosswt;
            map.put("closinggrosswt", closinggrosswt);

            double openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
            double inwardnetwt = Double.parseDouble(map.get("inwardnetwt").toString());
            double outwardnetwt = Double.parseDouble(map.get("outwardnetwt").toString());
            double closingnetwt = openingnetwt + inwardnetwt - outwardnetwt;
            map.put("closingnetwt", closingnetwt);

            double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
            double inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
            double outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
            double closinglabel = openinglabel + inwardlabel - outwardlabel;
            map.put("closinglabel", closinglabel);

            double openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
            double inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
            double outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
            double closingFineWt = openingFineWt + inwardUnitInFine - outwardUnitInFine;
            map.put("closingFineWt", closingFineWt);

            double openingMrpAmount = 0d;
            double inwardMrpAmount = 0d;
            double outwardMrpAmount = 0d;
            double closingMrpAmount = 0d;
            if (map.get("openingMrpAmount") != null) {
                openingMrpAmount = Double.parseDouble(map.get("openingMrpAmount").toString());
            }
            if (map.get("inwardMrpAmount") != null) {
                inwardMrpAmount = Double.parseDouble(map.get("inwardMrpAmount").toString());
            }
            if (map.get("outwardMrpAmount") != null) {
                outwardMrpAmount = Double.parseDouble(map.get("outwardMrpAmount").toString());
            }
            closingMrpAmount = openingMrpAmount + inwardMrpAmount - outwardMrpAmount;

            map.put("closingMrpAmount", closingMrpAmount);
        }
        return mainList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> getTypeWiseInOutDetails(LocalDate fromDate, LocalDate toDate, int branchCode,
            int itemType, boolean forSubGroupWise, int subGroupCode, boolean forMonthly, int docMonth, int itemCode,
            int rptBasedOn) {
        List<Integer> subLocationList = new ArrayList<>();
        String subGroupClause = null;
        List<Integer> groupList = null;
        String monthlyFilterClause = null;
        String itemClause = null;
        String locationFilter = null;
        String oppositFilter = "";
        String oppositFilter1 = "";
        String mrpItemAmount = "";
        String rptBasedOnClause = "";
        String primeIndexClause = "";
        // DAYS.between excludes the end date, so the 1st to the 8th is 7 days and still uses
        // By_Date. Only ranges longer than that use the primary index. A reversed range gives a
        // negative count and also uses By_Date.
        long days = ChronoUnit.DAYS.between(fromDate, toDate);
        if (days > 7) {
            // These are MySQL index hints, so the query has to stay native SQL rather than HQL.
            primeIndexClause = " use index (primary) ";
        } else {
            primeIndexClause = " use index (By_Date) ";
        }
        String qtyPCS = " SUM(i.qtyInPacking) AS pcsQty ,";
        String qtyGross = "SUM(i.qtyInUnitGross) AS unitGrossQty ,";
        String qtyNet = " SUM(i.qtyInUnitNet) AS unitNetQty, ";
        String mrpAmt = "Sum(i.itemAmount) As mrpAmount, ";
        // MRP value counts only labelled rows whose item uses calculation method 1. Voucher type 5
        // with a positive sales rate is valued as qty * salesRate; every other row uses itemAmount
        // plus the clubbed amounts. The result is rounded to 3 decimals.
        mrpItemAmount = " ROUND(SUM(CASE WHEN ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0) then (case when i.voucherTypeCode =5 AND i.salesRate >0  THEN (i.qtyInPacking * i.salesRate) ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END )ELSE 0.000 end),3) AS amountMrp ";
        String qtyFine = "SUM(i.qtyInUnitFine) AS qtyInFinewt, ";
        TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
        if (branchCode != 0) {
            subLocationList = new ArrayList<Integer>();
            // The branch's child locations bound both sides of the filter. Rows must lie inside
            // them, and the sums drop rows whose opposite location is also inside, so moves within
            // the branch do not count as inward or outward.
            subLocationList = inventoryDataRepository
                    .getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);
            locationFilter = " and  i.locationCode in(:subLocationList)";
            qtyPCS = " SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInPacking ELSE 0.000 END ) AS pcsQty,";
            qtyGross = "  SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitGross  ELSE 0.000 END )  AS unitGrossQty , ";
            qtyNet = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitNet  ELSE 0.000 END ) AS unitNetQty,";
            mrpAmt = " Sum(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.itemAmount  ELSE 0.000 END ) As mrpAmount, ";
            // Unlike the quantity sums, MRP value keeps voucher type 10 rows even when the
            // opposite location is inside the branch; oppositFilter does the same for the row
            // filter.
            mrpItemAmount = " ROUND(SUM(CASE WHEN (i.oppositeLocationCode NOT IN(:subLocationList) OR i.voucherTypeCode=10 ) AND i.skipInReport =:skipInReport AND ((i1.rateCalcMethod=1 OR i1.valueCalculationMethod=1) AND i.labelNo>0) then (case when i.voucherTypeCode =5 AND i.salesRate >0  THEN (i.qtyInPacking * i.salesRate) ELSE (i.itemAmount+i.clubbedServiceChargesAmount+i.clubbedItemAmount) END )ELSE 0.000 end),3) AS amountMrp ";
            qtyFine = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitFine  ELSE 0.000 END ) AS qtyInFinewt, ";
            oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport  ";
            oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList)  AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10 ) ";
        } else {
            locationFilter = "";
            oppositFilter = "";
        }
        if (forMonthly)

        {
            monthlyFilterClause = " And i.invMonth =:docMonth";
        } else {

            monthlyFilterClause = "";
        }
        if (forSubGroupWise) {
            // A zero or negative sub-group adds no group filter.
            if (subGroupCode != 0 && subGroupCode > 0) {
                // rptBasedOn 1 filters on the group and all its children; any other value matches
                // the accounting group code directly.
                if (rptBasedOn == 1) {
                    groupList = new ArrayList<Integer>();
                    groupList = inventoryDataRepository.getChilds(
                            "com.acme.inventory.core.persistence.document.ItemClassificationGroup", subGroupCode, 0);
                    rptBasedOnClause = " and i1.groupCode in (:groupList)";
                } else {
                    rptBasedOnClause = " AND i1.accGroupCode = :subGroupCode";
                }
            }
        } else {
            // Item filtering applies only when not reporting by sub-group and the item code is
            // positive.
            if (itemCode != 0 && itemCode > 0) {
                rptBasedOnClause = " And i1.masterCode = :itemCode";
            }
        }
        int itemTypeNew = itemType;
        StringBuilder queryString1 = new StringBuilder(2000)
                .append(" SELECT i.voucherTypeCode AS voucherTypeCode,i.voucherMasterCode as  voucherMasterCode, i.transactionType AS transactionType, ")
                .append(qtyPCS).append(qtyGross).append(qtyNet).append(
                        " SUM(CASE WHEN labelNo > 0  and i.orderItemReferenceCode = 0 and i1.isMultiQuantity=0  THEN 1 ELSE 0 END) AS label ,")
                .append(mrpAmt).append(qtyFine).append(mrpItemAmount).append(" FROM  inventory_movement as i ")
                .append(primeIndexClause)
                .append(" JOIN item_master i1 ON i.compCode = i1.compCode AND i1.masterCode = i.itemCode  AND i.tenantCode = i1.tenantCode AND i1.itemSubTypeCode = :itemType WHERE i.tenantCode= :tenantCode  AND  i.compCode= :compCode AND i.cancelFlag=0 AND i.documentDate BETWEEN :fromDate AND :toDate  AND i.finYearCode =:finYearCode ")
                .append(locationFilter).append(oppositFilter)
                .append(" AND i.entryClubPosition IN(1,2) AND i1.stockMaintainanceMethod <> 3 ")
                .append(monthlyFilterClause).append(rptBasedOnClause)
                .append(" GROUP BY i.transactionType,i.voucherTypeCode,i.voucherMasterCode");
        // Every named parameter set below must exist in the built SQL, so these bindings have to
        // follow the same conditions that added the clauses above.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString1.toString());
        hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
        hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
        hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("itemType", itemTypeNew);
        if (branchCode != 0) {
            hqlQuery.setParameterList("subLocationList", subLocationList);
            // skipInReport appears only in the branch-specific sums and filters, so it is bound
            // only when a branch is given.
            hqlQuery.setParameter("skipInReport", false);
        }
        if (rptBasedOn == 1 && subGroupCode != 0) {
            hqlQuery.setParameterList("groupList", groupList);
        } else if (rptBasedOn == 2 && subGroupCode != 0) {
            hqlQuery.setParameter("subGroupCode", subGroupCode);
        } else {
            hqlQuery.setParameter("itemCode", itemCode);
        }

        if (forMonthly) {
            hqlQuery.setParameter("docMonth", docMonth);
        }

        // Each result row becomes a map keyed by the SQL aliases, such as pcsQty, unitGrossQty and
        // amountMrp.
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        return (List<Map<String, Object>>) hqlQuery.list();
    }

}
