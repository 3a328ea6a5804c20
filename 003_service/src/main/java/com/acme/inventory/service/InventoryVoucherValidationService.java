/*
 * Declares voucher-level checks and updates keyed by own code. Two return rows as string-keyed
 * maps, and three return a boolean.
 */
package com.acme.inventory.service;

import java.util.List;
import java.util.Map;

public interface InventoryVoucherValidationService {

	List<Map<String, Object>> validateInvVoucher(long ownCode, int branchCode);

	List<Map<String, Object>> getInventoryLineItemNo(long ownCode, int branchCode);

	boolean updateCompleteFlagOfBatchStock(long ownCode, long batchCode);

	boolean updateBatchCodeOfMovement(long ownCode, long batchCode);

	boolean updateBatchRecord(int branchCode, long ownCode);

}
