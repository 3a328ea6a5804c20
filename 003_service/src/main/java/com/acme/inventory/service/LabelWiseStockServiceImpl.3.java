package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.core.persistence.document.RolewiseItemLabelingReportColumns;
import com.acme.inventory.core.persistence.document.RolewiseItemLabelingReportColumnsId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {

	private InventoryDataRepository inventoryDataRepository;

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
		// The default columns come first, then the optional item name column, then the role's own
		// columns. Callers get the columns in that order, so don't reorder these steps.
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
		// Only the value 1 adds the item name column. Any other productFlag leaves it out.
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
			// This appends to the list Hibernate returned, so the item name column sits after
			// every default column from the first query.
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
		// The role's columns are appended last and keep the ORDER BY R.sequenceNo order.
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
				.append(" AND coalesce(C.isDefault,0) <>1 ")
				.append(" Or ( coalesce(C.isDefault,0) =1 ")
				.append(" and ")
				.append(" coalesce(C.columnName,'') ='NA' ")
				.append(" ) ")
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
		// Returns true only when at least one row was deleted. A role with no saved columns gives
		// false.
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
		// The role's rows are replaced as a whole. They are deleted first and then reinserted from
		// columnsList, inside one transaction that rolls back on any exception. A failed insert
		// therefore also restores the deleted rows.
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

		// This is an unchecked cast. Each element must be a map, or the loop fails with
		// ClassCastException.
		List<Map<String, Object>> columnsList = (List) columnsListInObject;
		if (roleCodeInObject == null || columnsList == null) {
			throw new AcmeException(
					" 'roleCode' or 'columnsList' or '' not received for modify columns ");
		}

		if (moduleCodeInObject == null || applicationCodeInObject == null) {
			throw new AcmeException(
					" 'applicationCode' or 'moduleCode' or '' not received for modify columns ");
		}

		// toString() followed by parseInt accepts both Integer and numeric String values. A value
		// such as "5.0" or "" throws NumberFormatException and rolls back the transaction.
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

		// This runs inside the caller's transaction because it is called on this object with no
		// transaction of its own.
		deleteRecords(roleCode, moduleCode, applicationCode);
		for (Map<String, Object> map : columnsList) {
			// A fresh entity and id are made for every column. saveOrUpdate attaches the instance
			// to the session, so reusing it would let later setters change an already saved row.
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
			// Every entry needs non-null columnCode, sequenceNumber and isSelected values, even
			// unselected ones. A missing key throws NullPointerException before the selection
			// check.
			columnCode = Integer.parseInt(map.get("columnCode").toString());
			rolewiseItemLabelingReportColumnsId.setColumnCode(columnCode);
			rolewiseItemLabelingReportColumns
					.setId(rolewiseItemLabelingReportColumnsId);

			sequenceNo = Integer
					.parseInt(map.get("sequenceNumber").toString());
			rolewiseItemLabelingReportColumns.setSequenceNo(sequenceNo);

			isSelected = Integer.parseInt(map.get("isSelected").toString());
			// Only selected columns are stored. Unselected ones stay deleted.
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
		// true only when at least one column was saved. An all-unselected list returns false, and
		// the role still ends up with no saved columns.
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
		// itemCode is optional. It is rejected only when the key is present with a null value.
		// locationCode and roleCode are always required.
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
		// This needs validateInputs to have passed first, since toString() on a missing
		// locationCode or roleCode throws NullPointerException.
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
		// Only rows at entryClubPosition 2 for the current firm financial year are read. They are
		// grouped by ownCode, so each map sums the pieces, weight and amount of one movement row.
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
		// Because of the left joins and coalesce, a lone row with no item comes back with
		// itemCodeForStone 0. That case is returned as an empty list. With two or more rows,
		// nothing is filtered.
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
			// Unboxing throws NullPointerException when no item matches. uniqueResult throws when
			// more than one row matches.
			byte valueCalculationMethod = (Byte) hqlQuery.uniqueResult();
			return valueCalculationMethod;
		}
	 
}
