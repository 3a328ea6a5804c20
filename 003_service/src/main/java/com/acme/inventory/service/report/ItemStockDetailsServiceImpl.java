package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.ItemStockDetails;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private CommonDataRepository commonDataRepository;

	@Autowired
	private VoucherTypeService voucherMaster;

	@Autowired
	private ListUtilities listUtility;

	@Autowired
	private DateUtility dateUtility;

	@Autowired
	private InventoryMasterService inventoryMasterService;

	DecimalFormat df = new DecimalFormat("#.####");
	DecimalFormat df1 = new DecimalFormat("#.##");

	@Override
	public List<ItemStockDetails> getItemwiseStock(LocalDate fromDate, LocalDate toDate,int groupCode,int locationFlag,int locationCode,int showOrder) {
		String locationFilter="";
		String showOrderFilter="";
		if(showOrder==1){//order item is not displayed
			showOrderFilter=" and a.orderItemReferenceCode =0";
		}		
		List<Integer>subLocationList=new ArrayList<>();

		if (locationFlag==1) {
			subLocationList=new ArrayList<>();
			subLocationList=inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode,0);
			locationFilter= " and a.locationCode in(:SubLocationList) ";
		}
		List<Integer> groupList = new ArrayList<>();
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				groupCode,0);
		
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
	
		StringBuilder strQuery = new StringBuilder(6000);
		// Opening counts movements before fromDate, and the period counts fromDate through toDate
		// inclusive, so no row is counted twice. Both are limited to the current financial year,
		// so opening is built from that year's movements only.
		strQuery.append(
				" select (sum(case when a.transactionType=1 AND a.documentDate<:fromDate then  a.qtyInPacking else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate then  a.qtyInPacking else 0 end)) as  openingpcs, "
						+ "(sum(case when a.transactionType=1 AND a.documentDate<:fromDate and a.labelNo>0 and b.isMultiQuantity=0 then  1 else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate and a.labelNo>0  and b.isMultiQuantity=0  ");
		// The order filter sits inside the label CASE, so with showOrder 1 only label counts leave
		// out order items. Piece and weight sums still include them.
		strQuery.append(showOrderFilter);
		strQuery.append("  then  1 else 0 end)) as openinglabel, "
				+ " (sum(case when a.transactionType=1 AND a.documentDate<:fromDate then  a.qtyInUnitGross else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate then  a.qtyInUnitGross else 0 end)) as "
				+ "openinggrosswt, "
				+ " (sum(case when a.transactionType=1 AND a.documentDate<:fromDate then  a.qtyInUnitNet else 0 end) -  sum(case when a.transactionType=2 AND a.documentDate<:fromDate then  a.qtyInUnitNet else 0 end)) as "
				+ " openingnetwt, sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate then  a.qtyInPacking else 0 end)  as inwardpcs,  "
				+ "sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate and a.labelNo>0  and b.isMultiQuantity=0   ");
		strQuery.append(showOrderFilter);
		strQuery.append(" then   1 else 0 end) as inwardlabel, "
				+ " sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitGross  else 0 end) as inwardgrosswt, "
				+ " sum(case when a.transactionType=1 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0 end) as inwardnetwt,"
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate then  a.qtyInPacking else 0 end) as outwardpcs,"
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate and a.labelNo>0  and b.isMultiQuantity=0 ");
		strQuery.append(showOrderFilter);
		strQuery.append("  then  1 else 0 end) as outwardlabel,"
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitGross  else 0 end) as outwardgrosswt, "
				+ " sum(case when a.transactionType=2 AND a.documentDate between :fromDate and :toDate  then  a.qtyInUnitNet  else 0 end) as outwardnetwt"
				+ " ,  b.name as itemname , a.itemCode as itemcode "
				+ "  from InventoryMovement as a  join a.itemMaster b where b.groupCode in (:GroupList) ");
		strQuery.append(locationFilter);

		strQuery.append(" and a.tenantCode=:tenantCode and a.compCode=:compCode and a.cancelFlag=0 "
				+ " and a.finYearCode =:finYearCode "
				+ " group by a.itemCode ORDER BY b.name asc ");
		Query hqlQuery = inventoryDataRepository.createQuery(strQuery.toString());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameterList("GroupList", groupList);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("finYearCode",  tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("toDate", toDate);
		// SubLocationList is bound only when locationFilter put it into the query. Both depend on
		// locationFlag being 1.
		if(locationFlag==1) {
			hqlQuery.setParameterList("SubLocationList", subLocationList);
		}
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		// Every select alias must match a property name of ItemStockDetails for aliasToBean to
		// fill it.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ItemStockDetails.class));

		List<ItemStockDetails> items = hqlQuery.list();

		// closing = opening + inward - outward
		List<ItemStockDetails> itemsList = new ArrayList<>();
		// For example, opening 10, inward 5 and outward 3 give closing 12. Label counts use int
		// arithmetic, while pieces and weights use add and subtract.
		for (ItemStockDetails item : items) {
			item.setClosingpcs(item.getOpeningpcs().add(item.getInwardpcs()).subtract(item.getOutwardpcs()));
			item.setClosinggrosswt(item.getOpeninggrosswt().add(item.getInwardgrosswt()).subtract(item.getOutwardgrosswt()));
			item.setClosingnetwt(item.getOpeningnetwt().add(item.getInwardnetwt()).subtract(item.getOutwardnetwt()));
			item.setClosinglabel(item.getOpeninglabel()+item.getInwardlabel()-item.getOutwardlabel());
			itemsList.add(item);
		}
		return itemsList;
	}

	@Override
	public List<Map<String, Object>> getItemwiseTransactionDetails(LocalDate fromDate,LocalDate toDate,int itemCode,int locationCode,int groupCode,
			boolean internalLocation,int voucherMasterCode,int categoryCode,int reportType,int setItemCode,boolean forSetItem,int showOrder,int docMasterCode,int labelNo,int orderDelivery,int reportId) {
		
		List<Integer>subLocationList=new ArrayList<>();
		List<Integer>subLocationList1=new ArrayList<>();

		String voucherMasterFilter	="";		
		String oppositFilter1="";
		String oppositFilter="";		
		String docMasterFilter="";
		String categoyFilter="";
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

		// For an internal location, a single item is looked up at that location only, and
		// otherwise at the location and its child locations.
		if(internalLocation) {
			if(itemCode==0) {
				subLocationList=inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",locationCode,0);
			}else{
				subLocationList.add(locationCode);
			}  
		}else {
			// When locationCode is set, only movements whose opposite location lies outside the
			// location subtree are counted, so transfers inside the subtree cancel out. With
			// labelNo above 1, the CASE keeps only the skipInReport test.
			if (locationCode!=0) {
				subLocationList1 = new ArrayList<>();
				subLocationList1=inventoryMasterService.getChildList(locationCode,"com.acme.inventory.core.persistence.document.LocationMaster",false);
				if(labelNo>1){
					oppositFilter1=" and i.skipInReport =:skipInReport  ";
				}else{
					oppositFilter1 =" and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
				}	
				if(showOrder==1){
					oppositFilter = " and ( (i.oppositeLocationCode NOT IN(:subLocationList1) and i.skipInReport=:skipInReport) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3) ) ";
				}else{
					oppositFilter = " and ((i.oppositeLocationCode NOT IN(:subLocationList1) and i.skipInReport=:skipInReport) OR i.voucherTypeCode=10) ";
				}
			} 
			
			// reportType 0 takes in the child locations, and any other value uses the given
			// location only.
			if(reportType==0) {
				subLocationList=inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",locationCode,0);
			}else {
				subLocationList.add(locationCode);
			}		
		}
		List<Integer> groupList = new ArrayList<>();
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",
				groupCode,0);

		// These codes are ints, so they go straight into the query text, and 0 means no filter.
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
		// A zero or negative location code adds no location restriction, even though
		// subLocationList may have been filled above.
		if(locationCode>0) {
			locationStr=" and i.locationCode in(:subLocationList)";
		}else {
			locationStr="";
		}
		
		boolean addIndex=false;
		String primeIndexClause = "";
		// The index hint depends on the span: more than 7 days uses the primary index, up to 7
		// days uses By_Date.
		long days = ChronoUnit.DAYS.between(fromDate, toDate);
		if(days>7) {
			primeIndexClause = " use index (primary) ";
		}else {
			primeIndexClause = " use index (By_Date) ";
		}
		String setItemClause = "";
		byte itemNature = 0;
		if (itemCode > 0) {

			// The engine value is cast to Byte and unboxed, so a non-Byte result throws
			// ClassCastException and a null throws NullPointerException.
			itemNature = (Byte)inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity()
					.getCompCode(), "ItemMaster", "itemNature", itemCode);
		}
		// Nature 2 treats itemCode as a set, so its rows are matched on setItemCode. With reportId
		// 1, plain item and group reports leave out rows that belong to a set.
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
		// This replaces every clause chosen above. The same three-part condition guards the
		// bindings of itemCode and setItemCode further down, and the two places must change
		// together.
		if(forSetItem && setItemCode>0 && itemCode!=setItemCode){
			setItemClause=" AND  i.setItemCode=:setItemCode And i.itemCode=:itemCode ";        
		}
		
		String showOrderFilter="";
		if(showOrder==1){//order item is not displayed
			showOrderFilter=" and i.orderItemReferenceCode =0";
		}
		
		String labelNoFilter="";
		String orderDeliveryFilter="";
		
		String qtyInPcs = " i.qtyInPacking ";
		String qtyInGross = " i.qtyInUnitGross ";
		String qtyInNet = " i.qtyInUnitNet ";
		String qtyInFine = " i.qtyInUnitFine ";
		
		// labelled rows also count their break quantities
		if (labelNo==2) {
			 qtyInPcs = " (i.qtyInPacking+i.breakPackingQty) ";
			 qtyInGross = " (i.qtyInUnitGross + i.breakQtyInUnitGross) ";
			 qtyInNet = " (i.qtyInUnitNet+i.breakQtyInUnitNet) ";
			 // With labelNo 2 the fine weight grows by the break net share of the fine weight. For
			 // example, fine 10, net 20 and break net 4 give 10 + 10*4/20 = 12.
			 qtyInFine =" (i.qtyInUnitFine + ((i.qtyInUnitFine * i.breakQtyInUnitNet) /i.qtyInUnitNet)) ";
			 labelNoFilter =" and i.labelNo > 0 ";
		}else if (labelNo==3) {
			labelNoFilter=" and i.labelNo = 0 and "
					+ " NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
		
		// 2 keeps only order-linked rows and 3 only rows with no order. Any other value applies no
		// filter.
		if(orderDelivery==2) {
			orderDeliveryFilter="and i.orderItemReferenceCode > 0 ";
		}else if (orderDelivery==3) {
			orderDeliveryFilter="and i.orderItemReferenceCode = 0 ";
		}

		StringBuilder strQuery = new StringBuilder(10000);
		// Each CASE repeats oppositFilter1, so a row kept by the WHERE only through an OR branch
		// of oppositFilter (voucher type 10, or the booked type 9 rows) shows zero quantities
		// unless it also passes oppositFilter1. There is no grouping: one map is returned per
		// movement row.
		strQuery.append(" SELECT i.ownCode AS ownCode,i.documentOwnCode AS DocumentOwnCode ,"
				+ "i.documentDate as documentDate,i.voucherSeries||'-'||i.voucherNo AS voucherNo,  COALESCE(i.docNo,'') AS docNo , "
				+ "COALESCE(i.purity,0.00) AS purity , "
				+ "(CASE  WHEN i.transactionType=1 "
				+ oppositFilter1 +  " THEN " + qtyInPcs +
				" ELSE 0 END) AS inwardpcs,  "
				+ "(CASE WHEN i.transactionType=1  AND  i.labelNo>0  and b.isMultiQuantity=0 ");
		strQuery.append(showOrderFilter);
		strQuery.append( " THEN 1 ELSE 0 END) AS inwardlabel, "
				+ "(CASE WHEN i.transactionType=1 ");
		strQuery.append( oppositFilter1+ " THEN ");
		strQuery.append( qtyInGross+"  ELSE 0 END) AS inwardgrosswt, ");
		
	    strQuery.append("(CASE WHEN i.transactionType=1  ");
		strQuery.append( oppositFilter1 + "THEN " );
		strQuery.append(qtyInNet+"  ELSE 0 END) AS inwardnetwt, " );
		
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
		strQuery.append( labelNoFilter );
		strQuery.append( orderDeliveryFilter );
		strQuery.append( oppositFilter );
		strQuery.append( setItemClause );
		strQuery.append( "  AND i.documentDate BETWEEN :fromDate AND :toDate " );
		strQuery.append( locationStr );
		strQuery.append( docMasterFilter );
		strQuery.append( voucherMasterFilter );
		strQuery.append( categoyFilter );

		
		Query hqlQuery = inventoryDataRepository.createQuery(strQuery.toString());
		hqlQuery.setParameter("tenantCode",  tenantcIdentity.getTenantCode() );
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		// Together with the next check, this binds itemCode exactly when itemCode > 0. itemNature
		// can only be 2 after the lookup, and that lookup runs only for a positive itemCode.
		if(itemNature != 2  && itemCode>0) {
		       hqlQuery.setParameter("itemCode", itemCode);
		}
		if(itemNature == 2 ) {
		       hqlQuery.setParameter("itemCode", itemCode);
		}

		if(forSetItem && setItemCode>0 && itemCode!=setItemCode){
			hqlQuery.setParameter("itemCode",itemCode);
		}

		// skipInReport and subLocationList1 appear in the query only when oppositFilter1 and
		// oppositFilter were built, under this same condition. Binding them in any other case
		// would fail, because the query has no such names.
		if(!internalLocation && locationCode!=0 ) {
			hqlQuery.setParameterList("subLocationList1", subLocationList1);
			hqlQuery.setParameter("skipInReport", false);
		}
		if(locationCode>0) {
			hqlQuery.setParameterList("subLocationList", subLocationList);			
		}
		if(forSetItem && setItemCode>0 && itemCode!=setItemCode){
			hqlQuery.setParameter("setItemCode",setItemCode);
		}

		if(itemNature != 2  && itemCode==0 ) {
			if(reportId==1) {
				hqlQuery.setParameterList("groupList", groupList);
			}else if(reportId==2) {
				hqlQuery.setParameter("groupCode", groupCode);
		}}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> itemTransactionList = hqlQuery.list();

		// The query has no ORDER BY, so the rows are ordered here on the ownCode key.
		String[] keys = {"ownCode"};
		itemTransactionList=listUtility.getSortedListOnPassedKeys(itemTransactionList, keys,true);
		
		return itemTransactionList;
	}

}
