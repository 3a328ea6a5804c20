/*
 * Maps a row of inventory_used_reference, which holds net, gross and piece quantities for one
 * combination of inventory own code, finYearCode and reference key. Hibernate loads the row before
 * updating a detached instance, and it writes only changed columns.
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
@Table(name = "inventory_used_reference")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryUsedReference implements Serializable
		, BaseEntityForInventory
{

	private InventoryUsedReferenceId id;
	/**
	 * Starts at zero, so a new instance persists 0 rather than null when no amount is set. Calling
	 * the setter with null still replaces it.
	 */
	private BigDecimal usedQtyInNet = BigDecimal.ZERO;
	private BigDecimal usedQtyInGross = BigDecimal.ZERO;
    private int usedQtyInPcs = 0;

    public InventoryUsedReference() {
	}

    @EmbeddedId
    @AttributeOverrides({ @AttributeOverride(name = "inventoryOwnCode", column = @Column(name = "InventoryOwnCode", nullable = false) )
            , @AttributeOverride(name = "finYearCode", column = @Column(name = "FinYearCode", nullable = false) )
            , @AttributeOverride(name = "referencKey", column = @Column(name = "ReferencKey", nullable = false, length = 45) ) })
	public InventoryUsedReferenceId getId() {
		return this.id;
	}

	public void setId(InventoryUsedReferenceId id) {
		this.id = id;
	}

    /**
     * Precision 15 and scale 3 declare up to 15 digits with three after the point, for example
     * 123456789012.345.
     */
    @Column(name = "UsedQtyInNet", precision = 15, scale = 3)
    public BigDecimal getUsedQtyInNet() {
        return usedQtyInNet;
    }

    public void setUsedQtyInNet(BigDecimal usedQtyInNet) {
        this.usedQtyInNet = usedQtyInNet;
    }

    @Column(name = "UsedQtyInGross", precision = 15, scale = 3)
    public BigDecimal getUsedQtyInGross() {
        return usedQtyInGross;
    }

    public void setUsedQtyInGross(BigDecimal usedQtyInGross) {
        this.usedQtyInGross = usedQtyInGross;
    }

    /**
     * An int cannot be null, so an unset piece count is stored as 0.
     */
    @Column(name = "UsedQtyInPcs", precision = 15)
    public int getUsedQtyInPcs() {
        return usedQtyInPcs;
    }

    public void setUsedQtyInPcs(int usedQtyInPcs) {
        this.usedQtyInPcs = usedQtyInPcs;
    }

}
