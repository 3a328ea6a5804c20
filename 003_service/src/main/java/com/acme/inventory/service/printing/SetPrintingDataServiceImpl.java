/*
 * Builds label-printing data for a set of stock items from the inventory tables, and increments
 * the set's print count. Batch-stock rows at entry club position 1 hold the set's items. Movement
 * rows at position 2 (stone columns) and position 3 (labour, wastage and other charges) are tied
 * to a position-1 movement through entryClubCode. getSetItemDetails and getItemDetails store the
 * distinct position-1 movement own codes in the SetPrintingDataBean, and getSetStoneDetails,
 * getDiamondAndStoneDetails and getLabourCharges take that kind of list as their IN filter. Every
 * query is limited to the company and tenant codes of the repository's tenant identity.
 */
package com.acme.inventory.service.printing;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.SetPrintingModel;
import com.acme.common.service.BarcodePrintingCommonService;
import com.acme.common.service.model.SetPrintingDataBean;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.SupplierMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose methods run on the inventory transaction manager with REQUIRED
 * propagation, so they join a transaction the caller already has open.
 */
@Service
public class SetPrintingDataServiceImpl implements SetPrintingDataService{

	/**
	 * Source of HQL queries, lookups by id and the current tenant identity that scopes every
	 * query.
	 */
	@Autowired
	private InventoryDataRepository	inventoryDataRepository;
	/**
	 * Used to turn a BigDecimal total into tag text through replaceNumberWithCharacters with a
	 * caller-supplied digit code.
	 */
	@Autowired
	private BarcodePrintingCommonService barcodePrintingService;
	/**
	 * Returns the batch-stock own codes of a set, read-only.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
	public List<Long> getBatchCodeList(Integer setNo, Integer setItemCode)  {
		
		// The isCompleteFlag=false filter keeps only rows not yet marked complete, so the result
		// can be shorter than the set, or empty.
		String queryString = " select a.ownCode from InventoryBatchstock a "
		+ "where a.setNo=:setNo and a.setItemCode=:setItemCode and a.compCode=:compCode and a.tenantCode=:tenantCode and a.isCompleteFlag=false  ";

		Query query=inventoryDataRepository.createQuery(queryString.toString());
		query.setParameter("setNo", setNo);
		query.setParameter("setItemCode", setItemCode);
		query.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		List<Long> batchCodeList=query.list();
		return batchCodeList;
	}
	
	/**
	 * Returns one column map that summarises the whole set, plus the supplier's entry code and
	 * name when they can be found.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
	public Map<String, Object> getSetPrintingData(Integer setNo, Integer setItemCode) {
		Map<String, Object> setPrinitngData=new HashMap<String, Object>();
		
		
		// Grouping by setNo alone folds all of the set's position-1 rows into one result row. The
		// SUM columns total the set: rows with 2 and 3 pieces give Pcs 5. ItemAmount adds item,
		// clubbed item and service-charge amounts per row, taking nulls as 0. The inner joins to
		// both item masters and to the movement drop rows that have no match.
		String queryString=" SELECT f.setNo as setNo,s.name as setName,a.itemCode as itemCode ,a.categoryCode as categoryCode , a.locationCode AS locationCode,a.labelNo as LabelNo,a.barCode as BarCode , a.purity AS CT , b.name as Item_Name, COALESCE(c.name,'') AS setCategory,COALESCE(c.entryCode,'') as Category_EntryCode , SUM(a.balQtyInPacking) AS Pcs,a.rate as Rate,SUM(a.balQtyInUnitGross) AS Gross_Wt, SUM(a.balQtyInUnitNet) AS Net_Wt,SUM(a.balQtyInUnitFine) AS Fine_Wt,  SUM(a.clubbedItemQtyInUnit) AS Stn_Wt,SUM(f.clubbedItemAmount) AS Stone_Amount,a.entryClubCode as entryClubCode,SUM(a.clubbedServiceChargesAmount) as TotalServiceCharges "
		+ " ,  SUM(a.clubbedItemQtyInPacking) AS Stone_Pcs, a.expiryDate as ExpiryDate , SUM((COALESCE(a.itemAmount,0) + COALESCE(f.clubbedItemAmount,0) + COALESCE(a.clubbedServiceChargesAmount,0)))as ItemAmount , COALESCE(d.printAs,'') AS PurityPrintAs ,COALESCE(b.entryCode,'') as itemShortName ,COALESCE(c.entryCode,'') as categoryShortName, a.entryClubCode as batchCode ,COALESCE(b.unitOfMeasurement,'') as stoneUnit  ,a.branchInDate AS stockDate,e.name AS inLocationName " 
		+ " ,CONCAT(f.voucherSeries,'-',f.voucherNo)AS labelingDocNo,f.invMonth AS labelingMonth,f.invYear As labelingYear,SUM(a.clubbedItemQtyInUnit) as StnWt,a.supplierCode as supplierCode,a.stockInDate as labelingDate "        
		+ " ,f.ownCode As invMovOwnCode,b.gstPercentage as GstPer,COALESCE(a.printCount,0) as printCount"         
		+ " FROM InventoryBatchstock a "
		+ " JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode AND " 
		+ " b.id.tenantCode=a.tenantCode " 
		+ " JOIN ItemMaster s ON a.setItemCode=s.id.masterCode AND s.id.compCode=a.compCode AND " 
		+ " s.id.tenantCode=a.tenantCode " 
		+ " JOIN InventoryMovement f ON " 
		+ " f.compCode = a.compCode " 
		+ " AND f.tenantCode = a.tenantCode " 
		+ " AND f.batchCode =a.ownCode AND f.ownCode=a.inventoryMovementOwnCode " 
		+ " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode " 
		+ " AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode " 
		+ " LEFT JOIN PurityMaster d ON d.id.masterCode=a.purityCode " 
		+ " AND d.id.compCode=a.compCode AND d.id.tenantCode=a.tenantCode " 
		+ " LEFT JOIN LocationMaster e ON a.locationCode = e.id.masterCode AND e.id.compCode = a.compCode " 
		+ " AND e.id.tenantCode = a.tenantCode " 		                                               
		+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
		+ " AND a.entryClubPosition=1 AND a.setNo =:setNo AND a.setItemCode=:setItemCode Group by a.setNo ";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("setNo", setNo);
		hqlQuery.setParameter("setItemCode", setItemCode);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		// ALIAS_TO_ENTITY_MAP keys each value by its alias exactly as written, case included, so
		// callers must read "Gross_Wt", "supplierCode", "printCount" and so on.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// uniqueResult expects at most one row, which the setNo grouping under a fixed setNo
		// gives.
		setPrinitngData=(Map<String, Object>) hqlQuery.uniqueResult();
		
		TenantIdentity tenantId = inventoryDataRepository.getTenantIdentity();
		
		// Supplier Name
		SupplierMasterId supplierId = new SupplierMasterId();
		supplierId.setCompCode(tenantId.getCompCode());
		supplierId.setTenantCode(tenantId.getTenantCode());
		// The supplier key combines the tenant's company and tenant codes with the row's
		// supplierCode, which is cast to Integer.
		supplierId.setMasterCode((Integer) setPrinitngData.get("supplierCode"));

		SupplierMaster supplier = (SupplierMaster) inventoryDataRepository.getById(SupplierMaster.class, supplierId);

		// The two supplier keys are added only when the supplier exists and its entry code is
		// non-empty. Otherwise the returned map has neither key.
		if (supplier != null && supplier.getEntryCode().length() > 0) {

			setPrinitngData.put("SupplierEntryCode", supplier.getEntryCode());

			setPrinitngData.put("SupplierName", supplier.getName());

		}
		return setPrinitngData;
	}
	
	/**
	 * Returns one column map per set item, keyed 1..n. As a side effect it stores the items'
	 * movement own codes in the bean.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
	public Map<Integer, Map<String, Object>> getSetItemDetails(List<Long> batchOwnCodeList,SetPrintingDataBean setPrintingDataBean) {
		
		int i = 1;
		Map<Integer,Map<String, Object>> filteredItemDetails=new HashMap<Integer, Map<String,Object>>();
		List<Map<String, Object>> itemDetails=new ArrayList<Map<String, Object>>();
		List<Long> invOwnCodeList=new ArrayList<Long>();
		
		
		// This is the per-row form of the set query, with no grouping and no set-item join, using
		// short aliases such as IBARC and IGW. Ordering by item name, then label number, fixes the
		// numbering applied below.
		String queryString=" SELECT a.itemCode as setItemCode ,a.categoryCode as setCategoryCode , a.locationCode AS setLocationCode,a.labelNo as setLabelNo,a.barCode as IBARC , a.purity AS ICT , b.name as INAM, COALESCE(c.name,'') AS setCategory,COALESCE(c.entryCode,'') as setCategory_EntryCode , a.balQtyInPacking AS IPCS,a.rate as setRate,a.balQtyInUnitGross AS IGW, a.balQtyInUnitNet AS INW,a.balQtyInUnitFine AS IFW,  a.clubbedItemQtyInUnit AS ISTW,f.clubbedItemAmount AS ISTAM,a.entryClubCode as setEntryClubCode,a.clubbedServiceChargesAmount as ICLSC "
		+ " ,  a.clubbedItemQtyInPacking AS ISTPCS, a.expiryDate as setExpiryDate , (COALESCE(a.itemAmount,0) + COALESCE(f.clubbedItemAmount,0) + COALESCE(a.clubbedServiceChargesAmount,0) )as IAMT , COALESCE(d.printAs,'') AS setPurityPrintAs ,COALESCE(b.entryCode,'') as setItemShortName ,COALESCE(c.entryCode,'') as setCategoryShortName, a.entryClubCode as setbatchCode ,COALESCE(b.unitOfMeasurement,'') as setStoneUnit  ,a.branchInDate AS setStockDate,e.name AS setInLocationName "
		+ " ,CONCAT(f.voucherSeries,'-',f.voucherNo)AS setLabelingDocNo,f.invMonth AS labelingMonth,f.invYear As labelingYear,a.clubbedItemQtyInUnit as StnWt,a.supplierCode as supplierCode,a.stockInDate as labelingDate "
		+ " ,f.ownCode As invMovOwnCode,b.gstPercentage as GstPer"
		+ " FROM InventoryBatchstock a "
		+ " JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode AND " 
		+ " b.id.tenantCode=a.tenantCode " 
		+ " JOIN InventoryMovement f ON "
		+ " f.compCode = a.compCode "
		+ " AND f.tenantCode = a.tenantCode "
		+ " AND f.batchCode =a.ownCode AND f.ownCode=a.inventoryMovementOwnCode "
		+ " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode " 
		+ " AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode " 
		+ " LEFT JOIN PurityMaster d ON d.id.masterCode=a.purityCode " 
		+ " AND d.id.compCode=a.compCode AND d.id.tenantCode=a.tenantCode " 
		+ " LEFT JOIN LocationMaster e ON a.locationCode = e.id.masterCode AND e.id.compCode = a.compCode " 
		+ " AND e.id.tenantCode = a.tenantCode " 		                                               
		+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
		+ " AND a.entryClubPosition=1 AND a.ownCode IN (:batchStockOwnCodeList) Order by b.name,a.labelNo ";
	
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		// setParameterList expands the list into the IN clause, one bound value per own code.
		hqlQuery.setParameterList("batchStockOwnCodeList", batchOwnCodeList);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		itemDetails=hqlQuery.list();
		// The distinct step keeps the first-seen order. Movement codes 7, 7, 9 become [7, 9],
		// which the stone and labour queries then filter on through the bean.
		invOwnCodeList = itemDetails.stream().map(m -> (Long) m.get("invMovOwnCode")).distinct().collect(Collectors.toList());
		setPrintingDataBean.setInvOwnCodeList(invOwnCodeList);
		
		// Keys start at 1 and follow query order, so key 1 is the first item by name and label. An
		// empty result gives an empty map.
		for(Map<String, Object> data : itemDetails) {
			filteredItemDetails.put(i, data);
			i++;
		}
	
		
		return filteredItemDetails;

	}





	/**
	 * Returns stone movement rows summed per item code and rate for the given position-1 movement
	 * own codes.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
	public List<Map<String, Object>> getSetStoneDetails(List<Long> invOwnCodeList) {
		
		int i = 1;
          Map<Integer,Map<String, Object>> filteredItemDetails=new HashMap<Integer, Map<String,Object>>();
		
		// Position-2 movements whose entryClubCode is one of the given codes, and that have a
		// positive piece count or gross weight, are grouped by item code and rate. Subtype 5 rows
		// fill the Dia columns and subtypes 4 and 6 fill the Cstn columns, each COALESCEd to zero.
		// diaflag is 0 only when every row of a group is subtype 5, so those groups sort first.
		// Rows with no item master take the ELSE branches.
		String queryString=" SELECT a.itemCode as stoneCode ,a.categoryCode as stoneCategoryCode , COALESCE(Sum(case When b.itemSubTypeCode =5 Then a.qtyInPacking Else 0 End ),0) As DiaPcs , COALESCE(Sum(case When b.itemSubTypeCode =5 Then a.qtyInUnitGross Else 0 End ),0.000) As DiaWt , COALESCE(Sum(case When b.itemSubTypeCode =5 Then a.itemAmount Else 0 End ),0.00) As DiaAmt , COALESCE(Sum(case When b.itemSubTypeCode in (4,6) Then a.qtyInPacking Else 0 End ),0) As CstnPcs , COALESCE(Sum(case When b.itemSubTypeCode in (4,6) Then a.qtyInUnitGross Else 0 End ),0.000) As CstnWt , COALESCE(Sum(case When b.itemSubTypeCode in (4,6) Then a.itemAmount Else 0 End ),0.00) As CstnAmt ,  Max(a.rate) AS StoneRate "
		 + " ,Max(case when b.itemSubTypeCode = 5 then 0 else 1 end ) as diaflag "
		 + " ,  a.locationCode AS stoneLocationCode, COALESCE(c.name,'') AS SubStoneName, b.name as Stn_Name , a.qtyInPacking AS StonePcs,a.qtyInUnitGross AS StoneWeight, a.rate AS StoneRate,a.itemAmount AS StoneAmount , a.entryClubCode as entryClubCode,a.ownCode as invMovOwnCode "                    
		 + " , COALESCE(b.entryCode,'') as stoneItemShortName ,COALESCE(c.entryCode,'') as stoneCategoryShortName "                                                    
		 + " ,  b.itemSubTypeCode as itemType,a.purchaseRate as purchaseRate,b.subtractFromGrossWt as subtractFromGrossWt  ,COALESCE(b.unitOfMeasurement,'') as unitOfMeasurement,a.itemCode as itemCode "
		 + " FROM InventoryMovement a  "                                            
		 +" Left JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode AND " 
		 + " b.id.tenantCode=a.tenantCode " 
		 + " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode " 
		 + " AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode " 
		 + " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
		 +" AND a.entryClubPosition=2 AND a.entryClubCode IN (:invOwnCodeList)  AND ( a.qtyInPacking > 0 OR a.qtyInUnitGross>0) Group By a.itemCode,a.rate  order by diaflag ";
	    	
      
                 Query hqlQuery = null;
                  hqlQuery = inventoryDataRepository.createQuery(queryString);
                  hqlQuery.setParameterList("invOwnCodeList", invOwnCodeList);
                  hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
                  hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
                  hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
                  // Each element is an alias-keyed map. The list is empty when nothing matches.
                  List<Map<String, Object>> stoneDetailsModelList = hqlQuery.list();
                  
		return stoneDetailsModelList;
	}

	/**
	 * Returns true only when none of the given batch-stock rows has isCompleteFlag=1.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
	public boolean checkSetBarcodeForSaleOrBatch(List<Long> batchStockOwnCodeList) {
		int count=0;
		 // The count is cast to integer in the query so that uniqueResult returns an Integer for
		 // the cast below.
		 String queryString=" select cast(count(*) AS integer) from InventoryBatchstock  where compCode =:compCode and tenantCode =:tenantCode "
		 		+ " and  ownCode IN (:batchStockOwnCodeList) AND isCompleteFlag=1 ";

		           Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		           hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		           hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		           hqlQuery.setParameterList("batchStockOwnCodeList", batchStockOwnCodeList);
		           count=(Integer) hqlQuery.uniqueResult();				
		           // With three own codes of which one is complete, count is 1 and the method
		           // returns false.
		           if(count > 0) {
		        	   return false;
		           }else {
		        	   return true;
		           }
	}
	
	
	/**
	 * Lists barcodes of the given batch-stock rows that have isCompleteFlag=1, for display next to
	 * a failed check.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
	public List<String> getSaledOrTransferedBarcodes(List<Long> batchOwnCodesList){
		List<String> barCodeList=new ArrayList<String>();
		 String queryString=" select  barCode from InventoryBatchstock  where compCode =:compCode and tenantCode =:tenantCode "
		 		+ " and  ownCode IN (:batchStockOwnCodeList) AND isCompleteFlag=1 ";

		           Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		           hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		           hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		           hqlQuery.setParameterList("batchStockOwnCodeList", batchOwnCodesList);
		           // Only the first 10 barcodes come back, however many rows match.
		           hqlQuery.setFirstResult(0);
		           hqlQuery.setMaxResults(10); 
				   barCodeList= hqlQuery.list();
				   
		           return barCodeList;
	}
	
	
	/**
	 * Returns the set as a single aggregated print row, in the same shape as a single-barcode
	 * print row.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,readOnly = true)
	public List<Map<String, Object>> getSetPrintingDetails(SetPrintingModel setPrintingModel) {
	

		
		// itemName joins the set item's name and set number, so a set item named "Ring" in set 12
		// gives "Ring-12". rateOrLabourcharge sums each row's rate when its item's
		// valueCalculationMethod is 1, and its clubbed service charges otherwise. diamondWeight
		// and colourStoneWeight are constant 0 columns.
		String queryString1=" SELECT a.ownCode as inventoryBatchCode,a.itemCode as itemCode ,a.categoryCode as categoryCode , a.locationCode AS locationCode,a.labelNo as labelNo,a.barCode as barCode , a.purity AS purity ,concat(s.name,'-',a.setNo) AS itemName, COALESCE(c.name,'') AS categoryName, "   
		+"  SUM(a.balQtyInPacking) AS pcs,a.rate as Rate,SUM(a.balQtyInUnitGross) AS grossWeight, SUM(a.balQtyInUnitNet) AS netWeight,SUM(a.balQtyInUnitFine) AS fineWeight,  a.clubbedItemQtyInUnit AS Stn_Wt,SUM(a.clubbedItemAmount) AS stoneAmount,a.entryClubCode as entryClubCode, SUM(a.clubbedItemQtyInPacking) AS stonePcs, a.expiryDate as expiryDate , "   
		+" SUM((CASE WHEN b.valueCalculationMethod=1 THEN COALESCE(a.rate,0)  ELSE COALESCE(a.clubbedServiceChargesAmount,0)  END))  as rateOrLabourcharge , (COALESCE(a.itemAmount,0) + COALESCE(a.clubbedItemAmount,0) + COALESCE(a.clubbedServiceChargesAmount,0) ) as itemAmount , "         
		+" a.entryClubCode as batchCode ,0 as diamondWeight , 0 as colourStoneWeight,COALESCE(a.printCount,0) as printCount "          
		+" FROM InventoryBatchstock a "
		+" JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode AND " 
		+" b.id.tenantCode=a.tenantCode "    
		+" JOIN ItemMaster s ON a.setItemCode=s.id.masterCode AND s.id.compCode=a.compCode AND "          
		+" s.id.tenantCode=a.tenantCode "         
		+" LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode "         
		+" AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode "      
		+" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
		+" AND a.entryClubPosition=1 AND a.setNo =:setNo AND a.setItemCode=:setItemCode Group by a.setNo ";
	     
        // The result has one element for a set with matching rows and is empty otherwise.
        Query hqlQuery1=inventoryDataRepository.createQuery(queryString1);
        hqlQuery1.setParameter("setNo", setPrintingModel.getSetNo());
        hqlQuery1.setParameter("setItemCode", setPrintingModel.getSetItemCode());
        hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> barcodeDetailsModelList = hqlQuery1.list();
		return barcodeDetailsModelList;
	
	}

/**
 * Increments the print count for all of the set's position-1 rows in one write transaction.
 */
@Override
@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,readOnly = false)
public void updateSetPrintCount(SetPrintingModel setPrintingModel) {
	
	
	// One statement increments printCount on every position-1 row of the set. A null printCount
	// is taken as 0 before the increment, as the read queries also COALESCE it to 0.
	String queryString1="update InventoryBatchstock  set printCount=COALESCE(printCount,0)+1  WHERE compCode=:compCode AND tenantCode=:tenantCode " 
			+" AND entryClubPosition=1 AND setNo=:setNo AND setItemCode=:setItemCode ";
     
    Query hqlQuery =inventoryDataRepository.createQuery(queryString1);
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
	hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
	hqlQuery.setParameter("setNo", setPrintingModel.getSetNo());
	hqlQuery.setParameter("setItemCode", setPrintingModel.getSetItemCode());
	
	
	// Any exception from the update is rethrown as AcmeException, with the original exception's
	// text appended to the message.
	try {
		hqlQuery.executeUpdate();
	} catch (Exception ex) {
		throw new AcmeException("Can Not update  :-" + ex);
	}
	
	
}

