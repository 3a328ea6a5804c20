/*
 * Maps one row of trading_account_data, keyed by the seven-part TradingAccountDataId, to sixteen
 * decimal quantities in four groups of four: transaction in, transaction out, conversion in and
 * conversion out. Hibernate reads and writes the row through the getters, because @EmbeddedId sits
 * on a getter, so mapping annotations belong on the getters and not on the fields. @DynamicUpdate
 * makes each UPDATE carry only changed columns. @SelectBeforeUpdate makes Hibernate read the
 * current row before updating a reattached detached instance, and it skips the update when nothing
 * differs.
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
@Table(name = "trading_account_data")
@DynamicUpdate
@SelectBeforeUpdate
public class TradingAccountData implements Serializable, BaseEntityForInventory {

	/**
	 * The key columns come from the overrides on getId, and nothing generates the id, so it must
	 * be set before persisting.
	 */
	private TradingAccountDataId id;
	/**
	 * All sixteen quantities start null while every one of their columns is declared not null, so
	 * each must be assigned, even to zero, before the row is written.
	 */
	private BigDecimal tranInQty1;
	private BigDecimal tranInQty2;
	private BigDecimal tranInQty3;
	private BigDecimal tranInQty4;
	private BigDecimal tranOutQty1;
	private BigDecimal tranOutQty2;
	private BigDecimal tranOutQty3;
	private BigDecimal tranOutQty4;
	private BigDecimal convInQty1;
	private BigDecimal convInQty2;
	private BigDecimal convInQty3;
	private BigDecimal convInQty4;
	private BigDecimal convOutQty1;
	private BigDecimal convOutQty2;
	private BigDecimal convOutQty3;
	private BigDecimal convOutQty4;

	@EmbeddedId
	@AttributeOverrides({
			@AttributeOverride(name = "ownCode", column = @Column(name = "OwnCode", nullable = false)),
			@AttributeOverride(name = "finYearCode", column = @Column(name = "FinYearCode", nullable = false)),
			@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
			@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
			@AttributeOverride(name = "date", column = @Column(name = "Date", nullable = false)),
			@AttributeOverride(name = "branchCode", column = @Column(name = "BranchCode", nullable = false)),
			@AttributeOverride(name = "itemAccGrpCode", column = @Column(name = "ItemAccGrpCode", nullable = false)) })
	public TradingAccountDataId getId() {
		return this.id;
	}

	public void setId(TradingAccountDataId id) {
		this.id = id;
	}

	/**
	 * Precision 15 with scale 3 allows twelve digits before the point and three after, e.g.
	 * 123456789012.345. The setter keeps whatever scale it is given and leaves fitting the column
	 * to the database.
	 */
	@Column(name = "TranInQty1", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranInQty1() {
		return this.tranInQty1;
	}

	public void setTranInQty1(BigDecimal tranInQty1) {
		this.tranInQty1 = tranInQty1;
	}

	@Column(name = "TranInQty2", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranInQty2() {
		return this.tranInQty2;
	}

	public void setTranInQty2(BigDecimal tranInQty2) {
		this.tranInQty2 = tranInQty2;
	}

	@Column(name = "TranInQty3", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranInQty3() {
		return this.tranInQty3;
	}

	public void setTranInQty3(BigDecimal tranInQty3) {
		this.tranInQty3 = tranInQty3;
	}

	@Column(name = "TranInQty4", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranInQty4() {
		return this.tranInQty4;
	}

	public void setTranInQty4(BigDecimal tranInQty4) {
		this.tranInQty4 = tranInQty4;
	}

	/**
	 * The out quantities mirror the in quantities slot for slot, with the same precision and
	 * scale.
	 */
	@Column(name = "TranOutQty1", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranOutQty1() {
		return this.tranOutQty1;
	}

	public void setTranOutQty1(BigDecimal tranOutQty1) {
		this.tranOutQty1 = tranOutQty1;
	}

	@Column(name = "TranOutQty2", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranOutQty2() {
		return this.tranOutQty2;
	}

	public void setTranOutQty2(BigDecimal tranOutQty2) {
		this.tranOutQty2 = tranOutQty2;
	}

	@Column(name = "TranOutQty3", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranOutQty3() {
		return this.tranOutQty3;
	}

	public void setTranOutQty3(BigDecimal tranOutQty3) {
		this.tranOutQty3 = tranOutQty3;
	}

	@Column(name = "TranOutQty4", nullable = false, precision = 15, scale = 3)
	public BigDecimal getTranOutQty4() {
		return this.tranOutQty4;
	}

	public void setTranOutQty4(BigDecimal tranOutQty4) {
		this.tranOutQty4 = tranOutQty4;
	}

	/**
	 * The conversion columns follow the same four-slot pattern and column size as the transaction
	 * columns above.
	 */
	@Column(name = "ConvInQty1", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvInQty1() {
		return this.convInQty1;
	}

	public void setConvInQty1(BigDecimal convInQty1) {
		this.convInQty1 = convInQty1;
	}

	@Column(name = "ConvInQty2", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvInQty2() {
		return this.convInQty2;
	}

	public void setConvInQty2(BigDecimal convInQty2) {
		this.convInQty2 = convInQty2;
	}

	@Column(name = "ConvInQty3", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvInQty3() {
		return this.convInQty3;
	}

	public void setConvInQty3(BigDecimal convInQty3) {
		this.convInQty3 = convInQty3;
	}

	@Column(name = "ConvInQty4", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvInQty4() {
		return this.convInQty4;
	}

	public void setConvInQty4(BigDecimal convInQty4) {
		this.convInQty4 = convInQty4;
	}

	@Column(name = "ConvOutQty1", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvOutQty1() {
		return this.convOutQty1;
	}

	public void setConvOutQty1(BigDecimal convOutQty1) {
		this.convOutQty1 = convOutQty1;
	}

	@Column(name = "ConvOutQty2", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvOutQty2() {
		return this.convOutQty2;
	}

	public void setConvOutQty2(BigDecimal convOutQty2) {
		this.convOutQty2 = convOutQty2;
	}

	@Column(name = "ConvOutQty3", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvOutQty3() {
		return this.convOutQty3;
	}

	public void setConvOutQty3(BigDecimal convOutQty3) {
		this.convOutQty3 = convOutQty3;
	}

	@Column(name = "ConvOutQty4", nullable = false, precision = 15, scale = 3)
	public BigDecimal getConvOutQty4() {
		return this.convOutQty4;
	}

	public void setConvOutQty4(BigDecimal convOutQty4) {
		this.convOutQty4 = convOutQty4;
	}

}
