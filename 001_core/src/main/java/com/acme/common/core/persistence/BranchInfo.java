/*
 * Maps one row of branch_info, keyed by the embedded three-part BranchInfoId. The annotations sit
 * on the getters, so the persistence provider reads and writes state through the getter and setter
 * pairs.
 */
package com.acme.common.core.persistence;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/** Branch of a firm (common database); printString1 is the branch name printed on documents. */
@Entity
@Table(name = "branch_info")
public class BranchInfo implements Serializable {

	private BranchInfoId id;
	private String printString1;
	/**
	 * Primitive int: it reads 0 until set and cannot hold null.
	 */
	private int inTranLocation;

	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "tenantCode", column = @Column(name = "TenantCode", nullable = false)),
		@AttributeOverride(name = "compCode", column = @Column(name = "CompCode", nullable = false)),
		@AttributeOverride(name = "branchCode", column = @Column(name = "BranchCode", nullable = false))
	})
	public BranchInfoId getId() {
		return this.id;
	}

	public void setId(BranchInfoId id) {
		this.id = id;
	}

	@Column(name = "PrintString1")
	public String getPrintString1() {
		return this.printString1;
	}

	public void setPrintString1(String printString1) {
		this.printString1 = printString1;
	}

	@Column(name = "InTranLocation")
	public int getInTranLocation() {
		return this.inTranLocation;
	}

	public void setInTranLocation(int inTranLocation) {
		this.inTranLocation = inTranLocation;
	}
}
