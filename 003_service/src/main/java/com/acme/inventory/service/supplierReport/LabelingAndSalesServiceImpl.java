/*
 * Builds a supplier-wise stock report of labeled ornament items over a date range. It covers
 * opening stock, quantities labeled in the range, sales, other outward movements and closing
 * stock, each in pieces, net weight and MRP amount. The public method reads filters from the input
 * map and runs two native SQL queries: one sums inward labeling movements and one sums outward
 * sales and stock-outward movements. A single item code switches both queries to category-wise
 * versions. closingCalculation merges the outward rows into the inward rows by key, derives
 * opening, closing and sales percentage, and appends a total row; rows whose piece and net-weight
 * figures are all zero are then dropped.
 */
package com.acme.inventory.service.supplierReport;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.model.OutPutVMForLabelingAndSales;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean; its two collaborators arrive through the constructor and are only
 * read afterwards.
 */
@Service
public class LabelingAndSalesServiceImpl extends BaseTransactionServiceForInventory implements LabelingAndSalesService {

    /**
     * Runs every native query, supplies the current tenant and company codes, and resolves the
     * location and group code lists through getChilds.
     */
    private InventoryDataRepository inventoryDataRepository;
    /**
     * Parses the date strings taken from the input map.
     */
    private DateUtility dateUtility;

    @Autowired
    public LabelingAndSalesServiceImpl(InventoryDataRepository
                                               inventoryDataRepository, DateUtility dateUtility) {
        this.inventoryDataRepository = inventoryDataRepository;
        this.dateUtility = dateUtility;
    }


    /**
     * Required keys are fromDateStr, toDateStr and relatedReportType; a missing one gives null
     * from get, and toString then throws NullPointerException. Optional keys locationCode,
     * supplierCode, itemCode, productGroup and catFlag default to 0 when absent and must hold
     * integer text, or Integer.valueOf throws NumberFormatException. The result is a new list
     * holding only the rows that pass the non-zero test below, with the total row last when it is
     * kept.
     */
    @Override
    public List<OutPutVMForLabelingAndSales> getLabelingAndSalesReportResultForLabelingColumn(Map<String, Object> inputForLableingAndSale) {
        LocalDate fromDate;
        LocalDate toDate;
        // Zero means the filter is absent; each value is replaced only when its key is in the map.
        int supplierCode = 0;
        int groupCode = 0;
        int itemCode = 0;
        int catFlag = 0;
        int branchCode = 0;


        fromDate = dateUtility.getLocalDate();
        toDate = dateUtility.getLocalDate();
        // These parsed dates are bound as :fromDate and :toDate in all four queries, and BETWEEN
        // makes the range inclusive at both ends.
        fromDate = dateUtility.getLocalDateFormattedString(inputForLableingAndSale.get("fromDateStr").toString());
        toDate =dateUtility.getLocalDateFormattedString(inputForLableingAndSale.get("toDateStr").toString());

        if (inputForLableingAndSale.containsKey("locationCode")) {
            branchCode = Integer.valueOf(inputForLableingAndSale.get("locationCode").toString());
        }
        String inventoryBatchStockStr, catgoryMasterStr, itemMasterStr;
        // Built once here and appended unchanged to all four queries.
        StringBuilder branchStr = new StringBuilder(200);
        List<Integer> locationsList = null;
        // A positive location code adds an IN filter on the movement's location and fetches the
        // list bound to :locationsList. The clause text and a non-null list go together, because
        // each query binds the list only when it is non-null, and Hibernate rejects both an
        // unbound placeholder and a name absent from the SQL.
        if (branchCode > 0) {
            locationsList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", branchCode, 0);
            branchStr.append(" And invmov.locationCode in (:locationsList) ");
        } else {
            // With no location filter, a single space is appended so the clauses that follow still
            // join up.
            branchStr.append(" ");
        }

        if (inputForLableingAndSale.containsKey("supplierCode")) {
            supplierCode = Integer.valueOf(inputForLableingAndSale.get("supplierCode").toString());
        }
        // Report type "2" groups the general queries by supplier and item and makes
        // closingCalculation match on item or category as well as supplier; any other value groups
        // by supplier alone.
        String reportType = inputForLableingAndSale.get("relatedReportType").toString();
        if (inputForLableingAndSale.containsKey("itemCode")) {
            itemCode = Integer.valueOf(inputForLableingAndSale.get("itemCode").toString());
        }
        if (inputForLableingAndSale.containsKey("productGroup")) {
            groupCode = Integer.valueOf(inputForLableingAndSale.get("productGroup").toString());
        }
        // catFlag 1 switches the second matching key in closingCalculation from item code to
        // category code; the SQL does not use it.
        if (inputForLableingAndSale.containsKey("catFlag")) {
            catFlag = Integer.valueOf(inputForLableingAndSale.get("catFlag").toString());
        }
        List<OutPutVMForLabelingAndSales> labelingList = new ArrayList<>();
        List<OutPutVMForLabelingAndSales> salesList = new ArrayList<>();
        // Only rows passing the non-zero test are copied into this result list.
        List<OutPutVMForLabelingAndSales> list = new ArrayList<>();
        // The three join fragments are shared by all four queries. The batch join is inner, so a
        // movement with no batch row in the same company and tenant is left out; the labeling
        // queries report this batch's supplier code.
        inventoryBatchStockStr = " JOIN inventory_batchstock invbat " +
                " ON invmov.compCode=invbat.compCode " +
                " AND invmov.tenantCode=invbat.tenantCode " +
                " AND invmov.batchCode=invbat.ownCode";

        // A LEFT JOIN keeps movements with no matching category, and the SELECT then reports 'NO
        // Category' for them.
        catgoryMasterStr = " LEFT JOIN category_master cat " +
                " ON  invmov.compCode=cat.compCode " +
                " AND invmov.tenantCode=cat.tenantCode " +
                " AND invmov.categoryCode=cat.masterCode";
        // Inner join on the item master. It ends inside the ON clause, so the general queries can
        // append AND item.groupCode IN (...) right after it. The group filter then acts as a join
        // condition that drops movements of items in other groups.
        itemMasterStr = " JOIN item_master item " +
                " ON  invmov.compCode=item.compCode " +
                " AND invmov.tenantCode=item.tenantCode " +
                " AND invmov.itemCode=item.masterCode ";
        // With itemCode 0, the general pair runs, filtered by the product group list. A specific
        // item runs the category-wise pair for that item and supplier, grouped by category, and
        // the group filter is not applied there.
        if (itemCode == 0) {
            // groupCode stays 0 when productGroup is absent; whatever list getChilds returns is
            // bound to :groupCodeList in both general queries.
            List<Integer> groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
            labelingList = getLabelingDetails(fromDate, toDate, supplierCode, groupCodeList, reportType, inventoryBatchStockStr, catgoryMasterStr, itemMasterStr, branchStr, locationsList);
            salesList = getLabelingAndSalesReportResultForSalesAndOtherColumn(fromDate,
                    toDate,
                    supplierCode,
                    groupCodeList,
                    reportType,
                    inventoryBatchStockStr,
                    catgoryMasterStr,
                    itemMasterStr,
                    branchStr,
                    locationsList);
        } else {
            labelingList = getCategorywiseLabelingDetails(fromDate, toDate, supplierCode, itemCode, inventoryBatchStockStr, catgoryMasterStr, itemMasterStr, branchStr, locationsList);
            salesList = getCategorywiseLabelingAndSalesReportResultForSalesAndOtherColumn(fromDate, toDate, supplierCode, itemCode, inventoryBatchStockStr, catgoryMasterStr, itemMasterStr, branchStr, locationsList);
        }
        // Changes labelingList in place, adding placeholder rows and the total row, so it must run
        // before the filter below.
        closingCalculation(labelingList, salesList, reportType, supplierCode, catFlag);
        // A row is kept when any of its piece or net-weight figures for opening, labeling, sales,
        // other outward or closing is non-zero. MRP amounts and the sales percentage are not
        // tested, so a row with only amounts set is dropped. The total row goes through the same
        // test.
        for (int i = 0; i < labelingList.size(); i++) {
            if (labelingList.get(i).getOtherOutwardPcs().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getOtherOutwardNetWt().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getOpeningPcs().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getOpeningNetWt().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getLabelingPcs().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getLabelingNetWt().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getSalesPcs().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getSalesNetWt().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getClosingPcs().compareTo(BigDecimal.ZERO) != 0 ||
                    labelingList.get(i).getClosingingNetWt().compareTo(BigDecimal.ZERO) != 0) {
                list.add(labelingList.get(i));
            }
        }
        return list;
    }

