/*
 * Runs stock-taking for an inventory tenant: schedules with per-employee instances are created and
 * changed, counted rows are stored against them, and completing a schedule compares the count with
 * book stock. Queries and writes are scoped by the tenant and company codes from
 * inventoryDataRepository.getTenantIdentity(). markProcessCompleted closes one instance and, once
 * none is left open, calls markScheduleCompleted, which calls addExcDataForTypeTwo to write
 * generated rows with flag 2; reopening a schedule calls removeDataForTypeTwo to delete them
 * again. Row flags set here are 1 for a matching barcode, 2 for generated rows, 3 for a wrong or
 * unmatched row and 4 for a barcode matched without a label.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.data.model.RequestData;
import com.acme.common.data.repository.CommonDataRepository;
import com.acme.common.service.model.InventoryStockRequestViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.core.persistence.document.StockTakingDetails;
import com.acme.inventory.core.persistence.document.StockTakingSchedule;
import com.acme.inventory.core.persistence.document.StockTakingScheduleInstance;
import com.acme.inventory.data.model.StockTakingDetailsModel;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventoryservice.InventoryBarCodeModel;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean; its writing methods run under the transactionManagerForInventory manager
 * and roll back on any Exception, so the AcmeException they throw undoes the work of the current
 * transaction.
 */
@Service

public class StockTakingServiceImpl extends BaseTransactionServiceForInventory implements StockTakingService {

	/**
	 * Gives the tenant identity that scopes queries and creates the criteria, HQL queries, saves,
	 * updates and deletes of this class.
	 */
	private InventoryDataRepository inventoryDataRepository;
	/**
	 * Used only by getManagerRoleCode, to run its role query and to map each location to its
	 * branch.
	 */
	private CommonDataRepository commonDataRepository;
	/**
	 * Supplies the date-time stamped on schedules and the current date that addExcDataForTypeTwo
	 * uses as both ends of its movement window.
	 */
	private DateUtility dateUtility;
	private InventoryDetailsService inventoryDetailsService;
	/**
	 * Builds the inventory lines of a transfer document for copyInTransitDoc.
	 */
	private AutoCopyStockInventoryService autoCopyStockInventoryService;

	/**
	 * Spring injects the collaborators through this constructor.
	 */
	@Autowired
	public StockTakingServiceImpl(InventoryDataRepository inventoryDataRepository,
			CommonDataRepository commonDataRepository, DateUtility dateUtility,
			InventoryDetailsService inventoryDetailsService, AutoCopyStockInventoryService autoCopyStockInventoryService) {
		super();
		this.inventoryDataRepository = inventoryDataRepository;
		this.commonDataRepository = commonDataRepository;
		this.dateUtility = dateUtility;
		this.inventoryDetailsService = inventoryDetailsService;
		this.autoCopyStockInventoryService =  autoCopyStockInventoryService;
	}

	/**
	 * Builds a Criteria on StockTakingSchedule, left-joined to its instances under alias sti,
	 * filtered by tenant and company and by schdeuleDate within fromDate..toDate inclusive, newest
	 * first. A non-positive employeeCode returns an empty list before any query, even when
	 * showAllEmployee is set.
	 */
	@Override
	public List<StockTakingSchedule> displayScheduleData(int employeeCode, LocalDate fromDate, LocalDate toDate,
			boolean showAllEmployee, int userBranchCode) {
		if (employeeCode <= 0) {
			return new ArrayList<>();
		}
		TenantIdentity tenant = inventoryDataRepository.getTenantIdentity();
		Criteria cr = inventoryDataRepository.createCriteria(StockTakingSchedule.class);
		// The left join lets schedules without instances match when all employees are shown; when
		// filtering on sti.employeeCode, only schedules with an instance of that employee remain.
		cr.createAlias("stockTakingScheduleInstances", "sti", JoinType.LEFT_OUTER_JOIN);
		cr.add(Restrictions.eq("tenantCode", tenant.getTenantCode())).add(Restrictions.eq("compCode", tenant.getCompCode()));
		cr.add(Restrictions.between("schdeuleDate", fromDate, toDate));
		cr.addOrder(Order.desc("schdeuleDate"));
		// Without showAllEmployee only the caller's schedules are listed, and the branch filter
		// below is skipped.
		if (!showAllEmployee) {
			cr.add(Restrictions.eq("sti.employeeCode", employeeCode));
		}
		// With showAllEmployee and a branch, schedules are limited to the locationCode values that
		// getChilds returns for the branch; an empty result adds no location filter, so all
		// locations are listed.
		if (userBranchCode > 0 && showAllEmployee) {
			List<Integer> locationCodesList = null;
			locationCodesList = inventoryDataRepository.getChilds(LocationMaster.class, userBranchCode, 0);
			if (!locationCodesList.isEmpty()) {
				cr.add(Restrictions.in("locationCode", locationCodesList));
			}
		}
		// The join yields one row per instance; DISTINCT_ROOT_ENTITY folds them back in memory, so
		// a schedule with three instances appears once rather than three times.
		cr.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
		return cr.list();
	}

	/**
	 * Inserts the schedule, then each of its instances carrying the schedule's generated ownCode.
	 * Tenant, company, user and log code plus the time come from the current identity and clock,
	 * replacing what the caller sent. A null schedule returns null without a write; the instance
	 * list must be non-null, since it is iterated without a check.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public StockTakingSchedule addStockTakingSchedule(StockTakingSchedule stockTakingSchedule) {
		if (stockTakingSchedule == null) {
			return null;
		}
		StockTakingSchedule stockTakingScheduleTracking;
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		stockTakingSchedule.setTenantCode(tenantIdentity.getTenantCode());
		stockTakingSchedule.setCompCode(tenantIdentity.getCompCode());
		stockTakingSchedule.setUserCode(tenantIdentity.getUserCode());
		stockTakingSchedule.setLogCode(tenantIdentity.getLogCode());
		stockTakingSchedule.setTime(dateUtility.getLocalDateTime());
		try {
			// The schedule is saved first because its ownCode becomes scheduleCode of every
			// instance below. HibernateException is wrapped in AcmeException, and as the method
			// rolls back on any Exception, a failing instance also undoes the schedule insert.
			stockTakingScheduleTracking = (StockTakingSchedule) inventoryDataRepository.save(stockTakingSchedule);
		} catch (HibernateException ex) {
			throw new AcmeException("Stock Taking Schedule Can Not Save " + ex);
		}
		if (stockTakingScheduleTracking != null) {
			List<StockTakingScheduleInstance> scheduleInstances = stockTakingSchedule.getStockTakingScheduleInstances();
			// Instances are read from the argument, not from the returned object, and each is
			// saved as a new row.
			for (StockTakingScheduleInstance scheduleInstance : scheduleInstances) {
				scheduleInstance.setScheduleCode(stockTakingScheduleTracking.getOwnCode());
				try {
					inventoryDataRepository.save(scheduleInstance);
				} catch (HibernateException ex) {
					throw new AcmeException("Schedule Instance Can Not Save " + ex);
				}
			}
		}
		return stockTakingScheduleTracking;
	}

	/**
	 * Same stamping as addStockTakingSchedule, then the schedule row is updated and its instances
	 * are saved or updated one by one. Instances no longer in the list are left in place; removing
	 * them goes through deleteScheduleInstance.
	 */
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	@Override
	public StockTakingSchedule updateStockTakingSchedule(StockTakingSchedule stockTakingSchedule) {
		if (stockTakingSchedule == null) {
			return null;
		}
		StockTakingSchedule stockTakingScheduleTracking;
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		stockTakingSchedule.setTenantCode(tenantIdentity.getTenantCode());
		stockTakingSchedule.setCompCode(tenantIdentity.getCompCode());
		stockTakingSchedule.setUserCode(tenantIdentity.getUserCode());
		stockTakingSchedule.setLogCode(tenantIdentity.getLogCode());
		stockTakingSchedule.setTime(dateUtility.getLocalDateTime());
		try {
			stockTakingScheduleTracking = (StockTakingSchedule) inventoryDataRepository.update(stockTakingSchedule);
		} catch (HibernateException ex) {
			throw new AcmeException("Stock Taking Schedule Can Not Update " + ex);
		}
		if (stockTakingScheduleTracking != null) {
			List<StockTakingScheduleInstance> scheduleInstances = stockTakingSchedule.getStockTakingScheduleInstances();
			for (StockTakingScheduleInstance scheduleInstance : scheduleInstances) {
				// Every instance is pointed at the schedule's ownCode, so a new instance belongs
				// to this schedule before it is saved.
				scheduleInstance.setScheduleCode(stockTakingScheduleTracking.getOwnCode());
				// New instances have no code yet and are saved; existing ones are updated
				if (scheduleInstance.getInstanceCode() == 0) {
					try {
						inventoryDataRepository.save(scheduleInstance);
					} catch (HibernateException ex) {
						throw new AcmeException("Schedule Instance Can Not Save " + ex);
					}
				} else {
					try {
						inventoryDataRepository.update(scheduleInstance);
					} catch (HibernateException ex) {
						throw new AcmeException("Schedule Instance Can Not Update " + ex);
					}
				}
			}
		}
		
		return stockTakingScheduleTracking;
	}

