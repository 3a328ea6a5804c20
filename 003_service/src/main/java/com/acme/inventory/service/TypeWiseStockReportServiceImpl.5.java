package com.acme.inventory.service;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventoryservice.InventoryApis;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService {

    private InventoryDataRepository inventoryDataRepository;

    private InventoryApis inventoryApis;

    private ListUtilities listUtility;

    private DateUtility dateUtility;

    /**
     * Builds a stock summary by item sub type for days or months. The result holds, per period,
     * one row for each weight type selected in qtyType (GWt, NWt, FWt) with opening, inward
     * categories, total inward, outward categories, total outward and closing, followed by a
     * totals map. For "forBrowse" it returns a single map instead. It joins any existing
     * transaction, and AcmeException does not mark that transaction for rollback.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, noRollbackFor = {
            AcmeException.class }, readOnly = false)
    public List<Map<String, Object>> getTypeWiseDailyStockSummaryData(Map<String, Object> requestData,
            String requirement) {

        String qtyType = "";
        String primeIndexClause = "";
        String primaryindexClauseForOpening = "";
        String locationFilter = "";
        String itemGroupClause = "";
        String grossWtFilter = "";
        String netWtFilter = "";
        String fineWtFilter = "";
        String oppositFilter1 = "";
        String oppositFilter = "";
        String reportType = "";
        int locationCode = 0;
        int itemGrpCode = 0;
        LocalDate fromDate = LocalDate.now();
        LocalDate toDate = LocalDate.now();

        List<Integer> locationList = new ArrayList<>();
        List<Integer> groupCodeList = new ArrayList<>();
        Map<String, Object> withoutValueInOutMap = new HashMap<>();

        // Output format written back into docDate once a period's rows are built.
        DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        String groupByClause = "";
        String dateMonthClause = "";
        String orderBy = "";

        int startMonth = 0, endMonth = 0, startYear = 0, endYear = 0;
        LocalDate startDate = LocalDate.of(1999, 1, 1);
        LocalDate endDate = LocalDate.of(1999, 1, 1);
        List<Map<String, Object>> finalResult = new ArrayList<>();
        // Missing keys keep the defaults above: empty strings, 0, and today for the dates. Numeric
        // values must parse as integers, or parseInt and valueOf throw NumberFormatException.
        if (requestData.containsKey("qtyType")) {
            qtyType = requestData.get("qtyType").toString();
        }
        if (requestData.containsKey("reportType")) {
            reportType = requestData.get("reportType").toString();
        }
        if (requestData.containsKey("locationCode")) {
            locationCode = Integer.parseInt(requestData.get("locationCode").toString());
        }
        if (requestData.containsKey("itemGrpCode")) {
            itemGrpCode = Integer.parseInt(requestData.get("itemGrpCode").toString());
        }
        if (requestData.containsKey("fromDate")) {
            fromDate = dateUtility.getLocalDateFormattedString(requestData.get("fromDate").toString());
        }
        if (requestData.containsKey("toDate")) {
            toDate = dateUtility.getLocalDateFormattedString(requestData.get("toDate").toString());
        }
        if (requestData.containsKey("startMonth")) {
            startMonth = Integer.valueOf(requestData.get("startMonth").toString());
        }
        if (requestData.containsKey("endMonth")) {
            endMonth = Integer.valueOf(requestData.get("endMonth").toString());
        }
        if (requestData.containsKey("startYear")) {
            startYear = Integer.valueOf(requestData.get("startYear").toString());
        }
        if (requestData.containsKey("endYear")) {
            endYear = Integer.valueOf(requestData.get("endYear").toString());
        }
        // Months apply only when both are positive. endDate is the first day of the month after
        // endMonth and serves as an exclusive bound. Example: endMonth 5 gives the 1st of month 6,
        // and endMonth 12 in year Y gives 1 January of Y+1. Months must lie in 1 to 12, or
        // LocalDate.of throws DateTimeException. Otherwise startDate and endDate keep their
        // initial values.
        if (startMonth > 0 && endMonth > 0) {
            startDate = LocalDate.of(startYear, startMonth, 1);
            if (endMonth == 12) {
                endYear = endYear + 1;
                endMonth = 1;
            } else {
                endMonth = endMonth + 1;
            }
            endDate = LocalDate.of(endYear, endMonth, 1);
        }
        // A monthly report ("2") takes its opening balance at startDate instead of the requested
        // fromDate. This also changes the span used for the index choice below.
        if (!reportType.equals("1")) {
            if (reportType.equals("2")) {
                fromDate = startDate;
            }
        }
        // -1 selects every location: there is no location filter, no opposite-location exclusion,
        // and the transfer columns are constant zeros. Any other value is expanded through
        // inventoryApis.getLocationList, and both queries filter on the resulting list.
        if (locationCode != -1) {
            locationList = inventoryApis.getLocationList(Integer.valueOf(requestData.get("locationCode").toString()));
            locationFilter = " AND a.locationCode IN (:locationList) ";
            // oppositFilter1 goes inside each movement CASE, and oppositFilter goes into the WHERE
            // clause. The WHERE form also admits rows with voucherTypeCode 10 whatever their
            // opposite location or skipInReport value.
            oppositFilter1 = " AND (a.oppositeLocationCode NOT IN(:locationList) and a.skipInReport=:skipInReport) ";
            oppositFilter = " AND ((a.oppositeLocationCode NOT IN(:locationList) and a.skipInReport=:skipInReport)"
                    +
                    " OR a.voucherTypeCode = 10 ) ";
        }
        String skipInReportStr = "";
        // With all locations oppositFilter is empty, so the skipInReport condition is added on its
        // own. Either way the movement query references :skipInReport.
        if (locationCode == -1) {
            skipInReportStr = " AND a.skipInReport=:skipInReport ";
        }
        // 0 selects every group. Any other code is replaced by the codes getChilds returns for
        // ItemClassificationGroup, which the IN clause then uses.
        if (itemGrpCode != 0) {
            groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", itemGrpCode, 0);
            itemGroupClause = " and b.groupCode in (:groupCodeList)";
        }
        // qtyType is matched by substring, so one value can select several weight types, for
        // example "gross,net". Each opening column is inward minus outward over daily balance rows
        // dated before fromDate. An unselected type gets no column, so its opening key is absent
        // from the row.
        if (qtyType.contains("gross")) {
            grossWtFilter = " SUM((CASE WHEN a.balDate <  :fromDate  THEN inQtyInUnitGross "
                    +
                    "ELSE 0.000 END ) - (CASE WHEN a.balDate <  :fromDate  THEN outQtyInUnitGross ELSE 0.000 END )) AS" +
                    " openingGrosswt, ";
        }
        if (qtyType.contains("net")) {
            netWtFilter = " SUM((CASE WHEN a.balDate <  :fromDate  THEN inQtyInUnitNet "
                    +
                    "ELSE 0.000 END ) - (CASE WHEN a.balDate < :fromDate  THEN outQtyInUnitNet ELSE 0.000 END )) AS " +
                    "openingNetwt, ";
        }
        if (qtyType.contains("fine")) {
            fineWtFilter = " SUM((CASE WHEN a.balDate <  :fromDate  THEN inQtyInUnitFine ELSE 0.000 END) - (CASE " +
                    "WHEN a.balDate < :fromDate  THEN outQtyInUnitFine ELSE 0.000 END )) AS openingFineWt, ";
        }

        // The index hint depends on the span in days. Over 7 days forces the primary index, and
        // anything shorter uses By_Date. Example: the 1st to the 8th is 7 days and uses By_Date,
        // while the 1st to the 9th is 8 days and uses primary. For a monthly report the span
        // counts from startDate. The opening query gets a hint only for spans over 7 days.
        long days = ChronoUnit.DAYS.between(fromDate, toDate);
        if (days > 7) {
            primeIndexClause = " use index (primary) ";
            primaryindexClauseForOpening = "use index (primary)";
        } else {
            primeIndexClause = " use index (By_Date) ";
            primaryindexClauseForOpening = "";
        }
        // Pieces and labels are always included. Labels leave out order quantities and
        // multi-quantity items. The join to l1 drops balance rows whose location's branchCode has
        // no matching location row. Only rows of the current tenant, company and financial year
        // count toward the opening.
        StringBuilder queryStringForOpeningBalCal = new StringBuilder(1100)
                .append(" SELECT  SUM(( CASE WHEN a.balDate < :fromDate  THEN inQtyInPacking ELSE 0 END ) - ( CASE " +
                        "WHEN a.balDate < :fromDate  THEN outQtyInPacking ELSE 0 END) ) AS openingpcs,  " +
                        " SUM((CASE WHEN a.balDate <  :fromDate and b.isMultiQuantity=0 " +
                        " THEN (inQtyInLabels - orderInQtyInLabels) ELSE 0.000 END) - (CASE" +
                        " WHEN a.balDate <  :fromDate and b.isMultiQuantity=0  THEN (outQtyInLabels - " +
                        "orderOutQtyInLabels)  ELSE 0.000 END)) AS openinglabel, ")
                .append(grossWtFilter).append(netWtFilter).append(fineWtFilter)
                .append(" b.itemSubTypeCode AS itemType,  b.itemSubTypeName AS itemSubTypeName " +
                        " FROM  item_daily_balance a ")
                .append(primaryindexClauseForOpening)
                .append(" JOIN item_master b ")
                .append(" ON a.tenantCode = b.tenantCode ")
                .append(" AND a.compCode = b.compCode  ")
                .append(" AND b.masterCode = a.itemCode  ")
                .append(" JOIN location_master l ")
                .append(" ON a.tenantCode = l.tenantCode ")
                .append(" AND a.compCode = l.compCode ")
                .append(" AND l.masterCode = a.locationCode ")
                .append(" JOIN location_master l1 ")
                .append(" ON a.tenantCode = l1.tenantCode ")
                .append(" AND a.compCode = l1.compCode ")
                .append(" AND l.branchCode = l1.masterCode ")
                .append(" WHERE a.tenantCode = :tenantCode ")
                .append(" AND a.compCode = :compCode ")
                .append(locationFilter)
                .append(" AND b.stockMaintainanceMethod <> 3 ")
                .append(" and a.finYearCode =:finYearCode ")
                .append(" AND b.itemType = 1 ")
                .append("  AND b.itemSubTypeCode > 0 ")
                .append(itemGroupClause)
                .append(" GROUP BY b.itemSubTypeCode  ");

        // This is native SQL, so names refer to table columns and the index hint is passed through
        // as text.
        final Query openingHqlQuery = inventoryDataRepository
                .createSQLQuery(queryStringForOpeningBalCal.toString());
        openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        openingHqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        openingHqlQuery.setParameter("fromDate", fromDate);
        String transferInFilter = "";
        String transferOutFilter = "";
        // The opening query contains :locationList only when a location was chosen, and it never
        // uses skipInReport. Every named parameter in the SQL text has to be bound, so these
        // bindings must stay in step with the clauses built above.
        if(locationCode!=-1){
            openingHqlQuery.setParameterList("locationList", locationList);
            // Transfer columns are computed only for a chosen location, using the same
            // opposite-location rule as the other categories.
            transferInFilter = "  SUM(CASE WHEN a.transactionType = 1 AND a.VoucherTypeCode=9  "+oppositFilter1+"  THEN a" +
                    ".qtyInUnitGross" +
                    " ELSE 0.000 END) AS transferInGrWt,   "+
                    " SUM(CASE WHEN a.transactionType = 1 AND a.VoucherTypeCode=9   "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitNet" +
                    " ELSE 0.000 END) AS transferInNetWt,   "+
                    " SUM(CASE WHEN a.transactionType = 1 AND a.VoucherTypeCode=9  "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitFine" +
                    " ELSE 0.000 END) AS transferInFnWt,  ";
            transferOutFilter = "  SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9  "+oppositFilter1+"  THEN a" +
                    ".qtyInUnitGross" +
                    " ELSE 0.000 END) AS tranferOutGrWt,   "+
                    " SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9  "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitNet" +
                    " ELSE 0.000 END) AS tranferOutNetWt,   "+
                    " SUM(CASE WHEN a.transactionType = 2 AND VoucherTypeCode = 9  "+oppositFilter1+"  THEN a" +
                    ".QtyInUnitFine" +
                    " ELSE 0.000 END) AS tranferOutFnWt,  ";
        }else{
            // For all locations the transfer columns are constant zeros, so the row maps still
            // carry every transfer key the loop reads. The aliases must keep the tranferOut
            // spelling used in those reads.
            transferInFilter = "  0.00 AS transferInGrWt,  "+
                    " 0.00 AS transferInNetWt,   "+
                    " 0.00 AS transferInFnWt,  ";
            transferOutFilter = "  0.00 AS tranferOutGrWt,   "+
                    " 0.00 AS tranferOutNetWt,   "+
                    " 0.00 AS tranferOutFnWt,  ";
        }
        if (itemGrpCode != 0) {
            openingHqlQuery.setParameterList("groupCodeList", groupCodeList);
        }
        // Each row comes back as a map keyed by column alias. Here those keys are openingpcs,
        // openinglabel, itemType, itemSubTypeName and only the opening weight columns selected in
        // qtyType.
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> openingBalList = openingHqlQuery.list();
        // Daily report: one row per document date, with both ends of the range inclusive. Any
        // reportType other than "1" or "2" adds no date bound and no grouping, so the query
        // aggregates the whole financial year into one row and binds no date parameters.
        if (reportType.equals("1")) {
            groupByClause = " GROUP BY a.documentDate ";
            dateMonthClause = " AND a.documentDate BETWEEN :fromDate AND :toDate ";
            orderBy = "ORDER BY a.documentDate ";
        }
        // Monthly report: grouped by month and year over startDate inclusive to endDate exclusive.
        if (reportType.equals("2")) {
            groupByClause = " GROUP BY a.invMonth ,a.invYear ";
            dateMonthClause = " AND a.documentDate >= :startDate " +
                    " AND a.documentDate <:endDate ";
            orderBy = "ORDER BY  a.invMonth ,a.invYear ";
        }
        // A grouped aggregate returns no row when no item matches. The movement query is then
        // skipped and an empty list is returned.
        if (!openingBalList.isEmpty()) {
            // Each column sums one movement category for one weight type, selected by
            // transactionType and by voucher or template codes. Every CASE carries oppositFilter1,
            // so when a location is chosen, a movement whose opposite location is also in the
            // list, or that is flagged skipInReport, adds zero. Fine weight of a sale is split by
            // the settled share of net weight. Example: fine 9.2, net 10 and settled 2 give
            // netSaleFnWt 9.2 - 2*9.2/10 = 7.36 and exchInSaleFnWt 1.84, which add back to 9.2.
            // The aliases become the map keys read below, including the tranferOut spelling, so
            // renaming one here means renaming every read of it. The item_master conditions must
            // stay the same as in the opening query so both cover the same items.
            StringBuilder inOutDetailsQueryString = new StringBuilder(16000)
                    .append("  SELECT  "
                            + "  b.itemSubTypeCode AS itemType,  "
                            + "  b.itemSubTypeName AS itemSubTypeName,  "
                            + "  a.`DocumentDate` AS docDate, a.documentMasterCode As docMasterCodeL, a.voucherMasterCod"
                            + "e  AS voucherMasterCode , "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1 " +
                            " AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            "  ELSE 0.000 END) AS rdPurchaseGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1 " +
                            " AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            "  ELSE 0.000 END) AS rdPurchaseNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.`DocumentTemplateCode`=1 " +
                            " AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            "  ELSE 0.000 END) AS rdPurchaseFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`IN(2,3,4,6,30,86,5) " +
                            "AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS urdPurchaseGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`IN(2,3,4,6,30,86,5) " +
                            "AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS urdPurchaseNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`IN(2,3,4,6,30,86,5) " +
                            "AND a.VoucherTypeCode=2  " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS urdPurchaseFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in " +
                            "(19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS custOrderGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in " +
                            "(19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS custOrderNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND (a.VoucherTypeCode in " +
                            "(19,4) or (a.documentTemplateCode=31 and a.vouchertypecode=7)) "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS custOrderFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`=53 "
                            + " " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END ) AS goldDepGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`=53 "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END ) AS goldDepNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a" +
                            ".`DocumentTemplateCode`=53 "
                            + " " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END ) AS goldDepFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS goldIssueRecGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS goldIssueRecNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=23  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS goldIssueRecFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 " +
                            "AND a.DocumentTemplateCode not " +
                            "in (53,31) "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS stockInwGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 " +
                            "AND a.DocumentTemplateCode not in (53,31)  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS stockInwNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=7 " +
                            "AND a.DocumentTemplateCode not in (53,31)  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS stockInwFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS salesReturnGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS salesReturnNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeIn AND a.VoucherTypeCode=6   "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS salesReturnFnWt,  "
                            + transferInFilter

                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS goldIssueGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS goldIssueNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=22  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS goldIssueFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5  "
                            + oppositFilter1 + "  THEN Round(a.qtyInUnitGross - a.SettledUnitQty,3)" +
                            " ELSE 0.000 END) AS netSaleGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5  "
                            + oppositFilter1 + "  THEN Round(a.QtyInUnitNet - a.SettledUnitQty,3)" +
                            " ELSE 0.000 END) AS netSaleNetWt,  "
                            + " Round( SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode=5  "
                            + oppositFilter1
                            + "  THEN (CASE WHEN a.SettledUnitQty >0 THEN a.QtyInUnitFine - (a.SettledUnitQty * a" +
                            ".qtyInUnitFine)/a.qtyInUnitNet  ELSE (a.QtyInUnitFine) END )" +
                            "ELSE 0.000 END),3) AS netSaleFnWt,  " +
                            "   SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode = 5 "
                            + oppositFilter1
                            + " THEN a.SettledUnitQty ELSE 0.000 END ) AS exchInSale,  " +
                            "  Round(SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a.VoucherTypeCode = 5 "
                            + " And a.SettledUnitQty >0 " + oppositFilter1
                            + " THEN (a.SettledUnitQty*a.qtyInUnitFine)/a.qtyInUnitNet ELSE 0.000 END ),3) AS " +
                            "exchInSaleFnWt,  "

                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".DocumentTemplateCode<> 54 " +
                            "   AND a.VoucherTypeCode = 8 "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS stockOutGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".DocumentTemplateCode<>54 " +
                            "   AND a.VoucherTypeCode = 8"
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS stockOutNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".DocumentTemplateCode<>54 " +
                            "   AND a.VoucherTypeCode = 8"
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS stockOutFnWt,  "

                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=20  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS orderRetGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=20  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS orderRetNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=20  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS orderRetFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=3  "
                            + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS purRetGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=3  "
                            + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS purRetNetWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND VoucherTypeCode=3  "
                            + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS purRetFnWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".`DocumentTemplateCode`=54" +
                            " AND VoucherTypeCode=8  " + oppositFilter1 + "  THEN a.qtyInUnitGross" +
                            " ELSE 0.000 END) AS goldDepRetGrWt,  "
                            + "  SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".`DocumentTemplateCode`=54" +
                            " AND VoucherTypeCode=8  " + oppositFilter1 + "  THEN a.QtyInUnitNet" +
                            " ELSE 0.000 END) AS goldDepRetNetWt,  " +
                            " SUM(CASE WHEN a.transactionType = :transactionTypeOut AND a" +
                            ".`DocumentTemplateCode`=54" +
                            " AND VoucherTypeCode=8  " + oppositFilter1 + "  THEN a.QtyInUnitFine" +
                            " ELSE 0.000 END) AS goldDepRetFnWt,  "
                            + transferOutFilter
                            + "  a.invMonth AS docMonth, "
                            + "   a.invYear AS docYear "
                            + "    FROM  "
                            + "  inventory_movement AS a "
                            + primeIndexClause
                            + "  JOIN item_master AS b "
                            + "    ON a.tenantCode = b.tenantCode "
                            + "   AND a.compCode = b.compCode "
                            + "    AND a.itemCode = b.masterCode "
                            + "    JOIN location_master AS l "
                            + "    ON a.tenantCode = l.tenantCode "
                            + "   AND a.compCode = l.compCode "
                            + "    AND a.locationCode = l.masterCode "
                            + "   WHERE a.tenantCode = :tenantCode "
                            + "   AND a.compCode = :compCode "
                            + "   and a.finYearCode =:finYearCode  "
                            + " AND a.cancelFlag = :cancelFlag   "
                            + locationFilter
                            + oppositFilter
                            + skipInReportStr
                            + "  AND b.stockMaintainanceMethod <> 3 "
                            + "    AND b.itemType = 1 "
                            + "    AND b.itemSubTypeCode > 0 "
                            + "   AND a.entryClubPosition IN (1, 2)  "
                            + dateMonthClause
                            + itemGroupClause
                            + groupByClause + orderBy);

            final Query inOutDetailsHqlQuery = inventoryDataRepository
                    .createSQLQuery(inOutDetailsQueryString.toString());
            inOutDetailsHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
            inOutDetailsHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
            inOutDetailsHqlQuery.setParameter("finYearCode",
                    inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
            // Cancelled movements are excluded, and the opening query has no such condition.
            inOutDetailsHqlQuery.setParameter("cancelFlag", false);
            if (reportType.equals("1")) {
                inOutDetailsHqlQuery.setParameter("fromDate", fromDate);
                inOutDetailsHqlQuery.setParameter("toDate", toDate);
            }
            if (reportType.equals("2")) {
                inOutDetailsHqlQuery.setParameter("startDate", startDate);
                inOutDetailsHqlQuery.setParameter("endDate", endDate);
            }
            // Bound as the byte ordinal of TransactionType, so reordering the enum constants
            // changes which rows count as inward or outward.
            inOutDetailsHqlQuery.setParameter("transactionTypeIn", (byte) TransactionType.IN.ordinal());
            inOutDetailsHqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
            if (locationCode != -1) {
                inOutDetailsHqlQuery.setParameterList("locationList", locationList);
                inOutDetailsHqlQuery.setParameter("skipInReport", false);
            }
            // Bound on both paths because each adds a clause that uses skipInReport.
            if (locationCode == -1) {
                inOutDetailsHqlQuery.setParameter("skipInReport", false);
            }
            if (itemGrpCode != 0) {
                inOutDetailsHqlQuery.setParameterList("groupCodeList", groupCodeList);
            }
            inOutDetailsHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            List<Map<String, Object>> inOutDetailsList = inOutDetailsHqlQuery.list();
            if (inOutDetailsList.isEmpty()) {
                // no movements in the period: one row with zero movements per opening balance row
                for (Map<String, Object> map : openingBalList) {
                    withoutValueInOutMap = new HashMap<>();
                    withoutValueInOutMap.put("openingGrosswt", map.get("openingGrosswt"));
                    withoutValueInOutMap.put("openingNetwt", map.get("openingNetwt"));
                    withoutValueInOutMap.put("openingFineWt", map.get("openingFineWt"));
                    withoutValueInOutMap.put("openingpcs", map.get("openingpcs"));
                    withoutValueInOutMap.put("openinglabel", map.get("openinglabel"));
                    withoutValueInOutMap.put("itemType", map.get("itemType"));
                    withoutValueInOutMap.put("itemSubTypeName", map.get("itemSubTypeName"));
                    // Zero-filled rows are dated fromDate, whose toString is yyyy-MM-dd, so the
                    // later parse accepts it. For a monthly report fromDate is startDate, so
                    // docMonth and docYear are those of the first requested month.
                    withoutValueInOutMap.put("docDate", fromDate);
                    int month = fromDate.getMonthValue();
                    int year = fromDate.getYear();
                    withoutValueInOutMap.put("docMonth", month);
                    withoutValueInOutMap.put("docYear", year);
                    withoutValueInOutMap.put("docMasterCodeL", 0);
                    withoutValueInOutMap.put("voucherMasterCode", 0);
                    // Every movement key that the loop below reads must be present. A missing key
                    // yields null, and the toString call made to build a BigDecimal then fails.
                    withoutValueInOutMap.put("rdPurchaseGrWt", 0.0);
                    withoutValueInOutMap.put("rdPurchaseNetWt", 0.0);
                    withoutValueInOutMap.put("rdPurchaseFnWt", 0.0);
                    withoutValueInOutMap.put("urdPurchaseGrWt", 0.0);
                    withoutValueInOutMap.put("urdPurchaseNetWt", 0.0);
                    withoutValueInOutMap.put("urdPurchaseFnWt", 0.0);
                    withoutValueInOutMap.put("custOrderGrWt", 0.0);
                    withoutValueInOutMap.put("custOrderNetWt", 0.0);
                    withoutValueInOutMap.put("custOrderFnWt", 0.0);
                    withoutValueInOutMap.put("goldDepGrWt", 0.0);
                    withoutValueInOutMap.put("goldDepNetWt", 0.0);
                    withoutValueInOutMap.put("goldDepFnWt", 0.0);
                    withoutValueInOutMap.put("goldIssueRecGrWt", 0.0);
                    withoutValueInOutMap.put("goldIssueRecNetWt", 0.0);
                    withoutValueInOutMap.put("goldIssueRecFnWt", 0.0);
                    withoutValueInOutMap.put("stockInwGrWt", 0.0);
                    withoutValueInOutMap.put("stockInwNetWt", 0.0);
                    withoutValueInOutMap.put("stockInwFnWt", 0.0);
                    withoutValueInOutMap.put("salesReturnGrWt", 0.0);
                    withoutValueInOutMap.put("salesReturnNetWt", 0.0);
                    withoutValueInOutMap.put("salesReturnFnWt", 0.0);
                    withoutValueInOutMap.put("transferInGrWt", 0.0);
                    withoutValueInOutMap.put("transferInNetWt", 0.0);
                    withoutValueInOutMap.put("transferInFnWt", 0.0);
                    withoutValueInOutMap.put("goldIssueGrWt", 0.0);
                    withoutValueInOutMap.put("goldIssueNetWt", 0.0);
                    withoutValueInOutMap.put("goldIssueFnWt", 0.0);
                    withoutValueInOutMap.put("netSaleGrWt", 0.0);
                    withoutValueInOutMap.put("netSaleNetWt", 0.0);
                    withoutValueInOutMap.put("netSaleFnWt", 0.0);
                    withoutValueInOutMap.put("exchInSale", 0.0);
                    withoutValueInOutMap.put("exchInSaleFnWt", 0.0);
                    withoutValueInOutMap.put("stockOutGrWt", 0.0);
                    withoutValueInOutMap.put("stockOutNetWt", 0.0);
                    withoutValueInOutMap.put("stockOutFnWt", 0.0);
                    withoutValueInOutMap.put("orderRetGrWt", 0.0);
                    withoutValueInOutMap.put("orderRetNetWt", 0.0);
                    withoutValueInOutMap.put("orderRetFnWt", 0.0);
                    withoutValueInOutMap.put("purRetGrWt", 0.0);
                    withoutValueInOutMap.put("purRetNetWt", 0.0);
                    withoutValueInOutMap.put("purRetFnWt", 0.0);
                    withoutValueInOutMap.put("goldDepRetGrWt", 0.0);
                    withoutValueInOutMap.put("goldDepRetNetWt", 0.0);
                    withoutValueInOutMap.put("goldDepRetFnWt", 0.0);
                    withoutValueInOutMap.put("tranferOutGrWt", 0.0);
                    withoutValueInOutMap.put("tranferOutNetWt", 0.0);
                    withoutValueInOutMap.put("tranferOutFnWt", 0.0);
                    inOutDetailsList.add(withoutValueInOutMap);
                }
            }
            // Always true here: the list either came back with rows or was filled from the
            // non-empty opening list.
            if (!inOutDetailsList.isEmpty()) {
                // "forBrowse" hands the movement rows, qtyType, opening rows and reportType to
                // calculateResultForBrowse and returns its single map in a one-element list. The
                // per-period rows and the totals map are not built on this path.
                if(requirement.equals("forBrowse")){
                    List<Map<String, Object>> browseFinalResult = new ArrayList<>();
                     Map<String, Object> finalResultMap = calculateResultForBrowse(inOutDetailsList,qtyType,openingBalList,reportType);
                    browseFinalResult.add(finalResultMap);
                    return browseFinalResult;
                }
                int i = 0;
                Map<String, Object> resultMap = new HashMap<>();

                BigDecimal totalGrInw = BigDecimal.ZERO, totalGrOut = BigDecimal.ZERO, closeBalGrWt = BigDecimal.ZERO;
                BigDecimal totalNetInw = BigDecimal.ZERO, totalNetOut = BigDecimal.ZERO, closeBalNetWt = BigDecimal.ZERO;
                BigDecimal totalFnInw = BigDecimal.ZERO, totalFnOut = BigDecimal.ZERO, closeBalFnWt = BigDecimal.ZERO;

                BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO, rdPurchNtWtTotal = BigDecimal.ZERO, rdPurchFnWtTotal =
                        BigDecimal.ZERO, urdPurchGrWtTotal = BigDecimal.ZERO;
                BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO, urdPurchFnWtTotal = BigDecimal.ZERO, custOrdGrWtTotal
                        = BigDecimal.ZERO, custOrdNtWtTotal = BigDecimal.ZERO;
                BigDecimal custOrdFnWtTotal = BigDecimal.ZERO, goldDepGrWtTotal = BigDecimal.ZERO, goldDepNtWtTotal =
                        BigDecimal.ZERO, goldDepFnWtTotal = BigDecimal.ZERO;
                BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO, gSmithRcptNtWtTotal = BigDecimal.ZERO,
                        gSmithRcptFnWtTotal = BigDecimal.ZERO, stockInwGrWtTotal = BigDecimal.ZERO;
                BigDecimal stockInwNtWtTotal = BigDecimal.ZERO, stockInwFnWtTotal = BigDecimal.ZERO, salesRetGrWtTotal
                        = BigDecimal.ZERO, salesRetNtWtTotal = BigDecimal.ZERO;
                BigDecimal salesRetFnWtTotal = BigDecimal.ZERO, trInGrWtTotal = BigDecimal.ZERO, trInNtWtTotal =
                        BigDecimal.ZERO, trInFnWtTotal = BigDecimal.ZERO;
                BigDecimal totalInwGrWtTotal = BigDecimal.ZERO, totalInwNtWtTotal = BigDecimal.ZERO,
                        totalInwFnWtTotal = BigDecimal.ZERO, gSmithIssueGrWtTotal = BigDecimal.ZERO;
                BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO, gSmithIssueFnWtTotal = BigDecimal.ZERO,
                        netSaleGrWtTotal = BigDecimal.ZERO, netSaleNtWtTotal = BigDecimal.ZERO;
                BigDecimal netSaleFnWtTotal = BigDecimal.ZERO, exchInSaleGrWtTotal = BigDecimal.ZERO, exchInSaleNtWtTotal =
                        BigDecimal.ZERO, exchInSaleFnWtTotal = BigDecimal.ZERO;
                BigDecimal stockOutGrWtTotal = BigDecimal.ZERO, stockOutNtWtTotal = BigDecimal.ZERO, stockOutFnWtTotal =
                        BigDecimal.ZERO, orderRetGrWtTotal = BigDecimal.ZERO;
                BigDecimal orderRetNtWtTotal = BigDecimal.ZERO, orderRetFnWtTotal = BigDecimal.ZERO, purchRetGrWtTotal
                        = BigDecimal.ZERO, purchRetNtWtTotal = BigDecimal.ZERO;
                BigDecimal purchRetFnWtTotal = BigDecimal.ZERO, goldDepRetGrWtTotal = BigDecimal.ZERO, goldDepRetNtWtTotal =
                        BigDecimal.ZERO, goldDepRetFnWtTotal = BigDecimal.ZERO;
                BigDecimal trOutGrWtTotal = BigDecimal.ZERO, trOutNtWtTotal = BigDecimal.ZERO, trOutFnWtTotal =
                        BigDecimal.ZERO, totalOutGrWtTotal = BigDecimal.ZERO;
                BigDecimal totalOutNtWtTotal = BigDecimal.ZERO, totalOutFnWtTotal = BigDecimal.ZERO, closeBalGrWtTotal
                        = BigDecimal.ZERO, closeBalNtWtTotal = BigDecimal.ZERO;
                BigDecimal closeBalFnWtTotal = BigDecimal.ZERO, openingGrWtTotal = BigDecimal.ZERO, openingNtWtTotal =
                        BigDecimal.ZERO, openingFnWtTotal = BigDecimal.ZERO;

                boolean flag = false;
                List<Map<String, Object>> sortedList1 = new ArrayList<>();
                // Rows are sorted ascending by year, month and date before any date is
                // reformatted. The running balance carried between periods depends on this order,
                // and dd/MM/yyyy strings would not sort chronologically.
                String[] keys1 = {"docYear", "docMonth", "docDate"};
                sortedList1 = listUtility.getSortedListOnPassedKeys(inOutDetailsList, keys1, true);
                for (Map<String, Object> map : sortedList1) {
                    i++;

                    if (qtyType.contains("gross")) {
                        flag = true;
                        resultMap = new HashMap<>();

                        // Formatting rewrites docDate in the shared row map to dd/MM/yyyy, which
                        // LocalDate.parse cannot read back. So within one period only the first
                        // weight type emitted may parse and format it, and the net and fine
                        // branches check flag for that reason. The value parsed here must print as
                        // yyyy-MM-dd, as the LocalDate put into zero-filled rows does.
                        LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());
                        map.replace("docDate", dateToBeFormatted.format(formatDate));
                        resultMap.put("docDate", map.get("docDate"));
                        resultMap.put("docMonth", map.get("docMonth"));
                        resultMap.put("docYear", map.get("docYear"));
                        resultMap.put("date1", map.get("docDate"));
                        resultMap.put("type", "GWt");

                        // Only the first period opens from the queried opening balance, and only
                        // the first opening row is read. Each later period opens from the previous
                        // period's closing of the same weight type. Example: opening 100, total
                        // inward 20 and total outward 5 give closing 115, which becomes the next
                        // period's opening.
                        if (i == 1) {
                            resultMap.put("opening", openingBalList.get(0).get("openingGrosswt"));
                        } else {
                            resultMap.put("opening", closeBalGrWt);
                        }
                        resultMap.put("rdPurchase", map.get("rdPurchaseGrWt"));
                        resultMap.put("urdPurchase", map.get("urdPurchaseGrWt"));
                        resultMap.put("custOrder", map.get("custOrderGrWt"));
                        resultMap.put("goldDep", map.get("goldDepGrWt"));
                        resultMap.put("gSmithRcpt", map.get("goldIssueRecGrWt"));
                        resultMap.put("stockInw", map.get("stockInwGrWt"));
                        resultMap.put("salesRet", map.get("salesReturnGrWt"));
                        resultMap.put("trIn", map.get("transferInGrWt"));
                        // Total inward is the sum of the eight inward categories. Each value goes
                        // through toString, so a null in the row fails here.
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
                        // netSale is the sold quantity less the settled quantity, and exchInSale
                        // is the settled quantity. Both count as outward, so together they cover
                        // the full sold weight. Example: gross 10 and settled 2 give netSale 8
                        // plus exchInSale 2, adding 10 to total outward.
                        resultMap.put("exchInSale", map.get("exchInSale"));
                        resultMap.put("stockOut", map.get("stockOutGrWt"));
                        resultMap.put("orderRet", map.get("orderRetGrWt"));
                        resultMap.put("purchRet", map.get("purRetGrWt"));
                        resultMap.put("goldDepRet", map.get("goldDepRetGrWt"));
                        resultMap.put("trOut", map.get("tranferOutGrWt"));
                        // Total outward is the sum of the eight outward categories, exchInSale
                        // included.
                        totalGrOut = new BigDecimal(resultMap.get("gSmithIssue").toString())
                                .add(new BigDecimal(resultMap.get("netSale").toString()))
                                .add(new BigDecimal(resultMap.get("exchInSale").toString()))
                                .add(new BigDecimal(resultMap.get("stockOut").toString()))
                                .add(new BigDecimal(resultMap.get("orderRet").toString()))
                                .add(new BigDecimal(resultMap.get("purchRet").toString()))
                                .add(new BigDecimal(resultMap.get("goldDepRet").toString()))
                                .add(new BigDecimal(resultMap.get("trOut").toString()));
                        resultMap.put("totalOut", totalGrOut);
                        // The cast requires the opening to be a BigDecimal: the queried opening
                        // sum in the first period, then the carried closing balance afterwards.
                        closeBalGrWt = ((BigDecimal) resultMap.get("opening")).add(totalGrInw).subtract(totalGrOut);
                        resultMap.put("closeBal", closeBalGrWt);
                        finalResult.add(resultMap);

                        openingGrWtTotal = openingGrWtTotal.add(new BigDecimal(resultMap.get("opening").toString()));
                        rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchase").toString()));
                        urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchase").toString()));
                        custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrder").toString()));
                        goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDep").toString()));
                        gSmithRcptGrWtTotal = gSmithRcptGrWtTotal.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
                        stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
                        salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
                        trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
                        totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));
                        gSmithIssueGrWtTotal = gSmithIssueGrWtTotal.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
                        netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
                        exchInSaleGrWtTotal = exchInSaleGrWtTotal.add(new BigDecimal(resultMap.get("exchInSale").toString()));
                        stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
                        orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
                        purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
                        goldDepRetGrWtTotal = goldDepRetGrWtTotal.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
                        trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
                        totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));
                        // Recomputed on every period from the first opening row plus cumulative
                        // inward minus cumulative outward. After the loop it therefore equals the
                        // last period's closing balance.
                        closeBalGrWtTotal = ((BigDecimal)openingBalList.get(0).get("openingGrosswt")).add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);

                    }
                    if (qtyType.contains("net")) {
                        resultMap = new HashMap<>();
                        resultMap.put("date1", map.get("docDate"));
                        // flag is already true when a row for this period was emitted by an
                        // earlier weight type. This row then gets an empty docDate, so the period
                        // label appears once, and it skips reparsing the already formatted date.
                        if (flag) {
                            resultMap.put("docDate", "");
                        } else {
                            LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());
                            map.replace("docDate", dateToBeFormatted.format(formatDate));
                            resultMap.put("docDate", map.get("docDate"));
                            resultMap.put("docMonth", map.get("docMonth"));
                            resultMap.put("docYear", map.get("docYear"));
                        }
                        flag = true;
                        resultMap.put("type", "NWt");
                        if (i == 1) {
                            resultMap.put("opening", openingBalList.get(0).get("openingNetwt"));
                        } else {
                            resultMap.put("opening", closeBalNetWt);
                        }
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
                        // The net row reads the same exchInSale column as the gross row. Only the
                        // fine row takes its own prorated exchInSaleFnWt.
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
                        gSmithRcptNtWtTotal = gSmithRcptNtWtTotal.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
                        stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
                        salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
                        trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
                        totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));
                        gSmithIssueNtWtTotal = gSmithIssueNtWtTotal.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
                        netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
                        exchInSaleNtWtTotal = exchInSaleNtWtTotal.add(new BigDecimal(resultMap.get("exchInSale").toString()));
                        stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
                        orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
                        purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
                        goldDepRetNtWtTotal = goldDepRetNtWtTotal.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
                        trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
                        totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));
                        closeBalNtWtTotal = ((BigDecimal)openingBalList.get(0).get("openingNetwt")).add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);

                    }
                    if (qtyType.contains("fine")) {
                        resultMap = new HashMap<>();
                        resultMap.put("date1", map.get("docDate"));
                        if (flag) {
                            resultMap.put("docDate", "");
                        } else {
                            LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());
                            map.replace("docDate", dateToBeFormatted.format(formatDate));
                            resultMap.put("docDate", map.get("docDate"));
                            resultMap.put("docMonth", map.get("docMonth"));
                            resultMap.put("docYear", map.get("docYear"));
                        }
                        flag = true;
                        resultMap.put("type", "FWt");

                        if (i == 1) {
                            resultMap.put("opening", openingBalList.get(0).get("openingFineWt"));
                        } else {
                            resultMap.put("opening", closeBalFnWt);
                        }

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
                        gSmithRcptFnWtTotal = gSmithRcptFnWtTotal.add(new BigDecimal(resultMap.get("gSmithRcpt").toString()));
                        stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInw").toString()));
                        salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRet").toString()));
                        trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trIn").toString()));
                        totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInw").toString()));
                        gSmithIssueFnWtTotal = gSmithIssueFnWtTotal.add(new BigDecimal(resultMap.get("gSmithIssue").toString()));
                        netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSale").toString()));
                        exchInSaleFnWtTotal = exchInSaleFnWtTotal.add(new BigDecimal(resultMap.get("exchInSale").toString()));
                        stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOut").toString()));
                        orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRet").toString()));
                        purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRet").toString()));
                        goldDepRetFnWtTotal = goldDepRetFnWtTotal.add(new BigDecimal(resultMap.get("goldDepRet").toString()));
                        trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOut").toString()));
                        totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOut").toString()));
                        closeBalFnWtTotal = ((BigDecimal)openingBalList.get(0).get("openingFineWt")).add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);
                    }
                    // Reset so the first selected weight type of the next period again carries and
                    // formats that period's date.
                    flag = false;
                }
                    // One totals map is appended after all period rows, with keys suffixed per
                    // selected weight type. Its opening total is the first opening row's value as
                    // a string, and its closing total is the last period's closing.
                    resultMap = new HashMap<>();
                if (qtyType.contains("gross")) {
                    resultMap.put("openingGrWtTotal", openingBalList.get(0).get("openingGrosswt").toString());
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
                    resultMap.put("openingNtWtTotal", openingBalList.get(0).get("openingNetwt").toString());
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
                    resultMap.put("openingFnWtTotal", openingBalList.get(0).get("openingFineWt").toString());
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
        }
        return finalResult;

    }

}
