/*
 * Validates inventory movements before they are saved and turns them into the balance changes to
 * apply. updateInventoryBalances loads the stored movement for each line being modified or
 * deleted. It checks whether other documents already draw on that movement, then rewrites each
 * entry as a difference from the stored one or adds an entry that reverses it.
 * runInventoryValidation compares an entry's quantities with its batch balance; for unlabelled
 * stock it can fall back to the daily item balance before it reports a shortage. The other public
 * methods each run one query-based check on references, labels, bar codes or batch state, and most
 * of them report problems by appending text to a list the caller supplies. Every query built in
 * this class filters by the company and tenant from inventoryDataRepository's tenant identity.
 */
package com.acme.inventory.service;

import com.acme.common.core.component.CustomMessageSource;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.OperationType;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.inventory.InventoryMovementSubEntity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.data.model.AcmeException;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.InventoryBatchstock;
import com.acme.inventory.core.persistence.document.InventoryMovement;
import com.acme.inventory.core.persistence.document.InventoryUsedReference;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.data.repository.InventoryMovementRepository;
import com.acme.inventory.data.repository.MaintainBatchRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import com.acme.inventory.service.inventoryservice.InventoryDetailsService;
import com.acme.inventory.service.model.InventoryAttributeDetails;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. Fields are assigned only in the constructor, so each call works only on its
 * arguments and the database.
 */
