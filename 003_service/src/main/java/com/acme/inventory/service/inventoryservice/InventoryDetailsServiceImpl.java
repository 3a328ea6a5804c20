/*
 * Looks up inventory stock by barcode, label number or set number and assembles what a barcode
 * screen needs: the main batch-stock or movement record, its attributes, its clubbed stone lines
 * and its service-charge lines, plus master-data names read through InventoryMasterService. Most
 * queries are scoped to the company and tenant held by the repository's TenantIdentity, and
 * several keep only rows whose isCompleteFlag is false. getInventoryDetailsService is the main
 * entry: it branches on labelNo, taking movement-based data when labelNo is positive and
 * batch-stock data otherwise, then merges category labour settings into the service charges
 * through getCategoryLabourDetails. The remaining methods serve related lookups such as rate-range
 * rows, set barcodes, quotation-note barcode checks and labour-mismatch validation.
 */
package com.acme.inventory.service.inventoryservice;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataType;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.LabourCalculationMethod;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.EmployeeMaster;
import com.acme.inventory.core.persistence.document.EmployeeMasterId;
import com.acme.inventory.core.persistence.document.InventoryBatchclubbing;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.core.persistence.document.InventoryUsedReferenceId;
import com.acme.inventory.core.persistence.document.SubCategoryMaster;
import com.acme.inventory.core.persistence.document.SubCategoryMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.InventoryAttributeDetails;
import com.acme.inventory.service.model.InventoryClubbedItemDetails;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.LabourTypeModel;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean whose collaborators arrive through the constructor and are kept in fields;
 * it keeps no other state, so each result depends only on the arguments, the current tenant
 * identity and the database.
 */
@Service
public class InventoryDetailsServiceImpl extends BaseTransactionServiceForInventory implements InventoryDetailsService {

	/**
	 * Supplies Criteria, HQL and native SQL queries, entity loads by id, and the TenantIdentity
	 * whose company, tenant and financial-year values scope the filters below.
	 */
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Reads single master-data columns by table name, column name and code, and builds the item,
	 * category and labour-type models used to enrich results.
	 */
	private InventoryMasterService inventoryMasterService;

	/**
	 * Turns dates into the strings passed to the rate-instance lookup and embedded in the range
	 * query.
	 */
	private DateUtility dateUtility;

	@Autowired
	public InventoryDetailsServiceImpl(InventoryDataRepository inventoryDataRepository,
									   InventoryMasterService inventoryMasterService,
									   DateUtility dateUtility)
	{
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService = inventoryMasterService;
		this.dateUtility = dateUtility;
	}
	/**
	 * Resolves a barcode to the ownCode of an open batch-stock row at one of the given locations.
	 * One match returns its ownCode; no match returns 0; several matches append every ownCode to
	 * batchOwnCode and return 0, unless two neighbouring rows share the same labelNo/itemCode
	 * pair, in which case -1 is returned. batchOwnCode has already been filled when -1 comes back.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public long getBatchOwnCodeFromBarCode(String barCode, int compCode, List<Integer> locationList,
																								List<Long> batchOwnCode, List<Long> itemList) {

		// Zero stands for "no single match"; -1 is assigned only on a duplicate label key.
		long ownCode = 0;
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		ProjectionList  projectionList= Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
		// compCode comes from the argument here, whereas the other lookups in this class take it
		// from the tenant identity.
		criteria.add(Restrictions.eq("compCode", compCode))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("barCode", barCode))
				.add(Restrictions.in("locationCode", locationList))
				.add(Restrictions.in("isCompleteFlag", new Object[] {false}))
				.setProjection(Projections.projectionList().add(Projections.property("labelNo"), "labelNo")
										   .add(Projections.property("itemCode"), "itemCode")
										   .add(Projections.property("ownCode"), "ownCode"));
				// Each row becomes a map keyed by the projection aliases labelNo, itemCode and
				// ownCode, which the loops below read and extend.
				criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		try {
			if (!criteria.list().isEmpty()) {
				list=criteria.list();
				if( criteria.list().size() > 1 ){
					
					// With several matches every ownCode is handed to the caller, and a labelKey
					// is built from labelNo padded to nine digits followed by itemCode padded to
					// six; labelNo 1234 with itemCode 56 gives "000001234000056".
					for(Map<String, Object> map : list){
						batchOwnCode.add((Long) map.get("ownCode"));
						map.put("labelKey", (String.format("%09d", map.get("labelNo")).concat(String.format("%06d", map.get("itemCode")))));
						map.put("count", 1);
						map.put("labelNo", map.get("labelNo"));
						map.put("itemCode", map.get("itemCode"));
					}
				} else{
					// A single match is cast straight to long, so the ownCode column must be
					// present in that row.
					ownCode = (long) list.get(0).get("ownCode");
				}
			}
			// Duplicate detection runs only when more than one row came back.
			if((!list.isEmpty())&&(list.size()>1)){
				
				// matchStr carries the key of the preceding row, so a duplicate is found only when
				// equal keys sit next to each other in the order the query returned them.
				String matchStr="";
				int itemCode=0;
				int labelNo=0;
				for(Map<String, Object> map : list){
					// At the first repeated key, that row's labelNo and then its itemCode are
					// appended to itemList when it is non-null, and the method stops with -1.
					if(map.get("labelKey").equals(matchStr)){
						map.put("count", 2);
						labelNo=(int)map.get("labelNo");
						itemCode=(int)map.get("itemCode");
						if(itemList!=null){
							itemList.add((long)labelNo);
							itemList.add((long)itemCode);
						}
						ownCode = -1;
						return ownCode;
					}
					// Rebuilds the same nine-plus-six digit key so the next row is compared
					// against this one.
					matchStr=(String.format("%09d", map.get("labelNo")).concat(String.format("%06d", map.get("itemCode"))));

				}
			
				
				
			}
		} catch (HibernateException ex) {
			// Hibernate failures are rethrown as AcmeException with the exception text appended to
			// the message.
			throw new AcmeException("Error Occured While Fetching Record Related To Entered BarCode" + ex);
		}
		return ownCode;
	}

	/**
	 * Finds the open batch-stock ownCode for a label at the given locations. With flag 1 the label
	 * and item are matched against setNo and setItemCode and the smallest ownCode of the set is
	 * projected; any other flag matches labelNo and itemCode and projects every ownCode. A single
	 * non-null result is returned; otherwise the result is 0, and several results are appended to
	 * batchOwnCode when that list is non-null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public long getBatchOwnCodeFromLabelNo(int compCode, int itemCode, int labelNo, List<Integer> locationList,
			List<Long> batchOwnCode, int flag) {
		long ownCode = 0;
		ProjectionList  projectionList= Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
		// The company code is read from the tenant identity here.
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("locationCode", locationList))
				.add(Restrictions.eq("isCompleteFlag", false));
		// Projections.min always yields exactly one row, null when nothing matches, so with flag 1
		// the result is either the smallest ownCode or 0 and batchOwnCode is never filled.
		if(flag==1){
			criteria.add(Restrictions.eq("setNo", labelNo))
					.add(Restrictions.eq("setItemCode", itemCode))
					.setProjection(Projections.min("ownCode"));
		}
		else{
			criteria.add(Restrictions.eq("labelNo", labelNo))
					.add(Restrictions.eq("itemCode", itemCode))
					.setProjection(Projections.property("ownCode"));
		}

				// The query is executed again for each list() call in this block; the checks rely
				// on every call seeing the same rows.
				if(criteria.list().size()>0){
				 if( criteria.list().size() > 1 ){
				   if (batchOwnCode != null) {
					   batchOwnCode.addAll(criteria.list());
				   }
				 } else if (criteria.list().get(0) != null) {
					// The single projected value is cast to long and returned.
					ownCode = (long) criteria.list().get(0);
				}
			 }
		 return ownCode;		  

	}

	/**
	 * Decides whether a batch-stock row still has sellable quantity, using the item's entryMode
	 * and allowNegativeBalance from ItemMaster. When negatives are not allowed, entryMode 1 needs
	 * a positive packing balance, 2 a positive net unit balance and 3 either; when negatives are
	 * allowed the answer is true. Example: entryMode 1, packing 0, net 5.2, negatives off gives
	 * false.
	 */
	@Override
	public boolean getBarCodeAvailabilityStatus(InventoryBatchstock inventoryBatchstock) {
		byte entryMode = 0 ;
		boolean allowNegative = false;
		boolean availableFlag = false;
		// Entry mode of the item
		entryMode = (byte) inventoryMasterService.getFieldValueFromEngine(inventoryBatchstock.getCompCode(),
				"ItemMaster", "entryMode",
				inventoryBatchstock.getItemCode());
		
		// Whether the item allows a negative balance
		 allowNegative = (boolean) inventoryMasterService.getFieldValueFromEngine(inventoryBatchstock.getCompCode(),
				"ItemMaster", "allowNegativeBalance",
				inventoryBatchstock.getItemCode());
		
				// Both balances are compared as doubles against 0.0, so any positive fraction such
				// as 0.001 counts as available.
				double checkValue1 =inventoryBatchstock.getBalQtyInPacking().doubleValue();
				double checkValue2 =inventoryBatchstock.getBalQtyInUnitNet().doubleValue();
				// Every branch inside also tests allowNegative, but inside this block it is
				// already known to be false.
				if(allowNegative==false){

				// PackingQty Of Barcode Available
				if(entryMode==1&&checkValue1>0.0 &&!allowNegative){
					availableFlag = true;
				}

				// unitQty Of Barcode Available
				if(entryMode==2&&checkValue2>0.0 && allowNegative==false){
					availableFlag = true;
				}

				// Packing or UnitQty Of Barcode Available
				if(entryMode==3&&(checkValue1>0.0 ||
						checkValue2>0.0) && allowNegative==false){
					availableFlag = true;
				}
			}
			else
			{
				availableFlag = true; 
			}
			// The two checks below can only set the flag to true, never clear it; both need
			// entryMode 3 and a positive balance. getItemMaster is reached only when
			// orderMainReferenceCode is not positive, because || stops at the first true operand.
			if((inventoryBatchstock.getOrderMainReferenceCode()>0L || inventoryBatchstock.getItemMaster().
				   getValueCalculationMethod() == 1)
				&&entryMode==3&&
					(checkValue1>0.0 || checkValue2>0.0)){
					availableFlag = true;
			}
			// Covers rows without an order reference, with the same entryMode 3 and balance
			// conditions as above.
			if(inventoryBatchstock.getOrderMainReferenceCode()==0L&&entryMode==3&&
					(checkValue1>0.0 || checkValue2>0.0)){
					availableFlag = true;
			}
			return availableFlag;
	

	}

