/*
 * Property placeholder expressions in ${key} form for Spring to resolve from configured
 * properties. They cover the inventory JDBC connection, Hibernate dialect and schema options,
 * connection pool tuning and the daily stock database names. Where Spring does not resolve them,
 * the strings stay as literal placeholder text.
 */
package com.acme.inventory.core.constant;

public class HibernateConfiguration {

    /**
     * Key String for DIALECT DATA.
     */
    public static final String HIBERNATE_DIALECT_FOR_INVENTORY = "${HIBERNATE_DIALECT_FOR_INVENTORY}";

    /**
     * None of these expressions carries a ${key:default} fallback, so every value has to come from
     * the property source.
     */
    public static final String HIBERNATE_SHOW_SQL_FOR_INVENTORY = "${HIBERNATE_SHOW_SQL_FOR_INVENTORY}";

    public static final String JDBC_DRIVER_FOR_INVENTORY = "${JDBC_DRIVER_FOR_INVENTORY}";

    public static final String JDBC_URL_FOR_INVENTORY = "${JDBC_URL_FOR_INVENTORY}";
    
    /**
     * Besides the daily stock entry, this is the only key naming SCM, and this class declares no
     * SCM driver, username or password keys.
     */
    public static final String JDBC_URL_FOR_SCM = "${JDBC_URL_FOR_SCM}";

    public static final String JDBC_USERNAME_FOR_INVENTORY = "${JDBC_USERNAME_FOR_INVENTORY}";

    /**
     * Only the placeholder is stored here; the password itself comes from the property source at
     * resolution time.
     */
    public static final String JDBC_PASSWORD_FOR_INVENTORY = "${JDBC_PASSWORD_FOR_INVENTORY}";

    /**
     * Unlike the all-upper-case keys around it, this key is written partly in lower case, so the
     * property has to be defined under that spelling.
     */
    public static final String HIBERNATE_HBM2DDL_AUTO_FOR_INVENTORY = "${hibernate_hbm2ddl_auto_FOR_INVENTORY}";

    /**
     * Key for New Generator Mappings.
     */
    public static final String HIBERNATE_ID_NEW_GENERATOR_MAPPINGS_FOR_INVENTORY = "${HIBERNATE_ID_NEW_GENERATOR_MAPPINGS_FOR_INVENTORY}";

    /**
     * Key for connection pool name
     */
    public static final String HIBERNATE_CP_POOL_NAME_INVENTORY = "${HIBERNATE_CP_POOL_NAME_INVENTORY}";

    /**
     * Key for Minimum Idle
     */
    public static final String HIBERNATE_CP_MINIMUM_IDLE_INVENTORY = "${HIBERNATE_CP_MINIMUM_IDLE_INVENTORY}";

    /**
     * Key for Maximum Pool Size
     */
    public static final String HIBERNATE_CP_MAXIMUM_POOL_SIZE_INVENTORY = "${HIBERNATE_CP_MAXIMUM_POOL_SIZE_INVENTORY}";

    /**
     * Key for Transaction Isolation
     */
    public static final String HIBERNATE_CP_TRANSACTION_ISOLATION_INVENTORY = "${HIBERNATE_CP_TRANSACTION_ISOLATION_INVENTORY}";

    /**
     * Key for AutoCommit
     */
    public static final String HIBERNATE_CP_AUTO_COMMIT_INVENTORY = "${HIBERNATE_CP_AUTO_COMMIT_INVENTORY}";

    /**
     * Key for IdleTimeout
     */
    public static final String HIBERNATE_CP_IDLE_TIMEOUT_INVENTORY = "${HIBERNATE_CP_IDLE_TIMEOUT_INVENTORY}";

    /**
     * Key for Connection Time out
     */
    public static final String HIBERNATE_CP_CONNECTION_TIMEOUT_INVENTORY = "${HIBERNATE_CP_CONNECTION_TIMEOUT_INVENTORY}";

    /**
     * Key for Leak Detection Threshold
     */
    public static final String HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_INVENTORY = "${HIBERNATE_CP_LEAK_DETECTION_THRESHOLD_INVENTORY}";

    /**
     * Key for Max Life Time
     */
    public static final String HIBERNATE_CP_MAX_LIFETIME_INVENTORY = "${HIBERNATE_CP_MAX_LIFETIME_INVENTORY}";

    /**
     * Key for Validation Time out
     */
    public static final String HIBERNATE_CP_VALIDATION_TIMEOUT_INVENTORY = "${HIBERNATE_CP_VALIDATION_TIMEOUT_INVENTORY}";

    /**
     * These three daily stock keys follow the same placeholder form, one each for the inventory,
     * SCM and mediator databases.
     */
    public static final String HIBERNATE_DAILYSTOCK_INVENTORY_DB = "${HIBERNATE_DAILYSTOCK_INVENTORY_DB}";
    public static final String HIBERNATE_DAILYSTOCK_SCM_DB = "${HIBERNATE_DAILYSTOCK_SCM_DB}";
    public static final String HIBERNATE_DAILYSTOCK_MEDIATOR_DB = "${HIBERNATE_DAILYSTOCK_MEDIATOR_DB}";
}
