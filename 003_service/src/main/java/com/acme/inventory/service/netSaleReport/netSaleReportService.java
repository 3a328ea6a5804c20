/*
 * Declares four report queries that return one map per item group with netted weight and amount:
 * position 1 lines, Stone and Diamond position 2 children, and Making position 3 children. A
 * mapper builds their input from request parameters.
 */
package com.acme.inventory.service.netSaleReport;

import com.acme.inventory.data.model.InputForNetsaleReport;

import java.util.List;
import java.util.Map;

public interface netSaleReportService {

	List<Map<String, Object>> getReportDetailsForEntryClubOne(InputForNetsaleReport inputForNetsaleReport);

	List<Map<String, Object>> getReportDetailsForEntryClubTwo1(InputForNetsaleReport inputForNetsaleReport);
	List<Map<String, Object>> getReportDetailsForEntryClubTwo2(InputForNetsaleReport inputForNetsaleReport);

	List<Map<String, Object>> getReportDetailsForEntryClubThree(InputForNetsaleReport inputForNetsaleReport);

	InputForNetsaleReport mapperForParamsToVm(Map<String, Object> extraRequestParams);

}
