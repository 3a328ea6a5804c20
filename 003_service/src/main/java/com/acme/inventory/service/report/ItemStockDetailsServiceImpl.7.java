package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Builds one of three native SQL reports of item movements by concatenating clause strings, then
 * binds only the named parameters that the chosen clauses contain.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory implements ItemStockDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	private InventoryMasterService inventoryMasterService;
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
		// These are unconditional sums. The opposite-location branch replaces them. qtyFine has no
		// trailing comma because it is the last select item before FROM.
		qtyPCS = " SUM(i.qtyInPacking) AS pcsQty,";
		qtyGross = "  SUM(i.qtyInUnitGross) AS unitGrossQty , ";
		qtyNet = " SUM(i.qtyInUnitNet) AS unitNetQty, ";
		mrpAmt = " Sum(i.itemAmount) As mrpAmount, ";
		qtyFine = " SUM(i.qtyInUnitFine) AS qtyInFinewt ";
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
			if(internalLocation) {
				subLocationList.add(locationCode);
				oppositFilter1 = " ";
				oppositFilter  = "";
				locationClause = " and  i.locationCode in(:subLocationList) ";
			}
			else {
				// Movements whose opposite location lies in this location's own child list add 0
				// to every sum, so transfers inside the subtree do not show as inward or outward.
				if(locationCode!=0) {
					subLocationList1=new ArrayList<>();
					subLocationList1 =inventoryMasterService.getChildList(locationCode,"com.acme.inventory.core.persistence.document.LocationMaster" ,false);
					qtyPCS = " SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInPacking ELSE 0.000 END ) AS pcsQty,";
					qtyGross = "  SUM( CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitGross  ELSE 0.000 END )  AS unitGrossQty , ";
					qtyNet = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitNet  ELSE 0.000 END ) AS unitNetQty,";
					mrpAmt = " Sum(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.itemAmount  ELSE 0.000 END ) As mrpAmount, ";
					qtyFine = " SUM(CASE WHEN i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport THEN i.qtyInUnitFine  ELSE 0.000 END ) AS qtyInFinewt ";
					if(labelNo>1)
					{
						oppositFilter1 = " and i.skipInReport =:skipInReport  ";
					}
					else {
						oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport  ";
					}
					if(showOrder==1)
					{
						// Voucher type 10 rows are kept whatever their opposite location. With
						// showOrder 1, voucher type 9 rows tagged Book% on template 3 are kept
						// too.
						oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3) ) ";
					}
					else {
						oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1)  AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10) ";
					}
					locationClause = " and  i.locationCode in(:subLocationList) ";
				}
				// This runs after the branch, so the child expansion of locationCode also applies
				// when locationCode is 0.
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
		if(labelNo==2)
		{
			labelNoFilter=" and i.labelNo > 0 ";
		}
		else if(labelNo==3)
		{
			// Label filter 3 keeps unlabelled rows but drops type 8 RNG rows with transactionType
			// 2.
			labelNoFilter=" and i.labelNo = 0 and  NOT(i.voucherTypeCode =8 and i.tag= 'RNG' and i.transactionType=2) ";
		}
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
		groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup",groupCode, 0);
		String categoryClause = null;
		StringBuilder queryString1 = new StringBuilder(20000);
		String itemwiseClause = null;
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
		// The index hint follows the table alias, so it must stay between FROM and JOIN. A gap of
		// 7 days or less, such as equal dates giving 0, uses By_Date, and 8 or more uses primary.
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
			// The engine value is cast to Byte. It is fetched only for positive item codes,
			// otherwise itemNature stays 0.
			itemNature = (Byte) this.inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "itemNature", itemCode);
		}
		// itemNature 2 filters on i.setItemCode instead of i.itemCode, and the item clause is
		// blanked.
		if(itemNature ==2)
		{
			setCategoryClause = " AND  i.setItemCode =:itemCode ";
			itemwiseClause = " ";
		}
		else
		{
			if(reportId ==1){
				setCategoryClause = " AND  i.setItemCode = 0 ";
			}
			if(itemCode >0) {
				itemwiseClause = " and i.itemCode = :itemCode ";
			}
			else {
				// With no item, reportId 1 filters by the whole group subtree and reportId 2 by
				// accGroupCode exactly.
				if(reportId ==1) {
					itemwiseClause = " AND i1.groupCode in (:groupList) ";
				}
				else if(reportId ==2){
					itemwiseClause = " AND i1.accGroupCode =:groupCode ";
				}
			}
		}
		if(forSetItem)
		{
			if(setItemCode >0)
			{
				// When the set code differs from the item code, both filters apply together.
				if(itemCode!=setItemCode) {
					setCategoryClause = " AND  i.setItemCode =:setItemCode And i.itemCode=:itemCode ";
					itemwiseClause = " ";
				}
			}
		}

		if(inOutDetails==1)
		{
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
			// Each position-1 row is paired with the position-2 rows of the same entry club and
			// document. Component subtypes 5 and 4,6 are summed separately, and items with
			// stockMaintainanceMethod 3 are left out.
			queryString1.append("  JOIN inventory_movement i1 ON i.compCode = i1.compCode AND i.tenantCode = i1.tenantCode  AND i.entryClubCode= i1.entryClubCode  and i.finYearCode = i1.finYearCode  AND i.documentOwnCode = i1.documentOwnCode AND i1.entryClubPosition = 2  JOIN item_master im ON i1.itemCode =  im.masterCode AND i1.compCode =  im.compCode  AND i1.tenantCode = im.tenantCode JOIN item_master im1 ON i.itemCode =  im1.masterCode AND i.compCode =  im1.compCode  AND i.tenantCode = im1.tenantCode WHERE i.compCode = :compCode  AND i.tenantCode = :tenantCode  AND i.entryClubPosition = 1  and i.finYearCode =:finYearCode ");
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
		// Each bind below must match a placeholder added above, and every placeholder in the
		// string needs a bind.
		Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString1.toString());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		if(itemCode==0)
		{
			if(reportId ==1){
				hqlQuery.setParameterList("groupList", groupList);
			}
			else if(reportId ==2){
				hqlQuery.setParameter("groupCode", groupCode);
			}
		}
		// In the second query shape, subLocationList appears only through locationClause, which is
		// set for an internal location or a non-zero location code.
		if(internalLocation || inOutDetails!=2)
		{
			hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		else
		{
			if(locationCode!=0)
				hqlQuery.setParameterList("subLocationList", subLocationList);
		}
		// This repeats the negation of the first filter test. subLocationList1 and skipInReport
		// exist only in that branch, for an external location with a non-zero code.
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
		// Only the third query shape contains :purityCode.
		if(inOutDetails==3)
		{
			hqlQuery.setParameter("purityCode", purityCode);
		}
		if(forSetItem)
		{
			hqlQuery.setParameter("setItemCode", setItemCode);
		}
		// Map keys are the SQL aliases, such as pcsQty and label. The set-item merge reads them by
		// those names.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inOutList = new ArrayList<>();
		inOutList = hqlQuery.list();
		List<Map<String, Object>> inOutListNew = new ArrayList<>();

		//replace the label count with the per-set count for set items
		if (inOutDetails == 1 && setItemCode > 0) {
			// The item code, not setItemCode, is passed in as the set code, so the override query
			// filters on i.setItemCode equal to itemCode.
			inOutListNew = changeInOutLblCountForSetItem(inOutList, fromDate, toDate, primeIndexClause, subLocationList, oppositFilter, itemCode,showOrderFilter,internalLocation,subLocationList1,orderDeliveryFilter,labelNoFilter);
			return  inOutListNew;
		}
		return inOutList;
	}

	/**
	 * Spring proxies do not intercept private calls, so this runs inside the caller's transaction
	 * whatever this annotation says.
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
		// Dropping first lets the CREATE succeed when the temporary table is still there from an
		// earlier call on the same connection.
		sqlQuery.append(" DROP TABLE IF EXISTS tmp_set_item_inOut ");
		Query hqlQueryNew = inventoryDataRepository.createSQLQuery(sqlQuery.toString());
		hqlQueryNew.executeUpdate();
		StringBuilder queryString1 = new StringBuilder(5000);
		// Grouping also by setItemCode and setNo gives one row per set instance, which the cap
		// below depends on.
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
		// oppositFilter is non-empty only in the branch for an external location with a non-zero
		// code. That is the only place it references subLocationList1 and skipInReport.
		if(!oppositFilter.isEmpty())
		{
			hqlQuery.setParameterList("subLocationList1", subLocationList1);
			hqlQuery.setParameter("skipInReport", false);
		}
		hqlQuery.executeUpdate();
		// Capping each per-set row at 1 makes a set count as one label however many of its
		// components carry labels. For example, one voucher holding two sets with 3 and 2 labelled
		// parts gives rows 3 and 2, capped to 1 and 1, summed to 2.
		String query7 = " Update tmp_set_item_inOut Set label = 1 where compCode =:compCode and tenantCode =:tenantCode and label > 1 ";
		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(query7);
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.executeUpdate();
		// Re-summing to voucher and transaction type gives the same grain as the main query's
		// GROUP BY, so the rows can be matched one to one.
		String queryNew = " SELECT voucherTypeCode AS voucherTypeCode ,voucherMasterCode AS voucherMasterCode, transactionType AS transactionType,SUM(label) AS label,compCode AS compCode,tenantCode AS tenantCode  FROM tmp_set_item_inOut WHERE compCode =:compCode AND tenantCode =:tenantCode  GROUP BY transactionType,  voucherTypeCode, voucherMasterCode";
		Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryNew);
		hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> inOutDetailsList = new ArrayList<>();
		inOutDetailsList = hqlQuery2.list();
		// Matching rows must have non-null voucherTypeCode, voucherMasterCode and transactionType,
		// because toString is called on them. Rows with no match keep their original label.
		if(!inOutDetailsList.isEmpty()) {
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

}
