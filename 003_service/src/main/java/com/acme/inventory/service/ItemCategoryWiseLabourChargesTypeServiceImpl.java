/*
 * Builds a labour-charges report with one row per item and each of its non-cancelled categories.
 * Each row carries the category's labour type rates and readable labels for how wastage and labour
 * are calculated. Request keys can narrow the report to an item group and optionally add
 * branch-wise rates through left joins. Result keys are lower-cased. With a branch request, rows
 * sharing item, category and labour type are merged into one map carrying a rate pair per branch,
 * and a closing map lists the branch codes and names.
 */
package com.acme.inventory.service;

import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ItemCategoryWiseLabourChargesTypeServiceImpl implements ItemCategoryWiseLabourChargesTypeService {

	private InventoryDataRepository invDataRepository;

	@Autowired
	public ItemCategoryWiseLabourChargesTypeServiceImpl(
			InventoryDataRepository invDataRepository) 
 {
		this.invDataRepository = invDataRepository;
	}

	/**
	 * Runs inside the caller's inventory transaction or starts one. Request values are parsed with
	 * toString and Integer.parseInt, so a present key with a non-numeric value throws
	 * NumberFormatException. A branchCode that is 0 or absent gives the plain report. A positive
	 * branchCode limits branch rates to that branch, while a negative one joins the rates of every
	 * branch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> getItemCategoryWiseLabourTypeWiseReportData(Map<String, Object> requestData) {

		int itemCode = 0;
		int branchCode = 0;
		String itemGrpStr = "", branchStr = "", branchNameStr = "";
		List<Integer> groupList = new ArrayList<>();
		List<Integer> locationCodeList = new ArrayList<>();

		if (requestData.containsKey("itemGroupCode")) {
			itemCode = Integer.parseInt(requestData.get("itemGroupCode").toString());
			if (itemCode > 0) {
				itemCode = Integer.parseInt(requestData.get("itemGroupCode").toString());
				// Items are filtered to the group codes getChilds returns for the chosen group.
				// The IN clause is added only here, matching the parameter bound later when
				// itemCode > 0.
				groupList = invDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
						itemCode, 0);
				itemGrpStr = " AND im.groupCode IN (:groupList) ";
			}
		}

		if (requestData.containsKey("branchCode")) {
			branchCode = Integer.parseInt(requestData.get("branchCode").toString());
			if (branchCode > 0) {
				locationCodeList = invDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
						branchCode, 0);
			}

			// Both joins are LEFT joins, so a category with no branch charge still appears, with
			// branchName '' and a branch code and rates of 0.
			if (branchCode != 0) {
				branchNameStr = ", coalesce(lm.name,'') as branchName,  coalesce(blc.labourRate,0) as brLabourRate, "
						+ " coalesce(blc.wastageRate,0) as brWastageRate , coalesce(lm.id.masterCode,0) as branchCode ";

				branchStr=" left join BranchwiseLabourCharges blc "
						+ " on im.id.compCode=blc.id.compCode "
						+ " and im.id.tenantCode=blc.id.tenantCode "
						+ " and blc.labourTypeCode=cm.labourTypeCode "
						+ (branchCode > 0 ? " and blc.branchLocationCode = :branchCode" : "")
						+ " left join LocationMaster lm "
						+ " on blc.id.compCode=lm.id.compCode "
						+ " and blc.id.tenantCode=lm.id.tenantCode "
						+ " and blc.branchLocationCode=lm.id.masterCode";
			}
		}

		StringBuilder hqlQueryBuilder = new StringBuilder(1500);
		hqlQueryBuilder.append(" select im.id.masterCode as itemCode, "
				+ " im.name as item, "
				+ " cm.name as category, cm.id.masterCode as categoryCode, "
				+ " coalesce(lct.name,'') as labourType, "
				+ " coalesce(lct.wastageRate,0) as wastageRate, "
				+ " coalesce(lct.labourRate,0) as labourRate, "
				+ " (case when lct.wastageCalcOn = 1 then '% of NetWt' "
				+ "     when lct.wastageCalcOn = 2 then '% of GrossWt' "
				+ "     when lct.wastageCalcOn = 3 then 'Per Pc' "
				+ "     when lct.wastageCalcOn = 4 then 'Lumpsum' else '' end) as wastageCalcOn, "
				+ " (case when lct.labourCalcOn = 1 then 'Net Wt' "
				+ "     when lct.labourCalcOn = 2 then 'Gross Wt' "
				+ "     when lct.labourCalcOn = 3 then 'Pcs' "
				+ "     when lct.labourCalcOn = 4 then 'Lumpsum' "
				+ "     when lct.labourCalcOn = 5 then '% of NetWt' "
				+ "\t\twhen lct.labourCalcOn = 6 then '% of GrossWt'"
				+ "\t\twhen lct.labourCalcOn = 7 then 'Rate Slab(On NetWt)' else '' end) as labourCalcOn ")
				.append(branchNameStr).append(" from ItemMaster im "
				+ " join CategoryMaster cm "
				+ " on im.id.compCode=cm.id.compCode "
				+ " and im.id.tenantCode=cm.id.tenantCode "
				+ " and im.id.masterCode=cm.itemCode "
				+ " and cm.cancelFlag=:catCancelFlag "
				+ " left join LabourChargesType lct "
				+ " on im.id.compCode=lct.id.compCode "
				+ " and im.id.tenantCode=lct.id.tenantCode "
				+ " and cm.labourTypeCode=lct.id.masterCode ")
				.append(branchStr).append(" where im.id.compCode=:compCode "
						+ " and im.id.tenantCode=:tenantCode "
						+ " and im.cancelFlag=:cancelFlag ").append(itemGrpStr)
				.append(" order by im.name,cm.name ");

		Query hqlQuery = invDataRepository.createQuery(hqlQueryBuilder.toString());
		hqlQuery.setParameter("tenantCode", invDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", invDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("catCancelFlag", false);

		if (itemCode > 0) {
			hqlQuery.setParameterList("groupList", groupList);
		}

		if (branchCode > 0) {
			hqlQuery.setParameter("branchCode", branchCode);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		List<Map<String, Object>> finalResult = new ArrayList<>();
		Map<String, Object> finalColMap = new LinkedHashMap<>();

		if (!result.isEmpty() && result != null) {

			for (Map<String, Object> rec : result) {
				Iterator<Map.Entry<String, Object>> iter = rec.entrySet().iterator();
				finalColMap = new LinkedHashMap<>();
				while (iter.hasNext()) {
					Map.Entry<String, Object> entry = iter.next();
					// Lower-casing makes the keys uniform, e.g. categoryCode becomes categorycode,
					// and the merge step below reads these lower-case keys.
					String colName = entry.getKey().toLowerCase();
					finalColMap.put(colName, entry.getValue());
				}
				if (branchCode != 0) {
					// Reads the original alias from rec. The branch name, with whitespace removed
					// and lower-cased, forms the per-branch keys: 'Main Road' gives mainroadwrate
					// and mainroadlrate, and a row without a branch charge gives wrate and lrate.
					String branch = rec.get("branchName").toString();
					branch = branch.replaceAll("\\s", "").toLowerCase();
					finalColMap.put(branch + "wrate", rec.get("brWastageRate"));
					finalColMap.put(branch + "lrate", rec.get("brLabourRate"));
				}
				finalResult.add(finalColMap);
			}

			if (branchCode == 0) {
				return finalResult;
			} else {
				List<Map<String, Object>> keyList = new ArrayList<>();
				Map<String, Object> keyMap = new LinkedHashMap<>();
				int itemCode1 = 0, categoryCode1 = 0, itemCode2 = 0, categoryCode2 = 0;
				String makingtype1 = "", makingtype2 = "";
				Map<String, Object> branchMap = new LinkedHashMap<>();
				Map<String, Object> finalBrMap = new LinkedHashMap<>();

				// Merge the per-branch rows of each item/category/labour type into one row
				for (Map<String, Object> map : finalResult) {
					// branchMap keeps each distinct branch code once with its name, including code
					// 0 for rows that have no branch charge.
					branchMap.put(map.get("branchcode").toString(), map.get("branchname").toString());
					// The casts need the code columns to come back as Integer; any other numeric
					// type throws ClassCastException.
					itemCode1 = (int) map.get("itemcode");
					categoryCode1 = (int) map.get("categorycode");
					makingtype1 = map.get("labourtype").toString();

					keyMap = new LinkedHashMap<>();

					// This inner scan over all rows is quadratic. Each unmerged row with the same
					// item code, category code and labour type name is copied into keyMap. Later
					// rows overwrite shared keys, while their per-branch rate keys accumulate. A
					// row already taken by an earlier group leaves keyMap empty and adds nothing.
					for (Map<String, Object> map1 : finalResult) {
						itemCode2 = (int) map1.get("itemcode");
						categoryCode2 = (int) map1.get("categorycode");
						makingtype2 = map1.get("labourtype").toString();

						if (!map1.containsKey("checkFlag")) {
							map1.put("checkFlag", "no");
						}

						if (!map1.get("checkFlag").equals("1") && itemCode1 == itemCode2
								&& categoryCode1 == categoryCode2
								&& makingtype1.equals(makingtype2)) {
							// The checkFlag marker is copied by putAll, so every merged output row
							// also carries checkFlag = "1".
							map1.put("checkFlag", "1");
							keyMap.putAll(map1);
						}
					}

					if (!keyMap.isEmpty()) {
						keyList.add(keyMap);
					}
				}
				// The closing element holds only BranchNames, so callers must treat the last list
				// entry differently from the merged rows.
				finalBrMap.put("BranchNames", branchMap);
				keyList.add(finalBrMap);
				return keyList;
			}
		} else {
			// An empty query result is returned as is, with no BranchNames entry even when a
			// branch was requested.
			return result;
		}
	}
}