	/**
	 * Deletes the stored schedule of that ownCode (a bare object fails Hibernate's not-null check
	 * on delete). Any failure, an unknown ownCode included, is wrapped in AcmeException.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void deleteStockTakingSchedule(Long ownCode) {
		StockTakingSchedule stockTakingSchedule = new StockTakingSchedule();
		stockTakingSchedule.setOwnCode(ownCode);
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		stockTakingSchedule.setTenantCode(tenantIdentity.getTenantCode());
		stockTakingSchedule.setCompCode(tenantIdentity.getCompCode());
		try {
			inventoryDataRepository.delete(inventoryDataRepository.getById(StockTakingSchedule.class, stockTakingSchedule.getOwnCode()));
		} catch (Exception ex) {
			throw new AcmeException("Reocrd Can't Deleted :", ex);
		}
	}

	/**
	 * Flips cancelFlag with one HQL bulk update: true cancels the schedule, false restores it. The
	 * update is scoped by ownCode, company and tenant, so a code of another tenant matches no row
	 * and nothing fails. As a bulk statement it does not refresh copies already loaded in the
	 * session, and the instances are not changed.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void cancelStockTakingSchedule(Long ownCode, boolean cancelRestoreFlag) {
		StockTakingSchedule stockTakingSchedule = new StockTakingSchedule();
		stockTakingSchedule.setOwnCode(ownCode);

		try {
			String sqlQuery = " update  StockTakingSchedule set cancelFlag =:cancelFlag "
					+ " where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode";
			Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery.toString());
			hqlQuery.setParameter("ownCode", stockTakingSchedule.getOwnCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			if(cancelRestoreFlag) {
				hqlQuery.setParameter("cancelFlag", true);
			}else {
				hqlQuery.setParameter("cancelFlag", false);
			}
			hqlQuery.executeUpdate();
		} catch (Exception ex) {
			throw new AcmeException("Reocrd Can't Cancelled :", ex);
		}
	}
	
	/**
	 * Stores one counted row after stamping tenant and company; unlike the schedule methods it
	 * sets no user, log code or time. Null input returns null without a write.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public StockTakingDetails addStockDetails(StockTakingDetails stockTakingDetails) {
		if (stockTakingDetails == null) {
			return null;
		}
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		stockTakingDetails.setTenantCode(tenantIdentity.getTenantCode());
		stockTakingDetails.setCompCode(tenantIdentity.getCompCode());
		try {
			stockTakingDetails = (StockTakingDetails) inventoryDataRepository.save(stockTakingDetails);
		} catch (HibernateException ex) {
			throw new AcmeException("Stock Taking Data Can Not Save " + ex);
		}
		return stockTakingDetails;
	}

	/**
	 * Removes the listed instances with one HQL delete. The subquery keeps the delete to instances
	 * whose schedule belongs to the current tenant and company, so codes of other tenants are
	 * ignored; counted rows of those instances are not deleted by this statement.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void deleteScheduleInstance(List<Long> instOwnCode) {
		StockTakingScheduleInstance stockTakingScheduleInstance = new StockTakingScheduleInstance();
		try {
			String sqlString = "DELETE FROM StockTakingScheduleInstance WHERE instanceCode IN(:instOwnCode)"
					+ " AND scheduleCode IN (SELECT s.ownCode FROM StockTakingSchedule s"
					+ " WHERE s.compCode =:compCode AND s.tenantCode =:tenantCode)";
				Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());
				hqlQuery.setParameterList("instOwnCode", instOwnCode);
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.executeUpdate();

				inventoryDataRepository.delete(stockTakingScheduleInstance);
		} catch (Exception ex) {
			throw new AcmeException("Reocrd Can't Deleted :", ex);
		}
	}

	/**
	 * Lists counted rows as StockTakingDetailsModel from HQL built out of optional clauses, with
	 * item, category and location names from left joins, so rows with a code of 0 keep null names.
	 * A non-positive scheduleCode returns an empty list even in requestType mode, where
	 * scheduleCode is otherwise not used.
	 */
	@Override
	public List<StockTakingDetailsModel> displayStockDetailsData(long scheduleCode, long instanceCode, boolean forExcReport, int itemCode, LocalDate fromDate, boolean requestType) {
		if (scheduleCode <= 0) {
			return new ArrayList<>();
		}
		List<StockTakingDetailsModel> stockTakingDetailsModels = new ArrayList<>();
		String excReportFilter = "";
		String orderByClause = "";
		String itemClause = "";
		String joinClause = "";
		String ScheduleClause = "";
		
		// forExcReport drops flag 1 rows (matching barcodes) and orders by flag, leaving
		// exceptions and wrong barcodes; the normal view drops flag 2, the rows
		// addExcDataForTypeTwo generates.
		if (forExcReport) {
			excReportFilter = " And a.flag != 1";
			orderByClause = " ORDER BY a.flag ";
		} else {
			excReportFilter = " And a.flag != 2";
			orderByClause = "";
		}

		// requestType switches from one schedule to every completed schedule dated fromDate: the
		// inner join keeps only rows of such schedules, and scheduleCode is no longer filtered.
		if (requestType) {
			joinClause = " JOIN StockTakingSchedule s "
					+ " ON a.compCode = s.compCode AND a.tenantCode = s.tenantCode "
					+ "AND s.schdeuleDate =:fromDate AND s.ownCode = a.scheduleCode AND s.isCompleteFlag = 1";
			if(itemCode == 0) {
			itemClause = "";
			}else {
				// The item filter is appended right after the join clause, so it becomes part of
				// that join's ON condition; with the inner join it still drops rows of other
				// items.
				itemClause = " AND a.itemCode =:itemCode";
			}
			ScheduleClause = " ";
		} else {
			itemClause = "";
			joinClause = "";
			ScheduleClause = " AND a.scheduleCode =:scheduleCode ";
		}

		StringBuilder sqlString = new StringBuilder(1800);
		sqlString.append(" SELECT a.barCode AS barCode, a.itemCode AS itemCode,b.name AS itemName, "
				+ "a.categoryCode AS categoryCode, c.name AS categoryName , a.locationCode AS locationCode,"
				+ "l.name AS locationName, a.qtyInPacking AS pieces, a.qtyInUnitGross AS grossWt, "
				+ "a.qtyInUnitNet AS netWt, a.clubbedItemQtyInUnit AS stoneWt, a.labourCharges AS labourCharges,a.labelCount AS labelCount, a.ownCode AS ownCode, "
				+ "a.scheduleCode AS scheduleOwnCode, a.instanceCode AS instanceOwnCode ,a.flag AS statusFlag, a.batchCode AS batchCode,a.rate As rate "
				+ " ,a.qtyInUnitFine as fineWt "
				+ " ,a.labelNo as labelNo,a.weighingWt as weighingWt "
				+ " ,a.lotNo as lotNo "
				+ " FROM StockTakingDetails AS a "
				+ " left outer join ItemMaster AS  b ON a.compCode = b.id.compCode And b.id.tenantCode = a.tenantCode "
				+ " AND b.id.masterCode = a.itemCode "
				+ " left outer join CategoryMaster AS  c ON c.id.masterCode =  a.categoryCode and  c.id.compCode = a.compCode and c.id.tenantCode =  a.tenantCode "
				+ " left outer join LocationMaster AS  l ON a.compCode = l.id.compCode And l.id.tenantCode = a.tenantCode "
				+ " AND l.id.masterCode = a.locationCode ")
				.append(joinClause)
				.append(itemClause)
				.append(" WHERE "
						+ " a.compCode =:compCode "
						+ " AND a.tenantCode =:tenantCode ")
				.append(ScheduleClause).append(excReportFilter);

		// instanceCode 0 or less leaves the instance unfiltered, which is the only way the
		// generated rows, stored with instanceCode 0, can appear in the exception report.
		if (instanceCode > 0) {
			sqlString.append("AND a.instanceCode =:instanceCode");
		}
		sqlString.append(orderByClause);
		// Parameters are bound under the same conditions that added their placeholders, since
		// Hibernate rejects binding a name absent from the query and fails on one left unbound.
		Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		if (instanceCode > 0) {
			hqlQuery.setParameter("instanceCode", instanceCode);
		}
		if (requestType) {
			hqlQuery.setParameter("fromDate", fromDate);
			if(itemCode != 0) {
				hqlQuery.setParameter("itemCode", itemCode);
			}
		} else {
			hqlQuery.setParameter("scheduleCode", scheduleCode);
		}
		// aliasToBean fills StockTakingDetailsModel by alias, so every alias in the select must
		// match a property of the model, e.g. statusFlag for a.flag.
		hqlQuery.setResultTransformer(Transformers.aliasToBean(StockTakingDetailsModel.class));
		// An empty result leaves the empty list created above as the return value.
		if (!hqlQuery.list().isEmpty()) {
			stockTakingDetailsModels = hqlQuery.list();
		}
		return stockTakingDetailsModels;
	}

