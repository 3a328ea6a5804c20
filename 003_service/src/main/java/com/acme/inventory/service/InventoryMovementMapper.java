/*
 * Converts inventory movement data between the shared InventoryMovementEntity model and the
 * InventoryMovement persistence document, in both directions. mapToInventoryMovement copies each
 * field forward, storing enums as ordinals, widening doubles to BigDecimal and filling defaults
 * for stock-in date, cancel flag, fine quantity and three text keys. mapToInventoryEntity copies
 * back and rebuilds the enums from the stored numbers. getClubbedItem applies the forward mapping
 * to a whole set, and getInvSubDetails separately turns sub-entries into InventoryMovementSub
 * documents keyed by attribute code. The class keeps no state, and every method but getClubbedItem
 * is static.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.core.persistence.document.InventoryMovementSubId;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so that getClubbedItem, the one instance method, can be reached
 * through an injected mapper; the static methods need no instance.
 */
@Component
public class InventoryMovementMapper {

	/**
	 * Builds a fresh document from inv field by field. inv's entry club position, transaction type
	 * and document date must be non-null, since each is dereferenced. The document date is copied
	 * early and later read back from the document itself to derive invMonth and invYear.
	 */
	public static InventoryMovement mapToInventoryMovement(InventoryMovementEntity inv) {

		InventoryMovement inventoryMovement = new InventoryMovement();

		inventoryMovement.setAdditionalCharges(inv.getAdditionalCharges());

		inventoryMovement.setAdditionalDiscount(inv.getAdditionalDiscount());

		inventoryMovement.setApplicationCode(inv.getApplicationCode());

		inventoryMovement.setBarCode(inv.getBarCode());

		inventoryMovement.setBatchCode(inv.getBatchCode());

		inventoryMovement.setBatchCreationMode(inv.getBatchCreationMode());

		inventoryMovement.setBatchNo(inv.getBatchNo());

		inventoryMovement.setCategoryCode(inv.getCategoryCode());

		inventoryMovement.setClubbedItemAmount(inv.getClubbedItemAmount());

		inventoryMovement.setClubbedItemQtyInPacking(inv.getClubbedItemQtyInPacking());

		inventoryMovement.setClubbedItemQtyInUnit(inv.getClubbedItemQtyInUnit());

		inventoryMovement.setClubbedServiceChargesAmount(inv.getClubbedServiceChargesAmount());

		inventoryMovement.setCompCode(inv.getCompCode());

		inventoryMovement.setDocumentDate(inv.getDocumentDate());

		inventoryMovement.setDocumentOwnCode(inv.getDocumentOwnCode());

		inventoryMovement.setFinYearCode(inv.getFinYearCode());

		// The cast narrows the source value to int, so the code must fit in int range to survive
		// unchanged.
		inventoryMovement.setEntryClubCode((int) inv.getEntryClubCode());

		// Stored as the enum's ordinal, so reordering EntryClubPosition constants would change
		// what already stored numbers mean; mapToInventoryEntity turns the number back through
		// EntryClubPosition.getEntryClubPosition.
		inventoryMovement.setEntryClubPosition(inv.getEntryClubPosition().ordinal());

		inventoryMovement.setExpiryDate(inv.getExpiryDate());

		inventoryMovement.setFreeQtyInPacking(inv.getFreeQtyInPacking());

		inventoryMovement.setInstallationCode(inv.getInstallationcode());

		inventoryMovement.setItemAmount(inv.getItemAmount());

		inventoryMovement.setItemCode(inv.getItemCode());

		inventoryMovement.setLabelNo(inv.getLabelNo());

		inventoryMovement.setLineItemBlockNo(inv.getLineItemBlockNo());

		inventoryMovement.setLineItemNo(inv.getLineItemNo());

		inventoryMovement.setLocationCode(inv.getLocationCode());

		inventoryMovement.setOppositeLocationCode(inv.getOppositeLocationCode());

		inventoryMovement.setMfgDate(inv.getMfgDate());

		inventoryMovement.setMrp(inv.getMrp());

		inventoryMovement.setMrpPackingFactor(inv.getMrpPackingFactor());

		inventoryMovement.setOwnCode(inv.getOwnCode());

		inventoryMovement.setPackingCodeForMrp(inv.getPackingCodeForMrp());

		inventoryMovement.setPackingCodeForPurchaseRate(inv.getPackingCodeForPurchaseRate());

		inventoryMovement.setPackingCodeForRate(inv.getPackingCodeForRate());

		inventoryMovement.setPackingCodeForSalesRate(inv.getPackingCodeForSalesRate());

		inventoryMovement.setPackingTypeCode(inv.getPackingTypeCode());

		inventoryMovement.setPackingTypeFactor(inv.getPackingTypeFactor());

		inventoryMovement.setPurchaseRate(inv.getPurchaseRate());

		inventoryMovement.setPurchaseRatePackingFactor(inv.getPurchaseRatePackingFactor());

		inventoryMovement.setPurity(inv.getPurity());

		inventoryMovement.setPurityCode(inv.getPurityCode());

		inventoryMovement.setQtyInPacking(inv.getQtyInPacking());

		// A positive entered fine weight takes precedence over the computed fine quantity
		if (inv.getEntryFineWt() > 0) {
			// Example: an entered fine weight of 12.5 stores 12.5 as the fine quantity whatever
			// getQtyInUnitFine holds, while 0 or a negative value keeps the computed one.
			// BigDecimal.valueOf uses the double's decimal string, so 12.5 becomes exactly 12.5.
			inventoryMovement.setQtyInUnitFine(BigDecimal.valueOf(inv.getEntryFineWt()));
		} else {
			inventoryMovement.setQtyInUnitFine(inv.getQtyInUnitFine());
		}

		// The raw entered weight is kept as well, even when it is 0, so mapToInventoryEntity can
		// hand it back as a double.
		inventoryMovement.setEntryFineWt(BigDecimal.valueOf(inv.getEntryFineWt()));

		inventoryMovement.setQtyInUnitGross(inv.getQtyInUnitGross());

		inventoryMovement.setQtyInUnitNet(inv.getQtyInUnitNet());

		inventoryMovement.setRate(inv.getRate());

		inventoryMovement.setRatePackingFactor(inv.getRatePackingFactor());

		inventoryMovement.setReferenceEmployeeCode(inv.getReferenceEmployeeCode());

		inventoryMovement.setSalesRate(inv.getSalesRate());

		inventoryMovement.setSalesRatePackingFactor(inv.getSalesRatePackingFactor());

		inventoryMovement.setSchemeCode(inv.getSchemeCode());

		inventoryMovement.setSchemeDiscount(inv.getSchemeDiscount());

		inventoryMovement.setStorageCode(inv.getStorageCode());

		inventoryMovement.setTenantCode(inv.getTenantCode());

		// The ordinal is narrowed to byte, so it fits only while TransactionType has at most 128
		// constants; larger ordinals would wrap to negative numbers.
		// TransactionType.getTransactionType reverses it in mapToInventoryEntity.
		inventoryMovement.setTransactionType((byte) (inv.getTransactionType().ordinal()));

		inventoryMovement.setUnitCode(inv.getUnitCode());

		inventoryMovement.setVoucherNo(inv.getVoucherNo());

		inventoryMovement.setVoucherOwnCode(inv.getVoucherOwnCode());

		inventoryMovement.setVoucherSeries(inv.getVoucherSeries());

		inventoryMovement.setVoucherTypeCode(inv.getVoucherTypeCode());

		inventoryMovement.setVoucherMasterCode(inv.getVoucherMasterCode());

		inventoryMovement.setBreakPackingQty(inv.getBreakPackingQty());

		inventoryMovement.setBreakQtyInUnitClubbed(inv.getBreakQtyInUnitClubbed());

		inventoryMovement.setBreakQtyInUnitGross(inv.getBreakQtyInUnitGross());

		inventoryMovement.setBreakQtyInUnitNet(inv.getBreakQtyInUnitNet());

		inventoryMovement.setOrderNo(inv.getOrderNo());

		inventoryMovement.setOrderMainReferenceCode(inv.getOrderMainReferenceCode());

		inventoryMovement.setSupplierCode(inv.getSupplierCode());

		inventoryMovement.setOrderNo(inv.getOrderNo());

		inventoryMovement.setBatchNo(inv.getBatchNo());

		inventoryMovement.setFinYearSeries(inv.getFinYearSeries());

		inventoryMovement.setValueCalculationMethod(inv.getValueCalculationMethod());

		inventoryMovement.setMrpItemClubbedAmount(inv.getMrpItemClubbedAmount());

		inventoryMovement.setOrderItemReferenceCode(inv.getOrderItemReferenceCode());

		inventoryMovement.setInventoryReferenceCode(inv.getInventoryReferenceCode());

		inventoryMovement.setInventoryReferenceKey(inv.getInventoryReferenceKey());

		inventoryMovement.setTag(inv.getTag());

		inventoryMovement.setPersonCode(inv.getPersonCode());

		inventoryMovement.setOrderTrackingOwnCode(inv.getOrderTrackingOwnCode());

		inventoryMovement.setDocumentNoteOwnCode(inv.getDocumentNoteOwnCode());

		inventoryMovement.setSkipValidation(inv.isSkipValidation());

		inventoryMovement.setSkipBatchEffect(inv.isSkipBatchEffect());

		inventoryMovement.setScmItemCode(inv.getScmItemCode());

		// Quantity, and the weight error and other metal quantity below, arrive as doubles and are
		// converted with BigDecimal.valueOf, which gives their shortest decimal form rather than
		// the full binary expansion.
		inventoryMovement.setQuantity(BigDecimal.valueOf(inv.getQuantity()));

		inventoryMovement.setRangeMasterCode(inv.getRangeMasterCode());

		inventoryMovement.setSubCategoryCode(inv.getSubCategoryCode());

		inventoryMovement.setSequenceNo(inv.getSequenceNo());

		inventoryMovement.setDocumentType(inv.getDocumentTypes());

		inventoryMovement.setRateInstanceCode(inv.getRateInstanceCode());

		inventoryMovement.setDocumentMasterCode(inv.getDocumentMasterCode());

		inventoryMovement.setDocumentTemplateCode(inv.getDocumentTemplateCode());

		inventoryMovement.setSkipInReport(inv.isSkipInReport());

		inventoryMovement.setDocNo(inv.getDocNo());

		inventoryMovement.setSetNo(inv.getSetNo());

		inventoryMovement.setSetItemCode(inv.getSetItemCode());

		inventoryMovement.setAvgRate(inv.isAvgRate());

		inventoryMovement.setSettledUnitQty(inv.getSettledUnitQty());

		inventoryMovement.setWeightError(BigDecimal.valueOf(inv.getWeightError()));

		inventoryMovement.setOtherMetalQty(BigDecimal.valueOf(inv.getOtherMetalQty()));

		if (inv.getDocumentTypes() == 2) {
			// A document type of 2 forces the cancel flag on regardless of inv's own flag; any
			// other type copies the flag as given.
			inventoryMovement.setCancelFlag(true);
		} else {
			inventoryMovement.setCancelFlag(inv.isCancelFlag());
		}

		inventoryMovement.setPersonCode(inv.getPersonCode());

		if (inventoryMovement.getVoucherTypeCode() != 9 && inventoryMovement.getVoucherTypeCode() != 10) {
		}

		inventoryMovement.setLabourTypeCode(inv.getLabourTypeCode());

		// Fall back to the document date when no valid stock-in date is given
		if (inv.getStockInDate() != null && inv.getStockInDate().compareTo(LocalDate.of(2000, 1, 1)) > 0) {
			// Example: a null stock-in date, or one on or before the cutoff (the test is strictly
			// after), stores the document date instead; any later date is kept as given.
			inventoryMovement.setStockInDate(inv.getStockInDate());
		} else {
			inventoryMovement.setStockInDate(inv.getDocumentDate());
		}

		inventoryMovement.setBranchInDate(inv.getBranchInDate());

		// The entity's chargeable weight becomes the document's chargeable unit quantity,
		// converted from double.
		inventoryMovement.setChargeableUnitQty(BigDecimal.valueOf(inv.getChargableWt()));

		// When null, bar code, batch number and order number are replaced by a single space, not
		// an empty string, so the stored document never holds null in these three fields.
		if (inventoryMovement.getBarCode() == null)
			inventoryMovement.setBarCode(" ");

		if (inventoryMovement.getBatchNo() == null)
			inventoryMovement.setBatchNo(" ");

		if (inventoryMovement.getOrderNo() == null)
			inventoryMovement.setOrderNo(" ");

		// Month (1 to 12) and year come from the document date already copied onto the document; a
		// document dated in March stores invMonth 3 and that year. A null document date fails here
		// with NullPointerException.
		inventoryMovement.setInvMonth(inventoryMovement.getDocumentDate().getMonthValue());

		inventoryMovement.setInvYear(inventoryMovement.getDocumentDate().getYear());

		Set<InventoryMovementSubEntity> setOfInventorMovementSub = new HashSet<>();

		setOfInventorMovementSub = inv.getSetOfInventorMovementSub();

		return inventoryMovement;
	}

