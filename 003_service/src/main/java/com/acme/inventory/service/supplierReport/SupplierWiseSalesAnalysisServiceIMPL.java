/*
 * Builds a supplier-wise sales report. getResForSupplierSalesAnal assembles and runs an HQL query
 * that sums sales movements per item or category and per supplier. getReportModel then pivots
 * those flat rows into one record per item, whose map is keyed by supplier name, and
 * getVerticalTotal appends per-supplier column totals for amount and for weight. The caller's
 * supNmSet is filled in place with every supplier name that has a non-zero value, plus the two
 * total keys, and these become the report's columns. mapperForParamsToVm turns raw request
 * parameters into the input VM that the query method reads.
 */
package com.acme.inventory.service.supplierReport;

import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.model.SupplierWiseSalesAnalysisInputVM;
import com.acme.inventory.data.model.SupplierWiseSalesAnalysisOutputVM;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean. The repository supplies query creation, hierarchy lookups and the current
 * tenant and company codes.
 */
@Service
public class SupplierWiseSalesAnalysisServiceIMPL  extends BaseTransactionServiceForInventory implements SupplierWiseSalesAnalysisService,Cloneable{

	private InventoryDataRepository  inventoryDataRepository;
	private DateUtility dateUtility;
	
	@Autowired
	public SupplierWiseSalesAnalysisServiceIMPL(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility){
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * Runs in the inventory transaction manager and joins any open transaction; an AcmeException
	 * does not roll it back. Returns an empty map when the query finds no rows. Otherwise 'values'
	 * holds the pivoted records and 'suppliers' holds the same supNmSet the caller passed in, now
	 * filled.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, noRollbackFor = AcmeException.class, readOnly = false)
	public Map<String, Object> getResForSupplierSalesAnal(SupplierWiseSalesAnalysisInputVM supplierWiseSalesAnalysisInputVM, Set<String> supNmSet) {

		int itemGrp = 0;

		itemGrp = supplierWiseSalesAnalysisInputVM.getItemGrp();
		Map<String, Object> finalResult=new HashMap<>();

		StringBuilder selectStr = new StringBuilder(50);
		StringBuilder groupStr = new StringBuilder(50);
		StringBuilder groupByStr = new StringBuilder(50);
		StringBuilder orderByStr = new StringBuilder(50);

		// An itemGrp of 0 reports per item and supplier; any other value reports per category, so
		// itemName and itemCode come from the category instead. The four fragments built here must
		// agree on this choice.
		if (itemGrp==0) {
			selectStr.append(" im1.name AS itemName, i1.itemCode AS itemCode, ");
		}else {
			selectStr.append(" cm1.name AS itemName,i1.categoryCode AS itemCode, ");
		}

		if (itemGrp==0) {
			// With itemGrp 0, items are limited to the classification groups that getChilds
			// returns for itemClassGrp; otherwise only the item code given as itemGrp passes.
			groupStr.append(" AND im1.groupCode IN (:groupList) ");
		}else {
			groupStr.append(" AND i1.itemCode=:itemGrp");
		}

		if (itemGrp==0) {
			groupByStr.append(" GROUP BY i1.itemCode ,i3.supplierCode ");
		} else {
			groupByStr.append(" GROUP BY i1.categoryCode ,i3.supplierCode ");
		}

		if (itemGrp == 0) {
			orderByStr.append(" ORDER BY im1.name,s1.name ");
		} else {
			orderByStr.append(" ORDER BY cm1.name,s1.name ");
		}

		StringBuilder branchStr = new StringBuilder(200);
		List<Integer> locationsList =null;
		// A location code of 0 or less leaves out the location filter, so every location counts. A
		// positive code limits movements to the codes that getChilds returns for it.
		if (supplierWiseSalesAnalysisInputVM.getLocationCode() > 0 ) {
			locationsList= inventoryDataRepository
					.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", supplierWiseSalesAnalysisInputVM.getLocationCode(), 0);
			branchStr.append(" And i1.locationCode in (:locationsList) ");
			 
		} else {
			branchStr.append(" ");
		}

		// i2 is the movement's own batch and i3 is the labeling batch it points to, which carries
		// the supplier. The left join keeps sales with no matching supplier under 'No Supplier'.
		// netWt sums the amount for valueCalculationMethod 1, the net quantity for method 2 and 0
		// for any other method, so one column holds money or weight depending on valCalMethod.
		// Only uncancelled movements of voucher type 5 within the date range that have a positive
		// quantity or amount are counted.
		StringBuilder sb = new StringBuilder(2000);
		sb.append(" SELECT ")
				.append(selectStr)
				.append(" i3.supplierCode AS supplierCode, COALESCE(s1.name,'No Supplier') AS supplierName,  SUM(CASE WHEN im1.valueCalculationMethod=1 THEN coalesce(i1.itemAmount,0)  WHEN im1.valueCalculationMethod=2 THEN coalesce(i1.qtyInUnitNet,0)   ELSE 0 END) AS netWt,im1.valueCalculationMethod as valCalMethod ")
				.append("FROM InventoryMovement i1 ")
				.append(" JOIN InventoryBatchstock i2 ")
				.append(" ON i1.compCode=i2.compCode ")
				.append(" AND i1.tenantCode=i2.tenantCode")
				.append(" AND i1.batchCode=i2.ownCode")
				.append(" JOIN InventoryBatchstock i3")
				.append(" ON  i2.compCode=i3.compCode ")
				.append(" AND i2.tenantCode=i3.tenantCode")
				.append(" AND i2.labelingBatchCode=i3.ownCode ")
				.append(" LEFT JOIN SupplierMaster s1")
				.append(" ON  i3.compCode=s1.id.compCode ")
				.append(" AND i3.tenantCode=s1.id.tenantCode")
				.append(" AND i3.supplierCode=s1.id.masterCode ")
				.append(" JOIN ItemMaster im1 ")
				.append(" ON  i1.compCode=im1.id.compCode ")
				.append(" AND i1.tenantCode=im1.id.tenantCode ")
				.append(" AND i1.itemCode=im1.id.masterCode")
				.append(" JOIN  CategoryMaster cm1 ")
				.append("ON cm1.id.compCode=i1.compCode ")
				.append(" AND cm1.id.tenantCode=i1.tenantCode")
				.append(" AND cm1.id.masterCode = i1.categoryCode ")
				.append(" LEFT JOIN LocationMaster loc ")
				.append(" ON i1.locationCode = loc.id.masterCode ")
				.append(" AND loc.id.compCode = i1.compCode")
				.append(" AND loc.id.tenantCode = i1.tenantCode ")
				.append(" WHERE i1.compCode=:compCode ")
				.append(" AND  i1.tenantCode=:tenantCode ")
				.append(" AND  i1.voucherTypeCode=:salesVoucher ")
				.append(" AND i1.cancelFlag=0 ")
				.append(" AND i1.documentDate BETWEEN :fromDate ")
				.append(" AND :toDate ")
				.append(" AND (i1.qtyInUnitNet>0 OR i1.itemAmount>0) ")
				.append(groupStr).append(branchStr)
				.append(groupByStr).append(orderByStr);

		Query hqlQuery = inventoryDataRepository.createQuery(sb.toString());

		// Looked up on every call, but bound only on the per-item path.
		List<Integer> groupList= inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", supplierWiseSalesAnalysisInputVM.getItemClassGrp(), 0);

		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("fromDate", supplierWiseSalesAnalysisInputVM.getFromDate());
		hqlQuery.setParameter("toDate", supplierWiseSalesAnalysisInputVM.getToDate());
		hqlQuery.setParameter("salesVoucher", 5);

		// A parameter may be bound only if its placeholder is in the query, so these branches
		// mirror the itemGrp and location choices made while building the string.
		if (itemGrp>0) {
			hqlQuery.setParameter("itemGrp", itemGrp);
		}else {
			hqlQuery.setParameterList("groupList", groupList);
		}
		if (locationsList != null) {
			hqlQuery.setParameterList("locationsList", locationsList);
		}
		
		// The select aliases must match the output VM's property names for aliasToBean to fill it.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(SupplierWiseSalesAnalysisOutputVM.class));
		List<SupplierWiseSalesAnalysisOutputVM> result = new ArrayList<>();
		result = hqlQuery.list();
		if (!result.isEmpty()) {
			result = getReportModel(result, supNmSet);
			finalResult.put("values", result);
			finalResult.put("suppliers", supNmSet);
		}
		return finalResult;

	}
	
