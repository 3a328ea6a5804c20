/*
 * Declares a single lookup that returns row maps for one document own code.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface LabelingDocumentExportService {
	public List<Map<String, Object>> getLabelingExportData(long docOwnCode);

}
