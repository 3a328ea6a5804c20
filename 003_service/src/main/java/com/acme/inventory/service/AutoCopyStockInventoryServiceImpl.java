/*
 * Builds the line items for an automatic stock transfer voucher from existing inventory. The
 * public entry point picks movement rows or batch stock rows by transfer type and checks each one
 * against balances, used references and whether its source document is printed. Rows that pass
 * become VoucherInventoryViewModel lines, and each refused row adds a readable message to the
 * caller's list. Mapping from a movement pulls in the ornament together with the rows clubbed
 * under it. For balance-from-lot transfers, stone rows are reduced by what labeling already
 * consumed and their totals are written back onto the ornament. Line numbers advance only when a
 * source row yields lines, and one name cache list is passed through all mapping calls of a run.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.AutoStockTransferType;
import com.acme.common.core.customenum.BatchType;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.model.InventoryStockRequestViewModel;
import com.acme.common.service.model.VoucherInventorySubViewModel;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchclubbing;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryApis;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.AutoCopyInventoryBatchStockModel;
import com.acme.inventory.service.model.InventoryAttributeDetails;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;
import com.acme.inventory.service.model.ItemMasterModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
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
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.hibernate.type.LongType;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring registers this as a service bean, so one instance serves all callers. The one field this
 * class changes after construction is the static compareOwnCode; the other fields are
 * collaborators set once in the constructor.
 */
