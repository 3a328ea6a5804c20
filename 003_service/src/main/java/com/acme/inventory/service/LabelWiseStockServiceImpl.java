/*
 * Builds inventory label reports as SQL and HQL text assembled from request parameters and runs
 * them for the current company and tenant. getItemWiseCurrentStockReport records matching batch
 * codes in labelWiseStkRptRecord under a generated id. Given such an id, getLabelWiseStockDetails
 * either selects those batches or copies them into criteria_Skt_rpt_result under a second id,
 * which getGrandTotalOfRpt and the paginated reader read back. Without an id it runs an
 * interactive report, filtered by the private clause builders and merged with attribute values by
 * combineResult. The other methods cover role column choices, barcode history, order status, a
 * purity summary held in the shared purityMap field, and JasperReports formats kept in GridFS.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.FTPFileSender;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.core.persistence.document.RolewiseItemLabelingReportColumns;
import com.acme.inventory.core.persistence.document.RolewiseItemLabelingReportColumnsId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.ItemMasterModel;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.gridfs.GridFSDBFile;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.gridfs.GridFsOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * Builds label-wise stock reports: merges attribute results, assembles report queries and their
 * filter clauses, and totals report rows.
 *
 * Label lookups and label-related reads for inventory. Every query is limited to the current
 * tenant's compCode and tenantCode, so rows from other tenants never come back.
 *
 * Builds label-wise stock summaries and order-status lookups for inventory, always scoped to the
 * current company and tenant.
 */
