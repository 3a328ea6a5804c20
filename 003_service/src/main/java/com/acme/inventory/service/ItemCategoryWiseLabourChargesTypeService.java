/*
 * Declares a report lookup returning item category labour charge rows for a request map.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface ItemCategoryWiseLabourChargesTypeService {

	public List<Map<String, Object>> getItemCategoryWiseLabourTypeWiseReportData(Map<String, Object> requestData);

}
