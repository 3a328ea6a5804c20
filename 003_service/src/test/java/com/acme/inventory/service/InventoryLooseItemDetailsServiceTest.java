/*
 * Tests the loose-item look-up used for approval receipts. Before each test, voucher 700 issues a
 * bangle (2 pieces, 10 g) and a necklace (1 piece, 5 g) to customer 77's approval location, each
 * with a making line at 450 a gram. Receipt 701 then brings one 4 g bangle back against the
 * bangle's issue line. The making labour type 4010 is saved at 500 a gram. lookUp finds a movement
 * line's batch by a direct query and asks for its details for a customer, with counter 2 as the
 * out location and product group 1.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.inventory.core.persistence.document.LabourChargesType;
import com.acme.inventory.core.persistence.document.LabourChargesTypeId;
import com.acme.inventory.core.persistence.document.LocationMaster;
import com.acme.inventory.data.model.InputForApprovalBalanceCopy;
import com.acme.inventory.service.inventoryservice.InventoryLooseItemDetailsService;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** An item issued on approval, looked up for the approval receipt with what the customer still holds. */
class InventoryLooseItemDetailsServiceTest {

	private final InventoryLooseItemDetailsService loose = ServiceContext.bean(InventoryLooseItemDetailsService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final List<InventoryMovementEntity> issued = new ArrayList<>();

	private static InventoryMovementEntity onApproval(InventoryMovementEntity line) {
		// Moves the line to approval location 3 with counter 2 as the opposite location, for
		// person 77, tagged as an approval issue of voucher type 3.
		line.setLocationCode(3);
		line.setOppositeLocationCode(2);
		line.setPersonCode(77);
		line.setTag("AprlIssue");
		line.setVoucherTypeCode(3);
		return line;
	}

	private void post(List<InventoryMovementEntity> lines) {
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(lines));
	}

	/**
	 * Issue 700 takes a bangle (2 pcs, 10 g) and a necklace (1 pc, 5 g), each with making at 450 a gram, from the counter to
	 * customer 77's approval location; receipt 701 brings one bangle of 4 g back. Making now costs 500 a gram.
	 */
	@BeforeEach
	void issuedOnApproval() {
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		LocationMaster branch = Masters.location(1, 0, "Branch");
		// Branch code 1 is stored on location 1 before its children are created.
		branch.setBranchCode(1);
		generic.update(branch);
		Masters.location(2, 1, "Counter");
		Masters.location(3, 1, "Approval");
		Masters.group(1, 0, "Gold", 1);
		InventoryApisTest.item(103, "BG", 1, 1);
		InventoryApisTest.item(104, "NK", 1, 1);
		InventoryApisTest.item(401, "Making", 1, 9);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		LabourChargesType making = new LabourChargesType();
		making.setId(new LabourChargesTypeId(tenant.getTenantCode(), tenant.getCompCode(), 4010));
		making.setName("Making");
		making.setLabourRate(BigDecimal.valueOf(500));
		// Making is 500 a gram with no wastage. The issue lines carry 450, so results show which
		// of the two rates a look-up applies.
		making.setLabourCalcOn((byte) 1);
		making.setWastageRate(BigDecimal.ZERO);
		making.setWastageCalcOn((byte) 1);
		generic.save(making);

		List<InventoryMovementEntity> voucher = new ArrayList<>();
		// Each row holds the line number, item, pieces and gross weight. The making amount is 450
		// × gross: 4500 for the bangle and 2250 for the necklace.
		for (int[] line : new int[][] { { 1, 103, 2, 10 }, { 2, 104, 1, 5 } }) {
			InventoryMovementEntity main = onApproval(InventoryMovementServiceTest.line(700, line[0], TransactionType.IN, line[1], line[2], line[3]));
			issued.add(main);
			voucher.add(main);
			voucher.add(onApproval(InventoryApisTest.clubbed(main, EntryClubPosition.SERVICECHARGES, 401, 0, 0, 450, 450 * line[3])));
		}
		post(voucher);
		// The return of 1 piece and 4 g leaves location 3 and refers to the bangle's issue line
		// with key AprlRcpt.
		InventoryMovementEntity back = InventoryMovementServiceTest.line(701, 1, TransactionType.OUT, 103, 1, 4);
		back.setLocationCode(3);
		back.setInventoryReferenceCode(issued.get(0).getOwnCode());
		back.setInventoryReferenceKey("AprlRcpt");
		back.setVoucherTypeCode(4);
		post(List.of(back));
	}

	private String lookUp(InventoryMovementEntity line, long customer) {
		InputForApprovalBalanceCopy input = new InputForApprovalBalanceCopy();
		input.setCustomerCode(customer);
		input.setOutLocationCode(2);
		input.setProductGroupCode(1);
		// The constant second column keeps the result row an Object[].
		long batch = ((Number) generic.getResultFromQuery("SELECT BatchCode, 0 FROM inventory_movement WHERE OwnCode = " + line.getOwnCode()).get(0)[0]).longValue();
		InventoryDetailsForBarCode details = loose.getBarCodeBatchDetails(batch, line.getOwnCode(), new ArrayList<>(), new ArrayList<>(), input);
		return details.getItemCode() + " " + details.getPackingQty() + " " + details.getUnitQtyGross() + " " + details.getItemAmount() + " "
				+ details.getInventoryClubbedServiceCharges().get(0).getAmount();
	}

	@Test
	void givesWhatTheCustomerStillHoldsWithMakingAtTodaysRate() {
		// For customer 77 the bangle's 10 g less the 4 g returned leaves 1 piece and 6 g. The
		// amount is 6 × 5000 = 30000 and making at today's 500 is 6 × 500 = 3000. The necklace,
		// with nothing returned, gives 5 × 500 = 2500.
		assertEquals(List.of("103 1.0 6.0 30000.0 3000.0", "104 1.0 5.0 25000.0 2500.0"), List.of(lookUp(issued.get(0), 77), lookUp(issued.get(1), 77)));
	}

	@Test
	void anotherCustomerGetsTheIssuedFiguresAndABarcodeKeepsItsStoredMaking() {
		// Customer 78 holds nothing of this issue, so the full 2 pieces and 10 g come back with
		// making 10 × 500 = 5000.
		assertEquals("103 2.0 10.0 50000.0 5000.0", lookUp(issued.get(0), 78));

		InventoryMovementEntity labelled = onApproval(InventoryMovementServiceTest.line(702, 1, TransactionType.IN, 104, 1, 3));
		labelled.setLabelNo(9);
		labelled.setBarCode("NK0009");
		post(List.of(labelled, onApproval(InventoryApisTest.clubbed(labelled, EntryClubPosition.SERVICECHARGES, 401, 0, 0, 450, 1350))));
		// The barcoded necklace keeps its stored making of 3 × 450 = 1350 instead of 3 × 500 =
		// 1500.
		assertEquals("104 1.0 3.0 15000.0 1350.0", lookUp(labelled, 77));
	}
}
