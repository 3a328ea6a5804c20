/*
 * Composite primary key for SetItemMaster, made of company, tenant and master code. Hibernate and
 * hash-based collections compare keys through equals and hashCode, and both use all three codes.
 * Two instances with the same codes therefore identify the same row and share a hash code.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class SetItemMasterId implements Serializable {


    private int compCode;

    private int tenantCode;

    private int masterCode;

    /**
     * JPA needs this no-argument constructor to build the key when it loads rows. All three codes
     * start at 0.
     */
    public SetItemMasterId() {
    }

    /**
     * The arguments go in the order company, tenant, then the code that is stored as masterCode.
     */
    public SetItemMasterId(int compCode, int tenantCode, int setCode) {
        this.compCode = compCode;
        this.tenantCode = tenantCode;
        this.masterCode = setCode;
    }
    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }
    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
    }
    @Column(name = "MasterCode", nullable = false)
    public int getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(int masterCode) {
        this.masterCode = masterCode;
    }

    /**
     * Compares the three codes by value. A null argument, or an argument that is not a
     * SetItemMasterId, gives false.
     */
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof SetItemMasterId))
            return false;
        SetItemMasterId castOther = (SetItemMasterId) other;

        return ((this.getCompCode() == castOther.getCompCode())
                && (this.getTenantCode() == castOther.getTenantCode())
                && (this.getMasterCode() == castOther.getMasterCode()));
    }

    /**
     * Folds the codes in the same order that equals compares them, multiplying by 37 at each step.
     * For codes 1, 2, 3 the steps are 17*37+1=630, then 630*37+2=23312, then 23312*37+3=862547.
     * Large codes wrap around in int arithmetic, and the result stays deterministic.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
