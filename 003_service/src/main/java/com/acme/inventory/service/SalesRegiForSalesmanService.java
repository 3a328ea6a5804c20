/*
 * Declares the contract for a salesman sales-register report: one method builds report rows from a
 * request map, and the others total a row list or combine passed-in subtotal values.
 */
package com.acme.inventory.service;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface SalesRegiForSalesmanService {

	List<Map<String, Object>> getSalesRegiForSalesmanReport(Map<String, Object> reqObj);

	Map<String, Object> getTotal(List<Map<String, Object>> salesReturnLst);

	/**
	 * Besides the subtotal amounts, this method receives the report row list and a VAT percentage
	 * list as its last two arguments.
	 */
	Map<String, Object> getSubTotalandGrdTotal(BigDecimal subTotTotal, BigDecimal subTotNoOfItems, BigDecimal subTotQty, 
			BigDecimal subTotPrice, BigDecimal subTotNetTax, BigDecimal subTotDisctotal,
			BigDecimal subTotQualifiesDisc, BigDecimal subTotExGratia, BigDecimal subTotRounding, 
			BigDecimal subTotGrandtotl, BigDecimal sumSubTotTotal, BigDecimal sumSubTotNoOfItems, 
			List<Map<String, Object>> reportForSalesRegWiseSalesmanList, List<Map<String, Object>> lstVATPercentage);

}
