/*
 * Maps one row of the item_current_balance table as a Hibernate/JPA entity. Each row has a
 * five-part key from ItemCurrentBalanceId plus fifteen quantity columns in three groups named in,
 * out and bal. Each group holds packing and label counts as int and gross, net and fine amounts as
 * BigDecimal. All mapping annotations sit on the getters, so the provider reads and writes state
 * through these accessors rather than the fields directly. No method computes anything: callers
 * set each value, and the persistence provider loads, compares and writes them.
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

/**
 * SelectBeforeUpdate makes Hibernate read the current row before updating a reattached detached
 * instance, so no UPDATE is issued when no value differs. DynamicUpdate builds each UPDATE from
 * only the columns whose values changed, leaving the other columns out of the statement.
 */
@Entity
@Table(name = "item_current_balance")
@SelectBeforeUpdate
@DynamicUpdate
public class ItemCurrentBalance implements Serializable, BaseEntityForInventory {

	/**
	 * Key object; it is null until setId is called. It has no generator, so it must be assigned
	 * before the entity is persisted.
	 */
	private ItemCurrentBalanceId id;
	/**
	 * The int counts start at 0 on a new instance. The BigDecimal amounts start null and must be
	 * set before saving, because every quantity column is declared not nullable.
	 */
	private int inQtyInPacking;
	private int inQtyInLabels;
	private BigDecimal inQtyInUnitGross;
	private BigDecimal inQtyInUnitNet;
	private BigDecimal inQtyInUnitFine;
	private int outQtyInPacking;
	private int outQtyInLabels;
	private BigDecimal outQtyInUnitGross;
	private BigDecimal outQtyInUnitNet;
	private BigDecimal outQtyInUnitFine;
	private int balQtyInPacking;
	private int balQtyInLabels;
	private BigDecimal balQtyInUnitGross;
	private BigDecimal balQtyInUnitNet;
	private BigDecimal balQtyInUnitFine;

	@EmbeddedId
	@AttributeOverrides({
				// These overrides bind each key field to its column and take precedence over the
				// column annotations on ItemCurrentBalanceId's own getters. Keep both in step when
				// renaming a column, so the two mappings don't disagree.
				@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
				@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
				@AttributeOverride(name = "locationCode", column = @Column(name = "LocationCode", nullable = false)),
				@AttributeOverride(name = "itemCode", column = @Column(name = "ItemCode", nullable = false)),
				@AttributeOverride(name = "categoryCode", column = @Column(name = "CategoryCode", nullable = false)) })
	public ItemCurrentBalanceId getId() {
		return this.id;
	}

	public void setId(ItemCurrentBalanceId id) {
		this.id = id;
	}

	@Column(name = "InQtyInPacking", nullable = false)
	public int getInQtyInPacking() {
		return this.inQtyInPacking;
	}

	public void setInQtyInPacking(int inQtyInPacking) {
		this.inQtyInPacking = inQtyInPacking;
	}

	@Column(name = "InQtyInLabels", nullable = false)
	public int getInQtyInLabels() {
		return this.inQtyInLabels;
	}

	public void setInQtyInLabels(int inQtyInLabels) {
		this.inQtyInLabels = inQtyInLabels;
	}

	/**
	 * Precision 16 with scale 3 allows 13 digits before the point and 3 after. For example, 12.5
	 * is stored as 12.500, and the largest value is 9999999999999.999; the in, out and bal amount
	 * columns all share this shape.
	 */
	@Column(name = "InQtyInUnitGross", nullable = false, precision = 16, scale = 3)
	public BigDecimal getInQtyInUnitGross() {
		return this.inQtyInUnitGross;
	}

	public void setInQtyInUnitGross(BigDecimal inQtyInUnitGross) {
		this.inQtyInUnitGross = inQtyInUnitGross;
	}

	@Column(name = "InQtyInUnitNet", nullable = false, precision = 16, scale = 3)
	public BigDecimal getInQtyInUnitNet() {
		return this.inQtyInUnitNet;
	}

