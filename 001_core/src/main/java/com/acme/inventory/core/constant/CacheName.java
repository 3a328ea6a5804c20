/*
 * Declares no members, and the private constructor prevents instantiation.
 */
package com.acme.inventory.core.constant;

public class CacheName {

    private CacheName() {

    }

}