	/**
	 * Updates one counted row after stamping tenant and company over the caller's values; null
	 * returns null. A HibernateException is rethrown as AcmeException and the transaction rolls
	 * back.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public StockTakingDetails updateStockDetails(StockTakingDetails stockTakingDetails) {
		if (stockTakingDetails == null) {
			return null;
		}
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		stockTakingDetails.setTenantCode(tenantIdentity.getTenantCode());
		stockTakingDetails.setCompCode(tenantIdentity.getCompCode());
		try {
			stockTakingDetails = (StockTakingDetails) inventoryDataRepository.update(stockTakingDetails);
		} catch (HibernateException ex) {
			throw new AcmeException("Stock Taking Schedule Can Not Update " + ex);
		}

		return stockTakingDetails;
	}

	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void deleteStockDetails(Long ownCode) {
		StockTakingDetails stockTakingDetails = new StockTakingDetails();
		stockTakingDetails.setOwnCode(ownCode);
		TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
		stockTakingDetails.setTenantCode(tenantIdentity.getTenantCode());
		stockTakingDetails.setCompCode(tenantIdentity.getCompCode());
		try {
			inventoryDataRepository.delete(inventoryDataRepository.getById(StockTakingDetails.class, stockTakingDetails.getOwnCode()));
		} catch (Exception ex) {
			throw new AcmeException("Reocrd Can't Deleted :", ex);
		}
	}

	/**
	 * Reports whether the schedule has any counted row by counting distinct ownCode values. With
	 * instanceCode above 0 only that instance counts: for a schedule with 5 rows, 2 of them in
	 * instance 7, instance 7 gives true and instance 8 false, while instance 0 looks at all 5,
	 * generated rows included.
	 */
	@Override
	public boolean stockDetilasPresent(long scheduleCode, long instanceCode) { 
		boolean stockPresent = false;
		StringBuilder sqlString = new StringBuilder();
		sqlString.append(" SELECT COUNT(DISTINCT ownCode) AS colCount "
				+ " FROM StockTakingDetails"
				+ " WHERE compCode =:compCode "
				+ " AND tenantCode =:tenantCode "
				+ " AND scheduleCode =:scheduleCode ");
		if (instanceCode > 0) {
			sqlString.append("AND instanceCode =:instanceCode");
		}
		Query hqlQuery = inventoryDataRepository.createQuery(sqlString.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("scheduleCode", scheduleCode);
		if (instanceCode > 0) {
			hqlQuery.setParameter("instanceCode", instanceCode);
		}
		// COUNT in HQL yields a Long, unboxed here; it is 0 rather than null when no row matches.
		long result = (long) hqlQuery.uniqueResult();
		if (result != 0) {
			stockPresent = true;
		} else {
			stockPresent = false;
		}
		return stockPresent;
	}

	/**
	 * Sums the balance quantities of InventoryBatchstock rows with this barcode for the tenant and
	 * returns them as alias-keyed maps. colCount is the number of distinct batch-stock rows found,
	 * and entityMapper reads a colCount above 0 as stock existing for the barcode; item and
	 * category names come from left joins.
	 */
	@Override
	public List<Map<String, Object>> checkBarCodeStatus(String barCode) {
		String sqlString = " SELECT COUNT(DISTINCT a.ownCode) AS colCount "
				+ " ,SUM(a.balQtyInPacking) AS pieces "
				+ " , SUM(a.balQtyInUnitGross)  AS grossWt "
				+ " , SUM(a.balQtyInUnitNet) AS netWt "
				+ "  , SUM(a.balQtyInUnitFine) AS fineWt "
				+ ", sum(a.clubbedItemQtyInUnit) As stoneWt"
				+ " , a.itemCode AS itemCode "
				+ " , a.categoryCode AS categoryCode "
				+ " , b.name AS itemName  , c.name AS categoryName ,a.labelNo AS labelNo"
				+ " FROM InventoryBatchstock AS a "
				+ " left outer join ItemMaster AS  b ON a.compCode = b.id.compCode And b.id.tenantCode = a.tenantCode "
				+ " AND b.id.masterCode = a.itemCode "
				+ " left outer join CategoryMaster AS  c ON c.id.masterCode =  a.categoryCode and  c.id.compCode = a.compCode and c.id.tenantCode =  a.tenantCode "
				
				+ " WHERE a.compCode =:compCode "
				+ " AND a.tenantCode =:tenantCode "
				+ " AND a.barCode =:barCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(sqlString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("barCode", barCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		return hqlQuery.list();
	}

	/**
	 * Marks one instance complete, then counts the schedule's instances still open; when that
	 * count is 0 the schedule itself is marked complete, which also generates its exception rows
	 * through addExcDataForTypeTwo with itemCode. The direct call runs inside this method's
	 * transaction, so a failure while generating rows rolls back the instance update as well.
	 */
	@Override
		@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
		public void markProcessCompleted(long scheduleCode,long instanceCode,List<Integer> itemCode) {
			StockTakingScheduleInstance stockTakingScheduleInstance = new StockTakingScheduleInstance();
			stockTakingScheduleInstance.setInstanceCode(instanceCode);
			stockTakingScheduleInstance.setScheduleCode(scheduleCode);

			try {
				// The subquery limits the update to instances whose schedule belongs to the
				// current tenant and company; an unknown instance matches no row and raises no
				// error.
				String sqlQuery = " update  StockTakingScheduleInstance set isCompleteFlag =:isCompleteFlag " 
						+ " where instanceCode =:instanceCode And scheduleCode =:scheduleCode "
						+ " And scheduleCode IN (SELECT s.ownCode FROM StockTakingSchedule s"
						+ " WHERE s.compCode =:compCode AND s.tenantCode =:tenantCode) ";
				Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery);
				hqlQuery.setParameter("instanceCode", stockTakingScheduleInstance.getInstanceCode());
				hqlQuery.setParameter("scheduleCode", stockTakingScheduleInstance.getScheduleCode());
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("isCompleteFlag",true);
				hqlQuery.executeUpdate();
				
					// The schedule is completed once none of its instances is left open
					String sqlQry = " SELECT COUNT(DISTINCT instanceCode)"
							+ " FROM StockTakingScheduleInstance "
							+ " WHERE scheduleCode =:scheduleCode AND isCompleteFlag =:isCompleteFlag ";
					Query hqlQry = inventoryDataRepository.createQuery(sqlQry);
					hqlQry.setParameter("scheduleCode", stockTakingScheduleInstance.getScheduleCode());
					hqlQry.setParameter("isCompleteFlag", false);
					
					// Example: instances 1, 2 and 3 where 1 and 2 are already complete; completing
					// 3 leaves a count of 0 and completes the schedule, whereas completing 2 while
					// 3 is open leaves 1 and stops here.
					long result = (long) hqlQry.uniqueResult();
					if(result == 0) {
						markScheduleCompleted(stockTakingScheduleInstance.getScheduleCode(),true,itemCode);
					}
			} catch (Exception ex) {
				throw new AcmeException("Process Can Not Completed :", ex);
			}
		}
	
	/**
	 * Sets the schedule's isCompleteFlag and then adjusts generated rows: completing calls
	 * addExcDataForTypeTwo, reopening calls removeDataForTypeTwo to delete the flag 2 rows.
	 * Reopening also raises scheduleUnMarkCount by one and resets reportViewed to false, e.g. a
	 * stored count of 2 becomes 3.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void markScheduleCompleted(long scheduleCode,boolean isCompleteFlag,List<Integer> itemCodeList) {
	StockTakingSchedule stockTakingSchedule = new StockTakingSchedule();
	stockTakingSchedule.setOwnCode(scheduleCode);
	String countClause =null;
	int scheduleUnMarkCount = 0;
	if(!isCompleteFlag) {
		 String queryString = " Select scheduleUnMarkCount  As scheduleUnMarkCount"
		 		+ " From StockTakingSchedule " 	
		 		+ " Where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode";
		 Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
		 hqlQuery.setParameter("ownCode", stockTakingSchedule.getOwnCode());
		 hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		 hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		 // This read runs outside the try, so an unknown schedule fails here without the
		 // AcmeException wrapping; the cast needs a non-null Integer value.
		 scheduleUnMarkCount = (int) hqlQuery.uniqueResult();
		 scheduleUnMarkCount++;
		 // The extra SET terms exist only when reopening, and their parameters are bound below
		 // under the same condition.
		 countClause = " , scheduleUnMarkCount = :scheduleUnMarkCount , reportViewed = :reportViewed ";
	}else {
		countClause = "";
	}
		try {
			StringBuilder sqlQuery = new StringBuilder(250);
			sqlQuery.append(" update  StockTakingSchedule set isCompleteFlag =:isCompleteFlag ")
			.append(countClause)
					.append(" where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode ");
			Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery.toString());
			hqlQuery.setParameter("ownCode", stockTakingSchedule.getOwnCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("isCompleteFlag", isCompleteFlag);
			
			if(!isCompleteFlag) {
				hqlQuery.setParameter("reportViewed", false);
				hqlQuery.setParameter("scheduleUnMarkCount", scheduleUnMarkCount);
			}
			// Generated rows are built after the flag is written and in the same transaction, so a
			// failure while generating them also rolls back the flag.
			hqlQuery.executeUpdate();
			if(isCompleteFlag) {
				addExcDataForTypeTwo(stockTakingSchedule.getOwnCode(),itemCodeList);
			}else {
				removeDataForTypeTwo(stockTakingSchedule.getOwnCode());
			}
		} catch (Exception ex) {
			throw new AcmeException("Schedule Can Not Completed :", ex);
		}
	}
	
	/**
	 * Stores whether the schedule's exception report was viewed; reopening through
	 * markScheduleCompleted sets it back to false. A code outside the tenant updates no row.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void markExceptionReportView(Long scheduleCode,boolean isReportView) {
		StockTakingSchedule stockTakingSchedule = new StockTakingSchedule();
		stockTakingSchedule.setOwnCode(scheduleCode);
			try {
				String sqlQuery = " update  StockTakingSchedule set reportViewed =:isReportView "
						+ " where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode ";
				Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery);
				hqlQuery.setParameter("ownCode", stockTakingSchedule.getOwnCode());
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("isReportView",isReportView);
				hqlQuery.executeUpdate();
			} catch (Exception ex) {
				throw new AcmeException("Exception Report Can Not Mark AS Viewed :", ex);
			}
	}
	
	/**
	 * Adds one to the schedule's timeExtendCount with a read followed by an update, e.g. 0 becomes
	 * 1. The read is outside the try, so an unknown schedule fails there without the AcmeException
	 * wrapping, and the value must be a non-null Integer for the cast.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
	public void updateTimeExtandCount(Long scheduleCode) {
		StockTakingSchedule stockTakingSchedule = new StockTakingSchedule();
		stockTakingSchedule.setOwnCode(scheduleCode);
		int  timeExtendCount = 0;
		 String queryString = " Select timeExtendCount  As timeExtendCount"
			 		+ " From StockTakingSchedule " 	
			 		+ " Where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode";
			 Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			 hqlQuery.setParameter("ownCode", stockTakingSchedule.getOwnCode());
			 hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			 hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			 timeExtendCount = (int) hqlQuery.uniqueResult();
			 timeExtendCount++;
			try {
			String	sqlQuery = " update  StockTakingSchedule set timeExtendCount =:timeExtendCount "
						+" where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode ";
				Query hqlQueryForUpdate = inventoryDataRepository.createQuery(sqlQuery);
				hqlQueryForUpdate.setParameter("ownCode", stockTakingSchedule.getOwnCode());
				hqlQueryForUpdate.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQueryForUpdate.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQueryForUpdate.setParameter("timeExtendCount",timeExtendCount);
				hqlQueryForUpdate.executeUpdate();
			} catch (Exception ex) {
				throw new AcmeException("Time Extend Count Can Not Updated :", ex);
			}
	}
	/**
	 * Copies the five opening values from openingitemList into each row of itemList whose key1,
	 * key2 and key3 values match as text ignoring case, and returns the same itemList, changed in
	 * place. A row with no match gets 0.0 for all five; each non-matching entry seen before the
	 * match writes zeros that the match then overwrites. When openingitemList is empty no opening
	 * keys are added at all, and every compared key must be non-null in both lists.
	 */
	public List<Map<String, Object>> addOpeningBalancesToList(List<Map<String, Object>> itemList,List<Map<String, Object>> openingitemList,String key1, String key2, String key3) 
	{
			for (Map<String, Object> map : itemList) {
				for (Map<String, Object> map1 : openingitemList) {
					// Keys are compared through toString, so an Integer 7 in one map matches a
					// Long 7 in the other.
					if (map1.get(key1).toString().equalsIgnoreCase(map.get(key1).toString())
							&& map1.get(key2).toString().equalsIgnoreCase(map.get(key2).toString())
							&& map1.get(key3).toString().equalsIgnoreCase(map.get(key3).toString())) {
						map.put("openingpcs", map1.get("openingpcs"));
						map.put("openinglabel", map1.get("openinglabel"));
						map.put("openinggrosswt", map1.get("openinggrosswt"));
						map.put("openingnetwt", map1.get("openingnetwt"));
						map.put("openingFineWt", map1.get("openingFineWt"));
						break;
					} else {
						map.put("openingpcs", 0.0);
						map.put("openinglabel", 0.0);
						map.put("openinggrosswt", 0.0);
						map.put("openingnetwt", 0.0);
						map.put("openingFineWt", 0.0);
					}
				}
			}
			return itemList;
		}

