/*
 * Composite key for InventoryMovementSub, made of a movement own code, finYearCode and an
 * attribute code, and compared by value. It has only the implicit no-argument constructor, so each
 * part is set through its setter after creation.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class InventoryMovementSubId implements Serializable
{

    private long inventoryMovementOwnCode;
    private int attributeCode;
    private int finYearCode;

    @Column(name = "InventoryMovementOwnCode", nullable = false)
    public long getInventoryMovementOwnCode() {
        return this.inventoryMovementOwnCode;
    }

    public void setInventoryMovementOwnCode(long inventoryMovementOwnCode) {
        this.inventoryMovementOwnCode = inventoryMovementOwnCode;
    }

    @Column(name = "FinYearCode", nullable = false)
    public int getFinYearCode() {
        return finYearCode;
    }

    public void setFinYearCode(int finYearCode) {
        this.finYearCode = finYearCode;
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
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof InventoryMovementSubId) ) return false;
		 InventoryMovementSubId castOther = ( InventoryMovementSubId ) other; 
         
		 // Equality is built from all three key parts; the hash below uses inventoryMovementOwnCode and attributeCode.
		 return (this.getInventoryMovementOwnCode()==castOther.getInventoryMovementOwnCode())
 && (this.getAttributeCode()==castOther.getAttributeCode())
 && (this.getFinYearCode()==castOther.getFinYearCode());
   }
   
    @Override
    public int hashCode() {
		 int result = 17;
         
         // For own code 10 and attribute code 2, the hash is 17*37+10 = 639, then 639*37+2 =
         // 23645. Keys that differ only in finYearCode share that value, and equals tells them
         // apart. An own code above the int range loses its high 32 bits, so 4294967306 hashes
         // like 10.
         result = 37 * result + (int) this.getInventoryMovementOwnCode();
         result = 37 * result + this.getAttributeCode();
         return result;
   }


}
