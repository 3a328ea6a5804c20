package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;

/**
 * Builds label-wise stock reports: merges attribute results, assembles report queries and their
 * filter clauses, and totals report rows.
 */
@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {
	private InventoryDataRepository inventoryDataRepository;

	private DateUtility dateUtility;

	private InventoryMasterService inventoryMasterService;
	
	public List<Map<String, Object>> combineResult(List<Map<String, Object>> attributeResult,
			List<Map<String, Object>> actualResult) {
		
		for (Map<String, Object> map : actualResult) {
			long inventoryOwnCode = Long.parseLong(map.get("itemInvOwnCode").toString());
			for (Map<String, Object> map1 : attributeResult) {
				long inventoryOwnCode1 = Long.parseLong(map1.get("itemInvOwnCode").toString());
				if (inventoryOwnCode == inventoryOwnCode1) {
					map.putAll(map1);
				}

			}
		}
		return actualResult;
	}

	@SuppressWarnings("unchecked")
	private List<Integer> getItemCode(int productGroupCode) {

		List<Integer> itemCode = new ArrayList<>();

		StringBuilder queryString = new StringBuilder().append(" SELECT id.masterCode  as itemCode ")
				.append(" FROM ItemMaster WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND ")
				.append(" groupCode =:productGroupCode   ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("productGroupCode", productGroupCode);

		itemCode = (List<Integer>) hqlQuery.list();

		return itemCode;
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getAttributesAddedInResult(RequestData requestData) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		if (requestData == null) {
			throw new AcmeException("Data not received for generating report.");
		}
		Map<String, Object> extraRequestParams = requestData.getParams();
		
		int isProductGrp = 0;
		if (extraRequestParams.containsKey("productFlag")) {
			isProductGrp = Integer.parseInt(extraRequestParams.get("productFlag").toString());
		}

		String filterClause = "";

		if (extraRequestParams.containsKey("selectedAttributes")) {

			List<Map<String, Object>> selectedAttr = (List<Map<String, Object>>) extraRequestParams
					.get("selectedAttributes");

			Integer itemCode = Integer.parseInt(extraRequestParams.get("itemCode").toString());
			Integer locationCode = Integer.parseInt(extraRequestParams.get("locationCode").toString());

			List<Integer> locationCodesList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			List<Integer> itemCodeList = new ArrayList<>();

			if (isProductGrp == 1) {

				itemCodeList = getItemCode(itemCode);

				if (itemCodeList != null && itemCodeList.size() > 0) {
					filterClause = "and i.itemCode in(:itemCodeList)";
				} else {
					filterClause = "";
				}

			} else {

				filterClause = "and i.itemCode=:itemCode";

			}

			String joinClause = "";
			String selectOption = "";
			for (int i = 0; i <=( selectedAttr.size()-1) ; i++) {
				joinClause = joinClause + " Left JOIN InventoryMovementSub c" + i
						+ " ON i.compCode = c" + i + ".compCode AND " + "i.tenantCode = c" + i + ".tenantCode AND "
						+ "i.inventoryMovementOwnCode = c" + i + ".id.inventoryMovementOwnCode  " + "AND c" + i
						+ ".id.attributeCode = " + selectedAttr.get(i).get("attributeCode") + " And c" + i
						+ ".id.finYearCode = i.finYearCode";
				selectOption = selectOption + ",coalesce(c" + i + ".attributeValue,'') as attr" + i;
			}

			StringBuilder queryString = null;

			queryString = new StringBuilder()
					.append(" SELECT coalesce(i.inventoryMovementOwnCode,0) As ").append("itemInvOwnCode"+selectOption)
					.append(" FROM  InventoryBatchstock i  " + joinClause)
					.append(" WHERE i.compCode =:compCode AND coalesce(i.isCompleteFlag,0) = 0")
					.append(" AND i.locationCode In (:locationCodesList)").append(filterClause)
					.append(" and i.tenantCode=:tenantCode  ")
					.append(" GROUP BY i.ownCode ")
					.append(" Order by i.labelNo");

			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameterList("locationCodesList", locationCodesList);

			if (isProductGrp == 1) {
				if (itemCodeList != null && itemCodeList.size() > 0) {
					hqlQuery.setParameterList("itemCodeList", itemCodeList);
				}
			} else {
				hqlQuery.setParameter("itemCode", itemCode);
			}

			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			List<Map<String, Object>> reportResult = hqlQuery.list();

			return reportResult;
		}

		return null;
	}

	@Override
	public Map<String, Object> getTotalsOfReportResult(List<Map<String, Object>> reportResult) {

		Map<String, Object> totals = new LinkedHashMap<String, Object>();
		Map<String, BigDecimal> totalMap = new LinkedHashMap<String, BigDecimal>();

		for (Map<String, Object> map : reportResult) {
			Set<String> setOfKey = map.keySet();
			BigDecimal total = BigDecimal.ZERO;
			for (String key : setOfKey) {

				if (totalMap.containsKey(key)) {
					total = totalMap.get(key);
				} else {
					total = BigDecimal.ZERO;
				}

				total = total.add(getInBigDecimal(map, key));

				totalMap.put(key, total);
			}
		}

		Set<String> keys = totalMap.keySet();
		for (String key : keys) {
			totals.put(key, totalMap.get(key));
		}
		totals.put("Attribute", BigDecimal.ZERO);
		return totals;
	}

	private BigDecimal getInBigDecimal(Map<String, Object> reportRecord, String key) {
		BigDecimal x = BigDecimal.ZERO;
		if (reportRecord.get(key) != null && !reportRecord.get(key).toString().isEmpty()) {

			try {
				x = new BigDecimal(reportRecord.get(key).toString());

			} catch (Exception e) {
				x = BigDecimal.ZERO;
			}
		}

		return x;
	}

	private String getPickListTypeWhereClause(RequestData requestData) {
		Map<String, Object> extraRequestParams = requestData.getParams();
		String filterName = null;
		String filterFromValueStr = null;
		String filterFromLookValueStr = null;
		StringBuilder whereClause = null;
		whereClause = new StringBuilder();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterNameInObject = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		for (Map<String, Object> map : filterNameInObject) {
			filterName = map.get("filterName").toString();
			if (filterName.isEmpty()) {
				throw new AcmeException("Following Data Not Received :" + map.get("filterName").toString());
			}
			if (filterName.equalsIgnoreCase("weightrange")) {
				filterFromValueStr = map.get("filterFromLookUpValue").toString();
			}
			if ((filterName.compareTo("attributes") != 0) && !filterName.equalsIgnoreCase("weightrange")) {
				filterFromValueStr = map.get("filterFromValue").toString();
				filterFromLookValueStr = map.get("filterFromLookUpValue").toString();

			}

			switch (filterName) {

			case "purity":
				whereClause.append(getClause(filterFromLookValueStr, "i.purity"));
				break;
			case "category":
				whereClause.append(getClause(filterFromValueStr, "i.categoryCode"));
				break;
			case "supplierPickList":
				whereClause.append(getClause(filterFromValueStr, "i.supplierCode"));
				break;
			case "makingType":
				whereClause.append(getClause(filterFromValueStr, "L1.id.masterCode"));
				break;
			case "designNo":
				whereClause.append(getClause(filterFromValueStr, "i.purityCode"));
				break;
			case "weightrange":
				whereClause.append(" and  ").append(filterFromValueStr).append(" between w1.wtFrom and w1.wtTo ");
				break;

			case "supplierName":
				whereClause.append(getClause(filterFromValueStr, "i.supplierCode"));
				break;

			}
		}

		return whereClause.toString();

	}

	private String getClause(String input, String columnName) {

		StringBuilder localStringBuilder = new StringBuilder();

		localStringBuilder.append(" and ").append(" coalesce(" + columnName + ",0) =").append(" " + input);

		return localStringBuilder.toString();
	}

	private String getFilterJoin(RequestData requestData, String itemAmoutCal) {
		Map<String, Object> extraRequestParams = requestData.getParams();

		String filterName = null;
		String filterFromValueStr = null;
		String filterToValueStr = null;
		StringBuilder whereClause = null;
		whereClause = new StringBuilder();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterNameInObject = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		Integer locationCode = Integer.parseInt(extraRequestParams.get("locationCode").toString());

		for (Map<String, Object> map : filterNameInObject) {

			filterName = map.get("filterName").toString();
			if (filterName.isEmpty()) {
				throw new AcmeException(map.get("filterName").toString() + " empty received for Filtering report ");
			}
			if (!filterName.equalsIgnoreCase("attributes")) {
				filterFromValueStr = map.get("filterFromValue").toString();
				filterToValueStr = map.get("filterToValue").toString();
			}

			switch (filterName) {

			case "grossWt":
				whereClause.append(getWhere("i.balQtyInUnitGross", filterFromValueStr, filterToValueStr));
				break;

			case "netWt":
				whereClause.append(getWhere("i.balQtyInUnitNet", filterFromValueStr, filterToValueStr));
				break;
			case "pcs":
				whereClause.append(getWhere("i.balQtyInPacking", filterFromValueStr, filterToValueStr));
				break;
			case "labelNo":
				whereClause.append(getWhere("i.labelNo", filterFromValueStr, filterToValueStr));
				break;

			case "labourCharges":
				whereClause.append(getWhere("i5.itemAmount", filterFromValueStr, filterToValueStr));
				break;
			case "labourRate":
				whereClause.append(getWhere("i5.rate", filterFromValueStr, filterToValueStr));
				break;
			case "wastagePercent":
				whereClause.append(getWhere("i3.rate", filterFromValueStr, filterToValueStr));
				break;
			case "wastageWeight":
				whereClause.append(getWhere("i3.qtyInUnitNet", filterFromValueStr, filterToValueStr));
				break;

				case "daysFromLabeling":
				whereClause.append(getDateDiff("i1.stockInDate", filterFromValueStr, filterToValueStr));

				break;
			case "latestTransactionDateRange":
				whereClause.append(getWhere1("i1.documentDate", filterFromValueStr, filterToValueStr));
				break;
				
			case "labelingDateRange":
				whereClause.append(getWhere1("i.stockInDate", filterFromValueStr, filterToValueStr));
				break;
			case "orderNo":
				// quotes and backslashes are escaped so the value stays inside the string literal
				whereClause.append(" and coalesce(i.orderNo,'') ").append(" =  '"
						+ filterFromValueStr.replace("\\", "\\\\").replace("'", "''") + "' ");
				break;
			case "orglbldate":
				whereClause.append(getWhere1("labelingBatch.stockInDate", filterFromValueStr, filterToValueStr));
				break;
			case "ageorglbldate":
				if (locationCode == 0) {
					whereClause.append(getWhere("coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) ",
							filterFromValueStr, filterToValueStr));
				} else {
					whereClause.append(getWhere("coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) ",
							filterFromValueStr, filterToValueStr));
				}
				break;

			case "studdedwt":
				whereClause.append(getWhere(" i1.clubbedItemQtyInUnit ", filterFromValueStr, filterToValueStr));
				break;

			case "studdedamt":
				whereClause.append(getWhere(" i1.clubbedItemAmount ", filterFromValueStr, filterToValueStr));
				break;

			case "size":
				whereClause.append(" and coalesce(ims.attributeValue,'') ").append(" =  '"
						+ filterFromValueStr.replace("\\", "\\\\").replace("'", "''") + "' ");
				break;

			case "itemAmt":
				whereClause.append(getWhere(itemAmoutCal, filterFromValueStr, filterToValueStr));
				break;
			}
		}

		return whereClause.toString();

	}

	private String getDateDiff(String columnName, String fromValue, String toValue) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(" and DATEDIFF(NOW(),coalesce(").append(columnName + ",0)) ")
				.append(" between " + fromValue + " and   ").append(toValue + "");
		return whereClause.toString();
	}

	private String getWhere(String columnName, String fromValue, String toValue) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(" and coalesce(" + columnName + ",0) between").append(" " + fromValue + " and ")
				.append(toValue + "");
		return whereClause.toString();
	}

	private String getWhere1(String columnName, String filterFromValueStr, String filterToValueStr) {
		StringBuilder whereClause = new StringBuilder();
		LocalDate fmDate = dateUtility.getLocalDateFormattedString(filterFromValueStr);
		LocalDate toDate = dateUtility.getLocalDateFormattedString(filterToValueStr);
		whereClause.append(" and ").append(" coalesce(" + columnName + ",'') between '").append(fmDate + "' and   '")
				.append(toDate + "' ");
		return whereClause.toString();
	}

	private String getHavingClause(RequestData requestData) {

		Map<String, Object> extraRequestParams = requestData.getParams();

		String filterName = null;
		String filterFromValueStr = null;
		String filterToValueStr = null;
		StringBuilder havingStr = null;
		havingStr = new StringBuilder();
		havingStr.append(" having ");

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterNameInObject = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		for (Map<String, Object> map : filterNameInObject) {

			filterName = map.get("filterName").toString();

			if (filterName.isEmpty()) {
				throw new AcmeException(map.get("filterName").toString() + " empty received for Filtering report ");

			}
			if (filterName.compareTo("attributes") != 0) {
				filterFromValueStr = map.get("filterFromValue").toString();
				filterToValueStr = map.get("filterToValue").toString();
			}

			// anything beyond the leading " having " means a condition is already present
			if (havingStr.toString().length() > 8) {
				havingStr.append(" and  ");
			}
			switch (filterName) {

			case "diamondWeight":
				havingStr.append(" SUM(Case When coalesce(p.itemSubTypeCode,").append(" 0)=5 then ")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ")
						.append(" >= " + filterFromValueStr + " and ")
						.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ").append("  <=   " + filterToValueStr + "");
				break;

			case "colourStoneWeight":
				havingStr.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)IN (4,6) then")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ")
						.append(" >= " + filterFromValueStr + " and ")
						.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)IN (4,6) then")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ").append("  <=   " + filterToValueStr + "");
				break;

			}
		}
		if (havingStr.toString().length() > 8) {
			return havingStr.toString();
		} else {
			return " ";
		}
	}

	private String getAttributeJoins(RequestData requestData) {
		Map<String, Object> extraRequestParams = requestData.getParams();
		String filterName = null;
		String attributeCode = null;
		String attributeValue = null;
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterListServer = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		for (Map<String, Object> map : filterListServer) {
			boolean filterNameAvailable = map.containsKey("filterName");
			if (!filterNameAvailable) {
				throw new AcmeException("filterName empty received for Filtering report ");
			}
			filterName = map.get("filterName").toString();
			if (!("attributes".equalsIgnoreCase(filterName))) {
				continue;
			}
			boolean extraFiltersAvailable = map.containsKey("extraFilters");

			if (!extraFiltersAvailable) {
				throw new AcmeException("extraFilters not received for Filtering report ");
			}

			@SuppressWarnings("unchecked")
			List<Map<String, Object>> extraFilters = (List<Map<String, Object>>) map.get("extraFilters");

			int i = 0;
			for (Map<String, Object> map2 : extraFilters) {
				attributeCode = map2.get("code").toString();
				attributeValue = map2.get("value").toString();
				AttributeMaster attMst = new AttributeMaster();
				AttributeMasterId id = new AttributeMasterId();
				id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
				id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
				id.setMasterCode(Integer.parseInt(attributeCode));
				attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

				if (attributeValue.length() > 0) {
					i++;
					rturnAttributeJoins.append("  JOIN inventory_movement_sub ims" + i).append(" ON ")
							.append(" ims" + i + ".batchCode = i.ownCode").append(" AND ims" + i
									+ ".attributeCode =" + attributeCode + "").append(" AND ims" + i + ".finYearCode = i.finYearCode");
					// data type 2 is compared numerically, all others as text
					if (attMst.getDataType() != Byte.valueOf("2").byteValue())
						rturnAttributeJoins.append(" AND ims" + i + ".attributeValue=")
								.append("'" + attributeValue.replace("\\", "\\\\").replace("'", "''") + "'");
					if (attMst.getDataType() == Byte.valueOf("2").byteValue())
						rturnAttributeJoins.append(" AND ims" + i + ".attributeValue+0=")
								.append(" " + attributeValue + " ");
					rturnAttributeJoins.append(" AND ims" + i).append(".compCode = i.compCode  ")
							.append(" AND ims" + i).append(".tenantCode = i.tenantCode  ");
				}
			}
		}
		return rturnAttributeJoins.toString();
	}

}
