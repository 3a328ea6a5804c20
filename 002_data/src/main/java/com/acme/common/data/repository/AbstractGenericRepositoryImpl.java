/*
 * Wraps one Hibernate SessionFactory for the repositories built on it. Every method reaches the
 * factory's current session through getSession, so calls must run where a session is bound,
 * typically inside a transaction. All calls then share that session's cache and pending changes.
 * Reads go through Criteria or HQL, the locking variants add PESSIMISTIC_WRITE, and the write
 * methods hand the object straight to the session; flush is a separate call. TenantIdentity
 * supplies the tenant and company codes that getChilds filters on.
 */
package com.acme.common.data.repository;

import com.acme.common.core.component.FormattingIdentity;
import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.ComponentType;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Generic Hibernate work on the current session of one session factory; every query of a tenant's
 * repository runs through it.
 */
@SuppressWarnings({ "rawtypes", "unchecked", "deprecation" })
public abstract class AbstractGenericRepositoryImpl {

	// The factory is fixed at construction, while the two identities are injected into fields
	// afterwards, so they are still null inside the constructor.
	private final SessionFactory sessionFactory;

	@Autowired
	private TenantIdentity tenantIdentity;

	@Autowired
	private FormattingIdentity formattingIdentity;

	protected AbstractGenericRepositoryImpl(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	public TenantIdentity getTenantIdentity() {
		return tenantIdentity;
	}

	public FormattingIdentity getFormattingIdentity() {
		return formattingIdentity;
	}

	public Criteria createCriteria(Class persistentClass) {
		return getSession().createCriteria(persistentClass);
	}

	public Criteria createCriteria(String entityName) {
		return getSession().createCriteria(entityName);
	}

	public Criteria createCriteria(Class persistentClass, String alias) {
		return getSession().createCriteria(persistentClass, alias);
	}

	public Query createQuery(String queryString) {
		return getSession().createQuery(queryString);
	}

	public SQLQuery createSQLQuery(String queryString) {
		return getSession().createSQLQuery(queryString);
	}

	public Query getNamedQuery(String queryName) {
		return getSession().getNamedQuery(queryName);
	}

	// Runs native SQL text as given, not HQL; each row comes back as the driver's column values.
	public List<Object[]> getResultFromQuery(String queryString) {
		return getSession().createSQLQuery(queryString).list();
	}

	public void executeUpdateQuery(String sql) {
		getSession().createSQLQuery(sql).executeUpdate();
	}

	/**
	 * Runs the HQL and gives its single value as a string; no row gives "0" for a number and null
	 * otherwise.
	 */
	public String getSingleValueFromQuery(String hql, DataType dataType) {
		// setMaxResults(1) reads only the first row even when the HQL yields more. For example, a
		// count query returning 7L gives "7".
		List<?> result = getSession().createQuery(hql).setMaxResults(1).list();
		// A missing or null value becomes "0" for NUMERIC, so callers can always parse a number;
		// every other data type gets null.
		if (result.isEmpty() || result.get(0) == null) {
			return dataType == DataType.NUMERIC ? "0" : null;
		}
		return String.valueOf(result.get(0));
	}

	protected <T> List<T> getAllData(Class<T> persistenceClass, List<Criterion> filters, Map<String, String> orderBy,
			Integer fromNumber, Integer maxLimit) {
		return buildCriteria(persistenceClass, filters, orderBy, fromNumber, maxLimit).list();
	}

	protected <T> List<T> getAllDataWithLock(Class<T> persistenceClass, List<Criterion> filters,
			Map<String, String> orderBy, Integer fromNumber, Integer maxLimit) {
		// PESSIMISTIC_WRITE locks the rows read, commonly through SELECT ... FOR UPDATE, until the
		// transaction ends.
		return buildCriteria(persistenceClass, filters, orderBy, fromNumber, maxLimit)
				.setLockMode(LockMode.PESSIMISTIC_WRITE).list();
	}

	// Filters are added in list order. Each orderBy entry adds one ordering in the map's iteration
	// order, and that order sets the sort priority. "desc" in any letter case sorts descending;
	// any other direction, including null, sorts ascending. A null filters list or orderBy map
	// adds nothing.
	private Criteria buildCriteria(Class persistenceClass, List<Criterion> filters, Map<String, String> orderBy,
			Integer fromNumber, Integer maxLimit) {
		Criteria criteria = getSession().createCriteria(persistenceClass);
		if (filters != null) {
			filters.forEach(criteria::add);
		}
		if (orderBy != null) {
			orderBy.forEach((property, direction) -> criteria
					.addOrder("desc".equalsIgnoreCase(direction) ? Order.desc(property) : Order.asc(property)));
		}
		// fromNumber is zero-based: fromNumber 20 with maxLimit 10 returns rows 21 to 30 of the
		// ordered result. Either one being null leaves that bound off.
		if (fromNumber != null) {
			criteria.setFirstResult(fromNumber);
		}
		if (maxLimit != null) {
			criteria.setMaxResults(maxLimit);
		}
		return criteria;
	}

	protected Object getDataById(Class persistenceClass, Serializable id) {
		return getSession().get(persistenceClass, id);
	}

	protected Object getDataByIdWithLock(Class persistenceClass, Serializable id) {
		return getSession().get(persistenceClass, id, LockMode.PESSIMISTIC_WRITE);
	}

	/**
	 * The row of that id in the given financial year.
	 */
	protected Object getDataById(Class persistenceClass, Serializable id, int finYearCode) {
		// The entity must have a finYearCode property. An id with no row in that year gives null,
		// and uniqueResult fails if more than one row matches.
		return getSession().createCriteria(persistenceClass).add(Restrictions.idEq(id))
				.add(Restrictions.eq("finYearCode", finYearCode)).uniqueResult();
	}

	protected Object getDataByIdWithLock(Class persistenceClass, Serializable id, int finYearCode) {
		return getSession().createCriteria(persistenceClass).add(Restrictions.idEq(id))
				.add(Restrictions.eq("finYearCode", finYearCode)).setLockMode(LockMode.PESSIMISTIC_WRITE)
				.uniqueResult();
	}

	// Counts the whole table with no filter; Hibernate returns the row count as a Long.
	protected Long getTotalCount(Class persistenceClass) {
		return (Long) getSession().createCriteria(persistenceClass).setProjection(Projections.rowCount())
				.uniqueResult();
	}

	// Takes the max, or min below, of the identifier property named in the mapping metadata; an
	// empty table gives null.
	protected Object getMaxId(Class persistenceClass) {
		return getSession().createCriteria(persistenceClass)
				.setProjection(Projections.max(identifierName(persistenceClass))).uniqueResult();
	}

	protected Object getMinId(Class persistenceClass) {
		return getSession().createCriteria(persistenceClass)
				.setProjection(Projections.min(identifierName(persistenceClass))).uniqueResult();
	}

	// getClassMetadata returns null for a class this factory does not map, so the class must be
	// mapped here.
	private String identifierName(Class persistenceClass) {
		return sessionFactory.getClassMetadata(persistenceClass).getIdentifierPropertyName();
	}

	// Reads a single property of the row with that id, or null when no row matches.
	protected Object getFieldValues(Class persistenceClass, Serializable id, String fieldName) {
		return getSession().createCriteria(persistenceClass).add(Restrictions.idEq(id))
				.setProjection(Projections.property(fieldName)).uniqueResult();
	}

	// save returns the same instance, which now carries its generated id. merge instead returns
	// the managed copy and leaves the argument detached.
	public Object save(Object object) {
		getSession().save(object);
		return object;
	}

	public Object merge(Object object) {
		return getSession().merge(object);
	}

	public Object update(Object object) {
		getSession().update(object);
		return object;
	}

	public void saveOrUpdate(Object object) {
		getSession().saveOrUpdate(object);
	}

	public void delete(Object object) {
		getSession().delete(object);
	}

	// After evict, later changes to that object are no longer written when the session flushes.
	public void evict(Object object) {
		getSession().evict(object);
	}

	public void flush() {
		getSession().flush();
	}

	/**
	 * The detail rows of one owner: the first part of the detail's key is the owner's code, and the
	 * key also holds the financial year.
	 */
	public <T> Set<T> getPersistantDetails(Class<T> persistenceClass, long owncode, int finYearCode) {
		// The cast needs a composite identifier. The owner code is compared with the first name in
		// the component's property list, so that order decides which key part is matched. The
		// component must also have a finYearCode property.
		ComponentType idType = (ComponentType) sessionFactory.getClassMetadata(persistenceClass).getIdentifierType();
		String idName = identifierName(persistenceClass);
		// The LinkedHashSet keeps the query's row order and drops rows that are equal by equals.
		return new LinkedHashSet<>(getSession().createCriteria(persistenceClass)
				.add(Restrictions.eq(idName + "." + idType.getPropertyNames()[0], owncode))
				.add(Restrictions.eq(idName + ".finYearCode", finYearCode)).list());
	}

	/**
	 * The master code classHead, when such a master exists, and the codes of all masters below it
	 * in the tree of the entity named code (each row's parentCode points at its parent), for the
	 * tenant's company; an unknown code gives an empty list. detailHead is not read.
	 */
	public List<Integer> getChilds(String code, int classHead, int detailHead) {
		return getChilds(code, classHead, detailHead, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	public List<Integer> getChilds(Class persistantClass, int classHead, int detailHead) {
		return getChilds(persistantClass.getName(), classHead, detailHead);
	}

	public List<Integer> getChilds(Class<?> persistantClass, int classHead, int detailHead, int minParentClass,
			int maxParentClass) {
		return getChilds(persistantClass.getName(), classHead, detailHead, minParentClass, maxParentClass);
	}

	/**
	 * As above, following only the parents whose codes lie from minParentClass to maxParentClass.
	 */
	public List<Integer> getChilds(String code, int classHead, int detailHead, int minParentClass,
			int maxParentClass) {
		List<Integer> childs = new ArrayList<>();
		List<Integer> parents = Collections.singletonList(classHead);
		String range = " and e.parentCode between :minParent and :maxParent";
		// The first round matches the head itself (masterCode in parents) or its direct children.
		// The range applies only to the parentCode test, so the head is returned whatever its own
		// parent is.
		String match = "(e.id.masterCode in (:parents) or (e.parentCode in (:parents)" + range + "))";
		while (!parents.isEmpty()) {
			List<Integer> found = getSession()
					.createQuery("select e.id.masterCode from " + code + " e where e.id.tenantCode = :tenantCode"
							+ " and e.id.compCode = :compCode and " + match)
					.setParameter("tenantCode", tenantIdentity.getTenantCode())
					.setParameter("compCode", tenantIdentity.getCompCode()).setParameterList("parents", parents)
					.setParameter("minParent", minParentClass).setParameter("maxParent", maxParentClass).list();
			// Codes already collected are dropped so a cycle ends the loop. For example, head 10
			// with children 11 and 12, and 13 under 12: round one finds [10,11,12]; round two
			// finds 11,12,13 and keeps [13]; round three finds nothing. The result is
			// [10,11,12,13].
			found.removeAll(childs);
			childs.addAll(found);
			parents = found;
			// Later rounds only look for children of the codes found in the previous round.
			match = "e.parentCode in (:parents)" + range;
		}
		return childs;
	}

	// The string is passed on as the entity name, and the full int range allows any parent code.
	public List<Integer> getSubGroupList(String groupCode, int classHead) {
		return getChilds(groupCode, classHead, 0);
	}
}
