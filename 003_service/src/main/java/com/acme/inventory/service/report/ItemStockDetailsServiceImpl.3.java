package com.acme.inventory.service.report;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

/**
 * Report service whose merge helper mutates the row maps and the list it is given instead of
 * building copies.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {

    /**
     * Merges per-item MRP and stock amount figures into an opening-balance list, filling
     * in zero defaults and adding rows for items that have no opening entry yet.
     */
    private List<Map<String, Object>> addMrpAmountToList(List<Map<String,Object>> openingList,List<Map<String,Object>> itemwiseMRPAmountList, String key1, String key2, boolean internalLocation) {
		
		// Every opening row always gets the full set of movement keys, either from the first
		// matching amount row or as zeros. The caller's maps are changed in place, so the effect
		// is visible even if the return value is ignored.
		for(Map<String,Object> map : openingList) {
			// With an empty amount list the inner loop never runs, so this check is what gives
			// those rows explicit zeros instead of absent keys.
			if(itemwiseMRPAmountList.size()>0) {
				// Amount rows are scanned in list order. Because of the break below, the first
				// matching row wins and later rows with the same keys are ignored for this opening
				// row.
				for(Map<String,Object> map1: itemwiseMRPAmountList) {
							if(internalLocation) {
								// Keys are compared case-insensitively through toString, so "A1"
								// matches "a1". key1 must be non-null on every row of both lists
								// or toString throws NullPointerException. key2 is only read once
								// key1 already matches.
								if(map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString()) && 
										map1.get(key2).toString().equalsIgnoreCase(map.get(key2).toString())){
				
												
												// Only the exact text "0.00" becomes
												// BigDecimal.ZERO. Any other text is parsed, so "0"
												// gives a zero of scale 0 and "0.000" a zero of
												// scale 3, which equals() does not treat as ZERO. A
												// missing key throws NullPointerException and
												// non-numeric text throws NumberFormatException,
												// which ends the whole merge.
												if(map1.get("inwardpcs").toString().equals("0.00")) {
													map.put("inwardpcs", BigDecimal.ZERO);
												}else
													map.put("inwardpcs", new BigDecimal(map1.get("inwardpcs").toString()));
												
												if(map1.get("inwardlabel").toString().equals("0.00")) {
													map.put("inwardlabel", BigDecimal.ZERO);
												}else
													map.put("inwardlabel", new BigDecimal(map1.get("inwardlabel").toString()));
												
												if(map1.get("inwardMrp").toString().equals("0.00")) {
													map.put("inwardMrp", BigDecimal.ZERO);
												}else
													map.put("inwardMrp", new BigDecimal(map1.get("inwardMrp").toString()));
												
												if(map1.get("outwardpcs").toString().equals("0.00")) {
													map.put("outwardpcs", BigDecimal.ZERO);
												}else
													map.put("outwardpcs", new BigDecimal(map1.get("outwardpcs").toString()));
												
												if(map1.get("outwardlabel").toString().equals("0.00")) {
													map.put("outwardlabel", BigDecimal.ZERO);
												}else
													map.put("outwardlabel", new BigDecimal(map1.get("outwardlabel").toString()));
												
												if(map1.get("outwardMrp").toString().equals("0.00")) {
													map.put("outwardMrp", BigDecimal.ZERO);
												}else
													map.put("outwardMrp", new BigDecimal(map1.get("outwardMrp").toString()));
												
												// Amount keys are tested numerically rather than by
												// text, so "0", "0.00" and "0.0000" all become
												// BigDecimal.ZERO with scale 0. A non-zero value is
												// parsed again from the same string and gives an
												// equal BigDecimal. The parse comes before the test,
												// so a malformed amount always throws.
												BigDecimal transferInAmt=BigDecimal.ZERO;
												transferInAmt = new BigDecimal(map1.get("transferInAmt").toString());
												if(transferInAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("transferInAmt", BigDecimal.ZERO);
												}else
													map.put("transferInAmt", new BigDecimal(map1.get("transferInAmt").toString()));
												
												// Key names here must be spelt exactly as in the
												// amount rows, the zero blocks and the appended-row
												// block below. A spelling that differs in one place
												// leaves that key null or missing on some rows.
												BigDecimal tranferOutAmt=BigDecimal.ZERO;
												tranferOutAmt = new BigDecimal(map1.get("tranferOutAmt").toString());
												if(tranferOutAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("tranferOutAmt", BigDecimal.ZERO);
												}else
													map.put("tranferOutAmt", new BigDecimal(map1.get("tranferOutAmt").toString()));
												
												BigDecimal rdPurchaseAmt=BigDecimal.ZERO;
												rdPurchaseAmt = new BigDecimal(map1.get("rdPurchaseAmt").toString());
												if(rdPurchaseAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("rdPurchaseAmt", BigDecimal.ZERO);
												}else
													map.put("rdPurchaseAmt", new BigDecimal(map1.get("rdPurchaseAmt").toString()));
												
												BigDecimal urdPurchaseAmt=BigDecimal.ZERO;
												urdPurchaseAmt = new BigDecimal(map1.get("urdPurchaseAmt").toString());
												if(urdPurchaseAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("urdPurchaseAmt", BigDecimal.ZERO);
												}else
													map.put("urdPurchaseAmt", new BigDecimal(map1.get("urdPurchaseAmt").toString()));
												
												BigDecimal custOrderAmt=BigDecimal.ZERO;
												custOrderAmt = new BigDecimal(map1.get("custOrderAmt").toString());
												if(custOrderAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("custOrderAmt", BigDecimal.ZERO);
												}else
													map.put("custOrderAmt", new BigDecimal(map1.get("custOrderAmt").toString()));
												
												BigDecimal goldIssueRecAmt=BigDecimal.ZERO;
												goldIssueRecAmt = new BigDecimal(map1.get("goldIssueRecAmt").toString());
												if(goldIssueRecAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("goldIssueRecAmt", BigDecimal.ZERO);
												}else
													map.put("goldIssueRecAmt", new BigDecimal(map1.get("goldIssueRecAmt").toString()));
												
												BigDecimal stockInwAmt=BigDecimal.ZERO;
												stockInwAmt = new BigDecimal(map1.get("stockInwAmt").toString());
												if(stockInwAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("stockInwAmt", BigDecimal.ZERO);
												}else
													map.put("stockInwAmt", new BigDecimal(map1.get("stockInwAmt").toString()));
												
												BigDecimal salesReturnAmt=BigDecimal.ZERO;
												salesReturnAmt = new BigDecimal(map1.get("salesReturnAmt").toString());
												if(salesReturnAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("salesReturnAmt", BigDecimal.ZERO);
												}else
													map.put("salesReturnAmt", new BigDecimal(map1.get("salesReturnAmt").toString()));
												
												BigDecimal goldIssueAmt=BigDecimal.ZERO;
												goldIssueAmt = new BigDecimal(map1.get("goldIssueAmt").toString());
												if(goldIssueAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("goldIssueAmt", BigDecimal.ZERO);
												}else
													map.put("goldIssueAmt", new BigDecimal(map1.get("goldIssueAmt").toString()));
												
												BigDecimal netSaleAmt=BigDecimal.ZERO;
												netSaleAmt = new BigDecimal(map1.get("netSaleAmt").toString());
												if(netSaleAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("netSaleAmt", BigDecimal.ZERO);
												}else
													map.put("netSaleAmt", new BigDecimal(map1.get("netSaleAmt").toString()));
												
												BigDecimal stockOutAmt=BigDecimal.ZERO;
												stockOutAmt = new BigDecimal(map1.get("stockOutAmt").toString());
												if(stockOutAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("stockOutAmt", BigDecimal.ZERO);
												}else
													map.put("stockOutAmt", new BigDecimal(map1.get("stockOutAmt").toString()));
												
												BigDecimal orderRetAmt=BigDecimal.ZERO;
												orderRetAmt = new BigDecimal(map1.get("orderRetAmt").toString());
												if(orderRetAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("orderRetAmt", BigDecimal.ZERO);
												}else
													map.put("orderRetAmt", new BigDecimal(map1.get("orderRetAmt").toString()));
												
												BigDecimal purRetAmt=BigDecimal.ZERO;
												purRetAmt = new BigDecimal(map1.get("purRetAmt").toString());
												if(purRetAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("purRetAmt", BigDecimal.ZERO);
												}else
													map.put("purRetAmt", new BigDecimal(map1.get("purRetAmt").toString()));
												
												BigDecimal labelInAmt=BigDecimal.ZERO;
												labelInAmt = new BigDecimal(map1.get("labelInAmt").toString());
												if(labelInAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("labelInAmt", BigDecimal.ZERO);
												}else
													map.put("labelInAmt", new BigDecimal(map1.get("labelInAmt").toString()));
												
												BigDecimal labelOutAmt=BigDecimal.ZERO;
												labelOutAmt = new BigDecimal(map1.get("labelOutAmt").toString());
												if(labelOutAmt.compareTo(BigDecimal.ZERO)==0) {
													map.put("labelOutAmt", BigDecimal.ZERO);
												}else
													map.put("labelOutAmt", new BigDecimal(map1.get("labelOutAmt").toString()));
												
												// The pcs and label keys go back to the text "0.00"
												// test used for the inward and outward values, with
												// the same scale behaviour.
												if(map1.get("rdPurchasePcs").toString().equals("0.00")) {
													map.put("rdPurchasePcs", BigDecimal.ZERO);
												}else
													map.put("rdPurchasePcs", new BigDecimal(map1.get("rdPurchasePcs").toString()));
												
												if(map1.get("rdPurchaseLabel").toString().equals("0.00")) {
													map.put("rdPurchaseLabel", BigDecimal.ZERO);
												}else
													map.put("rdPurchaseLabel", new BigDecimal(map1.get("rdPurchaseLabel").toString()));
												
												if(map1.get("urdPurchasePcs").toString().equals("0.00")) {
													map.put("urdPurchasePcs", BigDecimal.ZERO);
												}else
													map.put("urdPurchasePcs", new BigDecimal(map1.get("urdPurchasePcs").toString()));
												
												if(map1.get("urdPurchaseLabel").toString().equals("0.00")) {
													map.put("urdPurchaseLabel", BigDecimal.ZERO);
												}else
													map.put("urdPurchaseLabel", new BigDecimal(map1.get("urdPurchaseLabel").toString()));
												
												if(map1.get("custOrderPcs").toString().equals("0.00")) {
													map.put("custOrderPcs", BigDecimal.ZERO);
												}else
													map.put("custOrderPcs", new BigDecimal(map1.get("custOrderPcs").toString()));
												
												if(map1.get("custOrderLabel").toString().equals("0.00")) {
													map.put("custOrderLabel", BigDecimal.ZERO);
												}else
													map.put("custOrderLabel", new BigDecimal(map1.get("custOrderLabel").toString()));
												
												if(map1.get("goldIssueRecPcs").toString().equals("0.00")) {
													map.put("goldIssueRecPcs", BigDecimal.ZERO);
												}else
													map.put("goldIssueRecPcs", new BigDecimal(map1.get("goldIssueRecPcs").toString()));
												
												if(map1.get("goldIssueRecLabel").toString().equals("0.00")) {
													map.put("goldIssueRecLabel", BigDecimal.ZERO);
												}else
													map.put("goldIssueRecLabel", new BigDecimal(map1.get("goldIssueRecLabel").toString()));
												
												if(map1.get("stockInwPcs").toString().equals("0.00")) {
													map.put("stockInwPcs", BigDecimal.ZERO);
												}else
													map.put("stockInwPcs", new BigDecimal(map1.get("stockInwPcs").toString()));
												
												if(map1.get("stockInwLabel").toString().equals("0.00")) {
													map.put("stockInwLabel", BigDecimal.ZERO);
												}else
													map.put("stockInwLabel", new BigDecimal(map1.get("stockInwLabel").toString()));
												
												if(map1.get("salesReturnPcs").toString().equals("0.00")) {
													map.put("salesReturnPcs", BigDecimal.ZERO);
												}else
													map.put("salesReturnPcs", new BigDecimal(map1.get("salesReturnPcs").toString()));
												
												if(map1.get("salesReturnLabel").toString().equals("0.00")) {
													map.put("salesReturnLabel", BigDecimal.ZERO);
												}else
													map.put("salesReturnLabel", new BigDecimal(map1.get("salesReturnLabel").toString()));
												
												if(map1.get("transferInPcs").toString().equals("0.00")) {
													map.put("transferInPcs", BigDecimal.ZERO);
												}else
													map.put("transferInPcs", new BigDecimal(map1.get("transferInPcs").toString()));
												
												if(map1.get("transferInLabel").toString().equals("0.00")) {
													map.put("transferInLabel", BigDecimal.ZERO);
												}else
													map.put("transferInLabel", new BigDecimal(map1.get("transferInLabel").toString()));
												
												if(map1.get("labelInPcs").toString().equals("0.00")) {
													map.put("labelInPcs", BigDecimal.ZERO);
												}else
													map.put("labelInPcs", new BigDecimal(map1.get("labelInPcs").toString()));
												
												if(map1.get("labelInLabel").toString().equals("0.00")) {
													map.put("labelInLabel", BigDecimal.ZERO);
												}else
													map.put("labelInLabel", new BigDecimal(map1.get("labelInLabel").toString()));								
												
												if(map1.get("goldIssuePcs").toString().equals("0.00")) {
													map.put("goldIssuePcs", BigDecimal.ZERO);
												}else
													map.put("goldIssuePcs", new BigDecimal(map1.get("goldIssuePcs").toString()));
												
												if(map1.get("goldIssueLabel").toString().equals("0.00")) {
													map.put("goldIssueLabel", BigDecimal.ZERO);
												}else
													map.put("goldIssueLabel", new BigDecimal(map1.get("goldIssueLabel").toString()));								
												
												if(map1.get("netSalePcs").toString().equals("0.00")) {
													map.put("netSalePcs", BigDecimal.ZERO);
												}else
													map.put("netSalePcs", new BigDecimal(map1.get("netSalePcs").toString()));
												
												if(map1.get("netSaleLabel").toString().equals("0.00")) {
													map.put("netSaleLabel", BigDecimal.ZERO);
												}else
													map.put("netSaleLabel", new BigDecimal(map1.get("netSaleLabel").toString()));                                 
												
												if(map1.get("stockOutPcs").toString().equals("0.00")) {
													map.put("stockOutPcs", BigDecimal.ZERO);
												}else
													map.put("stockOutPcs", new BigDecimal(map1.get("stockOutPcs").toString()));
												
												if(map1.get("stockOutLabel").toString().equals("0.00")) {
													map.put("stockOutLabel", BigDecimal.ZERO);
												}else
													map.put("stockOutLabel", new BigDecimal(map1.get("stockOutLabel").toString()));
												
												if(map1.get("orderRetPcs").toString().equals("0.00")) {
													map.put("orderRetPcs", BigDecimal.ZERO);
												}else
													map.put("orderRetPcs", new BigDecimal(map1.get("orderRetPcs").toString()));
												
												if(map1.get("orderRetLabel").toString().equals("0.00")) {
													map.put("orderRetLabel", BigDecimal.ZERO);
												}else
													map.put("orderRetLabel", new BigDecimal(map1.get("orderRetLabel").toString()));
												
												if(map1.get("purRetPcs").toString().equals("0.00")) {
													map.put("purRetPcs", BigDecimal.ZERO);
												}else
													map.put("purRetPcs", new BigDecimal(map1.get("purRetPcs").toString()));
												
												if(map1.get("purRetLabel").toString().equals("0.00")) {
													map.put("purRetLabel", BigDecimal.ZERO);
												}else
													map.put("purRetLabel", new BigDecimal(map1.get("purRetLabel").toString()));
												
												if(map1.get("tranferOutPcs").toString().equals("0.00")) {
													map.put("tranferOutPcs", BigDecimal.ZERO);
												}else
													map.put("tranferOutPcs", new BigDecimal(map1.get("tranferOutPcs").toString()));
												
												if(map1.get("tranferOutLabel").toString().equals("0.00")) {
													map.put("tranferOutLabel", BigDecimal.ZERO);
												}else
													map.put("tranferOutLabel", new BigDecimal(map1.get("tranferOutLabel").toString()));
												
												
												if(map1.get("labelOutPcs").toString().equals("0.00")) {
													map.put("labelOutPcs", BigDecimal.ZERO);
												}else
													map.put("labelOutPcs", new BigDecimal(map1.get("labelOutPcs").toString()));
												
												if(map1.get("labelOutLabel").toString().equals("0.00")) {
													map.put("labelOutLabel", BigDecimal.ZERO);
												}else
													map.put("labelOutLabel", new BigDecimal(map1.get("labelOutLabel").toString()));
												// Without this break, the zero branch would run for
												// every later non-matching amount row and wipe the
												// figures just copied.
												break;
											}else {
												
												// Zeros are written for each non-matching amount
												// row, and they only survive when no later row
												// matches. For example, with amount rows [B, A] and
												// opening row A, B's pass zeroes the row, then A's
												// pass overwrites every key and breaks. The key set
												// is the same one the match branch writes, so each
												// row ends with identical keys either way.
												map.put("inwardpcs", BigDecimal.ZERO);
												map.put("inwardlabel", BigDecimal.ZERO);
												map.put("outwardpcs", BigDecimal.ZERO);
												map.put("outwardlabel", BigDecimal.ZERO);
												map.put("inwardMrp", BigDecimal.ZERO);
												map.put("outwardMrp", BigDecimal.ZERO);
												map.put("transferInAmt", BigDecimal.ZERO);
												map.put("tranferOutAmt", BigDecimal.ZERO);
												map.put("rdPurchaseAmt", BigDecimal.ZERO);
												map.put("urdPurchaseAmt", BigDecimal.ZERO);
												map.put("custOrderAmt", BigDecimal.ZERO);
												map.put("goldIssueRecAmt", BigDecimal.ZERO);
												map.put("stockInwAmt", BigDecimal.ZERO);
												map.put("salesReturnAmt", BigDecimal.ZERO);
												map.put("goldIssueAmt", BigDecimal.ZERO);
												map.put("netSaleAmt", BigDecimal.ZERO);
												map.put("stockOutAmt", BigDecimal.ZERO);
												map.put("orderRetAmt", BigDecimal.ZERO);
												map.put("purRetAmt", BigDecimal.ZERO);
												map.put("labelInAmt", BigDecimal.ZERO);
												map.put("labelOutAmt", BigDecimal.ZERO);
												
												
												
												map.put("rdPurchasePcs", BigDecimal.ZERO);
												map.put("rdPurchaseLabel", BigDecimal.ZERO);
												map.put("urdPurchasePcs", BigDecimal.ZERO);
												map.put("urdPurchaseLabel", BigDecimal.ZERO);
												map.put("custOrderPcs", BigDecimal.ZERO);
												map.put("custOrderLabel", BigDecimal.ZERO);
												map.put("goldIssueRecPcs", BigDecimal.ZERO);
												map.put("goldIssueRecLabel", BigDecimal.ZERO);
												map.put("stockInwPcs", BigDecimal.ZERO);
												map.put("stockInwLabel", BigDecimal.ZERO);
												map.put("salesReturnPcs", BigDecimal.ZERO);
												map.put("salesReturnLabel", BigDecimal.ZERO);
												map.put("transferInPcs", BigDecimal.ZERO);
												map.put("transferInLabel", BigDecimal.ZERO);												
												map.put("labelInPcs", BigDecimal.ZERO);
												map.put("labelInLabel", BigDecimal.ZERO);
												
												map.put("goldIssuePcs", BigDecimal.ZERO);
												map.put("goldIssueLabel", BigDecimal.ZERO);
												map.put("netSalePcs", BigDecimal.ZERO);
												map.put("netSaleLabel", BigDecimal.ZERO);
												map.put("stockOutPcs", BigDecimal.ZERO);
												map.put("stockOutLabel", BigDecimal.ZERO);
												map.put("orderRetPcs", BigDecimal.ZERO);
												map.put("orderRetLabel", BigDecimal.ZERO);
												map.put("purRetPcs", BigDecimal.ZERO);
												map.put("purRetLabel", BigDecimal.ZERO);									
										    	map.put("netSalePcs", BigDecimal.ZERO);
												map.put("netSaleLabel", BigDecimal.ZERO);
												map.put("tranferOutPcs", BigDecimal.ZERO);
												map.put("tranferOutLabel", BigDecimal.ZERO);
												map.put("labelOutPcs", BigDecimal.ZERO);
												map.put("labelOutLabel", BigDecimal.ZERO);
											}

								
							}else {
								// Without internalLocation only key1 is compared. The first amount
								// row with that key1 supplies figures whatever its key2 holds, so
								// several opening rows sharing a key1 all receive the same
								// figures.
								if(map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
									
										// Same conversion rules as the two-key branch: the text
										// "0.00" test for pcs, label and MRP keys, and a numeric
										// zero test for amount keys.
										if(map1.get("inwardpcs").toString().equals("0.00")) {
											map.put("inwardpcs", BigDecimal.ZERO);
										}else
											map.put("inwardpcs", new BigDecimal(map1.get("inwardpcs").toString()));
										
										if(map1.get("inwardlabel").toString().equals("0.00")) {
											map.put("inwardlabel", BigDecimal.ZERO);
										}else
											map.put("inwardlabel", new BigDecimal(map1.get("inwardlabel").toString()));
										
										if(map1.get("inwardMrp").toString().equals("0.00")) {
											map.put("inwardMrp", BigDecimal.ZERO);
										}else
											map.put("inwardMrp", new BigDecimal(map1.get("inwardMrp").toString()));
										
										if(map1.get("outwardpcs").toString().equals("0.00")) {
											map.put("outwardpcs", BigDecimal.ZERO);
										}else
											map.put("outwardpcs", new BigDecimal(map1.get("outwardpcs").toString()));
										
										if(map1.get("outwardlabel").toString().equals("0.00")) {
											map.put("outwardlabel", BigDecimal.ZERO);
										}else
											map.put("outwardlabel", new BigDecimal(map1.get("outwardlabel").toString()));
										
										if(map1.get("outwardMrp").toString().equals("0.00")) {
											map.put("outwardMrp", BigDecimal.ZERO);
										}else
											map.put("outwardMrp", new BigDecimal(map1.get("outwardMrp").toString()));
										
										BigDecimal transferInAmt=BigDecimal.ZERO;
										transferInAmt = new BigDecimal(map1.get("transferInAmt").toString());
										if(transferInAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("transferInAmt", BigDecimal.ZERO);
										}else
											map.put("transferInAmt", new BigDecimal(map1.get("transferInAmt").toString()));
										
										BigDecimal tranferOutAmt=BigDecimal.ZERO;
										tranferOutAmt = new BigDecimal(map1.get("tranferOutAmt").toString());
										if(tranferOutAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("tranferOutAmt", BigDecimal.ZERO);
										}else
											map.put("tranferOutAmt", new BigDecimal(map1.get("tranferOutAmt").toString()));
										
										BigDecimal rdPurchaseAmt=BigDecimal.ZERO;
										rdPurchaseAmt = new BigDecimal(map1.get("rdPurchaseAmt").toString());
										if(rdPurchaseAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("rdPurchaseAmt", BigDecimal.ZERO);
										}else
											map.put("rdPurchaseAmt", new BigDecimal(map1.get("rdPurchaseAmt").toString()));
										
										BigDecimal urdPurchaseAmt=BigDecimal.ZERO;
										urdPurchaseAmt = new BigDecimal(map1.get("urdPurchaseAmt").toString());
										if(urdPurchaseAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("urdPurchaseAmt", BigDecimal.ZERO);
										}else
											map.put("urdPurchaseAmt", new BigDecimal(map1.get("urdPurchaseAmt").toString()));
										
										BigDecimal custOrderAmt=BigDecimal.ZERO;
										custOrderAmt = new BigDecimal(map1.get("custOrderAmt").toString());
										if(custOrderAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("custOrderAmt", BigDecimal.ZERO);
										}else
											map.put("custOrderAmt", new BigDecimal(map1.get("custOrderAmt").toString()));
										
										BigDecimal goldIssueRecAmt=BigDecimal.ZERO;
										goldIssueRecAmt = new BigDecimal(map1.get("goldIssueRecAmt").toString());
										if(goldIssueRecAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("goldIssueRecAmt", BigDecimal.ZERO);
										}else
											map.put("goldIssueRecAmt", new BigDecimal(map1.get("goldIssueRecAmt").toString()));
										
										BigDecimal stockInwAmt=BigDecimal.ZERO;
										stockInwAmt = new BigDecimal(map1.get("stockInwAmt").toString());
										if(stockInwAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("stockInwAmt", BigDecimal.ZERO);
										}else
											map.put("stockInwAmt", new BigDecimal(map1.get("stockInwAmt").toString()));
										
										BigDecimal salesReturnAmt=BigDecimal.ZERO;
										salesReturnAmt = new BigDecimal(map1.get("salesReturnAmt").toString());
										if(salesReturnAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("salesReturnAmt", BigDecimal.ZERO);
										}else
											map.put("salesReturnAmt", new BigDecimal(map1.get("salesReturnAmt").toString()));
										
										BigDecimal goldIssueAmt=BigDecimal.ZERO;
										goldIssueAmt = new BigDecimal(map1.get("goldIssueAmt").toString());
										if(goldIssueAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("goldIssueAmt", BigDecimal.ZERO);
										}else
											map.put("goldIssueAmt", new BigDecimal(map1.get("goldIssueAmt").toString()));
										
										BigDecimal netSaleAmt=BigDecimal.ZERO;
										netSaleAmt = new BigDecimal(map1.get("netSaleAmt").toString());
										if(netSaleAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("netSaleAmt", BigDecimal.ZERO);
										}else
											map.put("netSaleAmt", new BigDecimal(map1.get("netSaleAmt").toString()));
										
										BigDecimal stockOutAmt=BigDecimal.ZERO;
										stockOutAmt = new BigDecimal(map1.get("stockOutAmt").toString());
										if(stockOutAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("stockOutAmt", BigDecimal.ZERO);
										}else
											map.put("stockOutAmt", new BigDecimal(map1.get("stockOutAmt").toString()));
										
										BigDecimal orderRetAmt=BigDecimal.ZERO;
										orderRetAmt = new BigDecimal(map1.get("orderRetAmt").toString());
										if(orderRetAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("orderRetAmt", BigDecimal.ZERO);
										}else
											map.put("orderRetAmt", new BigDecimal(map1.get("orderRetAmt").toString()));
										
										BigDecimal purRetAmt=BigDecimal.ZERO;
										purRetAmt = new BigDecimal(map1.get("purRetAmt").toString());
										if(purRetAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("purRetAmt", BigDecimal.ZERO);
										}else
											map.put("purRetAmt", new BigDecimal(map1.get("purRetAmt").toString()));
										
										BigDecimal labelInAmt=BigDecimal.ZERO;
										labelInAmt = new BigDecimal(map1.get("labelInAmt").toString());
										if(labelInAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("labelInAmt", BigDecimal.ZERO);
										}else
											map.put("labelInAmt", new BigDecimal(map1.get("labelInAmt").toString()));
										
										BigDecimal labelOutAmt=BigDecimal.ZERO;
										labelOutAmt = new BigDecimal(map1.get("labelOutAmt").toString());
										if(labelOutAmt.compareTo(BigDecimal.ZERO)==0) {
											map.put("labelOutAmt", BigDecimal.ZERO);
										}else
											map.put("labelOutAmt", new BigDecimal(map1.get("labelOutAmt").toString()));
										
										if(map1.get("rdPurchasePcs").toString().equals("0.00")) {
											map.put("rdPurchasePcs", BigDecimal.ZERO);
										}else
											map.put("rdPurchasePcs", new BigDecimal(map1.get("rdPurchasePcs").toString()));
										
										if(map1.get("rdPurchaseLabel").toString().equals("0.00")) {
											map.put("rdPurchaseLabel", BigDecimal.ZERO);
										}else
											map.put("rdPurchaseLabel", new BigDecimal(map1.get("rdPurchaseLabel").toString()));
										
										if(map1.get("urdPurchasePcs").toString().equals("0.00")) {
											map.put("urdPurchasePcs", BigDecimal.ZERO);
										}else
											map.put("urdPurchasePcs", new BigDecimal(map1.get("urdPurchasePcs").toString()));
										
										if(map1.get("urdPurchaseLabel").toString().equals("0.00")) {
											map.put("urdPurchaseLabel", BigDecimal.ZERO);
										}else
											map.put("urdPurchaseLabel", new BigDecimal(map1.get("urdPurchaseLabel").toString()));
										
										if(map1.get("custOrderPcs").toString().equals("0.00")) {
											map.put("custOrderPcs", BigDecimal.ZERO);
										}else
											map.put("custOrderPcs", new BigDecimal(map1.get("custOrderPcs").toString()));
										
										if(map1.get("custOrderLabel").toString().equals("0.00")) {
											map.put("custOrderLabel", BigDecimal.ZERO);
										}else
											map.put("custOrderLabel", new BigDecimal(map1.get("custOrderLabel").toString()));
										
										if(map1.get("goldIssueRecPcs").toString().equals("0.00")) {
											map.put("goldIssueRecPcs", BigDecimal.ZERO);
										}else
											map.put("goldIssueRecPcs", new BigDecimal(map1.get("goldIssueRecPcs").toString()));
										
										if(map1.get("goldIssueRecLabel").toString().equals("0.00")) {
											map.put("goldIssueRecLabel", BigDecimal.ZERO);
										}else
											map.put("goldIssueRecLabel", new BigDecimal(map1.get("goldIssueRecLabel").toString()));
										
										if(map1.get("stockInwPcs").toString().equals("0.00")) {
											map.put("stockInwPcs", BigDecimal.ZERO);
										}else
											map.put("stockInwPcs", new BigDecimal(map1.get("stockInwPcs").toString()));
										
										if(map1.get("stockInwLabel").toString().equals("0.00")) {
											map.put("stockInwLabel", BigDecimal.ZERO);
										}else
											map.put("stockInwLabel", new BigDecimal(map1.get("stockInwLabel").toString()));
										
										if(map1.get("salesReturnPcs").toString().equals("0.00")) {
											map.put("salesReturnPcs", BigDecimal.ZERO);
										}else
											map.put("salesReturnPcs", new BigDecimal(map1.get("salesReturnPcs").toString()));
										
										if(map1.get("salesReturnLabel").toString().equals("0.00")) {
											map.put("salesReturnLabel", BigDecimal.ZERO);
										}else
											map.put("salesReturnLabel", new BigDecimal(map1.get("salesReturnLabel").toString()));
										
										if(map1.get("transferInPcs").toString().equals("0.00")) {
											map.put("transferInPcs", BigDecimal.ZERO);
										}else
											map.put("transferInPcs", new BigDecimal(map1.get("transferInPcs").toString()));
										
										if(map1.get("transferInLabel").toString().equals("0.00")) {
											map.put("transferInLabel", BigDecimal.ZERO);
										}else
											map.put("transferInLabel", new BigDecimal(map1.get("transferInLabel").toString()));
										
										if(map1.get("labelInPcs").toString().equals("0.00")) {
											map.put("labelInPcs", BigDecimal.ZERO);
										}else
											map.put("labelInPcs", new BigDecimal(map1.get("labelInPcs").toString()));
										
										if(map1.get("labelInLabel").toString().equals("0.00")) {
											map.put("labelInLabel", BigDecimal.ZERO);
										}else
											map.put("labelInLabel", new BigDecimal(map1.get("labelInLabel").toString()));								
										
										if(map1.get("goldIssuePcs").toString().equals("0.00")) {
											map.put("goldIssuePcs", BigDecimal.ZERO);
										}else
											map.put("goldIssuePcs", new BigDecimal(map1.get("goldIssuePcs").toString()));
										
										if(map1.get("goldIssueLabel").toString().equals("0.00")) {
											map.put("goldIssueLabel", BigDecimal.ZERO);
										}else
											map.put("goldIssueLabel", new BigDecimal(map1.get("goldIssueLabel").toString()));								
										
										if(map1.get("netSalePcs").toString().equals("0.00")) {
											map.put("netSalePcs", BigDecimal.ZERO);
										}else
											map.put("netSalePcs", new BigDecimal(map1.get("netSalePcs").toString()));
										
										if(map1.get("netSaleLabel").toString().equals("0.00")) {
											map.put("netSaleLabel", BigDecimal.ZERO);
										}else
											map.put("netSaleLabel", new BigDecimal(map1.get("netSaleLabel").toString()));                                 
										
										if(map1.get("stockOutPcs").toString().equals("0.00")) {
											map.put("stockOutPcs", BigDecimal.ZERO);
										}else
											map.put("stockOutPcs", new BigDecimal(map1.get("stockOutPcs").toString()));
										
										if(map1.get("stockOutLabel").toString().equals("0.00")) {
											map.put("stockOutLabel", BigDecimal.ZERO);
										}else
											map.put("stockOutLabel", new BigDecimal(map1.get("stockOutLabel").toString()));
										
										if(map1.get("orderRetPcs").toString().equals("0.00")) {
											map.put("orderRetPcs", BigDecimal.ZERO);
										}else
											map.put("orderRetPcs", new BigDecimal(map1.get("orderRetPcs").toString()));
										
										if(map1.get("orderRetLabel").toString().equals("0.00")) {
											map.put("orderRetLabel", BigDecimal.ZERO);
										}else
											map.put("orderRetLabel", new BigDecimal(map1.get("orderRetLabel").toString()));
										
										if(map1.get("purRetPcs").toString().equals("0.00")) {
											map.put("purRetPcs", BigDecimal.ZERO);
										}else
											map.put("purRetPcs", new BigDecimal(map1.get("purRetPcs").toString()));
										
										if(map1.get("purRetLabel").toString().equals("0.00")) {
											map.put("purRetLabel", BigDecimal.ZERO);
										}else
											map.put("purRetLabel", new BigDecimal(map1.get("purRetLabel").toString()));
										
										if(map1.get("tranferOutPcs").toString().equals("0.00")) {
											map.put("tranferOutPcs", BigDecimal.ZERO);
										}else
											map.put("tranferOutPcs", new BigDecimal(map1.get("tranferOutPcs").toString()));
										
										if(map1.get("tranferOutLabel").toString().equals("0.00")) {
											map.put("tranferOutLabel", BigDecimal.ZERO);
										}else
											map.put("tranferOutLabel", new BigDecimal(map1.get("tranferOutLabel").toString()));
										
										
										if(map1.get("labelOutPcs").toString().equals("0.00")) {
											map.put("labelOutPcs", BigDecimal.ZERO);
										}else
											map.put("labelOutPcs", new BigDecimal(map1.get("labelOutPcs").toString()));
										
										if(map1.get("labelOutLabel").toString().equals("0.00")) {
											map.put("labelOutLabel", BigDecimal.ZERO);
										}else
											map.put("labelOutLabel", new BigDecimal(map1.get("labelOutLabel").toString()));
										// As in the two-key branch, the break keeps a match from
										// being zeroed by the amount rows after it.
										break;
									}else{
										
										// Same key set and same reasoning as the two-key zero
										// branch. These zeros stand only if no later amount row
										// matches on key1.
										map.put("inwardpcs", BigDecimal.ZERO);
										map.put("inwardlabel", BigDecimal.ZERO);
										map.put("outwardpcs", BigDecimal.ZERO);
										map.put("outwardlabel", BigDecimal.ZERO);
										map.put("inwardMrp", BigDecimal.ZERO);
										map.put("outwardMrp", BigDecimal.ZERO);
										map.put("transferInAmt", BigDecimal.ZERO);
										map.put("tranferOutAmt", BigDecimal.ZERO);
										map.put("rdPurchaseAmt", BigDecimal.ZERO);
										map.put("urdPurchaseAmt", BigDecimal.ZERO);
										map.put("custOrderAmt", BigDecimal.ZERO);
										map.put("goldIssueRecAmt", BigDecimal.ZERO);
										map.put("stockInwAmt", BigDecimal.ZERO);
										map.put("salesReturnAmt", BigDecimal.ZERO);
										map.put("goldIssueAmt", BigDecimal.ZERO);
										map.put("netSaleAmt", BigDecimal.ZERO);
										map.put("stockOutAmt", BigDecimal.ZERO);
										map.put("orderRetAmt", BigDecimal.ZERO);
										map.put("purRetAmt", BigDecimal.ZERO);
										map.put("labelInAmt", BigDecimal.ZERO);
										map.put("labelOutAmt", BigDecimal.ZERO);
										
										
										
										map.put("rdPurchasePcs", BigDecimal.ZERO);
										map.put("rdPurchaseLabel", BigDecimal.ZERO);
										map.put("urdPurchasePcs", BigDecimal.ZERO);
										map.put("urdPurchaseLabel", BigDecimal.ZERO);
										map.put("custOrderPcs", BigDecimal.ZERO);
										map.put("custOrderLabel", BigDecimal.ZERO);
										map.put("goldIssueRecPcs", BigDecimal.ZERO);
										map.put("goldIssueRecLabel", BigDecimal.ZERO);
										map.put("stockInwPcs", BigDecimal.ZERO);
										map.put("stockInwLabel", BigDecimal.ZERO);
										map.put("salesReturnPcs", BigDecimal.ZERO);
										map.put("salesReturnLabel", BigDecimal.ZERO);
										map.put("transferInPcs", BigDecimal.ZERO);
										map.put("transferInLabel", BigDecimal.ZERO);
										
										map.put("labelInPcs", BigDecimal.ZERO);
										map.put("labelInLabel", BigDecimal.ZERO);
									
										map.put("goldIssuePcs", BigDecimal.ZERO);
										map.put("goldIssueLabel", BigDecimal.ZERO);
										map.put("netSalePcs", BigDecimal.ZERO);
										map.put("netSaleLabel", BigDecimal.ZERO);
										map.put("stockOutPcs", BigDecimal.ZERO);
										map.put("stockOutLabel", BigDecimal.ZERO);
										map.put("orderRetPcs", BigDecimal.ZERO);
										map.put("orderRetLabel", BigDecimal.ZERO);
										map.put("purRetPcs", BigDecimal.ZERO);
										map.put("purRetLabel", BigDecimal.ZERO);
									    
										map.put("netSalePcs", BigDecimal.ZERO);
										map.put("netSaleLabel", BigDecimal.ZERO);
										map.put("tranferOutPcs", BigDecimal.ZERO);
										map.put("tranferOutLabel", BigDecimal.ZERO);
										map.put("labelOutPcs", BigDecimal.ZERO);
										map.put("labelOutLabel", BigDecimal.ZERO);

									}
									
								}
							
						
					
				}
			}else {
				
				// Reached only when itemwiseMRPAmountList is empty. It writes the same key set as
				// a merged row, so every opening row carries identical keys.
				map.put("inwardpcs", BigDecimal.ZERO);
				map.put("inwardlabel", BigDecimal.ZERO);
				map.put("outwardpcs", BigDecimal.ZERO);
				map.put("outwardlabel", BigDecimal.ZERO);
				map.put("inwardMrp", BigDecimal.ZERO);
				map.put("outwardMrp", BigDecimal.ZERO);
				map.put("transferInAmt", BigDecimal.ZERO);
				map.put("tranferOutAmt", BigDecimal.ZERO);
				map.put("rdPurchaseAmt", BigDecimal.ZERO);
				map.put("urdPurchaseAmt", BigDecimal.ZERO);
				map.put("custOrderAmt", BigDecimal.ZERO);
				map.put("goldIssueRecAmt", BigDecimal.ZERO);
				map.put("stockInwAmt", BigDecimal.ZERO);
				map.put("salesReturnAmt", BigDecimal.ZERO);
				map.put("goldIssueAmt", BigDecimal.ZERO);
				map.put("netSaleAmt", BigDecimal.ZERO);
				map.put("stockOutAmt", BigDecimal.ZERO);
				map.put("orderRetAmt", BigDecimal.ZERO);
				map.put("purRetAmt", BigDecimal.ZERO);
				map.put("labelInAmt", BigDecimal.ZERO);
				map.put("labelOutAmt", BigDecimal.ZERO);
				
				map.put("rdPurchasePcs", BigDecimal.ZERO);
				map.put("rdPurchaseLabel", BigDecimal.ZERO);
				map.put("urdPurchasePcs", BigDecimal.ZERO);
				map.put("urdPurchaseLabel", BigDecimal.ZERO);
				map.put("custOrderPcs", BigDecimal.ZERO);
				map.put("custOrderLabel", BigDecimal.ZERO);
				map.put("goldIssueRecPcs", BigDecimal.ZERO);
				map.put("goldIssueRecLabel", BigDecimal.ZERO);
				map.put("stockInwPcs", BigDecimal.ZERO);
				map.put("stockInwLabel", BigDecimal.ZERO);
				map.put("salesReturnPcs", BigDecimal.ZERO);
				map.put("salesReturnLabel", BigDecimal.ZERO);
				map.put("transferInPcs", BigDecimal.ZERO);
				map.put("transferInLabel", BigDecimal.ZERO);
				map.put("labelInPcs", BigDecimal.ZERO);
				map.put("labelInLabel", BigDecimal.ZERO);
				
				map.put("goldIssuePcs", BigDecimal.ZERO);
				map.put("goldIssueLabel", BigDecimal.ZERO);
				map.put("netSalePcs", BigDecimal.ZERO);
				map.put("netSaleLabel", BigDecimal.ZERO);
				map.put("stockOutPcs", BigDecimal.ZERO);
				map.put("stockOutLabel", BigDecimal.ZERO);
				map.put("orderRetPcs", BigDecimal.ZERO);
				map.put("orderRetLabel", BigDecimal.ZERO);
				map.put("purRetPcs", BigDecimal.ZERO);
				map.put("purRetLabel", BigDecimal.ZERO);
				map.put("netSalePcs", BigDecimal.ZERO);
				map.put("netSaleLabel", BigDecimal.ZERO);
				map.put("tranferOutPcs", BigDecimal.ZERO);
				map.put("tranferOutLabel", BigDecimal.ZERO);
				map.put("labelOutPcs", BigDecimal.ZERO);
				map.put("labelOutLabel", BigDecimal.ZERO);
			}
		}
		
		// openingListSize holds the size of itemwiseMRPAmountList and itemListSize holds that of
		// openingList. Both keep their pre-append values while rows are added below.
		int itemListSize = 0;
		int openingListSize = 0;
		boolean itemFound = false;
		if(!itemwiseMRPAmountList.isEmpty())
			openingListSize = itemwiseMRPAmountList.size();
		
		if(!openingList.isEmpty())
			itemListSize = openingList.size();
		
		List<Map<String, Object>> addedToList = new ArrayList<>();
		Map<String, Object> newMap = new HashMap<String, Object>();
		
		// Items present only in the amount list get their own row with zero opening figures
		if(openingListSize!=itemListSize) {
			
			// This pass runs only when the two counts differ. With equal counts no row is added
			// even if an amount item has no opening row. For example, opening items {A, B} and
			// amount items {A, C} produce no row for C.
			for(Map<String, Object> map1 : itemwiseMRPAmountList){
			
				// Reset for each amount row so that a match found for the previous row does not
				// suppress this one.
				itemFound = false;
				// itemListSize is the size before any appends. If openingList started empty, the
				// search is skipped for every amount row and each one is appended, duplicates
				// included. If it started non-empty, the scan also covers rows appended earlier in
				// this pass, so a repeated item is appended only once.
				if(itemListSize>0) {
					for(Map<String,Object> map : openingList) {
				
						// This search always uses "itemCode" and "locationCode" rather than key1
						// and key2. It agrees with the first pass only when callers use those
						// names.
						if(internalLocation) {
							// Opening rows without an itemCode can never match here and are passed
							// over without throwing. The amount row's itemCode, and with
							// internalLocation its locationCode, must still be non-null.
							if(map.get("itemCode") != null){
								// Matching is case-insensitive, the same as the first pass, so an
								// item already merged above is not appended a second time.
								if(map1.get("itemCode").toString().equalsIgnoreCase(map.get("itemCode").toString()) && 
										map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound = true;
									break;
								}	
							}
							
						}else {
							if(map.get("itemCode") != null){
								if(map1.get("itemCode").toString().equalsIgnoreCase(map.get("itemCode").toString())) {
									itemFound = true;
									break;
								}
							}
						}
					}
				}
				// The new row copies amount values exactly as the amount row holds them, without
				// the "0.00" or zero normalisation used above. Its figures keep the source type
				// and scale, and keys absent from the amount row become null entries.
				if(!itemFound){
					newMap= new HashMap<>();
					newMap.put("inwardpcs",map1.get("inwardpcs"));
					newMap.put("inwardlabel", map1.get("inwardlabel"));
					newMap.put("outwardpcs", map1.get("outwardpcs"));
					newMap.put("outwardlabel", map1.get("outwardlabel"));
					newMap.put("inwardMrp", map1.get("inwardMrp"));
					newMap.put("outwardMrp", map1.get("outwardMrp"));
					newMap.put("rdPurchaseAmt", map1.get("rdPurchaseAmt"));
					newMap.put("urdPurchaseAmt", map1.get("urdPurchaseAmt"));
					newMap.put("custOrderAmt", map1.get("custOrderAmt"));
					newMap.put("goldIssueRecAmt", map1.get("goldIssueRecAmt"));
					newMap.put("stockInwAmt", map1.get("stockInwAmt"));
					newMap.put("salesReturnAmt", map1.get("salesReturnAmt"));
					newMap.put("transferInAmt", map1.get("transferInAmt"));
					newMap.put("labelInAmt", map1.get("labelInAmt"));
					newMap.put("goldIssueAmt", map1.get("goldIssueAmt"));
					newMap.put("netSaleAmt", map1.get("netSaleAmt"));
					newMap.put("stockOutAmt", map1.get("stockOutAmt"));
					newMap.put("orderRetAmt", map1.get("orderRetAmt"));
					newMap.put("purRetAmt", map1.get("purRetAmt"));
					newMap.put("tranferOutAmt", map1.get("tranferOutAmt"));
					newMap.put("labelOutAmt", map1.get("labelOutAmt"));

					newMap.put("rdPurchasePcs", map1.get("rdPurchasePcs"));
					newMap.put("rdPurchaseLabel", map1.get("rdPurchaseLabel"));
					newMap.put("urdPurchasePcs", map1.get("urdPurchasePcs"));
					newMap.put("urdPurchaseLabel", map1.get("urdPurchaseLabel"));
					newMap.put("custOrderPcs", map1.get("custOrderPcs"));
					newMap.put("custOrderLabel", map1.get("custOrderLabel"));
					newMap.put("goldIssueRecPcs", map1.get("goldIssueRecPcs"));
					newMap.put("goldIssueRecLabel", map1.get("goldIssueRecLabel"));
					newMap.put("stockInwPcs", map1.get("stockInwPcs"));
					newMap.put("stockInwLabel", map1.get("stockInwLabel"));
					newMap.put("salesReturnPcs", map1.get("salesReturnPcs"));
					newMap.put("salesReturnLabel", map1.get("salesReturnLabel"));
					newMap.put("transferInPcs", map1.get("transferInPcs"));
					newMap.put("transferInLabel", map1.get("transferInLabel"));
					newMap.put("labelInPcs", map1.get("labelInPcs"));
					newMap.put("labelInLabel", map1.get("labelInLabel"));
					newMap.put("goldIssuePcs", map1.get("goldIssuePcs"));
					newMap.put("goldIssueLabel", map1.get("goldIssueLabel"));
					newMap.put("netSalePcs", map1.get("netSalePcs"));
					newMap.put("netSaleLabel", map1.get("netSaleLabel"));
					newMap.put("stockOutPcs", map1.get("stockOutPcs"));
					newMap.put("stockOutLabel", map1.get("stockOutLabel"));
					newMap.put("orderRetPcs", map1.get("orderRetPcs"));
					newMap.put("orderRetLabel", map1.get("orderRetLabel"));
					newMap.put("purRetPcs", map1.get("purRetPcs"));
					newMap.put("purRetLabel", map1.get("purRetLabel"));
					newMap.put("netSalePcs", map1.get("netSalePcs"));
					newMap.put("netSaleLabel", map1.get("netSaleLabel"));
					newMap.put("tranferOutPcs", map1.get("tranferOutPcs"));
					newMap.put("tranferOutLabel", map1.get("tranferOutLabel"));
					newMap.put("labelOutPcs", map1.get("labelOutPcs"));
					newMap.put("labelOutLabel", map1.get("labelOutLabel"));
					
					newMap.put("branchName", "");
					newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
					newMap.put("itemType", map1.get("itemType"));
					newMap.put("itemCode", map1.get("itemCode"));
					// itemName, location and groupname go through toString, so the amount row must
					// hold non-null values for them. The other descriptive keys are copied as is
					// and may be null.
					newMap.put("itemName", map1.get("itemName").toString());
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("location", map1.get("location").toString());
					newMap.put("groupCode",map1.get("groupCode"));
					newMap.put("groupname", map1.get("groupname").toString());
					
					// Opening figures are zero because this item had no opening row. Only the
					// movement figures above come from the amount row.
					newMap.put("openingpcs", BigDecimal.ZERO);
					newMap.put("openinglabel", BigDecimal.ZERO);
					newMap.put("openingMrp", BigDecimal.ZERO);
					
					// Appends to the caller's list, so openingList must be modifiable. An
					// unmodifiable list throws UnsupportedOperationException here, after the first
					// pass has already changed the existing rows.
					openingList.add(newMap);
				}
				
			}
		}
		
		// Returns the same list instance that was passed in. It holds the merged original rows
		// first, followed by any rows appended in this call.
		return openingList;
	}

}
