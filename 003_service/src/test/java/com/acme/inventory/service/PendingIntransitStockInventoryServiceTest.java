/*
 * Checks PendingIntransitStockInventoryService on a new tenant. Voucher 500 buys 3 rings of 15 g
 * and 4 chains of 20 g. Transfer 1000 moves 2 rings of 10 g and 3 chains of 9 g from the counter
 * (location 2) to transit (location 4). Transfer 1100 takes 1 chain of 4 g from transit into
 * branch B (location 5). Each transfer posts an OUT line and an IN line together, and a receiving
 * IN line points at the in-transit line by its OwnCode under the key In Transit. The report lists,
 * per transfer document, what is still in transit.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.ItemMaster;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Stock transferred (voucher type 9) out of the counter into the in-transit location, and the part of it that a
 * transfer into the other branch, referencing it under "In Transit", has not yet taken out.
 */
class PendingIntransitStockInventoryServiceTest {

	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final PendingIntransitStockInventoryService service = ServiceContext.bean(PendingIntransitStockInventoryService.class);
	private InventoryMovementEntity ringInTransit;
	private InventoryMovementEntity chainInTransit;

	@BeforeEach
	void transferredAndPartlyReceived() {
		ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(4, 0, "Transit");
		Masters.location(5, 0, "Branch B");
		Masters.group(1, 0, "Gold", 1);
		Masters.attribute(9, "Size");
		Masters.purity(1, "22K", 91.6);
		for (ItemMaster item : List.of(Masters.item(101, "Ring", 1, 1, 3), Masters.item(102, "Chain", 1, 1, 3))) {
			item.setEntryMode((byte) 3);
			generic.update(item);
		}
		post(InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 3, 15), InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 4, 20));
		// The IN lines into transit are kept in fields so receive can reference them after
		// posting.
		ringInTransit = transfer(1000, 1, TransactionType.IN, 101, 2, 10, 4, 2);
		chainInTransit = transfer(1000, 2, TransactionType.IN, 102, 3, 9, 4, 2);
		// Each item's OUT of the counter and IN into transit go into the same voucher.
		post(transfer(1000, 1, TransactionType.OUT, 101, 2, 10, 2, 4), ringInTransit, transfer(1000, 2, TransactionType.OUT, 102, 3, 9, 2, 4), chainInTransit);
		receive(1100, chainInTransit, 1, 4);
	}

	private static InventoryMovementEntity transfer(long doc, int lineNo, TransactionType type, int item, double pcs, double gross, int location, int opposite) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(doc, lineNo, type, item, pcs, gross);
		// Voucher type 9 in series ST with number doc, which the report shows as ST-1000.
		line.setVoucherTypeCode(9);
		line.setLocationCode(location);
		line.setOppositeLocationCode(opposite);
		line.setVoucherSeries("ST");
		line.setVoucherNo((int) doc);
		return line;
	}

	/** Out of the transit location into branch B; the IN line takes up the in-transit line. */
	private void receive(long doc, InventoryMovementEntity inTransit, double pcs, double gross) {
		InventoryMovementEntity in = transfer(doc, 1, TransactionType.IN, inTransit.getItemCode(), pcs, gross, 5, 4);
		// The reference uses the OwnCode that posting left on the in-transit line.
		in.setInventoryReferenceCode(inTransit.getOwnCode());
		in.setInventoryReferenceKey("In Transit");
		post(transfer(doc, 1, TransactionType.OUT, inTransit.getItemCode(), pcs, gross, 4, 5), in);
	}

	private void post(InventoryMovementEntity... lines) {
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	private String pending(List<Integer> transitLocations, List<String> messages) {
		// Product group 1 up to a fixed day, with rows sorted so the service's order does not
		// matter.
		return service.getColumnForInTransitDocumentReport(transitLocations, Map.of("productGroupCode", 1, "toDate", "30/4/2026"), messages).stream()
				.map(r -> r.get("docNo") + " " + r.get("itemName") + " " + r.get("pieces") + " " + r.get("grossWt") + " " + r.get("fromLocation"))
				.sorted().collect(Collectors.joining(", "));
	}

	@Test
	void whatLeftTheCounterAndHasNotArrivedYet() {
		List<String> messages = new ArrayList<>();
		// The chain has 3 - 1 = 2 pieces and 9 - 4 = 5 g still in transit, and nothing of the ring
		// has been received.
		assertEquals("ST-1000 Chain 2.000 5.000 Counter, ST-1000 Ring 2.000 10.000 Counter", pending(List.of(4), messages));
		// Pending rows come with no message.
		assertEquals(List.of(), messages);
	}

	@Test
	void receivedLinesDropOutAndNothingPendingSaysSo() {
		// a second transfer of chain shares the open chain batch in transit; the first one's line is taken up in full
		post(transfer(1001, 1, TransactionType.OUT, 102, 1, 2, 2, 4), transfer(1001, 1, TransactionType.IN, 102, 1, 2, 4, 2));
		// 1 + 2 = 3 pieces and 4 + 5 = 9 g, so the chain of transfer 1000 is now received in full.
		receive(1101, chainInTransit, 2, 5);
		// The ring of transfer 1000 is received in full.
		receive(1102, ringInTransit, 2, 10);
		// Only the chain of transfer 1001, 1 piece and 2 g, is left.
		assertEquals("ST-1001 Chain 1.000 2.000 Counter", pending(List.of(4), new ArrayList<>()));

		List<String> messages = new ArrayList<>();
		// Location 99 holds nothing in transit, so there are no rows and one message.
		assertEquals("", pending(List.of(99), messages));
		assertEquals(List.of("No pending in-transit stock found."), messages);
	}
}
