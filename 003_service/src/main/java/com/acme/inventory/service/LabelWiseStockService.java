/*
 * Declares a stock-reporting contract whose methods mostly return rows as lists of string-keyed
 * maps. The inputs are a RequestData, a filter map, or plain company, tenant and financial-year
 * codes. Besides row queries, it covers per-user report column selection, file upload through
 * Spring's MultipartFile, storage and retrieval as a MongoDB GridFSDBFile, and single-value
 * lookups such as a BigDecimal rate or a byte calculation method.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;
import com.mongodb.gridfs.GridFSDBFile;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface LabelWiseStockService {
	/**
	 * Callers pass an existing row list together with the request and flags, and receive a list of
	 * rows back.
	 */
	public List<Map<String, Object>> getLabelWiseStockDetails(RequestData requestData, List<Map<String, Object>> list,
			String analysisType, boolean showZeroBalStock,int rnum);

	public Map<String,Object> getTotalsOfReportResult(List<Map<String, Object>> ReportResult );

	public List<Map<String, Object>> getColumns(int reportId,int companyCode, int firmFinyearId);
	
	public boolean modifyLableWiseReportColumns( RequestData requestData);

	public List<Map<String, Object>> getSelectedColumns(int reportId,int companyCode,int firmFinyearId,int createdBy);

	/**
	 * Overloaded by the list-based variant further down; Java selects by argument types, so an
	 * (int, int, long) call and a (List, List) call resolve to different methods.
	 */
	public List<Map<String, Object>> getDiamondAndColourStoneDetail(int ItemGroupCode,int stoneType,long labelOwnCode);
	
	/**
	 * Returns a primitive byte, so an implementation cannot signal a missing item with null and
	 * has to return some byte value instead.
	 */
	public byte getValueCalculationMethod(int itemCode);
	
	public List<Map<String, Object>> getLabelStatus(String labelNo);
	
	public List<Map<String, Object>> checkLabelPresent(List<Map<String, Object>> lableList);
	
	public List<Map<String, Object>> getShopSampleLabelData(int stoneItemCode,int stoneUnitCode, long labelOwnCode);

	public List<Map<String, Object>> getCustomerSampleStoneData(List<Long> stoneOwnCodes);

	public List<Map<String, Object>> getBatchCreationMethod(int itemCode);

	public List<Map<String, Object>> getAttributesOfItem(int itemCode);
	
	public List<Map<String, Object>> getAttributesOfProductGroup(int productGroupCode);

	public BigDecimal getStandardPurityRateForDate(int keyCompCode, LocalDate planDate, int tenantCode, int firmFinYearId);
	
	public List<Map<String, Object>> getTransferReferenceForOrderStatus(long docOwnCode, long orderOwncode);

	/**
	 * Declared without public, but interface methods are implicitly public, so it is exactly as
	 * visible as its neighbours.
	 */
	int getItemType(int itemCode);

	public void updateNotMatchedLabels(long docOwnCode);
	
	public List<Map<String, Object>> getIntransitLocForOrderStatus(long docOwnCode, long orderOwncode);

	public List<Map<String, Object>> getSummaryOfLabelwiseStock(Map<String, Object> filters);

	public String getItemWiseCurrentStockReport( RequestData requestData,List<Map<String, Object>> labelStockValResult);

	public List<Map<String, Object>> getSelectedColumnsForItemWiseStkRpt(int reportId, int companyCode, 	int firmFinyearId,int createdBy,RequestData requestData);

	public List<Integer> getProductGrpChildList(List<Integer> prodGrpList);

	public List<Map<String, Object>> getGrandTotalOfRpt(String sourcequery);
	
	public List<Map<String, Object>> getCriteriaStkRptDetailsAccordingToPagination(
			RequestData requestdata);

	public Map<String, Object> getLabelDetails(InventoryBarCodeModel labelDetails);
	
	public boolean uploadCriStkRptPrintFormat(MultipartFile file);
	
	/**
	 * Unlike the upload method above it, this one declares IOException, so callers must catch it
	 * or propagate it.
	 */
	public boolean saveCompiledJapserFileToMongoDb(MultipartFile file) throws IOException;
	
	/**
	 * Returns the Mongo driver's GridFS file type directly, so every caller depends on that driver
	 * API.
	 */
	public GridFSDBFile getCompiledFileFromMongoDb(String fileName);

	public List<Map<String, Object>> getDiamondAndColourStoneDetail(List<Integer> documentNoList,
			List<Integer> sysLlabels);
	
	public List<Map<String, Object>> getPrintingFormatFileListData();

	public void deletePrintingFormatFile(int printingFormatId);

	public List<Map<String, Object>> getPrintingFormatFileName(List<Integer> printingFormatFileCode);

}
