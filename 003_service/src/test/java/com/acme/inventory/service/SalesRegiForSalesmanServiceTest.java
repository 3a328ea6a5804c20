/*
 * Posts a purchase, two sales vouchers and a return for two salesmen at one counter, then checks
 * the salesman sales register, its subtotal builders and the per-salesman summary. sold() is
 * static so that SalesManCommissionCalulationServiceTest reuses the same sales. sale and stone
 * build their lines on InventoryMovementServiceTest.line, and post sends the lines of each voucher
 * together through generateInventoryEffectForVoucher. rows reduces each report row to a name with
 * amount, pieces and diamond weight.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.EmployeeMaster;
import com.acme.inventory.core.persistence.document.EmployeeMasterId;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The sales register of one salesman and the summary per salesman and branch, from the counter's
 * sales of Asha (a 10 g ring with a 0.5 g diamond for 50000, a 5 g chain for 25000) and Bala (an 8 g
 * ring for 40000), and a chain of 25000 that Asha took back.
 */
class SalesRegiForSalesmanServiceTest {

	private final SalesRegiForSalesmanService register = ServiceContext.bean(SalesRegiForSalesmanService.class);
	private final SalesmanWiseSalesSummService summary = ServiceContext.bean(SalesmanWiseSalesSummService.class);

	@BeforeEach
	void sales() {
		sold();
	}

