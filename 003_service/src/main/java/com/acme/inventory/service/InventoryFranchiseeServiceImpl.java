/*
 * Reads charge, rate, attribute and supplier details for inventory batches through Hibernate HQL
 * and Criteria queries, and only ever runs selects. Most methods start from the batch-stock row
 * (ib) for the given batchCode, follow its labelingBatchCode (or inwardBatchCode) to a second
 * batch-stock row (a), and then reach that row's inward movement (transactionType 1) or its
 * InventoryMovementSub attribute rows. getOriginalLabourCharges turns the clubbed charge rows into
 * a FranchiseeServiceChargesModel, and getOriginalRateFromPurchase falls back in turn on
 * getPurchaseRateForMrp and getMetalPurchaseRateFromLabeling. The only shared state is the
 * injected repository, which creates every query and supplies the company, tenant and
 * financial-year codes each query binds.
 */
package com.acme.inventory.service;

import com.acme.common.service.model.FranchiseeServiceChargesModel;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean; every query it runs is narrowed to the repository's current company and
 * tenant codes, and most are also narrowed to its financial year.
 */
@Service
public class InventoryFranchiseeServiceImpl extends BaseTransactionServiceForInventory
		implements InventoryFranchiseeService {

	/**
	 * Set once through the constructor; it is the source of all queries and of the tenant identity
	 * bound into them.
	 */
	private InventoryDataRepository inventoryDataRepository;

	/**
	 * Constructor injection keeps the repository required, so no method needs a null check before
	 * using it.
	 */
	@Autowired
	public InventoryFranchiseeServiceImpl(InventoryDataRepository inventoryDataRepository) {
		this.inventoryDataRepository = inventoryDataRepository;
	}

	/**
	 * Builds per-unit charge values for a labeled batch in two query steps. It always returns a
	 * model and never null: fields with no matching data are left unset, and when the first query
	 * finds no row the model stays empty unless the takeFromSub step fills the wastage rate.
	 * forFranchReturn switches wastage weight and amount from per-net-weight ratios to plain
	 * totals.
	 */
	@Override
	public FranchiseeServiceChargesModel getOriginalLabourCharges(long batchCode, boolean takeFromSub,
			boolean forFranchReturn) {
		FranchiseeServiceChargesModel charges = new FranchiseeServiceChargesModel();

		String queryString = "";
		Query hqlQuery = null;
		long inventoryMovementOwnCode = 0;
		// Finds the inward movement (transactionType 1, entryClubPosition 1) of the labeling batch
		// linked to batchCode, within the current financial year; rows with labelingBatchCode of 0
		// or less are excluded, so unlabeled batches yield an empty list.
		queryString = " Select b.inventoryReferenceCode As inventoryReferenceCode ,b.ownCode As movementOwnCode  "
				+ " ,ib.labelingBatchCode as labelingBatchCode,ib.inwardBatchCode as inwardBatchCode,"
				+ "  a.supplierCode as supplierCode "
				+ " From InventoryBatchstock ib "
				+ " Join InventoryBatchstock a on ib.compCode = a.compCode "
				+ " And ib.tenantCode = a.tenantCode And a.ownCode = ib.labelingBatchCode  And ib.finYearCode = a.finYearCode "
				+ " Join InventoryMovement b on a.compCode = b.compCode And  "
				+ " a.tenantCode = b.tenantCode AND b.batchCode = a.ownCode AND b.transactionType =1  And a.finYearCode = b.finYearCode "
				+ " And b.entryClubPosition = 1 "
				+ " where ib.compCode=:compCode  and ib.tenantCode=:tenantCode and ib.ownCode=:batchCode  And ib.finYearCode =:finYearCode "
				+ " and ib.labelingBatchCode >0 ";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		// ALIAS_TO_ENTITY_MAP makes each row a Map keyed by the HQL aliases, which is why the
		// reads below use names such as "movementOwnCode".
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();
		if (!list.isEmpty()) {

			// Only the first row is used; the unboxing casts assume these columns are never null
			// for a matched row.
			long inventoryReferenceCode = (Long) list.get(0).get("inventoryReferenceCode");
			long labelingBatchCode = (Long) list.get(0).get("labelingBatchCode");
			// Kept in the outer variable so the takeFromSub lookup further down can key on the
			// movement's own code; it stays 0 when no row was found.
			inventoryMovementOwnCode = (Long) list.get(0).get("movementOwnCode");
			if (inventoryReferenceCode == 0) {
				String sqlQuery = " select * from InventoryMovementSub where compCode =:compCode and  tenantCode =:tenantCode "
						+ " and attributeCode IN(4,9,14) and batchCode =:batchCode And id.finYearCode =:finYearCode";

				Query hqlQry = inventoryDataRepository.createQuery(queryString);
				hqlQry.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQry.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQry.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQry.setParameter("batchCode", batchCode);

				hqlQry.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				list = (List<Map<String, Object>>) hqlQry.list();
			} else {
				// Loads the referenced movement (a) together with every movement clubbed under the
				// same entryClubCode at position 3 (b); each b row is one charge line. The LEFT
				// JOIN plus COALESCE turns a missing charge line into a row of zeros, whose
				// unitCode 0 matches none of the branches below. originalNetWt is a's net quantity
				// and is the divisor for the per-unit values.
				String sqlQuery = " SELECT COALESCE(b.itemAmount,0)AS itemAmount,COALESCE(b.qtyInUnitNet,0)AS weight,COALESCE(b.rate,0) AS rate,"
						+ " COALESCE(b.unitCode,0) AS unitCode ,COALESCE(a.supplierCode,0) AS supplierCode "
						+ " ,COALESCE(a.qtyInUnitNet,0) AS originalNetWt "
						+ " ,COALESCE(b.valueCalculationMethod,0)  AS rateCalcType "
						+ " FROM InventoryMovement a "
						+ " LEFT JOIN InventoryMovement b ON a.tenantCode = b.tenantCode AND  "
						+ " a.compCode = b.compCode AND a.entryClubCode = b.entryClubCode  And a.finYearCode = b.finYearCode "
						+ " AND b.entryClubPosition = 3 " + " WHERE a.tenantCode =:tenantCode  And a.finYearCode ="
						+ ":finYearCode AND a.compCode =:compCode  AND a.ownCode =:inventoryReferenceCode ";

				Query hqlQry = inventoryDataRepository.createQuery(sqlQuery);
				hqlQry.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQry.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQry.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQry.setParameter("inventoryReferenceCode", inventoryReferenceCode);

				hqlQry.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				list = (List<Map<String, Object>>) hqlQry.list();
				// Each row sets only the fields for its unit-code pair, so when two rows share a
				// pair the later row's values replace the earlier ones.
				if (!list.isEmpty()) {
					for (Map<String, Object> map : list) {

						// Unit codes 6 and 1 feed the labour fields; the (int) cast unboxes the
						// Integer the map holds.
						if ((int) map.get("unitCode") == 6 || (int) map.get("unitCode") == 1) {
							charges.setLabourRate((BigDecimal) map.get("rate"));
							BigDecimal labourCharges = BigDecimal.ZERO;
							// Amount per unit of original net weight, rounded up to 2 places; for
							// example 1000 / 7.5 = 133.333… gives 133.34. An originalNetWt of
							// zero, which COALESCE can produce, makes divide throw
							// ArithmeticException.
							labourCharges = (((BigDecimal) map.get("itemAmount")).divide((BigDecimal) map.get(
									"originalNetWt"), 2, RoundingMode.CEILING));
							charges.setLabourCalcOn((Byte) map.get("rateCalcType"));
							charges.setLabourCharges(labourCharges);

						} else if ((int) map.get("unitCode") == 7 || (int) map.get("unitCode") == 2) {
							charges.setWastageRate((BigDecimal) map.get("rate"));
							BigDecimal wastage = BigDecimal.ZERO;

							// For a franchisee return the wastage weight is the total weight at 3
							// places (0.8 becomes 0.800); otherwise it is weight per unit of net
							// weight, so 0.8 / 7.5 = 0.10666… rounds up to 0.107.
							if (forFranchReturn) {
								wastage = ((BigDecimal) map.get("weight")).setScale(3, RoundingMode.CEILING);
							} else {
								wastage = (((BigDecimal) map.get("weight")).divide((BigDecimal) map.get(
										"originalNetWt"), 3, RoundingMode.CEILING));
							}
							charges.setWastageWt(wastage);

							BigDecimal wastageAmount = BigDecimal.ZERO;
							if (forFranchReturn) {
								wastageAmount = ((BigDecimal) map.get("itemAmount")).setScale(2, RoundingMode.CEILING);
							} else {
								// The amount is first rounded up to 2 places and then divided,
								// rounding up again: 500.005 becomes 500.01, and 500.01 / 7.5 =
								// 66.668 gives 66.67.
								wastageAmount = ((BigDecimal) map.get("itemAmount")).setScale(2, RoundingMode.CEILING).
										divide((BigDecimal) map.get("originalNetWt"), 2, RoundingMode.CEILING);
							}
							charges.setWastageAmount(wastageAmount);
						} else if ((int) map.get("unitCode") == 9 || (int) map.get("unitCode") == 3) {
							BigDecimal otherCharges = BigDecimal.ZERO;
							otherCharges = (((BigDecimal) map.get("itemAmount")).divide(
									(BigDecimal) map.get("originalNetWt"), 2, RoundingMode.CEILING));
							charges.setOtherCharges(otherCharges);
						} else if ((int) map.get("unitCode") == 8 || (int) map.get("unitCode") == 4) {
							BigDecimal tut = BigDecimal.ZERO;
							// Unit codes 8 and 4 set tut as weight per unit of net weight at 3
							// places, computed the same way as the non-return wastage weight.
							tut = (((BigDecimal) map.get("weight")).divide((BigDecimal) map.get("originalNetWt"), 3,
									RoundingMode.CEILING));
							charges.setTut(tut);
						}

					}
				}
			}
		}
		// Fallback for the wastage rate: it runs only when no 7/2 row set a rate, including the
		// case where the first query found nothing and inventoryMovementOwnCode is still 0.
		if (takeFromSub) {
			if (charges.getWastageRate() == null) {
				// Reads attribute 6 from the sub rows of the movement found by the first query,
				// within the current financial year.
				String sqlQueryNew = " SELECT COALESCE(attributeValue ,0) As wastagePer "
						+ " FROM InventoryMovementSub " + " WHERE compCode =:compCode "
						+ " AND tenantCode =:tenantCode AND attributeCode = 6 "
						+ " AND inventoryMovementOwnCode =:inventoryMovementOwnCode And id.finYearCode =:finYearCode";

				Query hqlQryNew = inventoryDataRepository.createQuery(sqlQueryNew);
				hqlQryNew.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQryNew.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQryNew.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlQryNew.setParameter("inventoryMovementOwnCode", inventoryMovementOwnCode);
				// uniqueResult is run twice, once for the check and once for the value, so the
				// query hits the database twice; more than one matching row makes Hibernate throw
				// NonUniqueResultException.
				if (hqlQryNew.uniqueResult() !=null) {
					String str = (String) hqlQryNew.uniqueResult();
					BigDecimal wastagePer = BigDecimal.ZERO;
					if (str != null) {
						// The attribute value is read as text, so a stored value that is not a
						// valid number makes the BigDecimal constructor throw
						// NumberFormatException.
						wastagePer = new BigDecimal(str);
					}
					charges.setWastageRate(wastagePer);
				}
			}

		}
		return charges;
	}

	/**
	 * Returns the purchase-cost attributes of one movement as maps with keys attName, attCode and
	 * attValue, or an empty list when nothing matches.
	 */
	@Override
	public List<Map<String, Object>> getPurchaseCostAtt(long ownCode) {
		List<Map<String, Object>> list = new ArrayList<>();

		ProjectionList projecList = Projections.projectionList();
		List<Integer> attList = new ArrayList<>();
		
		// The attribute master codes allowed; a row must both have one of these codes and a name
		// beginning with "Purchase" to be returned.
		attList.add(4);
		attList.add(9);
		attList.add(14);

		// The alias on attributeMaster turns the association into an inner join, so sub rows
		// without a master row drop out.
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovementSub.class, "a");
		criteria.createAlias("a.attributeMaster", "b");
		criteria.add(Restrictions.eq("a.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("a.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("a.id.finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
				.add(Restrictions.eq("a.id.inventoryMovementOwnCode", ownCode))
				.add(Restrictions.in("b.id.masterCode", attList))
				.add(Restrictions.like("b.name", "Purchase", MatchMode.START));

		// The second argument of each projection is the map key that the result transformer uses.
		projecList.add(Projections.property("b.name"), "attName");
		projecList.add(Projections.property("b.id.masterCode"), "attCode");
		projecList.add(Projections.property("a.attributeValue"), "attValue");

		criteria.setProjection(projecList);
		criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = criteria.list();
		return list;
	}

	/**
	 * Returns the supplier, weights, piece count and item valuation settings of the labeling
	 * batch's inward movement. Unlike most methods here it has no financial-year filter, and it
	 * requires the movement to be the exact one recorded on the labeling batch row (b.ownCode =
	 * a.inventoryMovementOwnCode). Inner joins mean a missing supplier or item master row drops
	 * the result.
	 */
	@Override
	public List<Map<String, Object>> getSupplierCodeOfLabeling(long batchCode) {
		String queryString = "";
		Query hqlQuery = null;
		queryString = " Select a.supplierCode as supplierCode ,s.name AS supplierName ,b.qtyInUnitGross AS grossWt,b.qtyInUnitNet AS netWt,b.qtyInPacking AS pieces ,s.entryCode AS entryCode ,"
				+ " i.valueCalculationMethod AS valueCalculationMethod  ,i.calculateValueOn as calculateValueOn "
				+ " From InventoryBatchstock ib"
				+ " Join InventoryBatchstock a on ib.compCode = a.compCode And ib.tenantCode = a.tenantCode And a.ownCode = ib.labelingBatchCode "
				+ " Join InventoryMovement b on a.compCode = b.compCode And  a.tenantCode = b.tenantCode  AND b.batchCode = a.ownCode AND b.transactionType =1  AND b.ownCode = a.inventoryMovementOwnCode "
				+ " JOIN SupplierMaster s ON a.compCode =s.id.compCode AND a.tenantCode =  s.id.tenantCode AND a.supplierCode = s.id.masterCode "
				+ " JOIN ItemMaster i ON a.compCode = i.id.compCode AND a.tenantCode = i.id.tenantCode  AND a.itemCode = i.id.masterCode "
				+ " where ib.compCode=:compCode and ib.tenantCode=:tenantCode and ib.ownCode=:batchCode "
				+ " and ib.labelingBatchCode >0 ";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("batchCode", batchCode);

		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();

		return list;
	}

	/**
	 * Returns the amount of the first position-3 clubbing row under batchCode whose
	 * primaryUnitCode is 3 or 9, or ZERO when there is none; no financial-year filter is applied.
	 */
	@Override
	public BigDecimal getOtherChargesFromLabeling(long batchCode) {
		String queryString = "";
		Query hqlQry = null;
		BigDecimal salesOtherCharges = BigDecimal.ZERO;
		Long labelInventoryReferenceCode = 0l;

		queryString = " SELECT COALESCE(itemAmount,0) AS amount FROM InventoryBatchclubbing "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode "
				+ " AND entryClubPosition = 3 "
				+ " AND entryClubCode =:batchCode AND primaryUnitCode IN(3,9) ";

		hqlQry = inventoryDataRepository.createQuery(queryString);
		hqlQry.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQry.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQry.setParameter("batchCode", batchCode);
		// Capping the result at one row keeps uniqueResult from throwing when several clubbing
		// rows match.
		hqlQry.setMaxResults(1);
		if(hqlQry.uniqueResult() !=null) {
			salesOtherCharges = (BigDecimal) hqlQry.uniqueResult();
		}
	
		return salesOtherCharges;
	}
	/**
	 * Finds a purchase rate for the batch in up to three steps and returns ZERO only when all
	 * three give zero. The first step reads the rate of the movement (c) that the labeling batch's
	 * inward movement references.
	 */
	@Override
	public BigDecimal getOriginalRateFromPurchase(long batchCode) {
		BigDecimal purchaseRate = BigDecimal.ZERO;
		String queryString = "";
		Query hqlQuery = null;
		queryString = " Select c.rate AS purchaseRate "
				+ " From InventoryBatchstock ib"
				+ " Join InventoryBatchstock a on ib.compCode = a.compCode And ib.tenantCode = a.tenantCode And a.ownCode = ib.labelingBatchCode "
				+ " Join InventoryMovement b on a.compCode = b.compCode And  a.tenantCode = b.tenantCode AND b.batchCode = a.ownCode AND b.transactionType =1  "
				+ " Join InventoryMovement c ON a.compCode = c.compCode AND  a.tenantCode = c.tenantCode AND b.inventoryReferenceCode = c.ownCode "
				+ " where ib.compCode=:compCode and ib.tenantCode=:tenantCode and ib.ownCode=:batchCode "
				+ " and ib.labelingBatchCode >0 ";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setMaxResults(1);
		if (hqlQuery.uniqueResult() != null) {
			purchaseRate = (BigDecimal) hqlQuery.uniqueResult();
		}
		// A missing row and a stored zero are treated the same, since both leave the value at
		// ZERO; only then is the attribute-3 lookup tried.
		if (purchaseRate.compareTo(BigDecimal.ZERO) == 0) {
			purchaseRate = getPurchaseRateForMrp(batchCode);
		}
		// The attribute-11 lookup runs last, only when the attribute-3 lookup also returned zero.
		if (purchaseRate.compareTo(BigDecimal.ZERO) == 0) {
			purchaseRate = getMetalPurchaseRateFromLabeling(batchCode);
		}
		return purchaseRate;
	}

	/**
	 * Returns every attribute value recorded against batchCode in the current year, with no
	 * attribute-code filter. The map key is the lowercase alias "attributevalue", so callers must
	 * use that exact spelling.
	 */
	@Override
	public List<Map<String, Object>> getAttributeOfLabel(long batchCode) {
		String queryString = "";
		Query hqlQuery = null;
		queryString = "SELECT COALESCE(attributeValue,0) AS attributevalue FROM InventoryMovementSub "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode AND batchCode =:batchCode"
				+ " And id.finYearCode =:finYearCode";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();
		return list;
	}

	/**
	 * Returns the highest subCategoryCode among the inward movements of the labeling batch, or 0
	 * when none match.
	 */
	@Override
	public int getSubCategoryCode(long batchCode) {
		int subCategoryCode = 0;
		String queryString = "";
		Query hqlQuery = null;
		// max() gives a single row even when nothing matches, holding null, which the null check
		// below turns into the 0 default.
		queryString = " Select max(b.subCategoryCode) AS subCategoryCode "
				+ " From InventoryBatchstock ib"
				+ " Join InventoryBatchstock a on ib.compCode = a.compCode And ib.tenantCode = a.tenantCode And a.ownCode = ib.labelingBatchCode  And ib.finYearCode = a.finYearCode"
				+ " Join InventoryMovement b on a.compCode = b.compCode And  a.tenantCode = b.tenantCode AND b.batchCode = a.ownCode AND b.transactionType =1  And a.finYearCode = b.finYearCode "
				+ " where ib.compCode=:compCode and ib.tenantCode=:tenantCode and ib.ownCode=:batchCode "
				+ " and ib.labelingBatchCode > 0  And ib.finYearCode =:finYearCode";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setMaxResults(1);
		if(hqlQuery.uniqueResult()!=null) {
			// The (int) cast unboxes the value uniqueResult returns, so it expects that value to
			// be an Integer.
			subCategoryCode=(int) hqlQuery.uniqueResult();
		}

		return subCategoryCode;
	}

	/**
	 * Returns the largest additionalDiscount of the inward movements reached through the batch's
	 * inwardBatchCode. The batch must still have labelingBatchCode > 0.
	 */
	@Override
	public BigDecimal getAdditionalDiscount(long batchCode) {
		BigDecimal additionalDiscount = BigDecimal.ZERO;

		String queryString = " Select max(b.additionalDiscount) AS additionalDiscount "
				+ " From InventoryBatchstock ib"
				+ " Join InventoryBatchstock a on ib.compCode = a.compCode And ib.tenantCode = a.tenantCode And a.ownCode = ib.inwardBatchCode  And ib.finYearCode = a.finYearCode"
				+ " Join InventoryMovement b on a.compCode = b.compCode And  a.tenantCode = b.tenantCode AND b.batchCode = a.ownCode AND b.transactionType =1  And a.finYearCode = b.finYearCode "
				+ " where ib.compCode=:compCode and ib.tenantCode=:tenantCode and ib.ownCode=:batchCode "
				+ " and ib.labelingBatchCode > 0  And ib.finYearCode =:finYearCode";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setMaxResults(1);
		// The ZERO default is overwritten unconditionally, so when no movement matches, max()
		// yields null and null is returned.
		additionalDiscount = (BigDecimal) hqlQuery.uniqueResult();

		return additionalDiscount;
	}

	/**
	 * Summarises the position-1 movements of one document and voucher in the current year, giving
	 * one row per purity. Each row holds summed net and fine weight and summed amount, plus
	 * amountNew, the summed net weight times the rate rounded to 2 places; for example 10.5 × 5000
	 * gives 52500.00.
	 */
	@Override
	public List<Map<String, Object>> getFineFromInventory(long documentOwnCode, long voucherOwnCode) {
		String queryString = "";
		Query hqlQuery = null;

		queryString = " SELECT transactionType AS transactionType ,SUM(qtyInUnitNet) AS netwt, "
				+ " SUM(qtyInUnitFine) AS finewt,purity AS purity,purityCode AS purityCode, "
				+ " rate AS rate , ROUND(SUM(qtyInUnitNet) * rate ,2) AS amountNew , "
				+ " SUM(itemAmount) AS amount,valueCalculationMethod,voucherOwnCode,itemCode As itemCode "
				+ " ,cancelFlag As cancelFlag FROM InventoryMovement "
				+ " WHERE compCode =:compCode  AND tenantCode =:tenantCode " + " AND entryClubPosition = 1 "
				+ " AND documentOwnCode =:documentOwnCode AND voucherOwnCode =:voucherOwnCode  And "
				+ " finYearCode =:finYearCode GROUP BY  documentOwnCode,purity";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("documentOwnCode", documentOwnCode);
		hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();
		return list;
	}

	/**
	 * Returns attribute 6 rows for batchCode in the current year. This is the same attribute code
	 * that getOriginalLabourCharges falls back on, but here the rows are keyed by batch rather
	 * than by movement.
	 */
	@Override
	public List<Map<String, Object>> getPurchaseWastageRate(long batchCode) {
		String queryString = "";
		Query hqlQuery = null;
		queryString = " SELECT COALESCE(attributeValue,0) AS purWastPer  From InventoryMovementSub"
				+ " WHERE compCode = :compCode  AND tenantCode = :tenantCode"
				+ " AND batchCode =:batchCode AND attributeCode = 6 And id.finYearCode =:finYearCode";
		
		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();
		return list;
	}

	/**
	 * Returns the purchaseRate of each position-2 movement clubbed under the batch's own inward
	 * movement (transactionType 1, position 1). Unlike getStonePurchaseRate, it does not go
	 * through the labeling batch.
	 */
	@Override
	public List<Map<String, Object>> getstonePurchaseRate(long batchCode) {
		String queryStringForStone = " SELECT b.purchaseRate AS stPurRate FROM InventoryMovement a "
				+ " JOIN InventoryMovement b ON a.compCode = b.compCode  AND a.tenantCode = b.tenantCode "
				+ " AND a.ownCode = b.entryClubCode  And a.finYearCode =b.finYearCode "
				+ " AND b.entryClubPosition = 2 "
				+ " WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.batchCode =:batchCode "
				+ "AND a.transactionType =1 AND a.entryClubPosition =1 And a.finYearCode =:finYearCode";

		Query hqlQueryForStone = inventoryDataRepository.createQuery(queryStringForStone);
		hqlQueryForStone.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQueryForStone.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQueryForStone.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQueryForStone.setParameter("batchCode", batchCode);
		hqlQueryForStone.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> listOfStone = (List<Map<String, Object>>) hqlQueryForStone.list();

		return listOfStone;
	}

	/**
	 * Reads attribute 3 from the sub rows of the labeling batch's inward movement and returns ZERO
	 * when none is found. Going through toString accepts both a text value and a numeric value,
	 * but text that is not a number throws NumberFormatException.
	 */
	@Override
	public BigDecimal getPurchaseRateForMrp(long batchCode) {
		BigDecimal purchaseRate = BigDecimal.ZERO;
		String purRate = "";
		String queryString = "";
		Query hqlQuery = null;
		queryString = " SELECT COALESCE(b.attributeValue, 0) AS mrpPurchaseRate FROM InventoryBatchstock ib "
				+ " JOIN InventoryBatchstock a ON ib.compCode = a.compCode AND ib.tenantCode = a.tenantCode "
				+ " AND a.ownCode = ib.labelingBatchCode JOIN InventoryMovementSub b ON a.compCode = b.compCode "
				+ " AND a.tenantCode = b.tenantCode AND a.inventoryMovementOwnCode = b.id.inventoryMovementOwnCode "
				+ " AND b.id.attributeCode = 3 WHERE ib.compCode =:compCode AND ib.tenantCode =:tenantCode "
				+ " AND ib.ownCode =:batchCode AND ib.labelingBatchCode > 0 ";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("batchCode", batchCode);
		// With no financial-year filter several sub rows can match, so the result is limited to
		// one row to keep uniqueResult from throwing.
		hqlQuery.setMaxResults(1);
		if (hqlQuery.uniqueResult() != null) {
			purchaseRate = new BigDecimal(hqlQuery.uniqueResult().toString());
		}

		return purchaseRate;

	}

	/**
	 * Same lookup as getPurchaseRateForMrp but for attribute 11; getOriginalRateFromPurchase calls
	 * it as the last fallback.
	 */
	public BigDecimal getMetalPurchaseRateFromLabeling(long batchCode) {
		BigDecimal purchaseRate = BigDecimal.ZERO;
		String purRate = "";
		String queryString = "";
		Query hqlQuery = null;
		queryString = " SELECT COALESCE(b.attributeValue, 0) AS mrpPurchaseRate FROM InventoryBatchstock ib "
				+ " JOIN InventoryBatchstock a ON ib.compCode = a.compCode AND ib.tenantCode = a.tenantCode "
				+ " AND a.ownCode = ib.labelingBatchCode JOIN InventoryMovementSub b ON a.compCode = b.compCode "
				+ " AND a.tenantCode = b.tenantCode AND a.inventoryMovementOwnCode = b.id.inventoryMovementOwnCode "
				+ " AND b.id.attributeCode = 11 WHERE ib.compCode =:compCode AND ib.tenantCode =:tenantCode "
				+ " AND ib.ownCode =:batchCode AND ib.labelingBatchCode > 0 ";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setMaxResults(1);
		if (hqlQuery.uniqueResult() != null) {
			purchaseRate = new BigDecimal(hqlQuery.uniqueResult().toString());
		}

		return purchaseRate;
	}

	/**
	 * Returns code and value pairs for attributes 4 to 9 and 14 of the labeling batch's inward
	 * movement. The sub rows must also belong to the same financial year as the batch rows.
	 */
	@Override
	public List<Map<String, Object>> getAllPurchaseAttribute(long batchCode) {

		List<Map<String, Object>> purchaseAttList = new ArrayList<>();
		String queryString = " SELECT b.id.attributeCode AS attributeCode, COALESCE(b.attributeValue, 0) AS attributeValue FROM InventoryBatchstock ib "
				+ " JOIN InventoryBatchstock a ON ib.compCode = a.compCode AND ib.tenantCode = a.tenantCode  And ib.finYearCode = a.finYearCode"
				+ " AND a.ownCode = ib.labelingBatchCode JOIN InventoryMovementSub b ON a.compCode = b.compCode  "
				+ " AND a.tenantCode = b.tenantCode AND a.inventoryMovementOwnCode = b.id.inventoryMovementOwnCode  And a.finYearCode = b.id.finYearCode"
				+ " AND b.id.attributeCode IN(4,5,6,7,8,9,14) "
				+ " WHERE ib.compCode =:compCode AND ib.tenantCode =:tenantCode  AND ib.ownCode =:batchCode "
				+ " AND ib.labelingBatchCode > 0  And ib.finYearCode =:finYearCode";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		purchaseAttList = (List<Map<String, Object>>) hqlQuery.list();

		return purchaseAttList;
	}

	/**
	 * Uses the same first query as getOriginalLabourCharges to find the inward movement's
	 * reference code, then returns the position-2 rows clubbed under that referenced movement. It
	 * returns an empty list when there is no labeled batch or when the reference code is not
	 * positive.
	 */
	@Override
	public List<Map<String, Object>> getStonePurchaseRate(long batchCode) {
		String queryString = "";
		Query hqlQuery = null;
		List<Map<String, Object>> stoneList = new ArrayList<>();
		queryString = " Select b.inventoryReferenceCode As inventoryReferenceCode ,b.ownCode As movementOwnCode  "
				+ " ,ib.labelingBatchCode as labelingBatchCode,ib.inwardBatchCode as inwardBatchCode, "
				+ " a.supplierCode as supplierCode From InventoryBatchstock ib "
				+ " Join InventoryBatchstock a on ib.compCode = a.compCode "
				+ " And ib.tenantCode = a.tenantCode And a.ownCode = ib.labelingBatchCode  And ib.finYearCode = a.finYearCode "
				+ " Join InventoryMovement b on a.compCode = b.compCode And  a.tenantCode = b.tenantCode AND b.batchCode = "
				+ " a.ownCode AND b.transactionType =1  And a.finYearCode = b.id.finYearCode "
				+ " And b.entryClubPosition = 1 "
				+ " where ib.compCode=:compCode  and ib.tenantCode=:tenantCode and ib.ownCode=:batchCode  "
				+ " and ib.labelingBatchCode >0  And ib.finYearCode =:finYearCode";

		hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.setParameter("batchCode", batchCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		List<Map<String, Object>> list = (List<Map<String, Object>>) hqlQuery.list();
		if (!list.isEmpty()) {
			String sqlQuery = "";
			Query hqlStoneQuery = null;
			long inventoryReferenceCode = (Long) list.get(0).get("inventoryReferenceCode");
			// A reference code of 0 or less means there is no referenced movement to read rows
			// from, so the empty list created above is returned.
			if (inventoryReferenceCode > 0) {

				// Each row carries stoneRate, itemAmount and sequenceNo; sequenceNo lets callers
				// tell apart several rows clubbed under the same movement.
				sqlQuery = " SELECT rate as stoneRate,itemAmount as itemAmount,sequenceNo as sequenceNo "
						+ " FROM InventoryMovement WHERE compCode =:compCode"
						+ " AND tenantCode =:tenantCode AND entryClubCode =:inventoryReferenceCode AND entryClubPosition = 2"
						+ " And finYearCode =:finYearCode";
				hqlStoneQuery = inventoryDataRepository.createQuery(sqlQuery);
				hqlStoneQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlStoneQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlStoneQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				hqlStoneQuery.setParameter("inventoryReferenceCode", inventoryReferenceCode);
				hqlStoneQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				stoneList = (List<Map<String, Object>>) hqlStoneQuery.list();
			}

		}

		return stoneList;
	}

}
