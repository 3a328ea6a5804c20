/*
 * Records which set each labelled item belongs to, by setNo and setItemCode, in both
 * InventoryMovement and InventoryBatchstock. It also serves the lookups used to break sets apart.
 * assembleDisassembleSetItem writes or clears the set fields with two bulk updates per item.
 * generateDisassembleSetList lists open sets under a location subtree with their comma-joined
 * batch own codes, and disassembleSetItemList splits those codes and resolves each to barcode
 * details through InventoryApis. The queries written here filter on the tenant identity's company
 * and tenant codes.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.AcmeConfigException;
import com.acme.common.core.customenum.DataType;
import com.acme.common.core.customenum.OperationType;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MaintainSetItemServiceImpl extends BaseTransactionServiceForInventory implements MaintainSetItemService {


	public InventoryDataRepository invRepository;
	public InventoryMasterService invMasterService;
	public InventoryBatchRelabelingService invBatchRelabeling;
	public InventoryApis invApi;

	@Autowired
	public MaintainSetItemServiceImpl(InventoryDataRepository invRepository, InventoryMasterService invMasterService, InventoryBatchRelabelingService invBatchRelabeling,
			InventoryApis invApi) {
		this.invRepository = invRepository;
		this.invMasterService = invMasterService;
		this.invBatchRelabeling = invBatchRelabeling;
		this.invApi = invApi;
	}


	/**
	 * Each map needs labelNo, itemCode, setNo and setItemCode, read through toString and
	 * Integer.valueOf, so a missing key throws NullPointerException. The same label and item get
	 * the same set fields in both tables.
	 */
	@Override
	public void assembleDisassembleSetItem(List<Map<String,Object>> setItemListModel, OperationType action) {

		for (Map<String, Object> map : setItemListModel) {
			List<StringBuilder> queryList = new ArrayList<>();
			StringBuilder queryStr = new StringBuilder(145).append(
					"update InventoryMovement set setNo=:setNo , setItemCode =:setItemCode where compCode =:compCode and tenantCode =:tenantCode and labelNo =:labelNo  and itemCode =:itemCode ");
			queryList.add(queryStr);

			StringBuilder queryBatStr = new StringBuilder(135).append(
					"update InventoryBatchstock set setNo=:setNo , setItemCode =:setItemCode where compCode =:compCode and tenantCode =:tenantCode and labelNo =:labelNo and itemCode =:itemCode ");
			queryList.add(queryBatStr);

			for (StringBuilder stringBuilder : queryList) {
				if (map.containsKey("action")) {
					// An action equal to the DELETE ordinal zeroes both set fields before binding,
					// so the item leaves its set. Example: labelNo 12, itemCode 4, setNo 3 and
					// setItemCode 9 with that action write setNo 0 and setItemCode 0 for label 12,
					// item 4. Repeating this for the second query changes nothing, since the
					// values are already zero.
					if (Integer.valueOf(map.get("action").toString()) == OperationType.DELETE.ordinal()) {
						map.put("setItemCode", 0);
						map.put("setNo", 0);
					}
				}

				Query hqlQuery = invRepository.createQuery(stringBuilder.toString());
				hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("labelNo", Integer.valueOf(map.get("labelNo").toString()));
				hqlQuery.setParameter("itemCode", Integer.valueOf(map.get("itemCode").toString()));
				hqlQuery.setParameter("setNo", Integer.valueOf(map.get("setNo").toString()));
				hqlQuery.setParameter("setItemCode", Integer.valueOf(map.get("setItemCode").toString()));
				try {
					hqlQuery.executeUpdate();
				} catch (Exception e) {
					throw new AcmeConfigException("Can Not Update SetItem Details In Inventory", e);
				}
			}

		}

	}


	/**
	 * batchOwnCode is a comma-separated list like the one generateDisassembleSetList returns. For
	 * example, "101,102" yields two getBarCodeBatchDetails calls in that order, each handed the
	 * same listOfMessag. A non-numeric part throws NumberFormatException.
	 */
	@Override
	public List<InventoryDetailsForBarCode> disassembleSetItemList(Map<String, String> requestParam,List<String> listOfMessag) {
		List<InventoryDetailsForBarCode> inventoryBarCodeModel = new ArrayList<InventoryDetailsForBarCode>();
		String batchOwnCode = requestParam.get("batchOwnCode");

		String[] stringArray = batchOwnCode.split(",");
		for (String batchCode : stringArray) {
			inventoryBarCodeModel.add(invApi.getBarCodeBatchDetails(Long.valueOf(batchCode), true,listOfMessag,false,false));
		}

		return inventoryBarCodeModel;
	}
	/**
	 * Returns a map with the single key subItemCode, holding what the master service gives for
	 * itemCode values of SetItemMaster keyed by this setItemCode.
	 */
	@Override
	public Map<String, Object> getSetSubItemDetails(Map<String, Object> requestMap) {
		int setItemCode = Integer.valueOf(requestMap.get("setItemCode").toString());
		Map<String, Object> setItemObject = new HashMap<String, Object>();
		setItemObject.put("subItemCode", invMasterService.generateFieldValueList(invRepository.getTenantIdentity().getCompCode(), "SetItemMaster", "itemCode", "setItemCode", 0, String.valueOf(setItemCode), DataType.NUMERIC.ordinal()));
		return setItemObject;
	}
	@Override
	public List<Map<String, Object>> generateDisassembleSetList(Map<String, Object> requestMap) {

		List<Map<String,Object>> setNoList = new ArrayList<Map<String,Object>>();

		int setItemCode = Integer.valueOf(requestMap.get("setItemCode").toString());
		// Without locationCode, the location subtree starts at code 0.
		int locCode = 0;

		if(requestMap.containsKey("locationCode")) { locCode = Integer.valueOf(requestMap.get("locationCode").toString()); }

		List<Integer> locationCodesList = new ArrayList<Integer>();
		locationCodesList = invMasterService.getChildList(locCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);

		// Groups incomplete batch-stock rows of the set item by setNo within the location subtree.
		// Each row carries setId (the item master entryCode and setNo joined by a dash), the
		// movement tag or an empty string, and the batch own codes joined by GROUP_CONCAT.
		String queryStr = "select CONCAT(b.entryCode,'-',a.setNo) AS setId  ,a.setNo AS setNo ,coalesce(i.tag,'') as tag ,TRIM(GROUP_CONCAT(a.ownCode)) as batchOwnCode from InventoryBatchstock a join InventoryMovement i On a.compCode=i.compCode and a.tenantCode=i.tenantCode and a.inventoryMovementOwnCode=i.ownCode  join ItemMaster b on a.compCode =b.id.compCode and a.tenantCode=b.id.tenantCode and a.setItemCode =b.id.masterCode where a.compCode =:compCode and a.tenantCode =:tenantCode and a.isCompleteFlag =:completetFlag and a.setItemCode =:setItemCode and a.locationCode in (:locationCodesList) Group by a.setItemCode,a.setNo";

		Query hqlQuery = invRepository.createQuery(queryStr);
		hqlQuery.setParameter("compCode", invRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", invRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("completetFlag", false);
		hqlQuery.setParameter("setItemCode", setItemCode);
		hqlQuery.setParameterList("locationCodesList", locationCodesList);
		// ALIAS_TO_ENTITY_MAP turns each row into a map keyed by the select aliases.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		setNoList = hqlQuery.list();

		return setNoList;
	}


	/**
	 * Lists the barcodes of incomplete batch-stock rows of one set at exactly locCode; unlike
	 * generateDisassembleSetList, child locations are not included.
	 */
	@Override
	public List<String> getSetBarCodeList(int setItemCode, int setNo, int locCode) {
		List<String> SetBarCode = new ArrayList<String>();
		Criteria criteria = invRepository.createCriteria(InventoryBatchstock.class);
		criteria.add(Restrictions.eq("compCode", invRepository.getTenantIdentity().getCompCode()))
		.add(Restrictions.eq("tenantCode", invRepository.getTenantIdentity().getTenantCode()))
		.add(Restrictions.eq("setItemCode", setItemCode))
		.add(Restrictions.eq("setNo", setNo))
		.add(Restrictions.eq("isCompleteFlag",false))
		.add(Restrictions.eq("locationCode",locCode))
		.setProjection(Projections.property("barCode"));
		SetBarCode=criteria.list();
		return SetBarCode;
	}
}
