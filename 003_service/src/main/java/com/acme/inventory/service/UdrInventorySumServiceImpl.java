/*
 * Produces the numbers and detail rows of a user-defined inventory report for one document day.
 * getInventorySumsResult runs one HQL aggregate query over that document's inventory movements.
 * For each column definition, getTotals picks a measure by the column's sub-criteria code, sums it
 * over the rows that applyFilters accepts (matching block number, first filter and second filter),
 * and stores the total under the column name in one shared map. Separately,
 * getQueryForInventoryVoucherFields assembles a detail HQL string whose select list and extra
 * joins follow the requested column codes. getInventoryVoucherFieldsResultForDay then binds
 * tenant, date and document list to that string and returns each row as an alias-keyed map.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.AcmeException;
import com.acme.common.service.UdrInventorySumsResultSetVm;
import com.acme.common.service.UdrReportColumnsFiltersForInvAccSums;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; every query it builds is scoped to the company, tenant and firm financial
 * year read from the repository's tenant identity at call time.
 */
@Service
public class UdrInventorySumServiceImpl extends BaseTransactionServiceForInventory implements UdrInventorySumService {
	
	/**
	 * Consulted only by column code 9061, to fetch a standard purity rate instead of summing
	 * movement rows.
	 */
	@Autowired
	private LabelWiseStockService labelWiseStockService;
	
	/**
	 * Creates the HQL queries in this class and supplies the company, tenant and financial-year
	 * values bound into them.
	 */
	@Autowired
	private InventoryDataRepository invRepo;
	
	/**
	 * Read only while building the voucher-detail query, where its financial-year id is written
	 * straight into the WHERE text rather than bound as a parameter.
	 */
	@Autowired
	private InventoryDataRepository invRepository;
		
	/**
	 * This method returns the Result for the columns having type as Inventory Sums
	 */
	@Override
	public  Map<String, Object> getInventorySumsResult(List<UdrReportColumnsFiltersForInvAccSums> listOfInvAccSums,long docOwnCode,LocalDate docDate,
			int branchCode,int instanceCode,List<Integer> productclassificationList) {
		
		// Starts empty and gains at most one entry per column definition; with an empty column
		// list the empty map is returned, and two columns sharing a name leave only the later
		// value.
		Map<String, Object> inventorySums=new HashMap<>();
		
		// The aggregate rows are loaded once and reused by every column below, so each column is a
		// fresh in-memory pass over the same list rather than a new query; branchCode and
		// instanceCode are needed only for the rate lookup.
		List<UdrInventorySumsResultSetVm> result=getUdrInventorySumsResultSetVm(docDate,docOwnCode,0,productclassificationList,false);
		UdrInventorySumsResultSetVm totals=new UdrInventorySumsResultSetVm();
		
		totals.setNetWeight(BigDecimal.ZERO);
		boolean secodFilterSatisfy=false;
		for(UdrReportColumnsFiltersForInvAccSums columnDef:listOfInvAccSums){
			
			// getTotals puts into and returns the same map it receives, so reassigning keeps one
			// instance growing across the loop.
			inventorySums=getTotals(result,totals,columnDef,inventorySums,docDate,branchCode,instanceCode);
			
		}
		return inventorySums;
	}

