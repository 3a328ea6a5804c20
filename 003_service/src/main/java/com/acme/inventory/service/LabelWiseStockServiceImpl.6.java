package com.acme.inventory.service;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {

	private InventoryDataRepository inventoryDataRepository;

	private InventoryMasterService inventoryMasterService;

	Map<String, Object> purityMap = new HashMap<String, Object>();
	
	
	/**
	 * Stores the six values in argument order under purity.toString(). A repeated purity replaces
	 * the earlier entry, and a null purity throws NullPointerException.
	 */
	public void addPurityDetails(Object purity,Object PLablesCnt,Object PPcsCnt,Object PGrossWtTotal,Object PNetWtTotal,Object pStoneWtTotal) {
		List<Object> values = new ArrayList<>();
		values.add(purity);
		values.add(PLablesCnt);
		values.add(PPcsCnt);
		values.add(PGrossWtTotal);
		values.add(PNetWtTotal);
		values.add(pStoneWtTotal);
		purityMap.put(purity.toString(),values);
	}
	
	@SuppressWarnings("unused")
	
	@Override
	
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public String getItemWiseCurrentStockReport(RequestData requestData, List<Map<String, Object>> selectedColList) {
		Map<String, Object> extraRequestParams = requestData.getParams();	
		List<Integer> itemCodeList = (List<Integer>) extraRequestParams.get("itemCodeList");
		List<Integer> productCodeList = (List<Integer>) extraRequestParams.get("productCodeList");
		List<Integer> locationCodeList = (List<Integer>) extraRequestParams.get("locationCodeList");
		List<Integer> supplierCodeList = (List<Integer>) extraRequestParams.get("supplierCodeList");
		BigDecimal itemWtFrom = new BigDecimal(extraRequestParams.get("itemWtFrom").toString());
		BigDecimal itemWtTo = new BigDecimal(extraRequestParams.get("itemWtTo").toString());
		List<Map<String, Object>> itemAttributeFilterList = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");
		List<Map<String, Object>> stoneAttributeFilterList = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");
		boolean flagForLocation = (Boolean) extraRequestParams.get("flagForLocation");
		boolean flagForItem = (Boolean) extraRequestParams.get("flagForItem");
		boolean flagForSupplier = (Boolean) extraRequestParams.get("flagForSupplier");

		String ItemAttributeJoins = "";
		String MultipleStoneJoins = "";
		// When flagForItem is set, both item attribute joins and the item code filter are left
		// out.
		if (!flagForItem) {
			if (!itemAttributeFilterList.isEmpty())
				ItemAttributeJoins = getItemsAttributeJoins(extraRequestParams);
		}
		if (!stoneAttributeFilterList.isEmpty()) {
			MultipleStoneJoins = getMultipleStonesJoins(extraRequestParams);
		}
		// The report id is the current time in milliseconds, e.g. 1700000000000 gives
		// "CurrentLabelWiseRpt1700000000000". It is only digits after the prefix, and it is
		// returned so rows in labelWiseStkRptRecord can be read back by ReportID.
		long reportID = 0;
		Date date1 = new Date();
		if (reportID == 0) {
			reportID = date1.getTime();
		}
		String reportID1 = "CurrentLabelWiseRpt" + reportID;
		StringBuilder queryString = null;
		// Inserts one row per distinct batch ownCode matching the filters, all tagged with the
		// same ReportID.
		queryString = new StringBuilder()
				.append(" INSERT INTO labelWiseStkRptRecord (BatchOwncode,ReportID,TenantCode,CompCode) (SELECT  DISTINCT i.ownCode AS BatchOwncode,")
				.append("'" + reportID1 + "' AS ReportID,")
				.append(" i.tenantCode AS TenantCode, ")
				.append(" i.compCode AS CompCode ")
				.append(" FROM ")
				.append(" inventory_batchstock i ")
				.append(" JOIN inventory_movement i1 ")
				.append(" ON i1.compCode = i.compCode ")
				.append(" AND i1.tenantCode = i.tenantCode ").append(" AND i1.ownCode = i.inventoryMovementOwnCode ")
				.append(" AND i1.entryClubPosition = i.entryClubPosition  ").append(ItemAttributeJoins)
				.append(" LEFT JOIN location_master l ").append(" ON i.compCode = l.compCode ")
				.append(" AND i.tenantCode = l.tenantCode ").append(" AND l.cancelFlag = 0 ")
				.append(" AND l.masterCode = i.locationCode ")
				.append(" LEFT JOIN category_master c ").append(" ON i.compCode = c.compCode ")
				.append(" AND i.tenantCode = c.tenantCode ").append(" AND c.cancelFlag = 0 ")
				.append(" AND c.masterCode = i.categoryCode ").append(MultipleStoneJoins)
				.append(" LEFT JOIN inventory_batchstock labelingBatch ")
				.append(" ON i.compCode = labelingBatch.compCode  ")
				.append(" AND i.tenantCode = labelingBatch.tenantCode ")
				.append(" AND labelingBatch.ownCode = i.labelingBatchCode ")
				.append(" JOIN item_master im ").append(" ON i1.compCode = im.compCode ")
				.append(" AND i1.tenantCode = im.tenantCode ").append(" AND i1.itemCode = im.masterCode ")
				.append(" WHERE 1=1 ");
		if (!productCodeList.isEmpty()) {
			queryString.append("  AND im.groupCode IN (:productCodeList) ");
		}
		// Only a positive itemCategory adds the category filter. Zero or less means all
		// categories.
		if (Integer.parseInt(extraRequestParams.get("itemCategory").toString()) > 0) {

			queryString.append("  AND i.categoryCode IN (:itemCategoryCode) ");
		}
		if (!flagForLocation) {
			if (!locationCodeList.isEmpty()) {
				queryString.append(" AND i1.locationCode IN(:locationCodeList) ");
			}
		}
		if (!flagForSupplier) {
			if (!supplierCodeList.isEmpty()) {
				queryString.append(" AND i.supplierCode IN(:supplierCodeList) ");
			}
		}
		if (!flagForItem) {
			if (!itemCodeList.isEmpty()) {
				queryString.append(" AND im.masterCode IN(:itemCodeList)  ");
			}
		}
		// weight filter applies when a bound is set and from <= to
		if (((itemWtFrom.compareTo(BigDecimal.ZERO) != 0) || (itemWtTo.compareTo(BigDecimal.ZERO) != 0))
				&& ((itemWtFrom.compareTo(itemWtTo) == -1) || (itemWtFrom.compareTo(itemWtTo) == 0))) {
			// 2 filters on gross quantity and 1 on net quantity. Any other value adds no weight
			// clause.
			if (Integer.parseInt(extraRequestParams.get("itemWtType").toString()) == 2) {
				queryString.append(" AND COALESCE(i1.QtyInUnitGross, 0) BETWEEN :itemWtFrom AND :itemWtTo ");
				
			}
			if (Integer.parseInt(extraRequestParams.get("itemWtType").toString()) == 1) {
				queryString.append(" AND COALESCE(i1.QtyInUnitNet, 0) BETWEEN :itemWtFrom AND :itemWtTo ");
			}
		}
		// Only labelled batches (labelNo not 0) that are not complete and whose movement is not
		// cancelled are reported.
		queryString.append(" AND i1.cancelFlag = 0 AND COALESCE(i.isCompleteFlag, 0) = 0 ").append("  AND i.labelNo <> 0 AND i.compCode=1 "
				 + "  AND i.tenantCode=1 ");
		queryString.append(" AND i1.orderItemReferenceCode = 0 ");
	    queryString.append(" order by i.owncode");
		
		queryString.append(" ) ");
		
		

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		// Each binding is guarded by the same flags and emptiness checks that added its
		// placeholder.
		if (!flagForItem) {
			if (!itemCodeList.isEmpty()) {
				hqlQuery.setParameterList("itemCodeList", itemCodeList);

			}
		}
		// The bound list is what getChildList returns for each selected group, not the codes as
		// given.
		if (!productCodeList.isEmpty()) {
			List<Integer> subProductCodesList = new ArrayList<Integer>();
			for (Integer proCode : productCodeList) {
				subProductCodesList.addAll(inventoryMasterService.getChildList(proCode,
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
			}
			hqlQuery.setParameterList("productCodeList", subProductCodesList);
		}
		if (Integer.parseInt(extraRequestParams.get("itemCategory").toString()) > 0) {
			hqlQuery.setParameter("itemCategoryCode", Integer.parseInt(extraRequestParams.get("itemCategory").toString()));
		}
		// Locations are expanded through getChildList the same way as product groups.
		if (!flagForLocation) {
			if (!locationCodeList.isEmpty()) {
				List<Integer> subLocationCodesList = new ArrayList<Integer>();
				for (Integer locCode : locationCodeList) {
					subLocationCodesList.addAll(inventoryMasterService.getChildList(locCode,
							"com.acme.inventory.core.persistence.document.LocationMaster", false));
				}

				hqlQuery.setParameterList("locationCodeList", subLocationCodesList);
			}

		}
		if (!flagForSupplier) {
			if (!supplierCodeList.isEmpty()) {
				hqlQuery.setParameterList("supplierCodeList", supplierCodeList);
			}
		}

		
		// This must stay identical to the condition that appended the BETWEEN clause, or the named
		// parameters won't match the query text. From 0 to 5 binds, from 5 to 0 skips, and 0 to 0
		// skips.
		if (((itemWtFrom.compareTo(BigDecimal.ZERO) != 0) || (itemWtTo.compareTo(BigDecimal.ZERO) != 0))
				&& ((itemWtFrom.compareTo(itemWtTo) == -1) || (itemWtFrom.compareTo(itemWtTo) == 0))) {
			hqlQuery.setParameter("itemWtFrom", itemWtFrom);
			hqlQuery.setParameter("itemWtTo", itemWtTo);
		}
		if (!flagForItem) {
			if (!itemAttributeFilterList.isEmpty()) {
				// Must skip empty values exactly as getItemsAttributeJoins does. Otherwise an
				// index would point at a placeholder that was never written.
				int attributeIndex = 0;
				for (Map<String, Object> itemAttribute : itemAttributeFilterList) {
					String attributeValue = itemAttribute.get("attributeValue").toString();
					if (attributeValue.length() > 0) {
						attributeIndex++;
						hqlQuery.setParameter("itemAttributeValue" + attributeIndex, attributeValue);
					}
				}
			}
		}
		if (!stoneAttributeFilterList.isEmpty()) {
			// One counter runs across all stone filters, matching j in getMultipleStonesJoins.
			int attributeIndex = 0;
			for (Map<String, Object> stoneAttributeFilter : stoneAttributeFilterList) {
				List<Map<String, Object>> stoneAttributes = (List<Map<String, Object>>) stoneAttributeFilter
						.get("attributesList");
				for (Map<String, Object> stoneAttribute : stoneAttributes) {
					String attributeValue = (String) stoneAttribute.get("attributeValue");
					if (!attributeValue.isEmpty()) {
						attributeIndex++;
						hqlQuery.setParameter("stoneAttributeValue" + attributeIndex, attributeValue);
					}
				}
			}
		}
		// A HibernateException is rethrown as AcmeException. Because rollbackFor is Exception, the
		// insert is rolled back.
		try {
			
			 
			hqlQuery.executeUpdate();
			
			return reportID1;

		} catch (HibernateException ex) {
			
			ex.printStackTrace();
			throw new AcmeException("Recordes not inserted. " + ex);
		}

	}

	/**
	 * Builds one inner join per stone filter, so only labels whose movement has a stone row
	 * (entryClubPosition 2, pointing back via entryClubCode) for each requested stone code are
	 * kept. The numbering here must match the binding loop in getItemWiseCurrentStockReport.
	 */
	private String getMultipleStonesJoins(Map<String, Object> extraRequestParams) {
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();

		List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");
		// i numbers the stone movement aliases (imov1, imov2, ...). j numbers the attribute joins
		// across all stone filters, not per filter. Two filters with 2 and 1 non-empty values give
		// stoneAttributeValue1..3.
		int i = 0;
		int j = 0;
		for (Map<String, Object> map : stoneAttributeFilters) {
			int stoneCode = (int) map.get("stoneCode");
			BigDecimal stoneFromWt = new BigDecimal(map.get("stoneFromWt").toString());
			BigDecimal stoneToWt = new BigDecimal(map.get("stoneToWt").toString());
			BigDecimal stoneFromAmt = new BigDecimal(map.get("stoneFromAmt").toString());
			BigDecimal stoneToAmt = new BigDecimal(map.get("stoneToAmt").toString());
			List<Map<String, Object>> stoneAttributes = (List<Map<String, Object>>) map.get("attributesList");

			i++;
			rturnAttributeJoins.append("  JOIN inventory_movement imov" + i)
					.append(" ON imov" + i + ".compCode = i1.compCode  ")
					.append(" AND imov" + i + ".tenantCode=i1.tenantCode ")
					.append(" AND imov" + i + ".entryClubCode=i1.ownCode ").append(" AND imov" + i + ".finYearCode= ")
					.append(inventoryDataRepository.getTenantIdentity().getFirmFinYearId())
					.append(" AND COALESCE(imov" + i + ".entryClubPosition,0)=2").append(" AND imov" + i + ".itemCode=")
					.append(stoneCode);
			// Weight and amount ranges are written into the SQL as BigDecimal literals, not bound.
			// The same rule as the item weight applies: at least one bound is non-zero and from <=
			// to.
			if (((stoneFromWt.compareTo(BigDecimal.ZERO) != 0) || (stoneToWt.compareTo(BigDecimal.ZERO) != 0))
					&& ((stoneFromWt.compareTo(stoneToWt) == -1) || (stoneFromWt.compareTo(stoneToWt) == 0))) {
				rturnAttributeJoins.append(" AND imov" + i + ".qtyInUnitGross BETWEEN ").append(stoneFromWt)
						.append(" AND ").append(stoneToWt);
			}
			if (((stoneFromAmt.compareTo(BigDecimal.ZERO) != 0) || (stoneToAmt.compareTo(BigDecimal.ZERO) != 0))
					&& ((stoneFromAmt.compareTo(stoneToAmt) == -1) || (stoneFromAmt.compareTo(stoneToAmt) == 0))) {
				rturnAttributeJoins.append(" AND imov" + i + ".itemAmount BETWEEN ").append(stoneFromAmt)
						.append(" AND ").append(stoneToAmt);
			}
			if (!stoneAttributes.isEmpty()) {

				for (Map<String, Object> stoneAttribute : stoneAttributes) {
					int attributeCode = Integer.parseInt(stoneAttribute.get("attributeCode").toString());
					String attributeValue = (String) stoneAttribute.get("attributeValue");

					AttributeMaster attMst = new AttributeMaster();
					AttributeMasterId id = new AttributeMasterId();
					id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
					id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
					id.setMasterCode(attributeCode);
					attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

					// Empty values add no join and use up no index, just as the binding loop skips
					// them.
					if (attributeValue != "" && !attributeValue.isEmpty() && attributeValue.length() > 0) {
						j++;
						rturnAttributeJoins.append("  JOIN inventory_movement_sub inMovSub" + j)
								.append(" ON imov" + i + ".ownCode=inMovSub" + j + ".inventoryMovementOwnCode")
								.append(" AND inMovSub" + j + ".attributeCode=").append(attributeCode);
						// Data type 2 appends +0 so the stored value is compared as a number
						// rather than as text. Every other type compares the raw value.
						if (!(attMst.getDataType() == Byte.valueOf("2").byteValue())) {
							rturnAttributeJoins.append(" AND inMovSub" + j + ".attributeValue=")
									.append(" :stoneAttributeValue" + j + " ");
						}
						if (attMst.getDataType() == Byte.valueOf("2").byteValue()) {
							rturnAttributeJoins.append(" AND inMovSub" + j + ".attributeValue+0=").append(
									" :stoneAttributeValue" + j + " ");
						}

						rturnAttributeJoins.append(" AND inMovSub" + j + ".compCode=imov" + i + ".compCode")
								.append(" AND inMovSub" + j + ".tenantCode=imov" + i + ".tenantCode");
					}
				}
			}

		}
		return rturnAttributeJoins.toString();
	}

	/**
	 * Adds one join per non-empty item attribute value. The joins reference i1, so the caller
	 * inserts them right after the inventory_movement join.
	 */
	private String getItemsAttributeJoins(Map<String, Object> extraRequestParams) {
		List<Map<String, Object>> itemAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");
		String attributeCode = null;
		String attributeValue = null;
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();
		int i = 0;
		for (Map<String, Object> itemAttribute : itemAttributeFilters) {

			attributeCode = itemAttribute.get("attributeCode").toString();
			attributeValue = itemAttribute.get("attributeValue").toString();

			AttributeMaster attMst = new AttributeMaster();
			AttributeMasterId id = new AttributeMasterId();
			id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
			id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
			id.setMasterCode(Integer.parseInt(attributeCode));
			attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

			// i only advances for non-empty values. Placeholders itemAttributeValue1..n therefore
			// line up with the binding loop, which counts the same way.
			if (attributeValue.length() > 0) {
				i++;
				rturnAttributeJoins.append("  JOIN inventory_movement_sub ims" + i).append(" ON ")
						.append(" ims" + i).append(" .inventoryMovementOwnCode = i1.ownCode")
						.append(" AND ims" + i + ".attributeCode =").append(Integer.parseInt(attributeCode));

				// Data type 2 is matched numerically via +0, and other types as text.
				if (!(attMst.getDataType() == Byte.valueOf("2").byteValue())) {
					rturnAttributeJoins.append(" AND ims" + i + ".attributeValue=").append(" :itemAttributeValue" + i + " ");
				}
				if (attMst.getDataType() == Byte.valueOf("2").byteValue()) {
					rturnAttributeJoins.append(" AND ims" + i + ".attributeValue+0=").append(" :itemAttributeValue" + i + " ");
				}

				rturnAttributeJoins.append(" AND ims" + i).append(".compCode = i1.compCode  ").append(" AND ims" + i)
						.append(".tenantCode = i1.tenantCode  ");
			}

		}
		return rturnAttributeJoins.toString();
	}
}
