/*
 * Maps a sub-category record identified by a composite key of tenant, company and master code,
 * with a name, a parent category code, a cancel flag and a labour type. The key fields live in
 * SubCategoryMasterId and are mapped to columns through attribute overrides. As in the other
 * entities, the annotations on the getters make Hibernate use property access.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

/**
 * The unique constraint covers the three key columns plus CategoryCode.
 */
@Entity
@Table(name = "sub_category_master",
        uniqueConstraints = @UniqueConstraint(columnNames = {"TenantCode", "CompCode", "MasterCode", "CategoryCode"})
)
@SelectBeforeUpdate
@DynamicUpdate
public class SubCategoryMaster implements Serializable, BaseEntityForInventory {

    private SubCategoryMasterId id;
    private String name;
    private int categoryCode;
    private boolean cancelflag;
    private int labourType;

    public SubCategoryMaster() {
    }

    // This constructor leaves name null, which its column allows, and leaves labourType at 0.
    public SubCategoryMaster(SubCategoryMasterId id, int categoryCode, boolean cancelflag) {
        this.id = id;
        this.categoryCode = categoryCode;
        this.cancelflag = cancelflag;
    }

    public SubCategoryMaster(SubCategoryMasterId id, String name, int categoryCode, boolean cancelflag) {
        this.id = id;
        this.name = name;
        this.categoryCode = categoryCode;
        this.cancelflag = cancelflag;
    }

    // The overrides map each field of the embedded key to its column. Each override name must
    // match a property name in SubCategoryMasterId for the mapping to apply.
    @EmbeddedId
    @AttributeOverrides({
            @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
            @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
            @AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))})
    public SubCategoryMasterId getId() {
        return this.id;
    }

    public void setId(SubCategoryMasterId id) {
        this.id = id;
    }

    @Column(name = "Name", length = 50)
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "CategoryCode", nullable = false)
    public int getCategoryCode() {
        return this.categoryCode;
    }

    public void setCategoryCode(int categoryCode) {
        this.categoryCode = categoryCode;
    }

    @Column(name = "Cancelflag", nullable = false)
    public boolean isCancelflag() {
        return this.cancelflag;
    }

    public void setCancelflag(boolean cancelflag) {
        this.cancelflag = cancelflag;
    }

    // labourType has no annotation, but under property access it is still persistent. It is stored
    // in a column whose name comes from the default naming of the property.
    public int getLabourType() {
        return labourType;
    }

    public void setLabourType(int labourType) {
        this.labourType = labourType;
    }
}
