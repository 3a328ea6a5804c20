/*
 * Sets up a branch with one counter, two gold items in stock group 5, a purchase posted today and
 * one salesman, then drives the salesman closing stock flow. The flow chooses checking groups for
 * a location, lists them for the salesman, fills in the counted values, prepares entries, and
 * lists, passes or unlocks them. The setup's last call registers groups 5 and 6 as the counter's
 * checking groups for the salesman, and counted depends on that listing. Entries are kept per item
 * but listed per group, with ownCode joining the item entries' codes by commas; the pass, unlock,
 * remark and detail calls take that string back.
 */
package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.core.utility.DateUtility;
import com.acme.inventory.core.persistence.document.EmployeeMaster;
import com.acme.inventory.core.persistence.document.EmployeeMasterId;
import com.acme.inventory.core.persistence.document.SalesmanStockEntry;
import com.acme.inventory.core.persistence.document.StockGroup;
import com.acme.inventory.core.persistence.document.StockGroupId;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A salesman's closing stock per stock group, prepared from today's stock, passed and unlocked. */
class SalesManCloStkEntryServiceTest {

	/**
	 * Read once, so the purchase, the entries and every listing in a run use the same day.
	 */
	private static final LocalDate TODAY = LocalDate.now();

	private final SalesManCloStkEntryService service = ServiceContext.bean(SalesManCloStkEntryService.class);
	private final InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
	/**
	 * The salesman's employee code is taken from the tenant in stock().
	 */
	private int salesman;

	/** Ring and chain in stock group 5 at the counter; today's purchase brings 2 rings (7 g) and a chain (5 g). */
	@BeforeEach
	void stock() {
		TenantIdentity tenant = ServiceContext.newTenant(2026);
		// the checking-group key holds no company, so the salesman code is one no other run used
		salesman = tenant.getCompCode();
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.group(1, 0, "Gold", 1);
		Masters.item(101, "Ring", 1, 1, 3);
		Masters.item(102, "Chain", 1, 1, 3);
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Groups 5 and 6 differ only in name, and group 6 stays empty until a test moves an item
		// into it.
		for (int code = 5; code <= 6; code++) {
			StockGroup group = new StockGroup();
			group.setId(new StockGroupId(tenant.getTenantCode(), tenant.getCompCode(), code));
			group.setName(code == 5 ? "Gold ornaments" : "Gold coins");
			group.setEntryType((byte) 1);
			group.setStockTaking((byte) 0);
			generic.save(group);
		}
		EmployeeMaster employee = new EmployeeMaster();
		employee.setId(new EmployeeMasterId(tenant.getCompCode(), tenant.getTenantCode(), salesman));
		employee.setName("Ravi");
		employee.setBranchCode(1);
		generic.save(employee);
		// Both items go into group 5, so the ornaments group covers 2 rings and a chain: 3 pieces
		// and 7 + 5 = 12 g.
		service.updateStkGrpInItemMaster(List.of(Map.of("itemCode", 101, "fieldValue", 5), Map.of("itemCode", 102, "fieldValue", 5)));
		Set<InventoryMovementEntity> purchase = new LinkedHashSet<>();
		purchase.add(InventoryMovementServiceTest.line(500, 1, TransactionType.IN, 101, 2, 7));
		purchase.add(InventoryMovementServiceTest.line(500, 2, TransactionType.IN, 102, 1, 5));
		// Every purchase line is dated today, so the prepared entries count it as today's stock.
		for (InventoryMovementEntity line : purchase) {
			line.setDocumentDate(TODAY);
			line.setDocumentTemplateCode(1);
		}
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(purchase);
		// Without this registration the salesman has no checking group at the counter, and counted
		// would get no group.
		service.getCloStkGrpNameList(Map.of("locationCode", 2, "grpCodes", List.of(5, 6), "salesmanCodes", List.of(salesman)));
	}

	/** The counter's groups of the salesman as the entry screen fills them: 3 pieces, 3 labels and 11.5 g counted, locked. */
	private List<Map<String, Object>> counted(int pieces) {
		// The listed group maps themselves receive the entered values, and they go unchanged into
		// the preparation.
		List<Map<String, Object>> groups = service.getCloStkGrpNameList(2, salesman);
		for (Map<String, Object> group : groups) {
			group.put("locationCode", 2);
			group.put("salesmanCode", salesman);
			group.put("enteredPcs", pieces);
			group.put("enteredLabel", 3);
			group.put("enteredGrWt", new BigDecimal("11.5"));
			group.put("locked", true);
		}
		return groups;
	}

