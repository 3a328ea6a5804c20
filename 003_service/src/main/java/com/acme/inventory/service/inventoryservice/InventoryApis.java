/*
 * Declares the inventory calls other modules use. They resolve a bar code or label number to item,
 * batch, clubbed-item and service-charge details, check bar code and label status, and convert
 * inventory details into voucher view models. Others recompute stone, labour and wastage values.
 * Bar codes arrive as String in some methods and as long in others, and several calls take a list
 * of location codes to scope the search.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.service.model.TcsItemsAmount;
import com.acme.common.service.model.VoucherInventorySubViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.service.model.DiamondAttributeListModel;
import com.acme.inventory.service.model.InventoryAttributeDetails;
import com.acme.inventory.service.model.InventoryClubbedItemDetails;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.OrderItemRequestViewModel;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <h><b>InventoryApis</b></h>
 * <p>
 * The Interface InventoryApis.
 */
public interface InventoryApis {

    /**
     * Gets the inventory bar code details.
     *
     * @param filterParams the filter params to call inventory apis
     * @return the inventory bar code details
     */
    InventoryBarCodeModel getInventoryBarCodeDetails(Map<String, String> filterParams, List<String> requiredFieldsFromSnapshot);

    /**
     * Location codes come as a list, so one call can cover several locations, alongside separate
     * compCode, branchCode and lotCode values.
     */
    InventoryDetailsForBarCode getInventoryDetails(String barCode, int tenantCode, List<Integer> locationCode, int compCode, int branchCode, boolean isForBarCodeUse, long lotCode, boolean fromRetailUnit);

    boolean checkBarCodeStatus(String barCode, int compCode, List<Integer> locationCodeForOrder);

    boolean checkBarCodeAvailability(long ownCode);

    /**
     * Here ownCode and lotCode are int, while checkBarCodeAvailability takes ownCode as a long.
     */
    List<InventoryClubbedItemDetails> getClubbedItemDetails(String barCode, int compCode, List<Integer> locationCodeForOrder, int ownCode, int lotCode);

    List<InventoryClubbedServiceCharges> getClubbedServiceCharges(String barCode, int compCode, List<Integer> locationCodeForOrder, int ownCode, int lotCode);

    /**
     * The label number is an int here, and the search is limited to the given list of location
     * codes.
     */
    boolean checkLabelNoStatus(int itemCode, int tenantCode, int labelNo, List<Integer> locationCodeForOrder);

    List<Integer> getLocationList(int compCode);

    /**
     * Returns BatchDetailsModel rows; the long bar code list is passed separately from the request
     * model.
     */
    List<BatchDetailsModel> getBatchDetails(RequestBatchModel requestBatchModel, List<String> requiredFieldsFromSnapshot, List<Long> barCodeList);

    List<VoucherInventoryViewModel> getOrderInventoryDetails(OrderItemRequestViewModel orderItemRequestViewModel, List<String> requiredFieldsFromSnapshot);

    List<TcsItemsAmount> getItemsListForTCSCalculation(List<Long> barCodes);

    /**
     * Returns void, so any rate it finds can reach the caller only through the passed
     * inventoryDetails object or other shared state.
     */
    void getStoneRate(InventoryDetailsForBarCode inventoryDetails, int compCode, boolean isCounterSale);

    List<VoucherInventoryViewModel> getInventoryBatchDetails(List<VoucherInventoryViewModel> listVoucherInventoryViewModel);

    Set<VoucherInventorySubViewModel> getAttributeDetailsForOrder(List<InventoryAttributeDetails> attributeDetails);

    /**
     * The transaction type and tenant code are passed in with the details list, together with a
     * flag to ignore location.
     */
    List<VoucherInventoryViewModel> getConvertedNewModel(List<InventoryDetailsForBarCode> inventoryDetails, boolean ignoreLocation, TransactionType transactionType, int tenantCode);

    /**
     * Also returns void, so results can surface only through the passed lists or outside state.
     */
    void getStoneGroupCode(List<Integer> uniqueStoneCodeList, List<Integer> itemCodeList);

    InventoryDetailsForBarCode getBarCodeBatchDetails(long barCode, boolean validateLocationWise, List<String> requiredFieldsFromSnapshot, boolean avoidLabourMismatch,
                                                      boolean isStockAvailable);

    /**
     * Works in double, not BigDecimal, so returned charges carry binary floating-point rounding.
     */
    double recalculateLabourWeightAndCharges(double charges, int tenantCode, InventoryDetailsForBarCode inventoryDetFromBarCode, double labourWeight);

    double recalculateWastageWt(double wastWt, int tenantCode, InventoryDetailsForBarCode inventoryDetFromBarCode);

    List<VoucherInventoryViewModel> validateClubbedDetails(List<InventoryDetailsForBarCode> inventoryDetForBarCode, List<String> requiredFieldsFromSnapshot, OrderItemRequestViewModel orderItemRequestViewModel, int tenantCode, int compCode);

    /**
     * The public modifier is implied for interface methods and changes nothing.
     */
    public long getInventoryRefCodeOFInwardBatch(long ownCode);

    List<Map<String, Object>> getMainBatchOwnCode(long barCode);

    /**
     * Returns void, so recalculated values can reach the caller only through the passed view
     * model.
     */
    void recalculateDiamondStonevalues(VoucherInventoryViewModel voucherInventoryViewModel, int tenantCode);


    List<DiamondAttributeListModel> getAttributeList(List<InventoryAttributeDetails> inventoryAttributeDetailsList);

    BigDecimal getFestivalDiscount(List<Map<String, Object>> dailyRateList);

    /**
     * This method and getBatchCodeForEnteredBarcode take the bar code as text, unlike
     * getBarCodeBatchDetails, which takes a long.
     */
    int getLocCodeForEnteredBarcode(String barCode);

    long getBatchCodeForEnteredBarcode(String barCode);

    Map<String, Object> getAllBarcodeDetails(InventoryDetailsForBarCode details, int tenantCode, String tableName,
                                                    List<String> requiredFieldsFromSnapshot);
}
