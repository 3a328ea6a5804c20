/*
 * Carries one account record as a plain Serializable bean: firm codes and a master code, a name
 * with entry and group codes, and address and contact text, each field with a getter and setter.
 * It holds no persistence mapping and no logic.
 */
package com.acme.commons.core.accountmasters;

import java.io.Serializable;

/** Account master as sent by the common masters; replicated into the inventory supplier master. */
public class AccountsMasterEntity implements Serializable {

	/**
	 * Java serialization writes these fields by name. With no serialVersionUID declared, the class
	 * identity is computed from its members, so adding, removing or renaming a field stops older
	 * serialized forms from reading back.
	 */
	private int compCode;
	private int tenantCode;
	private int masterCode;
	private String name;
	/**
	 * entryCode is text while entrygroupcode is an int. The all-lowercase name carries over into
	 * the bean property name, entrygroupcode.
	 */
	private String entryCode;
	private int entrygroupcode;
	private String addressLine1;
	private String addressLine2;
	private String areaName;
	private String cityName;
	/**
	 * Contact numbers are kept as text, so leading zeros and signs such as + are kept as given.
	 */
	private String emailId;
	private String mobileNo;
	private String phoneNo;

	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	public int getMasterCode() {
		return this.masterCode;
	}

	public void setMasterCode(int masterCode) {
		this.masterCode = masterCode;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEntryCode() {
		return this.entryCode;
	}

	public void setEntryCode(String entryCode) {
		this.entryCode = entryCode;
	}

	public int getEntrygroupcode() {
		return this.entrygroupcode;
	}

	public void setEntrygroupcode(int entrygroupcode) {
		this.entrygroupcode = entrygroupcode;
	}

	public String getAddressLine1() {
		return this.addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return this.addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getCityName() {
		return this.cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getMobileNo() {
		return this.mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getPhoneNo() {
		return this.phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

}
