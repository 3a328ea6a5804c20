package com.acme.inventory.service;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds an item-wise stock summary from two native SQL queries, one for opening balances over
 * item_daily_balance and one for period movements over inventory_movement. It then merges them by
 * itemCode.
 */
@Service
public class ItemWiseDocWiseStockSummReportServiceImpl extends BaseTransactionServiceForInventory implements ItemWiseDocWiseStockSummReportService {


    @Autowired
    private DateUtility dateUtility;
    @Autowired
    private InventoryDataRepository inventoryDataRepository;
    @Autowired
    private InventoryMasterService inventoryMasterService;

    @Autowired
    private VoucherTypeService voucherMaster;

    @Autowired
    private  ListUtilities totalFromListOFMap;

    /**
     * Builds the opening-balance and in/out movement queries from the request parameters
     * and combines their results into the item-wise, document-wise stock summary.
     */
    @Override
    public List<Map<String, Object>> getItemWiseDocWiseStockSummData(Map<String, Object> requestMap, boolean forOrderRow) {

        // Zero in these means the filter or option is off.
        int locationCode = 0;
        int itemGrp = 0;
        int showOrder = 0;


        // Appended directly after the item_daily_balance alias and before the JOIN, so any content
        // must start with a space. Empty adds nothing.
        String primaryindexClauseForOpening="";
        String itemGroupClause = "";
        List<Integer> groupCodeList = new ArrayList<>();
        List<Integer> locationCodesList = new ArrayList<>();

        int stkGrpCode = 0;
        // These stay empty when no location is chosen, so they drop out of both query strings
        // without leaving a stray AND.
        String locationString = "";
        String oppositFilter = "";
        String oppositFilter1 = "";


        // Stock group filter
        StringBuilder stkGrpString = new StringBuilder(20);

        if (requestMap.containsKey("stkGrpCode")) {
            // stkGrpCode must be an Integer in the map; any other type throws ClassCastException.
            // locationCode, itemGrp and showOrder instead are parsed from toString(). Zero or
            // negative leaves the filter off.
            stkGrpCode = (Integer) requestMap.get("stkGrpCode");
            if (stkGrpCode > 0) {
                // Appended straight after the item_master ON conditions in both queries, so it
                // needs the leading AND and becomes part of that inner join: items of other stock
                // groups drop out. The code is concatenated as an integer rather than bound.
                stkGrpString.append("AND b.stockGroupCode= ").append(stkGrpCode);
            }
        }

        // Parse date strings to LocalDate once and reuse
        LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
        LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());

        // Retrieve location and item group codes from requestMap
        if (requestMap.containsKey("locationCode")) {
            // Parsed from toString(), so a String or a number both work; text that is not an
            // integer throws NumberFormatException. Zero or negative means no location filter.
            locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
        }

