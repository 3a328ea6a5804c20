/*
 * Entity for the diamond_batch_name table, keyed by tenant, company and master code, holding a
 * batch name, a description, a cancel flag and a weight range. SelectBeforeUpdate makes Hibernate
 * read the current row before updating a detached instance, so it can skip rows that have not
 * changed. DynamicUpdate limits each UPDATE statement to the columns that changed.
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
@Table(name = "diamond_batch_name")
@SelectBeforeUpdate
@DynamicUpdate
public class DiamondBatchName implements Serializable, BaseEntityForInventory {

	private DiamondBatchNameId id;
	private String name;
	private String batchDescription;
	private boolean cancelFlag;
	private BigDecimal fromWt;
	private BigDecimal toWt;
	
	@EmbeddedId
	@AttributeOverrides({
		// These overrides repeat the column names already declared on the DiamondBatchNameId
		// getters, so the mapping comes out the same either way.
		@AttributeOverride(name="tenantCode", column=@Column(name="TenantCode", nullable=false)),
		@AttributeOverride(name="compCode", column=@Column(name="CompCode", nullable=false)),
		@AttributeOverride(name="masterCode", column=@Column(name="MasterCode", nullable=false))
	})
	public DiamondBatchNameId getId() {
		return this.id;
	}

	public void setId(DiamondBatchNameId id) {
		this.id = id;
	}

	@Column(name = "Name", nullable = false, length = 100)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "BatchDescription", nullable = false, length = 200)
	public String getBatchDescription() {
		return this.batchDescription;
	}

	public void setBatchDescription(String batchDescription) {
		this.batchDescription = batchDescription;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * fromWt and toWt have no Column annotation, but they are still persistent properties and take
	 * the default mapping from their property names.
	 */
	public BigDecimal getFromWt() {
		return fromWt;
	}

	public void setFromWt(BigDecimal fromWt) {
		this.fromWt = fromWt;
	}

	public BigDecimal getToWt() {
		return toWt;
	}

	public void setToWt(BigDecimal toWt) {
		this.toWt = toWt;
	}

}
