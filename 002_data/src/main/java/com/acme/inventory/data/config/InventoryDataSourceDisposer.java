/*
 * On context shutdown, closes every pooled inventory data source, default included, and empties
 * the shared static pool map.
 */
package com.acme.inventory.data.config;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.stereotype.Component;

@Component
public class InventoryDataSourceDisposer implements DisposableBean {
	
	@Override
	public void destroy() throws Exception {
		MasterInventoryDataSourceService.clearAllInventoryDataSources();
	}
}
