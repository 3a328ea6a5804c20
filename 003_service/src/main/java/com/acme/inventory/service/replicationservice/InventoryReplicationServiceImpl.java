/*
 * Copies master records that arrive as common-module entities or key/value maps into the inventory
 * module's own persistence documents, with one add/change method per master type. Most of these
 * methods build a composite id from company, tenant and master code, copy the fields across, and
 * call saveOrUpdate on the inventory repository inside a transaction on
 * transactionManagerForInventory that rolls back on any exception. Some saves trigger follow-up
 * work in the same transaction. Item saves copy attributes by item type, category and subcategory
 * saves recount subcategories, and classification group and location saves call
 * updateSubChildString; location saves also update branch codes. Cancel/restore and delete run HQL
 * bulk statements that are limited to the repository's current company and tenant.
 */
package com.acme.inventory.service.replicationservice;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.scm.EmployeeMasterEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.repository.CommonDataRepository;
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
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.core.persistence.document.BranchwiseLabourCharges;
import com.acme.inventory.core.persistence.document.BranchwiseLabourChargesId;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.CounterAutoStkTranLocs;
import com.acme.inventory.core.persistence.document.CounterAutoStkTranLocsId;
import com.acme.inventory.core.persistence.document.DiamondBatchName;
import com.acme.inventory.core.persistence.document.DiamondBatchNameId;
import com.acme.inventory.core.persistence.document.EmployeeMaster;
import com.acme.inventory.core.persistence.document.EmployeeMasterId;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.ItemClassificationGroupId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.ItemTypeMaster;
import com.acme.inventory.core.persistence.document.ItemTypeMasterId;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LabourChargesTypeId;
import com.acme.inventory.core.persistence.document.LabourTypeApplicableToCategory;
import com.acme.inventory.core.persistence.document.LabourTypeApplicableToCategoryId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.LocationMasterId;
import com.acme.inventory.core.persistence.document.ManufacturerMaster;
import com.acme.inventory.core.persistence.document.ManufacturerMasterId;
import com.acme.inventory.core.persistence.document.MetalRateSlabMaster;
import com.acme.inventory.core.persistence.document.MetalRateSlabMasterId;
import com.acme.inventory.core.persistence.document.PoLocationMaster;
import com.acme.inventory.core.persistence.document.PoLocationMasterId;
import com.acme.inventory.core.persistence.document.PurityAndWeightRangewiseLabourRates;
import com.acme.inventory.core.persistence.document.PurityAndWeightRangewiseLabourRatesId;
import com.acme.inventory.core.persistence.document.PurityMaster;
import com.acme.inventory.core.persistence.document.PurityMasterId;
import com.acme.inventory.core.persistence.document.SalesCommissionTypeMaster;
import com.acme.inventory.core.persistence.document.SalesCommissionTypeMasterId;
import com.acme.inventory.core.persistence.document.SetItemMaster;
import com.acme.inventory.core.persistence.document.SetItemMasterId;
import com.acme.inventory.core.persistence.document.StockGroup;
import com.acme.inventory.core.persistence.document.StockGroupId;
import com.acme.inventory.core.persistence.document.SubCategoryMaster;
import com.acme.inventory.core.persistence.document.SubCategoryMasterId;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;
import com.acme.inventory.core.persistence.document.ValueRangeMaster;
import com.acme.inventory.core.persistence.document.ValueRangeMasterId;
import com.acme.inventory.core.persistence.document.WeightRange;
import com.acme.inventory.core.persistence.document.WeightRangeId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.AttributeManagementService;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service implementation for inventory Change Masters handler.
 * 
 */
