/*
 * Builds stock summary reports from native SQL over item_daily_balance and inventory_movement,
 * scoped to the tenant, company and financial year that InventoryDataRepository supplies. Each
 * report first runs an opening query that sums in minus out before the from date. It then runs a
 * movement query that sums each inward and outward category between the two dates. The two lists
 * are merged on item code or branch code, and rows are appended for keys found only in the opening
 * list. Item rows then get inward, outward and closing totals, while branch rows are reshaped per
 * weight type. Each conditional SQL fragment and its parameter binding must stay paired.
 */
package com.acme.inventory.service;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring registers this class as a service bean and injects the fields below. The methods shown
 * write no instance state: each call builds its own SQL text and bind values from the request map
 * and runs its queries on the spot.
 */
@Service
public class ItemWiseDocWiseStockSummReportServiceImpl extends BaseTransactionServiceForInventory implements ItemWiseDocWiseStockSummReportService {


    /**
     * Converts the fromDateStr and toDateStr request strings into LocalDate values. Those
     * LocalDate values, not the raw strings, are bound to every date placeholder in the queries.
     */
    @Autowired
    private DateUtility dateUtility;
    /**
     * Creates every native SQL query. It also supplies the tenant identity whose tenantCode,
     * compCode and firm financial year id are bound into each query, so every report is limited to
     * the current tenant, company and year.
     */
    @Autowired
    private InventoryDataRepository inventoryDataRepository;
    /**
     * Its getChildList call turns a chosen location code or item group code into a list of codes.
     * Each query then binds that list as the value of an IN (...) parameter.
     */
    @Autowired
    private InventoryMasterService inventoryMasterService;

    @Autowired
    private VoucherTypeService voucherMaster;

    /**
     * Used only by getDocumentWiseStockSummaryDetails, which hands it the combined report rows and
     * stores the result under the "total" key.
     */
    @Autowired
    private  ListUtilities totalFromListOFMap;

    /**
     * Builds the opening-balance and in/out movement queries from the request parameters
     * and combines their results into the item-wise, document-wise stock summary.
     */
    @Override
    public List<Map<String, Object>> getItemWiseDocWiseStockSummData(Map<String, Object> requestMap, boolean forOrderRow) {

        // These three codes treat zero as "no filter". Every later test is > 0 or == 1, so a
        // request map without the key behaves the same as one that holds 0.
        int locationCode = 0;
        int itemGrp = 0;
        int showOrder = 0;


        // This text is appended right after the opening table alias, where an index hint could go.
        // It stays empty here, so the opening query has no hint, while the movement query always
        // carries USE INDEX (By_Date).
        String primaryindexClauseForOpening="";
        String itemGroupClause = "";
        // Both lists start empty, not null. This lets the movement query test
        // groupCodeList.isEmpty() before binding, and lets the IN lists be bound only when they
        // were filled.
        List<Integer> groupCodeList = new ArrayList<>();
        List<Integer> locationCodesList = new ArrayList<>();

        int stkGrpCode = 0;
        // The location clause and the two opposite-location filters stay empty unless a location
        // code above zero is given. They are pasted into the SQL as plain text, so being empty
        // removes them from the query entirely.
        String locationString = "";
        String oppositFilter = "";
        String oppositFilter1 = "";


        // Stock group filter
        StringBuilder stkGrpString = new StringBuilder(20);

        // The stock group code is cast straight to Integer, so this key must hold an Integer; the
        // other numeric keys are parsed through toString and may also be strings. The clause
        // begins with AND because it is appended inside the item_master JOIN ... ON of both
        // queries. Example: stkGrpCode 4 gives "AND b.stockGroupCode= 4", which narrows the inner
        // join and so drops every other item.
        if (requestMap.containsKey("stkGrpCode")) {
            stkGrpCode = (Integer) requestMap.get("stkGrpCode");
            if (stkGrpCode > 0) {
                stkGrpString.append("AND b.stockGroupCode= ").append(stkGrpCode);
            }
        }

        // Parse date strings to LocalDate once and reuse
        LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
        // Both date keys are required; if either is missing, toString throws a
        // NullPointerException before any query runs. Only the movement query uses toDateStr. The
        // opening query compares balDate against fromDateStr alone.
        LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());

        // Retrieve location and item group codes from requestMap
        if (requestMap.containsKey("locationCode")) {
            // The value is parsed from its string form, so both an Integer 5 and the string "5"
            // give 5. A non-numeric string throws NumberFormatException.
            locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
        }

