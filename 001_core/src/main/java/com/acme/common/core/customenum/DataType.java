package com.acme.common.core.customenum;

/** Attribute and field data types. The stored code is the ordinal. */
public enum DataType {

	DEFAULT, STRING, NUMERIC, DATE
}
