package com.acme.inventory.service.report;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Mutates its arguments: rows are appended to issueresult, and label keys are written into
	 * issueresult and result rows. Only result is returned. A missing locationCode or setItemCode
	 * counts as 0, but a non-numeric value throws NumberFormatException.
	 */
	public List<Map<String, Object>> updateforsetItemCode(List<Map<String, Object>> result,
			List<Map<String, Object>> issueresult, List<Map<String, Object>> recptresult,
			List<Map<String, Object>> disnctSetNo) {

		List<Map<String, Object>> newmapList = new ArrayList<>();
		Map<String, Object> map3 = new HashMap<>();

		// merge issue and receipt labels by set item code and location code
		for (Map<String, Object> map : issueresult) {

			for (Map<String, Object> map1 : recptresult) {

				// A fresh map per match records the location and set item pair. newmapList can
				// hold the same pair more than once.
				map3 = new HashMap<>();
				int locationCode1 = 0;
				int locationCode2 = 0;
				int setItemCode1 = 0;
				int setItemCode2 = 0;

				if (map.containsKey("locationCode")) {

					locationCode1 = Integer.parseInt(map.get("locationCode").toString());
				}

				if (map1.containsKey("locationCode")) {

					locationCode2 = Integer.parseInt(map1.get("locationCode").toString());
				}

				if (map.containsKey("setItemCode")) {

					setItemCode1 = Integer.parseInt(map.get("setItemCode").toString());
				}

				if (map1.containsKey("setItemCode")) {

					setItemCode2 = Integer.parseInt(map1.get("setItemCode").toString());
				}

				// while row contains same setitemcode and location code
				if (locationCode1 == locationCode2 && setItemCode1 == setItemCode2) {

					// Receipt labels are copied into the issue row itself, not into map3.
					if (map1.containsKey("OpeRcptLbl")) {

						map.put("OpeRcptLbl", map1.get("OpeRcptLbl"));
					}

					if (map1.containsKey("RcptLbl")) {

						map.put("RcptLbl", map1.get("RcptLbl"));
					}

					if (map1.containsKey("RcptLblAfter")) {

						map.put("RcptLblAfter", map1.get("RcptLblAfter"));
					}

					map3.put("locationCode", locationCode2);
					map3.put("setItemCode", setItemCode2);
					newmapList.add(map3);

				}
			}
		}

		Map<String, Object> map4 = new HashMap<>();

		// receipt rows whose set item code and location code have no issue row
		// are added to the issue list with zero issue labels
		for (Map<String, Object> map1 : recptresult) {
			int i = 0;
			int locationCode1 = 0;
			int setItemCode1 = 0;

			if (map1.containsKey("locationCode")) {

				locationCode1 = Integer.parseInt(map1.get("locationCode").toString());
			}

			if (map1.containsKey("setItemCode")) {

				setItemCode1 = Integer.parseInt(map1.get("setItemCode").toString());
			}

			map4 = new HashMap<>();

			for (Map<String, Object> map : newmapList) {

				// i is reset for each entry and the loop breaks on the first match, so i is 1 only
				// when the receipt pair was matched. With an empty newmapList, every receipt row
				// is added.
				i = 0;
				int locationCode2 = 0;
				int setItemCode2 = 0;

				if (map.containsKey("locationCode")) {

					locationCode2 = Integer.parseInt(map.get("locationCode").toString());
				}

				if (map.containsKey("setItemCode")) {

					setItemCode2 = Integer.parseInt(map.get("setItemCode").toString());
				}

				if (locationCode1 == locationCode2 && setItemCode1 == setItemCode2) {
					i++;
					break;
				}

			}

			if (i == 0) {

				if (map1.containsKey("OpeRcptLbl")) {

					map4.put("OpeRcptLbl", map1.get("OpeRcptLbl"));
				}

				if (map1.containsKey("RcptLbl")) {

					map4.put("RcptLbl", map1.get("RcptLbl"));
				}

				if (map1.containsKey("RcptLblAfter")) {

					map4.put("RcptLblAfter", map1.get("RcptLblAfter"));
				}

				// Zero issue labels are BigDecimal so the casts in the closing step accept them.
				// IssueLblAfter is left absent and so counts as zero there.
				map4.put("OpeIssueLbl", BigDecimal.ZERO);
				map4.put("IssueLbl", BigDecimal.ZERO);
				map4.put("setItemCode", setItemCode1);
				map4.put("locationCode", locationCode1);
				// Adding to issueresult is allowed here because only recptresult is being
				// iterated.
				issueresult.add(map4);
			}

		}

		// With no distinct-set rows, closingLbl and openingLabel are never set, and the approval
		// figures below copy null.
		if (!disnctSetNo.isEmpty()) {

			for (Map<String, Object> map : disnctSetNo) {

				for (Map<String, Object> map1 : issueresult) {

					int locationCode1 = 0;
					int locationCode2 = 0;

					if (map.containsKey("locationCode")) {

						locationCode1 = Integer.parseInt(map.get("locationCode").toString());
					}

					if (map1.containsKey("locationCode")) {

						locationCode2 = Integer.parseInt(map1.get("locationCode").toString());
					}

					int setItemCode2 = 0;
					int setItemCode1 = 0;
					if (map.containsKey("setItemCode")) {

						setItemCode1 = Integer.parseInt(map.get("setItemCode").toString());
					}

					if (map1.containsKey("setItemCode")) {

						setItemCode2 = Integer.parseInt(map1.get("setItemCode").toString());
					}

					// Rows are matched here on set item code alone, so one distinct-set row writes
					// to every issue row with that code at any location.
					if (setItemCode1 == setItemCode2) {
						BigDecimal closingLabel = BigDecimal.ZERO;
						// setCount must arrive as a BigInteger and the label values below as
						// BigDecimal, or the casts throw ClassCastException. A null setCount makes
						// the BigDecimal constructor throw NullPointerException.
						BigInteger setCountValue = (BigInteger) map.get("setCount");
						BigDecimal setCount = new BigDecimal(setCountValue);

						BigDecimal recptlblAft = BigDecimal.ZERO;
						BigDecimal isslblaft = BigDecimal.ZERO;

						if (map1.containsKey("IssueLblAfter")) {

							isslblaft = (BigDecimal) map1.get("IssueLblAfter");
						}

						if (map1.containsKey("RcptLblAfter")) {

							recptlblAft = (BigDecimal) map1.get("RcptLblAfter");
						}

						// Closing count is open sets plus receipts after toDate minus issues after
						// toDate. For example, setCount 5, RcptLblAfter 2 and IssueLblAfter 1 give
						// 6.
						closingLabel = setCount.add(recptlblAft).subtract(isslblaft);

						map1.put("closingLbl", closingLabel);

						BigDecimal openingLbl = BigDecimal.ZERO;
						BigDecimal recptlbl = BigDecimal.ZERO;
						BigDecimal issuelbl = BigDecimal.ZERO;

						if (map1.containsKey("RcptLbl")) {

							recptlbl = (BigDecimal) map1.get("RcptLbl");
						}

						if (map1.containsKey("IssueLbl")) {

							issuelbl = (BigDecimal) map1.get("IssueLbl");
						}

						// Opening count is the closing count plus in-period receipts minus
						// in-period issues. For example, closing 6, RcptLbl 3 and IssueLbl 1 give
						// 8.
						openingLbl = closingLabel.add(recptlbl).subtract(issuelbl);
						map1.put("openingLabel", openingLbl);

					}

				}
			}
		}

		// if list result is not empty, add the approval issue and approval
		// receipt figures to the matching rows
		List<Map<String, Object>> newmapList1 = new ArrayList<>();
		if (!result.isEmpty() && result.size() > 0) {

			for (Map<String, Object> map : issueresult) {

				for (Map<String, Object> map1 : result) {
					int locationCode2 = 0;
					int locationCode1 = 0;
					int setItemCode1 = 0;
					int setItemCode2 = 0;

					if (map.containsKey("locationCode")) {

						locationCode1 = Integer.parseInt(map.get("locationCode").toString());
					}

					if (map1.containsKey("locationCode")) {

						locationCode2 = Integer.parseInt(map1.get("locationCode").toString());
					}

					if (map.containsKey("setItemCode")) {

						setItemCode1 = Integer.parseInt(map.get("setItemCode").toString());
					}

					if (map1.containsKey("setItemCode")) {

						setItemCode2 = Integer.parseInt(map1.get("setItemCode").toString());
					}

					// Only result rows with a matching issue row get the appr* keys. A missing
					// RcptLbl or IssueLbl becomes zero, but opening and closing are copied as
					// found.
					if (locationCode1 == locationCode2 && setItemCode1 == setItemCode2) {

						map1.put("apprOpeninglabel", map.get("openingLabel"));
						map1.put("apprClosinglabel", map.get("closingLbl"));

						if (map.containsKey("RcptLbl")) {

							map1.put("apprInwardlabel", map.get("RcptLbl"));
						} else {

							map1.put("apprInwardlabel", BigDecimal.ZERO);
						}

						if (map.containsKey("IssueLbl")) {

							map1.put("apprOutwardlabel", map.get("IssueLbl"));
						} else {

							map1.put("apprOutwardlabel", BigDecimal.ZERO);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * get approval issue label count per set item
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class, readOnly = false)

	public List<Map<String, Object>> changeLabelCntForApprovalSetItem(List<Map<String, Object>> result,
			String locationFilter, String groupFilter, LocalDate fromDate, LocalDate toDate, int groupCode,
			List<Integer> groupList, int locationCode, List<Integer> subLocationList) {

		// The temporary table lives only for the database session, so every step must run on one
		// connection. REQUIRED joins an outer transaction when one exists.
		StringBuilder sqlQuery = new StringBuilder();
		// The table is dropped first because CREATE ... IF NOT EXISTS would otherwise keep rows
		// from an earlier call on the same session.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_Approval_set_item ");
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();

		StringBuilder queryString = new StringBuilder(4000);

		queryString.append(" CREATE TEMPORARY TABLE IF NOT EXISTS tmp_Approval_set_item  "
				+ " SELECT a.setItemCode, a.compCode as compCode,a.tenantCode as tenantCode,b.mastercode as locationCode"
				+ ",a.locationCode as oppLocCode  "
				+ ",SUM( coalesce(CASE WHEN a.documentDate < :fromDate"
				+ " THEN"
				+ " CASE WHEN a.transactionType = 1 THEN 1 ELSE -1 END"
				+ " ELSE 0 END,0.00)) AS OpeIssueLbl  "
				+ ",SUM(coalesce(CASE WHEN a.transactionType = 1 "
				+ " AND a.documentDate Between :fromDate"
				+ " And :toDate "
				+ " THEN 1 ELSE 0 END,0.00)) AS IssueLbl  "
				+ ",SUM(coalesce(CASE WHEN a.transactionType = 1 "
				+ " AND a.documentDate > :toDate"
				+ " THEN 1 ELSE 0 END,0.00)) AS IssueLblAfter  "
				+ ",0 as closingLbl, 0 AS closingLable"
				+ " FROM inventory_movement a  "
				+ " JOIN location_master b ON a.oppositelocationCode=b.mastercode"
				+ " AND b.compcode=1 AND b.tenantcode=1  "
				+ " JOIN item_master e ON a.setItemCode=e.mastercode"
				+ " AND e.compcode=:compCode AND e.tenantcode=:tenantCode "
				+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode"
				+ " AND a.tag='AprlIssue' AND a.cancelflag=0  ");

		queryString.append(locationFilter);

		queryString.append(groupFilter);

		queryString.append(" AND a.Entryclubposition=1 and a.setItemCode>0  "
				+ "  GROUP BY a.setItemCode, a.setNo,a.voucherMasterCode");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		// Each list is bound only when non-null, so the appended filters must use :subLocationList
		// and :groupList exactly when the matching list is given. A named parameter left unbound
		// fails the query.
		if (subLocationList != null) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (groupList != null) {

			hqlQuery.setParameterList("groupList", groupList);
		}

		hqlQuery.executeUpdate();

		// cap each label count at 1
		String query4 = " UPDATE tmp_Approval_set_item"
						+ " SET  "
						+ "OpeIssueLbl = (CASE WHEN OpeIssueLbl > 1 THEN  1 "
						+ " ELSE OpeIssueLbl END), "
						+ " IssueLbl  = (CASE WHEN IssueLbl > 1 THEN   1  ELSE"
						+ " IssueLbl END )  "
						+ " ,IssueLblAfter  = (CASE WHEN IssueLblAfter > 1 THEN   1  ELSE IssueLblAfter END )  "
						+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		// Capping each group at 1 makes the final SUM count groups rather than movements. A group
		// with three in-period issues contributes 1 to IssueLbl.
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query4);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.executeUpdate();

		// floor each label count at -1
		String query11 = " UPDATE tmp_Approval_set_item"
				+ " SET  "
				+ "OpeIssueLbl = (CASE WHEN OpeIssueLbl < 0 THEN  -1 "
				+ " ELSE OpeIssueLbl END), "
				+ " IssueLbl  = (CASE WHEN IssueLbl  < 0 THEN  -1  ELSE"
				+ " IssueLbl END )  "
				+ " ,IssueLblAfter  = (CASE WHEN IssueLblAfter  < 0 THEN  -1  ELSE IssueLblAfter END )  "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		// Only OpeIssueLbl can fall below zero, since the other two columns sum only 0 and 1.
		Query hqlQuery3 = inventoryDataRepository.createSQLQuery(query11);
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.executeUpdate();


		// locationCode and oppLocCode are not grouped on, so a set item spread over several
		// locations still yields one row.
		String queryNew = " SELECT SUM(OpeIssueLbl) AS OpeIssueLbl , SUM(IssueLbl) AS IssueLbl , "
				+ "SUM(IssueLblAfter) AS IssueLblAfter  ,setItemCode AS setItemCode, locationCode AS locationCode "
				+ " ,oppLocCode AS oppLocCode "
				+ "FROM tmp_Approval_set_item WHERE compCode =:compCode AND tenantCode =:tenantCode "
				+ " GROUP BY setItemCode";

		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew.toString());
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// Map keys are the SQL aliases, which updateforsetItemCode reads by exact name.
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = new ArrayList<>();
		list = hqlQuery2.list();

		return list;

	}


	/**
	 * get approval receipt label count per set item
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class, readOnly = false)

	public List<Map<String, Object>> changeLabelCntForApprovalRecptSetItem(List<Map<String, Object>> result,
			String locationFilter1 , String groupFilter, LocalDate fromDate, LocalDate toDate, int groupCode,
			List<Integer> groupList, int locationCode, List<Integer> subLocationList) {

		StringBuilder sqlQuery = new StringBuilder();
		// The same drop-before-create rule applies to the receipt table.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_Approval_Recpt_set_item ");
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();

		StringBuilder queryString = new StringBuilder(4000);

		queryString.append(" CREATE TEMPORARY TABLE IF NOT EXISTS tmp_Approval_Recpt_set_item  "
				+ " SELECT a.setItemCode, a.compCode as compCode, a.tenantCode as tenantCode, a.locationCode as locationCode  "
				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate "
				+ " THEN 1 ELSE 0.00 END,0.00)) AS OpeRcptLbl"
				+ " ,SUM(coalesce(CASE WHEN "
				+ " a.documentDate Between :fromDate And :toDate "
				+ " THEN 1 ELSE 0 END,0.00) ) AS RcptLbl "
				+ " ,SUM(coalesce(CASE WHEN a.documentDate > :toDate "
				+ " THEN 1 ELSE 0 END,0.00) ) AS RcptLblAfter  "
				+ " FROM inventory_movement a  "
				+ " JOIN location_master b ON a.oppositeLocationCode=b.mastercode and b.compcode=:compCode AND b.tenantcode=:tenantCode  "
				+ " JOIN item_master e ON a.setItemCode=e.mastercode AND e.compcode=:compCode AND e.tenantcode=:tenantCode "
				+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.tag='AprlRcpt' AND  "
				+ " a.cancelflag=0 AND a.Entryclubposition=1  and a.setItemCode>0  ");

		queryString.append(locationFilter1);

		queryString.append(groupFilter);

		queryString.append(" GROUP BY a.setItemCode, a.setNo,a.voucherMasterCode ");



		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		if (subLocationList != null) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (groupList != null) {

			hqlQuery.setParameterList("groupList", groupList);
		}

		hqlQuery.executeUpdate();

		// cap each label count at 1
		String query4 = " UPDATE tmp_Approval_Recpt_set_item"
						+ " SET  "
						+ "OpeRcptLbl = (CASE WHEN OpeRcptLbl > 1 THEN  1  ELSE OpeRcptLbl END),"
						+ "  RcptLbl  = (CASE WHEN RcptLbl > 1 THEN   1  ELSE RcptLbl END )  "
						+ " ,RcptLblAfter  = (CASE WHEN RcptLblAfter > 1 THEN   1  ELSE RcptLblAfter END )  "
						+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query4);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.executeUpdate();

		// floor each label count at -1
		String query11 = " UPDATE tmp_Approval_Recpt_set_item"
				+ " SET  "
				+ "OpeRcptLbl = (CASE WHEN OpeRcptLbl < 0 THEN  -1  ELSE OpeRcptLbl END),"
				+ "  RcptLbl  = (CASE WHEN RcptLbl  < 0 THEN  -1  ELSE RcptLbl END ) "
				+ " ,RcptLblAfter  = (CASE WHEN RcptLblAfter  < 0 THEN  -1  ELSE RcptLblAfter END ) "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		// Receipt columns are built from 0 and 1 only, so this floor never changes a value.
		Query hqlQuery3 = inventoryDataRepository.createSQLQuery(query11);
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.executeUpdate();

		String queryNew = " SELECT SUM(OpeRcptLbl) AS OpeRcptLbl , SUM(RcptLbl) AS RcptLbl , "
				+ "SUM(RcptLblAfter) AS RcptLblAfter , setItemCode AS setItemCode,  locationCode AS locationCode "
				+ " FROM tmp_Approval_Recpt_set_item WHERE compCode =:compCode AND tenantCode =:tenantCode "
				+ " GROUP BY setItemCode";

		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew);
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = new ArrayList<>();
		list = hqlQuery2.list();

		return list;

	}


	/**
	 * count distinct open set numbers per set item, used for the closing label
	 */
	public List<Map<String, Object>> getDistinctSetItemNo( String locationFilter1, int locationCode ,List<Integer> subLocationList) {

		StringBuilder sqlQ = new StringBuilder(1000);

		sqlQ.append(" SELECT COUNT(DISTINCT (setNo)) AS setCount,setItemCode ,locationCode "
				+ " FROM inventory_batchstock a"
				+ " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode "
				+ " AND a.isCompleteFlag = 0 AND a.setItemCode > 0 And a.labelNo > 0 ");
		sqlQ.append(locationFilter1);
		sqlQ.append(" GROUP BY a.setItemCode");

		Query hqlQueryCloQ = inventoryDataRepository.createSQLQuery(sqlQ.toString());
		hqlQueryCloQ.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQueryCloQ.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

		// subLocationList is bound only when locationCode is non-zero, so locationFilter1 must
		// name :subLocationList in exactly that case.
		if (locationCode != 0) {

			hqlQueryCloQ.setParameterList("subLocationList", subLocationList);
		}

		hqlQueryCloQ.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> closingList = new ArrayList<>();
		closingList = hqlQueryCloQ.list();

		return closingList;
	}


}
