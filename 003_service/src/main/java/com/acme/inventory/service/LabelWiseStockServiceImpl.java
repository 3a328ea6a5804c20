package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.core.utility.ListUtilities;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.FTPFileSender;
import com.acme.common.service.VoucherTypeService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.ItemMasterModel;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.gridfs.GridFsOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {

	private InventoryDataRepository inventoryDataRepository;
	private DateUtility dateUtility;
	private VoucherTypeService voucherTypeService;
	private InventoryMasterService inventoryMasterService;
	private MetalRateSettingService metalRateSettingService;

	@Autowired
	private TenantIdentity tenantIdentity;
	@Autowired
	private ListUtilities listUtility;
	@Autowired
	private FTPFileSender ftpClient;
	@Autowired
	private GridFsOperations gridFsOperations;
	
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

	Map<String, Object> purityMap = new HashMap<>();

	/**
	 * Looks up the master code of the attribute named "Size" for the current company and tenant,
	 * returning 0 when there is none. Hibernate's uniqueResult throws if more than one row
	 * matches.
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

		if (!(hqlQuery.uniqueResult() == null || hqlQuery.uniqueResult().toString().isEmpty())) {
			Object masterCode = hqlQuery.uniqueResult();
			attributeCode = Integer.parseInt(masterCode.toString());
		} else {
			attributeCode = 0;
		}
		return attributeCode;
	}

	/**
	 * REQUIRES_NEW suspends any caller transaction. The procedure rows and the report inserts
	 * commit or roll back on their own, and any exception rolls them back.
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

		// Every later step reads the request parameters, so a missing request is refused at once.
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

		Map<String, Object> extraRequestParams = requestData.getParams();

		// productFlag, showStockFor and entryMode are cast directly and must arrive as Integer
		// values; isLabelAsOnDate is parsed and accepts text too.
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
		// The one-stone options are honoured only for report runs.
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

		// The value of each stone attribute is copied into the selected attribute whose stnCode
		// equals its attributeCode, changing the request's own maps. stoneAttributes must hold at
		// least one entry.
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

		if (flagForOneStone && reportID != null) {
			selectedStoneAtr = new StringBuilder();

			selectedStoneAtr.append(" " + " AND i2.itemCode =" + Integer.parseInt(extraRequestParams.get("stoneCode").toString()));

			List<Map<String, Object>> stoneAttributeFilters = (List<Map<String, Object>>) extraRequestParams.get("stoneAttributes");

			BigDecimal stoneFromWt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneFromWt").toString());
			BigDecimal stoneToWt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneToWt").toString());

			BigDecimal stoneFromAmt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneFromAmt").toString());
			BigDecimal stoneToAmt = new BigDecimal(stoneAttributeFilters.get(0).get("stoneToAmt").toString());

			// A range applies only when at least one bound is non-zero and from is not above to. A
			// reversed pair such as 5 to 2 is ignored without error, and 0 to 5 filters from zero.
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

		if (reportID != null && !flagForCriteriaStkRpt) {

			boolean isAmtChecked = (boolean) extraRequestParams.get("isAmtChecked");
			boolean isWtChecked = (boolean) extraRequestParams.get("isWtChecked");
			boolean isPcsChecked = (boolean) extraRequestParams.get("isPcsChecked");

			selectedStoneAttrClause = new StringBuilder();

			// Field20 to field22 hold weight, amount and pieces in that order. The insert column
			// list below must name them in the same order and under the same flags, or the values
			// land in the wrong columns.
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

		// As-on-date and product-wide runs skip the balance filter. Show-stock-for 1 keeps only
		// positive balances. Other values keep any non-zero balance, negatives included. Entry
		// mode 1 checks pieces, 2 checks net or gross weight, and anything else checks all three.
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

		// Locations, label, order and item filters apply only to ad-hoc runs.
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
			// Mode 3 also keeps out voucher type 8 'RNG' rows with transaction type 2, even when
			// they have no label number.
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

			if (itemCodeTotal > 0) {
				itemClause = " and i.itemCode =:itemCode ";
			} else {
				if (productFlag == 1) {
					itemClause = " and p1.groupCode in (:groupList) ";
				} else {
					itemClause = " and i.itemCode =:itemCode ";
				}
			}

			// The filter uses the codes returned by getChildList, not the selected code alone.
			if (!(locationCode == 0)) {
				locationCodesList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
				locationString = " AND i.locationCode In (:locationCodesList)";
			}

		}

		String agefromOrgLableDate = "";
		if (locationCode == 0) {
			agefromOrgLableDate = " coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) AS  ageorglbldate , ";
		} else {
			agefromOrgLableDate = " coalesce(DATEDIFF(NOW(),labelingBatch.stockInDate),0) AS ageorglbldate , ";
		}

		if (reportID == null && extraRequestParams.containsKey("itemCode")) {
			itemCode = Integer.parseInt(extraRequestParams.get("itemCode").toString());

		}

		// In report mode only the first product code is used, so the list must not be empty.
		if (reportID != null && extraRequestParams.containsKey("productCodeList")) {
			List<Integer> productCodeList = new ArrayList<>();
			productCodeList = (List<Integer>) extraRequestParams.get("productCodeList");
			itemCode = productCodeList.get(0);
		}

		// metalRateFlag is required on every call; a missing key fails on toString.
		int metalFlag = Integer.parseInt(extraRequestParams.get("metalRateFlag").toString());
		String dailyMetalRate = "";
		String branchString = "";
		String itemAmoutCal = "";
		String labourChargesClause = "";
		LocalDate todayDate = dateUtility.getLocalDate();
		String purity = "";

		// These are the fallbacks when no metal-rate valuation applies. Labour uses the first
		// positive rate among b1, L1 and i5, rounded to 2 places.
		itemAmoutCal = " COALESCE(i1.itemAmount+i1.clubbedServiceChargesAmount+i1.clubbedItemAmount , 0.000)";
		labourChargesClause = "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN i.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN i.BalQtyInUnitGross "
				+ "   WHEN i5.valuecalculationmethod=4 THEN 1 ELSE i.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) ";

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

		// With no location, branch 0 is used for the metal rate instance lookup.
		int branchCode = 0;
		if (locationCode == 0) {
			branchCode = 0;
		} else {
			branchCode = getbrancode(locationCode);
		}
		// Rate method 2 items show today's sale rate; all others show the movement's own rate.
		rateClause = " (CASE WHEN p1.valueCalculationMethod=2 And p1.rateCalcMethod = 2 THEN COALESCE(dmr.saleRate, 0) ELSE i1.rate END) As rate";
		maxInstanceCode = metalRateSettingService.getMaxInstanceCode(branchCode, false, false, true);
		// With metal flag 1 the rate row must match the label's branch; otherwise the branch 0 row
		// is used. Item type 1 matches on the label's purity; other types use purity 1.
		dailyMetalRate = " LEFT JOIN daily_metal_rate dmr ON dmr.tenantCode=i.tenantCode AND dmr.compCode =i.compCode  AND dmr.instanceCode=:maxInstanceCode AND dmr.date=:todayDate  AND dmr.itemType=:itemType";
		if (itemType == 1) {
			purity = " AND  dmr.purity=i.purity";
		} else {
			purity = " AND  dmr.purity=1";
		}

		if (metalFlag == 1) {
			branchString = " AND dmr.branchCode =l.branchCode ";
		} else {
			branchString = " AND dmr.branchCode =0 ";
		}

		// Rate times pieces, where the pieces come from the snapshot, the labelled quantity or the
		// live balance. For example, a rate of 250 on 4 pcs gives 1000.
		String itemAmount = "";
		if (isLabelAsOnDate == 1) {
			itemAmount = " (i1.rate * lda.balQtyInPacking) ";
		} else if (labelNo == 2) {
			itemAmount = "(i1.rate * ((i1.qtyInPacking+i1.breakPackingQty)))";
		} else {
			itemAmount = " (i1.rate * i.BalQtyInPacking )";
		}

		// The metal-rate valuation applies only to item types 1 to 3, and only when the whole
		// product group is reported or the item itself uses value method 2 with rate method 2. The
		// total is ROUND(metal qty × dmr.saleRate + labour + wastage qty × saleRate +
		// clubbedItemAmount, 3). For example, 10 g net at a sale rate of 5000, labour of 300, 8%
		// wastage giving 0.8 g, and stones of 200 give 50000 + 300 + 4000 + 200 = 54500.
		if ((itemType == 1 || itemType == 2 || itemType == 3) && (productFlag == 1 || (valCalMethod == 2 && rateCalMethod == 2)) && rateSetting.equals("1")) {

			if (isLabelAsOnDate == 1) {
				// On an as-on-date run, the quantities come from the lda snapshot rows, not from
				// the live batch balance. For wastage method 3, pieces × 100 × rate / 100 reduces
				// to pieces × rate. For example, 2 pcs at a rate of 5 gives 10.
				itemAmoutCal = " (CASE WHEN (p1.valueCalculationMethod = 2 AND p1.rateCalcMethod = 2) "
						+ "  THEN ROUND((( (CASE WHEN p1.CalculateValueOn=1 THEN   COALESCE(lda.balQtyInUnitGross, 0) ELSE COALESCE(lda.balQtyInUnitNet, 0) END )* COALESCE(dmr.saleRate, 0)) + "
						+ "   COALESCE(ROUND((CASE WHEN i5.valuecalculationmethod=3 THEN lda.BalQtyInPacking  WHEN i5.valuecalculationMethod=2 THEN lda.BalQtyInUnitGross   "
						+ " WHEN i5.valuecalculationmethod=4 THEN 1 ELSE lda.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.labourRate,0) > 0 THEN b1.labourRate WHEN COALESCE(L1.labourRate,0) > 0 THEN L1.labourRate ELSE i5.rate END),2),0) +  "
						+ "  COALESCE(ROUND((CASE WHEN i3.valuecalculationmethod=3 THEN (lda.BalQtyInPacking*100 ) WHEN i3.valuecalculationMethod=2 THEN lda.BalQtyInUnitGross   "
						+ " WHEN i3.valuecalculationmethod=4 THEN 1 ELSE lda.BalQtyInUnitNet END) *    (CASE WHEN COALESCE(b1.wastageRate,0) > 0 THEN b1.wastageRate WHEN COALESCE(s1.wastageRate,0) > 0 THEN s1.wastageRate ELSE i3.rate END)/100,3),0) "
						+ "   * COALESCE(dmr.saleRate, 0) + COALESCE(i1.clubbedItemAmount, 0)  " + " ),3) "
						+ "ELSE  (CASE WHEN (p1.valueCalculationMethod =1)  " + " THEN " + itemAmount + " ELSE COALESCE(i1.itemAmount + i1.clubbedServiceChargesAmount + i1.clubbedItemAmount, 0.000) END)"
						+ "END) ";
				if (labourTypeSetting.equals("1")) {

					labourTypeClause = " ON L1.compCode = c.compCode AND L1.tenantCode = c.tenantCode " + "AND c.labourTypeCode = L1.masterCode ";
					wastageClause = " ON c.compCode = s1.compCode AND c.tenantCode = s1.tenantCode AND c.labourTypeCode = s1.masterCode ";
					// With a label-type labour setting, rates are taken from the first non-null of
					// b1, L1 and i5, so a zero branch rate still wins. The default formula above
					// skips rates that are not positive. Calc-on 5 and 6 charge a percentage of
					// metal value. For example, 10 g × 5000 / 100 = 500, and 500 × a rate of 2
					// gives 1000, which is 2% of 50000.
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
				if (labelNo == 2) {
					// With labelNo 2, quantities are the original movement quantity plus the
					// broken quantity, so labels are valued at their labelled size rather than at
					// the remaining balance.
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

		if (rateSetting.equals("2")) {

			// A standard purity rate is fetched only for item type 1 with setting "1" or "3", or
			// for type 2 with setting "2" or "3". Every other combination leaves it at ZERO.
			if (itemType == 1 && (itemTypeSetting.equals("1") || itemTypeSetting.equals("3"))) {
				standardPurity = getStandardPurityRateForDate(branchCode, LocalDate.now(), itemType, maxInstanceCode);
			} else if (itemType == 2 && (itemTypeSetting.equals("2") || itemTypeSetting.equals("3"))) {
				standardPurity = getStandardPurityRateForDate(branchCode, LocalDate.now(), itemType, maxInstanceCode);
			}

			// Same shapes as the rateSetting "1" formulas. The metal part still uses dmr.saleRate,
			// but the wastage weight is priced at the :standardPurity rate. When that rate stayed
			// zero, the wastage adds nothing.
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

		// This must run after the rate-setting blocks. For value method 1 it discards whatever
		// metal-rate formula was built above and values the label as rate times pieces, which also
		// removes :standardPurity from the SQL.
		if (valCalMethod == 1) {

			if (isLabelAsOnDate == 1) {
				itemAmoutCal = " (i1.rate * lda.balQtyInPacking) ";
			} else if (labelNo == 2) {
				itemAmoutCal = "(i1.rate * ((i1.qtyInPacking+i1.breakPackingQty)))";
			} else {
				itemAmoutCal = " (i1.rate * i.BalQtyInPacking )";
			}

		}

		// In product mode the procedure receives item 0 and the group list in place of a single
		// item.
		if (productFlag == 1) {
			groupList = inventoryMasterService.getChildList(itemCode, "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
			itemCodelblasOn = 0;
		} else {
			itemCodelblasOn = itemCode;
		}

		String checkFlag = "";
		// The stored procedure must fill labels_ason_date before the main query runs. The query
		// joins lda and keeps only rows whose reportId equals this id. The id is the current epoch
		// milliseconds plus a random int, plus 1. The date stays null when labelDate is absent.
		if (isLabelAsOnDate == 1) {

			if (extraRequestParams.containsKey("labelDate")) {
				date = dateUtility.getLocalDateFormattedString(extraRequestParams.get("labelDate").toString());
			}

			Date date1 = new Date();
			Random rn = new Random();
			long reportID1 = date1.getTime() + rn.nextInt();
			reportID1 = reportID1 + 1;
			id = reportID1;

			executeProcedure(date, reportID1, groupList, itemCodelblasOn, locationCodesList);

			joinParam = " JOIN labels_ason_date lda on  lda.compCode=i.compCode and lda.ownCode= i.ownCode and lda.tenantCode=i.tenantCode ";
			whereclasuelabel = "  and lda.reportId=:id ";
			qtyinPacking = " Round(coalesce(lda.balQtyInPacking,0),0) ";
			qtyInGross = " coalesce(lda.balQtyInUnitGross,0) ";
			qtyInNet = " coalesce(lda.balQtyInUnitNet,0) ";
			qtyInFine = "Round(coalesce(lda.balQtyInUnitFine,0),3) ";
		} else {
			// Fine weight is scaled by the share of net weight still in balance. For example, 9.16
			// fine on 10 g net with 5 g left gives 4.58.
			if (labelNo == 2) {
				qtyinPacking = " (i1.qtyInPacking+i1.breakPackingQty) ";
				qtyInGross = " (i1.qtyInUnitGross + i1.breakQtyInUnitGross) ";
				qtyInNet = " (i1.qtyInUnitNet+i1.breakQtyInUnitNet) ";
				qtyInFine = " Round(coalesce(i1.qtyInUnitFine*i.balQtyInUnitNet/i1.qtyInUnitNet,0),3)";
			} else {
				qtyinPacking = " Round(coalesce(i.balQtyInPacking,0),0) ";
				qtyInGross = " coalesce(i.balQtyInUnitGross,0) ";
				qtyInNet = " coalesce(i.balQtyInUnitNet,0) ";
				// Only the live-balance view restricts to batches whose isCompleteFlag is 0 or
				// null.
				checkFlag = " AND coalesce(i.isCompleteFlag,0) = 0 ";
				qtyInFine = " Round(coalesce(i1.qtyInUnitFine*i.balQtyInUnitNet/i1.qtyInUnitNet,0),3)";
			}
		}

		if (reportID == null && extraRequestParams.containsKey("filterListServer")) {
			List<Map<String, Object>> filterList = (List<Map<String, Object>>) extraRequestParams.get("filterListServer");
			if (!filterList.isEmpty()) {

				// getFilterJoin receives the final amount expression, so it has to run after all
				// valuation branches.
				whereClause = getFilterJoin(requestData, itemAmoutCal);
				havingClause = getHavingClause(requestData);
				attributeJoins = getAttributeJoins(requestData);
				pickListTypeWhereClause = getPickListTypeWhereClause(requestData);
			}
		}

		if (reportID != null) {

			itemAmtClause = new StringBuilder();

			BigDecimal itemAmtFrom = new BigDecimal(extraRequestParams.get("itemAmtFrom").toString());
			BigDecimal itemAmtTo = new BigDecimal(extraRequestParams.get("itemAmtTo").toString());

			// The same rule as the stone ranges applies. Both bounds must be present in the
			// request, because a missing key fails on toString.
			if (itemAmtFrom.compareTo(BigDecimal.ZERO) != 0 || itemAmtTo.compareTo(BigDecimal.ZERO) != 0) {

				if (itemAmtFrom.compareTo(itemAmtTo) == -1 || itemAmtFrom.compareTo(itemAmtTo) == 0) {

					// The range is tested against the full item amount expression, so this must
					// come after itemAmoutCal is final, including the valCalMethod override.
					itemAmtClause.append(getWhere(itemAmoutCal, extraRequestParams.get("itemAmtFrom").toString(), extraRequestParams.get("itemAmtTo").toString()));

				}
			}

		}

		int size = getAttributeCode();
		String wtRangeColClause = "";
		String setItemCodeBarcode = "";
		String wtRangeValue = "";
		String setItemCodeBarcodeValue = "";

		// Only the first weightrange column is used. The join matches on the balance net weight
		// falling inside wtFrom to wtTo.
		for (Map<String, Object> map : selectedColumnsList) {
			String columnName = map.get("columnName").toString();

			if (columnName.equalsIgnoreCase("weightrange")) {
				wtRangeColClause = " LEFT JOIN weightrange w1 ON i.itemCode = w1.itemCode  AND i.compCode = w1.compCode AND i.tenantCode = w1.tenantCode "
						+ " AND w1.cancelFlag =0 " + " AND i.balQtyInUnitNet between w1.wtFrom and w1.wtTo";

				wtRangeValue = " concat(w1.wtFrom,'-',w1.wtTo) as weightrange,";
				break;
			}

		}

		// With labour type setting "1", the rate blocks above already join L1 and s1 through the
		// category's labourTypeCode. Otherwise both are joined on the categoryCode of the i5 and
		// i3 rows.
		if (!labourTypeSetting.equals("1")) {
			
			labourTypeClause = " ON L1.compCode = i5.compCode AND L1.tenantCode = i5.tenantCode " + "AND i5.categoryCode = L1.masterCode ";
			wastageClause = " ON s1.compCode = i3.compCode AND s1.tenantCode = i3.tenantCode AND i3.categoryCode = s1.masterCode ";
		}
		
		
		for (Map<String, Object> map : selectedColumnsList) {
			String setItemCodeBarcode1 = map.get("columnName").toString();

			if (setItemCodeBarcode1.equalsIgnoreCase("setitembarcode")) {
				setItemCodeBarcode = " LEFT JOIN item_master pi1 " + " ON pi1.compCode = i1.compCode AND pi1.tenantCode = i1.tenantCode AND pi1.masterCode = i1.setItemCode ";
				setItemCodeBarcodeValue = "(Case When i1.setNo >0 THEN CONCAT(pi1.entryCode,i1.setNo) Else '' END) as setitembarcode ,";

				break;
			}

		}

		StringBuilder labelWiseStkRptSelectClause = new StringBuilder();

		// The select list is built for ad-hoc runs and for criteria report reads. Report runs
		// without the criteria flag use the insert-select instead.
		if ((reportID == null && !flagForCriteriaStkRpt)
		|| (reportID != null && flagForCriteriaStkRpt)) {
			labelWiseStkRptSelectClause.append(" SELECT coalesce(i.inventoryMovementOwnCode,0) As itemInvOwnCode ,  coalesce(i.ownCode,0) AS owncode , p1.masterCode AS itemCode,  i.entryClubPosition AS entryClubPosition,  coalesce(concat(i1.voucherSeries,'-',i1.voucherNo),'') AS docno , ").append(itemAmoutCal).append(" AS itemamt , ");
			
			if (flagForOneStone && reportID != null) {
				labelWiseStkRptSelectClause.append(selectedStoneAttrClause);
			}
		
			// Unlabelled batches show their batch description as the barcode.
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

			// The size column relies on the ims join, which only ad-hoc runs add.
			if (reportID == null) {
				labelWiseStkRptSelectClause.append(" ims.attributeValue as size, ");
			}
			labelWiseStkRptSelectClause.append(setItemCodeBarcodeValue).append(" coalesce(i31.docNo ,'') AS karagirjamalotno ,  coalesce(concat(i21.voucherSeries,'-',i21.voucherNo),'') AS lotno  ");
			
		}
		
		long rptID = 0;
		Date date1 = new Date();
		if (rptID == 0) {
			rptID = date1.getTime();
		}

		// Rows inserted by this run carry this key, for example "CurrentLabelWiseRpt1234", and the
		// caller receives it back.
		String reportID1 = "CurrentLabelWiseRpt" + rptID;

		StringBuilder criteriaWiseRptInsertClause = new StringBuilder();

		if (reportID != null && !flagForCriteriaStkRpt) {

			boolean isAmtChecked = (boolean) extraRequestParams.get("isAmtChecked");
			boolean isWtChecked = (boolean) extraRequestParams.get("isWtChecked");
			boolean isPcsChecked = (boolean) extraRequestParams.get("isPcsChecked");

			criteriaWiseRptInsertClause.append(" INSERT INTO criteria_Skt_rpt_result(reportId,compCode,tenantCode,field1,field2,field3,field4,field5,field6,field7,")
			.append(" field8,field9,field10,field11,field12,field13,field14,field15,field16,field17,field18,field19,");

			// Must match the order and flags of the stone select clause, which is appended right
			// after field19.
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
			
			criteriaWiseRptInsertClause.append(" coalesce(p1.name,'') as field24,i2.ownCode as field25,p1.masterCode AS field26,coalesce(i.inventoryMovementOwnCode,0) AS field27 ");
			criteriaWiseRptInsertClause.append(" ,coalesce(lm2.name,'') as field28,coalesce(DATEDIFF(NOW(),i1.stockInDate),0) AS field29,concat(coalesce(i1.voucherSeries,''),'-',coalesce(i1.voucherNo,0)) AS field30,coalesce(i.balQtyInUnitFine,0) AS field31, ");
			criteriaWiseRptInsertClause.append(" i1.documentDate as field32,labelingBatch.stockInDate as field33,(case when c.labourTypeCode >0  then (CASE WHEN COALESCE(b1.wastageRate, 0)=0 THEN COALESCE(s1.wastageRate, 0) ELSE COALESCE(b1.wastageRate, 0) END)  else coalesce(c.wastageRate,0) End) AS field34, ");
			criteriaWiseRptInsertClause.append(" coalesce(i1.orderNo,0) AS field35, MAX(coalesce(i3.rate,0)) AS field36, Round( SUM(Case When coalesce(p.itemSubTypeCode,0)=5 then ") 
			.append(" coalesce(i2.qtyInPacking,0) Else 0 End),0) AS field37,coalesce(i1.clubbedItemAmount,0) AS field38,coalesce(i1.clubbedItemQtyInUnit,0) AS field39, coalesce(sp.name,'') as field40,COALESCE(p1.groupName, '') AS field54 ,COALESCE(CONCAT(i21.voucherSeries,'-',i21.voucherNo),'') AS field55 ,SUM(COALESCE(i3.qtyInUnitNet, 0)) AS field56 ");
		}
		
		StringBuilder queryString = null;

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
		
		// The stone code and the weight and amount ranges are appended straight after the i2
		// join's ON conditions, so they narrow which stone rows join. They do not remove labels: a
		// label with no matching stone still appears, with null stone columns. Moving this below
		// another JOIN would attach the conditions to the wrong join.
		if (flagForOneStone && reportID != null) {
			queryString.append(selectedStoneAtr);
		}
		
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
			queryString.append(" LEFT JOIN inventory_movement_sub ims ON  ims.attributeCode=:size "
			+ " AND i1.compCode = ims.compCode "
			+ " AND i1.tenantCode = ims.tenantCode "
			+ " AND i1.finYearCode = ims.finYearCode "
			+ " AND ims.inventoryMovementOwnCode=i1.ownCode ");
		}
		queryString.append(" LEFT JOIN inventory_movement i12  ON  i1.inventoryReferenceCode=i12.ownCode  AND i1.compCode = i12.compCode  AND i1.finYearCode = i12.finYearCode  AND i1.tenantCode = i12.tenantCode ")
				.append(dailyMetalRate)
				.append(purity)
				.append(branchString);
		
		// The join together with the reportID filter limits report runs to batches recorded under
		// that report.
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
		// Only position 1 rows are labels. Positions 2, 3 and 4 are joined as the i2, i3, i5, i6
		// and i4 detail rows.
		queryString.append(labelClause + "  AND coalesce(i.entryClubPosition,0) = 1 ");
		queryString.append(" and i.tenantCode=:tenantCode ");
		queryString.append(" " + balFilterClause);
		// item group filter
		if (reportID == null) {
			queryString.append(itemClause).append(locationString).append(" " + pickListTypeWhereClause + " ").append(whereClause).append(showOrderFilter).append(labelNoFilter).append(orderDeliveryFilter).append(whereclasuelabel);

		}

		if (reportID != null) {
			queryString.append(itemAmtClause);
		}

		// In one-stone mode there is one row per stone movement; otherwise there is one per batch,
		// with stone columns summed.
		if (flagForOneStone && reportID != null) {
			queryString.append(" GROUP BY i2.ownCode" + havingClause + "  ");
		} else {
			queryString.append(" GROUP BY i.ownCode " + havingClause + "  ");
		}

		queryString.append(" Order by i.labelNo");

		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameter("cancelFlag", false);

		// The :standardPurity placeholder only survives in the SQL when rateSetting is "2" and
		// valCalMethod is not 1, because the valCalMethod 1 override replaces every amount
		// expression that contains it. Keep this condition in step with those blocks, since
		// binding a name the query lacks, or leaving one unbound, makes Hibernate reject the
		// query.
		if (valCalMethod != 1) {
			if (rateSetting.equals("2")) {
				hqlQuery.setParameter("standardPurity", standardPurity);
			}
		}

		// Pairs with the lda.reportId filter added for as-on-date runs.
		if (isLabelAsOnDate == 1) {
			hqlQuery.setParameter("id", id);
		}

		// locationCode can only be non-zero on the ad-hoc path, which is also the only path that
		// adds the locationCodesList filter.
		if (!(locationCode == 0)) {
			hqlQuery.setParameterList("locationCodesList", locationCodesList);
		}
		if (reportID != null) {
			hqlQuery.setParameter("reportID", reportID);
		}
		// This mirrors the itemClause choice: a positive itemCodeTotal overrides the item, and
		// product mode binds the group list instead of :itemCode.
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

		// These three placeholders appear in every query because the daily_metal_rate join is
		// always appended, so they are bound unconditionally.
		hqlQuery.setParameter("maxInstanceCode", maxInstanceCode);
		hqlQuery.setParameter("todayDate", todayDate);
		hqlQuery.setParameter("itemType", itemType);

		// :size exists only in the ims join, which is added only when no reportID is given.
		if (reportID == null) {
			hqlQuery.setParameter("size", size);
		}

		List<Map<String, Object>> reportResult = new ArrayList<Map<String, Object>>();

		// The insert path returns only the generated key. A failure is rethrown, which rolls back
		// this method's own transaction.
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
			
			// Map keys are the SQL aliases, so renaming an alias changes what callers read.
			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			reportResult = hqlQuery.list();
			
			List<Map<String, Object>> selectedAttr = getAttributesAddedInResult(requestData);
			
			// Chosen attributes are merged into the rows only when getAttributesAddedInResult
			// returns a list.
			if (selectedAttr != null) {
				List<Map<String, Object>> finalResult = combineResult(selectedAttr, reportResult);
				return finalResult;
			}
		
		}

		return reportResult;
	}
}
