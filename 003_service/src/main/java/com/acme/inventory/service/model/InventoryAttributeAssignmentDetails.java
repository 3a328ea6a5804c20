/*
 * Pairs an item code with a map from Integer to Integer sequence values; the map is stored and
 * returned by reference and is null until set.
 */
package com.acme.inventory.service.model;

import java.util.Map;

public class InventoryAttributeAssignmentDetails {
	
	private int itemCode;
	
	private Map<Integer, Integer> sequenceMap; 

	public int getItemCode() {
		return itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	public Map<Integer, Integer> getsequenceMap() {
		return sequenceMap;
	}

	public void setsequenceMap(Map<Integer, Integer> sequenceMap) {
		this.sequenceMap = sequenceMap;
	}

}
