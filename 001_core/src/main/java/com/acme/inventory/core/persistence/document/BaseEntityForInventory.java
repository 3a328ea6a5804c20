/*
 * Declares no members; each entity class here and two id classes implement it.
 */
package com.acme.inventory.core.persistence.document;

public interface BaseEntityForInventory {

}
