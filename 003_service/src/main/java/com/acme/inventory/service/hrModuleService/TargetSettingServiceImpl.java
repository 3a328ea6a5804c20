/*
 * Maintains monthly sales targets per salesman and item, and builds the target report views.
 * maintainSalesmanTargetDetails walks a batch of month entries in one inventory transaction and
 * sends each to a save, a delete, or a delete followed by a save; any exception marks the whole
 * batch for rollback. getFinalListForView reads a request map and returns one of two views:
 * per-salesman sums for one branch with a totals row, or a per-item, per-month model shaped by
 * MISReportService. Every query and saved row is scoped to the company and tenant taken from the
 * repository's tenant identity.
 */
package com.acme.inventory.service.hrModuleService;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.tenant.TenantFirmsService;
import com.acme.inventory.core.persistence.document.SalesmanTarget;
import com.acme.inventory.data.model.MISReportModel;
import com.acme.inventory.data.model.MISReportRecordsModel;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.MISReportService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TargetSettingServiceImpl extends BaseTransactionServiceForInventory implements TargetSettingService {

    /**
     * Used for every query and the save, and supplies the company and tenant codes that scope
     * them.
     */
    private InventoryDataRepository inventoryDataRepository;
    /**
     * Only used to build the totals row of the summary view.
     */
    public ListUtilities listUtilities;

    /**
     * Turns the raw detailed rows into the report model and receives keyList along the way.
     */
    public MISReportService misReportService;
    TenantFirmsService tenantFirmsService;

    @Autowired
    public TargetSettingServiceImpl(InventoryDataRepository inventoryDataRepository, ListUtilities listUtilities, MISReportService misReportService, TenantFirmsService tenantFirmsService) {
        this.inventoryDataRepository = inventoryDataRepository;
        this.listUtilities = listUtilities;
        this.misReportService = misReportService;
        this.tenantFirmsService = tenantFirmsService;
    }

    @Override
    @Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
    public boolean maintainSalesmanTargetDetails(List<Map<String, Object>> targetlist) {
        // Only the first element of the input list is read. Its "monthYr" entry must be a list of
        // maps, each holding action, salesmanCode, itemCode, month and year as values whose text
        // parses as an integer, plus the fields entityMapper reads when a save happens.
        List<Map<String, Object>> newlist = (List<Map<String, Object>>) targetlist.get(0).get("monthYr");
        Boolean deleteflag = false;
        // Holds the result of the last processed entry only, so the method returns false for an
        // empty monthYr list and otherwise whatever the final entry produced.
        Boolean resultflag = false;
        for (Map<String, Object> map : newlist) {
            // An operation the switch does not handle leaves resultflag as it was.
            OperationType oprType = OperationType.getOperation(Integer.valueOf(map.get("action").toString()));
            int action = Integer.valueOf(map.get("action").toString());
            int salesmanCode = Integer.valueOf(map.get("salesmanCode").toString());
            int itemCode = Integer.valueOf(map.get("itemCode").toString());
            int month = Integer.valueOf(map.get("month").toString());
            int year = Integer.valueOf(map.get("year").toString());
            switch (oprType) {
                case CREATE:
                    resultflag = addRecordForTargetSetting(map);
                    break;
                case MODIFY:
                    // MODIFY replaces the row rather than updating it: every row for the same
                    // salesman, item, month and year in this tenant and company is deleted, then
                    // the map is saved as a new row.
                    deleteflag = deleteRecordForTargetSetting(salesmanCode, itemCode, year, deleteflag, action, month);
                    resultflag = addRecordForTargetSetting(map);

                    break;
                case DELETE:
                    // deleteflag is carried from one delete call to the next. With action 2 the
                    // delete returns the value passed in, which stays false until an earlier
                    // delete returned true; with any other action it returns true.
                    deleteflag = deleteRecordForTargetSetting(salesmanCode, itemCode, year, deleteflag, action, month);
                    resultflag = deleteflag;

                    break;

            }
        }
        return resultflag;
    }

    @Override
    public boolean addRecordForTargetSetting(Map<String, Object> objectData) {
        // Mapping runs outside the try, so a missing key or a value of the wrong type surfaces as
        // the raw exception rather than as AcmeException.
        SalesmanTarget sales = entityMapper(objectData);
        try {
            inventoryDataRepository.save(sales);
            return true;
        } catch (Exception ex) {
            // Any save failure is rethrown as AcmeException with the cause's text; inside
            // maintainSalesmanTargetDetails this rolls back the batch.
            throw new AcmeException("Can Not Add Record :-" + ex);
        }

    }

    @Override
    public boolean deleteRecordForTargetSetting(int salesmanCode, int itemCode, int year, Boolean deleteFlag, int action, int month) {

        // Bulk HQL delete: it removes every matching row, and matching no rows is not treated as
        // an error.
        Query hqlQuery = inventoryDataRepository.createQuery(" DELETE  FROM SalesmanTarget   "
                + " WHERE compCode=:compCode AND tenantCode =:tenantCode "
                + " AND salesmanCode =:salesmanCode AND itemCode=:itemCode "
                + " AND month =:month AND year =:year ");
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("salesmanCode", salesmanCode);
        hqlQuery.setParameter("itemCode", itemCode);
        hqlQuery.setParameter("year", year);
        hqlQuery.setParameter("month", month);

        try {
            hqlQuery.executeUpdate();
            // The count of deleted rows is ignored, and the return depends only on action: action
            // 1 gives true, and action 2 echoes deleteFlag.
            if (action != 2) {
                return true;
            }
            return deleteFlag;
        } catch (Exception ex) {
            throw new AcmeException("Can Not Delete Record :-" + ex);
        }

    }

    @Override
    public List<Map<String, Object>> getFinalListForView(Map<String, Object> inputMap) {

        MISReportModel misReportModel = new MISReportModel();
        int branchCode = 0;
        int salesmanCode = 0;
        Set<String> keyList = new HashSet<>();
        boolean isSummary = true;
        List<Map<String, Object>> finalResultList = new ArrayList<>();

        Map<String, Object> commonSet1 = new HashMap<>();

        // startMonth, endMonth, startYear, endYear, locationCode and summary are required, and a
        // missing one throws NullPointerException from toString. salesmanCode is optional and
        // stays 0 when absent.
        int fromMonth = Integer.valueOf(inputMap.get("startMonth").toString());
        int toMonth = Integer.valueOf(inputMap.get("endMonth").toString());
        int fromYear = Integer.valueOf(inputMap.get("startYear").toString());
        int toYear = Integer.valueOf(inputMap.get("endYear").toString());
        if (inputMap.containsKey("salesmanCode")) {
            salesmanCode = Integer.valueOf(inputMap.get("salesmanCode").toString());
        }
        branchCode = Integer.valueOf(inputMap.get("locationCode").toString());
        // new Boolean(String) yields true only for the text "true" in any letter case, and any
        // other text selects the detailed view.
        isSummary = new Boolean(inputMap.get("summary").toString());
        if (isSummary) {
            finalResultList = getBrowseForSummaryView(fromMonth, toMonth, fromYear, toYear, branchCode);
            // The totals row is appended after the salesman rows and is numbered too. With three
            // salesmen, the rows get index 0 to 2 and the totals row gets index 3.
            finalResultList.add(listUtilities.getTotalsOfReportResult(finalResultList));
            int i = 0;
            for (Map<String, Object> map : finalResultList) {
                map.put("index", i);
                i++;
            }

        } else {
            // keyList starts empty, is passed down to getReportModel, and is then stored as the
            // model's key names.
            misReportModel.setMisReportRecordsModels(getBrowseForDetailedView(branchCode, salesmanCode, fromMonth, toMonth, fromYear, toYear, keyList));
            misReportModel.setKeysName(keyList);
            // Take the target type from the first record that has one set
            for (MISReportRecordsModel model : misReportModel.getMisReportRecordsModels()) {
                for (String key : model.getReportRecordMap().keySet()) {
                    // Each value in the record map is cast to MISReportRecordsModel. The first
                    // value with a positive target type sets the record's own type, and a record
                    // whose values all have type 0 or less keeps the type it had.
                    MISReportRecordsModel map = (MISReportRecordsModel) model.getReportRecordMap().get(key);
                    if (map.getTargetType() > 0) {
                        model.setTargetType(map.getTargetType());
                        break;
                    }
                }
            }
            // The detailed view returns a one-element list whose map holds the whole model under
            // "details".
            commonSet1.put("details", misReportModel);
            finalResultList.add(commonSet1);
        }

        return finalResultList;
    }

    public List<Map<String, Object>> getBrowseForSummaryView(int fromMonth, int toMonth, int fromYear, int toYear, int branchCode) {
        StringBuilder summaryString = new StringBuilder(1000);
        // Starts from EmployeeMaster so salesmen without targets still get a row. Pieces are
        // summed across all target types, while target values are split into amount (type 1) and
        // weight (type 2); other types count toward neither.
        summaryString
                .append(" SELECT   ")
                .append(" COALESCE(loc.name, 'NO Branch') AS branchName,  ")
                .append(" COALESCE(emp.branchCode, 0) AS branchCode,  ")
                .append(" SUM( COALESCE( sal.pcsTargetValue, 0)) AS totalPcs,  ")
                .append(" COALESCE(emp.name, 'NO Name') AS salesmanName,  ")
                .append(" COALESCE(emp.id.masterCode, 0) AS salesmanCode,  ")
                .append(" SUM( CASE WHEN sal.targetType = 1 THEN COALESCE(sal.targetValue, 0)  ")
                .append(" ELSE 0 END ) AS targetInAmount,  ")
                .append(" SUM( CASE WHEN sal.targetType = 2 THEN COALESCE(sal.targetValue, 0)  ")
                .append(" ELSE 0 END) AS targetInWeight ")
                .append(" FROM  ")
                .append(" EmployeeMaster emp  ")
                .append(" LEFT JOIN SalesmanTarget sal  ")
                .append(" ON emp.id.tenantCode = sal.tenantCode  ")
                .append(" AND emp.id.compCode = sal.compCode  ")
                .append(" AND emp.id.masterCode = sal.salesmanCode ");
        // The month range sits in the LEFT JOIN condition, so an employee with no target in range
        // still appears with zero sums. Across different years, months at or after fromMonth in
        // fromYear, months at or before toMonth in toYear, and all months of years in between match. For
        // example, fromMonth 11 and toMonth 2 over consecutive years give months 11 and 12, then 1
        // and 2.
        if (fromYear == toYear) {
            // In the same year, only months from fromMonth to toMonth inclusive match; for
            // example, 3 and 6 give 3, 4, 5 and 6. If fromMonth is greater than toMonth, nothing
            // matches and every sum is zero.
            summaryString.append(" AND ((sal.month <=:toMonth AND sal.year =:toYear)  ")
                    .append(" AND (sal.month >=:fromMonth AND sal.year =:fromYear)) ");
        } else {
            summaryString.append(" AND ((sal.month <=:toMonth AND sal.year =:toYear)  ")
                    .append(" OR (sal.month >=:fromMonth AND sal.year =:fromYear)  ")
                    .append(" OR (sal.year >:fromYear AND sal.year <:toYear)) ");
        }
        // The location join is inner, so an employee whose branchCode has no LocationMaster row is
        // left out of the summary.
        summaryString.append(" JOIN LocationMaster loc  ")
                .append(" ON loc.id.tenantCode = emp.id.tenantCode  ")
                .append(" AND loc.id.compCode = emp.id.compCode   ")
                .append(" AND loc.id.masterCode = emp.branchCode  ")
                .append(" WHERE  ")
                .append(" emp.id.compCode =:compCode  ")
                .append(" AND emp.cancelFlag =:cancelFlag  ")
                .append(" AND emp.id.tenantCode =:tenantCode  ")
                .append(" AND  emp.branchCode =:branchCode  ")
                .append(" GROUP BY emp.id.masterCode  ")
                .append(" ORDER BY emp.name ");

        Query hqlQuery = inventoryDataRepository.createQuery(summaryString.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("branchCode", branchCode);
        hqlQuery.setParameter("fromMonth", fromMonth);
        hqlQuery.setParameter("toMonth", toMonth);
        hqlQuery.setParameter("fromYear", fromYear);
        hqlQuery.setParameter("toYear", toYear);
        hqlQuery.setParameter("cancelFlag", false);
        // Each row becomes a map keyed by the SELECT aliases, such as branchName and
        // targetInAmount, and these maps are what getTotalsOfReportResult receives.
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        return hqlQuery.list();
    }

    private List<MISReportRecordsModel> getBrowseForDetailedView(int branchCode, int salesmanCode, int fromMonth, int toMonth, int fromYear, int toYear, Set<String> keyList) {
        StringBuilder stringForDetail = new StringBuilder(960);
        List<MISReportRecordsModel> listMisReportModels = new ArrayList<>();
        // Rows are grouped by month, year and item, and keyName is the month, a dash and the year.
        // grossWt and netWt both sum every target value whatever its type, while amount and fineWt
        // split the values by type 1 and type 2.
        stringForDetail
                .append(" SELECT CONCAT(sal.month,'-',sal.year) AS keyName,")
                .append("item.name AS name,  ")
                .append(" COALESCE(sal.pcsTargetValue,:defaultValue) AS pcs,")
                .append(" sal.targetType AS targetType,  ")
                .append(" sal.itemCode AS code,  ")
                .append(" sum(sal.targetValue) as grossWt,")
                .append("sum(sal.targetValue) as netWt,")
                .append(" sum(CASE WHEN sal.targetType =1 THEN COALESCE((sal.targetValue),0) ELSE 0 END)  AS amount, ")
                .append(" sum(CASE WHEN sal.targetType =2 THEN COALESCE((sal.targetValue),0) ELSE 0 END)  AS fineWt ")
                .append(" FROM ")
                .append(" SalesmanTarget sal  ")
                .append(" JOIN ItemMaster item  ")
                .append(" ON sal.tenantCode = item.id.tenantCode  ")
                .append(" AND sal.compCode = item.id.compCode  ")
                .append(" AND sal.itemCode = item.id.masterCode ");
        // Same range rule as the summary query, but on an inner join it drops targets outside the
        // range entirely instead of showing them as zero.
        if (fromYear == toYear) {
            stringForDetail.append(" AND ((sal.month <=:toMonth AND sal.year =:toYear)  ")
                    .append(" AND (sal.month >=:fromMonth AND sal.year =:fromYear)) ");
        } else {
            stringForDetail.append(" AND ((sal.month <=:toMonth AND sal.year =:toYear)  ")
                    .append(" OR (sal.month >=:fromMonth AND sal.year =:fromYear)  ")
                    .append(" OR (sal.year >:fromYear AND sal.year <:toYear)) ");
        }
        // salesmanCode is bound on every call, so when the request omits it, only targets stored
        // with salesman code 0 are returned.
        stringForDetail.append(" WHERE sal.branchCode =:branchCode")
                .append(" AND sal.compCode =:compCode  ")
                .append(" AND sal.tenantCode =:tenantCode")
                .append(" AND sal.salesmanCode=:salesmanCode")
                .append(" AND sal.cancelFlag =:cancelFlag ")
                .append(" GROUP BY sal.month ,sal.year,sal.itemCode")
                .append(" ORDER BY item.name,sal.year,sal.month  ");

        Query hqlQuery = inventoryDataRepository.createQuery(stringForDetail.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("branchCode", branchCode);
        hqlQuery.setParameter("salesmanCode", salesmanCode);
        hqlQuery.setParameter("fromMonth", fromMonth);
        hqlQuery.setParameter("toMonth", toMonth);
        hqlQuery.setParameter("fromYear", fromYear);
        hqlQuery.setParameter("toYear", toYear);
        hqlQuery.setParameter("cancelFlag", false);
        // Bound as BigDecimal.ZERO so a target without a pieces value reports zero pieces.
        hqlQuery.setParameter("defaultValue", BigDecimal.ZERO);
        // aliasToBean fills MISReportRecordsModel through properties named after the SELECT
        // aliases, so renaming an alias needs a matching property.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(MISReportRecordsModel.class));
        listMisReportModels = hqlQuery.list();
        listMisReportModels = misReportService.getReportModel(listMisReportModels, false, keyList);
        return listMisReportModels;
    }

    private SalesmanTarget entityMapper(Map<String, Object> objectData) {
        SalesmanTarget sales = new SalesmanTarget();
        // Company and tenant codes come from the repository's tenant identity, not from the map.
        sales.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
        sales.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
        // Codes, month and year are cast straight to Integer, so the map must hold Integer objects
        // for them. A string such as "5", which maintainSalesmanTargetDetails would parse, fails
        // here with ClassCastException, and a null ownCode fails on unboxing.
        sales.setOwnCode((int) objectData.get("ownCode"));
        sales.setItemCode((Integer) objectData.get("itemCode"));
        sales.setSalesmanCode((Integer) objectData.get("salesmanCode"));
        sales.setBranchCode((Integer) objectData.get("locationCode"));
        // The two target values and the type are read through toString, so either strings or
        // numbers work. targetType must parse to a byte in the range -128 to 127.
        sales.setPcsTargetValue(new BigDecimal(objectData.get("pcsTargetValue").toString()));
        sales.setTargetValue(new BigDecimal(objectData.get("targetValue").toString()));
        sales.setTargetType(new Byte(objectData.get("targetType").toString()));
        sales.setMonth((Integer) objectData.get("month"));
        sales.setYear((Integer) objectData.get("year"));
        return sales;
    }

}