	public void setInQtyInUnitNet(BigDecimal inQtyInUnitNet) {
		this.inQtyInUnitNet = inQtyInUnitNet;
	}

	@Column(name = "InQtyInUnitFine", nullable = false, precision = 16, scale = 3)
	public BigDecimal getInQtyInUnitFine() {
		return this.inQtyInUnitFine;
	}

	public void setInQtyInUnitFine(BigDecimal inQtyInUnitFine) {
		this.inQtyInUnitFine = inQtyInUnitFine;
	}

	@Column(name = "OutQtyInPacking", nullable = false)
	public int getOutQtyInPacking() {
		return this.outQtyInPacking;
	}

	public void setOutQtyInPacking(int outQtyInPacking) {
		this.outQtyInPacking = outQtyInPacking;
	}

	@Column(name = "OutQtyInLabels", nullable = false)
	public int getOutQtyInLabels() {
		return this.outQtyInLabels;
	}

	public void setOutQtyInLabels(int outQtyInLabels) {
		this.outQtyInLabels = outQtyInLabels;
	}

	@Column(name = "OutQtyInUnitGross", nullable = false, precision = 16, scale = 3)
	public BigDecimal getOutQtyInUnitGross() {
		return this.outQtyInUnitGross;
	}

	public void setOutQtyInUnitGross(BigDecimal outQtyInUnitGross) {
		this.outQtyInUnitGross = outQtyInUnitGross;
	}

	@Column(name = "OutQtyInUnitNet", nullable = false, precision = 16, scale = 3)
	public BigDecimal getOutQtyInUnitNet() {
		return this.outQtyInUnitNet;
	}

	public void setOutQtyInUnitNet(BigDecimal outQtyInUnitNet) {
		this.outQtyInUnitNet = outQtyInUnitNet;
	}

	@Column(name = "OutQtyInUnitFine", nullable = false, precision = 16, scale = 3)
	public BigDecimal getOutQtyInUnitFine() {
		return this.outQtyInUnitFine;
	}

	public void setOutQtyInUnitFine(BigDecimal outQtyInUnitFine) {
		this.outQtyInUnitFine = outQtyInUnitFine;
	}

	/**
	 * The balance columns are mapped exactly like the in and out ones. Nothing in this class
	 * derives them from those values or keeps them consistent, so callers set them directly.
	 */
	@Column(name = "BalQtyInPacking", nullable = false)
	public int getBalQtyInPacking() {
		return balQtyInPacking;
	}

	public void setBalQtyInPacking(int balQtyInPacking) {
		this.balQtyInPacking = balQtyInPacking;
	}

	@Column(name = "BalQtyInLabels", nullable = false)
	public int getBalQtyInLabels() {
		return balQtyInLabels;
	}

	public void setBalQtyInLabels(int balQtyInLabels) {
		this.balQtyInLabels = balQtyInLabels;
	}

	@Column(name = "BalQtyInUnitGross", nullable = false, precision = 16, scale = 3)
	public BigDecimal getBalQtyInUnitGross() {
		return balQtyInUnitGross;
	}

	public void setBalQtyInUnitGross(BigDecimal balQtyInUnitGross) {
		this.balQtyInUnitGross = balQtyInUnitGross;
	}

	@Column(name = "BalQtyInUnitNet", nullable = false, precision = 16, scale = 3)
	public BigDecimal getBalQtyInUnitNet() {
		return balQtyInUnitNet;
	}

	public void setBalQtyInUnitNet(BigDecimal balQtyInUnitNet) {
		this.balQtyInUnitNet = balQtyInUnitNet;
	}

	@Column(name = "BalQtyInUnitFine", nullable = false, precision = 16, scale = 3)
	public BigDecimal getBalQtyInUnitFine() {
		return balQtyInUnitFine;
	}

	public void setBalQtyInUnitFine(BigDecimal balQtyInUnitFine) {
		this.balQtyInUnitFine = balQtyInUnitFine;
	}
}
