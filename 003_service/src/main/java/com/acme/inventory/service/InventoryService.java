/*
 * Declares the inventory service contract: label number and barcode generation, item and movement
 * lookups by own code, batch stock and purchase-order quantity queries, report data sets, and an
 * update of movement records tied to a reference document. Results come back as entities, model
 * objects or lists of string-keyed maps, and several calls take a caller-supplied errors list
 * alongside their inputs.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.InventoryItemDetails;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface InventoryService {

	int generateLabelNo(int docTypeCode, int branchCode, int yearCode);

	List<InventoryItemDetails> getInventoryItemDetailsforVoucher(long ownCode, boolean cancelFlag, int lineItemNo,
			String txnType, boolean ujustStock, long docOwnCode, int branchCode);

	InventoryDetailsForBarCode getInventoryMovementItemDetails(long InvMovementOwnCode, int subTenantCode,
			int categoryCode, boolean checkLabelCancel, boolean checkInputLabelCancel, List<String> errors);

	List<InventoryMovement> getInventoryDetailsList(long ownCode, List<String> errors);

	Map<String, Object> getGeneratedLabelNoandBarcode(int documentTypeCode);

	Map<String, Object> getInwardDocumentBalance(long documentOwnCode, String tranType, List<String> errors);

	List<InventoryBatchstock> getInventoryBatchList(List<Integer> branch);

	/**
	 * Takes a set of item codes with lists of tenant codes and document type codes, so one call
	 * covers several of each.
	 */
	List<Map<String, Object>> getPurchaseOrderQuantity(Set<Integer> itemCode, List<Integer> tenantCode,
			boolean cancelFlag, List<Integer> docTypeCode);

	List<InventoryMovement> getSampleRepairStock(List<Long> set);

	boolean checkDuplicateLabelStock(int itemCode, String labelNo, int branchCode);

	InventoryBatchstock getInventoryBatchStockDetails(int itemCode, int branchCode, final int batchCode);

	List<Map<String, Object>> getAttributeWiseInventoryReportData(int sItemMasterCode, int sCategoryCode);

	/**
	 * Shares the item master and category filters of the attribute-wise report above and adds a
	 * from and to date range.
	 */
	List<Map<String, Object>> getBranchWiseInventoryReportData(int sItemMasterCode, int sCategoryCode, LocalDate fromDate,
			LocalDate toDate);

	List<Map<String, String>> getItemGroupOfLineItems(RequestData requestData);

	Map<String, Object> getItemwiseReorderStockSalesReportData(LocalDate sFromDate, LocalDate sToDate, String itemGroup,
			int salesman);

	List<Map<String, Object>> getsaleReorderLevelReport(int branchCode, int finyear);

	Map<String, Object> getSupplierToAdjustPo(long ownCode);

	void updateRecordsFromInventoryMovement(long lRefOwnCode, String documentNo, int branchCode,
			int prySubLedgerMasterCode, int salesRepMasterCode, int compCode, int sLedgerCode);

	InventoryDetailsForBarCode getInventoryItemDetails(long ownCode, Map<String, Object> columnList,
			List<String> errors);

	List<InventoryDetailsForBarCode> getInventoryItemDetailsList(Map<String, Object> mapData,
			List<Long> lineItemOwnCodeList);

}
