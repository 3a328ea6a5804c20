/*
 * Declares one stock register query over a date range and location. It also takes customer,
 * achievement date, report form, voucher number and transaction year inputs, and returns row maps.
 */
package com.acme.inventory.service.report;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface ItemAccountingGroupWiseStockRegisterReportService {

    List<Map<String, Object>> getStkRegResult(LocalDate fromDate, LocalDate toDate, int locationCode,
                                              BigDecimal customerCode, int achvValFound, LocalDate achvDate, int reportForm, String upToVouchNo, int transactionYearId);
}
