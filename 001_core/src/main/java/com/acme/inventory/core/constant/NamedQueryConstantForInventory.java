/*
 * Declares a public class with no fields or methods.
 */
package com.acme.inventory.core.constant;

public class NamedQueryConstantForInventory {
}
