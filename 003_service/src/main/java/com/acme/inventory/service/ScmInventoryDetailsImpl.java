/*
 * Looks up inventory batch-stock and movement rows tied to order items, and builds stock and
 * inward/outward report rows from them. Lookups build HQL from the request map and filter by order
 * main and item references, by the child groups of a product group and, for batch stock, by child
 * locations. One match is expanded into a full barcode record through the details services.
 * Several matches come back as small maps so the caller can pick one by own code and ask again.
 * Report requests are parsed into filters and sent by report type to aggregate queries, whose
 * aliases fill ScmInventoryItemDetailsModel. Every query is scoped to the company and tenant codes
 * from the repository's tenant identity.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.model.OrderDetails;
import com.acme.common.service.model.ScmInventoryItemDetailsModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.InventoryClubbedItemDetails;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose collaborators all arrive through the constructor; it keeps no per-request
 * state, so one instance can serve concurrent calls.
 */
@Service
public class ScmInventoryDetailsImpl extends BaseTransactionServiceForInventory implements ScmInventoryDetails {

	/**
	 * Builds and runs every HQL query here and supplies the tenant identity (company, tenant,
	 * financial year) bound into them.
	 */
	private InventoryDataRepository inventoryDataRepository;
	private InventoryDetailsService inventoryDetailsService;
	private CustomMessageSource customMessageSource;
	private InventoryService inventoryService;
	private DateUtility dateUtility;
	private InventoryApis inventoryApis;
	private InventoryMasterService invMasterService;

