package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.Effect;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.ItemType;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryLabelno;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.data.model.CacheIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.data.repository.InventoryRepository;
import com.acme.inventory.service.inventorymasterservice.CheckLabelNoLimitService;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.InventoryAttributeDetails;
import com.acme.inventory.service.model.InventoryClubbedItemDetails;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.InventoryItemDetails;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no state beyond the injected collaborators. Tenant-scoped values are read from the tenant
 * identity on each call, not kept in fields.
 */
@Service
public class InventoryServiceImpl extends BaseTransactionServiceForInventory implements InventoryService {

	/**
	 * Source of the raw label counter that generateLabelNo reads before applying limits.
	 */
	@SuppressWarnings("unused")
	private InventoryRepository inventoryRepository;
	/**
	 * Creates every Criteria and Query in this class and supplies the tenant identity, whose
	 * compCode, tenantCode and firm financial year filter nearly all of them.
	 */
	private InventoryDataRepository inventoryDataRepository;
	private InventoryMasterService inventoryMasterService;
	private InventoryDetailsService inventoryDetailsService;
	private InventoryApis inventoryApis;
	private CustomMessageSource customMessageSource;

	private CommonDataRepository commonDataRepository;
	private DateUtility dateUtility;
	/**
	 * Returns the per-item bottom and upper label limits that checkLableNoLimitAndGenerateLabelNo
	 * applies.
	 */
	private CheckLabelNoLimitService checkLabelNoLimitService;
	/**
	 * Used at the end of updateRecordsFromInventoryMovement to post batches for the inward rows
	 * the rewrite creates.
	 */
	private MaintainBatchService maintainBatchService;
	/**
	 * Supplies the standard purity rate that getInventoryItemDetails turns into a making slab
	 * labour rate.
	 */
	private LabelWiseStockService labelWiseStockService;

	/**
	 * Spring injects all eleven collaborators through this constructor, and each field is assigned
	 * here and nowhere else.
	 */
	@Autowired
	public InventoryServiceImpl(InventoryRepository inventoryRepository, InventoryDataRepository inventoryDataRepository,
			InventoryMasterService inventoryMasterService,
			InventoryDetailsService inventoryDetailsService,
			InventoryApis inventoryApis, CustomMessageSource customMessageSource,
			CommonDataRepository commonDataRepository, DateUtility dateUtility,
			CheckLabelNoLimitService checkLabelNoLimitService, MaintainBatchService maintainBatchService,
			LabelWiseStockService labelWiseStockService) {
		this.inventoryRepository = inventoryRepository;
		this.inventoryDataRepository = inventoryDataRepository;
		this.inventoryMasterService = inventoryMasterService;
		this.inventoryDetailsService = inventoryDetailsService;
		this.inventoryApis = inventoryApis;
		this.customMessageSource = customMessageSource;
		this.commonDataRepository = commonDataRepository;
		this.dateUtility = dateUtility;
		this.checkLabelNoLimitService = checkLabelNoLimitService;
		this.maintainBatchService = maintainBatchService;
		this.labelWiseStockService=labelWiseStockService;
	}

