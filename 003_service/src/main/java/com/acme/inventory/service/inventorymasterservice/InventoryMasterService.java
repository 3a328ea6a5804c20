/*
 * Declares the inventory master lookups the service layer offers. These cover reading master
 * records or selected fields by tenant, company and code, resolving codes from names, rate and
 * slab lookups, and location and branch hierarchy queries. Many methods take a List<String> of
 * required fields beside their keys. The interface fixes only signatures, so what each result
 * holds is set by the implementing class.
 */
package com.acme.inventory.service.inventorymasterservice;

import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.PurityMaster;
import com.acme.inventory.service.model.AttributeMasterModel;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.InventoryDiamondRateDetails;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;
import com.acme.inventory.service.model.LabourTypeModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public interface InventoryMasterService {
    /**
     * Returns a plain Object, so callers must cast to the type they expect for the named field.
     */
    Object getFieldValueFromEngine(int mastercode, String masterName, String keyValue, int tenantCode);

    List<Integer> getMasterCodeFromEngine(int compCode, String keyName, String masterName, String displayName, int tenantCode);

    /**
     * The boolean picks whether stone details are included in the returned item model.
     */
    ItemMasterModel getItemContext(int itemCode, boolean getStoneDetails);

    CategoryMasterModel getCategoryContext(int tenantCode, int categoryCode, List<String> requiredFieldsFromSnapshot);

    AttributeMasterModel getAttributeContext(int attributeCode, List<String> requiredFieldsFromSnapshot);

    PurityMaster getPurityMasterContext(int tenantCode, BigDecimal purityPercent, List<String> requiredFieldsFromSnapshot);

    List<ItemWiseAttributeDetails> getItemwiseAttributeDetails(int itemCode, List<Integer> attributeCodeList, List<String> requiredFieldsFromSnapshot);

    BigDecimal getDiamondRateContext(InventoryDiamondRateDetails inventoryDiamondRateDetails, List<String> requiredFieldsFromSnapshot);

    BigDecimal getRateContext(DailyRateViewModel dailyRateViewModel);

    int getRateInstanceCode(String instanceName, List<String> requiredFieldsFromSnapshot);

    /**
     * Unlike the other lookups, the required columns here are given as integers, not as field
     * names.
     */
    ItemMasterModel getItemContextByShortName(String code, List<Integer> requiredCols);

    long getMasterValueCount(String tablename, int tenantCode, String nameValue);
    LabourTypeModel getLabourTypeDetails(int tenantCode, int labourTypeCode, List<String> requiredFieldsFromSnapshot);

    /**
     * Keys are BigDecimal, whose equals also compares scale, so looking up 91.6 misses a key
     * stored as 91.60 unless the scales agree.
     */
    Map<BigDecimal, Double> getPurityList(int tenantCode, LocalDate calendarCode, int compCode);

    List<Integer> getChildList(int compCode, String masterCode, boolean isItemMasterList);

    /**
     * Returns nothing, so its effect shows only through persisted or shared state.
     */
    void updateSubChildString(String columnName, String branchCode, int tableCode, boolean isLocationMaster);

    /**
     * Takes no arguments and returns nothing, so any effect lies in state outside the call.
     */
    void updateBranchCode();

    /**
     * Each key maps to a list of integer codes, so one key can carry several values.
     */
    Map<Integer, List<Integer>> getBranchLocationString();

    Map<Integer, Integer> getLocationBranchMap();

    <T> Object getMasterObject(int itemGroupCode, Class<T> clazz);

    BigDecimal getRateAgainstItem(InventoryDiamondRateDetails inventoryDiamondRateDetails, BigDecimal weight, String stoneCode);

    List<Map<String,Object>> getAttributesOfGivenPurposeCode(List<Integer> differentiationCode, List<String> requiredFields);

    List<Map<Integer, Integer>> getFiiledListOfAttrValues(List<Integer> differentiationCode, List<String> filledAttrList);

    List<ItemMaster> getItemDetailsList(List<Integer> uniquelItemCode);

    /**
     * Gives only a yes or no answer, so callers learn nothing about which condition failed.
     */
    boolean checkForValidMakingRateSlab(BigDecimal totalweight, BigDecimal combineWastageWeight, int tenantCode, int batchCode);

    boolean checkWtRangeInBatchNameDescMaster(BigDecimal itemGrossWt, BigDecimal itemNetWt, String batchName);

    BigDecimal getMakingSlabRate(BigDecimal slabUpperBound, int tenantCode);

    List<Map<String, Object>> getCategoryCodeOfMatchingName(String categoryName, int tenantCode);

    List<Map<String, Object>> getItemGroupDetailsList(List<Integer> subBatchCode);

    BigDecimal getStoneRateFromLotAsPurchaseCost(long lotCode, int tenantCode, int branchCode);

    BigDecimal getItemGroupMarginValue(int groupCode);

    /**
     * The mode is a byte, so only values from -128 to 127 can be passed.
     */
    List<Integer> getHoLocationList(byte mode, boolean isLocationMaster, boolean isActive);

    String getDiamondBatchName(List<Map<String, Object>> stoneGroupList, BigDecimal wt);

    List<Object> generateFieldValueList(int compCode, String masterName, String fieldName, String tempString, int tempInt, String tempString1, int tenantCode);

    /**
     * The result is an untyped map, so callers read fields by key and cast each value.
     */
    Map<String,Object> getItemMasterCodeAndNature(String itemMasterName) ;

    Map<String, Object> getPurityAndWtRangewiseRate(BigDecimal labelNoWt, String purityDesc, int tenantCode);

    List<String> getSalesCommissionType();

    List<Map<String, Object>> getCategoryDetailsForAnItem(int tenantCode);

    /**
     * Returns persistence documents directly, whereas getAttributeContext returns a service model.
     */
    List<AttributeMaster> getListOfAttributeContext(List<Integer> attributeCodes);
}
