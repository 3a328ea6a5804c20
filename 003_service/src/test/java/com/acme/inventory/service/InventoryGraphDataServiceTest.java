/*
 * Tests the graph data service over a fresh company that has two branches, North (1) and South
 * (3), each with a counter beneath it. Rings and chains are posted into the counters, and nine
 * daily gold rates are saved, one of which is not a standard-purity rate. getItemBalanceList gives
 * the stock weight with its percentage share per branch, or per item of a branch.
 * getLastDaysRateDetails gives the last seven standard-purity days, newest first. A sale and its
 * cancellation, posted through StockReports, move the branch totals and then restore them.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The stock-weight graph per item or branch and the last days' sale rates. */
class InventoryGraphDataServiceTest {

	private final InventoryGraphDataService service = ServiceContext.bean(InventoryGraphDataService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private TenantIdentity tenant;
	private InventoryMovementEntity northChain;

	@BeforeEach
	void stockAndRates() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "North");
		Masters.location(2, 1, "North counter");
		Masters.location(3, 0, "South");
		Masters.location(4, 3, "South counter");
		Masters.group(1, 0, "Ornaments", 1);
		Masters.attribute(9, "Size");
		item(101, "Ring");
		item(102, "Chain");
		stock(2, 101, 10.5);
		northChain = stock(2, 102, 21);
		stock(4, 101, 7);
		// Day d gets sale rate 6000 + 10d and purchase rate 100 less; day 5 alone is saved as not
		// standard purity.
		for (int day = 1; day <= 9; day++) {
			rate(LocalDate.of(2026, 4, day), 6000 + day * 10, day != 5);
		}
	}

	private void item(int code, String name) {
		ItemMaster item = Masters.item(code, name, 1, 1, 3);
		item.setItemSubTypeCode(1);
		item.setValueCalculationMethod((byte) 2);
		generic.update(item);
	}

	/** A purchase of the item at the location, as voucher location * 1000 + item. */
	private static InventoryMovementEntity stock(int location, int item, double gross) {
		// Each purchase gets its own voucher number: location 2 and item 101 give 2101.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(location * 1000 + item, 1, TransactionType.IN, item, 1, gross);
		line.setLocationCode(location);
		StockReports.post(line);
		return line;
	}

	private List<String> branches() {
		// Each row becomes branch name, stock weight with trailing zeros removed, and share.
		return service.getItemBalanceList(1, 0).stream().map(r -> r.get("branchName") + " " + n(r.get("stockwt")) + " " + r.get("percentage"))
				.collect(Collectors.toList());
	}

	private void rate(LocalDate date, int sale, boolean standard) {
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setDate(date);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.6"));
		id.setSaleRate(BigDecimal.valueOf(sale));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setIsStandardPurityRate(standard);
		rate.setPurchaseRate(BigDecimal.valueOf(sale - 100));
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setTime(LocalDateTime.now());
		rate.setUserName("test");
		generic.save(rate);
	}

	@Test
	void stockWeightPerBranchOrPerItemOfABranchWithTheirShares() {
		// North holds 10.5 + 21 = 31.5 g and South 7 g, so North's share is 31.5 / 38.5 = 81.818
		// %.
		assertEquals(List.of("North 31.5 81.818", "South 7 18.182"), branches());
		// Within North's counter the chain's 21 g is 21 / 31.5 = 66.667 % of the stock.
		assertEquals(List.of("Chain North counter 21 66.667", "Ring North counter 10.5 33.333"), service.getItemBalanceList(1, 1).stream()
				.map(r -> r.get("itemName") + " " + r.get("locationName") + " " + n(r.get("stockwt")) + " " + r.get("percentage"))
				.collect(Collectors.toList()));
		// a sale of 3 g of the north's chain lowers the north's stock, and cancelling it puts the 3 g back
		InventoryMovementEntity sale = InventoryMovementServiceTest.line(900, 1, TransactionType.OUT, 102, 1, 3);
		sale.setVoucherTypeCode(5);
		sale.setInventoryReferenceCode(northChain.getOwnCode());
		StockReports.post(sale);
		// After the sale North holds 28.5 g, and 28.5 / 35.5 = 80.282 %.
		assertEquals(List.of("North 28.5 80.282", "South 7 19.718"), branches());
		StockReports.cancel(900);
		assertEquals(List.of("North 31.5 81.818", "South 7 18.182"), branches());
	}

	@Test
	void lastSevenStandardGoldRatesAndNothingForAnUnknownSubTypeOrMetal() {
		List<Map<String, Object>> rates = service.getLastDaysRateDetails(1);
		// Day 5 is skipped, so the seven newest standard days are 9 back to 2 without 5.
		assertEquals(List.of(9, 8, 7, 6, 4, 3, 2), rates.stream().map(r -> ((LocalDate) r.get("date")).getDayOfMonth()).collect(Collectors.toList()),
				"the 5th's rate is not the standard purity's");
		// Day 9's sale rate is 6000 + 90 = 6090.
		assertEquals("6090", n(rates.get(0).get("saleRate")));
		assertEquals(List.of(), service.getLastDaysRateDetails(2));
		assertEquals(List.of(), service.getItemBalanceList(2, 1));
	}

	private static String n(Object value) {
		// Makes numeric values of any scale compare as the same text, so 31.500 and 31.5 both
		// become 31.5.
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}
}
