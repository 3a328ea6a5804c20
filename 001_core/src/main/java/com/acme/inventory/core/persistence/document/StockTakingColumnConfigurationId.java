/*
 * Composite key for StockTakingColumnConfiguration, made of a module code and two strings, field
 * and value, either of which may be null. equals and hashCode combine all three parts and both
 * handle null strings. As a result, keys behave consistently for Hibernate's identity tracking and
 * in hash-based collections.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class StockTakingColumnConfigurationId implements Serializable, BaseEntityForInventory {


    private int moduleCode;

    private String field;

    private String value;

    public StockTakingColumnConfigurationId() {
    }

    /**
     * Leaves field and value null. Such a key equals another only if the other has the same module
     * code and also has null field and value.
     */
    public StockTakingColumnConfigurationId(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    public StockTakingColumnConfigurationId(int moduleCode, String field, String value) {
        this.moduleCode = moduleCode;
        this.field = field;
        this.value = value;
    }

    @Column(name = "ModuleCode", nullable = false)
    public int getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(int moduleCode) {
        this.moduleCode = moduleCode;
    }

    @Column(name = "Field", length = 100)
    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    @Column(name = "Value", length = 500)
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (other == null)
            return false;
        if (!(other instanceof StockTakingColumnConfigurationId))
            return false;
        StockTakingColumnConfigurationId castOther = (StockTakingColumnConfigurationId) other;

        // Each string matches when both references are the same, which covers both being null, or
        // when both are non-null and equal. One null and one non-null string never match, and the
        // module codes must also be equal.
        return ((this.getModuleCode() == castOther.getModuleCode()) && ((this
                .getField() == castOther.getField()) || (this.getField() != null
                && castOther.getField() != null && this.getField().equals(
                castOther.getField())))
                && ((this.getValue() == castOther.getValue()) || (this
                .getValue() != null && castOther.getValue() != null && this
                .getValue().equals(castOther.getValue()))));
    }

    /**
     * A null string contributes 0. For module 5 with null field and value the steps are
     * 17*37+5=634, then 634*37+0=23458, then 23458*37+0=867946. Equal keys therefore always hash
     * alike, even when both strings are null.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + this.getModuleCode();
        result = 37 * result
                + (getField() == null ? 0 : this.getField().hashCode());
        result = 37 * result
                + (getValue() == null ? 0 : this.getValue().hashCode());
        return result;
    }

}
