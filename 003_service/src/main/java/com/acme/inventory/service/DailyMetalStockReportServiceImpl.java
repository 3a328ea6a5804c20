/*
 * Builds two report shapes from stock rows supplied by typeWiseStockReportService: a day-by-day
 * summary with one record for each calendar day from fromDate to toDate, and a month-wise summary
 * with one record per returned row. Both entry points read the same request parameters, fetch
 * stock rows, then hand each row to a private builder. That builder groups the row's keys into
 * Opening, Inward, Outward and Closing and adds one column per voucher found through
 * VoucherTypeService. The builders fill caller-owned sets of column names as they go, so the
 * column lists returned in mainKeys and subKeys are complete only after every row is processed.
 * Days with no stock row in the daily report are made up by carrying the neighbouring row's
 * balance forward with zero movement.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.VoucherTypeService;
import com.ibm.icu.math.BigDecimal;

import java.text.DateFormatSymbols;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Report state lives in method locals that are passed between the helpers, so instances hold only
 * injected collaborators.
 */
@Service
public class DailyMetalStockReportServiceImpl extends BaseTransactionServiceForInventory
		implements DailyMetalStockReportService {

	@Autowired
	private CustomMessageSource customMessageSource;

	/**
	 * Parses the incoming fromDate and toDate strings and formats each record's Date value; the
	 * output format is whatever this utility produces.
	 */
	@Autowired
	private DateUtility dateUtility;

	/**
	 * Supplies the stock rows, read here through their docDate, docMonth, docYear and itemType
	 * keys and their opening, inward, outward and closing figures, and also the voucher movement
	 * rows for a day or range.
	 */
	@Autowired
	private TypeWiseStockReportService typeWiseStockReportService;

	@Autowired
	private ListUtilities totalFromListOFMap;

	/**
	 * Enriches movement rows so each can carry a voucherMaster value, which becomes part of an
	 * "Inward ..." or "Outward ..." column name.
	 */
	@Autowired
	private VoucherTypeService voucherMaster;

	/**
	 * Returns an empty map when the stock lookup reports errors. Otherwise data holds one record
	 * per day, mainKeys the ordered top-level column names and subKeys every inner key seen. The
	 * gap filling below assumes the stock rows arrive in ascending docDate order.
	 */
	@Override
	public Map<String, Object> getDailyMetalStockSummaryReport(RequestData requestData) {

		Map<String, Object> voucherTypeWiseDetailsMap = new LinkedHashMap<>();
		Map<String, Object> extraRequestParams = requestData.getParams();
		Object fromDateInObjectForm = requestData.getParams().get("fromDate");
		Object toDateInObjectForm = requestData.getParams().get("toDate");
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(fromDateInObjectForm.toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(toDateInObjectForm.toString());
		// Each numeric parameter is read through toString and parseInt, so a missing key throws
		// NullPointerException and a non-numeric value throws NumberFormatException; the boolean
		// flags must arrive as Boolean objects for the casts to succeed.
		int branchCode = Integer.parseInt(requestData.getParams().get("branchCode").toString());
		boolean forDailyReport = (boolean) extraRequestParams.get("forDailyReport");
		boolean forSubGroupWise = (boolean) extraRequestParams.get("forSubGroupWise");
		int subGroupCode = Integer.parseInt(requestData.getParams().get("subGroupCode").toString());
		boolean forMonthly = (boolean) extraRequestParams.get("forMonthly");
		int itemCode = Integer.parseInt(requestData.getParams().get("itemCode").toString());
		int rptBasedOn = Integer.parseInt(requestData.getParams().get("rptBasedOn").toString());

		Set<String> mainColumns = new LinkedHashSet<>();
		Set<String> mainColumnsInward = new LinkedHashSet<>();
		Set<String> subColumns = new LinkedHashSet<>();
		Set<String> mainColumnsOutward = new LinkedHashSet<>();

		List<Map<String, Object>> list = new ArrayList<>();

		List<String> errorMessage = new ArrayList<>();

		List<Map<String, Object>> finalRecordsList = new ArrayList<>();
		List<Map<String, Object>> totalList = new ArrayList<>();
		List<Map<String, Object>> itemlist = new ArrayList<>();

		// The service may append messages to errorMessage instead of throwing; any message skips
		// the whole report body and leaves the returned map empty.
		list = typeWiseStockReportService.getTypeWiseStockDetails(fromDate, toDate, branchCode, forDailyReport,
				forSubGroupWise, subGroupCode, forMonthly, itemCode, rptBasedOn, errorMessage);
		// Index of stockRecord within list, used to reach the previous row when checking for
		// skipped days.
		int i = 0;
		if (errorMessage.isEmpty()) {
			for (Map<String, Object> stockRecord : list) {
				LocalDate fromDateTmp = LocalDate.parse((stockRecord.get("docDate").toString()));
				if (i > 0) {
					LocalDate compareDate = LocalDate.parse((list.get(i - 1).get("docDate").toString()));
					LocalDate tempDate = compareDate.plusDays(1);
					// Consecutive days: the row is turned into a record directly, with no filler
					// before it.
					if ((fromDateTmp.compareTo(tempDate) == 0)) {
						getListData(branchCode, forSubGroupWise, subGroupCode, forMonthly, itemCode, mainColumnsInward,
								subColumns, mainColumnsOutward, finalRecordsList, totalList, stockRecord, fromDateTmp,
								rptBasedOn);
					} else {
						// Gap case: each day strictly between the previous row's date and this one
						// gets a filler carrying the previous row's closing balance. For example,
						// a previous row on day 3 and this row on day 6 produce fillers for days 4
						// and 5. A row dated the same day as, or earlier than, its predecessor
						// adds no filler and still produces its own record.
						LocalDate forAdding = tempDate;
						for (; (fromDateTmp.compareTo(forAdding) > 0); forAdding = forAdding.plusDays(1)) {
							addMissingDatesInDataList(list, finalRecordsList, i, forAdding, false);
						}
						getListData(branchCode, forSubGroupWise, subGroupCode, forMonthly, itemCode, mainColumnsInward,
								subColumns, mainColumnsOutward, finalRecordsList, totalList, stockRecord, fromDateTmp,
								rptBasedOn);
					}
				} else {
					// First row: days from fromDate up to the day before the first docDate are
					// filled with records whose opening and closing both equal the first row's
					// opening balance. If the first docDate is not after fromDate, no filler is
					// added. The index argument is ignored when forFirst is true.
					LocalDate finalDocDate = LocalDate.parse((list.get(0).get("docDate").toString()));
					LocalDate finalDateNew = fromDate;
					for (; (finalDateNew.compareTo(finalDocDate) < 0); finalDateNew = finalDateNew.plusDays(1)) {
						addMissingDatesInDataList(list, finalRecordsList, list.size(), finalDateNew, true);
					}
					getListData(branchCode, forSubGroupWise, subGroupCode, forMonthly, itemCode, mainColumnsInward,
							subColumns, mainColumnsOutward, finalRecordsList, totalList, stockRecord, fromDateTmp,
							rptBasedOn);
				}
				i++;
			}
			// Trailing fill adds the days after the last row up to and including toDate, each
			// carrying the last row's closing. With the last row on day 2 and toDate on day 4, the
			// loop runs for finalDate1 at days 2 and 3 and adds days 3 and 4.
			if (!list.isEmpty()) {
				LocalDate finalDate = LocalDate.parse((list.get(list.size() - 1).get("docDate").toString()));
				LocalDate finalDate1 = finalDate;
				for (; (toDate.compareTo(finalDate1) > 0); finalDate1 = finalDate1.plusDays(1)) {
					addMissingDatesInDataList(list, finalRecordsList, list.size(), finalDate1.plusDays(1), false);
				}
			} else {
				// No stock rows: for each day from fromDate to toDate inclusive, a zero-valued row
				// is appended to list and a filler is built from list.get(0), so every day shows
				// zero opening, movement and closing.
				LocalDate finalDate = fromDate;
				for (LocalDate finalDate1 = finalDate; (toDate.compareTo(finalDate1) >= 0); finalDate1 = finalDate1
						.plusDays(1)) {
					Map<String, Object> tmpMap = new LinkedHashMap<String, Object>();
					tmpMap.put("openingFineWt", 0);
					tmpMap.put("openinggrosswt", 0);
					tmpMap.put("openinglabel", 0);
					tmpMap.put("openingnetwt", 0);
					tmpMap.put("openingpcs", 0);
					tmpMap.put("closingFineWt", 0);
					tmpMap.put("closinggrosswt", 0);
					tmpMap.put("closinglabel", 0);
					tmpMap.put("closingnetwt", 0);
					tmpMap.put("closingpcs", 0);
					tmpMap.put("inwardpcs", 0);
					tmpMap.put("inwardlabel", 0);
					tmpMap.put("inwardgrosswt", 0);
					tmpMap.put("inwardnetwt", 0);
					tmpMap.put("inwardUnitInFine", 0);
					tmpMap.put("outwardpcs", 0);
					tmpMap.put("outwardlabel", 0);
					tmpMap.put("outwardgrosswt", 0);
					tmpMap.put("outwardnetwt", 0);
					tmpMap.put("outwardUnitInFine", 0);
					list.add(tmpMap);
					addMissingDatesInDataList(list, finalRecordsList, list.size(), finalDate1, true);
				}
			}
			totalList.addAll(list);
			// Top-level column order mirrors the key order each record was built with: voucher
			// columns collected across all rows sit just before their Inward or Outward total.
			// LinkedHashSet keeps first-seen order and drops duplicates.
			mainColumns.add("Date");
			mainColumns.add("Day");
			mainColumns.add("Opening");

			for (String inCol : mainColumnsInward) {
				mainColumns.add(inCol);
			}
			mainColumns.add("Inward");

			for (String outCol : mainColumnsOutward) {
				mainColumns.add(outCol);
			}
			mainColumns.add("Outward");
			mainColumns.add("Closing");

			if (list != null) {
				voucherTypeWiseDetailsMap.put("data", finalRecordsList);
				voucherTypeWiseDetailsMap.put("mainKeys", mainColumns);
				voucherTypeWiseDetailsMap.put("subKeys", subColumns);
			}
		}
		return voucherTypeWiseDetailsMap;
	}

	/**
	 * Builds a record for a day without a stock row and appends it to finalRecordsList. With
	 * forFirst true it copies the opening figures of list.get(0) into both Opening and Closing;
	 * otherwise it copies the closing figures of list.get(i - 1) into both, so the balance is
	 * unchanged across the day. Any inward or outward key of the source row is set to 0.
	 */
	private void addMissingDatesInDataList(List<Map<String, Object>> list,
			List<Map<String, Object>> finalRecordsList, int i, LocalDate tempDate, boolean forFirst) {

		Map<String, Object> finalRecordsMap = new LinkedHashMap<String, Object>();
		Map<String, Object> recordsMap = new LinkedHashMap<String, Object>();
		Map<String, Object> openingMap = new LinkedHashMap<String, Object>();
		Map<String, Object> inwardMap = new LinkedHashMap<String, Object>();
		Map<String, Object> outwardMap = new LinkedHashMap<String, Object>();
		Map<String, Object> closingMap = new LinkedHashMap<String, Object>();

		if (forFirst) {
			// The key loop only decides which groups get filled; each matching key rewrites the
			// same fixed values. Weights become ICU BigDecimal values and label and pcs become
			// Double, so each named key must exist with a numeric string form or the parse throws.
			for (Map.Entry<String, Object> entryMap : list.get(0).entrySet()) {
				String key = entryMap.getKey();
				if (key.contains("opening")) {
					openingMap.put("openingFineWt", new BigDecimal(list.get(0).get("openingFineWt").toString()));
					openingMap.put("openinggrosswt", new BigDecimal(list.get(0).get("openinggrosswt").toString()));
					openingMap.put("openinglabel", Double.parseDouble(list.get(0).get("openinglabel").toString()));
					openingMap.put("openingnetwt", new BigDecimal(list.get(0).get("openingnetwt").toString()));
					openingMap.put("openingpcs", Double.parseDouble(list.get(0).get("openingpcs").toString()));
				}
				if (key.contains("inward")) {
					inwardMap.put(key, 0);
				}
				if (key.contains("outward")) {
					outwardMap.put(key, 0);
				}
				if (key.contains("closing")) {
					closingMap.put("closingFineWt", new BigDecimal(list.get(0).get("openingFineWt").toString()));
					closingMap.put("closinggrosswt", new BigDecimal(list.get(0).get("openinggrosswt").toString()));
					closingMap.put("closinglabel", Double.parseDouble(list.get(0).get("openinglabel").toString()));
					closingMap.put("closingnetwt", new BigDecimal(list.get(0).get("openingnetwt").toString()));
					closingMap.put("closingpcs", Double.parseDouble(list.get(0).get("openingpcs").toString()));
				}
			}

			finalRecordsMap.put("Opening", openingMap);
			finalRecordsMap.put("Inward", inwardMap);
			finalRecordsMap.put("Outward", outwardMap);
			finalRecordsMap.put("Closing", closingMap);
			// The ISO form of tempDate is parsed back so the Date value goes through the same
			// dateUtility formatting as real stock rows.
			String docDay = getDocumentDayFromDocMonth(tempDate.toString());
			LocalDate date = getDocumentDateInString(tempDate.toString());
			if (date != null) {
				recordsMap.put("Date", dateUtility.getLocalDateFormattedString(date));
			} else {
				recordsMap.put("Date", "");
			}
			recordsMap.put("Day", docDay);
			recordsMap.putAll(finalRecordsMap);
			finalRecordsList.add(recordsMap);
		} else {

			// Source is the row before index i: callers pass the current row index for gaps and
			// list.size() for the trailing fill, so this is the preceding or the last stock row.
			for (Map.Entry<String, Object> entryMap : list.get(i - 1).entrySet()) {
				String key = entryMap.getKey();
				if (key.contains("opening")) {
					openingMap.put("openingFineWt", new BigDecimal(list.get(i - 1).get("closingFineWt").toString()));
					openingMap.put("openinggrosswt", new BigDecimal(list.get(i - 1).get("closinggrosswt").toString()));
					openingMap.put("openinglabel",
							Double.parseDouble(list.get(i - 1).get("closinglabel").toString()));
					openingMap.put("openingnetwt", new BigDecimal(list.get(i - 1).get("closingnetwt").toString()));
					openingMap.put("openingpcs", Double.parseDouble(list.get(i - 1).get("closingpcs").toString()));
				}
				if (key.contains("inward")) {
					inwardMap.put(key, 0);
				}
				if (key.contains("outward")) {
					outwardMap.put(key, 0);
				}
				if (key.contains("closing")) {
					closingMap.put("closingFineWt", new BigDecimal(list.get(i - 1).get("closingFineWt").toString()));
					closingMap.put("closinggrosswt", new BigDecimal(list.get(i - 1).get("closinggrosswt").toString()));
					closingMap.put("closinglabel",
							Double.parseDouble(list.get(i - 1).get("closinglabel").toString()));
					closingMap.put("closingnetwt", new BigDecimal(list.get(i - 1).get("closingnetwt").toString()));
					closingMap.put("closingpcs", Double.parseDouble(list.get(i - 1).get("closingpcs").toString()));
				}
			}
			finalRecordsMap.put("Opening", openingMap);
			finalRecordsMap.put("Inward", inwardMap);
			finalRecordsMap.put("Outward", outwardMap);
			finalRecordsMap.put("Closing", closingMap);
			String docDay = getDocumentDayFromDocMonth(tempDate.toString());
			LocalDate date = getDocumentDateInString(tempDate.toString());
			if (date != null) {
				recordsMap.put("Date", dateUtility.getLocalDateFormattedString(date));
			} else {
				recordsMap.put("Date", "");
			}
			recordsMap.put("Day", docDay);
			recordsMap.putAll(finalRecordsMap);
			finalRecordsList.add(recordsMap);
		}

	}

	/**
	 * Turns one stock row into a day record. Movement details are fetched for that single day,
	 * with fromDateTmp as both bounds, using the row's itemType and docMonth. The row's own keys
	 * are sorted into groups by substring, and a key containing several group words lands in each
	 * of them. Every key seen, from the row and from inward or outward voucher rows, goes into
	 * subColumns. The record is appended to finalRecordsList and a merged map of voucher values to
	 * totalList.
	 */
	private void getListData(int branchCode, boolean forSubGroupWise, int subGroupCode, boolean forMonthly,
			int itemCode, Set<String> mainColumnsInward, Set<String> subColumns, Set<String> mainColumnsOutward,
			List<Map<String, Object>> finalRecordsList, List<Map<String, Object>> totalList,
			Map<String, Object> stockRecord, LocalDate fromDateTmp, int rptBasedOn) {

		Map<String, Object> finalRecordsMap = new LinkedHashMap<String, Object>();
		Map<String, Object> recordsMap = new LinkedHashMap<String, Object>();
		Map<String, Object> openingMap = new LinkedHashMap<String, Object>();
		Map<String, Object> inwardMap = new LinkedHashMap<String, Object>();
		Map<String, Object> outwardMap = new LinkedHashMap<String, Object>();
		Map<String, Object> closingMap = new LinkedHashMap<String, Object>();
		Map<String, Object> totalMap = new LinkedHashMap<String, Object>();
		Map<String, Object> monthlyoutwardMapForMonthWise = new LinkedHashMap<String, Object>();
		Map<String, Object> monthlyinwardMapForMonthWise = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> itemlist = new ArrayList<>();
		// itemType is read through toString, so a row without it throws NullPointerException;
		// docMonth is cast to Integer and must be an Integer or null.
		int itemType = Integer.valueOf(stockRecord.get("itemType").toString());
		itemlist = typeWiseStockReportService.getTypeWiseInOutDetails(fromDateTmp, fromDateTmp, branchCode, itemType,
				forSubGroupWise, subGroupCode, forMonthly, (Integer) stockRecord.get("docMonth"), itemCode, rptBasedOn);
		List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Object> entryMap : stockRecord.entrySet()) {
			String key = entryMap.getKey();
			Object value = entryMap.getValue();
			subColumns.add(key);

			if (key.contains("opening")) {
				openingMap.put(key, value);
			}
			if (key.contains("inward")) {
				inwardMap.put(key, value);
			}
			if (key.contains("outward")) {
				outwardMap.put(key, value);
			}
			if (key.contains("closing")) {
				closingMap.put(key, value);
			}
		}

		finalRecordsMap.put("Opening", openingMap);
		if (!itemlist.isEmpty()) {

			// Each voucher row becomes its own column holding the whole row map: transactionType 1
			// yields "Inward <voucherMaster>" and 2 yields "Outward <voucherMaster>".
			// transactionType must be a Byte for the cast. Two rows with the same voucherMaster
			// share a key and the later one wins. totalMap merges all voucher rows key by key, so
			// a later row overwrites an equal key from an earlier one.
			finalList = voucherMaster.getVoucherMasterAddedInResponce(itemlist);
			for (Map<String, Object> map : finalList) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					totalMap.put(key, value);
					byte transactiontype = (Byte) map.get("transactionType");
					if (transactiontype == 1) {
						if (map.containsKey("voucherMaster")) {
							finalRecordsMap.put("Inward " + map.get("voucherMaster").toString(), map);
							mainColumnsInward.add("Inward " + map.get("voucherMaster").toString());
						}
						subColumns.add(key);
					}
				}
			}
			// Putting Inward after the inward voucher columns, and the outward voucher columns
			// before Outward, keeps each record's key order aligned with mainKeys.
			finalRecordsMap.put("Inward", inwardMap);

			for (Map<String, Object> map : finalList) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					String key = entry.getKey();
					byte transactiontype = (Byte) map.get("transactionType");
					if (transactiontype == 2) {
						if (map.containsKey("voucherMaster")) {
							finalRecordsMap.put("Outward " + map.get("voucherMaster").toString(), map);
							mainColumnsOutward.add("Outward " + map.get("voucherMaster").toString());
						}
						subColumns.add(key);
					}
				}
			}
		}

		finalRecordsMap.put("Outward", outwardMap);
		finalRecordsMap.put("Closing", closingMap);
		// docDate must be in yyyy-MM-dd form for both helper parses.
		String docDay = getDocumentDayFromDocMonth(stockRecord.get("docDate").toString());
		LocalDate date = getDocumentDateInString(stockRecord.get("docDate").toString());
		if (date != null) {
			recordsMap.put("Date", dateUtility.getLocalDateFormattedString(date));
		} else {
			recordsMap.put("Date", "");
		}

		recordsMap.put("Day", docDay);
		recordsMap.putAll(finalRecordsMap);
		finalRecordsList.add(recordsMap);
		totalList.add(totalMap);
	}

	/*
	 * Method to get document day from document date.
	 */
	@Override
	public String getDocumentDayFromDocMonth(String docMonth) {

		// Converts the weekday enum name, such as MONDAY, to Monday. A null or empty input returns
		// an empty string, and input not in yyyy-MM-dd form throws DateTimeParseException.
		String docDay = "";
		if (docMonth != null && !docMonth.isEmpty()) {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
			LocalDate localDate = LocalDate.parse(docMonth, formatter);
			DayOfWeek dayOfWeek = localDate.getDayOfWeek();
			String day = dayOfWeek.toString();
			docDay = day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();

			return docDay;
		} else {
			return docDay;
		}

	}

	/*
	 * Method to parse the document date string into a date.
	 */
	@Override
	public LocalDate getDocumentDateInString(String docDate) {

		// Null or empty input gives null, which callers turn into an empty Date value; any other
		// text must match yyyy-MM-dd exactly or parsing throws DateTimeParseException.
		LocalDate localDate = null;
		if (docDate != null && !docDate.isEmpty()) {
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
			localDate = LocalDate.parse(docDate, formatter);
			return localDate;
		} else {
			return localDate;
		}

	}

	/**
	 * Unlike the daily report, no filler records are added: each stock row becomes one month
	 * record, in the order the service returns them. Movement lookups for each row receive the
	 * full request range plus that row's docMonth. Returns an empty map when the stock lookup
	 * reports errors.
	 */
	@Override
	public Map<String, Object> getMonthwiseDailyMetalStockSummaryReport(RequestData requestData) {

		Map<String, Object> voucherTypeWiseDetailsMap = new LinkedHashMap<>();
		Map<String, Object> extraRequestParams = requestData.getParams();
		Object fromDateInObjectForm = requestData.getParams().get("fromDate");
		Object toDateInObjectForm = requestData.getParams().get("toDate");
		LocalDate fromDate = dateUtility.getLocalDateFormattedString(fromDateInObjectForm.toString());
		LocalDate toDate = dateUtility.getLocalDateFormattedString(toDateInObjectForm.toString());
		int branchCode = Integer.parseInt(requestData.getParams().get("branchCode").toString());
		boolean forDailyReport = (boolean) extraRequestParams.get("forDailyReport");
		boolean forSubGroupWise = (boolean) extraRequestParams.get("forSubGroupWise");
		int subGroupCode = Integer.parseInt(requestData.getParams().get("subGroupCode").toString());
		boolean forMonthly = (boolean) extraRequestParams.get("forMonthly");
		int itemCode = Integer.parseInt(requestData.getParams().get("itemCode").toString());
		int rptBasedOn = Integer.parseInt(requestData.getParams().get("rptBasedOn").toString());

		Set<String> mainColumns = new LinkedHashSet<>();
		Set<String> mainColumnsInward = new LinkedHashSet<>();
		Set<String> subColumns = new LinkedHashSet<>();
		Set<String> mainColumnsOutward = new LinkedHashSet<>();

		List<Map<String, Object>> list = new ArrayList<>();

		List<String> errorMessage = new ArrayList<>();

		List<Map<String, Object>> finalRecordsList = new ArrayList<>();
		List<Map<String, Object>> totalList = new ArrayList<>();
		List<Map<String, Object>> itemlist = new ArrayList<>();

		list = typeWiseStockReportService.getTypeWiseStockDetails(fromDate, toDate, branchCode, forDailyReport,
				forSubGroupWise, subGroupCode, forMonthly, itemCode, rptBasedOn, errorMessage);
		if (errorMessage.isEmpty()) {
			for (Map<String, Object> stockRecord : list) {

				getListDataForMonthwise(branchCode, forSubGroupWise, subGroupCode, forMonthly, itemCode,
						mainColumnsInward, subColumns, mainColumnsOutward, finalRecordsList, totalList, stockRecord, fromDate,toDate,
						rptBasedOn);

			}
			totalList.addAll(list);

			// Month replaces the Date and Day columns of the daily report; the remaining columns
			// follow the same ordering rule.
			mainColumns.add("Month");
			mainColumns.add("Opening");

			for (String inCol : mainColumnsInward) {
				mainColumns.add(inCol);
			}
			mainColumns.add("Inward");

			for (String outCol : mainColumnsOutward) {
				mainColumns.add(outCol);
			}
			mainColumns.add("Outward");
			mainColumns.add("Closing");

			if (list != null) {
				voucherTypeWiseDetailsMap.put("data", finalRecordsList);
				voucherTypeWiseDetailsMap.put("mainKeys", mainColumns);
				voucherTypeWiseDetailsMap.put("subKeys", subColumns);
			}
		}
		return voucherTypeWiseDetailsMap;
	}

	/**
	 * Uses the same grouping and voucher column logic as getListData. The movement lookup instead
	 * spans fromDateTmp to toDateTmpforDayWise, and the record is labelled by month and year
	 * rather than by date and weekday.
	 */
	private void getListDataForMonthwise(int branchCode, boolean forSubGroupWise, int subGroupCode, boolean forMonthly,
			int itemCode, Set<String> mainColumnsInward, Set<String> subColumns, Set<String> mainColumnsOutward,
			List<Map<String, Object>> finalRecordsList, List<Map<String, Object>> totalList,
			Map<String, Object> stockRecord, LocalDate fromDateTmp, LocalDate toDateTmpforDayWise, int rptBasedOn) {

		Map<String, Object> finalRecordsMap = new LinkedHashMap<String, Object>();
		Map<String, Object> recordsMap = new LinkedHashMap<String, Object>();
		Map<String, Object> openingMap = new LinkedHashMap<String, Object>();
		Map<String, Object> inwardMap = new LinkedHashMap<String, Object>();
		Map<String, Object> outwardMap = new LinkedHashMap<String, Object>();
		Map<String, Object> closingMap = new LinkedHashMap<String, Object>();
		Map<String, Object> totalMap = new LinkedHashMap<String, Object>();
		Map<String, Object> monthlyoutwardMapForMonthWise = new LinkedHashMap<String, Object>();
		Map<String, Object> monthlyinwardMapForMonthWise = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> itemlist = new ArrayList<>();
		int itemType = Integer.valueOf(stockRecord.get("itemType").toString());
		itemlist = typeWiseStockReportService.getTypeWiseInOutDetails(fromDateTmp, toDateTmpforDayWise, branchCode,
				itemType, forSubGroupWise, subGroupCode, forMonthly, (Integer) stockRecord.get("docMonth"), itemCode,
				rptBasedOn);
		List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		for (Map.Entry<String, Object> entryMap : stockRecord.entrySet()) {
			String key = entryMap.getKey();
			Object value = entryMap.getValue();
			subColumns.add(key);

			if (key.contains("opening")) {
				openingMap.put(key, value);
			}
			if (key.contains("inward")) {
				inwardMap.put(key, value);
			}
			if (key.contains("outward")) {
				outwardMap.put(key, value);
			}
			if (key.contains("closing")) {
				closingMap.put(key, value);
			}
		}

		finalRecordsMap.put("Opening", openingMap);
		if (!itemlist.isEmpty()) {

			finalList = voucherMaster.getVoucherMasterAddedInResponce(itemlist);
			for (Map<String, Object> map : finalList) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					totalMap.put(key, value);
					byte transactiontype = (Byte) map.get("transactionType");
					if (transactiontype == 1) {
						if (map.containsKey("voucherMaster")) {
							finalRecordsMap.put("Inward " + map.get("voucherMaster").toString(), map);
							mainColumnsInward.add("Inward " + map.get("voucherMaster").toString());
						}
						subColumns.add(key);
					}
				}
			}
			finalRecordsMap.put("Inward", inwardMap);

			for (Map<String, Object> map : finalList) {
				for (Map.Entry<String, Object> entry : map.entrySet()) {
					String key = entry.getKey();
					if (key != null) {
						byte transactiontype = (Byte) map.get("transactionType");
						if (transactiontype == 2) {
							if (map.containsKey("voucherMaster")) {
								finalRecordsMap.put("Outward " + map.get("voucherMaster").toString(), map);
								mainColumnsOutward.add("Outward " + map.get("voucherMaster").toString());
							}
							subColumns.add(key);
						}
					}
				}
			}
		}

		finalRecordsMap.put("Outward", outwardMap);
		finalRecordsMap.put("Closing", closingMap);

		// The label uses the default locale's month names from DateFormatSymbols, indexed from
		// zero, so docMonth 1 gives the first month name. A row without docMonth leaves month at
		// 0, and the lookup at index -1 throws ArrayIndexOutOfBoundsException. A row without
		// docYear is labelled with year 0.
		int month = 0;
		int docYear = 0;
		if (stockRecord.containsKey("docMonth")) {
			month = Integer.valueOf(stockRecord.get("docMonth").toString());
		}
		String monthString = new DateFormatSymbols().getMonths()[month - 1];

		if (stockRecord.containsKey("docYear")) {
			docYear = Integer.valueOf(stockRecord.get("docYear").toString());
		}

		recordsMap.put("Month", monthString + " " + docYear);
		recordsMap.putAll(finalRecordsMap);
		finalRecordsList.add(recordsMap);
		totalList.add(totalMap);
	}

}
