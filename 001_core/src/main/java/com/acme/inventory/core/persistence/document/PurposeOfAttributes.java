/*
 * JPA entity for purpose_of_attributes rows, keyed by a four-part id of application, tenant,
 * company and master code. It holds a name, a description and a byte exclusive value. It carries
 * no Hibernate update annotations, so Hibernate's default UPDATE writes every mapped column.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * PurposeOfAttributes entity.
 *
 */
@Entity
@Table(name = "purpose_of_attributes")
public class PurposeOfAttributes implements Serializable,BaseEntityForInventory {

	// Fields

	private PurposeOfAttributesId id;
	private String name;
	private String description;
	private byte exclusive;

	// Constructors

	/** default constructor */
	public PurposeOfAttributes() {
	}

	/** minimal constructor */
	public PurposeOfAttributes(PurposeOfAttributesId id, String name,
			String description) {
		// Leaves exclusive at its primitive default of 0.
		this.id = id;
		this.name = name;
		this.description = description;
	}

	// Property accessors
	@EmbeddedId
	@AttributeOverrides({
			// The overrides map all four key properties to the column names the id class declares.
			@AttributeOverride(name = "applicationCode", column = @Column(name = "ApplicationCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public PurposeOfAttributesId getId() {
		return this.id;
	}

	public void setId(PurposeOfAttributesId id) {
		this.id = id;
	}

	/**
	 * Name and Description are both required and capped at 100 characters.
	 */
	@Column(name = "Name", nullable = false, length = 100)
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "Description", nullable = false, length = 100)
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public byte getExclusive() {
		return this.exclusive;
	}

	public void setExclusive(byte exclusive) {
		this.exclusive = exclusive;
	}

}