@Service
public class InventoryReplicationServiceImpl extends BaseTransactionServiceForInventory implements
		InventoryReplicationService {

	/**
	 * Repository for the inventory documents. Besides saveOrUpdate, it builds the HQL and SQL
	 * queries and supplies the tenant identity whose company and tenant codes limit every bulk
	 * statement in this class.
	 */
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Used only after an item master save, to copy attributes to the item according to its item
	 * type.
	 */
	private AttributeManagementService attributeManagementService;

	/**
	 * Called to run updateSubChildString for location and classification group masters, and
	 * updateBranchCode after a location save.
	 */
	private InventoryMasterService inventoryMasterService;

	/**
	 * Used only to fetch the list of in-transit locations whose LocationMaster rows are then
	 * marked.
	 */
	private CommonDataRepository commonRepository;

	/**
	 * Spring injects the four collaborators through this constructor, and the fields hold them for
	 * the life of the bean.
	 */
	@Autowired
	public InventoryReplicationServiceImpl(InventoryDataRepository inventoryDataRepository,
			AttributeManagementService attributeManagementService, InventoryMasterService inventoryMasterService,
			CommonDataRepository commonRepository) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.attributeManagementService = attributeManagementService;
		this.inventoryMasterService = inventoryMasterService;
		this.commonRepository = commonRepository;
	}

	/**
	 * Copies an accounts master into the inventory supplier table under the same company, tenant
	 * and master code. Like the other add/change methods, it returns true on success and never
	 * returns false. Failure surfaces as an AcmeException, which rolls back the inventory
	 * transaction because rollbackFor is set to Exception.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventorySupplierMaster(AccountsMasterEntity accountsMasterEntity) {
		// The id holds company, tenant and master code, the same three values that key most
		// masters here, so replicating the same supplier twice targets the same key.
		SupplierMaster supplierMaster = new SupplierMaster();
		SupplierMasterId supplierMasterId = new SupplierMasterId();
		supplierMasterId.setCompCode(accountsMasterEntity.getCompCode());
		supplierMasterId.setTenantCode(accountsMasterEntity.getTenantCode());
		supplierMasterId.setMasterCode(accountsMasterEntity.getMasterCode());
		supplierMaster.setId(supplierMasterId);
		supplierMaster.setAddress1(accountsMasterEntity.getAddressLine1());
		supplierMaster.setAddress2(accountsMasterEntity.getAddressLine2());
		supplierMaster.setArea(accountsMasterEntity.getAreaName());
		supplierMaster.setCity(accountsMasterEntity.getCityName());
		supplierMaster.setEmailId(accountsMasterEntity.getEmailId());
		supplierMaster.setEntryGroup(accountsMasterEntity.getEntrygroupcode());
		supplierMaster.setMobileNo(accountsMasterEntity.getMobileNo());
		supplierMaster.setName(accountsMasterEntity.getName());
		supplierMaster.setPhoneNo(accountsMasterEntity.getPhoneNo());
		supplierMaster.setEntryCode(accountsMasterEntity.getEntryCode());

		try {
			// saveOrUpdate is the one write for both a new supplier and a changed one. Hibernate
			// and the mapping of SupplierMasterId decide which statement runs.
			inventoryDataRepository.saveOrUpdate(supplierMaster);
			return true;
		} catch (HibernateException ex) {
			// Here the Hibernate exception is appended to the message text instead of being passed
			// as a cause, unlike the other masters in this class.
			throw new AcmeException("Supplier Master Can Not Save" + ex);
		}

	}

	/**
	 * Maps an inventory item master entity onto ItemMaster field by field and saves it. It then
	 * asks the attribute service to copy attributes to the item for its item type, and the boolean
	 * from that copy becomes this method's result.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryItemMster(InventoryItemMasterEntity inventoryItemMasterEntity) {
		ItemMaster itemMaster = new ItemMaster();
		ItemMasterId itemMasterId = new ItemMasterId();
		itemMasterId.setCompCode(inventoryItemMasterEntity.getCompCode());
		itemMasterId.setTenantCode(inventoryItemMasterEntity.getTenantCode());
		itemMasterId.setMasterCode(inventoryItemMasterEntity.getMasterCode());
		itemMaster.setId(itemMasterId);
		itemMaster.setAccGroupCode(inventoryItemMasterEntity.getAccGroupCode());
		itemMaster.setAccGroupName(inventoryItemMasterEntity.getAccGroupName());
		itemMaster.setCancelFlag(inventoryItemMasterEntity.isCancelFlag());
		itemMaster.setEntryCode(inventoryItemMasterEntity.getEntryCode());
		itemMaster.setGroupCode(inventoryItemMasterEntity.getGroupCode());
		itemMaster.setGroupName(inventoryItemMasterEntity.getGroupName());
		itemMaster.setItemSubTypeCode(inventoryItemMasterEntity.getItemSubTypeCode());
		itemMaster.setItemSubTypeName(inventoryItemMasterEntity.getItemSubTypeName());
		// The (byte) casts keep only the low 8 bits, so these codes must lie in -128..127. A value
		// of 130 would be stored as -126.
		itemMaster.setItemType((byte) inventoryItemMasterEntity.getItemType());
		itemMaster.setMfgCode(inventoryItemMasterEntity.getMfgCode());
		itemMaster.setMfgName(inventoryItemMasterEntity.getMfgName());
		itemMaster.setName(inventoryItemMasterEntity.getName());
		itemMaster.setPrimaryPacking(inventoryItemMasterEntity.getPrimaryPacking());
		itemMaster.setStockMaintainanceMethod((byte) inventoryItemMasterEntity.getStockMaintainanceMethod());
		itemMaster.setUnitOfMeasurement(inventoryItemMasterEntity.getUnitOfMeasurement());
		itemMaster.setValueCalculationMethod((byte) inventoryItemMasterEntity.getValueCalculationMethod());
		itemMaster.setRateCalcMethod(inventoryItemMasterEntity.getRateCalcMethod());
		itemMaster.setPurityApplicable(inventoryItemMasterEntity.getPurityApplicable());
		// BigDecimal.valueOf turns the primitive purity into a decimal. If the getter yields a
		// double, the conversion goes through Double.toString, so 91.6 is stored as 91.6 rather
		// than as its binary expansion.
		itemMaster.setPurity(BigDecimal.valueOf(inventoryItemMasterEntity.getPurity()));
		itemMaster.setHasStudding(inventoryItemMasterEntity.getHasStudding());
		itemMaster.setEntryMode(inventoryItemMasterEntity.getEntryMode());

		itemMaster.setDefaultPackingQty(inventoryItemMasterEntity.getDefaultPackingQty());
		itemMaster.setTakeGrNet(inventoryItemMasterEntity.getTakeGrNet());
		itemMaster.setMakingDays(inventoryItemMasterEntity.getMakingDays());
		itemMaster.setDeliveryDays(inventoryItemMasterEntity.getDeliveryDays());
		itemMaster.setBatchCreationMethod(inventoryItemMasterEntity.getBatchCreationMethod());
		itemMaster.setRateTypeCode(inventoryItemMasterEntity.getRateTypeCode());
		itemMaster.setSubtractFromGrossWt(inventoryItemMasterEntity.getSubtractFromGrossWt());
		itemMaster.setAllowNegativeBalance(inventoryItemMasterEntity.isAllowNegativeBalance());
		itemMaster.setUseSelfBarCode(inventoryItemMasterEntity.isUseSelfBarCode());
		itemMaster.setValueRangeMode(inventoryItemMasterEntity.getValueRangeMode());
		// itemRangeType is filled from the source's range type code. Likewise, stockGroupCode and
		// commissionGroup below are filled from getters with different names.
		itemMaster.setItemRangeType(inventoryItemMasterEntity.getRangeTypeCode());
		itemMaster.setAdjustPo(inventoryItemMasterEntity.isAdjustPo());
		itemMaster.setGstPercentage(inventoryItemMasterEntity.getGstPercentage());
		itemMaster.setCalculateValueOn(inventoryItemMasterEntity.getCalculateValueOn());
		itemMaster.setItemNature(inventoryItemMasterEntity.getItemNature());
		itemMaster.setIsMultiQuantity(inventoryItemMasterEntity.isIsMultiQuantity());
		itemMaster.setCommRateType(inventoryItemMasterEntity.getCommRateType());
		itemMaster.setHsnCode(inventoryItemMasterEntity.getHsnCode());
		itemMaster.setAllowNegativeStockFor(inventoryItemMasterEntity.getAllowNegativeStockFor());
		itemMaster.setStockGroupCode(inventoryItemMasterEntity.getStockGroupcode());
		itemMaster.setCommissionGroup(inventoryItemMasterEntity.getCommissionGrp());

		try {
			inventoryDataRepository.saveOrUpdate(itemMaster);

			// Runs only after saveOrUpdate has succeeded, inside the same transaction, using the
			// saved id's master code and the byte item type set above.
			boolean flag = attributeManagementService.copyAttributesToItemAccordingToItemType(itemMaster.getId()
					.getMasterCode(), itemMaster.getItemType());
			// A false copy result is returned as is without throwing, so this method does not undo
			// the item row by itself. Only an exception triggers the rollback.
			if (flag)
				return true;
			else
				return false;
		} catch (HibernateException ex) {
			// Only HibernateException is caught here, with its cause wrapped in an SQLException
			// inside the AcmeException. Any other runtime exception from the save or the attribute
			// copy passes through unchanged.
			throw new AcmeException("Inventory ItemMaster can not save", new SQLException(ex.getCause()));
		}

	}

	/**
	 * Saves a category master and then recomputes its subcategory count from SubCategoryMaster,
	 * both in one transaction.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryCategoryMster(InventoryCategoryMasterEntity inventoryCategoryMasterEntity) {

		CategoryMaster categoryMaster = new CategoryMaster();
		CategoryMasterId categoryMasterId = new CategoryMasterId();
		categoryMasterId.setCompCode(inventoryCategoryMasterEntity.getCompCode());
		categoryMasterId.setTenantCode(inventoryCategoryMasterEntity.getTenantCode());
		categoryMasterId.setMasterCode(inventoryCategoryMasterEntity.getMasterCode());
		categoryMaster.setId(categoryMasterId);
		categoryMaster.setName(inventoryCategoryMasterEntity.getName());
		categoryMaster.setCancelFlag(inventoryCategoryMasterEntity.isCancelFlag());
		categoryMaster.setItemCode(inventoryCategoryMasterEntity.getItemCode());
		categoryMaster.setLabourTypeCode(inventoryCategoryMasterEntity.getLabourTypeCode());
		categoryMaster.setLabourRate(inventoryCategoryMasterEntity.getLabourRate());
		categoryMaster.setLabourCalcOn(inventoryCategoryMasterEntity.getLabourCalcOn());
		categoryMaster.setLabourCalcMethod(inventoryCategoryMasterEntity.getLabourCalcMethod());
		categoryMaster.setWastageCalcOn(inventoryCategoryMasterEntity.getWastageCalcOn());
		categoryMaster.setWastageRate(BigDecimal.valueOf(inventoryCategoryMasterEntity.getWastageRate()));
		categoryMaster.setEntryCode(inventoryCategoryMasterEntity.getEntryCode());
		// Every category save writes 0 here. The count is set to its real value again by
		// updatesubCategoryCount, which runs right after this save and when one of the category's
		// subcategories is saved.
		categoryMaster.setSubCategoryCount(0);
		categoryMaster.setDiscountPer(inventoryCategoryMasterEntity.getDiscountPer());
		categoryMaster.setMrpRate(inventoryCategoryMasterEntity.getMrpRate());

		try {
			inventoryDataRepository.saveOrUpdate(categoryMaster);
			// Recounts using this category's own master code and replaces the 0 written above with
			// the number of active subcategories. The count update only touches categories whose
			// cancelFlag is not 1, so a cancelled category keeps 0.
			updatesubCategoryCount(inventoryCategoryMasterEntity.getMasterCode());
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Item CategoryMaster can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Saves a subcategory and then recounts the parent category named by categoryCode, so the
	 * parent's count follows adds, changes and cancellations.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventorySubCategoryMster(InventorySubCategoryMasterEntity inventorySubCategoryMasterEntity) {
		SubCategoryMaster subCategoryMaster = new SubCategoryMaster();
		SubCategoryMasterId subCategoryMasterId = new SubCategoryMasterId();
		subCategoryMasterId.setCompCode(inventorySubCategoryMasterEntity.getCompCode());
		subCategoryMasterId.setMasterCode(inventorySubCategoryMasterEntity.getMasterCode());
		subCategoryMasterId.setTenantCode(inventorySubCategoryMasterEntity.getTenantCode());
		// categoryCode is a plain column here, not part of the id. It is the link that the count
		// query and getCategoryCodeOfGivenSubCategory both follow.
		subCategoryMaster.setCategoryCode(inventorySubCategoryMasterEntity.getCategoryCode());
		subCategoryMaster.setId(subCategoryMasterId);
		subCategoryMaster.setName(inventorySubCategoryMasterEntity.getName());
		subCategoryMaster.setCancelflag(inventorySubCategoryMasterEntity.isCancelflag());
		subCategoryMaster.setLabourType(inventorySubCategoryMasterEntity.getlabourType());
		try {
			inventoryDataRepository.saveOrUpdate(subCategoryMaster);

			// The count skips rows whose cancelflag is 1, so saving one of three active
			// subcategories as cancelled drops the parent's count from 3 to 2. Only the category
			// named in this save is recounted; if the subcategory moved from another category,
			// that category is not recounted here.
			updatesubCategoryCount(inventorySubCategoryMasterEntity.getCategoryCode());
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Item Sub CategoryMaster can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Saves an item classification group with an empty sub-child string, after first calling
	 * updateSubChildString for the ItemClassificationGroup entity.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryClassificationgroupMster(
			InventoryItemClassificGroupEntity inventoryItemClassificGroupEntity) {

		// Runs before the new group is built and saved, and receives the fully qualified entity
		// name with an empty string, 0 and true. deleteInventoryReplication makes the same call
		// after a delete, but with the short name.
		inventoryMasterService.updateSubChildString(
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup", "", 0, true);
		ItemClassificationGroup itemClassificationGroup = new ItemClassificationGroup();
		ItemClassificationGroupId inventoryitemclassId = new ItemClassificationGroupId();
		inventoryitemclassId.setCompCode(inventoryItemClassificGroupEntity.getCompCode());
		inventoryitemclassId.setTenantCode(inventoryItemClassificGroupEntity.getTenantCode());
		inventoryitemclassId.setMasterCode(inventoryItemClassificGroupEntity.getMasterCode());
		itemClassificationGroup.setId(inventoryitemclassId);
		itemClassificationGroup.setLevelNo(inventoryItemClassificGroupEntity.getLevelNo());
		// mainParent is set to the group's own master code rather than taken from the source. The
		// location save, by contrast, copies the source's main parent.
		itemClassificationGroup.setMainParent(inventoryItemClassificGroupEntity.getMasterCode());
		itemClassificationGroup.setName(inventoryItemClassificGroupEntity.getName());
		itemClassificationGroup.setParentCode(inventoryItemClassificGroupEntity.getParentCode());
		itemClassificationGroup.setCancelFlag(inventoryItemClassificGroupEntity.isCancelFlag());
		itemClassificationGroup.setItemType(inventoryItemClassificGroupEntity.getItemType());
		// The group is stored with an empty sub-child string, and this method never fills it.
		itemClassificationGroup.setSubChildString("");
		itemClassificationGroup.setTag(inventoryItemClassificGroupEntity.getTag());
		itemClassificationGroup.setLabelingWtErrorMargin(BigDecimal.valueOf(inventoryItemClassificGroupEntity
				.getLabelingWtErrorMargin()));
		itemClassificationGroup.setLabelingWtErrorMargin(BigDecimal.valueOf(inventoryItemClassificGroupEntity
				.getLabelingWtErrorMargin()));
		itemClassificationGroup.setPrintingFileForLabelingImgs(inventoryItemClassificGroupEntity
				.getPrintingFileForLabelingImg());
		try {
			inventoryDataRepository.saveOrUpdate(itemClassificationGroup);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Item ClassificationMaster can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Copies a manufacturer master, which carries only a name and a cancel flag besides its key.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryManufacturerMster(
			InventoryManufacturerMasterEntity inventoryManufacturerMasterEntity) {

		ManufacturerMaster manufacturerMaster = new ManufacturerMaster();
		ManufacturerMasterId inventoryMasterId = new ManufacturerMasterId();
		inventoryMasterId.setCompCode(inventoryManufacturerMasterEntity.getCompCode());
		inventoryMasterId.setTenantCode(inventoryManufacturerMasterEntity.getTenantCode());
		inventoryMasterId.setMasterCode(inventoryManufacturerMasterEntity.getMasterCode());
		manufacturerMaster.setId(inventoryMasterId);
		manufacturerMaster.setName(inventoryManufacturerMasterEntity.getName());
		manufacturerMaster.setCancelFlag(inventoryManufacturerMasterEntity.isCancelFlag());
		try {
			inventoryDataRepository.saveOrUpdate(manufacturerMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory ManufacturerMaster can not save", new SQLException(ex.getCause()));
		}

	}

	/**
	 * Copies an attribute master's definition: data type, entry mode, special status tag, use in
	 * batch creation, and picture.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryAttributeMster(InventoryAttributeEntity inventoryAttributeEntity) {
		AttributeMaster attributeMaster = new AttributeMaster();
		AttributeMasterId attributeMasterId = new AttributeMasterId();
		attributeMasterId.setCompCode(inventoryAttributeEntity.getCompCode());
		attributeMasterId.setTenantCode(inventoryAttributeEntity.getTenantCode());
		attributeMasterId.setMasterCode(inventoryAttributeEntity.getMasterCode());
		attributeMaster.setId(attributeMasterId);
		attributeMaster.setCancelFlag(inventoryAttributeEntity.isCancelFlag());
		attributeMaster.setName(inventoryAttributeEntity.getName());
		attributeMaster.setDataType(inventoryAttributeEntity.getDataType());
		attributeMaster.setEntryMode(inventoryAttributeEntity.getEntryMode());
		attributeMaster.setSpecialStatusTag(inventoryAttributeEntity.getSpecialStatusTag());
		attributeMaster.setUseInBatchCreation(inventoryAttributeEntity.getUseInBatchCreation());
		attributeMaster.setPicture(inventoryAttributeEntity.getPicture());
		try {
			inventoryDataRepository.saveOrUpdate(attributeMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory AttributeMaster can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Stores a picklist value of an attribute. Unlike the other masters, its key fields sit
	 * directly on the document, and a new value is written by native SQL.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryAttributePickListMster(
			InventoryAttributePickListEntity inventoryAttributePickListEntity) {
		AttributePicklistValues attributePicklistValues = new AttributePicklistValues();
		// Company, tenant and master code are set on the document itself, because it has no
		// separate id class.
		attributePicklistValues.setCompCode(inventoryAttributePickListEntity.getCompCode());
		attributePicklistValues.setTenantCode(inventoryAttributePickListEntity.getTenantCode());
		attributePicklistValues.setMasterCode(inventoryAttributePickListEntity.getMasterCode());
		attributePicklistValues.setAttributeCode(inventoryAttributePickListEntity.getAttributeCode());
		attributePicklistValues.setCancelFlag(inventoryAttributePickListEntity.isCancelFlag());
		// The source's description becomes the picklist value's name.
		attributePicklistValues.setName(inventoryAttributePickListEntity.getDescription());

		try {
			// The database generates this key, so saveOrUpdate would only update; a value that is
			// not here yet is inserted under the common master's code instead.
			if (inventoryDataRepository.getFieldValue(AttributePicklistValues.class,
					attributePicklistValues.getMasterCode(), "masterCode") == null) {
				// setProperties binds each named parameter from the matching bean property of
				// attributePicklistValues. itemCode, isExternal, extMasterCode and extMasterType
				// therefore carry whatever the new document holds, since this method never sets
				// them. The insert bypasses the Hibernate session, so the document does not become
				// a persistent object.
				inventoryDataRepository.createSQLQuery("insert into attribute_picklist_values (MasterCode, TenantCode, CompCode,"
						+ " attributeCode, ItemCode, Name, IsExternal, extMasterCode, extMasterType, CancelFlag) values (:masterCode,"
						+ " :tenantCode, :compCode, :attributeCode, :itemCode, :name, :isExternal, :extMasterCode, :extMasterType, :cancelFlag)")
						.setProperties(attributePicklistValues).executeUpdate();
			} else {
				inventoryDataRepository.saveOrUpdate(attributePicklistValues);
			}
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory AttributePickListMaster can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Saves a weight range whose key also includes the item code, so the same master code under
	 * two different items gives two separate rows.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryWeightrangeMster(InventoryWeightRangeEntity inventoryWeightRangeEntity) {

		WeightRange inventoryWeightRange = new WeightRange();
		WeightRangeId inventoryWeightrangeId = new WeightRangeId();
		inventoryWeightrangeId.setCompCode(inventoryWeightRangeEntity.getCompCode());
		inventoryWeightrangeId.setTenantCode(inventoryWeightRangeEntity.getTenantCode());
		inventoryWeightrangeId.setMasterCode(inventoryWeightRangeEntity.getMasterCode());
		inventoryWeightrangeId.setItemCode(inventoryWeightRangeEntity.getItemCode());
		inventoryWeightRange.setId(inventoryWeightrangeId);
		inventoryWeightRange.setCancelFlag(inventoryWeightRangeEntity.isCancelFlag());
		inventoryWeightRange.setWtFrom(inventoryWeightRangeEntity.getWtfrom());
		inventoryWeightRange.setWtTo(inventoryWeightRangeEntity.getWtto());
		inventoryWeightRange.setExactWt(inventoryWeightRangeEntity.getExectWt());
		try {
			inventoryDataRepository.saveOrUpdate(inventoryWeightRange);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory WeightRange  Master can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Saves a location master. Then, in the same transaction, it runs updateBranchCode on the
	 * master service and updateIntransitBranchCode in this class.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryLocationMster(InventoryLocationMasterEntity inventoryLocationMasterEntity) {

		// Receives the fully qualified LocationMaster name and runs before the new row exists, as
		// in the classification group save.
		inventoryMasterService.updateSubChildString("com.acme.inventory.core.persistence.document.LocationMaster", "",
				0, true);

		LocationMaster locationMaster = new LocationMaster();
		LocationMasterId locationMasterId = new LocationMasterId();
		locationMasterId.setCompCode(inventoryLocationMasterEntity.getCompCode());
		locationMasterId.setTenantCode(inventoryLocationMasterEntity.getTenantCode());
		locationMasterId.setMasterCode(inventoryLocationMasterEntity.getMasterCode());
		locationMaster.setId(locationMasterId);
		locationMaster.setTag(inventoryLocationMasterEntity.getTag());
		locationMaster.setLevelNo(inventoryLocationMasterEntity.getLevelNo());
		// Unlike the classification group save, mainParent and shortName come from the source
		// entity.
		locationMaster.setMainParent(inventoryLocationMasterEntity.getMainParent());
		locationMaster.setShortName(inventoryLocationMasterEntity.getShortName());
		locationMaster.setName(inventoryLocationMasterEntity.getName());
		locationMaster.setParentCode(inventoryLocationMasterEntity.getParentCode());
		locationMaster.setCancelFlag(inventoryLocationMasterEntity.isCancelFlag());
		locationMaster.setSubChildString("");

		try {
			inventoryDataRepository.saveOrUpdate(locationMaster);
			// Both follow-ups run after the save, in this order. updateIntransitBranchCode ignores
			// failures of individual row updates, so those failures never undo the location save.
			inventoryMasterService.updateBranchCode();
			updateIntransitBranchCode();
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory LocationMaster can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Updates the Cancel/Restore status of the entity on Cancel/Restore of Master.
	 * 
	 * @param tableName
	 *            - Refers the table name to be update.
	 * @param masterCode
	 *            - master Code of which status to be update.
	 * @param operation
	 *            - CANCEL sets the cancel flag, RESTORE clears it.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateCancelRestoreStatus(String tableName, final int masterCode, OperationType operation) {

		// Only CANCEL sets the flag. RESTORE and any other operation fall through to false, so an
		// unexpected operation restores the row rather than failing. A null operation throws
		// NullPointerException at the switch.
		boolean operationFlag = false;
		switch (operation) {

		case CANCEL:
			operationFlag = true;
			break;
		case RESTORE:
			operationFlag = false;
			break;
		default:
			operationFlag = false;

		}

		StringBuilder queryString = new StringBuilder();

		// tableName goes straight into the HQL text, so it must be a mapped entity name whose id
		// holds compCode, tenantCode and masterCode. The company and tenant codes come from the
		// repository's tenant identity and are appended as literals; the status and master code
		// are bound parameters.
		queryString.append("update ").append(tableName).append(" set cancelFlag =:cancelStatus")
				.append(" where  id.compCode=").append(inventoryDataRepository.getTenantIdentity().getCompCode())
				.append(" and id.tenantCode =").append(inventoryDataRepository.getTenantIdentity().getTenantCode())
				.append(" And id.masterCode =:MasterCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("cancelStatus", operationFlag);
		hqlQuery.setParameter("MasterCode", masterCode);
		// The count of affected rows is discarded, so a master code with no row in this tenant is
		// ignored without any error.
		hqlQuery.executeUpdate();
	}

	/**
	 * Deletes the row with the given master code from the named entity within the current company
	 * and tenant. For a location or classification group entity, it then calls
	 * updateSubChildString.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void deleteInventoryReplication(String tableName, final int masterCode) {

		// A null or blank entity name does nothing and raises no error.
		if (tableName != null && !tableName.trim().isEmpty()) {
			StringBuilder queryString = new StringBuilder();
			// Built the same way as the cancel/restore statement: the entity name and tenant codes
			// are written into the text, and only the master code is bound.
			queryString.append("delete from ").append(tableName).append(" where  id.compCode=")
					.append(inventoryDataRepository.getTenantIdentity().getCompCode()).append(" and id.tenantCode =")
					.append(inventoryDataRepository.getTenantIdentity().getTenantCode())
					.append(" And id.masterCode =:MasterCode");
			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("MasterCode", masterCode);
			hqlQuery.executeUpdate();

			// A compareToIgnoreCase result of 0 is a case-insensitive match, so 'locationmaster'
			// also qualifies. The name is passed on exactly as the caller gave it, whereas the add
			// methods pass the fully qualified class name.
			if (tableName.compareToIgnoreCase("LocationMaster") == 0
					|| tableName.compareToIgnoreCase("ItemClassificationGroup") == 0) {
				inventoryMasterService.updateSubChildString(tableName, "", 0, true);

			}
		}

	}

	/**
	 * Copies a purity master, including its percentage, print label, standard rate purity and
	 * rate-display settings.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryPurityMster(InventoryPurityMasterEntity inventoryPurityMasterEntity) {

		PurityMaster purityMaster = new PurityMaster();
		PurityMasterId purityMasterId = new PurityMasterId();
		purityMasterId.setCompCode(inventoryPurityMasterEntity.getCompCode());
		purityMasterId.setTenantCode(inventoryPurityMasterEntity.getTenantCode());
		purityMasterId.setMasterCode(inventoryPurityMasterEntity.getMasterCode());
		purityMaster.setId(purityMasterId);
		purityMaster.setCancelFlag(inventoryPurityMasterEntity.isCancelFlag());
		purityMaster.setDescription(inventoryPurityMasterEntity.getDescription());
		purityMaster.setPrintAs(inventoryPurityMasterEntity.getPrintAs());
		purityMaster.setPurity(inventoryPurityMasterEntity.getPurity());
		purityMaster.setPurityinPercentage(inventoryPurityMasterEntity.getPurityinPercentage());
		purityMaster.setRatedisplaysequenceno(inventoryPurityMasterEntity.getRateDisplaySequenceNo());
		purityMaster.setStandardratepurity(inventoryPurityMasterEntity.getStandardRatePurity());
		purityMaster.setUseforratedisplay(inventoryPurityMasterEntity.getUseforRateDisplay());

		try {
			inventoryDataRepository.saveOrUpdate(purityMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Purity Master can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Copies a labour charges type with its labour and wastage rates and the basis each one is
	 * calculated on.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryLabourChargesTypeMaster(
			InventoryLabourChargesTypeEntity inventoryLabourChargesTypeEntity) {

		LabourChargesType labourChargesType = new LabourChargesType();
		LabourChargesTypeId labourChargesTypeId = new LabourChargesTypeId();
		labourChargesTypeId.setCompCode(inventoryLabourChargesTypeEntity.getCompCode());
		labourChargesTypeId.setTenantCode(inventoryLabourChargesTypeEntity.getTenantCode());
		labourChargesTypeId.setMasterCode(inventoryLabourChargesTypeEntity.getMasterCode());
		labourChargesType.setId(labourChargesTypeId);
		labourChargesType.setCancelFlag(inventoryLabourChargesTypeEntity.isCancelFlag());
		labourChargesType.setPrintAs(inventoryLabourChargesTypeEntity.getPrintAs());
		labourChargesType.setName(inventoryLabourChargesTypeEntity.getName());
		labourChargesType.setLabourCalcOn(inventoryLabourChargesTypeEntity.getLabourCalcOn());
		labourChargesType.setLabourRate(inventoryLabourChargesTypeEntity.getLabourRate());
		labourChargesType.setWastageCalcOn(inventoryLabourChargesTypeEntity.getWastageCalcOn());
		labourChargesType.setWastageRate(inventoryLabourChargesTypeEntity.getWastageRate());
		try {
			inventoryDataRepository.saveOrUpdate(labourChargesType);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Labour Charges Type Master can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Saves the labour and wastage rates of one labour type for one branch location.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeBranchwiseLabourChargesTypeMaster(
			BranchWiseLabourChargesEntity branchWiseLabourChargesEntity) {

		BranchwiseLabourCharges branchwiseLabourCharges = new BranchwiseLabourCharges();
		BranchwiseLabourChargesId branchwiseLabourChargesId = new BranchwiseLabourChargesId();
		branchwiseLabourChargesId.setCompCode(branchWiseLabourChargesEntity.getCompCode());
		branchwiseLabourChargesId.setTenantCode(branchWiseLabourChargesEntity.getTenantCode());
		branchwiseLabourChargesId.setMasterCode(branchWiseLabourChargesEntity.getMasterCode());
		branchwiseLabourCharges.setId(branchwiseLabourChargesId);
		branchwiseLabourCharges.setCancelFlag(branchWiseLabourChargesEntity.isCancelFlag());
		branchwiseLabourCharges.setBranchLocationCode(branchWiseLabourChargesEntity.getBranchLocationCode());
		branchwiseLabourCharges.setLabourRate(branchWiseLabourChargesEntity.getLabourRate());
		branchwiseLabourCharges.setWastageRate(branchWiseLabourChargesEntity.getWastageRate());
		branchwiseLabourCharges.setLabourTypeCode(branchWiseLabourChargesEntity.getLabourTypeCode());
		try {
			inventoryDataRepository.saveOrUpdate(branchwiseLabourCharges);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Branchwise Labour Charges Type Master can not save", new SQLException(
					ex.getCause()));
		}
	}

	/**
	 * Copies an employee's name, employee id, type and branch into the inventory employee table.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryEmployeeMster(EmployeeMasterEntity employeeMasterEntity) {

		EmployeeMaster employeeMaster = new EmployeeMaster();
		EmployeeMasterId employeeMasterId = new EmployeeMasterId();
		employeeMasterId.setCompCode(employeeMasterEntity.getCompCode());
		employeeMasterId.setTenantCode(employeeMasterEntity.getTenantCode());
		employeeMasterId.setMasterCode(employeeMasterEntity.getMasterCode());
		employeeMaster.setId(employeeMasterId);
		employeeMaster.setName(employeeMasterEntity.getName());
		employeeMaster.setEmployeeId(employeeMasterEntity.getEmpId());
		employeeMaster.setEmployeeType(employeeMasterEntity.getEmpType());
		employeeMaster.setBranchCode(employeeMasterEntity.getBranchCode());

		try {
			inventoryDataRepository.saveOrUpdate(employeeMaster);
			return true;
		} catch (HibernateException e) {
			throw new AcmeException("SCM Attribute Picklist  Master  can not save", new SQLException(e.getCause()));
		}
	}

	/**
	 * Keys the row on the transit location code instead of a master code, so each transit location
	 * holds one set of the five location codes copied below.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addCounterAutoStkTranLocs(CounterAutoStkTranLocsEntity counterAutoStkTranLocsEntity) {

		CounterAutoStkTranLocs counterAutoStkTranLocs = new CounterAutoStkTranLocs();
		CounterAutoStkTranLocsId counterAutoStkTranLocsId = new CounterAutoStkTranLocsId();
		counterAutoStkTranLocsId.setCompCode(counterAutoStkTranLocsEntity.getCompCode());
		counterAutoStkTranLocsId.setTenantCode(counterAutoStkTranLocsEntity.getTenantCode());
		counterAutoStkTranLocsId.setTranLocationCode(counterAutoStkTranLocsEntity.getTranLocationCode());
		counterAutoStkTranLocs.setId(counterAutoStkTranLocsId);
		counterAutoStkTranLocs.setBookedItemLocationCode(counterAutoStkTranLocsEntity.getBookedItemLocationCode());
		counterAutoStkTranLocs.setRepairItemLocationCode(counterAutoStkTranLocsEntity.getRepairItemLocationCode());
		counterAutoStkTranLocs.setRngLocationCode(counterAutoStkTranLocsEntity.getRngLocationCode());
		counterAutoStkTranLocs.setSaleRetnLocationCode(counterAutoStkTranLocsEntity.getSaleRetnLocationCode());
		counterAutoStkTranLocs.setShopSampleLocationCode(counterAutoStkTranLocsEntity.getShopSampleLocationCode());
		try {
			inventoryDataRepository.saveOrUpdate(counterAutoStkTranLocs);
			return true;
		} catch (HibernateException e) {
			throw new AcmeException("CounterAutoStkTranLocs  Master  can not save", new SQLException(e.getCause()));
		}
	}

	/**
	 * Saves a value range keyed by item code as well as master code. The from, to and exact values
	 * are converted to BigDecimal.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addValueRangeMaster(ValueRangeMasterModel valRangeMasterModel) {

		ValueRangeMasterId valueRangeMasterId = new ValueRangeMasterId();
		ValueRangeMaster valueRangeMaster = new ValueRangeMaster();
		valueRangeMasterId.setCompCode(valRangeMasterModel.getCompCode());
		valueRangeMasterId.setTenantCode(valRangeMasterModel.getTenantCode());
		valueRangeMasterId.setMasterCode(valRangeMasterModel.getMasterCode());
		valueRangeMasterId.setItemCode(valRangeMasterModel.getItemCode());
		valueRangeMaster.setId(valueRangeMasterId);
		valueRangeMaster.setFromValue(BigDecimal.valueOf(valRangeMasterModel.getFromValue()));
		valueRangeMaster.setToValue(BigDecimal.valueOf(valRangeMasterModel.getToValue()));
		valueRangeMaster.setExactValue(BigDecimal.valueOf(valRangeMasterModel.getExactValue()));

		try {
			inventoryDataRepository.saveOrUpdate(valueRangeMaster);
			return true;
		} catch (HibernateException e) {

			throw new AcmeException("ValueRangeMaster  Master  can not save", new SQLException(e.getCause()));
		}
	}

	/**
	 * Saves a batch description with its weight span as a DiamondBatchName row.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryDiamondBatchName(InventoryBatchDescrMasterEntity inventoryBatchDescrMasterEntity) {

		DiamondBatchName batchDescrMaster = new DiamondBatchName();
		DiamondBatchNameId batchDescrMasterId = new DiamondBatchNameId();
		batchDescrMasterId.setCompCode(inventoryBatchDescrMasterEntity.getCompCode());
		batchDescrMasterId.setTenantCode(inventoryBatchDescrMasterEntity.getTenantCode());
		batchDescrMasterId.setMasterCode(inventoryBatchDescrMasterEntity.getMasterCode());
		batchDescrMaster.setId(batchDescrMasterId);
		batchDescrMaster.setName(inventoryBatchDescrMasterEntity.getName());
		batchDescrMaster.setCancelFlag(inventoryBatchDescrMasterEntity.isCancelFlag());
		batchDescrMaster.setBatchDescription(inventoryBatchDescrMasterEntity.getBatchDescription());
		batchDescrMaster.setFromWt(inventoryBatchDescrMasterEntity.getFromWt());
		batchDescrMaster.setToWt(inventoryBatchDescrMasterEntity.getToWt());
		try {
			inventoryDataRepository.saveOrUpdate(batchDescrMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory DiamondBatchName can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Sets a category's subCategoryCount to the number of its subcategories whose cancelflag is
	 * not 1, within the current company and tenant. For example, category 5 with subcategories A
	 * and B active and C cancelled gets 2. Rows with a null cancelflag are not counted either,
	 * because the <> test is not true for null.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updatesubCategoryCount(int categoryCode) {
		// categoryCode serves both as the subquery filter and as the outer master code match. The
		// outer cancelFlag test leaves cancelled categories untouched.
		StringBuilder queryString = new StringBuilder()
				.append("UPDATE CategoryMaster SET subCategoryCount=(SELECT COUNT(*) FROM SubCategoryMaster")
				.append(" WHERE categoryCode=:categoryCode and cancelflag <> 1 and id.tenantCode =:tenantCode  AND id.compCode =:compCode)")
				.append(" WHERE id.masterCode=:categoryCode  AND id.tenantCode =:tenantCode  AND id.compCode =:compCode")
				.append(" and cancelFlag <> 1");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("categoryCode", categoryCode);
		// Any failure, not only a Hibernate one, is wrapped in an AcmeException with the original
		// exception as its cause.
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {

			throw new AcmeException(" Can Not Update Category Table", e);
		}
	}

	@Override
	public int getCategoryCodeOfGivenSubCategory(int mastercode) {

		StringBuilder queryString = new StringBuilder().append("SELECT categoryCode FROM SubCategoryMaster")
				.append(" WHERE id.masterCode=:mastercode and cancelflag <> 1 AND id.tenantCode =:tenantCode  AND id.compCode =:compCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("mastercode", mastercode);
		// uniqueResult returns null when no active subcategory matches, and unboxing that null
		// throws NullPointerException. If more than one row matches, Hibernate throws
		// NonUniqueResultException. The cast also requires the result to be an Integer.
		return (int) hqlQuery.uniqueResult();
	}

	/**
	 * Saves a making-rate slab as a MetalRateSlabMaster row, with its from and to rates, per-gram
	 * rate, labour type and cancel flag.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeMakingRateSlabMaster(MakingRateSlabEntity makingRateSlabMasterEntity) {

		MetalRateSlabMaster makingRateSlabMaster = new MetalRateSlabMaster();
		MetalRateSlabMasterId makingRateSlabMasterId = new MetalRateSlabMasterId();
		makingRateSlabMasterId.setCompCode(makingRateSlabMasterEntity.getCompCode());
		makingRateSlabMasterId.setTenantCode(makingRateSlabMasterEntity.getTenantCode());
		makingRateSlabMasterId.setMasterCode(makingRateSlabMasterEntity.getMasterCode());
		makingRateSlabMaster.setId(makingRateSlabMasterId);
		makingRateSlabMaster.setFromRate(makingRateSlabMasterEntity.getFromRate());
		makingRateSlabMaster.setToRate(makingRateSlabMasterEntity.getToRate());
		makingRateSlabMaster.setRatePerGrm(makingRateSlabMasterEntity.getRatePerGrm());
		makingRateSlabMaster.setLabourTypeCode(makingRateSlabMasterEntity.getLabourTypeCode());
		makingRateSlabMaster.setCancelFlag(makingRateSlabMasterEntity.isCancelFlag());

		try {
			inventoryDataRepository.saveOrUpdate(makingRateSlabMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Making Rate Slab can not save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Copies an item type with its weight error limit, labeling weight error limit and label
	 * number bounds.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeItemTypeMaster(ItemTypeMasterEntity itemTypeMasterEntity) {

		ItemTypeMaster itemTypeMaster = new ItemTypeMaster();
		ItemTypeMasterId itemTypeMasterId = new ItemTypeMasterId();
		itemTypeMasterId.setCompCode(itemTypeMasterEntity.getCompCode());
		itemTypeMasterId.setTenantCode(itemTypeMasterEntity.getTenantCode());
		itemTypeMasterId.setMasterCode(itemTypeMasterEntity.getMasterCode());
		itemTypeMaster.setId(itemTypeMasterId);
		itemTypeMaster.setName(itemTypeMasterEntity.getName());
		itemTypeMaster.setCancelFlag(itemTypeMasterEntity.isCancelFlag());
		itemTypeMaster.setLabelingWtErrorLimit(itemTypeMasterEntity.getLabelingErrorLimit());
		itemTypeMaster.setWtErrorLimit(itemTypeMasterEntity.getWtErrorLimit());
		itemTypeMaster.setLabelNoBottomLimit(itemTypeMasterEntity.getLabelNoBottomLimit());
		itemTypeMaster.setLabelNoUpperLimit(itemTypeMasterEntity.getLabelNoUpperLimit());
		try {
			inventoryDataRepository.saveOrUpdate(itemTypeMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Item Type Master Can Not Save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Builds a PO location row from an untyped map rather than from an entity.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangePoMasterLocation(Map<String, Object> masterMap) {

		PoLocationMaster poLocationMaster = new PoLocationMaster();
		PoLocationMasterId poLocationMasterId = new PoLocationMasterId();
		// cCode, tCode and mCode are cast straight to int, so they must be Integer values. A
		// missing key throws NullPointerException, and a String such as "5" throws
		// ClassCastException; neither is parsed.
		poLocationMasterId.setCompCode((int) masterMap.get("cCode"));
		poLocationMasterId.setTenantCode((int) masterMap.get("tCode"));
		poLocationMasterId.setMasterCode((int) masterMap.get("mCode"));
		poLocationMaster.setId(poLocationMasterId);
		// location, action and subLoc are parsed from their toString form, so either numbers or
		// numeric strings work. action must fit in a byte, so "200" throws NumberFormatException.
		poLocationMaster.setLocation(Integer.parseInt(masterMap.get("location").toString()));
		poLocationMaster.setAction(Byte.valueOf(masterMap.get("action").toString()));
		poLocationMaster.setSubLocation(false);

		// Only exactly 1 marks a sub-location; values such as 0, 2 or -1 leave it false.
		if (Integer.parseInt(masterMap.get("subLoc").toString()) == 1)
			poLocationMaster.setSubLocation(true);

		// Rows written by this method are always uncancelled.
		poLocationMaster.setCancelFlag(false);
		try {
			inventoryDataRepository.saveOrUpdate(poLocationMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("PoLocationMaster Can Not Save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Links an item to a set item, keyed by the map's company, tenant and master codes, and always
	 * stores the row uncancelled.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeSetItemMaster(Map<String, Object> masterMap) {

		SetItemMaster setItemMaster = new SetItemMaster();
		SetItemMasterId setItem = new SetItemMasterId();
		// As in the PO location save, the key values must be Integer objects. itemCode and
		// setItem, by contrast, are parsed from their string form.
		setItem.setCompCode((int) masterMap.get("cCode"));
		setItem.setTenantCode((int) masterMap.get("tCode"));
		setItem.setMasterCode((int) masterMap.get("mCode"));
		setItemMaster.setId(setItem);
		setItemMaster.setItemCode(Integer.valueOf(masterMap.get("itemCode").toString()));
		setItemMaster.setSetItemCode(Integer.valueOf(masterMap.get("setItem").toString()));
		setItemMaster.setCancelFlag(false);

		try {
			inventoryDataRepository.saveOrUpdate(setItemMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("setItemMaster Can Not Save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Saves labour and wastage rates, with their calculation bases, for a category, a purity and a
	 * weight span.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangePurityAndWtRangewiseMster(PurityAndWtRangewiseLabourRatesEntity purityAndWtRangewiseEntity) {

		PurityAndWeightRangewiseLabourRates purityAndWt = new PurityAndWeightRangewiseLabourRates();
		PurityAndWeightRangewiseLabourRatesId pId = new PurityAndWeightRangewiseLabourRatesId();
		pId.setCompCode(purityAndWtRangewiseEntity.getCompCode());
		pId.setTenantCode(purityAndWtRangewiseEntity.getTenantCode());
		pId.setMasterCode(purityAndWtRangewiseEntity.getMasterCode());
		purityAndWt.setId(pId);
		purityAndWt.setCategoryCode(purityAndWtRangewiseEntity.getCategoryCode());
		purityAndWt.setFromWt(purityAndWtRangewiseEntity.getFromWt());
		purityAndWt.setToWt(purityAndWtRangewiseEntity.getToWt());
		purityAndWt.setLabourRate(purityAndWtRangewiseEntity.getLabourRate());
		purityAndWt.setLabourCalcOn(purityAndWtRangewiseEntity.getLabourCalcOn());
		purityAndWt.setWastageRate(purityAndWtRangewiseEntity.getWastageRate());
		purityAndWt.setWastageCalcOn(purityAndWtRangewiseEntity.getWastageCalcOn());
		purityAndWt.setPurity(purityAndWtRangewiseEntity.getPurity());
		purityAndWt.setPurityCode(purityAndWtRangewiseEntity.getPurityCode());

		try {
			inventoryDataRepository.saveOrUpdate(purityAndWt);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("PurityAndWeightRangewiseLabourRates Can Not Save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Marks each location that the common repository lists as in-transit: its LocationMaster row
	 * gets intransitLoc set to true and branchCode2 set to the branch listed with it.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean updateIntransitBranchCode() {

		// The list is requested with a null argument. Each map supplies the location under
		// inTranLocation and its branch under branchCode.
		List<Map<String, Integer>> inTransitLocList = commonRepository.getIntransitLocationList(null);

		for (Map<String, Integer> map : inTransitLocList) {

			// The same statement is rebuilt for every map, and only the bound values change. A
			// location code with no matching row updates nothing.
			StringBuilder queryString1 = new StringBuilder()
					.append(" UPDATE LocationMaster  ")
					.append(" SET  branchCode2 =:branchCode , intransitLoc=:intransitLoc ")
					.append(" WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND id.masterCode =:masterCode  ");

			Query hqlQuery3 = inventoryDataRepository.createQuery(queryString1.toString());
			hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery3.setParameter("masterCode", map.get("inTranLocation"));
			hqlQuery3.setParameter("branchCode", map.get("branchCode"));
			hqlQuery3.setParameter("intransitLoc", true);
			try {
				hqlQuery3.executeUpdate();
			} catch (Exception e) {
				// a failed location is skipped so the remaining ones are still updated
			}
		}
		// Returns true even when every row update failed.
		return true;
	}

	/**
	 * Writes the same document as addChangeInventorySalesCommissionTypeMaster, but casts the key
	 * values directly, so they must be Integer objects.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeSalesCommissionTypeMaster(Map<String, Object> masterMap) {

		SalesCommissionTypeMaster salesCommissionTypeMaster = new SalesCommissionTypeMaster();
		SalesCommissionTypeMasterId salesCommissionTypeMasterId = new SalesCommissionTypeMasterId();
		salesCommissionTypeMasterId.setTenantCode((int) masterMap.get("tCode"));
		salesCommissionTypeMasterId.setCompCode((int) masterMap.get("cCode"));
		salesCommissionTypeMasterId.setMasterCode((int) masterMap.get("mCode"));
		salesCommissionTypeMaster.setId(salesCommissionTypeMasterId);
		// Boolean.valueOf on the string form is true only for "true", in any case; "1" or "yes"
		// gives false.
		salesCommissionTypeMaster.setCancelFlag(Boolean.valueOf(masterMap.get("cancel").toString()));
		salesCommissionTypeMaster.setDescription(masterMap.get("description").toString());

		try {
			inventoryDataRepository.saveOrUpdate(salesCommissionTypeMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("SalesCommissionTypeMaster Can Not Save", new SQLException(ex.getCause()));
		}
	}

	/**
	 * Reads the key values through toString and Integer.valueOf, so both "12" and 12 work, while a
	 * non-numeric value throws NumberFormatException.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventorySalesCommissionTypeMaster(Map<String, Object> masterMap) {

		SalesCommissionTypeMaster salesCommissionTypeMaster = new SalesCommissionTypeMaster();
		SalesCommissionTypeMasterId salesCommissionTypeMasterId = new SalesCommissionTypeMasterId();
		salesCommissionTypeMasterId.setCompCode(Integer.valueOf(masterMap.get("cCode").toString()));
		salesCommissionTypeMasterId.setTenantCode(Integer.valueOf(masterMap.get("tCode").toString()));
		salesCommissionTypeMasterId.setMasterCode(Integer.valueOf(masterMap.get("mCode").toString()));
		salesCommissionTypeMaster.setId(salesCommissionTypeMasterId);
		salesCommissionTypeMaster.setDescription(masterMap.get("description").toString());
		salesCommissionTypeMaster.setCancelFlag(Boolean.valueOf(masterMap.get("cancel").toString()));
		try {
			inventoryDataRepository.saveOrUpdate(salesCommissionTypeMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Sales Commission Type Master can not save", new SQLException(
					ex.getCause()));
		}
	}

	/**
	 * Links a labour type to a category under its own master code, copying the cancel flag from
	 * the source.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeInventoryLabourTypeApplicableToCatMaster(
			InventoryLabourTypeApplicableToCategoryEntity inventoryLabourTypeApplicableToCategoryEntity) {
		LabourTypeApplicableToCategory labourTypeApplicableToCatMaster = new LabourTypeApplicableToCategory();
		LabourTypeApplicableToCategoryId labourTypeApplicableToCatId = new LabourTypeApplicableToCategoryId();
		labourTypeApplicableToCatId.setTenantCode(inventoryLabourTypeApplicableToCategoryEntity.getTenantCode());
		labourTypeApplicableToCatId.setCompCode(inventoryLabourTypeApplicableToCategoryEntity.getCompCode());
		labourTypeApplicableToCatId.setMasterCode(inventoryLabourTypeApplicableToCategoryEntity.getMasterCode());
		labourTypeApplicableToCatMaster.setId(labourTypeApplicableToCatId);
		labourTypeApplicableToCatMaster.setCancelFlag(inventoryLabourTypeApplicableToCategoryEntity.getCancelFlag());
		labourTypeApplicableToCatMaster.setLabourType(inventoryLabourTypeApplicableToCategoryEntity.getLabourType());
		labourTypeApplicableToCatMaster.setCategoryCode(inventoryLabourTypeApplicableToCategoryEntity
				.getCategoryCode());
		try {
			inventoryDataRepository.saveOrUpdate(labourTypeApplicableToCatMaster);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("Inventory Labour Type Applicable To Category Master can not save",
					new SQLException(ex.getCause()));
		}
	}

	/**
	 * Builds a stock group from a map. The description becomes its name, and the group is always
	 * stored uncancelled.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public boolean addChangeStockGroupMaster(Map<String, Object> masterMap) {

		StockGroup stkGrp = new StockGroup();
		StockGroupId stkGrpId = new StockGroupId();
		stkGrpId.setCompCode(Integer.valueOf(masterMap.get("cCode").toString()));
		stkGrpId.setTenantCode(Integer.valueOf(masterMap.get("tCode").toString()));
		stkGrpId.setMasterCode(Integer.valueOf(masterMap.get("mCode").toString()));
		stkGrp.setId(stkGrpId);
		stkGrp.setCancelFlag(false);
		stkGrp.setName(masterMap.get("description").toString());
		// entryType and stockTaking must parse as bytes, from -128 to 127; anything outside that
		// range throws NumberFormatException.
		stkGrp.setEntryType(Byte.valueOf(masterMap.get("entryType").toString()));
		stkGrp.setStockTaking(Byte.valueOf(masterMap.get("stockTaking").toString()));

		try {
			inventoryDataRepository.saveOrUpdate(stkGrp);
			return true;
		} catch (HibernateException ex) {
			throw new AcmeException("StockGroup Master can not save", new SQLException(ex.getCause()));
		}
	}
}
