/*
 * Declares building a weight-range-wise MIS report model and reading a report's value calculation
 * method.
 */
package com.acme.inventory.service;

import com.acme.inventory.data.model.MISReportModel;

import java.util.Map;

public interface WeightRangeWiseMisReport {
	 MISReportModel getWeightRangeWiseRecords(int misReportCode,Map<String, Object> misReportRecordMap);
	byte getValueCalMethod(int misReportCode);
}
