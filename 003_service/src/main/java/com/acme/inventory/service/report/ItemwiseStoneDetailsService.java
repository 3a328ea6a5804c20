/*
 * Declares one stock summary query whose inputs all come in a RequestParameterObject.
 */
package com.acme.inventory.service.report;

import com.acme.inventory.data.model.RequestParameterObject;

import java.util.List;
import java.util.Map;

public interface ItemwiseStoneDetailsService {

	List<Map<String, Object>> getStockSummary(RequestParameterObject req);
}
