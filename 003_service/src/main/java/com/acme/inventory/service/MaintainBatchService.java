/*
 * Declares batch upkeep for inventory movements: two methods derive strings from one movement, and
 * two apply an Effect to batch stock, one of them also taking prior movements, a FIFO flag and an
 * OperationType.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.Effect;
import com.acme.common.core.customenum.OperationType;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;

import java.util.Set;

public interface MaintainBatchService {

	public String createBatchString(InventoryMovement inventoryMovement);

	public String createBatchDescription(InventoryMovement inventoryMovement);

	/**
	 * previousInventoryMovement is a Set, so movements equal under equals are passed only once.
	 */
	public void manipulateBatch(InventoryMovement inventoryMovement, Effect stockQuantity,
			Set<InventoryMovement> previousInventoryMovement, long inventoryMovementOwnCode, boolean isFifoFasOption,
			OperationType operationType);

	public void maintainBatch(InventoryBatchstock previousBatch, InventoryMovement previousInventoryMovementEntity,
			Effect retriveBatch, InventoryBatchstock updateBatch);


}