@Service
public class AutoCopyStockInventoryServiceImpl extends BaseTransactionServiceForInventory
        implements AutoCopyStockInventoryService {
    private InventoryDataRepository inventoryDataRepository;
    private InventoryMasterService inventoryMasterService;
    private InventoryDetailsService inventoryDetailsService;
    private InventoryApis inventoryApis;
    private CustomMessageSource customMessageSource;
    private DateUtility dateUtility;


    /**
     * Holds the document own code of the last unprinted document reported by
     * validationForOrderAndLabel, so consecutive batch rows from that document produce one message
     * instead of one per row. Because it is static, every instance shares it.
     * validateBatchStockForOrderAndLabel resets it to 0 after each run.
     */
    private static long compareOwnCode = 0;

    /**
     * Collaborators arrive by constructor injection. The repository supplies the tenant identity
     * (company, tenant and firm financial-year id) that scopes the queries below.
     */
    @Autowired
    AutoCopyStockInventoryServiceImpl(
            InventoryDataRepository inventoryDataRepository,
            InventoryMasterService inventoryMasterService
            , InventoryDetailsService inventoryDetailsService,
            InventoryApis inventoryApis,
            CustomMessageSource customMessageSource, DateUtility dateUtility
    ) {

        this.inventoryDataRepository = inventoryDataRepository;
        this.inventoryMasterService = inventoryMasterService;
        this.inventoryDetailsService = inventoryDetailsService;
        this.inventoryApis = inventoryApis;
        this.customMessageSource = customMessageSource;
        this.dateUtility = dateUtility;
    }


    /**
     * Fetches candidate rows for the request and returns the voucher lines that pass validation,
     * appending refusal messages to validationMsgs as it goes. orderReference narrows the
     * order-based fetches and stockInDate caps the stock-in date for order types.
     * doNotCheckBalance only reaches the movement path in validateBatchStock.
     */
    @Override
    public List<VoucherInventoryViewModel> getInventoryForStockTransfer(InventoryStockRequestViewModel stockRequestViewModel,
                                                                        List<String> validationMsgs, List<Long> orderReference,
                                                                        boolean doNotCheckBalance, LocalDate stockInDate) {
        List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<>();
        List<InventoryMovement> inventoryMovements = new ArrayList<>();
        List<InventoryBatchstock> inventoryBatchstocks = new ArrayList<>();

        // The three batch-based types read InventoryBatchstock rows with no completeness filter
        // (the final false). Every other type, including IN_TRANSIT, OLD_METAL and
        // BALANCE_WT_FROM_LOT, reads InventoryMovement rows. Only one of the two lists is filled,
        // and the checks below rely on that.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ALL_ORDER_ITEMS.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.SELECTED_LABELS.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
            inventoryBatchstocks = getInventoryBatchRecords(stockRequestViewModel, orderReference, stockInDate, false);

        } else {
            inventoryMovements = getInventoryRecords(stockRequestViewModel, orderReference, stockInDate);
        }


        // Since only one list was filled, the order of these tests matters only for the fallbacks.
        // When nothing was fetched, IN_TRANSIT gets its own message and every other type gets the
        // generic no-stock message.
        if (!inventoryMovements.isEmpty()) {
            voucherInventoryViewModels = validateBatchStock(inventoryMovements,
                    stockRequestViewModel, validationMsgs, doNotCheckBalance);
        } else if (!inventoryBatchstocks.isEmpty()) {
            voucherInventoryViewModels = validateBatchStockForOrderAndLabel(inventoryBatchstocks, stockRequestViewModel, validationMsgs);
        } else if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.IN_TRANSIT.ordinal()) {
            validationMsgs.add(customMessageSource.getMessage("inTransitStockTransfer_msg", null));
        } else {
            validationMsgs.add(customMessageSource.getMessage("inventoryValidationForStockTran_msg", null));
        }

        return voucherInventoryViewModels;
    }


    /**
     * Validates movement rows one by one and maps those that pass to voucher lines. Except for old
     * metal and gold deposit, each movement needs a matching ornament batch stock row, whose
     * balances are checked unless doNotCheckBalance is set. Old metal, gold deposit,
     * balance-from-lot and some labelled in-transit rows are first checked against the quantity
     * still unused under a reference key. Repair, shop sample and booked rows whose document
     * voucher number is 0 are skipped.
     */
    private List<VoucherInventoryViewModel> validateBatchStock(List<InventoryMovement> inventoryMovements
            , InventoryStockRequestViewModel stockRequestViewModel, List<String> validationMsgs, boolean doNotCheckBalance) {

        List<AutoCopyInventoryBatchStockModel> batchstocks = new ArrayList<>();


        List<Long> batchCodeList = new ArrayList<>();
        List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<>();
        int lineItemNo = 0;


        // Old metal and gold deposit rows are mapped straight from the movement, so no batch stock
        // lookup is done and batchstocks stays empty for them.
        if (stockRequestViewModel.getStockTransferType() != AutoStockTransferType.OLD_METAL.ordinal()
                && stockRequestViewModel.getStockTransferType() != AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
            batchCodeList = inventoryMovements.stream().map(a -> a.getBatchCode()).distinct()
                    .collect(Collectors.toList());

            // Each alias must match a property of AutoCopyInventoryBatchStockModel, because the
            // aliasToBean transformer below fills the bean by alias; renaming one side breaks the
            // mapping. The left joins keep a batch row even when its item, category or purity
            // master row is missing. In that case COALESCE gives 0 as the purity description.
            String queryString = " SELECT a.ownCode AS ownCode , a.itemCode AS itemCode, b.name AS itemName, a.categoryCode AS categoryCode," +
                    "c.name AS categoryName, a.isCompleteFlag AS  isCompleteFlag, a.labelNo AS labelNo," +
                    "a.balQtyInPacking AS balQtyInPacking , a.batchDescription AS batchDescription , a.balQtyInUnitGross AS  balQtyInUnitGross," +
                    "a.balQtyInUnitNet AS balQtyInUnitNet ,  COALESCE(d.description ,0) AS purityDescription  FROM InventoryBatchstock a " +
                    "Left JOIN ItemMaster b ON  a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode AND a.itemCode = b.id.masterCode " +
                    " Left JOIN CategoryMaster c ON a.compCode = c.id.compCode AND a.tenantCode = c.id.tenantCode AND a.categoryCode = c.id.masterCode " +
                    " LEFT JOIN PurityMaster d ON a.compCode = d.id.compCode AND a.tenantCode " +
                    " =d.id.tenantCode AND a.purityCode = d.id.masterCode  WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode" +
                    " AND a.ownCode   IN(:batchCodeList) AND a.entryClubPosition =:entryClubPosition";

            Query hqlQuery = inventoryDataRepository.createQuery(queryString);
            hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
            hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
            hqlQuery.setParameterList("batchCodeList", batchCodeList);
            hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
            hqlQuery.setResultTransformer(Transformers.aliasToBean(AutoCopyInventoryBatchStockModel.class));
            // The rows returned are ornament-position batch stock whose ownCode equals one of the
            // movements' batch codes. The loop below pairs each movement back to its row by that
            // code.
            batchstocks = hqlQuery.list();

            // With no matching batch stock none of the movements can pass, so the method stops
            // with a single message instead of checking each movement.
            if (batchstocks.isEmpty()) {
                validationMsgs.add(customMessageSource.getMessage("batchStock_stockTrans_msg", null));
                return voucherInventoryViewModels;
            }
        }
        // Line numbers start at 1 and advance only after a source row actually produced lines. For
        // an empty result the loop decrements and then increments, so the next row reuses the same
        // number.
        lineItemNo = 1;
        long tempReferenceCode = 0;
        List<Map<String, Object>> itemList = new ArrayList<>();

        // Caches each item's entry mode, so the master engine is queried once per distinct item
        // code in this call instead of once per movement.
        Map<Integer, Byte> entryModeMap = new HashMap<>();
        byte entryMode = Byte.valueOf("0");
        String refKey = "";
        // Document own code of the last unprinted document reported here. Consecutive movements
        // from that document are skipped without repeating the message. Example: movements from
        // documents 7, 7 and 8, all with voucher number 0, produce messages for 7 and 8 and
        // silently skip the second 7.
        long prevOwnCode = 0;
        for (InventoryMovement inventoryMovement : inventoryMovements) {

            entryMode = Byte.valueOf("0");
            if (entryModeMap.containsKey(inventoryMovement.getItemCode())) {
                entryMode = Byte.parseByte(entryModeMap.get(inventoryMovement.getItemCode()).toString());
            } else {
                entryMode = fetchEntryModeFromDb(inventoryMovement.getItemCode());
                entryModeMap.put(inventoryMovement.getItemCode(), entryMode);
            }


            // Remaining quantities start as the movement's full gross weight and pieces. Only the
            // used-reference branch below reduces them.
            double remainGrossQty = inventoryMovement.getQtyInUnitGross().doubleValue();
            double remainPcsQty = inventoryMovement.getQtyInPacking().doubleValue();

            // The first branch covers ordinary types, plus in-transit rows that are unlabelled or
            // use valueCalculationMethod 1; these need no used-reference check. The else branch
            // takes old metal, gold deposit, balance-from-lot, and labelled in-transit rows with
            // any other calculation method. There the quantity already consumed under a reference
            // key is subtracted before the row is judged.
            if ((stockRequestViewModel.getStockTransferType() != AutoStockTransferType.OLD_METAL.ordinal()
                    && stockRequestViewModel.getStockTransferType() != AutoStockTransferType.GOLD_DEPOSITE.ordinal())
                    && stockRequestViewModel.getStockTransferType() != AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()
                    && ((stockRequestViewModel.getStockTransferType() != AutoStockTransferType.IN_TRANSIT.ordinal()
                    || inventoryMovement.getValueCalculationMethod() == 1 || inventoryMovement.getLabelNo() <= 0))) {

                if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_REPAIR.ordinal()
                        || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_SHOP_SAMPLES.ordinal()
                        || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BOOKED_ITEMS.ordinal()) {

                    // For repair, shop sample and booked transfers, a voucher number of 0 marks an
                    // unprinted document and the row is skipped. A message naming the document
                    // number is added only when the document differs from the last one reported.
                    if (inventoryMovement.getVoucherNo() == 0 && prevOwnCode != inventoryMovement.getDocumentOwnCode()) {
                        validationMsgs.add(inventoryMovement.getDocNo() + " Document Not Printed You Cannot Transfer ");
                        prevOwnCode = inventoryMovement.getDocumentOwnCode();
                        continue;
                    } else if (inventoryMovement.getVoucherNo() == 0) {
                        continue;
                    }
                }
            } else {
                String additionalKey = "";
                // Old metal and gold deposit look up usage under OLDCPY, with Realloc and Labeling
                // as extra keys. Other types use the movement's own reference key.
                // Balance-from-lot overrides that with Labeling and no extra key.
                if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()
                        || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
                    refKey = "OLDCPY";
                    additionalKey = "Realloc,Labeling";
                } else {
                    refKey = inventoryMovement.getInventoryReferenceKey();
                }
                if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()) {
                    refKey = "Labeling";
                    additionalKey = "";
                }
                // A null usage record leaves the full movement quantities as the remainder.
                InventoryUsedReference invRef = inventoryDetailsService.getInventoryReferenceBalance
                        (inventoryMovement.getOwnCode(), refKey, additionalKey);
                if (invRef != null) {
                    // Example: a movement of 10.500 gross and 4 pieces, with 10.500 gross and 4
                    // pieces used, leaves 0 and 0, which the entry-mode checks below treat as
                    // already transferred. The subtraction is done in double, so those checks fire
                    // only on an exact 0.
                    remainGrossQty = inventoryMovement.getQtyInUnitGross().doubleValue() - invRef.getUsedQtyInGross().doubleValue();
                    remainPcsQty = inventoryMovement.getQtyInPacking().doubleValue() - invRef.getUsedQtyInPcs();
                }
                String displayMessage = "";
                String itemName = "";
                // The item name fetched here is used only in the messages built below.
                itemName = inventoryMasterService.getFieldValueFromEngine(
                        inventoryDataRepository.getTenantIdentity().getCompCode()
                        , "ItemMaster"
                        , "name"
                        , inventoryMovement.getItemCode()
                ).toString();
                if (itemName == null) {
                    itemName = "";
                }
                // Example: item name Ring with net weight 2.345 gives the text ( item:Ring-
                // Wt:2.345), which follows the label or document number in each message.
                String itemNameAndWt = "" +
                        "( item:" + itemName + "- Wt:" + inventoryMovement.getQtyInUnitNet() + ")";

                // Labelled rows are named to the user by bar code and unlabelled ones by document
                // number.
                if (inventoryMovement.getLabelNo() > 0) {
                    displayMessage = inventoryMovement.getBarCode();
                } else {
                    displayMessage = inventoryMovement.getDocNo();
                }
                String allowNegativeStockFor = "";
                allowNegativeStockFor = inventoryMasterService.getFieldValueFromEngine(
                        inventoryDataRepository.getTenantIdentity().getCompCode()
                        , "ItemMaster"
                        , "allowNegativeStockFor"
                        , inventoryMovement.getItemCode()
                ).toString();

                // An item-level setting of 0 falls back to the item's entry mode, and the mode 3
                // checks below then compare against that value. Example: entry mode 3 with setting
                // 0 becomes 3, so the row is refused only when both pieces and gross remaining are
                // 0.
                if (Integer.valueOf(allowNegativeStockFor) == 0) {
                    allowNegativeStockFor = String.valueOf(entryMode);
                }
                // Entry mode 1 is judged on pieces remaining and mode 2 on gross remaining. A row
                // with 0 left is refused with the highest document number that getLastRefDocNo
                // finds for it.
                if (entryMode == 1 && remainPcsQty == 0) {
                    String lastRef = getLastRefDocNo(inventoryMovement.getOwnCode());
                    validationMsgs.add(displayMessage + itemNameAndWt + " Is Already Transfered Or Sold In Document No " + lastRef);
                    continue;
                } else if (entryMode == 2 && remainGrossQty == 0) {
                    String lastRef = getLastRefDocNo(inventoryMovement.getOwnCode());
                    validationMsgs.add(displayMessage + itemNameAndWt + " Is Already Transfered Or Sold In Document No " + lastRef);
                    continue;
                } else if (entryMode == 3) {
                    String lastRef = getLastRefDocNo(inventoryMovement.getOwnCode());
                    if (Integer.valueOf(allowNegativeStockFor) == 1 && remainPcsQty == 0) {
                        validationMsgs.add(displayMessage + itemNameAndWt + " Is Already Transfered Or Sold In Document No " + lastRef);
                        continue;
                    } else if (Integer.valueOf(allowNegativeStockFor) == 2 && remainGrossQty == 0) {
                        validationMsgs.add(displayMessage + itemNameAndWt + " Is Already Transfered Or Sold In Document No " + lastRef);
                        continue;
                    } else if (Integer.valueOf(allowNegativeStockFor) == 3 && remainPcsQty == 0 && remainGrossQty == 0) {
                        validationMsgs.add(displayMessage + itemNameAndWt + " Is Already Transfered Or Sold In Document No " + lastRef);
                        continue;
                    }
                } else if (inventoryMovement != null) {
                    if ((inventoryMovement.getVoucherNo() == 0) && prevOwnCode != inventoryMovement.getDocumentOwnCode()) {
                        validationMsgs.add(inventoryMovement.getDocNo() + " Document Not Printed You Cannot Transfer ");
                        prevOwnCode = inventoryMovement.getDocumentOwnCode();
                        continue;
                    } else if (inventoryMovement.getVoucherNo() == 0) {
                        continue;
                    }
                }

            }


            // Old metal and gold deposit rows are mapped directly, with no batch balance check,
            // since no batch stock was loaded for them.
            if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()
                    || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
                List<VoucherInventoryViewModel> list = new ArrayList<>();
                list = doNotCheckBalanceStock(inventoryMovement, stockRequestViewModel, lineItemNo, validationMsgs, doNotCheckBalance, itemList);
                voucherInventoryViewModels.addAll(list);
                if (list.isEmpty()) {
                    lineItemNo--;
                }
                lineItemNo++;
                continue;
            }

            // Pairs the movement with its batch stock row by batch code. With no match nothing is
            // added for the movement and the line number stays where it was.
            for (AutoCopyInventoryBatchStockModel batchstock : batchstocks) {
                if (batchstock.getOwnCode() == inventoryMovement.getBatchCode()) {
                    List<VoucherInventoryViewModel> list = new ArrayList<>();
                    // doNotCheckBalance bypasses the batch balance checks and maps the movement as
                    // it stands. Otherwise checkBalanceStock may refuse it with a message.
                    if (doNotCheckBalance) {
                        list = doNotCheckBalanceStock(inventoryMovement, stockRequestViewModel, lineItemNo, validationMsgs, doNotCheckBalance, itemList);

                    } else {
                        list = checkBalanceStock(batchstock, inventoryMovement, stockRequestViewModel, lineItemNo, validationMsgs, itemList);
                    }
                    voucherInventoryViewModels.addAll(list);
                    if (list.isEmpty()) {
                        lineItemNo--;
                    }
                    lineItemNo++;
                }
            }

        }
        // Old metal and gold deposit runs that produced no lines get a type-specific message, in
        // addition to any per-row messages already added.
        if (voucherInventoryViewModels.isEmpty()) {
            if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()) {
                validationMsgs.add("Old Metal Not Found For Transfer");
            }
            if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
                validationMsgs.add("Gold Deposite Entries Not Found For Transfer");
            }
        }

        return voucherInventoryViewModels;
    }

    /**
     * Returns the highest document number among non-cancelled movements with transaction type 1
     * that reference the given own code, or an empty string when there is none. It only feeds the
     * already-transferred messages.
     */
    private String getLastRefDocNo(long invRefCode) {
        String docNo = "";
        // max(docNo) compares document numbers as text, so INV-9 ranks above INV-10.
        String queryStr = "SELECT max(docNo) FROM InventoryMovement " +
                "WHERE compCode=:compCode AND tenantCode=:tenantcode AND InventoryReferenceCode=:invRefCode" +
                " AND cancelFlag=:cancelFlag AND transactionType = 1";
        Query hqlQuery1 = inventoryDataRepository.createQuery(queryStr);
        hqlQuery1.setParameter("invRefCode", invRefCode);
        hqlQuery1.setParameter("cancelFlag", false);
        hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery1.setParameter("tenantcode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery1.setMaxResults(1);
        // uniqueResult runs the query once for the null test and again to read the value.
        if (hqlQuery1.uniqueResult() != null) {
            docNo = (String) hqlQuery1.uniqueResult();
        }
        return docNo;
    }


    /**
     * Reads the item's entryMode through the master engine. The result is cast to Byte, so the
     * engine must return a Byte for this field.
     */
    private byte fetchEntryModeFromDb(int itemCode) {
        byte entryMode = Byte.valueOf("0");
        entryMode = (Byte) inventoryMasterService.getFieldValueFromEngine(
                inventoryDataRepository.getTenantIdentity().getCompCode()
                , "ItemMaster"
                , "entryMode"
                , itemCode
        );
        return entryMode;
    }


    /**
     * Maps the movement's club group straight to voucher lines without checking any balance. It
     * passes the request's in and out locations, the transfer type, and the delabel, labour-charge
     * and supplier-entry-code flags.
     */
    private List<VoucherInventoryViewModel> doNotCheckBalanceStock(InventoryMovement inventoryMovement, InventoryStockRequestViewModel stockRequestViewModel,
                                                                   int lineItemNo, List<String> validationMsgs, boolean doNotCheckBalance, List<Map<String, Object>> itemList) {
        List<VoucherInventoryViewModel> voucherInventoryViewModel = new ArrayList<>();
        voucherInventoryViewModel.addAll(mappedVoucherInventoryMovement(inventoryMovement.getOwnCode(), lineItemNo,
                stockRequestViewModel.getInLocation(), stockRequestViewModel.getOutLocation(),
                stockRequestViewModel.getStockTransferType(), itemList, stockRequestViewModel.isDelabel(), stockRequestViewModel.isTakeLabourCharges(), stockRequestViewModel.isShowSuppEntryCode()));

        return voucherInventoryViewModel;
    }


    /**
     * Checks the paired batch stock row before mapping the movement. It refuses, with a message
     * and an empty list, a complete labelled batch, a labelled batch with a negative balance, or a
     * labelled movement whose gross exceeds the batch's gross balance. An unlabelled movement
     * larger than the balance is still mapped. The caller sets numbering from whether the returned
     * list is empty.
     */
    private List<VoucherInventoryViewModel> checkBalanceStock(AutoCopyInventoryBatchStockModel batchstock, InventoryMovement inventoryMovement, InventoryStockRequestViewModel stockRequestViewModel, int lineItemNo, List<String> validationMsgs, List<Map<String, Object>> itemList) {
        List<VoucherInventoryViewModel> voucherInventoryViewModel = new ArrayList<>();

        Object itemName = null;
        String varItemName = "";
        Object[] stringParam = new Object[4];

        itemName = batchstock.getItemName();
        if (itemName != null) {
            varItemName = itemName.toString();
        }

        // A labelled batch marked complete is refused. Its message carries the label number and
        // the item name.
        if (batchstock.isCompleteFlag() && (batchstock.getLabelNo() > 0)) {
            stringParam[0] = batchstock.getLabelNo();
            stringParam[1] = varItemName;
            validationMsgs.add(customMessageSource.getMessage("stockTrans_labelValidation", stringParam));
            lineItemNo--;

        } else if (!batchstock.isCompleteFlag() || batchstock.isCompleteFlag()) {
            // Negative balances are tested in the order pieces, gross, net, and only the first one
            // found is reported. Each message gets the item name, the negative value and the batch
            // description. Unlabelled batches skip these tests.
            if ((batchstock.getLabelNo() > 0) && batchstock.getBalQtyInPacking().compareTo(BigDecimal.ZERO) < 0) {
                stringParam[0] = varItemName;
                stringParam[1] = batchstock.getBalQtyInPacking();
                stringParam[2] = batchstock.getBatchDescription();
                validationMsgs.add(customMessageSource.getMessage("stockTrans_piecesValidation", stringParam));

                lineItemNo--;
            } else if ((batchstock.getLabelNo() > 0) && batchstock.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) < 0) {
                stringParam[0] = varItemName;
                stringParam[1] = batchstock.getBalQtyInUnitGross();
                stringParam[2] = batchstock.getBatchDescription();
                validationMsgs.add(customMessageSource.getMessage("stockTrans_grossWt_Validation", stringParam));
                lineItemNo--;
            } else if ((batchstock.getLabelNo() > 0) && batchstock.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) < 0) {
                stringParam[0] = varItemName;
                stringParam[1] = batchstock.getBalQtyInUnitNet();
                stringParam[2] = batchstock.getBatchDescription();
                validationMsgs.add(customMessageSource.getMessage("stockTrans_netWt_Validation", stringParam));
                lineItemNo--;
            } else if (batchstock.getBalQtyInUnitGross().doubleValue() < inventoryMovement.getQtyInUnitGross().doubleValue()) {
                if (inventoryMovement.getLabelNo() > 0) {
                    validationMsgs.add(customMessageSource.getMessage("stockTrans_oldOrnament_batchValidation", null));
                    lineItemNo--;
                    return voucherInventoryViewModel;
                } else {
                    voucherInventoryViewModel.addAll(mappedVoucherInventoryMovement(inventoryMovement.getOwnCode(), lineItemNo,
                            stockRequestViewModel.getInLocation(), stockRequestViewModel.getOutLocation(),
                            stockRequestViewModel.getStockTransferType(), itemList, stockRequestViewModel.isDelabel(), stockRequestViewModel.isTakeLabourCharges(), stockRequestViewModel.isShowSuppEntryCode()));
                }
            } else {
                voucherInventoryViewModel.addAll(mappedVoucherInventoryMovement(inventoryMovement.getOwnCode(),
                        lineItemNo, stockRequestViewModel.getInLocation(), stockRequestViewModel.getOutLocation(),
                        stockRequestViewModel.getStockTransferType(), itemList, stockRequestViewModel.isDelabel(), stockRequestViewModel.isTakeLabourCharges(), stockRequestViewModel.isShowSuppEntryCode()));
            }
        }
        return voucherInventoryViewModel;

    }


    /**
     * Builds voucher lines from a batch stock row when no source movement is found. Quantities
     * come from the batch's balance fields. Ornament rows also carry label and clubbed amounts,
     * and each ornament is followed by lines for its clubbing rows. outLocationCode is only passed
     * on to the clubbing lookup; each line's out location is the stored row's own location.
     */
    private List<VoucherInventoryViewModel> mappedVoucherInventoryBatchTable(long batchCode, int lineItemNo, int inLocationCode,
                                                                             int outLocationCode, int transferType) {
        List<VoucherInventoryViewModel> viewModelList = new ArrayList<>();
        List<InventoryBatchstock> batchstocks = new ArrayList<>();
        String varCategoryname = "";
        Object categoryName = null;
        Object itemName = null;
        String varItemName = "";

        // Restrictions.in with a single value selects the batch rows whose ownCode equals
        // batchCode. The loop handles however many rows come back.
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchstock.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.in("ownCode", batchCode));
        batchstocks = criteria.list();

        for (InventoryBatchstock batchstock : batchstocks) {
            VoucherInventoryViewModel inventoryViewModel = new VoucherInventoryViewModel();
            Set<VoucherInventorySubViewModel> attributeList = new HashSet<>();
            List<InventoryAttributeDetails> attributeDetails = new ArrayList<>();
            if (batchstock.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()) {
                // An ornament line's amount is its own amount plus its clubbed item and clubbed
                // service charge amounts. Example: 5000 + 1000 + 200 gives 6200.
                double finalAmount = batchstock.getClubbedItemAmount().doubleValue()
                        + batchstock.getClubbedServiceChargesAmount().doubleValue() + batchstock.getItemAmount().doubleValue();

                inventoryViewModel.setBarCode(batchstock.getBarCode());
                inventoryViewModel.setBatchCreationMode(batchstock.getBatchCreationMode());
                inventoryViewModel.setBatchCode(batchstock.getOwnCode());
                inventoryViewModel.setLabelNo(batchstock.getLabelNo());
                inventoryViewModel.setClubbedItemAmount(batchstock.getClubbedItemAmount().doubleValue());
                inventoryViewModel.setClubbedItemQtyInPacking(batchstock.getClubbedItemQtyInPacking().doubleValue());
                inventoryViewModel.setClubbedItemQtyInUnit(batchstock.getClubbedItemQtyInUnit().doubleValue());
                inventoryViewModel.setClubbedServiceChargesAmount(batchstock.getClubbedServiceChargesAmount().doubleValue());
                inventoryViewModel.setItemAmount(finalAmount);
                inventoryViewModel.setSetItemCode(batchstock.getSetItemCode());
                inventoryViewModel.setSetNo(batchstock.getSetNo());
                inventoryViewModel.setOtherMetalQty(0.000);

                if (batchstock.getLabelNo() == 0 && batchstock.getBatchCreationMode() == BatchType.LABEL_BATCH.ordinal()) {
                    inventoryViewModel.setBatchCreationMode((byte) BatchType.LABEL_BATCH.ordinal());

                }

            }

            // These fields are set for every row, ornament or not. The transaction type is
            // TRANSFER whatever the source row's type.
            inventoryViewModel.setScmItemCode(batchstock.getScmItemCode());
            inventoryViewModel.setActionRequest(1);
            inventoryViewModel.setLineItemBlockNo((byte) 1);
            inventoryViewModel.setLineItemNo(lineItemNo);
            inventoryViewModel.setTransactionType(TransactionType.TRANSFER);
            inventoryViewModel.setCategoryCode(batchstock.getCategoryCode());
            // The voucher's entry club code is the line number, not the stored club code. That way
            // the ornament and the clubbing lines appended after it share one number and stay
            // grouped.
            inventoryViewModel.setEntryClubCode(lineItemNo);
            inventoryViewModel.setEntryClubPosition(EntryClubPosition.getEntryClubPosition(batchstock.getEntryClubPosition()));
            inventoryViewModel.setInLocationCode(inLocationCode);
            inventoryViewModel.setOutLocationCode(batchstock.getLocationCode());
            // Non-ornament rows take their own item amount, because the combined amount above
            // applies to ornaments only.
            if ((batchstock.getEntryClubPosition() != EntryClubPosition.ORNAMENT.ordinal())) {
                inventoryViewModel.setItemAmount(batchstock.getItemAmount().doubleValue());
            }
            inventoryViewModel.setItemCode(batchstock.getItemCode());
            inventoryViewModel.setPurity(batchstock.getPurity().doubleValue());
            inventoryViewModel.setPurityCode(batchstock.getPurityCode());
            // The purity description is read for ornaments only. If the lookup throws or returns
            // null (toString then throws inside the try), the numeric purity code is used as text
            // so the line is still produced.
            if (inventoryViewModel.getEntryClubPosition() == EntryClubPosition.ORNAMENT) {
                Object purityDesc = new Object();
                try {
                    purityDesc = inventoryMasterService.getFieldValueFromEngine
                            (batchstock.getCompCode(), "PurityMaster", "description", batchstock.getPurityCode());
                    inventoryViewModel.setPurityDescription(purityDesc.toString());
                } catch (Exception e) {
                    inventoryViewModel.setPurityDescription(String.valueOf(batchstock.getPurityCode()));
                }

            }

            // Quantities and rate come from the batch's balance columns, so the line moves what is
            // left in the batch.
            inventoryViewModel.setQtyInPacking(batchstock.getBalQtyInPacking().doubleValue());
            inventoryViewModel.setQtyInUnitGross(batchstock.getBalQtyInUnitGross().doubleValue());
            inventoryViewModel.setQtyInUnitNet(batchstock.getBalQtyInUnitNet().doubleValue());
            inventoryViewModel.setQtyInUnitFine(batchstock.getBalQtyInUnitFine().doubleValue());
            inventoryViewModel.setRate(batchstock.getRate().doubleValue());

            inventoryViewModel.setUnitCode(batchstock.getPrimaryUnitCode());
            inventoryViewModel.setValueCalculationMethod(batchstock.getValueCalculationMethod());
            // Booked transfers tag the destination location as BOOKED.
            if (transferType == AutoStockTransferType.BOOKED_ITEMS.ordinal()) {
                inventoryViewModel.setInLocationTag("BOOKED");
            }

            inventoryViewModel.setOrderItemReferenceCode((int) batchstock.getOrderItemReferenceCode());
            inventoryViewModel.setOrderMainReferenceCode(batchstock.getOrderMainReferenceCode());
            inventoryViewModel.setOrderNo(batchstock.getOrderNo());


            varCategoryname = "";
            // Category and item names are fetched from the master engine one row at a time. A null
            // category name becomes an empty string.
            categoryName = inventoryMasterService.getFieldValueFromEngine(
                    inventoryDataRepository.getTenantIdentity().getCompCode()
                    , "CategoryMaster"
                    , "name"
                    , batchstock.getCategoryCode()
            );

            if (categoryName != null) {
                varCategoryname = categoryName.toString();
            } else {
                varCategoryname = "";
            }
            inventoryViewModel.setCategoryName(varCategoryname);

            itemName = inventoryMasterService.getFieldValueFromEngine(
                    inventoryDataRepository.getTenantIdentity().getCompCode(),
                    "ItemMaster", "name", batchstock.getItemCode()
            );
            if (itemName != null) {
                varItemName = itemName.toString();
            }
            inventoryViewModel.setItemName(varItemName);

            // Attribute details are fetched by the batch's own code under the Batch key and
            // converted into the voucher's sub-detail set.
            attributeDetails = inventoryDetailsService.getAttributeDetailsForGivenInventoryOwnCode(
                    batchstock.getOwnCode()
                    , "Batch"
                    , false
            );
            attributeList = inventoryApis.getAttributeDetailsForOrder(attributeDetails);
            inventoryViewModel.setInventorySubDetails(attributeList);


            viewModelList.add(inventoryViewModel);

            // The clubbing lines are appended right after their ornament, with the same line
            // number.
            if (batchstock.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()) {
                List<VoucherInventoryViewModel> clubbedInventoryViewModel = new ArrayList<>();
                clubbedInventoryViewModel = getInventoryBatchClubbingDetails(batchstock.getOwnCode(), lineItemNo, inLocationCode, outLocationCode, transferType);
                viewModelList.addAll(clubbedInventoryViewModel);
            }
        }

        return viewModelList;
    }

    /**
     * Builds voucher lines for one club group: every movement whose entryClubCode equals
     * invOwnCode, that is, an ornament and the rows clubbed under it. Ornaments get amounts, label
     * data and type-specific reference keys. Old metal, gold deposit, in-transit and
     * balance-from-lot lines are tied back to the source movement. Names are resolved through
     * itemList, a cache shared by all calls in one validation run. Balance-from-lot groups then
     * get remaining stone quantities and clubbed totals.
     */
    private List<VoucherInventoryViewModel> mappedVoucherInventoryMovement
            (long invOwnCode, int lineItemNo, int inLocationCode,
             int outLocationCode, int transferType, List<Map<String, Object>> itemList, boolean delabel, boolean takeLabourCharges, boolean showSuppEntryCode) {

        List<VoucherInventoryViewModel> viewModelList = new ArrayList<>();
        List<InventoryMovement> inventoryMovements = new ArrayList<>();
        String varCategoryname = "";
        Object categoryName = null;
        Object itemName = null;
        String varItemName = "";
        String varSubCategoryName = "";
        String varSupplierName = "";
        // Rounds to at most three decimals, half up, and drops trailing zeros. Example: 12.34567
        // becomes 12.346 and 5.100 becomes 5.1.
        DecimalFormat df = new DecimalFormat("#.###");
        df.setRoundingMode(RoundingMode.HALF_UP);


        // Selects every movement whose entryClubCode equals the given own code, that is, the
        // members of that club group.
        Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.in("entryClubCode", invOwnCode));
        // Sorting by club code and then by position gives the group's lines the same order on
        // every call.
        criteria.addOrder(Order.asc("entryClubCode"));
        criteria.addOrder(Order.asc("entryClubPosition"));
        inventoryMovements = criteria.list();

        boolean itemPresent = false;
        boolean categoryPresent = false;
        boolean purityPresent = false;
        boolean subCategoryPresent = false;
        boolean supplierPresent = false;

        for (InventoryMovement movement : inventoryMovements) {
            VoucherInventoryViewModel inventoryViewModel = new VoucherInventoryViewModel();
            Set<VoucherInventorySubViewModel> attributeList = new HashSet<>();
            List<InventoryAttributeDetails> attributeDetails = new ArrayList<>();

            // An ornament row carries the group's combined amount: its own amount plus the clubbed
            // item and service charge amounts.
            if (movement.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()) {
                double finalAmount = movement.getClubbedItemAmount().doubleValue() + movement.getClubbedServiceChargesAmount().doubleValue()
                        + movement.getItemAmount().doubleValue();

                inventoryViewModel.setBarCode(movement.getBarCode());
                inventoryViewModel.setBatchCreationMode(movement.getBatchCreationMode());
                inventoryViewModel.setBatchCode(movement.getBatchCode());
                inventoryViewModel.setLabelNo(movement.getLabelNo());
                inventoryViewModel.setClubbedItemAmount(movement.getClubbedItemAmount().doubleValue());
                // The clubbed weight is rounded through df. Example: 3.14159 becomes 3.142.
                inventoryViewModel.setClubbedItemQtyInUnit(Double.valueOf(df.format(movement.getClubbedItemQtyInUnit())));
                inventoryViewModel.setClubbedItemQtyInPacking(movement.getClubbedItemQtyInPacking().doubleValue());
                inventoryViewModel.setClubbedServiceChargesAmount(movement.getClubbedServiceChargesAmount().doubleValue());
                inventoryViewModel.setItemAmount(finalAmount);
                inventoryViewModel.setSetItemCode(movement.getSetItemCode());
                inventoryViewModel.setSetNo(movement.getSetNo());
                if (movement.getLabelNo() == 0 && movement.getBatchCreationMode() == BatchType.LABEL_BATCH.ordinal()) {
                    inventoryViewModel.setBatchCreationMode((byte) BatchType.LABEL_BATCH.ordinal());

                }
                // In-transit lines point back to the source movement under the key In Transit.
                // Unlabelled ones are also flagged with skipValidation.
                if (transferType == AutoStockTransferType.IN_TRANSIT.ordinal()) {
                    if (movement.getLabelNo() == 0) {
                        inventoryViewModel.setSkipValidation(true);
                    }
                    inventoryViewModel.setInventoryReferenceKey("In Transit");
                    inventoryViewModel.setInventoryReferenceCode(movement.getOwnCode());
                    // The voucher number shows the source document number, then " : ", then the
                    // formatted document date.
                    inventoryViewModel.setVoucherNo(movement.getDocNo());
                    inventoryViewModel.setVoucherNo(inventoryViewModel.getVoucherNo().concat(" : ")
                            .concat(dateUtility.getLocalDateFormattedString(movement.getDocumentDate())));
                    // With delabel set, the line is flagged for conversion with an IN conversion
                    // transaction type and the same item and category as the source.
                    if (delabel) {
                        inventoryViewModel.setConvertToOtherItem(true);
                        inventoryViewModel.setConversionEntryTranType(Byte.valueOf(TransactionType.IN.ordinal() + ""));
                        inventoryViewModel.setConversionItemCode(movement.getItemCode());
                        inventoryViewModel.setConversionCategoryCode(movement.getCategoryCode());


                    } else {
                        inventoryViewModel.setConvertToOtherItem(false);
                    }
                    // Without labour charges, the service charge part is taken out of the line
                    // amount and then zeroed. Example: 6200 with 200 of service charges becomes
                    // 6000.
                    if (takeLabourCharges == false) {
                        finalAmount = inventoryViewModel.getItemAmount() - inventoryViewModel.getClubbedServiceChargesAmount();
                        inventoryViewModel.setItemAmount(finalAmount);

                        inventoryViewModel.setClubbedServiceChargesAmount(Double.parseDouble("0.00"));
                    }
                } else {
                    // Other transfer types clear the reference key and code on ornaments. Old
                    // metal and gold deposit set them again further down.
                    inventoryViewModel.setInventoryReferenceKey("");
                    inventoryViewModel.setInventoryReferenceCode(0);
                }
            }

            inventoryViewModel.setScmItemCode(movement.getScmItemCode());
            inventoryViewModel.setActionRequest(1);
            inventoryViewModel.setLineItemBlockNo((byte) 1);
            inventoryViewModel.setLineItemNo(lineItemNo);
            inventoryViewModel.setTransactionType(TransactionType.TRANSFER);
            inventoryViewModel.setCategoryCode(movement.getCategoryCode());
            inventoryViewModel.setSubCategoryCode(movement.getSubCategoryCode());
            // For voucher type 23 with a positive reference employee code, that employee code
            // becomes the supplier code; otherwise the movement's supplier code is used. The
            // chosen code also drives the supplier name lookup below.
            if (movement.getVoucherTypeCode() == 23 && movement.getReferenceEmployeeCode() > 0) {
                inventoryViewModel.setSupplierCode(movement.getReferenceEmployeeCode());
            } else {
                inventoryViewModel.setSupplierCode(movement.getSupplierCode());
            }
            // The line number doubles as the entry club code, so every row of this group shares
            // it. Balance-from-lot ornaments swap it temporarily below.
            inventoryViewModel.setEntryClubCode(lineItemNo);
            inventoryViewModel.setEntryClubPosition(EntryClubPosition.getEntryClubPosition(movement.getEntryClubPosition()));
            inventoryViewModel.setInLocationCode(inLocationCode);
            inventoryViewModel.setOutLocationCode(movement.getLocationCode());
            inventoryViewModel.setTag(movement.getTag());
            // Old metal and gold deposit lines reference the source movement with tag and key
            // OLDCPY, the same key validateBatchStock checks usage against. Their voucher number
            // shows the document number and date.
            if (transferType == AutoStockTransferType.OLD_METAL.ordinal()
                    || transferType == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {

                inventoryViewModel.setInventoryReferenceCode(movement.getOwnCode());
                inventoryViewModel.setTag("OLDCPY");
                inventoryViewModel.setInventoryReferenceKey("OLDCPY");
                inventoryViewModel.setVoucherNo(movement.getDocNo());
                inventoryViewModel.setVoucherNo(inventoryViewModel.getVoucherNo().concat(" : ")
                        .concat(dateUtility.getLocalDateFormattedString(movement.getDocumentDate())));

            }
            // Non-ornament rows keep their own amount and purchase rate. The purchase rate is
            // built as a Double from its string form.
            if ((movement.getEntryClubPosition() != EntryClubPosition.ORNAMENT.ordinal())) {
                inventoryViewModel.setItemAmount(movement.getItemAmount().doubleValue());

                inventoryViewModel.setPurchaseRate(new Double(movement.getPurchaseRate().toString()));

            }

            inventoryViewModel.setItemCode(movement.getItemCode());
            inventoryViewModel.setPurity(movement.getPurity().doubleValue());
            inventoryViewModel.setPurityCode(movement.getPurityCode());

            // Service charge lines are zeroed when labour charges are not taken over
            if (movement.getEntryClubPosition() == EntryClubPosition.SERVICECHARGES.ordinal() && takeLabourCharges == false) {
                inventoryViewModel.setQtyInPacking(Double.parseDouble("0.00"));
                inventoryViewModel.setQtyInUnitGross(Double.parseDouble("0.00"));
                inventoryViewModel.setQtyInUnitNet(Double.parseDouble("0.00"));
                inventoryViewModel.setQtyInUnitFine(Double.parseDouble("0.00"));
                inventoryViewModel.setRate(Double.parseDouble("0.00"));
                // The zeroed service charge line still keeps the movement's unit and calculation
                // method.
                inventoryViewModel.setUnitCode(movement.getUnitCode());
                inventoryViewModel.setValueCalculationMethod(movement.getValueCalculationMethod());
                inventoryViewModel.setItemAmount(Double.parseDouble("0.00"));
            } else {
                // Balance-from-lot ornaments move only what labeling has not yet used. Used
                // pieces, gross and net are subtracted, and the line is referenced to the source
                // under Labeling. With no usage record none of these quantities is set here,
                // though fine weight, unit and method below still are.
                if (inventoryViewModel.getEntryClubPosition() == EntryClubPosition.ORNAMENT
                        && transferType == AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()) {
                    // Takes the stored club code temporarily so getClubbedDetails can match the
                    // ornament to its stone movements. That method puts the line number back
                    // afterwards.
                    inventoryViewModel.setEntryClubCode(movement.getEntryClubCode());
                    InventoryUsedReference invRef = inventoryDetailsService.getInventoryReferenceBalance
                            (movement.getOwnCode(), "Labeling", "");
                    if (invRef != null) {
                        // Example: 5 pieces and 12.000 gross, with 2 pieces and 4.500 gross used,
                        // gives 3 pieces and 7.5 gross.
                        inventoryViewModel.setQtyInPacking(movement.getQtyInPacking().doubleValue() - invRef.getUsedQtyInPcs());
                        inventoryViewModel.setQtyInUnitGross(Double.valueOf(df.format(movement.getQtyInUnitGross().doubleValue() - invRef.getUsedQtyInGross().doubleValue())));
                        inventoryViewModel.setQtyInUnitNet(Double.valueOf(df.format(movement.getQtyInUnitNet().doubleValue() - invRef.getUsedQtyInNet().doubleValue())));
                        inventoryViewModel.setInventoryReferenceKey("Labeling");
                        inventoryViewModel.setInventoryReferenceCode(movement.getOwnCode());
                    }
                } else if (inventoryViewModel.getEntryClubPosition() == EntryClubPosition.STONES
                        && transferType == AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()) {
                    // Stones in balance-from-lot transfers get their remaining quantities from
                    // getStoneDetails. When stones were used, that method also writes the
                    // remainder onto the movement, where getClubbedDetails reads it.
                    getStoneDetails(movement, inventoryViewModel);
                } else {
                    // All other rows copy quantities and rate directly from the movement.
                    inventoryViewModel.setQtyInPacking(movement.getQtyInPacking().doubleValue());
                    inventoryViewModel.setQtyInUnitGross(movement.getQtyInUnitGross().doubleValue());
                    inventoryViewModel.setQtyInUnitNet(movement.getQtyInUnitNet().doubleValue());
                    inventoryViewModel.setRate(movement.getRate().doubleValue());
                }
                // Fine weight is copied from the movement unreduced in every branch above.
                inventoryViewModel.setQtyInUnitFine(movement.getQtyInUnitFine().doubleValue());
                inventoryViewModel.setUnitCode(movement.getUnitCode());
                inventoryViewModel.setValueCalculationMethod(movement.getValueCalculationMethod());
            }
            if (movement.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()) {

                // Stone lines record the item's sub type code from the item master as their item
                // type. The cast requires the engine to return an Integer.
                Object itemType = ((Integer) inventoryMasterService.getFieldValueFromEngine(
                        inventoryDataRepository.getTenantIdentity().getCompCode(),
                        "ItemMaster",
                        "itemSubTypeCode",
                        movement.getItemCode())).intValue();
                if (itemType != null) {
                    inventoryViewModel.setItemType((Integer) itemType);
                }
            }
            // Booked transfers tag the destination location as BOOKED, as on the batch path.
            if (transferType == AutoStockTransferType.BOOKED_ITEMS.ordinal()) {
                inventoryViewModel.setInLocationTag("BOOKED");
            }

            inventoryViewModel.setOrderItemReferenceCode((int) movement.getOrderItemReferenceCode());
            inventoryViewModel.setOrderMainReferenceCode(movement.getOrderMainReferenceCode());
            // Repair, booked and shop sample lines use the document number when the source order
            // number is blank.
            if ((transferType == AutoStockTransferType.ORDER_REPAIR.ordinal()
                    || transferType == AutoStockTransferType.BOOKED_ITEMS.ordinal()
                    || transferType == AutoStockTransferType.ORDER_SHOP_SAMPLES.ordinal())
                    && (movement.getOrderNo().trim().isEmpty())) {
                inventoryViewModel.setOrderNo(movement.getDocNo());
            } else {
                inventoryViewModel.setOrderNo(movement.getOrderNo());
            }


            // The flags and the category, subcategory and supplier names are reset for each row
            // before the cache is consulted.
            itemPresent = false;
            categoryPresent = false;
            purityPresent = false;
            supplierPresent = false;
            subCategoryPresent = false;
            varSubCategoryName = "";
            varSupplierName = "";
            varCategoryname = "";


            // itemList works as a name cache of small maps, each holding one kind of entry: item,
            // category, purity, subcategory or supplier. On an empty cache each name is looked up
            // directly, but only the item map is stored. All flags are then set, so nothing is
            // looked up again for this row.
            if (itemList.isEmpty()) {
                Map<String, Object> newItemList = new HashMap<>();
                newItemList.put("itemCode", movement.getItemCode());
                Object itemNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "name", movement.getItemCode());
                newItemList.put("itemName", itemNameNew);
                itemList.add(newItemList);
                varItemName = (String) itemNameNew;


                newItemList = new HashMap<>();
                newItemList.put("categoryCode", movement.getCategoryCode());
                Object categoryNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                        "CategoryMaster", "name", movement.getCategoryCode());
                newItemList.put("categoryName", categoryNameNew);
                varCategoryname = (String) categoryNameNew;

                newItemList = new HashMap<>();
                newItemList.put("purityCode", movement.getPurityCode());
                Object purityNameNew = inventoryMasterService.getFieldValueFromEngine(movement.getCompCode(), "PurityMaster", "description", movement.getPurityCode());
                newItemList.put("purityDescription", purityNameNew);
                inventoryViewModel.setPurityDescription((String) purityNameNew);


                // On this path the subcategory and supplier names are fetched only when their code
                // is positive.
                if (movement.getSubCategoryCode() > 0) {
                    newItemList = new HashMap<>();
                    newItemList.put("subCategoryCode", movement.getSubCategoryCode());
                    Object subCategoryNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                            "SubCategoryMaster", "name", movement.getSubCategoryCode());
                    newItemList.put("subCategoryName", subCategoryNameNew);
                    varSubCategoryName = (String) subCategoryNameNew;
                }

                if (inventoryViewModel.getSupplierCode() > 0) {
                    newItemList = new HashMap<>();
                    newItemList.put("supplierCode", inventoryViewModel.getSupplierCode());
                    // showSuppEntryCode shows the supplier's entry code in place of its name.
                    if (showSuppEntryCode == true) {
                        Object supplierNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                                "SupplierMaster", "entryCode",
                                inventoryViewModel.getSupplierCode());
                        newItemList.put("supplierName", supplierNameNew);
                        varSupplierName = (String) supplierNameNew;
                    } else {
                        Object supplierNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                                "SupplierMaster", "name",
                                inventoryViewModel.getSupplierCode());
                        newItemList.put("supplierName", supplierNameNew);
                        varSupplierName = (String) supplierNameNew;

                    }


                }


                itemPresent = true;
                categoryPresent = true;
                purityPresent = true;
                subCategoryPresent = true;
                supplierPresent = true;
            } else {
                // Scans every cached map. Each map answers only for the key it holds, and codes
                // are matched with equals on boxed values.
                for (Map<String, Object> map : itemList) {

                    if (map.containsKey("itemCode")) {
                        if (map.get("itemCode").equals(movement.getItemCode())) {
                            itemPresent = true;
                            varItemName = (String) map.get("itemName");
                        }
                    }
                    if (map.containsKey("categoryCode")) {
                        if (map.get("categoryCode").equals(movement.getCategoryCode())) {
                            categoryPresent = true;
                            varCategoryname = (String) map.get("categoryName");
                        }
                    }
                    if (map.containsKey("purityCode")) {
                        if (map.get("purityCode").equals(movement.getPurityCode())) {
                            inventoryViewModel.setPurityDescription((String) map.get("purityDescription"));
                            purityPresent = true;
                        }
                    }
                    if (map.containsKey("subCategoryCode")) {
                        if (map.get("subCategoryCode").equals(movement.getSubCategoryCode())) {
                            subCategoryPresent = true;
                            varSubCategoryName = (String) map.get("subCategoryName");
                        }
                    }
                    if (map.containsKey("supplierCode")) {
                        if (map.get("supplierCode").equals(inventoryViewModel.getSupplierCode())) {
                            supplierPresent = true;
                            varSupplierName = (String) map.get("supplierName");
                        }
                    }
                }

            }


            // Anything not found in the cache is fetched from the master engine and added, so
            // later rows and later groups in the same run reuse it.
            if (!itemPresent) {
                Map<String, Object> newItemList = new HashMap<>();
                newItemList.put("itemCode", movement.getItemCode());
                Object itemNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(), "ItemMaster", "name", movement.getItemCode());
                newItemList.put("itemName", itemNameNew);
                itemList.add(newItemList);
                varItemName = (String) itemNameNew;
            }
            if (!categoryPresent) {
                Map<String, Object> newItemList = new HashMap<>();
                newItemList.put("categoryCode", movement.getCategoryCode());
                Object categoryNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                        "CategoryMaster", "name", movement.getCategoryCode());
                newItemList.put("categoryName", categoryNameNew);
                itemList.add(newItemList);
                varCategoryname = (String) categoryNameNew;

            }
            // A purity description fetched here is set on the line but not added to itemList, so
            // it is looked up again for each row that reaches this point.
            if (!purityPresent) {
                Map<String, Object> newItemList = new HashMap<>();
                newItemList.put("purityCode", movement.getPurityCode());
                Object purityNameNew = inventoryMasterService.getFieldValueFromEngine(movement.getCompCode(), "PurityMaster", "description", movement.getPurityCode());
                newItemList.put("purityDescription", purityNameNew);
                inventoryViewModel.setPurityDescription((String) purityNameNew);
            }
            // A missing subcategory is fetched and cached even when its code is 0.
            if (!subCategoryPresent) {
                Map<String, Object> newItemList = new HashMap<>();
                newItemList.put("subCategoryCode", movement.getSubCategoryCode());
                Object subCategoryNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                        "SubCategoryMaster", "name", movement.getSubCategoryCode());
                newItemList.put("subCategoryName", subCategoryNameNew);
                itemList.add(newItemList);
                varSubCategoryName = (String) subCategoryNameNew;
            }
            if (!supplierPresent) {
                Map<String, Object> newItemList = new HashMap<>();
                newItemList.put("supplierCode", inventoryViewModel.getSupplierCode());
                if (showSuppEntryCode == true) {
                    Object supplierNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                            "SupplierMaster", "entryCode",
                            inventoryViewModel.getSupplierCode());
                    newItemList.put("supplierName", supplierNameNew);
                    itemList.add(newItemList);
                    varSupplierName = (String) supplierNameNew;
                } else {
                    Object supplierNameNew = inventoryMasterService.getFieldValueFromEngine(inventoryDataRepository.getTenantIdentity().getCompCode(),
                            "SupplierMaster", "name",
                            inventoryViewModel.getSupplierCode());
                    newItemList.put("supplierName", supplierNameNew);
                    itemList.add(newItemList);
                    varSupplierName = (String) supplierNameNew;

                }

            }

            // The resolved names are copied onto the line. A null from the engine is stored as
            // null, because the casts above do not convert it.
            inventoryViewModel.setCategoryName(varCategoryname);
            inventoryViewModel.setSubCategoryName(varSubCategoryName);
            inventoryViewModel.setSupplierName(varSupplierName);
            inventoryViewModel.setItemName(varItemName);


            // Attributes are read by the movement's own code under the OwnCode key, unlike the
            // Batch key used for batch rows.
            attributeDetails = inventoryDetailsService.getAttributeDetailsForGivenInventoryOwnCode(
                    movement.getOwnCode()
                    , "OwnCode"
                    , false
            );
            attributeList = inventoryApis.getAttributeDetailsForOrder(attributeDetails);
            inventoryViewModel.setInventorySubDetails(attributeList);
            inventoryViewModel.setSequenceNo(movement.getSequenceNo());
            viewModelList.add(inventoryViewModel);
        }
        // Runs after all lines exist because it walks the finished list. It sums each ornament's
        // stone movements into the ornament's clubbed fields and restores entry club codes to line
        // numbers.
        if (transferType == AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()) {
            getClubbedDetails(inventoryMovements, viewModelList);
        }

        return viewModelList;
    }


    /**
     * Loads the location master for locationCode and returns the list getChilds gives for that
     * location's branch. For ALL_ORDER_ITEMS it returns just the branch code. The location must
     * exist, since its branch code is read without a null check.
     */
    @Override
    public List<Integer> getSubLocationList(int locationCode, int transferType) {
        List<Integer> locationList = new ArrayList<>();
        LocationMaster locationMaster = new LocationMaster();

        Criteria criteria = inventoryDataRepository.createCriteria(LocationMaster.class);
        criteria.add(Restrictions.eq("id.tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("id.compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("id.masterCode", locationCode));
        locationMaster = (LocationMaster) criteria.uniqueResult();

        locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationMaster.getBranchCode(), 0);
        // For ALL_ORDER_ITEMS the child list is discarded and replaced by the branch alone.
        if (transferType == AutoStockTransferType.ALL_ORDER_ITEMS.ordinal()) {
            locationList = new ArrayList<>();
            locationList.add(locationMaster.getBranchCode());
        }


        return locationList;
    }


    /**
     * Builds and runs HQL that selects non-cancelled IN ornament movements of items in the
     * requested product groups, excluding rows tagged AprlIssue, then narrows by transfer type.
     * Named parameters are appended and bound under matching type tests, so each placeholder and
     * its binding must be added or removed together. A balance-from-lot request returns an empty
     * list unless its document already has Labeling usage.
     */
    @Override
    public List<InventoryMovement> getInventoryRecords
            (InventoryStockRequestViewModel stockRequestViewModel, List<Long> orderReference, LocalDate documentDate) {
        List<InventoryMovement> inventoryMovements = new ArrayList<>();
        List<Integer> groupList = new ArrayList<>();
        List<Integer> locationList = new ArrayList<>();

        // The product group is expanded through getChilds. The join to ItemMaster keeps only items
        // whose group code is in that list.
        groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", stockRequestViewModel.getProductGroup(), 0);

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
            // Old metal and gold deposit search every location under the branch of the out
            // location.
            locationList = getSubLocationList(stockRequestViewModel.getOutLocation(), stockRequestViewModel.getStockTransferType());
        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()) {
            if (!getReaminingLotDetails(stockRequestViewModel, orderReference, documentDate)) {
                return inventoryMovements;
            }
        }

        StringBuilder queryString = new StringBuilder(500);

        // Company, tenant and enum ordinals are written into the query text. Only the group,
        // location, voucher and order lists, the dates and the tags are bound as parameters.
        queryString.append(" SELECT a FROM InventoryMovement a ")
                .append(" JOIN ItemMaster c ON a.compCode=c.id.compCode AND a.tenantCode=c.id.tenantCode AND a.itemCode=c.id.masterCode ")
                .append(" WHERE a.compCode = ").append(inventoryDataRepository.getTenantIdentity().getCompCode())
                .append(" AND a.tenantCode= ").append(inventoryDataRepository.getTenantIdentity().getTenantCode() + " ")
                .append(" AND c.groupCode in (:pGroupList) ")
                .append(" and COALESCE(tag,'') <>'AprlIssue'")
                .append(" AND a.cancelFlag = ").append(false)
                .append(" AND a.transactionType= ").append(TransactionType.IN.ordinal())
                .append(" AND a.entryClubPosition = ").append(EntryClubPosition.ORNAMENT.ordinal());

        // In-transit and balance-from-lot read one document at the out location, limited to one
        // voucher type when a positive code is given.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.IN_TRANSIT.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BALANCE_WT_FROM_LOT.ordinal()) {
            queryString.append(" AND a.documentOwnCode = ").append(stockRequestViewModel.getDocumentOwnCode());
            queryString.append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());
            if (stockRequestViewModel.getVoucherTypeCode() > 0) {
                queryString.append(" AND a.voucherTypeCode = ").append(stockRequestViewModel.getVoucherTypeCode());
            }
        }
        // Old metal and gold deposit share the OLD tag and the date and location filters. They are
        // told apart only by document template code 53: old metal excludes it and gold deposit
        // requires it.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()) {
            queryString.append(" AND a.documentDate =:date1 "
            ).append(" AND a.locationCode In (:locationList) "
            ).append(" AND a.tag =:tag"
            ).append(" AND a.documentTemplateCode != 53"
            );
        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
            queryString.append(" AND a.documentDate =:date1 "
            ).append(" AND a.locationCode In (:locationList) "
            ).append(" AND a.tag =:tag"
            ).append(" AND a.documentTemplateCode =53"
            );
        }


        // Selected labels take one item's labels in an inclusive range at the out location.
        // Example: from 100 to 105 selects labels 100 through 105.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.SELECTED_LABELS.ordinal()) {
            queryString.append(" AND a.itemCode = ").append(stockRequestViewModel.getItemCode());
            queryString.append(" AND a.labelNo Between ").append(stockRequestViewModel.getFromLabelNo()
            ).append(" And  ").append(stockRequestViewModel.getToLabelNo()
            );
            queryString.append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());
        }

        // Booked, shop sample and repair transfers take movements of the given date and voucher
        // own codes, each with its own tag. Booked and repair also require both order references
        // to be non-zero, and shop samples require template code 3.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BOOKED_ITEMS.ordinal()) {
            queryString.append(" AND a.documentDate =:date1 "
            ).append(" AND a.voucherOwnCode in (:voucherCodeList) "
            ).append(" AND a.orderMainReferenceCode <> 0 "
            ).append(" AND a.orderItemReferenceCode <> 0"
            ).append(" AND a.tag =:tag "
            ).append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation()
            );
        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_SHOP_SAMPLES.ordinal()) {
            queryString.append(" AND a.documentDate =:date1 "
            ).append(" AND a.voucherOwnCode in (:voucherCodeList)"
            ).append(" AND a.tag =:tag");
            queryString.append(" AND a.documentTemplateCode = ").append(" 3");
            queryString.append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());

        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_REPAIR.ordinal()) {
            queryString.append(" AND a.documentDate =:date1 "
            ).append(" AND a.voucherOwnCode in (:voucherCodeList) "
            ).append(" AND a.orderMainReferenceCode <> 0 "
            ).append(" AND a.orderItemReferenceCode <> 0 "
            ).append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());
            queryString.append(" AND a.tag  =:tag");

        }

        // Order types need non-zero order references and, optionally, a list of order main
        // references.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ALL_ORDER_ITEMS.ordinal()
                || stockRequestViewModel.getStockTransferType()
                == AutoStockTransferType.ORDER_COMPLETE_DELIVERY_STOCK.ordinal()
        ) {
            queryString.append(" AND a.orderMainReferenceCode <> 0 "
            ).append(" AND a.orderItemReferenceCode <> 0 ");

            if (!orderReference.isEmpty()) {
                queryString.append(" AND a.orderMainReferenceCode In (:orderList) ");
            }
            if (documentDate != null) {

                // The stock-in date cap is written into the text as the quoted LocalDate string,
                // not bound as a parameter.
                queryString.append(" AND a.stockInDate <=" + "'" + documentDate + "'");
            }

        }


        // Bindings mirror the placeholders appended above. date1 is bound for old metal, gold
        // deposit, booked, shop sample and repair; voucherCodeList for booked, shop sample and
        // repair; locationList for old metal and gold deposit.
        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameterList("pGroupList", groupList);
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
            hqlQuery.setParameterList("locationList", locationList);
            hqlQuery.setParameter("date1", stockRequestViewModel.getDate());
        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BOOKED_ITEMS.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_SHOP_SAMPLES.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_REPAIR.ordinal()
        ) {
            hqlQuery.setParameterList("voucherCodeList", stockRequestViewModel.getVoucherOwnCode());
            hqlQuery.setParameter("date1", stockRequestViewModel.getDate());
        }

        if (!orderReference.isEmpty()) {
            hqlQuery.setParameterList("orderList", orderReference);
        }



        // Tag values per type: OLD for old metal and gold deposit, BOOKED_MOD for booked,
        // SHOPSAMPLE for shop samples, and REPAIR for repair.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.OLD_METAL.ordinal()
                || stockRequestViewModel.getStockTransferType() == AutoStockTransferType.GOLD_DEPOSITE.ordinal()) {
            hqlQuery.setParameter("tag", "OLD");
        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.BOOKED_ITEMS.ordinal()) {
            hqlQuery.setParameter("tag", "BOOKED_MOD");
        }
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_SHOP_SAMPLES.ordinal()) {
            hqlQuery.setParameter("tag", "SHOPSAMPLE");
        }
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ORDER_REPAIR.ordinal()) {
            hqlQuery.setParameter("tag", "REPAIR");
        }


        inventoryMovements = hqlQuery.list();

        return inventoryMovements;
    }


    /**
     * Selects ornament batch stock rows of items in the requested product groups, narrowed by
     * transfer type, for the batch-based transfer types. When isCompleteFlag is true, only rows
     * not yet complete are returned. The transfer entry point passes false, so it also sees
     * complete rows and refuses the labelled ones during validation.
     */
    @Override
    public List<InventoryBatchstock> getInventoryBatchRecords
            (InventoryStockRequestViewModel stockRequestViewModel, List<Long> orderReference, LocalDate documentDate, boolean isCompleteFlag) {
        List<InventoryBatchstock> inventoryBatchstocks = new ArrayList<>();
        List<Integer> groupList = new ArrayList<>();

        groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", stockRequestViewModel.getProductGroup(), 0);

        StringBuilder queryString = new StringBuilder();

        queryString.append(" SELECT a FROM InventoryBatchstock a ")
                .append(" JOIN ItemMaster c ON a.compCode=c.id.compCode AND a.tenantCode=c.id.tenantCode AND a.itemCode=c.id.masterCode ")
                .append(" WHERE a.compCode = ").append(inventoryDataRepository.getTenantIdentity().getCompCode())
                .append(" AND a.tenantCode= ").append(inventoryDataRepository.getTenantIdentity().getTenantCode())
                .append(" AND c.groupCode in (:pGroupList) ")
                .append(" AND a.entryClubPosition = ").append(EntryClubPosition.ORNAMENT.ordinal());


        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.SELECTED_LABELS.ordinal()) {
            queryString.append(" AND a.itemCode = ").append(stockRequestViewModel.getItemCode());
            queryString.append(" AND a.labelNo Between ").append(stockRequestViewModel.getFromLabelNo()
            ).append(" And  ").append(stockRequestViewModel.getToLabelNo()
            );

            queryString.append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());
        }

        // Stock of items takes labelled rows of the listed item codes at the out location.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
            queryString.append(" AND a.itemCode IN (:itemCodeList)"
            );

            queryString.append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());

            queryString.append(" AND a.labelNo > 0 ");
        }

        // Order types take labelled rows at the out location with non-zero order references. They
        // can also be limited by an order list and by a stock-in date, which here is bound as a
        // parameter.
        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.ALL_ORDER_ITEMS.ordinal()
                || stockRequestViewModel.getStockTransferType()
                == AutoStockTransferType.ORDER_COMPLETE_DELIVERY_STOCK.ordinal()
        ) {
            queryString.append(" AND a.locationCode = ").append(stockRequestViewModel.getOutLocation());
            queryString.append(" AND a.orderMainReferenceCode <> 0 "
            ).append(" AND a.orderItemReferenceCode <> 0 ").append(" AND a.labelNo>0");

            if (!orderReference.isEmpty()) {
                queryString.append(" AND a.orderMainReferenceCode In (:orderList) ");
            }

            if (documentDate != null) {
                queryString.append(" AND a.stockInDate <=:documentDate ");
            }

        }

        if (isCompleteFlag) {
            queryString.append(" AND a.isCompleteFlag = false");
        }

        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameterList("pGroupList", groupList);
        if (!orderReference.isEmpty()) {
            hqlQuery.setParameterList("orderList", orderReference);
        }
        if (documentDate != null) {
            hqlQuery.setParameter("documentDate", documentDate);
        }

        if (stockRequestViewModel.getStockTransferType() == AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
            hqlQuery.setParameterList("itemCodeList", stockRequestViewModel.getItemCodeList());
        }


        inventoryBatchstocks = hqlQuery.list();

        return inventoryBatchstocks;
    }


    /**
     * Validates each batch row and collects the lines that pass, keeping each row's messages
     * separate until they are merged into validationMsgs. The method is synchronized on this bean,
     * so runs that share the static compareOwnCode do not interleave. The field is reset to 0 at
     * the end, so the next run starts with no remembered document.
     */
    @Override
    public synchronized List<VoucherInventoryViewModel> validateBatchStockForOrderAndLabel
            (List<InventoryBatchstock> inventoryBatchstocks, InventoryStockRequestViewModel stockRequestViewModel, List<String> validationMsgs) {
        int lineItemNo = 1;
        List<VoucherInventoryViewModel> voucherInventoryViewModels = new ArrayList<>();
        List<Map<String, Object>> itemList = new ArrayList<>();


        for (InventoryBatchstock batchstock : inventoryBatchstocks) {
            // A fresh message list per row matters, because validationForOrderAndLabel maps a row
            // only when its own message list is empty.
            List<String> validationMsgs1 = new ArrayList<>();
            List<VoucherInventoryViewModel> list = new ArrayList<>();
            list = validationForOrderAndLabel(batchstock, stockRequestViewModel, lineItemNo, validationMsgs1, itemList);
            if (!validationMsgs1.isEmpty()) {
                validationMsgs.addAll(validationMsgs1);
            }
            voucherInventoryViewModels.addAll(list);
            if (list.isEmpty()) {
                lineItemNo--;
            }
            lineItemNo++;
        }
        compareOwnCode = 0;
        return voucherInventoryViewModels;
    }


    /**
     * Checks one batch row against its item's entry mode and, if it passes, maps it from its
     * source movement, or from the batch table when there is none. It refuses a complete labelled
     * batch, and a labelled batch with no pieces (mode 1), no gross or no net (mode 2), or none of
     * the three (mode 3). For stock-of-items transfers these refusals add no message, so such rows
     * drop out silently.
     */
    private List<VoucherInventoryViewModel> validationForOrderAndLabel(InventoryBatchstock batchstock, InventoryStockRequestViewModel stockRequestViewModel, int lineItemNo, List<String> validationMsgs, List<Map<String, Object>> itemList) {
        boolean addFlag = true;

        List<VoucherInventoryViewModel> voucherInventoryViewModel = new ArrayList<>();

        String varItemName = "";
        Object[] stringParam = new Object[4];


        // The item master is loaded by company, tenant and item code for its name and entry mode.
        // It must exist, since both are read without a null check.
        ItemMasterId itemMasterId = new ItemMasterId();
        itemMasterId.setCompCode(batchstock.getCompCode());
        itemMasterId.setTenantCode(batchstock.getTenantCode());
        itemMasterId.setMasterCode(batchstock.getItemCode());
        ItemMaster itemMaster = new ItemMaster();
        itemMaster.setId(itemMasterId);
        itemMaster = (ItemMaster) inventoryDataRepository.getById(ItemMaster.class, itemMasterId);
        varItemName = itemMaster.getName();

        if (batchstock.isIsCompleteFlag() && (batchstock.getLabelNo() > 0)) {
            stringParam[0] = batchstock.getLabelNo();
            stringParam[1] = varItemName;
            if (stockRequestViewModel.getStockTransferType() != AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
                validationMsgs.add(customMessageSource.getMessage("stockTrans_labelValidation", stringParam));
            }
            lineItemNo--;

        } else if ((batchstock.getLabelNo() > 0) && ((itemMaster.getEntryMode() == 1) && batchstock.getBalQtyInPacking().compareTo(BigDecimal.ZERO) <= 0)) {

            // Mode 1 refuses a labelled batch with zero or negative pieces; the message carries
            // item name, balance and batch description.
            stringParam[0] = varItemName;
            stringParam[1] = batchstock.getBalQtyInPacking();
            stringParam[2] = batchstock.getBatchDescription();
            if (stockRequestViewModel.getStockTransferType() != AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
                validationMsgs.add(customMessageSource.getMessage("stockTrans_piecesValidation", stringParam));
            }
            lineItemNo--;

        } else if ((batchstock.getLabelNo() > 0) && ((itemMaster.getEntryMode() == 2) && batchstock.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) <= 0)) {
            stringParam[0] = varItemName;
            stringParam[1] = batchstock.getBalQtyInUnitGross();
            stringParam[2] = batchstock.getBatchDescription();
            if (stockRequestViewModel.getStockTransferType() != AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
                validationMsgs.add(customMessageSource.getMessage("stockTrans_grossWt_Validation", stringParam));
            }
            lineItemNo--;

        } else if ((batchstock.getLabelNo() > 0) && (itemMaster.getEntryMode() == 2) && ((batchstock.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) == 0) || batchstock.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) < 0)) {
            stringParam[0] = varItemName;
            stringParam[1] = batchstock.getBalQtyInUnitNet();
            stringParam[2] = batchstock.getBatchDescription();

            if (stockRequestViewModel.getStockTransferType() != AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
                validationMsgs.add(customMessageSource.getMessage("stockTrans_netWt_Validation", stringParam));
            }
            lineItemNo--;
        } else if ((batchstock.getLabelNo() > 0) && (itemMaster.getEntryMode() == 3) && (batchstock.getBalQtyInPacking().compareTo(BigDecimal.ZERO) <= 0) && (batchstock.getBalQtyInUnitGross().compareTo(BigDecimal.ZERO) <= 0) && (batchstock.getBalQtyInUnitNet().compareTo(BigDecimal.ZERO) <= 0)) {
            stringParam[0] = varItemName;
            stringParam[1] = batchstock.getBatchDescription();
            if (stockRequestViewModel.getStockTransferType() != AutoStockTransferType.STOCK_OF_ITEMS.ordinal()) {
                validationMsgs.add(customMessageSource.getMessage("stocktrans_pcs_netwt_validation", stringParam));

            }
        } else {
            // Loads the batch's source movement by inventoryMovementOwnCode. If it exists, an
            // unprinted document (voucher number 0) blocks the row. Consecutive rows from that
            // document produce one message, tracked in compareOwnCode.
            InventoryMovement inventoryMovement = (InventoryMovement) inventoryDataRepository.getById
                    (InventoryMovement.class, batchstock.getInventoryMovementOwnCode());
            if (inventoryMovement != null) {
                if (inventoryMovement.getVoucherNo() == 0 && compareOwnCode != inventoryMovement.getDocumentOwnCode()) {
                    validationMsgs.add(inventoryMovement.getDocNo() + " Document Not Printed You Cannot Transfer ");
                    compareOwnCode = inventoryMovement.getDocumentOwnCode();
                    addFlag = false;
                } else if (inventoryMovement.getVoucherNo() == 0) {
                    addFlag = false;
                }
            }
            // Mapping from the movement brings in the whole club group with names and references.
            // The batch-table path is taken only when no source movement is found.
            if (inventoryMovement != null && validationMsgs.isEmpty() && addFlag) {
                voucherInventoryViewModel.addAll(mappedVoucherInventoryMovement(inventoryMovement.getOwnCode(), lineItemNo,
                        stockRequestViewModel.getInLocation(), stockRequestViewModel.getOutLocation(),
                        stockRequestViewModel.getStockTransferType(), itemList, stockRequestViewModel.isDelabel(), stockRequestViewModel.isTakeLabourCharges(), stockRequestViewModel.isShowSuppEntryCode()));
            } else if (validationMsgs.isEmpty() && addFlag) {
                voucherInventoryViewModel.addAll(mappedVoucherInventoryBatchTable(batchstock.getOwnCode(), lineItemNo,
                        stockRequestViewModel.getInLocation(), stockRequestViewModel.getOutLocation(),
                        stockRequestViewModel.getStockTransferType()));
            }

        }
        return voucherInventoryViewModel;
    }


    /**
     * Loads the clubbing rows whose entryClubCode is the batch's own code and maps them. The
     * criteria list runs once for the emptiness test and again to fetch the rows.
     */
    private List<VoucherInventoryViewModel> getInventoryBatchClubbingDetails
            (long batchOwnCode, int lineItemNo, int inLocationCode, int outLocationCode, int transferType) {
        List<VoucherInventoryViewModel> inventoryViewModels = new ArrayList<>();

        Criteria criteria = inventoryDataRepository.createCriteria(InventoryBatchclubbing.class);
        criteria.add(Restrictions.eq("compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
                .add(Restrictions.eq("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
                .add(Restrictions.eq("entryClubCode", batchOwnCode));
        if (!criteria.list().isEmpty()) {
            List<InventoryBatchclubbing> batchclubbings = criteria.list();

            inventoryViewModels = mappedClubbingDetails(batchclubbings, lineItemNo, inLocationCode, outLocationCode, transferType);
        }

        return inventoryViewModels;
    }

    /**
     * Maps clubbing rows to voucher lines from their balance quantities. Each row gets the
     * parent's line number as both line number and entry club code, so it stays grouped with its
     * ornament.
     */
    private List<VoucherInventoryViewModel> mappedClubbingDetails(List<InventoryBatchclubbing> batchclubbings, int lineItemNo,
                                                                  int inLocationCode, int outLocationCode, int transferType) {
        List<VoucherInventoryViewModel> viewModelList = new ArrayList<>();
        String varCategoryname = "";
        Object categoryName = null;
        Object itemName = null;
        String varItemName = "";
        Set<VoucherInventorySubViewModel> attributeList = new HashSet<>();
        List<InventoryAttributeDetails> attributeDetails = new ArrayList<>();

        for (InventoryBatchclubbing inventoryBatchclubbing : batchclubbings) {
            VoucherInventoryViewModel inventoryViewModel = new VoucherInventoryViewModel();


            inventoryViewModel.setActionRequest(1);
            inventoryViewModel.setLineItemBlockNo((byte) 1);
            inventoryViewModel.setLineItemNo(lineItemNo);
            inventoryViewModel.setTransactionType(TransactionType.TRANSFER);
            inventoryViewModel.setCategoryCode(inventoryBatchclubbing.getCategoryCode());
            // Clubbing lines carry no label, purity or clubbed fields. Only their own amount,
            // balances, rate and unit are set.
            inventoryViewModel.setEntryClubCode(lineItemNo);
            inventoryViewModel.setEntryClubPosition(EntryClubPosition.getEntryClubPosition(inventoryBatchclubbing.getEntryClubPosition()));
            inventoryViewModel.setInLocationCode(inLocationCode);
            inventoryViewModel.setOutLocationCode(inventoryBatchclubbing.getLocationCode());
            inventoryViewModel.setItemAmount(inventoryBatchclubbing.getItemAmount().doubleValue());

            inventoryViewModel.setItemCode(inventoryBatchclubbing.getItemCode());
            inventoryViewModel.setQtyInPacking(inventoryBatchclubbing.getBalQtyInPacking().doubleValue());
            inventoryViewModel.setQtyInUnitGross(inventoryBatchclubbing.getBalQtyInUnitGross().doubleValue());
            inventoryViewModel.setQtyInUnitNet(inventoryBatchclubbing.getBalQtyInUnitNet().doubleValue());
            inventoryViewModel.setQtyInUnitFine(inventoryBatchclubbing.getBalQtyInUnitFine().doubleValue());
            inventoryViewModel.setRate(inventoryBatchclubbing.getRate().doubleValue());

            inventoryViewModel.setUnitCode(inventoryBatchclubbing.getPrimaryUnitCode());
            inventoryViewModel.setValueCalculationMethod(inventoryBatchclubbing.getValueCalculationMethod());
            if (transferType == AutoStockTransferType.BOOKED_ITEMS.ordinal()) {
                inventoryViewModel.setInLocationTag("BOOKED");
            }


            varCategoryname = "";
            categoryName = inventoryMasterService.getFieldValueFromEngine(
                    inventoryDataRepository.getTenantIdentity().getCompCode()
                    , "CategoryMaster"
                    , "name"
                    , inventoryBatchclubbing.getCategoryCode()
            );
            if (categoryName != null) {
                varCategoryname = categoryName.toString();
            }
            inventoryViewModel.setCategoryName(varCategoryname);

            itemName = inventoryMasterService.getFieldValueFromEngine(
                    inventoryDataRepository.getTenantIdentity().getCompCode()
                    , "ItemMaster"
                    , "name"
                    , inventoryBatchclubbing.getItemCode()
            );
            if (itemName != null) {
                varItemName = itemName.toString();
            }
            inventoryViewModel.setItemName(varItemName);

            // Attributes are read by the clubbing row's own code under the Batch key.
            attributeDetails = inventoryDetailsService.getAttributeDetailsForGivenInventoryOwnCode(
                    inventoryBatchclubbing.getOwnCode()
                    , "Batch"
                    , false
            );
            attributeList = inventoryApis.getAttributeDetailsForOrder(attributeDetails);
            inventoryViewModel.setInventorySubDetails(attributeList);

            viewModelList.add(inventoryViewModel);
        }
        return viewModelList;
    }


    /**
     * Computes the net unlabelled ornament stock at the out location for the listed items in the
     * current financial year, one total per item, category and purity (IN quantities minus OUT
     * quantities). Each total is turned into barcode-style item details. Example: 10 pieces in and
     * 3 out give 7 pieces.
     */
    @Override
    public List<InventoryDetailsForBarCode> getInventoryMovementForTransfer
            (InventoryStockRequestViewModel stockRequestViewModel, List<String> validationMsgs) {
        List<InventoryMovement> inventoryMovements = new ArrayList<>();
        List<InventoryDetailsForBarCode> inventoryDetailsForBarCodes = new ArrayList<>();

        // The CAST zero columns supply values for the remaining properties the aliasToBean
        // transformer sets on InventoryMovement. Every alias must name a property of that class.
        String queryString = " SELECT a.itemCode as itemCode,a.locationCode AS locationCode,a.batchCreationMode AS batchCreationMode,a.categoryCode as categoryCode, " +
                " SUM((CASE WHEN a.transactionType = :inTransactionType THEN a.qtyInPacking ELSE 0 END) - ( CASE WHEN a.transactionType = :outTransactionType THEN a.qtyInPacking ELSE 0 END )) AS qtyInPacking, " +
                " SUM((CASE WHEN a.transactionType = :inTransactionType THEN a.qtyInUnitGross ELSE 0 END ) -  ( CASE WHEN a.transactionType = :outTransactionType THEN a.qtyInUnitGross ELSE 0 END )) AS qtyInUnitGross, "
                + "SUM(( CASE WHEN a.transactionType = :inTransactionType  THEN a.qtyInUnitNet ELSE 0 END ) -(CASE WHEN a.transactionType = :outTransactionType  THEN a.qtyInUnitNet ELSE 0 END )) AS qtyInUnitNet,"
                + "SUM(( CASE WHEN a.transactionType = :inTransactionType  THEN a.qtyInUnitFine ELSE 0 END ) - ( CASE WHEN a.transactionType = :outTransactionType THEN a.qtyInUnitFine ELSE 0 END )) AS qtyInUnitFine, "
                + " CAST(0.00 AS java.math.BigDecimal) AS additionalDiscount,"
                + "CAST(0.000 AS java.math.BigDecimal) AS clubbedItemAmount,"
                + " CAST(0.000 AS java.math.BigDecimal) AS clubbedItemQtyInPacking, "
                + " CAST(0.000 AS java.math.BigDecimal) AS clubbedItemQtyInUnit,"
                + "CAST(0.000 AS java.math.BigDecimal) AS clubbedServiceChargesAmount, "
                + "CAST(0.00 AS java.math.BigDecimal) AS itemAmount,"
                + " CAST(0.000 AS java.math.BigDecimal) AS mrp,"
                + " CAST(0.00 AS java.math.BigDecimal) AS purchaseRate,"
                + "CAST(0.00 AS java.math.BigDecimal) AS purity, "
                + " CAST(0.000 AS java.math.BigDecimal) AS rate,"
                + "CAST(0.000 AS java.math.BigDecimal) AS salesRate"
                + " FROM InventoryMovement a JOIN ItemMaster b ON a.compCode = b.id.compCode "
                + " AND a.tenantCode = b.id.tenantCode AND a.finYearCode=:finYearCode "
                + "AND a.itemCode = b.id.masterCode "
                + "WHERE a.compCode = :compCode "
                + " AND a.tenantCode = :tenantCode "
                + "AND a.labelNo =:labelNo"
                + " AND a.batchCreationMode !=:batchCreationMode " +
                " AND a.locationCode =:locationCode"

                + " AND a.cancelFlag=:cancelFlag"
                + " AND a.entryClubPosition IN (:entryClubPosition) " +
                "AND a.itemCode in(:itemCodeList) "
                + " GROUP BY a.itemCode,a.categoryCode,a.purityCode ";

        Query hqlQuery = inventoryDataRepository.createQuery(queryString);
        hqlQuery.setParameter("inTransactionType", ((byte) TransactionType.IN.ordinal()));
        hqlQuery.setParameter("outTransactionType", ((byte) TransactionType.OUT.ordinal()));
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        // The financial-year condition sits in the join clause. With an inner join it filters the
        // same way as it would in WHERE.
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("locationCode", stockRequestViewModel.getOutLocation());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("labelNo", 0);
        // Rows with batch creation mode 2 are excluded; getInventoryBatchForAll uses the same code
        // to include unlabelled batches.
        hqlQuery.setParameter("batchCreationMode", (byte) 2);
        hqlQuery.setParameterList("itemCodeList", stockRequestViewModel.getItemCodeList());
        hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovement.class));

        inventoryMovements = hqlQuery.list();

        for (InventoryMovement inventoryMovement : inventoryMovements) {
            InventoryDetailsForBarCode inventoryDetailsForBarCode = new InventoryDetailsForBarCode();
            ItemMasterModel itemMasterModel = new ItemMasterModel();
            itemMasterModel.setBatchCreationMethod(inventoryMovement.getBatchCreationMode());
            // showSuppEntryCode is read from a newly built details object, so it carries that
            // class's default value.
            boolean showSuppEntryCode = false;
            showSuppEntryCode = inventoryDetailsForBarCode.isShowSuppEntryCode();
            // If the details lookup throws, the stack trace is printed and the freshly built
            // details object is still added with the item master model.
            try {
                inventoryDetailsForBarCode = inventoryDetailsService.getInventoryItemDetails(inventoryMovement, showSuppEntryCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inventoryDetailsForBarCode.setItemMasterModel(itemMasterModel);
            inventoryDetailsForBarCodes.add(inventoryDetailsForBarCode);
        }

        return inventoryDetailsForBarCodes;
    }


    /**
     * Returns incomplete ornament batch rows at the out location for the listed items that either
     * have a label or have batch creation mode 2. Completeness is bound to false.
     */
    @Override
    public List<InventoryBatchstock> getInventoryBatchForAll
            (InventoryStockRequestViewModel stockRequestViewModel, boolean isCompleteFlag) {
        List<InventoryBatchstock> inventoryBatchstocks = new ArrayList<>();

        String queryString = "SELECT  a FROM InventoryBatchstock a JOIN ItemMaster b " +
                " ON a.compCode = b.id.compCode AND a.tenantCode = b.id.tenantCode" +
                " AND  a.itemCode = b.id.masterCode WHERE a.compCode =:compCode AND a.tenantCode = :tenantCode " +
                " AND (a.labelNo > :labelNo OR a.batchCreationMode = :batchCreationMode) AND a.isCompleteFlag = :isCompleteFlag" +
                " AND a.locationCode = :locationCode " +
                " AND a.entryClubPosition =:entryClubPosition AND a.itemCode IN(:itemCodeList)";

        Query hqlQuery = inventoryDataRepository.createQuery(queryString);
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("locationCode", stockRequestViewModel.getOutLocation());
        hqlQuery.setParameter("isCompleteFlag", false);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
        hqlQuery.setParameter("labelNo", 0);
        hqlQuery.setParameter("batchCreationMode", (byte) 2);
        hqlQuery.setParameterList("itemCodeList", stockRequestViewModel.getItemCodeList());

        inventoryBatchstocks = hqlQuery.list();
        return inventoryBatchstocks;
    }

    /**
     * Tells whether the request's document has at least one IN ornament movement with a Labeling
     * used-reference. The movement must be at the out location, in the current financial year, and
     * in document templates 1, 36 or 21. getInventoryRecords uses this to return nothing for
     * balance-from-lot requests without Labeling usage.
     */
    public boolean getReaminingLotDetails
            (InventoryStockRequestViewModel stockRequestViewModel, List<Long> orderReference, LocalDate documentDate) {
        List<Integer> groupList = new ArrayList<>();
        List<Long> ownCodeList = new ArrayList<>();
        boolean lotFlag = false;

        groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", stockRequestViewModel.getProductGroup(), 0);


        StringBuilder queryString = new StringBuilder(330);

        // Joining InventoryUsedReference on Labeling keeps only movements that labeling has
        // already drawn from. The count is taken per document.
        queryString.append(" SELECT count(a.documentOwnCode) AS cnt "
                + " FROM InventoryMovement a ")
                .append(" JOIN InventoryUsedReference b ON  a.ownCode = b.id.inventoryOwnCode "
                )
                .append(" and  b.id.referenceKey ='Labeling'")
                .append(" WHERE a.compCode = :compCode "
                        + " AND a.tenantCode = :tenantCode "
                        + "AND a.finYearCode=:finYearCode "
                        + " AND a.locationCode =:locationCode"
                        + " AND a.cancelFlag=:cancelFlag"
                        + " AND a.entryClubPosition IN (:entryClubPosition) "
                        + " and a.documentOwnCode =:docOwnCode "
                        + " and a.transactionType =:inTransactionType and a.tag <>'AprlIssue' "
                        + "and a.documentTemplateCode in(:RD,:GR,:ST) ");

        if (stockRequestViewModel.getVoucherTypeCode() > 0) {
            queryString.append(" AND a.voucherTypeCode = ").append(stockRequestViewModel.getVoucherTypeCode());
        }
        queryString.append(" group By a.documentOwnCode");


        Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("inTransactionType", ((byte) TransactionType.IN.ordinal()));
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("locationCode", stockRequestViewModel.getOutLocation());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()
        );
        hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovement.class));
        // Template codes 1, 36 and 21 are bound under the names RD, GR and ST.
        hqlQuery.setParameter("RD", 1);
        hqlQuery.setParameter("GR", 36);
        hqlQuery.setParameter("ST", 21);
        hqlQuery.setMaxResults(1);
        hqlQuery.setParameter("docOwnCode", stockRequestViewModel.getDocumentOwnCode());
        // The map transformer is set last, so it is the one applied and the row is read as a map
        // keyed by alias. With the document fixed, the grouping yields at most one row, and no row
        // means false.
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        Map<String, Object> obj = (Map<String, Object>) hqlQuery.uniqueResult();
        if (obj != null) {
            // count comes back as a Long and is unboxed here. Example: three joined rows give 3,
            // which sets the flag.
            long docOwnCode = (long) obj.get("cnt");
            if (docOwnCode > 0) {
                lotFlag = true;
            }
        }


        return lotFlag;
    }

    /**
     * Native SQL totals of the document's non-cancelled stone rows in the current financial year,
     * one per item, category and club code, returned as maps keyed by the column aliases. Value
     * types depend on the database driver, which is why callers parse them through toString.
     */
    private List<Map<String, Object>> getTotalStone(InventoryMovement inv) {
        String query = " SELECT  SUM(qtyInPacking) AS qtyInPacking, SUM(qtyInUnitGross) AS qtyInUnitGross,"
                + " categoryCode AS categoryCode,itemCode AS itemCode, SUM(`QtyInUnitNet`) AS qtyInUnitNet, unitCode as unitCode,"
                + "`EntryClubCode` as entryClubCode "
                + "FROM`inventory_movement` "
                + "WHERE compCode =:compCode "
                + "AND tenantCode =:tenantCode "
                + "AND finYearCode =:finYearCode "
                + "AND cancelFlag =:cancelFlag "
                + "AND entryClubPosition =:entryClubPosition "
                + "AND documentOwnCode =:docOwnCode "
                + "GROUP BY itemCode,`categoryCode`,`EntryClubCode`";

        // createSQLQuery runs native SQL on the inventory_movement table, so the names here are
        // database columns, not entity properties.
        Query hqlQuery = inventoryDataRepository.createSQLQuery(query);
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());
        hqlQuery.setParameter("docOwnCode", inv.getDocumentOwnCode());
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> totalStone = hqlQuery.list();
        return totalStone;
    }

    /**
     * Native SQL totals of stones already used by labeling. The query joins the document's
     * movements (a) to non-cancelled movements that reference them under Labeling (c), then to the
     * stone rows clubbed under those (d). Results are grouped by stone item, stone category and
     * the source row's club code.
     */
    private List<InventoryMovement> getUsedStone(InventoryMovement inv) {
        String query = " SELECT SUM(d.qtyInPacking) AS qtyInPacking, SUM(d.qtyInUnitGross) AS qtyInUnitGross, "
                + "SUM(d.qtyInUnitNet) AS qtyInUnitNet,d.itemCode AS itemCode, "
                + "d.categoryCode AS categoryCode,d.unitCode AS unitCode, a.entryClubCode AS entryClubCode  "
                + "FROM `inventory_movement` a  "
                + "JOIN inventory_movement c  "
                + "ON a.ownCode = c.inventoryReferenceCode "
                + " AND c.compCode = a.compCode  "
                + "AND c.tenantCode = a.tenantCode "
                + " AND c.cancelFlag = 0  "
                + "AND c.inventoryReferenceKey = 'Labeling'  "
                + "JOIN inventory_movement d  "
                + "ON c.ownCode = d.entryClubCode "
                + " AND d.compCode = c.compCode  "
                + "AND d.tenantCode = c.tenantCode  "
                + "AND d.entryClubPosition =:entryClubPosition  "
                + "WHERE a.compCode =:compCode "
                + "AND a.tenantCode =:tenantCode "
                + "AND a.cancelFlag =:cancelFlag "
                + "AND a.finYearCode =:finYearCode  "
                + " AND a.documentOwnCode =:docOwnCode "
                + " GROUP BY d.itemcode,d.`CategoryCode`,a.`EntryClubCode`";

        Query hqlQuery = inventoryDataRepository.createSQLQuery(query);
        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameter("cancelFlag", false);
        hqlQuery.setParameter("entryClubPosition", EntryClubPosition.STONES.ordinal());
        hqlQuery.setParameter("docOwnCode", inv.getDocumentOwnCode());
        // A native BIGINT comes back as BigInteger unless typed; entryClubCode is a long.
        ((SQLQuery) hqlQuery).addScalar("qtyInPacking");
        ((SQLQuery) hqlQuery).addScalar("qtyInUnitGross");
        ((SQLQuery) hqlQuery).addScalar("qtyInUnitNet");
        ((SQLQuery) hqlQuery).addScalar("itemCode");
        ((SQLQuery) hqlQuery).addScalar("categoryCode");
        ((SQLQuery) hqlQuery).addScalar("unitCode");
        ((SQLQuery) hqlQuery).addScalar("entryClubCode", LongType.INSTANCE);
        // aliasToBean sets each declared scalar on InventoryMovement by alias, so the declared
        // types must fit that class's setters.
        hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovement.class));
        List<InventoryMovement> usedStone = hqlQuery.list();
        return usedStone;
    }


    /**
     * Sets the remaining stone quantities on a balance-from-lot stone line. For each stone total
     * of the document, used quantities with the same item, category and club code are subtracted.
     * The result is applied only to the total that matches this movement, rounded to three
     * decimals with the amount zeroed. When stones were used, the raw values are also written onto
     * the movement so getClubbedDetails sums the remainder.
     */
    private void getStoneDetails(InventoryMovement movement, VoucherInventoryViewModel inventoryViewModel) {

        DecimalFormat df = new DecimalFormat("#.###");
        df.setRoundingMode(RoundingMode.HALF_UP);
        List<Map<String, Object>> totalStone = new ArrayList<>();
        List<InventoryMovement> usedStone = new ArrayList<>();

        double stoneGross = 0, stonePcs = 0, stoneNet = 0;

        boolean isUsed = false;
        ItemMasterModel itemMasterModel = new ItemMasterModel();

        totalStone = getTotalStone(movement);

        usedStone = getUsedStone(movement);

        for (Map<String, Object> total : totalStone) {
            stoneGross = 0;
            stonePcs = 0;
            stoneNet = 0;
            isUsed = false;
            for (InventoryMovement used : usedStone) {
                // The item context is fetched again for every used row. Its allowNegative value,
                // stored on the total map, decides below whether a negative remainder is kept or
                // set to 0.
                itemMasterModel = inventoryMasterService.getItemContext
                        (Integer.valueOf(total.get("itemCode").toString()), false);
                if (itemMasterModel.isAllowNegative()) {
                    total.put("allowNegative", true);
                } else {
                    total.put("allowNegative", false);
                }
                // Club code, item and category are compared as ints parsed from the map's text
                // values.
                if (Integer.parseInt(total.get("entryClubCode").toString()) == used.getEntryClubCode()
                        && Integer.parseInt(total.get("itemCode").toString()) == used.getItemCode()
                        && Integer.parseInt(total.get("categoryCode").toString()) == used.getCategoryCode()) {
                    isUsed = true;

                    // The first match starts from the total, and later matches subtract from the
                    // running remainder. Example: total gross 5.000 with 2.000 used leaves 3.0.
                    if (stoneGross != 0) {
                        stoneGross = stoneGross - used.getQtyInUnitGross().doubleValue();
                    } else {
                        stoneGross = Double.parseDouble(total.get("qtyInUnitGross").toString()) - used.getQtyInUnitGross().doubleValue();
                    }
                    if (stonePcs != 0) {
                        stonePcs = stonePcs - used.getQtyInPacking().doubleValue();
                    } else {
                        stonePcs = Double.parseDouble(total.get("qtyInPacking").toString()) - used.getQtyInPacking().doubleValue();
                    }
                    if (stoneNet != 0) {
                        stoneNet = stoneNet - used.getQtyInUnitNet().doubleValue();
                    } else {
                        stoneNet = Double.parseDouble(total.get("qtyInUnitNet").toString()) - used.getQtyInUnitNet().doubleValue();
                    }
                }
            }

            // The result is applied only when this total is the movement's own group: stone
            // position and the same item, category and club code. Other totals leave the line
            // untouched.
            if (isUsed && movement.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()
                    && movement.getItemCode() == Integer.parseInt(total.get("itemCode").toString())
                    && movement.getCategoryCode() == Integer.parseInt(total.get("categoryCode").toString())
                    && movement.getEntryClubCode() == Integer.parseInt(total.get("entryClubCode").toString())) {
                // A positive gross remainder is applied as it is, and pieces and net are applied
                // with it even when they are not positive.
                if (stoneGross > 0) {
                    inventoryViewModel.setQtyInUnitGross(Double.valueOf(df.format(stoneGross)));
                    inventoryViewModel.setQtyInPacking(Double.valueOf(df.format(stonePcs)));
                    inventoryViewModel.setQtyInUnitNet(Double.valueOf(df.format(stoneNet)));
                    inventoryViewModel.setItemAmount(0.0);


                    movement.setQtyInUnitGross(BigDecimal.valueOf(stoneGross));
                    movement.setQtyInPacking(BigDecimal.valueOf(stonePcs));
                    movement.setQtyInUnitNet(BigDecimal.valueOf(stoneNet));
                    movement.setItemAmount(BigDecimal.ZERO);
                } else {
                    // With no positive gross remainder, items that do not allow negative stock are
                    // set to 0 and others keep the negative remainder. Example: total 2.000 with
                    // 2.500 used gives -0.5, which is kept only when negative stock is allowed.
                    if (total.get("allowNegative").toString().equals("false")) {
                        inventoryViewModel.setQtyInUnitGross(0.0);
                        inventoryViewModel.setQtyInPacking(0.0);
                        inventoryViewModel.setQtyInUnitNet(0.0);
                        inventoryViewModel.setItemAmount(0.0);

                        movement.setQtyInUnitGross(BigDecimal.ZERO);
                        movement.setQtyInPacking(BigDecimal.ZERO);
                        movement.setQtyInUnitNet(BigDecimal.ZERO);
                        movement.setItemAmount(BigDecimal.ZERO);
                    } else {

                        inventoryViewModel.setQtyInUnitGross(Double.valueOf(df.format(stoneGross)));
                        inventoryViewModel.setQtyInPacking(Double.valueOf(df.format(stonePcs)));
                        inventoryViewModel.setQtyInUnitNet(Double.valueOf(df.format(stoneNet)));
                        inventoryViewModel.setItemAmount(0.0);

                        movement.setQtyInUnitGross(BigDecimal.valueOf(stoneGross));
                        movement.setQtyInPacking(BigDecimal.valueOf(stonePcs));
                        movement.setQtyInUnitNet(BigDecimal.valueOf(stoneNet));
                        movement.setItemAmount(BigDecimal.ZERO);
                    }
                }
            } else if (!isUsed && movement.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()
                    && movement.getItemCode() == Integer.parseInt(total.get("itemCode").toString())
                    && movement.getCategoryCode() == Integer.parseInt(total.get("categoryCode").toString())
                    && movement.getEntryClubCode() == Integer.parseInt(total.get("entryClubCode").toString())) {
                // Stones with no usage keep the movement's own quantities, rounded, with the
                // amount set to 0.
                inventoryViewModel.setQtyInPacking(Double.valueOf(df.format(movement.getQtyInPacking())));
                inventoryViewModel.setQtyInUnitGross(Double.valueOf(df.format(movement.getQtyInUnitGross())));
                inventoryViewModel.setQtyInUnitNet(Double.valueOf(df.format(movement.getQtyInUnitNet())));
                inventoryViewModel.setItemAmount(0.0);
            }
        }
    }

    /**
     * For each ornament line, sums the gross and pieces of the stone movements sharing its
     * temporary entry club code into its clubbed quantity fields and zeroes its clubbed amount. It
     * then sets every line's entry club code back to its line number.
     */
    private void getClubbedDetails(List<InventoryMovement> inv, List<VoucherInventoryViewModel> viewModelList) {

        DecimalFormat df = new DecimalFormat("#.###");
        df.setRoundingMode(RoundingMode.HALF_UP);
        double stoneGr = 0.0;
        double stoneGross = 0.0;
        double stonePcs = 0.0;

        for (int i = 0; i < viewModelList.size(); i++) {
            stoneGross = 0.0;
            stoneGr = 0.0;
            stonePcs = 0.0;
            // The line number is read before anything changes so it can be restored at the end of
            // the iteration.
            int lineItemNo1 = viewModelList.get(i).getLineItemNo();
            if (viewModelList.get(i).getEntryClubPosition() == EntryClubPosition.ORNAMENT) {
                for (InventoryMovement inv1 : inv) {
                    if (inv1.getEntryClubPosition() == EntryClubPosition.STONES.ordinal()
                            && viewModelList.get(i).getEntryClubCode() == inv1.getEntryClubCode()) {
                        // Unit code 2 quantities are divided by five before summing
                        if (inv1.getUnitCode() == 2) {
                            stoneGr = inv1.getQtyInUnitGross().doubleValue() / 5;
                            // Example: stones of 2.5 in unit 2 and 0.4 in another unit, with 3 and
                            // 2 pieces, give a clubbed weight of 0.9 and 5 clubbed pieces.
                            stoneGross = stoneGross + stoneGr;
                        } else {
                            stoneGross = stoneGross + inv1.getQtyInUnitGross().doubleValue();
                        }
                        stonePcs = stonePcs + inv1.getQtyInPacking().doubleValue();
                        // The running totals are written after each matching stone, so the last
                        // write holds the full sum.
                        viewModelList.get(i).setClubbedItemQtyInUnit(Double.valueOf(df.format(stoneGross)));
                        viewModelList.get(i).setClubbedItemQtyInPacking(Double.valueOf(df.format(stonePcs)));
                        viewModelList.get(i).setClubbedItemAmount(0.0);
                    }
                }
            }
            // Restores the club code to the line number on every line, undoing the temporary club
            // code given to balance-from-lot ornaments.
            viewModelList.get(i).setEntryClubCode(lineItemNo1);
        }

    }

}
