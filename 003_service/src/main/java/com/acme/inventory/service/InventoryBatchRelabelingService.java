/*
 * Declares the operations for relabeling inventory batches. Relabeling entities become
 * InventoryBatchRelabeling history records, which can be saved on their own. A history record is
 * then applied to a batch stock row, an inventory movement or batch clubbing. It also declares
 * lookups for replication labels, filtered by a parameter map and source label codes, and for the
 * batch stock of one branch and location.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.commons.core.inventorymasters.BatchRelabelingEntity;
import com.acme.inventory.core.persistence.document.InventoryBatchRelabeling;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;

import java.util.List;
import java.util.Map;

public interface InventoryBatchRelabelingService {
	
	public List<InventoryBatchRelabeling> maintainbatchRelabelingHistory(
			List<BatchRelabelingEntity> batchRelabelingEntityList);
	

	public InventoryBatchRelabeling saveRelabelingHistory(InventoryBatchRelabeling batchReLabeling);


	public boolean updateInventoryBatch(InventoryBatchstock currentBatch, InventoryBatchRelabeling batchRelabelingEntity);

	
	public void updateInventoryBatchClubbing(InventoryMovement inventory,InventoryBatchRelabeling currentHistory);

	public List<VoucherInventoryViewModel> getReplicationLabels(Map<String, Object> params, List<String> sourceLabelCodeList);


	public boolean updateInventoryMovement(InventoryMovement movemewnt,
			InventoryBatchRelabeling batchRelabelingEntity);
	
	public List<InventoryBatchstock> getBatchList(int branchCode,int locationCode);

}
