/*
 * Embeddable composite key for purity master rows, made of company, tenant and master codes.
 * equals and hashCode use the three ints in the same order, company first, so keys with equal
 * values are interchangeable in maps and in the persistence context.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PurityMasterId  implements Serializable {


     private int compCode;
     private int tenantCode;
     private int masterCode;

    public PurityMasterId() {
    }

	
    /**
     * Parameters run company, tenant, master. This differs from the tenant-first constructor of
     * the labour-rate id, so callers must pass values in this order.
     */
    public PurityMasterId(int compCode, int tenantCode, int masterCode) {
        this.compCode = compCode;
        this.tenantCode = tenantCode;
        this.masterCode = masterCode;
    }
   


    @Column(name="CompCode", nullable=false)
    public int getCompCode() {
        return this.compCode;
    }
    
    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name="TenantCode", nullable=false)
    public int getTenantCode() {
        return this.tenantCode;
    }
    
    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name="MasterCode", nullable=false)
    public int getMasterCode() {
        return this.masterCode;
    }
    
    public void setMasterCode(int masterCode) {
        this.masterCode = masterCode;
    }


   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof PurityMasterId) ) return false;
		 PurityMasterId castOther = ( PurityMasterId ) other; 
         
		 // Each code is compared with ==, and the first mismatch ends the check with false.
		 return (this.getCompCode()==castOther.getCompCode())
 && (this.getTenantCode()==castOther.getTenantCode())
 && (this.getMasterCode()==castOther.getMasterCode());
   }
   /**
    * Example: compCode 1, tenantCode 2, masterCode 3 gives 630, then 23312, then 862547. Because
    * company is folded in first, the same numbers placed in other fields give a different hash.
    */
   public int hashCode() {
         int result = 17;
         
         result = 37 * result + this.getCompCode();
         result = 37 * result + this.getTenantCode();
         result = 37 * result + this.getMasterCode();
         return result;
   }   

}
