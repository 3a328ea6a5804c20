/*
 * Declares maintenance on inventory data: regenerating an item code for a named database, updating
 * making type on movements for listed items, reading a document's rows, and rewriting piece counts
 * in inward movement and batch-stock records.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.VoucherInventoryViewModel;

import java.util.List;
import java.util.Map;

public interface RegenerateScmItemCodeService {

	public void regenerateScmItemCode(String dbName, int itemCode);
	
	void updateMakingTypeInventoryMovement(List<Integer> itemCodeList);

	List<VoucherInventoryViewModel> getInventoryDetails(long docOwnCode, long voucherOwnCode);

	List<Map<String, Object>> getLineItemDetails(long documentOwnCode);

	/**
	 * The batch-stock counterpart below takes the same three arguments and the same movement
	 * ownCode.
	 */
	void updatePcsInInwardDocument(int newPcs, long invOwnCode, int newBalQtyInPacking);
	
	void updatePcsInInwardDocumentBatchStock(int newPcs, long invOwnCode, int newBalQtyInPacking);

}
