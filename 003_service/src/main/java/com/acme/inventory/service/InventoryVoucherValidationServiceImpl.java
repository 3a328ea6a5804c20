/*
 * Runs company- and tenant-scoped voucher and batch-stock checks against inventory movement rows
 * through the injected repository. Every query takes the company and tenant codes from the
 * repository's tenant identity, and all but the balance recompute also take its financial year.
 * Two read methods either total or list the first-position movement lines of one voucher block.
 * Two batch methods either flag batches complete or fail when labelled movements lack a batch
 * code. The last method recomputes batch balances for one item label in its own transaction, then
 * resyncs completion flags from those balances using native SQL rather than HQL.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InventoryVoucherValidationServiceImpl extends BaseTransactionServiceForInventory
		implements InventoryVoucherValidationService {

	/**
	 * The only collaborator, used by every method to create queries and to read the current tenant
	 * identity.
	 */
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	InventoryVoucherValidationServiceImpl(InventoryDataRepository inventoryDataRepository) {
		this.inventoryDataRepository = inventoryDataRepository;

	}

	/**
	 * Returns one aggregate row for a voucher's line-item block, counting only lines at
	 * entryClubPosition 1. The row holds the summed gross, net and fine quantities, the summed
	 * packing pieces and weight error, and the line count. An aggregate without GROUP BY yields a
	 * single row, and COALESCE turns empty sums into 0. With no matching line, the list therefore
	 * holds one map whose lineItemCount is 0 rather than being empty.
	 */
	@Override
	public List<Map<String, Object>> validateInvVoucher(long documentOwnCode, int lineItemBlockNo) {

		List<Map<String, Object>> invList = new ArrayList<Map<String, Object>>();

		StringBuilder queryString = new StringBuilder();
		// Map keys come from these aliases exactly as spelled, e.g. grosswt but netWt, so callers
		// must read them with the same case.
		queryString.append(" SELECT COALESCE(SUM((qtyInUnitGross)),0) AS grosswt,"
				+ "COALESCE(SUM(qtyInUnitNet),0) AS netWt," + "COALESCE( SUM((qtyInUnitFine)),0)  AS fineWt  ,"
				+ "COALESCE(SUM((qtyInPacking)),0)  AS pieces," + "COUNT(ownCode) as lineItemCount ,"
				+ "COALESCE(sum((weightError)),0) as weightError " + "FROM   InventoryMovement "
				+ "WHERE compCode = :compCode " + "AND tenantCode = :tenantCode "
				+ "AND  documentOwnCode = :documentOwnCode " + "AND entryClubPosition = 1 "
				+ "And  lineItemBlockNo=:lineItemBlockNo " + "And  finYearCode =:finYearCode");
		Query invQuery = inventoryDataRepository.createQuery(queryString.toString());
		invQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		invQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		invQuery.setParameter("documentOwnCode", documentOwnCode);
		// The block number is narrowed to a byte, so it must lie in -128..127; a value such as 200
		// wraps to -56 and matches a different block.
		invQuery.setParameter("lineItemBlockNo", (byte) lineItemBlockNo);
		invQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the select aliases.
		invQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// The empty list created above is replaced; the query's own list is returned.
		invList = invQuery.list();
		return invList;
	}

	/**
	 * Lists lineItemNo and barCode for each first-position movement line in the given voucher
	 * block, one map per line, with no ORDER BY. An empty list means the block has no such lines.
	 */
	@Override
	public List<Map<String, Object>> getInventoryLineItemNo(long documentOwnCode, int lineItemBlockNo) {

		List<Map<String, Object>> invLineNoList = new ArrayList<Map<String, Object>>();

		StringBuilder queryString = new StringBuilder();
		queryString.append(" SELECT lineItemNo As lineItemNo,barCode As barCode "
				+ "FROM   InventoryMovement " + "WHERE compCode = :compCode " + "AND tenantCode = :tenantCode "
				+ "AND  documentOwnCode = :documentOwnCode " + "AND entryClubPosition = 1  "
				+ "And lineItemBlockNo=:lineItemBlockNo and finYearCode=:finYearCode");
		Query invQuery = inventoryDataRepository.createQuery(queryString.toString());
		invQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		invQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		invQuery.setParameter("documentOwnCode", documentOwnCode);
		// Same byte narrowing as in validateInvVoucher, with the same -128..127 range.
		invQuery.setParameter("lineItemBlockNo", (byte) lineItemBlockNo);
		invQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		invQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		invLineNoList = invQuery.list();
		return invLineNoList;
	}

	/**
	 * Marks as complete every incomplete batch reached by matching outgoing movements:
	 * transactionType 2, first position, labelNo above 0, and an item that is not multi-quantity.
	 * A positive documentOwnCode selects the movements of that voucher; zero or less filters by
	 * batchCode instead. It returns false on every path, whether or not rows were updated.
	 */
	@Override
	public boolean updateCompleteFlagOfBatchStock(long documentOwnCode, long batchCode) {

		StringBuilder queryString = new StringBuilder();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String appendClause = "";
		// The same condition must pick both this clause and the parameter bound below, since
		// Hibernate rejects a named parameter the query does not contain.
		if (documentOwnCode > 0L) {
			appendClause = " And a.documentOwnCode = :documentOwnCode ";
		} else {
			appendClause = " And batchCode =:batchCode ";
		}
		// The inner join on InventoryBatchstock already keeps only batches whose flag is null or
		// 0, so completeFlag always comes back as 0 and only batchCode is used afterwards.
		queryString.append(" SELECT COALESCE(b.isCompleteFlag,0) AS completeFlag ,b.ownCode AS batchCode  "
				+ "FROM InventoryMovement a JOIN ItemMaster i ON a.compCode = i.id.compCode  "
				+ "AND a.tenantCode = i.id.tenantCode AND a.itemCode = i.id.masterCode  "
				+ "AND COALESCE(i.isMultiQuantity,0) = 0 JOIN InventoryBatchstock b  "
				+ "ON a.compCode = b.compCode  AND a.tenantCode = b.tenantCode  "
				+ "AND a.batchCode = b.ownCode AND COALESCE(b.isCompleteFlag,0) = 0  "
				+ "WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  "
				+ "AND a.transactionType = 2 AND a.entryClubPosition = 1 AND a.labelNo > 0  "
				+ "And a.finYearCode=:finYearCode ");
		queryString.append(appendClause);
		Query invQuery = inventoryDataRepository.createQuery(queryString.toString());
		invQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		invQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		invQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (documentOwnCode > 0L) {
			invQuery.setParameter("documentOwnCode", documentOwnCode);
		} else {
			invQuery.setParameter("batchCode", batchCode);
		}

		invQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = invQuery.list();

		List<Long> batchCodeList = new ArrayList<Long>();
		// With no matching rows the update is skipped, which also avoids binding an empty IN list.
		if (!list.isEmpty()) {
			for (Map<String, Object> map : list) {
				// A batch shared by several movements is added once per movement; duplicate codes
				// in the IN list do not change which rows are updated.
				batchCodeList.add((Long) map.get("batchCode"));
			}
			StringBuilder updateQuery = new StringBuilder();
			// Unlike the select, which filters the movement's financial year, this update requires
			// the batch stock row itself to be in the current financial year.
			updateQuery.append(" UPDATE InventoryBatchstock SET isCompleteFlag = 1 "
					+ "WHERE  compCode =:compCode AND tenantCode =:tenantCode AND ownCode IN(:batchCodeList) And finYearCode =:finYearCode ");

			Query invQuery1 = inventoryDataRepository.createQuery(updateQuery.toString());
			invQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			invQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			invQuery1.setParameterList("batchCodeList", batchCodeList);
			invQuery1.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			invQuery1.executeUpdate();
		}
		return false;

	}

	/**
	 * Acts as a check rather than an update. It looks for incoming movements (transactionType 1,
	 * first position, labelNo above 0, item not multi-quantity) whose batchCode is null or 0. A
	 * positive documentOwnCode limits the search to that voucher; otherwise the batchCode filter
	 * is used. Returns false when nothing is found.
	 */
	@Override
	public boolean updateBatchCodeOfMovement(long documentOwnCode, long batchCode) {

		StringBuilder queryString = new StringBuilder();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		String appendClause = "";
		if (documentOwnCode > 0L) {
			appendClause = " And a.documentOwnCode = :documentOwnCode ";
		} else {
			appendClause = " And batchCode =:batchCode ";
		}

		queryString.append(" SELECT a.ownCode As inventoryOwnCode  "
				+ "FROM InventoryMovement a JOIN ItemMaster i ON a.compCode = i.id.compCode  "
				+ "AND a.tenantCode = i.id.tenantCode AND a.itemCode = i.id.masterCode  "
				+ "AND COALESCE(i.isMultiQuantity,0) = 0  "
				+ "WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND COALESCE(a.batchCode,0) = 0  "
				+ "AND a.transactionType = 1 AND a.entryClubPosition = 1 AND a.labelNo > 0  "
				+ "And a.finYearCode=:finYearCode ");
		queryString.append(appendClause);
		Query invQuery = inventoryDataRepository.createQuery(queryString.toString());
		invQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		invQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		invQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (documentOwnCode > 0L) {
			invQuery.setParameter("documentOwnCode", documentOwnCode);
		} else {
			invQuery.setParameter("batchCode", batchCode);

		}
		invQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = invQuery.list();
		// Any returned row means at least one labelled movement still lacks a batch, so the whole
		// call fails with AcmeException.
		if (!list.isEmpty()) {
			throw new AcmeException("BatchCode Not Set In Inventory Movement");
		}

		return false;

	}

	/**
	 * Recomputes the balance pieces, gross and net of each batch holding the given item and label,
	 * then resyncs completion flags from those balances. Batches whose three balances are all 0
	 * become complete, and complete batches with any positive balance are reopened. REQUIRES_NEW
	 * runs all three steps in a separate transaction on the inventory transaction manager, so it
	 * commits or rolls back apart from any caller's transaction, and any exception rolls it back.
	 * Returns false on every path.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	public boolean updateBatchRecord(int itemCode, long labelNo) {

		// Native SQL in a dialect that accepts a multi-table UPDATE ... JOIN and && / || as
		// logical operators. The derived table sums non-cancelled movements per batch, adding
		// transactionType 1 and subtracting every other type; e.g. 10 pieces in and 4 out gives
		// pcsBal 6. Batches with no such movements are not joined and keep their old balances.
		String sqlString = " UPDATE inventory_batchstock b "
				+ " JOIN  (SELECT a.barCode,a.batchCode ,a.CompCode,a.TenantCode,a.itemcode, a.labelNo,"
				+ "SUM(CASE WHEN a.transactionType =1 THEN a.QtyInPacking ELSE -a.QtyInPacking END) AS pcsBal,"
				+ "SUM(CASE WHEN a.transactionType =1  THEN a.QtyInUnitGross ELSE -a.QtyInUnitGross END) AS grossBal, "
				+ "SUM(CASE WHEN a.transactionType =1 THEN a.QtyInUnitNet ELSE -a.QtyInUnitNet END) AS netBal "
				+ "FROM inventory_movement a  WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  "
				+ " AND a.itemCode = :itemCode  AND a.cancelFlag =:cancelFlag  AND a.labelNo = :labelNo "
				+ "GROUP BY a.batchCode) c  ON b.Compcode = c.compCode AND b.TenantCode = c.tenantCode "
				+ " AND b.OwnCode = c.batchCode" + " SET  b.balQtyInPacking =  c.pcsBal, "
				+ " b.balQtyInUnitGross = c.grossBal,b.balQtyInUnitNet = c.netBal  "
				+ "WHERE b.compCode =:compCode AND b.tenantCode =:tenantCode AND c.itemCode = :itemCode AND c.labelNo = :labelNo ";
		Query hqlQuery = inventoryDataRepository.createSQLQuery(sqlString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("labelNo", labelNo);
		// Cancelled movements are left out of the balance sums only; the flag queries below read
		// batch stock rows alone.
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.executeUpdate();

		// Must run after the balance update so it reads the new values; it selects incomplete
		// batches of this item and label whose balances are all 0.
		String sqlStr = " SELECT ownCode AS batchCode FROM inventory_batchstock"
				+ " WHERE  compCode =:compCode AND tenantCode =:tenantCode  AND itemCode = :itemCode"
				+ " AND labelNo = :labelNo AND isCompleteFlag = 0  AND"
				+ "(BalQtyInUnitGross =0 && BalQtyInUnitNet = 0 && BalQtyInPacking = 0)";

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(sqlStr);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("itemCode", itemCode);
		hqlQuery1.setParameter("labelNo", labelNo);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inCompList = new ArrayList<Map<String, Object>>();
		inCompList = hqlQuery1.list();

		// Each batch gets its own update statement. A batch flagged here has zero balances, so the
		// reopen query below cannot pick it up again.
		if (!inCompList.isEmpty()) {
			for (Map<String, Object> map : inCompList) {

				String sqlStr2 = " UPDATE inventory_batchstock  SET  isCompleteFlag = 1 "
						+ "WHERE compCode =:compCode AND tenantCode =:tenantCode "
						+ "  AND ownCode =:batchCode ";
				Query hqlQuery3 = inventoryDataRepository.createSQLQuery(sqlStr2);
				hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery3.setParameter("batchCode", map.get("batchCode"));
				hqlQuery3.executeUpdate();
			}
		}

		// The opposite case: batches flagged complete that still hold positive stock in any
		// measure are found here and set back to 0.
		String sqlStr1 = " SELECT ownCode AS batchCode FROM inventory_batchstock"
				+ " WHERE  compCode =:compCode AND tenantCode =:tenantCode"
				+ " AND itemCode=:itemCode  AND labelNo = :labelNo AND isCompleteFlag = 1 "
				+ " AND (BalQtyInUnitGross >0 || BalQtyInUnitNet > 0 || BalQtyInPacking > 0)";

		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(sqlStr1);
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setParameter("itemCode", itemCode);
		hqlQuery2.setParameter("labelNo", labelNo);
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Long>> compList = new ArrayList<Map<String, Long>>();
		compList = hqlQuery2.list();

		if (!compList.isEmpty()) {
			for (Map<String, Long> map : compList) {

				String sqlStr2 = " UPDATE inventory_batchstock  SET  isCompleteFlag = 0 "
						+ "WHERE compCode =:compCode AND tenantCode =:tenantCode "
						+ "  AND ownCode =:batchCode ";
				Query hqlQuery3 = inventoryDataRepository.createSQLQuery(sqlStr2);
				hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery3.setParameter("batchCode", map.get("batchCode"));
				hqlQuery3.executeUpdate();
			}
		}

		return false;

	}
}
