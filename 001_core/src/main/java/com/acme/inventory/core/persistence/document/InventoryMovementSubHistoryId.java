/*
 * Composite key for InventoryMovementSubHistory, made of a history own code and an attribute code.
 * Both equals and hashCode work on the values of both parts, so Hibernate can match instances in
 * the persistence context and the key works in hashed collections.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class InventoryMovementSubHistoryId implements Serializable {

    private long inventoryHistoryOwnCode;
    private int attributeCode;

    public InventoryMovementSubHistoryId() {}
    /**
     * Builds a key in one step. JPA instantiates the embeddable through the no-argument form and
     * fills its parts through the setters.
     */
    public InventoryMovementSubHistoryId(long inventoryHistoryOwnCode, int attributeCode) {
        this.inventoryHistoryOwnCode = inventoryHistoryOwnCode;
        this.attributeCode = attributeCode;
    }


    @Column(name = "InventoryHistoryOwnCode", nullable = false)
    public long getInventoryHistoryOwnCode() {
        return this.inventoryHistoryOwnCode;
    }

    public void setInventoryHistoryOwnCode(long inventoryHistoryOwnCode) {
        this.inventoryHistoryOwnCode = inventoryHistoryOwnCode;
    }

    @Column(name = "AttributeCode", nullable = false)
    public int getAttributeCode() {
        return this.attributeCode;
    }

    public void setAttributeCode(int attributeCode) {
        this.attributeCode = attributeCode;
    }

    @Override
    public boolean equals(Object other) {
        if ((this == other))
            return true;
        if ((other == null))
            return false;
        if (!(other instanceof InventoryMovementSubHistoryId))
            return false;
        InventoryMovementSubHistoryId castOther = (InventoryMovementSubHistoryId) other;

        // Both parts are primitives, so there is no null case. The instanceof check also accepts
        // subclasses.
        return (this.getInventoryHistoryOwnCode() == castOther.getInventoryHistoryOwnCode())
                && (this.getAttributeCode() == castOther.getAttributeCode());
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Casting the long own code to int keeps only its low 32 bits. For key (5, 3), the hash is
        // 17*37+5 = 634, then 634*37+3 = 23461.
        result = 37 * result + (int) this.getInventoryHistoryOwnCode();
        result = 37 * result + this.getAttributeCode();
        return result;
    }
}
