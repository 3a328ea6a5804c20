package com.acme.inventory.service;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

// This file shows one excerpt of a larger service class. The excerpt holds the helper that merges
// opening balances into the in/out detail rows and appends rows for items that have an opening
// balance but no movement.
@Service
public class ItemWiseDocWiseStockSummReportServiceImpl
		extends BaseTransactionServiceForInventory implements ItemWiseDocWiseStockSummReportService {
	
	
	/*
	 * Gets the data required for generating the Report which will be further Exported in Excel/PDF File.
	 * The branchCode argument is the key under which rows of both lists are matched.
	 */
	public List<Map<String,Object>> addOpeningBalancesToList(List<Map<String,Object>> inOutDetailsList, List<Map<String,Object>> OpeningList, String branchCode) {
		
		Map<String,Object> newMap = new HashMap<String,Object>();

		for (Map<String, Object> map1 : inOutDetailsList) {
			
		if(OpeningList.size()>0)	
			{
				for (Map<String, Object> map2 : OpeningList)
				{
			
					// Values under the branchCode key are compared as text, ignoring case, so
					// every row in both lists needs a non-null value there.
					if (map2.get(branchCode).toString().equalsIgnoreCase(map1.get(branchCode).toString()))
					{
			
						// A matching opening row overwrites any zeros written for earlier
						// non-matching rows. Only its non-null values are copied, converted to
						// BigDecimal through their text form.
						if(map2.get("openingpcs") != null){map1.put("openingpcs", new BigDecimal(map2.get("openingpcs").toString()));}
						if(map2.get("openinglabel") != null){map1.put("openinglabel", new BigDecimal(map2.get("openinglabel").toString()));}
						if(map2.get("openingGrosswt") != null){map1.put("openingGrosswt", new BigDecimal(map2.get("openingGrosswt").toString()));}
						if(map2.get("openingNetwt") != null){map1.put("openingNetwt", new BigDecimal(map2.get("openingNetwt").toString()));}
						if(map2.get("openingFineWt") != null){map1.put("openingFineWt", new BigDecimal( map2.get("openingFineWt").toString()));}
						// Stopping at the first match means a later opening row with the same key
						// is never merged.
						break;
							}
					else {
						// Each non-matching opening row resets the five opening fields to zero, so
						// a row with no match anywhere ends with all zeros.
						map1.put("openingpcs", BigDecimal.ZERO);
						map1.put("openinglabel", BigDecimal.ZERO);
						map1.put("openingGrosswt", BigDecimal.ZERO);
						map1.put("openingNetwt", BigDecimal.ZERO);
						map1.put("openingFineWt", BigDecimal.ZERO);
					}
		
			}
		}
		else {
			// With no opening rows at all, every detail row still gets the five opening fields as
			// zero.
			map1.put("openingpcs", BigDecimal.ZERO);
			map1.put("openinglabel", BigDecimal.ZERO);
			map1.put("openingGrosswt", BigDecimal.ZERO);
			map1.put("openingNetwt", BigDecimal.ZERO);
			map1.put("openingFineWt", BigDecimal.ZERO);
		
		}
		}
		int itemListSize =0;
		int openingListSize =0;
		boolean itemFound = false;
		
		if(!OpeningList.isEmpty()) {openingListSize = OpeningList.size();}
		if(!inOutDetailsList.isEmpty()) {itemListSize = inOutDetailsList.size();}
		
		// Opening rows without movement are appended only when the opening list has more rows than
		// the detail list.
		if (openingListSize > itemListSize) 
		{
			for(Map<String, Object> map2 : OpeningList)
			{
				itemFound = false;
				if (itemListSize > 0)
				{
					for (Map<String, Object> item : inOutDetailsList) 
					{
					// Detail rows with no key value are skipped here rather than compared.
					if (item.get(branchCode) != null)
					{
					if (map2.get(branchCode).toString().equalsIgnoreCase(item.get(branchCode).toString())) 
						{
						itemFound = true;
							break;
						}
					}
				}
			}
			
				if (!itemFound)
				{
					// A fresh map per appended row keeps each added row a separate object.
					newMap = new HashMap<String, Object>();
					newMap.put("branchName", map2.get("branchName"));
					newMap.put("branchCode", map2.get("branchCode"));
					newMap.put("groupname", map2.get("groupname"));
					// Opening values are copied as they are, not converted to BigDecimal, and the
					// movement columns below are Double zeros.
					newMap.put("openingpcs", map2.get("openingpcs"));
					newMap.put("openinglabel", map2.get("openinglabel"));
					newMap.put("openingGrosswt", map2.get("openingGrosswt"));
					newMap.put("openingNetwt", map2.get("openingNetwt"));
					newMap.put("openingFineWt", map2.get("openingFineWt"));
					newMap.put("groupCode", map2.get("groupCode"));
					newMap.put("rdPurchaseGrWt", 0d);
					newMap.put("rdPurchaseNetWt", 0d);
					newMap.put("rdPurchaseFnWt", 0d);
					newMap.put("urdPurchaseGrWt", 0d);
					newMap.put("urdPurchaseNetWt", 0d);
					newMap.put("urdPurchaseFnWt", 0d);
					newMap.put("custOrderGrWt", 0d);
					newMap.put("custOrderNetWt", 0d);
					newMap.put("custOrderFnWt", 0d);
					newMap.put("goldDepGrWt", 0d);
					newMap.put("goldDepNetWt", 0d);
					newMap.put("goldDepFnWt", 0d);
					newMap.put("goldIssueRecGrWt", 0d);
					newMap.put("goldIssueRecNetWt", 0d);
					newMap.put("goldIssueRecFnWt", 0d);
					newMap.put("stockInwGrWt", 0d);
					newMap.put("stockInwNetWt", 0d);
					newMap.put("stockInwFnWt", 0d);
					newMap.put("salesReturnGrWt", 0d);
					newMap.put("salesReturnNetWt", 0d);
					newMap.put("salesReturnFnWt", 0d);
					newMap.put("transferInGrWt", 0d);
					newMap.put("transferInNetWt", 0d);
					newMap.put("transferInFnWt", 0d);
					newMap.put("goldIssueGrWt", 0d);
					newMap.put("goldIssueNetWt", 0d);
					newMap.put("goldIssueFnWt", 0d);
					newMap.put("netSaleGrWt", 0d);
					newMap.put("netSaleNetWt", 0d);
					newMap.put("netSaleFnWt", 0d);
					newMap.put("exchInSale", 0d);
					newMap.put("exchInSaleFnWt", 0d);
					newMap.put("stockOutGrWt", 0d);
					newMap.put("stockOutNetWt", 0d);
					newMap.put("stockOutFnWt", 0d);
					newMap.put("orderRetGrWt", 0d);
					newMap.put("orderRetNetWt", 0d);
					newMap.put("orderRetFnWt", 0d);
					newMap.put("purRetGrWt", 0d);
					newMap.put("purRetNetWt", 0d);
					newMap.put("purRetFnWt", 0d);
					newMap.put("goldDepRetGrWt", 0d);
					newMap.put("goldDepRetNetWt", 0d);
					newMap.put("goldDepRetFnWt", 0d);
					newMap.put("tranferOutGrWt", 0d);
					newMap.put("tranferOutNetWt", 0d);
					newMap.put("tranferOutFnWt", 0d);
					// The caller's list is changed in place and also returned.
					inOutDetailsList.add(newMap);
				}
			}
		}
		
		return inOutDetailsList;
	}
	
	
}
