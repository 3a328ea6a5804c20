package com.acme.common.core.customenum;

/** Position of a movement row within its clubbed entry. The stored code is the ordinal. */
public enum EntryClubPosition {

	DEFAULT, ORNAMENT, STONES, SERVICECHARGES;

	public static EntryClubPosition getEntryClubPosition(int code) {
		return values()[code];
	}
}
