/*
 * Checks a report that splits each item's labelled stock by whether a label's net weight lies in
 * one of the item's weight ranges. Each test starts on a fresh tenant with two locations, two
 * groups, three items, a 0 to 5 g range for the ring only, and one voucher of five labelled lines
 * plus one unlabelled line. The report helper turns group and branch into parameters through
 * mapperForParamsToVm and runs getReportDetails. It renders each row as the item, in-range pieces
 * and net, out-of-range pieces and net, and total pieces.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.WeightRange;
import com.acme.inventory.core.persistence.document.WeightRangeId;
import com.acme.inventory.service.ItemsRangeNtCreated.DetailsofItemsWhrRangeNtcreatedService;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Labelled stock of each item split by whether its weight lies in one of the item's weight ranges. */
class DetailsofItemsWhrRangeNtcreatedServiceTest {

	private final DetailsofItemsWhrRangeNtcreatedService service = ServiceContext.bean(DetailsofItemsWhrRangeNtcreatedService.class);

	@BeforeEach
	void labelledStock() {
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.group(2, 0, "Silver", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(201, "Anklet", 2, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// The range is keyed by tenant code, company code, item 101 and 1; the asserted rows show
		// that a label of exactly 5 g counts as inside it.
		ServiceContext.bean(InventoryGenericService.class).save(new WeightRange(new WeightRangeId(tenant.getTenantCode(), tenant.getCompCode(), 101, 1),
				BigDecimal.ZERO, BigDecimal.valueOf(5)));
		InventoryMovementEntity unlabelled = InventoryMovementServiceTest.line(800, 6, TransactionType.IN, 101, 1, 2);
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(label(1, 101, 3), label(2, 101, 5),
				label(3, 101, 8), label(4, 102, 6), label(5, 201, 40), unlabelled)));
	}

	private static InventoryMovementEntity label(int label, int item, double net) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(800, label, TransactionType.IN, item, 1, net);
		line.setLabelNo(label);
		return line;
	}

	/**
	 * Group and branch are Objects so the tests can pass both numbers and strings; both names are
	 * left blank.
	 */
	private List<String> report(Object group, Object branch) {
		return service.getReportDetails(service.mapperForParamsToVm(Map.of("groupCode", group, "groupName", "", "branchcode", branch, "branchName", "")))
				.stream().map(row -> row.get("itemCode") + " " + row.get("rangePcs") + "/" + row.get("rangenet") + " not " + row.get("ntRangePcs") + "/"
						+ row.get("ntRangenet") + " of " + row.get("totalPcs")).collect(Collectors.toList());
	}

	@Test
	void splitsLabelsOfEachItemByWeightRange() {
		// Ring labels of 3 and 5 g lie in its 0-5 g range, the 8 g one does not; the chain has no range; unlabelled stock does not count.
		assertEquals(List.of("Ring 2/8.000 not 1/8.000 of 3", "Chain 0/0.000 not 1/6.000 of 1"), report(1, 1));
	}

	@Test
	void filtersByGroupAndAnswersUnknownGroupsAndBranches() {
		assertEquals(List.of("Anklet 0/0.000 not 1/40.000 of 1"), report("2", "0"));
		// An unknown group or an unknown location is reported as an AcmeException with its message
		// rather than as an empty list.
		assertEquals("Group Not Found", assertThrows(AcmeException.class, () -> report(9, 0)).getMessage());
		assertEquals("Location Not Found", assertThrows(AcmeException.class, () -> report(1, 9)).getMessage());
	}
}
