/*
 * Looks up and updates inventory batch records through an injected InventoryDataRepository.
 * Lookups build a list of Hibernate equality criteria and take the first matching row, optionally
 * under an update lock: a batch stock row found by id or by an inventory movement's fields, or a
 * clubbing row for an item clubbed under a main batch. Updates run HQL bulk statements that write
 * a batch code onto a movement and its sub-rows, or set clubbing codes or amounts on a batch stock
 * row. Update failures are rethrown as AcmeException.
 */
package com.acme.inventory.data.repository;

import com.acme.common.core.customenum.BatchType;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.InventoryBatchclubbing;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class MaintainBatchRepositoryImpl implements
		MaintainBatchRepository {

	/**
	 * Shared data access used by every method, set once through constructor injection.
	 */
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	public MaintainBatchRepositoryImpl(InventoryDataRepository inventoryDataRepository) {
		this.inventoryDataRepository = inventoryDataRepository;
	}
	
	
	/**
	 * Gets the batch stock record for the given batch code.
	 * @param aInventoryBatchCode
	 * @param applyLock
	 * @return the batch stock record
	 */
	@Override
	public InventoryBatchstock getBatchDetail(
			long aInventoryBatchCode, boolean applyLock) {
		Long id = Long.valueOf(aInventoryBatchCode);
		// When applyLock is true the row is read with getByIdWithUpdateLock; otherwise a plain
		// getById is used.
		if(applyLock)
			return inventoryDataRepository.getByIdWithUpdateLock(InventoryBatchstock.class, id);
		else		
			return inventoryDataRepository.getById(InventoryBatchstock.class, id);	
		}
	
	
	/**
	 * Matches company, tenant, location, batch string, order item reference, item, purity, purity
	 * code and storage code, then adds further criteria chosen by the movement's batch creation
	 * mode.
	 */
	@Override
	public InventoryBatchstock getBatchDetails(InventoryMovement inventoryMovement, String batchStr,boolean applyLock) {
		List<Criterion> criteriaList = new ArrayList<Criterion>();
		criteriaList.add(Restrictions.eq("compCode",
				Integer.valueOf(inventoryMovement.getCompCode())));
		criteriaList.add(Restrictions.eq("tenantCode",
				Integer.valueOf(inventoryMovement.getTenantCode())));
		criteriaList.add(Restrictions.eq("locationCode",
				Integer.valueOf(inventoryMovement.getLocationCode())));
		criteriaList.add(Restrictions.eq("batchString", batchStr));
		criteriaList.add(Restrictions.eq("orderItemReferenceCode",
				Long.valueOf(inventoryMovement.getOrderItemReferenceCode())));
		criteriaList.add(Restrictions.eq("itemCode",
				Integer.valueOf(inventoryMovement.getItemCode())));
		criteriaList.add(Restrictions.eq("purity", inventoryMovement.getPurity()));
		criteriaList.add(Restrictions.eq("purityCode",
				Integer.valueOf(inventoryMovement.getPurityCode())));
		criteriaList.add(Restrictions.eq("storageCode",
				Integer.valueOf(inventoryMovement.getStorageCode())));

		// A movement with creation mode 0 and label number 0 is switched to mode 3 in place, so
		// the caller's object changes and every mode check below sees 3, not 0.
		if (inventoryMovement.getBatchCreationMode() == 0
				&& inventoryMovement.getLabelNo() == 0)
			inventoryMovement.setBatchCreationMode((byte) 3);

		// Category code restricts the match only when the mode is neither the ITEM_BATCH nor the
		// DEFAULT ordinal.
		if (inventoryMovement.getBatchCreationMode() != BatchType.ITEM_BATCH.ordinal()
				&& inventoryMovement.getBatchCreationMode() != BatchType.DEFAULT.ordinal()) {
			criteriaList.add(Restrictions.eq("categoryCode",
					Integer.valueOf(inventoryMovement.getCategoryCode())));
		}  
		// These checks are independent: LABEL_BATCH also matches on label number, INV_BATCH also
		// matches on the movement's own code, and any other mode adds nothing more.
		if (inventoryMovement.getBatchCreationMode() == BatchType.LABEL_BATCH.ordinal()) {
			criteriaList.add(Restrictions.eq("labelNo",
					Integer.valueOf(inventoryMovement.getLabelNo())));
		}  
		if(inventoryMovement.getBatchCreationMode() == BatchType.INV_BATCH.ordinal()) {
			criteriaList.add(Restrictions.eq("inventoryMovementOwnCode",Long.valueOf(inventoryMovement.getOwnCode())));
		}  
		List<InventoryBatchstock> batchRecords = null;
		if(applyLock)
			batchRecords = inventoryDataRepository.getAllWithUpdateLock(InventoryBatchstock.class, criteriaList, null,null,null);
		else
			batchRecords = inventoryDataRepository.getAll(InventoryBatchstock.class, criteriaList,null, null, null);

		// When several rows match, only the first in returned order is used; an empty or null list
		// gives null.
		if(batchRecords != null && !batchRecords.isEmpty()) {
			return batchRecords.get(0);
		}
		return null;
	}

	@Override
	public InventoryBatchclubbing getBatchDetailsForClubbedItem(
			InventoryMovement clubbedItem, long mainItemBatchCode) {
		List<Criterion> criteriaList = new ArrayList<Criterion>();
		criteriaList.add(Restrictions.eq("compCode",
				Integer.valueOf(clubbedItem.getCompCode())));
		criteriaList.add(Restrictions.eq("tenantCode",
				Integer.valueOf(clubbedItem.getTenantCode())));

		// Stones match on item, main batch code, position, category and rate; other positions
		// match on main batch code, position and primary unit code.
		if(clubbedItem.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()) {
			criteriaList.add(Restrictions.eq("itemCode",Integer.valueOf(clubbedItem.getItemCode())));
			criteriaList.add(Restrictions.eq("entryClubCode", Long.valueOf(mainItemBatchCode)));
			criteriaList.add(Restrictions.eq("entryClubPosition", Integer.valueOf(clubbedItem.getEntryClubPosition())));
			criteriaList.add(Restrictions.eq("categoryCode",Integer.valueOf(clubbedItem.getCategoryCode())));
			criteriaList.add(Restrictions.eq("rate", clubbedItem.getRate()));
		}else{
			criteriaList.add(Restrictions.eq("entryClubCode", Long.valueOf(mainItemBatchCode)));
			criteriaList.add(Restrictions.eq("entryClubPosition", Integer.valueOf(clubbedItem.getEntryClubPosition())));
			criteriaList.add(Restrictions.eq("primaryUnitCode", Integer.valueOf(clubbedItem.getUnitCode())));
		}

		List<InventoryBatchclubbing> batchRecords =  inventoryDataRepository.getAll(InventoryBatchclubbing.class, criteriaList, null,null, null);
		// Outgoing stones: retry without the rate restriction
		if(batchRecords.isEmpty() && clubbedItem.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()
				&& clubbedItem.getTransactionType() == TransactionType.OUT.ordinal()) {
			// Drops the last criterion, which is the rate because it is added last in the stones
			// branch. For example, the list of seven criteria becomes six, leaving rate
			// unrestricted, so reordering the additions above would remove the wrong restriction.
			criteriaList.remove(criteriaList.size()-1);
			batchRecords =  inventoryDataRepository.getAll(InventoryBatchclubbing.class, criteriaList, null,null, null);
			if(batchRecords.isEmpty()) {
				return null;
			}
		} 
		// Covers the first query when no retry applied; the first matching clubbing row is
		// returned.
		if(batchRecords.isEmpty()) {
			return null;
		}
		return batchRecords.get(0);
	}



	@Override
	public void updateBatchCodeOfInventoryMovement(long inventoryMovementOwncode,
			long batchCode, int entryClubPosition) {
		Query hqlQuery = null;
		Long ownCodeId =Long.valueOf(inventoryMovementOwncode);
		long newBatchCode=batchCode;

		// The main movement row is matched only by own code, with no financial-year filter.
		String query="update InventoryMovement a set a.batchCode =:batchCode " +				 
				" where a.ownCode=:id1";
		hqlQuery = inventoryDataRepository.createQuery(query);
		hqlQuery.setParameter("id1", ownCodeId);
		hqlQuery.setParameter("batchCode", newBatchCode);
		System.out.println(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		try{
		// A failure here is wrapped in AcmeException and rethrown, so the sub-row update below does not run.
		hqlQuery.executeUpdate();
		}catch (Exception e) {
			throw new AcmeException("CanNot Update InventoryMovement BatchCode",e);
		}
		// Sub-rows are updated unless the position is the SERVICECHARGES ordinal. They are matched
		// by own code and the tenant's firm financial year id, and their entry club position is
		// set as well.
		if(entryClubPosition != EntryClubPosition.SERVICECHARGES.ordinal()){
		query="update InventoryMovementSub a set a.batchCode =:batchCode " +
				" , a.entryClubPosition =:entryClubPosition " +
				" where a.id.inventoryMovementOwnCode=:id and a.id.finYearCode=:finYearCode";
		hqlQuery = inventoryDataRepository.createQuery(query);
		hqlQuery.setParameter("id", ownCodeId);
		hqlQuery.setParameter("batchCode",newBatchCode);
		hqlQuery.setParameter("entryClubPosition",entryClubPosition);
		hqlQuery.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			// As with the main-row update, a failure here is wrapped in AcmeException and rethrown.
			throw new AcmeException(" CanNot Update InventoryMovementSub BatchCode :-"+e	);
		}
		}
	}


	@Override
	public void updateBatchEntry(int compCode, int tenantCode,
			Map<String, Object> valueMap, boolean queryFlag) {
		StringBuilder queryStr = new StringBuilder(70);
		queryStr.append("update InventoryBatchstock");
		// A true queryFlag writes the three clubbing codes; false writes the clubbed item amount
		// and the service charges amount.
		if(queryFlag) {
			queryStr.append(" set entryClubCode=:entryClubCode ,")
			.append(" labelingBatchCode=:labelingBatchCode,inwardBatchCode=:inwardBatchCode");
		}else {
			queryStr.append(" set clubbedItemAmount=:clubbedAmount, ")
			.append(" clubbedServiceChargesAmount=:charges");			
		}
		queryStr.append(" where compCode =:compCode and tenantCode=:tenantCode")
		.append(" and ownCode=:ownCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", compCode);
		hqlQuery.setParameter("tenantCode", tenantCode);
		// valueMap must hold "ownCode" whose text parses as a long; a missing key or non-numeric
		// text fails here, before any update runs.
		hqlQuery.setParameter("ownCode", Long.valueOf(valueMap.get("ownCode").toString()));
		if(queryFlag) {
			// All three codes take the same ownCode value, so the row points at itself. For
			// example, ownCode 42 sets entryClubCode, labelingBatchCode and inwardBatchCode to 42.
			hqlQuery.setParameter("entryClubCode", Long.valueOf(valueMap.get("ownCode").toString()));
			hqlQuery.setParameter("labelingBatchCode", Long.valueOf(valueMap.get("ownCode").toString()));
			hqlQuery.setParameter("inwardBatchCode", Long.valueOf(valueMap.get("ownCode").toString()));
		}else {
			// Amounts are built with the BigDecimal string constructor from "clubbedAmt" and
			// "clubbedCrg", so text such as "125.50" keeps its exact scale.
			hqlQuery.setParameter("clubbedAmount", new BigDecimal(valueMap.get("clubbedAmt").toString()));
			hqlQuery.setParameter("charges", new BigDecimal(valueMap.get("clubbedCrg").toString()));
		}
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			// Any failure of the bulk update is wrapped with its cause in AcmeException.
			throw new AcmeException("CanNot Update InventoryBatchstock",e);
		}	
	}

}
