package com.acme.inventory.data.repository;

import com.acme.inventory.core.persistence.document.InventoryBatchclubbing;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;

import java.util.Map;

/**
 * Reads and updates batch stock for inventory movements. Lookups can also fetch the clubbing row
 * for a movement's reference. The batch code written onto a movement is a batch stock owner code
 * within a financial year. That is how batches are found from movements when balances change.
 */
public interface MaintainBatchRepository
{
	
	/**
	 * This method use to get the InventoryBatchstock Details based on Parameter InventoryMovementOwnCode 
	 * And IncludeClubbedItem
	 * When IncludeClubbedItem is true then also get Details of InventoryBatchclubbing For Corresponding InventoryMovementRef
	 */
	InventoryBatchstock getBatchDetail(long inventoryMovementOwnCode,boolean includeClubbedItem);
	
	/**
	 * This method use to get the InventoryBatchstock Details based on Parameter InventoryMovement, 
	 * And  BatchNo and IncludeClubbedItem
	 * When IncludeClubbedItem is true then also get Details of InventoryBatchclubbing For Corresponding InventoryMovementRef
	 */
	InventoryBatchstock getBatchDetails(InventoryMovement inventoryMovement,String batchNo,boolean includeClubbedItem);
	
	/**
	 * This method use to get the InventoryBatchclubbing details Based on Parameter InventoryMovement and
	 * InventoryBatchStockOwnCode
	 */
	InventoryBatchclubbing getBatchDetailsForClubbedItem(	InventoryMovement inventoryMovement,long  inventoryBatchStockOwnCode);
	
	
	/**
	 * Update Batch Code In InventoryMovementRecord
	 * 
	 */
	void updateBatchCodeOfInventoryMovement(long inventoryMovementOwnCode, long batchOwnCode,int finYearCode);
	
	
	/**
	 * Updates a batch stock entry from the given values.
	 */
	void updateBatchEntry(int compcode,int tenantCode, Map<String, Object> values, boolean isNew);
}
