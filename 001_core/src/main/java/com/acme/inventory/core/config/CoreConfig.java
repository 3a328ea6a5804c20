/*
 * Spring configuration that registers components found under the inventory and common core
 * packages and enables AspectJ-style aspect proxies.
 */
package com.acme.inventory.core.config;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@Configuration
@ComponentScan({ "com.acme.inventory.core", "com.acme.common.core" })
@EnableAspectJAutoProxy
public class CoreConfig {

}
