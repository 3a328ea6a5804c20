package com.acme.common.core.customenum;

/** Labour calculation methods. The stored code is the ordinal. */
public enum LabourCalculationMethod {

	DEFAULT, NET_WT, GROSS_WT, PCS, LUMPSUM, PERCENTAGE_OF_NET_WT, PERCENTAGE_OF_GROSS_WT, SLAB_WISE_RATE_CAL;

	public static LabourCalculationMethod getMethod(int code) {
		return values()[code];
	}
}