/**
 * Returns flat numbered keys describing the diamond and coloured-stone totals per stone name for
 * the given movement own codes.
 */
@Override
@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
public Map<String, Object> getDiamondAndStoneDetails(List<Long> invOwnCodeList) {
	
	Map<String, Object> stoneAndDiamond=new HashMap<String, Object>();
	 List<Map<String, Object>> stnDiaDetailList = new ArrayList<>();
  
// Rows are grouped by item name. For each weight column, the first WHEN adds the gross weight
// unchanged when its condition holds, and a row reaching the 'GM' branch adds its weight times 5,
// so a 0.2 GM row adds 1.0. The inner join to ItemMaster drops movements without an item master.
String queryString=" SELECT a.itemCode as stoneCode ,b.valueCalculationMethod as valCal,a.categoryCode as stoneCategoryCode , Sum (case When b.itemSubTypeCode =5 Then a.qtyInPacking Else 0 End ) As DiaPcs , "
 + " Sum(case When b.itemSubTypeCode =5 or COALESCE(b.unitOfMeasurement,'')='CT'   Then a.qtyInUnitGross  When b.itemSubTypeCode =5 or COALESCE(b.unitOfMeasurement,'')='GM' "
 + " Then (a.qtyInUnitGross*5)  Else 0 End ) As DiaWt , "
 + " Sum(case When b.itemSubTypeCode =5 Then a.itemAmount Else 0 End ) As DiaAmt , "
 + " Sum(case When b.itemSubTypeCode in (4,6) Then a.qtyInPacking Else 0 End ) As CstnPcs , "
 + " Sum(case When b.itemSubTypeCode in (4,6) or COALESCE(b.unitOfMeasurement,'')='CT' Then a.qtyInUnitGross  When b.itemSubTypeCode =5 or COALESCE(b.unitOfMeasurement,'')='GM' Then (a.qtyInUnitGross*5) Else 0 End ) As CstnWt , "
 + " Sum(case When b.itemSubTypeCode in (4,6) Then a.itemAmount Else 0 End ) As CstnAmt ,  Max(a.rate) AS StoneRate "
 + " ,Max(case when b.itemSubTypeCode = 5 then 0 else 1 end ) as diaflag "
 + " ,  a.locationCode AS stoneLocationCode, COALESCE(c.name,'') AS SubStoneName, b.name as Stn_Name , "
 + " a.qtyInPacking AS StonePcs,a.qtyInUnitGross AS StoneWeight, a.rate AS StoneRate,a.itemAmount AS StoneAmount , a.entryClubCode as entryClubCode,a.ownCode as invMovOwnCode "                    
 + " , COALESCE(b.entryCode,'') as stoneItemShortName ,COALESCE(c.entryCode,'') as stoneCategoryShortName "                                                    
 + " ,  b.itemSubTypeCode as itemType,a.purchaseRate as purchaseRate,b.subtractFromGrossWt as subtractFromGrossWt  ,COALESCE(b.unitOfMeasurement,'') as unitOfMeasurement,a.itemCode as itemCode "
 + " FROM InventoryMovement a  "         
 +" JOIN ItemMaster b ON a.itemCode=b.id.masterCode AND b.id.compCode=a.compCode AND " 
 + " b.id.tenantCode=a.tenantCode " 
 + " LEFT JOIN CategoryMaster c ON a.categoryCode=c.id.masterCode " 
 + " AND c.id.compCode=a.compCode AND c.id.tenantCode=a.tenantCode " 
 + " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
 +" AND a.entryClubPosition=2 AND a.entryClubCode IN (:invOwnCodeList)  AND ( a.qtyInPacking > 0 OR a.qtyInUnitGross>0) Group By  b.name ";
    	

  Query hqlQuery = null;
   hqlQuery = inventoryDataRepository.createQuery(queryString);
  hqlQuery.setParameterList("invOwnCodeList", invOwnCodeList);
  hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
  hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
  hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
  // The result is empty when no position-2 rows match, and then the returned map is empty.
  stnDiaDetailList= hqlQuery.list();
  // i numbers subtype-5 entries and j numbers all others, each starting at 1 independently.
  int i =1;
  int j =1;
  for (Map<String, Object> data : stnDiaDetailList) {
	  // itemType is compared as text, so only subtype 5 takes the Dia branch, and every other
	  // subtype, 4 and 6 included, takes the Cstn branch.
	  if(data.get("itemType").toString().equalsIgnoreCase("5")) {
		  // A detail line joins the name, weight and piece count. Name "Round", DiaWt 0.50 and
		  // DiaPcs 10.000 give "Round  0.50 CT | 10 PCs ", because the pieces go through
		  // BigDecimal.intValue, which drops any fraction.
		  String diamDet=data.get("Stn_Name").toString().concat("  ")
			      .concat(data.get("DiaWt").toString()).concat(" CT | ").concat(String.valueOf((new BigDecimal(data.get("DiaPcs").toString())).intValue() )).concat(" PCs ");
		  // Keys are suffixed with the running counter, giving DiaPcs1, DiaWt1, DiaAmt1, DiaName1
		  // and diamDet1 for the first diamond group, then the same names ending in 2 for the
		  // second.
		  stoneAndDiamond.put("DiaPcs".concat(String.valueOf(i)),data.get("DiaPcs"));
		  stoneAndDiamond.put("DiaWt".concat(String.valueOf(i)),data.get("DiaWt"));
		  stoneAndDiamond.put("DiaAmt".concat(String.valueOf(i)),data.get("DiaAmt"));
		  stoneAndDiamond.put("DiaName".concat(String.valueOf(i)),data.get("Stn_Name"));
		  stoneAndDiamond.put("diamDet".concat(String.valueOf(i)),diamDet);
		  i++;
	  }else {
		  // Built the same way as the diamond line but from CstnWt and CstnPcs, and stored under
		  // Cstn keys numbered by j.
		  String stnDet=data.get("Stn_Name").toString().concat("  ")
			      .concat(data.get("CstnWt").toString()).concat(" CT | ").concat(String.valueOf((new BigDecimal(data.get("CstnPcs").toString())).intValue())).concat(" PCs ");
		  stoneAndDiamond.put("CstnPcs".concat(String.valueOf(j)),data.get("CstnPcs"));
		  stoneAndDiamond.put("CstnWt".concat(String.valueOf(j)),data.get("CstnWt"));
		  stoneAndDiamond.put("CstnAmt".concat(String.valueOf(j)),data.get("CstnAmt"));
		  stoneAndDiamond.put("CstnName".concat(String.valueOf(j)),data.get("Stn_Name"));
		  stoneAndDiamond.put("stnDet".concat(String.valueOf(j)),stnDet);
		  j++;
	  }
  }
  
return stoneAndDiamond;
	
  }