	/**
	 * Runs in the inventory transaction manager and rolls back on any exception, so a counter
	 * reset written by updateLableNo during the limit check is undone if the transaction fails.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	public int generateLabelNo(int tenantCode, int compCode, int itemCode) {
		int generatedLabelNo;
		// The repository's counter value is only the starting point; the limit check below decides
		// whether the result is that value plus one or a number recomputed from existing labels.
		generatedLabelNo = inventoryRepository.generateInventoryLabelno(tenantCode, compCode, itemCode);
		// The application code from the tenant identity goes into the cache key that the limit
		// lookup uses.
		return checkLableNoLimitAndGenerateLabelNo(generatedLabelNo, compCode, tenantCode, itemCode, inventoryDataRepository.getTenantIdentity().getApplicationCode());

	}


	/**
	 * With docFlag false, lists the ornament lines of one voucher; with docFlag true, lists the
	 * inward lines of one document. Only items whose group lies under productGroup are kept.
	 * Quantities already used under referenceKey are subtracted to give balances, and stone and
	 * diamond weights are then filled in per line.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InventoryItemDetails> getInventoryItemDetailsforVoucher(long voucherOwnCode, boolean docFlag,
			int productGroup, String referenceKey, boolean showOnlyLabel, long documentOwnCode, int finYearCode) {
		List<InventoryItemDetails> itemModels = new ArrayList<>();
		ProjectionList projectionList = Projections.projectionList();
		double balance = 0d;
		int index = 0;
		BigDecimal itemAmount = null;
		List<Integer> productList = new ArrayList<>();
		
			// Expands productGroup into its descendant groups in ItemClassificationGroup; the list
			// is bound with setParameterList to the im.groupCode in (:productList) condition of
			// the ItemMaster join.
			productList = inventoryMasterService.getChildList(productGroup, "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);
		
		String onlyLabel = "";
		// The fragment is appended directly after the productList condition, so it becomes part of
		// the inner join to ItemMaster. That join then keeps only items with
		// stockMaintainanceMethod 1 and batchCreationMethod 1.
		if (showOnlyLabel)
			onlyLabel = " and im.stockMaintainanceMethod =1  and im.batchCreationMethod =1 ";

		// Gross and net quantities include weightError. The balance aliases start as raw
		// quantities and are overwritten in the loop below. Used quantities come from a left join
		// to InventoryUsedReference and are coalesced to 0 when the line has no usage row.
		// salesRate is kept only for rdPurchse or gReceipt lines whose item has
		// valueCalculationMethod or rateCalcMethod 1; every other line gets 0.
		StringBuilder queryString = new StringBuilder(600)
				.append("select a.ownCode as ownCode ,a.lineItemNo as lineNo ,a.lineItemBlockNo as lineItemBlockNo ,im.name as itemName , cm.name as categoryName , a.qtyInPacking as pcs ,a.qtyInUnitGross+a.weightError as qtyInUnitGross , a.qtyInUnitNet+a.weightError as qtyInUnitnet , a.orderNo as orderNo  ,a.purity as purity , a.qtyInPacking as balancePcs , a.qtyInUnitGross as balanceGrossWt ,a.qtyInUnitNet as balanceNetWt , a.itemAmount as itemAmount , coalesce(iur.usedQtyInPcs,0) as usedPackingQty ,coalesce(iur.usedQtyInGross,0) as usedQtyInGross , coalesce(iur.usedQtyInNet,0) as usedQtyInNet , im.entryMode as entryMode ,a.clubbedItemAmount as clubbedItemAmount, a.clubbedServiceChargesAmount as clubbedServiceChargesAmount  ,a.batchCode as batchCode , "
						+ "(case when (a.voucherTypeCode in (:rdPurchse,:gReceipt) and (im.valueCalculationMethod = 1 or im.rateCalcMethod = 1)) then a.salesRate else 0 end) as salesRate from InventoryMovement a join ItemMaster im on a.compCode= im.id.compCode and a.tenantCode = im.id.tenantCode "
						+ " and a.itemCode = im.id.masterCode and im.groupCode in (:productList)")
				.append(onlyLabel)
				.append(" left join CategoryMaster cm on a.compCode= cm.id.compCode and a.tenantCode = cm.id.tenantCode "
						+ " and a.categoryCode = cm.id.masterCode left join InventoryUsedReference as iur on a.ownCode = iur.id.inventoryOwnCode "
						+ " and iur.id.referenceKey in(:referencekey) where a.compCode=:compCode and a.tenantCode =:tenantCode and a.entryClubPosition =:entryClubPosition And a.finYearCode =:finYearCode ");

		// Parameter binding below follows docFlag, as the clauses here do.
		// With docFlag true the query needs :stockTransfer, :ordRefCode and :tag, which are bound
		// only when docFlag is true. With docFlag false it needs :voucherOwnCode,
		// which is bound only when docFlag is false.
		if (docFlag) {
			queryString.append(
					" and a.documentOwnCode =:documentOwnCode and a.transactionType =:transactionType and a.voucherTypeCode in (:rdPurchse,:gReceipt,:stockTransfer) "
							+ "and a.orderMainReferenceCode =:ordRefCode and a.tag <>:tag");
		} else {
			queryString.append(" and a.voucherOwnCode =:voucherOwnCode and a.documentOwnCode =:documentOwnCode");
		}
		// The query text differs between the two docFlag modes, so it is built fresh on each call
		// and parameters are bound to match.
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", finYearCode);
		// Only ORNAMENT-position lines are listed; stone rows clubbed under them are read
		// separately by getStoneDiamondWt.
		hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
		hqlQuery.setParameter("referencekey", referenceKey);
		hqlQuery.setParameterList("productList", productList);
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		if (!docFlag) {
			hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		} else {
			// stockTransfer joins the two receipt codes in the voucher filter, ordRefCode 0 keeps
			// only lines whose orderMainReferenceCode is 0, and tag excludes lines tagged Order.
			hqlQuery.setParameter("stockTransfer", 9);
			hqlQuery.setParameter("ordRefCode", 0l);
			hqlQuery.setParameter("tag", "Order");
		}

		// rdPurchse and gReceipt are bound in both modes because the salesRate CASE in the select
		// list uses them whether or not docFlag is set.
		hqlQuery.setParameter("rdPurchse", 2);
		hqlQuery.setParameter("gReceipt", 23);
		if (docFlag)
			hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());

		// aliasToBean fills InventoryItemDetails through setters named after the aliases, so
		// renaming an alias in the query needs a matching property on that class.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryItemDetails.class));
		itemModels = (List<InventoryItemDetails>) hqlQuery.list();
		// Each balance is the total minus the used amount, computed in double and stored as
		// BigDecimal. For example, pcs 5 with 2 used gives balancePcs 3, and gross 10.5 with 4
		// used gives balanceGrossWt 6.5. The line amount becomes itemAmount plus clubbedItemAmount
		// plus clubbedServiceChargesAmount, so 1000 + 200 + 50 gives 1250. All three amounts must
		// be non-null for the add calls.
		for (InventoryItemDetails inventoryItemDetails : itemModels) {
			balance = inventoryItemDetails.getPcs().doubleValue() - inventoryItemDetails.getUsedPackingQty();
			inventoryItemDetails.setBalancePcs(BigDecimal.valueOf(balance));
			balance = inventoryItemDetails.getQtyInUnitGross().doubleValue()
					- inventoryItemDetails.getUsedQtyInGross().doubleValue();
			inventoryItemDetails.setBalanceGrossWt(BigDecimal.valueOf(balance));
			balance = inventoryItemDetails.getQtyInUnitnet().doubleValue()
					- inventoryItemDetails.getUsedQtyInNet().doubleValue();
			inventoryItemDetails.setBalanceNetWt(BigDecimal.valueOf(balance));
			index++;
			itemAmount = inventoryItemDetails.getItemAmount().add(inventoryItemDetails.getClubbedItemAmount())
					.add(inventoryItemDetails.getClubbedServiceChargesAmount());
			inventoryItemDetails.setItemAmount(itemAmount);
		}
		// getStoneDiamondWt runs one query per line, so it is skipped when there are no lines.
		if (!itemModels.isEmpty()) {
			getStoneDiamondWt(itemModels);
		}
		return itemModels;
	}

	/**
	 * Builds the full barcode detail view of one movement: base details, attribute list, clubbed
	 * items and service charges, and the category model with its labour settings. It optionally
	 * recomputes stone rates at the end.
	 */
	@Override
	public InventoryDetailsForBarCode getInventoryMovementItemDetails(long inventoryOwnCode, int reCalcStoneRate,
			int rateType, boolean attrwiseRateVar, boolean showSuppEntryCode, List<String> listOfMessage) {
		InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
		InventoryMovement inventoryMovement = (InventoryMovement) inventoryDataRepository
				.getById(InventoryMovement.class, Long.valueOf(inventoryOwnCode));
		// Folds additional charges into the discount on the loaded movement before the details
		// service reads it. A discount of 100 with charges of 30 becomes a discount of 70 with
		// charges of 0.
		inventoryMovement.setAdditionalDiscount(
				inventoryMovement.getAdditionalDiscount().subtract(inventoryMovement.getAdditionalCharges()));
		inventoryMovement.setAdditionalCharges(BigDecimal.ZERO);
		inventoryDetailsForBarCode = inventoryDetailsService.getInventoryItemDetails(inventoryMovement,
				showSuppEntryCode);

		List<InventoryAttributeDetails> listAttributeDetails;
		// Inward movements have attributes stored against their own code under "Inventory"; all
		// other movements read them from their batch code under "Batch".
		if (inventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {
			listAttributeDetails = inventoryDetailsService
					.getAttributeDetailsForGivenInventoryOwnCode(inventoryMovement.getOwnCode(), "Inventory", false);
		} else {
			listAttributeDetails = inventoryDetailsService
					.getAttributeDetailsForGivenInventoryOwnCode(inventoryMovement.getBatchCode(), "Batch", false);
		}

		ItemMasterModel itemMasterModel = inventoryMasterService.getItemContext(inventoryMovement.getItemCode(), false);
		// add item attributes that have no stored value, with a blank value
		for (ItemWiseAttributeDetails itemWiseAttributeDetails : itemMasterModel.getAttributeDetailsList()) {
			// found turns true when any stored attribute has the same code. Each item-master
			// attribute with no match is appended with a blank value, lookup code 0, batch code 0
			// and addToBatch false, so the returned list covers every attribute the item defines.
			boolean found = false;
			for (InventoryAttributeDetails inventoryAttributeDetails : listAttributeDetails) {
				if (inventoryAttributeDetails.getAttributeCode() == itemWiseAttributeDetails.getAttributeCode()) {
					found = true;
				}
			}
			if (!found) {
				String blank = "";
				InventoryAttributeDetails newAttributeDetails = new InventoryAttributeDetails();
				newAttributeDetails.setAddToBatch(false);
				newAttributeDetails.setAttributeCode(itemWiseAttributeDetails.getAttributeCode());
				newAttributeDetails.setAttributeLookupCode(0);
				newAttributeDetails.setAttributeName(itemWiseAttributeDetails.getAttributeName());
				newAttributeDetails.setBatchCode(0L);
				newAttributeDetails.setAttributeValue(blank);
				listAttributeDetails.add(newAttributeDetails);
			}
		}

		// Both clubbed lookups receive the item's valueCalculationMethod and the partly built
		// details object that the details service returned above.
		List<InventoryClubbedItemDetails> inventoryClubbedItemDetails = inventoryDetailsService
				.getClubbedInventoryDetailsForOwnCode(inventoryMovement.getOwnCode(),
						itemMasterModel.getValueCalculationMethod(), inventoryDetailsForBarCode);
		List<InventoryClubbedServiceCharges> inventoryClubbedServiceCharges = inventoryDetailsService
				.getClubbedServiceChargesForOwnCode(inventoryMovement.getOwnCode(), false,
						itemMasterModel.getValueCalculationMethod(), inventoryDetailsForBarCode, false);

		// With categoryCode 0 or less, no category model is attached; getInventoryItemDetails
		// checks for that null before reading labourCalcOn.
		if (inventoryMovement.getCategoryCode() > 0) {
			CategoryMasterModel categoryMasterModel = inventoryMasterService
					.getCategoryContext(inventoryMovement.getCategoryCode(), 0, listOfMessage);
			// Items with valueCalculationMethod 1 get a labour rate of zero on their category
			// model.
			if (itemMasterModel.getValueCalculationMethod() == 1) {
				categoryMasterModel.setLabourRate(BigDecimal.valueOf(0L));
			}
			// Category labour details are applied to the clubbed charges only when there are
			// charges and the voucher type is 10 or 9.
			if (!inventoryClubbedServiceCharges.isEmpty()
					&& (inventoryMovement.getVoucherTypeCode() == 10 || inventoryMovement.getVoucherTypeCode() == 9)) {
				inventoryDetailsService.getCategoryLabourDetails(inventoryClubbedServiceCharges, categoryMasterModel,
						inventoryMovement.getLocationCode(), 0, false);
			}
			// Sub-category labour applies only to voucher types 23, 2 or 9, only with a positive
			// sub-category and sub labour type, and only when the category's labourCalcMethod is
			// 1.
			if ((inventoryMovement.getVoucherTypeCode() == 23 || inventoryMovement.getVoucherTypeCode() == 2
					|| inventoryMovement.getVoucherTypeCode() == 9) && inventoryMovement.getSubCategoryCode() > 0
					&& inventoryDetailsForBarCode.getsubLabourType() > 0) {
				int subCatLabourType = inventoryDetailsForBarCode.getsubLabourType();
				int labourCalMethod = categoryMasterModel.getLabourCalcMethod().byteValue();
				if (labourCalMethod == 1) {
					inventoryDetailsService.getSubcategoryLabourDetails(subCatLabourType, categoryMasterModel,
							inventoryMovement.getLocationCode());
				}
			}
			itemMasterModel.setCategoryMasterModel(categoryMasterModel);
		}

		inventoryDetailsForBarCode.setItemMasterModel(itemMasterModel);
		inventoryDetailsForBarCode.setInventoryAttributeDetails(listAttributeDetails);
		inventoryDetailsForBarCode.setInventoryClubbedItemDetails(inventoryClubbedItemDetails);
		inventoryDetailsForBarCode.setInventoryClubbedServiceCharges(inventoryClubbedServiceCharges);
		// Stone rates are recalculated only when reCalcStoneRate is exactly 1, and only after
		// every part is set, because getStoneRate works on the assembled object.
		if (reCalcStoneRate == 1) {
			inventoryApis.getStoneRate(inventoryDetailsForBarCode, rateType, attrwiseRateVar);
		}
		return inventoryDetailsForBarCode;
	}

	/**
	 * Returns the rows clubbed under one movement (entryClubCode equal to the given own code) at
	 * the given club position in the current firm financial year. Any failure of the query is
	 * rethrown as AcmeException with the cause's text appended to the message.
	 */
	private List<InventoryMovement> getInventoryStockDetails(long inventoryOwnCode, int entryClubPosition) {
		List<InventoryMovement> inventoryMovements = new ArrayList<>();

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("entryClubCode", inventoryOwnCode))
				.add(Restrictions.eq("entryClubPosition", entryClubPosition));
		try {
			inventoryMovements = criteria.list();
		} catch (Exception ex) {
			throw new AcmeException("Record Related to Entry not found" + ex);
		}

		return inventoryMovements;
	}

