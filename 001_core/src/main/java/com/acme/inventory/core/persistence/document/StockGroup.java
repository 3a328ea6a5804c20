/*
 * Maps a stock_group row holding a name, a cancel flag and two byte settings, entryType and
 * stockTaking. The row's composite key (tenant, company and master code) is held in StockGroupId.
 * Because @EmbeddedId sits on a getter, JPA uses property access, and the unannotated getters map
 * to columns that JPA names by default from their property names. Hibernate reloads the row before
 * an update and writes only the changed columns.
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
@Table(name = "stock_group")
@SelectBeforeUpdate
@DynamicUpdate
public class StockGroup implements Serializable, BaseEntityForInventory {


    private StockGroupId id;

    private String name;

    private boolean cancelFlag;

    private byte entryType;

    private byte stockTaking;

    @EmbeddedId
    @AttributeOverrides({
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
    public StockGroupId getId() {
        return id;
    }

    public void setId(StockGroupId id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The field is a primitive byte, but the accessors use Byte. Reading boxes the value, and
     * passing null to the setter throws NullPointerException during unboxing. A NULL in the column
     * would make loading fail the same way.
     */
    public Byte getEntryType() {
        return entryType;
    }

    public void setEntryType(Byte entryType) {
        this.entryType = entryType;
    }

    /**
     * The getter name isCancelFlag gives the mapped property the name cancelFlag.
     */
    public boolean isCancelFlag() {
        return cancelFlag;
    }

    /**
     * stockTaking has the same boxing rule as entryType: a null argument to the setter cannot be
     * stored in the primitive field.
     */
    public Byte getStockTaking() {
        return stockTaking;
    }

    public void setStockTaking(Byte stockTaking) {
        this.stockTaking = stockTaking;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }
}