	/**
	 * Pivots rows into one record per item code. Each record's reportRecordMap maps a supplier
	 * name to that supplier's row and adds 'TotalWt' and 'TotalAmt' entries for the row sums. A
	 * record closes when the item code changes, so rows of one item must be adjacent. Example:
	 * rows (item 10, A, method 1, 100), (10, B, 1, 50) and (20, A, 2, 3) give item 10 with
	 * TotalAmt 150 and item 20 with TotalWt 3. The footers are A 100, B 50, TotalAmt 150 and A 3,
	 * TotalWt 3.
	 */
	@Override
	public List<SupplierWiseSalesAnalysisOutputVM> getReportModel(List<SupplierWiseSalesAnalysisOutputVM> listResult, Set<String> supNmSet){
		List<SupplierWiseSalesAnalysisOutputVM> newListResult =  new ArrayList<>();
		Map<String , Object> newMap = new HashMap<>();
		
		SupplierWiseSalesAnalysisOutputVM reportModel = new SupplierWiseSalesAnalysisOutputVM();
		SupplierWiseSalesAnalysisOutputVM horizontalWtTotal  = new SupplierWiseSalesAnalysisOutputVM();
		SupplierWiseSalesAnalysisOutputVM horizontalAmtTotal  = new SupplierWiseSalesAnalysisOutputVM();
		BigDecimal horiWtTotal = BigDecimal.ZERO;
		BigDecimal horiAmtTotal = BigDecimal.ZERO;
		// Item code of the record being built; 0 means no row has been read yet.
		int tempCode = 0;
		
		
		
		for(SupplierWiseSalesAnalysisOutputVM vm : listResult) {
			
			// A new item code closes the current record; the first row never does, because
			// tempCode is still 0.
			if(vm.getItemCode() != tempCode && tempCode != 0) {
				
				// for TOTAL WT and AMT as Horizontally
				if(reportModel.getItemName() != null && !reportModel.getItemName().isEmpty()) {
					horizontalWtTotal.setSupplierName("TotalWt");
					newMap.put("TotalWt", horizontalWtTotal);
					horizontalAmtTotal.setSupplierName("TotalAmt");
					newMap.put("TotalAmt", horizontalAmtTotal);
					reportModel.setReportRecordMap(newMap);
					newListResult.add(reportModel);
					
					reportModel = new SupplierWiseSalesAnalysisOutputVM();
					horizontalWtTotal  = new SupplierWiseSalesAnalysisOutputVM();
					newMap = new HashMap<>();
					
				}
				
				
				
				// Fresh objects and zeroed sums for the next item, so nothing carries over from
				// the previous record's map or totals.
				reportModel = new SupplierWiseSalesAnalysisOutputVM();
				horizontalWtTotal  = new SupplierWiseSalesAnalysisOutputVM();
				horizontalAmtTotal  = new SupplierWiseSalesAnalysisOutputVM();
				horiWtTotal = BigDecimal.ZERO;
				horiAmtTotal = BigDecimal.ZERO;
				newMap = new HashMap<>();
			}
				tempCode = vm.getItemCode();
				reportModel.setItemCode(tempCode);
			
			// Zero rows still set the item code above, but they add no supplier entry, total or
			// column name.
			if(vm.getNetWt().compareTo(BigDecimal.ZERO) != 0) {
				
				reportModel.setItemName(vm.getItemName());
				reportModel.setSupplierName(vm.getSupplierName());
				reportModel.setValCalMethod(vm.getValCalMethod());
				

				newMap.put(vm.getSupplierName(), vm);
				
				// Method 1 rows hold amounts and method 2 rows hold weights, as in the query's
				// netWt CASE. Rows with other methods add to neither total.
				if(vm.getValCalMethod() == 1) {
					horiAmtTotal = horiAmtTotal.add(vm.getNetWt());
					horizontalAmtTotal.setNetWt(horiAmtTotal);
				} 
				else  if(vm.getValCalMethod() == 2){
					horiWtTotal = horiWtTotal.add(vm.getNetWt());
					horizontalWtTotal.setNetWt(horiWtTotal);
				}
				// Collects the column headings that the caller reads back from supNmSet.
				supNmSet.add(vm.getSupplierName().trim());
				
			}
			
		}
		// Emits the last item's record, because the loop closes a record only when the item code
		// changes.
		if(reportModel.getItemName() != null && !reportModel.getItemName().isEmpty()) {
			newMap.put("TotalWt", horizontalWtTotal);
			newMap.put("TotalAmt", horizontalAmtTotal);
			reportModel.setReportRecordMap(newMap);
			newListResult.add(reportModel);
		}
		
		// get vertical Total
		reportModel = new SupplierWiseSalesAnalysisOutputVM();
		// Two footer records follow the item records: per-supplier amount totals first, then
		// per-supplier weight totals.
		reportModel = getVerticalTotal(listResult,true);
		newListResult.add(reportModel);
		
		// getting Wt Total
		reportModel = getVerticalTotal(listResult,false);
		newListResult.add(reportModel);
		
		// The total keys join the column set so that the caller sees them next to the supplier
		// names.
		supNmSet.add("TotalAmt");
		supNmSet.add("TotalWt");
		
		return newListResult;
	}
	
	
	/**
	 * Sums netWt per supplier over the rows whose valCalMethod is 1 when valueCalMethod is true,
	 * or 2 when it is false. Returns a record labelled 'TotalAmt' or 'TotalWt' whose map holds
	 * those sums, plus the grand total under the same key.
	 */
	private SupplierWiseSalesAnalysisOutputVM getVerticalTotal(List<SupplierWiseSalesAnalysisOutputVM> listResult, boolean valueCalMethod) {
		SupplierWiseSalesAnalysisOutputVM total = new SupplierWiseSalesAnalysisOutputVM();
		Map<String, Object> newMap = new HashMap<>();
		SupplierWiseSalesAnalysisOutputVM horizontalTotal  = new SupplierWiseSalesAnalysisOutputVM();
		
		SupplierWiseSalesAnalysisOutputVM newReportModel = new SupplierWiseSalesAnalysisOutputVM();
		
		for(SupplierWiseSalesAnalysisOutputVM vm : listResult) {
			
			// Later rows for a supplier are added onto a clone of the stored entry, not the entry
			// itself. The first entry stored for a supplier is the input row object.
			if(newMap.containsKey(vm.getSupplierName())){
				total = new SupplierWiseSalesAnalysisOutputVM();
				newReportModel = (SupplierWiseSalesAnalysisOutputVM) newMap.get(vm.getSupplierName());
				 
				
				try {
					total = (SupplierWiseSalesAnalysisOutputVM) newReportModel.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}
					
					
					if(valueCalMethod) {
					
						if(vm.getValCalMethod() == 1) {
							total.setNetWt(total.getNetWt().add(vm.getNetWt()));
						}
					
					}else {
						
						if(vm.getValCalMethod() == 2) {
							total.setNetWt(total.getNetWt().add(vm.getNetWt()));
						}
					}
					 newMap.put(vm.getSupplierName(), total);
			}else {
				
					// A supplier's first entry is stored only when its netWt is non-zero and its
					// method matches. Otherwise the supplier has no entry until a later row
					// qualifies.
					if(vm.getNetWt().compareTo(BigDecimal.ZERO) != 0) {
						
						if(valueCalMethod) {
							if(vm.getValCalMethod() == 1) {
								newMap.put(vm.getSupplierName(), vm);
							}
						}else {
							if(vm.getValCalMethod() == 2) {
								newMap.put(vm.getSupplierName(), vm);
							}
						}
					}
				
				}
			
			// for Total Horizontal
		
			if(valueCalMethod) {
				if(vm.getValCalMethod() == 1) {
					horizontalTotal.setNetWt(horizontalTotal.getNetWt().add(vm.getNetWt()));
				}
			}else {
				if(vm.getValCalMethod() == 2) {
					horizontalTotal.setNetWt(horizontalTotal.getNetWt().add(vm.getNetWt()));
				}
			}
			
			
		}
		
		// total is replaced here, so the returned record carries only the label and the map, with
		// no supplier's own values.
		total = new SupplierWiseSalesAnalysisOutputVM();
		if(valueCalMethod) {
			newMap.put("TotalAmt", horizontalTotal);
			total.setItemName("TotalAmt");
		}else {
			newMap.put("TotalWt", horizontalTotal);
			total.setItemName("TotalWt");
		}
		
		total.setReportRecordMap(newMap);
		
		
		return total;
	}
	
