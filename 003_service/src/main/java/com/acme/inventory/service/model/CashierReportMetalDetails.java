/*
 * Inward and outward totals of pieces, gross weight and net weight, kept as six BigDecimal fields
 * beside a long document code, with plain getters and setters.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

public class CashierReportMetalDetails {
	/**
	 * Piece counts are BigDecimal like the weights, and all six start as null until they are set.
	 */
	private BigDecimal inwardPcs ;
	private BigDecimal inwardGrossWt;
	private BigDecimal inwardNetWt;
	private BigDecimal outwardPcs;
	private BigDecimal outwardGrossWt;
	private BigDecimal outwardNetWt;
	/**
	 * The field starts with a capital D, but the accessors make the bean property documentOwncode.
	 * The setter assigns the field without this, because the parameter name differs in case.
	 */
	private long DocumentOwncode;
	
	
	public BigDecimal getInwardPcs() {
		return inwardPcs;
	}
	public void setInwardPcs(BigDecimal inwardPcs) {
		this.inwardPcs = inwardPcs;
	}
	public BigDecimal getInwardGrossWt() {
		return inwardGrossWt;
	}
	public void setInwardGrossWt(BigDecimal inwardGrossWt) {
		this.inwardGrossWt = inwardGrossWt;
	}
	public BigDecimal getInwardNetWt() {
		return inwardNetWt;
	}
	public void setInwardNetWt(BigDecimal inwardNetWt) {
		this.inwardNetWt = inwardNetWt;
	}
	public BigDecimal getOutwardPcs() {
		return outwardPcs;
	}
	public void setOutwardPcs(BigDecimal outwardPcs) {
		this.outwardPcs = outwardPcs;
	}
	public BigDecimal getOutwardGrossWt() {
		return outwardGrossWt;
	}
	public void setOutwardGrossWt(BigDecimal outwardGrossWt) {
		this.outwardGrossWt = outwardGrossWt;
	}
	public BigDecimal getOutwardNetWt() {
		return outwardNetWt;
	}
	public void setOutwardNetWt(BigDecimal outwardNetWt) {
		this.outwardNetWt = outwardNetWt;
	}
	public long getDocumentOwncode() {
		return DocumentOwncode;
	}
	public void setDocumentOwncode(long documentOwncode) {
		DocumentOwncode = documentOwncode;
	}
	
	
}
