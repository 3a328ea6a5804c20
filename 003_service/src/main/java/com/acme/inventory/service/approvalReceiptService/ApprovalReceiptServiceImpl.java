/*
 * Builds the approval receipt report. getApprovalReceiptDetails runs one HQL query over inventory
 * movements tagged as approval receipts, filtered by tenant, date range, optional customer and
 * branch, and item group, and maps each row onto an ApprovalReceiptVM. mapperForParamsToVm turns a
 * request parameter map into the InputForApprovalReceiptVM that the query reads.
 * getSubTotalAndGrandTotal takes such a row list, adds per-customer SubTotal rows, sorts by
 * customer code and appends one Total row. The methods share no state beyond the injected
 * repository and date utility.
 */
package com.acme.inventory.service.approvalReceiptService;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.ApprovalReceiptVM;
import com.acme.common.data.model.InputForApprovalReceiptVM;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ApprovalReceiptServiceImpl extends BaseTransactionServiceForInventory implements
ApprovalReceiptService 
{

	@Autowired
	private InventoryDataRepository inventoryDataRepository;
	
	@Autowired
	private DateUtility dateUtility;

	/**
	 * Builds the HQL text, binds tenant identity, fixed enum values, dates and the expanded
	 * location and group lists, and returns one ApprovalReceiptVM per row. Throws AcmeException
	 * when a given branch or the group resolves to no child codes.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<ApprovalReceiptVM> getApprovalReceiptDetails(
			InputForApprovalReceiptVM inputForApprovalReceiptVM) {
		StringBuilder queryString = new StringBuilder(1700);
		// Movement a is the receipt line with tag aprlrcpt; i3 is the movement it points to
		// through inventoryReferenceCode, which supplies the customer code and issueDate. The
		// location must match, while item and category are left joins. itemAmt adds three amounts
		// with null counted as zero, so 1000, null and 50 give 1050.
		queryString
				.append(" SELECT ")
				.append(" a.documentOwnCode AS documentOwnCode, ")
				.append(" m.groupCode AS grpCode, ")
				.append(" m.groupName AS grpName, ")
				.append(" i3.documentDate AS issueDate, ")
				.append(" c.name AS receiptLocName, ")
				.append(" m.name AS itemName, ")
				.append(" cm.name AS itemCategory, ")
				.append(" a.barCode AS barcode, ")
				.append(" a.purity AS purity, ")
				.append(" COALESCE(a.qtyInPacking,0) AS qty, ")
				.append(" COALESCE(a.qtyInUnitGross,0) AS grossWt, ")
				.append(" COALESCE(a.qtyInUnitNet,0) AS netWt, ")
				.append(" COALESCE(a.qtyInUnitFine,0) AS fineWt, ")
				.append(" (COALESCE(a.itemAmount,0)+COALESCE(a.clubbedItemAmount,0)+COALESCE(a.clubbedServiceChargesAmount,0))"
						+" AS itemAmt, ")
						.append(" i3.personCode as custCode, ")
						.append(" a.cancelFlag as cancelFlag ")
						.append(" FROM ")
						.append(" InventoryMovement a ")
						.append(" JOIN LocationMaster c ")
						.append(" ON a.tenantCode = c.id.tenantCode ")
						.append("  AND a.compCode = c.id.compCode ")
						.append("   AND a.locationCode = c.id.masterCode ")
						.append("  JOIN InventoryMovement i3 ")
						.append("  ON a.inventoryReferenceCode = i3.ownCode ")
						.append("  AND a.compCode = i3.compCode ")
						.append("  AND a.tenantCode = i3.tenantCode ")
						.append("  LEFT JOIN ItemMaster m ")
						.append("   ON a.tenantCode = m.id.tenantCode ")
						.append("  AND a.compCode = m.id.compCode ")
						.append("   AND a.itemCode = m.id.masterCode ")
						.append("  LEFT JOIN CategoryMaster cm ")
						.append("   ON cm.id.masterCode = a.categoryCode ")
						.append("  AND cm.id.tenantCode = a.tenantCode ")
						.append("  AND cm.id.compCode = a.compCode ")
						.append("  WHERE a.compCode = :compCode ")
						.append("  AND a.tenantCode = :tenantCode ")
						.append("  AND a.applicationCode = :applicationCode ")
						.append("  AND a.tag = 'aprlrcpt' ")
						.append(" And i3.personCode > 0 ")
						.append(" AND a.documentDate BETWEEN :startDate AND :endDate ");
		// The customer filter is added only for a positive code, and the same test guards its
		// binding below, because a named parameter must be bound exactly when it appears in the
		// text.
		if (inputForApprovalReceiptVM.getCustomerCode() > 0l) {
			queryString.append("  AND i3.personCode = :personCode ");
		}
		queryString
		.append("  AND a.transactionType = :transactionType ")
		.append("  AND a.entryClubPosition = :entryClubPosition ");
		// A positive branch code adds the location filter; zero or less leaves all locations in.
		if (inputForApprovalReceiptVM.getBranchcode() > 0) {
			queryString.append("  AND a.locationCode IN (:locationList) ");
		}	
		// The group filter is always present, so groupList must always be bound. Grouping by
		// document and line item gives one row per receipt line.
		queryString
		.append("  AND m.groupCode IN (:groupList)")
		.append("  GROUP BY a.documentOwnCode, ")
		.append("  a.lineItemNo ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		// Tenant, company and application codes come from the repository's current tenant
		// identity, not from the input.
		hqlQuery.setParameter("compCode", inventoryDataRepository
				.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository
				.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("applicationCode", inventoryDataRepository.getTenantIdentity()
				.getApplicationCode());
		if (inputForApprovalReceiptVM.getCustomerCode() > 0l) {
			hqlQuery.setParameter("personCode",
					inputForApprovalReceiptVM.getCustomerCode());
		}
		// Both enums are bound by ordinal; transactionType goes through its decimal string into a
		// Byte, so the bound value has Byte type rather than int.
		hqlQuery.setParameter("entryClubPosition",
				EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("transactionType",
				Byte.valueOf(TransactionType.IN.ordinal() + ""));
		hqlQuery.setParameter("startDate", inputForApprovalReceiptVM.getStartDate());
		hqlQuery.setParameter("endDate", inputForApprovalReceiptVM.getEndDate());
		List<Integer> locationList = inventoryDataRepository.getChilds(
				"com.acme.inventory.core.persistence.document.LocationMaster",
				inputForApprovalReceiptVM.getBranchcode(), 0);
		// A positive branch with no child locations fails with AcmeException instead of returning
		// an empty report.
		if (inputForApprovalReceiptVM.getBranchcode() > 0) {
			if (locationList.isEmpty()) {
				throw new AcmeException(
						"Location Not Found");
			} else {
				hqlQuery.setParameterList("locationList", locationList);
			}
		}
		// The group code is expanded the same way; an empty list throws AcmeException, since the
		// query always filters on groups.
		List<Integer> groupList = inventoryDataRepository.getChilds(
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				inputForApprovalReceiptVM.getGroupCode(), 0);
		if (!groupList.isEmpty()) {
			hqlQuery.setParameterList("groupList", groupList);
		}else{
			throw new AcmeException("Group Not Found");
		}
		// aliasToBean maps each selected alias onto the ApprovalReceiptVM property of that name,
		// so the query's aliases and the bean must change together.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ApprovalReceiptVM.class));
		List<ApprovalReceiptVM> listOfApprovalReceiptDetails = new ArrayList<ApprovalReceiptVM>();
		listOfApprovalReceiptDetails = hqlQuery.list();
		return listOfApprovalReceiptDetails;
	}


	/**
	 * Copies only the keys present in the map; absent keys leave the VM's defaults. Values are
	 * read through toString, so a key mapped to null throws NullPointerException.
	 */
	@Override
	public InputForApprovalReceiptVM mapperForParamsToVm(
			Map<String, Object> extraRequestParams) {
		InputForApprovalReceiptVM input=new InputForApprovalReceiptVM();
		if(extraRequestParams.containsKey("startDate")){
			
			input.setStartDate(dateUtility.getLocalDateFormattedString(
                    extraRequestParams
                            .get("startDate")
                            .toString()));
		}
		if(extraRequestParams.containsKey("endDate")){
			
			input.setEndDate(dateUtility.getLocalDateFormattedString(
                    extraRequestParams
                            .get("endDate")
                            .toString()));
		}
		if(extraRequestParams.containsKey("value")){
			
			input.setValue(extraRequestParams.get("value").toString());
		}
		if(extraRequestParams.containsKey("branchcode")){
			// branchcode, groupCode and customerCode go through Integer.parseInt, so a non-numeric
			// or out-of-range value throws NumberFormatException.
			input.setBranchcode(Integer.parseInt(extraRequestParams.get("branchcode").toString()));
		}
		if(extraRequestParams.containsKey("groupName")){
			input.setGroupName(extraRequestParams.get("groupName").toString());
		}
		if(extraRequestParams.containsKey("customerName")){
			input.setCustomerName(extraRequestParams.get("customerName").toString());
		}
		if(extraRequestParams.containsKey("branchName")){
			input.setBranchName(extraRequestParams.get("branchName").toString());
		}
		if(extraRequestParams.containsKey("groupCode")){
			input.setGroupCode(Integer.parseInt(extraRequestParams.get("groupCode").toString()));
		}
		if(extraRequestParams.containsKey("customerCode")){
			input.setCustomerCode(Integer.parseInt(extraRequestParams.get("customerCode").toString()));
		}
		if(extraRequestParams.containsKey("category")){
			input.setCategory(extraRequestParams.get("category").toString());
		}
		if(extraRequestParams.containsKey("weight")){
			input.setWeight(extraRequestParams.get("weight").toString());
		}
		return input;
	}


	/**
	 * The BigDecimal and long parameters are starting totals and the starting customer code;
	 * reassigning them does not reach the caller, so results come back only through list, vm and
	 * resultTotal. list must be mutable, and a customer whose rows are not adjacent gets one
	 * SubTotal row per run.
	 */
	@Override
	public void getSubTotalAndGrandTotal(List<ApprovalReceiptVM> list, BigDecimal totalForPcs, BigDecimal totalForGrossWt,
			BigDecimal totalForFineWt, BigDecimal totalForNetWt, BigDecimal totalForValue, BigDecimal finewtSubTotal,
			BigDecimal pcsSubTotal, BigDecimal grosswtSubTotal, BigDecimal netwtSubTotal, BigDecimal valueSubTotal,
			long prevrecord, ApprovalReceiptVM vm, List<ApprovalReceiptVM> resultTotal) {
		// Accumulates grand totals and emits a subtotal row whenever the customer code changes
		for (int i = 0; i < list.size(); i++) {
			// Cancelled rows count toward no total and do not change prevrecord, but they stay in
			// list and are sorted with it.
			if(!list.get(i).isCancelFlag()){
			totalForPcs = totalForPcs.add(list.get(i).getQty());
			totalForGrossWt = totalForGrossWt.add(list.get(i).getGrossWt());
			totalForFineWt = totalForFineWt.add(list.get(i).getFineWt());
			totalForNetWt = totalForNetWt.add(list.get(i).getNetWt());
			totalForValue = totalForValue.add(list.get(i).getItemAmt());
			// Example: with prevrecord 5 and rows for customers 5, 5, 7 with qty 1, 2, 3, the
			// first two rows add to pcsSubTotal; the third emits a SubTotal for 5 and restarts the
			// subtotal at 3.
			if (list.get(i).getCustCode() == prevrecord) {
				finewtSubTotal = finewtSubTotal.add(list.get(i).getFineWt());
				pcsSubTotal = pcsSubTotal.add(list.get(i).getQty());
				grosswtSubTotal = grosswtSubTotal.add(list.get(i).getGrossWt());
				netwtSubTotal = netwtSubTotal.add(list.get(i).getNetWt());
				valueSubTotal = valueSubTotal.add(list.get(i).getItemAmt());
			} else {
				ApprovalReceiptVM vm1 = new ApprovalReceiptVM();
				vm1.setCustName("SubTotal");
				vm1.setCustCode(prevrecord);
				vm1.setFineWt(finewtSubTotal);
				vm1.setQty(pcsSubTotal);
				vm1.setGrossWt(grosswtSubTotal);
				vm1.setNetWt(netwtSubTotal);
				vm1.setItemAmt(valueSubTotal);
				pcsSubTotal = BigDecimal.ZERO;
				resultTotal.add(vm1);

				// The row that changed customer seeds the new subtotals with its own values.
				finewtSubTotal = list.get(i).getFineWt();
				pcsSubTotal = list.get(i).getQty();
				grosswtSubTotal = list.get(i).getGrossWt();
				netwtSubTotal = list.get(i).getNetWt();
				valueSubTotal = list.get(i).getItemAmt();
			}
			prevrecord = list.get(i).getCustCode();
		}}
		// The final subtotal row carries prevrecord, the custCode of the last row that was not
		// cancelled.
		int noOfRecords = list.size();
		ApprovalReceiptVM vm1 = new ApprovalReceiptVM();
		vm1.setCustName("SubTotal");
		vm1.setFineWt(finewtSubTotal);
		vm1.setQty(pcsSubTotal);
		vm1.setGrossWt(grosswtSubTotal);
		vm1.setNetWt(netwtSubTotal);
		vm1.setItemAmt(valueSubTotal);
		vm1.setCustCode(prevrecord);
		resultTotal.add(vm1);
		// Collections.sort is stable, so each SubTotal row, appended after the detail rows, stays
		// behind its customer's rows: the example sorts to 5, 5, SubTotal 5, 7, SubTotal 7.
		list.addAll(resultTotal);
		Collections.sort(list,
				(d1, d2) -> new BigDecimal(d1.getCustCode()).compareTo(new BigDecimal(d2.getCustCode())));
		// The grand total is added after sorting, so the Total row is always last; vm keeps
		// whatever custCode it already had.
		vm.setQty(totalForPcs);
		vm.setGrossWt(totalForGrossWt);
		vm.setFineWt(totalForFineWt);
		vm.setNetWt(totalForNetWt);
		vm.setItemAmt(totalForValue);
		vm.setCustName("Total");
		list.add(vm);
		
	}

}
