/*
 * Builds an item-wise stock report for a date range by running two HQL queries and merging their
 * rows in Java. The first query sums ItemDailyBalance rows dated before fromDate into opening
 * balances. The second sums non-cancelled InventoryMovement rows between fromDate and toDate into
 * inward, transferred-in, outward, transferred-out and RNG-tagged columns. getItemWiseStockWithRNG
 * then calls addOpeningBalancesToList, calculateClosingandPutInMainList and
 * validateListCheckAllZeroes in that order, and each step reads the map keys written by the step
 * before it. Both queries use the same tenant, company, location and group filters, so their rows
 * can be matched by item code, and also by location code when internalLocation is true.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose collaborators arrive through the constructor; report data lives only
 * in local variables and the row maps, so this class keeps no per-call state in its own fields.
 */
@Service
public class ItemwiseStockWithRNGServiceImpl extends BaseTransactionServiceForInventory
        implements ItemwiseStockWithRNGService {

    /**
     * Supplies the tenant identity, the child codes of an item group and the Hibernate Query
     * objects for both report queries.
     */
    private InventoryDataRepository inventoryDataRepository;
    /**
     * Used here only to expand a location code into its child location codes.
     */
    private InventoryMasterService inventoryMasterService;

    /**
     * Constructor injection; both references are set once here and then only read by
     * getItemWiseStockWithRNG.
     */
    @Autowired
    public ItemwiseStockWithRNGServiceImpl(InventoryDataRepository inventoryDataRepository,
            InventoryMasterService inventoryMasterService) {
        this.inventoryDataRepository = inventoryDataRepository;
        this.inventoryMasterService = inventoryMasterService;
    }

    /**
     * Returns one map per item, or per item and location when internalLocation is true, ordered by
     * item name, with opening, period and closing figures; a locationCode or groupCode of 0 means
     * no filter on that dimension.
     */
    @Override
    public List<Map<String, Object>> getItemWiseStockWithRNG(LocalDate fromDate, LocalDate toDate, int groupCode,
            int locationCode, boolean internalLocation) {
        // Stays empty unless a location is given, and it is bound to :subLocationList only in that
        // case.
        List<Integer> subLocationList = new ArrayList<>();
        // The tenant and company codes from this identity scope both queries, so opening rows and
        // period rows come from the same company.
        TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
        String groupClause = "";
        String groupClauseForOpeing = "";
        String locationFilter = "";
        String locationFilterForOpening = "";
        String groupFilter = "";
        String oppositFilter = "";
        List<Integer> groupList = null;
        // A non-zero location expands to its child codes from LocationMaster, and three filter
        // fragments use that list: one for movements, one for daily balances (it ends with "and"
        // because it is placed right after "where"), and one on the opposite location.
        if (locationCode != 0) {
            subLocationList = new ArrayList<>();
            subLocationList = inventoryMasterService.getChildList(locationCode,
                    "com.acme.inventory.core.persistence.document.LocationMaster", false);
            locationFilter = " and a.locationCode in(:subLocationList)";
            locationFilterForOpening = " a.id.locationCode in(:subLocationList) and ";
            // Keeps only movements whose opposite location is outside the chosen set, so a move
            // between two locations that are both in the set is not counted.
            oppositFilter = " and  a.oppositeLocationCode NOT IN(:subLocationList) ";
        } else {
            locationFilter = "";
            locationFilterForOpening = "";
            // With no location filter, only movements whose oppositeLocationCode is 0 are counted.
            oppositFilter = " and a.oppositeLocationCode=0 ";
        }
        // A non-zero group expands to its child group codes from ItemClassificationGroup, and the
        // same fragment filters both queries on the item's groupCode.
        if (groupCode != 0) {
            groupList = new ArrayList<>();
            groupList = inventoryDataRepository.getChilds(
                    "com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
            groupFilter = " and b.groupCode in (:groupList)";
        } else {
            groupFilter = "";
        }
        // The opening query groups by item alone, or by item and location, to match the main
        // query's grouping so that addOpeningBalancesToList can pair rows on the same keys.
        groupClauseForOpeing = internalLocation ? " group by a.id.itemCode,a.id.locationCode" : " group by a.id.itemCode";

        StringBuilder queryStringForOpeningBalCal = new StringBuilder(5000);
        // Each opening column sums in minus out over balance days strictly before fromDate. For
        // example, days with in 10/out 4 and in 3/out 0 give openingPcs 9. The label columns first
        // take order labels out of both sides (inQtyInLabels - orderInQtyInLabels).
        queryStringForOpeningBalCal
                .append("select  a.id.itemCode as itemCode, a.id.locationCode as locationCode, SUM((case "
                        + "WHEN  a.id.balDate<:fromDate "
                        + "then  inQtyInPacking else 0 end) -  (case WHEN   a.id.balDate<:fromDate then  outQtyInPacking else 0 end)) AS openingPcs, "
                        + " SUM((case WHEN  a.id.balDate<:fromDate  then (inQtyInLabels - orderInQtyInLabels) else 0 end) -  "
                        + "(case  WHEN  a.id.balDate<:fromDate  then  (outQtyInLabels - orderOutQtyInLabels) else 0 end)) AS openingLabel, "
                        + "SUM((case WHEN a.id.balDate<:fromDate  then   inQtyInUnitGross else 0.000 end) - (case  WHEN"
                        + " a.id.balDate<:fromDate  then  outQtyInUnitGross else 0.000 end)) AS openingGrosswt, "
                        + "SUM((case WHEN a.id.balDate<:fromDate  then  inQtyInUnitNet else 0.000 end) - (case  "
                        + "WHEN a.id.balDate<:fromDate  then  outQtyInUnitNet else 0.000 end)) AS  openingNetwt , "
                        + "SUM((case WHEN a.id.balDate<:fromDate  then  inQtyInUnitFine else 0.000 end) - (case  WHEN"
                        + " a.id.balDate<:fromDate  then  outQtyInUnitFine else 0.000 end)) AS  openingFineWt" + " "
                        + " From ItemDailyBalance a JOIN ItemMaster b ON a.id.compCode = b.id.compCode AND b.id.masterCode = a.id.itemCode ");
        // Here the fragment comes directly after the JOIN's ON condition, so the group test
        // becomes part of the inner join condition, which drops non-matching items just as a WHERE
        // test would.
        queryStringForOpeningBalCal.append(groupFilter);
        queryStringForOpeningBalCal.append(" where   ");
        queryStringForOpeningBalCal.append(locationFilterForOpening);
        // Items with stockMaintainanceMethod 3 are excluded here and again in the movement query,
        // so neither list holds them.
        queryStringForOpeningBalCal.append(
                " a.id.tenantCode=:tenantCode and a.id.compCode=:compCode  and b.stockMaintainanceMethod <> 3 "
                        + " ");
        queryStringForOpeningBalCal.append(groupClauseForOpeing);
        // Named parameters are bound after the query text is complete; the list parameters are set
        // only when their fragment was appended, because the placeholder exists only then.
        Query openingHqlQuery = inventoryDataRepository.createQuery(queryStringForOpeningBalCal.toString());
        openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
        openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
        openingHqlQuery.setParameter("fromDate", fromDate);
        if (locationCode != 0) {
            openingHqlQuery.setParameterList("subLocationList", subLocationList);
        }
        if (groupCode != 0) {
            openingHqlQuery.setParameterList("groupList", groupList);
        }
        // ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the "as" aliases, so the
        // Java steps below must look values up by exactly those spellings.
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> OpeningitemList = openingHqlQuery.list();

        // Groups on the same keys as groupClauseForOpeing, but uses the movement entity's direct
        // fields instead of the daily balance's composite id.
        groupClause = internalLocation ? " group by a.itemCode,a.locationCode" : " group by a.itemCode";
        StringBuilder queryString = new StringBuilder(20000);
        // Each period column is a conditional sum limited to documentDate between fromDate and
        // toDate inclusive and to rows whose tag is not RNG; COALESCE turns a null tag into an
        // empty string so the comparison still works. transactionType 1 feeds the inward and
        // transferedIn columns, and transactionType 2 feeds the outward and transferedOut columns.
        // Label columns add one per row with labelNo above 0 and orderItemReferenceCode 0 instead
        // of summing a quantity.
        queryString.append(" select  b.itemType As itemType,b.itemSubTypeName as itemSubTypeName,"
                + "b.groupCode as groupCode,a.itemCode as itemCode, a.locationCode as locationCode, "
                + "sum(case when a.transactionType=1 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate "
                + "between :fromDate and :toDate  then  a.qtyInPacking else 0 end)  as inwardPcs,  "
                + "sum(case when a.transactionType=1 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate between :fromDate and :toDate "
                + " then  a.qtyInUnitFine else 0.000 end)  as inwardUnitInFine,  sum(case when a.transactionType=1 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate "
                + "between :fromDate and :toDate  and a.labelNo>0  and a.orderItemReferenceCode = 0 then   1 else 0  end) as inwardLabel,  "
                + "sum(case when a.transactionType=1 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate"
                + " then  a.qtyInUnitGross  else 0.000 end) as inwardGrosswt,  sum(case when a.transactionType=1  and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) "
                + "and a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0.000 end) as inwardNetwt, "
                + "sum(case when a.transactionType=1 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  then "
                + " a.itemAmount  else 0.000 end) as inwardMrp, "

                + "sum(case when a.transactionType=1 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate "
                + "between :fromDate and :toDate  then  a.qtyInPacking else 0 end)  as transferedInpcs,  "
                + "sum(case when a.transactionType=1 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate between :fromDate and :toDate "
                + " then  a.qtyInUnitFine else 0.000 end)  as transferedInUnitInFine,  sum(case when a.transactionType=1 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate "
                + "between :fromDate and :toDate  and a.labelNo>0  and a.orderItemReferenceCode = 0 then   1 else 0  end) as transferedInLabel,  "
                + "sum(case when a.transactionType=1 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate between :fromDate and :toDate"
                + " then  a.qtyInUnitGross  else 0.000 end) as transferedInGrosswt,  sum(case when a.transactionType=1  and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) "
                + "and a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0.000 end) as transferedInNetwt, "
                + "sum(case when a.transactionType=1  and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate between :fromDate and :toDate  then "
                + " a.itemAmount  else 0.000 end) as transferedInMrp, "

                + "sum(case when a.transactionType=2 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate between :fromDate and :toDate  then  a.qtyInPacking else 0 end) as outwardPcs, "
                + "sum(case when a.transactionType=2 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate " + " then  a.qtyInUnitFine else 0.000 end) as outwardUnitInFine, sum(case when a.transactionType=2 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  and a.labelNo>0  and a.orderItemReferenceCode = 0 then  1 else 0 end) as outwardLabel, "
                + "sum(case when a.transactionType=2  and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate " + " then  a.qtyInUnitGross  else 0.000 end) as outwardGrosswt,  sum(case when a.transactionType=2 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0.000 end) as outwardNetwt , "
                + " sum(case when a.transactionType=2 and a.voucherTypeCode !=:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  then  a.itemAmount  else 0.00 end) as outwardMrp ,  "
                + "sum(case when a.transactionType=2 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and a.documentDate between :fromDate and :toDate  then  a.qtyInPacking else 0 end) as transferedOutPcs, "
                + "sum(case when a.transactionType=2 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate " + " then  a.qtyInUnitFine else 0.000 end) as transferedOutUnitInFine, sum(case when a.transactionType=2 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  and a.labelNo>0  and a.orderItemReferenceCode = 0 then  1 else 0 end) as transferedOutLabel, "
                + "sum(case when a.transactionType=2 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate " + " then  a.qtyInUnitGross  else 0.000 end) as transferedOutGrosswt,  sum(case when a.transactionType=2 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0.000 end) as transferedOutNetwt , "
                + " sum(case when a.transactionType=2 and a.voucherTypeCode =:voucherTypeCode and (COALESCE(a.tag,'')!=:tag) and  a.documentDate between :fromDate and :toDate  then  a.itemAmount  else 0.00 end) as transferedOutMrp ,  "

                + "sum(case when COALESCE(a.tag,'')=:tag and a.documentDate between :fromDate and :toDate then "
                + "(case when a.transactionType = 2 then a.qtyInPacking else (a.qtyInPacking * (-1)) end ) else  0 end) "
                + " as rngPcs,  sum(case  when COALESCE(a.tag,'')=:tag and  a.documentDate between :fromDate and :toDate then "
                + "(case when a.transactionType = 2 then a.qtyInUnitFine else (a.qtyInUnitFine * (-1)) end ) " + " else 0.000  end)  as rngUnitInFine,  sum(case when COALESCE(a.tag,'')=:tag and  a.documentDate between :fromDate and :toDate "
                + " AND a.labelNo > 0  then 1  else 0  end)  as rngLabel,  sum(case when COALESCE(a.tag,'')=:tag and  a.documentDate between :fromDate and :toDate "
                + " then (case when a.transactionType = 2 then a.qtyInUnitGross else (a.qtyInUnitGross * (-1)) end ) " + " else 0.000  end)  AS rngGrosswt,  sum(case when COALESCE(a.tag,'')=:tag and  a.documentDate "
                + "between :fromDate and :toDate then (case when a.transactionType = 2 then a.qtyInUnitNet else (a.qtyInUnitNet * (-1)) end ) " + " else 0.000  end)  AS rngNetwt,  sum(case when COALESCE(a.tag,'')=:tag and  a.documentDate between :fromDate and :toDate"
                + " then (case when a.transactionType = 2 then a.itemAmount else (a.itemAmount * (-1)) end ) " + " else 0.00 end)  AS rngMrp,  b.name as itemName , a.itemCode as itemCode,a.locationCode as locationCode,"
                + "b.groupCode as groupCode,b.groupName as groupname,l.name as location  from InventoryMovement AS a " + " join a.itemMaster AS  b " + " join a.locationMaster AS l " + " where  a.tenantCode = :tenantCode and a.compCode = :compCode and a.cancelFlag = 0");

        // The location and opposite-location fragments follow the fixed where clause, and each one
        // starts with "and".
        queryString.append(locationFilter);
        queryString.append(oppositFilter);

        // Items with stockMaintainanceMethod 3 are excluded. The group filter must come last among
        // the where conditions, ahead of the group by and the order by.
        queryString.append(" and b.stockMaintainanceMethod <> 3 ");
        queryString.append(groupFilter);
        queryString.append(groupClause);

        // Ordering by item name sets the report row order, and the later steps keep it: they edit
        // maps in place, and the final filter only removes rows.
        queryString.append(" order by b.name");

        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
        hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
        // RNG-tagged rows of any voucher type go only to the rng columns, signed so that
        // transactionType 2 adds and any other type subtracts. For example, RNG outward 5 pcs and
        // RNG inward 2 pcs give rngPcs 3, which calculateClosingandPutInMainList then subtracts
        // from closing. rngLabel counts labelled RNG rows without the order-reference test and
        // without the sign.
        hqlQuery.setParameter("tag", "RNG");
        // This value splits non-RNG rows: a voucherTypeCode equal to 9 goes to the transferred
        // columns, and anything else goes to inward or outward.
        hqlQuery.setParameter("voucherTypeCode", 9);
        // The group and location lists are bound only when their fragments were appended, as in
        // the opening query.
        if (groupCode != 0) {
            hqlQuery.setParameterList("groupList", groupList);
        }
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        if (locationCode != 0) {
            hqlQuery.setParameterList("subLocationList", subLocationList);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // The movement query decides which rows appear. An item with opening figures but no
        // InventoryMovement row that passes the where clause never reaches the report; this
        // applies at any date, because dates are tested only inside the sums.
        List<Map<String, Object>> itemList = hqlQuery.list();
        // adding opeining balances to main List
        itemList = addOpeningBalancesToList(itemList, OpeningitemList, "itemCode", "locationCode", internalLocation);
        // Closing figures need the opening keys written just above, so this step must run after
        // the merge.
        if (itemList != null) {
            itemList = calculateClosingandPutInMainList(itemList);
        }
        // A row survives only if at least one of the zero tests in validateListCheckAllZeroes
        // fails; the returned list is new, but its maps are the same objects updated above.
        List<Map<String, Object>> validatedList = validateListCheckAllZeroes(itemList);
        return validatedList;
    }

    /**
     * Writes five opening keys (openingPcs, openingLabel, openingGrosswt, openingNetwt,
     * openingFineWt) as BigDecimal into each main-list map. It takes them from the opening row
     * with the same key1 value and, when internalLocation is true, the same key2 value; a row with
     * no match gets zeros. The maps are changed in place, and the same list is returned.
     */
    public List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList,
            List<Map<String, Object>> openingitemList, String key1, String key2, boolean internalLocation) {

        // For each main row the opening rows are scanned in order: each non-matching row writes
        // zeros, and the first match overwrites them and breaks the scan. For example, with
        // opening rows for items 7, 12 and 15 and a main row for item 12, item 7 writes zeros,
        // item 12 writes its values, and the scan stops.
        for (Map<String, Object> map : itemList) {
            // An empty opening list cannot match anything, so all five keys are set to zero
            // directly.
            if (openingitemList.size() > 0) {
                for (Map<String, Object> map1 : openingitemList) {
                    if (internalLocation) {
                        // Codes are compared as strings, ignoring case, so the same code held as
                        // different number wrapper types, such as Integer 12 and Long 12, still
                        // matches.
                        if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())
                                && map1.get(key2).toString().equalsIgnoreCase(map.get(key2).toString())) {
                            map.put("openingPcs", new BigDecimal(map1.get("openingPcs").toString()));
                            map.put("openingLabel", new BigDecimal(map1.get("openingLabel").toString()));
                            map.put("openingGrosswt", new BigDecimal(map1.get("openingGrosswt").toString()));
                            map.put("openingNetwt", new BigDecimal(map1.get("openingNetwt").toString()));
                            map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
                            // Stopping here keeps the matched values from being reset by the zero
                            // branch when later opening rows are checked.
                            break;
                        } else {
                            map.put("openingPcs", BigDecimal.ZERO);
                            map.put("openingLabel", BigDecimal.ZERO);
                            map.put("openingGrosswt", BigDecimal.ZERO);
                            map.put("openingNetwt", BigDecimal.ZERO);
                            map.put("openingFineWt", BigDecimal.ZERO);
                        }
                    } else {
                        // Without internal locations only the item code is compared, matching the
                        // opening query grouped by item alone.
                        if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
                            map.put("openingPcs", new BigDecimal(map1.get("openingPcs").toString()));
                            map.put("openingLabel", new BigDecimal(map1.get("openingLabel").toString()));
                            map.put("openingGrosswt", new BigDecimal(map1.get("openingGrosswt").toString()));
                            map.put("openingNetwt", new BigDecimal(map1.get("openingNetwt").toString()));
                            map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
                            break;
                        } else {
                            map.put("openingPcs", BigDecimal.ZERO);
                            map.put("openingLabel", BigDecimal.ZERO);
                            map.put("openingGrosswt", BigDecimal.ZERO);
                            map.put("openingNetwt", BigDecimal.ZERO);
                            map.put("openingFineWt", BigDecimal.ZERO);
                        }

                    }
                }
            } else {
                // Zeros are still written here because calculateClosingandPutInMainList and
                // validateListCheckAllZeroes read these keys from every row and call toString on
                // them.
                map.put("openingPcs", BigDecimal.ZERO);
                map.put("openingLabel", BigDecimal.ZERO);
                map.put("openingGrosswt", BigDecimal.ZERO);
                map.put("openingNetwt", BigDecimal.ZERO);
                map.put("openingFineWt", BigDecimal.ZERO);
            }
        }
        // The returned list is the argument itself, and every map in it now carries the opening
        // keys.
        return itemList;
    }

    /**
     * Adds closingPcs, closingGrosswt, closingNetwt, closingLabel and closingFineWt to every row
     * as opening + inward + transferred in - outward - transferred out - rng. Each value is read
     * through toString into a BigDecimal, so any numeric type the query returns is accepted. Each
     * row must already hold the opening keys, and the key names must match the query aliases
     * exactly, including the lowercase p in transferedInpcs.
     */
    public List<Map<String, Object>> calculateClosingandPutInMainList(List<Map<String, Object>> mainList) {

        BigDecimal openingPcs;
        BigDecimal closingpcs;
        BigDecimal inwardPcs;
        BigDecimal outwardpcs;
        BigDecimal closingnetwt;
        BigDecimal openingnetwt;
        BigDecimal inwardnetwt;
        BigDecimal outwardnetwt;
        BigDecimal inwardlabel;
        BigDecimal openinglabel;
        BigDecimal closinglabel;
        BigDecimal openinggrosswt;
        BigDecimal inwardgrosswt;
        BigDecimal outwardgrosswt;
        BigDecimal closinggrosswt;
        BigDecimal outwardlabel;
        BigDecimal closingFineWt;
        BigDecimal openingFineWt;
        BigDecimal inwardUnitInFine;
        BigDecimal outwardUnitInFine;

        BigDecimal transferOutPcs;
        BigDecimal transferedInPcs;
        BigDecimal rngPcs;
        BigDecimal transferedInGrosswt;
        BigDecimal transferedOutGrosswt;
        BigDecimal rngGrosswt;
        BigDecimal transferedInNetwt;
        BigDecimal transferedOutNetwt;
        BigDecimal rngNetwt;
        BigDecimal transferedInLabel;
        BigDecimal transferedOutLabel;
        BigDecimal rngLabel;
        BigDecimal transferedInUnitInFine;
        BigDecimal transferedOutUnitInFine;
        BigDecimal rngUnitInFine;

        // A null list throws AcmeException instead of returning; an empty list is returned
        // unchanged.
        if (mainList != null) {
            for (Map<String, Object> map : mainList) {
                // calculating closing pcs
                openingPcs = new BigDecimal(map.get("openingPcs").toString());
                inwardPcs = new BigDecimal(map.get("inwardPcs").toString());
                transferedInPcs = new BigDecimal(map.get("transferedInpcs").toString());
                outwardpcs = new BigDecimal(map.get("outwardPcs").toString());
                transferOutPcs = new BigDecimal(map.get("transferedOutPcs").toString());
                rngPcs = new BigDecimal(map.get("rngPcs").toString());
                // Worked case: opening 6, inward 10, transferred in 2, outward 4, transferred out
                // 1 and rng 3 give 6 + 10 + 2 - 4 - 1 - 3 = 10. A negative rng value, from RNG
                // rows that were mostly inward, raises the closing figure instead.
                closingpcs = openingPcs.add(inwardPcs).add(transferedInPcs).subtract(outwardpcs).subtract(transferOutPcs).subtract(rngPcs);
                map.put("closingPcs", closingpcs);
                // calculating closing grosswight
                openinggrosswt = new BigDecimal(map.get("openingGrosswt").toString());
                inwardgrosswt = new BigDecimal(map.get("inwardGrosswt").toString());
                transferedInGrosswt = new BigDecimal(map.get("transferedInGrosswt").toString());
                outwardgrosswt = new BigDecimal(map.get("outwardGrosswt").toString());
                transferedOutGrosswt = new BigDecimal(map.get("transferedOutGrosswt").toString());
                rngGrosswt = new BigDecimal(map.get("rngGrosswt").toString());
                // Weights follow the same formula; BigDecimal add and subtract are exact, so no
                // rounding happens here.
                closinggrosswt = openinggrosswt.add(inwardgrosswt).add(transferedInGrosswt).subtract(outwardgrosswt).subtract(transferedOutGrosswt).subtract(rngGrosswt);
                map.put("closingGrosswt", closinggrosswt);
                // calculating closing netwt
                openingnetwt = new BigDecimal(map.get("openingNetwt").toString());
                inwardnetwt = new BigDecimal(map.get("inwardNetwt").toString());
                transferedInNetwt = new BigDecimal(map.get("transferedInNetwt").toString());
                outwardnetwt = new BigDecimal(map.get("outwardNetwt").toString());
                transferedOutNetwt = new BigDecimal(map.get("transferedOutNetwt").toString());
                rngNetwt = new BigDecimal(map.get("rngNetwt").toString());
                closingnetwt = openingnetwt.add(inwardnetwt).add(transferedInNetwt).subtract(outwardnetwt).subtract(transferedOutNetwt).subtract(rngNetwt);
                map.put("closingNetwt", closingnetwt);

                // Labels combine counts from the movement query with the opening label balance,
                // which already had order labels taken out.
                openinglabel = new BigDecimal(map.get("openingLabel").toString());
                inwardlabel = new BigDecimal(map.get("inwardLabel").toString());
                transferedInLabel = new BigDecimal(map.get("transferedInLabel").toString());
                outwardlabel = new BigDecimal(map.get("outwardLabel").toString());
                transferedOutLabel = new BigDecimal(map.get("transferedOutLabel").toString());
                rngLabel = new BigDecimal(map.get("rngLabel").toString());
                closinglabel = openinglabel.add(inwardlabel).add(transferedInLabel).subtract(outwardlabel).subtract(transferedOutLabel).subtract(rngLabel);
                map.put("closingLabel", closinglabel);

                // Fine weight pairs the opening key openingFineWt with period keys ending in
                // UnitInFine, which are the aliases the movement query gives its qtyInUnitFine
                // sums.
                openingFineWt = new BigDecimal(map.get("openingFineWt").toString());
                inwardUnitInFine = new BigDecimal(map.get("inwardUnitInFine").toString());
                transferedInUnitInFine = new BigDecimal(map.get("transferedInUnitInFine").toString());
                outwardUnitInFine = new BigDecimal(map.get("outwardUnitInFine").toString());
                transferedOutUnitInFine = new BigDecimal(map.get("transferedOutUnitInFine").toString());
                rngUnitInFine = new BigDecimal(map.get("rngUnitInFine").toString());
                closingFineWt = openingFineWt.add(inwardUnitInFine).add(transferedInUnitInFine).subtract(outwardUnitInFine).subtract(transferedOutUnitInFine).subtract(rngUnitInFine);
                map.put("closingFineWt", closingFineWt);

            }
        } else {
            throw new AcmeException(" Expected data not found ");
        }

        return mainList;
    }

    /**
     * Returns a new list, in input order, holding only rows where at least one of twelve grouped
     * zero tests fails. Values are parsed from their strings into Double, and each comparison with
     * 0 is numeric after unboxing. The fine-weight, amount and closing columns are not read here.
     */
    public List<Map<String, Object>> validateListCheckAllZeroes(List<Map<String, Object>> mainList) {

        List<Map<String, Object>> finalItemList = new ArrayList<>();

        for (Map<String, Object> map : mainList) {
            // Every key read below must be present in the map, because a missing one makes
            // toString throw; this step therefore works only on rows that passed through both
            // earlier steps.
            Double openingPcs = Double.parseDouble(map.get("openingPcs").toString());
            Double inwardpcs = Double.parseDouble(map.get("inwardPcs").toString());
            Double transferedInPcs = Double.parseDouble(map.get("transferedInpcs").toString());
            Double outwardpcs = Double.parseDouble(map.get("outwardPcs").toString());
            Double transferedoutpcs = Double.parseDouble(map.get("transferedOutPcs").toString());
            Double rngPcs = Double.parseDouble(map.get("rngPcs").toString());

            Double openinggrosswt = Double.parseDouble(map.get("openingGrosswt").toString());
            Double inwardgrosswt = Double.parseDouble(map.get("inwardGrosswt").toString());
            Double transferedinGrosswt = Double.parseDouble(map.get("transferedInGrosswt").toString());
            Double transferedoutGrosswt = Double.parseDouble(map.get("transferedOutGrosswt").toString());
            Double rngGrosswt = Double.parseDouble(map.get("rngGrosswt").toString());
            Double outwardgrosswt = Double.parseDouble(map.get("outwardGrosswt").toString());

            Double openingnetwt = Double.parseDouble(map.get("openingNetwt").toString());
            Double inwardnetwt = Double.parseDouble(map.get("inwardNetwt").toString());
            Double transferInnetwt = Double.parseDouble(map.get("transferedInNetwt").toString());
            Double transferOutnetwt = Double.parseDouble(map.get("transferedOutNetwt").toString());
            Double outwardnetwt = Double.parseDouble(map.get("outwardNetwt").toString());
            Double rngNetWt = Double.parseDouble(map.get("rngNetwt").toString());

            Double openinglabel = Double.parseDouble(map.get("openingLabel").toString());
            Double inwardlabel = Double.parseDouble(map.get("inwardLabel").toString());
            Double transferedInLabel = Double.parseDouble(map.get("transferedInLabel").toString());
            Double transferedOutLabel = Double.parseDouble(map.get("transferedOutLabel").toString());
            Double outwardlabel = Double.parseDouble(map.get("outwardLabel").toString());
            Double rngLabel = Double.parseDouble(map.get("rngLabel").toString());

            // a row is dropped only when all twelve zero checks below hold
            int isAllZerros = 0;

            // This first test assigns 1 instead of incrementing; it runs first on a counter that
            // starts at zero, so the result is the same.
            if (openingPcs == 0 && openinggrosswt == 0) {
                isAllZerros = 1;
            }

            if (openingnetwt == 0 && openinglabel == 0) {
                ++isAllZerros;
            }

            if (inwardgrosswt == 0 && inwardnetwt == 0) {
                ++isAllZerros;
            }

            if (inwardpcs == 0 && inwardnetwt == 0 && inwardlabel == 0) {
                ++isAllZerros;
            }

            if (transferedinGrosswt == 0 && inwardlabel == 0) {
                ++isAllZerros;
            }

            if (transferedInPcs == 0 && transferInnetwt == 0 && transferedInLabel == 0) {
                ++isAllZerros;
            }

            if (outwardpcs == 0 && outwardgrosswt == 0 && outwardnetwt == 0) {
                ++isAllZerros;
            }

            if (outwardlabel == 0 && outwardgrosswt == 0) {
                ++isAllZerros;
            }

            if (transferedoutpcs == 0 && transferOutnetwt == 0) {
                ++isAllZerros;
            }

            if (transferedOutLabel == 0 && transferedoutGrosswt == 0) {
                ++isAllZerros;
            }

            if (rngPcs == 0 && rngNetWt == 0) {
                ++isAllZerros;
            }

            if (rngLabel == 0 && rngGrosswt == 0) {
                ++isAllZerros;
            }

            // Twelve equals the number of tests above, so adding or removing a test requires
            // changing this constant to keep the drop rule.
            if (isAllZerros != 12) {
                finalItemList.add(map);
            }
        }

        return finalItemList;

    }

}
