package com.acme.common.data.model;

/**
 * Identifies the set whose printing details are read or whose print count is raised.
 */
public class SetPrintingModel {

	private int setNo;
	private int setItemCode;

	public int getSetNo() {
		return setNo;
	}

	public void setSetNo(int setNo) {
		this.setNo = setNo;
	}

	public int getSetItemCode() {
		return setItemCode;
	}

	public void setSetItemCode(int setItemCode) {
		this.setItemCode = setItemCode;
	}
}
