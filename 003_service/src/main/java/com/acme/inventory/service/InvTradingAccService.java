/*
 * Declares three weight-ledger lookups over stock transfers and conversions, each taking a request
 * parameter map plus filter arguments and returning rows as lists of string-keyed maps.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface InvTradingAccService {
	List<Map<String, Object>> getDayAndMonthWiseWeightLedgerOfStkTranAndConv(Map<String,Object> extraReqParams, int accGrpCode, boolean isTransactionWise, String branchList, String voucherList); 
	
	List<Map<String, Object>> getTransactionWiseWtLedgerOfStkTran(Map<String,Object> extraReqParams, boolean isTransactionWise,boolean showCurrDayRecords, String date, String branchName); 
	
	List<Map<String, Object>> getTransactionWiseWtLedgerOfConversion(Map<String,Object> extraReqParams, boolean isTransactionWise,boolean showCurrDayRecords, String date, String branchName); 
}
