package com.acme.common.core.customenum;

/** Inventory transaction types. The stored code is the ordinal. */
public enum TransactionType {

	DEFAULT, IN, OUT, TRANSFER;

	public static TransactionType getTransactionType(int code) {
		return values()[code];
	}
}
