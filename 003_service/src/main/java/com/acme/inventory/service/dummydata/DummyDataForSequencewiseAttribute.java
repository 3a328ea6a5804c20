/*
 * Returns a new InventoryAttributeAssignmentDetails with nothing assigned, so every field holds
 * whatever its constructor gives it.
 */
package com.acme.inventory.service.dummydata;

import com.acme.inventory.service.model.InventoryAttributeAssignmentDetails;

public class DummyDataForSequencewiseAttribute {

	public InventoryAttributeAssignmentDetails initialiseSequencewiseAttributes() {
		InventoryAttributeAssignmentDetails inventoryAttribute = new InventoryAttributeAssignmentDetails();
		return inventoryAttribute;

	}
}