	/**
	 * Converts sub-entries one by one, and null or empty input yields an empty set, never null.
	 * Only the add-to-batch flag, the two attribute values, batch code, comp code, tenant code and
	 * sequence number are copied, and the id gets just the attribute code. Results go into a
	 * HashSet, so entries that InventoryMovementSub's equals and hashCode treat as equal collapse
	 * into one.
	 */
	public static Set<InventoryMovementSub> getInvSubDetails(
			Set<InventoryMovementSubEntity> setOfInventoryMovementSubModel) {

		Set<InventoryMovementSub> setOfInventoryMovementSub = new HashSet<>();

		if (setOfInventoryMovementSubModel != null && !setOfInventoryMovementSubModel.isEmpty()) {

			for (InventoryMovementSubEntity inventoryMovementSubModel : setOfInventoryMovementSubModel) {

				InventoryMovementSub sub = new InventoryMovementSub();

				sub.setAddToBatch(inventoryMovementSubModel.isAddToBatch());

				sub.setAttributeLookupValue(inventoryMovementSubModel.getAttributeLookupValue());

				if (inventoryMovementSubModel.getAttributeValue() != null) {

					sub.setAttributeValue(inventoryMovementSubModel.getAttributeValue());
				} else {
					// A null attribute value becomes the empty string, so the stored field is
					// never null; the lookup value above is copied as is, null included.
					sub.setAttributeValue("");
				}

				sub.setBatchCode(inventoryMovementSubModel.getBatchCode());

				sub.setCompCode(inventoryMovementSubModel.getCompCode());

				sub.setTenantCode(inventoryMovementSubModel.getTenantCode());

				sub.setSeqNo(inventoryMovementSubModel.getSeqNo());

				InventoryMovementSubId id = new InventoryMovementSubId();

				id.setAttributeCode(inventoryMovementSubModel.getAttributeCode());

				// The id is attached after its attribute code is set; no other part of the id is
				// filled in this method.
				sub.setId(id);

				setOfInventoryMovementSub.add(sub);
			}
		}

		return setOfInventoryMovementSub;
	}

