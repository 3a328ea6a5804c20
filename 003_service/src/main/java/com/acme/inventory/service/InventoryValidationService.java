/*
 * Declares validations and balance updates for inventory movements. These include checks on single
 * movement entities and on sets of them, and lookups of movements and their own codes by document
 * own code. They also include label and barcode sequence checks and line-item modify checks driven
 * by a string-keyed data map. Of the methods that take a caller-supplied errors list, most return
 * void.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface InventoryValidationService {

	void runInventoryValidation(InventoryMovementEntity inv, List<String> errors);

	List<InventoryMovement> getInventoryMovementList(long documentOwnCode);

	InventoryMovement getinventoryMovement(InventoryMovementEntity inv);

	/**
	 * Returns a set of movement entities, given an input set and an OperationType.
	 */
	Set<InventoryMovementEntity> updateInventoryBalances(Set<InventoryMovementEntity> inventorymovementList,
			OperationType operationType , List<String> errors);

	void deleteValidtionForLablingItem(Map<String, Object> mapData, List<String> errors);

	void validateItemUsedReference(OperationType operationType, InventoryMovementEntity inv,
			InventoryMovement inventoryMovement, List<String> errors);

	List<Long> getInvOwncodeList(long documentOwnCode);

	InventoryUsedReference inventoryReferenceValidation(long inventoryMovementOwnCode, long purchaseAmount , List<String> errors);
    
  public void rngSalesReturnValidation(Set<InventoryMovementEntity> inventorymovementList ,List<String> errors);

	String applyLineitemModifyValidation(Map<String, Object> mapData);

	/**
	 * Reads the same kind of data map as the check above but returns a long rather than a String.
	 */
	long applyLineitemModifyValidationForPCS(Map<String, Object> mapData);

	void checkReferenceDocumentAvailability(long referenceOwnCode, List<VoucherInventoryViewModel> vouchers, List<String> errors);

	void CheckBarCodeFurtherTransaction(Set<InventoryMovementEntity> inventorymovementList, LocalDate systemDate, List<String> errors);

	void checkBarCodeSequence(long documentOwnCode, String labelNo, List<String> errors);

	boolean labelStockTempValidation(final long lBatchCode, final int iBranch, List<String> errors);

	void applyTemporaryValidation(InventoryMovement inventoryMovement);
}
