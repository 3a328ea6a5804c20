package com.acme.inventory.service.report;

import com.acme.common.core.component.TenantIdentity;
import com.acme.inventory.data.repository.InventoryDataRepository;
import com.acme.inventory.service.BaseTransactionServiceForInventory;
import com.acme.inventory.service.inventorymasterservice.InventoryMasterService;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Service that builds stock reports for items, such as the item-type-wise stock query
 * and the voucher master listing.
 */
@Service
public class ItemStockDetailsServiceImpl extends BaseTransactionServiceForInventory
        implements ItemStockDetailsService {

    @Autowired
    private InventoryDataRepository inventoryDataRepository;

    @Autowired
    private InventoryMasterService inventoryMasterService;


    @Override
    public List<Map<String, Object>> getItemTypeWiseStock(LocalDate fromDate, int locationCode, int itemType, int showOrder) {
        // Every row is scoped to the tenant code, company code and firm financial year taken from
        // this identity.
        TenantIdentity tenantIdentity = inventoryDataRepository.getTenantIdentity();
        String locationFilterForOpening = "";
        List<Integer> subLocationList = new ArrayList<Integer>();
        if (locationCode != 0) {
            subLocationList = new ArrayList<Integer>();
            subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
            // The fragment ends in "and" so it chains straight into the tenant condition. When it
            // is empty, the where clause starts with the tenant condition instead.
            locationFilterForOpening = " a.id.locationCode in(:subLocationList) and ";
        } else {

            locationFilterForOpening = "";
        }

        String showOrderFilterIn = "";
        String showOrderFilterOut = "";
        // With showOrder 1, order quantities are taken out of the label in and out counts. Any
        // other value uses the gross label counts.
        if (showOrder == 1) {
            showOrderFilterIn = "  (inQtyInLabels-orderInQtyInLabels)";
            showOrderFilterOut = " (outQtyInLabels-orderOutQtyInLabels) ";

        } else {
            showOrderFilterIn = "  (inQtyInLabels)";
            showOrderFilterOut = " (outQtyInLabels) ";

        }


        // Opening balance per location: only balance rows dated strictly before fromDate count, so
        // movements on fromDate itself are left out. For example, in 10 and out 4 before fromDate
        // gives pcs 6. Label outflow is subtracted only for items whose isMultiQuantity is 0.
        // Items with stockMaintainanceMethod 3 are excluded.
        String queryStringForOpeningBalCal = "select  a.id.locationCode as locationCode, " +
                "SUM((CASE WHEN  a.id.balDate<:fromDate THEN  inQtyInPacking ELSE 0 END) -  " +
                " (CASE WHEN   a.id.balDate<:fromDate THEN  outQtyInPacking ELSE 0 END)) AS pcs, " +
                " SUM((CASE WHEN  a.id.balDate<:fromDate  THEN " + showOrderFilterIn + " ELSE 0 END) -  " +
                " (CASE  WHEN  a.id.balDate<:fromDate  and b.isMultiQuantity=0  THEN  " + showOrderFilterOut + " ELSE 0 END)) AS label, " +
                " SUM((CASE WHEN a.id.balDate<:fromDate  THEN   inQtyInUnitGross ELSE 0.000 END) - (CASE  WHEN a.id.balDate<:fromDate  THEN  outQtyInUnitGross ELSE 0.000 END)) AS grosswt, " +
                " SUM((CASE WHEN a.id.balDate<:fromDate  THEN  inQtyInUnitNet ELSE 0.000 END) - (CASE  WHEN a.id.balDate<:fromDate  THEN  outQtyInUnitNet ELSE 0.000 END)) AS  netwt , " +
                " SUM((CASE WHEN a.id.balDate<:fromDate  THEN  inQtyInUnitFine ELSE 0.000 END) - (CASE  WHEN a.id.balDate<:fromDate  THEN  outQtyInUnitFine ELSE 0.000 END)) AS  fineWt " +
                " From ItemDailyBalance a JOIN ItemMaster b ON a.id.compCode = b.id.compCode AND b.id.masterCode = a.id.itemCode where  " +
                " " + locationFilterForOpening + "  a.id.tenantCode=:tenantCode and a.id.compCode=:compCode  and b.stockMaintainanceMethod <> 3  " +
                " AND a.finYearCode=:finYearCode  And b.itemType =:itemType";

        final Query openingHqlQuery = inventoryDataRepository.createQuery(queryStringForOpeningBalCal);
        openingHqlQuery.setParameter("tenantCode", tenantIdentity.getTenantCode());
        openingHqlQuery.setParameter("compCode", tenantIdentity.getCompCode());
        openingHqlQuery.setParameter("finYearCode", tenantIdentity.getFirmFinYearId());
        openingHqlQuery.setParameter("fromDate", fromDate);
        // Passed through Byte.valueOf, so an itemType outside -128..127 throws
        // NumberFormatException before the query runs.
        openingHqlQuery.setParameter("itemType", Byte.valueOf(itemType + ""));
        // Must match the fragment above, because :subLocationList appears in the HQL only when
        // locationCode is non-zero.
        if (locationCode != 0) {
            openingHqlQuery.setParameterList("subLocationList", subLocationList);
        }
        // Each row becomes a map keyed by the select aliases: locationCode, pcs, label, grosswt,
        // netwt and fineWt.
        openingHqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> OpeningitemList = openingHqlQuery.list();

        return OpeningitemList;
    }


    @Override
    public List<Map<String, Object>> getVoucherMasterList(LocalDate fromDate, LocalDate toDate, int itemCode,
                                                          int locationCode, int groupCode,
                                                          boolean internalLocation, int voucherMasterCode, int categoryCode, int reportType, int showOrder, int documentMasterCode, int labelNo, int orderDelivery) {
        List<Integer> subLocationList;
        List<Integer> subLocationList1 = new ArrayList<>();
        subLocationList = new ArrayList<Integer>();
        String voucherMasterFilter = "";
        String documentMasterFilter = "";
        String categoyFilter = "";
        String oppositFilter1 = "";
        String oppositFilter = "";
        String showOrderFilter = "";
        if (showOrder == 1) {
            showOrderFilter = " and i1.orderItemReferenceCode =0";

        }
        TenantIdentity tenantcIdentity = inventoryDataRepository.getTenantIdentity();

        // For internal locations, an itemCode of 0 widens the search to the whole location
        // subtree. Otherwise only locationCode itself is searched.
        if (internalLocation) {
            if (itemCode == 0) {
                subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
            } else {
                subLocationList.add(locationCode);
            }
        } else {
            // Movements whose opposite location lies in the selected subtree are dropped, but
            // voucher type 10 is always kept. With showOrder 1, voucher type 9 with a tag starting
            // "Book" and template 3 is kept as well.
            if (locationCode != 0) {
                subLocationList1 = new ArrayList<Integer>();
                subLocationList1 = inventoryMasterService.getChildList(locationCode, "com.acme.inventory.core.persistence.document.LocationMaster", false);
                oppositFilter1 = " and i.oppositeLocationCode NOT IN(:subLocationList1) AND i.skipInReport =:skipInReport ";
                if (showOrder == 1) {
                    oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1) AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10  Or (i.voucherTypeCode=9 and i.tag Like 'Book%' and i.documentTemplateCode=3)) ";
                } else
                    oppositFilter = " and (( i.oppositeLocationCode NOT IN(:subLocationList1) AND i.skipInReport =:skipInReport) OR i.voucherTypeCode=10 ) ";

            }
            // reportType 0 searches the whole location subtree; any other value searches only
            // locationCode.
            if (reportType == 0) {
                subLocationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", locationCode, 0);
            } else {
                subLocationList.add(locationCode);
            }
        }

        List<Integer> groupList = new ArrayList<Integer>();
        // The group filter always covers groupCode and every group below it.
        groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", groupCode, 0);
        // A code of 0 means no filter. Non-zero codes are written into the query text as literals,
        // not bound.
        if (voucherMasterCode != 0) {
            voucherMasterFilter = " and i.voucherMasterCode = " + voucherMasterCode;

        } else {
            voucherMasterFilter = "";
        }

        if (documentMasterCode != 0) {
            documentMasterFilter = " and i.documentMasterCode = " + documentMasterCode;
        } else {
            documentMasterFilter = "";
        }
        if (categoryCode != 0) {
            categoyFilter = " and i.categoryCode = " + categoryCode;
        } else {
            categoyFilter = "";
        }

        String labelNoFilter = "";
        String orderDeliveryFilter = "";

        // labelNo 2 keeps only labelled movements and 3 keeps only unlabelled ones. Any other
        // value applies no filter. orderDelivery below follows the same rule for order references.
        if (labelNo == 2) {
            labelNoFilter = " and i.labelNo > 0 ";
        } else if (labelNo == 3) {
            labelNoFilter = " and i.labelNo = 0 ";
        }

        if (orderDelivery == 2) {
            orderDeliveryFilter = "and i.orderItemReferenceCode > 0 ";
        } else if (orderDelivery == 3) {
            orderDeliveryFilter = "and i.orderItemReferenceCode = 0 ";
        }

        final StringBuilder queryString = new StringBuilder(5000);
        queryString.append(" SELECT  distinct(i.voucherMasterCode) As voucherMasterCode ");
        // Only movements that are not cancelled, fall within the inclusive date range and match
        // itemCode exactly are returned, each distinct voucher master once.
        queryString.append(" FROM InventoryMovement i  join i.itemMaster AS  b  WHERE  i.tenantCode= :tenantCode AND  i.finYearCode =:finYearCode AND " +
                " i.compCode= :compCode AND i.cancelFlag=0  and b.groupCode in (:groupList) " +
                " AND i.itemCode = :itemCode  AND i.documentDate BETWEEN :fromDate AND :toDate And  i.locationCode in(:subLocationList) ");

        // Each fragment opens with "and" because the base query already ends in a complete
        // condition.
        queryString.append(oppositFilter);
        queryString.append(documentMasterFilter);
        queryString.append(labelNoFilter);
        queryString.append(orderDeliveryFilter);
        queryString.append(voucherMasterFilter);
        queryString.append(categoyFilter);

        final Query hqlQuery = inventoryDataRepository.createQuery(queryString.toString());
        hqlQuery.setParameter("tenantCode", tenantcIdentity.getTenantCode());
        hqlQuery.setParameter("compCode", tenantcIdentity.getCompCode());
        hqlQuery.setParameter("finYearCode", tenantcIdentity.getFirmFinYearId());
        hqlQuery.setParameter("fromDate", fromDate);
        hqlQuery.setParameter("toDate", toDate);
        hqlQuery.setParameter("itemCode", itemCode);
        hqlQuery.setParameterList("subLocationList", subLocationList);
        hqlQuery.setParameterList("groupList", groupList);
        // This must mirror the condition that added :subLocationList1 and :skipInReport to the
        // query.
        if (!internalLocation && locationCode != 0) {
            hqlQuery.setParameterList("subLocationList1", subLocationList1);
            hqlQuery.setParameter("skipInReport", false);
        }
        hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
        List<Map<String, Object>> itemTransactionList = hqlQuery.list();
        List<Integer> docMasterCodeList = new ArrayList<Integer>();
        for (Map<String, Object> map : itemTransactionList) {
            if (map.containsKey("documentMasterCode")) {
                docMasterCodeList.add((Integer) map.get("documentMasterCode"));
            }
        }

        return itemTransactionList;
    }


}
