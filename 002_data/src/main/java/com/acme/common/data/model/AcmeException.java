package com.acme.common.data.model;

/**
 * Unchecked error of the application, carrying the message shown to the caller.
 */
public class AcmeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AcmeException() {
		super();
	}

	public AcmeException(String message) {
		super(message);
	}

	public AcmeException(String message, Throwable cause) {
		super(message, cause);
	}
}
