/*
 * Builds salesman commission report data from the inventory store; each query method runs one
 * Hibernate query and returns its rows as maps keyed by the select aliases through
 * ALIAS_TO_ENTITY_MAP. Every HQL query filters by the current company and tenant codes.
 * getMonthList alone runs native SQL on sales_tmp and then works out in Java which months of the
 * requested span are absent. getSmanCommission, getSalesmanWiseIncentiveOnSale and getNonTarget
 * share one year/month range test. getRecTotal queries nothing: it totals rows already fetched and
 * accepts both the commission summary rows and the slab detail rows.
 */
package com.acme.inventory.service.salesmancommissionservice;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.utility.DateUtility;
import com.acme.common.service.tenant.TenantFirmsService;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SalesmanCommissionReportServiceImpl extends BaseTransactionServiceForInventory implements
        SalesmanCommissionReportService {

  private DateUtility dateUtility;

  private TenantFirmsService tenantFirmsService;

  /**
   * Supplies the company and tenant codes bound in getSmanCommission, getSmanCommissionDetails and
   * getSalesmanDetailSale; the incentive and non-target methods ask the repository for an identity
   * instead.
   */
  private TenantIdentity tenantIdentity;

  /**
   * Creates every query here: createSQLQuery for the native statement in getMonthList, createQuery
   * for the HQL statements that name entities and their id properties.
   */
  private InventoryDataRepository inventoryDataRepository;

  @Autowired
  public SalesmanCommissionReportServiceImpl(DateUtility dateUtility,
                                             TenantFirmsService tenantFirmsService,
                                             TenantIdentity tenantIdentity,
                                             InventoryDataRepository inventoryDataRepository) {
    this.dateUtility = dateUtility;
    this.tenantFirmsService = tenantFirmsService;
    this.tenantIdentity = tenantIdentity;
    this.inventoryDataRepository = inventoryDataRepository;
  }

  /**
   * Joins the caller's inventory transaction or opens one; noRollbackFor = Exception.class means a
   * thrown exception does not mark that transaction for rollback.
   */
  @Transactional(value = "transactionManagerForInventory",
          noRollbackFor = Exception.class,
          propagation = Propagation.REQUIRED, readOnly = false)
  @Override
  public List<Map<String, Object>> getMonthList(int startMonth,
                                                int startYear,
                                                int endMonth,
                                                int endYear) {
    String whereClause = "";


    // Native SQL. It matches months from startMonth on in startYear, up to endMonth in endYear,
    // and every month of any year between, and GROUP BY gives one row per month and year that had sales.
    String query = " SELECT monthofsale as month,yearofsale as year  FROM sales_tmp WHERE  ((monthofsale >=:startMonth AND yearofsale =:startYear)" +
            " OR (yearofsale >:startYear AND yearofsale <:endYear)" +
            " OR (monthofsale <=:endMonth AND yearofsale =:endYear))  GROUP BY monthofsale,yearofsale;";

    Query hqlQuery = inventoryDataRepository.createSQLQuery(query);
    hqlQuery.setParameter("startMonth", startMonth);
    hqlQuery.setParameter("endMonth", endMonth);
    hqlQuery.setParameter("startYear", startYear);
    hqlQuery.setParameter("endYear", endYear);

    // Keys each row by the SQL aliases, which is why the loop below reads "month" and "year".
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> result = hqlQuery.list();

    // Collect every month/year in the range that has no sales rows
    List<Map<String, Object>> yearWiseList = new ArrayList<>();
    List<Map<String, Object>> missingList = new ArrayList<>();
    Map<String, Object> missingMonthYear = null;
    int count = 0;
    int tempEndMonth;
    // totalYear counts the year boundaries the span crosses; when endYear is below startYear the
    // loop runs zero times and the result is an empty list.
    int totalYear = endYear - startYear;
    for (int i = startYear; i <= endYear; i++) {
      // The loop reuses startYear as the current year; the query parameters are already bound, so
      // this does not change the SQL.
      startYear = i;
      final int value1 = startYear;
      int value2 = startMonth;
      // Only the first pass (count 0) starts at startMonth; every later year starts at month 1.
      if (count != 0) {
        value2 = 1;
      }
      // Every year but the last runs to month 12, and the last (count == totalYear, or the only
      // year when totalYear is 0) stops at endMonth. Example, month 11 of year Y to month 2 of
      // Y+1: totalYear is 1, so pass one walks 11..12 and pass two walks 1..2. In a single year
      // with startMonth above endMonth, the inner loop is empty.
      if (totalYear > 0 && count != totalYear) {
        tempEndMonth = 12;
      } else {
        tempEndMonth = endMonth;
      }

      // The rows are filtered again for each year. equals compares against a boxed Integer, so a
      // match needs the driver to return the year as Integer; any other numeric type makes every
      // month of that year count as missing.
      if (result != null && result.size() > 0) {
        yearWiseList = result.stream().filter(m -> m.get("year").equals(value1)).collect(Collectors.toList());
      }
      for (int j = value2; j <= tempEndMonth; j++) {
        final int value3 = j;
        boolean flag = false;
        // When the year has no rows at all, flag stays false and the month is recorded as missing.
        if (yearWiseList.size() > 0) {
          Map<String, Object> data = yearWiseList.stream().filter(m -> m.get("month").equals(value3)).findAny().orElse(null);
          if (data == null)
            flag = false;
          else
            flag = true;


        }
        if (!flag) {
          missingMonthYear = new HashMap<>();
          missingMonthYear.put("month", value3);
          missingMonthYear.put("year", value1);
          missingList.add(missingMonthYear);
        }

      }


      count++;
    }
    // distinct compares the maps by content, so a repeated month/year pair collapses to one entry.
    missingList = missingList.stream().distinct().collect(Collectors.toList());
    return missingList;
  }

  @Transactional(value = "transactionManagerForInventory",
          noRollbackFor = Exception.class,
          propagation = Propagation.REQUIRED, readOnly = false)
  @Override
  public List<Map<String, Object>> getSmanCommission(int startMonth,
                                                     int startYear,
                                                     int endMonth,
                                                     int endYear, int salesmanCode) {

    // An inner join to the temporary sales entity drops any commission row that has no sales row
    // for the same salesman, branch and target item. MONTHNAME reads a date string built with a
    // fixed year, so only the month decides the name. achievedWtAmt takes the larger of amount and
    // weight; when either is null the comparison is unknown, so the ELSE branch gives the weight
    // or 0. GROUP BY turns the join's duplicates into one row per salesman, item, month and year,
    // and rows with both targets at 0 are excluded.
    String query = " SELECT " +
            " A.salesmanCode AS salesmancode," +
            "C.name AS branchName," +
            "A.branchCode as branchCode," +
            "A.itemCode AS itemCode," +
            "B.name AS itemName, " +
            " MONTHNAME(CONCAT('2009','-',A.monthofSale,'-01')) AS monthofSaleStr," +
            "A.monthofSale AS monthofSale ,A.yearofSale AS yearofSale," +
            "A.targetWtAmt AS targetWtAmt," +
            "A.targetPcs AS targetPcs," +
            "COALESCE(D.baseRatePcs,0.00) AS baseRatePcs," +
            "COALESCE(D.baseCommissionRate,0.00) AS baseRateWtAmt," +
            "  (CASE WHEN A.achievedSalesAmt>A.achievedSalesWt THEN COALESCE(A.achievedSalesAmt,0.00) ELSE COALESCE(A.achievedSalesWt,0.00) END ) AS achievedWtAmt," +
            " A.achievedPcs AS achievedPcs," +
            "A.commisionWtAmt AS commisionWtAmt," +
            "A.commisionPcs AS commisionPcs " +
            " , A.fromDate as fromDate" +
            " , A.toDate as toDate " +
            " FROM " +
            " SalesmanCommission A " +
            " JOIN ItemMaster B ON A.compCode=B.id.compCode AND A.tenantCode=B.id.tenantCode AND B.id.masterCode=A.itemCode " +
            " JOIN LocationMaster C ON C.id.compCode=A.compCode AND C.id.tenantCode=A.tenantCode AND A.branchCode=C.id.masterCode " +
            " JOIN SalesTmp D ON D.compCode=A.compCode AND D.tenantCode=A.tenantCode AND D.salesmanCode=A.salesmanCode AND D.itemcode=A.itemCode AND D.branchcode=A.branchCode AND D.targetItemCode=A.itemCode " +
            " WHERE A.compCode=:compCode and A.tenantCode=:tenantCode AND A.salesmanCode =:salesmanCode AND (A.targetWtAmt !=0 OR  A.targetPcs!=0) " +
            " AND (A.yearofSale >=:startYear AND A.yearofSale <=:endYear AND (A.monthofSale >=:startMonth OR A.yearofSale >:startYear) AND (A.monthofSale <=:endMonth OR A.yearofSale <:endYear) ) " +
            " GROUP BY A.salesmanCode,A.itemCode,A.monthofSale,A.yearofSale " +
            " ORDER BY C.name,B.name,A.monthofSale,A.yearofSale ";

    // The range test keeps a row when its year lies within startYear..endYear, its month is at
    // least startMonth unless the year is later, and at most endMonth unless the year is earlier.
    // Example, 11/Y to 2/Y+1: month 12 of Y and month 1 of Y+1 pass, and month 5 of Y fails. ORDER
    // BY puts month before year, so within an item month 1 of Y+1 lists ahead of month 11 of Y.
    Query hqlQuery = inventoryDataRepository.createQuery(query);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("startMonth", startMonth);
    hqlQuery.setParameter("endMonth", endMonth);
    hqlQuery.setParameter("startYear", startYear);
    hqlQuery.setParameter("endYear", endYear);
    hqlQuery.setParameter("salesmanCode", salesmanCode);

    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> result = hqlQuery.list();
    return result;
  }


  @Transactional(value = "transactionManagerForInventory",
          noRollbackFor = Exception.class,
          propagation = Propagation.REQUIRED, readOnly = false)
  @Override
  public List<Map<String, Object>> getSmanCommissionDetails(int monthOfSale,
                                                            int yearOfSale,
                                                            int salesmanCode,
                                                            int branchCode,
                                                            int itemCode) {



    // Reads the slab rows for one salesman, month, year, branch and item in slabCode order. The
    // aliases match the keys getRecTotal sums, and because no targetWtAmt key appears, getRecTotal
    // leaves its target totals at zero for these rows.
    String query = "SELECT  slab AS slabPer, expectedWtAmt AS expectedWtAmt, " +
            " expectedPcs AS expectedPcs," +
            "achievedWtAmt AS achievedWtAmt, " +
            " achievedPcs AS achievedPcs," +
            "percentageWtAmt AS perWtAmt," +
            " percentagePcs AS perPcs," +
            "commisionWtAmt AS commisionWtAmt," +
            "commisionPcs AS commisionPcs " +
            " FROM SalesmanCommissionDetails " +
            " WHERE compCode=:compCode and tenantCode=:tenantCode AND salesmancode =:salesmanCode " +
            " AND monthofSale =:monthOfSale AND yearofSale =:yearOfSale AND branchCode=:branchCode " +
            " AND itemCode=:itemCode ORDER BY slabCode ";

    Query hqlQuery = inventoryDataRepository.createQuery(query);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("monthOfSale", monthOfSale);
    hqlQuery.setParameter("yearOfSale", yearOfSale);
    hqlQuery.setParameter("branchCode", branchCode);
    hqlQuery.setParameter("itemCode", itemCode);
    hqlQuery.setParameter("salesmanCode", salesmanCode);

    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> result = hqlQuery.list();

    return result;
  }

  /**
   * Touches no database. Empty input gives zero for every total. Weight/amount values must already
   * be BigDecimal. Achieved pieces must print as whole numbers, because Integer.parseInt rejects a
   * form like "3.00"; piece commissions are summed without their fraction. A null value in any
   * summed column fails.
   */
  @Override
  public Map<String, Object> getRecTotal(List<Map<String, Object>> inputRes, int flag) {

    BigDecimal targetWtAmt = BigDecimal.ZERO;
    BigDecimal targetPcs = BigDecimal.ZERO;

    BigDecimal achievedWtAmt = BigDecimal.ZERO;
    int achievedPcs = 0;

    BigDecimal commisionWtAmt = BigDecimal.ZERO;
    int commisionPcs = 0;

    BigDecimal totQuantity = BigDecimal.ZERO;

    Map<String, Object> resTot = new HashMap<>();

    for (Map<String, Object> map : inputRes) {
      // Summary rows from getSmanCommission carry targetWtAmt and targetPcs, while slab rows from
      // getSmanCommissionDetails do not. targetPcs goes through toString, so any numeric type for
      // it is accepted.
      if (map.containsKey("targetWtAmt")) {
        targetWtAmt = targetWtAmt.add((BigDecimal) map.get("targetWtAmt"));
        targetPcs = targetPcs.add(new BigDecimal(map.get("targetPcs").toString()));
      }
      achievedWtAmt = achievedWtAmt.add((BigDecimal) map.get("achievedWtAmt"));
      if (flag == 1) {
        achievedPcs += Integer.parseInt(map.get("achievedPcs").toString());
      }

      commisionWtAmt = commisionWtAmt.add((BigDecimal) map.get("commisionWtAmt"));
      // Example: piece commissions of 2.75 and 1.50 add up as 2 + 1 = 3, because intValue
      // truncates each value before it is summed.
      commisionPcs += new BigDecimal(map.get("commisionPcs").toString()).intValue();


    }
    // The totals go under the same keys as the input rows, so the result has the shape of one more
    // row.
    resTot.put("targetWtAmt", targetWtAmt);
    resTot.put("targetPcs", targetPcs);
    resTot.put("achievedWtAmt", achievedWtAmt);
    resTot.put("achievedPcs", achievedPcs);
    resTot.put("commisionWtAmt", commisionWtAmt);
    resTot.put("commisionPcs", commisionPcs);

    return resTot;
  }

  @Override
  public List<Map<String, Object>> getSalesmanWiseIncentiveOnSale(int startMonth, int startYear, int endMonth, int endYear, int branchcode) {
    // This local identity hides the injected field for this method, so the company and tenant
    // codes come from the repository.
    TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

    // Sums targets, achievements, commissions and percentages per salesman, item, month and year
    // for one branch. The employee join also requires the employee's own branch to equal
    // branchcode, so salesmen registered at another branch drop out. aSalesWt_Amt adds each row's
    // weight when its amount is 0, else its amount. employeeCode is the employee id with a leading
    // '0'. The rate columns and baseTarget are not aggregated, and baseTarget reads 'Value' only
    // when the amount is above 0.
    String query = " SELECT  " +
            "  concat('0',D.employeeId) AS employeeCode, " +
            "  D.name AS empName, " +
            "  C.name AS branchName, " +
            "  C.branchCode AS branchCode, " +
            "  A.itemCode AS itemCode, " +
            "  B.name AS itemName, " +
            "  A.monthofSale AS monthOfSale, " +
            "  A.yearofSale AS yearOfSale, " +
            "  SUM(A.targetWtAmt) AS tWtAmt, " +
            "  SUM(A.targetPcs) AS tPcs, " +
            "  SUM(CASE " +
            "  WHEN (A.achievedSalesAmt IN (0)) " +
            "  THEN A.achievedSalesWt " +
            "   ELSE A.achievedSalesAmt " +
            "   END) AS aSalesWt_Amt, " +
            "  SUM(A.achievedSalesWt) AS aSalesWt, " +
            "  SUM(A.achievedPcs) AS aPcs, " +
            "  SUM(A.commisionWtAmt) AS commOnWtAmt, " +
            "  SUM(A.commisionPcs) AS commOnPcs,  " +
            "  SUM(A.percentWtAmt) AS percentWtAmt, " +
            "  SUM(A.percentPcs) AS percentPcs, " +
            "  (A.commisionRateWtAmt) AS commisionRateWtAmt, " +
            "  (A.commisionRatePcs) AS commisionRatePcs, " +
            "  (CASE WHEN  A.achievedSalesAmt >0 THEN 'Value' ELSE 'Wt'  END ) AS baseTarget " +
            "    FROM  SalesmanCommission A " +
            "  JOIN ItemMaster B ON A.compCode = B.id.compCode AND A.tenantCode = B.id.tenantCode AND B.id.masterCode = A.itemCode " +
            "  JOIN LocationMaster C " +
            " ON C.id.compCode = A.compCode AND C.id.tenantCode = A.tenantCode AND  C.id.masterCode=A.branchCode " +
            "  JOIN EmployeeMaster D " +
            " ON D.id.compCode = A.compCode AND D.id.tenantCode = A.tenantCode AND  D.id.masterCode=A.salesmanCode AND D.branchCode= :branchcode " +
            " WHERE A.compCode = :compCode   " +
            " AND A.tenantCode = :tenantCode " +
            " AND A.branchCode= :branchcode  " +
            " AND (A.yearofSale >=:startYear AND A.yearofSale <=:endYear AND (A.monthofSale >=:startMonth OR A.yearofSale >:startYear) AND (A.monthofSale <=:endMonth OR A.yearofSale <:endYear) ) " +
            "  GROUP BY  A.salesmanCode,A.itemCode,A.monthofSale,A.yearofSale " +
            "  ORDER BY  D.employeeId,   A.yearofSale,   A.monthofSale ";
    // Uses the same range test as getSmanCommission; rows come back ordered by employee id, then
    // year, then month.
    Query hqlQuery = inventoryDataRepository.createQuery(query);
    hqlQuery.setParameter("startMonth", startMonth);
    hqlQuery.setParameter("endMonth", endMonth);
    hqlQuery.setParameter("startYear", startYear);
    hqlQuery.setParameter("endYear", endYear);
    hqlQuery.setParameter("branchcode", branchcode);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> resultList = hqlQuery.list();
    // Keep only rows that have a weight/amount or piece target
    List<Map<String, Object>> resultList2 = new ArrayList<>();
    for (Map<String, Object> map : resultList) {
      // The test is on the sum of the two targets: 0 and 0 is dropped, 5 and 0 is kept. compareTo
      // ignores scale, so 0.00 equals 0. A null sum, such as a group whose targets are all null,
      // fails in toString.
      if (((new BigDecimal(map.get("tWtAmt").toString())).add((new BigDecimal(map.get("tPcs").toString()))).compareTo(new BigDecimal(0.00))) != 0) {
        resultList2.add(map);
      }
    }

return resultList2;
  }

  @Override
  public List<Map<String, Object>> getNonTarget(int startMonth, int startYear, int endMonth, int endYear, int branchcode) {
    TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();

    // Lists the temporary sales rows for one branch and the month span, one result per row with no
    // grouping. The inner joins drop rows that lack an employee, item or location master.
    // notTargetSaleAmt_Wt falls back to the gram value when the amount is 0. Unlike the incentive
    // query, the employee join does not check the employee's branch.
    String query = " SELECT " +
            "  S.notTargetSaleAmount AS notTargetSaleAmount, " +
            " S.notTargetSalepc AS notTargetSalepc, " +
            " S.itemcode AS itemCode, " +
            " S.branchcode AS branchCode, " +
            " S.monthofsale AS monthofSale, " +
            " S.yearofsale AS yearOfSale, " +
            " ( CASE " +
            "  WHEN (S.notTargetSaleAmount IN (0)) " +
            " THEN S.notTargetSaleGm " +
            " ELSE S.notTargetSaleAmount  " +
            " END" +
            ") AS notTargetSaleAmt_Wt " +
            " FROM " +
            " SalesTmp S " +
            " JOIN EmployeeMaster D " +
            " ON D.id.compCode = S.compCode " +
            " AND D.id.tenantCode = S.tenantCode " +
            " AND S.salesmanCode = D.id.masterCode " +
            " JOIN ItemMaster B " +
            " ON S.compCode = B.id.compCode " +
            " AND S.tenantCode = B.id.tenantCode " +
            " AND B.id.masterCode = S.itemcode " +
            " JOIN LocationMaster C " +
            " ON C.id.compCode = S.compCode " +
            " AND C.id.tenantCode = S.tenantCode " +
            " AND S.branchcode = C.id.masterCode " +
            " WHERE S.branchcode = :branchCode " +
            " AND (S.yearofsale >=:startYear AND S.yearofsale <=:endYear AND (S.monthofsale >=:startMonth OR S.yearofsale >:startYear) AND (S.monthofsale <=:endMonth OR S.yearofsale <:endYear) ) " +
            " AND S.compCode = :compCode  " +
            " AND S.tenantCode = :tenantCode  " +
            " ORDER BY D.employeeId, " +
            " S.yearofsale, " +
            " S.monthofsale ";
    // Uses the same range test as getSmanCommission; rows are ordered by employee id, year, then
    // month.
    Query hqlQuery = inventoryDataRepository.createQuery(query);
    hqlQuery.setParameter("startMonth", startMonth);
    hqlQuery.setParameter("endMonth", endMonth);
    hqlQuery.setParameter("startYear", startYear);
    hqlQuery.setParameter("endYear", endYear);
    hqlQuery.setParameter("branchCode", branchcode);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> resultList = hqlQuery.list();
    return resultList;


  }

  @Override
  public List<Map<String, Object>> getSalesmanDetailSale(int monthOfSale, int yearOfSale, int salesmanCode, int branchCode, int itemCode) {


    // Picks the sales rows booked against one target item for one salesman, branch, month and
    // year. On the row whose own item is the target item, the non-target weight, amount and pieces
    // are taken off the totals; rows of other items counted toward that target keep their full
    // totals. Example: totalGram 50 and notTargetSaleGm 8 give convertNetWt 42 when itemcode
    // equals targetItemCode, else 50. commissionOnWtAmt uses the weight commission when the amount
    // commission is 0.
    String query = " SELECT " +
            " s.itemcode AS itemCode,i.name AS itemName, s.targetItemCode AS targetItemCode, " +
            " (CASE WHEN s.itemcode=s.targetItemCode THEN (s.totalGram-s.notTargetSaleGm) ELSE s.totalGram END) AS convertNetWt, " +
            " (CASE WHEN s.itemcode=s.targetItemCode THEN (s.totalAmt-s.notTargetSaleAmount) ELSE s.totalAmt END) AS pcsAmt,"+
            " (CASE WHEN s.itemcode=s.targetItemCode THEN (s.totalPcs-s.notTargetSalepc) ELSE s.totalPcs END) AS targetPcs,"+
            " s.notTargetSaleGm AS notTargetSaleGm, " +
            " s.notTargetSaleAmount AS notTargetSaleAmount, " +
            " (CASE WHEN s.commissionOnAmt  IN (0) THEN s.commissionOnWt ELSE s.commissionOnAmt  END) AS commissionOnWtAmt, " +
            "COALESCE( s.notTargetSalepc,0.00) AS convertedPcs, " +
            "  s.commissionOnPcs AS commissionOnPcs, " +
            " COALESCE( s.notTargetSaleAmount,0.00) AS convertedAmount, " +
            "  s.totalPcs AS pcs, " +
            " s.totalGram  AS netWt, " +
            " COALESCE(t.targetType,1) AS targetType,COALESCE(s.baseCommissionRate,0.00) AS commissionRate " +
            " FROM  SalesTmp s" +
            " JOIN ItemMaster i " +
            " ON s.itemcode=i.id.masterCode AND s.compCode=i.id.compCode " +
            " AND s.tenantCode=i.id.tenantCode " +
            " LEFT JOIN SalesmanTarget t " +
            " ON s.itemcode = t.itemCode " +
            " AND s.tenantCode=t.tenantCode " +
            " AND s.compCode=t.compCode " +
            " AND s.salesmanCode = t.salesmanCode " +
            " AND s.branchcode = t.branchCode " +
            " AND s.monthofsale = t.month " +
            " AND s.yearofsale = t.year " +
            " WHERE s.branchcode=:branchCode " +
            " AND s.salesmanCode=:salesmanCode AND s.targetItemCode=:itemCode " +
            " AND s.monthofsale=:monthOfSale AND s.yearofsale=:yearOfSale " +
            " AND s.compCode=:compCode AND s.tenantCode=:tenantCode order by i.name";


    // Because the target is a LEFT JOIN, sales with no matching target row still appear, with
    // targetType defaulting to 1. itemName is the name of the item sold, since ItemMaster joins on
    // itemcode rather than targetItemCode.
    Query hqlQuery = inventoryDataRepository.createQuery(query);
    hqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
    hqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
    hqlQuery.setParameter("monthOfSale", monthOfSale);
    hqlQuery.setParameter("yearOfSale", yearOfSale);
    hqlQuery.setParameter("branchCode", branchCode);
    hqlQuery.setParameter("itemCode", itemCode);
    hqlQuery.setParameter("salesmanCode", salesmanCode);

    hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
    List<Map<String, Object>> resultList = hqlQuery.list();
    return resultList;

  }



}
