/*
 * Declares branch-wise and item-wise voucher stock reports returned as maps; the implementation
 * reads the branch report's last two parameters as location type and item code.
 */
package com.acme.inventory.service;

import com.acme.inventory.data.model.RequestParameterObject;

import java.time.LocalDate;
import java.util.Map;

public interface VoucherwiseStockReportService {

	Map<String, Object> getBranchwiseVoucherWiseDetails(LocalDate fromDate, LocalDate toDate, int productGroupCode,
			boolean showDetails, int branchCode, int exceptionType, String isComitted);

	Map<String, Object> getItemWiseVoucherwiseReportData(RequestParameterObject requestParameterObject);
	
	

}
