/*
 * Runs inventory year-end stored procedures as native SQL calls through the injected repository.
 * runInventoryYearEndProcess passes the tenant identity's company and tenant codes, both financial
 * codes, the date range and the day before the range starts. inventoryYearEndProcedure calls a
 * second procedure only for copy options 1 and 3. Neither method reads the rows a call returns.
 */
package com.acme.inventory.service.yearend;

import com.acme.inventory.core.persistence.document.BaseEntityForInventory;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class InventoryYearEndProcessImpl extends BaseTransactionServiceForInventory implements
		InventoryYearEndProcess, BaseEntityForInventory {

	InventoryDataRepository invRepository;

	@Autowired
	public InventoryYearEndProcessImpl(InventoryDataRepository invRepository) {
		this.invRepository = invRepository;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", noRollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
	public void runInventoryYearEndProcess(int previousCode, int finCode, LocalDate fromFinYearDate2,
			LocalDate toDate2) {
		// Codes and dates are quoted and concatenated into the call text, with dates in ISO form;
		// for a start on the first of a month, the last argument is the previous month's last day.
		Query q = invRepository
				.createSQLQuery("call YearEnd_Inventory_Process("
						+ invRepository.getTenantIdentity().getCompCode() + ","
						+ invRepository.getTenantIdentity().getTenantCode()
						+ "," + "'" + previousCode + "'" + "," + "'" + finCode
						+ "'" + "," + "'" +fromFinYearDate2
						+ "'" + "," + "'" + toDate2 + "'" + "," + "'"
						+ fromFinYearDate2.minusDays(1)+"')");
		// list() executes the call.
		q.list();
		List<String> msg = new ArrayList<>();
	}

	@Override
	public void inventoryYearEndProcedure(int finCode, int setCopy, int copyOption,
		int nextFinCode, String commaSeparatedDb) {
			// Any other copy option skips the procedure entirely.
			if (copyOption == 1 || copyOption == 3){
			Query q = invRepository.createSQLQuery("call year_end_inv_process ("
					+ finCode + "," + setCopy + "," + copyOption + "," + nextFinCode + ",:commaSeparatedDb)");
			// Only the database list is bound as a parameter; the numeric arguments are
			// concatenated into the call text.
			q.setString("commaSeparatedDb", commaSeparatedDb);
			try {
				q.list();
			} catch (Exception e) {
				throw e;
			}
		}

	}
}
