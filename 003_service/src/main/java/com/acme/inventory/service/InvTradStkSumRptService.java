/*
 * Declares the trading stock summary report's reads of stock in/out, in/out voucher and opening
 * rows, plus a read and a save of StockTranAndConvData for trading.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;

import java.util.List;
import java.util.Map;

public interface InvTradStkSumRptService {

	List<Map<String, Object>> getStockInOutDetails(RequestData requestData);

	List<Map<String, Object>> getInOutVoucherDetails(RequestData requestData);

	List<Map<String, Object>> getStockOpening(RequestData requestData);

	List<Map<String, Object>> getStockTranAndConvDataForTrading(Map<String, Object> requestMap);

	boolean saveStockTranAndConvDataForTrading(Map<String, Object> oPidConvCount);

}
