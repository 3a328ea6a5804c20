/*
 * Declares the approval issue report as three steps a caller chains: request parameters become the
 * input model, the model yields the report rows, and the rows are folded into subtotals and a
 * grand total.
 */
package com.acme.inventory.service.approvalIssue;

import com.acme.common.data.model.InputForApprovalIssueViewModel;
import com.acme.common.data.model.OutputForApprovalIssueVM;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface ApprovalIssueReportService {

	List<OutputForApprovalIssueVM> getApprovalIssueReportResult(InputForApprovalIssueViewModel inputForApprovalIssueViewModel);

	InputForApprovalIssueViewModel mapperForParamsToVm(Map<String, Object> extraRequestParams);

	/**
	 * The running totals are immutable BigDecimals passed by value, so results reach the caller
	 * only through obj, vm and resultTotal.
	 */
	void getSubTotalAndGrandTotal1(List<OutputForApprovalIssueVM> obj, BigDecimal totalForPcs, BigDecimal totalForGrossWt,
			BigDecimal totalForFineWt, BigDecimal totalForNetWt, BigDecimal totalForValue, BigDecimal finewtSubTotal,
			BigDecimal pcsSubTotal, BigDecimal grosswtSubTotal, BigDecimal netwtSubTotal, BigDecimal valueSubTotal,
			long prevrecord, OutputForApprovalIssueVM vm, List<OutputForApprovalIssueVM> resultTotal);
}
