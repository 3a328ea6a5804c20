/*
 * Reports approval-issue inventory movements and adds customer subtotals and a grand total.
 * mapperForParamsToVm parses request parameters into an InputForApprovalIssueViewModel.
 * getApprovalIssueReportResult turns that input into an HQL query over InventoryMovement, scoped
 * to the current tenant, company, financial year and application, and maps the rows onto
 * OutputForApprovalIssueVM beans. getSubTotalAndGrandTotal1 then takes such a result list and
 * extends it in place with SubTotal rows per customer and one closing Total row.
 */
package com.acme.inventory.service.approvalIssue;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.InputForApprovalIssueViewModel;
import com.acme.common.data.model.OutputForApprovalIssueVM;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApprovalIssueReportServiceImpl extends BaseTransactionServiceForInventory implements ApprovalIssueReportService{
    @Autowired
    InventoryDataRepository inventoryDataRepository;

    @Autowired
    DateUtility dateUtility;

    @Override
    public List<OutputForApprovalIssueVM> getApprovalIssueReportResult(InputForApprovalIssueViewModel inputForApprovalIssueViewModel) {

        StringBuilder sb=new StringBuilder(1600);
            // Selects outward movements tagged 'aprlIssue' at the ORNAMENT club position whose
            // document date lies in the inclusive fromDate..toDate range. The value column sums
            // the item, clubbed item and clubbed service charge amounts with nulls as zero, so
            // 100, null and 5 give 105. The LEFT JOINs add category, item and location names.
            sb.append(" SELECT  " +
                    " i.documentOwnCode As documentOwnCode, " +
                    " i.documentDate AS issueDate, " +
                    " i.personCode AS customerCode, " +
                    " k.name AS issueLocationName, " +
                    " j.name AS itemName, " +
                    " j.groupCode AS groupCode, " +
                    " j.groupName AS groupName, " +
                    " c.name AS categoryName, " +
                    " i.barCode AS barcode, " +
                    " i.cancelFlag AS cancelFlag, " +
                    " i.personCode AS customerCode, " +
                    " COALESCE(i.purity,0) AS purity, " +
                    " COALESCE(i.qtyInPacking,0) AS pieces, " +
                    " COALESCE(i.qtyInUnitGross,0) AS grossWt, " +
                    " COALESCE(i.qtyInUnitFine,0) AS fineWt, " +
                    " COALESCE(i.qtyInUnitNet,0) AS netWt, " +
                    " COALESCE(i.itemAmount,0)+COALESCE(i.clubbedItemAmount,0)+COALESCE(i.clubbedServiceChargesAmount,0) " +
                    " AS value " +
                    " FROM " +
                    " InventoryMovement i " +
                    " LEFT JOIN " +
                    " CategoryMaster c  " +
                    "  ON i.compCode = c.id.compCode  " +
                    "  AND i.tenantCode = c.id.tenantCode " +
                    " AND i.categoryCode = c.id.masterCode  " +
                    " LEFT JOIN " +
                    " ItemMaster j " +
                    " ON i.compCode = j.id.compCode" +
                    " AND i.tenantCode = j.id.tenantCode" +
                    " AND i.itemCode = j.id.masterCode" +
                    " LEFT JOIN" +
                    " LocationMaster k " +
                    " ON i.compCode = k.id.compCode" +
                    " AND i.tenantCode = k.id.tenantCode" +
                    " AND i.locationCode = k.id.masterCode" +
                    " WHERE i.tenantCode = :tenantCode " +
                    " AND i.compCode = :compCode " +
                    " and i.finYearCode =:finYearCode"
                    + " AND i.applicationCode = :applicationCode " +
                    " AND i.entryClubPosition =:entryClubPosition " +
                    "  AND i.tag = 'aprlIssue' " +
                    " AND i.transactionType = :transactionType " +
                    " AND i.documentDate BETWEEN :fromDate AND :toDate ");
// The location and customer clauses are appended only for positive codes, matching the guarded
// bindings below; the group filter is always present.
if(inputForApprovalIssueViewModel.getBranchLocationCode()>0)
    sb.append(" AND i.locationCode IN (:locationList) ");
            if(inputForApprovalIssueViewModel.getCustomerCode()>0)
            sb.append(" AND i.personCode = :personCode ");
            sb.append(" AND j.groupCode IN (:groupCodeList) ")
                    .append(" GROUP BY i.documentOwnCode, ")
                    .append(" i.lineItemNo ");

        // Both code lists come from the repository's getChilds, one for the chosen classification
        // group and one for the branch location; the location list is used only when the branch
        // code is positive.
        List<Integer> groupCodeList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", inputForApprovalIssueViewModel.getClassificationGroupCode(), 0);
List<Integer> locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", inputForApprovalIssueViewModel.getBranchLocationCode(), 0);
        org.hibernate.Query hqlQuery = inventoryDataRepository.createQuery(sb.toString());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("applicationCode", inventoryDataRepository.getTenantIdentity().getApplicationCode());
        // Both enums are bound by ordinal, so reordering the EntryClubPosition or TransactionType
        // constants changes which rows match; the transaction type is bound as a Byte built from
        // the ordinal's decimal string.
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("transactionType", Byte.valueOf(TransactionType.OUT.ordinal() + ""));
    hqlQuery.setParameterList("groupCodeList", groupCodeList);
        hqlQuery.setParameter("fromDate",inputForApprovalIssueViewModel.getFromDate());
        hqlQuery.setParameter("toDate",inputForApprovalIssueViewModel.getToDate());
        if(inputForApprovalIssueViewModel.getBranchLocationCode()>0) {

            // An empty location list for a chosen branch stops the report with an AcmeException
            // before the list is bound.
            if (locationList != null && locationList.isEmpty())
                throw new AcmeException("Location list is not found");
            hqlQuery.setParameterList("locationList",locationList );
        }
        if(inputForApprovalIssueViewModel.getCustomerCode()>0)
        hqlQuery.setParameter("personCode",inputForApprovalIssueViewModel.getCustomerCode());
        // aliasToBean fills OutputForApprovalIssueVM through the select aliases, so each alias
        // must match a settable property of that class.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(OutputForApprovalIssueVM.class));


        return hqlQuery.list();
    }

    /**
     * Copies only the keys present in the map and leaves other fields at their defaults. Dates go
     * through dateUtility.getLocalDateFormattedString and codes through Integer.parseInt, which
     * throws NumberFormatException on non-numeric text; a present key mapped to null throws
     * NullPointerException at toString.
     */
    @Override
    public InputForApprovalIssueViewModel mapperForParamsToVm(Map<String, Object> extraRequestParams) {

	InputForApprovalIssueViewModel input = new InputForApprovalIssueViewModel();

	if(extraRequestParams.containsKey("fromDate")){
	    LocalDate fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
	    input.setFromDate(fromDate);
	}

	if(extraRequestParams.containsKey("toDate")){
	    LocalDate toDate= dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
	    input.setToDate(toDate);
	}

	if(extraRequestParams.containsKey("amountValue")){
	    String amountValue = extraRequestParams.get("amountValue").toString();
	    input.setAmountValue(amountValue);
	}

	if(extraRequestParams.containsKey("branchLocationCode")){
	    int branchLocationCode = Integer.parseInt(extraRequestParams.get("branchLocationCode").toString());
	    input.setBranchLocationCode(branchLocationCode);
	}

	if(extraRequestParams.containsKey("branchLocationName")){
	    String branchLocationName= extraRequestParams.get("branchLocationName").toString();
	    input.setBranchLocationName(branchLocationName);
	}

	if(extraRequestParams.containsKey("classificationGroupCode")){
	    int classificationGroupCode = Integer.parseInt(extraRequestParams.get("classificationGroupCode").toString());
	    input.setClassificationGroupCode(classificationGroupCode);
	}

	if(extraRequestParams.containsKey("classificationGroupName")){
	    String classificationGroupName = extraRequestParams.get("classificationGroupName").toString();
	    input.setClassificationGroupName(classificationGroupName);
	}

	if(extraRequestParams.containsKey("customerCode")){
	    int customerCode = Integer.parseInt(extraRequestParams.get("customerCode").toString());
	    input.setCustomerCode(customerCode);
	}

	if(extraRequestParams.containsKey("customerName")){
	    String customerName = extraRequestParams.get("customerName").toString();
	    input.setCustomerName(customerName);
	}

        if(extraRequestParams.containsKey("itemCategory")){
            String itemCategory = extraRequestParams.get("itemCategory").toString();
            input.setItemCategory(itemCategory);
        }

        if(extraRequestParams.containsKey("weightType")){
            String weightType = extraRequestParams.get("weightType").toString();
            input.setWeightType(weightType);
        }

	return input;
    }

    /**
     * Reassigning the BigDecimal and long parameters changes only local copies. Results reach the
     * caller through obj, which gains the subtotal and total rows, resultTotal, which collects the
     * subtotal rows, and vm, which is filled in place. Subtotals follow runs of equal customer
     * codes, so obj must arrive grouped by customer to get one subtotal per customer.
     */
    @Override
    public void getSubTotalAndGrandTotal1(List<OutputForApprovalIssueVM> obj, BigDecimal totalForPcs, BigDecimal totalForGrossWt, BigDecimal totalForFineWt, BigDecimal totalForNetWt, BigDecimal totalForValue, BigDecimal finewtSubTotal, BigDecimal pcsSubTotal, BigDecimal grosswtSubTotal, BigDecimal netwtSubTotal, BigDecimal valueSubTotal, long prevrecord, OutputForApprovalIssueVM vm, List<OutputForApprovalIssueVM> resultTotal) {
        OutputForApprovalIssueVM vm1;
        for (int i = 0; i < obj.size(); i++) {
            // Cancelled rows stay in obj but add nothing to any total or subtotal.
            if (!(obj.get(i).getCancelFlag())) {
                totalForPcs = totalForPcs.add(obj.get(i).getPieces());
                totalForGrossWt = totalForGrossWt.add(obj.get(i).getGrossWt());
                totalForFineWt = totalForFineWt.add(obj.get(i).getFineWt());
                totalForNetWt = totalForNetWt.add(obj.get(i).getNetWt());
                totalForValue = totalForValue.add(obj.get(i).getValue());
                // A customer code equal to the previous counted row extends the running subtotal.
                // A new code first emits the finished subtotal under the previous code, then
                // restarts the subtotal from the current row. Example with prevrecord 5 and zero
                // subtotals: rows for customers 5 (2 pcs), 5 (3 pcs) and 7 (1 pc) build a 5 pc
                // subtotal, emit it for customer 5 on reaching 7, and restart at 1 pc. If
                // prevrecord differs from the first counted row, a subtotal with the passed-in
                // starting values is emitted under prevrecord first.
                if (obj.get(i).getCustomerCode() == prevrecord) {
                    finewtSubTotal = finewtSubTotal.add(obj.get(i).getFineWt());
                    pcsSubTotal = pcsSubTotal.add(obj.get(i).getPieces());
                    grosswtSubTotal = grosswtSubTotal.add(obj.get(i).getGrossWt());
                    netwtSubTotal = netwtSubTotal.add(obj.get(i).getNetWt());
                    valueSubTotal = valueSubTotal.add(obj.get(i).getValue());
                } else {
                    vm1 = new OutputForApprovalIssueVM();
                    vm1.setCustomerName("SubTotal");
                    vm1.setCustomerCode(prevrecord);
                    vm1.setFineWt(finewtSubTotal);
                    vm1.setPieces(pcsSubTotal);
                    vm1.setGrossWt(grosswtSubTotal);
                    vm1.setNetWt(netwtSubTotal);
                    vm1.setValue(valueSubTotal);
                    resultTotal.add(vm1);
                    finewtSubTotal = obj.get(i).getFineWt();
                    pcsSubTotal = obj.get(i).getPieces();
                    grosswtSubTotal = obj.get(i).getGrossWt();
                    netwtSubTotal = obj.get(i).getNetWt();
                    valueSubTotal = obj.get(i).getValue();
                }
                prevrecord = obj.get(i).getCustomerCode();
            }
        }
        int noOfRecords = obj.size();
        // The loop never emits the last run's subtotal, so it is built here; in the example above
        // it holds customer 7's 1 pc.
        vm1 = new OutputForApprovalIssueVM();
        vm1.setCustomerName("SubTotal");
        vm1.setFineWt(finewtSubTotal);
        vm1.setPieces(pcsSubTotal);
        vm1.setGrossWt(grosswtSubTotal);
        vm1.setNetWt(netwtSubTotal);
        vm1.setValue(valueSubTotal);
        // Takes the last counted row's customer code, so the sort below places this subtotal
        // after that customer's rows.
        vm1.setCustomerCode(prevrecord);
        resultTotal.add(vm1);
        obj.addAll(resultTotal);
        // stable sort: each subtotal row stays after the rows of its customer
        Collections.sort(obj, (d1, d2) -> new BigDecimal(d1.getCustomerCode()).compareTo(new BigDecimal(d2.getCustomerCode())));

        // The grand total is added after sorting, so it ends the list whatever its customer code.
        vm.setPieces(totalForPcs);
        vm.setGrossWt(totalForGrossWt);
        vm.setFineWt(totalForFineWt);
        vm.setNetWt(totalForNetWt);
        vm.setValue(totalForValue);
        vm.setCustomerName("Total");
        obj.add(vm);
    }

}
