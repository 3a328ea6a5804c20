package com.acme.common.core.customenum;

/** Batch creation modes. The stored code is the ordinal. */
public enum BatchType {

	DEFAULT, LABEL_BATCH, INV_BATCH, ITEM_BATCH, ATTRIBUTE_BATCH, REFINARY_BATCH;

	public static BatchType getBatchType(int code) {
		return values()[code];
	}
}
