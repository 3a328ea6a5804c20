/*
 * Composite primary key of ItemMaster, embedded as three int columns. equals and hashCode both use
 * all three parts, and Hibernate relies on them to find an entity in its session.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemMasterId implements Serializable, BaseEntityForInventory {

    private int tenantCode;
    private int compCode;
    private int masterCode;

    public ItemMasterId() {
    }

    /**
     * Argument order is tenant, company, master. ItemTypeMasterId takes company first, so calls to
     * the two constructors are not interchangeable.
     */
    public ItemMasterId(int tenantCode, int compCode, int masterCode) {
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
        if ((this == other)) {
            return true;
        }
        if ((other == null)) {
            return false;
        }
        // instanceof also rejects null and accepts subclasses. Fields are read through getters, so
        // an overriding getter takes part in the comparison.
        if (!(other instanceof ItemMasterId)) {
            return false;
        }
        ItemMasterId castOther = (ItemMasterId) other;

        return (this.getTenantCode() == castOther.getTenantCode())
                && (this.getCompCode() == castOther.getCompCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    /**
     * Uses the 17/37 fold in tenant, company, master order. For (1,2,3): 17*37+1=630, then
     * 630*37+2=23312, then 23312*37+3=862547, with overflow simply wrapping. Don't change the key
     * fields while the key sits in a hashed set.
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
