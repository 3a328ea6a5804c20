package com.acme.common.core.customenum;

/** Wastage calculation methods. The stored code is the ordinal. */
public enum WastageCalculationMethod {

	DEFAULT, PERCENTAGE_OF_NET_WT, PERCENTAGE_OF_GROSS_WT, PER_PIECES, LUMPSUM;

	public static WastageCalculationMethod getMethod(int code) {
		return values()[code];
	}
}