        if (locationCode > 0) {
            locationCodesList = inventoryMasterService.getChildList
                    (locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
            // Ends in AND because it is spliced right after WHERE and the tenantCode condition
            // always follows it. With no location it stays empty and WHERE starts with that
            // condition. Both queries use this string, so both need locationCodesList bound
            // whenever it is set.
            locationString = " a.locationCode In (:locationCodesList) AND ";
            // Appended inside every movement CASE rather than the WHERE, so it narrows single
            // columns, not the row set. Movements whose opposite location is also in
            // locationCodesList drop out, so stock moved between two locations of the selected
            // list counts as neither in nor out. Rows with skipInReport true are left out only
            // when a location is chosen, because this string is empty otherwise.
            oppositFilter = "  AND (a.oppositeLocationCode NOT IN(:locationCodesList) and a.skipInReport=:skipInReport)  ";
            // Used for the transfer columns (voucherTypeCode 9, in and out) and
            // outLabelingVouOutPcs. It differs from oppositFilter in two ways. Rows with
            // documentTemplateCode 3 and a tag starting with 'book' pass even when the opposite
            // location is inside the selected list. And skipInReport sits outside the OR, so it
            // applies to both branches.
            oppositFilter1 = "  AND (a.oppositeLocationCode NOT IN(:locationCodesList) OR (a.documentTemplateCode =3 AND a.tag like 'book%')) and a.skipInReport =:skipInReport ";

        }
        if (requestMap.containsKey("itemGrp")) {
            // Zero or negative leaves item groups unfiltered; non-numeric text throws
            // NumberFormatException.
            itemGrp = Integer.valueOf(requestMap.get("itemGrp").toString());
            if (Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {
                groupCodeList = inventoryMasterService.getChildList
                        (Integer.valueOf(requestMap.get("itemGrp").toString()), "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
                // Any query that carries this clause needs groupCodeList bound; an unbound named
                // parameter fails when the query runs.
                itemGroupClause = " and b.groupCode in (:groupCodeList) ";

            }
        }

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

        // In normal mode the opening is grouped per item. In order-row mode every column switches
        // to order quantities and grouping is dropped, so the whole result becomes one total.
        if (!forOrderRow) {
            // opening balances grouped by item
            groupClauseForOpeing =" group by a.itemCode ";
            // showOrder 1 reads only the order quantity columns. Any other value, including an
            // absent key, takes the non-order branch.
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
                // Non-order view: each column is the total quantity minus its order part. For
                // example, inQtyInUnitGross 10 with orderInQtyInUnitGross 4 gives 6 towards the
                // opening. The pieces columns subtract the order pieces from the packing
                // quantities.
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

        // Both queries are scoped to the tenant, company and financial year from the repository's
        // tenant identity. They must use the same values for the opening rows to line up with the
        // movement rows.
        openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        openingHqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        // Only balDate strictly before fromDateStr feeds the opening. For example, in 5 and out 2
        // on earlier days give an opening of 3. Rows dated on or after fromDateStr add 0.000 but
        // still yield a row for their item, since balDate has no upper bound here. Labels count
        // only for items with isMultiQuantity 0.
        openingHqlQuery.setParameter("fromDateStr", fromDateStr);

        // Set parameters if locationCode and itemGrp conditions are met
        if (locationCode != 0) {
            // Set the location parameter in the query
            openingHqlQuery.setParameterList("locationCodesList", locationCodesList);

        }
        if (itemGrp != 0) {
            // Set the ItemGroup parameter in the query
            openingHqlQuery.setParameterList("groupCodeList", groupCodeList);
        }

        // Set the result transformer to map aliases to entity properties
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // Execute the query and retrieve the result list
        List<Map<String, Object>> openingItemList = openingHqlQuery.list();

        String orderReferenceString = "";
        String groupByInOutClause ="";

        // orderItemReferenceCode > 0 selects order movements and = 0 the rest. This mirrors the
        // showOrder choice that picked the opening columns, so both queries cover the same side.
        if (showOrder == 1) {
            // order items (set item + non set item)
            orderReferenceString = " AND a.orderItemReferenceCode > 0 ";
        } else {
            // non-order items (set item + non set item)
            orderReferenceString = " AND a.orderItemReferenceCode = 0 ";
        }
        // Runs after the showOrder choice and overrides it: the order row always reads order
        // movements, whatever showOrder holds. With no GROUP BY the movement query collapses to
        // one total row.
        if (forOrderRow) {
            orderReferenceString = " AND a.orderItemReferenceCode > 0 ";
            groupByInOutClause ="";
        } else {
            // Rows of a set item roll up under setItemCode, matching the itemCode alias in the
            // select, so a set's components show as the set item.
            groupByInOutClause = " GROUP BY  CASE WHEN a.setItemCode > 0  THEN setItemCode ELSE a.itemCode END ";
        }

        // In and out movement query
        StringBuilder queryString = new StringBuilder(1000);
        // Every column is COALESCE(SUM(CASE ...)) over transactionType 1 for inward or 2 for
        // outward, plus voucher and template codes, so a column with no matching row reads 0.000
        // rather than null. The label columns add 1 per matching row with labelNo > 0 and
        // isMultiQuantity 0, so they count labelled rows, not quantity. The filter strings are
        // spliced just before THEN and keep their own leading space and AND. This is native SQL
        // through createSQLQuery, so USE INDEX (By_Date) and all table and column names reach the
        // database unchanged.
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

        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        // Movements take documentDate from fromDateStr to toDateStr with both ends included, while
        // the opening takes balDate before fromDateStr. The first day of the range therefore
        // belongs to the period, not to the opening.
        hqlQuery.setParameter("fromDateStr", fromDateStr);
        hqlQuery.setParameter("toDateStr", toDateStr);

        if ( !groupCodeList.isEmpty()) {
            hqlQuery.setParameterList("groupCodeList", groupCodeList);
        }
        if (locationCode > 0)
        {
            hqlQuery.setParameterList("locationCodesList", locationCodesList);
            // skipInReport occurs only inside oppositFilter and oppositFilter1, which exist only
            // when a location is chosen, so it is bound under the same condition. The opening
            // query never contains it and gets no binding.
            hqlQuery.setParameter("skipInReport",false);
        }
        // Set the result transformer to map aliases to entity properties
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

        // Execute the query and get the result list
        List<Map<String, Object>> itemList = hqlQuery.list();

        if (forOrderRow) {
            // In order-row mode neither query has a GROUP BY, so each returns exactly one
            // aggregate row even when no rows match, and index 0 always exists here. Both rows get
            // the same itemCode so they pair up when merged on that key below. This renaming has
            // to happen before that merge.
            itemList.get(0).put("itemCode", 10000); // for Order
            openingItemList.get(0).put("itemCode", 10000);

            itemList.get(0).put("itemName", "Order Item"); // for Order
            openingItemList.get(0).put("itemName", "Order Item");
        }

        // Merged on the "itemCode" key. In order-row mode the renaming above must come first, or
        // the two single rows would not share a key.
        itemList = addOpeningBalancesToList(itemList, openingItemList, "itemCode", forOrderRow);

        // Calculate the inward and outward totals
        itemList = calculateInwardOutwardTotal(itemList);

        // Return the list of results
        return itemList;
    }

}
