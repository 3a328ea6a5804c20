/*
 * Builds and runs an HQL report over open inventory batch stock. For each item it gives the
 * labelled piece count and net weight, split by whether the batch's net weight falls inside a
 * WeightRange defined for that item. getReportDetails assembles the query text and resolves group
 * codes through the repository's getChilds, plus location codes when a branch is chosen. It then
 * binds tenant and company from the repository's tenant identity and returns the rows as
 * alias-keyed maps. mapperForParamsToVm turns the raw request parameter map into the input object
 * that getReportDetails reads.
 */
package com.acme.inventory.service.ItemsRangeNtCreated;

import com.acme.common.data.model.AcmeException;
import com.acme.inventory.data.model.InputForDetailofItemswhrRangeNtCreated;
import com.acme.inventory.data.repository.InventoryDataRepository;

import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class DetailsofItemsWhrRangeNtcreatedImpl implements DetailsofItemsWhrRangeNtcreatedService {

    @Autowired
    private InventoryDataRepository inventoryDataRepository;

    /**
     * Runs in the inventory transaction manager and joins a caller's transaction if one exists;
     * any Exception, including the AcmeException thrown below, marks that transaction for
     * rollback.
     */
    @Override
    @Transactional(value = "transactionManagerForInventory",
            propagation = Propagation.REQUIRED,
            rollbackFor = {Exception.class},
            readOnly = false)
    public List<Map<String, Object>> getReportDetails(InputForDetailofItemswhrRangeNtCreated inputForDetailofItemswhrRangeNtCreated) {
        final StringBuilder queryString=new StringBuilder(1400);
        // w1.id.masterCode is non-null only when the LEFT JOIN found a range whose wtFrom..wtTo
        // contains the batch net weight, so the CASEs split each item's rows: a batch with net
        // 12.5 and a 10–15 range adds 1 to rangePcs and 12.5 to rangenet, while a batch with net
        // 20 and no covering range adds to ntRangePcs and ntRangenet; totalPcs counts every row
        // with labelNo above zero either way.
        queryString.append(" SELECT  p1.entryCode AS itemCode, " +
               " p1.name AS itemDescription, " +
               " SUM(CASE  " +
               "  WHEN w1.id.masterCode>0" +
               " THEN (CASE   "+
               " WHEN i.labelNo > 0 " +
               " THEN 1 " +
               " ELSE 0 " +
               " END ) " +
               "   ELSE 0" +
               " END ) " +
               " AS rangePcs, SUM( " +
               " CASE " +
               " WHEN " +
               " i.labelNo>0 " +
               " THEN 1  " +
               " ELSE 0  " +
               " END  " +
               " ) AS totalPcs,  " +
               " SUM( " +
               " CASE " +
               " WHEN w1.id.masterCode > 0 " +
               " THEN (i.balQtyInUnitNet)  " +
               " ELSE 0    " +
               " END " +
               " ) AS rangenet, " +
               " SUM(CASE  " +
               "  WHEN w1.id.masterCode IS NULL" +
               " THEN (CASE   "+
               " WHEN i.labelNo > 0 " +
               " THEN 1 " +
               " ELSE 0 " +
               " END )" +
               " ELSE 0 "+
               " END ) "+
               " AS ntRangePcs, SUM( "  +
               " CASE " +
               " WHEN " +
               " w1.id.masterCode IS NULL " +
               " THEN (i.balQtyInUnitNet)  " +
               " ELSE 0  " +
               " END " +
               " ) AS ntRangenet " +
               " FROM " +
               " InventoryBatchstock i " +
               " LEFT JOIN ItemMaster p1  " +
               "  ON p1.id.compCode = i.compCode  " +
               "  AND p1.id.tenantCode = i.tenantCode " +
               " AND p1.id.masterCode = i.itemCode  " +
               " LEFT JOIN WeightRange w1 " +
               "  ON i.itemCode = w1.id.itemCode  " +
               "  AND i.compCode = w1.id.compCode  " +
               "  AND i.tenantCode = w1.id.tenantCode " +
               " AND i.balQtyInUnitNet BETWEEN w1.wtFrom " +
               " AND w1.wtTo  " +
               " WHERE " +
               " COALESCE(i.isCompleteFlag, 0) = 0 " +
               " AND i.labelNo <> 0  " +
               " AND COALESCE(i.entryClubPosition, 0) = 1 " +
               " AND ( " +
               " COALESCE(i.balQtyInPacking, 0) > 0 " +
               " OR COALESCE(i.balQtyInUnitNet, 0) > 0 " +
               " OR COALESCE(i.balQtyInUnitGross, 0) > 0" +
               " ) " +
               " AND i.tenantCode =:tenantCode  " +
               " AND i.compCode  = :compCode   " +
               " AND p1.groupCode IN (:groupList)");
        // The IN (:locationList) clause is appended only for a positive branch code, and the
        // binding below is guarded by the same test, so the placeholder and its parameter appear
        // together.
        if(inputForDetailofItemswhrRangeNtCreated.getBranchcode() >0)
            queryString.append("  AND  i.locationCode IN (:locationList) ");
        // GROUP BY yields one row per item, and ordering by the smallest label number in each
        // group lists items by their earliest label.
        queryString.append(" GROUP BY i.itemCode, p1.entryCode, p1.name "+
                " ").append(" ORDER BY MIN(i.labelNo) " +
                " ");
        org.hibernate.Query hqlQuery= inventoryDataRepository.createQuery(queryString.toString());


        // The location list is bound only when the branch code is positive; an empty list in that
        // case ends the report with "Location Not Found" before the query runs.
        List<Integer> locationList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.LocationMaster", inputForDetailofItemswhrRangeNtCreated.getBranchcode(), 0);

        if(inputForDetailofItemswhrRangeNtCreated.getBranchcode() >0) {
            if (locationList.isEmpty())
                throw new AcmeException("Location Not Found");
            hqlQuery.setParameterList("locationList",locationList );
        }

        List<Integer> groupList = inventoryDataRepository.getChilds("com.acme.inventory.core.persistence.document.ItemClassificationGroup", inputForDetailofItemswhrRangeNtCreated.getGroupCode(), 0);
        // An empty group list throws "Group Not Found" before the tenant parameters are bound or
        // the query runs.
        if(!groupList.isEmpty()) {

            hqlQuery.setParameterList("groupList", groupList);
            hqlQuery.setParameter("compCode", inventoryDataRepository.getTenantIdentity().getCompCode());
            hqlQuery.setParameter("tenantCode", inventoryDataRepository.getTenantIdentity().getTenantCode());

            // ALIAS_TO_ENTITY_MAP turns each result row into a map keyed by the select aliases,
            // such as itemCode, rangePcs and ntRangenet.
            hqlQuery.setResultTransformer(Transformers.ALIAS_TO_ENTITY_MAP);
            List<Map<String, Object>> detailList = hqlQuery.list();
            return detailList;
        }else{
            throw new AcmeException("Group Not Found");
        }
    }


    /**
     * Only keys present in the map are copied, and absent ones leave the input's defaults. Codes
     * go through Integer.parseInt on the value's toString, so non-numeric text throws
     * NumberFormatException, and a present key mapped to null throws NullPointerException.
     */
    @Override
    public InputForDetailofItemswhrRangeNtCreated mapperForParamsToVm(Map<String, Object> extraRequestParams) {
        var input=new InputForDetailofItemswhrRangeNtCreated();
        if(extraRequestParams.containsKey("groupCode")){
            input.setGroupCode(Integer.parseInt(extraRequestParams.get("groupCode").toString()));
        }
        if(extraRequestParams.containsKey("groupName")){
            input.setGroupName(extraRequestParams.get("groupName").toString());
        }
        if(extraRequestParams.containsKey("branchcode")){
            input.setBranchcode(Integer.parseInt(extraRequestParams.get("branchcode").toString()));
        }
        if(extraRequestParams.containsKey("branchName")){
            input.setBranchName(extraRequestParams.get("branchName").toString());
        }
        return input;
    }
}
