/*
 * Copies a persisted CategoryMaster into a new CategoryMasterModel through one static method that
 * keeps no state, so each call returns a fresh object.
 */
package com.acme.inventory.service.mastermapper;

import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.service.model.CategoryMasterModel;

public class CategoryMasterMapper {

	/**
	 * No null check is made, so a null categoryMaster or a null id fails at getId() before any
	 * value is copied.
	 */
	public static CategoryMasterModel getCategoryMasterModel(CategoryMaster categoryMaster) {
		CategoryMasterModel categoryMasterModel = new CategoryMasterModel();
		
		// The code comes from the nested id's master code and the label from getName(). The nine
		// labour, wastage, count, discount and rate values after these copy across under the same
		// names.
		categoryMasterModel.setCategoryCode(categoryMaster.getId().getMasterCode());
		categoryMasterModel.setCategory(categoryMaster.getName());
		categoryMasterModel.setLabourCalcMethod(categoryMaster.getLabourCalcMethod());
		categoryMasterModel.setLabourCalcOn(categoryMaster.getLabourCalcOn());
		categoryMasterModel.setLabourRate(categoryMaster.getLabourRate());
		categoryMasterModel.setLabourTypeCode(categoryMaster.getLabourTypeCode());
		categoryMasterModel.setWastageCalcOn(categoryMaster.getWastageCalcOn());
		categoryMasterModel.setWastageRate(categoryMaster.getWastageRate());
		categoryMasterModel.setSubCategoryCount(categoryMaster.getSubCategoryCount());
		categoryMasterModel.setDiscountPer(categoryMaster.getDiscountPer());
		categoryMasterModel.setMrpRate(categoryMaster.getMrpRate());
		
		return categoryMasterModel;
	}
}
