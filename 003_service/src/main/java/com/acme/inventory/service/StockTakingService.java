/*
 * Declares the stock-taking contract. It covers creating, updating, cancelling and deleting
 * schedules filtered by branch, date range and an active flag, and adding, updating, listing and
 * deleting the detail records under a schedule. It also covers checking barcodes and labels
 * against items and schedules, marking processes and schedules complete, and computing sub-totals
 * and grand totals over listed detail rows. Only signatures are declared here, so results,
 * validation and persistence all depend on the implementing class.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.StockTakingDetails;
import com.acme.inventory.core.persistence.document.StockTakingSchedule;
import com.acme.inventory.data.model.StockTakingDetailsModel;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface StockTakingService {
	
	public List<StockTakingSchedule> displayScheduleData(int branchCode, LocalDate stockDate,
			LocalDate stockDateTo, boolean activeRecord, int scheduleType);

	public List<Integer> getDistinctEmployeeCode(int branchCode, LocalDate stockDate,
			LocalDate stockDateTo, boolean activeRecord);
	
	public StockTakingSchedule addStockTakingSchedule(StockTakingSchedule schedule);

	public StockTakingSchedule updateStockTakingSchedule(StockTakingSchedule schedule);

	public void deleteStockTakingSchedule(Long docId);
	
	public void deleteScheduleInstance(List<Long> scheduleIds);
	
	public void cancelStockTakingSchedule(Long scheduleId, boolean activeRecord);

	public StockTakingDetails addStockDetails(StockTakingDetails stockDetails);

	public List<StockTakingDetailsModel> displayStockDetailsData(long scheduleId,
			long productId, boolean activeDetails, int pagerequest, LocalDate localDate, boolean other);

	public StockTakingDetails updateStockDetails(StockTakingDetails stockDetails);

	public void deleteStockDetails(Long docId);

	public boolean stockDetilasPresent(long found,long id);

	public List<Map<String, Object>> checkBarCodeStatus(String labelCode);

	/**
	 * markProcessCompleted takes a long productId, while markScheduleCompleted takes a boolean in
	 * the same position, so the two are not interchangeable at call sites.
	 */
	public void markProcessCompleted(long scheduleId,long productId, List<Integer> listEmployeeId);

	public void markScheduleCompleted(long scheduleId, boolean productId, List<Integer> attadanceData);

	public void addExcDataForTypeTwo(long scheduleId,List<Integer> empIdList);

	public boolean checkBarCodeEnterInSchedule(long itemCode, String barcode);

	public void markExceptionReportView(Long scheduleId, boolean productId);

	public void updateTimeExtandCount(Long documentId);

	public void removeDataForTypeTwo(long scheduleId);

	public List<Integer> getManagerRoleCode(int branchCode,long roleCode);

	public List<VoucherInventoryViewModel> copyInTransitDoc(RequestData data);

	public StockTakingDetails entityMapper(InventoryBarCodeModel barCode, List<String> labelSplit,
			Map<String, Object> labelCodeMap, String qrCode);

	public boolean checkLabelAndItemCodeMatch(long itemCode, String labelCode);

	public void updateWeighingWt(long labelCode, int noOfPiece, BigDecimal weighingWeight);

	/**
	 * The method returns void and BigDecimal is immutable, so totals computed inside cannot come
	 * back through the BigDecimal or int arguments. Results can reach the caller only through the
	 * mutable grandTotal model and the subTotalRecord list.
	 */
	public void getSubTotalandGrdTotal(List<StockTakingDetailsModel> detailsData,
			BigDecimal totalSnWt, BigDecimal totalLnWt, BigDecimal grTotalSnWt,
			BigDecimal grTotalLnWt, BigDecimal subTotalSnWt, BigDecimal subTotalLnWt,
			BigDecimal totalWeighingWt, BigDecimal grTotalWeighingWt, int row,
			StockTakingDetailsModel grandTotal, List<StockTakingDetailsModel> subTotalRecord);
}
