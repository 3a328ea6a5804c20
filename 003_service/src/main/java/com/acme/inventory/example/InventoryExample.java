package com.acme.inventory.example;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.service.InventoryGenericService;
import com.acme.inventory.service.config.InventoryServiceStarter;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * A caller of the service layer: starts the context, fills the tenant, saves a pick-list value
 * and prints it as read back from the database.
 */
public class InventoryExample {

	public static void main(String[] args) {
		try (AnnotationConfigApplicationContext context = InventoryServiceStarter.start("example")) {
			TenantIdentity tenant = context.getBean(TenantIdentity.class);
			tenant.setTenantCode(1);
			tenant.setCompCode(1);
			InventoryGenericService service = context.getBean(InventoryGenericService.class);
			AttributePicklistValues saved = service
					.save(new AttributePicklistValues(1, 1, 7, 11, "Rose gold " + System.currentTimeMillis(), false, 0, 0, false));
			AttributePicklistValues read = service.getById(AttributePicklistValues.class, saved.getMasterCode());
			System.out.println("Read back pick-list value " + read.getMasterCode() + ": " + read.getName()
					+ " (attribute " + read.getAttributeCode() + ", item " + read.getItemCode() + ")");
		}
	}
}
