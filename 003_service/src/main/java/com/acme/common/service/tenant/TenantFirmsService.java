/*
 * Reads firm data through CommonDataRepository in a read-only transaction on the transaction
 * manager named transactionManagerForInventory, and joins any transaction the caller already has
 * open. One method loads a TenantFirms entity by company code. The other lists financial years for
 * the tenant and company given by the repository's tenant identity, not by arguments.
 */
package com.acme.common.service.tenant;

import com.acme.common.core.persistence.TenantFirms;
import com.acme.common.data.repository.CommonDataRepository;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/** The caller's firm and its financial years (each with the program key of its database), read from the common database. */
@Service
@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, readOnly = true)
public class TenantFirmsService {

	@Autowired
	private CommonDataRepository commonDataRepository;

	public TenantFirms getTenantFirmsById(int compCode) {
		return commonDataRepository.getById(TenantFirms.class, compCode);
	}

	@SuppressWarnings("unchecked")
	public List<FirmFinYearVm> getFirmFinYearList() {
		// Each alias must match a property of FirmFinYearVm for aliasToBean to fill it, and rows
		// come back in ascending financial year code.
		Query query = commonDataRepository.createQuery("SELECT id.financialYearCode AS financialYearCode,"
				+ " sProgramKey AS sProgramKey FROM FirmFinYear"
				+ " WHERE id.tenantCode = :tenantCode AND id.compCode = :compCode ORDER BY id.financialYearCode");
		// Both parameters come from getTenantIdentity() on the repository, not from the caller, so
		// the list is limited to that identity's tenant and company.
		query.setParameter("tenantCode", commonDataRepository.getTenantIdentity().getTenantCode());
		query.setParameter("compCode", commonDataRepository.getTenantIdentity().getCompCode());
		query.setResultTransformer(Transformers.aliasToBean(FirmFinYearVm.class));
		return query.list();
	}
}
