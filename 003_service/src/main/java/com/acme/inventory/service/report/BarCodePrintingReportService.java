/*
 * Declares two label barcode report lookups. Each takes a list of Long own codes, a string, a
 * location and a list of row maps, and returns row maps.
 */
package com.acme.inventory.service.report;

import java.util.List;
import java.util.Map;

public interface BarCodePrintingReportService {

	List<Map<String, Object>> getLabelBarCodeReportData(List<Long> ownCodeList, String string, int favouriteLocation,
			List<Map<String, Object>> additionalReportData);

	List<Map<String, Object>> getLabelBarCodeAdditionalReportData(List<Long> ownCodeList, String string,
			int favouriteLocation, List<Map<String, Object>> itemDetails);

}