    /**
     * Sums inward labeling movements per supplier, or per supplier and item for report type "2".
     * Movements with stockInDate before fromDate go to the opening columns and those from fromDate
     * to toDate inclusive go to the labeling columns; later movements add nothing. Pieces come
     * from every item, MRP amount only from items with valueCalculationMethod 1, and net weight
     * only from items with method 2.
     */
    private List<OutPutVMForLabelingAndSales> getLabelingDetails(LocalDate fromDate,
                                                                 LocalDate toDate,
                                                                 int supplierCode,
                                                                 List<Integer> groupList, String relatedReportType, String inventoryBatchStockStr, String catgoryMasterStr, String itemMasterStr, StringBuilder branchStr, List<Integer> locationList) {
        // The capacity is only a starting size; the builder grows if the SQL is longer.
        StringBuilder sb = new StringBuilder(5500);
        // Each alias must equal a property name of OutPutVMForLabelingAndSales, because
        // aliasToBean sets bean properties by alias, so renaming an alias breaks that mapping. USE
        // INDEX (PRIMARY) is a MySQL hint limiting the movement table to its primary key index.
        sb.append(
                "	SELECT  " +
                        " COALESCE(sm.name,'NO Supplier') AS supplierName, " +
                        " invbat.supplierCode AS supplierCode, " +
                        " COALESCE(cat.name,'NO Category') AS categoryName, " +
                        " invmov.categoryCode AS categoryCode, " +

                        " item.name As itemName, " +
                        " invmov.itemCode AS itemCode, " +
                        " item.valueCalculationMethod As valueCalculationMethod, " +

                        " SUM(CASE WHEN invmov.stockInDate < :fromDate " +
                        " THEN COALESCE(invmov.qtyInPacking ,0) ELSE 0 " +
                        " END) AS openingPcs , " +

                        " SUM(CASE WHEN invmov.stockInDate < :fromDate " +
                        " AND item.valueCalculationMethod = 1 " +
                        " THEN COALESCE(invmov.itemAmount,0)" +
                        " ELSE 0 " +
                        " END) AS openingMrpAmount , " +

                        " SUM(CASE WHEN invmov.stockInDate < :fromDate " +
                        " AND item.valueCalculationMethod = 2 " +
                        " THEN COALESCE(invmov.qtyInUnitNet,0) " +
                        " ELSE 0 " +
                        " END) AS openingNetWt , " +

                        " SUM(CASE WHEN invmov.stockInDate BETWEEN " +
                        " :fromDate AND :toDate " +
                        " THEN COALESCE(invmov.qtyInPacking,0) " +
                        " ELSE 0 END) AS labelingPcs , " +

                        " SUM(CASE WHEN invmov.stockInDate BETWEEN " +
                        " :fromDate AND :toDate " +
                        " AND item.valueCalculationMethod = 1 THEN " +
                        " COALESCE(invmov.itemAmount,0) " +
                        " ELSE 0 END) As labelingMrpAmount , " +

                        " SUM(CASE WHEN invmov.stockInDate BETWEEN " +
                        " :fromDate AND :toDate " +
                        " AND item.valueCalculationMethod = 2 THEN " +
                        " COALESCE(invmov.qtyInUnitNet,0) " +
                        " ELSE 0 END) As labelingNetWt " +
                        " FROM inventory_movement invmov USE INDEX (PRIMARY) ").append(inventoryBatchStockStr).

                append(catgoryMasterStr).
                append(itemMasterStr).
                append(" AND item.groupCode IN (:groupCodeList)" +
                        " LEFT JOIN supplier_master sm " +
                        " ON  sm.compCode=invbat.compCode " +
                        " AND sm.tenantCode=invbat.tenantCode " +
                        " AND sm.masterCode=invbat.supplierCode " +
                        " WHERE invmov.voucherTypeCode=:labelingVoucher " +
                        " AND invmov.entryClubPosition =:entryClubPosition " +
                        " AND invmov.tenantCode=:tenantCode" +
                        " AND invmov.transactionType =:transactionType " +
                        " AND invmov.compCode=:compCode " +
                        " AND invmov.labelNo <>:labelNo" +
                        " AND invmov.cancelFlag =:cancelFlag").append(branchStr);
        // A supplier code of 0 or less means no supplier filter, so every supplier is reported.
        if (supplierCode > 0) {
            // The placeholder is bound below under the same supplierCode > 0 test, which keeps the
            // SQL and the bindings in step.
            sb.append(" And invbat.supplierCode =:supplierCode ");
        }
        // The sales query uses the same grouping split, so its rows carry the same keys for
        // matching in closingCalculation.
        if (relatedReportType.equals("2")) {
            sb.append(" GROUP BY invbat.supplierCode,invmov.itemCode order by sm.name,item.name");
        } else {
            sb.append(" GROUP BY invbat.supplierCode order by sm.name");
        }
        // The string is native SQL, so the names in it are table and column names.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(sb.toString());
        // Tenant and company come from the repository's current tenant identity and scope every
        // row to them.
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("cancelFlag", false);
        // Both values are enum ordinals, so reordering the constants of TransactionType or
        // EntryClubPosition changes what is matched. This query reads IN movements; the sales
        // query reads OUT movements.
        hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        // The same labeling voucher value is bound by the category-wise labeling query.
        hqlQuery.setParameter("labelingVoucher", 10);
        // Movements whose label number is 0 are left out.
        hqlQuery.setParameter("labelNo", 0);
        hqlQuery.setParameterList("groupCodeList", groupList);
        if (locationList != null) {
            hqlQuery.setParameterList("locationsList", locationList);
        }
        if (supplierCode > 0) {
            hqlQuery.setParameter("supplierCode", supplierCode);
        }
        // Each row becomes an OutPutVMForLabelingAndSales through the setters named by the
        // aliases, and list() returns the rows in ORDER BY sequence.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(OutPutVMForLabelingAndSales.class));
        return hqlQuery.list();

    }

