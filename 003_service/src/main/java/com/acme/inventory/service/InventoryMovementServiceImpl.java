/*
 * Records inventory movement lines: a main item row at position ORNAMENT plus its stone and
 * service-charge rows, which point to it through entryClubCode, each with attribute sub rows.
 * generateInventoryEffectForVoucher fills stock-in and branch-in data into the incoming entities,
 * then runs a modify pass, a create pass and a delete pass. Each pass first groups clubbed entries
 * under their main item with maintainClubbedItemsAgainstMainItem, then calls the single-row add,
 * update or remove method. Writes post or reverse the batch-stock effect through
 * MaintainBatchService and pass referenced entries to MaintainInventorySchedule for packing
 * balances. Most queries are scoped by the company, tenant and financial year of the repository's
 * TenantIdentity. The other methods cancel, restore or delete whole documents, read voucher
 * details, renumber vouchers and update batch-stock SCM codes.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.DataEntry;
import com.acme.common.core.customenum.DataType;
import com.acme.common.core.customenum.Effect;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.data.config.MasterCommonDataSourceService;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.tenant.FirmFinYearVm;
import com.acme.common.service.tenant.TenantFirmsService;
import com.acme.inventory.core.persistence.document.CounterAutoStkTranLocs;
import com.acme.inventory.core.persistence.document.CounterAutoStkTranLocsId;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.data.repository.InventoryMovementRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.model.CategoryMasterModel;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.InventoryVoucherDetailsViewModel;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.Transformers;
import org.hibernate.type.ByteType;
import org.hibernate.type.LocalDateType;
import org.hibernate.type.LongType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is an implementation class of {@link com.acme.inventory.service.InventoryMovementService}
 * 
 */
@Service
public class InventoryMovementServiceImpl extends BaseTransactionServiceForInventory implements InventoryMovementService {


    /**
     * Supplies generated label numbers and barcodes when a new entry asks for them; it is used
     * only by addInventoryMovementRecord.
     */
    private InventoryService inventoryService;

    /**
     * Persists main and clubbed movement rows and their attribute sub rows, finds stored rows by
     * document line, and deletes clubbed rows by ownCode.
     */
    private InventoryMovementRepository inventoryMovementRepository;

    /**
     * Applies and reverses batch-stock effects; each write path here calls manipulateBatch with
     * POST or UNPOST and an operation type.
     */
    private  MaintainBatchService maintainBatchService;

    /**
     * Source of the session TenantIdentity (company, tenant, financial year), which scopes most
     * queries and is stamped on new rows; it also builds the criteria, HQL and native SQL queries
     * and loads rows by id.
     */
    private InventoryDataRepository inventoryDataRepository;

    /**
     * Reads single master field values, such as the item batch creation method and the location
     * branch code, and the category context used for merged-item charges.
     */
    private InventoryMasterService inventoryMasterService;

    /**
     * Receives the entries whose rows carry an inventory reference code, so packing balances of
     * referenced documents follow creates, modifies and deletes; it also applies cancel and
     * restore to reference documents.
     */
    private MaintainInventorySchedule  maintainInventorySchedule;

    /**
     * Receives attributes marked as added from other components so their values reach the
     * attribute pick lists.
     */
    private AttributeManagementService attributeManagementService;

    /**
     * Recalculates labour charges and wastage weight for merged items.
     */
    private InventoryApis invApiService;

    /**
     * Applies validation to a mapped row just before it is saved or updated.
     */
    private InventoryValidationService invValidation;

    /**
     * Lists the firm's financial years so the database tied to the session's year can be found for
     * a goldsmith receipt lookup.
     */
    private TenantFirmsService tenantFirmsService;

    @Autowired
    public InventoryMovementServiceImpl(InventoryService inventoryService,
                                        InventoryMovementRepository inventoryMovementRepository,
                                        MaintainBatchService maintainBatchService,
                                        InventoryDataRepository inventoryDataRepository,
                                        InventoryMasterService inventoryMasterService,
                                        MaintainInventorySchedule maintainInventorySchedule,
                                        AttributeManagementService attributeManagementService,
                                        InventoryApis invApiService,
                                        InventoryValidationService invValidation,
                                        TenantFirmsService tenantFirmsService
    ) {
        this.inventoryService = inventoryService;
        this.inventoryMovementRepository = inventoryMovementRepository;
        this.maintainBatchService = maintainBatchService;
        this.inventoryDataRepository = inventoryDataRepository;
        this.inventoryMasterService = inventoryMasterService;
        this.maintainInventorySchedule = maintainInventorySchedule;
        this.attributeManagementService = attributeManagementService;
        this.invApiService = invApiService;
        this.invValidation = invValidation;
        this.tenantFirmsService = tenantFirmsService;
    }