		/**
		 * Adds closing figures to each row as opening plus inward minus outward for pieces, gross,
		 * net, labels and fine weight, e.g. opening 5, inward 3 and outward 2 give closingpcs 6.0.
		 * Values are parsed from their text, so any Number type works, but all fifteen input keys
		 * must be present and non-null. A null list throws AcmeException; the list is changed in
		 * place and returned.
		 */
		public List<Map<String, Object>> calculateClosingandPutInMainList(List<Map<String, Object>> mainList) {

			if (mainList == null) {
				throw new AcmeException(" Expected data not found ");
			}

			for (Map<String, Object> map : mainList) {
				double openingPcs = Double.parseDouble(map.get("openingpcs").toString());
				double inwardpcs = Double.parseDouble(map.get("inwardpcs").toString());
				double outwardpcs = Double.parseDouble(map.get("outwardpcs").toString());
				double closingpcs = openingPcs + inwardpcs - outwardpcs;
				map.put("closingpcs", closingpcs);

				double openinggrosswt = Double.parseDouble(map.get("openinggrosswt").toString());
				double inwardgrosswt = Double.parseDouble(map.get("inwardgrosswt").toString());
				double outwardgrosswt = Double.parseDouble(map.get("outwardgrosswt").toString());
				double closinggrosswt = openinggrosswt + inwardgrosswt - outwardgrosswt;
				map.put("closinggrosswt", closinggrosswt);

				double openingnetwt = Double.parseDouble(map.get("openingnetwt").toString());
				double inwardnetwt = Double.parseDouble(map.get("inwardnetwt").toString());
				double outwardnetwt = Double.parseDouble(map.get("outwardnetwt").toString());
				double closingnetwt = openingnetwt + inwardnetwt - outwardnetwt;
				map.put("closingnetwt", closingnetwt);

				double openinglabel = Double.parseDouble(map.get("openinglabel").toString());
				double inwardlabel = Double.parseDouble(map.get("inwardlabel").toString());
				double outwardlabel = Double.parseDouble(map.get("outwardlabel").toString());
				double closinglabel = openinglabel + inwardlabel - outwardlabel;
				map.put("closinglabel", closinglabel);

				double openingFineWt = Double.parseDouble(map.get("openingFineWt").toString());
				double inwardUnitInFine = Double.parseDouble(map.get("inwardUnitInFine").toString());
				double outwardUnitInFine = Double.parseDouble(map.get("outwardUnitInFine").toString());
				double closingFineWt = openingFineWt + inwardUnitInFine - outwardUnitInFine;
				map.put("closingFineWt", closingFineWt);

			}
			return mainList;
		}
		
