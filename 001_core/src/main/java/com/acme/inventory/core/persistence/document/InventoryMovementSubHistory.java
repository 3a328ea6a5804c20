/*
 * Maps a row of inventory_movement_sub_history, a per-attribute record keyed by a history own code
 * and an attribute code, with tenant, company, value, lookup and batch columns. Every non-key
 * column uses a wrapper type with no not-null flag, so each one can be null. Two lazy many-to-one
 * links reuse columns that the scalar batchCode and the key already write, so both links are
 * read-only. One goes to InventoryBatchstock through BatchCode and the other to
 * InventoryMovementHistory through InventoryHistoryOwnCode. Hibernate selects the row before
 * updating a detached instance, and it writes only changed columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "inventory_movement_sub_history")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryMovementSubHistory implements Serializable {

    private InventoryMovementSubHistoryId id;
    private InventoryBatchstock inventoryBatchstock;
    private InventoryMovementHistory inventoryMovementHistory;
    private Integer tenantCode;
    private Integer compCode;
    private String attributeValue;
    private Integer attributeLookupValue;
    private Boolean addToBatch;
    private Long batchCode;


    public InventoryMovementSubHistory() {
    }

    @EmbeddedId
    @AttributeOverrides({ @AttributeOverride(name = "inventoryHistoryOwnCode", column = @Column(name = "InventoryHistoryOwnCode", nullable = false) ),
            @AttributeOverride(name = "attributeCode", column = @Column(name = "AttributeCode", nullable = false) ) })
    public InventoryMovementSubHistoryId getId() {
        return this.id;
    }

    public void setId(InventoryMovementSubHistoryId id) {
        this.id = id;
    }

    /**
     * A null batchCode leaves this link empty. Setting the link does not change BatchCode, because
     * the column is neither inserted nor updated through it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "BatchCode", insertable = false, updatable = false)
    public InventoryBatchstock getInventoryBatchstock() {
        return this.inventoryBatchstock;
    }

    public void setInventoryBatchstock(InventoryBatchstock inventoryBatchstock) {
        this.inventoryBatchstock = inventoryBatchstock;
    }

    /**
     * Reads the same InventoryHistoryOwnCode column as the key. To point a row at another history
     * record, change the key, since this link is never written.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "InventoryHistoryOwnCode", nullable = false, insertable = false, updatable = false)
    public InventoryMovementHistory getInventoryMovementHistory() {
        return this.inventoryMovementHistory;
    }

    public void setInventoryMovementHistory(InventoryMovementHistory inventoryMovementHistory) {
        this.inventoryMovementHistory = inventoryMovementHistory;
    }

    @Column(name = "TenantCode")
    public Integer getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(Integer tenantCode) {
        this.tenantCode = tenantCode;
    }

    @Column(name = "CompCode")
    public Integer getCompCode() {
        return this.compCode;
    }

    public void setCompCode(Integer compCode) {
        this.compCode = compCode;
    }

    @Column(name = "AttributeValue", length = 100)
    public String getAttributeValue() {
        return this.attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    @Column(name = "AttributeLookupValue")
    public Integer getAttributeLookupValue() {
        return this.attributeLookupValue;
    }

    public void setAttributeLookupValue(Integer attributeLookupValue) {
        this.attributeLookupValue = attributeLookupValue;
    }

    /**
     * Because this is a Boolean wrapper, the getter can return null, and unboxing that null to
     * boolean throws NullPointerException.
     */
    @Column(name = "AddToBatch")
    public Boolean getAddToBatch() {
        return this.addToBatch;
    }

    public void setAddToBatch(Boolean addToBatch) {
        this.addToBatch = addToBatch;
    }

    /**
     * This is the writable mapping of BatchCode; the inventoryBatchstock link only reads that
     * column.
     */
    @Column(name = "BatchCode")
    public Long getBatchCode() {
        return this.batchCode;
    }

    public void setBatchCode(Long batchCode) {
        this.batchCode = batchCode;
    }

}
