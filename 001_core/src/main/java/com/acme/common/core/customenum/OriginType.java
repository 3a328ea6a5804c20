package com.acme.common.core.customenum;

/** Attribute origins. The stored code is the ordinal. */
public enum OriginType {

	DEFAULT, SYSTEMDEFINED, ADDEFINED, USERDEFINED
}
