/*
 * Keeps a used-quantity ledger in step with inventory movements, one InventoryUsedReference row
 * per reference code, reference key and financial year. updateInventoryPackingBalance sums pieces,
 * gross and net weight over runs of adjacent movements that share a reference code, and posts each
 * run through updateReferenceUsedQty. That method locks the row. When a CREATE or MODIFY finds no
 * row, it inserts one seeded with the run totals. Otherwise getUpdatedbalance adds or subtracts
 * the run and updateUsedInventoryBalance writes the result.
 * applyCancelRestoreEffectOnReferenceDocument replays a document's stored ornament movements
 * through the same path.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.core.persistence.document.InventoryUsedReferenceId;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MaintainInventoryScheduleImpl extends BaseTransactionServiceForInventory implements MaintainInventorySchedule {

	private InventoryDataRepository inventoryDataRepository;
	private InventoryMovementMapper inventoryMovementMapper;

	@Autowired
	public MaintainInventoryScheduleImpl(InventoryDataRepository inventoryDataRepository, InventoryMovementMapper inventoryMovementMapper){
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMovementMapper = inventoryMovementMapper;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED,readOnly = false)
	public void updateInventoryPackingBalance(List<InventoryMovementEntity> inventoryMovement,InventoryMovement oldinInventoryMovement,OperationType action) {
		// The loop keeps one open run: its reference code, its key and its running totals. A code
		// that reappears after another code starts a fresh run, which is posted separately.
		// Example: codes 5, 5, 7 with 1, 2 and 3 pieces post 3 pieces to code 5 when the 7
		// arrives, then 3 pieces to code 7 after the loop.
		long tempInvRefCode =0;
		int balancePcs = 0 ;
		BigDecimal balanceGross= new BigDecimal(0);
		BigDecimal balanceNet= new BigDecimal(0);
		String referencekey = "";

		for(InventoryMovementEntity entity :inventoryMovement) {

			if(tempInvRefCode != entity.getInventoryReferenceCode() && entity.getInventoryReferenceCode()!= 0) {
				// A finished run is posted only when its piece count is non-zero or a weight is
				// above zero, and the totals are reset only after a post.
				if(balancePcs != 0 || balanceGross.compareTo(BigDecimal.ZERO)== 1 ||  balanceNet.compareTo(BigDecimal.ZERO)== 1) {
					updateReferenceUsedQty(tempInvRefCode,referencekey,balancePcs,balanceNet,balanceGross,action);
					balancePcs = 0;
					balanceGross = BigDecimal.valueOf(0);
					balanceNet = BigDecimal.valueOf(0);

				}
				tempInvRefCode = entity.getInventoryReferenceCode();
				referencekey = entity.getInventoryReferenceKey();
				// Packing quantity is taken through intValue, so the totals count whole pieces.
				balancePcs = balancePcs + entity.getQtyInPacking().intValue();
				balanceGross = balanceGross.add(entity.getQtyInUnitGross());
				balanceNet = balanceNet.add(entity.getQtyInUnitNet());
			}else {
				// A zero code is added only while tempInvRefCode is still zero; once a non-zero
				// run is open, zero-code entries are skipped.
				if(tempInvRefCode == entity.getInventoryReferenceCode()) {
					balancePcs = balancePcs +  entity.getQtyInPacking().intValue();
					balanceGross = balanceGross.add(entity.getQtyInUnitGross());
					balanceNet = balanceNet.add(entity.getQtyInUnitNet());
				}
			}
		}
		// The last run is posted here without the balance check above, but only when a run was
		// started with a non-zero code.
		if(tempInvRefCode != 0) {
			updateReferenceUsedQty(tempInvRefCode,referencekey,balancePcs,balanceNet,balanceGross,action);
		}
	}

	/**
	 * Builds new absolute totals from the locked row's current used quantities: CREATE, RESTORE
	 * and MODIFY add the run, while DELETE and CANCEL subtract it. Example: a row holding 10
	 * pieces and 5.0 net, with a CANCEL of 3 pieces and 1.5 net, yields pcs 7 and netWt 3.5. The
	 * keys pcs, grossWt and netWt are the ones updateUsedInventoryBalance reads.
	 */
	private Map<String,BigDecimal> getUpdatedbalance(InventoryUsedReference refInventoryUsedReference,double usedPcs,BigDecimal usedNetQty,BigDecimal usedGrossQty,OperationType action){
		double usedBalancePcs = 0;
		BigDecimal usedBalanceGross = new BigDecimal(0);
		BigDecimal usedBalanceNet = new BigDecimal(0);
		Map<String,BigDecimal> balanceMap =new HashMap<>();
		switch (action) {
		case CREATE:
		case RESTORE:
			usedBalancePcs = refInventoryUsedReference.getUsedQtyInPcs() + usedPcs;
			usedBalanceGross = refInventoryUsedReference.getUsedQtyInGross().add(usedGrossQty);
			usedBalanceNet = refInventoryUsedReference.getUsedQtyInNet().add(usedNetQty);		
			break;
		case DELETE:	
		case CANCEL:	
			usedBalancePcs = refInventoryUsedReference.getUsedQtyInPcs() - usedPcs;
			usedBalanceGross = refInventoryUsedReference.getUsedQtyInGross().subtract(usedGrossQty);
			usedBalanceNet = refInventoryUsedReference.getUsedQtyInNet().subtract(usedNetQty);		
			break;
		case MODIFY:	
			usedBalancePcs = refInventoryUsedReference.getUsedQtyInPcs() + usedPcs;
			usedBalanceGross = refInventoryUsedReference.getUsedQtyInGross().add(usedGrossQty);
			usedBalanceNet = refInventoryUsedReference.getUsedQtyInNet().add(usedNetQty);		
			break;
		// Any other action leaves all three totals at zero, and those zeros are what
		// updateUsedInventoryBalance then writes.
		default:
			break;
		}

		balanceMap.put("pcs",BigDecimal.valueOf(usedBalancePcs));
		balanceMap.put("grossWt",usedBalanceGross);
		balanceMap.put("netWt",usedBalanceNet);
		return balanceMap; 
	}

	/**
	 * Rebuilds movement entities for one document from its stored records and feeds them to
	 * updateInventoryPackingBalance in the order the query returns them.
	 */
	@Override
	public void applyCancelRestoreEffectOnReferenceDocument(long documentOwnCode,OperationType action) {
		List<InventoryMovementEntity> inventoryMovementsenEntities = new ArrayList<>();
		List<InventoryMovement> inventoryMovements = new ArrayList<>();
		inventoryMovements = getInventoryReferenceRecords(documentOwnCode);

		if(!inventoryMovements.isEmpty()) {
			for(InventoryMovement movement: inventoryMovements) {
				// The query admits reference code zero, so rows without a reference are dropped
				// here.
				if(movement.getInventoryReferenceCode() > 0) {
					inventoryMovementsenEntities.add(inventoryMovementMapper.mapToInventoryEntity(movement,action));
				}
			}			
		}
		updateInventoryPackingBalance(inventoryMovementsenEntities, null, action);
	}

	/**
	 * Overwrites the row's used totals with the absolute values in balanceMap, after taking a
	 * pessimistic write lock on that same row so concurrent postings wait for each other.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED,readOnly = false)
	public void updateUsedInventoryBalance(long invOwnCode,String referenceKey,Map<String,BigDecimal> balanceMap,OperationType action) {

		// Pieces arrive as BigDecimal and are cut to int.
		int usedPcs = balanceMap.get("pcs").intValue();
		BigDecimal usedNetQty = balanceMap.get("netWt");
		BigDecimal usedGrossQty = balanceMap.get("grossWt");
		boolean newRecord = false;

		InventoryUsedReference invReference = null;
		// lock the reference row before updating it
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryUsedReference.class);
		criteria.add(Restrictions.eq("id.inventoryOwnCode",invOwnCode)).add(Restrictions.eq("id.referenceKey",referenceKey))
		.add(Restrictions.eq("id.finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId()));
		criteria.setLockMode(LockMode.PESSIMISTIC_WRITE);
		invReference = (InventoryUsedReference) criteria.uniqueResult();

		// Only the net total is tested: a negative net throws, and with rollbackFor = Exception
		// the transaction rolls back.
		if(usedNetQty.compareTo(BigDecimal.ZERO) >=0 && usedNetQty.compareTo(BigDecimal.ZERO) >= 0) {
			if(!newRecord){
				String queryString = "update InventoryUsedReference set usedQtyInPcs =:usedPackingQty  , usedQtyInGross =:usedQtyInGross , usedQtyInNet =:usedQtyInNet where  id.inventoryOwnCode =:ownCode and id.referenceKey =:referenceKey and id.finYearCode =:finYearCode";
				Query hqlQuery = inventoryDataRepository.createQuery(queryString);
				hqlQuery.setParameter("ownCode",invOwnCode);
				hqlQuery.setParameter("referenceKey",referenceKey);
				hqlQuery.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQuery.setParameter("usedPackingQty",usedPcs);
				hqlQuery.setParameter("usedQtyInGross",usedGrossQty);
				hqlQuery.setParameter("usedQtyInNet",usedNetQty);
				try {
					hqlQuery.executeUpdate();
					inventoryDataRepository.flush();
				}catch(Exception e) {
					throw new AcmeException("can Not Update Used Balances in InventoryUsedReference",e);
				}
			}
		}else {
			throw new AcmeException("Used Reference Balance Going Negative");
		}
	}

	/**
	 * Returns the ORNAMENT-position movements of one document for the tenant's company and tenant,
	 * with reference code zero or above; an empty result gives an empty list.
	 */
	@Override
	public List<InventoryMovement> getInventoryReferenceRecords(long documentOwnCode){

		Criteria criteria = null;
		List<InventoryMovement> inventoryMovements = new ArrayList<>();
		criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode",inventoryDataRepository.getTenantIdentity().getCompCode()))
		.add(Restrictions.eq("tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode()))
		.add(Restrictions.eq("documentOwnCode",documentOwnCode))
		.add(Restrictions.eq("entryClubPosition",EntryClubPosition.ORNAMENT.ordinal()))
		.add(Restrictions.ge("inventoryReferenceCode", 0l));

		// The criteria is executed once for the emptiness test and again for the result.
		if(!criteria.list().isEmpty()) {
			inventoryMovements = criteria.list();
		}
		return inventoryMovements;

	}

	/**
	 * Inserts a new used-reference row and returns true whenever save does not throw;
	 * updateReferenceUsedQty uses that result as its newRecord flag.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public boolean CreateUsedReferenceRecord(InventoryUsedReference inventoryUsedReference) {
		try {
			inventoryUsedReference= inventoryDataRepository.save(inventoryUsedReference);

		}catch(Exception e) {
			throw new AcmeException("Can Not Add Record in InventoryUsedReference ",e);
		}
		return true;
	}

	/**
	 * Posts one run's totals to the row for the reference code, the key and the current firm
	 * financial year, fetched with an update lock.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
	public void updateReferenceUsedQty(long tempInvRefCode,String referencekey,int balancePcs,BigDecimal balanceNet,BigDecimal balanceGross,OperationType action){
		Map<String,BigDecimal>balanceMap = new HashMap<>();
		InventoryUsedReference inventoryUsedReference = null;
		InventoryUsedReferenceId inventoryUsedReferenceId = new InventoryUsedReferenceId();
		boolean newRecord = false;

		inventoryUsedReferenceId.setInventoryOwnCode(tempInvRefCode);
		inventoryUsedReferenceId.setReferenceKey(referencekey);
		inventoryUsedReferenceId.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		inventoryUsedReference = inventoryDataRepository.getByIdWithUpdateLock(InventoryUsedReference.class,inventoryUsedReferenceId);

		// A missing row is created only for CREATE or MODIFY, seeded with the run totals; the true
		// result keeps the run from also being added below. Example: with no row, a CREATE of 3
		// pieces gives a row of 3, and a later CREATE of 2 updates it to 5.
		if(inventoryUsedReference == null && ( action == OperationType.CREATE || action == OperationType.MODIFY)) {
			inventoryUsedReference = new InventoryUsedReference();
			inventoryUsedReference.setId(inventoryUsedReferenceId);
			inventoryUsedReference.setUsedQtyInGross(balanceGross);
			inventoryUsedReference.setUsedQtyInNet(balanceNet);
			inventoryUsedReference.setUsedQtyInPcs(balancePcs);
			newRecord = CreateUsedReferenceRecord(inventoryUsedReference);
		}

		// When no row exists and the action is DELETE, CANCEL or RESTORE, nothing is written.
		if(!newRecord && inventoryUsedReference != null) {
			balanceMap = getUpdatedbalance(inventoryUsedReference,balancePcs,balanceNet,balanceGross,action);
			updateUsedInventoryBalance(tempInvRefCode,referencekey,balanceMap,action);
		}
	}

}
