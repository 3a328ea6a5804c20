/*
 * Looks up voucher master and voucher type descriptions through the shared repository, in a
 * read-only transaction on the inventory transaction manager that joins one already open.
 * getVoucherMasterAddedInResponce queries the current company and tenant's masters once, builds a
 * code-to-description map, then writes into each matching row in place and returns the same list.
 */
package com.acme.common.service;

import com.acme.common.data.repository.CommonDataRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/** Voucher type and voucher master names (common VoucherType and VoucherMaster entities) for the stock reports; a row whose master is unknown gets no "voucherMaster". */
@Service
@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
public class VoucherTypeService {

	@Autowired
	private CommonDataRepository commonDataRepository;

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getVoucherMasterAddedInResponce(List<Map<String, Object>> rows) {
		Query query = commonDataRepository.createQuery("SELECT voucherMasterCode, description FROM VoucherMaster"
				+ " WHERE compCode = :compCode AND tenantCode = :tenantCode");
		query.setParameter("compCode", commonDataRepository.getTenantIdentity().getCompCode());
		query.setParameter("tenantCode", commonDataRepository.getTenantIdentity().getTenantCode());
		// Both sides go through toString and Integer.valueOf, so a Long 12 and a String "12" both
		// become key 12; text such as "12.0" throws NumberFormatException, and a duplicate code
		// keeps the description read last.
		Map<Integer, String> descriptions = new HashMap<>();
		for (Object[] master : (List<Object[]>) query.list()) {
			descriptions.put(Integer.valueOf(master[0].toString()), (String) master[1]);
		}
		for (Map<String, Object> row : rows) {
			// Every row must hold voucherMasterCode; a missing or null value makes toString throw
			// NullPointerException, leaving rows before it already changed.
			String description = descriptions.get(Integer.valueOf(row.get("voucherMasterCode").toString()));
			if (description != null) {
				row.put("voucherMaster", description);
			}
		}
		return rows;
	}

	public String getVoucherTypeDescByCode(int voucherTypeCode) {
		Query query = commonDataRepository
				.createQuery("SELECT description FROM VoucherType WHERE voucherTypeCode = :voucherTypeCode");
		query.setParameter("voucherTypeCode", voucherTypeCode);
		// Unlike the master query this one is not limited by company or tenant; uniqueResult
		// returns null when no type has the code and throws when more than one matches.
		return (String) query.uniqueResult();
	}
}
