package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.Pagination;
import com.acme.common.data.model.RequestData;
import com.acme.common.service.FTPFileSender;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.gridfs.GridFsOperations;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class LabelWiseStockServiceImpl extends BaseTransactionServiceForInventory implements LabelWiseStockService {

	private InventoryDataRepository inventoryDataRepository;
	private InventoryMasterService inventoryMasterService;

	@Autowired
	private TenantIdentity tenantIdentity;

	@Autowired
	private InventoryDetailsService inventoryDetailsService;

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

	private long getRecordCount(String reportID) {
		StringBuilder hqlDayWiseQueryBuilder = new StringBuilder();
		hqlDayWiseQueryBuilder.append("SELECT count(ownCode)  AS count ").append(" from CriteriaSktRptResult ")
				.append(" where reportId=:reportID");
		Query hqlQuery = inventoryDataRepository.createQuery(hqlDayWiseQueryBuilder.toString());
		hqlQuery.setParameter("reportID", reportID);
		return (Long) hqlQuery.uniqueResult();
	}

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

	@Autowired
	private FTPFileSender ftpClient;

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

	@Autowired
	private GridFsOperations gridFsOperations;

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

}
