/*
 * Saves, updates and deletes inventory movement records and their sub-detail rows through the
 * shared InventoryDataRepository, which also supplies the current tenant identity (company, tenant
 * and firm financial year) that most queries filter on. Adding a movement first validates ornament
 * entries (label number, duplicate line item) and saves it; a "Realloc" reference then pushes the
 * new quantity onto the referenced movement and its batch balance through updateReferenceBalance.
 * Deletes remove dependent rows before the movement itself, both for a single movement and for a
 * list of owner codes. Sub-detail saving copies the already-saved parent's ownCode and finYearCode
 * into each child key, so it must run after the parent has been saved.
 */
package com.acme.inventory.data.repository;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.core.persistence.document.InventoryMovementSubId;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Repository
public class InventoryMovementRepositoryImpl	implements	InventoryMovementRepository
{
	/**
	 * Single data-access helper used for sessions, criteria, HQL queries and the tenant identity,
	 * injected through the constructor.
	 */
	private InventoryDataRepository	inventoryDataRepository;
	
	@Autowired
	public InventoryMovementRepositoryImpl(InventoryDataRepository inventoryDataRepository)
	{
		this.inventoryDataRepository = inventoryDataRepository;
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public InventoryMovement addInventoryMovement(InventoryMovement inventoryMovement)
	{
		// A null tag becomes an empty string, so the saved row never has a null tag.
		if (inventoryMovement.getTag() == null)
		{
			inventoryMovement.setTag("");
		}
		
		// The financial year is always replaced with the current tenant's firm financial year, so
		// any value the caller set is discarded.
		inventoryMovement.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		try
		{
			// An IN ornament movement with voucher type code 10 must carry a label number; a zero
			// label is rejected before anything is written.
			if (inventoryMovement.getTransactionType() == TransactionType.IN.ordinal() && inventoryMovement.getLabelNo() == 0 && inventoryMovement.getVoucherTypeCode() == 10 && inventoryMovement.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal())
			{
				throw new AcmeException("InventoryMovement LabelNo Is Zero \n");
			}
			// For voucher type codes 9 or 10 on ornament entries, a count query rejects a movement
			// whose document, line item, item, block, position and transaction type already exist
			// in this company, tenant and year.
			if((inventoryMovement.getVoucherTypeCode() == 9 || inventoryMovement.getVoucherTypeCode() == 10) 
					&& inventoryMovement.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal() )
			{
				boolean isDuplicateLineItemNo = getDuplicateLineItemNo(inventoryMovement);
				if(isDuplicateLineItemNo)
				{
					throw new AcmeException("Duplicate Line Item No "+inventoryMovement.getLineItemNo());
				}
			}
			// The insert happens before the reference update; under the shared transaction, an
			// exception from the later step rolls this insert back too.
			InventoryMovement invMovement = inventoryDataRepository.save(inventoryMovement);
			// Only a positive reference code whose key equals "Realloc", compared ignoring case,
			// adjusts the referenced record.
			if(inventoryMovement.getInventoryReferenceCode() > 0 && inventoryMovement.getInventoryReferenceKey().compareToIgnoreCase("Realloc") == 0)
			{
				// The new movement's packing quantity becomes the referenced record's quantity.
				updateReferenceBalance(inventoryMovement.getInventoryReferenceCode(),inventoryMovement.getInventoryReferenceKey(),inventoryMovement.getQtyInPacking());
			}
			return invMovement;
		}
		catch (HibernateException ex)
		{
			// Only HibernateException is wrapped here; the validation errors above propagate
			// unchanged.
			throw new AcmeException("InventoryMovement Can Not Save \n" + new SQLException(ex.getCause()));
		}
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public InventoryMovement updateInventoryMovement(InventoryMovement inventoryMovement)
	{
		try
		{
			// Same label-number rule as on add, but update does no duplicate check and leaves the
			// financial year as given.
			if (inventoryMovement.getTransactionType() == TransactionType.IN.ordinal() && inventoryMovement.getLabelNo() == 0 && inventoryMovement.getVoucherTypeCode() == 10 && inventoryMovement.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal())
			{
				throw new AcmeException("InventoryMovement LabelNo Is Zero \n");
			}
			
			// merge returns the managed instance, so callers should use the returned object rather
			// than the argument.
			InventoryMovement newInvMovement = inventoryDataRepository.merge(inventoryMovement);
			return newInvMovement;
		}
		catch (Exception ex)
		{
			// Every exception is caught, including the label-number error above, so that error
			// reaches the caller inside this message.
			throw new AcmeException("InventoryMovement Details Can Not be Changed" + ex);
		}		
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void removeInventoryMovement(InventoryMovement inventoryMovement)
	{
		// Only entry positions up to and including SERVICECHARGES are deleted; any higher position
		// returns without deleting anything.
		if (inventoryMovement.getEntryClubPosition() <= EntryClubPosition.SERVICECHARGES.ordinal())
		{
			// Sub-detail rows go first so none are left pointing at the deleted movement.
			removeInventoryMovementSub(inventoryMovement.getOwnCode());
			try
			{
				inventoryDataRepository.delete(inventoryMovement);
			}
			catch (Exception ex)
			{
				throw new AcmeException("Can Not delete InventoryMovement :-" + ex);
			}
		}
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void removeInventoryMovementSub(final long inventoryMovementOwncode)
	{
		// HQL bulk delete scoped only by owner code and the current financial year; bulk deletes
		// bypass the session's loaded objects.
		final String sql = "delete from InventoryMovementSub as a where a.id.inventoryMovementOwnCode = :inventoryMovementOwncode And a.id.finYearCode=:finYearCode";
		Query hqlQuery = inventoryDataRepository.createQuery(sql);
		hqlQuery.setParameter("inventoryMovementOwncode", inventoryMovementOwncode);
		hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		hqlQuery.executeUpdate();
		inventoryDataRepository.flush();
		
		try
		{
			hqlQuery.executeUpdate();
		}
		catch (Exception ex)
		{
			throw new AcmeException("Can Not delete InventoryMovementSubDetails :-" + ex);
		}
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public void removeStonesfromInventoryMovement(List<Long> inventoryMovementOwncode)
	{
		// An empty list runs no statement, which also avoids an empty IN clause.
		List<StringBuilder> queryList = new ArrayList<>();
		if(!inventoryMovementOwncode.isEmpty())
		{
			StringBuilder inventoryMovementSubBuilder = new StringBuilder().append("delete from InventoryMovementSub as a where a.id.inventoryMovementOwnCode in (:inventoryMovementOwncode)")
			.append(" and a.id.finYearCode =:finYearCode");
			
			StringBuilder inventoryUsedReference = new StringBuilder().append("delete from InventoryUsedReference as a where a.id.inventoryOwnCode in (:inventoryMovementOwncode)")
					.append(" and a.id.finYearCode =:finYearCode");
			
			// Company and tenant are concatenated into the query text, while the owner codes and
			// year are bound as parameters.
			StringBuilder inventoryMovement = new StringBuilder().append("delete from InventoryMovement as a where a.ownCode in (:inventoryMovementOwncode)")
			.append(" And a.compCode="+ inventoryDataRepository.getTenantIdentity().getCompCode())
			.append(" And a.tenantCode ="+ inventoryDataRepository.getTenantIdentity().getTenantCode())
			.append(" and a.finYearCode =:finYearCode");
			// Order matters: sub rows, then used references, then the movements they depend on.
			queryList.add(inventoryMovementSubBuilder);
			queryList.add(inventoryUsedReference);
			queryList.add(inventoryMovement);
			for (StringBuilder stringBuilder : queryList)
			{
				Query hqlQuery = inventoryDataRepository.createQuery(stringBuilder.toString());
				// setParameterList expands the whole list into the IN clause, e.g. [5, 8] becomes
				// in (5, 8).
				hqlQuery.setParameterList("inventoryMovementOwncode", inventoryMovementOwncode);
				hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				try
				{
					hqlQuery.executeUpdate();
				}
				catch (Exception ex)
				{
					// The first failing statement ends the loop; earlier deletes are rolled back
					// with the transaction.
					throw new AcmeException("Can not Delete Attributes :"+ex);
				}
			}
		}
	}
	
	@Override
	@Transactional(value = "transactionManagerForInventory", propagation = Propagation.REQUIRED, rollbackFor = Exception.class)
	public Set<InventoryMovement> getClubbedItems(Long inventoryMovementOwncode)
	{	
		long ownCode =  inventoryMovementOwncode;
		// Selects movements clubbed under the given owner: entryClubCode equals it and the
		// position is beyond ORNAMENT, within the current company, tenant and year.
		String sql = "Select a from InventoryMovement as a where a.entryClubCode=:inventoryMovementOwncode and a.entryClubPosition > "+EntryClubPosition.ORNAMENT.ordinal()+" and compCode="+ inventoryDataRepository.getTenantIdentity().getCompCode()+" and tenantCode="+inventoryDataRepository.getTenantIdentity().getTenantCode()+" and finYearCode="+inventoryDataRepository.getTenantIdentity().getFirmFinYearId()+"";
		Query hqlQuery = inventoryDataRepository.createQuery(sql);
		hqlQuery.setParameter("inventoryMovementOwncode", ownCode);		
		// Results are de-duplicated by InventoryMovement equality; the returned set is never null,
		// only empty when nothing matches.
		Set<InventoryMovement> clubbedItems = new HashSet<InventoryMovement>(hqlQuery.list());
		if (clubbedItems.isEmpty())
		{
			clubbedItems = new HashSet<InventoryMovement>();
		}
		return clubbedItems;
	}
	
	
	@Override
	public InventoryMovement getInventoryMovementByLineItemNo(long documentOwnCode, byte lineItemBlockNo,
			int lineItemNo, byte tranType)
	{	
		InventoryMovement inventoryMovement = null;
		// Matches the ornament-position movement of a document line in the current company and
		// tenant; unlike the other lookups, it has no financial-year filter.
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria
		.add(Restrictions.eq("documentOwnCode", documentOwnCode))
		.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
		.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
		.add(Restrictions.eq("lineItemBlockNo", lineItemBlockNo))
		.add(Restrictions.eq("lineItemNo", lineItemNo))
		.add(Restrictions.eq("transactionType", tranType))
		.add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()));
		
		try
		{
			// uniqueResult gives null when no row matches and throws when several match, which is
			// wrapped below.
			inventoryMovement = (InventoryMovement) criteria.uniqueResult();	
			return inventoryMovement;
		}
		catch (Exception ex)
		{
			throw new AcmeException("Error Getting Records From InventoryMovement based On Document Reference"+ex);
		}
	}
	
	
	@Override
	public void updateReferenceBalance(long referenceOwnCode, String referenceKey, BigDecimal pcs)
	{
		BigDecimal oldPcs  = BigDecimal.ZERO;
		
		// Loads the referenced movement by its own code in the current financial year.
		InventoryMovement invReferenceRecord = inventoryDataRepository.getById(InventoryMovement.class,Long.valueOf(referenceOwnCode),inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
		
		// Nothing changes when the record is missing or already has the requested quantity.
		if(invReferenceRecord != null && invReferenceRecord.getQtyInPacking().compareTo(pcs) != 0)
		{
			oldPcs = invReferenceRecord.getQtyInPacking();
			invReferenceRecord.setQtyInPacking(pcs);
			inventoryDataRepository.update(invReferenceRecord);
			
			// The batch is found through the batchCode stored on the referenced movement.
			InventoryBatchstock invBatch = inventoryDataRepository.getById(InventoryBatchstock.class, Long.valueOf(invReferenceRecord.getBatchCode()),inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
			if(invBatch != null)
			{
				// The balance shifts by the difference: balance 10, old 4, new 6 gives 10 - 4 + 6
				// = 12.
				invBatch.setBalQtyInPacking(invBatch.getBalQtyInPacking().subtract(oldPcs).add(pcs));
				invBatch.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
				inventoryDataRepository.update(invBatch);
			}
		}
	}
	/*
	 * To check Duplicate LineItemNo For Same LineItemNo,Item ,EntryPosition And LineItenBlockNo are same
	 */
	private boolean getDuplicateLineItemNo(InventoryMovement invObject)
	{
		boolean duplicateFlag = false;
		// Counts movements sharing every identifying field of the candidate within the current
		// company, tenant and year.
		Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
		criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
		.add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
		.add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
		.add(Restrictions.eq("documentOwnCode", invObject.getDocumentOwnCode()))
		.add(Restrictions.eq("lineItemNo", invObject.getLineItemNo()))
		.add(Restrictions.eq("itemCode", invObject.getItemCode()))
		.add(Restrictions.eq("lineItemBlockNo", invObject.getLineItemBlockNo()))
		.add(Restrictions.eq("entryClubPosition", invObject.getEntryClubPosition()))
		.add(Restrictions.eq("transactionType", invObject.getTransactionType()))
		.setProjection(Projections.count("ownCode"));
		// The count is parsed from its string form, so any numeric type works; e.g. a count of 1
		// yields true.
		Object obj = criteria.uniqueResult();
		if(obj != null)
		{
			// a non-zero count means a matching line item already exists
			if(Integer.parseInt(obj.toString()) != 0)
			{
				duplicateFlag = true; 
			}
		}
		return duplicateFlag;
	}
	
	@Override
	public InventoryMovement addInventoryMovementSubDetails(Set<InventoryMovementSub> invSubDetails, InventoryMovement inventoryMovement)
	{
		InventoryMovementSub invenMovementSub;
		// A null movement saves nothing and returns null.
		if (inventoryMovement != null)
		{
			for (InventoryMovementSub inventoryMovementSub : invSubDetails)
			{
				// Sub rows whose attribute value is null or only whitespace are skipped, e.g. "  "
				// trims to empty.
				if (inventoryMovementSub.getAttributeValue() != null)
				{
					if (!inventoryMovementSub.getAttributeValue().trim().equals(""))
					{
						invenMovementSub = new InventoryMovementSub();
						// The child's own id object is reused, and its owner code and year are
						// overwritten with the parent's, so the parent must already have its
						// ownCode.
						InventoryMovementSubId id = inventoryMovementSub.getId();
						id.setInventoryMovementOwnCode(inventoryMovement.getOwnCode());
						id.setFinYearCode(inventoryMovement.getFinYearCode());
						invenMovementSub.setId(id);
						inventoryMovementSub.setBatchCode(inventoryMovement.getBatchCode());
						invenMovementSub = inventoryMovementSub;
						// Company, tenant and document date are copied from the parent onto the
						// passed-in sub object, which is what gets saved.
						invenMovementSub.setCompCode(inventoryMovement.getCompCode());
						invenMovementSub.setTenantCode(inventoryMovement.getTenantCode());
						invenMovementSub.setDocumentDate(inventoryMovement.getDocumentDate());
						try
						{
							inventoryDataRepository.save(invenMovementSub);
						}
						catch (Exception ex)
						{
							throw new AcmeException("InventoryMovementSub Details  Can Not Save"+ex);
						}
					}
				}
			}
		}
		return inventoryMovement;
	}
	
	/**
	 * Returns the net unit quantity of the IN movement linked to the given batch, or zero when no
	 * row joins.
	 */
	private BigDecimal getLastBarCodeRecord(final long batchOwnCode)
	{
		BigDecimal netWt = BigDecimal.ZERO;
		StringBuilder queryStr = new StringBuilder().append("SELECT b.qtyInUnitNet")
				.append(" FROM InventoryBatchstock a ")
				.append(" JOIN InventoryMovement b ON a.compCode = b.compCode AND a.tenantCode = b.tenantCode")
				.append(" AND a.inventoryMovementOwnCode = b.ownCode and b.transactionType=:tranType")
				.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode AND a.ownCode =:batchOwnCode");
		Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
		hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
		hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
		hqlQuery.setParameter("batchOwnCode", batchOwnCode);
		hqlQuery.setParameter("tranType", (byte) TransactionType.IN.ordinal());
		// uniqueResult throws if the join yields more than one row.
		Object obj = hqlQuery.uniqueResult();
		if (obj != null)
		{
			netWt = (BigDecimal) obj;
		}
		return netWt;
	}
}
