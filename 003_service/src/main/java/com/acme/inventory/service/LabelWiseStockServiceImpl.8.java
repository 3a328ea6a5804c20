package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.mongodb.gridfs.GridFSDBFile;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.gridfs.GridFsOperations;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {
	private InventoryDataRepository inventoryDataRepository;

	private InventoryMasterService inventoryMasterService;

	@Autowired
	private GridFsOperations gridFsOperations;

	private JasperDesign getJasperDesign(InputStream file) {
		JasperDesign jasperDesign = null;
		try {
			jasperDesign = JRXmlLoader.load(file);
		} catch (JRException e) {
			e.printStackTrace();
		}
		return jasperDesign;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false)
	public GridFSDBFile getCompiledFileFromMongoDb(String formatFileName) {
		org.springframework.data.mongodb.core.query.Query query = new org.springframework.data.mongodb.core.query.Query();
		// Tenant, company and format file name must all match. findOne returns a single file, or
		// null when none match.
		query.addCriteria(Criteria.where("metadata.tenantCode")
				.is(inventoryDataRepository.getTenantIdentity().getTenantCode())
				.andOperator(Criteria.where("metadata.compCode")
						.is(inventoryDataRepository.getTenantIdentity().getCompCode())
						.andOperator(Criteria.where("metadata.formatFileName").is(formatFileName))));
		GridFSDBFile file = gridFsOperations.findOne(query);
		return file;
	}

	@Override
	public List<Map<String, Object>> getDiamondAndColourStoneDetail(List<Integer> itemCodeList,
			List<Integer> labelNoList) {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

		StringBuilder queryString = null;
		// Stones are the InventoryMovement rows at entryClubPosition 2 whose entryClubCode points
		// at the position 1 movement of the batch. Only open position 1 batches with a positive
		// balance in packing, net or gross quantity are read. Sums are per stone movement, not per
		// label.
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
			// When no label has a stone row, the LEFT JOIN leaves i2 null on every row, and GROUP
			// BY i2.ownCode folds them into one row whose itemCodeForStone coalesces to 0. That
			// lone row is turned into an empty list. With two or more rows, a row with
			// itemCodeForStone 0 is kept.
			int itemCodeForStone = Integer.parseInt(reportResult.get(0).get("itemCodeForStone").toString());
			if (itemCodeForStone == 0) {

				List<Map<String, Object>> reportResult1 = new ArrayList<Map<String, Object>>();

				return reportResult1;
			}
		}

		return reportResult;
	}

	@Override
	public List<Map<String, Object>> getPrintingFormatFileListData() {
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		StringBuilder queryString = null;
		// The != '' filter drops groups cleared by deletePrintingFormatFile. In SQL a null file
		// name also fails this comparison.
		queryString = new StringBuilder()
				.append(" SELECT name AS itemGrpName,id.masterCode AS itemGrpCode,printingFileForLabelingImgs AS formatFileName  FROM ItemClassificationGroup  WHERE printingFileForLabelingImgs!=''  AND id.tenantCode=:tenantCode AND id.compCode=:compCode ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> reportResult = hqlQuery.list();
		return reportResult;
	}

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
			// Any update failure is rethrown as AcmeException, and rollbackFor = Exception.class
			// rolls the transaction back. A masterCode with no matching row updates nothing and
			// raises no error.
			throw new AcmeException(" CanNot UpDate labeling  :-" + ex);
		}
	}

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
	 * Returns null, not an empty list, when no "selectedAttr" key is sent. A null requestData is
	 * rejected before any parameter is read.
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
			// The location filter applies only when flagForLocation is false and the list is
			// non-empty. flagForLocation is unboxed, so the key must be present. locationCodeList
			// must be non-null when the flag is false.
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
			// Binds every attrCodeN declared in the join loop, so both loops must run over the
			// same count. The code comes from the "itemCode" key of each selected attribute map.
			for (int i = 0; i <= selectedAttr.size() - 1; i++) {
				hqlQuery.setParameter("attrCode" + i, selectedAttr.get(i).get("itemCode"));
			}
			// This check must match the one that added the IN clause, or the named parameter is
			// unbound or absent.
			if (!flagForLocation && !locationCodeList.isEmpty()) {
				List<Integer> subLocationCodesList = new ArrayList<Integer>();
				// The bound list holds only what getChildList returns for each requested location,
				// not the entries of locationCodeList themselves.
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
