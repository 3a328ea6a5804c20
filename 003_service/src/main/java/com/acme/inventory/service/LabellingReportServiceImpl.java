/*
 * Builds two labelling reports as lists of row maps from inventory movement queries, all scoped by
 * company, tenant and firm financial year from the repository's TenantIdentity. The lot-wise
 * report reads request parameters and maps the document type to voucher and template codes. It can
 * gather document master codes through a native SQL query and turns all of this into a filter
 * string. The inward rows are then fetched by withOutStoneDetailsLotwiseReport, or by
 * withStoneDetailsLotwiseReport, which adds stone weights from two further queries; both paths
 * recompute balances through getBalanceAddedInResult and tag lot numbers through
 * appendLotNoInResult. The label-wise report builds one query with a join per attribute code from
 * getAttributeCodeList, then classifies and lot-filters the rows in memory. Every step mutates the
 * same row maps in place, so a later step depends on keys an earlier one added.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.acme.common.service.utility.ValidatorService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.data.repository.InventoryRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.AttributeAgainstItemViewModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborators all arrive through the constructor; the repository creates
 * every query and supplies the tenant identity.
 */
@Service
public class LabellingReportServiceImpl extends BaseTransactionServiceForInventory implements LabellingReportService {

	/**
	 * Creates every HQL and native SQL query here, returns the current TenantIdentity and expands
	 * item classification groups into child lists.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Expands a location code into the list of its child locations for the location filters.
	 */
	private InventoryMasterService inventoryMasterService;
	/**
	 * Returns the attributes assigned to an item; the lot lookups use only those whose name
	 * contains "lot".
	 */
	private AttributeManagementService attributeManagementService;
	/**
	 * Parses the request's date strings into LocalDate values.
	 */
	private DateUtility dateUtility;
	@Autowired
	private ListUtilities listUtility;
	@Autowired
	private VoucherTypeService voucherMaster;

