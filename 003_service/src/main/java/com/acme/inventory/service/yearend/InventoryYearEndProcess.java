/*
 * Declares inventory year-end work: a dated run between two financial codes, and a conditional
 * copy procedure.
 */
package com.acme.inventory.service.yearend;

import java.time.LocalDate;

public interface InventoryYearEndProcess {

	void runInventoryYearEndProcess(int previousCode, int finCode, LocalDate fromFinYearDate2, LocalDate toDate2);

	void inventoryYearEndProcedure(int finCode,int setCopy, int copyOption, int nextFinCode, String commaSeparatedDb);
}
