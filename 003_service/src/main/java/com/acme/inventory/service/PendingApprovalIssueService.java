/*
 * Contract for listing approval issues still pending as of a date, driven by a filter view model.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.PendingApprovalIssueInputViewModel;
import com.acme.common.data.model.PendingApprovalIssueOutputViewModel;

import java.util.List;

public interface PendingApprovalIssueService {

	List<PendingApprovalIssueOutputViewModel> getPendingList(PendingApprovalIssueInputViewModel requestMap);
}
