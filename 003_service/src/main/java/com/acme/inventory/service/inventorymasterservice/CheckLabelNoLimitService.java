/*
 * Declares a lookup of an item's label-number limits by cache identity, plus a cache-clearing
 * call.
 */
package com.acme.inventory.service.inventorymasterservice;

import com.acme.inventory.data.model.CacheIdentity;

import java.util.Map;

public interface CheckLabelNoLimitService {

   Map<String, Object> checkLabelNoLimit(CacheIdentity cacheIdentity);

   boolean clearCheckLabelNoLimitCache();
}
