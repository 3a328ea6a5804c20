/*
 * Composite primary key embedded in a daily metal rate entity, made of tenant, company, date,
 * instance, item type, purity, branch and sale rate, with every column declared non-null. The
 * annotations sit on the getters, so Hibernate reads and writes the key through these getter and
 * setter pairs. equals and hashCode cover all eight values, so Hibernate can match keys in its
 * session cache. The copy constructor builds a separate key object from an existing one.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Column;
import javax.persistence.Embeddable;

import org.hibernate.annotations.Type;

@Embeddable
public class DailyMetalRateId implements Serializable {

	private int tenantCode;
	private int compCode;
	private LocalDate date;
	private int instanceCode;
	private int itemType;
	private BigDecimal purity;
	private int branchCode;
	private BigDecimal saleRate;

	public DailyMetalRateId() {
	}

	/**
	 * Copies each value one by one. The LocalDate and BigDecimal references are shared with the
	 * source, which is harmless because both types are immutable, so a later setter on either key
	 * does not affect the other. Passing null throws NullPointerException at the first getter
	 * call.
	 */
	public DailyMetalRateId(DailyMetalRateId id) {
		this.tenantCode = id.getTenantCode();
		this.compCode = id.getCompCode();
		this.date = id.getDate();
		this.instanceCode = id.getInstanceCode();
		this.itemType = id.getItemType();
		this.purity = id.getPurity();
		this.branchCode = id.getBranchCode();
		this.saleRate = id.getSaleRate();
	}

	@Column(name = "TenantCode", nullable = false)
	public int getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}

	@Column(name = "CompCode", nullable = false)
	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	/**
	 * LocalDateType maps the value to a SQL DATE column with no time part.
	 */
	@Column(name = "Date", nullable = false, length = 10)
	@Type(type = "org.hibernate.type.LocalDateType")
	public LocalDate getDate() {
		return date;
	}

	public void setDate(LocalDate date) {
		this.date = date;
	}

	@Column(name = "InstanceCode", nullable = false)
	public int getInstanceCode() {
		return instanceCode;
	}

	public void setInstanceCode(int instanceCode) {
		this.instanceCode = instanceCode;
	}

	@Column(name = "ItemType", nullable = false)
	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	/**
	 * Precision 9 and scale 2 only shape a generated column; a BigDecimal set here keeps whatever
	 * scale it arrives with.
	 */
	@Column(name = "Purity", nullable = false, precision = 9, scale = 2)
	public BigDecimal getPurity() {
		return purity;
	}

	public void setPurity(BigDecimal purity) {
		this.purity = purity;
	}

	@Column(name = "BranchCode", nullable = false)
	public int getBranchCode() {
		return branchCode;
	}

	public void setBranchCode(int branchCode) {
		this.branchCode = branchCode;
	}

	@Column(name = "SaleRate", nullable = false, precision = 9, scale = 2)
	public BigDecimal getSaleRate() {
		return saleRate;
	}

	public void setSaleRate(BigDecimal saleRate) {
		this.saleRate = saleRate;
	}

	@Override
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof DailyMetalRateId))
			return false;
		DailyMetalRateId castOther = (DailyMetalRateId) other;

		// Each reference field matches when both sides are the same reference, including both
		// null, or when both are non-null and equal. BigDecimal.equals also compares scale, so a
		// purity of 91.60 does not match 91.6 even though the two numbers are equal.
		return (this.getTenantCode() == castOther.getTenantCode())
				&& (this.getCompCode() == castOther.getCompCode())
				&& ((this.getDate() == castOther.getDate()) || (this.getDate() != null
						&& castOther.getDate() != null && this.getDate().equals(castOther.getDate())))
				&& (this.getInstanceCode() == castOther.getInstanceCode())
				&& (this.getItemType() == castOther.getItemType())
				&& ((this.getPurity() == castOther.getPurity()) || (this.getPurity() != null
						&& castOther.getPurity() != null && this.getPurity().equals(castOther.getPurity())))
				&& (this.getBranchCode() == castOther.getBranchCode())
				&& ((this.getSaleRate() == castOther.getSaleRate()) || (this.getSaleRate() != null
						&& castOther.getSaleRate() != null && this.getSaleRate().equals(castOther.getSaleRate())));
	}

	@Override
	public int hashCode() {
		// Folds each field into a running value with multiplier 37, using 0 for a null reference.
		// For example, tenantCode 1 and then compCode 2 give 17*37+1=630, then 630*37+2=23312. Int
		// overflow wraps silently and still gives a consistent hash. BigDecimal.hashCode also
		// depends on scale, which keeps it in step with equals.
		int result = 17;

		result = 37 * result + this.getTenantCode();
		result = 37 * result + this.getCompCode();
		result = 37 * result + (getDate() == null ? 0 : this.getDate().hashCode());
		result = 37 * result + this.getInstanceCode();
		result = 37 * result + this.getItemType();
		result = 37 * result + (getPurity() == null ? 0 : this.getPurity().hashCode());
		result = 37 * result + this.getBranchCode();
		result = 37 * result + (getSaleRate() == null ? 0 : this.getSaleRate().hashCode());
		return result;
	}

}