	/**
	 * Maps every entity in viewModels with mapToInventoryMovement and collects the documents in a
	 * HashSet, so input order is not kept and equal documents merge. A null set fails with
	 * NullPointerException, and an empty one returns an empty set. Any entity that breaks the
	 * forward mapping's preconditions aborts the whole call.
	 */
	public Set<InventoryMovement> getClubbedItem(Set<InventoryMovementEntity> viewModels) {
		Set<InventoryMovement> clubbedItems = new HashSet<InventoryMovement>();
		viewModels.stream().forEach(entity -> {
			InventoryMovement item = new InventoryMovement();
			item = mapToInventoryMovement(entity);
			clubbedItems.add(item);
		});
		return clubbedItems;
	}

	/**
	 * Reverse of mapToInventoryMovement: builds a new entity and stamps it with the given action
	 * as its operation type. The weight error, entry fine weight and other metal quantity must be
	 * non-null, because doubleValue is called on each. Values adjusted on the way in come back
	 * adjusted: a defaulted stock-in date returns as the document date, a space-filled bar code,
	 * batch or order number returns as a space, and a fine quantity taken from the entered weight
	 * returns as that weight.
	 */
	public static InventoryMovementEntity mapToInventoryEntity(InventoryMovement inventoryMovement,
			OperationType action) {

		InventoryMovementEntity invEntity = new InventoryMovementEntity();

		invEntity.setAdditionalCharges(inventoryMovement.getAdditionalCharges());

		invEntity.setAdditionalDiscount(inventoryMovement.getAdditionalDiscount());

		invEntity.setApplicationCode(inventoryMovement.getApplicationCode());

		invEntity.setBarCode(inventoryMovement.getBarCode());

		invEntity.setBatchCode(inventoryMovement.getBatchCode());

		invEntity.setBatchCreationMode(inventoryMovement.getBatchCreationMode());

		invEntity.setBatchNo(inventoryMovement.getBatchNo());

		invEntity.setCategoryCode(inventoryMovement.getCategoryCode());

		invEntity.setClubbedItemAmount(inventoryMovement.getClubbedItemAmount());

		invEntity.setClubbedItemQtyInPacking(inventoryMovement.getClubbedItemQtyInPacking());

		invEntity.setClubbedItemQtyInUnit(inventoryMovement.getClubbedItemQtyInUnit());

		invEntity.setClubbedServiceChargesAmount(inventoryMovement.getClubbedServiceChargesAmount());

		invEntity.setCompCode(inventoryMovement.getCompCode());

		invEntity.setDocumentDate(inventoryMovement.getDocumentDate());

		invEntity.setDocumentOwnCode(inventoryMovement.getDocumentOwnCode());

		invEntity.setEntryClubCode(inventoryMovement.getEntryClubCode());

		// Rebuilds the enum from the ordinal stored by the forward mapping.
		invEntity.setEntryClubPosition(EntryClubPosition.getEntryClubPosition(inventoryMovement.getEntryClubPosition()));

		invEntity.setExpiryDate(inventoryMovement.getExpiryDate());

		invEntity.setFreeQtyInPacking(inventoryMovement.getFreeQtyInPacking());

		invEntity.setInstallationcode(inventoryMovement.getInstallationCode());

		invEntity.setItemAmount(inventoryMovement.getItemAmount());

		invEntity.setItemCode(inventoryMovement.getItemCode());

		invEntity.setLabelNo(inventoryMovement.getLabelNo());

		invEntity.setLineItemBlockNo(inventoryMovement.getLineItemBlockNo());

		invEntity.setLineItemNo(inventoryMovement.getLineItemNo());

		invEntity.setLocationCode(inventoryMovement.getLocationCode());

		invEntity.setMfgDate(inventoryMovement.getMfgDate());

		invEntity.setMrp(inventoryMovement.getMrp());

		invEntity.setMrpPackingFactor(inventoryMovement.getMrpPackingFactor());

		invEntity.setOwnCode(inventoryMovement.getOwnCode());

		invEntity.setPackingCodeForMrp(inventoryMovement.getPackingCodeForMrp());

		invEntity.setPackingCodeForPurchaseRate(inventoryMovement.getPackingCodeForPurchaseRate());

		invEntity.setPackingCodeForRate(inventoryMovement.getPackingCodeForRate());

		invEntity.setPackingCodeForSalesRate(inventoryMovement.getPackingCodeForSalesRate());

		invEntity.setPackingTypeCode(inventoryMovement.getPackingTypeCode());

		invEntity.setPackingTypeFactor(inventoryMovement.getPackingTypeFactor());

		invEntity.setPurchaseRate(inventoryMovement.getPurchaseRate());

		invEntity.setPurchaseRatePackingFactor(inventoryMovement.getPurchaseRatePackingFactor());

		invEntity.setPurity(inventoryMovement.getPurity());

		invEntity.setPurityCode(inventoryMovement.getPurityCode());

		invEntity.setQtyInPacking(inventoryMovement.getQtyInPacking());

		invEntity.setQtyInUnitFine(inventoryMovement.getQtyInUnitFine());

		invEntity.setQtyInUnitGross(inventoryMovement.getQtyInUnitGross());

		invEntity.setQtyInUnitNet(inventoryMovement.getQtyInUnitNet());

		invEntity.setRate(inventoryMovement.getRate());

		invEntity.setRatePackingFactor(inventoryMovement.getRatePackingFactor());

		invEntity.setReferenceEmployeeCode(inventoryMovement.getReferenceEmployeeCode());

		invEntity.setSalesRate(inventoryMovement.getSalesRate());

		invEntity.setSalesRatePackingFactor(inventoryMovement.getSalesRatePackingFactor());

		invEntity.setSchemeCode(inventoryMovement.getSchemeCode());

		invEntity.setSchemeDiscount(inventoryMovement.getSchemeDiscount());

		invEntity.setStorageCode(inventoryMovement.getStorageCode());

		invEntity.setTenantCode(inventoryMovement.getTenantCode());

		invEntity.setTransactionType(TransactionType.getTransactionType(inventoryMovement.getTransactionType()));

		invEntity.setUnitCode(inventoryMovement.getUnitCode());

		invEntity.setMrpItemClubbedAmount(inventoryMovement.getMrpItemClubbedAmount());

		invEntity.setVoucherNo(inventoryMovement.getVoucherNo());

		invEntity.setVoucherOwnCode(inventoryMovement.getVoucherOwnCode());

		invEntity.setVoucherSeries(inventoryMovement.getVoucherSeries());

		invEntity.setVoucherTypeCode(inventoryMovement.getVoucherTypeCode());

		invEntity.setVoucherMasterCode(inventoryMovement.getVoucherMasterCode());

		invEntity.setOrderNo(inventoryMovement.getOrderNo());

		invEntity.setOrderMainReferenceCode(inventoryMovement.getOrderMainReferenceCode());

		invEntity.setOrderItemReferenceCode(inventoryMovement.getOrderItemReferenceCode());

		invEntity.setOrderTrackingOwnCode(inventoryMovement.getOrderTrackingOwnCode());

		invEntity.setStockInDate(inventoryMovement.getStockInDate());

		invEntity.setBatchNo(inventoryMovement.getBatchNo());

		invEntity.setFinYearSeries(inventoryMovement.getFinYearSeries());

		invEntity.setTag(inventoryMovement.getTag());

		invEntity.setSkipValidation(inventoryMovement.isSkipValidation());

		invEntity.setInventoryReferenceCode(inventoryMovement.getInventoryReferenceCode());

		invEntity.setInventoryReferenceKey(inventoryMovement.getInventoryReferenceKey());

		invEntity.setValueCalculationMethod(inventoryMovement.getValueCalculationMethod());

		invEntity.setSubCategoryCode(inventoryMovement.getSubCategoryCode());

		invEntity.setSequenceNo(inventoryMovement.getSequenceNo());

		invEntity.setDocumentTypes(inventoryMovement.getDocumentType());

		invEntity.setRateInstanceCode(inventoryMovement.getRateInstanceCode());

		invEntity.setPersonCode(inventoryMovement.getPersonCode());

		invEntity.setSupplierCode(inventoryMovement.getSupplierCode());

		// The operation type comes from the caller's action argument, not from the document.
		invEntity.setOperarationType(action);

		invEntity.setSetNo(inventoryMovement.getSetNo());

		invEntity.setSetItemCode(inventoryMovement.getSetItemCode());

		invEntity.setAvgRate(inventoryMovement.isAvgRate());

		invEntity.setSettledUnitQty(inventoryMovement.getSettledUnitQty());

		// doubleValue can round a BigDecimal that has more digits than a double holds, so these
		// three amounts may not match the stored document exactly.
		invEntity.setWeightError(inventoryMovement.getWeightError().doubleValue());
		 
		invEntity.setBreakPackingQty(inventoryMovement.getBreakPackingQty());
		 
		invEntity.setBreakQtyInUnitClubbed(inventoryMovement.getBreakQtyInUnitClubbed());
		 
		invEntity.setBreakQtyInUnitGross(inventoryMovement.getBreakQtyInUnitGross());
		 
		invEntity.setBreakQtyInUnitNet(inventoryMovement.getBreakQtyInUnitNet());		 
		 
		invEntity.setBranchInDate(inventoryMovement.getBranchInDate());
		 
		invEntity.setEntryFineWt(inventoryMovement.getEntryFineWt().doubleValue());  
		
		invEntity.setOtherMetalQty(inventoryMovement.getOtherMetalQty().doubleValue());
		
		invEntity.setFinYearCode(inventoryMovement.getFinYearCode());
		
		// The cancel flag returns as stored, so a document forced to cancelled by document type 2
		// reads back as cancelled.
		invEntity.setCancelFlag(inventoryMovement.isCancelFlag());

		inventoryMovement = null;

		return invEntity;
	}
}
