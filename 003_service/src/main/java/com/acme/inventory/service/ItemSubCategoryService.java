/*
 * Declares a lookup returning a map for a document code and an item code.
 */
package com.acme.inventory.service;

import java.util.Map;

public interface ItemSubCategoryService {

	public Map<String, Object> getItemSubCategory(long documentOwnCode, int itemCode);

}
