/*
 * Applies relabeling changes to inventory batches and their stock movements, saves old and new
 * values as history rows, and lists batches for label reprinting. maintainbatchRelabelingHistory
 * is the main path. It first groups the request's stone and service-charge entries under the
 * ornament entry of the same line item. Then, for each ornament entry, it updates every batch
 * sharing that batch's item code and label number, plus the movement behind each batch, the
 * clubbed movements hanging off that movement and, for some voucher types, the paired OUT
 * movement. getRelabelingEntity and getClubbedItemDetails build the history rows, and the update
 * methods copy those rows' new values onto batches and movements and persist them through the
 * injected InventoryDataRepository. getReplicationLabels stands apart: it filters open labelled
 * batches from a request map and converts them to voucher view models.
 */
package com.acme.inventory.service;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.commons.core.inventorymasters.BatchRelabelingEntity;
import com.acme.inventory.core.persistence.document.InventoryBatchRelabeling;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryMovementSub;
import com.acme.inventory.core.persistence.document.InventoryMovementSubId;
import com.acme.inventory.core.persistence.document.SubCategoryMaster;
import com.acme.inventory.core.persistence.document.SubCategoryMasterId;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean whose only state across calls is the four collaborators from the
 * constructor; per-call data lives in local variables and in the request entities, which are
 * mutated through setClubbed and setAddRecord.
 */
@Service
public class InventoryBatchRelabelingServiceImpl extends BaseTransactionServiceForInventory implements InventoryBatchRelabelingService {
    /**
     * Single gateway for loads, criteria queries, saves and updates, and the source of the tenant
     * identity that scopes most queries here.
     */
    private InventoryDataRepository inventoryDataRepository;
    /**
     * Used only by getReplicationLabels, to expand each batch into barcode details.
     */
    private InventoryDetailsService inventoryDetailsService;
    /**
     * Used only by getReplicationLabels, to turn barcode details into view models.
     */
    private InventoryApis inventoryApis;
    /**
     * Supplies the category context for category changes and the child location list for the label
     * search.
     */
    private InventoryMasterService inventoryMasterService;


    /**
     * Constructor injection; each argument is stored as given, with no null checks.
     */
    @Autowired
    public InventoryBatchRelabelingServiceImpl(InventoryDataRepository inventoryDataRepository, InventoryDetailsService inventoryDetailsService,
                                               InventoryApis inventoryApis, InventoryMasterService inventoryMasterService) {
        this.inventoryDataRepository = inventoryDataRepository;
        this.inventoryDetailsService = inventoryDetailsService;
        this.inventoryApis = inventoryApis;
        this.inventoryMasterService = inventoryMasterService;
    }

