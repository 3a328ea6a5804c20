/*
 * Holds one diamond attribute entry as three int codes: the attribute, its chosen value and a
 * sequence number. All start at 0, so an unset entry cannot be told from one set to code 0.
 */
package com.acme.inventory.service.model;

public class DiamondAttributeListModel {
	
	private int attributeCode;
	 
	private int attributeValueCode;
	
	private int seqNo;

	public int getAttributeCode() {
		return attributeCode;
	}

	public void setAttributeCode(int attributeCode) {
		this.attributeCode = attributeCode;
	}

	public int getAttributeValueCode() {
		return attributeValueCode;
	}

	public void setAttributeValueCode(int attributeValueCode) {
		this.attributeValueCode = attributeValueCode;
	}

	public int getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
	
	

}
