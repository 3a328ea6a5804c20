/*
 * Reassigns inventory records of the current tenant and company from one supplier account code to
 * another, inside one inventory transaction. Each method runs the same fixed sequence twice, once
 * for inventory_movement and once for inventory_batchstock. The sequence empties a staging table,
 * copies into it the keys of the rows to move, then updates the live table through a join to that
 * staging table. Tenant, company and, in the financial-year variant, the year come from the
 * repository's tenant identity rather than from arguments. A failing statement adds a message to
 * the caller's list and throws, so the whole sequence rolls back together.
 */
package com.acme.inventory.service;

import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.List;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Both methods write the staging tables merg_inventory_movement and merg_inventory_batchstock.
 * Each method empties them with no tenant filter before staging its own keys.
 */
@Service
public class AccountMergingInInvServiceImpl extends BaseTransactionServiceForInventory
		implements AccountMergingInInvService {

	/**
	 * Supplies the native SQL queries and the tenant identity whose company, tenant and year
	 * values scope each insert and update.
	 */
	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Reassigns movement and batch-stock rows of fromAccCode to toAccCode for this tenant and
	 * company, across all years. It returns true once all six statements have run. On an exception
	 * it appends the cause to listOfmessage and throws AcmeException, which rollbackFor covers, so
	 * earlier statements in the call are undone.
	 */
	@Override

	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = { Exception.class })
	public boolean accountMergingForInvEngine(Integer fromAccCode, String fromAccNm, Integer toAccCode, String toAccNm,
			List<String> listOfmessage) {

		boolean result = false;

		// Clears every staged row, whatever its tenant, so keys left by an earlier merge cannot
		// match in this call's join.
		String queryString5 = "truncate table merg_inventory_movement ";

		try {

			this.inventoryDataRepository.createSQLQuery(queryString5).executeUpdate();

			result = true;

		} catch (Exception ex) {

			result = false;

			listOfmessage.add("Error Occured When truncate merg_inventory_movement. Error " + ex.getMessage());

			// Every catch rethrows, so result=false and the size checks never decide the outcome
			// of a failure; the list only carries the database error text back to the caller.
			throw new AcmeException("Error Occured When truncate merg_inventory_movement.");

		}

		// Since failures throw, this returns false only when the caller's list already held
		// messages; in that case the truncate has run and nothing else has.
		if (listOfmessage.size() > 0) {

			return false;
		}

		// Stages owncode and supplier for each movement row of fromAccCode with
		// EntryClubPosition=1. These owncodes then decide which movement rows the update moves.
		String queryString6 = "insert into  merg_inventory_movement  select owncode as owncode,"
				+ "SupplierCode as supplierCode, tenantCode as tenantCode,compcode as compcode  "
				+ "from inventory_movement  where " + "TenantCode=:tenantCode  "
				+ "and compcode=:compCode and EntryClubPosition=1 " + "and SupplierCode=:fromAccCode";

		try {

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString6);

			// Company and tenant codes are read again from the current tenant identity for each
			// statement.
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());

			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());

			hqlQuery.setParameter("fromAccCode", fromAccCode);

			hqlQuery.executeUpdate();

			result = true;

		} catch (Exception ex) {

			result = false;

			listOfmessage.add("Error Occured When add record merg_inventory_movement. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When add record merg_inventory_movement.");

		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		// Must follow the staging insert, because only rows matching a staged key are changed. The
		// join does not compare EntryClubPosition. Example: staged owncode 7 with supplier 101
		// moves both (7, 101, position 1) and (7, 101, position 2) to toAccCode. A row (8, 101,
		// position 2) with no staged position-1 row keeps 101.
		String queryString = " update inventory_movement im  "
				+ "join merg_inventory_movement ti on ti.TenantCode=im.TenantCode  "
				+ "and ti.compcode=im.compcode  and im.owncode=ti.owncode " + "and ti.supplierCode=im.supplierCode   "
				+ "set im.supplierCode=:toAccCode where im.tenantCode=:tenantCode and im.compCode=:compCode "
				+ "and im.supplierCode=:fromAccCode";

		try {
			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString);

			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());

			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());

			hqlQuery.setParameter("fromAccCode", fromAccCode);

			hqlQuery.setParameter("toAccCode", toAccCode);

			hqlQuery.executeUpdate();

			result = true;

		} catch (Exception ex) {

			result = false;

			listOfmessage.add("Error Occured When Update In Inventory Movement. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When Update In Inventory Movement.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		// DELETE here empties the whole batch-stock staging table across tenants, just as TRUNCATE
		// does for movements.
		String queryString55 = " delete from merg_inventory_batchstock ";

		try {

			this.inventoryDataRepository.createSQLQuery(queryString55).executeUpdate();
			result = true;

		} catch (Exception ex) {

			result = false;

			listOfmessage.add("Error Occured When truncate merg_inventory_batchstock. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When truncate merg_inventory_batchstock.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		// Unlike movement staging, this has no position filter, so every batch-stock row of
		// fromAccCode for this tenant and company is staged and then moved.
		String queryString66 = " insert into merg_inventory_batchstock  select owncode as owncode,"
				+ "SupplierCode as supplierCode, tenantCode as tenantCode,compcode as compcode  from inventory_batchstock  "
				+ "where TenantCode=:tenantCode and compcode=:compCode and SupplierCode=:fromAccCode";

		try {

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString66);

			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());

			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());

			hqlQuery.setParameter("fromAccCode", fromAccCode);

			hqlQuery.executeUpdate();

			result = true;

		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When add record In merg_inventory_batchstock. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When add record In merg_inventory_batchstock.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		// Moves each batch-stock row whose tenant, company, owncode and supplier match a staged
		// key. When fromAccCode equals toAccCode, it rewrites the same value.
		String queryString1 = " update inventory_batchstock ib   "
				+ "join merg_inventory_batchstock tib on ib.tenantCode=tib.tenantCode and   ib.compCode=tib.compCode "
				+ "and ib.owncode=tib.owncode and  ib.supplierCode=tib.supplierCode   "
				+ "set ib.supplierCode=:toAccCode where " + "ib.tenantCode=:tenantCode and ib.compCode=:compCode "
				+ "and ib.supplierCode=:fromAccCode";
		try {

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString1);

			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());

			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());

			hqlQuery.setParameter("fromAccCode", fromAccCode);

			hqlQuery.setParameter("toAccCode", toAccCode);

			hqlQuery.executeUpdate();

			result = true;

		} catch (Exception ex) {
			result = false;

			listOfmessage.add("Error Occured When Update In Inventory Batchstock. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When Update In Inventory Batchstock.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		// Reached only after all six statements succeed; the last assignment to result was true.
		return result;
	}

	/**
	 * Runs the same six steps as accountMergingForInvEngine, but both staging inserts and both
	 * updates also require FinYearCode to equal getFirmFinYearId(). The staging tables are still
	 * emptied unfiltered. Rows of fromAccCode in other years keep their code.
	 */
	@Override

	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = { Exception.class })
	public boolean accountMergingForInvEngineForFinYear(Integer fromAccCode, String fromAccNm, Integer toAccCode,
			String toAccNm, List<String> listOfmessage) {
		boolean result = false;

		String queryString5 = " truncate table merg_inventory_movement ";
		try {

			this.inventoryDataRepository.createSQLQuery(queryString5).executeUpdate();
			result = true;

		} catch (Exception ex) {
			result = false;

			listOfmessage.add("Error Occured When truncate merg_inventory_movement. Error " + ex.getMessage());
			throw new AcmeException("Error Occured When truncate merg_inventory_movement.");
		}
		// As in the first method, this returns false only when the caller's list arrived
		// non-empty.
		if (listOfmessage.size() > 0) {
			return false;
		}
		String queryString6 = "insert into  merg_inventory_movement  select owncode as owncode,"
				+ "SupplierCode as supplierCode, tenantCode as tenantCode,compcode as compcode  "
				+ "from inventory_movement  where " + "TenantCode=:tenantCode and compcode=:compCode "
				+ "and EntryClubPosition=1 and SupplierCode=:fromAccCode and FinYearCode=:finYearCode";
		try {
			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString6);
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			// The year is bound from the tenant identity, so the firm's current year decides which
			// rows a call touches.
			hqlQuery.setParameter("finYearCode", this.inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("fromAccCode", fromAccCode);
			hqlQuery.executeUpdate();
			result = true;

		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When add record merg_inventory_movement. Error " + ex.getMessage());
			throw new AcmeException("Error Occured When add record merg_inventory_movement.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}
		// Repeats FinYearCode on im itself; the join does not compare years, so a row of another
		// year sharing a staged owncode and supplier would otherwise also move.
		String queryString = " update inventory_movement im  join merg_inventory_movement ti on ti.TenantCode=im.TenantCode "
				+ "and ti.compcode=im.compcode  and im.owncode=ti.owncode "
				+ "and ti.supplierCode=im.supplierCode   set im.supplierCode=:toAccCode where im.tenantCode=:tenantCode "
				+ "and im.compCode=:compCode and im.supplierCode=:fromAccCode and im.FinYearCode=:finYearCode";

		try {
			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString);
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("finYearCode", this.inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("fromAccCode", fromAccCode);
			hqlQuery.setParameter("toAccCode", toAccCode);
			hqlQuery.executeUpdate();
			result = true;

		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When Update In Inventory Movement. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When Update In Inventory Movement.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		String queryString55 = " delete from merg_inventory_batchstock ";
		try {
			this.inventoryDataRepository.createSQLQuery(queryString55).executeUpdate();
			result = true;

		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When truncate merg_inventory_batchstock. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When truncate merg_inventory_batchstock.");
		}
		if (listOfmessage.size() > 0) {
			return false;
		}
		// Stages only the current year's batch-stock rows of fromAccCode, again with no position
		// filter.
		String queryString66 = " insert into merg_inventory_batchstock  select owncode as owncode,"
				+ "SupplierCode as supplierCode, tenantCode as tenantCode,compcode as compcode  from inventory_batchstock  "
				+ "where TenantCode=:tenantCode  and compcode=:compCode  "
				+ "and SupplierCode=:fromAccCode and FinYearCode=:finYearCode";

		try {

			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString66);
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("finYearCode", this.inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("fromAccCode", fromAccCode);
			hqlQuery.executeUpdate();
			result = true;
		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When add record In merg_inventory_batchstock. Error " + ex.getMessage());

			throw new AcmeException("Error Occured When add record In merg_inventory_batchstock.");
		}
		if (listOfmessage.size() > 0) {
			return false;
		}
		// Filters on ib.FinYearCode for the same reason as the movement update.
		String queryString1 = " update inventory_batchstock ib   join merg_inventory_batchstock tib on ib.tenantCode=tib.tenantCode "
				+ "and   ib.compCode=tib.compCode and ib.owncode=tib.owncode and ib.supplierCode=tib.supplierCode   "
				+ "set ib.supplierCode=:toAccCode where ib.tenantCode=:tenantCode and ib.compCode=:compCode "
				+ "and ib.supplierCode=:fromAccCode and ib.FinYearCode=:finYearCode";
		try {
			Query hqlQuery = this.inventoryDataRepository.createSQLQuery(queryString1);
			hqlQuery.setParameter("compCode", this.inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", this.inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("finYearCode", this.inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			hqlQuery.setParameter("fromAccCode", fromAccCode);
			hqlQuery.setParameter("toAccCode", toAccCode);
			hqlQuery.executeUpdate();

			result = true;

		} catch (Exception ex) {
			result = false;
			listOfmessage.add("Error Occured When Update In Inventory Batchstock. Error " + ex.getMessage());
			throw new AcmeException("Error Occured When Update In Inventory Batchstock.");
		}

		if (listOfmessage.size() > 0) {
			return false;
		}

		// True here means all six statements ran within the current year's scope.
		return result;
	}

}