	/**
	 * Builds one InventoryClubbedItemDetails per stone clubbing row of the batch that still has
	 * packing or gross balance. Quantities, rates and amounts come from the clubbing row;
	 * sub-type, subtract-from-gross flag, calculation methods, item name, category name and
	 * attributes come from master data, costing several lookups plus one attribute query per row.
	 */
	@Override
	public List<InventoryClubbedItemDetails> getClubbedInventoryDetailsForBarCode(long batchOwnCode) {
		int itemType=0;
		List<InventoryBatchclubbing> inventoryBatchclubbings = getBatchStockDetails(batchOwnCode, EntryClubPosition.STONES.ordinal());
		ItemMasterModel itemMasterModel = new ItemMasterModel();
		String varCategoryname = "";
		InventoryClubbedItemDetails inventoryClubbedItemDetails = new InventoryClubbedItemDetails();
		List<InventoryClubbedItemDetails> listofInventoryClubbedItemDetails = new ArrayList<>();
		for (InventoryBatchclubbing inventoryBatchstock : inventoryBatchclubbings) {
			inventoryClubbedItemDetails = new InventoryClubbedItemDetails();
			inventoryClubbedItemDetails.setBatchCode(inventoryBatchstock.getOwnCode());
			inventoryClubbedItemDetails.setCategoryCode(inventoryBatchstock.getCategoryCode());
			inventoryClubbedItemDetails.setClubbedItemAmount(inventoryBatchstock.getItemAmount().doubleValue());
			inventoryClubbedItemDetails.setItemCode(inventoryBatchstock.getItemCode());
			// The engine returns an Object; parsing its string form accepts whatever numeric type
			// itemSubTypeCode comes back as.
			itemType =Integer.parseInt(inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
					"ItemMaster", "itemSubTypeCode" ,
					 inventoryBatchstock.getItemCode()).toString()); 

			 inventoryClubbedItemDetails.setItemType(itemType);
			 Object object =
			 inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
					"ItemMaster","subtractFromGrossWt", inventoryBatchstock.getItemCode()); 
			 // The cast needs the engine to return a Byte for subtractFromGrossWt.
			 inventoryClubbedItemDetails.setSubtractFromGrWt((byte)object);
			 inventoryClubbedItemDetails.setPurchaseRate(inventoryBatchstock.getPurchaseRate().doubleValue());
			inventoryClubbedItemDetails.setSalesRate(inventoryBatchstock.getSalesRate().doubleValue());
			inventoryClubbedItemDetails.setUnitCode(inventoryBatchstock.getPrimaryUnitCode());
			inventoryClubbedItemDetails.setBalQtyInUnitGross((inventoryBatchstock.getBalQtyInUnitGross().doubleValue()));
			inventoryClubbedItemDetails.setQtyInPacking((inventoryBatchstock.getBalQtyInPacking().doubleValue()));
			inventoryClubbedItemDetails.setRate((inventoryBatchstock.getRate().doubleValue()));
			inventoryClubbedItemDetails.setAmount((inventoryBatchstock.getItemAmount().doubleValue()));
			// Unit code 1 is labelled "GMS" and 2 "CTN"; any other code leaves the unit name
			// unset.
			if(inventoryBatchstock.getPrimaryUnitCode() == 1){
				inventoryClubbedItemDetails.setUnitName("GMS");
			}else if(inventoryBatchstock.getPrimaryUnitCode() == 2){
				inventoryClubbedItemDetails.setUnitName("CTN");
			}
			// get item master Model
			itemMasterModel = inventoryMasterService.getItemContext(inventoryBatchstock.getItemCode(),false);
			inventoryClubbedItemDetails.setValueCalculationMethod(itemMasterModel.getValueCalculationMethod());
			inventoryClubbedItemDetails.setRateCalculationMethod(itemMasterModel.getRateCalcMethod());
			inventoryClubbedItemDetails.setItemName(itemMasterModel.getItem());
			Object output = null;
			// get Category name
			output = inventoryMasterService.getFieldValueFromEngine( inventoryDataRepository.getTenantIdentity()
							.getCompCode(), "CategoryMaster", "name" ,
							inventoryBatchstock.getCategoryCode());
			// The category name is left unset when the lookup yields null.
			if ( output != null ) {
				inventoryClubbedItemDetails.setCategoryName( output.toString() );
			}
			// Uses the "Inventory" mode, so the clubbing row's ownCode is matched as an inventory
			// movement own code.
			List<InventoryAttributeDetails> inventoryAttributeDetails = getAttributeDetailsForGivenInventoryOwnCode
					(inventoryBatchstock.getOwnCode(), "Inventory", false);
			inventoryClubbedItemDetails.setInventoryAttributeDetails(inventoryAttributeDetails);
			listofInventoryClubbedItemDetails.add(inventoryClubbedItemDetails);
		}
		return listofInventoryClubbedItemDetails;
	}

	/**
	 * Returns one InventoryAttributeDetails per attribute code found on InventoryMovementSub rows,
	 * matched by batchCode when tableName is "Batch" and by inventory movement own code for any
	 * other value. Rows are grouped by attribute code and every other column is reduced with max,
	 * so for two rows of attribute 5 holding "18" and "22" the result carries "22". With
	 * attributeFlag the attribute master's name is joined in as attributeName.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InventoryAttributeDetails> getAttributeDetailsForGivenInventoryOwnCode(long batchOwnCode, String
			tableName, boolean attributeFlag) {
		List<InventoryAttributeDetails> inventoryAttributeDetails = new ArrayList<InventoryAttributeDetails>();
		ProjectionList projList = Projections.projectionList();
		// A batch lookup with ownCode 0 returns an empty list without running a query.
		if ("Batch".equals(tableName) && batchOwnCode == 0) {
			return inventoryAttributeDetails;
		}
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovementSub.class, "a");
		if(attributeFlag){			
		// The join to the attribute master exists only when names are wanted; without it
		// attributeName stays unset on the beans.
		criteria.createAlias("a.attributeMaster", "b");
		projList.add(Projections.property("b.name"), "attributeName");
		}
		criteria.add(Restrictions.eq("a.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("a.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
		if("Batch".equals(tableName)){
			criteria.add(Restrictions.eq("a.batchCode",batchOwnCode));
		}else{
			criteria.add(Restrictions.eq("a.id.inventoryMovementOwnCode",batchOwnCode));
		}
		// Grouping by attribute code is what collapses several sub rows into one result per
		// attribute.
		projList.add(Projections.groupProperty("a.id.attributeCode"), "attributeCode");
		projList.add(Projections.max("a.attributeValue"), "attributeValue");
		projList.add(Projections.max("a.attributeLookupValue"), "attributeLookupCode");
		projList.add(Projections.max("a.batchCode"), "batchCode");
		projList.add(Projections.max("a.addToBatch"), "addToBatch");
		criteria.setProjection(projList);
		// AliasToBeanResultTransformer sets each alias on the same-named property of
		// InventoryAttributeDetails, so the aliases above must match the bean's property names.
		criteria.setResultTransformer(new AliasToBeanResultTransformer(InventoryAttributeDetails.class));
		try {
			inventoryAttributeDetails = (List<InventoryAttributeDetails>) criteria.list();
			return inventoryAttributeDetails;
		} catch (Exception ex) {
			// Any query failure is rethrown as AcmeException carrying the exception text.
			throw new AcmeException("Attribute Details Not Found" + ex);
		}
	}

	/**
	 * Maps each service-charge clubbing row of the batch to an InventoryClubbedServiceCharges;
	 * unlike stones, no balance filter is applied. The packing balance is taken from the
	 * free-quantity column and salesRate is carried as the wastage metal rate.
	 */
	@Override
	public List<InventoryClubbedServiceCharges> getClubbedServiceChargesForBarCode(long batchOwnCode){
		
List<InventoryBatchclubbing> inventoryBatchclubbings = getBatchStockDetails(batchOwnCode, EntryClubPosition.SERVICECHARGES.ordinal()	);
InventoryClubbedServiceCharges inventoryClubbedServiceCharges = null;
	List<InventoryClubbedServiceCharges> listofClubbedServiceCharges = new ArrayList<>();
	for (InventoryBatchclubbing inventoryClub : inventoryBatchclubbings) {
		inventoryClubbedServiceCharges = new InventoryClubbedServiceCharges();
		inventoryClubbedServiceCharges.setBatchCode(inventoryClub.getOwnCode());
		inventoryClubbedServiceCharges.setItemCode(inventoryClub.getItemCode());
		inventoryClubbedServiceCharges.setCategoryCode(inventoryClub.getCategoryCode());
		inventoryClubbedServiceCharges.setBalQtyInPacking((inventoryClub.getBalFreeQtyInPacking().doubleValue()));
		inventoryClubbedServiceCharges.setBalQtyInUnitNet((inventoryClub.getBalQtyInUnitNet().doubleValue()));
		inventoryClubbedServiceCharges.setRate((inventoryClub.getRate().doubleValue()));
		inventoryClubbedServiceCharges.setAmount((inventoryClub.getItemAmount().doubleValue()));
		inventoryClubbedServiceCharges.setPrimaryUnitCode(inventoryClub.getPrimaryUnitCode());
		inventoryClubbedServiceCharges.setValueCalculationMethod(inventoryClub.getValueCalculationMethod());
		inventoryClubbedServiceCharges.setBatchCode(inventoryClub.getOwnCode());
		inventoryClubbedServiceCharges.setWastageMetalRate(inventoryClub.getSalesRate().doubleValue());
		listofClubbedServiceCharges.add(inventoryClubbedServiceCharges);
	}
	return listofClubbedServiceCharges;
}

	/**
	 * Assembles the full barcode details. For labelled stock (labelNo > 0) the header, attributes,
	 * stones and service charges come from the originating inventory movement; otherwise they come
	 * from the batch-stock row and its clubbing rows. Category labour settings are then merged
	 * into the charges, value-calculation method 1 clears the clubbed totals, and multi-quantity
	 * items get starting quantities instead of stock balances.
	 */
	@Override
	public InventoryDetailsForBarCode getInventoryDetailsService(InventoryBatchstock inventoryBatchstock,
			boolean categoryUpdate, boolean showSuppEntryCode) {
		InventoryDetailsForBarCode inventoryDetailsForBarCode = getInventoryDetails(inventoryBatchstock,showSuppEntryCode);
		ItemMasterModel itemMasterModel = inventoryMasterService.getItemContext(inventoryBatchstock.getItemCode(), false);
		List<InventoryAttributeDetails> listAttributeDetails;
		// Labelled stock reads attributes by movement own code, unlabelled stock by batch code;
		// the same labelNo test picks the source for stones and charges below.
		if(inventoryBatchstock.getLabelNo()>0){
			listAttributeDetails = getAttributeDetailsForGivenInventoryOwnCode(
					inventoryBatchstock.getInventoryMovementOwnCode(), "Inventory", false);
		}else{
			listAttributeDetails = getAttributeDetailsForGivenInventoryOwnCode(
					inventoryBatchstock.getOwnCode(), "Batch", false);
		}
		List<InventoryClubbedItemDetails> inventryClubbedItemDetails;
		// For labelled stock, otherMetalQty sums the gross quantity of stone lines whose item type
		// is nonzero and at most 3; lines of types 1 (2.5), 4 (0.8) and 2 (1.0) give 3.5.
		if(inventoryBatchstock.getLabelNo()>0){
			inventryClubbedItemDetails = getClubbedInventoryDetailsForOwnCode(inventoryBatchstock.getInventoryMovementOwnCode(),
					itemMasterModel.getValueCalculationMethod(),null);
			double othMetalQty = 0.0;
			for (InventoryClubbedItemDetails itemClubbedDetails : inventryClubbedItemDetails) {
				if (itemClubbedDetails.getItemType() != 0 && itemClubbedDetails.getItemType() <= 3){
					othMetalQty = othMetalQty + itemClubbedDetails.getBalQtyInUnitGross();
				}
			}
			inventoryDetailsForBarCode.setOtherMetalQty(othMetalQty);

		}else{
			inventryClubbedItemDetails = getClubbedInventoryDetailsForBarCode(inventoryBatchstock.getOwnCode());
		}
		List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges;
		if(inventoryBatchstock.getLabelNo()>0){
			// Passing false for purchaseCharges restricts the fetched charge lines to unit codes
			// 1, 2 and 3, and the null result argument means no discount is accumulated.
			inventoryClubbedServiceCharges = getClubbedServiceChargesForOwnCode(inventoryBatchstock.
					getInventoryMovementOwnCode(), false, itemMasterModel.getValueCalculationMethod(), null, false);
		}else{
			inventoryClubbedServiceCharges = getClubbedServiceChargesForBarCode(inventoryBatchstock.getOwnCode());
		}
		
		inventoryDetailsForBarCode.setSetItemcode(inventoryBatchstock.getSetItemCode());
		inventoryDetailsForBarCode.setSetNo(inventoryBatchstock.getSetNo());
		// A set barcode is built only when both the set item code and the set number are positive.
		if(inventoryBatchstock.getSetItemCode()>0 && inventoryBatchstock.getSetNo()>0){
			inventoryDetailsForBarCode.setSetBarcode(getSetBarcodeBySetItemCode(inventoryBatchstock.getSetItemCode(),inventoryBatchstock.getSetNo()));
		}
		// The labour merge changes both the charge list and the category model before the model is
		// attached to the item, so the item carries the merged labour values.
		if( inventoryBatchstock.getCategoryCode() > 0){
			List<String> errorMessage=new ArrayList<>();
			CategoryMasterModel categoryMasterModel = inventoryMasterService.
					getCategoryContext(inventoryBatchstock.getCategoryCode(), inventoryBatchstock.getLocationCode(),
							errorMessage);
			// Get and Set Labour Details
			if( inventoryClubbedServiceCharges != null && categoryMasterModel != null ){
				getCategoryLabourDetails(inventoryClubbedServiceCharges, categoryMasterModel,
						inventoryBatchstock.getLocationCode(), inventoryBatchstock.getLabourTypeCode(),
						categoryUpdate);
			}
			itemMasterModel.setCategoryMasterModel(categoryMasterModel);
		}
		// In the labelled path the stone and charge amounts were already zeroed for method 1 by
		// the clubbed builders; here the header totals follow.
		if(itemMasterModel.getValueCalculationMethod() == 1){
			 inventoryDetailsForBarCode.setClubbedItemAmount(0.0);
			 inventoryDetailsForBarCode.setServiceChargesForSale(0.0);
		}
		inventoryDetailsForBarCode.setItemMasterModel(itemMasterModel);
		inventoryDetailsForBarCode.setInventoryAttributeDetails(listAttributeDetails);
		inventoryDetailsForBarCode.setInventoryClubbedItemDetails(inventryClubbedItemDetails);
		inventoryDetailsForBarCode.setInventoryClubbedServiceCharges(inventoryClubbedServiceCharges);
		// Set Packing Qty And UnitQty
			if(itemMasterModel.isIsMultiQty()){
				// Set PackingQty For Packing Item
				if(inventoryDetailsForBarCode.getItemMasterModel().getEntryMode()!=2){
					inventoryDetailsForBarCode.setPackingQty(1.0);
				}else{
					inventoryDetailsForBarCode.setPackingQty(0.0);
				}

				inventoryDetailsForBarCode.setUnitQtyGross(0.0);
				inventoryDetailsForBarCode.setUnitQtyNet(0.0);
				inventoryDetailsForBarCode.setUnitQtyFine(0.0);
			}
			return inventoryDetailsForBarCode;
		}

	/**
	 * Loads the ornament-position batch-stock row with the given ownCode for the current tenant;
	 * it returns null when none matches, and uniqueResult throws, rethrown as AcmeException, when
	 * several match.
	 */
	@Override
	public InventoryBatchstock getInventoryBatchstock(long batchOwnCode) {
		InventoryBatchstock inventoryBatchstock = new InventoryBatchstock();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("ownCode", batchOwnCode))
				.add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()));
		try {
			inventoryBatchstock = (InventoryBatchstock) criteria.uniqueResult();
			return inventoryBatchstock;
		} catch (Exception ex) {
			throw new AcmeException("Record Related to Entered BarCode not found" + ex);
		}
	}
	
	/**
	 * Builds the header part of the barcode details. Labelled stock is copied from its inventory
	 * movement with the line-item block and number reset to 0, and an empty result is kept if the
	 * movement is missing; unlabelled stock is copied from the batch row's balances. Purity
	 * description, supplier name and purity percentage are then resolved from the batch row's
	 * codes in both cases, overwriting what the movement path set.
	 */
	private InventoryDetailsForBarCode getInventoryDetails(InventoryBatchstock inventoryBatchstock,
			boolean showSuppEntryCode) {
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		String supplierName = "";
		if (inventoryBatchstock.getLabelNo() > 0) {
			InventoryMovement inventoryMovement = ( InventoryMovement ) inventoryDataRepository
					.getById(InventoryMovement.class, Long.valueOf(inventoryBatchstock.getInventoryMovementOwnCode()));
			if (inventoryMovement != null) {
				inventoryDetailsForBarCode = getInventoryItemDetails(inventoryMovement, showSuppEntryCode);
				inventoryDetailsForBarCode.setLineItemBlockNo(0);
				inventoryDetailsForBarCode.setLineItemNo(0);
			}
		} else {
			inventoryDetailsForBarCode.setBatchCode(inventoryBatchstock.getOwnCode());
			inventoryDetailsForBarCode.setInvOwnCode(inventoryBatchstock.getInventoryMovementOwnCode());
			inventoryDetailsForBarCode.setPackingQty(inventoryBatchstock.getBalQtyInPacking().doubleValue());
			inventoryDetailsForBarCode.setUnitQtyFine(inventoryBatchstock.getBalQtyInUnitFine().doubleValue());
			inventoryDetailsForBarCode.setUnitQtyGross(inventoryBatchstock.getBalQtyInUnitGross().doubleValue());
			inventoryDetailsForBarCode.setUnitQtyNet(inventoryBatchstock.getBalQtyInUnitNet().doubleValue());
			inventoryDetailsForBarCode.setClubbedItemAmount(inventoryBatchstock.getClubbedItemAmount().doubleValue());
			inventoryDetailsForBarCode.setClubbedItemPcs(inventoryBatchstock.getClubbedItemQtyInPacking().doubleValue());
			inventoryDetailsForBarCode.setClubbedItemWeight(inventoryBatchstock.getClubbedItemQtyInUnit().doubleValue());
			inventoryDetailsForBarCode.setServiceChargesForSale(inventoryBatchstock.getClubbedServiceChargesAmount().doubleValue());
			inventoryDetailsForBarCode.setExpiryDate(inventoryBatchstock.getExpiryDate());
			inventoryDetailsForBarCode.setItemCode(inventoryBatchstock.getItemCode());
			inventoryDetailsForBarCode.setLabelNo(inventoryBatchstock.getLabelNo());
			inventoryDetailsForBarCode.setLocationCode(inventoryBatchstock.getLocationCode());
			inventoryDetailsForBarCode.setPurity(inventoryBatchstock.getPurity().doubleValue());
			inventoryDetailsForBarCode.setPurityCode(inventoryBatchstock.getPurityCode());
			inventoryDetailsForBarCode.setPurchaseRate(inventoryBatchstock.getPurchaseRate().doubleValue());
			inventoryDetailsForBarCode.setSalesRate(inventoryBatchstock.getSalesRate().doubleValue());
			inventoryDetailsForBarCode.setStorageCode(inventoryBatchstock.getStorageCode());
			inventoryDetailsForBarCode.setSupplierCode(inventoryBatchstock.getSupplierCode());
			inventoryDetailsForBarCode.setCategoryCode(inventoryBatchstock.getCategoryCode());
			inventoryDetailsForBarCode.setMrp(inventoryBatchstock.getMrp().doubleValue());
			inventoryDetailsForBarCode.setOrderCode(inventoryBatchstock.getOrderMainReferenceCode());
			inventoryDetailsForBarCode.setOrderNo(inventoryBatchstock.getOrderNo());
			inventoryDetailsForBarCode.setBatchNo(inventoryBatchstock.getBatchDescription());
			inventoryDetailsForBarCode.setBarCode(inventoryBatchstock.getBarCode());
			inventoryDetailsForBarCode.setItemAmount(inventoryBatchstock.getItemAmount().doubleValue());
			inventoryDetailsForBarCode.setRate(inventoryBatchstock.getRate().doubleValue());
			inventoryDetailsForBarCode.setOrderItemReferenceCode((int)inventoryBatchstock.getOrderItemReferenceCode());
			inventoryDetailsForBarCode.setOrderReferenceCode((int)inventoryBatchstock.getOrderMainReferenceCode());
			inventoryDetailsForBarCode.setScmItemCode(inventoryBatchstock.getScmItemCode());
		}
		// toString is called on the lookup result, so a positive purity code must resolve to a
		// description.
		if (inventoryBatchstock.getPurityCode() > 0) {
			inventoryDetailsForBarCode.setPurityDescription(inventoryMasterService
					.getFieldValueFromEngine(inventoryBatchstock.getCompCode(), "PurityMaster",
							"description", inventoryBatchstock.getPurityCode())
					.toString());
		} else {
			inventoryDetailsForBarCode.setPurityDescription("");
		}
		// Set Supplier Name
		if (inventoryBatchstock.getSupplierCode() > 0) {
			supplierName = "";
			if (showSuppEntryCode) {
				supplierName = (String) inventoryMasterService
						.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
								"SupplierMaster", "entryCode",
								inventoryBatchstock.getSupplierCode());
				if (supplierName != null) {
					inventoryDetailsForBarCode.setSupplierName(supplierName);
				}
			} else {
				supplierName = (String) inventoryMasterService
						.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
								"SupplierMaster", "name",
								inventoryBatchstock.getSupplierCode());
				if (supplierName != null) {
					inventoryDetailsForBarCode.setSupplierName(supplierName);
				}
			}
		} else {
			inventoryDetailsForBarCode.setSupplierName("");
		}
		// Looked up even when purityCode is 0; the percentage is set only for a non-null result,
		// which must be a BigDecimal.
		Object object = inventoryMasterService.getFieldValueFromEngine(inventoryBatchstock.getCompCode(),
				"PurityMaster", "purityinPercentage",
				inventoryBatchstock.getPurityCode());
		if (object != null) {
			BigDecimal tempPip = (BigDecimal) object;
			inventoryDetailsForBarCode.setPurityInPercentage(tempPip.doubleValue());
		}
		return inventoryDetailsForBarCode;
	}



	/**
	 * Returns the clubbing rows attached to a batch (entryClubCode equal to the batch ownCode) at
	 * one club position; for stones only rows with a positive packing or gross balance are kept.
	 */
	@SuppressWarnings("unchecked")
	private List<InventoryBatchclubbing> getBatchStockDetails(long batchOwnCode, int entryClubPosition) {
		List<InventoryBatchclubbing> inventoryClubbing= new ArrayList<>() ;
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchclubbing.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("entryClubCode",batchOwnCode))
				.add(Restrictions.eq("entryClubPosition", entryClubPosition));
				if(entryClubPosition == EntryClubPosition.STONES.ordinal()){
					// A row passes when either balance is above zero, so a stone with pieces but
					// no weight is still returned.
					criteria.add(Restrictions.disjunction()
						.add(Restrictions.gt("balQtyInPacking", new BigDecimal(0.0)))
						.add(Restrictions.gt("balQtyInUnitGross", new BigDecimal(0.0))));
				}
		try {

			inventoryClubbing = (List<InventoryBatchclubbing>) criteria.list();

		} catch (Exception ex) {
			throw new AcmeException("Record Related to Entry not found" + ex);
		}
		return inventoryClubbing;
	}

	/**
	 * Rewrites the service-charge list in place so it holds a labour line (unit 1), a wastage line
	 * (unit 2) and an other-charge line, then prices the labour and wastage lines from the
	 * category model. The first line with a positive category code decides the labour type and may
	 * overwrite the category model's labour fields. Example: an empty list, labourTypeCode 0 and
	 * category labour type 7 yield three new lines with category 7, item 1 and method 1, the first
	 * two then taking the category's rates.
	 */
	@Override
	public void getCategoryLabourDetails(List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges,
			CategoryMasterModel categoryMasterModel, int locationCode, int labourTypeCode, boolean categoryLabour) {
		int count = 0;
		// The requested labour type is the default for new lines; 0 means use the category's own
		// labour type.
		int categoryCode = labourTypeCode;
		int itemCode = 1;
		int valueCalMethod = 1;
		count = 1;
		boolean labCharges = false;
		boolean wastage = false;
		boolean otherCharges = false;

		if (labourTypeCode == 0) {
			categoryCode = categoryMasterModel.getLabourTypeCode();
		}
		
		// Any line with category 0, unit 1 and LUMPSUM calculation leaves the list and the
		// category model untouched.
		for (InventoryClubbedServiceCharges invChrg : inventoryClubbedServiceCharges) {
			if (invChrg.getCategoryCode() == 0 && invChrg.getPrimaryUnitCode() == 1
					&& invChrg.getValueCalculationMethod() == LabourCalculationMethod.LUMPSUM.ordinal()) {
				return;
			}
		}
		for (InventoryClubbedServiceCharges inventoryClubbedServiceCharges2 : inventoryClubbedServiceCharges) {
			// count stops after the first line with a positive category code, so only that line
			// picks the labour type.
			if (inventoryClubbedServiceCharges2.getCategoryCode() > 0 && count == 1) {

				List<String> listOfMsgs = new ArrayList<String>();

				LabourTypeModel labourTypeModel = inventoryMasterService
						.getLabourTypeDetails(inventoryClubbedServiceCharges2.getCategoryCode(), locationCode, listOfMsgs);
				categoryCode = inventoryClubbedServiceCharges2.getCategoryCode();
				if (categoryCode == 0) {
					categoryCode = categoryMasterModel.getLabourTypeCode();
				}
				itemCode = inventoryClubbedServiceCharges2.getItemCode();
				valueCalMethod = inventoryClubbedServiceCharges2.getValueCalculationMethod();

				// The labour-type master replaces the category model's labour and wastage settings
				// when the line is tagged "LabourChanged" (case ignored) or when categoryLabour is
				// false; otherwise the line adopts the category's labour type code.
				if ((labourTypeModel != null && inventoryClubbedServiceCharges2.getTag() != null
						&& inventoryClubbedServiceCharges2.getTag().compareToIgnoreCase("LabourChanged") == 0)
						|| (labourTypeModel != null && categoryLabour==false)) {
					categoryMasterModel.setLabourRate(labourTypeModel.getLabourRate());
					categoryMasterModel.setLabourTypeCode(labourTypeModel.getLabourTypeCode());
					categoryMasterModel.setLabourCalcOn(labourTypeModel.getLabourCalcOn());
					categoryMasterModel.setLabourTypeName(labourTypeModel.getLabourTypeName());
					categoryMasterModel.setWastageCalcOn(labourTypeModel.getWastageCalcOn());
					categoryMasterModel.setWastageRate(labourTypeModel.getWastageRate());
					categoryCode = labourTypeModel.getLabourTypeCode();
				} else {
					
					inventoryClubbedServiceCharges2.setCategoryCode(categoryMasterModel.getLabourTypeCode());
					categoryCode = inventoryClubbedServiceCharges2.getCategoryCode();
				}
				count++;
			}
			// Records which unit codes are already present; any code other than 1 or 2 counts as
			// an other charge.
			if (inventoryClubbedServiceCharges2.getPrimaryUnitCode() == 1) {
				labCharges = true;
			} else if (inventoryClubbedServiceCharges2.getPrimaryUnitCode() == 2) {
				wastage = true;
			} else {
				otherCharges = true;
			}
		}
		// A missing labour line is inserted at index 0, so after this step the list starts with a
		// unit-1 line whenever none existed before; wastage and other lines are appended.
		if (labCharges == false) {
			InventoryClubbedServiceCharges serviceCharges = new InventoryClubbedServiceCharges();
			serviceCharges.setCategoryCode(categoryCode);
			serviceCharges.setPrimaryUnitCode(1);
			serviceCharges.setItemCode(itemCode);
			serviceCharges.setValueCalculationMethod(1);
			inventoryClubbedServiceCharges.add(0, serviceCharges);
		}
		if (wastage == false) {
			InventoryClubbedServiceCharges serviceCharges = new InventoryClubbedServiceCharges();
			serviceCharges.setCategoryCode(categoryCode);
			serviceCharges.setPrimaryUnitCode(2);
			serviceCharges.setItemCode(itemCode);
			serviceCharges.setValueCalculationMethod(1);
			inventoryClubbedServiceCharges.add(serviceCharges);
		}
		if (otherCharges == false) {
			InventoryClubbedServiceCharges serviceCharges = new InventoryClubbedServiceCharges();
			serviceCharges.setCategoryCode(categoryCode);
			serviceCharges.setPrimaryUnitCode(3);
			serviceCharges.setItemCode(itemCode);
			serviceCharges.setValueCalculationMethod(1);
			inventoryClubbedServiceCharges.add(serviceCharges);
		}
		// Labour and wastage lines take rate and calculation method from the category model when
		// it has a positive rate or a positive labour type code; other lines keep their values.
		for (InventoryClubbedServiceCharges inventoryClubbedServiceCharges2 : inventoryClubbedServiceCharges) {
			if (inventoryClubbedServiceCharges2.getPrimaryUnitCode() == 1) {
				labCharges = true;
				if (categoryMasterModel.getLabourRate().doubleValue() > 0
						|| categoryMasterModel.getLabourTypeCode() > 0) {
					inventoryClubbedServiceCharges2.setRate(categoryMasterModel.getLabourRate().doubleValue());
					inventoryClubbedServiceCharges2
							.setValueCalculationMethod(categoryMasterModel.getLabourCalcOn().byteValue());
					inventoryClubbedServiceCharges2.setCategoryCode(categoryCode);
				}
			} else if (inventoryClubbedServiceCharges2.getPrimaryUnitCode() == 2) {
				wastage = true;
				if (categoryMasterModel.getWastageRate().doubleValue() > 0
						|| categoryMasterModel.getLabourTypeCode() > 0) {
					inventoryClubbedServiceCharges2.setRate(categoryMasterModel.getWastageRate().doubleValue());
					inventoryClubbedServiceCharges2
							.setValueCalculationMethod(categoryMasterModel.getWastageCalcOn().byteValue());
					inventoryClubbedServiceCharges2.setCategoryCode(categoryCode);
				}
			} else {
				otherCharges = true;
			}
		}
	}

	/**
	 * Reads used net, gross and piece quantities from InventoryUsedReference for one inventory own
	 * code under any of the comma-separated keys in invRefKey plus additionalRefKey. For "A,B" and
	 * "C" the keys A, B and C are searched. Only the first row is copied; with no rows an empty
	 * entity without an id is returned. additionalRefKey must be non-null because isEmpty is
	 * called on it.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public InventoryUsedReference getInventoryReferenceBalance(long referenceCode, String invRefKey,
			String additionalRefKey) {
		double referenceAmount = 0;
		String key = "";
		InventoryUsedReference inv = new InventoryUsedReference();
		List<Map<String, Object>> inventoryUseedRef = new ArrayList<Map<String, Object>>();
		if (!additionalRefKey.isEmpty()) {
			key = invRefKey + "," + additionalRefKey;
		} else {
			key = invRefKey;
		}
		String[] keyArray = key.split(",");
		// COALESCE turns missing quantities into 0, so the conversions below never see null
		// quantities.
		String queryStr = "select (COALESCE(usedQtyInNet,0)) as usedQtyInNet"
				+ ", (COALESCE(usedQtyInGross,0)) as usedQtyInGross"
				+ ", (COALESCE(usedQtyInPcs,0)) as usedQtyInPcs"
				+ ", id.inventoryOwnCode as inventoryOwnCode,id.referenceKey "
				+ "as referencKey from InventoryUsedReference "
				+ " where id.inventoryOwnCode =:referenceCode  and id.referenceKey in(:keyArray)";
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryStr);
		hqlQuery1.setParameter("referenceCode", referenceCode);
		hqlQuery1.setParameterList("keyArray", keyArray);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if (hqlQuery1.list() != null) {
			inventoryUseedRef = hqlQuery1.list();
			if (!inventoryUseedRef.isEmpty()) {
				InventoryUsedReferenceId invId = new InventoryUsedReferenceId();
				Map<String, Object> obj = inventoryUseedRef.get(0);
				invId.setInventoryOwnCode(new Long(obj.get("inventoryOwnCode").toString()));
				invId.setReferenceKey(obj.get("referencKey").toString());
				inv.setId(invId);

				// Values go through toString into BigDecimal and Integer, accepting whatever
				// numeric type the query returns.
				inv.setUsedQtyInGross(new BigDecimal(obj.get("usedQtyInGross").toString()));
				inv.setUsedQtyInNet(new BigDecimal(obj.get("usedQtyInNet").toString()));
				inv.setUsedQtyInPcs(Integer.valueOf(obj.get("usedQtyInPcs").toString()));
			}
		}
		return inv;
	}

	/**
	 * Copies an inventory movement into a new InventoryDetailsForBarCode and resolves its display
	 * names. The supplier code is the reference employee code when that is positive and the
	 * voucher type is 23 or 2, else the movement's supplier. Rate prefers salesRate and purchase
	 * rate falls back to rate when not positive; sub-category name and labour type and the
	 * reference employee name are loaded by id.
	 */
	@Override
	public InventoryDetailsForBarCode getInventoryItemDetails(InventoryMovement inventoryMovement,
			boolean showSuppEntryCode) {
		List<List<BigDecimal>> reference = new ArrayList<>();
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		inventoryDetailsForBarCode.setAdditionalDiscount(inventoryMovement.getAdditionalDiscount());
		inventoryDetailsForBarCode.setBarCode(inventoryMovement.getBarCode());
		inventoryDetailsForBarCode.setBatchCode(inventoryMovement.getBatchCode());
		inventoryDetailsForBarCode.setInvOwnCode(inventoryMovement.getOwnCode());
		inventoryDetailsForBarCode.setPackingQty(inventoryMovement.getQtyInPacking().doubleValue());
		inventoryDetailsForBarCode.setUnitQtyFine(inventoryMovement.getQtyInUnitFine().doubleValue());
		inventoryDetailsForBarCode.setUnitQtyGross(inventoryMovement.getQtyInUnitGross().doubleValue());
		inventoryDetailsForBarCode.setUnitQtyNet(inventoryMovement.getQtyInUnitNet().doubleValue());
		inventoryDetailsForBarCode.setClubbedItemAmount(inventoryMovement.getClubbedItemAmount().doubleValue());
		inventoryDetailsForBarCode.setClubbedItemPcs(inventoryMovement.getClubbedItemQtyInPacking().doubleValue());
		inventoryDetailsForBarCode.setClubbedItemWeight(inventoryMovement.getClubbedItemQtyInUnit().doubleValue());
		inventoryDetailsForBarCode.setServiceChargesForSale(inventoryMovement.getClubbedServiceChargesAmount().doubleValue());
		inventoryDetailsForBarCode.setExpiryDate(inventoryMovement.getExpiryDate());
		inventoryDetailsForBarCode.setItemCode(inventoryMovement.getItemCode());
		inventoryDetailsForBarCode.setLabelNo(inventoryMovement.getLabelNo());
		inventoryDetailsForBarCode.setLocationCode(inventoryMovement.getLocationCode());
		inventoryDetailsForBarCode.setPurity(inventoryMovement.getPurity().doubleValue());
		inventoryDetailsForBarCode.setPurityCode(inventoryMovement.getPurityCode());
		inventoryDetailsForBarCode.setPurchaseRate(inventoryMovement.getPurchaseRate().doubleValue());
		inventoryDetailsForBarCode.setSalesRate(inventoryMovement.getSalesRate().doubleValue());
		inventoryDetailsForBarCode.setStorageCode(inventoryMovement.getStorageCode());
		if(inventoryMovement.getReferenceEmployeeCode()>0 && (inventoryMovement.getVoucherTypeCode()==23 || inventoryMovement.getVoucherTypeCode()==2))
			inventoryDetailsForBarCode.setSupplierCode(inventoryMovement.getReferenceEmployeeCode());
		else
			inventoryDetailsForBarCode.setSupplierCode(inventoryMovement.getSupplierCode());
			// The purity percentage is read only when both purity and purity code are positive,
			// and must come back as a non-null BigDecimal.
			if(inventoryMovement.getPurity().compareTo(BigDecimal.ZERO) > 0 && inventoryMovement.getPurityCode()> 0){
				BigDecimal purityPercentage=(BigDecimal)
						inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
						"PurityMaster","purityinPercentage",
						  inventoryDetailsForBarCode.getPurityCode());
				inventoryDetailsForBarCode.setPurityInPercentage(purityPercentage.doubleValue());
		}
		// An unresolved supplier yields an empty name rather than null.
		if(inventoryDetailsForBarCode.getSupplierCode()>0){
			String supplierName = "";
			if(showSuppEntryCode){
				supplierName = (String)inventoryMasterService.getFieldValueFromEngine
						(inventoryDataRepository.getTenantIdentity().getCompCode()
								, "SupplierMaster", "entryCode",
								inventoryDetailsForBarCode.getSupplierCode());
			}else{
			supplierName = (String)inventoryMasterService.getFieldValueFromEngine
					(inventoryDataRepository.getTenantIdentity().getCompCode()
					, "SupplierMaster", "name",inventoryDetailsForBarCode.getSupplierCode());
			}
			if(supplierName != null){
				inventoryDetailsForBarCode.setSupplierName(supplierName);
			}else{
				inventoryDetailsForBarCode.setSupplierName("");
			}
		}else{
			inventoryDetailsForBarCode.setSupplierName("");
		}
		if(inventoryDetailsForBarCode.getSupplierCode()>0){
			String supplierName = "";
			if(showSuppEntryCode){
				supplierName = (String)inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode()
						, "SupplierMaster", "entryCode", inventoryDetailsForBarCode.getSupplierCode());
			}else{
				supplierName = (String)inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode()
					, "SupplierMaster", "name", inventoryDetailsForBarCode.getSupplierCode());
			}
			if(supplierName != null){
				inventoryDetailsForBarCode.setSupplierName(supplierName);
			}else{
				inventoryDetailsForBarCode.setSupplierName("");
			}
		}else{
			inventoryDetailsForBarCode.setSupplierName("");
		}
		inventoryDetailsForBarCode.setCategoryCode(inventoryMovement.getCategoryCode());
		inventoryDetailsForBarCode.setSubCategoryCode(inventoryMovement.getSubCategoryCode());
		inventoryDetailsForBarCode.setVouNo(inventoryMovement.getVoucherNo());
		SubCategoryMaster subCatObj;
		if(inventoryMovement.getSubCategoryCode()>0){
			 SubCategoryMasterId id=new SubCategoryMasterId();
			 id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
			 id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
			 id.setMasterCode(inventoryMovement.getSubCategoryCode());
			 // The loaded sub-category is used directly, so it must exist for a positive code; a
			 // failure reading its labour type falls back to 0.
			 subCatObj=(SubCategoryMaster)inventoryDataRepository.getById(SubCategoryMaster.class,id);
			 inventoryDetailsForBarCode.setSubCategory(subCatObj.getName());
		 try{			 
			 inventoryDetailsForBarCode.setsubLabourType(subCatObj.getLabourType());
		 }catch(Exception e){
			 inventoryDetailsForBarCode.setsubLabourType(0);
		 }
		}
		else inventoryDetailsForBarCode.setSubCategory("");
		inventoryDetailsForBarCode.setMrp(inventoryMovement.getMrp().doubleValue());
		inventoryDetailsForBarCode.setOrderCode(inventoryMovement.getOrderMainReferenceCode());
		inventoryDetailsForBarCode.setBatchNo(inventoryMovement.getBatchNo());
		inventoryDetailsForBarCode.setItemAmount(inventoryMovement.getItemAmount().doubleValue());
		// Example: salesRate 0 and rate 450 give a rate of 450; salesRate 500 gives 500.
		if(inventoryDetailsForBarCode.getSalesRate()>0)
		inventoryDetailsForBarCode.setRate(inventoryMovement.getSalesRate().doubleValue());
		else
		inventoryDetailsForBarCode.setRate(inventoryMovement.getRate().doubleValue());
		if(inventoryMovement.getPurchaseRate().doubleValue()>0)
		inventoryDetailsForBarCode.setPurchaseRate(inventoryMovement.getPurchaseRate().doubleValue());
		else
		inventoryDetailsForBarCode.setPurchaseRate(inventoryMovement.getRate().doubleValue());
		inventoryDetailsForBarCode.setVoucherTypeCode(inventoryMovement.getVoucherTypeCode());
		inventoryDetailsForBarCode.setLineItemBlockNo(inventoryMovement.getLineItemBlockNo());
		inventoryDetailsForBarCode.setLineItemNo(inventoryMovement.getLineItemNo());
		inventoryDetailsForBarCode.setOrderReferenceCode(inventoryMovement.getOrderMainReferenceCode());
		inventoryDetailsForBarCode.setOrderItemReferenceCode(inventoryMovement.getOrderItemReferenceCode());
		inventoryDetailsForBarCode.setOrderTrackingCode(inventoryMovement.getOrderTrackingOwnCode());
		inventoryDetailsForBarCode.setReferenceEmployeeCode(inventoryMovement.getReferenceEmployeeCode());
		// The employee name is empty when the employee record is not found.
		if(inventoryDetailsForBarCode.getReferenceEmployeeCode()>0){
     		 int masterCode =inventoryDetailsForBarCode.getReferenceEmployeeCode();
     		EmployeeMasterId id=new EmployeeMasterId();
    		 id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
    		 id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
    		 id.setMasterCode(masterCode);
    		 EmployeeMaster empMaster=(EmployeeMaster)inventoryDataRepository.getById(EmployeeMaster.class,id);
    		 if(empMaster==null){
    			 inventoryDetailsForBarCode.setReferenceEmployeeName("");
    		 }else{
    			 inventoryDetailsForBarCode.setReferenceEmployeeName(empMaster.getName());
    		 }	
		}
		inventoryDetailsForBarCode.setDocNo(inventoryMovement.getDocNo());
		inventoryDetailsForBarCode.setSetItemcode(inventoryMovement.getSetItemCode());
		inventoryDetailsForBarCode.setSetNo(inventoryMovement.getSetNo());
		inventoryDetailsForBarCode.setTag(inventoryMovement.getTag());
		inventoryDetailsForBarCode.setOrderNo(inventoryMovement.getOrderNo());
		inventoryDetailsForBarCode.setScmItemCode(inventoryMovement.getScmItemCode());
		return inventoryDetailsForBarCode;
	}


	/**
	 * Builds one InventoryClubbedItemDetails per stone movement clubbed under the given inventory
	 * own code, all unit codes included. Amounts are zero when valueCalMethod is 1. Purity carries
	 * the item's rateTypeCode for sub-types other than 1, and the item purity when nonzero for
	 * sub-type 1. When invDetailsForBarCode is given, each stone's additionalDiscount is added to
	 * its discount, which must therefore be non-null.
	 */
	@Override
	public List<InventoryClubbedItemDetails> getClubbedInventoryDetailsForOwnCode(long inventoryOwnCode, byte valueCalMethod,
			InventoryDetailsForBarCode invDetailsForBarCode) {

		int itemType=0;
		List<InventoryMovement> inventoryMovement = getInventoryStockDetails(inventoryOwnCode,
				EntryClubPosition.STONES.ordinal(), false);
		ItemMasterModel itemMasterModel = new ItemMasterModel();
		InventoryClubbedItemDetails inventoryClubbedItemDetails = new InventoryClubbedItemDetails();
		List<InventoryClubbedItemDetails> listofInventoryClubbedItemDetails = new ArrayList<>();
		for (InventoryMovement invMovement : inventoryMovement) {
			inventoryClubbedItemDetails = new InventoryClubbedItemDetails();
			inventoryClubbedItemDetails.setBatchCode(invMovement.getOwnCode());
			inventoryClubbedItemDetails.setCategoryCode(invMovement.getCategoryCode());
			inventoryClubbedItemDetails.setClubbedItemAmount(invMovement.getClubbedItemAmount().doubleValue());
			inventoryClubbedItemDetails.setItemCode(invMovement.getItemCode());
			inventoryClubbedItemDetails.setPurchaseRate(invMovement.getPurchaseRate().doubleValue());
			inventoryClubbedItemDetails.setSalesRate(invMovement.getSalesRate().doubleValue());
			inventoryClubbedItemDetails.setSequenceNo(invMovement.getSequenceNo());
			itemType =Integer.parseInt(inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
					"ItemMaster", "itemSubTypeCode" ,
					 invMovement.getItemCode()).toString()); 

			Object s = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
					"ItemMaster","subtractFromGrossWt",invMovement.getItemCode());
				inventoryClubbedItemDetails.setSubtractFromGrWt((byte)s);				  
				inventoryClubbedItemDetails.setItemType(itemType);
				inventoryClubbedItemDetails.setPurchaseRate(invMovement.getPurchaseRate().doubleValue());
				inventoryClubbedItemDetails.setUnitCode(invMovement.getUnitCode());
				inventoryClubbedItemDetails.setBalQtyInUnitGross((invMovement.getQtyInUnitGross().doubleValue()));
				inventoryClubbedItemDetails.setQtyInPacking((invMovement.getQtyInPacking().doubleValue()));
				inventoryClubbedItemDetails.setRate((invMovement.getRate().doubleValue()));
				inventoryClubbedItemDetails.setAmount(0.0);
				if ( valueCalMethod != 1 ) {
					inventoryClubbedItemDetails.setAmount(invMovement.getItemAmount().doubleValue());
				}
					// Unit code 1 is labelled "GM" and 2 "CTS"; other codes leave the unit name
					// unset.
					if (invMovement.getUnitCode() == 1 ) {
							inventoryClubbedItemDetails.setUnitName("GM");
						} else if ( invMovement.getUnitCode() == 2 ) {
							inventoryClubbedItemDetails.setUnitName("CTS");
						}
							itemMasterModel = inventoryMasterService.getItemContext(invMovement.getItemCode(),false);
							inventoryClubbedItemDetails.setValueCalculationMethod(itemMasterModel.getValueCalculationMethod());
							inventoryClubbedItemDetails.setRateCalculationMethod(itemMasterModel.getRateCalcMethod());
							inventoryClubbedItemDetails.setItemName(itemMasterModel.getItem());
							if ( itemMasterModel.getItemSubTypeCode() != 1 ) {
								inventoryClubbedItemDetails.setPurity( BigDecimal
										.valueOf( itemMasterModel.getRateTypeCode() ) );
							} else if ( itemMasterModel.getPurity() != null
									&& itemMasterModel.getPurity().compareTo( BigDecimal.ZERO ) != 0 ) {
								inventoryClubbedItemDetails.setPurity( itemMasterModel.getPurity() );
							}
							// get Category Name
							if ( invMovement.getCategoryCode()!=0){
								// A nonzero category code must resolve to a name, since toString
								// is called on the result.
								inventoryClubbedItemDetails.setCategoryName(inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity()
										.getCompCode(),
										"CategoryMaster", "name",
										invMovement.getCategoryCode()
										).toString());
							}
							List<InventoryAttributeDetails>  inventoryAttributeDetails = new ArrayList<>();
							// OUT movements take their attributes from the stock entry they were
							// sold from; other movements read their own attribute rows.
							if(invMovement.getTransactionType() == TransactionType.OUT.ordinal()){
							inventoryAttributeDetails = getAttributeDetailsFromSale(
									invMovement.getEntryClubCode(),
									invMovement.getSequenceNo());
							}
							else{
								inventoryAttributeDetails = getAttributeDetailsForGivenInventoryOwnCode
										(invMovement.getOwnCode(),"Inventory", false); 

							}
							inventoryClubbedItemDetails.setInventoryAttributeDetails(inventoryAttributeDetails);
							inventoryClubbedItemDetails.setSequenceNo(invMovement.getSequenceNo());
							if ( invDetailsForBarCode != null ) {
								invDetailsForBarCode.setAdditionalDiscount(invDetailsForBarCode
										.getAdditionalDiscount().add(invMovement.getAdditionalDiscount()));
							}
							inventoryClubbedItemDetails.setTag(invMovement.getTag());
							listofInventoryClubbedItemDetails.add(inventoryClubbedItemDetails);
		}

		return listofInventoryClubbedItemDetails;
	}
	
	/**
	 * Fetches attributes for a sold stone line identified by the sale's entryClubCode and
	 * sequenceNo. The join walks from that stone movement p to its parent movement q, to the batch
	 * stock a that q drew from, to the stone movement b of a's originating inventory entry with
	 * the same sequence number, and on to b's attribute rows c and their master names d. A sold
	 * stone therefore reports the attributes recorded when it entered stock, paired by sequenceNo.
	 */
	@SuppressWarnings("unchecked")
	private List<InventoryAttributeDetails> getAttributeDetailsFromSale(long entryClubCode,int sequenceNo){
		List<InventoryAttributeDetails> inventoryAttributeDetails = new ArrayList<InventoryAttributeDetails>();
		TenantIdentity tenantIdentity=inventoryDataRepository.getTenantIdentity();
		 String  hqlQueryBuilder = " SELECT d.name as attributeName" 
				 + ",c.id.attributeCode as attributeCode"   
				 + ",  c.attributeValue as attributeValue"
				 + ",c.attributeLookupValue as attributeLookupCode "
				 + " ,c.batchCode as batchCode "
				 + ",c.addToBatch as addToBatch "
				 +" FROM InventoryMovement p "
				 +" JOIN InventoryMovement q ON p.entryClubCode = q.ownCode and p.compCode = q.compCode "
				 + " and p.tenantCode = q.tenantCode And p.finYearCode = q.finYearCode"
				 +" JOIN InventoryBatchstock a ON a.tenantCode = q.tenantCode and q.batchCode = a.ownCode "
				 + " and a.compCode = q.compCode And a.finYearCode = q.finYearCode"
				 +" JOIN InventoryMovement b ON a.compCode=b.compCode AND a.tenantCode=b.tenantCode " 
				 +" AND a.inventoryMovementOwnCode=b.entryClubCode AND b.entryClubPosition=:entryClubPosition "
				 +" AND p.sequenceNo=b.sequenceNo And b.finYearCode = a.finYearCode"
				 +" JOIN InventoryMovementSub c ON b.ownCode=c.id.inventoryMovementOwnCode " 
				 + " and b.compCode = c.compCode and b.tenantCode = c.tenantCode And b.finYearCode = c.id.finYearCode"
				 +" JOIN AttributeMaster d on d.id.compCode = c.compCode And d.id.tenantCode = c.tenantCode "
			     +" And d.id.masterCode = c.id.attributeCode "
				 +" WHERE p.compCode=:compCode AND p.tenantCode=:tenantCode  " 
				 + " And p.entryClubPosition=:entryClubPosition "
			     +" AND p.entryClubCode=:entryClubCode AND p.sequenceNo=:sequenceNo "; 
		 // Company, tenant and financial year are matched at each join, and the stone position is
		 // bound once for both p and b.
		 Query hqlQuery = inventoryDataRepository.createQuery(hqlQueryBuilder);
	        hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
	        hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("entryClubCode", entryClubCode);
			hqlQuery.setParameter("sequenceNo", sequenceNo);
			hqlQuery.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());
			hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryAttributeDetails.class)); 
			inventoryAttributeDetails = hqlQuery.list(); 
			return  inventoryAttributeDetails;
	}

	/**
	 * Builds one InventoryClubbedServiceCharges per service-charge movement clubbed under the own
	 * code. purchaseCharges selects unit codes 6, 7 and 9 instead of 1, 2 and 3, and amounts are
	 * zero when valueCalMethod is 1. When invDetailsForBarCode is given, each line adds its
	 * discount and subtracts its additional charges: discount 10 with a line of 5 and 2 becomes
	 * 13.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InventoryClubbedServiceCharges> getClubbedServiceChargesForOwnCode(long inventoryOwnCode,
			boolean reCalcCharges, byte valueCalMethod, InventoryDetailsForBarCode invDetailsForBarCode, boolean purchaseCharges) {
		List<InventoryMovement> inventoryClubsubtransactions = new ArrayList<>();
		List<InventoryMovement> inventoryMovement = getInventoryStockDetails(inventoryOwnCode,
				EntryClubPosition.SERVICECHARGES.ordinal(), purchaseCharges);
	
		InventoryClubbedServiceCharges inventoryClubbedServiceCharges = null;
		List<InventoryClubbedServiceCharges> listofClubbedServiceCharges = new ArrayList<>();
		for (InventoryMovement invMovement : inventoryMovement) {
			inventoryClubbedServiceCharges = new InventoryClubbedServiceCharges();
			inventoryClubbedServiceCharges.setItemCode(invMovement.getItemCode());
			inventoryClubbedServiceCharges.setCategoryCode(invMovement.getCategoryCode());
			// The packing balance is taken from the free-quantity column and salesRate is stored
			// as the wastage metal rate.
			inventoryClubbedServiceCharges.setBalQtyInPacking((invMovement.getFreeQtyInPacking().doubleValue()));
			inventoryClubbedServiceCharges.setBalQtyInUnitNet((invMovement.getQtyInUnitNet().doubleValue()));
			inventoryClubbedServiceCharges.setRate((invMovement.getRate().doubleValue()));
			inventoryClubbedServiceCharges.setTag(invMovement.getTag());
			inventoryClubbedServiceCharges.setAmount(0.0);
			if ( valueCalMethod != 1 ) {
				inventoryClubbedServiceCharges.setAmount((invMovement.getItemAmount().doubleValue()));
			}
			inventoryClubbedServiceCharges.setPrimaryUnitCode(invMovement.getUnitCode());
			inventoryClubbedServiceCharges.setValueCalculationMethod(invMovement.getValueCalculationMethod());
			inventoryClubbedServiceCharges.setBatchCode(invMovement.getOwnCode());
			inventoryClubbedServiceCharges.setPurity( invMovement.getPurity() );
			inventoryClubbedServiceCharges.setWastageMetalRate(invMovement.getSalesRate().doubleValue());

			if ( invDetailsForBarCode != null ) {
				invDetailsForBarCode.setAdditionalDiscount(invDetailsForBarCode.getAdditionalDiscount()
						.add(invMovement.getAdditionalDiscount()).subtract(invMovement.getAdditionalCharges()));
			}
			listofClubbedServiceCharges.add(inventoryClubbedServiceCharges);
		}

		return listofClubbedServiceCharges ;
	
	}

	/**
	 * Returns movements whose entryClubCode equals the given own code at one club position; the
	 * unit-code filter applies only to service charges.
	 */
	@SuppressWarnings("unchecked")
	private List<InventoryMovement> getInventoryStockDetails(long inventoryOwnCode, int entryClubPosition,
			boolean purchaseCharges ) {
		List<Integer> unitCode=new ArrayList<Integer>();
		if(purchaseCharges==false){
			unitCode.add(1); unitCode.add(2);unitCode.add(3);
		}else{
			unitCode.add(6); unitCode.add(7);unitCode.add(9);
		}
		List<InventoryMovement> inventoryMovements = new ArrayList<>();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("entryClubCode",inventoryOwnCode))
				.add(Restrictions.eq("entryClubPosition", entryClubPosition));
				if(entryClubPosition == EntryClubPosition.SERVICECHARGES.ordinal()){
					criteria.add(Restrictions.in("unitCode",unitCode));
				}
		try {
			inventoryMovements = (List<InventoryMovement>) criteria.list();
		} catch (HibernateException ex) {
			// The cause is wrapped in an SQLException only to format the message text.
			throw new AcmeException("Record Related to Entry not found \n "+ new SQLException(ex.getCause()));
		}
		return inventoryMovements;
	}

	/**
	 * Returns named attributes 1 to 14 of one inventory movement, grouped by attribute code with
	 * max aggregation, leaving out rows whose value is exactly the text "0" or "0.00".
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InventoryAttributeDetails> getPurchaseDetailsForLabelStatus(long inventoryOwnCode) {
		List<InventoryAttributeDetails> inventoryAttributeDetails = new ArrayList<InventoryAttributeDetails>();
		ProjectionList projList = Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovementSub.class, "a");		
		criteria.createAlias("a.attributeMaster", "b");
		projList.add(Projections.property("b.name"), "attributeName");
		criteria.add(Restrictions.eq("a.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("a.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
				Restrictions.eq("a.id.finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		criteria.add(Restrictions.eq("a.id.inventoryMovementOwnCode",inventoryOwnCode));
		// Codes are bounded inclusively, so attributes 1 and 14 are both included.
		criteria.add(Restrictions.ge("id.attributeCode",1));
		criteria.add(Restrictions.le("id.attributeCode",14));
		criteria.add(Restrictions.ne("a.attributeValue",String.valueOf(0)));
		criteria.add(Restrictions.ne("a.attributeValue",String.valueOf("0.00")));
		projList.add(Projections.groupProperty("a.id.attributeCode"), "attributeCode");
		projList.add(Projections.max("a.attributeValue"), "attributeValue");
		projList.add(Projections.max("a.attributeLookupValue"), "attributeLookupCode");
		projList.add(Projections.max("a.batchCode"), "batchCode");
		projList.add(Projections.max("a.addToBatch"), "addToBatch");
		criteria.setProjection(projList);
		criteria.setResultTransformer(new AliasToBeanResultTransformer(InventoryAttributeDetails.class));
		try {
			inventoryAttributeDetails = (List<InventoryAttributeDetails>) criteria.list();
			return inventoryAttributeDetails;
		} catch (Exception ex) {
			throw new AcmeException("Purchase Details Not Found" + ex);
		}
	}

	/**
	 * Builds the row maps a rate-range calculation consumes for open labelled batch stock, found
	 * by item list or by barcode and optionally narrowed to one batch. Fixed literal columns
	 * supply default settings and a Size attribute is joined in when one exists. The rate instance
	 * is taken for today, falling back to yesterday when today's lookup adds a message or returns
	 * 0; an empty list is returned when messages remain after the second lookup, including ones
	 * left by the first.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, String>> getValueRangeWiseItemDetails(String barCode, List<Integer> itemList, long batchCode, List<String> listOfValidations) {
		int attCode=0;
		StringBuilder sb[]=new StringBuilder[2];
		List<Map<String, String>> batchCodeList=new ArrayList<>();
		StringBuilder queryStr=new StringBuilder();
		LocalDate date=LocalDate.now();
		int instCode=inventoryMasterService.getRateInstanceCode(dateUtility.getLocalDateFormattedString(date),listOfValidations);
		if((!listOfValidations.isEmpty())||(instCode==0)){
			date = LocalDate.now().minusDays(1);
			instCode=inventoryMasterService.getRateInstanceCode(dateUtility.getLocalDateFormattedString(date),listOfValidations);
			if(!listOfValidations.isEmpty()){
			return batchCodeList;
			}
		}
		// Looks up the code of the attribute named "Size"; when found, sb[0] adds its value as the
		// size column and sb[1] adds the left join, otherwise both fragments are empty.
		List<Integer> obj =inventoryMasterService.getMasterCodeFromEngine(
				inventoryDataRepository.getTenantIdentity().getCompCode()
				,"AttributeMaster",
				 "name", "Size",DataType.STRING.ordinal());
				 if(obj!=null  && !obj.isEmpty() ){
					 attCode=obj.get(0);
					 sb[0]=queryStr.append(", COALESCE(d.attributeValue,'') as size ");
					queryStr=new StringBuilder();
					sb[1]=queryStr.append(" left join InventoryMovementSub d on a.compCode=d.compCode "
				 			+ " and a.tenantCode = d.tenantCode "
				 			+ " and a.inventoryMovementOwnCode =d.id.inventoryMovementOwnCode "
						 	+ " and d.id.attributeCode =:attCode ");
				 }else{
					 sb[0]=queryStr.append("");
					 sb[1]=queryStr.append("");
				 }
		// The date and rate instance code are spliced into the HQL as literal text, while the
		// remaining filters are bound parameters.
		queryStr=new StringBuilder(600)
				 .append(" Select a.barCode as identificationCode ")
				 .append(" ,c.branchCode as branchCode , a.locationCode as locationCode ")
				 .append(" , b.groupCode as productGroup , '1' as rateType , '1' as shortNameLength")
				 .append(" ,'' as searchLocationTag ,a.purity as purity, 'false' as attrWiseRateVarience ")
				 .append(" , 'false' as calcChargeableNtWt, 'false' as restrictBooked,'false' as shopSample ")
				 .append(" , 'false' as restrictBooked ,'true' as scanBarcode , 'false' as takeBatchDetails ")
				 .append(" ,a.rate as rate , '").append(dateUtility.getLocalDateFormattedString(date)).append("' as docDate ,").append(" '").append(instCode).append("' as instanceCode ").append(sb[0])
				 .append(" ,a.rangeMasterCode as rangeMasterCode , a.ownCode as batchCode  ")
				 .append(" , a.inventoryMovementOwnCode as invOwnCode , '1' as recalcStoneRates From InventoryBatchstock a ")
				 .append(" Join ItemMaster b on a.compCode = b.id.compCode  and a.tenantCode =b.id.tenantCode and a.itemCode =b.id.masterCode join LocationMaster c")
				 .append(" on a.compCode =c.id.compCode and a.tenantCode = c.id.tenantCode and a.locationCode = c.id.masterCode")
				 .append(sb[1])
				 .append( " where a.compCode =:compCode and a.tenantCode =:tenantCode ")
				 .append("And a.isCompleteFlag =:completeFlag and a.labelNo >0 ");
		// A non-empty item list takes precedence over the barcode; the same test is repeated when
		// binding so each clause gets its parameter.
		if(itemList!=null && !itemList.isEmpty()){
			queryStr.append(" and a.itemCode in(:itemList)");
		} else{
			queryStr.append(" and a.barCode =:barCode");
		}
		if(batchCode >0){
			queryStr.append(" and a.ownCode =:batchCode");
		}
		Query hqlQuery=inventoryDataRepository.createQuery(queryStr.toString());
		if(batchCode >0){
			hqlQuery.setParameter("batchCode",batchCode);
		}
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		if(attCode>0){
			hqlQuery.setParameter("attCode", attCode);
		}

		if(itemList!=null && !itemList.isEmpty()){
		hqlQuery.setParameterList("itemList",itemList);
		} else{
			hqlQuery.setParameter("barCode" , barCode);
		}
		hqlQuery.setParameter("completeFlag", false);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		batchCodeList=hqlQuery.list();
		return batchCodeList;
		
	}
	/**
	 * Overwrites the category model's labour type, name, print name, calculation bases and rates
	 * from the given sub-category labour type at the location; the model is unchanged when no
	 * labour type is found.
	 */
	@Override
	public void getSubcategoryLabourDetails(int subCatLabourType, CategoryMasterModel categoryMasterModel, int locationCode){

		List<String> listOfMsgs = new ArrayList<String>();

		LabourTypeModel labourTypeModel = inventoryMasterService
				.getLabourTypeDetails(subCatLabourType, locationCode, listOfMsgs);
			if (labourTypeModel!=null){
				categoryMasterModel.setLabourTypeCode(labourTypeModel.getLabourTypeCode());

				categoryMasterModel.setLabourTypeName(labourTypeModel.getLabourTypeName());
				categoryMasterModel.setLabourCalcOn(labourTypeModel.getLabourCalcOn());
				categoryMasterModel.setLabourTypePrintAs(labourTypeModel.getLabourTypePrintAs());
				categoryMasterModel.setLabourRate(labourTypeModel.getLabourRate());
				categoryMasterModel.setWastageCalcOn(labourTypeModel.getWastageCalcOn());
				categoryMasterModel.setWastageRate(labourTypeModel.getWastageRate());
				
		}
		return;

	}
		/**
		 * Lists the other open labelled members of a set via native SQL, returning barCode and
		 * batchCode for each. The given label/item pair and rows with an empty barcode are
		 * excluded, and a non-empty barcode argument excludes that barcode too.
		 */
		@SuppressWarnings("unchecked")
		@Override
	public List<Map<String, Object>> listOfSetItemBarcode(int setItemCode, int setItemNo,int itemCode, int labelNo, String barcode) {
		List<Map<String,Object>> result=new ArrayList<Map<String,Object>>();
		String barcodeFilter = "";
		if (barcode != "")
		{
			barcodeFilter = " and ib.barCode!=:barcode ";
		}
		StringBuilder queryString1=new StringBuilder(100)
				.append(" SELECT ib.BarCode as barCode,ib.ownCode as batchCode  ")
				.append(" FROM inventory_batchstock ib ")
				.append(" JOIN inventory_movement  i ON ib.inventoryMovementOwnCode=i.OwnCode ")
				.append(" WHERE ib.SetItemCode=:setItemCode AND ib.setNo=:setNo ")
				.append(" AND ib.labelNo>0 AND ib.isCompleteFlag=0 ")
				.append(" AND ib.compcode=:compCode AND ib.tenantCode=:tenantCode and ib.barCode!='' ")
				.append(" AND not(ib.labelNo=:labelNo  and ib.itemCode=:itemCode) ")
				.append(barcodeFilter);
		 Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());
		 hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		 hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		 hqlQuery1.setParameter("setItemCode", setItemCode);
		 hqlQuery1.setParameter("setNo", setItemNo);
		 hqlQuery1.setParameter("itemCode", itemCode);
		 hqlQuery1.setParameter("labelNo", labelNo);
		 if(barcode != ""){
		 hqlQuery1.setParameter("barcode", barcode);
		 }
		 hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 result=hqlQuery1.list();
		 return result;
	}
	
	/**
	 * Returns the invMovCode, value, name and short name of attributes with codes above 1000 for
	 * the current financial year. An empty own-code list adds no own-code filter, so every
	 * matching row of the tenant and year is returned.
	 */
	@SuppressWarnings({"unused", "unchecked"})
	@Override
	public List<Map<String, Object>> getAttributeDetailsForGivenInvOwnCodeList(List<Long> batchOwnCodeList, String
			tableName, boolean attributeFlag) {  
		List<Map<String,Object>> inventoryAttributeDetails = new ArrayList<Map<String, Object>>();
		TenantIdentity tenantIdentity=inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
		.append(" SELECT i.id.inventoryMovementOwnCode AS invMovCode,  i.attributeValue AS attrValue,  im.name AS attrName,im.shortName as shortName ")
		.append(" FROM InventoryMovementSub i  JOIN AttributeMaster im  ON i.compCode=im.id.compCode  AND i.tenantCode=im.id.tenantCode  ")
		.append(" AND i.id.attributeCode=im.id.masterCode  ")
		.append(" WHERE i.compCode =:compCode  AND i.tenantCode=:tenantCode  AND i.id.finYearCode=:finYearCode  AND i.id.attributeCode>1000  ");
		if(!batchOwnCodeList.isEmpty())
			queryString.append(" AND i.id.inventoryMovementOwnCode IN (:batchOwnCodeList) ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			if (!batchOwnCodeList.isEmpty()) {
				hqlQuery.setParameterList("batchOwnCodeList", batchOwnCodeList);
			}
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			inventoryAttributeDetails = hqlQuery.list();
		return inventoryAttributeDetails;
	}
	
	/**
	 * Checks request labour values against stored ones, collecting messages in msgString. The map
	 * must hold categoryCode, locationCode, labourTypeCode and batchOwnCode; batchOwnCode -1 also
	 * needs branchCode, labourRate and wastageRate and compares them with the labour-type master.
	 * Otherwise open labelled stock without an order reference has its charges rebuilt, and the
	 * first line's category code must equal the requested labour type.
	 */
	@Override
	public boolean avoidLabourMismatch(Map<String, Object> requestMap, List<String> msgString) {
		boolean returnFlag = true;
		boolean categoryLabour = true;
		int categoryCode = Integer.valueOf(requestMap.get("categoryCode").toString());
		int locCode = Integer.valueOf(requestMap.get("locationCode").toString());
		int labourType = Integer.valueOf(requestMap.get("labourTypeCode").toString());
		long batchCode = Long.valueOf(requestMap.get("batchOwnCode").toString());
		if (batchCode == -1) {
			int branchCode = Integer.valueOf(requestMap.get("branchCode").toString());
			// setScale without a rounding mode throws ArithmeticException when digits would be
			// lost, e.g. "12.345" for labour; "12.5" becomes 12.50.
			BigDecimal labourRate = (new BigDecimal(requestMap.get("labourRate").toString())).setScale(2);
			BigDecimal wastageRate = (new BigDecimal(requestMap.get("wastageRate").toString())).setScale(3);
			
			LabourTypeModel labourTypeModel = new LabourTypeModel();
			labourTypeModel = inventoryMasterService.getLabourTypeDetails(labourType, branchCode, msgString);
			// BigDecimal.equals compares scale as well as value; the master wastage rate is
			// rescaled to 3 first, while the master labour rate is compared as stored.
			if (labourTypeModel == null || !labourRate.equals(labourTypeModel.getLabourRate()) || 
				!(wastageRate.equals(labourTypeModel.getWastageRate().setScale(3)))) {
				returnFlag = false;
				msgString.add("Labour Rate Or Wastage Rate Does Not Match With Expected Rates");
			}
			return returnFlag;
		}
		
		InventoryBatchstock invBatch = getInventoryBatchstock(batchCode);
		if( invBatch == null ){
			return true;
		}
		// Unlabelled or order-linked stock, like a missing batch, is accepted without checking
		// labour.
		if (invBatch.getLabelNo() == 0 || invBatch.getOrderMainReferenceCode() > 0) {
			return true;
		}
		if (requestMap.containsKey("categoryLabour")) {
			categoryLabour = Boolean.valueOf(requestMap.get("categoryLabour").toString());
		}
		
		List<String> listofMsg = new ArrayList<>();
		// Charges are rebuilt with method 1 and no discount accumulation, then merged with the
		// category context using labour type 0 so the category or the line decides the type.
		List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges = getClubbedServiceChargesForOwnCode(
				invBatch.getInventoryMovementOwnCode(),
				false, (byte) 1, null, false);

		CategoryMasterModel categoryModel = inventoryMasterService.getCategoryContext( categoryCode,
								0, listofMsg );
		
		if( inventoryClubbedServiceCharges != null && categoryModel != null ){
			getCategoryLabourDetails( inventoryClubbedServiceCharges, categoryModel,
					locCode, 0, categoryLabour );
		}
		
		if( inventoryClubbedServiceCharges != null && !inventoryClubbedServiceCharges.isEmpty() &&
			labourType != inventoryClubbedServiceCharges.get(0).getCategoryCode() ) {
			msgString.add("Barcode LabourType Not Match With Expected LabourType");
			returnFlag = false;
		}
		return returnFlag;
	}

	/**
	 * Builds a set barcode from the set item's entryCode, trimmed, followed by the set number. In
	 * effect only set numbers below 1000 gain leading zeros, to a width of four: 42 gives "0042",
	 * while 12345 stays "12345". The item must exist, since toString is called on the query
	 * result.
	 */
	@Override	
	public String getSetBarcodeBySetItemCode(int setItemCode,int setNo){	
		 String queryString1 = " SELECT i.entryCode as entryCode  "
			 		+ " FROM item_master i "
			 		+ " WHERE i.masterCode=:setItemCode "
			 		+ " AND i.compcode=:compCode AND i.tenantCode=:tenantCode";
		 Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1);
		 hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		 hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		 hqlQuery1.setParameter("setItemCode", setItemCode);
		 Object entryCode=hqlQuery1.uniqueResult();
		 String entryCode1 =  entryCode.toString();
		 String setNo1 = String.valueOf(setNo);
		 if(setNo < 9999){
			  setNo1 = String.format("%04d", setNo);
		 }else if(setNo > 9999 && setNo < 99999 ){
			 setNo1 = String.format("%05d", setNo);
		 }else if(setNo > 99999 && setNo < 999999){
			 setNo1 = String.format("%06d", setNo);
		 }else if(setNo > 999999 && setNo < 9999999){
			 setNo1 = String.format("%07d", setNo);
		 }else if( setNo > 9999999 && setNo < 99999999 ){
			 setNo1 = String.format("%08d", setNo);
		 }else if( setNo > 99999999 && setNo < 999999999){
			 setNo1 = String.format("%09d", setNo);
		 }

        String setBarcode=entryCode1.trim().concat(setNo1);
			return setBarcode;
	}

	/**
	 * Returns the own code found for a line of a document with voucher type 5 in the current
	 * financial year at entry club position 1, grouped by entryClubCode. No row gives 0; more than
	 * one group makes uniqueResult throw.
	 */
	@SuppressWarnings("unused")
	@Override
	public long getSalesRngItemDetails(Long docOwnCode, int lineItemNo) {
		long invOwnCode = 0;
		TenantIdentity tenantIdentity=inventoryDataRepository.getTenantIdentity();
		String queryString = "SELECT ownCode as ownCode FROM InventoryMovement "
				+ "WHERE compCode=:compCode AND tenantCode=:tenantCode "
				+ "AND finYearCode=:finYearCode  AND DocumentOwnCode =:documentOwnCode "
				+ "AND voucherTypeCode =:voucherTypeCode and lineItemNo=:lineItemNo  AND "
				+ "entryClubPosition IN (1) GROUP BY entryClubCode";  
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode",tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode",tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("documentOwnCode", docOwnCode);
		hqlQuery.setParameter("lineItemNo", lineItemNo);
		hqlQuery.setParameter("voucherTypeCode", 5);
		Object obj = hqlQuery.uniqueResult();
		if(obj != null)
			invOwnCode = (long)obj;
		return invOwnCode;
	}

	/**
	 * Returns location, item sub-type and group for open batch-stock rows with the barcode from
	 * requestMap, which must hold "barcode". When none exist, the result is empty and a not-found
	 * message naming the barcode is added.
	 */
	@SuppressWarnings({"unused", "unchecked"})
	@Override
	public List<Map<String, Object>> getBarcodeDetailsForQuotNote(Map<String, Object> requestMap, List<String> msgString) {
		List<Map<String,Object>> resultMap = new ArrayList<>();
		Object[] msgStrObj= new Object[2];
		TenantIdentity tenantIdentity=inventoryDataRepository.getTenantIdentity();
		String queryString = "SELECT ib.locationCode AS locationCode,im.itemSubTypeCode AS itemType,im.groupCode AS productGroup "
				+ " FROM InventoryBatchstock AS ib JOIN ItemMaster AS im "
				+ " ON ib.itemCode=im.id.masterCode AND ib.compCode=im.id.compCode "
				+ " AND ib.tenantCode=im.id.tenantCode "
				+ " WHERE ib.barCode=:barCode AND ib.compCode=:compCode AND ib.tenantCode=:tenantCode And ib.isCompleteFlag=0";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("barCode", requestMap.get("barcode").toString());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if(!hqlQuery.list().isEmpty()){
			resultMap = hqlQuery.list();
		}else{
			msgStrObj[0]= requestMap.get("barcode").toString();
			msgString.add("Details Of Barcode " + msgStrObj[0] + " Not Found!");
		}
		return resultMap;
	}
	
	/**
	 * Returns the stock-in and branch-in dates of the first movement row carrying the barcode,
	 * plus the item's classification group code and name. At least one movement row must exist, as
	 * get(0) is called on the result. When several group rows come back, the last one read is
	 * kept.
	 */
	@SuppressWarnings({"unused", "unchecked"})
	@Override
	public Map<String, Object> getDateAndGroupCode(int itemCode,String barCode) {
		List<Map<String,Object>> barcodeDetails=new ArrayList<>(),classificationGroup=new ArrayList<>();
		Map<String,Object> resMap = new HashMap<>();
		TenantIdentity tenantIdentity=inventoryDataRepository.getTenantIdentity();
			String queryString = " SELECT stockInDate AS stockInDate ,branchInDate AS branchInDate "
					+ " FROM inventory_movement ib "
					+" WHERE ib.barCode=:barCode AND ib.compCode=:compCode AND ib.tenantCode=:tenantCode";
			Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("barCode", barCode);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			if(!hqlQuery.list().isEmpty()){
				barcodeDetails = hqlQuery.list();
			}
			resMap.put("labelingDate",barcodeDetails.get(0).get("stockInDate"));
			resMap.put("branchInDate",barcodeDetails.get(0).get("branchInDate"));
			
			String queryString1=" SELECT i1.masterCode AS classificationGroup,i1.name AS classificationGroupName "
					+"FROM item_master i "
					+"JOIN item_classificationgroup i1 ON i.compCode=i1.compCode "
					+"AND i.TenantCode=i1.TenantCode "
					+"AND i.GroupCode=i1.MasterCode "
					+"WHERE i.masterCode=:itemCode "
					+"AND i.compCode=:compCode "
					+"AND i.tenantCode=:tenantCode";
			Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1);
			hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery1.setParameter("itemCode", itemCode);
			hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			if(!hqlQuery1.list().isEmpty()){
				classificationGroup = hqlQuery1.list();
			}
			for(Map<String,Object> map:classificationGroup){
				resMap.put("classificationGroup",map.get("classificationGroup"));
				resMap.put("classificationGroupName",map.get("classificationGroupName"));
			}
			return resMap;
	}

}