	/**
	 * Getting Result as per provided criteria for master report 
	 * @param result
	 * @param totals
	 * @param columnDef
	 * @param inventorySums
	 * @param docDate
	 * @param branchCode
	 * @param instanceCode
	 * @return
	 */
	private Map<String, Object> getTotals(List<UdrInventorySumsResultSetVm> result,
			UdrInventorySumsResultSetVm totals,
			UdrReportColumnsFiltersForInvAccSums columnDef,
			Map<String, Object> inventorySums,LocalDate docDate,int branchCode,int instanceCode) {
		
		boolean allFilterSatisfy=false;
		boolean isField=false;
			
		// The code is parsed on every call, so a null or non-numeric subCriteriaCode3 throws
		// NumberFormatException and stops the whole report, while an unlisted number matches no
		// case and adds nothing. Every summing case follows one pattern: a new accumulator, an add
		// of the chosen field for each row applyFilters accepts, then a put under the column name.
		// Example: rows with grossWeight 2.5, 1.0 and 4.0 where only the first two pass give 3.5.
		switch(Integer.parseInt(columnDef.getSubCriteriaCode3())){
			case 9041:
				//Calculating value of Gross Weight
				totals=new UdrInventorySumsResultSetVm();
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					 // The accumulator is rebuilt per case so no sum leaks from one column into
					 // the next; the add below needs the new object's starting value and each
					 // row's value to be non-null, which the query's COALESCE wrappers provide for
					 // the row side.
					 allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
					
					 if(allFilterSatisfy){
					totals.setGrossWeight(totals.getGrossWeight().add(udrInvSumVm.getGrossWeight()));
					 }
				}
				// The total is stored even when no row passed, giving the accumulator's starting
				// value for that column.
				inventorySums.put(columnDef.getColumnName(), totals.getGrossWeight());
				break;
				
				
			case 9042:
				//Calculating value of Net Weight
				totals=new UdrInventorySumsResultSetVm();
				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// netWeight comes from qtyInUnitNet, divided by 5 for unit code 2 exactly
						// as grossWeight is.
						totals.setNetWeight(totals.getNetWeight().add(udrInvSumVm.getNetWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getNetWeight());
				break;
				
				
			case 9043:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// fineWeight follows the same unit-code-2 division, applied to
						// qtyInUnitFine.
						totals.setFineWeight(totals.getFineWeight().add(udrInvSumVm.getFineWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getFineWeight());
				break;
				
			case 9044:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// invPcs is qtyInPacking for club positions 1 and 2.
						totals.setInvPcs(totals.getInvPcs().add(udrInvSumVm.getInvPcs()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getInvPcs());
				break;
				
			case 9045:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// totalLabourCharges is clubbedServiceChargesAmount for positions 1 and 2,
						// so it also forms part of the itemAmount sum used by code 9052.
						totals.setTotalLabourCharges(totals.getTotalLabourCharges().add(udrInvSumVm.getTotalLabourCharges()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getTotalLabourCharges());
				break;
				
			case 9046:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// rngGrossWeight, rngNetWeight and rngPcs (this case and the next two)
						// come from the break quantities breakQtyInUnitGross, breakQtyInUnitNet
						// and breakPackingQty.
						totals.setRngGrossWeight(totals.getRngGrossWeight().add(udrInvSumVm.getRngGrossWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getRngGrossWeight());
				break;
				
				
			case 9047:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setRngNetWeight(totals.getRngNetWeight().add(udrInvSumVm.getRngNetWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getRngNetWeight());
				break;
				
				
			case 9048:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setRngPcs(totals.getRngPcs().add(udrInvSumVm.getRngPcs()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getRngPcs());
				break;
				
				
			case 9049:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					// Codes 9049 to 9051 pass true as the last argument where every other summing
					// case passes false.
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,true);
										
					if(allFilterSatisfy){
						// clubbedWeight is non-zero only for rows at club position 2, where the
						// query sets it to qtyInUnitGross divided by 5 and rounded to three
						// places, so 7 becomes 1.400.
						totals.setClubbedWeight(totals.getClubbedWeight().add(udrInvSumVm.getClubbedWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getClubbedWeight());
				break;
				
			case 9050:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,true);
										
					if(allFilterSatisfy){
						// clubbedAmount is itemAmount taken only from position-2 rows; position-1
						// rows contribute zero.
						totals.setClubbedAmount(totals.getClubbedAmount().add(udrInvSumVm.getClubbedAmount()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getClubbedAmount());
				break;
				
			case 9051:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,true);
										
					if(allFilterSatisfy){
						// clubbedPcs is qtyInPacking taken only from position-2 rows.
						totals.setClubbedPcs(totals.getClubbedPcs().add(udrInvSumVm.getClubbedPcs()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getClubbedPcs());
				break;
				
			case 9052:

				totals=new UdrInventorySumsResultSetVm();
				
				int i=0;
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// Each row's itemAmount already combines itemAmount,
						// clubbedServiceChargesAmount and clubbedItemAmount in the query, so a row
						// with 100, 20 and 5 adds 125 here.
						totals.setItemAmount(totals.getItemAmount().add(udrInvSumVm.getItemAmount()));
					}
					++i;
				}
				inventorySums.put(columnDef.getColumnName(), totals.getItemAmount());
				break;
				
			case 9053:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// chargebleWeight is chargeableUnitQty for positions 1 and 2.
						totals.setChargebleWeight(totals.getChargebleWeight().add(udrInvSumVm.getChargebleWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getChargebleWeight());
				break;
				
			case 9054:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// metalPrice is computed per row in the query as qtyInUnitNet times rate,
						// so 2.000 at 50.00 adds 100.
						totals.setMetalPrice(totals.getMetalPrice().add(udrInvSumVm.getMetalPrice()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getMetalPrice());
				break;
				
			case 9055:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// bifurcatedAmount is additionalCharges minus additionalDiscount, so a row
						// can lower the total; 10 charges and 15 discount adds -5.
						totals.setBifurcatedAmount(totals.getBifurcatedAmount().add(udrInvSumVm.getBifurcatedAmount()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getBifurcatedAmount());
				break;
				
			// This case reads no movement rows and applies no filters; filterValue1 is reused as
			// the item type passed to the rate lookup.
			case 9061:
				//Standard purity rate for the document date
				int itemType=0;		
				if(columnDef.getFilterValue1()!=null && columnDef.getFilterValue1().trim().length()>0){
					// A blank or null value leaves item type 0; a non-numeric one throws
					// NumberFormatException here, outside the try below.
					itemType=Integer.parseInt(columnDef.getFilterValue1());
				}
				
				BigDecimal rate=BigDecimal.ZERO;
				try{
					// Any failure of the lookup becomes an AcmeException whose message carries the
					// exception's text; the original is passed only as a string, not as a cause.
					rate=labelWiseStockService.getStandardPurityRateForDate(branchCode,docDate,itemType,instanceCode);
				}
				catch(Exception e){
					throw new AcmeException("Get Standard Rate Purity has Error : "+e);
				}
				inventorySums.put(columnDef.getColumnName(), rate);
				break;
				
				 
			case 9152:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// The stone columns (9152 to 9161) are SUMs grouped per document line in
						// the query, counting only position-2 rows whose item sub-type is 5
						// (diamond), 4 (precious) or 6 (other).
						totals.setDiamondStonePcs(totals.getDiamondStonePcs().add(udrInvSumVm.getDiamondStonePcs()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getDiamondStonePcs());
				break;
				
			case 9153:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setDiamondStoneWeight(totals.getDiamondStoneWeight().add(udrInvSumVm.getDiamondStoneWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getDiamondStoneWeight());
				break;
				
			case 9154:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setDiamondStoneAmount(totals.getDiamondStoneAmount().add(udrInvSumVm.getDiamondStoneAmount()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getDiamondStoneAmount());
				break;
			
			case 9155:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// This weight counts only items whose unitOfMeasurement is exactly 'Gm';
						// the 9158 case uses 'CT', so an item under another unit adds to neither
						// weight column.
						totals.setPreceiousStoneWeightGM(totals.getPreceiousStoneWeightGM().add(udrInvSumVm.getPreceiousStoneWeightGM()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getPreceiousStoneWeightGM());
				break;
				
			case 9156:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// Precious-stone pieces are the qtyInPacking of position-2 rows with
						// sub-type 4, whatever their unit.
						totals.setPreceiousStonePcs(totals.getPreceiousStonePcs().add(udrInvSumVm.getPreceiousStonePcs()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getPreceiousStonePcs());
				break;
				
			case 9157:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setPreceiousStoneAmount(totals.getPreceiousStoneAmount().add(udrInvSumVm.getPreceiousStoneAmount()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getPreceiousStoneAmount());
				break;
				
			case 9158:
				totals=new UdrInventorySumsResultSetVm();					
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setPreceiousStoneWeightCT(totals.getPreceiousStoneWeightCT().add(udrInvSumVm.getPreceiousStoneWeightCT()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getPreceiousStoneWeightCT());
				break;	
				
			case 9159:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						// Other-stone weight is not split by unit, unlike the precious-stone
						// weights.
						totals.setOtherStoneWeight(totals.getOtherStoneWeight().add(udrInvSumVm.getOtherStoneWeight()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getOtherStoneWeight());
				break;
				
			case 9160:
				totals=new UdrInventorySumsResultSetVm();							
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setOtherStonePcs(totals.getOtherStonePcs().add(udrInvSumVm.getOtherStonePcs()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getOtherStonePcs());
				break;
			
				
			case 9161:
				totals=new UdrInventorySumsResultSetVm();				
				for(UdrInventorySumsResultSetVm udrInvSumVm:result){
					allFilterSatisfy=applyFilters(totals,columnDef,udrInvSumVm,isField);
										
					if(allFilterSatisfy){
						totals.setOtherStoneAmount(totals.getOtherStoneAmount().add(udrInvSumVm.getOtherStoneAmount()));
					}
				}
				inventorySums.put(columnDef.getColumnName(), totals.getOtherStoneAmount());
				break;
		}
		
		return inventorySums;
	}

	/**
	 * This method is used to apply udr filters criteria on resultset 
	 * @param totals
	 * @param columnDef
	 * @param udrInvSumVm
	 * @param isField
	 * @return
	 */
	private boolean applyFilters(UdrInventorySumsResultSetVm totals,
			UdrReportColumnsFiltersForInvAccSums columnDef,
			UdrInventorySumsResultSetVm udrInvSumVm, boolean isField) {
		
		boolean allFilterSatisfy=false;
		
		// The row's block number must equal subCriteriaCode5 before any filter is tried; with code
		// 5 equal to "2", a row from block 1 is rejected at once. A non-numeric code throws
		// NumberFormatException.
		if(Integer.parseInt(columnDef.getSubCriteriaCode5())!=udrInvSumVm.getBlockCodeOfLineItem()){
			return allFilterSatisfy;		
		}
		
		// The first filter is always evaluated, and with filter code 0 or an unknown code it
		// accepts the row.
		boolean firstFilterSatisfy=getResultbyFiltering1(totals,udrInvSumVm,columnDef,isField);
		boolean secodFilterSatisfy;
		
		// no second filter (23) or none configured (0)
		if(columnDef.getFilterCode2()==23 || columnDef.getFilterCode2()==0){
			secodFilterSatisfy=true;
		}
		else{
			// A row counts only when both filters accept it; note the asymmetric defaults, where
			// an unknown first-filter code accepts every row but an unknown second-filter code
			// rejects every row.
			secodFilterSatisfy=getResultbyFiltering2(totals,udrInvSumVm,columnDef);
		}
		
		allFilterSatisfy=(firstFilterSatisfy && secodFilterSatisfy) ? true : false;
		
		return allFilterSatisfy;
		
	}

	/**
	 * Apply Second Filter Conditions
	 * @param totals
	 * @param udrInvSumVm
	 * @param columnDef
	 * @return
	 */
	private boolean getResultbyFiltering2(UdrInventorySumsResultSetVm totals,
			UdrInventorySumsResultSetVm udrInvSumVm,
			UdrReportColumnsFiltersForInvAccSums columnDef) {
		
		boolean satisfy=true;
		boolean anyFlagSatisfy=false;
			
		// Most cases test the row's own attribute first and then the club item's attribute (the
		// fields ending in 1, from the joined position-1 movement); a match on either accepts the
		// row. Each break inside an if leaves the whole switch. Example: code 19 with value "3",
		// itemType 0 and itemType1 3 is accepted. Because the query reports itemType as 0 for
		// position-2 rows, those rows can match an item-type filter only through itemType1 unless
		// the filter value is 0.
		switch(columnDef.getFilterCode2()){
		case 17: // classification group
			anyFlagSatisfy=false;
			// contains compares with equals, so a match needs the list elements and the row's
			// group value to be equal boxed values.
			if(columnDef.getFilterValue2List().contains(udrInvSumVm.getClassificationGroup())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(columnDef.getFilterValue2List().contains(udrInvSumVm.getClassificationGroup1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
		case 18: // accounting group
			anyFlagSatisfy=false;
			// filterValue2 is parsed again for each row and each comparison; a non-numeric value
			// throws NumberFormatException and aborts the report.
			if(udrInvSumVm.getAccountingGroup()==Integer.parseInt(columnDef.getFilterValue2())){
				satisfy=true;
				anyFlagSatisfy=true;
				break;
			}
			if(udrInvSumVm.getAccountingGroup1()==Integer.parseInt(columnDef.getFilterValue2())){
				satisfy=true;
				anyFlagSatisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
			
		case 19: // item type
			anyFlagSatisfy=false;
			if(udrInvSumVm.getItemType()==Integer.parseInt(columnDef.getFilterValue2())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(udrInvSumVm.getItemType1()==Integer.parseInt(columnDef.getFilterValue2())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
		
		case 20: // purity
			anyFlagSatisfy=false;
			// A blank purity value is treated as "0.00". compareTo ignores scale, so a filter of
			// "22.0" matches a stored 22.000. A non-numeric value makes the BigDecimal constructor
			// throw NumberFormatException.
			String purityDesc=columnDef.getFilterValue2().toString();
			
			 if(purityDesc!=null){
				if(purityDesc.trim().length()==0){
					purityDesc="0.00";
				}
				if(udrInvSumVm.getPurity().compareTo(new BigDecimal(purityDesc))==0){
					anyFlagSatisfy=true;
					satisfy=true;
					break;
				}
				if(udrInvSumVm.getPurity1().compareTo(new BigDecimal(purityDesc))==0){
					anyFlagSatisfy=true;
					satisfy=true;
					break;
				}
				
				if(!anyFlagSatisfy){
					satisfy=false;
					break;
				}
						
			}
			else{
				satisfy=false;
				break;
			}
			break;
			
			
		case 21: // location
			anyFlagSatisfy=false;
			// Location is tested only on the row's own location code; there is no club-item
			// variant, so a club item's location never makes a row pass.
			if(columnDef.getFilterValue2List().contains(udrInvSumVm.getLocation())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
		case 22: // item
			anyFlagSatisfy=false;
			if(udrInvSumVm.getItem()==Integer.parseInt(columnDef.getFilterValue2())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(udrInvSumVm.getItem1()==Integer.parseInt(columnDef.getFilterValue2())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			break;
		
		
		case 23: // no filter
			satisfy=true;
			break;
					
			// Any code not listed here rejects every row, so a column configured that way totals
			// to its starting value.
			default:
				satisfy=false;
				break;
		
		}
		
		return satisfy;
	}

	/**
	 * Apply First Filter Conditions
	 * @param totals
	 * @param udrInvSumVm
	 * @param columnDef
	 * @param isField
	 * @return
	 */
	private boolean getResultbyFiltering1(UdrInventorySumsResultSetVm totals,
			UdrInventorySumsResultSetVm udrInvSumVm,
			UdrReportColumnsFiltersForInvAccSums columnDef,
			boolean isField) {
	
		boolean satisfy=true;
		boolean anyFlagSatisfy=false;
		
		
		// Same matching rules as the second filter, but driven by filterCode1 and the filterValue1
		// fields, and with a default that accepts the row.
		switch(columnDef.getFilterCode1()){
		case 17: // classification group
			anyFlagSatisfy=false;
			if(columnDef.getFilterValue1List().contains(udrInvSumVm.getClassificationGroup())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(columnDef.getFilterValue1List().contains(udrInvSumVm.getClassificationGroup1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
		case 18: // accounting group
			anyFlagSatisfy=false;
			if(udrInvSumVm.getAccountingGroup()==Integer.parseInt(columnDef.getFilterValue1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(udrInvSumVm.getAccountingGroup1()==Integer.parseInt(columnDef.getFilterValue1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
			
		case 19: // item type
			anyFlagSatisfy=false;
			if(udrInvSumVm.getItemType()==Integer.parseInt(columnDef.getFilterValue1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(udrInvSumVm.getItemType1()==Integer.parseInt(columnDef.getFilterValue1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
		
		case 20: // purity
			anyFlagSatisfy=false;
			// Blank becomes "0.00" and comparison ignores scale, as in the second filter; a
			// non-numeric value throws NumberFormatException.
			String purityDesc=columnDef.getFilterValue1().toString();
			
			 if(purityDesc!=null){
				if(purityDesc.trim().length()==0){
					purityDesc="0.00";
				}
				if(udrInvSumVm.getPurity().compareTo(new BigDecimal(purityDesc))==0){
					anyFlagSatisfy=true;
					satisfy=true;
					break;
				}
				if(udrInvSumVm.getPurity1().compareTo(new BigDecimal(purityDesc))==0){
					anyFlagSatisfy=true;
					satisfy=true;
					break;
				}
				
				if(!anyFlagSatisfy){
					satisfy=false;
					break;
				}
						
			}
			else{
				satisfy=false;
				break;
			}
			break;
			
			
		case 21: // location
			anyFlagSatisfy=false;
			if(columnDef.getFilterValue1List().contains(udrInvSumVm.getLocation())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			
			break;
			
		case 22: // item
			anyFlagSatisfy=false;
			if(udrInvSumVm.getItem()==Integer.parseInt(columnDef.getFilterValue1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			if(udrInvSumVm.getItem1()==Integer.parseInt(columnDef.getFilterValue1())){
				anyFlagSatisfy=true;
				satisfy=true;
				break;
			}
			
			if(!anyFlagSatisfy){
				satisfy=false;
				break;
			}
			break;
		
		case 23: // no filter
			satisfy=true;
			break;
		
			// Filter code 0 lands here, so a column with no first filter accepts every row that
			// passed the block check.
			default:
				satisfy=true;
				break;
		
		}
		
		return satisfy;
	}

	/**
	 * This method returns Inventory Sums ResultSet
	 * @param docDate
	 * @param docOwnCode
	 * @param lineItemBlockCode
	 * @param productclassificationList
	 * @param forMainItem
	 * @return
	 */
	private List<UdrInventorySumsResultSetVm> getUdrInventorySumsResultSetVm(LocalDate docDate,long docOwnCode, int lineItemBlockCode,List<Integer> productclassificationList,boolean forMainItem) {
		
		// The select aliases must match property names of UdrInventorySumsResultSetVm, because
		// aliasToBean below copies each column into the property of the same name.
		StringBuilder queryString=new StringBuilder(500);
		
		// Both club positions 1 and 2 are loaded, so main items and their position-2 club rows
		// arrive in one result list.
		String forMainItemStr="1,2";
		
		// For unit code 2 the gross, net and fine quantities are divided by 5 when positive and
		// become 0.00 otherwise; other unit codes keep the value unchanged. Example: gross 10
		// becomes 2 for unit code 2 and stays 10 for unit code 1. The I1 and M1 joins are inner
		// joins, so a movement whose entryClubCode finds no position-1 movement with an item
		// master is dropped from every total. In the WHERE clause, voucher types 9 and 10 are kept
		// only with transaction type 1. Templates 61 and 72 require voucher type 2 or 23,
		// templates 4 and 5 require voucher type 5, and every other template passes.
		queryString .append(" SELECT I.documentOwnCode 	AS docOwnCode, ")
				     		.append(" I.lineItemBlockNo AS blockCodeOfLineItem, ")
				     		.append(" I.lineItemNo	 AS  lineItemNo, ")
				     		
				     		.append(" (case when I.entryClubPosition IN (1,2) AND I.unitCode!=2 then COALESCE(I.qtyInUnitGross,0.000) else case when I.entryClubPosition IN (1,2) AND I.unitCode=2 and COALESCE(I.qtyInUnitGross,0.000)>0 then (COALESCE(I.qtyInUnitGross,0.000) / 5) else 0.00 end end) 	 AS   grossWeight, ")
				     		
				     		.append(" (case when I.entryClubPosition IN (1,2) AND I.unitCode!=2 then  COALESCE(I.qtyInUnitNet	,0) else case when I.entryClubPosition IN (1,2) AND I.unitCode=2 and COALESCE(I.qtyInUnitNet,0.000)>0 then (COALESCE(I.qtyInUnitNet,0.000) / 5) else 0.00 end end)    AS  netWeight , ")
				     		
				     		.append(" (case when I.entryClubPosition IN (1,2) AND I.unitCode!=2  then  COALESCE(I.qtyInUnitFine	,0) else case when I.entryClubPosition IN (1,2) AND I.unitCode=2 and COALESCE(I.qtyInUnitFine,0.000)>0 then (COALESCE(I.qtyInUnitFine,0.000) / 5) else 0.00 end end)    AS  fineWeight , ")
				     		
				     		.append(" (case when I.entryClubPosition IN (1,2) then  COALESCE(I.qtyInPacking	,0) else 0.00 end)   AS  invPcs , ")
				     		.append(" (case when I.entryClubPosition IN (1,2) then  COALESCE(I.clubbedServiceChargesAmount	,0) else 0.00 end)  AS  totalLabourCharges , ")
				     		.append(" (case when I.entryClubPosition IN (1,2) then  COALESCE(I.breakQtyInUnitGross	,0) else 0.00 end)  AS  rngGrossWeight , ")
				     		.append(" (case when I.entryClubPosition IN (1,2) then  COALESCE(I.breakQtyInUnitNet	,0) else 0.00 end)   AS  rngNetWeight , ")
				     		.append(" (case when I.entryClubPosition IN (1,2) then  COALESCE(I.breakPackingQty	,0) else 0.00 end)  AS  rngPcs , ")
				     		.append(" (case when I.entryClubPosition=2 then COALESCE(I.itemAmount	,0) else 0.00 end) AS  clubbedAmount , ")
				     		
				     		.append(" (CASE WHEN I.entryClubPosition = 2 THEN   ROUND(COALESCE(I.qtyInUnitGross, 0.000) / 5,3) ELSE 0.00 END)AS  clubbedWeight , ")
				     		
				     		.append(" (case when I.entryClubPosition=2 then COALESCE(I.qtyInPacking	,0) else 0  end) AS  clubbedPcs , ")
				     		.append(" (case when I.entryClubPosition IN (1,2) then (COALESCE(I.itemAmount	,0.00) + COALESCE(I.clubbedServiceChargesAmount	,0.00) + COALESCE(I.clubbedItemAmount	,0.00)  ) else 0.00 end) AS  itemAmount , ")
			    		   	.append("  (case when I.entryClubPosition IN (1,2) then COALESCE(I.chargeableUnitQty	,0) else 0.00 end)  AS  chargebleWeight , ")
			    		   	.append(" (case when I.entryClubPosition IN (1,2) then (COALESCE(I.qtyInUnitNet,0.000) * COALESCE(I.rate,0.00)) else 0.00 end)	 AS  metalPrice , ")
			    		   	.append(" (case when I.entryClubPosition IN (1,2) then (COALESCE(I.additionalCharges,0.00) - COALESCE(I.additionalDiscount,0.00) ) else 0.00 end) AS  bifurcatedAmount , ")
				     		.append(" M.groupCode AS  classificationGroup , ")
				     		.append(" M.accGroupCode AS  accountingGroup , ")
				     		.append(" (case when I.entryClubPosition IN (1) then  COALESCE(M.itemSubTypeCode,0) else 0.00 end) AS itemType ,")
				     		.append(" COALESCE(I.purity	,0)   AS   purity , ")
				     		.append(" COALESCE(I.locationCode	,0)   AS  location , ")
				     		.append(" COALESCE(I.itemCode	,0)   AS  item , ")
				     		.append(" COALESCE(I.entryClubPosition,0)   AS entryClubPosition, ")
				     		
				     		/*Club Item*/
				     		.append(" M1.groupCode AS  classificationGroup1 , ")
				     		.append(" M1.accGroupCode AS  accountingGroup1 , ")
				     		.append(" COALESCE(M1.itemSubTypeCode,0)  AS itemType1 ,")
				     		.append(" COALESCE(I1.purity	,0)   AS   purity1 , ")
				     		.append(" COALESCE(I1.itemCode	,0)   AS  item1,  ")
				     		
				     		/*preceious stone columns starts*/
				     		
				     		.append("  SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 4 THEN COALESCE(I.itemAmount,0.00) ELSE 0.00 END) AS  preceiousStoneAmount , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 4 AND M.unitOfMeasurement = 'Gm' THEN COALESCE(I.qtyInUnitNet,0.000 )ELSE 0.000 END) AS  preceiousStoneWeightGM , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 4 AND M.unitOfMeasurement = 'CT' THEN COALESCE(I.qtyInUnitNet,0.000 )ELSE 0.000 END) AS  preceiousStoneWeightCT , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 4 THEN COALESCE(I.qtyInPacking ,0)ELSE 0 END) AS  preceiousStonePcs , ")
				     		/*preceious stone columns ends*/
				     		
				     		/*diamond stone columns starts*/
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 5 THEN COALESCE(I.itemAmount,0.00) ELSE 0.00 END) AS  diamondStoneAmount , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 5 THEN COALESCE(I.qtyInUnitNet,0.000 )ELSE 0.000 END) AS  diamondStoneWeight , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 5 THEN COALESCE(I.qtyInPacking ,0)ELSE 0 END) AS  diamondStonePcs , ")
				     		/*diamond stone columns ends*/
				     		
				     		/*others stone columns starts*/
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 6 THEN COALESCE(I.itemAmount,0.00) ELSE 0.00 END) AS  otherStoneAmount , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 6 THEN COALESCE(I.qtyInUnitNet,0.000 )ELSE 0.000 END) AS  otherStoneWeight , ")
				     		.append(" SUM(CASE WHEN I.entryClubPosition=2 AND M.itemSubTypeCode = 6 THEN COALESCE(I.qtyInPacking ,0)ELSE 0 END) AS  otherStonePcs ")
				     		/*other stone columns ends*/
				     		
				     		.append(" FROM InventoryMovement I ")
				     		
				     		.append(" JOIN ItemMaster M  ")
				     		.append(" ON M.id.compCode=I.compCode AND M.id.tenantCode=I.tenantCode ")
				     		.append(" AND M.id.masterCode=I.itemCode  ")
				     		/*club item object*/
				     		.append(" Join InventoryMovement I1 ON I1.compCode=I.compCode AND I1.tenantCode=I.tenantCode ")
				     		.append(" AND I1.ownCode = I.entryClubCode  and I1.entryClubPosition=1 ")
				     		
				     		/*ItemMaster of Club Item*/
				     		.append(" JOIN ItemMaster M1  ")
				     		.append(" ON M1.id.compCode=I1.compCode AND M1.id.tenantCode=I1.tenantCode ")
				     		.append(" AND M1.id.masterCode=I1.itemCode  ")
				     		
				     		.append(" WHERE I.documentDate=:docDate AND")
				     		.append(" (1 = (CASE WHEN (I.voucherTypeCode IN (9,10) AND  I.transactionType=1) THEN 1 ELSE ( CASE WHEN (I.voucherTypeCode  NOT IN (9,10)) THEN 1 ELSE 0 END) END)) ")
				     		.append(" AND I.entryClubPosition IN (").append(forMainItemStr).append(") ")
				     		.append(" AND I.documentOwnCode=:docOwnCode ")
				     		.append(" AND I.compCode=:compCode ")
				     		.append(" AND I.tenantCode=:tenantCode ")
				     		.append(" and I.finYearCode =:finYearCode ")
				     		.append(" AND (1= (CASE WHEN (I.documentTemplateCode IN (61,72)) THEN (CASE WHEN I.voucherTypeCode in (2,23) THEN 1 ELSE 0 END ) ELSE (CASE WHEN (I.documentTemplateCode IN (4,5)) THEN (CASE WHEN I.voucherTypeCode in (5) THEN 1 ELSE 0 END ) ELSE 1 END) END) ) ");
				     		
				     		// When a classification list is given, position-1 rows are checked on
				     		// their own item's group and position-2 rows on their club item's
				     		// group; a null or empty list adds no restriction.
				     		if(productclassificationList!=null && !productclassificationList.isEmpty()){
				     			queryString.append(" and Case when I.entryClubPosition=1 AND M.groupCode in (:productclassificationList) then 1 else Case when I.entryClubPosition=2 AND M1.groupCode in (:productclassificationList)  then 1 else 0 End  END =1");	
				     		}
				     		// Grouping by document and line number makes the stone SUM columns
				     		// totals per line, while the non-aggregated columns show one row's
				     		// values for that line.
				     		queryString.append(" group by I.documentOwnCode,I.lineItemNo ");
				     	
				/*query building for master report completed */
		
		Query hqlQuery= invRepo.createQuery(queryString.toString());
	    // The financial year comes from the tenant identity, so the same document code can match
	    // different rows depending on the caller's firm year.
	    hqlQuery.setParameter("docOwnCode", docOwnCode);
	    hqlQuery.setParameter("docDate", docDate);
	    hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
	    hqlQuery.setParameter("finYearCode",invRepo.getTenantIdentity().getFirmFinYearId());
	    hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
	    // The list is bound under the same condition that appended the clause referring to it,
	    // keeping the query text and its parameters in step.
	    if(productclassificationList!=null && !productclassificationList.isEmpty()){
	    	hqlQuery.setParameterList("productclassificationList", productclassificationList);
	    }
	    // Each result row becomes a UdrInventorySumsResultSetVm through its setters, matched by
	    // alias name.
	    hqlQuery.setResultTransformer(Transformers.aliasToBean(UdrInventorySumsResultSetVm.class));
	    
		return hqlQuery.list();
	
	}

	/**
	 * This method is used to get query for inventory voucher details
	 */
	@Override
	public StringBuilder getQueryForInventoryVoucherFields(List<Map<String, Object>> listOfColumns,
			List<Map<String, Object>> listOfFilters,String locationClause,LocalDate toDate) {
		
		// Builds the query text only; the caller runs it through
		// getInventoryVoucherFieldsResultForDay, which binds compCode, tenantCode, documentDate
		// and docOwnCodeList. Every select item begins with a comma, so the four fixed columns
		// here must stay first.
		StringBuilder queryBuilderForInventoryVoucherDetails=new StringBuilder(500);
		StringBuilder queryForInstanceBranchLabelDetails1=new StringBuilder(500);
	
		/*For Inventory Vouchers Details*/
		
		queryBuilderForInventoryVoucherDetails
			.append(" SELECT i.documentOwnCode as  docOwnCode")
			.append(" ,i.lineItemBlockNo as blockCodeOfLineItem")
			.append(" ,i.lineItemNo as lineItemNo")
			.append(" ,i.cancelFlag as documentCancelFlag");
		
		// Join fragments are collected in separate builders and appended after the fixed joins,
		// because several of them refer to aliases (b, l1, l2, l3, i) that are declared earlier in
		// the FROM clause.
		int subCriteriaCode3=0;
		String columnName="";
		StringBuilder labelFilter=new StringBuilder();
		StringBuilder BranchFilter=new StringBuilder();
		StringBuilder labelFilerClause=new StringBuilder(); 
		
		List<Integer> columncode=new ArrayList<>();
		
		for(Map<String,Object> listOfColumnsMap:listOfColumns){
			// Reset per column so the branch and pop-up checks below react only to columns of type
			// 13, the only place the code is read.
			subCriteriaCode3=0;
			
			// inventory voucher detail columns
			if((int)listOfColumnsMap.get("columnTypeCode")==13){
				
				// The code is parsed from toString, so any numeric type stored in the map works;
				// the cast of columnTypeCode above needs an Integer value, failing with
				// ClassCastException or NullPointerException otherwise.
				subCriteriaCode3=Integer.parseInt(listOfColumnsMap.get("subCriteriaCode3").toString());
				columnName=(String)listOfColumnsMap.get("columnName");
				queryBuilderForInventoryVoucherDetails.append(getColumnStringForInventoryDetails(subCriteriaCode3,columnName,toDate));
			
				// Columns 9125 to 9132 and 9138 to 9141 read batch, source-movement or supplier
				// aliases that exist only when the batch joins further down are appended.
				if(subCriteriaCode3>=9125 && subCriteriaCode3<=9132 ||
						subCriteriaCode3==9138|| subCriteriaCode3==9139 ||
						subCriteriaCode3==9140|| subCriteriaCode3==9141 ){
					
					columncode.add(subCriteriaCode3);
						
					// The label join references alias b from the batch joins and is appended after
					// them; the length check adds it once even if several of the four columns are
					// requested.
					if(labelFilter.length()==0 && (subCriteriaCode3==9138 || subCriteriaCode3==9139 || subCriteriaCode3==9140 || subCriteriaCode3==9141)){
						labelFilter.append(" JOIN InventoryBatchstock bs ON b.compCode=bs.compCode AND b.tenantCode=bs.tenantCode ")
							       .append(" AND b.labelingBatchCode = bs.ownCode ")
								   .append(" JOIN InventoryMovement li ")
								   .append(" ON li.compCode = bs.compCode ")
								   .append(" AND li.tenantCode= bs.tenantCode ")
								   .append(" AND li.ownCode= bs.inventoryMovementOwnCode ");
					}
				}
			}
			
			// from branch / to branch columns
			if(subCriteriaCode3==9185 || subCriteriaCode3==9186) {
				// The join to lb1 hangs off l1, which exists only for transactionType 1 rows, so
				// lb1.name is null for other rows.
				if(subCriteriaCode3==9185) {
					BranchFilter.append(" LEFT JOIN  LocationMaster lb1  ON lb1.id.compCode=l1.id.compCode AND lb1.id.tenantCode=l1.id.tenantCode AND lb1.id.masterCode=l1.branchCode AND i.transactionType=1");
				}
				
				if(subCriteriaCode3==9186) {
					// lb2 follows the receiving location and lb3 the opposite location, feeding
					// the fallback in column 9186.
					BranchFilter.append(" LEFT JOIN  LocationMaster lb2  ON lb2.id.compCode=l2.id.compCode AND lb2.id.tenantCode=l2.id.tenantCode AND lb2.id.masterCode=l2.branchCode AND i.transactionType=2"
						+" LEFT JOIN LocationMaster lb3   ON lb3.id.compCode = l3.id.compCode   AND lb3.id.tenantCode = l3.id.tenantCode  AND lb3.id.masterCode = l3.branchCode");
				}
			}
			// for issued states pop up columns
			if(subCriteriaCode3>=9163 && subCriteriaCode3<=9167) {
				
				// The builder is replaced, not appended to, so several pop-up columns still yield
				// a single copy of the i6, lm, lm1 and ib1 joins.
				labelFilerClause=new StringBuilder();
				
				labelFilerClause .append(" left JOIN InventoryMovement i6 ")
					.append(" ON i6.compCode = i.compCode ")
					.append(" AND i6.tenantCode = i.tenantCode ")
					.append(" AND i6.itemCode = i.itemCode ")
					.append(" AND i.labelNo = i6.labelNo  ")
					.append(" AND i6.labelNo <> 0")
					.append(" AND i6.voucherTypeCode = 5")
					.append(" AND i6.documentTemplateCode <> 60")
					.append(" left JOIN LocationMaster lm ")
					.append(" ON i6.compCode = lm.id.compCode ")
					.append(" AND i6.tenantCode = lm.id.tenantCode ")
					.append(" AND i6.locationCode = lm.id.masterCode ")
					.append(" LEFT JOIN LocationMaster lm1  ON lm.id.compCode = lm1.id.compCode "
						+ " AND lm.id.tenantCode = lm1.id.tenantCode "
						+ " AND lm.branchCode = lm1.id.masterCode")
					.append(" LEFT JOIN InventoryBatchstock ib1 ")
					.append(" ON ib1.compCode = i.compCode ")
					.append(" AND ib1.tenantCode = i.tenantCode ")
					.append(" AND ib1.ownCode = i.batchCode ")
					.append(" AND i.labelNo = ib1.labelNo")
					.append(" AND ib1.labelNo > 0")
					.append(" AND ib1.isCompleteFlag = 0")
					.append(" AND ib1.labelNo <>0");
			}
		}
		
		StringBuilder columncodeFilter=new StringBuilder();
		if(columncode!=null && !columncode.isEmpty() || columncode.size()>0){
			// b is the line's own batch (only for positive label numbers), c1 its labeling batch,
			// and d that batch's source movement. im11, im21 and im31 are d's position-3 club rows
			// for unit codes 1, 2 and 3, and s is d's supplier. All are left joins, so missing
			// links yield nulls rather than dropping the line.
			columncodeFilter .append(" LEFT JOIN InventoryBatchstock b ")
								.append("ON i.compCode=b.compCode AND i.tenantCode=b.tenantCode AND ")   
								.append("i.batchCode=b.ownCode AND i.labelNo>0  ")	
						  .append("LEFT JOIN InventoryBatchstock c1 ")
								.append("ON COALESCE(b.labelingBatchCode,0)=c1.ownCode  ")
						  		.append("LEFT JOIN InventoryMovement d ")
								.append("ON COALESCE(c1.inventoryMovementOwnCode,0)=d.ownCode ")
						  .append("LEFT JOIN InventoryMovement im11 ")
								.append("ON im11.entryClubCode=d.ownCode ")
								.append("And im11.finYearCode =d.finYearCode ")
								.append("AND im11.compCode=d.compCode AND im11.tenantCode=d.tenantCode ")
								.append("AND COALESCE(im11.entryClubPosition,0) = 3 AND COALESCE(im11.unitCode,0)  IN (1) ")
						   .append("LEFT JOIN InventoryMovement im21 ")
								.append("ON im21.entryClubCode=d.ownCode ")
								.append("And d.finYearCode =im21.finYearCode ")
								.append("AND im21.compCode=d.compCode AND im21.tenantCode=d.tenantCode ")
								.append("AND COALESCE(im21.entryClubPosition,0) = 3 AND COALESCE(im21.unitCode,0)  IN (2) ")	
						   .append("LEFT JOIN InventoryMovement im31 ")
								.append("ON im31.entryClubCode=d.ownCode ")
								.append("And d.finYearCode =im31.finYearCode ")
								.append("AND im31.compCode=d.compCode AND im31.tenantCode=d.tenantCode ")
								.append("AND COALESCE(im31.entryClubPosition,0) = 3 AND COALESCE(im31.unitCode,0)  IN (3)  ")
						  .append("LEFT JOIN SupplierMaster s ")
								.append("ON d.supplierCode=s.id.masterCode  ")
								.append("AND d.compCode=s.id.compCode AND d.tenantCode=s.id.tenantCode ");
						
		}
			
			
		
		// The fixed joins attach i's item master and category. im1, im2 and im3 are position-3
		// club rows split by unit-code pairs (6,1), (7,2) and (9,3). im4 with m4 are the
		// position-2 club items, and im5 with s1 give the labour charge type. l1 is the location
		// for transactionType 1, l2 the location for transactionType 2, and l3 the opposite
		// location. locationClause is inserted raw between the year condition and the next AND, so
		// it must be empty or begin with AND. Grouping per line item collapses the row copies
		// these joins can create.
		queryBuilderForInventoryVoucherDetails
		.append( " FROM InventoryMovement  i ")
		.append("LEFT JOIN ItemMaster i1 ")
		.append("ON i.itemCode =i1.id.masterCode ")
		.append("AND i.compCode=i1.id.compCode ")
		.append("AND i.tenantCode=i1.id.tenantCode ")
		
		.append("LEFT JOIN CategoryMaster c  ")
		.append("ON c.id.compCode=i.compCode  ")
		.append("AND c.id.tenantCode =i.tenantCode ")
		.append("AND c.id.masterCode=i.categoryCode  ")
		
		.append( "LEFT JOIN InventoryMovement im1 ")
		.append("ON im1.entryClubCode=i.ownCode ")
		.append("And im1.finYearCode =i.finYearCode ")
		.append("AND im1.compCode=i.compCode ")
		.append("AND im1.tenantCode=i.tenantCode  ")
		.append("AND COALESCE(im1.entryClubPosition,0) = 3 ")
		.append("AND COALESCE(im1.unitCode,0)  IN (6,1) ")
		
		.append( "LEFT JOIN InventoryMovement im2 ")
		.append("ON im2.entryClubCode=i.ownCode ")
		.append("And im2.finYearCode =i.finYearCode ")
		.append("AND im2.compCode=i.compCode  ")
		.append("AND im2.tenantCode=i.tenantCode ")
		.append("AND COALESCE(im2.entryClubPosition,0) = 3 ")
		.append("AND COALESCE(im2.unitCode,0)  IN (7,2) ")
		
		.append( "LEFT JOIN InventoryMovement im3 ")
		.append("ON im3.entryClubCode=i.ownCode ")
		.append("And im3.finYearCode =i.finYearCode ")
		.append("AND im3.compCode=i.compCode ")
		.append("AND im3.tenantCode=i.tenantCode ")
		.append("AND COALESCE(im3.entryClubPosition,0) = 3 ")
		.append(" AND COALESCE(im3.unitCode,0)  IN (9,3)  ")
		
		.append(" LEFT JOIN InventoryMovement im4 ")
		.append("ON im4.entryClubCode=i.ownCode ")
		.append("And im4.finYearCode =i.finYearCode ")
		.append("AND im4.compCode=i.compCode ")
		.append("AND im4.tenantCode=i.tenantCode ")
		.append(" AND COALESCE(im4.entryClubPosition,0) = 2 ")
		
		.append(" LEFT JOIN ItemMaster m4 ")
		.append("ON im4.itemCode =m4.id.masterCode ")
		.append("AND im4.compCode=m4.id.compCode  ")
		.append("AND im4.tenantCode=m4.id.tenantCode ")
		
		.append(" LEFT JOIN InventoryMovement im5 ")
		.append("ON im5.entryClubCode = i.ownCode  ")
		.append("And im5.finYearCode =i.finYearCode ")
		.append("AND im5.compCode = i.compCode ")
		.append("AND im5.tenantCode = i.tenantCode ")
		.append("AND COALESCE(im5.entryClubPosition,0) = 3 ")
		.append("AND COALESCE(im5.unitCode,0) IN (6,1) ")
		
		.append(" LEFT JOIN LabourChargesType s1 ")
		.append("ON im5.categoryCode = s1.id.masterCode ")
		.append("AND im5.compCode = s1.id.compCode ")
		.append("AND im5.tenantCode = s1.id.tenantCode ")
		
		.append(" LEFT JOIN  LocationMaster l1 ")
		.append("ON i.compCode=l1.id.compCode AND i.tenantCode=l1.id.tenantCode")
		.append(" AND i.locationCode=l1.id.masterCode AND i.transactionType=1")
		
		.append(" LEFT JOIN  LocationMaster l2 ")
		.append("ON i.compCode=l2.id.compCode AND i.tenantCode=l2.id.tenantCode")
		.append(" AND i.locationCode=l2.id.masterCode AND i.transactionType=2")
		
		.append(" LEFT JOIN LocationMaster l3 ")
		.append("  ON i.compCode = l3.id.compCode  ")
		.append(" AND i.tenantCode = l3.id.tenantCode ")
		.append(" AND i.oppositeLocationCode = l3.id.masterCode ")
		
		.append(columncodeFilter)
		.append(labelFilter)
		.append(labelFilerClause)
		.append(BranchFilter)

		.append(" WHERE i.compCode=:compCode AND i.tenantCode=:tenantCode  ")
		.append(" and i.finYearCode =").append(invRepository.getTenantIdentity().getFirmFinYearId()).append("  ")
		.append(locationClause)
		.append(" AND i.entryClubPosition=1 ")
		.append(" AND i.documentOwnCode In(:docOwnCodeList) ")
		.append(" AND i.documentDate=:documentDate")
		.append(" AND ( 1 = (CASE WHEN (i.voucherTypeCode IN (9,10) AND  i.transactionType=1) THEN 1 ELSE  (CASE WHEN (i.voucherTypeCode NOT IN (9,10)) THEN 1 ELSE 0 END )END)) ")
		.append(" AND (1 = (CASE WHEN i.documentTemplateCode IN (61,72) THEN (CASE WHEN  i.voucherTypeCode IN (2,23)  THEN 1 ELSE 0 END ) ELSE  (CASE WHEN i.documentTemplateCode IN (4,5) THEN (CASE WHEN  i.voucherTypeCode IN (5)  THEN 1 ELSE 0 END ) ELSE 1 END)END) )")
		
		.append(" GROUP BY  i.documentOwnCode , i.lineItemBlockNo, i.lineItemNo ");
		
		// Returned unexecuted, so the caller can pass it unchanged to
		// getInventoryVoucherFieldsResultForDay.
		return queryBuilderForInventoryVoucherDetails;
	}
	
	
	
	/**
	 * Returns one select item for a known code and an empty builder otherwise. Quantities and
	 * amounts of i are wrapped in MAX because the joined club rows repeat the line, and MAX of
	 * identical copies is the single value. The im4 stone columns use SUM so each joined club row
	 * is added.
	 */
	private StringBuilder getColumnStringForInventoryDetails(int subCriteriaCode3, String columnName,LocalDate toDate) {
		StringBuilder inventoryDetailsColumn=new StringBuilder(50);
		
		
		switch(subCriteriaCode3){
			case 9088:
				// columnName becomes the alias text directly and later the key of the result map;
				// it is validated by checkColumnAlias before this method returns.
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.qtyInUnitGross ,0))  AS "+columnName);
				break;
					
			case 9089:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.qtyInUnitNet,0))  AS "+columnName);
				break;
					
			case 9090:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.qtyInUnitFine , 0))  AS "+columnName);
				break;
				
			case 9091:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.itemAmount, 0))  AS "+columnName);
				break;
					
			case 9092:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.clubbedServiceChargesAmount, 0))  AS "+columnName);
				break;
					
			case 9093:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.clubbedItemAmount, 0))  AS "+columnName);
				break;
					
			case 9094:
				// Names use COALESCE with an empty string, so a line without an item master or
				// category shows blank instead of null.
				inventoryDetailsColumn.append(" ,COALESCE(i1.name,'')  AS "+columnName);		
				break;
					
			case 9095:
				inventoryDetailsColumn.append(" ,COALESCE(c.name, '') AS "+columnName);
				break;
				
			case 9096:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.qtyInPacking,0))  AS "+columnName);
				break;
	
			case 9097:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.rate,0))  AS "+columnName);
				break;
				
			case 9098:
				inventoryDetailsColumn.append(" ,COALESCE(i.purity,0)  AS "+columnName);
				break;
				
			case 9099:
				inventoryDetailsColumn.append(" ,COALESCE(i.barCode,0)  AS "+columnName);
				break;
				
			case 9100:
				inventoryDetailsColumn.append(" ,COALESCE(i.labelNo,0)  AS "+columnName);
				break;
				
			case 9101:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.breakPackingQty,0))  AS "+columnName);
				break;
					
			case 9102:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.breakQtyInUnitGross,0))  AS "+columnName);
				break;
				
			case 9103:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.breakQtyInUnitNet,0))  AS "+columnName);
				break;
				
			case 9104:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.breakQtyInUnitClubbed ,0))  AS "+columnName);
				break;
				
			case 9105:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(i.clubbedItemQtyInUnit, 0))  AS "+columnName);
				break;
					
					
			case 9106:
				// s1 is reached through im5, the first position-3 club row with unit code 6 or 1.
				inventoryDetailsColumn.append(" ,COALESCE(s1.name, ' ')  AS "+columnName);
				break;
					
			case 9107:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(im1.rate,0))  AS "+columnName);
				break;
		
			case 9108:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(im2.rate,0))  AS "+columnName);
				break;
			
			case 9109:
				inventoryDetailsColumn.append(" ,MAX(COALESCE(im3.rate,0)) AS "+columnName);
				break;
				
				
			/*	club item wise conditional columns starts*/
			case 9110:
				// The club-item stone columns count only position-2 rows whose item sub-type is 4
				// or 6, and for weights only those whose unit is exactly 'GM' or, in the next
				// case, 'CT'.
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (4,6) AND m4.unitOfMeasurement = 'GM' THEN ")
				.append(" COALESCE(im4.qtyInUnitNet ,0)  ELSE 0 END)  AS "+columnName);
				break;
			case 9111:
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (4,6) AND m4.unitOfMeasurement = 'CT' THEN ")
				.append(" COALESCE(im4.qtyInUnitNet,0)   ELSE 0 END)  AS "+columnName);
				break;	
				
			case 9112:
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (4,6) THEN ")
				.append(" COALESCE(im4.itemAmount,0)   ELSE 0 END) AS "+columnName);
				break;
					
			case 9113:
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (4,6) THEN ")
				.append(" COALESCE(im4.qtyInPacking,0) ELSE 0 END)  AS "+columnName);
				break;
				
				
			case 9114:
				// Sub-type 5 club rows are totalled here by weight, amount and pieces, mirroring
				// the 4-or-6 group above.
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (5) AND m4.unitOfMeasurement = 'GM' THEN ")
				.append(" COALESCE(im4.qtyInUnitNet,0)   ELSE 0 END)  AS "+columnName);
				break;
				
			case 9115:
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (5) AND m4.unitOfMeasurement = 'CT' THEN ")
				.append(" COALESCE(im4.qtyInUnitNet,0)   ELSE 0 END)  AS "+columnName);
				break;
				
			case 9116:
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (5) THEN ")
				.append(" COALESCE(im4.itemAmount,0)   ELSE 0 END)  AS "+columnName);
				break;
				
			case 9117:
				inventoryDetailsColumn.append(" ,SUM(CASE WHEN m4.itemSubTypeCode IN (5) THEN ")
				.append(" COALESCE(im4.qtyInPacking,0)   ELSE 0 END) AS "+columnName);
				break;
					
			case 9118:
				// l1 is joined only for transactionType 1, so this name is null on rows of other
				// transaction types.
				inventoryDetailsColumn.append(" , l1.name  AS "+columnName);
				break;
				
			case 9119:
				// The l2 name is used when the row's transactionType 2 join found a location;
				// otherwise the opposite location's name from l3 is shown.
				inventoryDetailsColumn.append(" , (CASE WHEN l2.name IS NOT NULL Then l2.name  Else l3.name END)  AS "+columnName);
				break;
			case 9124:
				inventoryDetailsColumn.append(" , i.stockInDate AS "+columnName);
				break;
			case 9125:
				// d.stockInDate is the stock-in date of the movement that created the labeling
				// batch, available only through the batch joins added for this code range.
				inventoryDetailsColumn.append(" , d.stockInDate AS "+columnName);
				break;
			case 9126:
				inventoryDetailsColumn.append(" , COALESCE(im2.qtyInUnitNet,0) AS "+columnName);
				break;
			case 9127:
				inventoryDetailsColumn.append(" , COALESCE(im21.rate,0) AS "+columnName);
				break;
			case 9128:
				inventoryDetailsColumn.append(" , COALESCE(im11.rate,0) AS "+columnName);
				break;
			case 9129:
				inventoryDetailsColumn.append(" , COALESCE(im11.itemAmount,0) AS "+columnName);
				break;
			case 9130:
				inventoryDetailsColumn.append(" , COALESCE(s.name,'') AS "+columnName);
				break;
			case 9131:
				inventoryDetailsColumn.append(" , COALESCE(s.entryCode,'') AS "+columnName);
				break;
			case 9132:
				inventoryDetailsColumn.append(" , COALESCE(d.itemAmount,0) AS "+columnName);
				break;
	
			case 9133:
				inventoryDetailsColumn.append(" , COALESCE(im3.itemAmount,0) AS "+columnName);
				break;
			
	           case 9134:
	  			inventoryDetailsColumn.append(" ,COALESCE(i.barCode,0)  AS "+columnName);
	  			break;
	          
			case 9138:				
				// li is the movement behind the label batch, joined only when one of codes 9138 to
				// 9141 is requested.
				inventoryDetailsColumn.append(" ,CONCAT(li.voucherSeries,'-',li.voucherNo)  AS "+columnName);
				break;
			
			case 9139:
				// toDate is written as an ISO date literal through LocalDate.toString. DATEDIFF
				// then counts days from b.stockInDate to that date, so stock taken in ten days
				// earlier gives 10, and a line without a batch gives 0.
				inventoryDetailsColumn.append(" ,COALESCE(DATEDIFF('"+toDate+"',b.stockInDate),0) AS "+columnName);
				break;
			
			case 9140:				
				// Measured against the database clock at run time, so the same report gives larger
				// ages on later days.
				inventoryDetailsColumn.append(" ,COALESCE(DATEDIFF(Now(),b.stockInDate),0) AS "+columnName);
				break;
				
			case 9141:
				// Age is measured to the line's own document date, independent of toDate and of
				// when the report runs.
				inventoryDetailsColumn.append(" ,COALESCE(DATEDIFF(i.documentDate,b.stockInDate),0) AS "+columnName);
				break;
			case 9163:
				inventoryDetailsColumn.append(" ,i.stockInDate AS "+columnName);
				break;
			case 9164:
				// i6 is a movement with voucher type 5 and a non-zero label number matching this
				// line's item and label, excluding template 60.
				inventoryDetailsColumn.append(" ,i6.docNo AS "+columnName);
				break;
			case 9165:
				inventoryDetailsColumn.append(" ,lm1.name AS "+columnName);
				break;
			case 9166:
				// ib1 matches only a batch row for this line's positive label whose isCompleteFlag
				// is 0; when none is found the line reads 'Out Of Stock'.
				inventoryDetailsColumn.append(" ,CASE WHEN ib1.ownCode IS NULL THEN 'Out Of Stock' ELSE 'In Stock' END AS "+columnName);
				break;
				
			case 9167:
				inventoryDetailsColumn.append(" ,i6.documentDate AS "+columnName);
				break;	
				
			case 9185:
				inventoryDetailsColumn.append(" , lb1.name  AS "+columnName);
				break;
				
			case 9186:
				// Same fallback as 9119, but showing the branch of the receiving or opposite
				// location instead of the location itself.
				inventoryDetailsColumn.append(" , (CASE WHEN lb2.name IS NOT NULL Then lb2.name  Else lb3.name END)  AS "+columnName);
				break;
			default: 
				break;
		}
		
		// Only codes that produced a select item are checked, so an unknown code with an odd
		// column name passes silently.
		if(inventoryDetailsColumn.length()>0){
			checkColumnAlias(columnName);
		}
		
		return inventoryDetailsColumn;
	}
	
	/**
	 * Column names are used as query aliases and must be plain identifiers
	 * @param columnName
	 */
	private static void checkColumnAlias(String columnName) {
		// Uses Java identifier rules as the alias rule: the first character must be able to start
		// an identifier and the rest must be identifier parts, with ignorable characters rejected.
		// "net_wt1" passes, "net wt" fails at the space, "1net" fails at the start, and null or
		// empty fails at once.
		boolean valid=columnName!=null && !columnName.isEmpty() && Character.isJavaIdentifierStart(columnName.charAt(0));
		for(int k=1; valid && k<columnName.length(); k++){
			valid=Character.isJavaIdentifierPart(columnName.charAt(k)) && !Character.isIdentifierIgnorable(columnName.charAt(k));
		}
		if(!valid){
			// Thrown while the query is still being built, so a bad name stops the report before
			// anything is executed.
			throw new AcmeException("Invalid report column name : "+columnName);
		}
	}
	
	/**
	 * Runs a string from getQueryForInventoryVoucherFields. locationCodeList is bound only when
	 * locationCode is positive, so the caller's locationClause must refer to :locationCodeList
	 * exactly in that case. The financial year needs no binding because it is already in the text.
	 * Each row comes back as a map keyed by select alias, which means the fixed docOwnCode,
	 * blockCodeOfLineItem, lineItemNo and documentCancelFlag plus each requested column name.
	 */
	@Override
	public List<Map<String, Object>> getInventoryVoucherFieldsResultForDay(LocalDate docDate,List<Long> ownCodeList,StringBuilder queryBuilderForInventoryVoucherDetails,List<Integer> locationCodeList,int locationCode) {
		
		Query hqlQuery=invRepo.createQuery(queryBuilderForInventoryVoucherDetails.toString());
		hqlQuery.setParameter("compCode", invRepo.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepo.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentDate", docDate);
		hqlQuery.setParameterList("docOwnCodeList",ownCodeList);
		if(locationCode>0){
			hqlQuery.setParameterList("locationCodeList",locationCodeList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		return hqlQuery.list();
		
		
	}

}
