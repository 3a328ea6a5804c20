/*
 * Contract for the supplier-wise sales analysis: map request parameters to an input VM, run the
 * report, and pivot its rows into columns by supplier.
 */
package com.acme.inventory.service.supplierReport;

import com.acme.inventory.data.model.SupplierWiseSalesAnalysisInputVM;
import com.acme.inventory.data.model.SupplierWiseSalesAnalysisOutputVM;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SupplierWiseSalesAnalysisService{

	 public Map<String, Object>getResForSupplierSalesAnal(SupplierWiseSalesAnalysisInputVM supplierWiseSalesAnalysisInputVM, Set<String> supNmSet);
	 public SupplierWiseSalesAnalysisInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams) ;
	 public List<SupplierWiseSalesAnalysisOutputVM> getReportModel(List<SupplierWiseSalesAnalysisOutputVM> list, Set<String> supNmSet);
}
