/*
 * Upper-case tag strings. Most values equal the constant name, but several drop an underscore or
 * the _METAL suffix.
 */
package com.acme.inventory.core.constant;

public class InventoryTagConstants {

	/**
	 * The stored text is OLD, not OLD_METAL.
	 */
	public static final String OLD_METAL = "OLD";
	
	public static final String BOOKED = "BOOKED";

	public static final String BOOKED_MOD = "BOOKED_MOD";
	
	public static final String REPAIR = "REPAIR";
	public static final String SHOP_SAMPLE = "SHOPSAMPLE";
	public static final String CUST_SAMPLE = "CUSTSAMPLE";
	public static final String CUST_STONE = "CUSTSTONE";
	public static final String RNG = "RNG";
	public static final String SCHEME_METAL = "SCHEME";
	public static final String DUMMY = "DUMMY";
	public static final String SALERET= "SALERET";
	
	
	/**
	 * Private Constructure
	 */
	private InventoryTagConstants() {

	}
}
