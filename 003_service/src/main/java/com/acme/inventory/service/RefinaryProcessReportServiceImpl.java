/*
 * Produces one summary row per document of the current tenant's non-cancelled inventory movements
 * of voucher type 7, for items of the requested type within a date range. An HQL query joins
 * InventoryMovement to ItemMaster, totals net and fine quantities, and splits them by tag prefix;
 * each row comes back as a map keyed by the query's aliases.
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.time.LocalDate;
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
public class RefinaryProcessReportServiceImpl implements RefinaryProcessReportService {

	InventoryDataRepository invRepository;
	DateUtility dateUtility;

	@Autowired
	public RefinaryProcessReportServiceImpl(InventoryDataRepository invRepository, DateUtility dateUtility) {
		super();
		this.invRepository = invRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * REQUIRED joins a caller's transaction or opens one; noRollbackFor means a thrown exception
	 * does not mark that transaction for rollback.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", noRollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	public List<Map<String, Object>> getDailyReportOnMeltingOfGold(Map<String, Object> requestData) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		// Grouping by documentOwnCode gives one row per document. Tags OLD, empty, Loose and
		// Repair are left out, and a tag matching none of the MLT, bul or rep prefixes still
		// counts toward totalNet and totalFine but toward no split column.
		String queryStr = " SELECT a.documentDate AS docDate,   MAX(a.batchNo) AS batchName,   a.docNo AS docNo, "
				+ "  SUM(COALESCE (a.qtyInUnitNet,0)) AS totalNet,   SUM(COALESCE (a.qtyInUnitFine,0)) AS totalFine , "
				+ "  SUM(CASE WHEN a.tag LIKE 'MLT%' THEN a.qtyInUnitNet ELSE 0 END ) AS meltingNet,   SUM(CASE WHEN a.tag LIKE 'MLT%' THEN a.qtyInUnitFine ELSE 0 END ) AS meltingFine, "
				+ "  SUM(CASE WHEN a.tag LIKE 'bul%' THEN a.qtyInUnitNet ELSE 0 END ) AS bullionNet,   SUM(CASE WHEN a.tag LIKE 'bul%' THEN a.qtyInUnitFine ELSE 0 END ) AS bullionFine, "
				+ "  SUM(CASE WHEN a.tag LIKE 'rep%' THEN a.qtyInUnitNet ELSE 0 END ) AS repairEntryNet,   SUM(CASE WHEN a.tag LIKE 'rep%' THEN a.qtyInUnitFine ELSE 0 END ) AS repairEntryFine "
				+ "  FROM InventoryMovement a  JOIN ItemMaster b   ON a.compCode=b.id.compCode   AND a.tenantCode=b.id.tenantCode   AND a.itemCode=b.id.masterCode   AND b.itemType= :itemType  "
				+ " WHERE a.compCode = :compCode AND a.tenantCode = :tenantCode AND a.voucherTypeCode = :voucherType   AND a.tag NOT IN('OLD' ,'','Loose','Repair')   AND a.cancelFlag = :cancelFlag "
				+ " AND a.documentDate BETWEEN :fromDate AND :toDate   GROUP BY a.documentOwnCode  ";

		// Both dates must be present, since a missing key throws NullPointerException at toString;
		// BETWEEN includes both end dates.
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(requestData.get("fromDate").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(requestData.get("toDate").toString());

		Query hqlQuery = this.invRepository.createQuery(queryStr);
		hqlQuery.setParameter("compCode", this.invRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", this.invRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// itemType must parse as a byte, so text such as 200 or abc throws NumberFormatException
		// before the query runs.
		hqlQuery.setParameter("itemType", Byte.valueOf(requestData.get("itemType").toString()));
		hqlQuery.setParameter("voucherType", 7);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();
		return result;
	}

}
