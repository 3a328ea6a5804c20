/*
 * Holds one label's number, barcode, piece count and two quantities as a plain bean; each value is
 * stored as given and read back unchanged.
 */
package com.acme.common.service.model.documentConversion;

/** One label given out by a relabelling voucher that is exported. */
public class RngDetailsViewModel {

	private int rngLabelNo;

	private String rngbarcode;

	private int rngPieces;

	private double rngQty1;

	private double rngQty2;

	public int getRngLabelNo() {
		return rngLabelNo;
	}

	public void setRngLabelNo(int rngLabelNo) {
		this.rngLabelNo = rngLabelNo;
	}

	/**
	 * The accessors are getRngbarcode and setRngbarcode, so bean tools bind the property as
	 * rngbarcode, with a lower-case b.
	 */
	public String getRngbarcode() {
		return rngbarcode;
	}

	public void setRngbarcode(String rngbarcode) {
		this.rngbarcode = rngbarcode;
	}

	public int getRngPieces() {
		return rngPieces;
	}

	public void setRngPieces(int rngPieces) {
		this.rngPieces = rngPieces;
	}

	public double getRngQty1() {
		return rngQty1;
	}

	public void setRngQty1(double rngQty1) {
		this.rngQty1 = rngQty1;
	}

	public double getRngQty2() {
		return rngQty2;
	}

	public void setRngQty2(double rngQty2) {
		this.rngQty2 = rngQty2;
	}
}
