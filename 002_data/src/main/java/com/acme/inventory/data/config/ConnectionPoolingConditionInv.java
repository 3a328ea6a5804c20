/*
 * Spring condition that matches only when the environment property connectionPoolingEnabled is
 * present and equals exactly "true"; a missing property or any other text, such as "TRUE" or
 * "yes", yields false.
 */
package com.acme.inventory.data.config;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class ConnectionPoolingConditionInv implements Condition {

	@Override
	public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
		Environment env = context.getEnvironment();
		if (env.getProperty("connectionPoolingEnabled") == null) {
			return false;
		}
		return null != env && "true".equals(env.getProperty("connectionPoolingEnabled"))
				? true
				: false;
	}

}
