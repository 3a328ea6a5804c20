/*
 * Maps one row of the weightrange table to a Hibernate entity holding a weight band (from, to and
 * an exact weight) and a cancel flag, keyed by the four-int WeightRangeId. Because @EmbeddedId
 * sits on a getter, JPA uses property access, so the annotations on the getters, not the fields,
 * drive the column mapping. @SelectBeforeUpdate makes Hibernate read the current row before
 * updating a detached instance, and @DynamicUpdate limits each UPDATE to the columns whose values
 * changed.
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
@Table(name = "weightrange")
@SelectBeforeUpdate
@DynamicUpdate
public class WeightRange implements Serializable, BaseEntityForInventory {

	private WeightRangeId id;
	private BigDecimal wtFrom;
	private BigDecimal wtTo;
	private BigDecimal exactWt;
	private boolean cancelFlag;

	/**
	 * Precision 9 with scale 3 allows up to six digits before the point and three after, so
	 * 123456.789 fits; WtFrom and WtTo use the same limits.
	 */
	@Column(name = "ExactWt", precision = 9, scale = 3)
	public BigDecimal getExactWt() {
		return exactWt;
	}

	public void setExactWt(BigDecimal exactWt) {
		this.exactWt = exactWt;
	}

	public WeightRange() {
	}

	public WeightRange(WeightRangeId id) {
		this.id = id;
	}

	/**
	 * Leaves exactWt null and cancelFlag false until they are set.
	 */
	public WeightRange(WeightRangeId id, BigDecimal wtFrom, BigDecimal wtTo) {
		this.id = id;
		this.wtFrom = wtFrom;
		this.wtTo = wtTo;
	}

	@EmbeddedId
	@AttributeOverrides({ @AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "itemCode", column = @Column(name = "ItemCode", nullable = false)),
			@AttributeOverride(name = "masterCode", column = @Column(name = "MasterCode", nullable = false)) })
	public WeightRangeId getId() {
		return this.id;
	}

	public void setId(WeightRangeId id) {
		this.id = id;
	}

	@Column(name = "WtFrom", precision = 9, scale = 3)
	public BigDecimal getWtFrom() {
		return this.wtFrom;
	}

	public void setWtFrom(BigDecimal wtFrom) {
		this.wtFrom = wtFrom;
	}

	@Column(name = "WtTo", precision = 9, scale = 3)
	public BigDecimal getWtTo() {
		return this.wtTo;
	}

	public void setWtTo(BigDecimal wtTo) {
		this.wtTo = wtTo;
	}

	/**
	 * Being primitive, the flag is false on a new instance and is never written as NULL.
	 */
	@Column(name = "CancelFlag", nullable = false)
	public boolean isCancelFlag() {
		return cancelFlag;
	}

	public void setCancelFlag(boolean cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
}
