/*
 * Maintains and reads inventory movement data for the current tenant: one method calls a stored
 * procedure to regenerate an item code, two read a document's movement rows as view models or
 * maps, and three run native updates that copy a category's labour type onto clubbed rows or
 * overwrite piece counts in movement and batch-stock tables. Every query takes compCode and
 * tenantCode from the repository's tenant identity. The write methods run under the inventory
 * transaction manager and roll back on any exception, and the three updates rethrow failures as
 * AcmeException with a fixed message.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RegenerateScmItemCodeServiceImpl extends BaseTransactionServiceForInventory implements RegenerateScmItemCodeService {

	private InventoryService inventoryService;
	private CommonDataRepository commonRepository;
	/**
	 * Source of every query and of the tenant identity, whose company and tenant codes each method
	 * binds.
	 */
	private InventoryDataRepository inventoryDataRepository;

	@Autowired
	public RegenerateScmItemCodeServiceImpl(InventoryService inventoryService, CommonDataRepository commonRepository,
			InventoryDataRepository inventoryDataRepository) {
		super();
		this.inventoryService = inventoryService;
		this.commonRepository = commonRepository;
		this.inventoryDataRepository = inventoryDataRepository;
	}

	/**
	 * Hands the whole regeneration to the stored procedure regenerate_scmitem_code, passing the
	 * tenant's company and tenant codes, the item code and the database name; rollbackFor also
	 * covers checked exceptions.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void regenerateScmItemCode(String dbName, int itemCode) {
		int compcode = this.inventoryDataRepository.getTenantIdentity().getCompCode();
		int tenantCode = this.inventoryDataRepository.getTenantIdentity().getTenantCode();
		// values are bound as parameters so that dbName cannot alter the statement
		Query query = this.inventoryDataRepository.createSQLQuery(
				"call regenerate_scmitem_code(:compCode,:tenantCode,:itemCode,:dbName)");
		query.setParameter("compCode", compcode);
		query.setParameter("tenantCode", tenantCode);
		query.setParameter("itemCode", itemCode);
		query.setParameter("dbName", dbName);
		// Runs the procedure call; the count it returns is discarded.
		query.executeUpdate();
	}

	/**
	 * Reads every movement row of one document and voucher and maps each to a view model. Ordering
	 * by entryClubCode, entryClubPosition and ownCode keeps each clubbed group together.
	 * Service-charge rows come back with zero net, gross and packing quantities and a tag naming
	 * the charge type.
	 */
	@Override
	public List<VoucherInventoryViewModel> getInventoryDetails(long documentOwnCode, long voucherOwnCode) {
		String hqlQueryBuilder = " SELECT  i.itemCode AS itemCode," + "i.itemAmount as itemAmount ," + "  i.lineItemNo as lineItemNo"
				+ " , i.entryClubPosition as entryClubPosition, i.unitCode as unitCode " + " "
				+ " , (CASE WHEN i.entryClubPosition <>:serviceCrg THEN i.qtyInUnitNet ELSE 0 End) as qtyInUnitNet "
				+ " , (CASE WHEN i.entryClubPosition <>:serviceCrg THEN i.qtyInUnitGross ELSE 0 END) as qtyInUnitGross,"
				+ " (CASE WHEN i.entryClubPosition <>:serviceCrg THEN i.qtyInPacking ELSE 0 END) as qtyInPacking "
				+ ",i.qtyInUnitFine as qtyInUnitFine " + ",i.entryClubPosition as entryClubPosition "
				+ ",i.additionalDiscount as additionalDiscount" + ",i.clubbedServiceChargesAmount as clubbedServiceChargesAmount"
				+ ",i.clubbedItemAmount as clubbedItemAmount " + " from InventoryMovement i where i.compCode=:compCode"
				+ " and i.tenantCode=:tenantCode " + " and i.documentOwnCode=:documentOwnCode and i.voucherOwnCode=:voucherOwnCode "
				+ " order by i.entryClubCode,i.entryClubPosition,i.ownCode";
		Query hqlQuery = this.inventoryDataRepository.createQuery(hqlQueryBuilder);
		hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		// Bound to the enum ordinal, so the stored entryClubPosition integers must follow the
		// declaration order of EntryClubPosition.
		hqlQuery.setParameter("serviceCrg", EntryClubPosition.SERVICECHARGES.ordinal());

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();

		List<VoucherInventoryViewModel> listOfVoucherInventoryViewModel = new ArrayList<VoucherInventoryViewModel>();

		for (Map<String, Object> map : result) {
			VoucherInventoryViewModel voucherInventoryViewModel = new VoucherInventoryViewModel();
			// Each column is read through toString, so a null in any of these columns throws
			// NullPointerException and no list is returned.
			voucherInventoryViewModel.setItemCode(Integer.parseInt(map.get("itemCode").toString()));
			voucherInventoryViewModel.setItemAmount(Double.parseDouble(map.get("itemAmount").toString()));
			voucherInventoryViewModel.setLineItemNo(Integer.parseInt(map.get("lineItemNo").toString()));
			voucherInventoryViewModel
					.setEntryClubPosition(EntryClubPosition.getEntryClubPosition(Integer.parseInt(map.get("entryClubPosition").toString())));
			// Empty by default; only service-charge rows get a tag below.
			voucherInventoryViewModel.setTag("");
			voucherInventoryViewModel.setUnitCode(Integer.parseInt(map.get("unitCode").toString()));
			voucherInventoryViewModel.setQtyInPacking(Double.valueOf(map.get("qtyInPacking").toString()));
			voucherInventoryViewModel.setQtyInUnitFine(Double.valueOf(map.get("qtyInUnitFine").toString()));
			voucherInventoryViewModel.setQtyInUnitGross(Double.valueOf(map.get("qtyInUnitGross").toString()));
			voucherInventoryViewModel.setQtyInUnitNet(Double.valueOf(map.get("qtyInUnitNet").toString()));
			voucherInventoryViewModel.setAdditionalDiscount(Double.valueOf(map.get("additionalDiscount").toString()));
			voucherInventoryViewModel.setClubbedItemAmount(Double.valueOf(map.get("clubbedItemAmount").toString()));
			voucherInventoryViewModel
					.setClubbedServiceChargesAmount(Double.valueOf(map.get("clubbedServiceChargesAmount").toString()));

			// The cast unboxes the raw map value, so the column must arrive as an Integer; another
			// numeric type would throw ClassCastException.
			if ((int) map.get("entryClubPosition") == EntryClubPosition.SERVICECHARGES.ordinal()) {

				// Unit code picks the charge name: 1 gives labourcharges, 2 gives wastage, and any
				// other, such as 3, gives othercharges.
				if (voucherInventoryViewModel.getUnitCode() == 1) {
					voucherInventoryViewModel.setTag("labourcharges");
				} else if (voucherInventoryViewModel.getUnitCode() == 2) {
					voucherInventoryViewModel.setTag("wastage");
				} else {
					voucherInventoryViewModel.setTag("othercharges");
				}
			}

			listOfVoucherInventoryViewModel.add(voucherInventoryViewModel);
		}
		return listOfVoucherInventoryViewModel;
	}

	/**
	 * Native multi-table UPDATE. It selects rows a at entryClubPosition 1 with transactionType 1,
	 * positive labelno and lineItemNo, an item in the list, and a category whose labourTypeCode is
	 * above 0. It copies that labourTypeCode into categoryCode on the rows b clubbed to them at
	 * position 3 with unitCode 1, 2 or 3. Example: a row with ownCode 500 whose category has
	 * labourTypeCode 4 sets categoryCode 4 on each qualifying row whose entryClubCode is 500.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void updateMakingTypeInventoryMovement(List<Integer> itemCodeList) {
		
		try {

			StringBuilder sqlQuery = new StringBuilder();
			sqlQuery.append(" UPDATE inventory_movement  a ");
			sqlQuery.append(" JOIN category_master c ON a.compCode= c.compCode ");
			sqlQuery.append(" AND a.tenantCode = c.tenantCode ");
			sqlQuery.append(" AND a.categoryCode = c.masterCode AND c.labourTypeCode > 0 ");
			sqlQuery.append(" JOIN inventory_movement  b ON a.compCode = b.compCode ");
			sqlQuery.append(" AND a.tenantCode = b.tenantCode ");
			sqlQuery.append(" AND a.ownCode = b.entryClubCode ");
			sqlQuery.append(" AND b.entryClubPosition =:entryClubPosition ");
			sqlQuery.append(" AND b.unitCode IN(1,2,3) ");
			sqlQuery.append(" SET b.categoryCode = c.labourTypeCode ");
			sqlQuery.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  ");
			sqlQuery.append(" AND a.entryClubPosition =:entryClubPosition1 AND a.transactionType =:transactionType ");
			sqlQuery.append(" AND a.itemcode IN (:itemCode) ");
			sqlQuery.append(" AND a.labelno>0 AND a.lineItemNo >0 ");

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(sqlQuery.toString());
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			// Expands the list into the IN clause, one placeholder per item code.
			hqlQuery.setParameterList("itemCode", itemCodeList);
			hqlQuery.setParameter("entryClubPosition", 3);
			// Separate names are needed because the clubbed rows b must be at position 3 while the
			// main rows a must be at position 1.
			hqlQuery.setParameter("entryClubPosition1", 1);
			hqlQuery.setParameter("transactionType", 1);
			hqlQuery.executeUpdate();
		}catch (Exception ex) {
			throw new AcmeException("Can Not Update Making Type:");
		}
	}

	/**
	 * Native SQL listing the document's position-1 movement rows with item name, gross weight,
	 * purity, piece counts, pieces used by Labeling references and the batch-stock balance. Left
	 * joins keep rows that have no batch stock, reference or item master; the coalesces turn
	 * missing counts into 0, while itemName stays null. A movement row matching several
	 * batch-stock or Labeling reference rows appears once per combination. orgPcs and pcs carry
	 * the same value.
	 */
	@Override
	public List<Map<String, Object>> getLineItemDetails(long documentOwnCode) {
		String hqlQueryBuilder = " SELECT i.ownCode AS invOwncode, i.documentOwnCode AS docOwncode, "
				+ " i.documentDate as date,i.itemCode AS itemCode,i1.name AS itemName, "
				+ " i.qtyInUnitGross AS grossWt, "
				+ " i.purity AS purity, "
				+ " coalesce(i.qtyInPacking,0) AS orgPcs, "
				+ " coalesce(i.qtyInPacking,0) AS pcs, "
				+ " coalesce(iur.usedQtyInPcs,0) AS usedQtyInPcs, "
				+ " coalesce(ib.balQtyInPacking,0) as balQtyInPacking , i.lineItemNo AS lineItemNo "
				+ " FROM inventory_movement i "
				+ " LEFT JOIN inventory_batchstock ib ON "
				+ " i.owncode=ib.inventoryMovementOwnCode AND "
				+ " i.tenantCode=ib.tenantCode AND i.compCode=ib.compCode "
				+ " LEFT JOIN inventory_used_reference iur ON "
				+ " i.ownCode=iur.inventoryOwnCode AND "
				+ " i.tenantCode=:tenantCode AND i.compCode=:compCode AND iur.referenceKey='Labeling'  "
				+ " LEFT JOIN item_master i1 ON "
				+ " i.compCode=i1.compCode "
				+ " AND i.tenantCode=i1.tenantCode "
				+ " AND i.itemCode=i1.masterCode "
				+ " WHERE i.documentOwnCode=:documentOwnCode AND i.entryClubPosition=1 "
				+ " AND i.tenantCode=:tenantCode AND i.compCode=:compCode";
		
		Query hqlQuery = this.inventoryDataRepository.createSQLQuery(hqlQueryBuilder);
		hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);

		// Each row becomes a map keyed by the aliases, for example invOwncode, pcs and
		// balQtyInPacking.
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> result = hqlQuery.list();
		return result;
	}
	
	/**
	 * Overwrites qtyInPacking on the movement row with this ownCode under the current tenant. The
	 * batch-stock balance is set by updatePcsInInwardDocumentBatchStock, keyed by the same
	 * invOwnCode; with REQUIRED propagation, calling both inside one outer transaction makes them
	 * commit or roll back together.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void updatePcsInInwardDocument(int newPcs, long invOwnCode, int newBalQtyInPacking ) {
		
		try {

			StringBuilder sqlQuery = new StringBuilder();
			sqlQuery.append(" UPDATE inventory_movement  a ");			
			sqlQuery.append(" SET a.qtyInPacking=:newPcs  ");
			sqlQuery.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  ");
			sqlQuery.append(" AND a.ownCode=:invOwnCode ");

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(sqlQuery.toString());
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("newPcs", newPcs);
			hqlQuery.setParameter("invOwnCode", invOwnCode);
			// A missing row is not an error, because the update count is ignored.
			hqlQuery.executeUpdate();
		}catch (Exception ex) {
			throw new AcmeException("Can Not Update Inventory Movement Pcs");
		}
	}
	
	/**
	 * Sets balQtyInPacking on every batch-stock row whose inventoryMovementOwnCode equals
	 * invOwnCode for the current tenant; a failure becomes an AcmeException and rolls back.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = false, rollbackFor = Exception.class)
	public void updatePcsInInwardDocumentBatchStock(int newPcs, long invOwnCode, int newBalQtyInPacking) {

		try {

			StringBuilder sqlQuery = new StringBuilder();
			sqlQuery.append(" UPDATE inventory_batchstock  a ");
			sqlQuery.append(" SET a.balQtyInPacking=:newBalQtyInPacking  ");
			sqlQuery.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode  ");
			sqlQuery.append(" AND a.inventoryMovementOwnCode=:invOwnCode ");

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(sqlQuery.toString());
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("newBalQtyInPacking", newBalQtyInPacking);
			hqlQuery.setParameter("invOwnCode", invOwnCode);
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Can Not Update Inventory BactchStock Pcs");
		}
	}

}
