/*
 * Contract for the labeling column of the labeling-and-sales report, driven by a filter map.
 */
package com.acme.inventory.service.supplierReport;

import com.acme.inventory.data.model.OutPutVMForLabelingAndSales;

import java.util.List;
import java.util.Map;

public interface LabelingAndSalesService{
	public List<OutPutVMForLabelingAndSales> getLabelingAndSalesReportResultForLabelingColumn(Map<String, Object> textFilterVO);
}
