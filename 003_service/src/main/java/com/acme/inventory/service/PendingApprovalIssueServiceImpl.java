/*
 * Lists approval-issue inventory lines that still have unreturned quantity as of a given date,
 * using one HQL query per call. Optional location, person and product-group filters become WHERE
 * fragments first. The query text is then assembled, and tenant values and filter lists are bound.
 * Rows are mapped onto PendingApprovalIssueOutputViewModel by alias. Remaining quantities come
 * from subtracting usage recorded in InventoryUsedReference under the 'AprlRcpt' key.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.PendingApprovalIssueInputViewModel;
import com.acme.common.data.model.PendingApprovalIssueOutputViewModel;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PendingApprovalIssueServiceImpl extends BaseTransactionServiceForInventory implements PendingApprovalIssueService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Override
	public List<PendingApprovalIssueOutputViewModel> getPendingList(PendingApprovalIssueInputViewModel inputVM) {

		// The query uses this only with !=, so binding true selects rows whose cancel flag is not
		// set, both for the issue row and for the i4 rows.
		boolean cancelFlag = true;
		List<Integer> locationList = new ArrayList<Integer>();
		List<Integer> groupCodeList = new ArrayList<Integer>();
		StringBuilder queryStrforLocation = new StringBuilder(24 + locationList.size());
		String queryStrforPerson = "";
		StringBuilder queryStrForProductClassiGrp = new StringBuilder(21 + groupCodeList.size());

		// Each filter is added only for a positive code, and the same tests later decide whether
		// its parameter is bound, so a fragment and its binding must change together.
		if (inputVM.getLocationCode() > 0) {
			queryStrforLocation = queryStrforLocation.append(" AND i.locationCode IN (:locationList)");
		}

		if (inputVM.getPersonCode() > 0) {
			queryStrforPerson = " AND i.personCode = :personCode  ";
		}

		if (inputVM.getProductClassiGroupCode() > 0) {
			queryStrForProductClassiGrp = queryStrForProductClassiGrp.append(" AND j.groupCode IN (:groupCodeList ) ");
		}

		StringBuilder queryString = new StringBuilder(1000);
		// Remaining amounts are issued minus used, so 10 pieces issued with 4 used gives pcs 6.
		// itemAmount adds the item, clubbed item and clubbed service-charge amounts, then
		// subtracts the summed amounts of i4 rows referencing this movement: 1000 + 50 + 20 - 300
		// = 770. The location name comes through i3, the transactionType 2 movement on the same
		// document line. The CASE keeps barcoded lines only when their batch is incomplete, and
		// keeps every line without a barcode. Rows must also have some positive remaining gross,
		// net or piece quantity.
		queryString.append(" SELECT  i.documentDate AS issueDate,  CONCAT(i.voucherSeries, '-', i.voucherNo) AS docNo, ")
				.append("  l.name AS locationName, j.name AS itemName, ")
				.append("  i.categoryCode AS categoryCode, COALESCE(C.name,'') AS categoryName, ")
				.append("  i.barCode AS barcode, COALESCE(i.purity,0.00) AS purity,i.documentOwnCode AS docOwnCode, ")
				.append("  (COALESCE(i.qtyInPacking ,0) -  COALESCE(iu.usedQtyInPcs,0) ) AS pcs, ")
				.append("  (COALESCE(i.qtyInUnitGross,0.00) - COALESCE(iu.usedQtyInGross,0.00)) AS grossWt, ")
				.append("  (COALESCE(i.qtyInUnitNet,0.00) - COALESCE(iu.usedQtyInNet,0.00)) AS netWt , ")
				.append("  COALESCE(((ROUND(COALESCE(i.qtyInUnitFine),2) - (ROUND(COALESCE( iu.usedQtyInGross * p.purityinPercentage,0.00))/100 ))),0.00) AS fineWt,")
				.append("  i.personCode AS personCode , j.groupCode AS groupCode, ")
				.append("  j.groupName AS groupName, ")
				.append("  COALESCE(((COALESCE(i.itemAmount,0.00)+ ")
				.append("  COALESCE(i.clubbedItemAmount,0.00)+ ")
				.append("  COALESCE(i.clubbedServiceChargesAmount,0.00))-SUM(COALESCE(i4.itemAmount,0.00))),0.00) AS itemAmount ")
				.append(" FROM InventoryMovement i ")
				.append(" LEFT ")
				.append(" JOIN InventoryUsedReference iu ")
				.append("  ON i.ownCode = iu.id.inventoryOwnCode ")
				.append(" AND iu.id.referenceKey = 'AprlRcpt' ")
				.append("  JOIN ItemMaster j ON i.compCode = j.id.compCode AND i.tenantCode = j.id.tenantCode ")
				.append("  AND i.itemCode = j.id.masterCode ")
				.append("  JOIN InventoryMovement i3 ")
				.append("  ON i.compCode = i3.compCode ")
				.append("  AND i.tenantCode = i3.tenantCode ")
				.append("  AND i.documentOwnCode = i3.documentOwnCode  AND i.lineItemNo = i3.lineItemNo ")
				.append("  AND i3.transactionType = 2 ")
				.append(" LEFT  JOIN InventoryMovement i4 ")
				.append("  ON i.compCode = i4.compCode ")
				.append("  AND i.tenantCode = i4.tenantCode ")
				.append(" AND i.ownCode = i4.inventoryReferenceCode ")
				.append("  AND i4.cancelFlag !=:cancelFlag ")
				.append("  JOIN LocationMaster l ")
				.append("  ON i3.compCode = l.id.compCode ")
				.append("  AND i3.tenantCode = l.id.tenantCode  AND i3.locationCode = l.id.masterCode ")
				.append(" LEFT JOIN CategoryMaster C ")
				.append("  ON C.id.masterCode = i.categoryCode ")
				.append("  AND C.itemCode = i.itemCode ")
				.append(" AND i.compCode = C.id.compCode ")
				.append("  AND i.tenantCode = C.id.tenantCode ")
				.append("  LEFT JOIN InventoryBatchstock B ")
				.append("  ON B.ownCode = i.batchCode ")
				.append("  AND B.compCode = i.compCode ")
				.append("  AND B.tenantCode = i.tenantCode ")
				.append(" LEFT JOIN PurityMaster p ")
				.append("  ON i.purityCode=p.id.masterCode ")
				.append(" AND i.compCode=p.id.compCode ")
				.append("  AND i.tenantCode=p.id.tenantCode ")
				.append("  WHERE i.tenantCode =:tenantCode ")
				.append("  AND i.compCode =:compCode ")
				.append("  AND i.applicationCode =:applicationCode ")
				.append(" AND i.tag = 'AprlIssue' ")
				.append(" AND i.entryClubPosition =:entryClubPosition ")
				.append(" AND i.transactionType =:transactionType ")
				.append("  AND i.documentDate  <=:asOnDate ")
				.append(" AND i.cancelFlag !=:cancelFlag ")
				.append(" and i.finYearCode =:finYearCode ")
				.append(queryStrforLocation).append(queryStrforPerson).append(queryStrForProductClassiGrp)
				.append(" AND ((CASE ")
				.append(" WHEN LENGTH(TRIM(i.barCode)) > 0 ")
				.append(" AND B.isCompleteFlag=:isCompleteFlag ")
				.append(" AND i.entryClubPosition = :entryClubPosition ")
				.append(" THEN 1 ")
				.append(" ELSE CASE WHEN LENGTH(TRIM(i.barCode)) = 0 ")
				.append(" THEN 1 ")
				.append(" ELSE 0 ")
				.append(" END ")
				.append(" END = 1 ) ")
				.append(" AND (  COALESCE(i.qtyInUnitGross, 0.00) - COALESCE(iu.usedQtyInGross, 0.00) > 0 ")
				.append(" OR (COALESCE(i.qtyInUnitNet, 0.00) - COALESCE(iu.usedQtyInNet, 0) > 0 ) ")
				.append(" OR (COALESCE(i.qtyInPacking, 0) - COALESCE(iu.usedQtyInPcs, 0) > 0 ) ")
				.append(" )) ")
				.append(" GROUP BY i.documentOwnCode, ")
				.append("  i.lineItemNo, i.lineItemBlockNo ");

		// Both child lists are fetched even when the code is 0, but they are bound only under the
		// positive-code tests below.
		locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
				inputVM.getLocationCode(), 0);

		groupCodeList = inventoryDataRepository.getChilds(
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				inputVM.getProductClassiGroupCode(), 0);

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		// Company, tenant, application and financial year all come from the current tenant
		// identity, which scopes the results to it.
		TenantIdentity tn = inventoryDataRepository.getTenantIdentity();

		hqlQuery.setParameter("compCode", tn.getCompCode());
		hqlQuery.setParameter("finYearCode", tn.getFirmFinYearId());
		hqlQuery.setParameter("tenantCode", tn.getTenantCode());
		hqlQuery.setParameter("applicationCode", tn.getApplicationCode());
		hqlQuery.setParameter("isCompleteFlag", false);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		// The transaction type is bound as a Byte built from the text of TransactionType.IN's
		// ordinal.
		hqlQuery.setParameter("transactionType", Byte.valueOf(TransactionType.IN.ordinal() + ""));
		if (inputVM.getProductClassiGroupCode() > 0) {
			hqlQuery.setParameterList("groupCodeList", groupCodeList);
		}
		hqlQuery.setParameter("asOnDate", inputVM.getAsOnDate());
		hqlQuery.setParameter("cancelFlag", cancelFlag);

		// When the location code is positive and its child lookup returns an empty list, the call
		// stops with AcmeException instead of running an IN over no values. A null list passes
		// this check and is bound unchanged.
		if (inputVM.getLocationCode() > 0) {
			if (locationList != null) {
				if (locationList.isEmpty()) {
					throw new AcmeException("Location list is not found");
				}
			}
			hqlQuery.setParameterList("locationList", locationList);
		}

		if (inputVM.getPersonCode() > 0) {
			hqlQuery.setParameter("personCode", inputVM.getPersonCode());
		}

		// aliasToBean sets each alias on the matching property of the output model, so every
		// SELECT alias needs a corresponding property there.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(PendingApprovalIssueOutputViewModel.class));

		List<PendingApprovalIssueOutputViewModel> result = new ArrayList<>();
		result = hqlQuery.list();
		return result;
	}
}
