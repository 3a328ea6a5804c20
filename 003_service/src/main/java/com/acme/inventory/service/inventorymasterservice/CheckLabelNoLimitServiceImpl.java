/*
 * Looks up the lower and upper label-number limits for one item by joining the item master to its
 * item-type master. The tenant, company and item code all come from a CacheIdentity. The query is
 * built as HQL and run through the repository's Hibernate Query, and each row is turned into a map
 * keyed by the select aliases. Only the first row is returned.
 */
package com.acme.inventory.service.inventorymasterservice;

import com.acme.inventory.data.model.CacheIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CheckLabelNoLimitServiceImpl extends BaseTransactionServiceForInventory implements CheckLabelNoLimitService {
    /**
     * Set once through the constructor and used for every query this service builds.
     */
    private InventoryDataRepository inventoryDataRepository;

    /**
     * <h><b>CheckLabelNoLimitServiceImpl</b></h>
     * <p>
     * Constructor injection
     *
     * @param inventoryDataRepository
     */
    @Autowired
    public CheckLabelNoLimitServiceImpl(InventoryDataRepository inventoryDataRepository) {
        this.inventoryDataRepository = inventoryDataRepository;
    }


    @Override
    public Map<String, Object> checkLabelNoLimit(CacheIdentity cacheIdentity) {

        StringBuilder hqlDayWiseQuery = new StringBuilder();

        // The AS aliases become the keys of the returned map, so callers read LabelNoBottomLimit
        // and LabelNoUpperLimit; renaming an alias changes the map key.
        hqlDayWiseQuery.append("SELECT it.labelNoBottomLimit AS LabelNoBottomLimit,");
        hqlDayWiseQuery.append("it.labelNoUpperLimit AS LabelNoUpperLimit ");
        hqlDayWiseQuery.append("FROM ItemMaster i ");
        hqlDayWiseQuery.append("JOIN ItemTypeMaster it ON i.id.compCode = it.id.compCode ");
        hqlDayWiseQuery.append("AND i.id.tenantCode = it.id.tenantCode ");
        // An item matches a type row through its sub-type code, within the same company and
        // tenant.
        hqlDayWiseQuery.append("AND i.itemSubTypeCode = it.id.masterCode ");
        hqlDayWiseQuery.append("WHERE i.id.masterCode = :itemCode ");
        hqlDayWiseQuery.append("AND i.id.compCode = :compCode ");
        hqlDayWiseQuery.append("And i.id.tenantCode = :tenantCode ");
        Query hqlQuery = inventoryDataRepository.createQuery(hqlDayWiseQuery.toString());
        // Named parameters can be bound in any order, but all three must be set before list() runs
        // the query.
        hqlQuery.setParameter("tenantCode", cacheIdentity.getTenantCode());
        hqlQuery.setParameter("compCode", cacheIdentity.getCompCode());
        hqlQuery.setParameter("itemCode", cacheIdentity.getItemCode());

        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> tempQuotationResult = hqlQuery.list();
        Map<String, Object> result = new HashMap<>();
        // With no matching row the caller gets an empty map, not null; with several matching rows
        // only the first is used.
        if (!tempQuotationResult.isEmpty()) {
            result = tempQuotationResult.get(0);
        }
        return result;
    }

    @Override
    public boolean clearCheckLabelNoLimitCache() {
        return false;
    }

}
