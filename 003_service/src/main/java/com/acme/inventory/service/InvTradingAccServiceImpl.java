/*
 * Builds weight-ledger rows of stock transfers and conversions for one item account group, limited
 * to the company, tenant and financial year taken from the repository's tenant identity. The
 * day/month method sums a trading-account summary entity, grouped per day or per month. The two
 * transaction-wise methods sum inventory movement rows per document, either for one date or for a
 * whole calendar month. When flag is true each method returns the raw query rows. Otherwise each
 * row goes through getConvertedObject, which keeps only the debit side (identityFlag "E") or the
 * credit side ("I") and fills the other side with zeros.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service whose three collaborators are set once in the constructor and never reassigned,
 * so the instance holds no per-request state between calls.
 */
@Service
public class InvTradingAccServiceImpl extends BaseTransactionServiceForInventory implements InvTradingAccService{

	/**
	 * Creates both HQL and native SQL queries, supplies the tenant identity that scopes every
	 * query, and resolves child locations.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Turns request date strings, and the day/month/year strings built in this class, into
	 * LocalDate values for query parameters.
	 */
	private DateUtility dateUtility;
	/**
	 * Post-processes transaction-wise rows; the loops after it read a "voucherMaster" value from
	 * each row it returns.
	 */
	private VoucherTypeService voucherMaster;
	
