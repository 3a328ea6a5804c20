/*
 * Mutable input holder for an approval-balance copy: selected items as loose key-value maps, newly
 * added PendingApprovalBalanceViewModel entries, and customer, location, out-location and
 * product-group codes. Fields are package-private, so code in this package can bypass the
 * accessors.
 */
package com.acme.inventory.data.model;

import java.util.List;
import java.util.Map;

public class InputForApprovalBalanceCopy {

    /**
     * Each item is an untyped map; keys and value types are whatever the caller supplies, with no
     * checks here.
     */
    List<Map<String, Object>> selectedItemList;
    List<PendingApprovalBalanceViewModel> listOfNewlyAddedItem;
    /**
     * Codes are primitives, so an unset code reads as 0 rather than null and cannot be told apart
     * from a real 0.
     */
    int location;

    long customerCode;
    int outLocationCode;
    int productGroupCode;


    public List<Map<String, Object>> getSelectedItemList() {
        return selectedItemList;
    }

    public void setSelectedItemList(List<Map<String, Object>> selectedItemsList) {
        this.selectedItemList = selectedItemsList;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public long getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(long customerCode) {
        this.customerCode = customerCode;
    }

    public int getOutLocationCode() {
        return outLocationCode;
    }

    public void setOutLocationCode(int outLocationCode) {
        this.outLocationCode = outLocationCode;
    }

    public int getProductGroupCode() {
        return productGroupCode;
    }

    public void setProductGroupCode(int productGroupCode) {
        this.productGroupCode = productGroupCode;
    }

    public List<PendingApprovalBalanceViewModel> getListOfNewlyAddedItem() {
        return listOfNewlyAddedItem;
    }

    public void setListOfNewlyAddedItem(List<PendingApprovalBalanceViewModel> listOfNewlyAddedItem) {
        this.listOfNewlyAddedItem = listOfNewlyAddedItem;
    }
}
