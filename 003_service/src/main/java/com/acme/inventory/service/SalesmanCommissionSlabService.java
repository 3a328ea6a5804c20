/*
 * Declares the contract for salesman commission slabs: listing slab periods and one month's slabs,
 * checking whether a month has slabs, setting its minimum target percentage, and saving or
 * deleting slabs.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface SalesmanCommissionSlabService {

	public List<Map<String,Object>> salesmanCommissionSlabMonthYear(Map<String, Object> requestData);

	public List<Map<String,Object>> getSalesmanBrowseDetails(Map<String, Object> requestData);

	public boolean validateInputs(Map<String, Object> requestData);

	public void salesmanCommissionSlabUpto(Map<String, Object> requestData);

	public void salesmanCommissionSlabDetails(Map<String, Object> serializeData);

	public boolean addRecordForCommissionSlab(Map<String, Object> serializeData);

	public boolean deleteRecordForCommissionSlab(long ownCode);


}
