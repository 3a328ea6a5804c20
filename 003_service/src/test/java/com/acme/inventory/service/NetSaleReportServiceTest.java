/*
 * Checks the net sale reports of netSaleReportService on a new tenant. Voucher 600 sells a ring
 * with a ruby, a diamond and a making charge clubbed on it, plus a chain and an anklet; voucher
 * 700 takes 1 g of the chain back. Each report method gets parameters built by mapperForParamsToVm
 * for one fixed day and a branch code. Its rows are reduced by rows to group, branch name, purity,
 * weight and amount. Clubbed lines are built from the line they belong to, so they share its
 * voucher, line number, transaction type and voucher type.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.data.model.InputForNetsaleReport;
import com.acme.inventory.service.netSaleReport.netSaleReportService;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Net sale (sales less returns) per product group, of the metal and of the stones, diamonds and making clubbed on it. */
class NetSaleReportServiceTest {

	private final netSaleReportService service = ServiceContext.bean(netSaleReportService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);

	@BeforeEach
	void salesAndAReturn() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Silver", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(201, "Anklet", 2, 1, 3);
		// The ruby gets sub type 4 and the diamond sub type 5. The expected rows list the ruby
		// under Stone and the diamond under Diamond.
		subType(Masters.item(301, "Ruby", 1, 4, 3), 4);
		subType(Masters.item(302, "Diamond", 1, 4, 3), 5);
		Masters.item(401, "Making", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		InventoryMovementEntity ring = line(600, 1, TransactionType.OUT, 5, 101, 10, 60000);
		post(ring, clubbed(ring, EntryClubPosition.STONES, 301, 0.5, 2000), clubbed(ring, EntryClubPosition.STONES, 302, 0.2, 9000),
				clubbed(ring, EntryClubPosition.SERVICECHARGES, 401, 0, 3000), line(600, 2, TransactionType.OUT, 5, 102, 4, 24000),
				line(600, 3, TransactionType.OUT, 5, 201, 50, 5000));
		// A return of 1 g of chain for 6000. Gold therefore nets to 10 + 4 - 1 = 13 g and 60000 +
		// 24000 - 6000 = 78000.
		post(line(700, 1, TransactionType.IN, 6, 102, 1, 6000));
	}

	private void subType(ItemMaster item, int subType) {
		item.setItemSubTypeCode(subType);
		generic.update(item);
	}

	/**
	 * One piece of the given weight, with the voucher type and amount set on top of the shared
	 * movement line.
	 */
	private static InventoryMovementEntity line(long voucher, int lineNo, TransactionType type, int voucherType, int item, double net, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, item, 1, net);
		line.setVoucherTypeCode(voucherType);
		line.setItemAmount(BigDecimal.valueOf(amount));
		return line;
	}

	private static InventoryMovementEntity clubbed(InventoryMovementEntity main, EntryClubPosition position, int item, double net, double amount) {
		// The clubbed line takes its keys from the main line and keeps no entries of its own in
		// getSetOfInventorMovementSub.
		InventoryMovementEntity line = line(main.getVoucherOwnCode(), main.getLineItemNo(), main.getTransactionType(), main.getVoucherTypeCode(), item, net, amount);
		line.setEntryClubPosition(position);
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	private static void post(InventoryMovementEntity... lines) {
		// The LinkedHashSet keeps the lines in the given order while they are posted as one
		// voucher.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	private InputForNetsaleReport input(int branch) {
		// Only the branch code varies between calls; code 9 matches no location.
		return service.mapperForParamsToVm(Map.of("fromDate", "10/4/2026", "toDate", "10/4/2026", "branchCode", branch, "branchName", "Branch"));
	}

	private static List<String> rows(List<Map<String, Object>> rows) {
		return rows.stream().map(row -> row.get("groupCode") + " " + row.get("branchName") + " " + row.get("purity") + " " + row.get("goldWt") + " "
				+ row.get("goldAmt")).collect(Collectors.toList());
	}

	@Test
	void netsSalesAgainstReturnsPerGroup() {
		// Gold: ring 10 g and chain 4 g sold, 1 g of chain returned.
		assertEquals(List.of("1 Counter 91.60 13.000 78000.00", "2 Counter 91.60 50.000 5000.00"), rows(service.getReportDetailsForEntryClubOne(input(1))));
	}

	@Test
	void clubbedStonesDiamondsAndMakingAndAnUnknownBranch() {
		// Branch codes 0, 1 and 2 all give rows named Counter here.
		assertEquals(List.of("1 Counter Stone 0.500 2000.00"), rows(service.getReportDetailsForEntryClubTwo1(input(0))));
		assertEquals(List.of("1 Counter Diamond 0.200 9000.00"), rows(service.getReportDetailsForEntryClubTwo2(input(1))));
		// Making weighs the metal of every sold line of the group, its amount is that of the clubbed making only.
		assertEquals(List.of("1 Counter Making 13.000 3000.00", "2 Counter Making 50.000 0.00"), rows(service.getReportDetailsForEntryClubThree(input(2))));
		// A branch code that matches no location fails with Location Not Found.
		assertEquals("Location Not Found", assertThrows(AcmeException.class, () -> service.getReportDetailsForEntryClubOne(input(9))).getMessage());
	}

	@Test
	void makingWeighsTheMetalOnceHoweverManyChargesAreClubbedOnIt() {
		// A 2 g chain sold with two making charges of 500 and 700, in different units.
		InventoryMovementEntity chain = line(800, 1, TransactionType.OUT, 5, 102, 2, 12000);
		InventoryMovementEntity perPiece = clubbed(chain, EntryClubPosition.SERVICECHARGES, 401, 0, 700);
		perPiece.setUnitCode(2);
		post(chain, clubbed(chain, EntryClubPosition.SERVICECHARGES, 401, 0, 500), perPiece);
		// The chain adds its 2 g once to the 13 g, giving 15. Both charges add to the amount, the
		// one in unit 2 included: 3000 + 500 + 700 = 4200.
		assertEquals(List.of("1 Counter Making 15.000 4200.00", "2 Counter Making 50.000 0.00"), rows(service.getReportDetailsForEntryClubThree(input(2))));
	}
}