	/**
	 * Returns the ornament-position movements of one document in the current firm financial year.
	 * When nothing matches it returns a new empty list rather than null; listOfMessage is not
	 * written.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InventoryMovement> getInventoryDetailsList(long documentOwnCode, List<String> listOfMessage) {
		List<InventoryMovement> inventoryMovements = new ArrayList<>();

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("documentOwnCode", documentOwnCode))
				.add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()));
		if (!criteria.list().isEmpty())
			inventoryMovements = criteria.list();
		return inventoryMovements;
	}

	/**
	 * Shares the transaction of generateLabelNo, so the label number and any counter reset commit
	 * or roll back together with the caller's work.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	public Map<String, Object> getGeneratedLabelNoandBarcode(int itemCode) {
		String stringFormat="";
		Map<String, Object> newLableandBarCode = new HashMap<>();
		String barCode = "";
		int labelNo = generateLabelNo(inventoryDataRepository.getTenantIdentity().getTenantCode(),
				inventoryDataRepository.getTenantIdentity().getCompCode(), itemCode);
		// With a label number of 0 or less, no entry code is read and barCode is returned empty
		// alongside that number.
		if (labelNo > 0) {
			String itemEntryCode = inventoryMasterService
					.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
							"ItemMaster", "entryCode", itemCode)
					.toString();
			// Pad the value in barcode with zeroes depending on the size of labelno
			if (labelNo <= 9999)
				stringFormat = String.format("%04d", labelNo);
			else if (labelNo > 9999 && labelNo <= 99999)
				stringFormat = String.format("%05d", labelNo);
			else if (labelNo > 99999 && labelNo <= 999999)
				stringFormat = String.format("%06d", labelNo);
			else if (labelNo > 999999 && labelNo <= 9999999)
				stringFormat = String.format("%07d", labelNo);
			else if (labelNo > 9999999 && labelNo <= 99999999)
				stringFormat = String.format("%08d", labelNo);
			else
				stringFormat = String.format("%09d", labelNo);
			barCode = itemEntryCode.trim().concat(stringFormat);
		}
		// Callers read the two results under the keys labelNo and barCode.
		newLableandBarCode.put("labelNo", labelNo);
		newLableandBarCode.put("barCode", barCode);
		return newLableandBarCode;
	}

	/**
	 * For each listed line, sums the net quantity of the STONES-position rows clubbed under it,
	 * split by the clubbed item's sub-type. PRECIOUS_STONES goes to stoneWt, and DIAMOND or
	 * OTHER_STONES goes to diamondWt. For example, clubbed rows of 0.5 precious, 1.2 diamond and
	 * 0.3 other give stoneWt 0.5 and diamondWt 1.5.
	 */
	private void getStoneDiamondWt(List<InventoryItemDetails> itemModels) {
		for (InventoryItemDetails inventoryItemDetails : itemModels) {
			String queryString = " select   coalesce(sum(case when b.itemSubTypeCode =:stoneTypeCode then a.qtyInUnitNet else 0 end),0) as stoneWt,  coalesce(sum(case when b.itemSubTypeCode =:diamondTypeCode1 "
					+ "Or b.itemSubTypeCode =:diamondTypeCode2  then a.qtyInUnitNet else 0 end),0) as diamondWt from InventoryMovement a join ItemMaster b "
					+ " on a.compCode = b.id.compCode and a.tenantCode = b.id.tenantCode  and a.itemCode = b.id.masterCode where a.compCode =:compCode "
					+ " and a.tenantCode =:tenantCode  and a.entryClubPosition =:entryClubPosition and a.entryClubCode =:entryClubCode And a.finYearCode =:finYearCode";

			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			// This query filters on the firm financial year from the tenant identity, not on the
			// finYearCode argument that the outer listing query used.
			hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());
			hqlQuery.setParameter("entryClubCode", inventoryItemDetails.getOwnCode());
			hqlQuery.setParameter("stoneTypeCode", ItemType.PRECIOUS_STONES.ordinal());
			hqlQuery.setParameter("diamondTypeCode1", ItemType.DIAMOND.ordinal());
			hqlQuery.setParameter("diamondTypeCode2", ItemType.OTHER_STONES.ordinal());
			// The aggregate has no GROUP BY, so it yields one row, and coalesce turns a line with
			// no clubbed stones into 0. Both sums are parsed through their text form into Double.
			if (hqlQuery.uniqueResult() != null) {
				Object[] object = (Object[]) hqlQuery.uniqueResult();
				inventoryItemDetails.setStoneWt(Double.valueOf(object[0].toString()));
				inventoryItemDetails.setDiamondWt(Double.valueOf(object[1].toString()));
			}
		}

	}

	/**
	 * Returns the remaining gross, net and piece balance of one movement after usage recorded
	 * under referenceKey. Because of the left join, a movement with no usage row returns its full
	 * quantities; for example, gross 12 with 5 used gives grossBal 7.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getInwardDocumentBalance(long invOwnCode, String referenceKey,
			List<String> listOfMessage) {
		Map<String, Object> balanceMap = new HashMap<>();
		String queryString = "select (b.qtyInUnitGross-COALESCE(a.usedQtyInGross,0)) as grossBal, "
				+ " (b.qtyInUnitNet-COALESCE(a.usedQtyInNet,0)) as netBal , (b.qtyInPacking-COALESCE(a.usedQtyInPcs,0)) as pcsBal "
				+ " from InventoryMovement b  left join InventoryUsedReference a ON a.id.inventoryOwnCode = b.ownCode  and a.id.referenceKey =:referenceKey "
				+ " where b.compCode=:compCode and b.tenantCode =:tenantCode and b.ownCode =:invOwnCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("referenceKey", referenceKey);
		hqlQuery.setParameter("invOwnCode", invOwnCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		balanceMap = (Map<String, Object>) hqlQuery.uniqueResult();
		// A missing movement gives a null map; the not-found message is added to listOfMessage and
		// null is returned to the caller.
		if (balanceMap == null)
			listOfMessage.add(customMessageSource.getMessage("recordNotFound_msg", null));
		return balanceMap;
	}

	/**
	 * Lists open batch stock (isCompleteFlag false) at positive location codes for ornament
	 * position in the current firm financial year.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<InventoryBatchstock> getInventoryBatchList(List<Integer> itemCodeList) {
		List<InventoryBatchstock> inventoryBatchstocks = new ArrayList<>();

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()))
				.add(Restrictions.gt("locationCode", 0)).add(Restrictions.eq("isCompleteFlag", false));

		// An empty itemCodeList adds no item filter, so every item's open batches are returned.
		if (!itemCodeList.isEmpty()) {
			criteria.add(Restrictions.in("itemCode", itemCodeList));
		}
		inventoryBatchstocks = criteria.list();

		return inventoryBatchstocks;
	}

	/**
	 * Returns stock sums per scmItemCode and branch, with each branch's in-transit stock folded
	 * into its row. The caller's branchList is cleared and refilled here, so after the call it
	 * holds the in-transit location codes instead of the branches passed in.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getPurchaseOrderQuantity(Set<Integer> scmItemCode, List<Integer> branchList,
			boolean hoStockFlag, List<Integer> skipLocationList) {

		// Branch stock is read before branchList is modified, because the same list is reused
		// below for the in-transit locations.
		List<Map<String, Object>> branchPoModuleModels = getPurchaseOrderStockQuantity(scmItemCode, branchList, false,
				hoStockFlag, skipLocationList);
		// The in-transit mapping is fetched from the original branch list before it is cleared;
		// reversing these two steps would look up nothing.
		List<Map<String, Integer>> inTransitLocationList = commonDataRepository.getIntransitLocationList(branchList);
		branchList.clear();
		for (Map<String, Integer> map : inTransitLocationList) {
			
			// Only positive in-transit location codes are kept; each map must carry an
			// inTranLocation value, since it is unboxed for the comparison.
			if (map.get("inTranLocation") > 0)
				branchList.add(map.get("inTranLocation"));
		}

		List<Map<String, Object>> inTransitPoModuleModels = new ArrayList<>();
		// With no in-transit locations, the second query is skipped and the empty list makes the
		// merge below add nothing.
		if (!branchList.isEmpty())
			inTransitPoModuleModels = getPurchaseOrderStockQuantity(scmItemCode, branchList, true, hoStockFlag,
					skipLocationList);
		// Adds an in-transit location's totals to its branch row of the same scmItemCode. For
		// example, branch pieces 10 plus in-transit pieces 2 give 12. Only the first matching
		// in-transit row is added.
		for (Map<String, Integer> map : inTransitLocationList) {

			for (Map<String, Object> poModuleModel : branchPoModuleModels) {

				if (Objects.equals(map.get("branchCode"), poModuleModel.get("branchCode"))) {

					for (Map<String, Object> poModel : inTransitPoModuleModels) {

						if (Objects.equals(map.get("inTranLocation"), poModel.get("branchCode"))
								&& Objects.equals(poModuleModel.get("scmItemCode"), poModel.get("scmItemCode"))) {

							// The sums are re-parsed through their text form into BigDecimal, so
							// the numeric type of the projected values does not matter.
							poModuleModel.put("invPcsStock", new BigDecimal(poModuleModel.get("invPcsStock").toString())
									.add(new BigDecimal(poModel.get("invPcsStock").toString())));
							poModuleModel.put("invGrossStock",
									new BigDecimal(poModuleModel.get("invGrossStock").toString())
											.add(new BigDecimal(poModel.get("invGrossStock").toString())));
							poModuleModel.put("invNetStock", new BigDecimal(poModuleModel.get("invNetStock").toString())
									.add(new BigDecimal(poModel.get("invNetStock").toString())));

							break;
						}

					}

				}

			}

		}

		return branchPoModuleModels;
	}

	/**
	 * Sums balance pieces, gross and net of open batch stock with orderMainReferenceCode 0,
	 * grouped by scmItemCode. In branch mode the location's branchCode is exposed as branchCode;
	 * in in-transit mode the batch's own locationCode is exposed under that same alias. The shared
	 * alias is what lets getPurchaseOrderQuantity match the two result sets.
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> getPurchaseOrderStockQuantity(Set<Integer> scmItemCode, List<Integer> locationList,
			boolean inTransitStock, boolean hoStock, List<Integer> hoLocationList) {

		List<Map<String, Object>> listPoModuleModels = new ArrayList<>();
		ProjectionList projectionList = Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class, "a");
		criteria.createAlias("a.locationMaster", "b");
		criteria.createAlias("a.itemMaster", "c");
		criteria.createAlias("a.categoryMaster", "d");
		criteria.add(Restrictions.eq("a.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("a.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("a.finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("a.isCompleteFlag", false)).add(Restrictions.eq("a.orderMainReferenceCode", 0l));

		// A null or empty scmItemCode set adds no item filter.
		if (scmItemCode != null && !scmItemCode.isEmpty()) {
			criteria.add(Restrictions.in("a.scmItemCode", scmItemCode));
		}

		projectionList.add(Projections.property("a.scmItemCode"), "scmItemCode");
		projectionList.add(Projections.sum("a.balQtyInPacking"), "invPcsStock");
		projectionList.add(Projections.sum("a.balQtyInUnitGross"), "invGrossStock");
		projectionList.add(Projections.sum("a.balQtyInUnitNet"), "invNetStock");
		projectionList.add(Projections.property("c.name"), "itemName");
		projectionList.add(Projections.property("d.name"), "categoryName");
		projectionList.add(Projections.property("a.quantity"), "quantity");
		projectionList.add(Projections.groupProperty("a.scmItemCode"));

		if (!inTransitStock) {
			criteria.add(Restrictions.in("b.branchCode", locationList));
			projectionList.add(Projections.property("b.branchCode"), "branchCode");
		} else {
			criteria.add(Restrictions.in("a.locationCode", locationList));
			projectionList.add(Projections.property("a.locationCode"), "branchCode");
		}

		// The second grouping is added only when hoStock is false; with hoStock true, the rows are
		// grouped by scmItemCode alone.
		if (!hoStock && !inTransitStock) {
			projectionList.add(Projections.groupProperty("b.branchCode"));
		} else if (!hoStock && inTransitStock) {

			projectionList.add(Projections.groupProperty("a.locationCode"));
		}

		// Head-office locations are excluded only when hoStock is false, and hoLocationList is
		// read only in that case.
		if (!hoStock && !hoLocationList.isEmpty()) {
			criteria.add(Restrictions.not(Restrictions.in("a.locationCode", hoLocationList)));
		}

		criteria.setProjection(projectionList);
		// ALIAS_TO_ENTITY_MAP returns each row as a map keyed by the aliases above, which is how
		// getPurchaseOrderQuantity reads them.
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		listPoModuleModels = criteria.list();

		return listPoModuleModels;
	}

	/**
	 * Returns the movements with the given own codes in the current firm financial year whose
	 * scmItemCode is positive.
	 */
	@Override
	public List<InventoryMovement> getSampleRepairStock(List<Long> invOwnCode) {

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);

		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.in("ownCode", invOwnCode)).add(Restrictions.gt("scmItemCode", 0));

		return criteria.list();

	}

	/**
	 * Returns true when no movement of the item in the current financial year matches, and false
	 * when the count is above zero. With a non-zero locationCode, labelNo is parsed as an integer
	 * and matched on labelNo and location, so non-numeric text throws NumberFormatException. With
	 * locationCode 0, the text is matched against barCode.
	 */
	@Override
	public boolean checkDuplicateLabelStock(int itemCode, String labelNo, int locationCode) {

		boolean flag = true;
		long ownCode = 0l;
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("itemCode", itemCode)).setProjection(Projections.count("ownCode"));
		Object obj = new Object();
		if (locationCode != 0) {
			criteria.add(Restrictions.eq("labelNo", Integer.valueOf(labelNo)))
					.add(Restrictions.eq("locationCode", locationCode));
			@SuppressWarnings("unchecked")
			List<Object> objList = criteria.list();
			if (objList != null && !objList.isEmpty())
				obj = objList.get(0);

		} else {
			criteria.add(Restrictions.eq("barCode", labelNo));
			obj = criteria.uniqueResult();
		}
		// Both branches set the same result, so any positive count returns false whichever lookup
		// mode was used.
		if (obj != null && locationCode == 0 && (long) obj > 0) {
			flag = false;
		} else if (obj != null && locationCode != 0 && (long) obj > 0) {
			flag = false;
		}

		return flag;

	}

	/**
	 * Finds the one open batch-stock row for an item, label number and location in the current
	 * firm financial year. It returns null when none matches, and Hibernate's uniqueResult throws
	 * when more than one does.
	 */
	@Override
	public InventoryBatchstock getInventoryBatchStockDetails(int itemCode, int labelNo, int outLocationCode) {

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);

		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.in("itemCode", new Object[] { itemCode }))
				.add(Restrictions.in("labelNo", new Object[] { labelNo }))
				.add(Restrictions.in("locationCode", new Object[] { outLocationCode }))
				.add(Restrictions.in("isCompleteFlag", new Object[] { false }));

		return (InventoryBatchstock) criteria.uniqueResult();

	}

	/**
	 * Sums balance pieces of open, labelled batch stock for one item and category, grouped by
	 * weight range, size value, scmItemCode and branch. The branch name comes from a second
	 * LocationMaster joined on the location's branchCode.
	 */
	@Override
	public List<Map<String, Object>> getAttributeWiseInventoryReportData(int itemCode, int categoryCode) {

		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

		String queryString1 = "SELECT id.masterCode from AttributeMaster where  tenantCode=:tenantCode and compcode=:compCode and name=:name and cancelFlag=0 ";
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery1.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery1.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery1.setParameter("name", "size");
		hqlQuery1.setMaxResults(1);
		// The first non-cancelled attribute named size supplies the code used to pick size rows;
		// when none exists, 0 is bound instead.
		Integer attributeCode = (Integer) hqlQuery1.uniqueResult();
		if (attributeCode == null)
			attributeCode = 0;

		// Batches join a weight range only when balQtyInUnitNet lies between wtFrom and wtTo
		// inclusive, so stock outside every defined range drops out of the inner join. weightRange
		// shows wtFrom left-padded with zeros to seven characters, then " - " and wtTo. Size is
		// rounded to two decimals, or shown empty when absent. reorderLevel and shortageExcess are
		// constant 0 columns.
		String queryString = " SELECT a.scmItemCode AS scmItemCode,SUM(a.balQtyInPacking) AS stock , "
				+ "c.branchCode as branchCode, " + " "

				+ " (case when coalesce(ROUND(ins.attributeValue ,2),'') ='' then ''  else  ROUND(ins.attributeValue ,2)  end) "
				+ "as size ," + " CONCAT(lpad(wtFrom,7,'0'),' - ',wtTo) AS weightRange ,  0 as reorderLevel,0 as shortageExcess  , c1.name as branchName "
				+ " FROM  InventoryBatchstock a  " + " JOIN LocationMaster c ON a.compCode = c.id.compCode "
				+ " AND a.tenantCode = c.id.tenantCode " + " AND a.locationCode = c.id.masterCode"
				+ " JOIN LocationMaster c1 ON c1.id.compCode = c.id.compCode"
				+ " AND c1.id.tenantCode = c.id.tenantCode "
				+ " AND c.branchCode = c1.id.masterCode JOIN WeightRange t ON a.compCode=t.id.compCode "
				+ " AND a.tenantCode = t.id.tenantCode " + " AND a.itemCode = t.id.itemCode "
				+ " AND a.balQtyInUnitNet BETWEEN t.wtFrom AND t.wtTo" + " JOIN InventoryMovement im "
				+ " ON a.inventoryMovementOwnCode=im.ownCode  And a.finYearCode = im.finYearCode"
				+ " left join InventoryMovementSub ins on im.compCode = ins.compCode and im.tenantCode = ins.tenantCode "
				+ " and  im.ownCode = ins.id.inventoryMovementOwnCode and ins.id.attributeCode = :attributeCode And im.finYearCode = ins.id.finYearCode"
				+ " WHERE a.compCode = :compCode  " + " AND a.tenantCode = :tenantCode  " + " AND a.isCompleteFlag = 0 "
				+ " AND a.itemCode = :itemCode AND a.categoryCode = :categoryCode  and a.labelNo > 0 and a.barCode <>''"
				+ " And a.finYearCode =:finYearCode GROUP BY t.id.masterCode,coalesce(ins.attributeValue,0),a.scmItemCode,c.branchCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("categoryCode", categoryCode);
		hqlQuery.setParameter("attributeCode", attributeCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> ReportData = (List<Map<String, Object>>) hqlQuery.list();

		return ReportData;
	}

	/**
	 * Reads ItemGroup as an int and LIGB1 to LIGB3 as strings from the request parameters. It
	 * expands the group into its descendants and returns those whose tag is one of the three
	 * values, each row as a map of ItemGroup and tag.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, String>> getItemGroupOfLineItems(RequestData requestData) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		Map<String, Object> extraRequestParam = requestData.getParams();
		List<Integer> groupList = null;
		List<String> tagList = new ArrayList<>();
		// The ItemGroup parameter must be present and hold an Integer for this cast to succeed.
		int groupCode = (int) extraRequestParam.get("ItemGroup");
		tagList.add((String) extraRequestParam.get("LIGB1"));
		tagList.add((String) extraRequestParam.get("LIGB2"));
		tagList.add((String) extraRequestParam.get("LIGB3"));
		groupList = new ArrayList<>();
		groupList = inventoryDataRepository.getChilds(
				"com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);

		String queryString = " SELECT i.id.masterCode as ItemGroup,i.tag as tag "
				+ " FROM  ItemClassificationGroup i  WHERE i.id.compCode =:compCode and i.id.tenantCode=:tenantCode "
				+ " AND i.id.masterCode In (:groupList) " + " AND i.tag In (:tagList)";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setParameterList("groupList", groupList);
		hqlQuery.setParameterList("tagList", tagList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();

	}

	/**
	 * Returns the supplier details of one movement in the current firm financial year, or null
	 * when none matches. refSupCode carries referenceEmployeeCode only when the voucher type is 2
	 * and is 0 otherwise.
	 */
	@Override
	public Map<String, Object> getSupplierToAdjustPo(long invReferenceCode) {

		Map<String, Object> resultMap = new HashMap<>();
		String queryString = "select (case when voucherTypeCode =:VouType then referenceEmployeeCode Else 0 End) as refSupCode ,"
				+ " supplierCode as supplierCode,ownCode as invOwnCode,lineItemNo as lineNo , lineItemBlockNo as blockNo,"
				+ " documentOwnCode as docOwnCode from InventoryMovement  where compCode =:compCode and tenantCode =:tenantCode and "
				+ "ownCode=:invReferenceCode And finYearCode =:finYearCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("invReferenceCode", invReferenceCode);
		hqlQuery.setParameter("VouType", 2);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		resultMap = (Map<String, Object>) hqlQuery.uniqueResult();

		return resultMap;

	}

	/**
	 * Sums pieces of non-cancelled, labelled movements of voucher type 5 at club positions 1 and
	 * 2, dated from fromDate to toDate inclusive, for one item and category. Rows are grouped by
	 * branch, size value, purity and weight range; weightRange reads wtFrom-wtTo. Size comes from
	 * attribute rows that share the movement's batchCode.
	 */
	@Override
	public List<Map<String, Object>> getBranchWiseInventoryReportData(int itemCode, int categoryCode, LocalDate fromDate,
			LocalDate toDate) {

		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();
		Query sizeQuery = inventoryDataRepository.createQuery(
				"SELECT ab.id.masterCode from AttributeMaster ab where ab.id.compCode=:compCode and ab.id.tenantCode=:tenantCode and ab.name like 'Size'");
		sizeQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		sizeQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		sizeQuery.setMaxResults(1);
		// The first attribute whose name matches Size supplies the size code; 0 is used when none
		// exists.
		Integer sizeAttributeCode = (Integer) sizeQuery.uniqueResult();
		if (sizeAttributeCode == null)
			sizeAttributeCode = 0;
		String queryString = " SELECT SUM(a.qtyInPacking) AS pcs , "
				+ "c.branchCode as branchCode,  "
				+ " COALESCE(ins.attributeValue,'') as size , a.purity AS purity,  "
				+ " CONCAT(wtFrom,'-',wtTo) AS weightRange ,  0 as reorderLevel,0 as shortageExcess  , c1.name as branchName "
				+ " FROM  InventoryMovement a  " + " JOIN LocationMaster c ON a.compCode = c.id.compCode "
				+ " AND a.tenantCode = c.id.tenantCode  " + " AND a.locationCode = c.id.masterCode "
				+ " JOIN LocationMaster c1 ON c1.id.compCode = c.id.compCode"
				+ " AND c1.id.tenantCode = c.id.tenantCode  " + " AND c.branchCode = c1.id.masterCode "
				+ " JOIN WeightRange t ON a.compCode=t.id.compCode " + " AND a.tenantCode = t.id.tenantCode "
				+ " AND a.itemCode = t.id.itemCode " + " AND a.qtyInUnitNet BETWEEN t.wtFrom AND t.wtTo"
				  + " LEFT JOIN InventoryMovementSub ins on a.compCode = ins.compCode and a.tenantCode = ins.tenantCode "
				+ " and  a.batchCode = ins.batchCode  And a.finYearCode = ins.id.finYearCode and ins.id.attributeCode = :sizeAttributeCode"
				+ " Left join AttributeMaster ab on ins.compCode = ab.id.compCode AND ins.tenantCode = ab.id.tenantCode and ins.id.attributeCode =ab.id.masterCode and ab.name like 'Size'" 
				+ " WHERE a.compCode = :compCode  " + " AND a.tenantCode = :tenantCode"
				+ " AND a.entryClubPosition IN (1,2) AND  a.voucherTypeCode=5 and a.cancelFlag=:cancelFlag  "
				+ "and a.documentDate between :fromDate and :toDate  " + " And a.finYearCode =:finYearCode"
				+ " AND a.itemCode = :itemCode AND a.categoryCode = :categoryCode  and a.labelNo > 0 and a.barCode <>''"
				+ " GROUP BY  c.branchCode,ins.attributeValue,a.purity,t.id.masterCode  order by c.name,ins.attributeValue,a.purity,t.wtFrom,t.wtTo ";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("categoryCode", categoryCode);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("fromDate", fromDate);
		hqlQuery.setParameter("toDate", toDate);
		hqlQuery.setParameter("sizeAttributeCode", sizeAttributeCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> ReportData = hqlQuery.list();

		return ReportData;
	}

	/**
	 * A stored procedure writes rows under a fresh reportId; those rows are then pivoted into one
	 * row per item, category, weight range and size, with three columns per branch. The result map
	 * holds the rows under data, the ordered column names under colList, a column-to-column map
	 * under colMap, and the branch key names under colList2.
	 */
	@SuppressWarnings("unchecked")
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	public Map<String, Object> getItemwiseReorderStockSalesReportData(LocalDate fromDate, LocalDate toDate,
			String dbName, int groupCode) {

		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

		List<Map<String, Object>> finalresult = new ArrayList<>();
		int compCode = tenantcIdentity.getCompCode();
		int tenantCode = tenantcIdentity.getTenantCode();
		Set<String> colList1 = new LinkedHashSet<>();
		Map<String, String> colMap = new LinkedHashMap<>();
		List<String> colList = new ArrayList<>();
		List<String> colList2 = new ArrayList<>();

		long reportID = 0l;

		// reportID is the current time in milliseconds, raised past the last id given out, and
		// serves as the key for the procedure's rows.
		if (reportID == 0) {
			reportID = CriteriaWiseSalesServiceImpl.nextReportId();
		}

		List<Integer> groupList = null;
		if (groupCode != 0) {
			groupList = new ArrayList<>();
			groupList = inventoryDataRepository
					.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
		}

		// When groupCode is 0, groupList stays null and StringUtils.join returns null;
		// String.valueOf then turns that into the text null, which is what the procedure receives
		// as its group list.
		String groupList1 = StringUtils.join(groupList, ',');

		// Executing Stored Procedure Call
		long id = reportID;
		Query exQuery = inventoryDataRepository.createSQLQuery(
				"CALL itemwiseCategorywiseReorderlvStockSalesRecord(:compCode,:tenantCode,:reportId,:fromDate,:toDate,:dbName,:groupList)");
		exQuery.setParameter("compCode", compCode);
		exQuery.setParameter("tenantCode", tenantCode);
		exQuery.setParameter("reportId", reportID);
		// Dates are passed as their ISO text form because the procedure takes them as strings.
		exQuery.setParameter("fromDate", String.valueOf(fromDate));
		exQuery.setParameter("toDate", String.valueOf(toDate));
		exQuery.setParameter("dbName", String.valueOf(dbName));
		exQuery.setParameter("groupList", String.valueOf(groupList1));
		exQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = exQuery.list();
		// get key name for branches
		if (result != null || !result.isEmpty()) {

			String queryString = " SELECT keyName as keyName ,branchCode as branchCode "
					+ " FROM  ItemwiseCategorywiseReportData where reportId=:id " + " and compCode=:compCode and "
					+ " tenantCode=:tenantCode " + " GROUP BY keyName ORDER BY keyName ";

			// Groups the procedure's rows by keyName, giving one entry per branch key with its
			// branchCode, in key-name order.
			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("id", id);
			hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
			hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());

			hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			List<Map<String, Object>> keyNameForBranch = hqlQuery.list();

			int flag = 0;
			int i = 0;
			// The five fixed columns go first; the LinkedHashSet and LinkedHashMap keep insertion
			// order, so branch columns follow in key-name order.
			colList1.add("item");
			colList1.add("category");
			colList1.add("weightRange");
			colList1.add("exactWt");
			colList1.add("size");
			colMap.put("item", "item");
			colMap.put("category", "category");
			colMap.put("weightRange", "weightRange");
			colMap.put("exactWt", "exactWt");
			colMap.put("size", "size");

			for (Map<String, Object> keyNameForBranchMap : keyNameForBranch) {
				String BrName = keyNameForBranchMap.get("keyName").toString();
				// Parentheses are stripped from the branch key, so City (North) becomes City
				// North. The cleaned name is written back into the map, so the column keys and
				// colList2 use it.
				if (BrName.contains("(") || BrName.contains(")")) {
					BrName = BrName.replaceAll("\\)", "");
					BrName = BrName.replaceAll("\\(", "");
				}
				keyNameForBranchMap.replace("keyName", BrName);
				String queryString1 = " SELECT item as item , category as category ,weightRange as weightRange,"
						+ "exactWt as exactWt, size as size, "
						+ " keyName as keyName , stock as stock , reorderLevel as reorderLevel , sales as sales, "
						+ " branchCode as branchCode ,scmItemCode as scmItemCode ,branchName as branchName ,"
						+ " itemCode as itemCode ,categoryCode as categoryCode, weightRangeCode as weightRangeCode "
						+ " FROM  ItemwiseCategorywiseReportData  "
						+ " where reportId=:id and branchCode=:branchCode  order by item,category,weightRange,size";

				Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1);
				hqlQuery1.setParameter("id", id);
				hqlQuery1.setParameter("branchCode", keyNameForBranchMap.get("branchCode"));
				hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List<Map<String, Object>> branchResult = hqlQuery1.list();

				// Each branch adds three columns named after its key, for example City
				// North-Stock, City North-Sale and City North-ReOrdLv.
				String key1 = keyNameForBranchMap.get("keyName").toString() + "-" + "Stock";
				String key2 = keyNameForBranchMap.get("keyName").toString() + "-" + "Sale";
				String key3 = keyNameForBranchMap.get("keyName").toString() + "-" + "ReOrdLv";
				colList1.add(key1);
				colList1.add(key2);
				colList1.add(key3);
				colMap.put(key1, key1);
				colMap.put(key2, key2);
				colMap.put(key3, key3);
				colList2.add(keyNameForBranchMap.get("keyName").toString());
				flag = 0;

				for (Map<String, Object> branchMap : branchResult) {

					flag = 0;
					// A branch row matches an output row when item, category and weight range are
					// equal ignoring case and the sizes are numerically equal, so 7 and 7.00
					// match. Every matching output row receives this branch's three values.
					for (Map<String, Object> finalresultMap : finalresult) {

						if (!finalresultMap.isEmpty()) {
							if (branchMap.get("item").toString().equalsIgnoreCase(finalresultMap.get("item").toString())
									&& branchMap.get("category").toString()
											.equalsIgnoreCase(finalresultMap.get("category").toString())
									&& branchMap.get("weightRange").toString()
											.equalsIgnoreCase(finalresultMap.get("weightRange").toString())
									&& new BigDecimal(branchMap.get("size").toString())
											.compareTo(new BigDecimal(finalresultMap.get("size").toString())) == 0) {

								finalresultMap.put(key1, branchMap.get("stock"));
								finalresultMap.put(key2, branchMap.get("sales"));
								finalresultMap.put(key3, branchMap.get("reorderLevel"));
								flag = 1;
							}
						}

					}
					// An unmatched branch row is itself appended as a new output row, carrying
					// this branch's three columns and none from branches read earlier.
					if (flag == 0) {
						branchMap.put(key1, branchMap.get("stock"));
						branchMap.put(key2, branchMap.get("sales"));
						branchMap.put(key3, branchMap.get("reorderLevel"));
						finalresult.add(branchMap);
					}
				}

			}

		}
		// colList copies the ordered set, so a column name repeated across branches appears once.
		colList.addAll(colList1);
		Map<String, Object> finalMap = new HashMap<>();
		finalMap.put("data", finalresult);
		finalMap.put("colList", colList);
		finalMap.put("colMap", colMap);
		finalMap.put("colList2", colList2);

		return finalMap;
	}

	/**
	 * For each scmItemCode, counts the barcoded pieces of open, labelled batch stock and totals
	 * either itemAmount (when the item's itemRangeType is 2) or balance net weight. Batches whose
	 * attribute named Approval holds yes are left out.
	 */
	@Override
	public List<Map<String, Object>> getsaleReorderLevelReport(int branchCode, int itemGroupCode) {

		TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

		List<Integer> locationCodesList = new ArrayList<>();
		String locationString = "";
		if (branchCode != 0) {
			
			
			// A non-zero branchCode is expanded into its descendant locations in LocationMaster,
			// and the IN filter is added to the query; branchCode 0 leaves every location in.
			locationCodesList=inventoryMasterService.getChildList(branchCode,
					"com.acme.inventory.core.persistence.document.LocationMaster",false);
		
			locationString = " AND a.locationCode In (:locationCodesList)";
		}
		List<Integer> masterList = inventoryMasterService.getMasterCodeFromEngine(tenantcIdentity.getCompCode(),
				"AttributeMaster", "Name", "Approval", 1);
		int masterCode = 0;

		if (!masterList.isEmpty()) {
			// The first matching attribute code is used; 0 is bound when no attribute named
			// Approval exists.
			masterCode = masterList.get(0);
		}

		StringBuilder queryString=new StringBuilder(500).append(" SELECT cast(SUM(case when COALESCE(a.barCode,'')<>'' Then 1 else 0 END) as big_decimal) "
				+ "AS actualNangs  "
				+ ",(CASE WHEN b.itemRangeType=2 then COALESCE(SUM(a.itemAmount), 0.00) Else COALESCE(SUM(a.balQtyInUnitNet), 0.00) END) AS actualWeight , a.scmItemCode as scmItem ")
				.append(" FROM InventoryBatchstock a  "
				+" join ItemMaster b on a.compCode = b.id.compCode "
				+ " and a.tenantCode =b.id.tenantCode and a.itemCode = b.id.masterCode "
				+ "LEFT JOIN InventoryMovementSub i  ON a.compCode=i.compCode "
				+ "AND a.tenantCode=i.tenantCode  AND a.inventoryMovementOwnCode=i.id.inventoryMovementOwnCode "
				+ " AND i.id.attributeCode=:masterCode "
				+ " WHERE a.compCode=:compCode AND a.tenantCode =:tenantCode  AND a.labelNo>0 "
				+ "AND a.scmItemCode > 0  AND a.barCode <>''  And a.finYearCode =:finYearCode "
				+ "AND COALESCE(i.attributeValue,'') != 'yes' AND a.isCompleteFlag=0 ").append(locationString)				
				.append(" GROUP BY  a.scmItemCode  Order by a.itemCode,a.categoryCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
		hqlQuery.setParameter("masterCode", masterCode);
		// The location list is bound only when the location filter text was appended, keeping
		// parameters and query text in step.
		if (branchCode != 0) {
			hqlQuery.setParameterList("locationCodesList", locationCodesList);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();

		return result;

	

	}

	/**
	 * Being private and called from within the class, it runs inside the caller's transaction,
	 * because Spring's proxy does not intercept such calls. The item must exist, since its
	 * itemSubTypeCode is read without a null check.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	private int checkLableNoLimitAndGenerateLabelNo(int generatedLabelNo, int compCode, int tenantCode, int itemCode,
			 int applicationCode) {
		Map<String, Object> result = new HashMap<String, Object>();
		int LabelNoBottomLimit = 0;
		int LabelNoUpperLimit = 0;

		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.eq("id.compCode", compCode)).add(Restrictions.eq("id.tenantCode", tenantCode))
				.add(Restrictions.eq("id.masterCode", itemCode));

		ItemMaster itemMaster = (ItemMaster) criteria.uniqueResult();
		int id = itemMaster.getItemSubTypeCode();
		CacheIdentity cacheIdentity = new CacheIdentity();
		cacheIdentity.setId(id);
		cacheIdentity.setApplicationCode(applicationCode);
		cacheIdentity.setCompCode(compCode);
		cacheIdentity.setTenantCode(tenantCode);
		cacheIdentity.setItemCode(itemCode);
 
		// Limits missing from the result map stay 0, and 0 means no limit on that side.
		result = checkLabelNoLimitService.checkLabelNoLimit(cacheIdentity);

		if (!result.isEmpty()) {
			LabelNoBottomLimit = (int) result.get("LabelNoBottomLimit");
			LabelNoUpperLimit = (int) result.get("LabelNoUpperLimit");
		}

		// The cases trace as follows. With no limits, counter 41 gives 42. With range 1000 to
		// 2000, counter 1500 gives 1501. A counter of 500 or 2000 triggers a reset to the highest
		// existing label in range plus one, and that number is stored as the counter. With only
		// bottom 1000, counter 300 triggers the reset. With only upper 5000, counter 4999 gives
		// 5000 and counter 5000 triggers the reset.
		if (LabelNoBottomLimit == 0 && LabelNoUpperLimit == 0) {
			return generatedLabelNo + 1;

		} else if ((!(LabelNoBottomLimit == 0) && !(LabelNoUpperLimit == 0))) {

			if (generatedLabelNo >= LabelNoBottomLimit && generatedLabelNo < LabelNoUpperLimit) {
				return generatedLabelNo + 1;
			}

		}

		// Reached only when the range check above did not return: one limit is zero, or both are
		// set and the counter lies outside the range.
		if (LabelNoUpperLimit == 0) {

			if (generatedLabelNo >= LabelNoBottomLimit) {
				return generatedLabelNo + 1;
			} else {

				int maxLabelNo = getMaxLableNo(compCode, tenantCode, itemCode, LabelNoBottomLimit, LabelNoUpperLimit);
				updateLableNo(compCode, tenantCode, itemCode, maxLabelNo);
				return maxLabelNo;
			}

		}

		else if (LabelNoBottomLimit == 0) {

			if (generatedLabelNo < LabelNoUpperLimit) {
				return generatedLabelNo + 1;
			} else {

				int maxLabelNo = getMaxLableNo(compCode, tenantCode, itemCode, LabelNoBottomLimit, LabelNoUpperLimit);
				updateLableNo(compCode, tenantCode, itemCode, maxLabelNo);
				return maxLabelNo;
			}

		}

		else if (!(LabelNoBottomLimit == 0) && !(LabelNoUpperLimit == 0)) {

			if (generatedLabelNo < LabelNoBottomLimit) {

				// Below the bottom limit and at or above the upper limit are handled the same way:
				// the number is recomputed from existing labels and stored.
				return getMaxLabelNoAndCheckLimit(compCode, tenantCode, itemCode, LabelNoBottomLimit, LabelNoUpperLimit);

			} else if (generatedLabelNo >= LabelNoUpperLimit) {

				return getMaxLabelNoAndCheckLimit(compCode, tenantCode, itemCode, LabelNoBottomLimit, LabelNoUpperLimit);

			}
		}
		return 0;
	}

	/**
	 * Computes the next label from existing labels within the limits and writes it back as the
	 * item's counter before returning it.
	 */
	private int getMaxLabelNoAndCheckLimit(int compCode, int tenantCode, int itemCode, int LabelNoBottomLimit,
			int LabelNoUpperLimit) {

		int maxLabelNo = getMaxLableNo(compCode, tenantCode, itemCode, LabelNoBottomLimit, LabelNoUpperLimit);
		updateLableNo(compCode, tenantCode, itemCode, maxLabelNo);

		return maxLabelNo;
	}

	/**
	 * Finds the highest labelNo of the item in the current financial year, within whichever limits
	 * are non-zero, with both bounds inclusive. With no labels found, it returns bottomLimit, or 1
	 * when there is no bottom limit. A maximum equal to upperLimit means the range is full and an
	 * AcmeException is thrown. Otherwise it returns max + 1; for example, range 1000 to 2000 with
	 * maximum 1873 gives 1874.
	 */
	private int getMaxLableNo(int compCode, int tenantCode, int itemCode, int bottomLimit, int upperLimit) {

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", compCode)).add(Restrictions.eq("tenantCode", tenantCode))
				.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("itemCode", itemCode));

		if (bottomLimit != 0)
			criteria.add(Restrictions.ge("labelNo", bottomLimit));
		if (upperLimit != 0)
			criteria.add(Restrictions.le("labelNo", upperLimit));

		criteria.setProjection(Projections.max("labelNo"));
		Integer maxLabelNo = (Integer) criteria.uniqueResult();

		if (maxLabelNo == null) {
			if (bottomLimit != 0) {

				return bottomLimit;
			} else {
				return bottomLimit + 1;
			}

		} else if (maxLabelNo == upperLimit) {

			throw new AcmeException("LableNo Not In Range... Range is: Lower Limit = " + bottomLimit + " Upper Limit = "
					+ upperLimit + "... Update Range...");

		}

		else
			return maxLabelNo + 1;

	}

	/**
	 * Sets the stored label counter for one company, tenant and item. The InventoryLabelno row
	 * must already exist, since the looked-up value is used without a null check.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class })
	private void updateLableNo(int compCode, int tenantCode, int itemCode, int newLabelNo) {

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryLabelno.class);

		criteria.add(Restrictions.eq("id.compCode", compCode)).add(Restrictions.eq("id.tenantCode", tenantCode))
				.add(Restrictions.eq("id.itemCode", itemCode));

		InventoryLabelno inventoryLabelNo = new InventoryLabelno();
		inventoryLabelNo = (InventoryLabelno) criteria.uniqueResult();
		inventoryLabelNo.setLabelNo(newLabelNo);
		inventoryDataRepository.saveOrUpdate(inventoryLabelNo);
	}

	/**
	 * Converts one document's rows into voucher type 9 with the new series and number, copies the
	 * remaining rows as inward rows at inLocationCode, relinks clubbed rows, renumbers RNG lines,
	 * recreates attribute rows for the inward copies and posts their batches. The steps share
	 * temporary tables and depend on their order.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = {
			Exception.class }, readOnly = false)
	public void updateRecordsFromInventoryMovement(long documentOwnCode, String newVoucherSeries, int newVoucherNo,
			int documentMasterCode, int documentTemplateCode, int voucherMasterCode, int inLocationCode) {

		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

		// Temporary tables belong to the database session, so any leftover from an earlier call on
		// the same connection is dropped first; the CREATE below has no IF NOT EXISTS.
		String queryString = "DROP TABLE IF EXISTS temp_inv_mov_sub ";
		Query hqlQuery = inventoryDataRepository.createSQLQuery(queryString);
		hqlQuery.executeUpdate();

		// Snapshots the attribute rows reached from the document's outward type-5 rows, through
		// their batch and its labelling batch, to the clubbed rows at positions 1 and 2. It must
		// run before the delete and update below, which change the voucher type this join filters
		// on.
		String queStr = " CREATE TEMPORARY TABLE temp_inv_mov_sub  (SELECT d.itemcode as itemCode,d.SequenceNo as sequenceNo,"
				+ "a.compcode as compCode, a.tenantCode as tenantCode,a.`documentOwnCode` as documentOwnCode,  "
				+ "c.attributecode as attributeCode,c.attributevalue as attributeValue,c.AttributeLookupValue as  attributeLookupValue, "
				+ " c.AddToBatch as addToBatch,a.lineItemno as lineItemNo,c.seqNo as seqNo "
				+ " FROM `inventory_movement` a " + "JOIN `inventory_batchstock` bb "
				+ "ON  a.`CompCode` = bb.`Compcode` " + "AND a.`TenantCode`=bb.`TenantCode` "
				+ "AND a.`BatchCode`= bb.`OwnCode`  " + "JOIN `inventory_batchstock` b " + "ON bb.`LabelingBatchCode` "
				+ "= b.`OwnCode` " + "JOIN `inventory_movement` d "
				+ "ON b.`Compcode` = d.`CompCode` AND b.`TenantCode` = d.`TenantCode`  "
				+ "AND b.`InventoryMovementOwnCode` = " + "d.`EntryClubCode` "
				+ "AND d.entryclubposition IN(1,2)  " + "JOIN `inventory_movement_sub` c "
				+ "ON d.`Compcode`=c.`CompCode` AND  " + "d.`TenantCode` = c.`TenantCode` AND "
				+ "d.`FinYearCode`=c.`FinYearCode` AND  " + "d.`OwnCode`=c.`InventoryMovementOwnCode` "
				+ " WHERE a.`compCode`=:compCode AND a.`tenantCode`=:tenantCode "
				+ "AND a.`FinYearCode`=:finYearCode  "
				+ "AND a.documentOwnCode=:documentOwnCode AND a.`TransactionType`=:transactionType AND a.voucherTypeCode = :voucherTypeCode) ";

		Query sqlQuery = inventoryDataRepository.createSQLQuery(queStr);
		sqlQuery.setParameter("documentOwnCode", documentOwnCode);
		sqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		sqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		sqlQuery.setParameter("transactionType", TransactionType.OUT.ordinal());
		sqlQuery.setParameter("voucherTypeCode", 5);
		sqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

		sqlQuery.executeUpdate();

		String docNo = "";
		// docNo joins series and number with a hyphen, so series ST and number 15 give ST-15.
		docNo = newVoucherSeries + "-" + newVoucherNo;

		// Keeps only rows of voucher types 5, 7 and 8 for this document; the rest are removed
		// before any copying.
		String queryString1 = " DELETE FROM InventoryMovement  WHERE compCode=:compCode AND tenantCode=:tenantCode AND "
				+ " documentOwnCode=:documentOwnCode AND voucherTypeCode NOT IN(5,7,8) And finYearCode =:finYearCode";

		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString1);
		hqlQuery1.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery1.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery1.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery1.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery1.executeUpdate();

		// The type-5 rows take the new voucher identity and become type 9; types 7 and 8 get the
		// same values later.
		String queryString2 = "UPDATE InventoryMovement SET voucherMasterCode=:voucherMasterCode,voucherTypeCode=:voucherTypeCode,"
				+ " voucherSeries=:voucherSeries,voucherNo=:voucherNo,documentType=:docType ,docNo=:docNo,"
				+ "documentMasterCode=:documentMasterCode,documentTemplateCode=:documentTemplateCode "
				+ " WHERE compCode=:compCode AND tenantCode=:tenantCode AND documentOwnCode=:documentOwnCode"
				+ " AND voucherTypeCode=5 And finYearCode =:finYearCode";

		Query hqlQuery2 = inventoryDataRepository.createQuery(queryString2);
		hqlQuery2.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery2.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery2.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		hqlQuery2.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery2.setParameter("voucherMasterCode", voucherMasterCode);
		hqlQuery2.setParameter("docType", 0);
		hqlQuery2.setParameter("voucherTypeCode", 9);
		hqlQuery2.setParameter("voucherSeries", newVoucherSeries);
		hqlQuery2.setParameter("voucherNo", newVoucherNo);
		hqlQuery2.setParameter("docNo", docNo);
		hqlQuery2.setParameter("documentMasterCode", documentMasterCode);
		hqlQuery2.setParameter("documentTemplateCode", documentTemplateCode);
		hqlQuery2.executeUpdate();

		// temp_inv_mov is dropped first for the same session reason as temp_inv_mov_sub, because
		// CREATE IF NOT EXISTS would otherwise keep the stale rows.
		String queryString7 = "DROP TABLE IF EXISTS temp_inv_mov";
		Query hqlQuery7 = inventoryDataRepository.createSQLQuery(queryString7);
		hqlQuery7.executeUpdate();

		// create temp table with condition on documentOwnCode and not In
		// voucherTypeCode 7,8
		String queryString3 = "CREATE TEMPORARY TABLE IF NOT EXISTS temp_inv_mov (SELECT * FROM inventory_movement"
				+ " WHERE documentOwnCode=:documentOwnCode And finYearCode =:finYearCode AND voucherTypeCode NOT IN(7,8))";

		Query query31 = inventoryDataRepository.createSQLQuery(queryString3);
		query31.setParameter("documentOwnCode", documentOwnCode);
		query31.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		query31.executeUpdate();

		// The copies become inward rows at inLocationCode with ownCode, batch, club link and break
		// quantities all set to 0. Club links are rebuilt after the insert.
		String queryString4 = "UPDATE temp_inv_mov SET ownCode=0,TransactionType=:transactionType,BatchCode=0,LocationCode=:locationCode,"
				+ "entryClubCode=0,BreakPackingQty=0,BreakQtyInUnitGross=0,BreakQtyInUnitNet=0 ";

		Query query41 = inventoryDataRepository.createSQLQuery(queryString4);
		query41.setParameter("locationCode", inLocationCode);
		query41.setParameter("transactionType", TransactionType.IN.ordinal());

		query41.executeUpdate();

		// insert records from temp table with criteria(
		// DocumentOwnCode=:documentOwnCode)
		String queryString5 = "INSERT INTO inventory_movement (SELECT * FROM temp_inv_mov WHERE"
				+ " DocumentOwnCode = :documentOwnCode And finYearCode =:finYearCode)";
		Query query51 = inventoryDataRepository.createSQLQuery(queryString5.toString());
		query51.setParameter("documentOwnCode", documentOwnCode);
		query51.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		query51.executeUpdate();

		ProjectionList columnList = Projections.projectionList();

		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);

		List<Integer> vouList = new ArrayList<>();
		vouList.add(7);
		vouList.add(8);

		// Lists ornament rows of the document that have no club link yet, excluding types 7 and 8,
		// with their own code and line number; the list is read once, before any update below.
		criteria.add(Restrictions.eq("documentOwnCode", documentOwnCode))
				.add(Restrictions.eq("tenantCode", tenantIdentity.getTenantCode()))
				.add(Restrictions.eq("finYearCode", tenantIdentity.getFirmFinYearId()))
				.add(Restrictions.eq("compCode", tenantIdentity.getCompCode()))
				.add(Restrictions.eq("entryClubCode", 0l))
				.add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()))
				.add(Restrictions.not(Restrictions.in("voucherTypeCode", vouList)));

		columnList.add(Projections.property("ownCode"), "ownCode");
		columnList.add(Projections.property("lineItemNo"), "lineItemNo");
		criteria.setProjection(columnList);

		@SuppressWarnings("unchecked")
		List<Object[]> lst = criteria.list();

		for (Object[] objects : lst) {

			long newOwnCode = (long) objects[0];
			int lineItemNo = (int) objects[1];

			// For each listed row, every row of the document on the same line number whose
			// entryClubCode is still 0 gets that row's ownCode, including the listed row itself. A
			// row is claimed by the first listed row of its line, and later listed rows of that
			// line find nothing left to update.
			String queryString8 = "UPDATE InventoryMovement SET entryClubCode=:entryClubCode WHERE documentOwnCode=:documentOwnCode AND"
					+ " entryClubCode = 0 AND lineItemNo=:lineItemNo AND voucherTypeCode NOT IN(7,8) And finYearCode =:finYearCode";

			Query hqlQuery8 = inventoryDataRepository.createQuery(queryString8);
			hqlQuery8.setParameter("documentOwnCode", documentOwnCode);
			hqlQuery8.setParameter("entryClubCode", newOwnCode);
			hqlQuery8.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery8.setParameter("lineItemNo", lineItemNo);
			hqlQuery8.executeUpdate();
		}

		String queryString6_1 = "DROP TABLE IF EXISTS temp_inv_mov";
		Query hqlQuery6 = inventoryDataRepository.createSQLQuery(queryString6_1);
		hqlQuery6.executeUpdate();

		int maxLineItem = 0;
		// The current highest line number of the document becomes the offset for moving RNG lines.
		String queStr1 = "select max(lineItemNo) AS maxLineItem from inventory_movement "
				+ "WHERE  documentOwnCode=:documentOwnCode AND compCode=:compCode "
				+ "AND tenantCode=:tenantCode "
				+ " AND finYearCode=:finYearCode ";

		Query sqlQuery3 = inventoryDataRepository.createSQLQuery(queStr1);
		sqlQuery3.setParameter("documentOwnCode", documentOwnCode);
		sqlQuery3.setParameter("compCode", tenantIdentity.getCompCode());
		sqlQuery3.setParameter("tenantCode", tenantIdentity.getTenantCode());
		sqlQuery3.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		sqlQuery3.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		sqlQuery3.setMaxResults(1);
		List<Map<String, Object>> resultList = sqlQuery3.list();

		if (!resultList.isEmpty()) {

			if (resultList.get(0).containsKey("maxLineItem")) {

				maxLineItem = (int) resultList.get(0).get("maxLineItem");
			}
		}

		for (int i = 1; i <= maxLineItem; i++) {
			String queryString12 = " UPDATE inventory_movement SET lineItemNo=:newLineItemNo  WHERE DocumentOwnCode =:documentOwnCode AND lineItemNo=:oldLineItemNo"
					+ "  AND compCode=:compCode AND tenantCode=:tenantCode AND finYearCode=:finYearCode  AND tag='RNG' ";
			Query query121 = inventoryDataRepository.createSQLQuery(queryString12);
			query121.setParameter("documentOwnCode", documentOwnCode);
			query121.setParameter("newLineItemNo", (i + maxLineItem));
			query121.setParameter("oldLineItemNo", i);
			query121.setParameter("compCode", tenantIdentity.getCompCode());
			query121.setParameter("tenantCode", tenantIdentity.getTenantCode());
			query121.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			query121.executeUpdate();

		}

		// Voucher types 7 and 8 take the same new voucher identity and become type 9, completing
		// the conversion of the document.
		String queryString8 = "UPDATE InventoryMovement SET voucherMasterCode=:voucherMasterCode, voucherTypeCode=:voucherTypeCode, voucherSeries=:voucherSeries,voucherNo=:voucherNo,documentType=:docType,docNo=:docNo,documentMasterCode=:documentMasterCode,documentTemplateCode=:documentTemplateCode "
				+ " WHERE compCode=:compCode AND tenantCode=:tenantCode AND finYearCode=:finYearCode "
				+ " AND documentOwnCode=:documentOwnCode AND voucherTypeCode In (7,8)";

		Query hqlQuery8 = inventoryDataRepository.createQuery(queryString8);
		hqlQuery8.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery8.setParameter("tenantCode", tenantIdentity.getTenantCode());

		hqlQuery8.setParameter("docType", 0);
		hqlQuery8.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery8.setParameter("voucherMasterCode", voucherMasterCode);
		hqlQuery8.setParameter("voucherTypeCode", 9);
		hqlQuery8.setParameter("voucherSeries", newVoucherSeries);
		hqlQuery8.setParameter("voucherNo", newVoucherNo);
		hqlQuery8.setParameter("docNo", docNo);
		hqlQuery8.setParameter("documentMasterCode", documentMasterCode);
		hqlQuery8.setParameter("documentTemplateCode", documentTemplateCode);
		hqlQuery8.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery8.executeUpdate();

		// Recreates attribute rows for the inward type-9 rows by matching the snapshot on
		// document, line number, item and sequence number; each new row takes the movement's own
		// code, batch and club position.
		String queryStr = "INSERT INTO inventory_movement_sub (InventoryMovementOwnCode, AttributeCode, FinYearCode, DocumentDate, "
				+ "TenantCode, CompCode, BatchCode, AttributeValue, AttributeLookupValue, AddToBatch, EntryClubPosition, SeqNo) (SELECT a.owncode, "
				+ "u.`attributecode`,a.`FinYearCode`,a.`DocumentDate`,a.`TenantCode`, "
				+ " a.`CompCode`,a.`BatchCode`,u.`attributevalue`, " + "u.AttributeLookupValue,u.`AddToBatch`, "
				+ " a.`EntryClubPosition`,u.`seqNo`  FROM `inventory_movement` a "
				+ "JOIN temp_inv_mov_sub u ON a.`CompCode` = u.`compCode` "
				+ "AND a.`TenantCode` = u.`tenantCode` " + "AND a.`DocumentOwnCode` = u.`documentOwncode`  "
				+ "AND a.lineItemNo = u.lineItemNo AND a.itemcode = u.itemcode  " + "AND a.`SequenceNo` = u.`SequenceNo` "
				+ " WHERE a.`compCode`=:compCode AND "
				+ "a.`TenantCode`=:tenantCode AND a.`FinYearCode`=:finYearCode  AND a.`TransactionType`=:transactionType "
				+ "AND a.documentOwncode=:documentOwnCode  AND a.voucherTypeCode=:voucherTypeCode)";
		Query query48 = inventoryDataRepository.createSQLQuery(queryStr.toString());
		query48.setParameter("compCode", tenantIdentity.getCompCode());
		query48.setParameter("tenantCode", tenantIdentity.getTenantCode());
		query48.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
		query48.setParameter("transactionType", TransactionType.IN.ordinal());
		query48.setParameter("documentOwnCode", documentOwnCode);
		query48.setParameter("voucherTypeCode", 9);
		query48.executeUpdate();

		List<String> listOfMessage = new ArrayList<String>();
		List<InventoryMovement> inventoryMovementList = getInventoryDetailsList(documentOwnCode, listOfMessage);

		// Batches are posted with a create operation for the rows whose transactionType is 1; the
		// other rows are left unchanged.
		for (InventoryMovement inventoryMovement : inventoryMovementList) {
			if (inventoryMovement.getTransactionType() == 1) {
				maintainBatchService.manipulateBatch(inventoryMovement, Effect.POST, null, 0l, true,
						OperationType.CREATE);
			}
		}

	}

	/**
	 * Reads reCalcStoneRate, instanceCode, rateType, attrwiseRateVarience and showSuppEntryCode
	 * from extraParams, defaulting to 0 or false when a key is absent. Present values must be
	 * Integer or Boolean for the casts to succeed.
	 */
	@Override
	public InventoryDetailsForBarCode getInventoryItemDetails(long inventoryOwnCode, Map<String, Object> extraParams,
			List<String> listOfErrorMessage) {

		int reCalcStoneRate = 0;
		int instanceCode = 0;
		int rateType = 0;

		if (extraParams.containsKey("reCalcStoneRate")) {
			reCalcStoneRate = (int) extraParams.get("reCalcStoneRate");

		}
		if (extraParams.containsKey("instanceCode")) {
			instanceCode = (int) extraParams.get("instanceCode");

		}
		if (extraParams.containsKey("rateType")) {
			rateType = (int) extraParams.get("rateType");

		}

		boolean attrwiseRateVarience = false;

		if (extraParams.containsKey("attrwiseRateVarience")) {
			attrwiseRateVarience = (boolean) extraParams.get("attrwiseRateVarience");

		}

		boolean showSuppEntryCode = false;

		if (extraParams.containsKey("showSuppEntryCode")) {
			showSuppEntryCode = (boolean) extraParams.get("showSuppEntryCode");

		}

		byte labourCalcOn = 0;

		InventoryDetailsForBarCode inventoryDetailsForBarCode = getInventoryMovementItemDetails(inventoryOwnCode,
				reCalcStoneRate, rateType, attrwiseRateVarience, showSuppEntryCode, listOfErrorMessage);

		// The category model is null when the movement has no category, so labourCalcOn stays 0
		// and the labour rate override below is skipped.
		if (inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel() != null)

			labourCalcOn = inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel().getLabourCalcOn();

		// The override applies only with a positive instanceCode and labourCalcOn 7. In that case
		// branchCode is required in extraParams, while docDate is optional and stays null when
		// absent.
		if (instanceCode > 0 && labourCalcOn == 7) {

			int branchCode = (int) extraParams.get("branchCode");

			int itemType = inventoryDetailsForBarCode.getItemMasterModel().getItemSubTypeCode();
			int labourTypeCode = inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel()
					.getLabourTypeCode();
			BigDecimal rate = BigDecimal.ZERO;
			BigDecimal standardRate = BigDecimal.ZERO;

			LocalDate docDate = null;

			if (extraParams.containsKey("docDate"))
				docDate = dateUtility.getLocalDateFormattedString(extraParams.get("docDate").toString());
			// The standard purity rate for branch, date, item sub-type and instance is mapped to a
			// making slab rate for the category's labour type, and that rate replaces the
			// category's labour rate.
			standardRate = labelWiseStockService.getStandardPurityRateForDate(branchCode, docDate, itemType, instanceCode);

			rate = inventoryMasterService.getMakingSlabRate(standardRate, labourTypeCode);
			if (rate != BigDecimal.ZERO) {
				inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel().setLabourRate(rate);
			} else {
				inventoryDetailsForBarCode.getItemMasterModel().getCategoryMasterModel().setLabourRate(BigDecimal.ZERO);
			}

		}

		return inventoryDetailsForBarCode;
	}

	/**
	 * Builds the details for each own code with the same extraParams. Without
	 * flagForLabourCharges, each entry's service charges are replaced by an empty list. With it,
	 * primary unit codes 1, 2 and 3 are changed to 6, 7 and 9, and any other code is left as it
	 * is.
	 */
	@Override
	public List<InventoryDetailsForBarCode> getInventoryItemDetailsList(Map<String, Object> extraParams,
			List<Long> invOwnCodeList) {
		List<InventoryDetailsForBarCode> resultList = new ArrayList<>();
		// All lookups share one message list, which this method does not return.
		List<String> listOfErrorMessage = new ArrayList<>();

		boolean flagForLabourCharges = false;
		int unitCode = 0;

		if (extraParams.containsKey("flagForLabourCharges")) {
			flagForLabourCharges = (boolean) extraParams.get("flagForLabourCharges");

		}

		for (long invOwnCd : invOwnCodeList) {
			InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
			inventoryDetailsForBarCode = getInventoryItemDetails(invOwnCd, extraParams, listOfErrorMessage);

			if (inventoryDetailsForBarCode.getInventoryClubbedServiceCharges() != null && !flagForLabourCharges) {

				List<InventoryClubbedServiceCharges> invClubbedServiceCharges = new ArrayList<>();
				inventoryDetailsForBarCode.setInventoryClubbedServiceCharges(invClubbedServiceCharges);
			}

			if (inventoryDetailsForBarCode.getInventoryClubbedServiceCharges() != null && flagForLabourCharges) {

				for (InventoryClubbedServiceCharges invServiceCharges : inventoryDetailsForBarCode
						.getInventoryClubbedServiceCharges()) {

					unitCode = invServiceCharges.getPrimaryUnitCode();

					if (unitCode == 1) {
						invServiceCharges.setPrimaryUnitCode(6);
						continue;
					} else if (unitCode == 2) {
						invServiceCharges.setPrimaryUnitCode(7);
						continue;
					} else if (unitCode == 3) {
						invServiceCharges.setPrimaryUnitCode(9);
						continue;

					}

				}

			}
			resultList.add(inventoryDetailsForBarCode);

		}

		return resultList;
	}
}
