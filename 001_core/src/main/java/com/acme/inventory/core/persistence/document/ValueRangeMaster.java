/*
 * Maps a value_range_master row, keyed by ValueRangeMasterId, to a from value, a to value, an
 * exact value and a cancel flag. The mapping is read from the getters because @EmbeddedId is
 * placed on a getter. Hibernate updates only the changed columns and, for detached instances,
 * first selects the current row.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "value_range_master")
@DynamicUpdate
@SelectBeforeUpdate
public class ValueRangeMaster implements Serializable, BaseEntityForInventory {

	private ValueRangeMasterId id;
	/**
	 * The three values default to zero, so a new instance satisfies the not-null columns without
	 * any setter being called.
	 */
	private BigDecimal fromValue = BigDecimal.ZERO;
	private BigDecimal toValue = BigDecimal.ZERO;
	private BigDecimal exactValue = BigDecimal.ZERO;
	private boolean cancelFlag;

	@EmbeddedId
	@AttributeOverrides({
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)),
			@AttributeOverride(name = "itemCode", column = @Column(name = "ItemCode", nullable = false)) })
	public ValueRangeMasterId getId() {
		return this.id;
	}

	public void setId(ValueRangeMasterId id) {
		this.id = id;
	}

	/**
	 * Precision 10 is given with no scale, which JPA treats as scale 0 when it generates the
	 * schema.
	 */
	@Column(name = "FromValue", nullable = false, precision = 10)
	public BigDecimal getFromValue() {
		return this.fromValue;
	}

	public void setFromValue(BigDecimal fromValue) {
		this.fromValue = fromValue;
	}

	@Column(name = "ToValue", nullable = false, precision = 10)
	public BigDecimal getToValue() {
		return this.toValue;
	}

	public void setToValue(BigDecimal toValue) {
		this.toValue = toValue;
	}

	@Column(name = "ExactValue", nullable = false, precision = 10)
	public BigDecimal getExactValue() {
		return this.exactValue;
	}

	public void setExactValue(BigDecimal exactValue) {
		this.exactValue = exactValue;
	}

	public boolean isCancelFlag() {
		return this.cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}

}
