/*
 * Composite primary key of six values: tenant, company, document date, branch, entity type and
 * entity code. An entity embeds it to identify a purchase average rate row. Each value maps
 * through the @Column on its getter, so JPA uses property access, and the provider builds an
 * instance with the no-argument constructor and fills it through the setters. equals and hashCode
 * read the same six getters, so two keys built from equal values match in hash-based collections
 * and in the persistence context.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class PurchaseAverageRateId implements Serializable {

	// Fields

	private int tenantCode;

	private int compCode;

	private LocalDate documentDate;

	private int branchCode;

	private byte entityType;

	private int entityCode;

	public PurchaseAverageRateId() {
	}

	public PurchaseAverageRateId(int tenantCode, int compCode,
			LocalDate documentDate, int branchCode, byte entityType,
			int entityCode) {
		super();
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.entityCode = entityCode;
		this.documentDate = documentDate;
		this.branchCode = branchCode;
		this.entityType = entityType;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "DocumentDate", nullable = false, length = 10)
	public LocalDate getDocumentDate() {
		return this.documentDate;
	}

	public void setDocumentDate(LocalDate documentDate) {
		this.documentDate = documentDate;
	}

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "EntityType", nullable = false)
	public byte getEntityType() {
		return this.entityType;
	}

	public void setEntityType(byte entityType) {
		this.entityType = entityType;
	}

	@Column(name = "EntityCode", nullable = false)
	public int getEntityCode() {
		return entityCode;
	}

	public void setEntityCode(int entityCode) {
		this.entityCode = entityCode;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PurchaseAverageRateId))
			return false;
		PurchaseAverageRateId castOther = (PurchaseAverageRateId) other;

		// Primitive parts compare with ==. documentDate counts as equal when both dates are null,
		// or when both are non-null and LocalDate.equals agrees, so a null date never throws here.
		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& (this.getEntityCode() == castOther.getEntityCode())
				&& ((this.getDocumentDate() == castOther.getDocumentDate()) || (this
						.getDocumentDate() != null
						&& castOther.getDocumentDate() != null && this
						.getDocumentDate().equals(castOther.getDocumentDate())))
				&& (this.getBranchCode() == castOther.getBranchCode())

				&& (this.getEntityType() == castOther.getEntityType());
	}

	/**
	 * Folds the parts into a seed-17, multiplier-37 polynomial, with a null date contributing 0 so
	 * it hashes without throwing. Six steps mean the running int can pass its range, and Java
	 * wraps it silently. Equal keys still give equal hashes, because equals checks exactly these
	 * parts.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + this.getEntityCode();
		result = 37
				* result
				+ (getDocumentDate() == null ? 0 : this.getDocumentDate()
						.hashCode());
		result = 37 * result + this.getBranchCode();

		result = 37 * result + this.getEntityType();
		return result;
	}

}
