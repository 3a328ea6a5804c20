/*
 * Implements the utility service. getInventoryDataBaseUrl loads the properties for the program key
 * held by TenantContext and returns three JDBC URLs under fixed keys.
 * getListOfReferenceDocumentDetail finds the inward ornament movement of one document line and
 * block. It then lists the non-cancelled inward movements that reference it and appends two
 * summary rows: the total labeled and the remainder available for labeling. All queries are scoped
 * to the company, tenant and firm financial year of the repository's tenant identity.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantContext;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InventoryUtilityServiceImpl extends BaseTransactionServiceForInventory
		implements InventoryUtilityService {
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	InventoryUtilityServiceImpl(InventoryDataRepository inventoryDataRepository) {
		this.inventoryDataRepository = inventoryDataRepository;		
	}
	
	@Override
	public Map<String, String> getInventoryDataBaseUrl() {
		// LinkedHashMap keeps the three entries in insertion order. A property missing from the
		// loaded set is stored as a null value, since Properties.getProperty returns null for it.
		Map<String, String> db = new LinkedHashMap<>();
		final String sProgramKey = TenantContext.getSProgramKey();
		Properties prop = MasterCommonDataSourceService.getPropertiesForSProgramKey(sProgramKey);
		db.put("inventoryDatabase", prop.getProperty("JDBC_URL_FOR_INVENTORY"));
		db.put("inventoryUserDatabase", prop.getProperty("JDBC_URL_FOR_COMMON"));
		db.put("inventoryTenantDatabase", prop.getProperty("JDBC_URL_FOR_TENANT"));
		return db;
	}

	@Override
	public List<Map<String, Object>> getListOfReferenceDocumentDetail(long docOwnCode, int lineItemNo, byte blockNo) {
		List<Map<String, Object>> recordList = new ArrayList<Map<String, Object>>();

		// The first query selects the non-cancelled inward ornament movement of the given document
		// line and block in the current financial year, giving its own code and inward quantities.
		String queryString = " SELECT a.ownCode AS ownCode,"
				+ "a.labelNo as labelNo, " + " a.qtyInPacking as pcs,"
				+ "a.qtyInUnitGross as grossWt," + "a.qtyInUnitNet as netWt"
		+ " FROM InventoryMovement a "
				+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode"
				+ " AND a.cancelFlag=:cancelFlag " + "AND "
				+ "a.transactionType=:transactionType " + " AND "
				+ "a.documentOwnCode=:documentOwnCode " + "AND "
				+ "a.lineItemNo=:lineItemNo " + " AND a.lineItemBlockNo=:blockNo "
				+ " And a.finYearCode =:finYearCode" + " AND a.entryClubPosition=:entryClubPosition ";

		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery1.setParameter("cancelFlag", false);
		// Both enum filters bind ordinals, so reordering the TransactionType or EntryClubPosition
		// constants would change which rows match.
		hqlQuery1.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
		hqlQuery1.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery1.setParameter("documentOwnCode", docOwnCode);
		hqlQuery1.setParameter("lineItemNo", lineItemNo);
		hqlQuery1.setParameter("blockNo", blockNo);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inRecord = new ArrayList<Map<String, Object>>();
		inRecord = hqlQuery1.list();
		long owncode = 0;
		BigDecimal pcs = BigDecimal.ZERO;
		BigDecimal grossWt = BigDecimal.ZERO;
		BigDecimal netWt = BigDecimal.ZERO;
		BigDecimal lpcs = BigDecimal.ZERO;
		BigDecimal lgrossWt = BigDecimal.ZERO;
		BigDecimal lnetWt = BigDecimal.ZERO;
		BigDecimal lblPcs = BigDecimal.ZERO;
		BigDecimal lblGrossWt = BigDecimal.ZERO;
		BigDecimal lblNetWt = BigDecimal.ZERO;

		// Each row overwrites the previous values, so with several matches only the last row
		// counts. With no match, owncode stays 0 and the second query is skipped.
		for (Map<String, Object> map : inRecord) {
			owncode = Long.valueOf(map.get("ownCode").toString());
			pcs = new BigDecimal(map.get("pcs").toString());
			grossWt = new BigDecimal(map.get("grossWt").toString());
			netWt = new BigDecimal(map.get("netWt").toString());
		}

		// The second query selects inward ornament movements whose inventoryReferenceCode is that
		// own code. It joins them to the item and category masters for names and shows the voucher
		// as series-number.
		if (owncode > 0) {

			String queryString1 = " SELECT CONCAT(a.voucherSeries,'-',a.voucherNo) AS labelingVouchNo, "
					+ " a.documentDate AS labelingDate,"
					+ "a.labelNo as labelNo, "
					+ " b.name AS itemName,"
					+ "a.itemCode as itemCode, "
					+ " a.categoryCode as categoryCode,"
					+ "c.name AS category, " + " a.purity as purity, "
					+ " a.qtyInPacking as pcs,"
					+ "a.qtyInUnitGross as grossWt,"
					+ "a.qtyInUnitNet as netWt "
					+ "  FROM InventoryMovement a " + " JOIN ItemMaster b "
					+ "ON a.itemCode = b.id.masterCode AND a.compCode = b.id.compCode "
					+ " AND a.tenantCode = b.id.tenantCode "
					+ "JOIN CategoryMaster c ON a.categoryCode = c.id.masterCode AND  "
					+ "a.compCode = c.id.compCode AND a.tenantCode = c.id.tenantCode "
					+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode And a.finYearCode =:finYearCode"
					+ " AND a.cancelFlag=:cancelFlag AND a.transactionType=:transactionType "
					+ " AND a.entryClubPosition=:entryClubPosition AND a.inventoryReferenceCode=:owncode ";
			Query hqlQuery = inventoryDataRepository.createQuery(queryString1);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("cancelFlag", false);
			hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
			hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
			hqlQuery.setParameter("owncode", owncode);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			if (hqlQuery.list() != null)
				recordList = hqlQuery.list();
		}

		if (!recordList.isEmpty()) {
			// Values are converted through toString, so any numeric column type becomes a
			// BigDecimal before the labeled pieces, gross weight and net weight are summed.
			for (Map<String, Object> map1 : recordList) {
				lpcs = new BigDecimal(map1.get("pcs").toString());
				lgrossWt = new BigDecimal(map1.get("grossWt").toString());
				lnetWt = new BigDecimal(map1.get("netWt").toString());
				lblPcs = lblPcs.add(lpcs);
				lblGrossWt = lblGrossWt.add(lgrossWt);
				lblNetWt = lblNetWt.add(lnetWt);
			}
		}
		// Summary rows are added only when some labeled total is positive. They carry only
		// category, pcs, grossWt and netWt, so callers find no labelNo or itemName in them.
		if (lblPcs.compareTo(BigDecimal.ZERO) > 0 || lblGrossWt.compareTo(BigDecimal.ZERO) > 0
				|| lblNetWt.compareTo(BigDecimal.ZERO) > 0) {
			Map<String, Object> mapObj1 = new HashMap<String, Object>();
			mapObj1.put("category", "Total Labeled");
			mapObj1.put("pcs", lblPcs);
			mapObj1.put("grossWt", lblGrossWt);
			mapObj1.put("netWt", lblNetWt);
			recordList.add(mapObj1);

			// Available is the inward quantity minus the labeled total, with no clamping. For
			// example, 10 pcs and net 5.000 inward with 4 pcs and 2.100 labeled gives 6 pcs and
			// 2.900.
			mapObj1 = new HashMap<String, Object>();
			mapObj1.put("category", "Available For Labeling");
			mapObj1.put("pcs", pcs.subtract(lblPcs));
			mapObj1.put("grossWt", grossWt.subtract(lblGrossWt));
			mapObj1.put("netWt", netWt.subtract(lblNetWt));
			recordList.add(mapObj1);

		}

		return recordList;

	}

}
