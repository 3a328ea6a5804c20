/*
 * Response holder for one bar code lookup. It pairs inventory and item details with a list of
 * batch rows, an error message, a return type code and a flag for showing the supplier entry code.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.ItemMasterModel;

import java.util.ArrayList;
import java.util.List;

public class InventoryBarCodeModel {

    private InventoryDetailsForBarCode inventoryDetailsForBarCode;
    private ItemMasterModel itemMasterModel;
    /**
     * Null until a caller sets a message.
     */
    private String errorMessage;
    private boolean showSuppEntryCode;
    /**
     * An int that reads as 0 when never set.
     */
    private int returnType;

    /**
     * Starts as an empty list, so the getter returns a non-null list unless the setter is given
     * null.
     */
    private List<BatchDetailsModel> batchDetailsModels = new ArrayList<>();

    public InventoryDetailsForBarCode getInventoryDetailsForBarCode() {
        return inventoryDetailsForBarCode;
    }

    public void setInventoryDetailsForBarCode(InventoryDetailsForBarCode inventoryDetailsForBarCode) {
        this.inventoryDetailsForBarCode = inventoryDetailsForBarCode;
    }

    public ItemMasterModel getItemMasterModel() {
        return itemMasterModel;
    }

    public void setItemMasterModel(ItemMasterModel itemMasterModel) {
        this.itemMasterModel = itemMasterModel;
    }

    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public List<BatchDetailsModel> getBatchDetailsModels() {
        return batchDetailsModels;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes made by the caller show up
     * here.
     */
    public void setBatchDetailsModels(List<BatchDetailsModel> options) {
        this.batchDetailsModels = options;
    }

    public boolean isShowSuppEntryCode() {
        return showSuppEntryCode;
    }

    public void setShowSuppEntryCode(boolean showSuppEntryCode) {
        this.showSuppEntryCode = showSuppEntryCode;
    }
}
