/*
 * Builds a stock register for one item accounting group. One native SQL query totals the inward
 * and outward weights dated before the period into an opening balance. A second query lists the
 * movements inside the period, and Java code turns both results into report rows with balances.
 * Both queries share the same purity, branch-location and voucher-type filters, each added as an
 * SQL fragment whose named parameter is bound only when that filter is active. The opening amounts
 * seed the balances carried through the period rows, so the opening step must run first.
 * reportType 1 yields one row per document and direction, and reportType 2 yields one row per
 * date.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose behaviour lives in getStkRegResult. It reads the tenant scope from the
 * repository at call time and keeps all working values in locals, so nothing carries over between
 * calls.
 */
@Service
public class ItemAccountingGroupWiseStockRegisterReportServiceImpl extends BaseTransactionServiceForInventory implements 
		ItemAccountingGroupWiseStockRegisterReportService {

	/**
	 * Creates the native queries and supplies the company, tenant and financial-year ids that
	 * filter every query. It is also assigned in the constructor, so it holds the injected
	 * repository either way.
	 */
	@Autowired
	InventoryDataRepository inventoryDataRepository;

	/**
	 * Converts the docDate read from the period query into the date written back into each row,
	 * working from the value's string form.
	 */
	DateUtility dateUtility;
	/**
	 * Used only to expand the selected branch into the location codes matched by the branch
	 * filter.
	 */
	private InventoryMasterService inventoryMasterService;
	/**
	 * Resolves a voucher-type description per row when the caller did not fix a single voucher
	 * type.
	 */
	private VoucherTypeService voucherTypeService;

	/**
	 * Constructor injection of all collaborators; none is checked for null here.
	 */
	@Autowired
	public ItemAccountingGroupWiseStockRegisterReportServiceImpl(DateUtility dateUtility, InventoryDataRepository inventoryDataRepository,
																 InventoryMasterService inventoryMasterService, VoucherTypeService voucherTypeService) {
		this.dateUtility = dateUtility;
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService = inventoryMasterService;
		this.voucherTypeService = voucherTypeService;
	}

	/**
	 * Returns the opening-balance rows followed by the period rows, each row a map from column
	 * alias to value. A purityCode, branchCode or voucherTypeCode of zero or less means no filter
	 * on that field. purityCode must not be null, because it is compared directly. finFromDate
	 * only affects which voucher type 7 entries count toward the opening. voucherTypeLookup
	 * becomes the voucher-type label of every period row when voucherTypeCode is positive. A
	 * reportType other than 1 or 2 gets no opening row, no grouping or ordering clause, and no
	 * balances.
	 */
	@Override
	public List<Map<String, Object>> getStkRegResult(LocalDate fromDate, LocalDate toDate, int branchCode, BigDecimal purityCode,
			int itemAccGrpCode, LocalDate finFromDate, int voucherTypeCode, String voucherTypeLookup, int reportType) {

		StringBuilder queryStr = new StringBuilder(7000);
		StringBuilder branchStr1 = new StringBuilder(350);
		StringBuilder purityStr1 = new StringBuilder(100);
		StringBuilder vouTypeStr1 = new StringBuilder(100);
		// Opening amounts per measure, each being in minus out before fromDate. They stay zero
		// when the opening sums come back null. In reportType 2 they are later reused as each
		// day's carried-forward opening.
		BigDecimal opngGrossWt = BigDecimal.ZERO;
		BigDecimal opngNetWt = BigDecimal.ZERO;
		BigDecimal opngStoneWt = BigDecimal.ZERO;
		BigDecimal opngOtrStoneWt = BigDecimal.ZERO;
		BigDecimal opngDiaWt = BigDecimal.ZERO;
		// Running balances for reportType 1: seeded with the opening amounts, then raised by each
		// inward period row and lowered by each outward one.
		BigDecimal grWtBal = BigDecimal.ZERO;
		BigDecimal netWtBal = BigDecimal.ZERO;
		BigDecimal stoneWtBal = BigDecimal.ZERO;
		BigDecimal otherWtBal = BigDecimal.ZERO;
		BigDecimal diaWtBal = BigDecimal.ZERO;
		List<Map<String, Object>> finalResult = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> openingBal = new ArrayList<Map<String, Object>>();

		// Child locations of the branch. They are fetched on every call but bound only when
		// branchCode is positive, because only then does the SQL contain :locationCodeList.
		List<Integer> locationCodeList=inventoryMasterService.getChildList(branchCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
		
		if (purityCode.compareTo(BigDecimal.ZERO) > 0) {
			purityStr1.append(" AND i1.purityCode =:purityCode ");
		}
		// With a branch, keep movements at its locations but drop voucher type 9 entries whose
		// location and opposite location both lie inside the branch, so a move between two of its
		// own locations does not show as stock in and out. Without a branch, voucher type 9 is
		// left out altogether by listing only the other accepted types.
		if (branchCode > 0) {
			branchStr1.append(" AND i1.locationCode In( :locationCodeList )  AND Not (i1.vouchertypecode = 9 AND i1.locationcode In (:locationCodeList)  AND i1.oppositelocationcode In (:locationCodeList)) ");
		}else {
			branchStr1.append(" AND i1.vouchertypecode in (2,23,5,3,6,22,7,8) ");
		}	
		if (voucherTypeCode > 0) {
			vouTypeStr1.append(" AND i1.vouchertypecode=:voucherTypeCode ");
		}
		// Opening balance: movements dated before fromDate
		queryStr.append(
				" SELECT SUM(COALESCE(inGrWt,0.00)) AS inGrossWt,SUM(COALESCE(inNtWt,0.00)) AS inNetWt, SUM(COALESCE(inStnWt,0.00)) AS inStoneWt,"
						+ "SUM(COALESCE(inDiaWt,0.00)) AS inDiaWt, SUM(COALESCE(inOtrStnWt,0.00)) AS inOtrStoneWt,  "
						+ "SUM(COALESCE(outGrWt,0.00)) AS outGrossWt, SUM(COALESCE(outNtWt,0.00)) AS outNetWt, "
						+ "SUM(COALESCE(outStnWt,0.00)) AS outStoneWt,"
						+ "SUM(COALESCE(outDiaWt,0.00)) AS outDiaWt, SUM(COALESCE(outOtrStnWt,0.00)) AS outOtrStoneWt,  "
						+ "transactionType FROM ( "
						+ "SELECT i1.TransactionType AS transactionType,i1.DocumentOwnCode  AS DocumentOwnCode,s1.Name AS supplierName,i1.DocumentDate AS docDate,i1.DocNo AS docNo,"
						+ " i1.Purity AS purity,  MAX(CASE WHEN i1.TransactionType  = 1  AND i2.StockMaintainanceMethod <> 3 AND i1.VoucherTypeCode IN(2,23,9,7,6,8) THEN "
						+ " (CASE WHEN i2.itemSubTypeCode IN (4,5,6)  THEN (CASE WHEN i2.unitOfMeasurement = 'CT' THEN ROUND(i1.qtyInUnitNet/5,3) "
						+ " ELSE i1.qtyInUnitNet END)  ELSE COALESCE(i1.QtyInUnitGross,0.00) END) ELSE 0 END ) inGrWt, "
						+ "MAX(CASE WHEN i1.TransactionType = 1 AND i1.VoucherTypeCode IN(2,23,9,7,6,8)  AND i2.itemSubTypeCode NOT IN(4,5,6) THEN "
						+ " COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) inNtWt, SUM(CASE WHEN i4.ItemSubTypeCode=4 AND "
						+ "i4.StockMaintainanceMethod <> 3  AND i3.TransactionType= 1 AND i3.VoucherTypeCode IN(2,23,9,7,6,8)  THEN "
						+ "COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END)  + SUM(CASE WHEN i2.ItemSubTypeCode=4 AND i2.StockMaintainanceMethod <> 3  "
						+ "AND i1.TransactionType= 1 AND i1.VoucherTypeCode IN(2,23,9,7,6,8) THEN COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 "
						+ "END) inStnWt, SUM(CASE WHEN i4.ItemSubTypeCode=5 AND i4.StockMaintainanceMethod <> 3  AND i3.TransactionType = 1 "
						+ "AND i3.VoucherTypeCode IN(2,23,9,7,6,8) THEN COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END) +  SUM(CASE WHEN i2.ItemSubTypeCode=5"
						+ " AND i2.StockMaintainanceMethod <> 3  AND i1.TransactionType = 1 AND i1.VoucherTypeCode IN(2,23,9,7,6,8) THEN COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 "
						+ "END) inDiaWt, SUM(CASE WHEN i4.ItemSubTypeCode in (1,2,3,6) AND i4.StockMaintainanceMethod <> 3 "
						+ " AND i3.TransactionType=1 AND i3.VoucherTypeCode IN(2,23,9,7,6,8) THEN COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END) +  "
						+ "SUM(CASE WHEN i2.ItemSubTypeCode in(6) AND i2.StockMaintainanceMethod <> 3  AND i1.TransactionType = 1 "
						+ "AND i1.VoucherTypeCode IN(2,23,9,7,6,8) THEN COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END) inOtrStnWt, "
						+ "MAX(CASE WHEN i1.TransactionType  = 2  AND i2.StockMaintainanceMethod <> 3 AND i1.VoucherTypeCode IN(3,5,22,9,7) "
						+ " THEN (CASE WHEN i2.itemSubTypeCode IN (4,5,6)  THEN (CASE WHEN i2.unitOfMeasurement = 'CT' THEN ROUND(i1.qtyInUnitNet / 5,3) "
						+ " ELSE i1.qtyInUnitNet END)  ELSE COALESCE(i1.QtyInUnitGross,0.00) END) ELSE 0 END) outGrWt,"
						+ " MAX(CASE WHEN i1.TransactionType  = 2 AND i1.VoucherTypeCode IN(3,5,22,9,7) "
						+ " AND i2.itemSubTypeCode NOT IN(4,5,6)  THEN  COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) outNtWt,"
						+ " SUM(CASE WHEN i4.ItemSubTypeCode=4 AND i4.StockMaintainanceMethod <> 3 "
						+ " AND i3.TransactionType  = 2  AND i3.VoucherTypeCode IN(3,5,22,9,7) THEN   COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END ) +"
						+ "  SUM(CASE WHEN i2.ItemSubTypeCode=4 AND i2.StockMaintainanceMethod <> 3 "
						+ " AND i1.TransactionType = 2  AND i1.VoucherTypeCode IN(3,5,22,9,7) THEN   COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 "
						+ "END ) outStnWt,  SUM(CASE WHEN i4.ItemSubTypeCode=5 AND i4.StockMaintainanceMethod <> 3 "
						+ " AND i3.TransactionType  = 2  AND i3.VoucherTypeCode IN(3,5,22,9,7) THEN  COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 "
						+ "END ) +  SUM(CASE WHEN i2.ItemSubTypeCode=5 AND i2.StockMaintainanceMethod <> 3  AND i1.TransactionType  = 2 "
						+ " AND i1.VoucherTypeCode IN(3,5,22,9,7) THEN i1.QtyInUnitNet ELSE 0 END ) outDiaWt,"
						+ " SUM(CASE WHEN i4.ItemSubTypeCode in(1,2,3,6) AND i4.StockMaintainanceMethod <> 3  AND i3.TransactionType  = 2 "
						+ " AND i3.VoucherTypeCode IN(3,5,22,9,7) THEN  COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END) +  SUM(CASE WHEN i2.ItemSubTypeCode in(6) "
						+ "AND i2.StockMaintainanceMethod <> 3  AND i1.TransactionType  = 2  AND i1.VoucherTypeCode IN(3,5,22,9,7) THEN i1.QtyInUnitNet "
						+ "ELSE 0 END ) outOtrStnWt FROM inventory_movement i1  JOIN item_master i2 ON "
						+ "i1.CompCode = i2.CompCode AND i1.TenantCode = i2.TenantCode AND i1.ItemCode = i2.MasterCode "
						+ "AND i2.AccGroupCode = :accGroupCode  LEFT JOIN inventory_movement i3 ON "
						+ "i1.finYearCode = i3.finYearCode AND  i1.CompCode = i3.CompCode AND i1.TenantCode = i3.TenantCode "
						+ " AND i1.OwnCode = i3.EntryClubCode AND i3.EntryClubPosition = 2  LEFT JOIN item_master i4 ON COALESCE(i3.CompCode,0) = i4.CompCode "
						+ " AND COALESCE(i3.TenantCode,0) = i4.TenantCode AND  COALESCE(i3.ItemCode,0) = i4.MasterCode LEFT JOIN supplier_master s1 "
						+ " ON i1.CompCode = s1.CompCode AND i1.TenantCode = s1.TenantCode AND i1.SupplierCode = s1.MasterCode "
						+ " WHERE i1.CompCode = :compCode  AND i1.TenantCode = :tenantCode "
						+ " AND i1.finYearCode=:finYearCode AND i1.cancelFlag = 0  AND i1.EntryClubPosition = 1 AND i1.DocumentDate < :fromDate "
						+ " AND (i1.VoucherTypeCode IN (2, 23, 9, 6, 3,  5, 22 ) OR  (i1.vouchertypecode IN (7) "
						+ "AND (i1.documentTemplatecode IN(68,75,76)  OR i1.documentdate <= :finFromDate)) "
						+ "OR (i1.vouchertypecode IN (8) AND i1.documentTemplatecode IN (76,68))) ")
				.append(purityStr1).append(branchStr1).append(vouTypeStr1).append(" GROUP BY i1.owncode ) AS a ");

		// The opening query treats each movement with EntryClubPosition 1 as a head line and
		// left-joins the position-2 lines whose EntryClubCode equals its OwnCode, grouping per
		// head line. The head line's gross and net use MAX because the join repeats the head line
		// once per attached line, while stone, diamond and other weights are summed. Inward means
		// TransactionType 1 with voucher types 2,23,9,7,6,8; outward means TransactionType 2 with
		// 3,5,22,9,7. Items with StockMaintainanceMethod 3 add no gross, stone, diamond or other
		// weight.
		Query sqlQue = inventoryDataRepository.createSQLQuery(queryStr.toString());
		// For item subtypes 4, 5 and 6, gross weight is the net quantity, divided by 5 and rounded
		// to three places when the unit is 'CT', so 2.50 becomes 0.500. The outer select
		// aggregates without GROUP BY, so all head lines collapse into one totals row, whose sums
		// are null when nothing matched.
		sqlQue.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		sqlQue.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// Only the financial year in the tenant identity is matched, so the opening covers that
		// year's movements dated before fromDate.
		sqlQue.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		sqlQue.setParameter("fromDate", fromDate);
		sqlQue.setParameter("accGroupCode", itemAccGrpCode);
		// finFromDate admits every voucher type 7 entry dated on or before it, whatever its
		// template; later type 7 entries count only with templates 68, 75 or 76, and type 8 only
		// with 76 or 68.
		sqlQue.setParameter("finFromDate", finFromDate);
		// Each optional parameter is bound under the same condition that added its placeholder;
		// binding a name absent from the SQL, or leaving a present one unbound, makes Hibernate
		// reject the query.
		if (purityCode.compareTo(BigDecimal.ZERO) > 0) {
			sqlQue.setParameter("purityCode", purityCode);
		}
		if (branchCode > 0) {
			sqlQue.setParameterList("locationCodeList", locationCodeList);
		}
		if (voucherTypeCode > 0) {
			sqlQue.setParameter("voucherTypeCode", voucherTypeCode);
		}
		// Rows come back as maps keyed by the SQL column aliases, which is why the code below
		// reads and replaces values such as inGrossWt by name.
		sqlQue.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		openingBal = sqlQue.list();
		for (Map<String, Object> map : openingBal) {
			// In reportType 1 the opening row itself is returned, so its date column carries this
			// label instead of a date.
			if (reportType == 1) {
				map.put("docDate", "Opening Balance");
			}
			BigDecimal inGrossWt = (BigDecimal) map.get("inGrossWt");
			BigDecimal inNetWt = (BigDecimal) map.get("inNetWt");
			BigDecimal inStoneWt = (BigDecimal) map.get("inStoneWt");
			BigDecimal inDiaWt = (BigDecimal) map.get("inDiaWt");
			BigDecimal inOtrStoneWt = (BigDecimal) map.get("inOtrStoneWt");
			BigDecimal outGrossWt = (BigDecimal) map.get("outGrossWt");
			BigDecimal outNetWt = (BigDecimal) map.get("outNetWt");
			BigDecimal outStoneWt = (BigDecimal) map.get("outStoneWt");
			BigDecimal outDiaWt = (BigDecimal) map.get("outDiaWt");
			BigDecimal outOtrStoneWt = (BigDecimal) map.get("outOtrStoneWt");
			// Each opening amount is updated only when both of its sums are non-null; otherwise it
			// keeps its previous value, which is zero on the first row.
			if (inGrossWt != null && outGrossWt != null) {
				opngGrossWt = inGrossWt.subtract(outGrossWt);
			}
			if (inNetWt != null && outNetWt != null) {
				opngNetWt = inNetWt.subtract(outNetWt);
			}
			if (inStoneWt != null && outStoneWt != null) {
				opngStoneWt = inStoneWt.subtract(outStoneWt);
			}
			if (inOtrStoneWt != null && outOtrStoneWt != null) {
				opngOtrStoneWt = inOtrStoneWt.subtract(outOtrStoneWt);
			}
			if (inDiaWt != null && outDiaWt != null) {
				opngDiaWt = inDiaWt.subtract(outDiaWt);
			}
			// Seeds the reportType 1 running balances with the opening amounts.
			grWtBal = grWtBal.add(opngGrossWt);
			netWtBal = netWtBal.add(opngNetWt);
			stoneWtBal = stoneWtBal.add(opngStoneWt);
			otherWtBal = otherWtBal.add(opngOtrStoneWt);
			diaWtBal = diaWtBal.add(opngDiaWt);
			// A positive net goes into the in column with out set to zero. A zero or negative net
			// goes into the out column with its sign kept, so in 10.000 and out 15.000 leave
			// outGrossWt at -5.000 and inGrossWt at 0. replace works here only because the alias
			// map already holds these keys.
			if (opngGrossWt.compareTo(BigDecimal.ZERO) > 0) {
				map.replace("inGrossWt", opngGrossWt);
				map.replace("outGrossWt", BigDecimal.ZERO);
			} else {
				map.replace("outGrossWt", opngGrossWt);
				map.replace("inGrossWt", BigDecimal.ZERO);
			}
			if (opngNetWt.compareTo(BigDecimal.ZERO) > 0) {
				map.replace("inNetWt", opngNetWt);
				map.replace("outNetWt", BigDecimal.ZERO);
			} else {
				map.replace("outNetWt", opngNetWt);
				map.replace("inNetWt", BigDecimal.ZERO);
			}
			if (opngStoneWt.compareTo(BigDecimal.ZERO) > 0) {
				map.replace("inStoneWt", opngStoneWt);
				map.replace("outStoneWt", BigDecimal.ZERO);
			} else {
				map.replace("outStoneWt", opngStoneWt);
				map.replace("inStoneWt", BigDecimal.ZERO);
			}
			if (opngOtrStoneWt.compareTo(BigDecimal.ZERO) > 0) {
				map.replace("inOtrStoneWt", opngOtrStoneWt);
				map.replace("outOtrStoneWt", BigDecimal.ZERO);
			} else {
				map.replace("outOtrStoneWt", opngOtrStoneWt);
				map.replace("inOtrStoneWt", BigDecimal.ZERO);
			}
			if (opngDiaWt.compareTo(BigDecimal.ZERO) > 0) {
				map.replace("inDiaWt", opngDiaWt);
				map.replace("outDiaWt", BigDecimal.ZERO);
			} else {
				map.replace("outDiaWt", opngDiaWt);
				map.replace("inDiaWt", BigDecimal.ZERO);
			}
			// Only reportType 1 returns the query row; reportType 2 builds its own opening row
			// below.
			if (reportType == 1) {
				finalResult.add(map);
			}
		}
		// The opening row takes the opening amounts before the reportType 2 loop reassigns these
		// variables. Because BigDecimal is immutable, the row keeps the pre-period values.
		if (reportType == 2) {
			Map<String, Object> tempMap = new HashMap<String, Object>();
			tempMap.put("docDate", "Opening Balance");
			tempMap.put("opngGrossWt", opngGrossWt);
			tempMap.put("opngNetWt", opngNetWt);
			tempMap.put("opngStoneWt", opngStoneWt);
			tempMap.put("opngOtrStoneWt", opngOtrStoneWt);
			tempMap.put("opngDiaWt", opngDiaWt);
			finalResult.add(tempMap);
		}

		// The period query repeats the opening query's filters in fresh builders and adds grouping
		// and ordering that depend on reportType.
		StringBuilder queryString = new StringBuilder(10000);
		StringBuilder branchStr = new StringBuilder(400);
		StringBuilder purityStr = new StringBuilder(200);
		StringBuilder vouTypeStr = new StringBuilder(100);
		StringBuilder groupByStr1 = new StringBuilder(200);
		StringBuilder groupByStr2 = new StringBuilder(200);
		StringBuilder orderByStr = new StringBuilder(200);
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

		if (purityCode.compareTo(BigDecimal.ZERO) > 0) {
			purityStr.append(" AND i1.purityCode = :purityCode ");
		}
		// Same branch rule as the opening query.
		if (branchCode > 0) {
			branchStr.append(" AND i1.locationCode In( :locationCodeList )  AND Not (i1.vouchertypecode = 9 AND i1.locationcode In (:locationCodeList)  AND i1.oppositelocationcode In (:locationCodeList)) ");
		}else {
			branchStr.append(" AND i1.vouchertypecode in (2,23,5,3,6,22,7,8) ");
		}	
		if (voucherTypeCode > 0) {
			vouTypeStr.append(" AND i1.vouchertypecode =:voucherTypeCode ");
		}
		// reportType 1 groups head lines per document, then per document and transaction type, so
		// a document can give separate inward and outward rows. Ordering by date and then
		// transactionType lists a day's inward rows before its outward ones.
		if (reportType == 1) {
			groupByStr1.append(" GROUP BY i1.DocumentOwnCode,i1.owncode ");
			groupByStr2.append(" GROUP BY a.documentowncode,a.transactiontype ");
			orderByStr.append(" order by a.docDate,a.transactionType,a.documentowncode ");
		} else if (reportType == 2) {
			groupByStr1.append(" GROUP BY i1.DocumentOwnCode,i1.owncode,i1.TransactionType,i1.DocumentDate ");
			groupByStr2.append(" GROUP BY a.docDate ");
			orderByStr.append(" order by a.docDate ");
		}
		// Movements within the fromDate..toDate period
		queryString.append(
				" SELECT documentOwnCode,vouTypeCode,supplierName,docDate,docNo, purity,"
						+ "SUM(COALESCE(inGrWt,0.00)) AS inGrossWt,SUM(COALESCE(inNtWt,0.00))  AS inNetWt,SUM(COALESCE(inStnWt,0.00)) "
						+ "AS inStoneWt,SUM(COALESCE(inDiaWt,0.00)) AS inDiaWt,SUM(COALESCE(inOtrStnWt,0.00)) AS inOtrStoneWt, "
						+ "SUM(COALESCE(outGrWt,0.00)) AS outGrossWt, SUM(COALESCE(outNtWt,0.00))  AS outNetWt, SUM(COALESCE(outStnWt,0.00)) "
						+ "AS outStoneWt,SUM(COALESCE(outDiaWt,0.00)) AS outDiaWt,  SUM(COALESCE(outOtrStnWt,0.00)) AS outOtrStoneWt,"
						+ "transactionType  FROM (SELECT i1.TransactionType AS transactionType,i1.DocumentOwnCode  AS DocumentOwnCode,i1.voucherTypeCode AS vouTypeCode,"
						+ "s1.Name AS supplierName, i1.DocumentDate AS docDate,concat(i1.voucherSeries,'-',i1.voucherNo) AS docNo, "
						+ "COALESCE(p.description,'') AS purity, MAX(CASE WHEN i1.TransactionType = 1  AND i2.StockMaintainanceMethod <> 3 "
						+ "AND i1.VoucherTypeCode IN(2,23,9,6,7,8)  THEN (CASE WHEN i2.itemSubTypeCode IN (4,5,6)  THEN (CASE WHEN i2.unitOfMeasurement = 'CT' "
						+ "THEN ROUND(i1.qtyInUnitNet / 5,3)  ELSE i1.qtyInUnitNet END)  ELSE COALESCE(i1.QtyInUnitGross,0.00) END )"
						+ "ELSE 0 END) inGrWt, MAX(CASE WHEN i1.TransactionType = 1 AND i1.VoucherTypeCode IN(2,23,9,6,7,8) AND i2.itemSubTypeCode "
						+ "NOT IN(4,5,6)  THEN COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) inNtWt, SUM(CASE WHEN i4.ItemSubTypeCode=4 AND "
						+ "i4.StockMaintainanceMethod <> 3 AND i3.TransactionType  = 1  AND i3.VoucherTypeCode IN(2,23,9,6,7,8) "
						+ "THEN  COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END ) +  SUM(CASE WHEN i2.ItemSubTypeCode=4 AND "
						+ "i2.StockMaintainanceMethod <> 3 AND i1.TransactionType  = 1  AND i1.VoucherTypeCode IN(2,23,9,6,7,8) THEN"
						+ "  COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) inStnWt, "
						+ "SUM(CASE WHEN i4.ItemSubTypeCode=5 AND i4.StockMaintainanceMethod <> 3  AND i3.TransactionType = 1 "
						+ " AND i3.VoucherTypeCode IN(2,23,9,6,7,8) THEN  COALESCE(i3.QtyInUnitNet,0.00) "
						+ "ELSE 0 END ) +  SUM(CASE WHEN i2.ItemSubTypeCode=5 AND i2.StockMaintainanceMethod <> 3 "
						+ " AND i1.TransactionType = 1  AND i1.VoucherTypeCode IN(2,23,9,6,7,8) THEN  COALESCE(i1.QtyInUnitNet,0.00) "
						+ "ELSE 0 END ) inDiaWt, SUM(CASE WHEN i4.ItemSubTypeCode in(1,2,3,6) AND i4.StockMaintainanceMethod <> 3 "
						+ " AND i3.TransactionType =1 AND i3.VoucherTypeCode IN(2,23,9,6,7,8) THEN  COALESCE(i3.QtyInUnitNet,0.00)"
						+ " ELSE 0 END ) +  SUM(CASE WHEN i2.ItemSubTypeCode in(6) AND i2.StockMaintainanceMethod <> 3  AND "
						+ "i1.TransactionType = 1  AND i1.VoucherTypeCode IN(2,23,9,6,7,8) THEN  COALESCE(i1.QtyInUnitNet,0.00)"
						+ " ELSE 0 END ) inOtrStnWt, MAX(CASE WHEN i1.TransactionType = 2  AND i2.StockMaintainanceMethod <> 3"
						+ " AND i1.VoucherTypeCode IN(3,5,22,9,7)  THEN (CASE WHEN i2.itemSubTypeCode IN (4,5,6)  THEN "
						+ "(CASE WHEN i2.unitOfMeasurement = 'CT' THEN ROUND(i1.qtyInUnitNet / 5,3)  ELSE i1.qtyInUnitNet END)  "
						+ "ELSE COALESCE(i1.QtyInUnitGross, 0.00) END)ELSE 0 END) outGrWt, "
						+ "MAX(CASE WHEN i1.TransactionType  = 2 AND i1.VoucherTypeCode IN(3,5,22,9,7)  AND i2.itemSubTypeCode "
						+ "NOT IN(4,5,6)  THEN COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) outNtWt, SUM(CASE WHEN i4.ItemSubTypeCode=4 "
						+ "AND i4.StockMaintainanceMethod <> 3 AND i3.TransactionType  = 2  AND i3.VoucherTypeCode IN(3,5,22,9,7)  "
						+ "THEN  COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END ) +  SUM(CASE WHEN i2.ItemSubTypeCode=4 AND "
						+ "i2.StockMaintainanceMethod <> 3 AND i1.TransactionType  = 2  AND i1.VoucherTypeCode IN(3,5,22,9,7)  THEN "
						+ " COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) outStnWt, "
						+ "SUM(CASE WHEN i4.ItemSubTypeCode=5 AND i4.StockMaintainanceMethod <> 3  AND i3.TransactionType = 2 AND "
						+ "i3.VoucherTypeCode IN(3,5,22,9,7)   THEN  COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END ) +"
						+ "  SUM(CASE WHEN i2.ItemSubTypeCode=5 AND i2.StockMaintainanceMethod <> 3  AND i1.TransactionType = 2 AND "
						+ "i1.VoucherTypeCode IN(3,5,22,9,7)  THEN  COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) outDiaWt, "
						+ "SUM(CASE WHEN i4.ItemSubTypeCode in(1,2,3,6) AND i4.StockMaintainanceMethod <> 3  AND i3.TransactionType "
						+ " = 2 AND i3.VoucherTypeCode IN(3,5,22,9,7)  THEN  COALESCE(i3.QtyInUnitNet,0.00) ELSE 0 END ) +"
						+ "  SUM(CASE WHEN i2.ItemSubTypeCode in(6) AND i2.StockMaintainanceMethod <> 3  AND i1.TransactionType = 2"
						+ " AND i1.VoucherTypeCode IN(3,5,22,9,7)  THEN  COALESCE(i1.QtyInUnitNet,0.00) ELSE 0 END ) outOtrStnWt "
						+ "FROM inventory_movement i1  JOIN item_master i2 ON "
						+ "i1.CompCode = i2.CompCode AND i1.TenantCode = i2.TenantCode AND i1.ItemCode = i2.MasterCode "
						+ "AND i2.AccGroupCode = :accGroupCode LEFT JOIN inventory_movement i3 ON i1.CompCode = i3.CompCode  "
						+ "AND i1.TenantCode = i3.TenantCode AND i1.finYearCode= i3.finYearCode  AND i1.OwnCode = i3.EntryClubCode "
						+ "AND i3.EntryClubPosition = 2  LEFT JOIN item_master i4 ON COALESCE(i3.CompCode,0) = i4.CompCode  "
						+ "AND COALESCE(i3.TenantCode,0) = i4.TenantCode AND  COALESCE(i3.ItemCode,0) = i4.MasterCode LEFT JOIN "
						+ "supplier_master s1  ON i1.CompCode = s1.CompCode AND i1.TenantCode = s1.TenantCode AND i1.SupplierCode"
						+ " = s1.MasterCode AND i1.documentTemplateCode IN( 1,35,36,68,72,88)  LEFT JOIN purity_master p ON "
						+ " i1.CompCode=p.CompCode AND i1.TenantCode=p.TenantCode AND i1.PurityCode=p.MasterCode  WHERE i1.CompCode "
						+ "= :compCode  AND i1.TenantCode = :tenantCode   AND i1.finYearCode =:finYearCode AND i1.cancelFlag = 0 "
						+ " AND i1.EntryClubPosition = 1 AND i1.DocumentDate BETWEEN :fromDate AND :toDate  AND (i1.VoucherTypeCode IN "
						+ "(2, 23, 9, 6, 3,  5, 22)  OR  (i1.vouchertypecode IN (7) AND i1.documentTemplatecode= 75)  OR  (i1.vouchertypecode IN (7,8) AND i1.documentTemplatecode IN (76,68))) ")
				.append(purityStr).append(branchStr).append(vouTypeStr).append(groupByStr1).append(" ) AS a ")
				.append(groupByStr2).append(orderByStr);

		// The period query uses the same head-line and attached-line weight rules as the opening
		// query. It adds the voucher type code, the supplier name, a docNo of
		// voucherSeries-voucherNo (series A with number 12 gives A-12), and the purity
		// description, which is empty when there is none. The supplier is joined only for document
		// templates 1, 35, 36, 68, 72 and 88 and is null otherwise. Voucher type 7 counts only
		// with template 75, 68 or 76, and type 8 only with 76 or 68; finFromDate plays no part.
		Query sqlQ = inventoryDataRepository.createSQLQuery(queryString.toString());
		sqlQ.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		sqlQ.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		sqlQ.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		sqlQ.setParameter("fromDate", fromDate);
		// BETWEEN includes both fromDate and toDate, meeting the opening query's strict fromDate
		// bound with no gap or overlap.
		sqlQ.setParameter("toDate", toDate);
		sqlQ.setParameter("accGroupCode", itemAccGrpCode);
		// Bound under the same conditions that added the matching fragments to the period query.
		if (purityCode.compareTo(BigDecimal.ZERO) > 0) {
			sqlQ.setParameter("purityCode", purityCode);
		}
		if (branchCode > 0) {
			sqlQ.setParameterList("locationCodeList", locationCodeList);
		}
		if (voucherTypeCode > 0) {
			sqlQ.setParameter("voucherTypeCode", voucherTypeCode);
		}
		sqlQ.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = sqlQ.list();
		if (reportType == 1) {
			for (Map<String, Object> map : result) {
				// docDate arrives as a table date value, and dateUtility converts it from its
				// string form.
				if (map.containsKey("docDate")) {
					map.put("docDate", dateUtility.convertTableDateToLocaldate(map.get("docDate").toString()));
				}
				// A fixed voucher-type filter means every row shares the caller's label, with no
				// lookup per row. Otherwise each row's vouTypeCode is resolved, which needs the
				// driver to return that column as Integer.
				if (voucherTypeCode > 0) {
					map.put("voucherType", voucherTypeLookup);
				} else {
					int vouTypeCode = (Integer) map.get("vouTypeCode");
					String vouTypeLookup = voucherTypeService.getVoucherTypeDescByCode(vouTypeCode);
					map.put("voucherType", vouTypeLookup);
				}
				if (map.containsKey("transactionType")) {
					// transactionType is read as Byte, matching the type the driver returns for
					// that column.
					byte transactionType = (Byte) map.get("transactionType");
					// Inward rows raise the balances by their in columns and blank their out
					// columns. An opening gross of 100.000 plus an inward 20.000 gives grWtBal
					// 120.000, and a following outward 30.000 brings it to 90.000. Each row stores
					// the balance after itself, so the SQL ordering decides every figure.
					if (transactionType == 1) {
						grWtBal = grWtBal.add((((BigDecimal) map.get("inGrossWt"))));
						netWtBal = netWtBal.add((BigDecimal) map.get("inNetWt"));
						stoneWtBal = stoneWtBal.add((BigDecimal) map.get("inStoneWt"));
						otherWtBal = otherWtBal.add((BigDecimal) map.get("inOtrStoneWt"));
						diaWtBal = diaWtBal.add((BigDecimal) map.get("inDiaWt"));
						map.put("grWtBal", grWtBal);
						map.put("netWtBal", netWtBal);
						map.put("stoneWtBal", stoneWtBal);
						map.put("otherWtBal", otherWtBal);
						map.put("diaWtBal", diaWtBal);
						map.put("outGrossWt", null);
						map.put("outNetWt", null);
						map.put("outStoneWt", null);
						map.put("outOtrStoneWt", null);
						map.put("outDiaWt", null);
					} else if (transactionType == 2) {
						grWtBal = grWtBal.subtract((BigDecimal) map.get("outGrossWt"));
						netWtBal = netWtBal.subtract((BigDecimal) map.get("outNetWt"));
						stoneWtBal = stoneWtBal.subtract((BigDecimal) map.get("outStoneWt"));
						otherWtBal = otherWtBal.subtract((BigDecimal) map.get("outOtrStoneWt"));
						diaWtBal = diaWtBal.subtract((BigDecimal) map.get("outDiaWt"));
						map.put("grWtBal", grWtBal);
						map.put("netWtBal", netWtBal);
						map.put("stoneWtBal", stoneWtBal);
						map.put("otherWtBal", otherWtBal);
						map.put("diaWtBal", diaWtBal);
						map.put("inGrossWt", null);
						map.put("inNetWt", null);
						map.put("inStoneWt", null);
						map.put("inOtrStoneWt", null);
						map.put("inDiaWt", null);
					}
				}
			}
		} else if (reportType == 2) {
			for (Map<String, Object> map : result) {
				if (map.containsKey("docDate")) {
					map.put("docDate", dateUtility.convertTableDateToLocaldate(map.get("docDate").toString()));
				}
				// Each day's row carries that day's opening, which is the previous day's closing,
				// or the period opening for the first day.
				map.put("opngGrossWt", opngGrossWt);
				map.put("opngNetWt", opngNetWt);
				map.put("opngStoneWt", opngStoneWt);
				map.put("opngOtrStoneWt", opngOtrStoneWt);
				map.put("opngDiaWt", opngDiaWt);
				// Values are rebuilt from their string form, so whatever numeric type the driver
				// returns becomes a BigDecimal. Closing is opening plus in minus out, so opening
				// 100.000, in 20.000 and out 5.000 give 115.000.
				grWtBal = opngGrossWt.add(new BigDecimal(map.get("inGrossWt").toString()))
						.subtract(new BigDecimal(map.get("outGrossWt").toString()));
				netWtBal = opngNetWt.add(new BigDecimal(map.get("inNetWt").toString()))
						.subtract(new BigDecimal(map.get("outNetWt").toString()));
				stoneWtBal = opngStoneWt.add(new BigDecimal(map.get("inStoneWt").toString()))
						.subtract(new BigDecimal(map.get("outStoneWt").toString()));
				otherWtBal = opngOtrStoneWt.add(new BigDecimal(map.get("inOtrStoneWt").toString()))
						.subtract(new BigDecimal(map.get("outOtrStoneWt").toString()));
				diaWtBal = opngDiaWt.add(new BigDecimal(map.get("inDiaWt").toString()))
						.subtract(new BigDecimal(map.get("outDiaWt").toString()));
				map.put("grWtBal", grWtBal);
				map.put("netWtBal", netWtBal);
				map.put("stoneWtBal", stoneWtBal);
				map.put("otherWtBal", otherWtBal);
				map.put("diaWtBal", diaWtBal);
				// The closing becomes the next day's opening, chaining the days in date order.
				opngGrossWt = grWtBal;
				opngNetWt = netWtBal;
				opngStoneWt = stoneWtBal;
				opngOtrStoneWt = otherWtBal;
				opngDiaWt = diaWtBal;
			}
		}
		// Opening rows come first, followed by the period rows in query order.
		finalResult.addAll(result);
		return finalResult;
	}

}
