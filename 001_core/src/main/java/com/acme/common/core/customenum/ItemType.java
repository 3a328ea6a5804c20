package com.acme.common.core.customenum;

/** Item (sub) types. The stored code is the ordinal. */
public enum ItemType {

	DEFAULT, GOLD, SILVER, PLATINUM, PRECIOUS_STONES, DIAMOND, OTHER_STONES
}
