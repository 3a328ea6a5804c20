/*
 * Maps a row of po_location_master: a location code, an action byte, a sub-location flag and a
 * cancel flag under a company, tenant and master code key. No constructor is written, so Hibernate
 * builds instances with the compiler's default no-argument one. Before updating a reattached
 * instance, Hibernate reads the row and then writes only the changed columns.
 */
package com.acme.inventory.core.persistence.document;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "po_location_master")
@org.hibernate.annotations.SelectBeforeUpdate
@org.hibernate.annotations.DynamicUpdate
public class PoLocationMaster implements java.io.Serializable  , BaseEntityForInventory{
	
	private PoLocationMasterId id;
	private int location;
	/**
	 * Action is kept as a byte, so only values from -128 to 127 fit the property.
	 */
	private byte action;
	private boolean subLocation;
	private boolean cancelFlag;
	
	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name ="compCode", column = @Column(name = "CompCode", nullable = false)),
		@AttributeOverride(name ="tenantCode", column = @Column(name = "TenantCode", nullable = false)),
		@AttributeOverride(name ="masterCode", column = @Column(name = "MasterCode", nullable = false))
	})
	public PoLocationMasterId getId() {
		return id;
	}

	public void setId(PoLocationMasterId id) {
		this.id = id;
	}
	
	/**
	 * Location holds a plain int code, not a mapped association, so no related entity is loaded
	 * with it.
	 */
	@Column(name = "Location")
	public int getLocation() {
		return location;
	}
	
	public void setLocation(int location) {
		this.location = location;
	}
	
	@Column(name = "Action")
	public byte getAction() {
		return action;
	}
	
	public void setAction(byte action) {
		this.action = action;
	}
	
	@Column(name = "SubLocation")
	public boolean isSubLocation() {
		return subLocation;
	}
	
	public void setSubLocation(boolean subLocation) {
		this.subLocation = subLocation;
	}
	
	@Column(name = "CancelFlag")
	public boolean isCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	

}
