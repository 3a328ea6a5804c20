/*
 * Base class whose class-level @Transactional gives subclasses read-only REQUIRED transactions on
 * the inventory manager unless methods override it.
 */
package com.acme.inventory.service;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
public class BaseTransactionServiceForInventory {
}
