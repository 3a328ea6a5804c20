/*
 * Builds voucher-wise stock reports with one record per branch or per item. Each flat stock row's
 * fields are split into Opening, Inward, Outward and Closing groups, and voucher rows are slotted
 * between them as "Inward <voucher>" and "Outward <voucher>" entries. Stock rows come from
 * TypeWiseStockReportService or ItemStockDetailsService, and VoucherTypeService labels the voucher
 * rows. Both methods set an index flag when the date range spans more than seven days and return a
 * map of data, mainKeys (ordered headings) and subKeys (field names seen).
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.ListUtilities;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.model.RequestParameterObject;
import com.acme.inventory.service.report.ItemStockDetailsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The fields declared here are only injected collaborators, so each call keeps its working
 * collections in locals.
 */
@Service
public class VoucherwiseStockReportServiceImpl extends BaseTransactionServiceForInventory implements VoucherwiseStockReportService {
	
	/**
	 * Supplies the branch stock rows and the branch voucher rows merged by
	 * getBranchwiseVoucherWiseDetails.
	 */
	@Autowired
	private TypeWiseStockReportService typeWiseStockReportService;
	
	/**
	 * Adds the voucherMaster value that names each Inward or Outward voucher column.
	 */
	@Autowired
	private VoucherTypeService voucherMaster;
	
	@Autowired
	private ListUtilities totalFromListOFMap;
	
	/**
	 * Supplies item stock rows and, per item row, that item's inward and outward voucher rows.
	 */
	@Autowired
	private ItemStockDetailsService inventoryStockService;
	

