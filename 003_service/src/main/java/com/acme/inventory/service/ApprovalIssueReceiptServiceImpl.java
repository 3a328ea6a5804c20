/*
 * Lists the approval-issue lines a customer still holds, with how much gross weight, net weight,
 * pieces and amount remains after approval receipts. getPendingApprovalBalance runs one HQL query
 * scoped to the current tenant. It then adjusts the rows for lines of the document being edited,
 * through deductAlreadyAddedItemInCurrentDoc, which uses getOldSavedInvMovObj and
 * getBarcodeItemDetails. Last, it drops rows whose remaining balance, judged by the item's entry
 * mode, is not positive. Every query reads compCode and tenantCode from the repository's tenant
 * identity, so results never mix tenants.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.ItemClassificationGroup;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.data.model.InputForPendingApprovalBalVm;
import com.acme.inventory.data.model.PendingApprovalBalanceViewModel;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service implementation for approval issue receipt
 *
 */
@Service
public class ApprovalIssueReceiptServiceImpl extends BaseTransactionServiceForInventory implements ApprovalIssueReceiptService
{
	/**
	 * Single gateway for HQL queries, Criteria, entity lookups by id, the tenant identity and the
	 * child-code lists from getChilds.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Builds the pending rows in three passes: the database query, the optional in-document
	 * adjustment, then the entry-mode balance filter. The returned list is the one from the query,
	 * edited in place.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<PendingApprovalBalanceViewModel> getPendingApprovalBalance(InputForPendingApprovalBalVm vm) 
	{ 
		// The location filter is optional. Only a positive location code adds the IN clause and
		// loads the codes from getChilds; zero or a negative code leaves the clause empty.
		String locationClause = "";
		List<Integer> locationList = new ArrayList<>();
		if(vm.getLocationCode() > 0)
			{
			locationList =  inventoryDataRepository.getChilds(LocationMaster.class, vm.getLocationCode(), 0);
			locationClause = " AND I.oppositeLocationCode IN (:locationList) ";
			}
		// The capacity is only a presizing hint for the builder; the query text may be longer.
		StringBuilder queryString = new StringBuilder(2250);
		// Each pending figure is the issued quantity minus the AprlRcpt usage in
		// InventoryUsedReference, which COALESCE treats as zero when no usage row exists. For
		// example, gross 10 issued with 4 used gives pendingGrsWt 6. pendingAmt subtracts the
		// summed amounts of non-cancelled receipt movements whose inventoryReferenceCode points at
		// the issue line. Rows with a non-blank barcode pass the CASE only when their batch has
		// isCompleteFlag false; rows with a blank barcode always pass. A row also needs at least
		// one positive remainder among gross, net and pieces. Grouping is per document, line block
		// and line.
		queryString.append(" SELECT I.ownCode AS inventoryMovOwnCode, "
							+ " I.itemCode AS itemCode, M.name AS item,"
							+ " I.categoryCode AS categoryCode,"
							+ " C.name AS category, I.barCode AS barcode,"
							+ " I.purity AS purity, "
							+ " I.qtyInUnitGross-COALESCE(R.usedQtyInGross,0.00) AS pendingGrsWt,"
							+ " I.qtyInUnitNet-COALESCE(R.usedQtyInNet,0) AS pendingNtWt, "
							+ " I.qtyInPacking-COALESCE(R.usedQtyInPcs,0) AS pendingPcs, "
							+ " I.batchCode As batchOwnCode,"
							+ " COALESCE(I.itemAmount,0.00)- SUM(COALESCE(rec.itemAmount,0.00))  As pendingAmt"
							+ " FROM  InventoryMovement I "
							+ " LEFT JOIN InventoryUsedReference R "
							+ " ON R.id.inventoryOwnCode = I.ownCode "
							+ " AND R.id.referenceKey ='AprlRcpt' "
							+ " JOIN ItemMaster M  "
							+ " ON M.id.masterCode = I.itemCode "
							+ " AND I.compCode = M.id.compCode "
							+ "AND I.tenantCode = M.id.tenantCode "
							+ " LEFT JOIN CategoryMaster C "
							+ " ON C.id.masterCode = I.categoryCode "
							+ " AND C.itemCode = I.itemCode "
							+ "AND I.compCode = C.id.compCode "
							+ " AND I.tenantCode = C.id.tenantCode"
							+ " LEFT JOIN InventoryBatchstock B "
							+ " ON B.ownCode=I.batchCode "
							+ "AND B.compCode=I.compCode "
							+ " AND B.tenantCode=I.tenantCode "
							+ "LEFT JOIN InventoryMovement rec "
							+ " ON rec.inventoryReferenceCode=I.ownCode "
							+ " AND rec.compCode=I.compCode "
							+ " AND rec.tenantCode=I.tenantCode"
							+ " and rec.cancelFlag!=:cancelFlag"
							+ " WHERE I.transactionType=1 "
							+ " AND I.personCode =:personCode"
							+ " AND I.cancelFlag!=:cancelFlag")
							.append(locationClause)
							
							.append(" AND M.groupCode IN (:productGroupCodeList) "
							
							+ " AND I.compCode = :compCode"
							+ "  AND I.tenantCode =:tenantCode "
							+ " AND I.entryClubPosition=:entryClubPosition " 
							+ " AND I.tag='AprlIssue'"
							+ " AND Case When LENGTH(TRIM(I.barCode))>0 "
							+ " AND B.isCompleteFlag=:isCompleteFlag "
							+ " Then 1 else Case When LENGTH(TRIM(I.barCode))=0 then 1 Else 0 END END = 1  "
							+ " AND ((COALESCE(I.qtyInUnitGross,0.00)-COALESCE(R.usedQtyInGross,0.00) >0) OR "
							+ "(COALESCE(I.qtyInUnitNet,0.00)-COALESCE(R.usedQtyInNet,0) >0)OR "
							+ "(COALESCE(I.qtyInPacking,0)-COALESCE(R.usedQtyInPcs,0) >0) ) "
							+ " group by I.documentOwnCode,I.lineItemBlockNo,I.lineItemNo ");

		// Named parameters bound later must match this text. locationList exists only when
		// locationClause was appended.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		TenantIdentity tn = inventoryDataRepository.getTenantIdentity();
		hqlQuery.setParameter("compCode", tn.getCompCode());
		hqlQuery.setParameter("tenantCode", tn.getTenantCode());
		// A false value keeps barcoded lines whose batch is not marked complete.
		hqlQuery.setParameter("isCompleteFlag", false);
		// Binding true into the != tests excludes cancelled issue lines and cancelled receipt
		// movements.
		hqlQuery.setParameter("cancelFlag", true);
		// Binds the enum's ordinal, so reordering EntryClubPosition constants changes which rows
		// match.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		
		
		// Binding locationList without its clause in the query would make Hibernate reject an
		// unknown parameter name, so this test must mirror the one above.
		if(vm.getLocationCode() > 0)
			hqlQuery.setParameterList("locationList", locationList);
		
		List<Integer> productGroupCodeList = new ArrayList<>();
		// The product-group filter is always in the query, so this list is always bound.
		productGroupCodeList = inventoryDataRepository.getChilds(ItemClassificationGroup.class, vm.getProductGroupCode(),0);
		hqlQuery.setParameterList("productGroupCodeList", productGroupCodeList);
		hqlQuery.setParameter("personCode", vm.getCustomerCode());
		// aliasToBean fills each bean property named by an AS alias, so every alias must match a
		// PendingApprovalBalanceViewModel property.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(PendingApprovalBalanceViewModel.class));
		
		List<PendingApprovalBalanceViewModel> result = new ArrayList<>();
		// Any query failure is rethrown as AcmeException carrying the original exception's text.
		try {
			result = hqlQuery.list();
		}catch(Exception e) {
		throw new AcmeException("Result Cant Fetch Due To:"+e); 	
		}
		
		// The adjustment runs only when the caller sends lines from the current document.
		if(vm.getListOfNewlyAddedItem() != null && ! vm.getListOfNewlyAddedItem().isEmpty())
		{	
			result = deductAlreadyAddedItemInCurrentDoc(result,vm.getListOfNewlyAddedItem(),vm);
		}
		PendingApprovalBalanceViewModel pendingApprovalBalanceViewModel = new PendingApprovalBalanceViewModel();
		// Loads each row's ItemMaster by company, tenant and item code to read its entry mode.
		// Mode 1 drops rows with pieces <= 0, mode 2 drops rows with net weight <= 0, and mode 3
		// drops rows only when both are <= 0. With mode 3, net 0 and pieces 2, the row stays. Any
		// other mode keeps the row, since the flag stays 2.
		for(int i=0; i<result.size(); i++) 
		{
			pendingApprovalBalanceViewModel = result.get(i);
			ItemMasterId id = new ItemMasterId();
			  id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
				id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
				id.setMasterCode(pendingApprovalBalanceViewModel.getItemCode());
				ItemMaster itemMst = (ItemMaster) inventoryDataRepository.getById(ItemMaster.class, id);
			byte entryCode = itemMst.getEntryMode();		
				pendingApprovalBalanceViewModel.setBalanceNegative(2);
			
			if(entryCode == 1 && pendingApprovalBalanceViewModel.getPendingPcs().compareTo(BigDecimal.ZERO) <1)
			{
				pendingApprovalBalanceViewModel.setBalanceNegative(1);				
			}
			if(entryCode == 2 && pendingApprovalBalanceViewModel.getPendingNtWt().compareTo(BigDecimal.ZERO) <1)
			{
				pendingApprovalBalanceViewModel.setBalanceNegative(1);				
			}
			if(entryCode == 3 && pendingApprovalBalanceViewModel.getPendingNtWt().compareTo(BigDecimal.ZERO) < 1 && pendingApprovalBalanceViewModel.getPendingPcs().compareTo(BigDecimal.ZERO) < 1)
			{
				pendingApprovalBalanceViewModel.setBalanceNegative(1);				
			}
		
			if(pendingApprovalBalanceViewModel.getBalanceNegative()==1)
			{
				// Stepping i back re-reads the index that the next row shifted into, so no row is
				// skipped.
				result.remove(i);
				i--;				
			}
		}
		return result;
	}
	 
		private List<PendingApprovalBalanceViewModel> deductAlreadyAddedItemInCurrentDoc(List<PendingApprovalBalanceViewModel> result, List<PendingApprovalBalanceViewModel> listOfNewlyAddedItem,InputForPendingApprovalBalVm vm) {
			PendingApprovalBalanceViewModel pendingApprovalBalanceViewModel = new PendingApprovalBalanceViewModel();
			PendingApprovalBalanceViewModel deletedItem = new PendingApprovalBalanceViewModel();
		for(PendingApprovalBalanceViewModel currentDocsItem : listOfNewlyAddedItem) {
			
			//fetching the InvMovObj of a line item WHICH WAS SAVED EARLIER
			InventoryMovement oldSavedInvMovObj = null;
			// Looks up the earlier saved movement of the same document and line number, which is
			// used both for the add-back and for state-3 rows.
			oldSavedInvMovObj = getOldSavedInvMovObj(currentDocsItem.getDocumentOwnCode(), currentDocsItem.getLineItemNo());
			
			//deducting updated and adding back original InvMovObj
			for(int i=0;i<result.size();i++) {
				pendingApprovalBalanceViewModel = result.get(i);
				if((currentDocsItem.getState() != 3)&& currentDocsItem.getBarcode()!=null && currentDocsItem.getBarcode().length()>0 && (pendingApprovalBalanceViewModel.getInventoryMovOwnCode() == currentDocsItem.getInventoryMovOwnCode())) {
					result.remove(i);
					i--;
				}else {
						if((pendingApprovalBalanceViewModel.getInventoryMovOwnCode() == currentDocsItem.getInventoryMovOwnCode()) && currentDocsItem.getState() != 3)
					{
				pendingApprovalBalanceViewModel.setPendingGrsWt(pendingApprovalBalanceViewModel.getPendingGrsWt().subtract(currentDocsItem.getPendingGrsWt()));
				pendingApprovalBalanceViewModel.setPendingNtWt(pendingApprovalBalanceViewModel.getPendingNtWt().subtract(currentDocsItem.getPendingNtWt()));
				pendingApprovalBalanceViewModel.setPendingPcs(pendingApprovalBalanceViewModel.getPendingPcs().subtract(currentDocsItem.getPendingPcs()));
				pendingApprovalBalanceViewModel.setPendingAmt(pendingApprovalBalanceViewModel.getPendingAmt().subtract(currentDocsItem.getPendingAmt()));
					
					if(oldSavedInvMovObj!=null) {
						
						// Gross and net are added back together, guarded only by the gross value.
						if(oldSavedInvMovObj.getQtyInUnitGross() != null) {
							pendingApprovalBalanceViewModel.setPendingGrsWt(pendingApprovalBalanceViewModel.getPendingGrsWt().add(oldSavedInvMovObj.getQtyInUnitGross()));
							pendingApprovalBalanceViewModel.setPendingNtWt(pendingApprovalBalanceViewModel.getPendingNtWt().add(oldSavedInvMovObj.getQtyInUnitNet()));
						}
						if(oldSavedInvMovObj.getQtyInPacking() != null) {
							pendingApprovalBalanceViewModel.setPendingPcs(pendingApprovalBalanceViewModel.getPendingPcs().add(oldSavedInvMovObj.getQtyInPacking()));
						}
						if(oldSavedInvMovObj.getItemAmount() != null) {
							pendingApprovalBalanceViewModel.setPendingAmt(pendingApprovalBalanceViewModel.getPendingAmt().add(oldSavedInvMovObj.getItemAmount()));
						}
					}
						
					}
				}
			
			}
			
			//Putting in DELETED ROWS
			if(currentDocsItem.getState() == 3) {
				deletedItem = new PendingApprovalBalanceViewModel();
				// A state-3 line is re-read by its saved barcode and movement ownCode. If found,
				// its quantities and amount are replaced by those sent for the current line, and
				// it is appended to the result.
				deletedItem = getBarcodeItemDetails(vm,oldSavedInvMovObj.getBarCode(),oldSavedInvMovObj.getOwnCode());
				if(deletedItem != null) {
					deletedItem.setPendingGrsWt(currentDocsItem.getPendingGrsWt());
					deletedItem.setPendingNtWt(currentDocsItem.getPendingNtWt());
					deletedItem.setPendingPcs(currentDocsItem.getPendingPcs());
					deletedItem.setPendingAmt(currentDocsItem.getPendingAmt());
					result.add(deletedItem);
				}
			}
		}
			
		return result;
	}
	/**
	 * Matches the line's issue movement by company, tenant, document, line number,
	 * entryClubPosition 1 and transactionType 1. It returns the first match, or a new empty
	 * InventoryMovement when nothing matches; null comes back only if list() itself returns null.
	 */
	private InventoryMovement getOldSavedInvMovObj(long documentOwnCode, int lineItemNo) {
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
		.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
		.add(Restrictions.eq("documentOwnCode", documentOwnCode))
		.add(Restrictions.eq("lineItemNo", lineItemNo))
		.add(Restrictions.eq("entryClubPosition", 1))
		.add(Restrictions.eq("transactionType",Byte.valueOf("1")));
		
		if(criteria.list()!=null) {
			
			InventoryMovement inv = new InventoryMovement(); 
				// Each call to criteria.list() runs the query again; the first row is taken with
				// no ordering applied.
				if (!criteria.list().isEmpty()) {
					inv = (InventoryMovement)criteria.list().get(0);
			}

			
			return inv;
		}
		return null;
	}

