package com.acme.inventory.service;

import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds label-wise stock summaries and order-status lookups for inventory, always scoped to the
 * current company and tenant.
 */
@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {

	private InventoryDataRepository inventoryDataRepository;

    private InventoryMasterService inventoryMasterService;

	/**
	 * Purity totals for one summary call, keyed by the purity string.
	 */
	Map<String, Object> purityMap = new HashMap<>();

	/**
	 * Get all stock transfer references for order status.
	 * 
	 * @param orderReferenceCode
	 * @param orderItemReferenceCode
	 */

	@Override
	public List<Map<String, Object>> getTransferReferenceForOrderStatus(long orderReferenceCode,
			long orderItemReferenceCode) {

		List<Map<String, Object>> list = new ArrayList<>();
		StringBuilder queryString = new StringBuilder()
				.append(" SELECT a.qtyInUnitGross AS actualGrossWt,a.cancelFlag AS cancelFlag,")
				.append(" CONCAT(a.voucherSeries ,'-',a.voucherNo) AS docNo,a.documentOwnCode AS documentOwnCode,")
				.append(" a.documentDate AS transactionDate,a.voucherTypeCode AS voucherMasterCode ")
				.append(" ,b.name AS narration FROM InventoryMovement a ")
				.append(" JOIN LocationMaster b ON a.compCode = b.id.compCode AND a.tenantCode")
				.append(" = b.id.tenantCode  AND a.locationCode = b.id.masterCode ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND ")
				.append(" voucherTypeCode =9 AND entryClubPosition=1 AND transactionType = 1 ")
				.append(" AND orderReferenceCode = :orderReferenceCode ")
				.append(" AND orderItemReferenceCode = :orderItemReferenceCode ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("orderReferenceCode", orderReferenceCode);
		hqlQuery.setParameter("orderItemReferenceCode", orderItemReferenceCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();
		// The query is limited to a single voucher type, so every row gets the same fixed name.
		for (Map<String, Object> map : list) {
			map.put("voucherMasterName", "Stock Transfer");
		}
		return list;
	}

	/**
	 * Both updates share one transaction, so a failure in the second also undoes the zeroing done
	 * by the first.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateNotMatchedLabels(long documentOwnCode) {

		// Native SQL is used because an UPDATE with a JOIN cannot be written in HQL.
		StringBuilder queryString = new StringBuilder()
				.append(" UPDATE inventory_movement a JOIN inventory_used_reference b ON ")
				.append(" a.ownCode = b.inventoryOwnCode AND b.referenceKey = 'Labeling'  ")
				.append(" SET b.usedQtyInGross = 0 ,b.usedQtyInNet = 0,b.usedQtyInPcs = 0  ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode ")
				.append("  AND a.documentOwnCode=:documentOwnCode  AND a.entryClubPosition = 1 AND a.transactionType = 1  ");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);

		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException(" CanNot UpDate labeling  :-" + ex);
		}

		// The zeroing must run first: references with no remaining uncancelled Labeling movement
		// are absent from this join and would otherwise keep their old used quantities.
		StringBuilder queryString1 = new StringBuilder()
				.append("  UPDATE inventory_used_reference a JOIN ")
				.append("  (SELECT a.ownCode  AS ownCode, SUM(b.qtyInPacking) AS usedPcs, ")
				.append("  SUM(b.qtyInUnitGross) AS usedGross,")
				.append("  SUM(b.qtyInUnitNet)  AS usedNet,").append("  b.finYearCode as finYearCode")
				.append("  FROM inventory_movement a JOIN inventory_movement b")
				.append("  ON a.compCode =b.compCode AND a.tenantCode =b.tenantCode AND a.ownCode =b.inventoryReferenceCode")
				.append("  AND b.inventoryReferenceKey = 'Labeling' AND b.cancelFlag = 0 AND a.documentOwnCode =:documentOwnCode ")
				.append("  And a.finYearCode =b.finYearCode")
				.append("  AND b.entryClubPosition =1 AND a.transactionType = 1) AS b ")
				.append("  ON a.inventoryOwnCode = b.ownCode ").append("  And a.finYearCode =b.finYearCode")
				.append("  SET a.usedQtyInGross = b.usedGross,").append("  a.usedQtyInNet = b.usedNet,")
				.append("   a.usedQtyInPcs = b.usedPcs");

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());
		// Unlike the first update, this statement is scoped only by documentOwnCode.
		hqlQuery1.setParameter("documentOwnCode", documentOwnCode);

		try {
			hqlQuery1.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException(" CanNot UpDate labeling  :-" + ex);
		}

	}

	@Override
	public int getItemType(int productGroupCode) {

		// 0 is returned when the group has no itemType or it is empty.
		int itemType = 0;
		StringBuilder queryString = new StringBuilder().append(" SELECT distinct(itemType) as itemType ")
				.append(" FROM ItemClassificationGroup WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND ")
				.append(" id.masterCode =:productGroupCode   ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("productGroupCode", productGroupCode);

		// uniqueResult runs the query on each call, so the lookup can hit the database up to three
		// times.
		if (hqlQuery.uniqueResult() != null && !hqlQuery.uniqueResult().toString().isEmpty()) {

			Object masterCode = hqlQuery.uniqueResult();
			itemType = Integer.parseInt(masterCode.toString());
		} else {
			itemType = 0;
		}

		return itemType;
	}

	/**
	 * Returns every uncancelled attribute whose code is below 1000, followed by the attributes
	 * assigned to items in the given group or its child groups.
	 */
	@Override
	public List<Map<String, Object>> getAttributesOfProductGroup(int productGroupCode) {
		List<Integer> groupList = new ArrayList<>();
		groupList = inventoryMasterService.getChildList(productGroupCode,
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);

		StringBuilder queryString1 = null;

		queryString1 = new StringBuilder()
				.append(" SELECT a.id.masterCode AS attributeCode, a.name AS attributeName FROM AttributeMaster a")
				.append(" Where  a.id.tenantCode =:tenantCode and a.id.compCode =:compCode and a.cancelFlag <> 1 and a.id.masterCode<1000");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> costAttributes = hqlQuery.list();

		StringBuilder queryString = null;

		queryString = new StringBuilder()
				.append(" SELECT a1.id.masterCode AS attributeCode ,a1.name AS attributeName FROM AttributeAssignment a ")

				.append(" JOIN AttributeMaster a1 ON a.id.compcode = a1.id.compCode AND a.id.tenantCode = a1.id.tenantCode AND ")
				.append(" a.id.attributeCode = a1.id.masterCode ")

				.append(" JOIN  ItemMaster c ON c.id.compCode=a.id.compcode AND c.id.tenantCode=a.id.tenantCode ")
				.append(" AND c.id.masterCode=a.id.itemCode AND c.groupCode IN(:groupList) ")

				.append(" Where a.id.tenantCode =:tenantCode ")
				.append(" And a.id.compcode = :compCode and a.cancelFlag <> 1 ")
				.append(" GROUP BY  a1.id.masterCode  ");

		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameterList("groupList", groupList);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> attributeAgainstItem = hqlQuery1.list();

		// The second list is appended to the first, so the attributes below 1000 always come
		// first.
		for (Map<String, Object> map : attributeAgainstItem) {
			costAttributes.add(map);
		}
		return costAttributes;
	}

	/**
	 * Returns the names of locations that still hold incomplete batch stock for one order item.
	 */
	@Override
	public List<Map<String, Object>> getIntransitLocForOrderStatus(long orderReferenceCode,
			long orderItemReferenceCode) {

		List<Map<String, Object>> list = new ArrayList<>();
		StringBuilder sqlString = new StringBuilder();

		sqlString.append(" SELECT b.name AS locationName FROM InventoryBatchstock a ")
				.append(" JOIN LocationMaster b ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode ")
				.append(" AND a.locationCode = b.id.masterCode WHERE a.compCode =:compCode")
				.append(" AND a.tenantCode =:tenantCode AND a.isCompleteFlag = 0")
				.append(" AND a.orderMainReferenceCode =:orderReferenceCode AND a.orderItemReferenceCode ")
				.append(" =:orderItemReferenceCode AND a.isCompleteFlag = 0");

		Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("orderReferenceCode", orderReferenceCode);
		hqlQuery.setParameter("orderItemReferenceCode", orderItemReferenceCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();

		return list;
	}

	/**
	 * A failing AcmeException does not roll back this transaction.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, noRollbackFor = AcmeException.class, readOnly = false)
	public List<Map<String, Object>> getSummaryOfLabelwiseStock(Map<String, Object> requestData) {

		// The map is kept on the service instance, so it is reset here to stop totals from an
		// earlier call carrying into this one.
		purityMap = new HashMap<>();

		List<Map<String, Object>> finalLabelWiseStockData = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> finalResultData = new ArrayList<Map<String, Object>>();

		Map<String, Object> valueMap = new HashMap<String, Object>();
		List<Object> lst1 = new ArrayList<Object>();

		List<Integer> locationList = new ArrayList<>();

		// requestData must hold locationName, itemName and itemGroupCode; locationCode and
		// itemCode are read only when the matching name is not "All".
		if (!requestData.get("locationName").equals("All")) {
			int locationCode = Integer.valueOf(requestData.get("locationCode").toString());
			locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
		}

		int groupCode = Integer.valueOf(requestData.get("itemGroupCode").toString());
		List<Integer> groupCodeList = inventoryDataRepository
				.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);

		// get labelwise Stock data

		StringBuilder queryStr = new StringBuilder().append(" SELECT  ")
				.append(" a.purity AS purity , a.purityCode AS purityCode,  ").append(" a.labelNo AS labelNo,  ")
				.append(" SUM(a.balQtyInPacking) AS pcs,  ").append(" SUM(a.balQtyInUnitGross) AS grossWt,   ")
				.append(" SUM(a.balQtyInUnitNet) AS netWt,  ").append(" SUM(a.clubbedItemQtyInUnit) AS stoneWt,  ")
				.append(" CONCAT(c.name, '(', c.entryCode,')') AS itemName,  ")
				.append(" a.locationCode AS locationCode,  ").append(" a.itemCode AS itemCode ")
				.append(" FROM InventoryBatchstock a  ").append(" JOIN ItemMaster c  ")
				.append(" ON a.itemCode=c.id.masterCode  ").append(" AND a.compCode=c.id.compCode  ")
				.append(" AND a.tenantCode=c.id.tenantCode  ").append(" AND c.groupCode IN(:groupCodeList)  ")
				.append(" JOIN LocationMaster d  ").append(" ON a.locationCode=d.id.masterCode  ")
				.append(" AND a.compCode=d.id.compCode  ").append(" AND a.tenantCode=d.id.tenantCode  ")
				.append(" WHERE    ").append(" a.compCode= :compCode  ").append(" AND a.tenantCode= :tenantCode  ")
				.append(" AND a.isCompleteFlag = :isCompleteFlag  ");

		if (!requestData.get("locationName").equals("All")) {
			queryStr.append(" AND a.locationCode IN(:locationList)  ");
		}
		// Only rows with a label number of zero or more count as labelled stock here.
		queryStr.append(" AND a.labelNo >= 0  ");
		if (!requestData.get("itemName").equals("All")) {
			queryStr.append(" AND a.itemCode= :itemCode  ");
		}
		queryStr.append(" GROUP BY a.itemCode, a.labelNo  ").append(" ORDER BY c.name, a.labelNo  ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("isCompleteFlag", false);

		hqlQuery.setParameterList("groupCodeList", groupCodeList);
		if (!requestData.get("itemName").equals("All")) {
			hqlQuery.setParameter("itemCode", Integer.valueOf(requestData.get("itemCode").toString()));
		}
		if (!requestData.get("locationName").equals("All")) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> labelWiseStockData = hqlQuery.list();
		if (!labelWiseStockData.isEmpty()) {

			List<Object> labelNos = new ArrayList<Object>();
			int prevCode = 0;
			int labelCnt = 0;
			int i = 0;
			int PLablesCnt = 1;
			int sizeOfData = labelWiseStockData.size();

			int pPcsCnt = 0;
			int pcsCnt = 0;
			int totalPcs = 0;

			BigDecimal totalGrossWt = BigDecimal.ZERO;
			BigDecimal totalNetWt = BigDecimal.ZERO;
			BigDecimal totalStoneWt = BigDecimal.ZERO;

			BigDecimal pGrossWtTotal = BigDecimal.ZERO;
			BigDecimal pNetWtTotal = BigDecimal.ZERO;
			BigDecimal pStoneWtTotal = BigDecimal.ZERO;
			BigDecimal n = BigDecimal.ZERO;

			String values = "";

			for (Map<String, Object> map : labelWiseStockData) {

				i++;

				// Rows reach this loop sorted by item name then label number, so all rows of one
				// item arrive together; a new itemCode closes the previous item's group and opens
				// a new one.
				if (prevCode == Integer.valueOf(map.get("itemCode").toString())) {

					// Purity totals run across all items, unlike the per-item totals, so an entry
					// is extended when the purity string was already seen under any earlier item.
					if (purityMap.containsKey(map.get("purity").toString())) {

						// Each entry is read back as a list of purity, label count, pieces, gross,
						// net and stone weight, in positions 0 to 5; the summary rows below depend
						// on that order.
						lst1 = (List<Object>) purityMap.get(map.get("purity").toString());

						PLablesCnt = Integer.valueOf(lst1.get(1).toString());

						n = new BigDecimal(lst1.get(2).toString());
						// intValue drops any fraction, so piece counts are whole numbers only.
						pPcsCnt = n.intValue();

						pGrossWtTotal = new BigDecimal(lst1.get(3).toString());
						pNetWtTotal = new BigDecimal(lst1.get(4).toString());
						pStoneWtTotal = new BigDecimal(lst1.get(5).toString());

						PLablesCnt++;

						n = new BigDecimal(map.get("pcs").toString());
						pPcsCnt += n.intValue();
						pGrossWtTotal = pGrossWtTotal.add(new BigDecimal(map.get("grossWt").toString()));
						pNetWtTotal = pNetWtTotal.add(new BigDecimal(map.get("netWt").toString()));
						pStoneWtTotal = pStoneWtTotal.add(new BigDecimal(map.get("stoneWt").toString()));

						addPurityDetails(map.get("purity"), PLablesCnt, pPcsCnt, pGrossWtTotal, pNetWtTotal,
								pStoneWtTotal);

					} else {
						n = new BigDecimal(map.get("pcs").toString());
						pcsCnt = n.intValue();
						addPurityDetails(map.get("purity"), 1, pcsCnt, map.get("grossWt"), map.get("netWt"),
								map.get("stoneWt"));
					}

					labelCnt++;
					labelNos.add(map.get("labelNo"));

					n = new BigDecimal(map.get("pcs").toString());
					totalPcs += n.intValue();
					totalGrossWt = totalGrossWt.add(new BigDecimal(map.get("grossWt").toString()));
					totalNetWt = totalNetWt.add(new BigDecimal(map.get("netWt").toString()));
					totalStoneWt = totalStoneWt.add(new BigDecimal(map.get("stoneWt").toString()));
				} else {

					// The first row always opens a group and has nothing before it to flush, so
					// the flush is skipped when i is 1.
					if (i != 1) {
						valueMap.put("labels", labelNos);
						values = "Labels= " + labelCnt + ", Pcs= " + totalPcs + ", Gr Wt= " + totalGrossWt
								+ ", Net Wt= " + totalNetWt + ", St Wt= " + totalStoneWt;
						valueMap.put("values", values);

						finalLabelWiseStockData.add(valueMap);
					}

					valueMap = new HashMap<String, Object>();

					valueMap.put("itemName", map.get("itemName"));
					valueMap.put("itemCode", map.get("itemCode"));

					prevCode = Integer.valueOf(map.get("itemCode").toString());

					labelNos = new ArrayList<Object>();

					labelNos.add(map.get("labelNo"));

					n = new BigDecimal(map.get("pcs").toString());
					totalPcs = n.intValue();
					totalGrossWt = new BigDecimal(map.get("grossWt").toString().toString());
					totalNetWt = new BigDecimal(map.get("netWt").toString().toString());
					totalStoneWt = new BigDecimal(map.get("stoneWt").toString().toString());
					labelCnt = 1;

					if (purityMap.containsKey(map.get("purity").toString())) {

						lst1 = (List<Object>) purityMap.get(map.get("purity").toString());

						PLablesCnt = Integer.valueOf(lst1.get(1).toString());

						n = new BigDecimal(lst1.get(2).toString());
						pPcsCnt = n.intValue();

						pGrossWtTotal = new BigDecimal(lst1.get(3).toString());
						pNetWtTotal = new BigDecimal(lst1.get(4).toString());
						pStoneWtTotal = new BigDecimal(lst1.get(5).toString());

						PLablesCnt++;

						n = new BigDecimal(map.get("pcs").toString());
						pPcsCnt += n.intValue();
						pGrossWtTotal = pGrossWtTotal.add(new BigDecimal(map.get("grossWt").toString()));
						pNetWtTotal = pNetWtTotal.add(new BigDecimal(map.get("netWt").toString()));
						pStoneWtTotal = pStoneWtTotal.add(new BigDecimal(map.get("stoneWt").toString()));

						addPurityDetails(map.get("purity"), PLablesCnt, pPcsCnt, pGrossWtTotal, pNetWtTotal,
								pStoneWtTotal);

					} else {
						n = new BigDecimal(map.get("pcs").toString());
						pcsCnt = n.intValue();
						addPurityDetails(map.get("purity"), 1, pcsCnt, map.get("grossWt"), map.get("netWt"),
								map.get("stoneWt"));
					}
				}
				// The last group has no following row to trigger its flush, so it is written here
				// once the final row is handled.
				if (i == sizeOfData) {
					valueMap.put("labels", labelNos);
					values = "Labels= " + labelCnt + ", Pcs= " + totalPcs + ", Gr Wt= " + totalGrossWt + ", Net Wt= "
							+ totalNetWt + ", St Wt= " + totalStoneWt;
					valueMap.put("values", values);

					finalLabelWiseStockData.add(valueMap);
				}
			}

			Map<String, Object> map1 = new HashMap<String, Object>();
			List<Object> labels = new ArrayList<Object>();
			int lbl = 0;
			for (Map<String, Object> finalResultMap : finalLabelWiseStockData) {
				map1 = new HashMap<String, Object>();
				map1.put("itemName", finalResultMap.get("itemName"));
				map1.put("itemCode", finalResultMap.get("itemCode"));
				map1.put("values", finalResultMap.get("values"));
				labels = new ArrayList<Object>();
				labels = (List<Object>) finalResultMap.get("labels");
				// Labels go out at most 15 per row under keys l1 to l15; an item with 32 labels
				// yields rows of 15, 15 and 2. Only the first row carries the name and totals;
				// follow-on rows carry just the itemCode.
				for (int j = 0; j < labels.size(); j++) {
					lbl++;
					map1.put("l" + lbl, labels.get(j));
					// Resetting at the item's last label makes every item start again at l1.
					if (lbl == 15 || j == labels.size() - 1) {
						lbl = 0;
						finalResultData.add(map1);
						map1 = new HashMap<String, Object>();
						map1.put("itemCode", finalResultMap.get("itemCode"));
					}
				}
			}

			// String keys sort as text, so "100" comes before "91.6".
			Map<String, Object> treeMap = new TreeMap<String, Object>((Map<String, Object>) purityMap);

			// Purity summary rows, in sorted purity order
			for (Map.Entry<String, Object> e : treeMap.entrySet()) {

				lst1 = new ArrayList<Object>();
				lst1 = (List<Object>) e.getValue();
				map1 = new HashMap<String, Object>();
				// The marker "temp" lets these purity rows be told apart from the item label rows
				// in the same list.
				map1.put("itemCode", "temp");
				map1.put("pPurity", lst1.get(0));
				map1.put("pLbls", lst1.get(1));
				map1.put("pPcs", lst1.get(2));
				map1.put("pGrWt", lst1.get(3));
				map1.put("pNetWt", lst1.get(4));
				map1.put("pStoneWt", lst1.get(5));

				finalResultData.add(map1);
			}

		}

		return finalResultData;
	}

}