	/**
	 * Copies each recognised request parameter into a new input VM; absent keys leave the VM's
	 * defaults. Integer.parseInt throws NumberFormatException on a non-numeric value. A key
	 * present with a null value throws NullPointerException on toString. Dates are parsed by
	 * dateUtility.
	 */
	@Override
	public SupplierWiseSalesAnalysisInputVM mapperForParamsToVm(Map<String, Object> extraRequestParams) {
		SupplierWiseSalesAnalysisInputVM input=new SupplierWiseSalesAnalysisInputVM();
		LocalDate fromDate,toDate;
		if (extraRequestParams.containsKey("fromDate")) {
			fromDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
			input.setFromDate(fromDate);
		}
		if (extraRequestParams.containsKey("toDate")) {
			toDate = dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
			input.setToDate(toDate);
		}
		if (extraRequestParams.containsKey("itemClassGrp")) {
			int itemClassGrp = Integer.parseInt(extraRequestParams.get("itemClassGrp").toString());
			input.setItemClassGrp(itemClassGrp);
		}
		if (extraRequestParams.containsKey("itemClassGrpName")) {
			String itemClassGrpName=extraRequestParams.get("itemClassGrpName").toString();
			input.setItemClassGrpName(itemClassGrpName);;
		}
		if (extraRequestParams.containsKey("itemGrp")) {
			int  itemGrp= Integer.parseInt(extraRequestParams.get("itemGrp").toString());
			input.setItemGrp(itemGrp);
		}
		if (extraRequestParams.containsKey("itemGrpName")) {
			String itemGrpName=extraRequestParams.get("itemGrpName").toString();
			input.setItemGrpName(itemGrpName);
		}
		if (extraRequestParams.containsKey("locationCode")) {
			int  locationCode= Integer.parseInt(extraRequestParams.get("locationCode").toString());
			input.setLocationCode(locationCode);
		}
		// 'location' gives the display name, while 'locationCode' above gives the code used by the
		// query's location filter.
		if (extraRequestParams.containsKey("location")) {
			String  locationName= extraRequestParams.get("location").toString();
			input.setLocationName(locationName);
		}
		
		return input;
	}

}