        if (locationCode > 0) {
            // The returned codes form the IN list for the WHERE clause of both queries and for the
            // NOT IN test in the opposite-location filters.
            locationCodesList = inventoryMasterService.getChildList
                    (locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
            // The clause ends with AND because it is spliced in directly after WHERE and before
            // the tenant condition. Without that trailing AND, the two conditions would run
            // together in the SQL text.
            locationString = " a.locationCode In (:locationCodesList) AND ";
            // This filter is appended inside the CASE condition of the non-transfer movement
            // columns, not to WHERE. A movement whose opposite location is also in the list adds
            // nothing to those columns, and each counted row must have skipInReport equal to the
            // bound value. Example: with the list {5, 6}, a row at location 5 whose opposite
            // location is 6 is left out.
            oppositFilter = "  AND (a.oppositeLocationCode NOT IN(:locationCodesList) and a.skipInReport=:skipInReport)  ";
            // This variant is used by the transfer columns (voucherTypeCode 9). Besides rows whose
            // opposite location is outside the list, it also admits rows with documentTemplateCode
            // 3 whose tag starts with "book". The skipInReport test applies to both alternatives,
            // because the OR is closed inside its parentheses before the final "and".
            oppositFilter1 = "  AND (a.oppositeLocationCode NOT IN(:locationCodesList) OR (a.documentTemplateCode =3 AND a.tag like 'book%')) and a.skipInReport =:skipInReport ";

        }
        // The group list is fetched only for a positive code. The clause it adds restricts
        // b.groupCode and is appended after all other WHERE conditions of both queries, just
        // before any GROUP BY.
        if (requestMap.containsKey("itemGrp")) {
            itemGrp = Integer.valueOf(requestMap.get("itemGrp").toString());
            if (Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {
                groupCodeList = inventoryMasterService.getChildList
                        (Integer.valueOf(requestMap.get("itemGrp").toString()), "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
                itemGroupClause = " and b.groupCode in (:groupCodeList) ";

            }
        }

        // A value of 1 selects order quantities. Any other value, including a missing key, selects
        // non-order quantities, both in the opening expressions and in the movement row filter
        // further down.
        if (requestMap.containsKey("showOrder")) {
            showOrder = Integer.valueOf(requestMap.get("showOrder").toString());
        }

        // Determine the quantity columns based on showOrder and forOrderRow
        String showOrderFilterInLabels = " ";
        String showOrderFilterOutLabels = "";
        String showOrderFilterInGrossWt = "";
        String showOrderFilterOutGrossWt = "";
        String showOrderFilterInUnitnet = "";
        String showOrderFilterOutUnitNet = "";
        String showOrderFilterInFineWt = "";
        String showOrderFilterOutFineWt = " ";
        String showOrderFilterInPcs = " ";
        String showOrderFilterOutPcs = "";

        // Grouping Clause
        String groupClauseForOpeing ="";

        // Per-item run: the opening rows are grouped by item code. With showOrder 1 only the order
        // columns are read. Otherwise each measure is the full quantity minus its order part.
        // Example: inQtyInLabels 10 and orderInQtyInLabels 3 count as 7 non-order labels.
        if (!forOrderRow) {
            // opening balances grouped by item
            groupClauseForOpeing =" group by a.itemCode ";
            if (showOrder == 1) {
                showOrderFilterInLabels = "a.orderInQtyInLabels";
                showOrderFilterOutLabels = "a.orderOutQtyInLabels";
                showOrderFilterInGrossWt = "a.orderInQtyInUnitGross";
                showOrderFilterOutGrossWt = "a.orderOutQtyInUnitGross";
                showOrderFilterInUnitnet = "a.orderInQtyInUnitNet";
                showOrderFilterOutUnitNet = "a.orderOutQtyInUnitNet";
                showOrderFilterInFineWt = " a.orderInQtyInUnitFine";
                showOrderFilterOutFineWt = "a.orderOutQtyInUnitFine";
                showOrderFilterInPcs = "a.orderInQtyInPcs";
                showOrderFilterOutPcs = " a.orderOutQtyInPcs";
            } else {
                // For pieces, the full amounts come from inQtyInPacking and outQtyInPacking, and
                // the order part subtracted from them comes from the orderInQtyInPcs and
                // orderOutQtyInPcs columns.
                showOrderFilterInLabels = "(a.inQtyInLabels-a.orderInQtyInLabels) ";
                showOrderFilterOutLabels = "(a.outQtyInLabels-a.orderOutQtyInLabels) ";
                showOrderFilterInGrossWt = "(a.inQtyInUnitGross-a.orderInQtyInUnitGross)";
                showOrderFilterOutGrossWt = "(a.outQtyInUnitGross-a.orderOutQtyInUnitGross)";
                showOrderFilterInUnitnet = "(a.inQtyInUnitNet-a.orderInQtyInUnitNet)";
                showOrderFilterOutUnitNet = "(a.outQtyInUnitNet-a.orderOutQtyInUnitNet)";
                showOrderFilterInFineWt = "(a.inQtyInUnitFine-a.orderInQtyInUnitFine)";
                showOrderFilterOutFineWt = "(a.outQtyInUnitFine-a.orderOutQtyInUnitFine)";
                showOrderFilterInPcs = "(a.inQtyInPacking-a.orderInQtyInPcs)";
                showOrderFilterOutPcs = "(a.outQtyInPacking-a.orderOutQtyInPcs)";
            }
        } else {
            // order row: one total over all order quantities
             groupClauseForOpeing =" ";
            // Order-row run: with no GROUP BY the opening SQL sums over all matching balances and
            // returns exactly one row. That row always uses the order columns, whatever showOrder
            // holds.
            showOrderFilterInLabels = " a.orderInQtyInLabels ";
            showOrderFilterOutLabels = " a.orderOutQtyInLabels ";
            showOrderFilterInGrossWt = "a.orderInQtyInUnitGross";
            showOrderFilterOutGrossWt = " a.orderOutQtyInUnitGross";
            showOrderFilterInUnitnet = "a.orderInQtyInUnitNet";
            showOrderFilterOutUnitNet = "a.orderOutQtyInUnitNet";
            showOrderFilterInFineWt =  "a.orderInQtyInUnitFine";
            showOrderFilterOutFineWt =  "a.orderOutQtyInUnitFine";
            showOrderFilterInPcs =  "a.orderInQtyInPcs";
            showOrderFilterOutPcs =  "a.orderOutQtyInPcs";
        }
        // Opening balance calculation
        StringBuilder queryStringForOpeningBalCal = new StringBuilder()

                .append("select a.setItemCode as setItemCode , b.itemSubTypeCode as itemSubTypeCode , COALESCE(e.name,'') as setItemName,  CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE b.groupCode END as groupCode,  a.locationCode as locationCode, b.name  AS itemName,b.masterCode as itemCode,  l.name as location,b.itemType as itemType,b.groupName as groupname, COALESCE(SUM((CASE WHEN  a.balDate<:fromDateStr THEN ").append(showOrderFilterInPcs).append(" ELSE 0.000 END) -  (CASE WHEN   a.balDate<:fromDateStr THEN  ").append(showOrderFilterOutPcs).append(" ELSE 0.000 END)),0.000) AS openingpcs,  COALESCE(SUM((CASE WHEN  a.balDate<:fromDateStr  and b.isMultiQuantity=0  THEN ").append(showOrderFilterInLabels).append(" ELSE 0.000 END) -  (CASE  WHEN  a.balDate<:fromDateStr  and b.isMultiQuantity=0  THEN ").append(showOrderFilterOutLabels).append(" ELSE 0.000 END)),0) AS openinglabel, COALESCE(SUM((CASE WHEN a.balDate<:fromDateStr  THEN   ").append(showOrderFilterInGrossWt).append(" ELSE 0.000 END) - (CASE  WHEN a.balDate<:fromDateStr  THEN  ").append(showOrderFilterOutGrossWt).append(" ELSE 0.000 END)),0.000) AS openingGrossWt, COALESCE(SUM((CASE WHEN a.balDate<:fromDateStr  THEN  ").append(showOrderFilterInUnitnet).append(" ELSE 0.000 END) -(CASE  WHEN a.balDate<:fromDateStr  THEN  ").append(showOrderFilterOutUnitNet).append(" ELSE 0.000 END)),0.000) AS  openingNetWt , COALESCE(SUM((CASE WHEN a.balDate<:fromDateStr  THEN  ").append(showOrderFilterInFineWt).append(" ELSE 0.000 END) - (CASE  WHEN a.balDate<:fromDateStr  THEN ").append(showOrderFilterOutFineWt).append(" ELSE 0.000 END)),0.000) AS  openingFineWt  From item_daily_balance a").append(primaryindexClauseForOpening).append(" JOIN item_master b ON a.compCode = b.compCode AND a.tenantCode = b.tenantCode and b.masterCode = a.itemCode  ").append(stkGrpString).append(" JOIN location_master l ON a.compCode = l.compCode AND a.tenantCode = l.tenantCode and l.masterCode = a.locationCode  Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode   where   ")
                .append(locationString)
                .append(" a.tenantCode=:tenantCode and a.compCode=:compCode  and b.stockMaintainanceMethod <> 3  and a.finYearCode =:finYearCode").append(itemGroupClause).append(groupClauseForOpeing);

        // Create a SQL query from the given query string
        Query openingHqlQuery = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());

        // The opening query's placeholders for tenantCode, finYearCode, compCode and fromDateStr
        // are always present in its text, so these are bound without any condition. The location
        // and group lists are bound further down, only in the cases that added their clauses.
        openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        openingHqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        // Each opening measure is COALESCE(SUM(in before fromDate) - SUM(out before fromDate), 0).
        // Balances on or after fromDate add 0 but still form a group, so such an item gets an
        // opening row of zeros. Labels count only for items with isMultiQuantity = 0. Example:
        // balances before the from date of in 5 / out 2 and in 3 / out 0 give an opening of 6.
        openingHqlQuery.setParameter("fromDateStr", fromDateStr);

        // Set parameters if locationCode and itemGrp conditions are met
        if (locationCode > 0) {
            // Set the location parameter in the query
            openingHqlQuery.setParameterList("locationCodesList", locationCodesList);

        }
        // The list is bound on the same itemGrp > 0 test that added " and b.groupCode in
        // (:groupCodeList) " to the SQL text, so the placeholder and its value are present
        // together.
        if (itemGrp > 0) {
            // Set the ItemGroup parameter in the query
            openingHqlQuery.setParameterList("groupCodeList", groupCodeList);
        }

        // Set the result transformer to map aliases to entity properties
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // Execute the query and retrieve the result list
        List<Map<String, Object>> openingItemList = openingHqlQuery.list();

        // These two strings steer the movement query. The order reference clause picks which
        // movement rows count, and the GROUP BY clause decides whether the result comes back per
        // item or as a single total row.
        String orderReferenceString = "";
        String groupByInOutClause ="";

        // showOrder 1 keeps movements that refer to an order item (orderItemReferenceCode > 0).
        // Any other value keeps those with reference 0. This mirrors the choice of opening columns
        // made above.
        if (showOrder == 1) {
            // order items (set item + non set item)
            orderReferenceString = " AND a.orderItemReferenceCode > 0 ";
        } else {
            // non-order items (set item + non set item)
            orderReferenceString = " AND a.orderItemReferenceCode = 0 ";
        }
        // The order-row run always keeps order movements and drops the GROUP BY, whatever
        // showOrder holds. The query then returns one total row even when no movement matches,
        // because an aggregate with no GROUP BY yields exactly one row.
        if (forOrderRow) {
            orderReferenceString = " AND a.orderItemReferenceCode > 0 ";
            groupByInOutClause ="";
        } else {
            // Rows of an item that belongs to a set (setItemCode > 0) are folded into one row
            // under the set item's code. Example: items 11 and 12 with setItemCode 40 give a
            // single row with itemCode 40, while item 13 with setItemCode 0 keeps its own row. The
            // itemCode alias uses the same CASE expression, so it matches this grouping.
            groupByInOutClause = " GROUP BY  CASE WHEN a.setItemCode > 0  THEN setItemCode ELSE a.itemCode END ";
        }

        // In and out movement query
        StringBuilder queryString = new StringBuilder(1000);
        // Each alias is a COALESCEd SUM over one category, chosen by transactionType,
        // voucherTypeCode and documentTemplateCode; transactionType 1 feeds the nine in…
        // categories and 2 feeds the eight out… ones. For each category, Pcs sums qtyInPacking and
        // label adds 1 per row with labelNo > 0 on an item with isMultiQuantity = 0. Fine, GrossWt
        // and NetWt sum the unit quantities. Example: two matching rows with labelNo 3 and 0 give
        // a label count of 1.
        queryString.append(" SELECT   b.itemType AS itemType,  b.itemSubTypeName AS itemSubTypeName, b.itemSubTypeCode AS itemSubTypeCode,  (CASE WHEN a.setItemCode > 0  THEN e.groupCode  ELSE b.groupCode END) AS groupCode,   a.locationCode AS locationCode,  (CASE WHEN a.setItemCode > 0  THEN a.setItemCode  ELSE a.itemCode END) AS itemCode, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 1 AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inRdPurchasePcs,")
                .append(" coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0  AND b.isMultiQuantity = 0  AND a.documentTemplateCode = 1 AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS inRdPurchaselabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 1 AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inRdPurchaseFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 1 AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inRdPurchaseGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 1 AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append("THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inRdPurchaseNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode IN (2, 3, 4, 6, 30, 86, 5)AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inUrdPurchasePcs, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0  AND b.isMultiQuantity = 0 AND a.documentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) AND a.voucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS inUrdPurchaselabel,  coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) AND a.VoucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inUrdPurchaseFine,  coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) AND a.VoucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inUrdPurchaseGrossWt,  coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) AND a.VoucherTypeCode = 2 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inUrdPurchaseNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND (a.voucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31 AND a.vouchertypecode = 7))")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inCustOrderPcs,  coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND (a.VoucherTypeCode IN (19, 4)OR (   a.documentTemplateCode = 31 AND a.vouchertypecode = 7 )) ")
                .append(oppositFilter)
                .append(" THEN 1  ELSE 0.000 END),0.000) AS inCustOrderlabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND (a.voucherTypeCode IN (19, 4)OR (a.documentTemplateCode = 31 AND a.vouchertypecode = 7)) ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END ),0.000) AS inCustOrderFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND (a.voucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31 AND a.vouchertypecode = 7))")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END ),0.000) AS inCustOrderGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND (a.voucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31 AND a.vouchertypecode = 7))")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet  ELSE 0.000 END),0.000) AS inCustOrderNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 53 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inGoldDepositePcs, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.documentTemplateCode= 53 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END ),0.000) AS inGoldDepositelabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 53 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inGoldDepositeFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 53 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inGoldDepositeGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.documentTemplateCode = 53 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END ),0.000) AS inGoldDepositeNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 23 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inGSmithReceiptPcs, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.voucherTypeCode = 23 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS inGSmithReceiptlabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 23 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inGSmithReceiptFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 23 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END ),0.000) AS inGSmithReceiptGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 23")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inGSmithReceiptNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 7 AND a.documentTemplateCode NOT IN (53, 31) ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inStockInwardPcs, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.VoucherTypeCode = 7 AND a.documentTemplateCode NOT IN (53, 31)")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS inStockInwardlabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 7 AND a.documentTemplateCode NOT IN (53, 31)")
                .append(oppositFilter)
                .append("THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inStockInwardFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 7 AND a.documentTemplateCode NOT IN (53, 31)")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inStockInwardGrossWt,  coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 7 AND a.documentTemplateCode NOT IN (53, 31) ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inStockInwardNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 6 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inSalesReturnPcs, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.voucherTypeCode = 6 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS inSalesReturnlabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 6")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inSalesReturnFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 6 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inSalesReturnGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 6 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inSalesReturnNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInPacking ELSE 0.000  END),0.000) AS inTransferInPcs, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS inTransferInlabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inTransferInFine,  coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inTransferInGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inTransferInNetWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 10")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS inLabelingVouInPcs , coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0  AND a.voucherTypeCode = 10 THEN 1 ELSE 0.000 END),0.000) AS inLabelingVouInlabel, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 10 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS inLabelingVouInFine, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 10 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS inLabelingVouInGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 1 AND a.voucherTypeCode = 10 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS inLabelingVouInNetWt, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 22 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0 END),0.000) AS outGSmithIssuePcs, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.VoucherTypeCode = 22 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outGSmithIssuelabel, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 22 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outGSmithIssueFine, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 22 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000)AS outGSmithIssueGrossWt, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 22 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outGSmithIssueNetWt,  coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 5  ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END ),0.000) AS outNetSalePcs,  coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0  AND b.isMultiQuantity = 0 AND a.voucherTypeCode = 5 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outNetSalelabel, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 5 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outNetSaleFine, coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 5")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outNetSaleGrossWt,  coalesce(SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 5 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outNetSaleNetWt,  coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode <> 54 AND a.voucherTypeCode = 8 ")
                .append(oppositFilter).append(" THEN a.qtyInPacking ELSE 0.000 END ),0.000) AS outStockOutwardPcs, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.documentTemplateCode <> 54 AND a.voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outStockOutwardlabel, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode <> 54 AND a.voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outStockOutwardFine, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode <> 54 AND a.voucherTypeCode = 8")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outStockOutwardGrossWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode <> 54 AND a.voucherTypeCode = 8")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outStockOutwardNetWt,  coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 20 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS outOrderReturnPcs, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND voucherTypeCode = 20 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outOrderReturnlabel,  coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 20 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outOrderReturnFine,  coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 20 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outOrderReturnGrossWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 20 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outOrderReturnNetWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 3")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS outPurchaseReturnPcs, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND voucherTypeCode = 3 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outPurchaseReturnlabel, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 3 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outPurchaseReturnFine, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 3 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outPurchaseReturnGrossWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode = 3 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outPurchaseReturnNetWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode = 54 AND voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS outGoldDeptReturnPcs, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.documentTemplateCode = 54 AND voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outGoldDeptReturnlabel, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode = 54 AND voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outGoldDeptReturnFine, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode = 54 AND voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outGoldDeptReturnGrossWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.documentTemplateCode = 54 AND voucherTypeCode = 8 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outGoldDeptReturnNetWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS outTransferOutPcs, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.VoucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN 1 ELSE 0.000 END),0.000) AS outTransferOutlabel, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outTransferOutFine, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outTransferOutGrossWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.voucherTypeCode = 9 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outTransferOutNetWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode =10 ")
                .append(oppositFilter1)
                .append(" THEN a.qtyInPacking ELSE 0.000 END),0.000) AS outLabelingVouOutPcs, coalesce( SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND voucherTypeCode =10 THEN 1 ELSE 0.000 END),0.000) AS outLabelingVouOutlabel, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode =10 ")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitFine ELSE 0.000 END),0.000) AS outLabelingVouOutFine,  coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode =10")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitGross ELSE 0.000 END),0.000) AS outLabelingVouOutGrossWt, coalesce( SUM(CASE WHEN a.transactionType = 2 AND voucherTypeCode =10")
                .append(oppositFilter)
                .append(" THEN a.qtyInUnitNet ELSE 0.000 END),0.000) AS outLabelingVouOutNetWt, a.setItemCode AS setItemCode, COALESCE(e.name, '') AS setItemName, (CASE WHEN a.setItemCode > 0 THEN e.name ELSE b.name END) AS itemName, coalesce((CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END),0.000) AS itemcode,  a.locationCode AS locationCode1, b.groupCode AS groupCode1, b.groupName AS groupname, l.name AS location  FROM  inventory_movement a USE INDEX (By_Date) ")
                .append(" JOIN item_master b ")
                .append("  ON a.tenantCode = b.tenantCode ")
                .append(" AND a.compCode = b.compCode ")
                .append("  AND a.itemCode = b.masterCode  ")
                .append(stkGrpString).append(" JOIN location_master l ")
                .append("  ON a.tenantCode = l.tenantCode ")
                .append(" AND a.compCode = l.compCode ")
                .append("  AND a.locationCode = l.masterCode ")
                .append(" LEFT JOIN item_master e ")
                .append("  ON a.tenantCode = e.tenantCode ")
                .append(" AND a.compCode = e.compCode ")
                .append("  AND a.setItemCode = e.masterCode ")
                .append(" WHERE ")
                .append(locationString)
                .append(" a.tenantCode =:tenantCode ")
                .append(" AND a.compCode =:compCode ")
                // Condition to exclude cancelled Items
                .append(" AND a.cancelFlag = 0 ")
                .append("  and a.finYearCode =:finYearCode")
                .append(" AND a.documentDate BETWEEN :fromDateStr ")
                .append(" AND :toDateStr ")
                .append(" AND a.entryClubPosition IN (1, 2) ")
                .append(" AND b.stockMaintainanceMethod <> 3  ")
                .append(orderReferenceString)
                .append(itemGroupClause)
                .append(groupByInOutClause);

        // Create a SQL query from the given query string
        Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());

        // The movement query reads inventory_movement, joins item_master (with the stock group
        // clause in its ON), location_master and the set item through a LEFT JOIN. It keeps only
        // rows with cancelFlag 0, entryClubPosition 1 or 2 and stockMaintainanceMethod other than
        // 3. These placeholders are always in its text, so they are bound unconditionally.
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        // documentDate is tested with BETWEEN, which includes both ends. Example: from the 1st to
        // the 31st still counts documents dated the 31st, while the opening query stops just
        // before the 1st, so no day is counted twice.
        hqlQuery.setParameter("fromDateStr", fromDateStr);
        hqlQuery.setParameter("toDateStr", toDateStr);

        // The group list is filled only when itemGrp is above zero, the same case that put the
        // group clause into the movement SQL.
        if ( !groupCodeList.isEmpty()) {
            hqlQuery.setParameterList("groupCodeList", groupCodeList);
        }
        // The location list and skipInReport are bound only with a location filter. That is the
        // only case in which locationString and the opposite filters, the sole holders of those
        // placeholders in this query, are part of the SQL.
        if (locationCode > 0)
        {
            hqlQuery.setParameterList("locationCodesList", locationCodesList);
            // Binding false means that, under the opposite-location filters, only movements not
            // flagged skipInReport are added to a column.
            hqlQuery.setParameter("skipInReport",false);
        }
        // Set the result transformer to map aliases to entity properties
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // Execute the query and get the result list
        List<Map<String, Object>> itemList = hqlQuery.list();

        // In the order-row run both queries aggregate without GROUP BY, so each list holds exactly
        // one row and get(0) finds it. Both rows get the same code, 10000, so the opening merge's
        // second pass sees a match and does not append a duplicate row.
        if (forOrderRow) {
            itemList.get(0).put("itemCode", 10000); // for Order
            openingItemList.get(0).put("itemCode", 10000);

            itemList.get(0).put("itemName", "Order Item"); // for Order
            openingItemList.get(0).put("itemName", "Order Item");
        }

        // This merge must come before the totals, because the closing balance reads the opening
        // keys it adds. It also appends rows for items that have an opening balance but no
        // movement in the period.
        itemList = addOpeningBalancesToList(itemList, openingItemList, "itemCode", forOrderRow);

        // Calculate the inward and outward totals
        itemList = calculateInwardOutwardTotal(itemList);

        // Return the list of results
        return itemList;
    }

	// Merges opening balance figures into the item list and adds rows for opening items
	// that are missing from it.
	public  List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList, 
			List<Map<String, Object>> openingItemList, 
			String itemCode, boolean forOrderRow)
	{
		// For each movement row, this searches the opening list for a row with the same key,
		// compared as strings without regard to case. The search is a nested loop, so its cost
		// grows with the product of the two list sizes.
		for(Map<String, Object> map : itemList)
		{
			// With an empty opening list every movement row gets zero openings. That keeps the
			// closing balance computed later equal to inward minus outward.
			if(openingItemList.size() > 0) 
			{
				for(Map<String, Object> map1 : openingItemList)
				 {
					// With forOrderRow, the OR makes the first opening row match at once, whatever
					// its code. This pairs the single order movement row with the single order
					// opening row.
					if(map1.get(itemCode).toString().equalsIgnoreCase(map.get(itemCode).toString())
						|| forOrderRow)
					{
						// Each value is rebuilt as a BigDecimal from its string form, so the
						// number type returned by the driver does not matter. The opening SQL
						// wraps each measure in COALESCE, so these values are not null.
						map.put("openingpcs", new BigDecimal(map1.get("openingpcs").toString()));
						map.put("openinglabel", new BigDecimal(map1.get("openinglabel").toString()));
						map.put("openingGrossWt", new BigDecimal(map1.get("openingGrossWt").toString()));
						map.put("openingNetWt", new BigDecimal(map1.get("openingNetWt").toString()));
						map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
						break;
					} 
					else
					{
						// A non-matching opening row writes zeros and the search moves on; a later
						// match overwrites them and stops the loop. The outcome is the first
						// matching row's values, or zeros when nothing matches. Example: with
						// opening codes [7, 9], row 9 is zeroed at 7 and then takes 9's values.
						map.put("openingpcs", BigDecimal.ZERO);
						map.put("openinglabel", BigDecimal.ZERO);
						map.put("openingGrossWt", BigDecimal.ZERO);
						map.put("openingNetWt", BigDecimal.ZERO);
						map.put("openingFineWt", BigDecimal.ZERO);
						continue;
					}
				 }
			}
			else
			{
				// With no opening rows at all, the inner loop never runs, so the zeros are written
				// here instead to give every row the same five opening keys.
				map.put("openingpcs", BigDecimal.ZERO);
				map.put("openinglabel", BigDecimal.ZERO);
				map.put("openingGrossWt", BigDecimal.ZERO);
				map.put("openingNetWt", BigDecimal.ZERO);
				map.put("openingFineWt", BigDecimal.ZERO);
			}
		}
		
		//add item only found in opening.
		int openingListSize=0;
		int itemListSize=0;
		if(!openingItemList.isEmpty())
		{
			openingListSize=openingItemList.size();
		}
		if(!itemList.isEmpty())
		{
			itemListSize=itemList.size();
		}
		boolean itemFound=false;
		// A fresh map is created for each appended row further down, so no two appended rows share
		// a map.
		Map<String,Object> newMap=new HashMap<String, Object>();
		// Rows are appended for opening items that have no matching row in the item list.
		if(openingListSize>0)
		{
			
			// Second pass: each opening row whose code is not found among the item rows becomes a
			// new row. Those new rows are then also searched for later opening rows with the same
			// code, once the item list was non-empty at the start.
			for(Map<String, Object> openingMap : openingItemList)
			{
				itemFound=false;
				if((itemListSize>0)){
					for(Map<String, Object> itemMap : itemList)
					{
						// Item rows without a code are skipped, so toString is never called on a
						// null code here.
						if(itemMap.get(itemCode)!= null )
						{
							if(openingMap.get(itemCode).toString().equalsIgnoreCase(itemMap.get(itemCode).toString()))
							{
								itemFound=true;
								break;
								
							}
						}
					}
				}
				if(itemFound == false){
					// The new row copies the names, codes and groups from the opening row and
					// stores the code under both itemcode and itemCode, matching the two aliases
					// the movement query produces.
					newMap=new HashMap<String, Object>();
					newMap.put("locationName",openingMap.get("locationName"));
					newMap.put("locationCode",openingMap.get("locationCode"));
					newMap.put("itemType",openingMap.get("itemType"));
					newMap.put("itemName",openingMap.get("itemName").toString());
					newMap.put("itemcode",openingMap.get("itemCode"));
					newMap.put("itemCode",openingMap.get("itemCode"));
					newMap.put("groupname",openingMap.get("groupname"));
					newMap.put("openingpcs",openingMap.get("openingpcs"));
					newMap.put("openinglabel",openingMap.get("openinglabel"));
					newMap.put("openingGrossWt",openingMap.get("openingGrossWt"));
					newMap.put("openingNetWt",openingMap.get("openingNetWt"));
					newMap.put("openingFineWt",openingMap.get("openingFineWt"));
					newMap.put("groupCode",openingMap.get("groupCode"));
					// Every in/out column is zero-filled because calculateInwardOutwardTotal calls
					// toString on each of these keys. A missing key would throw a
					// NullPointerException there. With these zeros, the appended row's closing
					// balance equals its opening balance.
					newMap.put("inRdPurchasePcs", 0.0);
					newMap.put("inRdPurchaselabel", 0.0);
					newMap.put("inRdPurchaseFine", 0.0);
					newMap.put("inRdPurchaseGrossWt", 0.0);
					newMap.put("inRdPurchaseNetWt", 0.0);
					newMap.put("inUrdPurchasePcs", 0.0);
					newMap.put("inUrdPurchaselabel", 0.0);
					newMap.put("inUrdPurchaseFine", 0.0);
					newMap.put("inUrdPurchaseGrossWt", 0.0);
					newMap.put("inUrdPurchaseNetWt", 0.0);
					newMap.put("inCustOrderPcs", 0.0);
					newMap.put("inCustOrderlabel", 0.0);
					newMap.put("inCustOrderFine", 0.0);
					newMap.put("inCustOrderGrossWt", 0.0);
					newMap.put("inCustOrderNetWt", 0.0);
					newMap.put("inGoldDepositePcs", 0.0);
					newMap.put("inGoldDepositelabel", 0.0);
					newMap.put("inGoldDepositeFine", 0.0);
					newMap.put("inGoldDepositeGrossWt", 0.0);
					newMap.put("inGoldDepositeNetWt", 0.0);
					newMap.put("inGSmithReceiptPcs", 0.0);
					newMap.put("inGSmithReceiptlabel", 0.0);
					newMap.put("inGSmithReceiptFine", 0.0);
					newMap.put("inGSmithReceiptGrossWt", 0.0);
					newMap.put("inGSmithReceiptNetWt", 0.0);
					newMap.put("inStockInwardPcs", 0.0);
					newMap.put("inStockInwardlabel", 0.0);
					newMap.put("inStockInwardFine", 0.0);
					newMap.put("inStockInwardGrossWt", 0.0);
					newMap.put("inStockInwardNetWt", 0.0);
					
					newMap.put("inSalesReturnPcs", 0.0);
					newMap.put("inSalesReturnlabel", 0.0);
					newMap.put("inSalesReturnFine", 0.0);
					newMap.put("inSalesReturnGrossWt", 0.0);
					newMap.put("inSalesReturnNetWt", 0.0);
					newMap.put("inTransferInPcs", 0.0);
					newMap.put("inTransferInlabel", 0.0);
					newMap.put("inTransferInFine", 0.0);
					newMap.put("inTransferInGrossWt", 0.0);
					newMap.put("inTransferInNetWt", 0.0);
					newMap.put("inLabelingVouInPcs", 0.0);
					newMap.put("inLabelingVouInlabel", 0.0);
					newMap.put("inLabelingVouInFine", 0.0);
					newMap.put("inLabelingVouInGrossWt", 0.0);
					newMap.put("inLabelingVouInNetWt", 0.0);
					newMap.put("outGSmithIssuePcs", 0.0);
					newMap.put("outGSmithIssuelabel", 0.0);
					newMap.put("outGSmithIssueFine", 0.0);
					newMap.put("outGSmithIssueGrossWt", 0.0);
					newMap.put("outGSmithIssueNetWt", 0.0);
					newMap.put("outNetSalePcs", 0.0);
					newMap.put("outNetSalelabel", 0.0);
					newMap.put("outNetSaleFine", 0.0);
					newMap.put("outNetSaleGrossWt", 0.0);
					newMap.put("outNetSaleNetWt", 0.0);
					newMap.put("outStockOutwardPcs", 0.0);
					newMap.put("outStockOutwardlabel", 0.0);
					newMap.put("outStockOutwardFine", 0.0);
					newMap.put("outStockOutwardGrossWt", 0.0);
					newMap.put("outStockOutwardNetWt", 0.0);
					newMap.put("outOrderReturnPcs", 0.0);
					newMap.put("outOrderReturnlabel", 0.0);
					newMap.put("outOrderReturnFine", 0.0);
					newMap.put("outOrderReturnGrossWt", 0.0);
					newMap.put("outOrderReturnNetWt", 0.0);
					newMap.put("outPurchaseReturnPcs", 0.0);
					newMap.put("outPurchaseReturnlabel", 0.0);
					newMap.put("outPurchaseReturnFine", 0.0);
					newMap.put("outPurchaseReturnGrossWt", 0.0);
					newMap.put("outPurchaseReturnNetWt", 0.0);
					newMap.put("outGoldDeptReturnPcs", 0.0);
					newMap.put("outGoldDeptReturnlabel", 0.0);
					newMap.put("outGoldDeptReturnFine", 0.0);
					newMap.put("outGoldDeptReturnGrossWt", 0.0);
					newMap.put("outGoldDeptReturnNetWt", 0.0);
					newMap.put("outTransferOutPcs", 0.0);
					newMap.put("outTransferOutlabel", 0.0);
					newMap.put("outTransferOutFine", 0.0);
					newMap.put("outTransferOutGrossWt", 0.0);
					newMap.put("outTransferOutNetWt", 0.0);
					newMap.put("outLabelingVouOutPcs", 0.0);
					newMap.put("outLabelingVouOutlabel", 0.0);
					newMap.put("outLabelingVouOutFine", 0.0);
					newMap.put("outLabelingVouOutGrossWt", 0.0);
					newMap.put("outLabelingVouOutNetWt", 0.0);
					// Set item fields come from the opening row as returned. For an item outside
					// any set these are setItemCode 0 and the empty setItemName that the opening
					// SQL's COALESCE gives.
					newMap.put("setItemCode",openingMap.get("setItemCode"));
					newMap.put("setItemName",openingMap.get("setItemName"));
					itemList.add(newMap);
				}
			}
		}	
		// The input list itself is changed and returned. Callers that ignore the return value
		// still see the merged rows.
		return itemList;
	}

    // Adds inward, outward and closing totals to each item row.
    public List<Map<String, Object>> calculateInwardOutwardTotal(List<Map<String, Object>>itemList)
    {
        // The inward accumulators are declared outside the loop but reset at its end, so each
        // row's totals cover only that row. Keep the reset if this block is moved.
        BigDecimal inTotalInPcs=BigDecimal.ZERO;
        BigDecimal inTotalInLabel=BigDecimal.ZERO;
        BigDecimal inTotalInFine=BigDecimal.ZERO;
        BigDecimal inTotalInGrossWt=BigDecimal.ZERO;
        BigDecimal inTotalInNetWt=BigDecimal.ZERO;
        for(Map<String,Object>map:itemList)
        {
            // Inward pieces add the nine in… categories: RD purchase, URD purchase, customer
            // order, gold deposit, goldsmith receipt, stock inward, sales return, transfer in and
            // labeling voucher in. Every key must be present; rows from the query have them all as
            // aliases, and appended rows have them as zero fills.
            inTotalInPcs=(inTotalInPcs.add(new BigDecimal(map.get("inRdPurchasePcs").toString()))).add(new BigDecimal(map.get("inUrdPurchasePcs").toString())
            ).add(new BigDecimal(map.get("inCustOrderPcs").toString())).add(new BigDecimal(map.get("inGoldDepositePcs").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptPcs").toString())).add(new BigDecimal(map.get("inStockInwardPcs").toString())
            ).add(new BigDecimal(map.get("inSalesReturnPcs").toString())).add(new BigDecimal(map.get("inTransferInPcs").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInPcs").toString()));


 // The label, fine, gross and net inward totals below add the same nine categories as pieces, each
 // read from its own column suffix.
 inTotalInLabel=(inTotalInLabel.add(new BigDecimal(map.get("inRdPurchaselabel").toString()))).add(new BigDecimal(map.get("inUrdPurchaselabel").toString())
            ).add(new BigDecimal(map.get("inCustOrderlabel").toString())).add(new BigDecimal(map.get("inGoldDepositelabel").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptlabel").toString())).add(new BigDecimal(map.get("inStockInwardlabel").toString())
            ).add(new BigDecimal(map.get("inSalesReturnlabel").toString())).add(new BigDecimal(map.get("inTransferInlabel").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInlabel").toString()));

           inTotalInFine=(inTotalInFine.add(new BigDecimal(map.get("inRdPurchaseFine").toString()))).add(new BigDecimal(map.get("inUrdPurchaseFine").toString())
            ).add(new BigDecimal(map.get("inCustOrderFine").toString())).add(new BigDecimal(map.get("inGoldDepositeFine").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptFine").toString())).add(new BigDecimal(map.get("inStockInwardFine").toString())
            ).add(new BigDecimal(map.get("inSalesReturnFine").toString())).add(new BigDecimal(map.get("inTransferInFine").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInFine").toString()));

            inTotalInGrossWt=(inTotalInGrossWt.add(new BigDecimal(map.get("inRdPurchaseGrossWt").toString()))).add(new BigDecimal(map.get("inUrdPurchaseGrossWt").toString())
            ).add(new BigDecimal(map.get("inCustOrderGrossWt").toString())).add(new BigDecimal(map.get("inGoldDepositeGrossWt").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptGrossWt").toString())).add(new BigDecimal(map.get("inStockInwardGrossWt").toString())
            ).add(new BigDecimal(map.get("inSalesReturnGrossWt").toString())).add(new BigDecimal(map.get("inTransferInGrossWt").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInGrossWt").toString()));

             inTotalInNetWt=(inTotalInNetWt.add(new BigDecimal(map.get("inRdPurchaseNetWt").toString()))).add(new BigDecimal(map.get("inUrdPurchaseNetWt").toString())
            ).add(new BigDecimal(map.get("inCustOrderNetWt").toString())).add(new BigDecimal(map.get("inGoldDepositeNetWt").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptNetWt").toString())).add(new BigDecimal(map.get("inStockInwardNetWt").toString())
            ).add(new BigDecimal(map.get("inSalesReturnNetWt").toString())).add(new BigDecimal(map.get("inTransferInNetWt").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInNetWt").toString()));

            // The totals are stored as BigDecimal, so they sit beside the Double zero fills of
            // appended rows without any loss of scale.
            map.put("inTotalInPcs",inTotalInPcs);
            map.put("inTotalInLabel",inTotalInLabel);
            map.put("inTotalInFine",inTotalInFine);
            map.put("inTotalInGrossWt",inTotalInGrossWt);
            map.put("inTotalInNetWt",inTotalInNetWt);

            //out total sums
            BigDecimal outTotalOutPcs=BigDecimal.ZERO;
            BigDecimal outTotalOutLabel=BigDecimal.ZERO;
            BigDecimal outTotalOutFine=BigDecimal.ZERO;
            BigDecimal outTotalOutGrossWt=BigDecimal.ZERO;
            BigDecimal outTotalOutNetWt=BigDecimal.ZERO;

            // Outward totals add eight out… categories: goldsmith issue, net sale, stock outward,
            // order return, purchase return, gold deposit return, transfer out and labeling
            // voucher out. The accumulators are created inside the loop, so they start at zero for
            // each row.
            outTotalOutPcs=outTotalOutPcs.add(new BigDecimal(map.get("outGSmithIssuePcs").toString())).add(new BigDecimal(map.get("outNetSalePcs").toString())
            ).add(new BigDecimal(map.get("outStockOutwardPcs").toString())).add(new BigDecimal(map.get("outOrderReturnPcs").toString())
            ).add(new BigDecimal(map.get("outPurchaseReturnPcs").toString())).add(new BigDecimal(map.get("outGoldDeptReturnPcs").toString())
            ).add(new BigDecimal(map.get("outTransferOutPcs").toString())).add(new BigDecimal(map.get("outLabelingVouOutPcs").toString()));

           outTotalOutLabel=outTotalOutLabel.add(new BigDecimal(map.get("outGSmithIssuelabel").toString())
            ).add(new BigDecimal(map.get("outNetSalelabel").toString())).add(new BigDecimal(map.get("outStockOutwardlabel").toString())
            ).add(new BigDecimal(map.get("outOrderReturnlabel").toString())).add(new BigDecimal(map.get("outPurchaseReturnlabel").toString()))
            .add(new BigDecimal(map.get("outGoldDeptReturnlabel").toString())).add(new BigDecimal(map.get("outTransferOutlabel").toString())
            ).add(new BigDecimal(map.get("outLabelingVouOutlabel").toString()));

            outTotalOutFine=outTotalOutFine.add(new BigDecimal(map.get("outGSmithIssueFine").toString())).add(new BigDecimal(map.get("outNetSaleFine").toString())
            ).add(new BigDecimal(map.get("outStockOutwardFine").toString())).add(new BigDecimal(map.get("outOrderReturnFine").toString()
            )).add(new BigDecimal(map.get("outPurchaseReturnFine").toString())).add(new BigDecimal(map.get("outGoldDeptReturnFine").toString())
            ).add(new BigDecimal(map.get("outTransferOutFine").toString())).add(new BigDecimal(map.get("outLabelingVouOutFine").toString()));

            outTotalOutGrossWt=outTotalOutGrossWt.add(new BigDecimal(map.get("outGSmithIssueGrossWt").toString())).add(new BigDecimal(map.get("outNetSaleGrossWt").toString())
            ).add(new BigDecimal(map.get("outStockOutwardGrossWt").toString())).add(new BigDecimal(map.get("outOrderReturnGrossWt").toString())
            ).add(new BigDecimal(map.get("outPurchaseReturnGrossWt").toString())).add(new BigDecimal(map.get("outGoldDeptReturnGrossWt").toString())
            ).add(new BigDecimal(map.get("outTransferOutGrossWt").toString())).add(new BigDecimal(map.get("outLabelingVouOutGrossWt").toString()));

            outTotalOutNetWt=outTotalOutNetWt.add(new BigDecimal(map.get("outGSmithIssueNetWt").toString())
            ).add(new BigDecimal(map.get("outNetSaleNetWt").toString())).add(new BigDecimal(map.get("outStockOutwardNetWt").toString())
            ).add(new BigDecimal(map.get("outOrderReturnNetWt").toString())).add(new BigDecimal(map.get("outPurchaseReturnNetWt").toString())
            ).add(new BigDecimal(map.get("outGoldDeptReturnNetWt").toString())).add(new BigDecimal(map.get("outTransferOutNetWt").toString()))
            .add(new BigDecimal(map.get("outLabelingVouOutNetWt").toString()));

            map.put("outTotalOutPcs",outTotalOutPcs);
            map.put("outTotalOutLabel",outTotalOutLabel);
            map.put("outTotalOutFine",outTotalOutFine);
            map.put("outTotalOutGrossWt",outTotalOutGrossWt);
            map.put("outTotalOutNetWt",outTotalOutNetWt);

            // Closing balances start at zero in each iteration and are built as opening plus
            // inward minus outward for each of the five measures.
            BigDecimal closingPcs=BigDecimal.ZERO;
            BigDecimal closinglabel=BigDecimal.ZERO;
            BigDecimal closingFine=BigDecimal.ZERO;
            BigDecimal closingGrossWt=BigDecimal.ZERO;
            BigDecimal closingNetWt=BigDecimal.ZERO;

            BigDecimal totalOpeningPcs=BigDecimal.ZERO;
            BigDecimal totalOpeningLabel=BigDecimal.ZERO;
            BigDecimal totalOpeningFineWt=BigDecimal.ZERO;
            BigDecimal totalOpeningGrossWt=BigDecimal.ZERO;
            BigDecimal totalOpeningNetWt=BigDecimal.ZERO;

            // A missing or null opening value counts as zero. The merge normally puts all five
            // keys on every row, so this guard only covers rows that lack them.
            if(map.get("openingpcs")!=null)
                totalOpeningPcs=new BigDecimal(map.get("openingpcs").toString());
            if(map.get("openinglabel")!=null)
                totalOpeningLabel=new BigDecimal(map.get("openinglabel").toString());
            if(map.get("openingFineWt")!=null)
              totalOpeningFineWt=new BigDecimal(map.get("openingFineWt").toString());
            if(map.get("openingGrossWt")!=null)
              totalOpeningGrossWt=new BigDecimal(map.get("openingGrossWt").toString());
            if(map.get("openingNetWt")!=null)
              totalOpeningNetWt=new BigDecimal(map.get("openingNetWt").toString());

            // Example: opening pieces 10, inward 5 and outward 3 give closing pieces 12. A
            // negative result is stored unchanged, with no clamping at zero.
            closingPcs=(closingPcs.add(totalOpeningPcs)).add(inTotalInPcs).subtract(outTotalOutPcs);
            closinglabel=(closinglabel.add(totalOpeningLabel)).add(inTotalInLabel).subtract(outTotalOutLabel);
            closingFine=(closingFine.add(totalOpeningFineWt)).add(inTotalInFine).subtract(outTotalOutFine);
            closingGrossWt=(closingGrossWt.add(totalOpeningGrossWt)).add(inTotalInGrossWt).subtract(outTotalOutGrossWt);
            closingNetWt=(closingNetWt.add(totalOpeningNetWt)).add(inTotalInNetWt).subtract(outTotalOutNetWt);

            map.put("closingPcs",closingPcs);
            map.put("closinglabel",closinglabel);
            map.put("closingFine",closingFine);
            map.put("closingGrossWt",closingGrossWt);
            map.put("closingNetWt",closingNetWt);

            //reset totals for the next item
            inTotalInPcs=BigDecimal.ZERO;
            inTotalInLabel=BigDecimal.ZERO;
            inTotalInFine=BigDecimal.ZERO;
            inTotalInGrossWt=BigDecimal.ZERO;
            inTotalInNetWt=BigDecimal.ZERO;

            outTotalOutPcs=BigDecimal.ZERO;
            outTotalOutLabel=BigDecimal.ZERO;
            outTotalOutFine=BigDecimal.ZERO;
            outTotalOutGrossWt=BigDecimal.ZERO;
            outTotalOutNetWt=BigDecimal.ZERO;

            closingPcs=BigDecimal.ZERO;
            closinglabel=BigDecimal.ZERO;
            closingFine=BigDecimal.ZERO;
            closingGrossWt=BigDecimal.ZERO;
            closingNetWt=BigDecimal.ZERO;
        }
        // The returned list is the same list that was passed in, now holding the in, out and
        // closing totals on each row.
        return itemList;
    }

    @Override
    public List<Map<String, Object>> getWeightErrorInOutward(Map<String, Object> requestMap) {

        // Both date keys are required, as in the other reports. A missing key throws before the
        // query is built.
        LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
        LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());

        int locationCode=0;
        int showOrder=0;
        List<Integer> groupCodeList = new ArrayList<>();
        List<Integer>locationCodesList=new ArrayList<>();
        String locationString="";

        // The location filter works as in the item report, but this clause starts with "and"
        // because it is appended after the other WHERE conditions, not right after WHERE.
        if(requestMap.containsKey("locationCode")){
            locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
        }
        if(locationCode > 0)
        {
            locationCodesList=inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
            locationString=  " and a.locationCode In (:locationCodesList) ";
        }
        else
            locationString="";
        if(requestMap.containsKey("showOrder")){
            showOrder = Integer.valueOf(requestMap.get("showOrder").toString());
        }

        // The order reference clause is appended last to the query text. It keeps movements with
        // or without an order item reference, following showOrder as elsewhere in this class.
        StringBuilder orderReferenceString=new StringBuilder(34);

        if(showOrder==1)
            orderReferenceString=orderReferenceString.append(" AND a.orderItemReferenceCode > 0 ");
        else
            orderReferenceString=orderReferenceString.append(" AND a.orderItemReferenceCode = 0 ");

        // The group list is fetched only for a positive itemGrp. Its clause and both bindings
        // below are gated on the list being non-empty.
        if (requestMap.containsKey("itemGrp")) {
            if (Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {
                groupCodeList = inventoryMasterService.getChildList(Integer.valueOf(requestMap.get("itemGrp").toString()), "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);

            }
        }
        // One aggregate with no GROUP BY, so the result always holds exactly one row. When no
        // movement matches, standard SQL gives SUM over no rows as NULL, so weightError is then
        // null rather than zero.
        StringBuilder queryString=new StringBuilder(250);
        queryString.append(" SELECT  ");
        queryString.append("SUM(a.wtError) AS weightError ");
        queryString.append("FROM inventory_movement a ");
        queryString.append(" JOIN item_master b ");
        queryString.append(" ON a.compCode = b.compCode AND a.tenantCode= b.tenantCode ");
        queryString.append(" AND a.itemCode = b.masterCode ");
        queryString.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode ");
        queryString.append(" AND a.documentDate BETWEEN :fromDateStr ");
        queryString.append(" AND :toDateStr  ");
        queryString.append(" and a.finYearCode =:finYearCode ");
        if (!groupCodeList.isEmpty())
            queryString.append(" AND b.groupCode IN(:groupCodeList) ");
        queryString.append(" AND b.stockMaintainanceMethod <> 3");
        queryString.append(locationString);
        queryString.append(orderReferenceString);

        // Unlike the item report, this query has no cancelFlag, skipInReport or opposite-location
        // test. The sum covers every movement that passes the listed filters.
        Query hqlQuery=inventoryDataRepository.createSQLQuery(queryString.toString());

        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        if (!groupCodeList.isEmpty())
            hqlQuery.setParameterList("groupCodeList", groupCodeList);
        hqlQuery.setParameter("fromDateStr",fromDateStr);
        hqlQuery.setParameter("toDateStr",toDateStr);
        if (!groupCodeList.isEmpty())
            hqlQuery.setParameterList("groupCodeList", groupCodeList);
        // The location list is bound only when the location clause was added to the text, keeping
        // each placeholder and its binding in step.
        if(locationCode > 0)
            hqlQuery.setParameterList("locationCodesList", locationCodesList);

        // Each row becomes a map keyed by alias, so the caller reads the single "weightError"
        // entry from the first map.
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);//to get result map we use ALIAS_TO_ENTITY_MAP
        List<Map<String, Object>> result = hqlQuery.list();
        return result;
    }

	/**
	 * Branch-wise summary: the opening balances before fromDate are grouped by branch, and the
	 * movements between the dates are grouped by branch. The two are merged by "branchCode" and
	 * then shaped by the requirement argument: "forBrowse" gives one map per branch, while any
	 * other value gives one row per weight type per branch plus a final totals map.
	 */
	@Override
	public List<Map<String, Object>> getBranchWiseDocWiseStockSummData(Map<String, Object> requestMap, String requirement) {

		int itemGrp = 0;
		List<Integer> groupCodeList = new ArrayList<>();
		StringBuilder itemGroupClause = new StringBuilder();
		// Each weight filter stays empty unless qtyType names it. The opening SELECT therefore
		// carries only the opening weight columns that the later code will read.
		String grossWtFilter = "", netWtFilter = "", fineWtFilter = "", qtyType = "";
		List<Map<String, Object>> finalResult = new ArrayList<>();

		LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());

		// qtyType is tested with contains, so a value such as "gross,fine" selects gross and fine
		// and leaves out net. A missing key leaves it empty, and then no weight rows or opening
		// weights are produced.
		if (requestMap.containsKey("qtyType")) {
			qtyType = requestMap.get("qtyType").toString();
		}

		if (requestMap.containsKey("itemGrp")) {
			itemGrp = Integer.valueOf(requestMap.get("itemGrp").toString());
			if (Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {
				groupCodeList = inventoryMasterService.getChildList(
						Integer.valueOf(requestMap.get("itemGrp").toString()),
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
				// The clause is stored as a StringBuilder and later concatenated into both
				// queries. Its placeholder is bound on the same itemGrp > 0 test.
				itemGroupClause = new StringBuilder(21 + groupCodeList.size());
				itemGroupClause = itemGroupClause.append(" and b.groupCode in (:groupCodeList) ");
			}
		}

		// The alias is spelled openingGrosswt, with a lowercase "w". The merge, the report rows
		// and the browse rows all read that exact spelling.
		if (qtyType.contains("gross")) {
			grossWtFilter = " SUM((CASE WHEN a.balDate <  :fromDateStr "
					+ " THEN inQtyInUnitGross  ELSE 0.000 END ) - (CASE WHEN a.balDate <  :fromDateStr "
					+ "  THEN outQtyInUnitGross ELSE 0.000 END )) AS openingGrosswt, ";
		}

		// The net opening alias is openingNetwt, also with a lowercase "w", and is read under that
		// spelling downstream.
		if (qtyType.contains("net")) {
			netWtFilter = " SUM((CASE WHEN a.balDate <  :fromDateStr "
					+ "  THEN inQtyInUnitNet ELSE 0.000 END ) -  (CASE WHEN a.balDate < :fromDateStr  THEN outQtyInUnitNet ELSE 0.000 END )) AS openingNetwt, ";
		}

		// The fine opening alias is openingFineWt. It is added only when qtyType contains "fine",
		// the same case in which the fine rows read it.
		if (qtyType.contains("fine")) {
			fineWtFilter = " SUM((CASE WHEN a.balDate <  :fromDateStr "
					+ "  THEN inQtyInUnitFine ELSE 0.000 END) - (CASE WHEN a.balDate < :fromDateStr "
					+ "  THEN outQtyInUnitFine ELSE 0.000 END )) AS openingFineWt, ";
		}

		// The opening query joins each balance's location (l) to its branch's location row (l1
		// through l.branchCode). It keeps only balances before fromDate and groups by branch.
		// Pieces and labels are always selected; labels exclude the order label columns and count
		// only items with isMultiQuantity = 0.
		StringBuilder queryStringForOpeningBalCal = new StringBuilder(500);

		queryStringForOpeningBalCal
				.append(" SELECT  l1.masterCode AS branchCode, l1.name as branchName  ,l.masterCode As locationCode , l.name as locationName, b.groupCode As groupCode,"
						+ " SUM((CASE WHEN a.balDate < :fromDateStr THEN inQtyInPacking  ELSE 0 END ) - ( CASE WHEN a.balDate < :fromDateStr THEN outQtyInPacking"
						+ "  ELSE 0 END ) ) AS openingpcs,"
						+ " SUM(( CASE WHEN a.balDate < :fromDateStr and b.isMultiQuantity=0   THEN (inQtyInLabels - orderInQtyInLabels) ELSE 0.000 END ) - ( CASE WHEN a.balDate < :fromDateStr and b.isMultiQuantity=0  THEN (outQtyInLabels - orderOutQtyInLabels) ELSE 0.000 END )) AS openinglabel, ")
				.append(grossWtFilter).append(netWtFilter).append(fineWtFilter)
				.append(" b.itemSubTypeCode AS itemType  FROM item_daily_balance a ")
				.append(" JOIN item_master b ON a.tenantCode = b.tenantCode And a.compCode = b.compCode "
						+ " AND b.masterCode = a.itemCode Join location_master l On a.tenantCode = l.tenantCode "
						+ "and a.compCode =  l.compCode AND l.masterCode = a.locationCode "
						+ " Join location_master l1 On a.tenantCode = l1.tenantCode And a.compCode "
						+ "=  l1.compCode AND l.branchCode = l1.masterCode"
						+ " WHERE a.tenantCode = :tenantCode  AND a.compCode = :compCode"
						+ "  AND b.stockMaintainanceMethod <> 3 and a.finYearCode =:finYearCode")
				.append(itemGroupClause).append(" AND a.balDate < :fromDateStr Group By l.branchCode ");

		// Placeholders for the tenant, financial year, company and from date are always in the
		// opening text, so they are bound unconditionally. The result has one row per branch
		// holding any balance before the from date.
		Query openingHqlQuery = inventoryDataRepository.createSQLQuery(queryStringForOpeningBalCal.toString());
		openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		openingHqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		openingHqlQuery.setParameter("fromDateStr", fromDateStr);
		if (itemGrp > 0) {
			openingHqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> OpeningList = openingHqlQuery.list();

		// Index hint chosen by the length of the date range
		String primeIndexClause = "";
		// DAYS.between counts the days from the start date up to but excluding the end date, and
		// the count picks the index hint. Example: the 1st to the 8th gives 7, so By_Date is used;
		// the 1st to the 9th gives 8, so the primary index is used.
		long days = ChronoUnit.DAYS.between(fromDateStr, toDateStr);
		if (days > 7) {
			primeIndexClause = " use index (primary) ";
		} else {
			primeIndexClause = " use index (By_Date) ";
		}

		// One SUM per category and weight, counted only when the location's branch test and
		// skipInReport pass; transfers instead compare against the opposite location's branch
		// (l2). Net sale deducts SettledUnitQty, with fine scaled by fine/net. Example: gross 12,
		// net 10, fine 9 and settled 2 give netSale 10, 8 and 7.2, and exchange 2 and 1.8. In
		// MySQL a zero net makes the division NULL, and COALESCE turns that into 0.
		String inOutDetailsQueryString = "  SELECT "
				+ "   b.itemSubTypeCode AS itemType, "
				+ "   b.itemSubTypeName AS itemSubTypeName, "
				+ "   a.`DocumentDate` AS docDate, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + " ELSE 0.000 END) AS rdPurchaseGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet " + " ELSE 0.000 END) AS rdPurchaseNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=1  AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine " + " ELSE 0.000 END) AS rdPurchaseFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS urdPurchaseGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS urdPurchaseNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`IN(2,3,4,6,30,86,5) AND a.VoucherTypeCode=2 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS urdPurchaseFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
				+ "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS custOrderGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS custOrderNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND (a.VoucherTypeCode in (19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS custOrderFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=53 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END ) AS goldDepGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=53 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END ) AS goldDepNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.`DocumentTemplateCode`=53 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END ) AS goldDepFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=23 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS goldIssueRecGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=23 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS goldIssueRecNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=23 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS goldIssueRecFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=7 "
				+ "AND a.DocumentTemplateCode not in (53,31) "
				+ "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS stockInwGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=7 "
				+ "AND a.DocumentTemplateCode not in (53,31) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS stockInwNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=7 "
				+ "AND a.DocumentTemplateCode not in (53,31) "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS stockInwFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=6 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS salesReturnGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=6 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS salesReturnNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeIn "
				+ "AND a.VoucherTypeCode=6 "
				+ "    AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS salesReturnFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode=9 "
				+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
				+ " THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS transferInGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode=9 "
				+ "    AND ((l.branchCode <> COALESCE(l2.branchCode,0) ) AND a.skipInReport =:skipInReport) "
				+ " THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS transferInNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode=9 "
				+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport) "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS transferInFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=22 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS goldIssueGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=22 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitNet " + "ELSE 0.000 END) AS goldIssueNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=22 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS goldIssueFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=5 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN Round(a.qtyInUnitGross - a.SettledUnitQty,3) ELSE 0.000 END) AS netSaleGrWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=5 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN Round(a.QtyInUnitNet - a.SettledUnitQty,3) ELSE 0.000 END) AS netSaleNetWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode=5 "
				+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN Round(COALESCE(a.QtyInUnitFine - (a.SettledUnitQty * a.qtyInUnitFine/a.qtyInUnitNet),0),3) ELSE 0.000 END) AS netSaleFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode = 5 " + "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN a.SettledUnitQty" + " ELSE 0.000 END ) AS exchInSale, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
				+ "AND a.VoucherTypeCode = 5 " + "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
				+ "AND a.skipInReport =:skipInReport "
				+ "  THEN (ROUND(COALESCE(a.SettledUnitQty*a.qtyInUnitFine/a.qtyInUnitNet , 0),3)) ELSE 0.000 END ) AS exchInSaleFnWt, "
				+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut " + "AND a.DocumentTemplateCode<> 54 "
						+ "   AND a.VoucherTypeCode = 8 "
						+ "  AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.qtyInUnitGross "
						+ "ELSE 0.000 END) AS stockOutGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut " + "AND a.DocumentTemplateCode<>54 "
						+ "   AND a.VoucherTypeCode = 8 "
						+ " AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.QtyInUnitNet"
						+ " ELSE 0.000 END) AS stockOutNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.DocumentTemplateCode<>54 "
						+ "   AND a.VoucherTypeCode = 8 "
						+ " AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.QtyInUnitFine"
						+ " ELSE 0.000 END) AS stockOutFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=20 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS orderRetGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=20 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS orderRetNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=20 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS orderRetFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=3 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS purRetGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=3 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS purRetNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND VoucherTypeCode=3 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS purRetFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.`DocumentTemplateCode`=54 AND VoucherTypeCode=8 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport " + "  THEN a.qtyInUnitGross "
						+ "ELSE 0.000 END) AS goldDepRetGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.`DocumentTemplateCode`=54 AND VoucherTypeCode=8 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS goldDepRetNetWt, "
						+ "  SUM(CASE WHEN a.transactionType = :transactionTypeOut "
						+ "AND a.`DocumentTemplateCode`=54 AND VoucherTypeCode=8 "
						+ "   AND (l.branchCode <> COALESCE(l1.branchCode,0) OR l1.branchCode <> 0 ) "
						+ "AND a.skipInReport =:skipInReport "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS goldDepRetFnWt, "
						+ "   SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9 "
						+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
						+ " THEN a.qtyInUnitGross " + "ELSE 0.000 END) AS tranferOutGrWt, "
						+ "   SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9 "
						+ "   AND((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
						+ "  THEN a.QtyInUnitNet" + " ELSE 0.000 END) AS tranferOutNetWt, "
						+ "   SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9 "
						+ "   AND ((l.branchCode <> COALESCE(l2.branchCode,0)) AND a.skipInReport =:skipInReport ) "
						+ "  THEN a.QtyInUnitFine" + " ELSE 0.000 END) AS tranferOutFnWt, "
						+ "   a.invMonth AS docMonth, " + "   a.invYear AS docYear, " + "  l1.name AS branchName, "
						+ "  l1.masterCode AS branchCode " + " FROM "
						+ "   inventory_movement AS a " + primeIndexClause + " "
						+ " JOIN item_master AS b " + "    ON a.tenantCode = b.tenantCode "
						+ "   AND a.compCode = b.compCode " + "    AND a.itemCode = b.masterCode "
						+ "    JOIN location_master AS l " + "    ON a.tenantCode = l.tenantCode "
						+ "   AND a.compCode = l.compCode " + "    AND a.locationCode = l.masterCode "
						+ "   JOIN location_master AS l1 " + "    ON a.tenantCode = l1.tenantCode "
						+ "   AND a.compCode = l1.compCode " + "    AND l.branchCode = l1.masterCode "

						+ "    LEFT JOIN location_master l2 " + "  ON a.tenantCode = l2.tenantCode "
						+ "  AND a.compCode = l2.compCode " + "  AND a.oppositeLocationCode = l2.masterCode "
						+ "  AND a.oppositeLocationCode <> 0 " + "  WHERE a.tenantCode = :tenantCode "
						+ "   AND a.compCode = :compCode " + "   AND a.cancelFlag = :cancelFlag "
						+ "    AND b.stockMaintainanceMethod <> 3 " + "    AND b.itemType = 1 "
						+ "    AND b.itemSubTypeCode > 0 " + "   AND a.entryClubPosition IN (1, 2) "
						+ "   AND ( " + "(( \t l.branchCode <> COALESCE(l1.branchCode, 0) \t OR l1.branchCode <> 0 ) "
						+ "  AND a.skipInReport = FALSE ) " + "\t OR a.voucherTypeCode = 10 " + ") "
						+ "  AND a.documentDate BETWEEN :fromDateStr AND :toDateStr "
						+ "  AND a.finYearCode =:finYearCode" + itemGroupClause + "  GROUP BY l.branchCode ";

		// The WHERE clause admits a row either when it passes the branch test and is not flagged
		// skipInReport, or when its voucherTypeCode is 10. It also requires itemType 1,
		// itemSubTypeCode above 0, entryClubPosition 1 or 2, and the date range and financial
		// year.
		Query inOutDetailsHqlQuery = inventoryDataRepository.createSQLQuery(inOutDetailsQueryString);
		inOutDetailsHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		inOutDetailsHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// cancelFlag and skipInReport are bound as false, so cancelled rows and rows flagged
		// skipInReport are left out of the columns and of the WHERE test.
		inOutDetailsHqlQuery.setParameter("cancelFlag", false);
		inOutDetailsHqlQuery.setParameter("skipInReport", false);
		inOutDetailsHqlQuery.setParameter("fromDateStr", fromDateStr);
		inOutDetailsHqlQuery.setParameter("toDateStr", toDateStr);
		inOutDetailsHqlQuery.setParameter("finYearCode",
				inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (itemGrp > 0) {
			inOutDetailsHqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		// The transaction type placeholders take the positions of IN and OUT in the
		// TransactionType enum, cast to byte. The transfer columns compare against the literals 1
		// and 2 instead.
		inOutDetailsHqlQuery.setParameter("transactionTypeIn", (byte) TransactionType.IN.ordinal());
		inOutDetailsHqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
		inOutDetailsHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inOutDetailsList = inOutDetailsHqlQuery.list();

		// Only the exact string "forBrowse" selects the browse layout; any other value builds the
		// report layout. Both layouts merge the opening balances into the same detail list first.
		if (requirement.equals("forBrowse")) {
			List<Map<String, Object>> finalResultMap = calculateResultForBrowse(inOutDetailsList, qtyType, OpeningList);
			return finalResultMap;
		} else {
			int i = 0;

			Map<String, Object> resultMap = new HashMap<String, Object>();

			// The nine values just below hold one branch row's inward, outward and closing amounts
			// per weight. The long list after them accumulates running totals across all branches
			// for the final totals map.
			BigDecimal totalGrInw = BigDecimal.ZERO;
			BigDecimal totalGrOut = BigDecimal.ZERO;
			BigDecimal closeBalGrWt = BigDecimal.ZERO;
			BigDecimal totalNetInw = BigDecimal.ZERO;
			BigDecimal totalNetOut = BigDecimal.ZERO;
			BigDecimal closeBalNetWt = BigDecimal.ZERO;
			BigDecimal totalFnInw = BigDecimal.ZERO;
			BigDecimal totalFnOut = BigDecimal.ZERO;
			BigDecimal closeBalFnWt = BigDecimal.ZERO;

			BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO;
			BigDecimal rdPurchNtWtTotal = BigDecimal.ZERO;
			BigDecimal rdPurchFnWtTotal = BigDecimal.ZERO;
			BigDecimal urdPurchGrWtTotal = BigDecimal.ZERO;
			BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO;
			BigDecimal urdPurchFnWtTotal = BigDecimal.ZERO;
			BigDecimal custOrdGrWtTotal = BigDecimal.ZERO;
			BigDecimal custOrdNtWtTotal = BigDecimal.ZERO;
			BigDecimal custOrdFnWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepGrWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepNtWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepFnWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithRcptNtWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithRcptFnWtTotal = BigDecimal.ZERO;
			BigDecimal stockInwGrWtTotal = BigDecimal.ZERO;
			BigDecimal stockInwNtWtTotal = BigDecimal.ZERO;
			BigDecimal stockInwFnWtTotal = BigDecimal.ZERO;
			BigDecimal salesRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal salesRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal salesRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal trInGrWtTotal = BigDecimal.ZERO;
			BigDecimal trInNtWtTotal = BigDecimal.ZERO;
			BigDecimal trInFnWtTotal = BigDecimal.ZERO;
			BigDecimal totalInwGrWtTotal = BigDecimal.ZERO;
			BigDecimal totalInwNtWtTotal = BigDecimal.ZERO;
			BigDecimal totalInwFnWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithIssueGrWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO;
			BigDecimal gSmithIssueFnWtTotal = BigDecimal.ZERO;
			BigDecimal netSaleGrWtTotal = BigDecimal.ZERO;
			BigDecimal netSaleNtWtTotal = BigDecimal.ZERO;
			BigDecimal netSaleFnWtTotal = BigDecimal.ZERO;
			BigDecimal exchInSaleGrWtTotal = BigDecimal.ZERO;
			BigDecimal exchInSaleNtWtTotal = BigDecimal.ZERO;
			BigDecimal exchInSaleFnWtTotal = BigDecimal.ZERO;
			BigDecimal stockOutGrWtTotal = BigDecimal.ZERO;
			BigDecimal stockOutNtWtTotal = BigDecimal.ZERO;
			BigDecimal stockOutFnWtTotal = BigDecimal.ZERO;
			BigDecimal orderRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal orderRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal orderRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal purchRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal purchRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal purchRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepRetGrWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepRetNtWtTotal = BigDecimal.ZERO;
			BigDecimal goldDepRetFnWtTotal = BigDecimal.ZERO;
			BigDecimal trOutGrWtTotal = BigDecimal.ZERO;
			BigDecimal trOutNtWtTotal = BigDecimal.ZERO;
			BigDecimal trOutFnWtTotal = BigDecimal.ZERO;
			BigDecimal totalOutGrWtTotal = BigDecimal.ZERO;
			BigDecimal totalOutNtWtTotal = BigDecimal.ZERO;
			BigDecimal totalOutFnWtTotal = BigDecimal.ZERO;
			BigDecimal closeBalGrWtTotal = BigDecimal.ZERO;
			BigDecimal closeBalNtWtTotal = BigDecimal.ZERO;
			BigDecimal closeBalFnWtTotal = BigDecimal.ZERO;
			BigDecimal openingGrWtTotal = BigDecimal.ZERO;
			BigDecimal openingNtWtTotal = BigDecimal.ZERO;
			BigDecimal openingFnWtTotal = BigDecimal.ZERO;

			// flag records whether a row for the current branch has already been added. Only the
			// first weight row of each branch carries the branch name.
			boolean flag = false;
			// The three-argument merge changes inOutDetailsList in place, so its return value is
			// not needed here. Branches with an opening balance but no movement are appended with
			// every movement column set to zero.
			addOpeningBalancesToList(inOutDetailsList, OpeningList, "branchCode");

			// Each branch yields up to three rows, in the order gross, net, fine, and only for the
			// weights qtyType names.
			for (Map<String, Object> map : inOutDetailsList) {
				i++;

				if (qtyType.contains("gross")) {
					flag = true;
					resultMap = new HashMap<>();

					resultMap.put("branchName", map.get("branchName"));

					resultMap.put("type", "GWt");

					// The opening value is read from the key the merge wrote. It is a BigDecimal
					// for matched or zeroed branches and the raw SQL value for appended ones.
					resultMap.put("opening", map.get("openingGrosswt"));

					resultMap.put("rdPurchase", map.get("rdPurchaseGrWt"));
					resultMap.put("urdPurchase", map.get("urdPurchaseGrWt"));
					resultMap.put("custOrder", map.get("custOrderGrWt"));
					resultMap.put("goldDep", map.get("goldDepGrWt"));
					resultMap.put("gSmithRcpt", map.get("goldIssueRecGrWt"));
					resultMap.put("stockInw", map.get("stockInwGrWt"));
					resultMap.put("salesRet", map.get("salesReturnGrWt"));
					resultMap.put("trIn", map.get("transferInGrWt"));

					// The total inward weight adds eight categories, from RD purchase through
					// transfer in, after converting each value to a BigDecimal from its string
					// form.
					totalGrInw = new BigDecimal(resultMap.get("rdPurchase").toString())
							.add(new BigDecimal(resultMap.get("urdPurchase").toString()))
							.add(new BigDecimal(resultMap.get("custOrder").toString()))
							.add(new BigDecimal(resultMap.get("goldDep").toString()))
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
							.add(new BigDecimal(resultMap.get("stockInw").toString()))
							.add(new BigDecimal(resultMap.get("salesRet").toString()))
							.add(new BigDecimal(resultMap.get("trIn").toString()));

					resultMap.put("totalInw", totalGrInw);
					resultMap.put("gSmithIssue", map.get("goldIssueGrWt"));
					resultMap.put("netSale", map.get("netSaleGrWt"));
					// The gross and net rows both take the unscaled exchInSale sum. Only the fine
					// row uses exchInSaleFnWt.
					resultMap.put("exchInSale", map.get("exchInSale"));
					resultMap.put("stockOut", map.get("stockOutGrWt"));
					resultMap.put("orderRet", map.get("orderRetGrWt"));
					resultMap.put("purchRet", map.get("purRetGrWt"));
					resultMap.put("goldDepRet", map.get("goldDepRetGrWt"));
					resultMap.put("trOut", map.get("tranferOutGrWt"));

					// The exchange amount is added to the outward total, which restores what net
					// sale deducted. Example: netSale 10 plus exchInSale 2 gives 12 for a gross
					// sale of 12.
					totalGrOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
							.add(new BigDecimal(resultMap.get("netSale").toString()))
							.add(new BigDecimal(resultMap.get("exchInSale").toString()))
							.add(new BigDecimal(resultMap.get("stockOut").toString()))
							.add(new BigDecimal(resultMap.get("orderRet").toString()))
							.add(new BigDecimal(resultMap.get("purchRet").toString()))
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()))
							.add(new BigDecimal(resultMap.get("trOut").toString()));

					resultMap.put("totalOut", totalGrOut);

					// The cast requires the opening value to be a BigDecimal, which the merge
					// stores for every detail row it matched or zeroed.
					closeBalGrWt = ((BigDecimal) resultMap.get("opening")).add(totalGrInw).subtract(totalGrOut);
					resultMap.put("closeBal", closeBalGrWt);
					finalResult.add(resultMap);

					// The running totals add this row's columns. The grand inward and outward
					// totals are built from the per-row totals, not from the category totals.
					openingGrWtTotal = openingGrWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));

					rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
					urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
					custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
					goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
					gSmithRcptGrWtTotal = gSmithRcptGrWtTotal
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
					stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
					salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
					trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
					totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));

					gSmithIssueGrWtTotal = gSmithIssueGrWtTotal
							.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
					netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
					exchInSaleGrWtTotal = exchInSaleGrWtTotal
							.add(new BigDecimal(resultMap.get("exchInSale").toString()));
					stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
					orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
					purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
					goldDepRetGrWtTotal = goldDepRetGrWtTotal
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
					trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
					totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));

					// The grand closing is recomputed from the running totals after each row, so
					// after the last row it holds the full closing. Example: openings 100 and 50,
					// inward 20 and 10, and outward 30 and 5 give 145.
					closeBalGrWtTotal = openingGrWtTotal.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);

				}

				if (qtyType.contains("net")) {
					resultMap = new HashMap<>();

					resultMap.put("branchName", map.get("branchName"));

					// If a gross row was already added for this branch, the net row shows an empty
					// branch name, so the name appears once per branch. Example: with "gross,net"
					// the rows are (branch, GWt) then ("", NWt).
					if (flag) {
						resultMap.put("branchName", "");
					} else {
						resultMap.put("branchName", map.get("branchName"));
					}

					// Setting flag here means a following fine row for the same branch also shows
					// an empty name.
					flag = true;

					resultMap.put("type", "NWt");

					resultMap.put("opening", map.get("openingNetwt"));

					resultMap.put("rdPurchase", map.get("rdPurchaseNetWt"));
					resultMap.put("urdPurchase", map.get("urdPurchaseNetWt"));
					resultMap.put("custOrder", map.get("custOrderNetWt"));
					resultMap.put("goldDep", map.get("goldDepNetWt"));
					resultMap.put("gSmithRcpt", map.get("goldIssueRecNetWt"));
					resultMap.put("stockInw", map.get("stockInwNetWt"));
					resultMap.put("salesRet", map.get("salesReturnNetWt"));
					resultMap.put("trIn", map.get("transferInNetWt"));

					totalNetInw = new BigDecimal(resultMap.get("rdPurchase").toString())
							.add(new BigDecimal(resultMap.get("urdPurchase").toString()))
							.add(new BigDecimal(resultMap.get("custOrder").toString()))
							.add(new BigDecimal(resultMap.get("goldDep").toString()))
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
							.add(new BigDecimal(resultMap.get("stockInw").toString()))
							.add(new BigDecimal(resultMap.get("salesRet").toString()))
							.add(new BigDecimal(resultMap.get("trIn").toString()));

					resultMap.put("totalInw", totalNetInw);
					resultMap.put("gSmithIssue", map.get("goldIssueNetWt"));
					resultMap.put("netSale", map.get("netSaleNetWt"));
					resultMap.put("exchInSale", map.get("exchInSale"));
					resultMap.put("stockOut", map.get("stockOutNetWt"));
					resultMap.put("orderRet", map.get("orderRetNetWt"));
					resultMap.put("purchRet", map.get("purRetNetWt"));
					resultMap.put("goldDepRet", map.get("goldDepRetNetWt"));
					resultMap.put("trOut", map.get("tranferOutNetWt"));

					totalNetOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
							.add(new BigDecimal(resultMap.get("netSale").toString()))
							.add(new BigDecimal(resultMap.get("exchInSale").toString()))
							.add(new BigDecimal(resultMap.get("stockOut").toString()))
							.add(new BigDecimal(resultMap.get("orderRet").toString()))
							.add(new BigDecimal(resultMap.get("purchRet").toString()))
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()))
							.add(new BigDecimal(resultMap.get("trOut").toString()));

					resultMap.put("totalOut", totalNetOut);

					closeBalNetWt = ((BigDecimal) resultMap.get("opening")).add(totalNetInw).subtract(totalNetOut);
					resultMap.put("closeBal", closeBalNetWt);
					finalResult.add(resultMap);

					openingNtWtTotal = openingNtWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
					rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
					urdPurchNtWtTotal = urdPurchNtWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
					custOrdNtWtTotal = custOrdNtWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
					goldDepNtWtTotal = goldDepNtWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
					gSmithRcptNtWtTotal = gSmithRcptNtWtTotal
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
					stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
					salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
					trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
					totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));

					gSmithIssueNtWtTotal = gSmithIssueNtWtTotal
							.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
					netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
					exchInSaleNtWtTotal = exchInSaleNtWtTotal
							.add(new BigDecimal(resultMap.get("exchInSale").toString()));
					stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
					orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
					purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
					goldDepRetNtWtTotal = goldDepRetNtWtTotal
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
					trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
					totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));

					closeBalNtWtTotal = openingNtWtTotal.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);
				}

				// The fine row follows the same pattern but takes the scaled exchange column. Its
				// branch name is shown only when neither gross nor net was selected.
				if (qtyType.contains("fine")) {
					resultMap = new HashMap<>();

					resultMap.put("branchName", map.get("branchName"));

					if (flag) {
						resultMap.put("branchName", "");
					} else {
						resultMap.put("branchName", map.get("branchName"));
					}

					flag = true;

					resultMap.put("type", "FWt");

					resultMap.put("opening", map.get("openingFineWt"));

					resultMap.put("rdPurchase", map.get("rdPurchaseFnWt"));
					resultMap.put("urdPurchase", map.get("urdPurchaseFnWt"));
					resultMap.put("custOrder", map.get("custOrderFnWt"));
					resultMap.put("goldDep", map.get("goldDepFnWt"));
					resultMap.put("gSmithRcpt", map.get("goldIssueRecFnWt"));
					resultMap.put("stockInw", map.get("stockInwFnWt"));
					resultMap.put("salesRet", map.get("salesReturnFnWt"));
					resultMap.put("trIn", map.get("transferInFnWt"));

					totalFnInw = new BigDecimal(resultMap.get("rdPurchase").toString())
							.add(new BigDecimal(resultMap.get("urdPurchase").toString()))
							.add(new BigDecimal(resultMap.get("custOrder").toString()))
							.add(new BigDecimal(resultMap.get("goldDep").toString()))
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()))
							.add(new BigDecimal(resultMap.get("stockInw").toString()))
							.add(new BigDecimal(resultMap.get("salesRet").toString()))
							.add(new BigDecimal(resultMap.get("trIn").toString()));

					resultMap.put("totalInw", totalFnInw);
					resultMap.put("gSmithIssue", map.get("goldIssueFnWt"));
					resultMap.put("netSale", map.get("netSaleFnWt"));
					resultMap.put("exchInSale", map.get("exchInSaleFnWt"));
					resultMap.put("stockOut", map.get("stockOutFnWt"));
					resultMap.put("orderRet", map.get("orderRetFnWt"));
					resultMap.put("purchRet", map.get("purRetFnWt"));
					resultMap.put("goldDepRet", map.get("goldDepRetFnWt"));
					resultMap.put("trOut", map.get("tranferOutFnWt"));

					totalFnOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
							.add(new BigDecimal(resultMap.get("netSale").toString()))
							.add(new BigDecimal(resultMap.get("exchInSale").toString()))
							.add(new BigDecimal(resultMap.get("stockOut").toString()))
							.add(new BigDecimal(resultMap.get("orderRet").toString()))
							.add(new BigDecimal(resultMap.get("purchRet").toString()))
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()))
							.add(new BigDecimal(resultMap.get("trOut").toString()));

					resultMap.put("totalOut", totalFnOut);

					closeBalFnWt = ((BigDecimal) resultMap.get("opening")).add(totalFnInw).subtract(totalFnOut);
					resultMap.put("closeBal", closeBalFnWt);
					finalResult.add(resultMap);

					openingFnWtTotal = openingFnWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
					rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
					urdPurchFnWtTotal = urdPurchFnWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
					custOrdFnWtTotal = custOrdFnWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
					goldDepFnWtTotal = goldDepFnWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
					gSmithRcptFnWtTotal = gSmithRcptFnWtTotal
							.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
					stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
					salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
					trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
					totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));

					gSmithIssueFnWtTotal = gSmithIssueFnWtTotal
							.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
					netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
					exchInSaleFnWtTotal = exchInSaleFnWtTotal
							.add(new BigDecimal(resultMap.get("exchInSale").toString()));
					stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
					orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
					purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
					goldDepRetFnWtTotal = goldDepRetFnWtTotal
							.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
					trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
					totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));

					closeBalFnWtTotal = openingFnWtTotal.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);
				}
				// Clearing flag here makes the next branch's first weight row show that branch's
				// name again.
				flag = false;

			}

			// The totals map holds only the keys of the selected weights. It is added even when
			// qtyType names no weight, so the list always ends with one totals map.
			resultMap = new HashMap<>();

			if (qtyType.contains("gross")) {
				resultMap.put("openingGrWtTotal", openingGrWtTotal);
				resultMap.put("rdPurchGrWtTotal", rdPurchGrWtTotal);
				resultMap.put("urdPurchGrWtTotal", urdPurchGrWtTotal);
				resultMap.put("custOrdGrWtTotal", custOrdGrWtTotal);
				resultMap.put("goldDepGrWtTotal", goldDepGrWtTotal);
				resultMap.put("gSmithRcptGrWtTotal", gSmithRcptGrWtTotal);
				resultMap.put("stockInwGrWtTotal", stockInwGrWtTotal);
				resultMap.put("salesRetGrWtTotal", salesRetGrWtTotal);
				resultMap.put("trInGrWtTotal", trInGrWtTotal);
				resultMap.put("totalInwGrWtTotal", totalInwGrWtTotal);
				resultMap.put("gSmithIssueGrWtTotal", gSmithIssueGrWtTotal);
				resultMap.put("netSaleGrWtTotal", netSaleGrWtTotal);
				resultMap.put("exchInSaleGrWtTotal", exchInSaleGrWtTotal);
				resultMap.put("stockOutGrWtTotal", stockOutGrWtTotal);
				resultMap.put("orderRetGrWtTotal", orderRetGrWtTotal);
				resultMap.put("purchRetGrWtTotal", purchRetGrWtTotal);
				resultMap.put("goldDepRetGrWtTotal", goldDepRetGrWtTotal);
				resultMap.put("trOutGrWtTotal", trOutGrWtTotal);
				resultMap.put("totalOutGrWtTotal", totalOutGrWtTotal);
				resultMap.put("closeBalGrWtTotal", closeBalGrWtTotal);
			}

			if (qtyType.contains("net")) {
				resultMap.put("openingNtWtTotal", openingNtWtTotal);
				resultMap.put("rdPurchNtWtTotal", rdPurchNtWtTotal);
				resultMap.put("urdPurchNtWtTotal", urdPurchNtWtTotal);
				resultMap.put("custOrdNtWtTotal", custOrdNtWtTotal);
				resultMap.put("goldDepNtWtTotal", goldDepNtWtTotal);
				resultMap.put("gSmithRcptNtWtTotal", gSmithRcptNtWtTotal);
				resultMap.put("stockInwNtWtTotal", stockInwNtWtTotal);
				resultMap.put("salesRetNtWtTotal", salesRetNtWtTotal);
				resultMap.put("trInNtWtTotal", trInNtWtTotal);
				resultMap.put("totalInwNtWtTotal", totalInwNtWtTotal);

				resultMap.put("gSmithIssueNtWtTotal", gSmithIssueNtWtTotal);
				resultMap.put("netSaleNtWtTotal", netSaleNtWtTotal);
				resultMap.put("exchInSaleNtWtTotal", exchInSaleNtWtTotal);
				resultMap.put("stockOutNtWtTotal", stockOutNtWtTotal);
				resultMap.put("orderRetNtWtTotal", orderRetNtWtTotal);
				resultMap.put("purchRetNtWtTotal", purchRetNtWtTotal);
				resultMap.put("goldDepRetNtWtTotal", goldDepRetNtWtTotal);
				resultMap.put("trOutNtWtTotal", trOutNtWtTotal);
				resultMap.put("totalOutNtWtTotal", totalOutNtWtTotal);

				resultMap.put("closeBalNtWtTotal", closeBalNtWtTotal);
			}

			if (qtyType.contains("fine")) {
				resultMap.put("openingFnWtTotal", openingFnWtTotal);
				resultMap.put("rdPurchFnWtTotal", rdPurchFnWtTotal);
				resultMap.put("urdPurchFnWtTotal", urdPurchFnWtTotal);
				resultMap.put("custOrdFnWtTotal", custOrdFnWtTotal);
				resultMap.put("goldDepFnWtTotal", goldDepFnWtTotal);
				resultMap.put("gSmithRcptFnWtTotal", gSmithRcptFnWtTotal);
				resultMap.put("stockInwFnWtTotal", stockInwFnWtTotal);
				resultMap.put("salesRetFnWtTotal", salesRetFnWtTotal);
				resultMap.put("trInFnWtTotal", trInFnWtTotal);
				resultMap.put("totalInwFnWtTotal", totalInwFnWtTotal);
				resultMap.put("gSmithIssueFnWtTotal", gSmithIssueFnWtTotal);
				resultMap.put("netSaleFnWtTotal", netSaleFnWtTotal);
				resultMap.put("exchInSaleFnWtTotal", exchInSaleFnWtTotal);
				resultMap.put("stockOutFnWtTotal", stockOutFnWtTotal);
				resultMap.put("orderRetFnWtTotal", orderRetFnWtTotal);
				resultMap.put("purchRetFnWtTotal", purchRetFnWtTotal);
				resultMap.put("goldDepRetFnWtTotal", goldDepRetFnWtTotal);
				resultMap.put("trOutFnWtTotal", trOutFnWtTotal);
				resultMap.put("totalOutFnWtTotal", totalOutFnWtTotal);
				resultMap.put("closeBalFnWtTotal", closeBalFnWtTotal);
			}
			finalResult.add(resultMap);
		}
		// In the report layout the list holds the branch weight rows first and the totals map
		// last. In the browse layout it holds only the maps built by calculateResultForBrowse.
		return finalResult;
	}

	/*
	 * Gets the data required for generating the Report which will be further Exported in Excel/PDF File.
	 * The branchCode argument is the key under which rows of both lists are matched.
	 */
	public List<Map<String,Object>> addOpeningBalancesToList(List<Map<String,Object>> inOutDetailsList, List<Map<String,Object>> OpeningList, String branchCode) {
		
		// Two passes: the first fills the five opening keys on each detail row from the opening
		// row with the same key, compared as strings without regard to case. The second appends
		// opening rows whose key is missing from the detail list.
		Map<String,Object> newMap = new HashMap<String,Object>();

		for (Map<String, Object> map1 : inOutDetailsList) {
			
		if(OpeningList.size()>0)	
			{
				for (Map<String, Object> map2 : OpeningList)
				{
			
					// A match copies the opening values, then stops the search. Earlier
					// non-matches will already have written zeros, so a branch with no opening row
					// ends with all five keys at zero.
					if (map2.get(branchCode).toString().equalsIgnoreCase(map1.get(branchCode).toString()))
					{
			
						// Each copy is guarded for null. When an opening column was not selected
						// for this qtyType, the zero written by an earlier non-match stays in
						// place, or the key stays absent if the match came first.
						if(map2.get("openingpcs") != null){map1.put("openingpcs", new BigDecimal(map2.get("openingpcs").toString()));}
						if(map2.get("openinglabel") != null){map1.put("openinglabel", new BigDecimal(map2.get("openinglabel").toString()));}
						if(map2.get("openingGrosswt") != null){map1.put("openingGrosswt", new BigDecimal(map2.get("openingGrosswt").toString()));}
						if(map2.get("openingNetwt") != null){map1.put("openingNetwt", new BigDecimal(map2.get("openingNetwt").toString()));}
						if(map2.get("openingFineWt") != null){map1.put("openingFineWt", new BigDecimal( map2.get("openingFineWt").toString()));}
						break;
							}
					else {
						// Zeros are written for each non-matching opening row. This means every
						// detail row ends with all five opening keys unless the matching opening
						// row comes first in the list.
						map1.put("openingpcs", BigDecimal.ZERO);
						map1.put("openinglabel", BigDecimal.ZERO);
						map1.put("openingGrosswt", BigDecimal.ZERO);
						map1.put("openingNetwt", BigDecimal.ZERO);
						map1.put("openingFineWt", BigDecimal.ZERO);
					}
		
			}
		}
		else {
			// With no opening rows, every detail row gets zero openings, so the closing balance
			// reduces to inward minus outward.
			map1.put("openingpcs", BigDecimal.ZERO);
			map1.put("openinglabel", BigDecimal.ZERO);
			map1.put("openingGrosswt", BigDecimal.ZERO);
			map1.put("openingNetwt", BigDecimal.ZERO);
			map1.put("openingFineWt", BigDecimal.ZERO);
		
		}
		}
		// The sizes are taken before appending. A detail list that started empty skips the key
		// search for every opening row.
		int itemListSize =0;
		int openingListSize =0;
		boolean itemFound = false;
		
		if(!OpeningList.isEmpty()) {openingListSize = OpeningList.size();}
		if(!inOutDetailsList.isEmpty()) {itemListSize = inOutDetailsList.size();}
		
		// Opening rows without movement are appended for branches missing from the detail list.
		if (openingListSize > 0) 
		{
			// Each opening branch not found in the detail list becomes a new row. Rows already
			// appended are searched too, as long as the detail list was non-empty at the start.
			for(Map<String, Object> map2 : OpeningList)
			{
				itemFound = false;
				if (itemListSize > 0)
				{
					for (Map<String, Object> item : inOutDetailsList) 
					{
					// Detail rows without a branch code are skipped, so toString is never called
					// on a null key during the search.
					if (item.get(branchCode) != null)
					{
					if (map2.get(branchCode).toString().equalsIgnoreCase(item.get(branchCode).toString())) 
						{
						itemFound = true;
							break;
						}
					}
				}
			}
			
				if (!itemFound)
				{
					// Opening values are copied as returned by the SQL. Every movement column,
					// including both exchange columns, is set to 0d, because the report and browse
					// code call toString on each of these keys.
					newMap = new HashMap<String, Object>();
					newMap.put("branchName", map2.get("branchName"));
					newMap.put("branchCode", map2.get("branchCode"));
					newMap.put("groupname", map2.get("groupname"));
					newMap.put("openingpcs", map2.get("openingpcs"));
					newMap.put("openinglabel", map2.get("openinglabel"));
					newMap.put("openingGrosswt", map2.get("openingGrosswt"));
					newMap.put("openingNetwt", map2.get("openingNetwt"));
					newMap.put("openingFineWt", map2.get("openingFineWt"));
					newMap.put("groupCode", map2.get("groupCode"));
					newMap.put("rdPurchaseGrWt", 0d);
					newMap.put("rdPurchaseNetWt", 0d);
					newMap.put("rdPurchaseFnWt", 0d);
					newMap.put("urdPurchaseGrWt", 0d);
					newMap.put("urdPurchaseNetWt", 0d);
					newMap.put("urdPurchaseFnWt", 0d);
					newMap.put("custOrderGrWt", 0d);
					newMap.put("custOrderNetWt", 0d);
					newMap.put("custOrderFnWt", 0d);
					newMap.put("goldDepGrWt", 0d);
					newMap.put("goldDepNetWt", 0d);
					newMap.put("goldDepFnWt", 0d);
					newMap.put("goldIssueRecGrWt", 0d);
					newMap.put("goldIssueRecNetWt", 0d);
					newMap.put("goldIssueRecFnWt", 0d);
					newMap.put("stockInwGrWt", 0d);
					newMap.put("stockInwNetWt", 0d);
					newMap.put("stockInwFnWt", 0d);
					newMap.put("salesReturnGrWt", 0d);
					newMap.put("salesReturnNetWt", 0d);
					newMap.put("salesReturnFnWt", 0d);
					newMap.put("transferInGrWt", 0d);
					newMap.put("transferInNetWt", 0d);
					newMap.put("transferInFnWt", 0d);
					newMap.put("goldIssueGrWt", 0d);
					newMap.put("goldIssueNetWt", 0d);
					newMap.put("goldIssueFnWt", 0d);
					newMap.put("netSaleGrWt", 0d);
					newMap.put("netSaleNetWt", 0d);
					newMap.put("netSaleFnWt", 0d);
					newMap.put("exchInSale", 0d);
					newMap.put("exchInSaleFnWt", 0d);
					newMap.put("stockOutGrWt", 0d);
					newMap.put("stockOutNetWt", 0d);
					newMap.put("stockOutFnWt", 0d);
					newMap.put("orderRetGrWt", 0d);
					newMap.put("orderRetNetWt", 0d);
					newMap.put("orderRetFnWt", 0d);
					newMap.put("purRetGrWt", 0d);
					newMap.put("purRetNetWt", 0d);
					newMap.put("purRetFnWt", 0d);
					newMap.put("goldDepRetGrWt", 0d);
					newMap.put("goldDepRetNetWt", 0d);
					newMap.put("goldDepRetFnWt", 0d);
					newMap.put("tranferOutGrWt", 0d);
					newMap.put("tranferOutNetWt", 0d);
					newMap.put("tranferOutFnWt", 0d);
					inOutDetailsList.add(newMap);
				}
			}
		}
		
		// The same detail list is returned, now with opening keys on each row and any opening-only
		// branches appended at the end.
		return inOutDetailsList;
	}

	/*
	 * Turns the in/out detail rows into the browse result, totalling inward, outward and
	 * closing balances for gross, net and fine weights as selected by qtyType.
	 */
	public List<Map<String, Object>> calculateResultForBrowse(List<Map<String, Object>> inOutDetailsList,
			String qtyType, List<Map<String, Object>> OpeningList) {
		// Browse layout: one map per branch holding every selected weight side by side, with the
		// keys suffixed GrWt, NetWt or FnWt.
		List<Map<String, Object>> finalResultForBrowse = new ArrayList<>();
		int i = 0;
		Map<String, Object> resultMap = new HashMap<>();
		BigDecimal totalGrInw = BigDecimal.ZERO;
		BigDecimal totalGrOut = BigDecimal.ZERO;
		BigDecimal closeBalGrWt = BigDecimal.ZERO;
		BigDecimal totalNetInw = BigDecimal.ZERO;
		BigDecimal totalNetOut = BigDecimal.ZERO;
		BigDecimal closeBalNetWt = BigDecimal.ZERO;
		BigDecimal totalFnInw = BigDecimal.ZERO;
		BigDecimal totalFnOut = BigDecimal.ZERO;
		BigDecimal closeBalFnWt = BigDecimal.ZERO;
		BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO;
		BigDecimal rdPurchNtWtTotal = BigDecimal.ZERO;
		BigDecimal rdPurchFnWtTotal = BigDecimal.ZERO;

		BigDecimal urdPurchGrWtTotal = BigDecimal.ZERO;
		BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO;
		BigDecimal urdPurchFnWtTotal = BigDecimal.ZERO;

		BigDecimal custOrdGrWtTotal = BigDecimal.ZERO;
		BigDecimal custOrdNtWtTotal = BigDecimal.ZERO;
		BigDecimal custOrdFnWtTotal = BigDecimal.ZERO;

		BigDecimal goldDepGrWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepNtWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepFnWtTotal = BigDecimal.ZERO;

		BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithRcptNtWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithRcptFnWtTotal = BigDecimal.ZERO;

		BigDecimal stockInwGrWtTotal = BigDecimal.ZERO;
		BigDecimal stockInwNtWtTotal = BigDecimal.ZERO;
		BigDecimal stockInwFnWtTotal = BigDecimal.ZERO;

		BigDecimal salesRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal salesRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal salesRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal trInGrWtTotal = BigDecimal.ZERO;
		BigDecimal trInNtWtTotal = BigDecimal.ZERO;
		BigDecimal trInFnWtTotal = BigDecimal.ZERO;

		BigDecimal totalInwGrWtTotal = BigDecimal.ZERO;
		BigDecimal totalInwNtWtTotal = BigDecimal.ZERO;
		BigDecimal totalInwFnWtTotal = BigDecimal.ZERO;

		BigDecimal gSmithIssueGrWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithIssueFnWtTotal = BigDecimal.ZERO;

		BigDecimal netSaleGrWtTotal = BigDecimal.ZERO;
		BigDecimal netSaleNtWtTotal = BigDecimal.ZERO;
		BigDecimal netSaleFnWtTotal = BigDecimal.ZERO;

		BigDecimal exchInSaleGrWtTotal = BigDecimal.ZERO;
		BigDecimal exchInSaleNtWtTotal = BigDecimal.ZERO;
		BigDecimal exchInSaleFnWtTotal = BigDecimal.ZERO;

		BigDecimal stockOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal stockOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal stockOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal orderRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal orderRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal orderRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal purchRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal purchRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal purchRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal goldDepRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal trOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal trOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal trOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal totalOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal totalOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal totalOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal closeBalGrWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalNtWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalFnWtTotal = BigDecimal.ZERO;

		BigDecimal openingGrWtTotal = BigDecimal.ZERO;
		BigDecimal openingNtWtTotal = BigDecimal.ZERO;
		BigDecimal openingFnWtTotal = BigDecimal.ZERO;

		boolean flag = false;

		// The merge changes inOutDetailsList in place before the loop reads it. Opening-only
		// branches therefore get browse rows too.
		addOpeningBalancesToList(inOutDetailsList, OpeningList, "branchCode");
		// A fresh map is created for each branch, and the branch name is set once per map, not per
		// weight.
		for (Map<String, Object> map : inOutDetailsList) {
			i++;
			resultMap = new HashMap<>();

			resultMap.put("branchName", map.get("branchName"));

			// The gross part adds inward and outward categories exactly as the report layout does,
			// including the unscaled exchange amount in the outward total.
			if (qtyType.contains("gross")) {
				flag = true;

				resultMap.put("typeGrWt", "GWt");
				resultMap.put("openingGrWt", map.get("openingGrosswt"));
				resultMap.put("rdPurchaseGrWt", map.get("rdPurchaseGrWt"));
				resultMap.put("urdPurchaseGrWt", map.get("urdPurchaseGrWt"));
				resultMap.put("custOrderGrWt", map.get("custOrderGrWt"));
				resultMap.put("goldDepGrWt", map.get("goldDepGrWt"));
				resultMap.put("gSmithRcptGrWt", map.get("goldIssueRecGrWt"));
				resultMap.put("stockInwGrWt", map.get("stockInwGrWt"));
				resultMap.put("salesRetGrWt", map.get("salesReturnGrWt"));
				resultMap.put("trInGrWt", map.get("transferInGrWt"));

				totalGrInw = (new BigDecimal(resultMap.get("rdPurchaseGrWt").toString()))
						.add((new BigDecimal(resultMap.get("urdPurchaseGrWt").toString())))
						.add((new BigDecimal(resultMap.get("custOrderGrWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepGrWt").toString())))
						.add((new BigDecimal(resultMap.get("gSmithRcptGrWt").toString())))
						.add((new BigDecimal(resultMap.get("stockInwGrWt").toString())))
						.add((new BigDecimal(resultMap.get("salesRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("trInGrWt").toString())));

				resultMap.put("totalInwGrWt", totalGrInw);

				resultMap.put("gSmithIssueGrWt", map.get("goldIssueGrWt"));
				resultMap.put("netSaleGrWt", map.get("netSaleGrWt"));
				resultMap.put("exchInSaleGrWt", map.get("exchInSale"));
				resultMap.put("stockOutGrWt", map.get("stockOutGrWt"));
				resultMap.put("orderRetGrWt", map.get("orderRetGrWt"));
				resultMap.put("purchRetGrWt", map.get("purRetGrWt"));
				resultMap.put("goldDepRetGrWt", map.get("goldDepRetGrWt"));
				resultMap.put("trOutGrWt", map.get("tranferOutGrWt"));

				totalGrOut = (new BigDecimal(resultMap.get("gSmithIssueGrWt").toString()))
						.add((new BigDecimal(resultMap.get("netSaleGrWt").toString())))
						.add((new BigDecimal(resultMap.get("exchInSaleGrWt").toString())))
						.add((new BigDecimal(resultMap.get("stockOutGrWt").toString())))
						.add((new BigDecimal(resultMap.get("orderRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("purchRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("trOutGrWt").toString())));

				resultMap.put("totalOutGrWt", totalGrOut);

				// The cast requires the opening value to be a BigDecimal, which the merge puts on
				// every detail row it matched or zeroed.
				closeBalGrWt = ((BigDecimal) resultMap.get("openingGrWt")).add(totalGrInw).subtract(totalGrOut);

				resultMap.put("closeBalGrWt", closeBalGrWt);

				if (resultMap.get("openingGrosswt") != null) {
					openingGrWtTotal = openingGrWtTotal.add(new BigDecimal(resultMap.get("openingGrosswt").toString()));
				}

				rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseGrWt").toString()));
				urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseGrWt").toString()));

				custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrderGrWt").toString()));

				goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDepGrWt").toString()));

				gSmithRcptGrWtTotal = gSmithRcptGrWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptGrWt").toString()));

				stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInwGrWt").toString()));

				salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRetGrWt").toString()));

				trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trInGrWt").toString()));

				totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInwGrWt").toString()));

				gSmithIssueGrWtTotal = gSmithIssueGrWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueGrWt").toString()));

				netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSaleGrWt").toString()));

				exchInSaleGrWtTotal = exchInSaleGrWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleGrWt").toString()));

				stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOutGrWt").toString()));

				orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRetGrWt").toString()));

				purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRetGrWt").toString()));

				goldDepRetGrWtTotal = goldDepRetGrWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetGrWt").toString()));

				trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOutGrWt").toString()));

				totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOutGrWt").toString()));

				closeBalGrWtTotal = openingGrWtTotal.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);

			}
			// The net part reads the openingNetwt key written by the merge and stores it under
			// openingNetWt in the browse row.
			if (qtyType.contains("net")) {

				resultMap.put("typeNetWt", "NWt");
				resultMap.put("openingNetWt", map.get("openingNetwt"));
				resultMap.put("rdPurchaseNetWt", map.get("rdPurchaseNetWt"));
				resultMap.put("urdPurchaseNetWt", map.get("urdPurchaseNetWt"));
				resultMap.put("custOrderNetWt", map.get("custOrderNetWt"));
				resultMap.put("goldDepNetWt", map.get("goldDepNetWt"));
				resultMap.put("gSmithRcptNetWt", map.get("goldIssueRecNetWt"));
				resultMap.put("stockInwNetWt", map.get("stockInwNetWt"));
				resultMap.put("salesRetNetWt", map.get("salesReturnNetWt"));
				resultMap.put("trInNetWt", map.get("transferInNetWt"));

				totalNetInw = (new BigDecimal(resultMap.get("rdPurchaseNetWt").toString()))
						.add((new BigDecimal(resultMap.get("urdPurchaseNetWt").toString())))
						.add((new BigDecimal(resultMap.get("custOrderNetWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepNetWt").toString())))
						.add((new BigDecimal(resultMap.get("gSmithRcptNetWt").toString())))
						.add((new BigDecimal(resultMap.get("stockInwNetWt").toString())))
						.add((new BigDecimal(resultMap.get("salesRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("trInNetWt").toString())));

				resultMap.put("totalInwNetWt", totalNetInw);
				resultMap.put("gSmithIssueNetWt", map.get("goldIssueNetWt"));
				resultMap.put("netSaleNetWt", map.get("netSaleNetWt"));
				resultMap.put("exchInSaleNetWt", map.get("exchInSale"));

				resultMap.put("stockOutNetWt", map.get("stockOutNetWt"));
				resultMap.put("orderRetNetWt", map.get("orderRetNetWt"));
				resultMap.put("purchRetNetWt", map.get("purRetNetWt"));
				resultMap.put("goldDepRetNetWt", map.get("goldDepRetNetWt"));
				resultMap.put("trOutNetWt", map.get("tranferOutNetWt"));

				totalNetOut = (new BigDecimal(resultMap.get("gSmithIssueNetWt").toString()))
						.add((new BigDecimal(resultMap.get("netSaleNetWt").toString())))
						.add((new BigDecimal(resultMap.get("exchInSaleNetWt").toString())))
						.add((new BigDecimal(resultMap.get("stockOutNetWt").toString())))
						.add((new BigDecimal(resultMap.get("orderRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("purchRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("trOutNetWt").toString())));

				resultMap.put("totalOutNetWt", totalNetOut);

				// Example: an opening net of 40, inward 15 and outward 20 give a closing net of 35
				// for this branch.
				closeBalNetWt = ((BigDecimal) resultMap.get("openingNetWt")).add(totalNetInw).subtract(totalNetOut);

				resultMap.put("closeBalNetWt", closeBalNetWt);

				if (resultMap.get("openingNetwt") != null) {
					openingNtWtTotal = openingNtWtTotal.add(new BigDecimal(resultMap.get("openingNetwt").toString()));
				}

				rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseNetWt").toString()));

				urdPurchNtWtTotal = urdPurchNtWtTotal
						.add(new BigDecimal(resultMap.get("urdPurchaseNetWt").toString()));

				custOrdNtWtTotal = custOrdNtWtTotal.add(new BigDecimal(resultMap.get("custOrderNetWt").toString()));

				goldDepNtWtTotal = goldDepNtWtTotal.add(new BigDecimal(resultMap.get("goldDepNetWt").toString()));

				gSmithRcptNtWtTotal = gSmithRcptNtWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptNetWt").toString()));

				stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInwNetWt").toString()));

				salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRetNetWt").toString()));

				trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trInNetWt").toString()));

				totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInwNetWt").toString()));

				gSmithIssueNtWtTotal = gSmithIssueNtWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueNetWt").toString()));

				netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSaleNetWt").toString()));

				exchInSaleNtWtTotal = exchInSaleNtWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleNetWt").toString()));

				stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOutNetWt").toString()));

				orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRetNetWt").toString()));

				purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRetNetWt").toString()));

				goldDepRetNtWtTotal = goldDepRetNtWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetNetWt").toString()));

				trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOutNetWt").toString()));

				totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOutNetWt").toString()));

				closeBalNtWtTotal = openingNtWtTotal.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);

			}

			// The fine part reads exchInSaleFnWt, the exchange weight scaled by fine over net, so
			// its outward total gives back the full fine weight sold.
			if (qtyType.contains("fine")) {

				resultMap.put("typeFnWt", "FWt");

				resultMap.put("openingFnWt", map.get("openingFineWt"));

				resultMap.put("rdPurchaseFnWt", map.get("rdPurchaseFnWt"));
				resultMap.put("urdPurchaseFnWt", map.get("urdPurchaseFnWt"));
				resultMap.put("custOrderFnWt", map.get("custOrderFnWt"));
				resultMap.put("goldDepFnWt", map.get("goldDepFnWt"));
				resultMap.put("gSmithRcptFnWt", map.get("goldIssueRecFnWt"));
				resultMap.put("stockInwFnWt", map.get("stockInwFnWt"));
				resultMap.put("salesRetFnWt", map.get("salesReturnFnWt"));
				resultMap.put("trInFnWt", map.get("transferInFnWt"));

				totalFnInw = (new BigDecimal(resultMap.get("rdPurchaseFnWt").toString()))
						.add((new BigDecimal(resultMap.get("urdPurchaseFnWt").toString())))
						.add((new BigDecimal(resultMap.get("custOrderFnWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepFnWt").toString())))
						.add((new BigDecimal(resultMap.get("gSmithRcptFnWt").toString())))
						.add((new BigDecimal(resultMap.get("stockInwFnWt").toString())))
						.add((new BigDecimal(resultMap.get("salesRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("trInFnWt").toString())));

				resultMap.put("totalInwFnWt", totalFnInw);
				resultMap.put("gSmithIssueFnWt", map.get("goldIssueFnWt"));
				resultMap.put("netSaleFnWt", map.get("netSaleFnWt"));
				resultMap.put("exchInSaleFnWt", map.get("exchInSaleFnWt"));
				resultMap.put("stockOutFnWt", map.get("stockOutFnWt"));
				resultMap.put("orderRetFnWt", map.get("orderRetFnWt"));
				resultMap.put("purchRetFnWt", map.get("purRetFnWt"));
				resultMap.put("goldDepRetFnWt", map.get("goldDepRetFnWt"));
				resultMap.put("trOutFnWt", map.get("tranferOutFnWt"));

				totalFnOut = (new BigDecimal(resultMap.get("gSmithIssueFnWt").toString()))
						.add((new BigDecimal(resultMap.get("netSaleFnWt").toString())))
						.add((new BigDecimal(resultMap.get("exchInSaleFnWt").toString())))
						.add((new BigDecimal(resultMap.get("stockOutFnWt").toString())))
						.add((new BigDecimal(resultMap.get("orderRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("purchRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("trOutFnWt").toString())));

				resultMap.put("totalOutFnWt", totalFnOut);

				// The closing fine balance is opening plus inward minus outward, with the opening
				// value read from the openingFnWt key of this browse row.
				closeBalFnWt = ((BigDecimal) resultMap.get("openingFnWt")).add(totalFnInw).subtract(totalFnOut);
				resultMap.put("closeBalFnWt", closeBalFnWt);

				if (resultMap.get("openingFineWt") != null) {
					openingFnWtTotal = openingFnWtTotal.add(new BigDecimal(resultMap.get("openingFineWt").toString()));
				}

				rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseFnWt").toString()));

				urdPurchFnWtTotal = urdPurchFnWtTotal
						.add(new BigDecimal(resultMap.get("urdPurchaseFnWt").toString()));

				custOrdFnWtTotal = custOrdFnWtTotal.add(new BigDecimal(resultMap.get("custOrderFnWt").toString()));

				goldDepFnWtTotal = goldDepFnWtTotal.add(new BigDecimal(resultMap.get("goldDepFnWt").toString()));

				gSmithRcptFnWtTotal = gSmithRcptFnWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptFnWt").toString()));

				stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInwFnWt").toString()));

				salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRetFnWt").toString()));

				trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trInFnWt").toString()));

				totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInwFnWt").toString()));

				gSmithIssueFnWtTotal = gSmithIssueFnWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueFnWt").toString()));

				netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSaleFnWt").toString()));

				exchInSaleFnWtTotal = exchInSaleFnWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleFnWt").toString()));

				stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOutFnWt").toString()));

				orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRetFnWt").toString()));

				purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRetFnWt").toString()));

				goldDepRetFnWtTotal = goldDepRetFnWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetFnWt").toString()));

				trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOutFnWt").toString()));

				totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOutFnWt").toString()));

				closeBalFnWtTotal = openingFnWtTotal.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);

			}

			// Each branch map is added once, after all selected weight parts are filled, so the
			// list keeps one map per branch in merge order.
			finalResultForBrowse.add(resultMap);
		}

		return finalResultForBrowse;
	}

	/**
	 * The document-wise stock summary: the item rows, then the one row of order stock that they
	 * leave out, under "data", and their totals under "total".
	 */
	@Override
	public Map<String, Object> getDocumentWiseStockSummaryDetails(Map<String, Object> requestMap) {
		// The first call returns the per-item rows, keeping order or non-order quantities
		// according to showOrder.
		List<Map<String, Object>> rows = getItemWiseDocWiseStockSummData(requestMap, false);
		// The second call adds one row with itemCode 10000 and the name "Order Item", which totals
		// the order quantities. It comes after the item rows.
		rows.addAll(getItemWiseDocWiseStockSummData(requestMap, true));
		Map<String, Object> result = new HashMap<>();
		result.put("data", rows);
		// The combined list, item rows plus the order row, is totalled, so the "total" entry
		// includes the order row's figures.
		result.put("total", totalFromListOFMap.getTotalsOfReportResult(rows));
		return result;
	}

}