    /**
     * Runs under the inventory transaction manager with REQUIRED propagation, so it joins a
     * caller's open transaction. Because rollbackFor covers Exception, any exception undoes every
     * save and update made in the call, including the AcmeException wrappers thrown by the
     * helpers. Returns only the history rows saved for selected batches, not those saved for
     * clubbed items.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public List<InventoryBatchRelabeling> maintainbatchRelabelingHistory(List<BatchRelabelingEntity> listofBatchRelabelingEntities) {
        // Holds the clubbed movements of the current batch's movement; it is replaced by a fresh
        // query result before each use.
        List<InventoryMovement> oldInventoryBatchclubbings = new ArrayList<>();
        List<String> message = new ArrayList<>();
        List<InventoryBatchRelabeling> listofInventoryBatchRelabeling = new ArrayList<>();
        InventoryBatchRelabeling inventoryBatchRelabeling = new InventoryBatchRelabeling();
        // Batch code of the last ornament entry handled. It starts at 0, and an entry whose code
        // equals it is skipped, so a batch is relabeled once even if it appears in entries that
        // come one after another in the set's iteration order.
        long tempBatchCode = 0;
        CategoryMasterModel categoryMaster = null;
        // 1 means the category context has not been fetched for the current entry yet, and 2 means
        // it has; it is reset to 1 for each entry.
        int categoryLookupStep = 1;
        boolean otherCharges = false;
        boolean matchFlag;
        // Starts true and is only ever set false in this method, by a category change, so after
        // the first purpose-5 entry every later entry passes false to updateClubbedRecords.
        boolean updateTag = true;
        InventoryMovement invMovement;
        // Only ornament entries come back, each carrying its stones and service-charge entries as
        // its clubbed set; the set's iteration order need not follow the request order.
        Set<BatchRelabelingEntity> batchRelabelingset = maintainClubbedItemsAgainstMainItem(listofBatchRelabelingEntities);
        for (BatchRelabelingEntity batchRelabelingEntity : batchRelabelingset) {
            matchFlag = false;
            inventoryBatchRelabeling = new InventoryBatchRelabeling();
            categoryMaster = null;
            categoryLookupStep = 1;
            // Skips an entry whose batch code matches the one just handled.
            if (!(tempBatchCode == batchRelabelingEntity.getBatchCode())) {
                if (batchRelabelingEntity.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()) {
                    // Loads the batch named by the entry; its own code later picks which of the
                    // sibling batches gets the full amount relabel.
                    InventoryBatchstock inventoryBatchstock = (InventoryBatchstock) inventoryDataRepository.getById(InventoryBatchstock.class, Long.valueOf(batchRelabelingEntity.getBatchCode()));
                    //Get All Batches Having the same Label no & Item code
                    List<InventoryBatchstock> batchList = getBatchList(inventoryBatchstock.getItemCode(), inventoryBatchstock.getLabelNo());
                    for (InventoryBatchstock batchStock : batchList) {
                        matchFlag = false;
                        // Each batch points at the movement that created it. If that movement is
                        // missing, only the batch row changes for this batch: no clubbed movements
                        // and no OUT movement are touched.
                        invMovement = (InventoryMovement) inventoryDataRepository.getById(InventoryMovement.class, Long.valueOf(batchStock.getInventoryMovementOwnCode()));
                        //Set InventoryBatchRelabeling Entity with old and new values
                        if (invMovement != null) {
                            // Old values come from the loaded batch rather than batchStock; only
                            // the old sub-category is taken from this sibling's movement. When
                            // invMovement is null this is skipped, and the row from the previous
                            // batch, or the empty row made at the start of the entry, stays in
                            // use.
                            inventoryBatchRelabeling = getRelabelingEntity(inventoryBatchstock, batchRelabelingEntity, invMovement.getSubCategoryCode());
                        }
                        // Purpose codes pick the change: 3 with a positive entity code writes an
                        // attribute and the SCM item code, 4 sets the supplier, 5 changes category
                        // and sub-category, and 7 sets the packing quantity. Any other purpose
                        // changes none of these fields but still runs the amount and clubbing
                        // updates for the selected batch.
                        if (batchRelabelingEntity.getPurpose() == 3 && batchRelabelingEntity.getEntityCode() > 0) {
                            // Upserts the attribute row whose attribute code is the entity code,
                            // then the SCM item code is copied.
                            addUpdateAttributeOfBatch(batchStock, batchRelabelingEntity);
                            batchStock.setScmItemCode(batchRelabelingEntity.getScmItemCode());
                        } else if (batchRelabelingEntity.getPurpose() == 4) {
                            batchStock.setSupplierCode(batchRelabelingEntity.getEntityCode());
                            if (invMovement != null)
                                invMovement.setSupplierCode(batchRelabelingEntity.getEntityCode());
                        }

                        //If Purpose is labelCategoryChange
                        else if (batchRelabelingEntity.getPurpose() == 5) {
                            // The entity code is the new category; it is also put on the history
                            // row, which is saved below and whose category drives the category
                            // context lookup.
                            batchStock.setCategoryCode(batchRelabelingEntity.getEntityCode());
                            if (invMovement != null)
                                invMovement.setCategoryCode(batchRelabelingEntity.getEntityCode());
                            inventoryBatchRelabeling.setCategoryCode(batchRelabelingEntity.getEntityCode());
                            batchStock.setScmItemCode(batchRelabelingEntity.getScmItemCode());
                            // A sub-entity code of 0 or less clears the sub-category to 0 instead
                            // of keeping the old one; for example, subEntityCode 0 writes 0, while
                            // 12 writes 12.
                            if (invMovement != null && batchRelabelingEntity.getSubEntityCode() > 0) {
                                invMovement.setSubCategoryCode(batchRelabelingEntity.getSubEntityCode());
                            } else if (invMovement != null) {
                                invMovement.setSubCategoryCode(0);
                            }
                            // A category change turns off the LabourChanged tag for the rest of
                            // this call.
                            updateTag = false;
                            // The category context is looked up once per entry, on its first
                            // batch, and reused for the other batches of that entry.
                            if (categoryLookupStep == 1) {
                                // Messages from this lookup collect in the local list and are not
                                // returned to the caller.
                                categoryMaster = inventoryMasterService.getCategoryContext(inventoryBatchRelabeling.getCategoryCode(), 0, message);
                                categoryLookupStep = 2;
                            }
                        } else if (batchRelabelingEntity.getPurpose() == 7) {
                            // For purpose 7 the entity code is the quantity: entity code 5 sets
                            // qtyInPacking to 5. The movement's value is later copied to its OUT
                            // movement.
                            if (invMovement != null)
                                invMovement.setQtyInPacking(BigDecimal.valueOf(batchRelabelingEntity.getEntityCode()));
                        }
                        // Only the batch whose own code matches the loaded one gets a history row
                        // and the amount, rate and clubbed-value changes on itself and its
                        // movement. Siblings keep their amounts and receive only the
                        // purpose-specific fields above, though their clubbed and OUT movements
                        // are still processed below.
                        if (inventoryBatchstock.getOwnCode() == batchStock.getOwnCode()) {
                            if (batchRelabelingEntity.getPurpose() == 7) {
                                // The balance packing quantity changes only on the selected batch.
                                batchStock.setBalQtyInPacking(BigDecimal.valueOf(batchRelabelingEntity.getEntityCode()));
                            }
                            //Set Old And New Record In InventoryBatchRelabeling
                            listofInventoryBatchRelabeling.add(saveRelabelingHistory(inventoryBatchRelabeling));
                            //Update Batch
                            updateInventoryBatch(batchStock, inventoryBatchRelabeling);
                            matchFlag = true;
                            if (invMovement != null) {
                                updateInventoryMovement(invMovement, inventoryBatchRelabeling);
                            }
                        } else {
                            // Siblings are persisted with update here, while the selected batch
                            // and its movement are written by save inside the update helpers.
                            inventoryDataRepository.update(batchStock);
                            if (invMovement != null)
                                inventoryDataRepository.update(invMovement);
                        }
                        oldInventoryBatchclubbings.clear();
                        if (invMovement != null) {
                            //Get List of Clubbed Items
                            oldInventoryBatchclubbings = getBatchDetails(invMovement.getOwnCode());
                            // Clubbed movements are those whose entry club code is this movement's
                            // own code. Their values are updated for every sibling batch, but
                            // matchFlag limits saving their history rows to the selected batch.
                            updateClubbedRecords(oldInventoryBatchclubbings, batchRelabelingEntity, matchFlag, categoryMaster, invMovement, updateTag);
                        }

                        //Update the OUT movement of the same line item
                        if (invMovement != null) {

                            // Mirrors the change onto the paired OUT movement only for voucher
                            // types 9 and 10 with purposes 4, 5 or 7, except a category change on
                            // type 10. Examples: type 9 with purpose 5 qualifies, type 10 with
                            // purpose 5 does not, type 10 with purpose 7 does, and type 9 with
                            // purpose 3 does not.
                            if ((invMovement.getVoucherTypeCode() == 9 || invMovement.getVoucherTypeCode() == 10) && (batchRelabelingEntity.getPurpose() == 4 || batchRelabelingEntity.getPurpose() == 5 || batchRelabelingEntity.getPurpose() == 7) && (!(invMovement.getVoucherTypeCode() == 10 && batchRelabelingEntity.getPurpose() == 5))) {
                                InventoryMovement invMovEntry = new InventoryMovement();
                                // The OUT row shares the document, club position, line item block
                                // and line number with this movement, within the current company,
                                // tenant and firm financial year. setMaxResults(1) keeps
                                // uniqueResult from failing when several rows match, so just one
                                // of them is taken.
                                Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
                                criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                                        .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                                        .add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
                                        .add(Restrictions.eq("documentOwnCode", invMovement.getDocumentOwnCode()))
                                        .add(Restrictions.eq("entryClubPosition", invMovement.getEntryClubPosition()))
                                        .add(Restrictions.eq("lineItemBlockNo", invMovement.getLineItemBlockNo()))
                                        .add(Restrictions.eq("lineItemNo", invMovement.getLineItemNo()))
                                        .add(Restrictions.eq("transactionType", (byte) TransactionType.OUT.ordinal())).setMaxResults(1);
                                invMovEntry = (InventoryMovement) criteria.uniqueResult();
                                // Having no OUT row means there is nothing to mirror, and that is
                                // not an error.
                                if (invMovEntry != null) {
                                    if (batchRelabelingEntity.getPurpose() == 4) {
                                        invMovEntry.setSupplierCode(invMovement.getSupplierCode());
                                    } else if (batchRelabelingEntity.getPurpose() == 5) {
                                        invMovEntry.setCategoryCode(invMovement.getCategoryCode());
                                        // The sub-category follows the same positive-or-zero rule
                                        // as the IN movement.
                                        if (batchRelabelingEntity.getSubEntityCode() > 0) {
                                            invMovEntry.setSubCategoryCode(invMovement.getSubCategoryCode());
                                        } else {
                                            invMovEntry.setSubCategoryCode(0);
                                        }
                                    } else if (batchRelabelingEntity.getPurpose() == 7) {
                                        invMovEntry.setQtyInPacking(invMovement.getQtyInPacking());
                                    }

                                    // A Hibernate failure here is rethrown as AcmeException, which
                                    // rolls back the whole call.
                                    try {
                                        inventoryDataRepository.update(invMovEntry);
                                    } catch (HibernateException ex) {
                                        throw new AcmeException("Record Not Updated In Inventory Movement..." + ex);
                                    }
                                }
                            }
                        }
                    }
                    // Recorded only after all sibling batches are done, so a following entry with
                    // the same code is skipped.
                    tempBatchCode = batchRelabelingEntity.getBatchCode();
                }
            }

        }
        // Empty when no entry was processed or no batch matched the loaded batch's own code.
        return listofInventoryBatchRelabeling;
    }


    /**
     * Returns the non-ornament movements clubbed to a main movement. At the one call site the
     * argument is a movement own code, and it is matched against entryClubCode within the current
     * company and tenant. Unlike the OUT lookup, there is no financial year filter.
     */
    private List<InventoryMovement> getBatchDetails(long batchCode) {
        List<InventoryMovement> oldInventoryBatchclubbings = new ArrayList<>();
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("entryClubCode", batchCode))
                .add(Restrictions.ne("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()));
        oldInventoryBatchclubbings = criteria.list();
        return oldInventoryBatchclubbings;
    }

    /**
     * Persists the history row and returns what the repository's save returns; any exception is
     * wrapped in AcmeException, with the cause's text appended to the message.
     */
    @Override
    public InventoryBatchRelabeling saveRelabelingHistory(InventoryBatchRelabeling inventoryBatchRelabeling) {
        try {
            inventoryBatchRelabeling = (InventoryBatchRelabeling) inventoryDataRepository.save(inventoryBatchRelabeling);
            return inventoryBatchRelabeling;
        } catch (Exception ex) {
            throw new AcmeException("InventoryBatchRelabeling Details Can Not be Changed" + ex);
        }
    }

    /**
     * Builds a history row that pairs the request's new values with the batch's current ones. The
     * new item amount is net of the new clubbed amounts: itemAmount 1000, clubbedItemAmount 150
     * and clubbedServiceCharges 50 give 800.
     */
    private InventoryBatchRelabeling getRelabelingEntity(InventoryBatchstock inventoryBatchstock, BatchRelabelingEntity batchRelabelingEntity, int subCategoryCode) {
        InventoryBatchRelabeling inventoryBatchRelabeling = new InventoryBatchRelabeling();
        inventoryBatchRelabeling.setBarCode(batchRelabelingEntity.getBarcode());
        inventoryBatchRelabeling.setNewClubbedItemAmount(BigDecimal.valueOf(batchRelabelingEntity.getClubbedItemAmount()));
        inventoryBatchRelabeling.setNewClubbedItemQtyInPacking(BigDecimal.valueOf(batchRelabelingEntity.getClubbedItemPackingQty()));
        inventoryBatchRelabeling.setNewClubbedItemQtyInUnit(BigDecimal.valueOf(batchRelabelingEntity.getClubbedItemQtyUnit()));
        inventoryBatchRelabeling.setNewClubbedServiceCharges(BigDecimal.valueOf(batchRelabelingEntity.getClubbedServiceCharges()));
        inventoryBatchRelabeling.setNewItemAmount(BigDecimal.valueOf(batchRelabelingEntity.getItemAmount()).subtract(inventoryBatchRelabeling.getNewClubbedItemAmount()).subtract(inventoryBatchRelabeling.getNewClubbedServiceCharges()));
        inventoryBatchRelabeling.setNewRate(BigDecimal.valueOf(batchRelabelingEntity.getRate()));
        inventoryBatchRelabeling.setValueCalculationMethod(batchRelabelingEntity.getValueCalculationMethod());
        inventoryBatchRelabeling.setCategoryCode(batchRelabelingEntity.getCategoryCode());

        inventoryBatchRelabeling.setOldBatchCode(inventoryBatchstock.getOwnCode());
        inventoryBatchRelabeling.setOldClubbedItemAmount(inventoryBatchstock.getClubbedItemAmount());
        inventoryBatchRelabeling.setOldClubbedItemQtyInPacking(inventoryBatchstock.getClubbedItemQtyInPacking());
        inventoryBatchRelabeling.setOldClubbedItemQtyInUnit(inventoryBatchstock.getClubbedItemQtyInUnit());
        inventoryBatchRelabeling.setOldClubbedServiceCharges(inventoryBatchstock.getClubbedServiceChargesAmount());
        inventoryBatchRelabeling.setOldItemAmount(inventoryBatchstock.getItemAmount());
        inventoryBatchRelabeling.setOldRate(inventoryBatchstock.getRate());
        inventoryBatchRelabeling.setEntryClubCode(inventoryBatchstock.getEntryClubCode());
        inventoryBatchRelabeling.setEntryClubPosition(inventoryBatchstock.getEntryClubPosition());
        inventoryBatchRelabeling.setItemCode(inventoryBatchstock.getItemCode());
        inventoryBatchRelabeling.setRelabelingDate(batchRelabelingEntity.getRelabelingDate());
        inventoryBatchRelabeling.setTenantCode(batchRelabelingEntity.getTenantCode());
        inventoryBatchRelabeling.setVoucherNo(batchRelabelingEntity.getVoucherNo());
        inventoryBatchRelabeling.setVoucherSeries(batchRelabelingEntity.getVoucherSeries());
        inventoryBatchRelabeling.setCompCode(batchRelabelingEntity.getCompCode());
        inventoryBatchRelabeling.setDocumentOwnCode(batchRelabelingEntity.getDocumentOwnCode());
        // This writes to the batch passed in, not to the history row; for the selected batch it is
        // persisted by the save in updateInventoryBatch.
        inventoryBatchstock.setRelabelingDate(batchRelabelingEntity.getRelabelingDate());
        inventoryBatchRelabeling.setVoucherOwnCode(batchRelabelingEntity.getVoucherOwnCode());
        inventoryBatchRelabeling.setFinYearCode(batchRelabelingEntity.getFinYearCode());
        inventoryBatchRelabeling.setDocNo(batchRelabelingEntity.getDocNo());
        // The old sub-category is always the movement's. The new one is the sub-entity code when
        // positive and 0 otherwise, so subEntityCode -1 records 0.
        if (batchRelabelingEntity.getSubEntityCode() > 0) {
            inventoryBatchRelabeling.setOldSubCategoryCode(subCategoryCode);
            inventoryBatchRelabeling.setNewSubCategoryCode(batchRelabelingEntity.getSubEntityCode());
        } else {
            inventoryBatchRelabeling.setOldSubCategoryCode(subCategoryCode);
            inventoryBatchRelabeling.setNewSubCategoryCode(0);
        }
        return inventoryBatchRelabeling;
    }

    /**
     * Builds the history row for one clubbed movement against one clubbed request entry. Unlike
     * getRelabelingEntity, the new item amount is the request amount as is. The old clubbed fields
     * come from the movement's own item amount, packing quantity and net unit quantity, with old
     * service charges fixed at 0.
     */
    private InventoryBatchRelabeling getClubbedItemDetails(InventoryMovement inventoryBatchclubbing, BatchRelabelingEntity batchRelabelingEntity) {
        InventoryBatchRelabeling inventoryBatchRelabeling = new InventoryBatchRelabeling();
        inventoryBatchRelabeling.setBarCode(batchRelabelingEntity.getBarcode());
        inventoryBatchRelabeling.setNewClubbedItemAmount(BigDecimal.valueOf(batchRelabelingEntity.getClubbedItemAmount()));
        inventoryBatchRelabeling.setNewClubbedItemQtyInPacking(BigDecimal.valueOf(batchRelabelingEntity.getClubbedItemPackingQty()));
        inventoryBatchRelabeling.setNewClubbedItemQtyInUnit(BigDecimal.valueOf(batchRelabelingEntity.getClubbedItemQtyUnit()));
        inventoryBatchRelabeling.setNewClubbedServiceCharges(BigDecimal.valueOf(batchRelabelingEntity.getClubbedServiceCharges()));
        inventoryBatchRelabeling.setNewItemAmount(BigDecimal.valueOf(batchRelabelingEntity.getItemAmount()));
        inventoryBatchRelabeling.setNewRate(BigDecimal.valueOf(batchRelabelingEntity.getRate()));
        inventoryBatchRelabeling.setOldBatchCode(inventoryBatchclubbing.getOwnCode());
        inventoryBatchRelabeling.setOldClubbedItemAmount(inventoryBatchclubbing.getItemAmount());
        inventoryBatchRelabeling.setOldClubbedItemQtyInPacking(inventoryBatchclubbing.getQtyInPacking());
        inventoryBatchRelabeling.setOldClubbedItemQtyInUnit(inventoryBatchclubbing.getQtyInUnitNet());
        inventoryBatchRelabeling.setOldClubbedServiceCharges(new BigDecimal(0.0));
        inventoryBatchRelabeling.setOldItemAmount(inventoryBatchclubbing.getItemAmount());
        inventoryBatchRelabeling.setOldRate(inventoryBatchclubbing.getRate());
        inventoryBatchRelabeling.setValueCalculationMethod(batchRelabelingEntity.getValueCalculationMethod());
        inventoryBatchRelabeling.setEntryClubCode(inventoryBatchclubbing.getEntryClubCode());
        inventoryBatchRelabeling.setEntryClubPosition(inventoryBatchclubbing.getEntryClubPosition());
        inventoryBatchRelabeling.setItemCode(inventoryBatchclubbing.getItemCode());
        inventoryBatchRelabeling.setRelabelingDate(batchRelabelingEntity.getRelabelingDate());
        inventoryBatchRelabeling.setTenantCode(batchRelabelingEntity.getTenantCode());
        inventoryBatchRelabeling.setVoucherNo(batchRelabelingEntity.getVoucherNo());
        inventoryBatchRelabeling.setVoucherSeries(batchRelabelingEntity.getVoucherSeries());
        inventoryBatchRelabeling.setCompCode(batchRelabelingEntity.getCompCode());
        inventoryBatchRelabeling.setDocumentOwnCode(batchRelabelingEntity.getDocumentOwnCode());
        // The category comes from the clubbed request entry; updateClubbedRecords may replace it
        // with a labour type before applying it.
        inventoryBatchRelabeling.setCategoryCode(batchRelabelingEntity.getCategoryCode());
        inventoryBatchRelabeling.setVoucherOwnCode(batchRelabelingEntity.getVoucherOwnCode());
        inventoryBatchRelabeling.setFinYearCode(batchRelabelingEntity.getFinYearCode());
        inventoryBatchRelabeling.setDocNo(batchRelabelingEntity.getDocNo());

        return inventoryBatchRelabeling;
    }

    /**
     * Copies the row's new clubbed amounts and quantities, service charges, calculation method,
     * rate and item amount onto the batch, then saves it. It returns true or throws AcmeException,
     * never false.
     */
    @Override
    public boolean updateInventoryBatch(InventoryBatchstock inventoryBatchstock, InventoryBatchRelabeling inventoryBatchRelabeling) {
        inventoryBatchstock.setClubbedItemAmount(inventoryBatchRelabeling.getNewClubbedItemAmount());
        inventoryBatchstock.setClubbedItemQtyInPacking(inventoryBatchRelabeling.getNewClubbedItemQtyInPacking());
        inventoryBatchstock.setClubbedItemQtyInUnit(inventoryBatchRelabeling.getNewClubbedItemQtyInUnit());
        inventoryBatchstock.setClubbedServiceChargesAmount(inventoryBatchRelabeling.getNewClubbedServiceCharges());
        // If the stored method is of a wider integer type, the cast keeps only its low 8 bits, so
        // codes outside -128 to 127 would not survive.
        inventoryBatchstock.setValueCalculationMethod((byte) inventoryBatchRelabeling.getValueCalculationMethod());
        inventoryBatchstock.setRate(inventoryBatchRelabeling.getNewRate());
        inventoryBatchstock.setItemAmount(inventoryBatchRelabeling.getNewItemAmount());
        try {
            inventoryDataRepository.save(inventoryBatchstock);
            return true;
        } catch (Exception ex) {
            throw new AcmeException("InventoryBatchStock Details Can Not be Update" + ex);
        }
    }

    /**
     * Applies the same copy as updateInventoryBatch to the movement, so after a relabel the
     * selected batch and its movement carry identical amounts; the same byte narrowing applies.
     */
    @Override
    public boolean updateInventoryMovement(InventoryMovement inventoryMovement, InventoryBatchRelabeling inventoryBatchRelabeling) {
        inventoryMovement.setClubbedItemAmount(inventoryBatchRelabeling.getNewClubbedItemAmount());
        inventoryMovement.setClubbedItemQtyInPacking(inventoryBatchRelabeling.getNewClubbedItemQtyInPacking());
        inventoryMovement.setClubbedItemQtyInUnit(inventoryBatchRelabeling.getNewClubbedItemQtyInUnit());
        inventoryMovement.setClubbedServiceChargesAmount(inventoryBatchRelabeling.getNewClubbedServiceCharges());
        inventoryMovement.setValueCalculationMethod((byte) inventoryBatchRelabeling.getValueCalculationMethod());
        inventoryMovement.setRate(inventoryBatchRelabeling.getNewRate());
        inventoryMovement.setItemAmount(inventoryBatchRelabeling.getNewItemAmount());
        try {
            inventoryDataRepository.save(inventoryMovement);
            return true;
        } catch (Exception ex) {
            throw new AcmeException("InventoryMovement Details Can Not be Update" + ex);
        }
    }

    /**
     * For clubbed movements only the item amount, rate, category and calculation method change;
     * quantities stay as stored.
     */
    @Override
    public void updateInventoryBatchClubbing(InventoryMovement inventoryBatchclubbing, InventoryBatchRelabeling inventoryBatchRelabeling) {
        inventoryBatchclubbing.setItemAmount(inventoryBatchRelabeling.getNewItemAmount());
        inventoryBatchclubbing.setRate(inventoryBatchRelabeling.getNewRate());
        inventoryBatchclubbing.setCategoryCode(inventoryBatchRelabeling.getCategoryCode());
        inventoryBatchclubbing.setValueCalculationMethod((byte) inventoryBatchRelabeling.getValueCalculationMethod());
        try {
            inventoryDataRepository.save(inventoryBatchclubbing);
        } catch (Exception ex) {
            throw new AcmeException("InventoryMovement Details Can Not be Update" + ex);
        }
    }

    /**
     * Lists open labelled batches of one item for label reprinting. locationCode and itemCode must
     * be present and parse as integers, or toString or Integer.valueOf throws. A positive location
     * restricts the search to the list returned by getChildList, while 0 or less searches every
     * location.
     */
    @Override
    public List<VoucherInventoryViewModel> getReplicationLabels(Map<String, Object> requestMap, List<String> listOfMessage) {
        List<InventoryBatchstock> inventoryBatchstockList = new ArrayList<>();
        List<VoucherInventoryViewModel> invModel = new ArrayList<>();
        List<InventoryDetailsForBarCode> inventoryDetailsForBarCodes = new ArrayList<>();
        List<InventoryBatchstock> listofinvBatchstocks = new ArrayList<>();
        List<Integer> locationList = new ArrayList<>();
        int locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
        if (locationCode > 0) {
            locationList = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
        }
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class)
                .add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("itemCode", Integer.valueOf(requestMap.get("itemCode").toString())));
        if (locationCode > 0) {
            criteria.add(Restrictions.in("locationCode", locationList));
        }
        criteria.add(Restrictions.eq("isCompleteFlag", false));
        // The label range applies only when both bounds are given, and it is inclusive: from 5 to
        // 8 keeps labels 5, 6, 7 and 8. With only one bound, no range is applied.
        if (requestMap.containsKey("fromLabelNo") && requestMap.containsKey("toLabelNo")) {
            criteria.add(Restrictions.between("labelNo", Integer.valueOf(requestMap.get("fromLabelNo").toString()), Integer.valueOf(requestMap.get("toLabelNo").toString())));
        }
        // Labels of 0 or below are always excluded, even when no range is given.
        criteria.add(Restrictions.gt("labelNo", 0));
        if (requestMap.containsKey("categoryCode")) {
            criteria.add(Restrictions.eq("categoryCode", Integer.valueOf(requestMap.get("categoryCode").toString())));
        }
        if (requestMap.containsKey("supplierCode")) {
            criteria.add(Restrictions.eq("supplierCode", Integer.valueOf(requestMap.get("supplierCode").toString())));
        }
        listofinvBatchstocks = criteria.list();
        // Each batch is expanded into barcode details one at a time, then all are converted in one
        // call; when nothing matches, an empty list comes back without either service being
        // called.
        if (!listofinvBatchstocks.isEmpty()) {
            for (InventoryBatchstock invBatch : listofinvBatchstocks) {
                inventoryDetailsForBarCodes.add(inventoryDetailsService.getInventoryDetailsService(invBatch, false, false));
            }
        }
        if (!inventoryDetailsForBarCodes.isEmpty()) {
            invModel = inventoryApis.getConvertedNewModel(inventoryDetailsForBarCodes, false, TransactionType.DEFAULT,0);
        }
        return invModel;
    }

    /**
     * Returns every batch of the item carrying the label number in the current company and tenant.
     * There is no completion or financial year filter, so completed batches are included and
     * relabeled too.
     */
    @Override
    public List<InventoryBatchstock> getBatchList(int itemCode, int labelNo) {
        List<InventoryBatchstock> batchList = new ArrayList<>();
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("itemCode", itemCode))
                .add(Restrictions.eq("labelNo", labelNo));
        batchList = criteria.list();
        return batchList;
    }

    /**
     * Upserts the attribute whose code is the entity code for this batch and its movement;
     * uniqueResult throws if more than one row matches. An existing row gets the new value and
     * lookup value. Otherwise a new row is created, keyed by attribute code, movement own code and
     * the batch's financial year, and marked as added to the batch.
     */
    private void addUpdateAttributeOfBatch(InventoryBatchstock inventoryBatchstock2, BatchRelabelingEntity batchRelabelingEntity) {
        Criteria criteria;
        InventoryMovementSub invSub = null;
        criteria = inventoryDataRepository.createCriteria(InventoryMovementSub.class);
        criteria.add(Restrictions.eq("compCode", inventoryBatchstock2.getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryBatchstock2.getTenantCode()))
                .add(Restrictions.eq("batchCode", inventoryBatchstock2.getOwnCode()))
                .add(Restrictions.eq("id.inventoryMovementOwnCode", inventoryBatchstock2.getInventoryMovementOwnCode()))
                .add(Restrictions.eq("id.attributeCode", batchRelabelingEntity.getEntityCode()));
        invSub = (InventoryMovementSub) criteria.uniqueResult();
        if (invSub != null) {
            invSub.setAttributeValue(batchRelabelingEntity.getEntityValue());
            invSub.setAttributeLookupValue(Integer.valueOf(batchRelabelingEntity.getEntityLookupValue()));
            inventoryDataRepository.update(invSub);
        } else {
            invSub = new InventoryMovementSub();

            //InventoryMovementSubId Initialized
            InventoryMovementSubId id = new InventoryMovementSubId();

            invSub.setCompCode(inventoryBatchstock2.getCompCode());
            invSub.setTenantCode(inventoryBatchstock2.getTenantCode());
            id.setAttributeCode(batchRelabelingEntity.getEntityCode());
            id.setInventoryMovementOwnCode(inventoryBatchstock2.getInventoryMovementOwnCode());
            id.setFinYearCode(inventoryBatchstock2.getFinYearCode());
            invSub.setId(id);
            invSub.setAttributeValue(batchRelabelingEntity.getEntityValue());
            invSub.setAttributeLookupValue(Integer.valueOf(batchRelabelingEntity.getEntityLookupValue()));
            invSub.setBatchCode(inventoryBatchstock2.getOwnCode());
            invSub.setAddToBatch(true);
            //default val
            invSub.setEntryClubPosition(1);
            // A new row takes the relabeling date as its document date.
            invSub.setDocumentDate(batchRelabelingEntity.getRelabelingDate());
            inventoryDataRepository.save(invSub);

        }
    }

    private Set<BatchRelabelingEntity> maintainClubbedItemsAgainstMainItem(List<BatchRelabelingEntity> listofBatchRelabelingEntities) {
        boolean scharges = false;
        Set<BatchRelabelingEntity> mainItemDetails = listofBatchRelabelingEntities.stream().filter(item -> item.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()).collect(Collectors.toSet());


        for (BatchRelabelingEntity inventoryMovementViewModel : mainItemDetails) {
            Set<BatchRelabelingEntity> clubbeditems = new HashSet<>();
            listofBatchRelabelingEntities.stream().forEach(item -> {
                // Matching is by line item number alone, so ornaments sharing a line number get
                // the same clubbed entries.
                if ((item.getEntryClubPosition() == EntryClubPosition.STONES.ordinal() || item.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES.ordinal()) && item.getLineItemNo() == inventoryMovementViewModel.getLineItemNo())
                    clubbeditems.add(item);
            });
            inventoryMovementViewModel.setClubbed(clubbeditems);

        }
        return mainItemDetails;
    }

    /**
     * Applies the clubbed request entries to the stored clubbed movements, then inserts
     * service-charge movements for entries that matched nothing. updateTag and the entries'
     * addRecord flags carry state between the two loops. History rows are saved only when
     * matchFlag is set, while movements are updated either way.
     */
    private void updateClubbedRecords(List<InventoryMovement> oldInventoryBatchclubbings, BatchRelabelingEntity batchRelabelingEntity, boolean matchFlag, CategoryMasterModel categoryMaster, InventoryMovement mainItemInv, boolean updateTag) {
        InventoryBatchRelabeling inventoryBatchRelabeling = new InventoryBatchRelabeling();
        boolean labCharges = false;
        boolean wastage = false;
        boolean otherCharges = false;
        boolean stoneFlag = false;

        inventoryDataRepository.getTenantIdentity().getCompCode();
        inventoryDataRepository.getTenantIdentity().getTenantCode();

        // Every request entry is compared with every stored movement; a history row is built for
        // each pair, but only matching pairs use it.
        for (BatchRelabelingEntity invRelabeling : batchRelabelingEntity.getClubbed()) {
            for (InventoryMovement inventoryMovement : oldInventoryBatchclubbings) {
                inventoryBatchRelabeling = getClubbedItemDetails(inventoryMovement, invRelabeling);

                // A pair matches on club position and unit code, and stones must also agree on
                // sequence number. For example, a stones entry with sequence 2 skips a stones
                // movement with sequence 3, while a service-charge entry matches any
                // service-charge movement in the same unit.
                if (invRelabeling.getEntryClubPosition() == inventoryMovement.getEntryClubPosition() && invRelabeling.getUnitCode() == inventoryMovement.getUnitCode() && (!(invRelabeling.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()) || invRelabeling.getSequenceNo() == inventoryMovement.getSequenceNo())) {
                    // An unchanged category turns off the LabourChanged tag for this pair and
                    // every later pair in this call, since updateTag is never set back to true.
                    if (inventoryBatchRelabeling.getCategoryCode() == inventoryMovement.getCategoryCode()) {
                        updateTag = false;
                    }
                    //Update Old record of Batch In InventoryBatchRelabeling
                    if (matchFlag) {
                        // Saved before the category may be swapped for a labour type below, so the
                        // saved row keeps the request's category.
                        saveRelabelingHistory(inventoryBatchRelabeling);
                    }

                    // Only a category change sets categoryMaster, so only then do service-charge
                    // movements take the category's labour type, or the sub-category's labour type
                    // when a positive sub-entity code names one.
                    if (categoryMaster != null && inventoryMovement.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES.ordinal()) {
                        inventoryBatchRelabeling.setCategoryCode(categoryMaster.getLabourTypeCode());
                        if (invRelabeling.getSubEntityCode() > 0) {
                            SubCategoryMasterId id = new SubCategoryMasterId();
                            id.setCompCode(inventoryDataRepository.getTenantIdentity().getCompCode());
                            id.setTenantCode(inventoryDataRepository.getTenantIdentity().getTenantCode());
                            id.setMasterCode(invRelabeling.getSubEntityCode());
                            SubCategoryMaster subCatObj = (SubCategoryMaster) inventoryDataRepository.getById(SubCategoryMaster.class, id);
                            // The sub-category must exist, since its labour type is read straight
                            // away; a labour type of 0 or less keeps the category's labour type.
                            if (subCatObj.getLabourType() > 0)
                                inventoryBatchRelabeling.setCategoryCode(subCatObj.getLabourType());
                        }
                        inventoryMovement.setTag("");
                        updateTag = false;
                    }
                    // Stones never get the tag; other clubbed movements get LabourChanged only
                    // while updateTag is still true.
                    if (updateTag && !(inventoryBatchRelabeling.getEntryClubPosition() == EntryClubPosition.STONES.ordinal())) {
                        inventoryMovement.setTag("LabourChanged");
                    }
                    updateInventoryBatchClubbing(inventoryMovement, inventoryBatchRelabeling);

                    // Marks the entry as matched so the second loop does not insert a movement for
                    // it.
                    invRelabeling.setAddRecord(1);
                }

            }
        }


        // Inserts a new service-charge movement for an unmatched service-charge entry with a
        // nonzero amount; unmatched stones and zero-amount charges are not inserted. Both branches
        // reset addRecord to 0, because maintainbatchRelabelingHistory calls this once per sibling
        // batch with the same entry objects, and each pass must start unmatched.
        for (BatchRelabelingEntity invRelabeling : batchRelabelingEntity.getClubbed()) {
            if (invRelabeling.getAddRecord() == 0 && !(invRelabeling.getItemAmount() == 0.0) && invRelabeling.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES.ordinal()) {
                InventoryMovement batchClubbing = new InventoryMovement();

                batchClubbing.setFinYearCode(mainItemInv.getFinYearCode());
                batchClubbing.setCompCode(mainItemInv.getCompCode());
                batchClubbing.setTenantCode(mainItemInv.getTenantCode());
                // Overrides the financial year copied from the main movement just above, so the
                // tenant identity's firm financial year is what gets stored.
                batchClubbing.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
                batchClubbing.setItemCode(invRelabeling.getItemCode());
                batchClubbing.setCategoryCode(invRelabeling.getCategoryCode());
                batchClubbing.setItemAmount(BigDecimal.valueOf(invRelabeling.getItemAmount()));
                batchClubbing.setEntryClubPosition(EntryClubPosition.SERVICECHARGES.ordinal());
                batchClubbing.setBreakPackingQty(BigDecimal.ZERO);
                batchClubbing.setQtyInPacking(BigDecimal.ZERO);
                batchClubbing.setQtyInUnitFine(BigDecimal.ZERO);
                // The gross quantity is set equal to the net quantity from the request.
                batchClubbing.setQtyInUnitGross(invRelabeling.getQtyInUnitNet());
                batchClubbing.setQtyInUnitNet(invRelabeling.getQtyInUnitNet());
                batchClubbing.setUnitCode(invRelabeling.getUnitCode());
                batchClubbing.setAdditionalCharges(BigDecimal.ZERO);
                batchClubbing.setAdditionalDiscount(BigDecimal.ZERO);
                // Linking, voucher, document and date fields are copied from the main movement so
                // the new row sits on the same line item; amounts and quantities the request does
                // not supply start at zero.
                batchClubbing.setEntryClubCode(mainItemInv.getEntryClubCode());
                batchClubbing.setExpiryDate(mainItemInv.getExpiryDate());
                batchClubbing.setStockInDate(mainItemInv.getStockInDate());
                batchClubbing.setLocationCode(mainItemInv.getLocationCode());
                batchClubbing.setBarCode("");
                batchClubbing.setBatchNo("");
                batchClubbing.setInventoryReferenceKey("");
                batchClubbing.setPackingTypeFactor(BigDecimal.ZERO);
                batchClubbing.setVoucherNo(mainItemInv.getVoucherNo());
                batchClubbing.setVoucherMasterCode(mainItemInv.getVoucherMasterCode());
                batchClubbing.setVoucherOwnCode(mainItemInv.getVoucherOwnCode());
                batchClubbing.setVoucherSeries(mainItemInv.getVoucherSeries());
                batchClubbing.setVoucherTypeCode(mainItemInv.getVoucherTypeCode());
                batchClubbing.setFinYearSeries(mainItemInv.getFinYearSeries());
                batchClubbing.setRate(BigDecimal.valueOf(invRelabeling.getRate()));
                batchClubbing.setRatePackingFactor(BigDecimal.ZERO);
                batchClubbing.setBreakQtyInUnitClubbed(BigDecimal.ZERO);
                batchClubbing.setBreakQtyInUnitNet(BigDecimal.ZERO);
                batchClubbing.setBreakQtyInUnitGross(BigDecimal.ZERO);
                batchClubbing.setClubbedItemAmount(BigDecimal.ZERO);
                batchClubbing.setClubbedServiceChargesAmount(BigDecimal.ZERO);
                batchClubbing.setClubbedItemQtyInPacking(BigDecimal.ZERO);
                batchClubbing.setChargeableUnitQty(BigDecimal.ZERO);
                batchClubbing.setClubbedItemQtyInUnit(BigDecimal.ZERO);
                batchClubbing.setDocumentDate(mainItemInv.getDocumentDate());
                batchClubbing.setMrp(BigDecimal.ZERO);
                batchClubbing.setPurity(BigDecimal.ZERO);
                batchClubbing.setPackingTypeFactor(BigDecimal.ZERO);
                batchClubbing.setPurchaseRatePackingFactor(BigDecimal.ZERO);
                batchClubbing.setQuantity(BigDecimal.ZERO);
                batchClubbing.setSalesRate(BigDecimal.ZERO);
                batchClubbing.setSalesRatePackingFactor(BigDecimal.ZERO);
                batchClubbing.setSchemeDiscount(BigDecimal.ZERO);
                batchClubbing.setUsedQtyInGross(BigDecimal.ZERO);
                batchClubbing.setUsedQtyInNet(BigDecimal.ZERO);
                batchClubbing.setFreeQtyInPacking(BigDecimal.ZERO);
                batchClubbing.setMfgDate(mainItemInv.getMfgDate());
                batchClubbing.setMrpItemClubbedAmount(BigDecimal.ZERO);
                batchClubbing.setMrpPackingFactor(BigDecimal.ZERO);
                batchClubbing.setOrderNo("");
                batchClubbing.setPurchaseRate(BigDecimal.ZERO);
                batchClubbing.setTransactionType(mainItemInv.getTransactionType());
                batchClubbing.setApplicationCode(mainItemInv.getApplicationCode());
                batchClubbing.setDocumentOwnCode(mainItemInv.getDocumentOwnCode());
                batchClubbing.setLineItemNo(mainItemInv.getLineItemNo());
                batchClubbing.setLineItemBlockNo(mainItemInv.getLineItemBlockNo());
                batchClubbing.setBranchInDate(mainItemInv.getBranchInDate());
                batchClubbing.setInvMonth(mainItemInv.getInvMonth());
                batchClubbing.setInvYear(mainItemInv.getInvYear());
                batchClubbing.setTag("");
                batchClubbing.setPersonCode(mainItemInv.getPersonCode());
                batchClubbing.setOppositeLocationCode(mainItemInv.getOppositeLocationCode());
                batchClubbing.setPersonCode(mainItemInv.getPersonCode());

                invRelabeling.setAddRecord(0);
                batchClubbing.setWeightError(BigDecimal.ZERO);
                batchClubbing.setDocNo(mainItemInv.getDocNo());
                batchClubbing.setDocumentMasterCode(mainItemInv.getDocumentMasterCode());
                batchClubbing.setDocumentTemplateCode(mainItemInv.getDocumentTemplateCode());
                batchClubbing.setSkipInReport(mainItemInv.isSkipInReport());
                batchClubbing.setOtherMetalQty(BigDecimal.ZERO);
                batchClubbing.setEntryFineWt(BigDecimal.ZERO);
                batchClubbing.setValueCalculationMethod((byte) invRelabeling.getValueCalculationMethod());
                // Tagged only while neither a category change nor an unchanged category has
                // switched updateTag off.
                if (updateTag) {
                    batchClubbing.setTag("LabourChanged");
                }
                inventoryDataRepository.save(batchClubbing);
            } else {
                invRelabeling.setAddRecord(0);
            }
        }

    }

}
