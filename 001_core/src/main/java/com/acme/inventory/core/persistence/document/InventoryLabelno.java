/*
 * Maps one row of inventory_labelno, keyed by the tenant, company and item codes held in
 * InventoryLabelnoId, and carries a single long value stored in column LastLabelNo. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through the getter and
 * setter pairs rather than the fields.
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
 * When a detached instance is updated, Hibernate first re-reads the row and issues no UPDATE if
 * nothing changed. When something did change, it writes only the changed columns.
 */
@Entity
@Table(name = "inventory_labelno")
@SelectBeforeUpdate
@DynamicUpdate
public class InventoryLabelno implements Serializable, BaseEntityForInventory {

	private InventoryLabelnoId id;
	private long labelNo;

	public InventoryLabelno() {
	}

	public InventoryLabelno(InventoryLabelnoId id, long labelNo) {
		this.id = id;
		this.labelNo = labelNo;
	}

	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)
			), @AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)
			), @AttributeOverride(name = "itemCode", column = @Column(name = "ItemCode", nullable = false)
			) })
	public InventoryLabelnoId getId() {
		return this.id;
	}

	public void setId(InventoryLabelnoId id) {
		this.id = id;
	}

	/**
	 * The property is called labelNo in Java and in entity queries, but it is stored in the column
	 * LastLabelNo.
	 */
	@Column(name = "LastLabelNo", nullable = false)
	public long getLabelNo() {
		return this.labelNo;
	}

	public void setLabelNo(long labelNo) {
		this.labelNo = labelNo;
	}

}
