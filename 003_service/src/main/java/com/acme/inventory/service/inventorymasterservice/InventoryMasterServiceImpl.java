/*
 * Resolves inventory master data for the current tenant: items, categories, attributes, purity,
 * labour types, locations, daily metal rates and diamond weight-chart rates. Every query is built
 * on inventoryDataRepository and filtered by the company and tenant codes of its
 * getTenantIdentity(). Composite lookups chain the simpler ones: getItemContext pulls in the group
 * margin, the assigned attributes, the sole category with its labour rates, and the purity record.
 * Diamond pricing runs through getDiamondRateContext, assignSequenceNo, getRateAgainstItem and
 * calculateRate_AttributeWise. getChildList, updateSubChildString and updateBranchCode write under
 * the inventory transaction manager; each caller-supplied table name is checked by queryPath
 * before it is spliced into HQL.
 */
package com.acme.inventory.service.inventorymasterservice;

import com.acme.common.core.customenum.DataType;
import com.acme.common.core.customenum.ItemType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.inventory.core.persistence.document.AttributeAssignment;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.BranchwiseLabourCharges;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.PoLocationMaster;
import com.acme.inventory.core.persistence.document.PurityMaster;
import com.acme.inventory.core.persistence.document.VariationWeightRateChart;
import com.acme.inventory.core.persistence.document.WeightRateChart;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.AutoNoGenerationInvService;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.mastermapper.AttributeMasterMapper;
import com.acme.inventory.service.mastermapper.CategoryMasterMapper;
import com.acme.inventory.service.mastermapper.ItemMasterMapper;
import com.acme.inventory.service.model.AttributeMasterModel;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.DailyRateViewModel;
import com.acme.inventory.service.model.DiamondAttributeListModel;
import com.acme.inventory.service.model.InventoryAttributeAssignmentDetails;
import com.acme.inventory.service.model.InventoryDiamondRateDetails;
import com.acme.inventory.service.model.ItemMasterModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;
import com.acme.inventory.service.model.LabourTypeModel;
import com.acme.inventory.service.printing.BarcodePrintingDetailsService;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InventoryMasterServiceImpl extends BaseTransactionServiceForInventory
		implements InventoryMasterService {

	/**
	 * Turns request date strings into LocalDate for the rate lookups, and supplies today's date
	 * when none is given.
	 */
	private DateUtility dateUtility;

	/**
	 * Creates every Criteria and HQL query in this class and supplies the tenant identity that
	 * scopes each of them.
	 */
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Used only to resolve a location's branch code when branch-specific labour rates are applied.
	 */
	private CommonDataRepository commonDataRepository;

	/**
	 * Supplies the per-attribute running numbers returned by getFiiledListOfAttrValues.
	 */
	private AutoNoGenerationInvService autoNoGenerationInvService;

	/**
	 * Formats the final diamond batch name from the joined attribute values and the net weight.
	 */
	private BarcodePrintingDetailsService barcodePrintingDetailsService;

	/**
	 * All collaborators arrive through constructor injection; the constructor only stores them.
	 */
	@Autowired
	public InventoryMasterServiceImpl(InventoryDataRepository inventoryDataRepository,
			CommonDataRepository commonDataRepository, DateUtility dateUtility,
			AutoNoGenerationInvService autoNoGenerationInvService,
			BarcodePrintingDetailsService barcodePrintingDetailsService) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.commonDataRepository = commonDataRepository;
		this.dateUtility = dateUtility;
		this.autoNoGenerationInvService = autoNoGenerationInvService;
		this.barcodePrintingDetailsService = barcodePrintingDetailsService;
	}

	/**
	 * Reads one column of one master record. tableName is checked by queryPath but fieldName goes
	 * into the select clause exactly as given. compCode comes from the caller while tenantCode
	 * always comes from the current tenant. uniqueResult returns null when no row matches and
	 * throws when several do. getItemContext uses this to read labelingWtErrorMargin of the item's
	 * ItemClassificationGroup.
	 */
	@Override
	public Object getFieldValueFromEngine(int compCode, String tableName, String fieldName,
			int masterCode) {
		Object newObject = null;
		StringBuilder queryString = new StringBuilder(200).append("select ").append(fieldName)
				.append(" from ").append(queryPath(tableName)).append(" where id.compCode =:compCode ")
				.append(" and id.masterCode =:MasterCode").append(" and id.tenantCode =:tenantCode");

		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		// The parameter name must keep the capital M, because the query text uses :MasterCode and
		// Hibernate matches names case-sensitively.
		hqlQuery.setParameter("MasterCode", masterCode);
		hqlQuery.setParameter("compCode", compCode);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		newObject = hqlQuery.uniqueResult();
		return newObject;
	}

	/**
	 * Returns the master codes of non-cancelled rows whose field equals fieldValue, or an empty
	 * list, not null, when nothing matches. String values are always bound, after trimming. Other
	 * values are inlined when they are plain literals and bound untrimmed otherwise. For example,
	 * numeric type with " 12 " yields "... =12", while "abc" yields "... =:fieldValue" bound to
	 * "abc".
	 */
	@Override
	public List<Integer> getMasterCodeFromEngine(int compCode, String tableName, String fieldName,
			String fieldValue, int dataType) {
		StringBuilder queryString = null;
		boolean bindRawValue = false;
		// dataType is compared with an enum ordinal, so the caller's int must follow the
		// declaration order of DataType.
		if (dataType == DataType.STRING.ordinal()) {
			queryString = new StringBuilder(200).append("select id.masterCode from ")
					.append(queryPath(tableName))
					.append("  where id.compCode=:compCode and id.tenantCode =:tenantCode and cancelFlag=:cancelFlag ")
					.append(" and ").append(queryPath(fieldName)).append(" =:fieldValue");

		} else {
			queryString = new StringBuilder(200).append("select id.masterCode from ")
					.append(queryPath(tableName))
					.append(" where id.compCode=:compCode and id.tenantCode =:tenantCode and cancelFlag=:cancelFlag ")
					.append(" and ").append(queryPath(fieldName));
			// Only text that isPlainLiteral accepts (true, false or a BigDecimal literal) is
			// written into the query text; any other text goes through a bound parameter.
			if (isPlainLiteral(fieldValue)) {
				queryString.append(" =").append(fieldValue.trim()).append("");
			} else {
				queryString.append(" =:fieldValue");
				bindRawValue = true;
			}
		}
		List<Integer> masterCode = new ArrayList<Integer>();
		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", compCode);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// The binding mirrors the branch above: STRING binds the trimmed value, the bound
		// non-literal case binds the raw value, and an inlined literal needs no parameter.
		if (dataType == DataType.STRING.ordinal()) {
			hqlQuery.setParameter("fieldValue", fieldValue.trim());
		} else if (bindRawValue) {
			hqlQuery.setParameter("fieldValue", fieldValue);
		}
		if (!hqlQuery.list().isEmpty()) {
			masterCode = hqlQuery.list();
		}

		return masterCode;

	}

	/**
	 * Accepts a dotted path such as "id.masterCode" only when every dot-separated part is a
	 * non-empty Java identifier, and returns it unchanged. The -1 split limit keeps empty parts
	 * from leading, trailing or doubled dots, so "a..b" and "a." are rejected, and "a b" fails at
	 * the space. Null or empty input throws IllegalArgumentException.
	 */
	private static String queryPath(String name) {
		if (name == null || name.isEmpty()) {
			throw new IllegalArgumentException("Invalid name: " + name);
		}
		for (String part : name.split("\\.", -1)) {
			if (part.isEmpty() || !Character.isJavaIdentifierStart(part.charAt(0))) {
				throw new IllegalArgumentException("Invalid name: " + name);
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					throw new IllegalArgumentException("Invalid name: " + name);
				}
			}
		}
		return name;
	}

	/**
	 * Decides whether a value may be inlined as a literal: after trimming, either true/false in
	 * any case, or anything the BigDecimal constructor parses, such as "-3.5" or "1E3". Null
	 * returns false, and text like "12a" fails parsing and returns false.
	 */
	private static boolean isPlainLiteral(String value) {
		if (value == null) {
			return false;
		}
		String trimmed = value.trim();
		if ("true".equalsIgnoreCase(trimmed) || "false".equalsIgnoreCase(trimmed)) {
			return true;
		}
		try {
			new BigDecimal(trimmed);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Builds the full item model. It loads the item by code, sets its weight margin from its
	 * classification group, and attaches its assigned attributes and category count. When
	 * checkCategory is set and the item has exactly one category, that category's context is
	 * attached. It then applies weight and labelling error limits by sub-type and resolves the
	 * purity record matching the item's purity value.
	 */
	@Override
	public ItemMasterModel getItemContext(int itemCode, boolean checkCategory) {
		List<String> errorMessage = new ArrayList<>();
		PurityMaster purityMaster = null;
		ItemMaster itemMaster = new ItemMaster();
		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.masterCode", itemCode));
		itemMaster = (ItemMaster) criteria.uniqueResult();
		ItemMasterModel itemMasterModel = ItemMasterMapper.getItemMasterModel(itemMaster);
		if (itemMasterModel != null) {
			// The margin comes back as BigDecimal and is stored as a double; when the group has no
			// value, the model keeps the mapper's margin.
			BigDecimal obj = (BigDecimal) this.getFieldValueFromEngine(
					inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemClassificationGroup",
					"labelingWtErrorMargin", itemMasterModel.getGroupCode());
			if (obj != null) {
				itemMasterModel.setMarginWeight(obj.doubleValue());
			}

		}
		// An empty purpose list makes getItemwiseAttributeDetails use its outer-join form, which
		// keeps attributes of any purpose except rows with purpose code 11.
		List<Integer> listOfPurpose = new ArrayList<>();
		// Messages added to the local errorMessage list by this lookup and by the purity lookup
		// stay inside this method.
		itemMasterModel
				.setAttributeDetailsList(getItemwiseAttributeDetails(itemCode, listOfPurpose, errorMessage));
		// The count is taken first because getCategoryCodeForItem expects a single row, which only
		// holds when the count is 1.
		int catCount = getCategoryCount(itemCode);
		itemMasterModel.setCategoryCount(catCount);
		if (checkCategory == true) {
			if (catCount == 1) {
				int categoryCode = getCategoryCodeForItem(itemCode);
				// Location code 0 means getLabourTypeDetails applies no branch-specific labour or
				// wastage rates to the attached category.
				itemMasterModel.setCategoryMasterModel(getCategoryContext(categoryCode, 0, null));
			}
		}
		// Sub-types 1 and 3 get 0.1 for both limits and sub-type 2 gets 2.0; any other sub-type
		// keeps the values the mapper set.
		if (itemMasterModel.getItemSubTypeCode() == 1 || itemMasterModel.getItemSubTypeCode() == 3) {
			itemMasterModel.setWtErrorLimit(.1);
			itemMasterModel.setLabelingErrorLImit(.1);
		}
		if (itemMasterModel.getItemSubTypeCode() == 2) {
			itemMasterModel.setWtErrorLimit(2.0);
			itemMasterModel.setLabelingErrorLImit(2.0);
		}
		new ArrayList<>();
		// Purity zero or below skips the lookup; otherwise the record is found by purity value,
		// since code 0 is passed.
		if (itemMasterModel.getPurity().compareTo(BigDecimal.ZERO) > 0) {
			purityMaster = getPurityMasterContext(0, itemMasterModel.getPurity(), errorMessage);
		}
		if (purityMaster != null) {
			itemMasterModel.setPurityCode(purityMaster.getId().getMasterCode());
			itemMasterModel.setPurityDescription(purityMaster.getDescription());
		}
		return itemMasterModel;
	}

	/**
	 * Counts the item's non-cancelled categories. Company code, tenant code and itemCode are
	 * concatenated straight into the HQL, and "cancelFlag=" + false renders as cancelFlag=false.
	 * The repository returns the value as a String, which is parsed to int.
	 */
	private int getCategoryCount(int itemCode) {
		int categoryCode = 0;
		StringBuilder queryString = new StringBuilder(250).append("select count(*) from CategoryMaster where ")
				.append("id.compCode= " + inventoryDataRepository.getTenantIdentity().getCompCode() + " and ")
				.append(" id.tenantCode=" + inventoryDataRepository.getTenantIdentity().getTenantCode() + " and ")
				.append(" itemCode= " + itemCode + " and cancelFlag=" + false);

		categoryCode = Integer
				.parseInt((String) inventoryDataRepository.getSingleValueFromQuery(queryString.toString(), DataType.NUMERIC));
		return categoryCode;
	}

	/**
	 * Same filter as getCategoryCount but selects the category's master code, parsed from the
	 * String the repository returns.
	 */
	private int getCategoryCodeForItem(int itemCode) {
		int categoryCode = 0;
		StringBuilder queryString = new StringBuilder(250).append("select id.masterCode from CategoryMaster where ")
				.append("id.compCode= " + inventoryDataRepository.getTenantIdentity().getCompCode() + " and ")
				.append(" id.tenantCode=" + inventoryDataRepository.getTenantIdentity().getTenantCode() + " and ")
				.append(" itemCode= " + itemCode + " and cancelFlag=" + false);

		categoryCode = Integer
				.parseInt((String) inventoryDataRepository.getSingleValueFromQuery(queryString.toString(), DataType.NUMERIC));
		return categoryCode;
	}

	/**
	 * Loads a category by code and maps it. When it has a positive labour type code, rate,
	 * calc-on, name and wastage fields are overwritten from getLabourTypeDetails. For locationCode
	 * > 0 those are the branch rates of that location's branch. listOfValidations receives this
	 * method's not-found message and any message from getLabourTypeDetails; a missing category
	 * returns null.
	 */
	@Override
	public CategoryMasterModel getCategoryContext(int categoryCode, int locationCode,
			List<String> listOfValidations) {
		CategoryMasterModel categoryMasterModel = null;
		CategoryMaster categoryMaster = new CategoryMaster();
		Criteria criteria = inventoryDataRepository.createCriteria(CategoryMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.masterCode", categoryCode));
		categoryMaster = (CategoryMaster) criteria.uniqueResult();
		if (categoryMaster != null) {
			categoryMasterModel = CategoryMasterMapper.getCategoryMasterModel(categoryMaster);

			if (categoryMasterModel.getLabourTypeCode() != null && categoryMasterModel.getLabourTypeCode() > 0) {
				LabourTypeModel labourChargesType = this.getLabourTypeDetails(
						categoryMaster.getLabourTypeCode(), locationCode, listOfValidations);
				if (labourChargesType != null) {
					categoryMasterModel.setLabourRate(labourChargesType.getLabourRate());
					categoryMasterModel.setLabourTypeCode(labourChargesType.getLabourTypeCode());
					categoryMasterModel.setLabourCalcOn(labourChargesType.getLabourCalcOn());
					categoryMasterModel.setLabourTypeName(labourChargesType.getLabourTypeName());
					categoryMasterModel.setWastageCalcOn(labourChargesType.getWastageCalcOn());
					categoryMasterModel.setWastageRate(labourChargesType.getWastageRate());
				}
			}
		}

		else {
			listOfValidations.add("Record Related to Entered Category Code not found");
		}
		return categoryMasterModel;
	}

	/**
	 * Copies labour and wastage settings, name and print-as text from the LabourChargesType record
	 * onto the model. It uses the master record only, with no branch override, and leaves the
	 * model unchanged when the type is absent or unset.
	 */
	private CategoryMasterModel getLabourCharges(CategoryMasterModel categoryMasterModel) {
		if (categoryMasterModel.getLabourTypeCode() != null) {
			LabourChargesType labourChargesType = new LabourChargesType();
			Criteria criteria1 = inventoryDataRepository.createCriteria(LabourChargesType.class);
			criteria1.add(Restrictions.eq("id.compCode",
					inventoryDataRepository.getTenantIdentity().getCompCode()))
					.add(Restrictions.eq("id.tenantCode",
							inventoryDataRepository.getTenantIdentity().getTenantCode()))
					.add(Restrictions.eq("id.masterCode", categoryMasterModel.getLabourTypeCode()));
			labourChargesType = (LabourChargesType) criteria1.uniqueResult();
			if (labourChargesType != null) {
				categoryMasterModel.setLabourCalcOn(labourChargesType.getLabourCalcOn());
				categoryMasterModel.setLabourRate(labourChargesType.getLabourRate());
				categoryMasterModel.setWastageCalcOn(labourChargesType.getWastageCalcOn());
				categoryMasterModel.setWastageRate(labourChargesType.getWastageRate());
				categoryMasterModel.setLabourTypeName(labourChargesType.getName());
				categoryMasterModel.setLabourTypePrintAs(labourChargesType.getPrintAs());
			}
		}
		return categoryMasterModel;
	}

	/**
	 * Returns the mapped attribute, or an empty AttributeMasterModel (not null) with a message
	 * added to errorMessage when the code is unknown.
	 */
	@Override
	public AttributeMasterModel getAttributeContext(int attributeCode,
			List<String> errorMessage) {
		AttributeMasterModel attributeMasterModel = new AttributeMasterModel();
		Criteria criteria = inventoryDataRepository.createCriteria(AttributeMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.masterCode", attributeCode));
		if (criteria.uniqueResult() != null) {
			AttributeMaster attributeMaster = (AttributeMaster) criteria.uniqueResult();
			attributeMasterModel = AttributeMasterMapper.getAttributeMasterModel(attributeMaster);
		} else {
			errorMessage.add("Item Attribute details not Found");
		}

		return attributeMasterModel;
	}

	/**
	 * Finds a purity record by code when purityCode > 0, otherwise by purity value; both absent
	 * returns null. setMaxResults(1) keeps uniqueResult from throwing when several rows share a
	 * purity.
	 */
	@Override
	public PurityMaster getPurityMasterContext(int purityCode, BigDecimal purity,
			List<String> errorMessage) {
		PurityMaster purityeMaster = null;
		if (purityCode == 0 && purity == null) {
			return null;
		}
		Criteria criteria = inventoryDataRepository.createCriteria(PurityMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
		if (purityCode > 0) {
			criteria.add(Restrictions.eq("id.masterCode", purityCode));
		} else {
			// setScale(2) lets 23 or 23.0 match a stored 23.00. A value with more than two
			// significant decimals, such as 91.666, throws ArithmeticException because no rounding
			// mode is given.
			criteria.add(Restrictions.eq("purity", purity.setScale(2)));
		}
		criteria.setMaxResults(1);
		if (criteria.uniqueResult() != null) {
			purityeMaster = new PurityMaster();
			purityeMaster = (PurityMaster) criteria.uniqueResult();
		}
		return purityeMaster;
	}

	/*
	 * Attributes assigned to the item, aliased to the fields of
	 * ItemWiseAttributeDetails.
	 */
	@Override
	public List<ItemWiseAttributeDetails> getItemwiseAttributeDetails(int itemCode,
			List<Integer> purposeCodeList, List<String> errorMessage) {
		List<ItemWiseAttributeDetails> itemWiseAttributeDetails = new ArrayList<ItemWiseAttributeDetails>();
		// The item code is written into the select list as a constant, so every row carries it in
		// the itemCode alias without reading it from a table.
		StringBuilder queryString = new StringBuilder(1200).append("select DISTINCT ")
				.append(" a.id.masterCode as attributeCode, ").append(String.valueOf(itemCode));
		queryString.append(" as itemCode,a.name as attributeName,a.dataType as dataType,a.entryMode as entryMode, a.useInBatchCreation as useInBatchCreation,COALESCE(b.sequenceNo,0) as sequenceNo,  a.picture as picture ,COALESCE(a.length,0) as length,  COALESCE(a.decimalPts,0) as decimalPts, COALESCE(a.selectionListValueScope,0) as selectionListValueScope, COALESCE(a.selectionListRecordCreation,0) as selectionListRecordCreation, COALESCE(a.regenerationRequired,0) as regenerationRequired , COALESCE(a.componentCode,0) as componentCode , COALESCE(a.masterType,0) as masterType , COALESCE(a.masterFieldNo,0) as masterFieldNo,  COALESCE(a.dataEntry,0) as dataEntry,  COALESCE(a.origin,0) as origin  from AttributeMaster a ").append("left outer join a.attributeAssignments b ");

		// With no purposes given, the purpose table is outer-joined so attributes without a
		// purpose still appear; otherwise an inner join keeps only attributes carrying one of the
		// listed purposes.
		if (purposeCodeList.isEmpty()) {
			queryString.append(" Left Outer JOIN AttributePurposeDetails c ")
					.append(" ON a.id.compCode = c.id.compCode AND a.id.tenantCode = c.id.tenantCode ")
					.append(" AND a.id.masterCode = c.id.attributeCode ");
		} else {
			queryString.append(" JOIN AttributePurposeDetails c ")
					.append(" ON a.id.compCode = c.id.compCode AND a.id.tenantCode = c.id.tenantCode ")
					.append(" AND a.id.masterCode = c.id.attributeCode AND ")
					.append(" c.id.purposeCode IN (:purposeCodeList) ");
		}

		queryString.append(" where a.id.compCode = " + inventoryDataRepository.getTenantIdentity().getCompCode())
				.append(" and a.id.tenantCode = " + inventoryDataRepository.getTenantIdentity().getTenantCode());

		// COALESCE keeps the comparison defined for attributes with no assignment. Such rows then
		// fail the b.cancelFlag test, because a null flag never equals false, so only attributes
		// assigned to this item remain.
		queryString.append(" and COALESCE(b.id.itemCode,0) = :ItemCode ");

		if (purposeCodeList.isEmpty()) {
			queryString.append(" and COALESCE(c.id.purposeCode,0) NOT IN (11) ");
		}

		// Attributes with entry mode 4 are excluded, and rows come back in the item's assignment
		// sequence order.
		queryString.append(" and b.cancelFlag=:cancelFlag ").append(" and a.entryMode != 4 ORDER BY b.sequenceNo");

		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("ItemCode", itemCode);
		hqlQuery.setParameter("cancelFlag", false);

		if (!purposeCodeList.isEmpty()) {
			hqlQuery.setParameterList("purposeCodeList", purposeCodeList);
		}

		// aliasToBean fills ItemWiseAttributeDetails through setters, so each alias above must
		// match a property name of that class.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(ItemWiseAttributeDetails.class));
		try {
			if (!hqlQuery.list().isEmpty()) {
				itemWiseAttributeDetails = hqlQuery.list();
			}
		} catch (Exception ex) {
			throw new AcmeException("Attribute Records Related to Entered itemCode not found" + ex);
		}
		return itemWiseAttributeDetails;
	}

	/*
	 * Sale or purchase rate from DailyMetalRate for the given date, rate instance,
	 * branch and purity (or the standard purity rate).
	 */
	@Override
	public BigDecimal getRateContext(DailyRateViewModel dailyRateViewModel) {
		int instanceCodeValue = 0;
		BigDecimal rate = new BigDecimal(0);
		// Defaults to today's date; only a non-empty date string on the request replaces it.
		LocalDate date1 = dateUtility.getLocalDate();
		if (!"".equals(dailyRateViewModel.getDate())) {
			date1 = dateUtility.getLocalDateFormattedString(dailyRateViewModel.getDate());
		}
		// Purity defaults change the caller's model. A gold request with no purity and no standard
		// flag is priced at purity 23.0. Any remaining null or zero purity becomes 1, so the
		// exact-purity filter below has a value to compare.
		if (dailyRateViewModel.isIsStandardPurityRate() == false && dailyRateViewModel.getPurity() == null
				&& dailyRateViewModel.getItemType() == ItemType.GOLD.ordinal()) {
			dailyRateViewModel.setPurity(BigDecimal.valueOf(23.0));
		}
		if (dailyRateViewModel.isIsStandardPurityRate() == false && (dailyRateViewModel.getPurity() == null
				|| dailyRateViewModel.getPurity().compareTo(BigDecimal.ZERO) == 0)) {
			dailyRateViewModel.setPurity(new BigDecimal(1));
		}
		// Instance code 0 means the latest instance for the date: rows are ordered by instance
		// code descending and only the first is read. That row may belong to any item type or
		// branch.
		if (dailyRateViewModel.getInstCode() == 0) {
			Criteria criteria1 = inventoryDataRepository.createCriteria(DailyMetalRate.class);
			criteria1.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
					.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
					.add(Restrictions.eq("id.date", date1))

					.addOrder(Order.desc("id.instanceCode"));
			criteria1.setMaxResults(1);
			DailyMetalRate dailyMetalRate1 = (DailyMetalRate) criteria1.uniqueResult();
			if (dailyMetalRate1 != null) {

				instanceCodeValue = dailyMetalRate1.getId().getInstanceCode();

			}
		} else
			instanceCodeValue = dailyRateViewModel.getInstCode();

		// The final lookup needs an exact match on instance, item type, branch and date, plus
		// either the standard-purity flag or the exact purity value.
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))

				.add(Restrictions.eq("id.instanceCode", instanceCodeValue))
				.add(Restrictions.eq("id.itemType", dailyRateViewModel.getItemType()))
				.add(Restrictions.eq("id.branchCode", dailyRateViewModel.getBranchCode()))
				.add(Restrictions.eq("id.date", date1));

		if (dailyRateViewModel.isIsStandardPurityRate()) {
			criteria.add(Restrictions.eq("isStandardPurityRate", true));
		}

		else {
			criteria.add(Restrictions.eq("id.purity", dailyRateViewModel.getPurity()));
		}
		try {
			DailyMetalRate dailyMetalRate = (DailyMetalRate) criteria.uniqueResult();
			if (dailyMetalRate != null) {
				// Rate type 1 returns the sale rate and 2 the purchase rate; any other type, or no
				// matching row, returns zero.
				if (dailyRateViewModel.getRateType() == 1) {
					rate = dailyMetalRate.getId().getSaleRate();
				} else if (dailyRateViewModel.getRateType() == 2) {
					rate = dailyMetalRate.getPurchaseRate();
				}

			}
		} catch (Exception ex) {
			throw new AcmeException("Rate not Found In  Daily Metal Rate " + ex);
		}
		return rate;
	}

	/**
	 * Prices a diamond lot. It orders the request's attributes by the item's assignment sequence
	 * and keeps only those with rate purpose 2. It derives a per-piece weight and reads the weight
	 * chart. When the lookup is not attribute-wise, it applies the variation percentage for the
	 * kept attributes. A zero result also adds a not-found message to errorMessage.
	 */
	@Override
	public BigDecimal getDiamondRateContext(InventoryDiamondRateDetails inventoryDiamondRate,
			List<String> errorMessage) {
		Map<Integer, Integer> attributelist = new LinkedHashMap<>();
		BigDecimal dRate = new BigDecimal(0);
		BigDecimal rateWt = new BigDecimal(0);
		List<DiamondAttributeListModel> diamondAttributeModel = inventoryDiamondRate.getAttributeList();
		List<DiamondAttributeListModel> attributelistToGetStr = new ArrayList<DiamondAttributeListModel>();

		// The sequence query is only run for a non-empty list, since its IN clause needs at least
		// one attribute code.
		if (!diamondAttributeModel.isEmpty()) {
			List<DiamondAttributeListModel> diamondAttributeModelNew = assignSequenceNo(diamondAttributeModel,
					inventoryDiamondRate.getItemCode());

			diamondAttributeModel = diamondAttributeModelNew;
		}

		// Attributes with no assignment keep whatever seqNo they arrived with, and are placed
		// among the others by that value.
		diamondAttributeModel.sort((f, s) -> {
			return Integer.valueOf(f.getSeqNo()).compareTo(Integer.valueOf(s.getSeqNo()));
		});

		if (!diamondAttributeModel.isEmpty()) {
			for (DiamondAttributeListModel diamModel : diamondAttributeModel) {
				// One count query runs per attribute; only attributes with a purpose-2 row are
				// kept, in sequence order, in both the list and the insertion-ordered map.
				Long count = checkAttrHavingPurposeRateCal(diamModel.getAttributeCode());
				if (count > 0) {
					attributelistToGetStr.add(diamModel);
					// A repeated attribute code keeps its first map position but takes the later
					// value code, while the list keeps both entries.
					attributelist.put(diamModel.getAttributeCode(), diamModel.getAttributeValueCode());
				}
			}
		}

		InventoryAttributeAssignmentDetails inventoryAttributeList = new InventoryAttributeAssignmentDetails();

		// Per-piece weight is startingWt divided by pieces, rounded HALF_UP to 3 significant
		// digits. For example, 1.25 carats over 4 pieces gives 0.3125, rounded to 0.313. With zero
		// or negative pieces the starting weight is used whole.
		if (inventoryDiamondRate.getPcs() > 0) {
			rateWt = inventoryDiamondRate.getStartingWt()
					.divide(BigDecimal.valueOf(inventoryDiamondRate.getPcs()).setScale(3), new MathContext(3));
		} else {
			rateWt = inventoryDiamondRate.getStartingWt();
		}

		String attrCodeStr1 = "";
		attrCodeStr1 = getAttrValueCodeStr(inventoryDiamondRate, attributelistToGetStr, rateWt);
		// For attribute-wise variance the chart row is found by the exact "code:value" string;
		// otherwise only rows with blank attribute strings qualify.
		dRate = getRateAgainstItem(inventoryDiamondRate, rateWt, attrCodeStr1);

		// The percentage adjustment only runs for non-attribute-wise lookups that found a positive
		// base rate and have at least one purpose-2 attribute.
		if (!inventoryDiamondRate.isAttrWiseRateVariance() && dRate.compareTo(BigDecimal.ZERO) > 0
				&& !attributelist.isEmpty()) {

			dRate = calculateRate_AttributeWise(inventoryAttributeList, dRate, inventoryDiamondRate, rateWt,
					attributelist);
		}

		if (dRate.compareTo(BigDecimal.ZERO) == 0) {
			errorMessage.add("Diamond Rate not Found In  Weight_Rate_Chart");
		}
		return dRate;
	}

	/**
	 * Writes each attribute's sequence number from the item's AttributeAssignment rows onto the
	 * matching models, in place, and returns the same list. Every model sharing an attribute code
	 * gets that row's sequence number.
	 */
	private List<DiamondAttributeListModel> assignSequenceNo(List<DiamondAttributeListModel> diamondAttributeModel,
			int itemCode) {
		List<Integer> attributeCodeList = diamondAttributeModel.stream().map(a -> a.getAttributeCode())
				.collect(Collectors.toList());
		String sqlQuery = "SELECT a.id.attributeCode AS attributeCode , a.sequenceNo AS seqNo "
				+ " FROM AttributeAssignment a WHERE  a.id.compcode=:compCode AND a.id.tenantCode=:tenantCode And "
				+ " a.id.itemCode =:itemCode AND a.id.attributeCode IN(:attributeCodeList)";
		Query hqlQuery = (Query) inventoryDataRepository.createQuery(sqlQuery);
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameterList("attributeCodeList", attributeCodeList);
		hqlQuery.setParameter("compCode",
				inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = new ArrayList<>();
		list = hqlQuery.list();
		if (!list.isEmpty()) {
			for (Map<String, Object> map : list) {
				for (DiamondAttributeListModel map1 : diamondAttributeModel) {
					// map.get returns an Integer, so equals against the auto-boxed attribute code
					// compares values rather than references.
					if (map.get("attributeCode").equals(map1.getAttributeCode())) {
						map1.setSeqNo((Integer) map.get("seqNo"));
					}
				}
			}
		}
		return diamondAttributeModel;
	}

	/**
	 * Builds the weight-chart key only for attribute-wise variance: pairs joined as "code:value"
	 * with commas, in sequence order. For example, (5,12) then (7,3) gives "5:12,7:3". It must
	 * equal the stored attributeValueStr exactly, and non-attribute-wise requests get an empty
	 * string.
	 */
	private String getAttrValueCodeStr(InventoryDiamondRateDetails inventoryDiamondRate,
			List<DiamondAttributeListModel> attributelist, BigDecimal rateWt) {
		String attrCodeStr = "";
		if (inventoryDiamondRate.isAttrWiseRateVariance()) {
			if (!attributelist.isEmpty()) {

				for (DiamondAttributeListModel obj : attributelist) {
					if (attrCodeStr == "") {
						attrCodeStr = obj.getAttributeCode() + ":" + obj.getAttributeValueCode();
					} else {
						attrCodeStr += "," + obj.getAttributeCode() + ":" + obj.getAttributeValueCode();
					}
				}
			}
		}
		return attrCodeStr;
	}

	/**
	 * Counts the attribute's rows with purpose code 2; COALESCE yields 0 rather than null when
	 * there are none. A positive count is the gate used by the diamond rate and batch-name
	 * methods.
	 */
	private Long checkAttrHavingPurposeRateCal(int attributeCode) {
		String queryString = " SELECT COALESCE(count(id.attributeCode),0) as count  FROM AttributePurposeDetails  WHERE id.attributeCode=:attributeCode AND id.purposeCode=2 AND id.compCode=:compCode AND id.tenantCode=:tenantCode";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("attributeCode", attributeCode);
		Long count = (Long) hqlQuery.uniqueResult();
		return count;
	}

	/**
	 * Reads the item and category's weight-chart rows, largest starting weight first, and returns
	 * the rate of the first row whose starting weight is at or below rateWt. That is the highest
	 * slab not above the weight. For example, slabs 0.50, 0.30 and 0.10 with rateWt 0.313 pick
	 * 0.30. Rate type 2 gives the URD rate, 3 the wholesale rate and others the plain rate.
	 */
	@Override
	public BigDecimal getRateAgainstItem(InventoryDiamondRateDetails inventoryDiamondRate, BigDecimal rateWt,
			String attrValueStr) {
		BigDecimal dRate = new BigDecimal(0);
		int flag = 0;
		List<WeightRateChart> weightRateChart = new ArrayList<>();
		Criteria criteria = inventoryDataRepository.createCriteria(WeightRateChart.class);
		criteria.add(Restrictions.eq("itemCode", inventoryDiamondRate.getItemCode()))
				.add(Restrictions.eq("categoryCode", inventoryDiamondRate.getCategoryCode()))
				.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));

		if (inventoryDiamondRate.isAttrWiseRateVariance()) {
			criteria.add(Restrictions.eq("attributeValueStr", attrValueStr));

		} else {
			// Without attribute-wise variance, only rows whose value and description strings are
			// both empty or null count as the item's base chart.
			criteria.add(Restrictions.or(Restrictions.eq("attributeValueStr", ""),
					Restrictions.isNull("attributeValueStr")));
			criteria.add(Restrictions.or(Restrictions.eq("attributeDescStr", ""),
					Restrictions.isNull("attributeDescStr")));
		}

		criteria.addOrder(Order.desc("startingWt"));
		weightRateChart = criteria.list();

		for (int i = 0; i <= weightRateChart.size(); i++) {

			for (WeightRateChart s : weightRateChart) {
				// flag ends both loops once a row has matched; a rateWt of zero or less matches
				// nothing and leaves the rate at zero.
				if (flag == 1) {
					break;
				}
				if (rateWt.compareTo(BigDecimal.ZERO) > 0) {
					int res = s.getStartingWt().compareTo(rateWt);
					if (res == 0 || res == -1) {
						if (inventoryDiamondRate.getRateType() == 2) {
							dRate = s.getUrdRate();
						}

						else if (inventoryDiamondRate.getRateType() == 3) {
							dRate = s.getWholeSaleRate();
						}

						else {
							dRate = s.getRate();
						}

						flag = 1;
					}
				}
				if (flag == 1) {
					break;
				}
			}
		}
		return dRate;
	}

	/**
	 * Collects the item's attribute assignments, highest sequence first, that have a non-zero item
	 * code and rate purpose 2. It stores them in an insertion-ordered map of code to code and sets
	 * that map and the item code on the details object. Nothing is read or set when attributelist
	 * is empty.
	 */
	private void getSequencewiseAttibuteList(InventoryDiamondRateDetails inventoryDiamondRate,
			InventoryAttributeAssignmentDetails inventoryAttributeList, Map<Integer, Integer> attributelist) {
		Map<Integer, Integer> resultMap = new LinkedHashMap<>();
		Criteria criteria = inventoryDataRepository.createCriteria(AttributeAssignment.class);
		if (!attributelist.isEmpty()) {

			criteria.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
					.add(Restrictions.eq("id.itemCode", inventoryDiamondRate.getItemCode()))
					.add(Restrictions.eq("id.compcode", inventoryDataRepository.getTenantIdentity().getCompCode()))
					.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
			criteria.addOrder(Order.desc("sequenceNo"));
			List<AttributeAssignment> attributeAssignment = criteria.list();

			for (AttributeAssignment attributeAssignment2 : attributeAssignment) {
				Long count = checkAttrHavingPurposeRateCal(attributeAssignment2.getId().getAttributeCode());
				if (attributeAssignment2.getId().getItemCode() != 0 && count > 0) {

					resultMap.put(attributeAssignment2.getId().getAttributeCode(),
							attributeAssignment2.getId().getAttributeCode());

				}
			}

			inventoryAttributeList.setsequenceMap(resultMap);
			inventoryAttributeList.setItemCode(inventoryDiamondRate.getItemCode());
		}
	}

	/*
	 * Applies the percentage variation of VariationWeightRateChart matching the
	 * first four attributes and the rate weight to the given rate.
	 */
	private BigDecimal calculateRate_AttributeWise(InventoryAttributeAssignmentDetails inventoryAttributeList,
			BigDecimal dRate, InventoryDiamondRateDetails inventoryDiamondRate, BigDecimal rateWt,
			Map<Integer, Integer> attributeList) {

		// Slots left at 0 stand for absent attributes, so a chart row for fewer than four
		// attributes must hold 0 in its unused code and value columns.
		int attributecode1 = 0;
		int attributeValuecode1 = 0;
		int attributecode2 = 0;
		int attributeValuecode2 = 0;
		int attributecode3 = 0;
		int attributeValuecode3 = 0;
		int attributecode4 = 0;
		int attributeValuecode4 = 0;
		BigDecimal percentageValue = BigDecimal.ZERO;

		Set keys = attributeList.keySet();
		Iterator itr = keys.iterator();

		// count1 is the attribute's position in the map's insertion order; the first four fill the
		// slots and any further attributes are ignored.
		int count1 = -1;
		while (itr.hasNext()) {
			count1++;
			int attCode = (int) itr.next();

			int value = 0;

			value = attributeList.get(attCode).intValue();
			value = attributeList.get(attCode).intValue();
			switch (count1) {
			case 0:
				attributecode1 = attCode;
				attributeValuecode1 = value;
				break;
			case 1:
				attributecode2 = attCode;
				attributeValuecode2 = value;
				break;
			case 2:
				attributecode3 = attCode;
				attributeValuecode3 = value;
				break;
			case 3:
				attributecode4 = attCode;
				attributeValuecode4 = value;
				break;
			default:
				break;
			}
		}

		// A matching row must fit all eight code and value slots and have fromWt ≤ rateWt ≤ toWt;
		// setMaxResults(1) takes the first such row.
		Criteria Criteria1 = inventoryDataRepository.createCriteria(VariationWeightRateChart.class);
		Criteria1.add(Restrictions.eq("itemCode", inventoryDiamondRate.getItemCode()))
				.add(Restrictions.eq("categoryCode", inventoryDiamondRate.getCategoryCode()))
				.add(Restrictions.eq("attributeCode1", attributecode1))
				.add(Restrictions.eq("attributeValueCode1", attributeValuecode1))
				.add(Restrictions.eq("attributeCode2", attributecode2))
				.add(Restrictions.eq("attributeValueCode2", attributeValuecode2))
				.add(Restrictions.eq("attributeCode3", attributecode3))
				.add(Restrictions.eq("attributeValueCode3", attributeValuecode3))
				.add(Restrictions.eq("attributeCode4", attributecode4))
				.add(Restrictions.eq("attributeValueCode4", attributeValuecode4)).add(Restrictions.ge("toWt", rateWt))
				.add(Restrictions.le("fromWt", rateWt))
				.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
		Criteria1.setMaxResults(1);
		VariationWeightRateChart variationWeightRateChart = (VariationWeightRateChart) Criteria1.uniqueResult();

		if (variationWeightRateChart != null) {
			if (variationWeightRateChart.getItemCode() != 0) {
				// The adjustment is percentage × rate / 100. For example, 4% on 50000 gives 2000,
				// so effect 1 yields 52000 and effect 0 yields 48000. A non-positive percentage or
				// any other effect value leaves the rate unchanged.
				if (variationWeightRateChart.getPercentage().compareTo(BigDecimal.ZERO) > 0) {
					percentageValue = variationWeightRateChart.getPercentage().multiply(dRate)
							.divide(BigDecimal.valueOf(100));
				}
				if (variationWeightRateChart.getEffect() == 1) {
					dRate = dRate.add(percentageValue);
				} else if (variationWeightRateChart.getEffect() == 0) {
					dRate = dRate.subtract(percentageValue);
				}
			}
		}
		return dRate;
	}

	/*
	 * Returns [itemCode] when the entry code matches an item, [itemCode,
	 * categoryCode] when it matches a category, otherwise null.
	 */
	private List<Integer> getCategoryAndItemCodeContext(String entryCode, List<Integer> groupList) {
		// These placeholder objects are replaced by the query result before they are read.
		List<ItemMaster> listItemObj = new ArrayList<>();
		ItemMaster itemObj = new ItemMaster();
		ItemMasterId itemObjId = new ItemMasterId();
		itemObjId.setMasterCode(0);
		itemObj.setId(itemObjId);
		itemObj.getId().setMasterCode(0);
		itemObj.setGroupCode(0);
		listItemObj.add(itemObj);
		CategoryMaster categoryObj = new CategoryMaster();
		List<Integer> resultlist = new ArrayList<>();

		if (entryCode.isEmpty()) {
			return null;
		}
		// Finding 'ItemCode' for Read-Scanned entryCode in Table[ItemMaster]
		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("entryCode", entryCode));
		listItemObj = criteria.list();
		// With several items sharing the entry code, each item whose group code is in groupList
		// overwrites the choice; break only leaves the inner loop. So the last match in query
		// order wins: items in groups 1 then 2 with groupList [1,2] yield the group-2 item.
		if (listItemObj.size() > 1) {
			itemObj = null;
			for (ItemMaster itemObj1 : listItemObj) {

				for (int i = 0; i < groupList.size(); i++) {
					if (itemObj1.getGroupCode() == groupList.get(i).intValue()) {

						itemObj = itemObj1;
						break;
					}
				}

			}
		} else if (listItemObj.size() == 1) {
			itemObj = listItemObj.get(0);
		} else {
			itemObj = null;
		}
		// Only when no item is chosen is the code looked up as a category entry code; the first
		// category found gives its item code followed by its own code.
		if (itemObj == null) {
			Criteria criteria11 = inventoryDataRepository.createCriteria(CategoryMaster.class);
			criteria11.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
					.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
					.add(Restrictions.eq("entryCode", entryCode)).setMaxResults(1);
			categoryObj = (CategoryMaster) criteria11.uniqueResult();
			if (categoryObj != null) {
				resultlist.add(categoryObj.getItemCode());
				resultlist.add(categoryObj.getId().getMasterCode());
			}
		} else {
			resultlist.add(itemObj.getId().getMasterCode());
		}

		if (!resultlist.isEmpty()) {
			return resultlist;
		} else {
			return null;
		}
	}

	/*
	 * Finding last instanceCode from Table[DailyMetalRate] for the given date; 0
	 * when no rate exists for that date
	 */
	@Override
	public int getRateInstanceCode(String date, List<String> listOfValidations) {

		if (date == null || date.isEmpty()) {
			return 0;
		}

		int instanceCode = 0;

		// To Find String date into localDate format
		LocalDate date1 = dateUtility.getLocalDate();
		if (date != "") {
			date1 = dateUtility.getLocalDateFormattedString(date);
		}

		// To find Max Instance Code on basis of Date If Given By User
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		// The max projection returns null when the date has no rate rows, which is reported
		// through listOfValidations and leaves the result at 0.
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.date", date1)).setProjection(Projections.max("id.instanceCode"));
		Integer tempInstanceCode = (Integer) criteria.uniqueResult();

		if (tempInstanceCode != null) {
			instanceCode = tempInstanceCode;
		} else {
			listOfValidations.add("Rate Not found for given date..");
		}

		return instanceCode;
	}

	/**
	 * Resolves an entry code and builds the item context for it. If the code named a category,
	 * that category's context replaces whatever getItemContext attached. Returns null when the
	 * code matches neither an item nor a category.
	 */
	@Override
	public ItemMasterModel getItemContextByShortName(String shortName, List<Integer> groupList) {
		List<Integer> itemCode = new ArrayList<Integer>();
		itemCode = getCategoryAndItemCodeContext(shortName, groupList);
		ItemMasterModel itemMasterModel = null;
		CategoryMasterModel categoryMasterModel = null;
		if (itemCode != null) {
			if (itemCode.get(0) != null && !itemCode.isEmpty()) {
				itemMasterModel = this.getItemContext(itemCode.get(0), true);
			}
			if (itemCode.size() > 1) {
				if (itemCode.get(1) != null) {
					categoryMasterModel = this.getCategoryContext(itemCode.get(1), 0, null);
				}
			}
			if (categoryMasterModel != null) {
				itemMasterModel.setCategoryMasterModel(categoryMasterModel);
			}
		}
		return itemMasterModel;
	}

	/**
	 * Counts rows of the given table whose field equals an int value. It uses the unprefixed
	 * properties ownCode, compCode and tenantCode, so it only suits entities that have these as
	 * direct properties. A null count result is returned as 0.
	 */
	@Override
	public long getMasterValueCount(String tableName, int fieldValue, String fieldName) {
		StringBuilder queryString = new StringBuilder(150).append("select count(ownCode) from " + queryPath(tableName) + " ")
				.append(" where compCode =:compCode")
				.append(" and tenantCode =:tenantCode ")
				.append(" and " + queryPath(fieldName) + "=:fieldValue");

		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fieldValue", fieldValue);
		if (hqlQuery.uniqueResult() != null) {
			return (Long) hqlQuery.uniqueResult();
		} else {
			return 0;
		}
	}

	/**
	 * Projects the labour type's name, print-as, code, rates and calc-on settings straight into
	 * LabourTypeModel by alias. For a positive location code the labour and wastage rates are then
	 * replaced by the branch's own rates. An unknown code adds a message and returns null.
	 */
	@Override
	public LabourTypeModel getLabourTypeDetails(int labourTypeCode, int locationCode,
			List<String> errorMessage) {
		LabourTypeModel labourTypeModel = null;
		Criteria criteria = inventoryDataRepository.createCriteria(LabourChargesType.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.masterCode", labourTypeCode));

		ProjectionList projList = Projections.projectionList();
		projList.add(Projections.property("name"), "labourTypeName");
		projList.add(Projections.property("printAs"), "labourTypePrintAs");
		projList.add(Projections.property("id.masterCode"), "labourTypeCode");
		projList.add(Projections.property("labourCalcOn"), "labourCalcOn");
		projList.add(Projections.property("labourRate"), "labourRate");
		projList.add(Projections.property("wastageRate"), "wastageRate");
		projList.add(Projections.property("wastageCalcOn"), "wastageCalcOn");
		criteria.setProjection(projList);
		criteria.setResultTransformer(new AliasToBeanResultTransformer(LabourTypeModel.class));
		if (criteria.uniqueResult() != null) {
			labourTypeModel = new LabourTypeModel();
			labourTypeModel = (LabourTypeModel) criteria.uniqueResult();
			if (locationCode > 0) {
				this.getBranchwiseLabourWastageRate(labourTypeCode, locationCode, labourTypeModel);
			}
		} else {
			errorMessage.add("Related LabourTypeCode Details Not Found");
		}
		return labourTypeModel;
	}

	/*
	 * Overrides labour and wastage rate with the branch-specific rates of the
	 * location's branch, when present.
	 */
	private void getBranchwiseLabourWastageRate(int labourTypeCode, int locationCode,
			LabourTypeModel labourTypeModel) {

		int branchCode = commonDataRepository.getBranchCode(locationCode);
		// Branch code 0 for the location stops the whole lookup with AcmeException instead of
		// falling back to the master rates.
		if (branchCode == 0) {
			throw new AcmeException("Unable To Get BranchCode Against LocationCode [" + locationCode
					+ "] While Calculating Branchwise Labour Rate");
		}
		BranchwiseLabourCharges branchwiseLabourCharges = new BranchwiseLabourCharges();
		Criteria criteria = inventoryDataRepository.createCriteria(BranchwiseLabourCharges.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("labourChargesType.id.masterCode", labourTypeCode))
				.add(Restrictions.eq("branchLocationCode", branchCode));

		ProjectionList projList = Projections.projectionList();
		projList.add(Projections.property("labourRate"), "labourRate");
		projList.add(Projections.property("wastageRate"), "wastageRate");
		// Without a branch-specific row the model keeps the rates of the labour type master.
		if (criteria.uniqueResult() != null) {
			branchwiseLabourCharges = (BranchwiseLabourCharges) criteria.uniqueResult();
			labourTypeModel.setLabourRate(branchwiseLabourCharges.getLabourRate());
			labourTypeModel.setWastageRate(branchwiseLabourCharges.getWastageRate());
		}

	}

	/**
	 * Maps purity to sale rate for gold rows of one date, instance and branch, skipping rows with
	 * a zero sale rate. Standard-purity rows are keyed as 100.00. Keys are scaled to two decimals,
	 * so 23 and 23.00 collide, and a later row with the same purity overwrites an earlier one.
	 */
	@Override
	public Map<BigDecimal, Double> getPurityList(int instanceCode, LocalDate date,
			int branchCode) {
		List<Map<String, Object>> purity = new ArrayList<Map<String, Object>>();
		Map<BigDecimal, Double> purityMap = new HashMap<BigDecimal, Double>();
		String queryString = "select (CASE WHEN isstandardPurityRate = 1 THEN 100.00 "
				+ " ELSE id.purity END) as purity, id.saleRate as rate FROM DailyMetalRate "
				+ " where id.compCode =:compCode and id.tenantCode =:tenantCode and id.date =:date"
				+ " AND id.instanceCode =:instanceCode" + "  AND id.itemType=:itemType AND id.branchCode=:branchCode"
				+ "  and id.saleRate>0";
		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("instanceCode", instanceCode);
		hqlQuery.setParameter("itemType", ItemType.GOLD.ordinal());
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("date", date);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if (!hqlQuery.list().isEmpty()) {
			purity = hqlQuery.list();
			for (Map<String, Object> map : purity) {
				purityMap.put(new BigDecimal(map.get("purity").toString()).setScale(2),
						Double.valueOf(map.get("rate").toString()));
			}
		}
		return purityMap;
	}

	/*
	 * Returns the sub-child codes of the given master record. When none are found,
	 * the children are collected and written to the record's subChildString.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRES_NEW,
			rollbackFor = Exception.class, readOnly = false)
	public List<Integer> getChildList(int masterCode, String tableName, boolean blankString) {

		List<Integer> childList = new ArrayList<Integer>();
		// Cached sub-child codes are used first; only when none come back are the children
		// gathered from the hierarchy and their comma-joined list saved onto the record.
		childList = this.inventoryDataRepository.getSubGroupList(tableName, masterCode);

		if (childList.isEmpty()) {
			childList = this.inventoryDataRepository.getChilds(tableName, masterCode, 0);

			StringUtils.join(childList, ',');
			// For example, children [4, 9, 12] are stored as "4,9,12" on the row for masterCode.
			this.updateSubChildString(tableName, StringUtils.join(childList, ','), masterCode, blankString);
		}
		return childList;
	}

	/**
	 * Writes subChildString for the current tenant's rows. With blankString false only the row
	 * with the given masterCode changes; with true every row of the table gets the same string.
	 * masterCode is concatenated as a number and failures are rethrown as AcmeException naming the
	 * table.
	 */
	@Override
	public void updateSubChildString(String tableName, String subChildString, int masterCode, boolean blankString) {
		StringBuilder queryString = new StringBuilder(120).append("update " + queryPath(tableName))
				.append(" set subChildString =:subChildString")
				.append(" where id.compCode =:compCode and id.tenantCode =:tenantCode");

		if (!blankString) {
			queryString.append(" and id.masterCode =" + masterCode);
		}
		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("subChildString", subChildString);

		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			throw new AcmeException(" Can Not Update " + tableName, e);
		}

	}

	/**
	 * Method used to update 'BranchCode' field in 'Location_Master' againt of selected location of branch
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class)
	@Override
	public void updateBranchCode() {
		// Every branch's child list is built first; getChildList may itself write subChildString
		// along the way.
		Map<Integer, List<Integer>> branchLocationList = this.getBranchLocationString();
		// For each branch, all its child locations get that branch in both branchCode and
		// branchCode2 and have intransitLoc cleared. Under REQUIRED with rollbackFor Exception, a
		// failed update rolls back all the branches updated so far in this transaction.
		for (Integer key : branchLocationList.keySet()) {
			Query hqlQuery = (Query) inventoryDataRepository.createQuery(
					"update LocationMaster set branchCode =:branchCode , branchCode2 =:branchCode ,intransitLoc =:intransitLocFlag "
							+ " where id.compCode=:compCode and id.tenantCode =:tenantCode "
							+ " and id.masterCode in (:locationList)");
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("branchCode", key);
			hqlQuery.setParameterList("locationList", branchLocationList.get(key));
			hqlQuery.setParameter("intransitLocFlag", false);
			try {
				hqlQuery.executeUpdate();
			} catch (Exception e) {
				throw new AcmeException("CanNot Update Location BranchCode" + e);
			}
		}
	}

	/*
	 * Maps each location tagged 'Branch' to the list of its sub-locations.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED,
			rollbackFor = Exception.class)
	@Override
	public Map<Integer, List<Integer>> getBranchLocationString() {
		// Branches are locations whose tag equals "Branch" exactly. Their children come from
		// getChildList, which can write subChildString, so this lookup is not free of writes.
		Map<Integer, List<Integer>> branchMap = new HashMap<Integer, List<Integer>>();
		List<Integer> branchCode = new ArrayList<Integer>();

		Criteria criteria = inventoryDataRepository.createCriteria(LocationMaster.class);

		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("tag", "Branch")).setProjection(Projections.property("id.masterCode"));
		branchCode = criteria.list();
		for (Integer masterCode : branchCode) {
			List<Integer> locationList = this.getChildList(masterCode,
					"com.acme.inventory.core.persistence.document.LocationMaster", false);
			branchMap.put(masterCode, locationList);
		}
		return branchMap;
	}

	/**
	 * Maps every location of the tenant to its branch code; both columns are unboxed from Integer
	 * as they are read.
	 */
	@Override
	public Map<Integer, Integer> getLocationBranchMap() {
		Map<Integer, Integer> branchMap = new HashMap<Integer, Integer>();
		ProjectionList columnlIst = Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(LocationMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
		columnlIst.add(Projections.property("id.masterCode"));
		columnlIst.add(Projections.property("branchCode"));
		criteria.setProjection(columnlIst);
		List<Object[]> object = criteria.list();
		for (Object[] object2 : object) {

			branchMap.put(((Integer) object2[0]).intValue(), ((Integer) object2[1]).intValue());
		}
		return branchMap;
	}

	/*
	 * It returns the record of the given entity class
	 * 
	 * @param masterCode
	 * 
	 * @param tableName
	 * 
	 * @return Object of the table against the given masterCode
	 */
	@Override
	public <T> Object getMasterObject(int masterCode, Class<T> tableName) {
		Criteria criteria = inventoryDataRepository.createCriteria(tableName);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.masterCode", masterCode));
		return criteria.uniqueResult();
	}

	/**
	 * Lists attributes carrying any of the given purposes, one row per attribute because of the
	 * GROUP BY. For an attribute with several of those purposes, which purposeCode is reported is
	 * left to the database.
	 */
	@Override
	public List<Map<String, Object>> getAttributesOfGivenPurposeCode(List<Integer> purposeCodeList,
			List<String> listOfErrorMessage) {
		List<Map<String, Object>> attributesList = new ArrayList<>();
		Query hqlQuery = (Query) inventoryDataRepository.createQuery(
				" Select a.id.masterCode as attributeCode, " + " a.name as attributeName,"
						+ "a.dataType as dataType,a.entryMode as entryMode, a.useInBatchCreation as useInBatchCreation, "
						+ " a.picture as picture ,COALESCE(a.length,0) as length,  COALESCE(a.decimalPts,0) as decimalPts, "
						+ "COALESCE(a.selectionListValueScope,0) as selectionListValueScope, "
						+ "COALESCE(a.selectionListRecordCreation,0) as selectionListRecordCreation, "
						+ "COALESCE(a.regenerationRequired,0) as regenerationRequired , "
						+ "COALESCE(a.componentCode,0) as componentCode , " + "COALESCE(a.masterType,0) as masterType , "
						+ "COALESCE(a.masterFieldNo,0) as masterFieldNo,  COALESCE(a.dataEntry,0) as dataEntry,  COALESCE(a.origin,0) as origin  "
						+ ",COALESCE(b.id.purposeCode,0) as purposeCode  " + "from AttributeMaster a "
						+ " join AttributePurposeDetails b on  " + "a.id.compCode =b.id.compCode and "
						+ "a.id.tenantCode = b.id.tenantCode and " + "a.id.masterCode = b.id.attributeCode and "
						+ "b.id.purposeCode in(:purposeCodeList)" + " where a.id.compCode =:compCode and "
						+ "a.id.tenantCode =:tenantCode GROUP BY a.id.masterCode ");

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameterList("purposeCodeList", purposeCodeList);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		attributesList = hqlQuery.list();
		return attributesList;
	}

	/**
	 * Returns, in input order, one single-entry map per attribute code holding the next number
	 * from the auto-number service for key "attribute" and that code. For example, [5, 7] gives
	 * [{5: n1}, {7: n2}]; an empty input returns an empty list.
	 */
	@Override
	public List<Map<Integer, Integer>> getFiiledListOfAttrValues(List<Integer> attrCodesList,
			List<String> errorMessage) {
		List<Map<Integer, Integer>> attrsValueList = new ArrayList<Map<Integer, Integer>>();
		if (!attrCodesList.isEmpty()) {
			for (Integer attrCode : attrCodesList) {
				Map<Integer, Integer> attrObj = new LinkedHashMap<Integer, Integer>();

				int autoGenNo = autoNoGenerationInvService.getAutoGeneratedNo(
						inventoryDataRepository.getTenantIdentity().getTenantCode(),
						inventoryDataRepository.getTenantIdentity().getCompCode(), "attribute",
						String.valueOf(attrCode), "");
				attrObj.put(attrCode, autoGenNo);
				attrsValueList.add(attrObj);
			}
		}
		return attrsValueList;
	}

	@Override
	public List<ItemMaster> getItemDetailsList(List<Integer> itemCode) {
		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("id.masterCode", itemCode));
		return criteria.list();

	}

	/**
	 * Returns true only when the range [fromWt, toWt] overlaps no existing range with the same
	 * batch description. The first count catches existing ranges that contain fromWt or start
	 * inside the new range; the second catches those that contain toWt or end inside it. BETWEEN
	 * is inclusive, so for an existing 0.10–0.20, a new 0.20–0.30 counts as overlapping.
	 */
	@Override
	public boolean checkWtRangeInBatchNameDescMaster(BigDecimal fromWt, BigDecimal toWt,
			String batchDesc) {
		Query hqlQuery = (Query) inventoryDataRepository.createQuery("select count(*) from DiamondBatchName  "
				+ "where id.compCode =:compCode and id.tenantCode =:tenantCode and "
				+ " ((:fromWt BETWEEN fromWt AND toWt) or (fromWt between :fromWt and :toWt)) "
				+ " and batchDescription =:batchDesc ");
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromWt", fromWt);
		hqlQuery.setParameter("toWt", toWt);
		hqlQuery.setParameter("batchDesc", batchDesc);

		Query hqlQuery1 = (Query) inventoryDataRepository.createQuery("select count(*) from DiamondBatchName  "
				+ "where id.compCode =:compCode and id.tenantCode =:tenantCode and "
				+ "((:toWt BETWEEN fromWt AND toWt) or  (toWt between :fromWt and :toWt)) "
				+ " and batchDescription =:batchDesc ");
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("fromWt", fromWt);
		hqlQuery1.setParameter("toWt", toWt);
		hqlQuery1.setParameter("batchDesc", batchDesc);
		long a = 0;
		long b = 0;
		a = (long) hqlQuery.uniqueResult();
		b = (long) hqlQuery1.uniqueResult();

		if (a == 0 && b == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks for the valid rate range of rate slab
	 */
	@Override
	public boolean checkForValidMakingRateSlab(BigDecimal fromRate, BigDecimal toRate, int parentcode,
			int masterCode) {
		String editCaseClause = "";
		// When editing, masterCode > 0 excludes the slab itself, by concatenating its code, so its
		// own old range does not block the change.
		if (masterCode > 0) {
			editCaseClause = " and id.masterCode <> " + masterCode;
		} else
			editCaseClause = "";
		// The two counts use the same overlap test as the batch-range check, limited to slabs of
		// the same labour type.
		StringBuilder queryString = new StringBuilder(250).append("select count(*) from MetalRateSlabMaster ")
				.append(" where id.compCode =:compCode and id.tenantCode =:tenantCode"
						+ " and  ((:fromRate BETWEEN fromRate AND toRate) or (fromRate between :fromRate and :toRate)) "
						+ " and labourTypeCode =:parentcode" + editCaseClause);

		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("fromRate", fromRate);
		hqlQuery.setParameter("toRate", toRate);
		hqlQuery.setParameter("parentcode", parentcode);

		StringBuilder queryString1 = new StringBuilder(250).append("select count(*) from MetalRateSlabMaster ")
				.append(" where id.compCode =:compCode and id.tenantCode =:tenantCode "
						+ "and ((:toRate BETWEEN fromRate AND toRate) or (toRate between :fromRate and :toRate)) "
						+ " and labourTypeCode =:parentcode " + editCaseClause);

		Query hqlQuery1 = (Query) inventoryDataRepository.createQuery(queryString1.toString());
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("fromRate", fromRate);
		hqlQuery1.setParameter("toRate", toRate);
		hqlQuery1.setParameter("parentcode", parentcode);

		long a = 0;
		long b = 0;
		a = (long) hqlQuery.uniqueResult();
		b = (long) hqlQuery1.uniqueResult();

		if (a == 0 && b == 0) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * The method will return the making rate of the correspoding 'LabourType code'
	 * and the given standard rate
	 * 
	 * @return 'BigDecimal value'
	 */
	@Override
	public BigDecimal getMakingSlabRate(BigDecimal standardRate, int labourTypeCode) {
		List<Map<String, Object>> MakingSlab = new ArrayList<Map<String, Object>>();
		BigDecimal rate;
		// A null standard rate is treated as zero.
		if (standardRate == null) {
			standardRate = BigDecimal.ZERO;
		}

		Query hqlQuery = (Query) inventoryDataRepository.createQuery("select ratePerGrm as ratePerGrm,fromRate as fromRate,toRate as toRate  "
				+ " FROM MetalRateSlabMaster  where id.compCode =:compCode and  id.tenantCode =:tenantCode and labourTypeCode =:labourTypeCode and cancelFlag <> 1 ");
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("labourTypeCode", labourTypeCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		if (!hqlQuery.list().isEmpty()) {
			MakingSlab = hqlQuery.list();
			BigDecimal fromRate;
			BigDecimal toRate;
			for (Map<String, Object> map : MakingSlab) {
				fromRate = new BigDecimal(map.get("fromRate").toString());
				toRate = new BigDecimal(map.get("toRate").toString());
				rate = new BigDecimal(map.get("ratePerGrm").toString());
				// By operator precedence a slab matches when fromRate ≤ standardRate < toRate, or
				// when standardRate equals toRate whatever fromRate is. The first match in query
				// order wins. For example, 5000 against slabs 0–5000 and 5000–10000 returns the
				// first slab's rate if it is listed first; with no match the result is zero.
				if ((standardRate.compareTo(fromRate) == 1 || standardRate.compareTo(fromRate) == 0)
						&& standardRate.compareTo(toRate) == -1 || standardRate.compareTo(toRate) == 0) {
					return rate;
				}
			}
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Exact name match within one item's categories, returned as maps with categoryCode and
	 * categoryName keys.
	 */
	@Override
	public List<Map<String, Object>> getCategoryCodeOfMatchingName(String categoryName, int itemCode) {
		Query hqlQuery = (Query) inventoryDataRepository.createQuery("SELECT id.masterCode as categoryCode,name as categoryName "
				+ "FROM  CategoryMaster where id.compCode =:compCode and  id.tenantCode =:tenantCode "
				+ "and itemCode =:itemCode and  name =:categoryName ");
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("categoryName", categoryName);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Returns one map per found item with keys itemCode, groupCode and typeCode, the last taken
	 * from itemSubTypeCode.
	 */
	@Override
	public List<Map<String, Object>> getItemGroupDetailsList(List<Integer> itemCode) {
		List<Map<String, Object>> resultMap = new ArrayList<>();
		ProjectionList projList = Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(ItemMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))

				.add(Restrictions.in("id.masterCode", itemCode));
		projList.add(Projections.property("id.masterCode"), "itemCode");
		projList.add(Projections.property("groupCode"), "groupCode");
		projList.add(Projections.property("itemSubTypeCode"), "typeCode");
		criteria.setProjection(projList);
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		resultMap = criteria.list();
		return resultMap;
	}

	/**
	 * Finds the rate on the movement row that belongs to the referenced movement's entry club at
	 * position 2 for the given item and category. The conditions on b in the where clause drop
	 * rows without such a partner, so no match returns null and several matches make uniqueResult
	 * throw.
	 */
	@Override
	public BigDecimal getStoneRateFromLotAsPurchaseCost(long invRefCode, int itemCode, int categoryCode) {
		BigDecimal rate = BigDecimal.ZERO;
		Query hqlQuery3 = (Query) inventoryDataRepository.createQuery(" select b.rate "
				+ "FROM InventoryMovement a  " 
				+ "LEFT JOIN InventoryMovement b ON  a.compCode = b.compCode "
				+ "AND a.tenantCode = b.tenantCode AND  a.ownCode = b.entryClubCode AND b.entryClubPosition =2  " 
				+ "where a.compCode =:compCode and  a.tenantCode =:tenantCode  "
				+ "AND b.itemCode =:itemCode  and b.categoryCode =:categoryCode  and a.ownCode =:invRefCode ");
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.setParameter("invRefCode", invRefCode);
		hqlQuery3.setParameter("itemCode", itemCode);
		hqlQuery3.setParameter("categoryCode", categoryCode);
		rate = (BigDecimal) hqlQuery3.uniqueResult();
		return rate;

	}

	/**
	 * Reads the labelling weight error margin of the item's classification group; the result is
	 * null when the item or group is missing.
	 */
	@Override
	public BigDecimal getItemGroupMarginValue(int itemCode) {
		BigDecimal margin = BigDecimal.valueOf(0.0);
		Query hqlQuery = (Query) inventoryDataRepository
				.createQuery("select b.labelingWtErrorMargin from  ItemMaster a "
						+ "join ItemClassificationGroup b on a.id.compCode = b.id.compCode "
						+ "and a.id.tenantCode = b.id.tenantCode and "
						+ "a.groupCode = b.id.masterCode where a.id.compCode =:compCode "
						+ "and a.id.tenantCode =:tenantCode and a.id.masterCode =:itemCode");
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		margin = (BigDecimal) hqlQuery.uniqueResult();
		return margin;
	}

	/**
	 * Each map in attrList must hold an int under "code" and a value under "value". Non-empty
	 * values of purpose-2 attributes are joined with "-" in list order, so values A and B give
	 * "A-B". That text is then passed with netWt to the barcode service. When no value qualifies,
	 * the service is not called.
	 */
	@Override
	public String getDiamondBatchName(List<Map<String, Object>> attrList, BigDecimal netWt) {
		String batchName = "";
		for (Map<String, Object> attrObj : attrList) {
			Long count = this.checkAttrHavingPurposeRateCal((int) attrObj.get("code"));
			if (count > 0 && attrObj.get("value").toString().length() > 0) {
				if (batchName.length() > 0) {
					batchName = batchName + "-" + attrObj.get("value").toString();
				} else {
					batchName = attrObj.get("value").toString();
				}
			}
		}
		if (batchName.length() > 0) {
			batchName = this.barcodePrintingDetailsService.getBatchName(batchName, netWt);
		}
		return batchName;
	}

	/**
	 * Returns the locations of non-cancelled PO location rows. action filters only when positive,
	 * and skipLocation is compared with subLocation only when locationFilter is true.
	 */
	@Override
	public List<Integer> getHoLocationList(byte action, boolean skipLocation, boolean locationFilter) {
		List<Integer> hoLocation = new ArrayList<Integer>();
		Criteria criteria = inventoryDataRepository.createCriteria(PoLocationMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("cancelFlag", false));
		// filter on action only when one is given
		if (action > 0) {
			criteria.add(Restrictions.eq("action", action));
		}
		// filter on the sub-location flag
		if (locationFilter) {
			criteria.add(Restrictions.eq("subLocation", skipLocation));
		}
		criteria.setProjection(Projections.property("location"));
		hoLocation = criteria.list();
		return hoLocation;
	}

	/**
	 * Selects valFieldName, inserted as given, from non-cancelled rows of the table. masterCode >
	 * 0 picks the row by its inlined code and ignores the match field. Otherwise STRING types bind
	 * matchFieldValue untrimmed, plain literals are inlined trimmed, and other text is bound raw.
	 * compCode comes from the caller.
	 */
	@Override
	public List<Object> generateFieldValueList(int compCode, String tableName, String valFieldName,String matchFieldName, int masterCode, String matchFieldValue,
			int dataType) {
		List<Object> object= new ArrayList<>();
		StringBuilder queryString = new StringBuilder(250).append("select " + valFieldName + " from " + queryPath(tableName)
				+ " where id.compCode =:compCode and id.tenantCode =:tenantCode")
				.append(" and cancelFlag =:cancelFlag");

		boolean stringMatch = false;
		boolean bindRawValue = false;
		if (masterCode > 0) {
			queryString.append(" and id.masterCode =" + masterCode);
		} else {
			if (dataType == DataType.STRING.ordinal()) {
				queryString.append(" and " + queryPath(matchFieldName) + "=:matchFieldValue");
				stringMatch = true;
			} else if (isPlainLiteral(matchFieldValue)) {
				queryString.append(" and " + queryPath(matchFieldName) + "=" + matchFieldValue.trim());
			} else {
				queryString.append(" and " + queryPath(matchFieldName) + "=:matchFieldValue");
				bindRawValue = true;
			}
		}
		Query hqlQuery = (Query) inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", compCode);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		if (stringMatch) {
			hqlQuery.setParameter("matchFieldValue", String.valueOf(matchFieldValue));
		} else if (bindRawValue) {
			hqlQuery.setParameter("matchFieldValue", matchFieldValue);
		}
		object=hqlQuery.list();
		return object;
	}
	
	/**
	 * Returns the first item with the entry code as a map with itemCode and itemNature keys, or
	 * null; setMaxResults(1) keeps duplicates from making uniqueResult throw.
	 */
	@Override
	public Map<String,Object> getItemMasterCodeAndNature(String entryCode)
	{
		Query hqlQuery = (Query)inventoryDataRepository.createQuery("SELECT id.masterCode as itemCode,itemNature as itemNature "
				+ "FROM  ItemMaster where id.compCode =:compCode and  id.tenantCode =:tenantCode "
				+ "and  entryCode =:entryCode ");
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("entryCode", entryCode);
				hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				hqlQuery.setMaxResults(1);
				return (Map<String, Object>) hqlQuery.uniqueResult();
				
	}
	
	/**
	 * Returns the labour and wastage rates and calc-on settings of the first row for the category
	 * whose purity equals the given value and whose inclusive weight range holds netWt, or null.
	 * purity is parsed as a double, so "91.6" becomes 91.6 and non-numeric text throws
	 * NumberFormatException. purity+0 makes the column a numeric expression before the comparison.
	 */
	@Override
	public Map<String,Object> getPurityAndWtRangewiseRate(BigDecimal netWt,String purity,int categoryCode)
	{
		BigDecimal rate= BigDecimal.ZERO;
		BigDecimal lPurity = BigDecimal.valueOf(Double.valueOf(purity));
		
		Query hqlQuery3 = (Query) inventoryDataRepository.createQuery(
				" Select labourRate as labourRate,labourCalcOn as labourCalcOn "
				+ " ,wastageRate as wastageRate,wastageCalcOn as wastageCalcOn "
				+ " From PurityAndWeightRangewiseLabourRates   where compCode=:compCode and tenantCode=:tenantCode "
				+ " AND purity+0=:purity and categoryCode =:categoryCode and :netWt Between fromWt And toWt ");
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode",  inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.setParameter("purity", lPurity);
		hqlQuery3.setParameter("netWt", netWt);
		hqlQuery3.setParameter("categoryCode", categoryCode);
		hqlQuery3.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		hqlQuery3.setMaxResults(1);
		return (Map<String, Object>) hqlQuery3.uniqueResult();
	}
	
	/**
	 * The single selected column makes the result a plain list of descriptions of non-cancelled
	 * commission types.
	 */
	@Override
	public List<String> getSalesCommissionType()
	{
		List<String> result=new ArrayList<>();
		Query hqlQuery = (Query)inventoryDataRepository.createQuery(" SELECT  description AS description "
				+ " FROM SalesCommissionTypeMaster  WHERE id.tenantCode = :tenantCode  "
				+ "AND id.compCode = :compCode  AND cancelFlag = :cancelFlag ");
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("cancelFlag", false);
				 result=hqlQuery.list();
				return result;
	}

	/**
	 * Non-cancelled categories of the item, sorted by name, as maps with catCode and catName keys.
	 */
	@Override
	public List<Map<String, Object>> getCategoryDetailsForAnItem(int itemCode) {
		List<Map<String, Object>> catList = new ArrayList<>();
		ProjectionList projectionList = Projections.projectionList();
		Criteria criteria = inventoryDataRepository.createCriteria(CategoryMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("itemCode", itemCode))
				.add(Restrictions.eq("cancelFlag", false)).addOrder(Order.asc("name"));

		projectionList.add(Projections.property("id.masterCode"), "catCode");
		projectionList.add(Projections.property("name"), "catName");
		criteria.setProjection(projectionList);
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		catList = criteria.list();
		return catList;
	}
	
	@Override
	public List<AttributeMaster> getListOfAttributeContext(List<Integer> attributeCode)
	{
		List<AttributeMaster> attributeMaster=new ArrayList<>();
		// An empty code list returns at once, since the IN restriction needs at least one value;
		// otherwise rows come back in database order and unknown codes are skipped.
		if(attributeCode.isEmpty())
			return attributeMaster;
		Criteria criteria = inventoryDataRepository.createCriteria(AttributeMaster.class);
		criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.in("id.masterCode", attributeCode));
		attributeMaster=criteria.list();
		return attributeMaster;
	}


}