	/**
	 * Constructor injection; the argument order differs from the field order, so check names
	 * rather than positions when editing.
	 */
	@Autowired
	public ScmInventoryDetailsImpl(InventoryDataRepository inventoryDataRepository,
			InventoryDetailsService inventoryDetailsService, InventoryService inventoryService,
			CustomMessageSource customMessageSource, DateUtility dateUtility,InventoryMasterService invMasterService,
			InventoryApis inventoryApis) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryDetailsService = inventoryDetailsService;
		this.inventoryService = inventoryService;
		this.customMessageSource = customMessageSource;
		this.dateUtility = dateUtility;
		this.invMasterService = invMasterService;
		this.inventoryApis = inventoryApis;
	}

	/**
	 * Returns full details only when exactly one batch row matches and it is reported available.
	 * With several matches it returns candidate maps keyed by batchOwnCode instead. The error
	 * message depends only on the result's item code being 0, not on how many rows matched.
	 */
	@Override
	public InventoryDetailsForBarCode getOrderItemIssueBatchDetails(Map<String, Object> requestData,
			List<String> listOfErrorMessage) {
		boolean availabilityFlag = false;
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		InventoryBatchstock inventoryBatchstock = null;
		List<Object> batchObject = new ArrayList<>();
		// getEntityDetails needs the orderMainOwnCode, orderItemOwnCode and productGroupCode keys;
		// a missing one fails with a NullPointerException.
		batchObject = getEntityDetails("InventoryBatchstock", requestData);
		if (batchObject.size() == 1) {
			inventoryBatchstock = (InventoryBatchstock) batchObject.get(0);
			availabilityFlag = inventoryDetailsService.getBarCodeAvailabilityStatus(inventoryBatchstock);
		} else if (batchObject.size() > 1) {
			// false selects the batch-stock layout, so each candidate carries batchOwnCode and
			// balance quantities.
			inventoryDetailsForBarCode.setResponceMap(getInventoryBatchDetails(batchObject, false));
		}

		// Stays false with zero or several rows, so the bare result object is kept in those cases.
		if (availabilityFlag) {
			inventoryDetailsForBarCode = inventoryDetailsService.getInventoryDetailsService(inventoryBatchstock, false,
					false);
		}
		// if error then
		if (inventoryDetailsForBarCode.getItemCode() == 0) {
			// The message key is resolved with no arguments through the shared message source and
			// added to the caller's list.
			listOfErrorMessage.add(customMessageSource.getMessage("inventoryValidationForStockTran_msg", null));
		}
		return inventoryDetailsForBarCode;
	}
	
	/**
	 * Bulk form of the issue lookup: every order line goes into one IN-list query, and each
	 * matched batch yields one entry. Unavailable batches give an empty
	 * InventoryDetailsForBarCode, so the list has one entry per matched row, in query order rather
	 * than input order. An empty input list fails at data.get(0).
	 */
	@Override
	public List<InventoryDetailsForBarCode> getOrderItemIssueBatchDetails(List<OrderDetails> data) {
		boolean availabilityFlag = false;
		List<InventoryDetailsForBarCode> inventoryDetailsForBarCodelst = new ArrayList<InventoryDetailsForBarCode>();
		List<Object> batchObject = new ArrayList<>();
		List<String> msg = new ArrayList<>();
		Map<String, Object> requestData = new LinkedHashMap<>();
		// Each field becomes its own list, so the query matches any combination of the listed
		// references, not the exact pairs.
		requestData.put("orderItemOwnCode",data.stream().map(i -> i.getItemOwnCode()).collect(Collectors.toList()));
		requestData.put("orderMainOwnCode",data.stream().map(i -> i.getOrderOwnCode()).collect(Collectors.toList()));
		requestData.put("productGroupCode",data.stream().map(i -> i.getProductGroupCode()).collect(Collectors.toList()));
		// Only the first line's location is used, so all lines are searched under that location
		// and its children.
		requestData.put("locationCode",data.get(0).getLocationCode());
		requestData.put("batchOwnCode",data.stream().map(m -> m.getBatchOwnCode()).collect(Collectors.toList()));
		// The entity name is InventoryBatchstock and locationCode is always present, so the list
		// query takes the balance-quantity branch.
		batchObject = getEntityDetails1("InventoryBatchstock", requestData);
		for (Object inv : batchObject) {
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
			// Each row is checked separately; one unavailable batch does not stop the others.
			availabilityFlag = inventoryDetailsService.getBarCodeAvailabilityStatus((InventoryBatchstock) inv);
			if (availabilityFlag) {
				inventoryDetailsForBarCode = inventoryDetailsService
						.getInventoryDetailsService((InventoryBatchstock) inv, false,false);
			}else {
				InventoryBatchstock item =(InventoryBatchstock) inv;
				msg.add("Item not found "+item.getItemCode()+" Order Reference Code ="+item.getOrderMainReferenceCode());
				}
			// Added whether or not the batch was available, keeping the result aligned with the
			// matched rows.
			inventoryDetailsForBarCodelst.add(inventoryDetailsForBarCode);
		}
		return inventoryDetailsForBarCodelst;
	}

	/**
	 * Same one/many/none pattern as the batch lookup, but over InventoryMovement rows. The entity
	 * is not batch stock, so the location key is ignored and the request must carry
	 * orderTrackingOwnCode and voucherTypeCode (both default to 0 when absent). A single match is
	 * expanded from its own code; several return maps keyed by invOwnCode.
	 */
	@Override
	public InventoryDetailsForBarCode getSubContractorIssueDetails(Map<String, Object> requestData,
			List<String> listOfErrorMessage) {
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		List<Object> invObject = new ArrayList<>();
		List<InventoryClubbedServiceCharges> invClubbedServiceCharges = new ArrayList<>();
		invObject = getEntityDetails("InventoryMovement", requestData);
		if (invObject.size() == 1) {
			InventoryMovement inventoryMovement = (InventoryMovement) invObject.get(0);
			// The two zeros and two falses are passed through to the movement detail service
			// unchanged; any messages it raises go straight into the caller's list.
			inventoryDetailsForBarCode = inventoryService.getInventoryMovementItemDetails(inventoryMovement.getOwnCode(),
					0, 0, false, false, listOfErrorMessage);
			// Service charges are replaced with an empty list, so none carry into the issue.
			inventoryDetailsForBarCode.setInventoryClubbedServiceCharges(invClubbedServiceCharges);
			for (InventoryClubbedItemDetails invClubbedItem : inventoryDetailsForBarCode
					.getInventoryClubbedItemDetails()) {
				// Every clubbed item amount is zeroed; the clubbed total is reset inside the loop,
				// so it is left as returned when there are no clubbed items.
				invClubbedItem.setAmount(0D);
				inventoryDetailsForBarCode.setClubbedItemAmount(0D);
			}
		} else if (invObject.isEmpty()) {
			listOfErrorMessage.add(customMessageSource.getMessage("inventoryValidationForStockTran_msg", null));
		} else if (invObject.size() > 1) {
			inventoryDetailsForBarCode.setResponceMap(getInventoryBatchDetails(invObject, true));
		}

		return inventoryDetailsForBarCode;
	}

	/**
	 * Builds and runs the single-value lookup query. Numeric keys are read through toString(), so
	 * boxed numbers or numeric strings both work. productGroupCode and locationCode are cast
	 * straight to int and must be Integer objects. For batch stock with a location, invFlag turns
	 * false, which adds the location filter and switches the quantity test to balance fields.
	 */
	private List<Object> getEntityDetails(String persistenceClass, Map<String, Object> requestData) {
		List<Integer> productList = new ArrayList<>();
		List<Integer> locationList = new ArrayList<>();
		List<Object> entityObject = new ArrayList<>();
		StringBuilder locationStr = new StringBuilder(500);
		boolean invFlag = true;
		long orderMainOwnCode = Long.valueOf(requestData.get("orderMainOwnCode").toString());
		long orderItemOwnCode = Long.valueOf(requestData.get("orderItemOwnCode").toString());
		int productGroup = (int) requestData.get("productGroupCode");
		int locationCode = 0;
		long orderTrackingReferenceCode = 0;
		int gIssueVoucherTypeCode = 0;
		StringBuilder whereString = new StringBuilder(500);
		StringBuilder whereString1 = new StringBuilder(500);
		long ownCode = 0;
		// The location filter applies only to batch stock; for movements locationCode is read
		// neither here nor anywhere else.
		if (requestData.containsKey("locationCode") && persistenceClass.compareTo("InventoryBatchstock") == 0) {
			locationCode = (int) requestData.get("locationCode");
			invFlag = false;
			// Expands the location to itself and its children so stock held in sub-locations is
			// found.
			locationList = invMasterService.getChildList(locationCode,"com.acme.inventory.core.persistence.document.LocationMaster",false);
			locationStr.append(" and a.locationCode in(:locationList) ");
		}
		// invOwnCode wins over batchOwnCode; a missing key or a value of 0 adds no own-code
		// filter.
		if (requestData.containsKey("invOwnCode")) {
			ownCode = Long.valueOf(requestData.get("invOwnCode").toString());
		} else if (requestData.containsKey("batchOwnCode")) {
			ownCode = Long.valueOf(requestData.get("batchOwnCode").toString());
		}
		if (ownCode > 0) {
			whereString1.append(" and a.ownCode =:ownCode");
		}

		// Tracking code and voucher type default to 0 and are bound only on the movement branch.
		if (requestData.containsKey("orderTrackingOwnCode")) {
			orderTrackingReferenceCode = Long.valueOf(requestData.get("orderTrackingOwnCode").toString());
		}

		if (requestData.containsKey("voucherTypeCode")) {
			gIssueVoucherTypeCode = (int) requestData.get("voucherTypeCode");
		}
		// The product group is expanded to its child groups; items in any of them match.
		productList = invMasterService.getChildList(productGroup,"com.acme.inventory.core.persistence.document.ItemClassificationGroup",false);

		// Movement rows must match the tracking code and voucher type and hold a positive quantity
		// for the item's entry mode: packing for mode 1, net for mode 2, either for mode 3. For
		// example, mode 3 with packing 0 and net 2.5 maps to 1 and is kept, while any other mode
		// maps to 0 and is dropped.
		if (invFlag) {
			whereString.append(
					" and a.orderTrackingOwnCode =:orderTrackingReferenceCode and a.voucherTypeCode =:gIssueVoucherTypeCode and "
							+ " (CASE WHEN im.entryMode =1 then a.qtyInPacking  Else (CASE WHEN im.entryMode=2 then a.qtyInUnitNet"
							+ "    ELSE (CASE WHEN im.entryMode =3 and (a.qtyInPacking >0  OR a.qtyInUnitNet > 0) then 1 "
							+ "else 0 end) end ) END) >0");
		} else {
			// Same entry-mode test applied to the remaining balance fields, so fully issued
			// batches drop out.
			whereString.append(
					" and  (CASE WHEN im.entryMode =1 then a.balQtyInPacking  Else (CASE WHEN im.entryMode=2 then a.balQtyInUnitNet"
							+ "    ELSE (CASE WHEN im.entryMode =3 and (a.balQtyInPacking >0  OR a.balQtyInUnitNet > 0) then 1 "
							+ "else 0 end) end ) END) >0");
		}
		// The entity name is concatenated into the HQL, so it must be a mapped entity name with an
		// itemMaster association.
		StringBuilder queryString = new StringBuilder(800)
				.append(" select a from " + persistenceClass + "  a "
						+ "join a.itemMaster im where a.compCode =:compCode and a.tenantCode =:tenantCode and "
						+ "a.orderMainReferenceCode=:orderMainOwnCode and a.orderItemReferenceCode =:orderItemOwnCode and "
						+ "im.groupCode in(:productList)")
				.append(locationStr).append(whereString).append(whereString1);
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("orderMainOwnCode",orderMainOwnCode);
		hqlQuery.setParameter("orderItemOwnCode",orderItemOwnCode);
		hqlQuery.setParameterList("productList", productList);
		// Each optional parameter is bound under the same condition that added its clause, since a
		// named parameter with no matching clause would be rejected.
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		if (invFlag) {
			hqlQuery.setParameter("orderTrackingReferenceCode", orderTrackingReferenceCode);
			hqlQuery.setParameter("gIssueVoucherTypeCode", gIssueVoucherTypeCode);
		}
		if (ownCode > 0)
			hqlQuery.setParameter("ownCode", ownCode);
		// An empty result keeps the empty list created above rather than the query's list.
		if (!hqlQuery.list().isEmpty()) {
			entityObject = hqlQuery.list();
		}
		return entityObject;

	}

	/**
	 * Turns each matched entity into a map for the caller to choose from. The id key is invOwnCode
	 * for movements and batchOwnCode for batch stock, the same keys getEntityDetails reads back to
	 * narrow the next request to one row. Movements report their moved quantities; batches report
	 * balances.
	 */
	private List<Map<String, Object>> getInventoryBatchDetails(List<Object> Object, boolean invFlag) {
		List<Map<String, Object>> responceMap = new ArrayList<>();
		for (Object object2 : Object) {
			Map<String, Object> map = null;
			if (invFlag) {
				InventoryMovement inventoryMovement = (InventoryMovement) object2;
				map = new HashMap<>();
				map.put("invOwnCode", inventoryMovement.getOwnCode());
				map.put("barCode", inventoryMovement.getBarCode());
				map.put("balPcs", inventoryMovement.getQtyInPacking());
				map.put("balGrossWt", inventoryMovement.getQtyInUnitGross());
			} else {
				InventoryBatchstock inventoryBatchstock = (InventoryBatchstock) object2;
				map = new HashMap<>();
				map.put("batchOwnCode", inventoryBatchstock.getOwnCode());
				map.put("barCode", inventoryBatchstock.getBarCode());
				map.put("balPcs", inventoryBatchstock.getBalQtyInPacking());
				map.put("balGrossWt", inventoryBatchstock.getBalQtyInUnitGross());
			}
			responceMap.add(map);
		}
		return responceMap;
	}

	/**
	 * Reads optional filters from the request map and defaults each one when absent. itemCode 0
	 * means no item filter and orderType 1 means no repair-tag filter. Both dates default to the
	 * same fixed day. locationCode is cast directly and must be an Integer, while the other
	 * numbers and flags are parsed from their string form.
	 */
	@Override
	public List<ScmInventoryItemDetailsModel> getScmItemStockDetailsFromInventory(int reportType,
			Map<String, Object> requestMap, List<String> listOfMessages) {
		List<ScmInventoryItemDetailsModel> listofInventoryItemDetailsModels = new ArrayList<>();
		boolean summaryFlag = false;
		int itemCode = 0;
		int orderType = 1;
		int pendingOrderType = 0;
		int locationCode = 0;
		boolean pendingOrderFlag = false;
		List<Integer> productGroupList = new ArrayList<>();
		List<Integer> locationList =new ArrayList<>();
		LocalDate fromDate = LocalDate.of(1999, 1, 1);
		LocalDate toDate = LocalDate.of(1999, 1, 1);

		// itemCode
		if (requestMap.containsKey("itemCode")) {
			itemCode = Integer.valueOf(requestMap.get("itemCode").toString());
		}

		// productGroupCode
		if (requestMap.containsKey("productGroupCode")) {
			// Expanded to child groups; with no productGroupCode the list stays empty and is still
			// bound into the IN clause.
			productGroupList = invMasterService.getChildList(
					Integer.valueOf(requestMap.get("productGroupCode").toString()),"com.acme.inventory.core.persistence.document.ItemClassificationGroup",false);
		}

		// locationCode
		if (requestMap.containsKey("locationCode")) {
			locationCode = (int) requestMap.get("locationCode");
			// Only a positive location is expanded; 0 leaves the list empty, so no location clause
			// is added downstream.
			if (locationCode > 0)
				locationList = invMasterService.getChildList(
						Integer.valueOf(requestMap.get("locationCode").toString()),"com.acme.inventory.core.persistence.document.LocationMaster",false);
		}

		// fromdateStr
		if (requestMap.containsKey("fromDateStr")) {
			// Dates are parsed by the shared DateUtility, so the string must be in the format it
			// expects.
			fromDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		}

		// toDateStr
		if (requestMap.containsKey("toDateStr")) {
			toDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		}

		if (requestMap.containsKey("summaryFlag")) {
			summaryFlag = Boolean.valueOf(requestMap.get("summaryFlag").toString());
		}
		if (requestMap.containsKey("orderType")) {
			orderType = Integer.valueOf(requestMap.get("orderType").toString());
		}

		if (requestMap.containsKey("pendingOrderFlag")) {
			pendingOrderFlag = Boolean.valueOf(requestMap.get("pendingOrderFlag").toString());
		}

		if (requestMap.containsKey("pendingOrderType")) {
			pendingOrderType = Integer.valueOf(requestMap.get("pendingOrderType").toString());
		}

		listofInventoryItemDetailsModels = getScmItemDetails(reportType, itemCode, productGroupList, locationList,
				fromDate,toDate, summaryFlag, orderType, pendingOrderType);
		return listofInventoryItemDetailsModels;
	}
	/**
	 * Dispatches on report type. 14 and 15 sum balances per order main and item reference, and 21
	 * does the same ordered by order main reference. 16 groups by item name, and also by order
	 * item reference unless summaryFlag is set. 17 builds an opening balance followed by
	 * inward/outward rows. Any other type returns an empty list.
	 */
	private List<ScmInventoryItemDetailsModel> getScmItemDetails(int reportType, int itemCode,
			List<Integer> productGroupList, List<Integer> locationList, LocalDate fromDate, LocalDate toDate,
			boolean summaryFlag, int orderType, int pendingOrderType) {
		StringBuilder locationString = new StringBuilder(500);
		StringBuilder grpByString = new StringBuilder(500);
		List<ScmInventoryItemDetailsModel> listofInventoryItemDetailsModels = new ArrayList<>();
		
		// The location clause is built once here and appended unchanged by every query below,
		// which bind locationList under the same non-empty test.
		if (!locationList.isEmpty())
			locationString.append(" and a.locationCode in(:locationList) ");
		
		switch (reportType) {
		case 14:
		case 15:
			grpByString.append(" group by a.orderMainReferenceCode,a.orderItemReferenceCode ");
			listofInventoryItemDetailsModels = getInventoryStockDetails(itemCode, locationString, locationList,
					productGroupList, grpByString,pendingOrderType);
			break;
		case 16:
			if (!summaryFlag) {
				grpByString.append(" group by b.name,a.orderItemReferenceCode ");
			} else {
				grpByString.append(" group by b.name ");
			}
			listofInventoryItemDetailsModels = getInventoryStockDetails(itemCode, locationString, locationList,
					productGroupList, grpByString,pendingOrderType);
			break;
		case 17:
			listofInventoryItemDetailsModels = getInwardOutWardSummaryReportOpeningBalance(productGroupList, locationString,
					locationList, fromDate, toDate, orderType, summaryFlag);
			break;
		case 21:
			grpByString.append(" group by a.orderMainReferenceCode,a.orderItemReferenceCode order by a.orderMainReferenceCode ");
			listofInventoryItemDetailsModels = getInventoryStockDetails(itemCode, locationString, locationList,
					productGroupList, grpByString,pendingOrderType);
			break;
		default:
			break;
		
		}
		return listofInventoryItemDetailsModels;
		
	}

	
	/**
	 * Sums remaining batch balances, joined to item, location and an optional category. Only
	 * incomplete batches count, and only where label number is above 0 or the item's batch
	 * creation method is 2, with an order main reference above 0. The caller's group-by string
	 * decides the granularity of the sums.
	 */
	private List<ScmInventoryItemDetailsModel> getInventoryStockDetails(int itemCode, StringBuilder locationString,
			List<Integer> locationList, List<Integer> productGroupList, StringBuilder grpByString,
			int pendingOrderType) {
		StringBuilder whereString = new StringBuilder(500);
		StringBuilder statusString = new StringBuilder(500);
		if (itemCode > 0) {
			whereString.append(" and a.itemCode =:itemCode ");
		}
		statusString.append(" AND a.isCompleteFlag =:completeFlag ");
		List<Integer> itemList= new ArrayList<Integer>();
		
		// Select aliases must match ScmInventoryItemDetailsModel property names for aliasToBean;
		// coalesce gives uncategorised batches an empty name and code 0 rather than nulls through
		// the left join.
		StringBuilder queryString = new StringBuilder(500)
				.append("select sum(a.balQtyInPacking) AS qtyInPacking, a.purity AS purity "
						+ " ,sum(a.balQtyInUnitGross) AS qtyInUnitGross,sum(a.balQtyInUnitNet) AS qtyInUnitNet ,"
						+ "sum(a.balQtyInUnitFine) as qtyInUnitFine ,"
						+ " b.name as itemName "
						+ " , c.name AS locationName , coalesce(d.name,'') AS categoryName, a.labelNo AS labelNo  "
						+ ",a.orderMainReferenceCode AS orderReferenceCode , a.barCode as barCode  "
						+ ",a.itemCode as itemCode , coalesce(a.categoryCode,0) as categoryCode , a.locationCode as locationCode "
						+ ",a.orderItemReferenceCode as orderItemReferenceCode "
						+ "FROM InventoryBatchstock a  "
						
						+ "JOIN ItemMaster b ON a.compCode = b.id.compCode "
						+ "AND a.tenantCode = b.id.tenantCode "
						+ "AND a.itemCode = b.id.masterCode "
						+ " and b.groupCode in(:productGroupList) "
						
						+ "JOIN LocationMaster c ON a.compCode = c.id.compCode "
						+ "AND a.tenantCode = c.id.tenantCode "
						+ "AND a.locationCode = c.id.masterCode "
						
						+ " LEFT JOIN CategoryMaster d "
						+ "ON a.compCode=d.id.compCode AND a.tenantCode = d.id.tenantCode AND a.categoryCode = d.id.masterCode  "
						
						+ "WHERE a.compCode=:compCode "
						+ "AND a.tenantCode =:tenantCode "
						+ "AND (a.labelNo > :labelNo Or b.batchCreationMethod=2) ").append(statusString)
				.append(" AND a.orderMainReferenceCode >:orderReferenceCode ")
				.append(locationString).append(whereString).append(grpByString);
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// These fixed values fill the status, label and order-reference conditions written into
		// the query text.
		hqlQuery.setParameter("completeFlag", false);
		hqlQuery.setParameter("labelNo", 0);
		hqlQuery.setParameter("orderReferenceCode", 0L);
		hqlQuery.setParameterList("productGroupList", productGroupList);
		if (itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		// aliasToBean sets each alias on a new model through its setter, so a renamed alias leaves
		// that property unset or fails.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ScmInventoryItemDetailsModel.class));
		return hqlQuery.list();
	}

	/**
	 * Computes the opening balance as IN minus OUT quantities over this financial year's
	 * uncancelled movements dated before fromDate, then puts that row first in the inward/outward
	 * list. For example, 10 packs in and 4 packs out before fromDate give qtyInPacking 6. Without
	 * a GROUP BY the sums form one row, which uniqueResult expects.
	 */
	private List<ScmInventoryItemDetailsModel> getInwardOutWardSummaryReportOpeningBalance(
			List<Integer> productGroupList, StringBuilder locationString, List<Integer> locationList,
			LocalDate fromDate, LocalDate toDate, int orderType, boolean summaryFlag) {
		StringBuilder orderString = new StringBuilder(500);
		// orderType 2 keeps only rows tagged "Repair", 3 keeps the others, and anything else adds
		// no tag filter.
		if (orderType == 2) {
			orderString.append(" and a.tag=:orderType ");
		} else if (orderType == 3) {
			orderString.append(" and a.tag<>:orderType ");
		}
		List<ScmInventoryItemDetailsModel> listofInventoryItemDetailsModels = new ArrayList<>();
		ScmInventoryItemDetailsModel opnScmInventoryItemDetailsModel = new ScmInventoryItemDetailsModel();

		StringBuilder queryString = new StringBuilder(200);
		queryString.append(
				"select 'Opening Balance ' as itemName, "
						+ "SUM((CASE WHEN a.transactionType =:inTransactionType  THEN a.qtyInPacking  ELSE 0 END )-"
						+ "(CASE WHEN a.transactionType =:outTransactionType  THEN a.qtyInPacking  ELSE 0 END )) AS qtyInPacking, "
						+ "SUM((CASE WHEN a.transactionType =:inTransactionType   THEN a.qtyInUnitGross  ELSE 0 END )-"
						+ "(CASE WHEN a.transactionType =:outTransactionType "
						+ "THEN a.qtyInUnitGross  ELSE 0 END )) AS qtyInUnitGross, "
						+ "SUM((CASE WHEN a.transactionType =:inTransactionType   THEN a.qtyInUnitNet  ELSE 0 END )-"
						+ "(CASE WHEN a.transactionType =:outTransactionType "
						+ "THEN a.qtyInUnitNet  ELSE 0 END )) AS qtyInUnitNet, "
						+ "SUM((CASE WHEN a.transactionType =:inTransactionType   THEN a.qtyInUnitFine  ELSE 0 END )-"
						+ "(CASE WHEN a.transactionType =:outTransactionType  THEN a.qtyInUnitFine  ELSE 0 END )) AS qtyInUnitFine "

						+ "FROM InventoryMovement a "
						
						+ "JOIN ItemMaster b ON a.compCode = b.id.compCode AND "
						+ "a.tenantCode = b.id.tenantCode AND a.itemCode = b.id.masterCode "
						+ "and b.groupCode in(:productGroupList) "
						
						+ "WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode   "
						+ "and a.finYearCode =:finYearCode  AND a.orderMainReferenceCode >:orderMainReferenceCode "
						+ "and a.cancelFlag =:cancelFlag  And (a.labelNo > 0 or b.batchCreationMethod=2) ").append(orderString)
				.append(" and a.documentDate <:fromDate").append(locationString);
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("orderMainReferenceCode", 0l);
		hqlQuery.setParameterList("productGroupList", productGroupList);
		// Transaction types are bound as byte ordinals of the enum, so the enum's order must match
		// the stored column values.
		hqlQuery.setParameter("outTransactionType", (byte) TransactionType.OUT.ordinal());
		hqlQuery.setParameter("inTransactionType", (byte) TransactionType.IN.ordinal());
		if (orderType > 1) {
			hqlQuery.setParameter("orderType", "Repair");
		}
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ScmInventoryItemDetailsModel.class));
		opnScmInventoryItemDetailsModel = (ScmInventoryItemDetailsModel) hqlQuery.uniqueResult();
		listofInventoryItemDetailsModels = getInwardOutWardSummaryReport(productGroupList, locationString, locationList,
				fromDate, toDate, orderType, summaryFlag);
		// The opening row goes to index 0, ahead of the period rows.
		listofInventoryItemDetailsModels.add(0, opnScmInventoryItemDetailsModel);
		return listofInventoryItemDetailsModels;
	}

	/**
	 * Lists movements for the inclusive date range, limited to the ORNAMENT club position,
	 * uncancelled rows and order item references above 0. Without summaryFlag it returns one row
	 * per movement, labelled TypeWiseInWard for IN and TypeWiseOutWard otherwise, sorted by type
	 * then voucher. With summaryFlag it sums per transaction type and voucher.
	 */
	private List<ScmInventoryItemDetailsModel> getInwardOutWardSummaryReport(List<Integer> productGroupList,
			StringBuilder locationString, List<Integer> locationList, LocalDate fromDate, LocalDate toDate,
			int orderType, boolean summaryFlag) {
		List<ScmInventoryItemDetailsModel> listofInventoryItemDetailsModels = new ArrayList<>();
		StringBuilder orderString = new StringBuilder(100);
		StringBuilder queryString = new StringBuilder(200);
		if (orderType == 2) {
			orderString.append(" and a.tag=:orderType ");
		} else if (orderType == 3) {
			orderString.append(" and a.tag<>:orderType ");
		}
		if (!summaryFlag) {
			queryString
					.append(" select a.ownCode AS ownCode,a.orderNo AS orderNo,a.docNo as docNo,"
							+ "  b.name AS name, a.voucherMasterCode as voucherMasterCode, "
							+ "(Case when a.transactionType =:inTransactionType Then 'TypeWiseInWard' else 'TypeWiseOutWard' end) "
									+ " as itemName,"								
							+ " a.qtyInPacking as qtyInPacking,a.qtyInUnitGross as qtyInUnitGross,a.qtyInUnitNet as qtyInUnitNet, "
							+ " a.qtyInUnitFine AS qtyInUnitFine "
							+ "  FROM InventoryMovement a "										
							+ " JOIN ItemMaster b ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode "
							+ "AND a.itemCode=b.id.masterCode and b.groupCode in(:productGroupList) "
							+ " WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode "
							+ "AND a.entryClubPosition=:entryCPosition  and a.finYearCode =:finYearCode  "
							+ "AND a.documentDate >=:fromDate "
							+ "AND a.documentDate <=:toDate  "
							+ "AND a.orderItemReferenceCode >:orderItemReferenceCode "
							+ "and a.cancelFlag =:cancelFlag  AND (a.labelNo > 0 or b.batchCreationMethod=2) ")
					.append(orderString).append(locationString)
					.append(" ORDER BY a.transactionType,a.voucherMasterCode ");
		} else {
			// Summary sums add break quantities to packing, gross and net for non-IN rows only;
			// fine is not adjusted. For example, an OUT row with 3 packs and 1 break pack adds 4,
			// while an IN row with 3 packs adds 3.
			queryString
					.append("select a.voucherMasterCode as voucherMasterCode,  "
							+ "(Case when a.transactionType =:inTransactionType "
							+ "Then 'TypeWiseInWard' else 'TypeWiseOutWard' end ) as itemName, "
							+ "sum(a.qtyInPacking+(case when a.transactionType !=:inTransactionType then a.breakPackingQty else 0 end)) "
							+ "as qtyInPacking, "
							+ "sum(a.qtyInUnitGross+(case when a.transactionType !=:inTransactionType then a.breakQtyInUnitGross else 0 end)) "
							+ "AS qtyInUnitGross, "
							+ " sum(a.qtyInUnitNet+(case when a.transactionType !=:inTransactionType then a.breakQtyInUnitNet else 0 end)) "
							+ "AS qtyInUnitNet, "
							+ " sum(a.qtyInUnitFine) AS qtyInUnitFine FROM InventoryMovement a "												
							+ "JOIN ItemMaster b ON a.compCode=b.id.compCode AND a.tenantCode=b.id.tenantCode "
							+ "AND a.itemCode=b.id.masterCode and a.finYearCode =:finYearCode  "
							+ " and b.groupCode in(:productGroupList)  "			
							+ "WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode  "
							+ "AND a.entryClubPosition=:entryCPosition  AND a.documentDate >=:fromDate "
							+ "AND a.documentDate <=:toDate  AND a.orderItemReferenceCode >:orderItemReferenceCode "
							+ "and a.cancelFlag =:cancelFlag  AND (a.labelNo > 0 or b.batchCreationMethod=2) ")
					.append(orderString).append(locationString)
					.append(" GROUP  BY a.transactionType,a.voucherMasterCode Order by a.transactionType");
		}
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("cancelFlag", false);
		// The club position is bound as an int ordinal, unlike the byte-cast transaction types.
		hqlQuery.setParameter("entryCPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("inTransactionType", (byte) TransactionType.IN.ordinal());
		hqlQuery.setParameter("orderItemReferenceCode", 0L);
		hqlQuery.setParameterList("productGroupList", productGroupList);
		if (orderType > 1) {
			hqlQuery.setParameter("orderType", "Repair");
		}
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ScmInventoryItemDetailsModel.class));
		return hqlQuery.list();
	}

	/**
	 * List variant of getEntityDetails that matches order main, order item and own codes with IN
	 * clauses. Request values must already be Lists of the cast element types. Only the first
	 * product group is used, and 1 stands in when the list is empty. Children come from the
	 * repository's getChilds rather than the master service, and the own-code filter is always
	 * applied, so batchOwnCode must be present.
	 */
	private List<Object> getEntityDetails1(String persistenceClass, Map<String, Object> requestData) {
		List<Integer> productList = new ArrayList<>();
		List<Integer> locationList = new ArrayList<>();
		List<Object> entityObject = new ArrayList<>();
		List<Long> orderMainCode = (List<Long>) requestData.get("orderMainOwnCode");
		List<Long> orderItemCodes = (List<Long>) requestData.get("orderItemOwnCode");
		List<Long> batchOwnCodes = (List<Long>) requestData.get("batchOwnCode");
		List<Integer> productGroup1 = (List<Integer>) requestData.get("productGroupCode");
		int productGroup = 0;
		if (!productGroup1.isEmpty()) {
			productGroup = productGroup1.get(0);
		} else {
			productGroup = 1;
		}
		StringBuilder locationStr = new StringBuilder(500);
		boolean invFlag = true;
		int locationCode = 0;
		StringBuilder whereString = new StringBuilder(500);
		StringBuilder whereString1 = new StringBuilder(500);
		// Same switch as the single-value lookup: batch stock with a location selects the balance
		// test and the location filter.
		if (requestData.containsKey("locationCode") && persistenceClass.compareTo("InventoryBatchstock") == 0) {
			locationCode = (int) requestData.get("locationCode");
			invFlag = false;
			locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",
					locationCode, 0);

			locationStr.append(" and a.locationCode in(:locationList) ");
		}
		whereString1.append(" and a.ownCode in (:ownCode)");

		productList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				productGroup, 0);
		if (invFlag) {
			whereString.append(
					" and a.orderTrackingOwnCode =:orderTrackingReferenceCode and a.voucherTypeCode =:gIssueVoucherTypeCode and "
							+ " (CASE WHEN im.entryMode =1 then a.qtyInPacking  Else (CASE WHEN im.entryMode=2 then a.qtyInUnitNet"
							+ "    ELSE (CASE WHEN im.entryMode =3 and (a.qtyInPacking >0  OR a.qtyInUnitNet > 0) then 1 "
							+ "else 0 end) end ) END) >0");
		} else {
			whereString.append(
					" and  (CASE WHEN im.entryMode =1 then a.balQtyInPacking  Else (CASE WHEN im.entryMode=2 then a.balQtyInUnitNet"
							+ "    ELSE (CASE WHEN im.entryMode =3 and (a.balQtyInPacking >0  OR a.balQtyInUnitNet > 0) then 1 "
							+ "else 0 end) end ) END) >0");
		}
		StringBuilder queryString = new StringBuilder(500)
				.append(" select a from " + persistenceClass + "  a "
						+ "join a.itemMaster im where a.compCode =:compCode and a.tenantCode =:tenantCode and "
						+ "a.orderMainReferenceCode in (:orderMainOwnCode) and a.orderItemReferenceCode in (:orderItemOwnCode) and "
						+ "im.groupCode in(:productList)")
				.append(locationStr).append(whereString).append(whereString1);
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("orderMainOwnCode",orderMainCode);
		hqlQuery.setParameterList("orderItemOwnCode",orderItemCodes);
		hqlQuery.setParameterList("productList", productList);
		if (!locationList.isEmpty()) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		// Always bound, matching the own-code clause that is always appended.
		hqlQuery.setParameterList("ownCode", batchOwnCodes);
		if (!hqlQuery.list().isEmpty()) {
			entityObject = hqlQuery.list();
		}
		return entityObject;

	}
	
	
	/**
	 * Prices each listed movement at the day's rate for its purity and adds simple interest. Needs
	 * the invOwnCode list of Integers plus daysDiff, interestRate, orderOwnCode and branchCode.
	 * docDate defaults to today, formatted by DateUtility. A movement with no rate adds a message
	 * and is skipped, and any message in the list blocks the final conversion.
	 */
	@Override
	public List<VoucherInventoryViewModel> getGoldDepositeOrderItemDetails(Map<String, Object> requestMap, List<String> listOfMessages){
		List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<VoucherInventoryViewModel>();
		List<InventoryDetailsForBarCode> listInventoryDetailsForBarCodes =new ArrayList<>();
		int daysDiff=0;
		int branchCode =0;
		List<Integer> invOwnCodeList= (List<Integer>) requestMap.get("invOwnCode");
		BigDecimal currentRate = new BigDecimal(0);
		DailyRateViewModel dailyRateViewModel;
		String docDate ;
		if (requestMap.containsKey("docDate")) {
			docDate = requestMap.get("docDate").toString();
		} 
		else {
			docDate = dateUtility.getLocalDateFormattedString(dateUtility.getLocalDate());
		}
		daysDiff = Integer.valueOf(requestMap.get("daysDiff").toString());
		double interestRate = Double.valueOf(requestMap.get("interestRate").toString());
		long orderOwnCode = Long.valueOf(requestMap.get("orderOwnCode").toString());
		branchCode = Integer.valueOf(requestMap.get("branchCode").toString());
	
		for (Integer invOwnCode : invOwnCodeList) {
			InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
			BigDecimal interest = new BigDecimal(0);
			 dailyRateViewModel = new DailyRateViewModel();
			inventoryDetailsForBarCode = inventoryService.getInventoryMovementItemDetails(invOwnCode.intValue(), 0, 0, false, false,
					listOfMessages);
			// The rate query fixes rate type and item type at 1 and looks up the movement's purity
			// for the branch on the document date.
			dailyRateViewModel.setDate(docDate);
			dailyRateViewModel.setPurity(BigDecimal.valueOf(inventoryDetailsForBarCode.getPurity()));
			dailyRateViewModel.setRateType(1);
			dailyRateViewModel.setStandardPurityRate(false);
			dailyRateViewModel.setItemType(1);
			dailyRateViewModel.setBranchCode(branchCode);
			currentRate = invMasterService.getRateContext(dailyRateViewModel);
			// A zero rate counts as not set; the item is skipped so it gets no interest from a
			// zero price.
			if(currentRate.compareTo(BigDecimal.ZERO) == 0) {
				listOfMessages.add("Rate Not set For " +inventoryDetailsForBarCode.getPurity()+" Purity ON "+dailyRateViewModel.getDate()+" Date");
				continue;
			}
			// interestRate × daysDiff × net qty × rate / 36500, computed in double then rounded
			// HALF_UP to 2 places. For example, 12, 30 days, 10 net and rate 5000 give 18,000,000
			// / 36500 = 493.1507, stored as 493.15.
			interest =  new BigDecimal((interestRate * daysDiff * inventoryDetailsForBarCode.getUnitQtyNet() * (currentRate.doubleValue()))/36500).setScale(2, RoundingMode.HALF_UP);
			inventoryDetailsForBarCode.setInterestAmount(interest);
			listInventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);
		}
	
		// Checks the caller's whole list, so messages already in it or added by the detail lookup
		// also leave the result empty.
		if(listOfMessages.isEmpty()) {
		// Converted as OUT transactions with the remaining arguments fixed at false and 0.
		voucherInventoryViewModels = inventoryApis.getConvertedNewModel(listInventoryDetailsForBarCodes, false, TransactionType.OUT, 0);
		}
		return voucherInventoryViewModels;
		
	}
}
