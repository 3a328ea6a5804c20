/*
 * Maps rows of the attribute_details table to an entity whose only state is the composite key
 * AttributeDetailsId, so the whole row is its identity.
 */
package com.acme.inventory.core.persistence.dailyConversion;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="attribute_details")
public class AttributeDetails implements Serializable, BaseEntityForInventory {

	// Fields    

	private AttributeDetailsId id;

	// Constructors

	/** default constructor */
	public AttributeDetails() {
	}

	/** full constructor */
	public AttributeDetails(AttributeDetailsId id) {
		super();
		// Keeps the caller's key reference rather than a copy, so later setter calls on that key
		// change this entity's identity as well.
		this.id = id;
	}

	@EmbeddedId
	@AttributeOverrides({
		// Each override binds a key property to its column. COMPCODE is the only one marked
		// nullable=false, and ATTRIBUTEVALUE keeps the 45-character length.
		@AttributeOverride(name="compcode", column=@Column(name="COMPCODE", unique=false, nullable=false, insertable=true, updatable=true) ), 
		@AttributeOverride(name="invowncode", column=@Column(name="INVOWNCODE") ), 
		@AttributeOverride(name="attributecode", column=@Column(name="ATTRIBUTECODE") ), 
		@AttributeOverride(name="attributevalue", column=@Column(name="ATTRIBUTEVALUE", length=45) ), 
		@AttributeOverride(name="attributelookupcode", column=@Column(name="ATTRIBUTELOOKUPCODE") ) } 
			)
	public AttributeDetailsId getId() {
		return this.id;
	}

	
	public void setId(AttributeDetailsId id) {
		this.id = id;
	}

}
