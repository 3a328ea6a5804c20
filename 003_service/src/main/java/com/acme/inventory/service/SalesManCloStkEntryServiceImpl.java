/*
 * Reads and writes salesman stock-checking data for the current tenant through
 * InventoryDataRepository. It mixes HQL (createQuery) with native SQL (createSQLQuery), and every
 * query it builds binds the compCode and tenantCode of invRepo.getTenantIdentity().
 * StockCheckingGroup rows tie a stock group and a salesman to a location.
 * getCloStkGrpNameList(int, int) reads those rows together with today's SalesmanStockEntry values,
 * and prepareSalesmanStockRecords turns such rows into one entry per item, filled from the
 * item-wise stock summary report and saved through maintianSalesmanStock. Later calls update,
 * lock, pass, remark and read those entries, mostly addressed by comma-separated own codes such as
 * "12,13".
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.SalesmanStockEntry;
import com.acme.inventory.core.persistence.document.StockCheckingGroup;
import com.acme.inventory.core.persistence.document.StockCheckingGroupId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SalesManCloStkEntryServiceImpl extends BaseTransactionServiceForInventory implements SalesManCloStkEntryService {

	/**
	 * Source of every query and of the tenant identity whose company and tenant codes scope each
	 * statement.
	 */
	private InventoryDataRepository invRepo;

	/**
	 * Supplies the per-item stock summary rows whose opening, closing and movement values
	 * prepareSalesmanStockRecords copies into each entry.
	 */
	private ItemWiseDocWiseStockSummReportService reportService;

	/**
	 * Formats today's date for the report request and parses the request date in
	 * getSalesManStockDtails.
	 */
	private DateUtility dateUtiLity;

	/**
	 * Expands a location or an item classification group into the list of its child codes.
	 */
	private InventoryMasterService inventoryMasterService;

	@Autowired
	public SalesManCloStkEntryServiceImpl(InventoryDataRepository invRepo,
			ItemWiseDocWiseStockSummReportService reportService, DateUtility dateUtiLity,
			InventoryMasterService inventoryMasterService) {
		this.invRepo = invRepo;
		this.reportService = reportService;
		this.dateUtiLity = dateUtiLity;
		this.inventoryMasterService = inventoryMasterService;
	}

	/**
	 * Returns one map per location that has at least one checking group for the salesman, with
	 * keys locCode and locName. Grouping by location code collapses the rows of several groups or
	 * salesmen at one location into a single row.
	 */
	@Override
	public List<Map<String, Object>> getCloStkLocList(int salesManCode) {
		List<Map<String, Object>> stkLocList = new ArrayList<>();
		String queryStr = " SELECT a.id.locationCode as locCode,b.name AS locName "
				+ "  FROM StockCheckingGroup a "
				+ " JOIN LocationMaster b ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode"
				+ " AND a.id.locationCode = b.id.masterCode "
				+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
				+ " AND a.id.salesManCode =:salesCode GROUP BY a.id.locationCode";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("salesCode", salesManCode);
		// ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the AS aliases of the
		// select clause, so callers read values by alias names such as "locCode".
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		stkLocList = hqlQuery.list();

		return stkLocList;
	}

	/**
	 * Returns one row per stock group assigned to the location and salesman. Items are joined
	 * through ItemMaster.stockGroupCode, and GROUP_CONCAT gathers their codes into the comma
	 * string "itemCode" that prepareSalesmanStockRecords splits. The left join adds the entries of
	 * today, so a group with no entry yet still appears, with entered values 0 and invOwnCode 0.
	 * The entered columns are not aggregated, and updateSalesmanStock writes the same entered
	 * values to every entry of a group, so any row of the group gives them.
	 */
	@Override
	public List<Map<String, Object>> getCloStkGrpNameList(int locationCode, int salesManCode) {
		List<Map<String, Object>> stkLocList = new ArrayList<>();
		// stockTaking 1 yields 'Opening' and any other value, including null, yields 'Closing'.
		// updateStkGrpInStockGroup sets this flag.
		String queryStr = " SELECT (case when COALESCE(i.stockTaking,0) = 1 then 'Opening' else 'Closing' end ) as stkTaking, "
				+ " s.id.groupCode AS groupCode,i.name AS groupName, "
				+ " COALESCE(s1.enteredLbl,0) AS enteredLabel, COALESCE(s1.enteredPcs,0) AS enteredPcs  "
				+ " ,COALESCE(s1.enteredGrsWt,0) AS enteredGrWt,COALESCE(s1.isLocked,0) AS locked "
				+ " ,COALESCE(TRIM(GROUP_CONCAT(s1.ownCode)),0) AS invOwnCode,TRIM(GROUP_CONCAT(s1.ownCode)) AS stkEntrycode "
				+ "  ,COALESCE(TRIM(GROUP_CONCAT(i1.id.masterCode)),'') AS itemCode, s.id.locationCode as locationCode "
				+ " ,s.id.salesManCode as salesmanCode , i.entryType as entryType "
				+ " ,(case when COALESCE(s1.isLocked,0) = 1 then true else false end ) as locFlag "
				+ " FROM StockCheckingGroup  s JOIN StockGroup i "
				+ " ON s.id.groupCode=i.id.masterCode "
				+ " AND s.compCode=i.id.compCode "
				+ " AND s.tenantCode=i.id.tenantCode "
				+ " JOIN ItemMaster i1 "
				+ " ON i.id.compCode=i1.id.compCode "
				+ " AND i.id.tenantCode=i1.id.tenantCode "
				+ " AND i.id.masterCode=i1.stockGroupCode "
				+ " LEFT JOIN SalesmanStockEntry s1  "
				+ " ON s.id.groupCode=s1.groupCode "
				+ " AND s.compCode=s1.compCode "
				+ " AND s.tenantCode=s1.tenantCode "
				+ " and s.id.locationCode = s1.locationCode "
				+ " AND s.id.salesManCode = s1.salesmanCode "
				+ " AND i1.id.masterCode = s1.itemCode  "
				+ " AND s1.date =:date "
				+ " WHERE s.id.locationCode=:locationCode "
				+ " AND s.id.salesManCode=:salesManCode "
				+ " AND s.compCode=:compCode "
				+ " AND s.tenantCode=:tenantCode "
				+ " GROUP BY s.id.groupCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("locationCode", locationCode);
		hqlQuery.setParameter("salesManCode", salesManCode);
		// Only entries dated today join. On a new day every group reads as unentered until entries
		// for that day are saved.
		hqlQuery.setParameter("date", LocalDate.now());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		stkLocList = hqlQuery.list();

		return stkLocList;
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction, and the saves of every group commit or roll
	 * back together. For each group map it builds the summary request, splits the group's item
	 * codes, and creates one SalesmanStockEntry per distinct item. When flag is true, it copies
	 * the own code of today's existing entry for the same group and item, so that the entry is
	 * updated in place. The entered values come from the group map, while the opening, closing and
	 * movement values come from the matching summary row.
	 */
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRES_NEW, readOnly = false)
	@Override
	public void prepareSalesmanStockRecords(List<Map<String, Object>> groupDetails, boolean flag) {

		List<SalesmanStockEntry> listofStock = new ArrayList<>();
		SalesmanStockEntry salesStock = new SalesmanStockEntry();
		// The same request map is reused for every group. Each key is overwritten on each pass, so
		// no value leaks between groups.
		Map<String, Object> requestMap = new HashMap<>();

		for (Map<String, Object> map : groupDetails) {

			String groupListStr = (String) map.get("itemCode");
			salesStock.setGroupCode((Integer) map.get("groupCode"));

			requestMap.put("locationCode", map.get("locationCode"));
			// The from and to dates are both today, so the summary covers only today's movements
			// at the group's location.
			requestMap.put("fromDateStr", dateUtiLity.getLocalDateFormattedString(LocalDate.now()));
			requestMap.put("toDateStr", dateUtiLity.getLocalDateFormattedString(LocalDate.now()));
			requestMap.put("quantityType", "all");
			requestMap.put("stkGrpCode", salesStock.getGroupCode());
			List<Map<String, Object>> closing = reportService.getItemWiseDocWiseStockSummData(requestMap, false);

			// The split and the set drop duplicate codes: "101,102,101" gives {101, 102}.
			// Iteration order over the HashSet is not defined, so entries are added in no fixed
			// item order.
			Set<String> itemList = new HashSet<>(Arrays.asList(groupListStr.split(",")));

			for (String item : itemList) {

				if (flag) {
					map.remove("ownCode");
					int locCode = Integer.parseInt(map.get("locationCode").toString());
					int salesmanCode = Integer.parseInt(map.get("salesmanCode").toString());
					// This reads today's entries for the location and salesman once per item. The
					// group and item filters are applied in the loop below.
					List<Map<String, Object>> ownCodeList = getOwncodeList(locCode, salesmanCode);
					
					for (Map<String, Object> ownCodeRow : ownCodeList) {
						// Group and item codes are compared as strings, so numeric values of
						// different Java types with the same digits still match.
						String grCode1 = ownCodeRow.get("groupCode").toString();
						String grCode2 = map.get("groupCode").toString();
						String itemCode1 = ownCodeRow.get("itemCode").toString();
						String itemCode2 = item;

						// When several rows match, the last one's ownCode wins. It is written into
						// the caller's group map, which is cleared for each item so that an item
						// without an entry of its own gets a new one.
						if (grCode1.equals(grCode2) && itemCode1.equals(itemCode2))
							map.put("ownCode", ownCodeRow.get("ownCode"));

					}
					if (map.containsKey("ownCode"))
						salesStock.setOwnCode(Long.parseLong(map.get("ownCode").toString()));
				}

				salesStock.setCompCode(invRepo.getTenantIdentity().getCompCode());
				salesStock.setTenantCode(invRepo.getTenantIdentity().getTenantCode());
				salesStock.setGroupCode((Integer) map.get("groupCode"));
				// Values go through toString before parsing, so the Integer, Long or BigDecimal
				// that the query returns for a COALESCE column is accepted. The group's entered
				// values are copied onto every item entry of the group.
				salesStock.setEnteredPcs(Integer.parseInt(map.get("enteredPcs").toString()));
				salesStock.setEnteredLbl(Integer.parseInt(map.get("enteredLabel").toString()));
				salesStock.setEnteredGrsWt(new BigDecimal(map.get("enteredGrWt").toString()));
				salesStock.setIsLocked((Boolean) map.get("locked"));
				salesStock.setLocationCode((Integer) map.get("locationCode"));
				salesStock.setSalesmanCode((Integer) map.get("salesmanCode"));
				// Dating the entry today matches the date filters of getCloStkGrpNameList and
				// getOwncodeList, so a later call with flag true finds these rows again.
				salesStock.setDate(LocalDate.now());

				// The summary row is matched by integer value of the item code. When several rows
				// match, the last one wins. An item with no summary row keeps its opening,
				// calculated and movement fields unset.
				for (Map<String, Object> closingRow : closing) {
					if (Integer.parseInt(closingRow.get("itemCode").toString()) == Integer.parseInt(item)) {
						salesStock.setOpeningGrsWt((BigDecimal) closingRow.get("openingGrossWt"));
						// Counts pass through BigDecimal and intValue, which drops any fraction:
						// "3.00" gives 3 and "2.75" gives 2. Gross weights are kept as BigDecimal.
						salesStock.setOpeningLbl(new BigDecimal(closingRow.get("openinglabel").toString()).intValue());
						salesStock.setOpeningPcs(new BigDecimal(closingRow.get("openingpcs").toString()).intValue());

						salesStock.setCalulatedGrsWt((BigDecimal) closingRow.get("closingGrossWt"));
						salesStock
								.setCalculatedLbl(new BigDecimal(closingRow.get("closinglabel").toString()).intValue());
						salesStock.setCalculatedPcs(new BigDecimal(closingRow.get("closingPcs").toString()).intValue());
						assignStockValues(salesStock, closingRow);
					}
				}
				salesStock.setItemCode(Integer.parseInt(item));
				listofStock.add(salesStock);
				// A fresh object ensures that each list element is a distinct entry rather than
				// one object overwritten for every item.
				salesStock = new SalesmanStockEntry();
			}

			// The accumulated list is saved after each group, inside this method's transaction.
			maintianSalesmanStock(listofStock);
		}
	}

	/**
	 * Saves each entry with saveOrUpdate and flushes at once, so a database error surfaces on the
	 * entry that caused it. Any exception stops the loop and is rethrown as AcmeException. The
	 * result is true for any non-empty list that saves fully and false for an empty list, since
	 * false is never returned after a successful save.
	 */
	@Override
	public boolean maintianSalesmanStock(List<SalesmanStockEntry> listofStock) {
		boolean completeFlag = false;
		for (SalesmanStockEntry e : listofStock) {
			completeFlag = false;
			try {
				invRepo.saveOrUpdate(e);
				invRepo.flush();
				completeFlag = true;
			} catch (Exception e1) {
				throw new AcmeException("Can Not Save SalesmanStockEntry " + e1);
			}
		}
		return completeFlag;
	}

	/**
	 * The update is keyed on group code and on the date, location and salesman of salesStock,
	 * within the tenant. It therefore changes that day's entries of the group at the location for
	 * the salesman, one per item, which all carry the group's entered values.
	 */
	@Override
	public void updateSalesmanStock(SalesmanStockEntry salesStock, int groupCode) {
		// An HQL bulk update runs directly in the database. Entities already loaded in the
		// Hibernate session are not refreshed by it.
		String queryStr = "update SalesmanStockEntry  set enteredPcs=:enteredPcs, enteredGrossWt=:enteredGrossWt, enteredLabel=:enteredLabel, isLocked =:isLocked "
				+ " where compCode=:compCode and tenantCode =:tenantCode " + " and groupCode =:groupCode "
				+ " and date =:date and locationCode =:locationCode and salesmanCode =:salesmanCode ";
		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("enteredPcs", salesStock.getEnteredPcs());
		hqlQuery.setParameter("enteredGrossWt", salesStock.getEnteredGrsWt());
		hqlQuery.setParameter("enteredLabel", salesStock.getEnteredLbl());
		hqlQuery.setParameter("isLocked", salesStock.isIsLocked());
		hqlQuery.setParameter("groupCode", groupCode);
		// The date, location and salesman come from salesStock, so the caller must set them. A
		// null date compares as unknown in SQL and updates no rows.
		hqlQuery.setParameter("date", salesStock.getDate());
		hqlQuery.setParameter("locationCode", salesStock.getLocationCode());
		hqlQuery.setParameter("salesmanCode", salesStock.getSalesmanCode());
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeException("Can Not Update Entered Values Against SalesmanStockEntry " + e);
		}
	}

	/**
	 * Deletes entries by own code within the tenant. The comma string is parsed with
	 * Long.parseLong, which does not trim, so "12,13" gives [12, 13] while "12, 13" throws
	 * NumberFormatException.
	 */
	private void deleteSalesmanStock(SalesmanStockEntry salesStock, String ownCode) {
		List<Long> ownCodeIds = Stream.of(ownCode.split(",")).map(Long::parseLong).collect(Collectors.toList());
		String queryStr = "delete from SalesmanStockEntry  where compCode=:compCode and tenantCode =:tenantCode "
				+ " and ownCode in(:ownCode) ";
		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("ownCode", ownCodeIds);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeException("Can Not Update Entered Values Against SalesmanStockEntry " + e);
		}
	}

	/**
	 * Sets one flag on the entries named by the comma-separated own codes, joining the caller's
	 * transaction. If flagType is true, passUnlock is written to isLocked, and otherwise to
	 * passed. For example, flagType false, passUnlock true and ownCode "5,9" mark entries 5 and 9
	 * as passed. It returns true on success and throws AcmeException on failure, so it never
	 * returns false.
	 */
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	@Override
	public boolean passUnlockSalesmanStock(Map<String, Object> requestData) {
		// The map values are cast and unboxed directly. A missing key throws NullPointerException,
		// and a value that is not a Boolean throws ClassCastException.
		boolean passUnlock = (boolean) requestData.get("passUnlock");
		boolean flagType = (boolean) requestData.get("flagType");
		String ownCode = (String) requestData.get("ownCode");
		List<Long> ownCodeIds = Stream.of(ownCode.split(",")).map(Long::parseLong).collect(Collectors.toList());
		StringBuilder str = new StringBuilder();
		StringBuilder queryStr;
		if (flagType)
			str.append(" set isLocked =:passUnlock ");
		else
			str.append(" set passed =:passUnlock ");

		// Only the set clause varies, and it is chosen from two fixed literals. The value itself
		// is always bound as a parameter.
		queryStr = new StringBuilder().append("update SalesmanStockEntry ").append(str)
				.append(" where compCode=:compCode and tenantCode =:tenantCode ")
				.append(" and ownCode in(:ownCode) ");
		Query hqlQuery = invRepo.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("passUnlock", passUnlock);
		hqlQuery.setParameterList("ownCode", ownCodeIds);

		try {
			hqlQuery.executeUpdate();
			return true;
		} catch (Exception e) {
			throw new AcmeException("Can Not Update Entered Values Against SalesmanStockEntry " + e);
		}
	}

	/**
	 * Native SQL that lists locked entries for the requested date, one row per group and location.
	 * The opening and calculated quantities are summed over the group's item entries. The entered
	 * values are taken as they stand, because each entry of a group carries the group's entered
	 * values. GROUP_CONCAT returns the own codes as a comma string in ownCode, the form taken by
	 * passUnlockSalesmanStock, updateRemarkForSalesmanStock, getDetailRecordsForPassing and
	 * getItemWiseDetails.
	 */
	@Override
	public List<Map<String, Object>> getSalesManStockDtails(Map<String, Object> requestData) {

		LocalDate date = null;
		// Without a "date" key the date stays null. The a.date = null comparison is then never
		// true, so the result is empty.
		if (requestData.containsKey("date")) {
			date = dateUtiLity.getLocalDateFormattedString(requestData.get("date").toString());
		}

		int locCode = 0;

		locCode = Integer.parseInt(requestData.get("locCode").toString());

		String locationStr = "";
		List<Integer> subLocationList = new ArrayList<>();

		// A positive locCode restricts rows to the child locations that getChildList returns. A
		// locCode of 0 or below adds no location filter and lists every location.
		if (locCode > 0) {
			subLocationList = inventoryMasterService.getChildList(locCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			locationStr = " AND a.locationcode IN(:subLocationList)";
		}

		boolean matchFlag = (boolean) requestData.get("matchFlag");
		boolean unPass = (boolean) requestData.get("unPass");
		String unPassStr = "";
		// With unPass, only entries not yet passed are listed. The filter is a fixed literal
		// appended to the query, not request text.
		if (unPass)
			unPassStr = "and a.passed =false";

		StringBuilder queryStr;

		// The joins to location_master, stock_group and employee_master are inner joins, so an
		// entry whose location, group or salesman master row is missing is left out.
		queryStr = new StringBuilder(500)
				.append("SELECT a.locationCode AS locationCode,  COALESCE(c.stockTaking,0) AS stkTakingVal,"
				+ "e.name AS salesmanNm, a.ownCode AS ownCode1, b.name AS locName, c.name AS grpName, e.masterCode AS salesmanCode,"
				+ " b.masterCode AS locCode,a.enteredPcs AS entPcs, a.enteredLabel AS entLbl,"
				+ "c.entryType AS entryType, a.enteredGrossWt AS entGrsWt, sum(a.calulatedGrossWt) AS calGrsWt, "
				+ "sum(a.calculatedLabel) AS calLbl , sum(a.calculatedPcs) AS calPcs, sum(a.openingGrsWt) AS opGrsWt,"
				+ "sum(a.openingLbl) AS opLbl ,  sum(a.openingPcs) AS opPcs, COALESCE(TRIM(GROUP_CONCAT(a.ownCode)),0) AS ownCode,"
				+ "a.groupCode as grpCode  ,COALESCE(a.passed,0) as passed, a.remark AS remark, (case when COALESCE(c.stockTaking,0) = 1 then 'Opening' else 'Closing' end ) as stkTaking"
				+ " FROM salesman_stock_entry a "
				+ " JOIN location_master b ON a.compCode = b.compCode "
				+ " AND a.tenantCode = b.tenantCode AND a.locationCode = b.masterCode "
				+ " JOIN stock_group c ON a.compCode = c.compCode AND a.tenantCode = c.tenantCode "
				+ " AND a.groupCode = c.masterCode "
				+ " JOIN employee_master e "
				+ " ON a.compCode=e.compCode "
				+ " AND a.tenantcode=e.tenantCode "
				+ " AND a.salesmanCode=e.masterCode "
				+ " WHERE a.compCode =:compCode "
				+ " AND a.tenantCode =:tenantCode and isLocked =:locked ").append(unPassStr).append(locationStr)
				.append(" AND a.date =:date GROUP BY a.groupCode,a.locationCode ");

		Query hqlQuery = invRepo.createSQLQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("date", date);
		// Only locked entries are listed, so entries appear here only after isLocked has been set
		// through passUnlockSalesmanStock or updateSalesmanStock.
		hqlQuery.setParameter("locked", true);
		if (locCode > 0)
			hqlQuery.setParameterList("subLocationList", subLocationList);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Replaces every checking-group assignment of the location within the tenant. It deletes the
	 * location's StockCheckingGroup rows, then saves one row for each pair of group code and
	 * salesman code. For example, 2 groups and 3 salesmen give 6 rows. REQUIRES_NEW makes the
	 * delete and the inserts commit or roll back as one unit, apart from any caller transaction.
	 * An empty group or salesman list leaves the location with no assignments.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW, rollbackFor = Exception.class, readOnly = false)
	@Override
	public void getCloStkGrpNameList(Map<String, Object> extraRequestParam) {
		Integer locationCode = Integer.parseInt(extraRequestParam.get("locationCode").toString());
		List<Integer> grpCodes = (List<Integer>) extraRequestParam.get("grpCodes");
		List<Integer> salesmanCodes = (List<Integer>) extraRequestParam.get("salesmanCodes");
		String queryString = " DELETE FROM StockCheckingGroup WHERE id.locationCode=:locationCode "
				+ " AND compCode=:compCode AND tenantCode=:tenantCode ";
		Query hqlQuery = invRepo.createQuery(queryString);
		hqlQuery.setParameter("locationCode", locationCode);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		try {
			// Only HibernateException is wrapped here. Any other runtime exception propagates
			// unchanged and still rolls the transaction back, because of rollbackFor.
			hqlQuery.executeUpdate();
		} catch (HibernateException ex) {
			throw new AcmeException("Record not deleted. " + ex);
		}
		for (int i = 0; i < grpCodes.size(); i++) {
			for (int j = 0; j < salesmanCodes.size(); j++) {
				// Each pair gets new objects, because every row needs its own composite id of
				// group, location and salesman.
				StockCheckingGroup grp = new StockCheckingGroup();
				StockCheckingGroupId grpId = new StockCheckingGroupId();
				grp.setCompCode(invRepo.getTenantIdentity().getCompCode());
				grp.setTenantCode(invRepo.getTenantIdentity().getTenantCode());
				grpId.setGroupCode(Integer.parseInt(grpCodes.get(i).toString()));
				grpId.setLocationCode(locationCode);
				grpId.setSalesManCode(Integer.parseInt(salesmanCodes.get(j).toString()));
				grp.setId(grpId);
				try {
					invRepo.save(grp);

				} catch (Exception e) {
					throw new AcmeException("Can Not Save StockCheckingGroup " + e);
				}
			}
		}
	}

	/**
	 * Lists each assignment at the location with salesman, location and group names. The left
	 * joins keep an assignment even when a master row is missing, and the missing name then comes
	 * back as null. No grouping is applied, so there is one row per assignment.
	 */
	@Override
	public List<Map<String, Object>> getDataForStkChecking(int locationCode) {
		List<Map<String, Object>> stkLocList = new ArrayList<>();
		String queryStr = " SELECT e.id.masterCode AS salesmanCode,e.name AS salesmanName,l.id.masterCode AS locationCode, "
				+ " l.name AS locationName,s1.name AS groupName,s1.id.masterCode AS groupCode " + " "
				+ " FROM StockCheckingGroup s LEFT JOIN EmployeeMaster e ON s.id.salesManCode= e.id.masterCode "
				+ " AND s.compCode= e.id.compCode AND s.tenantCode= e.id.tenantCode LEFT JOIN LocationMaster l "
				+ "  ON s.id.locationCode= l.id.masterCode AND s.compCode= l.id.compCode AND s.tenantCode= l.id.tenantCode "
				+ " LEFT JOIN StockGroup s1 ON s.id.groupCode= s1.id.masterCode AND s.compCode= s1.id.compCode "
				+ " AND s.tenantCode= s1.id.tenantCode WHERE s.compCode=:compCode AND s.tenantCode=:tenantCode AND "
				+ " s.id.locationCode=:locationCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("locationCode", locationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		stkLocList = hqlQuery.list();

		return stkLocList;
	}

	/**
	 * Copies the summary row's inward and outward movement totals into the entry. Each movement is
	 * copied as pieces, labels, gross weight and net weight. Counts pass through BigDecimal and
	 * intValue, which truncates toward zero, and weights stay BigDecimal. Each key read here must
	 * be present in the row, or toString throws NullPointerException and rolls back
	 * prepareSalesmanStockRecords.
	 */
	private void assignStockValues(SalesmanStockEntry salesStock, Map<String, Object> closingRow) {
		salesStock.setInCustOrderPcs(new BigDecimal(closingRow.get("inCustOrderPcs").toString()).intValue());
		salesStock.setInGoldDepPcs(new BigDecimal(closingRow.get("inGoldDepositePcs").toString()).intValue());
		salesStock.setInGrecPcs(new BigDecimal(closingRow.get("inGSmithReceiptPcs").toString()).intValue());
		salesStock.setInLblVouInPcs(new BigDecimal(closingRow.get("inLabelingVouInPcs").toString()).intValue());
		salesStock.setInRdPurPcs(new BigDecimal(closingRow.get("inRdPurchasePcs").toString()).intValue());
		salesStock.setInSalesRetPcs(new BigDecimal(closingRow.get("inSalesReturnPcs").toString()).intValue());
		salesStock.setInStkInwPcs(new BigDecimal(closingRow.get("inStockInwardPcs").toString()).intValue());
		salesStock.setInUrdPurPcs(new BigDecimal(closingRow.get("inUrdPurchasePcs").toString()).intValue());
		salesStock.setInTrnInPcs(new BigDecimal(closingRow.get("inTransferInPcs").toString()).intValue());

		salesStock.setInCustOrderLbl(new BigDecimal(closingRow.get("inCustOrderlabel").toString()).intValue());
		salesStock.setInGoldDepLbl(new BigDecimal(closingRow.get("inGoldDepositelabel").toString()).intValue());
		salesStock.setInGrecLbl(new BigDecimal(closingRow.get("inGSmithReceiptlabel").toString()).intValue());
		salesStock.setInLblVouInLbl(new BigDecimal(closingRow.get("inLabelingVouInlabel").toString()).intValue());
		salesStock.setInRdPurLbl(new BigDecimal(closingRow.get("inRdPurchaselabel").toString()).intValue());
		salesStock.setInSalesRetLbl(new BigDecimal(closingRow.get("inSalesReturnlabel").toString()).intValue());
		salesStock.setInStkInwLbl(new BigDecimal(closingRow.get("inStockInwardlabel").toString()).intValue());
		salesStock.setInTrnInLbl(new BigDecimal(closingRow.get("inTransferInlabel").toString()).intValue());
		salesStock.setInUrdPurLbl(new BigDecimal(closingRow.get("inUrdPurchaselabel").toString()).intValue());

		salesStock.setInCustOrderGrsWt(new BigDecimal(closingRow.get("inCustOrderGrossWt").toString()));
		salesStock.setInGoldDepGrsWt(new BigDecimal(closingRow.get("inGoldDepositeGrossWt").toString()));
		salesStock.setInGrecGrsWt(new BigDecimal(closingRow.get("inGSmithReceiptGrossWt").toString()));
		salesStock.setInLblVouInGrsWt(new BigDecimal(closingRow.get("inLabelingVouInGrossWt").toString()));
		salesStock.setInRdPurGrsWt(new BigDecimal(closingRow.get("inRdPurchaseGrossWt").toString()));
		salesStock.setInSalesRetGrsWt(new BigDecimal(closingRow.get("inSalesReturnGrossWt").toString()));
		salesStock.setInStkInwGrsWt(new BigDecimal(closingRow.get("inStockInwardGrossWt").toString()));
		salesStock.setInTrnInGrsWt(new BigDecimal(closingRow.get("inTransferInGrossWt").toString()));
		salesStock.setInUrdPurGrsWt(new BigDecimal(closingRow.get("inUrdPurchaseGrossWt").toString()));

		salesStock.setInCustOrderNetWt(new BigDecimal(closingRow.get("inCustOrderNetWt").toString()));
		salesStock.setInGoldDepNetWt(new BigDecimal(closingRow.get("inGoldDepositeNetWt").toString()));
		salesStock.setInGrecNetWt(new BigDecimal(closingRow.get("inGSmithReceiptNetWt").toString()));
		salesStock.setInLblVouInNetWt(new BigDecimal(closingRow.get("inLabelingVouInNetWt").toString()));
		salesStock.setInRdPurNetWt(new BigDecimal(closingRow.get("inRdPurchaseNetWt").toString()));
		salesStock.setInSalesRetNetWt(new BigDecimal(closingRow.get("inSalesReturnNetWt").toString()));
		salesStock.setInStkInwNetWt(new BigDecimal(closingRow.get("inStockInwardNetWt").toString()));
		salesStock.setInTrnInNetWt(new BigDecimal(closingRow.get("inTransferInNetWt").toString()));
		salesStock.setInUrdPurNetWt(new BigDecimal(closingRow.get("inUrdPurchaseNetWt").toString()));

		salesStock.setOutGissPcs(new BigDecimal(closingRow.get("outGSmithIssuePcs").toString()).intValue());
		salesStock.setOutGldDeptRetPcs(new BigDecimal(closingRow.get("outGoldDeptReturnPcs").toString()).intValue());
		salesStock.setOutNetSalePcs(new BigDecimal(closingRow.get("outNetSalePcs").toString()).intValue());
		salesStock.setOutOrderRetPcs(new BigDecimal(closingRow.get("outOrderReturnPcs").toString()).intValue());
		salesStock.setOutPurRetPcs(new BigDecimal(closingRow.get("outPurchaseReturnPcs").toString()).intValue());
		salesStock.setOutStkOtWPcs(new BigDecimal(closingRow.get("outStockOutwardPcs").toString()).intValue());
		salesStock.setOutTrnOutPcs(new BigDecimal(closingRow.get("outTransferOutPcs").toString()).intValue());
		salesStock.setOutVouOutPcs(new BigDecimal(closingRow.get("outLabelingVouOutPcs").toString()).intValue());

		salesStock.setOutGissLbl(new BigDecimal(closingRow.get("outGSmithIssuelabel").toString()).intValue());
		salesStock.setOutGldDeptRet(new BigDecimal(closingRow.get("outGoldDeptReturnlabel").toString()).intValue());
		salesStock.setOutNetSaleLbl(new BigDecimal(closingRow.get("outNetSalelabel").toString()).intValue());
		salesStock.setOutOrderRetLbl(new BigDecimal(closingRow.get("outOrderReturnlabel").toString()).intValue());
		salesStock.setOutPurRetLbl(new BigDecimal(closingRow.get("outPurchaseReturnlabel").toString()).intValue());
		salesStock.setOutStkOtWLbl(new BigDecimal(closingRow.get("outStockOutwardlabel").toString()).intValue());
		salesStock.setOutVouOutLbl(new BigDecimal(closingRow.get("outLabelingVouOutlabel").toString()).intValue());
		salesStock.setOutTrnOutLbl(new BigDecimal(closingRow.get("outTransferOutlabel").toString()).intValue());

		salesStock.setOutGissGrsWt(new BigDecimal(closingRow.get("outGSmithIssueGrossWt").toString()));
		salesStock.setOutGldDeptRetGrsWt(new BigDecimal(closingRow.get("outGoldDeptReturnGrossWt").toString()));
		salesStock.setOutNetSaleGrsWt(new BigDecimal(closingRow.get("outNetSaleGrossWt").toString()));
		salesStock.setOutOrderRetGrsWt(new BigDecimal(closingRow.get("outOrderReturnGrossWt").toString()));
		salesStock.setOutPurRetGrsWt(new BigDecimal(closingRow.get("outPurchaseReturnGrossWt").toString()));
		salesStock.setOutStkOtWGrsWt(new BigDecimal(closingRow.get("outStockOutwardGrossWt").toString()));
		salesStock.setOutTrnOutGrsWt(new BigDecimal(closingRow.get("outTransferOutGrossWt").toString()));
		salesStock.setOutVouOutGrsWt(new BigDecimal(closingRow.get("outLabelingVouOutGrossWt").toString()));
		salesStock.setOutTrnOutGrsWt(new BigDecimal(closingRow.get("outTransferOutGrossWt").toString()));

		salesStock.setOutGissNetWt(new BigDecimal(closingRow.get("outGSmithIssueNetWt").toString()));
		salesStock.setOutGldDeptRetNetWt(new BigDecimal(closingRow.get("outGoldDeptReturnNetWt").toString()));
		salesStock.setOutNetSaleNetWt(new BigDecimal(closingRow.get("outNetSaleNetWt").toString()));
		salesStock.setOutOrderRetNetWt(new BigDecimal(closingRow.get("outOrderReturnNetWt").toString()));
		salesStock.setOutPurRetNetWt(new BigDecimal(closingRow.get("outPurchaseReturnNetWt").toString()));
		salesStock.setOutStOtWNetWt(new BigDecimal(closingRow.get("outStockOutwardNetWt").toString()));
		salesStock.setOutTrnOutNetWt(new BigDecimal(closingRow.get("outTransferOutNetWt").toString()));
		salesStock.setOutVouOutNetWt(new BigDecimal(closingRow.get("outLabelingVouOutNetWt").toString()));
		salesStock.setOutTrnOutNetWt(new BigDecimal(closingRow.get("outTransferOutNetWt").toString()));

	}

	/**
	 * Native SQL that sums every quantity column of the listed entries, one row per group and
	 * location. Only entries that are locked and dated openDate count, so an own code in the list
	 * that fails either test adds nothing. ownCode and remark are not aggregated and come from one
	 * row of each group.
	 */
	@Override
	public List<Map<String, Object>> getDetailRecordsForPassing(String ownCodeList, LocalDate openDate) {
		// The list is parsed with Long.parseLong per comma-separated piece: "12,13" gives [12,
		// 13], while a blank piece or a space throws NumberFormatException.
		List<Long> ownCodeIds = Stream.of(ownCodeList.split(",")).map(Long::parseLong).collect(Collectors.toList());
		List<Map<String, Object>> stkLocList = new ArrayList<>();
		String queryStr = " SELECT a.ownCode AS ownCode,a.remark AS remark, sum(a.preOpeningPcs) AS preOpeningPcs,"
				+ " sum(a.preOpeningLbls) AS preOpeningLbls,"
				+ " sum(a.preOpeningGrsWt) AS preOpeningGrsWt, sum(a.openingPcs) AS openingPcs,"
				+ " sum(a.openingLbl) AS openingLbl, sum(a.openingGrsWt) AS openingGrsWt,"
				+ " sum(a.inRdPurPcs) AS inRdPurPcs, sum(a.inRdPurLbl) AS inRdPurLbl,"
				+ " sum(a.inRdPurGrsWt) AS inRdPurGrsWt, sum(a.inRdPurNetWt) AS inRdPurNetWt,"
				+ " sum(a.inUrdPurPcs) AS inUrdPurPcs, sum(a.inUrdPurLbl) AS inUrdPurLbl,"
				+ " sum(a.inUrdPurGrsWt) AS inUrdPurGrsWt, sum(a.inUrdPurNetWt) AS inUrdPurNetWt,"
				+ " sum(a.inStkInwPcs) AS inStkInwPcs, sum(a.inStkInwLbl) AS inStkInwLbl,"
				+ " sum(a.inStkInwGrsWt) AS inStkInwGrsWt, sum(a.inStkInwNetWt) AS inStkInwNetWt,"
				+ " sum(a.inGrecPcs) AS inGrecPcs, sum(a.inGrecLbl) AS inGrecLbl,"
				+ " sum(a.inGrecGrsWt) AS inGrecGrsWt, sum(a.inGrecNetWt) AS inGrecNetWt,"
				+ " sum(a.inGoldDepPcs) AS inGoldDepPcs, sum(a.inGoldDepLbl) AS inGoldDepLbl,"
				+ " sum(a.inGoldDepGrsWt) AS inGoldDepGrsWt, sum(a.inGoldDepNetWt) AS inGoldDepNetWt,"
				+ " sum(a.inTrnInPcs) AS inTrnInPcs, sum(a.inTrnInLbl) AS inTrnInLbl,"
				+ " sum(a.inTrnInGrsWt) AS inTrnInGrsWt, sum(a.inTrnInNetWt) AS inTrnInNetWt,"
				+ " sum(a.inCustOrderPcs) AS inCustOrderPcs, sum(a.inCustOrderLbl) AS inCustOrderLbl,"
				+ " sum(a.inCustOrderGrsWt) AS inCustOrderGrsWt, sum(a.inCustOrderNetWt) AS inCustOrderNetWt,"
				+ " sum(a.inSalesRetPcs) AS inSalesRetPcs, sum(a.inSalesRetLbl) AS inSalesRetLbl,"
				+ " sum(a.inSalesRetGrsWt) AS inSalesRetGrsWt, sum(a.inSalesRetNetWt) AS inSalesRetNetWt,"
				+ " sum(a.inLblVouInPcs) AS inLblVouInPcs, sum(a.inLblVouInLbl) AS inLblVouInLbl,"
				+ " sum(a.inLblVouInNetWt) AS inLblVouInNetWt, sum(a.inLblVouInGrsWt) AS inLblVouInGrsWt,"
				+ " sum(a.outGldDeptRetPcs) AS outGldDeptRetPcs, sum(a.outGldDeptRet) AS outGldDeptRet,"
				+ " sum(a.outGldDeptRetNetWt) AS outGldDeptRetNetWt, sum(a.outGldDeptRetGrsWt) AS outGldDeptRetGrsWt,"
				+ " sum(a.outPurRetPcs) AS outPurRetPcs, sum(a.outPurRetLbl) AS outPurRetLbl,"
				+ " sum(a.outPurRetNetWt) AS outPurRetNetWt,  sum(a.outPurRetGrsWt) AS outPurRetGrsWt,"
				+ " sum(a.outGissPcs) AS outGissPcs, sum(a.outGissLbl) AS outGissLbl,"
				+ " sum(a.outGissNetWt) AS outGissNetWt, sum(a.outGissGrsWt) AS outGissGrsWt,"
				+ " sum(a.outVouOutPcs) AS outVouOutPcs, sum(a.outVouOutLbl) AS outVouOutLbl,"
				+ " sum(a.outVouOutNetWt) AS outVouOutNetWt, sum(a.outVouOutGrsWt) AS outVouOutGrsWt,"
				+ " sum(a.outOrderRetPcs) AS outOrderRetPcs, sum(a.outOrderRetLbl) AS outOrderRetLbl,"
				+ " sum(a.outOrderRetNetWt) AS outOrderRetNetWt, sum(a.outOrderRetGrsWt) AS outOrderRetGrsWt,"
				+ " sum(a.outTrnOutPcs) AS outTrnOutPcs, sum(a.outTrnOutLbl) AS outTrnOutLbl,"
				+ " sum(a.outTrnOutNetWt) AS outTrnOutNetWt, sum(a.outTrnOutGrsWt) AS outTrnOutGrsWt,"
				+ " sum(a.outStkOtWPcs) AS outStkOtWPcs, sum(a.outStkOtWLbl) AS outStkOtWLbl,"
				+ " sum(a.outStOtWNetWt) AS outStOtWNetWt, sum(a.outStkOtWGrsWt) AS outStkOtWGrsWt,"
				+ " sum(a.outNetSalePcs) AS outNetSalePcs, sum(a.outNetSaleLbl) AS outNetSaleLbl,"
				+ " sum(a.outNetSaleNetWt) AS outNetSaleNetWt, sum(a.outNetSaleGrsWt) AS outNetSaleGrsWt"
				+ "  FROM  salesman_stock_entry a JOIN location_master b ON a.compCode = b.compCode"
				+ " AND a.tenantCode = b.tenantCode "
				+ " AND a.locationCode = b.masterCode JOIN stock_group c ON a.compCode = c.compCode"
				+ " AND a.tenantCode = c.tenantCode AND a.groupCode = c.masterCode"
				+ " WHERE a.compCode =:compCode "
				+ " AND a.tenantCode =:tenantCode "
				+ " AND isLocked =:locked AND a.date =:date"
				+ " AND a.ownCode IN(:ownCode) "
				+ " GROUP BY a.groupCode, a.locationCode ";

		Query hqlQuery = invRepo.createSQLQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("ownCode", ownCodeIds);
		hqlQuery.setParameter("date", openDate);
		hqlQuery.setParameter("locked", true);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		stkLocList = hqlQuery.list();

		return stkLocList;
	}

	/**
	 * Lists every checking-group assignment of the tenant with location, salesman and group names.
	 * The inner joins drop assignments whose master rows are missing. The request map does not
	 * affect the query.
	 */
	@Override
	public List<Map<String, Object>> getCheckingGroups(Map<String, Object> extraRequestParams) {

		List<Map<String, Object>> result = new ArrayList<>();
		String queryStr = " SELECT s.id.locationCode AS locCode,"
				+ "s.id.salesManCode AS salesmanCode,"
				+ "s.id.groupCode AS grpCode, "
				+ " m.name AS locNm,"
				+ "em.name AS salesmanNm,"
				+ "g.name AS grpNm "
				+ " FROM StockCheckingGroup s JOIN LocationMaster m ON s.compCode=m.id.compCode "
				+ " AND s.tenantCode=m.id.tenantCode and s.id.locationCode=m.id.masterCode "
				+ " JOIN EmployeeMaster em ON s.compCode=em.id.compCode AND s.tenantCode=em.id.tenantCode "
				+ " AND s.id.salesManCode=em.id.masterCode join StockGroup g ON s.compCode=g.id.compCode "
				+ " AND s.tenantCode=g.id.tenantCode AND s.id.groupCode=g.id.masterCode "
				+ " WHERE s.compCode=:compCode AND s.tenantCode=:tenantCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();

		return result;
	}

	/**
	 * Finds items whose classification group is among the children of "itemGrpCode", as
	 * getChildList returns them. Without that key the code list stays empty and is bound as the IN
	 * list unchanged.
	 */
	@Override
	public List<Map<String, Object>> getItemNamesOfProdGrp(Map<String, Object> extraRequestParams) {
		Integer proGrpCode = 0;
		List<Integer> subProductCodesList = new ArrayList<>();
		if (extraRequestParams.containsKey("itemGrpCode")) {
			proGrpCode = Integer.parseInt(extraRequestParams.get("itemGrpCode").toString());
			subProductCodesList.addAll(inventoryMasterService.getChildList(proGrpCode.intValue(),
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
		}

		List<Map<String, Object>> result = new ArrayList<>();
		String queryStr = " SELECT id.masterCode AS itemCode,"
				+ "name AS itemName" + " FROM ItemMaster i "
				+ " WHERE groupCode IN(:groupCodeList) and id.compCode=:compCode and id.tenantCode=:tenantCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("groupCodeList", subProductCodesList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();

		return result;
	}

	/**
	 * Returns the code and name of every stock group of the tenant. The request map does not
	 * affect the query.
	 */
	@Override
	public List<Map<String, Object>> getstkGrpDetails(Map<String, Object> extraRequestParams) {
		List<Map<String, Object>> result = new ArrayList<>();
		String queryStr = " SELECT id.masterCode AS groupCode, "
				+ " name AS groupName "
				+ " FROM StockGroup "
				+ " where id.compCode=:compCode and id.tenantCode=:tenantCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();

		return result;
	}

	/**
	 * Each map assigns the stock group in "fieldValue" to the item in "itemCode", one bulk update
	 * per map. Both values pass through toString and parseInt, so numbers and numeric strings are
	 * both accepted. A failure throws and rolls back the updates already made in this transaction.
	 * These assignments decide which items getCloStkGrpNameList joins to each stock group.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	public void updateStkGrpInItemMaster(List<Map<String, Object>> itemNameList) {
		for (int i = 0; i < itemNameList.size(); i++) {

			String queryStr = " UPDATE ItemMaster SET stockGroupCode =:stockGroupCode "
					+ " WHERE id.masterCode =:masterCode " + " AND id.tenantCode=:tenantCode "
					+ " AND id.compCode=:compCode ";
			Query hqlQuery = invRepo.createQuery(queryStr);
			hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("masterCode", Integer.parseInt(itemNameList.get(i).get("itemCode").toString()));
			hqlQuery.setParameter("stockGroupCode",
					Integer.parseInt(itemNameList.get(i).get("fieldValue").toString()));
			try {
				hqlQuery.executeUpdate();

			} catch (Exception e) {
				throw new AcmeException("Can Not Update Entered Values Against SalesmanStockEntry " + e);
			}
		}
	}

	/**
	 * Searches stock group names, not items, with LIKE. The argument is bound as given, so it
	 * matches exactly unless the caller includes % or _ wildcards. The result is true when any
	 * matching group code is above 0, and false for no match.
	 */
	@Override
	public boolean checkRecIsPresentOrNotInItemMaster(String itemName) {
		boolean flag = false;
		List<Integer> stkGroupCodes = new ArrayList<>();
		String fieldValue = "";

		String queryStr = " SELECT id.masterCode AS stockGroupCode " + " FROM StockGroup "
				+ " WHERE  name LIKE :itemName "
				+ " AND id.compCode=:compCode AND id.tenantCode=:tenantCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemName", itemName);
		try {

			List<Integer> result = hqlQuery.list();
			for (Integer stkGrpCode : result) {
				if (stkGrpCode > 0) {
					flag = true;
				}
			}
		} catch (Exception e) {
			throw new AcmeException("Can Not Update Entered Values Against SalesmanStockEntry " + e);
		}
		return flag;
	}

	/**
	 * Writes one remark onto each entry named by the comma-separated own codes within the tenant.
	 * A missing "remark" key throws NullPointerException before the query runs.
	 */
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	@Override
	public void updateRemarkForSalesmanStock(Map<String, Object> requestData) {

		String ownCode = (String) requestData.get("ownCode");
		String remark = requestData.get("remark").toString();

		List<Long> ownCodeIds = Stream.of(ownCode.split(",")).map(Long::parseLong).collect(Collectors.toList());

		String queryStr = " update SalesmanStockEntry  set remark=:remark  where compCode=:compCode "
				+ " and tenantCode =:tenantCode  and ownCode in(:ownCode) ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("remark", remark);
		hqlQuery.setParameterList("ownCode", ownCodeIds);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeException("Can Not Update Entered Values Against SalesmanStockEntry " + e);
		}
	}

	/**
	 * Delegates to getChildList for LocationMaster, the same expansion that getSalesManStockDtails
	 * applies to a positive location code.
	 */
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	@Override
	public List<Integer> getChildOfLocation(int mainParentCode) {
		List<Integer> subLocationList = new ArrayList<>();
		subLocationList = inventoryMasterService.getChildList(mainParentCode,
				"com.acme.inventory.core.persistence.document.LocationMaster", false);

		return subLocationList;
	}

	/**
	 * Sets the entry type and the stock-taking flag of one stock group. Both ints are narrowed to
	 * byte, so 257 would be stored as 1. A stockTaking of 1 makes the read queries label the group
	 * 'Opening', and any other value makes them label it 'Closing'.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	public void updateStkGrpInStockGroup(int masterCode, int entryType, int stockTaking) {

		String queryStr = " UPDATE  StockGroup " + " SET entryType=:entryType, " + " stockTaking=:stockTaking " + " WHERE compCode=:compCode " + " AND tenantCode=:tenantCode " + " AND masterCode=:masterCode ";
		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", masterCode);
		hqlQuery.setParameter("stockTaking", (byte) stockTaking);
		hqlQuery.setParameter("entryType", (byte) entryType);
		try {
			hqlQuery.executeUpdate();

		} catch (Exception e) {
			throw new AcmeException("Can Not Update Entered Values Against StockGroup " + e);
		}

	}

	/**
	 * Returns the group and item code of each entry dated openDate in the tenant, one row per
	 * entry with no grouping.
	 */
	@Override
	public List<Map<String, Object>> getSalesmanStkEntrys(LocalDate openDate) {
		List<Map<String, Object>> result = new ArrayList<>();
		String queryStr = " SELECT s.groupCode AS groupCode,"
				+ "s.itemCode AS itemCode FROM SalesmanStockEntry s WHERE s.date=:openDate "
				+ " and s.compCode=:compCode and s.tenantCode=:tenantCode ";

		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("openDate", openDate);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();

		return result;
	}

	/**
	 * Native SQL item-level view of the listed entries, without aggregation, unlike
	 * getDetailRecordsForPassing. It returns one row per entry, with the item name and the item's
	 * classification group. Only locked entries dated openDate are returned. Inner joins to
	 * item_master and item_classificationgroup drop entries whose item or classification group row
	 * is missing.
	 */
	@Override
	public List<Map<String, Object>> getItemWiseDetails(String ownCodeList, LocalDate openDate) {
		List<Long> ownCodeIds = Stream.of(ownCodeList.split(",")).map(Long::parseLong).collect(Collectors.toList());
		List<Map<String, Object>> result = new ArrayList<>();
		String queryStr = " SELECT COALESCE(a.passed, 0) AS passed,m.name AS itemNm, "
				+ "(CASE WHEN COALESCE(c.stockTaking, 0) = 1 THEN 'Opening' ELSE 'Closing' END) AS stkTaking, "
				+ " e.name AS salesmanNm,b.name AS locName,g.MasterCode AS itemClassGrpCode, "
				+ " g.Name AS grpNm,a.locationCode AS locCode,c.name AS grpName,a.enteredPcs AS entPcs,"
				+ "a.enteredLabel AS entLbl, "
				+ " c.entryType AS entryType,a.enteredGrossWt AS entGrsWt,a.calulatedGrossWt AS calGrsWt,"
				+ "a.calculatedLabel AS calLbl, "
				+ " a.calculatedPcs AS calPcs,a.openingGrsWt AS opGrsWt,a.openingLbl AS opLbl,"
				+ "a.openingPcs AS opPcs,a.groupCode AS grpCode "
				+ " FROM salesman_stock_entry a JOIN location_master b ON a.compCode = b.compCode"
				+ " AND a.tenantCode = b.tenantCode  "
				+ " AND a.locationCode = b.masterCode JOIN stock_group c ON a.compCode = c.compCode"
				+ " AND a.tenantCode = c.tenantCode "
				+ " AND a.groupCode = c.masterCode JOIN employee_master e ON a.compCode = e.compCode"
				+ " AND a.tenantcode = e.tenantCode  "
				+ " AND a.salesmanCode = e.masterCode "
				+ " JOIN item_master m "
				+ " ON a.itemCode=m.MasterCode "
				+ " AND a.compCode=m.CompCode "
				+ " AND a.tenantCode=m.TenantCode "
				+ " JOIN item_classificationgroup g "
				+ " ON m.GroupCode=g.MasterCode "
				+ " AND m.CompCode=g.CompCode "
				+ " AND m.TenantCode=g.TenantCode"
				+ " WHERE a.compCode =:compCode"
				+ " AND a.tenantCode =:tenantCode"
				+ " AND a.isLocked = TRUE "
				+ " AND a.date = :openDate "
				+ " AND a.ownCode IN (:ownCode) ";

		Query hqlQuery = invRepo.createSQLQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("openDate", openDate);
		hqlQuery.setParameterList("ownCode", ownCodeIds);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		result = hqlQuery.list();

		return result;

	}
	
	
	/**
	 * Returns the own code, group code and item code of every entry dated today at the location
	 * for the salesman. Only the date, the location and the salesman filter the rows.
	 */
	@Override
	public List<Map<String, Object>> getOwncodeList(int locationCode, int salesManCode) {
		List<Map<String, Object>> result = new ArrayList<>();
		// The join to ItemMaster drops entries whose item code has no ItemMaster row. The returned
		// itemCode equals the entry's own item code.
		String queryStr = 
			    " SELECT   s.ownCode AS ownCode, " +
			    " s.groupCode AS groupCode, " +
			    "  m.id.masterCode AS itemCode " +
			    " FROM SalesmanStockEntry s " +
			    "   JOIN ItemMaster m " +
			    "   ON s.itemCode = m.id.masterCode " +
			    "   AND s.compCode = m.id.compCode " +
			    "   AND s.tenantCode = m.id.tenantCode " +
			    " WHERE s.date = :openDate " +
			    "   AND s.locationCode = :locationCode " +
			    "   AND s.salesmanCode = :salesManCode " +
			    " AND s.compCode = :compCode " +
			    "   AND s.tenantCode = :tenantCode ";
		Query hqlQuery = invRepo.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		// The date is fixed to today, matching the date that prepareSalesmanStockRecords gives new
		// entries.
		hqlQuery.setParameter("openDate", LocalDate.now());
		hqlQuery.setParameter("locationCode", locationCode);
		hqlQuery.setParameter("salesManCode", salesManCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		result = hqlQuery.list();
		return result;
		
	}

}
