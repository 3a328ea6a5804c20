/*
 * Maps a row that pairs a labour type name with a category code, under a composite key of tenant,
 * company and master code, along with a cancel flag. Hibernate reads it through its getters. With
 * @SelectBeforeUpdate and @DynamicUpdate, updating a detached instance first loads the stored row
 * and then writes only the changed columns.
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

/**
 * LabourTypeApplicableToCategory - POJO for persistence
 *
 */
@Entity
@Table(name = "labourtype_applicable_tocategory")
@SelectBeforeUpdate
@DynamicUpdate
public class LabourTypeApplicableToCategory implements Serializable, BaseEntityForInventory {

	private LabourTypeApplicableToCategoryId id;

	private String labourType;

	/**
	 * Boolean and Integer wrappers let cancelFlag and categoryCode hold null. That null is stored
	 * as NULL in their nullable columns rather than as false or 0.
	 */
	private Boolean cancelFlag;

	private Integer categoryCode;

	/**
	 * JPA requires this constructor so Hibernate can create the entity before filling its
	 * properties.
	 */
	public LabourTypeApplicableToCategory() {}

	/**
	 * Sets only the key; labourType, cancelFlag and categoryCode stay null until they are set.
	 */
	public LabourTypeApplicableToCategory(LabourTypeApplicableToCategoryId id) {
		this.id = id;
	}

	public LabourTypeApplicableToCategory(LabourTypeApplicableToCategoryId id, String labourType,
			Boolean cancelFlag, Integer categoryCode) {
		this.id = id;
		this.labourType = labourType;
		this.cancelFlag = cancelFlag;
		this.categoryCode = categoryCode;
	}

	/**
	 * @return the id
	 */
	@EmbeddedId
	@AttributeOverrides({
			// These overrides restate the column names declared on the id class's getters and take
			// precedence over them. A rename made only in the id class therefore has no effect for
			// this entity.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })

	public LabourTypeApplicableToCategoryId getId() {
		return this.id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(LabourTypeApplicableToCategoryId id) {
		this.id = id;
	}

	/**
	 * @return the labourType
	 */
	@Column(name = "LabourType", length = 40)
	public String getLabourType() {
		return this.labourType;
	}

	/**
	 * @param labourType
	 *            the labourType to set
	 */
	public void setLabourType(String labourType) {
		this.labourType = labourType;
	}

	/**
	 * @return the cancelFlag
	 */
	@Column(name = "CancelFlag")
	public Boolean getCancelFlag() {
		return this.cancelFlag;
	}

	/**
	 * @param cancelFlag
	 *            the cancelFlag to set
	 */
	public void setCancelFlag(Boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * @return the categoryCode
	 */
	@Column(name = "CategoryCode")
	public Integer getCategoryCode() {
		return this.categoryCode;
	}

	/**
	 * @param categoryCode
	 *            the categoryCode to set
	 */
	public void setCategoryCode(Integer categoryCode) {
		this.categoryCode = categoryCode;
	}

}
