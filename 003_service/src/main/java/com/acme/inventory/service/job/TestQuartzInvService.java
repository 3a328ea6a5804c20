/*
 * Saves one TestQuartz row stamped with the current local date-time inside an inventory
 * transaction, returning true once the save call completes.
 */
package com.acme.inventory.service.job;

import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.core.persistence.document.TestQuartz;
import com.acme.inventory.data.repository.InventoryDataRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TestQuartzInvService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private DateUtility dateUtility;

	/**
	 * REQUIRED joins a caller's transaction or opens one on the inventory transaction manager; a
	 * runtime exception from save rolls it back and reaches the caller instead of a false result.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
	public boolean addToDb(boolean fail) {

		TestQuartz test = new TestQuartz();
		test.setMyDateTime(dateUtility.getLocalDateTime());
		test.setDescription("from MyDemoService called ");

		inventoryDataRepository.save(test);

		return true;
	}

}
