/*
 * Checks the sale profit report. Setup adds gold and stone groups and saves one day's gold rate
 * for all branches and one for branch 1. It then posts a labelling voucher whose ring carries a
 * diamond and a labour charge, followed by a sale voucher whose lines reference the labelled
 * lines. The profits helper writes each row as label, pure weight, purchase cost, sale amount and
 * gross profit, with trailing zeros stripped.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The profit of each sale against the purchase cost of its labelling batch: a ring of 10 g labelled with a
 * diamond (2000) and labour (3000) sold for 70000, a chain of 5 g sold for 30000.
 */
class SaleProfitReportServiceTest {

	/**
	 * The day of the rates, and the report range in every test but the last.
	 */
	private static final LocalDate DAY = LocalDate.of(2026, 4, 10);

	private final SaleProfitReportService service = ServiceContext.bean(SaleProfitReportService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	@BeforeEach
	void sales() {
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		ItemMaster diamond = Masters.item(301, "Diamond", 2, 1, 3);
		diamond.setItemSubTypeCode(5);
		generic.update(diamond);
		Masters.item(401, "Making", 2, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The rate is 6000 for all branches and 6100 for branch 1; each purchase rate is 100
		// lower.
		rate(tenant, 0, 6000);
		rate(tenant, 1, 6100);
		InventoryMovementEntity ring = labelled(1, 101, 10);
		InventoryMovementEntity chain = labelled(2, 102, 5);
		// Both clubbed lines share the ring's line number 1, so their 2000 and 3000 count toward
		// the ring's cost.
		post(ring, clubbed(500, 1, EntryClubPosition.STONES, 301, 0, 2000), clubbed(500, 1, EntryClubPosition.SERVICECHARGES, 401, 6, 3000), chain);
		// The sales are posted after the labelling voucher, so their references name posted lines.
		post(sale(1, ring, 70000), sale(2, chain, 30000));
	}

	/** The day's standard gold rate of all branches (0) or of one. */
	private void rate(TenantIdentity tenant, int branch, int sale) {
		DailyMetalRateId id = new DailyMetalRateId();
		id.setTenantCode(tenant.getTenantCode());
		id.setCompCode(tenant.getCompCode());
		id.setDate(DAY);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.6"));
		id.setBranchCode(branch);
		id.setSaleRate(BigDecimal.valueOf(sale));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(sale - 100));
		// Marked as the standard-purity rate, with both previous rates set to zero.
		rate.setIsStandardPurityRate(true);
		rate.setPreviousSaleRate(BigDecimal.ZERO);
		rate.setPreviousPurchaseRate(BigDecimal.ZERO);
		rate.setTime(LocalDateTime.now());
		rate.setUserName("test");
		generic.save(rate);
	}

	/** A labelling line (voucher type 10, so its batch is its own labelling batch). */
	private static InventoryMovementEntity labelled(int lineNo, int item, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(500, lineNo, TransactionType.IN, item, 1, gross);
		line.setVoucherTypeCode(10);
		line.setLabelNo(lineNo);
		line.setBarCode("L" + lineNo);
		return line;
	}

	private static InventoryMovementEntity clubbed(long voucher, int lineNo, EntryClubPosition position, int item, int unit, double amount) {
		// Each clubbed line is 1 pc of 0.5 g with its sub-records removed, and its item amount
		// carries its value.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, 1, 0.5);
		line.setEntryClubPosition(position);
		line.setVoucherTypeCode(10);
		line.setUnitCode(unit);
		line.setItemAmount(BigDecimal.valueOf(amount));
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	private static InventoryMovementEntity sale(int lineNo, InventoryMovementEntity purchased, double amount) {
		// The sale weighs what was labelled, so its pure weight comes from the same gross.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(600, lineNo, TransactionType.OUT, purchased.getItemCode(), 1,
				purchased.getQtyInUnitGross().doubleValue());
		line.setVoucherTypeCode(5);
		line.setVoucherSeries("S");
		line.setVoucherNo(600);
		line.setLabelNo(purchased.getLabelNo());
		line.setBarCode(purchased.getBarCode());
		// This reference links the sale to its labelling line and so to its cost.
		line.setInventoryReferenceCode(purchased.getOwnCode());
		line.setItemAmount(BigDecimal.valueOf(amount));
		return line;
	}

	private static void post(InventoryMovementEntity... lines) {
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	private static String n(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	/** Each sale as label, pure weight, purchase cost, sale amount and gross profit. */
	private static List<String> profits(List<Map<String, Object>> rows) {
		return rows.stream().map(r -> r.get("labelNo") + " " + n(r.get("purchasePure")) + " " + n(r.get("purchaseCost")) + " " + n(r.get("salesAmount"))
				+ " " + n(r.get("gp"))).sorted().collect(Collectors.toList());
	}

	/**
	 * Ring: 10 × 0.916 = 9.16 g pure, and 9.16 × 6000 = 54960, plus 2000 and 3000, gives 59960 and
	 * a profit of 70000 − 59960 = 10040. Chain: 4.58 × 6000 = 27480, giving a profit of 2520.
	 */
	@Test
	void profitOfEachSaleOverItsLabelledPurchase() {
		// ring: 9.16 g pure at 6000 + the diamond's 2000 + 3000 labour; chain: 4.58 g pure at 6000
		assertEquals(List.of("L1 9.16 59960 70000 10040", "L2 4.58 27480 30000 2520"), profits(service.getSalesPurchaseReport(DAY, DAY, 0, 1, 0)));
	}

	@Test
	void branchRatesGroupsAndBranchesChooseTheRows() {
		// At 6100, the ring costs 9.16 × 6100 = 55876 + 5000 = 60876 for a profit of 9124, and the
		// chain costs 4.58 × 6100 = 27938 for a profit of 2062.
		assertEquals(List.of("L1 9.16 60876 70000 9124", "L2 4.58 27938 30000 2062"), profits(service.getSalesPurchaseReport(DAY, DAY, 1, 0, 1)),
				"the counter's branch rate of 6100, every group, the branch's counter");
		// Group 2 has no sales, and the service raises an error instead of returning an empty
		// list.
		AcmeException e = assertThrows(AcmeException.class, () -> service.getSalesPurchaseReport(DAY, DAY, 0, 2, 0));
		assertEquals("Result Not Found", e.getMessage(), "no sales of stones");
	}

	@Test
	void aPeriodWithoutSalesIsRefused() {
		// These days come after the only sales day.
		AcmeException e = assertThrows(AcmeException.class, () -> service.getSalesPurchaseReport(DAY.plusDays(1), DAY.plusDays(5), 0, 1, 0));
		assertEquals("Result Not Found", e.getMessage());
	}
}
