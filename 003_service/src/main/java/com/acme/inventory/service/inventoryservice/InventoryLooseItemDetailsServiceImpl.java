/*
 * Assembles the item details returned when a loose batch is looked up, merging stock availability
 * with pending approval balances. getBarCodeBatchDetails first loads the batch stock record. Only
 * if the details service reports that batch available does it load the inventory movement details.
 * It then fetches pending approval balances for the customer, outgoing location and product group
 * in the copy input. For the movement matching invOwnCode it replaces pieces, gross and net weight
 * and amount with the pending figures. Finally, items that carry clubbed service charges but have
 * no bar code get labour charges and wastage recalculated for their item type.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.model.InventoryStockRequestViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.data.model.InputForApprovalBalanceCopy;
import com.acme.inventory.data.model.InputForPendingApprovalBalVm;
import com.acme.inventory.data.model.PendingApprovalBalanceViewModel;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.ApprovalIssueReceiptService;
import com.acme.inventory.service.AutoCopyStockInventoryService;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.InventoryService;
import com.acme.inventory.service.RefineryProcessService;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InventoryLooseItemDetailsServiceImpl extends BaseTransactionServiceForInventory
		implements InventoryLooseItemDetailsService {

	@Autowired
	private AutoCopyStockInventoryService autoCopyStockInventoryService;

	@Autowired
	private InventoryDetailsService inventoryDetailsService;

	@Autowired
	private InventoryService inventoryService;

	@Autowired
	private CustomMessageSource customMessageSource;

	

	/**
	 * Supplies the tenant identity whose company code scopes the item-type lookup, and builds the
	 * Hibernate queries used below.
	 */
	@Autowired
	private InventoryDataRepository invRepo;

	@Autowired
	private ApprovalIssueReceiptService approvalIssueReceiptService;

	@Autowired
	private RefineryProcessService refineryProcessService;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	/**
	 * Returns details for the item identified by invOwnCode, or null when the batch is not
	 * available and no pending balance row matches it. errorMessage is handed unchanged to each
	 * movement-details lookup.
	 */
	@Override
	public InventoryDetailsForBarCode getBarCodeBatchDetails(long batchOwnCode, long invOwnCode,
			List<String> errorMessage, List<PendingApprovalBalanceViewModel> listOfNewlyAddedItem,
			InputForApprovalBalanceCopy input) {

		InventoryBatchstock inventoryBatchstock = new InventoryBatchstock();
		boolean availabilityFlag = false;
		InventoryDetailsForBarCode inventoryDetailsForBarCode = null;

		inventoryBatchstock = inventoryDetailsService.getInventoryBatchstock(batchOwnCode);
		// A missing batch stock record leaves the flag false, so no details are loaded at this
		// point.
		if (inventoryBatchstock != null) {
			availabilityFlag = inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		}

		if (availabilityFlag) {
			inventoryDetailsForBarCode = inventoryService.getInventoryMovementItemDetails(invOwnCode, 0, 1, false,
					false, errorMessage);
		}

		String tag = "AprlRcpt";
		getUsedRefferenceRecord(invOwnCode, tag);

		// Pending balances are requested for the same customer, outgoing location and product
		// group as the copy input, together with the caller's list of newly added items.
		InputForPendingApprovalBalVm vm = new InputForPendingApprovalBalVm();
		vm.setCustomerCode(input.getCustomerCode());
		vm.setListOfNewlyAddedItem(listOfNewlyAddedItem);
		vm.setLocationCode(input.getOutLocationCode());
		vm.setProductGroupCode(input.getProductGroupCode());

		List<PendingApprovalBalanceViewModel> listOfPendingApprovalBalanceViewModel = approvalIssueReceiptService
				.getPendingApprovalBalance(vm);

		// Each row whose movement own code equals invOwnCode overwrites the loaded figures; if
		// several rows match, the last one read wins for each field it carries.
		for (PendingApprovalBalanceViewModel pendingApprovalBalanceViewModel : listOfPendingApprovalBalanceViewModel) {
			if (invOwnCode == pendingApprovalBalanceViewModel.getInventoryMovOwnCode()) {
				// Loads details here when the batch check failed, so a matching pending balance
				// alone is enough to produce a result.
				if (inventoryDetailsForBarCode == null) {
					inventoryDetailsForBarCode = inventoryService.getInventoryMovementItemDetails(invOwnCode, 0, 1,
							false, false, errorMessage);
				}
				// A null pending figure leaves the value from the movement lookup in place; pieces
				// are truncated to int by intValue.
				if (pendingApprovalBalanceViewModel.getPendingPcs() != null) {
					inventoryDetailsForBarCode.setPackingQty(pendingApprovalBalanceViewModel.getPendingPcs().intValue());
				}
				if (pendingApprovalBalanceViewModel.getPendingGrsWt() != null) {
					BigDecimal grswt = pendingApprovalBalanceViewModel.getPendingGrsWt();
					// Converts through the BigDecimal's string form, so a pending gross weight of
					// 12.500 becomes the double 12.5; net weight and amount below are converted
					// the same way.
					inventoryDetailsForBarCode.setUnitQtyGross(Double.parseDouble(grswt + ""));
				}
				if (pendingApprovalBalanceViewModel.getPendingNtWt() != null) {
					BigDecimal netWt = pendingApprovalBalanceViewModel.getPendingNtWt();
					inventoryDetailsForBarCode.setUnitQtyNet(Double.parseDouble(netWt + ""));
				}
				if (pendingApprovalBalanceViewModel.getPendingAmt() != null) {
					BigDecimal amount = pendingApprovalBalanceViewModel.getPendingAmt();
					inventoryDetailsForBarCode.setItemAmount(Double.parseDouble(amount + ""));
				}
			}
		}
		// recalculate labour charges and wastage for items without a bar code
		if (inventoryDetailsForBarCode != null
				&& !inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().isEmpty()) {
			// A blank bar code or the literal "0" both count as no bar code; only such items get
			// their charges recalculated.
			if (inventoryDetailsForBarCode.getBarCode().trim().length() == 0
					|| inventoryDetailsForBarCode.getBarCode().equalsIgnoreCase("0")) {
				// Item type is read as the engine field itemType of ItemClassificationGroup for
				// the product group under the current company, and is cast to int before it is
				// passed to the recalculation.
				int itemType = (int) inventoryMasterService.getFieldValueFromEngine(
						invRepo.getTenantIdentity().getCompCode(), "ItemClassificationGroup", "itemType",
						input.getProductGroupCode());

				refineryProcessService.getRecalculatedLabourChargesAndWastage(inventoryDetailsForBarCode, itemType);
			}
		}

		return inventoryDetailsForBarCode;
	}

	private InventoryMovement getOldSavedInvMovObj(long documentOwnCode, int lineItemNo) {
		Criteria criteria = invRepo.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", invRepo.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", invRepo.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("documentOwnCode", documentOwnCode))
				.add(Restrictions.eq("lineItemNo", lineItemNo)).add(Restrictions.eq("entryClubPosition", 1))
				.add(Restrictions.eq("transactionType", (byte) 1));

		InventoryMovement inv = (InventoryMovement) criteria.uniqueResult();

		return inv;
	}

	/**
	 * Sums used gross weight, net weight and pieces over every usage row stored for the inventory
	 * own code under the given reference key, and returns the totals in a new unsaved object; a
	 * null or empty result gives null. For example, rows of 2.5 and 1.5 gross with 1 and 2 pieces
	 * give 4.0 gross and 3 pieces.
	 */
	private InventoryUsedReference getUsedRefferenceRecord(long invenventoryOwnCode, String tag) {
		List<InventoryUsedReference> usedStockList = null;
		String strQuery = " From InventoryUsedReference  where id.inventoryOwnCode=:inventoryOwnCode  and id.referenceKey =:tag ";
		Query hqlQuery = invRepo.createQuery(strQuery);
		hqlQuery.setParameter("inventoryOwnCode", invenventoryOwnCode);
		hqlQuery.setParameter("tag", tag);
		usedStockList = hqlQuery.list();
		InventoryUsedReference usedStock = new InventoryUsedReference();
		BigDecimal usedQtyInGross = BigDecimal.ZERO;
		BigDecimal usedQtyInNet = BigDecimal.ZERO;
		int usedQtyInPcs = 0;

		if (usedStockList != null) {
			if (usedStockList.isEmpty()) {
				return null;
			} else {
				for (InventoryUsedReference inventoryUsedReference : usedStockList) {
					// BigDecimal add keeps the larger scale of its operands, so 2.50 plus 1.5
					// gives 4.00.
					usedQtyInGross = usedQtyInGross.add(inventoryUsedReference.getUsedQtyInGross());
					usedQtyInNet = usedQtyInNet.add(inventoryUsedReference.getUsedQtyInNet());
					usedQtyInPcs = usedQtyInPcs + inventoryUsedReference.getUsedQtyInPcs();
				}

				usedStock.setUsedQtyInGross(usedQtyInGross);
				usedStock.setUsedQtyInNet(usedQtyInNet);
				usedStock.setUsedQtyInPcs(usedQtyInPcs);

				return usedStock;
			}
		} else {
			return null;
		}

	}

	private List<VoucherInventoryViewModel> getStockTransferData(List<String> validationMsgs, int billType) {

		List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<VoucherInventoryViewModel>();
		InventoryStockRequestViewModel stockRequestViewModel = new InventoryStockRequestViewModel();
		List<Long> orderReference = new ArrayList<Long>();
		long docOwnCode = 0;

		if (docOwnCode > 0) {
			stockRequestViewModel.setDocumentOwnCode(0L);
			stockRequestViewModel.setOutLocation(0);
			stockRequestViewModel.setProductGroup(0);
			stockRequestViewModel.setStockTransferType(0);
			stockRequestViewModel.setTakeLabourCharges(true);
			boolean doNotCheckBalance = false;

			if (billType == 3) {
				doNotCheckBalance = true;
			} else {
				doNotCheckBalance = false;
			}

			// call the service method and return the voucher inventory view model
			voucherInventoryViewModels = autoCopyStockInventoryService.getInventoryForStockTransfer(stockRequestViewModel, validationMsgs, orderReference, doNotCheckBalance, null);
		}

		else {
			throw new AcmeException("No Record Found To Copy");
		}

		return voucherInventoryViewModels;
	}

}
