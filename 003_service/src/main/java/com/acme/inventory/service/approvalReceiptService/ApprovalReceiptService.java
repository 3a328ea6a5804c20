/*
 * Declares the approval receipt report: request parameters are mapped to the input model, which
 * yields the receipt rows, and those rows are then totalled.
 */
package com.acme.inventory.service.approvalReceiptService;

import com.acme.common.data.model.ApprovalReceiptVM;
import com.acme.common.data.model.InputForApprovalReceiptVM;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface ApprovalReceiptService {

	List<ApprovalReceiptVM> getApprovalReceiptDetails(InputForApprovalReceiptVM inputForApprovalReceiptVM);

	InputForApprovalReceiptVM mapperForParamsToVm(Map<String, Object> extraRequestParams);

	/**
	 * Results can come back only through list, vm and resultTotal; the tests read the grand total
	 * from vm.
	 */
	void getSubTotalAndGrandTotal(List<ApprovalReceiptVM> list, BigDecimal totalForPcs, BigDecimal totalForGrossWt,
			BigDecimal totalForFineWt, BigDecimal totalForNetWt, BigDecimal totalForValue, BigDecimal finewtSubTotal,
			BigDecimal pcsSubTotal, BigDecimal grosswtSubTotal, BigDecimal netwtSubTotal, BigDecimal valueSubTotal,
			long prevrecord, ApprovalReceiptVM vm, List<ApprovalReceiptVM> resultTotal);
}