	/**
	 * Pivots branch stock rows into one record per branch and attaches the voucher rows whose
	 * branchCode matches. Records are keyed in insertion order: Branch, Opening, inward voucher
	 * columns, Inward, outward voucher columns, Outward, Closing.
	 */
	@Override
	public Map<String, Object> getBranchwiseVoucherWiseDetails(LocalDate startDate, LocalDate endDate, int productGroupCode,
			boolean showDetails, int branchCode, int locationType, String itemCode) {
		Map<String, Object> voucherTypeWiseDetailsMap = new LinkedHashMap<String, Object>();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		boolean addIndex = false;
		// DAYS.between excludes the end day: a start on day 1 and an end on day 8 gives 7 and
		// leaves addIndex false, while an end on day 9 gives 8 and sets it. An end before the
		// start gives a negative count, so the flag stays false.
		long days = ChronoUnit.DAYS.between(startDate, endDate);
		if (days > 7) {
			addIndex = true;
		} else {
			addIndex = false;
		}
		// Each returned row must carry branchCode as an Integer and a non-null branchName, both
		// read below.
		list = typeWiseStockReportService.getBranchWiseStockDetails(startDate, endDate, productGroupCode, showDetails, branchCode, locationType,
				addIndex, itemCode);
		
		List<Map<String, Object>> newfinallist = new ArrayList<Map<String, Object>>();
		newfinallist = typeWiseStockReportService.getBranchWiseInOutDetails(startDate, endDate, 0, productGroupCode, showDetails, locationType,
				addIndex, itemCode);
		
		//-----------------------branch Start----------------------------//

		Set<String> mainColumns = new LinkedHashSet<String>();
		// LinkedHashSets keep first-seen order and drop repeats, so voucher headings become the
		// union across all branches in order of first appearance.
		Set<String> mainColumnsInward = new LinkedHashSet<String>();
		// Gathers every key of every stock row plus the keys of inward and outward voucher rows.
		Set<String> subColumns = new LinkedHashSet<String>();
		Set<String> mainColumnsOutward = new LinkedHashSet<String>();
		List<Map<String, Object>> finalRecordsList = new ArrayList<>();
		List<Map<String, Object>> totalList = new ArrayList<>();

		for (Map<String, Object> list1 : list) {
			List<Map<String, Object>> itemlist = new ArrayList<>();
			Map<String, Object> finalRecordsMap = new LinkedHashMap<>();
			Map<String, Object> recordsMap = new LinkedHashMap<>();
			Map<String, Object> OpeningMap = new LinkedHashMap<>();
			Map<String, Object> inwardMap = new LinkedHashMap<>();
			Map<String, Object> OutwardMap = new LinkedHashMap<>();
			Map<String, Object> ClosingMap = new LinkedHashMap<>();
			Map<String, Object> totalMap = new LinkedHashMap<>();
			// Scans all voucher rows for each branch, so the cost is branches times voucher rows.
			// The (int) casts need Integer values; a null or Long branchCode throws.
			for (Map<String, Object> branchlist : newfinallist) {
				if ((int) branchlist.get("branchCode") == (int) list1.get("branchCode")) {
					itemlist.add(branchlist);
				}
			}
			List<Map<String, Object>> finalList = new ArrayList<>();
			// Routes each field by case-sensitive substring. A key like openingWt goes only to
			// Opening, a key holding both opening and closing lands in both groups, and branchName
			// matches none and reaches only subColumns.
			for (Map.Entry<String, Object> entryMap : list1.entrySet()) {
				String key = entryMap.getKey();
				Object value = entryMap.getValue();
				subColumns.add(key);
				if (key.contains("opening")) {
					OpeningMap.put(key, value);
				}
				if (key.contains("inward")) {
					inwardMap.put(key, value);
				}
				if (key.contains("outward")) {
					OutwardMap.put(key, value);
				}
				if (key.contains("closing")) {
					ClosingMap.put(key, value);
				}

			}
			// LinkedHashMap insertion order fixes each record's column order, which is why Opening
			// goes in first.
			finalRecordsMap.put("Opening", OpeningMap);
			if (!itemlist.isEmpty()) {
				// Called only when the branch has voucher rows. Each returned row must hold a Byte
				// transactionType and a non-null voucherMaster.
				finalList = voucherMaster.getVoucherMasterAddedInResponce(itemlist);
				for (Map<String, Object> map : finalList) {
					// The put runs once per field of the voucher row but writes the same key and
					// row each time. It is the per-field pass that adds all of that row's keys to
					// subColumns.
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						Object value = entry.getValue();
						// The cast needs a Byte. Type 1 makes an inward column and, in the next
						// loop, type 2 makes an outward one; other values get no column. Two rows
						// with the same voucherMaster label share one key, so the later row
						// replaces the earlier one.
						byte transactiontype = (byte) map.get("transactionType");
						if (transactiontype == 1) {
							finalRecordsMap.put("Inward " + map.get("voucherMaster").toString(), map);
							mainColumnsInward.add("Inward " + map.get("voucherMaster").toString());
							subColumns.add(key);
						}
					}
				}
				
				// "Inward" follows the inward voucher entries here; rows without voucher rows
				// get it below. Outward and Closing are always present.
				finalRecordsMap.put("Inward", inwardMap);
				// Runs after Inward is placed, so the outward voucher columns follow it.
				for (Map<String, Object> map : finalList) {
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						byte transactiontype = (byte) map.get("transactionType");
						if (transactiontype == 2) {
							finalRecordsMap.put("Outward " + map.get("voucherMaster").toString(), map);
							mainColumnsOutward.add("Outward " + map.get("voucherMaster").toString());
							subColumns.add(key);
						}
						
					}
				}
			}
			finalRecordsMap.putIfAbsent("Inward", inwardMap);
			finalRecordsMap.put("Outward", OutwardMap);
			finalRecordsMap.put("Closing", ClosingMap);
			
			
			
			// Branch is put before putAll so it is the first key of every record; a missing
			// branchName throws a NullPointerException.
			recordsMap.put("Branch", list1.get("branchName").toString());
			recordsMap.putAll(finalRecordsMap);

