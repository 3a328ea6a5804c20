/*
 * Keeps per-batch stock balances in step with inventory movements. Each posted or unposted
 * movement is matched to a batch row, either by a derived batch string or by its batch code; the
 * row is then created or updated, and the movement is pointed at it. manipulateBatch drives the
 * flow in order: lookup, optional deletion on unposting, a balance change through maintainBatch,
 * then save and flush. Clubbed child rows come last, and their amount changes are summed back onto
 * the main batch. The direction of each change depends on transaction type and effect and is held
 * in two instance fields that the clubbed-item methods read after setting them.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.BatchType;
import com.acme.common.core.customenum.Effect;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.ItemValueCalculationMethod;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.InventoryBatchclubbing;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.data.repository.MaintainBatchRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose collaborators arrive through the constructor; the two stock-direction
 * flags are plain fields of the bean, so their values carry over from one call to the next.
 */
@Service
public class MaintainBatchServiceImpl extends BaseTransactionServiceForInventory

		implements MaintainBatchService {

	private InventoryDataRepository inventoryRepository;

	private MaintainBatchRepository maintainBatchRepository;

	private InventoryMasterService inventoryMasterService;

	/**
	 * Direction chosen by the most recent maintainBatch or maintainClubbingBatch call; when a
	 * movement's transaction type and effect match neither rule there, this earlier value is
	 * reused, and maintainBatchForClubbedItem reads it after the call.
	 */
	private boolean incrementStock;

	/**
	 * Counterpart of incrementStock; both maintain methods assign the two together, so after
	 * either call at most one of them is true.
	 */
	private boolean decrementStock;

	private ListUtilities listUtility;

	/**
	 * Collaborators are stored once; the direction flags start false and are first set by a
	 * maintain call.
	 */
	@Autowired
	public MaintainBatchServiceImpl(final InventoryDataRepository inventoryRepository,
			final MaintainBatchRepository maintainBatchRepository, final InventoryMasterService inventoryMasterService,
			ListUtilities listUtility) {
		super();
		this.inventoryRepository = inventoryRepository;

		this.maintainBatchRepository = maintainBatchRepository;

		this.inventoryMasterService = inventoryMasterService;

		this.listUtility = listUtility;

	}

	/**
	 * Builds the key used to find or create a batch, chosen by the batch creation mode. Examples:
	 * item code 42 gives "I0000042", label 123 gives "0000000123", and own code 5012 on an
	 * INV_BATCH movement gives "O5012". A type with no case returns an empty string. Because the
	 * label branch can write a new mode back onto the movement, call this before
	 * createBatchDescription.
	 */
	@Override
	public String createBatchString(InventoryMovement inventoryMovement) {

		String batchString = "";

		BatchType batchType = BatchType.getBatchType(inventoryMovement.getBatchCreationMode());

		/*
		 * If item Labeling then set Batch Type LABEL
		 */
		if (inventoryMovement.getLabelNo() > 0 && batchType != BatchType.getBatchType(2)) {

			// A movement carrying a label number is switched to the type for code 1 unless its
			// mode already gives the type for code 2, so for labelled movements the stored
			// creation mode no longer picks the branch.
			batchType = BatchType.getBatchType(1);
		}

		switch (batchType) {

		case LABEL_BATCH:

			// With no label number the label branch falls back to the item key, e.g. item 42 gives
			// "I0000042"; a label of 123 is zero-padded to ten digits as "0000000123".
			batchString = inventoryMovement.getLabelNo() == 0
					? "I".concat(String.format("%07d", inventoryMovement.getItemCode()))
					: String.format("%010d", inventoryMovement.getLabelNo());

			if (inventoryMovement.getLabelNo() == 0) {

				// Mode 1 is written back onto the movement, and assignCommonValues later copies
				// that mode onto the batch and passes it to createBatchDescription, since both run
				// after this method.
				inventoryMovement.setBatchCreationMode((byte) 1);
			}

			break;

		case ATTRIBUTE_BATCH:

			batchString = createBatchStringFromAtrribute(inventoryMovement);

			break;

		// DEFAULT falls through to the item-batch key, so both produce the same string for the
		// same item.
		case DEFAULT:

		case ITEM_BATCH:

			batchString = "I".concat(String.format("%07d", inventoryMovement.getItemCode()));

			break;

		case REFINARY_BATCH:

			// Refinery batches use the movement's batch number unchanged as the key.
			batchString = inventoryMovement.getBatchNo();

			break;

		case INV_BATCH:

			// No padding is applied here, so the key length follows the number of digits in the
			// own code, e.g. 5012 gives "O5012".
			batchString = "O".concat(String.valueOf(inventoryMovement.getOwnCode()));

			break;

		default:
		}

		return batchString;
	}

	/**
	 * Returns the barcode for label batches, the joined attribute values for attribute batches and
	 * the batch number for refinery batches, comparing the creation mode with enum ordinals. Every
	 * other mode yields an empty string. A mode rewritten by createBatchString changes which
	 * branch applies here.
	 */
	@Override
	public String createBatchDescription(InventoryMovement inventoryMovement) {

		String batchDescription = "";

		if (inventoryMovement.getBatchCreationMode() == BatchType.LABEL_BATCH.ordinal())

			batchDescription = inventoryMovement.getBarCode();

		if (inventoryMovement.getBatchCreationMode() == BatchType.ATTRIBUTE_BATCH.ordinal())

			batchDescription = createBatchDescriptionFromAttribute(inventoryMovement);

		if (inventoryMovement.getBatchCreationMode() == BatchType.REFINARY_BATCH.ordinal())

			batchDescription = inventoryMovement.getBatchNo();

		return batchDescription;
	}

	/**
	 * Builds the key from the movement's sub-rows that are flagged to join the batch, sorted on
	 * attribute code through listUtility. Each attribute contributes its code padded to five
	 * digits, followed by either its lookup value padded to eight digits or, when the lookup is
	 * zero or less, its text value upper-cased and trimmed. Example: code 7 with lookup 15 gives
	 * "0000700000015"; code 12 with lookup 0 and value " red " gives "00012RED". An empty flagged
	 * set gives an empty key.
	 */
	private String createBatchStringFromAtrribute(InventoryMovement inventoryMovement) {

		String batchString = "";

		InventoryMovementSub invSub;

		Set<InventoryMovementSub> setOfInventoryMovementSubs = inventoryRepository
				.getPersistantDetails(InventoryMovementSub.class, inventoryMovement.getOwnCode(),
						inventoryMovement.getFinYearCode());

		List<Map<String, Object>> listOfAttDetails = new ArrayList<>();

		for (Object listItem : setOfInventoryMovementSubs) {

			invSub = (InventoryMovementSub) listItem;

			Map<String, Object> map = new LinkedHashMap<String, Object>();

			// Sub-rows not flagged to add to the batch are left out, so they never change the key.
			if (invSub.isAddToBatch()) {

				map.put("attrCode", invSub.getId().getAttributeCode());

				map.put("attrValue", invSub.getAttributeValue());

				map.put("attrLookUpValue", invSub.getAttributeLookupValue());

				listOfAttDetails.add(map);
			}

		}

		String[] keys = { "attrCode" };

		List<Map<String, Object>> sortedResult = listUtility.getSortedListOnPassedKeys(listOfAttDetails, keys, true);

		for (Map<String, Object> map : sortedResult) {

			String formatedAttributeValue;

			String formattedAttribute = String.format("%05d", map.get("attrCode"));

			// A positive lookup value takes precedence over the free text, so two movements with
			// the same lookup but different text produce the same key.
			if (new Integer(map.get("attrLookUpValue").toString()) > 0) {

				formatedAttributeValue = String.format("%08d", map.get("attrLookUpValue"));

			} else {

				formatedAttributeValue = map.get("attrValue").toString().toUpperCase().trim();
			}

			batchString = batchString.concat(formattedAttribute).concat(formatedAttributeValue);

		}

		return batchString;
	}

	/**
	 * Joins the text values of the batch-flagged sub-rows in sequence-number order, upper-cased
	 * and trimmed and separated by dashes; a null set returns an empty string. Empty values add no
	 * dash, and until the description holds text each value is appended without one. Example:
	 * "red", "", "xl" gives "RED-XL", while "", "red" gives "RED".
	 */
	private String createBatchDescriptionFromAttribute(InventoryMovement inventoryMovement) {

		String batchDescription = "";

		InventoryMovementSub invSub;

		Set<InventoryMovementSub> setOfInventoryMovementSubs = inventoryRepository
				.getPersistantDetails(InventoryMovementSub.class, inventoryMovement.getOwnCode(),
						inventoryMovement.getFinYearCode());

		if (setOfInventoryMovementSubs == null) {

			return batchDescription;
		}

		List<Map<String, Object>> listOfAttDetails = new ArrayList<>();

		for (Object listItem : setOfInventoryMovementSubs) {

			invSub = (InventoryMovementSub) listItem;

			Map<String, Object> map = new LinkedHashMap<String, Object>();

			if (invSub.isAddToBatch()) {

				map.put("attrCode", invSub.getId().getAttributeCode());

				map.put("attrValue", invSub.getAttributeValue());

				map.put("attrLookUpValue", invSub.getAttributeLookupValue());

				map.put("seqNo", invSub.getSeqNo());

				listOfAttDetails.add(map);
			}

		}

		// Sequence number, not attribute code, orders the description, so it can list attributes
		// in a different order from the key built by createBatchStringFromAtrribute.
		String[] keys = { "seqNo" };

		List<Map<String, Object>> sortedResult = listUtility.getSortedListOnPassedKeys(listOfAttDetails, keys, true);

		for (Map<String, Object> map : sortedResult) {

			String formatedAttributeValue = (String) map.get("attrValue");

			if (batchDescription.trim().length() == 0) {

				batchDescription = batchDescription.concat(formatedAttributeValue.trim().toUpperCase());

			} else {

				if (formatedAttributeValue.trim().length() > 0) {

					batchDescription = batchDescription.concat("-");
				}

				batchDescription = batchDescription.concat(formatedAttributeValue.trim().toUpperCase());
			}

		}

		return batchDescription;
	}

	/**
	 * Applies one movement to its batch inside the inventory transaction, rolling back on any
	 * exception. The order matters. The batch is found, possibly deleted on unposting, then
	 * updated or created through maintainBatch, and saved and flushed so that its own code exists.
	 * Only then is the movement's batch code set and clubbed child rows written against that code.
	 * previousBatchCode carries fields from an earlier batch into a new one, and generateLabelNo
	 * decides whether a new batch becomes its own labelling batch.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	public void manipulateBatch(InventoryMovement inventoryMovement, Effect effect,
			Set<InventoryMovement> clubbedItemDetails, long previousBatchCode, boolean generateLabelNo,
			OperationType actionRequest) {

		// Movements flagged to skip the batch effect leave every batch row and the movement's
		// batch code untouched.
		if (inventoryMovement.isSkipBatchEffect()) {

			return;
		}

		// Filled on the by-string path. A batch that has to be created after a by-code lookup
		// builds its batch string just before creation.
		String batchStr = "";

		double returnAmount = 0.0;

		// Totals of clubbed child amount changes, with service-charge positions kept apart; both
		// are added to the main batch at the end.
		double clubbedItemAmount = 0.0;

		double clubbedServiceChargesAmount = 0.0;

		InventoryBatchstock batchRecord;

		// The by-string lookup applies when the movement has no batch code or is not outward, and
		// only when the effect is not an unpost. Outward movements that already carry a batch
		// code, and every unpost, go straight to the batch by its code. Example: an inward post
		// with batch code 55 still looks up by string unless it is tagged LooseBatchSTK.
		if ((inventoryMovement.getBatchCode() <= 0 || inventoryMovement.getTransactionType() != TransactionType.OUT.ordinal())
				&& effect != Effect.UNPOST) {

			// The LooseBatchSTK tag, matched case-insensitively, makes a movement with a known
			// batch code use that code even on the by-string path.
			if (inventoryMovement.getTag() != null && inventoryMovement.getBatchCode() > 0
					&& inventoryMovement.getTag().equalsIgnoreCase("LooseBatchSTK")) {

				batchRecord = maintainBatchRepository.getBatchDetail((int) inventoryMovement.getBatchCode(), true);

			} else {

				batchStr = createBatchString(inventoryMovement);

				// A null result or a row with own code 0 is treated below as "no batch yet" and
				// leads to creation.
				batchRecord = maintainBatchRepository.getBatchDetails(inventoryMovement, batchStr, false);

			}

		}

		else {

			batchRecord = maintainBatchRepository.getBatchDetail((int) inventoryMovement.getBatchCode(), true);
		}

		/* ---- Delete Invalid Batch From Table ---- */
		if (deleteBatch(inventoryMovement, effect, actionRequest, batchRecord)) {

			// When deleteBatch removed the batch and its clubbing rows, nothing is left to update,
			// so the movement's batch code and its clubbed items are not processed.
			return;
		}

		// Records whether the batch was modified or created; maintainBatchForClubbedItem uses it
		// to decide whether to look for existing child rows.
		int operationFlag = 0;

		// Values inherited from the previous batch when a new inward batch replaces it; they stay
		// 0 otherwise.
		long labelingBatchCode = 0;

		long inwardBatchCode = 0;

		int supplierCode = 0;

		int scmItemCode = 0;

		int setItemCode = 0;

		int setNo = 0;

		String orderNo = "";

		long orderRefCode = 0;

		long orderItemRefCode = 0;

		/* ------ If Batch Is Already Created, Then Update ------- */
		if (batchRecord != null && batchRecord.getOwnCode() != 0) {

			try {

				// Both calls in this method pass no main batch, so maintainBatch changes balances
				// and the rate but skips the outward revaluation that needs one.
				maintainBatch(batchRecord, inventoryMovement, effect, null);

			} catch (Exception e) {

				// The exception is rethrown so that the transactional annotation rolls back the
				// whole movement.
				e.printStackTrace();

				throw e;
			}

			// Labelled batches may not go below zero in packing, gross or net balance unless the
			// movement carries a break quantity in packing or gross units. The check runs after
			// maintainBatch has applied the change but before the row is written. Example: a
			// balance of 1 packing with an outward movement of 2 and no break quantity gives -1
			// and the exception.
			if (batchRecord.getLabelNo() > 0
					&& (batchRecord.getBalQtyInPacking().compareTo(BigDecimal.ZERO) == -1
							|| batchRecord.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) == -1
							|| batchRecord.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) == -1)
					&& inventoryMovement.getBreakPackingQty().compareTo(BigDecimal.ZERO) == 0
					&& inventoryMovement.getBreakQtyInUnitGross().compareTo(BigDecimal.ZERO) == 0) {

				throw new AcmeException("Balance Of Batch Or Barcode Going Negative For " + batchRecord.getBarCode());
			}

			// For a labelled inward movement being created or deleted, the batch's movement own
			// code is reset to the highest non-cancelled inward movement of that label, item and
			// location. On unpost the current movement is excluded and the search stays on this
			// batch, so deleting the latest inward movement hands the batch back to the one before
			// it.
			if (inventoryMovement.getLabelNo() > 0 && inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()
					&& (actionRequest == OperationType.CREATE || actionRequest == OperationType.DELETE)) {

				long maxOwnCode = getMaxInvOwnCode(inventoryMovement.getBatchCode(), inventoryMovement.getLabelNo(),
						inventoryMovement.getItemCode(), inventoryMovement.getOwnCode(),
						inventoryMovement.getLocationCode(), effect);

				batchRecord.setInventoryMovementOwnCode(maxOwnCode);
			}

			// Condition Apply For Allow To Delete Record Of RD
			if (inventoryMovement.getLabelNo() == 0 && inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()
					&& (actionRequest == OperationType.CREATE || actionRequest == OperationType.DELETE
							|| actionRequest == OperationType.CANCEL || actionRequest == OperationType.RESTORE)) {

				// Unlabelled inward movements on create, delete, cancel or restore take the lowest
				// matching own code on this batch, excluding the current movement when unposting;
				// with no match the movement's own code is kept.
				long maxOwnCode = getMaxInvOwnCodeOfRD(inventoryMovement.getBatchCode(), inventoryMovement.getItemCode(),
						inventoryMovement.getCategoryCode(), inventoryMovement.getOwnCode(),
						inventoryMovement.getLocationCode(), effect);

				batchRecord.setInventoryMovementOwnCode(maxOwnCode);
			}

			// Inward movements overwrite the batch's set item code and set number with their own.
			if (inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {

				batchRecord.setSetItemCode(inventoryMovement.getSetItemCode());

				batchRecord.setSetNo(inventoryMovement.getSetNo());

			}

			if (inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {

				batchRecord.setSetItemCode(inventoryMovement.getSetItemCode());

				batchRecord.setSetNo(inventoryMovement.getSetNo());

			}

			try {
				// Flushing writes the change at once, so a database error surfaces here, is
				// printed and is rethrown, which rolls the transaction back.
				inventoryRepository.update(batchRecord);

				inventoryRepository.flush();

			} catch (Exception e) {

				System.out.println(e);

				throw e;
			}

			// Tells maintainBatchForClubbedItem to look up existing child rows of this batch
			// before creating new ones.
			operationFlag = OperationType.MODIFY.ordinal();

		} else {

			// Only inward movements with a previous batch code inherit its labelling and inward
			// batch codes, supplier, SCM item and set details; a code that finds no row leaves
			// them at 0.
			if (previousBatchCode > 0 && inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {

				InventoryBatchstock oldBatchRecord = maintainBatchRepository
						.getBatchDetail((int) previousBatchCode, false);

				if (oldBatchRecord != null) {

					labelingBatchCode = oldBatchRecord.getLabelingBatchCode();

					inwardBatchCode = oldBatchRecord.getInwardBatchCode();

					supplierCode = oldBatchRecord.getSupplierCode();

					scmItemCode = oldBatchRecord.getScmItemCode();

					setItemCode = oldBatchRecord.getSetItemCode();

					setNo = oldBatchRecord.getSetNo();

					orderRefCode = oldBatchRecord.getOrderMainReferenceCode();

					orderItemRefCode = oldBatchRecord.getOrderItemReferenceCode();

				}

			}

			/* --------- CREATE NEW BATCH ----------- */

			batchRecord = new InventoryBatchstock();

			if ("".equals(batchStr)) {

				batchStr = createBatchString(inventoryMovement);
			}

			// assignCommonValues starts every balance and amount at zero, so the maintainBatch
			// call that follows leaves the new row holding just this movement's quantities, added
			// or subtracted by direction.
			assignCommonValues(batchRecord, inventoryMovement, batchStr);

			batchRecord.setLabelingBatchCode(labelingBatchCode);

			batchRecord.setInwardBatchCode(inwardBatchCode);

			batchRecord.setPreviousBatchCode(previousBatchCode);

			// Whenever a previous batch code is given, supplier, SCM item and set fields come from
			// the locals, replacing what assignCommonValues copied from the movement; for an
			// outward movement those locals were never loaded and are 0.
			if (previousBatchCode > 0) {

				batchRecord.setSupplierCode(supplierCode);

				batchRecord.setScmItemCode(scmItemCode);

				batchRecord.setSetItemCode(setItemCode);

				batchRecord.setSetNo(setNo);

			}

			/* Update Batch Stock Balance */
			maintainBatch(batchRecord, inventoryMovement, effect, null);

			// Unlike the update path, a new labelled batch that would start negative is refused
			// even when the movement carries break quantities.
			if (batchRecord.getLabelNo() > 0
					&& (batchRecord.getBalQtyInPacking().compareTo(BigDecimal.ZERO) == -1
							|| batchRecord.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) == -1
							|| batchRecord.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) == -1)) {

				throw new AcmeException("Balance Of Batch Or Barcode Going Negative");
			}

			if (batchRecord.getLabelNo() > 0
					&& (batchRecord.getBalQtyInPacking().compareTo(BigDecimal.ZERO) == -1
							|| batchRecord.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) == -1
							|| batchRecord.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) == -1)) {
				try {
					if (inventoryMovement.getBreakPackingQty().compareTo(BigDecimal.ZERO) == 0
							&& inventoryMovement.getBreakQtyInUnitGross().compareTo(BigDecimal.ZERO) == 0) {

					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}

			// save the batch
			batchRecord = (InventoryBatchstock) inventoryRepository.save(batchRecord);

			// The own code read just after this comes from the saved row, so the club, labelling
			// and inward codes that depend on it need the save and flush first.
			inventoryRepository.flush();

			// update batch code
			batchRecord.setEntryClubCode(batchRecord.getOwnCode());

			// A batch with no previous batch is its own inward batch, and also its own labelling
			// batch when a label number is to be generated or the voucher type code is 10. A batch
			// that replaces an earlier one keeps the codes inherited from it.
			if (previousBatchCode == 0) {

				if (generateLabelNo || inventoryMovement.getVoucherTypeCode() == 10) {

					batchRecord.setLabelingBatchCode(batchRecord.getOwnCode());
				}

				batchRecord.setInwardBatchCode(batchRecord.getOwnCode());
			}

			// Second write, storing the codes that depend on the new own code.
			batchRecord = (InventoryBatchstock) inventoryRepository.update(batchRecord);

			inventoryRepository.flush();

			// get operation applied
			operationFlag = OperationType.CREATE.ordinal();

		}

		// Update movement batch code
		if (batchRecord.getOwnCode() != 0) {

			int opFlag = operationFlag;

			// Points the movement at the batch, passing the batch's club position along with its
			// own code.
			maintainBatchRepository.updateBatchCodeOfInventoryMovement(inventoryMovement.getOwnCode(),
					batchRecord.getOwnCode(), batchRecord.getEntryClubPosition());

			// Clubbed child rows are kept only for unlabelled batches. For labelled movements,
			// maintainBatch adds the clubbed and service-charge amounts straight from the movement
			// instead.
			if (clubbedItemDetails != null && !clubbedItemDetails.isEmpty()
					&& batchRecord.getLabelNo() == 0
					) {

				for (InventoryMovement clubbedItem : clubbedItemDetails) {

					/* ----- Maintain Club Batch Data ----- */
					returnAmount = maintainBatchForClubbedItem(clubbedItem, effect, batchRecord, opFlag);

					// Each child returns the change in its item amount, and service-charge
					// positions are totalled separately. Example: a child changing by 120.00 and a
					// service-charge child changing by 30.00 add 120.00 to the clubbed item amount
					// and 30.00 to the service-charges amount.
					if (clubbedItem.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES.ordinal()) {

						clubbedServiceChargesAmount = clubbedServiceChargesAmount + returnAmount;

						continue;
					}

					clubbedItemAmount = clubbedItemAmount + returnAmount;
				}
			}

			// add clubbed amounts to the batch
			batchRecord.setClubbedItemAmount(
					batchRecord.getClubbedItemAmount().add(BigDecimal.valueOf(clubbedItemAmount)));

			// Totals are summed as doubles and converted with BigDecimal.valueOf, which uses the
			// double's decimal string form, such as 120.0, before adding to the stored amounts.
			batchRecord.setClubbedServiceChargesAmount(batchRecord.getClubbedServiceChargesAmount()
					.add(BigDecimal.valueOf(clubbedServiceChargesAmount)));

			// Written even when there were no clubbed items, in which case zero is added.
			inventoryRepository.update(batchRecord);

			inventoryRepository.flush();
		}

	}

	/**
	 * Copies identity, pricing and descriptive fields from the movement onto a new batch and
	 * zeroes every balance and amount so that maintainBatch starts from nothing. The description
	 * is taken here from createBatchDescription, after createBatchString may already have
	 * rewritten the movement's creation mode.
	 */
	private void assignCommonValues(InventoryBatchstock batchRecord, InventoryMovement inventoryMovement,
			String batchStr) {

		batchRecord.setTenantCode(inventoryMovement.getTenantCode());

		batchRecord.setCompCode(inventoryMovement.getCompCode());

		batchRecord.setItemCode(inventoryMovement.getItemCode());

		batchRecord.setCategoryCode(inventoryMovement.getCategoryCode());

		batchRecord.setLocationCode(inventoryMovement.getLocationCode());

		batchRecord.setBatchCreationMode(inventoryMovement.getBatchCreationMode());

		batchRecord.setBatchString(batchStr);

		batchRecord.setBatchDescription(createBatchDescription(inventoryMovement));

		batchRecord.setExpiryDate(inventoryMovement.getExpiryDate());

		batchRecord.setPurity(inventoryMovement.getPurity());

		batchRecord.setPurityCode(inventoryMovement.getPurityCode());

		batchRecord.setEntryClubCode(inventoryMovement.getEntryClubCode());

		batchRecord.setEntryClubPosition(inventoryMovement.getEntryClubPosition());

		batchRecord.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());

		batchRecord.setItemCode(inventoryMovement.getItemCode());

		batchRecord.setLabelNo(inventoryMovement.getLabelNo());

		batchRecord.setLocationCode(inventoryMovement.getLocationCode());

		batchRecord.setPurity(inventoryMovement.getPurity());

		batchRecord.setPurityCode(inventoryMovement.getPurityCode());

		batchRecord.setStorageCode(inventoryMovement.getStorageCode());

		batchRecord.setValueCalculationMethod(inventoryMovement.getValueCalculationMethod());

		batchRecord.setBalFreeQtyInPacking(BigDecimal.ZERO);

		batchRecord.setBalQtyInPacking(BigDecimal.ZERO);

		batchRecord.setBalQtyInUnitFine(BigDecimal.ZERO);

		batchRecord.setBalQtyInUnitGross(BigDecimal.ZERO);

		batchRecord.setBalQtyInUnitNet(BigDecimal.ZERO);

		batchRecord.setClubbedItemAmount(BigDecimal.ZERO);

		batchRecord.setClubbedItemQtyInPacking(BigDecimal.ZERO);

		batchRecord.setClubbedItemQtyInUnit(BigDecimal.ZERO);

		batchRecord.setClubbedServiceChargesAmount(BigDecimal.ZERO);

		batchRecord.setItemAmount(BigDecimal.ZERO);

		batchRecord.setMrpItemClubbedAmount(BigDecimal.ZERO);

		batchRecord.setStockInDate(inventoryMovement.getStockInDate());

		batchRecord.setBranchInDate(inventoryMovement.getBranchInDate());

		batchRecord.setOrderMainReferenceCode(inventoryMovement.getOrderMainReferenceCode());

		batchRecord.setOrderItemReferenceCode(inventoryMovement.getOrderItemReferenceCode());

		// Margin comes from the item's group, except for refinery and label batches or an item
		// code of 0, which get 0.00.
		if (batchRecord.getBatchCreationMode() != BatchType.REFINARY_BATCH.ordinal()
				&& batchRecord.getBatchCreationMode() != BatchType.LABEL_BATCH.ordinal()
				&& batchRecord.getItemCode() > 0) {

			batchRecord.setBatchMargin(inventoryMasterService.getItemGroupMarginValue(batchRecord.getItemCode()));
		} else {

			batchRecord.setBatchMargin(BigDecimal.valueOf(0.00));
		}

		batchRecord.setScmItemCode(inventoryMovement.getScmItemCode());

		// A null order number becomes an empty string and a null barcode a single space, so
		// neither field is null when this method finishes.
		batchRecord.setOrderNo("");

		if (inventoryMovement.getOrderNo() != null) {

			batchRecord.setOrderNo(inventoryMovement.getOrderNo());
		}

		if (inventoryMovement.getBarCode() != null) {

			batchRecord.setBarCode(inventoryMovement.getBarCode());

		} else {
			batchRecord.setBarCode(" ");

		}
		batchRecord.setMrp(inventoryMovement.getMrp());

		batchRecord.setMrpPackingFactor(inventoryMovement.getMrpPackingFactor());

		batchRecord.setPrimaryUnitCode(inventoryMovement.getUnitCode());

		batchRecord.setPurchaseRate(inventoryMovement.getPurchaseRate());

		batchRecord.setPurchaseRatePackingFactor(inventoryMovement.getPurchaseRatePackingFactor());

		batchRecord.setRate(inventoryMovement.getRate());

		batchRecord.setRatePackingFactor(inventoryMovement.getRatePackingFactor());

		batchRecord.setSalesRate(inventoryMovement.getSalesRate());

		batchRecord.setSalesRatePackingFactor(inventoryMovement.getSalesRatePackingFactor());

		batchRecord.setStorageCode(inventoryMovement.getStorageCode());

		batchRecord.setSupplierCode(inventoryMovement.getSupplierCode());

		batchRecord.setQuantity(inventoryMovement.getQuantity());

		batchRecord.setRangeMasterCode(inventoryMovement.getRangeMasterCode());

		batchRecord.setLabourTypeCode(inventoryMovement.getLabourTypeCode());

		batchRecord.setSetNo(inventoryMovement.getSetNo());

		batchRecord.setSetItemCode(inventoryMovement.getSetItemCode());

		batchRecord.setFinYearCode(inventoryMovement.getFinYearCode());

	}

	/**
	 * Picks the direction from transaction type and effect. Type code 1 posted or code 2 unposted
	 * increments; code 1 unposted or code 2 posted decrements, so unposting reverses posting. Any
	 * other pair keeps the direction stored by the previous call. The choice is saved in the
	 * fields before balances change, and the mainBatch argument passes through to the outward
	 * revaluation.
	 */
	@Override

	public void maintainBatch(InventoryBatchstock batchStock, InventoryMovement inv, Effect effect,
			InventoryBatchstock mainBatch) {

		boolean incrementStock = this.incrementStock;

		boolean decrementStock = this.decrementStock;

		if ((inv.getTransactionType() == 1 && effect.equals(Effect.POST))

				|| (inv.getTransactionType() == 2 && effect.equals(Effect.UNPOST))) {

			incrementStock = true;

			decrementStock = false;

		} else if ((inv.getTransactionType() == 1 && effect.equals(Effect.UNPOST))

				|| (inv.getTransactionType() == 2 && effect.equals(Effect.POST))) {

			incrementStock = false;

			decrementStock = true;
		}

		this.incrementStock = incrementStock;

		this.decrementStock = decrementStock;

		incrementOrdecrementBatch(batchStock, inv, incrementStock,
				decrementStock, mainBatch);

	}

	/**
	 * Adds or subtracts every balance, clubbed quantity and item amount of the movement. Clubbed
	 * amounts and service charges move only for labelled movements, matching manipulateBatch,
	 * which builds child rows only for unlabelled batches. The supplier is overwritten in both
	 * directions. The rate, value and completion flag are recalculated afterwards.
	 */
	private void incrementOrdecrementBatch(InventoryBatchstock batchStock, InventoryMovement inv, boolean incrementStock,
			boolean decrementStock, InventoryBatchstock mainBatch) {

		if (incrementStock) {

			batchStock.setBalFreeQtyInPacking(batchStock.getBalFreeQtyInPacking().add(inv.getFreeQtyInPacking()));

			batchStock.setBalQtyInPacking(batchStock.getBalQtyInPacking().add(inv.getQtyInPacking()));

			batchStock.setBalQtyInUnitFine(batchStock.getBalQtyInUnitFine().add(inv.getQtyInUnitFine()));

			batchStock.setBalQtyInUnitGross(batchStock.getBalQtyInUnitGross().add(inv.getQtyInUnitGross()));

			batchStock.setBalQtyInUnitNet(batchStock.getBalQtyInUnitNet().add(inv.getQtyInUnitNet()));

			batchStock.setClubbedItemQtyInPacking(
					batchStock.getClubbedItemQtyInPacking().add(inv.getClubbedItemQtyInPacking()));

			batchStock.setClubbedItemQtyInUnit(batchStock.getClubbedItemQtyInUnit().add(inv.getClubbedItemQtyInUnit()));

			batchStock.setItemAmount(batchStock.getItemAmount().add(inv.getItemAmount()));

			if (inv.getLabelNo() > 0) {

				batchStock.setClubbedServiceChargesAmount(
						batchStock.getClubbedServiceChargesAmount().add(inv.getClubbedServiceChargesAmount()));
			}
			if (inv.getLabelNo() > 0) {

				batchStock.setClubbedItemAmount(batchStock.getClubbedItemAmount().add(inv.getClubbedItemAmount()));
			}
			batchStock.setSupplierCode(inv.getSupplierCode());

		} else if (decrementStock) {

			batchStock.setBalFreeQtyInPacking(batchStock.getBalFreeQtyInPacking().subtract(inv.getFreeQtyInPacking()));

			batchStock.setBalQtyInPacking(batchStock.getBalQtyInPacking().subtract(inv.getQtyInPacking()));

			batchStock.setBalQtyInUnitFine(batchStock.getBalQtyInUnitFine().subtract(inv.getQtyInUnitFine()));

			batchStock.setBalQtyInUnitGross(batchStock.getBalQtyInUnitGross().subtract(inv.getQtyInUnitGross()));

			batchStock.setBalQtyInUnitNet(batchStock.getBalQtyInUnitNet().subtract(inv.getQtyInUnitNet()));

			batchStock.setClubbedItemQtyInPacking(
					batchStock.getClubbedItemQtyInPacking().subtract(inv.getClubbedItemQtyInPacking()));

			batchStock.setClubbedItemQtyInUnit(batchStock.getClubbedItemQtyInUnit().subtract(inv.getClubbedItemQtyInUnit()));

			batchStock.setItemAmount(batchStock.getItemAmount().subtract(inv.getItemAmount()));

			if (inv.getLabelNo() > 0) {

				batchStock.setClubbedServiceChargesAmount(
						batchStock.getClubbedServiceChargesAmount().subtract(inv.getClubbedServiceChargesAmount()));
			}
			if (inv.getLabelNo() > 0) {

				batchStock.setClubbedItemAmount(batchStock.getClubbedItemAmount().subtract(inv.getClubbedItemAmount()));
			}
			batchStock.setSupplierCode(inv.getSupplierCode());
		}

		// Recalculate batch rate on inward movement
		updateBatchRateOnAddition(batchStock, inv);

		// Recalculate batch value on outward movement
		updateBatchValueOnSubtraction(batchStock, inv, mainBatch);

		// Completion starts false on every change and is set true only for ornament positions
		// whose balance reaches zero in the measure chosen by the item's entry mode.
		batchStock.setIsCompleteFlag(false);

		if (inv.getTransactionType() == TransactionType.IN.ordinal()) {

			batchStock.setBarCode(inv.getBarCode());
		}

		if ((batchStock != null && batchStock.getItemCode() != 0)
				&& batchStock.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()) {

			byte entryMode = (Byte) inventoryMasterService.getFieldValueFromEngine(batchStock.getCompCode(),
					"ItemMaster", "entryMode", batchStock.getItemCode());

			// The engine value is cast to Byte before this switch. Mode 1 tests the packing
			// balance, mode 2 gross, and mode 3 needs both at zero; any other mode stays
			// incomplete.
			switch (entryMode) {

			case 1:

				if (batchStock.getBalQtyInPacking().compareTo(BigDecimal.ZERO) == 0) {

					batchStock.setIsCompleteFlag(true);
				}

				break;

			case 2:

				if (batchStock.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) == 0) {

					batchStock.setIsCompleteFlag(true);
				}

				break;

			case 3:

				if (batchStock.getBalQtyInPacking().compareTo(BigDecimal.ZERO) == 0
						&& batchStock.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) == 0) {

					batchStock.setIsCompleteFlag(true);
				}

				break;

			default:

				batchStock.setIsCompleteFlag(false);

				break;

			}

		}

	}

	/**
	 * Acts only on outward movements with a main batch. Unit 1 values the batch from the main
	 * batch balance times the rate: method 1 uses net, 2 gross, 3 packing, and 4 the flat rate,
	 * or 0 when packing is 0. Unit 2 values net at rate times sales rate percent and rescales net
	 * by rate percent.
	 */
	private void updateBatchValueOnSubtraction(InventoryBatchstock batchStock, InventoryMovement inv,
			InventoryBatchstock mainBatch) {

		if (mainBatch == null) {

			return;
		}

		if (inv.getTransactionType() == TransactionType.OUT.ordinal()) {

			if (batchStock.getPrimaryUnitCode() == 1) {

				switch (batchStock.getValueCalculationMethod()) {

				case 1:

					// Example: a main net balance of 10.5 at rate 200 gives 2100.00.
					batchStock.setItemAmount(
							mainBatch.getBalQtyInUnitNet().multiply(batchStock.getRate()).setScale(2, RoundingMode.HALF_UP));
					break;

				case 2:

					batchStock.setItemAmount(mainBatch.getBalQtyInUnitGross().multiply(batchStock.getRate())
							.setScale(2, RoundingMode.HALF_UP));
					break;

				case 3:

					batchStock.setItemAmount(
							mainBatch.getBalQtyInPacking().multiply(batchStock.getRate()).setScale(2, RoundingMode.HALF_UP));
					break;

				case 4:

					// doubleValue treats 0 and 0.00 alike, unlike BigDecimal.equals, so any zero
					// packing balance gives an amount of zero.
					if (mainBatch.getBalQtyInPacking().doubleValue() == 0) {

						batchStock.setItemAmount(BigDecimal.ZERO);

					} else {

						batchStock.setItemAmount(batchStock.getRate());
					}

					break;

				default:

					break;
				}

			}

			if (batchStock.getPrimaryUnitCode() == 2) {

				// divide keeps the sales rate's scale, so a sales rate of 50.00 gives 0.50, but 50
				// of scale 0 rounds half-up to 1. With rate 75, 0.50 and net 10 the amount is
				// 375.00.
				batchStock.setItemAmount(
						mainBatch.getBalQtyInUnitNet().multiply(batchStock.getRate().multiply(batchStock.getSalesRate()
								.divide(new BigDecimal(100), RoundingMode.HALF_UP))).setScale(2, RoundingMode.HALF_UP));

				// Net balance is rescaled the same way: net 10 at rate 75.00 gives 10 × 0.75 =
				// 7.50, while a rate of scale 0 rounds its percentage to a whole number first.
				batchStock.setBalQtyInUnitNet(mainBatch.getBalQtyInUnitNet()
						.multiply(batchStock.getRate().divide(new BigDecimal(100), RoundingMode.HALF_UP))
						.setScale(2, RoundingMode.HALF_UP));

			}

		}

	}

	/**
	 * Only inward movements change the rate. A batch whose rate equals BigDecimal.ZERO takes the
	 * movement's rate. Otherwise an MRP-valued movement derives the rate as item amount over
	 * packing balance, and an ONWT movement as item amount over net balance, each only while that
	 * balance is positive. equals also compares scale, so a stored 0.00 is not treated as zero
	 * here. Example: amount 1500.00 over packing 3 gives 500.00.
	 */
	private void updateBatchRateOnAddition(InventoryBatchstock batchStock, InventoryMovement inv) {

		if (inv.getTransactionType() == TransactionType.IN.ordinal()) {

			if (batchStock.getRate().equals(BigDecimal.ZERO)) {

				batchStock.setRate(inv.getRate());

			}

			else if (inv.getValueCalculationMethod() == ItemValueCalculationMethod.MRP.ordinal()
					&& batchStock.getBalQtyInPacking().doubleValue() > 0) {

				batchStock.setRate(batchStock.getItemAmount()
						.divide(batchStock.getBalQtyInPacking(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
			} else if (batchStock.getBalQtyInUnitNet().doubleValue() > 0
					&& inv.getValueCalculationMethod() == ItemValueCalculationMethod.ONWT.ordinal()) {

				batchStock.setRate(batchStock.getItemAmount()
						.divide(batchStock.getBalQtyInUnitNet(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
			}

		}

	}

	/**
	 * Creates or updates one clubbed child row of the main batch and returns how much its item
	 * amount changed. Existing rows are looked up only when the main batch was modified, so a
	 * newly created main batch always gets new rows. Example: a row holding 500.00 that becomes
	 * 650.00 returns 150.00, and a new row returns its full amount.
	 */
	private double maintainBatchForClubbedItem(InventoryMovement inventoryMovement, Effect effect,
			InventoryBatchstock mainBatch, int operationFlag) {

		InventoryBatchclubbing inventoryBatchclubbing = null;

		double oldItemAmount = 0.0d;

		if (operationFlag == OperationType.MODIFY.ordinal()) {

			// get child batch details
			inventoryBatchclubbing = maintainBatchRepository.getBatchDetailsForClubbedItem(inventoryMovement,
					mainBatch.getOwnCode());
		}

		if (inventoryBatchclubbing == null) {

			// A new row starts with zero balances and amount and is tied to the main batch by
			// taking the main batch's own code as its entry club code. It then receives the
			// movement's quantities through maintainClubbingBatch before its first save.
			inventoryBatchclubbing = new InventoryBatchclubbing();

			inventoryBatchclubbing.setEntryClubPosition(inventoryMovement.getEntryClubPosition());

			inventoryBatchclubbing.setBalFreeQtyInPacking(BigDecimal.ZERO);

			inventoryBatchclubbing.setBalQtyInPacking(BigDecimal.ZERO);

			inventoryBatchclubbing.setBalQtyInUnitFine(BigDecimal.ZERO);

			inventoryBatchclubbing.setBalQtyInUnitGross(BigDecimal.ZERO);

			inventoryBatchclubbing.setBalQtyInUnitNet(BigDecimal.ZERO);

			inventoryBatchclubbing.setItemAmount(BigDecimal.ZERO);

			inventoryBatchclubbing.setCompCode(inventoryMovement.getCompCode());

			inventoryBatchclubbing.setStorageCode(inventoryMovement.getStorageCode());

			inventoryBatchclubbing.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());

			inventoryBatchclubbing.setEntryClubCode(mainBatch.getOwnCode());

			inventoryBatchclubbing.setEntryClubPosition(inventoryMovement.getEntryClubPosition());

			inventoryBatchclubbing.setCompCode(inventoryMovement.getCompCode());

			inventoryBatchclubbing.setTenantCode(inventoryMovement.getTenantCode());

			inventoryBatchclubbing.setRate(BigDecimal.ZERO);

			inventoryBatchclubbing.setSalesRate(BigDecimal.ZERO);

			assignCommonClubbedValues(inventoryMovement, inventoryBatchclubbing);

			maintainClubbingBatch(inventoryBatchclubbing, inventoryMovement, effect, mainBatch);

			// save the batch
			inventoryBatchclubbing = (InventoryBatchclubbing) inventoryRepository.save(inventoryBatchclubbing);

		} else if (inventoryBatchclubbing != null) {

			assignCommonClubbedValues(inventoryMovement, inventoryBatchclubbing);

			// get old item amount
			oldItemAmount = inventoryBatchclubbing.getItemAmount().doubleValue();

			maintainClubbingBatch(inventoryBatchclubbing, inventoryMovement, effect, mainBatch);

			// update the batch
			inventoryBatchclubbing = (InventoryBatchclubbing) inventoryRepository.update(inventoryBatchclubbing);

		}

		// update inventoryMovement batch code
		if (inventoryBatchclubbing != null
				&& inventoryBatchclubbing.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()) {

			// Only stone positions point the clubbed movement at the child row itself; for other
			// positions the clubbed movement's batch code is not changed here.
			maintainBatchRepository.updateBatchCodeOfInventoryMovement(inventoryMovement.getOwnCode(),

					inventoryBatchclubbing.getOwnCode(), inventoryBatchclubbing.getEntryClubPosition());
		}

		if (incrementStock) {

			return inventoryBatchclubbing.getItemAmount().doubleValue() - oldItemAmount;
		}

		return inventoryBatchclubbing.getItemAmount().doubleValue() - oldItemAmount;
	}

	/**
	 * Chooses the direction with the same rule as maintainBatch and shares the stored fields, so
	 * the flags read afterwards by maintainBatchForClubbedItem reflect the clubbed movement rather
	 * than the main one.
	 */
	private void maintainClubbingBatch(InventoryBatchclubbing inventoryBatchclubbing, InventoryMovement inv,
			Effect effect, InventoryBatchstock mainBatch) {

		boolean incrementStock = this.incrementStock;

		boolean decrementStock = this.decrementStock;

		if ((inv.getTransactionType() == 1 && effect.equals(Effect.POST))

				|| (inv.getTransactionType() == 2 && effect.equals(Effect.UNPOST))) {

			incrementStock = true;

			decrementStock = false;

		} else if ((inv.getTransactionType() == 1 && effect.equals(Effect.UNPOST))

				|| (inv.getTransactionType() == 2 && effect.equals(Effect.POST))) {

			incrementStock = false;

			decrementStock = true;
		}

		this.incrementStock = incrementStock;

		this.decrementStock = decrementStock;

		incrementOrdecrementBatchClubbing(inventoryBatchclubbing, inv, incrementStock,
				decrementStock, mainBatch);

	}

	/**
	 * For service-charge rows, quantities change only on inward movements. For all rows, item
	 * amount changes only on inward movements, and the rate is recalculated only when an inward
	 * amount is added. Outward movements then revalue the row from its balances.
	 */
	private void incrementOrdecrementBatchClubbing(InventoryBatchclubbing batchStock, InventoryMovement inv,
			boolean incrementStock, boolean decrementStock, InventoryBatchstock mainBatch) {

		if (incrementStock) {

			if (batchStock.getEntryClubPosition() != EntryClubPosition.SERVICECHARGES.ordinal()
					|| inv.getTransactionType() == TransactionType.IN.ordinal()) {

				batchStock.setBalFreeQtyInPacking(batchStock.getBalFreeQtyInPacking().add(inv.getFreeQtyInPacking()));

				batchStock.setBalQtyInPacking(batchStock.getBalQtyInPacking().add(inv.getQtyInPacking()));

				batchStock.setBalQtyInUnitFine(batchStock.getBalQtyInUnitFine().add(inv.getQtyInUnitFine()));

				batchStock.setBalQtyInUnitGross(batchStock.getBalQtyInUnitGross().add(inv.getQtyInUnitGross()));

				batchStock.setBalQtyInUnitNet(batchStock.getBalQtyInUnitNet().add(inv.getQtyInUnitNet()));

			}
			if (inv.getTransactionType() == TransactionType.IN.ordinal()) {

				batchStock.setItemAmount(batchStock.getItemAmount().add(inv.getItemAmount()));

				updateClubbingBatchRateOnAddition(batchStock, inv, mainBatch);
			}

		} else if (decrementStock) {

			if (batchStock.getEntryClubPosition() != EntryClubPosition.SERVICECHARGES.ordinal()
					|| inv.getTransactionType() == TransactionType.IN.ordinal()) {

				batchStock.setBalFreeQtyInPacking(batchStock.getBalFreeQtyInPacking().subtract(inv.getFreeQtyInPacking()));

				batchStock.setBalQtyInPacking(batchStock.getBalQtyInPacking().subtract(inv.getQtyInPacking()));

				batchStock.setBalQtyInUnitFine(batchStock.getBalQtyInUnitFine().subtract(inv.getQtyInUnitFine()));

				batchStock.setBalQtyInUnitGross(batchStock.getBalQtyInUnitGross().subtract(inv.getQtyInUnitGross()));

				batchStock.setBalQtyInUnitNet(batchStock.getBalQtyInUnitNet().subtract(inv.getQtyInUnitNet()));

			}
			if (inv.getTransactionType() == TransactionType.IN.ordinal()) {

				batchStock.setItemAmount(batchStock.getItemAmount().subtract(inv.getItemAmount()));
			}

		}

		updateClubbingBatchValueOnSubtraction(batchStock, inv, mainBatch);

	}

	/**
	 * Runs on every create and update, so the row's rate always starts from the movement's rate
	 * before any recalculation. The value calculation method is copied only from inward movements;
	 * on outward ones the stored method stays, and a method of 0 is resolved from the item master
	 * during revaluation.
	 */
	private void assignCommonClubbedValues(InventoryMovement inventoryMovement,
			InventoryBatchclubbing inventoryBatchclubbing) {

		inventoryBatchclubbing.setLocationCode(inventoryMovement.getLocationCode());

		inventoryBatchclubbing.setExpiryDate(inventoryMovement.getExpiryDate());

		inventoryBatchclubbing.setItemCode(inventoryMovement.getItemCode());

		inventoryBatchclubbing.setCategoryCode(inventoryMovement.getCategoryCode());

		inventoryBatchclubbing.setMrp(inventoryMovement.getMrp());

		inventoryBatchclubbing.setMrpPackingFactor(inventoryMovement.getMrpPackingFactor());

		inventoryBatchclubbing.setPrimaryUnitCode(inventoryMovement.getUnitCode());

		inventoryBatchclubbing.setPurchaseRate(inventoryMovement.getPurchaseRate());

		inventoryBatchclubbing.setPurchaseRatePackingFactor(inventoryMovement.getPurchaseRatePackingFactor());

		inventoryBatchclubbing.setSalesRatePackingFactor(inventoryMovement.getSalesRatePackingFactor());

		inventoryBatchclubbing.setStockInDate(inventoryMovement.getStockInDate());

		if (inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {

			inventoryBatchclubbing.setValueCalculationMethod(inventoryMovement.getValueCalculationMethod());
		}

		inventoryBatchclubbing.setRate(inventoryMovement.getRate());

		inventoryBatchclubbing.setMrpItemClubbedAmount(inventoryMovement.getMrpItemClubbedAmount());

	}

	/**
	 * On outward movements, rows other than service charges are revalued at rate times balance.
	 * MRP uses packing with no rescaling, ONWT uses net rounded to two places, and other methods
	 * leave the amount as it is. Service-charge rows are priced from the main batch instead.
	 * Example: rate 40.00 and packing 3 give 120.00 under MRP.
	 */
	private void updateClubbingBatchValueOnSubtraction(InventoryBatchclubbing batchStockClubbing,
			InventoryMovement inv, InventoryBatchstock mainBatch) {

		if (inv.getTransactionType() == TransactionType.OUT.ordinal()) {

			if (batchStockClubbing.getEntryClubPosition() != EntryClubPosition.SERVICECHARGES.ordinal()) {
				byte method = batchStockClubbing.getValueCalculationMethod();
				if (method == 0) {

					// When the row stores no method, the item master's value calculation method is
					// parsed from its string form; a null from the engine leaves the method at 0.
					Object itemMethod = inventoryMasterService.getFieldValueFromEngine(batchStockClubbing.getCompCode(), "ItemMaster",
							"valueCalculationMethod", batchStockClubbing.getItemCode());

					if (itemMethod != null) {

						method = Byte.parseByte(String.valueOf(itemMethod));
					}
				}

				if (method == ItemValueCalculationMethod.MRP.ordinal()) {

					batchStockClubbing.setItemAmount(batchStockClubbing.getRate().multiply(batchStockClubbing.getBalQtyInPacking()));

				} else if (method == ItemValueCalculationMethod.ONWT.ordinal()) {

					batchStockClubbing.setItemAmount(batchStockClubbing.getRate()
							.multiply(batchStockClubbing.getBalQtyInUnitNet()).setScale(2, RoundingMode.HALF_UP));
				}
			} else {

				getRecalculatedClubbedItemAmount(batchStockClubbing, mainBatch);
			}

		}

	}

	/**
	 * Service-charge rows in unit 1 derive the rate as item amount over the balance chosen by
	 * method 1 (net), 2 (gross) or 3 (packing), giving 0 when that balance is 0; other methods and
	 * units keep the rate. Other rows follow the same rule as updateBatchRateOnAddition. Example:
	 * amount 90.00 over gross 4.5 gives 20.00.
	 */
	private void updateClubbingBatchRateOnAddition(InventoryBatchclubbing batchStockClubbing, InventoryMovement inv,
			InventoryBatchstock mainBatch) {

		if (batchStockClubbing.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES.ordinal()) {

			if (batchStockClubbing.getPrimaryUnitCode() == 1) {

				switch (batchStockClubbing.getValueCalculationMethod()) {

				case 0:

					break;

				case 1:

					if (batchStockClubbing.getBalQtyInUnitNet().doubleValue() == 0) {

						batchStockClubbing.setRate(BigDecimal.ZERO);

					} else {

						batchStockClubbing.setRate(batchStockClubbing.getItemAmount()
								.divide(batchStockClubbing.getBalQtyInUnitNet(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
					}

					break;

				case 2:

					if (batchStockClubbing.getBalQtyInUnitGross().doubleValue() == 0) {

						batchStockClubbing.setRate(BigDecimal.ZERO);

					} else {

						batchStockClubbing.setRate(batchStockClubbing.getItemAmount()
								.divide(batchStockClubbing.getBalQtyInUnitGross(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
					}

					break;

				case 3:

					if (batchStockClubbing.getBalQtyInPacking().doubleValue() == 0) {

						batchStockClubbing.setRate(BigDecimal.ZERO);

					} else {

						batchStockClubbing.setRate(batchStockClubbing.getItemAmount()
								.divide(batchStockClubbing.getBalQtyInPacking(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
					}

					break;

				}

			} else if (batchStockClubbing.getPrimaryUnitCode() == 2) {

			}
		} else if (batchStockClubbing.getRate().equals(BigDecimal.ZERO)) {

			batchStockClubbing.setRate(inv.getRate());

		} else if (inv.getValueCalculationMethod() == ItemValueCalculationMethod.MRP.ordinal()
				&& batchStockClubbing.getBalQtyInPacking().doubleValue() > 0) {

			batchStockClubbing.setRate(batchStockClubbing.getItemAmount()
					.divide(batchStockClubbing.getBalQtyInPacking(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));

		} else if (batchStockClubbing.getBalQtyInUnitNet().doubleValue() > 0
				&& inv.getValueCalculationMethod() == ItemValueCalculationMethod.ONWT.ordinal()) {

			batchStockClubbing.setRate(batchStockClubbing.getItemAmount()
					.divide(batchStockClubbing.getBalQtyInUnitNet(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));

		}

	}

	/**
	 * Sets the sales rate to item amount per unit of net balance when net is non-zero. It then
	 * sets the rate to the child's net balance as a percentage of the main batch's net, gross or
	 * packing balance (methods 1, 2 or 3), at three decimals, or 0 when that main balance is 0.
	 * Example: child net 2.5 against main net 10 gives 25.000.
	 */
	private void getClubbingItemRate(InventoryBatchclubbing batchStockClubbing, InventoryBatchstock mainBatch) {

		if (batchStockClubbing.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) != 0) {

			batchStockClubbing.setSalesRate(batchStockClubbing.getItemAmount()
					.divide(batchStockClubbing.getBalQtyInUnitNet(), RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
		}

		switch (batchStockClubbing.getValueCalculationMethod()) {

		case 0:

			break;

		case 1:

			if (mainBatch.getBalQtyInUnitNet().doubleValue() == 0) {

				batchStockClubbing.setRate(BigDecimal.ZERO);

			} else {

				batchStockClubbing.setRate(batchStockClubbing.getBalQtyInUnitNet().multiply(new BigDecimal(100))
						.divide(mainBatch.getBalQtyInUnitNet(), RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP));
			}

			break;

		case 2:

			if (mainBatch.getBalQtyInUnitGross().doubleValue() == 0) {

				batchStockClubbing.setRate(BigDecimal.ZERO);

			} else {

				batchStockClubbing.setRate(batchStockClubbing.getBalQtyInUnitNet().multiply(new BigDecimal(100))
						.divide(mainBatch.getBalQtyInUnitGross(), RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP));
			}

			break;

		case 3:

			if (mainBatch.getBalQtyInPacking().doubleValue() == 0) {

				batchStockClubbing.setRate(BigDecimal.ZERO);

			} else {
				batchStockClubbing.setRate(batchStockClubbing.getBalQtyInUnitNet().multiply(new BigDecimal(100))
						.divide(mainBatch.getBalQtyInPacking(), RoundingMode.HALF_UP).setScale(3, RoundingMode.HALF_UP));
			}

			break;

		}

	}

	/**
	 * Values a service-charge row from the main batch balance. For unit 1, methods 1 to 3 multiply
	 * the main net, gross or packing balance by the row's rate. Method 4 takes the rate as a flat
	 * amount unless main packing is 0. Methods 5 and 6 apply the row's rate as a percentage of the
	 * main net or gross value at the main rate. Unit 2 uses the row's rate and sales rate in the
	 * same way as updateBatchValueOnSubtraction.
	 */
	private void getRecalculatedClubbedItemAmount(InventoryBatchclubbing batchStockClubbing,
			InventoryBatchstock mainBatch) {

		if (batchStockClubbing.getPrimaryUnitCode() == 1) {

			switch (batchStockClubbing.getValueCalculationMethod()) {

			case 0:

				break;

			case 1:

				batchStockClubbing.setItemAmount(mainBatch.getBalQtyInUnitNet().multiply(batchStockClubbing.getRate())
						.setScale(2, RoundingMode.HALF_UP));
				break;

			case 2:

				batchStockClubbing.setItemAmount(mainBatch.getBalQtyInUnitGross().multiply(batchStockClubbing.getRate())
						.setScale(2, RoundingMode.HALF_UP));
				break;

			case 3:

				batchStockClubbing.setItemAmount(mainBatch.getBalQtyInPacking().multiply(batchStockClubbing.getRate())
						.setScale(2, RoundingMode.HALF_UP));
				break;

			case 4:

				if (mainBatch.getBalQtyInPacking().doubleValue() == 0) {

					batchStockClubbing.setItemAmount(BigDecimal.ZERO);

				} else {

					batchStockClubbing.setItemAmount(batchStockClubbing.getRate());
				}

				break;

			// Example: main net 10, main rate 5000 and row rate 2 give 10 × 5000 × 2 / 100 =
			// 1000.00; dividing by 100 without a rounding mode is exact because the result always
			// terminates.
			case 5:

				// multiply
				batchStockClubbing.setItemAmount(
						mainBatch.getBalQtyInUnitNet().multiply(mainBatch.getRate().multiply(batchStockClubbing.getRate())
								.divide(new BigDecimal(100))).setScale(2, RoundingMode.HALF_UP));

				break;

			case 6:

				batchStockClubbing.setItemAmount(
						mainBatch.getBalQtyInUnitGross().multiply(mainBatch.getRate().multiply(batchStockClubbing.getRate())
								.divide(new BigDecimal(100))).setScale(2, RoundingMode.HALF_UP));

				break;

			}

		}

		if (batchStockClubbing.getPrimaryUnitCode() == 2) {

			batchStockClubbing.setItemAmount(
					mainBatch.getBalQtyInUnitNet().multiply(batchStockClubbing.getRate().multiply(batchStockClubbing.getSalesRate()
							.divide(new BigDecimal(100), RoundingMode.HALF_UP))).setScale(2, RoundingMode.HALF_UP));

			batchStockClubbing.setBalQtyInUnitNet(mainBatch.getBalQtyInUnitNet()
					.multiply(batchStockClubbing.getRate().divide(new BigDecimal(100), RoundingMode.HALF_UP))
					.setScale(2, RoundingMode.HALF_UP));

		}

	}

	/**
	 * Removes the batch only when an inward movement that has a label, or an unlabelled one on an
	 * INV_BATCH, is unposted for delete or cancel and no other movement still uses the batch. Its
	 * clubbing rows are deleted with it, and true tells manipulateBatch to stop. If another
	 * movement uses an INV_BATCH, an exception blocks the removal; for a labelled batch still in
	 * use, false is returned and the batch is updated instead.
	 */
	private boolean deleteBatch(InventoryMovement inventoryMovement, Effect effect, OperationType actionRequest,
			InventoryBatchstock invBatch) {

		boolean batchDelete = false;

		InventoryMovement inv = null;

		if (invBatch != null && effect == Effect.UNPOST
				&& (actionRequest == OperationType.DELETE || actionRequest == OperationType.CANCEL)
				&& inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()
				&& (inventoryMovement.getLabelNo() > 0 || (inventoryMovement.getLabelNo() == 0
						&& inventoryMovement.getBatchCreationMode() == BatchType.INV_BATCH.ordinal()))) {

			inv = checkAnotherTransactionOnBatch(inventoryMovement.getOwnCode(), inventoryMovement.getBatchCode(),
					inventoryMovement.getBatchCreationMode());

			if (inv != null && inventoryMovement.getBatchCreationMode() == BatchType.INV_BATCH.ordinal()
					&& inventoryMovement.getLabelNo() == 0 && (actionRequest == OperationType.DELETE
							|| actionRequest == OperationType.CANCEL)) {

				throw new AcmeException("Can Not Cancel/Delete Document,Document Reference Used For Other Document");

			} else if (inv == null) {

				inventoryRepository.delete(invBatch);

				batchDelete = true;

				deleteBatchClubbing(invBatch.getOwnCode());

			}

		}

		return batchDelete;
	}

	/**
	 * Bulk HQL delete of every clubbing row whose entry club code is the batch, limited to the
	 * current tenant and company. It runs directly against the database, so rows already loaded in
	 * the session are not changed, and a failure is wrapped in AcmeException so the transaction
	 * rolls back.
	 */
	private void deleteBatchClubbing(long batchCode) {

		Query hqlQuery = inventoryRepository.createQuery(
				"delete from InventoryBatchclubbing where compCode =:compCode and tenantCode =:tenantCode and entryClubCode =:batchCode");

		hqlQuery.setParameter("compCode", inventoryRepository.getTenantIdentity().getCompCode());

		hqlQuery.setParameter("tenantCode", inventoryRepository.getTenantIdentity().getTenantCode());

		hqlQuery.setParameter("batchCode", batchCode);

		try {

			hqlQuery.executeUpdate();

		} catch (Exception e) {

			throw new AcmeException("Can Not Delete InventoryBatchclubbing Records", e);
		}

	}

	/**
	 * Checks an inward labelled create with voucher type code 9. An incomplete batch at the same
	 * location with the same label and barcode means the barcode is already there, and an
	 * exception is raised unless the item master marks the item as multi-quantity; a null engine
	 * value counts as not multi-quantity.
	 */
	private void applyStockTransferValidation(InventoryMovement invMovement, OperationType actionRequest) {

		boolean completeFlag = false;

		if (invMovement.getVoucherTypeCode() == 9 && invMovement.getLabelNo() > 0
				&& invMovement.getTransactionType() == TransactionType.IN.ordinal() && actionRequest == OperationType.CREATE) {

			InventoryBatchstock invBatch = new InventoryBatchstock();

			Criteria criteria = inventoryRepository.createCriteria(InventoryBatchstock.class);

			criteria.add(Restrictions.eq("compCode", inventoryRepository.getTenantIdentity().getCompCode()))

					.add(Restrictions.eq("tenantCode", inventoryRepository.getTenantIdentity().getTenantCode()))

					.add(Restrictions.eq("labelNo", invMovement.getLabelNo()))

					.add(Restrictions.eq("locationCode", invMovement.getLocationCode()))

					.add(Restrictions.eq("isCompleteFlag", false))

					.add(Restrictions.eq("barCode", invMovement.getBarCode()))

					.setMaxResults(1);

			invBatch = (InventoryBatchstock) criteria.uniqueResult();

			if (invBatch != null) {


				if (!invBatch.isIsCompleteFlag() || (invBatch.getBalQtyInPacking().compareTo(BigDecimal.ZERO) != 0
						&& invBatch.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) != 0 && invBatch.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) != 0)) {

					Object object = inventoryMasterService.getFieldValueFromEngine(invBatch.getCompCode(), "ItemMaster",
							"isMultiQuantity", invBatch.getItemCode());

					boolean isMultiQuantity = false;

					if (object != null) {

						isMultiQuantity = Boolean.valueOf(String.valueOf(object));
					}

					if (!isMultiQuantity) {

						throw new AcmeException("Barcode is Already Transfer to Same Location");
					}

				}

			}

		}

	}
	
	/**
	 * Returns one other movement on the same batch in the current tenant and company, or null, and
	 * a batch code of 0 returns null without a query. For INV_BATCH only non-cancelled movements
	 * count; for other types only labelled ones do. deleteBatch treats any result as the batch
	 * still being in use.
	 */
	private InventoryMovement checkAnotherTransactionOnBatch(long invOwnCode, long batchCode, int batchType) {

		InventoryMovement invMovement = null;

		if (batchCode == 0) {

			return invMovement;
		}

		Criteria criteria = inventoryRepository.createCriteria(InventoryMovement.class);

		criteria.add(Restrictions.eq("compCode", inventoryRepository.getTenantIdentity().getCompCode()));

		criteria.add(Restrictions.eq("tenantCode", inventoryRepository.getTenantIdentity().getTenantCode()));

		criteria.add(Restrictions.eq("batchCode", batchCode));

		// Check all other movements referencing this batch
		criteria.add(Restrictions.neOrIsNotNull("ownCode", invOwnCode));

		if (batchType != BatchType.INV_BATCH.ordinal()) {

			criteria.add(Restrictions.gt("labelNo", 0));

		} else if (batchType == BatchType.INV_BATCH.ordinal()) {

			criteria.add(Restrictions.eq("cancelFlag", false));
		}

		criteria.setMaxResults(1);

		return invMovement = (InventoryMovement) criteria.uniqueResult();

	}

	
/**
 * Returns the highest own code among non-cancelled inward movements of this label, item and
 * location, sorting own codes descending and taking one. On unpost the current movement is
 * excluded and the search is limited to the batch. With no match the given own code is returned.
 * Example: codes 101 and 140, unposting 140, gives 101.
 */
private long getMaxInvOwnCode(long batchCode, int labelNo,int itemCode,long invOwnCode,int locCode,Effect effect) {
		
		long ownCode=0;
		
		Criteria criteria = inventoryRepository.createCriteria(InventoryMovement.class);

		criteria.add(Restrictions.eq("compCode", inventoryRepository.getTenantIdentity().getCompCode()))

		.add(Restrictions.eq("tenantCode", inventoryRepository.getTenantIdentity().getTenantCode()))

		.add(Restrictions.eq("labelNo",labelNo))
		
		.add(Restrictions.eq("itemCode",itemCode))
		
		.add(Restrictions.eq("locationCode",locCode))
		
		.add(Restrictions.eq("cancelFlag",false))
		
		.add(Restrictions.eq("transactionType",(byte)TransactionType.IN.ordinal()))
		
		.addOrder(Order.desc("ownCode"))
		
		.setProjection(Projections.property("ownCode"));

		// Without an unpost the search spans every batch of the label, so on create the result can
		// come from a movement on another batch.
		if(effect ==Effect.UNPOST){
		criteria.add(Restrictions.ne("ownCode", invOwnCode));
		criteria.add(Restrictions.eq("batchCode", batchCode));

		}
		
		criteria.setMaxResults(1);

	Object obj = criteria.uniqueResult();
	
	if(obj != null)
	 ownCode  = (long) obj ;
	
	else
		 ownCode = invOwnCode;

return ownCode; 
		}
	
	/**
	 * Applies the same kind of filter to unlabelled inward movements of this item, category,
	 * location and batch, but sorts ascending, so it returns the lowest own code. Unposting
	 * excludes the current movement, and no match returns the given code. Example: codes 101 and
	 * 140 on the batch, unposting 101, gives 140.
	 */
	private long getMaxInvOwnCodeOfRD(long batchCode, int itemCode,int categoryCode,long invOwnCode,int locCode,Effect effect) {
		
		long ownCode=0;
		
		Criteria criteria = inventoryRepository.createCriteria(InventoryMovement.class);

		criteria.add(Restrictions.eq("compCode", inventoryRepository.getTenantIdentity().getCompCode()))

		.add(Restrictions.eq("tenantCode", inventoryRepository.getTenantIdentity().getTenantCode()))

		.add(Restrictions.eq("itemCode",itemCode))
		
		.add(Restrictions.eq("categoryCode",categoryCode))
		
		.add(Restrictions.eq("locationCode",locCode))
		
		.add(Restrictions.eq("cancelFlag",false))
		
		.add(Restrictions.eq("transactionType",(byte)TransactionType.IN.ordinal()))
		
		.add(Restrictions.eq("labelNo",0))
		
		.add(Restrictions.eq("batchCode",batchCode))
		
		.addOrder(Order.asc("ownCode"))
		
		.setProjection(Projections.property("ownCode"));

		if(effect ==Effect.UNPOST){
		criteria.add(Restrictions.ne("ownCode", invOwnCode));

		}
		
		criteria.setMaxResults(1);

	Object obj = criteria.uniqueResult();
	
	if(obj != null)
	 ownCode  = (long) obj ;
	
	else
		 ownCode = invOwnCode;

return ownCode; 
		}

}
