/*
 * JPA entity for purity_master rows, keyed by an embedded company/tenant/master code id. It holds
 * a purity value and its percentage form, a description and print text, two byte flags, a display
 * sequence number and a cancel flag. Hibernate selects the row before updating a detached copy and
 * updates only the columns that changed. The getters for the flag and sequence fields use
 * lower-case names that differ from the field names, and under property access those getter names
 * become the persisted property names.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name="purity_master")
@SelectBeforeUpdate
@DynamicUpdate
public class PurityMaster implements Serializable,BaseEntityForInventory {


     private PurityMasterId id;
     private String description;
     /**
      * Both BigDecimal fields start at zero, so a new instance already satisfies the non-null
      * Purity and PurityinPercentage columns unless a caller sets null.
      */
     private BigDecimal purity=BigDecimal.ZERO;
     private String printAs;
     private BigDecimal purityinPercentage=BigDecimal.ZERO;
     /**
      * Stored as bytes, not booleans. The code gives no meaning to particular values.
      */
     private byte standardRatePurity;
     private byte useforRateDisplay;
     private int rateDisplaySequenceNo;
     /**
      * A primitive boolean defaults to false, so the non-null CancelFlag column always gets a
      * value.
      */
     private boolean cancelFlag;

    public PurityMaster() {
    }

    @EmbeddedId
    
    @AttributeOverrides( {
        // The overrides map the key's compCode, tenantCode and masterCode to the same column names
        // the id class declares.
        @AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false) ), 
        @AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false) ), 
        @AttributeOverride(name="masterCode", column=@Column(name="MasterCode", nullable=false) ) } )
    public PurityMasterId getId() {
        return this.id;
    }
    
    public void setId(PurityMasterId id) {
        this.id = id;
    }

    /**
     * Nullable, and limited to 20 characters.
     */
    @Column(name="Description", length=20)
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }

    @Column(name="Purity", nullable=false)
    public BigDecimal getPurity() {
        return this.purity;
    }
    
    public void setPurity(BigDecimal purity) {
        this.purity = purity;
    }

    @Column(name="PrintAs", length=10)
    public String getPrintAs() {
        return this.printAs;
    }
    
    public void setPrintAs(String printAs) {
        this.printAs = printAs;
    }

    @Column(name="PurityinPercentage", nullable=false)
    public BigDecimal getPurityinPercentage() {
        return this.purityinPercentage;
    }
    
    public void setPurityinPercentage(BigDecimal purityinPercentage) {
        this.purityinPercentage = purityinPercentage;
    }

    @Column(name="StandardratePurity")
    public byte getStandardratepurity() {
        return this.standardRatePurity;
    }
    
    public void setStandardratepurity(byte standardratepurity) {
        this.standardRatePurity = standardratepurity;
    }

    @Column(name="UseforRateDisplay")
    public byte getUseforratedisplay() {
        return this.useforRateDisplay;
    }
    
    public void setUseforratedisplay(byte useforratedisplay) {
        this.useforRateDisplay = useforratedisplay;
    }

    /**
     * A primitive int, so a new instance writes 0 unless the setter runs.
     */
    @Column(name="RateDisplaySequenceNo", nullable=false)
    public int getRatedisplaysequenceno() {
        return this.rateDisplaySequenceNo;
    }
    
    public void setRatedisplaysequenceno(int ratedisplaysequenceno) {
        this.rateDisplaySequenceNo = ratedisplaysequenceno;
    }

    @Column(name="CancelFlag", nullable=false)
    public boolean isCancelFlag() {
        return this.cancelFlag;
    }
    
    public void setCancelFlag(boolean cancelflag) {
        this.cancelFlag = cancelflag;
    }

}
