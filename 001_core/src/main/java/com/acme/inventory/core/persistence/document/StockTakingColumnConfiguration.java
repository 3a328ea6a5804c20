/*
 * Maps a stock_taking_column_configuration row whose columns (module code, field and value) all
 * sit in its composite key, StockTakingColumnConfigurationId, so the entity holds no other state.
 * Changing the field or value of a row gives a different identity. That change needs a new key
 * object and entity, because JPA does not allow the key of a managed entity to be changed in
 * place.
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
@Table(name = "stock_taking_column_configuration")
@SelectBeforeUpdate
@DynamicUpdate
public class StockTakingColumnConfiguration implements Serializable, BaseEntityForInventory {


    private StockTakingColumnConfigurationId id;

    public StockTakingColumnConfiguration() {
    }

    public StockTakingColumnConfiguration(StockTakingColumnConfigurationId id) {
        this.id = id;
    }

    /**
     * The Field and Value overrides omit nullable=false and set lengths of 100 and 500, so those
     * parts of the key may be null. The key class's equals treats two nulls as equal.
     */
    @EmbeddedId
    @AttributeOverrides({@AttributeOverride(name = "moduleCode", column = @Column(name = "ModuleCode", nullable = false)),
            @AttributeOverride(name = "field", column = @Column(name = "Field", length = 100)),
            @AttributeOverride(name = "value", column = @Column(name = "Value", length = 500))})
    public StockTakingColumnConfigurationId getId() {
        return id;
    }

    public void setId(StockTakingColumnConfigurationId id) {
        this.id = id;
    }

}
