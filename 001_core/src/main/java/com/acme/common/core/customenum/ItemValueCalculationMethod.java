package com.acme.common.core.customenum;

/** Item value calculation methods. The stored code is the ordinal. */
public enum ItemValueCalculationMethod {

	DEFAULT, MRP, ONWT
}
