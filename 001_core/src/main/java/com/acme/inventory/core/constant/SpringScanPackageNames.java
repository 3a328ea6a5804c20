/*
 * Seven base package names as strings, four under the inventory root and three under the common
 * root.
 */
package com.acme.inventory.core.constant;

public class SpringScanPackageNames {
    /**
     * Each value must match the package declarations of the classes it is meant to find, character
     * for character.
     */
    public static final String INVENTORY_WEB = "com.acme.inventory.web";
    public static final String INVENTORY_SERVICRE = "com.acme.inventory.service";
    public static final String INVENTORY_CORE = "com.acme.inventory.core";
    public static final String INVENTORY_DATA = "com.acme.inventory.data";
    public static final String COMMON_CORE="com.acme.common.core";
    public static final String COMMON_DATA = "com.acme.common.data";
    public static final String COMMON_SERVICE = "com.acme.common.service";
}
