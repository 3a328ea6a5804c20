/*
 * Declares one lookup of cashier metal details keyed by Long, for one date and location code.
 */
package com.acme.inventory.service.report;

import com.acme.inventory.service.model.CashierReportMetalDetails;

import java.time.LocalDate;
import java.util.Map;

public interface CashierDetailsService {

	public Map<Long, CashierReportMetalDetails> FillCashierReportMetalData(LocalDate onDate, int locationcode);

}