@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {

	/**
	 * Constructor-injected collaborators. The repository creates every HQL and native query.
	 * dateUtility gives today's date and parses request dates. voucherTypeService adds voucher
	 * master details to the barcode history. inventoryMasterService expands location and group
	 * codes to child lists and loads item context. metalRateSettingService supplies the rate
	 * instance code bound for the daily metal rate join.
	 */
	private InventoryDataRepository inventoryDataRepository;
	private DateUtility dateUtility;
	private VoucherTypeService voucherTypeService;
	private InventoryMasterService inventoryMasterService;
	private MetalRateSettingService metalRateSettingService;

	/**
	 * Read directly by getLabelWiseStockDetails, getItemWiseCurrentStockReport and
	 * executeProcedure for compCode and tenantCode. The other methods reach the same values
	 * through inventoryDataRepository.getTenantIdentity().
	 */
	@Autowired
	private TenantIdentity tenantIdentity;
	@Autowired
	private ListUtilities listUtility;
	/**
	 * Used only by uploadCriStkRptPrintFormat. gridFsOperations stores, finds and deletes compiled
	 * formats by the metadata keys tenantCode, compCode and formatFileName.
	 */
	@Autowired
	private FTPFileSender ftpClient;
	@Autowired
	private GridFsOperations gridFsOperations;
	
	/**
	 * Supplies attribute details for stone movement codes in the paginated criteria report reader.
	 */
	@Autowired
	private InventoryDetailsService inventoryDetailsService;
	
	

	@Autowired
	public LabelWiseStockServiceImpl(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility,
			VoucherTypeService voucherTypeService, InventoryMasterService inventoryMasterService,
			MetalRateSettingService metalRateSettingService) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.dateUtility = dateUtility;
		this.voucherTypeService = voucherTypeService;
		this.inventoryMasterService = inventoryMasterService;
		this.metalRateSettingService = metalRateSettingService;
	}

	/**
	 * Running purity totals for getSummaryOfLabelwiseStock. Each key is a purity's text and each
	 * value is a six-element list written by addPurityDetails. The summary method clears the map
	 * on every call, and it is synchronized because every call on this service instance shares
	 * this one field.
	 */
	Map<String, Object> purityMap = new HashMap<>();

	/**
	 * Returns the masterCode of the attribute named "Size" for the current company and tenant, or
	 * 0 when there is none. The report binds it to :size for the ims join that supplies the size
	 * column. uniqueResult throws if more than one attribute has that name.
	 */
	private int getAttributeCode() {
		int attributeCode = 0;
		StringBuilder queryString = new StringBuilder();
		queryString.append(" SELECT a.id.masterCode as attributeCode ").append(" From AttributeMaster a where a.id.compCode=:compCode ").append(" and a.id.tenantCode=:tenantCode ")
				.append(" and name =:name ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("name", "Size");

		// Each uniqueResult call runs the query again, so a found attribute costs three round
		// trips: two here and one for the value.
		if (!(hqlQuery.uniqueResult() == null || hqlQuery.uniqueResult().toString().isEmpty())) {
			Object masterCode = hqlQuery.uniqueResult();
			attributeCode = Integer.parseInt(masterCode.toString());
		} else {
			attributeCode = 0;
		}
		return attributeCode;
	}

	/**
	 * Runs one of three modes, chosen by reportID and flagForCriteriaStkRpt. With reportID null
	 * and the flag false it returns the interactive report rows, merged with any selected
	 * attribute values. With reportID set and the flag true it returns rows for the batches
	 * recorded under reportID. With reportID set and the flag false it copies those rows into
	 * criteria_Skt_rpt_result and returns one map holding the new id under "reportID1". With
	 * reportID null and the flag true, the report statement is not run and an empty list comes
	 * back. REQUIRES_NEW gives each call its own transaction.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation=Propagation.REQUIRES_NEW,rollbackFor=Exception.class, readOnly = false)
	public List<Map<String, Object>> getLabelWiseStockDetails(RequestData requestData,
			List<Map<String, Object>> selectedColumnsList, String reportID, boolean flagForCriteriaStkRpt,
			int itemCodeTotal) {

		Integer itemCode = 0;
		Integer itemCodelblasOn = 0;
		String whereClause = " ";
		String pickListTypeWhereClause = " ";
		String havingClause = " ";
		String labourTypeClause = "";
		String wastageClause = "";
		List<Integer> groupList = new ArrayList<>();
		String attributeJoins = " ";

		// A null request is rejected before any parameter is read.
		if (requestData == null) {
			throw new AcmeException("Data not received for generating report.");
		}
		Integer locationCode = 0;
		int productFlag = 0;
		int showOrderFlag = 0;
		String showOrderFilter = "";

		String rateSetting = "";
		String itemTypeSetting = "";
		String labourTypeSetting = "";
		String labelNoFilter = "";
		String orderDeliveryFilter = "";
		int showStockFor = 0;
		int entryMode = 0;
		int labelNo = 0;
		int orderDelivery = 0;
		String locationString = "";
		String labelClause = "";
		String balFilterClause = null;
		int isLabelAsOnDate = 0;
		StringBuilder itemAmtClause = null;
		long id = 0;
		StringBuilder selectedStoneAtr = null;
		StringBuilder selectedStoneAttrClause = null;

		String itemClause = "";
		String rateClause = "";
		List<Integer> locationCodesList = new ArrayList<Integer>();
		int itemType = 0;
		int valCalMethod = 0;
		int rateCalMethod = 0;
		int maxInstanceCode = 0;

		// Keys read with a plain (int) or (boolean) cast must hold Integer or Boolean values. A
		// string such as "1" throws ClassCastException, and a key read without a containsKey guard
		// throws NullPointerException when absent. Keys read through toString and parseInt, such
		// as isLabelAsOnDate, accept numbers and numeric strings alike.
		Map<String, Object> extraRequestParams = requestData.getParams();

		if (extraRequestParams.containsKey("productFlag")) {
			productFlag = (int) extraRequestParams.get("productFlag");
		}
		if (extraRequestParams.containsKey("rateSetting")) {
			rateSetting = (String) extraRequestParams.get("rateSetting");
		}
		if (extraRequestParams.containsKey("labourTypeSetting")) {
			labourTypeSetting = (String) extraRequestParams.get("labourTypeSetting");
		}
		if (extraRequestParams.containsKey("itemTypeSetting")) {
			itemTypeSetting = (String) extraRequestParams.get("itemTypeSetting");
		}
		if (extraRequestParams.containsKey("isLabelAsOnDate")) {
			isLabelAsOnDate = Integer.parseInt(extraRequestParams.get("isLabelAsOnDate").toString());
		}
		boolean flagForOneStone = false;
		// flagForOneStone is honoured only for criteria runs (reportID set). The interactive
		// report ignores it even when the request carries true.
		if (extraRequestParams.get("flagForOneStone") != null && reportID != null) {
			flagForOneStone = (boolean) extraRequestParams.get("flagForOneStone");
		}

		String joinParam = "";
		String qtyinPacking = "";
		String qtyInGross = "";
		String qtyInNet = "";
		String whereclasuelabel = "";
		String qtyInFine = "";

		LocalDate date = null; 
		List<Map<String, Object>> selectedStoneAttributes = new ArrayList<>();
		List<Map<String, Object>> stoneAttributes = new ArrayList<>();
		List<Map<String, Object>> attributesList = new ArrayList<>();

		// Copies attributeValue from the first stoneAttributes entry's attributesList into each
		// selectedStoneAttr map whose stnCode equals the attributeCode, storing it as attrValue.
		// Example: stnCode 12 and an attribute row {attributeCode 12, attributeValue "VS"} give
		// that selected map attrValue "VS". The request's own maps are changed, so the caller sees
		// these values afterwards. An empty stoneAttributes list throws IndexOutOfBoundsException.
		if (flagForOneStone && reportID != null) {
			selectedStoneAttributes = (List<Map<String, Object>>) extraRequestParams.get("selectedStoneAttr");
			stoneAttributes = (List<Map<String, Object>>) extraRequestParams.get("stoneAttributes");
			attributesList = (List<Map<String, Object>>) stoneAttributes.get(0).get("attributesList");

			for (Map<String, Object> map : attributesList) {
				for (Map<String, Object> map1 : selectedStoneAttributes) {
					if (Integer.parseInt(map1.get("stnCode").toString()) == Integer.parseInt(map.get("attributeCode").toString())) {
						map1.put("attrValue", map.get("attributeValue"));
					}
				}
			}
		}

		// Builds the conditions appended later inside the ON clause of the stone join i2: the
		// stone item code from stoneCode, plus optional gross weight and amount ranges from the
		// first stoneAttributes entry. Because they belong to a LEFT JOIN condition, they decide
		// which stone rows join each batch rather than appearing in WHERE.
		if (flagForOneStone && reportID != null) {
			selectedStoneAtr = new StringBuilder();

			selectedStoneAtr.append(" " + " AND i2.itemCode =" + Integer.parseInt(extraRequestParams.get("stoneCode").toString()));

			List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams.get("stoneAttributes");

			BigDecimal stoneFromWt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneFromWt").toString());
			BigDecimal stoneToWt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneToWt").toString());

			BigDecimal stoneFromAmt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneFromAmt").toString());
			BigDecimal stoneToAmt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneToAmt").toString());

			// A range is applied only when at least one bound is non-zero and from is not greater
			// than to. Example: 0.50 to 1.00 appends " AND i2.qtyInUnitGross BETWEEN 0.50 AND
			// 1.00". A range of 0 to 0, or 2 to 1, appends nothing, so the weight is not limited.
			if (stoneFromWt.compareTo(BigDecimal.ZERO) != 0 || stoneToWt.compareTo(BigDecimal.ZERO) != 0) {
				if (stoneFromWt.compareTo(stoneToWt) == -1 || stoneFromWt.compareTo(stoneToWt) == 0) {
					selectedStoneAtr.append(" AND i2.qtyInUnitGross BETWEEN ").append(stoneFromWt).append(" AND ").append(stoneToWt);
				}
			}

			if (stoneFromAmt.compareTo(BigDecimal.ZERO) != 0 || stoneToAmt.compareTo(BigDecimal.ZERO) != 0) {
				if (stoneFromAmt.compareTo(stoneToAmt) == -1 || stoneFromAmt.compareTo(stoneToAmt) == 0) {
					selectedStoneAtr.append(" AND i2.itemAmount BETWEEN ").append(stoneFromAmt).append(" AND ").append(stoneToAmt);
				}
			}

		}

		// Criteria select mode. It adds the chosen stone amount, pieces and weight as stnamt,
		// stnpcs and stnwt, the column names getSelectedColumnsForItemWiseStkRpt adds for the same
		// checkboxes. Each piece ends with a comma because the clause is spliced into the select
		// list right after itemamt, ahead of further columns. The three check flags are unboxed
		// only when flagForOneStone is true.
		if (reportID != null && flagForCriteriaStkRpt) {

			if (flagForOneStone && reportID != null) {

				boolean isAmtChecked = (boolean) extraRequestParams.get("isAmtChecked");
				boolean isWtChecked = (boolean) extraRequestParams.get("isWtChecked");
				boolean isPcsChecked = (boolean) extraRequestParams.get("isPcsChecked");

				selectedStoneAttrClause = new StringBuilder();

				if (isAmtChecked) {
					selectedStoneAttrClause.append(" (i2.itemAmount) AS stnamt, ");
				}

				if (isPcsChecked) {
					selectedStoneAttrClause.append(" (coalesce(i2.qtyInPacking,0)) AS stnpcs, " );
				}

				if (isWtChecked) {
					selectedStoneAttrClause.append(" (i2.qtyInUnitGross) AS stnwt, ");
				}

			}
		}

		// Insert mode. The same stone values go to field20 (weight rounded to 2 places), field21
		// (amount) and field22 (pieces). Their order (wt, amt, pcs) must match the optional field
		// names appended to the INSERT column list further down, because INSERT ... SELECT pairs
		// columns by position. Here the three check flags are unboxed even when flagForOneStone is
		// false, so every insert run needs them.
		if (reportID != null && !flagForCriteriaStkRpt) {

			boolean isAmtChecked = (boolean) extraRequestParams.get("isAmtChecked");
			boolean isWtChecked = (boolean) extraRequestParams.get("isWtChecked");
			boolean isPcsChecked = (boolean) extraRequestParams.get("isPcsChecked");

			selectedStoneAttrClause = new StringBuilder();

			if (flagForOneStone && reportID != null) {

				if (isWtChecked) {
					selectedStoneAttrClause.append(" ROUND((i2.qtyInUnitGross),2) AS field20 , ");
				}

				if (isAmtChecked) {
					selectedStoneAttrClause.append(" (i2.itemAmount) AS field21, ");
				}

				if (isPcsChecked) {
					selectedStoneAttrClause.append(" (coalesce(i2.qtyInPacking,0)) AS field22, " );
				}
			}

		}

		if (extraRequestParams.containsKey("showStockFor")) {
			showStockFor = (int) extraRequestParams.get("showStockFor");
		}

		if (extraRequestParams.containsKey("entryMode")) {
			entryMode = (int) extraRequestParams.get("entryMode");
		}

		// Chooses the balance condition. As-on-date and product-group runs use none. Otherwise
		// entryMode picks the balance columns: packing, net or gross, or all three. showStockFor 1
		// asks for a positive balance, and any other value asks for a non-zero one, so negative
		// balances appear. Example: balQtyInPacking -2 with entryMode 1 is excluded when
		// showStockFor is 1 and included otherwise.
		if (isLabelAsOnDate == 1 || productFlag == 1) {
			balFilterClause = " ";
		} else {
			if (showStockFor == 1) {
				if (entryMode == 1) {//1 pcs
					balFilterClause = " AND (COALESCE(i.balQtyInPacking, 0) > 0) ";
				} else if (entryMode == 2) {//2 weight
					balFilterClause = " And (COALESCE(i.balQtyInUnitNet, 0) > 0 OR COALESCE(i.balQtyInUnitGross, 0) > 0) ";
				} else {
					balFilterClause = " AND (coalesce(i.balQtyInPacking,0) > 0 OR coalesce(i.balQtyInUnitNet,0) > 0  OR coalesce(i.balQtyInUnitGross,0) > 0 ) ";
				}
			} else {
				if (entryMode == 1) {//1 pcs
					balFilterClause = " AND (COALESCE(i.balQtyInPacking, 0) <> 0) ";
				} else if (entryMode == 2) {//2 weight
					balFilterClause = " And (COALESCE(i.balQtyInUnitNet, 0) <> 0 OR COALESCE(i.balQtyInUnitGross, 0) <> 0) ";
				} else {
					balFilterClause = " AND (coalesce(i.balQtyInPacking,0) <> 0 OR coalesce(i.balQtyInUnitNet,0) <> 0  OR coalesce(i.balQtyInUnitGross,0) <> 0 ) ";
				}
			}
		}

		// Interactive-only setup. It validates itemCode, locationCode and roleCode, then derives
		// the order, label, delivery, label-number, item and location clauses. Criteria runs skip
		// all of this because labelWiseStkRptRecord already chooses their batches. Their
		// locationCode therefore stays 0, which also makes their branch code 0.
		if (reportID == null) {

			validateInputs(extraRequestParams);
			validateNotEmty(extraRequestParams);

			locationCode = Integer.parseInt(extraRequestParams.get("locationCode").toString());
			if (extraRequestParams.containsKey("showOrder") && extraRequestParams.get("showOrder") != null) {
				showOrderFlag = (int) extraRequestParams.get("showOrder");
			}

			if (showOrderFlag == 1) { // Customer Order Filter
				showOrderFilter = " and i1.orderItemReferenceCode >0";
			} else if (showOrderFlag == 2) { // Stock Filter
				showOrderFilter = " and i1.orderItemReferenceCode =0";
			}
			if (extraRequestParams.containsKey("labelNo") && extraRequestParams.get("labelNo") != null) {
				labelNo = Integer.parseInt(extraRequestParams.get("labelNo").toString());
			}
			if (extraRequestParams.containsKey("orderDelivery") && extraRequestParams.get("orderDelivery") != null) {
				orderDelivery = Integer.parseInt(extraRequestParams.get("orderDelivery").toString());
			}
			// labelNo 2 also switches the quantity and amount expressions further down from batch
			// balances to the movement's quantity plus its break quantity.
			if (labelNo == 2) { // With Label
				labelNoFilter = " and i1.labelNo > 0 ";
			} else if (labelNo == 3) {// Without Label
				labelNoFilter = " and i1.labelNo = 0 and  NOT(i1.voucherTypeCode =8 and i1.tag= 'RNG' and i1.transactionType=2) ";
			}

			if (orderDelivery == 2) {// Order
				orderDeliveryFilter = "and i1.orderItemReferenceCode > 0 ";
			} else if (orderDelivery == 3) {// Delivery
				orderDeliveryFilter = "and i1.orderItemReferenceCode = 0 ";
			}

			if (showStockFor == 1) {
				labelClause = " AND i.labelNo <> 0 ";
			} else if (showStockFor == 2) {
				labelClause = " AND i.labelNo = 0 ";
			} else {
				labelClause = " ";
			}

			// itemCodeTotal above zero overrides both other choices: the :itemCode placeholder is
			// then bound to itemCodeTotal instead of the request's itemCode. With productFlag 1,
			// itemCode is a group code, and items match through p1.groupCode against that group's
			// child list. The parameter binding near the end mirrors this choice and must be kept
			// in step with it.
			if (itemCodeTotal > 0) {
				itemClause = " and i.itemCode =:itemCode ";
			} else {
				if (productFlag == 1) {
					itemClause = " and p1.groupCode in (:groupList) ";
				} else {
					itemClause = " and i.itemCode =:itemCode ";
				}
			}

			// Location 0 means every location. Otherwise the batch location must be in the list
			// inventoryMasterService.getChildList returns for the chosen location, and that
			// location also decides the branch used for metal rates.
			if (!(locationCode == 0)) {
				locationCodesList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
				locationString = " AND i.locationCode In (:locationCodesList)";
			}

		}

		// Age in days from the stock-in date of the batch the label was made from (labelingBatch)
		// to now, or 0 when that batch is absent. It is selected as ageorglbldate and matched by
		// the filter of the same name in getFilterJoin.
		String agefromOrgLableDate = "";
		if (locationCode == 0) {
			agefromOrgLableDate = " coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) AS  ageorglbldate , ";
		} else {
			agefromOrgLableDate = " coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) AS ageorglbldate , ";
		}

		// Interactive runs take the item or group code from the request. It may be absent, since
		// validateInputs rejects only an explicit null.
		if (reportID == null && extraRequestParams.containsKey("itemCode")) {
			itemCode = Integer.parseInt(extraRequestParams.get("itemCode").toString());

		}

		// Criteria runs take the item from the first productCodeList entry. That code drives
		// getItemContext and the rate lookups below, while labelWiseStkRptRecord decides which
		// batches appear. An empty list throws IndexOutOfBoundsException.
		if (reportID != null && extraRequestParams.containsKey("productCodeList")) {
			List<Integer> productCodeList = new ArrayList<>();
			productCodeList = (List<Integer>) extraRequestParams.get("productCodeList");
			itemCode = productCodeList.get(0);
		}

		// metalRateFlag is required in every mode, because toString on an absent key throws
		// NullPointerException. 1 matches daily rates to the location's branch; any other value
		// uses branch 0.
		int metalFlag = Integer.parseInt(extraRequestParams.get("metalRateFlag").toString());
		String dailyMetalRate = "";
		String branchString = "";
		String itemAmoutCal = "";
		String labourChargesClause = "";
		LocalDate todayDate = dateUtility.getLocalDate();
		String purity = "";

		// These defaults apply when no rate-setting branch below replaces them. The item amount is
		// the stored movement amount plus clubbed service charges and clubbed item amount. Labour
		// charges are a quantity chosen by i5.valuecalculationmethod (3 packing, 2 gross, 4 a flat
		// 1, else net), times the first positive rate among b1, L1 and i5, rounded to 2 places.
		// Example: method 2, gross 10.5, b1 rate 0 and L1 rate 12 give 126.00.
		itemAmoutCal = " COALESCE(i1.itemAmount+i1.clubbedServiceChargesAmount+i1.clubbedItemAmount , 0.000)";
		labourChargesClause = "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN i.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN i.BalQtyInUnitGross "
				+ "   WHEN i5.valuecalculationmethod=4 THEN 1 ELSE i.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) ";

		// For a single item, the item context supplies the sub type used as itemType and the value
		// and rate calculation methods that select the amount formula. For a product group those
		// methods stay 0 and only the group's itemType is read. The daily-rate branch below is
		// then entered on productFlag alone.
		if (productFlag != 1) {
			ItemMasterModel itemMaster = new ItemMasterModel();
			itemMaster = inventoryMasterService.getItemContext(itemCode, true);
			itemType = itemMaster.getItemSubTypeCode();
			valCalMethod = itemMaster.getValueCalculationMethod();
			rateCalMethod = itemMaster.getRateCalcMethod();
			
			if (itemMaster.getBatchCreationMethod() == 1) {
				showStockFor = 1;
			} else if (itemMaster.getBatchCreationMethod() == 1) {
				showStockFor = 3;
			}
		} else {
			itemType = getItemType(itemCode);
		}

		// The branch code feeds both the rate instance lookup and the standard purity rate. It is
		// 0 when no location was chosen.
		int branchCode = 0;
		if (locationCode == 0) {
			branchCode = 0;
		} else {
			branchCode = getbrancode(locationCode);
		}
		// For items valued by weight at the daily rate (p1 valueCalculationMethod 2 and
		// rateCalcMethod 2), the shown rate is today's dmr sale rate. Otherwise it is the rate
		// stored on the movement.
		rateClause = " (CASE WHEN p1.valueCalculationMethod=2 And p1.rateCalcMethod = 2 THEN COALESCE(dmr.saleRate, 0) ELSE i1.rate END) As rate";
		maxInstanceCode = metalRateSettingService.getMaxInstanceCode(branchCode, false, false, true);
		// Today's metal rate row is left-joined on tenant, company, rate instance, date and item
		// type. The purity and branch strings below extend this same ON clause. itemType 1 matches
		// the rate's purity to the batch purity; other types use the row with purity 1.
		dailyMetalRate = " LEFT JOIN daily_metal_rate dmr ON dmr.tenantCode=i.tenantCode AND dmr.compCode =i.compCode  AND dmr.instanceCode=:maxInstanceCode AND dmr.date=:todayDate  AND dmr.itemType=:itemType";
		if (itemType == 1) {
			purity = " AND  dmr.purity=i.purity";
		} else {
			purity = " AND  dmr.purity=1";
		}

		// metalFlag 1 takes the rate of the location's branch through l.branchCode; any other
		// value uses the branch 0 row. When no rate row matches, dmr.saleRate is null, and the
		// COALESCE calls in the formulas turn the metal-rate parts into 0.
		if (metalFlag == 1) {
			branchString = " AND dmr.branchCode =l.branchCode ";
		} else {
			branchString = " AND dmr.branchCode =0 ";
		}

		// Amount for items valued per piece: the rate times the packing quantity of the mode in
		// use. That quantity is the lda balance for as-on-date runs, the labelled quantity plus
		// break quantity for labelNo 2, and the batch balance otherwise. Example: rate 250 and
		// balQtyInPacking 4 give 1000. This expression is embedded in the ELSE arm of every
		// formula below for p1.valueCalculationMethod 1.
		String itemAmount = "";
		if (isLabelAsOnDate == 1) {
			itemAmount = " (i1.rate * lda.balQtyInPacking) ";
		} else if (labelNo == 2) {
			itemAmount = "(i1.rate * ((i1.qtyInPacking+i1.breakPackingQty)))";
		} else {
			itemAmount = " (i1.rate * i.BalQtyInPacking )";
		}

		// With rateSetting "1", daily-rate valuation applies to item types 1 to 3 when the run is
		// for a product group or the item is valued by weight at the daily rate. Per row, the
		// formula is: metal weight (gross when CalculateValueOn is 1, else net) times the sale
		// rate, plus labour, plus wastage weight times the sale rate, plus clubbed item amount,
		// rounded to 3 places. Other rows fall back to rate times pieces or the stored amounts.
		// Example: net 10 at 5000, labour 500, wastage 8% of net (0.8) at 5000 and clubbed 200
		// give 54700.
		if ((itemType == 1 || itemType == 2 || itemType == 3) && (productFlag == 1 || (valCalMethod == 2 && rateCalMethod == 2)) && rateSetting.equals("1")) {

			// As-on-date variant: every quantity comes from the lda rows the procedure wrote for
			// this run.
			if (isLabelAsOnDate == 1) {
				itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
						+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(lda.balQtyInUnitGross, 0) ELSE COALESCE(lda.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
						+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN lda.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN lda.BalQtyInUnitGross   "
						+ " WHEN i5.valuecalculationmethod=4 THEN 1 ELSE lda.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
						+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN (lda.BalQtyInPacking*100 ) WHEN i3.valuecalculationMethod=2 THEN lda.BalQtyInUnitGross   "
						+ " WHEN i3.valuecalculationmethod=4 THEN 1 ELSE lda.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
						+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)  " + " ),3) "
						+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
						+ "END) ";
				// With labourTypeSetting "1", labour and wastage types come from the category's
				// labourTypeCode instead of the movement rows' categories, and labour follows
				// L1.labourCalcOn. Values 5 and 6 take net or gross weight times the sale rate
				// divided by 100. The rate is the first non-null of b1, L1 and i5, so a branch
				// rate of 0 is used as 0 instead of being skipped as in the default formula.
				// Example: labourCalcOn 5, net 10, sale rate 6000 and rate 2 give 600 times 2,
				// which is 1200.
				if (labourTypeSetting.equals("1")) {

					labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
					wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
					labourChargesClause = "   COALESCE(ROUND(("
							+ " CASE WHEN L1.labourCalcOn = 3  THEN lda.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN lda.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(lda.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(lda.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE lda.BalQtyInUnitNet END) *  "
							+ "  (CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) ";
					itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
							+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(lda.balQtyInUnitGross, 0) ELSE COALESCE(lda.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
							+ "   COALESCE(ROUND((" + " CASE WHEN L1.labourCalcOn = 3  THEN lda.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN lda.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(lda.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(lda.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE lda.BalQtyInUnitNet END) *    "
							+ "(CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) +  "
							+ "  COALESCE(ROUND((CASE WHEN s1.wastageCalcOn = 3 THEN (lda.BalQtyInPacking*100) WHEN s1.wastageCalcOn = 2 THEN lda.BalQtyInUnitGross  "
							+ "WHEN s1.wastageCalcOn = 4  THEN 1  ELSE lda.BalQtyInUnitNet  END) *    (CASE WHEN NOT ISNULL(b1.wastageRate) THEN b1.wastageRate WHEN NOT ISNULL(s1.wastageRate)THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
							+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)),3)  ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount
							+ " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)" + "END) ";
				}

			} else {
				// labelNo 2 variant: quantities are the movement's quantity plus its break
				// quantity, the same figures shown as pcs, grwt and netwt in this mode.
				if (labelNo == 2) {
					itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
							+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE((i1.qtyInUnitGross + i1.breakQtyInUnitGross), 0) ELSE COALESCE((i1.qtyInUnitNet+i1.breakQtyInUnitNet), 0) END )* COALESCE(dmr.saleRate, 0)) + "
							+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN (i1.qtyInPacking+i1.breakPackingQty)  WHEN i5.valuecalculationMethod=2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)   "
							+ "  WHEN i5.valuecalculationmethod=4 THEN 1 ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
							+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN ((i1.qtyInPacking+i1.breakPackingQty)*100 ) WHEN i3.valuecalculationMethod=2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross) "
							+ "   WHEN i3.valuecalculationmethod=4 THEN 1 ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
							+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)  " + " ),3) "
							+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
							+ "END) ";
					if (labourTypeSetting.equals("1")) {
						
						labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
						wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
						labourChargesClause = "   COALESCE(ROUND(("
								+ " CASE WHEN L1.labourCalcOn = 3  THEN (i1.qtyInPacking+i1.breakPackingQty)  WHEN L1.labourCalcOn  = 2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND((i1.qtyInUnitNet+i1.breakQtyInUnitNet)*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND((i1.qtyInUnitGross + i1.breakQtyInUnitGross)*dmr.salerate/100,3)  ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *  "
								+ "  (CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) ";
						itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
								+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE((i1.qtyInUnitGross + i1.breakQtyInUnitGross), 0) ELSE COALESCE((i1.qtyInUnitNet+i1.breakQtyInUnitNet), 0) END )* COALESCE(dmr.saleRate, 0)) + "
								+ "   COALESCE(ROUND((" + " CASE WHEN L1.labourCalcOn = 3  THEN (i1.qtyInPacking+i1.breakPackingQty)  WHEN L1.labourCalcOn  = 2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND((i1.qtyInUnitNet+i1.breakQtyInUnitNet)*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND((i1.qtyInUnitGross + i1.breakQtyInUnitGross)*dmr.salerate/100,3)  ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *    "
								+ "(CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) +  "
								+ "  COALESCE(ROUND((CASE WHEN s1.wastageCalcOn = 3 THEN ((i1.qtyInPacking+i1.breakPackingQty)*100) WHEN s1.wastageCalcOn = 2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)  "
								+ "WHEN s1.wastageCalcOn = 4  THEN 1  ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet)  END) *    (CASE WHEN NOT ISNULL(b1.wastageRate) THEN b1.wastageRate WHEN NOT ISNULL(s1.wastageRate)THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
								+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)),3)  ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount
								+ " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)" + "END) ";
					}

				} else {
					// Default variant: quantities are the batch's current balances.
					itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
							+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(i.balQtyInUnitGross, 0) ELSE COALESCE(i.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
							+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN i.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN i.BalQtyInUnitGross   "
							+ " WHEN i5.valuecalculationmethod=4 THEN 1 ELSE i.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
							+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN (i.BalQtyInPacking*100 ) WHEN i3.valuecalculationMethod=2 THEN i.BalQtyInUnitGross   "
							+ " WHEN i3.valuecalculationmethod=4 THEN 1 ELSE i.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
							+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)  " + " ),3) "
							+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
							+ "END) ";

					if (labourTypeSetting.equals("1")) {

						labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
						wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
						labourChargesClause = "   COALESCE(ROUND(("
								+ " CASE WHEN L1.labourCalcOn = 3  THEN i.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN i.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(i.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(i.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE i.BalQtyInUnitNet END) *  "
								+ "  (CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) ";
						itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
								+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(i.balQtyInUnitGross, 0) ELSE COALESCE(i.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
								+ "   COALESCE(ROUND((" + " CASE WHEN L1.labourCalcOn = 3  THEN i.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN i.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(i.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(i.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE i.BalQtyInUnitNet END) *    "
								+ "(CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) +  "
								+ "  COALESCE(ROUND((CASE WHEN s1.wastageCalcOn = 3 THEN (i.BalQtyInPacking*100) WHEN s1.wastageCalcOn = 2 THEN i.BalQtyInUnitGross  "
								+ "WHEN s1.wastageCalcOn = 4  THEN 1  ELSE i.BalQtyInUnitNet  END) *    (CASE WHEN NOT ISNULL(b1.wastageRate) THEN b1.wastageRate WHEN NOT ISNULL(s1.wastageRate)THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
								+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)),3)  ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount
								+ " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)" + "END) ";
					}

				}
			}
		}
		BigDecimal standardPurity = BigDecimal.ZERO;

		// rateSetting "2" replaces any earlier formula for every item type. It values wastage
		// weight at a standard purity rate instead of the sale rate, while metal weight and labour
		// calc 5 and 6 still use dmr.saleRate. The standard rate is fetched only for item type 1
		// with itemTypeSetting "1" or "3", and for item type 2 with "2" or "3". Otherwise it stays
		// 0 and the wastage term adds nothing. Example: wastage 0.8 at a standard rate of 4800
		// adds 3840.
		if (rateSetting.equals("2")) {

			if (itemType == 1 && (itemTypeSetting.equals("1") || itemTypeSetting.equals("3"))) {
				standardPurity = getStandardPurityRateForDate(branchCode, LocalDate.now(), itemType, maxInstanceCode);
			} else if (itemType == 2 && (itemTypeSetting.equals("2") || itemTypeSetting.equals("3"))) {
				standardPurity = getStandardPurityRateForDate(branchCode, LocalDate.now(), itemType, maxInstanceCode);
			}

			if (isLabelAsOnDate == 1) {
				itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
						+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(lda.balQtyInUnitGross, 0) ELSE COALESCE(lda.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
						+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN lda.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN lda.BalQtyInUnitGross   "
						+ " WHEN i5.valuecalculationmethod=4 THEN 1 ELSE lda.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
						+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN  (lda.BalQtyInPacking*100 )  WHEN i3.valuecalculationMethod=2 THEN lda.BalQtyInUnitGross   "
						+ " WHEN i3.valuecalculationmethod=4 THEN 1 ELSE lda.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
						+ "   * COALESCE(:standardPurity, 0) + COALESCE(i1.clubbedItemAmount, 0) " + "),3)  "
						+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
						+ "END) ";
				if (labourTypeSetting.equals("1")) {
					
					labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
					wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
					labourChargesClause = "   COALESCE(ROUND(("
							+ " CASE WHEN L1.labourCalcOn = 3  THEN lda.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN lda.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(lda.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(lda.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE lda.BalQtyInUnitNet END) *  "
							+ "  (CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) ";
					itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
							+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(lda.balQtyInUnitGross, 0) ELSE COALESCE(lda.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
							+ "   COALESCE(ROUND((" + " CASE WHEN L1.labourCalcOn = 3  THEN lda.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN lda.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(lda.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(lda.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE lda.BalQtyInUnitNet END) *    "
							+ "(CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) +  "
							+ "  COALESCE(ROUND((CASE WHEN s1.wastageCalcOn = 3 THEN (lda.BalQtyInPacking*100) WHEN s1.wastageCalcOn = 2 THEN lda.BalQtyInUnitGross  "
							+ "WHEN s1.wastageCalcOn = 4  THEN 1  ELSE lda.BalQtyInUnitNet  END) *    (CASE WHEN NOT ISNULL(b1.wastageRate) THEN b1.wastageRate WHEN NOT ISNULL(s1.wastageRate)THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
							+ "   * COALESCE(:standardPurity, 0) + COALESCE(i1.clubbedItemAmount, 0)),3)  ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount
							+ " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)" + "END) ";
				}
			} else {
				if (labelNo == 2) {
					itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
							+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE((i1.qtyInUnitGross + i1.breakQtyInUnitGross), 0) ELSE COALESCE((i1.qtyInUnitNet+i1.breakQtyInUnitNet), 0) END )* COALESCE(dmr.saleRate, 0)) + "
							+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN (i1.qtyInPacking+i1.breakPackingQty)  WHEN i5.valuecalculationMethod=2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)   "
							+ "  WHEN i5.valuecalculationmethod=4 THEN 1 ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
							+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN  ((i1.qtyInPacking+i1.breakPackingQty)*100 )  WHEN i3.valuecalculationMethod=2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross) "
							+ "   WHEN i3.valuecalculationmethod=4 THEN 1 ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
							+ "   * COALESCE(:standardPurity, 0) + COALESCE(i1.clubbedItemAmount, 0) " + "),3)  "
							+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
							+ "END) ";

					if (labourTypeSetting.equals("1")) {
						
						labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
						wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
						labourChargesClause = "   COALESCE(ROUND(("
								+ " CASE WHEN L1.labourCalcOn = 3  THEN (i1.qtyInPacking+i1.breakPackingQty)  WHEN L1.labourCalcOn  = 2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND((i1.qtyInUnitNet+i1.breakQtyInUnitNet)*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND((i1.qtyInUnitGross + i1.breakQtyInUnitGross)*dmr.salerate/100,3)  ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *  "
								+ "  (CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) ";
						itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
								+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE((i1.qtyInUnitGross + i1.breakQtyInUnitGross), 0) ELSE COALESCE((i1.qtyInUnitNet+i1.breakQtyInUnitNet), 0) END )* COALESCE(dmr.saleRate, 0)) + "
								+ "   COALESCE(ROUND((" + " CASE WHEN L1.labourCalcOn = 3  THEN (i1.qtyInPacking+i1.breakPackingQty)  WHEN L1.labourCalcOn  = 2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND((i1.qtyInUnitNet+i1.breakQtyInUnitNet)*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND((i1.qtyInUnitGross + i1.breakQtyInUnitGross)*dmr.salerate/100,3)  ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet) END) *    "
								+ "(CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) +  "
								+ "  COALESCE(ROUND((CASE WHEN s1.wastageCalcOn = 3 THEN ((i1.qtyInPacking+i1.breakPackingQty)*100) WHEN s1.wastageCalcOn = 2 THEN (i1.qtyInUnitGross + i1.breakQtyInUnitGross)  "
								+ "WHEN s1.wastageCalcOn = 4  THEN 1  ELSE (i1.qtyInUnitNet+i1.breakQtyInUnitNet)  END) *    (CASE WHEN NOT ISNULL(b1.wastageRate) THEN b1.wastageRate WHEN NOT ISNULL(s1.wastageRate)THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
								+ "   * COALESCE(:standardPurity, 0) + COALESCE(i1.clubbedItemAmount, 0)),3)  ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount
								+ " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)" + "END) ";
					}

				} else {
					itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
							+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(i.balQtyInUnitGross, 0) ELSE COALESCE(i.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
							+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN i.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN i.BalQtyInUnitGross   "
							+ " WHEN i5.valuecalculationmethod=4 THEN 1 ELSE i.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
							+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN  (i.BalQtyInPacking*100 )  WHEN i3.valuecalculationMethod=2 THEN i.BalQtyInUnitGross   "
							+ " WHEN i3.valuecalculationmethod=4 THEN 1 ELSE i.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
							+ "   * COALESCE(:standardPurity, 0) + COALESCE(i1.clubbedItemAmount, 0) " + "),3)  "
							+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
							+ "END) ";
					if (labourTypeSetting.equals("1")) {
						
						labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
						wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
						labourChargesClause = "   COALESCE(ROUND(("
								+ " CASE WHEN L1.labourCalcOn = 3  THEN i.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN i.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(i.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(i.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE i.BalQtyInUnitNet END) *  "
								+ "  (CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) ";
						itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
								+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(i.balQtyInUnitGross, 0) ELSE COALESCE(i.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
								+ "   COALESCE(ROUND((" + " CASE WHEN L1.labourCalcOn = 3  THEN i.BalQtyInPacking  WHEN L1.labourCalcOn  = 2 THEN i.BalQtyInUnitGross  WHEN L1.labourCalcOn  = 4  THEN 1 WHEN L1.labourCalcOn = 5 THEN ROUND(i.BalQtyInUnitNet*dmr.salerate/100,3)WHEN L1.labourCalcOn = 6 THEN ROUND(i.BalQtyInUnitGross*dmr.salerate/100,3)  ELSE i.BalQtyInUnitNet END) *    "
								+ "(CASE  WHEN NOT ISNULL(b1.labourRate)  THEN b1.labourRate WHEN NOT ISNULL(L1.labourRate) THEN L1.labourRate  ELSE i5.rate END),2),0) +  "
								+ "  COALESCE(ROUND((CASE WHEN s1.wastageCalcOn = 3 THEN (i.BalQtyInPacking*100) WHEN s1.wastageCalcOn = 2 THEN i.BalQtyInUnitGross  "
								+ "WHEN s1.wastageCalcOn = 4  THEN 1  ELSE i.BalQtyInUnitNet  END) *    (CASE WHEN NOT ISNULL(b1.wastageRate) THEN b1.wastageRate WHEN NOT ISNULL(s1.wastageRate)THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
								+ "   * COALESCE(:standardPurity, 0) + COALESCE(i1.clubbedItemAmount, 0)),3)  ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount
								+ " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)" + "END) ";
					}

				}
			}

		}

		// Items valued per piece (valCalMethod 1) always use rate times packing quantity,
		// replacing whatever formula the rate settings chose. The same expression then drives
		// itemamt, field16 and the itemAmt filters. Example: rate 1200 and 3 pieces give 3600. No
		// :standardPurity placeholder survives this replacement, which is why that parameter is
		// bound only when valCalMethod is not 1.
		if (valCalMethod == 1) {

			if (isLabelAsOnDate == 1) {
				itemAmoutCal = " (i1.rate * lda.balQtyInPacking) ";
			} else if (labelNo == 2) {
				itemAmoutCal = "(i1.rate * ((i1.qtyInPacking+i1.breakPackingQty)))";
			} else {
				itemAmoutCal = " (i1.rate * i.BalQtyInPacking )";
			}

		}

		// For a product group, the group's child codes are loaded here. They are bound to
		// :groupList and passed comma-joined to the as-on-date procedure, which then receives item
		// code 0. For a single item, the procedure receives the item code.
		if (productFlag == 1) {
			groupList = inventoryMasterService.getChildList(itemCode, "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
			itemCodelblasOn = 0;
		} else {
			itemCodelblasOn = itemCode;
		}

		String checkFlag = "";
		if (isLabelAsOnDate == 1) {

			if (extraRequestParams.containsKey("labelDate")) {
				date = dateUtility.getLocalDateFormattedString(extraRequestParams.get("labelDate").toString());
			}

			// As-on-date snapshot rows are keyed by a per-call id: the current milliseconds plus a
			// random int plus 1. Example: time 1000 and random 25 give id 1026. The same id is
			// bound to :id, so the query reads only the lda rows of this call.
			Date date1 = new Date();
			Random rn = new Random();
			long reportID1 = date1.getTime() + rn.nextInt();
			reportID1 = reportID1 + 1;
			id = reportID1;

			// The procedure has to run before the report query executes, because that query joins
			// labels_ason_date on lda.reportId = :id and takes pcs, gross, net and fine weights
			// from those rows.
			executeProcedure(date, reportID1, groupList, itemCodelblasOn, locationCodesList);

			joinParam = " JOIN labels_ason_date lda on  lda.compCode=i.compCode and lda.ownCode= i.ownCode and lda.tenantCode=i.tenantCode ";
			whereclasuelabel = "  and lda.reportId=:id ";
			qtyinPacking = " Round(coalesce(lda.balQtyInPacking,0),0) ";
			qtyInGross = " coalesce(lda.balQtyInUnitGross,0) ";
			qtyInNet = " coalesce(lda.balQtyInUnitNet,0) ";
			qtyInFine = "Round(coalesce(lda.balQtyInUnitFine,0),3) ";
		} else {
			// Fine weight is the movement's fine weight scaled to the remaining net balance.
			// Example: fine 9.000 on a movement net of 10, with a balance net of 5, gives 4.500.
			if (labelNo == 2) {
				qtyinPacking = " (i1.qtyInPacking+i1.breakPackingQty) ";
				qtyInGross = " (i1.qtyInUnitGross + i1.breakQtyInUnitGross) ";
				qtyInNet = " (i1.qtyInUnitNet+i1.breakQtyInUnitNet) ";
				qtyInFine = " Round(coalesce(i1.qtyInUnitFine*i.balQtyInUnitNet/i1.qtyInUnitNet,0),3)";
			} else {
				qtyinPacking = " Round(coalesce(i.balQtyInPacking,0),0) ";
				qtyInGross = " coalesce(i.balQtyInUnitGross,0) ";
				qtyInNet = " coalesce(i.balQtyInUnitNet,0) ";
				// Only the default mode drops completed batches; as-on-date and labelNo 2 runs
				// read batches regardless of isCompleteFlag.
				checkFlag = " AND coalesce(i.isCompleteFlag,0) = 0 ";
				qtyInFine = " Round(coalesce(i1.qtyInUnitFine*i.balQtyInUnitNet/i1.qtyInUnitNet,0),3)";
			}
		}

		// Filters apply only to interactive runs with a non-empty filterListServer. Each builder
		// walks the whole list and picks out its own filter names. getFilterJoin gives WHERE
		// ranges, getHavingClause gives aggregate stone-weight limits, getAttributeJoins gives
		// inner joins that require attribute values, and getPickListTypeWhereClause gives equality
		// conditions.
		if (reportID == null && extraRequestParams.containsKey("filterListServer")) {
			List<Map<String, Object>> filterList = (List<Map<String, Object>>) extraRequestParams.get("filterListServer");
			if (!filterList.isEmpty()) {

				whereClause = getFilterJoin(requestData, itemAmoutCal);
				havingClause = getHavingClause(requestData);
				attributeJoins = getAttributeJoins(requestData);
				pickListTypeWhereClause = getPickListTypeWhereClause(requestData);
			}
		}

		// Criteria runs filter on the computed item amount, so itemAmtFrom and itemAmtTo must both
		// be present. The range is applied only when one bound is non-zero and from is not above
		// to, through getWhere on the full amount expression. Example: 1000 to 5000 adds " and
		// coalesce(<amount>,0) between 1000 and 5000".
		if (reportID != null) {

			itemAmtClause = new StringBuilder();

			BigDecimal itemAmtFrom = new BigDecimal(extraRequestParams.get("itemAmtFrom").toString());
			BigDecimal itemAmtTo = new BigDecimal(extraRequestParams.get("itemAmtTo").toString());

			if (itemAmtFrom.compareTo(BigDecimal.ZERO) != 0 || itemAmtTo.compareTo(BigDecimal.ZERO) != 0) {

				if (itemAmtFrom.compareTo(itemAmtTo) == -1 || itemAmtFrom.compareTo(itemAmtTo) == 0) {

					itemAmtClause.append(getWhere(itemAmoutCal, extraRequestParams.get("itemAmtFrom").toString(), extraRequestParams.get("itemAmtTo").toString()));

				}
			}

		}

		// Looked up in every mode but bound to :size only in interactive runs, where the ims join
		// is present.
		int size = getAttributeCode();
		String wtRangeColClause = "";
		String setItemCodeBarcode = "";
		String wtRangeValue = "";
		String setItemCodeBarcodeValue = "";

		// Selecting the weightrange column joins the weight band whose wtFrom to wtTo contains the
		// batch's net balance, and shows it as "from-to", for example "5-10". The weightrange
		// pick-list filter refers to w1, so it can only be used together with this column.
		for (Map<String, Object> map : selectedColumnsList) {
			String columnName = map.get("columnName").toString();

			if (columnName.equalsIgnoreCase("weightrange")) {
				wtRangeColClause = " LEFT JOIN weightrange w1 ON i.itemCode = w1.itemCode  AND i.compCode = w1.compCode AND i.tenantCode = w1.tenantCode "
						+ " AND w1.cancelFlag =0 " + " AND i.balQtyInUnitNet between w1.wtFrom and w1.wtTo";

				wtRangeValue = " concat(w1.wtFrom,'-',w1.wtTo) as weightrange,";
				break;
			}

		}

		// Without labourTypeSetting "1", labour and wastage types follow the categories on the
		// labour movement i5 and the wastage movement i3. The L1 and s1 joins have no condition of
		// their own, so one of the two ON clauses must be set before the query is assembled.
		if (!labourTypeSetting.equals("1")) {
			
			labourTypeClause = " ON L1.compCode = i5.compCode AND L1.tenantCode = i5.tenantCode " + "AND i5.categoryCode = L1.masterCode ";
			wastageClause = " ON s1.compCode = i3.compCode AND s1.tenantCode = i3.tenantCode AND i3.categoryCode = s1.masterCode ";
		}
		
		
		// Selecting setitembarcode joins the set item's master and shows its entryCode followed by
		// setNo, or an empty string when setNo is 0. Example: entryCode "RG" and setNo 4 give
		// "RG4".
		for (Map<String, Object> map : selectedColumnsList) {
			String setItemCodeBarcode1 = map.get("columnName").toString();

			if (setItemCodeBarcode1.equalsIgnoreCase("setitembarcode")) {
				setItemCodeBarcode = " LEFT JOIN item_master pi1 " + " ON pi1.compCode = i1.compCode AND pi1.tenantCode = i1.tenantCode AND pi1.masterCode = i1.setItemCode ";
				setItemCodeBarcodeValue = "(Case When i1.setNo >0 THEN CONCAT(pi1.entryCode,i1.setNo) Else '' END) as setitembarcode ,";

				break;
			}

		}

		StringBuilder labelWiseStkRptSelectClause = new StringBuilder();

		// The select list is built only for the two modes that return rows; insert mode leaves it
		// empty and uses criteriaWiseRptInsertClause instead. Its aliases become the keys of each
		// returned map. itemInvOwnCode is the key combineResult joins on, and "0 as Attribute" is
		// a placeholder that getTotalsOfReportResult sets to 0. The stone sums split i2 rows by
		// the stone item's sub type: 5 goes to the dia columns, 4 and 6 to the cst columns.
		if ((reportID == null && !flagForCriteriaStkRpt)
		|| (reportID != null && flagForCriteriaStkRpt)) {
			labelWiseStkRptSelectClause.append(" SELECT coalesce(i.inventoryMovementOwnCode,0) As itemInvOwnCode ,  coalesce(i.ownCode,0) AS owncode , p1.masterCode AS itemCode,  i.entryClubPosition AS entryClubPosition,  coalesce(concat(i1.voucherSeries,'-',i1.voucherNo),'') AS docno , ").append(itemAmoutCal).append(" AS itemamt , ");
			
			if (flagForOneStone && reportID != null) {
				labelWiseStkRptSelectClause.append(selectedStoneAttrClause);
			}
		
			labelWiseStkRptSelectClause.append(" coalesce(i.locationCode,0) AS  locationcode , coalesce(l.name,'') as location , coalesce(i.categoryCode,0) as categorycode ,  coalesce(c.name,'') AS category ,  CASE WHEN i.labelNo <> 0 THEN COALESCE(i1.barCode, 0) ELSE COALESCE(i.batchDescription, 0) END As barcode , coalesce(i.purity,0) as purity , ")
			.append(qtyinPacking).append(" as  pcs , ").append(qtyInGross).append(" as grwt , ").append(qtyInNet).append(" as netwt , ").append(qtyInFine)
			.append(" as finewt , coalesce(i.clubbedServiceChargesAmount,0) AS servicechargesamount ,  coalesce(i.clubbedItemAmount,0)  As stoneamount , coalesce(i.clubbedItemQtyInUnit,0) as stoneqty ,  Round(coalesce(i.clubbedItemQtyInPacking,0),0) as stoneqtypcs ,  coalesce(i.labelNo,0) As lblno , coalesce(i.supplierCode,0) As suppliercode,  i.stockInDate As lbldt ,")
			.append("Round( SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then  coalesce(i2.qtyInPacking,0) Else 0 End),0) AS diapcs ,  SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then coalesce(i2.qtyInUnitGross,0) else 0  end) AS diawt , SUM(case when coalesce(p.itemSubTypeCode,0)=5 then  coalesce(i2.itemAmount,0) else 0 end ) AS diaamt,  SUM(case when coalesce(p.itemSubTypeCode,0) IN (4,6)  then coalesce(i2.qtyInPacking,0) else 0 End ) AS cspcs ,  ")
			.append(" SUM(case when coalesce(p.itemSubTypeCode,0) IN (4,6) then coalesce(i2.qtyInUnitGross,0) else 0 End ) AS cstwt, ")
			.append(" coalesce(i1.clubbedItemQtyInUnit,0) AS  studdedwt , coalesce(i1.clubbedItemAmount,0) AS studdedamt , SUM( case when coalesce(p.itemSubTypeCode,0) IN (4,6) then coalesce(i2.itemAmount,0) else 0 End ) AS cstamt ,  SUM(coalesce(i3.qtyInUnitNet,0)) AS wastagewt , MAX(coalesce(i3.rate,0)) AS wastageper, coalesce(i1.orderNo,0) AS orderno , coalesce(DATEDIFF(NOW(),i1.stockInDate),0) AS daysfromlabeling , ")
			.append(" (CASE WHEN COALESCE(s1.name, ' ') =' '  THEN  (case When COALESCE(L1.name, ' ')='' THEN COALESCE(s2.name, ' ')  ELSE COALESCE(L1.name, ' ') END) ELSE COALESCE(s1.name, ' ')  END )  AS  labourtype , coalesce(L1.labourCalcOn,0) As labourcalcon , ")
			.append(" coalesce(i.purchaseRate,0) as purchrate , ").append(labourChargesClause).append(" as labourcharges , coalesce(i5.rate,0) as labourrate ,")
			.append(" SUM(coalesce(i4.qtyInUnitNet,0)) AS multimetalwt ,  i1.documentDate AS latesttransactiondate ,")
			.append("i1.documentOwnCode AS documentOwnCode , coalesce(sp.entryCode,'') as supplierentrycode , ")
			.append(" coalesce(sp.name,'') as suppliername , ")
			.append(" coalesce(p1.name,'') as itemname ,coalesce(p1.name,'') as sortKey,  coalesce(p1.groupName,'') as groupname , ")
			.append(" 0 as Attribute , ")
			.append(rateClause).append(",")
			.append(" coalesce(lm2.name,'') as branch ,")
			.append("case when c.labourTypeCode >0  then (CASE WHEN COALESCE(b1.wastageRate, 0)=0 THEN COALESCE(s1.wastageRate, 0) ELSE COALESCE(b1.wastageRate, 0) END)  else coalesce(c.wastageRate,0) End as masterwastageper , labelingBatch.stockInDate as orglbldate ,").append(agefromOrgLableDate).append(wtRangeValue);

			// size is selected only in interactive runs, because the ims join that provides it is
			// added only then.
			if (reportID == null) {
				labelWiseStkRptSelectClause.append(" ims.attributeValue as size, ");
			}
			labelWiseStkRptSelectClause.append(setItemCodeBarcodeValue).append(" coalesce(i31.docNo ,'') AS karagirjamalotno ,  coalesce(concat(i21.voucherSeries,'-',i21.voucherNo),'') AS lotno  ");
			
		}
		
		// Every call draws a new number from CriteriaWiseSalesServiceImpl.nextReportId and
		// prefixes it, so 42 gives "CurrentLabelWiseRpt42". Only insert mode uses it: as the
		// reportId of each copied row, and as the value returned under "reportID1".
		long rptID = 0;
		if (rptID == 0) {
			rptID = CriteriaWiseSalesServiceImpl.nextReportId();
		}

		String reportID1 = "CurrentLabelWiseRpt" + rptID;

		StringBuilder criteriaWiseRptInsertClause = new StringBuilder();

		// INSERT ... SELECT pairs columns by position. The order is reportId, compCode,
		// tenantCode, field1 to field19, the optional field20 to field22, field24 to field40, then
		// field54 to field56. A column added to one list must be added at the same place in the
		// other. Readers depend on these slots: field25 holds the stone movement code read back as
		// stoneInvCode, and field27 holds the movement code that combineResult matches on.
		if (reportID != null && !flagForCriteriaStkRpt) {

			boolean isAmtChecked = (boolean) extraRequestParams.get("isAmtChecked");
			boolean isWtChecked = (boolean) extraRequestParams.get("isWtChecked");
			boolean isPcsChecked = (boolean) extraRequestParams.get("isPcsChecked");

			criteriaWiseRptInsertClause.append(" INSERT INTO criteria_Skt_rpt_result(reportId,compCode,tenantCode,field1,field2,field3,field4,field5,field6,field7,")
			.append(" field8,field9,field10,field11,field12,field13,field14,field15,field16,field17,field18,field19,");

			if (flagForOneStone && reportID != null) {
				if (isWtChecked) {
					criteriaWiseRptInsertClause.append(" field20, ");
				}

				if (isAmtChecked) {
					criteriaWiseRptInsertClause.append(" field21, ");
				}

				if (isPcsChecked) {
					criteriaWiseRptInsertClause.append(" field22, " );
				}
			}

			criteriaWiseRptInsertClause.append(" field24,field25,field26,field27,field28,field29,field30,field31 ");
			criteriaWiseRptInsertClause.append(" ,field32,field33,field34,field35,field36,field37,field38,field39,field40,field54,field55,field56) ");
			// The report id is written as a quoted literal. It consists only of the constant
			// prefix and a number, so it holds no quote.
			criteriaWiseRptInsertClause.append(" SELECT '" + reportID1 + "' AS reportId, ")
			.append(" i.compCode AS compCode, ").append(" i.tenantCode AS tenantCode, ").append(" coalesce(i.labelNo,0) As field1, ").append(" CASE WHEN i.labelNo <> 0 THEN COALESCE(i1.barCode, 0) ")
			.append(" ELSE COALESCE(i.batchDescription, 0) END AS field2, ").append(" coalesce(c.name,'') AS field3, ")
			.append(" coalesce(i.purity,0) AS field4, ").append(qtyinPacking + " as field5, ").append(qtyInGross + " as field6, ").append(qtyInNet + " as field7, ")
			.append(" (CASE WHEN COALESCE(s1.name, ' ') =' '  THEN COALESCE(L1.name, ' ') ELSE COALESCE(s1.name, ' ')  END )  AS field8, ")
			.append(" SUM(case when coalesce(p.itemSubTypeCode,0) IN (4,6)").append(" then coalesce(i2.qtyInUnitGross,0) else 0 End ) AS field9, ")
			.append(" SUM( case when coalesce(p.itemSubTypeCode,0) IN (4,6)").append(" then coalesce(i2.itemAmount,0) else 0 End ) AS field10, ")
			.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then").append(" coalesce(i2.qtyInUnitGross,0) else 0  end) AS field11, ")
			.append(" SUM(case when coalesce(p.itemSubTypeCode,0)=5 then ").append(" coalesce(i2.itemAmount,0) else 0 end ) AS field12, ")
			.append(" coalesce(i5.rate,0) AS field13, ").append(labourChargesClause).append(" as field14, ")
			.append(" i.rate as field15, ").append(itemAmoutCal + "AS field16,").append(" coalesce(sp.entryCode,'') as field17,")
			.append(" i.stockInDate As field18, ").append(" coalesce(l.name,'') AS field19, ");
			
			
			
			if (flagForOneStone && reportID != null) {
				criteriaWiseRptInsertClause.append(selectedStoneAttrClause);
			}
			
			// field25 is i2.ownCode, the joined stone movement, which is also what one-stone runs
			// group by.
			criteriaWiseRptInsertClause.append(" coalesce(p1.name,'') as field24,i2.ownCode as field25,p1.masterCode AS field26,coalesce(i.inventoryMovementOwnCode,0) AS field27 ");
			criteriaWiseRptInsertClause.append(" ,coalesce(lm2.name,'') as field28,coalesce(DATEDIFF(NOW(),i1.stockInDate),0) AS field29,concat(coalesce(i1.voucherSeries,''),'-',coalesce(i1.voucherNo,0)) AS field30,coalesce(i.balQtyInUnitFine,0) AS field31, ");
			criteriaWiseRptInsertClause.append(" i1.documentDate as field32,labelingBatch.stockInDate as field33,(case when c.labourTypeCode >0  then (CASE WHEN COALESCE(b1.wastageRate, 0)=0 THEN COALESCE(s1.wastageRate, 0) ELSE COALESCE(b1.wastageRate, 0) END)  else coalesce(c.wastageRate,0) End) AS field34, ");
			criteriaWiseRptInsertClause.append(" coalesce(i1.orderNo,0) AS field35, MAX(coalesce(i3.rate,0)) AS field36, Round( SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then ") 
			.append(" coalesce(i2.qtyInPacking,0) Else 0 End),0) AS field37,coalesce(i1.clubbedItemAmount,0) AS field38,coalesce(i1.clubbedItemQtyInUnit,0) AS field39, coalesce(sp.name,'') as field40,COALESCE(p1.groupName, '') AS field54 ,COALESCE(CONCAT(i21.voucherSeries,'-',i21.voucherNo),'') AS field55 ,SUM(COALESCE(i3.qtyInUnitNet, 0)) AS field56 ");
		}
		
		StringBuilder queryString = null;

		// Assembly order matters. The parts go in this sequence: the select or insert head; the
		// FROM table with the optional lda and attribute joins; the standard joins; the stone
		// conditions inside the i2 join; the remaining joins; the weight-range, size, metal rate
		// and record joins; WHERE; GROUP BY with any HAVING; ORDER BY. i21 and i31, reached
		// through the labelling batch ib, supply lotno and karagirjamalotno.
		queryString = new StringBuilder(100000)
		// Select Caluse
		.append(labelWiseStkRptSelectClause)
		// Into Clause
		.append(criteriaWiseRptInsertClause)
		.append(" FROM  inventory_batchstock  i  ")
				// join param
				.append(joinParam).append(attributeJoins)
		.append(" LEFT JOIN location_master l ON i.compCode= l.compCode AND i.tenantCode = l.tenantCode AND l.cancelFlag = 0 AND l.masterCode= i.locationCode " 
		+ "LEFT JOIN category_master c ON i.compCode= c.compCode AND i.tenantCode = c.tenantCode AND c.cancelFlag = 0 AND  c.masterCode = i.categoryCode "
		+ "LEFT JOIN inventory_movement i1 ON i1.compCode = i.compCode AND i1.tenantCode = i.tenantCode AND i1.ownCode = i.inventoryMovementOwnCode AND i1.entryClubPosition = i.entryClubPosition "
		+ "LEFT JOIN inventory_batchstock ib  ON ib.compCode = i.compCode  AND ib.tenantCode = i.tenantCode  AND ib.ownCode = i.labelingBatchCode  AND ib.entryClubPosition = i.entryClubPosition  "
		+ "LEFT JOIN inventory_movement i21  ON i21.compCode = COALESCE(ib.compCode,0)  AND i21.tenantCode = ib.tenantCode  AND i21.batchCode = ib.ownCode "
		+ "And i21.voucherTypeCode IN (10) AND i21.transactionType=1 AND i21.documentTemplateCode IN (20,72,61,50)  AND i21.entryClubPosition = ib.entryClubPosition  AND i21.labelNo=ib.labelNo  "
		+ "LEFT JOIN inventory_movement i31  ON i21.compCode = COALESCE(i31.compCode,0)  AND i21.tenantCode = i31.tenantCode  AND i21.inventoryReferenceCode = i31.ownCode  "
		+ "AND i21.entryClubPosition = i31.entryClubPosition  LEFT JOIN inventory_movement i2 ON i2.entryClubCode = i1.ownCode  AND i2.compCode = i1.compCode AND i2.tenantCode = i1.tenantCode "
		+ "AND coalesce(i2.entryClubPosition,0) = 2 And i1.finYearCode = i2.finYearCode ");
		
		// Must follow the i2 join directly: the stone conditions start with AND and extend its ON
		// clause.
		if (flagForOneStone && reportID != null) {
			queryString.append(selectedStoneAtr);
		}
		
		// Club position 3 rows are split by unit code: unit 2 (i3) feeds wastage weight and
		// percent, unit 1 (i5) the labour rate and formulas, and unit 3 (i6) the fallback labour
		// type s2. Position 4 rows (i4) are summed as multimetalwt. Each is tied to the same
		// financial year as i1.
		queryString.append(" "
		+ "LEFT JOIN inventory_movement i3 ON i3.entryClubCode = i1.ownCode  AND i3.compCode = i1.compCode AND i3.tenantCode = i1.tenantCode AND coalesce(i3.entryClubPosition,0) = 3 AND coalesce(i3.unitCode,0) = 2 And i1.finYearCode = i3.finYearCode "
		+ "LEFT JOIN inventory_movement i5 ON i5.entryClubCode = i1.ownCode  AND i5.compCode = i1.compCode AND i5.tenantCode = i1.tenantCode AND coalesce(i5.entryClubPosition,0) = 3 AND coalesce(i5.unitCode,0) = 1 And i1.finYearCode = i5.finYearCode "
		+ "LEFT JOIN inventory_movement i6 ON i6.entryClubCode = i1.ownCode  AND i6.compCode = i1.compCode AND i6.tenantCode = i1.tenantCode AND coalesce(i6.entryClubPosition,0) = 3 AND coalesce(i6.unitCode,0) = 3 And i1.finYearCode = i6.finYearCode "
		+ "LEFT JOIN inventory_movement i4 ON i4.entryClubCode = i1.ownCode  AND i4.compCode = i1.compCode AND i4.tenantCode = i1.tenantCode AND coalesce(i4.entryClubPosition,0) = 4 And i1.finYearCode = i4.finYearCode " 
		+ "LEFT JOIN labour_charges_type L1").append(labourTypeClause)
		.append(" LEFT JOIN item_master p  ON p.compCode = i2.compCode AND p.tenantCode = i2.tenantCode AND p.masterCode = i2.itemCode "
		+ " LEFT JOIN item_master p1  ON p1.compCode = i.compCode AND p1.tenantCode = i.tenantCode AND p1.masterCode = i.itemCode ")
		.append(setItemCodeBarcode)
		.append( " LEFT JOIN supplier_master sp  ON sp.compCode = i.compCode AND sp.tenantCode = i.tenantCode AND sp.masterCode = i.supplierCode  "
		+ "LEFT JOIN location_master lm1  ON lm1.compCode = i.compCode AND lm1.tenantCode = i.tenantCode AND lm1.masterCode = i.locationCode  "
		+ "LEFT JOIN location_master lm2  ON lm1.compCode = lm2.compCode AND lm1.tenantCode = lm2.tenantCode AND lm1.branchCode = lm2.masterCode  "
		+ "LEFT JOIN labour_charges_type s1").append(wastageClause)
		.append(" LEFT JOIN labour_charges_type s2 ON i6.compCode = s2.compCode AND i6.tenantCode = s2.tenantCode  AND i6.categoryCode = s2.masterCode  "
		+ "LEFT JOIN branchwise_labour_charges b1 ON   b1.tenantCode=COALESCE(s1.tenantCode,0) AND b1.compCode=s1.compCode  AND b1.labourTypeCode=s1.masterCode AND b1.branchLocationCode=l.branchCode  "
		+ "LEFT JOIN inventory_batchstock labelingBatch ON i.compCode= labelingBatch.compCode AND i.tenantCode = labelingBatch.tenantCode AND labelingBatch.ownCode= i.labelingBatchCode ")
		.append(wtRangeColClause);
		

		// size
		if (reportID == null) {
			// Joins the movement's size attribute row, only in interactive runs. It supplies both
			// the size column and the size filter in getFilterJoin, so both depend on this join.
			queryString.append(" LEFT JOIN inventory_movement_sub ims ON  ims.attributeCode=:size "
			+ " AND i1.compCode = ims.compCode "
			+ " AND i1.tenantCode = ims.tenantCode "
			+ " AND i1.finYearCode = ims.finYearCode "
			+ " AND ims.inventoryMovementOwnCode=i1.ownCode ");
		}
		// dailyMetalRate opens the dmr join, and purity and branchString add AND conditions to its
		// ON clause, so the three must stay together in this order.
		queryString.append(" LEFT JOIN inventory_movement i12  ON  i1.inventoryReferenceCode=i12.ownCode  AND i1.compCode = i12.compCode  AND i1.finYearCode = i12.finYearCode  AND i1.tenantCode = i12.tenantCode ")
				.append(dailyMetalRate)
				.append(purity)
				.append(branchString);
		
		// Criteria runs restrict rows to the batches recorded for reportID in
		// labelWiseStkRptRecord. The WHERE test on rec.reportID discards batches without a record
		// row, so this LEFT JOIN works as a filter.
		if (reportID != null) {
			queryString.append( " LEFT JOIN labelWiseStkRptRecord rec  ON i.ownCode=rec.batchOwncode  "
			+ "AND i.compCode=rec.compCode  "
			+ "AND i.tenantCode=rec.tenantCode ");
		}

		// where part
		queryString.append(" WHERE i.compCode =:compCode AND i1.cancelFlag =:cancelFlag ").append(checkFlag);
		if (reportID != null) {
			queryString.append(" AND rec.reportID=:reportID ");
		}
		// entryClubPosition 1 limits rows to main batch entries, leaving stones and other clubbed
		// rows to the joins.
		queryString.append(labelClause + "  AND coalesce(i.entryClubPosition,0) = 1 ");
		queryString.append(" and i.tenantCode=:tenantCode ");
		queryString.append(" " + balFilterClause);
		// item group filter
		if (reportID == null) {
			// Interactive filters are appended in this order. Each fragment starts with "and" or
			// is blank, so any of them may be empty.
			queryString.append(itemClause).append(locationString).append(" " + pickListTypeWhereClause + " ").append(whereClause).append(showOrderFilter).append(labelNoFilter).append(orderDeliveryFilter).append(whereclasuelabel);

		}

		if (reportID != null) {
			queryString.append(itemAmtClause);
		}

		// One-stone runs group by the stone movement, so a batch with two matching stones gives
		// two rows. All other runs give one row per batch. havingClause stays blank unless a
		// stone-weight filter was given.
		if (flagForOneStone && reportID != null) {
			queryString.append(" GROUP BY i2.ownCode" + havingClause + "  ");
		} else {
			queryString.append(" GROUP BY i.ownCode " + havingClause + "  ");
		}

		queryString.append(" Order by i.labelNo");

		// Runs as native SQL because the statement names tables, uses database functions such as
		// DATEDIFF, and in insert mode is an INSERT ... SELECT. Named parameters are bound only
		// when their placeholder was added, and the conditions below mirror the ones that built
		// the text.
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("cancelFlag", false);

		// Bound only while a rateSetting "2" formula holding :standardPurity is still in use;
		// valCalMethod 1 rules that out by replacing the amount formula.
		if (valCalMethod != 1) {
			if (rateSetting.equals("2")) {
				hqlQuery.setParameter("standardPurity", standardPurity);
			}
		}

		if (isLabelAsOnDate == 1) {
			hqlQuery.setParameter("id", id);
		}

		if (!(locationCode == 0)) {
			hqlQuery.setParameterList("locationCodesList", locationCodesList);
		}
		if (reportID != null) {
			hqlQuery.setParameter("reportID", reportID);
		}
		// Mirrors the item clause chosen earlier: itemCodeTotal first, then the group list, then
		// the request's item code.
		if (reportID == null) {
			if (itemCodeTotal > 0) {
				hqlQuery.setParameter("itemCode", itemCodeTotal);
			} else {
				if (productFlag == 1) {
					hqlQuery.setParameterList("groupList", groupList);
				} else {
					hqlQuery.setParameter("itemCode", itemCode);
				}
			}
		}

		// These three are bound in every mode, because the dmr join that uses them is always
		// present.
		hqlQuery.setParameter("maxInstanceCode", maxInstanceCode);
		hqlQuery.setParameter("todayDate", todayDate);
		hqlQuery.setParameter("itemType", itemType);

		if (reportID == null) {
			hqlQuery.setParameter("size", size);
		}

		List<Map<String, Object>> reportResult = new ArrayList<Map<String, Object>>();

		// Insert mode. The map with reportID1 is added before executeUpdate, but a
		// HibernateException is rethrown with the message "Recordes not inserted.", so the id is
		// returned only when the copy succeeded.
		if (reportID != null && !flagForCriteriaStkRpt) {
			try {
				Map<String, Object> map = new HashMap<>();
				map.put("reportID1", reportID1);
				reportResult.add(map);
				hqlQuery.executeUpdate();
			} catch (HibernateException ex) {
				ex.printStackTrace();
				throw new AcmeException("Recordes not inserted. " + ex);
			}
			return reportResult;
		} else if ((reportID == null && !flagForCriteriaStkRpt)
				|| (reportID != null && flagForCriteriaStkRpt)) {
			
			// Each row comes back as a map from column alias to value. When the request carries
			// selectedAttributes, the attribute values are merged into these rows by
			// itemInvOwnCode. Otherwise getAttributesAddedInResult returns null and the rows are
			// returned as they are.
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			reportResult = hqlQuery.list();
			
			List<Map<String, Object>> selectedAttr = getAttributesAddedInResult(requestData);
			
			if (selectedAttr != null) {
				List<Map<String, Object>> finalResult = combineResult(selectedAttr, reportResult);
				return finalResult;
			}
		
		}

		return reportResult;
	}

	/**
	 * Copies every entry of each attribute row with the same itemInvOwnCode into the matching
	 * report row, so the row gains attr0, attr1 and so on. A later matching attribute row
	 * overwrites keys set by an earlier one, and every map in both lists needs itemInvOwnCode.
	 * Example: a row with itemInvOwnCode 501 and an attribute row {itemInvOwnCode 501, attr0 "18"}
	 * gives the row attr0 "18". The report list is changed in place and returned; the cost is rows
	 * times attribute rows comparisons.
	 */
	public List<Map<String, Object>> combineResult(List<Map<String, Object>> attributeResult,
			List<Map<String, Object>> actualResult) {
		
		for (Map<String, Object> map : actualResult) {
			long inventoryOwnCode = Long.parseLong(map.get("itemInvOwnCode").toString());
			for (Map<String, Object> map1 : attributeResult) {
				long inventoryOwnCode1 = Long.parseLong(map1.get("itemInvOwnCode").toString());
				if (inventoryOwnCode == inventoryOwnCode1) {
					map.putAll(map1);
				}

			}
		}
		return actualResult;
	}

	/**
	 * Returns item codes whose groupCode equals the given group exactly, for the current tenant.
	 * Child groups are not included.
	 */
	@SuppressWarnings("unchecked")
	private List<Integer> getItemCode(int productGroupCode) {

		List<Integer> itemCode = new ArrayList<>();

		StringBuilder queryString = new StringBuilder().append(" SELECT id.masterCode  as itemCode ")
				.append(" FROM ItemMaster WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND ")
				.append(" groupCode =:productGroupCode   ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("productGroupCode", productGroupCode);

		itemCode = (List<Integer>) hqlQuery.list();

		return itemCode;
	}

	/**
	 * Builds one HQL left join per selected attribute on InventoryMovementSub, aliased c0, c1 and
	 * so on with parameters attrCode0, attrCode1. Their values are selected as attr0, attr1,
	 * defaulting to ''. Rows are open batches at the location's child locations, grouped per batch
	 * and keyed by itemInvOwnCode for combineResult. Returns null when selectedAttributes is
	 * absent; otherwise itemCode and locationCode must be present. Example: two selected
	 * attributes produce attr0 and attr1 columns.
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getAttributesAddedInResult(RequestData requestData) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		if (requestData == null) {
			throw new AcmeException("Data not received for generating report.");
		}
		Map<String, Object> extraRequestParams = requestData.getParams();
		
		int isProductGrp = 0;
		if (extraRequestParams.containsKey("productFlag")) {
			isProductGrp = Integer.parseInt(extraRequestParams.get("productFlag").toString());
		}

		String filterClause = "";

		if (extraRequestParams.containsKey("selectedAttributes")) {

			List<Map<String, Object>> selectedAttr = (List<Map<String, Object>>) extraRequestParams
					.get("selectedAttributes");

			Integer itemCode = Integer.parseInt(extraRequestParams.get("itemCode").toString());
			Integer locationCode = Integer.parseInt(extraRequestParams.get("locationCode").toString());

			List<Integer> locationCodesList = inventoryMasterService.getChildList(locationCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			List<Integer> itemCodeList = new ArrayList<>();

			// With productFlag 1, itemCode is a group code and the filter uses the group's item
			// codes. When the group has no items, no item condition is added, so every item at
			// those locations is read.
			if (isProductGrp == 1) {

				itemCodeList = getItemCode(itemCode);

				if (itemCodeList != null && itemCodeList.size() > 0) {
					filterClause = "and i.itemCode in(:itemCodeList)";
				} else {
					filterClause = "";
				}

			} else {

				filterClause = "and i.itemCode=:itemCode";

			}

			String joinClause = "";
			String selectOption = "";
			for (int i = 0; i <=( selectedAttr.size()-1) ; i++) {
				joinClause = joinClause + " Left JOIN InventoryMovementSub c" + i
						+ " ON i.compCode = c" + i + ".compCode AND " + "i.tenantCode = c" + i + ".tenantCode AND "
						+ "i.inventoryMovementOwnCode = c" + i + ".id.inventoryMovementOwnCode  " + "AND c" + i
						+ ".id.attributeCode = :attrCode" + i + " And c" + i
						+ ".id.finYearCode = i.finYearCode";
				selectOption = selectOption + ",coalesce(c" + i + ".attributeValue,'') as attr" + i;
			}

			StringBuilder queryString = null;

			queryString = new StringBuilder()
					.append(" SELECT coalesce(i.inventoryMovementOwnCode,0) As ").append("itemInvOwnCode"+selectOption)
					.append(" FROM  InventoryBatchstock i  " + joinClause)
					.append(" WHERE i.compCode =:compCode AND coalesce(i.isCompleteFlag,0) = 0")
					.append(" AND i.locationCode In (:locationCodesList)").append(filterClause)
					.append(" and i.tenantCode=:tenantCode  ")
					.append(" GROUP BY i.ownCode ")
					.append(" Order by i.labelNo");

			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameterList("locationCodesList", locationCodesList);
			// attrCodeN is bound from the Nth selected entry's attributeCode, matching the join
			// built for the same index.
			for (int i = 0; i <= (selectedAttr.size() - 1); i++) {
				hqlQuery.setParameter("attrCode" + i, Integer.parseInt(selectedAttr.get(i).get("attributeCode").toString()));
			}

			if (isProductGrp == 1) {
				if (itemCodeList != null && itemCodeList.size() > 0) {
					hqlQuery.setParameterList("itemCodeList", itemCodeList);
				}
			} else {
				hqlQuery.setParameter("itemCode", itemCode);
			}

			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

			List<Map<String, Object>> reportResult = hqlQuery.list();

			return reportResult;
		}

		return null;
	}

	/**
	 * Sums every key over all rows as BigDecimal, counting null, empty and non-numeric values as
	 * 0, and keeps keys in the order they first appear. A text column therefore totals 0 unless
	 * its text parses as a number, in which case it is added too. Example: pcs 2 and 3 with
	 * location "A" and "B" give pcs 5 and location 0. Attribute is then set to 0 whatever it
	 * summed to.
	 */
	@Override
	public Map<String, Object> getTotalsOfReportResult(List<Map<String, Object>> reportResult) {

		Map<String, Object> totals = new LinkedHashMap<String, Object>();
		Map<String, BigDecimal> totalMap = new LinkedHashMap<String, BigDecimal>();

		for (Map<String, Object> map : reportResult) {
			Set<String> setOfKey = map.keySet();
			BigDecimal total = BigDecimal.ZERO;
			for (String key : setOfKey) {

				if (totalMap.containsKey(key)) {
					total = totalMap.get(key);
				} else {
					total = BigDecimal.ZERO;
				}

				total = total.add(getInBigDecimal(map, key));

				totalMap.put(key, total);
			}
		}

		Set<String> keys = totalMap.keySet();
		for (String key : keys) {
			totals.put(key, totalMap.get(key));
		}
		totals.put("Attribute", BigDecimal.ZERO);
		return totals;
	}

	/**
	 * Parses the value's text with new BigDecimal, so Integer, Long, BigDecimal and numeric
	 * strings all work. Anything that does not parse, such as a date or a name, yields 0 instead
	 * of failing.
	 */
	private BigDecimal getInBigDecimal(Map<String, Object> reportRecord, String key) {
		BigDecimal x = BigDecimal.ZERO;
		if (reportRecord.get(key) != null && !reportRecord.get(key).toString().isEmpty()) {

			try {
				x = new BigDecimal(reportRecord.get(key).toString());

			} catch (Exception e) {
				x = BigDecimal.ZERO;
			}
		}

		return x;
	}

	/**
	 * Builds equality conditions for pick-list filters. purity and weightrange read
	 * filterFromLookUpValue, while the other pick lists read filterFromValue. "attributes" entries
	 * are skipped because getAttributeJoins handles them. Names not in the switch, such as the
	 * ranges getFilterJoin handles, add nothing.
	 */
	private String getPickListTypeWhereClause(RequestData requestData) {
		Map<String, Object> extraRequestParams = requestData.getParams();
		String filterName = null;
		String filterFromValueStr = null;
		String filterFromLookValueStr = null;
		StringBuilder whereClause = null;
		whereClause = new StringBuilder();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterNameInObject = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		for (Map<String, Object> map : filterNameInObject) {
			filterName = map.get("filterName").toString();
			if (filterName.isEmpty()) {
				throw new AcmeException("Following Data Not Received :" + map.get("filterName").toString());
			}
			if (filterName.equalsIgnoreCase("weightrange")) {
				filterFromValueStr = map.get("filterFromLookUpValue").toString();
			}
			if ((filterName.compareTo("attributes") != 0) && !filterName.equalsIgnoreCase("weightrange")) {
				filterFromValueStr = map.get("filterFromValue").toString();
				filterFromLookValueStr = map.get("filterFromLookUpValue").toString();

			}

			switch (filterName) {

			case "purity":
				whereClause.append(getClause(filterFromLookValueStr, "i.purity"));
				break;
			case "category":
				whereClause.append(getClause(filterFromValueStr, "i.categoryCode"));
				break;
			case "supplierPickList":
				whereClause.append(getClause(filterFromValueStr, "i.supplierCode"));
				break;
			case "makingType":
				whereClause.append(getClause(filterFromValueStr, "L1.id.masterCode"));
				break;
			case "designNo":
				whereClause.append(getClause(filterFromValueStr, "i.purityCode"));
				break;
			case "weightrange":
				// The chosen weight must fall inside a band of the w1 join. It is parsed as a
				// BigDecimal first, so only a number reaches the SQL. Example: 5.5 gives " and
				// 5.5 between w1.wtFrom and w1.wtTo".
				whereClause.append(" and  ").append(new BigDecimal(filterFromValueStr).toPlainString()).append(" between w1.wtFrom and w1.wtTo ");
				break;

			case "supplierName":
				whereClause.append(getClause(filterFromValueStr, "i.supplierCode"));
				break;

			}
		}

		return whereClause.toString();

	}

	/**
	 * Builds an equality on a code column, with nulls treated as 0. The input is parsed as a
	 * BigDecimal and printed plainly, so non-numeric input throws NumberFormatException before
	 * reaching SQL. Example: "3" on i.categoryCode gives " and  coalesce(i.categoryCode,0) = 3".
	 */
	private String getClause(String input, String columnName) {

		StringBuilder localStringBuilder = new StringBuilder();

		localStringBuilder.append(" and ").append(" coalesce(" + columnName + ",0) =").append(" " + new BigDecimal(input).toPlainString());

		return localStringBuilder.toString();
	}

	/**
	 * Builds range and match conditions for numeric, day-count and date filters. Every entry other
	 * than "attributes" needs both filterFromValue and filterToValue, even orderNo and size, which
	 * use only the first. itemAmoutCal is the amount expression of the current run, so the itemAmt
	 * filter matches the figure shown in the itemamt column. Names handled by other builders fall
	 * through the switch and add nothing.
	 */
	private String getFilterJoin(RequestData requestData, String itemAmoutCal) {
		Map<String, Object> extraRequestParams = requestData.getParams();

		String filterName = null;
		String filterFromValueStr = null;
		String filterToValueStr = null;
		StringBuilder whereClause = null;
		whereClause = new StringBuilder();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterNameInObject = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		Integer locationCode = Integer.parseInt(extraRequestParams.get("locationCode").toString());

		for (Map<String, Object> map : filterNameInObject) {

			filterName = map.get("filterName").toString();
			if (filterName.isEmpty()) {
				throw new AcmeException(map.get("filterName").toString() + " empty received for Filtering report ");
			}
			if (!filterName.equalsIgnoreCase("attributes")) {
				filterFromValueStr = map.get("filterFromValue").toString();
				filterToValueStr = map.get("filterToValue").toString();
			}

			switch (filterName) {

			case "grossWt":
				whereClause.append(getWhere("i.balQtyInUnitGross", filterFromValueStr, filterToValueStr));
				break;

			case "netWt":
				whereClause.append(getWhere("i.balQtyInUnitNet", filterFromValueStr, filterToValueStr));
				break;
			case "pcs":
				whereClause.append(getWhere("i.balQtyInPacking", filterFromValueStr, filterToValueStr));
				break;
			case "labelNo":
				whereClause.append(getWhere("i.labelNo", filterFromValueStr, filterToValueStr));
				break;

			case "labourCharges":
				whereClause.append(getWhere("i5.itemAmount", filterFromValueStr, filterToValueStr));
				break;
			case "labourRate":
				whereClause.append(getWhere("i5.rate", filterFromValueStr, filterToValueStr));
				break;
			case "wastagePercent":
				whereClause.append(getWhere("i3.rate", filterFromValueStr, filterToValueStr));
				break;
			case "wastageWeight":
				whereClause.append(getWhere("i3.qtyInUnitNet", filterFromValueStr, filterToValueStr));
				break;

				case "daysFromLabeling":
				whereClause.append(getDateDiff("i1.stockInDate", filterFromValueStr, filterToValueStr));

				break;
			case "latestTransactionDateRange":
				whereClause.append(getWhere1("i1.documentDate", filterFromValueStr, filterToValueStr));
				break;
				
			case "labelingDateRange":
				whereClause.append(getWhere1("i.stockInDate", filterFromValueStr, filterToValueStr));
				break;
			case "orderNo":
				// quotes and backslashes are escaped so the value stays inside the string literal
				whereClause.append(" and coalesce(i.orderNo,'') ").append(" =  '"
						+ filterFromValueStr.replace("\\", "\\\\").replace("'", "''") + "' ");
				break;
			case "orglbldate":
				whereClause.append(getWhere1("labelingBatch.stockInDate", filterFromValueStr, filterToValueStr));
				break;
			case "ageorglbldate":
				if (locationCode == 0) {
					whereClause.append(getWhere("coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) ",
							filterFromValueStr, filterToValueStr));
				} else {
					whereClause.append(getWhere("coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) ",
							filterFromValueStr, filterToValueStr));
				}
				break;

			case "studdedwt":
				whereClause.append(getWhere(" i1.clubbedItemQtyInUnit ", filterFromValueStr, filterToValueStr));
				break;

			case "studdedamt":
				whereClause.append(getWhere(" i1.clubbedItemAmount ", filterFromValueStr, filterToValueStr));
				break;

			case "size":
				whereClause.append(" and coalesce(ims.attributeValue,'') ").append(" =  '"
						+ filterFromValueStr.replace("\\", "\\\\").replace("'", "''") + "' ");
				break;

			case "itemAmt":
				whereClause.append(getWhere(itemAmoutCal, filterFromValueStr, filterToValueStr));
				break;
			}
		}

		return whereClause.toString();

	}

	/**
	 * Limits the days elapsed since the column's date. Example: 30 to 60 on i1.stockInDate gives "
	 * and DATEDIFF(NOW(),coalesce(i1.stockInDate,0))  between 30 and   60", which keeps labels
	 * stocked 30 to 60 days ago.
	 */
	private String getDateDiff(String columnName, String fromValue, String toValue) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(" and DATEDIFF(NOW(),coalesce(").append(columnName + ",0)) ")
				.append(" between " + new BigDecimal(fromValue).toPlainString() + " and   ").append(new BigDecimal(toValue).toPlainString() + "");
		return whereClause.toString();
	}

	/**
	 * Builds an inclusive numeric range with nulls treated as 0. The bounds are parsed as
	 * BigDecimal and printed plainly, so non-numeric text throws. Example: grossWt 5 to 10 gives "
	 * and coalesce(i.balQtyInUnitGross,0) between 5 and 10".
	 */
	private String getWhere(String columnName, String fromValue, String toValue) {
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(" and coalesce(" + columnName + ",0) between").append(" " + new BigDecimal(fromValue).toPlainString() + " and ")
				.append(new BigDecimal(toValue).toPlainString() + "");
		return whereClause.toString();
	}

	/**
	 * Builds an inclusive date range. Both values are parsed by dateUtility and printed in
	 * LocalDate's year-month-day form inside quotes, so only parsed dates reach the SQL; a null
	 * column compares as ''.
	 */
	private String getWhere1(String columnName, String filterFromValueStr, String filterToValueStr) {
		StringBuilder whereClause = new StringBuilder();
		LocalDate fmDate = dateUtility.getLocalDateFormattedString(filterFromValueStr);
		LocalDate toDate = dateUtility.getLocalDateFormattedString(filterToValueStr);
		whereClause.append(" and ").append(" coalesce(" + columnName + ",'') between '").append(fmDate + "' and   '")
				.append(toDate + "' ");
		return whereClause.toString();
	}

	/**
	 * Builds aggregate limits on the per-batch sums of stone gross weight: diamondWeight for sub
	 * type 5, and colourStoneWeight for sub types 4 and 6, each as >= from and <= to. Conditions
	 * are joined with "and". A single " " is returned when no such filter exists, so nothing
	 * follows GROUP BY. Example: diamondWeight 0.5 to 1 yields " having  SUM(...) >= 0.5 and
	 * SUM(...) <= 1".
	 */
	private String getHavingClause(RequestData requestData) {

		Map<String, Object> extraRequestParams = requestData.getParams();

		String filterName = null;
		String filterFromValueStr = null;
		String filterToValueStr = null;
		StringBuilder havingStr = null;
		havingStr = new StringBuilder();
		havingStr.append(" having ");

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterNameInObject = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		for (Map<String, Object> map : filterNameInObject) {

			filterName = map.get("filterName").toString();

			if (filterName.isEmpty()) {
				throw new AcmeException(map.get("filterName").toString() + " empty received for Filtering report ");

			}
			if (filterName.compareTo("attributes") != 0) {
				filterFromValueStr = map.get("filterFromValue").toString();
				filterToValueStr = map.get("filterToValue").toString();
			}

			// anything beyond the leading " having " means a condition is already present
			if (havingStr.toString().length() > 8
					&& (filterName.equals("diamondWeight") || filterName.equals("colourStoneWeight"))) {
				havingStr.append(" and  ");
			}
			switch (filterName) {

			case "diamondWeight":
				havingStr.append(" SUM(Case When coalesce(p.itemSubTypeCode,").append(" 0)=5 then ")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ")
						.append(" >= " + new BigDecimal(filterFromValueStr).toPlainString() + " and ")
						.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ").append("  <=   " + new BigDecimal(filterToValueStr).toPlainString() + "");
				break;

			case "colourStoneWeight":
				havingStr.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)IN (4,6) then")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ")
						.append(" >= " + new BigDecimal(filterFromValueStr).toPlainString() + " and ")
						.append(" SUM(Case When coalesce(p.itemSubTypeCode,0)IN (4,6) then")
						.append(" coalesce(i2.qtyInUnitGross,0) else 0  end) ").append("  <=   " + new BigDecimal(filterToValueStr).toPlainString() + "");
				break;

			}
		}
		if (havingStr.toString().length() > 8) {
			return havingStr.toString();
		} else {
			return " ";
		}
	}

	/**
	 * Turns each non-empty value of every "attributes" filter into an inner join on
	 * inventory_movement_sub for the batch (batchCode = i.ownCode) in the same financial year,
	 * aliased ims1, ims2 and so on. Batches without the matching attribute value therefore drop
	 * out. Each code is looked up in AttributeMaster for its data type. That lookup parses the
	 * code as an integer first, so a non-numeric code throws before it is appended to the SQL.
	 */
	private String getAttributeJoins(RequestData requestData) {
		Map<String, Object> extraRequestParams = requestData.getParams();
		String filterName = null;
		String attributeCode = null;
		String attributeValue = null;
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> filterListServer = (List<Map<String, Object>>) extraRequestParams
				.get("filterListServer");

		for (Map<String, Object> map : filterListServer) {
			boolean filterNameAvailable = map.containsKey("filterName");
			if (!filterNameAvailable) {
				throw new AcmeException("filterName empty received for Filtering report ");
			}
			filterName = map.get("filterName").toString();
			if (!("attributes".equalsIgnoreCase(filterName))) {
				continue;
			}
			boolean extraFiltersAvailable = map.containsKey("extraFilters");

			if (!extraFiltersAvailable) {
				throw new AcmeException("extraFilters not received for Filtering report ");
			}

			@SuppressWarnings("unchecked")
			List<Map<String, Object>> extraFilters = (List<Map<String, Object>>) map.get("extraFilters");

			int i = 0;
			for (Map<String, Object> map2 : extraFilters) {
				attributeCode = map2.get("code").toString();
				attributeValue = map2.get("value").toString();
				AttributeMaster attMst = new AttributeMaster();
				AttributeMasterId id = new AttributeMasterId();
				id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
				id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
				id.setMasterCode(Integer.parseInt(attributeCode));
				attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

				// The alias counter advances only for non-empty values, so skipped entries leave
				// no gap: codes 4, 7 (empty value) and 9 give ims1 and ims2.
				if (attributeValue.length() > 0) {
					i++;
					rturnAttributeJoins.append("  JOIN inventory_movement_sub ims" + i).append(" ON ")
							.append(" ims" + i + ".batchCode = i.ownCode").append(" AND ims" + i
									+ ".attributeCode =" + attributeCode + "").append(" AND ims" + i + ".finYearCode = i.finYearCode");
					// data type 2 is compared numerically, all others as text
					if (attMst.getDataType() != Byte.valueOf("2").byteValue())
						rturnAttributeJoins.append(" AND ims" + i + ".attributeValue=")
								.append("'" + attributeValue.replace("\\", "\\\\").replace("'", "''") + "'");
					if (attMst.getDataType() == Byte.valueOf("2").byteValue())
						rturnAttributeJoins.append(" AND ims" + i + ".attributeValue+0=")
								.append(" " + new BigDecimal(attributeValue).toPlainString() + " ");
					rturnAttributeJoins.append(" AND ims" + i).append(".compCode = i.compCode  ")
							.append(" AND ims" + i).append(".tenantCode = i.tenantCode  ");
				}
			}
		}
		return rturnAttributeJoins.toString();
	}

	/**
	 * Method used to fetch labeling report columnslist: the default columns,
	 * an item name column when productFlag is 1, and the columns selected for
	 * the role in order of their sequence number.
	 * 
	 * @param roleCode
	 * @param moduleCode
	 * @param applicationCode
	 * @param productFlag
	 * @return List
	 */

	@Override
	public List<Map<String, Object>> getSelectedColumns(
			int roleCode, int moduleCode, int applicationCode,int productFlag) {
		// The default columns are read by application and module alone, each with sequenceNumber
		// 0, and come first. Product-group runs then get the synthetic ItemName column. The role's
		// own columns follow in sequenceNo order, matched on company, tenant, role, module and
		// application.
		TenantIdentity tenantIdentity = inventoryDataRepository
				.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" Select coalesce(C.ownCode,0) AS columnCode, ")
				.append(" coalesce(C.columnName,'') AS columnName , ")
				.append(" coalesce(C.columnWidth, 60) AS columnWidth , ")
				.append(" coalesce(C.dataType,1) AS dataType, ")
				.append(" coalesce(C.isDefault,0) AS isDefault ,0 AS sequenceNumber,")
				.append(" coalesce(C.decimalPoint,0) AS decimalPoint, ")
				.append(" coalesce(C.filterName,0) AS filterName ,")
				.append(" coalesce(C.displayName,'') AS displayName ")
				.append(" FROM  ItemLabelingReportColumns C ")
				.append(" WHERE C.applicationCode=:applicationCode")
				.append(" AND C.moduleCode=:moduleCode")
				.append(" AND coalesce(C.isDefault,0) = 1 ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> selectedColumnsList = hqlQuery.list();
		if (productFlag == 1) {
			Map<String, Object> map = new HashMap<>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Item Name");
			map.put("dataType", "STRING");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "ItemName");
			selectedColumnsList.add(map);
		}
		queryString = new StringBuilder()
				.append(" SELECT C.ownCode AS columnCode, ")
				.append(" coalesce(C.dataType,1) AS dataType, ")
				.append(" coalesce(C.columnWidth, 60) AS columnWidth , ")
				.append(" C.columnName AS columnName, C.isDefault AS isDefault, ")
				.append(" CASE ")
				.append("   WHEN coalesce(R.sequenceNo, 0) > 0 ")
				.append("    THEN R.sequenceNo ").append(" ELSE 0 ")
				.append(" END AS sequenceNumber, ")
				.append(" coalesce(C.decimalPoint,0) As decimalPoint , ")
				.append(" coalesce(C.filterName,0) AS filterName ,")
				.append(" coalesce(C.displayName,'') AS displayName ")
				.append(" From ItemLabelingReportColumns C ")
				.append(" JOIN RolewiseItemLabelingReportColumns R ")
				.append(" ON R.id.compCode =:compCode  ")
				.append(" AND R.id.tenantCode =:tenantCode ")
				.append(" AND R.id.roleCode =:roleCode ")
				.append(" AND R.id.moduleCode =:moduleCode ")
				.append(" AND R.id.applicationCode =:applicationCode ")
				.append(" AND C.ownCode=R.id.columnCode ")
				.append(" ORDER BY R.sequenceNo");

		hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("roleCode", roleCode);
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		selectedColumnsList.addAll(hqlQuery.list());
		return selectedColumnsList;
	}

	/**
	 * Method used to fetch labeling report all columns list.
	 * 
	 * @param roleCode
	 * @param moduleCode
	 * @param applicationCode
	 * @return
	 */
	
	@Override
	public List<Map<String, Object>> getColumns(int roleCode, int moduleCode,
			int applicationCode) {
		// Lists the non-default columns, plus default ones named "NA". isSelected is 1 when the
		// role has a row for the column and 0 otherwise. Unselected columns get sequenceNumber 0
		// and so sort first, by name; the role's selected columns follow in their saved order.
		TenantIdentity tenantIdentity = inventoryDataRepository
				.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT C.ownCode as columnCode, C.columnName As columnName, ")
				.append(" coalesce(R.sequenceNo,0) AS sequenceNumber, ")
				.append(" coalesce(C.attributeCode,0) AS attributeCode , ")
				.append(" CASE WHEN coalesce(R.id.columnCode,0) = 0 ")
				.append(" THEN 0 ELSE 1 END AS isSelected, ")
				.append(" coalesce(A.name,'') as attributeName,")
				.append(" coalesce(C.filterName,'') AS filterName, ")
				.append(" coalesce(C.displayName,'') AS displayName ")
				.append(" FROM ItemLabelingReportColumns C ")
				.append(" LEFT JOIN RolewiseItemLabelingReportColumns R ")
				.append(" ON R.id.compCode =:compCode")
				.append(" AND R.id.tenantCode =:tenantCode ")
				.append(" AND R.id.applicationCode =C.applicationCode ")
				.append(" AND R.id.roleCode =:roleCode ")
				.append(" AND R.id.moduleCode =C.moduleCode")
				.append(" AND R.id.columnCode = C.ownCode ")
				.append(" LEFT JOIN AttributeMaster A ")
				.append(" ON A.id.masterCode = C.attributeCode ")
				.append(" AND R.id.compCode = A.id.compCode ")
				.append(" AND R.id.tenantCode =A.id.tenantCode ")
				.append(" WHERE  C.applicationCode=:applicationCode ")
				.append(" AND C.moduleCode=:moduleCode ")
				.append(" AND ( coalesce(C.isDefault,0) <>1 ")
				.append(" Or ( coalesce(C.isDefault,0) =1 ")
				.append(" and ")
				.append(" coalesce(C.columnName,'') ='NA' ")
				.append(" ) ) ")
				.append("  Order by coalesce(R.sequenceNo,0),C.columnName ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("roleCode", roleCode);
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Method used to delete the role's records from
	 * RolewiseItemLabelingReportColumns
	 * 
	 * @param roleCode
	 * @param moduleCode
	 * @param applicationCode
	 * @return boolean
	 */
	
	public boolean deleteRecords(int roleCode, int moduleCode,
			int applicationCode) {
		// Bulk HQL delete of the role's saved columns for this module and application. Returns
		// true only when at least one row was removed, so a role with nothing saved gives false.
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" DELETE FROM RolewiseItemLabelingReportColumns ")
				.append(" Where id.compCode=:compCode")
				.append(" and id.tenantCode=:tenantCode")
				.append(" and id.roleCode=:roleCode and id.moduleCode=:moduleCode ")
				.append(" and id.applicationCode=:applicationCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString
				.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository
				.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository
				.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("roleCode", roleCode);
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		return hqlQuery.executeUpdate() > 0;
	}

	/**
	 * Method used for modification and insertion of the labeling report columns
	 * and order based on user selection, at first delete the existing records
	 * for the role from RolewiseItemLabelingReportColumns and then insert the
	 * selected columns of columnsList, with their sequenceNumber as sequenceNo.
	 * 
	 * @param requestData
	 * @return boolean
	 */
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public boolean modifyLableWiseReportColumns(RequestData requestData) {
		if (requestData == null) {
			throw new AcmeException(
					"Data not received for modify columns selection.");
		}
		Map<String, Object> extraRequestParams = requestData.getParams();

		Object moduleCodeInObject = extraRequestParams.get("moduleCode");

		Object applicationCodeInObject = extraRequestParams
				.get("applicationCode");

		Object roleCodeInObject = extraRequestParams.get("roleCode");

		// get the columnsList contains all the allcolumns for report.
		Object columnsListInObject = extraRequestParams.get("columnsList");

		List<Map<String, Object>> columnsList = (List) columnsListInObject;
		if (roleCodeInObject == null || columnsList == null) {
			throw new AcmeException(
					" 'roleCode' or 'columnsList' or '' not received for modify columns ");
		}

		if (moduleCodeInObject == null || applicationCodeInObject == null) {
			throw new AcmeException(
					" 'applicationCode' or 'moduleCode' or '' not received for modify columns ");
		}

		int roleCode = Integer.parseInt(roleCodeInObject.toString());

		int moduleCode = Integer.parseInt(moduleCodeInObject.toString());

		int applicationCode = Integer
				.parseInt(applicationCodeInObject.toString());

		RolewiseItemLabelingReportColumns rolewiseItemLabelingReportColumns = new RolewiseItemLabelingReportColumns();
		RolewiseItemLabelingReportColumnsId rolewiseItemLabelingReportColumnsId = new RolewiseItemLabelingReportColumnsId();
		int columnCode = 0;
		int sequenceNo = 0;
		int isSelected = 0;
		boolean flag = false;

		// Deletes first, then saves only entries with isSelected 1, all in the method's REQUIRED
		// transaction, which rolls back on any exception so a failed save leaves the earlier
		// selection in place. Every entry needs numeric columnCode, sequenceNumber and isSelected,
		// even unselected ones, because they are parsed before the check. Returns false when
		// nothing was selected, which leaves the role with no saved columns.
		deleteRecords(roleCode, moduleCode, applicationCode);
		for (Map<String, Object> map : columnsList) {
			rolewiseItemLabelingReportColumns = new RolewiseItemLabelingReportColumns();
			rolewiseItemLabelingReportColumnsId = new RolewiseItemLabelingReportColumnsId();

			rolewiseItemLabelingReportColumnsId
					.setCompCode(inventoryDataRepository.getTenantIdentity()
							.getCompCode());

			rolewiseItemLabelingReportColumnsId
					.setTenantCode(inventoryDataRepository.getTenantIdentity()
							.getTenantCode());

			rolewiseItemLabelingReportColumnsId.setRoleCode(roleCode);
			rolewiseItemLabelingReportColumnsId.setModuleCode(moduleCode);
			rolewiseItemLabelingReportColumnsId
					.setApplicationCode(applicationCode);
			columnCode = Integer.parseInt(map.get("columnCode").toString());
			rolewiseItemLabelingReportColumnsId.setColumnCode(columnCode);
			rolewiseItemLabelingReportColumns
					.setId(rolewiseItemLabelingReportColumnsId);

			sequenceNo = Integer
					.parseInt(map.get("sequenceNumber").toString());
			rolewiseItemLabelingReportColumns.setSequenceNo(sequenceNo);

			isSelected = Integer.parseInt(map.get("isSelected").toString());
			if (isSelected == 1) {
				try {
					inventoryDataRepository
							.saveOrUpdate(rolewiseItemLabelingReportColumns);
					flag = true;
				} catch (HibernateException ex) {
					throw new AcmeException(
							"Record not updated in Rolewise Item Labeling Report Columns."
									+ ex);
				}

			}
		}
		return flag;
	}

	/**
	 * Method used to validate the itemCode, locationCode, roleCode from
	 * extraRequestParams--itemCode or locationCode or roleCode not available , then
	 * throws AcmeExcpetion for client
	 * 
	 * @param extraRequestParams
	 */
	
	private void validateInputs(Map<String, Object> extraRequestParams) {
		// itemCode is optional: only a key present with a null value is rejected. locationCode and
		// roleCode must be non-null, and validateNotEmty, which runs next, relies on that.
		if (extraRequestParams.containsKey("itemCode") && extraRequestParams.get("itemCode") == null) {
			throw new AcmeException(
					" 'itemCode' not received for generating report ");
		}
		if (extraRequestParams.get("locationCode") == null) {
			throw new AcmeException(
					" 'locationCode' not received for generating report ");
		}
		if (extraRequestParams.get("roleCode") == null) {
			throw new AcmeException(
					" 'roleCode' not received for generating report ");
		}
	}

	/**
	 * Method is used to validate if itemCode , locationCode ,roleCode
	 * is empty string
	 * 
	 * @param extraRequestParams
	 */
	private void validateNotEmty(Map<String, Object> extraRequestParams) {
		// Rejects values whose text is empty, e.g. "" for locationCode.
		if (extraRequestParams.containsKey("itemCode") && extraRequestParams.get("itemCode").toString().isEmpty()) {
			throw new AcmeException(
					" 'itemCode' empty received for generating report ");
		}
		if (extraRequestParams.get("locationCode").toString().isEmpty()) {
			throw new AcmeException(
					" 'locationCode' empty received for generating report ");
		}
		if (extraRequestParams.get("roleCode").toString().isEmpty()) {
			throw new AcmeException(
					" 'roleCode' empty received for generating report ");
		}
		
	}

	/**
	 * Public method return the maps with Rate, Pcs, Weight, Amount, Name, ItemCode, Category
	 * for the stones of the given entry club code; an empty list when the only
	 * row found has no item.
	 * @param labelNo
	 * @param itemCode
	 * @param ownCode
	 * @return List(Map)
	 */
  @Override
	public List<Map<String, Object>> getDiamondAndColourStoneDetail(
			int labelNo, int itemCode, long ownCode) {
		// Stone rows are the entryClubPosition 2 movements whose entryClubCode is ownCode, in the
		// tenant's current firm financial year, summed per stone movement. Item and category names
		// come from left joins, so absent masters give ''.
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		 String queryString = ""
       	 +" SELECT a.ownCode AS stoneInvCode,"
       	 +"coalesce(a.rate,0) AS stoneRate, "
       	 +"SUM(coalesce(a.qtyInPacking,0)) AS stonePcs, "
       	 +" SUM(coalesce(a.qtyInUnitGross,0)) AS stoneWt,"
       	 +"SUM(coalesce(a.itemAmount,0)) AS stoneamount , "
       	 +"coalesce(p.name,'') AS stoneName ,"
       	 +"coalesce(a.itemCode,0) AS itemCodeForStone ,"
       	 +" coalesce(c.name,'') AS stoneCategory "
       	 +" FROM InventoryMovement a "
       	 +" LEFT JOIN ItemMaster p "
       	 + " ON p.id.compCode = a.compCode "
       	 +" AND p.id.tenantCode = a.tenantCode "
       	 +" AND p.id.masterCode = a.itemCode "
       	 +" LEFT JOIN CategoryMaster c"
       	 +" ON a.compCode= c.id.compCode"
       	 +" AND  a.tenantCode = c.id.tenantCode"
       	 +" AND c.cancelFlag = 0" 
       	 +" AND  c.id.masterCode = a.categoryCode "
       	 +" Where a.compCode =:compCode"
       	 +" AND a.tenantCode =:tenantCode"
       	 +" AND a.entryClubCode =:ownCode"
       	 +" AND a.entryClubPosition =2 "
       	 +" AND a.finYearCode =:finYearCode"
       	 + " GROUP BY a.ownCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery.setParameter("ownCode", ownCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		if (reportResult.size() == 1) {
			int a = Integer.parseInt(reportResult.get(0).get("itemCodeForStone").toString());
			if (a == 0) {
				List<Map<String, Object>> reportResult1 = new ArrayList<>();
				return reportResult1;
			}
		}
		return reportResult;

 
    }

	 /**
	  * Public method used to getValueCalculationMethod of the item
	  * @param itemCode
	  * @return
	  */
	  @Override
		public byte getValueCalculationMethod(int itemCode) {
			// Reads the item's value calculation method. The result is unboxed from Byte, so the
			// item must exist for the current company and tenant, or a NullPointerException
			// follows.
			TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
			StringBuilder queryString = null;
			queryString = new StringBuilder()
					.append(" SELECT valueCalculationMethod FROM ItemMaster WHERE")
					.append(" compCode=:compCode AND tenantCode=:tenantCode AND ")
					.append(" masterCode=:itemCode");
			Query hqlQuery = inventoryDataRepository.createQuery(queryString
					.toString());
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			hqlQuery.setParameter("itemCode", itemCode);
			byte valueCalculationMethod = (Byte) hqlQuery.uniqueResult();
			return valueCalculationMethod;
		}

	/**
	 * Builds the barcode history. Movements carrying the barcode are looked up first. When there
	 * are none, batches whose description equals the barcode are used instead, and the first
	 * batch's item code narrows the later query. null is returned when neither lookup finds
	 * anything. Relabeling rows for the barcode are read separately and appended after the
	 * transaction rows, which are ordered by document date, document and transaction type.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getLabelStatus(String barCode) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();		
		List<Map<String, Object>> voucherMasterList = null;
        List<Map<String, Object>> ownCodeListNew = new ArrayList<>();
        List<Map<String, Object>> ownCodeListForReLabeling = new ArrayList<>();
        List<Long> ownCodeList = new ArrayList<>();
        int itemCode = 0;
        String itemClause = "";
        StringBuilder sqlQuery = new StringBuilder();
        
        // Keeps receipts (transactionType 1), issues except voucher type 9, and issues with
        // document template 64. The transaction query below repeats this test with 9 bound as
        // stockTransfer.
        sqlQuery = new StringBuilder().append(" SELECT ownCode As ownCode FROM InventoryMovement ")
				 .append(" WHERE compCode =:compCode AND tenantCode =:tenantCode AND barCode =:barCode ")
				 .append(" AND (transactionType = 1 OR (transactionType = 2 AND voucherTypeCode != 9) ").append(" OR (transactionType = 2  AND documentTemplateCode = 64)) ");
        Query hqlQueryForMovement = inventoryDataRepository.createQuery(sqlQuery.toString());
        hqlQueryForMovement.setParameter("compCode", tenantIdentity.getCompCode());
        hqlQueryForMovement.setParameter("tenantCode", tenantIdentity.getTenantCode());
        hqlQueryForMovement.setParameter("barCode", barCode);
        hqlQueryForMovement.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        ownCodeListNew = hqlQueryForMovement.list();               
        
        if(ownCodeListNew.isEmpty()){
        	
        	sqlQuery = new StringBuilder().append(" SELECT ownCode As ownCode  FROM InventoryBatchstock ")
        			 .append(" WHERE compCode =:compCode AND tenantCode =:tenantCode  ")
        			 .append(" AND batchDescription =:barCode ");
        	Query hqlQueryForBatch = inventoryDataRepository.createQuery(sqlQuery.toString()); 
        	hqlQueryForBatch.setParameter("compCode", tenantIdentity.getCompCode());
        	hqlQueryForBatch.setParameter("tenantCode", tenantIdentity.getTenantCode());
        	hqlQueryForBatch.setParameter("barCode", barCode);
        	hqlQueryForBatch.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            ownCodeListNew = hqlQueryForBatch.list();
            
            if (!ownCodeListNew.isEmpty()) {
            	StringBuilder sqlString = new StringBuilder();
            	sqlString = new StringBuilder().append(" SELECT itemCode As itemCode  FROM InventoryBatchstock ")
            			  .append(" WHERE compCode =:compCode AND tenantCode =:tenantCode  ")
            			  .append(" AND batchDescription =:barCode");
            			  
				Query hqlQueryForItem = inventoryDataRepository.createQuery(sqlString.toString());
				hqlQueryForItem.setParameter("compCode", tenantIdentity.getCompCode());
				hqlQueryForItem.setParameter("tenantCode", tenantIdentity.getTenantCode());
				hqlQueryForItem.setParameter("barCode", barCode);
				// setMaxResults(1) keeps uniqueResult from failing when several batches share the
				// description; the int cast unboxes the Integer item code.
				hqlQueryForItem.setMaxResults(1);
				itemCode = (int) hqlQueryForItem.uniqueResult();
			}
        }
        
        if (ownCodeListNew.isEmpty()) {
			return voucherMasterList;
		}

		// The ownCode values must be Long objects for the (long) cast. Whichever lookup found
		// them, they feed the IN list of the transaction query.
		for (Map<String, Object> map : ownCodeListNew) {
			ownCodeList.add((long)map.get("ownCode"));
		}
		
		// Relabeling history: each relabeling with this barcode is joined to its old batch and
		// that batch's movement. It is reported as a "Reprinting" row with relabelingDate as
		// docDate and zero out-quantities, using the same keys as the transaction rows.
		sqlQuery = new StringBuilder()
				.append("SELECT c.ownCode AS ownCode ,c.batchCode,a.relabelingDate AS docDate ")
				.append(",c.voucherTypeCode AS voucherTypeCode,c.voucherMasterCode AS voucherMasterCode,")
				.append("c.transactionType AS transactionType, CONCAT(a.voucherSeries,'-',a.voucherNo) AS docNo ,")
				.append("a.documentOwnCode AS documentOwnCode,c.qtyInPacking AS pieces,c.qtyInUnitGross AS grossWt,")
				.append(" c.qtyInUnitNet AS netWt,c.barCode AS barCode,c.cancelFlag AS cancelFlag,d.name AS locationName")
						.append(" ,'Reprinting' AS voucherMaster , 0 As piecesOut,0 As grossWtOut , 0 As netWtOut , ")
						.append("  b.isCompleteFlag AS completeFlag ,c.qtyInUnitFine AS fineWt , 0 AS fineWtOut")
						.append(" ,c.labelNo AS lablelNo, c.itemCode AS itemCode ")
				.append(" FROM InventoryBatchRelabeling a").append(" JOIN InventoryBatchstock b ON a.compCode =b.compCode AND a.tenantCode =b.tenantCode ")
				.append(" AND a.oldBatchCode = b.ownCode JOIN InventoryMovement c ON b.compCode = c.compCode ")
				.append(" AND b.tenantCode = c.tenantCode AND b.inventoryMovementOwnCode = c.ownCode ").append(" ")
				.append(" LEFT JOIN LocationMaster d ON c.compCode = d.id.compCode AND c.tenantCode = ")
				.append(" d.id.tenantCode AND c.locationCode = d.id.masterCode")
				.append(" WHERE a.compCode =:compCode and a.tenantCode =:tenantCode And a.barCode=:barCode ");
		
		Query hqlQueryForRelabeling = inventoryDataRepository.createQuery(sqlQuery.toString());
		hqlQueryForRelabeling.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQueryForRelabeling.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQueryForRelabeling.setParameter("barCode", barCode);
		hqlQueryForRelabeling.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		ownCodeListForReLabeling = hqlQueryForRelabeling.list();

		//if item code from barcode then use else not used
		if(itemCode > 0) {
			itemClause = " AND a.itemCode =:itemCode ";
		} else {
			itemClause = " ";
		}

		
		StringBuilder queryString = null;
		// Each movement is split into in and out columns by transactionType. 1 fills pieces,
		// grossWt, netWt and fineWt; 2 fills the Out columns; all others get 0. Example: an issue
		// of 2 pieces gives pieces 0 and piecesOut 2.
		queryString = new StringBuilder()
				.append(" SELECT a.ownCode AS ownCode, a.batchCode,a.documentDate AS docDate,")
				.append(" a.voucherTypeCode AS voucherTypeCode,a.voucherMasterCode AS voucherMasterCode,")
				.append(" a.transactionType  AS transactionType,CONCAT(a.voucherSeries,'-',a.voucherNo) ")
				.append(" AS docNo ,a.locationCode AS locationCode ,")

				.append(" CASE WHEN a.transactionType = 1 THEN a.qtyInPacking ELSE 0 END AS pieces, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInPacking ELSE 0 END AS piecesOut, ")
				.append(" CASE WHEN a.transactionType = 1 THEN a.qtyInUnitGross ELSE 0 END AS grossWt, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInUnitGross ELSE 0 END AS grossWtOut, ")
				.append(" CASE WHEN a.transactionType = 1 THEN a.qtyInUnitNet ELSE 0 END AS netWt, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInUnitNet ELSE 0 END AS netWtOut,")
			    .append(" CASE WHEN a.transactionType = 1 THEN a.qtyInUnitFine ELSE 0 END AS fineWt, ")
				.append(" CASE WHEN a.transactionType = 2 THEN a.qtyInUnitFine ELSE 0 END AS fineWtOut,")

				.append(" a.barCode AS barCode,")
				.append(" b.name AS locationName,a.itemCode AS itemCode ,a.categoryCode AS categoryCode, ")
				.append(" c.name AS itemName , d.name AS categoryName , a.documentOwnCode AS documentOwnCode ")
				.append(" ,a.cancelFlag AS cancelFlag ,a.labelNo AS lablelNo,s.name As supplierName,s.entryCode as entryCode  "  )
				.append(" , f.isCompleteFlag AS completeFlag ,  COALESCE(CONCAT(c1.entryCode,a.setItemCode),'') as setItemBarcode")
				.append(" FROM InventoryMovement a  Left JOIN InventoryBatchstock i ON a.compCode = i.compCode ")
				.append(" AND a.tenantCode = i.tenantCode  AND  i.inventoryMovementOwnCode = a.ownCode")
				.append(" ")
				.append(" LEFT JOIN LocationMaster b ON a.compCode = b.id.compCode ")
				.append(" AND a.tenantCode = b.id.tenantCode AND a.locationCode = b.id.masterCode  ")
				.append(" LEFT JOIN ItemMaster c ON a.compCode = c.id.compCode AND a.tenantCode = c.id.tenantCode ")
				.append(" AND a.itemCode = c.id.masterCode ")
				.append(" LEFT JOIN ItemMaster c1 ON a.compCode = c1.id.compCode AND a.tenantCode = c1.id.tenantCode ")
				.append(" AND a.setItemCode = c1.id.masterCode ")
				.append(" LEFT JOIN CategoryMaster d ON a.compCode = d.id.compCode ")
				.append(" AND a.tenantCode = d.id.tenantCode AND a.categoryCode = d.id.masterCode  ")
				.append(" LEFT JOIN SupplierMaster s ON a.compCode =s.id.compCode AND a.tenantCode = ")
				.append(" s.id.tenantCode AND a.supplierCode = s.id.masterCode   ")
				.append(" LEFT JOIN InventoryBatchstock f ON a.compCode =f.compCode AND a.tenantCode =f.tenantCode ")
				.append(" AND f.ownCode = a.batchCode ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode And ")
				.append(" a.ownCode IN(:ownCodeList)")
				.append(" AND (a.transactionType = 1 OR (a.transactionType = 2 AND a.voucherTypeCode !=:stockTransfer)OR (transactionType = 2  AND documentTemplateCode = 64) ) " + itemClause)
				.append(" ORDER BY a.documentDate,a.documentOwnCode,a.transactionType");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("ownCodeList", ownCodeList);
		hqlQuery.setParameter("stockTransfer", 9);
		if(itemCode > 0) {
			hqlQuery.setParameter("itemCode", itemCode);
		}
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> transactionList = hqlQuery.list();
		
		// transactionType is read as a Byte and replaced by "In" or "Out" before
		// voucherTypeService adds voucher master details. Other values are left as numbers.
		if (!transactionList.isEmpty()) {
			for (Map<String, Object> tranList : transactionList) {
				byte transactionType = 0;
				transactionType = (byte) tranList.get("transactionType");
				if (transactionType == 1) {
					tranList.put("transactionType", "In");
				} else if (transactionType == 2) {
					tranList.put("transactionType", "Out");
				}

			}
			voucherMasterList = voucherTypeService.getVoucherMasterAddedInResponce(transactionList);
		}
	
		// Relabeling rows are added even when no transaction rows exist, creating the list when
		// needed.
		if(!ownCodeListForReLabeling.isEmpty()) {
			if (voucherMasterList == null) {
				voucherMasterList = new ArrayList<>();
			}
			voucherMasterList.addAll(ownCodeListForReLabeling);
		}

		return voucherMasterList;
	}

	/**
	 * Marks each map with isLabelPresent and batchOwnCode, which is 0 when no open batch matches.
	 * The maps are changed in place and the same list is returned. itemCode, locationCode, labelNo
	 * and orderMainOwnCode must be Integer values for the int casts.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> checkLabelPresent(List<Map<String, Object>> labelDataList) {

		if (!labelDataList.isEmpty()) {

			for (Map<String, Object> labelData : labelDataList) {
				
				int itemCode = (int) labelData.get("itemCode");
				int locationCode = (int) labelData.get("locationCode");
				int labelNo = (int) labelData.get("labelNo");
				int orderMainOwnCode = (int) labelData.get("orderMainOwnCode");

				long labelPresent = checkForSingleLabel(itemCode, locationCode, labelNo, orderMainOwnCode);

				if (labelPresent != 0) {
					labelData.put("isLabelPresent", true);
					labelData.put("batchOwnCode", labelPresent);
				} else {
					labelData.put("isLabelPresent", false);
					labelData.put("batchOwnCode", labelPresent);
				}
			}
		}

		return labelDataList;
	}

	/**
	 * Finds the open batch (isCompleteFlag 0) for the item, location, label number and order
	 * reference, or returns 0 when there is none. uniqueResult throws if more than one matches,
	 * and the query runs twice when a row exists.
	 */
	public long checkForSingleLabel(int itemCode, int locationCode, int labelNo, long orderMainOwnCode) {
		
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		queryString = new StringBuilder()
				.append(" SELECT COALESCE(ownCode,0) AS batchOwnCode FROM InventoryBatchstock WHERE compCode =:compCode ")
				.append(" And tenantCode =:tenantCode And itemCode =:itemCode ")
				.append(" AND labelNo=:labelNo AND locationCode =:locationCode AND isCompleteFlag =0")
				.append(" AND orderReferenceCode =:orderMainOwnCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("locationCode", locationCode);
		hqlQuery.setParameter("labelNo", labelNo);
		hqlQuery.setParameter("orderMainOwnCode", orderMainOwnCode);
		long result = 0;
		if (hqlQuery.uniqueResult() != null) {
			result = (long) hqlQuery.uniqueResult();
		}
		
		return result;
	}

	/**
	 * Returns movements of the given item and label number tied to the order item reference, with
	 * the item's group code. The inner join to ItemMaster drops movements whose item master is
	 * absent.
	 */
	@Override
	public List<Map<String, Object>> getShopSampleLabelData(int itemCode, int labelNo, long orderItemReferenceCode) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		queryString = new StringBuilder().append(" SELECT a.itemCode AS itemCode,a.labelNo AS labelNo,a.batchCode AS batchOwnCode,")
				  .append(" b.groupCode AS productGroup FROM InventoryMovement a  JOIN ItemMaster b  ")
				  .append(" ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode")
				  .append(" And a.itemCode=b.id.masterCode  WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode")
				  .append(" AND a.orderItemReferenceCode =:orderItemReferenceCode AND a.labelNo =:labelNo AND a.itemCode =:itemCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("orderItemReferenceCode", orderItemReferenceCode);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("labelNo", labelNo);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Returns movements for any of the given order item references whose tag contains "Cust", with
	 * item group and movement code. The list is bound with setParameterList for the IN clause.
	 */
	@Override
	public List<Map<String, Object>> getCustomerSampleStoneData(List<Long> orderItemReferenceCodeList) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;

		queryString = new StringBuilder()
				.append(" SELECT a.itemCode AS itemCode,a.labelNo AS labelNo,a.batchCode AS batchOwnCode,")
				.append(" b.groupCode AS productGroup,a.ownCode AS itemOwnCode ,a.orderItemReferenceCode ")
				.append(" AS orderItemReferenceCode ,a.tag AS tag FROM InventoryMovement a JOIN ItemMaster b ")
				.append(" ON a.compCode = b.id.compCode AND a.tenantCode =b.id.tenantCode ")
				.append(" AND a.itemCode=b.id.masterCode WHERE a.compCode =:compCode ")
				.append(" AND a.tenantCode =:tenantCode AND a.orderItemReferenceCode IN(:orderItemReferenceCodeList)")
				.append(" AND a.tag LIKE '%Cust%' ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("orderItemReferenceCodeList", orderItemReferenceCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * The result is a list even though company, tenant and code pick out a single item; each map
	 * holds batchCreationMethod and entryMode.
	 */
	@Override
	public List<Map<String, Object>> getBatchCreationMethod(int itemCode) {

		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" Select batchCreationMethod As batchCreationMethod , entryMode As entryMode")
				  .append(" from ItemMaster Where id.tenantCode =:tenantCode")
				  .append(" And id.compCode = :compCode and id.masterCode = :itemCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Returns the active attributes with codes below 1000, followed by the active attributes
	 * assigned to the item, all as attributeCode and attributeName maps in one list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAttributesOfItem(int itemCode) {
		
		StringBuilder queryString1 = null;
		queryString1 = new StringBuilder()
				.append(" SELECT a.id.masterCode AS attributeCode, a.name AS attributeName FROM AttributeMaster a")
				.append(" Where  a.id.tenantCode =:tenantCode and a.id.compCode =:compCode and a.cancelFlag <> 1 and a.id.masterCode<1000");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			
		List<Map<String, Object>> costAttributes =hqlQuery.list();
		
		StringBuilder queryString=null;
		queryString = new StringBuilder()
				.append("SELECT a1.id.masterCode AS attributeCode ,a1.name AS attributeName FROM AttributeAssignment a")
				.append(" JOIN AttributeMaster a1 ON a.id.compcode = a1.id.compCode AND a.id.tenantCode = a1.id.tenantCode AND a.id.attributeCode = a1.id.masterCode")
				.append(" Where a.id.tenantCode =:tenantCode").append(" And a.id.compcode = :compCode and a.cancelFlag <> 1 and a.id.itemCode = :itemCode ");
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("itemCode", itemCode);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> attributeAgainstItem = hqlQuery1.list();
		
		
		for (Map<String, Object> map : attributeAgainstItem) {
			costAttributes.add(map);
		}
		
		return costAttributes;
	}

	/**
	 * Returns the sale rate flagged as the standard purity rate for the date, item type, branch
	 * and rate instance, or 0 when no such row exists; uniqueResult throws if several match. The
	 * main report uses it for rateSetting "2" wastage valuation.
	 */
	@Override
	public BigDecimal getStandardPurityRateForDate(int branchCode, LocalDate docDate, int itemType, int instanceCode) {
		BigDecimal rate = BigDecimal.ZERO;
        StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT COALESCE(id.saleRate , 0) As rate FROM DailyMetalRate")
				  .append(" WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND id.date =:docDate ")
				  .append(" AND id.itemType =:itemType AND id.branchCode =:branchCode AND ")
				  .append(" isStandardPurityRate = true AND id.instanceCode = :instanceCode");
        		  
        
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("docDate", docDate);
		hqlQuery.setParameter("itemType", itemType);
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("instanceCode", instanceCode);
			
		Object obj =  hqlQuery.uniqueResult();
		if(obj != null) {
			rate = (BigDecimal) obj;
		}
        
		return rate;
	}

	/**
	 * Get all stock transfer references for order status.
	 * 
	 * @param orderReferenceCode
	 * @param orderItemReferenceCode
	 */

	@Override
	public List<Map<String, Object>> getTransferReferenceForOrderStatus(long orderReferenceCode,
			long orderItemReferenceCode) {

		// Returns receipt movements (transactionType 1, position 1, voucher type 9) for the order
		// and order item, with the location name as narration. The code labels each row "Stock
		// Transfer" under voucherMasterName.
		List<Map<String, Object>> list = new ArrayList<>();
		StringBuilder queryString = new StringBuilder()
				.append(" SELECT a.qtyInUnitGross AS actualGrossWt,a.cancelFlag AS cancelFlag,")
				.append(" CONCAT(a.voucherSeries ,'-',a.voucherNo) AS docNo,a.documentOwnCode AS documentOwnCode,")
				.append(" a.documentDate AS transactionDate,a.voucherTypeCode AS voucherMasterCode ")
				.append(" ,b.name AS narration FROM InventoryMovement a ")
				.append(" JOIN LocationMaster b ON a.compCode = b.id.compCode AND a.tenantCode")
				.append(" = b.id.tenantCode  AND a.locationCode = b.id.masterCode ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND ")
				.append(" voucherTypeCode =9 AND entryClubPosition=1 AND transactionType = 1 ")
				.append(" AND orderReferenceCode = :orderReferenceCode ")
				.append(" AND orderItemReferenceCode = :orderItemReferenceCode ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("orderReferenceCode", orderReferenceCode);
		hqlQuery.setParameter("orderItemReferenceCode", orderItemReferenceCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();
		for (Map<String, Object> map : list) {
			map.put("voucherMasterName", "Stock Transfer");
		}
		return list;
	}

	/**
	 * Recomputes the used quantities on the "Labeling" references of a document in two steps under
	 * one transaction. First, every such reference of the document's receipt main rows is set to
	 * 0. Then references still used by non-cancelled labelling movements get the summed pieces,
	 * gross and net. References that no movement uses any more keep 0, because the second update
	 * touches only rows its join finds. Example: a reference used by labels of 3 and 2 pieces, one
	 * of them cancelled, ends at 2.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void updateNotMatchedLabels(long documentOwnCode) {

		StringBuilder queryString = new StringBuilder()
				.append(" UPDATE inventory_movement a JOIN inventory_used_reference b ON ")
				.append(" a.ownCode = b.inventoryOwnCode AND b.referenceKey = 'Labeling'  ")
				.append(" SET b.usedQtyInGross = 0 ,b.usedQtyInNet = 0,b.usedQtyInPcs = 0  ")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode ")
				.append("  AND a.documentOwnCode=:documentOwnCode  AND a.entryClubPosition = 1 AND a.transactionType = 1  ");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);

		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException(" CanNot UpDate labeling  :-" + ex);
		}

		// The inner query sums, per receipt movement of the document, the movements that reference
		// it with key "Labeling", are not cancelled and sit at position 1 in the same financial
		// year. The outer join then matches references by inventoryOwnCode and financial year.
		StringBuilder queryString1 = new StringBuilder()
				.append("  UPDATE inventory_used_reference a JOIN ")
				.append("  (SELECT a.ownCode  AS ownCode, SUM(b.qtyInPacking) AS usedPcs, ")
				.append("  SUM(b.qtyInUnitGross) AS usedGross,")
				.append("  SUM(b.qtyInUnitNet)  AS usedNet,").append("  b.finYearCode as finYearCode")
				.append("  FROM inventory_movement a JOIN inventory_movement b")
				.append("  ON a.compCode =b.compCode AND a.tenantCode =b.tenantCode AND a.ownCode =b.inventoryReferenceCode")
				.append("  AND b.inventoryReferenceKey = 'Labeling' AND b.cancelFlag = 0 AND a.documentOwnCode =:documentOwnCode ")
				.append("  And a.finYearCode =b.finYearCode")
				.append("  AND b.entryClubPosition =1 AND a.transactionType = 1) AS b ")
				.append("  ON a.inventoryOwnCode = b.ownCode ").append("  And a.finYearCode =b.finYearCode")
				.append("  SET a.usedQtyInGross = b.usedGross,").append("  a.usedQtyInNet = b.usedNet,")
				.append("   a.usedQtyInPcs = b.usedPcs");

		Query hqlQuery1 = inventoryDataRepository.createSQLQuery(queryString1.toString());
		hqlQuery1.setParameter("documentOwnCode", documentOwnCode);

		try {
			hqlQuery1.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException(" CanNot UpDate labeling  :-" + ex);
		}

	}

	/**
	 * Returns the item type of the product group, or 0 when the group is absent or has no type.
	 * uniqueResult throws if DISTINCT still leaves several values, and the query runs up to three
	 * times.
	 */
	@Override
	public int getItemType(int productGroupCode) {

		int itemType = 0;
		StringBuilder queryString = new StringBuilder().append(" SELECT distinct(itemType) as itemType ")
				.append(" FROM ItemClassificationGroup WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode AND ")
				.append(" id.masterCode =:productGroupCode   ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("productGroupCode", productGroupCode);

		if (hqlQuery.uniqueResult() != null && !hqlQuery.uniqueResult().toString().isEmpty()) {

			Object masterCode = hqlQuery.uniqueResult();
			itemType = Integer.parseInt(masterCode.toString());
		} else {
			itemType = 0;
		}

		return itemType;
	}

	/**
	 * Returns the active attributes with codes below 1000, followed by the active attributes
	 * assigned to any item whose group is the given group or one of its children, one row per
	 * attribute code.
	 */
	@Override
	public List<Map<String, Object>> getAttributesOfProductGroup(int productGroupCode) {
		List<Integer> groupList = new ArrayList<>();
		groupList = inventoryMasterService.getChildList(productGroupCode,
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);

		StringBuilder queryString1 = null;

		queryString1 = new StringBuilder()
				.append(" SELECT a.id.masterCode AS attributeCode, a.name AS attributeName FROM AttributeMaster a")
				.append(" Where  a.id.tenantCode =:tenantCode and a.id.compCode =:compCode and a.cancelFlag <> 1 and a.id.masterCode<1000");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> costAttributes = hqlQuery.list();

		StringBuilder queryString = null;

		queryString = new StringBuilder()
				.append(" SELECT a1.id.masterCode AS attributeCode ,a1.name AS attributeName FROM AttributeAssignment a ")

				.append(" JOIN AttributeMaster a1 ON a.id.compcode = a1.id.compCode AND a.id.tenantCode = a1.id.tenantCode AND ")
				.append(" a.id.attributeCode = a1.id.masterCode ")

				.append(" JOIN  ItemMaster c ON c.id.compCode=a.id.compcode AND c.id.tenantCode=a.id.tenantCode ")
				.append(" AND c.id.masterCode=a.id.itemCode AND c.groupCode IN(:groupList) ")

				.append(" Where a.id.tenantCode =:tenantCode ")
				.append(" And a.id.compcode = :compCode and a.cancelFlag <> 1 ")
				.append(" GROUP BY  a1.id.masterCode  ");

		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString.toString());

		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameterList("groupList", groupList);
		hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> attributeAgainstItem = hqlQuery1.list();

		for (Map<String, Object> map : attributeAgainstItem) {
			costAttributes.add(map);
		}
		return costAttributes;
	}

	/**
	 * Returns location names of open batches for the order and order item. No DISTINCT is applied,
	 * so two batches at one location give the name twice.
	 */
	@Override
	public List<Map<String, Object>> getIntransitLocForOrderStatus(long orderReferenceCode,
			long orderItemReferenceCode) {

		List<Map<String, Object>> list = new ArrayList<>();
		StringBuilder sqlString = new StringBuilder();

		sqlString.append(" SELECT b.name AS locationName FROM InventoryBatchstock a ")
				.append(" JOIN LocationMaster b ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode ")
				.append(" AND a.locationCode = b.id.masterCode WHERE a.compCode =:compCode")
				.append(" AND a.tenantCode =:tenantCode AND a.isCompleteFlag = 0")
				.append(" AND a.orderMainReferenceCode =:orderReferenceCode AND a.orderItemReferenceCode ")
				.append(" =:orderItemReferenceCode AND a.isCompleteFlag = 0");

		Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("orderReferenceCode", orderReferenceCode);
		hqlQuery.setParameter("orderItemReferenceCode", orderItemReferenceCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();

		return list;
	}

	/**
	 * Builds a summary of open labelled stock per item, plus totals per purity. Required keys are
	 * locationName and itemName, where "All" means no filter, and itemGroupCode. locationCode or
	 * itemCode is also required whenever the matching name is not "All".
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, noRollbackFor = AcmeException.class, readOnly = false)
	public synchronized List<Map<String, Object>> getSummaryOfLabelwiseStock(Map<String, Object> requestData) {

		// Clearing the shared map here, inside the synchronized method, starts each summary with
		// empty purity totals.
		purityMap = new HashMap<>();

		List<Map<String, Object>> finalLabelWiseStockData = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> finalResultData = new ArrayList<Map<String, Object>>();

		Map<String, Object> valueMap = new HashMap<String, Object>();
		List<Object> lst1 = new ArrayList<Object>();

		List<Integer> locationList = new ArrayList<>();

		// Location and group are expanded through inventoryDataRepository.getChilds to include
		// their child codes.
		if (!requestData.get("locationName").equals("All")) {
			int locationCode = Integer.valueOf(requestData.get("locationCode").toString());
			locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
		}

		int groupCode = Integer.valueOf(requestData.get("itemGroupCode").toString());
		List<Integer> groupCodeList = inventoryDataRepository
				.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);

		// get labelwise Stock data

		StringBuilder queryStr = new StringBuilder().append(" SELECT  ")
				.append(" a.purity AS purity , a.purityCode AS purityCode,  ").append(" a.labelNo AS labelNo,  ")
				.append(" SUM(a.balQtyInPacking) AS pcs,  ").append(" SUM(a.balQtyInUnitGross) AS grossWt,   ")
				.append(" SUM(a.balQtyInUnitNet) AS netWt,  ").append(" SUM(a.clubbedItemQtyInUnit) AS stoneWt,  ")
				.append(" CONCAT(c.name, '(', c.entryCode,')') AS itemName,  ")
				.append(" a.locationCode AS locationCode,  ").append(" a.itemCode AS itemCode ")
				.append(" FROM InventoryBatchstock a  ").append(" JOIN ItemMaster c  ")
				.append(" ON a.itemCode=c.id.masterCode  ").append(" AND a.compCode=c.id.compCode  ")
				.append(" AND a.tenantCode=c.id.tenantCode  ").append(" AND c.groupCode IN(:groupCodeList)  ")
				.append(" JOIN LocationMaster d  ").append(" ON a.locationCode=d.id.masterCode  ")
				.append(" AND a.compCode=d.id.compCode  ").append(" AND a.tenantCode=d.id.tenantCode  ")
				.append(" WHERE    ").append(" a.compCode= :compCode  ").append(" AND a.tenantCode= :tenantCode  ")
				.append(" AND a.isCompleteFlag = :isCompleteFlag  ");

		if (!requestData.get("locationName").equals("All")) {
			queryStr.append(" AND a.locationCode IN(:locationList)  ");
		}
		queryStr.append(" AND a.labelNo >= 0  ");
		if (!requestData.get("itemName").equals("All")) {
			queryStr.append(" AND a.itemCode= :itemCode  ");
		}
		// One row per item and label number, ordered by item name then label number. The loop
		// below starts a new item block whenever itemCode differs from the previous row's.
		queryStr.append(" GROUP BY a.itemCode, a.labelNo  ").append(" ORDER BY c.name, a.labelNo  ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("isCompleteFlag", false);

		hqlQuery.setParameterList("groupCodeList", groupCodeList);
		if (!requestData.get("itemName").equals("All")) {
			hqlQuery.setParameter("itemCode", Integer.valueOf(requestData.get("itemCode").toString()));
		}
		if (!requestData.get("locationName").equals("All")) {
			hqlQuery.setParameterList("locationList", locationList);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		List<Map<String, Object>> labelWiseStockData = hqlQuery.list();
		// With no rows, an empty list is returned without purity rows.
		if (!labelWiseStockData.isEmpty()) {

			List<Object> labelNos = new ArrayList<Object>();
			int prevCode = 0;
			int labelCnt = 0;
			int i = 0;
			// PLablesCnt, pPcsCnt and the p totals are scratch values for the current row's
			// purity, reloaded from purityMap each time. labelCnt, totalPcs and the total weights
			// accumulate the current item block.
			int PLablesCnt = 1;
			int sizeOfData = labelWiseStockData.size();

			int pPcsCnt = 0;
			int pcsCnt = 0;
			int totalPcs = 0;

			BigDecimal totalGrossWt = BigDecimal.ZERO;
			BigDecimal totalNetWt = BigDecimal.ZERO;
			BigDecimal totalStoneWt = BigDecimal.ZERO;

			BigDecimal pGrossWtTotal = BigDecimal.ZERO;
			BigDecimal pNetWtTotal = BigDecimal.ZERO;
			BigDecimal pStoneWtTotal = BigDecimal.ZERO;
			BigDecimal n = BigDecimal.ZERO;

			String values = "";

			for (Map<String, Object> map : labelWiseStockData) {

				i++;

				// prevCode starts at 0, so the first row always opens a block. Pieces go through
				// intValue, which drops fractions, so 2.7 pieces count as 2.
				if (prevCode == Integer.valueOf(map.get("itemCode").toString())) {

					// Purity totals span all items. An existing entry is read back by position (1
					// labels, 2 pieces, 3 gross, 4 net, 5 stone), increased by this row and stored
					// again; a new purity starts at one label with this row's figures. Example:
					// purity 91.6 holding 3 labels and 12.5 gross, plus a row of 4.0 gross,
					// becomes 4 labels and 16.5.
					if (purityMap.containsKey(map.get("purity").toString())) {

						lst1 = (List<Object>) purityMap.get(map.get("purity").toString());

						PLablesCnt = Integer.valueOf(lst1.get(1).toString());

						n = new BigDecimal(lst1.get(2).toString());
						pPcsCnt = n.intValue();

						pGrossWtTotal = new BigDecimal(lst1.get(3).toString());
						pNetWtTotal = new BigDecimal(lst1.get(4).toString());
						pStoneWtTotal = new BigDecimal(lst1.get(5).toString());

						PLablesCnt++;

						n = new BigDecimal(map.get("pcs").toString());
						pPcsCnt += n.intValue();
						pGrossWtTotal = pGrossWtTotal.add(new BigDecimal(map.get("grossWt").toString()));
						pNetWtTotal = pNetWtTotal.add(new BigDecimal(map.get("netWt").toString()));
						pStoneWtTotal = pStoneWtTotal.add(new BigDecimal(map.get("stoneWt").toString()));

						addPurityDetails(map.get("purity"), PLablesCnt, pPcsCnt, pGrossWtTotal, pNetWtTotal,
								pStoneWtTotal);

					} else {
						n = new BigDecimal(map.get("pcs").toString());
						pcsCnt = n.intValue();
						addPurityDetails(map.get("purity"), 1, pcsCnt, map.get("grossWt"), map.get("netWt"),
								map.get("stoneWt"));
					}

					labelCnt++;
					labelNos.add(map.get("labelNo"));

					n = new BigDecimal(map.get("pcs").toString());
					totalPcs += n.intValue();
					totalGrossWt = totalGrossWt.add(new BigDecimal(map.get("grossWt").toString()));
					totalNetWt = totalNetWt.add(new BigDecimal(map.get("netWt").toString()));
					totalStoneWt = totalStoneWt.add(new BigDecimal(map.get("stoneWt").toString()));
				} else {

					// A change of item first closes the previous block (except on the first row),
					// then opens a new one seeded from this row. A closed block's text looks like
					// "Labels= 3, Pcs= 5, Gr Wt= 12.500, Net Wt= 11.200, St Wt= 0.300".
					if (i != 1) {
						valueMap.put("labels", labelNos);
						values = "Labels= " + labelCnt + ", Pcs= " + totalPcs + ", Gr Wt= " + totalGrossWt
								+ ", Net Wt= " + totalNetWt + ", St Wt= " + totalStoneWt;
						valueMap.put("values", values);

						finalLabelWiseStockData.add(valueMap);
					}

					valueMap = new HashMap<String, Object>();

					valueMap.put("itemName", map.get("itemName"));
					valueMap.put("itemCode", map.get("itemCode"));

					prevCode = Integer.valueOf(map.get("itemCode").toString());

					labelNos = new ArrayList<Object>();

					labelNos.add(map.get("labelNo"));

					n = new BigDecimal(map.get("pcs").toString());
					totalPcs = n.intValue();
					totalGrossWt = new BigDecimal(map.get("grossWt").toString().toString());
					totalNetWt = new BigDecimal(map.get("netWt").toString().toString());
					totalStoneWt = new BigDecimal(map.get("stoneWt").toString().toString());
					labelCnt = 1;

					if (purityMap.containsKey(map.get("purity").toString())) {

						lst1 = (List<Object>) purityMap.get(map.get("purity").toString());

						PLablesCnt = Integer.valueOf(lst1.get(1).toString());

						n = new BigDecimal(lst1.get(2).toString());
						pPcsCnt = n.intValue();

						pGrossWtTotal = new BigDecimal(lst1.get(3).toString());
						pNetWtTotal = new BigDecimal(lst1.get(4).toString());
						pStoneWtTotal = new BigDecimal(lst1.get(5).toString());

						PLablesCnt++;

						n = new BigDecimal(map.get("pcs").toString());
						pPcsCnt += n.intValue();
						pGrossWtTotal = pGrossWtTotal.add(new BigDecimal(map.get("grossWt").toString()));
						pNetWtTotal = pNetWtTotal.add(new BigDecimal(map.get("netWt").toString()));
						pStoneWtTotal = pStoneWtTotal.add(new BigDecimal(map.get("stoneWt").toString()));

						addPurityDetails(map.get("purity"), PLablesCnt, pPcsCnt, pGrossWtTotal, pNetWtTotal,
								pStoneWtTotal);

					} else {
						n = new BigDecimal(map.get("pcs").toString());
						pcsCnt = n.intValue();
						addPurityDetails(map.get("purity"), 1, pcsCnt, map.get("grossWt"), map.get("netWt"),
								map.get("stoneWt"));
					}
				}
				// The last row closes the final block here, since no later item change will.
				if (i == sizeOfData) {
					valueMap.put("labels", labelNos);
					values = "Labels= " + labelCnt + ", Pcs= " + totalPcs + ", Gr Wt= " + totalGrossWt + ", Net Wt= "
							+ totalNetWt + ", St Wt= " + totalStoneWt;
					valueMap.put("values", values);

					finalLabelWiseStockData.add(valueMap);
				}
			}

			// Spreads each item's labels over rows of at most 15, under keys l1 to l15. The first
			// row of an item also carries itemName and values; continuation rows carry only
			// itemCode. Example: 20 labels give one row with l1 to l15 and a second with l1 to l5.
			// lbl is reset after each row, so every item starts again at l1.
			Map<String, Object> map1 = new HashMap<String, Object>();
			List<Object> labels = new ArrayList<Object>();
			int lbl = 0;
			for (Map<String, Object> finalResultMap : finalLabelWiseStockData) {
				map1 = new HashMap<String, Object>();
				map1.put("itemName", finalResultMap.get("itemName"));
				map1.put("itemCode", finalResultMap.get("itemCode"));
				map1.put("values", finalResultMap.get("values"));
				labels = new ArrayList<Object>();
				labels = (List<Object>) finalResultMap.get("labels");
				for (int j = 0; j < labels.size(); j++) {
					lbl++;
					map1.put("l" + lbl, labels.get(j));
					if (lbl == 15 || j == labels.size() - 1) {
						lbl = 0;
						finalResultData.add(map1);
						map1 = new HashMap<String, Object>();
						map1.put("itemCode", finalResultMap.get("itemCode"));
					}
				}
			}

			Map<String, Object> treeMap = new TreeMap<String, Object>((Map<String, Object>) purityMap);

			// Purity summary rows, in sorted purity order
			for (Map.Entry<String, Object> e : treeMap.entrySet()) {

				lst1 = new ArrayList<Object>();
				lst1 = (List<Object>) e.getValue();
				map1 = new HashMap<String, Object>();
				// itemCode "temp" marks the purity rows that follow the item rows, carrying
				// pPurity, pLbls, pPcs, pGrWt, pNetWt and pStoneWt from the list positions 0 to 5.
				map1.put("itemCode", "temp");
				map1.put("pPurity", lst1.get(0));
				map1.put("pLbls", lst1.get(1));
				map1.put("pPcs", lst1.get(2));
				map1.put("pGrWt", lst1.get(3));
				map1.put("pNetWt", lst1.get(4));
				map1.put("pStoneWt", lst1.get(5));

				finalResultData.add(map1);
			}

		}

		return finalResultData;
	}

	/**
	 * Stores the purity's figures in set positions 0 to 5 (purity, labels, pieces, gross, net,
	 * stone) under the purity's text, replacing any earlier list. The summary loop reads them back
	 * by position through toString, so numbers of any type work.
	 */
	public void addPurityDetails(Object purity,Object PLablesCnt,Object PPcsCnt,Object PGrossWtTotal,Object PNetWtTotal,Object pStoneWtTotal) {
		List<Object> values = new ArrayList<>();
		values.add(purity);
		values.add(PLablesCnt);
		values.add(PPcsCnt);
		values.add(PGrossWtTotal);
		values.add(PNetWtTotal);
		values.add(pStoneWtTotal);
		purityMap.put(purity.toString(),values);
	}

	/**
	 * Selects the batches for a criteria stock report and records them in labelWiseStkRptRecord
	 * under a new id. That id is returned, and getLabelWiseStockDetails reads the batches back
	 * through its rec join. Only open, labelled batches with no order item and a non-cancelled
	 * movement are inserted. flagForItem, flagForLocation or flagForSupplier set to true skips the
	 * matching list filter, and flagForItem also skips the item attribute joins. Every list key
	 * and both weight bounds must be present.
	 */
	@SuppressWarnings("unused")
	
	@Override
	
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public String getItemWiseCurrentStockReport(RequestData requestData, List<Map<String, Object>> selectedColList) {
		Map<String, Object> extraRequestParams = requestData.getParams();	
		List<Integer> itemCodeList = (List<Integer>) extraRequestParams.get("itemCodeList");
		List<Integer> productCodeList = (List<Integer>) extraRequestParams.get("productCodeList");
		List<Integer> locationCodeList = (List<Integer>) extraRequestParams.get("locationCodeList");
		List<Integer> supplierCodeList = (List<Integer>) extraRequestParams.get("supplierCodeList");
		BigDecimal itemWtFrom = new BigDecimal(extraRequestParams.get("itemWtFrom").toString());
		BigDecimal itemWtTo = new BigDecimal(extraRequestParams.get("itemWtTo").toString());
		List<Map<String, Object>> itemAttributeFilterList = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");
		List<Map<String, Object>> stoneAttributeFilterList = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");
		boolean flagForLocation = (Boolean) extraRequestParams.get("flagForLocation");
		boolean flagForItem = (Boolean) extraRequestParams.get("flagForItem");
		boolean flagForSupplier = (Boolean) extraRequestParams.get("flagForSupplier");

		String ItemAttributeJoins = "";
		String MultipleStoneJoins = "";
		if (!flagForItem) {
			if (!itemAttributeFilterList.isEmpty())
				ItemAttributeJoins = getItemsAttributeJoins(extraRequestParams);
		}
		if (!stoneAttributeFilterList.isEmpty()) {
			MultipleStoneJoins = getMultipleStonesJoins(extraRequestParams);
		}
		// The report id is the current time in milliseconds, raised past the last id given out so
		// that two runs never share one, e.g. 1700000000000 gives
		// "CurrentLabelWiseRpt1700000000000". It is only digits after the prefix, and it is
		// returned so rows in labelWiseStkRptRecord can be read back by ReportID.
		long reportID = 0;
		if (reportID == 0) {
			reportID = CriteriaWiseSalesServiceImpl.nextReportId();
		}
		String reportID1 = "CurrentLabelWiseRpt" + reportID;
		StringBuilder queryString = null;
		// DISTINCT keeps one record per batch, since the stone and attribute inner joins can match
		// a batch more than once.
		queryString = new StringBuilder()
				.append(" INSERT INTO labelWiseStkRptRecord (BatchOwncode,ReportID,TenantCode,CompCode) (SELECT  DISTINCT i.ownCode AS BatchOwncode,")
				.append("'" + reportID1 + "' AS ReportID,")
				.append(" i.tenantCode AS TenantCode, ")
				.append(" i.compCode AS CompCode ")
				.append(" FROM ")
				.append(" inventory_batchstock i ")
				.append(" JOIN inventory_movement i1 ")
				.append(" ON i1.compCode = i.compCode ")
				.append(" AND i1.tenantCode = i.tenantCode ").append(" AND i1.ownCode = i.inventoryMovementOwnCode ")
				.append(" AND i1.entryClubPosition = i.entryClubPosition  ").append(ItemAttributeJoins)
				.append(" LEFT JOIN location_master l ").append(" ON i.compCode = l.compCode ")
				.append(" AND i.tenantCode = l.tenantCode ").append(" AND l.cancelFlag = 0 ")
				.append(" AND l.masterCode = i.locationCode ")
				.append(" LEFT JOIN category_master c ").append(" ON i.compCode = c.compCode ")
				.append(" AND i.tenantCode = c.tenantCode ").append(" AND c.cancelFlag = 0 ")
				.append(" AND c.masterCode = i.categoryCode ").append(MultipleStoneJoins)
				.append(" LEFT JOIN inventory_batchstock labelingBatch ")
				.append(" ON i.compCode = labelingBatch.compCode  ")
				.append(" AND i.tenantCode = labelingBatch.tenantCode ")
				.append(" AND labelingBatch.ownCode = i.labelingBatchCode ")
				.append(" JOIN item_master im ").append(" ON i1.compCode = im.compCode ")
				.append(" AND i1.tenantCode = im.tenantCode ").append(" AND i1.itemCode = im.masterCode ")
				.append(" WHERE 1=1 ");
		// Product and location codes appear here only as placeholders; they are expanded to child
		// codes at binding time below. itemCategory is required, and a value above 0 limits the
		// category.
		if (!productCodeList.isEmpty()) {
			queryString.append("  AND im.groupCode IN (:productCodeList) ");
		}
		if (Integer.parseInt(extraRequestParams.get("itemCategory").toString()) > 0) {

			queryString.append("  AND i.categoryCode IN (:itemCategoryCode) ");
		}
		if (!flagForLocation) {
			if (!locationCodeList.isEmpty()) {
				queryString.append(" AND i1.locationCode IN(:locationCodeList) ");
			}
		}
		if (!flagForSupplier) {
			if (!supplierCodeList.isEmpty()) {
				queryString.append(" AND i.supplierCode IN(:supplierCodeList) ");
			}
		}
		if (!flagForItem) {
			if (!itemCodeList.isEmpty()) {
				queryString.append(" AND im.masterCode IN(:itemCodeList)  ");
			}
		}
		// weight filter applies when a bound is set and from <= to
		if (((itemWtFrom.compareTo(BigDecimal.ZERO) != 0) || (itemWtTo.compareTo(BigDecimal.ZERO) != 0))
				&& ((itemWtFrom.compareTo(itemWtTo) == -1) || (itemWtFrom.compareTo(itemWtTo) == 0))) {
			// itemWtType 2 compares the movement's gross weight and 1 its net weight. Example: 2
			// to 5 with type 2 keeps movements of 2 to 5 gross.
			if (Integer.parseInt(extraRequestParams.get("itemWtType").toString()) == 2) {
				queryString.append(" AND COALESCE(i1.QtyInUnitGross, 0) BETWEEN :itemWtFrom AND :itemWtTo ");
				
			}
			if (Integer.parseInt(extraRequestParams.get("itemWtType").toString()) == 1) {
				queryString.append(" AND COALESCE(i1.QtyInUnitNet, 0) BETWEEN :itemWtFrom AND :itemWtTo ");
			}
		}
		queryString.append(" AND i1.cancelFlag = 0 AND COALESCE(i.isCompleteFlag, 0) = 0 ").append("  AND i.labelNo <> 0 AND i.compCode=:compCode "
				 + "  AND i.tenantCode=:tenantCode ");
		queryString.append(" AND i1.orderItemReferenceCode = 0 ");
	    queryString.append(" order by i.owncode");
		
		queryString.append(" ) ");
		
		

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		if (!flagForItem) {
			if (!itemCodeList.isEmpty()) {
				hqlQuery.setParameterList("itemCodeList", itemCodeList);

			}
		}
		if (!productCodeList.isEmpty()) {
			List<Integer> subProductCodesList = new ArrayList<Integer>();
			for (Integer proCode : productCodeList) {
				subProductCodesList.addAll(inventoryMasterService.getChildList(proCode,
						"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
			}
			hqlQuery.setParameterList("productCodeList", subProductCodesList);
		}
		if (Integer.parseInt(extraRequestParams.get("itemCategory").toString()) > 0) {
			hqlQuery.setParameter("itemCategoryCode", Integer.parseInt(extraRequestParams.get("itemCategory").toString()));
		}
		if (!flagForLocation) {
			if (!locationCodeList.isEmpty()) {
				List<Integer> subLocationCodesList = new ArrayList<Integer>();
				for (Integer locCode : locationCodeList) {
					subLocationCodesList.addAll(inventoryMasterService.getChildList(locCode,
							"com.acme.inventory.core.persistence.document.LocationMaster", false));
				}

				hqlQuery.setParameterList("locationCodeList", subLocationCodesList);
			}

		}
		if (!flagForSupplier) {
			if (!supplierCodeList.isEmpty()) {
				hqlQuery.setParameterList("supplierCodeList", supplierCodeList);
			}
		}

		
		if (((itemWtFrom.compareTo(BigDecimal.ZERO) != 0) || (itemWtTo.compareTo(BigDecimal.ZERO) != 0))
				&& ((itemWtFrom.compareTo(itemWtTo) == -1) || (itemWtFrom.compareTo(itemWtTo) == 0))) {
			hqlQuery.setParameter("itemWtFrom", itemWtFrom);
			hqlQuery.setParameter("itemWtTo", itemWtTo);
		}
		// Attribute parameters are numbered the way getItemsAttributeJoins numbers its joins: the
		// counter advances only for non-empty values, so each itemAttributeValueN names a
		// placeholder that exists. Both places must apply the same skip rule.
		if (!flagForItem) {
			if (!itemAttributeFilterList.isEmpty()) {
				int attributeIndex = 0;
				for (Map<String, Object> itemAttribute : itemAttributeFilterList) {
					String attributeValue = itemAttribute.get("attributeValue").toString();
					if (attributeValue.length() > 0) {
						attributeIndex++;
						hqlQuery.setParameter("itemAttributeValue" + attributeIndex, attributeValue);
					}
				}
			}
		}
		// Stone attribute parameters are numbered across all stone filters together, one step per
		// non-null, non-empty value, the same way getMultipleStonesJoins numbers its inMovSub
		// joins.
		if (!stoneAttributeFilterList.isEmpty()) {
			int attributeIndex = 0;
			for (Map<String, Object> stoneAttributeFilter : stoneAttributeFilterList) {
				List<Map<String, Object>> stoneAttributes = (List<Map<String, Object>>) stoneAttributeFilter
						.get("attributesList");
				for (Map<String, Object> stoneAttribute : stoneAttributes) {
					String attributeValue = (String) stoneAttribute.get("attributeValue");
					if (attributeValue != null && !attributeValue.isEmpty()) {
						attributeIndex++;
						hqlQuery.setParameter("stoneAttributeValue" + attributeIndex, attributeValue);
					}
				}
			}
		}
		// On success the new id is returned. A HibernateException is rethrown with the message
		// "Recordes not inserted.", and the transaction rolls back.
		try {
			
			 
			hqlQuery.executeUpdate();
			
			return reportID1;

		} catch (HibernateException ex) {
			
			ex.printStackTrace();
			throw new AcmeException("Recordes not inserted. " + ex);
		}

	}

	/**
	 * Per stone filter, adds an inner join imovN to a position 2 movement of that stone item under
	 * the batch movement, in the tenant's current firm financial year, with optional weight and
	 * amount ranges. Per non-empty attribute value, it adds an inner join inMovSubJ on that
	 * stone's attribute. A batch is kept only when it has a stone matching every filter. Values
	 * stay as :stoneAttributeValueJ placeholders for the caller to bind. Example: two filters with
	 * one attribute each give imov1, imov2, inMovSub1 and inMovSub2.
	 */
	private String getMultipleStonesJoins(Map<String, Object> extraRequestParams) {
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();

		List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("stoneAttributes");
		int i = 0;
		int j = 0;
		for (Map<String, Object> map : stoneAttributeFilters) {
			// stoneCode must be an Integer for the int cast. It and the range bounds are numbers,
			// so they are appended as literals.
			int stoneCode = (int) map.get("stoneCode");
			BigDecimal stoneFromWt = new BigDecimal(map.get("stoneFromWt").toString());
			BigDecimal stoneToWt = new BigDecimal(map.get("stoneToWt").toString());
			BigDecimal stoneFromAmt = new BigDecimal(map.get("stoneFromAmt").toString());
			BigDecimal stoneToAmt = new BigDecimal(map.get("stoneToAmt").toString());
			List<Map<String, Object>> stoneAttributes = (List<Map<String, Object>>) map.get("attributesList");

			i++;
			rturnAttributeJoins.append("  JOIN inventory_movement imov" + i)
					.append(" ON imov" + i + ".compCode = i1.compCode  ")
					.append(" AND imov" + i + ".tenantCode=i1.tenantCode ")
					.append(" AND imov" + i + ".entryClubCode=i1.ownCode ").append(" AND imov" + i + ".finYearCode= ")
					.append(inventoryDataRepository.getTenantIdentity().getFirmFinYearId())
					.append(" AND COALESCE(imov" + i + ".entryClubPosition,0)=2").append(" AND imov" + i + ".itemCode=")
					.append(stoneCode);
			// Ranges follow the report's usual rule: at least one non-zero bound, and from not
			// above to.
			if (((stoneFromWt.compareTo(BigDecimal.ZERO) != 0) || (stoneToWt.compareTo(BigDecimal.ZERO) != 0))
					&& ((stoneFromWt.compareTo(stoneToWt) == -1) || (stoneFromWt.compareTo(stoneToWt) == 0))) {
				rturnAttributeJoins.append(" AND imov" + i + ".qtyInUnitGross BETWEEN ").append(stoneFromWt)
						.append(" AND ").append(stoneToWt);
			}
			if (((stoneFromAmt.compareTo(BigDecimal.ZERO) != 0) || (stoneToAmt.compareTo(BigDecimal.ZERO) != 0))
					&& ((stoneFromAmt.compareTo(stoneToAmt) == -1) || (stoneFromAmt.compareTo(stoneToAmt) == 0))) {
				rturnAttributeJoins.append(" AND imov" + i + ".itemAmount BETWEEN ").append(stoneFromAmt)
						.append(" AND ").append(stoneToAmt);
			}
			if (!stoneAttributes.isEmpty()) {

				for (Map<String, Object> stoneAttribute : stoneAttributes) {
					int attributeCode = Integer.parseInt(stoneAttribute.get("attributeCode").toString());
					String attributeValue = (String) stoneAttribute.get("attributeValue");

					AttributeMaster attMst = new AttributeMaster();
					AttributeMasterId id = new AttributeMasterId();
					id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
					id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
					id.setMasterCode(attributeCode);
					attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

					// The AttributeMaster lookup supplies the data type. Type 2 compares
					// attributeValue+0, a numeric comparison, while other types compare the text.
					if (attributeValue != null && !attributeValue.isEmpty() && attributeValue.length() > 0) {
						j++;
						rturnAttributeJoins.append("  JOIN inventory_movement_sub inMovSub" + j)
								.append(" ON imov" + i + ".ownCode=inMovSub" + j + ".inventoryMovementOwnCode")
								.append(" AND inMovSub" + j + ".attributeCode=").append(attributeCode);
						if (!(attMst.getDataType() == Byte.valueOf("2").byteValue())) {
							rturnAttributeJoins.append(" AND inMovSub" + j + ".attributeValue=")
									.append(" :stoneAttributeValue" + j + " ");
						}
						if (attMst.getDataType() == Byte.valueOf("2").byteValue()) {
							rturnAttributeJoins.append(" AND inMovSub" + j + ".attributeValue+0=").append(
									" :stoneAttributeValue" + j + " ");
						}

						rturnAttributeJoins.append(" AND inMovSub" + j + ".compCode=imov" + i + ".compCode")
								.append(" AND inMovSub" + j + ".tenantCode=imov" + i + ".tenantCode");
					}
				}
			}

		}
		return rturnAttributeJoins.toString();
	}

	/**
	 * Builds inner joins ims1, ims2 and so on from item attribute filters with non-empty values.
	 * They join the attribute rows of the batch's movement (inventoryMovementOwnCode =
	 * i1.ownCode), whereas getAttributeJoins joins on the batch code. The value stays as
	 * :itemAttributeValueN, and data type 2 compares it numerically through attributeValue+0.
	 */
	private String getItemsAttributeJoins(Map<String, Object> extraRequestParams) {
		List<Map<String, Object>> itemAttributeFilters = (List<Map<String, Object>>) extraRequestParams
				.get("itemAttributes");
		String attributeCode = null;
		String attributeValue = null;
		StringBuilder rturnAttributeJoins = null;
		rturnAttributeJoins = new StringBuilder();
		int i = 0;
		for (Map<String, Object> itemAttribute : itemAttributeFilters) {

			attributeCode = itemAttribute.get("attributeCode").toString();
			attributeValue = itemAttribute.get("attributeValue").toString();

			AttributeMaster attMst = new AttributeMaster();
			AttributeMasterId id = new AttributeMasterId();
			id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
			id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
			id.setMasterCode(Integer.parseInt(attributeCode));
			attMst = (AttributeMaster) inventoryDataRepository.getById(AttributeMaster.class, id);

			if (attributeValue.length() > 0) {
				i++;
				rturnAttributeJoins.append("  JOIN inventory_movement_sub ims" + i).append(" ON ")
						.append(" ims" + i).append(" .inventoryMovementOwnCode = i1.ownCode")
						.append(" AND ims" + i + ".attributeCode =").append(Integer.parseInt(attributeCode));

				if (!(attMst.getDataType() == Byte.valueOf("2").byteValue())) {
					rturnAttributeJoins.append(" AND ims" + i + ".attributeValue=").append(" :itemAttributeValue" + i + " ");
				}
				if (attMst.getDataType() == Byte.valueOf("2").byteValue()) {
					rturnAttributeJoins.append(" AND ims" + i + ".attributeValue+0=").append(" :itemAttributeValue" + i + " ");
				}

				rturnAttributeJoins.append(" AND ims" + i).append(".compCode = i1.compCode  ").append(" AND ims" + i)
						.append(".tenantCode = i1.tenantCode  ");
			}

		}
		return rturnAttributeJoins.toString();
	}

	/**
	 * Returns the same default and role columns as getSelectedColumns, with synthetic columns
	 * between them. These are stnamt, stnpcs and stnwt for one-stone runs with the matching box
	 * checked, img when imageView is 2, one column per selected stone attribute, and attr0, attr1
	 * and so on for selected item attributes. isAmtChecked, isPcsChecked and isWtChecked must be
	 * present Booleans, and selectedStoneAttr and selectedAttr must be lists, since none of them
	 * is null-checked.
	 */
	@Override
	public List<Map<String, Object>> getSelectedColumnsForItemWiseStkRpt(int roleCode, int moduleCode,
			int applicationCode, int productFlag, RequestData requestData) {
		Map<String, Object> extraRequestParams = requestData.getParams();
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" Select coalesce(C.ownCode,0) AS columnCode, ")
				.append(" coalesce(C.columnName,'') AS columnName , ")
				.append(" coalesce(C.columnWidth, 60) AS columnWidth , ")
				.append(" coalesce(C.dataType,1) AS dataType, ")
				.append(" coalesce(C.isDefault,0) AS isDefault ,0 AS sequenceNumber,")
				.append(" coalesce(C.decimalPoint,0) AS decimalPoint, ")
				.append(" coalesce(C.filterName,0) AS filterName ,")
				.append(" coalesce(C.displayName,'') AS displayName ")
				.append(" FROM  ItemLabelingReportColumns C ")
				.append(" WHERE C.applicationCode=:applicationCode AND C.moduleCode=:moduleCode")
				.append(" AND coalesce(C.isDefault,0) = 1 ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> selectedColumnsList = hqlQuery.list();

		if (productFlag == 1) {
			Map<String, Object> map = new HashMap<>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Item Name");
			map.put("dataType", "STRING");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "ItemName");
			selectedColumnsList.add(map);
		}
		boolean flagForOneStone = false;
		if (extraRequestParams.get("flagForOneStone") != null) {
			flagForOneStone = (Boolean) extraRequestParams.get("flagForOneStone");
		}
		if ((Boolean) extraRequestParams.get("isAmtChecked") && flagForOneStone) {
			Map<String, Object> map = new HashMap<>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 2);
			map.put("displayName", "Stone Amt");
			map.put("dataType", "numeric");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "stnamt");
			selectedColumnsList.add(map);
		}
		if ((Boolean) extraRequestParams.get("isPcsChecked") && flagForOneStone) {
			Map<String, Object> map = new HashMap<>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Stone Pcs");
			map.put("dataType", "numeric");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "stnpcs");
			selectedColumnsList.add(map);
		}
		if ((Boolean) extraRequestParams.get("isWtChecked") && flagForOneStone) {
			Map<String, Object> map = new HashMap<>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 3);
			map.put("displayName", "Stone Wt");
			map.put("dataType", "numeric");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "stnwt");
			selectedColumnsList.add(map);
		}

		int imageView = 0;
		if (extraRequestParams.containsKey("imageView")) {
			imageView = Integer.parseInt(extraRequestParams.get("imageView").toString());
		}
		if (imageView == 2) {
			Map<String, Object> map = new HashMap<>();
			map.put("sequenceNumber", 0);
			map.put("isDefault", true);
			map.put("decimalPoint", 0);
			map.put("displayName", "Images");
			map.put("dataType", "String");
			map.put("filterName", "");
			map.put("columnWidth", 100);
			map.put("columnCode", 0);
			map.put("columnName", "img");
			selectedColumnsList.add(map);
		}

		// Stone attribute columns are named by stoneNm lower-cased. The paginated reader stores
		// stone attribute values under the attribute name lower-cased with spaces removed, so a
		// value shows in a column when the two names agree.
		List<Map<String, Object>> selectedStoneAttr = (List) extraRequestParams.get("selectedStoneAttr");
		if (selectedStoneAttr.size() > 0) {
			for (int i = 0; i < selectedStoneAttr.size(); i++) {
				Map<String, Object> map = new HashMap<>();
				map.put("sequenceNumber", 0);
				map.put("isDefault", true);
				map.put("decimalPoint", 0);
				map.put("displayName", selectedStoneAttr.get(i).get("stoneNm"));
				map.put("dataType", "STRING");
				map.put("filterName", "");
				map.put("columnWidth", 100);
				map.put("columnCode", 0);
				map.put("columnName", selectedStoneAttr.get(i).get("stoneNm").toString().toLowerCase());
				selectedColumnsList.add(map);
			}
		}

		// The attrN names match the attrN aliases selected by getAttrAddedInResultForCriStkRpt, so
		// the Nth selected attribute fills the Nth column.
		List<Map<String, Object>> selectedItemAttr = (List) extraRequestParams.get("selectedAttr");
		if (selectedItemAttr.size() > 0) {
			for (int i = 0; i < selectedItemAttr.size(); i++) {
				Map<String, Object> map = new HashMap<>();
				map.put("sequenceNumber", 0);
				map.put("isDefault", true);
				map.put("decimalPoint", 0);
				map.put("displayName", "attr" + i);
				map.put("dataType", "STRING");
				map.put("filterName", "");
				map.put("columnWidth", 100);
				map.put("columnCode", 0);
				map.put("columnName", "attr" + i);
				selectedColumnsList.add(map);
			}
		}

		queryString = new StringBuilder().append(" SELECT C.ownCode AS columnCode, ")
				.append(" coalesce(C.dataType,1) AS dataType, ")
				.append(" coalesce(C.columnWidth, 60) AS columnWidth , ")
				.append(" C.columnName AS columnName, C.isDefault AS isDefault, ")
				.append(" CASE    WHEN coalesce(R.sequenceNo, 0) > 0     THEN R.sequenceNo ").append(" ELSE 0  END AS sequenceNumber, ")
				.append(" coalesce(C.decimalPoint,0) As decimalPoint , ")
				.append(" coalesce(C.filterName,0) AS filterName ,").append(" coalesce(C.displayName,'') AS displayName ")
				.append(" From ItemLabelingReportColumns C ").append(" JOIN RolewiseItemLabelingReportColumns R ")
				.append(" ON R.id.compCode =:compCode  ").append(" AND R.id.tenantCode =:tenantCode ")
				.append(" AND R.id.roleCode =:roleCode ").append(" AND R.id.moduleCode =:moduleCode ")
				.append(" AND R.id.applicationCode =:applicationCode ").append(" AND C.ownCode=R.id.columnCode ")
				.append(" ORDER BY R.sequenceNo");

		hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("roleCode", roleCode);
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setParameter("applicationCode", applicationCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		selectedColumnsList.addAll(hqlQuery.list());
		return selectedColumnsList;
	}

	/**
	 * Concatenates the child lists of every given group code; an empty input gives an empty list.
	 */
	@Override
	public List<Integer> getProductGrpChildList(List<Integer> productCodeList) {
		List<Integer> subProductCodesList = new ArrayList<Integer>();
		if (!productCodeList.isEmpty()) {
			for (Integer proCode : productCodeList) {
				subProductCodesList
						.addAll(inventoryMasterService.getChildList(proCode.intValue(),
								"com.acme.inventory.core.persistence.document.ItemClassificationGroup", false));
			}
		}
		return subProductCodesList;
	}

	/**
	 * Calls the labelwiseASOnDate_Process procedure with literal arguments in this order: company,
	 * tenant, the date as text, the run id, the group list comma-joined in quotes, the item code,
	 * and the location list comma-joined in quotes. Example: groups [3, 7] become '3,7', and an
	 * empty list becomes ''. list() executes the call, and its result is not used.
	 */
	private void executeProcedure(LocalDate date, long reportID1, List<Integer> groupList, int itemCode,
			List<Integer> locationCodesList) {
		int compCode = tenantIdentity.getCompCode();
		int tenantCode = tenantIdentity.getTenantCode();

		String groupList1 = StringUtils.join(groupList, ',');
		String locationCodesList1 = StringUtils.join(locationCodesList, ',');
		Query exQuery = inventoryDataRepository.createSQLQuery("CALL labelwiseASOnDate_Process(" + compCode + ","
				+ tenantCode + ",'" + date + "'," + reportID1 + ",'" + groupList1 + "'," + itemCode + ",'"
				+ locationCodesList1 + "')");
		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		exQuery.list();
	}

	/**
	 * Reads every stored row of a criteria report, mapping the field slots back to the report's
	 * column names, such as field16 to itemamt and field25 to stoneInvCode.
	 */
	@Override
	public List<Map<String, Object>> getGrandTotalOfRpt(String reportID) {
		StringBuilder queryString = null;
		queryString = new StringBuilder(10000);
		queryString.append(
				" SELECT field1 AS lblno,field5 AS pcs,field6 AS grwt,field7 AS netwt, ")

				.append(" field9 AS cstwt,field10 AS cstamt,field11 AS diawt,field12 AS diaamt,field14 AS labourcharges,field16 AS itemamt,field24 AS itemname, field2 AS barcode,field4 AS purity,field13 AS labourrate,field15 AS rate,field8 AS labourtype,field17 AS supplierentrycode, field20 AS stnwt,field21 AS stnamt,field22 AS stnpcs,field31 AS finewt,field36 AS wastageper,field37 AS diapcs,field38 AS studdedamt,field39 AS studdedwt ")
				.append(" FROM  CriteriaSktRptResult WHERE reportId=:reportID ");

		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("reportID", reportID);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		return reportResult;
	}

	/**
	 * Returns one page of a stored criteria report followed by a final {"RecordsCount": n} map, so
	 * callers must treat the last element separately. The count covers the whole report regardless
	 * of the search text. A search keeps rows whose barcode (Field2) starts with the upper-cased
	 * text and skips paging. Without a search, a request with pagination returns at most 101 rows.
	 */
	@Override
	public List<Map<String, Object>> getCriteriaStkRptDetailsAccordingToPagination(RequestData requestData) {
		List<Long> itemInvOwnCodeList = new ArrayList<Long>();
		if (requestData == null) {
			throw new AcmeException(" Expected request parameters not received ");
		}
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<Map<String, Object>> selectedStoneAttributes = (List<Map<String, Object>>) extraRequestParam
				.get("selectedStoneAttr");
		Pagination pagination = requestData.getPg();
		int limitOfRecordsForOnePage = 0;
		int pageNo = 0;
		// offset is used as the first row index, with 1 taken as 0, so offset 101 starts at the
		// 102nd row.
		if (pagination != null) {
			limitOfRecordsForOnePage = pagination.getLimit();
			pageNo = pagination.getOffset();
			if (pageNo == 1) {
				pageNo = 0;
			}
		}
		boolean flagForSearch = (Boolean) extraRequestParam.get("flagForSearch");

		String filterStr = "";
		if (extraRequestParam.containsKey("searchString") && extraRequestParam.get("searchString") != null
				&& !extraRequestParam.get("searchString").toString().isEmpty()) {
			filterStr = extraRequestParam.get("searchString").toString().toUpperCase().trim();
		}
		String reportID = (String) extraRequestParam.get("reportID");
		boolean flagForOneStone = false;
		if (extraRequestParam.get("flagForOneStone") != null) {
			flagForOneStone = (Boolean) extraRequestParam.get("flagForOneStone");
		}
		String filter = "";
		if (!filterStr.isEmpty()) {
			filter = " and upper(Field2) like :filterStr ";
		}
		String Clause = "";
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();

		hqlDayWiseQueryBuilder.append(
				"SELECT Field1 AS lblno,Field2 AS barcode,Field3 AS category,Field4 AS purity,Field5 AS pcs, field6 as grwt,Field7 AS netwt,Field8 AS labourtype,Field9 AS cstwt,Field10 AS cstamt,Field11 AS diawt,Field12 AS diaamt,Field13 AS labourrate,Field14 AS labourcharges,Field15 AS rate,Field16 AS itemamt,Field17 AS supplierentrycode,Field18 AS lbldt,Field19 AS location,Field20 AS stnwt,Field21 AS stnamt,Field22 As stnpcs,Field24 AS itemname,Field25 AS stoneInvCode,Field26 AS itemCode ");
		hqlDayWiseQueryBuilder.append(" ,Field27 AS itemInvOwnCode ");
		hqlDayWiseQueryBuilder.append(
				",Field28 AS branch,Field29 AS daysfromlabeling,Field30 AS docno, Field31 AS finewt,Field32 AS latesttransactiondate,Field33 AS orglbldate, Field34 AS masterwastageper,Field35 AS orderno,field36 AS wastageper, field37 AS diapcs,Field38 AS studdedamt,Field39 AS studdedwt, Field40 AS suppliername,Field54 AS groupname, Field55 AS lotno,Field56 AS wastagewt ");
		hqlDayWiseQueryBuilder.append(" from criteria_Skt_rpt_result ")
				.append(" where reportId =:reportID " + Clause + filter + " ORDER BY Field1,Field24");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(hqlDayWiseQueryBuilder.toString());
		hqlQuery.setParameter("reportID", reportID);
		if (!filterStr.isEmpty()) {
			hqlQuery.setParameter("filterStr", filterStr.toUpperCase() + "%");
		}
		if (!flagForSearch && pagination != null) {
			hqlQuery.setFirstResult(pageNo);
			hqlQuery.setMaxResults(101);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = hqlQuery.list();

		// For one-stone reports, the stone movement code in stoneInvCode (field25) fetches the
		// attribute details. Each value is stored on the row under its attribute name lower-cased
		// with spaces removed, so "Stone Clarity" becomes "stoneclarity". Codes are compared as
		// ints.
		if (flagForOneStone) {
			for (Map<String, Object> map : list) {
				if (map.get("stoneInvCode") != null) {
					Long itemInvOwnCode = Long.parseLong(map.get("stoneInvCode").toString());
					itemInvOwnCodeList.add(itemInvOwnCode);
				}
			}
			List<Map<String, Object>> inventoryAttributeDetails = new ArrayList<>();
			inventoryAttributeDetails = inventoryDetailsService
					.getAttributeDetailsForGivenInvOwnCodeList(itemInvOwnCodeList, "", true);

			for (Map<String, Object> map2 : list) {
				String stoneAttr = "";
				if (!inventoryAttributeDetails.isEmpty()) {
					for (Map<String, Object> map3 : inventoryAttributeDetails) {
						if (map2.containsKey("stoneInvCode") && map2.get("stoneInvCode") != null) {
							int owncode = Integer.parseInt(map2.get("stoneInvCode").toString());
							int invMovCode = Integer.parseInt(map3.get("invMovCode").toString());
							if (owncode == invMovCode) {
								map2.put(map3.get("attrName").toString().replaceAll(" ", "").toLowerCase(),
										map3.get("attrValue"));
							}
						}
					}
				}
			}
		}
		// itemCodeList must be present. When it holds codes, attribute values from
		// getAttrAddedInResultForCriStkRpt are merged into the rows by itemInvOwnCode (field27).
		List<Integer> itemCodeList = (List) extraRequestParam.get("itemCodeList");
		if (itemCodeList.size() > 0) {
			List<Map<String, Object>> selectedAttr = getAttrAddedInResultForCriStkRpt(requestData);
			if (selectedAttr != null) {
				combineResult(selectedAttr, list);
			}
		}
		Map<String, Object> recordCount = new HashMap<>();
		long count = getRecordCount(reportID);
		recordCount.put("RecordsCount", count);
		list.add(recordCount);
		return list;
	}

	/**
	 * Counts every row stored under the report id; the HQL count comes back as a Long.
	 */
	private long getRecordCount(String reportID) {
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();
		hqlDayWiseQueryBuilder.append("SELECT count(ownCode)  AS count ").append(" from CriteriaSktRptResult ")
				.append(" where reportId=:reportID");
		Query hqlQuery = inventoryDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
		hqlQuery.setParameter("reportID", reportID);
		return (Long) hqlQuery.uniqueResult();
	}

	/**
	 * Builds a short label summary from the barcode model. It includes item and category names
	 * through getFieldValueFromEngine, purity and weights, and, for items valued per piece,
	 * packing quantity times rate (3 times 1500 gives 4500). An empty map is returned when the
	 * model has no inventory details.
	 */
	@Override
	public Map<String, Object> getLabelDetails(InventoryBarCodeModel inventoryBarCodeModel) {
		InventoryDetailsForBarCode invDetailsForBarCode = inventoryBarCodeModel.getInventoryDetailsForBarCode();
		Map<String, Object> resultMap = new HashMap<>();
		if (invDetailsForBarCode != null) {
			int valCalMethod = 0;
			if (invDetailsForBarCode.getItemMasterModel() != null) {
				valCalMethod = invDetailsForBarCode.getItemMasterModel().getValueCalculationMethod();
			}
			int itemCode = invDetailsForBarCode.getItemCode();
			Object itemName = inventoryMasterService.getFieldValueFromEngine(
					inventoryDataRepository.getTenantIdentity().getCompCode(),
					"ItemMaster", "name", itemCode);
			int categoryCode = invDetailsForBarCode.getCategoryCode();
			Object categoryName = inventoryMasterService.getFieldValueFromEngine(
					inventoryDataRepository.getTenantIdentity().getCompCode(),
					"CategoryMaster", "name", categoryCode);

			double purity = invDetailsForBarCode.getPurity();
			resultMap.put("itemName", itemName);
			resultMap.put("categoryName", categoryName);
			resultMap.put("purity", purity);
			resultMap.put("grWt", invDetailsForBarCode.getUnitQtyGross());
			resultMap.put("netWt", invDetailsForBarCode.getUnitQtyNet());
			if (valCalMethod == 1) {
				resultMap.put("itemAmount", invDetailsForBarCode.getPackingQty() * invDetailsForBarCode.getRate());
			}
		}
		return resultMap;
	}

	/**
	 * Compiles the format and stores it in GridFS first, then uploads the source file over FTP
	 * under criBasedstkRptPrinting. An IOException in that block removes the stored copy and
	 * returns false. Load and compile failures surface as the service's exception instead.
	 */
	@Override
	public boolean uploadCriStkRptPrintFormat(MultipartFile formatFile) {
		boolean upload = false;
		try {
			saveCompiledJapserFileToMongoDb(formatFile);
			upload = ftpClient.upload(formatFile, "criBasedstkRptPrinting", false);
		} catch (IOException e) {
			deleteExistingPrintingFormat(formatFile.getOriginalFilename());
			e.printStackTrace();
		}
		return upload;
	}

	/**
	 * Deletes GridFS files whose metadata match the current tenant, company and file name; the
	 * nested andOperator calls require all three.
	 */
	private void deleteExistingPrintingFormat(String fileName) {
		org.springframework.data.mongodb.core.query.Query deletequery = new org.springframework.data.mongodb.core.query.Query();
		deletequery.addCriteria(Criteria.where("metadata.tenantCode")
				.is(inventoryDataRepository.getTenantIdentity().getTenantCode()).andOperator(
						Criteria.where("metadata.compCode")
								.is(inventoryDataRepository.getTenantIdentity().getCompCode()).andOperator(
										Criteria.where("metadata.formatFileName")
												.is(fileName))));
		gridFsOperations.delete(deletequery);
	}

	/**
	 * Parses the JRXML and compiles it into memory. It then replaces any stored file of the same
	 * name for this tenant and company, storing the compiled bytes with tenantCode, compCode and
	 * formatFileName metadata. These are the keys getCompiledFileFromMongoDb and
	 * deleteExistingPrintingFormat search by. A compile error throws before anything is deleted.
	 */
	@Override
	public boolean saveCompiledJapserFileToMongoDb(MultipartFile file) throws IOException {
		JasperDesign jasperDesign = null;
		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		jasperDesign = getJasperDesign(file.getInputStream());

		if (jasperDesign != null) {
			OutputStream formatOpStream = new ByteArrayOutputStream();
			try {
				JasperCompileManager.compileReportToStream(jasperDesign, formatOpStream);
			} catch (Exception e) {
				e.printStackTrace();
				throw new AcmeException(
						"Error In File Compilation " + e.getMessage() + "");
			}
			ByteArrayOutputStream bos = (ByteArrayOutputStream) formatOpStream;
			bos.toByteArray();
			InputStream ip = new ByteArrayInputStream(bos.toByteArray());
			if (formatOpStream != null) {
				formatOpStream.close();
			}
			deleteExistingPrintingFormat(file.getOriginalFilename());
			DBObject metaData = new BasicDBObject();
			metaData.put("tenantCode", tenantcIdentity.getTenantCode());
			metaData.put("compCode", tenantcIdentity.getCompCode());
			metaData.put("formatFileName", file.getOriginalFilename());
			gridFsOperations.store(ip, file.getOriginalFilename(), metaData);
		}
		return true;
	}

	/**
	 * Loads the JRXML design; a JRException becomes the service's exception carrying the loader's
	 * message.
	 */
	private JasperDesign getJasperDesign(InputStream file) {
		JasperDesign jasperDesign = null;
		try {
			jasperDesign = JRXmlLoader.load(file);
		} catch (JRException e) {
			e.printStackTrace();
			throw new AcmeException("Error In File Loading " + e.getMessage() + "");
		}
		return jasperDesign;
	}

	/**
	 * Finds the compiled format stored for this tenant, company and file name, or null when none
	 * exists.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
	public GridFSDBFile getCompiledFileFromMongoDb(String formatFileName) {
		org.springframework.data.mongodb.core.query.Query query = new org.springframework.data.mongodb.core.query.Query();
		query.addCriteria(Criteria.where("metadata.tenantCode")
				.is(inventoryDataRepository.getTenantIdentity().getTenantCode())
				.andOperator(Criteria.where("metadata.compCode")
						.is(inventoryDataRepository.getTenantIdentity().getCompCode())
						.andOperator(Criteria.where("metadata.formatFileName").is(formatFileName))));
		GridFSDBFile file = gridFsOperations.findOne(query);
		return file;
	}

	/**
	 * Returns stones of open batches that still hold a balance, for the given labels and items,
	 * one row per stone movement. The two lists apply independently, so items [5, 6] with labels
	 * [10, 11] also match item 5 with label 11.
	 */
	@Override
	public List<Map<String, Object>> getDiamondAndColourStoneDetail(List<Integer> itemCodeList,
			List<Integer> labelNoList) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

		StringBuilder queryString = null;
		queryString = new StringBuilder().append(" SELECT i2.ownCode As ").append("stoneInvCode,")
				.append(" coalesce(i2.ownCode,0) AS ").append("owncode,").append("  coalesce(i2.itemCode,0) AS ")
				.append("itemCodeForStone,").append(" SUM(coalesce(i2.qtyInPacking,0)) AS ").append("stonePcs,")
				.append(" SUM(coalesce(i2.qtyInUnitGross,0)) AS ").append("stoneWt,")
				.append(" SUM(coalesce(i2.itemAmount,0)) AS ").append("stoneamount, ")
				.append(" coalesce(i2.rate,0) AS ").append("stoneRate, ").append(" coalesce(p.name,'') AS ")
				.append("stoneName, ").append("i.labelNo AS lblno,").append("i.itemCode AS itemCode, ")
				.append(" coalesce(c.name,'') AS ").append("stoneCategory ").append(" FROM  InventoryBatchstock i  ")
				.append(" LEFT JOIN LocationMaster l ON i.compCode= l.id.compCode")
				.append(" AND i.tenantCode = l.id.tenantCode")
				.append(" AND l.cancelFlag = 0 AND l.id.masterCode= i.locationCode")
				.append(" LEFT JOIN InventoryMovement i1").append(" ON i1.compCode = i.compCode")
				.append(" AND i1.tenantCode = i.tenantCode").append(" AND i1.ownCode = i.inventoryMovementOwnCode")
				.append(" AND i1.entryClubPosition = i.entryClubPosition").append(" LEFT JOIN InventoryMovement i2")
				.append(" ON i2.entryClubCode = i1.ownCode ").append(" AND i2.compCode = i.compCode")
				.append(" AND i2.tenantCode = i.tenantCode").append(" AND coalesce(i2.entryClubPosition,0) = 2")
				.append(" LEFT JOIN ItemMaster p ").append(" ON p.id.compCode = i2.compCode")
				.append(" AND p.id.tenantCode = i2.tenantCode").append(" AND p.id.masterCode = i2.itemCode ")
				.append(" LEFT JOIN CategoryMaster c ON i.compCode= c.id.compCode AND")
				.append(" i.tenantCode = c.id.tenantCode AND c.cancelFlag = 0 AND ")
				.append(" c.id.masterCode = i2.categoryCode")
				.append("  WHERE i.compCode =:compCode AND coalesce(i.isCompleteFlag,0) = 0")
				.append(" AND i.labelNo IN (:labelNoList) AND coalesce(i.entryClubPosition,0) = 1")
				.append(" AND (coalesce(i.balQtyInPacking,0) > 0 OR coalesce(i.balQtyInUnitNet,0) > 0 ")
				.append(" OR coalesce(i.balQtyInUnitGross,0) > 0 )")
				.append(" and i.tenantCode=:tenantCode and i.itemCode IN (:itemCodeList) Group by i2.ownCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("labelNoList", labelNoList);
		hqlQuery.setParameterList("itemCodeList", itemCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();

		// A single row without a stone item means the labels carry no stones
		if (reportResult.size() == 1) {
			int itemCodeForStone = Integer.parseInt(reportResult.get(0).get("itemCodeForStone").toString());
			if (itemCodeForStone == 0) {

				List<Map<String, Object>> reportResult1 = new ArrayList<Map<String, Object>>();

				return reportResult1;
			}
		}

		return reportResult;
	}

	/**
	 * Returns the product groups that have a labelling-image format file name, with that name as
	 * formatFileName.
	 */
	@Override
	public List<Map<String, Object>> getPrintingFormatFileListData() {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT name AS itemGrpName,id.masterCode AS itemGrpCode,printingFileForLabelingImgs AS formatFileName  FROM ItemClassificationGroup  WHERE printingFileForLabelingImgs!=''  AND id.tenantCode=:tenantCode AND id.compCode=:compCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		return reportResult;
	}

	/**
	 * Returns the location's branch code, or 0 when the location is not found. The query runs
	 * twice when a row exists.
	 */
	private int getbrancode(int locationCode) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT branchCode  as branchCode from LocationMaster  WHERE id.masterCode=:locationCode  AND id.tenantCode=:tenantCode AND id.compCode=:compCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("locationCode", locationCode);
		int branchCode = 0;
		if (hqlQuery.uniqueResult() != null)
			branchCode = (Integer) hqlQuery.uniqueResult();
		return branchCode;

	}

	/**
	 * Clears the group's format file name with one HQL update; the compiled file in GridFS is not
	 * touched here.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void deletePrintingFormatFile(int masterCode) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" UPDATE ItemClassificationGroup  SET printingFileForLabelingImgs=''  WHERE id.masterCode=:masterCode  and id.compCode=:compCode and id.tenantCode=:tenantCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("masterCode", masterCode);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException(" CanNot UpDate labeling  :-" + ex);
		}
	}

	/**
	 * Returns format file names for the given group codes as code and fileName pairs.
	 */
	@Override
	public List<Map<String, Object>> getPrintingFormatFileName(List<Integer> masterCodeList) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		queryString = new StringBuilder()
				.append(" SELECT id.masterCode AS code,printingFileForLabelingImgs AS fileName  FROM ItemClassificationGroup  WHERE id.masterCode IN (:masterCodeList) AND id.compCode=:compCode AND id.tenantCode=:tenantCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("masterCodeList", masterCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		return reportResult;

	}

	/**
	 * Criteria-report counterpart of getAttributesAddedInResult. It builds one left join per
	 * selected attribute, bound from that entry's itemCode key as the attribute code, and selects
	 * the values as attr0, attr1 and so on for open batches of the listed items. Rows are keyed by
	 * itemInvOwnCode for combineResult. Returns null without selectedAttr.
	 */
	public List<Map<String, Object>> getAttrAddedInResultForCriStkRpt(RequestData requestData) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		if (requestData == null)
			throw new AcmeException("Data not received for generating report.");
		Map<String, Object> extraRequestParams = requestData.getParams();

		int isProductGrp = 0;
		if (extraRequestParams.containsKey("productFlag"))
			isProductGrp = Integer.parseInt(extraRequestParams.get("productFlag").toString());

		if (extraRequestParams.containsKey("selectedAttr")) {
			List<Map<String, Object>> selectedAttr = (List<Map<String, Object>>) extraRequestParams.get("selectedAttr");
			List<Integer> itemCodeList = (List<Integer>) extraRequestParams.get("itemCodeList");
			boolean flagForLocation = (boolean) extraRequestParams.get("flagForLocation");
			List<Integer> locationCodeList = (List<Integer>) extraRequestParams.get("locationCodeList");
			String locationClause = "";
			// Locations are limited to the child lists of locationCodeList unless flagForLocation
			// is true or the list is empty; the binding below applies the same test.
			if (!flagForLocation && !locationCodeList.isEmpty()) {
				locationClause = " AND i.locationCode In (:locationCodeList) ";
			}
			String joinClause = "";
			String selectOption = "";
			// One joined attribute row and one selected column per requested attribute
			for (int i = 0; i <= selectedAttr.size() - 1; i++) {
				joinClause = joinClause + " Left JOIN InventoryMovementSub c" + i + " ON i.compCode = c" + i
						+ ".compCode AND i.tenantCode = c" + i + ".tenantCode AND i.inventoryMovementOwnCode = c" + i
						+ ".id.inventoryMovementOwnCode  AND c" + i + ".id.attributeCode = :attrCode" + i
						+ " And c" + i + ".id.finYearCode = i.finYearCode";
				selectOption = selectOption + ",coalesce(c" + i + ".attributeValue,'') as attr" + i;
			}
			StringBuilder queryString = null;
			queryString = new StringBuilder().append(" SELECT coalesce(i.inventoryMovementOwnCode,0) As ")
					.append("itemInvOwnCode" + selectOption).append(" FROM  InventoryBatchstock i  " + joinClause)
					.append(" WHERE i.compCode =:compCode AND coalesce(i.isCompleteFlag,0) = 0 ").append(locationClause)
					.append(" AND i.itemCode IN(:itemCodeList) ").append(" and i.tenantCode=:tenantCode  ")
					.append(" GROUP BY i.ownCode ").append(" Order by i.labelNo");
			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
			hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
			for (int i = 0; i <= selectedAttr.size() - 1; i++) {
				hqlQuery.setParameter("attrCode" + i, selectedAttr.get(i).get("itemCode"));
			}
			if (!flagForLocation && !locationCodeList.isEmpty()) {
				List<Integer> subLocationCodesList = new ArrayList<Integer>();
				for (Integer locCode : locationCodeList) {
					subLocationCodesList.addAll(inventoryMasterService.getChildList(locCode.intValue(),
							"com.acme.inventory.core.persistence.document.LocationMaster", false));
				}
				hqlQuery.setParameterList("locationCodeList", subLocationCodesList);
			}
			hqlQuery.setParameterList("itemCodeList", itemCodeList);
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> reportResult = hqlQuery.list();
			return reportResult;
		}
		return null;
	}
}
