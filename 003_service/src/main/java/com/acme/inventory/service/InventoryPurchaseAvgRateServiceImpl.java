/*
 * Computes the purchase average rate of an item at a branch as of a document date by dividing a
 * summed purchase amount by a summed quantity. It first reads the item's value calculation method,
 * rate calculation method and sub-type from ItemMaster, and uses them to decide whether to
 * aggregate rows for the whole sub-type or for the single item. It then sums amount, pieces, fine
 * weight and net weight over PurchaseAverageRate rows dated on or before the document date, and
 * picks the divisor from the same method values. Both queries are limited to the company and
 * tenant codes of the repository's tenant identity.
 */
package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InventoryPurchaseAvgRateServiceImpl extends BaseTransactionServiceForInventory
		implements InventoryPurchaseAvgRateService {
	private InventoryDataRepository inventoryDataRepository;
	
	@Autowired
	private DateUtility dateUtility;

	@Autowired
	public InventoryPurchaseAvgRateServiceImpl(InventoryDataRepository inventoryDataRepository) {
		this.inventoryDataRepository = inventoryDataRepository;
	}

	@Override
	public BigDecimal getPurchaseAverageRate(int itemCode, LocalDate documentDate, int branchCode) {
		List<Map<String, Object>> list = new ArrayList<>();
		BigDecimal PurchaseAverageRate = BigDecimal.ZERO;

		byte valueCalculationMethod = 0;
		byte rateCalcMethod = 0;
		int itemSubTypeCode = 0;
		byte entityType = 0;
		int entityCode = 0;

		BigDecimal itemAmount = BigDecimal.ZERO;
		BigDecimal pieces = BigDecimal.ZERO;
		BigDecimal fineWt = BigDecimal.ZERO;
		BigDecimal netWt = BigDecimal.ZERO;
		List<Map<String, Object>> itemMap = new ArrayList();

		String queryString = " select accGroupCode as accGroupCode,"
				+ "valueCalculationMethod as  valueCalculationMethod ," + "rateCalcMethod as rateCalcMethod " + " ,"
				+ "itemSubTypeCode as itemSubTypeCode" + " From ItemMaster" + " where compCode =:compCode"
				+ " And tenantCode =:tenantCode" + " And masterCode =:itemCode";
		Query hqlQueryForItem = inventoryDataRepository.createQuery(queryString);
		hqlQueryForItem.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQueryForItem.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQueryForItem.setParameter("itemCode", itemCode);
		hqlQueryForItem.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		itemMap = hqlQueryForItem.list();
		// With no ItemMaster row the three values stay 0, so the item is treated as item-level
		// (entityType 2) and its rate divides by net weight.
		if (!itemMap.isEmpty()) {
			valueCalculationMethod = (Byte) itemMap.get(0).get("valueCalculationMethod");
			rateCalcMethod = (Byte) itemMap.get(0).get("rateCalcMethod");
			itemSubTypeCode = (Integer) itemMap.get(0).get("itemSubTypeCode");
		}

		// Sub-type pooling needs both methods to equal 2. For example, rate method 2 with value
		// method 1 still aggregates by the item code alone.
		if (rateCalcMethod == 2 && valueCalculationMethod == 2) {
			entityType = 1;
			entityCode = itemSubTypeCode;
		} else {
			entityType = 2;
			entityCode = itemCode;
		}

		// COALESCE turns the sum over no matching rows into 0, and an aggregate without GROUP BY
		// returns one row, so get(0) below has a row to read and the four values are not null.
		String sqlQuery = "select COALESCE(sum(itemAmount),0) AS itemAmount "
				+ ", COALESCE(sum(qtyInPacking),0) As pieces "
				+ ",COALESCE(sum(qtyInUnitFine),0) as fineWeight"
				+ ",COALESCE(sum(qtyInUnitNet),0)  as netWeight" + " from PurchaseAverageRate "
				+ " where id.compCode =:compCode" + " and id.tenantCode =:tenantCode  " + "And id.branchCode=:branchCode"
				+ " And id.documentDate <=:documentDate" + "  " + " And id.entityType =:entityType"
				+ " And id.entityCode =:entityCode ";

		Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("documentDate", documentDate);
		hqlQuery.setParameter("branchCode", branchCode);
		hqlQuery.setParameter("entityType", entityType);
		hqlQuery.setParameter("entityCode", entityCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();
		itemAmount = (BigDecimal) list.get(0).get("itemAmount");
		pieces = (BigDecimal) list.get(0).get("pieces");
		fineWt = (BigDecimal) list.get(0).get("fineWeight");
		netWt = (BigDecimal) list.get(0).get("netWeight");

		// A zero total amount returns zero without dividing. Otherwise value method 1 divides by
		// pieces, and any other value divides by net weight at item level or by fine weight at
		// sub-type level. For example, amount 1000 over net weight 3 gives 333.33 at scale 2,
		// HALF_UP.
		if (itemAmount.compareTo(BigDecimal.ZERO) != 0) {
			if (valueCalculationMethod == 1) {
				PurchaseAverageRate = itemAmount.divide(pieces, 2, RoundingMode.HALF_UP);
			} else {
				if (entityType == 2) {
					PurchaseAverageRate = itemAmount.divide(netWt, 2, RoundingMode.HALF_UP);
				} else {
					PurchaseAverageRate = itemAmount.divide(fineWt, 2, RoundingMode.HALF_UP);
				}
			}
		}

		return PurchaseAverageRate;
	}


}
