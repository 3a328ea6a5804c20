/*
 * Maps a row of attribute_assignment, keyed by the tenant, company, item and attribute codes held
 * in AttributeAssignmentId. The AttributeMaster link reuses three of those key columns, so the
 * key, not setAttributeMaster, decides which master a row points to. Before updating a detached
 * instance, Hibernate first selects the row, and the update writes only the columns that changed.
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
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name="attribute_assignment")
@SelectBeforeUpdate
@DynamicUpdate
public class AttributeAssignment implements java.io.Serializable, BaseEntityForInventory {

	private static final long serialVersionUID = 1L;
	private AttributeAssignmentId id;
	private boolean cancelFlag;
	private int sequenceNo;
	private AttributeMaster attributeMaster;

	public AttributeAssignment() {
	}

	@EmbeddedId

	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compcode", column = @Column(name = "Compcode", nullable = false)),
			@AttributeOverride(name = "itemCode", column = @Column(name = "ItemCode", nullable = false)),
			@AttributeOverride(name = "attributeCode", column = @Column(name = "AttributeCode", nullable = false))})
	public AttributeAssignmentId getId() {
		return this.id;
	}

	public void setId(AttributeAssignmentId id) {
		this.id = id;
	}

	/**
	 * TenantCode, Compcode and AttributeCode are already written by the embedded key, so they are
	 * read-only here; a master set through the setter that disagrees with the key is not saved.
	 * The lazy proxy loads the master on first access, which needs an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumns({ @JoinColumn(name = "TenantCode", referencedColumnName = "TenantCode", nullable = false, insertable = false, updatable = false),
			@JoinColumn(name = "Compcode", referencedColumnName = "CompCode", nullable = false, insertable = false, updatable = false),
			@JoinColumn(name = "AttributeCode", referencedColumnName = "MasterCode", nullable = false, insertable = false, updatable = false)
		})
	public AttributeMaster getAttributeMaster() {
		return this.attributeMaster;
	}

	public void setAttributeMaster(AttributeMaster attributeMaster) {
		this.attributeMaster = attributeMaster;
	}

	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

	/**
	 * Mapped as non-null, so when no sequence is set the primitive default of 0 is stored.
	 */
	@Column(name = "SequenceNo", nullable = false)
	public int getSequenceNo() {
		return this.sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

}
