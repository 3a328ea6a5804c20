/*
 * Manages item attributes for the inventory module: it defines attributes, links them to items,
 * item types and purposes, keeps their pick-list values, and maintains weight-based rate charts
 * and percentage variation charts. Every query built here is scoped to the company and tenant
 * codes read from the repository's tenant identity, so callers pass only item, attribute, category
 * or batch codes. Read methods build HQL or Criteria queries and turn rows into view models or
 * alias-keyed maps, adding display labels for stored enum ordinals. Writes usually pair a
 * getEntityOf... method, which turns a view model into an entity, with a dispatcher that routes it
 * by operation type to save, update, delete or a bulk cancel-flag update. Sequence numbers and new
 * master codes are derived as the current maximum in the same scope plus one.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataEntry;
import com.acme.common.core.customenum.DataType;
import com.acme.common.core.customenum.EntryMode;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.OriginType;
import com.acme.common.core.customenum.SelectionListRecordCreation;
import com.acme.common.core.customenum.SelectionListValueScope;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.AttributeAssignment;
import com.acme.inventory.core.persistence.document.AttributeAssignmentId;
import com.acme.inventory.core.persistence.document.AttributeItemtypeAssignment;
import com.acme.inventory.core.persistence.document.AttributeItemtypeAssignmentId;
import com.acme.inventory.core.persistence.document.AttributeMaster;
import com.acme.inventory.core.persistence.document.AttributeMasterId;
import com.acme.inventory.core.persistence.document.AttributePicklistValues;
import com.acme.inventory.core.persistence.document.AttributePurposeDetails;
import com.acme.inventory.core.persistence.document.AttributePurposeDetailsId;
import com.acme.inventory.core.persistence.document.VariationWeightRateChart;
import com.acme.inventory.core.persistence.document.WeightRateChart;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.model.AttributeAgainstItemViewModel;
import com.acme.inventory.service.model.AttributeMasterBrowseViewModel;
import com.acme.inventory.service.model.AttributePickListValueViewModel;
import com.acme.inventory.service.model.AttributeWithValueViewModel;
import com.acme.inventory.service.model.ItemWiseAttributeDetails;
import com.acme.inventory.service.model.VariationWeightRateChartVM;
import com.acme.inventory.service.model.WeightRateChartViewModel;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AttributeManagementServiceImpl extends BaseTransactionServiceForInventory implements AttributeManagementService {

	/**
	 * Single gateway for persistence here: it creates HQL queries and Criteria, saves, updates and
	 * deletes entities, and supplies the tenant identity whose company and tenant codes scope
	 * every query in this class.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Supplies the current local date-time that is stamped as the creation time on weight rate
	 * chart rows.
	 */
	private DateUtility dateUtility;
	/**
	 * Used for category name lookups by code, for the category check, and for item-wise attribute
	 * details; each call goes to that service, nothing is cached here.
	 */
	private InventoryMasterService inventoryMasterService;
	/**
	 * Field-injected, unlike the three constructor dependencies; it turns message keys into the
	 * texts that the validation methods add to the caller's error list.
	 */
	@Autowired private CustomMessageSource customMessageSource;
	
	/**
	 * Constructor injection for the three core collaborators; the fields are assigned once here
	 * and never reassigned afterwards.
	 */
	@Autowired
	AttributeManagementServiceImpl(InventoryDataRepository inventoryDataRepository, DateUtility dateUtility,			
								InventoryMasterService inventoryMasterService) {
		this.inventoryDataRepository=inventoryDataRepository;
		this.dateUtility=dateUtility;
		this.inventoryMasterService=inventoryMasterService;		
	}

	/**
	 * Lists the attributes assigned to one item, joined to the attribute master for name, types
	 * and flags, in ascending sequence order; cancelled assignments are included with their flag.
	 * Each alias must match a property of the view model, because the alias-to-bean transformer
	 * sets properties by alias name. After the query the numeric enum ordinals are turned into
	 * display labels.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public List<AttributeAgainstItemViewModel> getAttributeDetails(int itemCode) {

		List<AttributeAgainstItemViewModel> listOfAttributeDetails = new ArrayList<>();


		String queryString = " SELECT COALESCE(a.id.itemCode,0) as itemCode,"
				+ " COALESCE(a.id.attributeCode,0) as attributeCode,"
				+ " COALESCE(a.sequenceNo,0) as sequenceNo, COALESCE(b.name,'') as name,"
				+ "COALESCE(b.dataType,0) as dataType, COALESCE(b.entryMode,0) as entryMode ,"
				+ " COALESCE(b.useInBatchCreation,0) as useInBatchCreation,"
				+ " COALESCE(b.specialStatusTag,'') as specialStatusTag,"
				+ " COALESCE(b.picture,'') as picture, COALESCE(a.cancelFlag,false) as cancelFlag"
				+ " FROM AttributeAssignment a JOIN AttributeMaster b ON a.id.compcode = b.id.compCode "
				+ " AND a.id.tenantCode = b.id.tenantCode  AND a.id.attributeCode = b.id.masterCode"
				+ " WHERE a.id.compcode=:compCode AND a.id.tenantCode=:tenantCode AND a.id.itemCode=:itemCode"
				+ " ORDER BY a.sequenceNo";

		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);		
		hqlQuery.setResultTransformer(Transformers.aliasToBean(AttributeAgainstItemViewModel.class));		
		
		// An item with no assignments yields an empty list, which is returned as it is without any
		// labelling.
		listOfAttributeDetails =  (List<AttributeAgainstItemViewModel>) hqlQuery.list();
		
		if(!listOfAttributeDetails.isEmpty()) {			
			
			for(AttributeAgainstItemViewModel attr:listOfAttributeDetails) {
				String entryMode="";
				
				// Entry mode is stored as the ordinal of EntryMode; any other value gets an empty
				// label. These labels differ from the ones getAttributeMasterRecords produces for
				// the same ordinals, for example 'Pick List' here versus 'MasterLookUp' there.
				if(attr.getEntryMode() == EntryMode.PLAIN.ordinal()) {
					entryMode="Plain";
				} else if(attr.getEntryMode() == EntryMode.MASTERLOOKUP.ordinal()) {
					entryMode="Pick List";
				} else if(attr.getEntryMode() == EntryMode.CHOICELIST.ordinal()) {
					entryMode="Choice List";
				} else if(attr.getEntryMode() == EntryMode.SELECTIONLIST.ordinal()) {
					entryMode="Selection List";
				} else {					
					entryMode="";
				}
				attr.setEntryModeStr(entryMode);
				
				
				String dataType="";
				
				// Data type labels cover only STRING, NUMERIC and DATE; an unknown ordinal leaves
				// the label as the empty string set just above.
				if(attr.getDataType() == DataType.STRING.ordinal()) {
					dataType="String";
				} else if(attr.getDataType() == DataType.NUMERIC.ordinal()) {
					dataType="Number";
				} else if(attr.getDataType() == DataType.DATE.ordinal()) {
					dataType="Date";
				}
				attr.setDataTypeStr(dataType);
				
				// Only the value 1 counts as used in batch creation; 0 and every other value show
				// as 'No', so 2, for example, also gives 'No'.
				if(attr.getUseInBatchCreation() == 1) {
					attr.setUseInBatchCreationFlag("Yes");
				} else {
					attr.setUseInBatchCreationFlag("No");
				}
			}
		}
		
	
		return listOfAttributeDetails;
		
	
	}

	/**
	 * Returns code-and-name maps for the tenant's active attributes that are not of origin 1 and
	 * are not already in the given list, so a picker offers only attributes not yet chosen.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAttributeList(List<Integer> existingAttrArray) {

		StringBuilder queryBuilder = new StringBuilder(250);
		
		queryBuilder.append(" SELECT COALESCE(a.id.masterCode,0) as masterCode, COALESCE(a.name,'') as name FROM AttributeMaster a");		
		queryBuilder.append(" WHERE a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode AND a.cancelFlag=:cancelFlag AND a.origin != 1");
		
		// The NOT IN clause and its parameter binding below must stay under the same condition: a
		// named parameter that appears in the query text but is never bound makes the query fail
		// when it runs.
		if (!existingAttrArray.isEmpty()) {
			queryBuilder.append(" AND a.id.masterCode NOT IN (:existingAttrArray)");
		}
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryBuilder.toString());
		
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("cancelFlag",false);
		
		if (!existingAttrArray.isEmpty()) {
			hqlQuery.setParameterList("existingAttrArray", existingAttrArray);
		}
		
		// ALIAS_TO_ENTITY_MAP returns one map per row, keyed by the aliases masterCode and name.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return (List<Map<String, Object>>) hqlQuery.list();
	}

	/**
	 * Adds at most one message to errorMsg telling why an attribute cannot be removed from an
	 * item: first whether any of the item's variation rate chart rows uses it with a value,
	 * otherwise whether any inventory movement of the item carries it. Nothing is thrown; the
	 * caller decides from the list whether to go on.
	 */
	@Override
	public void checkValidationForAttributeAssignment(List<String> errorMsg, AttributeAgainstItemViewModel viewModel) {

		// The attribute may sit in any of the four code slots of a variation row; a slot counts
		// only when its paired value is set, so a matching code with a null value does not block
		// removal.
		String rateVariationQueryString = " SELECT COUNT(*) FROM VariationWeightRateChart"
				+ " WHERE  ((attributeCode1=:attributeCode AND attributeValue1 IS NOT NULL) "
				+ " OR (attributeCode2=:attributeCode AND attributeValue2 IS NOT NULL) "
				+ " OR (attributeCode3=:attributeCode AND attributeValue3 IS NOT NULL) "
				+ " OR (attributeCode4=:attributeCode AND attributeValue4 IS NOT NULL))"
				+ "  AND compCode=:compCode AND tenantCode=:tenantCode AND itemCode=:itemCode";

		Query rateVariationQuery = inventoryDataRepository.createQuery(rateVariationQueryString);
		rateVariationQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		rateVariationQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		rateVariationQuery.setParameter("attributeCode", viewModel.getAttributeCode());
		rateVariationQuery.setParameter("itemCode", viewModel.getItemCode());

		Long rateVariationCount = (Long) rateVariationQuery.uniqueResult();

		// Returning here keeps the movement query from running and from adding a second message.
		if (rateVariationCount > 0) {
			String messageToClient = customMessageSource.getMessage("attribute_used_in_rate_variation", null);
			errorMsg.add(messageToClient);
			return;
		}

		// Movement sub rows are joined to their header by company, tenant and own code, because
		// the item code lives on the header while the attribute code lives on the sub row.
		String queryString = " SELECT COALESCE(count(b.id.attributeCode),0) as count"
				+ " FROM InventoryMovement a  JOIN InventoryMovementSub b ON "
				+ " a.compCode = b.compCode AND a.tenantCode = b.tenantCode AND a.ownCode = b.id.inventoryMovementOwnCode"
				+ " WHERE a.itemCode=:itemCode AND b.id.attributeCode=:attributeCode AND a.compCode=:compCode AND a.tenantCode=:tenantCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("attributeCode", viewModel.getAttributeCode());
		hqlQuery.setParameter("itemCode", viewModel.getItemCode());

		// COUNT yields a Long, so the cast matches; with the COALESCE the result is a number even
		// when no rows match.
		Long count = (Long) hqlQuery.uniqueResult();
		if (count > 0) {
			String messageToClient = customMessageSource.getMessage("attribute_used_against_item", null);
			errorMsg.add(messageToClient);
		}
	}

	/**
	 * Dispatches an assignment view model: CREATE adds a row and returns whether it was saved;
	 * DELETE removes the row and leaves the result true; any other operation does nothing and also
	 * returns true.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public boolean performAction(AttributeAgainstItemViewModel viewModel, OperationType operation) {

		boolean result=true;
		
		switch (operation) {
		case CREATE:
			result = addAttribute(viewModel);
			break;
			
		case DELETE:
			deleteAttribute(viewModel);
			break;
			
		default:
			break;
		}		
		return result;
	}	

	/**
	 * Builds the composite key from the view model's attribute and item codes plus the tenant's
	 * company and tenant codes, sets the cancel flag and sequence, then saves. Failures surface as
	 * AcmeException, so when the method returns, saved is true.
	 */
	private boolean addAttribute(AttributeAgainstItemViewModel viewModel) {

		boolean saved = false;
		
		
		AttributeAssignment attr = new AttributeAssignment();
		AttributeAssignmentId attrId = new AttributeAssignmentId();

		attrId.setAttributeCode(viewModel.getAttributeCode());
		attrId.setCompcode(inventoryDataRepository.getTenantIdentity().getCompCode());
		attrId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		attrId.setItemCode(viewModel.getItemCode());

		attr.setId(attrId);		
		attr.setCancelFlag(viewModel.isCancelFlag());
		
		// A sequence number of 0 means append: the new number is the item's current maximum plus
		// one. An item whose assignments hold 1, 2 and 3 gets 4; an item with none gets COALESCE's
		// 0 plus 1, that is 1. A non-zero value is used as given, even if another assignment
		// already has it.
		if (viewModel.getSequenceNo() == 0) {

			String queryString = " SELECT COALESCE(MAX(sequenceNo),0) as sequenceNo "
					+ " FROM AttributeAssignment "
					+ " WHERE id.compcode=:compCode AND "
					+ " id.tenantCode=:tenantCode AND "
					+ " id.itemCode=:itemCode";
		
			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("itemCode", viewModel.getItemCode());
			
			// MAX is wrapped in COALESCE, so uniqueResult gives a number even for an item with no
			// rows, and the cast can unbox it.
			int maxSeqNo = (int) hqlQuery.uniqueResult();
			
			attr.setSequenceNo(maxSeqNo + 1);
		} else {
			attr.setSequenceNo(viewModel.getSequenceNo());
		}

		try {
			attr = (AttributeAssignment) inventoryDataRepository.save(attr);
			saved = true;
		} catch (HibernateException ex) {
			throw new AcmeException("Record not Inserted in Attribute Assignment." + ex);
		}

		return saved;
	}

	/**
	 * Loads the assignment for the full composite key and deletes it, returning 0 on success; a
	 * Hibernate failure becomes an AcmeException. The item must actually have the attribute
	 * assigned, since the loaded row is what gets deleted.
	 */
	@Override
	public int deleteAttribute(AttributeAgainstItemViewModel viewModel) {

		AttributeAssignment attr = new AttributeAssignment();
		AttributeAssignmentId attrId = new AttributeAssignmentId();

		attrId.setAttributeCode(viewModel.getAttributeCode());
		attrId.setCompcode(inventoryDataRepository.getTenantIdentity().getCompCode());
		attrId.setItemCode(viewModel.getItemCode());
		attrId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());

		// The object built above only carries the key; it is replaced by the instance the
		// repository returns for that key, and that instance is what is passed to delete.
		attr = (AttributeAssignment) inventoryDataRepository.getById(AttributeAssignment.class, attrId);

		try {
			inventoryDataRepository.delete(attr);
			return 0;
		} catch (HibernateException ex) {
			throw new AcmeException("Record not deleted in Voucher Master." + ex);
		}
	}

	/**
	 * Flips the cancel flag of one item's assignment with a bulk HQL update instead of loading the
	 * entity. RESTORE clears the flag; every other operation value sets it, so any value other
	 * than RESTORE cancels.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public boolean cancelOrRestoreAttributeAssignment(AttributeAgainstItemViewModel viewModel, OperationType operation) {

		boolean returnFlag = false;
		boolean isCancel = true;
		
		if (operation == OperationType.RESTORE) {
			isCancel = false;
		}

		// A bulk update works straight on the table and bypasses the session, so
		// AttributeAssignment objects already loaded in the session keep their old flag until
		// reloaded.
		String queryString = " UPDATE FROM AttributeAssignment "
				+ " SET cancelFlag=:cancelFlag "
				+ " WHERE "
				+ " id.compcode=:compCode AND id.tenantCode=:tenantCode AND "
				+ " id.itemCode=:itemCode AND id.attributeCode=:attributeCode";
			
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", viewModel.getItemCode());
		hqlQuery.setParameter("attributeCode", viewModel.getAttributeCode());
		hqlQuery.setParameter("cancelFlag", isCancel);
		
		try {
			// The count of changed rows is not checked, so a key that matches nothing still leads
			// to a true result.
			hqlQuery.executeUpdate();
			returnFlag=true;
		}catch(HibernateException ex) {
			throw new AcmeException("Record not canceled Or Restored in Attribute Assignment." + ex);
		}
		

		return returnFlag;

	}

	/**
	 * Finds the group of the given item, then lists the other active items of that group as maps
	 * with itemCode and itemName. The item itself is excluded; a group code of 0 or less yields an
	 * empty list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAllItemsOfSameGroup(int itemCode) {

		List<Map<String, Object>> itemList = new ArrayList<>();
		
		String queryString = " SELECT a.groupCode as groupCode FROM ItemMaster a "
				+ " WHERE a.id.masterCode=:masterCode "
				+ " AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode";

		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", itemCode);

		// The item must exist: with no row, uniqueResult returns null and the int cast cannot
		// unbox it.
		int groupCode = (int) hqlQuery.uniqueResult();
		
		if(groupCode > 0) {
			
			String itemQueryString = " SELECT COALESCE(a.id.masterCode,0) as itemCode, COALESCE(a.name,'') as itemName "
					+ " FROM ItemMaster a "
					+ " WHERE a.id.masterCode!=:itemCode "
					+ " AND a.groupCode=:groupCode AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode AND a.cancelFlag=:cancelFlag";
		
			
			Query itemQuery = inventoryDataRepository.createQuery(itemQueryString);
			itemQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			itemQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			itemQuery.setParameter("itemCode", itemCode);
			itemQuery.setParameter("groupCode", groupCode);
			itemQuery.setParameter("cancelFlag", false);

			itemQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			itemList = itemQuery.list();
		}
		
		return itemList;
	}

	/**
	 * Copies every listed attribute to every listed item, the cross product of both lists,
	 * skipping pairs that already exist. The maps must carry attributeCode and itemCode entries
	 * whose string forms parse as integers. The result is true once any pair is handled, so it is
	 * true whenever both lists are non-empty and false when either is empty.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public boolean copyAttributesToItem(List<Map<String, Object>> attributeList, List<Map<String, Object>> itemList) {

		boolean rFlag=false;
		
		List<Integer> attrCodeList = new ArrayList<>();
		List<Integer> itemCodeList = new ArrayList<>();
		
		for (Map<String, Object> attributeMap : attributeList) {
			int attrCode = Integer.parseInt(attributeMap.get("attributeCode").toString());

			attrCodeList.add(attrCode);
		}

		for (Map<String, Object> itemMap : itemList) {
			int itemCode = Integer.parseInt(itemMap.get("itemCode").toString());

			itemCodeList.add(itemCode);
		}	
		
		
		if(!attrCodeList.isEmpty() && !itemCodeList.isEmpty()) {
			// The maximum sequence is read again before each save, so later attributes for the
			// same item are numbered after those saved earlier in the loop, provided the session
			// flushes pending inserts before the query runs, as Hibernate's AUTO flush mode does.
			for (Integer code : itemCodeList) {
				for(Integer aCode: attrCodeList) {
					
					// Checking first avoids inserting a second assignment with the same item and
					// attribute for an item that already has it.
					boolean ifPresent = checkAttributeAlreadyPresent(code, aCode);
					
					if(!ifPresent) {					
										
							AttributeAssignment attr = new AttributeAssignment();
							AttributeAssignmentId attrId = new AttributeAssignmentId();

							attrId.setAttributeCode(aCode);
							attrId.setCompcode(inventoryDataRepository.getTenantIdentity().getCompCode());
							attrId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
							attrId.setItemCode(code);

							attr.setId(attrId);
							attr.setCancelFlag(false);
							
							String queryString = " SELECT COALESCE(MAX(sequenceNo),0)"
									+ " as sequenceNo "
									+ " FROM AttributeAssignment "
									+ " WHERE id.compcode=:compCode AND "
									+ " id.tenantCode=:tenantCode AND "
									+ " id.itemCode=:itemCode";
						
							Query hqlQuery = inventoryDataRepository.createQuery(queryString);
							hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
							hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
							hqlQuery.setParameter("itemCode", code);
							
							int maxSeqNo = (int) hqlQuery.uniqueResult();
							
							attr.setSequenceNo(maxSeqNo + 1);
														
							try {
								
								inventoryDataRepository.save(attr);									
								rFlag=true;
								
							} catch (HibernateException ex) {
								throw new AcmeException("Record not Inserted in Attribute Assignment." + ex);
							}
											
					} else {
						// A pair that already exists also counts as success.
						rFlag=true;
					}
					
										
				}
			
			}
		}

		return rFlag;
	}

	/**
	 * Counts assignments in the tenant with this item and attribute; any count above 0 means
	 * present. Here code is the item code and aCode the attribute code.
	 */
	private boolean checkAttributeAlreadyPresent(Integer code, Integer aCode) {

		String queryString = " SELECT count(id.attributeCode) as count "
				+ " FROM AttributeAssignment "
				+ " WHERE id.compcode=:compCode AND "
				+ " id.tenantCode=:tenantCode AND "
				+ " id.attributeCode=:attributeCode AND id.itemCode=:itemCode";
	
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("attributeCode", aCode);
		hqlQuery.setParameter("itemCode", code);
		
		long count = (long) hqlQuery.uniqueResult();
		
		if(count > 0) {
			return true;
		}else {
			return false;
		}
		
	}

	/**
	 * Reads weight rate chart rows for an item and turns each into a view model with category
	 * name, rates, an ending weight taken from the next row, and attribute codes and values parsed
	 * back from the stored strings. forReport drops the category and attribute filters and sorts
	 * by category, starting weight and description; forVariationPer selects only rows without
	 * attribute strings and ignores the weight bounds. Outside report mode each row's batch name
	 * is looked up at the end.
	 */
	@Override
	public List<WeightRateChartViewModel> getWeightRateChart(WeightRateChartViewModel inputVal, boolean forVariationPer,boolean forReport) {

		int catCode=inputVal.getCategoryCode();
		int itemCode=inputVal.getItemCode();
		
		List<WeightRateChartViewModel> diaRateChartList= new ArrayList<>();
		TenantIdentity tenant = inventoryDataRepository.getTenantIdentity();
		
		Criteria cr = inventoryDataRepository.createCriteria(WeightRateChart.class);		
	
		cr.add(Restrictions.eq("itemCode", itemCode));
		
		if(!forReport) {
			cr.add(Restrictions.eq("categoryCode", catCode));
		}
		cr.add(Restrictions.eq("tenantCode", tenant.getTenantCode()));
		cr.add(Restrictions.eq("compCode", tenant.getCompCode()));
		
		if(!forReport) {		
			if(!forVariationPer) {			
				// A bound of zero or less means no limit on that side, and both bounds apply to
				// the starting weight only: fromWt 0.10 with toWt 0 returns rows starting at 0.10
				// or above. Neither bound may be null, since compareTo is called on it.
				if(inputVal.getFromWt().compareTo(BigDecimal.ZERO) > 0) {
					cr.add(Restrictions.ge("startingWt", inputVal.getFromWt()));
				}
				if(inputVal.getToWt().compareTo(BigDecimal.ZERO) > 0) {
					cr.add(Restrictions.le("startingWt", inputVal.getToWt()));
				}
				
			}
	
			if(!forVariationPer) {			
				// Rows are matched by the exact encoded attribute string, so the input must
				// produce the same text that getEntityOfWtRateChart stored, for example
				// '5:12,7:3'.
				String attrValStr = getAttrValueString(inputVal);			
				
				cr.add(Restrictions.eq("attributeValueStr", attrValStr));
			}
			else
			{
				// Rows without attributes may hold either an empty string or null, so both are
				// accepted for each of the two columns.
				cr.add(Restrictions.or(Restrictions.eq("attributeValueStr", ""),(Restrictions.isNull("attributeValueStr"))));
				cr.add(Restrictions.or(Restrictions.eq("attributeDescStr", ""),(Restrictions.isNull("attributeDescStr"))));			
			}
		}
		
		if(!forReport) {
			cr.addOrder(Order.asc("startingWt"));
		} else {
			cr.addOrder(Order.asc("categoryCode"));
			cr.addOrder(Order.asc("startingWt"));
			cr.addOrder(Order.asc("attributeDescStr"));
		}
		
		List<WeightRateChart> listOfDiaRateRecords = null;
        try {
        	listOfDiaRateRecords = cr.list();
        } catch (HibernateException ex) {
        	throw new AcmeException("Unable To Read Record From WeightRateChart \n" +new SQLException(ex.getCause()));
        }		
		WeightRateChartViewModel dObj = new WeightRateChartViewModel();
		
		if (listOfDiaRateRecords != null && !listOfDiaRateRecords.isEmpty()) {			
			Object categoryName="";
			
			for (int k = 0; k < listOfDiaRateRecords.size(); k++) {
				dObj = new WeightRateChartViewModel();
				dObj.setItemCode(listOfDiaRateRecords.get(k).getItemCode());
				dObj.setCategoryCode(listOfDiaRateRecords.get(k).getCategoryCode());
				
				// Category names come from the master service one row at a time; a null answer
				// shows as an empty name.
				categoryName = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
						 "CategoryMaster", "name", listOfDiaRateRecords.get(k).getCategoryCode());
				
				if(categoryName!=null) {
					dObj.setCategory(categoryName.toString());
				} else {
					dObj.setCategory("");
				}
				
				// The ending weight is the next row's starting weight minus 0.001, so a next start
				// of 0.50 gives 0.499; the last row gets 0. It follows list order, which is by
				// starting weight outside report mode and by category first in report mode.
				if (k + 1 < listOfDiaRateRecords.size()) {	
					
					double endCar = listOfDiaRateRecords.get(k + 1).getStartingWt().doubleValue();			
					endCar -= .001;
					dObj.setEndingCarret(endCar);
				
				} else {
					dObj.setEndingCarret(0);					
				}

				dObj.setOwnCode(listOfDiaRateRecords.get(k).getOwnCode());
				dObj.setRate(listOfDiaRateRecords.get(k).getRate().doubleValue());
				dObj.setStartingWt(listOfDiaRateRecords.get(k).getStartingWt().doubleValue());
				// The URD rate is converted without a null check, so every row must have one; a
				// missing wholesale rate shows as 0.
				dObj.setUrdRate(listOfDiaRateRecords.get(k).getUrdRate().doubleValue());
				if(listOfDiaRateRecords.get(k).getWholeSaleRate() != null)
				dObj.setWholeSaleRate(listOfDiaRateRecords.get(k).getWholeSaleRate().doubleValue());
				else
				dObj.setWholeSaleRate(0);
							
				// Attribute columns are filled only for attribute-specific charts;
				// variation-percentage rows carry no attribute strings.
				if(!forVariationPer) {
					String codeStr= listOfDiaRateRecords.get(k).getAttributeValueStr();
					
					if(codeStr != null && !codeStr.isEmpty()) {
						
						// The stored value string is 'code:value' pairs joined by commas, and the
						// part after the last colon of each pair is taken: '5:12,7:3' gives value
						// codes '12' and '3'. Up to three pairs are read; with more than three,
						// only the third code is set, to an empty string.
						String[] codeArray= codeStr.split(",");
						if(codeArray.length == 1) {
							dObj.setAttrValCode1(codeArray[0].substring(codeArray[0].lastIndexOf(":")+1));
							
						} else if (codeArray.length == 2) {
							dObj.setAttrValCode1(codeArray[0].substring(codeArray[0].lastIndexOf(":")+1));
							dObj.setAttrValCode2(codeArray[1].substring(codeArray[1].lastIndexOf(":")+1));
						} else if(codeArray.length==3) {
							dObj.setAttrValCode1(codeArray[0].substring(codeArray[0].lastIndexOf(":")+1));
							dObj.setAttrValCode2(codeArray[1].substring(codeArray[1].lastIndexOf(":")+1));
							dObj.setAttrValCode3(codeArray[2].substring(codeArray[2].lastIndexOf(":")+1));
						} else {
							dObj.setAttrValCode3("");
						}
					}		
		
					String descStr= listOfDiaRateRecords.get(k).getAttributeDescStr();
					if(descStr != null && !descStr.isEmpty()) {						
						// The description string has the same 'name:value' layout, so
						// 'Shape:Round,Clarity:VS' yields 'Round' and 'VS'; getAttrDescString
						// strips commas from names and values before joining, which keeps this
						// split aligned with the pairs.
						String[] descArray= descStr.split(",");
						if(descArray.length == 1) {
							dObj.setAttrVal1(descArray[0].substring(descArray[0].lastIndexOf(":")+1));
							
						} else if (descArray.length == 2) {
							dObj.setAttrVal1(descArray[0].substring(descArray[0].lastIndexOf(":")+1));
							dObj.setAttrVal2(descArray[1].substring(descArray[1].lastIndexOf(":")+1));							
						} else if (descArray.length == 3) {
							dObj.setAttrVal1(descArray[0].substring(descArray[0].lastIndexOf(":")+1));
							dObj.setAttrVal2(descArray[1].substring(descArray[1].lastIndexOf(":")+1));
							dObj.setAttrVal3(descArray[2].substring(descArray[2].lastIndexOf(":")+1));
						} else {
							dObj.setAttrVal3("");
						}
					}
				}					
				
				diaRateChartList.add(dObj);
			}
		}
		
		// The batch description is the three attribute values joined by hyphens, for example
		// 'Round-VS-F', and is matched together with each row's starting weight by
		// getNameFromBatchDescr.
		if(!forReport) {
			String batchDesc = inputVal.getAttrVal1() + "-" + inputVal.getAttrVal2() + "-"
					+ inputVal.getAttrVal3();

			diaRateChartList = getNameFromBatchDescr(batchDesc, diaRateChartList);
		}

		return diaRateChartList;
	}

	/**
	 * Encodes the selected attribute codes and value codes as comma-separated 'code:value' pairs.
	 * The highest filled slot decides how many pairs are written: all three when attrCode3 is
	 * above 0, else two when attrCode2 is above 0, else one. Codes 5 and 7 with value codes 12 and
	 * 3 and no third code give '5:12,7:3'; no codes give an empty string.
	 */
	private String getAttrValueString(WeightRateChartViewModel inputVal) {

		String attrValStr="";
		
        if ((inputVal.getAttrCode3()) > 0) {
            attrValStr = inputVal.getAttrCode1() + ":" + inputVal.getAttrValCode1()
                        + "," + inputVal.getAttrCode2() + ":" + inputVal.getAttrValCode2()
                        + "," + inputVal.getAttrCode3() + ":" + inputVal.getAttrValCode3();
            
        } else if ((inputVal.getAttrCode2()) > 0) {
            attrValStr = inputVal.getAttrCode1() + ":" + inputVal.getAttrValCode1()
                        + "," + inputVal.getAttrCode2() + ":" + inputVal.getAttrValCode2();
        } else if ((inputVal.getAttrCode1()) > 0) {
            attrValStr =inputVal.getAttrCode1() + ":" + inputVal.getAttrValCode1();
        }
       
        return attrValStr;
	}

	/**
	 * Routes a weight rate chart entity to add, delete or update by operation and returns the same
	 * entity reference it received; other operations do nothing.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public WeightRateChart performAction(WeightRateChart entity, OperationType operation) {

		switch (operation) {
		case CREATE:
			addWeightRateChart(entity);
			break;

		case DELETE:
			deleteWeightRateChart(entity);
			break;

		case MODIFY:
			updateWeightRateChart(entity);
			break;

		default:
			break;
		}
		return entity;
	}
	
	/**
	 * Builds an unsaved chart entity from the view model, stamping tenant, user, login session and
	 * the current time. Doubles become BigDecimal through valueOf, which uses the double's decimal
	 * text, so 0.1 stays 0.1 rather than its binary expansion. The attribute strings come from the
	 * same encoders that getWeightRateChart matches and parses against.
	 */
	@Override
	public WeightRateChart getEntityOfWtRateChart(WeightRateChartViewModel viewModel) {

		WeightRateChart weightRateChart = new WeightRateChart();
		weightRateChart.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
		weightRateChart.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		weightRateChart.setCreatedBy(inventoryDataRepository.getTenantIdentity().getUserCode());
		weightRateChart.setLoginSessionCode(inventoryDataRepository.getTenantIdentity().getLogCode());
		weightRateChart.setCreationDateTime(dateUtility.getLocalDateTime());
		weightRateChart.setOwnCode(viewModel.getOwnCode());
		weightRateChart.setCategoryCode(viewModel.getCategoryCode());
		weightRateChart.setItemCode(viewModel.getItemCode());
		weightRateChart.setRate(BigDecimal.valueOf(viewModel.getRate()));
		weightRateChart.setStartingWt(BigDecimal.valueOf(viewModel.getStartingWt()));
		weightRateChart.setUrdRate(BigDecimal.valueOf(viewModel.getUrdRate()));
		weightRateChart.setWholeSaleRate(BigDecimal.valueOf(viewModel.getWholeSaleRate()));
		weightRateChart.setAttributeDescStr(getAttrDescString(viewModel));
		weightRateChart.setAttributeValueStr(getAttrValueString(viewModel));

		return weightRateChart;
	}

	/**
	 * Same slot logic as getAttrValueString but with attribute names and display values, removing
	 * commas from each so the stored string splits back into the right pairs. Names and values of
	 * every used slot must be non-null. Names Shape and Clarity with values 'Round' and 'V,S' give
	 * 'Shape:Round,Clarity:VS'.
	 */
	private String getAttrDescString(WeightRateChartViewModel viewModel) {
		
		String attrDescStr="";
		
		if(viewModel.getAttrCode3()>0) {
			attrDescStr=viewModel.getAttrName1().replace(",", "")+":"+viewModel.getAttrVal1().replace(",", "")
				+","+viewModel.getAttrName2().replace(",", "")+":"+viewModel.getAttrVal2().replace(",", "")
				+","+viewModel.getAttrName3().replace(",", "")+":"+viewModel.getAttrVal3().replace(",", "");
			
		} else if(viewModel.getAttrCode2()>0){
			attrDescStr=viewModel.getAttrName1().replace(",", "")+":"+viewModel.getAttrVal1().replace(",", "")+","+viewModel.getAttrName2().replace(",", "")+":"+viewModel.getAttrVal2().replace(",", "");
			
		} else if(viewModel.getAttrCode1()>0) {
				attrDescStr=viewModel.getAttrName1().replace(",", "")+":"+viewModel.getAttrVal1().replace(",", "");
			}
		
			
		
		
		return attrDescStr;
	}
	
	/**
	 * Saves a new chart row and returns what the repository's save returns, cast to the entity
	 * type.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public WeightRateChart addWeightRateChart(WeightRateChart weightRateChart) {

		return (WeightRateChart) inventoryDataRepository.save(weightRateChart);
	}

	/**
	 * Hibernate's saveOrUpdate decides between insert and update from the entity's identifier; the
	 * same object passed in is returned.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public WeightRateChart updateWeightRateChart(WeightRateChart weightRateChart) {
		inventoryDataRepository.saveOrUpdate(weightRateChart);
		return weightRateChart;
	}

	/**
	 * Returns the deleted row's own code, read from the entity after the delete call.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public Integer deleteWeightRateChart(WeightRateChart weightRateChart) {

		inventoryDataRepository.delete(weightRateChart);

		return weightRateChart.getOwnCode();
	}

	/**
	 * Asks the master service for CategoryMaster records whose itemCode field equals the given
	 * code, compared as a numeric value; true when at least one exists.
	 */
	@Override
	public boolean checkForCategory(int code) {
		List<Integer> masterCode = new ArrayList<>();
		masterCode = inventoryMasterService.getMasterCodeFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "CategoryMaster", "itemCode", String.valueOf(code),
				DataType.NUMERIC.ordinal());
		
		if (!masterCode.isEmpty()) {
			return true;

		} else {
			return false;
		}

	}

	/**
	 * Copies the rate rows of one item and category to another item and category, then returns the
	 * target chart as getWeightRateChart builds it without weight bounds. Copied rows keep rates
	 * and starting weights but get empty attribute strings, so the re-read, whose view model has
	 * no attribute codes, matches them for either value of forVariationPer.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public List<WeightRateChartViewModel> copyFromOtherStone(int copyFrom, int copyFromCat, int copyTo, int copyToCat, boolean forVariationPer) {

		Criteria cr = inventoryDataRepository.createCriteria(WeightRateChart.class);		
		
		cr.add(Restrictions.eq("itemCode", copyFrom));
		cr.add(Restrictions.eq("categoryCode", copyFromCat));
		cr.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
		cr.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));

		// For variation percentages only rows without attribute strings are copied; otherwise
		// every row of the source item and category is copied, attribute-specific ones included.
		if (forVariationPer) {
			cr.add(Restrictions.or(Restrictions.eq("attributeDescStr", ""),(Restrictions.isNull("attributeDescStr"))));
			cr.add(Restrictions.or(Restrictions.eq("attributeValueStr", ""),(Restrictions.isNull("attributeValueStr"))));			
		}
		cr.addOrder(Order.asc("startingWt"));
		
		// The criteria is executed twice, once for the emptiness check and once to fetch the rows
		// that are copied.
		if(!cr.list().isEmpty()) {
			List<WeightRateChart> listOfRates = new ArrayList<>(); 
			listOfRates = cr.list();
		
			for(WeightRateChart sourceRate:listOfRates) {			
				
				WeightRateChart weightRateChart = new WeightRateChart();
				weightRateChart.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
				weightRateChart.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
				weightRateChart.setCreatedBy(inventoryDataRepository.getTenantIdentity().getUserCode());
				weightRateChart.setLoginSessionCode(inventoryDataRepository.getTenantIdentity().getLogCode());
				weightRateChart.setCreationDateTime(dateUtility.getLocalDateTime());
				
						 // A target category of 0 or less is stored as 0.
						 if(copyToCat>0) {
							 weightRateChart.setCategoryCode(copyToCat);
						 } else {
							 weightRateChart.setCategoryCode(0);
						 }
				
				weightRateChart.setItemCode(copyTo);
				weightRateChart.setRate(sourceRate.getRate());
				weightRateChart.setStartingWt(sourceRate.getStartingWt());
				weightRateChart.setUrdRate(sourceRate.getUrdRate());
				weightRateChart.setWholeSaleRate(sourceRate.getWholeSaleRate());
				weightRateChart.setAttributeDescStr("");
				weightRateChart.setAttributeValueStr("");
				
				try {
					inventoryDataRepository.saveOrUpdate(weightRateChart);					
		                
				}catch (HibernateException ex) {
		        	 throw new AcmeException("Record not Inserted in Weight Rate Chart.\n" + new SQLException(ex.getCause())); 		        	 	
		         } 
			}
		}		
		// Weight bounds of zero mean no limit in getWeightRateChart, so the whole target chart is
		// returned.
		WeightRateChartViewModel vm=new WeightRateChartViewModel();
		vm.setItemCode(copyTo);
		vm.setCategoryCode(copyToCat);
		vm.setFromWt(BigDecimal.ZERO);
		vm.setToWt(BigDecimal.ZERO);
		
		List<WeightRateChartViewModel> copiedList =getWeightRateChart(vm, forVariationPer,false);
	
		return copiedList;
	}

	/**
	 * Reads variation rows for an item, filtered by category unless repFlag is set, sorted by
	 * weight range, and inserts a heading row before each new from-to range. In report mode rows
	 * are also sorted by category first and the range text goes into the category column.
	 */
	@Override
	public List<VariationWeightRateChartVM> getVariationWtRateChart(int itemCode, int categoryCode, boolean repFlag) {

		Criteria cr = inventoryDataRepository.createCriteria(VariationWeightRateChart.class);		

		cr.add(Restrictions.eq("itemCode", itemCode));
		
		if(!repFlag) {
			cr.add(Restrictions.eq("categoryCode", categoryCode));
		}
		
		cr.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()));
		cr.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));
		
		if(!repFlag) {
			cr.addOrder(Order.asc("fromWt"));
			cr.addOrder(Order.asc("toWt"));
		} else {
			cr.addOrder(Order.asc("categoryCode"));
			cr.addOrder(Order.asc("fromWt"));
			cr.addOrder(Order.asc("toWt"));
		} 
		
		List<VariationWeightRateChart> listFinal = cr.list();
		
		// The previous range starts at 0-0, so a first row whose range is exactly 0-0 gets no
		// heading.
		BigDecimal prevFormWt= new BigDecimal("0");
		BigDecimal prevToWt = new BigDecimal("0");
		
		List<VariationWeightRateChartVM> listOfRateChart = new ArrayList<>();
		
		if(!listFinal.isEmpty()) {
			
			for (VariationWeightRateChart rateRecord : listFinal) {
				
                // BigDecimal.compareTo ignores scale, so 0.50 and 0.5 count as the same bound.
                int fromComparison =prevFormWt.compareTo(rateRecord.getFromWt());
                int toComparison =prevToWt.compareTo(rateRecord.getToWt());
                
				// Ranges 0.1-0.5, 0.1-0.5, 0.5-1.0 produce heading, row, row, heading, row; a
				// range that comes back after a different one gets a new heading.
				if (fromComparison == 0 && toComparison == 0) {
					VariationWeightRateChartVM rateChart = assignValuesToModel(rateRecord);
					listOfRateChart.add(rateChart);
				} else {
					
					if(!repFlag) {
						VariationWeightRateChartVM rateChart1 = new VariationWeightRateChartVM();

						prevFormWt = rateRecord.getFromWt();
						prevToWt = rateRecord.getToWt();

						rateChart1.setFromWt(rateRecord.getFromWt());
						rateChart1.setToWt(rateRecord.getToWt());
						rateChart1.setHeading(true);
						
						// The heading text is 'Wt Range : ' followed by both bounds in BigDecimal
						// string form, for example 'Wt Range : 0.10-0.50'.
						String attrValue = "Wt Range : "+rateRecord.getFromWt()+"-"+rateRecord.getToWt();
						rateChart1.setAttributeValue1(attrValue);
						listOfRateChart.add(rateChart1);

						VariationWeightRateChartVM rateChart = assignValuesToModel(rateRecord);
						listOfRateChart.add(rateChart);
					} else {
						VariationWeightRateChartVM rateChart1 = new VariationWeightRateChartVM();

						prevFormWt = rateRecord.getFromWt();
						prevToWt = rateRecord.getToWt();

						rateChart1.setFromWt(rateRecord.getFromWt());
						rateChart1.setToWt(rateRecord.getToWt());
						rateChart1.setHeading(true);
						
						String attrValue = "Wt Range : "+rateRecord.getFromWt()+"-"+rateRecord.getToWt();
						// In report mode the same text goes into the category field instead of the
						// first attribute value.
						rateChart1.setCategory(attrValue);
						listOfRateChart.add(rateChart1);

						VariationWeightRateChartVM rateChart = assignValuesToModel(rateRecord);
						listOfRateChart.add(rateChart);
						
					}
				
				} 
			}
		}
		return listOfRateChart;		
	}	
	
	/**
	 * Copies all four attribute code, value and value-code slots, weights, percentage and own code
	 * to a view row, labels effect 1 as 'More' and every other value as 'Less', and looks up the
	 * category name, empty when none is found.
	 */
	private VariationWeightRateChartVM assignValuesToModel(VariationWeightRateChart rateRecord) {

		VariationWeightRateChartVM rateChart = new VariationWeightRateChartVM();
		rateChart.setAttributeCode1(rateRecord.getAttributeCode1());
		rateChart.setAttributeCode2(rateRecord.getAttributeCode2());
		rateChart.setAttributeCode3(rateRecord.getAttributeCode3());
		rateChart.setAttributeCode4(rateRecord.getAttributeCode4());
		rateChart.setAttributeValue1(rateRecord.getAttributeValue1());
		rateChart.setAttributeValue2(rateRecord.getAttributeValue2());
		rateChart.setAttributeValue3(rateRecord.getAttributeValue3());
		rateChart.setAttributeValue4(rateRecord.getAttributeValue4());
		rateChart.setAttributeValueCode1(rateRecord.getAttributeValueCode1());
		rateChart.setAttributeValueCode2(rateRecord.getAttributeValueCode2());
		rateChart.setAttributeValueCode3(rateRecord.getAttributeValueCode3());
		rateChart.setAttributeValueCode4(rateRecord.getAttributeValueCode4());
		rateChart.setCategoryCode(rateRecord.getCategoryCode());
		rateChart.setItemCode(rateRecord.getItemCode());
		rateChart.setEffect(rateRecord.getEffect());
		rateChart.setFromWt(rateRecord.getFromWt());
		rateChart.setToWt(rateRecord.getToWt());
		rateChart.setPercentage(rateRecord.getPercentage());
		rateChart.setOwncode(rateRecord.getOwncode());
		
		if(rateRecord.getEffect()==1) {
			rateChart.setEffectStr("More");
		}else {
			rateChart.setEffectStr("Less");
		}
		rateChart.setHeading(false);
		Object categoryName = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
				 "CategoryMaster", "name", rateRecord.getCategoryCode());
		
		if(categoryName!=null) {
			rateChart.setCategory(categoryName.toString());
		} else {
			rateChart.setCategory("");
		}
		return rateChart;
	}

	/**
	 * Mirrors assignValuesToModel in reverse, taking company and tenant from the tenant identity
	 * and carrying the own code over from the view model.
	 */
	@Override
	public VariationWeightRateChart getEntityOfVariationWtRateChart(VariationWeightRateChartVM viewModel) {

		VariationWeightRateChart entity= new VariationWeightRateChart();
		entity.setAttributeCode1(viewModel.getAttributeCode1());
		entity.setAttributeCode2(viewModel.getAttributeCode2());
		entity.setAttributeCode3(viewModel.getAttributeCode3());
		entity.setAttributeCode4(viewModel.getAttributeCode4());
		entity.setAttributeValue1(viewModel.getAttributeValue1());
		entity.setAttributeValue2(viewModel.getAttributeValue2());
		entity.setAttributeValue3(viewModel.getAttributeValue3());
		entity.setAttributeValue4(viewModel.getAttributeValue4());
		entity.setAttributeValueCode1(viewModel.getAttributeValueCode1());
		entity.setAttributeValueCode2(viewModel.getAttributeValueCode2());
		entity.setAttributeValueCode3(viewModel.getAttributeValueCode3());
		entity.setAttributeValueCode4(viewModel.getAttributeValueCode4());
		entity.setCategoryCode(viewModel.getCategoryCode());
		entity.setItemCode(viewModel.getItemCode());
		entity.setEffect(viewModel.getEffect());
		entity.setFromWt(viewModel.getFromWt());
		entity.setToWt(viewModel.getToWt());
		entity.setPercentage(viewModel.getPercentage());
		entity.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
		entity.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		entity.setOwncode(viewModel.getOwncode());
		
		return entity;
	}
	
	/**
	 * Applies CREATE or DELETE and returns the refreshed chart for the entity's item and category;
	 * other operations return an empty list without touching data.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public List<VariationWeightRateChartVM> performActionOnVariationRateChart(VariationWeightRateChart entity, OperationType operation) {
		
		List<VariationWeightRateChartVM> updatedList=new ArrayList<>();
		
		switch (operation) {
		
		case CREATE:
			updatedList = addVariationWtRateChart(entity);
			break;

		case DELETE:
			updatedList = deleteVariationWtRateChart(entity);
			break;
		
		default:
			break;
		}
		return updatedList;
	}
	
	/**
	 * Saves the row, then re-reads the non-report chart of its item and category, so the caller
	 * gets headings and rows in display order.
	 */
	@Override
	public List<VariationWeightRateChartVM> addVariationWtRateChart(VariationWeightRateChart entity) {
		
		try {
			inventoryDataRepository.save(entity);
		} catch(HibernateException ex) {
			throw new AcmeException("Record Not Inserted In Variation Weight Rate Chart" + ex);
		}
		
		List<VariationWeightRateChartVM> listOfRateChart= getVariationWtRateChart(entity.getItemCode(), entity.getCategoryCode(),false);
		
		return listOfRateChart;
	}
	
	/**
	 * Deletes the row, then returns the chart as it now stands for the same item and category.
	 */
	@Override
	public List<VariationWeightRateChartVM> deleteVariationWtRateChart(VariationWeightRateChart entity) {		
		
		try {
			inventoryDataRepository.delete(entity);
		} catch(HibernateException ex) {
			throw new AcmeException("Record Not Deleted In Variation Weight Rate Chart" + ex);
		}
		
		List<VariationWeightRateChartVM> listOfRateChart= getVariationWtRateChart(entity.getItemCode(), entity.getCategoryCode(), false);
		
		return listOfRateChart;
	}

	///For Attribute Master
	
	@SuppressWarnings("unchecked")
	@Override
	public List<AttributeMasterBrowseViewModel> getAttributeMasterRecords(int openMode) {
		
		// Builds browse rows for attribute masters. openMode is read as an origin: above 0 it
		// lists that origin's attributes including cancelled ones; 0 or less lists all
		// non-cancelled attributes of every origin. The cast to byte keeps only the low eight
		// bits, so 200 becomes -56 and falls into the second case.
		List<AttributeMasterBrowseViewModel> attributeRecords= new ArrayList<>();
		byte origin=(byte)openMode;
		List<AttributeMaster> listOfRecords=null;
		StringBuilder queryString=new StringBuilder(104)
					.append(" FROM AttributeMaster ")
					.append(" WHERE id.compCode=:compCode AND  id.tenantCode=:tenantCode ");
		if(origin>0) {
			queryString.append(" AND origin=:origin");
		}else {
			queryString.append(" AND cancelFlag=:cancelFlag");
		}
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        
        if(origin>0) {
        	hqlQuery.setParameter("origin",origin);
        }else {
        	hqlQuery.setParameter("cancelFlag", false);
        }
        
        try {
        	listOfRecords = hqlQuery.list();
        } catch (HibernateException ex) {
        	throw new AcmeException("Unable To Read Records From AttributeMaster \n" +new SQLException(ex.getCause()));
        }		
        AttributeMasterBrowseViewModel obj=new AttributeMasterBrowseViewModel();
		if(listOfRecords!=null && !listOfRecords.isEmpty()) { 
			for(AttributeMaster attributeMaster:listOfRecords) {
				obj=new AttributeMasterBrowseViewModel();
				obj.setCancelFlag(attributeMaster.isCancelFlag());
				obj.setDecimalPts(attributeMaster.getDecimalPts());					
				obj.setLength(attributeMaster.getLength());
				obj.setName(attributeMaster.getName());
				obj.setShortName(attributeMaster.getShortName());
				obj.setOrigin(attributeMaster.getOrigin());
				obj.setDataEntry(attributeMaster.getDataEntry());
				obj.setDataType(attributeMaster.getDataType());
				obj.setEntryMode(attributeMaster.getEntryMode());
				obj.setMasterCode(attributeMaster.getId().getMasterCode());
				obj.setOrigin(attributeMaster.getOrigin());
				obj.setSelectionListRecordCreation(attributeMaster.getSelectionListRecordCreation());
				obj.setSelectionListValueScope(attributeMaster.getSelectionListValueScope());
				
				// Codes are compared after a cast to byte because the entity holds these enum
				// ordinals as bytes.
				if(attributeMaster.getDataType()==(byte)DataType.STRING.ordinal()) {
					obj.setDataTypeStr("String");
				}else if(attributeMaster.getDataType()==(byte)DataType.NUMERIC.ordinal()) {
					obj.setDataTypeStr("Numeric");
				}else if(attributeMaster.getDataType()==(byte)DataType.DATE.ordinal()) {
					obj.setDataTypeStr("Date");
				}else {
					obj.setDataTypeStr("");
				}
				
				// SELECTIONLIST has no label in this list and shows as empty.
				if(attributeMaster.getEntryMode()==(byte)EntryMode.PLAIN.ordinal()) {
					obj.setEntryModeStr("Plain");
				}else if(attributeMaster.getEntryMode()==(byte)EntryMode.MASTERLOOKUP.ordinal()) {
					obj.setEntryModeStr("MasterLookUp");
				}else if(attributeMaster.getEntryMode()==(byte)EntryMode.CHOICELIST.ordinal()) {
					obj.setEntryModeStr("ChoiceList");
				}else {
					obj.setEntryModeStr("");
				}
				
				// An origin outside the three known ordinals leaves the origin label unset.
				if(attributeMaster.getOrigin()==(byte)OriginType.SYSTEMDEFINED.ordinal()) {
					obj.setOriginStr("System Defined");
				}else if(attributeMaster.getOrigin()==(byte)OriginType.ADDEFINED.ordinal()) {
					obj.setOriginStr("Application Developer Defined");
				}else if(attributeMaster.getOrigin()==(byte)OriginType.USERDEFINED.ordinal()) {
					obj.setOriginStr("User Defined");
				}
				
				if(attributeMaster.getDataEntry()==(byte)DataEntry.USERENTRY.ordinal()) {
					obj.setDataEntryStr("User Entry");
				}else if(attributeMaster.getDataEntry()==(byte)DataEntry.ADDEDFROMOTHERCOMPONENTS.ordinal()) {
					obj.setDataEntryStr("Added From Other Components");
				}else if(attributeMaster.getDataEntry()==(byte)DataEntry.AUTONOGENERATIONAGAINSTITEM.ordinal()) {
					obj.setDataEntryStr("Auto Number Generation Against Item");
				}else if(attributeMaster.getDataEntry()==(byte)DataEntry.AUTOSELECTIONONREFERENCERANGE.ordinal()) {
					obj.setDataEntryStr("Auto Selection On Reference Range");
				}else {
					obj.setDataEntryStr("");
				}
				
				if(attributeMaster.getSelectionListValueScope()==(byte)SelectionListValueScope.COMMONACROSSALLITEMS.ordinal()) {
					obj.setSelectionListValueScopeStr("Common Across All Items");
				}else if(attributeMaster.getSelectionListValueScope()==(byte)SelectionListValueScope.ITEMWISEDIFFERENTVALUES.ordinal()) {
					obj.setSelectionListValueScopeStr("Itemwise Different Values");
				}else {
					obj.setSelectionListValueScopeStr("");
				}
				
				if(attributeMaster.getSelectionListRecordCreation()==(byte)SelectionListRecordCreation.ALLOWWHILEENTERINGVALUES.ordinal()) {
					obj.setSelectionListRecordCreationStr("Allow While Entering Attribute Values");
				}else if(attributeMaster.getSelectionListRecordCreation()==(byte)SelectionListRecordCreation.SEPERATEMASTERENTRY.ordinal()) {
					obj.setSelectionListRecordCreationStr("Seperate Master Entry");
				}else {
					obj.setSelectionListRecordCreationStr("");
				}
				
				// Boolean entity flags become byte 1 or 0 plus Yes/No text for the browse model;
				// getEntityOfAttributeMaster turns the byte back, treating only 1 as true.
				if(attributeMaster.getRegenerationRequired()) {					
					obj.setRegenerationRequired((byte)1);
					obj.setRegenerationRequiredStr("Yes");					
				}else {
					obj.setRegenerationRequired((byte)0);
					obj.setRegenerationRequiredStr("No");					
				}
				
				if(attributeMaster.isRangeAttributeFlag()) {					
					obj.setRangeAttributeFlag((byte)1);
					obj.setIsRangeAttrStr("Yes");					
				}else {
					obj.setRangeAttributeFlag((byte)0);
					obj.setIsRangeAttrStr("No");					
				}
				
				obj.setComponentCode(attributeMaster.getComponentCode());
				obj.setComponentName(attributeMaster.getComponentName());
				obj.setMasterType(attributeMaster.getMasterType());
				obj.setMasterName(attributeMaster.getMasterName());
				obj.setMasterFieldNo(attributeMaster.getMasterFieldNo());
				obj.setMasterFieldName(attributeMaster.getMasterFieldName());
				
				// Each record runs its own purpose query, so the cost grows with the number of
				// attributes; an empty result leaves the row's purpose list unset.
				List<Map<String,Object>> purposeList=getPurposeListWithSelectedFlag(obj.getMasterCode());
				if(!purposeList.isEmpty()) {
					obj.setPurposeList(purposeList);
				}

				attributeRecords.add(obj);
			}
		}		
		return attributeRecords;
	}

	/**
	 * Lists every purpose of the tenant with a selected flag telling whether it is linked to the
	 * given attribute, plus its sequence number and exclusive value.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getPurposeListWithSelectedFlag(int attributeCode) {

		StringBuilder queryBuilder = null;

		queryBuilder = new StringBuilder(558).append(" SELECT DISTINCT COALESCE(a.id.masterCode,0) as purposeCode, "
				+ " COALESCE(a.name,'') as purpose,COALESCE(b.sequenceNo,0) as sequenceNo ,");

		// With a positive attribute code, a purpose is selected when a detail row for that
		// attribute joined to it.
		if (attributeCode > 0)
			queryBuilder.append(" (CASE WHEN b.id.purposeCode > 0 THEN true ELSE false END ) "
					+ "as selected ");
		else
			// without an attribute nothing is selected
			queryBuilder.append(" (CASE WHEN 2 > 3 THEN true ELSE false END ) AS selected ");

		// exclusive falls back to 0 when it is not set.
		queryBuilder.append(" ,COALESCE(a.exclusive,0) as exclusive FROM PurposeOfAttributes a ");
		queryBuilder.append(" LEFT JOIN AttributePurposeDetails b ");
		queryBuilder.append(" ON a.id.compCode = b.id.compCode ");
		queryBuilder.append("  AND a.id.tenantCode = b.id.tenantCode ");
		queryBuilder.append("  AND b.id.purposeCode = a.id.masterCode");

		// The attribute filter sits in the join condition, not the WHERE clause, so purposes
		// without a link stay in the result with null join columns, which COALESCE and the CASE
		// turn into sequence 0 and selected false.
		if (attributeCode > 0)
			queryBuilder.append(" AND b.id.attributeCode =:attributeCode ");

		queryBuilder.append(" WHERE a.id.compCode =:compCode AND a.id.tenantCode =:tenantCode");

		Query hqlQuery = inventoryDataRepository.createQuery(queryBuilder.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		if (attributeCode > 0)
			hqlQuery.setParameter("attributeCode", attributeCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return (List<Map<String, Object>>) hqlQuery.list();
	}

	/**
	 * Converts a browse view model to an entity. For CREATE a new master code is picked from a
	 * range chosen by origin: application-developer attributes use 1001 to 2000, user attributes
	 * above 2000, other positive origins 1 to 1000; the code is the range's maximum plus one, or
	 * the range start when it is empty. Other operations keep the view model's code.
	 */
	@Override
	public AttributeMaster getEntityOfAttributeMaster(AttributeMasterBrowseViewModel viewModel, OperationType operation, int origin) {

		AttributeMaster am=new AttributeMaster();
		AttributeMasterId amId=new AttributeMasterId();
		amId.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
		
		if(operation==OperationType.CREATE) {
			StringBuilder queryString=new StringBuilder("");
			queryString.append(" SELECT COALESCE(MAX(id.masterCode),0) as masterCode ")
						.append(" FROM AttributeMaster WHERE id.compCode=:compCode AND  applicationCode=:applicationCode AND id.tenantCode=:tenantCode");
			
			// With user-defined codes 2001 and 2005 present, the query returns 2005 and the new
			// code is 2006; with none it returns 0 and the code becomes 2001.
			if(origin>0) {
				if(origin==OriginType.ADDEFINED.ordinal()) {
					queryString.append(" AND id.masterCode BETWEEN 1001 AND 2000");
				}else if(origin==OriginType.USERDEFINED.ordinal()) {
					queryString.append(" AND id.masterCode > 2000");
				}else {
					queryString.append(" AND id.masterCode BETWEEN 1 AND 1000");
				}
			}
				
			Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());  
            hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
            hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
            hqlQuery.setParameter("applicationCode", 1);
            int maxMasterCode=(int) hqlQuery.uniqueResult();
				
			if(origin>0) {
				if(maxMasterCode==0) {
					
					if(origin==OriginType.ADDEFINED.ordinal()) {
						amId.setMasterCode(1001);
					}else if(origin==OriginType.USERDEFINED.ordinal()) {
						amId.setMasterCode(2001);
					}else {
						amId.setMasterCode(1);
					}
				    				
				}else {	    				
					amId.setMasterCode(maxMasterCode+1);
				}
			}			
		}else {
			amId.setMasterCode(viewModel.getMasterCode());
		}
		
		amId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		am.setId(amId);
		
		am.setApplicationCode(inventoryDataRepository.getTenantIdentity().getApplicationCode());
		am.setCancelFlag(viewModel.isCancelFlag());
		am.setDataEntry(viewModel.getDataEntry());
		am.setDataType(viewModel.getDataType());
		am.setDecimalPts(viewModel.getDecimalPts());
		am.setEntryMode(viewModel.getEntryMode());
		am.setLength(viewModel.getLength());
		am.setName(viewModel.getName());
		am.setOrigin(viewModel.getOrigin());
		
		// Only the value 1 maps to true, for both byte flags.
		if(viewModel.getRangeAttributeFlag()==1) {
			am.setRangeAttributeFlag(true);
		}else {
			am.setRangeAttributeFlag(false);
		}
		
		if(viewModel.getRegenerationRequired()==1) {
			am.setRegenerationRequired(true);
		}else {
			am.setRegenerationRequired(false);
		}
		
		byte recordCreation= viewModel.getSelectionListRecordCreation();
		am.setSelectionListRecordCreation(recordCreation);
		am.setSelectionListValueScope(viewModel.getSelectionListValueScope());
		am.setComponentCode(viewModel.getComponentCode());
		am.setMasterType(viewModel.getMasterType());
		am.setMasterFieldNo(viewModel.getMasterFieldNo());
		am.setComponentName(viewModel.getComponentName());
		am.setMasterName(viewModel.getMasterName());
		am.setMasterFieldName(viewModel.getMasterFieldName());
		
		am.setShortName(viewModel.getShortName());
		// Picture and special status tag are set to empty strings here, whatever the view model
		// holds.
		am.setPicture("");
		am.setSpecialStatusTag("");
		am.setUseInBatchCreation(viewModel.getUseInBtch());
		
		return am;
	}
	
	/**
	 * Routes the master entity by operation. CREATE and MODIFY first replace the attribute's
	 * purpose links, then save or update the master, in one transaction, so a failure in either
	 * step rolls back both. DELETE removes only the master row and leaves purpose links as they
	 * are.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public AttributeMaster performActionOnAttributeMaster(AttributeMaster entity, OperationType operation,List<Map<String,Object>> purposeList) {		
		switch (operation) {
		
		case CREATE:
			addOrUpdateRecordInAttributePurposeDetails(entity.getId().getMasterCode(), purposeList);			
			addRecordInAttributeMaster(entity);
			break;

		case DELETE:
			deleteRecordInAttributeMaster(entity);
			break;
		
		case MODIFY:
			addOrUpdateRecordInAttributePurposeDetails(entity.getId().getMasterCode(), purposeList);			
			updateRecordInAttributeMaster(entity);
			break;
			
		case CANCEL: 
            cancelOrRestoreRecordInAttributeMaster(entity,operation);
        case RESTORE: 
        	cancelOrRestoreRecordInAttributeMaster(entity,operation);
			break;            
		
		default:
			break;
		}
		return entity;
	}
	
	/**
	 * Returns the result of save, cast back to AttributeMaster.
	 */
	@Override
	public AttributeMaster addRecordInAttributeMaster(AttributeMaster entity) {
		try {
			entity = (AttributeMaster) inventoryDataRepository.save(entity);
			return entity;
		} catch (HibernateException ex) {
			throw new AcmeException("Record Not Inserted In Attribute Master" + ex);
		}

	}

	@Override
	public void updateRecordInAttributeMaster(AttributeMaster entity) {
		try {
			inventoryDataRepository.saveOrUpdate(entity);
		} catch (HibernateException ex) {
			throw new AcmeException("Record Not Updated In Attribute Master" + ex);
		}
	}

	@Override
	public void deleteRecordInAttributeMaster(AttributeMaster entity) {
		try {
			inventoryDataRepository.delete(entity);
		} catch (HibernateException ex) {
			throw new AcmeException("Record Not Deleted In Attribute Master" + ex);
		}
	}
	
	/**
	 * Only CANCEL sets the flag and any other operation clears it, the opposite default from
	 * cancelOrRestoreAttributeAssignment, where only RESTORE clears it.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public void cancelOrRestoreRecordInAttributeMaster(AttributeMaster entity, OperationType operation) {
		
		boolean isCancel = false;
		
		if (operation == OperationType.CANCEL)
			isCancel = true;

		// Bulk HQL update by the master's composite key; instances already loaded in the session
		// are not refreshed.
		String queryString = " UPDATE AttributeMaster "
				+ " SET cancelFlag=:isCancel WHERE "
				+ " id.compCode=:compCode AND id.tenantCode=:tenantCode AND id.masterCode=:masterCode";
		
			
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", entity.getId().getMasterCode());
		hqlQuery.setParameter("isCancel", isCancel);
		
		try {
			hqlQuery.executeUpdate();
		}catch(HibernateException ex) {
			throw new AcmeException("Record not canceled Or Restored in Attribute Master." + ex);
		}

	}	

	/**
	 * Replaces the attribute's purpose links: all existing rows are deleted, then one row is
	 * inserted per map whose selected entry reads as true. Each map needs selected, purposeCode
	 * and sequenceNo entries. Boolean.valueOf is true only for the text 'true', ignoring case, so
	 * a value such as 1 counts as unselected. An empty list leaves the attribute with no purposes.
	 */
	@Override
	public void addOrUpdateRecordInAttributePurposeDetails(int attributeCode, List<Map<String,Object>> purposeList) {

		// Deleting first drops purposes that were deselected and lets reselected ones be inserted
		// again without clashing with an old row.
		deleteRecordsFromAttributePurposeDetails(attributeCode);		
		
		for(Map<String, Object> purposeItem:purposeList) {
			
			boolean isSelected = Boolean.valueOf(purposeItem.get("selected").toString());
			
			if(isSelected) {
			
				AttributePurposeDetails pa = new AttributePurposeDetails();				
				AttributePurposeDetailsId paId = new AttributePurposeDetailsId();
				
				int pCode=Integer.parseInt(purposeItem.get("purposeCode").toString());
				int sequenceNo=Integer.parseInt(purposeItem.get("sequenceNo").toString());
				
				paId.setPurposeCode(pCode);
	            paId.setAttributeCode(attributeCode);	            
	            paId.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
	            paId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
	            pa.setId(paId);
	    
			pa.setSequenceNo(sequenceNo);
			try {
				inventoryDataRepository.save(pa);
			}catch(HibernateException ex) {
				throw new AcmeException("Record Not Inserted In Attribute Purpose Details" + ex);
			}
			
			}
		}
	}

	/**
	 * Bulk delete of every purpose link of one attribute within the tenant.
	 */
	private void deleteRecordsFromAttributePurposeDetails(int attributeCode) {
		
		String queryString = " Delete FROM AttributePurposeDetails "
			+ " WHERE id.compCode=:compCode AND id.tenantCode=:tenantCode AND id.attributeCode=:attributeCode";		
			
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);		
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());		
		hqlQuery.setParameter("attributeCode", attributeCode);
		
		try {
			hqlQuery.executeUpdate();
		}catch(HibernateException ex) {
			throw new AcmeException("Record not Deleted From Attribute Purpose Details." + ex);
		}
	}

	/**
	 * Checks in turn whether the attribute appears in any inventory movement, in any item
	 * assignment, or in any item type assignment, and adds only the message for the first match;
	 * an errorMsg left unchanged means none was found.
	 */
	@Override
	public void attributeMasterValidation(List<String> errorMsg, int masterCode) {

		String queryString = " SELECT COALESCE(count(id.attributeCode),0) as count "
				+ " FROM InventoryMovementSub"
				+ "  WHERE id.attributeCode=:attributeCode AND compCode=:compCode AND tenantCode=:tenantCode";
		
			
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("attributeCode", masterCode);
		
		Long count = (Long) hqlQuery.uniqueResult();
		if(count > 0) {
			String messageToClient = customMessageSource.getMessage("attribute_used_against_item", null);
			errorMsg.add(messageToClient);
			
		}else {
			String attributeAssignmentQueryString = " SELECT COALESCE(count(id.attributeCode),0) as count "
					+ " FROM AttributeAssignment "
					+ " WHERE id.attributeCode=:attributeCode AND id.compcode=:compCode AND id.tenantCode=:tenantCode";	
			
			Query attributeAssignmentQuery = inventoryDataRepository.createQuery(attributeAssignmentQueryString);
			attributeAssignmentQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			attributeAssignmentQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			attributeAssignmentQuery.setParameter("attributeCode", masterCode);
			
			Long attributeAssignmentCount = (Long) attributeAssignmentQuery.uniqueResult();
			if(attributeAssignmentCount > 0) {
				String messageToClient = customMessageSource.getMessage("attribute_assigned_to_item", null);
				errorMsg.add(messageToClient);
				
			}else {
				String itemtypeQueryString = " SELECT COALESCE(count(id.attributeCode),0) as count "
						+ " FROM AttributeItemtypeAssignment "
						+ " WHERE id.attributeCode=:attributeCode AND id.compCode=:compCode AND id.tenantCode=:tenantCode";
				
				Query itemtypeQuery = inventoryDataRepository.createQuery(itemtypeQueryString);
				itemtypeQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				itemtypeQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				itemtypeQuery.setParameter("attributeCode", masterCode);
				
				Long itemtypeCount = (Long) itemtypeQuery.uniqueResult();
				if(itemtypeCount > 0) {
					String messageToClient = customMessageSource.getMessage("attribute_assigned_against_itemtype", null);
					errorMsg.add(messageToClient);
					
				}
			}

		}		
	}
	
	/**
	 * Lists all attributes except origin 1, cancelled ones included, with selected true when the
	 * attribute is linked to the given item type. The item type is in the join condition, so
	 * unlinked attributes still appear, with false.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAttributesOfItemType(int itemType) {
		
		String queryString1 = " SELECT COALESCE(a.id.masterCode,0) as code, COALESCE(a.name,'') as name, "
	            + " (CASE WHEN COALESCE(b.id.attributeCode,0) > 0 THEN true ELSE false END ) as selected "
	            + " FROM AttributeMaster a "
	            + " LEFT JOIN AttributeItemtypeAssignment b "
	            + " ON a.id.compCode = b.id.compCode "
	            + "  AND a.id.tenantCode = b.id.tenantCode "
	            + "  AND b.id.attributeCode = a.id.masterCode "
	            + " AND b.id.itemTypeCode =:itemType "
	            + " WHERE a.id.compCode =:compCode AND a.id.tenantCode =:tenantCode AND a.origin !=1 ";
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString1);
		
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemType", itemType);
		

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		return (List<Map<String, Object>>) hqlQuery.list();
	}

	/**
	 * Replaces the item type's attribute set: all its links are deleted, then one is saved per
	 * code in the list. Failures throw, so the returned flag is true whenever the method returns;
	 * an empty list just clears the links. Codes must be distinct, since each becomes part of a
	 * key.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public boolean saveAttributesAgainstItemType(List<Integer> listOfAttributes, int itemType) {
		
		boolean flag=true;	
		flag = deleteRecordsAgainstItemType(itemType);
		
		if (flag && !listOfAttributes.isEmpty()) {
			for (Integer attributeCode : listOfAttributes) {
				flag = saveRecordInAttributeItemTypeAssignment(itemType, flag, attributeCode);
			}
		}
		return flag;
	}
	
	/**
	 * The incoming flag is passed back unchanged on success.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	private boolean saveRecordInAttributeItemTypeAssignment(int itemType, boolean flag, Integer attributeCode) {
		
		AttributeItemtypeAssignment attrAssi=new AttributeItemtypeAssignment();
		AttributeItemtypeAssignmentId attrAssiId=new AttributeItemtypeAssignmentId();
		attrAssiId.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
		attrAssiId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		attrAssiId.setAttributeCode(attributeCode);
		attrAssiId.setItemTypeCode(itemType);
		attrAssi.setId(attrAssiId);
		try {
			
			inventoryDataRepository.save(attrAssi);
			
		}catch(HibernateException ex) {
			flag=false;
			throw new AcmeException("Record not Saved In Attribute Itemtype Assignment." + ex);
		}
		return flag;
	}

	/**
	 * Returns true after the delete; a failure throws rather than returning false.
	 */
	private boolean deleteRecordsAgainstItemType(int itemType) {
		
		boolean flagVar = true;
		
		String queryString = " Delete FROM AttributeItemtypeAssignment "
				+ " WHERE  id.compCode=:compCode AND id.tenantCode=:tenantCode AND id.itemTypeCode=:itemType";		
				
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);		
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());		
		hqlQuery.setParameter("itemType", itemType);
		
		try {
			hqlQuery.executeUpdate();
		}catch(HibernateException ex) {
			flagVar=false;
			throw new AcmeException("Record not Deleted From Attribute Itemtype Assignment." + ex);
		}
		
		return flagVar;
	}

	/**
	 * Seeds an item with its item type's attributes, but only when the item has no assignments
	 * yet; an item that already has any, cancelled ones included, is left untouched. Each seeded
	 * assignment is active and numbered as the item's current maximum plus one, read again before
	 * every save. Returns true unless an exception is thrown.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public boolean copyAttributesToItemAccordingToItemType(int itemCode, int itemType) {

		boolean rFlag = true;
		
		
		String countQueryString = " SELECT COALESCE(Count(id.attributeCode),0) as count "
				+ " FROM AttributeAssignment "
				+ " WHERE id.compcode=:compCode AND "
				+ " id.tenantCode=:tenantCode AND "
				+ " id.itemCode=:itemCode";
	
		Query countQuery = inventoryDataRepository.createQuery(countQueryString);
		countQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		countQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		countQuery.setParameter("itemCode", itemCode);
		
		// COUNT comes back as a Long and is unboxed here; zero means the item has no assignment
		// rows at all.
		long count = (long) countQuery.uniqueResult();
		if(count==0) {
			
			String attributeQueryString = " SELECT COALESCE(id.attributeCode,0) as attributeCode "
					+ " FROM AttributeItemtypeAssignment "
					+ " WHERE id.itemTypeCode=:itemType AND id.compCode=:compCode AND id.tenantCode=:tenantCode";		
			
			Query attributeQuery = inventoryDataRepository.createQuery(attributeQueryString);
			attributeQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			attributeQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());						
			attributeQuery.setParameter("itemType", itemType);
	
			List<Integer> listOfAttr = attributeQuery.list();
			
			if (!listOfAttr.isEmpty()) {			
				
				for (Integer code : listOfAttr) 
				{
					AttributeAssignment attr = new AttributeAssignment();
					AttributeAssignmentId attrId = new AttributeAssignmentId();
	
					attrId.setAttributeCode(code);
					attrId.setCompcode(inventoryDataRepository.getTenantIdentity().getCompCode());
					attrId.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
					attrId.setItemCode(itemCode);
	
					attr.setId(attrId);				
					attr.setCancelFlag(false);
					
					String queryString = " SELECT COALESCE(MAX(sequenceNo),0) as sequenceNo "
							+ " FROM AttributeAssignment "
							+ " WHERE id.compcode=:compCode AND "
							+ " id.tenantCode=:tenantCode AND "
							+ " id.itemCode=:itemCode";
				
					Query hqlQuery = inventoryDataRepository.createQuery(queryString);
					hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
					hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
					hqlQuery.setParameter("itemCode", itemCode);
					
					int maxSeqNo = (int) hqlQuery.uniqueResult();
	
					attr.setSequenceNo(maxSeqNo + 1);
	
					try {
						attr = (AttributeAssignment) inventoryDataRepository.save(attr);
						
						rFlag = true;
					} catch (HibernateException ex) {
						rFlag = false;
						throw new AcmeException("Record not Inserted in Attribute Assignment." + ex);
					}
				}
			}
			
		}
		return rFlag;
	}

	/**
	 * Lists active attributes that take values from a master lookup and are entered by users, with
	 * code, name, value scope and data type; these are the attributes whose pick-list values can
	 * be maintained.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAttributesForAttributePickList() {

		String queryString1 = " SELECT COALESCE(a.id.masterCode,0) as code, COALESCE(a.name,'') as name,  "
						+ " COALESCE(a.selectionListValueScope,0) as selectionListValueScope , "
						+ " COALESCE(a.dataType,0) as dataType  FROM AttributeMaster a "
						+ " WHERE a.id.compCode =:compCode AND a.id.tenantCode =:tenantCode AND a.entryMode =:entryMode AND a.dataEntry =:dataEntry "
						+ " AND a.cancelFlag=:cancelFlag";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString1);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// The ordinals are bound as bytes to match the byte-typed entity properties.
		hqlQuery.setParameter("entryMode", (byte) EntryMode.MASTERLOOKUP.ordinal());
		hqlQuery.setParameter("dataEntry", (byte) DataEntry.USERENTRY.ordinal());
		hqlQuery.setParameter("cancelFlag", false);
		
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		List<Map<String, Object>> list = hqlQuery.list();
		
		return list;
	}

	/**
	 * Searches the pick-list values of one attribute. When the attribute's value scope is not
	 * item-wise, the item code is forced to 0, matching how getEntityOfAttributePickListValue
	 * stores such values. lookupCode above 0 narrows to one value, a non-empty searchString is a
	 * prefix match, and checkForCancelFlag keeps only active values of active attributes.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAttributeValues(int attributeCode, int itemCode, int lookupCode,
												String searchString, boolean checkForCancelFlag) {
		
		// For an attribute common across items, a call with itemCode 15 therefore searches item 0.
		byte valueScopeCode = getSelectionListValueScopeCode(attributeCode);
		if(valueScopeCode!=(byte)SelectionListValueScope.ITEMWISEDIFFERENTVALUES.ordinal()) {
			itemCode=0;
		}
		StringBuilder queryBuilder = null;

		queryBuilder = new StringBuilder(477)
				.append(" SELECT COALESCE(a.id.masterCode,'') as masterCode, COALESCE(a.name,'') as name,"
							+ " COALESCE(a.cancelFlag,false) as cancelFlag, "
										+ " COALESCE(b.dataType,0) as dataType, "
										+ " COALESCE(b.entryMode,0) as entryMode  "
										+ ",COALESCE(b.id.masterCode,0) as attrCode "
										+ " FROM AttributePicklistValues a "
										+ " JOIN AttributeMaster b "
										+ " ON a.compCode = b.id.compCode  "
										+ " AND a.tenantCode = b.id.tenantCode"
										+ " AND a.attributeCode = b.id.masterCode "
										+ " WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode "
										+ "AND a.attributeCode=:attributeCode  AND a.itemCode=:itemCode");
										
				
		if (lookupCode > 0) {
			queryBuilder.append(" AND a.id.masterCode=:lookupCode ");
		}
		
		if (searchString != null && searchString.length() > 0) {
			queryBuilder.append(" AND a.name LIKE :searchString ");
		}
		if (checkForCancelFlag) {
			// One cancelFlag parameter serves both the value and the attribute condition.
			queryBuilder.append(" AND a.cancelFlag=:cancelFlag AND b.cancelFlag=:cancelFlag");
		}

		Query hqlQuery = inventoryDataRepository.createQuery(queryBuilder.toString());

		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("attributeCode", attributeCode);
		hqlQuery.setParameter("itemCode", itemCode);

		if (lookupCode > 0) {
			hqlQuery.setParameter("lookupCode", lookupCode);
		}

		if (searchString != null && searchString.length() > 0) {
			// Only a trailing wildcard is appended, so 'Rou' matches 'Round' but not 'Brown'.
			hqlQuery.setParameter("searchString", searchString + "%"); 
		}

		if (checkForCancelFlag) {
			hqlQuery.setParameter("cancelFlag", false);
		}

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

		return (List<Map<String, Object>>) hqlQuery.list();
	
	}

	/**
	 * Builds a user-entered pick-list value: the item code is kept only for attributes scoped
	 * item-wise, else 0, and the external master fields are zeroed with isExternal false.
	 */
	@Override
	public AttributePicklistValues getEntityOfAttributePickListValue(AttributePickListValueViewModel viewModel) {

		AttributePicklistValues attrPickList = new AttributePicklistValues();
		attrPickList.setAttributeCode(viewModel.getAttributeCode());
		attrPickList.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
		attrPickList.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
		attrPickList.setMasterCode(viewModel.getMasterCode());
		attrPickList.setCancelFlag(viewModel.isCancelFlag());
		attrPickList.setName(viewModel.getName());
		byte valueScopeCode = getSelectionListValueScopeCode(viewModel.getAttributeCode());
		if(valueScopeCode==(byte)SelectionListValueScope.ITEMWISEDIFFERENTVALUES.ordinal()) {
			attrPickList.setItemCode(viewModel.getItemCode());
		}else {
			attrPickList.setItemCode(0);
		}
		attrPickList.setExtMasterCode(0);
		attrPickList.setExtMasterType(0);
		attrPickList.setIsExternal(false);
		
		return attrPickList;
	}
	
	/**
	 * Reads the attribute's value scope, 0 when unset; the attribute must exist, since a missing
	 * row returns null, which the byte cast cannot unbox.
	 */
	private byte getSelectionListValueScopeCode(int attributeCode) {

        String scopeQueryString = " SELECT COALESCE(selectionListValueScope,0) as selectionListValueScope "
                + " FROM AttributeMaster "
                + " WHERE id.compCode=:compCode AND "
                + " id.tenantCode=:tenantCode AND "
                + " id.masterCode=:masterCode";
            
        Query scopeQuery = inventoryDataRepository.createQuery(scopeQueryString);
        scopeQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        scopeQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());                        
        scopeQuery.setParameter("masterCode", attributeCode);
        
        byte valueScope = (byte) scopeQuery.uniqueResult();
        
        return valueScope;
    }

	/**
	 * Routes a pick-list value to add, delete or update by operation and returns the same entity
	 * reference.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public AttributePicklistValues crudOperationsOnAttributePickListValue(AttributePicklistValues entity,
																			OperationType operation) {
		switch (operation) {
		
		case CREATE:
			addAttributePickListValue(entity);
			break;

		case DELETE:
			deleteAttributePickListValue(entity);
			break;
		
		case MODIFY:
			updateAttributePickListValue(entity);
			break;
		
		case CANCEL: 
            cancelOrRestoreAttributePickListValue(entity,operation);
        case RESTORE: 
        	cancelOrRestoreAttributePickListValue(entity,operation);
			break;            
	
		default:
			break;
		}
		
		return entity;
	}
	
	/**
	 * The ConstraintViolationException catch must stay before the HibernateException one: it is a
	 * subclass, and Java rejects a catch clause already covered by an earlier one. It turns a
	 * constraint violation into a duplicate-value message.
	 */
	@Override
	public void addAttributePickListValue(AttributePicklistValues entity) {
		try {
			inventoryDataRepository.save(entity);
		} catch (ConstraintViolationException e) {
			throw new AcmeException("This Value Is Already Assigned To Attribute.");
		} catch(HibernateException ex) {
			throw new AcmeException("Record Not Inserted In Attribute PickList Values Table" + ex);
		}
	}
	
	@Override
	public void updateAttributePickListValue(AttributePicklistValues entity) {
		try {
			inventoryDataRepository.saveOrUpdate(entity);
		} catch(HibernateException ex) {
			throw new AcmeException("Record Not Updated In Attribute PickList Values Table" + ex);
		}
		
	}
	
	@Override
	public void deleteAttributePickListValue(AttributePicklistValues entity) {
		try {
			inventoryDataRepository.delete(entity);
		} catch(HibernateException ex) {
			throw new AcmeException("Record Not Deleted In Attribute PickList Values Table" + ex);
		}		
		
	}
	
	/**
	 * Matches the value by attribute, item and master code within the tenant; the item code must
	 * be the stored one, which is 0 for attributes not scoped item-wise.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public void cancelOrRestoreAttributePickListValue(AttributePicklistValues entity, OperationType operation) {

		boolean cancelFlagValue = false;
		
		if (operation == OperationType.CANCEL)
			cancelFlagValue = true;

		String queryString = " UPDATE AttributePicklistValues "
				+ " SET cancelFlag=:cancelFlagValue "
				+ " WHERE "
				+ " id.compCode=:compCode AND id.tenantCode=:tenantCode AND "
				+ "attributeCode=:attributeCode AND itemCode=:itemCode AND masterCode=:masterCode";
		
			
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", entity.getMasterCode());
		hqlQuery.setParameter("attributeCode", entity.getAttributeCode());	
		hqlQuery.setParameter("itemCode", entity.getItemCode());
		hqlQuery.setParameter("cancelFlagValue", cancelFlagValue);
		
		try {
			hqlQuery.executeUpdate();
		}catch(HibernateException ex) {
			throw new AcmeException("Record not canceled Or Restored in Attribute PickList Values Table." + ex);
		}
	}

	/**
	 * Records the attribute values of an inventory movement in the pick list. The attribute codes
	 * of qualifying entries are collected and their masters loaded; for attributes bound to an
	 * external master type, each value is stored as an external pick-list entry keyed by that type
	 * and the entry's lookup code.
	 */
	@Override
	public void updateValuesInAttributePickList(Set<InventoryMovementSubEntity> attrList) {
		
		List<Integer> attrCodeList= new ArrayList<>();
		List<AttributeMaster> attributesDefList=new ArrayList<>();
		
		if(!attrList.isEmpty()) {						
			for(InventoryMovementSubEntity invAttrObj:attrList) {
				if (invAttrObj.getAttributeValue().isEmpty() && invAttrObj.getAttributeLookupValue()<=0)
					/*Entries without a value or lookup value are skipped*/
					continue;
				
				attrCodeList.add(invAttrObj.getAttributeCode());
			}
		}
		
		if(!attrCodeList.isEmpty()) {
			String attributeDefQueryString = " FROM AttributeMaster "
					+ " WHERE id.masterCode in(:attrCodeList) AND id.compCode=:compCode AND id.tenantCode=:tenantCode";
			
			Query attributeDefQuery = inventoryDataRepository.createQuery(attributeDefQueryString);
			attributeDefQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			attributeDefQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			attributeDefQuery.setParameterList("attrCodeList", attrCodeList);	
			
			// The query runs once for the emptiness check and once more to fetch the list.
			if(!attributeDefQuery.list().isEmpty()) {
				attributesDefList = (List<AttributeMaster>) attributeDefQuery.list();
			}
		}
		
		if(!attributesDefList.isEmpty()) {			
			for(AttributeMaster attrEntity:attributesDefList) {
				for(InventoryMovementSubEntity invSubObj :attrList) {
					// Every movement entry is compared against each loaded master by attribute
					// code, so the work grows with the product of the two sizes.
					if(invSubObj.getAttributeCode()==attrEntity.getId().getMasterCode()) {
											
						if(attrEntity.getMasterType()>0) {							
							
							// An existing external entry with the same attribute, master type and
							// lookup code is reused: its master code goes onto the new object and
							// the row is updated with the current name. Without one, a new row is
							// inserted. Item code is 0, so these entries are common to all items.
							String masterCodeQueryString = " SELECT COALESCE(masterCode,0) as masterCode "
									+ " FROM AttributePicklistValues "
									+ " WHERE id.attributeCode=:attributeCode AND extMasterCode=:extMasterCode "
									+ "AND extMasterType=:extMasterType AND compCode=:compCode AND tenantCode=:tenantCode";
							
							Query masterCodeQuery = inventoryDataRepository.createQuery(masterCodeQueryString);
							masterCodeQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
							masterCodeQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
							masterCodeQuery.setParameter("attributeCode", invSubObj.getAttributeCode());
							masterCodeQuery.setParameter("extMasterType", attrEntity.getMasterType());
							masterCodeQuery.setParameter("extMasterCode", invSubObj.getAttributeLookupValue());
							List<Integer> masterCodeList = masterCodeQuery.list();
							
							AttributePicklistValues entityOfAttrPickList = new AttributePicklistValues();
							entityOfAttrPickList.setAttributeCode(invSubObj.getAttributeCode());
							entityOfAttrPickList.setCancelFlag(false);
							entityOfAttrPickList.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
							entityOfAttrPickList.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
							entityOfAttrPickList.setName(invSubObj.getAttributeValue());
							entityOfAttrPickList.setIsExternal(true);
							entityOfAttrPickList.setExtMasterType(attrEntity.getMasterType());
							entityOfAttrPickList.setExtMasterCode(invSubObj.getAttributeLookupValue());
							entityOfAttrPickList.setItemCode(0);
							
							if(masterCodeList.size()>0){
								
								entityOfAttrPickList.setMasterCode(masterCodeList.get(0));
								updateAttributePickListValue(entityOfAttrPickList);
								
							}else {																
								addAttributePickListValue(entityOfAttrPickList);								
							}
							
						}else {							
											
							AttributePicklistValues entityOfAttrPickListPlain = new AttributePicklistValues();
							entityOfAttrPickListPlain.setAttributeCode(invSubObj.getAttributeCode());
							entityOfAttrPickListPlain.setCancelFlag(false);
							entityOfAttrPickListPlain.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
							entityOfAttrPickListPlain.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
							entityOfAttrPickListPlain.setName(String.valueOf(invSubObj.getAttributeLookupValue()));
							entityOfAttrPickListPlain.setIsExternal(true);
							entityOfAttrPickListPlain.setExtMasterType(0);
							entityOfAttrPickListPlain.setExtMasterCode(0);
							entityOfAttrPickListPlain.setItemCode(0);
							
						}
					}
				}
			}			
		}		
	}

	/**
	 * Finds the item's type, then lists the other active items of that type as maps with itemCode
	 * and itemName. A type of 0 or less gives an empty list; the item must exist, since a null
	 * result cannot be unboxed to byte.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<Map<String, Object>> getAllItemsOfSameType(int itemCode) {

		List<Map<String, Object>> itemList = new ArrayList<>();
		
		String queryString = " SELECT a.itemType as itemType FROM ItemMaster a "
				+ " WHERE a.id.masterCode=:masterCode "
				+ " AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode";

		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("masterCode", itemCode);

		byte itemType = (byte) hqlQuery.uniqueResult();
		
		if(itemType > 0) {
			
			String itemQueryString = " SELECT COALESCE(a.id.masterCode,0) as itemCode, COALESCE(a.name,'') as itemName "
					+ " FROM ItemMaster a "
					+ " WHERE a.id.masterCode!=:itemCode "
					+ " AND a.itemType=:itemType AND a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode AND a.cancelFlag=:cancelFlag";
		
			
			Query itemQuery = inventoryDataRepository.createQuery(itemQueryString);
			itemQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			itemQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			itemQuery.setParameter("itemCode", itemCode);
			itemQuery.setParameter("itemType", itemType);
			itemQuery.setParameter("cancelFlag", false);

			itemQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			itemList = itemQuery.list();
		}
		
		return itemList;
	}
	
	
	/**
	 * Restrictions.in with the single tenant and company codes acts as equality; the set of
	 * attribute codes picks the rows.
	 */
	@Override
	public List<AttributeMaster> getAttributeMaster(Set<Integer> attributeCodeList) {
		
		Criteria curCriteria =  inventoryDataRepository.createCriteria(AttributeMaster.class);
		curCriteria.add(Restrictions.in("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
			.add(Restrictions.in("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
			.add(Restrictions.in("id.masterCode",attributeCodeList));
		
		return curCriteria.list();
	}

	/**
	 * Looks up one attribute by exact name within the tenant, cancelled ones included; null when
	 * none matches, while uniqueResult throws if several share the name.
	 */
	@Override
	public AttributeMaster getAttributeMasterFromAttributeName(String description) {
		
		Criteria curCriteria =  inventoryDataRepository.createCriteria(AttributeMaster.class);
		curCriteria.add(Restrictions.eq("name", description))
			.add(Restrictions.in("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
			.add(Restrictions.in("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));
		
		return (AttributeMaster) curCriteria.uniqueResult();

	}
	
	/**
	 * Gets the item's attributes for purpose code 2 from the master service, sorts them by
	 * sequence number and keeps only master-lookup ones.
	 */
	@Override
	public List<ItemWiseAttributeDetails> getAttributesForRateChart(int stoneCode) {

		List<ItemWiseAttributeDetails> attrList = new ArrayList<>();
		List<Integer> listOfPurpose = new ArrayList<>();
		List<String> errorMessage = new ArrayList<>();
		
		listOfPurpose.add(2);
		attrList = inventoryMasterService.getItemwiseAttributeDetails(stoneCode, listOfPurpose, errorMessage);
		
		// Sorting before filtering keeps the result in sequence order, because stream filtering
		// preserves the order of its source.
		attrList.sort((f,s)-> Integer.valueOf(f.getSequenceNo()).compareTo(s.getSequenceNo()));
		
		attrList = attrList.stream().
			filter(a->a.getEntryMode()==EntryMode.MASTERLOOKUP.ordinal()).collect(Collectors.toList());
		
		return attrList;
	}

	/**
	 * Fills each row's batch name with the name of the active batch whose description matches and
	 * whose weight range contains the row's starting weight, both bounds inclusive as with SQL
	 * BETWEEN; a row with no match gets null. One query runs per row, and the rows are changed in
	 * place and returned.
	 */
	@Override
	public List<WeightRateChartViewModel> getNameFromBatchDescr(String batchDescription,
																List<WeightRateChartViewModel> recordsList) {
		
		for(WeightRateChartViewModel wtRateObj:recordsList) {
			String queryString = " SELECT COALESCE(name,'') as diaName "
					+ " FROM DiamondBatchName "
					+ " WHERE id.compCode=:compCode AND "
					+ " id.tenantCode=:tenantCode AND "
					+ " cancelFlag=:cancelFlag AND "
					+ " batchDescription=:batchDescr "
					+ " and :startWt between fromWt AND toWt ";
		
			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("batchDescr", batchDescription);
			hqlQuery.setParameter("cancelFlag", false);
			hqlQuery.setParameter("startWt", BigDecimal.valueOf(wtRateObj.getStartingWt()));
			String batchName = (String) hqlQuery.uniqueResult();
			
			wtRateObj.setBatchName(batchName);
		}
		return recordsList;
	}

	/**
	 * Returns the description and weight range of the active batch with this name, narrowed to one
	 * master code when batchCode is positive, as a map with keys batchDescr, fromWt and toWt; null
	 * when none matches, and uniqueResult throws when several do.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, Object> getBatchInfoFromName(String name, int batchCode) {

		Map<String, Object> batchInfo = new HashMap<>();
		String batchCodeStr;
		
		if(batchCode > 0) {
			batchCodeStr=" AND id.masterCode=:batchCode  ";
		} else {
			batchCodeStr="";
		}
		
		StringBuilder queryString=new StringBuilder(250)
				.append(" SELECT COALESCE(batchDescription,'') as batchDescr, ")
				.append(" COALESCE(fromWt,'') as fromWt, ")
				.append(" COALESCE(toWt,'') as toWt ")
				.append(" FROM DiamondBatchName ")
				.append(" WHERE id.compCode=:compCode AND ")
				.append(" id.tenantCode=:tenantCode AND ")
				.append("cancelFlag=:cancelFlag AND ")
				.append("name=:name ")
				.append(batchCodeStr);
	
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("name", name);
		hqlQuery.setParameter("cancelFlag", false);
		if(batchCode > 0) {
			hqlQuery.setParameter("batchCode", batchCode);
		}
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		
		batchInfo = (Map<String, Object>) hqlQuery.uniqueResult();
		
		return batchInfo;
	}

	/**
	 * Splits a batch description back into attribute values: the hyphen-separated parts go to the
	 * item's active assignments in sequence order, position by position. 'Round-VS-F' with four
	 * attributes fills the first three and leaves the fourth null. Each attribute with a value and
	 * a positive code then gets its pick-list master code. Returns null when the item has no
	 * active attributes.
	 */
	@Override
	public Map<String, Object> getValuesFromBatchName(String name, int itemCode, int batchCode) {

		Map<String, Object> batchDescription = new HashMap<>();
		
		List<AttributeWithValueViewModel> attributeList = new ArrayList<>();
		
		batchDescription = getBatchInfoFromName(name, batchCode);
		// The batch must exist, since the map from getBatchInfoFromName is read without a null
		// check.
		String batchName = batchDescription.get("batchDescr").toString();
		// The weights pass through Double and back via BigDecimal.valueOf, which keeps the
		// shortest decimal text of the double.
		BigDecimal frWt = BigDecimal.valueOf(Double.valueOf(batchDescription.get("fromWt").toString()));
		BigDecimal toWt = BigDecimal.valueOf(Double.valueOf(batchDescription.get("toWt").toString()));
		
		String[] attributeValueArray = batchName.split("-");
		attributeList = getListOfAttribute(itemCode);
		
		if(attributeList.isEmpty()) {
			return null;
		}
		
		int count =0;
		for(AttributeWithValueViewModel attrVM:attributeList) {			
			
			// A part is set only where its index equals the attribute's position, so parts beyond
			// the number of attributes are ignored.
			for(int i=0;i<attributeValueArray.length;i++) {
				if(count==i) {
					attrVM.setAttributeValue(attributeValueArray[i]);
				}
			}
			count++;
		}
		
		for(AttributeWithValueViewModel aVM:attributeList) {
			
			if(aVM.getAttributeValue() != null && aVM.getAttributeCode() > 0) {
				aVM.setLookupValue(getAttriLookupValue(aVM.getAttributeCode(),aVM.getAttributeValue()));
			}
		}
		
		Map<String, Object> resultMap = new HashMap<>();
		
		resultMap.put("attributeList", attributeList);
		resultMap.put("fromWt", frWt);
		resultMap.put("toWt", toWt);
		
		return resultMap;
	}
	
	/**
	 * Attribute codes of the item's active assignments in sequence order, as view models with only
	 * the code set; the alias attributeCode must match the bean property.
	 */
	@SuppressWarnings("unchecked")
	public List<AttributeWithValueViewModel> getListOfAttribute(int itemCode) {
		
		List<AttributeWithValueViewModel> attributeList = new ArrayList<>();
		
		String queryString = " SELECT a.id.attributeCode as attributeCode "
				+ " FROM AttributeAssignment a "
				+ " WHERE a.id.compcode=:compCode AND "						
				+ " a.id.tenantCode=:tenantCode AND"						
				+ " a.id.itemCode=:itemCode AND "
				+ " a.cancelFlag=:cancelFlag ORDER BY a.sequenceNo ";				
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("itemCode", itemCode);
		hqlQuery.setParameter("cancelFlag", false);
		hqlQuery.setResultTransformer(Transformers.aliasToBean(AttributeWithValueViewModel.class));
		attributeList = (List<AttributeWithValueViewModel>) hqlQuery.list();
		
		return attributeList;
	}
	
	/**
	 * Pick-list master code of the active value with this exact name for the attribute, across all
	 * items; null when none matches.
	 */
	public Integer getAttriLookupValue(int attriCode, String attriVal) {
		
		String queryString = " SELECT COALESCE(a.masterCode,0) as masterCode  "
				+ " FROM AttributePicklistValues a "
				+ " WHERE a.compCode=:compCode AND "						
				+ " a.tenantCode=:tenantCode AND"						
				+ " a.attributeCode=:attriCode AND "
				+ " a.name=:name AND "
				+ " a.cancelFlag=:cancelFlag ";				
		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("attriCode", attriCode);
		hqlQuery.setParameter("name", attriVal);
		hqlQuery.setParameter("cancelFlag", false);
		Integer masterCode =  (Integer) hqlQuery.uniqueResult();
		
		return masterCode;
	}

	/**
	 * Code of the active attribute with this exact name, or 0 when none; toString followed by
	 * parseInt accepts whatever numeric type the query returns.
	 */
	@Override
	public int getAttributeCode(String attributeName) {
		
		String queryString = " SELECT a.id.masterCode from AttributeMaster a "
				+ "WHERE  a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode AND "
				+ " a.name=:name AND a.cancelFlag=:cancelFlag ";
	
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("name", attributeName);
		hqlQuery.setParameter("cancelFlag", false);
		
		Object obj = hqlQuery.uniqueResult();
		
		if(obj!= null) {
			return Integer.parseInt(obj.toString());
		}
		
		return 0;
	}

	/**
	 * Saves a new master without touching purpose links and returns the entity that was passed in.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public AttributeMaster saveAttributes(AttributeMaster entity) {
		addRecordInAttributeMaster(entity);
		
		return entity;
	}

	/**
	 * Highest master code for application code 1 within the tenant, or 0 when there is none;
	 * unlike getEntityOfAttributeMaster, no origin range is applied.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public int getMaxMasterCodeFromAttributeMaster() {
		
		String queryString = " SELECT COALESCE(MAX(id.masterCode),0) as masterCode "
				+ " FROM AttributeMaster  WHERE id.compCode=:compCode AND  applicationCode=:applicationCode "
				+ "AND  id.tenantCode=:tenantCode";
	
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("applicationCode", 1);
		int maxMasterCode = (int) hqlQuery.uniqueResult();
		
		return maxMasterCode;
	}

	/**
	 * Same projection and labels as getAttributeDetails, but across several items at once, grouped
	 * by attribute code and ordered by sequence number.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AttributeAgainstItemViewModel> getAttributeDetailsList(List<Integer> itemCode) {

		List<AttributeAgainstItemViewModel> listOfAttributeDetails = new ArrayList<>();


		String queryString = " SELECT COALESCE(a.id.itemCode,0) as itemCode,"
				+ " COALESCE(a.id.attributeCode,0) as attributeCode,"
				+ " COALESCE(a.sequenceNo,0) as sequenceNo, COALESCE(b.name,'') as name,"
				+ "COALESCE(b.dataType,0) as dataType, COALESCE(b.entryMode,0) as entryMode ,"
				+ " COALESCE(b.useInBatchCreation,0) as useInBatchCreation,"
				+ " COALESCE(b.specialStatusTag,'') as specialStatusTag,"
				+ " COALESCE(b.picture,'') as picture, COALESCE(a.cancelFlag,false) as cancelFlag"
				+ " FROM AttributeAssignment a JOIN AttributeMaster b ON a.id.compcode = b.id.compCode "
				+ " AND a.id.tenantCode = b.id.tenantCode  AND a.id.attributeCode = b.id.masterCode"
				+ " WHERE a.id.compcode=:compCode AND a.id.tenantCode=:tenantCode AND a.id.itemCode IN (:itemCode)  "
				+ "GROUP BY a.id.attributeCode ORDER BY a.sequenceNo";

		
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		// setParameterList binds each item code of the list into the IN clause.
		hqlQuery.setParameterList("itemCode", itemCode);		
		hqlQuery.setResultTransformer(Transformers.aliasToBean(AttributeAgainstItemViewModel.class));		
		
		listOfAttributeDetails =  (List<AttributeAgainstItemViewModel>) hqlQuery.list();
		
		if(!listOfAttributeDetails.isEmpty()) {			
			
			for(AttributeAgainstItemViewModel attr:listOfAttributeDetails) {
				String entryMode="";
				
				if(attr.getEntryMode() == EntryMode.PLAIN.ordinal()) {
					entryMode="Plain";
				} else if(attr.getEntryMode() == EntryMode.MASTERLOOKUP.ordinal()) {
					entryMode="Pick List";
				} else if(attr.getEntryMode() == EntryMode.CHOICELIST.ordinal()) {
					entryMode="Choice List";
				} else if(attr.getEntryMode() == EntryMode.SELECTIONLIST.ordinal()) {
					entryMode="Selection List";
				} else {					
					entryMode="";
				}
				attr.setEntryModeStr(entryMode);
				
				
				String dataType="";
				
				if(attr.getDataType() == DataType.STRING.ordinal()) {
					dataType="String";
				} else if(attr.getDataType() == DataType.NUMERIC.ordinal()) {
					dataType="Number";
				} else if(attr.getDataType() == DataType.DATE.ordinal()) {
					dataType="Date";
				}
				attr.setDataTypeStr(dataType);
				
				if(attr.getUseInBatchCreation() == 1) {
					attr.setUseInBatchCreationFlag("Yes");
				} else {
					attr.setUseInBatchCreationFlag("No");
				}
			}
		}
		
	
		return listOfAttributeDetails;
	}
}
