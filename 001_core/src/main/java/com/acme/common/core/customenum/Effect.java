package com.acme.common.core.customenum;

/** Direction in which a movement is applied to the batch stock. */
public enum Effect {

	POST, UNPOST
}
