/*
 * Builds the input model for the pending approval issue report from request parameters, and adds
 * subtotal and grand-total rows to the report's output rows. calculateTotalAndSubtotal walks rows
 * grouped by personCode and emits one "SubTotal" row per contiguous run. It then sorts all rows by
 * person code and appends a single "Total" row at the end.
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.PendingApprovalIssueInputViewModel;
import com.acme.common.data.model.PendingApprovalIssueOutputViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service implementation for approval pending issue calculation and mapper
 *
 */
@Service
public class ApprovalPendingIssueCalculationAndMapperServiceImpl implements ApprovalPendingIssueCalculationAndMapperService {

	/**
	 * Turns the asOnDate and dueDate strings into the local date form used by the input model.
	 */
	@Autowired
	DateUtility dateUtility;

	/**
	 * Each key is optional, and an absent key leaves the field at its default. Present values are
	 * converted with toString, so a key mapped to null throws NullPointerException. Numeric fields
	 * go through Integer.parseInt, so non-integer text throws NumberFormatException.
	 */
	@Override
	public PendingApprovalIssueInputViewModel mapperForParamsToVm(Map<String, Object> extraRequestParams) {

		PendingApprovalIssueInputViewModel input = new PendingApprovalIssueInputViewModel();
		if (extraRequestParams.containsKey("asOnDate")) {
			input.setAsOnDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("asOnDate").toString()));
		}

		if (extraRequestParams.containsKey("printValue")) {
			input.setPrintValue(extraRequestParams.get("printValue").toString());
		}

		if (extraRequestParams.containsKey("locationCode")) {
			input.setLocationCode(Integer.parseInt(extraRequestParams.get("locationCode").toString()));
		}

		if (extraRequestParams.containsKey("locationName")) {
			input.setLocationName(extraRequestParams.get("locationName").toString());
		}

		if (extraRequestParams.containsKey("productClassiGroupCode")) {
			input.setProductClassiGroupCode(
					Integer.parseInt(extraRequestParams.get("productClassiGroupCode").toString()));
		}

		if (extraRequestParams.containsKey("productClassiGroupName")) {
			input.setProductClassiGroupName(extraRequestParams.get("productClassiGroupName").toString());
		}

		if (extraRequestParams.containsKey("personCode")) {
			input.setPersonCode(Integer.parseInt(extraRequestParams.get("personCode").toString()));
		}

		if (extraRequestParams.containsKey("printCategory")) {
			input.setPrintCategory(extraRequestParams.get("printCategory").toString());
		}

		if (extraRequestParams.containsKey("weightType")) {
			input.setWeightType(extraRequestParams.get("weightType").toString());
		}
		
		if (extraRequestParams.containsKey("dueDate")) {
			input.setDueDate(dateUtility.getLocalDateFormattedString(extraRequestParams.get("dueDate").toString()));
		}
		return input;
	}

	/**
	 * Fills and returns the caller's own list. Empty input throws AcmeException. Rows of one
	 * person must be contiguous; otherwise that person gets a separate subtotal for each run.
	 */
	@Override
	public List<PendingApprovalIssueOutputViewModel> calculateTotalAndSubtotal(
			List<PendingApprovalIssueOutputViewModel> result) {

		// Grand totals over every input row, regardless of person.
		BigDecimal tPcs = BigDecimal.ZERO;
		BigDecimal tGwt = BigDecimal.ZERO;
		BigDecimal tFwt = BigDecimal.ZERO;
		BigDecimal tNwt = BigDecimal.ZERO;
		BigDecimal tVal = BigDecimal.ZERO;
		

		// Running subtotals for the current run of one person code.
		BigDecimal finewtSubTotal = BigDecimal.ZERO;
		BigDecimal pcsSubTotal = BigDecimal.ZERO;
		BigDecimal grossWtSubTotal = BigDecimal.ZERO;
		BigDecimal netWtSubTotal = BigDecimal.ZERO;
		BigDecimal valueSubTotal = BigDecimal.ZERO;
				
		long prevrecord = 0;
		if (result.isEmpty())
			throw new AcmeException("No records found");

		// Seeding with the first row's code makes that row join the first group instead of closing
		// an empty one.
		prevrecord = result.get(0).getPersonCode();

		PendingApprovalIssueOutputViewModel vm = new PendingApprovalIssueOutputViewModel();
		PendingApprovalIssueOutputViewModel vm1 = new PendingApprovalIssueOutputViewModel();
		List<PendingApprovalIssueOutputViewModel> resultTotal = new ArrayList<>();
		for (int i = 0; i < result.size(); i++) {
			// Total for Pcs , Grosswt , Finewt , NetWt , Value
			tPcs = tPcs.add(result.get(i).getPcs());
			tGwt = tGwt.add(result.get(i).getGrossWt());
			tFwt = tFwt.add(result.get(i).getFineWt());
			tNwt = tNwt.add(result.get(i).getNetWt());
			tVal = tVal.add(result.get(i).getItemAmount());

			// comparing the records
			if (result.get(i).getPersonCode() == prevrecord) {
				// if it equals then calculate subtotal values
				finewtSubTotal = finewtSubTotal.add(result.get(i).getFineWt());
				pcsSubTotal = pcsSubTotal.add(result.get(i).getPcs());
				grossWtSubTotal = grossWtSubTotal.add(result.get(i).getGrossWt());
				netWtSubTotal = netWtSubTotal.add(result.get(i).getNetWt());
				valueSubTotal = valueSubTotal.add(result.get(i).getItemAmount());
			} else {
				// else add subtotal to final result
				vm1 = new PendingApprovalIssueOutputViewModel();
				vm1.setPersonName("SubTotal");
				vm1.setPersonCode(prevrecord);
				vm1.setFineWt(finewtSubTotal);
				vm1.setPcs(pcsSubTotal);
				vm1.setGrossWt(grossWtSubTotal);
				vm1.setNetWt(netWtSubTotal);
				vm1.setItemAmount(valueSubTotal);
				 

				pcsSubTotal = BigDecimal.ZERO;
				resultTotal.add(vm1);
				
				// now update subtotal value with current record values
				finewtSubTotal = result.get(i).getFineWt();
				pcsSubTotal = result.get(i).getPcs();
				grossWtSubTotal = result.get(i).getGrossWt();
				netWtSubTotal = result.get(i).getNetWt();
				valueSubTotal = result.get(i).getItemAmount();
			}
			// assign current record as previous record
			prevrecord = result.get(i).getPersonCode();
		}
		 
		// add sub total of last record in final result
		int noOfRecords = result.size();
		// The loop never closes the final run, so its subtotal is emitted here with the last row's
		// person code.
		vm1 = new PendingApprovalIssueOutputViewModel();
		vm1.setPersonName("SubTotal");
		vm1.setFineWt(finewtSubTotal);
		vm1.setPcs(pcsSubTotal);
		vm1.setGrossWt(grossWtSubTotal);
		vm1.setNetWt(netWtSubTotal);
		vm1.setItemAmount(valueSubTotal);
		// To bring subtotal row of last record as sorted
		vm1.setPersonCode(result.get(noOfRecords - 1).getPersonCode());
		resultTotal.add(vm1);
		// Collections.sort is stable, so each subtotal, added after all detail rows, lands after
		// its person's rows. Persons 5,5,7 become [5a,5b,Sub5,7a,Sub7].
		result.addAll(resultTotal);
		Collections.sort(result, (d1, d2) -> new BigDecimal(d1.getPersonCode()).compareTo(new BigDecimal(d2.getPersonCode())));
		// Add Grand total in final result
		vm.setPcs(tPcs);
		vm.setGrossWt(tGwt);
		vm.setFineWt(tFwt);
		vm.setNetWt(tNwt);
		vm.setItemAmount(tVal);
		vm.setPersonName("Total");
		result.add(vm);
		return result;
	}
}
