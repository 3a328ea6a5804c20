/*
 * Maps a set_item_master row that links an item code to a set item code and carries a cancel flag.
 * The row's composite key (company, tenant and master code) is held in SetItemMasterId. The
 * attribute overrides bind each key property to its column and mark all three as non-null.
 * Hibernate tells loaded rows apart through that key class's equals and hashCode. As in the other
 * entities, Hibernate reloads the row before an update and writes only the changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "set_item_master")
@SelectBeforeUpdate
@DynamicUpdate
public class SetItemMaster implements Serializable, BaseEntityForInventory {


    private SetItemMasterId id;

    private int itemCode;

    private int setItemCode;

    private boolean cancelFlag;

    /**
     * The override names must match the property names of SetItemMasterId (compCode, tenantCode,
     * masterCode) for each override to apply.
     */
    @EmbeddedId
    @AttributeOverrides({
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
    public SetItemMasterId getId() {
        return id;
    }

    public void setId(SetItemMasterId id) {
        this.id = id;
    }

    @Column(name = "ItemCode", nullable = false)
    public int getItemCode() {
        return itemCode;
    }

    public void setItemCode(int itemCode) {
        this.itemCode = itemCode;
    }
    @Column(name = "SetItemCode", nullable = false)
    public int getSetItemCode() {
        return setItemCode;
    }

    public void setSetItemCode(int setItemCode) {
        this.setItemCode = setItemCode;
    }
    /**
     * cancelFlag is a primitive boolean on a non-null column, so a new row persists false unless
     * it is set.
     */
    @Column(name = "CancelFlag", nullable = false)
    public boolean isCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
