/*
 * Builds fixed sample inventory records in memory, with nothing read or persisted here.
 * initialiseInventoryMovement yields a movement carrying three attribute sub-entries, and
 * manageStone calls it three times, each call producing a fresh, independent object.
 * initialiseBatch derives a zero-balance batch stock from a persisted movement, while getBatch and
 * getInventoryBatChRelabelingDummyData return fully literal records. Every date comes from the
 * shared dateUtility field, so that field must be assigned before calling
 * initialiseInventoryMovement, manageStone, getInventoryBatChRelabelingDummyData or getBatch.
 */
package com.acme.inventory.service.dummydata;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.core.utility.DateUtility;
import com.acme.commons.core.inventorymasters.BatchRelabelingEntity;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DummyData {

	/**
	 * Supplies the current local date used for every date field set in this class; initialiseBatch
	 * is the only method that never reads it.
	 */
	DateUtility dateUtility;

	/**
	 * Returns a new movement on every call, so a caller may mutate the result without affecting
	 * later calls.
	 */
	public InventoryMovementEntity initialiseInventoryMovement() {

		InventoryMovementEntity inventoryMovement = new InventoryMovementEntity();
		// BigDecimal.valueOf(double) goes through Double.toString, so 10.0 becomes 10.0 with scale
		// 1 and 2.1 below stays exactly 2.1.
		inventoryMovement.setAdditionalCharges(BigDecimal.valueOf(10.0));
		inventoryMovement.setAdditionalDiscount(BigDecimal.valueOf(20));
		inventoryMovement.setApplicationCode(1);
		inventoryMovement.setBarCode("");
		inventoryMovement.setBatchCode(0);
		inventoryMovement.setBatchCreationMode((byte) 3);
		inventoryMovement.setCategoryCode(1);
		inventoryMovement.setClubbedItemAmount(BigDecimal.valueOf(1000));
		inventoryMovement.setClubbedItemQtyInPacking(BigDecimal.valueOf(2));
		// new BigDecimal(double) keeps the double's exact binary value; 2.5 is exactly
		// representable, so this yields 2.5 with scale 1.
		inventoryMovement.setClubbedItemQtyInUnit(new BigDecimal(2.5));
		inventoryMovement.setClubbedServiceChargesAmount(BigDecimal.valueOf(100));
		inventoryMovement.setCompCode(1);
		// Document, expiry and manufacturing dates all take today's date, so expiry equals
		// manufacture date in this sample.
		inventoryMovement.setDocumentDate(dateUtility.getLocalDate());
		inventoryMovement.setDocumentOwnCode(1l);
		inventoryMovement.setEntryClubCode(1l);
		inventoryMovement.setEntryClubPosition(EntryClubPosition.ORNAMENT);
		inventoryMovement.setExpiryDate(dateUtility.getLocalDate());
		inventoryMovement.setFreeQtyInPacking(BigDecimal.valueOf(2));
		inventoryMovement.setInstallationcode(1);
		inventoryMovement.setItemAmount(BigDecimal.valueOf(15000));
		inventoryMovement.setItemCode(2);
		inventoryMovement.setLabelNo(0);
		inventoryMovement.setLineItemBlockNo((byte) 1);
		inventoryMovement.setLocationCode(3);
		inventoryMovement.setMfgDate(dateUtility.getLocalDate());
		inventoryMovement.setMrp(BigDecimal.ZERO);
		inventoryMovement.setMrpPackingFactor(BigDecimal.ZERO);
		inventoryMovement.setMrpPackingFactor(BigDecimal.ZERO);
		inventoryMovement.setOwnCode(263);
		inventoryMovement.setPackingCodeForMrp(0);
		inventoryMovement.setPackingCodeForPurchaseRate(1);
		inventoryMovement.setPackingCodeForRate(1);
		inventoryMovement.setPackingTypeCode(1);
		inventoryMovement.setPurchaseRatePackingFactor(BigDecimal.ZERO);
		inventoryMovement.setPurchaseRate(BigDecimal.ZERO);
		inventoryMovement.setPurchaseRatePackingFactor(BigDecimal.ZERO);
		inventoryMovement.setPurity(BigDecimal.valueOf(22.00));
		inventoryMovement.setPurityCode(1);
		inventoryMovement.setQtyInPacking(BigDecimal.valueOf(1l));
		inventoryMovement.setQtyInUnitFine(BigDecimal.valueOf(2.1d));
		inventoryMovement.setQtyInUnitGross(BigDecimal.valueOf(2.5d));
		inventoryMovement.setQtyInUnitNet(BigDecimal.valueOf(2.5d));
		inventoryMovement.setRate(BigDecimal.valueOf(2500));
		inventoryMovement.setRatePackingFactor(BigDecimal.valueOf(0));
		inventoryMovement.setReferenceEmployeeCode(1);
		inventoryMovement.setSalesRate(BigDecimal.valueOf(2500));
		inventoryMovement.setSalesRatePackingFactor(BigDecimal.valueOf(0l));
		inventoryMovement.setSchemeCode(0);
		inventoryMovement.setSchemeDiscount(BigDecimal.ZERO);
		inventoryMovement.setStorageCode(0);
		inventoryMovement.setTenantCode(1);
		inventoryMovement.setTransactionType(TransactionType.IN);
		inventoryMovement.setUnitCode(0);
		inventoryMovement.setPackingTypeFactor(BigDecimal.ZERO);

		// A HashSet keeps the three entries only if InventoryMovementSubEntity equality tells them
		// apart; attribute codes 10, 9 and 11 differ.
		Set<InventoryMovementSubEntity> setOfInventoryMovementSubs = new HashSet<>();

		InventoryMovementSubEntity inventorySub = new InventoryMovementSubEntity();
		inventorySub.setAddToBatch(true);
		inventorySub.setAttributeCode(10);
		inventorySub.setAttributeLookupValue(1);
		inventorySub.setAttributeValue("2.''");
		// Each sub-entry copies batch, company and tenant codes plus the parent's ownCode, so they
		// link to ownCode 263 as read at this point.
		inventorySub.setBatchCode(inventoryMovement.getBatchCode());
		inventorySub.setCompCode(inventoryMovement.getCompCode());
		inventorySub.setTenantCode(inventoryMovement.getTenantCode());
		inventorySub.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());
		setOfInventoryMovementSubs.add(inventorySub);

		inventorySub = new InventoryMovementSubEntity();
		inventorySub.setAttributeCode(9);
		inventorySub.setAddToBatch(true);
		inventorySub.setAttributeLookupValue(3);
		inventorySub.setAttributeValue("Green");
		inventorySub.setBatchCode(inventoryMovement.getBatchCode());
		inventorySub.setCompCode(inventoryMovement.getCompCode());
		inventorySub.setTenantCode(inventoryMovement.getTenantCode());
		inventorySub.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());
		setOfInventoryMovementSubs.add(inventorySub);

		inventorySub = new InventoryMovementSubEntity();
		inventorySub.setAttributeCode(11);
		// Unlike the first two attributes, this one is flagged not to be added to the batch.
		inventorySub.setAddToBatch(false);
		inventorySub.setAttributeLookupValue(3);
		inventorySub.setAttributeValue("red");
		inventorySub.setBatchCode(inventoryMovement.getBatchCode());
		inventorySub.setCompCode(inventoryMovement.getCompCode());
		inventorySub.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());
		inventorySub.setTenantCode(inventoryMovement.getTenantCode());
		setOfInventoryMovementSubs.add(inventorySub);

		// Sub-entries are attached only after all three are built, so the parent receives the
		// complete set in one call.
		inventoryMovement.setSetOfInventorMovementSub(setOfInventoryMovementSubs);

		return inventoryMovement;

	}

	/**
	 * Collects three movements: the first keeps the ORNAMENT position with item 2, and the other
	 * two switch to STONES with items 21 and 22.
	 */
	public Set<InventoryMovementEntity> manageStone() {

		DummyData dummyData = this;
		Set<InventoryMovementEntity> itemDetails = new HashSet<>();
		InventoryMovementEntity itemDetail = dummyData.initialiseInventoryMovement();
		itemDetails.add(itemDetail);
		itemDetail = dummyData.initialiseInventoryMovement();
		// Overrides are applied after initialiseInventoryMovement has already built the
		// sub-entries, so those sub-entries still carry inventoryMovementOwnCode 263 rather than
		// 153 or 154.
		itemDetail.setEntryClubPosition(EntryClubPosition.STONES);
		itemDetail.setItemCode(21);
		itemDetail.setOwnCode(153);
		itemDetails.add(itemDetail);

		itemDetail = dummyData.initialiseInventoryMovement();
		itemDetail.setEntryClubPosition(EntryClubPosition.STONES);
		itemDetail.setItemCode(22);
		itemDetail.setOwnCode(154);
		itemDetails.add(itemDetail);

		return itemDetails;
	}

	/**
	 * Takes item, location, expiry, purity, club, company, label and storage values from the given
	 * movement, fixes the batch string and description, and starts every balance and clubbed total
	 * at zero.
	 */
	public InventoryBatchstock initialiseBatch(InventoryMovement inventoryMovement) {
		InventoryBatchstock batchStock = new InventoryBatchstock();
		batchStock.setItemCode(inventoryMovement.getItemCode());
		batchStock.setLocationCode(inventoryMovement.getLocationCode());
		batchStock.setBatchString("demo");
		batchStock.setBatchDescription("demo");
		batchStock.setExpiryDate(inventoryMovement.getExpiryDate());
		batchStock.setPurity(inventoryMovement.getPurity());
		batchStock.setPurityCode(inventoryMovement.getPurityCode());
		// The long entry club code is narrowed to int, so any value outside the int range loses
		// its high bits.
		batchStock.setEntryClubCode((int) inventoryMovement.getEntryClubCode());
		batchStock.setEntryClubPosition(inventoryMovement.getEntryClubPosition());
		// All balance quantities start at zero; a movement's quantities are not copied into them
		// here.
		batchStock.setBalFreeQtyInPacking(BigDecimal.ZERO);
		batchStock.setBalQtyInPacking(BigDecimal.ZERO);
		batchStock.setBalQtyInUnitFine(BigDecimal.ZERO);
		batchStock.setBalQtyInUnitGross(BigDecimal.ZERO);
		batchStock.setBalQtyInUnitNet(BigDecimal.ZERO);
		batchStock.setClubbedItemAmount(BigDecimal.ZERO);
		batchStock.setClubbedItemQtyInPacking(BigDecimal.ZERO);
		batchStock.setClubbedItemQtyInUnit(BigDecimal.ZERO);
		batchStock.setClubbedServiceChargesAmount(BigDecimal.ZERO);
		batchStock.setCompCode(inventoryMovement.getCompCode());
		// This value is replaced further down by the movement's own code, which is the one the
		// returned batch keeps.
		batchStock.setInventoryMovementOwnCode(2l);
		batchStock.setItemCode(inventoryMovement.getItemCode());
		batchStock.setLabelNo(inventoryMovement.getLabelNo());
		batchStock.setLocationCode(inventoryMovement.getLocationCode());
		batchStock.setPurity(inventoryMovement.getPurity());
		batchStock.setPurityCode(inventoryMovement.getPurityCode());
		batchStock.setStorageCode(inventoryMovement.getStorageCode());
		batchStock.setBarCode("");
		batchStock.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());
		return batchStock;
	}

	/**
	 * Returns a single-element list, dated today, for batch 11154 and document 158.
	 */
	public List<BatchRelabelingEntity> getInventoryBatChRelabelingDummyData() {
		List<BatchRelabelingEntity> listofInventoryBatchRelabelings = new ArrayList<>();
		BatchRelabelingEntity inventoryBatchRelabeling = new BatchRelabelingEntity();
		inventoryBatchRelabeling.setBatchCode(11154l);
		inventoryBatchRelabeling.setCategoryCode(123);
		inventoryBatchRelabeling.setCompCode(1);
		inventoryBatchRelabeling.setDocumentOwnCode(158l);
		// Entry club position is a plain int here, whereas the movement methods above use the
		// EntryClubPosition enum.
		inventoryBatchRelabeling.setEntryClubPosition(1);
		inventoryBatchRelabeling.setRelabelingDate(dateUtility.getLocalDate());
		inventoryBatchRelabeling.setTenantCode(1);
		inventoryBatchRelabeling.setValueCalculationMethod(1);
		inventoryBatchRelabeling.setVoucherNo(0);
		inventoryBatchRelabeling.setVoucherSeries("abc");
		listofInventoryBatchRelabelings.add(inventoryBatchRelabeling);

		return listofInventoryBatchRelabelings;
	}

	/**
	 * Returns a batch stock built purely from literals, apart from three dates taken from
	 * dateUtility.
	 */
	public InventoryBatchstock getBatch() {

		InventoryBatchstock invBatch = new InventoryBatchstock();

		// new BigDecimal(double) drops trailing zeros written in the literal, so 1.000 becomes 1
		// with scale 0; equals against a scale-3 value is false, although compareTo reports them
		// equal.
		invBatch.setBalFreeQtyInPacking(new BigDecimal(0.000));
		invBatch.setBalQtyInPacking(new BigDecimal(0));
		// Because 0.920 has no exact double form, this stores the double's full binary expansion
		// rather than 0.920.
		invBatch.setBalQtyInUnitFine(new BigDecimal(0.920));
		invBatch.setBalQtyInUnitGross(new BigDecimal(1.000));
		invBatch.setBalQtyInUnitNet(new BigDecimal(1.000));
		invBatch.setBatchDescription(".ANGT00000056");
		invBatch.setBatchString("0000000056");
		invBatch.setCategoryCode(4533);
		invBatch.setEntryClubCode(11043l);
		invBatch.setEntryClubPosition(1);
		invBatch.setExpiryDate(dateUtility.getLocalDate());
		invBatch.setIsCompleteFlag(false);
		invBatch.setLabelNo(56);
		invBatch.setLocationCode(35);
		invBatch.setMrp(new BigDecimal(0.0000));
		invBatch.setMrpItemClubbedAmount(new BigDecimal(0.00000));
		invBatch.setMrpPackingFactor(new BigDecimal(0.000));
		invBatch.setOrderItemReferenceCode(0l);
		invBatch.setOrderMainReferenceCode(0l);
		invBatch.setOrderNo("");
		invBatch.setPrimaryUnitCode(0);
		invBatch.setPurchaseRate(new BigDecimal(0.00000));
		invBatch.setPurchaseRatePackingFactor(new BigDecimal(0.000));
		invBatch.setPurity(new BigDecimal(22.00));
		invBatch.setPurityCode(2);
		invBatch.setRatePackingFactor(new BigDecimal(0.000));
		invBatch.setRelabelingDate(dateUtility.getLocalDate());
		invBatch.setSalesRate(new BigDecimal(0.0000));
		invBatch.setSalesRatePackingFactor(new BigDecimal(0.000));
		invBatch.setStockInDate(dateUtility.getLocalDate());
		invBatch.setStorageCode(0);
		invBatch.setSupplierCode(0);
		invBatch.setTenantCode(1);
		invBatch.setCompCode(1);
		// ownCode and entryClubCode share the value 11043 in this sample.
		invBatch.setOwnCode(11043l);
		invBatch.setBarCode(".ANGT00000056");
		invBatch.setItemCode(1538);
		invBatch.setClubbedItemAmount(new BigDecimal(0));
		invBatch.setClubbedItemQtyInPacking(new BigDecimal(0));
		invBatch.setClubbedItemQtyInUnit(new BigDecimal(0));
		invBatch.setClubbedServiceChargesAmount(new BigDecimal(514.0));
		invBatch.setItemAmount(new BigDecimal(2960.00));
		invBatch.setRate(new BigDecimal(2960.0));

		return invBatch;
	}

}