	/**
	 * Reads one approval-issue row for a barcode. The inner join on the receipt movement ownCode
	 * means a row is returned only when that receipt references the issue line. As in
	 * getPendingApprovalBalance, the location list is bound only for a positive location code
	 * and matched against I.oppositeLocationCode.
	 */
	@SuppressWarnings("unchecked")
	public PendingApprovalBalanceViewModel getBarcodeItemDetails(InputForPendingApprovalBalVm vm, String barcode,long ownCode) 
	{

		// pendingAmt is not selected, so aliasToBean leaves it at the bean's default, and
		// deductAlreadyAddedItemInCurrentDoc overwrites it. Unlike the main query, there is no
		// cancelled or batch-completion filter, and the quantities are summed per I.ownCode.
		String queryString = " SELECT " 
				+ " I.ownCode AS inventoryMovOwnCode, "
				+ " I.itemCode AS itemCode, M.name AS item,"
				+ " I.categoryCode AS categoryCode,"
				+ " C.name AS category, I.barCode AS barcode,"
				+ " I.purity AS purity, "
				+ " sum(I.qtyInUnitGross-COALESCE(R.usedQtyInGross,0.00)) AS pendingGrsWt,"
				+ " sum(I.qtyInUnitNet-COALESCE(R.usedQtyInNet,0)) AS pendingNtWt, "
				+ " sum(I.qtyInPacking-COALESCE(R.usedQtyInPcs,0)) AS pendingPcs, "
				+ " I.batchCode As batchOwnCode"
				
				
				+ " FROM  InventoryMovement I "
				+ " LEFT JOIN InventoryUsedReference R "
				+ " ON R.id.inventoryOwnCode = I.ownCode "
				+ " AND R.id.referenceKey ='AprlRcpt' "
				+ " JOIN ItemMaster M  "
				+ " ON M.id.masterCode = I.itemCode "
				+ " AND I.compCode = M.id.compCode "
				+ "AND I.tenantCode = M.id.tenantCode "
				+ " LEFT JOIN CategoryMaster C "
				+ " ON C.id.masterCode = I.categoryCode "
				+ " AND C.itemCode = I.itemCode "
				+ "AND I.compCode = C.id.compCode "
				+ " AND I.tenantCode = C.id.tenantCode"
				+ " LEFT JOIN InventoryBatchstock B "
				+ " ON B.ownCode=I.batchCode "
				+ "AND B.compCode=I.compCode "
				+ " AND B.tenantCode=I.tenantCode "
				+ " JOIN InventoryMovement rec "
				+ " ON rec.inventoryReferenceCode=I.ownCode "
				+ " AND rec.compCode=I.compCode "
				+ " AND rec.tenantCode=I.tenantCode "
				+ " AND rec.ownCode=:ownCode"
				
				+ " WHERE I.transactionType=1 "
				+ " AND I.personCode =:personCode"
				
				+ (vm.getLocationCode() > 0 ? " AND I.oppositeLocationCode IN (:locationList)" : "")
				
				+ " AND M.groupCode IN (:productGroupCodeList) "
				+ " "
				
				+ " AND I.compCode = :compCode"
				+ "  AND I.tenantCode =:tenantCode "
				+ " AND I.tag='AprlIssue'"
				
				+ " AND I.entryClubPosition=:entryClubPosition "
				
				+ "  And I.barCode=:barcode"
				+ " group by I.ownCode";

		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);

