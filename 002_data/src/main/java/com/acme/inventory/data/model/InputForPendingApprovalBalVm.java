/*
 * Mutable input holder carrying customer, location and product-group codes plus newly added
 * PendingApprovalBalanceViewModel entries.
 */
package com.acme.inventory.data.model;

import java.util.List;

public class InputForPendingApprovalBalVm {
    /**
     * Package-private fields can be written without the setters; unset codes read 0 and the list
     * stays null until set.
     */
    long customerCode;
    int locationCode;
    int productGroupCode;

    List<PendingApprovalBalanceViewModel> listOfNewlyAddedItem;

    public long getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(long customerCode) {
        this.customerCode = customerCode;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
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
