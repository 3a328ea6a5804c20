/*
 * Declares two stone value updates for one document line: a single stone's rate and amount, and
 * the line's stone and grand amounts.
 */
package com.acme.inventory.service;

import java.math.BigDecimal;

public interface ChargablewtToStoneValueService {

	void updateSingleStoneRateAndItemAmount(long documentOwnCode,
			int lineItemNo, int sequenceNo, BigDecimal stoneRate,
			BigDecimal singleStoneAmt, int entityCode, int subEntityCode,
			 BigDecimal pcs, BigDecimal grossWt);

	void updateTotalStoneAmount(long documentOwnCode, int lineItemNo,
			int sequenceNo, BigDecimal singleStoneAmount, BigDecimal grandAmount);

}
