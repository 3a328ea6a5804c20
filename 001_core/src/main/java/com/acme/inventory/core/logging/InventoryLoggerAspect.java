/*
 * Times and logs method calls, but only when the Spring condition ProfilerCondition lets this bean
 * be created. The named pointcuts combine into one filter: executions in the com.acme.common and
 * com.acme.inventory packages, minus config packages, repository packages, com.acme.common.core
 * and com.acme.common.service.utility. The around advice measures wall-clock milliseconds around
 * proceed. It then writes one fixed-width line to the "profiler" logger.
 */
package com.acme.inventory.core.logging;

import com.acme.inventory.core.config.ProfilerCondition;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Conditional;
import org.springframework.stereotype.Component;

/**
 * Development Logger 
 *
 */
@Aspect
@Component
@Conditional(ProfilerCondition.class)
public class InventoryLoggerAspect {
	
 private static final Logger LOGGER = LoggerFactory.getLogger("profiler");
	
	@Pointcut("publicOperation() && "
			+ " !configurationBean() " 
			+ " && !dataRepository() && !coreBean() && !otherUtilityBean()")
	private void anyPublicOperationInDocument() {
		// do nothing
	}
	
	@Pointcut("execution(* com.acme.common..*(..)) || "
			+ "execution(* com.acme.inventory..*(..)) ")
	public void publicOperation() {
		// do nothing
	}

	@Pointcut("execution(* com.acme.*.*.config..*(..))")
	public void configurationBean() {
		// do nothing
	}

	@Pointcut("execution(* com.acme.*.*.repository..*(..))")
	public void dataRepository() {
		// do nothing
	}

	@Pointcut("within(com.acme.common.core..*)")
	public void coreBean() {
		// do nothing
	}
	
	@Pointcut("within(com.acme.common.service.utility..*)")
	public void otherUtilityBean() {
		// do nothing
	}
	
	@Around("anyPublicOperationInDocument()")
	public Object doAroundCheck(ProceedingJoinPoint pjp) throws Throwable {
		long start = System.currentTimeMillis();
		String className = pjp.getSignature().getDeclaringType().getSimpleName();
		String methodName = pjp.getSignature().getName() + "()";
		// If proceed throws, the exception propagates unchanged, and no line is logged for that
		// call.
		Object result = pjp.proceed();
		long time = System.currentTimeMillis() - start;
		// The widths 40, 45 and 6 line up the columns. They are minimum widths, so longer names
		// are not cut and push later columns right. For example, 12ms is padded to "12ms  ".
		className = String.format("%-40s", className);
		methodName = String.format("%-45s", methodName);
		String timeTaken = String.format("%-6s", (time + "ms"));
		StringBuilder logMsg = new StringBuilder();
		logMsg.append(className).append(methodName).append(timeTaken);
		LOGGER.info(logMsg.toString());
		return result;
	}
}
