/*
 * Contract for reading and updating barcode-label data for inventory records, mostly addressed by
 * lists of long inventory codes. Reads return loosely typed String-keyed maps, some nested under
 * Long and Integer keys; updates return nothing or a boolean. It fixes no call order and no
 * handling of empty or null input.
 */
package com.acme.inventory.service.printing;

import com.acme.common.service.model.BarcodePrintingDataBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface BarcodePrintingDetailsService {

	public List<Map<String, Object>> getBarcodePrintingDetails(long invOwnCode, int itemCode,int labelType);

	public List<Map<String, Object>> getBarcodeInformation(
			List<Long> inventoryOwnCodes, BarcodePrintingDataBean dataBean);
	
	/**
	 * Nested result: the outer Long key matches the element type of inventoryOwnCodes, then comes
	 * an Integer key, then String-keyed fields.
	 */
	public Map<Long, Map<Integer, Map<String,Object>>> getStoneDetails(List<Long> inventoryOwnCodes, List<Map<String, Object>> inventoryOwnStoneCodes
			, BarcodePrintingDataBean dataBean);

	public boolean updateBarcodeFileAgainstItemMaster(int itemCode,
			String barcode, String barcodeVariable);

	public void updateBarCodePrintCount(List<Long> inventoryOwnCodes);

	public Map<Long, Map<String, Object>> getLabourAndWastageAmount(List<Long> inventoryOwnCodes);

	public Map<Long, Map<String, Object>> getAttributeValues(List<Long> inventoryOwnCodes,Character attributeType);

	public boolean checkBarcodeForSaleOrBatch(List<Long> inventoryOwnCodes);

	public List<String> getSaledOrTransferedBarcodes(List<Long> inventoryOwnCodes);

	public String getBatchName(String barcode, BigDecimal weight);

	public Map<Long, Map<Integer, Map<String, Object>>> getMultiMetalDetails(List<Long> inventoryOwnCodes,List<Map<String, Object>> inventoryOwnMultiMetalCodes, BarcodePrintingDataBean dataBean);

	/**
	 * otherStoneChkSelected is a boxed Boolean, so implementations may receive null as well as
	 * true or false.
	 */
	public BigDecimal getStoneWtByName(List<Long> inventoryOwnCodes,String stoneName,Boolean otherStoneChkSelected);

	

	

}
