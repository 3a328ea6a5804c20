package com.acme.inventory.service;

import com.acme.common.data.model.PendingApprovalIssueInputViewModel;
import com.acme.common.data.model.PendingApprovalIssueOutputViewModel;

import java.util.List;
import java.util.Map;

/**
 * Service api for approval issue calculation and mapper
 *
 */
public interface ApprovalPendingIssueCalculationAndMapperService {
	/**
	 * Method calls to map parameter to VM
	 * @param params
	 * @return PendingApprovalIssueInputViewModel
	 */
	public PendingApprovalIssueInputViewModel mapperForParamsToVm(Map<String, Object> params);

	/**
	 * Perform calculation.
	 * @param viewModel
	 * @return list of PendingApprovalIssueOutputViewModel with subtotal and total rows
	 */
	public List<PendingApprovalIssueOutputViewModel> calculateTotalAndSubtotal(List<PendingApprovalIssueOutputViewModel> viewModel);

}
