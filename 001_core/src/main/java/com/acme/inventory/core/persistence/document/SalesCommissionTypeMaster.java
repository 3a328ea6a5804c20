/*
 * Maps one row of table sales_commission_type_master: a composite key made of tenant, company and
 * master code, held in SalesCommissionTypeMasterId, plus a description and a cancel flag. The
 * mapping annotations sit on the getters, so JPA reads and writes state through the getter and
 * setter pairs. @SelectBeforeUpdate makes Hibernate read the current row before updating a
 * detached instance. @DynamicUpdate then writes only the columns whose values changed.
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
@Table(name = "sales_commission_type_master")
@SelectBeforeUpdate
@DynamicUpdate
public class SalesCommissionTypeMaster  implements Serializable,BaseEntityForInventory {
	
	/**
	 * Row identity; the persistence context matches instances by the equals and hashCode of
	 * SalesCommissionTypeMasterId.
	 */
	private SalesCommissionTypeMasterId id;
	private String description;
	/**
	 * A primitive boolean, so it is false after the no-arg constructor and can never be written as
	 * null, matching the non-null column.
	 */
	private boolean cancelFlag;
	
	/**
	 * No-arg constructor that JPA uses to instantiate the entity before filling properties through
	 * the setters.
	 */
	public SalesCommissionTypeMaster() {
	}

	/**
	 * Leaves description null, which the Description column allows.
	 */
	public SalesCommissionTypeMaster(SalesCommissionTypeMasterId id, boolean cancelFlag) {
		this.id = id;
		this.cancelFlag = cancelFlag;
	}
	public SalesCommissionTypeMaster(SalesCommissionTypeMasterId id,
			String description, boolean cancelFlag) {
		this.id = id;
		this.description = description;
		this.cancelFlag = cancelFlag;
	}

	@EmbeddedId
	@AttributeOverrides({
			// The overrides name the same columns the id class already declares, so the mapping
			// stays the same whichever declaration applies.
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)), })

	public SalesCommissionTypeMasterId getId() {
		return this.id;
	}

	public void setId(SalesCommissionTypeMasterId id) {
		this.id = id;
	}

	/**
	 * The length of 50 is only schema metadata; the setter accepts longer strings without
	 * complaint.
	 */
	@Column(name = "Description", length = 50)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Column(name = "CancelFlag", nullable=false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
