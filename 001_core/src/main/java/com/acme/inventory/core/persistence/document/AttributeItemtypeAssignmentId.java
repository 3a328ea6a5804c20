/*
 * Composite key of AttributeItemtypeAssignment, made of tenant, company, item type and attribute
 * codes. equals and hashCode both read all four getters, so keys built separately from the same
 * codes are interchangeable in maps and in Hibernate's persistence context.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AttributeItemtypeAssignmentId implements Serializable {
	private int tenantCode;
	private int compCode;
	private int itemTypeCode;
	private int attributeCode;

	public AttributeItemtypeAssignmentId() {
	}

	public AttributeItemtypeAssignmentId(int tenantCode, int compCode, int itemTypeCode, int attributeCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.itemTypeCode = itemTypeCode;
		this.attributeCode = attributeCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	/**
	 * This getter gives the property name compCode, which the override in
	 * AttributeItemtypeAssignment refers to, so both must change together.
	 */
	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "ItemTypeCode", nullable = false)
	public int getItemTypeCode() {
		return this.itemTypeCode;
	}

	public void setItemTypeCode(int itemTypeCode) {
		this.itemTypeCode = itemTypeCode;
	}

	@Column(name = "AttributeCode", nullable = false)
	public int getAttributeCode() {
		return this.attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	/**
	 * Using instanceof rather than a class comparison lets a subclass instance compare equal when
	 * its four codes match; null or any other type is simply unequal.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AttributeItemtypeAssignmentId))
			return false;
		AttributeItemtypeAssignmentId castOther = (AttributeItemtypeAssignmentId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getItemTypeCode() == castOther.getItemTypeCode())
				&& (this.getAttributeCode() == castOther.getAttributeCode());
	}

	/**
	 * Starts at 17 and, for each code in order, multiplies by 37 and adds the code: codes 5, 0, 0,
	 * 0 give 634, 23458, 867946 and then 32114002. Int overflow on large codes wraps without
	 * error.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getItemTypeCode();
		result = 37 * result + this.getAttributeCode();
		return result;
	}
}
