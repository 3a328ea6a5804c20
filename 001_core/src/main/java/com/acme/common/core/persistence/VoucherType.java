/*
 * Maps voucher_type rows, keyed by voucher type code, with their description. The single int key
 * needs no key class.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A voucher type and its description (common database). */
@Entity
@Table(name = "voucher_type")
public class VoucherType implements Serializable {

	private int voucherTypeCode;
	private String description;

	/**
	 * Primitive key, so an unset code reads 0. The getter carries the mapping, so the provider
	 * uses property access.
	 */
	@Id
	@Column(name = "VoucherTypeCode", nullable = false)
	public int getVoucherTypeCode() {
		return this.voucherTypeCode;
	}

	public void setVoucherTypeCode(int voucherTypeCode) {
		this.voucherTypeCode = voucherTypeCode;
	}

	@Column(name = "Description")
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
