package com.acme.common.core.customenum;

/** Attribute entry modes. The stored code is the ordinal. */
public enum EntryMode {

	DEFAULT, PLAIN, MASTERLOOKUP, CHOICELIST, SELECTIONLIST
}
