package com.acme.inventory.service;

import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Builds item-wise stock summary figures: per-row inward, outward and closing totals, and the
 * summed weight error of inventory movements.
 */
@Service
public class ItemWiseDocWiseStockSummReportServiceImpl extends BaseTransactionServiceForInventory implements ItemWiseDocWiseStockSummReportService {

    @Autowired
    private DateUtility dateUtility;
    @Autowired
    private InventoryDataRepository inventoryDataRepository;
    @Autowired
    private InventoryMasterService inventoryMasterService;

    // Adds inward, outward and closing totals to each item row.
    public List<Map<String, Object>> calculateInwardOutwardTotal(List<Map<String, Object>>itemList)
    {
        BigDecimal inTotalInPcs=BigDecimal.ZERO;
        BigDecimal inTotalInLabel=BigDecimal.ZERO;
        BigDecimal inTotalInFine=BigDecimal.ZERO;
        BigDecimal inTotalInGrossWt=BigDecimal.ZERO;
        BigDecimal inTotalInNetWt=BigDecimal.ZERO;
        for(Map<String,Object>map:itemList)
        {
            // Every inward and outward key read in this loop must be present and non-null, or
            // toString throws NullPointerException; a value whose text is not numeric throws
            // NumberFormatException. Only the opening keys are optional.
            inTotalInPcs=(inTotalInPcs.add(new BigDecimal(map.get("inRdPurchasePcs").toString()))).add(new BigDecimal(map.get("inUrdPurchasePcs").toString())
            ).add(new BigDecimal(map.get("inCustOrderPcs").toString())).add(new BigDecimal(map.get("inGoldDepositePcs").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptPcs").toString())).add(new BigDecimal(map.get("inStockInwardPcs").toString())
            ).add(new BigDecimal(map.get("inSalesReturnPcs").toString())).add(new BigDecimal(map.get("inTransferInPcs").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInPcs").toString()));


 // The label keys use a lowercase "label" suffix, unlike the other measures. Reads here and by
 // consumers must match that exact casing, as with "closinglabel" and "openingpcs".
 inTotalInLabel=(inTotalInLabel.add(new BigDecimal(map.get("inRdPurchaselabel").toString()))).add(new BigDecimal(map.get("inUrdPurchaselabel").toString())
            ).add(new BigDecimal(map.get("inCustOrderlabel").toString())).add(new BigDecimal(map.get("inGoldDepositelabel").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptlabel").toString())).add(new BigDecimal(map.get("inStockInwardlabel").toString())
            ).add(new BigDecimal(map.get("inSalesReturnlabel").toString())).add(new BigDecimal(map.get("inTransferInlabel").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInlabel").toString()));

           inTotalInFine=(inTotalInFine.add(new BigDecimal(map.get("inRdPurchaseFine").toString()))).add(new BigDecimal(map.get("inUrdPurchaseFine").toString())
            ).add(new BigDecimal(map.get("inCustOrderFine").toString())).add(new BigDecimal(map.get("inGoldDepositeFine").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptFine").toString())).add(new BigDecimal(map.get("inStockInwardFine").toString())
            ).add(new BigDecimal(map.get("inSalesReturnFine").toString())).add(new BigDecimal(map.get("inTransferInFine").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInFine").toString()));

            inTotalInGrossWt=(inTotalInGrossWt.add(new BigDecimal(map.get("inRdPurchaseGrossWt").toString()))).add(new BigDecimal(map.get("inUrdPurchaseGrossWt").toString())
            ).add(new BigDecimal(map.get("inCustOrderGrossWt").toString())).add(new BigDecimal(map.get("inGoldDepositeGrossWt").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptGrossWt").toString())).add(new BigDecimal(map.get("inStockInwardGrossWt").toString())
            ).add(new BigDecimal(map.get("inSalesReturnGrossWt").toString())).add(new BigDecimal(map.get("inTransferInGrossWt").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInGrossWt").toString()));

             inTotalInNetWt=(inTotalInNetWt.add(new BigDecimal(map.get("inRdPurchaseNetWt").toString()))).add(new BigDecimal(map.get("inUrdPurchaseNetWt").toString())
            ).add(new BigDecimal(map.get("inCustOrderNetWt").toString())).add(new BigDecimal(map.get("inGoldDepositeNetWt").toString())
            ).add(new BigDecimal(map.get("inGSmithReceiptNetWt").toString())).add(new BigDecimal(map.get("inStockInwardNetWt").toString())
            ).add(new BigDecimal(map.get("inSalesReturnNetWt").toString())).add(new BigDecimal(map.get("inTransferInNetWt").toString())
            ).add(new BigDecimal(map.get("inLabelingVouInNetWt").toString()));

            // The totals are written under new keys, so the source columns are left as they were.
            map.put("inTotalInPcs",inTotalInPcs);
            map.put("inTotalInLabel",inTotalInLabel);
            map.put("inTotalInFine",inTotalInFine);
            map.put("inTotalInGrossWt",inTotalInGrossWt);
            map.put("inTotalInNetWt",inTotalInNetWt);

            //out total sums
            BigDecimal outTotalOutPcs=BigDecimal.ZERO;
            BigDecimal outTotalOutLabel=BigDecimal.ZERO;
            BigDecimal outTotalOutFine=BigDecimal.ZERO;
            BigDecimal outTotalOutGrossWt=BigDecimal.ZERO;
            BigDecimal outTotalOutNetWt=BigDecimal.ZERO;

            outTotalOutPcs=outTotalOutPcs.add(new BigDecimal(map.get("outGSmithIssuePcs").toString())).add(new BigDecimal(map.get("outNetSalePcs").toString())
            ).add(new BigDecimal(map.get("outStockOutwardPcs").toString())).add(new BigDecimal(map.get("outOrderReturnPcs").toString())
            ).add(new BigDecimal(map.get("outPurchaseReturnPcs").toString())).add(new BigDecimal(map.get("outGoldDeptReturnPcs").toString())
            ).add(new BigDecimal(map.get("outTransferOutPcs").toString())).add(new BigDecimal(map.get("outLabelingVouOutPcs").toString()));

           outTotalOutLabel=outTotalOutLabel.add(new BigDecimal(map.get("outGSmithIssuelabel").toString())
            ).add(new BigDecimal(map.get("outNetSalelabel").toString())).add(new BigDecimal(map.get("outStockOutwardlabel").toString())
            ).add(new BigDecimal(map.get("outOrderReturnlabel").toString())).add(new BigDecimal(map.get("outPurchaseReturnlabel").toString()))
            .add(new BigDecimal(map.get("outGoldDeptReturnlabel").toString())).add(new BigDecimal(map.get("outTransferOutlabel").toString())
            ).add(new BigDecimal(map.get("outLabelingVouOutlabel").toString()));

            outTotalOutFine=outTotalOutFine.add(new BigDecimal(map.get("outGSmithIssueFine").toString())).add(new BigDecimal(map.get("outNetSaleFine").toString())
            ).add(new BigDecimal(map.get("outStockOutwardFine").toString())).add(new BigDecimal(map.get("outOrderReturnFine").toString()
            )).add(new BigDecimal(map.get("outPurchaseReturnFine").toString())).add(new BigDecimal(map.get("outGoldDeptReturnFine").toString())
            ).add(new BigDecimal(map.get("outTransferOutFine").toString())).add(new BigDecimal(map.get("outLabelingVouOutFine").toString()));

            outTotalOutGrossWt=outTotalOutGrossWt.add(new BigDecimal(map.get("outGSmithIssueGrossWt").toString())).add(new BigDecimal(map.get("outNetSaleGrossWt").toString())
            ).add(new BigDecimal(map.get("outStockOutwardGrossWt").toString())).add(new BigDecimal(map.get("outOrderReturnGrossWt").toString())
            ).add(new BigDecimal(map.get("outPurchaseReturnGrossWt").toString())).add(new BigDecimal(map.get("outGoldDeptReturnGrossWt").toString())
            ).add(new BigDecimal(map.get("outTransferOutGrossWt").toString())).add(new BigDecimal(map.get("outLabelingVouOutGrossWt").toString()));

            outTotalOutNetWt=outTotalOutNetWt.add(new BigDecimal(map.get("outGSmithIssueNetWt").toString())
            ).add(new BigDecimal(map.get("outNetSaleNetWt").toString())).add(new BigDecimal(map.get("outStockOutwardNetWt").toString())
            ).add(new BigDecimal(map.get("outOrderReturnNetWt").toString())).add(new BigDecimal(map.get("outPurchaseReturnNetWt").toString())
            ).add(new BigDecimal(map.get("outGoldDeptReturnNetWt").toString())).add(new BigDecimal(map.get("outTransferOutNetWt").toString()))
            .add(new BigDecimal(map.get("outLabelingVouOutNetWt").toString()));

            map.put("outTotalOutPcs",outTotalOutPcs);
            map.put("outTotalOutLabel",outTotalOutLabel);
            map.put("outTotalOutFine",outTotalOutFine);
            map.put("outTotalOutGrossWt",outTotalOutGrossWt);
            map.put("outTotalOutNetWt",outTotalOutNetWt);

            BigDecimal closingPcs=BigDecimal.ZERO;
            BigDecimal closinglabel=BigDecimal.ZERO;
            BigDecimal closingFine=BigDecimal.ZERO;
            BigDecimal closingGrossWt=BigDecimal.ZERO;
            BigDecimal closingNetWt=BigDecimal.ZERO;

            BigDecimal totalOpeningPcs=BigDecimal.ZERO;
            BigDecimal totalOpeningLabel=BigDecimal.ZERO;
            BigDecimal totalOpeningFineWt=BigDecimal.ZERO;
            BigDecimal totalOpeningGrossWt=BigDecimal.ZERO;
            BigDecimal totalOpeningNetWt=BigDecimal.ZERO;

            // A missing or null opening value counts as zero, so an item with no opening balance
            // closes at inward minus outward.
            if(map.get("openingpcs")!=null)
                totalOpeningPcs=new BigDecimal(map.get("openingpcs").toString());
            if(map.get("openinglabel")!=null)
                totalOpeningLabel=new BigDecimal(map.get("openinglabel").toString());
            if(map.get("openingFineWt")!=null)
              totalOpeningFineWt=new BigDecimal(map.get("openingFineWt").toString());
            if(map.get("openingGrossWt")!=null)
              totalOpeningGrossWt=new BigDecimal(map.get("openingGrossWt").toString());
            if(map.get("openingNetWt")!=null)
              totalOpeningNetWt=new BigDecimal(map.get("openingNetWt").toString());

            // Closing is opening plus inward minus outward. For example, opening 10 pcs, inward 5
            // and outward 3 give 12. The result goes negative when outward exceeds opening plus
            // inward.
            closingPcs=(closingPcs.add(totalOpeningPcs)).add(inTotalInPcs).subtract(outTotalOutPcs);
            closinglabel=(closinglabel.add(totalOpeningLabel)).add(inTotalInLabel).subtract(outTotalOutLabel);
            closingFine=(closingFine.add(totalOpeningFineWt)).add(inTotalInFine).subtract(outTotalOutFine);
            closingGrossWt=(closingGrossWt.add(totalOpeningGrossWt)).add(inTotalInGrossWt).subtract(outTotalOutGrossWt);
            closingNetWt=(closingNetWt.add(totalOpeningNetWt)).add(inTotalInNetWt).subtract(outTotalOutNetWt);

            map.put("closingPcs",closingPcs);
            map.put("closinglabel",closinglabel);
            map.put("closingFine",closingFine);
            map.put("closingGrossWt",closingGrossWt);
            map.put("closingNetWt",closingNetWt);

            //reset totals for the next item
            inTotalInPcs=BigDecimal.ZERO;
            inTotalInLabel=BigDecimal.ZERO;
            inTotalInFine=BigDecimal.ZERO;
            inTotalInGrossWt=BigDecimal.ZERO;
            inTotalInNetWt=BigDecimal.ZERO;

            outTotalOutPcs=BigDecimal.ZERO;
            outTotalOutLabel=BigDecimal.ZERO;
            outTotalOutFine=BigDecimal.ZERO;
            outTotalOutGrossWt=BigDecimal.ZERO;
            outTotalOutNetWt=BigDecimal.ZERO;

            closingPcs=BigDecimal.ZERO;
            closinglabel=BigDecimal.ZERO;
            closingFine=BigDecimal.ZERO;
            closingGrossWt=BigDecimal.ZERO;
            closingNetWt=BigDecimal.ZERO;
        }
        return itemList;
    }

    @Override
    public List<Map<String, Object>> getWeightErrorInOutward(Map<String, Object> requestMap) {

        // Both dates are required. A missing key throws NullPointerException before any query is
        // built.
        LocalDate fromDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("fromDateStr").toString());
        LocalDate toDateStr = dateUtility.getLocalDateFormattedString(requestMap.get("toDateStr").toString());

        int locationCode=0;
        int showOrder=0;
        List<Integer> groupCodeList = new ArrayList<>();
        List<Integer>locationCodesList=new ArrayList<>();
        String locationString="";

        if(requestMap.containsKey("locationCode")){
            locationCode = Integer.valueOf(requestMap.get("locationCode").toString());
        }
        // Only a positive location code adds the location filter. It then covers the chosen
        // location and the entries in its child list, not just the one code.
        if(locationCode > 0)
        {
            locationCodesList=inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
            locationString=  " and a.locationCode In (:locationCodesList) ";
        }
        else
            locationString="";
        if(requestMap.containsKey("showOrder")){
            showOrder = Integer.valueOf(requestMap.get("showOrder").toString());
        }

        // 34 is only the starting capacity; the builder grows as needed.
        StringBuilder orderReferenceString=new StringBuilder(34);

        // A showOrder of 1 keeps only rows linked to an order item (reference above 0). Any other
        // value, including an absent key, keeps only rows with reference 0.
        if(showOrder==1)
            orderReferenceString=orderReferenceString.append(" AND a.orderItemReferenceCode > 0 ");
        else
            orderReferenceString=orderReferenceString.append(" AND a.orderItemReferenceCode = 0 ");

        // The group filter is expanded to the child list of the chosen group only when itemGrp is
        // positive.
        if (requestMap.containsKey("itemGrp")) {
            if (Integer.valueOf(requestMap.get("itemGrp").toString()) > 0) {
                groupCodeList = inventoryMasterService.getChildList(Integer.valueOf(requestMap.get("itemGrp").toString()), "com.acme.inventory.core.persistence.document.ItemClassificationGroup", false);

            }
        }
        StringBuilder queryString=new StringBuilder(250);
        queryString.append(" SELECT  ");
        // SUM with no GROUP BY yields exactly one row. When no movement matches, that row's
        // weightError is null rather than zero.
        queryString.append("SUM(a.wtError) AS weightError ");
        queryString.append("FROM inventory_movement a ");
        queryString.append(" JOIN item_master b ");
        queryString.append(" ON a.compCode = b.compCode AND a.tenantCode= b.tenantCode ");
        queryString.append(" AND a.itemCode = b.masterCode ");
        // Company, tenant and financial year come from the current tenant identity, not from
        // requestMap, so one caller cannot read another tenant's rows through this query.
        queryString.append(" WHERE a.compCode =:compCode AND a.tenantCode =:tenantCode ");
        // BETWEEN includes both the from and the to date.
        queryString.append(" AND a.documentDate BETWEEN :fromDateStr ");
        queryString.append(" AND :toDateStr  ");
        queryString.append(" and a.finYearCode =:finYearCode ");
        queryString.append(" AND b.groupCode IN(:groupCodeList) ");
        queryString.append(" AND b.stockMaintainanceMethod <> 3");
        queryString.append(locationString);
        queryString.append(orderReferenceString);

        // The query is native SQL, so the names here are database table and column names, not
        // entity names.
        Query hqlQuery=inventoryDataRepository.createSQLQuery(queryString.toString());

        hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
        hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());
        hqlQuery.setParameter("finYearCode", inventoryDataRepository.getTenantIdentity().getFirmFinYearId());
        hqlQuery.setParameterList("groupCodeList", groupCodeList);
        hqlQuery.setParameter("fromDateStr",fromDateStr);
        hqlQuery.setParameter("toDateStr",toDateStr);
        hqlQuery.setParameterList("groupCodeList", groupCodeList);
        // This binding must stay paired with the clause added to locationString. The SQL holds
        // :locationCodesList only when locationCode > 0, and binding it otherwise would name a
        // parameter the query does not have.
        if(locationCode > 0)
            hqlQuery.setParameterList("locationCodesList", locationCodesList);

        // Each result row becomes a map keyed by column alias, so the single row carries the key
        // "weightError".
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);//to get result map we use ALIAS_TO_ENTITY_MAP
        List<Map<String, Object>> result = hqlQuery.list();
        return result;
    }
}
