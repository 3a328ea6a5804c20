/*
 * Maps a row of attribute_purpose_details, which places an attribute under a purpose for a tenant
 * and company. It is keyed by AttributePurposeDetailsId, and a sequence number is its only other
 * column.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="attribute_purpose_details")
public class AttributePurposeDetails implements Serializable, BaseEntityForInventory{
	
	private AttributePurposeDetailsId id;
	private int sequenceNo;

	public AttributePurposeDetails() {
	}

	/**
	 * Sets the full key and the sequence together; the no-argument constructor is for the provider
	 * and leaves id null and sequenceNo at 0.
	 */
	public AttributePurposeDetails(AttributePurposeDetailsId id, int sequenceNo) {
		this.id = id;
		this.sequenceNo = sequenceNo;
	}

	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "purposeCode", column = @Column(name = "PurposeCode", nullable = false)),
			@AttributeOverride(name = "attributeCode", column = @Column(name = "AttributeCode", nullable = false)) })
	public AttributePurposeDetailsId getId() {
		return this.id;
	}

	public void setId(AttributePurposeDetailsId id) {
		this.id = id;
	}

	/**
	 * Non-null column; the primitive int always supplies a value.
	 */
	@Column(name = "SequenceNo", nullable = false)
	public int getSequenceNo() {
		return this.sequenceNo;
	}

	public void setSequenceNo(int sequenceNo) {
		this.sequenceNo = sequenceNo;
	}

}
