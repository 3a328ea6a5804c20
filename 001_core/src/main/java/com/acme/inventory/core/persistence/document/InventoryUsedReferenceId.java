/*
 * Composite key for InventoryUsedReference, made of a long own code, a string reference key and an
 * int finYearCode, and compared by value across all three parts. The string part brings a null
 * case, which both equals and hashCode handle.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class InventoryUsedReferenceId  implements Serializable{

    private long inventoryOwnCode;
    private String referenceKey;
    private int finYearCode;

    public InventoryUsedReferenceId() {}
    /**
     * Builds a key in one step. JPA uses the no-argument form and fills the parts through the
     * setters.
     */
    public InventoryUsedReferenceId(long inventoryOwnCode, String referenceKey, int finYearCode) {
        this.inventoryOwnCode = inventoryOwnCode;
        this.referenceKey = referenceKey;
        this.finYearCode = finYearCode;
    }

    @Column(name = "InventoryOwnCode", nullable = false)
    public long getInventoryOwnCode() {
        return inventoryOwnCode;
    }

    public void setInventoryOwnCode(long inventoryOwnCode) {
        this.inventoryOwnCode = inventoryOwnCode;
    }

    @Column(name = "FinYearCode", nullable = false)
    public int getFinYearCode() {
        return finYearCode;
    }

    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
    }

    @Column(name = "ReferenceKey", nullable = false, length = 45)
    public String getReferenceKey() {
        return referenceKey;
    }

    public void setReferenceKey(String referencKey) {
        this.referenceKey = referencKey;
    }

    @Override
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
        if ( (other == null ) ) return false;
        if ( !(other instanceof InventoryUsedReferenceId) ) return false;
        InventoryUsedReferenceId castOther = ( InventoryUsedReferenceId ) other;

        // Reference keys match when they are the same object, which covers both being null, or
        // when both are non-null and equal by String.equals. One null and one non-null key never
        // match.
        return (this.getInventoryOwnCode()==castOther.getInventoryOwnCode())
                && ( (this.getReferenceKey()==castOther.getReferenceKey()) || ( this.getReferenceKey()!=null && castOther.getReferenceKey()!=null && this.getReferenceKey().equals(castOther.getReferenceKey()) ) )
                && (this.getFinYearCode()==castOther.getFinYearCode());
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Only the own code and reference key feed the hash, so keys that differ only in
        // finYearCode collide but stay consistent with equals. A null key adds 0: own code 5 with
        // a null key hashes to 17*37+5 = 634, then 634*37 = 23458.
        result = 37 * result + (int) this.getInventoryOwnCode();
        result = 37 * result + ( getReferenceKey() == null ? 0 : this.getReferenceKey().hashCode() );
        return result;
    }

}
