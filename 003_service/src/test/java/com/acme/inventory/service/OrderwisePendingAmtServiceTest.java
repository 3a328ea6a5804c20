package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;

import java.math.BigDecimal;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The amounts of labelled stock made against order lines, summed per order line. */
class OrderwisePendingAmtServiceTest {

	private final OrderwisePendingAmtService service = ServiceContext.bean(OrderwisePendingAmtService.class);

	@BeforeEach
	void labelledAgainstOrders() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(5, 0, "Branch B");
		Masters.group(1, 0, "Gold", 1);
		Masters.attribute(9, "Size");
		Masters.purity(1, "22K", 91.6);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		// All five lines go in together as voucher 500.
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(
				line(1, 101, 2, 10, 7, 11), line(2, 101, 1, 4, 9, 11), line(3, 102, 1, 5, 8, 12),
				line(4, 102, 1, 6, 0, 12), line(5, 101, 1, 3, 10, 0))));
	}

	/** A purchase line of label labelNo made against line orderLine of order ORD1 (none when 0). */
	private static InventoryMovementEntity line(int lineNo, int item, double pcs, double gross, int labelNo, long orderLine) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(500, lineNo, TransactionType.IN, item, pcs, gross);
		line.setLabelNo(labelNo);
		// A label number of 0 gives an empty bar code, and an order line of 0 gives an empty order
		// number.
		line.setBarCode(labelNo == 0 ? "" : "B" + labelNo);
		line.setOrderNo(orderLine == 0 ? "" : "ORD1");
		line.setOrderItemReferenceCode(orderLine);
		return line;
	}

	private String amounts(Map<String, Object> request) {
		// Sorting the joined rows makes the comparison independent of the order the service
		// returns them in.
		return service.getPendingOrderAmt(request).stream().map(r -> r.get("orderNo") + " " + r.get("itemName") + " " + r.get("orderAmt"))
				.sorted().collect(Collectors.joining(", "));
	}

	@Test
	void labelledAmountsPerOrderLine() {
		assertEquals("ORD1 Chain 25000.00, ORD1 Ring 70000.00", amounts(Map.of("productGroupCode", "1", "locationCode", "1", "date", "30/4/2026")));
		// without a product group every group counts
		assertEquals("ORD1 Chain 25000.00, ORD1 Ring 70000.00", amounts(Map.of("locationCode", "1", "date", "30/4/2026")));
	}

	@Test
	void piecesAndWeightsAreSummedPerOrderLine() {
		// two labels (2 pcs 10 g, 1 pc 4 g) were made against the ring's order line
		Map<String, Object> ring = service.getPendingOrderAmt(Map.of("locationCode", "1", "date", "30/4/2026")).stream()
				.filter(r -> "Ring".equals(r.get("itemName"))).findFirst().get();
		// compareTo ignores scale, which BigDecimal equals does not. The ring gives 2 + 1 = 3
		// pieces and 10 + 4 = 14 g, so its unordered line of 1 piece and 3 g is left out.
		assertEquals(0, BigDecimal.valueOf(3).compareTo((BigDecimal) ring.get("pcs")));
		assertEquals(0, BigDecimal.valueOf(14).compareTo((BigDecimal) ring.get("grossWt")));
		assertEquals(0, BigDecimal.valueOf(14).compareTo((BigDecimal) ring.get("netWt")));
	}

	@Test
	void laterStockAnotherBranchAndAMissingDate() {
		// A day before the stock was posted gives no rows.
		assertEquals("", amounts(Map.of("productGroupCode", "1", "locationCode", "1", "date", "9/4/2026")));
		// Location 5 holds none of this stock.
		assertEquals("", amounts(Map.of("productGroupCode", "1", "locationCode", "5", "date", "30/4/2026")));
		// Without a date in the request, parsing the date fails.
		assertThrows(DateTimeParseException.class, () -> service.getPendingOrderAmt(Map.of("productGroupCode", "1")));
	}
}
