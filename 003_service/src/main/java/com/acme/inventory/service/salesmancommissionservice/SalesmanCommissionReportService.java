/*
 * Declares the salesman commission report operations, which the implementation answers with rows
 * of alias-keyed maps. It covers missing sales months, commission summaries and their slab
 * details, branch incentive and non-target listings, and sale details for one target item, plus a
 * step that totals rows already fetched.
 */
package com.acme.inventory.service.salesmancommissionservice;

import java.util.List;
import java.util.Map;

public interface SalesmanCommissionReportService {

    /**
     * Returns the month/year pairs inside the span that have no sales rows, not the months that
     * do.
     */
    List<Map<String, Object>> getMonthList(int startMonth, int startYear, int endMonth, int endYear);

    List<Map<String, Object>> getSmanCommission(int startMonth, int startYear, int endMonth, int endYear, int salesmanCode);

    List<Map<String, Object>> getSmanCommissionDetails(int monthOfSale,
                                                       int yearOfSale,
                                                       int salesmanCode,
                                                       int branchCode,
                                                       int itemCode);

    /**
     * Works only on rows it is given; a flag of 1 also adds up achieved pieces, and any other flag
     * leaves that total at 0.
     */
    Map<String, Object> getRecTotal(List<Map<String, Object>> inputRes, int flag);

    List<Map<String, Object>> getSalesmanWiseIncentiveOnSale(int startMonth,
                                                             int startYear,
                                                             int endMonth,
                                                             int endYear, int branchcode);

    List<Map<String, Object>> getNonTarget(int startMonth,
                                           int startYear,
                                           int endMonth,
                                           int endYear, int branchcode);

    List<Map<String, Object>> getSalesmanDetailSale(int monthOfSale,
                                                    int yearOfSale,
                                                    int salesmanCode,
                                                    int branchCode,
                                                    int itemCode);


}
