/*
 * Maps a row of item_type_master to an entity keyed by ItemTypeMasterId, holding a name, two
 * weight tolerances, a label number range and a cancel flag. The key annotation sits on a getter,
 * so the provider uses property access. With no DynamicUpdate here, every UPDATE writes all
 * columns.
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

@Entity
@Table(name="item_type_master")

public class ItemTypeMaster implements Serializable, BaseEntityForInventory {

    private ItemTypeMasterId id;
    private String name;
    private BigDecimal wtErrorLimit;
    private BigDecimal labelingWtErrorLimit;
    private int labelNoBottomLimit;
    private int labelNoUpperLimit;
    private boolean cancelFlag;

    /**
     * The no-argument constructor JPA needs leaves name and both BigDecimal limits null. They must
     * be set before insert, because their columns are non-null.
     */
    public ItemTypeMaster() {
    }

    /**
     * Copies each argument exactly as given. Nothing checks that labelNoBottomLimit is at most
     * labelNoUpperLimit, or that the weight limits are non-negative.
     */
    public ItemTypeMaster(ItemTypeMasterId id, String name,
            BigDecimal wtErrorLimit, BigDecimal labelingWtErrorLimit,
            int labelNoBottomLimit, int labelNoUpperLimit, boolean cancelFlag) {
        this.id = id;
        this.name = name;
        this.wtErrorLimit = wtErrorLimit;
        this.labelingWtErrorLimit = labelingWtErrorLimit;
        this.labelNoBottomLimit = labelNoBottomLimit;
        this.labelNoUpperLimit = labelNoUpperLimit;
        this.cancelFlag = cancelFlag;
    }

    @EmbeddedId

    @AttributeOverrides({
        @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
        @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
        @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
    public ItemTypeMasterId getId() {
        return this.id;
    }

    public void setId(ItemTypeMasterId id) {
        this.id = id;
    }


    @Column(name = "Name", nullable = false, length = 50)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Precision 8 and scale 3 allow five digits before the point and three after, for example
     * 12345.678. This class does not round or check a value that exceeds that shape.
     */
    @Column(name = "WtErrorLimit", nullable = false, precision = 8, scale = 3)
    public BigDecimal getWtErrorLimit() {
        return this.wtErrorLimit;
    }

    public void setWtErrorLimit(BigDecimal wtErrorLimit) {
        this.wtErrorLimit = wtErrorLimit;
    }


    @Column(name = "LabelingWtErrorLimit", nullable = false, precision = 8, scale = 3)
    public BigDecimal getLabelingWtErrorLimit() {
        return this.labelingWtErrorLimit;
    }

    public void setLabelingWtErrorLimit(BigDecimal labelingWtErrorLimit) {
        this.labelingWtErrorLimit = labelingWtErrorLimit;
    }


    /**
     * The bottom and upper label limits are two independent int columns, both defaulting to 0 when
     * built through the no-argument constructor.
     */
    @Column(name = "LabelNoBottomLimit", nullable = false)
    public int getLabelNoBottomLimit() {
        return this.labelNoBottomLimit;
    }

    public void setLabelNoBottomLimit(int labelNoBottomLimit) {
        this.labelNoBottomLimit = labelNoBottomLimit;
    }


    @Column(name = "LabelNoUpperLimit", nullable = false)
    public int getLabelNoUpperLimit() {
        return this.labelNoUpperLimit;
    }

    public void setLabelNoUpperLimit(int labelNoUpperLimit) {
        this.labelNoUpperLimit = labelNoUpperLimit;
    }


    /**
     * Plain boolean column. Nothing in this entity excludes flagged rows, so callers filter on it
     * themselves.
     */
    @Column(name = "CancelFlag", nullable = false)
    public boolean isCancelFlag() {
        return this.cancelFlag;
    }

    public void setCancelFlag(boolean cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

}
