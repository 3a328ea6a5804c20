/*
 * Declares one lookup that returns bar code batch details at one location, given the approved
 * required fields, pending approval balances and an approval balance copy input.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.inventory.data.model.InputForApprovalBalanceCopy;
import com.acme.inventory.data.model.PendingApprovalBalanceViewModel;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.util.List;

public interface InventoryLooseItemDetailsService {

   InventoryDetailsForBarCode getBarCodeBatchDetails(long barCode, long locationCode, List<String> approvedRequiredFields,
                                                     List<PendingApprovalBalanceViewModel> pendingApprovalList,
                                                     InputForApprovalBalanceCopy inputForApprovalBalanceCopy);
}
