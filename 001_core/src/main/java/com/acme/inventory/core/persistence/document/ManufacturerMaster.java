/*
 * Maps a row of manufacturer_master to an entity holding only a name and a cancel flag under the
 * tenant, company and master code key. Before updating a reattached instance, Hibernate reads the
 * row and then writes only the columns that changed.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "manufacturer_master")
@org.hibernate.annotations.SelectBeforeUpdate
@org.hibernate.annotations.DynamicUpdate
public class ManufacturerMaster implements java.io.Serializable, com.acme.inventory.core.persistence.document.BaseEntityForInventory {

	private ManufacturerMasterId id;
	private String name;
	private boolean cancelFlag;

	public ManufacturerMaster() {
	}

	/**
	 * Each key property is tied to its own non-null column, so a manufacturer is found only by all
	 * three codes together.
	 */
	@EmbeddedId
	@AttributeOverrides({ 
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)), 
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)), 
		@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) 
	})
	public ManufacturerMasterId getId() {
		return this.id;
	}

	public void setId(ManufacturerMasterId id) {
		this.id = id;
	}

	/**
	 * Name is declared non-null, with room for 45 characters in the column definition.
	 */
	@Column(name = "Name", nullable = false, length = 45)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
