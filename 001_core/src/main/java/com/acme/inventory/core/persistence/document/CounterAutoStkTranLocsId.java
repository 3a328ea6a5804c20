/*
 * An embeddable composite key made of three int codes, used as the id of the location-flow entity.
 * equals and hashCode both depend on the same three values, so two key instances with equal codes
 * are the same key in Hibernate's persistence context and in hash-based collections.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class CounterAutoStkTranLocsId implements Serializable {

	private  int tenantCode;
	private  int compCode;
	//仓库流向code
	private int tranLocationCode;


    /**
     * JPA instantiates the key through this constructor; all three codes start at 0.
     */
    public CounterAutoStkTranLocsId() {
    }


	public CounterAutoStkTranLocsId(int tenantCode, int compCode,
			int tranLocationCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.tranLocationCode = tranLocationCode;
	}
	@Column(name="TenantCode", nullable=false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	@Column(name="CompCode", nullable=false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	@Column(name="TranLocationCode", nullable=false)
	public int getTranLocationCode() {
		return tranLocationCode;
	}

	public void setTranLocationCode(int tranLocationCode) {
		this.tranLocationCode = tranLocationCode;
	}

   /**
    * Compares through the getters. instanceof also accepts subclasses, and each of the three codes
    * must match.
    */
   @Override
   public boolean equals(Object other) {
       if ( (this == other ) ) return true;
		   if ( (other == null ) ) return false;
		   if ( !(other instanceof CounterAutoStkTranLocsId) ) return false;
		   CounterAutoStkTranLocsId castOther = ( CounterAutoStkTranLocsId ) other;

		   return  (this.getTenantCode()==castOther.getTenantCode() ) &&
				   (this.getCompCode()==castOther.getCompCode() ) &&
				   (this.getTranLocationCode()==castOther.getTranLocationCode() );
   }

   @Override
   public int hashCode() {
       // Folds the three codes with the 17/37 scheme, and overflow wraps silently. For example,
       // codes 1, 2, 3 give 17*37+1=630, then 630*37+2=23312, then 23312*37+3=862547.
       int result = 17;
				 result = 37 * result + this.getTenantCode();
				 result = 37 * result + this.getCompCode();
		         result = 37 * result + this.getTranLocationCode();
		         return result;
   }




}
