/*
 * Maps tenant_firms rows, keyed only by company code, with the firm's short name. Unlike the
 * composite keys elsewhere, this key holds no tenant code.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** Firm (company) of a tenant (common database), keyed by the company code. */
@Entity
@Table(name = "tenant_firms")
public class TenantFirms implements Serializable {

	private int compCode;
	private String shortName;

	@Id
	@Column(name = "CompCode", unique = true, nullable = false)
	public int getCompCode() {
		return this.compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	@Column(name = "ShortName")
	public String getShortName() {
		return this.shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

}