@Service
public class InventoryValidationServiceImpl extends BaseTransactionServiceForInventory
    implements InventoryValidationService {

  /**
   * The collaborators are injected once. The data repository both creates the queries and supplies
   * the tenant identity (company, tenant, financial year, application) that every filter below
   * uses.
   */
  private InventoryDataRepository inventoryDataRepository;
  private InventoryMasterService inventoryMasterService;
  private InventoryMovementRepository inventoryMovementRepository;
  private MaintainBatchRepository maintainBatchRepository;
  private InventoryDetailsService inventoryDetailsService;
  private CustomMessageSource customMessageSource;
  private InventoryService inventoryService;
  private MaintainBatchService maintainBatchService;
  private DateUtility dateUtility;

  /**
   * Constructor injection. The parameter order differs from the field order, so wire these by
   * type, not by position.
   */
  @Autowired
  public InventoryValidationServiceImpl(
      InventoryDataRepository inventoryDataRepository,
      InventoryMasterService inventoryMasterService,
      InventoryMovementRepository inventoryMovementRepository,
      MaintainBatchRepository maintainBatchRepository,
      CustomMessageSource customMessageSource,
      InventoryDetailsService inventoryDetailsService,
      InventoryService inventoryService,
      MaintainBatchService maintainBatchService,
      DateUtility dateUtility) {
    this.inventoryDataRepository = inventoryDataRepository;
    this.inventoryMasterService = inventoryMasterService;
    this.inventoryMovementRepository = inventoryMovementRepository;
    this.maintainBatchRepository = maintainBatchRepository;
    this.customMessageSource = customMessageSource;
    this.inventoryDetailsService = inventoryDetailsService;
    this.inventoryService = inventoryService;
    this.maintainBatchService = maintainBatchService;
    this.dateUtility = dateUtility;
  }

  /**
   * Returns the movements of one document at the ORNAMENT club position in the current company,
   * tenant and financial year. A failure while listing is rethrown as AcmeException with the
   * cause's text appended. A document with no movements gives an empty list, not an error.
   */
  @Override
  public List<InventoryMovement> getInventoryMovementList(long documentOwnCode) {
    List<InventoryMovement> inventoryMovements = new ArrayList<InventoryMovement>();
    Criteria criteria =
        inventoryDataRepository.createCriteria(InventoryMovement.class);
    // The club position is matched by the enum's ordinal, so the column holds ordinals. Reordering
    // the EntryClubPosition constants would change which rows match.
    criteria
        .add(
            Restrictions.eq(
                "compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
        .add(
            Restrictions.eq(
                "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
        .add(
            Restrictions.eq(
                "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
        .add(Restrictions.eq("documentOwnCode", documentOwnCode))
        .add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()));
    try {
      inventoryMovements = criteria.list();
    } catch (Exception ex) {
      // The cause is joined to the message as text, not chained, so its stack trace is not carried
      // by the new exception.
      throw new AcmeException("Record Related to Entry not found" + ex);
    }
    return inventoryMovements;
  }

  /**
   * Checks one entry against the balance of its batch and adds at most one message to
   * listOfMessage. For IN entries, only MODIFY, DELETE and CANCEL are checked, by taking the
   * entry's quantities out of the batch. For OUT entries, the batch is found by code or by its key
   * fields; for MODIFY, CREATE and RESTORE the method works out what the batch would hold after
   * the issue.
   */
  @Override
  public void runInventoryValidation(
      InventoryMovementEntity inventoryMovementEntity, List<String> listOfMessage) {

    boolean matchFlag = false;
    byte entryMode = 0;
    double pcsBalance = 0;
    double netBalance = 0;
    boolean batchMessage = false;
    double grossBalance = 0;
    InventoryMovement oldInventoryMovement = new InventoryMovement();

    InventoryBatchstock inventoryBatchstock = new InventoryBatchstock();
    Map<String, Object> balance = new HashMap<String, Object>();

    entryMode = inventoryMovementEntity.getEntryMode();

    // Entry mode 0 skips every check. Otherwise the mode selects which quantities checkBalance
    // tests: 1 pieces, 2 net weight, 3 the item's own setting.
    if (entryMode == 0) return;
    // for In Transaction
    if (inventoryMovementEntity.getTransactionType() == TransactionType.IN) {
      // get Batch
      inventoryBatchstock =
          maintainBatchRepository.getBatchDetail(inventoryMovementEntity.getBatchCode(), false);
      // IN entries look up the batch by code only. An IN entry with no stored batch sets balance
      // to null, so neither the shortage check nor the missing-batch message runs for it.
      if (inventoryBatchstock != null) {

        // CREATE and RESTORE fall to default and leave balance as an empty map, so a new IN entry
        // is not checked here.
        switch (inventoryMovementEntity.getOperarationType()) {
          case MODIFY:
            // Batch balance minus the entry's quantities, with the batch margin added to net and
            // gross but not to pieces. Example: net balance 10.000 plus margin 0.050, minus entry
            // net 10.030, gives 0.020, which passes.
            balance =
                getBalance(
                    inventoryBatchstock.getBalQtyInPacking().doubleValue(),
                    inventoryMovementEntity.getQtyInPacking().doubleValue(),
                    inventoryBatchstock
                        .getBalQtyInUnitNet()
                        .add(inventoryBatchstock.getBatchMargin())
                        .doubleValue(),
                    inventoryMovementEntity.getQtyInUnitNet().doubleValue(),
                    (byte) 1,
                    inventoryBatchstock
                        .getBalQtyInUnitGross()
                        .add(inventoryBatchstock.getBatchMargin())
                        .doubleValue(),
                    inventoryMovementEntity.getQtyInUnitGross().doubleValue());

            break;
          case DELETE:
          case CANCEL:
            // DELETE and CANCEL of an IN entry use the same margin-adjusted subtraction as MODIFY.
            balance =
                getBalance(
                    inventoryBatchstock.getBalQtyInPacking().doubleValue(),
                    inventoryMovementEntity.getQtyInPacking().doubleValue(),
                    inventoryBatchstock
                        .getBalQtyInUnitNet()
                        .add(inventoryBatchstock.getBatchMargin())
                        .doubleValue(),
                    inventoryMovementEntity.getQtyInUnitNet().doubleValue(),
                    (byte) 1,
                    inventoryBatchstock
                        .getBalQtyInUnitGross()
                        .add(inventoryBatchstock.getBatchMargin())
                        .doubleValue(),
                    inventoryMovementEntity.getQtyInUnitGross().doubleValue());
            break;
          default:
            break;
        }
      } else {
        // No batch: null here, unlike the empty map, marks that there is nothing to compare
        // against.
        balance = null;
        // no batch

      }
    } else { // for Out Transaction
      // A positive batch code selects the batch directly. Otherwise getBatchDetails finds it from
      // the entry's item, category, location, purity and other key fields, and may find none.
      if (inventoryMovementEntity.getBatchCode() > 0) {
        inventoryBatchstock =
            maintainBatchRepository.getBatchDetail(inventoryMovementEntity.getBatchCode(), false);
      } else {
        inventoryBatchstock = getBatchDetails(inventoryMovementEntity);
      }

      // MODIFY, CREATE and RESTORE fall through to one shared check. A missing batch raises the
      // batch-availability flag instead of computing a shortage.
      switch (inventoryMovementEntity.getOperarationType()) {
        case MODIFY:

        case CREATE:

        case RESTORE:
          if (inventoryBatchstock == null) {
            // No Batch
            batchMessage = true;
          } else {

            balance = checkInventoryBalanceOut(inventoryMovementEntity, inventoryBatchstock);
          }
          break;
        case DELETE:
        case CANCEL:
          {
            if (inventoryBatchstock == null) break;
            // Deleting or cancelling an issue puts zeros in the balance. Zero is never negative,
            // so checkBalance adds no shortage message. When no batch exists, the earlier break
            // leaves the map empty and nothing is checked.
            balance.put("pcsBalance", 0.0);
            balance.put("netBalance", 0.0);
            balance.put("grossBalance", 0.0);
            break;
          }
        default:
          break;
      }
    }

    // The balance map has entries only on paths where the batch was found, so getBatchDescription
    // below is called on a non-null batch. The values are boxed Doubles from getBalance or the
    // zero literals, so the casts unbox them.
    if (balance != null && !balance.isEmpty()) {
      pcsBalance = (double) balance.get("pcsBalance");
      netBalance = (double) balance.get("netBalance");
      grossBalance = (double) balance.get("grossBalance");
      checkBalance(
          entryMode,
          pcsBalance,
          netBalance,
          inventoryBatchstock.getBatchDescription(),
          inventoryMovementEntity.getItemCode(),
          inventoryMovementEntity.getLocationCode(),
          listOfMessage,
          grossBalance,
          inventoryMovementEntity.getDocumentDate(),
          inventoryMovementEntity.getLabelNo());
    } else if (batchMessage) {
      // Missing-batch message: built from the item, category and location names, with an empty
      // shortage text and an empty batch description.
      addMessage(
          "",
          inventoryMovementEntity.getItemCode(),
          inventoryMovementEntity.getCategoryCode(),
          inventoryMovementEntity.getLocationCode(),
          "",
          listOfMessage,
          true);
    }
  }

  /*****************************************************************************
   * To get Old Inv
   * @param inventoryMovementEntity
   * @return
   */
  @Override
  public InventoryMovement getinventoryMovement(
      InventoryMovementEntity inventoryMovementEntity) {
    // Finds the stored movement for the same document, line block, line number and transaction
    // type; the type is passed as its ordinal in a byte. Callers read a null result as "no stored
    // movement for this line".
    InventoryMovement inventoryMovement = null;

    inventoryMovement =
        inventoryMovementRepository.getInventoryMovementByLineItemNo(
            inventoryMovementEntity.getDocumentOwnCode(),
            inventoryMovementEntity.getLineItemBlockNo(),
            inventoryMovementEntity.getLineItemNo(),
            (byte) inventoryMovementEntity.getTransactionType().ordinal());
    return inventoryMovement;
  }
  /*******************************************************************************
   * To get Balance for Pcs and Net Weight
   * @param batchPcs
   * @param newEntryPcs
   * @param batchBalance
   * @param newEntryBalance
   * @param trFalg
   * @return
   */
  private Map<String, Object> getBalance(
      double batchPcs,
      double newEntryPcs,
      double batchBalance,
      double newEntryBalance,
      byte trFalg,
      double batchGross,
      double newEntryGross) {
    // The result keys are pcsBalance, netBalance and grossBalance, each a boxed Double. Only flag
    // 1 subtracts; any other flag returns zeros for all three. Example: a batch of 5 pieces and an
    // entry of 7 pieces give pcsBalance -2.
    Map<String, Object> balance = new HashMap<String, Object>();
    double pcsBalance = 0;
    double netBalance = 0;
    double grossBalance = 0;

    if (trFalg == 1) {
      pcsBalance = batchPcs - newEntryPcs;
      netBalance = batchBalance - newEntryBalance;
      grossBalance = batchGross - newEntryGross;
    }
    balance.put("pcsBalance", pcsBalance);
    balance.put("netBalance", netBalance);
    balance.put("grossBalance", grossBalance);
    return balance;
  }
  /***************************************************************************
   * Check Pcs balance and net balance Nagative
   * @param pcsBalance
   * @param netBalance
   * @param batchDescription
   */
  @SuppressWarnings("unchecked")
  private void checkBalance(
      byte entryMode,
      double pcsBalance,
      double netBalance,
      String batchDescription,
      int itemCode,
      int locationCode,
      List<String> listOfMessage,
      double grossBalance,
      LocalDate documentDate,
      long labelNo) {

    // Only the first problem is reported. If any message is already in the list, the whole check
    // is skipped, including its master lookups.
    if (!listOfMessage.isEmpty()) {
      return;
    }
    Object[] msgString = new Object[4];
    String message = "";

    String allowNegativeStockFor = "";

    // The item's allowNegativeStockFor setting is read through the master engine and parsed as an
    // integer. A null value or non-numeric text fails at toString or Integer.valueOf.
    allowNegativeStockFor =
        inventoryMasterService
            .getFieldValueFromEngine(
                inventoryDataRepository.getTenantIdentity().getCompCode(),
                "ItemMaster",
                "allowNegativeStockFor",
                itemCode)
            .toString();

    // When the setting is zero, the entry mode takes its place. So entry mode 3 with setting 0 is
    // treated as setting 3 in the branches below.
    if (Integer.valueOf(allowNegativeStockFor) == 0) {
      allowNegativeStockFor = String.valueOf(entryMode);
    }

    // Modes 1 and 2 test only pieces or only net weight. Mode 3 uses the item setting: 1 pieces, 2
    // net, 3 any of pieces, net or gross. Example: mode 3, setting 3, pieces 2 and net -0.5 gives
    // "Gross, Net Or Pieces". With setting 2, a net that is not negative but a negative gross
    // still gives "Gross Weight".
    if (entryMode == 1 && pcsBalance < 0) {
      message = "Pieces";
    } else if (entryMode == 2 && netBalance < 0) {
      message = "Net Weight";

    } else if (entryMode == 3) {
      if (Integer.valueOf(allowNegativeStockFor) == 1 && pcsBalance < 0) {
        message = "Pieces";
      } else if (Integer.valueOf(allowNegativeStockFor) == 2 && netBalance < 0) {
        message = "Net Weight";
      } else if (Integer.valueOf(allowNegativeStockFor) == 3
              && (pcsBalance < 0 || netBalance < 0 || grossBalance < 0)) {
        message = "Gross, Net Or Pieces";
      } else if (Integer.valueOf(allowNegativeStockFor) == 2 && grossBalance < 0) {
        message = "Gross Weight";
      }
    }
    if (!message.isEmpty()) {

      // A non-zero label number reports the shortage at once. Unlabelled stock (label 0) may first
      // have the message cleared by the daily item balance for the whole location.
      if (labelNo == 0) {
        String batchCreationMethod =
            inventoryMasterService
                .getFieldValueFromEngine(
                    inventoryDataRepository.getTenantIdentity().getCompCode(),
                    "ItemMaster",
                    "batchCreationMethod",
                    itemCode)
                .toString();

        String stockMaintainanceMethod =
            inventoryMasterService
                .getFieldValueFromEngine(
                    inventoryDataRepository.getTenantIdentity().getCompCode(),
                    "ItemMaster",
                    "stockMaintainanceMethod",
                    itemCode)
                .toString();
        // The daily balance is consulted only when stock maintenance is 1 or 2 and batch creation
        // is 1 or 3. Any other values keep the batch-level message.
        if (Integer.valueOf(stockMaintainanceMethod) == 1
            || Integer.valueOf(stockMaintainanceMethod) == 2) {
          if (Integer.valueOf(batchCreationMethod) == 1
              || Integer.valueOf(batchCreationMethod) == 3) {
            List<Map<String, Object>> itemDailyBalanceList = new ArrayList<Map<String, Object>>();
            itemDailyBalanceList = getBalanceFromItemDaily(itemCode, locationCode, documentDate);
            BigDecimal dailyPcsBalance = BigDecimal.ZERO;
            BigDecimal dailyNetBalance = BigDecimal.ZERO;
            BigDecimal dailyGrossBalance = BigDecimal.ZERO;

            // The fallback needs a daily balance row with a non-null maxDate; otherwise the
            // message stands. Weights are cast straight to BigDecimal, while pieces are rebuilt
            // from their text.
            if (!itemDailyBalanceList.isEmpty() && itemDailyBalanceList.get(0).get("maxDate") != null) {
              dailyPcsBalance =
                  new BigDecimal(itemDailyBalanceList.get(0).get("dailyPcsBal").toString());
              dailyNetBalance = (BigDecimal) itemDailyBalanceList.get(0).get("dailyNetWt");
              dailyGrossBalance = (BigDecimal) itemDailyBalanceList.get(0).get("dailyGrWt");

              // Each kind of shortage is cleared when the matching daily balance is zero or above.
              // The combined message needs all three daily balances to be non-negative. Example:
              // batch pieces -1 but daily pieces 4 clears "Pieces".
              if (message.equalsIgnoreCase("Pieces") && Double.valueOf(dailyPcsBalance.toString()) >= 0) {
                message = "";
              }

              if (message.equalsIgnoreCase("Net Weight")
                  && Double.valueOf(dailyNetBalance.toString()) >= 0) {
                message = "";
              }

              if (message.equalsIgnoreCase("Gross Weight")
                  && Double.valueOf(dailyGrossBalance.toString()) >= 0) {
                message = "";
              }

              if (message.equalsIgnoreCase("Gross, Net Or Pieces")
                  && (Double.valueOf(dailyPcsBalance.toString()) >= 0
                      && Double.valueOf(dailyNetBalance.toString()) >= 0
                      && Double.valueOf(dailyGrossBalance.toString()) >= 0)) {
                message = "";
              }
            }
          }
        }
        // The message may now be empty if the daily balance cleared it. A remaining message is
        // added with category 0, so addMessage skips the category name lookup.
        if (message.length() > 0) {
          addMessage(
              message, itemCode, 0, locationCode, batchDescription, listOfMessage, false);
        }
      } else {
        addMessage(message, itemCode, 0, locationCode, batchDescription, listOfMessage, false);
      }
    }
  }

  /**
   * Works out the item's balance at one location as of balDate. It sums the non-label in-minus-out
   * quantities of ItemDailyBalance rows dated on or before balDate and takes the latest such date
   * as maxDate. An aggregate without GROUP BY returns one row even when nothing matches (zero
   * sums, null maxDate), so reading row 0 below finds a row.
   */
  private List<Map<String, Object>> getBalanceFromItemDaily(
      int itemCode, int locationCode, LocalDate balDate) {
    List<Map<String, Object>> itemDailyBalanceList = new ArrayList<Map<String, Object>>();

    String sqlString = "";
    sqlString =
        " SELECT COALESCE(SUM(nonLblInQtyInPacking - nonLblOutQtyInPacking),0) AS dailyPcsBal  "
            + ",COALESCE(SUM(nonLblInQtyInUnitNet-nonLblOutQtyInUnitNet ),0) AS dailyNetWt,  "
            + "COALESCE(SUM(nonLblInQtyInUnitGross - nonLblOutQtyInUnitGross ),0) AS dailyGrWt,   "
            + "Max(id.balDate) As maxDate "
            + "FROM ItemDailyBalance "
            + " WHERE id.compCode =:compCode AND id.tenantCode =:tenantCode "
            + "AND id.itemCode =:itemCode AND id.balDate <=:balDate "
            + "And id.locationCode =:locationCode ";

    Query hqlQuery = inventoryDataRepository.createQuery(sqlString);
    hqlQuery.setParameter(
        "compCode", inventoryDataRepository.getTenantIdentity().getCompCode());

    hqlQuery.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

    hqlQuery.setParameter("itemCode", itemCode);

    hqlQuery.setParameter("balDate", balDate);

    hqlQuery.setParameter("locationCode", locationCode);

    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

    itemDailyBalanceList = hqlQuery.list();
    // Both dates start as today. With no daily rows, maxBalDate stays today, the difference is
    // zero, and no movements are added.
    LocalDate systemDate = dateUtility.getLocalDate();
    LocalDate maxBalDate = dateUtility.getLocalDate();

    if (itemDailyBalanceList.get(0).get("maxDate") != null) {
      maxBalDate = (LocalDate) itemDailyBalanceList.get(0).get("maxDate");
    }
    // getting Day difference
    long diff = dateUtility.getDifference(maxBalDate, systemDate, ChronoUnit.DAYS);
    // When the latest daily row is older than today, movements are added on top. They are
    // non-cancelled, unlabelled movements of the item and location dated after balDate;
    // transactionType 1 adds and every other type subtracts.
    if (diff > 0) {

      List<Map<String, Object>> movementBalanceList = new ArrayList<Map<String, Object>>();
      String sqlStr =
          " SELECT COALESCE(SUM(CASE WHEN transactionType =1 THEN qtyInUnitGross  ELSE - qtyInUnitGross END),0)  AS movGross, "
              + "COALESCE(SUM(CASE WHEN transactionType =1 THEN qtyInUnitNet ELSE - qtyInUnitNet END) ,0) AS movNet, "
              + "COALESCE(SUM(CASE WHEN transactionType =1  THEN qtyInPacking ELSE - qtyInPacking END) ,0) AS movPieces "
              + "FROM InventoryMovement "
              + "WHERE compCode =:compCode AND tenantCode =:tenantCode  "
              + "AND itemCode =:itemCode AND locationCode = :locationCode "
              + "AND documentDate > :documentDate And cancelFlag =:cancelFlag And labelNo = 0";
      Query movementQuery = inventoryDataRepository.createQuery(sqlStr.toString());
      movementQuery.setParameter(
          "compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
      movementQuery.setParameter(
          "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

      movementQuery.setParameter("itemCode", itemCode);

      movementQuery.setParameter("locationCode", locationCode);
      movementQuery.setParameter("documentDate", balDate);
      movementQuery.setParameter("cancelFlag", false);
      movementQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);

      movementBalanceList = movementQuery.list();

      // The row is replaced by a new map with the same keys. Each value is the daily sum plus the
      // movement sum, and maxDate is kept. Example: daily pieces 10 and movement pieces -2 give
      // dailyPcsBal 8. The pieces sum is cast to long first, so that column must come back as a
      // Long.
      if (!movementBalanceList.isEmpty()) {
          Map<String, Object> map =new HashMap<String,Object>();
        BigDecimal dailyPcs =
            BigDecimal.valueOf(
                ((long) itemDailyBalanceList.get(0).get("dailyPcsBal")));

         map.put("dailyPcsBal",dailyPcs.add((BigDecimal) movementBalanceList.get(0).get("movPieces")));
         map.put("dailyGrWt", ((BigDecimal) itemDailyBalanceList.get(0).get("dailyGrWt"))
        		 .add((BigDecimal) movementBalanceList.get(0).get("movGross")));
		map.put("dailyNetWt", ((BigDecimal) itemDailyBalanceList.get(0).get("dailyNetWt"))
				.add((BigDecimal) movementBalanceList.get(0).get("movNet")));
		map.put("maxDate", itemDailyBalanceList.get(0).get("maxDate"));
		itemDailyBalanceList=new ArrayList<Map<String, Object>>();
		itemDailyBalanceList.add(map);
	}
}
    return itemDailyBalanceList;
  }

  /**
   * Adds one localized message. Names come from the master engine by code, and the category is
   * looked up only for a positive code.
   */
  private void addMessage(
      String message,
      int itemCode,
      int categoryCode,
      int locationCode,
      String batchDescription,
      List<String> listOfMessage,
      boolean batchFlag) {
    Object[] msgString = new Object[4];

    String code = "";
    String locationName = "";
    String itemName = "";
    String categoryName = "";
    locationName =
        (String)
            inventoryMasterService.getFieldValueFromEngine(
                inventoryDataRepository.getTenantIdentity().getCompCode(),
                "LocationMaster",
                "name",
                locationCode);

    itemName =
        (String)
            inventoryMasterService.getFieldValueFromEngine(
                inventoryDataRepository.getTenantIdentity().getCompCode(),
                "ItemMaster",
                "name",
                itemCode);

    if (categoryCode > 0) {
      categoryName =
          (String)
              inventoryMasterService.getFieldValueFromEngine(
                  inventoryDataRepository.getTenantIdentity().getCompCode(),
                  "CategoryMaster",
                  "name",
                  categoryCode);
    }

    // Shortage messages use key inventory_validation with four arguments: shortage kind, item,
    // location and batch description. Batch-missing messages use batch_availability with item,
    // category and location, and leave the fourth argument null.
    if (!batchFlag) {
      msgString[0] = message;
      msgString[1] = itemName;
      msgString[2] = locationName;
      msgString[3] = batchDescription;
      code = "inventory_validation";
      listOfMessage.add(customMessageSource.getMessage(code, msgString));
    } else {
      msgString[0] = itemName;
      msgString[1] = categoryName;
      msgString[2] = locationName;
      code = "batch_availability";
      listOfMessage.add(customMessageSource.getMessage(code, msgString));
    }
  }

  /**
   * Compares each sub-entry attribute value of the entry with every stored attribute marked
   * add-to-batch, using compareTo. The flag is reassigned at each such comparison, so the result
   * is the outcome of the last pair compared. With no sub-entries, or no add-to-batch attributes,
   * it stays false.
   */
  private boolean matchAttribute(
      InventoryMovementEntity inventoryMovementEntities,
      List<InventoryAttributeDetails> inventoryAttributeDetails) {
    boolean matchFlag = false;
    for (InventoryMovementSubEntity inventoryMovementSub :
        inventoryMovementEntities.getSetOfInventorMovementSub()) {
      for (InventoryAttributeDetails attributeDetails : inventoryAttributeDetails) {
        if (attributeDetails.isAddToBatch()) {
          if (attributeDetails
              .getAttributeValue()
              .compareTo(inventoryMovementSub.getAttributeValue())
              == 0) {
            matchFlag = true;
          } else {
            matchFlag = false;
          }
        }
      }
    }
    return matchFlag;
  }

  /***
   * To get inventory Batch Details
   *
   * @param inventoryMovementEntity
   * @return
   */
  private InventoryBatchstock getBatchDetails(
      InventoryMovementEntity inventoryMovementEntity) {
    // Copies the fields that identify a batch into a temporary movement. maintainBatchService
    // formats the batch string from those fields, and the batch is looked up by that movement and
    // string. Callers treat a null result as "no batch".
    String formatted = "";
    InventoryBatchstock inventoryBatchstock = null;
    InventoryMovement inventoryMovement = new InventoryMovement();
    inventoryMovement.setCompCode(inventoryMovementEntity.getCompCode());
    inventoryMovement.setTenantCode(inventoryMovementEntity.getTenantCode());
    inventoryMovement.setItemCode(inventoryMovementEntity.getItemCode());
    inventoryMovement.setCategoryCode(inventoryMovementEntity.getCategoryCode());
    inventoryMovement.setStorageCode(inventoryMovementEntity.getStorageCode());
    inventoryMovement.setLocationCode(inventoryMovementEntity.getLocationCode());
    inventoryMovement.setPurity(inventoryMovementEntity.getPurity());
    inventoryMovement.setPurityCode(inventoryMovementEntity.getPurityCode());
    inventoryMovement.setPersonCode(inventoryMovementEntity.getPersonCode());
    inventoryMovement.setBatchCreationMode(inventoryMovementEntity.getBatchCreationMode());
    inventoryMovement.setOwnCode(inventoryMovementEntity.getOwnCode());

    // The batch string depends only on the fields copied above, so any field that forms part of
    // the batch key must be copied before this call.
    formatted = maintainBatchService.createBatchString(inventoryMovement);
    inventoryBatchstock =
        maintainBatchRepository.getBatchDetails(inventoryMovement, formatted, false);
    return inventoryBatchstock;
  }
  /**
   * Check balance For IN Transaction
   *
   * @param oldInventoryMovement
   * @param inventoryMovementEntity
   * @return
   */
  private boolean checkInventoryBalanceIN(
      InventoryMovement oldInventoryMovement,
      InventoryMovementEntity inventoryMovementEntity) {

    // Decides whether a modified IN entry still belongs to the stored movement's batch. Item,
    // category, location, line number and block must all match first; otherwise the result is
    // false.
    boolean matchFlag = false;
    Map<String, Object> balance = new HashMap<String, Object>();
    if (oldInventoryMovement.getItemCode() == inventoryMovementEntity.getItemCode()
        && oldInventoryMovement.getCategoryCode() == inventoryMovementEntity.getCategoryCode()
        && oldInventoryMovement.getLocationCode() == inventoryMovementEntity.getLocationCode()
        && oldInventoryMovement.getLineItemNo() == inventoryMovementEntity.getLineItemNo()
        && oldInventoryMovement.getLineItemBlockNo() == inventoryMovementEntity.getLineItemBlockNo()) {

      // A positive creation mode with the same label number matches. If the labels differ, mode 2
      // compares the stored movement's batch attributes and mode 3 matches anyway. Any other mode,
      // including 0, gives false.
      if (inventoryMovementEntity.getBatchCreationMode() > 0
          && inventoryMovementEntity.getLabelNo() == oldInventoryMovement.getLabelNo()) {
        matchFlag = true;
      } else if (inventoryMovementEntity.getBatchCreationMode() == 2) {
        List<InventoryAttributeDetails> inventoryAttributeDetails =
            inventoryDetailsService.getAttributeDetailsForGivenInventoryOwnCode(
                oldInventoryMovement.getOwnCode(), "", false);
        matchFlag = matchAttribute(inventoryMovementEntity, inventoryAttributeDetails);
      } else if (inventoryMovementEntity.getBatchCreationMode() == 3) {
        matchFlag = true;
      }
    }

    return matchFlag;
  }

  /**
   * Batch balance after an issue, using the same margin-adjusted subtraction that
   * runInventoryValidation applies to IN changes.
   */
  private Map<String, Object> checkInventoryBalanceOut(
      InventoryMovementEntity inventoryMovementEntity, InventoryBatchstock inventoryBatchstock) {
    Map<String, Object> balance = new HashMap<String, Object>();
    balance =
        getBalance(
            inventoryBatchstock.getBalQtyInPacking().doubleValue(),
            inventoryMovementEntity.getQtyInPacking().doubleValue(),
            inventoryBatchstock
                .getBalQtyInUnitNet()
                .add(inventoryBatchstock.getBatchMargin())
                .doubleValue(),
            inventoryMovementEntity.getQtyInUnitNet().doubleValue(),
            (byte) 1,
            inventoryBatchstock
                .getBalQtyInUnitGross()
                .add(inventoryBatchstock.getBatchMargin())
                .doubleValue(),
            inventoryMovementEntity.getQtyInUnitGross().doubleValue());
    return balance;
  }

  /**
   * Turns the incoming entries into the set of balance changes to apply, and collects reference
   * messages along the way. Only entries whose club position is at or before ORNAMENT in enum
   * order, and whose operation is not DEFAULT, are handled; all others are left out of the result.
   * The returned set can hold both rewritten input entities and new entries that reverse stored
   * movements.
   */
  @Override
  public Set<InventoryMovementEntity> updateInventoryBalances(
          Set<InventoryMovementEntity> setOfInventoryMovementEntities,
          OperationType action,
          List<String> listOfMessage) {
    Set<InventoryMovementEntity> updatedEntities = new HashSet<InventoryMovementEntity>();

    for (InventoryMovementEntity inventoryMovementEntity : setOfInventoryMovementEntities) {
      InventoryMovement oldInventoryMovement = null;
      if(inventoryMovementEntity.getEntryClubPosition()!=null  && inventoryMovementEntity.getEntryClubPosition().compareTo(EntryClubPosition.ORNAMENT) <= 0
              && inventoryMovementEntity.getOperarationType() !=OperationType.DEFAULT){

        // Every operation except CREATE needs the stored version of the line.
        if (inventoryMovementEntity.getOperarationType() != OperationType.CREATE) {
          oldInventoryMovement = getinventoryMovement(inventoryMovementEntity);
        }

      // Deleting a line that other documents have drawn on adds the reference messages. The
      // reference row that is returned is not used here.
      if (oldInventoryMovement != null
          && (inventoryMovementEntity.getOperarationType() == OperationType.DELETE)) {
        inventoryReferenceValidation(
                inventoryMovementEntity.getDocumentOwnCode(),
                oldInventoryMovement.getOwnCode(),
                listOfMessage);
      } else if (oldInventoryMovement != null
          && (inventoryMovementEntity.getOperarationType() == OperationType.MODIFY)) {
        // If item, category or purity changes, the reference messages for a used line are kept in
        // full.
        if (oldInventoryMovement.getItemCode() != inventoryMovementEntity.getItemCode()
            || oldInventoryMovement.getCategoryCode() != inventoryMovementEntity.getCategoryCode()
            || oldInventoryMovement.getPurityCode() != inventoryMovementEntity.getPurityCode()) {
          inventoryReferenceValidation(
                  inventoryMovementEntity.getDocumentOwnCode(),
                  oldInventoryMovement.getOwnCode(),
                  listOfMessage);
        } else {
          // pcs and weight Exceeding Validation
          int messageCount = listOfMessage.size();
          InventoryUsedReference invReference =
              inventoryReferenceValidation(
                      inventoryMovementEntity.getDocumentOwnCode(),
                      oldInventoryMovement.getOwnCode(),
                      listOfMessage);
          // A null reference means nothing was used and no lines were added, so there is nothing
          // to remove.
          if (invReference != null) {
            if (inventoryMovementEntity.getQtyInUnitGross().doubleValue()
                    - invReference.getUsedQtyInGross().doubleValue()
                >= 0
                && inventoryMovementEntity.getQtyInPacking().doubleValue()
                        - invReference.getUsedQtyInPcs()
                    >= 0) {
              // When the new gross and pieces still cover what other documents already used, the
              // reference is not a blocker. Only the messages added by this reference check are
              // removed; messages for earlier entries in this loop stay. Example: new gross 12.000
              // with used 10.000, and new pieces 3 with used 3, removes those messages.
              listOfMessage.subList(messageCount, listOfMessage.size()).clear();
            }
          }
        }
      }

      // Modify and delete need a stored movement, so lines without one are skipped and add nothing
      // to the result. CREATE goes on without one.
      if (oldInventoryMovement == null
          && inventoryMovementEntity.getOperarationType() != OperationType.CREATE) {
        continue;
      }

      switch (inventoryMovementEntity.getOperarationType()) {
        case MODIFY:
          // For a modified IN, the used-reference check runs first with the stored line, so its
          // old quantities are netted out. When the batch still matches, addInRecord rewrites the
          // entity into stored-minus-new quantities and the entity is added. Otherwise only the
          // reversing entry is added, and the modified entity itself is not in the result.
          if (inventoryMovementEntity.getTransactionType() == TransactionType.IN) {

            // Validation on Reference Document
            validateItemUsedReference(
                    inventoryMovementEntity.getOperarationType(),
                    inventoryMovementEntity,
                    oldInventoryMovement,
                    listOfMessage);

            boolean matchFlag =
                checkInventoryBalanceIN(oldInventoryMovement, inventoryMovementEntity);
            addInRecord(
                oldInventoryMovement,
                inventoryMovementEntity,
                updatedEntities,
                matchFlag,
                inventoryMovementEntity.getOperarationType());
            if (matchFlag) {
              updatedEntities.add(inventoryMovementEntity);
            }
          } else { // for Out Transaction
            addOutRecord(
                oldInventoryMovement,
                inventoryMovementEntity,
                updatedEntities,
                inventoryMovementEntity.getOperarationType());
            // A modified OUT is always added, either as a difference from the stored line or next
            // to the entry that reverses it.
            updatedEntities.add(inventoryMovementEntity);
          }
          break;

        case DELETE:
          // A delete is added with the stored line's batch code, whatever code the incoming entity
          // carried.
          inventoryMovementEntity.setBatchCode(oldInventoryMovement.getBatchCode());
          updatedEntities.add(inventoryMovementEntity);
          break;
        case CREATE:
          // New IN lines are checked against their reference using the caller's action, but they
          // are not added to the result.
          if (inventoryMovementEntity.getTransactionType() == TransactionType.IN) {
            // Validation on Reference Document
            validateItemUsedReference(action, inventoryMovementEntity, null, listOfMessage);
          }
          if (inventoryMovementEntity.getTransactionType() == TransactionType.OUT) {
            InventoryBatchstock inventoryBatchstock;
            // for Out transaction
            if (inventoryMovementEntity.getBatchCode() > 0) {
              inventoryBatchstock =
                  maintainBatchRepository.getBatchDetail(
                          inventoryMovementEntity.getBatchCode(), false);
            } else {
              inventoryBatchstock = getBatchDetails(inventoryMovementEntity);
            }

            if (inventoryBatchstock != null) {
              // A new OUT line takes the own code of the resolved batch when one is found, and is
              // added in either case.
              inventoryMovementEntity.setBatchCode(inventoryBatchstock.getOwnCode());
            }
            updatedEntities.add(inventoryMovementEntity);
          }
          break;
        default:
          break;
      }
    }
    }
    return updatedEntities;
  }

  /**
   * Builds the entry that reverses a stored movement. It keeps the same item, category, location,
   * batch and own code, takes the opposite transaction type, and carries the caller's action.
   */
  private InventoryMovementEntity getNewInventoryObject(
          InventoryMovement oldInventoryMovement, OperationType action) {
    InventoryMovementEntity invMovementEntity = new InventoryMovementEntity();

    // get new Object Os Inventory Movement
    if ((action == OperationType.MODIFY)
            && oldInventoryMovement.getTransactionType() == TransactionType.OUT.ordinal()) {
      // For a MODIFY of a stored OUT, the quantities are also negated. Example: a stored OUT of 2
      // pieces becomes an IN of -2 pieces, while a stored IN of 2 pieces becomes an OUT of 2.
      invMovementEntity.setQtyInPacking(oldInventoryMovement.getQtyInPacking().negate());
      invMovementEntity.setQtyInUnitGross(oldInventoryMovement.getQtyInUnitGross().negate());
      invMovementEntity.setQtyInUnitNet(oldInventoryMovement.getQtyInUnitNet().negate());
    } else {
      invMovementEntity.setQtyInPacking(oldInventoryMovement.getQtyInPacking());
      invMovementEntity.setQtyInUnitGross(oldInventoryMovement.getQtyInUnitGross());
      invMovementEntity.setQtyInUnitNet(oldInventoryMovement.getQtyInUnitNet());
    }

    invMovementEntity.setItemCode(oldInventoryMovement.getItemCode());
    invMovementEntity.setCategoryCode(oldInventoryMovement.getCategoryCode());
    invMovementEntity.setLocationCode(oldInventoryMovement.getLocationCode());
    invMovementEntity.setBatchCode(oldInventoryMovement.getBatchCode());
    invMovementEntity.setOwnCode(oldInventoryMovement.getOwnCode());
    // The stored club position is a code, converted back to the enum through
    // EntryClubPosition.getEntryClubPosition.
    invMovementEntity.setEntryClubPosition(
        EntryClubPosition.getEntryClubPosition(oldInventoryMovement.getEntryClubPosition()));
    invMovementEntity.setOperarationType(action);

    if (oldInventoryMovement.getTransactionType() == TransactionType.IN.ordinal()) {
      invMovementEntity.setTransactionType(TransactionType.OUT);
    } else {
      invMovementEntity.setTransactionType(TransactionType.IN);
    }
    return invMovementEntity;
  }

  /**
   * added In record After MOdify New Inventory Movement
   *
   * @param oldInventoryMovement
   * @param inventoryMovementEntity
   * @param updatedEntities
   * @param matchFlag
   */
  private void addInRecord(
      InventoryMovement oldInventoryMovement,
      InventoryMovementEntity inventoryMovementEntity,
      Set<InventoryMovementEntity> updatedEntities,
      boolean matchFlag,
      OperationType action) {
    // On a match, the incoming entity is overwritten in place with stored minus new quantities and
    // the stored batch code. Example: stored 5 pieces modified to 3 leaves the entity at 2 pieces.
    // Without a match, the entity is left as it is and the reversing entry is added to
    // updatedEntities.
    if (matchFlag) {
      inventoryMovementEntity.setQtyInPacking(
          oldInventoryMovement
              .getQtyInPacking()
              .subtract(inventoryMovementEntity.getQtyInPacking()));
      inventoryMovementEntity.setQtyInUnitGross(
          oldInventoryMovement
              .getQtyInUnitGross()
              .subtract(inventoryMovementEntity.getQtyInUnitGross()));
      inventoryMovementEntity.setQtyInUnitNet(
          oldInventoryMovement
              .getQtyInUnitNet()
              .subtract(inventoryMovementEntity.getQtyInUnitNet()));
      inventoryMovementEntity.setBatchCode(oldInventoryMovement.getBatchCode());

    } else {
      updatedEntities.add(getNewInventoryObject(oldInventoryMovement, action));
    }
  }
  /**
   * added Out record after Old Inventory with New Record
   *
   * @param oldInventoryMovement
   * @param inventoryMovementEntity
   * @param updatedEntities
   */
  private void addOutRecord(
      InventoryMovement oldInventoryMovement,
      InventoryMovementEntity inventoryMovementEntity,
      Set<InventoryMovementEntity> updatedEntities,
      OperationType action) {

    // The batch is resolved the same way as in runInventoryValidation. When it is the stored
    // line's batch, each quantity becomes (new plus break) minus (stored plus stored break).
    // Example: new 4 pieces with break 1 against stored 3 with break 0 gives 2. Otherwise the
    // entity keeps its quantities and the reversing entry is added.
    InventoryBatchstock inventoryBatchstock;
    // for Out transaction
    if (inventoryMovementEntity.getBatchCode() > 0) {
      inventoryBatchstock =
          maintainBatchRepository.getBatchDetail(inventoryMovementEntity.getBatchCode(), false);
    } else {
      inventoryBatchstock = getBatchDetails(inventoryMovementEntity);
    }

    if (inventoryBatchstock != null
        && oldInventoryMovement.getBatchCode() == inventoryBatchstock.getOwnCode()) {
      inventoryMovementEntity.setQtyInPacking(
          inventoryMovementEntity
              .getQtyInPacking()
              .add(inventoryMovementEntity.getBreakPackingQty())
              .subtract(
                  oldInventoryMovement
                      .getQtyInPacking()
                      .add(oldInventoryMovement.getBreakPackingQty())));
      inventoryMovementEntity.setQtyInUnitGross(
          inventoryMovementEntity
              .getQtyInUnitGross()
              .add(inventoryMovementEntity.getBreakQtyInUnitGross())
              .subtract(
                  oldInventoryMovement
                      .getQtyInUnitGross()
                      .add(oldInventoryMovement.getBreakQtyInUnitGross())));

      inventoryMovementEntity.setQtyInUnitNet(
          inventoryMovementEntity
              .getQtyInUnitNet()
              .add(inventoryMovementEntity.getBreakQtyInUnitNet())
              .subtract(
                  oldInventoryMovement
                      .getQtyInUnitNet()
                      .add(oldInventoryMovement.getBreakQtyInUnitNet())));
      inventoryMovementEntity.setBatchCode(oldInventoryMovement.getBatchCode());

    } else {
      updatedEntities.add(getNewInventoryObject(oldInventoryMovement, action));
    }
  }
  /**
   * Refuses to delete an ornament IN line whose batch label has already been printed. The three
   * request keys are optional and default to 0. Their exact spelling, lineItemblockNo and
   * lineitemno, must match what callers send.
   */
  @Override
  public void deleteValidtionForLablingItem(
          Map<String, Object> extraRequestParam, List<String> errorMessage) {

    long documentOwnCode = 0;
    if (extraRequestParam.containsKey("documentOwnCode")) {
      documentOwnCode = Long.parseLong(extraRequestParam.get("documentOwnCode").toString());
    }

    byte lineItemblockNo = 0;
    if (extraRequestParam.containsKey("lineItemblockNo")) {
      // The block number is parsed as an int and then narrowed to a byte to match the query
      // parameter type.
      int blockNo = Integer.valueOf(extraRequestParam.get("lineItemblockNo").toString());
      lineItemblockNo = (byte) blockNo;
    }
    int lineitemno = 0;
    if (extraRequestParam.containsKey("lineitemno")) {
      lineitemno = Integer.parseInt(extraRequestParam.get("lineitemno").toString());
    }

    String queryString =
        " SELECT COALESCE(b.printCount,0) as printCount FROM InventoryMovement a  "
            + "JOIN InventoryBatchstock b ON  a.compCode = b.compCode AND a.tenantCode = b.tenantCode  "
            + "AND a.batchCode = b.ownCode  "
            + "WHERE a.compCode=:compCode AND a.tenantCode=:tenantCode AND a.applicationCode=:applicationCode  "
            + "AND a.documentOwnCode=:documentOwnCode  AND a.lineItemBlockNo=:lineItemblockNo  "
            + "AND a.lineItemNo=:lineitemno AND a.transactionType=:transactionType AND a.entryClubPosition=:entryClubPosition ";

    Query hqlQuery = inventoryDataRepository.createQuery(queryString);
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter(
        "applicationCode", inventoryDataRepository.getTenantIdentity().getApplicationCode());
    hqlQuery.setParameter("documentOwnCode", documentOwnCode);
    hqlQuery.setParameter("lineItemblockNo", lineItemblockNo);
    hqlQuery.setParameter("lineitemno", lineitemno);
    hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
    hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
    int count = 0;
    // printCount is cast to Integer, so the mapped column must be an integer type. A missing line
    // or batch leaves the count at 0, and any count above 0 adds one message.
    if (hqlQuery.uniqueResult() != null) {
      count = (Integer) hqlQuery.uniqueResult();
    }
    if (count > 0) {
      String messageToClient = customMessageSource.getMessage("label_printed_not_deleted", null);
      errorMessage.add(messageToClient);
    }
  }



  /**
   * Checks that an entry drawing on a referenced movement does not take more than that movement
   * holds. It runs only when the reference key has non-blank text. The query reads the referenced
   * movement's pieces; its gross and net, each raised by the item group's labeling weight margin;
   * the amounts already used; the item's entry mode; and the document number.
   */
  @Override
  public void validateItemUsedReference(OperationType action,InventoryMovementEntity invEntity,
		InventoryMovement oldInv,	List<String> listOfMessage) {
		if(invEntity.getInventoryReferenceKey() != null && !invEntity.getInventoryReferenceKey().isEmpty() && invEntity.getInventoryReferenceKey().trim().length() != 0 ){
    BigDecimal pcsBal = BigDecimal.ZERO;
    BigDecimal pcsGrs = BigDecimal.ZERO;
    BigDecimal pcsNet = BigDecimal.ZERO;

    /*
    * Below query calculate Item used Pcs, Gross, Net from Used Reference
    * */

    String queryString2 = " SELECT  a.qtyInPacking as pcs , a.qtyInUnitGross+COALESCE(d.labelingWtErrorMargin,0.00) as gross ,a.qtyInUnitNet+COALESCE(d.labelingWtErrorMargin,0.00) as net ,COALESCE(b.usedQtyInPcs,0.00) as usedPcs ,COALESCE(b.usedQtyInGross,0.00) as usedGross ,"
            + " COALESCE(b.usedQtyInNet,0.00) as usedNet ,c.entryMode as entryMode,a.docNo as docNo FROM InventoryMovement a "
            + " left join  InventoryUsedReference b on a.ownCode = b.id.inventoryOwnCode "
            + " join ItemMaster c on a.compCode = c.id.compCode and a.tenantCode = c.id.tenantCode and a.itemCode = c.id.masterCode "
            + " join ItemClassificationGroup d on c.id.compCode = d.id.compCode and c.id.tenantCode = d.id.tenantCode and c.groupCode = d.id.masterCode "
            + " WHERE a.compCode =:compCode and a.tenantCode =:tenantCode  and a.ownCode =:ownCode and a.finYearCode =:finYearCode";

    Query hqlQuery2 = inventoryDataRepository.createQuery(queryString2);
    hqlQuery2.setParameter("ownCode", invEntity.getInventoryReferenceCode());
    hqlQuery2.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery2.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery2.setParameter("finYearCode",inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery2.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    hqlQuery2.setMaxResults(1);
    Map<String ,Object> result = (Map<String,Object>) hqlQuery2.uniqueResult();

    BigDecimal grsWt = BigDecimal.ZERO;
    BigDecimal netWt = BigDecimal.ZERO;
    BigDecimal pcs = BigDecimal.ZERO;

    // On a modify, the stored line's quantities are taken off the used amounts. On a create there
    // is no stored line, and they stay zero.
    if(oldInv!=null){
      grsWt = oldInv.getQtyInUnitGross();
      netWt = oldInv.getQtyInUnitNet();
      pcs = oldInv.getQtyInPacking();
    }
    if(result!=null && !result.isEmpty()) {
      // For Modify Need to Check How Much Pcs,Gross,Net Already Receieved And Now Want to modify
      if (action == OperationType.MODIFY) {
              /*
               For Modify Validation, Consider Old oldInv Qty and then Minus that Qty from Used Qty and Send in Calculation, Otherwise double time qty will reduced from original
               Example - Used Pcs =10 , Old Record Pcs =2 , Modify Pcs =3
               if Out Pcs =3 , then Used Pcs Became =11
           */
        if (!(invEntity.getInventoryReferenceKey().compareToIgnoreCase("Realloc") == 0)  && !(Byte.valueOf(result.get("entryMode").toString()) == 2))
          pcsBal = (new BigDecimal(result.get("pcs").toString()).subtract(((new BigDecimal(result.get("usedPcs").toString())).subtract(pcs)).add(invEntity.getQtyInPacking())));

        // Pieces are skipped when the key is Realloc in any letter case, or when the entry mode is
        // 2. Gross and net are skipped when the mode is 1. A skipped value stays zero and cannot
        // trigger the message.
        if (!(Byte.valueOf(result.get("entryMode").toString()) == 1)) {
          pcsGrs = (new BigDecimal(result.get("gross").toString()).subtract(((new BigDecimal(result.get("usedGross").toString())).subtract(grsWt)).add(invEntity.getQtyInUnitGross())));
          pcsNet = (new BigDecimal(result.get("net").toString()).subtract(((new BigDecimal(result.get("usedNet").toString())).subtract(netWt)).add(invEntity.getQtyInUnitNet())));
        }
      } else {
        // A create compares what is available with the amount used plus the new quantity. Example:
        // 12 pieces available, 10 used and 3 requested gives -1, so the message is added.
        if (!(invEntity.getInventoryReferenceKey().compareToIgnoreCase("Realloc") == 0) &&
                !(Byte.valueOf(result.get("entryMode").toString()) == 2))
          pcsBal = (new BigDecimal(result.get("pcs").toString())).subtract((new BigDecimal(result.get("usedPcs").toString()).add(invEntity.getQtyInPacking())));

        if (!(Byte.valueOf(result.get("entryMode").toString()) == 1)) {
          pcsGrs = (new BigDecimal(result.get("gross").toString())).subtract((new BigDecimal(result.get("usedGross").toString()).add(invEntity.getQtyInUnitGross())));
          pcsNet = (new BigDecimal(result.get("net").toString())).subtract((new BigDecimal(result.get("usedNet").toString())).add((invEntity.getQtyInUnitNet())));
        }
      }

      // Any negative remainder adds one message that names the referenced document. When the
      // latest IN ornament movement with the same reference code is found, its number and
      // formatted date are appended.
      if (pcsBal.compareTo(BigDecimal.ZERO) < 0 || pcsGrs.compareTo(BigDecimal.ZERO) < 0 || pcsNet.compareTo(BigDecimal.ZERO) < 0) {
        InventoryMovement invMov = getReferencedDocument(invEntity.getInventoryReferenceCode());
        String messageToClient ="";
        if(invMov!=null){
          messageToClient = result.get("docNo").toString() + " - Used Balance Exceeding Actual Batch Balance , References Used In "
                  + invMov.getDocNo() + " ON " + dateUtility.getLocalDateFormattedString(invMov.getDocumentDate());
        }else {
          messageToClient = result.get("docNo").toString() + " - Used Balance Exceeding Actual Batch Balance ";
        }
        listOfMessage.add(messageToClient);
      }
    }
  }
  }

  /**
   * Returns the referenced own codes of this document's movements that have a used-reference row,
   * or an empty list when there are none.
   */
  @Override
  public List<Long> getInvOwncodeList(long documentOwnCode) {
    List<Long> ownCodeList = new ArrayList<>();

    String queryStr = "select b.id.inventoryOwnCode from InventoryMovement a "
            + " join InventoryUsedReference b on  a.inventoryReferenceCode = b.id.inventoryOwnCode"
            + " where a.compCode =:compCode and a.tenantCode =:tenantCode and a.documentOwnCode =:documentOwnCode";

    Query hqlQuery1 = inventoryDataRepository.createQuery(queryStr);
    hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery1.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

    hqlQuery1.setParameter("documentOwnCode", documentOwnCode);

    if (hqlQuery1.list() != null) {
      ownCodeList = (List<Long>) hqlQuery1.list();
    }
    return ownCodeList;
  }

  /**
   * Merges entries that share item, category, transaction type, operation type, batch creation
   * mode and batch code, adding their pieces, gross and net into the first one kept. Entries with
   * item code 0 are dropped.
   */
  private Set<InventoryMovementEntity> clubInventoryItems(
      Set<InventoryMovementEntity> setOfInventoryMovementEntities) {
    Set<InventoryMovementEntity> listInventoryMovementEntities
            = new HashSet<InventoryMovementEntity>();
    for (InventoryMovementEntity inventoryMovEntity : setOfInventoryMovementEntities) {
      if (inventoryMovEntity.getItemCode() == 0) {
        continue;
      }

      int index = 0;
      boolean found = false;
      for (InventoryMovementEntity inventoryEntity : listInventoryMovementEntities) {
        if (inventoryMovEntity.getItemCode() == inventoryEntity.getItemCode()
            && inventoryMovEntity.getCategoryCode() == inventoryEntity.getCategoryCode()
            && inventoryMovEntity.getTransactionType() == inventoryEntity.getTransactionType()
            && inventoryMovEntity.getOperarationType() == inventoryEntity.getOperarationType()
            && inventoryMovEntity.getBatchCreationMode() == inventoryEntity.getBatchCreationMode()
            && inventoryMovEntity.getBatchCode() == inventoryEntity.getBatchCode()) {
          inventoryEntity.setQtyInPacking(
              inventoryEntity.getQtyInPacking().add(inventoryMovEntity.getQtyInPacking()));

          inventoryEntity.setQtyInUnitGross(
              inventoryEntity.getQtyInUnitGross().add(inventoryMovEntity.getQtyInUnitGross()));

          inventoryEntity.setQtyInUnitNet(
              inventoryEntity.getQtyInUnitNet().add(inventoryMovEntity.getQtyInUnitNet()));

          found = true;
        }
        index++;
      }
      // The entry kept as new is the input object itself, so switching a modified OUT to CREATE
      // also changes the caller's entity.
      if (!found) {
        InventoryMovementEntity tempInv = new InventoryMovementEntity();
        tempInv = inventoryMovEntity;
        // check Operation Type for Out Transaction Contains in List
        if (tempInv.getOperarationType() == OperationType.MODIFY
            && tempInv.getTransactionType() == TransactionType.OUT) {
          tempInv.setOperarationType(OperationType.CREATE);
        }
        listInventoryMovementEntities.add(tempInv);
      }
    }
    return listInventoryMovementEntities;
  }

  /**
   * Looks for a used-reference row with any positive used quantity on a movement of the document.
   * When invOwnCode is positive, the search is narrowed to that one movement. Returns the row
   * found, or null with no lines added.
   */
  @Override
  public InventoryUsedReference inventoryReferenceValidation(
          long documentOwnCode,long invOwnCode, List<String> errorMessage) {

    InventoryUsedReference invenReference = new InventoryUsedReference();

    StringBuilder queryStr =
        new StringBuilder(300)
            .append("select b from InventoryMovement a ")
            .append(" join InventoryUsedReference b on  a.ownCode = b.id.inventoryOwnCode and (b.usedQtyInNet>0 OR b.usedQtyInGross>0 OR usedQtyInPcs>0) ")
            .append(" where a.compCode =:compCode and a.tenantCode =:tenantCode ")
            .append(" and a.documentOwnCode =:documentOwnCode ");
    if (invOwnCode > 0) {
      queryStr.append(" and a.ownCode =:ownCode");
    }
    Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

    hqlQuery.setParameter("documentOwnCode", documentOwnCode);

    if (invOwnCode > 0) {
      hqlQuery.setParameter("ownCode", invOwnCode);
    }
    hqlQuery.setMaxResults(1);
    invenReference = (InventoryUsedReference) hqlQuery.uniqueResult();

    if (invenReference != null) {

      String docNo = "";
      // Tries to name one non-cancelled movement with transactionType 1 that references the used
      // movement. If none is found, the first message line ends with an empty document number.
      if (invenReference.getId().getInventoryOwnCode() != 0) {
        String sqlStr =
            "SELECT docNo AS DocNo FROM InventoryMovement WHERE compCode =:compCode "
                + "AND tenantCode =:tenantCode AND inventoryReferenceCode =:ownCode "
                + "AND cancelFlag=0 AND transactionType = 1";
        Query hqlQuery1 = inventoryDataRepository.createQuery(sqlStr);
        hqlQuery1.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery1.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery1.setParameter("ownCode", invenReference.getId().getInventoryOwnCode());
        hqlQuery1.setMaxResults(1);
        if (hqlQuery1.uniqueResult() != null) {
          docNo = (String) hqlQuery1.uniqueResult();
        }
      }
      // Seven fixed lines are appended in a row. Callers that trim messages by their earlier count
      // depend on this method adding every line it adds in one block.
      errorMessage.add("Document Reference Is Used By Other Document No - " + docNo);
      errorMessage.add("for Example:- ");
      errorMessage.add("Labeling May have been Done");
      errorMessage.add("Stock Transfer May have been Done");
      errorMessage.add("Rng Reallocation May have been Done");
      errorMessage.add("Sales Return Of Sales Bill May have been Done");
      errorMessage.add("Sales Return Labelling May Have Been Done");
    }
    return invenReference;
  }

  /**
   * For each entry, looks for a non-cancelled movement in the same financial year with the same
   * reference code and key. It reads the referenced document's series and number joined by a
   * hyphen, so series S and number 12 give "S-12".
   */
  @Override
  public void rngSalesReturnValidation(
      Set<InventoryMovementEntity> setOfInventoryMovementEntities,
      List<String> errorMessage) {

    for (InventoryMovementEntity invEntity : setOfInventoryMovementEntities) {

      String queryString =
          "select CONCAT( b.voucherSeries,'-',b.voucherNo) as docNo from InventoryMovement a "
              + " join InventoryMovement b on  a.compCode = b.compCode "
              + " and a.tenantCode = b.tenantCode and a.inventoryReferenceCode = b.ownCode "
              + " and b.cancelFlag =:cancelFlag and a.finYearCode =b.finYearCode "
              + " where a.compCode =:compCode and a.tenantCode =:tenantCode "
              + " and a.cancelFlag =:cancelFlag and a.inventoryReferenceCode =:refCode "
              + " and a.inventoryReferenceKey =:refKey and a.finYearCode =:finYearCode";

      Query hqlQuery = inventoryDataRepository.createQuery(queryString);
      hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
      hqlQuery.setParameter(
          "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

      hqlQuery.setParameter(
          "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
      hqlQuery.setParameter("refCode", invEntity.getInventoryReferenceCode());
      hqlQuery.setParameter("refKey", invEntity.getInventoryReferenceKey());
      hqlQuery.setParameter("cancelFlag", false);
      hqlQuery.setMaxResults(1);
      Object object = hqlQuery.uniqueResult();
      if (object != null) {
        // The first hit adds one message and ends the loop, so at most one message is added.
        errorMessage.add(object.toString() + " Document Labelling Already Done");
        break;
      }
    }
  }

  /**
   * Returns error code Inv2029 when the batch of the document's ornament IN line, matched by item,
   * label, location and line number, is marked complete. It returns an empty string otherwise,
   * including when no such line exists. All five keys are required; a missing key fails at
   * toString.
   */
  @Override
  public String applyLineitemModifyValidation(Map<String, Object> extraReqParam) {

    int itemCode = Integer.valueOf(extraReqParam.get("itemCode").toString());
    int locationCode = Integer.valueOf(extraReqParam.get("locationCode").toString());
    int labelNo = Integer.valueOf(extraReqParam.get("labelNo").toString());
    int lineItemNo = Integer.valueOf(extraReqParam.get("lineItemNo").toString());

    long docOwnCode = Long.valueOf(extraReqParam.get("documentOwnCode").toString());

    String errorCode = "";
    boolean completeFlag = false;

    // get the Batch Stock complete flag of the line; if it is complete then raise error code

    String queryString =
        "select b.isCompleteFlag from InventoryMovement a  "
            + "Join InventoryBatchstock b on a.compCode = b.compCode and  a.tenantCode = b.tenantCode "
            + "and a.batchCode = b.ownCode and a.locationCode = b.locationCode  "
            + "where a.compCode=:compCode and a.tenantCode =:tenantCode "
            + "and a.itemCode =:itemCode and a.labelNo =:labelNo and a.locationCode =:locationCode and a.lineItemNo =:lineItemNo "
            + "and a.documentOwnCode =:docOwnCode and a.entryClubPosition =:entryClubPosition "
            + "and a.transactionType =:transactionType and a.finYearCode =:finYearCode";

    Query hqlQuery = inventoryDataRepository.createQuery(queryString);
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter(
        "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

    hqlQuery.setParameter("itemCode", itemCode);
    hqlQuery.setParameter("labelNo", labelNo);
    hqlQuery.setParameter("lineItemNo", lineItemNo);
    hqlQuery.setParameter("locationCode", locationCode);

    hqlQuery.setParameter("docOwnCode", docOwnCode);
    hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
    hqlQuery.setParameter("transactionType", (byte) TransactionType.IN.ordinal());
    Object obj = hqlQuery.uniqueResult();
    if (obj != null) {
      // The complete flag is cast to boolean, so the mapped property must be boolean. A false flag
      // leaves the code empty.
      completeFlag = (boolean) obj;
      if (completeFlag) {
        errorCode = "Inv2029";
      }
    }

    return errorCode;
  }

  // Reference Checking for LineItemModification
  @Override
  public long applyLineitemModifyValidationForPCS(Map<String, Object> extraReqParam) {

    // Both keys are required. The club position is passed as the literal 1, and the result is the
    // count itself, 0 when nothing points at the line.
    int lineItemNo = Integer.valueOf(extraReqParam.get("lineItemNo").toString());
    long docOwnCode = Long.valueOf(extraReqParam.get("documentOwnCode").toString());

    /*
     * Counts the non-cancelled entries whose reference code points to an entry of the current
     * documentOwnCode and lineItemNo with Entry Club Position 1.
     */
    long returnFlag = 0;

    String queryString =
        " select count(*) as recCount from InventoryMovement  a  "
            + " JOIN InventoryMovement b ON a.ownCode=b.inventoryReferenceCode and a.compCode=b.compCode and "
            + " a.tenantCode=b.tenantCode and b.cancelFlag =:cancelFlag  and a.finYearCode =b.finYearCode"
            + " where a.compCode=:compCode and a.tenantCode =:tenantCode  and a.lineItemNo =:lineItemNo and a.documentOwnCode =:docOwnCode "
            + " and a.entryClubPosition =:entryClubPosition  and a.finYearCode =:finYearCode ";

    Query hqlQuery = inventoryDataRepository.createQuery(queryString);
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter(
        "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

    hqlQuery.setParameter("lineItemNo", lineItemNo);
    hqlQuery.setParameter("docOwnCode", docOwnCode);
    hqlQuery.setParameter("entryClubPosition", 1);
    hqlQuery.setParameter("cancelFlag", false);
    Object obj = hqlQuery.uniqueResult();
    if (obj != null) {
      returnFlag = (long) obj;
    }
    return returnFlag;
  }

  /**
   * Adds one message when a reference used by the document is cancelled. For a saved document,
   * every ornament line with a positive reference code is joined to its referenced movement. If
   * that movement is missing, cancelFlag defaults to true, so a deleted reference is reported too.
   */
  @Override
  public void checkReferenceDocumentAvailability(
      long docOwnCode,
      List<VoucherInventoryViewModel> voucherInventoryViewModel,
      List<String> errorMessage) {
    List<InventoryMovement> inv = new ArrayList<InventoryMovement>();

    if (docOwnCode > 0) {

      String queryString =
          " select coalesce(b.voucherSeries,'') as voucherSeries ,coalesce(b.voucherNo,0) as voucherNo , a.inventoryReferenceCode as inventoryReferenceCode , COALESCE(b.cancelFlag,1) as cancelFlag "
              + " from InventoryMovement  a  "
              + " left JOIN InventoryMovement b ON b.ownCode=a.inventoryReferenceCode and a.compCode=b.compCode "
              + "and a.tenantCode=b.tenantCode   and a.finYearCode =b.finYearCode "
              + " where a.compCode=:compCode and a.tenantCode =:tenantCode  and  a.documentOwnCode =:docOwnCode "
              + " and a.entryClubPosition =:entryClubPosition  and a.inventoryReferenceCode >:referenceCode "
              + " and a.finYearCode =:finYearCode";

      Query hqlQuery = inventoryDataRepository.createQuery(queryString);
      hqlQuery.setParameter(
          "compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
      hqlQuery.setParameter(
          "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
      hqlQuery.setParameter(
          "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

      hqlQuery.setParameter("docOwnCode", docOwnCode);
      hqlQuery.setParameter("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal());
      hqlQuery.setParameter("referenceCode", 0L);
      // Rows are mapped onto InventoryMovement by alias, so each alias must match a property of
      // that class.
      hqlQuery.setResultTransformer(Transformers.aliasToBean(InventoryMovement.class));
      inv = hqlQuery.list();
    } else {
      Iterator iterator = voucherInventoryViewModel.iterator();
      while (iterator.hasNext()) {
        VoucherInventoryViewModel invEntity = (VoucherInventoryViewModel) iterator.next();
        // Without a document code, only the first view model with a positive reference employee
        // code is examined. The loop stops even when the lookup by its reference code finds
        // nothing.
        if (invEntity.getReferenceEmployeeCode() > 0) {
          InventoryMovement invMovement =
              (InventoryMovement) inventoryDataRepository.getById(
                  InventoryMovement.class,
                  invEntity.getInventoryReferenceCode(),
                  inventoryDataRepository.getTenantIdentity().getFirmFinYearId());

          if (invMovement != null) {
            inv.add(invMovement);
          }
          break;
        }
      }
    }

    // The loop stops at the first cancelled reference, so the message appears at most once.
    for (InventoryMovement inventoryMovement : inv) {
      if (inventoryMovement != null && inventoryMovement.isCancelFlag()) {
        errorMessage.add("Reference is Cancelled Or Deleted ,Please Check Reference Document ");
        break;
      }
    }
  }

  /**
   * Collects the distinct non-empty bar codes of the entries; each entry's bar code must be
   * non-null for the filter to work. One message reports those bar codes that appear on
   * non-cancelled labelled movements dated after docDate. Example: codes A and B, with a later
   * movement only for B, give a message that names only B.
   */
  @Override
  public void CheckBarCodeFurtherTransaction(
          Set<InventoryMovementEntity> setOfInventoryMovementEntities,
          LocalDate docDate,
          List<String> listOfMessage) {
    Set<String> barCode = new HashSet<>();
     setOfInventoryMovementEntities
        .stream()
        .filter(a -> {
          return a.getBarCode().compareToIgnoreCase("") != 0;
        })
        .forEach(a -> barCode.add(a.getBarCode()));
    
    if (barCode != null && !barCode.isEmpty()) {

      Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
      criteria
          .add(
              Restrictions.eq(
                  "compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
          .add(
              Restrictions.eq(
                  "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
          .add(Restrictions.in("barCode", barCode))
          .add(Restrictions.gt("documentDate", docDate))
          .add(Restrictions.eq("cancelFlag", false))
          .add(Restrictions.gt("labelNo", 0));
      ProjectionList list =
          Projections.projectionList().add(Projections.property("barCode").as("barCode"));
      criteria.setProjection(list);
      criteria.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
      List<Map<String, Object>> result = criteria.list();
      if (!result.isEmpty()) {
          String barCodeStr="";
          // only the bar codes that have later transactions
          Set<String> furtherBarCodes = new HashSet<>();
          result
          .stream()
          .forEach(a -> furtherBarCodes.add(a.get("barCode").toString()));
          // The codes are joined with commas, and a set's order is unspecified, so the codes may
          // appear in any order.
          barCodeStr = StringUtils.join(furtherBarCodes, ',');
        if (barCodeStr != null && !barCodeStr.isEmpty()) {
          listOfMessage.add(
              "Further Transaction Are Recorded After "
                  + dateUtility.getLocalDateFormattedString(docDate)
                  + " For "
                  + barCodeStr
                  + " BarCodes");
        }
      }
    }
  }

  /**
   * Returns the IN ornament movement with the highest own code among those whose reference code is
   * invOwnCode, or null when there is none.
   */
  private InventoryMovement getReferencedDocument(long invOwnCode) {
    InventoryMovement invEntity = new InventoryMovement();

    Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
    criteria
        .add(
                Restrictions.eq(
                        "compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
        .add(
                Restrictions.eq(
                        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
        .add(Restrictions.eq("inventoryReferenceCode", invOwnCode))
        .add(Restrictions.eq("transactionType", (byte) TransactionType.IN.ordinal()))
        .add(Restrictions.eq("entryClubPosition", EntryClubPosition.ORNAMENT.ordinal()))
        .addOrder(Order.desc("ownCode"))
        .setMaxResults(1)
    ;
    invEntity = (InventoryMovement) criteria.uniqueResult();
    return invEntity;
  }

  /**
   * Finds the highest document own code of any other non-cancelled document in the financial year
   * that carries the bar code. A higher own code is taken to mean a later document.
   */
  @Override
  public void checkBarCodeSequence(
          long docOwnCode, String barcode, List<String> listOfMsg) {
    long maxDocOwnCode = 0;
    Criteria criteria = inventoryDataRepository.createCriteria(InventoryMovement.class);
    criteria
        .add(
            Restrictions.eq(
                "compCode", inventoryDataRepository.getTenantIdentity().getCompCode()))
        .add(
            Restrictions.eq(
                "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode()))
        .add(
            Restrictions.eq(
                "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId()))
        .add(Restrictions.ne("documentOwnCode", docOwnCode))
        .add(Restrictions.eq("barCode", barcode))
        .add(Restrictions.eq("cancelFlag", false))
        .setProjection(Projections.max("documentOwnCode"));
    Object obj = criteria.uniqueResult();
    if (obj != null) {
      maxDocOwnCode = (long) obj;
    }
    // With no other document, the maximum stays 0 and nothing is added. Example: document 120 with
    // another at 135 adds the three lines.
    if (docOwnCode < maxDocOwnCode) {

      listOfMsg.add("There is Document Which Is Prpared After This Document In which,");
      listOfMsg.add(" Current BarCode Is Transfered , ");
      listOfMsg.add(" Create New Document For Tranferring Current Barcode");
    }
  }

  /**
   * Runs two checks on one ornament line of a document. Both only append messages, and the method
   * returns true in every case. The first check requires the IN-minus-OUT totals of gross, net and
   * pieces all to be zero.
   */
  @Override
  public boolean labelStockTempValidation(long docOwnCode, int lineNo, List<String> listOfMsg) {
    String queryString =
        "SELECT COALESCE(SUM(CASE WHEN transactionType=:inTran THEN qtyInUnitGross ELSE  -qtyInUnitGross END),0) AS totalGrs,"
            + " COALESCE(SUM(CASE WHEN transactionType=:inTran THEN  qtyInUnitNet ELSE -qtyInUnitNet END),0) AS totalNet ,"
            + " COALESCE(SUM(CASE WHEN transactionType=:inTran THEN qtyInPacking ELSE  -qtyInPacking END),0 ) AS totalPcs"
            + " FROM InventoryMovement "
            + " WHERE compCode =:compCode AND tenantCode=:tenantCode "
            + " AND finYearCode =:finYearCode "
            + " AND documentOwnCode =:docOwnCode AND entryClubPosition=:entryClubPos "
            + " AND lineItemNo =:lineNo ";
    Query hqlQuery = inventoryDataRepository.createQuery(queryString);
    hqlQuery.setParameter("inTran", (byte) TransactionType.IN.ordinal());
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter(
        "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameter("docOwnCode", docOwnCode);
    hqlQuery.setParameter("entryClubPos", EntryClubPosition.ORNAMENT.ordinal());
    hqlQuery.setParameter("lineNo", lineNo);
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    Map<String, BigDecimal> resultMap = (Map<String, BigDecimal>) hqlQuery.uniqueResult();

    if (resultMap != null) {
      // Each non-zero total adds the same mismatch line, so up to three identical lines can
      // appear.
      for (String key : resultMap.keySet()) {
        if (resultMap.get(key).compareTo(BigDecimal.ZERO) != 0) {
          listOfMsg.add("In/Out Weight of Current BarCode Not match");
        }
      }
    }

    // The second check covers items that are not multi-quantity. An IN line whose batch balance
    // differs from the line's own quantities in gross, net or pieces is reported by its bar code.
    queryString =
        "SELECT a.barCode " + " FROM InventoryMovement a "
            + " JOIN InventoryBatchstock b ON a.compCode = b.compCode "
            + " AND a.tenantCode = b.tenantCode"
            + " AND a.batchCode = b.ownCode "
            + "  AND (b.balQtyInUnitGross <> a.qtyInUnitGross "
            + " OR b.balQtyInUnitNet<> a.qtyInUnitNet "
            + " OR b.balQtyInPacking<>a.qtyInPacking) "
            + " Join ItemMaster c On a.compCode =c.id.compCode And a.tenantCode = c.id.tenantCode "
            + " and a.itemCode=c.id.masterCode "
            + " AND COALESCE(c.isMultiQuantity,0) = 0 "
            + " WHERE a.compCode =:compCode AND a.tenantCode=:tenantCode "
            + " AND a.finYearCode =:finYearCode "
            + " AND a.documentOwnCode =:docOwnCode "
            + " AND a.entryClubPosition=:entryClubPos"
            + " AND a.transactionType =:inTran "
            + " AND a.lineItemNo =:lineNo ";
    hqlQuery = inventoryDataRepository.createQuery(queryString);
    hqlQuery.setParameter("inTran", (byte) TransactionType.IN.ordinal());
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter(
        "tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter(
        "finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
    hqlQuery.setParameter("docOwnCode", docOwnCode);
    hqlQuery.setParameter("entryClubPos", EntryClubPosition.ORNAMENT.ordinal());
    hqlQuery.setParameter("lineNo", lineNo);

    Object obj=hqlQuery.uniqueResult();
    if(obj!=null && !obj.equals("")) {
		String barCode=(String)obj;
		listOfMsg.add(barCode+" BarCode Batch Balance Not match With Inventory Balance");
	}
    
    return true;
  }

  /**
   * Applies only to labelled ornament OUT movements that have a break net weight with an empty
   * tag, a non-zero weight error, or gross without net. Such a movement, with its break quantities
   * added, must equal the IN movement that created its batch; otherwise an AcmeException names the
   * bar code. Example: net 4.500 plus break 0.500 equals a label net of 5.000 and passes.
   */
  @Override
  public void applyTemporaryValidation(InventoryMovement inventoryMovement) {

    if (inventoryMovement.getEntryClubPosition() == EntryClubPosition.ORNAMENT.ordinal()
            && inventoryMovement.getLabelNo() > 0
            && inventoryMovement.getTransactionType() == TransactionType.OUT.ordinal()
            && ((inventoryMovement.getBreakQtyInUnitNet().compareTo(BigDecimal.ZERO) != 0 &&
            inventoryMovement.getTag().compareTo("") == 0) ||
            (inventoryMovement.getWeightError().compareTo(BigDecimal.ZERO) != 0) ||
            (inventoryMovement.getQtyInUnitGross().compareTo(BigDecimal.ZERO) != 0 &&
                    inventoryMovement.getQtyInUnitNet().compareTo(BigDecimal.ZERO) == 0))) {

       List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
       list = getLastBarCodeRecord(inventoryMovement.getBatchCode());

       // The checks run in the order net, gross, pieces. Each is done only when the original
       // movement supplies that value, and compareTo ignores scale, so 5.0 equals 5.000.
       if (!list.isEmpty()) {
          BigDecimal netWt = (BigDecimal) list.get(0).get("netWt");
          BigDecimal grossWt = (BigDecimal) list.get(0).get("grossWt");
          BigDecimal pieces = (BigDecimal) list.get(0).get("pieces");
          if (netWt != null) {

             BigDecimal weight =
                     inventoryMovement
                             .getQtyInUnitNet()
                             .add(inventoryMovement.getBreakQtyInUnitNet());
             if (weight.compareTo(netWt) != 0) {
                 throw new AcmeException(
                         "Net Wt Of Entry Not Match With Original Net Wt Of Lable For BarCode "
                                 + inventoryMovement.getBarCode());
             }
          }

          if (grossWt != null) {
             BigDecimal invGrossWeight =
                     inventoryMovement
                             .getQtyInUnitGross()
                             .add(inventoryMovement.getBreakQtyInUnitGross());
             if (invGrossWeight.compareTo(grossWt) != 0) {
                 throw new AcmeException(
                         "Gross Wt Of Entry Not Match With Original Gross Wt Of Lable For BarCode "
                                 + inventoryMovement.getBarCode());
             }
          }

          if (pieces != null) {
             BigDecimal invPieces =
                     inventoryMovement
                             .getQtyInPacking()
                             .add(inventoryMovement.getBreakPackingQty());
             if (invPieces.compareTo(pieces) !=0) {
                 throw new AcmeException(
                         "Pieces Of Label Not Match With Original Pieces Of Lable For BarCode "
                                 + inventoryMovement.getBarCode());
             }
          }
       }
    }
  }

  /**
   * Reads the quantities of the IN movement that the batch records as its source, through the
   * batch's inventoryMovementOwnCode. The list is empty when the batch or that movement is not
   * found.
   */
  private List<Map<String, Object>> getLastBarCodeRecord (long batchOwnCode) {
    List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

    StringBuilder queryStr =
            new StringBuilder()
                    .append(" SELECT b.qtyInUnitNet As netWt, b.qtyInUnitGross As grossWt,b.qtyInPacking As pieces ")
                    .append(" FROM InventoryBatchstock a  ")
                    .append(" JOIN InventoryMovement b ON a.compCode = b.compCode AND a.tenantCode = b.tenantCode ")
                    .append(" AND a.inventoryMovementOwnCode = b.ownCode and b.transactionType=:tranType ")
                    .append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode ")
                    .append(" AND a.ownCode =:batchOwnCode");
    Query hqlQuery = inventoryDataRepository.createQuery(queryStr.toString());
    hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
    hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
    hqlQuery.setParameter("batchOwnCode", batchOwnCode);
    hqlQuery.setParameter("tranType",(byte)TransactionType.IN.ordinal());
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    list = hqlQuery.list();
    return list;
  }
}
