package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

/**
 * @description It defines all the methods required for Item Wise Stock With
 *              Stone Details Report
 */

public interface ItemWiseStockWithStoneDetailsService {

	/**
	 * This method will fetch the item wise details
	 * @param mapInput
	 * @return list of map items wise stone details
	 */
	List<Map<String, Object>> getItemWiseStoneDetails(Map<String, Object> mapInput);
	
	/**
	 * This method will fetch the all diamond and stone list
	 * @return list of string containing all diamond and stones name
	 */
	
	List<String> getColList();	
	

}
