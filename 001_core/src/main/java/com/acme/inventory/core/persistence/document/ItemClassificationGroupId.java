/*
 * Composite key for ItemClassificationGroup, made of three ints for tenant, company and master
 * code, and compared by value. Both equals and hashCode use all three parts, so the same master
 * code under a different tenant or company is a distinct key.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemClassificationGroupId implements Serializable
		, BaseEntityForInventory
{

	private int tenantCode;
	private int compCode;
	private int masterCode;

    public ItemClassificationGroupId() {}
    /**
     * Builds a key in one step. JPA uses the no-argument form and fills the parts through the
     * setters.
     */
    public ItemClassificationGroupId(int tenantCode, int compCode, int masterCode) {
        this.tenantCode = tenantCode;
        this.compCode = compCode;
        this.masterCode = masterCode;
    }

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	
    @Column(name = "MasterCode", nullable = false)
	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	@Override
	 public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof ItemClassificationGroupId) ) return false;
		 ItemClassificationGroupId castOther = ( ItemClassificationGroupId ) other; 
         
		 return (this.getTenantCode()==castOther.getTenantCode())
 && (this.getCompCode()==castOther.getCompCode())
 && (this.getMasterCode()==castOther.getMasterCode());
   }
   
    @Override
    public int hashCode() {
		 int result = 17;
         
         // For key (1, 2, 3), the hash is 17*37+1 = 630, then 630*37+2 = 23312, then 23312*37+3 =
         // 862547. Large parts can overflow int and wrap around, which changes only the hash value
         // and not equality.
         result = 37 * result + this.getTenantCode();
         result = 37 * result + this.getCompCode();
         result = 37 * result + this.getMasterCode();
         return result;
   }

}