		/**
		 * Deletes the schedule's generated rows (flag 2) with one HQL statement; it is called when
		 * a schedule is reopened, and counted rows of every other flag stay.
		 */
		@Override
		@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
		public void removeDataForTypeTwo(long scheduleCode) {
			StockTakingSchedule stockTakingSchedule = new StockTakingSchedule();
			stockTakingSchedule.setOwnCode(scheduleCode);
			try {
				String sqlQuery = " DELETE From  StockTakingDetails "
						+" where tenantCode =:tenantCode  And compCode =:compCode And scheduleCode =:scheduleCode And flag = 2 ";
				Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery.toString());
				hqlQuery.setParameter("scheduleCode", stockTakingSchedule.getOwnCode());
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.executeUpdate();
			} catch (Exception ex) {
				throw new AcmeException("Exception Data Can Not Deleted :", ex);
			}
		}
		
		/**
		 * Writes generated exception rows (flag 2, instanceCode 0) for a completed schedule. The
		 * schedule's own settings decide the scope. subLocation 1 widens locationCode to the codes
		 * getChilds returns for it. stockFor 1 filters on the schedule's item, 2 on item and
		 * category, and 3 on the item groups getChilds returns for groupCode. Type 1 compares
		 * counted rows with item-wise stock, and any other type lists labelled batch-stock
		 * barcodes in scope. Only rows with no stockDetailBarCode are saved, and barcode rows also
		 * need a non-blank barCode.
		 */
		@Override
		@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class,readOnly = false)
		public void addExcDataForTypeTwo(long scheduleCode,List<Integer> itemCodeList) {
		// These defaults are what the queries use when no schedule row is found: location code 0,
		// no item or category filter, and type 0, which takes the barcode branch.
		int itemCode = 0;
		int	locationCode= 0;
		byte	subLocation = 0;
		byte	type	= 0;
		byte	stockFor = 0;
		int	categoryCode = 0;
		int	groupCode	= 0;
		 // Filled only when subLocation is 1; the location bindings below use it under the same
		 // condition.
		 List<Integer> locationCodesList = null ;
         String locationFilterClause = "";
         String groupFilterClause = "";
         String itemFilterClause = "";
         String categoryFilterClause = "";
         String locationFilterClauseForOpe = "";
         String groupClauseOpening = "";
         String categoryClauseOpening = "";
         String itemclauseOpening = "";
         String groupFilter = "";
         List<Integer> groupList =null;
         String categoryGroupClause = "";
         String categoryGroupClauseOpe = "";
         byte valueCalcMethod =0;
         byte rateCalMethod =0;
         byte allItemException = 0;
		 // Reads the schedule's scope settings; each cast expects the column's mapped type,
		 // Integer or Byte, with a non-null value.
		 String sqlQry = " SELECT itemCode AS itemCode,locationCode AS locationCode, "
				+ "subLocation AS subLocation,type As type , stockFor AS stockFor , "
				+ "categoryCode As categoryCode,groupCode AS groupCode ,allItemException As allItemException FROM StockTakingSchedule "
				+ "where ownCode =:ownCode And compCode =:compCode And tenantCode =:tenantCode ";
				Query hqlQry = inventoryDataRepository.createQuery(sqlQry);
				hqlQry.setParameter("ownCode", scheduleCode);
				hqlQry.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQry.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQry.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
				List<Map<String, Object>> scheduleData = hqlQry.list();
				for (Map<String, Object> scheduleDataList : scheduleData) {
					itemCode = (int) scheduleDataList.get("itemCode");
					locationCode = (int) scheduleDataList.get("locationCode");
					subLocation = (byte) scheduleDataList.get("subLocation");
					type = (byte) scheduleDataList.get("type");
					stockFor = (byte) scheduleDataList.get("stockFor");
					categoryCode = (int) scheduleDataList.get("categoryCode");
					groupCode = (int) scheduleDataList.get("groupCode");
					allItemException = (byte) scheduleDataList.get("allItemException");
				}
				// The Ope variants address the same column through ItemDailyBalance's composite
				// id, hence i.id.locationCode.
				if(subLocation == 1) {
					locationCodesList =	inventoryDataRepository.getChilds(LocationMaster.class, locationCode, 0);
					locationFilterClause = " AND i.locationCode In (:locationCodesList)";
					locationFilterClauseForOpe = " AND i.id.locationCode In (:locationCodesList)";
				}else {
					locationFilterClause = " AND i.locationCode =:locationCode ";
					locationFilterClauseForOpe = " AND i.id.locationCode =:locationCode ";
				}
				// Each stockFor case fills both the movement clauses and the i.id forms for the
				// opening query; stockFor 1 and 3 group the type 1 sums by category, while 2 pins
				// one item and category and adds no grouping.
				if(stockFor == 1) {
				itemFilterClause = " and i.itemCode=:itemCode ";
				groupFilterClause = "";
				categoryFilterClause = "";
				categoryGroupClause = " Group By i.categoryCode";
				categoryGroupClauseOpe = " Group By i.id.categoryCode";
				itemclauseOpening = " and i.id.itemCode=:itemCode ";
				categoryClauseOpening = "";
				groupFilter = "";
				}else if(stockFor == 2) {
				itemFilterClause = " and i.itemCode=:itemCode ";
				categoryFilterClause = " and i.categoryCode=:categoryCode ";
				groupFilterClause = "";
				categoryGroupClause = "";
				categoryGroupClauseOpe = "";
				itemclauseOpening = " and i.id.itemCode=:itemCode ";
				categoryClauseOpening = " and i.id.categoryCode=:categoryCode ";
				groupFilter = "";

				}else if(stockFor == 3) {
					// groupFilterClause uses alias p, the ItemMaster join of the barcode query,
					// and is set only for allItemException 1; groupFilter below uses alias b and
					// applies to the type 1 queries whatever allItemException is.
					if(allItemException == 1) {
						groupList = new ArrayList<>();
						groupList =	inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
						groupFilterClause = " and p.groupCode IN(:groupList) ";
					}else {
						groupFilterClause = "";
					}
				itemFilterClause = ""; 
				categoryFilterClause = "";
				categoryGroupClause = " Group By i.categoryCode ";
				categoryGroupClauseOpe = " Group By i.id.categoryCode ";
				itemclauseOpening = "";
				categoryClauseOpening = "";
				groupList = new ArrayList<>();
				// The group codes under groupCode feed groupFilter and, for allItemException 1,
				// groupFilterClause as well.
				groupList =	inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
				groupFilter = " and b.groupCode in (:groupList)";
				}
				try {
					List<Map<String, Object>> barCodeList = new ArrayList<>();
					List<Map<String, Object>> valueCalcList = new ArrayList<>();
					// Both ends are today's date, so opening balances cover every daily balance
					// before today and inward and outward cover only documents dated today;
					// closing is book stock including today's movements.
					LocalDate fromDate = dateUtility.getLocalDate();
					LocalDate toDate = dateUtility.getLocalDate();
					// Type 1 compares quantities item-wise: book closing stock is worked out per
					// item and category and set against each counted row.
					if(type == 1) {
						// Opening per item, location and category is the sum of inward minus
						// outward over daily balances dated before fromDate, for pieces, labels,
						// gross, net and fine weight; items with stockMaintainanceMethod 3 are
						// left out. Example: 10 pieces in and 4 out on earlier days give
						// openingpcs 6.
						StringBuilder queryStringForOpeningBalCal = new StringBuilder(2000)
								.append(" select  COALESCE(i.id.itemCode,0) as itemCode, COALESCE(i.id.locationCode,0) as locationCode,  COALESCE(i.id.categoryCode,0) as categoryCode "
								+ ", COALESCE( SUM((CASE WHEN  i.id.balDate<:fromDate THEN  inQtyInPacking ELSE 0 END) -  (CASE WHEN   i.id.balDate<:fromDate THEN  outQtyInPacking ELSE 0 END)),0) AS openingpcs,   COALESCE(SUM((CASE WHEN  i.id.balDate<:fromDate  THEN inQtyInLabels ELSE 0.000 END) -  (CASE  WHEN  i.id.balDate<:fromDate  THEN  outQtyInLabels ELSE 0.000 END)),0) AS openinglabel,  COALESCE(SUM((CASE WHEN i.id.balDate<:fromDate  THEN   inQtyInUnitGross ELSE 0.000 END) - (CASE  WHEN i.id.balDate<:fromDate  THEN  outQtyInUnitGross ELSE 0.000 END)),0) AS openinggrosswt,  COALESCE(SUM((CASE WHEN i.id.balDate<:fromDate  THEN  inQtyInUnitNet ELSE 0.000 END) - (CASE  WHEN i.id.balDate<:fromDate  THEN  outQtyInUnitNet ELSE 0.000 END)),0) AS  openingnetwt "
								+ ", COALESCE(SUM((CASE WHEN i.id.balDate<:fromDate  THEN  inQtyInUnitFine ELSE 0.000 END) - (CASE  WHEN i.id.balDate<:fromDate  THEN  outQtyInUnitFine ELSE 0.000 END)),0) AS  openingFineWt "
								+ " From ItemDailyBalance i JOIN ItemMaster b ON i.id.compCode = b.id.compCode AND i.id.tenantCode = b.id.tenantCode AND b.id.masterCode = i.id.itemCode ")
								.append(groupFilter)
								.append(" JOIN CategoryMaster c ON i.id.compCode = c.id.compCode AND i.id.tenantCode = c.id.tenantCode AND c.id.masterCode = i.id.categoryCode where  i.id.tenantCode=:tenantCode and i.id.compCode=:compCode  and b.stockMaintainanceMethod <> 3  ")
								.append(itemclauseOpening)
								.append(categoryClauseOpening)
								.append(locationFilterClauseForOpe)
								.append(categoryGroupClauseOpe);
								
								// groupFilter is appended right after the ItemMaster join, so it
								// becomes part of that join's ON condition, which as an inner join
								// still drops items outside the groups.
								Query openingHqlQuery = inventoryDataRepository.createQuery(queryStringForOpeningBalCal.toString());
								openingHqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
								openingHqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
								// Parameters are bound under the same tests that added their
								// placeholders; stockFor 3 binds groupList because groupFilter is
								// always set in that case.
								openingHqlQuery.setParameter("fromDate", fromDate);
								if(subLocation == 1) {
									openingHqlQuery.setParameterList("locationCodesList", locationCodesList);
								}else {
									openingHqlQuery.setParameter("locationCode", locationCode);
								}
								if(stockFor ==1) {
									openingHqlQuery.setParameter("itemCode", itemCode);
								}else if(stockFor ==2) {
									openingHqlQuery.setParameter("itemCode", itemCode);
									 openingHqlQuery.setParameter("categoryCode",categoryCode);
								}else if(stockFor ==3) {
									openingHqlQuery.setParameterList("groupList", groupList);
								}
								openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
								List<Map<String, Object>> OpeningitemList = openingHqlQuery.list();
								// Today's movements are summed from uncancelled InventoryMovement
								// rows: transactionType 1 counts as inward and 2 as outward, and
								// each movement with labelNo above 0 adds one label.
								StringBuilder queryString = new StringBuilder(4500);
								queryString.append(" select  COALESCE(b.itemType,0) As itemType,COALESCE(b.itemSubTypeName,0) as itemSubTypeName, COALESCE(b.groupCode ,0) as groupCode"
									+ ",COALESCE(i.itemCode ,0)as itemCode, "
									+ " COALESCE(i.locationCode,0) as locationCode , "
									+ "COALESCE(i.categoryCode,0) as categoryCode ,"
									+ "  COALESCE( sum(case when i.transactionType=1 and  i.documentDate between :fromDate and :toDate  then  i.qtyInPacking else 0.000 end)  ,0)as inwardpcs,  "
									+ " COALESCE(sum(case when i.transactionType=1 and  i.documentDate between :fromDate and :toDate  then  i.qtyInUnitFine else 0.000 end)  ,0)as inwardUnitInFine,  "
									+ " COALESCE(sum(case when i.transactionType=1 and  i.documentDate between :fromDate and :toDate  and i.labelNo>0 then   1 else 0 end),0) as inwardlabel,   "
									+ " COALESCE(sum(case when i.transactionType=1 and  i.documentDate between :fromDate and :toDate then  i.qtyInUnitGross  else 0.000 end),0) as inwardgrosswt,   "
									+ " COALESCE(sum(case when i.transactionType=1  and  i.documentDate between :fromDate and :toDate  then  i.qtyInUnitNet  else 0.000 end),0) as inwardnetwt,  "
									+ " COALESCE(sum(case when i.transactionType=1 and  i.documentDate between :fromDate and :toDate  then  i.itemAmount  else 0.000 end),0) as inwardMrp, "
									+ " COALESCE(sum(case when i.transactionType=2 and  i.documentDate between :fromDate and :toDate  then  i.qtyInPacking else 0.000 end) ,0)as outwardpcs, "
									+ " COALESCE(sum(case when i.transactionType=2 and  i.documentDate between :fromDate and :toDate  then  i.qtyInUnitFine else 0.000 end) ,0)as outwardUnitInFine, "
									+ " COALESCE(sum(case when i.transactionType=2  and  i.documentDate between :fromDate and :toDate  and i.labelNo>0 then  1 else 0.000 end) ,0)as outwardlabel, "
									+ " COALESCE(sum(case when i.transactionType=2   and  i.documentDate between :fromDate and :toDate  then  i.qtyInUnitGross  else 0.000 end),0) as outwardgrosswt,  "
									+ " COALESCE(sum(case when i.transactionType=2   and  i.documentDate between :fromDate and :toDate  then  i.qtyInUnitNet  else 0.000 end) ,0)as outwardnetwt ,  "
									+ " COALESCE(sum(case when i.transactionType=2  and  i.documentDate between :fromDate and :toDate  then  i.itemAmount  else 0.00 end),0) as outwardMrp , "
									+ " b.name as itemname , COALESCE(i.itemCode,0) as itemcode,COALESCE(i.locationCode,0) as locationCode, COALESCE(b.groupCode,0) as groupCode,b.groupName as groupname,l.name as location "
									+ " from InventoryMovement AS i  join i.itemMaster AS b  jOIN i.categoryMaster AS c  join i.locationMaster AS l "
									+ " where  i.tenantCode = :tenantCode and i.compCode = :compCode and i.cancelFlag = 0 and b.stockMaintainanceMethod <> 3 ")
									.append(groupFilter)
									.append(itemFilterClause)
									.append(categoryFilterClause)
									.append(locationFilterClause)
									.append(categoryGroupClause);
									Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
									hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
									hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
									hqlQuery.setParameter("fromDate", fromDate);
									hqlQuery.setParameter("toDate", toDate);
									if(subLocation == 1) {
										hqlQuery.setParameterList("locationCodesList", locationCodesList);
									}else {
										hqlQuery.setParameter("locationCode", locationCode);
									}
									if(stockFor ==1) {
										hqlQuery.setParameter("itemCode", itemCode);
									}else if(stockFor ==2) {
										hqlQuery.setParameter("itemCode", itemCode);
										 hqlQuery.setParameter("categoryCode",categoryCode);
									}else if(stockFor ==3) {
										hqlQuery.setParameterList("groupList", groupList);
									}
									hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
									List<Map<String, Object>> itemList = hqlQuery.list();
								// Opening values are matched on itemCode, locationCode and
								// categoryCode, so both queries must keep these aliases; closing
								// figures then come from calculateClosingandPutInMainList.
								itemList = addOpeningBalancesToList(itemList,OpeningitemList,"itemCode","locationCode","categoryCode");
								if (itemList != null) {
									itemList = calculateClosingandPutInMainList(itemList);
								}
								// Loads every counted row of the schedule, across all instances
								// and flags, with quantities under names ending in Stock so the
								// differences can be stored under the plain names the save loop
								// reads.
								String sqlQryForStockDetails = " SELECT qtyInPacking AS piecesStock,labelCount AS labelCountStock,qtyInUnitGross AS grossWtStock,"
										+ " qtyInUnitNet AS netWtStock, clubbedItemQtyInUnit AS stoneWtStock , qtyInUnitFine AS fineWtStock , itemCode AS itemCode ,"
										+ " categoryCode AS categoryCode ,locationCode AS locationCode ,ownCode As ownCode "
										+ "FROM StockTakingDetails "
										+ " WHERE compCode =:compCode and tenantCode=:tenantCode And scheduleCode =:scheduleCode" ;
										Query hqlQueryForStockDtls = inventoryDataRepository.createQuery(sqlQryForStockDetails);
										hqlQueryForStockDtls.setParameter("compCode",
												inventoryDataRepository.getTenantIdentity().getCompCode());
										hqlQueryForStockDtls.setParameter("tenantCode",
												inventoryDataRepository.getTenantIdentity().getTenantCode());
										hqlQueryForStockDtls.setParameter("scheduleCode",
												scheduleCode);
										hqlQueryForStockDtls.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
									List<Map<String, Object>>	stockDetailsLst =	hqlQueryForStockDtls.list();
									  Boolean itemPresentInItemWise = false;
									    // Each counted row is matched to a book row by category
									    // and item only; location is not compared, and a later
									    // match overwrites an earlier one.
									    for (Map<String, Object> map : stockDetailsLst) {
									    	itemPresentInItemWise = false;
									        for (Map<String, Object> map1 : itemList) {
									        	  String barCode = null;
									            if (map1.get("categoryCode").toString().equalsIgnoreCase(map.get("categoryCode").toString())
									                    && map1.get("itemCode").toString().equalsIgnoreCase(map.get("itemCode").toString())) {
									                // Differences are book closing minus counted, e.g.
									                // closinggrosswt 12.5 and grossWtStock 12.25 store
									                // grossWt 0.25, positive when less was counted than
									                // the books show. Stone weight is copied from the
									                // count, not subtracted.
									                double itemGrossWt = Double.parseDouble(map1.get("closinggrosswt").toString());
									                double stockGrossWt = Double.parseDouble(map.get("grossWtStock").toString());
									                BigDecimal grossWt = BigDecimal.valueOf(itemGrossWt - stockGrossWt);
									                map.put("grossWt", grossWt);
									                double itemNetWt = Double.parseDouble(map1.get("closingnetwt").toString());
									                double stockNetWt = Double.parseDouble(map.get("netWtStock").toString());
									                BigDecimal netWt = BigDecimal.valueOf(itemNetWt - stockNetWt);
									                map.put("netWt", netWt);
									                double itempieces = Double.parseDouble(map1.get("closingpcs").toString());
									                double stockpieces = Double.parseDouble(map.get("piecesStock").toString());
									                BigDecimal pieces = BigDecimal.valueOf(itempieces - stockpieces);
									                map.put("pieces", pieces);
									                double stockStoneWt = Double.parseDouble(map.get("stoneWtStock").toString());
									                BigDecimal stoneWt = BigDecimal.valueOf(stockStoneWt);
									                map.put("stoneWt", stoneWt);
									                double itemlabelCount = Double.parseDouble(map1.get("closinglabel").toString());
									                double stocklabelCount = Double.parseDouble(map.get("labelCountStock").toString());
									                BigDecimal labelCount = BigDecimal.valueOf(itemlabelCount - stocklabelCount);
									                map.put("labelCount", labelCount);
									                double itemFineWt = Double.parseDouble(map1.get("closingFineWt").toString());
									                double stockFineWt = Double.parseDouble(map.get("fineWtStock").toString());
									                map.put("fineWt", BigDecimal.valueOf(itemFineWt - stockFineWt));
									                map.put("weighingWt", BigDecimal.ZERO);
									    			// barCode and stockDetailBarCode are null so the
									    			// save loop stores the row, which in type 1 carries
									    			// no barcode.
									    			map.put("barCode", barCode);
									    			map.put("batchCode", 0);
									    			map.put("stockDetailBarCode", null);
									    			itemPresentInItemWise = true;
											}
										}
										// A counted row with no book row for its item and category
										// is flagged 3 in place and produces no generated row,
										// since it never gets the grossWt key.
										if(!itemPresentInItemWise) {
											String sqlQryForStockDetailsUpdate = " update  StockTakingDetails"
													+ " set flag =3 "
													+ "  WHERE compCode =:compCode and tenantCode=:tenantCode And ownCode =:ownCode"  ;
													Query hqlQryForStockDetailsUpdate = inventoryDataRepository.createQuery(sqlQryForStockDetailsUpdate);
													hqlQryForStockDetailsUpdate.setParameter("compCode",
															inventoryDataRepository.getTenantIdentity().getCompCode());
													hqlQryForStockDetailsUpdate.setParameter("tenantCode",
															inventoryDataRepository.getTenantIdentity().getTenantCode());
													hqlQryForStockDetailsUpdate.setParameter("ownCode",
															map.get("ownCode"));
													hqlQryForStockDetailsUpdate.executeUpdate();
										}
								}
									    for (Map<String, Object> map : stockDetailsLst) {
									    	// A row that received no differences lacks these keys
									    	// and is skipped by the null check.
									    	BigDecimal  grWt = (BigDecimal) map.get("grossWt");
									    	BigDecimal lblCnt = (BigDecimal) map.get("labelCount");
									    	BigDecimal pcs = (BigDecimal) map.get("pieces");
									    	if (grWt != null && lblCnt != null && pcs != null) {
									    	    // Only rows with a difference in gross weight, labels or pieces are kept
									    	    Boolean addToList = false;
									    	    if (grWt.compareTo(BigDecimal.ZERO) == 0 && lblCnt.compareTo(BigDecimal.ZERO) == 0 && pcs.compareTo(BigDecimal.ZERO) == 0) {
									    	        addToList = true;
									    	    }
									    	    if (!addToList) {
									    	        barCodeList.add(map);
									    	    }
									    	}
									    }

					}else {
					// Other types list labelled batch stock: the caller's itemCodeList replaces
					// the schedule's single item unless allItemException is 1, and for stockFor 3
					// it adds an item filter that was otherwise empty. itemCodeList must be
					// non-null, since isEmpty is called on it.
					if (!itemCodeList.isEmpty() && allItemException != 1) {
						itemFilterClause = "and i.itemCode IN(:itemCodeList)";
					}
					// Selects batch-stock rows of the tenant with isCompleteFlag 0, a non-zero
					// labelNo, entryClubPosition 1, no order reference and a positive balance in
					// pieces, net or gross weight, within the location and item scope. The left
					// join to this schedule's StockTakingDetails fills stockDetailBarCode when the
					// barcode was already entered, which the save loop uses to skip it.
					StringBuilder sqlQuery = new StringBuilder(1800);
					sqlQuery.append(" SELECT  i.barCode AS barCode, "+ "i.itemCode AS itemCode, "
							+ "i.categoryCode AS categoryCode, "+ " i.locationCode AS locationCode,  "
							+ "i.balQtyInPacking AS pieces, "+ "i.balQtyInUnitGross AS grossWt , "
							+ " i.balQtyInUnitNet AS netWt, "+ "i.clubbedItemQtyInUnit AS stoneWt"
							+ "  ,(CASE WHEN i.labelNo > 0 THEN 1 ELSE 0 END) As labelCount  "
							+ ",s.barCode AS stockDetailBarCode "+ ",i.rate AS rate"
							+ ",coalesce(s.weighingWt,0.000) AS weighingWt"
							+ "  ,i.balQtyInUnitFine as fineWt FROM  InventoryBatchstock i  ")
							.append(" LEFT JOIN ItemMaster p "+ " ON p.id.compCode = i.compCode AND p.id.tenantCode = i.tenantCode "
							+ "AND p.id.masterCode = i.itemCode "
							+ " LEFT JOIN StockTakingDetails AS s"+ " ON i.compCode = s.compCode "
							+ " AND  i.tenantCode = s.tenantCode" + " AND i.barCode = s.barCode "
							+ "AND s.scheduleCode =:scheduleCode "+ "WHERE i.compCode =:compCode "
							+ "AND coalesce(i.isCompleteFlag,0) = 0  AND i.labelNo <> 0 AND coalesce(i.entryClubPosition,0) = 1 "
							+ "AND (coalesce(i.balQtyInPacking,0) > 0 OR coalesce(i.balQtyInUnitNet,0) > 0 "
							+ " OR coalesce(i.balQtyInUnitGross,0) > 0 )")
							.append(locationFilterClause)
							.append(itemFilterClause).append(categoryFilterClause).append(groupFilterClause)
							.append(" and i.tenantCode=:tenantCode " + " And coalesce(i.orderMainReferenceCode,0) = 0 " + " GROUP BY i.ownCode ");
					// Grouping by i.ownCode keeps one row per batch-stock row even when the same
					// barcode was entered several times in the schedule.
					Query hqlQuery = inventoryDataRepository.createQuery(sqlQuery.toString());
					hqlQuery.setParameter("scheduleCode",scheduleCode);
					if (subLocation == 1) {
						hqlQuery.setParameterList("locationCodesList", locationCodesList);
					} else {
						hqlQuery.setParameter("locationCode", locationCode);
					}
					// The item binding follows itemFilterClause: the list wherever it replaced the
					// single item, and nothing for stockFor 3 without a list.
					if(stockFor ==1) {
					if (!itemCodeList.isEmpty() && allItemException != 1) {
						hqlQuery.setParameterList("itemCodeList", itemCodeList);
					} else {
						hqlQuery.setParameter("itemCode", itemCode);
					}
					}else if(stockFor ==2) {
						if (!itemCodeList.isEmpty() && allItemException != 1) {
							hqlQuery.setParameterList("itemCodeList", itemCodeList);
						} else {
							hqlQuery.setParameter("itemCode", itemCode);
						}
						hqlQuery.setParameter("categoryCode",categoryCode);
					}else if(stockFor ==3) {
						if(allItemException == 1) {
							hqlQuery.setParameterList("groupList", groupList);
						}else if (!itemCodeList.isEmpty()) {
							hqlQuery.setParameterList("itemCodeList", itemCodeList);
						}
					}
					hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
					hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
					hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
					barCodeList = hqlQuery.list();
					// Value and rate methods are read only for a single-item scope, from the
					// schedule's itemCode, and apply to every row; in any other case both stay 0,
					// so rates are stored as zero.
					if(stockFor == 1 || stockFor ==2) {
					 String	sqlQueryNew = " SELECT valueCalculationMethod AS valueCalculationMethod"
							 	+ ", rateCalcMethod AS rateCalcMethod"
								+ " FROM ItemMaster  WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode "
								+ " AND id.masterCode =:itemCode";
						Query hqlQueryNew = inventoryDataRepository.createQuery(sqlQueryNew);
						hqlQueryNew.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
						hqlQueryNew.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
						hqlQueryNew.setParameter("itemCode", itemCode);
						hqlQueryNew.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
						valueCalcList = hqlQueryNew.list();
						if(!valueCalcList.isEmpty()) {
						valueCalcMethod =	(byte) valueCalcList.get(0).get("valueCalculationMethod");
						rateCalMethod = (byte) valueCalcList.get(0).get("rateCalcMethod");
						}
					}
					}	
			// Each remaining row becomes a new StockTakingDetails with flag 2 and instanceCode 0,
			// the marks that removeDataForTypeTwo and the report filters of
			// displayStockDetailsData rely on.
			for (Map<String, Object> barCodeData : barCodeList) {
				StockTakingDetails stockTakingDetails = new StockTakingDetails();
				BigDecimal labourCharges = null;
				Long l= new Long("1");
				BigDecimal labelCount= null;
				// Barcode rows count as one label each; type 1 rows take the label difference
				// instead.
				labelCount  = BigDecimal.valueOf(l);
				Object stockDetailBarCode = barCodeData.get("stockDetailBarCode");
				// Only barcodes not yet entered in this schedule are stored as exceptions
				if(stockDetailBarCode == null) {
				stockTakingDetails.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
				stockTakingDetails.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
				stockTakingDetails.setScheduleCode(scheduleCode);
				stockTakingDetails.setInstanceCode(0L);
				if(type ==1) {
					stockTakingDetails.setBarCode(null);
				}else {
				stockTakingDetails.setBarCode(barCodeData.get("barCode").toString());
				}
				stockTakingDetails.setBatchCode(0);
				stockTakingDetails.setItemCode((int) barCodeData.get("itemCode"));
				stockTakingDetails.setCategoryCode((int) barCodeData.get("categoryCode"));
				stockTakingDetails.setLocationCode((int) barCodeData.get("locationCode"));
				stockTakingDetails.setQtyInPacking((BigDecimal) barCodeData.get("pieces"));
				 if(type ==1){
				stockTakingDetails.setLabelCount((BigDecimal) barCodeData.get("labelCount"));
				 }else {
					 stockTakingDetails.setLabelCount(labelCount);
				} 
				stockTakingDetails.setQtyInUnitGross((BigDecimal) barCodeData.get("grossWt"));
				stockTakingDetails.setQtyInUnitNet((BigDecimal) barCodeData.get("netWt"));
				stockTakingDetails.setClubbedItemQtyInUnit((BigDecimal) barCodeData.get("stoneWt"));
				stockTakingDetails.setLabourCharges(labourCharges);
				stockTakingDetails.setFlag(2);
				// The batch rate is kept only when the item's value or rate calculation method is
				// 1; otherwise the rate is zero.
				if(valueCalcMethod == 1 || rateCalMethod ==1) {
					stockTakingDetails.setRate((BigDecimal) barCodeData.get("rate"));
				}else {
					stockTakingDetails.setRate(BigDecimal.ZERO);
				}
				stockTakingDetails.setQtyInUnitFine((BigDecimal) barCodeData.get("fineWt"));
				stockTakingDetails.setWeighingWt((BigDecimal) barCodeData.get("weighingWt"));
				 // Item-wise rows carry no barcode, and barcode rows need a non-blank one.
				 if(type == 1 || barCodeData.get("barCode")!= null) {
					 if (type == 1 || !barCodeData.get("barCode").toString().trim().isEmpty()) {
				inventoryDataRepository.save(stockTakingDetails);
					 }
					 }
				}
			}
				}catch (Exception ex) {
					throw new AcmeException("Exception Data Not Added Into Table :", ex);
				}
		}
	/**
	 * Lists distinct employee codes with instances on schedules dated fromDate..toDate for the
	 * tenant; when all employees are shown, a schedule without instances contributes 0 through the
	 * left join. Without showAllEmployee the list holds at most employeeCode itself, and is empty
	 * when that employee has no instance in the range.
	 */
	@Override
	public List<Integer> getDistinctEmployeeCode(int employeeCode, LocalDate fromDate, LocalDate toDate,
			boolean showAllEmployee) {
		StringBuilder sqlQryForEmpCode = new StringBuilder(400);
		sqlQryForEmpCode.append(" SELECT DISTINCT (COALESCE(sti.employeeCode,0)) "
				+ " FROM  StockTakingSchedule AS  sts  "
				+ "LEFT OUTER JOIN StockTakingScheduleInstance AS sti "
				+ " ON sts.ownCode = sti.scheduleCode "
				+ " WHERE sts.compCode =:compCode AND sts.tenantCode =:tenantCode  AND sts.schdeuleDate between :fromDate and :toDate ");
				if(!showAllEmployee) {
			sqlQryForEmpCode.append(" AND sti.employeeCode =:employeeCode ");
				}
				Query hqlQuery = inventoryDataRepository.createQuery(sqlQryForEmpCode.toString());
				hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
				hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
				hqlQuery.setParameter("fromDate", fromDate);
				hqlQuery.setParameter("toDate", toDate);
				if(!showAllEmployee) {
					hqlQuery.setParameter("employeeCode", employeeCode);
		    	}
				List<Integer>	employeeCodeList = hqlQuery.list();
				return employeeCodeList;
	}
	/**
	 * Tells whether the barcode was already entered in the schedule, in any instance and with any
	 * flag. The parameter is trimmed in the query, so " AB12 " matches a stored "AB12", while the
	 * stored value is compared as it is.
	 */
	@Override
	public boolean checkBarCodeEnterInSchedule(long scheduleCode, String barCode) {
			String queryString = "select count(ownCode) from StockTakingDetails where tenantCode =:tenantCode And compCode =:compCode And scheduleCode =:scheduleCode And barCode = trim(:barCode) ";
			Query hqlQuery = inventoryDataRepository.createQuery(queryString);
			hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
			hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
			hqlQuery.setParameter("scheduleCode", scheduleCode);
			hqlQuery.setParameter("barCode", barCode);
			long barCodeResult = (long) hqlQuery.uniqueResult();
			boolean result;
			if (barCodeResult != 0) {
				result = true;
			} else {
				result = false;
			}
			return result;
		}

	/**
	 * Returns role codes permitted for the module with operationMode 2 whose location lies in the
	 * given branch, mapping each location through getBranchCode. The query runs on
	 * commonDataRepository but takes tenant and company from inventoryDataRepository, and a role
	 * listed for two locations of the branch appears twice.
	 */
	@Override
	public List<Integer> getManagerRoleCode(int moduleCode, long branchCode) {
		String queryString = null;
		List<Integer> roleCodeList = new ArrayList<>();
		List<Map<String, Object>> list = new ArrayList<>();

		queryString = " SELECT roleCode As roleCode ,locationCode AS locationCode "
				+ " FROM ModulePermittedRoles "
				+ "WHERE compCode =:compCode  And tenantCode =:tenantCode And moduleCode =:moduleCode AND operationMode= 2 ";
		Query hqlQuery = commonDataRepository.createQuery(queryString);
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("moduleCode", moduleCode);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		list = hqlQuery.list();

		for (Map<String, Object> map : list) {
			int newBranchCode = 0;
			newBranchCode = commonDataRepository.getBranchCode((int) map.get("locationCode"));
			// branchCode is long and newBranchCode int, so the int is widened for the comparison;
			// e.g. 5L equals 5.
			if (branchCode == newBranchCode) {
				roleCodeList.add((int) map.get("roleCode"));
			}
		}
		return roleCodeList;
	}
	/**
	 * Reads documentOwnCode, locationCode, productGroup and transferType from the request params,
	 * each of which must be an Integer for the casts, asks autoCopyStockInventoryService for the
	 * transfer document's inventory lines with labour charges, and keeps only ORNAMENT lines. A
	 * documentOwnCode of 0 or less skips the lookup and ends in the same AcmeException as a
	 * document that yields no lines.
	 */
	@Override
	public List<VoucherInventoryViewModel>  copyInTransitDoc(RequestData requestData) {
		
		List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<>();
		InventoryStockRequestViewModel stockRequestViewModel = new InventoryStockRequestViewModel();
		List<Long> orderReference = new ArrayList<>();
		List<String> validationMsgs = new ArrayList<>();
		List<VoucherInventoryViewModel> voucherInventoryViewModelsNew = new ArrayList<>();
		int documentOwnCode = (int) requestData.getParams().get("documentOwnCode");
		if (documentOwnCode > 0) {
			stockRequestViewModel.setDocumentOwnCode((long) documentOwnCode);
			stockRequestViewModel.setOutLocation((int) requestData.getParams().get("locationCode"));
			stockRequestViewModel.setProductGroup((int) requestData.getParams().get("productGroup"));
			stockRequestViewModel.setStockTransferType((int) requestData.getParams().get("transferType"));
			stockRequestViewModel.setTakeLabourCharges(true);
			voucherInventoryViewModels = autoCopyStockInventoryService.getInventoryForStockTransfer(
					stockRequestViewModel, validationMsgs, orderReference, false, null);
		}
		if (!voucherInventoryViewModels.isEmpty()) {
			for (VoucherInventoryViewModel map : voucherInventoryViewModels) {
				// Lines of other entry positions are dropped, so a document with only such lines
				// returns an empty list rather than failing.
				if (map.getEntryClubPosition() == EntryClubPosition.ORNAMENT) {
					voucherInventoryViewModelsNew.add(map);
				}
			}
		}	else {
			throw new AcmeException("Document Location Not Match With schedule Location");
		}
		return voucherInventoryViewModelsNew;
	}

	/**
	 * Builds, without saving, a StockTakingDetails for a scanned barcode with ownCode 0,
	 * labelCount 1, weighingWt 0 and lotNo 0. When inventoryBarCodeModel carries inventory details
	 * the row copies them and is flagged 1. Otherwise the barcode is looked up in batch stock: a
	 * positive colCount gives flag 4 with summed balances, a zero count gives flag 3 with zero
	 * quantities.
	 */
	@Override
	public StockTakingDetails entityMapper(InventoryBarCodeModel inventoryBarCodeModel, List<String> listOfErrorMessage,
			Map<String, Object> requestData, String barcode) {
		long zero = 0;
		// The cast to Integer means a Long under these keys throws ClassCastException, and a
		// missing key throws NullPointerException on unboxing.
		long scheduleCode = ((Integer) requestData.get("scheduleCode")).longValue();
		long instanceCode = ((Integer) requestData.get("instanceCode")).longValue();
		int statusFlag = 1; // 1 for Matching Barcode.
		StockTakingDetails stockTakingDetails = new StockTakingDetails();
		if (inventoryBarCodeModel.getInventoryDetailsForBarCode() != null) {
			stockTakingDetails.setBarCode(inventoryBarCodeModel.getInventoryDetailsForBarCode().getBarCode());
			stockTakingDetails.setCategoryCode(inventoryBarCodeModel.getInventoryDetailsForBarCode().getCategoryCode());
			stockTakingDetails.setItemCode(inventoryBarCodeModel.getInventoryDetailsForBarCode().getItemCode());
			stockTakingDetails.setScheduleCode(scheduleCode);
			stockTakingDetails.setInstanceCode(instanceCode);
			stockTakingDetails.setQtyInUnitGross(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getUnitQtyGross()));
			stockTakingDetails.setQtyInPacking(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getPackingQty()));
			stockTakingDetails.setLabelCount(BigDecimal.ONE);
			stockTakingDetails.setOwnCode(zero);
			stockTakingDetails.setQtyInUnitNet(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getUnitQtyNet()));
			stockTakingDetails.setClubbedItemQtyInUnit(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getClubbedItemPcs()));
			stockTakingDetails.setLabourCharges(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getServiceChargesForSale()));
			// getBatchCode must return non-null here, as intValue is called on it.
			stockTakingDetails.setBatchCode(inventoryBarCodeModel.getInventoryDetailsForBarCode().getBatchCode().intValue());
			stockTakingDetails.setFlag(statusFlag); // 1 for Matching Barcode.
			stockTakingDetails.setLocationCode(inventoryBarCodeModel.getInventoryDetailsForBarCode().getLocationCode());
			stockTakingDetails.setRate(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getRate()));
			stockTakingDetails.setQtyInUnitFine(BigDecimal.valueOf(inventoryBarCodeModel.getInventoryDetailsForBarCode().getUnitQtyFine()));
			stockTakingDetails.setLabelNo(inventoryBarCodeModel.getInventoryDetailsForBarCode().getLabelNo());
			stockTakingDetails.setWeighingWt(BigDecimal.ZERO);
			stockTakingDetails.setLotNo(0);
		}else {
			// Without inventory details the row takes the scanned barcode and the request's
			// productGroup as category; batchCode, labour charges, rate and labelNo start at 0.
			stockTakingDetails.setBarCode(barcode);
			stockTakingDetails.setCategoryCode((int) requestData.get("productGroup"));
			stockTakingDetails.setScheduleCode(scheduleCode);
			stockTakingDetails.setInstanceCode(instanceCode);
			stockTakingDetails.setLabelCount(BigDecimal.ONE);
			stockTakingDetails.setOwnCode(zero);
			stockTakingDetails.setLabourCharges(BigDecimal.ZERO);
			stockTakingDetails.setBatchCode((int) zero);
			stockTakingDetails.setRate(BigDecimal.ZERO);
			stockTakingDetails.setLabelNo(0);
			stockTakingDetails.setWeighingWt(BigDecimal.ZERO);
			stockTakingDetails.setLotNo(0);
			// If checkBarCodeStatus yields no row, item, location, quantities and flag are not set
			// by this method.
			List<Map<String, Object>> barcodeDetails = checkBarCodeStatus(barcode);
			for (Map<String, Object> map : barcodeDetails) {
				int colCount = Integer.parseInt(map.get("colCount").toString());
				if (colCount > 0) {
					statusFlag =4; // 4 For Match Barcode (Without Label).
					stockTakingDetails.setItemCode((int) map.get("itemCode"));
					// The location comes from the request, not from the stock rows.
					stockTakingDetails.setLocationCode((int) requestData.get("locationCode"));
					stockTakingDetails.setQtyInUnitGross((BigDecimal) map.get("grossWt"));
					stockTakingDetails.setQtyInUnitNet((BigDecimal) map.get("netWt"));
					stockTakingDetails.setQtyInUnitFine((BigDecimal) map.get("fineWt"));
					stockTakingDetails.setQtyInPacking((BigDecimal) map.get("pieces"));
					stockTakingDetails.setClubbedItemQtyInUnit((BigDecimal) map.get("stoneWt"));
					stockTakingDetails.setFlag(statusFlag); 
				     stockTakingDetails.setLabelNo((int) map.get("labelNo"));
				} else {
					statusFlag =3;  //3 Wrong Barcode
					stockTakingDetails.setItemCode((int)zero);
					stockTakingDetails.setLocationCode((int)zero);
					stockTakingDetails.setQtyInUnitGross(BigDecimal.ZERO);
					stockTakingDetails.setQtyInUnitNet(BigDecimal.ZERO);
					stockTakingDetails.setQtyInUnitFine(BigDecimal.ZERO);
					stockTakingDetails.setQtyInPacking(BigDecimal.ZERO);
					stockTakingDetails.setClubbedItemQtyInUnit(BigDecimal.ZERO);
					stockTakingDetails.setFlag(statusFlag); 
					stockTakingDetails.setLabelNo(0);
				}
			}
		}
		return stockTakingDetails;
	}

	/**
	 * Tells whether a row with the same item and label number as the barcode is already counted in
	 * the schedule, whatever barcode it was entered under. Item and label come from one
	 * InventoryMovement row of the barcode, the first the query returns; with no movement, or
	 * label 0, the answer is false without a second query. Example: a movement with item 40 and
	 * label 17, and one schedule row with item 40 and label 17, gives true.
	 */
	@Override
	public boolean checkLabelAndItemCodeMatch(long scheduleCode, String barCode) {
		boolean result = false;
		
		String sqlString = " SELECT itemCode As itemCode,labelNo As labelNo "
				+ " FROM InventoryMovement "
				+ "WHERE compCode=:compCode  AND tenantCode =:tenantCode AND barCode =:barCode ";
		Query hqlQuery = inventoryDataRepository.createQuery(sqlString);
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("barCode", barCode);
		hqlQuery.setMaxResults(1);
		hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
		 List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		 list = hqlQuery.list();
		int itemCode = 0;
		int labelNo = 0;
		if(!list.isEmpty()) {
		itemCode =	(int) list.get(0).get("itemCode");
		labelNo =	(int) list.get(0).get("labelNo");
		}
		if(labelNo > 0) {
		String queryString = " SELECT COUNT(ownCode)"
				+ " FROM StockTakingDetails "
				+ "WHERE  compCode =:compCode AND tenantCode =:tenantCode AND itemCode =:itemCode "
				+ " AND labelNo =:labelNo AND scheduleCode =:scheduleCode ";
		Query hqlQuery1 = inventoryDataRepository.createQuery(queryString);
		hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery1.setParameter("itemCode", itemCode);
		hqlQuery1.setParameter("labelNo", labelNo);
		hqlQuery1.setParameter("scheduleCode", scheduleCode);
		long barCodeResult = (long) hqlQuery1.uniqueResult();
		if (barCodeResult != 0) {
			result = true;
		} else {
			result = false;
		}
		return result;
		}
		return result;
	}

	/**
	 * Sets the same weighingWt on every counted row of the schedule with this lotNo in one bulk
	 * update scoped by tenant and company; a lot with no rows changes nothing. A failure is
	 * printed and rethrown as AcmeException, which rolls the transaction back.
	 */
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class, readOnly = false)
	public void updateWeighingWt(long scheduleOwnCode, int lotNo, BigDecimal weighingWt) {
		StringBuilder queryStr = new StringBuilder(200);
		queryStr.append(" update StockTakingDetails " + " SET weighingWt =:weighingWt "
				+ " Where compCode =:compCode and tenantCode=:tenantCode  "
				+ " and scheduleCode =:scheduleCode and lotNo=:lotNo ");
		Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("weighingWt", weighingWt);
		hqlQuery.setParameter("scheduleCode", scheduleOwnCode);
		hqlQuery.setParameter("lotNo", lotNo);
		try {
			hqlQuery.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new AcmeException("Can Not Update StockTakingDetails  :-" + e);
		}
	}

	/**
	 * Appends one subtotal row per run of equal lotNo to list and sorts list by statusName;
	 * results come back only through list and resultTotal, as the BigDecimal arguments are local
	 * starting values. Each subtotal row has barCode "Lot" plus the lot, statusName and lotNo set
	 * to the lot, and diffWt as gross minus weighing weight. list must be non-empty and sorted by
	 * lot, and every row needs a non-null statusName for the sort.
	 */
	@Override
	public void getSubTotalandGrdTotal(List<StockTakingDetailsModel> list, BigDecimal piecesSubTotal,
			BigDecimal lblSubTotal, BigDecimal grossWtSubTotal, BigDecimal weighingWtSubTotal, BigDecimal diffWtSubTotal,
			BigDecimal netWtSubTotal, BigDecimal fineWtSubTotal, BigDecimal stoneWtSubTotal, int prevrecord,
			StockTakingDetailsModel vm, List<StockTakingDetailsModel> resultTotal) {

		// Adds one subtotal row per lot; rows are expected to be ordered by lot number
		for (int i = 0; i < list.size(); i++) {
			// prevrecord must equal the first row's lot for that row to start accumulating;
			// otherwise the first step emits a row for prevrecord holding the passed-in starting
			// totals.
			if (list.get(i).getLotNo() == prevrecord) {
				piecesSubTotal = piecesSubTotal.add(list.get(i).getPieces());
				lblSubTotal = lblSubTotal.add(list.get(i).getLabelCount());
				grossWtSubTotal = grossWtSubTotal.add(list.get(i).getGrossWt());
				weighingWtSubTotal = weighingWtSubTotal.add(list.get(i).getWeighingWt());
				diffWtSubTotal= BigDecimal.ZERO;
				netWtSubTotal = netWtSubTotal.add(list.get(i).getNetWt());
				fineWtSubTotal = fineWtSubTotal.add(list.get(i).getFineWt());
				stoneWtSubTotal = stoneWtSubTotal.add(list.get(i).getStoneWt());

			} else {

				// Example with zero starts, prevrecord 1 and lots 1, 1, 2 carrying 2, 3 and 4
				// pieces: the third row emits Lot1 with 5 pieces and restarts the totals at 4,
				// which the step after the loop emits as Lot2.
				StockTakingDetailsModel vm1 = new StockTakingDetailsModel();
				vm1.setBarCode("Lot" + prevrecord);
				String lot = prevrecord+"";
				vm1.setStatusName(lot);
				vm1.setLotNo(prevrecord);
				vm1.setPieces(piecesSubTotal);
				vm1.setLabelCount(lblSubTotal);
				vm1.setGrossWt(grossWtSubTotal);
				vm1.setWeighingWt(weighingWtSubTotal);
				vm1.setDiffWt(grossWtSubTotal.subtract(weighingWtSubTotal));
				vm1.setNetWt(netWtSubTotal);
				vm1.setFineWt(fineWtSubTotal);
				vm1.setStoneWt(stoneWtSubTotal);
				
				resultTotal.add(vm1);
				// Totals restart from the current row, not from zero, so that row's values are not
				// lost.
				piecesSubTotal = list.get(i).getPieces();
				lblSubTotal = list.get(i).getLabelCount();
				grossWtSubTotal = list.get(i).getGrossWt();
				weighingWtSubTotal = list.get(i).getWeighingWt();
				netWtSubTotal = list.get(i).getNetWt();
				fineWtSubTotal = list.get(i).getFineWt();
				stoneWtSubTotal = list.get(i).getStoneWt();
			}
			prevrecord = list.get(i).getLotNo();
		}
		// The last lot is never closed inside the loop, so its row is added here from the final
		// row's lot number; an empty list throws IndexOutOfBoundsException at this point.
		int noOfRecords = list.size();
		StockTakingDetailsModel vm1 = new StockTakingDetailsModel();
		vm1.setBarCode("Lot" + list.get(noOfRecords - 1).getLotNo());
		vm1.setLotNo(list.get(noOfRecords - 1).getLotNo());
		String lot = list.get(noOfRecords - 1).getLotNo()+"";
		vm1.setStatusName(lot);
		vm1.setPieces(piecesSubTotal);
		vm1.setLabelCount(lblSubTotal);
		vm1.setGrossWt(grossWtSubTotal);
		vm1.setWeighingWt(weighingWtSubTotal);
		vm1.setDiffWt(grossWtSubTotal.subtract(weighingWtSubTotal));
		vm1.setNetWt(netWtSubTotal);
		vm1.setFineWt(fineWtSubTotal);
		vm1.setStoneWt(stoneWtSubTotal);
		resultTotal.add(vm1);
		// All of resultTotal, including any rows the caller put there before, is appended, and the
		// sort interleaves subtotals with data rows textually by statusName, so "10" sorts before
		// "9".
		list.addAll(resultTotal);
		Collections.sort(list,
                (d1, d2) -> d1.getStatusName().
                toString().
                compareTo(d2.getStatusName().toString()));
		
	}

}
