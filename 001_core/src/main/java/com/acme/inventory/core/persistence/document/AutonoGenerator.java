/*
 * Maps one autono_generator row, which holds a single int in OwnCode for each combination of
 * company code, tenant code and three string keys. Hibernate reads the row before it updates a
 * detached instance, and its UPDATE writes only the columns whose values changed.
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

@Entity
@Table(name = "autono_generator")
@SelectBeforeUpdate
@DynamicUpdate
public class AutonoGenerator implements Serializable,BaseEntityForInventory {

	private static final long serialVersionUID = 1L;
	/**
	 * Composite key whose equals and hashCode set identity in the persistence context, so
	 * instances with the same five values refer to one row.
	 */
	private AutonoGeneratorId id;
	private int ownCode;

	public AutonoGenerator() {
	}

	public AutonoGenerator(AutonoGeneratorId id) {
		this.id = id;
	}

	public AutonoGenerator(AutonoGeneratorId id, int ownCode) {
		this.id = id;
		this.ownCode = ownCode;
	}

	@EmbeddedId
	@AttributeOverrides({
			// These overrides repeat the column mappings on the id class getters: every key column
			// is NOT NULL, and each string key column holds at most 20 characters.
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "key1", column = @Column(name = "Key1", nullable = false, length = 20)),
			@AttributeOverride(name = "key2", column = @Column(name = "Key2", nullable = false, length = 20)),
			@AttributeOverride(name = "key3", column = @Column(name = "Key3", nullable = false, length = 20)) })
	public AutonoGeneratorId getId() {
		return this.id;
	}

	public void setId(AutonoGeneratorId id) {
		this.id = id;
	}

	@Column(name = "OwnCode")
	public int getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}

}
