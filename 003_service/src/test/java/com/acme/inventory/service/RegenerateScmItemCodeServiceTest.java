/*
 * Checks the upkeep of SCM item codes and piece counts on inward voucher 900. The voucher holds a
 * ring line and a chain line with label 1, followed by three service-charge lines of item 401.
 * Results are read through the service's own readers, or by SQL through rows. rows puts the
 * company code in for each "#" and keeps the first two columns as one sorted string per row.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.EntryClubPosition;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.data.model.AcmeException;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The SCM system's maintenance of SCM item codes, making types and inward piece counts. */
class RegenerateScmItemCodeServiceTest {

	private final RegenerateScmItemCodeService service = ServiceContext.bean(RegenerateScmItemCodeService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	private final InventoryMovementService movements = ServiceContext.bean(InventoryMovementService.class);
	/**
	 * Needed for the category keys and for the company code in the SQL.
	 */
	private TenantIdentity tenant;
	/**
	 * Kept so tests can pass the ring line's own code after posting.
	 */
	private InventoryMovementEntity ring;

	/** Inward 900: ring label 1 (SCM item 7001, 2 pcs, labour 1000, wastage 2500) and chain label 1 (7002, labour 400); the ring's category has the labour (making) type 4011. */
	@BeforeEach
	void stock() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.item(401, "Labour", 1, 3, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		CategoryMaster category = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 101, 1010));
		// The ring's category points at labour type 4011, which the save below creates as a
		// category of item 401.
		category.setLabourTypeCode(4011);
		generic.update(category);
		CategoryMaster making = new CategoryMaster();
		making.setId(new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 401, 4011));
		making.setItemCode(401);
		making.setName("Making per gram");
		generic.save(making);
		ring = labelled(1, 101, 7001, 2, 10);
		movements.generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(ring, charge(1, 1, 1000), charge(1, 2, 2500),
				labelled(2, 102, 7002, 1, 4), charge(2, 1, 400))));
	}

	private static InventoryMovementEntity labelled(int lineNo, int item, int scmItem, double pcs, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, item, pcs, gross);
		line.setLabelNo(1);
		line.setBarCode("B" + item);
		line.setScmItemCode(scmItem);
		return line;
	}

	private static InventoryMovementEntity charge(int lineNo, int unit, double amount) {
		// A charge line has zero pieces and weight, and its unit code doubles as its sequence
		// number. Both the rate and the item amount hold the charge.
		InventoryMovementEntity line = InventoryMovementServiceTest.line(900, lineNo, TransactionType.IN, 401, 0, 0);
		line.setEntryClubPosition(EntryClubPosition.SERVICECHARGES);
		line.setUnitCode(unit);
		line.setSequenceNo(unit);
		line.setRate(BigDecimal.valueOf(amount));
		line.setItemAmount(BigDecimal.valueOf(amount));
		// The sub-records the shared line helper adds are removed.
		line.getSetOfInventorMovementSub().clear();
		return line;
	}

	/**
	 * The "#" placeholder is replaced by the tenant's company code before the query runs.
	 */
	private List<String> rows(String sql) {
		return generic.getResultFromQuery(sql.replace("#", String.valueOf(tenant.getCompCode()))).stream()
				.map(row -> row[0] + " " + row[1]).sorted().collect(Collectors.toList());
	}

	private List<String> lines() {
		return service.getLineItemDetails(900).stream().map(line -> line.get("itemName") + " " + line.get("pcs") + " " + line.get("balQtyInPacking")).sorted().toList();
	}

	@Test
	void readsTheInwardVoucherWithItsChargesTaggedAndItsLines() {
		// Charges come back tagged by unit: unit 1 as labourcharges and unit 2 as wastage, while
		// goods lines have an empty tag.
		assertEquals(List.of("101 ORNAMENT  50000.0 10.0", "102 ORNAMENT  20000.0 4.0", "401 SERVICECHARGES labourcharges 1000.0 0.0",
				"401 SERVICECHARGES labourcharges 400.0 0.0", "401 SERVICECHARGES wastage 2500.0 0.0"), service.getInventoryDetails(900, 900).stream()
				.map(v -> v.getItemCode() + " " + v.getEntryClubPosition() + " " + v.getTag() + " " + v.getItemAmount() + " " + v.getQtyInUnitNet()).sorted().toList());
		assertEquals(List.of("Chain 1.000 1.000", "Ring 2.000 2.000"), lines());
	}

	@Test
	void piecesOfAnInwardLineAndItsBatchAreSetApart() {
		// This call changes only the line's pieces: the ring shows 1 pc with a balance of 2 until
		// the batch-stock call.
		service.updatePcsInInwardDocument(1, ring.getOwnCode(), 9);
		assertEquals(List.of("Chain 1.000 1.000", "Ring 1.000 2.000"), lines());
		service.updatePcsInInwardDocumentBatchStock(9, ring.getOwnCode(), 1);
		assertEquals(List.of("Chain 1.000 1.000", "Ring 1.000 1.000"), lines());
		// an unknown line changes nothing and raises nothing
		service.updatePcsInInwardDocument(5, 999_999_999L, 5);
		assertEquals(List.of("Chain 1.000 1.000", "Ring 1.000 1.000"), lines());
	}

	@Test
	void chargesOfLabelledItemsTakeTheirCategorysLabourType() {
		// The ring's two charges take 4011 from its category, while the chain's charge shows 4010.
		service.updateMakingTypeInventoryMovement(List.of(101, 102));
		assertEquals(List.of("1 4010", "1 4011", "2 4011"), rows("SELECT UnitCode, CategoryCode FROM inventory_movement WHERE CompCode = # AND EntryClubPosition = 3"));
		// a labour type that names no category is refused as a whole
		CategoryMaster chain = generic.getById(CategoryMaster.class, new CategoryMasterId(tenant.getTenantCode(), tenant.getCompCode(), 102, 1020));
		chain.setLabourTypeCode(77);
		generic.update(chain);
		// The chain's labour type 77 names no category.
		AcmeException e = assertThrows(AcmeException.class, () -> service.updateMakingTypeInventoryMovement(List.of(102)));
		assertEquals("Can Not Update Making Type:", e.getMessage());
		// The rows are the same as before the failed call.
		assertEquals(List.of("1 4010", "1 4011", "2 4011"), rows("SELECT UnitCode, CategoryCode FROM inventory_movement WHERE CompCode = # AND EntryClubPosition = 3"));
	}

	@Test
	void regeneratesTheScmItemCodesOfOneItemsLabels() {
		// rows returns "ownCode 0" for each batch, so the text before the space is that batch's
		// own code.
		for (String batch : rows("SELECT OwnCode, 0 FROM inventory_batchstock WHERE CompCode = #")) {
			InventoryMovementEntity clear = new InventoryMovementEntity();
			clear.setBatchCode(Long.parseLong(batch.split(" ")[0]));
			// A movement carrying only the batch code clears that batch's SCM code.
			movements.updateInventoryScmItemCode(Set.of(clear));
		}
		// Only item 101 is regenerated: the ring's batch gets 7001 back and the chain's stays 0.
		service.regenerateScmItemCode("inventory", 101);
		assertEquals(List.of("101 7001", "102 0"), rows("SELECT ItemCode, ScmItemCode FROM inventory_batchstock WHERE CompCode = #"));
	}
}
