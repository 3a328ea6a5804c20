package com.acme.inventory.service;
import com.acme.common.core.utility.ListUtilities;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Service;

/**
 * Builds the type-wise stock report rows: one row per document date or period, each carrying a
 * running opening and closing balance for each requested weight type, plus a single totals row.
 */
@Service
public class TypeWiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements TypeWiseStockReportService {

	private ListUtilities listUtility;

	/**
	 * Returns a map with "browseData" (the per-row list) and "total" (one summary row). Each row's
	 * opening balance is the previous row's closing balance, so the rows must be processed in date
	 * order. If result is empty, browseData is empty and every total, the opening totals included,
	 * stays ZERO.
	 */
	public Map<String, Object> calculateResultForBrowse(List<Map<String, Object>> result, String qtyType,
			List<Map<String, Object>> openingBalList, String reportType) {

		List<Map<String, Object>> finalResultForBrowse = new ArrayList<Map<String, Object>>();
		// Counts the rows processed; only the first row (i == 1) takes its opening from
		// openingBalList.
		int i = 0;
		Map<String, Object> resultMap = new HashMap<String, Object>();

		// grosswt variables
		BigDecimal totalGrInw = BigDecimal.ZERO;
		BigDecimal totalGrOut = BigDecimal.ZERO;
		// Holds the previous row's gross closing balance between iterations, so it must be
		// declared outside the loop. The same applies to closeBalNetWt and closeBalFnWt.
		BigDecimal closeBalGrWt = BigDecimal.ZERO;

		// netwt variables
		BigDecimal totalNetInw = BigDecimal.ZERO;
		BigDecimal totalNetOut = BigDecimal.ZERO;
		BigDecimal closeBalNetWt = BigDecimal.ZERO;

		// finewt variables
		BigDecimal totalFnInw = BigDecimal.ZERO;
		BigDecimal totalFnOut = BigDecimal.ZERO;
		BigDecimal closeBalFnWt = BigDecimal.ZERO;

		// Column totals for the summary row. Each is the sum of that column over all rows.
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

		// Closing totals are not summed from row closings. They are recomputed as opening total +
		// inward total - outward total, which gives the last row's closing balance.
		BigDecimal closeBalGrWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalNtWtTotal = BigDecimal.ZERO;
		BigDecimal closeBalFnWtTotal = BigDecimal.ZERO;

		// Opening totals are overwritten with openingBalList's values on every row, not
		// accumulated. They stay ZERO when result has no rows.
		BigDecimal openingGrWtTotal = BigDecimal.ZERO;
		BigDecimal openingNtWtTotal = BigDecimal.ZERO;
		BigDecimal openingFnWtTotal = BigDecimal.ZERO;

		DateTimeFormatter formatDate = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		boolean flag = false;

		List<Map<String, Object>> sortedList1 = new ArrayList<Map<String, Object>>();
		String keys1[] = new String[] { "docYear", "docMonth", "docDate" };
		// The sort must happen before the loop, because the running balance chains row to row. It
		// sorts on docDate while docDate is still in its ISO form.
		sortedList1 = listUtility.getSortedListOnPassedKeys(result, keys1, true);

		for (Map<String, Object> map : sortedList1) {
			i++;
			resultMap = new HashMap<String, Object>();
			// docDate must read as ISO yyyy-MM-dd. A null value throws NullPointerException and
			// any other format throws DateTimeParseException.
			LocalDate dateToBeFormatted = LocalDate.parse(map.get("docDate").toString());

			// This overwrites docDate in the sorted row itself with dd/MM/yyyy. From here on that
			// row no longer holds the ISO value.
			map.replace("docDate", dateToBeFormatted.format(formatDate));

			resultMap.put("docDate", map.get("docDate"));
			resultMap.put("docMonth", map.get("docMonth"));
			resultMap.put("docYear", map.get("docYear"));
			resultMap.put("docMasterCode", map.get("docMasterCode"));

			// This is a substring match, so one qtyType can turn on gross, net and fine together.
			// Each type adds its own keys to the same row.
			if (qtyType.contains("gross")) {
				flag = true;
				resultMap.put("typeGrWt", "GWt");
				if (i == 1) {
					// Precondition: openingBalList has at least one entry. Otherwise get(0) throws
					// IndexOutOfBoundsException. The value must be a BigDecimal, because the
					// closing-balance step casts it.
					resultMap.put("openingGrWt", openingBalList.get(0).get("openingGrosswt"));
				} else
					resultMap.put("openingGrWt", closeBalGrWt);

				// Source keys do not always match output keys. For example, goldIssueRecGrWt
				// becomes gSmithRcptGrWt and tranferOutGrWt becomes trOutGrWt, so the source
				// spelling must be kept exactly as it is.
				resultMap.put("rdPurchaseGrWt", map.get("rdPurchaseGrWt"));
				resultMap.put("urdPurchaseGrWt", map.get("urdPurchaseGrWt"));
				resultMap.put("custOrderGrWt", map.get("custOrderGrWt"));
				resultMap.put("goldDepGrWt", map.get("goldDepGrWt"));
				resultMap.put("gSmithRcptGrWt", map.get("goldIssueRecGrWt"));
				resultMap.put("stockInwGrWt", map.get("stockInwGrWt"));
				resultMap.put("salesRetGrWt", map.get("salesReturnGrWt"));
				resultMap.put("trInGrWt", map.get("transferInGrWt"));

				// Every inward and outward value must be non-null and numeric in its toString()
				// form. A null throws NullPointerException and a non-numeric string throws
				// NumberFormatException.
				totalGrInw = new BigDecimal(resultMap.get("rdPurchaseGrWt").toString())
						.add(new BigDecimal(resultMap.get("urdPurchaseGrWt").toString()))
						.add(new BigDecimal(resultMap.get("custOrderGrWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepGrWt").toString()))
						.add(new BigDecimal(resultMap.get("gSmithRcptGrWt").toString()))
						.add(new BigDecimal(resultMap.get("stockInwGrWt").toString()))
						.add(new BigDecimal(resultMap.get("salesRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("trInGrWt").toString()));

				resultMap.put("totalInwGrWt", totalGrInw);

				resultMap.put("gSmithIssueGrWt", map.get("goldIssueGrWt"));
				resultMap.put("netSaleGrWt", map.get("netSaleGrWt"));
				// The gross and net rows both read the unsuffixed exchInSale key. The fine row
				// reads exchInSaleFnWt.
				resultMap.put("exchInSaleGrWt", map.get("exchInSale"));
				resultMap.put("stockOutGrWt", map.get("stockOutGrWt"));
				resultMap.put("orderRetGrWt", map.get("orderRetGrWt"));
				resultMap.put("purchRetGrWt", map.get("purRetGrWt"));
				resultMap.put("goldDepRetGrWt", map.get("goldDepRetGrWt"));
				resultMap.put("trOutGrWt", map.get("tranferOutGrWt"));

				totalGrOut = new BigDecimal(resultMap.get("gSmithIssueGrWt").toString())
						.add(new BigDecimal(resultMap.get("netSaleGrWt").toString()))
						.add(new BigDecimal(resultMap.get("exchInSaleGrWt").toString()))
						.add(new BigDecimal(resultMap.get("stockOutGrWt").toString()))
						.add(new BigDecimal(resultMap.get("orderRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("purchRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepRetGrWt").toString()))
						.add(new BigDecimal(resultMap.get("trOutGrWt").toString()));
				// Closing = opening + inward - outward. Example: opening 100, inward 20, outward 5
				// gives 115, and that 115 becomes the next row's opening.
				resultMap.put("totalOutGrWt", totalGrOut);

				// closing balance
				closeBalGrWt = ((BigDecimal) resultMap.get("openingGrWt")).add(totalGrInw).subtract(totalGrOut);
				resultMap.put("closeBalGrWt", closeBalGrWt);

				// running totals
				openingGrWtTotal = (BigDecimal) openingBalList.get(0).get("openingGrosswt");
				// Running column totals. They only grow by each row's values and are independent
				// of the chained balance.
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
				// Example: opening 100; row 1 has in 20 and out 5, row 2 has in 10 and out 30. The
				// row closings are 115 and 95, and this total is 100 + 30 - 35 = 95.
				closeBalGrWtTotal = openingGrWtTotal.add(totalInwGrWtTotal).subtract(totalOutGrWtTotal);
			}

			// The net block mirrors the gross block. It has its own chain of balances that does
			// not depend on the gross figures.
			if (qtyType.contains("net")) {
				resultMap.put("typeNetWt", "NWt");
				if (i == 1) {
					resultMap.put("openingNetWt", openingBalList.get(0).get("openingNetwt"));
				} else
					resultMap.put("openingNetWt", closeBalNetWt);

				resultMap.put("rdPurchaseNetWt", map.get("rdPurchaseNetWt"));
				resultMap.put("urdPurchaseNetWt", map.get("urdPurchaseNetWt"));
				resultMap.put("custOrderNetWt", map.get("custOrderNetWt"));
				resultMap.put("goldDepNetWt", map.get("goldDepNetWt"));
				resultMap.put("gSmithRcptNetWt", map.get("goldIssueRecNetWt"));
				resultMap.put("stockInwNetWt", map.get("stockInwNetWt"));
				resultMap.put("salesRetNetWt", map.get("salesReturnNetWt"));
				resultMap.put("trInNetWt", map.get("transferInNetWt"));

				totalNetInw = new BigDecimal(resultMap.get("rdPurchaseNetWt").toString())
						.add(new BigDecimal(resultMap.get("urdPurchaseNetWt").toString()))
						.add(new BigDecimal(resultMap.get("custOrderNetWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepNetWt").toString()))
						.add(new BigDecimal(resultMap.get("gSmithRcptNetWt").toString()))
						.add(new BigDecimal(resultMap.get("stockInwNetWt").toString()))
						.add(new BigDecimal(resultMap.get("salesRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("trInNetWt").toString()));

				resultMap.put("totalInwNetWt", totalNetInw);

				resultMap.put("gSmithIssueNetWt", map.get("goldIssueNetWt"));
				resultMap.put("netSaleNetWt", map.get("netSaleNetWt"));
				resultMap.put("exchInSaleNetWt", map.get("exchInSale"));
				resultMap.put("stockOutNetWt", map.get("stockOutNetWt"));
				resultMap.put("orderRetNetWt", map.get("orderRetNetWt"));
				resultMap.put("purchRetNetWt", map.get("purRetNetWt"));
				resultMap.put("goldDepRetNetWt", map.get("goldDepRetNetWt"));
				resultMap.put("trOutNetWt", map.get("tranferOutNetWt"));

				totalNetOut = new BigDecimal(resultMap.get("gSmithIssueNetWt").toString())
						.add(new BigDecimal(resultMap.get("netSaleNetWt").toString()))
						.add(new BigDecimal(resultMap.get("exchInSaleNetWt").toString()))
						.add(new BigDecimal(resultMap.get("stockOutNetWt").toString()))
						.add(new BigDecimal(resultMap.get("orderRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("purchRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepRetNetWt").toString()))
						.add(new BigDecimal(resultMap.get("trOutNetWt").toString()));

				resultMap.put("totalOutNetWt", totalNetOut);

				// closing balance
				closeBalNetWt = ((BigDecimal) resultMap.get("openingNetWt")).add(totalNetInw).subtract(totalNetOut);
				resultMap.put("closeBalNetWt", closeBalNetWt);

				// running totals
				openingNtWtTotal = (BigDecimal) openingBalList.get(0).get("openingNetwt");
				rdPurchNtWtTotal = rdPurchNtWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseNetWt").toString()));
				urdPurchNtWtTotal = urdPurchNtWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseNetWt").toString()));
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
				closeBalNtWtTotal = openingNtWtTotal.add(totalInwNtWtTotal).subtract(totalOutNtWtTotal);
			}

			// The fine block mirrors the gross block. It takes its first opening from
			// openingFineWt.
			if (qtyType.contains("fine")) {
				resultMap.put("typeFnWt", "FWt");
				if (i == 1) {
					resultMap.put("openingFnWt", openingBalList.get(0).get("openingFineWt"));
				} else
					resultMap.put("openingFnWt", closeBalFnWt);

				resultMap.put("rdPurchaseFnWt", map.get("rdPurchaseFnWt"));
				resultMap.put("urdPurchaseFnWt", map.get("urdPurchaseFnWt"));
				resultMap.put("custOrderFnWt", map.get("custOrderFnWt"));
				resultMap.put("goldDepFnWt", map.get("goldDepFnWt"));
				resultMap.put("gSmithRcptFnWt", map.get("goldIssueRecFnWt"));
				resultMap.put("stockInwFnWt", map.get("stockInwFnWt"));
				resultMap.put("salesRetFnWt", map.get("salesReturnFnWt"));
				resultMap.put("trInFnWt", map.get("transferInFnWt"));

				totalFnInw = new BigDecimal(resultMap.get("rdPurchaseFnWt").toString())
						.add(new BigDecimal(resultMap.get("urdPurchaseFnWt").toString()))
						.add(new BigDecimal(resultMap.get("custOrderFnWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepFnWt").toString()))
						.add(new BigDecimal(resultMap.get("gSmithRcptFnWt").toString()))
						.add(new BigDecimal(resultMap.get("stockInwFnWt").toString()))
						.add(new BigDecimal(resultMap.get("salesRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("trInFnWt").toString()));

				resultMap.put("totalInwFnWt", totalFnInw);

				resultMap.put("gSmithIssueFnWt", map.get("goldIssueFnWt"));
				resultMap.put("netSaleFnWt", map.get("netSaleFnWt"));
				resultMap.put("exchInSaleFnWt", map.get("exchInSaleFnWt"));
				resultMap.put("stockOutFnWt", map.get("stockOutFnWt"));
				resultMap.put("orderRetFnWt", map.get("orderRetFnWt"));
				resultMap.put("purchRetFnWt", map.get("purRetFnWt"));
				resultMap.put("goldDepRetFnWt", map.get("goldDepRetFnWt"));
				resultMap.put("trOutFnWt", map.get("tranferOutFnWt"));

				totalFnOut = new BigDecimal(resultMap.get("gSmithIssueFnWt").toString())
						.add(new BigDecimal(resultMap.get("netSaleFnWt").toString()))
						.add(new BigDecimal(resultMap.get("exchInSaleFnWt").toString()))
						.add(new BigDecimal(resultMap.get("stockOutFnWt").toString()))
						.add(new BigDecimal(resultMap.get("orderRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("purchRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("goldDepRetFnWt").toString()))
						.add(new BigDecimal(resultMap.get("trOutFnWt").toString()));

				resultMap.put("totalOutFnWt", totalFnOut);

				// closing balance
				closeBalFnWt = ((BigDecimal) resultMap.get("openingFnWt")).add(totalFnInw).subtract(totalFnOut);
				resultMap.put("closeBalFnWt", closeBalFnWt);

				// running totals
				openingFnWtTotal = (BigDecimal) openingBalList.get(0).get("openingFineWt");
				rdPurchFnWtTotal = rdPurchFnWtTotal.add(new BigDecimal(resultMap.get("rdPurchaseFnWt").toString()));
				urdPurchFnWtTotal = urdPurchFnWtTotal.add(new BigDecimal(resultMap.get("urdPurchaseFnWt").toString()));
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
				closeBalFnWtTotal = openingFnWtTotal.add(totalInwFnWtTotal).subtract(totalOutFnWtTotal);
			}
			finalResultForBrowse.add(resultMap);
		}

		// This is a fresh map for the summary row, so no per-row values leak into it.
		resultMap = new HashMap<String, Object>();

		if (qtyType.contains("gross")) {

			// reportType decides which label column reads "Total": "1" sets docDate and "2" sets
			// docMonthName. For any other value, neither label is set.
			if (reportType.contains("1"))
				resultMap.put("docDate", "Total");
			else if (reportType.contains("2"))
				resultMap.put("docMonthName", "Total");

			resultMap.put("typeGrWt", "GWt");
			resultMap.put("openingGrWt", openingGrWtTotal);
			resultMap.put("rdPurchaseGrWt", rdPurchGrWtTotal);
			resultMap.put("urdPurchaseGrWt", urdPurchGrWtTotal);
			resultMap.put("custOrderGrWt", custOrdGrWtTotal);
			resultMap.put("goldDepGrWt", goldDepGrWtTotal);
			resultMap.put("gSmithRcptGrWt", gSmithRcptGrWtTotal);
			resultMap.put("stockInwGrWt", stockInwGrWtTotal);
			resultMap.put("salesRetGrWt", salesRetGrWtTotal);
			resultMap.put("trInGrWt", trInGrWtTotal);
			resultMap.put("totalInwGrWt", totalInwGrWtTotal);
			resultMap.put("gSmithIssueGrWt", gSmithIssueGrWtTotal);
			resultMap.put("netSaleGrWt", netSaleGrWtTotal);
			resultMap.put("exchInSaleGrWt", exchInSaleGrWtTotal);
			resultMap.put("stockOutGrWt", stockOutGrWtTotal);
			resultMap.put("orderRetGrWt", orderRetGrWtTotal);
			resultMap.put("purchRetGrWt", purchRetGrWtTotal);
			resultMap.put("goldDepRetGrWt", goldDepRetGrWtTotal);
			resultMap.put("trOutGrWt", trOutGrWtTotal);
			resultMap.put("totalOutGrWt", totalOutGrWtTotal);
			resultMap.put("closeBalGrWt", closeBalGrWtTotal);
		}

		// The label is written again for each selected type. This has no effect beyond the first
		// write, because the value is the same.
		if (qtyType.contains("net")) {
			if (reportType.contains("1"))
				resultMap.put("docDate", "Total");
			else if (reportType.contains("2"))
				resultMap.put("docMonthName", "Total");
			resultMap.put("typeNetWt", "NWt");
			resultMap.put("openingNetWt", openingNtWtTotal);
			resultMap.put("rdPurchaseNetWt", rdPurchNtWtTotal);
			resultMap.put("urdPurchaseNetWt", urdPurchNtWtTotal);
			resultMap.put("custOrderNetWt", custOrdNtWtTotal);
			resultMap.put("goldDepNetWt", goldDepNtWtTotal);
			resultMap.put("gSmithRcptNetWt", gSmithRcptNtWtTotal);
			resultMap.put("stockInwNetWt", stockInwNtWtTotal);
			resultMap.put("salesRetNetWt", salesRetNtWtTotal);
			resultMap.put("trInNetWt", trInNtWtTotal);
			resultMap.put("totalInwNetWt", totalInwNtWtTotal);
			resultMap.put("gSmithIssueNetWt", gSmithIssueNtWtTotal);
			resultMap.put("netSaleNetWt", netSaleNtWtTotal);
			resultMap.put("exchInSaleNetWt", exchInSaleNtWtTotal);
			resultMap.put("stockOutNetWt", stockOutNtWtTotal);
			resultMap.put("orderRetNetWt", orderRetNtWtTotal);
			resultMap.put("purchRetNetWt", purchRetNtWtTotal);
			resultMap.put("goldDepRetNetWt", goldDepRetNtWtTotal);
			resultMap.put("trOutNetWt", trOutNtWtTotal);
			resultMap.put("totalOutNetWt", totalOutNtWtTotal);
			resultMap.put("closeBalNetWt", closeBalNtWtTotal);
		}

		if (qtyType.contains("fine")) {
			if (reportType.contains("1"))
				resultMap.put("docDate", "Total");
			else if (reportType.contains("2"))
				resultMap.put("docMonthName", "Total");

			resultMap.put("typeFnWt", "FWt");
			resultMap.put("openingFnWt", openingFnWtTotal);
			resultMap.put("rdPurchaseFnWt", rdPurchFnWtTotal);
			resultMap.put("urdPurchaseFnWt", urdPurchFnWtTotal);
			resultMap.put("custOrderFnWt", custOrdFnWtTotal);
			resultMap.put("goldDepFnWt", goldDepFnWtTotal);
			resultMap.put("gSmithRcptFnWt", gSmithRcptFnWtTotal);
			resultMap.put("stockInwFnWt", stockInwFnWtTotal);
			resultMap.put("salesRetFnWt", salesRetFnWtTotal);
			resultMap.put("trInFnWt", trInFnWtTotal);
			resultMap.put("totalInwFnWt", totalInwFnWtTotal);
			resultMap.put("gSmithIssueFnWt", gSmithIssueFnWtTotal);
			resultMap.put("netSaleFnWt", netSaleFnWtTotal);
			resultMap.put("exchInSaleFnWt", exchInSaleFnWtTotal);
			resultMap.put("stockOutFnWt", stockOutFnWtTotal);
			resultMap.put("orderRetFnWt", orderRetFnWtTotal);
			resultMap.put("purchRetFnWt", purchRetFnWtTotal);
			resultMap.put("goldDepRetFnWt", goldDepRetFnWtTotal);
			resultMap.put("trOutFnWt", trOutFnWtTotal);
			resultMap.put("totalOutFnWt", totalOutFnWtTotal);
			resultMap.put("closeBalFnWt", closeBalFnWtTotal);
		}

		Map<String, Object> finalResultMap = new HashMap<String, Object>();
		List<Map<String, Object>> sortedList = new ArrayList<Map<String, Object>>();
		String keys[] = new String[] { "docYear", "docMonth", "docDate" };
		// The rows are sorted again by the same keys. docDate now holds dd/MM/yyyy strings, so its
		// ordering leans on docYear and docMonth.
		sortedList = listUtility.getSortedListOnPassedKeys(finalResultForBrowse, keys, true);

		finalResultMap.put("browseData", sortedList);
		// The summary row is returned separately from browseData, so the sort never moves it.
		finalResultMap.put("total", resultMap);

		return finalResultMap;
	}


}
