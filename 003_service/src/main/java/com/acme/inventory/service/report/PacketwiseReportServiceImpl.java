/*
 * Builds stock and transaction report rows as lists of maps from Hibernate queries. Every query
 * filters on the tenant and company from the repository's tenant identity, and most also filter on
 * its financial year. getpacketwiseReport reads a loose input map and turns the chosen product
 * group and location into code lists with getChilds. It then runs either a per-batch summary query
 * or a per-movement detail query, and getClosing derives closing and balance figures, adds
 * subtotal rows and sorts by item name. getRnglist merges ornament and stone movements tagged
 * 'RNG', nesting stones under their ornament through getResult when both kinds exist. All queries
 * use ALIAS_TO_ENTITY_MAP, so the column aliases are exactly the map keys the later steps read and
 * cast.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.ItemType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.CommonService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PacketwiseReportServiceImpl extends BaseTransactionServiceForInventory implements PacketwiseReportService {

    /**
     * Runs every query in this class except getVouchername, and supplies the tenant, company and
     * financial-year codes bound into each of them.
     */
    public InventoryDataRepository inventoryDataRepository;
    public DateUtility dateUtility;
    public ListUtilities listUtilities;
    public CommonService commonService;
    /**
     * Used only by getVouchername to read voucher master descriptions.
     */
    public CommonDataRepository commonDataRepository;

    /**
     * Spring injects all five collaborators through this constructor, and nothing reassigns them
     * afterwards.
     */
    @Autowired
    public PacketwiseReportServiceImpl(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility,
                                       ListUtilities listUtilities, CommonService commonService, CommonDataRepository commonDataRepository) {
        this.inventoryDataRepository = inventoryDataRepository;
        this.dateUtility = dateUtility;
        this.listUtilities = listUtilities;
        this.commonService = commonService;
        this.commonDataRepository = commonDataRepository;
    }

    /**
     * Input keys fromDateStr, toDateStr and reportType must be present, since toString is called
     * on each without a check. productGroup, itemCode and locationCode are optional and default to
     * 0. Report type 1 returns per-batch summary rows with item subtotals and drops all-zero rows.
     * Any other type returns per-movement rows for one batch. Type 2 also adds voucher names, a
     * leading opening-balance row and running balances in balPcs, balNetWt and balGrWt.
     */
    @Override
    public List<Map<String, Object>> getpacketwiseReport(Map<String, Object> inputForReport) {
        // These placeholder dates are replaced by the parsed input dates before any use.
        LocalDate fromDate = dateUtility.getLocalDate();
        LocalDate toDate = dateUtility.getLocalDate();
        int groupCode = 0;
        int locationCode = 0;
        int reportType = 0;
        // Stays 0 when itemCode is absent, so the detail query then matches only movements whose
        // batchCode is 0.
        Long batchCode = 0L;
        List<Map<String, Object>> list = new ArrayList<>();
        // Holds voucher master rows for type 2 until getClosing has used them, then is cleared and
        // reused as the returned list.
        List<Map<String, Object>> voucherList = new ArrayList<>();
        List<Integer> locationCodeList = new ArrayList<>();
        Map<String, Object> map = new HashMap <>();
        fromDate = dateUtility.getLocalDateFormattedString(inputForReport.get("fromDateStr").toString());
        toDate = dateUtility.getLocalDateFormattedString(inputForReport.get("toDateStr").toString());
        // Only 1 selects the summary query. Every other value selects the detail query, and only 2
        // adds voucher names and running balances, so type 3 gives bare detail rows.
        reportType = Integer.valueOf(inputForReport.get("reportType").toString());

        // groupCode stays 0 when no product group is given, and getChilds on
        // ItemClassificationGroup is still called with it. The returned list feeds the IN
        // (:groupCodeList) filter of both report queries.
        if (inputForReport.containsKey("productGroup")) {
            groupCode = Integer.valueOf(inputForReport.get("productGroup").toString());
        }
        if (inputForReport.containsKey("itemCode")) {
            batchCode = Long.valueOf(inputForReport.get("itemCode").toString());
        }
        //product tree
        List<Integer> groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);

        //Location Tree
        if (inputForReport.containsKey("locationCode")) {
            locationCode = Integer.valueOf(inputForReport.get("locationCode").toString());
        }
        // A location code of 0 or none at all leaves locationCodeList empty. Both report queries
        // then skip the location filter and cover every location.
        if (locationCode > 0) {
            locationCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
        }

        //Report Type :1- Report Result, !1 - Detailed result
        if (reportType == 1) {
            // Summary rows are grouped per batch, with opening columns from movements before
            // fromDate and period columns from movements between the dates.
            list = getReportResult(fromDate, toDate, locationCodeList, groupCodeList);
        } else {
            // Detail rows are single movements of batchCode inside the date range, so their
            // opening columns are always zero. The opening figures come from getOpeningValues
            // instead.
            list = getDetailedResult(fromDate, toDate, locationCodeList, groupCodeList, batchCode);
        }
        // With no rows, closing, totals and filtering are all skipped and voucherList stays empty.
        // Type 2 then returns only the opening-balance row.
        if (list.size() != 0) {
            if (reportType == 2) {
                // Voucher names are needed only here, because getClosing copies docName onto rows
                // only when reportType is 2.
                voucherList = getVouchername();
            }
            // getClosing changes the rows in place and returns the same list, now sorted and, for
            // type 1, with subtotal rows mixed in.
            list = getClosing(list, reportType, voucherList);
            // The grand total row is appended after getClosing's sort, so it remains the last row
            // of the list.
            list.add(listUtilities.getTotalsOfReportResult(list));
            // Clearing drops the voucher master rows, so only report rows are copied into the list
            // that is returned.
            voucherList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (reportType == 1) {
                    // Keeps a summary, subtotal or total row only if at least one of these
                    // fourteen piece or net-weight figures is non-zero; gross weights are not
                    // checked. A batch with movements only after toDate therefore disappears. Each
                    // key read must hold a BigDecimal, and the checks stop at the first non-zero
                    // figure.
                    if (((BigDecimal) list.get(i).get("openPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("openNetwt")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("iwPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("iwNetwt")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("tranInPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("tranInNetWt")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("salesPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("salesNetwt")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("outwPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("outwNetwt")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("tranOutPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("tranOutNetwt")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("closingPcs")).compareTo(BigDecimal.ZERO) != 0
                            || ((BigDecimal) list.get(i).get("closingNetWt")).compareTo(BigDecimal.ZERO) != 0) {

                        voucherList.add(list.get(i));
                    }
                } else {
                    // Detail rows, including the total row, are all kept, because the running
                    // balance below needs every movement.
                    voucherList.add(list.get(i));
                }
            }

        }

        // Builds running balances for type 2. With an opening balPcs of 10 and detail rows holding
        // balPcs 3 and -2, the rows end as 10, 13 and 11, and the final total row also shows 11.
        // The opening query covers the same batch, financial year, ornament position and cancel
        // flag as the detail rows, so its sums are not null whenever detail rows exist.
        if (reportType == 2) {
            map = getOpeningValues(fromDate, toDate, batchCode);
            // Gives the opening row the same docName label that getClosing put on the voucher
            // rows.
            map.put("docName", "Opening Balance");
            // More than one row means at least one movement plus the total row. The total row is
            // the last element, and the opening balances are added to its balances here.
            if (voucherList.size() > 1) {
                Map<String, Object> temMap = voucherList.get(voucherList.size() - 1);
                temMap.replace("balPcs", ((BigDecimal) temMap.get("balPcs")).add(((BigDecimal) map.get("balPcs"))));
                temMap.replace("balNetWt", ((BigDecimal) temMap.get("balNetWt")).add(((BigDecimal) map.get("balNetWt"))));
                temMap.replace("balGrWt", ((BigDecimal) temMap.get("balGrWt")).add(((BigDecimal) map.get("balGrWt"))));
            }
            // The opening row goes first so that the accumulation below starts from the balance
            // before fromDate.
            voucherList.add(0, map);
            for (int i = 0; i < voucherList.size(); i++) {
                if (i != voucherList.size() - 1) {
                    // Each row's balance becomes the previous row's accumulated balance plus its
                    // own period movement. This works forward one row at a time, so row i is
                    // already final when row i+1 reads it.
                    voucherList.get(i + 1).replace("balPcs", ((BigDecimal) voucherList.get(i).get("balPcs")).add(((BigDecimal) voucherList.get(i + 1).get("balPcs"))));
                    voucherList.get(i + 1).replace("balNetWt", ((BigDecimal) voucherList.get(i).get("balNetWt")).add(((BigDecimal) voucherList.get(i + 1).get("balNetWt"))));
                    voucherList.get(i + 1).replace("balGrWt", ((BigDecimal) voucherList.get(i).get("balGrWt")).add(((BigDecimal) voucherList.get(i + 1).get("balGrWt"))));

                }
                // The total row's accumulated balances are replaced by those of the last movement
                // row, so the total shows the closing running balance. After the opening row is
                // inserted, any non-empty result has at least three rows, so this branch applies.
                if (i == voucherList.size() - 1 && voucherList.size() > 2) {
                    voucherList.get(voucherList.size() - 1).replace("balPcs", voucherList.get(voucherList.size() - 2).get("balPcs"));
                    voucherList.get(voucherList.size() - 1).replace("balNetWt", voucherList.get(voucherList.size() - 2).get("balNetWt"));
                    voucherList.get(voucherList.size() - 1).replace("balGrWt", voucherList.get(voucherList.size() - 2).get("balGrWt"));
                }

            }

        }
        return voucherList;
    }

    /**
     * Returns one map with balPcs, balNetWt and balGrWt, each being IN minus OUT quantities dated
     * before fromDate for the batch within the financial year. It applies no location or
     * product-group filter.
     */
    private Map<String, Object> getOpeningValues(LocalDate fromDate, LocalDate toDate, Long batchCode) {
        Map<String, Object> balanceMap = new HashMap <>();
        String queryString = " Select " +
                "sum((CASE WHEN transactionType =:tranInType  AND documentDate < :fromDate THEN COALESCE(qtyInPacking,0)  ELSE 0 END) - "
                + " (CASE WHEN transactionType =:tranOutType  AND documentDate < :fromDate THEN COALESCE(qtyInPacking,0)  ELSE 0 END)) AS balPcs,"
                + "   sum((CASE WHEN transactionType =:tranInType  AND documentDate < :fromDate THEN COALESCE(qtyInUnitNet,0)  ELSE 0 END)-"
                + " (CASE WHEN transactionType =:tranOutType  AND documentDate < :fromDate THEN COALESCE(qtyInUnitNet,0)  ELSE 0 END)) AS balNetWt, "
                + "sum((CASE WHEN transactionType =:tranInType  AND documentDate < :fromDate THEN COALESCE(qtyInUnitGross,0)  ELSE 0 END)- "
                + " (CASE WHEN transactionType =:tranOutType  AND documentDate < :fromDate THEN COALESCE(qtyInUnitGross,0)  ELSE 0 END)) AS balGrWt "
                + " FROM InventoryMovement "
                + " where entryClubPosition =:entryClubPosition AND  "
                + "  compCode =:compCode AND tenantCode =:tenantCode AND cancelFlag =:cancelFlag and batchCode =:batchCode AND finYearCode =:finYearCode "
                + " ";

        // Without a GROUP BY, the sums fold every matching movement into a single result row.
        Query hqlQuery = inventoryDataRepository.createQuery(queryString);
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("batchCode", batchCode);
        // Transaction types are bound as byte ordinals of TransactionType, so reordering that
        // enum's constants changes which rows count as IN or OUT.
        hqlQuery.setParameter("tranInType", (byte) TransactionType.IN.ordinal());
        hqlQuery.setParameter("tranOutType", (byte) TransactionType.OUT.ordinal());
        // The ordinal of ORNAMENT restricts the sums to movements at that entry-club position.
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        // uniqueResult fits because the aggregate-only query yields exactly one row.
        balanceMap = (Map) hqlQuery.uniqueResult();
        return balanceMap;
    }

    /**
     * Returns every voucher master of the tenant and company as desc and voucherMasterCode keys.
     * getClosing matches these codes against report rows to fill docName.
     */
    private List<Map<String, Object>> getVouchername() {
        String queryString = " SELECT description as desc ,voucherMasterCode as voucherMasterCode FROM VoucherMaster   where compCode =:compCode AND tenantCode =:tenantCode ";

        Query hqlQuery = commonDataRepository.createQuery(queryString);
        hqlQuery.setParameter("tenantCode", commonDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", commonDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }

    /**
     * Returns one row per batch. openPcs and openNetwt are IN minus OUT before fromDate. Period
     * rows are split by voucher type: sales go to sales only when OUT, stkTranVoucher and
     * labelVoucher go to the transfer columns, and all others go to the inward or outward columns.
     * A batch with 5 pieces in and 2 out before fromDate, then 3 in by voucher type 9 and 1 out by
     * type 5, gets openPcs 3, tranInPcs 3 and salesPcs 1. An IN movement with the sales voucher
     * type lands in no period column.
     */
    private List<Map<String, Object>> getReportResult(LocalDate fromDate, LocalDate toDate, List<Integer> locationCodeList, List<Integer> groupCodeList) {
        // The capacity is only a size hint for the builder, so the query length does not depend on
        // it.
        StringBuilder queryString = new StringBuilder(13000);
        queryString.append(" SELECT c.name AS itemName,c.name AS itemName1,cat.name AS catName,a.itemCode AS itemCode,b.purity AS purity, "
                + "  b.batchDescription AS batchDsc ,a.batchCode AS batchCode, a.documentDate AS date, a.voucherMasterCode as voucherMasterCode, "
                + " CONCAT(a.voucherSeries,' - ' ,a.voucherNo) as docNo, a.documentMasterCode AS docmasterCode,  "
                + "sum((CASE WHEN a.transactionType =:tranInType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) -  "
                + "(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END)) AS openPcs,   "
                + " sum((CASE WHEN a.transactionType =:tranInType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END)- "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END)) AS openNetwt, "
                + " sum(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher)   "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS iwPcs,  "
                + "sum(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher)   "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS iwNetwt, "
                + " sum(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher)   "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS inGrWt, "
                + " sum(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher)  "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS tranInPcs, "
                + " sum(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher)  "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS tranInNetWt,  "
                + " sum(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher)  "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS tranInGrWt,  "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:saleVoucher)   "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS salesPcs,  "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:saleVoucher)   "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS salesNetwt, "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:saleVoucher)   "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS salesGrwt, "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher) "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS outwPcs,  "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher) "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS outwNetwt, "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher) "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS outGrWt, "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher) "
                + "  THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS tranOutPcs, "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher) "
                + "  THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS tranOutNetwt, "
                + " sum(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher) "
                + "  THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS tranOutGrWt, "
                + " COALESCE(a.voucherMasterCode,0) as voucherMasterCode, "
                + " COALESCE(d.name,'NO Location') as branchName "
                + " FROM InventoryMovement a "
                + " JOIN InventoryBatchstock b "
                + " ON a.compCode = b.compCode "
                + " AND a.tenantCode = b.tenantCode "
                + " AND a.batchCode = b.ownCode "
                + " JOIN ItemMaster c "
                + " ON a.compCode = c.id.compCode "
                + " AND a.tenantCode = c.id.tenantCode "
                + " AND a.itemCode = c.id.masterCode "
                + " AND c.batchCreationMethod =2 "
                + " AND c.stockMaintainanceMethod =:stockMaintainanceMethod "
                + " AND c.groupCode IN (:groupCodeList) "
                + " JOIN LocationMaster d "
                + " ON a.compCode = d.id.compCode "
                + " AND a.tenantCode = d.id.tenantCode "
                + " AND a.locationCode = d.id.masterCode "
                + " LEFT JOIN CategoryMaster cat ON b.compCode = cat.id.compCode  "
                + " AND b.tenantCode = cat.id.tenantCode AND b.categoryCode = cat.id.masterCode "
                + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.cancelFlag =:cancelFlag and a.entryClubPosition =:entryClubPosition AND a.finYearCode =:finYearCode "
                + "");
        // The location clause and its parameter binding below must stay under the same condition.
        // Hibernate fails on a named parameter that is left unbound, and also on one that is bound
        // but missing from the query.
        if (!locationCodeList.isEmpty()) {
            queryString.append(" AND a.locationCode IN (:locationCodeList) ");
        }
        // Columns such as date, docNo and voucherMasterCode are not aggregated, so under this
        // grouping each holds a value from one of the batch's movements.
        queryString.append(" GROUP BY a.batchCode ");
        // Ordering by item name keeps each item's batches next to each other, which getClosing
        // needs because it starts a new subtotal whenever itemCode changes between consecutive
        // rows.
        queryString.append(" ORDER BY c.name,a.documentOwnCode ");
        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("tranInType", (byte) TransactionType.IN.ordinal());
        hqlQuery.setParameter("tranOutType", (byte) TransactionType.OUT.ordinal());
        // These voucher type codes must match the ones bound in getDetailedResult, or the two
        // report types would place the same movement in different columns.
        hqlQuery.setParameter("saleVoucher", 5);
        hqlQuery.setParameter("stkTranVoucher", 9);
        hqlQuery.setParameter("labelVoucher", 10);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        // Only items with this stock maintenance method, together with batch creation method 2 in
        // the join, take part in the report.
        hqlQuery.setParameter("stockMaintainanceMethod", (byte) 1);
        // setParameterList expands the group codes into the IN clause.
        hqlQuery.setParameterList("groupCodeList", groupCodeList);
        if (!locationCodeList.isEmpty()) {
            hqlQuery.setParameterList("locationCodeList", locationCodeList);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }
    /**
     * Returns one row per movement of a single batch between the dates, using the same column
     * split as getReportResult but without SUM. The date filter excludes earlier movements, so
     * openPcs and openNetwt are always zero here. There is no location join, so these rows carry
     * no branchName.
     */
    private List<Map<String, Object>> getDetailedResult(LocalDate fromDate, LocalDate toDate, List<Integer> locationCodeList, List<Integer> groupCodeList, Long batchCode) {
        StringBuilder queryString = new StringBuilder(12000);
        queryString.append(" SELECT c.name AS itemName,c.name AS itemName1,a.itemCode AS itemCode,b.purity AS purity, "
                + "  b.batchDescription AS batchDsc ,a.batchCode AS batchCode, a.documentDate AS date, a.voucherMasterCode as voucherMasterCode, "
                + " CONCAT(a.voucherSeries,' - ' ,a.voucherNo) as docNo, a.documentMasterCode AS docmasterCode,  "
                + "((CASE WHEN a.transactionType =:tranInType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) -  "
                + "(CASE WHEN a.transactionType =:tranOutType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END)) AS openPcs,   "
                + " ((CASE WHEN a.transactionType =:tranInType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END)- "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate < :fromDate THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END)) AS openNetwt, "
                + " (CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher)   "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS iwPcs,  "
                + "(CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher)   "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS iwNetwt, "
                + " (CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher)   "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS inGrWt, "
                + " (CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher)  "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS tranInPcs, "
                + " (CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher)  "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS tranInNetWt,  "
                + " (CASE WHEN a.transactionType =:tranInType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher)  "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS tranInGrWt,  "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:saleVoucher)   "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS salesPcs,  "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:saleVoucher)   "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS salesNetwt, "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:saleVoucher)   "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS salesGrwt, "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher) "
                + " THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS outwPcs,  "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher) "
                + " THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS outwNetwt, "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode NOT IN (:stkTranVoucher,:saleVoucher,:labelVoucher) "
                + " THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS outGrWt, "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher) "
                + "  THEN COALESCE(a.qtyInPacking,0)  ELSE 0 END) AS tranOutPcs, "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher) "
                + "  THEN COALESCE(a.qtyInUnitNet,0)  ELSE 0 END) AS tranOutNetwt, "
                + " (CASE WHEN a.transactionType =:tranOutType  AND a.documentDate BETWEEN :fromDate AND :toDate AND a.voucherTypeCode IN (:stkTranVoucher,:labelVoucher) "
                + "  THEN COALESCE(a.qtyInUnitGross,0)  ELSE 0 END) AS tranOutGrWt, "
                + " COALESCE(a.voucherMasterCode,0) as voucherMasterCode "
                + " FROM InventoryMovement a "
                + " JOIN InventoryBatchstock b "
                + " ON a.compCode = b.compCode "
                + " AND a.tenantCode = b.tenantCode "
                + " AND a.batchCode = b.ownCode "
                + " JOIN ItemMaster c "
                + " ON a.compCode = c.id.compCode "
                + " AND a.tenantCode = c.id.tenantCode "
                + " AND a.itemCode = c.id.masterCode "
                + " AND c.batchCreationMethod =2 "
                + " AND c.stockMaintainanceMethod =:stockMaintainanceMethod "
                + " AND c.groupCode IN (:groupCodeList) "
                + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.cancelFlag =:cancelFlag  AND a.batchCode =:batchCode and a.entryClubPosition =:entryClubPosition AND a.finYearCode =:finYearCode  "
                + " AND a.documentDate BETWEEN :fromDate AND :toDate ");
        // As in the summary query, the location clause and its binding share one condition.
        if (!locationCodeList.isEmpty()) {
            queryString.append(" AND a.locationCode IN (:locationCodeList) ");
        }
        // Date order is the order in which the type 2 running balance accumulates. The later sort
        // by itemName1 keeps it, because every row belongs to one batch and so to one item.
        queryString.append(" ORDER BY a.documentDate,a.documentOwnCode ");
        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        // Bound even when itemCode was not given, in which case the value is 0.
        hqlQuery.setParameter("batchCode", batchCode);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("tranInType", (byte) TransactionType.IN.ordinal());
        hqlQuery.setParameter("tranOutType", (byte) TransactionType.OUT.ordinal());
        hqlQuery.setParameter("saleVoucher", 5);
        hqlQuery.setParameter("stkTranVoucher", 9);
        hqlQuery.setParameter("labelVoucher", 10);
        hqlQuery.setParameter("stockMaintainanceMethod", (byte) 1);
        hqlQuery.setParameterList("groupCodeList", groupCodeList);
        if (!locationCodeList.isEmpty()) {
            hqlQuery.setParameterList("locationCodeList", locationCodeList);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }

    /**
     * resultList must be non-empty, since the first row's itemCode is read before the loop. Each
     * row gains closingPcs and closingNetWt, which are opening plus inflows minus outflows. It
     * also gains balPcs, balNetWt and balGrWt, which cover period movement only, and its date
     * becomes a formatted String. For type 1, subtotal rows per item are added. Rows are then
     * sorted by itemName1.
     */
    private List<Map<String, Object>> getClosing(List<Map<String, Object>> resultList, int reportType, List<Map<String, Object>> voucherList) {
        // Copies each voucher's desc into docName on every row with the same voucherMasterCode.
        // Rows matching no voucher get no docName key.
        if (reportType == 2) {
            for (Map<String, Object> map : voucherList) {
                for (Map<String, Object> map1 : resultList) {
                    if (Integer.parseInt(map.get("voucherMasterCode").toString()) == Integer.parseInt(map1.get("voucherMasterCode").toString())) {
                        map1.put("docName", map.get("desc").toString());
                    }
                }
            }
        }

        List<Map<String, Object>> newList = new ArrayList<>();
        // itemCode must be an Integer in the map for this cast. Starting prevCode at the first
        // row's code means the first row adds to the running subtotal instead of emitting an empty
        // one.
        int prevCode = (int) resultList.get(0).get("itemCode");
        BigDecimal subOpenPcs = BigDecimal.ZERO;
        BigDecimal subTranInNetWt = BigDecimal.ZERO;
        BigDecimal subOpenNetwt = BigDecimal.ZERO;
        BigDecimal subSalesPcs = BigDecimal.ZERO;
        BigDecimal subIwPcs = BigDecimal.ZERO;
        BigDecimal subSalesNetwt = BigDecimal.ZERO;
        BigDecimal subIwNetwt = BigDecimal.ZERO;
        BigDecimal subTranOutPcs = BigDecimal.ZERO;
        BigDecimal subOutwPcs = BigDecimal.ZERO;
        BigDecimal subTranOutNetwt = BigDecimal.ZERO;
        BigDecimal subOutwNetwt = BigDecimal.ZERO;
        BigDecimal subClosingPcs = BigDecimal.ZERO;
        BigDecimal subTranInPcs = BigDecimal.ZERO;
        BigDecimal subClosingNetWt = BigDecimal.ZERO;
        for (int i = 0; i < resultList.size(); i++) {
            // With open 3, iw 0, tranIn 3, sales 1, outw 0 and tranOut 0, closingPcs is 3 + 0 + 3
            // - 1 = 5.
            resultList.get(i).put("closingPcs", ((BigDecimal) resultList.get(i).get("openPcs")).add((BigDecimal) resultList.get(i).get("iwPcs"))
                    .add((BigDecimal) resultList.get(i).get("tranInPcs"))
                    .subtract(((BigDecimal) resultList.get(i).get("salesPcs"))
                            .add((BigDecimal) resultList.get(i).get("outwPcs"))
                            .add((BigDecimal) resultList.get(i).get("tranOutPcs"))));
            resultList.get(i).put("closingNetWt", ((BigDecimal) resultList.get(i).get("openNetwt")).add((BigDecimal) resultList.get(i).get("iwNetwt"))
                    .add((BigDecimal) resultList.get(i).get("tranInNetWt"))
                    .subtract(((BigDecimal) resultList.get(i).get("salesNetwt"))
                            .add((BigDecimal) resultList.get(i).get("outwNetwt"))
                            .add((BigDecimal) resultList.get(i).get("tranOutNetwt"))));
            // The bal fields leave out opening figures because getpacketwiseReport adds the
            // opening separately. A detail row for a sale of 2 pieces gets balPcs -2.
            resultList.get(i).put("balGrWt", ((BigDecimal) resultList.get(i).get("inGrWt")).add((BigDecimal) resultList.get(i).get("tranInGrWt"))
                    .subtract(((BigDecimal) resultList.get(i).get("tranOutGrWt"))
                            .add((BigDecimal) resultList.get(i).get("outGrWt"))
                            .add((BigDecimal) resultList.get(i).get("salesGrwt"))));
            resultList.get(i).put("balPcs", ((BigDecimal) resultList.get(i).get("tranInPcs")).add((BigDecimal) resultList.get(i).get("iwPcs"))
                    .subtract(((BigDecimal) resultList.get(i).get("outwPcs"))
                            .add((BigDecimal) resultList.get(i).get("tranOutPcs"))
                            .add((BigDecimal) resultList.get(i).get("salesPcs"))));
            resultList.get(i).put("balNetWt", ((BigDecimal) resultList.get(i).get("tranInNetWt")).add((BigDecimal) resultList.get(i).get("iwNetwt"))
                    .subtract(((BigDecimal) resultList.get(i).get("outwNetwt"))
                            .add((BigDecimal) resultList.get(i).get("tranOutNetwt"))
                            .add((BigDecimal) resultList.get(i).get("salesNetwt"))));

            // LocalDate.parse needs the value's toString in ISO yyyy-MM-dd form. After the
            // replace, date holds the formatted String, so the same list cannot be passed through
            // this method twice.
            LocalDate d1 = LocalDate.parse(resultList.get(i).get("date").toString());
            String strDate = dateUtility.getLocalDateFormattedString(d1);
            Map<String, Object> map = resultList.get(i);
            map.replace("date", strDate);
            if (reportType == 1) {
                int currCode = (int) resultList.get(i).get("itemCode");
                // Later rows of the same item get an empty itemName, so the name shows once per
                // item group. itemName1 keeps the name for sorting and subtotals.
                if (i != 0 && currCode == prevCode && i <= resultList.size() - 1) {
                    map = resultList.get(i);
                    map.replace("itemName", "");
                }
                if (i == resultList.size()) {
                    map = resultList.get(i);
                    map.replace("itemName", "");
                }
                // Rows of the same item add to the running subtotal. Gross weights are not summed
                // and do not appear on subtotal rows.
                if (currCode == prevCode) {
                    subOpenPcs = subOpenPcs.add((((BigDecimal) resultList.get(i).get("openPcs"))));
                    subTranInNetWt = subTranInNetWt.add((((BigDecimal) resultList.get(i).get("tranInNetWt"))));
                    subOpenNetwt = subOpenNetwt.add((((BigDecimal) resultList.get(i).get("openNetwt"))));
                    subSalesPcs = subSalesPcs.add((((BigDecimal) resultList.get(i).get("salesPcs"))));
                    subIwPcs = subIwPcs.add((((BigDecimal) resultList.get(i).get("iwPcs"))));
                    subSalesNetwt = subSalesNetwt.add((((BigDecimal) resultList.get(i).get("salesNetwt"))));
                    subIwNetwt = subIwNetwt.add((((BigDecimal) resultList.get(i).get("iwNetwt"))));
                    subTranOutPcs = subTranOutPcs.add((((BigDecimal) resultList.get(i).get("tranOutPcs"))));
                    subOutwPcs = subOutwPcs.add((((BigDecimal) resultList.get(i).get("outwPcs"))));
                    subTranOutNetwt = subTranOutNetwt.add((((BigDecimal) resultList.get(i).get("tranOutNetwt"))));
                    subOutwNetwt = subOutwNetwt.add((((BigDecimal) resultList.get(i).get("outwNetwt"))));
                    subClosingPcs = subClosingPcs.add((((BigDecimal) resultList.get(i).get("closingPcs"))));
                    subTranInPcs = subTranInPcs.add((((BigDecimal) resultList.get(i).get("tranInPcs"))));
                    subClosingNetWt = subClosingNetWt.add((((BigDecimal) resultList.get(i).get("closingNetWt"))));
                } else {
                    // A change of itemCode closes the previous item. Its subtotal row takes the
                    // name and code from row i-1, and the sums restart from the current row. For
                    // codes A, A, B, the subtotal for A is made at B, and the one for B after the
                    // loop.
                    Map<String, Object> newMap = new HashMap <>();
                    // branchName "SubTotal" is the marker getFilteredList uses to remove these
                    // rows for type 1.
                    newMap.put("branchName", "SubTotal");
                    newMap.put("itemName1", resultList.get(i - 1).get("itemName1"));
                    newMap.put("itemCode", resultList.get(i - 1).get("itemCode"));
                    newMap.put("openPcs", subOpenPcs);
                    newMap.put("tranInNetWt", subTranInNetWt);
                    newMap.put("openNetwt", subOpenNetwt);
                    newMap.put("salesPcs", subSalesPcs);
                    newMap.put("iwPcs", subIwPcs);
                    newMap.put("salesNetwt", subSalesNetwt);
                    newMap.put("iwNetwt", subIwNetwt);
                    newMap.put("tranOutPcs", subTranOutPcs);
                    newMap.put("outwPcs", subOutwPcs);
                    newMap.put("tranOutNetwt", subTranOutNetwt);
                    newMap.put("outwNetwt", subOutwNetwt);
                    newMap.put("closingPcs", subClosingPcs);
                    newMap.put("tranInPcs", subTranInPcs);
                    newMap.put("closingNetWt", subClosingNetWt);
                    // Subtotals are gathered separately and appended after the loop, so resultList
                    // is not changed in size while it is being walked.
                    newList.add(newMap);
                    subOpenPcs = (((BigDecimal) resultList.get(i).get("openPcs")));
                    subTranInNetWt = (((BigDecimal) resultList.get(i).get("tranInNetWt")));
                    subOpenNetwt = (((BigDecimal) resultList.get(i).get("openNetwt")));
                    subSalesPcs = (((BigDecimal) resultList.get(i).get("salesPcs")));
                    subIwPcs = (((BigDecimal) resultList.get(i).get("iwPcs")));
                    subSalesNetwt = (((BigDecimal) resultList.get(i).get("salesNetwt")));
                    subIwNetwt = (((BigDecimal) resultList.get(i).get("iwNetwt")));
                    subTranOutPcs = (((BigDecimal) resultList.get(i).get("tranOutPcs")));
                    subOutwPcs = (((BigDecimal) resultList.get(i).get("outwPcs")));
                    subTranOutNetwt = (((BigDecimal) resultList.get(i).get("tranOutNetwt")));
                    subOutwNetwt = (((BigDecimal) resultList.get(i).get("outwNetwt")));
                    subClosingPcs = (((BigDecimal) resultList.get(i).get("closingPcs")));
                    subTranInPcs = (((BigDecimal) resultList.get(i).get("tranInPcs")));
                    subClosingNetWt = (((BigDecimal) resultList.get(i).get("closingNetWt")));
                }
                prevCode = currCode;
            }
        }
        // The loop emits a subtotal only on a code change, so the last item's subtotal is added
        // here.
        if (reportType == 1) {

            int noOfRecords = resultList.size();

            Map<String, Object> newMap = new HashMap <>();
            newMap.put("branchName", "SubTotal");
            newMap.put("itemName1", resultList.get(noOfRecords - 1).get("itemName1"));
            newMap.put("itemCode", resultList.get(noOfRecords - 1).get("itemCode"));
            newMap.put("openPcs", subOpenPcs);
            newMap.put("tranInNetWt", subTranInNetWt);
            newMap.put("openNetwt", subOpenNetwt);
            newMap.put("salesPcs", subSalesPcs);
            newMap.put("iwPcs", subIwPcs);
            newMap.put("salesNetwt", subSalesNetwt);
            newMap.put("iwNetwt", subIwNetwt);
            newMap.put("tranOutPcs", subTranOutPcs);
            newMap.put("outwPcs", subOutwPcs);
            newMap.put("tranOutNetwt", subTranOutNetwt);
            newMap.put("outwNetwt", subOutwNetwt);
            newMap.put("closingPcs", subClosingPcs);
            newMap.put("tranInPcs", subTranInPcs);
            newMap.put("closingNetWt", subClosingNetWt);
            newList.add(newMap);

            // Subtotal rows sit at the end of the list for now. The sort below moves each of them
            // next to its item.
            resultList.addAll(newList);
        }
        // Collections.sort is stable, so each subtotal row lands after all data rows with the same
        // itemName1, because it was appended after them. Every row needs a non-null itemName1. The
        // comparison is case-sensitive String order.
        Collections.sort(resultList,
                (Map<String, Object> first, Map<String, Object> second)
                -> first.get("itemName1").toString().compareTo(second.get("itemName1").toString()));
        return resultList;
    }

    /**
     * Always drops the last row, which is the grand total appended by getpacketwiseReport. For
     * type 1 it also drops every row whose branchName is "SubTotal", so each non-last row must
     * have a branchName. An empty input returns an empty list.
     */
    @Override
    public List<Map<String, Object>> getFilteredList(List<Map<String, Object>> result, int reportType) {
        List<Map<String, Object>> newList = new ArrayList<>();
        int size = result.size();
        for (int i = 0; i <= size - 1; i++) {
            //the last row is skipped
            if (i != size - 1) {
                if (reportType == 1) {
                    //Exclude SubTotal
                    if (!result.get(i).get("branchName").toString().equalsIgnoreCase("SubTotal")) {
                        newList.add(result.get(i));
                    }
                } else {
                    newList.add(result.get(i));
                }
            }
        }
        return newList;
    }

    /**
     * Returns nothing when docOwnCodeList is empty, even if the branch and cashier flags would not
     * use it. Otherwise it merges ornament and stone rows. A total row is labelled "Document
     * Total" for index 0 or "Total" for index 2. Rows are sorted by accounting group code unless
     * getResult already ordered them. Repeated document and group labels are blanked below the
     * first row.
     */
    @Override
    public List<Map<String, Object>> getRnglist(LocalDate fromDate, LocalDate toDate, int branchCode,
                                                List<Integer> list, int index, List<Long> docOwnCodeList, int allowCashierCode) {
        List<Map<String, Object>> ornaList = new ArrayList<>();
        List<Map<String, Object>> finalList = new ArrayList<>();
        List<Map<String, Object>> stnList = new ArrayList<>();
        Map<String, Object> map = new HashMap <>();
        boolean callFlag = false;
        int prevCode = 0;
        if (!docOwnCodeList.isEmpty()) {
            ornaList = getMainOrnamentList(fromDate, toDate, branchCode, list, index, docOwnCodeList, allowCashierCode);
            stnList = getStoneList(fromDate, toDate, branchCode, list, index, docOwnCodeList, allowCashierCode);
            if (!ornaList.isEmpty() && !stnList.isEmpty()) {
                // getResult has already added its own total row. Setting callFlag here skips the
                // later sort, which would pull stones away from the ornaments they follow.
                finalList = getResult(ornaList, stnList, finalList, index, callFlag);
                callFlag = true;
            } else if (!ornaList.isEmpty()) {
                // With ornaments only, the total row is appended and labelled according to index.
                // Removing and re-adding the same map leaves it last, and any other index leaves
                // it unlabelled.
                ornaList.add(listUtilities.getTotalsOfReportResult(ornaList));
                map = ornaList.get(ornaList.size() - 1);
                if (index == 0) {
                    map.put("document", "Document Total");
                } else if (index == 2) {
                    map.put("productGroup", "Total");
                }
                ornaList.remove(ornaList.size() - 1);
                ornaList.add(map);
                finalList.addAll(ornaList);
            } else if (!stnList.isEmpty()) {
                // The stones-only path does the same as the ornaments-only path.
                stnList.add(listUtilities.getTotalsOfReportResult(stnList));
                map = stnList.get(stnList.size() - 1);
                if (index == 0) {
                    map.put("document", "Document Total");
                } else if (index == 2) {
                    map.put("productGroup", "Total");
                }
                stnList.remove(stnList.size() - 1);
                stnList.add(map);
                finalList.addAll(stnList);
            }
        }
        //keep the total row at the end while sorting the rest
        if (!finalList.isEmpty()) {
            // In every non-empty case above the last row is the total row, so it is held aside and
            // re-appended after the sort.
            map = finalList.get(finalList.size() - 1);
            finalList.remove(finalList.size() - 1);
        }
        // callFlag is set once getResult has put each ornament's stones under it. That order is
        // kept, and only a single list is sorted here.
        if (!callFlag) {
            // The codes are compared as Strings, so group code 10 sorts before 9.
            Collections.sort(finalList,
                    (Map<String, Object> first, Map<String, Object> second)
                    -> first.get("itemAccountingGroupCode").toString().compareTo(second.get("itemAccountingGroupCode").toString()));
        }
        // When finalList was empty, map is still the empty initial HashMap, so nothing is
        // re-added.
        if (!map.isEmpty()) {
            finalList.add(map);
        }
        // With accounting group codes 3, 3, 4 followed by the total, row 0 keeps everything. Row 1
        // gets an empty document and an empty group label, and row 2 gets an empty document but
        // keeps its label. The loop stops before the last row, so the total row keeps its labels.
        if (!finalList.isEmpty()) {
            prevCode = Integer.valueOf(finalList.get(0).get("itemAccountingGroupCode").toString());
        }
        for (int i = 0; i < finalList.size() - 1; i++) {
            int currCode = Integer.valueOf(finalList.get(i).get("itemAccountingGroupCode").toString());
            if (i != 0 && i != finalList.size() - 1) {
                finalList.get(i).replace("document", "");
                // Index 0 blanks itemAccountingGroup, while every other index blanks productGroup,
                // the label each layout shows.
                if (currCode == prevCode) {
                    if (index == 0) {
                        finalList.get(i).replace("itemAccountingGroup", "");
                    } else {
                        finalList.get(i).replace("productGroup", "");
                    }
                }
            }
            prevCode = currCode;
        }
        return finalList;
    }

    /**
     * This sums stone movements that went out with tag 'RNG' in the period. Their quantities come
     * back as cstnPcs and cstnWt, not pcs and netWt. Each row carries the item and accounting group
     * of the ornament it is clubbed on, which link it to its ornament row in getResult. Index 0
     * groups per item and ornament item, and index 2 per accounting group and ornament group.
     */
    private List<Map<String, Object>> getStoneList(LocalDate fromDate, LocalDate toDate, int branchCode,
                                                   List<Integer> list, int index, List<Long> docOwnCodeList, int allowCashierCode) {
        // The self-join from a.entryClubCode to o.ownCode finds the ornament movement each stone
        // is clubbed on. ob is that ornament's item, which supplies ornamentGroupCode.
        StringBuilder queryString = null;
        queryString = new StringBuilder(2300)
                .append(" SELECT a.ownCode as ownCode,b.name as itemName,b.accGroupCode as itemAccountingGroupCode, b.accGroupName as itemAccountingGroup,b.accGroupName as itemAccountingGroup1,a.entryClubCode as entryclbcode, "
                        + " SUM (a.qtyInPacking) AS cstnPcs,SUM(a.qtyInUnitNet) AS cstnWt,SUM(a.qtyInUnitGross) AS grWt,SUM(a.itemAmount) as amount, "
                        + " 'RNG' as document , 5 AS documentType,  "
                        + " CONCAT('RNG',' - ', b.accGroupName) AS productGroup, "
                        + " a.entryClubPosition as entryClub, o.itemCode as ornamentItemCode, ob.accGroupCode as ornamentGroupCode  "
                        + " FROM InventoryMovement a "
                        + " JOIN LocationMaster l "
                        + " ON a.tenantCode = l.id.tenantCode "
                        + " AND a.compCode = l.id.compCode "
                        + " AND a.locationCode = l.id.masterCode "
                        + " JOIN ItemMaster b "
                        + " ON a.compCode = b.id.compCode "
                        + " AND a.tenantCode = b.id.tenantCode "
                        + " AND a.itemCode = b.id.masterCode "
                        + " JOIN InventoryMovement o "
                        + " ON a.compCode = o.compCode "
                        + " AND a.tenantCode = o.tenantCode "
                        + " AND a.entryClubCode = o.ownCode "
                        + " JOIN ItemMaster ob "
                        + " ON o.compCode = ob.id.compCode "
                        + " AND o.tenantCode = ob.id.tenantCode "
                        + " AND o.itemCode = ob.id.masterCode "
                        + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  AND a.entryClubPosition =:entryClubPosition AND a.cancelFlag =:cancelFlag AND a.documentDate BETWEEN :fromDate  AND :toDate AND a.tag = 'RNG' AND a.transactionType =:transactionTypeOut AND a.finYearCode =:finYearCode  ");
        // The docOwnCodeList filter applies only when branchCode is positive and allowCashierCode
        // is 1. The binding below follows the same two conditions, and must keep matching them.
        if (branchCode > 0) {
            if (allowCashierCode == 1) {
                queryString.append(" AND a.documentOwnCode IN (:docOwnCodeList) ");
            }
            queryString.append(" AND l.branchCode =:branchCode ");
        }
        // Any index other than 0 or 2 adds no GROUP BY or ORDER BY.
        if (index == 0) {
            queryString.append(" GROUP BY a.itemCode, o.itemCode ORDER BY b.accGroupCode ");
        } else if (index == 2) {
            queryString.append(" GROUP BY b.accGroupCode, ob.accGroupCode  ORDER BY b.accGroupCode ");
        }
        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        // Stones are read at the STONES entry-club position, while ornaments in
        // getMainOrnamentList are read at ORNAMENT.
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());
        hqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
        hqlQuery.setParameter("cancelFlag", false);
        if (branchCode > 0) {
            if (allowCashierCode == 1) {
                hqlQuery.setParameterList("docOwnCodeList", docOwnCodeList);
            }
            hqlQuery.setParameter("branchCode", branchCode);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }

    /**
     * Sums ornament-position OUT movements tagged 'RNG' in the period, grouped by item for index 0
     * or by accounting group for index 2. Clubbed quantities go to diaPcs and diaWt when the
     * ornament item's sub type is 5, and to cstnPcs and cstnWt otherwise. ornamentItemCode and
     * ornamentGroupCode are the row's own item and group, the same keys the stone rows carry, so
     * getResult can pair them.
     */
    private List<Map<String, Object>> getMainOrnamentList(LocalDate fromDate, LocalDate toDate, int branchCode,
                                                          List<Integer> list, int index, List<Long> docOwnCodeList, int allowCashierCode) {
        StringBuilder queryString = null;
        queryString = new StringBuilder(3000)
                .append(" SELECT a.ownCode as ownCode,b.name as itemName,b.accGroupCode as itemAccountingGroupCode, b.accGroupName as itemAccountingGroup,b.accGroupName as itemAccountingGroup1,a.entryClubCode as entryclbcode, "
                        + " a.ownCode as ownCode, "
                        + " SUM (a.qtyInPacking) AS pcs,SUM(a.qtyInUnitNet) AS netWt,SUM(a.qtyInUnitGross) AS grWt, "
                        + " SUM(CASE WHEN b.itemSubTypeCode = 5 THEN a.clubbedItemQtyInPacking ELSE 0 END) AS diaPcs , "
                        + " SUM(CASE WHEN b.itemSubTypeCode = 5 THEN a.clubbedItemQtyInUnit ELSE 0 END) AS diaWt , "
                        + " SUM(CASE WHEN b.itemSubTypeCode <> 5 THEN a.clubbedItemQtyInPacking ELSE 0 END) AS cstnPcs , "
                        + " SUM(CASE WHEN b.itemSubTypeCode <> 5 THEN a.clubbedItemQtyInUnit ELSE 0 END)  AS cstnWt,SUM(a.itemAmount) as amount, "
                        + " 'RNG' as document , 5 AS documentType, "
                        + " CONCAT( 'RNG',' - ', b.accGroupName) AS productGroup, "
                        + " a.entryClubPosition as entryClub, a.itemCode as ornamentItemCode, b.accGroupCode as ornamentGroupCode  "
                        + " FROM InventoryMovement a "
                        + " JOIN LocationMaster l "
                        + " ON a.tenantCode = l.id.tenantCode "
                        + " AND a.compCode = l.id.compCode "
                        + " AND a.locationCode = l.id.masterCode "
                        + " JOIN ItemMaster b "
                        + " ON a.compCode = b.id.compCode "
                        + " AND a.tenantCode = b.id.tenantCode "
                        + " AND a.itemCode = b.id.masterCode "
                        + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  AND a.entryClubPosition =:entryClubPosition AND a.cancelFlag =:cancelFlag AND a.documentDate BETWEEN :fromDate  AND :toDate AND a.tag = 'RNG' AND a.transactionType =:transactionTypeOut AND a.finYearCode =:finYearCode ");
        // Same branch and cashier rule as getStoneList, with the filter clause and its binding
        // kept under one condition.
        if (branchCode > 0) {
            if (allowCashierCode == 1) {
                queryString.append(" AND a.documentOwnCode IN (:docOwnCodeList) ");
            }
            queryString.append(" AND l.branchCode =:branchCode ");
        }
        // Grouping on a.itemCode or b.accGroupCode makes the ornament key unique per row for index
        // 0 and 2, so getResult adds each stone under at most one ornament.
        if (index == 0) {
            queryString.append(" GROUP BY a.itemCode ORDER BY b.accGroupCode ");
        } else if (index == 2) {
            queryString.append(" GROUP BY b.accGroupCode  ORDER BY b.accGroupCode ");
        }
        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("transactionTypeOut", (byte) TransactionType.OUT.ordinal());
        hqlQuery.setParameter("cancelFlag", false);
        if (branchCode > 0) {
            if (allowCashierCode == 1) {
                hqlQuery.setParameterList("docOwnCodeList", docOwnCodeList);
            }
            hqlQuery.setParameter("branchCode", branchCode);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }

    /**
     * Both lists must be non-empty, since get(0) is read on each. Each ornament row is followed by
     * the stone rows clubbed on its item (index 0) or its accounting group (other indexes),
     * indented by three spaces. Stones that match no ornament are not added. The maps are changed
     * in place and end up in finalList.
     */
    private List<Map<String, Object>> getResult(List<Map<String, Object>> ornaList, List<Map<String, Object>> stnList,
                                                List<Map<String, Object>> finalList, int index, boolean callFlag) {
        // k counts ornament rows, is stored on each as "index", and separates the first ornament,
        // which keeps its labels, from later ones.
        int k = 0;
        callFlag = true;
        int prevOrnaCode = Integer.valueOf(ornaList.get(0).get("itemAccountingGroupCode").toString());
        // Both lists are sorted in place by accounting group code as a String, so the caller's
        // lists are reordered too.
        Collections.sort(ornaList,
                (Map<String, Object> first, Map<String, Object> second)
                -> first.get("itemAccountingGroupCode").toString().compareTo(second.get("itemAccountingGroupCode").toString()));
        Collections.sort(stnList,
                (Map<String, Object> first, Map<String, Object> second)
                -> first.get("itemAccountingGroupCode").toString().compareTo(second.get("itemAccountingGroupCode").toString()));
        for (Map<String, Object> ornaMap : ornaList) {
            ornaMap.put("index", k);
            int currOrnaCode = Integer.valueOf(ornaMap.get("itemAccountingGroupCode").toString());
            // Later ornaments lose their document label, and also their group label when their
            // group code equals the previous ornament's.
            if (k != 0) {
                ornaMap.replace("document", "");
                if (currOrnaCode == prevOrnaCode) {
                    ornaMap.replace("itemAccountingGroup", "");
                }
            }
            // The summed BigDecimal quantities become Doubles, and amount and tax are set to 0.0,
            // overwriting the summed amount.
            ornaMap.replace("pcs", Double.valueOf(((BigDecimal) ornaMap.get("pcs")).doubleValue()));
            ornaMap.replace("grWt", Double.valueOf(((BigDecimal) ornaMap.get("grWt")).doubleValue()));
            ornaMap.replace("netWt", Double.valueOf(((BigDecimal) ornaMap.get("netWt")).doubleValue()));
            ornaMap.put("amount", 0.0);
            ornaMap.put("tax", 0.0);
            finalList.add(ornaMap);
            // The key the ornament rows are grouped on, which each stone row carries for its ornament
            String ornamentKey = index == 0 ? "ornamentItemCode" : "ornamentGroupCode";
            // Ornament rows are unique on this key for index 0 and 2, since the ornament query
            // groups on it.
            int ornament = Integer.valueOf(ornaMap.get(ornamentKey).toString());
            // prevCode restarts from the first stone on each pass, so the comparison for stone
            // labels starts again for every ornament.
            int prevCode = Integer.valueOf(stnList.get(0).get("itemAccountingGroupCode").toString());
            //stones clubbed to this ornament follow it as indented rows
            for (Map<String, Object> stnMap : stnList) {
                int currCode = Integer.valueOf(stnMap.get("itemAccountingGroupCode").toString());
                // From the second ornament on, every stone map is blanked on every pass, whether
                // or not it matches. A stone already placed under an earlier ornament can
                // therefore lose its labels later, because it is the same map object.
                if (k != 0) {
                    stnMap.replace("document", "");
                    if (currCode == prevCode) {
                        stnMap.replace("itemAccountingGroup", "");
                    }
                }
                int stn = Integer.valueOf(stnMap.get(ornamentKey).toString());
                // A matched stone is indented and its pcs, weights, amount and tax set to 0.0. Its
                // quantities stay only in cstnPcs and cstnWt.
                if (ornament == stn) {
                    stnMap.replace("itemName", "   " + stnMap.get("itemName").toString());
                    stnMap.put("pcs", 0.0);
                    stnMap.put("grWt", 0.0);
                    stnMap.put("netWt", 0.0);
                    stnMap.put("amount", 0.0);
                    stnMap.put("tax", 0.0);
                    finalList.add(stnMap);
                }
                prevCode = currCode;
            }
            k++;
            prevOrnaCode = currOrnaCode;
        }
        // The total row is built from finalList, with the stone rows included. For index 0 it is
        // labelled under document, and for any other index under productGroup.
        finalList.add(listUtilities.getTotalsOfReportResult(finalList));
        Map<String, Object> map = finalList.get(finalList.size() - 1);
        if (index == 0) {
            map.put("document", "Document Total");
            map.put("documentType", 5);
        } else {
            map.put("productGroup", "Total");
            map.put("document", 5);
        }
        return finalList;
    }

    /**
     * Runs native SQL on the table names. The inner query makes one row per ornament movement of a
     * purchase, sales order, sale or sales return voucher type, and excludes Sal vouchers with
     * template ordsalBill tagged 'Repair'. It is joined to the clubbed rows whose EntryClubCode
     * equals its OwnCode. The outer query sums those rows per document type, plus group and item
     * for index 0, or plus group for index 2, or per document type alone otherwise.
     */
    @Override
    public List<Map<String, Object>> getdailyTransactionResult(LocalDate fromDate, LocalDate toDate, int branchCode,
                                                               List<Integer> list, int index, int allowCashierCode, List<Long> docOwnCodeList) {
        // MAX takes the ornament's own quantities once per ornament, even though the join repeats
        // them for every clubbed row. Stone and diamond quantities are summed from the clubbed
        // rows by item sub type. Tax is computed per entry-club position as ROUND(sum of amounts ×
        // gstPercentage / 100, 2), so 1000 at 3 percent adds 30.00. Clubbed rows of the purchase
        // type with a template other than rdPur are left out of the tax.
        StringBuilder queryString = new StringBuilder(10500)
                .append(" SELECT a.DocumentType AS documentType,a.itemAccountingGroupCode AS itemAccountingGroupCode, "
                        + " a.Document AS document,a.itemAccountingGroup AS itemAccountingGroup, a.itemAccountingGroup AS  itemAccountingGroup1,a.ItemName AS itemName,SUM(Pcs) AS pcs, "
                        + " ROUND(SUM(GrWt),3) AS grWt,ROUND(SUM(NetWt),3) AS netWt,ROUND(SUM(Diawt),3) AS diaWt, "
                        + " SUM(DiaPcs) AS diaPcs,ROUND(SUM(CstnWt),3) AS cstnWt,SUM(CstnPcs) AS cstnPcs,ROUND(SUM(Amount)) AS amount, "
                        + " CONCAT(a.Document,' - ', a.itemAccountingGroup) AS productGroup,a.docOwnCode AS docOwnCode,SUM(a.gstAmount) as tax "
                        + " FROM (SELECT "
                        + " (CASE WHEN a.VoucherTypeCode IN (:Sal,:salOrd)  THEN 1 WHEN a.VoucherTypeCode IN (:pur) THEN 2 "
                        + " WHEN a.VoucherTypeCode IN (:salRet) THEN 3 ELSE 4 END) AS DocumentType, "
                        + " (CASE WHEN a.VoucherTypeCode IN (:Sal,:salOrd)  THEN 'SALES' WHEN a.VoucherTypeCode IN (:pur) THEN 'PURCHASE' "
                        + " WHEN a.VoucherTypeCode IN (:salRet) THEN 'SALES RETURN' ELSE 'PURCHASE RETURN' END) AS Document, "
                        + " a.ItemCode AS itemCode,k.Name AS itemname,k.AccGroupCode AS itemAccountingGroupCode,k.AccGroupName AS itemAccountingGroup, "
                        + " MAX(CASE WHEN c.itemSubTypeCode NOT IN (:prestn,:stn,:dia) AND b.entryclubposition IN (:entryOne,:entryTwo)  THEN a.QtyInPacking ELSE 0 END ) AS pcs, "
                        + " MAX(CASE WHEN c.itemSubTypeCode NOT IN (:prestn,:stn,:dia) AND b.entryclubposition IN (:entryOne,:entryTwo)  THEN a.QtyInUnitGross ELSE 0 END ) AS grWt, "
                        + " MAX(CASE WHEN c.itemSubTypeCode NOT IN (:prestn,:stn,:dia)  AND b.entryclubposition IN (:entryOne,:entryTwo) THEN a.QtyInUnitNet ELSE 0 END ) AS netWt, "
                        + " SUM(b.itemAmount+b.additionalCharges+b.additionalDiscount) AS amount, "
                        + " SUM(CASE WHEN COALESCE(c.itemSubTypeCode,0) IN (:prestn,:stn) AND b.entryclubposition IN (:entryOne,:entryTwo) THEN b.QtyInPacking ELSE 0 END) AS CstnPcs, "
                        + " SUM(CASE WHEN COALESCE(c.itemSubTypeCode,0) IN (:prestn,:stn) AND b.entryclubposition IN (:entryOne,:entryTwo) THEN b.QtyInUnitNet ELSE 0 END) AS CstnWt, "
                        + " SUM(CASE WHEN COALESCE(c.itemSubTypeCode,0) IN (:dia) AND b.entryclubposition IN (:entryOne,:entryTwo) THEN b.QtyInPacking ELSE 0 END) AS DiaPcs, "
                        + " SUM(CASE WHEN COALESCE(c.itemSubTypeCode,0) IN (:dia) AND b.entryclubposition IN (:entryOne,:entryTwo) THEN b.QtyInUnitNet ELSE 0 END) AS DiaWt, "
                        + " (ROUND(SUM(CASE WHEN b.Entryclubposition=:entryOne AND NOT (b.vouchertypecode=:pur AND b.documentTemplateCode != :rdPur) THEN (b.itemAmount+b.additionalCharges+b.additionalDiscount) ELSE 0 END) * k.gstPercentage/100,2) "
                        + " + ROUND(SUM(CASE WHEN b.Entryclubposition=:entryTwo AND NOT (b.vouchertypecode=:pur AND b.documentTemplateCode != :rdPur) THEN (b.itemAmount+b.additionalCharges+b.additionalDiscount) ELSE 0 END) * k.gstPercentage/100,2) "
                        + " + ROUND(SUM(CASE WHEN b.Entryclubposition=:entryThree AND NOT (b.vouchertypecode=:pur AND b.documentTemplateCode != :rdPur) THEN (b.itemAmount+b.additionalCharges+b.additionalDiscount) ELSE 0 END) * k.gstPercentage/100,2)) "
                        + " AS gstAmount, "
                        + " a.DocumentOwnCode AS docOwnCode "
                        + " FROM inventory_movement a "
                        + " JOIN location_master l "
                        + " ON a.TenantCode = l.TenantCode "
                        + " AND a.CompCode = l.CompCode "
                        + " AND a.LocationCode = l.MasterCode "
                        + " JOIN item_master k "
                        + " ON a.TenantCode = k.TenantCode "
                        + " AND a.CompCode = k.CompCode "
                        + " AND a.itemCode = k.masterCode "
                        + " JOIN inventory_movement b "
                        + " ON a.CompCode = b.CompCode "
                        + " AND a.TenantCode = b.TenantCode "
                        + " AND a.OwnCode = b.EntryClubCode "
                        + " AND b.EntryClubPosition IN (:entryOne,:entryTwo,:entryThree) "
                        + " JOIN item_master c "
                        + " ON  c.TenantCode = b.TenantCode "
                        + " AND c.CompCode   = b.CompCode "
                        + " AND c.masterCode = b.itemCode "
                        + " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.documentdate BETWEEN :fromDate AND :toDate AND a.finYearCode =:finYearCode  "
                        + " AND a.VoucherTypeCode IN (:pur,:salOrd,:Sal,:salRet) AND a.Cancelflag =:cancelFlag AND a.EntryClubPosition=:entryOne "
                        + " AND not (a.vouchertypecode=:Sal and a.documentTemplatecode=:ordsalBill and a.tag='Repair') ");
        // The cashier filter needs both a positive branchCode and allowCashierCode 1, and the
        // binding further down follows the same rule.
        if (branchCode > 0) {
            if (allowCashierCode == 1) {
                queryString.append(" AND a.documentOwnCode IN (:docOwnCodeList) ");
            }
            queryString.append(" AND l.BranchCode =:branchCode ");
        }
        if (index == 0) {
            queryString.append(" GROUP BY a.Owncode) AS a GROUP BY a.documentType,a.itemAccountingGroup,a.ItemName  ");
        } else if (index == 2) {
            queryString.append(" GROUP BY a.Owncode) AS a GROUP BY a.documentType,a.itemAccountingGroup  ");
        } else {
            queryString.append(" GROUP BY a.Owncode) AS a GROUP BY a.documentType ");
        }
        // createSQLQuery sends the statement as native SQL, so the names are table and column
        // names rather than the entity and property names used by the other queries.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("entryOne", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("entryTwo", EntryClubPosition.STONES.ordinal());
        // The three entry-club positions are bound by enum ordinal, so reordering
        // EntryClubPosition changes which clubbed rows are joined.
        hqlQuery.setParameter("entryThree", EntryClubPosition.SERVICECHARGES.ordinal());
        hqlQuery.setParameter("rdPur", 1);
        hqlQuery.setParameter("pur", 2);
        hqlQuery.setParameter("salOrd", 4);
        hqlQuery.setParameter("Sal", 5);
        hqlQuery.setParameter("salRet", 6);
        // Stone and diamond sub types are also ItemType ordinals, compared with itemSubTypeCode of
        // the clubbed row's item.
        hqlQuery.setParameter("prestn", ItemType.PRECIOUS_STONES.ordinal());
        hqlQuery.setParameter("stn", ItemType.OTHER_STONES.ordinal());
        hqlQuery.setParameter("dia", ItemType.DIAMOND.ordinal());
        hqlQuery.setParameter("ordsalBill", 5);
        if (branchCode > 0) {
            if (allowCashierCode == 1) {
                hqlQuery.setParameterList("docOwnCodeList", docOwnCodeList);
            }
            hqlQuery.setParameter("branchCode", branchCode);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }

    /**
     * Returns daily rates flagged as standard purity for item type 1 between the dates, grouped by
     * item type, instance and branch. The branch and instance filters apply only when branchCode
     * is positive. rateInstanceList is bound only then, so it is ignored otherwise.
     */
    @Override
    public List<Map<String, Object>> getOrderResultResult(LocalDate fromDate, LocalDate toDate, int branchCode,
                                                          List<Integer> rateInstanceList) {
        StringBuilder queryString = new StringBuilder(900)
                .append(" SELECT id.itemType AS itemSubCode,id.branchCode AS branchCode,id.saleRate AS standRate,id.instanceCode AS rtinstantCode FROM DailyMetalRate  "
                        + " WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND  "
                        + "  id.date BETWEEN :fromDate AND :toDate  "
                        + "  AND isStandardPurityRate =1 AND id.itemType = 1");
        // The branch clause and its bindings are both guarded by branchCode > 0.
        if (branchCode > 0) {
            queryString.append(" AND id.branchCode =:branchCode AND id.instanceCode IN (:rateInstanceList) ");
        }
        // saleRate is not aggregated, so for each group it holds a value from one of that group's
        // rate rows.
        queryString.append(" GROUP BY id.itemType,id.instanceCode,id.branchCode  ");
        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        if (branchCode > 0) {
            hqlQuery.setParameter("branchCode", branchCode);
            hqlQuery.setParameterList("rateInstanceList", rateInstanceList);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }
}
