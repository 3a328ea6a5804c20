/*
 * Reports stock still in transit. One HQL query pulls incoming ornament movements into the given
 * in-transit locations for voucher type code 9, which is bound as stockTransfer. It also pulls the
 * quantities already used under the 'In Transit' reference key. Each row is reduced to its
 * remaining pieces and weights, kept only if its item's entry mode finds something left, and
 * copied into an ordered map. When nothing is left to show, a localized message is appended to the
 * caller's list and an empty list is returned.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PendingIntransitStockInventoryServiceImpl extends BaseTransactionServiceForInventory implements PendingIntransitStockInventoryService {
	
	/**
	 * All three dependencies arrive through the constructor, and customMessageSource supplies the
	 * text added to listOfMessages.
	 */
	private InventoryDataRepository inventoryDataRepository;
	private DateUtility dateUtility;
	private CustomMessageSource customMessageSource;

	@Autowired
	public PendingIntransitStockInventoryServiceImpl(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility, CustomMessageSource customMessageSource) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
		this.customMessageSource = customMessageSource;
	}

	@Override
	public List<Map<String, Object>> getColumnForInTransitDocumentReport(List<Integer> inTransitLocationList, Map<String, Object> requestMap, List<String> listOfMessages) {

		/* ************** Initializing Variables ***************** */

		int groupCode = 0;
		// These are the defaults when the request has no fromDate or toDate: a fixed early start
		// date, and today's date from dateUtility.
		LocalDate fromDate = LocalDate.of(1999, 1, 1);
		LocalDate toDate = dateUtility.getLocalDate();
		List<Map<String, Object>> result = new ArrayList<>();
		List<Map<String, Object>> formattedResult = new ArrayList<>();
		Map<String, Object> formattedMap = new LinkedHashMap<>();
		List<Integer> groupList = null;

		/* *************** End ************************************ */
		
		groupList = new ArrayList<Integer>();
		StringBuilder subGroupClause = new StringBuilder(21 + groupList.size());

		/* **************** Reading operation from request map *********************** */

		if (requestMap.containsKey("productGroupCode")) {
			// The cast needs an Integer value in the map, and a String code would fail with
			// ClassCastException. Without the key, 0 is passed to getChilds.
			groupCode = (int) requestMap.get("productGroupCode");
		}

		if (requestMap.containsKey("fromDate")) {
			fromDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDate").toString());
		}
		if (requestMap.containsKey("toDate")) {
			toDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDate").toString());
		}

		/* ****************** Finding Child List For Group ***************** */

		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
		// This is appended unconditionally right after the ItemMaster join, so the group list
		// narrows that inner join on every call, and groupList is always bound.
		subGroupClause.append(" and c.groupCode in (:groupList)");

		/* ****************** StringBuilder For HQL Query ****************************** */

		StringBuilder queryString = new StringBuilder(800)
				.append(" select a.documentDate as documentDate , CONCAT(a.voucherSeries ,'-',a.voucherNo) AS docNo , c.name as itemName")
				.append(",a.orderNo as orderNo,a.qtyInPacking as pieces , a.qtyInUnitGross as grossWt ,a.qtyInUnitNet as netWt,")
				.append(" a.documentOwnCode as documentOwnCode,c.entryMode as entryMode, coalesce(d.usedQtyInPcs,0) as usedPcs,")
				.append(" coalesce(d.usedQtyInGross,0) as UsedGrossWt,coalesce(d.usedQtyInNet,0) as UsedNetWt, coalesce(e.name,'') as fromLocation")
				.append(" From InventoryMovement a").append(" Join InventoryBatchstock b On a.compCode = b.compCode and a.tenantCode = b.tenantCode ")
				.append(" and a.batchCode = b.ownCode and b.isCompleteFlag =:isCompleteFlag ").append(" Join ItemMaster c On a.compCode = c.id.compCode")
				.append(" and a.tenantCode = c.id.tenantCode and a.itemCode = c.id.masterCode ").append(subGroupClause)
				.append(" left Join InventoryUsedReference d On a.ownCode = d.id.inventoryOwnCode and d.id.referenceKey ='In Transit'")
				.append(" left Join LocationMaster e On a.compCode = e.id.compCode and a.tenantCode = e.id.tenantCode ")
				.append(" and a.oppositeLocationCode = e.id.masterCode")
				.append(" Where a.compCode =:compCode and a.tenantCode = :tenantCode")
				.append(" and a.transactionType =:transactionType and a.entryClubPosition =:entryClubPosition and a.cancelFlag = :cancelFlag and a.locationCode in (:inTransitLocationList) and a.voucherTypeCode=:stockTransfer ")
				.append(" and a.documentDate>=:fromDate and a.documentDate <=:toDate ").append(" and ( b.inventoryMovementOwnCode =a.ownCode OR a.labelNo = 0) ")
				.append(" ORDER BY a.documentOwnCode");

		// The batch join keeps only incomplete batches, and each row must either be its batch's
		// own movement or carry labelNo 0. Used quantities and the source location name come from
		// left joins, so missing ones become 0 or an empty name.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameterList("groupList", groupList);
		hqlQuery.setParameterList("inTransitLocationList", inTransitLocationList);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("isCompleteFlag", false);
		// TransactionType.IN's ordinal is bound as a byte, next to the ornament
		// entry-club-position ordinal.
		hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
		hqlQuery.setParameter("stockTransfer", 9);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		result = hqlQuery.list();

		// An empty query result and an empty filtered result both add the same 'intransit_Stock'
		// message and return the empty list.
		if (result.isEmpty()) {
			listOfMessages.add(customMessageSource.getMessage("intransit_Stock", null));
			return formattedResult;
		} else {
			for (Map<String, Object> map : result) {

				boolean recordavailableFlag = false;

				// Each row gets a new map because every kept map is stored in formattedResult.
				formattedMap = new LinkedHashMap<>();

				// entryMode chooses which remaining quantity decides whether a row is shown: 1
				// uses pieces, 2 uses net weight, and 3 uses either. Any other mode drops the row,
				// and gross weight never decides.
				int entryMode = Integer.parseInt(map.get("entryMode").toString());

				// Values go through toString into BigDecimal, so numeric types from the query
				// subtract exactly. For example, 5 pieces with 5 used leaves 0 and drops an
				// entryMode 1 row, while net 12.5 with 10 used leaves 2.5 and keeps an entryMode 3
				// row.
				BigDecimal subtractedPcs = (new BigDecimal(map.get("pieces").toString())
						.subtract(new BigDecimal(map.get("usedPcs").toString())));

				BigDecimal subtractedGrossWt = (new BigDecimal(map.get("grossWt").toString())
						.subtract(new BigDecimal(map.get("UsedGrossWt").toString())));

				BigDecimal subtractedNetWt = (new BigDecimal(map.get("netWt").toString())
						.subtract(new BigDecimal(map.get("UsedNetWt").toString())));

				if (entryMode == 1 && subtractedPcs.compareTo(BigDecimal.ZERO) > 0) {

					recordavailableFlag = true;

				}

				else if (entryMode == 2 && subtractedNetWt.compareTo(BigDecimal.ZERO) > 0) {

					recordavailableFlag = true;

				}

				else if ((entryMode == 3)
						&& (subtractedPcs.compareTo(BigDecimal.ZERO) > 0 || subtractedNetWt.compareTo(BigDecimal.ZERO) > 0)) {

					recordavailableFlag = true;
				}

				if (recordavailableFlag) {
					formattedMap = getFormattedMapWithResult(formattedMap, map, subtractedPcs, subtractedGrossWt, subtractedNetWt);
					formattedResult.add(formattedMap);
				}
			}
			if (formattedResult.isEmpty()) {
				listOfMessages.add(customMessageSource.getMessage("intransit_Stock", null));
				return formattedResult;
			} else {
				return formattedResult;
			}
		}
	}

	/**
	 * Fills the passed map with a query row's display fields and puts the remaining quantities in
	 * place of the raw pieces and weights, then returns that same map. A LinkedHashMap keeps this
	 * key order in the output, and the usage columns and entryMode are not copied.
	 */
	public Map<String, Object> getFormattedMapWithResult(Map<String, Object> formattedMap, Map<String, Object> map, BigDecimal subtractedPcs, BigDecimal subtractedGrossWt,
			BigDecimal subtractedNetWt) {
		formattedMap.put("documentDate", map.get("documentDate"));
		formattedMap.put("docNo", map.get("docNo"));
		formattedMap.put("orderNo", map.get("orderNo"));
		formattedMap.put("pieces", subtractedPcs);
		formattedMap.put("grossWt", subtractedGrossWt);
		formattedMap.put("netWt", subtractedNetWt);
		formattedMap.put("documentOwnCode", map.get("documentOwnCode"));
		formattedMap.put("itemName", map.get("itemName"));
		formattedMap.put("fromLocation", map.get("fromLocation"));
		return formattedMap;
	}
}