	/**
	 * Branch 1 holds the counter, so its listing covers the counter's entries of today;
	 * unPassedOnly keeps only entries not yet passed.
	 */
	private List<Map<String, Object>> lockedEntries(boolean unPassedOnly) {
		Map<String, Object> request = new HashMap<>();
		request.put("date", ServiceContext.bean(DateUtility.class).getLocalDateFormattedString(TODAY));
		request.put("locCode", 1);
		request.put("matchFlag", false);
		request.put("unPass", unPassedOnly);
		return service.getSalesManStockDtails(request);
	}

	private void passOrUnlock(String ownCodes, boolean value, boolean lock) {
		// flagType false sets the passed flag to value and true sets the lock flag, so (true,
		// false) passes and (false, true) unlocks.
		service.passUnlockSalesmanStock(new HashMap<>(Map.of("passUnlock", value, "flagType", lock, "ownCode", ownCodes)));
	}

	@Test
	void theClosingStockOfAGroupIsPreparedLockedPassedAndUnlocked() {
		List<Map<String, Object>> groups = counted(3);
		// The group row's itemCode joins the codes of its items by commas in no fixed order, hence
		// the set comparison.
		assertEquals(Set.of("101", "102"), Set.of(((String) groups.get(0).get("itemCode")).split(",")));
		service.prepareSalesmanStockRecords(groups, false);

		Map<String, Object> entry = lockedEntries(true).get(0);
		// The 3 entered pieces match the 3 calculated ones, while the calculated gross weight is 7
		// + 5 = 12 g against the 11.5 entered.
		assertEquals("Gold ornaments 3 3 12", entry.get("grpName") + " " + entry.get("entPcs") + " " + entry.get("calPcs") + " "
				+ ((BigDecimal) entry.get("calGrsWt")).stripTrailingZeros().toPlainString(), "counted 3 pieces against 2 rings and a chain");
		String ownCodes = (String) entry.get("ownCode");
		assertEquals(2, ownCodes.split(",").length, "one entry per item");

		passOrUnlock(ownCodes, true, false);
		// Once passed, the entries leave the unpassed listing, and the full listing shows passed
		// as 1.
		assertEquals(List.of(), lockedEntries(true));
		assertEquals(1, ((Number) lockedEntries(false).get(0).get("passed")).intValue());
		passOrUnlock(ownCodes, false, true);
		// Unlocking takes the entries out of the listing of locked entries altogether.
		assertEquals(List.of(), lockedEntries(false), "an unlocked entry is no longer listed");
	}

	@Test
	void updatingAGroupsEnteredValuesKeepsItsEntriesOfOtherDays() {
		service.prepareSalesmanStockRecords(counted(3), false);
		SalesmanStockEntry yesterday = new SalesmanStockEntry();
		TenantIdentity tenant = ServiceContext.bean(TenantIdentity.class);
		yesterday.setCompCode(tenant.getCompCode());
		yesterday.setTenantCode(tenant.getTenantCode());
		yesterday.setDate(TODAY.minusDays(1));
		yesterday.setGroupCode(5);
		yesterday.setItemCode(101);
		yesterday.setLocationCode(2);
		yesterday.setSalesmanCode(salesman);
		yesterday.setEnteredPcs(2);
		yesterday.setEnteredGrsWt(new BigDecimal("7"));
		yesterday.setIsLocked(true);
		// Yesterday's ring entry in group 5, with 2 pieces, is saved directly, and its own code is
		// read afterwards for the detail lookup.
		service.maintianSalesmanStock(List.of(yesterday));

		SalesmanStockEntry today = new SalesmanStockEntry();
		today.setDate(TODAY);
		today.setLocationCode(2);
		today.setSalesmanCode(salesman);
		today.setEnteredPcs(4);
		today.setEnteredGrsWt(new BigDecimal("11.5"));
		today.setIsLocked(true);
		// The group code is passed separately, and the entry carries only the date, location,
		// salesman and entered values.
		service.updateSalesmanStock(today, 5);
		// The group's entered pieces go from 3 to 4 for today only.
		assertEquals(4, lockedEntries(true).get(0).get("entPcs"));
		assertEquals(List.of(2), service.getItemWiseDetails(String.valueOf(yesterday.getOwnCode()), TODAY.minusDays(1)).stream()
				.map(r -> r.get("entPcs")).collect(Collectors.toList()), "yesterday's count of the group is kept");
	}

