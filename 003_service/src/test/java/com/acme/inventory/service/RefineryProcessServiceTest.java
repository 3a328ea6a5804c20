package com.acme.inventory.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.acme.common.core.component.TenantIdentity;
import com.acme.common.core.customenum.LabourCalculationMethod;
import com.acme.common.core.customenum.TransactionType;
import com.acme.common.core.customenum.WastageCalculationMethod;
import com.acme.common.core.inventory.InventoryMovementEntity;
import com.acme.common.service.model.VoucherInventoryViewModel;
import com.acme.inventory.core.persistence.document.CategoryMaster;
import com.acme.inventory.core.persistence.document.CategoryMasterId;
import com.acme.inventory.core.persistence.document.DailyMetalRate;
import com.acme.inventory.core.persistence.document.DailyMetalRateId;
import com.acme.inventory.core.persistence.document.ItemMaster;
import com.acme.inventory.core.persistence.document.ItemMasterId;
import com.acme.inventory.service.model.InventoryClubbedServiceCharges;
import com.acme.inventory.service.model.InventoryDetailsForBarCode;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Old gold not yet sent to the refinery, returned gold for relabeling, and its labour and wastage repriced at today's rate. */
class RefineryProcessServiceTest {

	private final RefineryProcessService service = ServiceContext.bean(RefineryProcessService.class);
	/**
	 * Set in setup so the labour test can build the category key with the tenant's company code.
	 */
	private TenantIdentity tenant;

	@BeforeEach
	void oldGoldBoughtAtTwoBranches() {
		tenant = ServiceContext.newTenant(2026);
		Masters.location(1, 0, "Branch");
		Masters.location(2, 1, "Counter");
		Masters.location(3, 0, "Other Branch");
		Masters.group(1, 0, "Gold", 1);
		gold(Masters.item(101, "Ring", 1, 1, 3));
		gold(Masters.item(102, "Chain", 1, 1, 3));
		Masters.purity(1, "22K", 91.6);
		Masters.attribute(9, "Size");
		// Kept apart so that, once posted, its own code can serve as the refinery issue's
		// reference.
		InventoryMovementEntity sentChain = old(500, 3, 102, 1, 2);
		post(old(500, 1, 101, 2, 10.5), old(500, 2, 102, 1, 4.25), sentChain, InventoryMovementServiceTest.line(500, 4, TransactionType.IN, 101, 1, 6));
		InventoryMovementEntity elsewhere = old(510, 1, 101, 1, 3);
		// Moved to location 3, the other branch, so only a request for branch 3 lists it.
		elsewhere.setLocationCode(3);
		post(elsewhere);
		InventoryMovementEntity refinery = InventoryMovementServiceTest.line(600, 1, TransactionType.OUT, 102, 1, 2);
		// Read after the chain line has been posted, so the reference names the posted line.
		refinery.setInventoryReferenceCode(sentChain.getOwnCode());
		refinery.setInventoryReferenceKey("Refinary");
		post(refinery);
	}

	private static ItemMaster gold(ItemMaster item) {
		InventoryGenericService generic = ServiceContext.bean(InventoryGenericService.class);
		// The item is read back by its full id before the three fields change, and update's return
		// value replaces the argument.
		item = generic.getById(ItemMaster.class, new ItemMasterId(item.getId().getTenantCode(), item.getId().getCompCode(), item.getId().getMasterCode()));
		item.setItemSubTypeCode(1);
		item.setStockMaintainanceMethod((byte) 1);
		item.setEntryMode((byte) 2);
		return generic.update(item);
	}

	private static InventoryMovementEntity old(long voucher, int lineNo, int item, double pcs, double gross) {
		InventoryMovementEntity line = InventoryMovementServiceTest.line(voucher, lineNo, TransactionType.IN, item, pcs, gross);
		line.setTag("OLD");
		line.setVoucherSeries("OG");
		// With series OG, the rows show this as the voucher number "OG500".
		line.setVoucherNo((int) voucher);
		return line;
	}

	private static void post(InventoryMovementEntity... lines) {
		ServiceContext.bean(InventoryMovementService.class).generateInventoryEffectForVoucher(new LinkedHashSet<>(List.of(lines)));
	}

	/**
	 * Dates are passed as dd/MM/yyyy strings covering April, with item type 1.
	 */
	private static Map<String, Object> request(int branch) {
		Map<String, Object> request = new HashMap<>();
		request.put("branchCode", branch);
		request.put("itemType", 1);
		request.put("fromDateStr", "01/04/2026");
		request.put("toDateStr", "30/04/2026");
		return request;
	}

