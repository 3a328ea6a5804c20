/*
 * Declares two report queries, each taking a RequestData and returning one string-keyed map per
 * row.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;

public interface LabellingReportService {
	public List<Map<String, Object>> getLotwiseLabelwiseTransactionReportData(RequestData requestdata);

	public List<Map<String, Object>> getLabelwiseReportWithStnDetails(RequestData requestdata);
}
