package com.acme.common.core.customenum;

/** Selection list record creation modes. The stored code is the ordinal. */
public enum SelectionListRecordCreation {

	DEFAULT, ALLOWWHILEENTERINGVALUES, SEPERATEMASTERENTRY
}
