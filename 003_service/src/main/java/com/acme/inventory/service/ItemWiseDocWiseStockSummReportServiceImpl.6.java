package com.acme.inventory.service;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

@Service
public class ItemWiseDocWiseStockSummReportServiceImpl extends BaseTransactionServiceForInventory
		implements ItemWiseDocWiseStockSummReportService {

	/*
	 * Turns the in/out detail rows into the browse result, totalling inward, outward and
	 * closing balances for gross, net and fine weights as selected by qtyType.
	 */
	public List<Map<String, Object>> calculateResultForBrowse(List<Map<String, Object>> inOutDetailsList,
			String qtyType, List<Map<String, Object>> OpeningList) {
		List<Map<String, Object>> finalResultForBrowse = new ArrayList<>();
		int i = 0;
		Map<String, Object> resultMap = new HashMap<>();
		// These per-row working values are reassigned inside their branch for each row and are
		// read only within that same branch.
		BigDecimal totalGrInw = BigDecimal.ZERO;
		BigDecimal totalGrOut = BigDecimal.ZERO;
		BigDecimal closeBalGrWt = BigDecimal.ZERO;
		BigDecimal totalNetInw = BigDecimal.ZERO;
		BigDecimal totalNetOut = BigDecimal.ZERO;
		BigDecimal closeBalNetWt = BigDecimal.ZERO;
		BigDecimal totalFnInw = BigDecimal.ZERO;
		BigDecimal totalFnOut = BigDecimal.ZERO;
		BigDecimal closeBalFnWt = BigDecimal.ZERO;
		BigDecimal rdPurchGrWtTotal = BigDecimal.ZERO;
		BigDecimal rdPurchNtWtTotal = BigDecimal.ZERO;
		BigDecimal rdPurchFnWtTotal = BigDecimal.ZERO;

		BigDecimal urdPurchGrWtTotal = BigDecimal.ZERO;
		BigDecimal urdPurchNtWtTotal = BigDecimal.ZERO;
		BigDecimal urdPurchFnWtTotal = BigDecimal.ZERO;

		BigDecimal custOrdGrWtTotal = BigDecimal.ZERO;
		BigDecimal custOrdNtWtTotal = BigDecimal.ZERO;
		BigDecimal custOrdFnWtTotal = BigDecimal.ZERO;

		BigDecimal goldDepGrWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepNtWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepFnWtTotal = BigDecimal.ZERO;

		BigDecimal gSmithRcptGrWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithRcptNtWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithRcptFnWtTotal = BigDecimal.ZERO;

		BigDecimal stockInwGrWtTotal = BigDecimal.ZERO;
		BigDecimal stockInwNtWtTotal = BigDecimal.ZERO;
		BigDecimal stockInwFnWtTotal = BigDecimal.ZERO;

		BigDecimal salesRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal salesRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal salesRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal trInGrWtTotal = BigDecimal.ZERO;
		BigDecimal trInNtWtTotal = BigDecimal.ZERO;
		BigDecimal trInFnWtTotal = BigDecimal.ZERO;

		BigDecimal totalInwGrWtTotal = BigDecimal.ZERO;
		BigDecimal totalInwNtWtTotal = BigDecimal.ZERO;
		BigDecimal totalInwFnWtTotal = BigDecimal.ZERO;

		BigDecimal gSmithIssueGrWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithIssueNtWtTotal = BigDecimal.ZERO;
		BigDecimal gSmithIssueFnWtTotal = BigDecimal.ZERO;

		BigDecimal netSaleGrWtTotal = BigDecimal.ZERO;
		BigDecimal netSaleNtWtTotal = BigDecimal.ZERO;
		BigDecimal netSaleFnWtTotal = BigDecimal.ZERO;

		BigDecimal exchInSaleGrWtTotal = BigDecimal.ZERO;
		BigDecimal exchInSaleNtWtTotal = BigDecimal.ZERO;
		BigDecimal exchInSaleFnWtTotal = BigDecimal.ZERO;

		BigDecimal stockOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal stockOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal stockOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal orderRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal orderRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal orderRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal purchRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal purchRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal purchRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal goldDepRetGrWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepRetNtWtTotal = BigDecimal.ZERO;
		BigDecimal goldDepRetFnWtTotal = BigDecimal.ZERO;

		BigDecimal trOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal trOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal trOutFnWtTotal = BigDecimal.ZERO;

		BigDecimal totalOutGrWtTotal = BigDecimal.ZERO;
		BigDecimal totalOutNtWtTotal = BigDecimal.ZERO;
		BigDecimal totalOutFnWtTotal = BigDecimal.ZERO;

		// These accumulate across all rows and start from zero for each call.
		BigDecimal closeBalGrWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalNtWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalFnWtTotal = BigDecimal.ZERO;

		BigDecimal openingGrWtTotal = BigDecimal.ZERO;
		BigDecimal openingNtWtTotal = BigDecimal.ZERO;
		BigDecimal openingFnWtTotal = BigDecimal.ZERO;

		boolean flag = false;

		// Runs before the loop, so anything it does to inOutDetailsList, matched on branchCode, is
		// already in place for every row. Each row is then expected to carry openingGrosswt,
		// openingNetwt and openingFineWt as BigDecimal values for whichever weight types are
		// selected.
		addOpeningBalancesToList(inOutDetailsList, OpeningList, "branchCode");
		// Produces one output map per input row, in input order. An empty inOutDetailsList yields
		// an empty list.
		for (Map<String, Object> map : inOutDetailsList) {
			i++;
			// A new map is needed for each row because the map object itself is stored in the
			// result list. Reusing one map would make every list entry the same object, showing
			// only the last row's values.
			resultMap = new HashMap<>();

			resultMap.put("branchName", map.get("branchName"));

			// This is a substring match, so one qtyType string can select gross, net and fine
			// together, and each matched block adds its own keys to the same row map. A null
			// qtyType throws NullPointerException. If nothing matches, the row carries only
			// branchName.
			if (qtyType.contains("gross")) {
				flag = true;

				resultMap.put("typeGrWt", "GWt");
				resultMap.put("openingGrWt", map.get("openingGrosswt"));
				resultMap.put("rdPurchaseGrWt", map.get("rdPurchaseGrWt"));
				resultMap.put("urdPurchaseGrWt", map.get("urdPurchaseGrWt"));
				resultMap.put("custOrderGrWt", map.get("custOrderGrWt"));
				resultMap.put("goldDepGrWt", map.get("goldDepGrWt"));
				// The source key and the result key differ here and in several lines below. Source
				// keys such as goldIssueRecGrWt, salesReturnGrWt, purRetGrWt and tranferOutGrWt
				// must be matched exactly as spelled, or the lookup returns null and the sum below
				// fails.
				resultMap.put("gSmithRcptGrWt", map.get("goldIssueRecGrWt"));
				resultMap.put("stockInwGrWt", map.get("stockInwGrWt"));
				resultMap.put("salesRetGrWt", map.get("salesReturnGrWt"));
				resultMap.put("trInGrWt", map.get("transferInGrWt"));

				// All eight inward values must be present and non-null, or toString throws
				// NullPointerException. Going through toString accepts Integer, Long, Double,
				// BigDecimal or numeric String values alike. Text that is not a decimal number,
				// including an empty string, throws NumberFormatException. BigDecimal keeps the
				// exact decimal digits, so 1.5 + 2.25 gives exactly 3.75 with scale 2.
				totalGrInw = (new BigDecimal(resultMap.get("rdPurchaseGrWt").toString()))
						.add((new BigDecimal(resultMap.get("urdPurchaseGrWt").toString())))
						.add((new BigDecimal(resultMap.get("custOrderGrWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepGrWt").toString())))
						.add((new BigDecimal(resultMap.get("gSmithRcptGrWt").toString())))
						.add((new BigDecimal(resultMap.get("stockInwGrWt").toString())))
						.add((new BigDecimal(resultMap.get("salesRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("trInGrWt").toString())));

				resultMap.put("totalInwGrWt", totalGrInw);

				resultMap.put("gSmithIssueGrWt", map.get("goldIssueGrWt"));
				resultMap.put("netSaleGrWt", map.get("netSaleGrWt"));
				resultMap.put("exchInSaleGrWt", map.get("exchInSale"));
				resultMap.put("stockOutGrWt", map.get("stockOutGrWt"));
				resultMap.put("orderRetGrWt", map.get("orderRetGrWt"));
				resultMap.put("purchRetGrWt", map.get("purRetGrWt"));
				resultMap.put("goldDepRetGrWt", map.get("goldDepRetGrWt"));
				resultMap.put("trOutGrWt", map.get("tranferOutGrWt"));

				// The eight outward values follow the same non-null and numeric rules as the
				// inward sum.
				totalGrOut = (new BigDecimal(resultMap.get("gSmithIssueGrWt").toString()))
						.add((new BigDecimal(resultMap.get("netSaleGrWt").toString())))
						.add((new BigDecimal(resultMap.get("exchInSaleGrWt").toString())))
						.add((new BigDecimal(resultMap.get("stockOutGrWt").toString())))
						.add((new BigDecimal(resultMap.get("orderRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("purchRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepRetGrWt").toString())))
						.add((new BigDecimal(resultMap.get("trOutGrWt").toString())));

				resultMap.put("totalOutGrWt", totalGrOut);

				// The opening value is cast rather than parsed, so it must already be a
				// BigDecimal. A null opening value throws NullPointerException, and any other
				// Number type throws ClassCastException. Closing is opening + inward - outward,
				// for example 100.500 + 20.250 - 15.000 = 105.750.
				closeBalGrWt = ((BigDecimal) resultMap.get("openingGrWt")).add(totalGrInw).subtract(totalGrOut);

				resultMap.put("closeBalGrWt", closeBalGrWt);

				if (resultMap.get("openingGrosswt") != null) {
					openingGrWtTotal = openingGrWtTotal.add(new BigDecimal(resultMap.get("openingGrosswt").toString()));
				}

				// Running totals repeat each per-row value. A category added to or removed from
				// the inward or outward sums must be changed here too, or the grand totals stop
				// agreeing with the per-row totals.
				rdPurchGrWtTotal = rdPurchGrWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseGrWt").toString()));
				urdPurchGrWtTotal = urdPurchGrWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseGrWt").toString()));

				custOrdGrWtTotal = custOrdGrWtTotal.add(new BigDecimal(resultMap.get("custOrderGrWt").toString()));

				goldDepGrWtTotal = goldDepGrWtTotal.add(new BigDecimal(resultMap.get("goldDepGrWt").toString()));

				gSmithRcptGrWtTotal = gSmithRcptGrWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptGrWt").toString()));

				stockInwGrWtTotal = stockInwGrWtTotal.add(new BigDecimal(resultMap.get("stockInwGrWt").toString()));

				salesRetGrWtTotal = salesRetGrWtTotal.add(new BigDecimal(resultMap.get("salesRetGrWt").toString()));

				trInGrWtTotal = trInGrWtTotal.add(new BigDecimal(resultMap.get("trInGrWt").toString()));

				totalInwGrWtTotal = totalInwGrWtTotal.add(new BigDecimal(resultMap.get("totalInwGrWt").toString()));

				gSmithIssueGrWtTotal = gSmithIssueGrWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueGrWt").toString()));

				netSaleGrWtTotal = netSaleGrWtTotal.add(new BigDecimal(resultMap.get("netSaleGrWt").toString()));

				exchInSaleGrWtTotal = exchInSaleGrWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleGrWt").toString()));

				stockOutGrWtTotal = stockOutGrWtTotal.add(new BigDecimal(resultMap.get("stockOutGrWt").toString()));

				orderRetGrWtTotal = orderRetGrWtTotal.add(new BigDecimal(resultMap.get("orderRetGrWt").toString()));

				purchRetGrWtTotal = purchRetGrWtTotal.add(new BigDecimal(resultMap.get("purchRetGrWt").toString()));

				goldDepRetGrWtTotal = goldDepRetGrWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetGrWt").toString()));

				trOutGrWtTotal = trOutGrWtTotal.add(new BigDecimal(resultMap.get("trOutGrWt").toString()));

				totalOutGrWtTotal = totalOutGrWtTotal.add(new BigDecimal(resultMap.get("totalOutGrWt").toString()));

				// This is recomputed after every row from the running totals, so after the last
				// gross row it holds the grand closing figure. For example, openings 50 and 30,
				// total inward 40 and total outward 25 give 50 + 30 + 40 - 25 = 95.
				closeBalGrWtTotal = openingGrWtTotal.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);

			}
			// Mirrors the gross block with net-weight keys. Any change to the inward or outward
			// category lists must be made in all three blocks, both in the per-row sums and in the
			// running totals.
			if (qtyType.contains("net")) {

				resultMap.put("typeNetWt", "NWt");
				resultMap.put("openingNetWt", map.get("openingNetwt"));
				resultMap.put("rdPurchaseNetWt", map.get("rdPurchaseNetWt"));
				resultMap.put("urdPurchaseNetWt", map.get("urdPurchaseNetWt"));
				resultMap.put("custOrderNetWt", map.get("custOrderNetWt"));
				resultMap.put("goldDepNetWt", map.get("goldDepNetWt"));
				resultMap.put("gSmithRcptNetWt", map.get("goldIssueRecNetWt"));
				resultMap.put("stockInwNetWt", map.get("stockInwNetWt"));
				resultMap.put("salesRetNetWt", map.get("salesReturnNetWt"));
				resultMap.put("trInNetWt", map.get("transferInNetWt"));

				totalNetInw = (new BigDecimal(resultMap.get("rdPurchaseNetWt").toString()))
						.add((new BigDecimal(resultMap.get("urdPurchaseNetWt").toString())))
						.add((new BigDecimal(resultMap.get("custOrderNetWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepNetWt").toString())))
						.add((new BigDecimal(resultMap.get("gSmithRcptNetWt").toString())))
						.add((new BigDecimal(resultMap.get("stockInwNetWt").toString())))
						.add((new BigDecimal(resultMap.get("salesRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("trInNetWt").toString())));

				resultMap.put("totalInwNetWt", totalNetInw);
				resultMap.put("gSmithIssueNetWt", map.get("goldIssueNetWt"));
				resultMap.put("netSaleNetWt", map.get("netSaleNetWt"));
				resultMap.put("exchInSaleNetWt", map.get("exchInSale"));

				resultMap.put("stockOutNetWt", map.get("stockOutNetWt"));
				resultMap.put("orderRetNetWt", map.get("orderRetNetWt"));
				resultMap.put("purchRetNetWt", map.get("purRetNetWt"));
				resultMap.put("goldDepRetNetWt", map.get("goldDepRetNetWt"));
				resultMap.put("trOutNetWt", map.get("tranferOutNetWt"));

				// Same rules as the gross outward sum. Every source value must be present and
				// numeric.
				totalNetOut = (new BigDecimal(resultMap.get("gSmithIssueNetWt").toString()))
						.add((new BigDecimal(resultMap.get("netSaleNetWt").toString())))
						.add((new BigDecimal(resultMap.get("exchInSaleNetWt").toString())))
						.add((new BigDecimal(resultMap.get("stockOutNetWt").toString())))
						.add((new BigDecimal(resultMap.get("orderRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("purchRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepRetNetWt").toString())))
						.add((new BigDecimal(resultMap.get("trOutNetWt").toString())));

				resultMap.put("totalOutNetWt", totalNetOut);

				closeBalNetWt = ((BigDecimal) resultMap.get("openingNetWt")).add(totalNetInw).subtract(totalNetOut);

				resultMap.put("closeBalNetWt", closeBalNetWt);

				if (resultMap.get("openingNetwt") != null) {
					openingNtWtTotal = openingNtWtTotal.add(new BigDecimal(resultMap.get("openingNetwt").toString()));
				}

				rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseNetWt").toString()));

				urdPurchNtWtTotal = urdPurchNtWtTotal
						.add(new BigDecimal(resultMap.get("urdPurchaseNetWt").toString()));

				custOrdNtWtTotal = custOrdNtWtTotal.add(new BigDecimal(resultMap.get("custOrderNetWt").toString()));

				goldDepNtWtTotal = goldDepNtWtTotal.add(new BigDecimal(resultMap.get("goldDepNetWt").toString()));

				gSmithRcptNtWtTotal = gSmithRcptNtWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptNetWt").toString()));

				stockInwNtWtTotal = stockInwNtWtTotal.add(new BigDecimal(resultMap.get("stockInwNetWt").toString()));

				salesRetNtWtTotal = salesRetNtWtTotal.add(new BigDecimal(resultMap.get("salesRetNetWt").toString()));

				trInNtWtTotal = trInNtWtTotal.add(new BigDecimal(resultMap.get("trInNetWt").toString()));

				totalInwNtWtTotal = totalInwNtWtTotal.add(new BigDecimal(resultMap.get("totalInwNetWt").toString()));

				gSmithIssueNtWtTotal = gSmithIssueNtWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueNetWt").toString()));

				netSaleNtWtTotal = netSaleNtWtTotal.add(new BigDecimal(resultMap.get("netSaleNetWt").toString()));

				exchInSaleNtWtTotal = exchInSaleNtWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleNetWt").toString()));

				stockOutNtWtTotal = stockOutNtWtTotal.add(new BigDecimal(resultMap.get("stockOutNetWt").toString()));

				orderRetNtWtTotal = orderRetNtWtTotal.add(new BigDecimal(resultMap.get("orderRetNetWt").toString()));

				purchRetNtWtTotal = purchRetNtWtTotal.add(new BigDecimal(resultMap.get("purchRetNetWt").toString()));

				goldDepRetNtWtTotal = goldDepRetNtWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetNetWt").toString()));

				trOutNtWtTotal = trOutNtWtTotal.add(new BigDecimal(resultMap.get("trOutNetWt").toString()));

				totalOutNtWtTotal = totalOutNtWtTotal.add(new BigDecimal(resultMap.get("totalOutNetWt").toString()));

				// Grand net closing balance, rebuilt from the running totals after each net row.
				closeBalNtWtTotal = openingNtWtTotal.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);

			}

			// Mirrors the gross block with fine-weight keys. Fine values are read from their own
			// FnWt source keys.
			if (qtyType.contains("fine")) {

				resultMap.put("typeFnWt", "FWt");

				resultMap.put("openingFnWt", map.get("openingFineWt"));

				resultMap.put("rdPurchaseFnWt", map.get("rdPurchaseFnWt"));
				resultMap.put("urdPurchaseFnWt", map.get("urdPurchaseFnWt"));
				resultMap.put("custOrderFnWt", map.get("custOrderFnWt"));
				resultMap.put("goldDepFnWt", map.get("goldDepFnWt"));
				resultMap.put("gSmithRcptFnWt", map.get("goldIssueRecFnWt"));
				resultMap.put("stockInwFnWt", map.get("stockInwFnWt"));
				resultMap.put("salesRetFnWt", map.get("salesReturnFnWt"));
				resultMap.put("trInFnWt", map.get("transferInFnWt"));

				totalFnInw = (new BigDecimal(resultMap.get("rdPurchaseFnWt").toString()))
						.add((new BigDecimal(resultMap.get("urdPurchaseFnWt").toString())))
						.add((new BigDecimal(resultMap.get("custOrderFnWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepFnWt").toString())))
						.add((new BigDecimal(resultMap.get("gSmithRcptFnWt").toString())))
						.add((new BigDecimal(resultMap.get("stockInwFnWt").toString())))
						.add((new BigDecimal(resultMap.get("salesRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("trInFnWt").toString())));

				resultMap.put("totalInwFnWt", totalFnInw);
				resultMap.put("gSmithIssueFnWt", map.get("goldIssueFnWt"));
				resultMap.put("netSaleFnWt", map.get("netSaleFnWt"));
				resultMap.put("exchInSaleFnWt", map.get("exchInSaleFnWt"));
				resultMap.put("stockOutFnWt", map.get("stockOutFnWt"));
				resultMap.put("orderRetFnWt", map.get("orderRetFnWt"));
				resultMap.put("purchRetFnWt", map.get("purRetFnWt"));
				resultMap.put("goldDepRetFnWt", map.get("goldDepRetFnWt"));
				resultMap.put("trOutFnWt", map.get("tranferOutFnWt"));

				totalFnOut = (new BigDecimal(resultMap.get("gSmithIssueFnWt").toString()))
						.add((new BigDecimal(resultMap.get("netSaleFnWt").toString())))
						.add((new BigDecimal(resultMap.get("exchInSaleFnWt").toString())))
						.add((new BigDecimal(resultMap.get("stockOutFnWt").toString())))
						.add((new BigDecimal(resultMap.get("orderRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("purchRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("goldDepRetFnWt").toString())))
						.add((new BigDecimal(resultMap.get("trOutFnWt").toString())));

				resultMap.put("totalOutFnWt", totalFnOut);

				// openingFineWt must already be a BigDecimal here, for the same reason as the
				// gross cast.
				closeBalFnWt = ((BigDecimal) resultMap.get("openingFnWt")).add(totalFnInw).subtract(totalFnOut);
				resultMap.put("closeBalFnWt", closeBalFnWt);

				if (resultMap.get("openingFineWt") != null) {
					openingFnWtTotal = openingFnWtTotal.add(new BigDecimal(resultMap.get("openingFineWt").toString()));
				}

				rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseFnWt").toString()));

				urdPurchFnWtTotal = urdPurchFnWtTotal
						.add(new BigDecimal(resultMap.get("urdPurchaseFnWt").toString()));

				custOrdFnWtTotal = custOrdFnWtTotal.add(new BigDecimal(resultMap.get("custOrderFnWt").toString()));

				goldDepFnWtTotal = goldDepFnWtTotal.add(new BigDecimal(resultMap.get("goldDepFnWt").toString()));

				gSmithRcptFnWtTotal = gSmithRcptFnWtTotal
						.add(new BigDecimal(resultMap.get("gSmithRcptFnWt").toString()));

				stockInwFnWtTotal = stockInwFnWtTotal.add(new BigDecimal(resultMap.get("stockInwFnWt").toString()));

				salesRetFnWtTotal = salesRetFnWtTotal.add(new BigDecimal(resultMap.get("salesRetFnWt").toString()));

				trInFnWtTotal = trInFnWtTotal.add(new BigDecimal(resultMap.get("trInFnWt").toString()));

				totalInwFnWtTotal = totalInwFnWtTotal.add(new BigDecimal(resultMap.get("totalInwFnWt").toString()));

				gSmithIssueFnWtTotal = gSmithIssueFnWtTotal
						.add(new BigDecimal(resultMap.get("gSmithIssueFnWt").toString()));

				netSaleFnWtTotal = netSaleFnWtTotal.add(new BigDecimal(resultMap.get("netSaleFnWt").toString()));

				exchInSaleFnWtTotal = exchInSaleFnWtTotal
						.add(new BigDecimal(resultMap.get("exchInSaleFnWt").toString()));

				stockOutFnWtTotal = stockOutFnWtTotal.add(new BigDecimal(resultMap.get("stockOutFnWt").toString()));

				orderRetFnWtTotal = orderRetFnWtTotal.add(new BigDecimal(resultMap.get("orderRetFnWt").toString()));

				purchRetFnWtTotal = purchRetFnWtTotal.add(new BigDecimal(resultMap.get("purchRetFnWt").toString()));

				goldDepRetFnWtTotal = goldDepRetFnWtTotal
						.add(new BigDecimal(resultMap.get("goldDepRetFnWt").toString()));

				trOutFnWtTotal = trOutFnWtTotal.add(new BigDecimal(resultMap.get("trOutFnWt").toString()));

				totalOutFnWtTotal = totalOutFnWtTotal.add(new BigDecimal(resultMap.get("totalOutFnWt").toString()));

				// Grand fine closing balance, rebuilt from the running totals after each fine row.
				closeBalFnWtTotal = openingFnWtTotal.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);

			}

			// Adds the row whichever weight blocks ran. A row with no matching qtyType still
			// appears, carrying only branchName.
			finalResultForBrowse.add(resultMap);
		}

		return finalResultForBrowse;
	}
}
