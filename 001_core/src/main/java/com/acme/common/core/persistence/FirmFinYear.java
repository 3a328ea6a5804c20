/*
 * Maps one row of firm_fin_year, keyed by the embedded FirmFinYearId of tenant, company and
 * financial year code, with the year's start date and one nullable text column. As in BranchInfo,
 * the annotations on the getters make the provider use the getter and setter pairs.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;
import java.time.LocalDate;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Financial year of a firm (common database). */
@Entity
@Table(name = "firm_fin_year")
public class FirmFinYear implements Serializable {

	private FirmFinYearId id;
	private LocalDate startDate;
	private String sProgramKey;

	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
		@AttributeOverride(name = "financialYearCode", column = @Column(name = "FinancialYearCode", nullable = false))
	})
	public FirmFinYearId getId() {
		return this.id;
	}

	public void setId(FirmFinYearId id) {
		this.id = id;
	}

	@Column(name = "StartDate", nullable = false)
	public LocalDate getStartDate() {
		return this.startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	@Column(name = "SProgramKey")
	public String getsProgramKey() {
		return this.sProgramKey;
	}

	public void setsProgramKey(String sProgramKey) {
		this.sProgramKey = sProgramKey;
	}

}
