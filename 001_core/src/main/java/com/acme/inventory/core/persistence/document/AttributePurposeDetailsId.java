/*
 * Composite key of AttributePurposeDetails, made of tenant, company, purpose and attribute codes.
 * Two keys are equal only when all four codes match, and hashCode mixes the same four values, so
 * equal keys always hash alike, as Hibernate's identity lookups require.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class AttributePurposeDetailsId implements Serializable {

	private int tenantCode;
	private int compCode;
	private int purposeCode;
	private int attributeCode;

	public AttributePurposeDetailsId() {
	}

	public AttributePurposeDetailsId(int tenantCode, int compCode, int purposeCode, int attributeCode) {
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.purposeCode = purposeCode;
		this.attributeCode = attributeCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "PurposeCode", nullable = false)
	public int getPurposeCode() {
		return this.purposeCode;
	}

	public void setPurposeCode(int purposeCode) {
		this.purposeCode = purposeCode;
	}

	@Column(name = "AttributeCode", nullable = false)
	public int getAttributeCode() {
		return this.attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	/**
	 * Checks identity, then null, then type, before comparing the codes, so a null or non-key
	 * argument returns false instead of throwing.
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof AttributePurposeDetailsId))
			return false;
		AttributePurposeDetailsId castOther = (AttributePurposeDetailsId) other;

		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getPurposeCode() == castOther.getPurposeCode())
				&& (this.getAttributeCode() == castOther.getAttributeCode());
	}

	/**
	 * Multiplying by 37 before each add makes field order matter: codes 1, 2, 0, 0 give 31914128,
	 * while 2, 1, 0, 0 give 31963412. Overflow on large codes wraps silently.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getPurposeCode();
		result = 37 * result + this.getAttributeCode();

		return result;
	}

}
