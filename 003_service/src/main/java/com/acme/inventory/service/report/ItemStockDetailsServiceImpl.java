/*
 * Builds inventory stock reports for one tenant, company and financial year. Each public method
 * puts together HQL or native SQL text from optional clause strings chosen by its int and boolean
 * flags, binds exactly the named parameters those clauses contain, and reads rows back as
 * ItemStockDetails beans or as maps keyed by column alias. Location and group codes are widened
 * into code lists through getChilds or getChildList before they reach IN clauses. After the
 * queries, rows are merged in Java (opening rows with movement rows, issue rows with receipt
 * rows), closing figures are derived as opening plus inward minus outward, and ListUtilities
 * sorts, formats and totals the maps. The set-item helpers drop, create, cap and read MySQL
 * temporary tables, which exist only on the connection that made them, and they carry
 * @Transactional on the inventory transaction manager.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.persistence.FirmFinYear;
import com.acme.common.core.persistence.FirmFinYearId;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.ItemStockDetails;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Report service whose merge helper mutates the row maps and the list it is given instead of
 * building copies.
 *
 * Stock report service: builds two native SQL queries on demand, one over item_daily_balance for
 * opening figures and one over inventory_movement for the period, then merges and post-processes
 * their rows as maps.
 *
 * Builds set-item label figures for stock reports from inventory movements and batch stock.
 *
 * Builds one of three native SQL reports of item movements by concatenating clause strings, then
 * binds only the named parameters that the chosen clauses contain.
 *
 * Builds stock-position report rows (opening, inward, outward, closing) from inventory movements
 * using native SQL.
 *
 * Service that builds stock reports for items, such as the item-type-wise stock query
 * and the voucher master listing.
 *
 * Builds the approval stock report. Approval issues and approval receipts are totalled per item,
 * merged into opening, inward, outward and closing figures, then adjusted for set items.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {

	/**
	 * Supplies three things. First, the tenant identity (tenant code, company code and firm
	 * financial year id) that every query binds. Second, child-code lists from getChilds. Third,
	 * the query objects: createQuery for HQL over mapped entities and createSQLQuery for native
	 * SQL over tables.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Used only by getstuddedStoneDetails, to load the FirmFinYear record whose start date bounds
	 * the carried-in studded balances.
	 */
	@Autowired
	private CommonDataRepository commonDataRepository;

	@Autowired
	private VoucherTypeService voucherMaster;

	/**
	 * Sorts row maps on named keys, formats the values stored under named keys, and totals a group
	 * of rows to build the subtotal rows of getSubTotalAddedInList.
	 */
	@Autowired
	private ListUtilities listUtility;

	@Autowired
	private DateUtility dateUtility;

	/**
	 * Provides getChildList for location trees and getFieldValueFromEngine for single master
	 * fields, such as ItemMaster.itemNature and LocationMaster.name, looked up by company and
	 * code.
	 */
	@Autowired
	private InventoryMasterService inventoryMasterService;

	/**
	 * Pattern for closing weights: at most four decimals and no trailing zeros, so 1.23456 prints
	 * as "1.2346" and 3.0 as "3". Spring keeps a single instance of this service and DecimalFormat
	 * is not thread-safe, so getStoneClosingWtPcs formats with clones of this field and of df1.
	 */
	DecimalFormat df = new DecimalFormat("#.####");
	/**
	 * Pattern for closing piece counts: at most two decimals and no trailing zeros, so 9.254
	 * prints as "9.25" and 12.0 prints as "12".
	 */
	DecimalFormat df1 = new DecimalFormat("#.##");

	/**
	 * Item-wise stock in HQL. One grouped pass over InventoryMovement for the current financial
	 * year gives, per item, opening figures from rows dated before fromDate and inward and outward
	 * figures from rows dated fromDate to toDate inclusive. transactionType 1 feeds the inward
	 * side and 2 the outward side. Closing figures are then filled in Java on each returned bean.
	 */
	@Override
	public List<ItemStockDetails> getItemwiseStock(LocalDate fromDate, LocalDate toDate,int groupCode,int locationFlag,int locationCode,int showOrder) {
		// Both filters start empty, so when a flag is off the appends below add nothing to the
		// query text and the query still parses.
		String locationFilter="";
		String showOrderFilter="";
		// The order filter is spliced only into the label CASE expressions. With showOrder 1,
		// pieces and weights still include order rows, while label counts skip rows whose
		// orderItemReferenceCode is not 0.
		if(showOrder==1){//order item is not displayed
			showOrderFilter=" and a.orderItemReferenceCode =0";
		}		
		// subLocationList stays empty unless locationFlag is 1. In that case the text never names
		// :SubLocationList and the list is never bound.
		List<Integer>subLocationList=new ArrayList<>();

		// The location filter and the :SubLocationList binding are both tied to locationFlag 1.
		// With any other flag, movements of every location of the company are summed together.
		if (locationFlag==1) {
			subLocationList=new ArrayList<>();
			// The codes that getChilds returns for the LocationMaster entity under locationCode
			// become the IN list tested against a.locationCode.
			subLocationList=inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode,0);
			locationFilter= " and a.locationCode in(:SubLocationList) ";
		}
		// The group list is fetched and bound on every call, so the IN test on b.groupCode always
		// applies and groupCode must resolve to the group codes to report.
		List<Integer> groupList = new ArrayList<>();
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				groupCode,0);
		
		// One TenantIdentity read supplies compCode, tenantCode and firmFinYearId for the bindings
		// below, so all three refer to the same company and year.
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
	
		StringBuilder strQuery = new StringBuilder(6000);
		// Opening pieces subtract pre-period outward rows from pre-period inward rows. For
		// example, 10 pieces in and 4 out before fromDate give openingpcs 6. The WHERE keeps only
		// one finYearCode, so openings count only this year's earlier movements, not balances
		// carried from an earlier year.
		strQuery.append(
				" select (sum(case when a.transactionType=1 AND a.documentDate<:fromDate then  a.qtyInPacking else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate then  a.qtyInPacking else 0 end)) as  openingpcs, "
						+ "(sum(case when a.transactionType=1 AND a.documentDate<:fromDate and a.labelNo>0 and b.isMultiQuantity=0 then  1 else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate and a.labelNo>0  and b.isMultiQuantity=0  ");
		// Label columns count rows, not quantities: each row with labelNo above 0 for an item
		// whose isMultiQuantity is 0 adds one. This append places the order condition in the
		// outward term of openinglabel.
		strQuery.append(showOrderFilter);
		strQuery.append("  then  1 else 0 end)) as openinglabel, "
				+ " (sum(case when a.transactionType=1 AND a.documentDate<:fromDate then  a.qtyInUnitGross else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate then  a.qtyInUnitGross else 0 end)) as "
				+ "openinggrosswt, "
				+ " (sum(case when a.transactionType=1 AND a.documentDate<:fromDate then  a.qtyInUnitNet else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate then  a.qtyInUnitNet else 0 end)) as "
				+ " openingnetwt, sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate then  a.qtyInPacking else 0 end)  as inwardpcs,  "
				+ "sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate and a.labelNo>0  and b.isMultiQuantity=0   ");
		// Places the order condition in the period inward label count, which uses the same
		// one-per-labelled-row rule.
		strQuery.append(showOrderFilter);
		strQuery.append(" then   1 else 0 end) as inwardlabel, "
				+ " sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitGross  else 0 end) as inwardgrosswt, "
				+ " sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0 end) as inwardnetwt,"
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate then  a.qtyInPacking else 0 end) as outwardpcs,"
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate and a.labelNo>0  and b.isMultiQuantity=0 ");
		// Places the order condition in the period outward label count. After it come the period
		// gross and net sums, then the item name and item code that identify each row.
		strQuery.append(showOrderFilter);
		strQuery.append("  then  1 else 0 end) as outwardlabel,"
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitGross  else 0 end) as outwardgrosswt, "
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0 end) as outwardnetwt"
				+ " ,  b.name as itemname , a.itemCode as itemcode "
				+ "  from InventoryMovement as a  join a.itemMaster b where b.groupCode in (:GroupList) ");
		// Appended directly after the group condition. Its text starts with " and", as every
		// optional clause in this method does.
		strQuery.append(locationFilter);

		// Only rows with cancelFlag 0 for the current company, tenant and financial year are
		// summed.
		strQuery.append(" and a.tenantCode=:tenantCode and a.compCode=:compCode and a.cancelFlag=0 "
				+ " and a.finYearCode =:finYearCode "
				+ " group by a.itemCode ORDER BY b.name asc ");
		Query hqlQuery = inventoryDataRepository.createQuery(strQuery.toString());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameterList("GroupList", groupList);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("finYearCode",  tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("toDate", toDate);
		// Hibernate rejects a value bound to a name the query text lacks, and fails at execution
		// on a named parameter left unbound. This binding is therefore guarded by the same flag
		// that added the clause.
		if(locationFlag==1) {
			hqlQuery.setParameterList("SubLocationList", subLocationList);
		}
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		// aliasToBean calls the ItemStockDetails setter named by each column alias. Aliases such
		// as openingpcs and inwardlabel must match its property names exactly, or the transform
		// fails.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ItemStockDetails.class));

		// Runs the query. Each bean has only the properties whose aliases appear in the select
		// list set at this point.
		List<ItemStockDetails> items = hqlQuery.list();

		// closing = opening + inward - outward
		List<ItemStockDetails> itemsList = new ArrayList<>();
		// Closing is derived per bean. For example, openingpcs 6, inwardpcs 3 and outwardpcs 2
		// give closingpcs 7. Gross and net weight follow the same formula with BigDecimal add and
		// subtract. Every SUM ends in ELSE 0, so a grouped row never carries null here.
		for (ItemStockDetails item : items) {
			item.setClosingpcs(item.getOpeningpcs().add(item.getInwardpcs()).subtract(item.getOutwardpcs()));
			item.setClosinggrosswt(item.getOpeninggrosswt().add(item.getInwardgrosswt()).subtract(item.getOutwardgrosswt()));
			item.setClosingnetwt(item.getOpeningnetwt().add(item.getInwardnetwt()).subtract(item.getOutwardnetwt()));
			// Labels are combined with plain arithmetic on the getter values, not BigDecimal
			// calls. For example, 4 opening, 2 in and 1 out give closinglabel 5.
			item.setClosinglabel(item.getOpeninglabel()+item.getInwardlabel()-item.getOutwardlabel());
			itemsList.add(item);
		}
		// The same bean objects are returned in query order, sorted by item name.
		return itemsList;
	}

	/**
	 * Lists single movement rows, without grouping, for an item, a group or a location in the
	 * period. Each row carries inward or outward pieces, gross, net and fine weight and a label
	 * flag, chosen by transactionType. It also carries the voucher number, barcode, order number
	 * and the supplier found through a self-join. Rows come back as maps sorted on ownCode.
	 */
	@Override
	public List<Map<String, Object>> getItemwiseTransactionDetails(LocalDate fromDate,LocalDate toDate,int itemCode,int locationCode,int groupCode,
			boolean internalLocation,int voucherMasterCode,int categoryCode,int reportType,int setItemCode,boolean forSetItem,int showOrder,int docMasterCode,int labelNo,int orderDelivery,int reportId) {
		
		// subLocationList is tested against i.locationCode. subLocationList1 lists codes whose
		// opposite-location movements the opposite filters exclude.
		List<Integer>subLocationList=new ArrayList<>();
		List<Integer>subLocationList1=new ArrayList<>();

		// The voucher, document and category filters splice their int codes into the text as
		// literals rather than bound parameters. For example, voucherMasterCode 15 adds " and
		// i.voucherMasterCode = 15".
		String voucherMasterFilter	="";		
		String oppositFilter1="";
		String oppositFilter="";		
		String docMasterFilter="";
		String categoyFilter="";
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

		// With internalLocation, a listing for all items (itemCode 0) widens the location to its
		// getChilds codes, while a single item keeps just locationCode. No opposite filters are
		// built in this mode.
		if(internalLocation) {
			if(itemCode==0) {
				subLocationList=inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",locationCode,0);
			}else{
				subLocationList.add(locationCode);
			}  
		}else {
			// Outside internal mode, a non-zero location builds two opposite filters.
			// oppositFilter1 goes inside each quantity CASE and oppositFilter goes into the WHERE
			// clause.
			if (locationCode!=0) {
				subLocationList1 = new ArrayList<>();
				// getChildList on the inventory master service returns the codes compared against
				// i.oppositeLocationCode.
				subLocationList1=inventoryMasterService.getChildList(locationCode,"com.acme.inventory.core.persistence.document.LocationMaster",false);
				// With labelNo above 1, the quantity CASEs test only skipInReport. Otherwise they
				// also zero out rows whose opposite location is in subLocationList1.
				if(labelNo>1){
					oppositFilter1=" and i.skipInReport =:skipInReport  ";
				}else{
					oppositFilter1 =" and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
				}	
				// The WHERE filter keeps rows that pass the opposite-location test and every row
				// with voucherTypeCode 10. When showOrder is 1 it also keeps voucherTypeCode 9
				// rows whose tag starts with "Book" and whose documentTemplateCode is 3.
				if(showOrder==1){
					oppositFilter = " and ( (i.oppositeLocationCode NOT IN(:subLocationList1) and i.skipInReport=:skipInReport) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3) ) ";
				}else{
					oppositFilter = " and ((i.oppositeLocationCode NOT IN(:subLocationList1) and i.skipInReport=:skipInReport) OR i.voucherTypeCode=10) ";
				}
			} 
			
			// reportType 0 widens the location through getChilds. Any other reportType uses the
			// single code.
			if(reportType==0) {
				subLocationList=inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",locationCode,0);
			}else {
				subLocationList.add(locationCode);
			}		
		}
		// Fetched on every call but bound only in the item-less branch for reportId 1, which is
		// the only clause that names :groupList.
		List<Integer> groupList = new ArrayList<>();
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				groupCode,0);

		if(docMasterCode!=0) {
			docMasterFilter=" And i.documentMasterCode = "+ docMasterCode;
		}
		
		if(voucherMasterCode!=0) {
			voucherMasterFilter=" and i.voucherMasterCode = "+ voucherMasterCode;
		}else {
			voucherMasterFilter="";
		}
		
		if(categoryCode!=0) {
			categoyFilter=" and i.categoryCode = "+ categoryCode;
		}else {
			categoyFilter="";
		}

		String locationStr="";
		// The location filter is added only for a positive code, so locationCode 0 lists movements
		// of every location, and :subLocationList is bound under the same test.
		if(locationCode>0) {
			locationStr=" and i.locationCode in(:subLocationList)";
		}else {
			locationStr="";
		}
		
		boolean addIndex=false;
		String primeIndexClause = "";
		long days = ChronoUnit.DAYS.between(fromDate, toDate);
		if(days>7) {
			primeIndexClause = " use index (primary) ";
		}else {
			primeIndexClause = " use index (By_Date) ";
		}
		String setItemClause = "";
		// itemNature stays 0 unless an item is named. The engine value is cast to Byte, so a field
		// value of any other type throws ClassCastException.
		byte itemNature = 0;
		if (itemCode > 0) {

			itemNature = (Byte)inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity()
					.getCompCode(), "ItemMaster", "itemNature", itemCode);
		}
		// setItemClause is chosen by case. itemNature 2 matches the code against i.setItemCode.
		// Any other named item matches i.itemCode, and under reportId 1 also requires setItemCode
		// 0. With no item, reportId 1 keeps non-set rows in the group tree; any other reportId
		// matches b.accGroupCode to groupCode exactly.
		if(itemNature==2) {
			setItemClause = " And i.setItemCode =:itemCode ";
		}else if (itemCode > 0 ) {
			if(reportId==1) {
				setItemClause = " And i.itemCode =:itemCode And i.setItemCode =0 ";
			}else {
				setItemClause =" And i.itemCode =:itemCode ";
			}
		}else {
			if(reportId==1) {
				setItemClause =" And i.setItemCode =0 And b.groupCode in (:groupList)";
			}else {
				setItemClause ="  And b.accGroupCode =:groupCode";
				
			}
		}
		// For a set-item listing of a member other than the set itself, the clause is replaced so
		// that both the set code and the member code must match.
		if(forSetItem && setItemCode>0 && itemCode!=setItemCode){
			setItemClause=" AND  i.setItemCode=:setItemCode And i.itemCode=:itemCode ";        
		}
		
		String showOrderFilter="";
		// As in the stock query, the order filter reaches only the inward and outward label CASE
		// columns.
		if(showOrder==1){//order item is not displayed
			showOrderFilter=" and i.orderItemReferenceCode =0";
		}
		
		String labelNoFilter="";
		String orderDeliveryFilter="";
		
		// Quantity expressions default to the plain columns. labelNo 2 swaps in sums that include
		// break quantities.
		String qtyInPcs = " i.qtyInPacking ";
		String qtyInGross = " i.qtyInUnitGross ";
		String qtyInNet = " i.qtyInUnitNet ";
		String qtyInFine = " i.qtyInUnitFine ";
		
		// labelled rows also count their break quantities
		if (labelNo==2) {
			 qtyInPcs = " (i.qtyInPacking+i.breakPackingQty) ";
			 qtyInGross = " (i.qtyInUnitGross + i.breakQtyInUnitGross) ";
			 qtyInNet = " (i.qtyInUnitNet+i.breakQtyInUnitNet) ";
			 // Fine weight grows in proportion to net weight. For example, fine 10, net 20 and
			 // break net 5 give 10 + 10*5/20 = 12.5. The fine columns wrap this in COALESCE, so a
			 // null result reads as 0.000.
			 qtyInFine =" (i.qtyInUnitFine + ((i.qtyInUnitFine * i.breakQtyInUnitNet) /i.qtyInUnitNet)) ";
			 // labelNo 2 also restricts the listing to labelled rows, the only rows whose break
			 // quantities are added above.
			 labelNoFilter =" and i.labelNo > 0 ";
		}else if (labelNo==3) {
			labelNoFilter=" and i.labelNo = 0 and "
					+ " NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		
		// orderDelivery 2 keeps rows linked to an order item, 3 keeps rows without one, and any
		// other value applies no order filter.
		if(orderDelivery==2) {
			orderDeliveryFilter="and i.orderItemReferenceCode > 0 ";
		}else if (orderDelivery==3) {
			orderDeliveryFilter="and i.orderItemReferenceCode = 0 ";
		}

		StringBuilder strQuery = new StringBuilder(10000);
		// voucherNo joins series and number with '-', so series "A" and number 12 give "A-12". A
		// null docNo reads as '' and a null purity as 0.00.
		strQuery.append(" SELECT i.ownCode AS ownCode,i.documentOwnCode AS DocumentOwnCode ,"
				+ "i.documentDate as documentDate,i.voucherSeries||'-'||i.voucherNo AS voucherNo,  COALESCE(i.docNo,'') AS docNo , "
				+ "COALESCE(i.purity,0.00) AS purity , "
				+ "(CASE  WHEN i.transactionType=1 "
				+ oppositFilter1 +  " THEN " + qtyInPcs +
				" ELSE 0 END) AS inwardpcs,  "
				+ "(CASE WHEN i.transactionType=1  AND  i.labelNo>0  and b.isMultiQuantity=0 ");
		// The inward label column adds 1 for a transactionType 1 row with labelNo above 0 for an
		// item whose isMultiQuantity is 0. Unlike the quantity columns, oppositFilter1 is not part
		// of its condition.
		strQuery.append(showOrderFilter);
		strQuery.append( " THEN 1 ELSE 0 END) AS inwardlabel, "
				+ "(CASE WHEN i.transactionType=1 ");
		// oppositFilter1 sits inside the CASE condition, so a row failing the opposite test shows
		// 0 in that column rather than being dropped from the listing.
		strQuery.append( oppositFilter1+ " THEN ");
		strQuery.append( qtyInGross+"  ELSE 0 END) AS inwardgrosswt, ");
		
	    strQuery.append("(CASE WHEN i.transactionType=1  ");
		strQuery.append( oppositFilter1 + "THEN " );
		strQuery.append(qtyInNet+"  ELSE 0 END) AS inwardnetwt, " );
		
		// Fine weight may be null on a row, so both fine columns are wrapped in COALESCE and
		// report 0.000 instead.
		strQuery.append("COALESCE(CASE WHEN i.transactionType=1  ");
		strQuery.append( oppositFilter1 + "THEN " );
		strQuery.append(qtyInFine+"  ELSE 0 END,0.000) AS inwardFineWt, " );
		
		strQuery.append("(CASE WHEN i.transactionType=2 ");
		strQuery.append(oppositFilter1 + " THEN ");
		strQuery.append(qtyInPcs + " ELSE 0 END) AS outwardpcs, ");
		
	    strQuery.append("(CASE WHEN i.transactionType=2  AND  i.labelNo>0  and b.isMultiQuantity=0  ");
	    strQuery.append(showOrderFilter +"  THEN 1 ELSE 0 END) AS outwardlabel, ");
	    
		strQuery.append("(CASE WHEN i.transactionType=2 ");
		strQuery.append(oppositFilter1 + " THEN ");
		strQuery.append(qtyInGross+"  ELSE 0 END) AS outwardgrosswt, ");
		
		strQuery.append("(CASE WHEN i.transactionType=2 "+ oppositFilter1 +" THEN ");	
		strQuery.append(qtyInNet+"  ELSE 0 END) AS outwardnetwt, " );
		
		strQuery.append("COALESCE(CASE WHEN i.transactionType=2 ");
		strQuery.append(oppositFilter1 + " THEN " );
		strQuery.append(qtyInFine+"  ELSE 0 END,0.000) AS outwardFineWt, ");
		
		// The LEFT JOIN to i1 picks movements sharing i's ownCode with voucherTypeCode 2, 22 or
		// 23, and SupplierMaster gives their supplier name. A row without such a partner still
		// appears with an empty supplierNm. Each matching partner yields its own output row.
		strQuery.append("i.itemCode AS itemcode,"
				+ "i.voucherMasterCode As voucherMasterCode,"
				+ "i.barCode As barCode,  COALESCE(i1.supplierCode,0), "
				+ " COALESCE(s.name,'') AS supplierNm, "
				+ " COALESCE(i.orderNo ,'') AS orderNo, "
				+ " i.documentMasterCode AS docMasterCode , "
				+ " COALESCE(0 ,'') AS docMasterDescription "
				+ " FROM InventoryMovement i "
				+ " join i.itemMaster AS  b "
				+ " LEFT JOIN InventoryMovement i1  ON i.compCode =i1.compCode AND i.tenantCode=i1.tenantCode AND i.id.ownCode=i1.id.ownCode "
				+ " AND i1.voucherTypeCode IN (2,22,23) "
				+ " LEFT JOIN SupplierMaster s  ON i1.compCode=s.id.compCode AND i1.tenantCode=s.id.tenantCode AND i1.supplierCode =s.id.masterCode "
				+ " WHERE i.tenantCode= :tenantCode AND  i.compCode= :compCode AND i.cancelFlag=0   "
				+ "and  i.entryClubPosition in(1,2) "
				+ " and i.finYearCode =:finYearCode ");
		// The optional filters follow the fixed WHERE in this order. Each starts with "and", so
		// their order does not change the result.
		strQuery.append( labelNoFilter );
		strQuery.append( orderDeliveryFilter );
		strQuery.append( oppositFilter );
		strQuery.append( setItemClause );
		// The period bound sits in the WHERE, so every listed row is dated between fromDate and
		// toDate inclusive.
		strQuery.append( "  AND i.documentDate BETWEEN :fromDate AND :toDate " );
		strQuery.append( locationStr );
		strQuery.append( docMasterFilter );
		strQuery.append( voucherMasterFilter );
		strQuery.append( categoyFilter );

		
		// Built with createQuery, so the text is HQL over the InventoryMovement and SupplierMaster
		// entities, not table names.
		Query hqlQuery = inventoryDataRepository.createQuery(strQuery.toString());
		hqlQuery.setParameter("tenantCode",  tenantcIdentity.getTenantCode() );
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// :itemCode is bound in each case whose clause names it: a named non-set item, a set item
		// (itemNature 2), and the set-member override. A repeated binding only replaces the value.
		if(itemNature != 2  && itemCode>0) {
		       hqlQuery.setParameter("itemCode", itemCode);
		}
		if(itemNature == 2 ) {
		       hqlQuery.setParameter("itemCode", itemCode);
		}

		if(forSetItem && setItemCode>0 && itemCode!=setItemCode){
			hqlQuery.setParameter("itemCode",itemCode);
		}

		// This is exactly the case that built the opposite filters, so :subLocationList1 and
		// :skipInReport are bound only when the text contains them. skipInReport is bound as
		// false.
		if(!internalLocation && locationCode!=0 ) {
			hqlQuery.setParameterList("subLocationList1", subLocationList1);
			hqlQuery.setParameter("skipInReport", false);
		}
		// Matches locationStr, which is added only for a positive location code.
		if(locationCode>0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);			
		}
		if(forSetItem && setItemCode>0 && itemCode!=setItemCode){
			hqlQuery.setParameter("setItemCode",setItemCode);
		}

		// Group bindings follow the item-less clause: :groupList for reportId 1 and :groupCode for
		// reportId 2.
		if(itemNature != 2  && itemCode==0 ) {
			if(reportId==1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if(reportId==2) {
				hqlQuery.setParameter("groupCode", groupCode);
		}}

		// ALIAS_TO_ENTITY_MAP turns each row into a map from column alias to value. Later code
		// reads columns by these exact alias strings.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> itemTransactionList = hqlQuery.list();

		String[] keys = {"ownCode"};
		// Rows are reordered on ownCode by the list utility, with its flag set to true, before
		// they are returned.
		itemTransactionList=listUtility.getSortedListOnPassedKeys(itemTransactionList, keys,true);
		
		return itemTransactionList;
	}

	/*
	 * Builds the item-wise MRP stock details report: runs the opening-balance and
	 * movement queries, merges the MRP amounts, derives closing quantities, labels
	 * and amounts, and returns the sorted, formatted rows.
	 */
	@SuppressWarnings({ "deprecation" })
	@Override
	public List<Map<String, Object>> getItemwiseMRPDetails(LocalDate fromDate, LocalDate toDate,
														   int groupCode, int locationCode, int itemCode, boolean internalLocation, int reportType,
														   int showOrder, boolean forBrowse, int labelNo, int orderDelivery, int reportId) {

		// subLocationList is tested against a.locationCode in both queries. subLocationList1 feeds
		// only the opposite-location tests of the movement query.
		List<Integer> subLocationList = new ArrayList<>();
		List<Integer> subLocationList1 = new ArrayList<>();
		// One tenant identity supplies tenant, company and financial year; the movement query
		// below binds tenant and company only.
		TenantIdentity tenantcIdentity = this.inventoryDataRepository.getTenantIdentity();
		String locationFilter = "";
		String oppositFilter1 = "";
		String oppositFilter = "";
		String oppositFilter2 = "";


		// Both branches use the same filter text. They differ only in whether the list holds the
		// getChilds codes (reportType 0) or just locationCode.
		if (locationCode != 0) {
			subLocationList = new ArrayList<>();

			if (reportType == 0) {
				subLocationList = inventoryDataRepository.getChilds(
						"com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
				locationFilter = " and a.locationCode in(:subLocationList)  ";
			} else {
				subLocationList.add(locationCode);
				locationFilter = " and a.locationCode in(:subLocationList)  ";
			}
		} else {
			locationFilter = "";
		}

		String showOrderFilter = "";
		// Used in the inward and outward label sums of the movement query. The opening labels
		// subtract the order label balance columns instead.
		if (showOrder == 1) {
			showOrderFilter = " and a.orderItemReferenceCode =0 ";
		}


		List<Integer> groupList = new ArrayList<>();
		// an always-true condition keeps the WHERE clause valid when no group filter applies
		String groupFilter = " 1=1 ";
		if (groupCode != 0) {
			groupList = new ArrayList<>();

				groupList = inventoryDataRepository.getChilds(
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
				// reportId 1 filters on the group tree and reportId 2 on the exact account group.
				// Any other reportId leaves the always-true condition, and no group parameter is
				// bound for it.
				if(reportId == 1) {
					groupFilter = " b.groupCode in (:groupList) ";
				}else if(reportId == 2) {
					groupFilter = " b.accGroupCode =:groupCode ";
				}

		} else {
			groupFilter = " 1=1 ";
		}


		String internalLocationClause;
		// The grouping decides row identity: per item and location with internalLocation,
		// otherwise per item. addMrpAmountToList matches rows on the same keys.
		if (internalLocation == true) {
			internalLocationClause = " group by a.itemCode,a.locationCode";
		} else {
			internalLocationClause = "  group by a.itemCode";
		}

		// Three opposite filters are built. oppositFilter1 goes in the pieces, outward label and
		// outward MRP sums. oppositFilter2, which lets voucherTypeCode 10 rows through, goes in
		// the inward label and inward MRP sums. oppositFilter goes in the WHERE.
		if (internalLocation == false && locationCode != 0) {
			//get all locations under passed location
			subLocationList1 = inventoryMasterService
					.getChildList(locationCode,
							"com.acme.inventory.core.persistence.document.LocationMaster", false);

			oppositFilter1 = " and (a.oppositeLocationCode NOT IN(:subLocationList1) and a.skipInReport=:skipInReport) ";
			oppositFilter2 = " and (a.oppositeLocationCode NOT IN(:subLocationList1) OR a.voucherTypeCode=10 ) and a.skipInReport=:skipInReport ";

			if (showOrder == 1) {
				oppositFilter = " and ( (a.oppositeLocationCode NOT IN(:subLocationList1) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10  Or (a.voucherTypecode=9 and a.tag Like 'Book%' and a.documentTemplatecode=3)) ";
			}

			else {
				oppositFilter = " and ( (a.oppositeLocationCode NOT IN(:subLocationList1) and a.skipInReport=:skipInReport) OR a.voucherTypeCode=10) ";
			}
		}

		boolean addIndex = false;
		String primeIndexClause = "";

		// The period length picks the index hint. 1 to 10 April is 9 days, more than 7, so the
		// primary index is used; 1 to 5 April is 4 days, so By_Date is used.
		long days = ChronoUnit.DAYS.between(fromDate, toDate);
		if (days > 7) {
			addIndex = true;
		} else {
			addIndex = false;
		}
		if (addIndex) {
			primeIndexClause = " use index (primary) ";
		} else {
			primeIndexClause = " use index (By_Date) ";
		}


		// Opening query over item_daily_balance. Per item, and per location in internal mode, it
		// nets in against out balances dated before fromDate. Labels use inQtyInLabels minus
		// orderInQtyInLabels against the out counterparts for items whose isMultiQuantity is 0.
		// openingMrp nets inItemAmount against outItemAmount.
		StringBuilder strQuery1 = new StringBuilder(300);
		strQuery1.append(
				" SELECT   a.itemCode AS itemCode, b.name AS itemName, b.itemSubTypeCode AS itemType, l.masterCode AS locationCode, l.name AS location, "
						+ " b.groupCode AS groupCode,b.groupName AS groupname, SUM(("
						+ "CASE  WHEN a.balDate < :fromDate THEN inQtyInPacking ELSE 0 " + " END "
						+ ") - ( CASE WHEN a.balDate < :fromDate THEN outQtyInPacking ELSE 0"
						+ " END )) AS openingpcs,"

				+ " SUM((CASE  WHEN a.balDate < :fromDate AND b.isMultiQuantity = 0  THEN (inQtyInLabels - orderInQtyInLabels )"
						+ " ELSE 0.000 END ) - ( CASE  WHEN a.balDate < :fromDate AND b.isMultiQuantity = 0  "
						+ "THEN (outQtyInLabels - orderOutQtyInLabels ) ELSE 0.000 END )) AS openinglabel,"

				+ " SUM(("

				+ "CASE  WHEN a.balDate < :fromDate THEN a.inItemAmount ELSE 0 " + " END "
				+ ")  -"
				+ "( CASE WHEN a.balDate < :fromDate THEN a.outItemAmount " + "ELSE 0 END )) AS openingMrp"

				+ " FROM item_daily_balance a JOIN item_master b "
				+ " ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND b.masterCode = a.itemCode"
				+ " JOIN location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode "
				+ " AND l.masterCode = a.locationCode" + " WHERE ");
		// groupFilter directly follows WHERE. That is why its default is the always-true " 1=1 "
		// and why it carries no leading "and".
		strQuery1.append(groupFilter);
		// Only items whose stockMaintainanceMethod is not 3 and whose valueCalculationMethod is 1
		// enter the report, in both queries.
		strQuery1.append(" AND a.tenantCode =:tenantCode " + " AND a.compCode =:compCode "
				+ " AND a.finYearCode =:finYearCode  "
				+ " AND b.stockMaintainanceMethod <> 3  " + " AND b.valueCalculationMethod = 1 ");

		// The WHERE also requires balDate before fromDate, so an item with no earlier balance has
		// no opening row here. addMrpAmountToList appends such items from the movement rows.
		strQuery1.append(" "
				+ " AND a.balDate < :fromDate ");

		strQuery1.append(locationFilter);

		strQuery1.append(internalLocationClause);

		// createSQLQuery runs native SQL, so names here are tables and columns, not entities.
		Query hqlQuery1 = this.inventoryDataRepository
				.createSQLQuery(strQuery1.toString());
		hqlQuery1.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery1.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery1.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		// The group binding mirrors the groupFilter choice above, since binding a name the text
		// lacks would fail.
		if (groupCode != 0) {
			if(reportId == 1) {
				hqlQuery1.setParameterList("groupList", groupList);
			}else if(reportId == 2) {
				hqlQuery1.setParameter("groupCode", groupCode);
			}
		}

		hqlQuery1.setParameter("fromDate", fromDate);
		// Bound whenever a location was given, matching locationFilter.
		if (locationCode != 0) {
			hqlQuery1.setParameterList("subLocationList", subLocationList);
		}

		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// Opening rows, one per item (and location), later serve as the base list that the
		// movement figures are merged into.
		List<Map<String, Object>> openingList = hqlQuery1.list();

		// Movement query over inventory_movement for the period. It first gives aggregate inward
		// and outward pieces, labels and MRP. It then breaks the same movements into named
		// buckets, each with Pcs, Label and Amt columns, chosen by voucherTypeCode and
		// documentTemplateCode.
		StringBuilder strQuery = new StringBuilder(30000);

		// MRP sums take rows that are labelled or whose item has BatchCreationMethod 2.
		// voucherTypeCode 5 rows with a positive salesRate add qty times rate, so 2 pieces at 150
		// add 300; other rows add item amount plus the clubbed service and clubbed item amounts.
		// itemCode and locationCode also appear as itemcode and locationCode1, which are separate
		// map keys.
		strQuery.append("SELECT  b.itemSubTypeName AS itemSubTypeName, b.itemSubTypeCode AS itemType, a.itemCode AS itemCode,  "
				+ "a.locationCode AS locationCode, b.name AS itemName, a.itemCode AS itemcode,a.locationCode AS locationCode1,"
				+ "b.groupCode AS groupCode, b.groupName AS groupname,"
				+ "l.name AS location,  "
			
				+ "SUM(CASE WHEN a.transactionType = 1 "+ oppositFilter1 + " THEN a.qtyInPacking ELSE 0.00  END  ) AS inwardpcs, "
				+ "SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 AND b.isMultiQuantity = 0 "+ showOrderFilter + oppositFilter2 + " THEN 1 ELSE 0 END ) AS inwardlabel,"
				+ " SUM(CASE WHEN a.transactionType = 1 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2) " + oppositFilter2 + " "
				+ "THEN(CASE WHEN a.voucherTypeCode = 5 AND a.salesRate > 0 THEN a.qtyInPacking * "
				+ "a.salesRate  ELSE a.clubbedServiceChargesAmount + a.clubbedItemAmount + a.itemAmount END ) ELSE 0 END) AS inwardMrp,"
			
				+ " SUM(CASE WHEN a.transactionType = 2 "+ oppositFilter1 + " THEN a.qtyInPacking ELSE 0 END) AS outwardpcs, "
				+ "SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 " + showOrderFilter + oppositFilter1 + " THEN 1 ELSE 0  END ) AS outwardlabel, "
				+ "SUM(CASE WHEN a.transactionType = 2 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 ) " + oppositFilter1 + " "
				+ "THEN (CASE WHEN a.voucherTypeCode = 5 AND a.salesRate > 0 THEN a.qtyInPacking * a.salesRate  ELSE a.clubbedServiceChargesAmount + a.clubbedItemAmount + a.itemAmount END) ELSE 0 END) AS outwardMrp, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.documentTemplateCode = 1 AND a.VoucherTypeCode = 2 THEN a.QtyInPacking "
				+ "ELSE 0.000 END) AS rdPurchasePcs,  "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode = 1 AND a.VoucherTypeCode = 2 AND a.labelNo > 0"
				+ "  AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0 END ) AS rdPurchaseLabel, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode = 1 AND a.VoucherTypeCode = 2 AND "
				+ "(a.labelNo > 0 OR b.BatchCreationMethod = 2)"
				+ " THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END) AS rdPurchaseAmt, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode IN (2, 3, 4, 6, 30, 86, 5)"
				+ " AND a.VoucherTypeCode = 2 THEN a.QtyInPacking ELSE 0.000 END) AS urdPurchasePcs, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) AND "
				+ "a.VoucherTypeCode = 2 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0"
				+ " THEN 1 ELSE 0.000 END) AS urdPurchaseLabel, "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.DocumentTemplateCode IN (2, 3, 4, 6, 30, 86, 5) "
				+ "AND a.VoucherTypeCode = 2 AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + "
				+ "a.clubbedServiceChargesAmount + a.clubbedItemAmount  ELSE 0.000 END) AS urdPurchaseAmt,  "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND ( a.VoucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31 AND"
				+ " a.vouchertypecode = 7 ) ) THEN a.QtyInPacking ELSE 0.000 END ) AS custOrderPcs,"
			
				+ " SUM(CASE  WHEN a.transactionType = 1 AND "
				+ "(a.VoucherTypeCode IN (19, 4) OR (a.documentTemplateCode = 31  AND a.vouchertypecode = 7))"
				+ "AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0  THEN 1 ELSE 0.000 END) AS "
				+ "custOrderLabel, SUM(CASE  WHEN a.transactionType = 1 AND (a.VoucherTypeCode IN (19, 4) OR "
				+ "(a.documentTemplateCode = 31 AND a.vouchertypecode = 7 ) ) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 ) "
				+ "THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END)"
				+ " AS custOrderAmt,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 23 "
				+ "THEN a.QtyInPacking ELSE 0.000 END) AS goldIssueRecPcs,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 23 AND a.labelNo > 0 AND b.isMultiQuantity = 0  "
				+ "AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS goldIssueRecLabel,  SUM(CASE  WHEN a.transactionType = 1 AND "
				+ "a.VoucherTypeCode = 23 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2  ) THEN a.itemAmount + "
				+ "a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END) AS goldIssueRecAmt,  "
			
				+ "SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 7 AND a.DocumentTemplateCode NOT IN (53, 31) "
				+ "THEN a.QtyInPacking ELSE 0.000 END) AS stockInwPcs, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 7  "
				+ "AND a.DocumentTemplateCode NOT IN (53, 31) AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 "
				+ "THEN 1 ELSE 0.000 END) AS stockInwLabel, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 7  "
				+ "AND a.DocumentTemplateCode NOT IN (53, 31) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2)  THEN "
				+ "a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END) AS stockInwAmt, "
			
				+ " SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 6 THEN a.QtyInPacking "
				+ " ELSE 0.000 END) AS salesReturnPcs,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 6 AND a.labelNo > 0 AND b.isMultiQuantity = 0  "
				+ "AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS salesReturnLabel, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode = 6 "
				+ "AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount  "
				+ "ELSE 0.000 END) AS salesReturnAmt, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (9) THEN a.QtyInPacking  "
				+ "ELSE 0.000 END) AS transferInPcs,  SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (9)  AND a.labelNo > 0  "
				+ "AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS transferInLabel,  SUM(CASE  WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode IN (9) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + a.clubbedServiceChargesAmount + "
				+ "a.clubbedItemAmount ELSE 0.000 END ) AS transferInAmt, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (10) THEN a.QtyInPacking "
				+ "ELSE 0.000 END ) AS labelInPcs, SUM(CASE  WHEN a.transactionType = 1 AND a.VoucherTypeCode IN (10) AND a.labelNo > 0 AND "
				+ "b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END) AS labelInLabel, SUM(CASE  WHEN a.transactionType = 1 "
				+ "AND a.VoucherTypeCode IN (10) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN a.itemAmount "
				+ "+ a.clubbedServiceChargesAmount + a.clubbedItemAmount  ELSE 0.000 END) AS labelInAmt, "
			
				+ "SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 22 THEN a.qtyInPacking ELSE 0.000 END ) AS "
				+ "goldIssuePcs,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 22 AND a.labelNo > 0 AND b.isMultiQuantity = 0  "
				+ "AND a.orderItemReferenceCode = 0  THEN 1  ELSE 0.000 END ) AS goldIssueLabel, SUM(CASE  WHEN a.transactionType = 2 AND "
				+ "a.VoucherTypeCode = 22 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN a.itemAmount + "
				+ "a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END ) AS goldIssueAmt,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 5 THEN a.qtyInPacking "
				+ "ELSE 0.000  END ) AS netSalePcs,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 5 AND a.labelNo > 0 AND "
				+ "b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END ) AS netSaleLabel, SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.VoucherTypeCode = 5 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN ( CASE WHEN a.SalesRate > 0 THEN "
				+ "a.SalesRate * a.QtyInPacking ELSE a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount  END "
				+ ")ELSE 0.000 END) AS netSaleAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.DocumentTemplateCode <> 54  "
				+ "AND a.VoucherTypeCode = 8 THEN a.qtyInPacking ELSE 0.000  END ) AS stockOutPcs, SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.DocumentTemplateCode <> 54 AND a.VoucherTypeCode = 8 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0"
				+ " THEN 1 ELSE 0.000 END ) AS stockOutLabel, SUM(CASE  WHEN a.transactionType = 2 AND a.DocumentTemplateCode <> 54 AND a.VoucherTypeCode = 8 "
				+ "AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 ) THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount "
				+ "ELSE 0.000 END) AS stockOutAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 20 THEN a.QtyInPacking "
				+ "ELSE 0.000 END ) AS orderRetPcs, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 20 AND a.labelNo > 0 AND "
				+ "b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000 END ) AS orderRetLabel,  SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.VoucherTypeCode = 20 AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2 )THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount "
				+ "ELSE 0.000 END) AS orderRetAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 3 THEN a.qtyInPacking ELSE 0.000 END ) AS purRetPcs, "
				+ "SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 3 AND a.labelNo > 0 AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 "
				+ "THEN 1 ELSE 0.000  END ) AS purRetLabel, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode = 3 AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )"
				+ "THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END ) AS purRetAmt, SUM(CASE  WHEN a.transactionType = 2 AND "
				+ "a.VoucherTypeCode IN (9) THEN a.qtyInPacking ELSE 0.000 END ) AS tranferOutPcs, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (9) "
				+ "AND a.labelNo > 0 AND b.isMultiQuantity = 0  AND a.orderItemReferenceCode = 0 THEN 1 ELSE 0.000  END) AS tranferOutLabel, SUM(CASE  WHEN a.transactionType = 2 "
				+ "AND a.VoucherTypeCode IN (9) AND ( a.labelNo > 0 OR b.BatchCreationMethod = 2) THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 "
				+ "END) AS tranferOutAmt, SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (10) THEN a.qtyInPacking  ELSE 0.000 END ) AS labelOutPcs, "
				+ "SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (10) AND a.labelNo > 0  AND b.isMultiQuantity = 0 AND a.orderItemReferenceCode = 0 "
				+ "THEN 1 ELSE 0.000 END) AS labelOutLabel,  SUM(CASE  WHEN a.transactionType = 2 AND a.VoucherTypeCode IN (10) AND (a.labelNo > 0 OR b.BatchCreationMethod = 2 )"
				+ " THEN a.itemAmount + a.clubbedServiceChargesAmount + a.clubbedItemAmount ELSE 0.000 END ) AS labelOutAmt FROM  inventory_movement AS a USE INDEX (By_Date) ");
		// Appended directly after the fixed "USE INDEX (By_Date)" that ends the FROM text above.
		strQuery.append(primeIndexClause);
		// The item_master and location_master joins supply names, groups and the item flags tested
		// in the sums. The left joins reach inventory_batchstock and, through its
		// inventoryMovementOwnCode, an inward movement with the same labelNo.
		strQuery.append(" JOIN item_master AS b ON a.compCode = b.compCode  AND a.tenantCode = b.tenantCode AND a.itemCode = b.masterCode JOIN "
				+ "location_master AS l ON a.compCode = l.compCode AND a.tenantCode = l.tenantCode AND a.locationCode = l.masterCode "
				+ "LEFT JOIN inventory_batchstock c ON a.compCode = c.compCode  AND a.tenantCode = c.tenantCode AND a.batchCode = c.ownCode  ");
		strQuery.append("LEFT JOIN inventory_movement d  ON a.compCode = d.compCode AND a.tenantCode = d.tenantCode  "
				+ "AND IFNULL(c.inventoryMovementOwnCode, 0) = d.ownCode AND d.transactionType = 1 AND d.labelNo = a.labelNo AND a.finYearCode = d.finYearCode "
				+ " WHERE ");
		// groupFilter again follows WHERE directly, which needs its " 1=1 " default.
		strQuery.append(groupFilter);		
		// Only entryClubPosition 1 rows with cancelFlag 0 and documentDate within the period are
		// summed.
		strQuery.append(" AND b.valueCalculationMethod = 1" + locationFilter+ oppositFilter
				+ " AND a.tenantCode =:tenantCode AND a.compCode =:compCode AND a.cancelFlag = 0 "
				+ " AND b.stockMaintainanceMethod <> 3 AND a.documentDate BETWEEN :fromDate "
				+ " AND :toDate  AND a.entryClubPosition = 1");
			strQuery.append(internalLocationClause);

		Query hqlQuery = this.inventoryDataRepository
				.createSQLQuery(strQuery.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		// Bindings mirror the clauses: group by reportId, location whenever a code was given, and
		// skipInReport with subLocationList1 only when the opposite filters exist.
		if (groupCode != 0) {
			if(reportId == 1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if(reportId == 2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		if (locationCode != 0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}

		if (internalLocation == false && locationCode != 0) {
			hqlQuery.setParameter("skipInReport", false);
			hqlQuery.setParameterList("subLocationList1",
					subLocationList1);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// One row per item (and location) that moved in the period, with the aggregate and bucket
		// columns.
		List<Map<String, Object>> itemwiseMRPList = hqlQuery.list();

		// The merge keeps the opening rows as the base list. Each gets the movement figures of its
		// item (and location), and items that only moved in the period are appended with zero
		// openings.
		itemwiseMRPList = addMrpAmountToList(openingList,
				itemwiseMRPList, "itemCode", "locationCode", internalLocation);

		// forBrowse derives closing from the aggregate inward and outward columns. Otherwise
		// closing comes from the bucket totals computed below, which are also stored on the row.
		if (forBrowse) {
			for (Map<String, Object> map : itemwiseMRPList) {
				// Values are read through toString and parsed as double, so every row must carry
				// these keys. A missing key throws NullPointerException.
				double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
				double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
				double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
				// For example, openingpcs 5, inwardpcs 3 and outwardpcs 2 give closingpcs 6.0,
				// stored as a Double.
				double closingpcs = openingPcs + inwardpcs - outwardpcs;
				map.put("closingpcs", closingpcs);

				double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
				double inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
				double outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
				double closinglabel = openinglabel + inwardlabel - outwardlabel;
				map.put("closinglabel", closinglabel);

				double openingMrp = Double.parseDouble(map.get("openingMrp").toString());
				double inwardMrp = Double.parseDouble(map.get("inwardMrp").toString());
				double outwardMrp = Double.parseDouble(map.get("outwardMrp").toString());
				// closingMrp uses the aggregate MRP columns, which apply the opposite filters,
				// unlike the bucket amounts.
				double closingMrp = openingMrp + inwardMrp - outwardMrp;
				map.put("closingMrp", closingMrp);
			}
		} else {
			// Detailed mode sums eight inward and seven outward buckets per measure, then closing
			// is opening plus the inward total minus the outward total. For example, openingpcs 5,
			// rdPurchasePcs 2 and netSalePcs 1 give closingpcs 6.
			for (Map<String, Object> map : itemwiseMRPList) {
				// Openings
				double openingPcs = Double.parseDouble(map
						.get("openingpcs").toString());

				double openinglabel = Double.parseDouble(map
						.get("openinglabel").toString());
				double openingMrp = Double.parseDouble(map
						.get("openingMrp").toString());

				// Inward pcs
				double rdPurchasePcs = Double.parseDouble(map
						.get("rdPurchasePcs").toString());
				double urdPurchasePcs = Double.parseDouble(map
						.get("urdPurchasePcs").toString());
				double goldIssueRecPcs = Double.parseDouble(map
						.get("goldIssueRecPcs").toString());
				double custOrderPcs = Double.parseDouble(map
						.get("custOrderPcs").toString());
				double stockInwPcs = Double.parseDouble(map
						.get("stockInwPcs").toString());
				double salesReturnPcs = Double
						.parseDouble(map
								.get("salesReturnPcs").toString());
				double transferInPcs = Double
						.parseDouble(map
								.get("transferInPcs").toString());
				double labelInPcs = Double.parseDouble(map
						.get("labelInPcs").toString());

				// Total of the eight inward piece buckets, stored on the row as totInwardPcs for
				// display beside closing.
				double totInwardPcs = rdPurchasePcs + urdPurchasePcs
						+ goldIssueRecPcs + custOrderPcs + stockInwPcs
						+ salesReturnPcs + transferInPcs + labelInPcs;
				map.put("totInwardPcs", totInwardPcs);

				// Inward labels
				double rdPurchaseLabel = Double
						.parseDouble(map
								.get("rdPurchaseLabel").toString());
				double urdPurchaseLabel = Double
						.parseDouble(map
								.get("urdPurchaseLabel").toString());
				double goldIssueRecLabel = Double.parseDouble(map
						.get("goldIssueRecLabel").toString());
				double custOrderLabel = Double.parseDouble(map
						.get("custOrderLabel").toString());
				double stockInwLabel = Double
						.parseDouble(map
								.get("stockInwLabel").toString());
				double salesReturnLabel = Double.parseDouble(map
						.get("salesReturnLabel").toString());
				double transferInLabel = Double.parseDouble(map
						.get("transferInLabel").toString());
				double labelInLabel = Double
						.parseDouble(map
								.get("labelInLabel").toString());

				// Inward labels total the same eight buckets. Each bucket counts labelled rows of
				// non-multi-quantity items with orderItemReferenceCode 0.
				double totInwardLabel = rdPurchaseLabel + urdPurchaseLabel
						+ goldIssueRecLabel + custOrderLabel + stockInwLabel
						+ salesReturnLabel + transferInLabel + labelInLabel;
				map.put("totInwardLabel", totInwardLabel);

				// Inward Amount
				double rdPurchaseAmt = Double.parseDouble(map
						.get("rdPurchaseAmt").toString());
				double urdPurchaseAmt = Double.parseDouble(map
						.get("urdPurchaseAmt").toString());
				double goldIssueRecAmt = Double.parseDouble(map
						.get("goldIssueRecAmt").toString());
				double custOrderAmt = Double.parseDouble(map
						.get("custOrderAmt").toString());
				double stockInwAmt = Double.parseDouble(map
						.get("stockInwAmt").toString());
				double salesReturnAmt = Double.parseDouble(map
						.get("salesReturnAmt").toString());
				double transferInAmt = Double.parseDouble(map
						.get("transferInAmt").toString());
				double labelInAmt = Double.parseDouble(map
						.get("labelInAmt").toString());

				// Inward amounts total the eight bucket amounts. For example, rdPurchaseAmt 1000
				// and salesReturnAmt 200 give totInwardAmt 1200.
				double totInwardAmt = rdPurchaseAmt + urdPurchaseAmt
						+ goldIssueRecAmt + custOrderAmt + stockInwAmt
						+ salesReturnAmt + transferInAmt + labelInAmt;
				map.put("totInwardAmt", totInwardAmt);

				// Outward pcs
				double goldIssuePcs = Double.parseDouble(map
						.get("goldIssuePcs").toString());
				double netSalePcs = Double.parseDouble(map
						.get("netSalePcs").toString());
				double stockOutPcs = Double.parseDouble(map
						.get("stockOutPcs").toString());
				double orderRetPcs = Double.parseDouble(map
						.get("orderRetPcs").toString());
				double purRetPcs = Double.parseDouble(map
						.get("purRetPcs").toString());
				double tranferOutPcs = Double.parseDouble(map
						.get("tranferOutPcs").toString());
				double labelOutPcs = Double.parseDouble(map
						.get("labelOutPcs").toString());

				// Total of the seven outward piece buckets, which pairs with totInwardPcs for
				// closing.
				double totOutwardPcs = goldIssuePcs + netSalePcs
						+ stockOutPcs + orderRetPcs + purRetPcs
						+ tranferOutPcs + labelOutPcs;
				map.put("totOutwardPcs", totOutwardPcs);

				// Outward labels
				double goldIssueLabel = Double.parseDouble(map
						.get("goldIssueLabel").toString());
				double netSaleLabel = Double.parseDouble(map
						.get("netSaleLabel").toString());
				double stockOutLabel = Double.parseDouble(map
						.get("stockOutLabel").toString());
				double orderRetLabel = Double.parseDouble(map
						.get("orderRetLabel").toString());
				double purRetLabel = Double.parseDouble(map
						.get("purRetLabel").toString());
				double tranferOutLabel = Double.parseDouble(map
						.get("tranferOutLabel").toString());
				double labelOutLabel = Double.parseDouble(map
						.get("labelOutLabel").toString());

				// Outward labels use the same one-per-labelled-row rule as the inward buckets.
				double totOutwardLabel = goldIssueLabel + netSaleLabel
						+ stockOutLabel + orderRetLabel + purRetLabel
						+ tranferOutLabel + labelOutLabel;
				map.put("totOutwardLabel", totOutwardLabel);

				// Outward Amount
				double goldIssueAmt = Double.parseDouble(map
						.get("goldIssueAmt").toString());
				double netSaleAmt = Double.parseDouble(map
						.get("netSaleAmt").toString());
				double stockOutAmt = Double.parseDouble(map
						.get("stockOutAmt").toString());
				double orderRetAmt = Double.parseDouble(map
						.get("orderRetAmt").toString());
				double purRetAmt = Double.parseDouble(map
						.get("purRetAmt").toString());
				double tranferOutAmt = Double.parseDouble(map
						.get("tranferOutAmt").toString());
				double labelOutAmt = Double.parseDouble(map
						.get("labelOutAmt").toString());

				// Outward amounts, where netSaleAmt uses rate times quantity when SalesRate is
				// positive.
				double totOutwardAmt = goldIssueAmt + netSaleAmt
						+ stockOutAmt + orderRetAmt + purRetAmt
						+ tranferOutAmt + labelOutAmt;
				map.put("totOutwardAmt", totOutwardAmt);

				// Closing pcs
				double closingpcs = openingPcs + totInwardPcs - totOutwardPcs;
				map.put("closingpcs", closingpcs);

				// Closing Label
				double closinglabel = openinglabel + totInwardLabel - totOutwardLabel;
				map.put("closinglabel", closinglabel);

				// Closing Amount
				double closingMrp = openingMrp + totInwardAmt - totOutwardAmt;
				map.put("closingMrp", closingMrp);
			}
		}

		// Rows are sorted on itemType, then groupCode, then itemName.
		String[] keys = new String[] { "itemType", "groupCode", "itemName" };

		List<Map<String, Object>> formatedList = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> finalList = new ArrayList<Map<String, Object>>();
		formatedList = listUtility.getSortedListOnPassedKeys(itemwiseMRPList, keys, true);

		String[] keys1 = new String[] { "itemName", "groupname" };
		// The list utility formats the values under itemName and groupname, and the formatted list
		// is what the caller receives.
		finalList = listUtility.getListWithFormatedValueOfPassedKey(formatedList, keys1);

		return finalList;

	}

    /**
     * Merges per-item MRP and stock amount figures into an opening-balance list, filling
     * in zero defaults and adding rows for items that have no opening entry yet.
     */
    private List<Map<String, Object>> addMrpAmountToList(List<Map<String,Object>> openingList,List<Map<String,Object>> itemwiseMRPAmountList, String key1, String key2, boolean internalLocation) {
		
		// The first pass walks each opening row over the movement rows. A matching row copies its
		// figures and ends the scan with break, while each non-matching row visited before it
		// resets all figures to zero. A row therefore ends with the figures of its first match, or
		// with zeros when nothing matches.
		for(Map<String,Object> map : openingList) {
			// With no movement rows at all, the else branch at the end of this loop zeroes every
			// figure instead.
			if(itemwiseMRPAmountList.size()>0) {
				for(Map<String,Object> map1: itemwiseMRPAmountList) {
							// internalLocation matches on both keys (item and location), otherwise
							// on key1 alone. Keys compare through toString ignoring case, so an
							// Integer 7 and a BigInteger 7 match.
							if(internalLocation) {
								if(map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString()) && 
										map1.get(key2).toString().equalsIgnoreCase(map.get(key2).toString())){
				
												
												// The text "0.00" maps to BigDecimal.ZERO. Any other
												// text, including "0" or "0.000", is parsed and
												// keeps its own scale, so the value is still zero
												// but prints with more digits.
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
												
												// Amount columns test for zero with compareTo, so 0,
												// 0.00 and 0.000 all become BigDecimal.ZERO. A
												// non-zero amount is parsed again from its text.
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
												
												// Bucket pieces and labels use the same "0.00" text
												// test as the aggregate columns above.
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
												// Stops at the first matching movement row, so later
												// non-matching rows cannot reset the copied figures.
												break;
											}else {
												
												// Reached for each movement row visited before a
												// match. It writes zeros that a later match
												// overwrites, so an unmatched opening row still ends
												// with every key present.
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
								// Without internalLocation only key1 is compared, so every opening
								// location of an item takes the same movement row.
								if(map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
									
										// Same copy rules as the internal branch: the "0.00" text
										// test for pieces and labels, and compareTo for amounts.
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
										// The first match ends the scan, as in the internal
										// branch.
										break;
									}else{
										
										// Non-matching rows reset the figures, exactly as in the
										// internal branch, and a later match overwrites them.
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
				
				// No movement rows: every opening row gets zero movement figures, so later parsing
				// finds every key it reads.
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
		
		// openingListSize holds the movement list size and itemListSize the opening list size.
		// Both stay 0 for an empty list.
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
		if(openingListSize>0) {
			
			// This pass runs whenever the amount list has rows, so an amount item with no opening
			// row gets its own row. For example, opening items {A, B} and amount items {A, C}
			// produce a row for C.
			for(Map<String, Object> map1 : itemwiseMRPAmountList){
			
				// Reset for each movement row, so one match does not carry over to the next row.
				itemFound = false;
				// itemListSize is the opening size before any append. When it was 0, every
				// movement row is appended, duplicates included. Otherwise the scan also sees rows
				// appended earlier in this pass, so a repeated item code is added only once.
				if(itemListSize>0) {
					for(Map<String,Object> map : openingList) {
				
						if(internalLocation) {
							// Rows without an itemCode are skipped in the comparison instead of
							// throwing.
							if(map.get("itemCode") != null){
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
				if(!itemFound){
					// A fresh map is created for each appended row; reusing one would make every
					// appended entry the same object.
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
					
					// branchName is set, as an empty string, only on appended rows.
					newMap.put("branchName", "");
					newMap.put("itemSubTypeName", map1.get("itemSubTypeName"));
					newMap.put("itemType", map1.get("itemType"));
					newMap.put("itemCode", map1.get("itemCode"));
					// itemName, location and groupname go through toString, so a movement row with
					// null in any of them throws NullPointerException here.
					newMap.put("itemName", map1.get("itemName").toString());
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("location", map1.get("location").toString());
					newMap.put("groupCode",map1.get("groupCode"));
					newMap.put("groupname", map1.get("groupname").toString());
					
					// No opening balance was found, so the openings are zero and closing will
					// equal inward minus outward.
					newMap.put("openingpcs", BigDecimal.ZERO);
					newMap.put("openinglabel", BigDecimal.ZERO);
					newMap.put("openingMrp", BigDecimal.ZERO);
					
					// Appended to the opening list, which is also the return value, so the
					// caller's list object is changed in place.
					openingList.add(newMap);
				}
				
			}
		}
		
		return openingList;
	}

	/**
	 * Builds the item-wise stock details or category-wise summary: runs one query for opening
	 * balances and one for movements in the period, merges them, computes closing figures and
	 * applies sorting, formatting, zero-check and subtotal steps.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class}, readOnly = false)
	public List<Map<String, Object>> getItemwiseStockDetailsOrCategoryWiseSummary(LocalDate fromDate, LocalDate toDate,
			int groupCode, int locationCode, int itemCode, int getItemDetails, boolean internalLocation, int reportType,
			boolean addIndex, int setItemCode, boolean forSetItem, int showOrder, int labelNo, int orderDelivery,
			int quantityTypeFlag, int reportId) {
		// subLocationList serves both the location IN filters and the opposite-location tests of
		// this method.
		List<Integer> subLocationList = new ArrayList<>();
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		String showOrderFilter = "";
		if (showOrder == 1) {
			showOrderFilter = " and a.orderItemReferenceCode =0";
		}
		String groupClause = "";
		String categoryClause = "";
		String categoryAlias = "";
		String itemclause = "";
		String itemclauseOpening = "";
		String categoryClauseOpening = "";
		String groupClauseForOpeing = "";
		String categoryAliasForOpening = "";
		String locationFilter = "";
		String locationFilterForOpening = "";
		String groupFilter = "";
		String oppositFilter = "";
		String orderbyFilter = "";
		String oppositFilter1 = "";
		List<Integer> groupList = null;
		String setCategoryClause = "";
		byte itemNature = 0;
		String setItemClause = "";
		String itemCodeSelectClause = "";
		String itemNameSelectClause = "";
		String itemCodeOpeningSelClause = "";
		String itemNameOpeningSelClause = "";
		String groupCodeClause = "";
		String skipInReportStr = " ";
		String primeIndexClause = "";
		String primaryindexClauseForOpening = "";
		String groupByForAccGrp = "";

		// addIndex comes from the caller. true gives both queries the primary hint; false gives
		// the movement query By_Date and the opening query no hint.
		if (addIndex) {
			primeIndexClause = " use index (primary) ";
			primaryindexClauseForOpening = " use index (primary) ";
		} else {
			primeIndexClause = " use index (By_Date) ";
			primaryindexClauseForOpening = "";
		}
		// The item's itemNature matters only in the category branch, where value 2 makes the item
		// match through a.setItemCode.
		if (itemCode > 0) {
			itemNature = (Byte) inventoryMasterService.getFieldValueFromEngine(
					inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "itemNature", itemCode);
		}
		// When a set item is requested, rows are limited to that set's members and each member is
		// listed under its own itemCode; the itemcode alias still shows the set code.
		if (setItemCode > 0) {
			setItemClause = " AND a.setItemCode =:setItemCode ";

			itemCodeSelectClause = " a.itemCode AS itemCode , ";
			itemNameSelectClause = " b.name  AS itemname,a.setItemCode as setItemCode,  CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE  a.itemCode  END as itemcode,";
			itemNameOpeningSelClause = " b.name  AS itemName, ";
			// For reportId 1, groupCode comes from the set item master e when the row belongs to a
			// set. reportId 2 uses b.accGroupCode.
			if (reportId == 1) {
				groupCodeClause = " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE b.groupCode END as groupCode, ";
			} else if (reportId == 2) {
				groupCodeClause = " b.accGroupCode  as groupCode, ";
			}
		} else {
			setItemClause = "";
			// reportId 1 without a set item rolls members up to their set. For example, a row for
			// item 501 with setItemCode 90 is reported as item 90, with the set's name and group.
			if (reportId == 1) {
				itemCodeSelectClause = "  CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END AS itemCode ,";
				itemNameSelectClause = " CASE WHEN a.setItemCode > 0 THEN e.name ELSE b.name END AS itemname, a.setItemCode as setItemCode,CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE  a.itemCode  END as itemcode,";
				itemNameOpeningSelClause = " CASE WHEN a.setItemCode > 0 THEN e.name ELSE b.name END AS itemName, ";
				groupCodeClause = " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE b.groupCode END as groupCode, ";

			} else if (reportId == 2) {
				// reportId 2 reports raw item codes and a constant setItemCode of 0, so members
				// are never rolled up.
				itemCodeSelectClause = " a.itemCode  AS itemCode ,";
				itemNameSelectClause = " b.name AS itemname,0 as setItemCode,  a.itemCode  as itemcode, ";
				itemNameOpeningSelClause = " b.name AS itemName, ";
				groupCodeClause = " b.accGroupCode  as groupCode, ";
			}
		}

		// getChildList supplies the tree of codes under the location.
		if (locationCode != 0) {
			subLocationList = new ArrayList<>();
			subLocationList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
		}

		// reportType 2 keeps movements at the exact location, or with an opposite location outside
		// the tree. The opening query reads only the exact location.
		if (reportType == 2) {
			locationFilter = " and (a.locationCode =:locationCode or a.oppositeLocationCode not in(:subLocationList))";
			locationFilterForOpening = " a.locationCode =:locationCode and ";
		} else if (locationCode != 0) {
			locationFilter = " and a.locationCode in(:subLocationList)";
			locationFilterForOpening = " a.locationCode in(:subLocationList) and ";

			// Outside internal mode the opposite filters are built. oppositFilter1 goes into each
			// quantity CASE and oppositFilter into the WHERE.
			if (!internalLocation) {
				// labelNo above 1 tests only skipInReport inside the CASEs. orderDelivery above 1
				// also admits voucherTypeCode 9 rows tagged "Book..." with documentTemplateCode 3.
				if (labelNo > 1) {
					oppositFilter1 = " and a.skipInReport =:skipInReport  ";
				} else if (orderDelivery > 1) {
					oppositFilter1 = " and (a.oppositeLocationCode NOT IN(:subLocationList) Or (a.voucherTypeCode=9 and a.tag Like 'Book%' and a.documentTemplateCode=3))  and a.skipInReport =:skipInReport  ";
				} else {
					oppositFilter1 = " and a.oppositeLocationCode NOT IN(:subLocationList) AND a.skipInReport =:skipInReport ";
				}
				if (orderDelivery > 1) {
					oppositFilter = " and (a.oppositeLocationCode NOT IN(:subLocationList)  OR a.voucherTypeCode=10 Or (a.voucherTypeCode=9 and a.tag Like 'Book%' and a.documentTemplateCode=3)) AND a.skipInReport =:skipInReport ";

				} else {
					// Here the WHERE also lets voucherTypeCode 10 rows pass the skipInReport test.
					oppositFilter = " and (a.oppositeLocationCode NOT IN (:subLocationList) OR a.voucherTypeCode=10)  and (a.skipInReport =:skipInReport OR a.voucherTypeCode=10 )";

				}
			}
		} else {
			locationFilter = "";
			locationFilterForOpening = "";
		}
		// groupList stays null when groupCode is 0. It is then never bound, and the group filter
		// stays empty.
		if (groupCode != 0) {
			groupList = new ArrayList<>();
			groupList = inventoryDataRepository.getChilds(
					"com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
			if (reportId == 1) {
				groupFilter = " and b.groupCode in (:groupList) ";
			} else if (reportId == 2) {
				groupFilter = " and b.accGroupCode =:groupCode ";

			}
		} else {
			groupFilter = "";
		}
		String selectSetItemCode = "";
		// Only the opening query selects this. reportId 2 reports setItemCode 0, so no row counts
		// as a set item later.
		if (reportId == 1) {
			selectSetItemCode = " a.setItemCode as setItemCode,";
		} else if (reportId == 2) {
			selectSetItemCode = " 0 as setItemCode, ";
		}
		// reportType 1 is a location summary: both queries group by location only, and no item or
		// category clause applies.
		if (reportType == 1) {
			groupClause = " group by a.locationCode";
			categoryClause = "";
			categoryAlias = "";
			itemclause = "";
			itemclauseOpening = "";
			groupClauseForOpeing = " group by a.locationCode";
			categoryClauseOpening = "";
			categoryAliasForOpening = "";
			orderbyFilter = " order by l.name ";
			setCategoryClause = "";
		} else if (itemCode == 0) {

			if (setItemCode > 0) {
				groupClause = internalLocation ? " group by a.itemCode ,a.locationCode " : " group by a.itemCode ";
			} else if (reportId == 1 && internalLocation) {
				// reportId 1 groups by the set code for set members, so all members of one set
				// fall into one row per location.
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode ";
			} else if (reportId == 1 && !internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";

			} else if (reportId == 2 && internalLocation) {
				groupClause = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClause = " group by a.itemCode ";
			}

			categoryClause = "";
			categoryAlias = "";
			itemclause = "";
			itemclauseOpening = "";
			if (setItemCode > 0) {
				groupClauseForOpeing = internalLocation ? " group by  a.itemCode ,a.locationCode  "
						: " group by a.itemCode ";

			} else if (reportId == 1 && internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode";
			} else if (reportId == 1 && !internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";
			} else if (reportId == 2 && internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ";
			}
			categoryClauseOpening = "";
			categoryAliasForOpening = "";
			setCategoryClause = "";
		} else if (itemCode != 0 && getItemDetails == 0) {
			groupClause = internalLocation ? " group by a.categoryCode,a.locationCode" : " group by a.categoryCode";
			categoryClause = "left join category_master d on  d.itemCode = a.itemCode and d.masterCode =  a.categoryCode and  d.compCode = a.compCode and d.tenantCode =  a.tenantCode ";

			categoryAlias = ", ( case when a.categoryCode  = 0 then 'No Category' Else d.name End) as categoryname , a.categoryCode as categoryCode";
			itemclauseOpening = "  and a.itemCode = :itemCode";
			groupClauseForOpeing = " group by a.categoryCode,a.locationCode ORDER BY c.name ASC ";
			groupClauseForOpeing = internalLocation ? " group by a.categoryCode,a.locationCode ORDER BY c.name ASC "
					: " group by a.categoryCode ORDER BY c.name ASC";

			categoryClauseOpening = "left Join category_master c on  c.itemCode = a.itemCode and c.masterCode =  a.categoryCode and  c.compCode = a.compCode and c.tenantCode =  a.tenantCode ";
			categoryAliasForOpening = " , COALESCE(c.masterCode,0) as categoryCode , c.name as categoryName";
			// A set item (itemNature 2) is matched through a.setItemCode in the movement query,
			// with no itemCode clause there.
			if (itemNature == 2) {
				setCategoryClause = " AND  a.setItemCode =:itemCode ";
				itemclause = " ";

			} else {
				// For a plain item under reportId 1, only rows outside any set count.
				if (reportId == 1) {
					setCategoryClause = " AND  a.setItemCode = 0 ";
				}
				itemclause = " and a.itemCode = :itemCode";
			}

		} else {
			// One item with getItemDetails not 0 uses the same grouping as the all-items case,
			// narrowed to that item in both queries.
			if (setItemCode > 0) {
				groupClause = internalLocation ? " group by a.itemCode ,a.locationCode " : " group by a.itemCode ";
			} else if (reportId == 1 && internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode ";
			} else if (reportId == 1 && !internalLocation) {
				groupClause = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";

			} else if (reportId == 2 && internalLocation) {
				groupClause = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClause = " group by a.itemCode ";

			}
			categoryClause = "";
			categoryAlias = "";
			itemclause = " and a.itemCode = :itemCode";
			itemclauseOpening = " and a.itemCode = :itemCode";
			if (setItemCode > 0) {

				groupClauseForOpeing = internalLocation ? " group by  a.itemCode ,a.locationCode  "
						: " group by a.itemCode ";

			} else if (reportId == 1 && internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END ,a.locationCode";
			} else if (reportId == 1 && !internalLocation) {
				groupClauseForOpeing = " group by CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END  ";
			} else if (reportId == 2 && internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ,a.locationCode";
			} else if (reportId == 2 && !internalLocation) {
				groupClauseForOpeing = " group by a.itemCode ";
			}
			categoryClauseOpening = "";
			categoryAliasForOpening = "";
			setCategoryClause = "";
		}

		// Set-member listing: when forSetItem names a set other than itemCode, the movement query
		// requires that set code and, for a positive itemCode, the member code.
		if (forSetItem && setItemCode > 0 && itemCode != setItemCode) {
			setCategoryClause = " AND  a.setItemCode =:setItemCode ";
			if (itemCode > 0) {
				itemclause = " and a.itemCode = :itemCode";
			}

		}
		String showOrderFilterIn = "";
		String showOrderFilterOut = "";
		if (showOrder == 1) {
			showOrderFilterIn = "  (a.inQtyInLabels - a.orderInQtyInLabels)";
			showOrderFilterOut = " (a.outQtyInLabels- a.orderOutQtyInLabels) ";
		} else if (showOrder == 0 && orderDelivery == 2) {
			showOrderFilterIn = "  (a.orderInQtyInLabels)";
			showOrderFilterOut = " (a.orderOutQtyInLabels) ";
		} else {
			showOrderFilterIn = "  (a.inQtyInLabels)";
			showOrderFilterOut = " (a.outQtyInLabels) ";
		}
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		String qtyInPcs = " a.qtyInPacking ";
		String qtyInGross = " a.qtyInUnitGross ";
		String qtyInNet = " a.qtyInUnitNet ";
		String qtyInFine = " a.qtyInUnitFine ";
		// labelNo 2 adds break quantities into the movement sums and keeps only labelled rows.
		// Fine weight scales with net weight, so fine 8, net 16 and break net 4 give 8 + 8*4/16 =
		// 10.
		if (labelNo == 2) {
			qtyInPcs = " a.qtyInPacking+a.breakPackingQty ";
			qtyInGross = " a.qtyInUnitGross + a.breakQtyInUnitGross ";
			qtyInNet = " a.qtyInUnitNet+a.breakQtyInUnitNet ";
			qtyInFine = " (a.qtyInUnitFine + ((a.qtyInUnitFine * a.breakQtyInUnitNet) /a.qtyInUnitNet)) ";
			labelNoFilter = " and a.labelNo > 0 ";
		} else if (labelNo == 3) {
			labelNoFilter = " and a.labelNo = 0 and  NOT(a.voucherTypeCode =8 and a.tag= 'RNG' and a.transactionType=2) ";
		}
		// orderDelivery 2 keeps order rows and 3 keeps non-order rows; other values leave both
		// kinds in.
		if (orderDelivery == 2) {
			orderDeliveryFilter = "and a.orderItemReferenceCode > 0 ";
		} else if (orderDelivery == 3) {
			orderDeliveryFilter = "and a.orderItemReferenceCode = 0 ";
		}
		String filterForInLabels = " ";
		String filterForOutLabels = "";
		String filterForInGrossWt = "";
		String filterForOutGrossWt = "";
		String filterForInUnitnet = "";
		String filterForOutUnitNet = "";
		String filterForInFineWt = "";
		String filterForOutFineWt = " ";
		String filterForInPcs = " ";
		String filterForOutPcs = "";
		// The opening query reads balance columns chosen by labelNo and orderDelivery. labelNo 1
		// with orderDelivery 2 reads order-only columns; orderDelivery 3 reads totals less the
		// order part. labelNo 2 reads totals less the non-label part. labelNo 3 reads the
		// non-label part only, with zero labels. Anything else reads plain totals. For example,
		// inQtyInPacking 10 with orderInQtyInPcs 4 gives 6 under labelNo 1 and orderDelivery 3.
		if (labelNo == 1 && orderDelivery == 2) {
			filterForInLabels = "a.orderInQtyInLabels";
			filterForOutLabels = "a.orderOutQtyInLabels";
			filterForInGrossWt = "a.orderInQtyInUnitGross";
			filterForOutGrossWt = "a.orderOutQtyInUnitGross";
			filterForInUnitnet = "a.orderInQtyInUnitNet";
			filterForOutUnitNet = "a.orderOutQtyInUnitNet";
			filterForInFineWt = " a.orderInQtyInUnitFine";
			filterForOutFineWt = "a.orderOutQtyInUnitFine";
			filterForInPcs = "a.orderInQtyInPcs";
			filterForOutPcs = " a.orderOutQtyInPcs";
		} else if (labelNo == 1 && orderDelivery == 3) {
			filterForInLabels = "(a.inQtyInLabels-a.orderInQtyInLabels) ";
			filterForOutLabels = "(a.outQtyInLabels-a.orderOutQtyInLabels) ";
			filterForInGrossWt = "(a.inQtyInUnitGross-a.orderInQtyInUnitGross)";
			filterForOutGrossWt = "(a.outQtyInUnitGross-a.orderOutQtyInUnitGross)";
			filterForInUnitnet = "(a.inQtyInUnitNet-a.orderInQtyInUnitNet)";
			filterForOutUnitNet = "(a.outQtyInUnitNet-a.orderOutQtyInUnitNet)";
			filterForInFineWt = "(a.inQtyInUnitFine-a.orderInQtyInUnitFine)";
			filterForOutFineWt = "(a.outQtyInUnitFine-a.orderOutQtyInUnitFine)";
			filterForInPcs = "(a.inQtyInPacking-a.orderInQtyInPcs)";
			filterForOutPcs = "(a.outQtyInPacking-a.orderOutQtyInPcs)";
		} else if (labelNo == 2 && orderDelivery == 1) {
			filterForInLabels = "a.inQtyInLabels";
			filterForOutLabels = "a.outQtyInLabels";
			filterForInGrossWt = "a.inQtyInUnitGross-a.nonLblInQtyInUnitGross";
			filterForOutGrossWt = "a.outQtyInUnitGross-a.nonLblOutQtyInUnitGross";
			filterForInUnitnet = "a.inQtyInUnitNet-a.nonLblInQtyInUnitNet";
			filterForOutUnitNet = "a.outQtyInUnitNet-a.nonLblOutQtyInUnitNet";
			filterForInFineWt = " a.inQtyInUnitFine-a.nonLblInQtyInUnitFine";
			filterForOutFineWt = "a.outQtyInUnitFine-a.nonLblOutQtyInUnitFine";
			filterForInPcs = "a.inQtyInPacking-a.nonLblInQtyInPacking";
			filterForOutPcs = " a.outQtyInPacking-a.nonLblOutQtyInPacking";
		} else if (labelNo == 3 && orderDelivery == 1) {
			filterForInLabels = " 0 ";
			filterForOutLabels = " 0 ";
			filterForInGrossWt = "a.nonLblInQtyInUnitGross";
			filterForOutGrossWt = "a.nonLblOutQtyInUnitGross";
			filterForInUnitnet = "a.nonLblInQtyInUnitNet";
			filterForOutUnitNet = "a.nonLblOutQtyInUnitNet";
			filterForInFineWt = "a.nonLblInQtyInUnitFine";
			filterForOutFineWt = "a.nonLblOutQtyInUnitFine";
			filterForInPcs = "a.nonLblInQtyInPacking";
			filterForOutPcs = "  a.nonLblOutQtyInPacking";
		} else {
			filterForInLabels = "a.inQtyInLabels";
			filterForOutLabels = "a.outQtyInLabels";
			filterForInGrossWt = "a.inQtyInUnitGross";
			filterForOutGrossWt = "a.outQtyInUnitGross";
			filterForInUnitnet = "a.inQtyInUnitNet";
			filterForOutUnitNet = "a.outQtyInUnitNet";
			filterForInFineWt = " a.inQtyInUnitFine";
			filterForOutFineWt = "a.outQtyInUnitFine";
			filterForInPcs = "a.inQtyInPacking";
			filterForOutPcs = " a.outQtyInPacking";
		}

		// Opening query on item_daily_balance. Each measure nets the chosen in column against the
		// out column over balance dates before fromDate, grouped to match the movement query.
		StringBuilder strQuery2 = new StringBuilder(30000);
		strQuery2.append("select ").append(selectSetItemCode)
				.append(
						"  b.itemSubTypeCode as itemSubTypeCode , COALESCE(e.name,'') as setItemName, ");
		strQuery2.append(itemCodeSelectClause);
		strQuery2.append(groupCodeClause);
		strQuery2.append(" a.locationCode as locationCode,");
		strQuery2.append(itemNameOpeningSelClause);
		strQuery2.append(
				" l.name as location,b.itemType as itemType,b.groupName as groupname, SUM(COALESCE(CASE WHEN  a.balDate<:fromDate THEN  ");
		strQuery2.append(filterForInPcs);
		strQuery2.append(" ELSE 0 END,0.000) -  COALESCE(CASE WHEN   a.balDate<:fromDate THEN ");
		strQuery2.append(filterForOutPcs);
		strQuery2.append(" ELSE 0 END,0.000)) AS openingpcs, ");
		strQuery2.append(
				" SUM((CASE WHEN  a.balDate<:fromDate  and b.isMultiQuantity=0  THEN ");
		strQuery2.append(filterForInLabels);
		strQuery2.append(
				" ELSE 0 END) -  (CASE  WHEN  a.balDate<:fromDate  and b.isMultiQuantity=0  THEN ");
		strQuery2.append(filterForOutLabels);

		strQuery2.append(
				" ELSE 0 END)) AS openinglabel, SUM(COALESCE(CASE WHEN a.balDate<:fromDate  THEN   ");
		strQuery2.append(filterForInGrossWt);
		strQuery2.append(
				" ELSE 0.000 END,0.000) - COALESCE(CASE  WHEN a.balDate<:fromDate  THEN ");
		strQuery2.append(filterForOutGrossWt);
		strQuery2.append(
				"  ELSE 0.000 END,0.000)) AS openinggrosswt, SUM((CASE WHEN a.balDate<:fromDate  THEN ");
		strQuery2.append(filterForInUnitnet);
		strQuery2.append(
				" ELSE 0.000 END) - (CASE  WHEN a.balDate<:fromDate  THEN  ");
		strQuery2.append(filterForOutUnitNet);
		strQuery2.append(" ELSE 0.000 END)) AS  openingnetwt ");
		strQuery2.append(
				", SUM((CASE WHEN a.balDate<:fromDate  THEN  ");
		strQuery2.append(filterForInFineWt);
		strQuery2.append(
				" ELSE 0.000 END) - (CASE  WHEN a.balDate<:fromDate  THEN  ");
		strQuery2.append(filterForOutFineWt);
		strQuery2.append(" ELSE 0.000 END)) AS  openingFineWt ");
		strQuery2.append(categoryAliasForOpening);
		// primaryindexClauseForOpening is empty unless addIndex is true, so by default the opening
		// query carries no hint.
		strQuery2.append(" From item_daily_balance a");
		strQuery2.append(primaryindexClauseForOpening);
		strQuery2.append(" JOIN item_master b ON a.compCode = b.compCode AND a.tenantCode = b.tenantCode and b.masterCode = a.itemCode ");
		strQuery2.append(
				"  JOIN location_master l ON a.compCode = l.compCode AND a.tenantCode = l.tenantCode and l.masterCode = a.locationCode ");
		// The left join to e supplies the set item's name and group. Rows outside any set get null
		// e columns and setItemName ''.
		strQuery2.append(
				" Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode ");
		strQuery2.append(" ");
		strQuery2.append(categoryClauseOpening);
		// locationFilterForOpening ends with "and", so it must sit between WHERE and the fixed
		// tenant condition.
		strQuery2.append(" where   ");
		strQuery2.append(locationFilterForOpening);
		strQuery2.append(
				"  a.tenantCode=:tenantCode and a.compCode=:compCode  and b.stockMaintainanceMethod <> 3  and a.finYearCode =:finYearCode ");
		strQuery2.append(groupFilter);
		strQuery2.append(setItemClause);
		strQuery2.append(itemclauseOpening);
		// The grouping clause comes last; in the category branch it also carries ORDER BY c.name.
		strQuery2.append(groupClauseForOpeing);

		Query openingHqlQuery = inventoryDataRepository.createSQLQuery(strQuery2.toString());
		openingHqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		openingHqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		openingHqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		openingHqlQuery.setParameter("fromDate", fromDate);
		// reportType 2 binds :locationCode for the exact-location filter. Other reports bind the
		// tree list when a location was given.
		if (locationCode != 0 && reportType != 2) {
			openingHqlQuery.setParameterList("subLocationList", subLocationList);
		} else if (reportType == 2) {
			openingHqlQuery.setParameter("locationCode", locationCode);
		}
		// :itemCode appears in the opening text exactly when reportType is not 1 and an item is
		// named.
		if (reportType != 1 && itemCode != 0) {
			openingHqlQuery.setParameter("itemCode", itemCode);
		}

		if (groupCode != 0) {
			if (reportId == 1) {
				openingHqlQuery.setParameterList("groupList", groupList);
			} else if (reportId == 2) {
				openingHqlQuery.setParameter("groupCode", groupCode);
			}

		}
		// :setItemCode is bound whenever setItemClause was added, and that clause goes into both
		// queries.
		if (setItemCode > 0) {
			openingHqlQuery.setParameter("setItemCode", setItemCode);
		}

		openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> OpeningitemList = openingHqlQuery.list();

		// Movement query. Per grouping key it sums inward (transactionType 1) and outward
		// (transactionType 2) pieces, fine, gross and net weights and item amount over the period,
		// and counts labelled rows.
		StringBuilder strQuery4 = new StringBuilder(30000);
		strQuery4.append(
				" select  b.itemType As itemType,b.itemSubTypeName as itemSubTypeName,b.itemSubTypeCode as itemSubTypeCode ,")
				.append(groupCodeClause);
		strQuery4.append("a.locationCode as locationCode,");
		strQuery4.append(itemCodeSelectClause);
		// oppositFilter1 sits inside each CASE, so a row failing the opposite test adds 0 but
		// still reaches its group.
		strQuery4.append(" sum(coalesce(case when a.transactionType=1 ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInPcs);

		strQuery4.append(" else 0 end,0.00))  as inwardpcs, ");

		strQuery4.append(" sum(coalesce(case when a.transactionType=1  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append("then ");
		strQuery4.append(qtyInFine);
		strQuery4.append(" else 0.000 end,0.000))  as inwardUnitInFine, ");

		// The inward label count carries the order filter only; the outward label count below also
		// carries oppositFilter1.
		strQuery4.append(
				" sum(case when a.transactionType=1  and a.labelNo>0  and b.isMultiQuantity=0  ");
		strQuery4.append(showOrderFilter);
		strQuery4.append(" then  " + " 1 else 0 " + " end) as inwardlabel, ");

		strQuery4.append(" sum(case when a.transactionType=1   ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then  ");
		strQuery4.append(qtyInGross);

		strQuery4.append(" else 0.000 end) as inwardgrosswt, ");

		strQuery4.append(" sum(case when a.transactionType=1  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInNet);
		strQuery4.append(" else 0.000 end) as inwardnetwt,");

		strQuery4.append(
				" sum(case when a.transactionType=1  ");
		strQuery4.append(oppositFilter1);
		// inwardMrp and outwardMrp sum a.itemAmount only, without the clubbed amounts.
		strQuery4.append(" then a.itemAmount " + " else 0.000 end) as inwardMrp,");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then  ");
		strQuery4.append(qtyInPcs);
		strQuery4.append(" else 0 end) as outwardpcs,");

		strQuery4.append(
				" sum(coalesce(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append("then  ");
		strQuery4.append(qtyInFine);
		strQuery4.append(" else 0.000 end,0.000)) as outwardUnitInFine,");

		strQuery4.append(
				" sum(case when a.transactionType=2   and a.labelNo>0  and b.isMultiQuantity=0 ");
		strQuery4.append(showOrderFilter);
		strQuery4.append(oppositFilter1);
		strQuery4.append("  then  1 else 0 end) as outwardlabel,");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInGross);
		strQuery4.append("  else 0.000 end) as outwardgrosswt, ");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(" then ");
		strQuery4.append(qtyInNet);
		strQuery4.append("  else 0.000 end) as outwardnetwt , ");

		strQuery4.append(
				" sum(case when a.transactionType=2  ");
		strQuery4.append(oppositFilter1);
		strQuery4.append(
				"then a.itemAmount  else 0.00 end) as outwardMrp , ");

		strQuery4.append(" COALESCE(e.name,'') as setItemName, ");
		strQuery4.append(itemNameSelectClause);
		// locationCode1 and groupCode1 keep the raw location and item group under separate keys,
		// since groupCode may hold the set's group.
		strQuery4.append(
				" a.locationCode as locationCode1,b.groupCode as groupCode1,b.groupName as groupname,l.name as location ");
		strQuery4.append(categoryAlias);
		strQuery4.append(" from inventory_movement AS a ");
		strQuery4.append(primeIndexClause);
		strQuery4.append(
				" join item_master  b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND a.itemCode =b.masterCode ");
		strQuery4.append(
				"  join location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode AND a.locationCode = l.masterCode ");
		strQuery4.append(
				" Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode ");

		strQuery4.append(" ");
		strQuery4.append(categoryClause);
		// Only rows with cancelFlag 0, entryClubPosition 1 or 2, the current financial year and a
		// documentDate within the period are summed.
		strQuery4.append(
				" where  a.tenantCode = :tenantCode and a.compCode = :compCode and a.cancelFlag = 0 and a.documentDate between :fromDate and :toDate and  a.entryClubPosition in(1,2) and a.finYearCode =:finYearCode ");
		strQuery4.append(locationFilter);
		strQuery4.append(itemclause);
		strQuery4.append(oppositFilter);
		strQuery4.append(" and b.stockMaintainanceMethod <> 3  ");
		strQuery4.append(setCategoryClause);
		strQuery4.append(labelNoFilter);
		strQuery4.append(orderDeliveryFilter);
		strQuery4.append(setItemClause);
		strQuery4.append(groupFilter);
		// The grouping clause closes the text, after every optional filter.
		strQuery4.append(groupClause);

		Query hqlQuery = inventoryDataRepository.createSQLQuery(strQuery4.toString());

		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		if (groupCode != 0) {
			if (reportId == 1) {
				hqlQuery.setParameterList("groupList", groupList);
			} else if (reportId == 2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}

		}
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// Bindings follow the clauses. reportType 2 binds the exact code and the tree. Other
		// reports with a location bind the tree and, outside internal mode, skipInReport as false.
		// The repeat binding of subLocationList below only replaces the same value.
		if (locationCode != 0 && reportType != 2) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
			if (!internalLocation) {
				hqlQuery.setParameter("skipInReport", false);
			}
		} else if (reportType == 2) {
			hqlQuery.setParameter("locationCode", locationCode);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (locationCode != 0 && !internalLocation) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (reportType != 1 && itemCode != 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if (setItemCode > 0) {
			hqlQuery.setParameter("setItemCode", setItemCode);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> itemList = hqlQuery.list();

		// Outside internal mode every movement row takes the requested locationCode, and with code
		// 0 its location name becomes "All Location". Rows for a non-zero code keep the name from
		// SQL.
		if (!internalLocation) {
			String locationName = "";
			if (locationCode == 0) {
				locationName = "All Location";
			} else {
				locationName = (String) inventoryMasterService.getFieldValueFromEngine(
						inventoryDataRepository.getTenantIdentity().getCompCode(), "LocationMaster", "name",
						locationCode);
			}
			for (Map<String, Object> map : itemList) {
				map.put("locationCode", locationCode);
				if (locationCode == 0) {
					map.put("location", locationName);
				}
			}
		}
		// The merge key follows the report shape: locationCode for the location summary,
		// categoryCode for the category summary, itemCode otherwise.
		if (reportType == 1) {
			itemList = addOpeningBalancesToList(itemList, OpeningitemList, "locationCode", "locationCode",
					internalLocation, reportType);
		} else if (itemCode != 0 && getItemDetails != 1) {
			itemList = addOpeningBalancesToList(itemList, OpeningitemList, "categoryCode", "locationCode",
					internalLocation, reportType);
		} else {
			itemList = addOpeningBalancesToList(itemList, OpeningitemList, "itemCode", "locationCode", internalLocation,
					reportType);
		}
		if (itemList != null) {
			// Derives the five closing figures on every row, including rows appended from
			// openings.
			itemList = calculateClosingandPutInMainList(itemList);
		}
		List<Map<String, Object>> formatedList = new ArrayList<Map<String, Object>>();
		if (reportType != 1) {
			String[] keys = {"location", "itemType", "itemname"};
			List<Map<String, Object>> sortedList = listUtility.getSortedListOnPassedKeys(itemList, keys, true);
			String[] keys1 = {"itemname", "groupname"};
			formatedList = listUtility.getListWithFormatedValueOfPassedKey(sortedList, keys1);
		} else {
			String[] keys = {"location"};
			List<Map<String, Object>> sortedList = listUtility.getSortedListOnPassedKeys(itemList, keys, true);
			String[] keys1 = {"location", "groupname"};
			formatedList = listUtility.getListWithFormatedValueOfPassedKey(sortedList, keys1);
		}
		boolean setItemPresent = false;
		// A set item exists when any row has a positive setItemCode. Every row must carry that
		// key, because its toString is read.
		for (Map<String, Object> map : itemList) {
			if (Integer.valueOf(map.get("setItemCode").toString()) > 0) {
				setItemPresent = true;
				break;
			}
		}

		/*
		 * IF Any setItemCode is present Then Get Label count for Each Set Item &
		 * Added in Itemlist
		 */
		if (reportId == 1 && setItemPresent) {
			// The filter strings and code lists built above are passed through, so the set-item
			// pass reads the same rows. Its changes reach this method through itemList itself.
			changeLabelCntForSetItem(itemList, internalLocation, reportType, primeIndexClause, locationFilter,
					oppositFilter, groupFilter, fromDate, toDate, groupCode, groupList, locationCode, subLocationList,
					showOrderFilter, orderDeliveryFilter, labelNoFilter);
		}

		// Rows whose figures for the chosen quantityTypeFlag are all zero are dropped.
		List<Map<String, Object>> validatedList = validateListCheckAllZeroes(itemList, quantityTypeFlag);

		// Subtotal rows are added only for an all-groups report that is not a set-item listing.
		if (groupCode == 0 && !forSetItem) {

			return getSubTotalAddedInList(validatedList);

		} else {
			return validatedList;
		}

	}

	/**
	 * Builds the set-item label stock figures (opening, inward, outward and closing label counts)
	 * and merges them into the given item list.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public List<Map<String, Object>> changeLabelCntForSetItem(List<Map<String, Object>> itemList ,
			boolean internalLocation, int reportType, String primeIndexClause, String locationFilter, String oppositFilter,
			String groupFilter, LocalDate fromDate, LocalDate toDate, int groupCode, List<Integer> groupList, int locationCode,
			List<Integer> subLocationList, String showOrderFilter, String orderDeliveryFilter, String labelNoFilter) {
		
		// Grouping is per set instance (set code, set number, document and voucher master), plus
		// location in internal mode, so each instance can be capped to one label below.
		String GoupByCluseMain = "GROUP BY setItemCode, setNo,documentOwnCode,voucherMasterCode";
		if(internalLocation) {
			GoupByCluseMain = "GROUP BY setItemCode, setNo,documentOwnCode,voucherMasterCode,a.locationCode";
		}
		
		StringBuilder sqlQuery = new StringBuilder();
		// The create below uses IF NOT EXISTS, so without this drop a table left on the connection
		// by an earlier call would be kept with its old rows.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_set_item ");
		
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();
		
		StringBuilder sqlString = new StringBuilder(10000);
		// openingLabel adds 1 for each transactionType 1 row and -1 for each other row dated
		// before fromDate. Inward and outward labels count rows in the period. The After columns
		// count rows dated after toDate, which later turn current stock back into the closing
		// label.
		sqlString.append(" CREATE TEMPORARY TABLE IF NOT EXISTS tmp_set_item"
				+ " SELECT "
				+ " SUM( CASE WHEN a.documentDate < :fromDate THEN CASE WHEN  a.transactionType = 1 THEN 1 ELSE -1 END ELSE 0 END) AS openingLabel, "
				+ " SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 "+showOrderFilter+" AND a.documentDate Between :fromDate And :toDate  THEN 1 ELSE 0 END) AS inwardLabel,"
				+ "SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0"+showOrderFilter+" AND a.documentDate Between :fromDate And :toDate  THEN 1 ELSE 0 END ) AS outwardLabel, 0 AS closingLable, "
				+ " a.setItemCode, a.setNo ,a.documentOwnCode as documentOwnCode,a.ownCode as invOwnCode  ,a.compCode as compCode,a.tenantCode as tenantCode ,a.locationCode as  locationCode ,a.voucherMasterCode AS voucherMasterCode "
				+ " ,b.name AS itemName,l.name AS locationName,e.groupName AS groupName ,e.groupCode AS groupCode "
				+ " ,SUM(CASE WHEN a.transactionType = 1 AND a.labelNo > 0 "+showOrderFilter+" AND a.documentDate > :toDate  THEN 1 ELSE 0 END) AS inwardLabelAfter,"
				+ "SUM(CASE WHEN a.transactionType = 2 AND a.labelNo > 0"+showOrderFilter+" AND a.documentDate > :toDate  THEN 1 ELSE 0 END ) AS outwardLabelAfter "
				+ " ,0 as closingLbl from inventory_movement AS a ");
		
		// Besides the caller's filters, only rows with a positive setItemCode and labelNo,
		// entryClubPosition 1, cancelFlag 0 and a tag other than 'SkipLable' are included. No
		// financial year condition applies, so the After counts reach every later date.
		sqlString.append(primeIndexClause).append(" join item_master  b ON a.tenantCode = b.tenantCode AND a.compCode = b.compCode AND a.itemCode =b.masterCode "
						+ " join location_master l ON a.tenantCode = l.tenantCode AND a.compCode = l.compCode AND a.locationCode = l.masterCode "
						+ " Left join item_master  e ON a.tenantCode = e.tenantCode AND a.compCode = e.compCode AND a.setItemCode =e.masterCode "
						+ "  where  a.tenantCode = :tenantCode and a.compCode = :compCode and a.cancelFlag = 0  and coalesce(a.tag,'')!='SkipLable' "
						+ " and  a.entryClubPosition in(1) ").append(locationFilter).append(oppositFilter).append(" and b.stockMaintainanceMethod <> 3  ")
						.append(groupFilter).append(labelNoFilter).append(orderDeliveryFilter).append(" and a.setItemCode > 0 and a.labelNo > 0 ").append(GoupByCluseMain);
	
		Query hqlQuery = inventoryDataRepository.createSQLQuery(sqlString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		
		// The caller invokes this only for reportId 1, where a non-zero groupCode gives a
		// groupFilter naming :groupList.
		if (groupCode != 0) {
			hqlQuery.setParameterList("groupList", groupList);
		}
		
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		// reportType 2 binds :locationCode and :subLocationList. Any other report with a location binds
		// :subLocationList, plus :skipInReport when internalLocation is false. The filter strings
		// must name exactly these parameters.
		if (locationCode != 0 && reportType != 2) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
			if(!internalLocation) {
				hqlQuery.setParameter("skipInReport",false);
			}
		} else if (reportType == 2) {
			hqlQuery.setParameter("locationCode", locationCode);
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}	
		// executeUpdate runs the CREATE ... SELECT, so the rows now exist only in this
		// connection's temporary table.
		hqlQuery.executeUpdate();
		
		
		
		// Caps each count at 1 so one set instance counts once. For example, a set whose three
		// labelled pieces came in on one document has inwardLabel 3, stored as 1.
		String q1 = " UPDATE tmp_set_item SET "
				+ " openingLabel = (CASE WHEN openingLabel > 1 THEN  1  ELSE openingLabel END), "
				+ " inwardLabel  = (CASE WHEN inwardLabel > 1 THEN   1  ELSE inwardLabel END ) , "
				+ " outwardLabel = (CASE WHEN outwardLabel > 1 THEN  1  ELSE outwardLabel END )  "
				+ ",inwardLabelAfter  = (CASE WHEN inwardLabelAfter > 1 THEN 1 ELSE inwardLabelAfter END ) , "
				+ " outwardLabelAfter = (CASE WHEN outwardLabelAfter > 1 THEN 1 ELSE outwardLabelAfter END )  WHERE compCode =:compCode AND tenantCode =:tenantCode ";

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(q1);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
		hqlQuery1.executeUpdate();
		
		
		// Floors each count at -1. For example, an instance with one piece in and three out before
		// fromDate nets openingLabel -2, stored as -1.
		String query11 = " UPDATE tmp_set_item SET "
				+ " openingLabel = (CASE WHEN openingLabel < 0 THEN  -1  ELSE openingLabel END), "
				+ " inwardLabel  = (CASE WHEN inwardLabel  < 0 THEN  -1  ELSE inwardLabel END ) , "
				+ " outwardLabel = (CASE WHEN outwardLabel < 0 THEN  -1  ELSE outwardLabel END )  "
				+ ",inwardLabelAfter  = (CASE WHEN inwardLabelAfter< 0 THEN -1 ELSE inwardLabelAfter END ) , "
				+ " outwardLabelAfter = (CASE WHEN outwardLabelAfter < 0 THEN -1 ELSE outwardLabelAfter END )  WHERE compCode =:compCode AND tenantCode =:tenantCode ";

		Query hqlQuery3 = inventoryDataRepository.createSQLQuery(query11);
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		
		hqlQuery3.executeUpdate();

		// Instances are then summed per set item, and per location too in internal mode.
		String GroupCls = " GROUP BY setItemCode ";
		
		if(internalLocation) {
			GroupCls = " GROUP BY setItemCode,locationCode ";
		}
		
		StringBuilder queryNew = new StringBuilder(1000);
		// Each summed row gives one set item's net instance counts for the opening, the period and
		// the time after toDate.
		queryNew.append(" SELECT SUM(openingLabel) AS openingLabel , SUM(inwardLabel) AS inwardLabel , SUM(outwardLabel) AS outwardLabel,"
				+ "setItemCode AS setItemCode,  locationCode AS locationCode  ,itemName as itemName ,locationName as locationName ,groupName as groupName "
				+ ",SUM(inwardLabelAfter) AS inwardLabelAfter,SUM(outwardLabelAfter) AS outwardLabelAfter "
				+ " FROM tmp_set_item WHERE compCode =:compCode AND tenantCode =:tenantCode ").append(GroupCls);
		
		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew.toString());
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> list = new ArrayList();
		list = hqlQuery2.list();
		
		StringBuilder sqlQ = new StringBuilder(1000);
		// Counts distinct setNo values in inventory_batchstock that are still open (isCompleteFlag
		// 0), labelled and part of a set, per set item. This is the number of sets in stock now.
		sqlQ.append(" SELECT COUNT(DISTINCT (setNo)) AS setCount,setItemCode ,locationCode "
				+ " FROM inventory_batchstock a WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  AND a.isCompleteFlag = 0 AND a.setItemCode > 0 "
				+ "And a.labelNo > 0 ").append(locationFilter).append(GroupCls);
		
		Query hqlQueryCloQ = inventoryDataRepository.createSQLQuery(sqlQ.toString());
		hqlQueryCloQ.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQueryCloQ.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		
		// Only :subLocationList and :locationCode are bound here, so locationFilter must use no
		// other named parameter.
		if (locationCode != 0 && reportType != 2) {
			hqlQueryCloQ.setParameterList("subLocationList", subLocationList);
		} else if (reportType == 2) {
			hqlQueryCloQ.setParameter("locationCode", locationCode);
			hqlQueryCloQ.setParameterList("subLocationList", subLocationList);
		}
		
		hqlQueryCloQ.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> closingList = new ArrayList();
		closingList = hqlQueryCloQ.list();
		
		// closing label = open sets now + labels out after the period - labels in after it;
		// opening label is then derived backwards from the closing label
		if(!closingList.isEmpty()) {
			for (Map<String, Object> map:closingList) 
			{
				for (Map<String, Object> map1:list) 
				{
					
					// Internal mode matches on set and location, otherwise on set only.
					if(internalLocation) {
					
						if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()))
								&& map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())){
						
						BigDecimal closingLabel = BigDecimal.ZERO;
						// The casts expect COUNT as BigInteger and the sums as BigDecimal; other
						// types throw ClassCastException. For example, setCount 5,
						// outwardLabelAfter 1 and inwardLabelAfter 2 give closing 4. With
						// outwardLabel 3 and inwardLabel 1, the opening is 4 + 3 - 1 = 6.
						BigInteger a = (BigInteger) map.get("setCount");
						BigDecimal setCount = new BigDecimal(a);
						closingLabel= setCount.add((BigDecimal) map1.get("outwardLabelAfter")).subtract((BigDecimal) map1.get("inwardLabelAfter")); 
						map1.put("closingLbl", closingLabel);
						
						BigDecimal openingLbl = BigDecimal.ZERO;
						openingLbl= closingLabel.add((BigDecimal) map1.get("outwardLabel")).subtract((BigDecimal) map1.get("inwardLabel"));
						map1.put("openingLabel", openingLbl);
					}
				
					}else {
						
						if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()))){
							
							BigDecimal closingLabel = BigDecimal.ZERO;
							BigInteger a = (BigInteger) map.get("setCount");
							BigDecimal setCount = new BigDecimal(a);
							closingLabel= setCount.add((BigDecimal) map1.get("outwardLabelAfter")).subtract((BigDecimal) map1.get("inwardLabelAfter")); 
							map1.put("closingLbl", closingLabel);
							
							BigDecimal openingLbl = BigDecimal.ZERO;
							openingLbl= closingLabel.add((BigDecimal) map1.get("outwardLabel")).subtract((BigDecimal) map1.get("inwardLabel"));
							map1.put("openingLabel", openingLbl);
					}
				}
			}
		}
		} 
		
		
		// Sizes stay 0 for empty lists. Which list is larger decides which of the two passes below
		// adds rows.
		int itemListSize = 0,closingListSize = 0;
		boolean itemFound = false;
		if(!closingList.isEmpty()) {
			closingListSize = closingList.size();
		}
		if(!list.isEmpty()) {
			itemListSize = list.size();
		}
		List<Map<String, Object>> newItemlist = new ArrayList();
		Map<String, Object> newMap = new HashMap<String, Object>();	
		// When more set items have open sets than had movements, each unmatched closing row
		// becomes a new itemList row keyed by its set code, with the caller's groupCode.
		if(closingListSize > itemListSize) {
			for (Map<String, Object> map1:closingList) {
				itemFound = false;
				if(itemListSize > 0) {
					for (Map<String, Object> map : list) {	
						if(internalLocation) {	
							
							if(map.get("setItemCode") != null) {	
								
								if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()) && map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound=true;
									break;
								}
							}
								
						}else {
							
							if(map.get("setItemCode") != null) {	
									
									if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString())) 
										{
										itemFound=true;
										break;
										}
								}
						}			
					}
				}
				
				if(!itemFound) {
					newMap = new HashMap<String, Object>();	
					newMap.put("openinglabel",map1.get("openinglabel"));
					newMap.put("inwardlabel", map1.get("inwardLabel"));
					newMap.put("outwardlabel", map1.get("outwardLabel"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("outwardLabelAfter", 0.00);
					newMap.put("inwardLabelAfter", 0.00);
					newMap.put("itemCode", map1.get("setItemCode"));
					newMap.put("groupCode", groupCode);
					itemList.add(newMap);
					
				}
			}
		}
		 
		// When more set items had movements than have open sets, each unmatched summed row becomes
		// a new itemList row with its label figures and zero pieces and weights.
		if(closingListSize < itemListSize) {	
			for (Map<String, Object> map1: list) {
				itemFound = false;
				if(itemListSize > 0) {
					for (Map<String, Object> map : closingList) {				
					if(internalLocation) {
						
						if(map.get("setItemCode") != null) {
							if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString()) && map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
								itemFound= true;
								break;
								}
							}
						}else {
							
							if(map.get("setItemCode") != null) {
								if(map1.get("setItemCode").toString().equalsIgnoreCase(map.get("setItemCode").toString())) {
									itemFound= true;
								break;}
							}
						}	
					}
				}
				if(!itemFound) {
					newMap = new HashMap<String, Object>();	
					String groupCodeStr = String.valueOf(groupCode);
					newMap.put("openinglabel",map1.get("openingLabel"));
					newMap.put("inwardlabel", map1.get("inwardLabel"));
					newMap.put("outwardlabel", map1.get("outwardLabel"));
					newMap.put("closingLbl", map1.get("closingLbl"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("itemcode", map1.get("setItemCode"));
					newMap.put("itemCode", map1.get("setItemCode"));
					newMap.put("itemname", map1.get("itemName"));
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("location", map1.get("locationName"));
					newMap.put("groupname", map1.get("groupName"));
					newMap.put("outwardLabelAfter", map1.get("outwardLabelAfter"));
					newMap.put("inwardLabelAfter", map1.get("inwardLabelAfter"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("groupCode", groupCodeStr);
					
					newMap.put("openingpcs", 0.00);
					newMap.put("openinggrosswt", 0.00);
					newMap.put("openingnetwt", 0.00);
					newMap.put("openingFineWt", 0.00);
					newMap.put("groupCode", 0);
					newMap.put("inwardpcs", 0.00);
					newMap.put("outwardpcs", 0.00);
					newMap.put("inwardgrosswt", 0.00);
					newMap.put("outwardgrosswt", 0.00);
					newMap.put("inwardnetwt", 0.00);
					newMap.put("outwardnetwt", 0.00);
					newMap.put("inwardlabel", 0.00);
					newMap.put("inwardUnitInFine", 0.00);
					newMap.put("outwardUnitInFine", 0.00);
					itemList.add(newMap);
					
				}
			}
		}
		
		
		// Third pass. Every itemList row whose itemCode equals a summed set code takes that set's
		// opening, inward and outward labels and its closing label; the first match ends the scan.
		if(!list.isEmpty()) {
			for (Map<String, Object> map:itemList) 
			{
				for (Map<String, Object> map1:list) 
				{
					if(internalLocation) {
						
					if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("itemCode").toString()))
							&& map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())){
					
					map.put("openinglabel", map1.get("openingLabel"));
					map.put("inwardlabel", map1.get("inwardLabel"));
					map.put("outwardlabel", map1.get("outwardLabel"));
					BigDecimal closingLabel = BigDecimal.ZERO;
					closingLabel=((BigDecimal) map1.get("openingLabel")).add((BigDecimal) map1.get("inwardLabel")).subtract((BigDecimal) map1.get("outwardLabel"));
					map.put("closinglabel", map1.get("closingLbl")); 
					break;
				}
						
					} else {
						
						if((map1.get("setItemCode").toString().equalsIgnoreCase(map.get("itemCode").toString()))){
						
							
							map.put("openinglabel", map1.get("openingLabel"));
							map.put("inwardlabel", map1.get("inwardLabel"));
							map.put("outwardlabel", map1.get("outwardLabel"));
							BigDecimal closingLabel = BigDecimal.ZERO;
							closingLabel=((BigDecimal) map1.get("openingLabel")).add((BigDecimal) map1.get("inwardLabel")).subtract((BigDecimal) map1.get("outwardLabel"));
							map.put("closinglabel", map1.get("closingLbl")); 
							break;
						}
					}
				}
			}
			
			
			// Fourth pass. Summed set items that still have no itemList row are appended with
			// their label figures, names and zero quantities.
			for (Map<String, Object> map:list) {
				boolean itemFound1 = false;
				for (Map<String, Object> map1:itemList) {
					
					if(map1.get("itemCode") != null && map.get("setItemCode") != null) {		
						if(internalLocation) {
							
							if((map.get("setItemCode").toString().equalsIgnoreCase(map1.get("itemCode").toString())) && map1.get("locationCode").toString().equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound1= true;
									break;}
						}else {
							
							if((map.get("setItemCode").toString().equalsIgnoreCase(map1.get("itemCode").toString()))) {
									itemFound1= true;
									break;}
						}
					}
				}
				if(!itemFound1) {
					newMap = new HashMap<String, Object>();
					newMap.put("branchName","");
					newMap.put("location", map.get("locationName"));
					newMap.put("locationCode", map.get("locationCode"));
					newMap.put("itemType","");
					newMap.put("itemname", map.get("itemName"));
					// The summed query selects no itemCode column, so itemcode is 0 unless such a
					// key was added.
					if(map.containsKey("itemCode")) {
						newMap.put("itemcode", map.get("itemCode"));
					}else {
						newMap.put("itemcode", 0);
					}
					newMap.put("groupCode", map.get("groupCode"));
					newMap.put("groupname", map.get("groupName"));
				
					newMap.put("openingpcs", 0.00);
					newMap.put("openinglabel", map.get("openingLabel"));
					newMap.put("openinggrosswt", 0.00);
					newMap.put("openingnetwt", 0.00);
					newMap.put("openingFineWt", 0.00);
					newMap.put("groupCode", 0);
					newMap.put("inwardpcs", 0.00);
					newMap.put("outwardpcs", 0.00);
					newMap.put("inwardgrosswt", 0.00);
					newMap.put("outwardgrosswt", 0.00);
					newMap.put("inwardnetwt", 0.00);
					newMap.put("outwardnetwt", 0.00);
					newMap.put("inwardlabel", map.get("inwardLabel"));
					newMap.put("outwardlabel", map.get("outwardLabel"));
					newMap.put("inwardUnitInFine", 0.00);
					newMap.put("outwardUnitInFine", 0.00);
					newMap.put("categoryCode","");
					newMap.put("categoryname","");
					newMap.put("setItemCode", map.get("setItemCode"));
					newMap.put("setItemName", map.get("itemName"));
					newMap.put("closinglabel", map.get("closingLbl"));
					itemList.add(newMap);
				}
			}
			
		}
		// Returns the caller's list, now changed in place.
		return itemList;
	}

	/**
	 * Merges opening rows into movement rows. Each movement row takes the five opening figures of
	 * its matching opening row, or zeros. Opening rows with no movement row are appended with zero
	 * movements, and the changed movement list is returned.
	 */
	public List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList,
			List<Map<String, Object>> openingitemList, String key1, String key2, boolean internalLocation,
			int reportType) {

		// As in addMrpAmountToList, a non-matching opening row resets the figures to zero, and the
		// first match copies its figures and stops the scan. The end state is the first match, or
		// zeros.
		for (Map<String, Object> map : itemList) {

			if (openingitemList.size() > 0) {
				for (Map<String, Object> map1 : openingitemList) {
					if (internalLocation) {
						if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())
								&& map1.get(key2).toString().equalsIgnoreCase(map.get(key2).toString())) {
							// Values go through toString into BigDecimal, so any numeric column
							// type reads the same.
							map.put("openingpcs", new BigDecimal(map1.get("openingpcs").toString()));
							map.put("openinglabel", new BigDecimal(map1.get("openinglabel").toString()));
							map.put("openinggrosswt", new BigDecimal(map1.get("openinggrosswt").toString()));
							map.put("openingnetwt", new BigDecimal(map1.get("openingnetwt").toString()));
							map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
							break;
						} else {
							map.put("openingpcs", BigDecimal.ZERO);
							map.put("openinglabel", BigDecimal.ZERO);
							map.put("openinggrosswt", BigDecimal.ZERO);
							map.put("openingnetwt", BigDecimal.ZERO);
							map.put("openingFineWt", BigDecimal.ZERO);
						}
					} else {
						if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
							map.put("openingpcs", new BigDecimal(map1.get("openingpcs").toString()));
							map.put("openinglabel", new BigDecimal(map1.get("openinglabel").toString()));
							map.put("openinggrosswt", new BigDecimal(map1.get("openinggrosswt").toString()));
							map.put("openingnetwt", new BigDecimal(map1.get("openingnetwt").toString()));
							map.put("openingFineWt", new BigDecimal(map1.get("openingFineWt").toString()));
							break;
						} else {
							map.put("openingpcs", BigDecimal.ZERO);
							map.put("openinglabel", BigDecimal.ZERO);
							map.put("openinggrosswt", BigDecimal.ZERO);
							map.put("openingnetwt", BigDecimal.ZERO);
							map.put("openingFineWt", BigDecimal.ZERO);
						}
					}
				}
			} else {

				// No opening rows at all: every movement row gets zero openings, so closing is
				// inward minus outward.
				map.put("openingpcs", BigDecimal.ZERO);
				map.put("openinglabel", BigDecimal.ZERO);
				map.put("openinggrosswt", BigDecimal.ZERO);
				map.put("openingnetwt", BigDecimal.ZERO);
				map.put("openingFineWt", BigDecimal.ZERO);

			}
		}

		int itemListSize = 0;
		int openingListSize = 0;
		boolean itemFound = false;

		// openingListSize counts opening rows and itemListSize movement rows, both before any
		// append.
		if (!openingitemList.isEmpty()) {
			openingListSize = openingitemList.size();
		}
		if (!itemList.isEmpty()) {
			itemListSize = itemList.size();
		}

		List<Map<String, Object>> finalOpeningList = new ArrayList<Map<String, Object>>();
		Map<String, Object> newMap = new HashMap<String, Object>();
		// opening rows without a matching item row are appended with zero movements
		if (openingListSize > 0) {
			for (Map<String, Object> map1 : openingitemList) {
				itemFound = false;
				// The scan walks itemList, which grows as rows are appended here, so a repeated
				// opening key adds one row. When itemList started empty, every opening row is
				// appended.
				if (itemListSize > 0) {
					for (Map<String, Object> map : itemList) {
						// Matching rules: internal mode, except the location summary, compares
						// key1 and locationCode. The location summary compares locationCode only,
						// and other reports compare key1 only. Rows whose compared key is null are
						// passed over.
						if (internalLocation && reportType != 1) {
							if (map.get(key1) != null
									&& map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())
									&& map1.get("locationCode").toString()
											.equalsIgnoreCase(map.get("locationCode").toString())) {
								itemFound = true;
								break;
							}
						} else {
							if (reportType == 1) {
								if (map.get("locationCode") != null && map1.get("locationCode").toString()
										.equalsIgnoreCase(map.get("locationCode").toString())) {
									itemFound = true;
									break;
								}
							} else {
								if (map.get(key1) != null
										&& map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())) {
									itemFound = true;
									break;
								}
							}
						}
					}
				}
				if (!itemFound) {
					newMap = new HashMap<String, Object>();
					newMap.put("branchName", "");
					newMap.put("location", map1.get("location"));
					newMap.put("locationCode", map1.get("locationCode"));
					newMap.put("itemType", map1.get("itemType"));
					// itemName is read through toString, so an unmatched opening row must carry it
					// or this throws NullPointerException.
					newMap.put("itemname", map1.get("itemName").toString());
					// Both itemcode and itemCode are set, since sorting and later matching read
					// different casings.
					newMap.put("itemcode", map1.get("itemCode"));
					newMap.put("itemCode", map1.get("itemCode"));
					newMap.put("groupname", map1.get("groupname"));
					newMap.put("openingpcs", map1.get("openingpcs"));
					newMap.put("openinglabel", map1.get("openinglabel"));
					newMap.put("openinggrosswt", map1.get("openinggrosswt"));
					newMap.put("openingnetwt", map1.get("openingnetwt"));
					newMap.put("openingFineWt", map1.get("openingFineWt"));
					newMap.put("groupCode", map1.get("groupCode"));
					// Movement figures are Double 0.0; later steps parse them through toString as
					// "0.0".
					newMap.put("inwardpcs", 0.0);
					newMap.put("outwardpcs", 0.0);
					newMap.put("inwardgrosswt", 0.0);
					newMap.put("outwardgrosswt", 0.0);
					newMap.put("inwardnetwt", 0.0);
					newMap.put("outwardnetwt", 0.0);
					newMap.put("inwardlabel", 0.0);
					newMap.put("outwardlabel", 0.0);
					newMap.put("inwardUnitInFine", 0.0);
					newMap.put("outwardUnitInFine", 0.0);
					newMap.put("categoryCode", map1.get("categoryCode"));
					newMap.put("categoryname", map1.get("categoryName"));
					newMap.put("setItemCode", map1.get("setItemCode"));
					newMap.put("setItemName", map1.get("setItemName"));

					itemList.add(newMap);
				}
			}
		}

		// Returns the same list object that was passed in as itemList.
		return itemList;
	}

	/**
	 * Adds closingpcs, closinggrosswt, closingnetwt, closinglabel and closingFineWt to each row,
	 * each computed as opening plus inward minus outward in BigDecimal. For example, openingpcs 5,
	 * inwardpcs 2.5 and outwardpcs 1 give 6.5. Every row needs all fifteen source keys with
	 * non-null values, or toString throws.
	 */
	public List<Map<String, Object>> calculateClosingandPutInMainList(List<Map<String, Object>> mainList) {
		// A null list is reported as AcmeException rather than returned.
		if (mainList == null) {
			throw new AcmeException(" Expected data not found ");
		} else {
			for (Map<String, Object> map : mainList) {

				BigDecimal openingPcs = new BigDecimal(map.get("openingpcs").toString());
				BigDecimal inwardpcs = new BigDecimal(map.get("inwardpcs").toString());
				BigDecimal outwardpcs = new BigDecimal(map.get("outwardpcs").toString());
				BigDecimal closingpcs = openingPcs.add(inwardpcs).subtract(outwardpcs);

				map.put("closingpcs", closingpcs);

				BigDecimal openinggrosswt = new BigDecimal(map.get("openinggrosswt").toString());
				BigDecimal inwardgrosswt = new BigDecimal(map.get("inwardgrosswt").toString());
				BigDecimal outwardgrosswt = new BigDecimal(map.get("outwardgrosswt").toString());
				BigDecimal closinggrosswt = openinggrosswt.add(inwardgrosswt).subtract(outwardgrosswt);

				map.put("closinggrosswt", closinggrosswt);

				BigDecimal openingnetwt = new BigDecimal(map.get("openingnetwt").toString());
				BigDecimal inwardnetwt = new BigDecimal(map.get("inwardnetwt").toString());
				BigDecimal outwardnetwt = new BigDecimal(map.get("outwardnetwt").toString());
				BigDecimal closingnetwt = openingnetwt.add(inwardnetwt).subtract(outwardnetwt);

				map.put("closingnetwt", closingnetwt);

				BigDecimal openinglabel = new BigDecimal(map.get("openinglabel").toString());
				BigDecimal inwardlabel = new BigDecimal(map.get("inwardlabel").toString());
				BigDecimal outwardlabel = new BigDecimal(map.get("outwardlabel").toString());
				BigDecimal closinglabel = openinglabel.add(inwardlabel).subtract(outwardlabel);

				map.put("closinglabel", closinglabel);

				BigDecimal openingFineWt = new BigDecimal(map.get("openingFineWt").toString());
				BigDecimal inwardUnitInFine = new BigDecimal(map.get("inwardUnitInFine").toString());
				BigDecimal outwardUnitInFine = new BigDecimal(map.get("outwardUnitInFine").toString());
				BigDecimal closingFineWt = openingFineWt.add(inwardUnitInFine).subtract(outwardUnitInFine);
				map.put("closingFineWt", closingFineWt);
			}

		}

		return mainList;
	}

	/**
	 * Keeps a row unless every figure chosen by quantityTypeFlag is zero. The flags cover: 1
	 * pieces; 2 gross; 3 net; 4 labels; 5 pieces, labels, gross and net; 6 pieces and gross; 7
	 * pieces and net; 8 pieces, labels, fine and net; 0 or 10 all five measures. Any other flag
	 * keeps every row. Closing figures are not checked.
	 */
	public List<Map<String, Object>> validateListCheckAllZeroes(List<Map<String, Object>> mainList,
			int quantityTypeFlag) {
		List<Map<String, Object>> finalItemList = new ArrayList<Map<String, Object>>();

		Double openingPcs = 0.0;
		Double inwardpcs = 0.0;
		Double outwardpcs = 0.0;

		Double openinggrosswt = 0.0;
		Double inwardgrosswt = 0.0;
		Double outwardgrosswt = 0.0;

		Double openingnetwt = 0.0;
		Double inwardnetwt = 0.0;
		Double outwardnetwt = 0.0;

		Double openinglabel = 0.0;
		Double inwardlabel = 0.0;
		Double outwardlabel = 0.0;

		Double openingFineWt = 0.0;
		Double inwardUnitInFine = 0.0;
		Double outwardUnitInFine = 0.0;

		for (Map<String, Object> map : mainList) {

			// Each figure is parsed from its text. Label keys are also checked for null; the
			// others are checked only for presence.
			if (map.containsKey("openingpcs")) {
				openingPcs = Double.parseDouble(map.get("openingpcs").toString());
			}
			if (map.containsKey("inwardpcs")) {
				inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
			}
			if (map.containsKey("outwardpcs")) {
				outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
			}
			if (map.containsKey("openinggrosswt")) {
				openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
			}
			if (map.containsKey("inwardgrosswt")) {
				inwardgrosswt = Double.parseDouble(map.get("inwardgrosswt").toString());
			}
			if (map.containsKey("outwardgrosswt")) {
				outwardgrosswt = Double.parseDouble(map.get("outwardgrosswt").toString());
			}

			if (map.containsKey("openingnetwt")) {
				openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
			}
			if (map.containsKey("inwardnetwt")) {
				inwardnetwt = Double.parseDouble(map.get("inwardnetwt").toString());
			}
			if (map.containsKey("outwardnetwt")) {
				outwardnetwt = Double.parseDouble(map.get("outwardnetwt").toString());
			}

			if ((map.containsKey("openinglabel") && map.get("openinglabel") != null)) {
				openinglabel = Double.parseDouble(map.get("openinglabel").toString());
			}
			if (map.containsKey("inwardlabel") && map.get("inwardlabel") != null) {
				inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
			}
			if (map.containsKey("outwardlabel") && map.get("outwardlabel") != null) {
				outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
			}

			if (map.containsKey("openingFineWt")) {
				openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
			}
			if (map.containsKey("inwardUnitInFine")) {
				inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
			}
			if (map.containsKey("outwardUnitInFine")) {
				outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
			}

			int isAllZerros = 0;
			if (quantityTypeFlag == 1) {
				// For example, flag 1 with openingpcs 0, inwardpcs 0 and outwardpcs 0 drops the
				// row even if its weights are not zero.
				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 2) {
				if (openinggrosswt == 0 && inwardgrosswt == 0 && outwardgrosswt == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 3) {
				if (openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 4) {
				if (openinglabel == 0 && inwardlabel == 0 && outwardlabel == 0) {
					isAllZerros = 1;
				}
			}
			if (quantityTypeFlag == 5) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinglabel == 0 && inwardlabel == 0
						&& outwardlabel == 0 && openinggrosswt == 0 && inwardgrosswt == 0 && outwardgrosswt == 0
						&& openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0) {
					isAllZerros = 1;
				}

			}

			if (quantityTypeFlag == 6) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinggrosswt == 0 && inwardgrosswt == 0
						&& outwardgrosswt == 0) {
					isAllZerros = 1;
				}

			}
			if (quantityTypeFlag == 7) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openingnetwt == 0 && inwardnetwt == 0
						&& outwardnetwt == 0) {
					isAllZerros = 1;
				}

			}

			if (quantityTypeFlag == 8) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinglabel == 0 && inwardlabel == 0
						&& outwardlabel == 0 && openingFineWt == 0 && inwardUnitInFine == 0 && outwardUnitInFine == 0
						&& openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0) {
					isAllZerros = 1;
				}
			}

			// quantity Term : Show all parametres
			if (quantityTypeFlag == 0 || quantityTypeFlag == 10) {

				if (openingPcs == 0 && inwardpcs == 0 && outwardpcs == 0 && openinglabel == 0 && inwardlabel == 0
						&& outwardlabel == 0 && openingFineWt == 0 && inwardUnitInFine == 0 && outwardUnitInFine == 0
						&& openingnetwt == 0 && inwardnetwt == 0 && outwardnetwt == 0 && openinggrosswt == 0
						&& inwardgrosswt == 0 && outwardgrosswt == 0) {
					isAllZerros = 1;
				}
			}

			// now if isAllZerros flag still 0 means there is atleast one transaction so
			// list is eligible
			if (isAllZerros != 1) {

				finalItemList.add(map);
			}
		}

		// Returns a new list; the input list keeps all its rows.
		return finalItemList;

	}

	/**
	 * Expects a list already ordered by itemType; an empty list gives an empty result. A subtotal
	 * row is inserted only when itemType changes, so the last group gets none.
	 */
	@Override
	public List<Map<String, Object>> getSubTotalAddedInList(List<Map<String, Object>> mainList) {

		List<Map<String, Object>> listwithSubTotal = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> tempList = new ArrayList<Map<String, Object>>();
		if (mainList.isEmpty()) {
			return listwithSubTotal;
		}
		// first holds the itemType of the running group, and itemTypeName the itemSubTypeName that
		// labels that group's subtotal.
		Object first = mainList.get(0).get("itemType");
		String itemTypeName = (String) mainList.get(0).get("itemSubTypeName");
		int i = 0;
		for (Map<String, Object> map : mainList) {

			// equals is called on each row's itemType, so a row without itemType throws
			// NullPointerException.
			if (map.get("itemType").equals(first)) {

				listwithSubTotal.add(map);
				tempList.add(map);

			} else {
				// Totals are taken over the rows of the group just finished, before the current
				// row joins the next group.
				Map<String, Object> listOfTotals = listUtility.getTotalsOfReportResult(tempList);

				// The totals map must hold BigDecimal under inwardpcs and inwardlabel, or these
				// casts throw.
				BigDecimal inward = (BigDecimal) listOfTotals.get("inwardpcs");
				BigDecimal inwardLabel = (BigDecimal) listOfTotals.get("inwardlabel");

				// istotal marks the row as a subtotal, and groupname carries the finished group's
				// sub-type name.
				listOfTotals.put("istotal", true);
				listOfTotals.put("groupname", itemTypeName);
				listOfTotals.put("inwardpcs", inward);
				listOfTotals.put("inwardlabel", inwardLabel);

				itemTypeName = (String) map.get("itemSubTypeName");
				tempList.clear();
				listwithSubTotal.add(listOfTotals);
				// i tracks the index of map, so this takes the current row's itemType. For
				// example, types A, A, B give the rows A, A, total of A, B.
				first = mainList.get(i).get("itemType");
				// the row that starts the new group belongs to it
				listwithSubTotal.add(map);
				tempList.add(map);
			}
			i++;
		}

		return listwithSubTotal;
	}

	/**
	 * Summarises inward and outward movement per transactionType, voucherTypeCode and
	 * voucherMasterCode over the period, in a shape chosen by inOutDetails. Shape 1 sums pieces,
	 * weights, labels, item amount and fine weight. Shape 2 sums pieces and gross weight of
	 * clubbed child rows, split by their sub-type. Shape 3 is shape 1 limited to one purity. Any
	 * other value leaves the query text empty.
	 */
	@Override
	@Transactional(
			value = "transactionManagerForInventory",
			propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class,
			readOnly = false)
	public List<Map<String,Object>> getItemwiseInwardOutwardDetails(LocalDate fromDate, LocalDate toDate, int locationCode,int itemCode,int groupCode,int inOutDetails,int categoryCode,BigDecimal purityCode, boolean internalLocation, int reportType, int setItemCode, boolean forSetItem,int showOrder,int labelNo,int orderDelivery,int reportId)
	{
		String oppositFilter = "";
		String oppositFilter1 = "";
		String qtyPCS = "";
		String qtyGross  = "" ;
		String qtyNet  = "";
		String qtyFine = "" ;
		String mrpAmt = "";
		String qtyNet1 = "";
		List<Integer> subLocationList = new ArrayList<>();
		List<Integer> subLocationList1 = new ArrayList<>();
		subLocationList=new ArrayList<>();
		String locationClause = "";
		String skipInReportStr = "";
		// Default aggregates sum every row. An external report with a location later turns them
		// into conditional sums.
		qtyPCS = " SUM(i.qtyInPacking) AS pcsQty,";
		qtyGross = "  SUM(i.qtyInUnitGross) AS unitGrossQty , ";
		qtyNet = " SUM(i.qtyInUnitNet) AS unitNetQty, ";
		mrpAmt = " Sum(i.itemAmount) As mrpAmount, ";
		qtyFine = " SUM(i.qtyInUnitFine) AS qtyInFinewt ";
		// With no item, category or purity filter, only the location list is built and no opposite
		// filters apply.
		if(itemCode==0 && categoryCode==0 && purityCode.compareTo(BigDecimal.ZERO)==0)
		{
			if(reportType==0)
			{
				subLocationList= inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}
			else {
				subLocationList.add(locationCode);
			}
		}
		else {
			// Internal mode keeps just locationCode and builds no opposite filters.
			if(internalLocation) {
				subLocationList.add(locationCode);
				oppositFilter1 = " ";
				oppositFilter  = "";
				locationClause = " and  i.locationCode in(:subLocationList) ";
			}
			else {
				// Outside internal mode with a location, each aggregate counts only rows whose
				// opposite location is outside subLocationList1 and whose skipInReport equals the
				// bound value.
				if(locationCode!=0) {
					subLocationList1=new ArrayList<>();
					subLocationList1 =inventoryMasterService.getChildList(locationCode,"com.acme.inventory.core.persistence.document.LocationMaster" ,false);
					qtyPCS = " SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInPacking ELSE 0.000 END ) AS pcsQty,";
					qtyGross = "  SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitGross  ELSE 0.000 END )  AS unitGrossQty , ";
					qtyNet = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitNet  ELSE 0.000 END ) AS unitNetQty,";
					mrpAmt = " Sum(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.itemAmount  ELSE 0.000 END ) As mrpAmount, ";
					qtyFine = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitFine  ELSE 0.000 END ) AS qtyInFinewt ";
					// labelNo above 1 limits the child-row tests of shape 2 to skipInReport.
					if(labelNo>1)
					{
						oppositFilter1 = " and i.skipInReport =:skipInReport  ";
					}
					else {
						oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
					}
					// The WHERE form also admits voucherTypeCode 10 rows and, with showOrder 1,
					// voucherTypeCode 9 rows tagged "Book..." with documentTemplateCode 3.
					if(showOrder==1)
					{
						oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3) ) ";
					}
					else {
						oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10) ";
					}
					locationClause = " and  i.locationCode in(:subLocationList) ";
				}
				// Outside internal mode the location list is the getChilds tree, even for code 0.
				subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}
		}
		String showOrderFilter = "";
		if(showOrder==1)
		{
			showOrderFilter = " and i.orderItemReferenceCode =0";
		}
		String labelNoFilter="";
		String orderDeliveryFilter="";
		// labelNo 2 keeps labelled rows. labelNo 3 keeps unlabelled rows, except outward
		// voucherTypeCode 8 rows tagged 'RNG'.
		if(labelNo==2)
		{
			labelNoFilter=" and i.labelNo > 0 ";
		}
		else if(labelNo==3)
		{
			labelNoFilter=" and i.labelNo = 0 and  NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		// orderDelivery 2 keeps order rows and 3 keeps the others.
		if(orderDelivery==2)
		{
			orderDeliveryFilter="and i.orderItemReferenceCode > 0 ";
		}
		else if(orderDelivery==3)
		{
			orderDeliveryFilter="and i.orderItemReferenceCode = 0 ";
		}

		TenantIdentity tenantcIdentity = this.inventoryDataRepository.getTenantIdentity();
		List<Integer> groupList = new ArrayList<>();
		// The group list is fetched on every call and bound only for reportId 1 without an item.
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",groupCode, 0);
		String categoryClause = null;
		StringBuilder queryString1 = new StringBuilder(20000);
		String itemwiseClause = null;
		// The category filter is bound below as :categoryCode whenever categoryCode is not 0.
		if(categoryCode !=0)
		{
			categoryClause = " And i.categoryCode = :categoryCode ";
		}
		else
		{
			categoryClause = "";
		}
		if(itemCode==0)
		{
			itemwiseClause="";
		}
		else {
			itemwiseClause = "AND i.itemCode = :itemCode ";
		}
		boolean addIndex = false;
		String primeIndexClause = "";
		// More than 7 days between the dates picks the primary index, otherwise By_Date. The hint
		// follows the FROM table in every shape.
		long days = ChronoUnit.DAYS
				.between(fromDate, toDate);
		if(days > 7){
			primeIndexClause = " use index (primary) ";
		}else {
			primeIndexClause = " use index (By_Date) ";
		}
		String setCategoryClause = "";
		byte itemNature=0;
		if(itemCode >0) {
			itemNature = (Byte) this.inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "itemNature", itemCode);
		}
		// A set item (itemNature 2) is matched through i.setItemCode, and the item clause is
		// cleared.
		if(itemNature ==2)
		{
			setCategoryClause = " AND  i.setItemCode =:itemCode ";
			itemwiseClause = " ";
		}
		else
		{
			// reportId 1 counts only rows outside any set, for a plain item or a group.
			if(reportId ==1){
				setCategoryClause = " AND  i.setItemCode = 0 ";
			}
			if(itemCode >0) {
				itemwiseClause = " and i.itemCode = :itemCode ";
			}
			else {
				// Without an item, reportId 1 filters i1.groupCode by the group tree and reportId
				// 2 matches i1.accGroupCode.
				if(reportId ==1) {
					itemwiseClause = " AND i1.groupCode in (:groupList) ";
				}
				else if(reportId ==2){
					itemwiseClause = " AND i1.accGroupCode =:groupCode ";
				}
			}
		}
		// A set-member query that names a set other than the item requires both codes and clears
		// the item clause.
		if(forSetItem)
		{
			if(setItemCode >0)
			{
				if(itemCode!=setItemCode) {
					setCategoryClause = " AND  i.setItemCode =:setItemCode And i.itemCode=:itemCode ";
					itemwiseClause = " ";
				}
			}
		}

		if(inOutDetails==1)
		{
			// Shape 1 reads main and child rows (entryClubPosition 1 and 2) at the location list.
			// Each label is a labelled row of an item whose isMultiQuantity is 0.
			queryString1.append(" SELECT i.voucherTypeCode AS voucherTypeCode,i.voucherMasterCode as  voucherMasterCode, i.transactionType AS transactionType, ");
			queryString1.append(qtyPCS);
			queryString1.append(qtyGross);
			queryString1.append(qtyNet);
			queryString1.append(" SUM(CASE WHEN labelNo > 0  and i1.isMultiQuantity=0   ");   //multi-quantity items are not counted as labels
			queryString1.append(showOrderFilter);
			queryString1.append(" THEN 1 ELSE 0 END) AS label ,");
			queryString1.append(mrpAmt);
			queryString1.append(qtyFine);
			queryString1.append(" FROM  inventory_movement as i  ");
			queryString1.append(primeIndexClause);
			queryString1.append(" JOIN item_master i1 ON i.compCode = i1.compCode AND i1.masterCode = i.itemCode ");
			queryString1.append(" WHERE i.tenantCode= :tenantCode  AND  i.compCode= :compCode and  i.entryClubPosition in(1,2) AND   i.cancelFlag=0 AND i.documentDate BETWEEN :fromDate AND :toDate and  i.locationCode in(:subLocationList)  AND  i.finYearCode =:finYearCode ");
			queryString1.append(itemwiseClause);
			queryString1.append(setCategoryClause);
			queryString1.append(categoryClause);  //category wise
			queryString1.append(labelNoFilter);
			queryString1.append(orderDeliveryFilter);
			queryString1.append(oppositFilter);
			queryString1.append(" GROUP BY i.transactionType,i.voucherTypeCode,i.voucherMasterCode");
		}
		else if(inOutDetails ==2) //dia and cst pieces and weights
		{
			// Shape 2 joins each main row i (entryClubPosition 1) to its child rows i1 of the same
			// entry club, document and year. Child sub-type 5 fills the dia columns and 4 or 6 the
			// cst columns. For example, two sub-type 5 children with 3 pieces each give dia_pcs 6.
			queryString1.append(" SELECT i.transactionType AS transactionType,i.voucherMasterCode AS voucherMasterCode,  SUM(CASE WHEN im.itemSubTypeCode IN(5)  ");
			queryString1.append(oppositFilter1);
			queryString1.append( " THEN  i1.qtyInPacking ELSE 0.00 END) AS dia_pcs,   SUM(CASE WHEN im.itemSubTypeCode IN(4,6)");
			queryString1.append(oppositFilter1);
			queryString1.append(" THEN  i1.qtyInPacking ELSE 0.00 END) AS cst_pcs,  SUM(CASE WHEN im.itemSubTypeCode IN(5)  ");
			queryString1.append(oppositFilter1);
			queryString1.append(" THEN   i1.qtyInUnitGross ELSE 0.000 END) AS dia_wt,  SUM(CASE WHEN im.itemSubTypeCode IN(4,6) ");
			queryString1.append(oppositFilter1);
			queryString1.append(" THEN  i1.qtyInUnitGross ELSE 0.000 END) AS cst_wt  FROM inventory_movement  i ");
			queryString1.append(primeIndexClause);
			queryString1.append("  JOIN inventory_movement i1 ON i.compCode = i1.compCode AND i.tenantCode = i1.tenantCode  AND i.entryClubCode= i1.entryClubCode  and i.finYearCode = i1.finYearCode  AND i.documentOwnCode = i1.documentOwnCode AND i1.entryClubPosition = 2  JOIN item_master im ON i1.itemCode =  im.masterCode AND i1.compCode =  im.compCode  AND i1.tenantCode = im.tenantCode JOIN item_master im1 ON i.itemCode =  im1.masterCode AND i.compCode =  im1.compCode  AND i.tenantCode = im1.tenantCode WHERE i.compCode = :compCode  AND i.tenantCode = :tenantCode  AND i.entryClubPosition = 1  and i.finYearCode =:finYearCode ");
			// In shape 2 the location clause exists only when one was built above, which is why
			// its binding below checks locationCode.
			queryString1.append(locationClause);
			queryString1.append(itemwiseClause);
			queryString1.append(setCategoryClause);
			queryString1.append(oppositFilter);
			queryString1.append(labelNoFilter);
			queryString1.append(orderDeliveryFilter);
			queryString1.append("  AND i.cancelFlag = 0 AND im.stockMaintainanceMethod <> 3    AND i.documentDate BETWEEN  :fromDate AND :toDate ");
			queryString1.append("  GROUP BY i.transactionType, i.voucherTypeCode,i.voucherMasterCode");
		}
		else if(inOutDetails ==3) //filtered by purity
		{
			// Shape 3 repeats shape 1 with i.purity equal to the bound purity.
			queryString1.append(" SELECT i.voucherTypeCode AS voucherTypeCode,i.voucherMasterCode as  voucherMasterCode, i.transactionType AS transactionType, ");
			queryString1.append(qtyPCS);
			queryString1.append(qtyGross);
			queryString1.append(qtyNet);
			queryString1.append(" SUM(CASE WHEN labelNo > 0  and i1.isMultiQuantity=0 ");
			queryString1.append(showOrderFilter);
			queryString1.append(" THEN 1 ELSE 0 END) AS label ,");
			queryString1.append(mrpAmt);
			queryString1.append(qtyFine);
			queryString1.append(" FROM  inventory_movement as i  ");
			queryString1.append(primeIndexClause);
			queryString1.append(" JOIN item_master i1 ON i.compCode = i1.compCode AND i1.masterCode = i.itemCode ");
			queryString1.append(" WHERE i.tenantCode= :tenantCode  AND  i.compCode= :compCode and i.finYearCode =:finYearCode  AND i.cancelFlag=0 AND i.documentDate BETWEEN :fromDate AND :toDate and  i.locationCode in(:subLocationList) and i.purity = :purityCode ");
			queryString1.append(itemwiseClause);
			queryString1.append(oppositFilter);
			queryString1.append(setCategoryClause);
			queryString1.append(labelNoFilter);
			queryString1.append(orderDeliveryFilter);
			queryString1.append(" GROUP BY i.transactionType,i.voucherTypeCode,i.voucherMasterCode");
		}
		Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString1.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// Bound only without an item, where the group clause can name these parameters.
		if(itemCode==0)
		{
			if(reportId ==1){
				hqlQuery.setParameterList("groupList", groupList);
			}
			else if(reportId ==2){
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		// subLocationList is bound in shapes 1 and 3, whose text always names it, and in shape 2
		// when the location clause was added.
		if(internalLocation || inOutDetails!=2)
		{
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		else
		{
			if(locationCode!=0)
				hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		// :subLocationList1 and :skipInReport exist only in the conditional sums and filters built
		// for an external report with a location and some item, category or purity filter.
		if(itemCode !=0 || categoryCode!=0 || purityCode.compareTo(BigDecimal.ZERO)!=0)
		{
			if(!internalLocation) {
				if(locationCode!=0) {
					hqlQuery.setParameterList("subLocationList1", subLocationList1);
					hqlQuery.setParameter("skipInReport", false);
				}
			}
		}
		if(itemCode!=0)
		{
			hqlQuery.setParameter("itemCode", itemCode);
		}
		if(categoryCode!=0)
		{
			hqlQuery.setParameter("categoryCode", categoryCode);
		}
		// :purityCode appears only in shape 3's text.
		if(inOutDetails==3)
		{
			hqlQuery.setParameter("purityCode", purityCode);
		}
		if(forSetItem && setItemCode>0 && itemCode!=setItemCode)
		{
			hqlQuery.setParameter("setItemCode", setItemCode);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inOutList = new ArrayList<>();
		inOutList = hqlQuery.list();
		List<Map<String, Object>> inOutListNew = new ArrayList<>();

		//replace the label count with the per-set count for set items
		if (inOutDetails == 1 && setItemCode > 0) {
			// For shape 1 with a set item, label counts are recomputed per set instance and
			// written into the same rows, which are then returned.
			inOutListNew = changeInOutLblCountForSetItem(inOutList, fromDate, toDate, primeIndexClause, subLocationList, oppositFilter, itemCode,showOrderFilter,internalLocation,subLocationList1,orderDeliveryFilter,labelNoFilter);
			return  inOutListNew;
		}
		return inOutList;
	}

	/**
	 * Recounts labels of one set per voucher type, voucher master and transaction type, counting
	 * each set instance at most once, and writes the counts into the matching rows of inOutList.
	 */
	@Transactional(
			value = "transactionManagerForInventory",
			propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class,
			readOnly = false)
	private List<Map<String,Object>> changeInOutLblCountForSetItem( List<Map<String, Object>> inOutList,LocalDate  fromDate, LocalDate toDate,String primeIndexClause,List<Integer> subLocationList,String oppositFilter,int setItemCode,String showOrderFilter,boolean internalLocation,List<Integer> subLocationList1,String orderDeliveryFilter,String labelNoFilter)
	{
		//only the label count is changed, all other values stay the same
		StringBuilder sqlQuery = new StringBuilder();
		// The create below has no IF NOT EXISTS, so without this drop a table left from an earlier
		// call on this connection would make it fail.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_set_item_inOut ");
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();
		StringBuilder queryString1 = new StringBuilder(5000);
		// One row per set instance (set code and setNo) per transaction type and voucher. label
		// counts that instance's labelled rows in the period.
		queryString1.append(" CREATE TEMPORARY TABLE  tmp_set_item_inOut SELECT  i.voucherTypeCode AS voucherTypeCode,i.voucherMasterCode as  voucherMasterCode, i.transactionType AS transactionType,  SUM(CASE WHEN labelNo > 0 ");
		queryString1.append(showOrderFilter);
		queryString1.append(" THEN 1 ELSE 0 END) AS label,i.compCode As compCode,i.tenantCode As tenantCode FROM  inventory_movement as i  ");
		queryString1.append(primeIndexClause);
		queryString1.append(" JOIN item_master i1 ON i.compCode = i1.compCode AND i1.masterCode = i.itemCode  WHERE i.tenantCode= :tenantCode  AND  i.compCode= :compCode and  i.entryClubPosition in(1,2) AND   i.cancelFlag=0 AND i.documentDate BETWEEN :fromDate AND :toDate and  i.locationCode in(:subLocationList)  AND i.setItemCode = :setItemCode  and i.finYearCode =:finYearCode ");
		queryString1.append(oppositFilter);
		queryString1.append(orderDeliveryFilter);
		queryString1.append(labelNoFilter);
		queryString1.append(" GROUP BY i.transactionType,i.voucherTypeCode,i.voucherMasterCode,i.setItemCode,i.setNo");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString1.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameterList("subLocationList", subLocationList);
		hqlQuery.setParameter("setItemCode", setItemCode);
		// A non-empty oppositFilter from the caller always names :subLocationList1 and
		// :skipInReport, so both are bound only then.
		if(!oppositFilter.isEmpty())
		{
			hqlQuery.setParameterList("subLocationList1", subLocationList1);
			hqlQuery.setParameter("skipInReport", false);
		}
		hqlQuery.executeUpdate();
		// Caps each instance at one label. For example, a set whose four pieces moved in one
		// voucher counts 1.
		String query7 = " Update tmp_set_item_inOut Set label = 1 where compCode =:compCode and tenantCode =:tenantCode and label > 1 ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query7);
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.executeUpdate();
		// Instance counts are summed per transaction type, voucher type and voucher master, the
		// same keys inOutList is grouped by.
		String queryNew = " SELECT voucherTypeCode AS voucherTypeCode ,voucherMasterCode AS voucherMasterCode, transactionType AS transactionType,SUM(label) AS label,compCode AS compCode,tenantCode AS tenantCode  FROM tmp_set_item_inOut WHERE compCode =:compCode AND tenantCode =:tenantCode  GROUP BY transactionType,  voucherTypeCode, voucherMasterCode";
		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew);
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inOutDetailsList = new ArrayList<>();
		inOutDetailsList = hqlQuery2.list();
		if(!inOutDetailsList.isEmpty()) {
			// Every row matching on the three keys, compared as text, takes the recomputed label.
			// A row with no match keeps its original count.
			for (Map<String, Object> map : inOutList) {
				for (Map<String, Object> map1: inOutDetailsList) {
					if (((map.get("voucherTypeCode").toString()).equalsIgnoreCase(map1.get("voucherTypeCode").toString())) && ((map.get("voucherMasterCode").toString()).equalsIgnoreCase(map1.get("voucherMasterCode").toString()))&&((map.get("transactionType").toString()).equalsIgnoreCase(map1.get("transactionType").toString()))) {
						map.put("label", map1.get("label"));
					}
				}
			}
		}
		return inOutList;
	}

	/**
	 * Builds the studded stone stock report: opening and period movements per main item,
	 * merged with the balances carried in from before the financial year start.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getstuddedStoneDetails(LocalDate fromDate, LocalDate toDate, int locationCode, int groupCode, boolean internalLocation, int reportType,int showOrder,int labelNo,int orderDelivery,int reportId) {
		
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		List<Integer> groupList = new ArrayList<Integer>();
		String groupFilter = "";
		// reportId 1 filters main items by group tree and reportId 2 by exact account group. An
		// empty filter is replaced by 1=1 where it is appended.
		if (groupCode != 0) {
			groupList = new ArrayList<Integer>();
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode,0);
			if (reportId==1) {
				groupFilter = " im1.groupCode in(:groupList) ";
			}else if (reportId==2) {
				groupFilter = " im1.accGroupCode =:groupCode ";
			}
			
		} else {
			groupFilter = "";
		}
		
		List<Integer> subLocationList = new ArrayList<Integer>();
		List<Integer> subLocationList1 = new ArrayList<Integer>();
		subLocationList = new ArrayList<Integer>();
		// reportType 0 widens the location to its getChilds tree; otherwise only the code itself
		// is used.
		if (reportType==0) {
			subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
		} else {
			subLocationList.add(locationCode);
		}
		String oppositFilter = "" , oppositFilter1 ="" ,groupByClause = "";
		String internalLocationClause;
		// internalLocation groups by main item and location in both queries; otherwise by main
		// item only.
		if (internalLocation) {
			internalLocationClause = " GROUP BY i.itemCode,i.locationCode";	
			groupByClause = " GROUP BY  a.MainItemCode,a.locationCode ";
		} else {
			internalLocationClause = " GROUP BY i.itemCode";
			groupByClause = " GROUP BY  a.MainItemCode ";
			// Here the opposite-location list comes from getChilds, and only outside internal mode
			// with a non-zero location.
			if (locationCode != 0) {
				subLocationList1 = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
				if(labelNo > 1) {
					oppositFilter1 = " and i.skipInReport =:skipInReport  ";
				}
				else
				{
					oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
				}
				if (showOrder==1) {
					oppositFilter = " and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3)) ";
				}
				else {
					oppositFilter =" and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10) ";
				}
				
			}

		}
		
		boolean addIndex = false; 
		String primeIndexClause="";
		long noOfDaysBetween = ChronoUnit.DAYS.between(fromDate, toDate);
		
		// This report always uses the primary index hint, whatever the period length.
		primeIndexClause = " use index (primary) ";
		String showOrderFilter = "";
		if (showOrder==1){
			showOrderFilter = " and i1.orderItemReferenceCode =0";
		}
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		// Quantity expressions read the child rows i1. labelNo 2 adds their break quantities and
		// limits main rows to labelled ones.
		String qtyInPcs = " i1.qtyInPacking ";
		String qtyInGross = " i1.qtyInUnitGross ";
		String qtyInNet = " i1.qtyInUnitNet ";
		String qtyInFine = " i1.qtyInUnitFine ";
		
		if(labelNo==2) {
			 qtyInPcs = " (i1.qtyInPacking+i1.breakPackingQty) ";
			 qtyInGross =  " (i1.qtyInUnitGross + i1.breakQtyInUnitGross) ";
			 qtyInNet = " (i1.qtyInUnitNet+i1.breakQtyInUnitNet) ";
			 qtyInFine =" (i1.qtyInUnitFine + ((i1.qtyInUnitFine * i1.breakQtyInUnitNet) /i1.qtyInUnitNet)) "; 
			 labelNoFilter = " and i.labelNo > 0 ";
		}
		else if(labelNo==3)
		{
			 labelNoFilter = " and i.labelNo = 0 and  NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		
		if(orderDelivery==2)
		{
			orderDeliveryFilter = "and i.orderItemReferenceCode > 0 ";
		}else if(orderDelivery==3)
		{
			orderDeliveryFilter = "and i.orderItemReferenceCode = 0 ";
		}
		StringBuilder strQuery1 = new StringBuilder(30000);
		
		// Main rows i join their child rows i1 of the same entry club, document and year. Child
		// sub-type 5 feeds the Dia columns, and 4 or 6 the Cst columns. Openings net child rows
		// dated before fromDate; period columns take rows from fromDate to toDate. For example, a
		// sub-type 5 child with 2 pieces in and 1 out before fromDate gives openingDiaPcs 1.
		strQuery1.append(" SELECT l.name AS location, im1.name AS itemName,im1.groupCode as groupCode,im1.itemSubTypeCode as itemType, i.itemCode as itemCode, im1.itemSubTypeName as itemSubTypeName,")
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate < :fromDate " + " AND im.itemSubTypeCode IN(5)  ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0 END) ")
		.append("- (CASE WHEN i1.transactionType=2 AND i1.documentDate < :fromDate " + " AND im.itemSubTypeCode IN(5)").append(oppositFilter1).append("  THEN ").append(qtyInPcs).append(" ELSE 0 END)) AS openingDiaPcs, ")
		
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6)").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0 END)  ")
		.append(" - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6)").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0 END)) AS openingCstPcs, ")
		
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(5)").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.000 END)  ")
		.append(" - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(5) ").append(oppositFilter1).append("THEN ").append(qtyInGross).append(" ELSE 0.000 END)) AS openingDiaWt, ")
		
		.append("SUM((CASE WHEN i1.transactionType=1 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append("THEN ").append(qtyInGross).append(" ELSE 0.000 END)  ")
		.append(" - (CASE WHEN i1.transactionType=2 AND i1.documentDate <:fromDate " + " AND im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append("THEN ").append(qtyInGross).append(" ELSE 0.000 END)) AS openingCstWt, ")
		
		.append("SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(5)  ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS inward_Dia_pcs, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND im.itemSubTypeCode IN(5) ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS outward_Dia_pcs, ")
		
		.append(" SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND " + " im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS inward_Cst_pcs, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN  :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(4,6)  ").append(oppositFilter1).append(" THEN ").append(qtyInPcs).append(" ELSE 0.00 END) AS outward_Cst_pcs, ")
		
		.append(" SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(5)  ").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.00 END) AS inward_Dia_wt, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND im.itemSubTypeCode IN(5) ").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.00 END) AS outward_Dia_wt, ")
		
		.append(" Round(SUM(CASE WHEN i1.transactionType=1 AND i1.documentDate BETWEEN :fromDate " + " AND :toDate AND " + " im.itemSubTypeCode IN(4,6) ").append(oppositFilter1).append(" THEN  ").append(qtyInGross).append(" ELSE 0.00 END),3) AS inward_Cst_wt, ")
		.append("SUM(CASE WHEN i1.transactionType=2 AND i1.documentDate BETWEEN  :fromDate " + " AND :toDate " + " AND im.itemSubTypeCode IN(4,6)  ").append(oppositFilter1).append(" THEN ").append(qtyInGross).append(" ELSE 0.00 END) AS outward_Cst_wt,")
		.append("i.locationCode as locationCode ")
		.append(" FROM  inventory_movement AS i ").append(primeIndexClause)
		.append(" JOIN  inventory_movement  AS i1 ON i.compCode = i1.compCode AND i.tenantCode = i1.tenantCode  and i.finYearCode = i1.finYearCode  AND   i.entryClubCode = i1.entryClubCode AND i.documentOwnCode = i1.documentOwnCode AND i1.entryClubPosition = 2  ")
		.append("JOIN location_master l ON i.compCode = l.compCode AND i.locationCode = l.masterCode and l.tenantCode = i.tenantCode ")
		.append("JOIN item_master im1 ON i.compCode = im1.compCode AND i.itemCode = im1.masterCode and im1.tenantCode = i.tenantCode ")
		.append("JOIN item_master im ON i1.compCode = im.compCode AND i1.itemCode = im.masterCode and im.tenantCode = i.tenantCode ")
		
		.append(" WHERE i.compCode = :compCode AND i.tenantCode = :tenantCode AND i.entryClubPosition = 1 ").append(oppositFilter)
		.append(labelNoFilter)
		.append(orderDeliveryFilter)
		
		.append(" AND   i.locationCode IN(:subLocationList) AND i.cancelFlag = 0  AND im.stockMaintainanceMethod <> 3 and ").append(groupFilter.isEmpty() ? " 1=1 " : groupFilter)
		.append(" AND i.documentDate <= :toDate   AND ( i.clubbedItemQtyInUnit > 0 || i.clubbedItemAmount >0 )  AND i.finYearCode=:finYearCode  ")
	
		
		.append(internalLocationClause);
		// Main rows count only if clubbedItemQtyInUnit or clubbedItemAmount is above 0; in MySQL's
		// default mode || is logical OR. Rows dated after toDate are excluded.
		org.hibernate.Query hqlQuery = inventoryDataRepository.createSQLQuery(strQuery1.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);

		if (groupCode != 0) {
			if (reportId==1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if (reportId==2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		hqlQuery.setParameterList("subLocationList", subLocationList);
		if (!internalLocation) {
			if (locationCode != 0) {
				hqlQuery.setParameter("skipInReport", false);
				hqlQuery.setParameterList("subLocationList1", subLocationList1);
			}
		}
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> studedStoneDetails = new ArrayList<Map<String, Object>>();
		studedStoneDetails = hqlQuery.list();
		// The composite key picks this tenant's company and financial year. The record must exist,
		// since its start date is read below.
		FirmFinYearId id = new FirmFinYearId();
		id.setTenantCode(tenantcIdentity.getTenantCode());
		id.setCompCode(tenantcIdentity.getCompCode());
		id.setFinancialYearCode(tenantcIdentity.getFirmFinYearId());
		FirmFinYear firmYr = (FirmFinYear) commonDataRepository.getById(FirmFinYear.class, id);
		
		// Carried-in balances. studded_daily_balances rows dated before the year start for this
		// finYearCode give opening stones per main item. The period and closing columns are fixed
		// zeros, so such rows close at their opening.
		StringBuilder queryString = new StringBuilder().append(" SELECT ")

				.append(" a.mainItemCode AS itemCode,a.locationCode AS locationCode, ")
				.append(" im1.name AS itemName,l.name AS location, ")

				.append(" SUM(CASE WHEN im.ItemSubTypeCode IN (5) THEN a.InQtyInPacking ELSE 0 END) ")
				.append(" - SUM(CASE WHEN im.ItemSubTypeCode IN (5) THEN a.OutQtyInPacking ELSE 0 END)AS openingDiaPcs,")

				.append(" SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.InQtyInPacking ELSE 0 END))  ")
				.append(" - SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.OUTQtyInPacking ELSE 0 END))  AS openingCstPcs, ")

				.append(" SUM((CASE WHEN im.ItemSubTypeCode IN (5) THEN a.InQtyInUnit ELSE 0.000 END))  ")
				.append(" - SUM((CASE WHEN im.ItemSubTypeCode IN (5) THEN a.OutQtyInUnit ELSE 0.000 END))  AS openingDiaWt, ")

				.append(" SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.InQtyInUnit ELSE 0.000 END))  ")
				.append(" - SUM((CASE WHEN im.ItemSubTypeCode IN (4,6) THEN a.OutQtyInUnit ELSE 0.000 END))  AS openingCstWt, ")

				.append(" 0.00 AS inward_Dia_pcs,0.00 AS outward_Dia_pcs,0.00 AS inward_Cst_pcs,0.00 AS outward_Cst_pcs,")
				
				.append(" 0.000 AS inward_Dia_wt,0.000 AS outward_Dia_wt,0.000 AS inward_Cst_wt,0.00 AS closingDiaPcs,0.000 AS closingDiaWt, ")

				.append(" 0.00 AS closingCstPcs ,0.000 AS closingCstwt ,0.000 AS outward_Cst_wt")
				
				.append(" FROM studded_daily_balances a  ")
				.append(" JOIN item_master im ON a.compCode = im.compCode AND a.StuddedItemCode = im.masterCode AND a.tenantCode = im.tenantCode ")
				.append(" JOIN item_master im1 ON a.compCode = im1.compCode AND a.MainItemCode = im1.masterCode AND im1.tenantCode = a.tenantCode ")
				.append(" JOIN location_master l ON a.compCode = l.compCode AND a.locationCode = l.masterCode and l.tenantCode =a.tenantCode ")
				.append(" WHERE a.CompCode=:compCode AND a.TenantCode=:tenantCode AND a.BalDate<:finYearStartDate AND a.finYearCode=:finYearCode ")
				.append("  AND a.locationCode IN(:subLocationList)  ").append(groupByClause);
		
		org.hibernate.Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery1.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery1.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery1.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery1.setParameter("finYearStartDate", firmYr.getStartDate());
		hqlQuery1.setParameterList("subLocationList", subLocationList);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> prevYearstudedStoneDetails = new ArrayList<Map<String, Object>>();
		prevYearstudedStoneDetails = hqlQuery1.list();
		List<Integer> studdedStoneList = new ArrayList<Integer>();
		// merge carried-in balances into the matching current row, or add them as a row of their own
		for (Map<String, Object> prevMap : prevYearstudedStoneDetails) {
			int prevItemCode = 0;
			int prevLocCode = 0;
			// The codes are cast straight to int, so the query must return them as Integer;
			// another numeric type throws ClassCastException.
			prevItemCode = (int) prevMap.get("itemCode");
				// Outside internal mode both location codes stay 0, so rows match on item alone.
				if (internalLocation) {
					prevLocCode = (int) prevMap.get("locationCode");
				}
			boolean matchFlag = false;
			for (Map<String, Object> curMap : studedStoneDetails) {
				int curLocCode = 0;
				int curItemCode = (int) curMap.get("itemCode");
					if (internalLocation) {
						curLocCode = (int) curMap.get("locationCode");
					}
				if (prevItemCode == curItemCode && curLocCode == prevLocCode) {
					// Adds the carried-in openings into the current row and leaves the current
					// row's other figures as they are.
					getPrevOpeningStoneDetails(prevMap, curMap);
					matchFlag = true;
					break;
				}
			}
			if (!matchFlag) {
				// Unmatched carried-in rows are added after the inner loop ends, so the list is
				// not changed while it is being walked. They appear as rows of their own.
				studedStoneDetails.add(prevMap);
			}
		}

		for (Map<String, Object> map : studedStoneDetails) {
			// Every row gets formatted closing stones, carried-in rows included.
			getStoneClosingWtPcs(map);
		}

		List<Map<String, Object>> formatedList = new ArrayList<>();
		String[] keys1 = {
				"itemName"
		};
		
		formatedList = listUtility.getListWithFormatedValueOfPassedKey(studedStoneDetails, keys1);
		return formatedList;
	}

	// Adds the formatted closing diamond/colour-stone pieces and weights to the row.
	private void getStoneClosingWtPcs(Map<String, Object> map) {
		// Works on clones of the shared formats, so concurrent calls never format through one
		// DecimalFormat object.
		DecimalFormat df = (DecimalFormat) this.df.clone();
		DecimalFormat df1 = (DecimalFormat) this.df1.clone();
		
		double openingDiaPcs = Double.parseDouble(map.get("openingDiaPcs").toString());
		double inwardDiapcs = Double.parseDouble(map.get("inward_Dia_pcs").toString());
		double outwardDaipcs = Double.parseDouble(map.get("outward_Dia_pcs").toString());
		// For example, 10.5 + 2 - 3.25 gives 9.25, stored as the text "9.25". Weights use four
		// decimals, so 1.23456 is stored as "1.2346".
		double closingDiaPcs = openingDiaPcs + inwardDiapcs - outwardDaipcs;
		map.put("closingDiaPcs", df1.format(closingDiaPcs));
		
		double openingCstPcs = Double.parseDouble(map.get("openingCstPcs").toString());
        double inwardCstPcs = Double.parseDouble(map.get("inward_Cst_pcs").toString());
        double outwardCstPcs = Double.parseDouble(map.get("outward_Cst_pcs").toString());
        double closingCstPcs = openingCstPcs + inwardCstPcs - outwardCstPcs;
        map.put("closingCstPcs", df1.format(closingCstPcs));
		
		double openingDaiwt = Double.parseDouble(map.get("openingDiaWt").toString());
		double inwardDaiwt = Double.parseDouble(map.get("inward_Dia_wt").toString());
		double outwardDaiwt = Double.parseDouble(map.get("outward_Dia_wt").toString());
		double closingDaiwt = openingDaiwt + inwardDaiwt - outwardDaiwt;
		// Closing weights are stored as formatted text under closingDiawt and closingCstwt.
		map.put("closingDiawt", df.format(closingDaiwt));
		
		double openingCstwt = Double.parseDouble(map.get("openingCstWt").toString());
		double inwardCstwt = Double.parseDouble(map.get("inward_Cst_wt").toString());
		double outwardCstwt = Double.parseDouble(map.get("outward_Cst_wt").toString());
		double closingCstwt = openingCstwt + inwardCstwt - outwardCstwt;
		map.put("closingCstwt", df.format(closingCstwt));
	}

	// Accumulates the previous row's opening stone values into the current row.
	private void getPrevOpeningStoneDetails(Map<String, Object> prevMap, Map<String, Object> curMap) {
		
		// Each opening figure becomes the sum of both rows. For example, 4 current plus 6
		// carried-in diamond pieces store 10 on the current row as a BigDecimal.
		BigDecimal curOpeDiaPcs = new BigDecimal(curMap.get("openingDiaPcs").toString());
		BigDecimal prevOpeDiaPcs = new BigDecimal(prevMap.get("openingDiaPcs").toString());
		prevOpeDiaPcs = prevOpeDiaPcs.add(curOpeDiaPcs);
		curMap.put("openingDiaPcs", prevOpeDiaPcs);
		
		BigDecimal curOpeningCstPcs = new BigDecimal(curMap.get("openingCstPcs").toString());
		BigDecimal prevOpeningCstPcs = new BigDecimal(prevMap.get("openingCstPcs").toString());
		prevOpeningCstPcs = prevOpeningCstPcs.add(curOpeningCstPcs);
		curMap.put("openingCstPcs", prevOpeningCstPcs);
		
		BigDecimal curOpeningDiaWt = new BigDecimal(curMap.get("openingDiaWt").toString());
		BigDecimal prevOpeningDiaWt = new BigDecimal(prevMap.get("openingDiaWt").toString());
		prevOpeningDiaWt = prevOpeningDiaWt.add(curOpeningDiaWt);
		curMap.put("openingDiaWt", prevOpeningDiaWt);
		
		BigDecimal curOpeningCstWt = new BigDecimal(curMap.get("openingCstWt").toString());
		BigDecimal prevOpeningCstWt = new BigDecimal(prevMap.get("openingCstWt").toString());
		prevOpeningCstWt = prevOpeningCstWt.add(curOpeningCstWt);
		curMap.put("openingCstWt", prevOpeningCstWt);
	}

	/**
	 * Stock per purityCode, and per location in internal mode, in one native pass over
	 * inventory_movement. Openings net rows dated before fromDate, period columns take rows in the
	 * period, and closing figures are added in Java as doubles.
	 */
	@Override
	public List<Map<String, Object>>getItemwisePurityDetails(LocalDate fromDate, LocalDate toDate, int locationCode, int groupCode, int itemCode, boolean internalLocation, int reportType,int showOrder,int labelNo, int orderDelivery, int reportId) {
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		List<Integer> groupList = new ArrayList<Integer>();
		String groupFilter = "";
		// reportId 1 filters by the group tree and reportId 2 by exact account group.
		if(groupCode != 0) {
			groupList = new ArrayList<Integer>();
			groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
			if(reportId == 1) {
				groupFilter = " AND im.groupCode IN(:groupList) ";
			}else if(reportId == 2) {
				groupFilter = " AND im.accGroupCode =:groupCode ";
			}
		}else {
			groupFilter = "";
		}
		
		List<Integer> subLocationList = new ArrayList<Integer>();
		List<Integer> subLocationList1 = new ArrayList<Integer>();
		// Internal mode widens the location for all items and keeps the single code for one item.
		// Outside it, reportType 0 widens.
		if(internalLocation) {
			if(itemCode == 0) {
				subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}else {
				subLocationList.add(locationCode);
			}
			
		}else {
			if(reportType == 0) {
				subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
			}else {
				subLocationList.add(locationCode);
			}
		}
		
		StringBuilder queryString = null;
		
		String itemClause = "";
		String oppositFilter1 ="";
		String oppositFilter ="";
		if(itemCode == 0 ) {
			itemClause = "";
		}else {
			itemClause = " AND i.itemCode = :itemCode";
		}
		String internalLocationClause;
		if(internalLocation) {
			internalLocationClause = " GROUP BY i.purityCode,i.locationCode";
		}else {
			internalLocationClause = "  GROUP BY i.purityCode";
			// Outside internal mode with a location, oppositFilter1 goes inside every quantity
			// CASE, and oppositFilter into the WHERE and the outward label counts.
			if(locationCode !=0) {
				subLocationList1 = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
				if(labelNo>1) {
					oppositFilter1 =
							" and i.skipInReport =:skipInReport  ";	
				}else {
				oppositFilter1 =
							" and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
				}
				if(showOrder == 1) {
					oppositFilter =
							" and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10  Or (i.voucherTypecode=9 and i.tag Like 'Book%' and i.documentTemplatecode=3) ) ";
				}else {
					oppositFilter =
							" and ( (i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport ) OR i.voucherTypeCode=10) ";
				}
			}
		}
		String showOrderFilter = "";
		if(showOrder == 1) {
			showOrderFilter = " and i.orderItemReferenceCode =0";
		}
		
		// Index hint depends on the length of the date range
		String primeIndexClause = "";
		// More than 7 days between the dates picks primary, otherwise By_Date.
		long days = ChronoUnit.DAYS.between(fromDate, toDate);
		if(days > 7) {
			primeIndexClause = " use index (primary) ";
		}else {
			primeIndexClause = " use index (By_Date) ";
		}
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		String qtyInPcs = " i.qtyInPacking ";
		String qtyInGross = " i.qtyInUnitGross ";
		String qtyInNet = " i.qtyInUnitNet ";
		String qtyInFine = " i.qtyInUnitFine ";
		// labelNo 2 adds break quantities and keeps labelled rows. Fine weight grows with the net
		// ratio, so fine 6, net 12 and break net 3 give 7.5.
		if(labelNo == 2) {
			qtyInPcs = " (i.qtyInPacking+i.breakPackingQty) ";
			qtyInGross =" (i.qtyInUnitGross + i.breakQtyInUnitGross) ";
			qtyInNet = " (i.qtyInUnitNet+i.breakQtyInUnitNet) ";
			qtyInFine = " (i.qtyInUnitFine + ((i.qtyInUnitFine * i.breakQtyInUnitNet) /i.qtyInUnitNet)) ";
			labelNoFilter = " and i.labelNo > 0 ";
		}else if(labelNo == 3) {
			labelNoFilter = " and i.labelNo = 0 and  NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		if(orderDelivery == 2) {
			orderDeliveryFilter = "and i.orderItemReferenceCode > 0 ";
		}else if(orderDelivery == 3){
			orderDeliveryFilter = "and i.orderItemReferenceCode = 0 ";
		}
		// Each measure pairs an opening column (before fromDate) with period inward and outward
		// columns, and COALESCE turns null fine weights into zero.
		queryString = new StringBuilder()
				.append(" SELECT im.name AS itemName, i.itemCode AS itemCode,i.purity AS purity,i.purityCode AS purityCode,")
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate"+oppositFilter1+" THEN ").append(qtyInPcs).append(" ELSE 0 END) ")
				.append(" - (CASE WHEN i.transactionType=2 AND i.documentDate < :fromDate"+oppositFilter1+" THEN ").append(qtyInPcs).append(" ELSE 0 END)) AS openingpcs,")
				
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate"+oppositFilter1+" THEN ").append(qtyInGross).append(" ELSE 0 END) - (CASE WHEN")
				.append(" i.transactionType=2 AND i.documentDate < :fromDate "+oppositFilter1+" THEN ").append(qtyInGross).append(" ELSE 0 END)) AS openinggrosswt,")
				
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END) - (CASE WHEN")
				.append(" i.transactionType=2 AND i.documentDate < :fromDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END)) AS openingnetwt,")
				 
				 .append(" SUM(coalesce((CASE WHEN i.transactionType=1 AND i.documentDate < :fromDate ").append(oppositFilter1).append(" THEN ").append(qtyInFine).append(" ELSE 0 END) - (CASE WHEN")
				.append(" i.transactionType=2 AND i.documentDate <  :fromDate "+oppositFilter1 +" THEN ").append(qtyInFine).append(" ELSE 0 END),0.00)) AS openingFineWt,")
				 
				.append(" SUM((CASE WHEN i.transactionType=1 AND i.documentDate<  :fromDate AND i.labelNo>0 and im.isMultiQuantity=0 "+ showOrderFilter+" THEN 1 ELSE 0") 
				.append(" END) - (CASE WHEN i.transactionType=2 AND  i.documentDate<  :fromDate AND i.labelNo>0  and im.isMultiQuantity=0 " +showOrderFilter+oppositFilter+" THEN 1 ELSE 0 END)) AS openinglabel,")
				
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+" THEN ").append(qtyInPcs).append(" ELSE 0 END) AS inwardpcs,")
				
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+"  THEN ").append(qtyInNet).append(" ELSE 0 END) AS inwardnetwt, ")
				
				.append(" SUM(CASE WHEN i.transactionType=1  AND i.documentDate BETWEEN :fromDate AND :toDate AND i.labelNo>0  and im.isMultiQuantity=0   "+showOrderFilter+" THEN  1 ELSE 0 END) AS inwardlabel,")
				 
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+" THEN ").append(qtyInGross).append("ELSE 0 END) AS inwardgrosswt,")
				
				.append(" SUM(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END) AS inwardnetwt1,")
				
				.append(" SUM(coalesce(CASE WHEN i.transactionType=1 AND i.documentDate BETWEEN  :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInFine).append(" ELSE 0 END,0.000)) AS inwardUnitInFine,")
				
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInPcs).append("ELSE 0 END) AS outwardpcs,")
				 
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN :fromDate AND :toDate AND i.labelNo>0  and im.isMultiQuantity=0  "+showOrderFilter+oppositFilter+" THEN 1 ELSE 0 END) AS outwardlabel,")
				
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN :fromDate AND :toDate  "+oppositFilter1+" THEN ").append(qtyInGross).append(" ELSE 0 END) AS outwardgrosswt,")
				
				.append(" SUM(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN  :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInNet).append(" ELSE 0 END) AS outwardnetwt ,")
				 
				 .append(" SUM(coalesce(CASE WHEN i.transactionType=2 AND i.documentDate BETWEEN  :fromDate AND :toDate "+oppositFilter1+" THEN ").append(qtyInFine).append(" ELSE 0 END,0.000)) AS outwardUnitInFine")
				 
				.append(" ,i.locationCode AS locationCode,l.name AS location,im.groupCode As groupCode")
				
				.append(" FROM inventory_movement AS i"+primeIndexClause)
				.append(" JOIN item_master im ON i.compCode = im.compCode AND")
				.append(" i.itemCode = im.masterCode AND im.tenantCode = i.tenantCode")
				.append(" join location_master AS l ON i.compCode = l.compCode AND")
				.append(" i.locationCode = l.masterCode AND l.tenantCode = i.tenantCode")
				 .append(" WHERE i.compCode = :compCode AND i.tenantCode = :tenantCode AND  i.entryClubPosition in(1,2) ").append(" and i.locationCode ").append(" IN(:subLocationList) AND i.cancelFlag = 0 AND im.stockMaintainanceMethod <> 3 ").append(groupFilter).append(labelNoFilter).append(orderDeliveryFilter).append(oppositFilter).append(itemClause).append(internalLocationClause);
				
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		
		  // Tenant, company and dates are always bound; group, item and opposite bindings follow
		  // their clauses below.
		  hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode()); hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode()); hqlQuery.setParameter("fromDate", fromDate);
		  hqlQuery.setParameter("toDate",toDate);
		 
		if (groupCode != 0) {
			if(reportId == 1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if(reportId == 2) {
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		
		if (itemCode != 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
			// Matches the opposite filters, which are built only outside internal mode with a
			// location.
			if(!internalLocation && locationCode !=0) {
			 hqlQuery.setParameter("skipInReport",false );
			 hqlQuery.setParameterList("subLocationList1", subLocationList1);
			 }
			 
		hqlQuery.setParameterList("subLocationList", subLocationList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> puritywiseDetails = new ArrayList<Map<String, Object>>();
		puritywiseDetails =hqlQuery.list();
		
		// Closing per measure in double. For example, openinggrosswt 12.5, inwardgrosswt 3 and
		// outwardgrosswt 4.25 give 11.25.
		for(Map<String, Object> map : puritywiseDetails) {
			double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
			double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
			double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
			double closingpcs = openingPcs + inwardpcs - outwardpcs;
			map.put("closingpcs",closingpcs);
						
			double openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
			double inwardgrosswt =  Double.parseDouble(map.get("inwardgrosswt").toString());
			double outwardgrosswt =  Double.parseDouble(map.get("outwardgrosswt").toString());
			double closinggrosswt = openinggrosswt+inwardgrosswt-outwardgrosswt;
			map.put("closinggrosswt", closinggrosswt);
			
			double openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
			double inwardnetwt =  Double.parseDouble(map.get("inwardnetwt").toString());
			double outwardnetwt =  Double.parseDouble(map.get("outwardnetwt").toString());
			double closingnetwt = openingnetwt+inwardnetwt-outwardnetwt;
			map.put("closingnetwt", closingnetwt);
			
			double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
			double inwardlabel =  Double.parseDouble(map.get("inwardlabel").toString());
			double outwardlabel =  Double.parseDouble(map.get("outwardlabel").toString());
			double closinglabel = openinglabel+inwardlabel-outwardlabel;
			map.put("closinglabel", closinglabel);
			
			double openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
			double inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
			double outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
			double closingFineWt = openingFineWt+inwardUnitInFine-outwardUnitInFine;
			map.put("closingFineWt", closingFineWt);

		}
		List<Map<String,Object>>  formatedList = new ArrayList<>();
		String []keys1 = {"itemName"};
		// The rows with formatted itemName values are what the caller receives.
		formatedList = listUtility.getListWithFormatedValueOfPassedKey(puritywiseDetails, keys1);
		
		return formatedList;
	}

    /**
     * Opening balances of one item type per location as of fromDate. HQL over ItemDailyBalance
     * nets the in columns against the out columns for balance dates before fromDate in the current
     * financial year.
     */
    @Override
    public List<Map<String, Object>> getItemTypeWiseStock(LocalDate fromDate, int locationCode, int itemType, int showOrder) {
        TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
        String locationFilterForOpening = "";
        List<Integer> subLocationList = new ArrayList<Integer>();
        // A location limits balances to its getChilds tree; 0 reads every location.
        if (locationCode != 0) {
            subLocationList = new ArrayList<Integer>();
            subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
            locationFilterForOpening = " a.id.locationCode in(:subLocationList) and ";
        } else {

            locationFilterForOpening = "";
        }

        String showOrderFilterIn = "";
        String showOrderFilterOut = "";
        // showOrder 1 takes label counts without order labels; any other value takes all labels.
        if (showOrder == 1) {
            showOrderFilterIn = "  (inQtyInLabels-orderInQtyInLabels)";
            showOrderFilterOut = " (outQtyInLabels-orderOutQtyInLabels) ";

        } else {
            showOrderFilterIn = "  (inQtyInLabels)";
            showOrderFilterOut = " (outQtyInLabels) ";

        }


        // Joins ItemMaster by company and master code, and keeps items whose
        // stockMaintainanceMethod is not 3 and whose itemType equals the bound byte.
        String queryStringForOpeningBalCal = "select  a.id.locationCode as locationCode, " +
                "SUM((CASE WHEN  a.id.balDate<:fromDate THEN  inQtyInPacking ELSE 0 END) -  " +
                " (CASE WHEN   a.id.balDate<:fromDate THEN  outQtyInPacking ELSE 0 END)) AS pcs, " +
                " SUM((CASE WHEN  a.id.balDate<:fromDate  THEN " + showOrderFilterIn + " ELSE 0 END) -  " +
                " (CASE  WHEN  a.id.balDate<:fromDate  and b.isMultiQuantity=0  THEN  " + showOrderFilterOut + " ELSE 0 END)) AS label, " +
                " SUM((CASE WHEN a.id.balDate<:fromDate  THEN   inQtyInUnitGross ELSE 0.000 END) - (CASE  WHEN a.id.balDate<:fromDate  THEN  outQtyInUnitGross ELSE 0.000 END)) AS grosswt, " +
                " SUM((CASE WHEN a.id.balDate<:fromDate  THEN  inQtyInUnitNet ELSE 0.000 END) - (CASE  WHEN a.id.balDate<:fromDate  THEN  outQtyInUnitNet ELSE 0.000 END)) AS  netwt , " +
                " SUM((CASE WHEN a.id.balDate<:fromDate  THEN  inQtyInUnitFine ELSE 0.000 END) - (CASE  WHEN a.id.balDate<:fromDate  THEN  outQtyInUnitFine ELSE 0.000 END)) AS  fineWt " +
                " From ItemDailyBalance a JOIN ItemMaster b ON a.id.compCode = b.id.compCode AND b.id.masterCode = a.id.itemCode where  " +
                " " + locationFilterForOpening + "  a.id.tenantCode=:tenantCode and a.id.compCode=:compCode  and b.stockMaintainanceMethod <> 3  " +
                " AND a.finYearCode=:finYearCode  And b.itemType =:itemType" +
                " group by a.id.locationCode";

        final Query openingHqlQuery = inventoryDataRepository.createQuery(queryStringForOpeningBalCal);
        openingHqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
        openingHqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
        openingHqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
        openingHqlQuery.setParameter("fromDate", fromDate);
        // itemType is converted to a Byte through its text, so 3 binds as (byte) 3, and a value
        // outside -128 to 127 throws NumberFormatException.
        openingHqlQuery.setParameter("itemType", Byte.valueOf(itemType + ""));
        if (locationCode != 0) {
            openingHqlQuery.setParameterList("subLocationList", subLocationList);
        }
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> OpeningitemList = openingHqlQuery.list();

        return OpeningitemList;
    }

    /**
     * Lists the distinct voucher master codes used by one item in the period, limited to the group
     * tree and the location list.
     */
    @Override
    public List<Map<String, Object>> getVoucherMasterList(LocalDate fromDate, LocalDate toDate, int itemCode,
                                                          int locationCode, int groupCode,
                                                          boolean internalLocation, int voucherMasterCode, int categoryCode, int reportType, int showOrder, int documentMasterCode, int labelNo, int orderDelivery) {
        List<Integer> subLocationList;
        List<Integer> subLocationList1 = new ArrayList<>();
        subLocationList = new ArrayList<Integer>();
        String voucherMasterFilter = "";
        String documentMasterFilter = "";
        String categoyFilter = "";
        String oppositFilter1 = "";
        String oppositFilter = "";
        String showOrderFilter = "";
        if (showOrder == 1) {
            showOrderFilter = " and i1.orderItemReferenceCode =0";

        }
        TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

        // Internal mode widens the location only for itemCode 0. Outside it, reportType 0 widens,
        // and a location also builds the opposite filter.
        if (internalLocation) {
            if (itemCode == 0) {
                subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
            } else {
                subLocationList.add(locationCode);
            }
        } else {
            if (locationCode != 0) {
                subLocationList1 = new ArrayList<Integer>();
                subLocationList1 = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
                oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList1) AND i.skipInReport =:skipInReport ";
                if (showOrder == 1) {
                    oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1) AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3)) ";
                } else
                    oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1) AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10 ) ";

            }
            if (reportType == 0) {
                subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
            } else {
                subLocationList.add(locationCode);
            }
        }

        List<Integer> groupList = new ArrayList<Integer>();
        groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
        // Voucher, document and category codes are spliced in as literals, not bound parameters.
        if (voucherMasterCode != 0) {
            voucherMasterFilter = " and i.voucherMasterCode = " + voucherMasterCode;

        } else {
            voucherMasterFilter = "";
        }

        if (documentMasterCode != 0) {
            documentMasterFilter = " and i.documentMasterCode = " + documentMasterCode;
        } else {
            documentMasterFilter = "";
        }
        if (categoryCode != 0) {
            categoyFilter = " and i.categoryCode = " + categoryCode;
        } else {
            categoyFilter = "";
        }

        String labelNoFilter = "";
        String orderDeliveryFilter = "";

        // labelNo 2 keeps labelled rows and 3 keeps unlabelled ones.
        if (labelNo == 2) {
            labelNoFilter = " and i.labelNo > 0 ";
        } else if (labelNo == 3) {
            labelNoFilter = " and i.labelNo = 0 ";
        }

        if (orderDelivery == 2) {
            orderDeliveryFilter = "and i.orderItemReferenceCode > 0 ";
        } else if (orderDelivery == 3) {
            orderDeliveryFilter = "and i.orderItemReferenceCode = 0 ";
        }

        final StringBuilder queryString = new StringBuilder(5000);
        // The query names :itemCode, :groupList and :subLocationList unconditionally, so all three
        // are always bound.
        queryString.append(" SELECT  distinct(i.voucherMasterCode) As voucherMasterCode ");
        queryString.append(" FROM InventoryMovement i  join i.itemMaster AS  b  WHERE  i.tenantCode= :tenantCode AND  i.finYearCode =:finYearCode AND " +
                " i.compCode= :compCode AND i.cancelFlag=0  and b.groupCode in (:groupList) " +
                " AND i.itemCode = :itemCode  AND i.documentDate BETWEEN :fromDate AND :toDate And  i.locationCode in(:subLocationList) ");

        queryString.append(oppositFilter);
        queryString.append(documentMasterFilter);
        queryString.append(labelNoFilter);
        queryString.append(orderDeliveryFilter);
        queryString.append(voucherMasterFilter);
        queryString.append(categoyFilter);

        final Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
        hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
        hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("itemCode", itemCode);
        hqlQuery.setParameterList("subLocationList", subLocationList);
        hqlQuery.setParameterList("groupList", groupList);
        // The opposite parameters exist only for an external report with a location.
        if (!internalLocation && locationCode != 0) {
            hqlQuery.setParameterList("subLocationList1", subLocationList1);
            hqlQuery.setParameter("skipInReport", false);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> itemTransactionList = hqlQuery.list();
        List<Integer> docMasterCodeList = new ArrayList<Integer>();
        for (Map<String, Object> map : itemTransactionList) {
            if (map.containsKey("documentMasterCode")) {
                docMasterCodeList.add((Integer) map.get("documentMasterCode"));
            }
        }

        return itemTransactionList;
    }

    /**
     * Approval stock per item. One native query totals approval issues (tag 'AprlIssue') and
     * another totals approval receipts (tag 'AprlRcpt'), both up to toDate, split into
     * before-fromDate and in-period figures, with set members rolled up to their set. Issue rows
     * get outward figures and receipt rows inward ones; openings and closings net issues against
     * receipts. Set items then get label counts per set instance.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
            rollbackFor = Exception.class, readOnly = false
    )
   	public List<Map<String, Object>> getApprovalStock(LocalDate fromDate,LocalDate toDate, int groupCode,
   		int locationCode,int itemCode) {

    		String locationFilter = "";
    		String locationFilter1 = "";
    		String groupFilter = "";
    		String groupFilter1 = "";

    		// Both lists stay null without a code. The helpers bind them only when non-null, which
    		// matches the filters that are added only then.
    		List<Integer> subLocationList = null;
    		List<Integer> groupList = null;

    		if (locationCode != 0) {
    			subLocationList = new ArrayList<Integer>();
    			subLocationList = inventoryMasterService.getChildList(locationCode,
    					"com.acme.inventory.core.persistence.document.LocationMaster", false);

    			// Receipts are filtered on their own location, issues on their opposite location.
    			locationFilter1 = " and a.locationCode in(:subLocationList)";
    			locationFilter = " and a.oppositelocationCode in(:subLocationList)";
    		}

    		if (groupCode != 0) {
    			groupList = new ArrayList<Integer>();
    			groupList = inventoryDataRepository.getChilds(
    					"com.acme.inventory.core.persistence.document.ItemClassificationGroup",groupCode, 0);

    			// groupFilter tests the item master c of the main queries. groupFilter1 tests e,
    			// the only item alias in the set-item helper queries.
    			groupFilter = " and c.groupCode in (:groupList) ";
    			groupFilter1 = " and e.groupCode in (:groupList) ";
    		} else {
    			groupFilter = "";
    		}

    		StringBuilder queryString = new StringBuilder(5000);

    		/*---------------------------------------------- Approval Stock ---------------------------------------------------------*/
    		queryString.append(" SELECT CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END AS itemcode,"
    				+ "coalesce(b.mastercode,0) as locationCode, "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE c.groupCode END as groupCode , "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.name ELSE c.name END AS itemname, a.setItemCode as setItemCode,"
    				+ " CASE WHEN a.setItemCode > 0 THEN e.groupName ELSE c.groupName END as groupname,"
    				+ "c.itemSubTypeCode as itemSubTypeCode, "
    				+" SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN QtyInUnitGross ELSE 0.00 END,0.00)) AS OpeIssueGrWt "
    				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN QtyInUnitNet ELSE 0.00 END,0.00)) AS OpeIssueNetWt "
    				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN QtyInPacking ELSE 0.00 END,0.00)) AS OpeIssuePcs "
    				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate THEN 1 ELSE 0.00 END,0.00)) AS OpeIssueLbl "
    				+" ,SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN QtyInUnitGross ELSE 0.00 END,0.00)) AS IssueGrWt "
    				+ " , SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN QtyInUnitNet ELSE 0.00 END,0.00)) AS IssueNetWt"
    				+ " , SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN QtyInPacking ELSE 0.00 END,0.00)) AS IssuePcs"
    				+ " , SUM(coalesce(CASE WHEN a.documentdate >= :fromDate  THEN 1.00 ELSE 0.00 END,0.00)) AS IssueLbl"
    				+" FROM inventory_movement a "
    				+" JOIN location_master b ON a.oppositelocationCode=b.mastercode AND b.compcode=:compCode AND b.tenantcode=:tenantCode "
    				+" JOIN item_master c ON a.itemcode=c.mastercode AND c.compcode=:compCode AND c.tenantcode=:tenantCode "
    				+" LEFT JOIN item_master e ON a.setItemCode=e.mastercode AND e.compcode=:compCode AND e.tenantcode=:tenantCode"
    				+" WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.tag='AprlIssue' AND a.transactionType=1 AND a.cancelflag=0 ");

    		queryString.append(locationFilter);
    		queryString.append(groupFilter);
    		queryString.append(" AND a.Entryclubposition=1 ");
    		// Grouping by the set code for set members puts all members of a set into one row.
    		queryString.append(" AND a.documentdate <= :toDate  "
    				+ " GROUP BY (CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END)  "
    				+ "");	

    		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());

    		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    		hqlQuery.setParameter("fromDate", fromDate);
    		hqlQuery.setParameter("toDate", toDate);	
    		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

    		if (locationCode != 0) {
    			hqlQuery.setParameterList("subLocationList", subLocationList);
    		}

    		if (groupCode != 0) {
    			hqlQuery.setParameterList("groupList", groupList);
    		}

    		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		List<Map<String, Object>> result = hqlQuery.list();
    		List<Map<String, Object>> issueresult = new ArrayList<Map<String, Object>>();
    		// Per-set issue label figures from the temporary table; each row carries oppLocCode.
    		issueresult = changeLabelCntForApprovalSetItem(result, locationFilter, groupFilter1, fromDate, toDate, groupCode, groupList, locationCode, subLocationList);

    		// oppList collects the own locations of set issues. An empty list means no set item
    		// was issued.
    		List<Integer> oppList = new ArrayList<>();
    		for (Map<String, Object> map : issueresult) {
    			oppList.add(Integer.parseInt(map.get("oppLocCode").toString()));
    		}

    		StringBuilder queryString1 = new StringBuilder(5000);


    		queryString1.append(" SELECT CASE WHEN a.setItemCode > 0 THEN a.setItemCode ELSE a.itemCode END AS itemcode ,b.mastercode as locationCode , "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.groupCode ELSE c.groupCode END as groupCode , a.setItemCode as setItemCode,  "
    				+ " CASE WHEN a.setItemCode > 0 THEN e.name ELSE c.name END AS itemname, CASE WHEN a.setItemCode > 0 THEN e.groupName ELSE c.groupName END as groupname,"
    				+ "c.itemSubTypeCode as itemSubTypeCode,sum(coalesce(case when a.documentdate <:fromDate  then QtyInUnitGross else 0.00 end,0.00)) as OpeRcptGrWt "
    				+" ,sum(coalesce(case when a.documentdate < :fromDate  then QtyInUnitNet else 0.00 end,0.00)) as OpeRcptNetWt"
    				+" ,sum(coalesce(case when a.documentdate < :fromDate  then QtyInPacking else 0.00 end,0.00)) as OpeRcptPcs "
    				+ " ,sum(coalesce(case when a.documentdate < :fromDate  then 1 else 0.00 end,0.00)) as OpeRcptLbl"
    				+" ,sum(coalesce(case when a.documentdate >= :fromDate  then QtyInUnitGross else 0.00 end,0.00)) as RcptGrWt "
    				+" ,sum(coalesce(case when a.documentdate >= :fromDate  then QtyInUnitNet else 0.00 end,0.00)) as RcptNetWt "
    				+" ,sum(coalesce(case when a.documentdate >= :fromDate  then QtyInPacking else 0.00 end,0.00)) as RcptPcs "
    				+ " ,sum(coalesce(case when a.documentdate >= :fromDate  then 1.00 else 0.00 end,0.00)) as RcptLbl "
    				+" FROM inventory_movement a "
    				+" JOIN location_master b ON a.oppositelocationCode=b.mastercode AND b.compcode=:compCode AND b.tenantcode=:tenantCode "
    				+" JOIN item_master c ON a.itemcode=c.mastercode AND c.compcode=:compCode AND c.tenantcode=:tenantCode "
    				+" LEFT JOIN item_master e ON a.setItemCode=e.mastercode AND e.compcode=:compCode AND e.tenantcode=:tenantCode"
    				+" WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.tag='AprlRcpt' AND a.transactionType=1 AND " 
    				+ " a.cancelflag=0 AND a.Entryclubposition=1 ");

    		queryString1.append(locationFilter1);
    		queryString1.append(groupFilter);

    		queryString1.append("  AND a.documentdate <= :toDate "
    				+ " GROUP BY  (CASE WHEN a.setItemCode > 0 THEN setItemCode ELSE  a.itemCode END)  ");

    		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());

    		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    		hqlQuery1.setParameter("fromDate", fromDate);
    		hqlQuery1.setParameter("toDate", toDate);
    		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

    		if (locationCode != 0) {
    			hqlQuery1.setParameterList("subLocationList", subLocationList);
    		}

    		if (groupCode != 0) {
    			hqlQuery1.setParameterList("groupList", groupList);
    		}

    		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    		List<Map<String, Object>> result2 = hqlQuery1.list();
    		List<Map<String, Object>> recptresult = new ArrayList<Map<String, Object>>();
    		// Per-set receipt label figures from their own temporary table.
    		recptresult = changeLabelCntForApprovalRecptSetItem(result2, locationFilter1, groupFilter1, fromDate, toDate, groupCode, groupList, locationCode, subLocationList);

    		Map<String, Object> map2 = new HashMap<String, Object>();

    		BigDecimal openningWt = BigDecimal.ZERO;
    		BigDecimal closinggWt = BigDecimal.ZERO;
    		BigDecimal openninnWt = BigDecimal.ZERO;
    		BigDecimal closingnWt = BigDecimal.ZERO;
    		BigDecimal openninpcs = BigDecimal.ZERO;
    		BigDecimal closingpcs = BigDecimal.ZERO;
    		BigDecimal openninglbl = BigDecimal.ZERO;
    		BigDecimal closinglbl = BigDecimal.ZERO;
    		
    		
    		int flag = 0;
    		
    		// First pass over issue rows. Outward figures are the period issues and inward figures
    		// start at zero. Opening is the issues before fromDate, and closing is opening plus
    		// period issues. For example, 2 labels issued before and 3 in the period give opening
    		// 2 and closing 5.
    		for (Map<String, Object> map : result) {
    			
    			int itemCode1 = 0;
    			if(map.containsKey("itemcode")) {
    				itemCode1 = Integer.parseInt(map.get("itemcode").toString());
    			}
    			
    			
    			// An int itemCode key is added next to the itemcode column.
    			map.put("itemCode", itemCode1);

    			if (map.containsKey("itemname")) {
    				map.put("itemname", map.get("itemname"));
    			}

    			if (map.containsKey("groupname")) {
    				map.put("groupname", map.get("groupname"));
    			}
    			

    			
        		if(map.containsKey("IssueGrWt")) {
   					map.put("apprOutwardgrosswt", new BigDecimal(map.get("IssueGrWt").toString()));
   				}
   				
   				if(map.containsKey("IssueNetWt")) {
   					map.put("apprOutwardnetwt", new BigDecimal(map.get("IssueNetWt").toString()));
   				}
   				
   				if(map.containsKey("IssuePcs")) {
   					map.put("apprOutwardpcs", new BigDecimal(map.get("IssuePcs").toString()));
   				}
   				
   				if(map.containsKey("IssueLbl")) {
   					map.put("apprOutwardlabel", new BigDecimal(map.get("IssueLbl").toString()));
   				}
   				
   				map.put("apprInwardgrosswt", BigDecimal.ZERO);
   				
   				map.put("apprInwardnetwt", BigDecimal.ZERO);
   				
   				map.put("apprInwardpcs", BigDecimal.ZERO);
   				
   				map.put("apprInwardlabel", BigDecimal.ZERO);
    			
   				if(map.containsKey("OpeIssueGrWt")) {
   					openningWt = new BigDecimal(map.get("OpeIssueGrWt").toString());
   				}
    			
    			
    			map.put("apprOpeninggrosswt", openningWt);
    			
    			if(map.containsKey("IssueGrWt")) {
    				closinggWt = openningWt.add(new BigDecimal(map.get("IssueGrWt").toString()));
    			}
    		
    			map.put("apprClosinggrosswt", closinggWt);
    			
    			if(map.containsKey("OpeIssueNetWt")) {
    				openninnWt = new BigDecimal(map.get("OpeIssueNetWt").toString());
    			}
    			
    			map.put("apprOpeningnetwt", openninnWt);
    			
    			if(map.containsKey("IssueNetWt")) {
    				closingnWt = openninnWt.add(new BigDecimal(map.get("IssueNetWt").toString()));
    			}		
    			
    			map.put("apprClosingnetwt", closingnWt);		
    			
    			if(map.containsKey("OpeIssuePcs")) {
    				openninpcs = new BigDecimal(map.get("OpeIssuePcs").toString());
    			}
    			
    			
    			map.put("apprOpeningpcs", openninpcs);
    			
    			if(map.containsKey("IssuePcs")) {
    				closingpcs = openninpcs.add(new BigDecimal(map.get("IssuePcs").toString()));
    			}
    			
    			
    			map.put("apprClosingpcs", closingpcs);
    			
    			if(map.containsKey("OpeIssueLbl")) {
    				openninglbl = new BigDecimal(map.get("OpeIssueLbl").toString());
    			}
    			
    			
    			map.put("apprOpeninglabel", openninglbl);
    			
    			if(map.containsKey("IssueLbl")) {
    				closinglbl = openninglbl.add(new BigDecimal(map.get("IssueLbl").toString()));
    			}else{
    				closinglbl = openninglbl;
    			}
    			
    			map.put("apprClosinglabel", closinglbl);
    	
    		}
    		
    	map2 = new HashMap<String, Object>();
    			
    	// Receipt rows whose item has no issue row each get a new map. These maps are appended to
    	// result after the merge below.
    	List<Map<String, Object>> rcptOnlyRows = new ArrayList<Map<String, Object>>();
    	// Only receipt rows with no issue row for the same item code are built here. For example,
    	// 1 label received before and 2 in the period give opening -1 and closing -3.
    	if(!result2.isEmpty()) {
			for (Map<String, Object> rmap : result2) {
				// A missing itemcode reads as 0.
				int rcptItemCode = rmap.containsKey("itemcode") ? Integer.parseInt(rmap.get("itemcode").toString()) : 0;
				boolean hasIssueRow = false;
				for (Map<String, Object> imap : result) {
					int issueItemCode = imap.containsKey("itemcode") ? Integer.parseInt(imap.get("itemcode").toString()) : 0;
					if (issueItemCode == rcptItemCode) {
						hasIssueRow = true;
						break;
					}
				}
				if (hasIssueRow) {
					continue;
				}
				map2 = new HashMap<String, Object>();
				
				openningWt = BigDecimal.ZERO;
    			closinggWt = BigDecimal.ZERO;
    			openninnWt = BigDecimal.ZERO;
    			closingnWt = BigDecimal.ZERO;
    			openninpcs = BigDecimal.ZERO;
    			closingpcs = BigDecimal.ZERO;
    			openninglbl = BigDecimal.ZERO;
    			closinglbl = BigDecimal.ZERO;
    			
    			int itemCode1 = 0;
    			
    			if(rmap.containsKey("itemcode")) {
    				itemCode1 = Integer.parseInt(rmap.get("itemcode").toString());
    			}
    			
    			map2.put("itemCode", itemCode1);

    			if (rmap.containsKey("itemname")) {
    				map2.put("itemname", rmap.get("itemname"));
    			}

    			if (rmap.containsKey("groupname")) {
    				map2.put("groupname", rmap.get("groupname"));
    			}

    			if (rmap.containsKey("RcptGrWt")) {
    				map2.put("apprInwardgrosswt", new BigDecimal(rmap.get("RcptGrWt").toString()));
    			}

    			if (rmap.containsKey("RcptNetWt")) {
    				map2.put("apprInwardnetwt", new BigDecimal(rmap.get("RcptNetWt").toString()));
    			}

    			if (rmap.containsKey("RcptPcs")) {
    				map2.put("apprInwardpcs", new BigDecimal(rmap.get("RcptPcs").toString()));
    			}

    			if (rmap.containsKey("RcptLbl")) {
    				map2.put("apprInwardlabel", new BigDecimal(rmap.get("RcptLbl").toString()));
    			}

    			
    			if(rmap.containsKey("OpeRcptGrWt")) {
    				openningWt = openningWt.subtract(new BigDecimal(rmap.get("OpeRcptGrWt").toString()));
    			}
    			
    			
    			map2.put("apprOpeninggrosswt", openningWt);
    			
    			if (rmap.containsKey("RcptGrWt")) {
    				closinggWt = BigDecimal.ZERO.add(openningWt).subtract(new BigDecimal(rmap.get("RcptGrWt").toString()));
    			}else {
    				closinggWt = openningWt;
    			}
    		
    			map2.put("apprClosinggrosswt", closinggWt);
    			
    			
    			openninnWt = BigDecimal.ZERO;
    			
    			// Nothing was issued for these items, so the gross, net, pcs and label openings are
    			// the negated receipts before fromDate.
    			if(rmap.containsKey("OpeRcptNetWt")) {
    				openninnWt = openninnWt.subtract(new BigDecimal(rmap.get("OpeRcptNetWt").toString()));
    			}
    			
    			map2.put("apprOpeningnetwt", openninnWt);
    			
    			// RcptNetWt is read without a key check because the receipt query always selects
    			// it.
    			closingnWt = BigDecimal.ZERO.add(openninnWt).subtract(new BigDecimal(rmap.get("RcptNetWt").toString()));
    			
    			map2.put("apprClosingnetwt", closingnWt);		
    			
    			openninpcs = BigDecimal.ZERO;
    			
    			if(rmap.containsKey("OpeRcptPcs")) {
    				openninpcs = openninpcs.subtract(new BigDecimal(rmap.get("OpeRcptPcs").toString()));
    			}
    			
    			map2.put("apprOpeningpcs", openninpcs);
    			
    			if(rmap.containsKey("RcptPcs")) {
    				closingpcs = openninpcs.add(BigDecimal.ZERO).subtract(new BigDecimal(rmap.get("RcptPcs").toString()));
    			}
    			
    			
    			map2.put("apprClosingpcs", closingpcs);
    			
    			openninglbl = BigDecimal.ZERO;
    			
    			if(rmap.containsKey("OpeRcptLbl")) {
    				openninglbl = openninglbl.subtract(new BigDecimal(rmap.get("OpeRcptLbl").toString()));
    			}
    			
    			
    			map2.put("apprOpeninglabel", openninglbl);
    			
    			if(rmap.containsKey("RcptLbl")) {
    				closinglbl = openninglbl.add(BigDecimal.ZERO).subtract(new BigDecimal(rmap.get("RcptLbl").toString()));
    			}
    			
    			map2.put("apprClosinglabel", closinglbl);
    			rcptOnlyRows.add(map2);
    	
			}
			
			
    	}
    	// Merge pass. Each issue row takes the first receipt row of the same item. Opening is
    	// issues before minus receipts before, and closing is opening plus period issues minus
    	// period receipts. For example, OpeIssueGrWt 10, OpeRcptGrWt 4, IssueGrWt 5 and RcptGrWt 3
    	// give opening 6 and closing 8.
    	if(!result.isEmpty()) {
    		
    	
		// Merge receipt totals into the issue row of the same item
		for (Map<String, Object> map : result) {

			int itemCode1 = 0;
			if(map.containsKey("itemcode")) {
				itemCode1 = Integer.parseInt(map.get("itemcode").toString());
			}
			
            for (Map<String, Object> rmap : result2) {
            	int itemCode2 = 0;
    			if(rmap.containsKey("itemcode")) {
    				itemCode2 = Integer.parseInt(rmap.get("itemcode").toString());
    			}
            	
                
                if (itemCode1 == itemCode2) {
                	// The accumulators are reset for each matched pair, so no value carries over
                	// from an earlier item.
                	openningWt = BigDecimal.ZERO;
        			closinggWt = BigDecimal.ZERO;
        			openninnWt = BigDecimal.ZERO;
        			closingnWt = BigDecimal.ZERO;
        			openninpcs = BigDecimal.ZERO;
        			closingpcs = BigDecimal.ZERO;
        			openninglbl = BigDecimal.ZERO;
        			closinglbl = BigDecimal.ZERO;
        			
        			
               
                	
                	if (rmap.containsKey("RcptGrWt")) {
        				map.put("apprInwardgrosswt", new BigDecimal(rmap.get("RcptGrWt").toString()));
        			}

        			if (rmap.containsKey("RcptNetWt")) {
        				map.put("apprInwardnetwt", new BigDecimal(rmap.get("RcptNetWt").toString()));
        			}

        			if (rmap.containsKey("RcptPcs")) {
        				map.put("apprInwardpcs", new BigDecimal(rmap.get("RcptPcs").toString()));
        			}

        			if (rmap.containsKey("RcptLbl")) {
        				map.put("apprInwardlabel", new BigDecimal(rmap.get("RcptLbl").toString()));
        			}

        			
        			if(map.containsKey("OpeIssueGrWt")) {
        				openningWt = new BigDecimal(map.get("OpeIssueGrWt").toString());
        			}
        			
        			if(rmap.containsKey("OpeRcptGrWt")) {
        				openningWt = openningWt.subtract(new BigDecimal(rmap.get("OpeRcptGrWt").toString()));
        			}
        			
        			map.put("apprOpeninggrosswt", openningWt);
        			
        			
            		closinggWt = openningWt.add(new BigDecimal(map.get("IssueGrWt").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptGrWt").toString()));
            		
            		map.put("apprClosinggrosswt", closinggWt);
            		
            		if(map.containsKey("OpeIssueNetWt")) {
        				openninnWt = new BigDecimal(map.get("OpeIssueNetWt").toString());
        			}
        			
            		if(rmap.containsKey("OpeRcptNetWt")) {
        				openninnWt = openninnWt.subtract(new BigDecimal(rmap.get("OpeRcptNetWt").toString()));
        			}
        			
        			map.put("apprOpeningnetwt", openninnWt);
            		
        			closingnWt = openninnWt.add(new BigDecimal(map.get("IssueNetWt").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptNetWt").toString()));
            		
            		map.put("apprClosingnetwt", closingnWt);		
            		
            		if(map.containsKey("OpeIssuePcs")) {
        				openninpcs = new BigDecimal(map.get("OpeIssuePcs").toString());
        			}
        			
            		if(rmap.containsKey("OpeRcptPcs")) {
        				openninpcs = openninpcs.subtract(new BigDecimal(rmap.get("OpeRcptPcs").toString()));
        			}
        			
        			
        			map.put("apprOpeningpcs", openninpcs);
        			
            		closingpcs = openninpcs.add(new BigDecimal(map.get("IssuePcs").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptPcs").toString()));
            		
            		map.put("apprClosingpcs", closingpcs);
            		
            		if(map.containsKey("OpeIssueLbl")) {
        				openninglbl = new BigDecimal(map.get("OpeIssueLbl").toString());
        			}
        			
            		if(rmap.containsKey("OpeRcptLbl")) {
            			openninglbl = openninglbl.subtract(new BigDecimal(rmap.get("OpeRcptLbl").toString()));
        			}
        			
        			
        			map.put("apprOpeninglabel", openninglbl);
        			
            		closinglbl = openninglbl.add(new BigDecimal(map.get("IssueLbl").toString()))
            				.subtract(new BigDecimal(rmap.get("RcptLbl").toString()));
            		
            		map.put("apprClosinglabel", closinglbl);

    			

                	break;
                }
            }

			
		}

    		}
    	
    	
    	// Receipt-only rows are added after the merge. They carry itemCode but no itemcode key, so
    	// inside the merge they would read as item 0.
    	result.addAll(rcptOnlyRows);
    	// Nothing issued and nothing received gives one empty row.
    	if (result.isEmpty()) {
    		result.add(new HashMap<String, Object>());
    	}
    	List<Map<String, Object>> finalres = new ArrayList<Map<String,Object>>();

    	List<Map<String, Object>> disnctSetNo = new ArrayList<Map<String,Object>>();

    	// With no set-item issues, the merged rows are returned as they are.
    	if(oppList.isEmpty() && oppList.size() <= 0) {
    		finalres = result;
    	}else {
    		// Open set counts are read from batch stock (bound to the issue locations in oppList
    		// when locationCode is not 0), and then label figures per set replace the row counts.
    		disnctSetNo = getDistinctSetItemNo(locationFilter1,  locationCode,  oppList);
    		finalres = updateforsetItemCode(result, issueresult, recptresult, disnctSetNo);
    	}
   	
   		return finalres;
   	}

	/**
	 * Works out set-item approval labels. Receipt label figures are copied onto issue rows of the
	 * same set and location, and receipt-only sets are added to the issue list. Closing and
	 * opening labels are derived from open set counts, and the results are written onto the report
	 * rows of the same set and location. Returns result, changed in place.
	 */
	public List<Map<String, Object>> updateforsetItemCode(List<Map<String, Object>> result,
			List<Map<String, Object>> issueresult, List<Map<String, Object>> recptresult,
			List<Map<String, Object>> disnctSetNo) {

		List<Map<String, Object>> newmapList = new ArrayList<>();
		Map<String, Object> map3 = new HashMap<>();

		// merge issue and receipt labels by set item code and location code
		for (Map<String, Object> map : issueresult) {

			for (Map<String, Object> map1 : recptresult) {

				// Each matched issue/receipt pair is noted in newmapList by location and set code,
				// for the receipt-only check below.
				map3 = new HashMap<>();
				int locationCode1 = 0;
				int locationCode2 = 0;
				int setItemCode1 = 0;
				int setItemCode2 = 0;

				// A missing key reads as 0, so rows that both lack a location match each other on
				// location.
				if (map.containsKey("locationCode")) {

					locationCode1 = Integer.parseInt(map.get("locationCode").toString());
				}

				if (map1.containsKey("locationCode")) {

					locationCode2 = Integer.parseInt(map1.get("locationCode").toString());
				}

				if (map.containsKey("setItemCode")) {

					setItemCode1 = Integer.parseInt(map.get("setItemCode").toString());
				}

				if (map1.containsKey("setItemCode")) {

					setItemCode2 = Integer.parseInt(map1.get("setItemCode").toString());
				}

				// while row contains same setitemcode and location code
				if (locationCode1 == locationCode2 && setItemCode1 == setItemCode2) {

					if (map1.containsKey("OpeRcptLbl")) {

						map.put("OpeRcptLbl", map1.get("OpeRcptLbl"));
					}

					if (map1.containsKey("RcptLbl")) {

						map.put("RcptLbl", map1.get("RcptLbl"));
					}

					if (map1.containsKey("RcptLblAfter")) {

						map.put("RcptLblAfter", map1.get("RcptLblAfter"));
					}

					map3.put("locationCode", locationCode2);
					map3.put("setItemCode", setItemCode2);
					newmapList.add(map3);

				}
			}
		}

		Map<String, Object> map4 = new HashMap<>();

		// receipt rows whose set item code and location code have no issue row
		// are added to the issue list with zero issue labels
		for (Map<String, Object> map1 : recptresult) {
			int i = 0;
			int locationCode1 = 0;
			int setItemCode1 = 0;

			if (map1.containsKey("locationCode")) {

				locationCode1 = Integer.parseInt(map1.get("locationCode").toString());
			}

			if (map1.containsKey("setItemCode")) {

				setItemCode1 = Integer.parseInt(map1.get("setItemCode").toString());
			}

			map4 = new HashMap<>();

			for (Map<String, Object> map : newmapList) {

				// i becomes 1 on a match, and the break ends the scan.
				i = 0;
				int locationCode2 = 0;
				int setItemCode2 = 0;

				if (map.containsKey("locationCode")) {

					locationCode2 = Integer.parseInt(map.get("locationCode").toString());
				}

				if (map.containsKey("setItemCode")) {

					setItemCode2 = Integer.parseInt(map.get("setItemCode").toString());
				}

				if (locationCode1 == locationCode2 && setItemCode1 == setItemCode2) {
					i++;
					break;
				}

			}

			if (i == 0) {

				if (map1.containsKey("OpeRcptLbl")) {

					map4.put("OpeRcptLbl", map1.get("OpeRcptLbl"));
				}

				if (map1.containsKey("RcptLbl")) {

					map4.put("RcptLbl", map1.get("RcptLbl"));
				}

				if (map1.containsKey("RcptLblAfter")) {

					map4.put("RcptLblAfter", map1.get("RcptLblAfter"));
				}

				map4.put("OpeIssueLbl", BigDecimal.ZERO);
				map4.put("IssueLbl", BigDecimal.ZERO);
				map4.put("setItemCode", setItemCode1);
				map4.put("locationCode", locationCode1);
				issueresult.add(map4);
			}

		}

		// For each open-set count, every issue row of the same set code, at any location, gets
		// closing = sets in stock + receipts after toDate - issues after toDate, and opening =
		// closing + period receipts - period issues. For example, 3 sets, 1 received after and 0
		// issued after give closing 4; with 2 received and 1 issued in the period, opening is 5.
		if (!disnctSetNo.isEmpty()) {

			for (Map<String, Object> map : disnctSetNo) {

				for (Map<String, Object> map1 : issueresult) {

					int locationCode1 = 0;
					int locationCode2 = 0;

					if (map.containsKey("locationCode")) {

						locationCode1 = Integer.parseInt(map.get("locationCode").toString());
					}

					if (map1.containsKey("locationCode")) {

						locationCode2 = Integer.parseInt(map1.get("locationCode").toString());
					}

					int setItemCode2 = 0;
					int setItemCode1 = 0;
					if (map.containsKey("setItemCode")) {

						setItemCode1 = Integer.parseInt(map.get("setItemCode").toString());
					}

					if (map1.containsKey("setItemCode")) {

						setItemCode2 = Integer.parseInt(map1.get("setItemCode").toString());
					}

					if (setItemCode1 == setItemCode2) {
						BigDecimal closingLabel = BigDecimal.ZERO;
						// setCount must arrive as BigInteger and the label sums as BigDecimal, or
						// these casts throw ClassCastException.
						BigInteger setCountValue = (BigInteger) map.get("setCount");
						BigDecimal setCount = new BigDecimal(setCountValue);

						BigDecimal recptlblAft = BigDecimal.ZERO;
						BigDecimal isslblaft = BigDecimal.ZERO;

						if (map1.containsKey("IssueLblAfter")) {

							isslblaft = (BigDecimal) map1.get("IssueLblAfter");
						}

						if (map1.containsKey("RcptLblAfter")) {

							recptlblAft = (BigDecimal) map1.get("RcptLblAfter");
						}

						closingLabel = setCount.add(recptlblAft).subtract(isslblaft);

						map1.put("closingLbl", closingLabel);

						BigDecimal openingLbl = BigDecimal.ZERO;
						BigDecimal recptlbl = BigDecimal.ZERO;
						BigDecimal issuelbl = BigDecimal.ZERO;

						if (map1.containsKey("RcptLbl")) {

							recptlbl = (BigDecimal) map1.get("RcptLbl");
						}

						if (map1.containsKey("IssueLbl")) {

							issuelbl = (BigDecimal) map1.get("IssueLbl");
						}

						openingLbl = closingLabel.add(recptlbl).subtract(issuelbl);
						map1.put("openingLabel", openingLbl);

					}

				}
			}
		}

		// if list result is not empty, add the approval issue and approval
		// receipt figures to the matching rows
		List<Map<String, Object>> newmapList1 = new ArrayList<>();
		// Report rows whose location and set code match an issue row take its opening, closing,
		// inward and outward labels. Missing period labels become zero.
		if (!result.isEmpty() && result.size() > 0) {

			for (Map<String, Object> map : issueresult) {

				for (Map<String, Object> map1 : result) {
					int locationCode2 = 0;
					int locationCode1 = 0;
					int setItemCode1 = 0;
					int setItemCode2 = 0;

					if (map.containsKey("locationCode")) {

						locationCode1 = Integer.parseInt(map.get("locationCode").toString());
					}

					if (map1.containsKey("locationCode")) {

						locationCode2 = Integer.parseInt(map1.get("locationCode").toString());
					}

					if (map.containsKey("setItemCode")) {

						setItemCode1 = Integer.parseInt(map.get("setItemCode").toString());
					}

					if (map1.containsKey("setItemCode")) {

						setItemCode2 = Integer.parseInt(map1.get("setItemCode").toString());
					}

					if (locationCode1 == locationCode2 && setItemCode1 == setItemCode2) {

						map1.put("apprOpeninglabel", map.get("openingLabel"));
						map1.put("apprClosinglabel", map.get("closingLbl"));

						if (map.containsKey("RcptLbl")) {

							map1.put("apprInwardlabel", map.get("RcptLbl"));
						} else {

							map1.put("apprInwardlabel", BigDecimal.ZERO);
						}

						if (map.containsKey("IssueLbl")) {

							map1.put("apprOutwardlabel", map.get("IssueLbl"));
						} else {

							map1.put("apprOutwardlabel", BigDecimal.ZERO);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * get approval issue label count per set item
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class, readOnly = false)

	public List<Map<String, Object>> changeLabelCntForApprovalSetItem(List<Map<String, Object>> result,
			String locationFilter, String groupFilter, LocalDate fromDate, LocalDate toDate, int groupCode,
			List<Integer> groupList, int locationCode, List<Integer> subLocationList) {

		StringBuilder sqlQuery = new StringBuilder();
		// The create below uses IF NOT EXISTS, so this drop keeps rows from an earlier call out of
		// the new table.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_Approval_set_item ");
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();

		StringBuilder queryString = new StringBuilder(4000);

		// One row per set instance (set code, set number, voucher master). OpeIssueLbl adds 1 for
		// each transactionType 1 row and -1 for any other row before fromDate. IssueLbl counts
		// transactionType 1 rows in the period and IssueLblAfter those after toDate. locationCode
		// holds the opposite location, and oppLocCode the row's own location.
		queryString.append(" CREATE TEMPORARY TABLE IF NOT EXISTS tmp_Approval_set_item  "
				+ " SELECT a.setItemCode, a.compCode as compCode,a.tenantCode as tenantCode,b.mastercode as locationCode"
				+ ",a.locationCode as oppLocCode  "
				+ ",SUM( coalesce(CASE WHEN a.documentDate < :fromDate"
				+ " THEN"
				+ " CASE WHEN a.transactionType = 1 THEN 1 ELSE -1 END"
				+ " ELSE 0 END,0.00)) AS OpeIssueLbl  "
				+ ",SUM(coalesce(CASE WHEN a.transactionType = 1 "
				+ " AND a.documentDate Between :fromDate"
				+ " And :toDate "
				+ " THEN 1 ELSE 0 END,0.00)) AS IssueLbl  "
				+ ",SUM(coalesce(CASE WHEN a.transactionType = 1 "
				+ " AND a.documentDate > :toDate"
				+ " THEN 1 ELSE 0 END,0.00)) AS IssueLblAfter  "
				+ ",0 as closingLbl, 0 AS closingLable"
				+ " FROM inventory_movement a  "
				+ " JOIN location_master b ON a.oppositelocationCode=b.mastercode"
				+ " AND b.compcode=:compCode AND b.tenantcode=:tenantCode  "
				+ " JOIN item_master e ON a.setItemCode=e.mastercode"
				+ " AND e.compcode=:compCode AND e.tenantcode=:tenantCode "
				+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode"
				+ " AND a.tag='AprlIssue' AND a.cancelflag=0  ");

		// The caller's filters test a.oppositelocationCode and e.groupCode, aliases this query
		// defines.
		queryString.append(locationFilter);

		queryString.append(groupFilter);

		queryString.append(" AND a.Entryclubposition=1 and a.setItemCode>0  "
				+ "  GROUP BY a.setItemCode, a.setNo,a.voucherMasterCode");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		// Bindings follow the caller's lists, which are null exactly when no filter was added.
		if (subLocationList != null) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (groupList != null) {

			hqlQuery.setParameterList("groupList", groupList);
		}

		hqlQuery.executeUpdate();

		// cap each label count at 1
		String query4 = " UPDATE tmp_Approval_set_item"
						+ " SET  "
						+ "OpeIssueLbl = (CASE WHEN OpeIssueLbl > 1 THEN  1 "
						+ " ELSE OpeIssueLbl END), "
						+ " IssueLbl  = (CASE WHEN IssueLbl > 1 THEN   1  ELSE"
						+ " IssueLbl END )  "
						+ " ,IssueLblAfter  = (CASE WHEN IssueLblAfter > 1 THEN   1  ELSE IssueLblAfter END )  "
						+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		// For example, a set issued as three labelled pieces in one voucher gives IssueLbl 3,
		// stored as 1, so the set counts once.
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query4);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.executeUpdate();

		// floor each label count at -1
		String query11 = " UPDATE tmp_Approval_set_item"
				+ " SET  "
				+ "OpeIssueLbl = (CASE WHEN OpeIssueLbl < 0 THEN  -1 "
				+ " ELSE OpeIssueLbl END), "
				+ " IssueLbl  = (CASE WHEN IssueLbl  < 0 THEN  -1  ELSE"
				+ " IssueLbl END )  "
				+ " ,IssueLblAfter  = (CASE WHEN IssueLblAfter  < 0 THEN  -1  ELSE IssueLblAfter END )  "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		// For example, an instance with one issue and three other movements before fromDate nets
		// -2, stored as -1.
		Query hqlQuery3 = inventoryDataRepository.createSQLQuery(query11);
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.executeUpdate();


		// Sums per set item. locationCode and oppLocCode are not grouped, so each result row shows
		// the value of one of the set's rows.
		String queryNew = " SELECT SUM(OpeIssueLbl) AS OpeIssueLbl , SUM(IssueLbl) AS IssueLbl , "
				+ "SUM(IssueLblAfter) AS IssueLblAfter  ,setItemCode AS setItemCode, locationCode AS locationCode "
				+ " ,oppLocCode AS oppLocCode "
				+ "FROM tmp_Approval_set_item WHERE compCode =:compCode AND tenantCode =:tenantCode "
				+ " GROUP BY setItemCode";

		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew.toString());
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = new ArrayList<>();
		list = hqlQuery2.list();

		return list;

	}

	/**
	 * get approval receipt label count per set item
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class, readOnly = false)

	public List<Map<String, Object>> changeLabelCntForApprovalRecptSetItem(List<Map<String, Object>> result,
			String locationFilter1 , String groupFilter, LocalDate fromDate, LocalDate toDate, int groupCode,
			List<Integer> groupList, int locationCode, List<Integer> subLocationList) {

		StringBuilder sqlQuery = new StringBuilder();
		// As with the issue table, dropping first keeps earlier rows out of the IF NOT EXISTS
		// create.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_Approval_Recpt_set_item ");
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();

		StringBuilder queryString = new StringBuilder(4000);

		// One row per set instance. OpeRcptLbl counts rows tagged 'AprlRcpt' before fromDate,
		// RcptLbl those in the period and RcptLblAfter those after toDate; locationCode is the
		// receiving location.
		queryString.append(" CREATE TEMPORARY TABLE IF NOT EXISTS tmp_Approval_Recpt_set_item  "
				+ " SELECT a.setItemCode, a.compCode as compCode, a.tenantCode as tenantCode, a.locationCode as locationCode  "
				+ " ,SUM(coalesce(CASE WHEN a.documentdate < :fromDate "
				+ " THEN 1 ELSE 0.00 END,0.00)) AS OpeRcptLbl"
				+ " ,SUM(coalesce(CASE WHEN "
				+ " a.documentDate Between :fromDate And :toDate "
				+ " THEN 1 ELSE 0 END,0.00) ) AS RcptLbl "
				+ " ,SUM(coalesce(CASE WHEN a.documentDate > :toDate "
				+ " THEN 1 ELSE 0 END,0.00) ) AS RcptLblAfter  "
				+ " FROM inventory_movement a  "
				+ " JOIN location_master b ON a.oppositeLocationCode=b.mastercode and b.compcode=:compCode AND b.tenantcode=:tenantCode  "
				+ " JOIN item_master e ON a.setItemCode=e.mastercode AND e.compcode=:compCode AND e.tenantcode=:tenantCode "
				+ " WHERE a.compcode=:compCode AND a.tenantcode=:tenantCode AND a.tag='AprlRcpt' AND  "
				+ " a.cancelflag=0 AND a.Entryclubposition=1  and a.setItemCode>0  ");

		// locationFilter1 tests a.locationCode and groupFilter tests e.groupCode.
		queryString.append(locationFilter1);

		queryString.append(groupFilter);

		queryString.append(" GROUP BY a.setItemCode, a.setNo,a.voucherMasterCode ");



		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		if (subLocationList != null) {
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		if (groupList != null) {

			hqlQuery.setParameterList("groupList", groupList);
		}

		// Runs the CREATE ... SELECT on this connection.
		hqlQuery.executeUpdate();

		// cap each label count at 1
		String query4 = " UPDATE tmp_Approval_Recpt_set_item"
						+ " SET  "
						+ "OpeRcptLbl = (CASE WHEN OpeRcptLbl > 1 THEN  1  ELSE OpeRcptLbl END),"
						+ "  RcptLbl  = (CASE WHEN RcptLbl > 1 THEN   1  ELSE RcptLbl END )  "
						+ " ,RcptLblAfter  = (CASE WHEN RcptLblAfter > 1 THEN   1  ELSE RcptLblAfter END )  "
						+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query4);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.executeUpdate();

		// floor each label count at -1
		String query11 = " UPDATE tmp_Approval_Recpt_set_item"
				+ " SET  "
				+ "OpeRcptLbl = (CASE WHEN OpeRcptLbl < 0 THEN  -1  ELSE OpeRcptLbl END),"
				+ "  RcptLbl  = (CASE WHEN RcptLbl  < 0 THEN  -1  ELSE RcptLbl END ) "
				+ " ,RcptLblAfter  = (CASE WHEN RcptLblAfter  < 0 THEN  -1  ELSE RcptLblAfter END ) "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode " ;

		// Receipt counts are never negative, since every counted row adds 1, so this floor leaves
		// them unchanged.
		Query hqlQuery3 = inventoryDataRepository.createSQLQuery(query11);
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.executeUpdate();

		// Sums per set item; locationCode is taken from one of the set's rows.
		String queryNew = " SELECT SUM(OpeRcptLbl) AS OpeRcptLbl , SUM(RcptLbl) AS RcptLbl , "
				+ "SUM(RcptLblAfter) AS RcptLblAfter , setItemCode AS setItemCode,  locationCode AS locationCode "
				+ " FROM tmp_Approval_Recpt_set_item WHERE compCode =:compCode AND tenantCode =:tenantCode "
				+ " GROUP BY setItemCode";

		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew);
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = new ArrayList<>();
		list = hqlQuery2.list();

		return list;

	}

	/**
	 * count distinct open set numbers per set item, used for the closing label
	 */
	public List<Map<String, Object>> getDistinctSetItemNo( String locationFilter1, int locationCode ,List<Integer> subLocationList) {

		StringBuilder sqlQ = new StringBuilder(1000);

		// Open sets in stock: counts distinct setNo values in inventory_batchstock with
		// isCompleteFlag 0, a positive setItemCode and a positive labelNo.
		sqlQ.append(" SELECT COUNT(DISTINCT (setNo)) AS setCount,setItemCode ,locationCode "
				+ " FROM inventory_batchstock a"
				+ " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode "
				+ " AND a.isCompleteFlag = 0 AND a.setItemCode > 0 And a.labelNo > 0 ");
		// The caller's location filter tests a.locationCode, which is the batch stock alias here.
		sqlQ.append(locationFilter1);
		sqlQ.append(" GROUP BY a.setItemCode");

		Query hqlQueryCloQ = inventoryDataRepository.createSQLQuery(sqlQ.toString());
		hqlQueryCloQ.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQueryCloQ.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

		// Bound only for a non-zero locationCode, when the caller's filter names :subLocationList.
		// The list is whatever the caller passes; for approval stock it is the issue locations.
		if (locationCode != 0) {

			hqlQueryCloQ.setParameterList("subLocationList", subLocationList);
		}

		hqlQueryCloQ.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> closingList = new ArrayList<>();
		closingList = hqlQueryCloQ.list();

		return closingList;
	}

}
