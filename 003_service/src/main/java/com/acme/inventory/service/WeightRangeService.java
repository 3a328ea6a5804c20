/*
 * Declares one operation that takes report rows and column definitions, both as lists of maps.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface WeightRangeService {

	List<Map<String, Object>> addWeightRangeInUDRLineItemResult(List<Map<String, Object>> list,
			List<Map<String, Object>> columnList);
}