/**
 * Returns the set's item barcodes and a tag value encoded from the total amount, and stores the
 * movement own codes in the bean.
 */
@Override
@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
public Map<String, Object> getItemDetails(SetPrintingDataBean setPrintingDataBean) {

	List<Map<String, Object>> itemDetails=new ArrayList<Map<String, Object>>();
	Map<String, Object> items=new HashMap<String, Object>();
	List<Long> invOwnCodeList=new ArrayList<Long>();
	
	// One row per position-1 batch-stock row of the bean's batch code list, ordered by label
	// number. The left join to ItemMaster supplies calcOn, the item's value calculation method.
	String queryString=" SELECT  a.barCode as IBARC,f.ownCode as invMovOwnCode,f.itemCode as itemCode,im.valueCalculationMethod as calcOn  ,f.itemAmount as itemAmount,f.clubbedItemAmount as clubbedItemAmount "
			+ " , f.clubbedServiceChargesAmount as clubbedServiceChargesAmount "
			+" FROM InventoryBatchstock a "
			+" JOIN InventoryMovement f ON " 
			+" f.compCode = a.compCode " 
			+" AND f.tenantCode = a.tenantCode " 
			+" AND f.batchCode =a.ownCode AND f.ownCode=a.inventoryMovementOwnCode " 
			+" LEFT JOIN ItemMaster im ON f.itemCode=im.id.masterCode AND im.id.compCode=f.compCode AND im.id.tenantCode=f.tenantCode "  
			+" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
			+" AND a.entryClubPosition=1 AND a.ownCode IN (:batchStockOwnCodeList) Order by a.labelNo ";
			
	Query hqlQuery = inventoryDataRepository.createQuery(queryString);
	hqlQuery.setParameterList("batchStockOwnCodeList", setPrintingDataBean.getBatchCodeList());
	hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
	hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
	hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    itemDetails=hqlQuery.list();
    
    Object tvTagValue="";
    BigDecimal totalTV=BigDecimal.ZERO;
    // Later holds the K-series flag of each row in turn, and chooses the tag prefix after the loop
    // below.
    int isKseris=0;
    // Flag each item as K-series when its item code appears in the K-series list
    for(Map<String, Object> map :itemDetails) {
    	int itemCode=(Integer)map.get("itemCode");
    
    // Each item is marked 1 as soon as its code matches an entry in the bean's K-series list.
    // Non-matching entries seen before a match write 0, and the break keeps a later mismatch from
    // overwriting the 1. With an empty K-series list the key is never set.
    for(Map<String, Object> map1 :setPrintingDataBean.getkSeriesItemList()) {
    	int itemCodenew=Integer.parseInt(map1.get("itemCode").toString());
    	 if(itemCode == (itemCodenew)) {
    		 map.put("isKseries", 1);
    		 isKseris=1;
    		 break;
    	 }else {
    		 map.put("isKseries", 0);
    	 }
    	 
    }
    	
    	
}
    
    
    // Each row adds to totalTV by one of three rules: K-series, calcOn 1, or any other calcOn.
    for(Map<String, Object> map :itemDetails) {
       int valCal=	Integer.parseInt(map.get("calcOn").toString());
       // A missing isKseries key, as with an empty K-series list, counts as 0. Because this
       // assignment runs for every row, after the loop isKseris holds the flag of the last row in
       // label order.
       isKseris=map.get("isKseries")==null?0:Integer.parseInt(map.get("isKseries").toString());
       if(isKseris == 1) {
    	   // A K-series row adds its clubbed item and service-charge amounts divided by this value
    	   // and rounded half-up to 2 decimals. For example, 1200 + 300 gives 517.24.
    	   BigDecimal val=new BigDecimal(2.9);
   		BigDecimal clubbedItemAmount=(BigDecimal) map.get("clubbedItemAmount");
   		BigDecimal clubbedServiceChargesAmount=(BigDecimal) map.get("clubbedServiceChargesAmount");
   		
   		totalTV=totalTV.add(clubbedItemAmount.add(clubbedServiceChargesAmount).divide(val,2,RoundingMode.HALF_UP));
       }else {
       // A calcOn 1 row adds its own item amount. For example, 2500 adds 2500.
       if(valCal==1) {
    	   totalTV=totalTV.add((BigDecimal) map.get("itemAmount"));
       }
       else {
    	BigDecimal clubbedItemAmount=(BigDecimal) map.get("clubbedItemAmount");
		BigDecimal clubbedServiceChargesAmount=(BigDecimal) map.get("clubbedServiceChargesAmount");
		
		// Any other calcOn adds the clubbed item and service-charge amounts unrounded, so 1200 +
		// 300 adds 1500.
		totalTV=totalTV.add(clubbedItemAmount).add(clubbedServiceChargesAmount) ;
      
       }
       }
    }
    
	// The digit code from the bean decides how replaceNumberWithCharacters renders the total.
	tvTagValue=barcodePrintingService.replaceNumberWithCharacters(setPrintingDataBean.getDigitCode(), totalTV);
	
	 String tagValue="";
	 // The prefix is "KV - " when the last row processed was K-series and "TV - " otherwise.
	 if(isKseris == 1) {
		 tagValue="KV - ".concat(tvTagValue.toString());
	 }else {
		 tagValue="TV - ".concat(tvTagValue.toString());
	 }
	   // A zero total, including the case of no rows, stores an empty tagValue rather than a
	   // prefixed zero.
	   if(totalTV.compareTo(BigDecimal.ZERO)!=0) {
		   items.put("tagValue", tagValue);
	   }else {
		   items.put("tagValue", "");
	   }
 int i=1;
 // Barcodes are stored as setItem1, setItem2 and so on, in label-number order.
 for(Map<String, Object> map :itemDetails) {
   items.put("setItem"+i, map.get("IBARC"));
   i++;
  }
   // Same distinct, order-keeping extraction as in getSetItemDetails, written to the same bean
   // field.
   invOwnCodeList = itemDetails.stream().map(m -> (Long) m.get("invMovOwnCode")).distinct().collect(Collectors.toList());
   setPrintingDataBean.setInvOwnCodeList(invOwnCodeList);
   
return items;
}

