/*
 * Declares the service contract for item attributes and the masters around them: assigning
 * attributes to items, copying them between items of one group or type, weight rate charts,
 * variation rate charts, the attribute master with its purpose details, and attribute picklist
 * values. For weight rate charts, variation charts, the attribute master and picklist values, a
 * getEntityOf... method turns a view model into a persistence document. A separate method then
 * takes that document together with an OperationType, alongside dedicated add, update, delete and
 * cancel-or-restore methods. Both validation methods return void and take a caller-supplied
 * errorList.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.core.persistence.document.VariationWeightRateChart;
import com.acme.inventory.core.persistence.document.WeightRateChart;
import com.acme.inventory.service.model.AttributeAgainstItemViewModel;
import com.acme.inventory.service.model.AttributeMasterBrowseViewModel;
import com.acme.inventory.service.model.AttributePickListValueViewModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;
import com.acme.inventory.service.model.VariationWeightRateChartVM;
import com.acme.inventory.service.model.WeightRateChartViewModel;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AttributeManagementService {

	List<AttributeAgainstItemViewModel> getAttributeDetails(int itemCode);

	List<Map<String,Object>> getAttributeList(List<Integer> itemCodes);

	/**
	 * Returns nothing, so the caller must create the errorList before the call and keep the
	 * reference to read it afterwards.
	 */
	void checkValidationForAttributeAssignment(List<String> errorList,	AttributeAgainstItemViewModel itemAttributes);

	boolean performAction(AttributeAgainstItemViewModel itemAttributes, OperationType operationType);

	int deleteAttribute(AttributeAgainstItemViewModel itemAttributes);

	boolean cancelOrRestoreAttributeAssignment(AttributeAgainstItemViewModel attributes, OperationType operationType);

	List<Map<String, Object>> getAllItemsOfSameGroup(int itemCode);

	/**
	 * Both arguments are untyped List<Map<String, Object>>, the same shape that
	 * getAllItemsOfSameGroup, getAllItemsOfSameType and getAttributeList return, so map keys are
	 * not checked by the compiler.
	 */
	boolean copyAttributesToItem(List<Map<String, Object>> resultSet,List<Map<String, Object>> attributeList);

	/**
	 * isActive and isForm are adjacent booleans, so swapping them at a call site still compiles.
	 */
	List<WeightRateChartViewModel> getWeightRateChart(WeightRateChartViewModel weightRateChartViewModel, boolean isActive, boolean isForm);

	/**
	 * Overload of performAction chosen by the static type of the first argument: a WeightRateChart
	 * selects this variant and returns the document, while an AttributeAgainstItemViewModel
	 * selects the one returning a boolean.
	 */
	WeightRateChart performAction(WeightRateChart weightRateChartEntity, OperationType operationType);

	WeightRateChart getEntityOfWtRateChart(WeightRateChartViewModel weightRateChartViewModel);

	WeightRateChart addWeightRateChart(WeightRateChart weightRateChartEntity);

	WeightRateChart updateWeightRateChart(WeightRateChart weightRateChartEntity);

	Integer deleteWeightRateChart(WeightRateChart weightRateChartEntity);

	boolean checkForCategory(int categoryCode);

	List<VariationWeightRateChartVM> getVariationWtRateChart(int itemCode, int stoneCode, boolean isActive);

	VariationWeightRateChart getEntityOfVariationWtRateChart(VariationWeightRateChartVM variationWeightRateChartVM);

	/**
	 * Unlike the weight rate chart methods, the variation chart action, add and delete methods
	 * return a list of view models rather than the document.
	 */
	List<VariationWeightRateChartVM> performActionOnVariationRateChart(VariationWeightRateChart variationWeightRateChartEntity,OperationType operationType);

	List<VariationWeightRateChartVM> addVariationWtRateChart(VariationWeightRateChart variationWeightRateChartEntity);

	List<VariationWeightRateChartVM> deleteVariationWtRateChart(VariationWeightRateChart variationWeightRateChartEntity);

	List<AttributeMasterBrowseViewModel> getAttributeMasterRecords(int compCode);

	List<Map<String, Object>> getPurposeListWithSelectedFlag(int docId);

	/**
	 * Unlike the other getEntityOf methods, this one also needs the OperationType and company code
	 * when building the document.
	 */
	AttributeMaster getEntityOfAttributeMaster(AttributeMasterBrowseViewModel attributeMasterBrowseViewModel,	OperationType operationType, int compCode);

	/**
	 * The purpose detail list has the same type that addOrUpdateRecordInAttributePurposeDetails
	 * takes along with an attribute code.
	 */
	AttributeMaster performActionOnAttributeMaster(AttributeMaster attributeMasterEntity, OperationType operationType,	List<Map<String, Object>> selectedPurposeDetailsList);

	AttributeMaster addRecordInAttributeMaster(AttributeMaster attributeMasterEntity);

	void updateRecordInAttributeMaster(AttributeMaster attributeMasterEntity);

	void deleteRecordInAttributeMaster(AttributeMaster attributeMasterEntity);

	void cancelOrRestoreRecordInAttributeMaster(AttributeMaster attributeMasterEntity, OperationType operationType);

	void addOrUpdateRecordInAttributePurposeDetails(int attributeCode,List<Map<String, Object>> selectedPurposeDetailsList);

	void attributeMasterValidation(List<String> errorList,int attributeCode);

	List<Map<String, Object>> getAttributesOfItemType(int itemTypeCode);

	boolean saveAttributesAgainstItemType(List<Integer> attributeCodes,int itemTypeCode);

	boolean copyAttributesToItemAccordingToItemType(int itemCode, int itemTypeCode);

	List<Map<String, Object>> getAttributesForAttributePickList();

	List<Map<String, Object>> getAttributeValues(int compCode, int branchCode,int attributeCode, String searchText, boolean isForm);

	AttributePicklistValues getEntityOfAttributePickListValue(AttributePickListValueViewModel attributePickListValue);

	AttributePicklistValues crudOperationsOnAttributePickListValue(AttributePicklistValues attributePicklistValuesEntity,	OperationType operationType);

	void addAttributePickListValue(AttributePicklistValues attributePicklistValuesEntity);

	void updateAttributePickListValue(AttributePicklistValues attributePicklistValuesEntity);

	void deleteAttributePickListValue(AttributePicklistValues attributePicklistValuesEntity);

	void cancelOrRestoreAttributePickListValue(AttributePicklistValues attributePicklistValuesEntity, OperationType operationType);

	void updateValuesInAttributePickList(Set<InventoryMovementSubEntity> inventoryMovement);

	List<Map<String, Object>> getAllItemsOfSameType(int itemCode);

	List<AttributeMaster> getAttributeMaster(Set<Integer> attributeCodes);

	AttributeMaster getAttributeMasterFromAttributeName(String attributeName);

	List<ItemWiseAttributeDetails> getAttributesForRateChart(int itemCode);

	/**
	 * Takes three attribute codes positionally as plain ints, so their order at the call site is
	 * not checked.
	 */
	List<WeightRateChartViewModel> copyFromOtherStone(int itemCode,int attributes1Code, int attributes2Code,int attributes3Code,boolean isActive);

	List<WeightRateChartViewModel> getNameFromBatchDescr(String batchName,List<WeightRateChartViewModel> weightRateChartList);

	Map<String, Object> getBatchInfoFromName(String batchName, int itemCode);

	Map<String, Object> getValuesFromBatchName(String batchName, int itemCode,int categoryCode);

	int getAttributeCode(String attributeName);

	AttributeMaster saveAttributes(com.acme.inventory.core.persistence.document.AttributeMaster attrMaster);

	int getMaxMasterCodeFromAttributeMaster();

	List<AttributeAgainstItemViewModel> getAttributeDetailsList(List<Integer> itemCodes);


}
