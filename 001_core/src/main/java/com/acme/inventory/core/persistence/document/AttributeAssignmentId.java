/*
 * Composite key of AttributeAssignment, made of four int codes; value equality lets Hibernate
 * match a key to an entity already in the persistence context. equals and hashCode read the same
 * four getters, so any two equal keys share a hash.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AttributeAssignmentId implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private int tenantCode;
	private int compCode;
	private int itemCode;
	private int attributeCode;

	public AttributeAssignmentId() {
	}

	public AttributeAssignmentId(int tenantCode, int compcode,
			int itemCode, int attributeCode) {
		this.tenantCode = tenantCode;
		this.compCode = compcode;
		this.itemCode = itemCode;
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
	 * With property access, this getter names the property compcode, which is the name
	 * AttributeAssignment's override uses; the getter and the override must be renamed together.
	 */
	@Column(name = "Compcode", nullable = false)
	public int getCompcode() {
		return this.compCode;
	}

	public void setCompcode(int compcode) {
		this.compCode = compcode;
	}

	@Column(name = "ItemCode", nullable = false)
	public int getItemCode() {
		return this.itemCode;
	}

	public void setItemCode(int itemCode) {
		this.itemCode = itemCode;
	}

	@Column(name = "AttributeCode", nullable = false)
	public int getAttributeCode() {
		return this.attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AttributeAssignmentId))
			return false;
		AttributeAssignmentId castOther = (AttributeAssignmentId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompcode() == castOther.getCompcode())
				&& (this.getItemCode() == castOther.getItemCode())
				&& (this.getAttributeCode() == castOther.getAttributeCode());
	}

	/**
	 * The fold starts at 17 and, for each field in order, multiplies by 37 and adds: codes 1, 2,
	 * 3, 4 step through 630, 23312, 862547 and 31914243. Larger codes overflow int and wrap
	 * silently, which does no harm because only equal keys need equal hashes.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompcode();
		result = 37 * result + this.getItemCode();
		result = 37 * result + this.getAttributeCode();
		return result;
	}

}
