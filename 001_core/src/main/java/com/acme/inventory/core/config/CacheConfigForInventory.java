/*
 * Builds a Spring cache manager on an Ehcache manager loaded from ehCacheForInventory.xml on the
 * classpath. cacheManager takes a configured factory bean from the second method, starts it, then
 * wraps the manager it produces.
 */
package com.acme.inventory.core.config;

import org.springframework.cache.ehcache.EhCacheCacheManager;
import org.springframework.cache.ehcache.EhCacheManagerFactoryBean;
import org.springframework.core.io.ClassPathResource;

public class CacheConfigForInventory {

   
        public EhCacheCacheManager cacheManager() {
                EhCacheManagerFactoryBean factoryBean = getConfiguredEhCacheManagerFactoryBean();
                try {
                        // afterPropertiesSet must run before getObject, since the factory creates
                        // the manager only then; any failure becomes an IllegalStateException.
                        factoryBean.afterPropertiesSet();
                } catch (Exception e) {
                        throw new IllegalStateException("Could not initialise Ehcache manager", e);
                }
                return new EhCacheCacheManager(factoryBean.getObject());
        }
        
        public EhCacheManagerFactoryBean getConfiguredEhCacheManagerFactoryBean() {
        EhCacheManagerFactoryBean cmfb = new EhCacheManagerFactoryBean();
        cmfb.setConfigLocation(new ClassPathResource("ehCacheForInventory.xml"));
        // Shared mode makes the factory reuse the single JVM-wide Ehcache manager.
        cmfb.setShared(true);
        return cmfb;
    }
    
    
    
}
