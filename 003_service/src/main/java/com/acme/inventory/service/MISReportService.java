/*
 * Declares report generation into an MISReportModel from a filter map, a row number and a layout
 * list, plus a record-list transformation and a row query.
 */
package com.acme.inventory.service;

import com.acme.inventory.data.model.MISReportModel;
import com.acme.inventory.data.model.MISReportRecordsModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface MISReportService {
	public MISReportModel generateMISReports(Map<String, Object> filter, int rnum, List<String> layoutSetting);

	/**
	 * columnList is a Set, so duplicate column names collapse before the call.
	 */
	List<MISReportRecordsModel> getReportModel(List<MISReportRecordsModel> fetchMisReportWiseStoneRecords,
			boolean weightDifference, Set<String> columnList);
	
	public List<Map<String,Object>> ageWiseAnalysisLabelDetails(Map<String, Object> filter, int rnum);
}
