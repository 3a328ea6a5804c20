package com.acme.common.core.component;

/**
 * Unchecked error raised when an update the application relies on cannot be carried out.
 */
public class AcmeConfigException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public AcmeConfigException(String message, Throwable cause) {
		super(message, cause);
	}
}
