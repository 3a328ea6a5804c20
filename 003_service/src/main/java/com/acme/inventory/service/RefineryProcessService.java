/*
 * Declares refinery operations: fetching voucher inventory rows for refinery and for relabelling,
 * each filtered by a tag list, and recalculating labour charges and wastage for the given barcode
 * details without returning a value.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.util.List;
import java.util.Map;

public interface RefineryProcessService {

	public List<VoucherInventoryViewModel> getInventoryRecordsForRefinery(Map<String, Object> requestData,
			List<String> tagList);
	
	public List<VoucherInventoryViewModel> getInventoryRecordsForRngRelabeling(Map<String, Object> requestData,
			List<String> tagList);
	
	public void getRecalculatedLabourChargesAndWastage(InventoryDetailsForBarCode barcodeDetails,int tds_percent2);

}
