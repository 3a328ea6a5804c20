package com.acme.common.core.component;

import java.util.Locale;

import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Component;

/**
 * The texts shown to the caller, looked up by key in the bundle inventory_messages.properties.
 */
@Component
public class CustomMessageSource {

	private final ResourceBundleMessageSource messageSource = new ResourceBundleMessageSource();

	public CustomMessageSource() {
		messageSource.setBasename("inventory_messages");
		messageSource.setDefaultEncoding("UTF-8");
	}

	/**
	 * The text of the key with {0}, {1}, ... filled from args (null when the text has none).
	 */
	public String getMessage(String key, Object[] args) {
		return messageSource.getMessage(key, args, Locale.getDefault());
	}
}
