package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

/**
 * Finds open batch stock rows that already carry a label number for an item.
 */
public interface LabelNoDuplicationCheckService {
	/**
	 * 
	 * @param itemCode
	 * @param labelNo
	 * @return List<Map<String, Object>>
	 */
	List<Map<String, Object>> checkLabelNoAlreadyExist(int itemCode,String labelNo);
}
