/*
 * Builds per-document inward and outward quantity totals for one day over the locations that
 * getChilds returns for a location code. It reads the tenant and that location list from the
 * repository and runs one grouped HQL query over InventoryMovement. Each result row is copied into
 * a CashierReportMetalDetails keyed by documentOwnCode. Transaction type 1 feeds the inward sums
 * and type 2 the outward sums; rows of any other type add zero to both.
 */
package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.model.CashierReportMetalDetails;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CashierDetailsServiceImpl extends BaseTransactionServiceForInventory implements CashierDetailsService {

	@Autowired
	private InventoryDataRepository inventoryDataRepository;

	@Override
	public Map<Long, CashierReportMetalDetails> FillCashierReportMetalData(LocalDate onDate, int locationcode) {

		Map<Long, CashierReportMetalDetails> Mapobj = new HashMap<Long, CashierReportMetalDetails>();
		final TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

		List<Integer> subLocationList = new ArrayList<Integer>();
		// The query filters on this list, so only movements at the locations that getChilds
		// returns for locationcode are counted.
		subLocationList = inventoryDataRepository
				.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationcode, 0);

		
		// Each case expression adds a value only for its own transaction type, so one pass yields
		// all six totals. For example, two type 1 rows with packing 2 and 3 give InwardPcs 5 and
		// OutwardPcs 0. Only rows with entryClubPosition 1 are included.
		final String queryString = " SELECT a.documentOwnCode,"
				+ "sum(case when a.transactionType=1  then  a.qtyInPacking else 0 end) as InwardPcs, "
				+ "sum(case when a.transactionType=1  then a.qtyInUnitGross  else 0 end) as InwardGrossWt, "
				+ " sum(case when a.transactionType=1  then  a.qtyInUnitNet  else 0 end) as InwardNetWt, "
				
				+ " sum(case when a.transactionType=2  then  a.qtyInPacking else 0 end)  as OutwardPcs, "
				+ " sum(case when a.transactionType=2  then  a.qtyInUnitGross  else 0 end) as OutwardGrossWt, "
				+ "sum(case when a.transactionType=2   then  a.qtyInUnitNet  else 0 end) as OutwardNetWt  "
				+ "FROM InventoryMovement as a" + " WHERE " + "a.documentDate=:documentDate"
				+ "  and a.tenantCode=:tenantCode and a.compCode=:compCode"
				+ " and a.locationCode in(:SubLocationList) and a.entryClubPosition=1 "
				+ "  GROUP BY a.documentOwnCode";

		final Query hqlQuery = inventoryDataRepository.createQuery(queryString);

		hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
		hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
		hqlQuery.setParameterList("SubLocationList", subLocationList);
		hqlQuery.setParameter("documentDate", onDate);

		// Rows come back as Object[] in select order: index 0 is documentOwnCode, 1 to 3 are the
		// inward totals and 4 to 6 the outward totals. The casts below depend on this order.
		List<Object[]> CashierRecords = hqlQuery.list();

		for (Object[] objects : CashierRecords) {
			CashierReportMetalDetails cashierobj = new CashierReportMetalDetails();

			cashierobj.setDocumentOwncode((long) objects[0]);
			cashierobj.setInwardPcs((BigDecimal) objects[1]);
			cashierobj.setInwardGrossWt((BigDecimal) objects[2]);
			cashierobj.setInwardNetWt((BigDecimal) objects[3]);

			cashierobj.setOutwardPcs((BigDecimal) objects[4]);
			cashierobj.setOutwardGrossWt((BigDecimal) objects[5]);
			cashierobj.setOutwardNetWt((BigDecimal) objects[6]);

			// The query groups by documentOwnCode, so each key appears once and put never
			// overwrites an earlier row.
			Mapobj.put((long) objects[0],cashierobj);

		}

		
		// A day with no matching movements yields an empty map, not null.
		return Mapobj;

	}
}