/**
 * Returns the encoded sum of labour, wastage and other charges for the given position-1 movement
 * own codes, under the key "labourCharges".
 */
@Override
@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
public Map<String, Object> getLabourCharges(List<Long> invOwnCode, String digitalCode) {
	Map<String, Object> labourCharges1=new HashMap<String, Object>();
	// Position-3 movements are split by unitCode: 1 fills the labour columns, 2 the wastage
	// columns and 3 OtherCharges. A row with any other unit code gives zeros. The left join adds
	// the labour charge type name when one exists.
	String queryString = " SELECT  COALESCE((CASE WHEN a.unitCode=1 THEN a.rate ELSE 0 END ),0) AS LabourRate, "   
            +" COALESCE((CASE WHEN a.unitCode=1 THEN a.itemAmount ELSE 0 END ),0) AS LabourAmount, "
            +" COALESCE((CASE WHEN a.unitCode =1 THEN a.valueCalculationMethod ELSE 0 END ),0) AS LabourOnCode, "
            +"COALESCE((CASE WHEN a.unitCode=2 THEN a.rate ELSE 0 END ),0) AS WastageRate,  "
            +"COALESCE((CASE WHEN a.unitCode=2 THEN a.itemAmount ELSE 0 END ),0) AS WastageAmount,  "
            +"COALESCE((CASE WHEN a.unitCode=2 THEN a.valueCalculationMethod ELSE 0 END ),0) AS WastageOnCode,  "
            +" COALESCE((CASE WHEN a.unitCode=2 THEN a.qtyInUnitGross ELSE 0 END ),0) AS WastageWeight , "
            +" COALESCE((CASE WHEN a.unitCode=3 THEN a.itemAmount ELSE 0 END ),0) AS OtherCharges,  "
            +" (d.name) AS LabourType  "
            +" FROM InventoryMovement a  "
            +" LEFT JOIN LabourChargesType d On a.categoryCode=d.id.masterCode AND d.id.compCode=a.compCode AND  "
            +" d.id.tenantCode=a.tenantCode  "           
            +" WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
            +" AND a.entryClubPosition=3 AND a.entryClubCode in (:invOwnCode)  ";
            
    Query hqlQuery = inventoryDataRepository.createQuery(queryString);
    hqlQuery.setParameterList("invOwnCode", invOwnCode);
  hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
  hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
  hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
 
  List<Map<String, Object>> labourDetails=hqlQuery.list();
  BigDecimal labourCharges=BigDecimal.ZERO;
  // Since each row's unitCode selects at most one nonzero amount, the loop sums every charge row
  // once. Rows of 400 labour and 150 wastage total 550, and no rows give zero.
  for(Map<String, Object> map :labourDetails) {
	   
	  // Amounts are rebuilt from their text form so that whatever numeric type the query returns
	  // becomes a BigDecimal.
	  BigDecimal labourAmount=new BigDecimal(map.get("LabourAmount").toString());
	  BigDecimal wastageAmount=  new BigDecimal(map.get("WastageAmount").toString());
	  BigDecimal otherCharges=  new BigDecimal(map.get("OtherCharges").toString());
	  labourCharges=labourCharges.add(labourAmount).add(wastageAmount).add(otherCharges);
	  
  }
  
  String labcharge="";
  // The total is encoded with the given digit code. The cast assumes replaceNumberWithCharacters
  // returns a String here.
  labcharge=	(String) barcodePrintingService.replaceNumberWithCharacters(digitalCode, labourCharges);
	labourCharges1.put("labourCharges", labcharge);
  
	return labourCharges1;
}
}
