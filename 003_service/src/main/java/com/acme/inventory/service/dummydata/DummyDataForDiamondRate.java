/*
 * Returns a fresh InventoryDiamondRateDetails with no fields set, leaving every value at its
 * constructor default.
 */
package com.acme.inventory.service.dummydata;

import com.acme.inventory.service.model.InventoryDiamondRateDetails;

public class DummyDataForDiamondRate {

	public InventoryDiamondRateDetails initialiseDiamondrateDetails() {

		InventoryDiamondRateDetails inventoryDiamondRate = new InventoryDiamondRateDetails();

		return inventoryDiamondRate;

	}
}