			finalRecordsList.add(recordsMap);
			totalList.add(totalMap);
		}
		totalList.addAll(list);

		// Headings mirror the record layout but cover the union of voucher columns. A given record
		// may lack some voucher keys that mainKeys lists.
		mainColumns.add("Branch");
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
			// mainKeys and subKeys go out as the LinkedHashSets themselves, keeping insertion
			// order for the caller.
			voucherTypeWiseDetailsMap.put("data", finalRecordsList);
			voucherTypeWiseDetailsMap.put("mainKeys", mainColumns);
			voucherTypeWiseDetailsMap.put("subKeys", subColumns);
		}
		
		//---------------------------Branch End------------------------//

		return voucherTypeWiseDetailsMap;
	} 

	
	/**
	 * Joins an open transaction on transactionManagerForInventory or starts one, and rolls back on
	 * any Exception, checked ones included. Builds one record per item stock row in the
	 * branch-report layout, headed by Group, Item and Location instead of Branch.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class }, readOnly = false)
	
	public Map<String, Object> getItemWiseVoucherwiseReportData(RequestParameterObject requestParameterObject) {
		
		Map<String, Object> voucherTypeWiseItemDetailsMap = new LinkedHashMap<String, Object>();
		
		int showOrder=requestParameterObject.getShowOrder();
		String showOrderFilter="";
		if(showOrder==1){
			showOrderFilter=" and i1.orderItemReferenceCode =0";
		}
		
		boolean addIndex = false;
		// Same seven-day rule as the branch report; both request dates must be non-null.
		long days = ChronoUnit.DAYS.between(requestParameterObject.getFromDate(), requestParameterObject.getToDate());
		if (days > 7) {
			addIndex = true;
		} else {
			addIndex = false;
		}
		
		// Each row must carry itemCode, groupCode and locationCode; these are parsed per row
		// below.
		List<Map<String, Object>> list = inventoryStockService.getItemwiseStockDetailsOrCategoryWiseSummary(requestParameterObject.getFromDate(),
				requestParameterObject.getToDate(), requestParameterObject.getGroupCode(), requestParameterObject.getLocationCode(),
				requestParameterObject.getItemCode(), requestParameterObject.getMrpItemValueDetails(), requestParameterObject.isInternalLocation(),
				requestParameterObject.getReportType(), addIndex, 0,false,showOrder,requestParameterObject.getLabelNo(),requestParameterObject.getOrderDelivery(),requestParameterObject.getQuantityTypeFlag(),requestParameterObject.getReportId());
		
		
		
		
		//------------------------Item Start------------------------//
				Set<String> mainColumns = new LinkedHashSet<String>();
				Set<String> mainColumnsInward = new LinkedHashSet<String>();
				Set<String> subColumns = new LinkedHashSet<String>();
				Set<String> mainColumnsOutward = new LinkedHashSet<String>();
				List<Map<String, Object>> finalRecordsList = new ArrayList<>();
				for (Map<String, Object> list1 : list) {
					Map<String, Object> finalRecordsMap = new LinkedHashMap<>();
					Map<String, Object> recordsMap = new LinkedHashMap<>();
					Map<String, Object> OpeningMap = new LinkedHashMap<>();
					Map<String, Object> inwardMap = new LinkedHashMap<>();
					Map<String, Object> OutwardMap = new LinkedHashMap<>();
					Map<String, Object> ClosingMap = new LinkedHashMap<>();
					// Integer.valueOf(toString()) accepts Integer, Long or digit-string values: a
					// Long 42 prints as "42" and parses to 42. A value printed as "42.0", or one
					// beyond int range, throws NumberFormatException.
					int itemCode = Integer.valueOf(list1.get("itemCode").toString());
					int groupCode = Integer.valueOf(list1.get("groupCode").toString());
					int locationCode = Integer.valueOf(list1.get("locationCode").toString());
					BigDecimal purityCode = BigDecimal.valueOf(requestParameterObject.getPurityCode());
					// Makes one voucher lookup per item stock row, keyed by that row's location,
					// item and group codes, so the number of calls grows with the row count.
					List<Map<String, Object>> voucherlist = inventoryStockService.getItemwiseInwardOutwardDetails(requestParameterObject.getFromDate(),
							requestParameterObject.getToDate(), locationCode, itemCode, groupCode, 1, requestParameterObject.getCategoryCode(), purityCode,
							requestParameterObject.isInternalLocation(), requestParameterObject.getReportType(), 0, false,showOrder,0,0,requestParameterObject.getReportId());
					
					List<Map<String, Object>> finalList = new ArrayList<>();
					
					for (Map.Entry<String, Object> entryMap : list1.entrySet()) {
						String key = entryMap.getKey();
						Object value = entryMap.getValue();
						subColumns.add(key);
						if (key.contains("opening")) {
							OpeningMap.put(key, value);
						}
						if (key.contains("inward")) {
							inwardMap.put(key, value);
						}
						if (key.contains("outward")) {
							OutwardMap.put(key, value);
						}
						if (key.contains("closing")) {
							ClosingMap.put(key, value);
						}
					}
					finalRecordsMap.put("Opening", OpeningMap);
					// Items without voucher rows skip this block and keep only the four summary
					// groups.
					if (!voucherlist.isEmpty()) {
						finalList = voucherMaster.getVoucherMasterAddedInResponce(voucherlist);
						for (Map<String, Object> map : finalList) {
							for (Map.Entry<String, Object> entry : map.entrySet()) {
								String key = entry.getKey();
								Object value = entry.getValue();
								// Needs a Byte, as in the branch report. Rows sharing a
								// voucherMaster label overwrite each other.
								byte transactiontype = (byte) map.get("transactionType");
								if (transactiontype == 1) {
									finalRecordsMap.put("Inward " + map.get("voucherMaster").toString(), map);
									mainColumnsInward.add("Inward " + map.get("voucherMaster").toString());
									subColumns.add(key);
								}
							}
						}
						finalRecordsMap.put("Inward", inwardMap);
						for (Map<String, Object> map : finalList) {
							for (Map.Entry<String, Object> entry : map.entrySet()) {
								String key = entry.getKey();
								byte transactiontype = (byte) map.get("transactionType");
								if (transactiontype == 2) {
									finalRecordsMap.put("Outward " + map.get("voucherMaster").toString(), map);
									mainColumnsOutward.add("Outward " + map.get("voucherMaster").toString());
									subColumns.add(key);
								} 
							}
						}
					}
					// For items without voucher rows, Inward lands here, right after Opening; when
					// it is already present it keeps its earlier position.
					finalRecordsMap.putIfAbsent("Inward", inwardMap);
					finalRecordsMap.put("Outward", OutwardMap);
					finalRecordsMap.put("Closing", ClosingMap);
					// Group, Item and Location are each added only when the row has that key, and
					// before putAll so they lead the record. A key present with a null value
					// throws on toString.
					if (list1.containsKey("groupname")) {
						recordsMap.put("Group", list1.get("groupname").toString());
					}
					if (list1.containsKey("itemname")) {
						recordsMap.put("Item", list1.get("itemname").toString());
					}
					if (list1.containsKey("location")) {
						recordsMap.put("Location", list1.get("location").toString());
					}
					recordsMap.putAll(finalRecordsMap);
					finalRecordsList.add(recordsMap);
				}
				// Group, Item and Location are always listed as headings, even when no record
				// carries them.
				mainColumns.add("Group");
				mainColumns.add("Item");
				mainColumns.add("Location");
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
					voucherTypeWiseItemDetailsMap.put("data", finalRecordsList);
					voucherTypeWiseItemDetailsMap.put("mainKeys", mainColumns);
					voucherTypeWiseItemDetailsMap.put("subKeys", subColumns);
				}
				//---------------------------Item End------------------------//
				return voucherTypeWiseItemDetailsMap;

	}
}
