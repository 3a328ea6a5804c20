/*
 * Holds a list of Long own codes and a list of string-keyed maps as plain properties, with no
 * logic linking them.
 */
package com.acme.common.service.model;

import java.util.List;
import java.util.Map;

/** Carries the lists that barcode printing collects while it builds label data. */
public class BarcodePrintingDataBean {

	/**
	 * Both lists are null until set and are stored by reference, not copied, so changes made
	 * through the caller's list show here.
	 */
	private List<Long> invMovOwnCodeList;

	private List<Map<String, Object>> barcodeDataMapList;

	public List<Long> getInvMovOwnCodeList() {
		return invMovOwnCodeList;
	}

	public void setInvMovOwnCodeList(List<Long> invMovOwnCodeList) {
		this.invMovOwnCodeList = invMovOwnCodeList;
	}

	public List<Map<String, Object>> getBarcodeDataMapList() {
		return barcodeDataMapList;
	}

	public void setBarcodeDataMapList(List<Map<String, Object>> barcodeDataMapList) {
		this.barcodeDataMapList = barcodeDataMapList;
	}
}
