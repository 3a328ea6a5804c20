package com.acme.common.core.customenum;

/** Selection list value scopes. The stored code is the ordinal. */
public enum SelectionListValueScope {

	DEFAULT, COMMONACROSSALLITEMS, ITEMWISEDIFFERENTVALUES
}
