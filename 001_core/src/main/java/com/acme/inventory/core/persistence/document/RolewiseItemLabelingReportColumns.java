/*
 * JPA entity mapped to the rolewise_module_columns table, keyed by a six-part id of company,
 * tenant, role, column, application and module codes, with a sequence number as its only non-key
 * value. Hibernate selects before updating a detached instance and updates only the changed
 * columns.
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
@Table(name = "rolewise_module_columns")
@SelectBeforeUpdate
@DynamicUpdate
public class RolewiseItemLabelingReportColumns implements Serializable,BaseEntityForInventory {

	private RolewiseItemLabelingReportColumnsId id;
	private int sequenceNo;

	public RolewiseItemLabelingReportColumns() {
	}

	/**
	 * Leaves sequenceNo at 0.
	 */
	public RolewiseItemLabelingReportColumns(RolewiseItemLabelingReportColumnsId id) {
		this.id = id;
	}

	/**
	 * Takes an Integer but stores it in an int field, so passing null throws NullPointerException
	 * when it is unboxed.
	 */
	public RolewiseItemLabelingReportColumns(RolewiseItemLabelingReportColumnsId id, Integer sequenceNo) {
		this.id = id;
		this.sequenceNo = sequenceNo;
	}

	@EmbeddedId

	@AttributeOverrides({ @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "roleCode", column = @Column(name = "RoleCode", nullable = false)),
			@AttributeOverride(name = "columnCode", column = @Column(name = "ColumnCode", nullable = false)),
			@AttributeOverride(name = "applicationCode", column = @Column(name = "ApplicationCode", nullable = false)),
			@AttributeOverride(name = "moduleCode", column = @Column(name = "ModuleCode", nullable = false)) })
	public RolewiseItemLabelingReportColumnsId getId() {
		return this.id;
	}

	public void setId(RolewiseItemLabelingReportColumnsId id) {
		this.id = id;
	}

	/**
	 * Declared without nullable=false, unlike the key columns, but a new instance writes 0 here
	 * because the field is a primitive int.
	 */
	@Column(name = "SequenceNo")
	public int getSequenceNo() {
		return this.sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

}
