/*
 * Writes stone rate and amount values directly into the inventory_movement and
 * inventory_batchstock tables with native SQL updates. Both methods limit rows to the current
 * company, tenant and financial year read from the repository's tenant identity. Both wrap any
 * failure in an AcmeException. The single-stone update runs in its own new transaction, while the
 * total update joins the caller's.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The read-only default inherited from the base class is overridden with readOnly=false on both
 * methods so the updates can write.
 */
@Service
public class ChargablewtToStoneValueServiceImpl extends BaseTransactionServiceForInventory implements ChargablewtToStoneValueService{

	private InventoryDataRepository inventoryDataRepository;
	/**
	 * The repository is the only dependency and supplies both the query factory and the tenant
	 * identity.
	 */
	@Autowired
	public ChargablewtToStoneValueServiceImpl(InventoryDataRepository inventoryDataRepository){
		this.inventoryDataRepository = inventoryDataRepository;
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction and commits this update on its own, so a later
	 * rollback in the caller keeps the new rate and amount.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public void updateSingleStoneRateAndItemAmount(long documentOwnCode,
			int lineItemNo, int sequenceNo, BigDecimal stoneRate,
			BigDecimal singleStoneAmt, int entityCode, int subEntityCode,
			  BigDecimal pcs, BigDecimal grossWt) {
		
		// Targets the entryClubPosition 2 row in block 1 of one document line, matching exact item
		// code, category code, piece count and gross weight; when no row matches, nothing changes
		// and no error is raised.
		String updateQuery  = " UPDATE inventory_movement a "
				+ "SET a.rate=:stoneRate ,a.itemAmount=:singleStoneAmt  "
				+ "WHERE a.compCode =:compCode "
				+ "AND a.tenantCode =:tenantCode "
				+ "AND a.documentOwnCode =:ownCode  "
				+ "AND a.lineItemBlockNo= 1 "
				+ "AND a.lineItemNo =:lineItemNo  "
				+ "AND a.finYearCode =:finYearCode "
				+ "AND a.entryClubPosition =2 "
				+ "AND a.itemCode =:entityCode "
				+ "AND a.categoryCode =:subEntityCode "
				+ "AND a.qtyInPacking=:pcs "
				+ "AND a.qtyInUnitGross =:grossWt ";

		Query hqlQuery1 = inventoryDataRepository
				.createSQLQuery(updateQuery);
		hqlQuery1.setParameter("ownCode", documentOwnCode);
		hqlQuery1.setParameter("lineItemNo", lineItemNo);
		hqlQuery1.setParameter("stoneRate", stoneRate);
		hqlQuery1.setParameter("singleStoneAmt", singleStoneAmt);
		hqlQuery1.setParameter("entityCode", entityCode);
		hqlQuery1.setParameter("subEntityCode", subEntityCode);
		hqlQuery1.setParameter("pcs", pcs);
		hqlQuery1.setParameter("grossWt", grossWt);
		hqlQuery1.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		
		// AcmeException is thrown without a throws clause, so it is unchecked and
		// rollbackFor=Exception rolls back this inner transaction.
		try {
			hqlQuery1.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AcmeException("Can Not update StoneRate And StoneAmount :-"
					+ e);
		}
	
	}

	/**
	 * REQUIRED joins the caller's transaction, so this update commits or rolls back with it.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateTotalStoneAmount(long documentOwnCode, int lineItemNo,
			int sequenceNo, BigDecimal stoneAmt, BigDecimal itemAmount1) {
		
		// The MySQL-style UPDATE with JOIN writes the line's entryClubPosition 1 row and its batch
		// stock row, linked by batchCode = ownCode. Both rows get the same clubbedItemAmount and
		// itemAmount, and chargeableUnitQty on the movement row is reset to zero.
		String updateQuery1 = " UPDATE inventory_movement a "
				+ "JOIN inventory_batchstock b  "
				+ "ON a.batchCode = b.ownCode "
				+ "AND a.compCode=b.compCode "
				+ "AND a.tenantCode =b.tenantCode  "
				+ "SET a.clubbedItemAmount =:stoneAmt, "
				+ "a.chargeableUnitQty =0.000 ,"
				+ "a.itemAmount =:itemAmount1 , "
				+ "b.clubbedItemAmount =:stoneAmt,"
				+ "b.itemAmount=:itemAmount1  "
				+ "WHERE a.compCode =:compCode "
				+ "AND a.tenantCode =:tenantCode "
				+ "AND a.documentOwnCode =:ownCode  "
				+ "AND a.lineItemBlockNo= 1 "
				+ "AND a.lineItemNo =:lineItemNo  "
				+ "AND a.finYearCode =:finYearCode "
				+ "AND a.entryClubPosition = 1 ";
		Query hqlQuery2 = inventoryDataRepository
				.createSQLQuery(updateQuery1);
		hqlQuery2.setParameter("ownCode", documentOwnCode);
		hqlQuery2.setParameter("lineItemNo", lineItemNo);
		hqlQuery2.setParameter("stoneAmt", stoneAmt);
		hqlQuery2.setParameter("itemAmount1", itemAmount1);
		hqlQuery2.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		
		try {
			hqlQuery2.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AcmeException("Can Not update ClubbedItemAmount " + " :-"
					+ e);
		}
		
	}
}
