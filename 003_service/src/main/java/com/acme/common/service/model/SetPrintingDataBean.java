/*
 * Plain bean of two lists of Long codes, one list of string-keyed maps and a digit code string,
 * with getters and setters and no logic.
 */
package com.acme.common.service.model;

import java.util.List;
import java.util.Map;

/** Request and working data for set printing. */
public class SetPrintingDataBean {

	/**
	 * All four fields are null until set, and the lists are stored by reference rather than
	 * copied.
	 */
	private List<Long> batchCodeList;

	private List<Long> invOwnCodeList;

	private List<Map<String, Object>> kSeriesItemList;

	private String digitCode;

	public List<Long> getBatchCodeList() {
		return batchCodeList;
	}

	public void setBatchCodeList(List<Long> batchCodeList) {
		this.batchCodeList = batchCodeList;
	}

	public List<Long> getInvOwnCodeList() {
		return invOwnCodeList;
	}

	public void setInvOwnCodeList(List<Long> invOwnCodeList) {
		this.invOwnCodeList = invOwnCodeList;
	}

	/**
	 * The accessors are getkSeriesItemList and setkSeriesItemList with a lower-case k; under the
	 * JavaBeans naming rules this maps to the property kSeriesItemList.
	 */
	public List<Map<String, Object>> getkSeriesItemList() {
		return kSeriesItemList;
	}

	public void setkSeriesItemList(List<Map<String, Object>> kSeriesItemList) {
		this.kSeriesItemList = kSeriesItemList;
	}

	public String getDigitCode() {
		return digitCode;
	}

	public void setDigitCode(String digitCode) {
		this.digitCode = digitCode;
	}
}
