/*
 * Spring configuration for the inventory service layer: imports the inventory data access
 * configuration and scans the inventory and common service packages.
 */
package com.acme.inventory.service.config;

import com.acme.inventory.data.config.DataAccessConfigForInventory;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import({ DataAccessConfigForInventory.class })
@ComponentScan({ "com.acme.inventory.service", "com.acme.common.service" })
public class ServiceConfig {


}
