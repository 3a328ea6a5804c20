/*
 * JPA entity for test_quartz with a long identity key that the database assigns on insert, plus
 * two nullable columns: a LocalDateTime and a text description. Unlike the other entities it has
 * no @SelectBeforeUpdate or @DynamicUpdate, so every update writes all of its columns.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/** Row written by the scheduled test job (TestQuartzInvService) to show that it ran. */
@Entity
@Table(name = "test_quartz")
public class TestQuartz implements Serializable, BaseEntityForInventory {

	private long ownCode;
	/**
	 * LocalDateTime has no zone, so the stored value is whatever wall-clock time the writer
	 * supplied.
	 */
	private LocalDateTime myDateTime;
	private String description;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true, nullable = false)
	public long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "MyDateTime")
	public LocalDateTime getMyDateTime() {
		return this.myDateTime;
	}

	public void setMyDateTime(LocalDateTime myDateTime) {
		this.myDateTime = myDateTime;
	}

	@Column(name = "Description")
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
