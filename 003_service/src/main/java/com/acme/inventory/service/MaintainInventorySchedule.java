/*
 * Declares upkeep of reference-document balances driven by inventory movements. Update methods
 * take an OperationType that selects the kind of change, quantities travel as BigDecimal, and
 * reference records are read or created by own code.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface MaintainInventorySchedule {

	public void updateInventoryPackingBalance(List<InventoryMovementEntity> idList,
			InventoryMovement inventoryMovementEntity, OperationType operationType);

	public void applyCancelRestoreEffectOnReferenceDocument(long docOwnCode, OperationType operationType);

	/**
	 * Quantities arrive as a map from string keys to BigDecimal, so several named amounts can be
	 * applied in one call.
	 */
	public void updateUsedInventoryBalance(long referenceOwnCode, String scheduleStatus,
			Map<String, BigDecimal> qtyInUnitNetAccGross, OperationType operationType);

	public List<InventoryMovement> getInventoryReferenceRecords(long refrenceOwnCode);

	/**
	 * Returns a boolean result, which callers must check to learn the outcome of the creation.
	 */
	boolean CreateUsedReferenceRecord(InventoryUsedReference inventoryusedreference);

	public void updateReferenceUsedQty(long referenceOwnCode, String scheduleStatus, int inventoryMovementOwnCode,
			BigDecimal qtyInUnitNetAccGross, BigDecimal qtyInUnitQtyAccGross, OperationType operationType);


}
