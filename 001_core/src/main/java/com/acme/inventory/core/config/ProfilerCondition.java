/*
 * Spring condition that matches only when the log.profiler property is present and exactly equals
 * the string true.
 */
package com.acme.inventory.core.config;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class ProfilerCondition implements Condition {
    
    @Override
    public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
        
        Environment env = context.getEnvironment();
        
        // A missing property returns false before the comparison; the comparison is
        // case-sensitive, so TRUE or yes also fail.
        if (env.getProperty("log.profiler") == null) {
            return false;
        }
        else {
            return  (null != env) && "true".equals(env.getProperty("log.profiler"));
        }
        
    }
}
