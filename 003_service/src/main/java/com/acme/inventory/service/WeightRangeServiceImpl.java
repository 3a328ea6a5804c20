/*
 * Fills selected weight-range related columns of line-item report rows from inventory data.
 * addWeightRangeInUDRLineItemResult returns the rows untouched unless some selected column
 * qualifies. Otherwise, for each row, it loads the row's inventory movement through
 * getInvMovementByDocNoAndLineItemNo and then goes column by column. Into the row map, under the
 * column's name, it writes a weight or value range, an exact weight or value, stock status, a
 * location or location group name, an issue voucher reference, a supplier name or a sub-criteria
 * attribute value. Every helper query filters on the company and tenant codes of invRepo's tenant
 * identity. Rows are changed in place and the same list is returned.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.SupplierMaster;
import com.acme.inventory.core.persistence.document.ValueRangeMaster;
import com.acme.inventory.core.persistence.document.WeightRange;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WeightRangeServiceImpl extends BaseTransactionServiceForInventory implements WeightRangeService{
	/**
	 * invRepo supplies the tenant identity, criteria queries, lookups by id and session eviction;
	 * invMstService loads location and supplier masters by code.
	 */
	@Autowired
	private InventoryDataRepository invRepo;
	@Autowired
	private InventoryMasterService invMstService;
	
	@Override
	public List<Map<String, Object>> addWeightRangeInUDRLineItemResult(List<Map<String, Object>> lineItemUDRResult, List<Map<String, Object>> selectedColumnDetailsListOfReport) {
		List<InventoryBatchstock> listOfInventoryBatchstock=new ArrayList<>();
		boolean flag=false;
		// Only a column with columnTypeCode 3 and a subCriteriaCode3 of 9036 to 9039, 9060, 9063,
		// 9064, 9087, 9135 or 9136 sets the flag; anything else returns the rows unchanged.
		for (Map<String, Object> map3 : selectedColumnDetailsListOfReport) {
		    // A missing subCriteriaCode3 (toString on null) or a non-numeric one is caught and
		    // becomes 0, which matches no case below.
		    int subCriteriaCode3;
		    try {
		        subCriteriaCode3 = Integer.parseInt(map3.get("subCriteriaCode3").toString());
		    } catch (Exception e) {
		        subCriteriaCode3 = 0; // Default value if parsing fails
		    }

		    // only columns of the weight range related sub criteria need the lookups below
		    if ((Integer.parseInt(map3.get("columnTypeCode").toString()) == 3 || subCriteriaCode3 != 0) &&
		        (Integer.parseInt(map3.get("columnTypeCode").toString()) == 3 && 
		         ((subCriteriaCode3 >= 9036 && subCriteriaCode3 <= 9039) || subCriteriaCode3 == 9064 ||
		          subCriteriaCode3 == 9135 || subCriteriaCode3 == 9136 || subCriteriaCode3 == 9060 || subCriteriaCode3 == 9063 || subCriteriaCode3 == 9087))) {
		        flag = true;
		    }
		}
		if(!flag) {// no weight range column selected, leave the result untouched
			return lineItemUDRResult;
		}
		BigDecimal exactWeight=BigDecimal.ZERO;
		BigDecimal exactValue=BigDecimal.ZERO;
		 for (Map<String, Object> map : lineItemUDRResult) {
			 	// Reset for each row so that an exact weight or value found in one row is never
			 	// reused for the next. Within a row, a 9064 or 9136 column placed after its 9036
			 	// or 9135 column reuses that value, so the order of selected columns decides
			 	// whether a second query runs.
			 	exactWeight=BigDecimal.ZERO;
			 	exactValue=BigDecimal.ZERO;
		    	listOfInventoryBatchstock=new ArrayList<>();
		    	//issue voucher templates use line item block 11
		    	if(Integer.parseInt(map.get("documentTemplateCode").toString())==61 || Integer.parseInt(map.get("documentTemplateCode").toString())==72)
		    		map.put("blockCodeOfLineItem",11);
		    	
		    	// Must follow the block override, because the lookup filters on the row's
		    	// blockCodeOfLineItem together with docOwnCode, lineItemNo and entryClubPosition
		    	// 1. A row for which no matching movement comes back keeps its values in every
		    	// selected column.
		    	InventoryMovement invMovement=getInvMovementByDocNoAndLineItemNo(map,0,null,0);
		    	if(invMovement==null)
		    		continue;
		    	for (Map<String, Object> map2 : selectedColumnDetailsListOfReport) {
		    		String columnName=map2.get("columnName").toString();
		    		// Read for every column but used only by case 9063, where it is parsed as the
		    		// attribute code.
		    		String attributeCode=map2.get("subCriteriaCode4").toString();
		    		int subCriteriaCode3;
		    		try {
		    		    subCriteriaCode3 = Integer.parseInt(map2.get("subCriteriaCode3").toString());
		    		} catch (Exception e) {
		    		    subCriteriaCode3 = 0; // Default value if parsing fails
		    		}
		    		
		    		// Looser than the pre-check: a column with a non-zero subCriteriaCode3 reaches
		    		// the switch even when its columnTypeCode is not 3.
		    		if(!(Integer.parseInt(map2.get("columnTypeCode").toString()) == 3 || subCriteriaCode3 != 0))
		    			continue;
		    		
		    		switch (subCriteriaCode3) {
						case 9036:
							WeightRange weightRange=new WeightRange();
							 // The cell gets the range's from and to joined by a hyphen, and a
							 // non-null exact weight is kept for a later 9064 column of this row.
							 weightRange=getWeightRange(invMovement);
							if(weightRange==null) 
								break;
							map.put(columnName,weightRange.getWtFrom()+"-"+weightRange.getWtTo());
							if(weightRange.getExactWt()!=null)
								exactWeight=weightRange.getExactWt();
							break;
						case 9064:
							// Queries only when no earlier 9036 column of this row left a non-zero
							// exact weight; the cell gets the BigDecimal itself, not text.
							if(exactWeight.compareTo(BigDecimal.ZERO)==0) {
							 weightRange=new WeightRange();
								 weightRange=getWeightRange(invMovement);
								if(weightRange==null) 
									break;
								exactWeight=weightRange.getExactWt();
							}
							map.put(columnName,exactWeight);
							break;
						case 9037://for stock status
							if(invMovement.getBarCode().trim().length()<=0) {
								 map.put(columnName,"");
								 break;
							}
							listOfInventoryBatchstock=getListOfInventoryBatchstock(invMovement,true);
							if(listOfInventoryBatchstock==null) 
								break;
							// The list is fetched with forLocation true, so it holds only rows
							// whose isCompleteFlag is false. This loop therefore leaves
							// isCompleteFlag true only for an empty list, which gives "Not In
							// Stock"; one or more rows give "In Stock".
							boolean isCompleteFlag=true;
							for (InventoryBatchstock inventoryBatchstock : listOfInventoryBatchstock) {
								if(!inventoryBatchstock.isIsCompleteFlag()) {
									isCompleteFlag=false;
									break;
								}else {
									continue;
								}
							}
							if(isCompleteFlag) { //if not In Stock
								map.put(columnName,"Not In Stock");
							}else {//if in stock
								map.put(columnName,"In Stock");
							}
							break;
						case 9038://for Location 
							if(invMovement.getBarCode().trim().length()<=0) {
								break;
							}
							boolean forLocation=true;
							listOfInventoryBatchstock=getListOfInventoryBatchstock(invMovement,forLocation);
							if(listOfInventoryBatchstock==null) 
								break;
							 isCompleteFlag=true;
							 LocationMaster locMst=new LocationMaster();
							 InventoryBatchstock inventoryBatchstock1=new InventoryBatchstock();
							for (InventoryBatchstock inventoryBatchstock : listOfInventoryBatchstock) {
								if(!inventoryBatchstock.isIsCompleteFlag()) {
									isCompleteFlag=false;
									inventoryBatchstock1=inventoryBatchstock;
									break;
								}else {
									continue;
								}
							}
							// This test comes before the out-of-stock test. A batch row with a
							// location code of zero or less, or the freshly constructed
							// placeholder when no row came back, therefore leaves the cell unset
							// instead of writing "Out Of Stock".
							if(inventoryBatchstock1.getLocationCode()<=0) {
								break;
							}
								locMst=(LocationMaster)invMstService.getMasterObject(inventoryBatchstock1.getLocationCode(),LocationMaster.class);
							if(isCompleteFlag) { //if not In Stock
								map.put(columnName,"Out Of Stock");
								break;
							}else if(inventoryBatchstock1.getLocationCode()<=0 || locMst==null) { //if in stock
								map.put(columnName,"");
								break;
							}
							if(locMst.getName()!=null) //if in stock
								map.put(columnName,locMst.getName().toString());
							else
								map.put(columnName,"");
							break;
						case 9135://value range
							// Flag 1 makes the movement carry the summed item amount of all
							// non-cancelled entries of the line item. For example, entries of 300
							// and 200 give 500, and the value range containing 500 with the lowest
							// fromValue is used.
							InventoryMovement valueMovement=getInvMovementByDocNoAndLineItemNo(map,0,null,1);
							ValueRangeMaster valueRange=new ValueRangeMaster();
							valueRange=getValueRange(valueMovement);
							if(valueRange==null) 
								break;
							map.put(columnName,valueRange.getFromValue()+"-"+valueRange.getToValue());
							if(valueRange.getExactValue()!=null)
								exactValue=valueRange.getExactValue();
							break;
						case 9136:
							// Reuses the exact value set by an earlier 9135 column of this row;
							// only a zero value triggers a new lookup.
							if(exactValue.compareTo(BigDecimal.ZERO)==0) {
								valueRange=new ValueRangeMaster();
								// matched against the total of all entries of the line item, as for 9135
								valueRange=getValueRange(getInvMovementByDocNoAndLineItemNo(map,0,null,1));
								if(valueRange==null) 
									break;
								exactValue=valueRange.getExactValue();
							}
							map.put(columnName,exactValue);
							break;
						case 9039://for issue voucher reference
							
							if(invMovement.getLabelNo()<=0) 
								break;
							// Voucher type 5 narrows to movements of the same item and label
							// number with transaction type 2; the cell gets their voucher series
							// and number joined by a hyphen.
							InventoryMovement invMovement1=getInvMovementByDocNoAndLineItemNo(map,5,invMovement,0);
							if(invMovement1==null) 
								break;
							map.put(columnName,invMovement1.getVoucherSeries()+"-"+invMovement1.getVoucherNo());
							break;
						case 9060://for Supplier Name in which Invoice No is there In Reference No
							if(invMovement.getLabelNo()<=0) 
								break;
							 // Voucher type 10 narrows to movements of the same item and label
							 // number with transaction type 1, whose supplier code gives the name
							 // shown.
							 invMovement1=getInvMovementByDocNoAndLineItemNo(map,10,invMovement,0);
							if(invMovement1==null) {
								map.put(columnName,"");
								break;
							}
							SupplierMaster supplier=(SupplierMaster)invMstService.getMasterObject(invMovement1.getSupplierCode(), SupplierMaster.class);
							if(supplier==null) {
								map.put(columnName,"");
								break;
							}
							map.put(columnName, supplier.getName());
							break;
						case 9063://to show selected sub criteria values
							if(invMovement.getLabelNo()<=0) 
								break;
							// Looked up by the movement's batch code within the tenant identity's
							// firmFinYearId; the batch's inventoryMovementOwnCode then keys the
							// attribute query.
							InventoryBatchstock invBatch=(InventoryBatchstock) invRepo.getById(InventoryBatchstock.class,Long.valueOf(invMovement.getBatchCode()),invRepo.getTenantIdentity().getFirmFinYearId());
							if(invBatch==null) {
								map.put(columnName,"");
								break;
							}
							Criteria criteria=invRepo.createCriteria(InventoryMovementSub.class);
							criteria.add(Restrictions.eq("tenantCode",invRepo.getTenantIdentity().getTenantCode())).
							add(Restrictions.eq("compCode",invRepo.getTenantIdentity().getCompCode())).
							add(Restrictions.eq("id.attributeCode",Integer.parseInt(attributeCode))).
							add(Restrictions.in("id.inventoryMovementOwnCode", new Long[]{Long.valueOf(invBatch.getInventoryMovementOwnCode())}));
							// Hibernate's uniqueResult throws if more than one sub row matches the
							// attribute code and own code.
							InventoryMovementSub invSub=(InventoryMovementSub)criteria.uniqueResult();
							if(invSub==null ){
								map.put(columnName,"");
							}
							else if(!invSub.getAttributeValue().equals("0")){
								map.put(columnName,invSub.getAttributeValue().trim());
								break;
							}else if(invSub!=null && invSub.getAttributeLookupValue()!=0){ 
								map.put(columnName,invSub.getAttributeLookupValue()+"");
								break;
							}else {
								map.put(columnName,"");
							}
							break;
						case 9087://for Location Group
							if(invMovement.getBarCode().trim().length()<=0) {
								break;
							}
							forLocation=true;
							listOfInventoryBatchstock=getListOfInventoryBatchstock(invMovement,forLocation);
							if(listOfInventoryBatchstock==null) 
								break;
							 isCompleteFlag=true;
							 locMst=new LocationMaster();
							 inventoryBatchstock1=new InventoryBatchstock();
							for (InventoryBatchstock inventoryBatchstock : listOfInventoryBatchstock) {
								if(!inventoryBatchstock.isIsCompleteFlag()) {
									isCompleteFlag=false;
									inventoryBatchstock1=inventoryBatchstock;
									break;
								}else {
									continue;
								}
							}
							if(inventoryBatchstock1.getLocationCode()<=0) {
								break;
							}
							locMst=(LocationMaster)invMstService.getMasterObject(inventoryBatchstock1.getLocationCode(),LocationMaster.class);
							// Same as case 9038, except that a location with a positive main
							// parent is replaced by that parent. The cell then shows the parent's
							// name, or stays empty if the parent master is not found.
							if(locMst!=null && locMst.getMainParent()>0) {
								locMst=(LocationMaster)invMstService.getMasterObject(locMst.getMainParent(),LocationMaster.class);
							}
							if(isCompleteFlag) { //if not In Stock
								map.put(columnName,"Out Of Stock");
								break;
							}else if(inventoryBatchstock1.getLocationCode()<=0 || locMst==null) { //if in stock
								map.put(columnName,"");
								break;
							}
							if(locMst.getName()!=null) //if in stock
								map.put(columnName,locMst.getName().toString());
							else
								map.put(columnName,"");
							break;
						default:
							break;
		    		 }
				}
		    }
		
		return lineItemUDRResult;
	}

	/**
	 * Every call site passes true, so only batch stock rows still marked incomplete are returned,
	 * matched on item, label number and bar code.
	 */
	private List<InventoryBatchstock> getListOfInventoryBatchstock(InventoryMovement invMovement,boolean forLocation) {
		TenantIdentity tn=invRepo.getTenantIdentity();
		List<Criterion> filters = new ArrayList<>();
		filters.add(Restrictions.eq("compCode",tn.getCompCode()));
		filters.add(Restrictions.eq("tenantCode",tn.getTenantCode()));
		filters.add(Restrictions.eq("itemCode",invMovement.getItemCode()));
		filters.add(Restrictions.eq("labelNo",invMovement.getLabelNo()));
		filters.add(Restrictions.eq("barCode",invMovement.getBarCode()));
		if(forLocation)
			filters.add(Restrictions.eq("isCompleteFlag",false));
		
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("stockInDate", "asc");
		orderBy.put("ownCode", "asc");
		List<InventoryBatchstock> listOfInventoryBatchstock=invRepo.getAll(InventoryBatchstock.class, filters, orderBy, null, null);
		return listOfInventoryBatchstock;
	}

	private WeightRange getWeightRange(InventoryMovement invMovement) {
		TenantIdentity tn=invRepo.getTenantIdentity();
		List<Criterion> filters = new ArrayList<>();
		filters.add(Restrictions.eq("id.compCode",tn.getCompCode()));
		filters.add(Restrictions.eq("id.tenantCode",tn.getTenantCode()));
		filters.add(Restrictions.eq("id.itemCode",invMovement.getItemCode()));
		// le and ge make both ends inclusive. A net quantity of exactly 15 matches both 10 to 15
		// and 15 to 20, and ordering by wtFrom ascending picks 10 to 15.
		filters.add(Restrictions.le("wtFrom",invMovement.getQtyInUnitNet()));
		filters.add(Restrictions.ge("wtTo",invMovement.getQtyInUnitNet()));
		filters.add(Restrictions.eq("cancelFlag",false));
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("wtFrom", "asc");
		List<WeightRange> listOfWeightRange=invRepo.getAll(WeightRange.class, filters, orderBy, null, null);
		if(listOfWeightRange!=null) {
			if(!listOfWeightRange.isEmpty()) {
				return listOfWeightRange.get(0);
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	
	/**
	 * Works like getWeightRange, but tests the movement's item amount against fromValue and
	 * toValue; null when no non-cancelled range contains it.
	 */
	private ValueRangeMaster getValueRange(InventoryMovement invMovement) {
		TenantIdentity tn=invRepo.getTenantIdentity();
		List<Criterion> filters = new ArrayList<>();
		filters.add(Restrictions.eq("id.compCode",tn.getCompCode()));
		filters.add(Restrictions.eq("id.tenantCode",tn.getTenantCode()));
		filters.add(Restrictions.eq("id.itemCode",invMovement.getItemCode()));
		filters.add(Restrictions.le("fromValue",invMovement.getItemAmount()));
		filters.add(Restrictions.ge("toValue",invMovement.getItemAmount()));
		filters.add(Restrictions.eq("cancelFlag",false));
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("fromValue", "asc");
		List<ValueRangeMaster> listOfValueRange=invRepo.getAll(ValueRangeMaster.class, filters, orderBy, null, null);
		if(listOfValueRange!=null) {
			if(!listOfValueRange.isEmpty()) {
				return listOfValueRange.get(0);
			}else {
				return null;
			}
		}else {
			return null;
		}
	}

	/**
	 * With voucherTypeCode 0, the row's docOwnCode, blockCodeOfLineItem and lineItemNo select the
	 * entries. Otherwise inv must be non-null, and its item code and label number are matched with
	 * the given voucher type. Flag 0 returns one entry; flag 1 returns a total.
	 */
	private InventoryMovement getInvMovementByDocNoAndLineItemNo(Map<String, Object> map,int voucherTypeCode,InventoryMovement inv,int flag) {
		TenantIdentity tn=invRepo.getTenantIdentity();
		List<Criterion> filters = new ArrayList<>();
		filters.add(Restrictions.eq("compCode",tn.getCompCode()));
		filters.add(Restrictions.eq("tenantCode",tn.getTenantCode()));
		if(flag==0)
			filters.add(Restrictions.eq("entryClubPosition",1)); //with flag=1 all entries of the line item are summed instead
		filters.add(Restrictions.eq("cancelFlag",false));
		if(voucherTypeCode!=0) {
		filters.add(Restrictions.eq("voucherTypeCode",voucherTypeCode));
		filters.add(Restrictions.eq("itemCode",inv.getItemCode()));
		filters.add(Restrictions.eq("labelNo",inv.getLabelNo()));
		if(voucherTypeCode==5) //issue reference
			filters.add(Restrictions.eq("transactionType",Byte.valueOf("2")));
		if(voucherTypeCode==10) //receipt reference, used for the supplier name
			filters.add(Restrictions.eq("transactionType",Byte.valueOf("1")));
		
		}else {
		filters.add(Restrictions.eq("documentOwnCode",Long.parseLong(map.get("docOwnCode").toString())));
		filters.add(Restrictions.eq("lineItemBlockNo",Byte.valueOf(map.get("blockCodeOfLineItem").toString())));
		filters.add(Restrictions.eq("lineItemNo",Integer.parseInt(map.get("lineItemNo").toString())));
		}
		Map<String, String> orderBy = new HashMap<>();
		orderBy.put("documentOwnCode", "asc");
		orderBy.put("lineItemBlockNo", "asc");
		orderBy.put("lineItemNo", "asc");
		orderBy.put("barCode", "desc");
		// Counts entries so that the last one can be recognised and the total returned then.
		int i=0;
		BigDecimal itemAmt=BigDecimal.ZERO;
		List<InventoryMovement> listOfInventoryMovement=invRepo.getAll(InventoryMovement.class, filters, orderBy, null, null);
		if(listOfInventoryMovement!=null) {
			if(!listOfInventoryMovement.isEmpty()) {
				for (InventoryMovement inventoryMovement : listOfInventoryMovement) {
					i++;
					// With flag 0, an entry of voucher type 5 is returned only with transaction
					// type 2 and any other entry only with type 1. With flag 1, both branches just
					// add the amount, so entries of 120 and 80 return the first entry carrying
					// 200.
					if(!(inventoryMovement.getVoucherTypeCode()==5)) {
						if(flag==1) {
						itemAmt=itemAmt.add(inventoryMovement.getItemAmount());
						if(listOfInventoryMovement.size()==i) {
							// The summed amount is written onto the first entry, and that entry is
							// returned in place of a separate total; it is evicted first so that the
							// session keeps no summed amount for a later read of the line item.
							invRepo.evict(listOfInventoryMovement.get(0));
							listOfInventoryMovement.get(0).setItemAmount(itemAmt);
							return listOfInventoryMovement.get(0);
						}else{
							continue;
						}
						}else if(inventoryMovement.getTransactionType()==Byte.valueOf("1")) {
							return inventoryMovement;
						}
						
					}
					else {
						if(flag==1) {
							itemAmt=itemAmt.add(inventoryMovement.getItemAmount());
							if(listOfInventoryMovement.size()==i) {
								invRepo.evict(listOfInventoryMovement.get(0));
								listOfInventoryMovement.get(0).setItemAmount(itemAmt);
								return listOfInventoryMovement.get(0);
							}else{
								continue;
							}
							}else if(inventoryMovement.getTransactionType()==Byte.valueOf("2"))
								return inventoryMovement;
					}
				}
			}else {
				return null;
			}
		}else {
			return null;
		}
		// Reached only with flag 0, when no entry has the transaction type required for its
		// voucher type.
		return null;
	}
	}