	private static List<String> listed(List<VoucherInventoryViewModel> rows) {
		return rows.stream().map(row -> row.getItemCode() + ":" + row.getQtyInUnitGross()).sorted().collect(Collectors.toList());
	}

	@Test
	void listsTheOldGoldOfTheBranchThatNoRefineryIssueTook() {
		List<VoucherInventoryViewModel> rows = service.getInventoryRecordsForRefinery(request(1), new ArrayList<>());
		// The 2 g chain is missing because the refinery issue references it. The untagged 6 g ring
		// line is missing because it has no OLD tag, and the 3 g ring because it sits at branch 3.
		assertEquals(List.of("101:10.5", "102:4.25"), listed(rows));
		assertEquals(List.of("OG500", "OG500"), rows.stream().map(VoucherInventoryViewModel::getVoucherNo).collect(Collectors.toList()));
	}

	@Test
	void eachBranchListsItsOwnOldGoldAndReversedDatesListNothing() {
		assertEquals(List.of("101:3.0"), listed(service.getInventoryRecordsForRefinery(request(3), new ArrayList<>())));
		Map<String, Object> reversed = request(1);
		reversed.put("fromDateStr", "30/04/2026");
		reversed.put("toDateStr", "01/04/2026");
		// A from date after the to date gives no rows, not an error.
		assertEquals(List.of(), service.getInventoryRecordsForRefinery(reversed, new ArrayList<>()));
	}

	@Test
	void listsReturnedAndOldGoldOfTheGroupForRelabeling() {
		// The bangle is made with 1 as its last master argument, where the ring and chain have 3.
		gold(Masters.item(103, "Bangle", 1, 1, 1));
		InventoryMovementEntity returned = InventoryMovementServiceTest.line(700, 1, TransactionType.IN, 103, 1, 10);
		returned.setTag("RNG");
		InventoryMovementEntity chainReturned = InventoryMovementServiceTest.line(700, 2, TransactionType.IN, 102, 1, 5);
		chainReturned.setTag("RNG");
		InventoryMovementEntity sold = InventoryMovementServiceTest.line(690, 1, TransactionType.IN, 103, 1, 8);
		// Posted on its own before the return, so the sale return can reference its own code.
		sold.setBarCode("BNG-8");
		post(sold);
		InventoryMovementEntity saleReturn = InventoryMovementServiceTest.line(700, 3, TransactionType.IN, 103, 1, 8);
		saleReturn.setTag("SaleRet");
		// Through this reference, the sale-return row carries BNG-8 as both its batch number and
		// its old bar code.
		saleReturn.setInventoryReferenceCode(sold.getOwnCode());
		post(returned, chainReturned, saleReturn);

		Map<String, Object> request = new HashMap<>();
		request.put("productGroupCode", 1);
		request.put("fromDateStr", "01/04/2026");
		request.put("toDateStr", "30/04/2026");
		// Location 2 is the counter. With no takeBranchValue given, the rows still leave out the 3
		// g ring at location 3.
		request.put("locationCode", 2);
		request.put("tag", List.of("RNG", "OLD", "SaleRet"));
		// the chain, kept by batch creation 3, comes only as old gold, and old gold is listed whatever a refinery issue took;
		// a sale return shows the bar code of the line it returns
		assertEquals(List.of("101:10.5:OLD:Convent To Old:", "102:2.0:OLD:Convent To Old:", "102:4.25:OLD:Convent To Old:", "103:10.0:RNG:Labeling:",
				"103:8.0:SaleRet:Labeling:BNG-8/BNG-8"), service.getInventoryRecordsForRngRelabeling(request, new ArrayList<>()).stream()
						.map(row -> row.getItemCode() + ":" + row.getQtyInUnitGross() + ":" + row.getTag() + ":" + row.getMakeFor() + ":"
								+ (row.getOldBarCode().isEmpty() ? "" : row.getBatchNo() + "/" + row.getOldBarCode())).sorted().collect(Collectors.toList()));
	}

	@Test
	void relabelingListsOneLocationWithoutTheBranchFlagAndEveryLocationWithNone() {
		// Only the OLD tag is asked for here, so none of the RNG or sale-return lines apply.
		Map<String, Object> request = new HashMap<>(Map.of("productGroupCode", 1, "fromDateStr", "01/04/2026", "toDateStr", "30/04/2026",
				"tag", List.of("OLD"), "takeBranchValue", false, "locationCode", 2));
		// the branch flag off: only the counter itself
		assertEquals(List.of("101:10.5", "102:2.0", "102:4.25"), listed(service.getInventoryRecordsForRngRelabeling(request, new ArrayList<>())));
		// no location: the old gold of every location
		request.put("locationCode", 0);
		// With location 0, the 3 g ring of location 3 joins the three rows of the counter.
		assertEquals(List.of("101:10.5", "101:3.0", "102:2.0", "102:4.25"), listed(service.getInventoryRecordsForRngRelabeling(request, new ArrayList<>())));
	}

