/*
 * Maps a row of purchase_average_rate holding packing, net and fine quantities and an item amount.
 * The row is keyed by tenant, company, account group, document date, branch and value calculation
 * method. Unlike the master entities, it has no select-before-update or dynamic-update setting, so
 * Hibernate's default update writes every mapped column. Hibernate uses the no-argument
 * constructor when loading rows, while the five-argument one fills the key and all four figures at
 * once.
 */
package com.acme.inventory.core.persistence.document;

import java.math.BigDecimal;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "purchase_average_rate")
public class PurchaseAverageRate implements java.io.Serializable, BaseEntityForInventory  {
	
	private PurchaseAverageRateId id;
	private BigDecimal qtyInPacking, qtyInUnitNet, qtyInUnitFine, itemAmount;

	public PurchaseAverageRate() {}

	/**
	 * Each argument is assigned as passed, with no rounding to the column scales.
	 */
	public PurchaseAverageRate(PurchaseAverageRateId id, BigDecimal qtyInPacking, BigDecimal qtyInUnitNet,
			BigDecimal qtyInUnitFine, BigDecimal itemAmount) {
		super();
		this.id = id;
		this.qtyInPacking = qtyInPacking;
		this.qtyInUnitNet = qtyInUnitNet;
		this.qtyInUnitFine = qtyInUnitFine;
		this.itemAmount = itemAmount;
	}

	/**
	 * All six key parts are non-null, and two rows differ as soon as any one part differs, for
	 * instance the same account group and date under another branch.
	 */
	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
		@AttributeOverride(name = "accGroupCode", column = @Column(name = "AccGroupCode", nullable = false)),
		@AttributeOverride(name = "documentDate", column = @Column(name = "DocumentDate", nullable = false, length = 10)),
		@AttributeOverride(name = "branchCode", column = @Column(name = "BranchCode", nullable = false)),
		@AttributeOverride(name = "valueCalculationMethod", column = @Column(name = "ValueCalculationMethod", nullable = false))
	})
	public PurchaseAverageRateId getId() {
		return id;
	}

	public void setId(PurchaseAverageRateId id) {
		this.id = id;
	}

	@Column(name = "QtyInPacking", precision = 15, scale = 3, nullable = false)
	public BigDecimal getQtyInPacking() {
		return qtyInPacking;
	}

	public void setQtyInPacking(BigDecimal qtyInPacking) {
		this.qtyInPacking = qtyInPacking;
	}

	@Column(name = "QtyInUnitNet", precision = 15, scale = 3, nullable = false)
	public BigDecimal getQtyInUnitNet() {
		return qtyInUnitNet;
	}

	public void setQtyInUnitNet(BigDecimal qtyInUnitNet) {
		this.qtyInUnitNet = qtyInUnitNet;
	}

	@Column(name = "QtyInUnitFine", precision = 15, scale = 3, nullable = false)
	public BigDecimal getQtyInUnitFine() {
		return qtyInUnitFine;
	}

	public void setQtyInUnitFine(BigDecimal qtyInUnitFine) {
		this.qtyInUnitFine = qtyInUnitFine;
	}

	/**
	 * The amount keeps two decimals, as the item amount of a movement does, and the three
	 * quantities keep three.
	 */
	@Column(name = "ItemAmount", precision = 15, scale = 2, nullable = false)
	public BigDecimal getItemAmount() {
		return itemAmount;
	}

	public void setItemAmount(BigDecimal itemAmount) {
		this.itemAmount = itemAmount;
	}
	
}
