/*
 * Declares two operations that move inventory records from one account code to another and report
 * failures through the caller's message list; the second is limited to one financial year.
 */
package com.acme.inventory.service;

import java.util.List;

public interface AccountMergingInInvService {

	public boolean accountMergingForInvEngine(Integer fromAccCode, String fromAccNm, Integer toAccCode, String toAccNm,
			List<String> listOfmessage);

	public boolean accountMergingForInvEngineForFinYear(Integer fromAccCode, String fromAccNm, Integer toAccCode, String toAccNm,
			List<String> listOfmessage);

}
