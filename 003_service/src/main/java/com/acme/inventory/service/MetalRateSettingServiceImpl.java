/*
 * Spring service that stores and reads daily metal rates. Each saved batch of rates shares one
 * instance code, so a set of rates can be fetched, compared or copied as a unit. Queries scope
 * rows to the tenant and company codes of a repository's tenant identity, except
 * getStandardRateByInstanceCode, which takes those codes as arguments. addDailyMetalRates takes
 * the next instance code from getMaxInstanceCode and fills each rate's previous rates from the
 * instance found by getPreviousInstanceCode. rateCopyToNextDay calls copyRate only when the target
 * date has no rates yet.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.ItemType;
import com.acme.common.core.persistence.BranchInfo;
import com.acme.common.core.persistence.MasterUser;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.hibernate.Criteria;
import org.hibernate.NonUniqueObjectException;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.exception.ConstraintViolationException;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MetalRateSettingServiceImpl extends BaseTransactionServiceForInventory
		implements MetalRateSettingService {

	/**
	 * Runs every DailyMetalRate and LocationMaster query and supplies the tenant identity (tenant,
	 * company, user and login session codes) that scopes them.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Used for the logged-in MasterUser lookup and for the BranchInfo list in getAllBranches, each
	 * time with its own tenant identity.
	 */
	private CommonDataRepository commonDataRepository;
	/**
	 * Supplies the current date and time; every "today", "before today" and time stamp in this
	 * class comes from it.
	 */
	DateUtility dateUtility;

	/**
	 * Constructor injection; all three collaborators are needed by the methods below.
	 */
	@Autowired
	public MetalRateSettingServiceImpl(InventoryDataRepository inventoryDataRepository,
			CommonDataRepository commonDataRepository,
			DateUtility dateUtility) {
		this.inventoryDataRepository = inventoryDataRepository;
		this.commonDataRepository = commonDataRepository;
		this.dateUtility = dateUtility;
	}

	/**
	 * Picks the newest instance code saved today for the branch. When today has none, it falls
	 * back to getMaxInstanceCode with the previous-date option, which takes the highest code on
	 * the latest date before today across all branches of the tenant and company. That fallback
	 * yields 0, and so an empty result, when nothing exists. Example: today holding instance codes
	 * 12 and 14 selects 14.
	 */
	@Override
	public List<Object[]> getStandardPurityRates(int branchCode) {
		//Get latest instance code for a day
		Map<Integer, String> instanceCodes = getMetalRateInstanceCodeByDate(branchCode, dateUtility.getLocalDate());
		int instanceCode = 0;
		if (instanceCodes.isEmpty()) {
			instanceCode = getMaxInstanceCode(branchCode, true, false, true);
		} else {
			// Takes the largest key; the map is filled in ascending code order, so this is also
			// its last entry.
			instanceCode = instanceCodes.entrySet().stream().max((a, b) -> (a.getKey() > b.getKey()) ? 1 : -1).get()
					.getKey();
		}
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		// Row layout by index: 0 item type, 1 sale rate, 2 purchase rate, 3 previous sale rate, 4
		// previous purchase rate; indexes 5 to 7 are marked below. Callers read the Object[] by
		// these positions, so adding or moving a projection shifts them.
		ProjectionList p1 = Projections.projectionList();
		p1.add(Projections.property("id.itemType"));
		p1.add(Projections.property("id.saleRate"));
		p1.add(Projections.property("purchaseRate"));
		p1.add(Projections.property("previousSaleRate"));
		p1.add(Projections.property("previousPurchaseRate"));
		p1.add(Projections.property("id.instanceCode")); // 5
		p1.add(Projections.property("id.date")); // 6
		p1.add(Projections.property("time")); // 7
		// Only standard-purity rows of the given branch are kept; the sale rate is part of the
		// composite id, which is why it is read through id.
		criteria.add(Restrictions.eq("id.branchCode", branchCode))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("isStandardPurityRate", (boolean) true))
				.add(Restrictions.eq("id.instanceCode", instanceCode)).setProjection(p1);
		return criteria.list();
	}

	/**
	 * Loads every rate saved under one instance code, sorted by item type then purity. A
	 * branchCode of 0 or below drops the branch filter and returns the rows of all branches, which
	 * is how addDailyMetalRates gathers previous rates.
	 */
	@Override
	public List<DailyMetalRate> getMetalRatesByInstanceCode(int branchCode, int instanceCode) {

		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.instanceCode", instanceCode))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));
		criteria.addOrder(Order.asc("id.itemType")).addOrder(Order.asc("id.purity"));
		if (branchCode > 0) {
			criteria.add(Restrictions.eq("id.branchCode", branchCode));
		}
		List<DailyMetalRate> rates = criteria.list();
		return rates;
	}

	/**
	 * Lists the instance codes saved for one branch on one date, each mapped to its save time as
	 * "hh:mm a" text; for example, 14:05 becomes "02:05 PM". The distinct projection covers the
	 * code and time pair, so one code with several times yields several rows, and the map keeps
	 * the last time read. The LinkedHashMap keeps the ascending code order.
	 */
	@Override
	public Map<Integer, String> getMetalRateInstanceCodeByDate(int branchCode, LocalDate date) {
		Map<Integer, String> map = new LinkedHashMap<>();
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.branchCode", branchCode)).add(Restrictions.eq("id.date", date))
				.setProjection(Projections.projectionList()
						.add(Projections.distinct(Projections.property("id.instanceCode")))
						.add(Projections.property("time")));
		criteria.addOrder(Order.asc("id.instanceCode"));

		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");

		List<Object[]> lst = criteria.list();
		for (Object[] objects : lst) {
			LocalDateTime time = (LocalDateTime) objects[1];
			map.put((Integer) objects[0], time.toLocalTime().format(formatter).toString());

		}
		return map;
	}

	/**
	 * Saves a batch of rates as one new instance shared by every branch in the batch and returns
	 * the same list, whose entries are updated in place. The caller sets each id's branch, item
	 * type, purity, sale rate and date; tenant, company, instance code and time are overwritten
	 * here. The transaction rolls back on any exception, so one failing row discards the whole
	 * batch.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	@Override
	public List<DailyMetalRate> addDailyMetalRates(List<DailyMetalRate> data) {
		final int tenantCode = inventoryDataRepository.getTenantIdentity().getTenantCode();
		final int compCode = inventoryDataRepository.getTenantIdentity().getCompCode();
		// With branch 0 and no date filter, this is the highest instance code of the tenant and
		// company plus one, or 1 when no rates exist at all. Example: an existing maximum of 41
		// gives 42 for every row of this batch.
		int maxInstanceCode = getMaxInstanceCode(0, false, true, false);
		
		data.stream().forEach(rate -> {
			rate.getId().setCompCode(compCode);
			rate.getId().setTenantCode(tenantCode);
			rate.getId().setInstanceCode(maxInstanceCode);
			rate.getId().setDate(rate.getId().getDate());
			rate.setTime(dateUtility.getLocalDateTime());
		});
		// Previous rates come from the highest instance code below the new one that lies on the
		// latest date before today, across all branches. When there is none this is 0, which
		// matches no rows, so all previous rates become zero.
		int previousInstanceCode = getPreviousInstanceCode(maxInstanceCode);
		List<DailyMetalRate> previousMetalRates = getMetalRatesByInstanceCode(0, previousInstanceCode);
		MasterUser loggedUser = commonDataRepository.getById(MasterUser.class,
				commonDataRepository.getTenantIdentity().getUserCode());
		try {
			for (DailyMetalRate dailyMetalRate : data) {
				// A previous rate matches on item type, branch and purity. Purity uses
				// BigDecimal.equals, so values with different scale, such as 1.0 and 1.00, do not
				// match.
				Optional<DailyMetalRate> previousRate = previousMetalRates.stream()
						.filter((r) -> (r.getId().getItemType() == dailyMetalRate.getId().getItemType())
								&& (r.getId().getBranchCode() == dailyMetalRate.getId().getBranchCode())
								&& (r.getId().getPurity().equals(dailyMetalRate.getId().getPurity())))
						.findAny();

				if (previousRate != null && previousRate.isPresent()) {
					// A matching row with a null sale or purchase rate still yields zero for that
					// field.
					dailyMetalRate.setPreviousSaleRate(previousRate.get().getId().getSaleRate() != null
							? previousRate.get().getId().getSaleRate() : BigDecimal.ZERO);
					dailyMetalRate.setPreviousPurchaseRate(previousRate.get().getPurchaseRate() != null
							? previousRate.get().getPurchaseRate() : BigDecimal.ZERO);
				} else {
					dailyMetalRate.setPreviousSaleRate(BigDecimal.ZERO);
					dailyMetalRate.setPreviousPurchaseRate(BigDecimal.ZERO);
				}
				if (loggedUser != null) {
					dailyMetalRate.setUserName(loggedUser.getLogin());
				}
				// User and session codes come from the inventory repository's identity, while the
				// user name comes from the MasterUser loaded through the common repository. When
				// that user is missing, userName stays as the caller sent it.
				dailyMetalRate.setUserCode(inventoryDataRepository.getTenantIdentity().getUserCode());
				dailyMetalRate.setLoginSessionCode(inventoryDataRepository.getTenantIdentity().getLogCode());

				inventoryDataRepository.save(dailyMetalRate);
			}
			return data;
		} catch (ConstraintViolationException | NonUniqueObjectException cve) {
			throw new AcmeException(
					"Redundant Purities are trying tobe saved. Primary key constraint voilation. " + cve);
		}
	}

	/**
	 * Computes the highest instance code for the tenant and company under optional filters. A
	 * branchCode above 0 filters by branch only when dateFilterFlag is false.
	 * maxInstanceCodeOfPrevDate restricts rows to the latest date before today, found across all
	 * branches; otherwise dateFilterFlag restricts them to dates up to today. With increment the
	 * result is max plus one, or 1 when no row matches; without it, max or 0. Example: codes 5 and
	 * 7 with increment true return 8.
	 */
	@Override
	public int getMaxInstanceCode(int branchCode, boolean maxInstanceCodeOfPrevDate, boolean increment,
			boolean dateFilterFlag) {

		Integer maxInstanceCode = 0;
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.setProjection(Projections.max("id.instanceCode"));
		if (branchCode>0 && !dateFilterFlag) {
			criteria.add(Restrictions.eq("id.branchCode", branchCode));
		}

		if (maxInstanceCodeOfPrevDate) {
			DetachedCriteria subCriteria = DetachedCriteria.forClass(DailyMetalRate.class, "rates")
					.add(Restrictions.lt("id.date", dateUtility.getLocalDate()))
					.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
					.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
					.setProjection(Projections.max("id.date"));
			// The subquery returns a single date, so the IN works as equality with the latest
			// earlier date. If no earlier date exists, no row matches and max yields null.
			criteria.add(Subqueries.propertyIn("id.date", subCriteria));
		} else if(dateFilterFlag){
			criteria.add(Restrictions.le("id.date", dateUtility.getLocalDate()));
		}
		// max() over no rows yields null, which the branches below turn into 1 or 0.
		maxInstanceCode = (Integer) criteria.uniqueResult();
		criteria.setMaxResults(1);
		if (increment) {
			if (maxInstanceCode != null) {
				maxInstanceCode = maxInstanceCode + 1;
			} else {
				maxInstanceCode =1;
			}
		}else {
			if(maxInstanceCode == null) {
				maxInstanceCode =0;
			}
		}
		return maxInstanceCode;
	}

	/**
	 * Finds the highest instance code below instanceCode, but only among rows on the latest date
	 * before today, and returns 0 when there is none. Example: instanceCode 42, with yesterday
	 * holding 38 and 40, returns 40 even if today holds 41.
	 */
	private int getPreviousInstanceCode(int instanceCode) {

		Integer previousInstanceCode = null;
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.lt("id.instanceCode", instanceCode))
				.setProjection(Projections.max("id.instanceCode"));

		DetachedCriteria subCriteria = DetachedCriteria.forClass(DailyMetalRate.class, "rates")
				.add(Restrictions.lt("id.date", dateUtility.getLocalDate()))
				.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.setProjection(Projections.max("id.date"));
		criteria.add(Subqueries.propertyIn("id.date", subCriteria));

		criteria.setMaxResults(1);
		previousInstanceCode = (Integer) criteria.uniqueResult();
		return previousInstanceCode != null ? previousInstanceCode : 0;
	}

	/**
	 * Maps each branch code of the tenant and company to its printString1 value. No ordering is
	 * set, so entries follow the order the database returns; a repeated branch code keeps the last
	 * value read.
	 */
	@Override
	public Map<Integer, String> getAllBranches() {
		Map<Integer, String> branchInfo = new LinkedHashMap<>();
		Criteria criteria = commonDataRepository.createCriteria(BranchInfo.class);
		criteria.add(Restrictions.eq("id.compCode", commonDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode", commonDataRepository.getTenantIdentity().getTenantCode()));
		List<BranchInfo> BranchInfo = new ArrayList<>();
		ProjectionList p1 = Projections.projectionList();
		p1.add(Projections.property("id.branchCode"));
		p1.add(Projections.property("printString1"));
		criteria.setProjection(p1);
		List<Object[]> lst = criteria.list();
		for (Object[] objects : lst) {
			branchInfo.put((Integer) objects[0], (String) objects[1]);
		}
		return branchInfo;
	}

	/**
	 * Returns the rows of one instance code whose purity equals -1.00, across all branches and
	 * item types.
	 */
	@Override
	public List<DailyMetalRate> getDailyMetalRatesOfGoldSmith(int instanceCode) {
		Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
		criteria.add(Restrictions.eq("id.instanceCode", instanceCode))
		.add(Restrictions.eq("id.purity", new BigDecimal("-1.00")));
		criteria.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
			.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));
		return criteria.list();
	}

	/**
	 * Compares the order instance's sale rate with the sales instance's for one item type and
	 * returns true only when the order rate is strictly higher. orderInstanceCode and
	 * salesInstanceCode must be Integer values in the map. itemType and branchCode are parsed from
	 * their text, so strings or numbers both work, and a missing key throws.
	 */
	@Override
	public boolean isOrderRateHigher(Map<String, Object> requestMap, List<String> listOfMessage) {
		boolean orderRateHigher = false;
		BigDecimal orderRate = new BigDecimal(0.0);
		BigDecimal salesRate = new BigDecimal(0.0);
		int orderRateInstance = (int) requestMap.get("orderInstanceCode");
		int salesInstanceCode = (int) requestMap.get("salesInstanceCode");
		int itemType = Integer.valueOf(requestMap.get("itemType").toString());
		int branchCode = Integer.valueOf(requestMap.get("branchCode").toString());
		// Pass 1 reads the order instance and pass 2 the sales instance, each with an identical
		// filter set built from scratch.
		for (int j = 1; j <= 2; j++) {
			// Ascending purity with a single result picks the sale rate of the lowest purity that
			// passes the filters.
			Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
			criteria.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
				.add(Restrictions.eq("id.tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode()))
				.add(Restrictions.eq("id.itemType", itemType)).setProjection(Projections.property("id.saleRate"))
		    	.addOrder(Order.asc("id.purity")).setMaxResults(1);
			// Item types are compared with enum ordinals, so reordering the ItemType constants
			// changes which filter applies. Gold is limited to standard-purity rows and silver to
			// purity 1; other types take the lowest purity of any row.
			if (itemType == ItemType.GOLD.ordinal()) {
				criteria.add(Restrictions.eq("isStandardPurityRate", true));
			}
			if (itemType == ItemType.SILVER.ordinal()) {
				criteria.add(Restrictions.eq("id.purity", BigDecimal.ONE));
			}
			if (branchCode > 0) {
				criteria.add(Restrictions.eq("id.branchCode", branchCode));
			}
			if (j == 1) {
				criteria.add(Restrictions.eq("id.instanceCode", orderRateInstance));
				// A missing rate counts as zero. Example: order 5200 against sales 5100 returns
				// true, order 5100 against a missing sales rate compares 5100 with 0 and also
				// returns true, and equal rates return false.
				orderRate = Optional.ofNullable((BigDecimal) criteria.uniqueResult()).orElse(BigDecimal.ZERO);
			} else {
				criteria.add(Restrictions.eq("id.instanceCode", salesInstanceCode));
				salesRate = Optional.ofNullable((BigDecimal) criteria.uniqueResult()).orElse(BigDecimal.ZERO);
			}
		}
		if (orderRate.compareTo(salesRate) > 0) {
			orderRateHigher = true;
		}
		return orderRateHigher;
	}
	/**
	 * Copies the newest rate instance to copyDate only when copyDate has no rates yet for the
	 * tenant and company in any branch. Returns false when rates already exist or nothing was
	 * copied.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = java.lang.Exception.class)
	@Override
	public boolean rateCopyToNextDay(LocalDate copyDate) {
		boolean result = true;
		String queryString = " SELECT count(id.instanceCode) as count " + " FROM DailyMetalRate "
				+ " WHERE  id.tenantCode=:tenantCode And id.compCode=:compCode And  id.date=:copyDate  ";

		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("copyDate", copyDate);

		// The HQL count comes back as a Long, which the cast unboxes.
		long count = (long) hqlQuery.uniqueResult();
		if (count > 0) {
			result = false;

		} else {
			result = copyRate(copyDate);
		}
		return result;
	}

	/**
	 * Copies every row of the tenant and company's highest instance code into a new instance, max
	 * plus one, dated copyDate. Example: newest instance 42 yields copies under 43. Returns false
	 * when no rates exist and rethrows any copy failure as AcmeException. Called on its own, it
	 * skips the existing-rate check of rateCopyToNextDay.
	 */
	public boolean copyRate(LocalDate copyDate) {
		boolean copyResult = false;
		int maxInstanceCode = 0;
		String userName = "";
		List<DailyMetalRate> rates = new ArrayList<>();
		String queryString = " SELECT max(id.instanceCode) as instanceCode "
				+ " FROM DailyMetalRate "
				+ " WHERE  id.tenantCode=:tenantCode And id.compCode=:compCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		// max() yields null when no rates exist yet
		Integer lastInstanceCode = (Integer) hqlQuery.uniqueResult();
		maxInstanceCode = lastInstanceCode != null ? lastInstanceCode : 0;
		if (maxInstanceCode > 0) {
			Criteria criteria = inventoryDataRepository.createCriteria(DailyMetalRate.class);
			criteria.add(Restrictions.eq("id.instanceCode", maxInstanceCode))
					.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
					.add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()));
			criteria.addOrder(Order.asc("id.itemType")).addOrder(Order.asc("id.purity"));
			rates = criteria.list();
		}
		if (!rates.isEmpty() && rates.size() > 0) {
			MasterUser loggedUser = commonDataRepository.getById(MasterUser.class,
					commonDataRepository.getTenantIdentity().getUserCode());
			if (loggedUser != null) {
				userName = loggedUser.getLogin();
			}
			try {
				LocalDate dt = dateUtility.getLocalDate();
				// The copies' time is today's date plus one day at 00:01:01, reached by a round
				// trip through the utility's formatted string; it does not depend on copyDate.
				String dateStr = dateUtility.getLocalDateFormattedString(dt.plusDays(1));
				LocalDate dateStrtTo = null;
				LocalDateTime copyDateTime = null;
				dateStrtTo = dateUtility.getLocalDateFormattedString(dateStr);
				copyDateTime = dateStrtTo.atTime(0, 1, 1);
				for (DailyMetalRate copyRate : rates) {

					DailyMetalRate copyDailyMetalRate = new DailyMetalRate();
					DailyMetalRateId copyDailyMetalRateID = new DailyMetalRateId();
					copyDailyMetalRateID.setBranchCode(copyRate.getId().getBranchCode());
					copyDailyMetalRateID.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
					// The sale rate is part of the key and is copied unchanged, so the new
					// instance starts with the same rates. Previous rates are taken from the
					// source row's previous values, not from its current ones.
					copyDailyMetalRateID.setDate(copyDate);
					copyDailyMetalRateID.setInstanceCode(maxInstanceCode + 1);
					copyDailyMetalRateID.setItemType(copyRate.getId().getItemType());
					copyDailyMetalRateID.setPurity(copyRate.getId().getPurity());
					copyDailyMetalRateID.setSaleRate(copyRate.getId().getSaleRate());
					copyDailyMetalRateID.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());

					// The branch name is left empty, and the user fields take the current user
					// rather than the source row's user.
					copyDailyMetalRate.setBranchName("");
					copyDailyMetalRate.setCriteriaValue(copyRate.getCriteriaValue());
					copyDailyMetalRate.setDescription(copyRate.getDescription());
					copyDailyMetalRate.setIsStandardPurityRate(copyRate.isIsStandardPurityRate());
					copyDailyMetalRate.setLoginSessionCode(inventoryDataRepository.getTenantIdentity().getLogCode());
					copyDailyMetalRate.setPreviousPurchaseRate(copyRate.getPreviousPurchaseRate());
					copyDailyMetalRate.setPreviousSaleRate(copyRate.getPreviousSaleRate());
					copyDailyMetalRate.setPurchaseRate(copyRate.getPurchaseRate());
					copyDailyMetalRate.setTime(copyDateTime);
					copyDailyMetalRate.setUserCode(inventoryDataRepository.getTenantIdentity().getUserCode());
					copyDailyMetalRate.setUserName(userName);
					copyDailyMetalRate.setId(copyDailyMetalRateID);

					inventoryDataRepository.saveOrUpdate(copyDailyMetalRate);
				}
				copyResult = true;
			} catch (Exception e) {
				throw new AcmeException("Rate Not Copy To Next Day. " + e);
			}
		} else {
			copyResult = false;
		}
		return copyResult;
	}

	/**
	 * Returns the standard-purity rows of one instance, with the sale rate in the column of its
	 * item type and 0 in the other two, followed by date, time, user name and branch code.
	 * Example: a gold row with sale rate 6000 reads 6000, 0, 0, then its other fields. With forSms
	 * true, the branch filter and branchCode are ignored, so every branch's rows return, ordered
	 * by item type.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public List<Object[]> getStandardRateByInstanceCode(int rateInstanceCode, int tenantCode, int compCode,
			int branchCode, boolean forSms) {
		StringBuilder hqlQueryBuilder = new StringBuilder(545);
		List<Object[]> details = new ArrayList<>();
		String branchClause = "";
		if (!forSms) {
			branchClause = " and rt.id.branchCode=:branchCode ";
		}

		hqlQueryBuilder
				.append(" select "
				+ " (case when rt.id.itemType=1 then rt.id.saleRate else 0 end) as GoldStdRate,  "
						+ " (case when rt.id.itemType=2 then rt.id.saleRate else 0 end) as SilverStdRate,  "
						+ " (case when rt.id.itemType=3 then rt.id.saleRate else 0 end) as PlatinumStdRate "
						+ "  ,rt.id.date as date, rt.time as time,rt.userName as userName,rt.id.branchCode "
						+ " as branchCode from DailyMetalRate rt  where rt.id.tenantCode=:tenantCode and rt.id.compCode=:compCode "
						+ " and rt.isStandardPurityRate=true and rt.id.instanceCode=:instanceCode ")
				.append(branchClause).append("  order by rt.id.itemType ");
		Query hqlQuery = inventoryDataRepository.createQuery(hqlQueryBuilder.toString());
		hqlQuery.setParameter("tenantCode", tenantCode);
		hqlQuery.setParameter("compCode", compCode);
		hqlQuery.setParameter("instanceCode", rateInstanceCode);
		if (!forSms) {
			hqlQuery.setParameter("branchCode", branchCode);
		}
		details = hqlQuery.list();
		if (details != null && !details.isEmpty()) {
			return details;
		}
		return details;
	}    

	/**
	 * Runs native SQL, so the table and column names must match the database schema rather than
	 * entity properties. Returns the highest instance code saved for one branch on one date, or 0
	 * when there is none.
	 */
	@Override
	public int getMaxInstanceCodeForthatday(int branchCode, LocalDate date) {
		Integer maxInstanceCode = 0;
		String hqlQueryBuilder = " SELECT MAX(instanceCode) FROM daily_metal_rate "
				+ " WHERE compCode =:compCode AND tenantCode =:tenantCode AND date =:date "
				+ " AND branchCode =:branchCode ";
		Query hqlQuery = inventoryDataRepository.createSQLQuery(hqlQueryBuilder);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("date", date);
		hqlQuery.setParameter("branchCode", branchCode);

		maxInstanceCode = (Integer) hqlQuery.uniqueResult();

		return maxInstanceCode != null ? maxInstanceCode : 0;
	}
	/**
	 * Builds a rate report for the newest instance code saved on rateDate, found across all
	 * branches. The result is a list of maps keyed by the aliases branch, rateDate, rateTime,
	 * itemType, purity, salesRate, UrdRate and isStdPurityRate. Returns null and adds "Rate Not
	 * Found For Given Date" when that date has no rates.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = java.lang.Exception.class)
	@Override
	public List<Map<String, Object>> getDailyMetalRateData(LocalDate rateDate, String brName, List<String> errorMessage) {
		List<Map<String, Object>> resultList = new ArrayList<>();
		resultList =null;
		int instanceCode =  0;
		int brCode = 0;
		Map<String, Object> map = new HashMap<>();
		String Query1 =" SELECT coalesce(MAX(id.instanceCode),0) AS instanceCode from DailyMetalRate"
				+ " where id.compCode=:compCode AND id.tenantCode=:tenantCode AND id.date=:rateDate";

		Query hqlQuery = inventoryDataRepository.createQuery(Query1);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("rateDate", rateDate);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		// The aggregate always returns one row, coalesce turns a missing max into 0, and the alias
		// transformer keys it as "instanceCode", so the lookup below finds a value.
		map= (Map<String, Object>) hqlQuery.uniqueResult();
		instanceCode =  Integer.valueOf(map.get("instanceCode").toString());
		
		if(instanceCode==0){
			errorMessage.add("Rate Not Found For Given Date");
		}else {
			// A null or empty name means all branches. A name with no match adds "Please Send
			// Proper Branch Name" but leaves brCode at 0, so the report still runs for all
			// branches.
			if(brName!=null && !brName.isEmpty()) {
				brCode = getBrCode(brName);
				if(brCode==0) {
					errorMessage.add("Please Send Proper Branch Name");
				}
			}else {
				brCode = 0;
			}
			String BrStr = "";
			// The instance code is the date's newest across all branches, so a named branch with
			// no rows in that instance gives an empty list.
			if(brCode>0) {
				BrStr = " AND a.id.branchCode =:brCode ";
			}
			StringBuilder query11 = new StringBuilder(350);
			// Branch code 0 reads 'All Branch'. The LEFT JOIN keeps rates with no matching
			// location. Purity shows as a number for gold, 'A' or 'B' for silver purity 1 or 2,
			// 'P' for platinum purity 1, and empty otherwise. Standard flag 1 reads Yes and 0
			// reads No. Rows with purity 0 or below are excluded.
			query11.append(" SELECT" + 
					"  (CASE WHEN a.id.branchCode=0 THEN 'All Branch' ELSE b.name END) AS branch,a.id.date AS rateDate," + 
					"a.time AS rateTime," + 
					"  (CASE WHEN a.id.itemType =1 THEN 'Gold' ELSE CASE WHEN a.id.itemType =2 THEN 'Silver'" + 
					"ELSE CASE WHEN a.id.itemType =3 " + 
					" THEN 'Platinum' ELSE '' END END END) AS itemType," + 
					" " + 
					" cast( CASE WHEN a.id.itemType =1 THEN a.id.purity ELSE CASE WHEN  a.id.itemType =2 " + 
					"AND a.id.purity=1.00 THEN 'A' ELSE " + 
					"  CASE WHEN a.id.itemType =2 AND a.id.purity=2.00 THEN 'B' ELSE CASE WHEN a.id.itemType=3 " + 
					"AND a.id.purity=1.00 THEN 'P' ELSE '' END END " + 
					" END END as string) AS purity,a.id.saleRate AS salesRate,a.purchaseRate AS UrdRate, " + 
					" (CASE WHEN a.isStandardPurityRate =1 THEN 'Yes' ELSE CASE WHEN a.isStandardPurityRate =0 " + 
					"THEN 'No' ELSE '' END END) AS  isStdPurityRate "
					+ " FROM DailyMetalRate a  LEFT JOIN LocationMaster b " + 
					" ON a.id.compCode=b.id.compCode AND a.id.tenantCode=b.id.tenantCode" + 
					" AND a.id.branchCode=b.id.masterCode ")
			.append(" WHERE a.id.compCode=:compCode AND a.id.tenantCode=:tenantCode AND a.id.instanceCode=:instanceCode "
					+ "AND a.id.itemType IN (1,2,3) AND a.id.purity > 0 ").append(BrStr)
			.append(" ORDER BY b.name,a.id.itemType,a.id.purity ");
			Query hqlQuery1 = inventoryDataRepository.createQuery(query11.toString());
			hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery1.setParameter("instanceCode", instanceCode);
			// The brCode parameter is bound only when its clause was appended, which keeps the
			// parameters and the query text in step.
			if (brCode > 0) {
				hqlQuery1.setParameter("brCode", brCode);
			}
			hqlQuery1.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
			resultList = hqlQuery1.list();
		}
		return resultList;
	}

	/**
	 * Resolves a location name to its master code by exact name match within the tenant and
	 * company, returning 0 when no location has that name. More than one match makes uniqueResult
	 * throw.
	 */
	public int getBrCode(String brName) {
		int branchCode = 0;
		Map<String, Object> map1 = new HashMap<>();
		String Query3 =" SELECT coalesce(id.masterCode,0) AS brCode from LocationMaster"
				+ " where id.compCode=:compCode AND id.tenantCode=:tenantCode AND name=:brName";

		Query hqlQuery3 = inventoryDataRepository.createQuery(Query3.toString());
		hqlQuery3.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery3.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery3.setParameter("brName", brName);
		hqlQuery3.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		map1= (Map<String, Object>) hqlQuery3.uniqueResult();
		if(map1!=null && !map1.isEmpty()) {
			branchCode = Integer.valueOf(map1.get("brCode").toString());
		}else {
			branchCode = 0;
		}
		return branchCode;
	}

}