	@Autowired
	InvTradingAccServiceImpl(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility,VoucherTypeService voucherMaster) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
		this.voucherMaster = voucherMaster;
	}
	
	/**
	 * Reads locationCode, accountCode, fromDate, toDate and an optional identityFlag from
	 * extraRequestParams. dayWiseOrMonthWise 1 groups by day, 2 groups by month, and any other
	 * value adds no GROUP BY, which yields one aggregate row for the whole range. When flag is
	 * true and the mode is 1, the date window is clamped to the given month and year.
	 */
	@Override
	public List<Map<String, Object>> getDayAndMonthWiseWeightLedgerOfStkTranAndConv(
			Map<String, Object> extraRequestParams, int dayWiseOrMonthWise, boolean flag, String month,
			String year) {
		List<Map<String, Object>> resultList = new ArrayList<>(); 
		// locationCode goes through toString, so a String or a number both work. accountCode is
		// cast straight to Integer, so any other type throws ClassCastException.
		int locationCode = Integer.valueOf(extraRequestParams.get("locationCode").toString());
		int relatedItemAccGroupCode =  (Integer) extraRequestParams.get("accountCode") ;
		 LocalDate fromDate=  dateUtility.getLocalDateFormattedString(extraRequestParams.get("fromDate").toString());
		 LocalDate toDate =  dateUtility.getLocalDateFormattedString(extraRequestParams.get("toDate").toString());
		 // With no identityFlag the value stays "", which matches neither "E" nor "I". In that
		 // case no row is converted and the non-flag path returns an empty list.
		 String identityFlag =""; 
		 if(extraRequestParams.containsKey("identityFlag"))
		 identityFlag =extraRequestParams.get("identityFlag").toString(); 
	     String  monthStartDate = null;
         String  lastMonthDate = null;
		 Date monthStartDt = null;
		 LocalDate lastMonthD = null;
		 LocalDate monthStartD = null;
		 boolean flagForFrmDt = false;
		 boolean flagForToDt = false;
		 // The month window is built only for the clamped day-wise case. For example, month "2"
		 // and year "2024" give monthStartDate "01/02/2024", and the calendar below gives
		 // lastMonthDate "29/02/2024".
		 if(flag && dayWiseOrMonthWise==1) {
			 if(month.equals("1")) {
				 monthStartDate = "01/01/"+year;
			 }
			 else  if(month.equals("2")) {
				 monthStartDate = "01/02/"+year;
			 }
			 else  if(month.equals("3")) {
				 monthStartDate = "01/03/"+year;
			 }
			 else  if(month.equals("4")) {
				 monthStartDate = "01/04/"+year;
			 }
			 else  if(month.equals("5")) {
				 monthStartDate = "01/05/"+year;
			 }
			 else  if(month.equals("6")) {
				 monthStartDate = "01/06/"+year;
			 }
			 else  if(month.equals("7")) {
				 monthStartDate = "01/07/"+year;
			 }
			 else  if(month.equals("8")) {
				 monthStartDate = "01/08/"+year;
			 }
			 else  if(month.equals("9")) {
				 monthStartDate = "01/09/"+year;
			 }
			 else  if(month.equals("10")) {
				 monthStartDate = "01/10/"+year;
			 }
			 else  if(month.equals("11")) {
				 monthStartDate = "01/11/"+year;
			 }
			 else  if(month.equals("12")) {
				 monthStartDate = "01/12/"+year;
			 }
			 
			 try {
				 monthStartDt = new SimpleDateFormat("dd/MM/yyyy").parse(monthStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 // Calendar.getActualMaximum returns the real length of that month, so leap years are
			 // handled: February 2024 gives 29 and February 2023 gives 28.
			 Calendar cal = Calendar.getInstance();
		        cal.setTime(monthStartDt);
		        cal.set(Calendar.DAY_OF_MONTH,
		                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		        final Date lastDayOfTheMonth = cal.getTime();
		        
		// The month string is used exactly as passed. The "0" prefix pads single-digit months so
		// both strings share the dd/MM/yyyy shape, for example "30/09/2024" for month "9". The day
		// part is always at least 28, so it never needs padding.
		int monthValue=Integer.parseInt(month);
		if(monthValue < 10) {
	    lastMonthDate =  lastDayOfTheMonth.getDate()+"/0"+month+"/"+year; 
	        	}else {
	        		lastMonthDate =  lastDayOfTheMonth.getDate()+"/"+month+"/"+year; 
	        	}
	        	
		}
		
		 // Both clauses are spliced into the HQL text. The monthYear column joins the month name
		 // and the year with a hyphen. Mode 1 orders rows by date, while mode 2 adds no ordering.
		 String groupByClause = "";
		 String selectClause = "";
		 if(dayWiseOrMonthWise==1) {
			 selectClause=",CONCAT(MONTHNAME(a.id.date),'-',YEAR(a.id.date)) AS monthYear ";
			 groupByClause=" GROUP BY YEAR(a.id.date),MONTH(a.id.date),DAY(a.id.date) Order By a.id.date ";
		 }else if(dayWiseOrMonthWise==2) {
			 selectClause=",CONCAT(MONTHNAME(a.id.date),'-',YEAR(a.id.date)) AS monthYear ";
			 groupByClause=" GROUP BY YEAR(a.id.date),MONTH(a.id.date) ";
		 }
				StringBuilder queryString = new StringBuilder(5000);
				// Each SUM counts only positive values, after COALESCE has turned nulls into 0.
				// Negative quantities therefore add nothing, and a column with no positive values
				// sums to 0. Suffixes 1 to 4 are four separate quantity measures, kept apart for
				// transfer (tran) and conversion (conv) in and out.
				queryString.append(" SELECT a.id.date AS date, "
						+ "SUM(CASE WHEN COALESCE(a.tranInQty1,0) > 0 THEN COALESCE(a.tranInQty1,0) ELSE 0 END) AS tranInQty1, "
						+ "SUM(CASE WHEN COALESCE(a.tranInQty2,0) > 0 THEN COALESCE(a.tranInQty2,0) ELSE 0 END) AS tranInQty2, "
						+ "SUM(CASE WHEN COALESCE(a.tranInQty3,0) > 0 THEN COALESCE(a.tranInQty3,0) ELSE 0 END) AS tranInQty3, "
						+ "SUM(CASE WHEN COALESCE(a.tranInQty4,0) > 0 THEN COALESCE(a.tranInQty4,0) ELSE 0 END) AS tranInQty4, "
						+ "SUM(CASE WHEN COALESCE(a.tranOutQty1,0) > 0 THEN COALESCE(a.tranOutQty1,0) ELSE 0 END) AS tranOutQty1, "
						+ "SUM(CASE WHEN COALESCE(a.tranOutQty2,0) > 0 THEN COALESCE(a.tranOutQty2,0) ELSE 0 END) AS tranOutQty2, "
						+ "SUM(CASE WHEN COALESCE(a.tranOutQty3,0) > 0 THEN COALESCE(a.tranOutQty3,0) ELSE 0 END) AS tranOutQty3, "
						+ "SUM(CASE WHEN COALESCE(a.tranOutQty4,0) > 0 THEN COALESCE(a.tranOutQty4,0) ELSE 0 END) AS tranOutQty4, "
						+ "SUM(CASE WHEN COALESCE(a.convInQty1,0) > 0 THEN COALESCE(a.convInQty1,0) ELSE 0 END) AS convInQty1, "
						+ "SUM(CASE WHEN COALESCE(a.convInQty2,0) > 0 THEN COALESCE(a.convInQty2,0) ELSE 0 END) AS convInQty2, "
						+ "SUM(CASE WHEN COALESCE(a.convInQty3,0) > 0 THEN COALESCE(a.convInQty3,0) ELSE 0 END) AS convInQty3, "
						+ "SUM(CASE WHEN COALESCE(a.convInQty4,0) > 0 THEN COALESCE(a.convInQty4,0) ELSE 0 END) AS convInQty4, "
						+ "SUM(CASE WHEN COALESCE(a.convOutQty1,0) > 0 THEN COALESCE(a.convOutQty1,0) ELSE 0 END) AS convOutQty1, "
						+ "SUM(CASE WHEN COALESCE(a.convOutQty2,0) > 0 THEN COALESCE(a.convOutQty2,0) ELSE 0 END) AS convOutQty2, "
						+ "SUM(CASE WHEN COALESCE(a.convOutQty3,0) > 0 THEN COALESCE(a.convOutQty3,0) ELSE 0 END) AS convOutQty3, "
						+ "SUM(CASE WHEN COALESCE(a.convOutQty4,0) > 0 THEN COALESCE(a.convOutQty4,0) ELSE 0 END) AS convOutQty4")
						.append(selectClause)
						.append(" FROM "
						+ "TradingAccountData a "
						+ "WHERE a.id.compCode =:compCode "
						+ "AND a.id.tenantCode =:tenantCode  AND a.id.finYearCode =:finYearCode "
						+ "AND a.id.itemAccGrpCode =:itemAccGrpCode "
						+ " AND a.id.date BETWEEN :fromDate AND :toDate ");
				
				// A locationCode of 0 means all branches. This append and the branchCode binding
				// below must stay under the same condition so the query text and the bound
				// parameters match.
				if(locationCode != 0){
					queryString.append(" AND a.id.branchCode =:branchCode ");
				}
				
				queryString.append(groupByClause);
				Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
				// These three bindings confine every row to the current company, tenant and firm
				// financial year.
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQuery.setParameter("itemAccGrpCode", relatedItemAccGroupCode);
				if(locationCode != 0){
					hqlQuery.setParameter("branchCode",locationCode);
				}
				// Clamps the window to the requested month. For example, with month "2" of 2024,
				// fromDate 10/02/2024 and toDate 15/03/2024, the from month matches and 10/02 is
				// after 01/02, so 10/02 is bound. The to month (3) does not match, so 29/02/2024
				// is bound, giving the window 10/02–29/02. Only month numbers are compared, not
				// years.
				if(flag && dayWiseOrMonthWise==1)
				{
					lastMonthD =  dateUtility.getLocalDateFormattedString(lastMonthDate);
					monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
			
					// isAfter is strict. A fromDate equal to the month start falls into the else
					// branch, which binds the same day anyway.
					if(Integer.parseInt(month) == fromDate.getMonthValue()) {
						if(fromDate.isAfter(monthStartD)) {
							hqlQuery.setParameter("fromDate",fromDate);
							flagForFrmDt=true;
						}
						else {
							//from date is on or before monthstartdate
							hqlQuery.setParameter("fromDate",monthStartD);
							flagForFrmDt=true;					}
					}
				
				if(Integer.parseInt(month) == toDate.getMonthValue()) {
					if(toDate.isBefore(lastMonthD)) {
						hqlQuery.setParameter("toDate",toDate);
						flagForToDt=true;
					}
					else {
						//to date is on or after monthlastDate
						hqlQuery.setParameter("toDate",lastMonthD);
						flagForToDt=true;
					}
				}
				// If the requested range's start or end month differs from the chosen month, that
				// side defaults to the month boundary. When neither month matches, the whole month
				// is queried.
				if(!flagForFrmDt) {
					hqlQuery.setParameter("fromDate",monthStartD);
				}
				if(!flagForToDt) {
					hqlQuery.setParameter("toDate",lastMonthD);
				}
				}else
					{
				hqlQuery.setParameter("fromDate",fromDate);
				hqlQuery.setParameter("toDate",toDate);
					}

				// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the AS aliases, which is
				// why the loop below reads keys such as "tranInQty1".
				hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List<Map<String, Object>> result = hqlQuery.list();
				
				// Raw rows keep all sixteen sums, plus monthYear when a grouping mode was chosen.
				if(flag) {
					return result;
				}
				
				for(Map<String, Object> map : result){
					// An aggregate row over no matching rows has null sums and carries nothing.
					if(map.get("tranInQty1") == null) continue;
					Map<String, Object> convertedObj = new HashMap<>();
					// Only the presence of "flagForStkTran" matters, not its value. It selects the
					// transfer columns; without it the conversion columns are used. "E" takes the
					// in-columns and "I" the out-columns.
					if(extraRequestParams.containsKey("flagForStkTran")) {
						if(identityFlag.equalsIgnoreCase("E")){ // Debit balance
						     convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("tranInQty1").toString()), new BigDecimal(map.get("tranInQty2").toString()),
			                		new BigDecimal(map.get("tranInQty3").toString()), new BigDecimal(map.get("tranInQty4").toString()));
						}else if(identityFlag.equalsIgnoreCase("I")){ // Credit balance	   
							convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("tranOutQty1").toString()), new BigDecimal(map.get("tranOutQty2").toString()),
								new BigDecimal(map.get("tranOutQty3").toString()), new BigDecimal(map.get("tranOutQty4").toString()));
						}
					}else {
						 if(identityFlag.equalsIgnoreCase("E")){ // Debit balance
						     convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("convInQty1").toString()), new BigDecimal(map.get("convInQty2").toString()),
			                		new BigDecimal(map.get("convInQty3").toString()), new BigDecimal(map.get("convInQty4").toString()));
						}else if(identityFlag.equalsIgnoreCase("I")){ // Credit balance	   
							convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("convOutQty1").toString()), new BigDecimal(map.get("convOutQty2").toString()),
								new BigDecimal(map.get("convOutQty3").toString()), new BigDecimal(map.get("convOutQty4").toString()));
						}
					}
					// A row whose four chosen quantities are all zero gives an empty map and is
					// dropped. Only "date" is carried over; monthYear is not.
					if(convertedObj != null && !convertedObj.isEmpty()){
						convertedObj.put("date", map.get("date"));
						resultList.add(convertedObj);
					}
				}
				
				return resultList;
	}

	/**
	 * Sums InventoryMovement rows per document for voucher types 9 and 10 and entry club positions
	 * 1 and 2, excluding cancelled rows. The own and opposite locations must belong to different
	 * positive branches. flagForDetailTrans true queries the whole month built from month and
	 * year; false queries the single "date" from extraRequestParams and ignores month and year.
	 */
	@Override
	public List<Map<String, Object>> getTransactionWiseWtLedgerOfStkTran(Map<String, Object> extraRequestParams,
			boolean flag,boolean flagForDetailTrans,String month,String year) {
		int locationCode = Integer.valueOf(extraRequestParams.get("locationCode").toString());
		int relatedItemAccGroupCode =  (Integer) extraRequestParams.get("accountCode") ;
		LocalDate date=null;
		if(!flagForDetailTrans) {
		 	  // date is parsed only for the single-day case; in the monthly case it stays null and
		 	  // is never bound.
		 	  date=  dateUtility.getLocalDateFormattedString(extraRequestParams.get("date").toString());
		}
		 String identityFlag =""; 
		 if(extraRequestParams.containsKey("identityFlag"))
		 identityFlag =extraRequestParams.get("identityFlag").toString(); 
		 
		String  monthStartDate = null;
           String  lastMonthDate = null;
		 Date monthStartDt = null;
		 
		 String dateClause ="";
		 // Same month window as the day/month method. For example, month "11" and year "2023" give
		 // 01/11/2023 to 30/11/2023.
		 if(flagForDetailTrans) {
			 if(month.equals("1")) {
				 monthStartDate = "01/01/"+year;
			 }
			 else  if(month.equals("2")) {
				 monthStartDate = "01/02/"+year;
			 }
			 else  if(month.equals("3")) {
				 monthStartDate = "01/03/"+year;
			 }
			 else  if(month.equals("4")) {
				 monthStartDate = "01/04/"+year;
			 }
			 else  if(month.equals("5")) {
				 monthStartDate = "01/05/"+year;
			 }
			 else  if(month.equals("6")) {
				 monthStartDate = "01/06/"+year;
			 }
			 else  if(month.equals("7")) {
				 monthStartDate = "01/07/"+year;
			 }
			 else  if(month.equals("8")) {
				 monthStartDate = "01/08/"+year;
			 }
			 else  if(month.equals("9")) {
				 monthStartDate = "01/09/"+year;
			 }
			 else  if(month.equals("10")) {
				 monthStartDate = "01/10/"+year;
			 }
			 else  if(month.equals("11")) {
				 monthStartDate = "01/11/"+year;
			 }
			 else  if(month.equals("12")) {
				 monthStartDate = "01/12/"+year;
			 }
			 
			 try {
				 monthStartDt = new SimpleDateFormat("dd/MM/yyyy").parse(monthStartDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 Calendar cal = Calendar.getInstance();
		        cal.setTime(monthStartDt);
		        cal.set(Calendar.DAY_OF_MONTH,
		                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		        final Date lastDayOfTheMonth = cal.getTime();
		        
		int monthValue=Integer.parseInt(month);
		if(monthValue < 10) {
	    lastMonthDate =  lastDayOfTheMonth.getDate()+"/0"+month+"/"+year; 
	        	}else {
	        		lastMonthDate =  lastDayOfTheMonth.getDate()+"/"+month+"/"+year; 
	        	}
			
		
		}
		 // The chosen clause decides which named parameters exist: fromDate/toDate for a month, or
		 // docDate for one day. The binding below follows the same flag so the two always match.
		 if(flagForDetailTrans) {
		     dateClause =" AND a.documentDate BETWEEN :fromDate AND :toDate ";
		 }else {
			 dateClause =" AND a.documentDate =:docDate ";
		 }
		 
		StringBuilder queryString = new StringBuilder(2500);
		// LocationMaster is joined twice: b for the movement's own location and c for its opposite
		// location. Rows whose branches are equal or not positive are excluded. Measures 1 to 4
		// are packing, unit gross, unit net and unit fine quantities, split into in and out by
		// transaction type. voucherNo joins the series and the number with a hyphen.
		queryString.append(" SELECT a.documentDate AS date,"
				+ "COALESCE(b.branchCode,0) AS locCode,"
				+ "COALESCE(a.documentOwnCode,0) AS documentOwnCode,"
				+ "COALESCE(a.voucherMasterCode,0) AS voucherMasterCode, "
				+ "a.voucherSeries|| '-'|| a.voucherNo AS voucherNo,"
				+ "COALESCE(d.accGroupCode,0) AS accGroupCode, "
				+ "SUM(CASE WHEN a.transactionType =:tranIn THEN COALESCE(a.qtyInPacking,0) ELSE 0 END) AS tranIn1, "
				+ "SUM(CASE WHEN a.transactionType =:tranOut THEN COALESCE(a.qtyInPacking,0) ELSE 0 END) AS tranOut1, "
				+ "SUM(CASE WHEN a.transactionType =:tranIn THEN COALESCE(a.qtyInUnitGross,0.00) ELSE 0.00 END) AS tranIn2, "
				+ "SUM(CASE WHEN a.transactionType =:tranOut THEN COALESCE(a.qtyInUnitGross,0.00) ELSE 0.00 END) AS tranOut2, "
				+ "SUM(CASE WHEN a.transactionType =:tranIn THEN COALESCE(a.qtyInUnitNet,0.00) ELSE 0.00 END) AS tranIn3, "
				+ "SUM(CASE WHEN a.transactionType =:tranOut THEN COALESCE(a.qtyInUnitNet,0.00) ELSE 0.00 END) AS tranOut3, "
                + "SUM(CASE WHEN a.transactionType =:tranIn THEN COALESCE(a.qtyInUnitFine,0.00) ELSE 0.00 END) AS tranIn4, "
				+ "SUM(CASE WHEN a.transactionType =:tranOut THEN COALESCE(a.qtyInUnitFine,0.00) ELSE 0.00 END) AS tranOut4  "
				+ "FROM InventoryMovement a  "
				+ "JOIN LocationMaster b "
				+ "ON a.locationCode = b.id.masterCode  "
				+ "AND b.id.compCode = a.compCode"
				+ " AND b.id.tenantCode = a.tenantCode  "
				+ "JOIN LocationMaster c "
				+ "ON a.oppositeLocationCode = c.id.masterCode  "
				+ "AND c.id.compCode = a.compCode"
				+ " AND c.id.tenantCode = a.tenantCode  "
				+ "JOIN ItemMaster d "
				+ "ON a.itemCode = d.id.masterCode  "
				+ "AND d.id.compCode = a.compCode"
				+ " AND d.id.tenantCode = a.tenantCode "
				+ " WHERE a.compCode =:compCode"
				+ " AND a.tenantCode =:tenantCode"
				+ " AND a.finYearCode =:finYearCode "
				+ " AND a.voucherTypeCode IN (9, 10)"
				+ " AND a.cancelFlag =:cancelFlag "
				+ " AND a.entryClubPosition IN (1, 2) "
				+ "AND b.branchCode != c.branchCode  "
				+ "AND b.branchCode > 0 AND c.branchCode > 0  "
				+ "AND d.accGroupCode =:itemAccGrpCode ")
				.append(dateClause);
		// When a location is given, movements are restricted to the list returned by getChilds for
		// that location code.
		if(locationCode != 0){
			queryString.append(" AND a.locationCode IN (:subLocationList) ");
		}
		
		// Grouping by documentOwnCode alone gives one row per document. Its date, voucher and
		// location columns are taken from that document's rows.
		queryString.append(" GROUP BY a.documentOwnCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("itemAccGrpCode", relatedItemAccGroupCode);
		hqlQuery.setParameter("cancelFlag",false);
		if(flagForDetailTrans) {
			LocalDate monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
			LocalDate lastMonthD = dateUtility.getLocalDateFormattedString(lastMonthDate);

			hqlQuery.setParameter("fromDate",monthStartD);
			hqlQuery.setParameter("toDate",lastMonthD);
		}else {
			hqlQuery.setParameter("docDate",date);
		}
		// Transaction types are bound as the byte ordinal of the enum constant. The order of the
		// TransactionType constants therefore decides which rows count as in and which as out.
		hqlQuery.setParameter("tranIn",(byte)TransactionType.IN.ordinal());
		hqlQuery.setParameter("tranOut",(byte)TransactionType.OUT.ordinal());
		if(locationCode != 0){
			List<Integer> locationList = new ArrayList<>();
				locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster",locationCode, 0);
			hqlQuery.setParameterList("subLocationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = new ArrayList<>();
		
			 // Rows pass through the voucher type service before the flag check, so both the raw
			 // and the converted results are built from its output.
			 result = voucherMaster.getVoucherMasterAddedInResponce(hqlQuery.list());
			 if(flag) {
				
					return result;
				}
		List<Map<String, Object>> resultList = new ArrayList<>();
		// "E" converts the tranIn sums and "I" the tranOut sums. The identifying columns,
		// including the voucherMaster value, are copied only onto rows that keep at least one
		// positive quantity.
		for(Map<String, Object> map : result){
			Map<String, Object> convertedObj = new HashMap<>();
			if(identityFlag.equalsIgnoreCase("E")){ // Debit balance
			     convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("tranIn1").toString()), new BigDecimal(map.get("tranIn2").toString()),
                		new BigDecimal(map.get("tranIn3").toString()), new BigDecimal(map.get("tranIn4").toString()));
			}else if(identityFlag.equalsIgnoreCase("I")){ // Credit balance	   
				convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("tranOut1").toString()), new BigDecimal(map.get("tranOut2").toString()),
					new BigDecimal(map.get("tranOut3").toString()), new BigDecimal(map.get("tranOut4").toString()));
			}
			if(convertedObj != null && !convertedObj.isEmpty()){
				convertedObj.put("date", map.get("date"));
				convertedObj.put("locCode", map.get("locCode"));
				convertedObj.put("documentOwnCode", map.get("documentOwnCode"));
				convertedObj.put("voucherMasterCode", map.get("voucherMasterCode"));
				convertedObj.put("voucherNo", map.get("voucherNo"));
				convertedObj.put("accGroupCode", map.get("accGroupCode"));
				convertedObj.put("voucherMaster", map.get("voucherMaster"));
				resultList.add(convertedObj);
			}
		}
		return resultList;
		
	}
	
	/**
	 * Keeps the positive quantities under dr keys for "E" or cr keys for "I", and zero-fills all
	 * four keys of the other side. For example, "E" with 0, 5.5, 5.2 and 0 gives drQty2 5.5,
	 * drQty3 5.2 and crQty1–4 zero; drQty1 and drQty4 are absent rather than zero. compareTo
	 * ignores scale, so 0.00 counts as zero. Any other flag returns an empty map.
	 */
	private Map<String, Object> getConvertedObject(String identityFlag, BigDecimal qty1, BigDecimal qty2, BigDecimal qty3,
			BigDecimal qty4) {
		Map<String, Object> convertedObj = new HashMap<>();
			
		if(identityFlag.equalsIgnoreCase("E")){
			if(qty1.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("drQty1", qty1);
			}
			if(qty2.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("drQty2", qty2);
			}
			if(qty3.compareTo(BigDecimal.ZERO)  > 0){
				convertedObj.put("drQty3", qty3);
			}
			if(qty4.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("drQty4", qty4);
			}
			// The opposite side is zero-filled only when at least one quantity was kept. An
			// all-zero input therefore stays empty, which is the signal callers use to drop the
			// row.
			if(convertedObj != null && !convertedObj.isEmpty()){
				convertedObj.put("crQty1", BigDecimal.ZERO);
				convertedObj.put("crQty2", BigDecimal.ZERO);
				convertedObj.put("crQty3", BigDecimal.ZERO);
				convertedObj.put("crQty4", BigDecimal.ZERO);
			}
		}else if(identityFlag.equalsIgnoreCase("I")){
			if(qty1.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("crQty1", qty1);
			}if(qty2.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("crQty2", qty2);
			}if(qty3.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("crQty3", qty3);
			}if(qty4.compareTo(BigDecimal.ZERO) > 0){
				convertedObj.put("crQty4", qty4);
			}
			if(convertedObj != null && !convertedObj.isEmpty()){
				convertedObj.put("drQty1", BigDecimal.ZERO);
				convertedObj.put("drQty2", BigDecimal.ZERO);
				convertedObj.put("drQty3", BigDecimal.ZERO);
				convertedObj.put("drQty4", BigDecimal.ZERO);
			}
		}
		
		return convertedObj;
	
	}
	
	/**
	 * Combines two native SQL queries over ornament-position movements for one item account group.
	 * The first sums in and out quantities per document for templates 22, 23, 32, 73, 74, 80, 95,
	 * 4, 5 and 3. The second nets in minus out per document for template 52. The date window
	 * follows the same single-day or whole-month rule as the transfer method.
	 */
	@Override
	public List<Map<String, Object>> getTransactionWiseWtLedgerOfConversion(Map<String, Object> extraRequestParams,
			boolean flag,boolean flagForDetailTrans,String month,String year) {
		
				 int locationCode = Integer.valueOf(extraRequestParams.get("locationCode").toString());
			     int relatedItemAccGroupCode = (Integer) extraRequestParams.get("accountCode");
			     LocalDate date=null;
					if(!flagForDetailTrans) {
					 	  date=  dateUtility.getLocalDateFormattedString(extraRequestParams.get("date").toString());
					}
			     String identityFlag = "";
			     if (extraRequestParams.containsKey("identityFlag"))
			          identityFlag = extraRequestParams.get("identityFlag").toString();

			     String monthStartDate = null;
				 String lastMonthDate = null;
				 Date monthStartDt = null;
				 String dateClause ="";
				 if(flagForDetailTrans) {
					 if(month.equals("1")) {
						 monthStartDate = "01/01/"+year;
					 }
					 else  if(month.equals("2")) {
						 monthStartDate = "01/02/"+year;
					 }
					 else  if(month.equals("3")) {
						 monthStartDate = "01/03/"+year;
					 }
					 else  if(month.equals("4")) {
						 monthStartDate = "01/04/"+year;
					 }
					 else  if(month.equals("5")) {
						 monthStartDate = "01/05/"+year;
					 }
					 else  if(month.equals("6")) {
						 monthStartDate = "01/06/"+year;
					 }
					 else  if(month.equals("7")) {
						 monthStartDate = "01/07/"+year;
					 }
					 else  if(month.equals("8")) {
						 monthStartDate = "01/08/"+year;
					 }
					 else  if(month.equals("9")) {
						 monthStartDate = "01/09/"+year;
					 }
					 else  if(month.equals("10")) {
						 monthStartDate = "01/10/"+year;
					 }
					 else  if(month.equals("11")) {
						 monthStartDate = "01/11/"+year;
					 }
					 else  if(month.equals("12")) {
						 monthStartDate = "01/12/"+year;
					 }
					 
					 try {
						 monthStartDt = new SimpleDateFormat("dd/MM/yyyy").parse(monthStartDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					 Calendar cal = Calendar.getInstance();
				        cal.setTime(monthStartDt);
				        cal.set(Calendar.DAY_OF_MONTH,
				                cal.getActualMaximum(Calendar.DAY_OF_MONTH));
				        final Date lastDayOfTheMonth = cal.getTime();
				        
				int monthValue=Integer.parseInt(month);
				if(monthValue < 10) {
			    lastMonthDate =  lastDayOfTheMonth.getDate()+"/0"+month+"/"+year; 
			        	}else {
			        		lastMonthDate =  lastDayOfTheMonth.getDate()+"/"+month+"/"+year; 
			        	}
					
				
				}
				 if(flagForDetailTrans) {
				     dateClause =" AND a.documentDate BETWEEN :fromDate AND :toDate ";
				 }else {
					 dateClause =" AND a.documentDate =:docDate ";
				 }
			     StringBuilder queryString1 = new StringBuilder(2500);
			 	 // The date column is aliased docDate, not date; the conversion loop copies it
			 	 // into "date". voucherMasterCode is cast to CHAR, so it comes back as a string.
			 	 queryString1.append("SELECT a.documentDate AS docDate,"
			 	 		+ "COALESCE(a.branchCode,0) AS locCode, "
			 	 		+ " COALESCE(a.documentOwnCode,0) AS documentOwnCode,"
			 	 		+ "cast(a.voucherMasterCode AS CHAR) AS voucherMasterCode," 
			 	 		+ " CONCAT(a.voucherSeries,'-',a.voucherNo) AS voucherNo,"
			 	 		+ "COALESCE(a.accGroupCode,0) AS accGroupCode,"
			 	 		+ " COALESCE(SUM(stockInPcs),0) AS drQty1,"
			 	 			+ "COALESCE(SUM(stockInGross),0) AS drQty2,"
			 	 				+ " COALESCE(SUM(stockInNet),0) AS drQty3,"
			 	 				+ "COALESCE(SUM(stockInFine),0) AS drQty4,"
			 	 						+ " COALESCE(SUM(stockOutPcs),0) AS crQty1,"
			 	 						+ "COALESCE(SUM(stockOutGross),0) AS crQty2,"
			 	 						+ " COALESCE(SUM(stockOutNet),0) AS crQty3," 
			 	 						+ "COALESCE(SUM(stockOutFine),0) AS crQty4 "
			 	 			 	 		+ " FROM "
			 	 								+ "(SELECT a.documentDate,"
			 	 								+ "COALESCE(b.branchCode,0) as branchCode,"
			 	 								+ " COALESCE(a.documentOwnCode,0) as documentOwnCode,"
			 	 								+ "a.voucherSeries, "
			 	 								+ "a.voucherNo,"
			 	 								+ "cast(COALESCE(a.voucherMasterCode,0) AS CHAR) as voucherMasterCode,  "
			 	 								+ "COALESCE(d.accGroupCode,0) AS accGroupCode, "
			 	 								+ "SUM(CASE WHEN a.transactionType=:tranIn THEN COALESCE(a.qtyInUnitGross,0) ELSE 0 END) AS stockInGross, "
			 	 								+ "SUM(CASE WHEN a.transactionType=:tranOut THEN COALESCE(a.qtyInUnitGross,0) ELSE 0 END) AS stockOutGross, "
			 	 								+ "SUM(CASE WHEN a.transactionType=:tranIn THEN COALESCE(a.qtyInUnitNet,0) ELSE 0 END) AS stockInNet,"
			 	 								+ " SUM(CASE WHEN a.transactionType=:tranOut THEN COALESCE(a.qtyInUnitNet,0) ELSE 0 END) AS stockOutNet,"
			 	 								+ " SUM(CASE WHEN a.transactionType=:tranIn THEN COALESCE(a.qtyInPacking,0) ELSE 0 END) AS stockInPcs,"
			 	 								+ " SUM(CASE WHEN a.transactionType=:tranOut THEN COALESCE(a.qtyInPacking,0) ELSE 0 END) AS stockOutPcs, "
			 	 								+ "SUM(CASE WHEN a.transactionType=:tranIn THEN COALESCE(a.qtyInUnitFine,0) ELSE 0 END) AS stockInFine, "
			 	 								+ "SUM(CASE WHEN a.transactionType=:tranOut THEN COALESCE(a.qtyInUnitFine,0) ELSE 0 END) AS stockOutFine  "
			 	 								+ "FROM "
			 	 								+ "inventory_movement a "
			 	 								+ "JOIN "
			 	 								+ "location_master b "
			 	 								+ "ON a.locationCode = b.masterCode "
			 	 								+ "AND b.compCode = a.compCode "
			 	 								+ "AND b.tenantCode = a.tenantCode "
			 	 								+ " JOIN "
			 	 								+ "item_master d "
			 	 								+ "ON a.itemCode = d.masterCode "
			 	 								+ "AND d.compCode = a.compCode "
			 	 								+ "AND d.tenantCode = a.tenantCode  "
			 	 								+ "WHERE a.compCode =:compCode "
			 	 								+ "AND a.tenantCode =:tenantCode "
			 	 								+ "AND a.finYearCode =:finYearCode  "
			 	 								+ "AND a.documentTemplateCode IN (22,23,32,73,74,80,95,4,5,3) "
			 	 								+ "AND a.voucherTypeCode IN (7,8,10)  " 
			 	 								+ "AND a.cancelFlag =:cancelFlag "
			 	 								+ "AND a.entryClubPosition=:entryClubPosition  "
			 	 								+ "AND d.accGroupCode =:itemAccGrpCode ")
			 	 								.append(dateClause);
			 	 									
			 	// This is native SQL, so the branch is compared against the lowercase column and
			 	// bound through the named parameter "branchcode". The binding below uses the same
			 	// spelling under the same condition.
			 	if(locationCode != 0){
			 		queryString1.append(" AND b.branchcode =:branchcode ");
			 	}
			 	// The inner query drops document groups whose in and out totals are equal in all
			 	// four measures. For example, a document with gross 10/10, net 8/8, pieces 2/2 and
			 	// fine 7/7 vanishes. The outer query then regroups per document, date, branch and
			 	// account group.
			 	queryString1.append( " GROUP BY a.documentowncode,d.accGroupCode,b.branchcode "
			 	 								+ " HAVING NOT (stockInGross = stockOutGross AND stockInNet = stockOutNet AND stockInPcs = stockOutPcs "
				 	 								+ "AND stockInFine=stockOutFine)) AS a "
				 	 								+ "GROUP BY a.documentOwnCode, a.documentDate,a.branchCode, a.accGroupCode");
			     Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());
			     hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			     hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			     hqlQuery1.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			     hqlQuery1.setParameter("itemAccGrpCode", relatedItemAccGroupCode);
			     hqlQuery1.setParameter("cancelFlag", false);
			     if(flagForDetailTrans) {
						LocalDate monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
						LocalDate lastMonthD = dateUtility.getLocalDateFormattedString(lastMonthDate);

						hqlQuery1.setParameter("fromDate",monthStartD);
						hqlQuery1.setParameter("toDate",lastMonthD);
					}else {
						hqlQuery1.setParameter("docDate",date);
					}
			     hqlQuery1.setParameter("tranIn",(byte)TransactionType.IN.ordinal());
			     hqlQuery1.setParameter("tranOut",(byte)TransactionType.OUT.ordinal());
			     if(locationCode != 0){
			    	 hqlQuery1.setParameter("branchcode",locationCode);
			     }
			     // Entry club position is bound as the int ordinal of ORNAMENT, so the enum's
			     // constant order must stay stable.
			     hqlQuery1.setParameter("entryClubPosition",EntryClubPosition.ORNAMENT.ordinal());
			     hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			     List<Map<String, Object>> result1 = hqlQuery1.list();
			     
			     
			     StringBuilder queryString2 = new StringBuilder(2500);
			     	// Each measure is netted, with in counting positive and anything else
			     	// negative. A positive net becomes the debit value; a negative net is flipped
			     	// into the credit value. For example, gross in 12 and out 15 give ConvGross
			     	// -3, so drQty2 is 0.00 and crQty2 is 3. Pieces are fixed at 0.00 on both
			     	// sides.
			     	queryString2.append("SELECT a.documentdate as docDate,a.branchcode as locCode,a.documentowncode as documentOwnCode, "
			     			+ "CONCAT(a.voucherSeries,'-',a.voucherNo) as voucherNo,"
			     			+ "a.accGroupCode as accGroupCode, CAST(a.voucherMasterCode AS CHAR) AS voucherMasterCode,"
			     			+ " 0.00 as drQty1,"
			     			+ "0.00 as crQty1,"
			     			+ " CASE WHEN SUM(ConvGross)>0 THEN SUM(ConvGross) ELSE 0.00 END AS drQty2,"
			     				+ " CASE WHEN SUM(ConvGross)<0 THEN SUM(ConvGross)*-1 ELSE 0.00 END AS crQty2,"
			     					+ " CASE WHEN SUM(ConvNet)>0 THEN SUM(ConvNet) ELSE 0.00 END AS drQty3,"
			     					+ " CASE WHEN SUM(ConvNet)<0 THEN SUM(ConvNet)*-1 ELSE 0.00 END AS crQty3,"
			     							+ " CASE WHEN SUM(ConvFine)>0 THEN SUM(ConvFine) ELSE 0.00 END AS drQty4,"
			     							+ " CASE WHEN SUM(ConvFine)<0 THEN SUM(ConvFine)*-1 ELSE 0.00 END AS crQty4 "
			     		+ " FROM (SELECT COALESCE(a.documentowncode,0) AS documentowncode,"
			     				+ " a.documentdate AS documentdate,COALESCE(b.branchcode,0) AS branchcode, CAST(COALESCE(a.voucherMasterCode,0) AS CHAR) AS voucherMasterCode,"
			     						+ " COALESCE(a.voucherSeries,'') AS voucherSeries,COALESCE(a.voucherNo,0) AS voucherNo,"
			     								+ " COALESCE(d.accGroupCode,0) AS accGroupCode,"
			     								+ " SUM(CASE WHEN a.transactiontype =:tranIn THEN COALESCE(QtyInUnitGross,0)  ELSE COALESCE(QtyInUnitGross ,0)* - 1  END) AS ConvGross,"
			     								+ " SUM(CASE WHEN a.transactiontype =:tranIn THEN COALESCE(QtyInUnitNet,0)  ELSE COALESCE(QtyInUnitNet ,0)* - 1 END) AS ConvNet, SUM(CASE WHEN a.transactiontype =:tranIn THEN COALESCE(QtyInUnitFine,0)  ELSE COALESCE(QtyInUnitFine,0) * - 1 END) AS ConvFine"
			     								+ " FROM inventory_movement a "
			     								 +" JOIN location_master b ON a.locationCode = b.masterCode AND b.compCode = a.compCode  "
			     								  + " AND b.tenantCode = a.tenantCode "
			     								  + " JOIN item_master d ON a.itemCode = d.masterCode AND d.compCode = a.compCode "
			     								 + " AND d.tenantCode = a.tenantCode "
			     								 + " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode "
			     								 + "AND a.finYearCode =:finYearCode  "
			     								 + "AND a.documentTemplateCode IN (52) AND a.vouchertypecode IN (7,8)  AND a.cancelFlag =:cancelFlag AND a.entryClubPosition =:entryClubPosition  "
			     								 + "AND d.accGroupCode =:itemAccGrpCode ")
			     										.append(dateClause);
			     								 												
			     	if(locationCode != 0){
			     		queryString2.append(" AND b.branchcode =:branchcode ");
			     	}			     	
			     	// Documents whose three nets are all zero are dropped before the outer
			     	// grouping.
			     	queryString2.append(" GROUP BY a.documentowncode,d.accGroupCode,b.branchcode HAVING NOT (ConvGross = 0 "
				     								 + " AND ConvNet = 0 AND ConvFine =0)) AS a  GROUP BY a.documentowncode,a.documentdate,a.branchcode,a.accGroupCode ");

			     								 
			     Query hqlQuery2 = inventoryDataRepository.createSQLQuery(queryString2.toString());
			     hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			     hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			     hqlQuery2.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			     hqlQuery2.setParameter("itemAccGrpCode", relatedItemAccGroupCode);
			     hqlQuery2.setParameter("cancelFlag", false);
			     if(flagForDetailTrans) {
						LocalDate monthStartD = dateUtility.getLocalDateFormattedString(monthStartDate);
						LocalDate lastMonthD = dateUtility.getLocalDateFormattedString(lastMonthDate);

						hqlQuery2.setParameter("fromDate",monthStartD);
						hqlQuery2.setParameter("toDate",lastMonthD);
					}else {
						hqlQuery2.setParameter("docDate",date);
					}
			     // Only tranIn is bound, because this query's ELSE branch treats every other
			     // transaction type as outgoing.
			     hqlQuery2.setParameter("tranIn",(byte)TransactionType.IN.ordinal());
			     if(locationCode != 0){
			    	 hqlQuery2.setParameter("branchcode",locationCode);
			     }
			     hqlQuery2.setParameter("entryClubPosition",EntryClubPosition.ORNAMENT.ordinal());
			     hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			     List<Map<String, Object>> result2 = hqlQuery2.list();
			     
			     // The second query's rows are appended to the first list, so query-one rows come
			     // first. When both lists are empty, finalResult stays an empty list and the
			     // method returns empty in either mode.
			     List<Map<String, Object>> finalResult = new ArrayList<>();
			     if(result1 != null && !result1.isEmpty()){
			    	 if(result2 != null && !result2.isEmpty()){
			    		 	result1.addAll(result2);
			    	 }
			    	 finalResult = voucherMaster.getVoucherMasterAddedInResponce(result1);
			     }else if(result2 != null && !result2.isEmpty()){
			    	 finalResult = voucherMaster.getVoucherMasterAddedInResponce(result2);
			     }
			     
			     // Raw rows keep both dr and cr columns under their SQL aliases, with the date
			     // under docDate.
			     if(flag) {
						return finalResult;
					}
			     
			List<Map<String, Object>> resultList = new ArrayList<>();  
			// "E" converts the drQty columns and "I" the crQty columns. Rows from the template-52
			// query carry 0.00 pieces, so quantity 1 is never kept for them.
			for(Map<String, Object> map : finalResult){
				Map<String, Object> convertedObj = new HashMap<>();
						if(identityFlag.equalsIgnoreCase("E")){ // Debit balance
						     convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("drQty1").toString()), new BigDecimal(map.get("drQty2").toString()),
				                		new BigDecimal(map.get("drQty3").toString()), new BigDecimal(map.get("drQty4").toString()));
						}else if(identityFlag.equalsIgnoreCase("I")){ // Credit balance	   
							convertedObj = getConvertedObject(identityFlag, new BigDecimal(map.get("crQty1").toString()), new BigDecimal(map.get("crQty2").toString()),
								new BigDecimal(map.get("crQty3").toString()), new BigDecimal(map.get("crQty4").toString()));
						}
				
						if(convertedObj != null && !convertedObj.isEmpty()){
							// The date is read from the docDate alias of the native queries but
							// stored under "date", matching the other two methods' output.
							convertedObj.put("date", map.get("docDate"));
							convertedObj.put("locCode", map.get("locCode"));
							convertedObj.put("documentOwnCode", map.get("documentOwnCode"));
							convertedObj.put("voucherMasterCode", map.get("voucherMasterCode"));
							convertedObj.put("voucherNo", map.get("voucherNo"));
							convertedObj.put("accGroupCode", map.get("accGroupCode"));
							convertedObj.put("voucherMaster", map.get("voucherMaster"));
							resultList.add(convertedObj);
						}
					}
			return resultList;
	}
}
