/*
 * Declares the replication entry points for inventory master data. Every addChange method takes
 * one master record and returns a boolean. Most take a typed entity, and a few take a string-keyed
 * map instead. Three void methods sit alongside these: they update a document's status, delete a
 * record by id and location, and update a sub-category count. There is also one int lookup from a
 * sub-category code to a category code.
 */
package com.acme.inventory.service.replicationservice;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.scm.EmployeeMasterEntity;
import com.acme.commons.core.accountmasters.AccountsMasterEntity;
import com.acme.commons.core.inventorymasters.BranchWiseLabourChargesEntity;
import com.acme.commons.core.inventorymasters.CounterAutoStkTranLocsEntity;
import com.acme.commons.core.inventorymasters.InventoryAttributeEntity;
import com.acme.commons.core.inventorymasters.InventoryAttributePickListEntity;
import com.acme.commons.core.inventorymasters.InventoryBatchDescrMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryCategoryMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryItemClassificGroupEntity;
import com.acme.commons.core.inventorymasters.InventoryItemMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryLabourChargesTypeEntity;
import com.acme.commons.core.inventorymasters.InventoryLabourTypeApplicableToCategoryEntity;
import com.acme.commons.core.inventorymasters.InventoryLocationMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryManufacturerMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryPurityMasterEntity;
import com.acme.commons.core.inventorymasters.InventorySubCategoryMasterEntity;
import com.acme.commons.core.inventorymasters.InventoryWeightRangeEntity;
import com.acme.commons.core.inventorymasters.ItemTypeMasterEntity;
import com.acme.commons.core.inventorymasters.MakingRateSlabEntity;
import com.acme.commons.core.inventorymasters.PurityAndWtRangewiseLabourRatesEntity;
import com.acme.commons.core.inventorymasters.ValueRangeMasterModel;

import java.util.Map;

public interface InventoryReplicationService {

	boolean addChangeInventoryItemMster(InventoryItemMasterEntity entity);

	boolean addChangeInventoryLocationMster(InventoryLocationMasterEntity entity);

	boolean addChangeInventoryCategoryMster(InventoryCategoryMasterEntity entity);

	boolean addChangeInventorySubCategoryMster(InventorySubCategoryMasterEntity entity);

	boolean addChangeInventoryClassificationgroupMster(InventoryItemClassificGroupEntity entity);

	boolean addChangeInventoryManufacturerMster(InventoryManufacturerMasterEntity entity);

	boolean addChangeInventoryAttributeMster(InventoryAttributeEntity entity);

	boolean addChangeInventoryAttributePickListMster(InventoryAttributePickListEntity entity);

	boolean addChangeInventoryWeightrangeMster(InventoryWeightRangeEntity entity);

	boolean addChangeInventoryPurityMster(InventoryPurityMasterEntity entity);

	boolean addChangeInventoryLabourChargesTypeMaster(InventoryLabourChargesTypeEntity entity);

	boolean addChangeBranchwiseLabourChargesTypeMaster(BranchWiseLabourChargesEntity entity);

	boolean addChangeMakingRateSlabMaster(MakingRateSlabEntity entity);

	/**
	 * The OperationType argument selects what is applied to the document named by documentId at
	 * actualLocationCode; the method reports no result.
	 */
	void updateCancelRestoreStatus(String documentId, int actualLocationCode, OperationType operationType);

	/**
	 * The record id is passed as a String and the location as an int. Unlike the addChange methods
	 * this returns nothing, so callers get no success flag.
	 */
	void deleteInventoryReplication(String id, int locationCode);

	boolean addChangeInventoryEmployeeMster(EmployeeMasterEntity employeeMster);

	boolean addCounterAutoStkTranLocs(CounterAutoStkTranLocsEntity entity);

	/**
	 * Takes a ValueRangeMasterModel, a model type rather than an entity, even though it sits among
	 * entity-based masters.
	 */
	boolean addValueRangeMaster(ValueRangeMasterModel valueRangeMasterModel);

	/**
	 * Supplier data arrives as an AccountsMasterEntity from the accounts-masters package, not as
	 * an inventory-masters type.
	 */
	boolean addChangeInventorySupplierMaster(AccountsMasterEntity accountsMasterEntity);

	boolean addChangeInventoryDiamondBatchName(InventoryBatchDescrMasterEntity batchDiamondMasterEntity);

	void updatesubCategoryCount(int subCategoryCode);

	/**
	 * Works on an int sub-category key like updatesubCategoryCount, and returns the matching
	 * category code as an int.
	 */
	int getCategoryCodeOfGivenSubCategory(int keyInt);

	boolean addChangeItemTypeMaster(ItemTypeMasterEntity itemTypeMasterEntityCloud);

	/**
	 * Takes a loose string-keyed map instead of a typed entity, so key names and value types are
	 * not checked at compile time. The same holds for the set item, sales commission type and
	 * stock group methods.
	 */
	boolean addChangePoMasterLocation(Map<String, Object> poMasterLocationmasterModel);

	boolean addChangeSetItemMaster(Map<String, Object> setItemModel);

	boolean addChangePurityAndWtRangewiseMster(PurityAndWtRangewiseLabourRatesEntity entity);

	/**
	 * Takes no arguments, so what gets updated is decided entirely by the implementation, not by
	 * the caller.
	 */
	boolean updateIntransitBranchCode();

	boolean addChangeSalesCommissionTypeMaster(Map<String, Object>
	salesCommissionTypeMasterModel);

	/**
	 * Has the same map signature as addChangeSalesCommissionTypeMaster; the two differ only by the
	 * Inventory prefix, so callers must pick by name.
	 */
	boolean addChangeInventorySalesCommissionTypeMaster(Map<String, Object> salesCommissionTypeMasterModel);

	boolean addChangeStockGroupMaster(Map<String, Object> stockGroupMasterModel);

	boolean addChangeInventoryLabourTypeApplicableToCatMaster(InventoryLabourTypeApplicableToCategoryEntity inventoryLabourTypeApplicableToCategoryEntity  );
}
