/*
 * JPA entity for supplier_master, keyed by the embedded SupplierMasterId. Its compCode, tenantCode
 * and masterCode properties are bound to three non-null columns by @AttributeOverrides. Every
 * other field is a column mapped through its getter: only EntryGroup and CancelFlag are declared
 * non-null, and all the String fields may be null. A detached instance is re-read before an
 * update, and each UPDATE writes only the columns that changed.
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

/** Supplier account replicated from the accounts masters. */
@Entity
@Table(name = "supplier_master")
@SelectBeforeUpdate
@DynamicUpdate
public class SupplierMaster implements Serializable, BaseEntityForInventory {

	private SupplierMasterId id;
	private String name;
	private String entryCode;
	/**
	 * entryGroup is a primitive int on a NOT NULL column, so an unset value is saved as 0 rather
	 * than rejected. A row read back with 0 may never have been given a group.
	 */
	private int entryGroup;
	private String address1;
	private String address2;
	private String area;
	private String city;
	private String phoneNo;
	private String mobileNo;
	private String emailId;
	/**
	 * cancelFlag defaults to false, so a new supplier is saved with the flag off unless it is set.
	 */
	private boolean cancelFlag;

	@EmbeddedId
	@AttributeOverrides({
		// These override names must match SupplierMasterId's property names; otherwise Hibernate
		// cannot build the mapping.
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
		@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false))
	})
	public SupplierMasterId getId() {
		return this.id;
	}

	public void setId(SupplierMasterId id) {
		this.id = id;
	}

	@Column(name = "Name")
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "EntryCode")
	public String getEntryCode() {
		return this.entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}

	@Column(name = "EntryGroup", nullable = false)
	public int getEntryGroup() {
		return this.entryGroup;
	}

	public void setEntryGroup(int entryGroup) {
		this.entryGroup = entryGroup;
	}

	@Column(name = "Address1")
	public String getAddress1() {
		return this.address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	@Column(name = "Address2")
	public String getAddress2() {
		return this.address2;
	}

	public void setAddress2(String address2) {
		this.address2 = address2;
	}

	@Column(name = "Area")
	public String getArea() {
		return this.area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	@Column(name = "City")
	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Column(name = "PhoneNo")
	public String getPhoneNo() {
		return this.phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	@Column(name = "MobileNo")
	public String getMobileNo() {
		return this.mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	@Column(name = "EmailId")
	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
