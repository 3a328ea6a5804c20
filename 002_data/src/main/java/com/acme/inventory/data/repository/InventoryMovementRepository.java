/*
 * Declares persistence operations for inventory movements and their InventoryMovementSub detail
 * rows. They cover adding, updating and removing a movement, attaching a set of sub details to
 * one, and removing movements by stone ids. Lookups run by reference document or by document, line
 * item, year and division, and a per-quality reference balance on an order can be updated.
 */
package com.acme.inventory.data.repository;

import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public interface InventoryMovementRepository {

	public InventoryMovement addInventoryMovement(InventoryMovement inventoryMovement);

	public InventoryMovement addInventoryMovementSubDetails(Set<InventoryMovementSub> inventoryMovementSubs,
			InventoryMovement inventoryMovement);

	public InventoryMovement updateInventoryMovement(InventoryMovement inventoryMovement);

	public void removeInventoryMovement(InventoryMovement inventoryMovement);

	public void removeStonesfromInventoryMovement(List<Long> stoneIds);

	Set<InventoryMovement> getClubbedItems(Long referenceDocOwnCde);

	/**
	 * Line item number and division code are bytes, so callers holding int values must cast them.
	 */
	public InventoryMovement getInventoryMovementByLineItemNo(long documentOwnCode, byte lineItemNo,
			int finYearCode, byte divisionCode);

	public void updateReferenceBalance(long orderOwnCode, String qualityCode, BigDecimal referenceBalance);

	public void removeInventoryMovementSub(long inventoryMovementId);
}
