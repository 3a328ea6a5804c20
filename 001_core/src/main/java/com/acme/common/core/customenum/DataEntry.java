package com.acme.common.core.customenum;

/** Attribute data entry kinds. The stored code is the ordinal. */
public enum DataEntry {

	DEFAULT, USERENTRY, ADDEDFROMOTHERCOMPONENTS, AUTONOGENERATIONAGAINSTITEM, AUTOSELECTIONONREFERENCERANGE
}