		TenantIdentity tn = inventoryDataRepository.getTenantIdentity();
		hqlQuery.setParameter("compCode", tn.getCompCode());
		hqlQuery.setParameter("tenantCode", tn.getTenantCode());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setParameter("barcode", barcode);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		
		List<Integer> locationList = new ArrayList<>();
		// The child location list is loaded even when the location code is not positive, although
		// it is bound only when it is.
		locationList = inventoryDataRepository.getChilds(LocationMaster.class, vm.getLocationCode(),0);
		
		if(vm.getLocationCode() > 0)
			hqlQuery.setParameterList("locationList", locationList);
		
		
		List<Integer> productGroupCodeList = new ArrayList<>();
		productGroupCodeList = inventoryDataRepository.getChilds(ItemClassificationGroup.class, vm.getProductGroupCode(),0);

		hqlQuery.setParameterList("productGroupCodeList", productGroupCodeList);
		
		hqlQuery.setParameter("personCode", vm.getCustomerCode());
		
		 hqlQuery.setResultTransformer(Transformers.aliasToBean(PendingApprovalBalanceViewModel.class));

		 
		 PendingApprovalBalanceViewModel result = new PendingApprovalBalanceViewModel();
		 try {
			 List<PendingApprovalBalanceViewModel> resultlist = new ArrayList<>();
			 resultlist = hqlQuery.list();
			 // An empty result returns null; the caller then adds no row for that deleted line.
			 if(resultlist == null || resultlist.isEmpty()) {
				 return null;
			 }
			 result = resultlist.get(0);
		 }catch(Exception e) {
                                 throw new AcmeException("Result Cant Fetch Due To:"+e);
                 }
		return result;
	}
		
}