	@Test
	void preparingAgainKeepsEachItemsEntryAndAddsOneForAnItemNewToTheGroup() {
		// The chain moves to group 6 first, so the first preparation gives a ring entry under
		// ornaments and a chain entry under coins.
		service.updateStkGrpInItemMaster(List.of(Map.of("itemCode", 102, "fieldValue", 6)));
		service.prepareSalesmanStockRecords(counted(3), false);
		service.updateStkGrpInItemMaster(List.of(Map.of("itemCode", 102, "fieldValue", 5)));
		// With the chain back in group 5, preparing again keeps the ring's entry with its pieces
		// now 4 and adds a chain entry under ornaments, while the chain's coins entry stays.
		service.prepareSalesmanStockRecords(counted(4), true);
		assertEquals(3, service.getSalesmanStkEntrys(TODAY).size(), "ring and chain of the ornaments, the chain's earlier coins entry");
		Map<String, Object> ornaments = lockedEntries(true).stream().filter(e -> e.get("grpCode").equals(5)).findFirst().get();
		assertEquals(4, ornaments.get("entPcs"));

		String ownCodes = (String) ornaments.get("ownCode");
		service.updateRemarkForSalesmanStock(Map.of("ownCode", ownCodes, "remark", "one ring short"));
		Map<String, Object> forPassing = service.getDetailRecordsForPassing(ownCodes, TODAY).get(0);
		// The 3 pieces are the purchase's 2 rings and 1 chain.
		assertEquals("one ring short 3", forPassing.get("remark") + " " + forPassing.get("inRdPurPcs"), "the two rings and the chain came by purchase");
		assertEquals(Set.of("Ring", "Chain"), service.getItemWiseDetails(ownCodes, TODAY).stream().map(r -> (String) r.get("itemNm"))
				.collect(Collectors.toSet()));
	}

	@Test
	void checkingGroupsAndStockGroupsAreKeptPerLocation() {
		// An empty filter lists both stock groups of the company.
		assertEquals(Set.of("Gold ornaments", "Gold coins"), service.getCheckingGroups(Map.of()).stream().map(r -> (String) r.get("grpNm"))
				.collect(Collectors.toSet()));
		// Only the counter was registered as a closing stock location for the salesman.
		assertEquals(List.of(Map.of("locCode", 2, "locName", "Counter")), service.getCloStkLocList(salesman));
		assertEquals(2, service.getItemNamesOfProdGrp(Map.of("itemGrpCode", 1)).size());
		// The argument is a LIKE pattern on stock group names, and Gold% matches both groups.
		assertTrue(service.checkRecIsPresentOrNotInItemMaster("Gold%"));
		assertFalse(service.checkRecIsPresentOrNotInItemMaster("Silver%"), "an unknown stock group name is not present");
		// Without a date the listing comes back empty instead of failing.
		assertEquals(List.of(), service.getSalesManStockDtails(new HashMap<>(Map.of("locCode", 0, "matchFlag", false, "unPass", false))),
				"without a date no entry is listed");

		// After this call the listing shows group 5 with stock taking Opening and entry type 2.
		service.updateStkGrpInStockGroup(5, 2, 1);
		Map<String, Object> ornaments = service.getCloStkGrpNameList(2, salesman).stream().filter(r -> r.get("groupCode").equals(5)).findFirst().get();
		assertEquals("Opening 2", ornaments.get("stkTaking") + " " + ornaments.get("entryType"));
		// a group with no entry yet today still carries its location and salesman
		assertEquals("2 " + salesman, ornaments.get("locationCode") + " " + ornaments.get("salesmanCode"));

		// Group 6 alone is now registered for the counter, and stock checking for location 2 lists
		// only Gold coins.
		service.getCloStkGrpNameList(Map.of("locationCode", 2, "grpCodes", List.of(6), "salesmanCodes", List.of(salesman)));
		assertEquals(List.of("Gold coins"), service.getDataForStkChecking(2).stream().map(r -> r.get("groupName")).collect(Collectors.toList()));
	}
}
