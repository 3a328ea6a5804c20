/*
 * Maps a row of attribute_itemtype_assignment, which records an attribute against an item type for
 * a tenant and company. The row has no columns beyond its four-part key, so an instance carries
 * only its AttributeItemtypeAssignmentId.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "attribute_itemtype_assignment")
public class AttributeItemtypeAssignment implements Serializable, BaseEntityForInventory{
	
	private AttributeItemtypeAssignmentId id;

	public AttributeItemtypeAssignment() {
	}

	/**
	 * Use this constructor with a fully populated key; the no-argument one is for the provider and
	 * leaves id null.
	 */
	public AttributeItemtypeAssignment(AttributeItemtypeAssignmentId id) {
		this.id = id;
	}

	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "itemTypeCode", column = @Column(name = "ItemTypeCode", nullable = false)),
			@AttributeOverride(name = "attributeCode", column = @Column(name = "AttributeCode", nullable = false)) })
	public AttributeItemtypeAssignmentId getId() {
		return this.id;
	}

	public void setId(AttributeItemtypeAssignmentId id) {
		this.id = id;
	}
}
