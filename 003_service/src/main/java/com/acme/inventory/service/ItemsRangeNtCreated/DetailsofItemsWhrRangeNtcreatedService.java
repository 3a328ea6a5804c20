/*
 * Declares the report's two steps: mapping raw request parameters into the input object, then
 * running the report for that input into a list of string-keyed row maps.
 */
package com.acme.inventory.service.ItemsRangeNtCreated;

import com.acme.inventory.data.model.InputForDetailofItemswhrRangeNtCreated;

import java.util.List;
import java.util.Map;

public interface DetailsofItemsWhrRangeNtcreatedService {
     List<Map<String,Object>> getReportDetails(InputForDetailofItemswhrRangeNtCreated inputForDetailofItemswhrRangeNtCreated);

    InputForDetailofItemswhrRangeNtCreated mapperForParamsToVm(Map<String, Object> extraRequestParams);
}
