/*
 * Copies a persisted AttributeMaster into a new AttributeMasterModel, field by field, through one
 * static method that keeps no state. The id's master code becomes the attribute code and the
 * stored name becomes the attribute name. The other eight values pass across under matching names.
 */
package com.acme.inventory.service.mastermapper;

import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.service.model.AttributeMasterModel;

public class AttributeMasterMapper {

	/**
	 * The argument and its id must both be non-null, because getId() is dereferenced with no
	 * guard.
	 */
	public static AttributeMasterModel getAttributeMasterModel(AttributeMaster attributeMaster) {
		AttributeMasterModel attributeMasterModel = new AttributeMasterModel();
		
		attributeMasterModel.setAttributeCode(attributeMaster.getId().getMasterCode());
		attributeMasterModel.setAttributeName(attributeMaster.getName());
		attributeMasterModel.setDataType(attributeMaster.getDataType());
		attributeMasterModel.setEntryMode(attributeMaster.getEntryMode());
		attributeMasterModel.setPicture(attributeMaster.getPicture());
		attributeMasterModel.setUseInBatchCreation(attributeMaster.getUseInBatchCreation());
		attributeMasterModel.setSpecialStatusTag(attributeMaster.getSpecialStatusTag());
		attributeMasterModel.setLength(attributeMaster.getLength());
		attributeMasterModel.setDecimalPts(attributeMaster.getDecimalPts());
		attributeMasterModel.setSelectionListValueScope(attributeMaster.getSelectionListValueScope());
		
		return attributeMasterModel;
	}
}
