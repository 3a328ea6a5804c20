/*
 * Holds the composite primary key of SubCategoryMaster: tenant, company and master code. Hibernate
 * compares and hashes instances of this key to find entities in the persistence context. For that
 * reason equals and hashCode depend on exactly these three values.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Embedded as the identifier of SubCategoryMaster. JPA requires a composite key class to be
 * Serializable and to define equals and hashCode.
 */
@Embeddable
public class SubCategoryMasterId implements Serializable, BaseEntityForInventory {

    private int tenantCode;
    private int compCode;
    private int masterCode;

    public SubCategoryMasterId() {
    }

    public SubCategoryMasterId(int tenantCode, int compCode, int masterCode) {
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

    /**
     * Two keys are equal when all three codes match. The instanceof test also accepts subclasses
     * of this key.
     */
    @Override
    public boolean equals(Object other) {
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        if (!(other instanceof SubCategoryMasterId)) {
            return false;
        }
        SubCategoryMasterId castOther = (SubCategoryMasterId) other;

        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    /**
     * Combines the codes with the 17/37 scheme. For example, (1, 2, 3) gives 17*37+1 = 630, then
     * 630*37+2 = 23312, then 23312*37+3 = 862547. Large codes overflow int and wrap silently, but
     * equal keys still give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
