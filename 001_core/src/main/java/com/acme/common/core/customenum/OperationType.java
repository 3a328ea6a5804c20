package com.acme.common.core.customenum;

/** Operations requested on a record. The stored code is the ordinal. */
public enum OperationType {

	DEFAULT, CREATE, MODIFY, DELETE, CANCEL, RESTORE;

	public static OperationType getOperation(int code) {
		return values()[code];
	}
}
