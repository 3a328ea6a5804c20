/*
 * Declares operations on salesman target records: applying a batch of create, modify and delete
 * entries, saving or deleting a single row, and building report views from a request map.
 */
package com.acme.inventory.service.hrModuleService;

import java.util.List;
import java.util.Map;

public interface TargetSettingService {

    public boolean maintainSalesmanTargetDetails(List<Map<String, Object>> listOfEmployeeTargetDetails);

    public boolean addRecordForTargetSetting(Map<String, Object> objectData);

    public boolean deleteRecordForTargetSetting(int salesmanCode, int itemCode, int year, Boolean deleteFlag, int actType, int month);

    public List<Map<String, Object>> getFinalListForView(Map<String, Object> requestedObjectMap);
}
