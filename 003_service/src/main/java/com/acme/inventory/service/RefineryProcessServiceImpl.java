/*
 * Builds lists of stock lines that are still available for refinery or for relabeling, ready for
 * screen display. Each list method runs an HQL query that subtracts already-used quantities and
 * skips consumed lines, then enriches every row through InventoryDetailsService and
 * InventoryMasterService. The list is finally converted with InventoryApis.getConvertedNewModel.
 * The relabeling path also calls getRecalculatedLabourChargesAndWastage to reprice labour and
 * wastage at today's rate, and calls getSupplierCode to follow batch-stock links back to a
 * supplier. Every query is limited to the company and tenant codes of the repository's tenant
 * identity.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.data.model.InventoryMovementRefVm;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.LabourTypeModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RefineryProcessServiceImpl extends BaseTransactionServiceForInventory implements RefineryProcessService  {
	
	private InventoryDataRepository inventoryDataRepository;
	private DateUtility dateUtility;
	private InventoryDetailsService inventoryDetailsService;
	private InventoryApis inventoryApis;
	private InventoryMasterService inventoryMasterService;

	/**
	 * constructor injection
	 */
	@Autowired
	public RefineryProcessServiceImpl(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility,
			InventoryService inventoryService,InventoryApis inventoryApis,
			InventoryMasterService inventoryMasterService, InventoryDetailsService inventoryDetailsService) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
		this.inventoryApis = inventoryApis;
		this.inventoryMasterService = inventoryMasterService;
		this.inventoryDetailsService = inventoryDetailsService;
	}

	
	/**
	 * Reads branchCode, itemType, fromDateStr and toDateStr from requestMap; a missing key fails
	 * at toString. Returns OLD-tagged ornament receipt lines in the date range, at the branch's
	 * child locations, for items of the given sub type. A line is kept only if it still has
	 * quantity left and no live movement already references it under the Refinary key.
	 */
	@Override
	public List<VoucherInventoryViewModel> getInventoryRecordsForRefinery(Map<String, Object> requestMap, final List<String> errorMessage) {
		
		List<InventoryDetailsForBarCode> inventoryDetailsForBarCodes = new ArrayList<>();
		
		List<InventoryMovement> listInventoryMovements = new ArrayList<>();
		List<Integer> locationList = new ArrayList<>();
		
		int branchCode = Integer.valueOf(requestMap.get("branchCode").toString());
		int itemType = Integer.valueOf(requestMap.get("itemType").toString());
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		
		// The child locations of the branch feed the IN filter, so only stock held under that
		// branch is listed.
		locationList = inventoryMasterService.getChildList(branchCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
		
		String queryString;
		Query hqlQuery;
		
		// Remaining quantity is the original quantity minus the quantity used under the reference
		// key, with COALESCE giving zero when no used row matches; for example net 10 with 4 used
		// gives 6. The used-reference join only matches rows where some used quantity is positive.
		// The LEFT JOIN to a1 together with a1.ownCode IS NULL drops any line that a non-cancelled
		// Refinary movement already points to.
		queryString = "select a.compCode as compCode,a.itemCode AS itemCode , a.categoryCode AS categoryCode , "
				+ "a.locationCode AS locationCode, a.labelNo AS labelNo, "
				+ "(a.qtyInPacking-COALESCE(b.usedQtyInPcs,0)) AS qtyInPacking, (a.qtyInUnitGross-COALESCE(b.usedQtyInGross,0)) AS qtyInUnitGross, "
				+ "(a.qtyInUnitNet-COALESCE(b.usedQtyInNet,0)) AS qtyInUnitNet, a.qtyInUnitFine AS qtyInUnitFine," 
				+ "a.purity AS purity , a.purityCode AS purityCode , a.storageCode AS storageCode , "
				+ "a.batchNo AS batchNo ,a.batchCode AS batchCode ,a.expiryDate AS expiryDate ,a.supplierCode AS supplierCode , "
				+ "a.orderNo AS orderNo ,a.mrp AS mrp , a.salesRate AS salesRate ,a.purchaseRate AS purchaseRate ,"
				+ "a.barCode AS barCode ,a.itemAmount AS itemAmount , a.rate AS rate, a.voucherTypeCode AS voucherTypeCode ,"
				+ "a.orderItemReferenceCode AS orderItemReferenceCode , a.orderMainReferenceCode AS orderMainReferenceCode ,"
				+ "a.orderTrackingOwnCode AS orderTrackingOwnCode ,"
				+ "a.lineItemNo AS lineItemNo ,a.lineItemBlockNo AS lineItemBlockNo ,"
				+ "a.batchCreationMode as batchCreationMode ,a.documentDate as documentDate , a.voucherSeries as voucherSeries,"
				+ "a.voucherNo as voucherNo,a.ownCode as ownCode  "
				
				+ "FROM InventoryMovement a "
				+ "JOIN ItemMaster c ON a.compCode=c.id.compCode AND a.tenantCode =c.id.tenantCode AND a.itemCode = c.id.masterCode "
				+ "AND c.itemSubTypeCode =:itemType "
				+ "LEFT JOIN InventoryUsedReference b ON a.ownCode = b.id.inventoryOwnCode "
				+ "and b.id.referenceKey =:referenceKey "
				+ " and (b.usedQtyInGross >0 OR b.usedQtyInNet>0 OR b.usedQtyInPcs>0) "
				+ "LEFT JOIN InventoryMovement a1 ON a.compCode = a1.compCode AND a.tenantCode = a1.tenantCode AND a.ownCode =a1.inventoryReferenceCode "
				+ "AND a1.inventoryReferenceKey='Refinary' AND a1.cancelFlag=0 "
				+ " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.cancelFlag =:cancelFlag AND a.tag =:tag "
				+ "and a.entryClubPosition =:entryClubPosition AND a.documentDate >=:fromDate "
				+ "and a.documentDate <=:toDate and a.transactionType =:transactionType "
				+ "and a.locationCode in(:locationList) and a1.ownCode IS NULL";
		
		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("itemType", itemType);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("tag", "OLD");
		// Enum ordinals are bound, so reordering the EntryClubPosition or TransactionType
		// constants would change which rows match; the byte cast matches the transaction type
		// column's type.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("transactionType", (byte)TransactionType.IN.ordinal());
		hqlQuery.setParameterList("locationList", locationList);
		hqlQuery.setParameter("referenceKey", "Refinary");
		// aliasToBean fills each property whose name equals a select alias, so aliases must keep
		// matching InventoryMovement's setters.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovement.class));
		listInventoryMovements = hqlQuery.list();
		
		// The clubbed amounts and quantities are not in the select list, so they are set to zero
		// here before the movement is passed to getInventoryItemDetails.
		for(InventoryMovement inventoryMovement : listInventoryMovements) {
			inventoryMovement.setClubbedItemAmount(new BigDecimal(0.00));
			inventoryMovement.setClubbedItemQtyInPacking(new BigDecimal(0.00));
			inventoryMovement.setClubbedItemQtyInUnit(new BigDecimal(0.00));
			inventoryMovement.setClubbedServiceChargesAmount(new BigDecimal(0.00));
			
			InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
			
//			set item master object
			ItemMasterModel itemMasterModel = new ItemMasterModel();
			// This item model is built locally and carries only the batch creation mode; it is not
			// loaded from the item master.
			itemMasterModel.setBatchCreationMethod(inventoryMovement.getBatchCreationMode());
			
			boolean showSuppEntryCode = false;
			// The flag is simply the default of a fresh InventoryDetailsForBarCode, because the
			// object itself is replaced by the result of getInventoryItemDetails just below.
			showSuppEntryCode = inventoryDetailsForBarCode.isShowSuppEntryCode();
			inventoryDetailsForBarCode = inventoryDetailsService.getInventoryItemDetails(inventoryMovement,
					showSuppEntryCode);
			inventoryDetailsForBarCode.setItemMasterModel(itemMasterModel);
			// Series and number are joined with no separator; series "OG" and number 15 give
			// "OG15".
			inventoryDetailsForBarCode
					.setVoucherNo(inventoryMovement.getVoucherSeries().concat(String.valueOf(inventoryMovement.getVoucherNo())));
			inventoryDetailsForBarCode.setInvDate(inventoryMovement.getDocumentDate());
			inventoryDetailsForBarCode.setInventoryReferenceCode(inventoryMovement.getOwnCode());
			// The purity text comes from the PurityMaster field purityinPercentage for the line's
			// purity code, and stays unset when the lookup returns null.
			Object object = inventoryMasterService.getFieldValueFromEngine(inventoryMovement.getCompCode(), "PurityMaster", "purityinPercentage", inventoryMovement.getPurityCode());
			if(object != null) {
				inventoryDetailsForBarCode.setPurityDescription(object.toString());
			}
			// Only lines with a positive remaining packing, gross or net quantity are listed; a
			// line with net 10 and 10 used leaves 0 in all three and is dropped.
			if(((inventoryMovement.getQtyInPacking().compareTo(BigDecimal.ZERO) > 0)
					|| (inventoryMovement.getQtyInUnitGross().compareTo(BigDecimal.ZERO) > 0)
					|| (inventoryMovement.getQtyInUnitNet().compareTo(BigDecimal.ZERO) > 0))) {
				inventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);
			}
		}
		
		
		return inventoryApis.getConvertedNewModel(inventoryDetailsForBarCodes, false,
				TransactionType.DEFAULT, 0);
	}
	
	
	/**
	 * This method is used to get RNG recoreds for re-labeling
	 */
	
	@Override
	public List<VoucherInventoryViewModel> getInventoryRecordsForRngRelabeling(Map<String, Object> requestMap,
			final List<String> errorMessage) {
		
		// Needs productGroupCode, fromDateStr, toDateStr and locationCode in requestMap. It
		// optionally reads reCalcStone, tag (a list of tag strings), takeBranchValue (which must
		// be a Boolean object for the cast) and, per row, attrwiseRateVarience. Rows are receipt
		// lines in the product group and its child groups that still have quantity left under the
		// Realloc key.
		List<InventoryDetailsForBarCode> inventoryDetailsForBarCodes = new ArrayList<>();
		StringBuilder branchStr = new StringBuilder();
		List<InventoryMovementRefVm> listInventoryMovements = new ArrayList<>();
		List<String> tag = new ArrayList<>();
		List<Integer> groupList = new ArrayList<>();
		boolean reCalcStone = false;
		boolean takeLocationList = false;
		
		int groupCode = Integer.valueOf(requestMap.get("productGroupCode").toString());
		// The requested group plus its child groups filter items through c.groupCode.
		groupList = inventoryMasterService.getChildList(groupCode, "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
		
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());
		int locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
		if(requestMap.containsKey("reCalcStone")) {
			reCalcStone = Boolean.valueOf(requestMap.get("reCalcStone").toString());
		}
		if(requestMap.containsKey("tag")) {
			// When no tag list is sent, the empty list is still bound to the IN clause.
			tag = (List<String>) requestMap.get("tag");
		}
		List<Integer> locationsList = null;
		
		// There are three location cases. If takeBranchValue is true and locationCode is positive,
		// the location and its children are used. If locationCode is positive and takeBranchValue
		// is not true, only that exact location is used. If locationCode is zero or less, there is
		// no location filter, even when takeBranchValue is true.
		if(requestMap.containsKey("takeBranchValue")) {
			takeLocationList = (boolean) requestMap.get("takeBranchValue");
			if(takeLocationList && (locationCode > 0)) {
				locationsList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode,0);
				branchStr.append(" and a.locationCode in (:locationsList) ");
			}else {
				branchStr.append("");
			}
		}
		
		if((locationCode > 0) && (!takeLocationList)) {
			branchStr.append(" and a.locationCode =:locationCode ");
		}
		
		String queryString;
		Query hqlQuery;
		
		// The CASE columns depend on the tag. For RNG rows the bar code comes from e, the block-1
		// ornament movement on the same document line, the bill number is a.docNo and the salesman
		// comes from a's employee. For other tags they come from the referenced movement a2 and
		// its employee, giving a bill number such as "S-12". The last condition keeps items with
		// stock maintenance method 1 and batch creation method 1, and also keeps any OLD-tagged
		// line.
		queryString = "select a.itemCode AS itemCode , a.categoryCode AS categoryCode , "
				+ "a.locationCode AS locationCode, a.labelNo AS labelNo, "
				+ "(a.qtyInPacking-COALESCE(b.usedQtyInPcs,0)) AS qtyInPacking, (a.qtyInUnitGross-COALESCE(b.usedQtyInGross,0)) AS qtyInUnitGross, "
				+ "(a.qtyInUnitNet-COALESCE(b.usedQtyInNet,0)) AS qtyInUnitNet, a.qtyInUnitFine AS qtyInUnitFine," 
				+ "a.purity AS purity , a.purityCode AS purityCode , a.storageCode AS storageCode , "
				+ "a.batchNo AS batchNo ,a.batchCode AS batchCode ,a.expiryDate AS expiryDate ,a.supplierCode AS supplierCode , "
				+ "a.orderNo AS orderNo ,a.mrp AS mrp , a.salesRate AS salesRate ,a.purchaseRate AS purchaseRate ,"
				+ "a.barCode AS barCode ,a.itemAmount AS itemAmount , a.rate AS rate, a.voucherTypeCode AS voucherTypeCode ,"
				+ "a.orderItemReferenceCode AS orderItemReferenceCode , a.orderMainReferenceCode AS orderMainReferenceCode ,"
				+ "a.orderTrackingOwnCode AS orderTrackingOwnCode ,"
				+ "a.lineItemNo AS lineItemNo ,a.lineItemBlockNo AS lineItemBlockNo ,"
				+ "a.batchCreationMode as batchCreationMode ,a.documentDate as documentDate , a.voucherSeries as voucherSeries,"
				+ "a.voucherNo as voucherNo,a.ownCode as ownCode , a.clubbedItemAmount as clubbedItemAmount , a.clubbedItemQtyInUnit as clubbedItemQtyInUnit,"
				+ "a.clubbedItemQtyInPacking as clubbedItemQtyInPacking,a.ownCode as ownCode ,a.tag as tag,a.docNo as docNo  "
				
				+ ", ( CASE WHEN a.tag='RNG' THEN COALESCE(e.barCode,'') ELSE COALESCE(f.barCode,'') END )  AS batchNo  "
				+",( CASE WHEN a.tag='RNG' THEN COALESCE(e.barCode,'') ELSE COALESCE(a2.barCode,'') END ) as oldBarCode   "
				+ ",( CASE WHEN a.tag='RNG' THEN a.docNo ELSE COALESCE(CONCAT( a2.voucherSeries,'-',a2.voucherNo),'') END ) AS salesBillNo  "
				+",( CASE WHEN a.tag='RNG' THEN COALESCE(emp1.name,'') ELSE COALESCE(emp.name,'') END ) as salesmanName  "
				+",( CASE WHEN a.tag='RNG' THEN COALESCE(emp1.id.masterCode,0) ELSE COALESCE(emp.id.masterCode,0) END ) as salesmanCode, a.documentOwnCode as  documentOwnCode,  "
				+ "COALESCE(eee.subCategoryCode,0) AS subCategoryCode  "
				
				+ "FROM InventoryMovement a "
				+ "JOIN ItemMaster c ON a.compCode=c.id.compCode AND a.tenantCode =c.id.tenantCode AND a.itemCode = c.id.masterCode "
				+ "AND c.groupCode in(:groupList)  "
				+ "LEFT JOIN InventoryUsedReference b ON a.ownCode = b.id.inventoryOwnCode "
				+ "and b.id.referenceKey =:referenceKey "
				+ " and ( b.usedQtyInNet>0 OR b.usedQtyInGross>0 OR b.usedQtyInPcs>0) "
				+ "LEFT JOIN InventoryMovement e ON a.compCode=e.compCode AND a.tenantCode=e.tenantCode AND a.documentOwnCode=e.documentOwnCode  "
				+ " AND a.lineItemNo=e.lineItemNo AND e.lineItemBlockNo=1 AND e.entryClubPosition=1 AND a.tag='RNG' AND e.cancelFlag=:cancelFlag "
				+ " LEFT JOIN InventoryBatchstock ee ON e.compCode=ee.compCode AND e.tenantCode=ee.tenantCode  "
				+ " AND COALESCE(e.batchCode,0)=ee.ownCode  "
				+ " LEFT JOIN InventoryMovement eee ON ee.compCode=eee.compCode AND ee.tenantCode=eee.tenantCode  "
				+ " AND COALESCE(ee.inventoryMovementOwnCode,0)=eee.ownCode "
				+ "LEFT JOIN InventoryMovement f ON a.compCode=f.compCode AND a.tenantCode=f.tenantCode AND f.ownCode=a.inventoryReferenceCode "
				+ " AND f.entryClubPosition=1 AND a.tag='SaleRet' AND f.cancelFlag=:cancelFlag "
				+ " LEFT JOIN InventoryMovement a2 ON a.compCode = a2.compCode AND a.tenantCode = a2.tenantCode AND a.inventoryReferenceCode =a2.ownCode "
				+ " AND a2.cancelFlag=0 "
				+" LEFT JOIN EmployeeMaster emp ON a.compCode = emp.id.compCode AND a.tenantCode = emp.id.tenantCode AND a2.referenceEmployeeCode =emp.id.masterCode " 
				+ " AND emp.cancelFlag=0 "
				+" LEFT JOIN EmployeeMaster emp1 ON a.compCode = emp1.id.compCode AND a.tenantCode = emp1.id.tenantCode AND a.referenceEmployeeCode =emp1.id.masterCode " 
				+ " AND emp1.cancelFlag=0 "
				+ " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.cancelFlag =:cancelFlag  and a.tag in(:tag) "
				+ "and a.entryClubPosition =:entryClubPosition AND a.documentDate >=:fromDate "
				+ "and a.documentDate <=:toDate and a.transactionType =:transactionType"
				+ "" + branchStr +""
				+ " and ((c.stockMaintainanceMethod = 1 and c.batchCreationMethod = 1) or a.tag = 'OLD') ";
		
		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameterList("groupList", groupList);;
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameterList("tag", tag);
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("transactionType", (byte)TransactionType.IN.ordinal());
		// The used quantities subtracted here are those recorded under Realloc, not under Refinary
		// as in the refinery list.
		hqlQuery.setParameter("referenceKey", "Realloc");
		
		// These bindings must mirror the branchStr conditions above. A named parameter bound
		// without appearing in the query, or left unbound while it appears, makes Hibernate fail.
		if(takeLocationList) {
			if(locationCode > 0) {
				hqlQuery.setParameterList("locationsList", locationsList);
			}
		}else if(locationCode > 0) {
			hqlQuery.setParameter("locationCode", locationCode);
		}
		
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovementRefVm.class));
		listInventoryMovements = hqlQuery.list();
		boolean rngCharges = false;
		long invOwnCode = 0;
		
		for(InventoryMovementRefVm inventoryMovement : listInventoryMovements) {
			inventoryMovement.setClubbedServiceChargesAmount(new BigDecimal(0.00));
			
			InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
			
//			set item master object
			ItemMasterModel itemMasterModel = new ItemMasterModel();
			
						
			boolean showSuppEntryCode = false;
			showSuppEntryCode = inventoryDetailsForBarCode.isShowSuppEntryCode();
			// The local model is replaced by the full item context, which drives makeFor, value
			// calculation and the entry-mode filter below.
			itemMasterModel = inventoryMasterService.getItemContext(inventoryMovement.getItemCode(),false);
			inventoryDetailsForBarCode = inventoryDetailsService.getInventoryItemDetails(inventoryMovement,
					showSuppEntryCode);
			
			// Items kept with stock maintenance method 1 and batch creation method 1 are marked
			// for labeling; every other row is marked for conversion to old stock.
			if((itemMasterModel.getStockMaintainanceMethod() == 1) && (itemMasterModel.getBatchCreationMethod() == 1)) {
				inventoryDetailsForBarCode.setMakeFor("Labeling");
			}else {
				inventoryDetailsForBarCode.setMakeFor("Convent To Old");
			}
			
			inventoryDetailsForBarCode.setTag(inventoryMovement.getTag());
			inventoryDetailsForBarCode.setBatchNo(inventoryMovement.getBatchNo());
			inventoryDetailsForBarCode.setItemMasterModel(itemMasterModel);
			inventoryDetailsForBarCode.setVoucherNo(inventoryMovement.getDocNo());
			inventoryDetailsForBarCode.setInvDate(inventoryMovement.getDocumentDate());
			inventoryDetailsForBarCode.setInventoryReferenceCode(inventoryMovement.getOwnCode());
			inventoryDetailsForBarCode.setDocOwnCode(inventoryMovement.getDocumentOwnCode());
			inventoryDetailsForBarCode.setInventoryAttributeDetails(inventoryDetailsService.getAttributeDetailsForGivenInventoryOwnCode(inventoryMovement.getOwnCode(),
					"Inventory",false));
			inventoryDetailsForBarCode.setInventoryClubbedItemDetails(inventoryDetailsService.getClubbedInventoryDetailsForOwnCode(inventoryMovement.getOwnCode(),itemMasterModel.getValueCalculationMethod(),null));
			// These are declared outside the loop, so they are reset for each row to stop one
			// row's linked sale line from leaking into the next.
			invOwnCode = 0;
			rngCharges = false;
			// RNG entries of voucher type 7 take their service charges from the linked sale line when one exists
			if((inventoryMovement.getTag().equalsIgnoreCase("RNG")) && (inventoryMovement.getVoucherTypeCode() == 7)){
				// A zero result means no linked sale line was found, so the row falls back to its
				// own ownCode below.
				invOwnCode = inventoryDetailsService.getSalesRngItemDetails((inventoryMovement.getDocumentOwnCode()),inventoryMovement.getLineItemNo());
				if(invOwnCode != 0) {
					rngCharges = true;
				}
			}
			if(!rngCharges) {
				invOwnCode = inventoryMovement.getOwnCode();
			}
			inventoryDetailsForBarCode.setInventoryClubbedServiceCharges(inventoryDetailsService.getClubbedServiceChargesForOwnCode(invOwnCode, true,itemMasterModel.getValueCalculationMethod(),null,false));
			// Stone rates are recalculated only when the request asks for it and the row has
			// clubbed items to price.
			if((reCalcStone) && ( !inventoryDetailsForBarCode.getInventoryClubbedItemDetails().isEmpty())) {
				boolean attrwiseRateVarience = false;
				if(requestMap.containsKey("attrwiseRateVarience")) {
					attrwiseRateVarience = Boolean.valueOf(requestMap.get("attrwiseRateVarience").toString());
				}
				inventoryApis.getStoneRate(inventoryDetailsForBarCode,1,attrwiseRateVarience);
			}
			int itemType;
			// The item type is read from the requested group, so it is the same for every row,
			// though it is looked up on each pass; the int cast needs a non-null Integer result.
			itemType =(int)inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemClassificationGroup", "itemType", groupCode);
			// This call may set the line rate and rewrites the clubbed service charges and the
			// sale service-charge total on the same details object.
			getRecalculatedLabourChargesAndWastage(inventoryDetailsForBarCode,itemType);
			inventoryDetailsForBarCode.setSupplierCode(getSupplierCode(inventoryMovement.getOwnCode(),inventoryMovement.getTag()));
			
			// A zero packing quantity is raised to 1, so each listed line counts as at least one
			// piece.
			if(inventoryDetailsForBarCode.getPackingQty() == 0) {
				inventoryDetailsForBarCode.setPackingQty(1);
			}
			// The query COALESCEs these three columns to an empty string, so trim is applied to a
			// string rather than to null.
			inventoryDetailsForBarCode.setOldBarCode(inventoryMovement.getOldBarCode().trim());
			inventoryDetailsForBarCode.setSalesBillNo(inventoryMovement.getSalesBillNo().trim());
			inventoryDetailsForBarCode.setSalesmanName(inventoryMovement.getSalesmanName().trim());
			inventoryDetailsForBarCode.setSubCategoryCode(inventoryMovement.getSubCategoryCode());
			// The entry mode decides which remaining quantity must be positive: mode 1 needs
			// packing, mode 2 needs net weight, mode 3 needs either. Rows with any other mode are
			// never listed.
			if((itemMasterModel.getEntryMode() == 1) && (inventoryMovement.getQtyInPacking().compareTo(BigDecimal.ZERO) > 0)) {
				inventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);
			}else if((itemMasterModel.getEntryMode() == 2) && (inventoryMovement.getQtyInUnitNet().compareTo(BigDecimal.ZERO) > 0)) {
				inventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);
			}else if((itemMasterModel.getEntryMode() == 3) && ((inventoryMovement.getQtyInPacking().compareTo(BigDecimal.ZERO) > 0) || (inventoryMovement.getQtyInUnitNet().compareTo(BigDecimal.ZERO) > 0))) {
				inventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);
			}
		}
		
		
		return inventoryApis.getConvertedNewModel(inventoryDetailsForBarCodes, false,
				TransactionType.DEFAULT, 0);
	}
	
	/**
	 * The method first prices the line with today's rate of type 1 for the item type, the branch
	 * that owns the line's location and the line's purity. It then reprices each clubbed service
	 * charge from labour or wastage settings and adds the charge amounts into
	 * serviceChargesForSale. The details object is changed in place.
	 */
	@Override
	public void getRecalculatedLabourChargesAndWastage(InventoryDetailsForBarCode inventoryDetailsForBarCode,int itemType) {
		List<String> errorMessage = new ArrayList<String>();
		CategoryMasterModel categorycMaster = new CategoryMasterModel();
		LabourTypeModel labourChargesType = new LabourTypeModel();
		byte labourCalcOn = 0;
		byte wastageCalcOn = 0;
		BigDecimal labourRate = BigDecimal.ZERO;
		BigDecimal WastageRate = BigDecimal.ZERO;
		int labourTypecode = 0;
		int branchCode;
		BigDecimal rate = new BigDecimal(0.00);
		BigDecimal amount = new BigDecimal(0.00);
		DailyRateViewModel dailyRateViewModel = new DailyRateViewModel();
		// Today's date is passed through its string form to get the date used for the daily-rate
		// lookup.
		dailyRateViewModel.setDate(dateUtility.convertTableDateToLocaldate(dateUtility.getLocalDate().toString()));
		dailyRateViewModel.setInstCode(0);
		dailyRateViewModel.setItemType(itemType);
		// The branch is read from LocationMaster for the line's location; the int cast needs a
		// non-null Integer.
		branchCode = (int)inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "branchCode", inventoryDetailsForBarCode.getLocationCode());
		dailyRateViewModel.setBranchCode(branchCode);
		dailyRateViewModel.setPurity(BigDecimal.valueOf(inventoryDetailsForBarCode.getPurity()));
		dailyRateViewModel.setRateType(1);
		
		rate = inventoryMasterService.getRateContext(dailyRateViewModel);
		
		// The fetched rate is written only if one was found and the line has none yet; a rate
		// already on the line is kept. The local rate is still used below for the charge amounts
		// either way.
		if(rate.compareTo(BigDecimal.ZERO) != 0 && (inventoryDetailsForBarCode.getRate() == 0.00)) {
			inventoryDetailsForBarCode.setRate(rate.doubleValue());
		}
		
		
		// With no clubbed charges the method ends after the rate update, and the sale
		// service-charge total is left unchanged.
		if(inventoryDetailsForBarCode.getInventoryClubbedServiceCharges().isEmpty()) {
			return;
		}
		
		for(InventoryClubbedServiceCharges inventoryClubbedServiceCharges : inventoryDetailsForBarCode.getInventoryClubbedServiceCharges()) {
			
			// The amount is reset for each charge, so a charge whose unit code is neither 1 nor 2
			// ends with amount 0.
			amount = new BigDecimal(0.00);
			
			// Settings come from the charge's own category through the labour type details if it
			// has one. Otherwise they come from the line's category master, and if neither
			// category is set they are all zero.
			if(inventoryClubbedServiceCharges.getCategoryCode() > 0) {
				labourChargesType = inventoryMasterService.getLabourTypeDetails(inventoryClubbedServiceCharges.getCategoryCode(),
						branchCode, errorMessage);
				labourCalcOn = labourChargesType.getLabourCalcOn();
				wastageCalcOn = labourChargesType.getWastageCalcOn();
				labourRate = labourChargesType.getLabourRate();
				WastageRate = labourChargesType.getWastageRate();
				labourTypecode = labourChargesType.getLabourTypeCode();
				
			}else if(inventoryDetailsForBarCode.getCategoryCode() > 0) {
				categorycMaster =inventoryMasterService.getCategoryContext(inventoryDetailsForBarCode.getCategoryCode(),0,null);
				labourCalcOn = categorycMaster.getLabourCalcOn();
				wastageCalcOn = categorycMaster.getWastageCalcOn();
				labourRate = categorycMaster.getLabourRate();
				WastageRate = categorycMaster.getWastageRate();
				labourTypecode = categorycMaster.getLabourTypeCode();
			}else {
				labourCalcOn = 0;
				wastageCalcOn = 0;
				labourRate = BigDecimal.ZERO;
				WastageRate = BigDecimal.ZERO;
				labourTypecode = 0;
			}
			// Unit code 1 is a labour charge: its rate and method come from the labour settings,
			// and the amount from recalculateLabourWeightAndCharges at the daily rate.
			if(inventoryClubbedServiceCharges.getPrimaryUnitCode() == 1) {
				inventoryClubbedServiceCharges.setPrimaryUnitCode(1);
				inventoryClubbedServiceCharges.setRate(labourRate.doubleValue());
				inventoryClubbedServiceCharges.setValueCalculationMethod(labourCalcOn);
				inventoryClubbedServiceCharges.setBalQtyInUnitNet(inventoryDetailsForBarCode.getUnitQtyNet());
				amount = new BigDecimal(inventoryApis.recalculateLabourWeightAndCharges(labourRate.doubleValue(), labourCalcOn, inventoryDetailsForBarCode, rate.doubleValue()));
			} else if(inventoryClubbedServiceCharges.getPrimaryUnitCode() == 2) {
				// Unit code 2 is a wastage charge: the amount is the wastage weight times the
				// daily rate, so 0.5 at 6000 gives 3000.
				double wastageWt = inventoryApis.recalculateWastageWt(WastageRate.doubleValue(), wastageCalcOn, inventoryDetailsForBarCode);
				inventoryClubbedServiceCharges.setPrimaryUnitCode(2);
				inventoryClubbedServiceCharges.setRate(WastageRate.doubleValue());
				inventoryClubbedServiceCharges.setValueCalculationMethod(wastageCalcOn);
				inventoryClubbedServiceCharges.setBalQtyInUnitNet(wastageWt);
				amount = new BigDecimal(wastageWt * rate.doubleValue());
			}
			
			// The category code is replaced with the labour type code for both labour and wastage
			// charges.
			inventoryClubbedServiceCharges.setCategoryCode(labourTypecode);
			// RoundingMode.UP rounds away from zero to a whole unit, so 2999.2 becomes 3000.
			inventoryClubbedServiceCharges.setAmount(amount.setScale(0, RoundingMode.UP).doubleValue());
			
			// Each amount is added to whatever total the line already holds, which is not reset
			// here, and the running sum is rounded after each addition.
			inventoryDetailsForBarCode
					.setServiceChargesForSale(Math.round(inventoryDetailsForBarCode.getServiceChargesForSale()
							+ inventoryClubbedServiceCharges.getAmount()));
		}
	}
	
	
	/**
	 * Finds the supplier code on the labeling batch that a receipt line came from, and returns 0
	 * when no row matches.
	 */
	private int getSupplierCode(long invOwnCode,String tag) {
		int supplierCode =0;
		StringBuilder joinStr = new StringBuilder(50);
		// An RNG line is matched to the voucher type 5 labeled movement on the same document and
		// line, whose block equals the RNG block modulo 10; block 21 matches block 1. Any other
		// tag follows the line's inventory reference.
		if(tag.compareToIgnoreCase("RNG") == 0) {
			joinStr.append(" JOIN InventoryMovement b ON a.documentOwnCode=b.documentOwnCode "
					+ "AND a.lineItemNo=b.lineItemNo AND a.lineItemBlockNo%10=b.lineItemBlockNo "
					+ "AND b.voucherTypeCode=5  AND b.labelNo > 0");	
		}else {
			joinStr.append(" JOIN InventoryMovement b ON a.inventoryReferenceCode=b.ownCode");
		}
		// The supplier is read from batch d, the labeling batch recorded on the batch c of the
		// matched movement b.
		StringBuilder queryStr=new StringBuilder(250).append("select d.supplierCode FROM InventoryMovement a ")
				.append(joinStr)
				.append(" JOIN InventoryBatchstock c ON b.compCode=c.compCode AND b.tenantCode=c.tenantCode AND b.batchCode=c.ownCode "
						+ "JOIN InventoryBatchstock d ON c.compCode=d.compCode AND d.tenantCode=c.tenantCode AND c.labelingBatchCode=d.ownCode "
						+ "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.tag=:tag AND a.transactionType=:transactionType and a.ownCode =:ownCode");
		
		Query hqlQuery= inventoryDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("tag", tag);
		hqlQuery.setParameter("transactionType", (byte)TransactionType.IN.ordinal());
		hqlQuery.setParameter("ownCode", invOwnCode);
		
		// uniqueResult throws if the joins yield more than one row; the int cast needs an Integer
		// value.
		Object obj= hqlQuery.uniqueResult();
		
		if(obj != null) {
			supplierCode = (int)obj;
		}
		
		return supplierCode;
	}
	
	
	
}
