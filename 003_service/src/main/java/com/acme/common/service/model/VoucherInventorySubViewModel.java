/*
 * Plain bean for one attribute entry with getters and setters and no logic; ints read 0, the
 * string null and the flag false until set.
 */
package com.acme.common.service.model;

/** One attribute of a voucher inventory line. */
public class VoucherInventorySubViewModel {

	private int attributeCode;

	/**
	 * attributeLookupValue (int) and attributeValue (String) are separate fields; the bean does
	 * not fill one from the other, so a reader must know which one was set.
	 */
	private int attributeLookupValue;

	private String attributeValue;

	/**
	 * Defaults to 0, so entries never given a number all share 0 and their order among themselves
	 * rests on the caller.
	 */
	private int seqNo;

	private boolean addToBatch;

	public int getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public int getAttributeLookupValue() {
		return attributeLookupValue;
	}

	public void setAttributeLookupValue(int attributeLookupValue) {
		this.attributeLookupValue = attributeLookupValue;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}

	public boolean isAddToBatch() {
		return addToBatch;
	}

	public void setAddToBatch(boolean addToBatch) {
		this.addToBatch = addToBatch;
	}
}