	/** The masters, a purchase and the sales above, for a fresh company. */
	static TenantIdentity sold() {
		// Each call creates a new tenant, so callers get a company with only these sales.
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Stones", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		ItemMaster diamond = Masters.item(301, "Diamond", 2, 1, 3);
		diamond.setItemSubTypeCode(5);
		generic.update(diamond);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Employees 7 and 8 are at branch 1, each with an employee id equal to its code.
		for (int code = 7; code <= 8; code++) {
			EmployeeMaster employee = new EmployeeMaster();
			employee.setId(new EmployeeMasterId(tenant.getCompCode(), tenant.getTenantCode(), code));
			employee.setEmployeeId(code);
			employee.setName(code == 7 ? "Asha" : "Bala");
			employee.setBranchCode(1);
			generic.save(employee);
		}
		// Voucher 500 buys 3 rings of 30 g, 2 diamonds of 1 and 3 chains of 15 g, which the sales
		// then draw on.
		post(InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 3, 30), stone(500, 1, TransactionType.IN, 2, 1),
				InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 3, 15));
		post(sale(600, 1, 7, 101, 10, 50000), stone(600, 1, TransactionType.OUT, 1, 0.5), sale(600, 2, 7, 102, 5, 25000));
		post(sale(700, 1, 8, 101, 8, 40000));
		// The return is built as a sale and then turned into IN with voucher type 6, so it keeps
		// Asha as salesman and the 25000 amount.
		InventoryMovementEntity back = sale(800, 1, 7, 102, 5, 25000);
		back.setTransactionType(TransactionType.IN);
		back.setVoucherTypeCode(6);
		post(back);
		return tenant;
	}

	static InventoryMovementEntity sale(long voucher, int lineNo, int salesman, int item, double gross, double amount) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.OUT, item, 1, gross);
		// Every sale has voucher type 5 and series S, with the document number formed from the
		// voucher, such as S-600.
		line.setVoucherTypeCode(5);
		line.setVoucherSeries("S");
		line.setVoucherNo((int) voucher);
		line.setDocNo("S-" + voucher);
		line.setReferenceEmployeeCode(salesman);
		line.setItemAmount(BigDecimal.valueOf(amount));
		return line;
	}

	static InventoryMovementEntity stone(long voucher, int lineNo, TransactionType type, double pcs, double wt) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, type, 301, pcs, wt);
		line.setEntryClubPosition(EntryClubPosition.STONES);
		// A stone line takes the voucher type of its voucher, 2 for the purchase and 5 for the
		// sale, and the sub lines that line() added are cleared.
		line.setVoucherTypeCode(type == TransactionType.IN ? 2 : 5);
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	static void post(InventoryMovementEntity... lines) {
		for (InventoryMovementEntity line : lines) {
			// Only purchase lines, voucher type 2, get template code 1.
			if (line.getVoucherTypeCode() == 2) {
				line.setDocumentTemplateCode(1);
			}
		}
		// The LinkedHashSet keeps the lines in the order given.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	private static Map<String, Object> request(Object... pairs) {
		// Every request covers April as day/month/year strings. The pairs alternate key then
		// value, so an odd count would run past the array's end.
		Map<String, Object> request = new HashMap<>(Map.of("fromDateStr", "01/04/2026", "toDateStr", "30/04/2026"));
		for (int i = 0; i < pairs.length; i += 2) {
			request.put((String) pairs[i], pairs[i + 1]);
		}
		return request;
	}

	private static String n(Object value) {
		return new BigDecimal(value.toString()).stripTrailingZeros().toPlainString();
	}

	/** Each row as its name (location or item), amount, pieces and diamond weight. */
	private static List<String> rows(List<Map<String, Object>> rows, String name) {
		return rows.stream().map(r -> r.get(name) + " " + n(r.get("amount")) + " " + n(r.get("pcs")) + " " + n(r.get("diaWt")))
				.collect(Collectors.toList());
	}

	@Test
	void registerOfOneSalesmanWithItemSubtotalsAndTheBranchTotal() {
		// Without showSalesReturn, the return voucher 800 is left out.
		List<Map<String, Object>> sales = register.getSalesRegiForSalesmanReport(request("salesmanCode", 7));
		assertEquals(List.of("Chain 25000 1 0", "Ring 50000 1 0.5"), rows(sales, "itemName"));
		Map<String, Object> totals = register.getTotal(sales);
		// Each item row is followed by its SubTotal, then a Total of 25000 + 50000 = 75000, 2
		// pieces and 0.5 of diamond.
		assertEquals(List.of("Counter 25000 1 0", "SubTotal 25000 1 0", "Counter 50000 1 0.5", "SubTotal 50000 1 0.5", "Total 75000 2 0.5"),
				rows((List<Map<String, Object>>) totals.get("salesData"), "locName"));
		assertEquals(List.of("Totals 75000 2 0.5"), rows(List.of((Map<String, Object>) totals.get("total")), "locName"));
	}

	@Test
	void subtotalsPerItemOfTheReportRowsWithTheLabelledGrandTotal() {
		BigDecimal zero = BigDecimal.ZERO;
		// Twelve zero running totals and an empty output list start the sums, giving getTotal's
		// rows without the closing Total line.
		Map<String, Object> totals = register.getSubTotalandGrdTotal(zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero, zero,
				new ArrayList<>(), register.getSalesRegiForSalesmanReport(request("salesmanCode", 7)));
		assertEquals(List.of("Counter 25000 1 0", "SubTotal 25000 1 0", "Counter 50000 1 0.5", "SubTotal 50000 1 0.5"),
				rows((List<Map<String, Object>>) totals.get("salesData"), "locName"));
		assertEquals(List.of("Totals 75000 2 0.5"), rows(List.of((Map<String, Object>) totals.get("total")), "locName"));
	}

	@Test
	void returnsAreNettedAndTheSummaryGoesPerSalesmanAndBranch() {
		// With showSalesReturn, the return appears as a negative row of -25000 and -1 piece after
		// the chain's sale.
		assertEquals(List.of("Sales 25000 1 0", "SalesReturn -25000 -1 0", "Sales 50000 1 0.5"), rows(register.getSalesRegiForSalesmanReport(
				request("salesmanCode", 7, "showSalesReturn", 1, "branchCode", 1, "itemGrp", 1)), "description"));
		assertEquals(List.of("Asha 75000 2 0.5", "Bala 40000 1 0"), rows(summary.getSalesmanWiseSummReport(request("itemGrp", 1)), "salesmanName"));
		// Asha's 50000 + 25000 and Bala's 40000 are all in group 1, so leaving out the group
		// changes nothing.
		assertEquals(List.of("Asha 75000 2 0.5", "Bala 40000 1 0"), rows(summary.getSalesmanWiseSummReport(request()), "salesmanName"), "no item group: every group");
		List<Map<String, Object>> net = summary.getSalesmanWiseSummReport(request("itemGrp", 1, "showSalesReturn", 1, "branchCode", 1));
		// With the return netted, Asha has 75000 - 25000 = 50000 and 2 - 1 = 1 piece.
		assertEquals(List.of("Asha 50000 1 0.5", "Bala 40000 1 0"), rows(net, "salesmanName"));
		assertEquals("Branch 3", net.get(0).get("branchName") + " " + net.get(0).get("billCount"), "two sale lines and the return");
	}

	@Test
	void aRequestWithoutSalesmanOrItemGroupListsNothing() {
		// The register needs a salesman or an item group, and with only the dates it lists
		// nothing.
		assertEquals(List.of(), register.getSalesRegiForSalesmanReport(request()));
	}
}