	@Test
	void labourAndWastageAreRepricedFromTheCategoryAtTodaysRate() {
		// The ring's category 1010, read with tenant code 1 and the tenant's company code.
		CategoryMaster category = ServiceContext.bean(InventoryGenericService.class).getById(CategoryMaster.class,
				new CategoryMasterId(1, tenant.getCompCode(), 101, 1010));
		// Both calculation methods are stored by their enum ordinal in a byte field.
		category.setLabourCalcOn((byte) LabourCalculationMethod.NET_WT.ordinal());
		category.setLabourRate(BigDecimal.valueOf(500));
		category.setWastageCalcOn((byte) WastageCalculationMethod.PERCENTAGE_OF_NET_WT.ordinal());
		category.setWastageRate(BigDecimal.valueOf(10));
		ServiceContext.bean(InventoryGenericService.class).update(category);
		// Today's 22K rate for branch 1. The sale rate of 5500 is part of the key and is the rate
		// the wastage is priced at.
		DailyMetalRateId id = new DailyMetalRateId();
		id.setDate(LocalDate.now());
		id.setBranchCode(1);
		id.setItemType(1);
		id.setPurity(new BigDecimal("91.6"));
		id.setSaleRate(BigDecimal.valueOf(5500));
		DailyMetalRate rate = new DailyMetalRate();
		rate.setId(id);
		rate.setPurchaseRate(BigDecimal.valueOf(5400));
		rate.setUserName("test");
		rate.setTime(LocalDateTime.now());
		ServiceContext.bean(MetalRateSettingService.class).addDailyMetalRates(new ArrayList<>(List.of(rate)));

		// The detail's rate is 0, so it takes today's 5500.
		InventoryDetailsForBarCode ring = details(0);
		// Three charges, one for each unit, each preset to 100.
		ring.setInventoryClubbedServiceCharges(new ArrayList<>(List.of(charge(1), charge(2), charge(3))));
		// The preset 100s are replaced rather than added to, so the sale service charges come to
		// 5000 + 5500 + 0 = 10500.
		service.getRecalculatedLabourChargesAndWastage(ring, 1);
		// 10 g at 500 a gram, and 10 % wastage (1 g) at today's 5500; a charge of another unit is worth nothing
		assertEquals(List.of(5500.0, 5000.0, 5500.0, 0.0, 10500.0), List.of(ring.getRate(), ring.getInventoryClubbedServiceCharges().get(0).getAmount(),
				ring.getInventoryClubbedServiceCharges().get(1).getAmount(), ring.getInventoryClubbedServiceCharges().get(2).getAmount(),
				ring.getServiceChargesForSale()));
		// The wastage charge keeps its 1 g (10 % of the 10 g net) as its net balance quantity.
		assertEquals(1.0, ring.getInventoryClubbedServiceCharges().get(1).getBalQtyInUnitNet());

		// a rate already on the line stays, and a line without charges gets nothing more
		InventoryDetailsForBarCode priced = details(5000);
		// With a rate of 5000 already set and no charge list, the rate stays and the
		// service-charge total is 0.
		service.getRecalculatedLabourChargesAndWastage(priced, 1);
		assertEquals(List.of(5000.0, 0.0), List.of(priced.getRate(), priced.getServiceChargesForSale()));
	}

	/**
	 * Item 101 and category 1010 match the category edited above, and the 10 g net is what labour
	 * and wastage are taken from.
	 */
	private static InventoryDetailsForBarCode details(double rate) {
		InventoryDetailsForBarCode details = new InventoryDetailsForBarCode();
		details.setItemCode(101);
		details.setCategoryCode(1010);
		details.setLocationCode(2);
		details.setPurity(91.6);
		details.setRate(rate);
		details.setPackingQty(1);
		details.setUnitQtyGross(10.5);
		details.setUnitQtyNet(10);
		return details;
	}

	/**
	 * Only the unit and a preset amount of 100 are set.
	 */
	private static InventoryClubbedServiceCharges charge(int unit) {
		InventoryClubbedServiceCharges charge = new InventoryClubbedServiceCharges();
		charge.setPrimaryUnitCode(unit);
		charge.setAmount(100);
		return charge;
	}
}
