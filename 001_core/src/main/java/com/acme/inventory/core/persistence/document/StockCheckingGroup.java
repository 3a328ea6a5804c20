/*
 * JPA entity for stock_checking_group keyed by the embedded StockCheckingGroupId, so each
 * location, group and salesman combination has at most one row. Company and tenant are plain
 * columns outside the key. As in the sibling entities, a detached row is re-read before an update
 * and only changed columns are written.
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

/** Stock group assigned to a salesman for closing-stock checking at a location. */
@Entity
@Table(name = "stock_checking_group")
@SelectBeforeUpdate
@DynamicUpdate
public class StockCheckingGroup implements Serializable, BaseEntityForInventory {

	private StockCheckingGroupId id;
	private int compCode;
	private int tenantCode;

	@EmbeddedId
	@AttributeOverrides({
		// Each override name must match a property name of StockCheckingGroupId exactly; a
		// mismatch stops Hibernate from building the mapping.
		@AttributeOverride(name = "locationCode", column = @Column(name = "LocationCode", nullable = false)),
		@AttributeOverride(name = "groupCode", column = @Column(name = "GroupCode", nullable = false)),
		@AttributeOverride(name = "salesManCode", column = @Column(name = "SalesManCode", nullable = false))
	})
	public StockCheckingGroupId getId() {
		return this.id;
	}

	public void setId(StockCheckingGroupId id) {
		this.id = id;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

}
