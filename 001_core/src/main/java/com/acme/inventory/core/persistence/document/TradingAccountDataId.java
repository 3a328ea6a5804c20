/*
 * Seven-part composite key for TradingAccountData: a long code, five int codes and a LocalDate.
 * Equality checks every part and treats the dates as equal when both are null or when
 * LocalDate.equals holds. hashCode combines the same parts, so equal keys hash alike.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TradingAccountDataId implements Serializable {

	private long ownCode;
	private int finYearCode;
	private int tenantCode;
	private int compCode;
	/**
	 * Mapped to a not-null Date column. A key built with the no-argument constructor keeps this
	 * null until setDate is called.
	 */
	private LocalDate date;
	private int branchCode;
	private int itemAccGrpCode;

	/**
	 * JPA calls this constructor and then the setters. Until then the numeric parts are 0 and the
	 * date is null.
	 */
	public TradingAccountDataId() {
	}

	public TradingAccountDataId(long ownCode, int finYearCode, int tenantCode, int compCode, LocalDate date,
			int branchCode, int itemAccGrpCode) {
		super();
		this.ownCode = ownCode;
		this.finYearCode = finYearCode;
		this.tenantCode = tenantCode;
		this.compCode = compCode;
		this.date = date;
		this.branchCode = branchCode;
		this.itemAccGrpCode = itemAccGrpCode;
	}

	@Column(name = "OwnCode", nullable = false)
	public long getOwnCode() {
		return this.ownCode;
	}

	public void setOwnCode(long ownCode) {
		this.ownCode = ownCode;
	}

	@Column(name = "FinYearCode", nullable = false)
	public int getFinYearCode() {
		return this.finYearCode;
	}

	public void setFinYearCode(int finYearCode) {
		this.finYearCode = finYearCode;
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return this.tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "Date", nullable = false, length = 10)
	public LocalDate getDate() {
		return this.date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return this.branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "ItemAccGrpCode", nullable = false)
	public int getItemAccGrpCode() {
		return this.itemAccGrpCode;
	}

	public void setItemAccGrpCode(int itemAccGrpCode) {
		this.itemAccGrpCode = itemAccGrpCode;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof TradingAccountDataId))
			return false;
		TradingAccountDataId castOther = (TradingAccountDataId) other;

		// Numeric parts compare with ==. The date check first accepts the same reference or two
		// nulls, and otherwise requires both dates to be non-null and equal, so a null date never
		// equals a set one.
		return (this.getOwnCode() == castOther.getOwnCode())
				&& (this.getFinYearCode() == castOther.getFinYearCode())
				&& (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode()) && ((this.getDate() == castOther.getDate())
						|| (this.getDate() != null && castOther.getDate() != null
								&& this.getDate().equals(castOther.getDate())))
				&& (this.getBranchCode() == castOther.getBranchCode())
				&& (this.getItemAccGrpCode() == castOther.getItemAccGrpCode());
	}

	@Override
	public int hashCode() {
		int result = 17;

		// The cast keeps only the low 32 bits of ownCode, so 1 and 4294967297 give the same term.
		// equals still compares the full long, so equal keys still hash alike.
		result = 37 * result + (int) this.getOwnCode();
		result = 37 * result + this.getFinYearCode();
		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		// A null date contributes 0, which matches how equals treats two null dates as equal.
		result = 37 * result + (getDate() == null ? 0 : this.getDate().hashCode());
		result = 37 * result + this.getBranchCode();
		result = 37 * result + this.getItemAccGrpCode();
		return result;
	}

}
