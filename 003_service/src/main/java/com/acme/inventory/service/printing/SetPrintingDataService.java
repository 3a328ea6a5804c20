/*
 * Declares the data operations behind set printing. Most methods take a list of Long set ids and
 * return lists or string-keyed maps of details. getBatchCodeList and getSetPrintingData take
 * category, location and item codes instead, and updateSetPrintCount is the only method that
 * returns nothing.
 */
package com.acme.inventory.service.printing;

import com.acme.common.data.model.SetPrintingModel;
import com.acme.common.service.model.SetPrintingDataBean;

import java.util.List;
import java.util.Map;

public interface SetPrintingDataService {

	List<Long> getBatchCodeList(Integer categoryCode, Integer itemCode);

	Map<String, Object> getSetPrintingData(Integer locationCode, Integer itemCode);

	/**
	 * The result is keyed by Integer, unlike the other map-returning methods here, which key by
	 * String.
	 */
	Map<Integer, Map<String, Object>> getSetItemDetails(List<Long> setArray, SetPrintingDataBean setPrintingDataBean);

	List<Map<String, Object>> getSetStoneDetails(List<Long> setArray);

	boolean checkSetBarcodeForSaleOrBatch(List<Long> setArray);

	List<String> getSaledOrTransferedBarcodes(List<Long> setArray);

	List<Map<String, Object>> getSetPrintingDetails(SetPrintingModel setPrintingModel);

	Map<String, Object> getItemDetails(SetPrintingDataBean setPrintingBean);

	Map<String, Object> getDiamondAndStoneDetails(List<Long> setArray);

	Map<String, Object> getLabourCharges(List<Long> setArray, String labourChargeLabel);

	void updateSetPrintCount(final SetPrintingModel model);

}
