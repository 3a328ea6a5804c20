/*
 * Composite key of ItemTypeMaster made of company, tenant and master codes. equals compares them
 * field by field, and hashCode folds them in that same order.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class ItemTypeMasterId implements Serializable {

    private int compCode;
    private int tenantCode;
    private int masterCode;

    public ItemTypeMasterId() {
    }

    /**
     * Company comes before tenant here, the reverse of ItemMasterId. Passing them swapped builds a
     * different key.
     */
    public ItemTypeMasterId(int compCode, int tenantCode, int masterCode) {
        this.compCode = compCode;
        this.tenantCode = tenantCode;
        this.masterCode = masterCode;
    }

    @Column(name = "CompCode", nullable = false)
    public int getCompCode() {
        return this.compCode;
    }

    public void setCompCode(int compCode) {
        this.compCode = compCode;
    }

    @Column(name = "TenantCode", nullable = false)
    public int getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(int tenantCode) {
        this.tenantCode = tenantCode;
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
        if (!(other instanceof ItemTypeMasterId)) {
            return false;
        }
        ItemTypeMasterId castOther = (ItemTypeMasterId) other;

        return (this.getCompCode() == castOther.getCompCode())
                && (this.getTenantCode() == castOther.getTenantCode())
                && (this.getMasterCode() == castOther.getMasterCode());
    }

    /**
     * Uses the same 17/37 scheme in company, tenant, master order. (2,1,3) gives 631, then 23348,
     * then 863879, while (1,2,3) gives 862547, so the order of the parts matters. Overflow wraps
     * and still gives consistent results.
     */
    @Override
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getCompCode();
        result = 37 * result + this.getTenantCode();
        result = 37 * result + this.getMasterCode();
        return result;
    }

}
