/*
 * Holds one item's stock figures in four groups (opening, inward, outward and closing), each with
 * a piece count, a label count and gross and net weights, under the item's code and name. Every
 * accessor only reads or writes its field, so the closing figures are not computed from the other
 * groups. They hold whatever the caller sets, and nothing checks that opening plus inward minus
 * outward equals closing.
 */
package com.acme.inventory.service.model;

import java.math.BigDecimal;

public class ItemStockDetails {
	/**
	 * Field and accessor names are all lower case after the get/set prefix, as in getItemcode and
	 * getOpeningpcs. Bean property names therefore match the fields as written, such as itemcode
	 * and openingpcs.
	 */
	private int itemcode;	
	private String itemname;
	private BigDecimal openingpcs;
	/**
	 * Label counts are primitive long and read 0 until set, while pieces and weights are
	 * BigDecimal and read null until set. Summing across groups must therefore handle null for the
	 * BigDecimal figures but not for the labels.
	 */
	private long openinglabel;
	private BigDecimal openinggrosswt;
	private BigDecimal openingnetwt;
	private BigDecimal inwardpcs;
	private long inwardlabel;
	private BigDecimal inwardgrosswt;
	private BigDecimal inwardnetwt;
	private BigDecimal outwardpcs;
	private long outwardlabel;
	private BigDecimal outwardgrosswt;
	private BigDecimal outwardnetwt;
	/**
	 * Closing figures are stored, not derived. For example, a caller that sets opening 10, inward
	 * 5 and outward 3 pieces must itself set closingpcs to 12 if it wants that total reported.
	 */
	private BigDecimal closingpcs;
	private long closinglabel;
	private BigDecimal closinggrosswt;
	private BigDecimal closingnetwt;
	public int getItemcode() {
		return itemcode;
	}
	public void setItemcode(int itemcode) {
		this.itemcode = itemcode;
	}
	public String getItemname() {
		return itemname;
	}
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}
	public BigDecimal getOpeningpcs() {
		return openingpcs;
	}
	public void setOpeningpcs(BigDecimal openingpcs) {
		this.openingpcs = openingpcs;
	}
	public long getOpeninglabel() {
		return openinglabel;
	}
	public void setOpeninglabel(long openinglabel) {
		this.openinglabel = openinglabel;
	}
	public BigDecimal getOpeninggrosswt() {
		return openinggrosswt;
	}
	public void setOpeninggrosswt(BigDecimal openinggrosswt) {
		this.openinggrosswt = openinggrosswt;
	}
	public BigDecimal getOpeningnetwt() {
		return openingnetwt;
	}
	public void setOpeningnetwt(BigDecimal openingnetwt) {
		this.openingnetwt = openingnetwt;
	}
	public BigDecimal getInwardpcs() {
		return inwardpcs;
	}
	public void setInwardpcs(BigDecimal inwardpcs) {
		this.inwardpcs = inwardpcs;
	}
	public long getInwardlabel() {
		return inwardlabel;
	}
	public void setInwardlabel(long inwardlabel) {
		this.inwardlabel = inwardlabel;
	}
	public BigDecimal getInwardgrosswt() {
		return inwardgrosswt;
	}
	public void setInwardgrosswt(BigDecimal inwardgrosswt) {
		this.inwardgrosswt = inwardgrosswt;
	}
	public BigDecimal getInwardnetwt() {
		return inwardnetwt;
	}
	public void setInwardnetwt(BigDecimal inwardnetwt) {
		this.inwardnetwt = inwardnetwt;
	}
	public BigDecimal getOutwardpcs() {
		return outwardpcs;
	}
	public void setOutwardpcs(BigDecimal outwardpcs) {
		this.outwardpcs = outwardpcs;
	}
	public long getOutwardlabel() {
		return outwardlabel;
	}
	public void setOutwardlabel(long outwardlabel) {
		this.outwardlabel = outwardlabel;
	}
	public BigDecimal getOutwardgrosswt() {
		return outwardgrosswt;
	}
	public void setOutwardgrosswt(BigDecimal outwardgrosswt) {
		this.outwardgrosswt = outwardgrosswt;
	}
	public BigDecimal getOutwardnetwt() {
		return outwardnetwt;
	}
	public void setOutwardnetwt(BigDecimal outwardnetwt) {
		this.outwardnetwt = outwardnetwt;
	}
	public BigDecimal getClosingpcs() {
		return closingpcs;
	}
	public void setClosingpcs(BigDecimal closingpcs) {
		this.closingpcs = closingpcs;
	}
	public long getClosinglabel() {
		return closinglabel;
	}
	public void setClosinglabel(long closinglabel) {
		this.closinglabel = closinglabel;
	}
	public BigDecimal getClosinggrosswt() {
		return closinggrosswt;
	}
	public void setClosinggrosswt(BigDecimal closinggrosswt) {
		this.closinggrosswt = closinggrosswt;
	}
	public BigDecimal getClosingnetwt() {
		return closingnetwt;
	}
	public void setClosingnetwt(BigDecimal closingnetwt) {
		this.closingnetwt = closingnetwt;
	}
	
	
}
