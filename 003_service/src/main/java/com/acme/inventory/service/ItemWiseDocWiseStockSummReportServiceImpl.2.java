package com.acme.inventory.service;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

@Service
public class ItemWiseDocWiseStockSummReportServiceImpl extends BaseTransactionServiceForInventory implements ItemWiseDocWiseStockSummReportService {

	// Merges opening balance figures into the item list and adds rows for opening items
	// that are missing from it.
	public  List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList, 
			List<Map<String, Object>> openingItemList, 
			String itemCode, boolean forOrderRow)
	{
		// The rows in itemList are changed in place, and the same list is returned.
		for(Map<String, Object> map : itemList)
		{
			if(openingItemList.size() > 0) 
			{
				for(Map<String, Object> map1 : openingItemList)
				 {
					// When forOrderRow is true the item codes are not compared, so the first
					// opening row's figures are copied into every item row. Otherwise the
					// item-code value must be non-null in both maps.
					if(map1.get(itemCode).toString().equalsIgnoreCase(map.get(itemCode).toString())
						|| forOrderRow)
					{
						// The value is parsed from its string form, so any entry that is not a
						// plain number throws NumberFormatException.
						map.put("openingpcs", new BigDecimal(map1.get("openingpcs").toString()));
						map.put("openinglabel", new BigDecimal(map1.get("openinglabel").toString()));
						map.put("openingGrossWt", new BigDecimal(map1.get("openingGrossWt").toString()));
						map.put("openingNetWt", new BigDecimal(map1.get("openingNetWt").toString()));
						map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
						break;
					} 
					else
					{
						// Zeros are written for each non-matching opening row. A later match
						// overwrites them, so a row with no match ends with all five opening
						// figures at zero.
						map.put("openingpcs", BigDecimal.ZERO);
						map.put("openinglabel", BigDecimal.ZERO);
						map.put("openingGrossWt", BigDecimal.ZERO);
						map.put("openingNetWt", BigDecimal.ZERO);
						map.put("openingFineWt", BigDecimal.ZERO);
						continue;
					}
				 }
			}
			else
			{
				map.put("openingpcs", BigDecimal.ZERO);
				map.put("openinglabel", BigDecimal.ZERO);
				map.put("openingGrossWt", BigDecimal.ZERO);
				map.put("openingNetWt", BigDecimal.ZERO);
				map.put("openingFineWt", BigDecimal.ZERO);
			}
		}
		
		//add item only found in opening.
		int openingListSize=0;
		int itemListSize=0;
		if(!openingItemList.isEmpty())
		{
			openingListSize=openingItemList.size();
		}
		if(!itemList.isEmpty())
		{
			itemListSize=itemList.size();
		}
		boolean itemFound=false;
		Map<String,Object> newMap=new HashMap<String, Object>();
		// Rows are appended only when the opening list is longer than the item list. With equal or
		// fewer rows, opening-only items are not added even when their codes differ.
		if(openingListSize>itemListSize)
		{
			
			// Appended rows join itemList and are searched on later passes, so an item code
			// repeated in the opening list gets only one new row.
			for(Map<String, Object> openingMap : openingItemList)
			{
				itemFound=false;
				if((itemListSize>0)){
					for(Map<String, Object> itemMap : itemList)
					{
						// Item rows without a code can never match an opening row.
						if(itemMap.get(itemCode)!= null )
						{
							if(openingMap.get(itemCode).toString().equalsIgnoreCase(itemMap.get(itemCode).toString()))
							{
								itemFound=true;
								break;
								
							}
						}
					}
				}
				if(itemFound == false){
					newMap=new HashMap<String, Object>();
					newMap.put("locationName",openingMap.get("locationName"));
					newMap.put("locationCode",openingMap.get("locationCode"));
					newMap.put("itemType",openingMap.get("itemType"));
					// The opening row must have a non-null itemName, or toString throws.
					newMap.put("itemName",openingMap.get("itemName").toString());
					// Both key spellings are filled so the new row can be found whichever spelling
					// the itemCode parameter names.
					newMap.put("itemcode",openingMap.get("itemCode"));
					newMap.put("itemCode",openingMap.get("itemCode"));
					newMap.put("groupname",openingMap.get("groupname"));
					// Opening figures are copied as stored, unlike matched rows, which get
					// BigDecimal values.
					newMap.put("openingpcs",openingMap.get("openingpcs"));
					newMap.put("openinglabel",openingMap.get("openinglabel"));
					newMap.put("openingGrossWt",openingMap.get("openingGrossWt"));
					newMap.put("openingNetWt",openingMap.get("openingNetWt"));
					newMap.put("openingFineWt",openingMap.get("openingFineWt"));
					newMap.put("groupCode",openingMap.get("groupCode"));
					// Movement columns start as Double 0.0, a different type from the BigDecimal
					// opening columns, so readers must handle both.
					newMap.put("inRdPurchasePcs", 0.0);
					newMap.put("inRdPurchaselabel", 0.0);
					newMap.put("inRdPurchaseFine", 0.0);
					newMap.put("inRdPurchaseGrossWt", 0.0);
					newMap.put("inRdPurchaseNetWt", 0.0);
					newMap.put("inUrdPurchasePcs", 0.0);
					newMap.put("inUrdPurchaselabel", 0.0);
					newMap.put("inUrdPurchaseFine", 0.0);
					newMap.put("inUrdPurchaseGrossWt", 0.0);
					newMap.put("inUrdPurchaseNetWt", 0.0);
					newMap.put("inCustOrderPcs", 0.0);
					newMap.put("inCustOrderlabel", 0.0);
					newMap.put("inCustOrderFine", 0.0);
					newMap.put("inCustOrderGrossWt", 0.0);
					newMap.put("inCustOrderNetWt", 0.0);
					newMap.put("inGoldDepositePcs", 0.0);
					newMap.put("inGoldDepositelabel", 0.0);
					newMap.put("inGoldDepositeFine", 0.0);
					newMap.put("inGoldDepositeGrossWt", 0.0);
					newMap.put("inGoldDepositeNetWt", 0.0);
					newMap.put("inGSmithReceiptPcs", 0.0);
					newMap.put("inGSmithReceiptlabel", 0.0);
					newMap.put("inGSmithReceiptFine", 0.0);
					newMap.put("inGSmithReceiptGrossWt", 0.0);
					newMap.put("inGSmithReceiptNetWt", 0.0);
					newMap.put("inStockInwardPcs", 0.0);
					newMap.put("inStockInwardlabel", 0.0);
					newMap.put("inStockInwardFine", 0.0);
					newMap.put("inStockInwardGrossWt", 0.0);
					newMap.put("inStockInwardNetWt", 0.0);
					
					newMap.put("inSalesReturnPcs", 0.0);
					newMap.put("inSalesReturnlabel", 0.0);
					newMap.put("inSalesReturnFine", 0.0);
					newMap.put("inSalesReturnGrossWt", 0.0);
					newMap.put("inSalesReturnNetWt", 0.0);
					newMap.put("inTransferInPcs", 0.0);
					newMap.put("inTransferInlabel", 0.0);
					newMap.put("inTransferInFine", 0.0);
					newMap.put("inTransferInGrossWt", 0.0);
					newMap.put("inTransferInNetWt", 0.0);
					newMap.put("inLabelingVouInPcs", 0.0);
					newMap.put("inLabelingVouInlabel", 0.0);
					newMap.put("inLabelingVouInFine", 0.0);
					newMap.put("inLabelingVouInGrossWt", 0.0);
					newMap.put("inLabelingVouInNetWt", 0.0);
					newMap.put("outGSmithIssuePcs", 0.0);
					newMap.put("outGSmithIssuelabel", 0.0);
					newMap.put("outGSmithIssueFine", 0.0);
					newMap.put("outGSmithIssueGrossWt", 0.0);
					newMap.put("outGSmithIssueNetWt", 0.0);
					newMap.put("outNetSalePcs", 0.0);
					newMap.put("outNetSalelabel", 0.0);
					newMap.put("outNetSaleFine", 0.0);
					newMap.put("outNetSaleGrossWt", 0.0);
					newMap.put("outNetSaleNetWt", 0.0);
					newMap.put("outStockOutwardPcs", 0.0);
					newMap.put("outStockOutwardlabel", 0.0);
					newMap.put("outStockOutwardFine", 0.0);
					newMap.put("outStockOutwardGrossWt", 0.0);
					newMap.put("outStockOutwardNetWt", 0.0);
					newMap.put("outOrderReturnPcs", 0.0);
					newMap.put("outOrderReturnlabel", 0.0);
					newMap.put("outOrderReturnFine", 0.0);
					newMap.put("outOrderReturnGrossWt", 0.0);
					newMap.put("outOrderReturnNetWt", 0.0);
					newMap.put("outPurchaseReturnPcs", 0.0);
					newMap.put("outPurchaseReturnlabel", 0.0);
					newMap.put("outPurchaseReturnFine", 0.0);
					newMap.put("outPurchaseReturnGrossWt", 0.0);
					newMap.put("outPurchaseReturnNetWt", 0.0);
					newMap.put("outGoldDeptReturnPcs", 0.0);
					newMap.put("outGoldDeptReturnlabel", 0.0);
					newMap.put("outGoldDeptReturnFine", 0.0);
					newMap.put("outGoldDeptReturnGrossWt", 0.0);
					newMap.put("outGoldDeptReturnNetWt", 0.0);
					newMap.put("outTransferOutPcs", 0.0);
					newMap.put("outTransferOutlabel", 0.0);
					newMap.put("outTransferOutFine", 0.0);
					newMap.put("outTransferOutGrossWt", 0.0);
					newMap.put("outTransferOutNetWt", 0.0);
					newMap.put("outLabelingVouOutPcs", 0.0);
					newMap.put("outLabelingVouOutlabel", 0.0);
					newMap.put("outLabelingVouOutFine", 0.0);
					newMap.put("outLabelingVouOutGrossWt", 0.0);
					newMap.put("outLabelingVouOutNetWt", 0.0);
					newMap.put("setItemCode",openingMap.get("setItemCode"));
					newMap.put("setItemName",openingMap.get("setItemName"));
					itemList.add(newMap);
				}
			}
		}	
		return itemList;
	}

}
