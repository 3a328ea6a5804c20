/*
 * Declares the contract for computing salesman commission for a company and branch over a date
 * range, with a separate int-returning variant and a variant keyed by salesman and invoice ids.
 */
package com.acme.inventory.service;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface SalesManCommissionCalulationService {

	List<Map<String, Object>> calculateSalesManCommission(LocalDate fromDate, LocalDate toDate, int companyId,
			int branchId);

	int	calculateSalesManCommissionCheck(LocalDate fromDate, LocalDate toDate, int companyId,
			int branchId);

	void calculateSalesManCommission1(int salesmanId, int companyId, int salInvId, int featureId);
}
