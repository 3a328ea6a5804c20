/*
 * Declares the lower-level inventory reads behind bar code handling. They resolve a bar code or
 * label number to a batch own code, load the batch stock record, and build details, attributes,
 * clubbed items and service charges from an own code or a movement. The signatures chain: an own
 * code loads an InventoryBatchstock through getInventoryBatchstock, and both
 * getBarCodeAvailabilityStatus and getInventoryDetailsService take that record as input.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.InventoryAttributeDetails;
import com.acme.inventory.service.model.InventoryClubbedItemDetails;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.util.List;
import java.util.Map;

public interface InventoryDetailsService {
    /**
     * Returns a long own code; the barCodes and batchCodes lists are passed alongside the single
     * bar code string.
     */
    long getBatchOwnCodeFromBarCode(String barCode, int tenantCode, List<Integer> locationCode, List<Long> barCodes, List<Long> batchCodes);

    /**
     * Unlike the bar code version, takes one int location code, int bar codes and an item code.
     */
    long getBatchOwnCodeFromLabelNo(int labelNo, int tenantCode, int locationCode, List<Integer> barCodes, List<Long> batchCodes, int itemCode);

    boolean getBarCodeAvailabilityStatus(InventoryBatchstock inventoryBatchstock);

    InventoryBatchstock getInventoryBatchstock(long ownCode);

    /**
     * Two flags are passed with the stock record, one for reference weight and one for after-sale
     * references.
     */
    InventoryDetailsForBarCode getInventoryDetailsService(InventoryBatchstock inventoryBatchstock, boolean returnReferenceWt, boolean showAfterSaleRefernces);

    List<InventoryClubbedItemDetails> getClubbedInventoryDetailsForBarCode(long ownCode);

    List<InventoryAttributeDetails> getAttributeDetailsForGivenInventoryOwnCode(long ownCode, String forDescription, boolean returnPurgeRef);

    List<InventoryClubbedServiceCharges> getClubbedServiceChargesForBarCode(long ownCode);

    /**
     * Returns void, so results can reach the caller only through listOfCharges, categoryMaster or
     * outside state.
     */
    void getCategoryLabourDetails(List<InventoryClubbedServiceCharges> listOfCharges, CategoryMasterModel categoryMaster, int purityCode, int itemCode, boolean isSaving);

    InventoryDetailsForBarCode getInventoryItemDetails(InventoryMovement inventoryMovement, boolean getLabourDetails);

    List<InventoryClubbedItemDetails> getClubbedInventoryDetailsForOwnCode(long ownCode, byte inventoryInvoiceDetailEntryMode, InventoryDetailsForBarCode inventoryDetailsForBarCode);

    /**
     * Takes a byte entry mode and the details object beside the own code, so the result can depend
     * on what that object already holds.
     */
    List<InventoryClubbedServiceCharges> getClubbedServiceChargesForOwnCode(long ownCode, boolean getCategoryLabourDetails, byte inventoryInvoiceDetailEntryMode, InventoryDetailsForBarCode invDetailsForBarcode, boolean requireLowestLabourCharges);

    InventoryUsedReference getInventoryReferenceBalance(long inventoryRefCode, String xWallet, String stoneWallet);

    List<InventoryAttributeDetails> getPurchaseDetailsForLabelStatus(long invCode);

    /**
     * The bar code weight arrives as a String and results are string-to-string maps, so callers
     * must parse any numbers themselves.
     */
    List<Map<String, String>> getValueRangeWiseItemDetails(String barCodeWt, List<Integer> locationCodeForOrder, long personCodeForLoc, List<String> requiredFieldsFromSnapshot);

    /**
     * Also returns void, so changes surface only through categoryMaster or outside state.
     */
    void getSubcategoryLabourDetails(int tenantCode, CategoryMasterModel categoryMaster, int itemCode);

    boolean avoidLabourMismatch(Map<String, Object> item, List<String> requiredFieldsFromSnapshot);

    List<Map<String, Object>> listOfSetItemBarcode(int tenantCode, int compCode, int locationCodeForOrder, int ownCode, String setBarCode);

    String getSetBarcodeBySetItemCode(int tenantCode, int setItemCode);

    /**
     * Takes a list of long bar codes, so attributes for several items come back in one call.
     */
    List<Map<String, Object>> getAttributeDetailsForGivenInvOwnCodeList(List<Long> barCodes, String stone, boolean forOrder);

    long getSalesRngItemDetails(Long ownCode, int tenantCode);

    List<Map<String, Object>> getBarcodeDetailsForQuotNote(Map<String, Object> filterParams, List<String> requiredFieldsFromSnapshot);

    Map<String, Object> getDateAndGroupCode(int compCode, String barCode);
}
