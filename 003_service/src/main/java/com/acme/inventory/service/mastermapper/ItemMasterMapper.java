/*
 * Builds an ItemMasterModel from a persisted ItemMaster in one static method that keeps no state.
 * Most values are copied one to one; the code comes from the id's master code and the item label
 * from the name. One purity code is remapped after copying, and several targets carry names that
 * differ from their sources.
 */
package com.acme.inventory.service.mastermapper;

import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.service.model.ItemMasterModel;

public class ItemMasterMapper {
	
	/**
	 * A fresh model is created before the null check, so a null itemMaster yields a model holding
	 * only its default field values instead of an exception.
	 */
	public static ItemMasterModel getItemMasterModel(ItemMaster itemMaster) {
		ItemMasterModel itemMasterModel = new ItemMasterModel();
		
		if (itemMaster == null) {
			return itemMasterModel;
		}

		itemMasterModel.setCancelFlag(itemMaster.isCancelFlag());
		itemMasterModel.setAccGroupCode(itemMaster.getAccGroupCode());
		itemMasterModel.setAccGroupName(itemMaster.getAccGroupName());
		itemMasterModel.setDefaultPackingQty(itemMaster.getDefaultPackingQty());
		itemMasterModel.setDeliveryDays(itemMaster.getDeliveryDays());
		itemMasterModel.setEntryCode(itemMaster.getEntryCode());
		itemMasterModel.setEntryMode(itemMaster.getEntryMode());
		itemMasterModel.setGroupCode(itemMaster.getGroupCode());
		itemMasterModel.setGroupName(itemMaster.getGroupName());
		itemMasterModel.setHasStudding(itemMaster.isHasStudding());
		// The id is dereferenced here, so a non-null itemMaster with a null id throws
		// NullPointerException at this step.
		itemMasterModel.setItemCode(itemMaster.getId().getMasterCode());
		itemMasterModel.setItem(itemMaster.getName());
		itemMasterModel.setItemSubTypeCode(itemMaster.getItemSubTypeCode());
		itemMasterModel.setItemSubTypeName(itemMaster.getItemSubTypeName());
		itemMasterModel.setItemType(itemMaster.getItemType());
		itemMasterModel.setMakingDays(itemMaster.getMakingDays());
		itemMasterModel.setMfgCode(itemMaster.getMfgCode());
		itemMasterModel.setMfgName(itemMaster.getMfgName());
		itemMasterModel.setPurity(itemMaster.getPurity());
		itemMasterModel.setPrimaryPacking(itemMaster.getPrimaryPacking());
		itemMasterModel.setPurityApplicable(itemMaster.getPurityApplicable());
		
		// The test reads the value back from the model, so it must stay after setPurityApplicable.
		// A stored 3 leaves the model with purityApplicable 1 and isPurityOpt true. A stored 1 or
		// 2 is kept as it is, and isPurityOpt is not touched.
		if(itemMasterModel.getPurityApplicable() == 3) {
			itemMasterModel.setIsPurityOpt(true);
			itemMasterModel.setPurityApplicable((byte)1);
		}
		
		itemMasterModel.setRateCalcMethod(itemMaster.getRateCalcMethod());
		itemMasterModel.setStockMaintainanceMethod(itemMaster.getStockMaintainanceMethod());
		itemMasterModel.setTakeGrNet(itemMaster.getTakeGrNet());
		itemMasterModel.setUnitOfMeasurement(itemMaster.getUnitOfMeasurement());
		itemMasterModel.setValueCalculationMethod(itemMaster.getValueCalculationMethod());
		itemMasterModel.setSubtractFromGrossWt(itemMaster.getSubtractFromGrossWt());
		itemMasterModel.setBatchCreationMethod(itemMaster.getBatchCreationMethod());
		itemMasterModel.setRateTypeCode(itemMaster.getRateTypeCode());
		// Source and target names differ here and at the multi-quantity line:
		// isAllowNegativeBalance feeds setAllowNegative and isIsMultiQuantity feeds setIsMultiQty,
		// so a search by one name will miss the other.
		itemMasterModel.setAllowNegative(itemMaster.isAllowNegativeBalance());
		itemMasterModel.setUseSelfBarCode(itemMaster.isUseSelfBarCode());
		itemMasterModel.setItemRangeType(itemMaster.getItemRangeType());
		itemMasterModel.setValueRangeMode(itemMaster.getValueRangeMode());
		itemMasterModel.setGstPercentage(itemMaster.getGstPercentage());
		itemMasterModel.setCalculateValueOn(itemMaster.getCalculateValueOn());
		itemMasterModel.setItemNature(itemMaster.getItemNature());
		itemMasterModel.setIsMultiQty(itemMaster.isIsMultiQuantity());
		itemMasterModel.setAllowNegativeStockFor(itemMaster.getAllowNegativeStockFor());
		
		return itemMasterModel;
	}

}
