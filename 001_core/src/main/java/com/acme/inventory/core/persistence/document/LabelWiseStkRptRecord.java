/*
 * Maps a row holding a string report ID and a batch own code within a company and tenant; the
 * database assigns the key on insert.
 */
package com.acme.inventory.core.persistence.document;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.SelectBeforeUpdate;

@Entity
@Table(name = "labelWiseStkRptRecord")
@SelectBeforeUpdate
@DynamicUpdate
public class LabelWiseStkRptRecord implements Serializable, BaseEntityForInventory {

	/**
	 * As a primitive int this reads 0 on a new instance until the IDENTITY insert returns the
	 * value the database generated.
	 */
	private int ownCode;
	private String reportID;
	/**
	 * compCode, tenantCode and batchOwncode are primitives, so one left unset is written as 0,
	 * never as NULL.
	 */
	private int compCode;
	private int tenantCode;
	private int batchOwncode;
	
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "OwnCode", unique = true)
	public int getOwnCode() {
		return ownCode;
	}
	public void setOwnCode(int ownCode) {
		this.ownCode = ownCode;
	}
	
	@Column(name = "ReportID")
	public String getReportID() {
		return reportID;
	}
	public void setReportID(String reportID) {
		this.reportID = reportID;
	}
	
	@Column(name = "CompCode")
	public int getCompCode() {
		return compCode;
	}
	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}
	
	@Column(name = "TenantCode")
	public int getTenantCode() {
		return tenantCode;
	}
	public void setTenantCode(int tenantCode) {
		this.tenantCode = tenantCode;
	}
	
	@Column(name = "BatchOwncode")
	public int getBatchOwncode() {
		return batchOwncode;
	}
	public void setBatchOwncode(int batchOwncode) {
		this.batchOwncode = batchOwncode;
	}

}