    /**
     * Adds InventoryMovement Entities to InventoryMovement
     *
     * @param inv
     * @return
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", noRollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public InventoryMovement addInventoryMovementRecord(final InventoryMovementEntity inv) {
        // The mapper instance is needed only for getClubbedItem when posting the batch; the row
        // itself is built by the static mapper.
        InventoryMovementMapper mapper = new InventoryMovementMapper();
        int labelNo = 0;
        String barCode="";
        // The main row is mapped from the entity and stamped with the session's financial year
        // before any label handling.
        InventoryMovement mainItem = InventoryMovementMapper.mapToInventoryMovement(inv);
        mainItem.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        mainItem.setBatchCreationMode(inv.getBatchCreationMode());
        // A label is generated only when the incoming row has label 0 and the entity asks for
        // generation. The generated barcode is used only if the row's barcode is blank after
        // trimming; otherwise the entity's own barcode is kept. Both values are written back into
        // the entity so callers and the duplicate check below see them. The row's barcode must be
        // non-null here, since it is trimmed.
        if (mainItem.getLabelNo() == 0 && inv.getGenerateLabelNo()) {
            Map<String, Object> newLabelandBarCode = new HashMap<String, Object>();
            newLabelandBarCode = inventoryService.getGeneratedLabelNoandBarcode(mainItem.getItemCode());

            labelNo = (int) newLabelandBarCode.get("labelNo");

            if (mainItem.getBarCode().trim().compareToIgnoreCase("") == 0)
                barCode = newLabelandBarCode.get("barCode").toString();
            else
                barCode=inv.getBarCode();

            mainItem.setLabelNo(labelNo);
            mainItem.setBarCode(barCode.trim());
            inv.setBarCode(barCode);
            inv.setLabelNo(labelNo);

        }
        
        // Runs for any positive label when generation is on, including one just generated.
        // checkLabelAvailability returns true when an open batch already holds this item and
        // label, and that rejects the entry before anything is written.
        if (inv.getLabelNo() > 0 && inv.getGenerateLabelNo() && checkLabelAvailability(inv.getItemCode(), inv.getLabelNo()))
            throw new AcmeException(inv.getLabelNo() + " " + "Is Duplicated");
        // OUT rows of voucher type 10 lose their inventory reference code. Because of this,
        // addInventoryMovementDetails never adds them to the packing-balance list, which needs a
        // positive reference code.
        if (mainItem.getTransactionType() == TransactionType.OUT.ordinal()
                && mainItem.getVoucherTypeCode() == 10) {
            mainItem.setInventoryReferenceCode(0L);
        }
        // With a positive copyAttributesFrom, the entity's attribute set is replaced by the
        // attributes stored against that batch-stock ownCode for the same item and label in the
        // current database. Otherwise, attributes marked as added from other components are first
        // pushed into the attribute pick lists, and the supplied set is saved unchanged.
        if (inv.getCopyAttributesFrom() > 0) {
            inv.setSetOfInventorMovementSub(copyAttributesFromPrevEntry(inv.getCopyAttributesFrom(),
                    inv.getItemCode(), inv.getLabelNo(), ""));
        } else {
            Set<InventoryMovementSubEntity> attributesList = new HashSet<InventoryMovementSubEntity>();
            inv.getSetOfInventorMovementSub().stream().forEach(a -> {
                if (a.getAttrDataEntryMode() == (byte)DataEntry.ADDEDFROMOTHERCOMPONENTS.ordinal()) {
                    attributesList.add(a);
                }
            });

            if (!attributesList.isEmpty()) {
                attributeManagementService.updateValuesInAttributePickList(attributesList);
            }
        }

        // Validation runs on the mapped row before it is saved. The financial year is then stamped
        // again, so the row is stored under the session's year whatever validation set.
        invValidation.applyTemporaryValidation(mainItem);

        mainItem.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

        // The main row is saved before its attribute sub rows so the sub rows can be tied to its
        // generated ownCode.
        InventoryMovement inventoryMovement = inventoryMovementRepository.addInventoryMovement(mainItem);

        inventoryMovementRepository.addInventoryMovementSubDetails(
                InventoryMovementMapper.getInvSubDetails(inv.getSetOfInventorMovementSub()), inventoryMovement);

        // clubbed items point to the main entry through entryClubCode
        if (inventoryMovement != null) {
            // The generated ownCode goes back into the entity, and the main row's entryClubCode is
            // set to its own ownCode. removeInventoryMovement relies on this: it selects clubbed
            // rows by entryClubCode with a position after ORNAMENT, which keeps the main row
            // itself out.
            inv.setOwnCode(inventoryMovement.getOwnCode());
            inventoryMovement.setEntryClubCode(inventoryMovement.getOwnCode());
            inventoryDataRepository.update(inventoryMovement);
            Set<InventoryMovementEntity> clubbeditems = inv.getClubbedItems();
            // Each clubbed entity becomes its own row pointing at the main row. Location,
            // transaction type, tenant, company and financial year come from the main row rather
            // than from the clubbed entity.
            clubbeditems.stream().forEach(a -> {
                InventoryMovement clubbedItem = InventoryMovementMapper.mapToInventoryMovement(a);
                long ownCode = inventoryMovement.getOwnCode();
                clubbedItem.setEntryClubCode(ownCode);
                clubbedItem.setLocationCode(inventoryMovement.getLocationCode());
                clubbedItem.setTransactionType(inventoryMovement.getTransactionType());
                clubbedItem.setTenantCode(inventoryMovement.getTenantCode());
                clubbedItem.setCompCode(inventoryMovement.getCompCode());
                clubbedItem.setFinYearCode(inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
                inventoryMovementRepository.addInventoryMovement(clubbedItem);
                inventoryMovementRepository.addInventoryMovementSubDetails(
                        InventoryMovementMapper.getInvSubDetails(a.getSetOfInventorMovementSub()), clubbedItem);

                // The stored ownCode goes back into the clubbed entity, so the set handed to
                // manipulateBatch below carries the keys of the rows just written.
                a.setOwnCode(clubbedItem.getOwnCode());

            });
            inv.setClubbedItems(clubbeditems);
        }

        // Batch stock is posted only for rows whose document type is not 2 and that are not
        // cancelled. The entity's previous batch code and label-generation flag are passed on for
        // batch handling.
        if (inventoryMovement.getDocumentType() != 2
                && !inventoryMovement.isCancelFlag()) {
            maintainBatchService.manipulateBatch(inventoryMovement, Effect.POST,
                    mapper.getClubbedItem(inv.getClubbedItems()), inv.getPreviousBatchCode(), inv
                            .getGenerateLabelNo(),
                    OperationType.CREATE);
        }

        return inventoryMovement;
    }

    /**
     * Reads the attribute rows saved against one batch-stock row with native SQL. Batch stock is
     * joined to movement sub rows on company, tenant and movement ownCode, and to the attribute
     * master for the data-entry mode. dbstring prefixes each table name: an empty string queries
     * the current database, and a value such as "name." queries another database, as
     * getBarCodeClubbedDetailsForGoldSmithReceipt does.
     */
    private Set<InventoryMovementSubEntity> copyAttributesFromPrevEntry(long copyAttributesFrom, int itemCode,
                                                                        int labelNo, String dbstring) {

        Set<InventoryMovementSubEntity> attrList = new HashSet<InventoryMovementSubEntity>();

        Query hqlQuery = inventoryDataRepository.createSQLQuery(" SELECT a.compCode as compCode,a.tenantCode as tenantCode, b.attributeValue as attributeValue "
                + " ,b.addToBatch as addToBatch  "
                + " ,c.masterCode as attributeCode , c.dataEntry as attrDataEntryMode , "
                + " b.attributeLookupValue as attributeLookupValue,  b.batchCode as batchCode,"
                + "b.seqNo as seqNo"
                + " FROM " + dbstring + "inventory_batchstock  a " + " JOIN "+ dbstring+ "inventory_movement_sub  b ON a.compCode= b.compCode AND a.tenantCode = b.tenantCode "
                + " AND a.inventoryMovementOwnCode = b.inventoryMovementOwnCode " + " JOIN "+dbstring+"attribute_master c ON c.compCode= b.compCode "
                + "AND c.tenantCode = b.tenantCode AND c.masterCode = b.attributeCode "
                + " WHERE a.itemCode=:itemCode AND a.labelNo=:labelNo  AND a.compCode=:compCode  "
                + "AND a.tenantCode=:tenantCode  AND a.ownCode=:copyAttributesFrom ");

        // Company and tenant come from the session, not from the caller, even when dbstring points
        // at another database.
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("itemCode", itemCode);
        hqlQuery.setParameter("labelNo", labelNo);
        hqlQuery.setParameter("copyAttributesFrom", copyAttributesFrom);
        ((SQLQuery) hqlQuery).addScalar("compCode");
        ((SQLQuery) hqlQuery).addScalar("tenantCode");
        ((SQLQuery) hqlQuery).addScalar("attributeValue");
        ((SQLQuery) hqlQuery).addScalar("addToBatch");
        ((SQLQuery) hqlQuery).addScalar("attributeCode");
        ((SQLQuery) hqlQuery).addScalar("attrDataEntryMode");
        ((SQLQuery) hqlQuery).addScalar("attributeLookupValue");
        ((SQLQuery) hqlQuery).addScalar("batchCode", LongType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("seqNo");
        // addScalar declares each column so aliasToBean can set the matching
        // InventoryMovementSubEntity properties. batchCode is read as Long; the rest use the types
        // Hibernate infers. No matching rows gives an empty set.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovementSubEntity.class));

        attrList = new HashSet<InventoryMovementSubEntity>(hqlQuery.list());

        return attrList;

    }

    /**
     * Replaces a stored movement line. The row is found by document ownCode, block, line and
     * transaction type; its batch effect is reversed; it is overwritten; its sub rows and clubbed
     * rows are rebuilt; and the new effect is posted. When no row exists, some new lines are
     * handed back as CREATE with a null return, and any other miss throws.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public InventoryMovement updateInventoryMovementRecord(final InventoryMovementEntity inv) {
        InventoryMovementMapper mapper = new InventoryMovementMapper();
        final InventoryMovement mainItem = InventoryMovementMapper.mapToInventoryMovement(inv);
        // Holds only the old packing, gross and net quantities, read before the row is
        // overwritten, for the delta worked out at the end.
        InventoryMovement inventoryMovementReference = new InventoryMovement();

        // A zero documentOwnCode is rejected before the lookup.
        if (mainItem.getDocumentOwnCode() == 0) {
            throw new AcmeException("DocumentOwnCode Is Zero While Accessing Record By LineItemNo \n UpdateInventoryMovementRecord");
        }
        InventoryMovement oldInventoryMovement = inventoryMovementRepository.getInventoryMovementByLineItemNo(
                mainItem.getDocumentOwnCode(), mainItem.getLineItemBlockNo(), mainItem.getLineItemNo(),
                mainItem.getTransactionType());
        Set<InventoryMovement> oldClubbedItems = new HashSet<>();

        if (oldInventoryMovement != null) {

            // Old clubbed rows are read before the update so their batch effect can be reversed
            // and their rows deleted below.
            oldClubbedItems = inventoryMovementRepository.getClubbedItems(oldInventoryMovement
                    .getOwnCode());

            // The old batch effect is reversed as DELETE only when an IN row changes both to a
            // different positive label and to a different item; every other change reverses it as
            // MODIFY. Document type 2 rows and cancelled rows are skipped in both cases.
            if (oldInventoryMovement.getLabelNo() != mainItem.getLabelNo() && mainItem.getLabelNo() > 0
                    && (mainItem.getItemCode() != oldInventoryMovement.getItemCode())
                    && oldInventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {

                if ((oldInventoryMovement.getDocumentType() != 2 && !oldInventoryMovement
                        .isCancelFlag())) {
                    maintainBatchService.manipulateBatch(oldInventoryMovement,
                            Effect.UNPOST, oldClubbedItems, 0L, false, OperationType.DELETE);

                }

            } else {
                if ((oldInventoryMovement.getDocumentType() != 2 && !oldInventoryMovement
                        .isCancelFlag())) {
                    maintainBatchService.manipulateBatch(oldInventoryMovement,
                            Effect.UNPOST, oldClubbedItems, 0L, false, OperationType.MODIFY);
                }

            }

            // ownCode, entryClubCode and financial year are kept from the stored row, so the
            // update overwrites the same row and it stays in its original year.
            mainItem.setOwnCode(oldInventoryMovement.getOwnCode());
            mainItem.setEntryClubCode(oldInventoryMovement.getEntryClubCode());
            mainItem.setFinYearCode(oldInventoryMovement.getFinYearCode());
            // For voucher type 9 with a reference code but a null or empty reference key, the
            // stored key is kept instead of being blanked.
            if (mainItem.getVoucherTypeCode() == 9
                    && mainItem.getInventoryReferenceCode() > 0
                    && (mainItem.getInventoryReferenceKey() == null || mainItem.getInventoryReferenceKey()
                    .equals(""))) {
                mainItem.setInventoryReferenceKey(oldInventoryMovement.getInventoryReferenceKey());
            }

            // OUT rows lose their reference code, as on create; the check at the end tests the old
            // row's transaction type, not this one.
            if (mainItem.getTransactionType() == TransactionType.OUT.ordinal()) {
                mainItem.setInventoryReferenceCode(0L);
            }

            inventoryMovementReference.setQtyInPacking(oldInventoryMovement.getQtyInPacking());
            inventoryMovementReference.setQtyInUnitGross(oldInventoryMovement.getQtyInUnitGross());
            inventoryMovementReference.setQtyInUnitNet(oldInventoryMovement.getQtyInUnitNet());
            invValidation.applyTemporaryValidation(mainItem);
            InventoryMovement inventoryMovement = inventoryMovementRepository
                    .updateInventoryMovement(mainItem);
            // All sub rows of the row are deleted before the supplied set is inserted, so
            // attributes are replaced, not merged.
            inventoryMovementRepository.removeInventoryMovementSub(inventoryMovement.getOwnCode());
            inventoryMovementRepository.addInventoryMovementSubDetails(
                    InventoryMovementMapper.getInvSubDetails(inv.getSetOfInventorMovementSub()), inventoryMovement);

            if (inventoryMovement != null) {
                inv.setOwnCode(inventoryMovement.getOwnCode());
                Set<InventoryMovementEntity> clubbeditems = inv.getClubbedItems();

                    // Old clubbed rows are deleted by ownCode and every supplied clubbed entity is
                    // inserted anew, so clubbed rows get new ownCodes on each modify.
                    if (oldClubbedItems != null) {
                        List<Long> ownCodeString = new ArrayList<Long>();
                        ownCodeString = oldClubbedItems.stream().map(a -> a.getOwnCode())
                                .collect(Collectors.toList());
                        inventoryMovementRepository.removeStonesfromInventoryMovement(ownCodeString);
                    }

                // Unlike the create path, only entryClubCode is taken from the main row; the other
                // fields of a clubbed row come from its entity as mapped.
                clubbeditems.stream().forEach(a -> {
                    InventoryMovement clubbedItem = InventoryMovementMapper.mapToInventoryMovement(a);
                    long ownCode = inventoryMovement.getOwnCode();
                    clubbedItem.setEntryClubCode(ownCode);
                    clubbedItem = inventoryMovementRepository.addInventoryMovement(clubbedItem);
                    inventoryMovementRepository.addInventoryMovementSubDetails(
                            InventoryMovementMapper.getInvSubDetails(a.getSetOfInventorMovementSub()),
                            clubbedItem);
                    a.setOwnCode(clubbedItem.getOwnCode());

                });
                inv.setClubbedItems(clubbeditems);
            }
            // The new effect is posted from the mapped row with MODIFY, under the same document
            // type and cancel checks as on create.
            if (mainItem.getDocumentType() != 2 && !mainItem.isCancelFlag()) {
                maintainBatchService.manipulateBatch(mainItem, Effect.POST,
                        mapper.getClubbedItem(inv.getClubbedItems()), inv.getPreviousBatchCode(), inv
                                .getGenerateLabelNo(),
                        OperationType.MODIFY);
            }


            // For a referenced row that was IN, the entity's quantities are overwritten with new
            // minus old, and updateInventoryMovementDetails passes these deltas on to the
            // packing-balance update. Example: old gross 10.000 and new gross 12.500 leave 2.500
            // in the entity; an unchanged quantity leaves zero.
            if (inventoryMovement.getInventoryReferenceCode() > 0
                    && oldInventoryMovement.getTransactionType() == com.acme.common.core.customenum.TransactionType.IN.ordinal()) {

                inv.setQtyInPacking(inventoryMovement.getQtyInPacking().subtract(inventoryMovementReference.getQtyInPacking()));
                inv.setQtyInUnitGross(inventoryMovement.getQtyInUnitGross().subtract(inventoryMovementReference.getQtyInUnitGross()));
                inv.setQtyInUnitNet(inventoryMovement.getQtyInUnitNet().subtract(inventoryMovementReference.getQtyInUnitNet()));
                inv.setInventoryReferenceCode(inventoryMovement.getInventoryReferenceCode());
                inv.setOwnCode(inventoryMovement.getOwnCode());
                if (inventoryMovement.getVoucherTypeCode() == 9
                        && inventoryMovement.getInventoryReferenceCode() > 0) {
                    inv.setInventoryReferenceKey(inventoryMovement.getInventoryReferenceKey());
                }
            }

            return inventoryMovement;
        } else if (inv.getOppositeLocationCode() == 0
                && inv.getTransactionType() == com.acme.common.core.customenum.TransactionType.OUT
                && oldInventoryMovement == null) {
            // No stored row: an OUT line with no opposite location, or an IN line with no opposite
            // location and label 0, is switched to CREATE and null is returned.
            // generateInventoryEffectForVoucher runs the add pass after this one on the same
            // entity objects, so these lines are inserted there.
            inv.setOperarationType(OperationType.CREATE);
            return null;
        } else if (inv.getOppositeLocationCode() == 0 && inv.getLabelNo() == 0
                && inv.getTransactionType() == com.acme.common.core.customenum.TransactionType.IN
                && oldInventoryMovement == null) {
            inv.setOperarationType(OperationType.CREATE);
            return null;
        } else {
            // Any other line with no stored row stops the whole modify pass.
            throw new AcmeException("Unable To Retrieve Old Inventory Entry From Database");
        }

    }

    /**
     * Removes an inventory movement entry along with its clubbed items
     *
     * @param inv
     * @return
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public InventoryMovement removeInventoryMovement(final InventoryMovementEntity inv) {
        // The entity is mapped only to build the lookup keys. mainItem is then replaced by the
        // stored row, so deletion and batch reversal use stored values.
        InventoryMovementMapper mapper = new InventoryMovementMapper();

        InventoryMovement mainItem = InventoryMovementMapper.mapToInventoryMovement(inv);
        mainItem = inventoryMovementRepository.getInventoryMovementByLineItemNo(
                mainItem.getDocumentOwnCode(), mainItem.getLineItemBlockNo(), mainItem.getLineItemNo(),
                mainItem.getTransactionType());
        // A line with no stored row cannot be removed.
        if (mainItem == null) {
            throw new AcmeException("Unable To Retrieve Old Inventory Entry From Database");
        }
        Set<InventoryMovementEntity> clubbeditems = inv.getClubbedItems();

                // Clubbed rows are found from the database, not from the entity: rows whose
                // entryClubCode is the main ownCode and whose position ordinal is greater than
                // ORNAMENT's. The entity's clubbed set only decides whether this runs; a null set
                // skips it.
                if (clubbeditems != null) {
                    List<Long> ownCodeString = new ArrayList<Long>();
                    Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
                    criteria.add(Restrictions.eq("compCode",
                            inventoryDataRepository.getTenantIdentity().getCompCode()))
                            .add(Restrictions.eq("tenantCode",
                                    inventoryDataRepository.getTenantIdentity().getTenantCode()))
                            .add(Restrictions.eq("finYearCode",
                                    inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
                            .add(Restrictions.eq("entryClubCode", mainItem.getOwnCode()))
                            .add(Restrictions.gt("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()))
                            .setProjection(Projections.property("ownCode"));
                    ownCodeString = criteria.list();
                    if (ownCodeString != null && !ownCodeString.isEmpty()){
                        inventoryMovementRepository.removeStonesfromInventoryMovement(ownCodeString);}
                }
        // The main row is deleted before its batch effect is reversed. manipulateBatch then works
        // from the stored row still held in memory, with the entity's clubbed items.
        inventoryMovementRepository.removeInventoryMovement(mainItem);
        if (mainItem.getInventoryReferenceCode() > 0){
        }

        if (mainItem.getDocumentType() != 2 && !mainItem.isCancelFlag()) {
            maintainBatchService.manipulateBatch(mainItem, Effect.UNPOST, mapper.getClubbedItem(inv
                    .getClubbedItems()), 0L, false, OperationType.DELETE);

        }
            return mainItem;
        }


    /**
     * this method adds clubbed items against its mainItems.
     *
     * @param itemMovementDetails
     */
    @Override
    public Set<InventoryMovementEntity> maintainClubbedItemsAgainstMainItem(
            final Set<InventoryMovementEntity> itemMovementDetails) {
        // scharges is declared outside the loop and is reset for each main item, so a non-zero
        // service charge of one main item does not stop a later main item from adding its
        // zero-valued fallback charge.
        boolean scharges = false;
        // Main items are the entries at position ORNAMENT, and only these are returned, each with
        // its stones and service charges attached as clubbed items. Callers therefore act on
        // clubbed entries only through their main item. Matching entries share the line block,
        // line number and transaction type. When the main item asks to skip service charges,
        // nothing is attached, stones included.
        Set<InventoryMovementEntity> mainItemDetails = itemMovementDetails.stream().filter(a -> a.getEntryClubPosition() == EntryClubPosition.ORNAMENT).collect(Collectors.toSet());
        for (InventoryMovementEntity inventoryMovementViewModel : mainItemDetails) {
            scharges = false;
            Set<InventoryMovementEntity> clubbeditems = new HashSet<InventoryMovementEntity>();
            Set<InventoryMovementEntity> clubbeditems1 = new HashSet<InventoryMovementEntity>();
            itemMovementDetails.stream().forEach(
                    a -> {
                        if (((a.getEntryClubPosition() == EntryClubPosition.STONES)
                                || (a.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES))
                                && !inventoryMovementViewModel.getSkipServiceCharges()
                                && a.getLineItemBlockNo() == inventoryMovementViewModel.getLineItemBlockNo()
                                && a.getLineItemNo() == inventoryMovementViewModel.getLineItemNo()
                                && a.getTransactionType() == inventoryMovementViewModel.getTransactionType()) {
                            // The condition is false only when rate and amount are both exactly
                            // zero, so stones and any charge with a non-zero rate or amount go to
                            // clubbeditems. A charge with both values zero is held back as a
                            // fallback, and only the first one met in set iteration order is kept.
                            if (!(((a.getRate().compareTo(BigDecimal.ZERO)) <= 0 && (a.getItemAmount().compareTo(BigDecimal.ZERO) <= 0))
                                    && ((a.getRate().compareTo(BigDecimal.ZERO)) >= 0 && (a.getItemAmount().compareTo(BigDecimal.ZERO) >= 0)))
                                    || a.getEntryClubPosition() == EntryClubPosition.STONES) {
                                clubbeditems.add(a);
                            } else {
                                if (clubbeditems1.isEmpty() && a.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES) {
                                    clubbeditems1.add(a);
                                }
                            }
                        }
                    });


            for (InventoryMovementEntity inventoryMovementEntity : clubbeditems) {
                if (inventoryMovementEntity.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES) {
                    scharges = true;
                }
            }
            // Example: a stone plus two zero-valued charges gives clubbeditems {stone} and one
            // fallback charge; with no non-zero charge present, the fallback is added, giving
            // {stone, charge}. A non-zero charge drops the fallback, and with nothing else
            // attached the fallback alone is used.
            if (clubbeditems.isEmpty() && !clubbeditems1.isEmpty()) {
                inventoryMovementViewModel.setClubbedItems(clubbeditems1);
            } else {
                if (!scharges) {
                    clubbeditems.addAll(clubbeditems1);
                }
                inventoryMovementViewModel.setClubbedItems(clubbeditems);
            }
            // Duplicate charges per unit code are removed last, after any labelling details for
            // goldsmith receipts have been merged in.
            removedDuplicateServiceChargeRecord(inventoryMovementViewModel,
                    inventoryMovementViewModel.getClubbedItems());
        }
        return mainItemDetails;
    }

    /**
     * Inserts every main item marked CREATE, with its clubbed items, then sends the entries that
     * carry a reference code to the packing-balance update in one call.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public boolean addInventoryMovementDetails(Set<InventoryMovementEntity> invMovementDetails) {

        InventoryMovement inventoryMovement = null;
        int lineNo=0;

        // Merged-item charges are recalculated before grouping, so the service-charge entries and
        // the main item's clubbed service-charge total are saved with the new amounts. Only this
        // create pass calls the recalculation.
        updateMergedItemChargesDetails(invMovementDetails);
        Set<InventoryMovementEntity> invMovementDetailswithClubbedItems = maintainClubbedItemsAgainstMainItem(invMovementDetails);
        List<InventoryMovementEntity> inventoryMovements = new ArrayList<InventoryMovementEntity>();
        for (InventoryMovementEntity a : invMovementDetailswithClubbedItems) {
            if (a.getOperarationType().equals(OperationType.CREATE)) {
                    // The duplicate check compares an entry only with the row saved in the
                    // previous iteration, in set iteration order. Entries of voucher types 9 and
                    // 10 are never rejected.
                    if (inventoryMovement != null
                            && inventoryMovement.getLineItemNo() == a.getLineItemNo()
                            && inventoryMovement.getTransactionType() == a.getTransactionType().ordinal()
                            && a.getVoucherTypeCode() != 9
                            && a.getVoucherTypeCode() != 10
                            && a.getLineItemBlockNo() == inventoryMovement.getLineItemBlockNo()
                            && a.getEntryClubPosition() == EntryClubPosition.ORNAMENT) {
                       throw new AcmeException("Duplicate Line Item No " + a.getLineItemNo());
                    }
                    inventoryMovement = null;
                    inventoryMovement = addInventoryMovementRecord(a);
                    // An entry joins the packing-balance list when its saved row has a positive
                    // reference code and is either IN or not of voucher type 10. OUT rows of type
                    // 10 lose their code on create, so they never qualify.
                    if (inventoryMovement.getInventoryReferenceCode() > 0  && (inventoryMovement.getTransactionType() == TransactionType.IN
                            .ordinal()  || (inventoryMovement.getVoucherTypeCode() != 10))) {
                        inventoryMovements.add(a);
                    }

            }

        }

        if (inventoryMovements != null && !inventoryMovements.isEmpty()) {
            // The last row saved is passed along with the list. It can be null only when nothing
            // was created, and then the list is empty and this call is skipped.
            maintainInventorySchedule.updateInventoryPackingBalance(inventoryMovements, inventoryMovement, OperationType.CREATE);
        }

        return true;
    }

    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public boolean updateInventoryMovementDetails(Set<InventoryMovementEntity> invMovementDetails) {
        // Runs updateInventoryMovementRecord for each main item marked MODIFY. A null return means
        // the entry was switched to CREATE and is left to the add pass. Referenced IN rows are
        // collected with the quantity deltas already written into their entities.
        Set<InventoryMovementEntity> invMovementDetailswithClubbedItems = maintainClubbedItemsAgainstMainItem(invMovementDetails);

        List<InventoryMovementEntity> inventoryMovements = new ArrayList<InventoryMovementEntity>();

        invMovementDetailswithClubbedItems.stream().forEach(
                a -> {
                    if (a.getOperarationType().equals(OperationType.MODIFY)) {

                        InventoryMovement inventoryMovement = updateInventoryMovementRecord(a);
                        if (inventoryMovement != null && inventoryMovement.getInventoryReferenceCode() > 0
                                && inventoryMovement.getTransactionType() == TransactionType.IN
                                .ordinal()) {
                            inventoryMovements.add(a);
                        }
                    }
                });
        if (inventoryMovements != null && !inventoryMovements.isEmpty()) {
            maintainInventorySchedule.updateInventoryPackingBalance(inventoryMovements, null, OperationType.MODIFY);
        }

        return true;
    }

    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public boolean removeInventoryMovementDetails(Set<InventoryMovementEntity> invMovementDetails) {
        // Runs removeInventoryMovement for each main item marked DELETE and collects the ones with
        // a positive reference code for one packing-balance update with DELETE.
        Set<InventoryMovementEntity> invMovementDetailswithClubbedItems = maintainClubbedItemsAgainstMainItem(invMovementDetails);

        List<InventoryMovementEntity> inventoryMovements = new ArrayList<InventoryMovementEntity>();
        invMovementDetailswithClubbedItems.stream().forEach(
                a -> {
                    if (a.getOperarationType().equals(OperationType.DELETE)) {
                        InventoryMovement inventoryMovement = removeInventoryMovement(a);
                        if (inventoryMovement.getInventoryReferenceCode() > 0) {
                            inventoryMovements.add(a);
                        }
                    }
                });

        if (inventoryMovements != null && !inventoryMovements.isEmpty()) {
            maintainInventorySchedule.updateInventoryPackingBalance(inventoryMovements, null, OperationType.DELETE);
        }

        return false;
    }

    /**
     * This method is responsible for Generating Inventory Effects
     *
     * @param invMovementDetails
     * @return
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public boolean generateInventoryEffectForVoucher(Set<InventoryMovementEntity> invMovementDetails) {

        // Enrichment comes first because it writes stock-in dates, supplier, set and batch
        // creation data into the entities before any row is saved. Modify runs before add, so
        // lines switched to CREATE by the modify pass are inserted by the add pass; delete runs
        // last. Each pass picks only its own operation type, so one set can mix all three.
        updateStockInAndBranchInDateInInventory(invMovementDetails);
        updateInventoryMovementDetails(invMovementDetails);
        addInventoryMovementDetails(invMovementDetails);
        removeInventoryMovementDetails(invMovementDetails);
        return true;
    }

    /**
     * This method Deletes all the InventoryMovement Entries Related to provided Document Reference
     *
     * @param documentOwnCode
     * @param voucherOwnCode
     * @param lineItemBlockNo
     * @param lineItemNo
     * @return
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public boolean removeInventoryMovementEntriesForDocument(long documentOwnCode, long voucherOwnCode, int lineItemBlockNo, int lineItemNo) {
        // Delegates to the DELETE branch of cancelOrRestoreInventoryMovementEntriesForDocument.
        // That branch reverses batch effects and deletes the sub rows and rows of the document,
        // limited to the voucher when one is given; this method returns true unless that call
        // throws.
        this.cancelOrRestoreInventoryMovementEntriesForDocument(documentOwnCode, voucherOwnCode, OperationType.DELETE);
        return true;
    }

    /**
     * This method Returns All InventoryMovementEntries Related To A Document
     *
     * @param documentOwnCode
     * @param voucherOwnCode
     * @param lineItemBlockNo
     * @param lineItemNo
     * @return
     */
    private Set<InventoryMovementEntity> getSetOfInventoryMovementEntities(long documentOwnCode,
                                                                           long voucherOwnCode,
                                                                           int lineItemBlockNo,
                                                                           int lineItemNo) {
        Set<InventoryMovement> setOfInventoryMovement = new HashSet<InventoryMovement>();

        List<InventoryMovement> listOfInventoryMovement = new ArrayList<InventoryMovement>();
        // Loads the document's rows in the session's company, tenant and financial year, narrowed
        // by voucher, block and line only when each is positive, and maps each row to an entity
        // marked DELETE. The block number is compared as a byte to match the stored property, and
        // a query failure is rethrown as AcmeException.
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
                .add(Restrictions.eq("documentOwnCode", documentOwnCode));


        if (voucherOwnCode > 0) {
            criteria.add(Restrictions.eq("voucherOwnCode", voucherOwnCode));
        }
            if (lineItemBlockNo > 0){
                    criteria.add(Restrictions.eq("lineItemBlockNo", (byte) lineItemBlockNo));
            }

            if (lineItemNo > 0){
                criteria.add(Restrictions.eq("lineItemNo", lineItemNo));}

        try {
            listOfInventoryMovement = criteria.list();
        } catch (Exception ex) {
            throw new AcmeException("Error Getting Records From Inventory Engine Related To Provided Document Reference" + ex);
        }
        if (!listOfInventoryMovement.isEmpty()) {
            listOfInventoryMovement.stream().forEach(a -> setOfInventoryMovement.add(a));
        }

        Set<InventoryMovementEntity> setOfInventoryMovementEntity = new HashSet<InventoryMovementEntity>();
        InventoryMovementMapper mapper = new InventoryMovementMapper();
        setOfInventoryMovement.stream().forEach(a -> {
            InventoryMovementEntity inm = InventoryMovementMapper.mapToInventoryEntity(a, OperationType.DELETE);
            setOfInventoryMovementEntity.add(inm);

        });
        setOfInventoryMovement.clear();
        listOfInventoryMovement.clear();

        return setOfInventoryMovementEntity;
    }

    /**
     * This method Cancels/Restores all the InventoryMovement Entries Related to provided Document Reference
     *
     * @param documentOwnCode
     * @param voucherOwnCode
     * @param flag
     * @return
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED, readOnly = false)
    public boolean cancelOrRestoreInventoryMovementEntriesForDocument(long documentOwnCode, long voucherOwnCode, OperationType flag) {
        // CANCEL and DELETE both set the flag to true; any other operation type counts as restore
        // and sets it to false.
        boolean cancelFlag = (flag == OperationType.CANCEL || flag == OperationType.DELETE) ? true : false;
        List<Long> invMovOwnCodeList = new ArrayList<Long>();

        Set<InventoryMovementEntity> setOfInventoryMovementEntity = getSetOfInventoryMovementEntities(documentOwnCode, voucherOwnCode, 0, 0);
        Set<InventoryMovementEntity> invMovementDetailswithClubbedItems = maintainClubbedItemsAgainstMainItem(setOfInventoryMovementEntity);
        InventoryMovementMapper mapper = new InventoryMovementMapper();
        invMovementDetailswithClubbedItems.stream().forEach(invEnt -> {
            InventoryMovement mainItem = InventoryMovementMapper.mapToInventoryMovement(invEnt);
            // Cancel and delete reverse the batch effect of rows not already cancelled; document
            // type 2 rows are skipped.
            if (flag == OperationType.CANCEL || flag == OperationType.DELETE) {
                if (mainItem.getDocumentType() != 2 && !mainItem.isCancelFlag()) {
                    maintainBatchService.manipulateBatch(mainItem, Effect.UNPOST, mapper.getClubbedItem(invEnt.getClubbedItems()), 0L, false,
                            flag);
                }
            } else {
                // On restore, the cancel flag is cleared in memory before the check, so rows are
                // posted again whatever their stored flag, except document type 2.
                mainItem.setCancelFlag(false);
                if (mainItem.getDocumentType() != 2 && !mainItem.isCancelFlag()) {
                    maintainBatchService.manipulateBatch(mainItem, Effect.POST, mapper.getClubbedItem(invEnt.getClubbedItems()), 0L, false,
                            flag);
                }
            }
            // The ownCodes of each main row and its clubbed rows are gathered for the sub-row
            // delete below.
            if (invEnt.getClubbedItems() != null && !invEnt.getClubbedItems().isEmpty()) {

                for (InventoryMovementEntity invMovEntity:invEnt.getClubbedItems())
                    invMovOwnCodeList.add(Long.valueOf(invMovEntity.getOwnCode()));
            }
            invMovOwnCodeList.add(Long.valueOf(invEnt.getOwnCode()));

        });
        // Reference documents get the same operation before the movement rows themselves are
        // changed.
        maintainInventorySchedule.applyCancelRestoreEffectOnReferenceDocument(documentOwnCode, flag);

        StringBuilder sql = new StringBuilder(150);
        if (flag == OperationType.DELETE) {
            // Sub rows are deleted first, by movement ownCode and the session's financial year; an
            // empty ownCode list skips this step.
            if (invMovOwnCodeList != null && !invMovOwnCodeList.isEmpty()) {
                String que = "delete from InventoryMovementSub as a where  a.id.inventoryMovementOwnCode In (:inventoryMovementOwncode) "
                + " And " + " a.id.finYearCode=:finYearCode";
                Query hqlQue = inventoryDataRepository.createQuery(que);
                hqlQue.setParameterList("inventoryMovementOwncode", invMovOwnCodeList);
                hqlQue.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
                try {
                    hqlQue.executeUpdate();
                } catch (Exception ex) {
                    throw new AcmeException("Inventory Movement Sub Entries Not Deleted :-" + ex);
                }
            }
            // The row delete is built by concatenating numeric values into HQL, scoped by company,
            // tenant and financial year, and by voucher when it is positive.
            sql.append("delete from InventoryMovement  where documentOwnCode=" + documentOwnCode);
                if (voucherOwnCode > 0)
                {
                    sql.append(" and voucherOwnCode =" + voucherOwnCode);
                }
                    sql.append(" and compCode ="
                    + inventoryDataRepository.getTenantIdentity().getCompCode());
                    sql.append(" and tenantCode ="
                    + inventoryDataRepository.getTenantIdentity().getTenantCode());
                    sql.append(" and finYearCode ="
                    + inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
                    }
        else {
                    // Cancel and restore flag the rows of the document in the current financial
                    // year; like DELETE, only those of the voucher when one is given.
                    sql.append("update InventoryMovement set cancelFlag=" + cancelFlag + " where documentOwnCode=" + documentOwnCode);
                    if (voucherOwnCode > 0) {
                        sql.append(" and voucherOwnCode =:voucherOwnCode");
                    }
                    sql.append(" and compCode ="
                    + inventoryDataRepository.getTenantIdentity().getCompCode());
                    sql.append(" and tenantCode ="
                        + inventoryDataRepository.getTenantIdentity().getTenantCode());
                    sql.append(" and finYearCode ="
                        + inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
            }
        Query hqlQuery = inventoryDataRepository.createQuery(sql.toString());
        // Only the update statement uses a named voucherOwnCode parameter; the delete statement
        // has the value inlined, so the parameter is bound only outside DELETE.
        if (flag != OperationType.DELETE && voucherOwnCode > 0) {
            hqlQuery.setParameter("voucherOwnCode", voucherOwnCode);
        }

            try {
                hqlQuery.executeUpdate();
            } catch (Exception ex) {
                throw new AcmeException("Can Not Cancel/Restore  :-" + ex);
            }
        return false;
    }

    /**
     * This method returns the main item details of a voucher
     *
     * @param voucherOwnCode
     * @param documentOwnCode
     * @return
     */
    @Override
    public List<InventoryVoucherDetailsViewModel> getVoucherDetails(long voucherOwnCode, long documentOwnCode) {
        // A non-positive voucherOwnCode returns an empty list without running a query.
        if (voucherOwnCode <= 0) {
            return new ArrayList<>();
        }
        TenantIdentity tenantIdentity =inventoryDataRepository.getTenantIdentity();
        Criteria curCriteria = inventoryDataRepository.createCriteria(InventoryMovement.class, "invMove");
        // Left outer joins keep rows that have no matching item, category or location master;
        // their names come back null.
        curCriteria.createAlias("invMove.itemMaster", "item", JoinType.LEFT_OUTER_JOIN);
        curCriteria.createAlias("invMove.categoryMaster", "category", JoinType.LEFT_OUTER_JOIN);
        curCriteria.createAlias("invMove.locationMaster", "location", JoinType.LEFT_OUTER_JOIN);

        curCriteria.add(Restrictions.eq("invMove.voucherOwnCode", voucherOwnCode))
                .add(Restrictions.eq("invMove.documentOwnCode", documentOwnCode));

        curCriteria.add(Restrictions.eq("invMove.tenantCode",
                tenantIdentity.getTenantCode()));

        curCriteria.add(Restrictions.eq("invMove.finYearCode",
                tenantIdentity.getFirmFinYearId()));

        curCriteria.add(Restrictions.eq("invMove.compCode",
                tenantIdentity.getCompCode()));
        curCriteria.add(Restrictions.eq("invMove.entryClubPosition",
                1));
        // Each projection alias must match a property of InventoryVoucherDetailsViewModel for
        // aliasToBean. Several stored names are renamed, such as qtyInPacking to pcs,
        // clubbedServiceChargesAmount to labour and clubbedItemAmount to studdedItemamount.
        curCriteria.setProjection(Projections.projectionList().
                add(Projections.property("invMove.ownCode").as("ownCode"))
                .add(Projections.property("invMove.voucherMasterCode").as("voucherMasterCode"))
                .add(Projections.property("invMove.itemCode").as("itemCode"))
                .add(Projections.property("invMove.categoryCode").as("categoryCode"))
                .add(Projections.property("invMove.labelNo").as("labelNo"))
                .add(Projections.property("invMove.qtyInPacking").as("pcs"))
                .add(Projections.property("invMove.purity").as("purity"))
                .add(Projections.property("invMove.qtyInUnitFine").as("qtyInUnitFine"))
                .add(Projections.property("invMove.barCode").as("barCode"))
                .add(Projections.property("invMove.qtyInUnitGross").as("grossWeight"))
                .add(Projections.property("invMove.qtyInUnitNet").as("netWeight"))
                .add(Projections.property("invMove.rate").as("rate"))
                .add(Projections.property("invMove.clubbedServiceChargesAmount").as("labour"))
                .add(Projections.property("invMove.itemAmount").as("amount"))
                .add(Projections.property("invMove.clubbedItemAmount").as("studdedItemamount"))
                .add(Projections.property("invMove.documentOwnCode").as("documentOwnCode"))
                .add(Projections.property("invMove.voucherTypeCode").as("voucherTypeCode"))
                .add(Projections.property("invMove.voucherOwnCode").as("voucherOwnCode"))
                .add(Projections.property("invMove.cancelFlag").as("cancelFlag"))
                .add(Projections.property("item.name").as("itemName"))
                .add(Projections.property("category.name").as("categoryName"))
                .add(Projections.property("invMove.transactionType").as("transactionType"))
                .add(Projections.property("location.name").as("location"))
                .add(Projections.property("invMove.additionalDiscount").as("additionalDiscount"))
                .add(Projections.property("invMove.additionalCharges").as("additionalCharges")));

        curCriteria.addOrder(Order.asc("invMove.lineItemNo"))
                .addOrder(Order.asc("invMove.transactionType"));
        curCriteria.setResultTransformer(Transformers.aliasToBean(InventoryVoucherDetailsViewModel.class));


        return curCriteria.list();
    }

    /**
     * Updates voucher number, series and document number in the given tables
     *
     * @param documentOwnCode
     * @param voucherOwnCode
     * @param voucherNo
     * @param series
     * @param tableNames
     * @param docNo
     */
    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateVoucherNo(long documentOwnCode, long voucherOwnCode, int voucherNo, String series, List<String> tableNames, String docNo) {

        // Each name in tableNames is put straight into the HQL, so it must be an entity with
        // voucherNo, voucherSeries, docNo and the scoping properties. An empty list changes
        // nothing.
        for (String table : tableNames) {

            StringBuilder str = new StringBuilder(250);
            if (table.equalsIgnoreCase("InventoryMovement")) {
                    // On InventoryMovement, orderNo is also set to docNo for tags BOOKED,
                    // BOOKED_MOD and REPAIRE when orderNo is an empty string. Example: tag BOOKED
                    // with orderNo '' gets docNo, while the same tag with orderNo already set
                    // keeps it; other tags never change orderNo.
                    str.append("update ").append(table)
                    .append(" set voucherNo =:voucherNo,voucherSeries =:series ")
                    .append(" ,docNo =:docNo  ,orderNo=case when tag In('BOOKED','BOOKED_MOD','REPAIRE' ) ")
                    .append(" and orderNo ='' then :docNo else orderNo  end ")
                    .append(" where tenantCode =:tenantCode and compCode =:compCode and ")
                    .append("documentOwnCode =:documentOwnCode and voucherOwnCode=:voucherOwnCode")
                    .append(" and finYearCode =:finYearCode");
            } else {
                    str.append("update ").append(table)
                    .append(" set voucherNo =:voucherNo,voucherSeries =:series ")
                    .append(" ,docNo =:docNo  ")
                    .append(" where tenantCode =:tenantCode and compCode =:compCode and ")
                    .append("documentOwnCode =:documentOwnCode and voucherOwnCode=:voucherOwnCode")
                    .append(" and finYearCode =:finYearCode");
            }
            // Rows are matched by tenant, company, document, voucher and the session's financial
            // year, and each table's statement runs in turn in the same transaction.
            final Query query = inventoryDataRepository.createQuery(str.toString());
            query.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode())
                    .setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode())
                    .setParameter("documentOwnCode", documentOwnCode)
                    .setParameter("voucherNo", voucherNo)
                    .setParameter("voucherOwnCode", voucherOwnCode)
                    .setParameter("series", series)
                    .setParameter("docNo", docNo)
                    .setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
            query.executeUpdate();
        }

    }

    /**
     * This Method Sets Location Code Based On In Location Tag
     *
     * @param inv
     * @param mainItem
     */
    void checkAndSetMappedInLocation(InventoryMovementEntity inv, InventoryMovement mainItem) {
        // Only entries with a non-blank in-location tag and a negative location code are remapped;
        // the negated code is the transfer location key. Example: location -42 looks up settings
        // for 42. If none exist, the branchCode of location master 42 is read, say 7, and settings
        // for 7 are tried.
        if (inv.getInLocationTag() != null && inv.getInLocationTag().trim().length() > 0) {
            if (inv.getLocationCode() < 0) {
                CounterAutoStkTranLocsId counterAutoStkTranLocsId = new CounterAutoStkTranLocsId();
                CounterAutoStkTranLocs counterStkTranLocs = null;
                counterAutoStkTranLocsId.setTenantCode(inv.getTenantCode());
                counterAutoStkTranLocsId.setCompCode(inv.getCompCode());
                counterAutoStkTranLocsId.setTranLocationCode(((inv.getLocationCode() * -1)));
                counterStkTranLocs = (CounterAutoStkTranLocs) inventoryDataRepository.getById(CounterAutoStkTranLocs.class, counterAutoStkTranLocsId);
                if(counterStkTranLocs == null){
                    StringBuilder str = new StringBuilder(100);
                    str.append("select branchCode from LocationMaster where compCode=").append(inv.getCompCode()).append(" and tenantCode=").append(inv.getTenantCode()).append(" and masterCode=").
                            append((inv.getLocationCode() * -1));
                    int branchCode= Integer.valueOf(inventoryDataRepository.
                            getSingleValueFromQuery(str.toString(), DataType.NUMERIC));
                    counterAutoStkTranLocsId.setTranLocationCode(branchCode);
                    counterStkTranLocs = (CounterAutoStkTranLocs) inventoryDataRepository.
                            getById(CounterAutoStkTranLocs.class, counterAutoStkTranLocsId);
                }
                if (counterStkTranLocs != null) {
                    // The tag picks which location from the settings row the entry moves to. An
                    // unknown tag leaves the mapped row's location unchanged, and that value is
                    // still copied back into the entity.
                    switch (inv.getInLocationTag()) {
                        case "RNG":
                            mainItem.setLocationCode(counterStkTranLocs.getRngLocationCode());
                            break;
                        case "BOOKED":
                            mainItem.setLocationCode(counterStkTranLocs.getBookedItemLocationCode());
                            break;
                        case "SAMPLE":
                            mainItem.setLocationCode(counterStkTranLocs.getShopSampleLocationCode());
                            break;
                        case "SALERET":
                            mainItem.setLocationCode(counterStkTranLocs.getSaleRetnLocationCode());
                            break;
                        case "REPAIR":
                            mainItem.setLocationCode(counterStkTranLocs.getRepairItemLocationCode());
                            break;
                        default:
                            break;
                    }
                    inv.setLocationCode(mainItem.getLocationCode());
                } else {
                    // If neither key finds a settings row, the entry is rejected.
                    throw new AcmeException(inv.getInLocationTag() + " Location For Transfer Entry Not Found In Setting");
                }

            }

        }
    }

    /**
     * Carries stock-in date, branch-in date, set and supplier details from the outward batch to the inward entries
     *
     * @param invEntity
     */
    @Override
    public void updateStockInAndBranchInDateInInventory(Set<InventoryMovementEntity> invEntity) {
        // Makes two passes over the same set. The first reads the batch of each labelled OUT
        // ornament entry being created or modified, and records its stock-in date, branch-in date,
        // set number, set item code and supplier under the entry's line item number. The second
        // copies these onto labelled IN ornament entries of voucher type 9 with the same line
        // number.
        int inBranchCode=0,setNo=0,setItemCode=0,supplierCode=0;
        // These starting dates are never stored: every map entry is written either from the batch
        // or from the document date.
        LocalDate stockIndate = LocalDate.of(2000,1,1);
        Map<Integer,Map<String,Object>>dateMap = new HashMap<Integer,Map<String,Object>>();
        Map<String,Object>dateMap1 = new HashMap<String,Object>();
        InventoryBatchstock invBatchstock = new InventoryBatchstock();
        LocalDate branchInDate = LocalDate.of(2000,1,1);
        for(InventoryMovementEntity inventoryMovementEntity:invEntity){
            // When no batch row exists for the batch code, the document date and zero set and
            // supplier values are recorded. The map is keyed by line item number alone, so a later
            // OUT entry with the same line number replaces an earlier one.
            if(((inventoryMovementEntity.getOperarationType()==OperationType.CREATE)||(inventoryMovementEntity.getOperarationType()==OperationType.MODIFY))&&inventoryMovementEntity.getEntryClubPosition()==EntryClubPosition.ORNAMENT&&inventoryMovementEntity.getTransactionType()==TransactionType.OUT && inventoryMovementEntity.getLabelNo() > 0 ){
                invBatchstock = (InventoryBatchstock) inventoryDataRepository.getById(InventoryBatchstock.class,Long.valueOf(inventoryMovementEntity.getBatchCode()));
                if(invBatchstock !=null){
                    stockIndate = invBatchstock.getStockInDate();
                    branchInDate = invBatchstock.getBranchInDate();
                    setNo = invBatchstock.getSetNo();
                    setItemCode = invBatchstock.getSetItemCode();
                    supplierCode = invBatchstock.getSupplierCode();
                }
                else {
                    stockIndate = inventoryMovementEntity.getDocumentDate();
                    branchInDate = inventoryMovementEntity.getDocumentDate();
                    setNo = 0;
                    setItemCode = 0;
                    supplierCode = 0;
                }
                dateMap1 = new HashMap<>();
                dateMap1.put("stockIndate",stockIndate);
                dateMap1.put("branchInDate",branchInDate);
                dateMap1.put("setNo",setNo);
                dateMap1.put("setItemCode",setItemCode);
                dateMap1.put("supplierCode",supplierCode);
                dateMap.put((inventoryMovementEntity.getLineItemNo()), dateMap1);
                // The entry's own set number and set item code are filled only when both are zero.
                if(inventoryMovementEntity.getSetItemCode()==0 && inventoryMovementEntity.getSetNo()==0){
                    inventoryMovementEntity.setSetNo((int)dateMap1.get("setNo"));
                    inventoryMovementEntity.setSetItemCode((int)dateMap1.get("setItemCode"));
                }

            }
            // Batch creation mode 6 is replaced by the item master's batchCreationMethod for that
            // item, whatever the operation type; a null master value leaves it at 6.
            if(inventoryMovementEntity.getBatchCreationMode() == 6){

                Object object = inventoryMasterService.getFieldValueFromEngine(inventoryMovementEntity.getCompCode(), "ItemMaster", "batchCreationMethod", inventoryMovementEntity.getItemCode());
                if(object!= null){
                    inventoryMovementEntity.setBatchCreationMode(Byte.valueOf(String.valueOf(object)));
                }
            }
        }
        dateMap1 = new HashMap<>();
        for(InventoryMovementEntity inventoryMovementEntity:invEntity){
            // Here dateMap1 is the map of the OUT entry with the same line number, or null when
            // there is none. Stock-in date and supplier are copied only when it exists.
            if(((inventoryMovementEntity.getOperarationType()==OperationType.CREATE)||(inventoryMovementEntity.getOperarationType()==OperationType.MODIFY))&&inventoryMovementEntity.getTransactionType()==TransactionType.IN&& inventoryMovementEntity.getVoucherTypeCode() == 9&&inventoryMovementEntity.getEntryClubPosition()==EntryClubPosition.ORNAMENT && inventoryMovementEntity.getLabelNo() > 0 ){
                dateMap1 = dateMap.get(inventoryMovementEntity.getLineItemNo());
                if(dateMap1!=null) {
                    inventoryMovementEntity.setStockInDate((LocalDate) dateMap1.get("stockIndate"));
                    inventoryMovementEntity.setSupplierCode((int) dateMap1.get("supplierCode"));
                }
                // inBranchCode is reset per entry, so a null lookup leaves it 0 rather than
                // reusing the branch of the previous entry.
                inBranchCode = 0;
                Object object  = inventoryMasterService.getFieldValueFromEngine(inventoryMovementEntity.getCompCode(), "LocationMaster", "branchCode", inventoryMovementEntity.getLocationCode());
                if(object!= null){
                    inBranchCode=(int)object;
                }
                // The branch-in date is carried over only when the entry's out branch equals the
                // branch of its own location; otherwise, or with no OUT entry, the document date
                // is used. Example: out branch 3 and a location in branch 3 keep the batch's
                // branch-in date, while a location in branch 5 gets the document date.
                if(dateMap1!=null && inventoryMovementEntity.getOutBranchCode()==inBranchCode){
                    inventoryMovementEntity.setBranchInDate((LocalDate) dateMap1.get("branchInDate"));
                }
                else{
                    inventoryMovementEntity.setBranchInDate(inventoryMovementEntity.getDocumentDate());
                }
                if(inventoryMovementEntity.getSetItemCode()==0 && inventoryMovementEntity.getSetNo()==0&& dateMap1!=null){
                    inventoryMovementEntity.setSetNo((int)dateMap1.get("setNo"));
                    inventoryMovementEntity.setSetItemCode((int)dateMap1.get("setItemCode"));
                }
            }
            // Labelled OUT ornament entries being created also take stock-in date and supplier
            // from their own batch, as recorded in the first pass.
            if(inventoryMovementEntity.getOperarationType()==OperationType.CREATE&&inventoryMovementEntity.getTransactionType()==TransactionType.OUT && inventoryMovementEntity.getEntryClubPosition()==EntryClubPosition.ORNAMENT && inventoryMovementEntity.getLabelNo() > 0 ){

                dateMap1 = dateMap.get(inventoryMovementEntity.getLineItemNo());
                if(dateMap1!=null) {
                    inventoryMovementEntity.setStockInDate((LocalDate) dateMap1.get("stockIndate"));
                    inventoryMovementEntity.setSupplierCode((int) dateMap1.get("supplierCode"));
                }
            }
        }}

    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public void updateInventoryScmItemCode(Set<InventoryMovementEntity> invEntity) {
        // For each entity, sets scmItemCode on the batch-stock row whose ownCode is the entity's
        // batch code, within the session's company and tenant. Item amount and expiry date are
        // written too only when the amount is non-zero. The parameters are bound under the same
        // test, so the statement and its bindings stay in step, and a zero amount leaves the
        // stored amount and expiry date unchanged.
        for (InventoryMovementEntity inventoryMovementEntity : invEntity) {
            List<StringBuilder> stringList = new ArrayList<StringBuilder>();
            StringBuilder queryString = new StringBuilder(150).append("update InventoryBatchstock set ").
                    append("scmItemCode =:scmitemCode  ");
            if(inventoryMovementEntity.getItemAmount().compareTo(BigDecimal.ZERO)!=0){
                queryString.append(" , itemAmount =:Amount ").append(",expiryDate =:expiryDate ");
            }
            queryString.append(" where compCode=:compCode and tenantCode =:tenantCode and ownCode=").append(inventoryMovementEntity.getBatchCode());
            stringList.add(queryString);
            for (StringBuilder stringBuilder : stringList) {
                final Query hqlQuery = inventoryDataRepository.createQuery(stringBuilder.toString());
                hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
                hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
                hqlQuery.setParameter("scmitemCode", inventoryMovementEntity.getScmItemCode());
                if(inventoryMovementEntity.getItemAmount().compareTo(BigDecimal.ZERO)!=0){
                    hqlQuery.setParameter("Amount", inventoryMovementEntity.getItemAmount());
                    hqlQuery.setParameter("expiryDate", inventoryMovementEntity.getExpiryDate());
                }
                    try {
                        hqlQuery.executeUpdate();
                    } catch (Exception e) {
                        throw new AcmeException("Can Not update ScmItemCode", e);
                    }
                }
        }
    }

    /**
     * Returns true when at least one batch-stock row in the session's company and tenant holds
     * this item and label with isCompleteFlag false; the caller treats true as a duplicate label.
     * A null count result returns false.
     */
    private boolean checkLabelAvailability(int itemCode, int labelno) {

        boolean available = false;
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq( "itemCode", itemCode))
                .add(Restrictions.eq("labelNo", labelno ) )
                .add(Restrictions.eq( "isCompleteFlag", false) )
                .setProjection(Projections.count("ownCode"));

        Object obj = criteria.uniqueResult();
        if (obj != null && (long) obj > 0) {
            available = true;
        }
        return available;
    }

    @Override
    @Transactional(value = "transactionManagerForInventory", rollbackFor = Exception.class, propagation = Propagation.REQUIRED)
    public List<Map<String, Object>> getInwardReferenceCode(long documentOwnCode) {
        // Returns one map per IN ornament row of the document with voucher type 2 or 23, keyed
        // lineNo and ownCode by the HQL aliases. Unlike most queries here, it is not limited to
        // the current financial year.
        List<Map<String, Object>> resultMap = new ArrayList<Map<String, Object>>();
        final Query hqlQuery = inventoryDataRepository.createQuery(
                "select lineItemNo as lineNo, ownCode as ownCode " +
                        " from InventoryMovement " + " " +
                        " WHERE compCode=:compCode and tenantCode =:tenantCode "+
                        " and  voucherTypeCode in(:rdPurchase,:goldSmithReceipt) "+
                        " AND entryClubPosition=:entryClubPosition " +
                        " AND transactionType=:transactionType " +
                        " AND documentOwnCode=:documentOwnCode ");

        hqlQuery.setParameter("compCode",inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode",inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("transactionType",(byte)TransactionType.IN.ordinal());
        hqlQuery.setParameter("rdPurchase",2);
        hqlQuery.setParameter("goldSmithReceipt",23);
        hqlQuery.setParameter("documentOwnCode",documentOwnCode);
        hqlQuery.setParameter("entryClubPosition",EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        resultMap = hqlQuery.list();
        return resultMap;
    }

    /**
     * For an IN entry of voucher type 10 with a positive label and tag AttachLbr in any case, the
     * clubbed set is first merged with the labelling entry's stones and charges. The tag is read
     * only after the voucher type and label tests pass, so it must be non-null for such entries.
     */
    private void removedDuplicateServiceChargeRecord(InventoryMovementEntity inventoryEntity, Set<InventoryMovementEntity> clubbeditems) {

        Set<InventoryMovementEntity> clubbedItemsList = new HashSet<>();
            if ((inventoryEntity.getVoucherTypeCode() == 10)
                    && (inventoryEntity.getLabelNo() > 0)
                    && (inventoryEntity.getTag().compareToIgnoreCase("AttachLbr") == 0)
                    && (inventoryEntity.getTransactionType() == TransactionType.IN)) {
                    getBarCodeClubbedDetailsForGoldSmithReceipt(inventoryEntity, clubbeditems);
            }
            // Then non-stone entries are kept only once per unit code, the first seen in iteration
            // order winning, while stones are always kept. Example: charges with unit codes 1, 1
            // and 2 plus two stones leave one charge of unit 1, one of unit 2 and both stones.
            for (InventoryMovementEntity invEntity : inventoryEntity.getClubbedItems()) {
                boolean found = false;
                for (InventoryMovementEntity inventoryMovementEntity : clubbedItemsList) {
                    if (inventoryMovementEntity.getUnitCode() == invEntity.getUnitCode() && inventoryMovementEntity.getEntryClubPosition() != EntryClubPosition.STONES) {
                        found = true;
                    }
                }
                if (found && invEntity.getEntryClubPosition() != EntryClubPosition.STONES) {
                    continue;
                } else {

                    clubbedItemsList.add(invEntity);
                }

            }
            inventoryEntity.setClubbedItems(clubbedItemsList);

    }

    /**
     * Finds the earliest non-cancelled labelling row, voucher type 10, for the entry's item and
     * label. Its stones and charges are then used to complete the entry's clubbed set and
     * attributes. Company and tenant come from the entry here, not from the session.
     */
    private void getBarCodeClubbedDetailsForGoldSmithReceipt(InventoryMovementEntity inventoryEntity, Set<InventoryMovementEntity> clubbedItemsList) {
        double clubbedCrg = 0;
        long invOwnCode = 0;
        StringBuilder sqlQuery = new StringBuilder();

        // Ordering by ownCode with at most one result picks the lowest ownCode among the matches.
        sqlQuery.append(" ")
                .append(" Select ownCode as invOwnCode from InventoryMovement b ")
                .append(" where b.compCode =:compCode and b.tenantCode =:tenantCode ")
                .append(" and b.labelNo =:labelNo and b.itemCode =:itemCode ")
                .append(" and b.voucherTypeCode =:labelingType and b.cancelFlag =:cancelFlag ")
                .append(" order by ownCode asc ");
        Query hqlQuery1 = inventoryDataRepository.createQuery(sqlQuery.toString());
        hqlQuery1.setParameter("compCode", inventoryEntity.getCompCode());
        hqlQuery1.setParameter("tenantCode", inventoryEntity.getTenantCode());
        hqlQuery1.setParameter("itemCode", inventoryEntity.getItemCode());
        hqlQuery1.setParameter("labelingType", 10);
        hqlQuery1.setParameter("cancelFlag", false);
        hqlQuery1.setParameter("labelNo", inventoryEntity.getLabelNo());
        hqlQuery1.setMaxResults(1);

        if (hqlQuery1.uniqueResult() != null) {
            invOwnCode = (long) hqlQuery1.uniqueResult();
        }
        String dbName = "";
        String dbstring="";
        // not found in the current database, look it up in the database of the current financial year
        if (invOwnCode ==0)
        {
            // No match in the current database: the program key of the firm's financial year
            // matching the session's year is looked up, and the inventory JDBC URL configured for
            // it gives the database name after its last slash. Example: a URL ending in /stockdb
            // gives the table prefix stockdb. With no key, the prefix stays empty and the current
            // database is queried again with native SQL.
            List<FirmFinYearVm> firmFinYear = new ArrayList<>();
            firmFinYear = tenantFirmsService.getFirmFinYearList();
            int currentfinYrCode = inventoryDataRepository.getTenantIdentity().getFirmFinYearId();
            String sProgramKey = "";
            if(!firmFinYear.isEmpty()) {
                for (FirmFinYearVm firmMap : firmFinYear){
                    if(currentfinYrCode==firmMap.getFinancialYearCode()){
                        sProgramKey = firmMap.getsProgramKey();
                        break;
                    }
                }
            }
            if(!sProgramKey.isEmpty()) {
                String jdbcUrlForInventory = MasterCommonDataSourceService.getPropertiesForSProgramKey(sProgramKey).getProperty("JDBC_URL_FOR_INVENTORY");
                int index1 = jdbcUrlForInventory.lastIndexOf("/");
                dbName = jdbcUrlForInventory.substring(index1 + 1);
                dbstring = dbName + ".";
            }
            else{
                dbstring = "";
            }
            StringBuilder sqlQuery1 = new StringBuilder();

            sqlQuery1.append(" ")
                    .append(" Select ownCode as invOwnCode from "+dbstring+"inventory_movement b ")
                    .append(" where b.compCode =:compCode and b.tenantCode =:tenantCode ")
                    .append(" and b.labelNo =:labelNo and b.itemCode =:itemCode ")
                    .append(" and b.voucherTypeCode =:labelingType and b.cancelFlag =:cancelFlag ")
                    .append(" order by ownCode asc ");
            Query hqlQuery2 = inventoryDataRepository.createSQLQuery(sqlQuery1.toString());
            hqlQuery2.setParameter("compCode", inventoryEntity.getCompCode());
            hqlQuery2.setParameter("tenantCode", inventoryEntity.getTenantCode());
            hqlQuery2.setParameter("itemCode", inventoryEntity.getItemCode());
            hqlQuery2.setParameter("labelingType", 10);
            hqlQuery2.setParameter("cancelFlag", false);
            hqlQuery2.setParameter("labelNo", inventoryEntity.getLabelNo());
            hqlQuery2.setMaxResults(1);
            ((SQLQuery) hqlQuery2).addScalar("invOwnCode", LongType.INSTANCE);

            // If neither lookup matches, invOwnCode stays 0 and the detail query below is run with
            // it.
            if (hqlQuery2.uniqueResult() != null) {
                invOwnCode = (long) hqlQuery2.uniqueResult();
            }
        }
        else{
            dbstring = "";
        }


        // Native SQL joins the labelling row b to its clubbed rows a through a.entryClubCode,
        // keeping stones and charges with unit codes 1, 2 or 3, and the barcode must also match.
        // b.batchCode, b.itemCode and b.labelNo are returned as ownCode, storageCode and labelNo
        // so the first row can locate the labelling batch's attributes.
        final Query hqlQuery = inventoryDataRepository.createSQLQuery(
                "select a.compCode as compCode,a.itemCode AS itemCode , a.categoryCode AS categoryCode , a.locationCode AS locationCode, " +
                        "b.labelNo AS labelNo,b.batchCode as ownCode, b.itemCode AS storageCode , " +
                        "a.qtyInPacking AS qtyInPacking,a.entryClubPosition as entryClubPosition , " +
                        " a.qtyInUnitGross AS qtyInUnitGross,b.valueCalculationMethod as valueCalculationMethod, a.qtyInUnitNet AS qtyInUnitNet, " +
                        " a.qtyInUnitFine AS qtyInUnitFine,a.purity AS purity , a.purityCode AS purityCode , a.batchNo AS batchNo "  +
                        " ,a.batchCode AS batchCode  ,a.expiryDate AS expiryDate ,a.supplierCode AS supplierCode , a.orderNo AS orderNo " +
                        ",a.mrp AS mrp , a.salesRate AS salesRate ,a.purchaseRate AS purchaseRate " +
                        ",a.barCode AS barCode ,a.itemAmount AS itemAmount , a.rate AS rate " +
                        ",a.orderItemReferenceCode AS orderItemReferenceCode , a.orderReferenceCode AS orderMainReferenceCode " +
                        ",a.orderTrackingOwnCode AS orderTrackingOwnCode ,a.lineItemNo AS lineItemNo ,a.lineItemBlockNo AS lineItemBlockNo " +
                        ",a.batchCreationMode as batchCreationMode ,a.documentDate as documentDate , a.wtError as weightError " +
                        ", a.additionalCharges as additionalCharges , a.additionalDiscount as additionalDiscount " +
                        ",a.freeQtyInPacking as freeQtyInPacking,a.breakPackingQty as breakPackingQty " +
                        ",a.breakQtyInUnitGross as breakQtyInUnitGross , a.breakQtyInUnitNet as breakQtyInUnitNet " +
                        ",a.breakQtyInUnitClubbed as breakQtyInUnitClubbed , b.branchInDate as branchInDate " +
                        ",a.unitCode as unitCode,a.sequenceNo as sequenceNo,a.entryFineWt as entryFineWt from "+dbstring+"inventory_movement b  " +
                        " Join "+dbstring+"inventory_movement a on a.compCode = b.compCode and " +
                        "a.tenantCode = b.tenantCode and b.ownCode = a.entryClubCode AND ((a.entryClubPosition =:clubbed) OR (a.entryClubPosition =:charges AND a.unitCode IN (1,2,3)))  " +
                        " where b.compCode =:compCode and b.tenantCode =:tenantCode " +
                        " and b.barCode =:barCode and b.itemCode =:itemCode " +
                        " and b.voucherTypeCode =:labelingType and b.cancelFlag =:cancelFlag And b.ownCode =:invOwnCode");

        hqlQuery.setParameter("compCode", inventoryEntity.getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryEntity.getTenantCode());
        hqlQuery.setParameter("charges", EntryClubPosition.SERVICECHARGES.ordinal());
        hqlQuery.setParameter("clubbed", EntryClubPosition.STONES.ordinal());
        hqlQuery.setParameter("itemCode", inventoryEntity.getItemCode());
        hqlQuery.setParameter("labelingType", 10);
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("barCode", inventoryEntity.getBarCode());
        hqlQuery.setParameter("invOwnCode", invOwnCode);
        ((SQLQuery) hqlQuery).addScalar("ownCode", LongType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("compCode");
        ((SQLQuery) hqlQuery).addScalar("itemCode");
        ((SQLQuery) hqlQuery).addScalar("categoryCode");
        ((SQLQuery) hqlQuery).addScalar("locationCode");
        ((SQLQuery) hqlQuery).addScalar("labelNo");
        ((SQLQuery) hqlQuery).addScalar("storageCode");
        ((SQLQuery) hqlQuery).addScalar("qtyInPacking");
        ((SQLQuery) hqlQuery).addScalar("entryClubPosition");
        ((SQLQuery) hqlQuery).addScalar("qtyInUnitGross");
        ((SQLQuery) hqlQuery).addScalar("valueCalculationMethod", ByteType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("qtyInUnitNet");
        ((SQLQuery) hqlQuery).addScalar("qtyInUnitFine");
        ((SQLQuery) hqlQuery).addScalar("purity");
        ((SQLQuery) hqlQuery).addScalar("purityCode");
        ((SQLQuery) hqlQuery).addScalar("batchNo");
        ((SQLQuery) hqlQuery).addScalar("batchCode", LongType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("expiryDate", LocalDateType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("supplierCode");
        ((SQLQuery) hqlQuery).addScalar("orderNo");
        ((SQLQuery) hqlQuery).addScalar("mrp");
        ((SQLQuery) hqlQuery).addScalar("salesRate");
        ((SQLQuery) hqlQuery).addScalar("purchaseRate");
        ((SQLQuery) hqlQuery).addScalar("barCode");
        ((SQLQuery) hqlQuery).addScalar("itemAmount");
        ((SQLQuery) hqlQuery).addScalar("rate");
        ((SQLQuery) hqlQuery).addScalar("orderItemReferenceCode", LongType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("orderMainReferenceCode", LongType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("orderTrackingOwnCode", LongType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("lineItemNo");
        ((SQLQuery) hqlQuery).addScalar("lineItemBlockNo");
        ((SQLQuery) hqlQuery).addScalar("batchCreationMode");
        ((SQLQuery) hqlQuery).addScalar("documentDate", LocalDateType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("weightError");
        ((SQLQuery) hqlQuery).addScalar("additionalCharges");
        ((SQLQuery) hqlQuery).addScalar("additionalDiscount");

        ((SQLQuery) hqlQuery).addScalar("freeQtyInPacking");
        ((SQLQuery) hqlQuery).addScalar("breakPackingQty");
        ((SQLQuery) hqlQuery).addScalar("breakQtyInUnitGross");
        ((SQLQuery) hqlQuery).addScalar("breakQtyInUnitNet");
        ((SQLQuery) hqlQuery).addScalar("breakQtyInUnitClubbed");
        ((SQLQuery) hqlQuery).addScalar("branchInDate", LocalDateType.INSTANCE);
        ((SQLQuery) hqlQuery).addScalar("unitCode");
        ((SQLQuery) hqlQuery).addScalar("sequenceNo");
        ((SQLQuery) hqlQuery).addScalar("entryFineWt");
        hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovement.class));

        List<InventoryMovement> invChargesList = hqlQuery.list();
        for (InventoryMovement inventoryMovement : invChargesList) {
            // Only from the first row are the entry's attributes replaced, by those of the
            // labelling batch, read with the same database prefix.
            if (invChargesList.indexOf(inventoryMovement) == 0) {
                inventoryEntity.setSetOfInventorMovementSub(copyAttributesFromPrevEntry(inventoryMovement.getOwnCode(), inventoryMovement.getStorageCode(), inventoryMovement.getLabelNo(), dbstring));
              }
            // Batch reference, label and storage code are cleared, so a charge added from this row
            // is saved as a new row without the labelling batch's keys.
            inventoryMovement.setOwnCode(0L);
            inventoryMovement.setLabelNo(0);
            inventoryMovement.setStorageCode(0);
            boolean matchEntry = false;
            for (InventoryMovementEntity inventoryMovement2 : clubbedItemsList) {
                // A charge already present with the same unit code is left as it is. A stone with
                // the same sequence number takes the labelling stone's rate and amount, and the
                // running total becomes the main entry's clubbed item amount. Example: matched
                // stones of 150 and 250 set it to 150, then 400.
                if (inventoryMovement2.getEntryClubPosition().ordinal() == inventoryMovement.getEntryClubPosition() && inventoryMovement2.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES && inventoryMovement2.getUnitCode() == inventoryMovement.getUnitCode()) {
                    matchEntry = true;
                } else if (inventoryMovement2.getEntryClubPosition().ordinal() == inventoryMovement.getEntryClubPosition() && inventoryMovement2.getEntryClubPosition() == EntryClubPosition.STONES && inventoryMovement.getSequenceNo() ==  inventoryMovement2.getSequenceNo()) {
                    inventoryMovement2.setRate(inventoryMovement.getRate());
                    inventoryMovement2.setItemAmount(inventoryMovement.getItemAmount());
                    clubbedCrg = clubbedCrg + inventoryMovement2.getItemAmount().doubleValue();
                    inventoryEntity.setClubbedItemAmount(BigDecimal.valueOf(clubbedCrg));
                    matchEntry = true;
                }
            }
            // A charge with no match is added as a new CREATE entity. It takes voucher, document,
            // line and date fields from the main entry, zero amounts and clubbed totals, and a
            // gross quantity equal to its net. An unmatched stone is not added.
            if (!matchEntry && inventoryMovement.getEntryClubPosition() !=  EntryClubPosition.STONES.ordinal()) {
                InventoryMovementEntity invMovementEnt = InventoryMovementMapper.mapToInventoryEntity(inventoryMovement,OperationType.CREATE);
                    invMovementEnt.setVoucherMasterCode(inventoryEntity.getVoucherMasterCode());
                    invMovementEnt.setVoucherNo(inventoryEntity.getVoucherNo());
                    invMovementEnt.setVoucherOwnCode(inventoryEntity.getVoucherOwnCode());
                    invMovementEnt.setVoucherSeries(inventoryEntity.getVoucherSeries());
                    invMovementEnt.setVoucherTypeCode(inventoryEntity.getVoucherTypeCode());
                    invMovementEnt.setDocNo(inventoryEntity.getDocNo());
                    invMovementEnt.setDocumentDate(inventoryEntity.getDocumentDate());
                    invMovementEnt.setDocumentMasterCode(inventoryEntity.getDocumentMasterCode());
                    invMovementEnt.setDocumentTemplateCode(inventoryEntity.getDocumentTemplateCode());
                    invMovementEnt.setDocumentTypes(inventoryEntity.getDocumentTypes());
                    invMovementEnt.setDocumentOwnCode(inventoryEntity.getDocumentOwnCode());
                    invMovementEnt.setLineItemBlockNo(inventoryEntity.getLineItemBlockNo());
                    invMovementEnt.setLineItemNo(inventoryEntity.getLineItemNo());
                    invMovementEnt.setTransactionType(inventoryEntity.getTransactionType());
                    invMovementEnt.setClubbedItemAmount(BigDecimal.ZERO);
                    invMovementEnt.setClubbedItemQtyInPacking(BigDecimal.ZERO);
                    invMovementEnt.setClubbedItemQtyInUnit(BigDecimal.ZERO);
                    invMovementEnt.setClubbedServiceChargesAmount(BigDecimal.ZERO);
                    invMovementEnt.setInLocationTag("");
                    invMovementEnt.setInventoryReferenceKey("");
                    invMovementEnt.setFinYearSeries(inventoryEntity.getFinYearSeries());
                    invMovementEnt.setTag("");
                    invMovementEnt.setMfgDate(inventoryEntity.getMfgDate());
                    invMovementEnt.setStockInDate(inventoryEntity.getStockInDate());
                    invMovementEnt.setExpiryDate(inventoryEntity.getExpiryDate());

                    invMovementEnt.setMrpItemClubbedAmount(inventoryEntity.getMrpItemClubbedAmount());
                    invMovementEnt.setMrpPackingFactor(inventoryEntity.getMrpPackingFactor());
                    invMovementEnt.setPackingTypeCode(inventoryEntity.getPackingTypeCode());
                    invMovementEnt.setPurchaseRatePackingFactor(inventoryEntity.getPurchaseRatePackingFactor());
                    invMovementEnt.setSalesRatePackingFactor(inventoryEntity.getSalesRatePackingFactor());
                    invMovementEnt.setSchemeDiscount(inventoryEntity.getSchemeDiscount());
                    invMovementEnt.setPackingTypeFactor(inventoryEntity.getPackingTypeFactor());
                    invMovementEnt.setRatePackingFactor(inventoryEntity.getRatePackingFactor());
                    invMovementEnt.setSupplierCode(inventoryEntity.getSupplierCode());
                    invMovementEnt.setRateInstanceCode(inventoryEntity.getRateInstanceCode());
                    invMovementEnt.setBranchInDate(inventoryEntity.getBranchInDate());
                    invMovementEnt.setApplicationCode(inventoryEntity.getApplicationCode());
                    invMovementEnt.setItemAmount(BigDecimal.ZERO);
                    invMovementEnt.setQtyInUnitGross(invMovementEnt.getQtyInUnitNet());
                    invMovementEnt.setEntryFineWt(0.0);
                    invMovementEnt.setOtherMetalQty(0.0);
                    invMovementEnt.setEntryFineWt(0.0);
                clubbedItemsList.add(invMovementEnt);

            }

        }
    }

    /*
    * Recalculates labour and wastage charges of merged main items from their category settings
    * and stores the total as the clubbed service charges amount of the main item.
    * */
    private void updateMergedItemChargesDetails(Set<InventoryMovementEntity> invMovementDetails) {
        List<String> listOfValidations = new ArrayList<>();
        CategoryMasterModel catModel = new CategoryMasterModel();
        BigDecimal chargesAmount = BigDecimal.ZERO;
        boolean matchFlag = false;
        for (InventoryMovementEntity invEntity : invMovementDetails) {
            chargesAmount = BigDecimal.ZERO;
            // Only ORNAMENT entries tagged Merge, in any case, are recalculated, and only when
            // their category has a non-zero labour type code.
            if ((invEntity.getEntryClubPosition() == EntryClubPosition.ORNAMENT) && invEntity.getTag() != null && (invEntity.getTag().compareToIgnoreCase("Merge") == 0)) {
                catModel = inventoryMasterService.getCategoryContext(invEntity.getCategoryCode(), 0, listOfValidations);
                if ((catModel != null) && (catModel.getLabourTypeCode() != 0) ) {
                        matchFlag = true;
                        for (InventoryMovementEntity inventoryMovementEntity : invMovementDetails) {
                            if (matchFlag) {
                                // Charges are matched to the merged item by line item number
                                // alone, without block or transaction type. The item's rate,
                                // chargeable weight, quantities, category and location feed the
                                // recalculation.
                                if (inventoryMovementEntity.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES && invEntity.getLineItemNo() == inventoryMovementEntity.getLineItemNo()) {
                                    InventoryDetailsForBarCode invModel = new InventoryDetailsForBarCode();
                                    invModel.setRate(invEntity.getRate().doubleValue());
                                    invModel.setChargeableUnitQty(invEntity.getChargableWt());
                                    invModel.setUnitQtyNet(invEntity.getQtyInUnitNet().doubleValue());
                                    invModel.setUnitQtyGross(invEntity.getQtyInUnitGross().doubleValue());
                                    invModel.setPackingQty(invEntity.getQtyInPacking().doubleValue());
                                    invModel.setCategoryCode(invEntity.getCategoryCode());
                                    invModel.setLocationCode(invEntity.getLocationCode());
                                    // Unit code 1: the amount comes from
                                    // recalculateLabourWeightAndCharges with the category's labour
                                    // rate and basis, and the charge takes the item's net and
                                    // gross quantities.
                                    if (inventoryMovementEntity.getUnitCode() == 1) {
                                        inventoryMovementEntity.setItemAmount(BigDecimal.valueOf(invApiService.recalculateLabourWeightAndCharges(catModel.getLabourRate().doubleValue(), catModel.getLabourCalcOn().byteValue(), invModel, invEntity.getRate().doubleValue())));
                                        inventoryMovementEntity.setCategoryCode(catModel.getLabourTypeCode());
                                        inventoryMovementEntity.setRate(catModel.getLabourRate());
                                        chargesAmount = chargesAmount.add(inventoryMovementEntity.getItemAmount());
                                        inventoryMovementEntity.setQtyInUnitNet(invEntity.getQtyInUnitNet());
                                        inventoryMovementEntity.setQtyInUnitGross(invEntity.getQtyInUnitGross());
                                    } else if (inventoryMovementEntity.getUnitCode() == 2) {
                                        inventoryMovementEntity.setQtyInUnitNet(BigDecimal.valueOf(invApiService.recalculateWastageWt(catModel.getWastageRate().doubleValue(), catModel.getWastageCalcOn().byteValue(), invModel)));
                                        inventoryMovementEntity.setQtyInUnitGross(inventoryMovementEntity.getQtyInUnitNet());
                                        inventoryMovementEntity.setItemAmount(inventoryMovementEntity.getQtyInUnitNet().multiply(invEntity.getRate()));
                                        inventoryMovementEntity.setCategoryCode(catModel.getLabourTypeCode());
                                        inventoryMovementEntity.setRate(catModel.getWastageRate());
                                        inventoryMovementEntity.setSalesRate(invEntity.getRate());
                                        chargesAmount = chargesAmount.add(inventoryMovementEntity.getItemAmount());
                                    } else {
                                        inventoryMovementEntity.setCategoryCode(catModel.getLabourTypeCode());
                                        chargesAmount = chargesAmount.add(inventoryMovementEntity.getItemAmount());
                                    }
                                }
                            }
                        }
                        // The total of all matched charges replaces the item's clubbed service
                        // charges amount; with no matching charge it becomes zero.
                        if (matchFlag) {
                            invEntity.setClubbedServiceChargesAmount(chargesAmount);
                        }
                    } else {
                        // A missing category or a labour type of 0 skips only this entry; entries
                        // later in iteration order are still recalculated.
                        continue;
                    }
                }
        }

    }

}
