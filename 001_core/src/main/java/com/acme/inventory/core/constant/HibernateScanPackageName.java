package com.acme.inventory.core.constant;

/**
 * Base package for entity scanning. Scanning also covers its subpackages.
 */
public class HibernateScanPackageName {

	/**
	 * To scan inventory entities.
	 */
	public static final String INVENTORY_ENTITIES = "com.acme.inventory.core.persistence";

}
