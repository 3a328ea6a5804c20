/*
 * Declares one query that takes an InputForPendingApprovalBalVm and returns a list of
 * PendingApprovalBalanceViewModel pending-approval balance rows.
 */
package com.acme.inventory.service;

import com.acme.inventory.data.model.InputForPendingApprovalBalVm;
import com.acme.inventory.data.model.PendingApprovalBalanceViewModel;

import java.util.List;

public interface ApprovalIssueReceiptService {

	List<PendingApprovalBalanceViewModel> getPendingApprovalBalance(

			InputForPendingApprovalBalVm inputForPendingApprovalBalVm);

}
