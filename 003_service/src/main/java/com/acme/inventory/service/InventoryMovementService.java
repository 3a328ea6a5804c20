/*
 * Declares the service operations on inventory movements. Single-record add, update and remove
 * take an InventoryMovementEntity and return the InventoryMovement document, and bulk variants
 * over sets report a boolean. Document-level actions are keyed by document and voucher own codes.
 * It also covers clubbed-item upkeep, voucher number and date updates, and lookups that return
 * view models or raw maps.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.service.model.InventoryVoucherDetailsViewModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface InventoryMovementService {

	public InventoryMovement addInventoryMovementRecord(InventoryMovementEntity inventoryMovement);

	public InventoryMovement updateInventoryMovementRecord(InventoryMovementEntity inventoryMovement);

	public InventoryMovement removeInventoryMovement(InventoryMovementEntity inventoryMovement);

	/**
	 * Selects entries by four keys at once: document own code, voucher own code, voucher type code
	 * and fin year code.
	 */
	public boolean removeInventoryMovementEntriesForDocument(	long documentOwnCode, 
																long voucherOwnCode, 
																int voucherTypeCode, 
																int finYearCode);

	public boolean addInventoryMovementDetails(Set<InventoryMovementEntity> inventoryMovements);

	public boolean updateInventoryMovementDetails(Set<InventoryMovementEntity> inventoryMovements);

	public boolean removeInventoryMovementDetails(Set<InventoryMovementEntity> inventoryMovements);

	public boolean generateInventoryEffectForVoucher(Set<InventoryMovementEntity> inventoryMovements);

	public Set<InventoryMovementEntity> maintainClubbedItemsAgainstMainItem(
			Set<InventoryMovementEntity> inventoryVoucherDetails);

	/**
	 * The OperationType argument selects the action; unlike the removal above, entries are picked
	 * by document and voucher own codes only.
	 */
	public boolean cancelOrRestoreInventoryMovementEntriesForDocument(long documentOwnCode, long voucherOwnCode,
			OperationType op);

	public List<InventoryVoucherDetailsViewModel> getVoucherDetails(long documentOwnCode, long voucherOwnCode);

	/**
	 * Here voucher own code comes before document own code, the reverse of the other
	 * document-level methods.
	 */
	public void updateVoucherNo(long voucherOwnCode, long documentOwnCode, int voucherTypeCode,
			String voucherSeries, List<String> voucherNo, String finYearSeries);

	public void updateStockInAndBranchInDateInInventory(Set<InventoryMovementEntity> inventoryMovementEntities);
	
	public void updateInventoryScmItemCode(Set<InventoryMovementEntity> inventoryMovementEntities);
	
	public List<Map<String, Object>> getInwardReferenceCode(long documentOwnCode);
}
