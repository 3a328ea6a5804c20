/*
 * Declares a contract whose methods pass string-keyed maps, or lists of them, in and out; only
 * getItems takes typed arguments, a byte flag and a branch code, and the maintain and delete calls
 * return nothing.
 */
package com.acme.inventory.service.salesmancommissionservice;

import java.util.List;
import java.util.Map;

public interface SalesmanCommissionTransactionService {

    void maintainSalesmanCommision(Map<String, Object> data);

    boolean addUpdateSalesmanCommissionRecord(Map<String, Object> input);

    List<Map<String, Object>> getSalesmanCommitionPercentageDetails(Map<String, Object> data);

    void deleteSalesmanCommissionRecord(Map<String, Object> ids);

    List<Map<String, Object>> getItemWiseSummaryReport(Map<String, Object> input);

    List<Map<String, Object>> getItems(byte itemLedgerFlag, int branchCode);

    List<Map<String, Object>> getSalesCommissionTypes();

}