	/**
	 * Stores the collaborators the report methods call; the repository and details service
	 * parameters are accepted for injection only.
	 */
	@Autowired
	public LabellingReportServiceImpl(InventoryRepository inventoryRepository,
			InventoryDataRepository inventoryDataRepository, InventoryMasterService inventoryMasterService,
			InventoryDetailsService inventoryDetailsService, DateUtility dateUtility, ListUtilities listUtility,
			VoucherTypeService voucherMaster, AttributeManagementService attributeManagementService) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService = inventoryMasterService;
		this.dateUtility = dateUtility;
		this.listUtility = listUtility;
		this.voucherMaster = voucherMaster;
		this.attributeManagementService = attributeManagementService;
	}

	/**
	 * Returns the lot-wise labelling rows: inward movements with their own quantities, labelled
	 * quantities and balances, optionally stone weights and lot numbers, sorted by location and
	 * then supplier.
	 */
	@Override
	public List<Map<String, Object>> getLotwiseLabelwiseTransactionReportData(RequestData requestData) {
		LocalDate fromDate = null;
		LocalDate toDate = null;
		List<String> docMasterCodeList = new ArrayList<String>();
		List<Integer> intList = new ArrayList<Integer>();
		// Starts as an empty map so the docMasterCode checks below find nothing when the document
		// master query is skipped.
		Map<String, Object> result = new HashMap<String, Object>();
		String docMasterCodeStr = "";
		// Both codes stay 0 unless docType is "2", "3" or "4".
		int documentTypeCode = 0;
		int doctemplateCode = 0;
		String purity = "";
		List<Map<String, Object>> dataToDisplay = new ArrayList<Map<String, Object>>();
		// Must hold every key validated below; purity, reportDisplay and printPendingLot are read
		// without validation.
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add("fromDate");
		keysToValidateList.add("toDate");
		keysToValidateList.add("itemGroupCode");
		keysToValidateList.add("locationCode");
		keysToValidateList.add("supplierCode");
		keysToValidateList.add("itemCode");
		keysToValidateList.add("docTypeCode");
		keysToValidateList.add("docTypeCode");
		keysToValidateList.add("lotNo");

		// Checks that the listed keys are present before the casts below read them.
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		String fromDateStr = extraRequestParam.get("fromDate").toString();
		String toDateStr = extraRequestParam.get("toDate").toString();
		fromDate = dateUtility.getLocalDateFormattedString(fromDateStr);
		toDate = dateUtility.getLocalDateFormattedString(toDateStr);
		// These casts unbox Integer values, so the map must hold Integers here; a Long or String
		// value throws ClassCastException.
		int supplierCode = (int) (extraRequestParam.get("supplierCode"));
		int itemCode = (int) (extraRequestParam.get("itemCode"));
		int itemGroupCode = (int) (extraRequestParam.get("itemGroupCode"));
		int locationCode = (int) (extraRequestParam.get("locationCode"));
		// docTypeCode must be a non-null String, since equalsIgnoreCase is called on it directly.
		String docType = (String) (extraRequestParam.get("docTypeCode"));
		purity = (String) (extraRequestParam.get("purity"));
		String reportDisplay = (String) (extraRequestParam.get("reportDisplay"));
		String printPendingLot = (String) (extraRequestParam.get("printPendingLot"));
		String lotNo = (String) (extraRequestParam.get("lotNo"));
		String queryFilters = null;
		String voucherTypeStr = "";
		// Maps the document type to voucher and template codes: "2" gives (2, 1), "3" gives (23,
		// 36), "4" gives (9, 21); "0", "1" and any other value leave both at 0.
		if (docType.equalsIgnoreCase("2")) {
			documentTypeCode = 2;
			doctemplateCode = 1;
		} else if (docType.equalsIgnoreCase("3")) {
			documentTypeCode = 23;
			doctemplateCode = 36;
		}

		else if (docType.equalsIgnoreCase("4")) {
			documentTypeCode = 9;
			doctemplateCode = 21;
		}
		// Only types "1" and "4" collect the distinct document master codes of labelled movements;
		// for "1" the voucher type code is 0, so that query applies no voucher filter.
		if (docType.equalsIgnoreCase("1") || docType.equalsIgnoreCase("4")) {
			result = getDistinctDocmasterCode(fromDate, toDate, locationCode, itemCode, documentTypeCode, itemGroupCode,
					supplierCode, purity, printPendingLot, lotNo, reportDisplay);
		}

		// For type "4", a "0" from the query's coalesce means no labelled documents were found, so
		// the report is empty; for other types the && stops before reading the map.
		if (docType.equalsIgnoreCase("4") && result.get("docMasterCode").equals("0")) {
			dataToDisplay = new ArrayList<Map<String, Object>>();
		} else {
			if (result != null || !result.isEmpty()) {
				// The code list is filled only from a non-"0" value; for example "12,15" becomes
				// the codes 12 and 15, while "0" leaves docMasterCodeStr empty.
				if (result.containsKey("docMasterCode")) {
					if (!result.get("docMasterCode").equals("0")) {
						docMasterCodeStr = result.get("docMasterCode").toString();
						docMasterCodeList = Arrays.asList(docMasterCodeStr.split(","));
					} else {
						docMasterCodeStr = "";
					}
				}
			}

			// Converts the codes to Integers for the report methods; the list stays empty when no
			// codes were found.
			for (String s : docMasterCodeList) {
				intList.add(Integer.valueOf(s));
			}

			// The dates are concatenated through LocalDate.toString, which yields the ISO
			// yyyy-MM-dd form; supplier and item filters apply only to positive codes.
			queryFilters = " and i.documentDate between '" + fromDate + "' and '" + toDate + "'";
			if (supplierCode > 0) {
				queryFilters += " and i.supplierCode = " + supplierCode;
			}
			if (itemCode > 0) {
				queryFilters += " and i.itemCode = " + itemCode;
			}
			// Types "0" and "1" take voucher types 2 and 23, plus type 9 rows of the found
			// masters; with codes "12,15" the filter gets "( i.voucherTypeCode IN(2,23) OR
			// (i.voucherTypeCode =9 AND i.documentMasterCode IN (12,15)))".
			if (docType.equalsIgnoreCase("0") || docType.equalsIgnoreCase("1")) {
				queryFilters += "and";
				if (!docMasterCodeStr.isEmpty()) {
					queryFilters += "(";
				}
				queryFilters += " i.voucherTypeCode IN(2,23)";
				// voucherTypeStr is only handed on to withStoneDetailsLotwiseReport as its
				// voucherClause argument.
				voucherTypeStr = " and d.voucherTypeCode IN(2,23)";
				if (!docMasterCodeStr.isEmpty()) {
					queryFilters += " OR (i.voucherTypeCode =" + 9 + " AND i.documentMasterCode IN (" + docMasterCodeStr
							+ ")))";
					voucherTypeStr += " OR (b.voucherTypeCode =" + 9 + " AND b.documentMasterCode IN (" + docMasterCodeStr
							+ "))";
				}
			} else {
				// Other types are restricted to the mapped voucher type and template; for an
				// unmapped type both codes are 0.
				queryFilters += " and i.voucherTypeCode = " + documentTypeCode + " AND i.documentTemplateCode ="
						+ doctemplateCode;
				voucherTypeStr = " and d.voucherTypeCode = " + documentTypeCode;
				if (!docMasterCodeStr.isEmpty()) {
					queryFilters += " AND i.documentMasterCode IN (" + docMasterCodeStr + ")";
					voucherTypeStr += " and d.voucherTypeCode = " + documentTypeCode + " AND i.documentMasterCode IN ("
							+ docMasterCodeStr + ")";
				}
			}

			if (purity != null && !purity.isEmpty()) {
				// Purity is parsed as BigDecimal, so a non-numeric value throws
				// NumberFormatException; toPlainString writes the value without exponent notation,
				// e.g. "91.60" stays "91.60".
				queryFilters += " and i.purity = " + new BigDecimal(purity).toPlainString();
			}

			List<Map<String, Object>> finalResult = new ArrayList<Map<String, Object>>();

			// when report dispaly set to 2 then without stone details
			if (reportDisplay.equalsIgnoreCase("2")) {
				// reportDisplay must be non-null; any value other than "2" takes the with-stone
				// path.
				finalResult = withOutStoneDetailsLotwiseReport(queryFilters, itemGroupCode, locationCode, lotNo,
						intList, docType);
			} else {
				finalResult = withStoneDetailsLotwiseReport(queryFilters, itemGroupCode, fromDate, toDate,
						voucherTypeStr, locationCode, lotNo, intList, docType);
			}
			// print only inventory that is not yet fully labelled
			if (printPendingLot != null) {
				// With "1", a row is kept only when balPcs or balGrWt is positive; rows lacking
				// either balance key are dropped; any other value keeps every row.
				if (printPendingLot.equalsIgnoreCase("1")) {
					for (Map<String, Object> map : finalResult) {
						BigDecimal balpcs = BigDecimal.ZERO;
						BigDecimal balGrWt = BigDecimal.ZERO;
						balpcs = (BigDecimal) map.get("balPcs");
						balGrWt = (BigDecimal) map.get("balGrWt");

						if (balpcs != null && balGrWt != null) {
							if (balpcs.signum() > 0 || balGrWt.signum() > 0) {
								dataToDisplay.add(map);
							}
						}
					}
				} else {
					dataToDisplay = finalResult;
				}
			} else {
				dataToDisplay = finalResult;
			}

		}

		// Collections.sort is stable, so the second sort by locationCode leaves rows ordered by
		// location with supplier order inside each location; both compare strings, so "10" sorts
		// before "9", and a missing key throws NullPointerException.
		Collections.sort(dataToDisplay, (d1, d2) -> d1.get("supplierCode").toString()
				.compareTo(d2.get("supplierCode").toString()));

		Collections.sort(dataToDisplay, (d1, d2) -> d1.get("locationCode").toString()
				.compareTo(d2.get("locationCode").toString()));

		return dataToDisplay;
	}

	/**
	 * Runs a native SQL aggregate over labelling references and returns a single map whose
	 * docMasterCode is the comma-joined distinct document master codes, or 0 when nothing matches.
	 */
	private Map<String, Object> getDistinctDocmasterCode(LocalDate fromDate, LocalDate toDate, int locationCode,
			int itemCode, int documentTypeCode, int GroupCode, int supplierCode, String purity, String printPendingLot,
			String lotNo, String reportDisplay) {
		StringBuilder queryString = new StringBuilder(200);
		StringBuilder locString = new StringBuilder(50);
		StringBuilder itemString = new StringBuilder(50);

		List<Integer> groupList = new ArrayList<Integer>();
		List<Integer> locationsList = new ArrayList<Integer>();
		String itemGrpClause = "";
		String locationClause = "";
		String supplierClause = "";
		String queryFilters = "";
		if (locationCode > 0) {
			locString.append(" AND a.locationCode =:locationCode ");
		}
		if (itemCode > 0) {
			itemString.append(" AND a.itemCode =:itemCode ");
		}
		// The group filter covers the group's children as returned by getChilds.
		if (GroupCode > 0) {
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
					GroupCode, 0);

			itemGrpClause = " and im.groupCode in (:groupList)";
		} else {
			itemGrpClause = "";
		}
		if (locationCode > 0) {
			// The location filter uses the child list of the given location, not the code itself.
			locationsList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			locationClause = " and a.locationCode in (:locationList )";
		} else {
			locationClause = "";
		}
		if (supplierCode > 0) {

			supplierClause = " AND a.supplierCode =:supplierCode ";
		} else {
			supplierClause = "";
		}
		// for purity
		if (purity != null && !purity.isEmpty()) {
			// Purity is written into the SQL text as a plain decimal rather than bound as a
			// parameter.
			queryFilters += " and a.purity = " + new BigDecimal(purity).toPlainString();
		} else {
			queryFilters = "";
		}

		// GROUP_CONCAT joins the distinct codes with commas, and coalesce turns the no-row case
		// into 0, which the caller compares against "0".
		queryString.append(" SELECT coalesce(GROUP_CONCAT(DISTINCT(a.documentMasterCode)),0) AS docMasterCode ")
				.append("FROM inventory_used_reference b  ")
				.append("JOIN inventory_movement a    ON a.ownCode = b.inventoryOwnCode  AND b.referenceKey LIKE 'labeling' ")
				.append("JOIN item_master im ON im.compCode = a.compCode AND im.tenantCode = a.tenantCode AND im.masterCode = a.itemCode ")
				.append("WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.cancelFlag =:cancelFlag   AND a.finYearCode =:finYearCode  AND a.documentDate BETWEEN :fromDate AND :toDate ");

		// The voucher type filter is added only for a positive code.
		if (documentTypeCode > 0) {
			queryString.append(" AND a.voucherTypeCode =:stkferVoucher ");
		}

		queryString.append(itemString).append(locationClause).append(supplierClause).append(itemGrpClause)
				.append(queryFilters);

		// createSQLQuery runs native SQL, so this query uses table and column names rather than
		// entity names.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if (supplierCode > 0) {
			hqlQuery.setParameter("supplierCode", supplierCode);
		}

		// Each list parameter is bound only when its list is non-empty.
		if (!groupList.isEmpty()) {
			hqlQuery.setParameterList("groupList", groupList);
		}

		if (!locationsList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationsList);
		}

		if (documentTypeCode > 0) {
			hqlQuery.setParameter("stkferVoucher", documentTypeCode);
		}

		hqlQuery.setParameter("cancelFlag", false);
		// ALIAS_TO_ENTITY_MAP keys each column by its alias, which is why the caller reads
		// "docMasterCode".
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		// An aggregate without GROUP BY returns exactly one row, so uniqueResult yields one map.
		Map<String, Object> res = (Map<String, Object>) hqlQuery.uniqueResult();

		return res;
	}

	/**
	 * Runs the without-stone report, then looks up stone weights for the inward own codes of its
	 * rows, merges them into the same maps and recomputes the balances.
	 */
	public List<Map<String, Object>> withStoneDetailsLotwiseReport(String filter, int GroupCode, LocalDate fromDate,
			LocalDate toDate, String voucherClause, int locationCode, String lotNo, List<Integer> docMasterCodeList,
			String docType) {

		List<Map<String, Object>> withStoneDetails = withOutStoneDetailsLotwiseReport(filter, GroupCode, locationCode,
				lotNo, docMasterCodeList, docType);
		List<Long> inwardOwnCodeList = new ArrayList<Long>();
		List<Map<String, Object>> inwardStoneDetails = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> labledStoneDetails = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> map : withStoneDetails) {
			// inwardOwncode is MAX(i.ownCode) from the report query and is unboxed as a Long.
			inwardOwnCodeList.add((long) map.get("inwardOwncode"));
		}
		// Both stone queries are skipped when there are no rows, leaving the stone lists empty.
		if (inwardOwnCodeList.size() > 0) {
			inwardStoneDetails = getStoneinwardDetails(inwardOwnCodeList, fromDate, toDate);
			labledStoneDetails = getStonelabelingDetails(inwardOwnCodeList, fromDate, toDate);
		}
		// For each row, scans the results of getStonelabelingDetails: the first match by ownCode
		// copies DiaWt and StnWt and stops, each earlier non-match writes zeros, and with an empty
		// list the keys are never set.
		for (Map<String, Object> map : withStoneDetails) {
			long mainOwnCode = (long) map.get("inwardOwncode");
			for (Map<String, Object> inMap : labledStoneDetails) {
				long inOwncode = (long) inMap.get("ownCode");
				if (mainOwnCode == inOwncode) {
					map.put("DiaWt", inMap.get("DiaWt"));
					map.put("StnWt", inMap.get("StnWt"));
					break;
				} else {
					map.put("DiaWt", BigDecimal.ZERO);
					map.put("StnWt", BigDecimal.ZERO);
				}
			}
		}
		// Same scan over the results of getStoneinwardDetails, which fill labeledDiaWt and
		// labeledStnwt.
		for (Map<String, Object> map : withStoneDetails) {
			long mainOwnCode = (long) map.get("inwardOwncode");
			for (Map<String, Object> labMap : inwardStoneDetails) {
				long inOwncode = (long) labMap.get("ownCode");
				if (mainOwnCode == inOwncode) {
					map.put("labeledDiaWt", labMap.get("DiaWt"));
					map.put("labeledStnwt", labMap.get("StnWt"));
					break;
				} else {
					map.put("labeledDiaWt", BigDecimal.ZERO);
					map.put("labeledStnwt", BigDecimal.ZERO);
				}
			}
		}
		// Balances are recomputed here because the earlier call inside the without-stone report
		// ran before any stone keys existed and set the stone balances to zero.
		List<Map<String, Object>> finalResult = getBalanceAddedInResult(withStoneDetails);
		return finalResult;

	}

	/**
	 * For each listed position-1 movement, sums the gross quantity of its position-2 club rows by
	 * item sub type: 5 into DiaWt, 4 or 6 into StnWt. The inner joins mean a movement without such
	 * rows returns no row; the fromDate and toDate arguments are not bound.
	 */
	public List<Map<String, Object>> getStonelabelingDetails(List<Long> ownCodeList, LocalDate fromDate,
			LocalDate toDate) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		String queryString = " SELECT MAx(d1.ownCode) as ownCode , "
				+ "SUM(CASE WHEN (im3.itemSubTypeCode) = 5 THEN (coalesce(d3.qtyInUnitGross,0.000)) ELSE 0 END) AS DiaWt, "
				+ " SUM(CASE WHEN (im3.itemSubTypeCode)  IN (4,6) THEN (coalesce(d3.qtyInUnitGross,0.000)) ELSE 0 END) AS StnWt "
				+ " FROM  InventoryMovement   d1 "
				+ "  JOIN InventoryMovement  d3 ON d3.compCode  = d1.compCode AND d3.tenantCode = d1.tenantCode AND  d1.ownCode  =  d3.entryClubCode  AND d3.entryClubPosition = 2 AND d3.cancelFlag=false  And d1.finYearCode =d3.finYearCode "
				+ "JOIN ItemMaster im3 ON im3.id.compCode = d3.compCode AND im3.id.tenantCode = d3.tenantCode AND im3.id.masterCode = d3.itemCode "
				+ " WHERE  d1.ownCode IN(:ownCodeList)  AND  d1.compCode =:compCode  and d1.tenantCode=:tenantCode AND d1.cancelFlag=false  And d1.finYearCode =:finYearCode AND d1.entryClubPosition = 1 "
				+ " GROUP BY  d1.entryClubCode";
		// HQL over entities, grouped by entryClubCode, with ownCode taken through MAX.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameterList("ownCodeList", ownCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;

	}

	/**
	 * Goes one level further than the labelling query: from each inward movement to the position-1
	 * movements referencing it, then to their position-2 club rows, summing DiaWt (sub type 5) and
	 * StnWt (4 or 6). The left joins keep inward rows with no references, and their sums are 0.
	 */
	public List<Map<String, Object>> getStoneinwardDetails(List<Long> ownCodeList, LocalDate fromDate,
			LocalDate toDate) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		String queryString = " SELECT d1.ownCode as ownCode,  "
				+ " SUM(CASE WHEN (im3.itemSubTypeCode) = 5 THEN coalesce(d3.qtyInUnitGross,0.000) ELSE 0 END) AS DiaWt, "
				+ " SUM(CASE WHEN (im3.itemSubTypeCode) IN (4,6) THEN coalesce(d3.qtyInUnitGross,0.000) ELSE 0 END) AS StnWt "
				+ " FROM InventoryMovement  d1 "
				+ " Left JOIN InventoryMovement  d2 ON d1.compCode  = d2.compCode AND d1.tenantCode = d2.tenantCode AND  d1.ownCode  =  d2.inventoryReferenceCode  AND d2.entryClubPosition = 1 AND d2.cancelFlag=false  And d1.finYearCode =d2.finYearCode "
				+ " Left JOIN InventoryMovement  d3 ON d3.compCode  = d2.compCode AND d3.tenantCode = d2.tenantCode AND  d2.ownCode  =  d3.entryClubCode  AND d3.entryClubPosition = 2 AND d3.cancelFlag=false  And d2.finYearCode =d3.finYearCode "
				+ " Left JOIN ItemMaster im3 ON im3.id.compCode = d3.compCode AND im3.id.tenantCode = d3.tenantCode AND im3.id.masterCode = d3.itemCode "
				+ " WHERE d1.ownCode IN(:ownCodeList) AND d1.compCode =:compCode  and d1.tenantCode=:tenantCode AND d1.cancelFlag=false  And d1.finYearCode =:finYearCode AND d1.entryClubPosition = 1  "
				+ "GROUP BY  d1.entryClubCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameterList("ownCodeList", ownCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> resultList = hqlQuery.list();
		return resultList;

	}

	public List<Map<String, Object>> withOutStoneDetailsLotwiseReport(String filter, int GroupCode, int locationCode,
			String lotNo, List<Integer> docMasterCodeList, String docType) {
		// The method is called when user select display without stone details
		// and called by default from with stone details where both normal and
		// labelwise records are combined through multiple queries
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		// Returns one row per inward movement with balances filled in, docno tagged with lot
		// values, and rows filtered by lotNo when it is non-empty.
		StringBuilder queryString = null;
		String itemGrpClause = null;
		String locationClause = "";
		String docTemplateClause = "";
		List<Integer> groupList = new ArrayList<Integer>();
		List<Integer> locationsList = new ArrayList<Integer>();
		// Type "1" narrows the templates to 1, 21 and 36, the templates the caller maps for types
		// "2", "4" and "3".
		if (docType.equalsIgnoreCase("1")) {
			docTemplateClause = " AND i.documentTemplateCode IN (1,21,36)";
		}
		if (GroupCode > 0) {
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
					GroupCode, 0);

			itemGrpClause = " and im.groupCode in (:groupList)";
		} else {
			itemGrpClause = "";
		}
		if (locationCode > 0) {
			locationsList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			locationClause = " and i.locationCode in (:locationList )";
		} else {
			locationClause = "";
		}

		// Selects inward position-1 movements of transaction type 1. Each ownCode is its own
		// group, so MAX returns that movement's own Pcs, Grwt and NetWt, while SUM adds the
		// voucher type 10 movements referencing it as labelled quantities. The filter string is
		// appended as is and must begin with a space and "and".
		queryString = new StringBuilder(1000)
				.append(" SELECT l.name as name,i.locationCode as locationCode,")
				.append("MAX(i.ownCode) AS inwardOwncode,MAX(i.documentDate) as documentDate, CONCAT(i.voucherSeries ,'-',i.voucherNo)")
				.append(" AS docno,im.name  AS item,c.name AS category,")
				.append(" MAX(i.itemCode) as itemCode,i.purity as purity,")
				.append("MAX(coalesce(i.qtyInPacking,0)) AS Pcs,MAX(coalesce(i.qtyInUnitGross,0.00)) AS Grwt ,MAX(coalesce(i.qtyInUnitNet,0.00)) AS NetWt,")
				.append(" SUM(coalesce(i1.qtyInPacking,0)) AS labeledPcs,  SUM(coalesce(i1.qtyInUnitGross,0.00)) AS labeledGrwt,SUM(coalesce(i1.qtyInUnitNet,0.00)) AS labeledNetWt,i.supplierCode as supplierCode,s.name as supplierName ")
				.append(" FROM  InventoryMovement i Left JOIN SupplierMaster s ON s.id.compCode = i.compCode AND  s.id.tenantCode = i.tenantCode AND s.id.masterCode = i.supplierCode  "
						+ " LEFT JOIN InventoryMovement i1 ON i.compCode = i1.compCode AND i.tenantCode = i1.tenantCode  AND i.ownCode = i1.inventoryReferenceCode And i1.transactionType = 1 and i1.entryClubPosition = 1 and i1.voucherTypeCode in(10) And i.finYearCode =i1.finYearCode  AND i1.cancelFlag = false")
				.append(" JOIN ItemMaster im ON im.id.compCode = i.compCode AND im.id.tenantCode = i.tenantCode AND im.id.masterCode = i.itemCode left")
				.append(" JOIN CategoryMaster c ON c.id.compCode = i.compCode AND c.id.tenantCode = i.tenantCode AND c.id.masterCode = i.categoryCode ")
				.append(" LEFT JOIN LocationMaster l ON i.compCode = l.id.compCode AND i.tenantCode = l.id.tenantCode AND i.locationCode = l.id.masterCode")
				.append(" where  i.cancelFlag = false and  i.transactionType = 1 and i.entryClubPosition = 1 and i.compCode =:compCode  and i.tenantCode=:tenantCode  And i.finYearCode =:finYearCode")
				.append(filter).append(itemGrpClause).append(locationClause).append(docTemplateClause)
				.append(" GROUP BY  i.ownCode ,i.itemCode,i.categoryCode ORDER BY  i.ownCode,i.documentDate");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		// The list parameters are bound whenever their codes are non-zero, matching the clauses
		// added above.
		if (GroupCode != 0) {
			hqlQuery.setParameterList("groupList", groupList);
		}
		if (locationCode != 0) {
			hqlQuery.setParameterList("locationList", locationsList);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// ALIAS_TO_ENTITY_MAP gives each row as a map keyed by the aliases, which the balance and
		// lot steps read.
		List<Map<String, Object>> resultList = hqlQuery.list();

		// getting balance qty and wt
		List<Map<String, Object>> itemTransactionList = getBalanceAddedInResult(resultList);

		// lotNo
		for (Map<String, Object> map : itemTransactionList) {
			// itemCode and inwardOwncode are unboxed as Integer and Long, so the query's types
			// must match.
			int itemCode = (int) map.get("itemCode");
			long ownCode = (long) map.get("inwardOwncode");
			String docno = (String) map.get("docno");
			// getting item wise attribute which assign to that attribute
			List<AttributeAgainstItemViewModel> attrDetails = attributeManagementService.getAttributeDetails(itemCode);
			// Each attribute whose lowercased name contains "lot" rewrites docno from the original
			// value plus its lot in parentheses, e.g. "PUR-15" with lot "L7" becomes "PUR-15
			// (L7)"; with several lot attributes the last one wins.
			for (AttributeAgainstItemViewModel attributeAgainstItemViewModel : attrDetails) {
				// searching for attributes contains lot word
				String attrName = attributeAgainstItemViewModel.getName().toLowerCase();
				int attributeCode = attributeAgainstItemViewModel.getAttributeCode();
				if (attrName.matches(".*lot.*")) {
					String lotNostr = appendLotNoInResult(attributeCode, ownCode, lotNo);

					map.put("docno", docno + " (" + lotNostr + ")");
				}
			}

		}
		// lotNo must be non-null. The lot is read between the first "(" and the first ")", e.g.
		// "PUR-15 (L7)" gives "L7" and matches lotNo "l7" ignoring case; a docno without "(" is
		// compared whole.
		if (!lotNo.isEmpty()) {
			List<Map<String, Object>> finalListWithLotFilter = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> map : itemTransactionList) {

				String docno = (String) map.get("docno");
				int indexOfOpenning = docno.indexOf("(");
				int indexOfClosing = docno.indexOf(")");
				String tempStr = "";
				if (docno.contains("(")) {
					tempStr = docno.substring(indexOfOpenning + 1, indexOfClosing);
				} else {
					tempStr = docno;
				}
				if (tempStr.equalsIgnoreCase(lotNo)) {
					finalListWithLotFilter.add(map);
				}

			}
			return finalListWithLotFilter;
		}

		return itemTransactionList;
	}

	/**
	 * Returns the value of the given attribute on the given inward movement. The left join yields
	 * null when the movement has no such value, and uniqueResult expects at most one row; the
	 * lotNo argument is not used.
	 */
	public String appendLotNoInResult(int attributeCode, long ownCode, String lotNo) {
		String lotNoClause = "";
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

		String queryString = " SELECT i.attributeValue FROM InventoryMovement im"
				+ " LEFT JOIN  InventoryMovementSub i ON im.compCode = i.compCode AND im.tenantCode = i.tenantCode AND  im.finYearCode = i.id.finYearCode And im.ownCode = i.id.inventoryMovementOwnCode AND i.id.attributeCode =:attributeCode "
				+ " WHERE im.ownCode =:ownCode AND im.entryClubPosition=1 AND im.transactionType=1 And im.finYearCode =:finYearCode AND im.compCode =:compCode and im.tenantCode=:tenantCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setParameter("attributeCode", attributeCode);
		String lotNoValue = (String) hqlQuery.uniqueResult();
		return lotNoValue;

	}

	/**
	 * Adds balance keys to each map in place and returns the same list. Each balance is the inward
	 * amount minus the labelled amount, e.g. Pcs 10 and labeledPcs 4 give balPcs 6; a labelled key
	 * that is null means that balance is not written.
	 */
	public List<Map<String, Object>> getBalanceAddedInResult(List<Map<String, Object>> result) {
		for (Map<String, Object> map : result) {
			BigDecimal inQty = (BigDecimal) map.get("Pcs");
			BigDecimal inGrWt = (BigDecimal) map.get("Grwt");
			BigDecimal inNetWt = (BigDecimal) map.get("NetWt");
			BigDecimal labeledQty = (BigDecimal) map.get("labeledPcs");
			BigDecimal labeledGrWt = (BigDecimal) map.get("labeledGrwt");
			BigDecimal labeledNetWt = (BigDecimal) map.get("labeledNetWt");

			// doing all BigDecimal operation by modifying in map
			if (labeledQty != null) {
				map.put("balPcs", inQty.subtract(labeledQty));
			}
			if (labeledGrWt != null) {
				map.put("balGrWt", inGrWt.subtract(labeledGrWt));
			}
			if (labeledNetWt != null) {
				map.put("balNetWt", inNetWt.subtract(labeledNetWt));
			}
			BigDecimal inDaiWt = (BigDecimal) map.get("DiaWt");
			BigDecimal inStnWt = (BigDecimal) map.get("StnWt");
			BigDecimal labledDaiWt = (BigDecimal) map.get("labeledDiaWt");
			BigDecimal labeledStnWt = (BigDecimal) map.get("labeledStnwt");
			// Stone and diamond balances are zero unless both the amount and its labelled
			// counterpart are present, which holds only after the with-stone merge.
			if (inStnWt != null && labeledStnWt != null) {
				map.put("balStnWt", inStnWt.subtract(labeledStnWt));
			} else {
				map.put("balStnWt", BigDecimal.ZERO);
			}
			if (inDaiWt != null && labledDaiWt != null) {
				map.put("balDiaWt", inDaiWt.subtract(labledDaiWt));
			} else {
				map.put("balDiaWt", BigDecimal.ZERO);
			}
		}

		return result;
	}
	// distinct attribute codes assigned to items of sub type 5, in sequence order
	private List<Integer> getAttributeCodeList() {
		// Returns the distinct attribute codes assigned to items of sub type 5, ordered by
		// sequenceNo; this order decides which attribute becomes attr0, attr1 and so on in the
		// label-wise query.
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		String queryString = " SELECT  DISTINCT(COALESCE(a.id.attributeCode,0)) AS attributeCode "
				+ "FROM AttributeAssignment a "
				+ "JOIN  ItemMaster i ON i.id.compCode = a.id.compcode AND i.id.tenantCode = a.id.tenantCode  AND a.id.itemCode = i.id.masterCode "
				+ "WHERE a.id.compcode =:compCode  AND a.id.tenantCode=:tenantCode "
				+ "AND i.itemSubTypeCode = 5 ORDER BY a.sequenceNo";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> attributeCodeList = hqlQuery.list();
		List<Integer> finalList = new ArrayList<Integer>();

		for (Map<String, Object> map : attributeCodeList) {
			// attributeCode is unboxed as an Integer.
			finalList.add((int) map.get("attributeCode"));
		}
		return finalList;

	}

	/**
	 * Returns the labels (voucher type 10, labelNo above 0) dated exactly on the requested
	 * fromDate, one row per label and club row, with stone and diamond figures. Attribute values
	 * appear as attr columns, diamond rows get a diaType description, and rows can be filtered by
	 * supplier and lot.
	 */
	@Override
	public List<Map<String, Object>> getLabelwiseReportWithStnDetails(RequestData requestData) {
		LocalDate asOnDate = null;
		String lotNo = "";

		Map<String, Object> extraRequestParam = requestData.getParams();
		List<String> keysToValidateList = new ArrayList<String>();
		keysToValidateList.add("fromDate");
		keysToValidateList.add("itemGroupCode");
		keysToValidateList.add("supplierCode");
		keysToValidateList.add("lotNo");
		ValidatorService.validateKeysExistsInMap(extraRequestParam, keysToValidateList);

		String fromDateStr = extraRequestParam.get("fromDate").toString();
		asOnDate = dateUtility.getLocalDateFormattedString(fromDateStr);
		// ----- Filter Started -----
		int itemGroupCode = (int) extraRequestParam.get("itemGroupCode");
		int supplierCode = (int) extraRequestParam.get("supplierCode");
		// An empty lotNo turns off the lot filter and the lot lookup query.
		lotNo = extraRequestParam.get("lotNo").toString();
		StringBuilder supplierClause = new StringBuilder(30);
		List<Integer> getAttributeCodeList = new ArrayList<Integer>();
		// One LEFT JOIN alias c0, c1 and so on and one attr column are generated per code, in this
		// list's order.
		getAttributeCodeList = getAttributeCodeList();
		StringBuilder joinClause = new StringBuilder(200 * getAttributeCodeList.size());

		StringBuilder selectOption = new StringBuilder(100 * getAttributeCodeList.size());

		// ////Item Group Starts///////
		List<Integer> groupList = new ArrayList<Integer>();
		StringBuilder itemGrpClause = new StringBuilder(22 + groupList.size());
		// The group filter covers the group's children; its list is bound later only for a
		// positive group code.
		if (itemGroupCode > 0) {
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
					itemGroupCode, 0);

			itemGrpClause = itemGrpClause.append(" and im.groupCode in (:groupList)");
		} else {
			itemGrpClause = itemGrpClause.append("");
		}

		// ------- one join and one select column per attribute code ------
		for (int i = 0; i <= getAttributeCodeList.size() - 1; i++) {

			// join InventoryMovementSub as c<i> for this attribute
			joinClause = joinClause.append(" LEFT JOIN InventoryMovementSub c").append(i).append(" ON  ")
					.append(" b.compCode = c").append(i).append(".compCode AND b.tenantCode = c").append(i)
					.append(".tenantCode AND b.ownCode = c").append(i).append(".id.inventoryMovementOwnCode AND c")
					.append(i).append(".id.attributeCode = ").append(getAttributeCodeList.get(i)).append(" AND c")
					.append(i).append(".id.finYearCode  = b.finYearCode");
			// select the attribute value from the joined table
			selectOption = selectOption.append(" ,(CASE WHEN im2.itemSubTypeCode IN (5) THEN (c").append(i)
					.append(".attributeValue) ELSE '' END) as attr").append(i);
		}
		/// ------------ Report Starts --------------------------
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		if (supplierCode > 0) {
			supplierClause = supplierClause.append(" and a.supplierCode = ").append(supplierCode);
		} else {
			supplierClause = supplierClause.append("");
		}

		// a is the label movement and b each movement whose entryClubCode is a's ownCode.
		// Position-2 b rows of sub type 4 or 6 fill the stone columns, and sub type 5 fills the
		// diamond columns. The condition im2.itemSubTypeCode > 0 drops rows whose b item has no
		// sub type.
		queryString = new StringBuilder(1000 + selectOption.length() + joinClause.length() + itemGrpClause.length())
				.append("SELECT a.inventoryReferenceCode As invRefCode,im2.itemSubTypeCode As itemType, a.labelNo AS labelNo,im.name AS itemName,im.entryCode as itemShortName, a.itemCode as itemCode,a.supplierCode as supplierCode, a.qtyInPacking AS pcs,a.purity AS purity,"
						+ "	a.qtyInUnitGross AS itemGrWt, a.qtyInUnitNet AS itemNetWt,c.name as category,a.ownCode as ownCode, "
						+ "(CASE WHEN im2.itemSubTypeCode IN (4,6) AND b.entryClubPosition = 2 THEN COALESCE(b.qtyInPacking,0)   ELSE 0 END)AS stnPcs, "
						+ "(CASE WHEN im2.itemSubTypeCode IN (4,6) AND b.entryClubPosition = 2 THEN b.rate  ELSE 0  END)AS stnRate,  "
						+ "(CASE WHEN (im2.itemSubTypeCode)  IN (4,6) AND b.entryClubPosition = 2 THEN  COALESCE(b.qtyInUnitGross,0) ELSE 0 END) AS stnWt ")
				.append(selectOption)
				.append(" ,im2.itemSubTypeCode,(CASE WHEN im2.itemSubTypeCode IN (5) AND b.entryClubPosition = 2 THEN COALESCE(b.qtyInPacking,0)   ELSE 0  END) AS diaPcs, "
						+ "(CASE WHEN im2.itemSubTypeCode IN (5) AND b.entryClubPosition = 2 THEN b.rate  ELSE 0  END)AS diaRate,"
						+ "(CASE WHEN (im2.itemSubTypeCode)  IN (5) AND b.entryClubPosition = 2 THEN  (b.qtyInUnitGross) ELSE 0 END) AS diaWt,s.entryCode as supplierShrtName ")
				.append("  FROM InventoryMovement a  left JOIN InventoryMovement  b ON a.compCode = b.compCode AND a.tenantCode = b.tenantCode AND a.ownCode = b.entryClubCode And a.finYearCode = b.finYearCode Left JOIN SupplierMaster s ON s.id.compCode = a.compCode AND  s.id.tenantCode = a.tenantCode AND s.id.masterCode = a.supplierCode  "
						+ " Left JOIN ItemMaster im ON im.id.compCode = a.compCode AND  im.id.tenantCode = a.tenantCode AND im.id.masterCode = a.itemCode  "
						+ " Left JOIN CategoryMaster c ON c.id.compCode = a.compCode AND  c.id.tenantCode = a.tenantCode AND c.id.masterCode = a.categoryCode ")
				.append(" LEFT JOIN ItemMaster im2 ON im2.id.compCode = b.compCode AND im2.id.tenantCode = b.tenantCode AND im2.id.masterCode = b.itemCode ")
				.append(joinClause)
				.append(" WHERE  a.compCode= :compCode AND a.tenantCode = :tenantCode AND  a.entryClubPosition = 1 AND a.labelNo >0 ")
				.append(" AND a.transactionType = 1 AND a.voucherTypeCode= 10  AND a.finYearCode =:finYearCode AND a.documentDate = :fromDate ")
				.append(" AND a.cancelFlag  <> 1").append(itemGrpClause).append(" AND im2.itemSubTypeCode >0 ")
				.append(" ORDER BY im.name,a.labelNo");

		// HQL, so the generated join aliases and attribute codes become part of the entity query
		// text.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", asOnDate);
		// Bound only when the group clause was added, so the parameter and clause stay paired.
		if (itemGroupCode > 0)
			hqlQuery.setParameterList("groupList", groupList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> fresult = hqlQuery.list();

		// Supplier filtering happens here in memory on the fetched rows; supplierCode must be an
		// Integer in each row.
		if (supplierCode > 0) {
			fresult = fresult.stream()
					.filter(m -> (Integer.valueOf((int) m.get("supplierCode")).compareTo((Integer) supplierCode) == 0))
					.collect(Collectors.toList());
		}
		// --- For Lot
		String finalStr = "";
		// Matched with LIKE against attribute master names, selecting attributes whose name
		// contains "lot".
		String lot = "%lot%";
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> invMovOwnCodeList = new ArrayList<Map<String, Object>>();
		// Collects the own codes of movements whose lot attribute value equals lotNo; these are
		// matched against each row's invRefCode below.
		if (!lotNo.isEmpty()) {
			String queryString1 = " Select i.id.inventoryMovementOwnCode As invMovOwnCode from InventoryMovementSub i JOIN AttributeMaster a  On i.compCode=a.id.compCode AND i.tenantCode=a.id.tenantCode  AND i.id.attributeCode=a.id.masterCode where i.compCode=:compCode AND i.tenantCode=:tenantCode AND a.name like '"
					+ lot + "' And i.id.finYearCode =:finYearCode AND i.attributeValue=:lotNo";
			Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1);
			hqlQuery1.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
			hqlQuery1.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery1.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery1.setParameter("lotNo", lotNo);
			hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			invMovOwnCodeList = hqlQuery1.list();
		}
		for (Map<String, Object> map : fresult) {
			BigDecimal diapcs = (map.get("diaPcs") == null && Integer.parseInt(map.get("diaPcs").toString()) == 0)
					? BigDecimal.ZERO : new BigDecimal(map.get("diaPcs").toString());
			BigDecimal stnpcs = (map.get("stnPcs") == null && Integer.parseInt(map.get("stnPcs").toString()) == 0)
					? BigDecimal.ZERO : new BigDecimal(map.get("stnPcs").toString());
			BigDecimal stnWt = (map.get("stnWt") == null && Integer.parseInt(map.get("stnWt").toString()) == 0)
					? BigDecimal.ZERO : new BigDecimal(map.get("stnWt").toString());
			// A null diaWt counts as zero.
			BigDecimal diaWt = (map.get("diaWt") == null)
					? BigDecimal.ZERO : new BigDecimal(map.get("diaWt").toString());

			// itemType is the club item's sub type, or 0 when absent.
			Integer itemSubType = (map.get("itemType") != null) ? Integer.parseInt(map.get("itemType").toString()) : 0;

			// Rows with any positive diamond or stone figure are kept. The description is "DIA-"
			// plus each non-empty value of attr0 to attr5 followed by "-", e.g. "VVS", "" and "EF"
			// give "DIA-VVS-EF-"; only the first six attribute columns are read.
			if (diapcs.signum() > 0 || stnpcs.signum() > 0 || stnWt.signum() > 0 || diaWt.signum() > 0) {

				finalStr = "DIA-";
				String attr1 = (String) map.get("attr0");
				String attr2 = (String) map.get("attr1");
				String attr3 = (String) map.get("attr2");
				String attr4 = (String) map.get("attr3");
				String attr5 = (String) map.get("attr4");
				String attr6 = (String) map.get("attr5");

				if (attr1 != null && attr1.length() > 0) {
					finalStr += attr1 + "-";
				}
				if (attr2 != null && attr2.length() > 0) {
					finalStr += attr2 + "-";
				}
				if (attr3 != null && attr3.length() > 0) {
					finalStr += attr3 + "-";
				}
				if (attr4 != null && attr4.length() > 0) {
					finalStr += attr4 + "-";
				}
				if (attr5 != null && attr5.length() > 0) {
					finalStr += attr5 + "-";
				}
				if (attr6 != null && attr6.length() > 0) {
					finalStr += attr6 + "-";
				}

				if (diapcs.signum() > 0 || diaWt.signum() > 0) {
					// The trailing "-" is cut off, so the example becomes "DIA-VVS-EF"; diaType is
					// set only when diamond pieces or weight are positive.
					map.put("diaType", finalStr.subSequence(0, finalStr.length() - 1));

				}

				result.add(map);
			}
			// Rows whose club item has sub type 1 are kept whatever their figures.
			if (itemSubType == 1) {

				result.add(map);
			}
		}

		// for stn selected attrivute using that attribute fetches lot
		boolean foundFlag = false;
		// For each kept row, stores the value of every lot-named attribute of its item as "lotNo";
		// foundFlag is set when a value equals the requested lot ignoring case.
		for (Map<String, Object> map : result) {
			int itemCode = (int) map.get("itemCode");
			long ownCode = (long) map.get("ownCode");
			String labelNo = map.get("labelNo").toString();
			// getting item wise attribute which assign to that attribute
			List<AttributeAgainstItemViewModel> attrDetails = attributeManagementService.getAttributeDetails(itemCode);
			for (AttributeAgainstItemViewModel attributeAgainstItemViewModel : attrDetails) {
				String attrName = attributeAgainstItemViewModel.getName().toLowerCase();
				int attributeCode = attributeAgainstItemViewModel.getAttributeCode();
				if (attrName.matches(".*lot.*") || attrName.matches(".*Lot.*")) {
					String lotNostr = appendLotNoInResult(attributeCode, ownCode, lotNo);
					if (lotNostr != null) {
						if (lotNostr.equalsIgnoreCase(lotNo)) {
							foundFlag = true;
						}
					}
					if (lotNostr != null) {
						map.put("lotNo", lotNostr);
					}
				}
			}

		}
		List<Map<String, Object>> finalListWithLotFilter = new ArrayList<Map<String, Object>>();
		// With a lot requested, only rows whose invRefCode is one of the collected movement codes
		// are returned, grouped in the lot query's order; invRefCode is unboxed as a Long.
		if (!lotNo.isEmpty()) {
			List<Map<String, Object>> tmplist = new ArrayList<Map<String, Object>>();

			for (Map<String, Object> map : invMovOwnCodeList) {
				Long invmovowncode = Long.parseLong(map.get("invMovOwnCode").toString());
				tmplist = result.stream()
						.filter(m -> (((Long) (m.get("invRefCode"))).compareTo((Long) invmovowncode) == 0))
						.collect(Collectors.toList());

				if (!tmplist.isEmpty()) {
					finalListWithLotFilter.addAll(tmplist);
				}
			}

			return finalListWithLotFilter;
		}

		if (lotNo.length() > 0 && foundFlag == false) {
			return finalListWithLotFilter;
		}
		// Without a lot filter, every classified row is returned in query order, by item name and
		// then label number.
		return result;
	}

}