    /**
     * Sums outward sales and stock-outward movements with the same grouping as getLabelingDetails,
     * but dated by documentDate. Movements before fromDate go to the opening columns, which
     * closingCalculation subtracts from the labeling opening. Movements in the range are split by
     * voucher type into sales and other-outward columns. As in the labeling query, MRP comes only
     * from method-1 items and net weight only from method-2 items.
     */
    private List<OutPutVMForLabelingAndSales> getLabelingAndSalesReportResultForSalesAndOtherColumn(LocalDate fromDate,
                                                                                                    LocalDate toDate,
                                                                                                    int supplierCode,
                                                                                                    List<Integer> groupList, String relatedReportType, String inventoryBatchStockStr, String catgoryMasterStr, String itemMasterStr, StringBuilder branchStr, List<Integer> locationList) {
        StringBuilder sb = new StringBuilder(6000);
        // The reported supplier is i3.supplierCode, the supplier of the batch named by the
        // movement batch's labelingBatchCode. Sales rows therefore carry the supplier key that the
        // labeling rows use.
        sb.append(" SELECT  " +
                " COALESCE(sm.name,'NO Supplier') AS supplierName, " +
                " i3.supplierCode AS supplierCode, " +
                " COALESCE(cat.name,'NO Category') AS categoryName, " +
                " invmov.categoryCode AS categoryCode, " +
                " item.name As itemName, " +
                " invmov.itemCode AS itemCode, " +
                " item.valueCalculationMethod As valueCalculationMethod, " +

                " SUM(CASE WHEN invmov.documentDate < :fromDate " +
                " THEN COALESCE(invmov.qtyInPacking ,0) ELSE 0 " +
                " END) AS openingPcs, " +

                " SUM(CASE WHEN invmov.documentDate < :fromDate " +
                " AND item.valueCalculationMethod = 1 " +
                " THEN COALESCE(invmov.itemAmount,0)" +
                " ELSE 0 " +
                " END) AS openingMrpAmount , " +

                " SUM(CASE WHEN invmov.documentDate < :fromDate " +
                " AND item.valueCalculationMethod = 2 " +
                " THEN COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 " +
                " END) AS openingNetWt , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:salesVoucher " +
                " THEN invmov.qtyInPacking " +
                " ELSE 0 END) AS salesPcs , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:salesVoucher " +
                " AND item.valueCalculationMethod = 1 THEN " +
                " COALESCE(invmov.itemAmount,0) " +
                " ELSE 0 END) AS salesMrpAmount , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:salesVoucher " +
                " AND item.valueCalculationMethod = 2 THEN " +
                " COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 END) AS salesNetWt , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:stockOutWardVoucher " +
                " THEN invmov.qtyInPacking " +
                " ELSE 0 END) AS otherOutwardPcs , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:stockOutWardVoucher " +
                " AND item.valueCalculationMethod = 1 THEN " +
                " COALESCE(invmov.itemAmount,0) " +
                " ELSE 0 END) AS otherOutwardMrpAmount , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:stockOutWardVoucher " +
                " AND item.valueCalculationMethod = 2 THEN " +
                " COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 END) AS otherOutwardNetWt " +
                " FROM inventory_movement invmov USE INDEX (PRIMARY) ").

                append(inventoryBatchStockStr).
                append(" JOIN inventory_batchstock i3 " +
                        " ON invbat.compCode=i3.compCode " +
                        " AND invbat.tenantCode=i3.tenantCode" +
                        " AND invbat.labelingBatchCode=i3.ownCode " +
                        " ").
                append(catgoryMasterStr).
                append(" LEFT JOIN supplier_master sm " +
                        " ON i3.compCode=sm.compCode " +
                        " AND i3.tenantCode=sm.tenantCode" +
                        " AND  i3.supplierCode=sm.masterCode ").append(itemMasterStr).
                append(" AND item.groupCode IN (:groupCodeList)" +
                        "   WHERE invmov.voucherTypeCode IN (:salesVoucher,:stockOutWardVoucher) " +
                        " AND invmov.tenantCode=:tenantCode " +
                        " AND invmov.entryClubPosition =:entryClubPosition " +
                        " AND invmov.compCode=:compCode " +
                        " AND invmov.labelNo <>:labelNo " +
                        " AND invmov.transactionType =:transactionType " +
                        " AND invmov.cancelFlag =:cancelFlag ").append(branchStr);
        // The supplier filter is on i3, the labeling batch, not on the movement's own batch.
        if (supplierCode > 0) {
            sb.append(" And i3.supplierCode =:supplierCode ");
        }
        // This grouping must stay equal to getLabelingDetails' split, or the rows will not line up
        // in closingCalculation.
        if (relatedReportType.equals("2")) {
            sb.append(" GROUP BY i3.supplierCode,invmov.itemCode order by sm.name,item.name");
        } else {
            sb.append(" GROUP BY i3.supplierCode order by sm.name");
        }
        Query hqlQuery = inventoryDataRepository.createSQLQuery(sb.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameterList("groupCodeList", groupList);
        hqlQuery.setParameter("cancelFlag", false);

        hqlQuery.setParameter("labelNo", 0);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        // Both voucher values feed the IN list of the WHERE clause and the CASE arms that separate
        // sales from other outward. They must equal what the category-wise sales query binds.
        hqlQuery.setParameter("salesVoucher", 5);
        hqlQuery.setParameter("stockOutWardVoucher", 8);
        // OUT movements only, the counterpart of the IN filter in the labeling query.
        hqlQuery.setParameter("transactionType", (byte) TransactionType.OUT.ordinal());
        if (locationList != null) {
            hqlQuery.setParameterList("locationsList", locationList);
        }

        if (supplierCode > 0) {
            hqlQuery.setParameter("supplierCode", supplierCode);
        }
        hqlQuery.setResultTransformer(Transformers.aliasToBean(OutPutVMForLabelingAndSales.class));


        return hqlQuery.list();

    }


    /**
     * Works in place on labelingResult. It first appends a placeholder for each sales row with no
     * labeling partner, then fills the outward, closing and percentage fields of every labeling
     * row, and finally appends a total row. Rows match on equal supplier codes and, for report
     * type "2", on equal item codes, or category codes when catFlag is 1. For other report types
     * labItemCode and salesItemCode are never assigned and stay 0, so rows match on supplier
     * alone.
     */
    private void closingCalculation(List<OutPutVMForLabelingAndSales> labelingResult,
                                    List<OutPutVMForLabelingAndSales> salesResult, String reportType, int supplierCode, int catFlag) {
        int labItemCode = 0;
        int salesItemCode = 0;
        boolean matchFlag = false;
        boolean isFound = true;
        // Accumulator for the total row; calculationForLabelingAndSales adds every labeling row
        // into it, placeholders included.
        OutPutVMForLabelingAndSales total = new OutPutVMForLabelingAndSales();

        // The first pass only finds sales rows without a labeling partner. Placeholders go into
        // labelingResult while salesResult is being iterated, so neither list changes during its
        // own loop. A later sales row with the same key matches the placeholder instead of adding
        // a second one.
        for (
                OutPutVMForLabelingAndSales sales : salesResult) {
            for (
                    OutPutVMForLabelingAndSales labeling : labelingResult) {
                // Outside report type "2" this body never runs, isFound keeps its initial true,
                // and no placeholders are made.
                if (reportType.compareToIgnoreCase("2") == 0) {
                    isFound = false;
                    if (catFlag == 1) {
                        labItemCode = labeling.getCategoryCode();
                        salesItemCode = sales.getCategoryCode();

                    } else {
                        labItemCode = labeling.getItemCode();
                        salesItemCode = sales.getItemCode();
                    }
                    if (labeling.getSupplierCode() == sales.getSupplierCode() && salesItemCode == labItemCode) {
                        // The sales row is flagged as matched, and break stops at the first
                        // labeling row with the key.
                        sales.setMatchFlag(true);
                        isFound = true;
                        break;
                    }
                }
            }
            // When labelingResult is empty the inner loop does not run, so isFound keeps its
            // previous value, which is true for the first sales row.
            if (!sales.isMatchFlag() && isFound == false) {
                // The placeholder carries the sales row's supplier and zero labeling values. Its
                // opening and closing figures come from the merge below.
                OutPutVMForLabelingAndSales labelingNew = new OutPutVMForLabelingAndSales();
                labelingNew.setSupplierCode(sales.getSupplierCode());
                labelingNew.setSupplierName(sales.getSupplierName());
                labelingNew.setItemCode(sales.getItemCode());
                labelingNew.setItemName(sales.getItemName());
                labelingNew.setCategoryCode(sales.getCategoryCode());
                labelingNew.setCategoryName(sales.getCategoryName());
                labelingNew.setLabelingPcs(BigDecimal.ZERO);
                labelingNew.setLabelingNetWt(BigDecimal.ZERO);
                labelingNew.setLabelingMrpAmount(BigDecimal.ZERO);
                labelingNew.setMatchFlag(false);
                labelingResult.add(labelingNew);
            }

        }
        // Second pass over every labeling row, placeholders included; because of the break, only
        // the first sales row with the same key is merged.
        for (OutPutVMForLabelingAndSales labeling : labelingResult) {

            // Reset for each row; it chooses between the merge branch and the no-sales branch
            // below.
            matchFlag = false;
            for (OutPutVMForLabelingAndSales sales : salesResult) {
                if (reportType.compareToIgnoreCase("2") == 0) {
                    if (catFlag == 1) {
                        labItemCode = labeling.getCategoryCode();
                        salesItemCode = sales.getCategoryCode();

                    } else {
                        labItemCode = labeling.getItemCode();
                        salesItemCode = sales.getItemCode();
                    }
                }
                if (sales.getSupplierCode() == labeling.getSupplierCode() && labItemCode == salesItemCode) {
                    matchFlag = true;
                    // Opening becomes stock labeled before fromDate minus outward movements dated
                    // before fromDate. For example, 12 pieces labeled earlier and 4 sent out
                    // earlier give an opening of 8.
                    labeling.setOpeningPcs(labeling.getOpeningPcs().subtract(sales.getOpeningPcs()));
                    labeling.setOpeningNetWt(labeling.getOpeningNetWt().subtract(sales.getOpeningNetWt()));
                    labeling.setOpeningMrpAmount(labeling.getOpeningMrpAmount().subtract(sales.getOpeningMrpAmount()));
                    // Sales and other outward figures are copied, not added, so only the first
                    // matching sales row's values are used.
                    labeling.setSalesPcs(sales.getSalesPcs());
                    labeling.setSalesNetWt(sales.getSalesNetWt());
                    labeling.setSalesMrpAmount(sales.getSalesMrpAmount());

                    labeling.setOtherOutwardPcs(sales.getOtherOutwardPcs());
                    labeling.setOtherOutwardNetWt(sales.getOtherOutwardNetWt());
                    labeling.setOtherOutwardMrpAmount(sales.getOtherOutwardMrpAmount());
                    // The percentage rules run in order, and later ones overwrite earlier ones.
                    // This one sets 100 when the net-weight base or the MRP base is zero. Because
                    // && binds tighter than ||, the test is (both net-weight terms zero) or (both
                    // MRP terms zero).
                    if (labeling.getOpeningNetWt().compareTo(BigDecimal.ZERO) == 0 && labeling.getLabelingNetWt().compareTo(BigDecimal.ZERO) == 0 || labeling.getOpeningMrpAmount().compareTo(BigDecimal.ZERO) == 0 && labeling.getLabelingMrpAmount().compareTo(BigDecimal.ZERO) == 0) {
                        labeling.setSalesPercentage(BigDecimal.valueOf(100));
                    }
                    // With no sales net weight but a non-zero MRP base, the percentage is sales
                    // MRP over |opening MRP| + |labeling MRP|. abs keeps a negative opening from
                    // cancelling the labeling amount, so the divisor is non-zero whenever either
                    // term is. divide keeps the dividend's scale of 4, so the quotient is rounded
                    // to four places before the multiply. For example, 50 over 300 + 100 gives
                    // 0.1250 and then 12.5000, while 1 over 3 gives 0.3333 and then 33.3300.
                    if (sales.getSalesNetWt().compareTo(BigDecimal.ZERO) == 0 && (labeling.getOpeningMrpAmount().compareTo(BigDecimal.ZERO) != 0 || labeling.getLabelingMrpAmount().compareTo(BigDecimal.ZERO) != 0)) {
                        labeling.setSalesPercentage(sales.getSalesMrpAmount().setScale(4, RoundingMode.HALF_UP).divide(((labeling.getOpeningMrpAmount().setScale(4, RoundingMode.HALF_UP).abs().add(labeling.getLabelingMrpAmount().setScale(4, RoundingMode.HALF_UP).abs()))), RoundingMode.HALF_UP)
                                .setScale(4, RoundingMode.HALF_UP)
                                .multiply(new BigDecimal(100)).setScale(4, RoundingMode.HALF_UP));
                    }
                    // The same rule on net weight, applied when sales MRP is zero and a net-weight
                    // base exists. When both sales figures are zero, the next rule decides.
                    if (sales.getSalesMrpAmount().compareTo(BigDecimal.ZERO) == 0 && (labeling.getOpeningNetWt().compareTo(BigDecimal.ZERO) != 0 || labeling.getLabelingNetWt().compareTo(BigDecimal.ZERO) != 0)) {
                        labeling.setSalesPercentage(sales.getSalesNetWt().setScale(4, RoundingMode.HALF_UP)
                                .divide(((labeling.getOpeningNetWt().setScale(4, RoundingMode.HALF_UP)).abs()
                                        .add((labeling.getLabelingNetWt().setScale(4, RoundingMode.HALF_UP)).abs())), RoundingMode.HALF_UP)
                                .setScale(4, RoundingMode.HALF_UP)
                                .multiply(new BigDecimal(100)).setScale(4, RoundingMode.HALF_UP));
                    }
                    // No sales at all forces 0, overriding the 100 that the first rule may have
                    // set.
                    if (sales.getSalesNetWt().compareTo(BigDecimal.ZERO) == 0 && sales.getSalesMrpAmount().compareTo(BigDecimal.ZERO) == 0) {
                        labeling.setSalesPercentage(BigDecimal.ZERO);
                    }
                    // Closing equals opening plus labeling minus sales and other outward, for
                    // pieces, net weight and MRP amount alike. For example, opening 8, labeling 5,
                    // sales 3 and other outward 2 give a closing of 8.
                    labeling.setClosingPcs(labeling.getOpeningPcs().add(labeling.getLabelingPcs())
                            .subtract((labeling.getSalesPcs().add(labeling.getOtherOutwardPcs()))));
                    labeling.setClosingingNetWt((labeling.getOpeningNetWt().add(labeling.getLabelingNetWt()))
                            .subtract((labeling.getSalesNetWt().add(labeling.getOtherOutwardNetWt()))));
                    labeling.setClosingMrpAmount((labeling.getOpeningMrpAmount().add(labeling.getLabelingMrpAmount()))
                            .subtract((labeling.getSalesMrpAmount().add(labeling.getOtherOutwardMrpAmount()))));

                    break;
                }

            }
            // Without a sales partner, the outward figures are zeroed and closing is opening plus
            // labeling. The opening keeps its labeling-only value, and the sales percentage stays
            // as the bean holds it.
            if (!matchFlag) {
                labeling.setSalesPcs(BigDecimal.valueOf(0L));
                labeling.setSalesNetWt(BigDecimal.valueOf(0.0));
                labeling.setSalesMrpAmount(BigDecimal.valueOf(0.0));
                labeling.setOtherOutwardPcs(BigDecimal.valueOf(0L));
                labeling.setOtherOutwardNetWt(BigDecimal.valueOf(0.0));
                labeling.setOtherOutwardMrpAmount(BigDecimal.valueOf(0.0));
                labeling.setClosingPcs(labeling.getOpeningPcs().add(labeling.getLabelingPcs()));
                labeling.setClosingingNetWt(labeling.getOpeningNetWt().add(labeling.getLabelingNetWt()));
                labeling.setClosingMrpAmount(labeling.getOpeningMrpAmount().add(labeling.getLabelingMrpAmount()));
            }
            // Runs for every row, matched or not, so the total covers placeholders too.
            calculationForLabelingAndSales(total, labeling);
        }

        // The total row gets "total" for all three names, its codes are left unset, and it is
        // appended after all rows in query order.
        total.setSupplierName("total");
        total.setItemName("total");
        total.setCategoryName("total");
        labelingResult.add(total);
    }


    /**
     * Category-wise form of getLabelingDetails for one item and one supplier, with the same
     * opening and labeling sums grouped by movement category and ordered by category name. No
     * product group filter is applied. The supplier filter is always present, so a supplierCode of
     * 0 matches only batches whose supplier code is 0.
     */
    private List<OutPutVMForLabelingAndSales> getCategorywiseLabelingDetails(LocalDate fromDate,
                                                                             LocalDate toDate,
                                                                             int supplierCode,
                                                                             int itemCode, String inventoryBatchStockStr, String catgoryMasterStr, String itemMasterStr, StringBuilder branchStr, List<Integer> locationsList) {
        StringBuilder sb = new StringBuilder(5500);
        // The aliases match those of getLabelingDetails, so both queries fill the same bean
        // properties that closingCalculation reads.
        sb.append("	SELECT  " +
                " COALESCE(sm.name,'NO Supplier') AS supplierName, " +
                " invbat.supplierCode AS supplierCode, " +
                " COALESCE(cat.name,'NO Category') AS categoryName, " +
                " invmov.categoryCode AS categoryCode, " +
                " item.name As itemName, " +
                " invmov.itemCode AS itemCode, " +
                " item.valueCalculationMethod As valueCalculationMethod, " +

                " SUM(CASE WHEN invmov.stockInDate < :fromDate " +
                " THEN COALESCE(invmov.qtyInPacking ,0) ELSE 0 " +
                " END) AS openingPcs , " +

                " SUM(CASE WHEN invmov.stockInDate < :fromDate " +
                " AND item.valueCalculationMethod = 1 " +
                " THEN COALESCE(invmov.itemAmount,0)" +
                " ELSE 0 " +
                " END) AS openingMrpAmount , " +

                " SUM(CASE WHEN invmov.stockInDate < :fromDate " +
                " AND item.valueCalculationMethod = 2 " +
                " THEN COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 " +
                " END) AS openingNetWt , " +

                " SUM(CASE WHEN invmov.stockInDate BETWEEN " +
                " :fromDate AND :toDate " +
                " THEN invmov.qtyInPacking " +
                " ELSE 0 END) AS labelingPcs , " +

                " SUM(CASE WHEN invmov.stockInDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND item.valueCalculationMethod = 1 THEN " +
                " COALESCE(invmov.itemAmount,0) " +
                " ELSE 0 END) As labelingMrpAmount , " +

                " SUM(CASE WHEN invmov.stockInDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND item.valueCalculationMethod = 2 THEN " +
                " COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 END) As labelingNetWt " +
                " FROM inventory_movement invmov USE INDEX (PRIMARY)").append(inventoryBatchStockStr).append(catgoryMasterStr).append(itemMasterStr).
                append(" LEFT JOIN supplier_master sm " +
                        " ON  invbat.compCode=sm.compCode " +
                        " AND invbat.tenantCode=sm.tenantCode " +
                        " AND invbat.supplierCode=sm.masterCode " +
                        " WHERE invmov.voucherTypeCode =:labelingVoucher " +
                        " AND invmov.entryClubPosition =:entryClubPosition " +
                        " AND invmov.tenantCode =:tenantCode" +
                        " AND invmov.transactionType =:transactionType " +
                        " AND invmov.compCode =:compCode " +
                        " AND invmov.cancelFlag =:cancelFlag " +
                        " And invbat.supplierCode =:supplierCode " +
                        " And invmov.itemCode =:itemCode " +
                        " AND invmov.labelNo <>:labelNo ").append(branchStr).
                append(" GROUP BY invmov.categoryCode order by cat.name ");
        // Every placeholder is bound unconditionally except locationsList, which is present only
        // when a location filter was added.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(sb.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        // Same labeling voucher value and IN transaction type as the general labeling query.
        hqlQuery.setParameter("labelingVoucher", 10);
        hqlQuery.setParameter("supplierCode", supplierCode);
        hqlQuery.setParameter("itemCode", itemCode);
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("labelNo", 0);
        hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        if (locationsList != null) {
            hqlQuery.setParameterList("locationsList", locationsList);
        }
        hqlQuery.setResultTransformer(Transformers.aliasToBean(OutPutVMForLabelingAndSales.class));
        return hqlQuery.list();

    }

    /**
     * Category-wise form of the sales query for one item and one supplier. As in the general form,
     * the supplier comes from the labeling batch i3. Rows are grouped by movement category and
     * ordered by category name, without a product group filter.
     */
    private List<OutPutVMForLabelingAndSales> getCategorywiseLabelingAndSalesReportResultForSalesAndOtherColumn(LocalDate
                                                                                                                        fromDate,
                                                                                                                LocalDate
                                                                                                                        toDate,
                                                                                                                int supplierCode,
                                                                                                                int itemCode, String inventoryBatchStockStr, String catgoryMasterStr, String itemMasterStr,

                                                                                                                StringBuilder branchStr, List<Integer> locationList) {
        StringBuilder sb = new StringBuilder(5500);
        // The aliases match the general sales query, so closingCalculation can read rows from
        // either.
        sb.append(" SELECT  " +
                " COALESCE(sm.name,'NO Supplier') AS supplierName, " +
                " i3.supplierCode AS supplierCode, " +
                " COALESCE(cat.name,'NO Category') AS categoryName, " +
                " invmov.categoryCode AS categoryCode, " +
                " item.name As itemName, " +
                " invmov.itemCode AS itemCode, " +
                " item.valueCalculationMethod As valueCalculationMethod, " +

                " SUM(CASE WHEN invmov.documentDate < :fromDate " +
                " THEN COALESCE(invmov.qtyInPacking ,0) ELSE 0 " +
                " END) AS openingPcs, " +

                " SUM(CASE WHEN invmov.documentDate < :fromDate " +
                " AND item.valueCalculationMethod = 1 " +
                " THEN COALESCE(invmov.itemAmount,0)" +
                " ELSE 0 " +
                " END) AS openingMrpAmount , " +

                " SUM(CASE WHEN invmov.documentDate < :fromDate " +
                " AND item.valueCalculationMethod = 2 " +
                " THEN COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 " +
                " END) AS openingNetWt , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:salesVoucher " +
                " THEN invmov.qtyInPacking " +
                " ELSE 0 END) AS salesPcs , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:salesVoucher " +
                " AND item.valueCalculationMethod = 1 THEN " +
                " COALESCE(invmov.itemAmount,0) " +
                " ELSE 0 END) AS salesMrpAmount , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:salesVoucher " +
                " AND item.valueCalculationMethod = 2 THEN " +
                " COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 END) AS salesNetWt , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:stockOutWardVoucher " +
                " THEN invmov.qtyInPacking " +
                " ELSE 0 END) AS otherOutwardPcs , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:stockOutWardVoucher " +
                " AND item.valueCalculationMethod = 1 THEN " +
                " COALESCE(invmov.itemAmount,0) " +
                " ELSE 0 END) AS otherOutwardMrpAmount , " +

                " SUM(CASE WHEN invmov.documentDate BETWEEN " +
                " :fromDate AND :toDate " +
                " AND invmov.voucherTypeCode =:stockOutWardVoucher " +
                " AND item.valueCalculationMethod = 2 THEN " +
                " COALESCE(invmov.qtyInUnitNet,0) " +
                " ELSE 0 END) AS otherOutwardNetWt " +
                " FROM inventory_movement invmov USE INDEX (PRIMARY)").

                append(inventoryBatchStockStr).
                append(" JOIN inventory_batchstock i3 " +
                        " ON invbat.compCode=i3.compCode " +
                        " AND invbat.tenantCode=i3.tenantCode" +
                        " AND invbat.labelingBatchCode=i3.ownCode ").
                append(catgoryMasterStr).
                append(" LEFT JOIN supplier_master sm " +
                        " ON i3.compCode=sm.compCode " +
                        " AND i3.tenantCode=sm.tenantCode" +
                        " AND  i3.supplierCode=sm.masterCode ").append(itemMasterStr).append(" WHERE invmov.voucherTypeCode IN (:salesVoucher,:stockOutWardVoucher) " +
                        " AND invmov.tenantCode =:tenantCode " +
                        " AND invmov.entryClubPosition =:entryClubPosition " +
                        " AND invmov.compCode =:compCode " +
                        " AND invmov.cancelFlag =:cancelFlag " +
                        " And i3.supplierCode =:supplierCode " +
                        " And invmov.itemCode =:itemCode " +
                        " AND invmov.labelNo <>:labelNo " +
                        " AND invmov.transactionType =:transactionType ").
                append(branchStr)
                .
                        append(" GROUP BY invmov.categoryCode order by cat.name ");
        // All placeholders are bound except locationsList, which is bound only when the location
        // clause exists.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(sb.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        // These voucher values must equal those of the general sales query for both report paths
        // to select the same kinds of movement.
        hqlQuery.setParameter("salesVoucher", 5);
        hqlQuery.setParameter("stockOutWardVoucher", 8);
        hqlQuery.setParameter("supplierCode", supplierCode);
        hqlQuery.setParameter("itemCode", itemCode);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("labelNo", 0);
        hqlQuery.setParameter("transactionType", (byte) TransactionType.OUT.ordinal());
        // Without braces, this if guards only the next statement.
        if (locationList != null)
            hqlQuery.setParameterList("locationsList", locationList);
        hqlQuery.setResultTransformer(Transformers.aliasToBean(OutPutVMForLabelingAndSales.class));
        return hqlQuery.list();
    }

    /**
     * Adds each figure of currentObject into totalValue, changing it in place. Fifteen columns are
     * summed: pieces, net weight and MRP amount for opening, labeling, sales, other outward and
     * closing. The sales percentage is not summed.
     */
    private void calculationForLabelingAndSales(OutPutVMForLabelingAndSales totalValue, OutPutVMForLabelingAndSales
            currentObject) {
        if (currentObject.getItemCode() == 427 || currentObject.getItemCode() == 513) {
            System.out.println("Found");
        }
        totalValue.setOpeningPcs(totalValue.getOpeningPcs().add(currentObject.getOpeningPcs()));
        totalValue.setOpeningNetWt(totalValue.getOpeningNetWt().add(currentObject.getOpeningNetWt()));
        totalValue.setLabelingPcs(totalValue.getLabelingPcs().add(currentObject.getLabelingPcs()));
        totalValue.setLabelingNetWt(totalValue.getLabelingNetWt().add(currentObject.getLabelingNetWt()));
        totalValue.setSalesPcs(totalValue.getSalesPcs().add(currentObject.getSalesPcs()));
        totalValue.setSalesNetWt(totalValue.getSalesNetWt().add(currentObject.getSalesNetWt()));
        totalValue.setOtherOutwardPcs(totalValue.getOtherOutwardPcs().add(currentObject.getOtherOutwardPcs()));
        totalValue.setOtherOutwardNetWt(totalValue.getOtherOutwardNetWt().add(currentObject.getOtherOutwardNetWt()));
        // Closing totals are summed from the row closings. Each closing is a plain sum and
        // difference of the other columns, so the result equals a closing computed from the summed
        // columns.
        totalValue.setClosingPcs(totalValue.getClosingPcs().add(currentObject.getClosingPcs()));
        totalValue.setClosingingNetWt(totalValue.getClosingingNetWt().add(currentObject.getClosingingNetWt()));
        totalValue.setOpeningMrpAmount(totalValue.getOpeningMrpAmount().add(currentObject.getOpeningMrpAmount()));
        totalValue.setLabelingMrpAmount(totalValue.getLabelingMrpAmount().add(currentObject.getLabelingMrpAmount()));
        totalValue.setSalesMrpAmount(totalValue.getSalesMrpAmount().add(currentObject.getSalesMrpAmount()));
        totalValue.setOtherOutwardMrpAmount(totalValue.getOtherOutwardMrpAmount().add(currentObject.getOtherOutwardMrpAmount()));
        totalValue.setClosingMrpAmount(totalValue.getClosingMrpAmount().add(currentObject.getClosingMrpAmount()));
    }

}
