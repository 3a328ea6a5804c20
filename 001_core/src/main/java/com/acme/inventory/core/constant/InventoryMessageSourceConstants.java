package com.acme.inventory.core.constant;

/**
 * Keys into the message bundle. Lookup is by exact string, so each value must match a bundle key,
 * including case and spellings such as "clubbbed_stone_validation". Several constant names differ
 * from their values. For example, PENDING_INTRANSIT_STOCK is "intransit_Stock" and
 * MAKING_RATE_SLAB_VALIDATION is "making_wt_slab_range". Search by value when tracing a message
 * back to its text.
 */
public class InventoryMessageSourceConstants {

    /**
     * Key for a test message.
     */
    public static final String TEST_MSG = "test_msg";

    /**
     * Key for a parameter message. PARAMETER_NOT_RECEIVED uses a separate key.
     */
    public static final String PARAMETER_MSG = "parameter_msg";

    /**
     * Message Key for Record not found
     */
    public static final String RECORD_NOT_FOUND_MSG = "recordNotFound_msg";

    /**
     * Message Key for Empty Data
     */
    public static final String EMPTY_DATA_MSG = "emptyData_msg";
    /**
     * Message Key for Report
     */
    public static final String EMPTY_DATA_FOR_REPORT_MSG = "emptyDataForReport_msg";

    /**
     * Message Key for parameter not received
     */
    public static final String PARAMETER_NOT_RECEIVED = "parameter_not_received";

    /**
     * Message Key for record in Inventory
     */
    public static final String INVENTORY_VALIDATION = "inventory_validation";

    /**
     * Message Key for record in BatchAvailability
     */
    public static final String BATCH_AVAILABILITY = "batch_availability";

    /**
     * Message Key for in-transit stock transfer
     */
    public static final String IN_TRANSIT_STOCKTRANSFER_MSG = "inTransitStockTransfer_msg";

    /**
     * Message Key for inventory validation in stock transfer
     */
    public static final String INVENTORYVALIDATIONFORSTOCKTRAN_MSG = "inventoryValidationForStockTran_msg";

    /**
     * Message Key for batch stock in stock transfer
     */
    public static final String BATCHSTOCK_STOCKTRANS_MSG = "batchStock_stockTrans_msg";

    /**
     * Message Key for label validation in stock transfer
     */
    public static final String STOCKTRANS_LABEL_VALIDATION = "stockTrans_labelValidation";

    /**
     * Message Key for pieces validation in stock transfer
     */
    public static final String STOCKTRANS_PIECES_VALIDATION = "stockTrans_piecesValidation";

    /**
     * Message Key for gross weight validation in stock transfer
     */
    public static final String STOCKTRANS_GROSSWT_VALIDATION = "stockTrans_grossWt_Validation";

    /**
     * Message Key for net weight validation in stock transfer
     */
    public static final String STOCKTRANS_NETWT_VALIDATION = "stockTrans_netWt_Validation";

    /**
     * Message Key for old ornament batch validation in stock transfer
     */
    public static final String STOCKTRANS_OLDORNAMENT_BATCH_VALIDATION = "stockTrans_oldOrnament_batchValidation";

    /**
     * Message Key for Attribute Validation Item creation
     */
    public static final String ATTRIBUTE_USED_VALIDATION = "attribute_used_against_item";

    /**
     * Message Key for attribute used in rate variation
     */
    public static final String ATTRIBUTE_USED_IN_RATE_VARIATION = "attribute_used_in_rate_variation";

    /**
     * Message Key for Item Validation
     */
    public static final String ATTRIBUTE_ASSIGNED_TO_ITEM_VALIDATION = "attribute_assigned_to_item";

    /**
     * Message Key for AttributeItemassingment Validation
     */
    public static final String ATTRIBUTE_ASSIGNED_TO_ITEMTYPE_VALIDATION = "attribute_assigned_against_itemtype";

    /**
     * Message Key for cancelled validation
     */
    public static final String CANCELLED_VALIDATION = "cancelled_validation";

    /**
     * Message Key for wrong group
     */
    public static final String WRONG_GROUP_MESSAGE = "wrong_group_message";

    /**
     * Message Key for Barcode Not Found
     */
    public static final String BARCODE_NOT_FOUND = "barcode_not_found";

    /**
     * Message Key for Stock Not available
     */
    public static final String STOCK_NOT_AVAILABLE = "stock_not_available";

    /**
     * Message Key for clubbed stone validation
     */
    public static final String CLUBBBED_STONE_VALIDATION = "clubbbed_stone_validation";

    /**
     * Message Key for valid servicecharges
     */
    public static final String CLUBBED_SERVICECHARGES_VALIDATION = "clubbed_servicecharges_validation";

    /**
     * Message Key for Labourcharges
     */
    public static final String LABOURCHARGES_ITEMCODE_VALIDATION = "labourCharges_itemcode_validation";

    /**
     * Message Key for pending intransit stock
     */
    public static final String PENDING_INTRANSIT_STOCK = "intransit_Stock";

    /**
     * Message Key for duplication
     */
    public static final String LABEL_NO_DUPLICATION = "label_no_duplication";

    /**
     * Message Key for label no can't be deleted
     */
    public static final String LABEL_PRINTED_NOT_DELETED = "label_printed_not_deleted";

    /**
     * Message Key for used reference can't be deleted
     */
    public static final String REFERENCE_USED_NOT_DELETED = "reference_used_not_deleted";

    /**
     * MAKING RATE SLAB EXIST VALIDATION
     */
    public static final String MAKING_RATE_SLAB_VALIDATION = "making_wt_slab_range";

    /**
     * Key for the batch description name validation message.
     */
    public static final String BATCH_DESC_NAME_VALIDATION = "batch_desc_name_validation";

    /**
     * The message shown is the bundle entry for "stocktrans_pcs_netwt_validation", a net-weight
     * key, whatever the constant name says.
     */
    public static final String STOCKTRANS_PCS_GROSSWT_VALIDATION = "stocktrans_pcs_netwt_validation";

    /**
     * Private constructor; other classes cannot instantiate this holder of constants.
     */
    private InventoryMessageSourceConstants() {

    }

}
