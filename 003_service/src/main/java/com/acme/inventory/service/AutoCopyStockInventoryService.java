/*
 * Declares lookups that gather inventory movement and batch stock records for stock transfer and
 * check batch stock against order and label statuses. Queries are scoped by a request model, and
 * most also take document own codes, a document date or an isJobWorkSearch flag.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.InventoryStockRequestViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.time.LocalDate;
import java.util.List;

/**
 * Service Interface for retrieval of data related to Inventory like Inventory List and batches.
 * 
 */
public interface AutoCopyStockInventoryService {

	List<VoucherInventoryViewModel> getInventoryForStockTransfer(
			InventoryStockRequestViewModel requestModel, List<String> stockTypes,
			List<Long> ownCodes, boolean isJobWorkSearch, LocalDate docDate);

	List<InventoryMovement> getInventoryRecords(
			InventoryStockRequestViewModel requestModel, List<Long> ownCodes,
			LocalDate docDate);

	public List<Integer> getSubLocationList(int compCode, int tenantCode);

	List<InventoryBatchstock> getInventoryBatchRecords(
			InventoryStockRequestViewModel requestModel, List<Long> ownCodes,
			LocalDate docDate, boolean isJobWorkSearch);

	/**
	 * The batchStocks argument has the element type returned by getInventoryBatchRecords and
	 * getInventoryBatchForAll, and the statuses to check come in validateStatus.
	 */
	List<VoucherInventoryViewModel> validateBatchStockForOrderAndLabel(
			List<InventoryBatchstock> batchStocks,
			InventoryStockRequestViewModel requestModel, List<String> validateStatus);

	List<InventoryDetailsForBarCode> getInventoryMovementForTransfer(
			InventoryStockRequestViewModel requestModel, List<String> validateStatus);

	List<InventoryBatchstock> getInventoryBatchForAll(
			InventoryStockRequestViewModel requestModel, boolean isJobWorkSearch);
}
