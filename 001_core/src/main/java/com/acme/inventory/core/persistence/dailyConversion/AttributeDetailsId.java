/*
 * Holds the five values that together form the primary key of attribute_details, embedded by
 * AttributeDetails. The persistence provider reads them through the annotated getters and writes
 * them through the setters, since the owning entity uses property access. equals and hashCode
 * cover every field, so two keys with the same column values stand for the same row.
 */
package com.acme.inventory.core.persistence.dailyConversion;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AttributeDetailsId  implements Serializable {


    // Fields    

     private int compcode;
     /**
      * Unlike compcode, a primitive that defaults to 0, these wrapper fields may stay null, and
      * equals and hashCode treat null as a value of its own.
      */
     private Integer invowncode;
     private Integer attributecode;
     private String attributevalue;
     private Integer attributelookupcode;


    // Constructors

    /** default constructor */
    public AttributeDetailsId() {
    }

	/** minimal constructor */
    public AttributeDetailsId(int compcode) {
        // Leaves the other four key parts null.
        this.compcode = compcode;
    }
    
    /** full constructor */
    public AttributeDetailsId(int compcode, Integer invowncode, Integer attributecode, String attributevalue, Integer attributelookupcode) {
        this.compcode = compcode;
        this.invowncode = invowncode;
        this.attributecode = attributecode;
        this.attributevalue = attributevalue;
        this.attributelookupcode = attributelookupcode;
    }

   
    /**
     * The column is declared non-null, which matches the primitive int field, since that field can
     * never hold null.
     */
    @Column(name="COMPCODE", unique=false, nullable=false, insertable=true, updatable=true)
    public int getCompcode() {
        return this.compcode;
    }
    
    public void setCompcode(int compcode) {
        this.compcode = compcode;
    }
    @Column(name="INVOWNCODE", unique=false, nullable=true, insertable=true, updatable=true)
    public Integer getInvowncode() {
        return this.invowncode;
    }
    
    public void setInvowncode(Integer invowncode) {
        this.invowncode = invowncode;
    }
    @Column(name="ATTRIBUTECODE", unique=false, nullable=true, insertable=true, updatable=true)
    public Integer getAttributecode() {
        return this.attributecode;
    }
    
    public void setAttributecode(Integer attributecode) {
        this.attributecode = attributecode;
    }
    @Column(name="ATTRIBUTEVALUE", unique=false, nullable=true, insertable=true, updatable=true, length=45)
    public String getAttributevalue() {
        return this.attributevalue;
    }
    
    public void setAttributevalue(String attributevalue) {
        this.attributevalue = attributevalue;
    }
    @Column(name="ATTRIBUTELOOKUPCODE", unique=false, nullable=true, insertable=true, updatable=true)
    public Integer getAttributelookupcode() {
        return this.attributelookupcode;
    }
    
    public void setAttributelookupcode(Integer attributelookupcode) {
        this.attributelookupcode = attributelookupcode;
    }
   
   /**
    * Accepts subclasses through instanceof and reads every value through the getters.
    */
   public boolean equals(Object other) {
         if ( (this == other ) ) return true;
		 if ( (other == null ) ) return false;
		 if ( !(other instanceof AttributeDetailsId) ) return false;
		 AttributeDetailsId castOther = ( AttributeDetailsId ) other; 
         
		 // An Integer or String part matches when both sides are the same reference, both are
		 // null, or both are non-null and equal by equals. For example, invowncode null against 5
		 // fails, while 5 against a separate Integer 5 passes through equals.
		 return (this.getCompcode()==castOther.getCompcode())
 && ( (this.getInvowncode()==castOther.getInvowncode()) || ( this.getInvowncode()!=null && castOther.getInvowncode()!=null && this.getInvowncode().equals(castOther.getInvowncode()) ) )
 && ( (this.getAttributecode()==castOther.getAttributecode()) || ( this.getAttributecode()!=null && castOther.getAttributecode()!=null && this.getAttributecode().equals(castOther.getAttributecode()) ) )
 && ( (this.getAttributevalue()==castOther.getAttributevalue()) || ( this.getAttributevalue()!=null && castOther.getAttributevalue()!=null && this.getAttributevalue().equals(castOther.getAttributevalue()) ) )
 && ( (this.getAttributelookupcode()==castOther.getAttributelookupcode()) || ( this.getAttributelookupcode()!=null && castOther.getAttributelookupcode()!=null && this.getAttributelookupcode().equals(castOther.getAttributelookupcode()) ) );
   }
   
   public int hashCode() {
         int result = 17;
         
         // Each step multiplies by 37 and adds the next part's hash, with null counting as 0, and
         // int overflow wraps silently. For example, compcode 1 with all else null gives 17*37+1 =
         // 630, then 630*37 four times = 1180721430.
         result = 37 * result + this.getCompcode();
         result = 37 * result + ( getInvowncode() == null ? 0 : this.getInvowncode().hashCode() );
         result = 37 * result + ( getAttributecode() == null ? 0 : this.getAttributecode().hashCode() );
         result = 37 * result + ( getAttributevalue() == null ? 0 : this.getAttributevalue().hashCode() );
         result = 37 * result + ( getAttributelookupcode() == null ? 0 : this.getAttributelookupcode().hashCode() );
         return result;
   }   





}
